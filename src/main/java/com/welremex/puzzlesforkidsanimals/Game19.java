/*
 * A drag-and-drop matching screen: four animal pictures start in a column on the left, and the
 * player drags each onto one of four silhouettes laid out in a 2x2 grid. show() loads the atlas
 * and builds every actor and listener. A drop on the silhouette whose index equals the animal's
 * index snaps the animal into place, plays its voice and shows a star animation, then appends it
 * to flaglist. update() polls that list: once it holds all four animals, it spawns tappable
 * bubbles. The back button, the next button and the hardware back key stop the voices and switch
 * screens, and dispose() tears down the actors and unloads the atlas.
 */
package com.welremex.puzzlesforkidsanimals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.ArrayList;

public class Game19 extends BaseScreen {

	private PuzzleGame game;
	private Texture backgroundTexture;
	private Texture backTexture;
	private Texture nextTexture;
	private Texture overTexture;
	private KeyActor background;
	private KeyActor overbackgr;
	ForceClass syluet;
	AnimalClass song;
	private String[] animalNameAll ;

	private ArrayList<ForceClass> forceList;
	private ArrayList<AnimalClass> animalList;
	/**
	 * Animals already matched, in the order they were placed. Its size reaching
	 * animalNameAll.length (4) triggers the ending sound and the bubble spawning.
	 */
	private ArrayList<AnimalClass> flaglist;

	/**
	 * Set in each touchUp: it becomes true when the released animal overlapped at least one
	 * silhouette without matching it.
	 */
	boolean overForce;
	private ImageButton back;

	private KeyActor comm;
	private TextureRegion animalRegion;
	private TextureRegion spareRegion;
	private TextureRegion silhouetteRegion;
	private TextureAtlas atlas;
	/**
	 * Every bubble ever spawned. Tapped or off-screen bubbles leave the stage but stay in this
	 * list, so its size counts spawns and caps them at 21.
	 */
	private Array baloonlist;
	private float spawnTimer;
	private float spawnInterval;
	private Sound drop;
	private Sound click;
	private Sound ovazii;
	private Sound animalvoice1;
	private Sound animalvoice2;
	private Sound animalvoice3;
	private Sound animalvoice4;
	private Sound match;
	private Animation animation;
	private AnimatedActor star;
	private TextureAtlas stars;
	private ImageButton next;
	private OrthographicCamera camera;
	/**
	 * A field used only as the loop counter in show(). The listeners tell animals apart by
	 * comparing against animalList entries instead.
	 */
	int animalIndex;
	private TextureRegion[] frames;
	private Array<TextureRegion> framesArray;
	 /**
	  * Passed to every play call on this screen.
	  */
	 float VOLUME = 1.0f;
	public ImageButton volume;

    public Game19(PuzzleGame game) {
        super(game);
        this.game = game;
		create();
	}

     public void show() {
		 game.getAssetManager().load("1slide/19atlas.atlas", TextureAtlas.class);
		 game.getAssetManager().finishLoading();

         // The viewport height is h, and its width is scaled by viewWidth/viewHeight to keep that
         // aspect ratio.
         mainStage = new Stage(new FitViewport(h*viewWidth/viewHeight, h));
          Gdx.input.setInputProcessor(mainStage);
        // Catching BACK keeps the platform from handling the key itself, so update() can poll it
        // and return to the menu.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
		 click = game.getAssetManager().get("sounds/click.ogg");
		 match = game.getAssetManager().get("sounds/clickd.ogg");
		 ovazii = game.getAssetManager().get("sounds/ending.ogg");
		 animalvoice1 = game.getAssetManager().get("sounds/sobaka.ogg");
		 animalvoice2 = game.getAssetManager().get("sounds/goat.ogg");
		 animalvoice3 = game.getAssetManager().get("sounds/krolik.ogg");
		 animalvoice4 = game.getAssetManager().get("sounds/pavlin.ogg");


		 background = new KeyActor();
		 backgroundTexture = game.getAssetManager().get("background/backgr4.jpg");
		 backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		 background.setTexture(backgroundTexture);
		 // Fills the area above the 80-pixel bar that comm occupies at the bottom.
		 background.setSize(w,640);
		 background.setPosition(0,80);
         mainStage.addActor(background);

		overbackgr = new KeyActor();
		overTexture = game.getAssetManager().get("menu/over.png");
		overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		overbackgr.setTexture(overTexture);
		overbackgr.setSize(280,640);
		overbackgr.setPosition(0,80);
		// A translucent panel (alpha 0.4) behind the left column where the animals start, covering
		// x 0–280.
		overbackgr.addAction(Actions.alpha(0.4f));
		mainStage.addActor(overbackgr);

		 atlas = game.getAssetManager().get("1slide/19atlas.atlas");
		 stars = game.getAssetManager().get("menu/stars.atlas");

		String[] spriteNames = {
				"b11",
				"b12",
				"b13",
				"b14",
		};

		forceList = new ArrayList<ForceClass>();
		// Silhouette i is placed in a 2x2 grid: x 370 or 800, y 150 or 400.
		for (int i = 0; i < spriteNames.length; ++i)
		{
			syluet = new ForceClass(spriteNames[i]);
			silhouetteRegion = atlas.findRegion(spriteNames[i]);
			silhouetteRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			syluet.setTexture(silhouetteRegion);
			syluet.setSize(syluet.getWidth(), syluet.getHeight());
			syluet.setOriginCenter();
			syluet.setRectangleBoundary();
			if (i==0) {syluet.setPosition(370, 150);}
			if (i==1) {syluet.setPosition(800, 150);}
			if (i==2) {syluet.setPosition(370, 400);}
			if (i==3) {syluet.setPosition(800, 400);}
			forceList.add(syluet);
			mainStage.addActor(syluet);
		}

		animalNameAll = new String[] {
				"a11",
				"a12",
				"a13",
				"a14",
		};
		flaglist = new ArrayList<AnimalClass>();
		animalList = new ArrayList<AnimalClass>();
		for (animalIndex = 0; animalIndex < animalNameAll.length; ++animalIndex)
			{
				final AnimalClass animal = new AnimalClass(animalNameAll[animalIndex]);
				animalRegion = atlas.findRegion(animalNameAll[animalIndex]);
				animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				animal.setTexture(animalRegion);
				// Animals are drawn at 1/1.7 of their region size. Touch handling later scales
				// them to 1.7, so a dragged or placed animal shows at about 1/1.7 × 1.7 = 1, its
				// full region size.
				animal.setSize(animal.getWidth()/1.7f, animal.getHeight()/1.7f);
				animal.setOriginCenter();
				if (animalIndex==0) {animal.setPosition(55 , 140);}
				if (animalIndex==1) {animal.setPosition(85 , 270);}
				if (animalIndex==2) {animal.setPosition(65 , 420);}
				if (animalIndex==3) {animal.setPosition(35 , 550);}
				animalList.add(animal);
				animal.setRectangleBoundary();

				animal.addListener(new InputListener()
				{

					@Override
					public boolean touchDown (InputEvent event, float offsetX, float offsetY, int pointer,int button)
					{
						// Tapping an animal that is already placed replays its voice with a short
						// pulse, scaling 1.8 then back to 1.7 over 0.2 s each.
						if (!animal.dragable) {
							if (animal == animalList.get(0)) {
								animalvoice1.play(VOLUME);
								animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
							}
							if (animal == animalList.get(1)) {
								animalvoice2.play(VOLUME);
								animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
							}
							if (animal == animalList.get(2)) {
								animalvoice3.play(VOLUME);
								animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
							}
							if (animal == animalList.get(3)) {
								animalvoice4.play(VOLUME);
								animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
							}
						}

						// Returning false means scene2d sends no touchDragged or touchUp for this
						// touch to this listener. A placed animal therefore never reaches the drop
						// logic again, and is added to flaglist at most once.
						if(!animal.dragable)
							return false;
						animal.offsetY = offsetY;
						animal.offsetX = offsetX;
						// These are the stage coordinates of the touch point. touchUp subtracts
						// the offsets to recover the actor's start corner: a touch at (100,300)
						// with offset (20,30) returns the animal to (80,270).
						animal.originalX = event.getStageX();
						animal.originalY = event.getStageY();
						// Clamps the actor to x 0..w and y 140..h using its unscaled width and
						// height.
						if (animal.getX()< 0)
						{
							animal.setX(0);
						}
						if (animal.getX() + animal.getWidth() > w)
						{
							animal.setX(w - animal.getWidth());
						}
						if (animal.getY()< 140)
						{
							animal.setY(140);
						}
						if (animal.getY() + animal.getHeight() > h)
						{
							animal.setY(h - animal.getHeight());
						}
						return true;
					}

					@Override
					public void touchDragged (InputEvent event, float x, float y, int pointer)
					{
						if(!animal.dragable)
							return;

						// x and y are local to the actor, so moving by the difference from the
						// grab offset keeps the grabbed point under the finger. For example,
						// grabbed at (20,30) with the finger now at local (35,30), the animal
						// moves 15 to the right.
						animal.moveBy(x - animal.offsetX, y - animal.offsetY);
						// scaleTo without a duration completes on the next act, so the animal
						// jumps to full size as soon as it is dragged.
						animal.addAction(Actions.scaleTo(1.7f,1.7f));
						animal.toFront();

						if (animal.getX()< 0)
						{
							animal.setX(0);
						}
						if (animal.getX() + animal.getWidth() > w)
						{
							animal.setX(w - animal.getWidth());
						}
						if (animal.getY()< 140)
						{
							animal.setY(140);
						}
						if (animal.getY() + animal.getHeight() > h)
						{
							animal.setY(h - animal.getHeight());
						}
					}

					@Override
					public void touchUp (InputEvent event, float x, float y, int pointer, int button)
					{
						overForce = false;
							for(final ForceClass fc : forceList) {
								// An overlap with a wrong silhouette only marks overForce and the
								// loop continues. The first overlap with the matching silhouette
								// ends touchUp through the return below.
								if (animal.overlaps(fc , false)) {

									overForce = true;

									animal.toFront();
									animal.addAction(Actions.scaleTo(1.7f,1.7f));
									if (animal.getAnimalIndex() == fc.getForceIndex()) {

										// Aligns the animal's origin with the silhouette's origin.
										// For example, a silhouette at x 370 with origin 100 and
										// an animal with origin 60 gives a target x of 370 + 100 −
										// 60 = 410.
										final float targetX = (fc.getOriginX() - animal.getOriginX()) + fc.getX();
										final float targetY = (fc.getOriginY() - animal.getOriginY()) + fc.getY();
										// Locks the animal: from now on, touchDown only replays
										// its voice.
										animal.dragable = false;
										animal.addAction(Actions.moveTo(targetX, targetY, 0.2f));
										if (animal == animalList.get(0)) {
											animalvoice1.play(VOLUME);
											animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
										}
										if (animal == animalList.get(1)) {
											animalvoice2.play(VOLUME);
											animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
										}
										if (animal == animalList.get(2)) {
											animalvoice3.play(VOLUME);
											animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
										}
										if (animal == animalList.get(3)) {
											animalvoice4.play(VOLUME);
											animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
										}
										fc.addAnimal(animal);
										flaglist.add(animal);
										// A new star is built for every match from the stars atlas
										// frames "0" to "11".
										star = new AnimatedActor();
										String[] frameNames = {
												"0",
												"1",
												"2",
												"3",
												"4",
												"5",
												"6",
												"7",
												"8",
												"9",
												"10",
												"11",
										};
										frames = new TextureRegion[frameNames.length];
										for (int i = 0; i < frameNames.length; i++) {
											frames[i] = stars.findRegion(frameNames[i]);
										}
										framesArray = new Array<TextureRegion>(frames);
										// NORMAL mode plays the frames once at 0.15 s each.
										animation = new Animation(0.15f, framesArray, Animation.PlayMode.NORMAL);
										star.setAnimation(animation);
										// Each star sits over the silhouette grid cell of the
										// matched animal.
										if (animal == animalList.get(0)) star.setPosition(460 , 210);
										if (animal == animalList.get(1)) star.setPosition(815 , 210);
										if (animal == animalList.get(2)) star.setPosition(460 , 450);
										if (animal == animalList.get(3)) star.setPosition(815 , 450);
										star.setSize(star.getWidth() * 0.9f, star.getHeight() * 0.9f);
										star.setOriginCenter();
										star.setRectangleBoundary();

										// The star is removed once its animation has played
										// through: 12 frames at 0.15 s, 1.8 s.
										star.addAction(Actions.sequence(Actions.delay(animation.getAnimationDuration()), Actions.removeActor(star)));
										mainStage.addActor(star);
										star.toFront();

										animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
										// The fourth match plays the ending sound. The return
										// skips the snap-back and clamping below, so only the
										// moveTo action positions a matched animal.
										if (flaglist.size() == animalNameAll.length) {
											ovazii.play(VOLUME);}
										return;
									}
								}
							}

						// The animal overlapped only wrong silhouettes, so it glides back to where
						// the drag began and shrinks to scale 1. With no overlap at all, it stays
						// where it was dropped.
						if (overForce) {
							animal.addAction(Actions.moveTo(animal.originalX - animal.offsetX, animal.originalY - animal.offsetY, 0.2f));
							animal.addAction(Actions.scaleTo(1f,1f));
						}
							// This clamp acts on the current position at release. The glide back
							// queued above runs later and is not clamped.
							if (animal.getX()< 0)
							{
								animal.setX(0);
							}
							if (animal.getX() + animal.getWidth() > w)
							{
								animal.setX(w - animal.getWidth());
							}
							if (animal.getY()< 140)
							{
								animal.setY(140);
							}
							if (animal.getY() + animal.getHeight() > h)
							{
								animal.setY(h - animal.getHeight());
							}

					}
				});
				mainStage.addActor(animal);
			}

		// Played when a bubble is tapped.
		drop = game.getAssetManager().get("sounds/balloon1.ogg");

		baloonlist = new Array();
		comm = new KeyActor();
		comm.setTexture(game.getAssetManager().get("menu/comm.jpg",Texture.class));
		comm.setSize(w , 80);
		comm.setPosition(0 , 0);
		mainStage.addActor(comm);

		backTexture = game.getAssetManager().get("menu/back1.png");
		backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
		back.setSize(80,80);
		// The back button and the next button sit side by side at the top right, at x 1100 and
		// 1190.
		back.setPosition(1100, 630);
		back.addListener(new InputListener()
		{
			public void touchUp (InputEvent event, float x, float y, int pointer, int button)
			{
				// The voices are stopped so they do not keep playing into the next screen.
				ovazii.stop();
				animalvoice1.stop();
				animalvoice2.stop();
				animalvoice3.stop();
				animalvoice4.stop();
				game.setScreen(new MenuMain4(game));
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button)
			{
				click.play(VOLUME);
				return true;
			}
		});
		mainStage.addActor(back);

		nextTexture = game.getAssetManager().get("menu/nextround.png");
		nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
		next.setSize(80, 80);
		next.setPosition(1190, 630);
		next.addListener(new InputListener()
		{
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				// The switch happens only when the button reports checked. Button flips that state
				// on each click through its own listener.
				if(next.isChecked())
				{	ovazii.stop();
					animalvoice1.stop();
					animalvoice2.stop();
					animalvoice3.stop();
					animalvoice4.stop();
					game.adsController.likeIt();
					game.setScreen(new Game20(game));}
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
									 int pointer, int button) {
				click.play(VOLUME);
				return true;
			}
		});
		mainStage.addActor(next);

         game.adsController.showAds(true);

		camera = new OrthographicCamera();
		// Matches the viewport size, so the camera covers the same world area as the stage.
		camera.setToOrtho(false,h*viewWidth/viewHeight, h);

		spawnTimer = 0;
		// Spawns about one bubble every 0.95 s. With the cap of 21, spawning stops after roughly
		// 21 × 0.95 ≈ 20 s.
		spawnInterval = 0.95f;
    }
    
  
    public void update(float delta) {

        // true only on the frame the key goes down, which works because BACK is caught in show().
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
			ovazii.stop();
			animalvoice1.stop();
			animalvoice2.stop();
			animalvoice3.stop();
			animalvoice4.stop();
			game.setScreen(new MenuMain4(game));
		}

		// once every animal is placed, keep spawning bubbles up to a limit
		if (flaglist.size() == animalNameAll.length)
		if(baloonlist.size < 21) {
			{
				spawnTimer += delta;
				if (spawnTimer > spawnInterval) {
					// Subtracting the interval instead of resetting carries the remainder forward.
					// For example, 0.9 s plus a 0.1 s frame gives 1.0, which spawns a bubble and
					// leaves 0.05.
					spawnTimer -= spawnInterval;

					final Bubble b = new Bubble(game);

					b.addListener(new InputListener() {
						@Override
						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
							b.remove();
							drop.play(VOLUME);
							return true;
						}
					});
					baloonlist.add(b);
					mainStage.addActor(b);
				}
			}
			// Removes any stage actor whose x or y is beyond the stage size, such as bubbles that
			// have drifted off the top or right.
			for (Actor actor : mainStage.getActors()){
				if (actor.getX() > w || actor.getY() > h)
					actor.remove();
			}
		}
	}
	
    @Override
	public void dispose() {
    	// Actors are destroyed and the lists emptied before the stage itself is disposed at the
    	// end.
    	background.destroy();
		back.remove();
		for(final AnimalClass animal : animalList) {
			animal.destroy();
		}
		animalList.clear();
		for(final ForceClass fc : forceList) {
			fc.destroy();
		}
		forceList.clear();
		for(final AnimalClass animal : flaglist) {
			animal.destroy();
		}
		flaglist.clear();
		// The atlas came from the asset manager, so it is unloaded there; the manager disposes it
		// once no one else has loaded it.
		game.getAssetManager().unload("1slide/19atlas.atlas");
        baloonlist.clear();
		mainStage.dispose();
    }
}

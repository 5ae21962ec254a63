/*
 * Runs a matching round in which four animals lined up in a left-hand column are dragged onto four
 * silhouettes at fixed spots. show() loads the atlas, builds every actor on one stage and wires
 * the touch listeners. Each animal's touchUp checks its overlap with each silhouette; on a
 * matching index it snaps the animal into place, locks it, and plays its voice and a star
 * animation. flaglist counts placed animals, and once it reaches four the ending sound plays and
 * update() starts releasing poppable bubbles. The back button and back key return to MenuMain4 and
 * the next button opens Game24, each stopping every playing voice first.
 */
package com.welremex.puzzlesforkidsanimals;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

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

public class Game23 extends BaseScreen {

private final PuzzleGame game;

private KeyActor comm;
private KeyActor background;
private Texture backgroundTexture;

public ImageButton volume;
private KeyActor overbackgr;
private Texture overTexture;
private Texture backTexture;
private Texture nextTexture;



private ImageButton back;
private ImageButton next;
private  Sound click;
private Sound ovazii;
private Sound animalvoice1;
private Sound animalvoice2;
private Sound animalvoice3;
private Sound animalvoice4;

private Sound clickd;
private Sound drop;
private AnimalClass song;

private Animation animation;
private AnimatedActor star;

private TextureRegion silhouetteRegion;
private TextureRegion animalRegion;
private TextureRegion spareRegion;

private TextureAtlas atlas;
private TextureAtlas stars;
private String[] animalNameAll;

private TextureRegion[] frames;
private TextureRegion[] frames0;
private Array<TextureRegion> framesArray;

/**
 * Used as the loop counter while the animals are built in show(); after that loop it holds 4.
 */
int animalIndex;
private ForceClass syluet;
private ArrayList<ForceClass> forceList;
private ArrayList<AnimalClass> animalList;
/**
 * Animals already snapped onto their silhouette; once its size reaches animalNameAll.length the
 * round is finished.
 */
private ArrayList<AnimalClass> flaglist;

/**
 * Set in touchUp when the dropped animal overlaps any silhouette, and decides whether the animal
 * is sent back to its start.
 */
boolean overForce;


/**
 * Bubbles spawned so far; it only grows, so with the limit of 21 in update() no more than 21
 * bubbles appear on this screen.
 */
private Array baloonlist;
/**
 * Seconds gathered toward the next bubble; spawnInterval is the gap between bubbles.
 */
private float spawnTimer;
private float spawnInterval;

private OrthographicCamera camera;
/**
 * Playback volume passed to every Sound.play call.
 */
float VOLUME = 1f;


/**
 * Keeps the game for asset and screen access; the stage and actors are built later in show(), not
 * here.
 */
public Game23 (PuzzleGame game){	super(game);

	this.game = game;
	
	create();
}
	@Override
    public void show () {

		// The round's atlas is loaded synchronously here, and dispose() unloads it; the other
		// assets below are only fetched with get, so they must already be loaded or AssetManager
		// throws.
		game.getAssetManager().load("1slide/23atlas.atlas", TextureAtlas.class);
		game.getAssetManager().finishLoading();

		// The stage is h units high and its width is h scaled by viewWidth/viewHeight, so the
		// fixed coordinates below keep their layout at any screen aspect.
		mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));

		Gdx.input.setInputProcessor(mainStage);
		// Catching the Android back key keeps the app open and lets update() treat it as a return
		// to the menu.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);

		click = game.getAssetManager().get("sounds/click.ogg", Sound.class);
		clickd = game.getAssetManager().get("sounds/clickd.ogg", Sound.class);
		ovazii = game.getAssetManager().get("sounds/ending.ogg", Sound.class);
		animalvoice1 = game.getAssetManager().get("sounds/kuznechik.ogg", Sound.class);
		animalvoice2 = game.getAssetManager().get("sounds/pauk.ogg", Sound.class);
		animalvoice3 = game.getAssetManager().get("sounds/muravei.ogg", Sound.class);
		animalvoice4 = game.getAssetManager().get("sounds/muha.ogg", Sound.class);

		background = new KeyActor();
		backgroundTexture = game.getAssetManager().get("background/backgr3.jpg");
		backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		background.setTexture(backgroundTexture);
		background.setSize(w, 640);
		background.setPosition(0,80);
		mainStage.addActor(background);

		overbackgr = new KeyActor();
		overTexture = game.getAssetManager().get("menu/over.png");
		overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		overbackgr.setTexture(overTexture);
		overbackgr.setSize(280, 640);
		overbackgr.setPosition(0,80);
		// The alpha action fades the strip behind the animals' start column to 40% opacity on the
		// next act.
		overbackgr.addAction(Actions.alpha(0.4f));
		mainStage.addActor(overbackgr);

		atlas = game.getAssetManager().get("1slide/23atlas.atlas", TextureAtlas.class);
		stars = game.getAssetManager().get("menu/stars.atlas", TextureAtlas.class);

		String[] silName = {"b11", "b12", "b13", "b14"};

		forceList = new ArrayList<ForceClass>();

		// Builds the four silhouettes in a two-by-two grid; the list order follows silName order.
		for (int i = 0; i < silName.length; i++){
			syluet = new ForceClass(silName[i]);
			silhouetteRegion = atlas.findRegion(silName[i]);
			silhouetteRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			syluet.setTexture(silhouetteRegion);
			syluet.setSize(syluet.getWidth(), syluet.getHeight());
			syluet.setOriginCenter();
			syluet.setRectangleBoundary();
			if(i == 0 ){syluet.setPosition(370,150);}
			if(i == 1 ){syluet.setPosition(800, 150);}
			if(i == 2 ){syluet.setPosition(370,400);}
			if(i == 3 ){syluet.setPosition(800,400);}
			forceList.add(syluet);
			mainStage.addActor(syluet);
		}

		animalNameAll =new String [] {"a11", "a12", "a13", "a14"};

		flaglist = new ArrayList<AnimalClass>();

		animalList = new ArrayList<AnimalClass>();

		// Animals sit at a fixed x of 35 with y 160, 280, 410 and 540, shrunk by 1.7 so that the
		// 1.7 scale applied while dragged or placed returns them to the width and height they had
		// before.
		for(animalIndex = 0; animalIndex < animalNameAll.length; animalIndex ++){
			// Declared final so the anonymous listener below can refer to its own animal.
			final AnimalClass animal = new AnimalClass(animalNameAll[animalIndex]);
			animalRegion = atlas.findRegion(animalNameAll[animalIndex]);
			animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			animal.setTexture(animalRegion);
			animal.setSize(animal.getWidth() / 1.7f, animal.getHeight() / 1.7f);
			animal.setOriginCenter();
			if(animalIndex == 0 ){animal.setPosition(35,160);}
			if(animalIndex == 1 ){animal.setPosition(35,280);}
			if(animalIndex == 2 ){animal.setPosition(35,410);}
			if(animalIndex == 3 ){animal.setPosition(35,540);}
			animalList.add(animal);
			animal.setRectangleBoundary();

			animal.addListener(new InputListener() {
			                       @Override
			                       public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

			                           // A locked animal only answers a tap with its voice and a
			                           // short pulse from 1.8 back to 1.7 scale; which voice plays
			                           // comes from its position in animalList.
			                           if(!animal.dragable){
											if(animal == animalList.get(0)){animalvoice1.play(VOLUME);animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f),	scaleTo(1.7f, 1.7f, 0.2f)));}
											if(animal == animalList.get(1)){animalvoice2.play(VOLUME);animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f),	scaleTo(1.7f, 1.7f, 0.2f)));}
											if(animal == animalList.get(2)){animalvoice3.play(VOLUME);animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f),	scaleTo(1.7f, 1.7f, 0.2f)));}
											if(animal == animalList.get(3)){animalvoice4.play(VOLUME);animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f),	scaleTo(1.7f, 1.7f, 0.2f)));}
										}
										// Returning false for a locked animal means the stage
										// sends this listener no drag or up events for that touch,
										// so a placed animal can't be moved again or re-added to
										// flaglist.
										if(!animal.dragable){
			                               return false;
			                           }else{
											// offset is the touch point in the animal's own
											// coordinates and original is the same point in stage
											// coordinates; touchUp subtracts one from the other to
											// recover where the animal started. Example: a touch
											// at local (20, 30) on the animal at (35, 160) gives
											// stage (55, 190), and 55-20, 190-30 leads back to
											// (35, 160).
											animal.offsetY = y;
											animal.offsetX = x;
											animal.originalX = event.getStageX();
											animal.originalY = event.getStageY();

											// Keeps the animal inside the stage width and between
											// y 140 and h; the same clamp is repeated after every
											// drag step and on release.
											if(animal.getX() < 0){animal.setX(0);}
											if(animal.getX() + animal.getWidth() > w){animal.setX(w - animal.getWidth());}

											if(animal.getY() < 140){animal.setY(140);}
											if(animal.getY() + animal.getHeight() > h){animal.setY(h - animal.getHeight());}

											return true;
										}
			                       }

			                       @Override
			                       public void touchDragged(InputEvent event, float x, float y, int pointer) {
									 if(!animal.dragable){return;}

										   // Moving by the difference between the current and the
										   // first local touch point keeps the grabbed spot under
										   // the finger.
										   animal.moveBy(x - animal.offsetX, y - animal.offsetY);
										   animal.addAction(scaleTo(1.7f, 1.7f));
										   // toFront draws the dragged animal above the
										   // silhouettes and the other animals.
										   animal.toFront();

										   if(animal.getX() < 0){animal.setX(0);}
										   if(animal.getX() + animal.getWidth() > w){animal.setX(w - animal.getWidth());}

										   if(animal.getY() < 140){animal.setY(140);}
										   if(animal.getY() + animal.getHeight() > h){animal.setY(h - animal.getHeight());}


			                       }

			                       @Override
			                       public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

								overForce = false;

								// Checks every silhouette in turn; a wrong one only sets overForce
								// and the loop goes on, so a drop that also covers the right
								// silhouette still counts.
								for (final ForceClass fc: forceList){

									if(animal.overlaps(fc, false)){

										overForce = true;
										animal.toFront();
										animal.addAction(scaleTo(1.7f, 1.7f));

										// The drop is accepted only when the indices reported by
										// the animal and the silhouette agree.
										if(animal.getAnimalIndex() == fc.getForceIndex()) {

											// With both origins centred, this puts the animal's
											// centre on the silhouette's centre. Example: a
											// silhouette at x 370 with originX 100 and an animal
											// with originX 60 give x1 = 100 - 60 + 370 = 410.
											float x1 = fc.getOriginX() - animal.getOriginX() + fc.getX();
											float y1 = fc.getOriginY() - animal.getOriginY() + fc.getY();

											// Locking first makes any later touchDown take the
											// tap-only path.
											animal.dragable = false;
											animal.addAction(moveTo(x1, y1, 0.2f));

											if(animal == animalList.get(0)){animalvoice1.play(VOLUME);animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f),	scaleTo(1.7f, 1.7f, 0.2f)));}
											if(animal == animalList.get(1)){animalvoice2.play(VOLUME);animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f),	scaleTo(1.7f, 1.7f, 0.2f)));}
											if(animal == animalList.get(2)){animalvoice3.play(VOLUME);animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f),	scaleTo(1.7f, 1.7f, 0.2f)));}
											if(animal == animalList.get(3)){animalvoice4.play(VOLUME);animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f),	scaleTo(1.7f, 1.7f, 0.2f)));}

											fc.addAnimal(animal);

											// Each animal reaches this branch once, because the
											// lock stops further drags, so the list never holds
											// duplicates.
											flaglist.add(animal);

											// A new star with its own animation is made for each
											// placement, at a spot fixed per animal.
											star = new AnimatedActor();
											String [] starNameAll = {"0","1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
											frames = new TextureRegion[starNameAll.length];
											for (int i = 0; i < frames.length; i++) {
												frames[i] = stars.findRegion(starNameAll[i]);
											}
											framesArray = new Array<TextureRegion>(frames);
											animation = new Animation<TextureRegion>(0.15f, framesArray, Animation.PlayMode.NORMAL);
											star.setAnimation(animation);
											if(animal == animalList.get(0)){star.setPosition(460,210); }
											if(animal == animalList.get(1)){star.setPosition(815,210); }
											if(animal == animalList.get(2)){star.setPosition(460,450); }
											if(animal == animalList.get(3)){star.setPosition(815,450); }
											star.setSize(star.getWidth() * 0.9f, star.getHeight() * 0.9f);
											star.setOriginCenter();
											star.setRectangleBoundary();
											// The star is removed once its animation has played
											// through: 12 frames at 0.15 s, 1.8 s.
											star.addAction(sequence(delay(animation.getAnimationDuration()),  removeActor(star) ));
											mainStage.addActor(star);
											star.toFront();

											animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f),	scaleTo(1.7f, 1.7f, 0.2f)));

											// The fourth placement completes the round: the ending
											// sound plays here and update() begins spawning
											// bubbles.
											if(flaglist.size() == animalNameAll.length){ovazii.play(VOLUME); }
											// Returning skips the send-back and clamp steps below
											// for an accepted drop.
											return;
										}

									}

								}

								// A drop on a wrong silhouette sends the animal back to where it
								// started, at its resting scale of 1; a drop on empty ground
								// leaves it where it was released.
								if (overForce) { animal.addAction(moveTo(animal.originalX - animal.offsetX, animal.originalY - animal.offsetY, 0.2f));
										animal.addAction(scaleTo(1.0f, 1.0f));}


											// The clamp reads the position before any moveTo above
											// has run, so it only corrects the point of release.
											if(animal.getX() < 0){animal.setX(0);}
											if(animal.getX() + animal.getWidth() > w){animal.setX(w - animal.getWidth());}

											if(animal.getY() < 140){animal.setY(140);}
											if(animal.getY() + animal.getHeight() > h){animal.setY(h - animal.getHeight());}

			                       }
			            });
			mainStage.addActor(animal);
		}


		drop = game.getAssetManager().get("sounds/balloon1.ogg", Sound.class);

		baloonlist = new Array();

		comm = new KeyActor();
		comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
		comm.setSize(w,80);
		comm.setPosition(0,0);
		mainStage.addActor(comm);

		backTexture = game.getAssetManager().get("menu/back1.png");
		backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
		back.setSize(80, 80);
		back.setPosition(1100, 630);
		back.addListener(new InputListener() {

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				// All voices and the ending sound are stopped before leaving, so none carries over
				// into the menu.
				ovazii.stop();
				animalvoice1.stop();animalvoice2.stop();animalvoice3.stop();animalvoice4.stop();
				game.setScreen(new MenuMain4(game));

			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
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
		next.addListener(new InputListener() {

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Game24 opens only when the button reports itself checked at release.
				if(next.isChecked()){

						ovazii.stop();
						animalvoice1.stop();animalvoice2.stop();animalvoice3.stop();animalvoice4.stop();

					game.setScreen(new Game24(game));
				}

			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				click.play(VOLUME);
				return true;
			}
		});
		mainStage.addActor(next);

		game.adsController.showAds(true);
		camera = new OrthographicCamera();
		camera.setToOrtho(false, h * viewWidth / viewHeight, h);

		// Bubble timing starts from zero, with one bubble due every 0.95 s once the round is
		// complete.
		spawnTimer = 0;
		spawnInterval = 0.95f;

    }

	@Override
	public void update(float delta) {

		// The back key leaves for the menu exactly as the back button does, stopping every sound
		// first.
		if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
			ovazii.stop();
			animalvoice1.stop();animalvoice2.stop();animalvoice3.stop();animalvoice4.stop();
			game.setScreen(new MenuMain4(game));
		}

		// once every animal is placed, keep spawning poppable bubbles
		if(flaglist.size() == animalNameAll.length && baloonlist.size < 21){

		// Spawning is also capped by baloonlist.size staying below 21.
		spawnTimer += delta;
		if (spawnTimer > spawnInterval ){
			// Subtracting the interval instead of zeroing keeps the leftover time, so a 1.0 s
			// frame with a 0.95 s interval leaves 0.05 s toward the next bubble; at most one
			// bubble spawns per frame.
			spawnTimer -= spawnInterval;

			final Bubble b = new Bubble(game);

			b.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

					// A tapped bubble leaves the stage but stays in baloonlist, so it still counts
					// toward the limit of 21.
					b.remove();
					drop.play(VOLUME);
					return true;
				}
			});

			baloonlist.add(b);
			mainStage.addActor(b);
		}

		// Any actor, not only bubbles, whose x passes w or whose y passes h is taken off the
		// stage; this loop sits inside the spawn condition, so it runs only while bubbles are
		// still being spawned.
		for(Actor actor : mainStage.getActors()){
			if (actor.getX() > w || actor.getY() > h){
				actor.remove();
			}
		}
	}
}

	/**
	 * Calls destroy on the background, animals and silhouettes, empties the lists, unloads the
	 * atlas loaded in show() and finally disposes the stage.
	 */
	@Override
	public void dispose() {
		background.destroy();
		back.remove();

		for (AnimalClass ac: animalList){
		ac.destroy();
		}
		animalList.clear();

		for (ForceClass fc: forceList){
			fc.destroy();
		}
		forceList.clear();

		for (AnimalClass ac: flaglist) {
			ac.destroy();
		}
		flaglist.clear();

		// Only the round's own atlas is unloaded; the sounds and textures fetched with get stay
		// loaded.
		game.getAssetManager().unload("1slide/23atlas.atlas");
		baloonlist.clear();
		mainStage.dispose();


		}
	}

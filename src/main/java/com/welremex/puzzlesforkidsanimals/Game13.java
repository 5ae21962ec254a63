/*
 * A drag-and-drop matching screen: four animal pictures start in a left column and the player
 * drags each one onto one of four silhouettes laid out in a grid. show() loads the level atlas,
 * builds the stage and attaches listeners, and each animal's touch listener keeps it on screen
 * while it is dragged. On release, the listener checks the animal for overlap with every
 * silhouette; on a matching index it snaps the animal into place, locks it, plays its voice and a
 * star animation, and records it in flaglist. update() watches flaglist, and once all four are
 * matched it spawns tappable balloons at a fixed interval until 21 have been made. The back
 * button, the next button and the device back key stop every voice before switching screens, and
 * dispose() destroys the actors and unloads the atlas.
 */
package com.welremex.puzzlesforkidsanimals;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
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

public class Game13 extends BaseScreen {

	private final PuzzleGame game;
	private ImageButton back;

	private KeyActor background;
	private Texture backgroundTexture;

	private ImageButton next;
	private OrthographicCamera camera;

	float VOLUME = 1f;

	private ArrayList<AnimalClass> animalList;
	private ArrayList<ForceClass> forceList;
	private ForceClass syluet;
	private AnimalClass song;

	private String[] animalNameAll;

	private TextureAtlas atlas;
	private TextureRegion silhouetteRegion;
	private TextureRegion animalRegion;
	private TextureRegion spareRegion;
	int animalIndex;
	boolean overForce;
	private Sound animalvoice1, animalvoice2, animalvoice3, animalvoice4;

	public ImageButton volume;

	private Texture nextTexture;
	private Texture backTexture;
	private Texture overTexture;
	private KeyActor overbackgr;
	private KeyActor comm;

	private Array baloonlist;
	private Sound drop;
	private float spawnInterval;
	private float spawnTimer;

	private TextureAtlas stars;
	private AnimatedActor star;
	private TextureRegion[] frames;
	private Animation animation;
	private Array<TextureRegion> framesArray;
	private TextureRegion[] frames0;

	private Sound click;
	private Sound match;

	private Sound ovazii;
	private ArrayList<AnimalClass> flaglist;

	public Game13(PuzzleGame game) {
		super(game);
		this.game = game;
		create();
	}

	@Override
	public void show() {

		// finishLoading blocks until the atlas is ready, so the findRegion calls below can run.
		// The sounds and textures fetched with get are not loaded here, so they must already be in
		// the manager before this screen is shown.
		game.getAssetManager().load("1slide/13atlas.atlas", TextureAtlas.class);
		game.getAssetManager().finishLoading();

		// The viewport height is h and its width is derived from the viewWidth/viewHeight ratio,
		// so the layout keeps its aspect ratio.
		mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
		Gdx.input.setInputProcessor(mainStage);

		// Catching BACK stops the platform from handling the key itself; update() turns it into a
		// return to the menu.
		Gdx.input.setCatchKey(Keys.BACK, true);

		click = game.getAssetManager().get("sounds/click.ogg", Sound.class);
		match = game.getAssetManager().get("sounds/clickd.ogg", Sound.class);
		ovazii = game.getAssetManager().get("sounds/ending.ogg", Sound.class);
		animalvoice1 = game.getAssetManager().get("sounds/leopard.ogg", Sound.class);
		animalvoice2 = game.getAssetManager().get("sounds/giraf.ogg", Sound.class);
		animalvoice3 = game.getAssetManager().get("sounds/kivi.ogg", Sound.class);
		animalvoice4 = game.getAssetManager().get("sounds/koala.ogg", Sound.class);
		background = new KeyActor();
		backgroundTexture = game.getAssetManager().get("background/backgr2.jpg", Texture.class);
		backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		background.setTexture(backgroundTexture);

		// The background starts at y 80, directly above the 80-high comm bar at y 0.
		background.setSize(w, 640);
		background.setPosition(0, 80);
		mainStage.addActor(background);

		overbackgr = new KeyActor();
		overTexture = game.getAssetManager().get("menu/over.png", Texture.class);
		overTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		overbackgr.setTexture(overTexture);

		// This translucent panel, 280 wide at alpha 0.4, sits behind the animal column at x 35.
		overbackgr.setSize(280, 640);
		overbackgr.setPosition(0, 80);
		overbackgr.addAction(Actions.alpha(0.4f));
		mainStage.addActor(overbackgr);

		atlas = game.getAssetManager().get("1slide/13atlas.atlas", TextureAtlas.class);
		stars = game.getAssetManager().get("menu/stars.atlas", TextureAtlas.class);
		
		// ATLAS REGIONS

		String[] forceNameAll = { "b11", "b12", "b13", "b14" };
		forceList = new ArrayList<ForceClass>();
		for (int i = 0; i < forceNameAll.length; i++) {

			// INIT CLASS

			syluet = new ForceClass(forceNameAll[i]);

			// FIND REGION

			silhouetteRegion = atlas.findRegion(forceNameAll[i]);
			silhouetteRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

			// SET TEXTURE
			syluet.setTexture(silhouetteRegion);
			syluet.setSize(syluet.getWidth(), syluet.getHeight());
			syluet.setOriginCenter();
			syluet.setRectangleBoundary();

			// The four silhouettes form a 2x2 grid at x 370 and 800 and y 150 and 400, in
			// atlas-name order.
			if (i == 0) {
				syluet.setPosition(370, 150);
			}
			if (i == 1) {
				syluet.setPosition(800, 150);
			}
			if (i == 2) {
				syluet.setPosition(370, 400);
			}
			if (i == 3) {
				syluet.setPosition(800, 400);
			}

			// ADD CLASS TO SCENE
			forceList.add(syluet);
			mainStage.addActor(syluet);

		}

		// ATLAS REGIONS

		animalNameAll = new String[] { "a11", "a12", "a13", "a14" };

		flaglist = new ArrayList<AnimalClass>();
		animalList = new ArrayList<AnimalClass>();
		// animalIndex is a field that serves only as the loop counter, and it is left at 4
		// afterwards. Each listener captures its own final animal, not the index.
		for (animalIndex = 0; animalIndex < animalNameAll.length; animalIndex++) {

			// INIT CLASS

			final AnimalClass animal = new AnimalClass(animalNameAll[animalIndex]);

			// FIND REGION

			animalRegion = atlas.findRegion(animalNameAll[animalIndex]);
			animalRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

			// SET TEXTURE
			animal.setTexture(animalRegion);
			// The actor size is divided by 1.7 and the drag scale is set back to 1.7, so a
			// 170-wide region gives a 100-wide actor with scale 1.7.
			animal.setSize(animal.getWidth() / 1.7f, animal.getHeight() / 1.7f);
			animal.setOriginCenter();

			// The animals stack in the left column at y 140, 280, 420 and 560, 140 apart.
			if (animalIndex == 0) {
				animal.setPosition(35, 140);
			}
			if (animalIndex == 1) {
				animal.setPosition(35, 280);
			}
			if (animalIndex == 2) {
				animal.setPosition(35, 420);
			}
			if (animalIndex == 3) {
				animal.setPosition(35, 560);
			}

			animalList.add(animal);
			animal.setRectangleBoundary();

			// ADD LISTENER ANIMAL
			animal.addListener(new InputListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// an animal already placed on its silhouette plays its voice when tapped
					if (animal.dragable == false) {
						// Comparing by identity against animalList picks the voice, because the
						// list order follows animalNameAll.
						if (animal == animalList.get(0)) {
							animalvoice1.play(VOLUME);
							animal.addAction(sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
						}
						if (animal == animalList.get(1)) {
							animalvoice2.play(VOLUME);
							animal.addAction(sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
						}
						if (animal == animalList.get(2)) {
							animalvoice3.play(VOLUME);
							animal.addAction(sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
						}
						if (animal == animalList.get(3)) {
							animalvoice4.play(VOLUME);
							animal.addAction(sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
						}
					}

					// Returning false leaves the touch unclaimed, so a locked animal gets no
					// touchDragged or touchUp and can never be matched twice.
					if (animal.dragable == false) {
						return false;
					}

					// offsetX/Y is the grab point in actor-local coordinates and originalX/Y is
					// the same point in stage coordinates. For example, an actor at x 35 touched
					// at local x 20 gives originalX 55, and 55 - 20 restores x 35 on a failed
					// drop.
					animal.offsetY = y;
					animal.offsetX = x;
					animal.originalX = event.getStageX();
					animal.originalY = event.getStageY();

					if (animal.getX() < 0) {
						animal.setX(0);
					}
					if (animal.getX() + animal.getWidth() > w) {
						animal.setX(w - animal.getWidth());
					}
					// The bottom limit of 140 keeps animals above the comm bar, which covers y
					// 0 to 80.
					if (animal.getY() < 140) {
						animal.setY(140);
					}
					if (animal.getY() + animal.getHeight() > h) {
						animal.setY(h - animal.getHeight());
					}
					return true;
				}

				@Override
				public void touchDragged(InputEvent event, float x, float y, int pointer) {

					if (animal.dragable == false) {
						return;
					}
					// Moving by the change in local touch position keeps the grabbed point under
					// the finger. With offsetX 20 and a new local x of 30, the actor moves 10 to
					// the right.
					animal.moveBy(x - animal.offsetX, y - animal.offsetY);
					animal.addAction(Actions.scaleTo(1.7f, 1.7f));
					animal.toFront();

					if (animal.getX() < 0) {
						animal.setX(0);
					}
					if (animal.getX() + animal.getWidth() > w) {
						animal.setX(w - animal.getWidth());
					}
					if (animal.getY() < 140) {
						animal.setY(140);
					}
					if (animal.getY() + animal.getHeight() > h) {
						animal.setY(h - animal.getHeight());
					}
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// overForce is reset on every release and ends true if the animal was dropped
					// over any silhouette, matching or not.
					overForce = false;
					for (final ForceClass force : forceList) {

						// A wrong silhouette does not stop the loop, so a later matching
						// silhouette that also overlaps can still take the animal.
						if (animal.overlaps(force, false) == true) {
							overForce = true;
							animal.toFront();
							animal.addAction(Actions.scaleTo(1.7f, 1.7f));

							if (animal.getAnimalIndex() == force.getForceIndex()) {
								// This target puts the animal's origin on the silhouette's origin,
								// and both are centred. For a silhouette at x 370 with origin 100
								// and an animal with origin 50, x1 = 100 - 50 + 370 = 420.
								float x1 = force.getOriginX() - animal.getOriginX() + force.getX();
								float y1 = force.getOriginY() - animal.getOriginY() + force.getY();

								// The animal is locked before it snaps, so from now on touchDown
								// only plays its voice and returns false.
								animal.dragable = false;

								animal.addAction(Actions.moveTo(x1, y1, 0.2f));

								if (animal == animalList.get(0)) {
									animalvoice1.play(VOLUME);
									animal.addAction(sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
								}
								if (animal == animalList.get(1)) {
									animalvoice2.play(VOLUME);
									animal.addAction(sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
								}
								if (animal == animalList.get(2)) {
									animalvoice3.play(VOLUME);
									animal.addAction(sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
								}
								if (animal == animalList.get(3)) {
									animalvoice4.play(VOLUME);
									animal.addAction(sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
								}

								force.addAnimal(animal);
								// flaglist grows by one per correct match and no animal is added
								// twice, so its size counts the solved pairs out of four.
								flaglist.add(animal);

								// STARS
								star = new AnimatedActor();
								String[] frameNames = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11" };
								frames = new TextureRegion[frameNames.length];
								for (int i = 0; i < frameNames.length; i++)
									frames[i] = stars.findRegion(frameNames[i]);
								// The 12 regions named "0" to "11" play once (PlayMode.NORMAL) at
								// 0.15 s per frame.
								framesArray = new Array<TextureRegion>(frames);

								animation = new Animation(0.15f, framesArray, PlayMode.NORMAL);

								star.setAnimation(animation);

								// The star positions follow the silhouette grid, offset from the
								// silhouette with the same index.
								if (animal == animalList.get(0)) {
									star.setPosition(460, 210);
								}
								if (animal == animalList.get(1)) {
									star.setPosition(815, 210);
								}
								if (animal == animalList.get(2)) {
									star.setPosition(460, 450);
								}
								if (animal == animalList.get(3)) {
									star.setPosition(815, 450);
								}
								star.setSize(star.getWidth() * 0.9f, star.getHeight() * 0.9f);
								star.setOriginCenter();

								star.setRectangleBoundary();
								// The star is removed once its animation has played through: 12
								// frames at 0.15 s, 1.8 s.
								star.addAction(sequence(Actions.delay(animation.getAnimationDuration()), removeActor(star)));
								mainStage.addActor(star);
								star.toFront();
								animal.addAction(sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));

								// The last match plays the ending sound, and the same size test in
								// update() starts the balloons.
								if (flaglist.size() == animalNameAll.length) {
									ovazii.play(VOLUME);
								}

								// Returning here skips both the move back to the start and the
								// clamp below for a correct drop.
								return;
							}
						}
					}

					// A drop over a wrong silhouette animates the animal back to where it was
					// grabbed and resets its scale to 1. A drop over empty space leaves it where
					// it was released.
					if (overForce == true) {
						animal.addAction(Actions.moveTo(animal.originalX - animal.offsetX, animal.originalY - animal.offsetY, 0.2f));
						animal.addAction(Actions.scaleTo(1f, 1f));
					}

					// The release is clamped again with the same limits as a drag, x within 0 to w
					// and y from 140 up to h.
					if (animal.getX() < 0) {
						animal.setX(0);
					}
					if (animal.getX() + animal.getWidth() > w) {
						animal.setX(w - animal.getWidth());
					}
					if (animal.getY() < 140) {
						animal.setY(140);
					}
					if (animal.getY() + animal.getHeight() > h) {
						animal.setY(h - animal.getHeight());
					}

				}
			});

			// ADD CLASS TO SCENE
			mainStage.addActor(animal);

		}

		drop = game.getAssetManager().get("sounds/balloon1.ogg", Sound.class);
		baloonlist = new Array();

		comm = new KeyActor();

		comm.setTexture(game.getAssetManager().get("menu/comm.jpg", Texture.class));

		comm.setSize(w, 80);
		comm.setPosition(0, 0);
		mainStage.addActor(comm);

		backTexture = game.getAssetManager().get("menu/back1.png", Texture.class);
		backTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
		back.setSize(80, 80);
		// back and next sit side by side in the top-right corner at y 630, and both are 80 square.
		back.setPosition(1100, 630);
		back.addListener(new InputListener() {

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				// Every voice and the ending sound are stopped first, so none keeps playing on the
				// next screen.
				ovazii.stop();
				animalvoice1.stop();
				animalvoice2.stop();
				animalvoice3.stop();
				animalvoice4.stop();
				game.setScreen(new MenuMain3(game));
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				click.play(VOLUME);
				return true;

			}

		});
		mainStage.addActor(back);

		// NEXT LEVEL BUTTON
		nextTexture = game.getAssetManager().get("menu/nextround.png", Texture.class);
		nextTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));

		next.setSize(80, 80);
		next.setPosition(1190, 630);
		next.addListener(new InputListener() {

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// The jump to Game14 depends on the button's checked state, which a scene2d Button
				// toggles on each click.
				if (next.isChecked()) {

					ovazii.stop();
					animalvoice1.stop();
					animalvoice2.stop();
					animalvoice3.stop();
					animalvoice4.stop();
					game.setScreen(new Game14(game));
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

		spawnTimer = 0;
		// After the last match, a balloon spawns every 0.95 s.
		spawnInterval = 0.95f;

	}

	@Override
	public void update(float delta) {

		// The device back key does what the back button does.
		if (Gdx.input.isKeyJustPressed(Keys.BACK)) {

			ovazii.stop();
			animalvoice1.stop();
			animalvoice2.stop();
			animalvoice3.stop();
			animalvoice4.stop();
			game.setScreen(new MenuMain3(game));
		}

		if (flaglist.size() == animalNameAll.length) {
			// Balloons are never removed from baloonlist during play, so popped balloons still
			// count and no more than 21 are ever created.
			if (baloonlist.size < 21) {
				// The timer runs only from the last match on, so the first balloon appears one
				// interval after it.
				spawnTimer += delta;
				if (spawnTimer > spawnInterval) {
					// Subtracting the interval instead of zeroing the timer keeps any leftover
					// time. A timer at 1.00 carries 0.05 into the next interval, so the spawn rate
					// holds at 0.95 s on average.
					spawnTimer -= spawnInterval;

					final Bubble bubble = new Bubble(game);
					bubble.addListener(new InputListener() {
						@Override
						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

							// A tapped balloon leaves the stage but stays in baloonlist.
							bubble.remove();
							drop.play(VOLUME);
							return true;
						}
					});
					baloonlist.add(bubble);
					mainStage.addActor(bubble);
				}

				// Any stage actor, not only a balloon, is removed once its x passes w or its y
				// passes h. This check runs only while fewer than 21 balloons have been made.
				for (Actor actor : mainStage.getActors()) {
					if ((actor.getX() > w) || (actor.getY() > h)) {
						actor.remove();
					}
				}

			}

		}

	}

	@Override
	public void dispose() {
		background.destroy();
		back.remove();

		// Matched animals are in both animalList and flaglist, so destroy is called on each of
		// them in both loops.
		for (AnimalClass animal : animalList) {

			animal.destroy();

		}
		animalList.clear();

		for (ForceClass force : forceList) {

			force.destroy();

		}
		forceList.clear();

		for (AnimalClass flag : flaglist) {

			flag.destroy();

		}
		flaglist.clear();

		// This unloads the level atlas loaded in show(). The shared sounds, textures and stars
		// atlas stay loaded in the manager.
		game.getAssetManager().unload("1slide/13atlas.atlas");
		baloonlist.clear();
		mainStage.dispose();
	}

}

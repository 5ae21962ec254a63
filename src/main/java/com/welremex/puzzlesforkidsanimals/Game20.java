/*
 * Runs a drag-and-match puzzle screen with four animal pictures in a left column and four
 * silhouette targets in a 2x2 grid. show() loads the level atlas, builds every actor and attaches
 * touch listeners; update() runs each frame, and dispose() tears the screen down. Dropping an
 * animal on the target with the same index snaps it in place, locks it, plays its voice and shows
 * a one-shot star animation. Once flaglist holds all four animals, the ending sound plays and
 * update() spawns tappable bubbles. The back and next buttons stop the sounds before switching
 * screens.
 */
package com.welremex.puzzlesforkidsanimals;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.ArrayList;

public class Game20 extends BaseScreen {

	public ImageButton volume;
	/**
	 * Passed to every Sound.play call in this class; 1 is full volume.
	 */
	float VOLUME = 1;
	private final PuzzleGame game;
	private Texture backTexture;
	private Texture nextTexture;
	private Texture backgroundTexture;
	private KeyActor background;
	private KeyActor overbackgr;
	private KeyActor comm;
	private Texture overTexture;
	private ImageButton back;
	private Sound click;
	private ImageButton next;
	private Sound match;
	private Sound ovazii;
	private TextureAtlas atlas;
	private TextureAtlas stars;
	private AnimatedActor star;
	/**
	 * Accumulates frame time in update(); a bubble spawns each time it passes spawnInterval, which
	 * show() sets to 0.95 s.
	 */
	private float spawnTimer;
	private float spawnInterval;

	private TextureRegion forceRegion;
	private TextureRegion spareRegion;
	private TextureRegion animalRegion;

	private OrthographicCamera camera;
	private TextureRegion[] frames;
	private Animation animation;
	private Array<TextureRegion> framesArray;
	private AnimalClass song;

	private Sound drop;
	private Sound animalvoice1;
	private Sound animalvoice2;
	private Sound animalvoice3;
	private Sound animalvoice4;

	private String[] animalNameAll;
	/**
	 * The order here decides which voice plays and where the star appears for an animal: index 0
	 * maps to animalvoice1 and the star at (460, 210).
	 */
	private ArrayList<AnimalClass> animalList;
	private ArrayList<ForceClass> forceList;
	private ForceClass syluet;
	/**
	 * Animals already placed on their target; when its size reaches animalNameAll.length (4), the
	 * ending sound plays and bubble spawning starts.
	 */
	private ArrayList<AnimalClass> flaglist;
	/**
	 * Reset on each release; true when the dropped animal overlapped at least one target without
	 * matching it.
	 */
	boolean overForce;
	/**
	 * Bubbles are added but never taken out when popped, so size counts every bubble spawned;
	 * spawning stops at 21.
	 */
	private Array baloonlist;
	int animalIndex;

	public Game20(PuzzleGame game) {
		super(game);
		this.game = game;

		create();

	}

	@Override
	public void show() {

		game.getAssetManager().load("1slide/20atlas.atlas", TextureAtlas.class);
		game.getAssetManager().finishLoading();
		// The width is h scaled by viewWidth/viewHeight, so the world keeps that aspect ratio at
		// height h.
		mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
		Gdx.input.setInputProcessor(mainStage);
		// Catching BACK keeps the Android back key from closing the app, so update() can handle it
		// as a return to the menu.
		Gdx.input.setCatchKey(Keys.BACK, true);

		click = game.getAssetManager().get("sounds/click.ogg");
		match = game.getAssetManager().get("sounds/clickd.ogg");
		ovazii = game.getAssetManager().get("sounds/ending.ogg");

		animalvoice1 = game.getAssetManager().get("sounds/varan.ogg");
		animalvoice2 = game.getAssetManager().get("sounds/muravied.ogg");
		animalvoice3 = game.getAssetManager().get("sounds/morg.ogg");
		animalvoice4 = game.getAssetManager().get("sounds/popugai.ogg");
		background = new KeyActor();
		backgroundTexture = game.getAssetManager().get("background/backgr5.jpg");
		backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		background.setTexture(backgroundTexture);
		// Fills y 80 to 720, above the 80-high strip that comm draws at the bottom.
		background.setSize(w, 640);
		background.setPosition(0, 80);

		mainStage.addActor(background);

		overbackgr = new KeyActor();
		overTexture = game.getAssetManager().get("menu/over.png");
		overTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		overbackgr.setTexture(overTexture);
		overbackgr.setSize(280, 640);
		overbackgr.setPosition(0, 80);
		// alpha with no duration takes effect on the stage's next act, leaving the left column
		// behind the animals at 40% opacity.
		overbackgr.addAction(alpha(0.4f));
		mainStage.addActor(overbackgr);

		atlas = game.getAssetManager().get("1slide/20atlas.atlas");
		stars = game.getAssetManager().get("menu/stars.atlas");

		String[] forceNameAll = new String[] { "b11", "b12", "b13", "b14" };

		forceList = new ArrayList<ForceClass>();

		for (int i = 0; i < forceNameAll.length; i++) {
			syluet = new ForceClass(forceNameAll[i]);
			forceRegion = atlas.findRegion(forceNameAll[i]);
			forceRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			syluet.setTexture(forceRegion);
			syluet.setSize(syluet.getWidth(), syluet.getHeight());

			syluet.setOriginCenter();
			syluet.setRectangleBoundary();

			// Targets form a 2x2 grid: x 370 or 800, and y 150 (b11, b12) or 400 (b13, b14).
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

			forceList.add(syluet);

			mainStage.addActor(syluet);
		}

		animalNameAll = new String[] { "a11", "a12", "a13", "a14" };

		flaglist = new ArrayList<AnimalClass>();
		animalList = new ArrayList<AnimalClass>();
		animalIndex = 0;

		while (animalIndex < animalNameAll.length) {
			// Declared final so that the anonymous listener below is bound to this one animal.
			final AnimalClass animal = new AnimalClass(animalNameAll[animalIndex]);

			animalRegion = atlas.findRegion(animalNameAll[animalIndex]);
			animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			animal.setTexture(animalRegion);
			// The animal is drawn at 1/1.7 of its region size. For example, a 170-wide region
			// becomes 100 wide, and scaleTo(1.7) while dragging or once placed brings it back to
			// about 170.
			animal.setSize(animal.getWidth() / 1.7f, animal.getHeight() / 1.7f);
			animal.setOriginCenter();

			// The animals stack in a column at x 35, from y 140 up to 530.
			if (animalIndex == 0) {
				animal.setPosition(35, 140);
			}

			if (animalIndex == 1) {
				animal.setPosition(35, 260);
			}

			if (animalIndex == 2) {
				animal.setPosition(35, 390);
			}
			if (animalIndex == 3) {
				animal.setPosition(35, 530);
			}

			animalList.add(animal);

			animal.setRectangleBoundary();

			animal.addListener(new InputListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

					// A locked (placed) animal still reacts to a tap: it replays its voice and
					// pulses its scale 1.7, 1.8, 1.7 over 0.4 s.
					if (!animal.dragable) {
						if (animal == animalList.get(0)) {
							animalvoice1.play(VOLUME);
							animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));

						}
						if (animal == animalList.get(1)) {
							animalvoice2.play(VOLUME);
							animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));

						}
						if (animal == animalList.get(2)) {
							animalvoice3.play(VOLUME);
							animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));

						}
						if (animal == animalList.get(3)) {
							animalvoice4.play(VOLUME);
							animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));

						}

					}

					// Returning false means this listener gets no touchDragged or touchUp for this
					// touch, so a placed animal can't be moved again.
					if (!animal.dragable) {
						return false;
					}

					// The local grab point; touchDragged moves by the difference from it, so the
					// same spot stays under the finger.
					animal.offsetY = y;
					animal.offsetX = x;

					// The stage position of the touch; touchUp subtracts the grab offset from it
					// to return the animal toward where it sat.
					animal.originalX = event.getStageX();
					animal.originalY = event.getStageY();

					// Clamping keeps the animal within x 0..w and y 140..h; the 140 floor keeps it
					// above the bottom strip.
					if (animal.getX() < 0)
						animal.setX(0);
					if (animal.getX() + animal.getWidth() > w)
						animal.setX(w - animal.getWidth());
					if (animal.getY() < 140)
						animal.setY(140);
					if (animal.getY() + animal.getHeight() > h)
						animal.setY(h - animal.getHeight());
					// Returning true makes libGDX send this pointer's drag and release to this
					// listener.
					return true;

				}

				@Override
				public void touchDragged(InputEvent event, float x, float y, int pointer) {

					if (!animal.dragable) {
						return;
					}
					// x and y are local. For example, grabbed at (20, 30) with the finger now at
					// local (25, 28), the animal moves by (5, -2).
					animal.moveBy(x - animal.offsetX, y - animal.offsetY);
					// scaleTo with no duration shows the animal at full size as soon as dragging
					// starts.
					animal.addAction(scaleTo(1.7f, 1.7f));
					animal.toFront();

					if (animal.getX() < 0)
						animal.setX(0);
					if (animal.getX() + animal.getWidth() > w)
						animal.setX(w - animal.getWidth());
					if (animal.getY() < 140)
						animal.setY(140);
					if (animal.getY() + animal.getHeight() > h)
						animal.setY(h - animal.getHeight());

				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

					overForce = false;

					for (ForceClass fc : forceList) {

						// Targets are checked in list order; the first one with a matching index
						// ends the method through the return below.
						if (animal.overlaps(fc, false)) {
							overForce = true;
							animal.toFront();
							animal.addAction(scaleTo(1.7f, 1.7f));

							if (animal.getAnimalIndex() == fc.getForceIndex()) {
								// Aligns the two origins, both centred earlier. For example, a
								// target at x 370 with origin 100 and an animal origin of 60 gives
								// newX 410.
								float newX = fc.getOriginX() - animal.getOriginX() + fc.getX();
								float newY = fc.getOriginY() - animal.getOriginY() + fc.getY();

								// Locking here means touchDown returns false from now on, so
								// touchUp can't run again for this animal and flaglist gets each
								// animal at most once.
								animal.dragable = false;
								animal.addAction(moveTo(newX, newY, 0.2f));

								if (animal == animalList.get(0)) {
									animalvoice1.play(VOLUME);
									animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));

								}
								if (animal == animalList.get(1)) {
									animalvoice2.play(VOLUME);
									animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));

								}
								if (animal == animalList.get(2)) {
									animalvoice3.play(VOLUME);
									animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));

								}
								if (animal == animalList.get(3)) {
									animalvoice4.play(VOLUME);
									animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));

								}
								fc.addAnimal(animal);
								flaglist.add(animal);

								// Each match creates a fresh star actor from frames "0" to "11" of
								// the stars atlas.
								star = new AnimatedActor();

								String[] starNameAll = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
										"11" };

								frames = new TextureRegion[starNameAll.length];

								for (int i = 0; i < starNameAll.length; i++) {
									frames[i] = stars.findRegion(starNameAll[i]);
								}

								framesArray = new Array<TextureRegion>(frames);

								// PlayMode.NORMAL plays the frames once and stops on the last one.
								animation = new Animation<TextureRegion>(0.15f, framesArray, Animation.PlayMode.NORMAL);
								star.setAnimation(animation);
								// Each star sits over the target of the matched animal, offset
								// from that target's corner.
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
								star.addAction(sequence(
										delay(animation.getAnimationDuration()),
										removeActor(star)));
								mainStage.addActor(star);

								star.toFront();

								animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));

								// This is true only on the fourth distinct placement, so the
								// ending sound plays once.
								if (flaglist.size() == animalNameAll.length) {
									ovazii.play(VOLUME);
								}

								// Returning here skips the move-back and the clamping below, which
								// would otherwise fight the snap animation.
								return;

							}

						}
					}

					// Dropped on a wrong target, the animal slides back toward its start and
					// shrinks to scale 1 (column size). Dropped on empty space, it stays where it
					// is at full scale.
					if (overForce) {
						animal.addAction(moveTo(animal.originalX - animal.offsetX, animal.originalY - animal.offsetY,
								0.2f));
						animal.addAction(scaleTo(1.0f, 1.0f));
					}

					// The clamping acts on the current position; a moveTo started above still
					// animates afterwards.
					if (animal.getX() < 0)
						animal.setX(0);
					if (animal.getX() + animal.getWidth() > w)
						animal.setX(w - animal.getWidth());
					if (animal.getY() < 140)
						animal.setY(140);
					if (animal.getY() + animal.getHeight() > h)
						animal.setY(h - animal.getHeight());

				}
			});
			mainStage.addActor(animal);

			animalIndex++;
		}

		drop = game.getAssetManager().get("sounds/balloon1.ogg");
		baloonlist = new Array();

		comm = new KeyActor();
		comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
		comm.setSize(w, 80);
		comm.setPosition(0, 0);

		mainStage.addActor(comm);

		backTexture = game.getAssetManager().get("menu/back1.png");
		backTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
		back.setSize(80, 80);
		back.setPosition(1100, 630);
		back.addListener(new InputListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				// Stopping every sound here keeps voices and the ending sound from running on into
				// the menu.
				ovazii.stop();
				animalvoice1.stop();
				animalvoice2.stop();
				animalvoice3.stop();
				animalvoice4.stop();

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
		nextTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
		next.setSize(80, 80);
		next.setPosition(1190, 630);
		next.addListener(new InputListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				// Button flips its checked state on each click, so this switches screens only on a
				// click that leaves the button checked.
				if (next.isChecked()) {
					ovazii.stop();
					animalvoice1.stop();
					animalvoice2.stop();
					animalvoice3.stop();
					animalvoice4.stop();
					// An interstitial ad is requested before moving on to Game21.
					game.adsController.showInterstitial();
					game.setScreen(new Game21(game));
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
		// Bubbles arrive about one per 0.95 s once the puzzle is solved.
		spawnInterval = 0.95f;

	}

	@Override
	public void update(float delta) {

		// The hardware back key does what the back button does: stop the sounds and open
		// MenuMain4.
		if (Gdx.input.isKeyJustPressed(Keys.BACK)) {

			ovazii.stop();
			animalvoice1.stop();
			animalvoice2.stop();
			animalvoice3.stop();
			animalvoice4.stop();
			game.setScreen(new MenuMain4(game));

		}

		// Bubbles spawn only after all four animals are placed, and only until 21 have been
		// created.
		if (flaglist.size() == animalNameAll.length && baloonlist.size < 21) {

			spawnTimer += delta;
			if (spawnTimer > spawnInterval) {
				// Subtracting rather than zeroing carries the leftover time forward. For example,
				// a timer at 1.0 drops to 0.05, so the spawn rhythm doesn't drift.
				spawnTimer -= spawnInterval;

				final Bubble b = new Bubble(game);

				b.addListener(new InputListener() {

					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

						// A tap pops the bubble: it leaves the stage and the drop sound plays,
						// while baloonlist keeps counting it.
						b.remove();
						drop.play(VOLUME);

						return true;

					}

				});
				baloonlist.add(b);
				mainStage.addActor(b);
			}

			// This removes any stage actor that has moved past the right or top edge of the world.
			for (Actor actor : mainStage.getActors()) {

				if (actor.getX() > w || actor.getY() > h) {

					actor.remove();
				}
			}

		}
	}

	@Override
	public void dispose() {

		background.destroy();
		back.remove();

		for (final AnimalClass animal : animalList) {

			animal.destroy();

		}
		animalList.clear();

		for (ForceClass fc : forceList) {
			fc.destroy();
		}
		forceList.clear();

		for (AnimalClass animal : flaglist) {
			animal.destroy();
		}
		flaglist.clear();
		// Only the level atlas loaded in show() is unloaded; the sounds and menu textures stay in
		// the AssetManager.
		game.getAssetManager().unload("1slide/20atlas.atlas");

		baloonlist.clear();

		// Disposing the stage releases its batch; the screen can't be drawn afterwards.
		mainStage.dispose();


	}
}

/*
 * A libGDX screen for a drag-and-drop matching round. Four animal pictures start in a column on
 * the left, and four silhouettes sit in a two-by-two grid. Dropping an animal onto the silhouette
 * whose index matches its own snaps it into place, plays its voice and shows a star animation.
 * show() builds every actor and listener on the stage, and the drag listeners add each placed
 * animal to flaglist. update() checks that list every frame: once it holds all four animals,
 * balloons start to spawn and can be popped. The back button and the system back key stop the
 * sounds and open a menu screen, and the next button opens the following round.
 */
package com.welremex.puzzlesforkidsanimals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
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

public class Game18 extends BaseScreen {
	private final PuzzleGame game;

	private TextureAtlas atlas;
	private TextureAtlas stars;
	private KeyActor background;
	private Texture backgroundTexture;
	private Texture overTexture;
	private KeyActor comm;
	public ImageButton volume;
	private Texture backTexture;
	private ImageButton next;
	private Texture nextTexture;
	private OrthographicCamera camera;
	private Sound drop;
	/**
	 * Gets one entry for each balloon spawned. Popping a balloon removes it from the stage but not
	 * from this list, so the cap of 21 in update counts every balloon spawned so far.
	 */
	private Array baloonlist;
	private float spawnTimer;
	/**
	 * Seconds between balloon spawns. spawnTimer collects frame deltas until it passes this value.
	 */
	private float spawnInterval;
	private ImageButton back;
	private TextureRegion animalRegion;
	/**
	 * A field used as the loop counter when the animals are built in show. The listeners compare
	 * against animalList entries, not this index.
	 */
	int animalIndex;
	/**
	 * The volume passed to every play call on this screen.
	 */
	float VOLUME = 1.0f;
	private Sound match;
	private Sound click;

	private String[] animalNameAll;
	private ArrayList<AnimalClass> animalList;
	private AnimalClass song;
	/**
	 * Holds each animal that has been snapped onto its silhouette. When its size equals
	 * animalNameAll.length, the ending sound plays and balloons start.
	 */
	private ArrayList<AnimalClass> flaglist;
	private ArrayList<AnimalClass> soundList;
	private TextureRegion spareRegion;
	private AnimatedActor star;
	private ArrayList<AnimatedActor> starList;
	private TextureRegion[] frames;
	private TextureRegion silhouetteRegion;
	private Animation animation;
	private Array<TextureRegion> framesArray;
	private TextureRegion[] frames0;

	private KeyActor overbackgr;
	private Sound ovazii;
	private Sound animalvoice1;
	private Sound animalvoice2;
	private Sound animalvoice3;
	private Sound animalvoice4;

	/**
	 * Reset at each release. It becomes true if the dropped animal overlaps any silhouette,
	 * matching or not.
	 */
	boolean overForce;

	private ArrayList<ForceClass> forceList;

	private ForceClass syluet;

	public Game18(PuzzleGame game) {
		super(game);
		this.game = game;
		create();
	}

	@Override
	public void show() {

		// finishLoading blocks until the atlas is loaded, so the atlas lookup further down
		// succeeds. The sounds, textures and the stars atlas are only fetched with get here, so
		// they must already be loaded in the asset manager before this screen is shown.
		game.getAssetManager().load("1slide/18atlas.atlas", TextureAtlas.class);
		game.getAssetManager().finishLoading();
		// The stage is h tall, and its width is scaled by viewWidth / viewHeight to keep that
		// aspect ratio.
		mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));

		Gdx.input.setInputProcessor(mainStage);
		// Catching BACK keeps the system from handling it, so update can read the key and return
		// to the menu instead.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		click = game.getAssetManager().get("sounds/click.ogg",
				Sound.class);
		match = game.getAssetManager().get("sounds/clickd.ogg",
				Sound.class);
		ovazii = game.getAssetManager().get("sounds/ending.ogg",
				Sound.class);

		animalvoice1 = game.getAssetManager().get("sounds/kit.ogg",
				Sound.class);
		animalvoice2 = game.getAssetManager().get("sounds/pelikan.ogg",
				Sound.class);
		animalvoice3 = game.getAssetManager().get("sounds/pchela.ogg",
				Sound.class);
		animalvoice4 = game.getAssetManager().get("sounds/krab.ogg",
				Sound.class);

		background = new KeyActor();
		backgroundTexture = game.getAssetManager().get("background/backgr3.jpg",
				Texture.class);
		backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		background.setTexture(backgroundTexture);
		// The bottom 80 units belong to the comm bar added later, so the play area starts at y 80.
		background.setSize(w, 640);
		background.setPosition(0, 80);
		mainStage.addActor(background);

		overbackgr = new KeyActor();
		overTexture = game.getAssetManager().get("menu/over.png", Texture.class);
		overTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		overbackgr.setTexture(overTexture);
		overbackgr.setSize(280, 640);
		overbackgr.setPosition(0, 80);
		// A 280-wide panel at 40% opacity behind the column where the animals start.
		overbackgr.addAction(Actions.alpha(0.4f));
		mainStage.addActor(overbackgr);

		atlas = game.getAssetManager().get(
				"1slide/18atlas.atlas");

		stars = game.getAssetManager().get(
				"menu/stars.atlas");

		String[] forceNameAll = new String[] { "b11", "b12", "b13", "b14" };

		forceList = new ArrayList<ForceClass>();
		for (int i = 0; i < forceNameAll.length; i++) {

			syluet = new ForceClass(forceNameAll[i]);

			silhouetteRegion = atlas.findRegion(forceNameAll[i]);
			silhouetteRegion.getTexture().setFilter(TextureFilter.Linear,
					TextureFilter.Linear);

			syluet.setTexture(silhouetteRegion);
			syluet.setSize(syluet.getWidth(), syluet.getHeight());
			syluet.setOriginCenter();

			syluet.setRectangleBoundary();

			// The index order of forceNameAll fixes each silhouette's place on screen. The animal
			// at the same index is the one that matches it.
			if (i == 0)
				syluet.setPosition(370, 150);
			if (i == 1)
				syluet.setPosition(800, 150);

			if (i == 2)
				syluet.setPosition(370, 400);

			if (i == 3)
				syluet.setPosition(800, 400);
			forceList.add(syluet);
			mainStage.addActor(syluet);
		}

		animalNameAll = new String[] { "a11", "a12", "a13", "a14" };

		flaglist = new ArrayList<AnimalClass>();
		animalList = new ArrayList<AnimalClass>();
		for (animalIndex = 0; animalIndex < animalNameAll.length; animalIndex++) {

			// This final local shadows the song field. Each listener below captures its own animal
			// through it.
			final AnimalClass song = new AnimalClass(animalNameAll[animalIndex]);

			animalRegion = atlas.findRegion(animalNameAll[animalIndex]);
			animalRegion.getTexture().setFilter(TextureFilter.Linear,
					TextureFilter.Linear);

			song.setTexture(animalRegion);
			// The actor starts at 1/1.7 of its atlas size, and the scaleTo(1.7f) actions later
			// multiply that back up. For example, a 170-wide region becomes 100 wide here and
			// scales to 170 once dragged.
			song.setSize(song.getWidth() / 1.7f,
					song.getHeight() / 1.7f);
			song.setOriginCenter();
			if (animalIndex == 0)
				song.setPosition(35, 160);
			if (animalIndex == 1)
				song.setPosition(35, 290);

			if (animalIndex == 2)
				song.setPosition(35, 410);

			if (animalIndex == 3)
				song.setPosition(55, 550);
			animalList.add(song);

			song.setRectangleBoundary();

			song.addListener(new InputListener() {

				@Override
				public void touchDragged(InputEvent event, float x, float y,
						int pointer) {
					if (song.dragable == false)

					{
						return;
					}
					// x and y are the touch in the actor's local coordinates, and offsetX/offsetY
					// hold the grab point saved at touch-down. Moving by the difference keeps that
					// point under the finger.
					song.moveBy(x - song.offsetX, y - song.offsetY);
					song.addAction(Actions.scaleTo(1.7f, 1.7f));
					song.toFront();
					// The unscaled bounds are clamped to the screen width, to a floor of y 140 and
					// to a ceiling of h.
					if (song.getX() < 0)
						song.setX(0);
					if (song.getX() + song.getWidth() > w)
						song.setX(w - song.getWidth());

					if (song.getY() < 140)
						song.setY(140);
					if (song.getY() + song.getHeight() > h)
						song.setY(h - song.getHeight());
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {

					overForce = false;
					// Every silhouette is tested. The first one that overlaps and matches finishes
					// the drop through the return below.
					for (ForceClass fc : forceList) {

						if (song.overlaps(fc, false)) {

							overForce = true;
							song.toFront();
							song.addAction(Actions.scaleTo(1.7f, 1.7f));

							// Snap the animal onto its matching silhouette
							if (song.getAnimalIndex() == fc.getForceIndex()) {

								// Both origins were set to the centre, so this lines up the two
								// centres. For example, a silhouette at x 370 that is 200 wide has
								// originX 100; with an animal 100 wide (originX 50), targetX = 100
								// - 50 + 370 = 420, which centres the animal on x 470.
								float targetX = fc.getOriginX()
										- song.getOriginX() + fc.getX();
								float targetY = fc.getOriginY()
										- song.getOriginY() + fc.getY();
								// Turning off dragging makes touchDown return false from now on.
								// This also stops a second touchUp, so each animal is added to
								// flaglist at most once.
								song.dragable = false;
								song.addAction(Actions.moveTo(targetX, targetY,
										0.2f));

								// The voice is picked by the animal's place in animalList.
								if (song == animalList.get(0)) {
									animalvoice1.play(VOLUME);
									song.addAction(Actions.sequence(
											Actions.scaleTo(1.8f, 1.8f,
													0.2f),
											Actions.scaleTo(1.7f, 1.7f,
													0.2f)));
								}
								if (song == animalList.get(1)) {
									animalvoice2.play(VOLUME);
									song.addAction(Actions.sequence(
											Actions.scaleTo(1.8f, 1.8f,
													0.2f),
											Actions.scaleTo(1.7f, 1.7f,
													0.2f)));
								}

								if (song == animalList.get(2)) {
									animalvoice3.play(VOLUME);
									song.addAction(Actions.sequence(
											Actions.scaleTo(1.8f, 1.8f,
													0.2f),
											Actions.scaleTo(1.7f, 1.7f,
													0.2f)));
								}

								if (song == animalList.get(3)) {
									animalvoice4.play(VOLUME);
									song.addAction(Actions.sequence(
											Actions.scaleTo(1.8f, 1.8f,
													0.2f),
											Actions.scaleTo(1.7f, 1.7f,
													0.2f)));
								}
								fc.addAnimal(song);

								flaglist.add(song);

								star = new AnimatedActor();
								String[] starNameAll = new String[] { "0", "1",
										"2", "3", "4", "5", "6", "7", "8", "9",
										"10", "11" };

								frames = new TextureRegion[starNameAll.length];
								// Frames are looked up by the names "0" to "11" in the stars
								// atlas, in order.
								for (int i1 = 0; i1 < starNameAll.length; i1++) {
									frames[i1] = stars.findRegion(starNameAll[i1]);
								}
								framesArray = new Array<TextureRegion>(
										frames);

								animation = new Animation(0.15f,
										framesArray, PlayMode.NORMAL);
								star.setAnimation(animation);
								// Each star position is tied to the grid cell of that animal's
								// silhouette.
								if (song == animalList.get(0))
									star.setPosition(460, 210);
								if (song == animalList.get(1))
									star.setPosition(815, 210);
								if (song == animalList.get(2))
									star.setPosition(460, 450);
								if (song == animalList.get(3))
									star.setPosition(815, 450);
								star.setSize(star.getWidth() * 0.9f,
										star.getHeight() * 0.9f);
								star.setOriginCenter();
								star.setRectangleBoundary();
								// The star is removed once its animation has played through: 12
								// frames at 0.15 s, 1.8 s.
								star.addAction(Actions.sequence(
										Actions.delay(animation.getAnimationDuration()),
										Actions.removeActor(star)));
								mainStage.addActor(star);
								star.toFront();

								song.addAction(Actions.sequence(
										Actions.scaleTo(1.8f, 1.8f,
												0.2f),
										Actions.scaleTo(1.7f, 1.7f,
												0.2f)));
								// Animals are added once each, so this is true exactly once: on
								// the drop that places the last animal.
								if (flaglist.size() == animalNameAll.length) {
									ovazii.play(VOLUME);
								}

								// Returning here skips the send-back and the clamping below, so
								// the moveTo snap is left alone.
								return;
							}

						}

					}
					// An overlap without a match sends the animal back. originalX - offsetX is
					// where the actor stood at touch-down: a touch at stage x 60 with local x 25
					// returns it to x 35. A drop away from every silhouette leaves the animal
					// where it was released, still scaled.
					if (overForce == true) {
						song.addAction(Actions.moveTo(song.originalX
								- song.offsetX,
								song.originalY - song.offsetY, 0.2f));
						song.addAction(Actions.scaleTo(1f, 1f));
					}

					if (song.getX() < 0)
						song.setX(0);
					if (song.getX() + song.getWidth() > w)
						song.setX(w - song.getWidth());

					if (song.getY() < 140)
						song.setY(140);
					if (song.getY() + song.getHeight() > h)
						song.setY(h - song.getHeight());

				}

				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {

					// A placed animal that is tapped replays its voice and pulses.
					if (song.dragable == false) {
						if (song == animalList.get(0)) {
							animalvoice1.play(VOLUME);
							song.addAction(Actions.sequence(Actions.scaleTo(
									1.8f, 1.8f, 0.2f), Actions.scaleTo(
									1.7f, 1.7f, 0.2f)));
						}
						if (song == animalList.get(1)) {
							animalvoice2.play(VOLUME);
							song.addAction(Actions.sequence(Actions.scaleTo(
									1.8f, 1.8f, 0.2f), Actions.scaleTo(
									1.7f, 1.7f, 0.2f)));
						}

						if (song == animalList.get(2)) {
							animalvoice3.play(VOLUME);
							song.addAction(Actions.sequence(Actions.scaleTo(
									1.8f, 1.8f, 0.2f), Actions.scaleTo(
									1.7f, 1.7f, 0.2f)));
						}

						if (song == animalList.get(3)) {
							animalvoice4.play(VOLUME);
							song.addAction(Actions.sequence(Actions.scaleTo(
									1.8f, 1.8f, 0.2f), Actions.scaleTo(
									1.7f, 1.7f, 0.2f)));
						}
					}
					// Returning false means scene2d sends this listener no drag or touchUp for the
					// touch. Returning true below keeps the touch so dragging works.
					if (song.dragable == false) {
						return false;
					} else {
						// These grab offsets and the stage coordinates at touch-down are what
						// touchDragged and the send-back in touchUp rely on.
						song.offsetY = y;
						song.offsetX = x;
						song.originalX = event.getStageX();
						song.originalY = event.getStageY();

						if (song.getX() < 0)
							song.setX(0);
						if (song.getX() + song.getWidth() > w)
							song.setX(w - song.getWidth());

						if (song.getY() < 140)
							song.setY(140);
						if (song.getY() + song.getHeight() > h)
							song.setY(h - song.getHeight());
						return true;
					}

				}

			});

			mainStage.addActor(song);

		}

		drop = game.getAssetManager().get("sounds/balloon1.ogg",
				Sound.class);

		baloonlist = new Array();
		comm = new KeyActor();
		comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
		comm.setSize(w, 80);
		comm.setPosition(0, 0);
		mainStage.addActor(comm);

		backTexture = game.getAssetManager().get("menu/back1.png",
				Texture.class);
		backTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
		back.setSize(80, 80);
		back.setPosition(1100, 630);
		back.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				click.play(VOLUME);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// The voices are stopped before the screen changes so they don't keep playing over
				// the menu.
				ovazii.stop();
				animalvoice1.stop();
				animalvoice2.stop();
				animalvoice3.stop();
				animalvoice4.stop();
				game.setScreen(new MenuMain3(game));
			}
		});
		mainStage.addActor(back);

		nextTexture = game.getAssetManager().get("menu/nextround.png", Texture.class);
		nextTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
		next.setSize(80, 80);
		next.setPosition(1190, 630);
		next.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				click.play(VOLUME);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// The round only moves on while the button reports checked. ImageButton toggles
				// that state itself when it is clicked.
				if (next.isChecked()) {
					ovazii.stop();
					animalvoice1.stop();
					animalvoice2.stop();
					animalvoice3.stop();
					animalvoice4.stop();
					game.setScreen(new Game19(game));
				}
			}
		});
		mainStage.addActor(next);

		game.adsController.showAds(true);

		camera = new OrthographicCamera();
		camera.setToOrtho(false, (h * viewWidth) / viewHeight, h);
		spawnTimer = 0;
		// About one balloon every 0.95 s once the round is complete.
		spawnInterval = 0.95f;

	}

	@Override
	public void update(float delta) {
		// Reachable because show set the BACK key to be caught.
		if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
			ovazii.stop();
			animalvoice1.stop();
			animalvoice2.stop();
			animalvoice3.stop();
			animalvoice4.stop();

			game.setScreen(new MenuMain3(game));
		}

		// Once every animal is placed, spawn poppable balloons
		if (flaglist.size() == animalNameAll.length && baloonlist.size < 21) {

			spawnTimer += delta;
			if (spawnTimer > spawnInterval) {

				// Subtracting instead of resetting to zero keeps the leftover time. A timer at 1.0
				// drops to 0.05, so the spawn rate stays close to the interval even when frame
				// times vary.
				spawnTimer -= spawnInterval;

				final Bubble b = new Bubble(game);

				b.addListener(new InputListener() {

					@Override
					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						// A tap takes the balloon off the stage. It stays in baloonlist.
						b.remove();

						drop.play(VOLUME);
						return true;
					}

				});

				baloonlist.add(b);
				mainStage.addActor(b);

			}

			// Every stage actor is checked, not only balloons. Any actor whose x is beyond w or
			// whose y is beyond h is removed. This only runs while the spawn condition above
			// holds.
			for (Actor actor : mainStage.getActors()) {
				if (actor.getX() > w || actor.getY() > h) {

					actor.remove();

				}
			}
		}
	}

	@Override
	public void dispose() {

		// Tears down the actors built in show, clears the lists and releases the stage.
		background.destroy();
		back.remove();
		for (AnimalClass asong : animalList) {
			asong.destroy();
		}
		animalList.clear();
		for(ForceClass fm:forceList){
			fm.destroy();
		}
		forceList.clear();
		for (AnimalClass asong : flaglist) {
			asong.destroy();
		}
		flaglist.clear();
		// Matches the load call in show. The other assets fetched on this screen are not unloaded
		// here.
		game.getAssetManager().unload("1slide/18atlas.atlas");

		baloonlist.clear();
		mainStage.dispose();

	}

}

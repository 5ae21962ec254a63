/*
 * Runs one drag-and-drop puzzle screen. show() loads an atlas and lays out four silhouettes and
 * four animal pictures, and each animal's listener lets the child drag it onto a silhouette. A
 * drop that overlaps the silhouette with the same index snaps the animal into place, locks it,
 * plays its voice and a star animation, and records it in flaglist; when flaglist holds all four,
 * the ending sound plays. update() then spawns tappable bubbles on a timer and handles the back
 * key, and dispose() destroys the actors and unloads the atlas. show() must run before update(),
 * which reads flaglist and the sounds that show() fetches.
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

public class Game14 extends BaseScreen {

	private final PuzzleGame game;

	public Game14(PuzzleGame game) {
		super(game);
		this.game = game;
		create();
	}

	private AnimatedActor star;

	private ImageButton back;
	private ImageButton next;
	/**
	 * Reused by the silhouette loop in show(), so after that loop it only refers to the last
	 * silhouette built.
	 */
	private ForceClass syluet;

	private TextureAtlas atlas;
	private TextureAtlas stars;
	private OrthographicCamera camera;

	private float spawnTimer;
	private float spawnInterval;

	private Sound drop;
	private Sound click;
	private Sound match, ovazii;

	private Sound animalvoice1, animalvoice2, animalvoice3, animalvoice4;

	private Array baloonlist;

	private TextureRegion silhouetteRegion;
	/**
	 * Silhouettes in creation order; touchUp scans every one of them on each drop.
	 */
	private ArrayList<ForceClass> forceList;

	private TextureRegion animalRegion;
	private ArrayList<AnimalClass> animalList;
	int animalIndex;
	private String[] animalNameAll;
	private ArrayList<AnimalClass> soundList;

	private AnimalClass song;

	/**
	 * Animals already snapped into place. Its size reaching animalNameAll.length marks the puzzle
	 * as solved, both for the ending sound and for bubble spawning in update().
	 */
	private ArrayList<AnimalClass> flaglist;

	private Animation animation;
	private TextureRegion[] frames;
	private TextureRegion[] frames0;

	private Array<TextureRegion> framesArray;

	private ArrayList<AnimatedActor> starList;

	private TextureRegion thirdRegion;

	private KeyActor background, comm,overbackgr;
	private Texture backgroundTexture,overTexture;

	private Texture backTexture, nextTexture;

	/**
	 * Reset on each drop in touchUp. It is true when the animal overlapped some silhouette, and
	 * without a match that sends the animal back to where the drag began.
	 */
	boolean overForce;

	public ImageButton volume;

	/**
	 * Passed to every play() call in this screen; libGDX takes volume in the 0 to 1 range, so 1.0
	 * is full volume.
	 */
	float VOLUME = 1.0f;


	public void show() {


		// finishLoading() blocks until the atlas is ready. The sounds and textures fetched with
		// get() below are not queued here, so they must already be loaded in this AssetManager, or
		// get() throws.
		this.game.getAssetManager().load("1slide/14atlas.atlas", TextureAtlas.class);
		this.game.getAssetManager().finishLoading();

		// The viewport is h units tall and as wide as the viewWidth:viewHeight ratio allows, so
		// the fixed coordinates used below keep their layout on any screen shape.
		mainStage = new  Stage(new FitViewport(h * viewWidth / viewHeight, h));

		Gdx.input.setInputProcessor(mainStage);
		// Catching BACK keeps the Android back key from closing the app, so update() can poll it
		// and return to the menu instead.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);


		click = this.game.getAssetManager().get("sounds/click.ogg");
		match = this.game.getAssetManager().get("sounds/clickd.ogg");
		ovazii = this.game.getAssetManager().get("sounds/ending.ogg");
		animalvoice1 = this.game.getAssetManager().get("sounds/zebra.ogg");
		animalvoice2 = this.game.getAssetManager().get("sounds/leopard.ogg");
		animalvoice3 = this.game.getAssetManager().get("sounds/borodavochnik.ogg");
		animalvoice4 = this.game.getAssetManager().get("sounds/hippo.ogg");

		background = new KeyActor();
		backgroundTexture = this.game.getAssetManager().get("background/backgr3.jpg");
		backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		background.setTexture(backgroundTexture);
		background.setSize(w, 640);
		background.setPosition(0, 80);

		mainStage.addActor(background);

		overbackgr = new KeyActor();
		overTexture = this.game.getAssetManager().get("menu/over.png");
		overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		overbackgr.setTexture(overTexture);
		overbackgr.setSize(280, 640);
		overbackgr.setPosition(0, 80);
		// A 40 percent opaque strip over the left 280 units, behind the starting column of
		// animals.
		overbackgr.addAction(Actions.alpha(0.4f));

		mainStage.addActor(overbackgr);

		atlas = this.game.getAssetManager().get("1slide/14atlas.atlas");

		stars = this.game.getAssetManager().get("menu/stars.atlas");

		String[] silhouetteNames = {"b11", "b12", "b13", "b14"};

		forceList = new ArrayList<ForceClass>();

		for (int i = 0; i < silhouetteNames.length; i++) {

			syluet = new ForceClass(silhouetteNames[i]);

			silhouetteRegion = atlas.findRegion(silhouetteNames[i]);

			silhouetteRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			syluet.setTexture(silhouetteRegion);
			syluet.setSize(syluet.getWidth(),syluet.getHeight());
			// A centred origin makes later scaling grow about the middle and feeds the snap
			// arithmetic in touchUp.
			syluet.setOriginCenter();


			syluet.setRectangleBoundary();

			// Silhouettes form a 2x2 grid at x 370 or 800 and y 150 or 400. Their order must match
			// the animal order, since a drop counts as correct only when the indices are equal.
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



		animalNameAll = new String[]{"a11", "a12", "a13", "a14"};

		flaglist = new ArrayList<AnimalClass>();

		animalList = new ArrayList<AnimalClass>();
		animalIndex = 0;

		while (animalIndex < animalNameAll.length) {

			AnimalClass animal = new AnimalClass(animalNameAll[animalIndex]);
			animalRegion = atlas.findRegion(animalNameAll[animalIndex]);
			animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			animal.setTexture(animalRegion);
			// Animals are drawn at 1/1.7 of their region size, and the scaleTo(1.7) actions bring
			// them back to about full size while held or placed.
			animal.setSize(animal.getWidth()/1.7f,animal.getHeight()/1.7f);
			animal.setOriginCenter();

			// Starting positions form a column at the left edge, under the translucent strip.
			if (animalIndex == 0) {
				animal.setPosition(75, 150);
			}
			if (animalIndex == 1) {
				animal.setPosition(35, 270);
			}
			if (animalIndex == 2) {
				animal.setPosition(35, 420);
			}
			if (animalIndex == 3) {
				animal.setPosition(35, 550);
			}

			animalList.add(animal);
			animal.setRectangleBoundary();

			animal.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

					// A tap on an animal that can no longer be dragged plays its voice with a
					// short pulse.
					if (!animal.dragable) {

						if (animal == animalList.get(0)) {
							animalvoice1.play(VOLUME);
							animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),Actions.scaleTo(1.7f, 1.7f, 0.2f)));
						}
						if (animal == animalList.get(1)) {
							animalvoice2.play(VOLUME);
							animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),Actions.scaleTo(1.7f, 1.7f, 0.2f)));
						}
						if (animal == animalList.get(2)) {
							animalvoice3.play(VOLUME);
							animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),Actions.scaleTo(1.7f, 1.7f, 0.2f)));
						}
						if (animal == animalList.get(3)) {
							animalvoice4.play(VOLUME);
							animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),Actions.scaleTo(1.7f, 1.7f, 0.2f)));
						}
					}

					// Returning false leaves the touch unclaimed, so touchDragged and touchUp
					// never fire for a locked animal.
					if (!animal.dragable) {
						return false;
					}

					// Stores the grab point in the actor's own coordinates and in stage
					// coordinates; touchDragged and the return move in touchUp both depend on
					// these values.
					animal.offsetY = y;
					animal.offsetX = x;
					animal.originalX = event.getStageX();
					animal.originalY = event.getStageY();

					// Clamps keep the animal inside the stage width, above y 140 and below the top
					// edge h.
					if (animal.getX() < 0)
						animal.setX(0);
					if (animal.getX() + animal.getWidth() > w)
						animal.setX(w - animal.getWidth());
					if (animal.getY() < 140)
						animal.setY(140);
					if (animal.getY() + animal.getHeight() > h)
						animal.setY(h - animal.getHeight());

					return true;
				}

				public void touchDragged(InputEvent event, float x, float y, int pointer) {

					if (!animal.dragable) return;

					// Moving by the difference from the grab point keeps the finger on the same
					// spot of the picture. For example, grabbed at local (20, 30) and dragged to
					// local (25, 28), the animal moves by (5, -2).
					animal.moveBy(x - animal.offsetX, y - animal.offsetY);
					animal.addAction(Actions.scaleTo(1.7f, 1.7f));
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


				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {


					overForce = false;

					// Scans all silhouettes, and the first one that both overlaps and has the same
					// index wins. An overlap with a wrong silhouette only sets overForce.
					for (ForceClass forcesyluet : forceList) {

						if (animal.overlaps(forcesyluet,false)) {

							overForce = true;

							animal.toFront();
							animal.addAction(Actions.scaleTo(1.7f, 1.7f));

							if (animal.getAnimalIndex() == forcesyluet.getForceIndex()) {

								// Aligns the two centres. For example, with a silhouette at x 370
								// with origin 100 and an animal with origin 60, moveX = 100 - 60 +
								// 370 = 410, which puts the animal's centre at 470, the
								// silhouette's centre.
								float moveX = forcesyluet.getOriginX() - animal.getOriginX() + forcesyluet.getX();
								float moveY = forcesyluet.getOriginY() - animal.getOriginY() + forcesyluet.getY();

								// Locks the animal, so later touches only replay its voice.
								animal.dragable = false;

								animal.addAction(Actions.moveTo(moveX, moveY, 0.2f));

								if (animal == animalList.get(0)) {
									animalvoice1.play(VOLUME);
									animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),Actions.scaleTo(1.7f, 1.7f, 0.2f)));
								}
								if (animal == animalList.get(1)) {
									animalvoice2.play(VOLUME);
									animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),Actions.scaleTo(1.7f, 1.7f, 0.2f)));
								}
								if (animal == animalList.get(2)) {
									animalvoice3.play(VOLUME);
									animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),Actions.scaleTo(1.7f, 1.7f, 0.2f)));
								}
								if (animal == animalList.get(3)) {
									animalvoice4.play(VOLUME);
									animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),Actions.scaleTo(1.7f, 1.7f, 0.2f)));
								}

								forcesyluet.addAnimal(animal);
								flaglist.add(animal);

								// A fresh star actor and animation from the twelve atlas frames
								// are built for each correct drop.
								star = new AnimatedActor();
								String[] starNames = {"0", "1", "2", "3", "4", "5", "6", "7","8", "9","10","11"};
								frames = new TextureRegion[starNames.length];
								for (int i = 0; i < frames.length; i++){

									frames[i] = stars.findRegion(starNames[i]);
								}

								framesArray = new Array<TextureRegion>(frames);

								animation = new Animation(0.15f, framesArray, Animation.PlayMode.NORMAL);
								star.setAnimation(animation);
								// Each star sits at a fixed spot on the matching silhouette's grid
								// cell.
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

								star.setSize(star.getWidth()*0.9f, star.getHeight()*0.9f);

								star.setOriginCenter();
								star.setRectangleBoundary();
								// The star is removed once its animation has played through: 12
								// frames at 0.15 s, 1.8 s.
								star.addAction(Actions.sequence(Actions.delay(animation.getAnimationDuration()), Actions.removeActor(star)));
								mainStage.addActor(star);
								star.toFront();

								animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),Actions.scaleTo(1.7f, 1.7f, 0.2f)));


								// flaglist only grows on a correct drop, and a placed animal
								// cannot be dropped again, so this fires once, on the fourth
								// match.
								if (flaglist.size() == animalNameAll.length) {
									ovazii.play(VOLUME);
								}

								// Returning here skips the send-back and the edge clamps, which
								// would fight the snap move.
								return;
							}
						}

					}

					// Subtracting the local grab offset from the stage grab point gives the
					// actor's position when the drag began, so a wrong drop slides back there and
					// shrinks to scale 1.
					if (overForce) {

						animal.addAction(Actions.moveTo(animal.originalX - animal.offsetX, animal.originalY - animal.offsetY, 0.2f));
						animal.addAction(Actions.scaleTo(1.0f, 1.0f));

					}


					// A drop that overlapped no silhouette leaves the animal where it was
					// released, kept inside the same bounds as during the drag.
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


		drop = this.game.getAssetManager().get("sounds/balloon1.ogg");

		baloonlist = new Array();

		comm = new KeyActor();
		comm.setTexture((Texture) this.game.getAssetManager().get("menu/comm.jpg"));
		comm.setSize(w, 80);
		comm.setPosition(0, 0);
		mainStage.addActor(comm);

		backTexture = this.game.getAssetManager().get("menu/back1.png");
		backTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
		back.setSize(80, 80);
		back.setPosition(1100, 630);
		back.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				click.play(VOLUME);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				// Stops any still-playing voices and ending sound before the screen changes, so
				// they don't carry into the menu.
				ovazii.stop();

				animalvoice1.stop();
				animalvoice2.stop();
				animalvoice3.stop();
				animalvoice4.stop();


				game.setScreen(new MenuMain3(game));
			}
		});
		mainStage.addActor(back);


		nextTexture = this.game.getAssetManager().get("menu/nextround.png");
		nextTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
		next.setSize(80, 80);
		next.setPosition(1190, 630);
		next.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				click.play(VOLUME);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// The screen only changes while the button reports itself checked, a state that
				// libGDX's Button toggles on each click.
				if(next.isChecked()){

					ovazii.stop();

					animalvoice1.stop();
					animalvoice2.stop();
					animalvoice3.stop();
					animalvoice4.stop();


					game.setScreen(new Game15(game));
				}
			}
		});
		mainStage.addActor(next);


		game.adsController.showAds(true);

		camera = new OrthographicCamera();

		// Matches the stage viewport's width and height.
		camera.setToOrtho(false, h * viewWidth / viewHeight, h);

		spawnTimer = 0;

		// Seconds between bubble spawns once the puzzle is solved.
		spawnInterval = 0.95f;

	}

	public void update(float dt) {

		if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {

			ovazii.stop();

			animalvoice1.stop();
			animalvoice2.stop();
			animalvoice3.stop();
			animalvoice4.stop();


			game.setScreen(new MenuMain3(game));

		}

		// once every animal is placed, keep spawning bubbles up to a cap
		if (flaglist.size() == animalNameAll.length && baloonlist.size < 21) {

			// Accumulates frame time only while the solved condition above holds.
			spawnTimer += dt;
			if (spawnTimer > spawnInterval) {

				// Subtracting the interval instead of zeroing keeps the leftover time. For
				// example, 0.96 becomes 0.01, so spawns stay on a 0.95 s rhythm.
				spawnTimer -= spawnInterval;

				final Bubble bubble = new Bubble(game);

				bubble.addListener(new InputListener() {
					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

						// A tapped bubble leaves the stage and plays the pop sound.
						bubble.remove();
						drop.play(VOLUME);
						return true;
					}
				});
				// baloonlist gains an entry for every bubble spawned, and popping a bubble does
				// not take it out, so the cap of 21 limits spawns in total rather than bubbles on
				// screen.
				baloonlist.add(bubble);
				mainStage.addActor(bubble);

			}

			// Any actor on the stage, not only bubbles, is removed once its x passes w or its y
			// passes h.
			for (Actor actor : mainStage.getActors()) {

				if (actor.getX() > w || actor.getY() > h) {
					actor.remove();
				}

			}

		}

	}


	public void dispose() {

		background.destroy();
		back.remove();

		// Destroys the animal and silhouette actors and clears the lists that hold them.
		for (AnimalClass animal : animalList) {

			animal.destroy();

		}
		animalList.clear();
		for (ForceClass forcesyluet : forceList) {

			forcesyluet.destroy();

		}
		forceList.clear();
		for (AnimalClass animal : flaglist) {

			animal.destroy();

		}
		flaglist.clear();

		// The atlas was loaded through the AssetManager, so it is unloaded there.
		game.getAssetManager().unload("1slide/14atlas.atlas");

		baloonlist.clear();

		// Disposing the stage last releases its batch once the actors are gone.
		mainStage.dispose();
	}

}

/*
 * A drag-and-drop puzzle screen: four animal pictures sit in a translucent column on the left, and
 * four silhouettes sit in a 2×2 grid. A correct drop snaps the animal onto its silhouette, plays
 * its voice and a one-shot star animation, and locks it. show builds all actors and their
 * listeners, and loads its atlas synchronously. update handles the hardware back key and, once all
 * four animals are placed, spawns up to 21 tappable bubbles and drops actors that leave the
 * screen. dispose destroys the actors and unloads the atlas that show loaded.
 */
package com.welremex.puzzlesforkidsanimals;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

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
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.ArrayList;

public class Game22 extends BaseScreen {
	private final PuzzleGame game;
	private Texture backgroundTexture;

	private KeyActor background, comm;
	private KeyActor overbackgr;
	private Texture overTexture;



	private Animation<TextureRegion> animation;

	private TextureRegion[] frames, frames0;

	private Array<TextureRegion> framesArray;
	private Sound drop;
	/**
	 * Seconds gathered toward the next bubble spawn; it only advances after every animal is
	 * placed.
	 */
	private float spawnTimer;
	private float spawnInterval;
	/**
	 * Holds every bubble ever spawned. A tapped bubble leaves the stage but stays here, so the
	 * size caps the total spawned, not the number on screen.
	 */
	private Array  baloonlist;

	private Sound click, match;
	private Sound animalvoice1,animalvoice2,animalvoice3,animalvoice4,ovazii;


	private TextureAtlas atlas, stars;


	private TextureRegion animalRegion, silhouetteRegion,spareRegion;
	private String[] animalNameAll;
	private ForceClass syluet;
	private ArrayList<ForceClass> forceList;
	int animalIndex;
	/**
	 * Set in touchUp when the dropped animal overlaps any silhouette; it decides whether a wrong
	 * drop is sent back.
	 */
	boolean overForce;
	/**
	 * flaglist gets each correctly placed animal once, because a locked animal no longer receives
	 * drag or up events; reaching four entries triggers the ending sound and the bubbles.
	 */
	private ArrayList<AnimalClass> animalList, flaglist, soundList;
	private AnimalClass song;
	private ArrayList<AnimatedActor> starList;
	private AnimatedActor star;

	private Texture nextButtonTexture, backButtonTexture;
	private ImageButton next, back;

	/**
	 * Volume passed to every play call on this screen.
	 */
	float VOLUME=1f;

	private OrthographicCamera camera; 
	public ImageButton volume;
	public Game22(PuzzleGame game) {
		super(game);
		this.game = game;
		create();
	}

	public void show() {
		// finishLoading blocks until the atlas is ready, so findRegion below can use it; assets
		// fetched with get must already be loaded, because get does not load them.
		game.getAssetManager().load("1slide/22atlas.atlas", TextureAtlas.class);
		game.getAssetManager().finishLoading();

		// The width keeps the viewWidth:viewHeight ratio at height h; for example, 16:9 with h =
		// 720 gives 1280.
		mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
		Gdx.input.setInputProcessor(mainStage);

		// Catching BACK stops the system from acting on it, so update can poll the key and return
		// to the menu.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);

		click = game.getAssetManager().get("sounds/click.ogg");
		match = game.getAssetManager().get("sounds/clickd.ogg");
		ovazii = game.getAssetManager().get("sounds/ending.ogg");

		animalvoice1 = game.getAssetManager().get("sounds/akula.ogg");
		animalvoice2 = game.getAssetManager().get("sounds/sobaka.ogg");
		animalvoice3 = game.getAssetManager().get("sounds/kenguru.ogg");
		animalvoice4 = game.getAssetManager().get("sounds/korova.ogg");

		background = new KeyActor();
		backgroundTexture = game.getAssetManager().get("background/backgr2.jpg");
		backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		background.setTexture(backgroundTexture);
		background.setSize(w, 640);
		background.setPosition(0, 80);	
		mainStage.addActor(background);

		overbackgr = new KeyActor();
		overTexture = game.getAssetManager().get("menu/over.png");
		overTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		overbackgr.setTexture(overTexture);
		overbackgr.setSize(280, 640);
		overbackgr.setPosition(0, 80);
		// Makes the panel 40% opaque behind the animal column, which spans x 0–280.
		overbackgr.addAction(alpha(0.4f));
		mainStage.addActor(overbackgr);

		atlas = game.getAssetManager().get("1slide/22atlas.atlas");
		stars = game.getAssetManager().get("menu/stars.atlas");

		// silhouettes the animals are dropped onto
		String[] forceNameAll;
		// A drop is correct when the animal's getAnimalIndex equals the silhouette's
		// getForceIndex; both objects are built from these name strings, and a1x pairs with b1x at
		// the same array index.
		forceNameAll=new String[]{"b11", "b12","b13","b14"};
		forceList = new ArrayList<ForceClass>();
		for (int i = 0; i < forceNameAll.length; i++) {
			syluet = new ForceClass(forceNameAll[i]);
			silhouetteRegion =  atlas.findRegion(forceNameAll[i]);
			silhouetteRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			syluet.setTexture(silhouetteRegion);
			syluet.setSize(syluet.getWidth(), syluet.getHeight());
			syluet.setOriginCenter(); 
			syluet.setRectangleBoundary();
			// Places the silhouettes in a 2×2 grid: x 370 or 800, y 150 or 400.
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

		animalNameAll = new String[] {"a11","a12","a13","a14"};

		flaglist = new ArrayList<AnimalClass>();
		animalList = new ArrayList<AnimalClass>();
		animalIndex=0;
		while (animalIndex < animalNameAll.length) {
			AnimalClass animal = new AnimalClass(animalNameAll[animalIndex]);
			animalRegion =  atlas.findRegion(animalNameAll[animalIndex]);
			animalRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			animal.setTexture(animalRegion);
			// The actor's size is 1/1.7 of the region, and scaleTo(1.7) later brings the drawn
			// image back to full size; for example, a 170-wide region gets width 100 and is drawn
			// 170 wide at scale 1.7.
			animal.setSize(animal.getWidth()/1.7f, animal.getHeight()/1.7f);
			animal.setOriginCenter(); 

			if (animalIndex == 0)
				animal.setPosition(35, 160);
			if (animalIndex == 1)
				animal.setPosition(35, 270);
			if (animalIndex == 2)
				animal.setPosition(45, 400);
			if (animalIndex == 3)
				animal.setPosition(35, 540);

			animalList.add(animal);
			animal.setRectangleBoundary();

			// touchDown on a locked animal plays its voice and a pulse, then returns false, so no
			// drag or up events follow. On a free animal it records the grab point and returns
			// true, so it receives them.
			animal.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float posX, float posY, int pointer, int button) {
					// a placed animal only plays its voice when touched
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
					if (!animal.dragable) return false;

					// offsetX/Y are the grab point in the animal's local coordinates, and
					// originalX/Y are the touch in stage coordinates; touchUp subtracts one from
					// the other to recover the start position.
					animal.offsetY = posY;
					animal.offsetX = posX;
					animal.originalX = event.getStageX();
					animal.originalY = event.getStageY();

					// Keeps the animal within x 0 to w − width and y 140 to h − height; 140 keeps
					// it clear of the 80-high bottom bar.
					if (animal.getX() < 0) {
						animal.setX(0);
					}
					if (animal.getX() + animal.getWidth() > w) {
						animal.setX(w - animal.getWidth());
					}

					if (animal.getY() < 140)
						animal.setY(140);
					if (animal.getY() + animal.getHeight() > h) {
						animal.setY(h - animal.getHeight());
					}
					return true;
				}

				public void touchDragged(InputEvent event, float x, float y, int pointer) {
					if (!animal.dragable) return;
					// Moving by the gap between the current local point and the grab point keeps
					// that point under the finger; for example, grabbed at (20,30) and now at
					// (25,28), the move is (5,−2).
					animal.moveBy(x - animal.offsetX, y - animal.offsetY);
					// Enlarges the animal to full size instantly while it is dragged, and toFront
					// draws it above the silhouettes and the other animals.
					animal.addAction(scaleTo(1.7f, 1.7f));
					animal.toFront();

					if (animal.getX() < 0) {
						animal.setX(0);
					}
					if (animal.getX() + animal.getWidth() > w) {
						animal.setX(w - animal.getWidth());
					}

					if (animal.getY() < 140)
						animal.setY(140);
					if (animal.getY() + animal.getHeight() > h) {
						animal.setY(h - animal.getHeight());
					}
				}

				public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
					// Reset on each drop so a previous drop's result does not send this animal
					// back.
					overForce = false;
					for (ForceClass fc : forceList) {
						if (animal.overlaps(fc, false)) {
							overForce = true;
							animal.toFront();
							animal.addAction(scaleTo(1.7f, 1.7f));
							if (animal.getAnimalIndex() == fc.getForceIndex()) {
								// With both origins centered, this lines the centers up; for
								// example, a silhouette at (370,150) with origin (100,80) and an
								// animal origin (60,50) give (410,180).
								float destinationX = fc.getOriginX() - animal.getOriginX() + fc.getX();
								float destinationY = fc.getOriginY() - animal.getOriginY() + fc.getY();
								// Clearing dragable locks the animal, so later touches only replay
								// its voice.
								animal.dragable = false;
								animal.addAction(moveTo(destinationX, destinationY,0.2f));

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
								// star animation over the matched silhouette
								star = new AnimatedActor();
								String[] starNameAll;
								starNameAll=new String[]{"0", "1","2","3","4","5","6","7","8","9","10","11"};
								// Builds twelve frames, regions "0" to "11" from the stars atlas,
								// in order.
								frames = new TextureRegion[starNameAll.length];
								for (int i = 0; i < starNameAll.length; i++)
									frames[i] = stars.findRegion(starNameAll[i]);
								framesArray = new Array<TextureRegion>(frames);
								// Each frame lasts 0.15 s, and NORMAL mode plays the sequence once
								// without looping.
								animation = new Animation<TextureRegion>(0.15f, framesArray, PlayMode.NORMAL);
								star.setAnimation(animation); 

								// Chooses the star position by the animal's list index, so it
								// lands near that animal's own silhouette.
								if (animal == animalList.get(0))   star.setPosition(460, 210);
								if (animal == animalList.get(1))  star.setPosition(815, 210);
								if (animal == animalList.get(2))  star.setPosition(460, 450);
								if (animal == animalList.get(3))  star.setPosition(815, 450);
								star.setSize(star.getWidth()*0.9f, star.getHeight()*0.9f);
								star.setOriginCenter();
								star.setRectangleBoundary();
								// The star is removed once its animation has played through: 12
								// frames at 0.15 s, 1.8 s.
								star.addAction(sequence(delay(animation.getAnimationDuration()), removeActor(star)));

								mainStage.addActor(star);
								star.toFront();
								animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));									
								// The fourth correct placement plays the ending sound; from then
								// on, update starts spawning bubbles.
								if (flaglist.size() == animalNameAll.length) {
									ovazii.play(VOLUME); 
								}
								// Stops at the first matching silhouette, so the send-back and
								// clamping code below is skipped.
								return;
							}
						}
					}
					// dropped on a wrong silhouette: send it back
					if (overForce){
						// Returns the animal to where it was at touch-down and drops it to scale
						// 1, its small column size. A drop that misses every silhouette leaves it
						// where released, still at scale 1.7.
						animal.addAction(moveTo(animal.originalX - animal.offsetX, animal.originalY - animal.offsetY,0.2f));
						animal.addAction(scaleTo(1.0f, 1.0f));
					}

					// Clamps again so a drop, whatever its outcome, never leaves the animal
					// outside the play area.
					if (animal.getX() < 0) {
						animal.setX(0);
					}
					if (animal.getX() + animal.getWidth() > w) {
						animal.setX(w - animal.getWidth());
					}
					if (animal.getY() < 140)
						animal.setY(140);
					if (animal.getY() + animal.getHeight() > h) {
						animal.setY(h - animal.getHeight());
					}
				}
			});

			mainStage.addActor(animal);
			animalIndex++;
		}


		drop = game.getAssetManager().get("sounds/balloon1.ogg");

		baloonlist = new  Array();

		comm = new KeyActor(); 
		comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
		// An 80-high bar along the bottom, under the background, which starts at y 80.
		comm.setSize(w, 80);
		comm.setPosition(0, 0);
		mainStage.addActor(comm);


		backButtonTexture = game.getAssetManager().get("menu/back1.png");
		backButtonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backButtonTexture)));
		back.setSize(80, 80);
		back.setPosition(1100, 630);  
		back.addListener(new InputListener() {
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				// Stops any sound still playing before leaving, so it does not carry over into the
				// menu.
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

		nextButtonTexture = game.getAssetManager().get("menu/nextround.png");
		nextButtonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextButtonTexture)));
		next.setSize(80, 80);
		next.setPosition(1190, 630);  
		next.addListener(new InputListener() {
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				// Moves on only when the button reports checked; a Button toggles its checked
				// state on each click.
				if (next.isChecked()){
					ovazii.stop();
					animalvoice1.stop(); 
					animalvoice2.stop(); 
					animalvoice3.stop(); 
					animalvoice4.stop(); 
					game.setScreen(new Game23(game));	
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

		// spawnTimer starts at zero and only runs from the last match on, so the first bubble
		// appears one interval after it.
		spawnTimer = 0;
		spawnInterval = 0.95f;
	}

	@Override
	public void update(float delta) {
		// The hardware back key does the same as the back button: it stops the sounds and opens
		// the menu.
		if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
			ovazii.stop();
			animalvoice1.stop(); 
			animalvoice2.stop(); 
			animalvoice3.stop(); 
			animalvoice4.stop(); 

			game.setScreen(new MenuMain4(game));
		}  

		// once every animal is placed, spawn up to 21 bubbles
		if (flaglist.size() == animalNameAll.length && baloonlist.size<21) {
			spawnTimer += delta;
			if (spawnTimer > spawnInterval){
				// Subtracting rather than zeroing keeps leftover time; for example, two 0.5 s
				// frames give 1.0, which is more than 0.95, so a bubble spawns and 0.05 carries
				// over.
				spawnTimer -= spawnInterval;
				final Bubble b = new Bubble(game);
				b.addListener(new InputListener() {
					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						// A tap removes the bubble from the stage only, so it still counts toward
						// the 21 in baloonlist.
						b.remove();   	   
						drop.play(VOLUME);
						return true;
					}
				});		
				baloonlist.add(b);
				mainStage.addActor(b);
			}

			// remove actors that have left the screen
			for (Actor actor : mainStage.getActors()) {
				if (actor.getX()>w||actor.getY()>h) {
					actor.remove();
				}
			} 
		}
	}


	/**
	 * Destroys the actors built in show, unloads the atlas loaded there, and disposes the stage,
	 * which releases its batch.
	 */
	public void dispose() {
		background.destroy();
		back.remove();

		for (AnimalClass ac: animalList) {
			ac.destroy();
		}
		animalList.clear();
		for (ForceClass fc: forceList) {
			fc.destroy();
		}
		forceList.clear();
		for (AnimalClass ac: flaglist) {
			ac.destroy();
		}
		flaglist.clear();

		game.getAssetManager().unload("1slide/22atlas.atlas");

		baloonlist.clear();
		mainStage.dispose();
	}





}

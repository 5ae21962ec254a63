/*
 * Runs one round of a drag-and-drop matching puzzle in which four animal pictures on the left are
 * dragged onto four silhouettes. A drop on an overlapping silhouette whose index matches the
 * animal's index snaps the animal into place, plays its voice and shows a star animation that
 * plays once. Matched animals collect in flaglist. When its size reaches the number of animal
 * names, the ending sound plays and update starts spawning bubbles that pop on touch, at a fixed
 * interval. show must run before update or dispose, because it builds the stage, lists and sounds
 * they use.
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

/**
 * Uses mainStage, w, h, viewWidth and viewHeight without declaring them, so they are inherited
 * through BaseScreen.
 */
public class Game17 extends BaseScreen {
	private KeyActor background, comm, overbackgr;
	private Sound ovazii, drop, click, match, animalvoice4, animalvoice3, animalvoice2, animalvoice1;
	private float spawnInterval, spawnTimer;
	private AnimatedActor star;
	/**
	 * flaglist receives each animal as it is snapped onto its silhouette; comparing its size with
	 * animalNameAll.length is the completion test shared by touchUp and update.
	 */
	private ArrayList<AnimalClass> soundList, flaglist;
	private AnimalClass song;
	private ImageButton back, next;
	private Texture backgroundTexture, backTexture, overTexture, nextTexture;
	private TextureRegion animalRegion, silhouetteRegion, spareRegion;
	private TextureAtlas atlas, stars;
	private ForceClass syluet;
	private Array baloonlist;
	private ArrayList<AnimatedActor> starList;
	public ImageButton volume;
	/**
	 * Passed to every play call on this screen, so it scales all of its sounds together; libGDX
	 * expects 0 to 1.
	 */
	float VOLUME = 1.f;
	private ArrayList<AnimalClass> animalList;
	private String[] animalNameAll;
	int animalIndex;
	private ArrayList<ForceClass> forceList;
	private Animation animation;
	private TextureRegion[] frames, frames0;
	private Array<TextureRegion> framesArray;
	private OrthographicCamera camera;
	private final PuzzleGame game;
	/**
	 * Set by touchUp to true when the dropped animal overlapped at least one silhouette; it
	 * decides whether a non-matching drop is sent back.
	 */
	boolean overForce;

	public Game17(PuzzleGame game) {
		super(game);
		this.game = game;create();
	}

	public void show() {
		// finishLoading blocks until the atlas is ready, so the findRegion calls below can run;
		// the other assets fetched with get are not queued here, and AssetManager.get throws for
		// anything not already loaded.
		game.getAssetManager().load("1slide/17atlas.atlas", TextureAtlas.class);
		game.getAssetManager().finishLoading();
		// Height is h, and width is h scaled by viewWidth/viewHeight to keep the aspect ratio,
		// e.g. h 720 at 16:9 gives width 1280.
		mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
		Gdx.input.setInputProcessor(mainStage);
		// Catches the Android back key so it reaches update, which leaves to the menu, instead of
		// closing the app.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);

		click = game.getAssetManager().get("sounds/click.ogg");
		match = game.getAssetManager().get("sounds/clickd.ogg");
		ovazii = game.getAssetManager().get("sounds/ending.ogg");
		animalvoice1 = game.getAssetManager().get("sounds/kasatka.ogg");
		animalvoice2 = game.getAssetManager().get("sounds/lygushka.ogg");
		animalvoice3 = game.getAssetManager().get("sounds/iguana.ogg");
		animalvoice4 = game.getAssetManager().get("sounds/popugai.ogg");

		background = new KeyActor();
		backgroundTexture = game.getAssetManager().get("background/backgr2.jpg"); backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// Starts at y 80 so it sits above the 80-pixel bar that comm draws at y 0.
		background.setTexture(backgroundTexture); background.setSize(w, 640); background.setPosition(0, 80);
		mainStage.addActor(background);

		overbackgr = new KeyActor();
		overTexture = game.getAssetManager().get("menu/over.png");overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		overbackgr.setTexture(overTexture); overbackgr.setSize(280, 640); overbackgr.setPosition(0, 80);
		// The left panel behind the starting animals is drawn at 40 percent opacity.
		overbackgr.addAction(Actions.alpha(0.4f));
		mainStage.addActor(overbackgr);

		atlas = game.getAssetManager().get("1slide/17atlas.atlas");
		stars = game.getAssetManager().get("menu/stars.atlas");																			//Атлас анимации звёзд
		String[] syluetsAll = {"b11","b12","b13","b14"};	//Массив картинок силуетов
		forceList = new ArrayList<>();
		// Silhouettes form a 2x2 grid: i 0 and 1 on the row at y 150, i 2 and 3 on the row at y
		// 400, at x 370 or 800.
		for(int i=0;i<syluetsAll.length;i++) {
			syluet = new ForceClass(syluetsAll[i]);
			silhouetteRegion = atlas.findRegion(syluetsAll[i]);silhouetteRegion.getTexture().
					setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			syluet.setTexture(silhouetteRegion);syluet.setSize(syluet.getWidth(), syluet.getHeight());
			syluet.setOriginCenter();
			// The boundary is built after the texture and size are set, and touchUp uses it
			// through overlaps.
			syluet.setRectangleBoundary();
			if (i==0) {syluet.setPosition(370, 150);}
			if (i==1) {syluet.setPosition(800, 150);}
			if (i==2) {syluet.setPosition(370, 400);}
			if (i==3) {syluet.setPosition(800, 400);}
			forceList.add(syluet);
			mainStage.addActor(syluet);
		}
		animalNameAll = new String[]{"a11","a12","a13","a14"};				//Массив картинок животных
		flaglist = new ArrayList<>();
		animalList = new ArrayList<>();
		animalIndex = 0;
		// Animals are built in the same order as the silhouettes; list position later chooses each
		// animal's voice and star position.
		while(animalIndex<animalNameAll.length){
			AnimalClass animal = new AnimalClass(animalNameAll[animalIndex]);
			animalRegion = atlas.findRegion(animalNameAll[animalIndex]);
			animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			// Halves by 1.7, e.g. a 170-pixel-wide region gets width 100; the scaleTo 1.7 actions
			// below multiply that by 1.7.
			animal.setTexture(animalRegion);animal.setSize(animal.getWidth() / 1.7f, animal.getHeight() / 1.7f);
			animal.setOriginCenter();
			if (animalIndex==0) {animal.setPosition(35, 160);}
			if (animalIndex==1) {animal.setPosition(35, 270);}
			if (animalIndex==2) {animal.setPosition(35, 430);}
			if (animalIndex==3) {animal.setPosition(65, 560);}
			animalList.add(animal);
			animal.setRectangleBoundary();
			animal.addListener(new InputListener() {
				@Override																	// Захват и смещение на величину сдвига
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// An animal with dragable false, as set after a match, only plays its voice
					// and pulses to 1.8 and back to 1.7. Returning false then means no drag or
					// touchUp follows.
					if(!animal.dragable){
						if(animal==animalList.get(0)) {
							animalvoice1.play(VOLUME);
							animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2F), Actions.scaleTo(1.7f, 1.7f, 0.2F)));}
						if(animal==animalList.get(1)) {
							animalvoice2.play(VOLUME);
							animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2F), Actions.scaleTo(1.7f, 1.7f, 0.2F)));}
						if(animal==animalList.get(2)) {
							animalvoice3.play(VOLUME);
							animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2F), Actions.scaleTo(1.7f, 1.7f, 0.2F)));}
						if(animal==animalList.get(3)) {
							animalvoice4.play(VOLUME);
							animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2F), Actions.scaleTo(1.7f, 1.7f, 0.2F)));}
					}
					if(!animal.dragable) return false;
					// offsetX/offsetY are the grab point inside the actor, and originalX/originalY
					// the same point in stage coordinates. Their difference is the actor's corner
					// at grab time, e.g. a grab at stage (60, 300) with offset (25, 40) gives (35,
					// 260).
					animal.offsetY = y;
					animal.offsetX = x;
					animal.originalX = event.getStageX();
					animal.originalY = event.getStageY();

					// Keeps the animal on screen horizontally, at or below the top, and no lower
					// than y 140, above the bottom bar.
					if(animal.getX() < 0) {animal.setX(0);}							//границы "выезда" животного над экраном
					if(animal.getX() + animal.getWidth() > w) {animal.setX(w - animal.getWidth());}
					if(animal.getY() < 140) {animal.setY(140);}
					if(animal.getY() + animal.getHeight() > h) {animal.setY(h - animal.getHeight());}
					return true;
				}																//Смещение относительно захвата
				@Override
				public void touchDragged(InputEvent event, float x, float y, int pointer) {
					if(!animal.dragable) return;
					// Moving by the current local touch minus the grab offset keeps the grabbed
					// point under the finger.
					animal.moveBy(x - animal.offsetX, y - animal.offsetY);
					animal.addAction(Actions.scaleTo(1.7f, 1.7f));
					animal.toFront();

					if(animal.getX() < 0) {animal.setX(0);}
						if(animal.getX() + animal.getWidth() > w) {animal.setX(w - animal.getWidth());}
					if(animal.getY() < 140) {animal.setY(140);}
						if(animal.getY() + animal.getHeight() > h) {animal.setY(h - animal.getHeight());}
				}
				// Silhouettes are checked in list order. The first overlapping one with a matching
				// index places the animal and returns, and any overlap at all sets overForce.
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					overForce = false;
					for(ForceClass fc: forceList){
						if(animal.overlaps(fc, false)){																//проверка наложения на силуэт
							overForce = true;
							animal.toFront();
							animal.addAction(Actions.scaleTo(1.7f, 1.7f));
							if(animal.getAnimalIndex() == fc.getForceIndex()){      //проверка соответствия индекса животного силуэту
								// Makes the two origins coincide; with centred origins the centres
								// line up, e.g. silhouette x 370 and originX 60 with animal
								// originX 50 gives xnew 380.
								float xnew = fc.getOriginX() - animal.getOriginX() + fc.getX();
								float ynew = fc.getOriginY() - animal.getOriginY() + fc.getY();
								// Clearing dragable makes touchDown return false from now on, so a
								// placed animal gets no further touchUp and is added to flaglist
								// only once.
								animal.dragable=false;
								animal.addAction(Actions.moveTo(xnew, ynew, 0.2F)); 				//Перемещение соответствующего животного на место силуэта
								if(animal==animalList.get(0)) {
									animalvoice1.play(VOLUME);
									animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2F), Actions.scaleTo(1.7f, 1.7f, 0.2F)));}
								if(animal==animalList.get(1)) {
									animalvoice2.play(VOLUME);
									animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2F), Actions.scaleTo(1.7f, 1.7f, 0.2F)));}
								if(animal==animalList.get(2)) {
									animalvoice3.play(VOLUME);
									animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2F), Actions.scaleTo(1.7f, 1.7f, 0.2F)));}
								if(animal==animalList.get(3)) {
									animalvoice4.play(VOLUME);
									animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2F), Actions.scaleTo(1.7f, 1.7f, 0.2F)));}
								fc.addAnimal(animal);
								flaglist.add(animal);
								star = new AnimatedActor();
								// Twelve frames at 0.15 s in NORMAL mode play once and stop on the
								// last frame.
								String[] starNameAll = {"0","1","2","3","4","5","6","7","8","9","10","11"};
								frames = new TextureRegion[starNameAll.length];
								int strIndex = 0;
								while(strIndex< starNameAll.length){frames[strIndex] = stars.findRegion(starNameAll[strIndex]); strIndex++;}
								framesArray = new Array<TextureRegion>(frames);
								animation = new Animation<TextureRegion>(0.15f, framesArray, Animation.PlayMode.NORMAL);
								star.setAnimation(animation);
								// Each star sits near the silhouette slot used by that list
								// position, in the same 2x2 layout.
								if(animal==animalList.get(0)) {star.setPosition(460, 210);}
								if(animal==animalList.get(1)) {star.setPosition(815, 210);}
								if(animal==animalList.get(2)) {star.setPosition(460, 450);}
								if(animal==animalList.get(3)) {star.setPosition(815, 450);}
								star.setSize(star.getWidth() * 0.9f, star.getHeight() * 0.9f);
								star.setOriginCenter();
								star.setRectangleBoundary();
								// The star is removed once its animation has played through: 12
								// frames at 0.15 s, 1.8 s.
								star.addAction(Actions.sequence(Actions.delay(animation.getAnimationDuration()), Actions.removeActor(star)));
								mainStage.addActor(star); star.toFront();
								animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2F), Actions.scaleTo(1.7f, 1.7f, 0.2F)));
								// Only the drop that completes the set reaches the list size of
								// four and plays the ending sound.
								if(flaglist.size()==animalNameAll.length) ovazii.play(VOLUME);
								return;
							}
						}
					}
					// A drop onto a wrong silhouette sends the animal back to its grab position at
					// scale 1.0. A drop on empty space leaves it where it landed.
					if(overForce){
						animal.addAction(Actions.moveTo(animal.originalX - animal.offsetX, animal.originalY - animal.offsetY, 0.2F));
						animal.addAction(Actions.scaleTo(1.0f, 1.0f));
					}

					// Clamps with the same bounds as touchDown.
					if(animal.getX() < 0) {animal.setX(0);}
					if(animal.getX() + animal.getWidth() > w) {animal.setX(w - animal.getWidth());}
					if(animal.getY() < 140) {animal.setY(140);}
					if(animal.getY() + animal.getHeight() > h) {animal.setY(h - animal.getHeight());}
				}
			});
			mainStage.addActor(animal);
			animalIndex++;
		}
		drop = game.getAssetManager().get("sounds/balloon1.ogg");

		// Only the count of this list is read, to cap spawning; popped bubbles leave the stage but
		// stay in the list.
		baloonlist = new Array<Bubble>();
		comm= new KeyActor(); comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
		comm.setSize(w, 80); comm.setPosition(0, 0); mainStage.addActor(comm);

		//Button
		backTexture = game.getAssetManager().get("menu/back1.png");backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
		back.setSize(80, 80);back.setPosition(1100, 630);
		// All voices and the ending sound are stopped before switching, so none keeps playing on
		// the menu.
		back.addListener(new InputListener() {public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {ovazii.stop();animalvoice1.stop();animalvoice2.stop();animalvoice3.stop();animalvoice4.stop();game.setScreen(new MenuMain3(game));}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {click.play(VOLUME);return true;}});
		mainStage.addActor(back);

		nextTexture = game.getAssetManager().get("menu/nextround.png");nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
		next.setSize(80, 80); next.setPosition(1190, 630);
		next.addListener(new InputListener() {
			// Switches to the next round only when the button reports itself checked at touch
			// release.
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {if (next.isChecked()) {ovazii.stop();animalvoice1.stop();animalvoice2.stop();animalvoice3.stop();animalvoice4.stop();game.setScreen(new Game18(game));}
			}@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {click.play(VOLUME);return true;}});
		mainStage.addActor(next);
		game.adsController.showAds(true);
		camera = new OrthographicCamera();
		camera.setToOrtho(false,h*viewWidth/viewHeight, h);
		// A bubble spawns about every 0.95 s once the round is complete.
		spawnTimer = 0; spawnInterval = 0.95f;
	}

	@Override
	public void update(float delta) {
		if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)){ovazii.stop();animalvoice1.stop();animalvoice2.stop();animalvoice3.stop();animalvoice4.stop();game.setScreen(new MenuMain3(game));
		}									//Появление шариков через интервал (spawnInterval)
		// Spawning waits for every animal to be matched, and at most 21 bubbles are ever created
		// because the list is never shortened.
		if(flaglist.size()==animalNameAll.length && baloonlist.size<21){		//Условие появления шариков
			spawnTimer+=delta;
			// Subtracting instead of resetting keeps the remainder, e.g. a timer of 1.0 becomes
			// 0.05, so the next bubble comes 0.9 s later.
			if(spawnTimer>spawnInterval){
				spawnTimer-=spawnInterval;
				final Bubble b = new Bubble(game);
				b.addListener(new InputListener() {public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {b.remove();drop.play(VOLUME);return true;}});
				baloonlist.add(b);
				mainStage.addActor(b);
			}
			//удаление вышедших за границы экрана актёров
			for(Actor act:mainStage.getActors()) {if (act.getX() > w || act.getY() > h) act.remove();}
		}
	}

	@Override
	public void dispose() {
		background.destroy();
		back.remove();
		for (final AnimalClass animal:animalList){
			animal.destroy();
		}
		animalList.clear();
		for (final ForceClass fc:forceList){
			fc.destroy();
		}
		forceList.clear();
		for (final AnimalClass animal:flaglist) {
			animal.destroy();
		}
		flaglist.clear();
		game.getAssetManager().unload("1slide/17atlas.atlas");
		baloonlist.clear();
		mainStage.dispose();
	}
}

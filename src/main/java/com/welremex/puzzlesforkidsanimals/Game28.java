/*
 * Runs one drag-and-drop puzzle screen: four animal pictures start in a tinted strip on the left,
 * and each must be dropped onto its matching silhouette in a two-by-two grid. show() loads the
 * level atlas and builds the stage. It also gives each animal a touch listener that drags it, then
 * either snaps it onto the matching silhouette with its voice and a star burst, or sends it back
 * after a wrong overlap. flaglist counts matches; when it reaches the number of animal names, the
 * ending sound plays and update() starts spawning tappable balloons. The back button, the next
 * button and the hardware back key stop the sounds and switch screens; dispose() releases actors,
 * the level atlas and the stage.
 */
package com.welremex.puzzlesforkidsanimals;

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

public class Game28 extends BaseScreen {
/**
 * Volume passed to every Sound.play call on this screen.
 */
float VOLUME=1f;

	private final PuzzleGame game;

	private KeyActor background, overbackgr;
	private Texture backgroundTexture, overTexture,backTexture,nextTexture;
	private KeyActor comm;
	private OrthographicCamera camera;

	private TextureAtlas  atlas, stars;
	private ImageButton back, next;
	public ImageButton volume;
	private ForceClass syluet;
	private ArrayList<ForceClass> forceList;
	private AnimalClass song;

	private String[] animalNameAll;
	
	private ArrayList<AnimalClass> animalList;
	private ArrayList<AnimalClass> soundList;
	
	int animalIndex;
	private AnimatedActor star;
	private ArrayList<AnimatedActor> starList;

	private TextureRegion[] frames;
	private TextureRegion[] frames0;
	private Animation animation;
	private Array<TextureRegion> framesArray;

	private Sound click, match, ovazii, animalvoice1, animalvoice2, animalvoice3, animalvoice4;
	private Sound drop;
	private Array baloonlist;
	private ArrayList<AnimalClass> flaglist;
	/**
	 * Seconds counted toward the next balloon; it only advances once all animals are matched.
	 */
	private float spawnTimer;
	private float spawnInterval;

	private TextureRegion syluetRegion;
	private TextureRegion animalRegion;
	private TextureRegion spareRegion;

	/**
	 * Set in touchUp when the dropped animal overlaps any silhouette; it decides whether a
	 * mismatched drop is sent back.
	 */
	boolean overForce;

	public Game28(final PuzzleGame game) {
		super(game);
		this.game = game;
		create();
	}

	@Override
	public void show() {
		
		// finishLoading blocks until the level atlas is ready, so the get on it below succeeds.
		// The sounds and textures fetched afterwards are only got, not loaded, and
		// AssetManager.get throws for an asset that is not loaded.
		game.getAssetManager().load("1slide/28atlas.atlas", TextureAtlas.class);
		game.getAssetManager().finishLoading();
		
		// The world is h tall and h*viewWidth/viewHeight wide, so FitViewport keeps that aspect
		// ratio and letterboxes on screens of other shapes.
		mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
		Gdx.input.setInputProcessor(mainStage);
		// Catching BACK keeps Android from handling the key itself, so update() sees it and
		// returns to the menu.
		Gdx.input.setCatchKey(Keys.BACK, true);
	
		click = game.getAssetManager().get("sounds/click.ogg", Sound.class);
		match = game.getAssetManager().get("sounds/clickd.ogg", Sound.class);
		ovazii = game.getAssetManager().get("sounds/ending.ogg", Sound.class);
	
		animalvoice1 = game.getAssetManager().get("sounds/sobaka.ogg", Sound.class);	
		animalvoice2 = game.getAssetManager().get("sounds/sobaka.ogg", Sound.class);
		animalvoice3 = game.getAssetManager().get("sounds/owl.ogg", Sound.class);
		animalvoice4 = game.getAssetManager().get("sounds/pinguin.ogg", Sound.class);

		background = new KeyActor();
		backgroundTexture = game.getAssetManager().get("background/backgr3.jpg", Texture.class);
		backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		background.setTexture(backgroundTexture);
		background.setSize(w, 640);
		// Raised by 80 so it sits above the 80-pixel bar placed at y 0 further down.
		background.setPosition(0, 80);
		mainStage.addActor(background);

		overbackgr = new KeyActor();
		overTexture = game.getAssetManager().get("menu/over.png", Texture.class);
		overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		overbackgr.setTexture(overTexture);
		// A 280-wide strip at 40% opacity behind the animals' start positions (x 45 to 65).
		overbackgr.setSize(280, 640);
		overbackgr.setPosition(0, 80);
		overbackgr.addAction(Actions.alpha(0.4f));
		mainStage.addActor(overbackgr);
		
		atlas=game.getAssetManager().get("1slide/28atlas.atlas", TextureAtlas.class);
		stars=game.getAssetManager().get("menu/stars.atlas", TextureAtlas.class);
		
		String syluetNames[] ={"b11", "b12", "b13", "b14"};
		forceList= new ArrayList<ForceClass>();
		// Silhouette i uses region syluetNames[i]; the if-chain lays them out in a grid at x 370
		// or 800 and y 150 or 400.
		for(int i =0; i<syluetNames.length;i++) {
			syluet = new ForceClass (syluetNames[i]);
		
		syluetRegion = atlas.findRegion(syluetNames[i]);
		syluetRegion.getTexture().setFilter( Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		syluet.setTexture(syluetRegion);
		syluet.setSize(syluet.getWidth(), syluet.getHeight());
		syluet.setOriginCenter();
        syluet.setRectangleBoundary();
        
        if(i == 0) syluet.setPosition(370, 150);
        if(i == 1) syluet.setPosition(800, 150);
        if(i == 2) syluet.setPosition(370, 400);
        if(i == 3) syluet.setPosition(800, 400);
		

		forceList.add(syluet);
		mainStage.addActor(syluet);
		}
		
		animalNameAll =new String[] { "a11", "a12","a13","a14"};
		
		
		flaglist= new ArrayList<AnimalClass>();
		animalList = new ArrayList<AnimalClass>();
		
		for (animalIndex=0;animalIndex<animalNameAll.length;animalIndex++) {
			final AnimalClass animal =new AnimalClass(animalNameAll[animalIndex]);

			animalRegion=atlas.findRegion(animalNameAll[animalIndex]);
			animalRegion.getTexture().setFilter( Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			animal.setTexture(animalRegion);
			// The actor is sized at 1/1.7 of its region and scaled by 1.7 while dragged or placed.
			// For example, a 170-pixel-wide region rests at 100 wide and shows at 170 on the
			// silhouette.
			animal.setSize(animal.getWidth()/1.7f, animal.getHeight()/1.7f); 
			// A centered origin makes the scale pulses grow around the middle and gives the snap
			// math its reference point.
			animal.setOriginCenter();
	

			if(animalIndex==0) {animal.setPosition(45, 150);
			}
			if(animalIndex==1) {animal.setPosition(45, 280);
			}
			if(animalIndex==2) {animal.setPosition(55, 420);
			}
			if(animalIndex==3) {animal.setPosition(65, 560);
			
			}
	
			
			animalList.add(animal);
			animal.setRectangleBoundary();
	

			animal.addListener(new InputListener() {
			    public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
			    // dragable becomes false once an animal is matched; tapping it then only plays its
			    // voice and a 1.8-then-1.7 scale pulse.
			    if (animal.dragable==false) {
			    	if(animal ==animalList.get(0)) {
			    	animalvoice1.play(VOLUME);
			    	animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
			    }
			    	if(animal ==animalList.get(1)) {
				    animalvoice2.play(VOLUME); 
				    animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
			    }
			    	if(animal ==animalList.get(2)) {
					    animalvoice3.play(VOLUME); 
					    animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
				    }
			    	if(animal ==animalList.get(3)) {
					    animalvoice4.play(VOLUME); 
					    animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
				    }
			    }
		        // Returning false means this touch gets no touchDragged or touchUp, so a matched
		        // animal cannot be moved again or counted twice in flaglist.
		        if (!animal.dragable) return false;
			    // offsetX/Y is the grab point inside the actor, and originalX/Y is the same point
			    // in stage coordinates; touchUp subtracts one from the other to recover where the
			    // actor stood.
			    animal.offsetY = y;
		        animal.offsetX = x;
		        animal.originalX = event.getStageX();
		        animal.originalY = event.getStageY(); 
			   
			
			    // The clamp keeps x within 0..w-width and y within 140..h-height, using the
			    // unscaled size.
			    if(animal.getX() < 0) animal.setX(0);
				if((animal.getX() + animal.getWidth()) > w ) animal.setX(w - animal.getWidth());
				if(animal.getY() < 140) animal.setY(140);
				if(animal.getY() + animal.getHeight() > h ) animal.setY(h - animal.getHeight());
			    
			    return true; 
			    }
			    public void touchDragged (InputEvent event, float x, float y, int pointer) {
			    if (!animal.dragable) return;
			    // x and y are local to the actor, so moving by their difference from the grab
			    // offset keeps the grabbed point under the finger.
			    animal.moveBy(x- animal.offsetX, y - animal.offsetY);
			    animal.addAction(scaleTo(1.7f, 1.7f));
			    animal.toFront();
			    if(animal.getX() < 0) animal.setX(0);
				if((animal.getX() + animal.getWidth()) > w ) animal.setX(w - animal.getWidth());
				if(animal.getY() < 140) animal.setY(140);
				if(animal.getY() + animal.getHeight() > h ) animal.setY(h - animal.getHeight());
			   
					
			    }
			    public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
			    	// Reset on every release, since the field is shared by all four listeners.
			    	overForce = false;
			    	for (ForceClass f:forceList) {
			    	// Every silhouette is checked. A wrong overlap only marks overForce and the
			    	// loop goes on, so an animal lying over both a wrong silhouette and its right
			    	// one still snaps.
			    	if (animal.overlaps(f, false) ) {
				     overForce=true;
				     animal.toFront();
			    	animal.addAction(scaleTo(1.7f, 1.7f));
			    	
			    	
					if (animal.getAnimalIndex()==f.getForceIndex()) {
						// nx is chosen so that animal.x + animal.originX equals f.x + f.originX,
						// putting the animal's center on the silhouette's center.
						float nx = f.getOriginX() - animal.getOriginX() + f.getX();
			        float ny =  f.getOriginY() - animal.getOriginY() + f.getY();
				    animal.dragable=false;
				    animal.addAction(moveTo(nx, ny, 0.2f));
				    
				    
				    if(animal ==animalList.get(0)) {
				    	animalvoice1.play(VOLUME);
				    	animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
				    }
				    	if(animal ==animalList.get(1)) {
					    animalvoice2.play(VOLUME); 
					    animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
				    }
				    	if(animal ==animalList.get(2)) {
						    animalvoice3.play(VOLUME); 
						    animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
					    }
				    	if(animal ==animalList.get(3)) {
						    animalvoice4.play(VOLUME); 
						    animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
					    }
				    
				    // flaglist gains one entry per match; its size is compared with the number of
				    // animal names here and in update().
				    f.addAnimal(animal);
				    flaglist.add(animal);
				    
				    star=new AnimatedActor();
				    // Frame names must match the region names in the stars atlas.
				    String starnames []= new String[] {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
					frames=new TextureRegion[starnames.length];
					for(int k=0;k<starnames.length;k++) { frames[k]=stars.findRegion(starnames[k]);
					}
					framesArray=new Array<TextureRegion>(frames);
					animation=new Animation(0.15f,framesArray, Animation.PlayMode.NORMAL);
					
					
					star.setAnimation(animation);
					// The star position is picked by the animal's slot in animalList, with one
					// fixed point per silhouette.
					if(animal ==animalList.get(0)) star.setPosition(460, 210);
					if(animal ==animalList.get(1)) star.setPosition(815, 210);
					if(animal ==animalList.get(2)) star.setPosition(460, 450);
					if(animal ==animalList.get(3)) star.setPosition(815, 450);
					star.setSize(star.getWidth()*0.9f, star.getHeight()*0.9f);
					star.setOriginCenter();
					star.setRectangleBoundary();
					// The star is removed once its animation has played through: 12 frames at
					// 0.15 s, 1.8 s.
					star.addAction(sequence(delay(animation.getAnimationDuration()), removeActor(star)));
					mainStage.addActor(star);
				    star.toFront();
				    
				    
				    animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
					    // Only the fourth distinct match makes the sizes equal, so the ending
					    // sound plays once.
					    if(flaglist.size() == animalNameAll.length)
					    ovazii.play(VOLUME);
				    	// Returning skips the send-back and clamp steps below, leaving the animal
				    	// where moveTo takes it.
				    	return;
				    	}
					
				    
			     } }
				    // A drop over a wrong silhouette animates back to the actor's position when it
				    // was touched, at normal scale. A drop over no silhouette leaves the animal
				    // where it was released.
				    if(overForce) {
			        animal.addAction(moveTo (animal.originalX - animal.offsetX, animal.originalY - animal.offsetY, 0.2f));
			        animal.addAction(scaleTo(1f, 1f));
				    }
					if(animal.getX() < 0) animal.setX(0);
					if((animal.getX() + animal.getWidth()) > w ) animal.setX(w - animal.getWidth());
					if(animal.getY() < 140) animal.setY(140);
					if(animal.getY() + animal.getHeight() > h ) animal.setY(h - animal.getHeight());
				    
			    }
			});
	    mainStage.addActor(animal);
       	
		}
		
	
     	drop = game.getAssetManager().get("sounds/balloon1.ogg", Sound.class);	
		// Holds every balloon ever spawned; tapped balloons are not removed from it, so its size
		// caps the total spawned.
		baloonlist = new Array<Bubble>();
		
		comm = new KeyActor();
		comm.setTexture(game.getAssetManager().get("menu/comm.jpg", Texture.class));
		comm.setSize(w, 80);
		comm.setPosition(0,0);
		mainStage.addActor(comm);
		
		backTexture = game.getAssetManager().get("menu/back1.png", Texture.class);
		backTexture.setFilter( Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		back = new ImageButton (new TextureRegionDrawable(new TextureRegion(backTexture)));
		back.setSize(80, 80);
		back.setPosition(1100, 630);
		back.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				click.play(VOLUME);
				return true;
			}

			// Stopping each Sound before switching keeps the voices and the ending tune from
			// playing over the menu.
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				ovazii.stop();
				animalvoice1.stop();
				animalvoice2.stop();
				animalvoice3.stop();
				animalvoice4.stop();
		    	game.setScreen(new MenuMain5(game));
			}
		});
		mainStage.addActor(back);
		
		nextTexture = game.getAssetManager().get("menu/nextround.png", Texture.class);
		nextTexture.setFilter( Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		next = new ImageButton (new TextureRegionDrawable(new TextureRegion(nextTexture)));
		next.setSize(80, 80);
		next.setPosition(1190, 630);
		next.addListener(new InputListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					click.play(VOLUME);
					return true;
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Scene2d buttons flip their checked state on click, so moving to Game29
					// happens only when this release leaves the button checked.
					if (next.isChecked()) {
						ovazii.stop();
						animalvoice1.stop();
						animalvoice2.stop();
						animalvoice3.stop();
						animalvoice4.stop();
					
						game.setScreen(new Game29(game)); 
					}
				}
			});
		mainStage.addActor(next);

		game.adsController.showAds(true);

		camera = new OrthographicCamera();		
		camera.setToOrtho(false, h * viewWidth / viewHeight, h);
		
		spawnTimer =0;	
		spawnInterval= 0.95f;

	}

	@Override
	public void update(float delta) {
		// isKeyJustPressed is true only on the frame the key goes down, so each press opens the
		// menu once.
		if (Gdx.input.isKeyJustPressed(Keys.BACK)) {
			ovazii.stop();
			animalvoice1.stop();
			animalvoice2.stop();
			animalvoice3.stop();
			animalvoice4.stop();

			game.setScreen(new MenuMain5(game));
		}
		// once every animal is placed, keep spawning balloons up to a limit
		if(flaglist.size() == animalNameAll.length && baloonlist.size < 21){
		
		// Subtracting the interval rather than zeroing keeps the remainder. With the timer at 0.90
		// and a 0.10 delta it reaches 1.00, a balloon spawns, and 0.05 carries over.
		spawnTimer+=delta;
		if (spawnTimer > spawnInterval) {
			spawnTimer -= spawnInterval;
				
			final Bubble bubble = new Bubble(game);
		        	
            bubble.addListener(new InputListener() {
                 public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
     			// A tapped balloon leaves the stage and plays the pop sound but stays in
     			// baloonlist.
     			bubble.remove();
    			drop.play(VOLUME);
                	
                	 return true;
                 }
            });
       
            baloonlist.add(bubble);
            mainStage.addActor(bubble);
		}
			
			// Any stage actor whose x exceeds w or whose y exceeds h is removed; this sweep runs
			// only while balloons are still being spawned.
			for (Actor actor : mainStage.getActors()) {
				if (actor.getX() > w || actor.getY() > h)
					actor.remove();
			}
	}
	}

	@Override
	public void dispose() {	
		background.destroy();
		back.remove();
	
		for (AnimalClass a : animalList) {
			a.destroy();
		}	
		animalList.clear();
		
		for (ForceClass a : forceList) {
			a.destroy();
		}	
		forceList.clear();

		for (AnimalClass s : flaglist) {
			s.destroy();
		}
		flaglist.clear();
	
		// Matches the load in show(); the sounds and menu textures are not unloaded here.
		game.getAssetManager().unload("1slide/28atlas.atlas");
		baloonlist.clear();
		mainStage.dispose();
		

	}

}

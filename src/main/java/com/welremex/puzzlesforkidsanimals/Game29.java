/*
 * A drag-and-drop matching screen: four animal pictures on a tinted left strip must be dragged
 * onto four silhouettes. show() loads the level atlas, builds the stage and gives each animal a
 * listener that snaps a correct drop into place, plays its voice and a star burst, and records the
 * animal in flaglist. update() watches the back key and, once flaglist holds all four animals,
 * spawns tappable bubbles on a timer. The back and next buttons stop the playing sounds and switch
 * screens, and dispose() tears the actors down and unloads the atlas. show() must run before
 * update() and dispose(), because it creates the lists they read.
 */
package com.welremex.puzzlesforkidsanimals;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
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

public class Game29 extends BaseScreen {
		private final PuzzleGame game;
	    private ImageButton back;
	    private ImageButton next;
	    private Texture backTexture;
	    private Texture nextTexture;
	    private Texture overTexture;
	    private KeyActor background;
	    private KeyActor comm;
	    private KeyActor overbackgr;
	    private TextureAtlas stars;
	    private Texture backgroundTexture;
	    private Sound click;
	    /**
	     * Finale sound; it plays when the last animal is placed, and every exit path stops it
	     * together with the four voices.
	     */
	    private Sound ovazii;
	    private Sound animalvoice1;
	    private Sound animalvoice2;
	    private Sound animalvoice3;
	    private Sound animalvoice4;
	    private TextureAtlas atlas;
	    private ForceClass syluet;
	    private AnimalClass song;
	    private TextureRegion silhouetteRegion;
	    private TextureRegion animalRegion;
	    private TextureRegion nameRegion;
	    private String[] animalNameAll;
	    private ArrayList<ForceClass> forceList;
	    private ArrayList<AnimalClass> animalList;
	    /**
	     * Animals already snapped onto their matching silhouette. Its size compared with
	     * animalNameAll.length decides when the finale sound plays and when bubbles start
	     * spawning.
	     */
	    private ArrayList<AnimalClass> flaglist;
	    /**
	     * Kept as a field only because show() uses it as the animal loop counter; the listeners
	     * never read it.
	     */
	    int animalIndex;
	    /**
	     * Set per drop: true when the dropped animal overlapped any silhouette. It decides whether
	     * a non-matching drop is sent back to where the drag began.
	     */
	    boolean overForce;
	    float VOLUME = 1;
	    private Sound drop;
	    /**
	     * Counts bubbles ever spawned, since popped or off-screen bubbles are removed from the
	     * stage but never from this list.
	     */
	    private Array baloonlist;
		private float spawnTimer;
		private float spawnInterval;
		private OrthographicCamera camera;
	    private Sound match;
	    public ImageButton volume;
	    private TextureRegion[] frames;
	    private TextureRegion[] frames0;
	    private Animation animation;
	    private AnimatedActor star;
	    private Array<TextureRegion> framesArray;

	    public Game29(PuzzleGame game) {
	    		super(game);
	    		this.game = game;
	    		create();
	    		
	    }

	    @Override
	    public void show() {
	    		// Loads the level atlas synchronously so that the get() call further down finds it
	    		// ready. The sounds, textures and star atlas read here are expected to be loaded
	    		// already.
	    		game.getAssetManager().load("1slide/29atlas.atlas", TextureAtlas.class);
	    		game.getAssetManager().finishLoading();
	    	   
	    		mainStage = new Stage (new FitViewport(h * viewWidth/viewHeight, h));
	        Gdx.input.setInputProcessor(mainStage);
	        Gdx.input.setCatchKey(Input.Keys.BACK, true);
	        click = game.getAssetManager().get("sounds/click.ogg", Sound.class);
	        match = game.getAssetManager().get("sounds/clickd.ogg", Sound.class);
	        ovazii = game.getAssetManager().get("sounds/ending.ogg", Sound.class);
	        animalvoice1 = game.getAssetManager().get("sounds/strekoza.ogg", Sound.class);
	        animalvoice2 = game.getAssetManager().get("sounds/pchela.ogg", Sound.class);
	        animalvoice3 = game.getAssetManager().get("sounds/strekoza.ogg", Sound.class);
	        animalvoice4 = game.getAssetManager().get("sounds/kolibri.ogg", Sound.class);
	        
	        background = new KeyActor();
	        backgroundTexture = game.getAssetManager().get("background/backgr4.jpg");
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
	    	    // Dims the left panel that the loose animals start on, so they stand out from the
	    	    // play area.
	    	    overbackgr.addAction(alpha(0.4f));
	    	    mainStage.addActor(overbackgr);
	        
	        atlas = game.getAssetManager().get("1slide/29atlas.atlas", TextureAtlas.class); 
	        stars= game.getAssetManager().get("menu/stars.atlas",TextureAtlas.class ); 
	        
	        String[] silhouetteNames = {"b11","b12","b13","b14"};

	   		forceList = new ArrayList<ForceClass>();

	   		for(int i=0;i<silhouetteNames.length;i++) {
	   			syluet = new ForceClass(silhouetteNames[i]);
	   			silhouetteRegion= atlas.findRegion(silhouetteNames[i]);
					silhouetteRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	   			syluet.setTexture(silhouetteRegion);
	   			// Resets the size to the actor's current width and height. Any sizing set inside
	   			// ForceClass.setTexture therefore stays as it is.
	   			syluet.setSize(syluet.getWidth(), syluet.getHeight());
	   			syluet.setOriginCenter();
	   			syluet.setRectangleBoundary();
	   			// Fixed two-by-two grid of targets. These coordinates also decide where each star
	   			// burst is placed further down.
	   			if(i==0) {syluet.setPosition(370, 150);}
	   			if(i==1) {syluet.setPosition(800, 150);}
	   			if(i==2) {syluet.setPosition(370, 400);}
	   			if(i==3) {syluet.setPosition(800, 400);}
	   			forceList.add(syluet);
	   			mainStage.addActor(syluet);
	    		}
	   		
	   		animalNameAll = new String[]{"a11","a12","a13","a14"};
	   		
	   		flaglist = new ArrayList<>();
	   		animalList = new ArrayList<AnimalClass>();

	   		for(animalIndex=0;animalIndex<animalNameAll.length;animalIndex++) { 		

	        final AnimalClass animal = new AnimalClass(animalNameAll[animalIndex]);
	        animalRegion = atlas.findRegion(animalNameAll[animalIndex]);
			animalRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	        animal.setTexture(animalRegion);
	        // The size is divided by 1.7 while every later scale action aims at 1.7, so the size
	        // and scale have to be changed together.
	        animal.setSize(animal.getWidth()/1.7f, animal.getHeight()/1.7f);
	        animal.setOriginCenter();
	        
	        
	        if(animalIndex==0) {animal.setPosition(45, 140);}
	        if(animalIndex==1) {animal.setPosition(45, 290);}
	        if(animalIndex==2) {animal.setPosition(45, 420);}
	        if(animalIndex==3) {animal.setPosition(35, 550);}
	        animalList.add(animal);
			animal.setRectangleBoundary();
	        
	        animal.addListener(new InputListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// A placed animal can no longer be dragged, so a touch just plays its voice
					// and pulses it from scale 1.8 back to 1.7 over 0.4 s. Returning false below
					// keeps this listener from receiving drag and release events for that touch.
					if (animal.dragable==false){
						if (animal==animalList.get(0)) {
							animalvoice1.play(VOLUME);
							animal.addAction(sequence(scaleTo(1.8f,1.8f, 0.2f), scaleTo(1.7f,1.7f, 0.2f)));
						}
						if (animal==animalList.get(1)) {
							animalvoice2.play(VOLUME);
							animal.addAction(sequence(scaleTo(1.8f,1.8f, 0.2f), scaleTo(1.7f,1.7f, 0.2f)));
							}
						if (animal==animalList.get(2)) {
							animalvoice3.play(VOLUME);
							animal.addAction(sequence(scaleTo(1.8f,1.8f, 0.2f), scaleTo(1.7f,1.7f, 0.2f)));
						}
						if (animal==animalList.get(3)) {
							animalvoice4.play(VOLUME);
							animal.addAction(sequence(scaleTo(1.8f,1.8f, 0.2f), scaleTo(1.7f,1.7f, 0.2f)));
						}
					}
					if (animal.dragable==false) return false;
						// Stores the touch point inside the actor so that dragging keeps that
						// point under the finger. Stores the stage point so a rejected drop can
						// rebuild the starting position as originalX minus offsetX.
						animal.offsetY = y;
						animal.offsetX = x;
						animal.originalX = event.getStageX();
						animal.originalY = event.getStageY();
						// Keeps the actor inside x from 0 to w minus its width and y from 140 to h
						// minus its height. The same clamp is repeated after each drag step and
						// after each drop. For example, a width of 100 and an x of -5 give x = 0.
						if(animal.getX() < 0) {
				    			animal.setX(0);
				    		}
				    		
				    		if(animal.getX() + animal.getWidth() > w) {
				    			animal.setX(w - animal.getWidth());
				    		}
				    		
				    		if(animal.getY() < 140) {
				    			animal.setY(140);
				    		}
				    		
				    		if(animal.getY() + animal.getHeight() > h) {
				    			animal.setY(h - animal.getHeight());
				    		}
						
					return true;
	        }
				@Override
		    	public void touchDragged(InputEvent event, float x, float y, int pointer) {
					if (animal.dragable==false) return;
		    		// The drag event's x and y are relative to the actor, so subtracting the
		    		// stored offset gives how far the finger moved since the last event.
		    		animal.moveBy(x - animal.offsetX, y - animal.offsetY);
		    		animal.addAction(scaleTo(1.7f,1.7f));
		    		// Brings the dragged animal to the front so it draws over the silhouettes and
		    		// the other animals.
		    		animal.toFront();
		    		if(animal.getX() < 0) {
		    			animal.setX(0);
		    		}
		    		
		    		if(animal.getX() + animal.getWidth() > w) {
		    			animal.setX(w - animal.getWidth());
		    		}
		    		
		    		if(animal.getY() < 140) {
		    			animal.setY(140);
		    		}
		    		
		    		if(animal.getY() + animal.getHeight() > h) {
		    			animal.setY(h - animal.getHeight());
		    		}
		    	}
	        
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					overForce = false;
					for (final ForceClass force : forceList) {

						// Silhouettes are checked in list order, and the first one whose index
						// matches ends the method through the return below.
						if (animal.overlaps(force, false) == true){	
							overForce = true;
							animal.toFront();
							animal.addAction(scaleTo(1.7f,1.7f));
							if (animal.getAnimalIndex() == force.getForceIndex()) {
								// Aligns the two origins, which setOriginCenter put at half of
								// each size, so the animal's box is centred on the silhouette. For
								// a silhouette 200 wide and an animal 120 wide, deltaX is 100 - 60
								// = 40, so the animal lands 40 to the right of the silhouette's x.
								float deltaX = force.getOriginX()-animal.getOriginX();
								float deltaY = force.getOriginY()-animal.getOriginY();
								float targetX = deltaX + force.getX();
								float targetY = deltaY + force.getY();
								// Locks the animal. From now on touchDown returns false, so this
								// release path can't run again for it, and flaglist gets each
								// animal at most once.
								animal.dragable=false;
								animal.addAction(moveTo(targetX, targetY, 0.2f));
								if (animal==animalList.get(0)) {
									animalvoice1.play(VOLUME);
									animal.addAction(sequence(scaleTo(1.8f,1.8f, 0.2f), scaleTo(1.7f,1.7f, 0.2f)));
								}
								if (animal==animalList.get(1)) {
									animalvoice2.play(VOLUME);
									animal.addAction(sequence(scaleTo(1.8f,1.8f, 0.2f), scaleTo(1.7f,1.7f, 0.2f)));
								}
								if (animal==animalList.get(2)) {
									animalvoice3.play(VOLUME);
									animal.addAction(sequence(scaleTo(1.8f,1.8f, 0.2f), scaleTo(1.7f,1.7f, 0.2f)));
								}
								if (animal==animalList.get(3)) {
									animalvoice4.play(VOLUME);
									animal.addAction(sequence(scaleTo(1.8f,1.8f, 0.2f), scaleTo(1.7f,1.7f, 0.2f)));
								}
								force.addAnimal(animal);
								flaglist.add(animal);
				                // A fresh star actor is built from 12 frames of the stars atlas
				                // for each successful match.
				                star = new AnimatedActor();
				                String[] frameNames = new String[]{
				                		"0","1","2","3","4","5","6","7","8","9","10","11"
		        	  			};
				                
						        frames = new TextureRegion[frameNames.length];
						        for(int i=0; i < frameNames.length; i++) {
						            frames[i] = stars.findRegion(frameNames[i]);
						            }
						        framesArray= new Array(frames);
						        animation = new Animation<TextureRegion>(0.15f, framesArray, Animation.PlayMode.NORMAL);
						        star.setAnimation(animation);
						        // Places the star over the silhouette that belongs to the matched
						        // animal, using the same grid as the silhouette positions.
						        if (animal==animalList.get(0)) {star.setPosition(460, 210); }
								if (animal==animalList.get(1)) {star.setPosition(815, 210);}
								if (animal==animalList.get(2)) {star.setPosition(460, 450);}
								if (animal==animalList.get(3)) {star.setPosition(815, 450);}
						        star.setSize(star.getWidth()*0.9f, star.getHeight()*0.9f);
						        star.setOriginCenter();
					   			star.setRectangleBoundary();
					   			// The star is removed once its animation has played through: 12
					   			// frames at 0.15 s, 1.8 s.
					   			star.addAction(sequence(delay(animation.getAnimationDuration()), removeActor(star)));
						        mainStage.addActor(star);
						        star.toFront();
						        animal.addAction(sequence(scaleTo(1.8f,1.8f, 0.2f), scaleTo(1.7f,1.7f, 0.2f)));
						        // Plays the finale only on the drop that completes the set; the
						        // same count starts bubble spawning in update().
						        if(flaglist.size()==animalNameAll.length) ovazii.play(VOLUME);
								// Returns early so the placed animal skips both the return move
								// and the clamp below.
								return;
							}
						}
					}

					// Reached only when the animal overlapped a silhouette that didn't match. The
					// animal glides back over 0.2 s to the position it had when the touch began,
					// and its scale resets to 1.
					if(overForce==true) {
						animal.addAction(moveTo(animal.originalX-animal.offsetX, animal.originalY-animal.offsetY, 0.2f));
						animal.addAction(scaleTo(1f,1f));
					}
					
		    		// An animal dropped on empty space stays where it was released, limited only
		    		// by this clamp.
		    		if(animal.getX() < 0) {
		    			animal.setX(0);
		    		}
		    		
		    		if(animal.getX() + animal.getWidth() > w) {
		    			animal.setX(w - animal.getWidth());
		    		}
		    		
		    		if(animal.getY() < 140) {
		    			animal.setY(140);
		    		}
		    		
		    		if(animal.getY() + animal.getHeight() > h) {
		    			animal.setY(h - animal.getHeight());
		    		}
		    	}
		    });
  
	        mainStage.addActor(animal);
	   		}
	        drop = game.getAssetManager().get("sounds/balloon1.ogg", Sound.class);
			baloonlist = new Array();
	    		
			comm = new KeyActor();
			comm.setTexture(game.getAssetManager().get("menu/comm.jpg", Texture.class));	
			comm.setSize(w, 80);
			comm.setPosition(0, 0);
	    		mainStage.addActor(comm);
	        
	        backTexture = game.getAssetManager().get("menu/back1.png");
	        backTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	        back = new ImageButton (new TextureRegionDrawable (new TextureRegion(backTexture)));
	        back.setSize(80f, 80f);
	        back.setPosition(1100, 630);

	        back.addListener(new InputListener() {

				@Override
		        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				        ovazii.stop();
				        animalvoice1.stop();
				        animalvoice2.stop();
				        animalvoice3.stop();
				        animalvoice4.stop();
				        // Stops every sound the screen may still be playing before leaving, so
				        // none carries over into the menu.
				        game.setScreen(new MenuMain5(game));
		        }
				@Override
		        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			        click.play(VOLUME);
			        return true;			        
		        }
			});
				       
	        mainStage.addActor(back);

	        
	        nextTexture = (game.getAssetManager().get("menu/nextround.png"));
	        nextTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	        next = new ImageButton (new TextureRegionDrawable (new TextureRegion(nextTexture)));
	        next.setSize(80f, 80f);
	        next.setPosition(1190, 630);

	        next.addListener(new InputListener() {

				@Override
		        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				    // Moves on to Game30 only when the button reports itself checked at release;
				    // otherwise only the click sound plays.
				    if (next.isChecked()){
				        ovazii .stop();
				        animalvoice1.stop();
				        animalvoice2.stop();
				        animalvoice3.stop();
				        animalvoice4.stop();
				        game.setScreen(new Game30(game));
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
   		// Matches the camera's view to the stage's viewport size: h high, with the width scaled by
   		// the viewWidth to viewHeight ratio.
   		camera.setToOrtho(false, h * viewWidth/viewHeight, h);

  		spawnTimer = 0;
  		// A bubble about every 0.95 s once spawning begins.
  		spawnInterval = 0.95f;
	    }
	    
	    @Override
	    public void update(float delta) {
	    		// Handles the hardware back key, whose default handling show() turned off with
	    		// setCatchKey, in the same way as the back button.
	    		if (Gdx.input.isKeyJustPressed(Keys.BACK))
	    		{		       
	    			ovazii.stop();
	    			animalvoice1.stop();
	    			animalvoice2.stop();
	    			animalvoice3.stop();
	    			animalvoice4.stop();
	    			game.setScreen(new MenuMain5(game));
	    		}
        	// once every animal is placed, keep spawning bubbles up to a cap
        	if (flaglist.size()==animalNameAll.length&&baloonlist.size<21) {
			spawnTimer += delta;
			if (spawnTimer > spawnInterval) {
			    // Subtracting the interval instead of resetting to zero keeps the leftover time.
			    // For example, 60 frames of 0.016 s add up to 0.96, a bubble spawns and 0.01
			    // carries into the next interval.
			    spawnTimer -= spawnInterval;
			    final Bubble bubble = new Bubble(game);
			    bubble.addListener(new InputListener() {
	                @Override
	                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
	                    // Tapping a bubble pops it: it leaves the stage and the balloon sound
	                    // plays.
	                    bubble.remove();
	                    drop.play(VOLUME);
	                    return true;
	                }
	            });
			    baloonlist.add(bubble);
			    mainStage.addActor(bubble);
			}
			// Checks every actor on the stage, not only bubbles, and removes any whose x is past w
			// or whose y is past h. This runs only while the spawning condition holds.
			for (Actor bub : mainStage.getActors()){
				if (bub.getX() > w || bub.getY() > h) {
						bub.remove();
				}
			}
	        }
	    }

		@Override
	    public void dispose() {
	        background.destroy();
	        back.remove();

	        // Destroys the actors, then empties the lists. flaglist holds the same animal objects
	        // as animalList, so its loop reaches each placed animal a second time.
	        for (final AnimalClass animal : animalList) {
	            animal.destroy();
	        }
	        animalList.clear();
	        for (final ForceClass force : forceList) {
	            force.destroy();
	        }
	        forceList.clear();
	        
	        for (final AnimalClass animal : flaglist) {
	            animal.destroy();
	        }
	        flaglist.clear();

	        // Unloads only the level atlas that show() loaded; the shared sounds and menu textures
	        // stay in the asset manager.
	        game.getAssetManager().unload("1slide/29atlas.atlas");
	        
	        baloonlist.clear();
	        // Disposing the stage also releases the batch it created.
	        mainStage.dispose();
	        
	    }
}

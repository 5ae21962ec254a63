/*
 * Runs one drag-and-match round: four animal pictures sit in a translucent column on the left, and
 * each must be dragged onto its silhouette in a two-by-two grid. show() builds the stage, the
 * silhouettes, the draggable animals with their touch listeners, and the back and next buttons.
 * Each animal's listener plays its voice, snaps it onto the matching silhouette and spawns a short
 * star animation, and it plays the ending sound once all four are placed. update() then releases
 * tappable bubbles and watches the BACK key, while dispose() tears down the actors and unloads the
 * round's atlas.
 */
package com.welremex.puzzlesforkidsanimals;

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
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.ArrayList;
import java.util.Iterator;

public class Game21 extends BaseScreen {

	private final PuzzleGame game;
	private Texture backgroundTexture;
	private Sound drop;
	/**
	 * Counts every bubble ever spawned, because popping one removes it from the stage but not from
	 * this list; that caps the bubbles at 21 per round.
	 */
	private Array baloonlist;
	private OrthographicCamera camera;
	private float spawnInterval;
	private float spawnTimer;
	private KeyActor background;
	private KeyActor overbackgr;
	private TextureAtlas atlas;
	private Texture backTexture;
	private ImageButton back;
	private Texture nextTexture;
	private ImageButton next;
	private KeyActor comm;
	private Sound match;
	private Sound ovazii;
	private Sound click;
	int animalIndex;
	/**
	 * Playback volume passed to every sound played on this screen.
	 */
	float VOLUME = 1;
	private Animation animation;
	public ImageButton volume;
	private Array<TextureRegion> framesArray;
	private TextureAtlas stars;
	private TextureRegion[] frames;
	private TextureRegion[] frames0;
	private AnimatedActor star;
	private Texture overTexture;
	private Sound animalvoice1, animalvoice2, animalvoice3, animalvoice4;	
	
	private ForceClass syluet; 
	private TextureRegion forceRegion;
	private ArrayList<ForceClass> forceList;
	private ArrayList<AnimalClass> animalList;
	private ArrayList<AnimalClass> soundList;
	private TextureRegion animalRegion;
	private AnimalClass song;
	/**
	 * Animals already placed on their silhouettes; when its size reaches the number of animals,
	 * the round is complete.
	 */
	private ArrayList<AnimalClass> flaglist;
	private String[] animalNameAll;
	private ArrayList<AnimatedActor> starList;
	private TextureRegion extraRegion;
	
	
	/**
	 * Shared by all animal listeners and reset at the start of each touchUp; true when the
	 * released animal overlapped at least one silhouette.
	 */
	boolean overForce;


	/**
	 * create() runs right after game is stored, and show() runs later, when this screen is set.
	 */
	public Game21(final PuzzleGame game ) {
		super(game);
		this.game = game;
		create();
	}

	@Override
	public void show() {
		game.getAssetManager().load("1slide/21atlas.atlas", TextureAtlas.class);
		// Blocks until this round's atlas is loaded so the get at the atlas lookup succeeds; the
		// other assets are only fetched with get, so they must already be in the manager.
		game.getAssetManager().finishLoading();
		// Height is h and width keeps the viewWidth:viewHeight aspect, so the fixed coordinates
		// used below fit on any screen.
		mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));  
		Gdx.input.setInputProcessor(mainStage);
		// Keeps the system BACK key from leaving the app, so update() can handle it and return to
		// the menu.
		Gdx.input.setCatchKey(Keys.BACK, true);
		
		click= game.getAssetManager().get("sounds/click.ogg",Sound.class);
		match= game.getAssetManager().get("sounds/clickd.ogg",Sound.class);
		ovazii= game.getAssetManager().get("sounds/ending.ogg",Sound.class);
		animalvoice1= game.getAssetManager().get("sounds/dytel.ogg",Sound.class);
		animalvoice2= game.getAssetManager().get("sounds/camel.ogg",Sound.class);
		animalvoice3= game.getAssetManager().get("sounds/surikat.ogg",Sound.class);
		animalvoice4= game.getAssetManager().get("sounds/sobaka.ogg",Sound.class);
		background = new KeyActor();
		backgroundTexture = game.getAssetManager().get("background/backgr5.jpg",Texture.class);
		backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		background.setTexture(backgroundTexture);
		background.setSize(w, 640);
		background.setPosition(0, 80); 
		mainStage.addActor(background);
		
		overbackgr = new KeyActor();
		overTexture = game.getAssetManager().get("menu/over.png", Texture.class);
		overTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		overbackgr.setTexture(overTexture);
		overbackgr.setSize(280, 640);
		overbackgr.setPosition(0, 80); 
		overbackgr.addAction(Actions.alpha(0.4f));
		mainStage.addActor(overbackgr);
		
		atlas = game.getAssetManager().get("1slide/21atlas.atlas",TextureAtlas.class);
		stars = game.getAssetManager().get("menu/stars.atlas",TextureAtlas.class);
				
		String[] forceNames={"b11","b12","b13","b14"};    // переменная имен из атласа
		forceList = new ArrayList<ForceClass>();
		// Silhouette i takes one cell of a 2x2 grid: 0 and 1 on the lower row at y 170, 2 and 3 on
		// the upper row at y 420.
		for(int i = 0; i < forceNames.length; i++){
		syluet = new ForceClass(forceNames[i]);	
		forceRegion = atlas.findRegion(forceNames[i]);  
		forceRegion.getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear); 	
		syluet.setTexture(forceRegion);
		syluet.setSize(syluet.getWidth(), syluet.getHeight());
		syluet.setOriginCenter();
		syluet.setRectangleBoundary();
		
		if(i==0){syluet.setPosition(370,170);}
		if(i==1){syluet.setPosition(770,170);}
		if(i==2){syluet.setPosition(370,420);}
		if(i==3){syluet.setPosition(770,420);}	
	    forceList.add(syluet); 
	    mainStage.addActor(syluet);
	        
		}
		
 		 animalNameAll =new String[] {"a11","a12","a13","a14"};
 		 flaglist = new ArrayList<AnimalClass>();
 		 animalList = new ArrayList<AnimalClass>();
		// Uses the animalIndex field as the loop counter, and the touch listeners identify each
		// animal by its position in animalList.
		for (animalIndex = 0; animalIndex < animalNameAll.length; animalIndex++) {
			AnimalClass animal = new AnimalClass(animalNameAll[animalIndex]);
			animalRegion = atlas.findRegion(animalNameAll[animalIndex]);            
			animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			animal.setTexture(animalRegion);
			 // The size is divided by 1.7 here, so the later scaleTo(1.7) calls draw the animal at
			 // about its width before this division.
			 animal.setSize(animal.getWidth()/1.7f, animal.getHeight()/1.7f);
			 animal.setOriginCenter();
			
			
			 if(animalIndex==0){
				 animal.setPosition(35, 140);
			 }
			 if(animalIndex==1){
				 animal.setPosition(35, 280);
			 }
			 if(animalIndex==2){
				animal.setPosition(75, 410); 
			 }
			 if(animalIndex==3){
				animal.setPosition(35, 560); 
			 }
			 animalList.add(animal);
					 
			 animal.setRectangleBoundary();
			animal.addListener(new InputListener() {
				
				@Override
				public boolean touchDown(InputEvent event, float offsetX, float offsetY,
						int pointer, int button) {
					// A matched animal has dragable false, so a tap on it only replays its voice
					// with a short grow-and-shrink pulse.
					if(!animal.dragable){
						if(animal==animalList.get(0)){							
							animalvoice1.play(VOLUME);
			 				animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),
 									Actions.scaleTo(1.7f,1.7f,0.2f)));}
						
						if(animal==animalList.get(1)){							
							animalvoice2.play(VOLUME);
			 				animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),
 									Actions.scaleTo(1.7f,1.7f,0.2f)));}
						
						if(animal==animalList.get(2)){
							
								animalvoice3.play(VOLUME);
				 				animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),
	 									Actions.scaleTo(1.7f,1.7f,0.2f)));}
						
						if(animal==animalList.get(3)){						
							animalvoice4.play(VOLUME);
			 				animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),
 									Actions.scaleTo(1.7f,1.7f,0.2f)));}
						
						
						
						}
					
					// Returning false means the stage sends no drag or release events for this
					// touch, which locks placed animals in place.
					if(!animal.dragable){
						return false;
					}
					else{
												
					// Offsets are in the animal's local coordinates and the originals in stage
					// coordinates; touchUp subtracts one from the other to get the grab position,
					// e.g. with no scale, stage x 100 grabbed 30 units in gives x 70.
					animal.offsetY=offsetY;
					animal.offsetX=offsetX;
					animal.originalX=event.getStageX();
					animal.originalY=event.getStageY();
					  // The same clamp appears in all three callbacks: it keeps the animal within
					  // 0..w horizontally and its bottom at or above y 140, with its top at or
					  // below h.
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
					return true;	
					}
					}
				
				@Override
				public void touchDragged(InputEvent event, float x, float y, int pointer) {
					
					if(!animal.dragable){return;}
					else{
					// Moves by the gap between the current touch and the grab point, so that point
					// stays under the finger, e.g. a touch now at local x 45 with offsetX 30 moves
					// the animal 15 right.
					animal.moveBy(x-animal.offsetX, y-animal.offsetY);
					
				    animal.addAction(Actions.scaleTo(1.7f, 1.7f));
					// Draws the dragged animal above the silhouettes and the other animals.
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
						}}
					
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, 
						int pointer, int button) {
					overForce=false;
					for(ForceClass forcetarget : forceList){
						// Each silhouette the animal overlaps is checked in list order; only the
						// one whose index equals the animal's counts as a match.
						if(animal.overlaps(forcetarget, false)){
							 overForce=true;
						
							
						animal.toFront();     
						animal.addAction(Actions.scaleTo(1.7f,1.7f));
						if(animal.getAnimalIndex()==forcetarget.getForceIndex()){
							
							// Puts the animal's origin, its center, on the silhouette's center,
							// e.g. silhouette x 370 with origin 100 and animal origin 60 gives
							// targetX 410.
							float targetX=forcetarget.getOriginX()-animal.getOriginX()+forcetarget.getX();
							float targetY=forcetarget.getOriginY()-animal.getOriginY()+forcetarget.getY();
							// Cleared before the slide so the animal can no longer be dragged and
							// taps only replay its voice.
							animal.dragable=false;
							
							animal.addAction(Actions.moveTo(targetX, targetY, 0.2f));
							
							
							if(animal==animalList.get(0)){							
								animalvoice1.play(VOLUME);
				 				animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),
	 									Actions.scaleTo(1.7f,1.7f,0.2f)));}
							
							if(animal==animalList.get(1)){							
								animalvoice2.play(VOLUME);
				 				animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),
	 									Actions.scaleTo(1.7f,1.7f,0.2f)));}
							
							if(animal==animalList.get(2)){							
								animalvoice3.play(VOLUME);
				 				animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),
	 									Actions.scaleTo(1.7f,1.7f,0.2f)));}
							
							if(animal==animalList.get(3)){							
								animalvoice4.play(VOLUME);
				 				animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),
	 									Actions.scaleTo(1.7f,1.7f,0.2f)));}
							
							
							
							forcetarget.addAnimal(animal);
							// Each animal is added once, since it cannot be dragged again after
							// matching.
							flaglist.add(animal);
							star=new AnimatedActor();
							
							
								 // Twelve frames named "0" to "11" from the stars atlas, shown
								 // 0.15 s each, played once.
								 String starNameAll[] = {"0", "1", "2","3","4","5","6","7","8","9","10","11"};
							 		frames = new TextureRegion[starNameAll.length];
							 			      	
									for (int i = 0; i <  starNameAll.length; i++) {
										frames[i] = stars.findRegion(starNameAll[i]);	
							    				    }
							    	framesArray = new Array<TextureRegion>(frames);
							        animation = new Animation(0.15f, framesArray,Animation.PlayMode.NORMAL);
							        star.setAnimation(animation);	
								    
							          
								    // Each star sits over the grid cell of the silhouette its
								    // animal belongs to.
								    if(animal==animalList.get(0)){
								         star.setPosition(460,200);
								    }
								    if(animal==animalList.get(1)){
								         star.setPosition(815,200);
								     }
								     if(animal==animalList.get(2)){
								     star.setPosition(460,450);
								     }
								     if(animal==animalList.get(3)){
								     star.setPosition(815,450);
								     }
							          
							          star.setSize(star.getWidth()*0.9f, star.getHeight()*0.9f);						     
								      star.setOriginCenter();
								      star.setRectangleBoundary();

								      // The star is removed once its animation has played through:
								      // 12 frames at 0.15 s, 1.8 s.
								      star.addAction(Actions.sequence(
								      Actions.delay( animation.getAnimationDuration()),
								      Actions.removeActor(star)					
				                     ));						 
								         
								          mainStage.addActor(star);
								          star.toFront();
											
								          
								          
								      
							
							
							animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),
 									Actions.scaleTo(1.7f,1.7f,0.2f)));
							
							// All animals are placed, so the ending sound plays, and update()
							// starts spawning bubbles from now on.
							if(flaglist.size()==animalNameAll.length){
 								ovazii.play(VOLUME);	
 							}
							
							
							// Ends touchUp at the first match, skipping the other silhouettes and
							// the snap-back and clamp below.
							return;
						}
							 
					}
				
				} 
					// Reached only without a match, so overForce here means a drop on a wrong
					// silhouette: the animal slides back to where it was grabbed and its scale
					// resets to 1; a drop on empty space leaves it where it fell.
					if(overForce){
						animal.addAction(Actions.moveTo(animal.originalX-animal.offsetX, animal.originalY-animal.offsetY, .2f));
						animal.addAction(Actions.scaleTo(1.0f, 1.0f));
					}	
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
			mainStage.addActor(animal);	
		}	
			 drop = game.getAssetManager().get("sounds/balloon1.ogg", Sound.class);
			  // the array holding all the baloons	 
		      baloonlist = new Array<Actor>();
		      
	    	  comm = new KeyActor();  //  кишка
			  comm.setTexture(game.getAssetManager().get("menu/comm.jpg",Texture.class));
			  // An 80-unit bar along the bottom, just below the background that starts at y 80.
			  comm.setSize(w, 80);
			  comm.setPosition(0, 0);
			  mainStage.addActor(comm);
			  
			  backTexture = game.getAssetManager().get("menu/back1.png",Texture.class);
			  backTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear); 
			  back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
			  back.setSize(80, 80);
			  back.setPosition(1100, 630);
				back.addListener(new InputListener() {
					@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Stops every sound this screen may still be playing before switching to the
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
			 
			 nextTexture = game.getAssetManager().get("menu/nextround.png",Texture.class);
			 nextTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear); 
			 next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
			 next.setSize(80, 80);
			 next.setPosition(1190, 630);
				next.addListener(new InputListener() {
					@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						// Moves on only while the button reports checked, a state that scene2d's
						// Button toggles on each click.
						if(next.isChecked()){
							
							ovazii.stop();
							animalvoice1.stop();
							animalvoice2.stop();
							animalvoice3.stop();
							animalvoice4.stop();
							
							game.setScreen(new Game22(game));}
					}

					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						click.play(VOLUME);
					       return true;
					}
				});
			 mainStage.addActor(next);	
			 
			 game.adsController.showAds(true);
			 camera=new OrthographicCamera();	
			 camera.setToOrtho(false, h * viewWidth / viewHeight, h);
		     spawnTimer =  0f;
		     // Seconds between bubbles once the round is complete.
		     spawnInterval = 0.95f;		
	}

	@Override
	public void update(float delta) {
		
		// Same exit as the back button: stop all sounds, then show the menu.
		if (Gdx.input.isKeyJustPressed(Keys.BACK))
		{ovazii.stop();
		animalvoice1.stop();
		animalvoice2.stop();
		animalvoice3.stop();
		animalvoice4.stop();
			game.setScreen(new MenuMain4(game));
		}
			
		// Bubbles spawn only after all animals are matched and while fewer than 21 have been
		// created.
		if((flaglist.size()==animalNameAll.length)&&(baloonlist.size<21)){
				
		// The timer runs only from the last match on, so the first balloon appears one interval
		// after it.
		spawnTimer += delta;
		if (spawnTimer > spawnInterval) {
		    	               
		    	  // Subtracting instead of zeroing keeps the overshoot, e.g. a timer at 1.0 leaves
		    	  // 0.05 toward the next bubble.
		    	  spawnTimer -= spawnInterval;
			     final Bubble b =new Bubble(game);
			     
			     b.addListener(new InputListener() {

						@Override
						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
							 // A tap takes the bubble off the stage and plays the pop sound; the
							 // bubble stays counted in baloonlist.
							 b.remove();
							 drop.play(VOLUME);	
						return true;
						}
					
					});
			     baloonlist.add(b);
			     mainStage.addActor(b);
		    }
		  
		   // remove actors that have left the screen past the right or top edge
			 for (Actor actor : mainStage.getActors()) {
				 // Any stage actor past the right or top edge is removed; this scan runs only in
				 // the completed phase.
				 if (actor.getX() > w || actor.getY() > h) {
						actor.remove();
					}
				}	
	    }
	}

	@Override
	public void dispose() {
		// Tears down the actors built in show(), then empties the lists, so this screen's state is
		// not reused after dispose.
		background.destroy();
		back.remove();
	
		
		for (Iterator<AnimalClass> it=animalList.iterator(); it.hasNext(); ){ 
			AnimalClass ac = it.next(); 
			ac.destroy();       
			it.remove(); 
		 } 
	        	
		for (Iterator<ForceClass> it=forceList.iterator(); it.hasNext(); ){ 
			ForceClass ob = it.next(); 
			ob.destroy();       
			it.remove(); 
		 } 
		

		for (Iterator<AnimalClass> it=flaglist.iterator(); it.hasNext(); ){ 
			AnimalClass ob = it.next(); 
			ob.destroy();
			it.remove(); 
		 } 		
				
		
		// Matches the load in show(), releasing this round's atlas from the asset manager.
		game.getAssetManager().unload("1slide/21atlas.atlas");
		baloonlist.clear();
		mainStage.dispose();		
			
		
		

	}
}

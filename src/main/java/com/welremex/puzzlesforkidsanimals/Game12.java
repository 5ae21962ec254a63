/*
 * Runs one drag-and-drop round in which four animal pictures in a dimmed left column are dragged
 * onto four silhouettes, and each one snaps into place when it is dropped on its match. show()
 * loads the round's atlas and builds every actor. The animal listeners fill flaglist with placed
 * animals, and update() reads that list to start spawning tappable bubbles once all four are
 * placed. The back button, the device back key and the next button stop the voices before
 * switching screens. dispose() destroys the actors, unloads the atlas and disposes the stage.
 */
package com.welremex.puzzlesforkidsanimals;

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
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.ArrayList;

public class Game12 extends BaseScreen{
	private final PuzzleGame game;
	private OrthographicCamera camera;
    private ImageButton back;
    private ImageButton next;
    private AnimalClass song;
    private Sound ovazii;
    private Sound click;
    private Sound match;
    private Sound drop;
    private Sound animalvoice1;
    private Sound animalvoice2;
    private Sound animalvoice3;
    private Sound animalvoice4;
    /**
     * Accumulates frame time in update(). Each time it passes spawnInterval, one bubble spawns and
     * the interval is subtracted, so the leftover time carries into the next spawn.
     */
    private float spawnTimer;
    private float spawnInterval;
    /**
     * Bubbles are added here but never removed before dispose(); a tapped bubble leaves the stage
     * but stays listed. Its size therefore counts every bubble spawned so far, and that count is
     * what caps them at 21.
     */
    private Array baloonlist;
    private Texture backTexture, nextTexture;
    private TextureRegion forceRegion, animalRegion, spareRegion;
    /**
     * Passed to every play call on this screen.
     */
    float VOLUME = 1;
    private KeyActor comm;
    private KeyActor background;
    private KeyActor overbackgr;
    private ArrayList<AnimalClass> animalList;
    private ArrayList<AnimalClass> soundList;
    /**
     * Animals already snapped onto their matching silhouette. When its size reaches
     * animalNameAll.length (4), the ending sound plays and update() begins spawning bubbles.
     */
    private ArrayList<AnimalClass> flaglist;
    private ArrayList<ForceClass> forceList;
    private ForceClass syluet;
    private TextureAtlas atlas;
    private TextureAtlas stars;
    private ArrayList<AnimatedActor> starList;
    private AnimatedActor star;
    public ImageButton volume;
    private String[] animalNameAll;
    /**
     * Loop counter for building the animals; it also selects each animal's start position.
     */
    int animalIndex;
    /**
     * Shared by every animal's touchUp, which resets it first and sets it when the dropped animal
     * overlaps any silhouette.
     */
    boolean overForce;
    private Texture backgroundTexture;
    private Texture overTexture;
    private Array<TextureRegion> framesArray;
    private Animation animation;
    private TextureRegion[] frames;
    private TextureRegion[] frames0;
    
    public Game12(final PuzzleGame game) {
    	super(game);
    	this.game = game;
    	create();
        
    }

	@Override
	public void show() {
		  // finishLoading blocks until the queued atlas is loaded; the get call below throws if it
		  // is not.
		  game.getAssetManager().load("1slide/12atlas.atlas", TextureAtlas.class);
	      game.getAssetManager().finishLoading();
	    	// The viewport is h high, and its width keeps the viewWidth:viewHeight ratio.
	    	mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
	        Gdx.input.setInputProcessor(mainStage);
	        // Catching the back key stops the system from handling it, so update() can return to
	        // the menu instead.
	        Gdx.input.setCatchKey(Keys.BACK, true);
	        	
			// These sounds and the textures below are only fetched here, so they must already be
			// loaded in the asset manager for get to succeed.
			click = game.getAssetManager().get("sounds/click.ogg");
	        match = game.getAssetManager().get("sounds/clickd.ogg");
	        ovazii = game.getAssetManager().get("sounds/ending.ogg");
	        animalvoice1 = game.getAssetManager().get("sounds/camel.ogg");
	        animalvoice2 = game.getAssetManager().get("sounds/morg.ogg");
	        animalvoice3 = game.getAssetManager().get("sounds/giraf.ogg");
	        animalvoice4 = game.getAssetManager().get("sounds/tukan.ogg");
	    	background = new KeyActor();
	        backgroundTexture = game.getAssetManager().get("background/backgr5.jpg");
	        backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	        background.setTexture(backgroundTexture);
	    	// The background fills the band from y 80 up by 640, above the 80-high bottom bar
	    	// comm.
	    	background.setSize(w, 640);
	    	background.setPosition(0, 80);
	    	mainStage.addActor(background);
	    	
	    	overbackgr = new KeyActor();
	        overTexture = game.getAssetManager().get("menu/over.png");
	        overTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	        overbackgr.setTexture(overTexture);
	    	overbackgr.setSize(280, 640);
	    	overbackgr.setPosition(0, 80);
	    	// A 280-wide strip at 0.4 alpha dims the column where the animals start, at x 35–65.
	    	overbackgr.addAction(Actions.alpha(0.4f));
	    	mainStage.addActor(overbackgr);
	    	
	    	atlas = game.getAssetManager().get("1slide/12atlas.atlas");
	    	stars = game.getAssetManager().get("menu/stars.atlas");
	    	String[] forceNames ={"b11", "b12", "b13", "b14"};
	    	forceList = new ArrayList<ForceClass>();
	    	for(int i = 0; i < forceNames.length; i++){
	    		syluet= new ForceClass(forceNames[i]);
	    		forceRegion = atlas.findRegion(forceNames[i]);
	    		forceRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	    		syluet.setTexture(forceRegion);
	    		syluet.setSize(syluet.getWidth(), syluet.getHeight());
	    		syluet.setOriginCenter();
	    		syluet.setRectangleBoundary();
	    		// The silhouettes form a 2×2 grid at x 370/800 and y 150/400.
	    		if(i==0) syluet.setPosition(370, 150);
	    		if(i==1) syluet.setPosition(800, 150);
	    		if(i==2) syluet.setPosition(370, 400);
	    		if(i==3) syluet.setPosition(800, 400);
	    		forceList.add(syluet);
	            mainStage.addActor(syluet);        	
	    	}
	    	animalNameAll = new String[]{"a11", "a12", "a13", "a14"};
	    	flaglist = new ArrayList<AnimalClass>();
	    	animalList = new ArrayList<AnimalClass>();
	    	animalIndex = 0;
	        while (animalIndex < animalNameAll.length){
	        	AnimalClass animal= new AnimalClass(animalNameAll[animalIndex]);
	        	animalRegion = atlas.findRegion(animalNameAll[animalIndex]);
	        	animalRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	        	animal.setTexture(animalRegion);
	    		// At rest an animal is drawn at 1/1.7 of its region size. The 1.7 scale applied
	    		// while dragging and after placement restores full size; for example, a 170-px
	    		// region shows 100 px in the column and 170 px on a silhouette.
	    		animal.setSize(animal.getWidth()/1.7f, animal.getHeight()/1.7f);
	    		animal.setOriginCenter();
	    		if(animalIndex==0) animal.setPosition(45, 140);
	    		if(animalIndex==1) animal.setPosition(35, 280);
	    		if(animalIndex==2) animal.setPosition(65, 420);
	    		if(animalIndex==3) animal.setPosition(45, 550);
	    		animalList.add(animal);
	    		animal.setRectangleBoundary();
	            animal.addListener(new InputListener() {
					public boolean touchDown(InputEvent e, float x, float y,int point, int button)
				    {
						// Tapping an animal that is already placed plays its voice and pulses it
						// from scale 1.8 back to 1.7.
						if(animal.dragable==false){
							if(animal==animalList.get(0)){
								animalvoice1.play(VOLUME);
								animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
							}
							if(animal==animalList.get(1)){
								animalvoice2.play(VOLUME);
								animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
							}
							if(animal==animalList.get(2)){
								animalvoice3.play(VOLUME);
								animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
							}
							if(animal==animalList.get(3)){
								animalvoice4.play(VOLUME);
								animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
							}
						}
						// Returning false means scene2d sends no drag or touchUp events for this
						// touch, so a placed animal can no longer move.
						if(animal.dragable==false) return false;
						// The grab point in local coordinates and the same point in stage
						// coordinates are recorded. touchUp later uses them to send the animal
						// back after a wrong drop.
						animal.offsetY=y; animal.offsetX=x;
						animal.originalX=e.getStageX(); animal.originalY=e.getStageY();
						// Keeps the animal inside x 0..w and y 140..h; the same clamp repeats on
						// drag and drop.
						if(animal.getX()<0)animal.setX(0);
							if(animal.getX()+animal.getWidth()>w)animal.setX(w-animal.getWidth());
						if(animal.getY()<140)animal.setY(140);
							if(animal.getY()+animal.getHeight()>h)animal.setY(h-animal.getHeight());
						return true;
				    }
					public void touchDragged(InputEvent e, float x, float y, int point){
						if(animal.dragable==false) return;
						// Moving by the distance between the current local touch point and the
						// grab point keeps that point under the finger.
						animal.moveBy(x - animal.offsetX, y - animal.offsetY);
				        // With no duration given, the scale applies at once on every drag event.
				        animal.addAction(Actions.scaleTo(1.7f, 1.7f));
						animal.toFront();
						if(animal.getX()<0)animal.setX(0);
						if(animal.getX()+animal.getWidth()>w)animal.setX(w-animal.getWidth());
						if(animal.getY()<140)animal.setY(140);
						if(animal.getY()+animal.getHeight()>h)animal.setY(h-animal.getHeight());
				    }
					public void touchUp(InputEvent e, float x, float y, int point, int button) 
				    {
						overForce =false;
							for(final ForceClass syluet:forceList){
								// Silhouettes are checked in list order. Overlapping a
								// non-matching one only sets overForce and the loop continues, so
								// a later matching overlap still snaps the animal.
								if(animal.overlaps(syluet, false) ){
									overForce =true;
									animal.toFront();
									animal.addAction(Actions.scaleTo(1.7f, 1.7f));
									if(animal.getAnimalIndex()==syluet.getForceIndex()){
										// Places the animal so its origin lands on the
										// silhouette's origin. For example, a silhouette at
										// (370,150) with origin (100,80) and an animal origin of
										// (60,50) give (410,180).
										final float newxf=syluet.getOriginX()-animal.getOriginX()+syluet.getX();
										final float newyf=syluet.getOriginY()-animal.getOriginY()+syluet.getY();				
											// Cleared before the snap so that any later touch only
											// plays the voice and never drags.
											animal.dragable=false;
											animal.addAction(Actions.moveTo(newxf, newyf, .2f));
											if(animal==animalList.get(0)){
												animalvoice1.play(VOLUME);
												animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
											} 
											if(animal==animalList.get(1)){
												animalvoice2.play(VOLUME);
												animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
											}
											if(animal==animalList.get(2)){	
												animalvoice3.play(VOLUME);
												animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
											}
											if(animal==animalList.get(3)){	
												animalvoice4.play(VOLUME);
												animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
											}
											syluet.addAnimal(animal);
								    		// update() counts this list to detect the end of the
								    		// round.
								    		flaglist.add(animal);
								    		star = new AnimatedActor();
								    		// A new star burst is built for each placement from 12
								    		// frames of the stars atlas and set over the matched
								    		// silhouette.
								    		String[] frameNames = new String[] { "0", "1", "2", "3", "4","5","6","7","8","9","10","11"};
											frames = new TextureRegion[frameNames.length];
											for (int ind = 0; ind <frames.length ; ind++) 
											{
											frames[ind] = stars.findRegion(frameNames[ind]);
											}
											framesArray = new Array(frames); 
											animation = new Animation(0.15f, framesArray, Animation.PlayMode.NORMAL);
											star.setAnimation(animation);
								    		if(animal==animalList.get(0))star.setPosition(460, 210);
								    		if(animal==animalList.get(1))star.setPosition(815,210);
								    		if(animal==animalList.get(2))star.setPosition(460,450);
								    		if(animal==animalList.get(3))star.setPosition(815,450);
								    		// Shrinks the star to 0.9 of its size.
								    		star.setSize(star.getWidth()*0.9f,star.getHeight()*0.9f);
								    		star.setOriginCenter();
								    		star.setRectangleBoundary();
								            // The star is removed once its animation has played
								            // through: 12 frames at 0.15 s, 1.8 s.
								            star.addAction(Actions.sequence(Actions.delay(animation.getAnimationDuration()),Actions.removeActor(star)));
								            mainStage.addActor(star);
								    		star.toFront();
								    		animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
								    		// all animals placed
								    		if (flaglist.size()==animalNameAll.length){
								    	        	ovazii.play(VOLUME);}
									// Returning here skips the send-back and the clamp, so the
									// moveTo snap is left to run.
									return;
									}
								}
							}
						// dropped on a wrong silhouette: return to where the drag started
						if(overForce ){
							// originalX minus offsetX is the actor's x when the drag began: for
							// example, stage touch 100 minus 40 inside the actor gives 60. Scale 1
							// then shrinks the animal back to column size.
							animal.addAction(Actions.moveTo(animal.originalX-animal.offsetX, animal.originalY-animal.offsetY, .2f));
							animal.addAction(Actions.scaleTo(1f, 1f));
						}
						// An animal dropped on no silhouette stays where it was released, held
						// only by the clamp.
						if(animal.getX()<0)animal.setX(0);
							if(animal.getX()+animal.getWidth()>w)animal.setX(w-animal.getWidth());
						if(animal.getY()<140)animal.setY(140);
							if(animal.getY()+animal.getHeight()>h)animal.setY(h-animal.getHeight());
				    }
		        });
	            mainStage.addActor(animal);
		    	animalIndex++;
	        }
	        
	    	drop = game.getAssetManager().get("sounds/balloon1.ogg");
	    	baloonlist= new Array(); 
	        
	        
	        
	        comm = new KeyActor();
	        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
	        comm.setSize(w, 80);
	    	comm.setPosition(0, 0);
	        mainStage.addActor(comm);
	        
	        
	        backTexture = game.getAssetManager().get("menu/back1.png");
	        backTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	        // The back and next buttons sit side by side at the top right, each 80 square.
	        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
	      back.setSize(80,80);
	        back.setPosition(1100, 630);
	       back.addListener(new InputListener() {
	    	   // This touchUp is delivered only because touchDown below returns true.
	    	   public void touchUp(InputEvent e, float x, float y, int point, int button) 
			    {
	    		   
	    		   // Stops the ending sound and the voices so they do not keep playing on the next
	    		   // screen.
	    		   ovazii.stop();
			    	        animalvoice1.stop();
			    	        animalvoice2.stop();
			    	        animalvoice3.stop();
			    	        animalvoice4.stop();
	 	           game.setScreen(new MenuMain2(game));
		 			
			    }
			    public boolean touchDown(InputEvent e, float x, float y,int point, int button)
			    {
			    	click.play(VOLUME);
			        return true;
			    }
	        });
	        mainStage.addActor(back);
	        nextTexture = game.getAssetManager().get("menu/nextround.png");
	        nextTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
	      next.setSize(80,80);
	        next.setPosition(1190, 630);
	       next.addListener(new InputListener() {
	    	   public void touchUp(InputEvent e, float x, float y, int point, int button) 
			    {  
	    		   // Moves to Game13 only while the button reports itself checked.
	    		   if(next.isChecked()){
	    			   ovazii.stop();
				    	        animalvoice1.stop();
				    	        animalvoice2.stop();
				    	        animalvoice3.stop();
				    	        animalvoice4.stop();
		 	           game.setScreen(new Game13(game));
			 			}
	    	   }
			    public boolean touchDown(InputEvent e, float x, float y,int point, int button)
			    {
			    	click.play(VOLUME);
			        return true;
			    }
	        });
	        mainStage.addActor(next);
	            
	        game.adsController.showAds(true);
	    	camera = new OrthographicCamera();
	        camera.setToOrtho(false, h * viewWidth / viewHeight , h);
	        spawnTimer = 0f;
    		spawnInterval = .95f;
		
	   
	}
	@Override
	public void update(float delta) {
		if (Gdx.input.isKeyJustPressed(Keys.BACK)) {
			ovazii.stop();
			animalvoice1.stop();
			animalvoice2.stop();
			animalvoice3.stop();
			animalvoice4.stop();
            game.setScreen(new MenuMain2(game));
		}
		// Bubbles spawn only after all four animals are placed, and at most 21 spawn, because the
		// list never shrinks.
		if (flaglist.size() == animalNameAll.length && baloonlist.size < 21) {
			// The timer runs from the moment the last animal is placed, so the first bubble
			// appears one interval later.
			spawnTimer += delta;
			if (spawnTimer > spawnInterval){
				spawnTimer -= spawnInterval;
				// A tapped bubble leaves the stage and plays the drop sound but stays in
				// baloonlist.
				final Bubble b = new Bubble(game);
				b.addListener(new InputListener() {
				    @Override
				    public boolean touchDown(InputEvent event, float x, float y,int point, int button) {
				    	b.remove();
				    	drop.play(VOLUME);
				    	return true;
				    }
				   });
					baloonlist.add(b);
					mainStage.addActor(b);	
				}
			// remove actors that have left the screen
			for (Actor s:mainStage.getActors()){
				// This test applies to every actor on the stage, not only bubbles: any actor whose
				// x is past w or whose y is past h is removed.
				if(s.getX() > w || s.getY() > h) {
					s.remove();
				} 
			}
		}
	}

	@Override
	public void dispose () {
		background.destroy();
		back.remove();
		for(AnimalClass s: animalList){
			s.destroy();
		}
		animalList.clear();
		for(ForceClass s: forceList){
			s.destroy();
		}
		forceList.clear();
		for(AnimalClass s: flaglist){
			s.destroy();
		}
		flaglist.clear();
		// Matches the load in show(), so the atlas is loaded again each time this screen is shown.
		game.getAssetManager().unload("1slide/12atlas.atlas");
		baloonlist.clear();
		// The stage is disposed last, after the actor cleanup above.
		mainStage.dispose();
	}

}

/*
 * A drag-and-match puzzle screen: four animal pictures start in a column on the left and must each
 * be dragged onto the one of four target pictures whose index matches. A correct drop snaps the
 * animal onto the target, plays its voice, shows a one-shot star animation and locks the animal in
 * place. When all four are placed, an ending sound plays and update starts spawning tappable
 * bubbles. show builds every actor and listener that update and dispose later read, so it must run
 * before them. The back and next buttons and the hardware back key all stop the voice and ending
 * sounds before switching screens.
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
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.ArrayList;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class Game8 extends BaseScreen
{
    private final PuzzleGame game;
    /**
     * Passed to every play call; 1.0 is full volume.
     */
    float VOLUME = 1.0f;
    private TextureAtlas atlas;
    private TextureAtlas stars;
    private TextureRegion silhouetteRegion,animalRegion,spareRegion;
    private Texture backgroundTexture;
    private KeyActor background,comm,overbackgr;
    private OrthographicCamera camera;
    private Array baloonlist;
    private Sound drop;
    private Sound click,match;
    private Sound ovazii;
    private Sound animalvoice1,animalvoice2,animalvoice3,animalvoice4;
    private ImageButton back,next;
    public ImageButton volume;
    private Texture backTexture,nextTexture,overTexture;
    /**
     * Seconds accumulated towards the next bubble spawn in update.
     */
    private float spawnTimer;
    private float spawnInterval;

    /**
     * flaglist holds only correctly placed animals. Its size reaching animalNameAll.length is the
     * completion signal that show's listener and update both test.
     */
    private ArrayList<AnimalClass> animalList,flaglist,soundList;
    private ArrayList<ForceClass> forceList;
    private ForceClass syluet;
    private AnimalClass song;
    private String[] animalNameAll;
    int animalIndex;
    /**
     * Set inside an animal's touchUp: true when the dropped animal overlapped at least one target,
     * whether or not it matched.
     */
    boolean overForce;
    private AnimatedActor star;
    private ArrayList<AnimatedActor> starList;
    private Animation animation;
    private Array<TextureRegion> framesArray;
    private TextureRegion[] frames;
    private TextureRegion[] frames0;


    public Game8(PuzzleGame game)
    {
        // The game is stored only after super returns, so create() cannot read this.game yet.
        super(game);
        this.game=game;
        create();
    }

    @Override
    public void show()
    {
        game.getAssetManager().load("1slide/"+"8atlas"+".atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();

        // The viewport height is fixed at h and its width follows the view aspect ratio. For
        // example, a 16:9 ratio with h of 720 gives a width of 1280.
        mainStage=new Stage(new FitViewport(h*viewWidth/viewHeight,h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK keeps the Android back key from closing the app, so update can handle it
        // with isKeyJustPressed.
        Gdx.input.setCatchKey(Input.Keys.BACK,true);
        click=game.getAssetManager().get("sounds/click.ogg");
        match=game.getAssetManager().get("sounds/clickd.ogg");
        ovazii=game.getAssetManager().get("sounds/ending.ogg");
        animalvoice1=game.getAssetManager().get("sounds/sobaka.ogg");
        animalvoice2=game.getAssetManager().get("sounds/sobaka.ogg");
        animalvoice3=game.getAssetManager().get("sounds/hruk.ogg");
        animalvoice4=game.getAssetManager().get("sounds/kot.ogg");
        background=new KeyActor();
        backgroundTexture=game.getAssetManager().get("background/backgr5.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(w,640);
        // The background starts at y 80 so it sits directly above the 80-pixel comm bar added
        // later.
        background.setPosition(0,80);
        mainStage.addActor(background);
        overbackgr=new KeyActor();
        overTexture=game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280,640);
        overbackgr.setPosition(0,80);
        // A translucent 280-wide panel behind the starting column of animals, which start at x 35
        // to 55.
        overbackgr.addAction(alpha(0.4f));
        mainStage.addActor(overbackgr);
        atlas=game.getAssetManager().get("1slide/8atlas.atlas");
        stars=game.getAssetManager().get("menu/stars.atlas");

        String[] silNames={"b11","b12","b13","b14"};
        forceList=new ArrayList<>();
        // Builds the targets in a 2x2 grid, bottom row at y 150 and top row at y 400. Their list
        // order is the order touchUp tests them for overlap.
        for (int i=0;i<silNames.length;i++)
        {
            syluet=new ForceClass(silNames[i]);
            silhouetteRegion=atlas.findRegion(silNames[i]);
            silhouetteRegion.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
            syluet.setTexture(silhouetteRegion);
            syluet.setSize(syluet.getWidth(),syluet.getHeight());
            syluet.setOriginCenter();
            syluet.setRectangleBoundary();
            if (i==0) syluet.setPosition(370,150);
            if (i==1) syluet.setPosition(800,150);
            if (i==2) syluet.setPosition(370,400);
            if (i==3) syluet.setPosition(800,400);
            forceList.add(syluet);
            mainStage.addActor(syluet);
        }

        animalNameAll=new String[]{"a11","a12","a13","a14"};
        flaglist=new ArrayList<>();
        animalList=new ArrayList<>();
        // The field animalIndex doubles as the loop counter and ends at 4. The listeners therefore
        // use the captured final animal and its getAnimalIndex, never this counter.
        for (animalIndex=0; animalIndex<animalNameAll.length; animalIndex++)
        {
            final AnimalClass animal=new AnimalClass(animalNameAll[animalIndex]);
            animalRegion=atlas.findRegion(animalNameAll[animalIndex]);
            animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
            animal.setTexture(animalRegion);
            // At rest the animal is drawn at 1/1.7 of its region size, and scaleTo(1.7) while
            // dragging or once placed restores the full size. For example, a 170-pixel-wide region
            // rests at 100 pixels and shows at 170 when scaled.
            animal.setSize(animal.getWidth()/1.7f, animal.getHeight()/1.7f);
            animal.setOriginCenter();

            if (animalIndex==0) animal.setPosition(55, 140);
            if (animalIndex==1) animal.setPosition(55, 280);
            if (animalIndex==2) animal.setPosition(35, 410);
            if (animalIndex==3) animal.setPosition(35, 550);

            animalList.add(animal);

            animal.setRectangleBoundary();
            // touchDown records the grab point, touchDragged moves the animal, and touchUp
            // resolves the drop. touchDragged and touchUp only arrive after touchDown returned
            // true.
            animal.addListener(new InputListener()
            {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button)
                {

                    // Reset on every release so a miss after an earlier hit is not treated as an
                    // overlap.
                    overForce=false;
                    for (ForceClass r:forceList)
                    {
                        // Each target is tested in list order. The first overlapping target with a
                        // matching index wins, and the return below stops the search.
                        if (animal.overlaps(r,false))
                        {
                            overForce=true;
                            animal.toFront();
                            animal.addAction(scaleTo(1.7f,1.7f));
                            if (animal.getAnimalIndex()==r.getForceIndex())
                            {
                                // snap the animal onto the centre of its matching silhouette
                                float targetX=r.getOriginX()-animal.getOriginX()+r.getX();
                                // The target position lines up the two origins. For example, a
                                // target at (370,150) with origin (100,80) and an animal with
                                // origin (60,50) gives (410,180).
                                float targetY=r.getOriginY()-animal.getOriginY()+r.getY();
                                // Once locked, touchDown replays the voice and returns false, so a
                                // placed animal can never be dragged or added to flaglist again.
                                animal.dragable=false;
                                animal.addAction(moveTo(targetX,targetY,0.2f));
                                if (animal==animalList.get(0))
                                {
                                    animalvoice1.play(VOLUME);
                                    animal.addAction(sequence(scaleTo(1.8f,1.8f,0.2f),scaleTo(1.7f,1.7f,0.2f)));
                                }
                                if (animal==animalList.get(1))
                                {
                                    animalvoice2.play(VOLUME);
                                    animal.addAction(sequence(scaleTo(1.8f,1.8f,0.2f),scaleTo(1.7f,1.7f,0.2f)));
                                }
                                if (animal==animalList.get(2))
                                {
                                    animalvoice3.play(VOLUME);
                                    animal.addAction(sequence(scaleTo(1.8f,1.8f,0.2f),scaleTo(1.7f,1.7f,0.2f)));
                                }
                                if (animal==animalList.get(3))
                                {
                                    animalvoice4.play(VOLUME);
                                    animal.addAction(sequence(scaleTo(1.8f,1.8f,0.2f),scaleTo(1.7f,1.7f,0.2f)));
                                }
                                r.addAnimal(animal);
                                flaglist.add(animal);
                                star=new AnimatedActor();
                                // A fresh star animation is built for each match from the twelve
                                // frames named "0" to "11" in the stars atlas. NORMAL mode plays
                                // it once and holds the last frame until the removal below.
                                String[] starNameAll={"0","1","2","3","4","5","6","7","8","9","10","11"};
                                frames=new TextureRegion[starNameAll.length];
                                for (int i=0;i<starNameAll.length;i++)
                                {
                                    frames[i]=stars.findRegion(starNameAll[i]);
                                }
                                framesArray=new Array<TextureRegion>(frames);
                                animation=new Animation<TextureRegion>(0.15f,framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);
                                // Each star is placed over the target area that matches its
                                // animal's slot in animalList.
                                if (animal==animalList.get(0)) star.setPosition(460,210);
                                if (animal==animalList.get(1)) star.setPosition(815,210);
                                if (animal==animalList.get(2)) star.setPosition(460,450);
                                if (animal==animalList.get(3)) star.setPosition(815,450);
                                star.setSize(star.getWidth()*0.9f,star.getHeight()*0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();
                                // The star is removed once its animation has played through: 12
                                // frames at 0.15 s, 1.8 s.
                                star.addAction(sequence(delay(animation.getAnimationDuration()),removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();
                                animal.addAction(sequence(scaleTo(1.8f,1.8f,0.2f),scaleTo(1.7f,1.7f,0.2f)));
                                // Because locked animals cannot reach touchUp again, this equality
                                // holds exactly once, on the fourth correct placement.
                                if (flaglist.size()==animalNameAll.length) ovazii.play(VOLUME);
                                // Returning skips both the send-back and the edge clamping, so the
                                // snap move is not overridden.
                                return;
                            }
                        }
                    }
                    if (overForce)
                    {
                        // originalX is the stage point of the touch and offsetX the local point,
                        // so their difference is where the animal stood when grabbed. For example,
                        // a touch at stage (80,160) with offset (25,20) sends it back to (55,140),
                        // restored to rest scale.
                        animal.addAction(moveTo(animal.originalX-animal.offsetX,animal.originalY-animal.offsetY,0.2f));
                        animal.addAction(scaleTo(1f,1f));
                    }
                    // A drop that overlaps no target leaves the animal where it was released,
                    // clamped inside the area from y 140 up to h. The clamping uses the unscaled
                    // width and height.
                    if (animal.getX()<0)
                    {
                        animal.setX(0);
                    }
                    if (animal.getX()+animal.getWidth()>w)
                    {
                        animal.setX(w-animal.getWidth());
                    }
                    // The lower bound of 140 keeps animals above the 80-pixel comm bar at the
                    // bottom, with some extra margin.
                    if (animal.getY()<140)
                    {
                        animal.setY(140);
                    }
                    if (animal.getY()+animal.getHeight()>h)
                    {
                        animal.setY(h-animal.getHeight());
                    }
                }


                @Override
                public boolean touchDown(InputEvent event, float offsetX, float offsetY, int pointer, int button)
                {
                    // A placed animal acts as a button that replays its voice and pulses its
                    // scale.
                    if (!animal.dragable)
                    {
                    if (animal==animalList.get(0))
                        {
                            animalvoice1.play(VOLUME);
                            animal.addAction(sequence(scaleTo(1.8f,1.8f,0.2f),scaleTo(1.7f,1.7f,0.2f)));
                        }
                    if (animal==animalList.get(1))
                    {
                        animalvoice2.play(VOLUME);
                        animal.addAction(sequence(scaleTo(1.8f,1.8f,0.2f),scaleTo(1.7f,1.7f,0.2f)));
                    }
                    if (animal==animalList.get(2))
                    {
                        animalvoice3.play(VOLUME);
                        animal.addAction(sequence(scaleTo(1.8f,1.8f,0.2f),scaleTo(1.7f,1.7f,0.2f)));
                    }
                    if (animal==animalList.get(3))
                    {
                        animalvoice4.play(VOLUME);
                        animal.addAction(sequence(scaleTo(1.8f,1.8f,0.2f),scaleTo(1.7f,1.7f,0.2f)));
                    }
                    }
                    // Returning false tells scene2d not to route the drag and release of this
                    // touch to the listener.
                    if (!animal.dragable) return false;

                    // These offsets are the touch point in the animal's own coordinates.
                    // touchDragged and the send-back in touchUp rely on them.
                    animal.offsetY=offsetY;
                    animal.offsetX=offsetX;
                    animal.originalX=event.getStageX();
                    animal.originalY=event.getStageY();
                    if (animal.getX()<0)
                    {

                        animal.setX(0);
                    }
                    if (animal.getX()+animal.getWidth()>w)
                    {

                        animal.setX(w-animal.getWidth());
                    }
                    if (animal.getY()<140)
                    {

                        animal.setY(140);
                    }
                    if (animal.getY()+animal.getHeight()>h)
                    {

                        animal.setY(h-animal.getHeight());
                    }
                    return true;
                }


                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer)
                {
                    if (!animal.dragable) return;
                    // Drag coordinates are local to the animal, so moving by their difference from
                    // the grab offset keeps the grabbed point under the finger. For example,
                    // offset (25,20) and a drag report of (30,26) move the animal by (5,6).
                    animal.moveBy(x-animal.offsetX,y-animal.offsetY);
                    animal.addAction(scaleTo(1.7f,1.7f));
                    // toFront keeps the dragged animal drawn above the targets and the other
                    // animals.
                    animal.toFront();
                    if (animal.getX()<0)
                    {
                        animal.setX(0);
                    }
                    if (animal.getX()+animal.getWidth()>w)
                    {
                        animal.setX(w-animal.getWidth());
                    }
                    if (animal.getY()<140)
                    {
                        animal.setY(140);
                    }
                    if (animal.getY()+animal.getHeight()>h)
                    {
                        animal.setY(h-animal.getHeight());
                    }
                }

            });
            mainStage.addActor(animal);
        }

        drop=game.getAssetManager().get("sounds/balloon1.ogg");
        baloonlist=new Array();

        comm=new KeyActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(w,80);
        comm.setPosition(0,0);
        mainStage.addActor(comm);
        backTexture=game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        back=new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80,80);
        // The back and next buttons sit side by side in the top right corner, at x 1100 and 1190.
        back.setPosition(1100,630);
        back.addListener(new InputListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                // Sounds keep playing after a screen change, so each long sound is stopped before
                // leaving.
                ovazii.stop();
                animalvoice1.stop();
                animalvoice2.stop();
                animalvoice3.stop();
                animalvoice4.stop();
                game.setScreen(new MenuMain2(game));
            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                click.play(VOLUME);
                return true;
            }
        });
        mainStage.addActor(back);
        nextTexture=game.getAssetManager().get("menu/nextround.png");
        nextTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        next=new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
        next.setSize(80,80);
        next.setPosition(1190,630);
        next.addListener(new InputListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                // The switch to Game9 happens only when the button reports itself checked at
                // release.
                if (next.isChecked())
                {
                    ovazii.stop();
                    animalvoice1.stop();
                    animalvoice2.stop();
                    animalvoice3.stop();
                    animalvoice4.stop();
                    game.setScreen(new Game9(game));
                }
            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                click.play(VOLUME);
                return true;
            }
        });
        mainStage.addActor(next);

        game.adsController.showAds(true);

        camera = new OrthographicCamera();
        camera.setToOrtho(false, h*viewWidth/viewHeight, h);
        spawnTimer = 0;
        // One bubble every 0.95 seconds of accumulated frame time.
        spawnInterval = 0.95f;
    }

    @Override
    public void update(float delta)
    {
        if ( Gdx.input.isKeyJustPressed( Input.Keys.BACK  )) {

            ovazii.stop();
            animalvoice1.stop();
            animalvoice2.stop();
            animalvoice3.stop();
            animalvoice4.stop();
            game.setScreen(new MenuMain2(game));
        }
        // once every animal is placed, keep spawning bubbles up to a cap
        if (flaglist.size()==animalNameAll.length && baloonlist.size<21)
        {
            // Subtracting the interval instead of zeroing it keeps the leftover time. For example,
            // a timer of 0.96 spawns a bubble and keeps 0.01.
            spawnTimer+=delta;
            if (spawnTimer>spawnInterval)
            {
                spawnTimer -= spawnInterval;
                // Tapping a bubble removes it from the stage and plays the drop sound. It stays in
                // baloonlist, so the cap of 21 counts every bubble spawned, including tapped ones.
                final Bubble b = new Bubble(game);
                b.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        b.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });
                baloonlist.add(b);
                mainStage.addActor(b);
            }
            // This runs only in the completion phase and removes any stage actor, not just
            // bubbles, whose position has passed the right or top edge.
            for (Actor actor : mainStage.getActors())
            {
                if (actor.getX() > w || actor.getY() > h)
                {
                    actor.remove();
                }
            }
        }
    }

    @Override
    public void dispose()
    {
        // Actors are destroyed and the lists cleared before the atlas is unloaded and the stage
        // disposed. The stage goes last because it still holds these actors until then.
        background.destroy();
        back.remove();
        for (final AnimalClass r:animalList)
        {
            r.destroy();
        }
        animalList.clear();
        for (final ForceClass r:forceList)
        {
            r.destroy();
        }
        forceList.clear();
        for (final AnimalClass r:flaglist)
        {
            r.destroy();
        }
        flaglist.clear();
        // Only the atlas that show loaded itself is unloaded; the shared sounds and textures are
        // left in the manager.
        game.getAssetManager().unload("1slide/8atlas.atlas");
        baloonlist.clear();
        mainStage.dispose();
    }

}

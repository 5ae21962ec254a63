package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;

/**
 * Stand-in for the phone's GL thread and touch screen (the device; Robolectric never runs the GL
 * thread). After the activity is set up it reports a 1280x720 surface to libGDX's renderer, which
 * creates the game, and then draws a frame about every 16 ms of real time, so that the game's
 * timers run as on a phone. Touches are MotionEvents and BACK a KeyEvent on the game view, given in
 * the game's 1280x720 coordinates (y up); the next frame delivers them. Each screen the game shows
 * is printed.
 */
public class Phone {
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;
    private static final long FRAME_MS = 16;

    public final Activity activity;
    public final AndroidGraphics graphics;
    private final Object gpu = Gpu.create();
    private long lastFrame = System.nanoTime();
    private long downTime;
    private Screen shown;

    private Phone(Activity activity) {
        this.activity = activity;
        this.graphics = (AndroidGraphics) Gdx.graphics;
        graphics.setGL20((GL20) gpu);
        graphics.onSurfaceChanged((GL10) gpu, WIDTH, HEIGHT);
    }

    /** Starts the app's activity and its game. */
    public static Phone start(Class<? extends Activity> launcher) {
        return new Phone(Robolectric.buildActivity(launcher).setup().get());
    }

    public Screen screen() {
        return ((Game) Gdx.app.getApplicationListener()).getScreen();
    }

    /** Waits for the next frame time, lets the main thread run what is due, then draws a frame. */
    public void frame() {
        long sleep = FRAME_MS - (System.nanoTime() - lastFrame) / 1_000_000;
        if (sleep > 0) {
            try {
                Thread.sleep(sleep);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        long now = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - lastFrame));
        lastFrame = now;
        graphics.onDrawFrame((GL10) gpu);
        shadowOf(Looper.getMainLooper()).idle();
        if (screen() != shown) {
            shown = screen();
            System.out.println("screen: " + (shown == null ? "none" : shown.getClass().getSimpleName()));
        }
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** Draws frames until the condition holds, at most maxFrames; tells whether it held. */
    public boolean until(BooleanSupplier condition, int maxFrames) {
        for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++) {
            frame();
        }
        return condition.getAsBoolean();
    }

    /**
     * Runs frames until the game shows a screen of the given class (loading takes many frames),
     * and one more so that the screen has been drawn once.
     */
    public <T extends Screen> T waitFor(Class<T> screenClass) {
        if (!until(() -> screenClass.isInstance(screen()), 3000)) {
            throw new AssertionError("expected " + screenClass.getSimpleName() + " but the screen is " + screen());
        }
        frame();
        return screenClass.cast(screen());
    }

    private View view() {
        return graphics.getView();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, HEIGHT - y, 0);
        view().dispatchTouchEvent(event);
        event.recycle();
        frame();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Taps the centre of an actor on the current screen. */
    public void tap(Actor actor) {
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tap(centre.x, centre.y);
    }

    /**
     * Presses at one point, moves the finger to another in eight steps, rests it there for a few
     * more moves (a finger is never quite still) and lifts it.
     */
    public void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int step = 1; step <= 12; step++) {
            float along = Math.min(step, 8) / 8f;
            touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * along, fromY + (toY - fromY) * along);
        }
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    public void back() {
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
    }
}

// Stand-in for the phone under Robolectric: plays the GL thread (no surface ever comes there) and the
// touch screen. start() gives AndroidGraphics the FakeGL and the surface callbacks; frame() is one
// onDrawFrame (postRunnable work, queued input, render) with the main looper idled around it. Touches
// take STAGE coordinates (800x1280 FitViewport on an 800x1280 surface: screen y = height - stage y)
// and go through the game's view, whose touch and key listener is libGDX's AndroidInput.
package standin;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import javax.microedition.khronos.opengles.GL10;

public final class DeviceStandIn {
    public static final int WIDTH = 800, HEIGHT = 1280;
    private final AndroidGraphics graphics;
    private final View view;
    private final GL10 gl;
    private long downTime;

    private DeviceStandIn(AndroidGraphics graphics) {
        this.graphics = graphics;
        this.view = graphics.getView();
        GL20 gl20 = FakeGL.create();
        this.gl = (GL10) gl20;
        graphics.setGL20(gl20);
    }

    /**
     * Gives a set-up activity its GL surface, which runs create(). libGDX's natives: AndroidApplication's
     * GdxNativesLoader already took the desktop ones off the class path (on the JVM SharedLibraryLoader
     * does not count as Android); the call here only makes sure.
     */
    public static DeviceStandIn start(AndroidApplication app) {
        GdxNativesLoader.load();
        DeviceStandIn device = new DeviceStandIn((AndroidGraphics) app.getGraphics());
        device.graphics.onSurfaceCreated(device.gl, null);
        device.graphics.onSurfaceChanged(device.gl, WIDTH, HEIGHT);
        return device;
    }

    public void frame() {
        idleMainLooper();
        graphics.onDrawFrame(gl);
        idleMainLooper();
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) frame();
    }

    /** Draws frames (about 60 a second) for this much real time. */
    public void framesFor(double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        do {
            frame();
            sleep(16);
        } while (System.nanoTime() < end);
    }

    /** Draws frames until the condition holds; fails after timeoutSeconds of real time. */
    public void drawUntil(BooleanSupplier condition, double timeoutSeconds) {
        long end = System.nanoTime() + (long) (timeoutSeconds * 1e9);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) throw new IllegalStateException("not reached in " + timeoutSeconds + " s");
            frame();
            sleep(16);
        }
    }

    public void touchDown(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
    }

    public void touchMove(float x, float y) {
        touch(MotionEvent.ACTION_MOVE, x, y);
    }

    public void touchUp(float x, float y) {
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Down, frame, up, frame at one stage point. */
    public void tap(float x, float y) {
        touchDown(x, y);
        frame();
        touchUp(x, y);
        frame();
    }

    /** Presses at the first stage point (x0, y0, x1, y1, ...), moves through the rest with a frame after each step, lifts at the last. */
    public void drag(float... xy) {
        touchDown(xy[0], xy[1]);
        frame();
        for (int i = 2; i < xy.length; i += 2) {
            touchMove(xy[i], xy[i + 1]);
            frame();
        }
        touchUp(xy[xy.length - 2], xy[xy.length - 1]);
        frame();
    }

    /** Presses and releases the back key, then draws a frame. */
    public void back() {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
    }

    /**
     * Runs lifecycle (e.g. {@code () -> controller.pause().stop().destroy()}) on this thread while a helper
     * thread draws frames: pausing a finishing activity waits for the GL thread to draw once more.
     */
    public void drawWhile(Runnable lifecycle) {
        Throwable[] failure = new Throwable[1];
        AtomicBoolean done = new AtomicBoolean();
        Thread helper = new Thread(() -> {
            try {
                while (!done.get()) {
                    graphics.onDrawFrame(gl);
                    sleep(5);
                }
            } catch (Throwable e) {
                failure[0] = e;
            }
        }, "GLThread stand-in");
        helper.start();
        try {
            lifecycle.run();
        } finally {
            done.set(true);
            try {
                helper.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (failure[0] != null) throw new IllegalStateException("frame on the helper thread failed", failure[0]);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, graphics.getHeight() - y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    // Robolectric's looper is paused: UI-thread posts run when the test idles it (test-scope class, so by name).
    private static void idleMainLooper() {
        try {
            Class.forName("org.robolectric.shadows.ShadowLooper").getMethod("idleMainLooper").invoke(null);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

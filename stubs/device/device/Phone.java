// Host part of the start and of the job tests, not game code: the phone that runs AndroidLauncher under
// Robolectric. It points the JVM's http(s) proxy at the stand-in server, has Google Play's billing stand-in,
// builds the activity, and plays the GLSurfaceView's GL thread by hand on the calling thread (surface 800x480,
// frames, the main looper), opens the app's own activities that the game starts, and sends touches and keys
// as the device would. Must be used inside a Robolectric test; the game keeps statics,
// so one Phone per test JVM (surefire forks per test class).
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.meltevel.game.dronify.AndroidLauncher;

import dialog.MyDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import assets.ResourceManager;
import game.ScreenController;
import utils.SharedPreferanceHelper;

import server.StandInServer;

public class Phone {
    public static final int WIDTH = 800, HEIGHT = 480;
    /** The device's Settings.Secure.ANDROID_ID (every phone has one; Robolectric leaves it unset). */
    public static final String ANDROID_ID = "5f3a9c0e7b21d864";
    private static final long FRAME_MILLIS = 33;

    private final ActivityController<AndroidLauncher> controller;
    private final AndroidGraphics graphics;
    private final GL10 gl;
    private long lastFrame = System.nanoTime();

    public Phone(StandInServer server) {
        StandInServer.pointJvmAt(server.port());
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // On Wi-Fi, as phones mostly are (Robolectric's default network is mobile data only).
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // Google Play is installed, as on a phone: the game's billing binds to its stand-in, which answers unpaid.
        PlayBillingService.register(app);
        // A new app process: the game's singletons of an earlier Phone in this JVM go.
        try {
            for (Field singleton : new Field[]{ScreenController.class.getDeclaredField("instance"),
                    ResourceManager.class.getDeclaredField("instance"), SharedPreferanceHelper.class.getDeclaredField("preferences")}) {
                singleton.setAccessible(true);
                singleton.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        graphics = (AndroidGraphics) controller.get().getGraphics();
        gl = (GL10) ((EGL10) EGLContext.getEGL()).eglGetCurrentContext().getGL();
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
        frame();
    }

    public AndroidLauncher activity() {
        return controller.get();
    }

    /** One frame: the Android main looper runs what is due (its clock follows real time), then libGDX draws. */
    public void frame() {
        long now = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - lastFrame));
        lastFrame = now;
        graphics.onDrawFrame(gl);
        openStartedActivities();
    }

    /**
     * An activity of the app's own that the game started is opened as Android opens it, with the starting
     * intent, and run to its end when it finishes. Intents for other apps stay for the caller to see.
     */
    private void openStartedActivities() {
        ShadowActivity launcher = shadowOf(controller.get());
        for (Intent intent; (intent = launcher.peekNextStartedActivity()) != null
                && intent.getComponent() != null && intent.getComponent().getPackageName().equals(controller.get().getPackageName()); ) {
            launcher.getNextStartedActivity();
            try {
                ActivityController<? extends Activity> started = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
                if (started.get().isFinishing()) started.pause().stop().destroy();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Frames at about 30 a second for the given time. */
    public void waitSeconds(float seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            long start = System.currentTimeMillis();
            frame();
            sleep(FRAME_MILLIS - (System.currentTimeMillis() - start));
        }
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A long press: the finger stays down for the given time. */
    public void hold(float x, float y, float seconds) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        waitSeconds(seconds);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        // A finger takes a third of a second, a frame a move: libGDX's DragAndDrop starts after a quarter.
        for (int i = 1; i <= 10; i++) {
            sleep(FRAME_MILLIS);
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    private void touch(int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
        frame();
    }

    /** Characters typed on the soft keyboard, as one key event, into the focused text field. */
    public void type(String text) {
        graphics.getView().dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), text, 0, 0));
        frame();
    }

    /**
     * The BACK key, sent to the activity as the device does: the game's view first, then the activity. When
     * the activity finishes on it, Android ends it (see quit).
     */
    public void back() {
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frame();
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        if (controller.get().isFinishing()) {
            end();
        } else {
            frame();
        }
    }

    public void pause() {
        whileDrawing(new Runnable() {
            @Override
            public void run() {
                controller.pause();
            }
        });
    }

    public void resume() {
        controller.resume();
        frame();
    }

    /** The app is ended as Android ends it: finish, then pause, stop and destroy. */
    public void quit() {
        controller.get().finish();
        end();
    }

    private void end() {
        whileDrawing(new Runnable() {
            @Override
            public void run() {
                controller.pause().stop().destroy();
            }
        });
    }

    /**
     * libGDX's pause and destroy wait until the GL thread has drawn a frame; here a helper thread plays the
     * GL thread while the calling thread waits in them.
     */
    private void whileDrawing(Runnable lifecycle) {
        final Thread caller = Thread.currentThread();
        final AtomicBoolean done = new AtomicBoolean();
        Thread glThread = new Thread() {
            @Override
            public void run() {
                while (!done.get()) {
                    Thread.State state = caller.getState();
                    if (state == Thread.State.WAITING || state == Thread.State.TIMED_WAITING) graphics.onDrawFrame(gl);
                    Phone.sleep(5);
                }
            }
        };
        glThread.start();
        try {
            lifecycle.run();
        } finally {
            done.set(true);
            try {
                glThread.join();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void sleep(long millis) {
        if (millis <= 0) return;
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The centre of the visible text (as describe prints it), or null when none shows. */
    public int[] find(String text) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(text) + "\" at (-?\\d+),(-?\\d+)").matcher(describe());
        return m.find() ? new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))} : null;
    }

    /** Draws frames until the text shows; fails with what the screen shows after the given time. */
    public int[] waitFor(String text, float seconds) {
        int[][] at = {null};
        until("\"" + text + "\"", () -> (at[0] = find(text)) != null, seconds);
        return at[0];
    }

    /** Draws frames until the condition holds; fails with what the screen shows after the given time. */
    public void until(String what, BooleanSupplier condition, float seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no " + what + " on\n" + describe());
            waitSeconds(0.2f);
        }
    }

    /** Taps the visible text, then lets dialogs fade for a second. */
    public void tapText(String text) {
        int[] at = waitFor(text, 10);
        tap(at[0], at[1]);
        waitSeconds(1);
    }

    /** From the start to the home page: waits for it, answers the notifications with ok and, if asked, skips the tour. */
    public void toHome(boolean skipTour) {
        until("HomePage", () -> "HomePage".equals(name(screen().getClass())), 90);
        waitSeconds(2);
        while (find("ok") != null) tapText("ok");
        if (skipTour) tapText("skip");
    }

    /** The libGDX screen now showing. */
    public Screen screen() {
        return ((Game) Gdx.app.getApplicationListener()).getScreen();
    }

    /** The stages of the screen (its Stage fields) and the ones taking input. */
    public List<Stage> stages() {
        List<Stage> stages = new ArrayList<Stage>();
        Screen screen = screen();
        if (screen != null) {
            for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Stage.class.isAssignableFrom(field.getType())) continue;
                    field.setAccessible(true);
                    try {
                        addStage(stages, field.get(screen));
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        InputProcessor input = Gdx.input.getInputProcessor();
        if (input instanceof InputMultiplexer) {
            for (InputProcessor processor : ((InputMultiplexer) input).getProcessors()) addStage(stages, processor);
        } else {
            addStage(stages, input);
        }
        return stages;
    }

    private static void addStage(List<Stage> stages, Object stage) {
        if (stage instanceof Stage && !stages.contains(stage)) stages.add((Stage) stage);
    }

    /**
     * What the user sees: the screen's class, then every visible text (label, button, text field) on the screen with its
     * centre in screen coordinates (y down, as tap takes them), and every visible image, button without
     * text or dialog with its centre and size.
     */
    public String describe() {
        Screen screen = screen();
        StringBuilder out = new StringBuilder("screen " + (screen == null ? "none" : name(screen.getClass())) + "\n");
        for (Stage stage : stages()) describe(stage, stage.getRoot(), out);
        return out.toString();
    }

    private void describe(Stage stage, Actor actor, StringBuilder out) {
        if (!actor.isVisible() || actor.getScaleX() == 0 || actor.getScaleY() == 0) return;
        Actor shown = null;
        String text = null;
        if (actor instanceof Label) {
            text = ((Label) actor).getText().toString();
        } else if (actor instanceof TextButton) {
            text = ((TextButton) actor).getText().toString();
            shown = ((TextButton) actor).getLabel();
        } else if (actor instanceof TextField) {
            text = ((TextField) actor).getText();
        } else if (actor instanceof ImageButton) {
            shown = ((ImageButton) actor).getImage();
        }
        Vector2 a = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(0, 0)));
        Vector2 b = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth(), actor.getHeight())));
        int x = Math.round((a.x + b.x) / 2), y = Math.round((a.y + b.y) / 2);
        String at = " at " + x + "," + y;
        boolean onScreen = x >= 0 && x <= WIDTH && y >= 0 && y <= HEIGHT;
        if (onScreen && text != null && (text.length() > 0 || actor instanceof TextField)) {
            out.append("  ").append(name(actor.getClass())).append(" \"").append(text.replace("\n", "\\n")).append('"').append(at).append('\n');
        } else if (onScreen && text == null && (actor instanceof Image || actor instanceof Button || actor instanceof Window
                || actor instanceof MyDialog)) {
            out.append("  ").append(name(actor.getClass())).append(at).append(" size ")
                    .append(Math.round(Math.abs(b.x - a.x))).append('x').append(Math.round(Math.abs(b.y - a.y))).append('\n');
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                if (child != shown) describe(stage, child, out);
            }
        }
    }

    private static String name(Class<?> c) {
        while (c.getSimpleName().length() == 0) c = c.getSuperclass();
        return c.getSimpleName();
    }
}

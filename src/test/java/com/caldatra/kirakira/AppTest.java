package com.caldatra.kirakira;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.caldatra.kirakira.cache.DbHelper;
import com.caldatra.kirakira.cache.LoadingDialog;
import com.caldatra.kirakira.context.MyApplication;
import com.caldatra.kirakira.volley.VolleyControl;

import com.android.volley.RequestQueue;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import comicserver.ComicServer;

/** Base of the app's tests: the comic server stand-in runs, and the main looper is driven by hand. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected static ComicServer server;

    @BeforeClass
    public static void startServer() {
        server = ComicServer.start();
    }

    /** Each test is a fresh install: the app's one-per-process objects start anew with it. */
    @Before
    public void freshProcess() throws Exception {
        // NineOldAndroids keeps unfinished animations in statics, which outlive a test while the clock starts anew.
        ValueAnimator.clearAllAnimations();
        for (Class<?> type : new Class<?>[]{DbHelper.class, LoadingDialog.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Volley finishes a request on the main looper; one whose delivery an earlier test's looper dropped
        // would hold back every later request for the same url in the earlier test's queue.
        Field queue = VolleyControl.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        if (queue.get(null) != null) {
            ((RequestQueue) queue.get(null)).stop();
            queue.set(null, null);
        }
    }

    /** Runs the main looper, letting network and disk threads answer, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets animations, delayed clicks and posted work run for the given time. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The activity that the given one started last, as the system would hand it its intent. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps a view as a finger would, so touch feedback helpers run before the click. */
    protected static void tap(View view) {
        view.performClick();
        idle(300);
    }

    /** Saves what the activity's window shows under target/screens/NAME.png. */
    protected static File saveScreen(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    protected static MyApplication app() {
        return MyApplication.getInstance();
    }
}

/*
 * Starts the app as the launcher would and checks the hand-over from the splash to the main
 * screen. launch() gives the other tests a ready MainActivity, and texts() reads the visible text
 * out of a view tree.
 */
package com.caldatra.kirakira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldatra.kirakira.activity.MainActivity;
import com.caldatra.kirakira.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The app's start: the host launches the launcher activity; the splash hands over to the main screen. */
public class StartTest extends AppTest {

    /** Launches the app as the launcher would and returns the main screen that the splash opens. */
    static MainActivity launch() {
        // Uses the package's launch intent, so the manifest's launcher entry decides which
        // activity starts.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Idles 3100 ms so the splash has started its next activity before nextStarted is read.
        idle(3100);
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash must finish itself, so that back does not return to it.
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Depth-first, in child order, it collects the text of each TextView that is shown. Hidden
     * views add nothing, and a view with no shown text gives an empty list.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void splashOpensMainScreenWithServerContent() throws Exception {
        MainActivity main = launch();
        waitFor(() -> texts(main.findViewById(R.id.search_kirasearch)).size() > 0);
        saveScreen(main, "main");
    }
}

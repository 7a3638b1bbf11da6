package com.caldatra.kirakira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.caldatra.kirakira.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The main screen: its bottom tabs, the exit dialog and the anonymous session. */
public class MainScreenTest extends BrowseTest {

    private static int tabColor(MainActivity main, int tab) {
        return ((TextView) main.findViewById(tab).findViewById(R.id.txt_bottom_tabbar)).getCurrentTextColor();
    }

    @Test
    public void tabShowsItsFragmentAndBackAsksBeforeLeaving() throws Exception {
        MainActivity main = launch();
        int selected = main.getResources().getColor(R.color.bottomTextSelected);
        assertEquals(selected, tabColor(main, R.id.main_bottom_search));
        tap(main.findViewById(R.id.main_bottom_find));
        assertTrue(main.findViewById(R.id.search_recycler).isShown());
        assertFalse(main.findViewById(R.id.search_kirasearch).isShown());
        assertEquals(selected, tabColor(main, R.id.main_bottom_find));
        assertEquals(main.getResources().getColor(R.color.bottomText), tabColor(main, R.id.main_bottom_search));
        saveScreen(main, "main_find");

        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(withText(dialog.getWindow().getDecorView(), main.getString(R.string.cancel)));
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.sure)));
        assertTrue(main.isFinishing());
    }

    @Test
    public void anonymousSessionIsStoredAndSentWithLaterRequests() {
        int before = server.requests().size();
        MainActivity main = launch();
        String session = waitForSession(main);
        List<String[]> sent = server.requests().subList(before, server.requests().size());
        assertTrue(sent.stream().anyMatch(r -> r[0].contains("f=autoLogin")));
        tap(main.findViewById(R.id.main_bottom_find));
        waitFor(() -> server.requests().stream().skip(before).anyMatch(r -> r[0].contains("f=listCategory")));
        String[] category = server.requests().stream().skip(before).filter(r -> r[0].contains("f=listCategory")).findFirst().get();
        assertEquals(session, category[1]);
    }

    private static String waitForSession(MainActivity main) {
        String[] session = new String[1];
        waitFor(() -> (session[0] = main.getSharedPreferences("preference_kirakira_session", Context.MODE_PRIVATE)
                .getString("session", null)) != null);
        return session[0];
    }

    private static MainActivity launch() {
        return StartTest.launch();
    }
}

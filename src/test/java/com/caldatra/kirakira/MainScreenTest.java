/*
 * Tests MainActivity's bottom tabs, the confirmation dialog that back opens, and the anonymous
 * session. The session test relies on the server's recorded requests, each a String array whose
 * element 0 is the path and element 1 is compared with the stored session. sent() searches those
 * records from an index taken before launch, so requests from earlier tests are ignored.
 */
package com.caldatra.kirakira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.caldatra.kirakira.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: its bottom tabs, the exit dialog and the anonymous session. */
public class MainScreenTest extends BrowseTest {

    /**
     * The tab's colour is read from its label TextView and compared with the selected and
     * unselected colour resources.
     */
    private static int tabColor(MainActivity main, int tab) {
        return ((TextView) main.findViewById(tab).findViewById(R.id.txt_bottom_tabbar)).getCurrentTextColor();
    }

    @Test
    public void tabShowsItsFragmentAndBackAsksBeforeLeaving() throws Exception {
        MainActivity main = StartTest.launch();
        int selected = main.getResources().getColor(R.color.bottomTextSelected);
        // At launch the search tab is the selected one.
        assertEquals(selected, tabColor(main, R.id.main_bottom_search));
        tap(main.findViewById(R.id.main_bottom_find));
        assertTrue(main.findViewById(R.id.search_recycler).isShown());
        assertFalse(main.findViewById(R.id.search_kirasearch).isShown());
        assertEquals(selected, tabColor(main, R.id.main_bottom_find));
        assertEquals(main.getResources().getColor(R.color.bottomText), tabColor(main, R.id.main_bottom_search));
        saveScreen(main, "main_find");

        // Back does not finish the activity by itself; it opens a dialog. Cancel keeps the
        // activity running, and the second dialog's confirm finishes it.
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

    /**
     * Returns the first request recorded at or after from whose path contains function, or null if
     * there is none yet, which lets waitFor poll it.
     */
    private static String[] sent(int from, String function) {
        return server.requests().stream().skip(from).filter(r -> r[0].contains(function)).findFirst().orElse(null);
    }

    @Test
    public void anonymousSessionIsStoredAndSentWithLaterRequests() {
        // The count is taken before launch so that the autoLogin request sent at start-up falls
        // inside the search.
        int before = server.requests().size();
        MainActivity main = StartTest.launch();
        SharedPreferences prefs = main.getSharedPreferences("preference_kirakira_session", Context.MODE_PRIVATE);
        waitFor(() -> prefs.getString("session", null) != null);
        assertNotNull(sent(before, "f=autoLogin"));
        tap(main.findViewById(R.id.main_bottom_find));
        waitFor(() -> sent(before, "f=listCategory") != null);
        // The later listCategory request must carry exactly the session value saved after
        // autoLogin.
        assertEquals(prefs.getString("session", null), sent(before, "f=listCategory")[1]);
    }
}

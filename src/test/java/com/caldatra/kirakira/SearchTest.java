/*
 * Drives the search features through Robolectric: the main screen's hot-word group, the
 * SearchComicActivity results list with its history, and the category grid of SearchActivity. Each
 * test either launches through StartTest.launch() or builds the activity directly, then waits on
 * view state or on the recorded server requests. A tap's effect is read back from nextStarted, and
 * that intent is built into the next activity. swipeUp, type and loadUntil feed synthetic input,
 * and asked checks which search requests reached the server.
 */
package com.caldatra.kirakira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.caldatra.kirakira.activity.MainActivity;
import com.caldatra.kirakira.activity.SearchActivity;
import com.caldatra.kirakira.activity.comic.CategoryDetailActivity;
import com.caldatra.kirakira.activity.comic.DetailBooksActivity;
import com.caldatra.kirakira.activity.comic.SearchComicActivity;
import com.caldatra.kirakira.view.KiraSearchGroupView;
import com.github.katelee.widget.RecyclerViewLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The search tab's hot words, the search screen (history, results, load-more) and SearchActivity. */
public class SearchTest extends BrowseTest {

    /**
     * Sends a three-event upward drag (y 400, 250, 100, at t, t+50 and t+100 ms) down the middle
     * of the view, straight to its onTouchEvent and not through dispatch. Each event is recycled
     * after use, since MotionEvent.obtain takes it from a shared pool.
     */
    private static void swipeUp(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float[] ys = {400, 250, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 50, actions[i], x, ys[i], 0);
            view.onTouchEvent(event);
            event.recycle();
        }
        idle(500);
    }

    @Test
    public void hotWordsOnTwoPagesOpenTheirSearch() throws Exception {
        MainActivity main = StartTest.launch();
        KiraSearchGroupView words = (KiraSearchGroupView) main.findViewById(R.id.search_kirasearch);
        // Two children are the two pages of hot words. texts() counts only shown TextViews, so 7
        // are the first page's words.
        waitFor(() -> words.getChildCount() == 2);
        assertEquals(7, StartTest.texts(words).size());
        assertTrue(StartTest.texts(words).contains("Food"));
        swipeUp(words);
        // After the swipe the first page is no longer shown, so the 8 texts counted next belong to
        // the second page only.
        assertFalse(words.getChildAt(0).isShown());
        assertEquals(8, StartTest.texts(words).size());
        saveScreen(main, "hot_words_2");
        tap(withText(words, "Mina Okada"));
        Intent search = nextStarted(main);
        assertEquals(SearchComicActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Mina Okada", search.getStringExtra("searchkey"));

        // The search bar opens the same screen as a hot word does, but carries no extras, where a
        // word passes "searchkey".
        tap(main.findViewById(R.id.search_rela));
        search = nextStarted(main);
        assertEquals(SearchComicActivity.class.getName(), search.getComponent().getClassName());
        assertNull(search.getExtras());
    }

    @Test
    public void hotWordsAnsweredAfterTheMainScreenClosed() {
        // The main screen is built directly, not through the splash, and is destroyed before the
        // hot words arrive. The wait then checks that the late answer still fills the detached
        // view without failing.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
        KiraSearchGroupView words = (KiraSearchGroupView) main.get().findViewById(R.id.search_kirasearch);
        main.pause().stop().destroy();
        waitFor(() -> words.getChildCount() == 2);
    }

    /** The search screen as a tap on the hot word opens it. */
    private static ActivityController<SearchComicActivity> searchFor(String word) {
        // Waits until the word is shown, because the hot words load after launch and tapping
        // earlier would find no view.
        MainActivity main = StartTest.launch();
        waitFor(() -> StartTest.texts(main.findViewById(R.id.search_kirasearch)).contains(word));
        tap(withText(main.findViewById(R.id.search_kirasearch), word));
        return Robolectric.buildActivity(SearchComicActivity.class, nextStarted(main)).setup();
    }

    private static RecyclerView results(SearchComicActivity search) {
        return ((RecyclerViewLayout) search.findViewById(R.id.search_content_recycler)).getRecyclerView();
    }

    private static void type(SearchComicActivity search, String key) {
        EditText edit = (EditText) search.findViewById(R.id.comic_search_edit_history);
        edit.requestFocus();
        shadowOf(search).setCurrentFocus(edit); // Robolectric reports the focus set here, not the window's
        edit.setText(key);
        // The search action on the edit field starts the search, as the keyboard's search key
        // would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Splits the first string of each recorded request on ? and &, and matches whole parameters.
     * For example "…?f=searchBook&keyword=a&at=2" gives "f=searchBook", "keyword=a" and "at=2", so
     * "keyword=a" never matches "keyword=Adventure".
     */
    private static boolean asked(String keyword, int at) {
        return server.requests().stream().map(r -> Arrays.asList(r[0].split("[?&]")))
                .anyMatch(p -> p.contains("f=searchBook") && p.contains("keyword=" + keyword) && p.contains("at=" + at));
    }

    /** Scrolls to the end of the results while load-more fetches pages, until the list has that many rows. */
    private static void loadUntil(RecyclerView results, int rows) {
        // The scroll is inside the condition, so every check scrolls again and binds the load-more
        // footer. That keeps fetching pages until the count matches.
        waitFor(() -> {
            scrollToEnd(results);
            return results.getAdapter().getItemCount() == rows;
        });
    }

    @Test
    public void searchPagesKeepsTypedKeysAndMarksOpenedBooks() throws Exception {
        ActivityController<SearchComicActivity> first = searchFor("Adventure");
        RecyclerView results = results(first.get());
        loadUntil(results, 7);

        // The typed key replaces the hot word's results: "Nora" matches 3 books.
        type(first.get(), "Nora");
        waitFor(() -> results.getAdapter().getItemCount() == 3);
        // The title's parent is the row, and the row is what takes the tap.
        tap((View) withText(results, "Whisper Station").getParent());
        Robolectric.buildActivity(DetailBooksActivity.class, nextStarted(first.get())).setup();
        first.pause().stop().destroy();

        SearchComicActivity again = Robolectric.buildActivity(SearchComicActivity.class,
                new Intent(app(), SearchComicActivity.class)).setup().get();
        ListView history = (ListView) again.findViewById(R.id.comic_search_list_history);
        idle(100);
        // Only the typed "Nora" is kept in the history, not the tapped hot word "Adventure".
        assertEquals(1, history.getCount());
        history.performItemClick(history.getChildAt(0), 0, 0);
        // The results view is looked up again on every check, since it may not exist until the
        // history click runs the search.
        waitFor(() -> again.findViewById(R.id.search_content_recycler) != null && results(again).getAdapter().getItemCount() == 3);
        RecyclerView marked = results(again);
        saveScreen(again, "search_results");
        // The book opened earlier is drawn in the download color, and an unopened one stays black.
        int visited = again.getResources().getColor(R.color.download);
        assertEquals(visited, withText(marked, "Whisper Station").getCurrentTextColor());
        assertEquals(again.getResources().getColor(android.R.color.black), withText(marked, "Midnight Archive").getCurrentTextColor());
    }

    @Test
    public void newKeywordPagesFromItsFirstPageAndAnEmptyOneFindsNothing() throws Exception {
        SearchComicActivity search = searchFor("Adventure").get();
        RecyclerView results = results(search);
        loadUntil(results, 7);
        assertTrue(asked("Adventure", 1));

        type(search, "a"); // 14 of the 16 books, three pages
        loadUntil(results, 14);
        // The new keyword is fetched from at=1 again rather than continuing where "Adventure"
        // stopped, and its 14 rows need a second page.
        assertTrue(asked("a", 1) && asked("a", 2));

        type(search, "");
        // An empty key clears the list to 0 rows.
        waitFor(() -> results.getAdapter().getItemCount() == 0);
        waitFor(() -> asked("", 0)); // the list empties before the request goes out
    }

    @Test
    public void searchActivityShowsCategoriesAndOpensSearch() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(app(), SearchActivity.class)).setup().get();
        RecyclerView grid = (RecyclerView) search.findViewById(R.id.search_recycler);
        waitFor(() -> StartTest.texts(grid).contains("Mystery"));
        saveScreen(search, "search_activity");
        tap((View) withText(grid, "Mystery").getParent());
        Intent category = nextStarted(search);
        assertEquals(CategoryDetailActivity.class.getName(), category.getComponent().getClassName());
        // The tapped category is handed over in a bundle named "bundle", holding id 4 and the name
        // "Mystery".
        assertEquals(4, category.getBundleExtra("bundle").getInt("id"));
        assertEquals("Mystery", category.getBundleExtra("bundle").getString("name"));

        tap(search.findViewById(R.id.search_rela));
        assertEquals(SearchComicActivity.class.getName(), nextStarted(search).getComponent().getClassName());
    }
}

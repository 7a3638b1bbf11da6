/*
 * Drives the home tab of MainActivity against the shared test server. It checks that banner and
 * section views bound from server data start the expected screens with the expected extras. It
 * also checks that the topic screen lists its books and that pull-to-refresh rebinds from the
 * server's next revision. home() is the common start for each test, and the @After hook puts the
 * server back on its first data.
 */
package com.caldatra.kirakira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.caldatra.kirakira.activity.MainActivity;
import com.caldatra.kirakira.activity.comic.CategoryDetailActivity;
import com.caldatra.kirakira.activity.comic.DetailBooksActivity;
import com.caldatra.kirakira.activity.comic.TopicInfoActivity;
import com.github.katelee.widget.RecyclerViewLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The home tab (ComicFragment): banners and sections from the server, their taps, the topic screen and pull-to-refresh. */
public class HomeTest extends BrowseTest {

    /**
     * Runs after each test because the server is shared; without it, the refresh test's revision 1
     * would change what later tests see.
     */
    @After
    public void firstRevision() {
        server.setRevision(0);
    }

    /**
     * Waiting for the section title view means the server's sections are on screen before any test
     * reads or taps them.
     */
    private static MainActivity home() {
        MainActivity main = StartTest.launch();
        tap(main.findViewById(R.id.main_bottom_comic));
        waitFor(() -> main.findViewById(R.id.comic_section_txt_title) != null);
        return main;
    }

    /**
     * Throws if the id is absent or not a TextView, so a missing view fails the test at once.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Each tap is read back by the nextStarted call right after it, so every intent check belongs
     * to the tap just before it.
     */
    @Test
    public void bannersAndSectionsOpenWhatTheyLinkTo() throws Exception {
        MainActivity main = home();
        saveScreen(main, "home");
        assertEquals("Star Sea Voyage: new episodes", text(main, R.id.comic_txt_description));
        assertEquals("Summer Picks", text(main, R.id.comic_section_txt_title));

        // The banner's first child is the first banner, which links to book 101.
        tap(((ViewGroup) main.findViewById(R.id.comic_vip_title)).getChildAt(0));
        assertBook(101, nextStarted(main));

        tap(main.findViewById(R.id.comic_section_rela_title));
        Intent topic = nextStarted(main);
        assertEquals(TopicInfoActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(1, topic.getIntExtra("id", 0));
        assertEquals("Summer Picks", topic.getStringExtra("name"));

        withText(main.findViewById(R.id.comic_section_book_img1), "Sky Pirates of Rune");
        tap(main.findViewById(R.id.comic_section_book_img1));
        assertBook(108, nextStarted(main));

        // The second section image leads to a category, not a book; its id and name travel in a
        // Bundle under "bundle".
        tap(main.findViewById(R.id.comic_section_book_img2));
        Intent category = nextStarted(main);
        assertEquals(CategoryDetailActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(1, category.getBundleExtra("bundle").getInt("id"));
        assertEquals("Adventure", category.getBundleExtra("bundle").getString("name"));

        // The tap goes to the title's grandparent, the cell that holds the title, rather than to
        // the TextView itself.
        View book = (View) withText(main.findViewById(R.id.comic_section_book_content), "Star Sea Voyage").getParent().getParent();
        tap(book);
        assertBook(101, nextStarted(main));
    }

    /**
     * Reads "bookId" with a default of 0, so a missing extra fails for any nonzero expected id.
     */
    private static void assertBook(int id, Intent intent) {
        assertEquals(DetailBooksActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("bookId", 0));
    }

    @Test
    public void sectionTopicShowsItsBooksThatOpenTheirDetail() throws Exception {
        MainActivity main = home();
        tap(main.findViewById(R.id.comic_section_rela_title));
        // The activity is built from the intent the header tap started, so it gets the same id and
        // name extras.
        TopicInfoActivity topic = Robolectric.buildActivity(TopicInfoActivity.class, nextStarted(main)).setup().get();
        GridView grid = (GridView) topic.findViewById(R.id.comic_topic_grid);
        // Six cells means the topic's books have come from the server and are laid out.
        waitFor(() -> grid.getChildCount() == 6);
        assertEquals("Summer Picks", ((TextView) topic.findViewById(R.id.include_txt_center)).getText().toString());
        saveScreen(topic, "topic");
        View cell = (View) withText(grid, "Dragon Bakery").getParent();
        // The child index is used as the adapter position, which holds while the grid is
        // unscrolled and its first visible row is 0.
        grid.performItemClick(cell, grid.indexOfChild(cell), 0);
        assertBook(106, nextStarted(topic));
    }

    @Test
    public void pullToRefreshShowsWhatTheServerNowReturns() throws Exception {
        MainActivity main = home();
        RecyclerView list = ((RecyclerViewLayout) main.findViewById(R.id.comic_recycler_content)).getRecyclerView();
        scrollToEnd(list); // each section gets a row
        list.scrollToPosition(0); // a pull starts at the top of the list
        // Gives the scroll back to the top time to settle before the pull.
        idle(100);
        // From here on the server answers with changed data; firstRevision undoes this after the
        // test.
        server.setRevision(1);
        pull((SwipeRefreshLayout) main.findViewById(R.id.comic_recycler_content));
        // In revision 1 the banner description reads "Summer Picks", so this text marks the moment
        // the refreshed data is bound.
        waitFor(() -> text(main, R.id.comic_txt_description).equals("Summer Picks"));
        TextView firstBook = (TextView) main.findViewById(R.id.comic_section_book_content).findViewById(R.id.comic_adapter_book_txt);
        assertEquals("Paper Moon Cafe", firstBook.getText().toString());
        saveScreen(main, "home_refreshed");
        // the last section, with one link and no books, is bound to a row another section showed
        scrollToEnd(list);
        View last = list.getChildAt(list.getChildCount() - 1);
        withText(last, "Categories");
        // The reused row must drop what its earlier section left behind: the second image is
        // hidden and the book container has no children.
        assertFalse(last.findViewById(R.id.comic_section_book_img2).isShown());
        assertEquals(0, ((ViewGroup) last.findViewById(R.id.comic_section_book_content)).getChildCount());
    }
}

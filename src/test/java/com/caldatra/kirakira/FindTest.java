/*
 * Checks the find tab and the category screen it opens, using the requests the stub server logs.
 * Helpers reach the find tab, open the Adventure category and count page requests. The tests tap
 * recycler rows and the two header links and compare the started intents' extras. They also scroll
 * or pull the category list to check that load-more stops at the total and starts again after a
 * refresh.
 */
package com.caldatra.kirakira;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caldatra.kirakira.activity.MainActivity;
import com.caldatra.kirakira.activity.comic.CategoryDetailActivity;
import com.caldatra.kirakira.activity.comic.DetailBooksActivity;
import com.caldatra.kirakira.activity.personal.PersonalStateActivity;
import com.github.katelee.widget.RecyclerViewLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The find tab (categories and two links) and the category screen it opens, paged with load-more. */
public class FindTest extends BrowseTest {

    private static MainActivity find() {
        MainActivity main = StartTest.launch();
        tap(main.findViewById(R.id.main_bottom_find));
        // Waits until the category list shows Mystery, so that taps can follow at once.
        waitFor(() -> StartTest.texts(main.findViewById(R.id.search_recycler)).contains("Mystery"));
        return main;
    }

    @Test
    public void categoriesAndLinksOpenTheirPages() {
        MainActivity main = find();
        // The tap goes to the parent of the text view, which is the row's click target.
        tap((View) withText(main.findViewById(R.id.search_recycler), "Romance").getParent());
        Intent category = nextStarted(main);
        assertEquals(CategoryDetailActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(2, category.getBundleExtra("bundle").getInt("id"));
        assertEquals("Romance", category.getBundleExtra("bundle").getString("name"));

        assertPage(main, R.id.find_head_link1, "Summer Festival", "http://comic.example/html/event1.html");
        assertPage(main, R.id.find_head_link2, "Meet Mina Okada", "http://comic.example/html/event2.html");
    }

    private static void assertPage(MainActivity main, int link, String title, String url) {
        // The title is looked up under the link view before the link is tapped.
        withText(main.findViewById(link), title);
        tap(main.findViewById(link));
        Intent page = nextStarted(main);
        assertEquals(PersonalStateActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(title, page.getStringExtra("title"));
        assertEquals(url, page.getStringExtra("url"));
    }

    /** The Adventure category (7 books, 2 pages) as the find tab opens it. */
    private static CategoryDetailActivity adventure() {
        MainActivity main = find();
        tap((View) withText(main.findViewById(R.id.search_recycler), "Adventure").getParent());
        CategoryDetailActivity detail = Robolectric.buildActivity(CategoryDetailActivity.class, nextStarted(main)).setup().get();
        // More than one item means rows beyond the header have arrived.
        waitFor(() -> list(detail).getAdapter().getItemCount() > 1);
        return detail;
    }

    private static RecyclerView list(CategoryDetailActivity detail) {
        // The same id is cast to SwipeRefreshLayout for the pull, so this layout is both the
        // refresh view and the holder of the list.
        return ((RecyclerViewLayout) detail.findViewById(R.id.comic_category_recycler)).getRecyclerView();
    }

    private static int pageRequests(int at) {
        // Counts categoryDetail requests whose query holds at= with the given page; the tests
        // count at=1, the second page.
        return (int) server.requests().stream().filter(r -> r[0].contains("f=categoryDetail") && r[0].contains("at=" + at)).count();
    }

    @Test
    public void categoryLoadsMoreUntilTheTotalAndOpensABook() throws Exception {
        CategoryDetailActivity detail = adventure();
        RecyclerView list = list(detail);
        assertEquals(1 + 6 + 1, list.getAdapter().getItemCount()); // header, first page, load-more row
        saveScreen(detail, "category");
        // Taken as a baseline, so that requests made before the scroll do not count.
        int second = pageRequests(1);
        scrollToEnd(list);
        // 1 + 7 is the header and all seven books; the load-more row is gone once the total is
        // reached.
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 7);
        assertEquals(second + 1, pageRequests(1));
        scrollToEnd(list);
        // Scrolling again after the total must send no further page request.
        idle(500);
        assertEquals(second + 1, pageRequests(1));

        tap((View) withText(list, "Frozen Crown").getParent());
        Intent book = nextStarted(detail);
        assertEquals(DetailBooksActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(114, book.getIntExtra("bookId", 0));
    }

    @Test
    public void refreshAfterTheLastPageLoadsMoreAgain() throws Exception {
        CategoryDetailActivity detail = adventure();
        RecyclerView list = list(detail);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 7);
        list.scrollToPosition(0); // a pull starts at the top of the list
        idle(100);
        int second = pageRequests(1);
        // The pull reloads the first page, bringing back 1 + 6 + 1 rows, and the next scroll must
        // request page 1 once more.
        pull((SwipeRefreshLayout) detail.findViewById(R.id.comic_category_recycler));
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 6 + 1);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 7);
        assertEquals(second + 1, pageRequests(1));
    }
}

/*
 * Drives the book detail screen under Robolectric, starting from the home tab's first book, and
 * checks what it shows and what it stores. Most tests open the detail through open, which waits
 * until no GlobalDialog fragment is attached and the chapter grid holds text. They then tap views
 * and read back labels, rows from the DbHelper DAOs and the server's request log. Results from the
 * source picker and the reader are handed to the detail with receiveResult, because activities
 * built one by one are not linked. Database rows carry across openings within a test, so later
 * openings see what earlier steps stored.
 */
package com.caldatra.kirakira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldatra.kirakira.activity.MainActivity;
import com.caldatra.kirakira.activity.OtherSourceActivity;
import com.caldatra.kirakira.activity.comic.ComicActivity;
import com.caldatra.kirakira.activity.comic.DetailBooksActivity;
import com.caldatra.kirakira.cache.DbHelper;
import com.caldatra.kirakira.dialog.GlobalDialog;
import com.caldatra.kirakira.model.comic.ComicDetail;
import com.caldatra.kirakira.model.dao.MyCollection;
import com.caldatra.kirakira.model.dao.SearchHistory;
import com.caldatra.kirakira.model.dao.WatchComicProgress;
import com.caldatra.kirakira.view.BookItemView;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Book detail: its load, sources, favourites, reading progress, visited books and share. */
public class DetailBooksTest extends AppTest {
    /**
     * Title the server gives book 101, also expected as the name in the favourites row and grid.
     */
    private static final String STAR_SEA = "Star Sea Voyage";

    /**
     * Collects every view of the type depth-first, the view itself before its children, so get(0)
     * is the first match in layout order. A view that is not a ViewGroup yields at most itself.
     */
    static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return out;
    }

    /** The detail that the home tab's first book (101, the one with two sources) opens. */
    static Intent detailIntentFromHome(MainActivity main) {
        // The comic tab must be selected first so that the recycler fills with book items; the
        // intent returned is the one the item click started.
        tap(main.findViewById(R.id.main_bottom_comic));
        View list = main.findViewById(R.id.comic_recycler_content);
        waitFor(() -> !find(list, BookItemView.class).isEmpty());
        find(list, BookItemView.class).get(0).performClick();
        return nextStarted(main);
    }

    static DetailBooksActivity open(Intent intent) {
        // setup runs create, start and resume. The wait then requires both that no GlobalDialog
        // fragment is attached and that the chapter grid has at least one TextView, so callers can
        // read labels at once.
        DetailBooksActivity detail = Robolectric.buildActivity(DetailBooksActivity.class, intent).setup().get();
        waitFor(() -> detail.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof GlobalDialog)
                && find(detail.findViewById(R.id.comic_detail_grid_chapter), TextView.class).size() > 0);
        return detail;
    }

    static String text(android.app.Activity activity, int id) {
        // Throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<String> chapters(DetailBooksActivity detail) {
        return StartTest.texts(detail.findViewById(R.id.comic_detail_grid_chapter));
    }

    static DbHelper db() {
        return DbHelper.getInstance(app());
    }

    /** The result ComicActivity.onBackPressed sets after reading chapter `chapter` at list index `index`. */
    static Intent readerResult(int chapter, int index) {
        // chapter carries a chapter id such as 10112, and pages carries the list index rather than
        // a page count.
        Intent back = new Intent();
        back.putExtra("chapter", chapter);
        back.putExtra("pages", index);
        return back;
    }

    @Test
    public void detailShowsTheBookFromTheServer() throws Exception {
        DetailBooksActivity detail = open(detailIntentFromHome(StartTest.launch()));
        assertEquals(101, detail.getIntent().getIntExtra("bookId", 0));
        assertEquals(STAR_SEA, text(detail, R.id.comic_detail_title_title));
        assertEquals(STAR_SEA, text(detail, R.id.comic_detail_txt_title));
        // The author line is styled text: 作者： takes indexes 0 to 2, so a colour span starting at 3
        // covers only the name.
        Spanned author = (Spanned) ((TextView) detail.findViewById(R.id.comic_detail_title_author)).getText();
        assertEquals("作者：Mina Okada", author.toString());
        ForegroundColorSpan span = author.getSpans(0, author.length(), ForegroundColorSpan.class)[0];
        assertEquals(3, author.getSpanStart(span));
        assertEquals(detail.getResources().getColor(R.color.author), span.getForegroundColor());
        assertEquals(List.of("Adventure", "Space", "Hero"), StartTest.texts(detail.findViewById(R.id.comic_detail_flow)));
        // The cover bitmap arrives after setup, so the test waits for it before measuring.
        waitFor(() -> detail.findViewById(R.id.comic_detail_img).getBackground() instanceof BitmapDrawable);
        int cover = ((BitmapDrawable) detail.findViewById(R.id.comic_detail_img).getBackground()).getBitmap().getWidth();
        int blurred = ((BitmapDrawable) detail.findViewById(R.id.comic_detail_book).getBackground()).getBitmap().getWidth();
        // The blurred header background is an eighth of the cover's width by integer division, so
        // a 400 px cover gives 50 px.
        assertEquals(cover / 8, blurred);
        assertEquals("A cabin girl stows away on the last ship leaving a drowned planet.", text(detail, R.id.comic_detail_txt_info));
        assertEquals("来源：Kira Mirror", text(detail, R.id.comic_comic_txt_source));
        assertEquals(List.of("Chapter 3", "Chapter 2", "Chapter 1"), chapters(detail));
        // the pager is sized once to the head's height plus its own
        View head = detail.findViewById(R.id.comic_detail_book), pager = detail.findViewById(R.id.comic_detail_viewpager);
        // At density 2.0 the expected pager height is the head's height plus 1000 px.
        assertEquals(head.getHeight() + Math.round(500 * detail.getResources().getDisplayMetrics().density), pager.getLayoutParams().height);
        // Sort reverses the grid from newest-first to oldest-first.
        tap(detail.findViewById(R.id.comic_comic_lin_sort));
        assertEquals(List.of("Chapter 1", "Chapter 2", "Chapter 3"), chapters(detail));
        saveScreen(detail, "detail");
    }

    @Test
    public void bookWithoutTagsOrSourcesOpensAndItsButtonsHold() throws Exception {
        // Built directly with bookId 116 rather than from the home tab. The wait is on the cover,
        // not on the chapter grid that open would require.
        DetailBooksActivity detail = Robolectric.buildActivity(DetailBooksActivity.class,
                new Intent(app(), DetailBooksActivity.class).putExtra("bookId", 116)).setup().get();
        waitFor(() -> detail.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof GlobalDialog)
                && detail.findViewById(R.id.comic_detail_img).getBackground() instanceof BitmapDrawable);
        assertEquals("Lost Echo", text(detail, R.id.comic_detail_title_title));
        // Sort and read are tapped only to show that they do not throw on this book; the
        // other-source link must still start the picker.
        tap(detail.findViewById(R.id.comic_comic_lin_sort));
        tap(detail.findViewById(R.id.comic_detail_btn_read));
        tap(detail.findViewById(R.id.comic_comic_txt_other_source));
        assertEquals(OtherSourceActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
    }

    @Test
    public void otherSourceReloadsBothTabsAndIsKept() throws Exception {
        Intent opening = detailIntentFromHome(StartTest.launch());
        DetailBooksActivity detail = open(opening);
        tap(detail.findViewById(R.id.comic_comic_txt_other_source));
        Intent toSources = nextStarted(detail);
        // The picker is built from the exact intent the detail started, so it sees the same
        // extras.
        OtherSourceActivity sources = Robolectric.buildActivity(OtherSourceActivity.class, toSources).setup().get();
        ListView list = sources.findViewById(R.id.other_list);
        assertEquals(List.of("Kira Mirror", "当前", "Moon Scan"), StartTest.texts(list));
        saveScreen(sources, "other_source");
        // Clicking position 1 finishes the picker. Its result code and intent are then delivered
        // to the detail by hand.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(sources.isFinishing());
        shadowOf(detail).receiveResult(toSources, shadowOf(sources).getResultCode(), shadowOf(sources).getResultIntent());
        // Episode 4 belongs to the new source's chapter list, so waiting for it waits out the
        // reload.
        waitFor(() -> chapters(detail).contains("Episode 4"));
        assertEquals("来源：Moon Scan", text(detail, R.id.comic_comic_txt_source));
        // The choice is stored per book in the comic source table, as source id 2.
        assertEquals(2, db().getComicSourceDao().queryForEq("bookId", 101).get(0).getSourceId());
        // The first field of some logged request must show the detail fetched with source_id=2.
        assertTrue(server.requests().stream().anyMatch(r -> r[0].contains("f=listBookDetail") && r[0].contains("source_id=2")));
        // a later opening asks for the kept source
        DetailBooksActivity again = open(opening);
        assertEquals("来源：Moon Scan", text(again, R.id.comic_comic_txt_source));
        // the reader's "other source" button ends the reader with result 2 and the chosen source id
        tap(again.findViewById(R.id.comic_detail_btn_read));
        Intent toReader = nextStarted(again);
        Intent chosen = new Intent();
        chosen.putExtra("sourceId", 1);
        // Result code 2 with sourceId 1 switches the detail back to the first source and
        // overwrites the stored row.
        shadowOf(again).receiveResult(toReader, 2, chosen);
        waitFor(() -> chapters(again).contains("Chapter 1"));
        assertEquals("来源：Kira Mirror", text(again, R.id.comic_comic_txt_source));
        assertEquals(1, db().getComicSourceDao().queryForEq("bookId", 101).get(0).getSourceId());
    }
    @Test
    public void favouritesAreAddedListedOpenedAndDeleted() throws Exception {
        MainActivity main = StartTest.launch();
        DetailBooksActivity detail = open(detailIntentFromHome(main));
        View collect = detail.findViewById(R.id.comic_detail_btn_collection);
        ImageView icon = detail.findViewById(R.id.comic_detail_img_collection);
        // Two taps add the book and then remove it, leaving no rows; the third tap adds it for the
        // rest of the test.
        tap(collect);
        tap(collect);
        assertEquals("收藏", text(detail, R.id.comic_detail_btn_collection_txt));
        assertEquals(0, db().getMyCollectionDao().countOf());
        tap(collect);
        assertEquals("已收藏", text(detail, R.id.comic_detail_btn_collection_txt));
        assertEquals("已收藏", text(detail, android.support.design.R.id.snackbar_text));
        // The icon swaps to the pressed mipmap, checked through the resource the drawable was
        // created from.
        assertEquals(R.mipmap.icon_xiangxishuji_shoucang_press, shadowOf(icon.getDrawable()).getCreatedFromResId());
        MyCollection row = db().getMyCollectionDao().queryForAll().get(0);
        assertEquals(101, row.getBookId());
        assertEquals(STAR_SEA, row.getBookName());

        tap(main.findViewById(R.id.main_bottom_collection));
        GridView grid = main.findViewById(R.id.collection_grid);
        // The idle gives the collection tab time to fill its grid before it is read.
        idle(500);
        assertEquals(List.of(STAR_SEA), StartTest.texts(grid));
        saveScreen(main, "collection");
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Clicking the grid item opens the detail for the same book id.
        assertEquals(101, nextStarted(main).getIntExtra("bookId", 0));
        // The long-click listener is called directly, and the dialog's 确定 text view confirms the
        // delete.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(StartTest.texts(dialog.getWindow().getDecorView()).contains("确定要删除吗？"));
        find(dialog.getWindow().getDecorView(), TextView.class).stream()
                .filter(v -> v.getText().toString().equals("确定")).findFirst().get().performClick();
        idle(300);
        assertEquals(0, db().getMyCollectionDao().countOf());
        // With no rows left, the empty-state include shows and the grid hides.
        assertTrue(main.findViewById(R.id.collection_include).isShown());
        assertFalse(grid.isShown());
        // the empty state's button goes to the first (search) tab
        tap(main.findViewById(R.id.collection_btn_comic));
        assertTrue(main.findViewById(R.id.search_kirasearch).isShown());
    }

    @Test
    public void readOpensTheStoredChapterAndReturningStoresIt() throws Exception {
        DetailBooksActivity detail = open(detailIntentFromHome(StartTest.launch()));
        TextView read = detail.findViewById(R.id.comic_detail_btn_read);
        // 开始阅读 is the label while no progress is stored.
        assertEquals("开始阅读", read.getText().toString());
        tap(read);
        Intent toReader = nextStarted(detail);
        assertEquals(ComicActivity.class.getName(), toReader.getComponent().getClassName());
        Bundle args = toReader.getBundleExtra("bundle");
        // The reader gets the whole chapter list plus a start index into it; the unchecked cast
        // relies on data holding that list type.
        List<ComicDetail.Data.ChapterList> chapters = (List<ComicDetail.Data.ChapterList>) args.getSerializable("data");
        assertEquals("Chapter 1", chapters.get(args.getInt("index")).getName());

        // Result code 1 stores chapter 10112 at list index 1.
        shadowOf(detail).receiveResult(toReader, 1, readerResult(10112, 1));
        WatchComicProgress progress = db().getWatchProgressDao().queryForEq("bookId", 101).get(0);
        assertEquals(10112, progress.getChapterId());
        assertEquals(1, progress.getPages());
        // The label changes once progress exists.
        assertEquals("继续阅读", read.getText().toString());
        tap(read);
        args = nextStarted(detail).getBundleExtra("bundle");
        // The second read starts at the stored index, and the progress row is updated in place
        // rather than added again.
        assertEquals(1, args.getInt("index"));
        assertEquals(1, db().getWatchProgressDao().countOf());
    }

    @Test
    public void openingADetailRecordsTheBookOnce() throws Exception {
        Intent opening = detailIntentFromHome(StartTest.launch());
        // Opening the same book twice must leave a single visited row.
        open(opening);
        open(opening);
        List<SearchHistory> visited = db().getDao(SearchHistory.class).queryForAll();
        assertEquals(1, visited.size());
        assertEquals(1, db().getDao(SearchHistory.class).queryForEq("bookId", 101).size());
    }

    @Test
    public void shareHandsTheBookToTheShareService() throws Exception {
        Intent opening = detailIntentFromHome(StartTest.launch());
        DetailBooksActivity detail = open(opening);
        tap(detail.findViewById(R.id.comic_detail_btn_read));
        ComicActivity reader = Robolectric.buildActivity(ComicActivity.class, nextStarted(detail)).setup().get();
        // The reader's share button goes through the detail's static controller, so the last
        // shared service is that same object.
        tap(reader.findViewById(R.id.comic_book_button_share));
        assertSame(DetailBooksActivity.mController, UMSocialService.getLastShared());

        UMSocialService readerShare = UMSocialService.getLastShared();
        DetailBooksActivity again = open(opening);
        tap(again.findViewById(R.id.comic_detail_btn_share));
        UMSocialService shared = UMSocialService.getLastShared();
        // A fresh detail shares through a different service instance than the reader used.
        assertNotSame(readerShare, shared);
        assertEquals("A cabin girl stows away on the last ship leaving a drowned planet.", shared.getShareContent());
        // The shared media is an image of the cover, carrying the title and the book's web page as
        // its target.
        UMImage image = (UMImage) shared.getShareMedia();
        assertEquals("http://comic.example/img/cover/101.png", image.getImageUrl());
        assertEquals(STAR_SEA, image.getTitle());
        assertEquals("http://api.comic.example/book.php?id=101", image.getTargetUrl());
    }

    @Test
    public void collectDialogAfterReadingUnlessTickedBefore() throws Exception {
        DetailBooksActivity detail = open(detailIntentFromHome(StartTest.launch()));
        tap(detail.findViewById(R.id.comic_detail_btn_read));
        Intent toReader = nextStarted(detail);
        // Returning from the reader while the book is not collected changes the button label and
        // shows the collect dialog.
        shadowOf(detail).receiveResult(toReader, 1, readerResult(10111, 2));
        assertEquals("喜欢就收藏", text(detail, R.id.comic_detail_btn_collection_txt));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View box = dialog.getWindow().getDecorView();
        assertTrue(dialog.isShowing());
        assertTrue(StartTest.texts(box).contains("喜欢这部漫画就收藏它吧"));
        ((CheckBox) box.findViewById(R.id.dialog_collection_check)).performClick();
        find(box, TextView.class).stream().filter(v -> v.getText().toString().equals("收藏")).findFirst().get().performClick();
        idle(300);
        assertFalse(dialog.isShowing());
        assertEquals(1, db().getMyCollectionDao().countOf());
        assertEquals("已收藏", text(detail, R.id.comic_detail_btn_collection_txt));
        // once uncollected, the ticked box keeps the dialog away
        tap(detail.findViewById(R.id.comic_detail_btn_collection));
        // The same reader result a second time leaves the old dialog as the latest one, so no new
        // dialog was built.
        shadowOf(detail).receiveResult(toReader, 1, readerResult(10111, 2));
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("喜欢就收藏", text(detail, R.id.comic_detail_btn_collection_txt));
    }
}

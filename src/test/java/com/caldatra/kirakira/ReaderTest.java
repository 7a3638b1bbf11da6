package com.caldatra.kirakira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caldatra.kirakira.activity.comic.ComicActivity;
import com.caldatra.kirakira.activity.comic.ComicDownActivity;
import com.caldatra.kirakira.activity.comic.DetailBooksActivity;
import com.caldatra.kirakira.activity.personal.PersonalComicActivity;
import com.caldatra.kirakira.activity.personal.PersonalOffLineActivity;
import com.caldatra.kirakira.cache.AppPreferences;
import com.caldatra.kirakira.cache.BitmapDiskCache;
import com.caldatra.kirakira.cache.BitmapUtils;
import com.caldatra.kirakira.model.comic.ComicDetail;
import com.caldatra.kirakira.model.personal.MyFileModel;
import com.caldatra.kirakira.service.DownloadTask;
import com.caldatra.kirakira.view.ViewPager;
import com.caldatra.kirakira.view.ZoomFileImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** The reader (ComicActivity): online chapters, taps and zoom, chapter ends, modes, caching, offline reading. */
public class ReaderTest extends AppTest {

    /** From the app's start, the detail screen of a book with its chapter list loaded. */
    static DetailBooksActivity openDetail(int bookId) {
        StartTest.launch();
        Bundle extras = new Bundle();
        extras.putInt("bookId", bookId);
        DetailBooksActivity detail = Robolectric.buildActivity(DetailBooksActivity.class,
                new Intent(app(), DetailBooksActivity.class).putExtras(extras)).setup().get();
        waitFor(() -> {
            GridView grid = detail.findViewById(R.id.comic_detail_grid_chapter);
            return grid != null && grid.getAdapter() != null && !grid.getAdapter().isEmpty();
        });
        return detail;
    }

    /** A click on the chapter at this index of the detail's list (newest first) opens the reader. */
    static ComicActivity openReader(int bookId, int index) {
        DetailBooksActivity detail = openDetail(bookId);
        GridView grid = detail.findViewById(R.id.comic_detail_grid_chapter);
        grid.getAdapter().getView(index, null, grid).findViewById(R.id.adapter_down_btn).performClick();
        Intent reader = nextStarted(detail);
        assertEquals(ComicActivity.class.getName(), reader.getComponent().getClassName());
        return Robolectric.buildActivity(ComicActivity.class, reader).setup().get();
    }

    /** The served image of a chapter's page n (from 1). */
    static Bitmap page(int chapterId, int n) {
        try {
            byte[] png = Files.readAllBytes(Paths.get(System.getProperty("comic.data", "stubs/data"), "www/img/page", chapterId + "", n + ".png"));
            return BitmapFactory.decodeByteArray(png, 0, png.length);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static Bitmap bitmap(Drawable drawable) {
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** The image view of the page the pager shows. */
    static ZoomFileImageView shownView(Activity reader) {
        ViewPager pager = reader.findViewById(R.id.comic_book_viewpager_content);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child instanceof ZoomFileImageView ? (ZoomFileImageView) child : (ZoomFileImageView) child.findViewById(R.id.load_image);
            }
        }
        return null;
    }

    /** Waits until the pager shows this image. */
    static void waitShown(Activity reader, Bitmap expected) {
        waitFor(() -> {
            ZoomFileImageView view = shownView(reader);
            Bitmap shown = view == null ? null : bitmap(view.getDrawable());
            return shown != null && shown.sameAs(expected);
        });
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A touch as the system delivers it to the window; like the system, the event is recycled after dispatch. */
    static void touch(Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** A quick tap at these fractions of the window's width and height. */
    static void press(Activity activity, float fx, float fy) {
        View root = activity.getWindow().getDecorView();
        touch(activity, MotionEvent.ACTION_DOWN, root.getWidth() * fx, root.getHeight() * fy);
        touch(activity, MotionEvent.ACTION_UP, root.getWidth() * fx, root.getHeight() * fy);
    }

    /** A tap, and the time the reader takes to answer (300 ms) and to turn the page or fade the bars. */
    static void tapAt(Activity activity, float fx, float fy) {
        press(activity, fx, fy);
        idle(800);
    }

    /** Two quick taps in the middle, and the zoom's animation. */
    static void doubleTap(Activity activity) {
        press(activity, 0.5f, 0.5f);
        idle(100);
        press(activity, 0.5f, 0.5f);
        idle(1500);
    }

    /** A finger put down on the seek bar where this page's step is. */
    static void seekTo(Activity activity, SeekBar seek, int progress) {
        int[] at = new int[2];
        seek.getLocationInWindow(at);
        float x = at[0] + seek.getPaddingLeft() + (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()) * progress / (float) seek.getMax();
        touch(activity, MotionEvent.ACTION_DOWN, x, at[1] + seek.getHeight() / 2f);
        touch(activity, MotionEvent.ACTION_UP, x, at[1] + seek.getHeight() / 2f);
        idle(800);
    }

    /** Two fingers on the page going through these pairs of points (x0, y0, x1, y1), in the view's own coordinates. */
    static void pinch(View view, float[]... steps) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        long down = SystemClock.uptimeMillis();
        int last = steps.length - 1;
        for (int i = -1; i <= last + 1; i++) {
            float[] at = steps[Math.max(0, Math.min(last, i))];
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = at[0];
            coords[0].y = at[1];
            coords[1].x = at[2];
            coords[1].y = at[3];
            int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            int action = i == -1 ? MotionEvent.ACTION_DOWN : i == 0 ? MotionEvent.ACTION_POINTER_DOWN | second
                    : i == last ? MotionEvent.ACTION_POINTER_UP | second : i > last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            if (i > last) {
                try {
                    Thread.sleep(400); // a pinch lasts longer than a tap
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, i == -1 || i > last ? 1 : 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
            idle(20);
        }
        idle(300);
    }

    static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first request since the given count whose path holds this text, or null. */
    static String[] request(String pathPart, int from) {
        List<String[]> requests = server.requests();
        for (int i = from; i < requests.size(); i++) {
            if (requests.get(i)[0].contains(pathPart)) {
                return requests.get(i);
            }
        }
        return null;
    }

    static boolean requested(String pathPart, int from) {
        return request(pathPart, from) != null;
    }

    /** Job 1: the chapter's pages come from listChapterDetail into the pager; progress and seek bar follow; the seek bar jumps. */
    @Test
    public void readsChapterOnline() throws Exception {
        ComicActivity reader = openReader(101, 1); // Chapter 2 (id 10112), 4 pages
        assertTrue(requested("f=listChapterDetail&chapter_id=10112", 0));
        waitShown(reader, page(10112, 1));
        assertEquals("Chapter 2", text(reader, R.id.comic_comic_txt_title));
        SeekBar seek = reader.findViewById(R.id.seekBar);
        assertEquals(3, seek.getMax());
        tapAt(reader, 0.5f, 0.3f); // the bars
        assertEquals(View.VISIBLE, reader.findViewById(R.id.comic_book_lin_bottom).getVisibility());
        seekTo(reader, seek, 2);
        waitShown(reader, page(10112, 3));
        assertEquals("2/3", text(reader, R.id.comic_book_txt_progress));
        saveScreen(reader, "reader_page");
    }

    /** Job 2: side taps turn pages, a middle tap shows and hides the bars, double tap and pinch zoom. */
    @Test
    @Config(qualifiers = "w160dp-h400dp") // narrow, so the served small pages fit below the largest zoom (3)
    public void tapsAndZoom() throws Exception {
        ComicActivity reader = openReader(101, 1);
        waitShown(reader, page(10112, 1));
        SeekBar seek = reader.findViewById(R.id.seekBar);
        tapAt(reader, 0.9f, 0.3f);
        waitShown(reader, page(10112, 2));
        assertEquals(1, seek.getProgress());
        tapAt(reader, 0.1f, 0.3f);
        waitShown(reader, page(10112, 1));
        View top = reader.findViewById(R.id.comic_book_lin_top);
        press(reader, 0.9f, 0.2f); // a second tap elsewhere before the first is answered
        idle(100);
        tapAt(reader, 0.5f, 0.8f);
        waitShown(reader, page(10112, 2));
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(0.8f, top.getAlpha(), 0.01f);
        assertEquals(0.8f, reader.findViewById(R.id.comic_book_lin_right).getAlpha(), 0.01f);
        tapAt(reader, 0.5f, 0.3f);
        idle(300); // the fade out
        assertEquals(View.INVISIBLE, top.getVisibility());

        ZoomFileImageView image = shownView(reader);
        float fit = image.getScale();
        float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
        pinch(image, new float[]{x, y - 75, x, y + 75}, new float[]{x, y - 125, x, y + 125}, new float[]{x, y - 175, x, y + 175}, new float[]{x, y - 175, x, y + 175});
        assertEquals(ZoomFileImageView.MAX_SCALE, image.getScale(), 0.01f);
        pinch(image, new float[]{x, y - 175, x, y + 175}, new float[]{x, y - 150, x, y + 150}, new float[]{x, y - 90, x, y + 90}, new float[]{x, y - 90, x, y + 90});
        assertEquals(fit, image.getScale(), 0.01f);
        doubleTap(reader);
        assertEquals(fit + 3, image.getScale(), 0.01f);
        assertEquals(View.INVISIBLE, top.getVisibility()); // a double tap is no tap
        waitShown(reader, page(10112, 2));
        float w = image.getWidth(); // a quick pan of the zoomed page, lifted in the right third, is no tap either
        touch(reader, MotionEvent.ACTION_DOWN, w * 0.4f, y);
        touch(reader, MotionEvent.ACTION_MOVE, w * 0.8f, y);
        touch(reader, MotionEvent.ACTION_UP, w * 0.8f, y);
        idle(800);
        assertEquals(1, seek.getProgress());
        assertEquals(View.INVISIBLE, top.getVisibility());
    }

    /** Job 3: at the last page the bars offer the next chapter, at the first the previous one; each loads. */
    @Test
    public void chapterEnds() throws Exception {
        ComicActivity reader = openReader(101, 1);
        waitShown(reader, page(10112, 1));
        for (int i = 0; i < 3; i++) {
            tapAt(reader, 0.9f, 0.3f);
        }
        waitShown(reader, page(10112, 4));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.comic_book_lin_right).getVisibility());
        assertEquals("Chapter 3", text(reader, R.id.comic_book_txt_right));
        assertEquals("Chapter 1", text(reader, R.id.comic_book_txt_left));
        tap(reader.findViewById(R.id.comic_book_lin_right));
        waitShown(reader, page(10113, 1));
        assertEquals("Chapter 3", text(reader, R.id.comic_comic_txt_title));
        assertEquals(2, ((SeekBar) reader.findViewById(R.id.seekBar)).getMax());
        tapAt(reader, 0.1f, 0.3f); // before the first page
        waitShown(reader, page(10112, 1));
        assertEquals("Chapter 2", text(reader, R.id.comic_comic_txt_title));
    }

    /** Job 4: reading direction, scroll mode and back at the same page, landscape and brightness; the direction and mode are kept. */
    @Test
    public void readingModes() throws Exception {
        ComicActivity reader = openReader(101, 1);
        waitShown(reader, page(10112, 1));
        AppPreferences prefs = new AppPreferences(app(), "preference_kirakira_check");

        tap(reader.findViewById(R.id.comic_comic_txt_left_model));
        idle(600);
        assertTrue(prefs.isModelOn());
        assertEquals(app().getString(R.string.right_model), text(reader, R.id.comic_comic_txt_left_model));
        waitShown(reader, page(10112, 1)); // the same page, now at the other end
        tapAt(reader, 0.1f, 0.3f); // right to left: the left side turns on
        waitShown(reader, page(10112, 2));

        tap(reader.findViewById(R.id.comic_book_button_readmodel));
        assertTrue(prefs.isScreenOn());
        RecyclerView list = reader.findViewById(R.id.comic_book_list_content);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.INVISIBLE, reader.findViewById(R.id.comic_book_viewpager_content).getVisibility());
        waitFor(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
            Bitmap shown = holder == null ? null : bitmap(holder.itemView.findViewById(R.id.adapter_comic_recycle_img).getBackground());
            return shown != null && shown.sameAs(page(10112, 2));
        });
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        saveScreen(reader, "reader_scroll");
        tap(reader.findViewById(R.id.comic_book_button_readmodel)); // back to pages, at the page being read
        assertFalse(prefs.isScreenOn());
        waitShown(reader, page(10112, 2));
        tap(reader.findViewById(R.id.comic_book_button_readmodel));

        tap(reader.findViewById(R.id.comic_book_button_port));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());

        tap(reader.findViewById(R.id.comic_book_button_light));
        Dialog light = ((DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        ((SeekBar) light.findViewById(R.id.dialog_seek_light)).setProgress(30);
        assertEquals(0.3f, reader.getWindow().getAttributes().screenBrightness, 0.001f);

        ComicActivity again = Robolectric.buildActivity(ComicActivity.class, reader.getIntent()).setup().get();
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.comic_book_list_content)).getChildCount() > 0);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.comic_book_viewpager_content).getVisibility());
    }

    /** Job 4: a quick scroll binds a scroll-mode row to another page before its first page came; it shows only its new page. */
    @Test
    @Config(qualifiers = "w160dp-h200dp") // one page high, so scrolling through five pages binds the first row again
    public void scrollModeRowShowsOnlyItsPage() throws Exception {
        ComicActivity reader = openReader(113, 2); // Chapter 1 (id 11311), 5 pages
        waitShown(reader, page(11311, 1));
        RecyclerView list = reader.findViewById(R.id.comic_book_list_content);
        reader.findViewById(R.id.comic_book_button_readmodel).performClick();
        while (list.getAdapter() == null) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // up to the delayed click, before any page is bound
        }
        for (int i = 0; i < 4; i++) {
            list.scrollBy(0, 200);
        }
        View last = list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.adapter_comic_recycle_img);
        long end = System.currentTimeMillis() + 15000;
        Bitmap shown;
        while ((shown = bitmap(last.getBackground())) == null || !shown.sameAs(page(11311, 5))) {
            assertEquals("another page shows", View.INVISIBLE, last.getVisibility());
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Job 5: on Wi-Fi the popup caches the next chapter into the store, from which its pages then load. */
    @Test
    public void cachesNextChapter() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        ComicActivity reader = openReader(102, 1); // Chapter 1 (10211); next is Chapter 2 (10212), 4 pages
        waitShown(reader, page(10211, 1));
        int before = server.requests().size();
        tap(reader.findViewById(R.id.comic_book_button_cache));
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tap(popup.getContentView().findViewById(R.id.popup_txt_next));
        assertFalse(popup.isShowing());
        BitmapDiskCache store = new BitmapDiskCache("Clockwork Garden");
        waitFor(() -> {
            for (int n = 1; n <= 4; n++) {
                if (store.loadBitmap("http://comic.example/img/page/10212/" + n + ".png") == null) {
                    return false;
                }
            }
            return true;
        });
        assertEquals("api.comic.example", request("f=listChapterDetail&chapter_id=10212", before)[2]);

        int cached = server.requests().size();
        tap(reader.findViewById(R.id.comic_book_lin_right));
        waitShown(reader, page(10212, 1));
        assertFalse(requested("/img/page/10212/", cached));
    }

    /** Job 5, off Wi-Fi: the popup warns first; its confirm starts the caching and closes the warning. */
    @Test
    public void cacheWarnsOffWifi() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        ComicActivity reader = openReader(103, 1); // next is Chapter 3 (10313)
        waitShown(reader, page(10312, 1));
        tap(reader.findViewById(R.id.comic_book_button_cache));
        tap(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_txt_next_five));
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertNotNull(withText(warning.getWindow().getDecorView(), app().getString(R.string.net_3g_waring)));
        int before = server.requests().size();
        withText(warning.getWindow().getDecorView(), app().getString(R.string.sure)).performClick();
        idle(300);
        assertFalse(warning.isShowing());
        waitFor(() -> requested("f=listChapterDetail&chapter_id=10313", before));
        waitFor(() -> withText(reader.getWindow().getDecorView(), app().getString(R.string.startcache)) != null);
    }

    /** At the newest chapter there is no next one to turn to or to cache; a comic of one chapter has no other. */
    @Test
    public void newestChapterHasNoNext() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        ComicActivity reader = openReader(101, 0); // Chapter 3 (10113), 3 pages
        waitShown(reader, page(10113, 1));
        tapAt(reader, 0.9f, 0.3f);
        tapAt(reader, 0.9f, 0.3f);
        waitShown(reader, page(10113, 3));
        assertEquals("Chapter 2", text(reader, R.id.comic_book_txt_left));
        assertEquals("已经是最后一章节", text(reader, R.id.comic_book_txt_right));
        int before = server.requests().size();
        tapAt(reader, 0.9f, 0.3f);
        tap(reader.findViewById(R.id.comic_book_button_cache));
        tap(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_txt_next));
        waitFor(() -> withText(reader.getWindow().getDecorView(), app().getString(R.string.lastchapter)) != null);
        idle(500);
        assertFalse(requested("listChapterDetail", before));
        waitShown(reader, page(10113, 3));

        ComicActivity only = openReader(115, 0); // a comic of one chapter has neither
        waitShown(only, page(11511, 1));
        tapAt(only, 0.5f, 0.3f);
        assertEquals("已经是第一章节", text(only, R.id.comic_book_txt_left));
        assertEquals("已经是最后一章节", text(only, R.id.comic_book_txt_right));
    }

    /** Job 6: a downloaded comic opened from the offline list reads its chapters from their folders, with next/previous; there is no online list to cache from. */
    @Test
    @Config(qualifiers = "w160dp-h400dp") // pages can zoom
    public void readsOffline() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        DetailBooksActivity detail = openDetail(101);
        List<ComicDetail.Data.ChapterList> chapters = detail.getComicDetail().getData().getChapter_list();
        tap(detail.findViewById(R.id.comic_detail_btn_download));
        Intent download = nextStarted(detail);
        Robolectric.buildActivity(ComicDownActivity.class, download).setup(); // records the comic
        // what DownLoadComicService runs for the chosen chapters (here all of them)
        String name = download.getBundleExtra("bundle").getString("comicName");
        DownloadTask task = new DownloadTask(chapters, name, app(), 0);
        waitFor(() -> task.getState() == -1);

        PersonalOffLineActivity offline = Robolectric.buildActivity(PersonalOffLineActivity.class).setup().get();
        ListView comics = offline.findViewById(R.id.personal_offline_list);
        int at = 0;
        while (!((MyFileModel) comics.getAdapter().getItem(at)).getName().equals(name)) {
            at++;
        }
        comics.performItemClick(comics.getAdapter().getView(at, null, comics), at, at);
        PersonalComicActivity comic = Robolectric.buildActivity(PersonalComicActivity.class, nextStarted(offline)).setup().get();
        ListView list = comic.findViewById(R.id.personal_comic_list);
        saveScreen(comic, "personal_comic");
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent open = nextStarted(comic);
        assertEquals("file", open.getBundleExtra("bundle").getString("indicate"));
        int before = server.requests().size();
        ComicActivity reader = Robolectric.buildActivity(ComicActivity.class, open).setup().get();

        int[] order = new int[3]; // chapter ids in the offline list's order
        for (int i = 0; i < 3; i++) {
            String chapterName = ((MyFileModel.Chapter) list.getAdapter().getItem(i)).getName();
            for (ComicDetail.Data.ChapterList chapter : chapters) {
                if (chapter.getName().equals(chapterName)) {
                    order[i] = chapter.getId();
                }
            }
        }
        waitShown(reader, page(order[1], 1));
        saveScreen(reader, "reader_offline");
        float fit = shownView(reader).getScale();
        doubleTap(reader);
        assertEquals(fit + 3, shownView(reader).getScale(), 0.01f);
        tap(reader.findViewById(R.id.comic_book_lin_right));
        waitShown(reader, page(order[0], 1));
        assertEquals(fit, shownView(reader).getScale(), 0.01f); // the next chapter's own page views
        assertEquals(order[0] == 10112 ? 3 : 2, ((SeekBar) reader.findViewById(R.id.seekBar)).getMax());
        tapAt(reader, 0.9f, 0.3f);
        waitShown(reader, page(order[0], 2));
        tap(reader.findViewById(R.id.comic_book_lin_left));
        tap(reader.findViewById(R.id.comic_book_lin_left));
        waitShown(reader, page(order[2], 1));
        assertFalse(requested("/img/page/", before));
        tap(reader.findViewById(R.id.comic_book_button_cache)); // no online chapter list to cache from
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup == null || !popup.isShowing());
    }

    /** Pages are decoded to the asked width and height, not to their swap. */
    @Test
    public void decodesToWidthAndHeight() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Bitmap decoded = BitmapUtils.decodeSampled(png.toByteArray(), 150, 50);
        assertEquals(150, decoded.getWidth());
        assertEquals(50, decoded.getHeight());
    }
}

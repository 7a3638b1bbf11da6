/*
 * Tests the personal tab of MainActivity and the screens it leads to. It covers a popup that
 * deletes chosen comic folders from the cache directory, the task list bound to a download
 * service, and the statement and about pages with their loaded URLs. It also builds two activities
 * directly from plain intents. personalTab() is package-visible and gives each test a launched app
 * with the personal tab tapped.
 */
package com.caldatra.kirakira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldatra.kirakira.activity.MainActivity;
import com.caldatra.kirakira.activity.personal.PersonalClearCacheActivity;
import com.caldatra.kirakira.activity.personal.PersonalStateActivity;
import com.caldatra.kirakira.activity.personal.PersonalTaskActivity;
import com.caldatra.kirakira.activity.personal.PersonalTaskInfoActivity;
import com.caldatra.kirakira.cache.FileUtil;
import com.caldatra.kirakira.service.DownLoadComicService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The personal tab's clear cache popup, task list, statement and about pages, and the two screens nothing opens. */
public class PersonalTest extends AppTest {

    /**
     * Unlike the home tab helper, this does not wait after the tap; callers tap views that are
     * already in the layout.
     */
    static MainActivity personalTab() {
        MainActivity main = StartTest.launch();
        tap(main.findViewById(R.id.main_bottom_personal));
        return main;
    }

    @Test
    public void clearCacheDeletesThePickedComics() throws Exception {
        // The path is built by concatenation, so this relies on the cache directory path ending in
        // a separator.
        File comics = new File(FileUtil.getCacheDirectoryPath() + "comic");
        for (String name : new String[]{"Alpha", "Beta"}) {
            new File(comics, name).mkdirs();
            // Each folder holds a file, so removing a folder also means removing its contents.
            new File(comics, name + "/journal").createNewFile();
        }
        MainActivity main = personalTab();
        tap(main.findViewById(R.id.personal_clear));
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.dialog_cache_list);
        // Lets the list lay out its rows before row 0 is read.
        idle(100);
        // The first row's name is read rather than assumed, because the order in which the folders
        // are listed is not fixed here.
        String first = ((TextView) list.getChildAt(0).findViewById(R.id.dialog_cache_txt_name)).getText().toString();
        // With nothing picked, clear only shows the not_check toast and deletes nothing.
        tap(popup.getContentView().findViewById(R.id.dialog_cache_lin_clear));
        assertEquals(app().getString(R.string.not_check), ShadowToast.getTextOfLatestToast());
        // Picking row 0 marks that one comic, so the next clear removes its folder and leaves the
        // other one.
        list.performItemClick(list.getChildAt(0), 0, 0);
        tap(popup.getContentView().findViewById(R.id.dialog_cache_lin_clear));
        assertFalse(new File(comics, first).exists());
        assertEquals(1, comics.list().length);
        // Select picks every remaining row, so the clear after it empties both the folder and the
        // adapter.
        tap(popup.getContentView().findViewById(R.id.dialog_cache_lin_select));
        tap(popup.getContentView().findViewById(R.id.dialog_cache_lin_clear));
        assertEquals(0, comics.list().length);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void personalTabOpensTheTaskListStatementAndAbout() throws Exception {
        MainActivity main = personalTab();
        // with no download the bound service has no task: the list shows its empty view
        DownLoadComicService service = Robolectric.buildService(DownLoadComicService.class).create().get();
        // Registers the created service's binder, so the task screen's bindService call gets a
        // service with no tasks.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), DownLoadComicService.class), service.onBind(null));
        tap(main.findViewById(R.id.personal_task));
        PersonalTaskActivity tasks = Robolectric.buildActivity(PersonalTaskActivity.class, nextStarted(main)).setup().get();
        assertEquals(0, ((ListView) tasks.findViewById(R.id.personal_task_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.personal_task_include).getVisibility());
        saveScreen(tasks, "task_empty");
        // Each pair holds a view id and a title string; both views open PersonalStateActivity and
        // differ only in title and loaded URL.
        for (int[] page : new int[][]{{R.id.personal_state, R.string.shenming}, {R.id.personal_about, R.string.about}}) {
            tap(main.findViewById(page[0]));
            PersonalStateActivity state = Robolectric.buildActivity(PersonalStateActivity.class, nextStarted(main)).setup().get();
            assertEquals(app().getString(page[1]), ((TextView) state.findViewById(R.id.include_txt_center)).getText().toString());
            String url = shadowOf((WebView) state.findViewById(R.id.personal_state_web)).getLastLoadedUrl();
            // The expected URL is chosen by the title: the about title goes with about.html, the
            // other with sm.html.
            assertEquals(page[1] == R.string.about ? "http://api.comics.example/tool/about.html" : "http://api.comics.example/tool/sm.html", url);
        }
    }

    @Test
    public void taskInfoAndClearCacheScreensOpen() throws Exception {
        PersonalTaskInfoActivity info = Robolectric.buildActivity(PersonalTaskInfoActivity.class, new Intent(app(), PersonalTaskInfoActivity.class)).setup().get();
        // Tapping the top bar finishes the task info screen.
        tap(info.findViewById(R.id.include_rela_top));
        assertTrue(info.isFinishing());
        PersonalClearCacheActivity pages = Robolectric.buildActivity(PersonalClearCacheActivity.class, new Intent(app(), PersonalClearCacheActivity.class)).setup().get();
        RecyclerView list = pages.findViewById(R.id.list);
        // A BitmapDrawable background on the first row's image means a picture has loaded, so the
        // screenshot is taken only after that.
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.adapter_comic_recycle_img).getBackground() instanceof BitmapDrawable);
        saveScreen(pages, "clear_cache_pages");
    }
}

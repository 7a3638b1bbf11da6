/*
 * Exercises downloading: picking chapters on ComicDownActivity, running DownLoadComicService by
 * hand, and checking saved pages, database rows, broadcasts, and the task and offline screens. A
 * test sets the network type first, walks from the main screen to the download screen with
 * openDownload and picks chapters by their text. It then calls startService, which builds the
 * service from the intent the activity started and registers its binder, so later bind calls reach
 * that instance. Completion is awaited through the DownloadTask's state or progress. Pages land
 * under the cache directory in a folder named by name(), each chapter folder holding a
 * DiskLruCache.
 */
package com.caldatra.kirakira;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldatra.kirakira.activity.MainActivity;
import com.caldatra.kirakira.activity.comic.ComicDownActivity;
import com.caldatra.kirakira.activity.comic.DetailBooksActivity;
import com.caldatra.kirakira.activity.comic.ComicActivity;
import com.caldatra.kirakira.activity.personal.PersonalComicActivity;
import com.caldatra.kirakira.activity.personal.PersonalOffLineActivity;
import com.caldatra.kirakira.activity.personal.PersonalTaskActivity;
import com.caldatra.kirakira.cache.FileBitmapCache;
import com.caldatra.kirakira.cache.DbHelper;
import com.caldatra.kirakira.cache.FileNameHelper;
import com.caldatra.kirakira.cache.FileUtil;
import com.caldatra.kirakira.model.comic.ComicDetail;
import com.caldatra.kirakira.model.dao.DownComic;
import com.caldatra.kirakira.model.dao.DownComicChapter;
import com.caldatra.kirakira.model.personal.MyFileModel;
import com.caldatra.kirakira.service.DownLoadComicService;
import com.caldatra.kirakira.service.DownloadTask;
import com.caldatra.kirakira.view.BookItemView;
import com.jakewharton.disklrucache.DiskLruCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Choosing chapters, the background download and the task list. */
public class DownloadTest extends AppTest {

    /** The comic's folder and task name: the book's title and the detail's source line. */
    static String name() {
        // For example "Star Sea Voyage-", then the source label string, then "Kira Mirror". The
        // folder name and the task name must both match it.
        return "Star Sea Voyage-" + app().getString(R.string.source) + "Kira Mirror";
    }

    /** The first view under root of the type whose text (or book id) matches. */
    static View find(View root, Class<?> type, Object key) {
        // Searches depth-first and returns the first match in pre-order. A BookItemView matches on
        // its data id, so the key is an Integer there. Any other matching type is cast to TextView
        // and compared on its text, so the type must be TextView or a subclass.
        if (type.isInstance(root) && (root instanceof BookItemView ? key.equals(((BookItemView) root).getData().getId())
                : key.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type, key);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View find(Activity activity, Object key) {
        // Button is a TextView, so this also finds buttons and dialog text on the activity's
        // window.
        return find(activity.getWindow().getDecorView(), TextView.class, key);
    }

    /** Taps the button of this text on the dialog on screen. */
    static void dialogTap(int text) {
        // The dialog must already be showing and must close on the tap; both are asserted.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(find(dialog.getWindow().getDecorView(), Button.class, app().getString(text)));
        assertFalse(dialog.isShowing());
    }

    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes a connected network of the given ConnectivityManager type the active one; mobile
        // data brings up the download warning and Wi-Fi does not.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** From the main screen: the comic tab, the section's book 101, the detail's download button. */
    static ComicDownActivity openDownload(MainActivity main) {
        tap(main.findViewById(R.id.main_bottom_comic));
        // A one-element array lets the lambda store the found view, since captured locals must be
        // effectively final.
        View[] book = new View[1];
        waitFor(() -> (book[0] = find(main.getWindow().getDecorView(), BookItemView.class, 101)) != null);
        tap(book[0]);
        DetailBooksActivity detail = Robolectric.buildActivity(DetailBooksActivity.class, nextStarted(main)).setup().get();
        // The download button is tapped only after the chapter list has loaded.
        waitFor(() -> find(detail, "Chapter 1") != null);
        tap(detail.findViewById(R.id.comic_detail_btn_download));
        return Robolectric.buildActivity(ComicDownActivity.class, nextStarted(detail)).setup().get();
    }

    /** Starts the service as the system would for the intent the activity started it with. */
    static DownLoadComicService startService(Activity activity) {
        // Must come after the activity has started the service; otherwise there is no intent to
        // take.
        Intent start = shadowOf(activity).getNextStartedService();
        // startCommand(0, 1) passes flags 0 and start id 1.
        DownLoadComicService service = Robolectric.buildService(DownLoadComicService.class, start).create().startCommand(0, 1).get();
        // Registering the binder makes the activities' bindService reach this instance rather than
        // a new one.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), DownLoadComicService.class), service.onBind(start));
        return service;
    }

    /** Downloads Chapter 1 of book 101 on Wi-Fi from the main screen, and waits until it is done. */
    static void download(MainActivity main) {
        // Wi-Fi is set first so the mobile-data warning does not hold up the download.
        network(ConnectivityManager.TYPE_WIFI);
        ComicDownActivity down = openDownload(main);
        tap(find(down, "Chapter 1"));
        tap(down.findViewById(R.id.comic_down_btn_download));
        DownloadTask task = tasks(startService(down)).get(0);
        // Here a state of -1 is treated as finished.
        waitFor(() -> task.getState() == -1);
    }

    static List<DownloadTask> tasks(DownLoadComicService service) {
        // The binder is cast to DownloadBinder to reach the service's task list.
        return ((DownLoadComicService.DownloadBinder) service.onBind(null)).getTasks();
    }

    static <T> List<T> rows(Class<T> type) throws Exception {
        return DbHelper.getInstance(app()).getDao(type).queryForAll();
    }

    @Test
    public void choosingChaptersStartsTheServiceAndRecordsThem() throws Exception {
        ComicDownActivity down = openDownload(StartTest.launch());
        tap(find(down, "Chapter 1"));
        tap(find(down, "Chapter 3"));
        network(ConnectivityManager.TYPE_MOBILE);
        // Chapters 1 and 3 are ticked, then download is pressed on mobile data.
        tap(down.findViewById(R.id.comic_down_btn_download));
        // off Wi-Fi the warning comes first
        assertNull(shadowOf(down).getNextStartedService());
        dialogTap(R.string.sure);
        Intent start = shadowOf(down).getNextStartedService();
        assertEquals(DownLoadComicService.class.getName(), start.getComponent().getClassName());
        List<?> picks = (List<?>) start.getBundleExtra("bundle").getSerializable("data");
        // Picks keep list order: 10111, then 10113.
        assertEquals(10111, ((ComicDetail.Data.ChapterList) picks.get(0)).getId());
        assertEquals(10113, ((ComicDetail.Data.ChapterList) picks.get(1)).getId());
        assertEquals(name(), start.getBundleExtra("bundle").getString("name"));
        // The activity writes one comic row and one row per picked chapter.
        assertEquals(name(), rows(DownComic.class).get(0).getName());
        assertEquals(2, rows(DownComicChapter.class).size());
        saveScreen(down, "comic_down");
    }

    @Test
    public void downloadedChaptersAreGreyedAndSelectAllPicksTheOthers() throws Exception {
        MainActivity main = StartTest.launch();
        // Chapter 1 is already downloaded from here on.
        download(main);
        network(ConnectivityManager.TYPE_WIFI);
        ComicDownActivity down = openDownload(main);
        tap(find(down, "Chapter 1"));
        tap(down.findViewById(R.id.comic_down_btn_download));
        // the greyed chapter is not picked: the snackbar asks for a pick
        assertTrue(find(down, app().getString(R.string.notcheck)) != null);
        Button all = down.findViewById(R.id.comic_down_btn_selectall);
        // Select-all flips its label to cancel; the next tap clears the picks and the third picks
        // all again.
        tap(all);
        assertEquals(app().getString(R.string.cancel), all.getText().toString());
        tap(all);
        tap(all);
        tap(down.findViewById(R.id.comic_down_btn_download));
        // on Wi-Fi no warning: the service starts with the two chapters not yet downloaded
        List<?> picks = (List<?>) shadowOf(down).getNextStartedService().getBundleExtra("bundle").getSerializable("data");
        // Only Chapters 2 and 3 are picked; with Chapter 1's earlier row, that makes 3 chapter
        // rows.
        assertEquals(2, picks.size());
        assertEquals(3, rows(DownComicChapter.class).size());
    }

    @Test
    public void serviceDownloadsThePagesIntoTheComicFolderAndTellsTheTaskList() throws Exception {
        download(StartTest.launch());
        File chapter = new File(FileUtil.getCacheDirectoryPath() + name() + "/Chapter 1");
        String keys = "";
        // Opened with app version 1, one value per entry and a limit of 1 << 20 = 1048576 bytes.
        // Each page is an entry keyed by keyForUrl of its URL.
        DiskLruCache pages = DiskLruCache.open(chapter, 1, 1, 1 << 20);
        for (int page = 1; page <= 3; page++) {
            String key = FileNameHelper.keyForUrl("http://comic.example/img/page/10111/" + page + ".png");
            keys += key + ",";
            // The stored bytes must equal the stub server's files byte for byte.
            assertArrayEquals(Files.readAllBytes(new File("stubs/data/www/img/page/10111/" + page + ".png").toPath()),
                    pages.get(key).getInputStream(0).readAllBytes());
        }
        pages.close();
        // url.txt lists the page keys in order, each followed by a comma, so three keys give
        // k1,k2,k3,.
        assertEquals(keys, new String(Files.readAllBytes(new File(chapter, "url.txt").toPath())));
        // The task list learns of progress through the NOTIFY broadcast.
        assertTrue(shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "com.caldatra.KiraKira.action.NOTIFY".equals(i.getAction())));
    }

    @Test
    public void aChapterListLostToTheNetworkLeavesTheNextChaptersPagesInTheirOwnFolder() throws Exception {
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() { // Chapter 1's page list cannot connect
            public List<Proxy> select(URI uri) {
                return List.of(uri.toString().contains("chapter_id=10111") ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)) : Proxy.NO_PROXY);
            }

            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            network(ConnectivityManager.TYPE_WIFI);
            ComicDownActivity down = openDownload(StartTest.launch());
            tap(find(down, "Chapter 1"));
            tap(find(down, "Chapter 2"));
            tap(down.findViewById(R.id.comic_down_btn_download));
            DownloadTask task = tasks(startService(down)).get(0);
            // Progress reaches 4/4 even though Chapter 1's page list could not be fetched.
            waitFor(() -> task.getProgress().equals("4/4"));
            File pages = new File(FileUtil.getCacheDirectoryPath() + name() + "/Chapter 2/url.txt");
            // split drops the trailing empty string, so four keys that each end in a comma give
            // length 4.
            assertEquals(4, new String(Files.readAllBytes(pages.toPath())).split(",").length);
            waitFor(() -> task.getState() == -1);
        } finally {
            // Restored in finally so that later tests reach the stub server directly.
            ProxySelector.setDefault(direct);
        }
    }

    @Test
    public void offlineLibraryListsOpensAndDeletesTheDownloadedComic() throws Exception {
        MainActivity main = StartTest.launch();
        download(main);
        tap(main.findViewById(R.id.main_bottom_collection));
        // The idle lets the collection tab fill its offline list.
        idle(500);
        ListView shelf = main.findViewById(R.id.my_offline_list);
        assertEquals(name(), ((TextView) shelf.getChildAt(0).findViewById(R.id.offline_txt_name)).getText().toString());
        shelf.performItemClick(shelf.getChildAt(0), 0, 0);
        assertEquals(PersonalComicActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tap(main.findViewById(R.id.main_bottom_personal));
        tap(main.findViewById(R.id.personal_offline));
        PersonalOffLineActivity offline = Robolectric.buildActivity(PersonalOffLineActivity.class, nextStarted(main)).setup().get();
        ListView list = offline.findViewById(R.id.personal_offline_list);
        // The offline entry shows the completed label followed by a count of one finished chapter.
        assertTrue(find(offline, app().getString(R.string.competdown) + "1话") != null);
        saveScreen(offline, "offline");
        list.performItemClick(list.getChildAt(0), 0, 0);
        PersonalComicActivity comic = Robolectric.buildActivity(PersonalComicActivity.class, nextStarted(offline)).setup().get();
        ListView chapters = comic.findViewById(R.id.personal_comic_list);
        assertTrue(find(comic, "Chapter 1") != null);
        saveScreen(comic, "offline_comic");
        chapters.performItemClick(chapters.getChildAt(0), 0, 0);
        Intent read = nextStarted(comic);
        assertEquals(ComicActivity.class.getName(), read.getComponent().getClassName());
        // indicate is file, so the reader is told to read from disk.
        assertEquals("file", read.getBundleExtra("bundle").getString("indicate"));
        // the reader finds each listed page in the chapter's folder
        MyFileModel.Chapter chapter = ((List<MyFileModel.Chapter>) read.getBundleExtra("bundle").getSerializable("data")).get(0);
        assertEquals(3, chapter.getChapterInfos().size());
        // Opening a FileBitmapCache on the chapter path checks that every listed page URL resolves
        // to a stored bitmap.
        FileBitmapCache cache = new FileBitmapCache();
        cache.initDiskCache(chapter.getPath());
        for (MyFileModel.Chapter.ChapterInfo page : chapter.getChapterInfos()) {
            assertNotNull(cache.getBitmap(page.getImgUrl()));
        }
        // a long-press deletes the comic after the dialog
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        dialogTap(R.string.sure);
        // The test waits for the comic folder to disappear rather than checking at once.
        waitFor(() -> !new File(FileUtil.getCacheDirectoryPath() + name()).exists());
        assertEquals(0, rows(DownComicChapter.class).size());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void taskListPausesResumesAndRemovesTheTask() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        ComicDownActivity down = openDownload(StartTest.launch());
        tap(find(down, "Chapter 2"));
        tap(down.findViewById(R.id.comic_down_btn_download));
        // the download's background work waits at a gate until the task is paused
        CountDownLatch gate = new CountDownLatch(1);
        // With a single worker thread, each later task queues behind the first one, which is
        // blocked at the gate.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(r -> worker.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                return;
            }
            r.run();
        }));
        // Started after the override so that the service's work goes through the gated executor.
        DownLoadComicService service = startService(down);
        tap(find(down, app().getString(R.string.watch)));
        Intent open = nextStarted(down);
        ActivityController<PersonalTaskActivity> screen = Robolectric.buildActivity(PersonalTaskActivity.class, open).setup();
        PersonalTaskActivity tasks = screen.get();
        ListView list = tasks.findViewById(R.id.personal_task_list);
        assertTrue(find(tasks, name()) != null);
        // Clicking the task while its work is still gated pauses it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        gate.countDown();
        // Once the gate opens, the row shows the loading label at 0/4: none of Chapter 2's four
        // pages yet.
        waitFor(() -> find(tasks, app().getString(R.string.loading) + "0/4") != null);
        idle(1000);
        assertFalse(tasks(service).get(0).isDownloading());
        ImageView state = list.getChildAt(0).findViewById(R.id.personal_img_state);
        // The paused row shows the pause mipmap.
        assertEquals(R.mipmap.icon_jindu_zanting, shadowOf(state.getDrawable()).getCreatedFromResId());
        saveScreen(tasks, "task_paused");
        // A second click resumes the task through to completion.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> find(tasks, app().getString(R.string.downloadcompletion)) != null);
        saveScreen(tasks, "task_done");
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        dialogTap(R.string.sure);
        // Long-press and confirm empty the service's task list, and the screen shows its
        // empty-state view.
        assertTrue(tasks(service).isEmpty());
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.personal_task_include).getVisibility());
        assertEquals(0, list.getChildCount());
        // Tearing the screen down must unregister its TaskReceiver.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(app()).getRegisteredReceivers().stream().noneMatch(r -> r.broadcastReceiver instanceof PersonalTaskActivity.TaskReceiver));
        worker.shutdown();
    }
}

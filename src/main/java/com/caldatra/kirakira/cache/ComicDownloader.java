/*
 * Downloads the images of a list of comic chapters into per-chapter disk caches. The constructor
 * opens one cache manager per chapter and queues a detail request for each. Each response is
 * parsed on the main thread, advancing the chapter index and queuing one image task per URL on the
 * same single-thread executor, so all network work runs one task at a time. The counters, pause
 * state and cancelled flag are shared between that worker thread and the main thread.
 */
package com.caldatra.kirakira.cache;

import android.os.AsyncTask;

import com.caldatra.kirakira.context.ComicApi;
import com.caldatra.kirakira.model.comic.ComicDetail;
import com.caldatra.kirakira.volley.RequestCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jakewharton.disklrucache.DiskLruCache;

/**
 * 章节的集合下载类
 */
public class ComicDownloader {

    private ComicApi comicApi;
    private List<ComicDetail.Data.ChapterList> chapters;
    /**
     * One manager per chapter at the same index as chapters, so folder i holds chapter i's images.
     */
    List<DiskCacheManager> items;
    int chapterIndex = -1;            //当前处理的章节下标
    /**
     * One worker thread runs every fetch and download in submission order, so a paused image task
     * also blocks everything queued behind it.
     */
    ExecutorService executor;
    RequestCallback callback = new ChapterCallback(this);
    volatile int state;               // 0 下载中, 1 暂停, -1 完成
    volatile boolean cancelled;
    int finished, total;              // 已处理的图片数 / 已知的图片数

    public ComicDownloader(List<ComicDetail.Data.ChapterList> chapters, String path) {
        comicApi = new ComicApi();
        this.chapters = chapters;
        executor = Executors.newSingleThreadExecutor();
        items = new ArrayList<>();
        for (int i = 0; i < this.chapters.size(); i++) {
            addItem(i,path);
        }
        startDownloads();
    }

    private void addItem(int position, String path) {
        DiskCacheManager item = new DiskCacheManager();
        item.setRootDirectory(path);
        item.openDiskCache(chapters.get(position).getName());
        item.createUrlFile();
        items.add(item);
    }

    /**
     * 执行task,获取章节详情的信息
     */
    private void startDownloads() {
        for (int i = 0; i < items.size(); i++) {
            fetchChapter(chapters.get(i));
        }
    }

    private void fetchChapter(ComicDetail.Data.ChapterList chapter) {
        // The chapter id goes into the request's query string; fetchJson reads the response on the
        // worker thread.
        new ChapterListTask().executeOnExecutor(executor, "http://api.comic.example/api.php?f=listChapterDetail&chapter_id=" + chapter.getId());
    }

    /**
     * 下载图片实体
     */
    class ImageDownloadTask extends AsyncTask<String, Void, Boolean> {

        String imageUrl;
        DiskLruCache.Editor editor;
        int folderIndex;

        public ImageDownloadTask(String imageUrl, int folderIndex) {
            this.imageUrl = imageUrl;
            this.folderIndex = folderIndex;
            try {

                // Opened on the thread that creates the task, the main thread during
                // onPostExecute. The editor stays null when edit throws or returns null for a key
                // already being edited.
                editor = items.get(folderIndex).getDiskCache().edit(FileNameHelper.keyForUrl(imageUrl));

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {// params 参数是用户请求的图片地址
            // Waits on the same monitor that the synchronized pause and resume use. resume's
            // notifyAll wakes this loop, and the interrupt from cancel's shutdownNow ends the task
            // with false.
            synchronized (ComicDownloader.this) {
                while (state == 1) {
                    try {
                        ComicDownloader.this.wait();
                    } catch (InterruptedException e) {
                        return false;
                    }
                }
            }
            if (editor == null) {
                return false;
            }
            imageUrl = params[0];
            HttpURLConnection urlConnection = null;
            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            try {
                URL url =  new URL(params[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                in = new BufferedInputStream(urlConnection.getInputStream(), 8 * 1024);
                out = new BufferedOutputStream(editor.newOutputStream(0), 8 * 1024);
                int b;
                while ((b = in.read()) != -1) {
                    out.write(b);
                }
                // The finally block still runs after this return, closing the output stream before
                // onPostExecute commits.
                return true;

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                try {
                    if (out != null) {
                        out.close();
                    }

                    if (in != null) {
                        in.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        // 根据下载结果提交或放弃缓存写入
        @Override
        protected void onPostExecute(Boolean success) {
            // After cancel, results are neither committed nor aborted, and the counters stay
            // unchanged.
            if (cancelled) {
                return;
            }
            try {
                if (success) {
                    // commit publishes the written entry and abort discards a partial one; flush
                    // then writes the cache journal.
                    editor.commit();
                } else if (editor != null) {
                    editor.abort();
                }
                items.get(folderIndex).getDiskCache().flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Counted whether the image succeeded or failed, so progress can reach total even when
            // downloads fail.
            finished++;
            checkDone();
        }
    }

    /**
     * 获取章节详情
     */
    class ChapterListTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return fetchJson(params);
        }

        @Override
        protected void onPostExecute(String json) {
            if (cancelled) {
                return;
            }
            parseChapterList(json);
            checkDone();
        }

        /**
         * 根据章节链接获取json
         */
        protected String fetchJson(String... params) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            try {
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                InputStream is = conn.getInputStream();
                int len = 0;
                while ((len = is.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
                is.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // On a failed request this returns whatever bytes arrived, possibly none.
            // parseChapterList then takes its JSONException branch and leaves total unchanged.
            return new String(baos.toByteArray());
        }

        /**
         * 获取章节详细分页的内容中图片链接
         */
        protected void parseChapterList(String json) {
            chapterIndex++; // each chapter's answer, even a failed one, moves on to the next chapter's folder
            try {
                JSONObject data = new JSONObject(json);
                JSONArray images = data.getJSONArray("data");
                // Added before queuing, so each image from this list is counted in total before it
                // can finish.
                total += images.length();
                for (int i = 0; i < images.length(); i++) {
                    new ImageDownloadTask(images.getString(i), chapterIndex).executeOnExecutor(executor, images.getString(i));
                    //记录图片list
                    items.get(chapterIndex).addImageKey(FileNameHelper.keyForUrl(images.getString(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void checkDone() {
        // With 2 chapters of 3 and 2 images, this holds once chapterIndex is 1 and finished
        // reaches 5. shutdown lets queued tasks run but accepts no new ones.
        if (chapterIndex == items.size() - 1 && finished == total) {
            state = -1;
            executor.shutdown();
        }
        onProgress();
    }

    /**
     * 每处理完一张图片或一个章节列表后在主线程调用
     */
    protected void onProgress() {
    }

    /**
     * Only state 0 counts, so paused and finished downloads both report false.
     */
    public boolean isDownloading() {
        return state == 0;
    }

    /**
     * Only a running download can be paused, so a finished one stays at -1.
     */
    public synchronized void pause() {
        if (state == 0) {
            state = 1;
        }
    }

    public synchronized void resume() {
        if (state == 1) {
            state = 0;
            notifyAll();
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Formatted as finished/total, for example "3/5"; total does not yet include chapters whose
     * lists have not arrived.
     */
    public String getProgress() {
        return finished + "/" + total;
    }

    /**
     * shutdownNow interrupts the worker and drops queued tasks, while the flag stops any result
     * already posted to onPostExecute from writing.
     */
    public void cancel() {
        cancelled = true;
        executor.shutdownNow();
    }

    /**
     * onPostExecute still commits and flushes through these caches, so this call belongs after the
     * download finishes or is cancelled.
     */
    public void release() {
        for (DiskCacheManager item : items) {
            try {
                item.getDiskCache().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

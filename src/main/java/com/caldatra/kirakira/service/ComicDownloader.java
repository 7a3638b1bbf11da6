/*
 * Downloads comic page images into a disk cache built for an identifier. The two-argument
 * constructor queues one ChapterListTask per chapter on a single-thread executor. Each task
 * fetches that chapter's JSON, and parseChapterList queues a PageDownloadTask for every URL in its
 * "data" array on the same executor, so all network work runs one task at a time in queue order.
 * Each page task opens a DiskLruCache editor when it is built, streams the image into it, and back
 * on the main thread commits or aborts the entry and flushes the cache. The one-argument
 * constructor only opens the cache so that loadBitmap can read it.
 */
package com.caldatra.kirakira.service;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.caldatra.kirakira.cache.BitmapDiskCache;
import com.caldatra.kirakira.cache.FileNameHelper;
import com.caldatra.kirakira.model.comic.ComicDetail;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jakewharton.disklrucache.DiskLruCache;

/**
 * 多图下载器，支持缓存
 */
public class ComicDownloader {
    /**
     * Having one thread means the page tasks queued by a chapter run only after the chapter-list
     * tasks already waiting ahead of them.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private List<ComicDetail.Data.ChapterList> chapters;
    private BitmapDiskCache cache;
    private DiskLruCache storage;
    /**
     * Counts committed pages; it is changed only in onDownloaded, which runs on the main thread.
     */
    int successCount = 0;

    /**
     * Used by the page task to skip URLs that are already cached.
     */
    public Bitmap loadBitmap(String url) {
        return cache.loadBitmap(url);
    }

    public ComicDownloader(String identifier) {
        cache = new BitmapDiskCache(identifier);
        storage = cache.getCache();

    }

    /**
     * Downloading starts straight from the constructor, with each chapter's id added to the query
     * string.
     */
    public ComicDownloader(List<ComicDetail.Data.ChapterList> chapters, String identifier) {
        this.chapters = chapters;
        cache = new BitmapDiskCache(identifier);
        storage = cache.getCache();
        for (int i = 0; i < this.chapters.size(); i++) {
            new ChapterListTask().executeOnExecutor(executor,
                    "http://api.comic.example/api.php?f=listChapterDetail&chapter_id="
                            + this.chapters.get(i).getId());
        }
    }


    class PageDownloadTask extends AsyncTask<String, Integer, Boolean> {
        String url;
        DiskLruCache.Editor writer;

        /**
         * The editor is opened when the task is built, on the thread that runs parseChapterList's
         * onPostExecute. DiskLruCache.edit returns null while another edit of the same key is
         * open.
         */
        public PageDownloadTask(String url) {
            this.url = url;
            try {
                this.writer = storage.edit(FileNameHelper.keyForUrl(url));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        protected Boolean doInBackground(String... params) {
            // With no editor, or when the page is already cached, nothing is fetched and false is
            // returned, so the entry is aborted.
            if (writer != null && loadBitmap(params[0]) == null) {
                url = params[0];
                HttpURLConnection conn = null;
                BufferedInputStream in = null;
                BufferedOutputStream out = null;
                try {
                    conn = (HttpURLConnection) new URL(params[0]).openConnection();
                    in = new BufferedInputStream(conn.getInputStream(), 8 * 1024);
                    // The image bytes go to value index 0 of the cache entry.
                    out = new BufferedOutputStream(writer.newOutputStream(0), 8 * 1024);
                    for (int b; (b = in.read()) != -1; ) {
                        out.write(b);
                    }
                    // The finally block still closes the streams after this return, so the bytes
                    // are written out before onDownloaded commits.
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }

                    try {
                        if (out != null) {
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            onDownloaded(success);
        }

        // Commits the cache entry on success, aborts it otherwise
        protected void onDownloaded(Boolean success) {
            try {
                if (success) {
                    successCount++;
                    writer.commit();
                } else
                    writer.abort();
                cache.getCache().flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class ChapterListTask extends AsyncTask<String, Integer, String> {
        /**
         * Reads the whole response into memory. On any failure it returns what was read so far,
         * possibly an empty string, which parseChapterList then rejects with a JSONException.
         */
        protected String doInBackground(String... params) {
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            try {
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                InputStream in = conn.getInputStream();

                for (int length; (length = in.read(buffer)) != -1; ) {
                    result.write(buffer, 0, length);
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Decodes the bytes with the platform default charset.
            return new String(result.toByteArray());
        }

        protected void onPostExecute(String response) {
            parseChapterList(response);
        }

        protected void parseChapterList(String json) {
            try {
                // Expects a top-level object whose "data" array holds the page URLs as strings.
                JSONArray data = new JSONObject(json)
                        .getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    new PageDownloadTask(data.getString(i)).executeOnExecutor(executor, data.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

}

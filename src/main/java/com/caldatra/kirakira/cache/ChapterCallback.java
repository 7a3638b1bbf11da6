/*
 * Handles a chapter-detail JSON response for a ComicDownloader. It advances the downloader's
 * chapter index, queues one image download per URL in the "data" array on the downloader's
 * executor, and records each image's cache key in that chapter's manager.
 */
package com.caldatra.kirakira.cache;

import com.caldatra.kirakira.volley.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChapterCallback extends RequestCallback {
    final ComicDownloader downloader;

    ChapterCallback(ComicDownloader comicDownloader) {
        this.downloader = comicDownloader;
    }

    @Override
    protected void requestCallback(JSONObject json) {
        try {

            // Advanced before parsing, so a response lacking "data" still uses up one chapter
            // folder.
            downloader.chapterIndex = downloader.chapterIndex + 1;
            JSONArray images = json.getJSONArray("data");
            for (int i = 0; i < images.length(); i++) {
                downloader.new ImageDownloadTask(images.getString(i), downloader.chapterIndex).executeOnExecutor(downloader.executor, images.getString(i));
                //记录图片list
                downloader.items.get(downloader.chapterIndex).addImageKey(FileNameHelper.keyForUrl(images.getString(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

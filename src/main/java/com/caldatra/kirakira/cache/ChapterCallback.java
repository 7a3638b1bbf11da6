package com.caldatra.kirakira.cache;

import com.caldatra.kirakira.volley.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChapterCallback extends RequestCallback {
    final ComicDownloader outer;

    ChapterCallback(ComicDownloader comicDownloader) {
        this.outer = comicDownloader;
    }

    @Override
    protected void requestCallback(JSONObject json) {
        try {

            outer.chapterIndex = outer.chapterIndex + 1;
            JSONArray images = json.getJSONArray("data");
            for (int i = 0; i < images.length(); i++) {
                outer.new ImageDownloadTask(images.getString(i), outer.chapterIndex).executeOnExecutor(outer.executor, images.getString(i));
                //记录图片list
                outer.items.get(outer.chapterIndex).addImageKey(FileNameHelper.keyForUrl(images.getString(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Builds the reader pages for a chapter when its image list arrives. Once the response's "data" array
 * is read, it clears ComicActivity's two parallel lists (a response without one leaves them as they
 * were). Then, for each entry in that array, it adds a new LoadImageView
 * to netImageViews and the entry's string to itemImg, so index i in both lists is the same page. A new
 * MyContentPagerAdapter over both lists, titled with the current chapter's name and the comic
 * name, becomes the pager's adapter. The seek bar is reset to span those pages.
 */
package com.caldatra.kirakira.activity.comic;

import com.caldatra.kirakira.adapter.MyContentPagerAdapter;
import com.caldatra.kirakira.view.LoadImageView;
import com.caldatra.kirakira.view.ViewPager;
import com.caldatra.kirakira.volley.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadComicCallback extends RequestCallback {

    final ComicActivity activity;

    LoadComicCallback(ComicActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void requestCallback(JSONObject response) {
        try {
            JSONArray jsonArray = response.getJSONArray("data");
            activity.itemImg.clear();
            activity.netImageViews.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                LoadImageView imageView = new LoadImageView(activity);
                imageView.setOnImgClick(activity);
                activity.netImageViews.add(imageView);
                activity.itemImg.add(jsonArray.getString(i));
            }
            activity.myContentPagerAdapter = new MyContentPagerAdapter(activity,activity.netImageViews, activity.itemImg, activity.chapterLists.get(activity.mIndex).getName(), activity.comicName);
            activity.myContentPagerAdapter = new MyContentPagerAdapter(activity,activity.netImageViews, activity.itemImg, activity.chapterLists.get(activity.mIndex).getName(), activity.comicName);
            /**
             * 适配器的方向与ViewPager当前的滚动方向相反
             */
            activity.myContentPagerAdapter.setOrientation(activity.viewPager.getOrientation() == ViewPager.HORIZONTAL ? ViewPager.VERTICAL : ViewPager.HORIZONTAL);
            activity.viewPager.setAdapter(activity.myContentPagerAdapter);
            // The seek bar runs from 0 to count minus 1, one step per page, so 20 pages give a max
            // of 19.
            activity.seekBar.setMax(activity.myContentPagerAdapter.getCount() - 1);
            activity.seekBar.setProgress(0);
            activity.setScreen();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

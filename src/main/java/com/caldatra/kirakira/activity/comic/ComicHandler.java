/*
 * Switches ComicActivity between its two reading directions whenever a message arrives, ignoring
 * the message's content. It reverses the itemImg list, refreshes the pager and jumps to the
 * mirrored position, so the same page stays in view. It then flips mModel, updates the mode label
 * and saves the new mode in dataSharedPreference.
 */
package com.caldatra.kirakira.activity.comic;

import android.os.Handler;
import android.os.Message;

import com.caldatra.kirakira.R;

import java.util.Collections;

class ComicHandler extends Handler {

    final ComicActivity activity;

    ComicHandler(ComicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Collections.reverse(activity.itemImg);
        //注意下面两行的顺序，
        activity.myContentPagerAdapter.notifyDataSetChanged();
        // With 10 pages at item 2, the reversed list holds that page at 10 - 2 - 1 = 7.
        activity.viewPager.setCurrentItem(activity.itemImg.size() - activity.viewPager.getCurrentItem() - 1, false);
        if(activity.mModel){
            activity.txtLeftModel.setText(activity.getResources().getString(R.string.left_model));
            activity.dataSharedPreference.saveModel(false);
            activity.mModel = false;
        }else{
            activity.txtLeftModel.setText(activity.getResources().getString(R.string.right_model));
            activity.dataSharedPreference.saveModel(true);
            activity.mModel = true;
        }
    }

}

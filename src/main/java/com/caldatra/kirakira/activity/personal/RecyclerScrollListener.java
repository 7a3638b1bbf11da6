/*
 * Scroll listener for PersonalClearCacheActivity's list. It forwards both callbacks to the base
 * class and compares the scroll position with the list's total range.
 */
package com.caldatra.kirakira.activity.personal;

import android.support.v7.widget.RecyclerView;

class RecyclerScrollListener extends RecyclerView.OnScrollListener{

    final PersonalClearCacheActivity activity;

    RecyclerScrollListener(final PersonalClearCacheActivity context) {
        activity = context;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dX, int dY) {
        super.onScrolled(recyclerView, dX, dY);
        // Offset plus visible height at or above the range means the bottom is reached, for
        // example offset 900, height 600, range 1500. Any nonzero offset also satisfies the
        // condition.
        if (recyclerView.computeVerticalScrollOffset()+recyclerView.getHeight()>=activity.mRecyclerView.computeVerticalScrollRange()||recyclerView.computeVerticalScrollOffset()!=0){

        }
    }
}

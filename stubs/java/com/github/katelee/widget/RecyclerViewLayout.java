/*
 * Stand-in for katelee's RecyclerViewLayout, which is not served; a small working replacement: a
 * SwipeRefreshLayout (pull-to-refresh, its listener and setRefreshing) holding one RecyclerView.
 * Its Adapter is the AdvanceAdapter (header view, load-more footer).
 */
package com.github.katelee.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.github.katelee.widget.recyclerviewlayout.AdvanceAdapter;

public class RecyclerViewLayout extends SwipeRefreshLayout {

    private final RecyclerView recyclerView;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends AdvanceAdapter<VH> {
    }
}

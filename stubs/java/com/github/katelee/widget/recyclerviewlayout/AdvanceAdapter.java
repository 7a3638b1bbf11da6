/*
 * Stand-in for katelee's RecyclerViewLayout AdvanceAdapter, which is not served; a small working
 * replacement. It wraps an optional header view at the top and, while load-more is enabled, a
 * load-more footer at the end, and hands subclasses their own positions (0 = first item). When
 * the footer is bound (the list reached its end) and it is not already loading, it calls the
 * OnLoadMoreListener; setLoadingMore(false) ends that load.
 */
package com.github.katelee.widget.recyclerviewlayout;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class AdvanceAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = -1, TYPE_LOAD_MORE = -2;
    private boolean loadMoreEnabled, loadingMore;
    private OnLoadMoreListener onLoadMoreListener;

    public interface OnLoadMoreListener {
        void loadMore();
    }

    protected abstract VH onAdapterCreateViewHolder(ViewGroup parent, int viewType);

    protected abstract void onAdapterBindViewHolder(VH holder, int position);

    public abstract int getAdapterItemCount();

    public boolean hasHeader() {
        return false;
    }

    protected View onHeaderCreateView(ViewGroup parent) {
        return new View(parent.getContext());
    }

    protected void onHeaderBindViewHolder(RecyclerView.ViewHolder holder) {
    }

    protected View onLoadMoreCreateView(ViewGroup parent) {
        return new View(parent.getContext());
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void enableLoadMore() {
        if (!loadMoreEnabled) {
            loadMoreEnabled = true;
            notifyDataSetChanged();
        }
    }

    public void disableLoadMore() {
        if (loadMoreEnabled) {
            loadMoreEnabled = false;
            notifyDataSetChanged();
        }
    }

    public void setLoadingMore(boolean loading) {
        loadingMore = loading;
    }

    public void notifyHeaderViewChanged() {
        if (hasHeader()) notifyItemChanged(0);
    }

    private int headerCount() {
        return hasHeader() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return headerCount() + getAdapterItemCount() + (loadMoreEnabled ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) return TYPE_HEADER;
        if (position >= headerCount() + getAdapterItemCount()) return TYPE_LOAD_MORE;
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) return new RecyclerView.ViewHolder(onHeaderCreateView(parent)) {};
        if (viewType == TYPE_LOAD_MORE) return new RecyclerView.ViewHolder(onLoadMoreCreateView(parent)) {};
        return onAdapterCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            onHeaderBindViewHolder(holder);
        } else if (type == TYPE_LOAD_MORE) {
            if (!loadingMore && onLoadMoreListener != null) {
                loadingMore = true;
                onLoadMoreListener.loadMore();
            }
        } else {
            onAdapterBindViewHolder((VH) holder, position - headerCount());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // in a grid the header and the footer take a whole row
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) < 0 ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}

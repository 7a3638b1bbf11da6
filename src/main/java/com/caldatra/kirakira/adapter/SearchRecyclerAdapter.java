/*
 * Plain RecyclerView adapter that shows a SearchContent result list as cover-and-name cells. Each
 * bind reads data.getData() by position, sets a placeholder cover before starting the Volley load
 * and attaches a SearchRecyclerClickListener that carries the adapter, the holder and the
 * position. The OnRecyclerItemClickListener interface declared here is also the callback type of
 * SearchContentAdapter, so changing its signature affects both.
 */
package com.caldatra.kirakira.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.caldatra.kirakira.R;
import com.caldatra.kirakira.cache.BitmapCache;
import com.caldatra.kirakira.model.comic.SearchContent;
import com.caldatra.kirakira.volley.VolleyControl;

public class SearchRecyclerAdapter extends RecyclerView.Adapter<SearchRecyclerAdapter.SearchViewHolder> {

    private ImageLoader imageLoader;
    private SearchContent data;
    private Context mContext;
    /**
     * Package-visible and null until setOnRecyclerItemClick is called.
     */
    OnRecyclerItemClickListener itemClick;

    public SearchRecyclerAdapter(Context context, SearchContent data) {
        // The ImageLoader shares the global Volley queue and bitmap cache, so covers fetched here
        // can be served from the cache to other adapters.
        imageLoader = new ImageLoader(VolleyControl.getInstance(), BitmapCache.getInstance());
        this.mContext = context;
        this.data = data;
    }

    /**
     * Callback given the clicked view and the bound position.
     */
    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_search, parent, false));
    }

    @Override
    public void onBindViewHolder(final SearchViewHolder holder, final int position) {

        // The default image is set before the URL so that a recycled cell shows the placeholder,
        // not the previous cover, while the new one loads.
        holder.coverView.setDefaultImageResId(R.mipmap.default_square);
        holder.coverView.setImageUrl(data.getData().get(position).getCover(), imageLoader);
        holder.titleView.setText(data.getData().get(position).getName());
        // The holder is passed along with the position, so the click listener can reach this
        // cell's views.
        holder.containerView.setOnClickListener(new SearchRecyclerClickListener(SearchRecyclerAdapter.this, holder, position));
    }

    @Override
    public int getItemCount() {
        // Data that is null gives an empty list instead of an exception.
        return data.getData() == null ? 0 : data.getData().size();
    }

    public void setOnRecyclerItemClick(OnRecyclerItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {

        NetworkImageView coverView;
        TextView titleView;
        LinearLayout containerView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            coverView = (NetworkImageView) itemView.findViewById(R.id.comic_adapter_search_img);
            titleView = (TextView) itemView.findViewById(R.id.comic_adapter_search_txt);
            containerView = (LinearLayout) itemView.findViewById(R.id.comic_adapter_search_lin);
        }
    }
}

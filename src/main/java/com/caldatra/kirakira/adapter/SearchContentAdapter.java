/*
 * Binds a CategoryDetail's book list into RecyclerViewLayout rows, each showing a cover, a title,
 * an author line with a coloured name and a description, plus a separate load-more footer view.
 * Every bind and every count reads mData again, so changing the model changes what the next layout
 * pass shows. Covers load through a Volley ImageLoader built on the shared VolleyControl queue and
 * BitmapCache. Each row click is wrapped in a SearchContentClickListener that is given this
 * adapter and the bound position. The callback type is borrowed from SearchRecyclerAdapter.
 */
package com.caldatra.kirakira.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.github.katelee.widget.RecyclerViewLayout;
import com.caldatra.kirakira.R;
import com.caldatra.kirakira.cache.BitmapCache;
import com.caldatra.kirakira.model.comic.CategoryDetail;
import com.caldatra.kirakira.volley.VolleyControl;

public class SearchContentAdapter extends RecyclerViewLayout.Adapter<SearchContentAdapter.CategoryViewHolder> {

    private Context mContext;
    private CategoryDetail mData;
    private ImageLoader imageLoader;
    /**
     * Package-visible and null until setOnRecyclerItemClick is called.
     */
    SearchRecyclerAdapter.OnRecyclerItemClickListener onRecyclerItemClick;

    public void setOnRecyclerItemClick(SearchRecyclerAdapter.OnRecyclerItemClickListener onRecyclerItemClick) {
        this.onRecyclerItemClick = onRecyclerItemClick;
    }

    public SearchContentAdapter(Context context, CategoryDetail data) {
        this.mContext = context;
        this.mData = data;
        // Each adapter builds its own ImageLoader, but all of them share the process-wide request
        // queue and bitmap cache singletons.
        imageLoader = new ImageLoader(VolleyControl.getInstance(), BitmapCache.getInstance());
    }

    @Override
    protected View onLoadMoreCreateView(ViewGroup parent) {
        // Passing false to inflate uses parent only for layout params and lets the RecyclerView
        // attach the footer itself.
        return LayoutInflater.from(mContext).inflate(R.layout.adapter_category_loadmore, parent, false);
    }

    @Override
    protected CategoryViewHolder onAdapterCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_category, parent, false);
        CategoryViewHolder adapterViewHolder = new CategoryViewHolder(view);
        return adapterViewHolder;
    }

    @Override
    protected void onAdapterBindViewHolder(CategoryViewHolder holder, final int position) {
        // Every field of the row comes from mData.getData().getBooks() at this position, so
        // position must stay below getAdapterItemCount().
        holder.coverView.setImageUrl(mData.getData().getBooks().get(position).getCover(), imageLoader);
        holder.titleView.setText(mData.getData().getBooks().get(position).getTitle());
        // The author label is the string resource followed by the name, so the label's length
        // marks where the name starts.
        String s = mContext.getResources().getString(R.string.author) + mData.getData().getBooks().get(position).getAuthor();
        SpannableStringBuilder style = new SpannableStringBuilder(s);
        // Only the name is coloured: with a label of 8 characters and the name "Li", s has 10
        // characters and the span covers 8 to 10, leaving the label in the default colour.
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.button3)), mContext.getResources().getString(R.string.author).length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.authorView.setText(style);
        holder.descView.setText(mData.getData().getBooks().get(position).getDescription());
        // A new listener is made on every bind and keeps the position it was bound with.
        holder.containerView.setOnClickListener(new SearchContentClickListener(SearchContentAdapter.this, position));
    }

    @Override
    public boolean hasHeader() {
        // Returning false means RecyclerViewLayout reserves no header row for this adapter.
        return false;
    }

    @Override
    public int getAdapterItemCount() {
        // Data that is null gives zero rows. The book list itself is not checked for null.
        return mData.getData() == null ? 0 : mData.getData().getBooks().size();
    }

    /**
     * Looks each row's views up by id once, so binds only set content.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {

        NetworkImageView coverView;
        TextView titleView;
        TextView authorView;
        TextView descView;
        RelativeLayout containerView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            coverView = (NetworkImageView) itemView.findViewById(R.id.find_category_img);
            titleView = (TextView) itemView.findViewById(R.id.find_category_txt_name);
            authorView = (TextView) itemView.findViewById(R.id.find_category_txt_author);
            descView = (TextView) itemView.findViewById(R.id.find_category_txt_content);
            containerView = (RelativeLayout) itemView.findViewById(R.id.category_adapter_rela);
        }
    }
}

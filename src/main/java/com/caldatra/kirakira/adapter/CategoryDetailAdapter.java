/*
 * Shows the books of one category in a RecyclerViewLayout list with a header, rows and a load-more
 * view. The header shows the category cover through an ImageLoadTask, and each row shows a book's
 * cover through Volley, plus its title, author and description. All rows read from the single
 * CategoryDetail passed in. A row click goes to a CategoryItemClickListener, which receives this
 * adapter and the row position. With no data loaded the adapter reports zero rows, so only the
 * header shows.
 */
package com.caldatra.kirakira.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.github.katelee.widget.RecyclerViewLayout;
import com.caldatra.kirakira.R;
import com.caldatra.kirakira.cache.BitmapCache;
import com.caldatra.kirakira.cache.ImageLoadTask;
import com.caldatra.kirakira.model.comic.CategoryDetail;
import com.caldatra.kirakira.volley.VolleyControl;

public class CategoryDetailAdapter extends RecyclerViewLayout.Adapter<CategoryDetailAdapter.CategoryViewHolder> {

	private Context mContext;
	private CategoryDetail mData;
	/**
	 * Package-private and not set by the constructor; it stays null until setOnRecyclerItemClick
	 * is called.
	 */
	SearchRecyclerAdapter.OnRecyclerItemClickListener onRecyclerItemClick;
	/**
	 * Built once from the shared Volley queue and bitmap cache and reused by every row's
	 * NetworkImageView, so covers already fetched come from the cache.
	 */
	private ImageLoader imageLoader;

	public CategoryDetailAdapter(Context mContext, CategoryDetail mData) {
		this.mContext = mContext;
		this.mData = mData;
		imageLoader = new ImageLoader(VolleyControl.getInstance(),
				BitmapCache.getInstance());
	}

	public void setOnRecyclerItemClick(
			SearchRecyclerAdapter.OnRecyclerItemClickListener onRecyclerItemClick) {
		this.onRecyclerItemClick = onRecyclerItemClick;
	}

	@Override
	protected View onHeaderCreateView(ViewGroup viewGroup) {
		return LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.adapter_category_head, viewGroup, false);
	}

	@Override
	protected void onHeaderBindViewHolder(RecyclerView.ViewHolder viewHolder) {
		// The cover is loaded only when data is present; with null data the header image keeps
		// whatever the layout gives it.
		ImageView imageView = (ImageView) viewHolder.itemView
				.findViewById(R.id.category_adapter_img_head);
		ImageLoadTask imageLoadTask = new ImageLoadTask(mContext, imageView);
		if (mData.getData() != null) {
			imageLoadTask.execute(mData.getData().getDetail().getCover());
		}
	}

	@Override
	protected View onLoadMoreCreateView(ViewGroup viewGroup) {
		return LayoutInflater.from(mContext).inflate(
				R.layout.adapter_category_loadmore, viewGroup, false);
	}

	@Override
	protected CategoryViewHolder onAdapterCreateViewHolder(ViewGroup viewGroup,
			int viewType) {
		return new CategoryViewHolder(LayoutInflater.from(mContext).inflate(
				R.layout.adapter_category, viewGroup, false));
	}

	@Override
	protected void onAdapterBindViewHolder(final CategoryViewHolder categoryViewHolder,
			final int position) {
		// The position is used directly as an index into the books list, so getAdapterItemCount
		// must match that list's size.
		categoryViewHolder.cover.setImageUrl(mData.getData().getBooks()
				.get(position).getCover(), imageLoader);
		categoryViewHolder.title.setText(mData.getData().getBooks()
				.get(position).getTitle());
		String str = mContext.getResources().getString(R.string.author)
				+ mData.getData().getBooks().get(position).getAuthor();
		// colour only the author name, not the label in front of it
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
				str);
		// The span starts at the label's length and ends at the end of the whole string; for
		// example a 7-character label followed by a 3-character name gives a span from 7 to 10.
		spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext
				.getResources().getColor(R.color.button3)), mContext
				.getResources().getString(R.string.author).length(),
				str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		categoryViewHolder.author.setText(spannableStringBuilder);
		categoryViewHolder.description.setText(mData.getData().getBooks()
				.get(position).getDescription());
		// A new listener is made on each bind, so a recycled row always carries the position of
		// the book it currently shows.
		categoryViewHolder.container
				.setOnClickListener(new CategoryItemClickListener(this, position));
	}

	@Override
	public int getAdapterItemCount() {
		// Null data gives a count of zero instead of failing, which keeps the list empty below the
		// header until data is set.
		return mData.getData() == null ? 0 : mData.getData().getBooks().size();
	}

	@Override
	public boolean hasHeader() {
		// Always true, so the cover header is shown even when there are no books.
		return true;
	}

	/**
	 * Caches the row's child views once per inflated row, so binding does no further lookups.
	 */
	class CategoryViewHolder extends RecyclerView.ViewHolder {
		NetworkImageView cover;
		TextView title;
		TextView author;
		TextView description;
		RelativeLayout container;

		public CategoryViewHolder(View itemView) {
			super(itemView);
			cover = (NetworkImageView) itemView.findViewById(R.id.find_category_img);
			title = (TextView) itemView.findViewById(R.id.find_category_txt_name);
			author = (TextView) itemView.findViewById(R.id.find_category_txt_author);
			description = (TextView) itemView
					.findViewById(R.id.find_category_txt_content);
			container = (RelativeLayout) itemView.findViewById(R.id.category_adapter_rela);
		}
	}

}

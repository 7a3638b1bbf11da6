/*
 * Shows book search results with a load-more footer and no header, through RecyclerViewLayout's
 * adapter. Each row binds a cover through Volley, a title, a two-colour author line and a
 * description. The title is coloured when SearchHistoryDao reports the book id as present. Clicks
 * go to a SearchBookClickListener built with this adapter and the row position.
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
import com.caldatra.kirakira.database.SearchHistoryDao;
import com.caldatra.kirakira.model.comic.SearchBook;
import com.caldatra.kirakira.volley.VolleyControl;

public class SearchBookAdapter extends RecyclerViewLayout.Adapter<SearchBookAdapter.BookViewHolder> {

	/**
	 * Package-visible, and null until setOnRecyclerItemClick is called.
	 */
	SearchRecyclerAdapter.OnRecyclerItemClickListener onRecyclerItemClick;
	private Context mContext;
	private SearchBook mData;
	private ImageLoader imageLoader;
	private SearchHistoryDao searchDao;
	
	
	public SearchBookAdapter(Context context, SearchBook data){
		this.mContext = context;
		this.mData = data;
		// One DAO per adapter, and existsForBook is queried on the UI thread for every bound row.
		searchDao = new SearchHistoryDao(context);
		imageLoader = new ImageLoader(VolleyControl.getInstance(), BitmapCache.getInstance());
	}
	
	public void setOnRecyclerItemClick(
			SearchRecyclerAdapter.OnRecyclerItemClickListener onRecyclerItemClick) {
		this.onRecyclerItemClick = onRecyclerItemClick;
	}

	@Override
	protected View onLoadMoreCreateView(ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_category_loadmore, parent, false);
		return view;
	}

	@Override
	protected BookViewHolder onAdapterCreateViewHolder(ViewGroup parent,
			int viewType) {
		BookViewHolder viewHolder = new BookViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_category, parent, false));
		return viewHolder;
	}

	@Override
	protected void onAdapterBindViewHolder(BookViewHolder viewHolder,
			final int position) {
		viewHolder.coverImage.setImageUrl(mData.getData().get(position).getCover(), imageLoader);
		viewHolder.titleText.setText(mData.getData().get(position).getTitle());
		// Found books get the download colour and all others black. Both branches set a colour, so
		// a recycled row never keeps the previous book's colour.
		if (searchDao.existsForBook(mData.getData().get(position).getId())) {
			viewHolder.titleText.setTextColor(mContext.getResources().getColor(R.color.download));
		}else {
			viewHolder.titleText.setTextColor(mContext.getResources().getColor(android.R.color.black));
		}
		// The label and the author are joined, and the span starts at the label's length, so only
		// the author is coloured. For example, a 3-character label and author "Ann" colours
		// characters 3 to 6.
		String authorLine = mContext.getResources().getString(R.string.author) + mData.getData().get(position).getAuthor();
		SpannableStringBuilder style = new SpannableStringBuilder(authorLine);
		style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.button3)), mContext.getResources().getString(R.string.author).length(), authorLine.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.authorText.setText(style);
		viewHolder.descriptionText.setText(mData.getData().get(position).getDescription());
		// A new listener holding the current position is created on every bind.
		viewHolder.itemLayout.setOnClickListener(new SearchBookClickListener(this, position));

	}

	@Override
	public int getAdapterItemCount() {
		// Null data counts as zero rows, leaving only the load-more view for the library to show.
		return mData.getData() == null ? 0 : mData.getData().size();
	}

	@Override
	public boolean hasHeader() {
		return false;
	}
	
	class BookViewHolder extends RecyclerView.ViewHolder{
		public BookViewHolder(View itemView) {
			super(itemView);
			coverImage  = (NetworkImageView) itemView.findViewById(R.id.find_category_img);
			titleText = (TextView) itemView.findViewById(R.id.find_category_txt_name);
			authorText = (TextView) itemView.findViewById(R.id.find_category_txt_author);
			descriptionText = (TextView) itemView.findViewById(R.id.find_category_txt_content);
			itemLayout = (RelativeLayout) itemView.findViewById(R.id.category_adapter_rela);
		}
		
		NetworkImageView coverImage;
		TextView titleText;
		TextView authorText;
		TextView descriptionText;
		RelativeLayout itemLayout;

	}

}

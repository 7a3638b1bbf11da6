/*
 * Shows search results below a header of two linked covers. Body rows come from a SearchContent:
 * each binds a cover through Volley's ImageLoader backed by the shared BitmapCache, shows a name,
 * and forwards clicks to the listener given to setOnRecyclerItemClick. The header stays unfilled
 * until setOnHeadData supplies FindData and asks the RecyclerViewLayout adapter to rebind it. Each
 * of its two links then opens PersonalStateActivity with title, url and cover extras.
 */
package com.caldatra.kirakira.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.github.katelee.widget.RecyclerViewLayout;
import com.caldatra.kirakira.R;
import com.caldatra.kirakira.activity.personal.PersonalStateActivity;
import com.caldatra.kirakira.cache.BitmapCache;
import com.caldatra.kirakira.model.comic.SearchContent;
import com.caldatra.kirakira.model.find.FindData;
import com.caldatra.kirakira.view.ComicLinkView;
import com.caldatra.kirakira.volley.VolleyControl;

public class FindRecyclerAdapter extends
		RecyclerViewLayout.Adapter<FindRecyclerAdapter.FindViewHolder> {

	private Context mContext;
	private SearchContent data;
	/**
	 * One loader per adapter, sharing the app-wide Volley queue and memory cache through their
	 * singletons.
	 */
	private ImageLoader imageLoader = new ImageLoader(
			VolleyControl.getInstance(), BitmapCache.getInstance());
	/**
	 * Null until setOnRecyclerItemClick is called; until then, clicks on body rows do nothing.
	 */
	SearchRecyclerAdapter.OnRecyclerItemClickListener itemClick;
	private FindData headData;

	@Override
	protected FindViewHolder onAdapterCreateViewHolder(ViewGroup parent,
			int viewType) {
		return new FindViewHolder(LayoutInflater.from(mContext).inflate(
				R.layout.adapter_search, parent, false));
	}

	class FindViewHolder extends RecyclerView.ViewHolder {
		NetworkImageView coverImage;
		TextView nameText;
		LinearLayout itemLayout;

		public FindViewHolder(View itemView) {
			super(itemView);
			coverImage = (NetworkImageView) itemView
					.findViewById(R.id.comic_adapter_search_img);
			nameText = (TextView) itemView
					.findViewById(R.id.comic_adapter_search_txt);
			itemLayout = (LinearLayout) itemView
					.findViewById(R.id.comic_adapter_search_lin);
		}

	}

	public FindRecyclerAdapter(Context context, SearchContent data) {

		mContext = context;
		this.data = data;
	}
	
	public void setOnRecyclerItemClick(
			SearchRecyclerAdapter.OnRecyclerItemClickListener onRecyclerItemClick) {
		this.itemClick = onRecyclerItemClick;
	}

	@Override
	protected View onHeaderCreateView(ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.find_recycler_head, parent, false);
		return v;
	}

	@Override
	protected void onHeaderBindViewHolder(RecyclerView.ViewHolder holder) {
			// Both link views are looked up on every header bind, but they are filled only while
			// headData is non-null.
			final ComicLinkView view1 = (ComicLinkView)holder.itemView.findViewById(R.id.find_head_link1);
			final ComicLinkView view2 = (ComicLinkView)holder.itemView.findViewById(R.id.find_head_link2);
			if (headData != null) {
			// Expects link_list to hold at least two entries: index 0 feeds the first view and
			// index 1 the second.
			view1.setData(headData.getData().getLink_list().get(0).getCover(), headData.getData().getLink_list().get(0).getDescription());
			view2.setData(headData.getData().getLink_list().get(1).getCover(), headData.getData().getLink_list().get(1).getDescription());
			
			view1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The url and cover are read from headData at click time, not at bind time,
					// while the title comes from the view's current text.
					Intent intent = new Intent(mContext, PersonalStateActivity.class);
			        intent.putExtra("title", view1.getTxtString());
        			intent.putExtra("url",  headData.getData().getLink_list().get(0).getHtml_url());
        			intent.putExtra("cover", headData.getData().getLink_list().get(0).getCover());
		            mContext.startActivity(intent);
					
				}
			});
			view2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, PersonalStateActivity.class);
			        intent.putExtra("title", view2.getTxtString());
        			intent.putExtra("url", headData.getData().getLink_list().get(1).getHtml_url());
        			intent.putExtra("cover", headData.getData().getLink_list().get(1).getCover());
		            mContext.startActivity(intent);
					
				}
			});
		}
	}
	/**
	 * Replaces the header data and triggers the library's header rebind, which runs
	 * onHeaderBindViewHolder with the new links.
	 */
	public void setOnHeadData(FindData data) {
		headData = data;
		notifyHeaderViewChanged();
	}

	

	@Override
	protected void onAdapterBindViewHolder(final FindViewHolder viewholder,
			final int position) {
		viewholder.coverImage.setDefaultImageResId(R.mipmap.default_square);
		viewholder.coverImage.setImageUrl(
				data.getData().get(position).getCover(), imageLoader);
		viewholder.coverImage.setAnimation(AnimationUtils.loadAnimation(
				mContext, R.anim.alpha));
		viewholder.nameText.setText(data.getData().get(position).getName());
		viewholder.itemLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (itemClick != null) {
					// Passes the name view and the position captured when this row was bound.
					itemClick.onItemClick(viewholder.nameText, position);
				}
				
			}
		});

	}

	@Override
	public int getAdapterItemCount() {

		// A null list counts as zero items, so before results arrive only the header is shown.
		return data.getData() == null ? 0 : data.getData().size();
	}
	
	@Override
	public boolean hasHeader() {
		// The header is always enabled, so its view is created and bound even before
		// setOnHeadData.
		return true;
	}
}

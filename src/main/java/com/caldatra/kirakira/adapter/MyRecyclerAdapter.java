/*
 * Lists comic sections, each row showing its title and a strip of BookItemView cards, one per book
 * in the section. The strip is rebuilt from scratch on every bind, so a recycled row never keeps
 * cards from a previous section.
 */
package com.caldatra.kirakira.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.model.comic.ComicSection;
import com.caldatra.kirakira.view.BookItemView;

import java.util.List;

public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.SectionViewHolder> {

	
	private List<ComicSection> mComicSections;
	
	private Context mContext;
	
	public MyRecyclerAdapter(List<ComicSection> mData, Context mContext){
		this.mComicSections = mData;
		this.mContext = mContext;
	}
	
	@Override
	public MyRecyclerAdapter.SectionViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		SectionViewHolder viewHolder = new SectionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.comic_recyclerview, parent, false));
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(SectionViewHolder viewHolder,
			final int position) {
		viewHolder.titleText.setText(mComicSections.get(position).getTitle());
		// Clears the cards left by a previous bind of this recycled row before adding new ones.
		viewHolder.bookContainer.removeAllViews();
		for (int i = 0; i <mComicSections.get(position).getBook_list().size(); i++) {
			// A new card is created for each book on every bind, and none are reused.
			BookItemView view = new BookItemView(mContext);
			view.setData(mComicSections.get(position).getBook_list().get(i));
			// Each card after the first gets an 8-pixel left margin (raw pixels, not dp), so
			// spacing appears only between cards. The first card uses the container's default
			// params.
			if (i!=0) {
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				para.setMargins(8, 0, 0, 0);
				viewHolder.bookContainer.addView(view, para);
			}else {
				viewHolder.bookContainer.addView(view);
			}
		}
	}

	@Override
	public int getItemCount() {
		return mComicSections.size();
	}
	
	class SectionViewHolder extends RecyclerView.ViewHolder{
		public SectionViewHolder(View itemView) {
			super(itemView);
			titleText = (TextView) itemView.findViewById(R.id.comic_section_txt_title);
			bookContainer = (LinearLayout) itemView.findViewById(R.id.comic_section_book_content);
		}
		
		private TextView titleText;
		private LinearLayout bookContainer;
	}

}

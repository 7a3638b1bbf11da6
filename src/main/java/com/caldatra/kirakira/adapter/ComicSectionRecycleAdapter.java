/*
 * Feeds a scrolling list whose header is a banner carousel and whose rows are comic sections. The
 * header bind calls downLoadImage, which builds one page and one indicator dot per ComicTitle into
 * netImages and pointImages. BannerPagerAdapter serves those pages, and BannerPageChangeListener
 * keeps the description and dots in step with the selected page. Each section row shows its title,
 * its icon, up to two link views and a horizontal strip of BookItemViews. The inner listeners
 * handle clicks and open the topic, book or category screen with ids taken from the section data.
 */
package com.caldatra.kirakira.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.github.katelee.widget.RecyclerViewLayout;
import com.caldatra.kirakira.R;
import com.caldatra.kirakira.activity.comic.CategoryDetailActivity;
import com.caldatra.kirakira.activity.comic.DetailBooksActivity;
import com.caldatra.kirakira.activity.comic.TopicInfoActivity;
import com.caldatra.kirakira.cache.BitmapCache;
import com.caldatra.kirakira.model.comic.ComicSection;
import com.caldatra.kirakira.model.comic.ComicTitle;
import com.caldatra.kirakira.view.BookItemView;
import com.caldatra.kirakira.view.ComicLinkView;
import com.caldatra.kirakira.view.DepthPageTransformer;
import com.caldatra.kirakira.view.MyViewPager;
import com.caldatra.kirakira.volley.VolleyControl;

import java.util.ArrayList;
import java.util.List;

public class ComicSectionRecycleAdapter extends
		RecyclerViewLayout.Adapter<ComicSectionRecycleAdapter.SectionViewHolder> {

	/**
	 * Banner pages, one per comic title, in title order; BannerPagerAdapter adds and removes these
	 * same instances. The list is replaced each time the header is bound.
	 */
	private List<ImageView> netImages;
	/**
	 * Indicator dots that share their index with netImages, so onPageSelected can highlight the
	 * dot for page n as pointImages.get(n).
	 */
	private List<ImageView> pointImages;
	private List<ComicSection> mComicSections;
	private Context mContext;
	private List<ComicTitle> comicTitles;
	private MyViewPager viewPager;
	/**
	 * Shared by every section icon and banner page, backed by the Volley queue and bitmap cache
	 * singletons.
	 */
	private ImageLoader imageLoader;

	public ComicSectionRecycleAdapter(List<ComicSection> mComicSections,
			List<ComicTitle> comicTitles, Context mContext) {
		this.mComicSections = mComicSections;
		this.comicTitles = comicTitles;
		this.mContext = mContext;
		imageLoader = new ImageLoader(VolleyControl.getInstance(),
				BitmapCache.getInstance());
	}

	@Override
	protected SectionViewHolder onAdapterCreateViewHolder(ViewGroup viewGroup,
			int viewType) {
		return new SectionViewHolder(LayoutInflater.from(mContext).inflate(
				R.layout.comic_recyclerview, viewGroup, false));
	}

	@Override
	protected View onHeaderCreateView(ViewGroup viewGroup) {
		return LayoutInflater.from(mContext).inflate(
				R.layout.include_comic_title, null);
	}

	@Override
	protected void onHeaderBindViewHolder(RecyclerView.ViewHolder viewHolder) {
		viewPager = (MyViewPager) viewHolder.itemView
				.findViewById(R.id.comic_vip_title);
		// Every header bind installs a DepthPageTransformer, with the reverse drawing order flag
		// set to true.
		viewPager.setPageTransformer(true, new DepthPageTransformer());
		LinearLayout pointLayout = (LinearLayout) viewHolder.itemView
				.findViewById(R.id.comic_lin_point);
		TextView description = (TextView) viewHolder.itemView
				.findViewById(R.id.comic_txt_description);
		// The whole banner, including pages, dots, adapter and listener, is rebuilt from
		// comicTitles on every header bind.
		downLoadImage(pointLayout, viewPager, description);
	}

	@Override
	protected void onAdapterBindViewHolder(final SectionViewHolder viewHolder,
			final int position) {
		viewHolder.title.setText(mComicSections.get(position).getTitle());
		viewHolder.icon.setImageUrl(mComicSections.get(position).getIcon(),
				imageLoader);
		viewHolder.titleLayout
				.setOnClickListener(new SectionClickListener(position));
		// Visibility follows the link count: with 0 links both views are hidden, with 1 only link1
		// shows, and with 2 or more both show. Links past the second are never displayed.
		if (mComicSections.get(position).getLink_list().size() > 0) {
			viewHolder.link1.setVisibility(View.VISIBLE);
			viewHolder.link2.setVisibility(mComicSections.get(position).getLink_list().size() > 1
					? View.VISIBLE : View.GONE);
			addComicLinkView(position, viewHolder.link1, viewHolder.link2);
		} else {
			viewHolder.link1.setVisibility(View.GONE);
			viewHolder.link2.setVisibility(View.GONE);
		}
		// Rows are recycled, so the strip is cleared first; otherwise books from the section the
		// row showed earlier would stay and the new ones would be appended after them.
		viewHolder.bookContent.removeAllViews();
		// A section with a null book list keeps an empty strip.
		if (mComicSections.get(position).getBook_list() != null) {
			addHorView(position, viewHolder.bookContent);
		}
	}

	@Override
	public int getAdapterItemCount() {
		return mComicSections.size();
	}

	@Override
	public boolean hasHeader() {
		return true;
	}

	class SectionViewHolder extends RecyclerView.ViewHolder {
		TextView title;
		RelativeLayout titleLayout;
		NetworkImageView icon;
		ComicLinkView link1;
		ComicLinkView link2;
		LinearLayout bookContent;
		LinearLayout bookImageGroup;

		public SectionViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.comic_section_txt_title);
			titleLayout = (RelativeLayout) itemView.findViewById(R.id.comic_section_rela_title);
			icon = (NetworkImageView) itemView.findViewById(R.id.comic_section_img_icon);
			link1 = (ComicLinkView) itemView.findViewById(R.id.comic_section_book_img1);
			link2 = (ComicLinkView) itemView.findViewById(R.id.comic_section_book_img2);
			bookContent = (LinearLayout) itemView.findViewById(R.id.comic_section_book_content);
			bookImageGroup = (LinearLayout) itemView
					.findViewById(R.id.comic_section_book_img_group);
		}
	}

	/**
	 * Serves both the section title bar and the book items, and tells them apart by the id of the
	 * clicked view.
	 */
	class SectionClickListener implements View.OnClickListener {
		int position;

		public SectionClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.comic_section_rela_title:
					// The title opens the topic screen only for sections that have a book list,
					// passing the section's primary id and title as "id" and "name".
					if (mComicSections.get(position).getBook_list() != null) {
						Intent intent = new Intent(mContext,
								TopicInfoActivity.class);
						intent.putExtra("id", mComicSections.get(position)
								.getPrimary_id());
						intent.putExtra("name", mComicSections.get(position)
								.getTitle());
						mContext.startActivity(intent);
					}
					break;
				default:
					// any other sender is a book item of the section
					BookItemView bookItemView = (BookItemView) v;
					Intent intent = new Intent(mContext,
							DetailBooksActivity.class);
					intent.putExtra("bookId", bookItemView.getData().getId());
					mContext.startActivity(intent);
					break;
			}
		}
	}

	/**
	 * Maps the two link views to link indexes 0 and 1 of the section; clicks from any other view
	 * are ignored.
	 */
	class SectionLinkClickListener implements View.OnClickListener {
		int position;

		public SectionLinkClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.comic_section_book_img1:
					toTypeIntent(position, 0);
					break;
				case R.id.comic_section_book_img2:
					toTypeIntent(position, 1);
					break;
			}
		}
	}

	/**
	 * Adds one BookItemView per book of the section. Each item after the first gets an 8-pixel
	 * left margin, so three books get margins 0, 8 and 8, and the strip starts flush with its
	 * container.
	 */
	private void addHorView(int position, LinearLayout linearLayout) {
		int size = mComicSections.get(position).getBook_list().size();
		for (int i = 0; i < size; i++) {
			BookItemView bookItemView = new BookItemView(mContext);
			bookItemView.setData(mComicSections.get(position).getBook_list()
					.get(i));
			bookItemView.setOnClickListener(new SectionClickListener(position));
			if (i != 0) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(8, 0, 0, 0);
				linearLayout.addView(bookItemView, params);
			} else {
				linearLayout.addView(bookItemView);
			}
		}
	}

	/**
	 * Only indexes 0 and 1 are used, so at most two links get data and click listeners, whatever
	 * the list size.
	 */
	private void addComicLinkView(int position, ComicLinkView link1,
			ComicLinkView link2) {
		int size = mComicSections.get(position).getLink_list().size();
		for (int i = 0; i < size; i++) {
			if (i == 0) {
				link1.setData(mComicSections.get(position).getLink_list()
						.get(i).getCover(), mComicSections.get(position)
						.getLink_list().get(i).getDescription());
				link1.setOnClickListener(new SectionLinkClickListener(position));
			}
			if (i == 1) {
				link2.setData(mComicSections.get(position).getLink_list()
						.get(i).getCover(), mComicSections.get(position)
						.getLink_list().get(i).getDescription());
				link2.setOnClickListener(new SectionLinkClickListener(position));
			}
		}
	}

	/**
	 * Rebuilds the banner state from comicTitles. The images are not fetched here: each
	 * NetworkImageView is handed its URL and loads it through imageLoader. With no titles both
	 * lists stay empty, no dots are added, and the pager keeps whatever adapter it had.
	 */
	private void downLoadImage(LinearLayout pointLayout, ViewPager viewPager,
			TextView description) {
		netImages = new ArrayList<>();
		pointImages = new ArrayList<>();
		// Dots left from an earlier bind are cleared so the dot count keeps matching the new page
		// list.
		pointLayout.removeAllViews();
		if (comicTitles.size() > 0) {
			for (int i = 0; i < comicTitles.size(); i++) {
				NetworkImageView imageView = new NetworkImageView(mContext);
				imageView.setOnClickListener(new ComicTitleClickListener(i));
				imageView.setImageUrl(comicTitles.get(i).getCover(), imageLoader);
				netImages.add(imageView);
				ImageView pointView = new ImageView(mContext);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(8, 0, 8, 0);
				pointView.setImageResource(R.drawable.point_drawable_normal);
				pointImages.add(pointView);
				pointLayout.addView(pointView, params);
			}
			viewPager.setAdapter(new BannerPagerAdapter());
			// Listeners left from earlier header binds are removed first, so only one listener
			// updates the description and dots.
			viewPager.clearOnPageChangeListeners();
			viewPager.addOnPageChangeListener(new BannerPageChangeListener(description));
			// The first page starts out selected without onPageSelected being called, so its
			// description and dot are set here by hand.
			description.setText(comicTitles.get(0).getDescription());
			pointImages.get(0).setImageResource(R.drawable.point_drawable_enable);
		}
	}

	/**
	 * Serves the prebuilt views in netImages instead of creating views. A page's view is also its
	 * key, which is why isViewFromObject compares by identity.
	 */
	class BannerPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return netImages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(netImages.get(position));
			return netImages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(netImages.get(position));
		}
	}

	class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
		TextView description;

		public BannerPageChangeListener(TextView description) {
			this.description = description;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Every dot is reset to normal before the selected one is enabled, so exactly one dot
			// is highlighted after each change.
			description.setText(comicTitles.get(position).getDescription());
			for (int i = 0; i < pointImages.size(); i++) {
				pointImages.get(i).setImageResource(
						R.drawable.point_drawable_normal);
			}
			pointImages.get(position).setImageResource(
					R.drawable.point_drawable_enable);
		}
	}

	/**
	 * Picks the target screen from the link's type string: "Book" and "Topic" have their own
	 * screens, and every other value is treated as a category.
	 */
	private void toTypeIntent(int sectionPosition, int linkIndex) {
		switch (mComicSections.get(sectionPosition).getLink_list().get(linkIndex).getType()) {
			case "Book":
				linkTypeBook(sectionPosition, linkIndex);
				break;
			case "Topic":
				linkTypeTopic(sectionPosition, linkIndex);
				break;
			default:
				linkTypeCategory(sectionPosition, linkIndex);
				break;
		}
	}

	private void linkTypeBook(int sectionPosition, int linkIndex) {
		// The BookList only carries the link id; the id alone is passed as "bookId".
		ComicSection.BookList bookList = new ComicSection.BookList();
		bookList.setId(mComicSections.get(sectionPosition).getLink_list().get(linkIndex)
				.getLink_id());
		Intent intent = new Intent(mContext, DetailBooksActivity.class);
		intent.putExtra("bookId", bookList.getId());
		mContext.startActivity(intent);
	}

	private void linkTypeTopic(int sectionPosition, int linkIndex) {
		Intent intent = new Intent(mContext, TopicInfoActivity.class);
		// The topic screen receives the link id as "id" and the link description as its "name".
		intent.putExtra("id", mComicSections.get(sectionPosition).getLink_list()
				.get(linkIndex).getLink_id());
		intent.putExtra("name", mComicSections.get(sectionPosition).getLink_list()
				.get(linkIndex).getDescription());
		mContext.startActivity(intent);
	}

	private void linkTypeCategory(int sectionPosition, int linkIndex) {
		Intent intent = new Intent(mContext, CategoryDetailActivity.class);
		// Unlike the book and topic screens, the category screen receives its id and name inside a
		// Bundle stored under the "bundle" extra.
		Bundle bundle = new Bundle();
		bundle.putInt("id", mComicSections.get(sectionPosition).getLink_list()
				.get(linkIndex).getLink_id());
		bundle.putString("name", mComicSections.get(sectionPosition).getLink_list()
				.get(linkIndex).getDescription());
		intent.putExtra("bundle", bundle);
		mContext.startActivity(intent);
	}

	class ComicTitleClickListener implements View.OnClickListener {

		int position;

		public ComicTitleClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			// Only banners of type "Book" react to a click; for any other type the click does
			// nothing.
			if (comicTitles.get(position).getType().equals("Book")) {
				// Title, id and cover are copied into the BookList, but only its id is passed on,
				// as "bookId".
				ComicSection.BookList bookList = new ComicSection.BookList();
				bookList.setTitle(comicTitles.get(position).getDescription());
				bookList.setId(comicTitles.get(position).getLink_id());
				bookList.setCover(comicTitles.get(position).getCover());
				Intent intent = new Intent(mContext, DetailBooksActivity.class);
				intent.putExtra("bookId", bookList.getId());
				mContext.startActivity(intent);
			}
		}
	}
}

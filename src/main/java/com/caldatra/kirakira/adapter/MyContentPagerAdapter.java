/*
 * Pages through comic images in one of two modes fixed by the constructor: LoadImageView pages
 * that load a URL themselves, or ZoomFileImageView pages filled from a FileBitmapCache. In every
 * method, whether mFileCache is null selects the mode, so only the list that constructor set is
 * touched. Each position maps to the view at the same index, which is added to the container on
 * instantiation and removed on destroy.
 */
package com.caldatra.kirakira.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.cache.FileBitmapCache;
import com.caldatra.kirakira.view.LoadImageView;
import com.caldatra.kirakira.view.PagerAdapter;
import com.caldatra.kirakira.view.ZoomFileImageView;

import java.util.Iterator;
import java.util.List;

public class MyContentPagerAdapter extends PagerAdapter {
	private List<LoadImageView> mImgView;
	private List<ZoomFileImageView> mImgFileView;
	private List<String> mImgeUrl;
	private Context mContext;
	private FileBitmapCache mFileCache;
	private String mTextName;
	private String mFileName;

	public MyContentPagerAdapter(Context context, List<LoadImageView> list,
			List<String> mList, String textName, String fileName) {
		mImgView = list;
		mImgeUrl = mList;
		mContext = context;
		mTextName = textName;
		mFileName = fileName;
	}
	
	public MyContentPagerAdapter(Context context, List<ZoomFileImageView> list,
			List<String> mList, FileBitmapCache fileCache) {
		mImgFileView = list;
		mImgeUrl = mList;
		mContext = context;
		mFileCache = fileCache;
	}
	
	public void setOrientation(int orientation) {
        // Applies the orientation to every page view in the list, including those not currently
        // attached.
        if (mFileCache == null) {
        	Iterator<LoadImageView> mIterator = mImgView.iterator();
    		while (mIterator.hasNext()) {
    			LoadImageView imageView = mIterator.next();
    			imageView.setOrientation(orientation);
    		}
        }else {
        	Iterator<ZoomFileImageView> mIterator = mImgFileView.iterator();
    		while (mIterator.hasNext()) {
    			ZoomFileImageView imageView = mIterator.next();
    			imageView.setOrientation(orientation);
    		}
        }
		
    }

	@Override
	public int getCount() {

		// In file mode the URL count gives the page count, so the view list must be at least as
		// long as the URL list for instantiateItem to find a view.
		return mFileCache == null ?	mImgView.size() : mImgeUrl.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page views themselves are the keys that instantiateItem returns.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (mFileCache == null) {
			mImgView.get(position).setImageFileName(mFileName);
			mImgView.get(position).setImageUrl(mImgeUrl.get(position));
			// The loading label is the text name followed by the loadmore string resource.
			mImgView.get(position).setLoadText(mTextName + mContext.getResources().getString(R.string.loadmore));
			container.addView(mImgView.get(position));
			return mImgView.get(position);
		}else{
			// The bitmap is fetched from the file cache again each time a page is instantiated.
			mImgFileView.get(position).setImageBitmap(mFileCache.getBitmap(mImgeUrl.get(position)));
			container.addView(mImgFileView.get(position));
			return mImgFileView.get(position);
		}
		
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (mFileCache == null) {
			container.removeView((View) object);
		}else {
			// the list may already hold the next chapter's views (ComicActivity.loadFileImg refills it)
			container.removeView((View) object);
		}
		
	}
}

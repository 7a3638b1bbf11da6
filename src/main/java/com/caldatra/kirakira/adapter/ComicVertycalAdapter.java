/*
 * Binds each comic page URL to a list row. If a FileBitmapCache was supplied, the page is decoded
 * synchronously from it; otherwise a ComicImageTask loads it, trying ComicDownloader, the shared
 * BitmapCache and then HTTP. Both paths set the row's height from the bitmap's proportions and the
 * current orientation, then draw the bitmap as the view background. setOrientation and
 * setOnImgClick only store values, so they take effect on later binds and, for orientation, on
 * tasks that finish later.
 */
package com.caldatra.kirakira.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.cache.BitmapCache;
import com.caldatra.kirakira.cache.FileBitmapCache;
import com.caldatra.kirakira.cache.BitmapUtils;
import com.caldatra.kirakira.context.AppContext;
import com.caldatra.kirakira.service.ComicDownloader;
import com.caldatra.kirakira.view.ComicVerImageView;
import com.caldatra.kirakira.view.ZoomFileImageView2;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ComicVertycalAdapter extends RecyclerView.Adapter<ComicVertycalAdapter.SimpleViewHolder> {

	private List<String> mList;
	private Context mContext;
	/**
	 * A non-null cache selects synchronous binding from it; a null cache (first constructor)
	 * starts a ComicImageTask on every bind.
	 */
	private FileBitmapCache mFileCache;
	private String fileName;
	private ZoomFileImageView2.ImageClickListener onImgClick;
	private int mOrientation = Configuration.ORIENTATION_PORTRAIT;

	public ComicVertycalAdapter(Context context, List<String> list, String fileName) {
		mContext = context;
		mList = list;
		this.fileName = fileName;
		
	}

	public ComicVertycalAdapter(Context context, List<String> list, String fileName,FileBitmapCache mCache) {
		mContext = context;
		mList = list;
		this.fileName = fileName;
		mFileCache = mCache;
	}
	public void setOrientation(int orientation) {
        this.mOrientation = orientation;
    }
	public static class SimpleViewHolder extends RecyclerView.ViewHolder {
		ComicVerImageView networkImageView;
		ProgressBar progressBar;

		public SimpleViewHolder(View itemView) {
			super(itemView);
			networkImageView = (ComicVerImageView) itemView
					.findViewById(R.id.adapter_comic_recycle_img);
			progressBar = (ProgressBar) itemView
					.findViewById(R.id.adapter_comic_recycle_progress);
		}
	}

	@Override
	public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View v = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_comic_ver, parent, false);

		return new SimpleViewHolder(v);
	}
	
	public void setOnImgClick(ZoomFileImageView2.ImageClickListener onImgClick) {
        this.onImgClick = onImgClick;
    }

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onBindViewHolder(SimpleViewHolder holder, final int position) {
		// The URL tag lets a finishing ComicImageTask tell whether this recycled holder still
		// shows the same URL.
		holder.networkImageView.setTag(mList.get(position));
		holder.networkImageView.setVisibility(View.INVISIBLE);
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.networkImageView.setImageClickListener(onImgClick, position);
		if (mFileCache == null) {
			new ComicImageTask(holder.networkImageView, holder.progressBar,
					mList.get(position)).execute(mList.get(position));
		} else {
			holder.networkImageView.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.INVISIBLE);
			Bitmap mBitmap = mFileCache.getBitmap(mList.get(position));
			// In portrait, a landscape page is scaled to screen width: a 1600x800 bitmap on a
			// 1080-pixel screen gives 0.675 and a height of 540. A portrait page keeps its own
			// pixel height.
			if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
				if (mBitmap.getWidth() > mBitmap.getHeight()) {
	                float b = AppContext.screenWidth * 1.0f / mBitmap.getWidth();
	                zoomImg(holder.networkImageView, (int) (b * mBitmap.getHeight()));
	            } else {
	            	zoomImg(holder.networkImageView, mBitmap.getHeight());
	            }

	        } else {
	            // Other orientations scale every page's width to screenHeight: 800x1200 with
	            // screenHeight 1920 gives 2.4 and a height of 2880.
	            float b = AppContext.screenHeight * 1.0f / mBitmap.getWidth();
	            zoomImg(holder.networkImageView, (int) (b * mBitmap.getHeight()));
	        }
			holder.networkImageView.setBackground(new BitmapDrawable(mContext.getResources(), mBitmap));
			
		}

	}

	@Override
	public int getItemCount() {
		return mList.size();
	}
	
	/**
	 * Only the height changes, and the cast requires the image view's params to be RelativeLayout
	 * ones, otherwise it throws ClassCastException.
	 */
	private void zoomImg(ImageView img, int newHeight) {
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) img.getLayoutParams();
        para.height = newHeight;
        img.setLayoutParams(para);
    }

	class ComicImageTask extends AsyncTask<String, Integer, Bitmap> {
		private String url;
		private ComicVerImageView imageView;
		private ProgressBar progressBar;

		public ComicImageTask(ComicVerImageView imageView,
				ProgressBar progressBar, String url) {
			this.imageView = imageView;
			this.url = url;
			this.progressBar = progressBar;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			return fetchBitmap(urls);
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		protected void onPostExecute(Bitmap result) {
			showBitmap(result);
		}

		/**
		 * Runs on the worker thread. ComicDownloader's result is replaced by any BitmapCache entry
		 * for the URL, and the network is used only when both give nothing. Any exception during
		 * the download is printed and yields null.
		 */
		protected Bitmap fetchBitmap(String... urls) {
			Bitmap bitmap = null;
			bitmap = new ComicDownloader(fileName)
					.loadBitmap(urls[0]);
			
			// memory cache first, then the downloaded file, then the network
			if (BitmapCache.getInstance().getBitmap(urls[0]) != null) {
				bitmap = BitmapCache.getInstance().getBitmap(urls[0]);
			}else if (bitmap == null) {
				try {
					URL url = new URL(urls[0]);
					HttpURLConnection conn;

					conn = (HttpURLConnection) url.openConnection();

					conn.setDoInput(true);
					conn.connect();

					InputStream is = conn.getInputStream();
					try {
						// The page is sampled to half the screen size each way, then cached so
						// that later binds of this URL skip the download.
						bitmap = BitmapUtils.decodeSampled(
								BitmapUtils.readStream(is),
								AppContext.screenWidth / 2, AppContext.screenHeight / 2);
						if (bitmap !=null) {
							BitmapCache.getInstance().putBitmap(urls[0], bitmap);
							
						}
					} finally {
						// Runs even when decoding throws, so the stream and connection are
						// released before the outer catch prints the error.
						is.close();
						conn.disconnect();
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
			
			return bitmap;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		protected void showBitmap(Bitmap bitmap) {
			// A null result, or a tag that now names another URL, leaves the row in whatever state
			// its newer bind set.
			if (bitmap!=null && (imageView.getTag() != null) && (imageView.getTag().equals(url))) {
				if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
	                if (bitmap.getWidth() > bitmap.getHeight()) {
	                    float b = AppContext.screenWidth * 1.0f / bitmap.getWidth();
	                    zoomImg(imageView, (int) (b * bitmap.getHeight()));
	                } else {
	                    zoomImg(imageView, bitmap.getHeight());
	                }
	            } else {
	                float b = AppContext.screenHeight * 1.0f / bitmap.getWidth();
	                zoomImg(imageView, (int) (b * bitmap.getHeight()));
	            }
				imageView.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
				imageView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
		    }
		}
	}
}

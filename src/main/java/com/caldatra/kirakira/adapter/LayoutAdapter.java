/*
 * Loads an array of image URLs into rows, starting one LayoutImageTask per bind that downloads and
 * decodes the image off the UI thread. Until the task finishes, the row shows the default_ver
 * placeholder background. On completion the row's height is set from the bitmap and the bitmap
 * replaces the placeholder, unless the URL tag shows the holder has been rebound. No cache is
 * used, so rebinding a row downloads its image again.
 */
package com.caldatra.kirakira.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.cache.BitmapUtils;
import com.caldatra.kirakira.context.AppContext;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LayoutAdapter extends RecyclerView.Adapter<LayoutAdapter.SimpleViewHolder> {

	private String[] imgUrl;
	private  final Context mContext;
	private final RecyclerView mRecyclerView;

	public LayoutAdapter(Context context, RecyclerView recyclerView, String[] imgArray) {
		mContext = context;
		imgUrl = imgArray;
		mRecyclerView = recyclerView;
	}

	public static class SimpleViewHolder extends RecyclerView.ViewHolder {
		ImageView networkImageView;

		public SimpleViewHolder(View itemView) {
			super(itemView);
			networkImageView = (ImageView) itemView.findViewById(R.id.adapter_comic_recycle_img);
		}
	}

	@Override
	public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View v = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_comic_ver, parent, false);

		return new SimpleViewHolder(v);
	}

	@Override
	public void onBindViewHolder(SimpleViewHolder holder, final int position) {
		// The tag records the URL this bind wants, and showBitmap drops results for any other URL.
		holder.networkImageView.setTag(imgUrl[position]);
		holder.networkImageView.setBackgroundResource(R.mipmap.default_ver);
		new LayoutImageTask(holder.networkImageView, imgUrl[position]).execute(imgUrl[position]);
	}

	@Override
	public int getItemCount() {
		return imgUrl.length;
	}
	
	class LayoutImageTask extends AsyncTask<String, Integer, Bitmap> {
		private String url;
		private ImageView imageView;

		public LayoutImageTask(ImageView imageView,String url) {
			this.imageView = imageView;
			this.url = url;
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
		 * Any exception while connecting or decoding is printed and null is returned, which leaves
		 * the placeholder in place.
		 */
		protected Bitmap fetchBitmap(String... urls) {
			Bitmap bitmap = null;
			try {
				URL url = new URL(urls[0]);
				HttpURLConnection conn;

				conn = (HttpURLConnection) url.openConnection();

				conn.setDoInput(true);
				conn.connect();

				InputStream is = conn.getInputStream();
				try {
					// The image is sampled to fit the full screen width and height, twice the
					// target used by ComicVertycalAdapter's network path.
					bitmap = BitmapUtils.decodeSampled(
							BitmapUtils.readStream(is), AppContext.screenWidth, AppContext.screenHeight);
				} finally {
					is.close();
					conn.disconnect();
				}
			} catch (Exception e) {

				e.printStackTrace();
			}

			return bitmap;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		protected void showBitmap(Bitmap bitmap) {
			if (bitmap != null && (imageView.getTag() != null)&& (imageView.getTag().equals(url))) {
				// A bitmap wider than it is tall is scaled to screen width: 2000x1000 on a
				// 1080-wide screen gives 0.54 and a height of 540. Otherwise the bitmap's raw
				// height is used.
				if (bitmap.getWidth() > bitmap.getHeight()) {
					float b = AppContext.screenWidth * 1.0f / bitmap.getWidth();
					// adapter_comic_ver is the reader's page, a RelativeLayout: any parent's params carry the height
					ViewGroup.LayoutParams para  = imageView.getLayoutParams();
			        para.height = (int) (b * bitmap.getHeight());
			        imageView.setLayoutParams(para);
				}else {
					ViewGroup.LayoutParams para = imageView.getLayoutParams();
			        para.height = bitmap.getHeight();
			        imageView.setLayoutParams(para);
				}
				imageView.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
			}
		}
	}
	
}

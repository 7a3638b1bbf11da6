/*
 * Shows one image, either loaded from a URL or found locally, inside the load_image_view layout,
 * with a loading pane holding a progress bar, a failure pane and a zoomable ZoomFileImageView.
 * setImageUrl runs a LoadImageTask. Its worker step takes the bitmap from the memory cache, from
 * ComicDownloader by URL or from an HTTP download that reports percent progress. Its UI step then
 * hides the loading pane and shows either the image or the failure pane. setImageFileName must
 * come before setImageUrl, since the task reads imageFileName when building its ComicDownloader.
 */
package com.caldatra.kirakira.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.cache.BitmapCache;
import com.caldatra.kirakira.context.AppContext;
import com.caldatra.kirakira.service.ComicDownloader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 自定义View可以加载网络和本地图片
 */
public class LoadImageView extends RelativeLayout {

	public LoadImageView(Context context) {
		this(context, null);
	}

	public LoadImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private View contentView;
	private ProgressBar progressBar;
	private LinearLayout loadingLayout;
	private LinearLayout failureLayout;
	private ZoomFileImageView imageView;

	private TextView loadText;
	private BitmapCache bitmapCache;
	private String imageFileName;

	/**
	 * Forwards the reading orientation to the inner image view.
	 */
	public void setOrientation(int orientation) {
		imageView.setOrientation(orientation);
	}

	/**
	 * 初始化
	 */
	private void initView() {
		contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.load_image_view, null);

		// The bitmap cache is shared through getInstance, so bitmaps cached by one view are found
		// by others using the same URL.
		bitmapCache = BitmapCache.getInstance();
		loadText = (TextView) contentView.findViewById(R.id.load_text);
		progressBar = (ProgressBar) contentView.findViewById(R.id.load_progress);
		loadingLayout = (LinearLayout) contentView
				.findViewById(R.id.load_linear);
		failureLayout = (LinearLayout) contentView
				.findViewById(R.id.load_failure);
		imageView = (ZoomFileImageView) contentView
				.findViewById(R.id.load_image);

		addView(contentView);
	}

	public void setImageFileName(String fileName) {
		this.imageFileName = fileName;
	}

	/**
	 * 设置要显示图片的url
	 * 
	 * @param url
	 */
	public void setImageUrl(String url) {
		// Every call starts a separate task, and whichever finishes updates this view's panes.
		new LoadImageTask().execute(url);
	}

	/**
	 * 设置加载描述
	 * 
	 * @param text
	 */
	public void setLoadText(String text) {
		loadText.setText(text);
	}
	
	/**
	 * The listener type is ZoomFileImageView2's ImageClickListener, passed on unchanged to the
	 * inner ZoomFileImageView.
	 */
	public void setOnImgClick(ZoomFileImageView2.ImageClickListener clickListener) {
		imageView.setOnImgClick(clickListener);
	}

	/**
	 * 异步加载图片task
	 */
	class LoadImageTask extends AsyncTask<String, Integer, Bitmap> {
		
		@Override
		protected Bitmap doInBackground(String... params) {
			// Runs on AsyncTask's worker thread; showBitmap and updateProgress run on the UI
			// thread through onPostExecute and onProgressUpdate.
			return loadBitmap(params);
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			showBitmap(result);
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			updateProgress(values);
		}
		
		/**
		 * 加载图片：优先使用内存缓存中的图片，其次使用sd卡中的图片，
		 * 都没有则从网络上加载并缓存到内存；加载失败返回null
		 * 
		 * @param params
		 */
		protected Bitmap loadBitmap(String... params) {
			// The downloader is always queried first, but a memory-cache hit for the same URL
			// replaces its result in the next check. The network is used only when both give
			// nothing.
			Bitmap bitmap = new ComicDownloader(imageFileName)
					.loadBitmap(params[0]);
			if (bitmapCache.getBitmap(params[0]) != null) {
				bitmap = bitmapCache.getBitmap(params[0]);
			} else if (bitmap != null) {
				Log.d("TAG", "bitmap:success");
			} else {
				try {
					URL url = new URL(params[0]);
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					InputStream inputStream = connection.getInputStream();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					long total = 0;
					// Progress is bytes so far over the reported content length, e.g. 512 of 2048
					// bytes gives 25.
					long length = connection.getContentLength();
					int len = 0;
					while ((len = inputStream.read(buffer)) != -1) {
						baos.write(buffer, 0, len);
						total = total + len;
						int progress = (int) ((float) total / (float) length * 100);
						// 用于更新进度条
						publishProgress(progress);
					}
					baos.close();
					// The downloaded bytes are decoded with AppContext.maxImageSize as both
					// limits, and only this network result is put in the cache under its URL.
					bitmap = decodeSampledBitmap(baos.toByteArray(),
							AppContext.maxImageSize, AppContext.maxImageSize);
					bitmapCache.putBitmap(params[0], bitmap);

				} catch (Exception e) {
					// Any failure while connecting, reading or decoding yields null, which
					// showBitmap turns into the failure pane.
					bitmap = null;
					e.printStackTrace();
				}
			}
			return bitmap;
		}
		
		protected void updateProgress(Integer... values) {
			progressBar.setProgress(values[0]);
		}
		
		protected void showBitmap(Bitmap bitmap) {
			// The loading pane is hidden in both outcomes; the failure pane is shown only for a
			// null bitmap.
			loadingLayout.setVisibility(View.INVISIBLE);
			if (bitmap == null) {
				failureLayout.setVisibility(View.VISIBLE);
			} else {
				imageView.setImageBitmap(bitmap);
			}
		}

	}

	/**
	 * 计算图片的采样率
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return int
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Starts at 1, so images within both limits decode at full size. Otherwise it takes the
		// smaller of the two rounded ratios, e.g. 4000x3000 against 1024x1024 gives height ratio 3
		// and width ratio 4, so 3.
		int inSampleSize = 1;
		int height = options.outHeight;
		int width = options.outWidth;
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * 将字节数组按采样率解码为bitmap
	 * 
	 * @param data
	 * @param reqWidth
	 * @param reqHeight
	 * @return Bitmap
	 */
	public static Bitmap decodeSampledBitmap(byte[] data, int reqWidth,
			int reqHeight) {
		// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight, allocating no pixels, so the sample
		// size can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		// 调用上面定义的方法计算inSampleSize值
		options.inSampleSize = calculateInSampleSize(options, reqHeight,
				reqWidth);
		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;
		// The second pass decodes pixels at the chosen sample size from the same bytes.
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
				options);

		return bitmap;
	}
}

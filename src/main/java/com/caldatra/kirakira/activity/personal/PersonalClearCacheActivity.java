/*
 * Screen that shows a fixed list of remote comic page images in a vertical RecyclerView through
 * LayoutAdapter, with a scroll listener attached. The imgUrl array feeds both the RecyclerView
 * adapter and the nested ImageAdapter. BitmapLoadTask loads one page: it checks the shared
 * BitmapCache before opening an HTTP connection and decodes the image down to about screen size.
 * Then, on the UI thread, it resizes the target view to the bitmap's proportions and shows it.
 * getRomSpace reports the total and free space of the data partition as formatted text.
 */
package com.caldatra.kirakira.activity.personal;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.caldatra.kirakira.R;
import com.caldatra.kirakira.activity.BaseActivity;
import com.caldatra.kirakira.adapter.LayoutAdapter;
import com.caldatra.kirakira.cache.BitmapCache;
import com.caldatra.kirakira.cache.BitmapUtils;
import com.caldatra.kirakira.context.AppContext;
import com.caldatra.kirakira.view.ZoomFileImageView2;
import com.caldatra.kirakira.volley.VolleyControl;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PersonalClearCacheActivity extends BaseActivity{
    RecyclerView mRecyclerView;
    /**
     * Volley image loader backed by the same BitmapCache singleton that BitmapLoadTask reads and
     * writes.
     */
    ImageLoader imageLoader = new ImageLoader(VolleyControl.getInstance(), BitmapCache.getInstance());
    /**
     * Page addresses in display order. Their count, sixteen here, sets the row count of both
     * adapters.
     */
    String[] imgUrl = new String[]{"http://mhd.1391.com/buka2/508/878546/1.jpg","http://mhd.1391.com/buka2/508/878546/2.jpg",
    "http://mhd.1391.com/buka2/508/878546/3.jpg","http://mhd.1391.com/buka2/508/878546/4.jpg",
    "http://mhd.1391.com/buka2/508/878546/5.jpg","http://mhd.1391.com/buka2/508/878546/6.jpg",
    "http://mhd.1391.com/buka2/508/878546/7.jpg","http://mhd.1391.com/buka2/508/878546/8.jpg",
    "http://mhd.1391.com/buka2/508/878546/9.jpg","http://mhd.1391.com/buka2/508/878546/10.jpg", "http://mhd.1391.com/buka2/508/878546/11.jpg",
                            "http://mhd.1391.com/buka2/508/878546/12.jpg", "http://mhd.1391.com/buka2/508/878546/13.jpg", "http://mhd.1391.com/buka2/508/878546/14.jpg",
                            "http://mhd.1391.com/buka2/508/878546/15.jpg", "http://mhd.1391.com/buka2/508/878546/16.jpg", };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_clear_cache);
        initRecycler();
    }

    private void initRecycler(){
        // Rows are laid out only once a layout manager is set. LayoutAdapter receives the
        // RecyclerView itself along with the URL array.
        mRecyclerView=(RecyclerView)findViewById(R.id.list);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(new LayoutAdapter(this,mRecyclerView,imgUrl));
        mRecyclerView.addOnScrollListener(new RecyclerScrollListener(this));
    }


    /**
     * 获取手机ROM的总容量和可用容量
     */
    private String getRomSpace() {
        //设置存储空间的根目录为数据目录
        File root = Environment.getDataDirectory();
        StatFs sf = new StatFs(root.getPath());

        //获得每个block的byte数
        long blockSizeLong = sf.getBlockSize();

        //获得总的block数量
        long blockCountLong = sf.getBlockCount();

        //获得可用的block数量
        long availaBlockLong = sf.getAvailableBlocks();
        // Both sizes are block counts times block size, multiplied as longs. For example,
        // 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes, which would overflow an int;
        // formatFileSize renders it as a short readable size.
        return "手机Rom总容量:" + Formatter.formatFileSize(getApplicationContext(), blockCountLong * blockSizeLong)
                + "\n手机Rom可用容量:"+Formatter.formatFileSize(getApplicationContext(),availaBlockLong*blockSizeLong);
    }

    /**
     * BaseAdapter over the same imgUrl array. Each position maps to its URL as the item and to
     * itself as the id.
     */
    class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imgUrl.length;
        }

        @Override
        public Object getItem(int position) {
            return imgUrl[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row instead of reusing convertView, so every row gets its
            // own image view and starts its own BitmapLoadTask for that row's URL.
            convertView=LayoutInflater.from(PersonalClearCacheActivity.this).inflate(R.layout.adapter_comic_ver, null);
            ZoomFileImageView2 img=(ZoomFileImageView2)convertView.findViewById(R.id.adapter_comic_recycle_img);
            new BitmapLoadTask(img,imgUrl[position]).execute(new String[]{imgUrl[position]});
            return convertView;
        }
    }


    /**
     * AsyncTask that loads one URL off the UI thread and shows the result in the image view given
     * at construction.
     */
    class BitmapLoadTask extends AsyncTask {

        private ZoomFileImageView2 imageView;

        private String url;

        public BitmapLoadTask(ZoomFileImageView2 imageView, String url) {
            this.imageView = imageView;
            this.url = url;
        }

        protected Bitmap loadBitmap(String... param) {
            InputStream inputStream;
            HttpURLConnection httpURLConnection;
            Bitmap bitmap=null;
            // On a cache hit the stored bitmap is returned without touching the network. On a miss
            // the whole stream is read into bytes and decoded sampled to screen width by half the
            // screen height. The result is stored under the URL key, so later loads of the same
            // page skip the download.
            if (BitmapCache.getInstance().getBitmap(param[0])!=null){
                bitmap=BitmapCache.getInstance().getBitmap(param[0]);
            }else{
                try {
                    URL url = new URL(param[0]);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    byte[] buffer = BitmapUtils.readStream(inputStream);
                    bitmap = BitmapUtils.decodeSampled(buffer, AppContext.screenWidth, AppContext.screenHeight/2);
                    BitmapCache.getInstance().putBitmap(param[0], bitmap);
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return bitmap;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Parameters arrive as Object[]. The cast to String[] holds because execute is called
            // with a String[] array, as in getView.
            return loadBitmap((String[]) params);
        }

        protected void showBitmap(Bitmap bitmap) {
            // A null bitmap means the load failed, so the view keeps its current size and image.
            if (bitmap == null) {
                return;
            }
            // Landscape pages are scaled to full screen width. For example, on a 1080-pixel-wide
            // screen a 2160x1000 bitmap gives sca 0.5, and the view height becomes 500.
            if (bitmap.getWidth()>bitmap.getHeight()){
                float sca=1.0f*AppContext.screenWidth/bitmap.getWidth();
                // The image view's parent must be a LinearLayout, or this cast throws
                // ClassCastException.
                LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)imageView.getLayoutParams();
                layoutParams.height=(int)(sca*bitmap.getHeight());
                imageView.setLayoutParams(layoutParams);
            }else{
                // Portrait and square pages use the bitmap's own pixel height as the view height.
                LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)imageView.getLayoutParams();
                layoutParams.height=bitmap.getHeight();
                imageView.setLayoutParams(layoutParams);
            }
            imageView.setGlobalLayout(false);
            imageView.setImageBitmap(bitmap);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the UI thread, which is why view sizes and the bitmap can be changed from
            // here.
            showBitmap((Bitmap)o);
        }
    }
}

/*
 * Fetches one image url over HttpURLConnection on a background thread, decodes it to a Bitmap, and
 * sets it on the given ImageView on the UI thread. When anything fails, the view keeps what it
 * showed.
 */
package com.caldatra.kirakira.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image url in the background and shows it in the ImageView (the category page's header).
 */
public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
    private ImageView imageView;

    /**
     * The context is not kept; only the view is.
     */
    public ImageLoadTask(Context context, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        try {
            // Only params[0] is read; further urls passed to execute are ignored.
            HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            conn.disconnect();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // decodeStream also returns null for data it can't decode, so every failure ends here and
        // leaves the view as it was.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}

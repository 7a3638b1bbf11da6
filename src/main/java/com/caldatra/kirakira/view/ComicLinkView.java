/*
 * The link tile of the home sections and the find header: a cover loaded with
 * Volley's ImageLoader and, over its bottom edge, the link's text. It takes the size its layout
 * gives it.
 */
package com.caldatra.kirakira.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.caldatra.kirakira.R;
import com.caldatra.kirakira.cache.BitmapCache;
import com.caldatra.kirakira.volley.VolleyControl;

/**
 * Each tile builds its own ImageLoader over VolleyControl.getInstance() and
 * BitmapCache.getInstance(); setData hands that loader to the cover view, which uses it to fetch
 * the image.
 */
public class ComicLinkView extends FrameLayout {
    private NetworkImageView coverView;
    private TextView textView;
    private ImageLoader imageLoader;

    public ComicLinkView(Context context) {
        this(context, null);
    }

    public ComicLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageLoader = new ImageLoader(VolleyControl.getInstance(), BitmapCache.getInstance());
        coverView = new NetworkImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Shows until the url given to setData has loaded; a null or empty url leaves this image
        // in place.
        coverView.setDefaultImageResId(R.mipmap.default_square);
        // Added first, so the text added after it is drawn on top; it fills the whole frame.
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        // Translucent black (alpha 0x80, about half), so the white text stays readable on any
        // cover.
        textView.setBackgroundColor(0x80000000);
        textView.setSingleLine(true);
        textView.setPadding(8, 4, 8, 4);
        // Full width and only as tall as one line of text, pinned by Gravity.BOTTOM to the frame's
        // lower edge.
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setData(String cover, String text) {
        // The cover loads asynchronously, so the text changes at once while the old or default
        // image may show until the load ends.
        coverView.setImageUrl(cover, imageLoader);
        textView.setText(text);
    }

    public String getTxtString() {
        // Whatever setData last set, or an empty string before any call.
        return textView.getText().toString();
    }
}

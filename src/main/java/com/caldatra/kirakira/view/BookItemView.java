/*
 * Shows one book as a cover image with a title under it. Each constructor inflates the same item
 * layout into this LinearLayout, and setData later fills it from a ComicSection.BookList, loading
 * the cover through a Volley ImageLoader that uses the shared request queue and bitmap cache.
 */
package com.caldatra.kirakira.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.caldatra.kirakira.R;
import com.caldatra.kirakira.cache.BitmapCache;
import com.caldatra.kirakira.model.comic.ComicSection;
import com.caldatra.kirakira.volley.VolleyControl;

public class BookItemView extends LinearLayout {
    private View itemView;
    private NetworkImageView coverView;
    private TextView titleView;
    private ComicSection.BookList data;
    private ImageLoader imageLoader;

    public BookItemView(Context context){
        super(context);
        init(context);
    }
    public BookItemView(Context context, AttributeSet attributeSet ){
        super(context, attributeSet);
        init(context);
    }
    public BookItemView(Context context, AttributeSet attributeSet, int defStyleAttr){
        super(context, attributeSet, defStyleAttr);
        init(context);
    }
    private void init(Context context){
        // Each instance builds its own ImageLoader, but the queue and the cache are singletons, so
        // a cover that another view already fetched is served from the cache.
        imageLoader = new ImageLoader(VolleyControl.getInstance(), BitmapCache.getInstance());
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout attributes on the root are not applied; addView
        // below gives it default LinearLayout parameters.
        itemView  = inflater.inflate(R.layout.adapter_book_recycler, null);
        titleView = (TextView)itemView.findViewById(R.id.comic_adapter_book_txt);
        coverView = (NetworkImageView)itemView.findViewById(R.id.comic_adapter_book_img);
        coverView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha));
        addView(itemView);
    }
    public void setData(final ComicSection.BookList data){
        // data must not be null, because its cover URL and title are read right away.
        this.data = data;
        coverView.setDefaultImageResId(R.mipmap.default_ver);
        coverView.setImageUrl(data.getCover(), imageLoader);
        titleView.setText(data.getTitle());
    }

    public ComicSection.BookList getData() {
        return data;
    }
}

/*
 * Shows saved MyCollection entries as a cover image with a book name. Rows are reused: a view is
 * inflated, and its views are cached in a CollectionViewHolder tag, only when no recycled
 * convertView is offered. Later calls rebind those cached views. Covers load through a Volley
 * ImageLoader on the shared queue and BitmapCache.
 */
package com.caldatra.kirakira.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.caldatra.kirakira.R;
import com.caldatra.kirakira.cache.BitmapCache;
import com.caldatra.kirakira.model.dao.MyCollection;
import com.caldatra.kirakira.volley.VolleyControl;

import java.util.List;

public class CollectionAdapter extends ArrayAdapter<MyCollection> {
    private int layoutRes;
    private ImageLoader imageLoader;
    /**
     * Holds the same list reference that is handed to the ArrayAdapter superclass.
     */
    private List<MyCollection> collections;

    public CollectionAdapter(Context context, int resource, List<MyCollection> objects) {
        super(context, resource, objects);
        imageLoader = new ImageLoader(VolleyControl.getInstance(), BitmapCache.getInstance());
        this.collections = objects;
        this.layoutRes = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectionViewHolder holder;
        // The first use inflates the row and looks its views up once. The holder is stored as the
        // tag so later reuses can skip findViewById.
        if (convertView == null){
            holder = new CollectionViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(layoutRes,null);
            holder.coverView = (NetworkImageView) convertView.findViewById(R.id.comic_adapter_topic_img);
            holder.titleView = (TextView) convertView.findViewById(R.id.comic_adapter_topic_txt);
            convertView.setTag(holder);
        } else {
            // Recycled rows come from this method and carry the holder set above as their tag.
            holder = (CollectionViewHolder) convertView.getTag();
        }
        // Both fields are rebound on every call, because a recycled row still shows the previous
        // entry's cover URL and title.
        holder.coverView.setImageUrl(collections.get(position).getCover(),imageLoader);
        holder.titleView.setText(collections.get(position).getBookName());
        return convertView;
    }

    class CollectionViewHolder {
        NetworkImageView coverView;
        TextView titleView;
    }
}

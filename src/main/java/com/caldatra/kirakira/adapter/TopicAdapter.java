/*
 * Shows topic books as a network-loaded cover plus a title, reusing rows through a holder held in
 * the tag. All rows of one adapter share a Volley ImageLoader built on the queue from
 * VolleyControl.getInstance() and the singleton bitmap memory cache.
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
import com.caldatra.kirakira.model.comic.TopicDetail;
import com.caldatra.kirakira.volley.VolleyControl;

import java.util.List;

/**
 * 专题适配器
 */
public class TopicAdapter extends ArrayAdapter<TopicDetail.Data.Book> {

    private int         resource;
    private List<TopicDetail.Data.Book> topics;

    /**
     * Created once per adapter. Because it uses the BitmapCache singleton, a cover already fetched
     * by any loader on that cache comes back without a new request.
     */
    private ImageLoader imageLoader = new ImageLoader(VolleyControl.getInstance(), BitmapCache.getInstance());

    public TopicAdapter(Context context, int resource, List<TopicDetail.Data.Book> objects) {
        super(context, resource, objects);
        this.topics = objects;
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder;
        if (convertView == null) {
            holder = new TopicViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(resource, null);
            holder.cover = (NetworkImageView) convertView.findViewById(R.id.comic_adapter_topic_img);
            holder.title = (TextView) convertView.findViewById(R.id.comic_adapter_topic_txt);
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }
        // Setting a new URL on a recycled NetworkImageView replaces the request made for its
        // previous row, so a late response cannot show another topic's cover.
        holder.cover.setImageUrl(topics.get(position).getCover(), imageLoader);
        holder.title.setText(topics.get(position).getTitle());
        return convertView;
    }

    class TopicViewHolder {
        NetworkImageView cover;
        TextView         title;
    }

}

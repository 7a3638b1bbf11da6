/*
 * Displays past search strings, one per row, in a layout chosen by the caller. Recycled rows are
 * reused through a holder stored in each row's tag.
 */
package com.caldatra.kirakira.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.caldatra.kirakira.R;

import java.util.List;

public class SearchHistoryAdapter extends ArrayAdapter<String> {

    /**
     * The context from the constructor, used for inflating rows in place of getContext().
     */
    private Context      context;
    private int resource;
    private List<String> history;

    public SearchHistoryAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        this.resource = resource;
        this.context = context;
        this.history = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, null);
            holder = new HistoryViewHolder();
            // The layout passed in must contain comic_adapter_search_history_txt, or the setText
            // below hits a null holder field.
            holder.text = (TextView) convertView.findViewById(R.id.comic_adapter_search_history_txt);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        holder.text.setText(history.get(position));
        return convertView;
    }

    class HistoryViewHolder{
        TextView text;
    }

}

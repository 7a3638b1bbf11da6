/*
 * ArrayAdapter of Strings: it inflates layoutRes for every row and shows the row's item
 * in its source_text view.
 */
package com.caldatra.kirakira.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.caldatra.kirakira.R;

public class SourceAdapter2 extends ArrayAdapter<String> {
    private int layoutRes;
    private String[] sources;

    /**
     * Starts with no items; they are added later. Only the array constructor fills sources.
     */
    public SourceAdapter2(Context context, int resource) {
        super(context, resource);
        this.layoutRes = resource;
    }

    public SourceAdapter2(Context context, int resource, String[] objects) {
        super(context, resource, objects);
        this.sources = objects;
        this.layoutRes = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; the passed convertView is not reused.
        View view = LayoutInflater.from(getContext()).inflate(layoutRes,null);
        TextView textView = (TextView) view.findViewById(R.id.source_text);
        textView.setText(getItem(position));
        return view;
    }
}

/*
 * List adapter of names, each row with a check icon for multi-select. The selection is kept as
 * positions turned into strings, such as "3". toggleSelection and selectAll edit it and then
 * invalidate the list, so getView redraws every icon from that set. The positions are not shifted
 * when items are added or removed.
 */
package com.caldatra.kirakira.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldatra.kirakira.R;

import java.util.ArrayList;
import java.util.List;

public class CacheListAdapter extends ArrayAdapter<String> {

    private List<String> items;
    /**
     * Keys are strings, so remove(String) deletes by value; with a List<Integer>, remove(int)
     * would delete by index instead.
     */
    private List<String> selectedItems; //选中的位置

    private int layoutRes;

    public CacheListAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
        this.items = items;
        this.layoutRes = resource;
        selectedItems = new ArrayList<>();
    }

    public void toggleSelection(int position) {
        // A toggle adds a missing position or removes a present one, so two taps on the same row
        // restore the earlier state.
        if (selectedItems.contains(String.valueOf(position))) {
            selectedItems.remove(String.valueOf(position));
        } else {
            selectedItems.add(String.valueOf(position));
        }
        notifyDataSetInvalidated();
    }

    public void selectAll() {
        // Clearing first keeps the result to exactly "0" through "n-1", with no duplicates.
        selectedItems.clear();
        for (int position = 0; position < items.size(); position++) {
            selectedItems.add(String.valueOf(position));
        }
        notifyDataSetInvalidated();
    }

    /**
     * Returns the live internal list, not a copy, and getCheckedIndices returns the same list, so
     * changes made by the caller alter the selection.
     */
    public List<String> getSelectedIndices() {
        return selectedItems;
    }

    public List<String> getCheckedIndices() {
        return selectedItems;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on each call, so every icon is set from selectedItems alone.
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, null);

        final TextView textView = (TextView) view.findViewById(R.id.dialog_cache_txt_name);
        ImageView imageView = (ImageView) view.findViewById(R.id.dialog_cache_img_check);
        textView.setTag(false);
        textView.setText(items.get(position));
        if (selectedItems.contains(String.valueOf(position))) {
            imageView.setImageResource(R.mipmap.icon_lixianyuedu_wancheng);
        } else {
            imageView.setImageResource(R.mipmap.icon_lixianyuedu_weiwancheng);
        }
        return view;
    }
}

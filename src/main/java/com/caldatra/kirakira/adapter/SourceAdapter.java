/*
 * Lists the data sources a comic can be read from and marks the selected one with a visible check
 * area and a different text color. setSelectedIndex moves the mark and forces every row to redraw.
 */
package com.caldatra.kirakira.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.model.comic.ComicDetail;

import java.util.List;

/**
 * 选择切换数据源列表适配器
 */
public class SourceAdapter extends ArrayAdapter<ComicDetail.Data.SourceList> {


    private int resource;
    /**
     * Starts at 0, so the first source is marked until a caller picks another. An index outside
     * the list marks no row.
     */
    private int selectedIndex = 0;
    private List<ComicDetail.Data.SourceList> sourList;

    public SourceAdapter(Context context, int resource, List<ComicDetail.Data.SourceList> objects) {
        super(context, resource, objects);
        this.resource = resource;
        this.sourList = objects;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.notifyDataSetInvalidated();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // A fresh row is inflated on each call, so the black color and hidden check set below
        // always start clean before the selected row is highlighted.
        convertView = LayoutInflater.from(getContext()).inflate(resource, null);
        TextView txt_name = (TextView) convertView.findViewById(R.id.other_txt_name);
        txt_name.setTextColor(getContext().getResources().getColor(android.R.color.black));
        //是否在当前数据源进行阅读
        LinearLayout lin_chick = (LinearLayout) convertView.findViewById(R.id.other_lin_check);
        // INVISIBLE rather than GONE keeps the check area's space in every row, selected or not.
        lin_chick.setVisibility(View.INVISIBLE);
        if (position == selectedIndex){
            lin_chick.setVisibility(View.VISIBLE);
            txt_name.setTextColor(getContext().getResources().getColor(R.color.button));
        }
        txt_name.setText(sourList.get(position).getSource_name());
        return convertView;
    }
}

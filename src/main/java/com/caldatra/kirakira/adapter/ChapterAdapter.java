/*
 * Shows a list of chapters by putting each chapter's name into one text view of a row layout
 * chosen by the caller. Recycled rows are reused through a holder kept in the row's tag.
 */
package com.caldatra.kirakira.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.model.personal.MyFileModel;

import java.util.List;

/**
 * 章节列表适配器
 */
public class ChapterAdapter extends ArrayAdapter<MyFileModel.Chapter> {

    /**
     * Layout inflated for each new row; it must contain the adapter_percomic_txt text view, or the
     * later setText fails on a null holder field.
     */
    private int     resource;
    private List<MyFileModel.Chapter> chapters;

    public ChapterAdapter(Context context, int resource, List<MyFileModel.Chapter> objects) {
        super(context, resource, objects);
        this.resource = resource;
        this.chapters = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChapterViewHolder holder;
        if (convertView == null) {
            holder = new ChapterViewHolder();
            // Inflated without a parent, so the root layout params in the XML are not applied
            // against the list.
            convertView = LayoutInflater.from(getContext()).inflate(resource, null);
            holder.title = (TextView) convertView.findViewById(R.id.adapter_percomic_txt);
            // Keeping the holder in the tag lets a recycled row skip the findViewById lookup on
            // later calls.
            convertView.setTag(holder);
        }else
            holder = (ChapterViewHolder) convertView.getTag();

        holder.title.setText(chapters.get(position).getName());
        return convertView;
    }

    class ChapterViewHolder{
        TextView title;
    }

}

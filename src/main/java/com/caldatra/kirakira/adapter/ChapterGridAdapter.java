/*
 * Grid of chapter buttons in which the chapter whose id equals selectedId shows a check icon.
 * setSelectedId stores the id and invalidates the grid, so every cell is rebuilt. Each cell is
 * freshly inflated, and its button gets a ChapterClickListener that holds this adapter, the
 * position and the cell's holder and relays the click to the ItemClickListener.
 */
package com.caldatra.kirakira.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.model.comic.ComicDetail;
import com.caldatra.kirakira.view.ItemClickListener;

import java.util.List;

public class ChapterGridAdapter extends ArrayAdapter<ComicDetail.Data.ChapterList> {

    private List<ComicDetail.Data.ChapterList> chapters;
    private int layoutRes;
    /**
     * Compared with a chapter's getId(), not with a list position. It defaults to 0, so a chapter
     * with id 0 shows as checked until another id is set.
     */
    private int selectedId = 0;
    /**
     * Package-visible so ChapterClickListener can read it. While it is null, clicks are dropped.
     */
    ItemClickListener listener;

    public ChapterGridAdapter(Context context, int resource, List<ComicDetail.Data.ChapterList> objects) {
        super(context, resource, objects);
        this.layoutRes = resource;
        this.chapters = objects;
    }

    public void setOnTextViewClickListener(final ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A holder is built on every getView call and handed to the click listener; it is not kept as
     * a view tag.
     */
    static class ChapterDownloadViewHolder {
        ImageView checkIcon;
        Button button;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        notifyDataSetInvalidated();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ChapterDownloadViewHolder holder = new ChapterDownloadViewHolder();
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        holder.checkIcon = (ImageView) view.findViewById(R.id.adapter_down_img);
        // For example, with selectedId 42 only the cell whose chapter id is 42 shows the icon.
        // INVISIBLE keeps the icon's space, so every cell keeps the same layout.
        if (chapters.get(position).getId() == selectedId) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }


        holder.button = (Button) view.findViewById(R.id.adapter_down_btn);
        holder.button.setTag(false);
        holder.button.setText(chapters.get(position).getName());
        holder.button.setOnClickListener(new ChapterClickListener(ChapterGridAdapter.this,position,holder));

        return view;
    }
}

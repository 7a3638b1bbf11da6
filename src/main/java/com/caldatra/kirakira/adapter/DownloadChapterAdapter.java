/*
 * Grid of chapter buttons for choosing chapters to download. Two sets of positions turned into
 * strings drive the look. downloadedPositions is filled by setDownloadedChapters by matching
 * chapter ids; those cells get an unchecked style and ignore clicks. selectedPositions records the
 * user's picks. getView rebuilds cells from both sets, while ChapterButtonClickListener changes
 * one button in place through markSelected and unmarkSelected, using the button's Boolean tag as
 * its current state.
 */
package com.caldatra.kirakira.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.model.comic.ComicDetail;
import com.caldatra.kirakira.model.dao.DownComicChapter;
import com.caldatra.kirakira.view.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class DownloadChapterAdapter extends ArrayAdapter<ComicDetail.Data.ChapterList> {

    private List<ComicDetail.Data.ChapterList> chapters; //所有子话
    private List<String> selectedPositions; //选中的位置
    /**
     * Package-visible so ChapterButtonClickListener can ignore clicks on downloaded chapters.
     */
    List<String> downloadedPositions; //已下载的位置

    private int layoutRes;
    ItemClickListener listener;

    public DownloadChapterAdapter(Context context, int resource, List<ComicDetail.Data.ChapterList> objects) {
        super(context, resource, objects);
        this.layoutRes = resource;
        this.chapters = objects;
        selectedPositions = new ArrayList<>();
        downloadedPositions = new ArrayList<>();
    }

    public void setOnTextViewClickListener(final ItemClickListener listener) {
        this.listener = listener;
    }


    static class DownloadChapterViewHolder {
        Button button;
    }

    /**
     * Called both on click and from getView. The contains check keeps each position in the list at
     * most once.
     */
    final void markSelected(Button button, int position) {
        if (!selectedPositions.contains(String.valueOf(position)))
            selectedPositions.add(String.valueOf(position));
        button.setBackgroundColor(getContext().getResources().getColor(R.color.include_title));
        button.setTextColor(getContext().getResources().getColor(android.R.color.white));
        // A tag of true is what ChapterButtonClickListener reads to make the next click unselect
        // the button.
        button.setTag(true);
    }

    final void unmarkSelected(Button button, int position) {
        // remove with a String deletes by value, and does nothing if the position was not
        // selected.
        selectedPositions.remove(String.valueOf(position));
        button.setBackgroundResource(R.drawable.detail_chapter_button);
        button.setTextColor(getContext().getResources().getColor(R.color.itemTitle));
        button.setTag(false);
    }

    /**
     * Changes only the look and the tag; the selection list is left as it is.
     */
    private void setUncheckedStyle(Button button) {
        button.setBackgroundResource(R.drawable.detail_chapter_button_uncheck);
        button.setTextColor(getContext().getResources().getColor(R.color.itemTitle));
        button.setTag(false);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getDownloadedPositions() {
        return downloadedPositions;
    }

    /**
     * Selects every chapter that is not yet downloaded: with 5 chapters and "1" and "3"
     * downloaded, the result is "0", "2" and "4".
     */
    public void selectAllAvailable() {
        selectedPositions.clear();
        for (int position = 0; position < chapters.size(); position++) {
            if (!downloadedPositions.contains(String.valueOf(position)))
                selectedPositions.add(String.valueOf(position));
        }
        notifyDataSetInvalidated();
    }


    /**
     * The parameter shadows the field, so this.chapters means the adapter's list. The selection is
     * not cleared, so a picked chapter that becomes downloaded stays in selectedPositions.
     */
    public void setDownloadedChapters(List<DownComicChapter> chapters) {
        downloadedPositions.clear();
        int listSize = chapters.size();
        int adapterCount = getCount();
        // Compares every adapter chapter id with every downloaded record, in count times list-size
        // steps. Duplicate records add a position more than once, which contains() still treats
        // the same.
        for (int i = 0; i < adapterCount; i++) {
            for (int j = 0; j < listSize; j++) {
                if (chapters.get(j).getChapterId() == this.chapters.get(i).getId())
                    downloadedPositions.add(String.valueOf(i));
            }
        }
        notifyDataSetInvalidated();
    }

    public void clearSelection(){
        selectedPositions.clear();
        notifyDataSetInvalidated();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        DownloadChapterViewHolder holder = new DownloadChapterViewHolder();
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, null);

        holder.button = (Button) view.findViewById(R.id.adapter_down_btn);
        // Every cell starts with a tag of false; the styles below may set it to true.
        holder.button.setTag(false);
        holder.button.setText(chapters.get(position).getName());
        holder.button.setOnClickListener(new ChapterButtonClickListener(DownloadChapterAdapter.this, position));

        // The downloaded style is applied first and the selected style last, so a position in both
        // sets ends up looking selected.
        if (downloadedPositions.contains(String.valueOf(position))) {
            setUncheckedStyle(holder.button);
        }

        if (selectedPositions.contains(String.valueOf(position))) {
            markSelected(holder.button, position);
        }

        return view;
    }
}

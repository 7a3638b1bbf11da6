/*
 * Lists offline comic entries as rows, each with a name, a count of downloaded chapters and a
 * state icon. One state applies to every row: only STATE_COMPLETED swaps in the finished icon, and
 * any other value keeps the icon defined in the layout. setState does not notify the list, so the
 * caller must refresh it for the change to show.
 */
package com.caldatra.kirakira.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.model.personal.MyFileModel;

import java.util.List;

public class OfflineAdapter extends ArrayAdapter<MyFileModel> {
    private List<MyFileModel> files;
    /**
     * Starts at 2, which is STATE_IDLE.
     */
    private int state = STATE_IDLE;
    public static final int STATE_COMPLETED = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_IDLE = 2;

    public OfflineAdapter(Context context, int resource, List<MyFileModel> objects) {
        super(context, resource, objects);
        this.files = objects;
    }

    public void setState(int state){
        this.state = state;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call, so the icon is always either the layout's own or the
        // completed one set below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_offline,null);
        ImageView imageView = (ImageView) view.findViewById(R.id.personal_img_state);
        if (state == STATE_COMPLETED) {
            imageView.setImageResource(R.mipmap.icon_jindu_wancheng);
        }
        TextView textView = (TextView) view.findViewById(R.id.offline_txt_name);
        textView.setText(files.get(position).getName());
        TextView textView1 = (TextView) view.findViewById(R.id.personal_txt_count);
        // The count is the size of the entry's chapter list, placed after the label and followed
        // by the suffix 话.
        textView1.setText(getContext().getResources().getString(R.string.competdown) + files.get(position).getChapter().size()+"话");
        SpannableStringBuilder style = new SpannableStringBuilder(textView1.getText().toString());
        // Colours from the label's end to the end of the text: with a label of length p, the span
        // covers p to the end, so the number and the suffix are coloured and the label is not.
        style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.button3)), getContext().getResources().getString(R.string.competdown).length(), textView1.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView1.setText(style);
        return view;
    }
}

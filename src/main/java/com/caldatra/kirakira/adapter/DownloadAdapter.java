/*
 * Lists download tasks, showing each task's name, a state icon, and either a completion label or a
 * colored progress count. A tap routed to toggleTask pauses or resumes the task and redraws the
 * list.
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
import com.caldatra.kirakira.service.DownloadTask;

import java.util.List;

/**
 * 正在下载列表
 */
public class DownloadAdapter extends ArrayAdapter<DownloadTask> {

    private List<DownloadTask> downloadTasks;

    public DownloadAdapter(Context context, int resource, List<DownloadTask> objects) {
        super(context, resource, objects);
        this.downloadTasks = objects;
    }

    /**
     * Chooses pause or resume from isDownloading alone, then invalidates the list so every row is
     * rebuilt with the matching icon.
     */
    public void toggleTask(int position){
        if (downloadTasks.get(position).isDownloading()){
            downloadTasks.get(position).pause();//单击暂停
        }else{
            downloadTasks.get(position).resume();//重新下载
        }
        notifyDataSetInvalidated();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and ignores convertView, so the icon and styled text
        // never carry over from another task's row.
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_offline, null);

        ImageView state = (ImageView) convertView.findViewById(R.id.personal_img_state);
        if (downloadTasks.get(position).isDownloading()){
            state.setImageResource(R.mipmap.icon_jindu_jixu);
        }else {
            state.setImageResource(R.mipmap.icon_jindu_zanting);
        }

        TextView             name = (TextView) convertView.findViewById(R.id.offline_txt_name);
        name.setText(downloadTasks.get(position).getName());

        TextView      load = (TextView) convertView.findViewById(R.id.personal_txt_count);
        // A state of -1 replaces whichever icon was set above with the completion icon, and the
        // label drops the count.
        if (downloadTasks.get(position).getState() == -1) {
            state.setImageResource(R.mipmap.icon_jindu_wancheng);
            load.setText(getContext().getResources().getString(R.string.downloadcompletion));
        } else {
            load.setText(getContext().getResources().getString(R.string.loading) + downloadTasks.get(position).getProgress());
            SpannableStringBuilder loadSpan = new SpannableStringBuilder(load.getText().toString());
            // The color span starts at the length of the competdown string and runs to the end of
            // the text. With a 4-character prefix before "3/10", it colors positions 4 to 8, which
            // is the count alone.
            loadSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.button3)),
                    getContext().getResources().getString(R.string.competdown).length(),
                    load.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            load.setText(loadSpan);
        }
        return convertView;
    }

}

package com.caldatra.kirakira.activity.personal;

import android.view.View;

import com.caldatra.kirakira.cache.FileDeleteTask;
import com.caldatra.kirakira.cache.FileUtil;
import com.caldatra.kirakira.model.personal.MyFileModel;

import b.a.a.b_2;

class DeleteConfirmListener implements View.OnClickListener {

    final PersonalOffLineActivity activity;

    final int position;

    final b_2 dialog;

    DeleteConfirmListener(final PersonalOffLineActivity context, final int pos, final b_2 dlg) {

        activity = context;

        position = pos;

        dialog = dlg;

    }

    @Override
    public void onClick(final View v) {
        activity.deleteChapter(position);
        new FileDeleteTask().execute(new String[]{FileUtil.getDiskCachePath() + "/" + ((MyFileModel) activity.fileModels.get(position)).getName()});
        activity.fileModels.remove(position);
        activity.offLineAdapter.notifyDataSetInvalidated();
        dialog.b();
    }
}

/*
 * Positive-button listener for the offline delete confirmation dialog. It holds the activity, the
 * list position chosen by the long press, and the dialog it closes when done.
 */
package com.caldatra.kirakira.activity.personal;

import android.view.View;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.cache.FileDeleteTask;
import com.caldatra.kirakira.cache.FileUtil;

import me.drakeet.materialdialog.MaterialDialog;

class DeleteConfirmListener implements View.OnClickListener {

    final PersonalOffLineActivity activity;

    final int position;

    final MaterialDialog dialog;

    DeleteConfirmListener(final PersonalOffLineActivity context, final int pos, final MaterialDialog dlg) {

        activity = context;

        position = pos;

        dialog = dlg;

    }

    @Override
    public void onClick(final View v) {
        // Chapter rows are removed from the database first. The folder path is then built from
        // fileModels before the entry is removed, because removing first would shift position onto
        // the next comic. The empty-state view reappears once the last entry is gone.
        activity.deleteChapter(position);
        new FileDeleteTask().execute(new String[]{FileUtil.getCacheDirectoryPath() + "/" + activity.fileModels.get(position).getName()});
        activity.fileModels.remove(position);
        if (activity.fileModels.size() == 0) {
            activity.findViewById(R.id.personal_offline_include).setVisibility(View.VISIBLE);
        }
        activity.offLineAdapter.notifyDataSetInvalidated();
        dialog.dismiss();
    }
}

/*
 * Removes one download task from the activity's task list when clicked, then refreshes the list
 * view, the task count and the dialog.
 */
package com.caldatra.kirakira.activity.personal;

import android.view.View;

class TaskRemoveClickListener implements View.OnClickListener {
	final PersonalTaskActivity activity;
	final int position;

	TaskRemoveClickListener(PersonalTaskActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		activity.loadComicList.get(position).cancel();
		activity.loadComicList.get(position).release();
		// Cancel and release go first because they reach the task through this index, which points
		// elsewhere once the entry is removed.
		activity.loadComicList.remove(position);
		activity.taskAdapter.notifyDataSetInvalidated();
		activity.countTask();
		activity.dialogDismiss();
	}
}

/*
 * Wires the task screen to the download service: on connection it keeps the binder, takes the
 * binder's task list as the activity's list, builds the adapter, then registers the broadcast
 * receiver.
 */
package com.caldatra.kirakira.activity.personal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldatra.kirakira.service.DownLoadComicService;

class TaskServiceConnection implements ServiceConnection {
	final PersonalTaskActivity activity;

	TaskServiceConnection(PersonalTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.myBinder = (DownLoadComicService.DownloadBinder) service;
		activity.loadComicList = activity.myBinder.getTasks();
		activity.initAdapter();
		// Registration happens only here, so no broadcast reaches the receiver before the task
		// list and adapter have been set.
		activity.registerReceiver(activity.receiver, activity.intentFilter);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}

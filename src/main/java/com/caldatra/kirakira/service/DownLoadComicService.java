/*
 * A service that both starts and binds, and collects DownloadTask objects. Each start intent
 * carries a "bundle" extra with a serializable "data" list and a "name". A task is built from
 * these with the service and its index, then appended to tasks. Bound clients read the same list
 * through DownloadBinder.getTasks.
 */
package com.caldatra.kirakira.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class DownLoadComicService extends Service {
    private DownloadBinder binder = new DownloadBinder();
    private Bundle extras;
    private List<DownloadTask> tasks;

    public DownLoadComicService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tasks = new ArrayList<>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is skipped, so no task is created for it.
        if(intent != null) {
            extras = intent.getBundleExtra("bundle");
            // The index passed is the current size, which becomes the task's position in tasks.
            DownloadTask task = new DownloadTask((List) extras.getSerializable("data"), extras.getString("name"), this, tasks.size());
            tasks.add(task);
        }
        // The start mode is whatever the base Service returns.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public class DownloadBinder extends Binder{
        public List<DownloadTask> getTasks(){
            return tasks;
        }
    }
}

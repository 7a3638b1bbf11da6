/*
 * Shows comic download tasks from DownLoadComicService. onCreate binds the service through
 * TaskServiceConnection, which receives this activity. initAdapter and countTask both read
 * loadComicList, and nothing in this class assigns it, so it must be set before either runs.
 * TaskReceiver redraws the list when a broadcast with the NOTIFY action arrives. A tap toggles a
 * task through the adapter, and a long press asks for confirmation before TaskRemoveClickListener
 * acts on that position.
 */
package com.caldatra.kirakira.activity.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.activity.BaseActivity;
import com.caldatra.kirakira.adapter.DownloadAdapter;
import com.caldatra.kirakira.service.DownLoadComicService;
import com.caldatra.kirakira.service.DownloadTask;

import java.util.List;

public class PersonalTaskActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private ImageView imgLeft;
    private TextView txtCenter;
    private RelativeLayout relaTop;
    private ListView listView;
    List<DownloadTask> loadComicList;
    DownloadAdapter taskAdapter;
    /**
     * Once TaskReceiver is registered with this filter, only broadcasts with exactly this action
     * reach it.
     */
    IntentFilter intentFilter = new IntentFilter("com.caldatra.KiraKira.action.NOTIFY");
    TaskReceiver receiver;
    DownLoadComicService.DownloadBinder myBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_task);
        receiver = new TaskReceiver();
        initView();
        bindDownLoadService();
    }

    private void initView() {
        imgLeft = (ImageView) findViewById(R.id.include_img_left);
        txtCenter = (TextView) findViewById(R.id.include_txt_center);
        txtCenter.setText(getResources().getString(R.string.download));
        imgLeft.setImageResource(R.mipmap.icon_back);
        relaTop = (RelativeLayout) findViewById(R.id.include_rela_top);
        relaTop.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.personal_task_list);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    final void initAdapter() {
        // The empty-state include is hidden only when tasks exist; countTask makes it visible
        // again.
        if (loadComicList.size() > 0) {
            findViewById(R.id.personal_task_include).setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.collection_btn_comic).setVisibility(View.INVISIBLE);
        taskAdapter = new DownloadAdapter(this, R.layout.adapter_offline, loadComicList);
        listView.setAdapter(taskAdapter);
    }

    /**
     * Shows the empty-state view once the last task is gone. It never hides the view; initAdapter
     * does that.
     */
    final void countTask() {
        if (loadComicList.size() == 0) {
            findViewById(R.id.personal_task_include).setVisibility(View.VISIBLE);
        }
    }

    public class TaskReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only redraws rows from the adapter's current data, so taskAdapter must already exist
            // when a broadcast arrives.
            taskAdapter.notifyDataSetChanged();
        }
    }

    private void bindDownLoadService() {
        Intent intent = new Intent(this, DownLoadComicService.class);
        // BIND_AUTO_CREATE creates the service if it is not running and keeps it alive while this
        // activity stays bound.
        bindService(intent, taskService, BIND_AUTO_CREATE);
    }

    /**
     * Field initializers run before onCreate, so taskService already exists when
     * bindDownLoadService passes it to bindService.
     */
    private ServiceConnection taskService = new TaskServiceConnection(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver must be registered whenever taskAdapter is set, because unregistering a
        // receiver that was never registered throws IllegalArgumentException. Unbinding happens in
        // every case.
        if (taskAdapter != null) {
            unregisterReceiver(receiver);
        }
        unbindService(taskService);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position goes straight to the adapter, so list and adapter positions must
        // match.
        taskAdapter.toggleTask(position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The inherited dialog helper gets the stop-thread message and a listener bound to the
        // long-pressed position. Returning true consumes the long press.
        initMaterialDialog(this,getResources().getString(R.string.stop_thread),new TaskRemoveClickListener(this,position));
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.include_rela_top:
                super.onBackPressed();
                break;
        }
    }
}

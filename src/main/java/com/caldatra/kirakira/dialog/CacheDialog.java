/*
 * Popup that lists the entries in the comic cache folder and lets the user select and delete them.
 * The constructor binds the click listeners, fills cacheNames from the folder and builds the
 * adapter over it. Rows and cacheNames share positions, so a checked index maps straight to a
 * folder name. Deleting removes each checked entry recursively and then reloads the list from
 * disk.
 */
package com.caldatra.kirakira.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.adapter.CacheListAdapter;
import com.caldatra.kirakira.cache.FileUtil;
import com.caldatra.kirakira.context.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CacheDialog extends PopupWindow implements View.OnClickListener,
		AdapterView.OnItemClickListener{

		private Context context;
		private View contentView;
		private ListView listView;
		private LinearLayout groupLayout, selectLayout, clearLayout;
		private CacheListAdapter adapter;
		/**
		 * Entry names in listFiles order; index i is adapter row i.
		 */
		private List<String> cacheNames = new ArrayList<>();

		public CacheDialog(Context context, int width, int height) {
			super(context);
			this.context = context;
			contentView = LayoutInflater.from(context).inflate(R.layout.activity_clear_cache_dialog, null);
			bindViews();
			// bindViews has to run first, because loadCacheList sets the adapter on listView.
			loadCacheList(context);
			setContentView(contentView);
			setWidth(width);
			setHeight(height);
			setFocusable(true);
			setAnimationStyle(R.style.PopupCacheSetAnimation);
			setBackgroundDrawable(new ColorDrawable(0xb0000000));
		}


	/**
	 * Rebuilds cacheNames from disk. When listFiles returns null, for example because the folder
	 * is missing, no new adapter is set, but cacheNames has already been cleared.
	 */
	private void loadCacheList(Context context){
		cacheNames.clear();
		File contentFile = getComicCacheFile("");
		File[] files = contentFile.listFiles();
		if (files != null) {
			for (File f : files) {
				cacheNames.add(f.getName());
			}
			adapter = new CacheListAdapter(context, R.layout.adapter_dialog_cache, cacheNames);
			listView.setAdapter(adapter);
		}
	}
		private void bindViews(){
			listView = (ListView) contentView.findViewById(R.id.dialog_cache_list);
			listView.setOnItemClickListener(this);
			groupLayout = (LinearLayout) contentView.findViewById(R.id.dialog_cache_lin_group);
			groupLayout.setOnClickListener(this);
			selectLayout = (LinearLayout) contentView.findViewById(R.id.dialog_cache_lin_select);
			selectLayout.setOnClickListener(this);
			clearLayout = (LinearLayout) contentView.findViewById(R.id.dialog_cache_lin_clear);
			clearLayout.setOnClickListener(this);
		}

	/**
	 * Uses the external cache dir when storage is mounted or not removable, and the internal one
	 * otherwise, then appends the comic folder. An empty uniqueName gives the folder itself, while
	 * "abc" resolves to <cache>/comic/abc.
	 */
	public File getComicCacheFile(String uniqueName) {
		String cachePath;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			cachePath = MyApplication.getInstance().getExternalCacheDir().getPath();
		} else {
			cachePath = MyApplication.getInstance().getCacheDir().getPath();
		}
		if(uniqueName.length() > 0) {
			return new File(cachePath + File.separator + "/comic/" + uniqueName);
		} else {
			return new File(cachePath + File.separator + "/comic");
		}
	}
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.dialog_cache_lin_group:
					this.dismiss();
					break;
				case R.id.dialog_cache_lin_select:
					// Select-all only runs when names exist, because with an empty folder the
					// adapter may never have been created.
					if(cacheNames.size() > 0){
						adapter.selectAll();
					}
					break;
				case R.id.dialog_cache_lin_clear:
					// A null adapter, meaning nothing was ever listed, counts as no selection and
					// shows a toast.
					int length = adapter == null ? 0 : adapter.getCheckedIndices().size();
					if(length <= 0){
						Toast.makeText(context, context.getResources().getString(R.string.not_check), Toast.LENGTH_SHORT).show();
					} else {
						for(int i=0; i<length; i++){
							// Each checked index is a row position, looked up in cacheNames to
							// find the entry to delete.
							String title = cacheNames.get(Integer.valueOf(adapter.getCheckedIndices().get(i)));
							File path = getComicCacheFile(title);
							FileUtil.deleteRecursively(path);
						}
						// Reloading drops the deleted entries from the list.
						loadCacheList(context);
					}
					break;
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			adapter.toggleSelection(position);
		}
	}

/*
 * Process-wide singleton that holds one GlobalDialog, created on the first show and reused
 * afterwards, so every caller shows and dismisses the same dialog. getInstance is synchronized so
 * two threads cannot create separate instances.
 */
package com.caldatra.kirakira.cache;

import android.support.v4.app.FragmentManager;

import com.caldatra.kirakira.dialog.GlobalDialog;

public class LoadingDialog {
	private GlobalDialog dialog;
	private static LoadingDialog instance;
	
	private LoadingDialog() {
		
	}
	
	public static synchronized LoadingDialog getInstance() {
		if (instance == null) {
			instance = new LoadingDialog();
		}
		return instance;
	}
	
	public void show(FragmentManager fm,String tag){
		if (dialog == null) {
			dialog = new GlobalDialog();
		}
		if (!dialog.isAdded()) {
			dialog.show(fm, tag);
		}
	}
	
	public void dismissDialog(){
		if (dialog == null) {
			dialog = new GlobalDialog();
		}
		dialog.dismiss();
	}
}

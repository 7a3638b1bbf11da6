/*
 * Bottom popup with three choices: cache the next episode, cache the next five, or cancel. Each
 * choice is forwarded to a NextEpisodeListener. When Wi-Fi is not connected, either cache choice
 * first shows a confirmation dialog and reaches the listener only if the user confirms. Cancel is
 * forwarded at once. Call setListener before the popup is shown, because the click paths call the
 * listener without a null check.
 */
package com.caldatra.kirakira.dialog;

import me.drakeet.materialdialog.MaterialDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.cache.NetworkUtil;

public class NextEpisodePopup extends PopupWindow implements View.OnClickListener{
	private Context context;
	private View contentView;
	private TextView nextView, nextFiveView, cancelView;
	/**
	 * Receiver of the three choices. It is package-private and set through setListener.
	 */
	NextEpisodeListener listener;

	public void setListener(NextEpisodeListener listener){
		this.listener = listener;
	}
	public NextEpisodePopup(Context context){
		super(context);
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.adapter_popupwindow, null);
		bindViews();
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.PopupComicSetAnimation);
		setBackgroundDrawable(new BitmapDrawable());
	}
	/**
	 * One callback for each popup row: cache next, cache next five, cancel.
	 */
	public interface NextEpisodeListener{
		void onCacheNext();
		void onNextFive();
		void onCancel();
	}
	private void bindViews(){
		nextView = (TextView) contentView.findViewById(R.id.popup_txt_next);
		nextView.setOnClickListener(this);

		nextFiveView = (TextView) contentView.findViewById(R.id.popup_txt_next_five);
		nextFiveView.setOnClickListener(this);

		cancelView = (TextView) contentView.findViewById(R.id.popup_txt_cancel);
		cancelView.setOnClickListener(this);
	}
	/**
	 * A choice of 0 means the single next episode, and any other value means the next five. The
	 * listener runs only on the positive button, and both buttons close the dialog.
	 */
	private void showNetWarning(final int choice){
		final MaterialDialog dialog = new MaterialDialog(context);
		dialog.setTitle(context.getResources().getString(R.string.warning));
		dialog.setMessage(context.getResources().getString(R.string.net_3g_waring));
		dialog.setPositiveButton(context.getResources().getString(R.string.sure), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(choice == 0)
				listener.onCacheNext();
				else
				listener.onNextFive();
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton(context.getResources().getString(R.string.cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.popup_txt_next:
				// Off Wi-Fi the choice goes through the warning with code 0. On Wi-Fi the listener
				// is called directly.
				if(!NetworkUtil.isWifiConnected(context)){
					showNetWarning(0);
				} else {
					listener.onCacheNext();
				}
				break;
			case R.id.popup_txt_next_five:
				if(!NetworkUtil.isWifiConnected(context)){
					showNetWarning(1);
				} else {
					listener.onNextFive();
				}
				break;
			case R.id.popup_txt_cancel:
				listener.onCancel();
				break;
		}
	}
}

/*
 * Dialog with a seek bar that sets the brightness of the hosting activity's window while the bar
 * moves.
 */
package com.caldatra.kirakira.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.caldatra.kirakira.R;

public class LightDialog extends DialogFragment implements SeekBar.OnSeekBarChangeListener {
	private View view;
	private SeekBar seekBar;
	private Window window;
	private WindowManager.LayoutParams lp;
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		view = getActivity().getLayoutInflater().inflate(R.layout.dialog_light, null);
		seekBar = (SeekBar) view.findViewById(R.id.dialog_seek_light);
		seekBar.setOnSeekBarChangeListener(this);

		// Keeps the activity's window and its attributes, so each progress change edits the same
		// LayoutParams and reapplies them.
		window = getActivity().getWindow();
		lp = window.getAttributes();

		Dialog dialog = new Dialog(getActivity(), R.style.dialog);
		dialog.setContentView(view);
		return dialog;
	}


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Divides progress by 100 as a float, so 50 gives 0.5. The attributes must be set on the
		// window again for the change to show.
		lp.screenBrightness = progress * 1.0f / 100;
		window.setAttributes(lp);
	}


	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}


	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}

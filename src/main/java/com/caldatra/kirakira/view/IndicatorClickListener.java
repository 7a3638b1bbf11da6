/*
 * Reports a click on an indicator entry by passing its fixed index to the indicator's listener,
 * which is read at click time and skipped when none is set.
 */
package com.caldatra.kirakira.view;

import android.view.View;

class IndicatorClickListener implements View.OnClickListener {

	final int index;

	final ViewpagerIndicator indicator;

	IndicatorClickListener(ViewpagerIndicator indicator, int index) {
		this.indicator = indicator;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		if (indicator.listener != null) {
			indicator.listener.textViewClick(index);
		}
	}
}

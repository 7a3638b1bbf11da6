/*
 * A ScrollView that reports, on every scroll change, whether its bottom edge has been reached,
 * through an optional OnScrollBottomListener.
 */
package com.caldatra.kirakira.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.caldatra.kirakira.listener.OnScrollBottomListener;

public class ObservableScrollView extends ScrollView {

	private OnScrollBottomListener callback;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollCallback(OnScrollBottomListener callback) {
		this.callback = callback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Example: with height 800, scroll offset t=1200 and scroll range 2000, the sum 2000
		// reaches the range, so the listener gets true.
		if (this.getHeight() + t >= computeVerticalScrollRange()) {

			// With no listener set, scroll changes report nothing.
			if (callback != null) {
				callback.onScrollBottom(true);
			}
		}else{
			if(callback!=null){
				callback.onScrollBottom(false);
			}
		}
	}
}

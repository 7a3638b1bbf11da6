/*
 * The detail screen's chapter grid, which sits in a ViewPager inside the screen's
 * ObservableScrollView. setIsBottom tells it whether that scroll view has reached its bottom: only
 * then does the grid keep a drag for itself, and it gives a downward drag back to the scroll view
 * once its own first row shows.
 */
package com.caldatra.kirakira.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class CustomGridView extends GridView {
    private boolean isBottom;
    private float lastY;

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsBottom(boolean isBottom) {
        this.isBottom = isBottom;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(isBottom);
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() > lastY && !canScrollVertically(-1)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        lastY = ev.getY();
        return super.dispatchTouchEvent(ev);
    }
}

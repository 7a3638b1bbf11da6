/*
 * Arranges children in two equal-width columns, filling each row left then right, from the top
 * down.
 */
package com.caldatra.kirakira.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TwoColumnLayout extends ViewGroup {
    public TwoColumnLayout(Context context) {
        this(context, null);
    }

    public TwoColumnLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoColumnLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The inherited measuring sets this group's size from its specs first, so getMeasuredWidth
        // below is the available width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Re-measures each child at exactly half the group width, e.g. 540 px of 1080, and
            // keeps the height it measured to under the parent's specs.
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() / 2, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));

        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int curWidth, curHeight;
        int curLeft = 0;
        int curTop = 0;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            curWidth = child.getMeasuredWidth();
            curHeight = child.getMeasuredHeight();
            if (i != 0) {
                // even children start a new row, odd ones go to the second column
                if (i % 2 == 0) {
                    // The top of the new row moves down by the height of the child that opens it,
                    // not by the height of the row above.
                    curTop += curHeight;
                    curLeft = 0;
                } else {
                    // Odd children sit one child-width to the right of the even child before them.
                    curLeft += curWidth;
                }
            }

            child.layout(curLeft, curTop, curLeft + curWidth, curTop + curHeight);

        }
    }

}

/*
 * The detail screen's tag layout: places its children left to right and wraps them
 * into a new row when the width is used up, honouring each child's margins.
 */
package com.caldatra.kirakira.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // measureChildren calls measureChild for each child that is not GONE, and the override
        // below routes that through measureChildWithMargins, so a child's margins shrink the space
        // it may take.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The same walk as onLayout, without placing anything; layoutRows starts below the top
        // padding and ends at the last row's bottom, so only the bottom padding is added here.
        int height = layoutRows(width, false) + getPaddingBottom();
        // The width is the spec's size as it stands; resolveSize uses the rows' height for an
        // unspecified spec, caps it under at-most and gives way to an exact one.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        measureChildWithMargins(child, parentWidthMeasureSpec, 0, parentHeightMeasureSpec, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width is the view's own, so children are placed relative to this layout, starting
        // inside its padding.
        layoutRows(r - l, true);
    }

    /** Walks the children row by row, laying them out if asked, and returns the bottom of the last row. */
    private int layoutRows(int width, boolean layout) {
        int right = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
            // Wraps when the child would cross the right padding. With right 300, x 250 and a
            // child 80 wide, 330 > 300 starts a new row. The x > padding test keeps a child wider
            // than the row alone on its own row, so that it does not wrap again and again.
            if (x + childWidth > right && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x + lp.leftMargin, y + lp.topMargin,
                        x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            }
            x += childWidth;
            // The row grows to its tallest child, counting that child's vertical margins; every
            // child sits at the row's top.
            rowHeight = Math.max(rowHeight, lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin);
        }
        return y + rowHeight;
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Guarantees the MarginLayoutParams cast in layoutRows; any other params are converted by
        // generateLayoutParams(LayoutParams).
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}

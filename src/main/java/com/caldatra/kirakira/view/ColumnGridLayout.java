/*
 * Lays out the views supplied by a GridAdapter as a grid with a fixed number of equal-width
 * columns, read from the gridColumns XML attribute. setGridAdapter creates the children, onMeasure
 * gives each one its column width, and onLayout places them row by row from the top left.
 */
package com.caldatra.kirakira.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ColumnGridLayout extends ViewGroup{
    private GridAdapter adapter;
    private int columns;

    public ColumnGridLayout(Context context) {
        this(context, null);
    }

    public ColumnGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs, com.caldatra.kirakira.R.styleable.customGrid);
        // Defaults to one column when the attribute is absent; the value must be positive, since
        // onMeasure divides the width by it.
        columns = a.getInteger(com.caldatra.kirakira.R.styleable.customGrid_gridColumns, 1);
        a.recycle();
    }


    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child gets exactly the parent width divided by columns, e.g. 1080 px over 3
        // columns gives 360 px each; child heights are left unconstrained.
        int widthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) / columns, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(40, MeasureSpec.UNSPECIFIED);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(widthSpec, heightSpec);
        }
        // The inherited measuring sizes this group from its own specs only, not from the rows of
        // children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        getMeasuredWidth();
        final int count = getChildCount();
        int curWidth, curHeight, curLeft, curTop;
        curLeft = 0;
        curTop = 0;
        for (int i = 0; i<count; i++) {
            final View child = getChildAt(i);
            curWidth = child.getMeasuredWidth();
            curHeight = child.getMeasuredHeight();
            // Indices 0, columns, 2*columns and so on start a new row: with 3 columns, child 3
            // goes back to the left edge and moves down by its own measured height.
            if(i != 0 && i % columns == 0){
                curTop += curHeight;
                curLeft = 0;

            }

            child.layout(curLeft, curTop, curLeft + curWidth, curTop + curHeight);
            curLeft += curWidth;
        }
    }

    /**
     * Drops all current children and adds one view per adapter position, in order; adapter must
     * not be null.
     */
    public void setGridAdapter(GridAdapter adapter){
        this.adapter = adapter;
        removeAllViews();
        int count = adapter.getCount();
        for(int i = 0; i < count; i++){
            addView(adapter.getView(i));
        }

    }

    public interface GridAdapter {
        public View getView(int pos);
        public int getCount();
    }
}

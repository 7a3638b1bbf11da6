/*
 * Lays children out as a grid with a fixed column count and spacing, both read from XML
 * attributes. Children come from a GridAdapter, one view per adapter index, in order. onMeasure
 * asks for 160 px of height per row. onLayout splits the view's actual size into equal cells,
 * re-measures each child to exactly its cell and places it with spacing added between columns and
 * rows. setOnItemClickListener attaches listeners only once an adapter is set, so it must be
 * called after setGridAdapter.
 */
package com.caldatra.kirakira.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.caldatra.kirakira.R;

public class GridLayoutView extends LinearLayout {

	private final String tag = "MyGridLayout";

	// 横向、纵向间隔
	int spacing = 2;
	// 列数
	int columns = 2;

	// 可滚动的坐标
	private int scrollX = 0;
	private int scrollY = 0;
	int childCount = 0;
	GridAdapter adapter;
	/**  
	 *  
	 * --------------构造函数区-----------------------   
	 */
	public GridLayoutView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GridLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.MyGridLayout);
			// Both attributes fall back to 2 when absent from the layout.
			columns = a.getInteger(R.styleable.MyGridLayout_gridColumns, 2);
			spacing = a.getInteger(R.styleable.MyGridLayout_gridSpacing, 2);
			a.recycle();
		}
	}

	public GridLayoutView(Context context) {
		this(context, null);
	}

	/**  
	 *  
	 * --------------布局需要的方法-------------------   
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		childCount = getChildCount();
		// Rounds up, so 5 children in 2 columns need 3 rows.
		int rows = (childCount % columns == 0) ? childCount / columns
				: childCount / columns + 1;
		// The wanted height is 160 px per row, e.g. 480 for 3 rows, before the parent's spec
		// limits it.
		int height = measureSize(160 * rows, heightMeasureSpec);
		setMeasuredDimension(widthMeasureSpec, height);
	}

	/**
	 * Resolves a wanted size against a measure spec: EXACTLY gives the spec size, AT_MOST the
	 * smaller of the two (480 against 400 gives 400), and UNSPECIFIED the wanted size.
	 */
	protected int measureSize(int defaultSize, int measureSpec) {
		int result = defaultSize;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			// The child can be as large as it wants up to the specified size
			result = Math.min(defaultSize, specSize);
		} else {
			// The parent has not imposed any constraint on the child.
			result = defaultSize;
		}
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 动态限制布局内部
		childCount = this.getChildCount();
		// Returning here on an empty grid also keeps the row count below from being computed with
		// no children.
		if (childCount == 0) {
			return;
		}
		int columns = this.columns;
		int rows = (childCount % columns == 0) ? childCount / columns
				: childCount / columns + 1;

		// Cells share the real size evenly, e.g. a 1000 px wide grid with 2 columns and 3 children
		// gets 500 px cells in 2 rows of half the height each.
		int width = this.getWidth() / columns;
		int height = this.getHeight() / rows;

		int left = 0;
		// The first row starts one spacing down, and each following row adds another spacing after
		// the previous cell height.
		int top = spacing;
		int child = 0;
		for (int i = 0; i < rows; i++) {
			left = 0;
			for (int j = 0; j < columns; j++) {
				child = i * columns + j;
				View childView = this.getChildAt(child);

				// The last row may be partly filled, so layout stops at the first missing child.
				if (childView == null) {
					return;
				}
				// Equivalent to j * (width + spacing): the second column starts at 500 + 2 = 502
				// with the defaults above.
				left = j * width + (spacing * j);
				// Children are re-measured only when their size differs from the cell, avoiding a
				// measure pass when it already matches.
				if (width != childView.getMeasuredWidth()
						|| height != childView.getMeasuredHeight()) {
					childView.measure(MeasureSpec.makeMeasureSpec(width,
							MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(height,
									MeasureSpec.EXACTLY));
				}
				childView.layout(left, top, left + width, top + height);
			}
			top += spacing + height;
		}
	}

	/**  
	 *  
	 * --------------供外部使用的方法-------------------   
	 */
	public void setGridAdapter(GridAdapter adapter) {
		this.adapter = adapter;
		// Each adapter view is appended in order, so on an empty grid child index i matches
		// adapter position i, which setOnItemClickListener relies on.
		int size = adapter.getCount();
		for (int i = 0; i < size; i++) {
			View childView = adapter.getView(i);
			addView(childView);
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		// Without an adapter nothing is wired. Each call replaces every child's click listener
		// with a new one bound to the given listener.
		if (adapter != null)
			for (int i = 0; i < adapter.getCount(); i++) {
				this.getChildAt(i).setOnClickListener(
						new GridItemClickListener(this,listener,i));
			}
	}

	public static interface GridAdapter {
		public View getView(int index);

		public int getCount();
	}

	public static interface OnItemClickListener {
		public void onItemClick(View v, int position);
	}

}

/*
 * An abstract support-library PagerAdapter whose getPageSize returns the page width fraction from
 * getPageWidth.
 */
package com.caldatra.kirakira.view;

public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {

	@Override
	public float getPageWidth(int position) {
		return super.getPageWidth(position);
	}
	
	/*
	 * 获取一个PaperAdapter的比例
	 */

	public float getPageSize(int position) {

		return getPageWidth(position);
	}
	
}

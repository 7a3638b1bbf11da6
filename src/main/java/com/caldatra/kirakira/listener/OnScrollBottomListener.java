/*
 * Callback that reports whether a scrolled view has reached its bottom.
 */
package com.caldatra.kirakira.listener;

/**
 * 滚动到底部监听
 */
public interface OnScrollBottomListener {
    void onScrollBottom(boolean isBottom);
}

/*
 * A RecyclerViewLayout that stops intercepting move events once the finger is 100 pixels or more
 * horizontally from where it went down. Those moves are left to child views.
 */
package com.caldatra.kirakira.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.katelee.widget.RecyclerViewLayout;

public class MyRecyclerView extends RecyclerViewLayout{

	public MyRecyclerView(Context context) {
		super(context);
	}

	public MyRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * X of the last ACTION_DOWN; ACTION_UP resets it to 0.
	 */
	int mDownX = 0;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = false;
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			mDownX = Math.abs((int) ev.getX());
			intercepted = super.onInterceptTouchEvent(ev);
			break;
		case MotionEvent.ACTION_UP:
			mDownX = 0;
			intercepted = super.onInterceptTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// 横向移动较大时不拦截，交给子view处理
			if(Math.abs(mDownX - Math.abs((int)ev.getX())) < 100){
				intercepted = super.onInterceptTouchEvent(ev);
			}
			break;
		default:
				intercepted = super.onInterceptTouchEvent(ev);
				break;
		}
		return intercepted;
	}

	
}

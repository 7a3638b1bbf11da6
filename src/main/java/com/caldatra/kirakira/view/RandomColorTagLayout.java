/*
 * Shows search keywords as tappable text tags stacked in a vertical column, each at a random
 * horizontal offset and in one of four random colors. setData builds one TextView per keyword,
 * onFinishInflate attaches the click listener and the colors, onMeasure fixes each tag's height at
 * a seventh of the layout, and onLayout stacks the tags. A tap passes the tag's text to the
 * OnSearchListener.
 */
package com.caldatra.kirakira.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.listener.OnSearchListener;

import java.util.List;

public class RandomColorTagLayout extends LinearLayout implements View.OnClickListener{
    private List<String> keywords;
    private OnSearchListener searchListener;
    public RandomColorTagLayout(Context context) {
        this(context, null);
    }

    public RandomColorTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RandomColorTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setOnKiraSearchClick(OnSearchListener listener){
        this.searchListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout is measured first, so getMeasuredHeight below returns its own height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = getChildCount();
        for(int i = 0; i< count; i++){
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Each tag gets exactly a seventh of the layout height, e.g. 700 px gives 100 px rows,
            // and at most the width it measured to on its own.
            int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight()/7, MeasureSpec.EXACTLY);
            int widthSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.AT_MOST);
            child.measure(widthSpec, heightSpec);
        }
    }

    public void setData(List<String> data){
        keywords = data;
        // Replaces all tags; data must not be null.
        removeAllViews();
        for(int i = 0;  i< keywords.size(); i++) {

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            TextView tag = new TextView(getContext());
            tag.setText(keywords.get(i));
            tag.setTextSize(18);
            tag.setGravity(Gravity.CENTER);
            addView(tag, lp);
        }
        // onFinishInflate is called again here so that the new tags also get the click listener
        // and random colors.
        this.onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs for children declared in XML after inflation and again for the tags from setData;
        // only TextView children are wired.
        final int count = getChildCount();
        for(int i = 0; i< count; i++){

            View child = getChildAt(i);
            if(child instanceof TextView){
                child.setOnClickListener(this);
                // Math.random() * 4 truncates to 0, 1, 2 or 3, so one of the four color cases
                // always runs and default is never reached.
                int style = (int)(Math.random() * 4);
                switch ( style ){
                    default:
                        break;
                    case 0:
                        ((TextView)child).setTextColor(getResources().getColor(R.color.button1));
                        break;
                    case 1:
                        ((TextView)child).setTextColor(getResources().getColor(R.color.button2));
                        break;
                    case 2:
                        ((TextView)child).setTextColor( getResources().getColor(R.color.button3));
                        break;
                    case 3:
                        ((TextView)child).setTextColor(getResources().getColor(R.color.button4));
                        break;
                }

            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        t = 0;

        int curLeft = 0;
        int layoutWidth = getMeasuredWidth();

        // one tag per row, each at a random horizontal offset
        for(int i = 0; i< count; i++){
            final View child = getChildAt(i);
            int height = child.getMeasuredHeight() ;

            int width = child.getMeasuredWidth();

            // Random left edge in [0, layoutWidth - width): with a 1000 px layout and a 300 px
            // tag, the tag starts anywhere before x = 700, and it moves to a new offset on every
            // layout pass.
            curLeft = (int)(Math.random() * (layoutWidth - (width)));
            child.layout(curLeft, t, curLeft + width, t + height);
            t += height;

        }
    }

    @Override
    public void onClick(View v) {
        if(searchListener != null){
            // Only TextView children get this listener, so the cast holds.
            String name = ((TextView)v).getText().toString();
            searchListener.onSearchString(name);
        }
    }
}

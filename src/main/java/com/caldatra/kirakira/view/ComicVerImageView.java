/*
 * A page of the reader's scroll mode (adapter_comic_ver): an ImageView that reports
 * a tap to the reader with the page's position.
 */
package com.caldatra.kirakira.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ComicVerImageView extends ImageView implements View.OnClickListener {
    private ZoomFileImageView2.ImageClickListener listener;
    private int position;

    public ComicVerImageView(Context context) {
        super(context);
    }

    public ComicVerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageClickListener(ZoomFileImageView2.ImageClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(position);
        }
    }
}

/*
 * Shows a comic section as a title above a vertical list of book rows. init inflates the section
 * layout, appends a RecyclerView to its root with a LinearLayoutManager and a BookAdapter, and
 * adds the result to this LinearLayout. setData sets only the title text.
 */
package com.caldatra.kirakira.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.caldatra.kirakira.R;
import com.caldatra.kirakira.cache.BitmapCache;
import com.caldatra.kirakira.model.comic.ComicSection;
import com.caldatra.kirakira.volley.VolleyControl;

public class ComicSectionView extends LinearLayout {
    private View itemView;
    private TextView titleView;
    private RecyclerView recyclerView;
    private ComicSection section;

    private ImageLoader imageLoader;

    public ComicSectionView(Context context){
        super(context);
        init(context);
    }
    public ComicSectionView(Context context, AttributeSet attributeSet ){
        super(context, attributeSet);
        init(context);
    }
    public ComicSectionView(Context context, AttributeSet attributeSet, int defStyleAttr){
        super(context, attributeSet, defStyleAttr);
        init(context);
    }
    private void init(Context context){
        imageLoader = new ImageLoader(VolleyControl.getInstance(), BitmapCache.getInstance());
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout root must be a ViewGroup, because the RecyclerView is appended to it just
        // after; it is inflated without a parent, so its own layout attributes are dropped.
        itemView  = inflater.inflate(R.layout.comic_recyclerview, null);
        titleView = (TextView)itemView.findViewById(R.id.comic_section_txt_title);
        recyclerView = new RecyclerView(context);
        ((ViewGroup) itemView).addView(recyclerView);
        // LinearLayoutManager defaults to vertical orientation, so the rows stack from top to
        // bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new BookAdapter());
        addView(itemView);
    }
    public void setData(ComicSection section){
        this.section = section;
        // section must not be null; only its title is used here.
        titleView.setText(this.section.getTitle());
    }
    /**
     * Adapter for the section list: it always reports three rows, each created from the book item
     * layout, whatever the section holds.
     */
    class BookAdapter extends RecyclerView.Adapter<BookAdapter.BookViewHolder>{




        @Override
        public void onBindViewHolder(BookViewHolder holder, int position) {
            bindBookHolder(holder, position);
        }

        @Override
        public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createBookHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return 3;
        }

        public BookViewHolder createBookHolder(ViewGroup parent, int viewType){
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // Inflating with the parent but attachToRoot false gives the row the RecyclerView's
            // layout parameters and leaves attaching it to the RecyclerView.
            final BookViewHolder holder = new BookViewHolder(layoutInflater.inflate(R.layout.adapter_book_recycler, parent, false) );
            return holder;
        }

        public void bindBookHolder(BookViewHolder holder, final int position){
        }

        /**
         * Keeps the title TextView of a row, so findViewById runs once, when the row is created.
         */
        class BookViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;

            public BookViewHolder(View itemView) {
                super(itemView);

                titleView = (TextView)itemView.findViewById(R.id.comic_adapter_book_txt);
            }
        }
    }
}

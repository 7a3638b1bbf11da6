/*
 * Expandable list with exactly one group, whose children are the books in FindData's book_list.
 * The group header is a fixed inflated layout. Each child row shows a title, an author line with a
 * coloured name and a cover loaded through Volley. Child rows reuse views, caching their views in
 * a FindExpandableChildHolder tag. Ids are plain indices and hasStableIds is false, so the list
 * does not track items across data changes.
 */
package com.caldatra.kirakira.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.caldatra.kirakira.R;
import com.caldatra.kirakira.cache.BitmapCache;
import com.caldatra.kirakira.model.find.FindData;
import com.caldatra.kirakira.volley.VolleyControl;

public class FindExpandableAdapter extends BaseExpandableListAdapter {

    private FindData findData;
    private ImageLoader imageLoader;
    private Context context;

    public FindExpandableAdapter(Context context, FindData findData) {
        this.findData = findData;
        this.context = context;
        imageLoader = new ImageLoader(VolleyControl.getInstance(), BitmapCache.getInstance());
    }

    @Override
    public int getGroupCount() {
        // Always one group, so the group index is always 0 and every method ignores it.
        return 1;
    }

    @Override
    public int getChildrenCount(int i) {
        // Counts books without checking getData() or the list for null.
        return findData.getData().getBook_list().size();
    }

    @Override
    public Object getGroup(int i) {
        // The whole data object serves as the single group item.
        return findData.getData();
    }

    @Override
    public Object getChild(int i, int i1) {
        return findData.getData().getBook_list().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // The id is the child index, so it changes when items are reordered, which matches
        // hasStableIds returning false.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        // The header is inflated again on every call, and the passed view is not reused.
        View groupView = LayoutInflater.from(context).inflate(R.layout.expand_head,null);
        TextView textView = (TextView) groupView.findViewById(R.id.find_expand_txt_group);
        return groupView;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        FindExpandableChildHolder findExpandableChildHolder;
        // A new row is inflated and tagged with its holder; a recycled row has its holder read
        // back from the tag.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.expand_contentview,null);
            findExpandableChildHolder = new FindExpandableChildHolder();
            findExpandableChildHolder.nameView = (TextView) view.findViewById(R.id.find_expand_txt_name);
            findExpandableChildHolder.authorView = (TextView) view.findViewById(R.id.find_expand_txt_author);
            findExpandableChildHolder.descView = (TextView) view.findViewById(R.id.find_expand_txt_content);
            findExpandableChildHolder.coverView = (NetworkImageView) view.findViewById(R.id.find_expand_img);
            view.setTag(findExpandableChildHolder);
        } else {
            findExpandableChildHolder = (FindExpandableChildHolder) view.getTag();
        }
        // Same label-then-name scheme as the search rows: the span starts at the label's length,
        // so only the author name is coloured.
        String s = context.getResources().getString(R.string.author) + findData.getData().getBook_list().get(i1).getAuthor();
        findExpandableChildHolder.nameView.setText(findData.getData().getBook_list().get(i1).getTitle());
        SpannableStringBuilder style = new SpannableStringBuilder(s);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.button3)),context.getResources().getString(R.string.author).length(),s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        findExpandableChildHolder.authorView.setText(style);
        // Rebinding a recycled row replaces the cover URL it held.
        findExpandableChildHolder.coverView.setImageUrl(findData.getData().getBook_list().get(i1).getCover(),imageLoader);
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Children must be selectable for ExpandableListView to deliver child clicks.
        return true;
    }

    class FindExpandableChildHolder {
        public NetworkImageView coverView;
        public TextView nameView;
        public TextView authorView;
        public TextView descView;
    }
}

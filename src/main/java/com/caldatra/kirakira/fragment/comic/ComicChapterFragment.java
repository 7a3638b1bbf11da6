/*
 * Shows the chapter grid of the comic held by the host DetailBooksActivity and launches reading
 * from it. setData reads the ComicDetail and source id from the host on view creation and again in
 * onReceived. It finds the index of the current source in source_list, shows that source's name
 * and builds a ChapterGridAdapter over the chapter list. Chapter taps and setChapterComic both
 * start ComicActivity through the host's toResultActivity with request code 1, passing the chapter
 * list, source list, sourceIndex and title. The other-source label opens OtherSourceActivity with
 * request code 2, and the sort row reverses the chapter list in place.
 */
package com.caldatra.kirakira.fragment.comic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.activity.OtherSourceActivity;
import com.caldatra.kirakira.activity.comic.ComicActivity;
import com.caldatra.kirakira.activity.comic.DetailBooksActivity;
import com.caldatra.kirakira.adapter.ChapterGridAdapter;
import com.caldatra.kirakira.model.comic.ComicDetail;
import com.caldatra.kirakira.view.CustomGridView;
import com.caldatra.kirakira.view.ItemClickListener;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Collections;

public class ComicChapterFragment extends Fragment implements View.OnClickListener,ItemClickListener {
    private CustomGridView gridView;
    private View mView;
    private ComicDetail comicBookDetails;
    private ChapterGridAdapter chapterAdapter;
    private TextView txtOtherSource,txtSource;
    private LinearLayout linSort;
    private DetailBooksActivity detailBooksActivity;
    /**
     * Index in source_list of the entry whose id matches the host's source id; it stays at its
     * previous value, initially 0, when no entry matches.
     */
    private int mSourceIndex;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_comic_chapter, container, false);
        initView();
        detailBooksActivity = (DetailBooksActivity) getActivity();
        setData(detailBooksActivity.getComicDetail(),detailBooksActivity.getSourceId());
        return mView;
    }

    private void initView() {
        gridView = (CustomGridView) mView.findViewById(R.id.comic_detail_grid_chapter);
        txtOtherSource = (TextView) mView.findViewById(R.id.comic_comic_txt_other_source);
        txtOtherSource.setOnClickListener(this);
        txtSource = (TextView) mView.findViewById(R.id.comic_comic_txt_source);
        linSort = (LinearLayout) mView.findViewById(R.id.comic_comic_lin_sort);
        linSort.setOnClickListener(this);
    }

    /**
     * Does nothing until onCreateView has found the grid.
     */
    public void setDispatch(boolean isBottom){
        if(gridView!=null){
            gridView.setIsBottom(isBottom);
        }
    }

    private void setData(ComicDetail comicBookDetails,int id) {
        // The loop has no break, so if several entries share the id, the last one wins. Example:
        // ids [3, 7, 9] with id 7 give mSourceIndex 1 and a label made of the source string plus
        // entry 1's source name.
        if(comicBookDetails.getData().getSource_list().size()!=0){
            for (int i = 0; i < comicBookDetails.getData().getSource_list().size(); i++) {
                if(comicBookDetails.getData().getSource_list().get(i).getId()== id){
                    mSourceIndex = i;
                    // getResources needs the fragment attached; otherwise a fixed fallback text is
                    // shown.
                    if(isAdded()){
                        txtSource.setText(getResources().getString(R.string.source)+comicBookDetails.getData().getSource_list().get(i).getSource_name());
                    }else {
                        txtSource.setText("来源未知错误");
                    }
                }
            }
        }
        this.comicBookDetails = comicBookDetails;
        // The adapter receives the chapter list object itself, so reversing that list in onClick
        // reorders what the grid shows.
        chapterAdapter = new ChapterGridAdapter(getActivity(), R.layout.adapter_download_grid, this.comicBookDetails.getData().getChapter_list());
        chapterAdapter.setOnTextViewClickListener(this);
        gridView.setAdapter(chapterAdapter);
    }

    public void onReceived(JSONObject result) {
        setData(detailBooksActivity.getComicDetail(), detailBooksActivity.getSourceId());
    }

    /**
     * Does nothing before setData has created the adapter.
     */
    public void setImgLabel(int chapterId) {
        if (chapterAdapter != null) {
            chapterAdapter.setSelectedId(chapterId);
        }
    }

    /**
     * Returns the whole label, including the source prefix or the fallback text.
     */
    public String getSourceName() {
        return txtSource.getText().toString();
    }

    /**
     * Unlike textViewClick, this checks for loaded details and a non-empty chapter list first, and
     * it also passes source_position under "pages".
     */
    public void setChapterComic(int position, int source_position) {
        if (comicBookDetails != null) {
            if(comicBookDetails.getData().getChapter_list().size() != 0){
                Bundle bundle = new Bundle();
                bundle.putInt("index", position);
                bundle.putInt("pages", source_position);
                bundle.putString("name", comicBookDetails.getData().getTitle());
                // The casts require the list implementations returned by ComicDetail to be
                // Serializable.
                bundle.putSerializable("data", (Serializable) comicBookDetails.getData().getChapter_list());
                bundle.putSerializable("source", (Serializable) comicBookDetails.getData().getSource_list());
                bundle.putInt("sourceIndex",mSourceIndex);
                ((DetailBooksActivity) getActivity()).toResultActivity(getActivity(), ComicActivity.class, bundle, 1);
            }
        }
    }

    @Override
    public void textViewClick(int position, View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        bundle.putSerializable("data", (Serializable) comicBookDetails.getData().getChapter_list());
        bundle.putSerializable("source", (Serializable) comicBookDetails.getData().getSource_list());
        bundle.putInt("sourceIndex",mSourceIndex);
        bundle.putString("name", comicBookDetails.getData().getTitle());
        ((DetailBooksActivity) getActivity()).toResultActivity(getActivity(), ComicActivity.class, bundle, 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comic_comic_txt_other_source:
                Bundle bundle = new Bundle();
                bundle.putInt("sourceIndex",mSourceIndex);
                bundle.putSerializable("data",(Serializable) comicBookDetails.getData().getSource_list());
                ((DetailBooksActivity) getActivity()).toResultActivity(getActivity(), OtherSourceActivity.class, bundle, 2);

                break;
            default:
                // Only linSort reaches this branch. After a reversal, later positions index the
                // reversed list, which is also the list sent to ComicActivity, so they stay
                // consistent.
                Collections.reverse(comicBookDetails.getData().getChapter_list());
                chapterAdapter.notifyDataSetChanged();
                break;
        }
    }
}

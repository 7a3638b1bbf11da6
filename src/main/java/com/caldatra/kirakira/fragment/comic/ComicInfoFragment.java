/*
 * Shows the description of the comic held by the host DetailBooksActivity, set on view creation
 * and again whenever onReceived is called. onReceived ignores its JSON argument and re-reads the
 * description from the host.
 */
package com.caldatra.kirakira.fragment.comic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.activity.comic.DetailBooksActivity;

import org.json.JSONObject;

public class ComicInfoFragment extends Fragment {
    private TextView textInfo;
    private View mView;
    private DetailBooksActivity detailBooksActivity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_comic_info, container, false);
        textInfo = (TextView) mView.findViewById(R.id.comic_detail_txt_info);
        detailBooksActivity = (DetailBooksActivity) getActivity();
        setText(detailBooksActivity.getComicDetail().getData().getDescription());
        return mView;
    }


    /**
     * Does nothing if called before onCreateView has found the text view.
     */
    private void setText(String text) {
        if (textInfo != null) {
            textInfo.setText(text);
        }
    }

    public void onReceived(JSONObject result) {
        setText(detailBooksActivity.getComicDetail().getData().getDescription());
    }



}

/*
 * Shows the search tab: a search bar and groups of hot-word tags. The constructor creates the
 * ComicApi. onCreateView binds the views and calls getHot, which requests hot words with
 * hotCallback. The callback rebuilds mData and splits it into two tag groups, with this fragment
 * as their OnSearchListener. Tapping a tag calls onSearchString, which opens SearchComicActivity
 * with that word as "searchkey". Tapping the bar opens the same activity with no key.
 */
package com.caldatra.kirakira.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.activity.comic.SearchComicActivity;
import com.caldatra.kirakira.context.ComicApi;
import com.caldatra.kirakira.listener.OnSearchListener;
import com.caldatra.kirakira.view.KiraSearchGroupView;
import com.caldatra.kirakira.view.RandomColorTagLayout;
import com.caldatra.kirakira.volley.RequestCallback;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment implements View.OnClickListener, OnSearchListener {


    private View mView;
    private RelativeLayout relaSearch; // 跳转到搜索界面
    KiraSearchGroupView searchGroupView; // 热词 view
    private List<List<String>> kiraSearch = new ArrayList<>();
    private int count = 0;

    RequestCallback hotCallback = new RequestCallback() {

        @Override
        protected void requestCallback(JSONObject json) {

            try {
                // Cleared first, so each response replaces the previous word list instead of
                // appending to it.
                mData.clear();
                // The "data" value is read as a string and parsed as a JSON array; if the key is
                // missing or not an array, the JSONException is caught and no tags are added.
                JSONArray jsonArray = new JSONArray(json.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    mData.add(jsonArray.getString(i));
                }

                // 前 7 个热词一组，第 8 到 15 个一组
                int firstEnd = Math.min(7, mData.size());
                // Clamping keeps subList in range for short lists: 10 words give firstEnd 7 and
                // secondEnd 10, so groups hold indices 0-6 and 7-9; 3 words give 3 and 3, so the
                // second group is empty; words past the fifteenth are never shown.
                int secondEnd = Math.min(15, mData.size());
                RandomColorTagLayout randomColorTagLayout = new RandomColorTagLayout(searchGroupView.getContext());
                randomColorTagLayout.setData(mData.subList(0, firstEnd));
                // Registering the fragment routes a tag tap to onSearchString with the tapped
                // word.
                randomColorTagLayout.setOnKiraSearchClick(SearchFragment.this);
                searchGroupView.setData(randomColorTagLayout);
                RandomColorTagLayout randomColorTagLayout1 = new RandomColorTagLayout(searchGroupView.getContext());
                randomColorTagLayout1.setData(mData.subList(firstEnd, secondEnd));
                randomColorTagLayout1.setOnKiraSearchClick(SearchFragment.this);
                searchGroupView.setData(randomColorTagLayout1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    private ComicApi comicApi;

    public SearchFragment() {
        comicApi = new ComicApi();
    }


    /**
     * 获取默认数据
     */
    private void getHot() {
        Bundle bundle = new Bundle();

        bundle.putString("f", "hotWords");

        comicApi.getComicSearch(bundle, hotCallback);
    }


    /**
     * Holds the latest hot-word list; the tag groups are built from subList views of it.
     */
    List<String> mData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_search, container, false);
        searchGroupView = (KiraSearchGroupView) mView.findViewById(R.id.search_kirasearch);
        relaSearch = (RelativeLayout) mView.findViewById(R.id.search_rela);
        relaSearch.setOnClickListener(this);

        getHot();

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SearchFragment"); //统计页面，"SearchFragment"为页面名称，可自定义

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchFragment");
    }

    @Override
    public void onClick(View v) {
        // Only relaSearch registers this listener, so any click here opens the search screen
        // without a preset key.
        startActivity(new Intent(getActivity(), SearchComicActivity.class));
    }

    @Override
    public void onSearchString(String string) {
        Intent intent = new Intent(getActivity(), SearchComicActivity.class);
        intent.putExtra("searchkey", string);
        startActivity(intent);
    }
}

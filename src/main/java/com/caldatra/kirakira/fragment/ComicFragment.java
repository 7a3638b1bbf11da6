/*
 * Home comic screen that loads two lists in sequence into a pull-to-refresh list. getTitleImg
 * shows the spinner and requests f=listAd. That callback fills comicTitles and only then calls
 * getSection. The section callback fills comicSection, creates or refreshes the adapter, stops the
 * spinner and sets AppContext.loaded. A pull-down clears the flag and runs the chain again.
 */
package com.caldatra.kirakira.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.caldatra.kirakira.R;
import com.caldatra.kirakira.adapter.ComicSectionRecycleAdapter;
import com.caldatra.kirakira.cache.BitmapCache;
import com.caldatra.kirakira.cache.JsonParser;
import com.caldatra.kirakira.context.AppContext;
import com.caldatra.kirakira.context.ComicApi;
import com.caldatra.kirakira.model.comic.ComicSection;
import com.caldatra.kirakira.model.comic.ComicTitle;
import com.caldatra.kirakira.view.MyRecyclerView;
import com.caldatra.kirakira.volley.RequestCallback;
import com.caldatra.kirakira.volley.VolleyControl;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComicFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    private View mView, mTitleView;
    MyRecyclerView mRecyclerView;
    /**
     * Filled in place with clear and addAll, because the adapter is built over this same list
     * object. Replacing the list would leave the adapter showing stale data.
     */
    List<ComicSection> comicSection = new ArrayList<>();
    List<ComicTitle> comicTitles = new ArrayList<>();
    ComicSectionRecycleAdapter mComicAdapter;
    private ComicApi comicApi;
    private ImageLoader imageLoader = new ImageLoader(VolleyControl.getInstance(), BitmapCache.getInstance());
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_comic, null);
        mTitleView = LayoutInflater.from(getActivity()).inflate(R.layout.include_comic_title, null);
        comicApi = new ComicApi();
        initRefreshLayout();
        initView();
        // Starts the load chain. initView has to run first, because getTitleImg uses
        // mRecyclerView.
        getTitleImg();
        return mView;
    }
    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onPageStart("ComicFragment");
    }
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("ComicFragment");
    }
    private void initRefreshLayout(){

    }
    private void initView(){
        mRecyclerView = (MyRecyclerView) mView.findViewById(R.id.comic_recycler_content);
        mRecyclerView.setColorSchemeColors(getResources().getColor(R.color.include_title));
        mRecyclerView.setOnRefreshListener(this);
        // 設置支援自定義佈局
        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }

    public void getSection(){
        Bundle bundle = new Bundle();
        // The f parameter selects the server action. Here it is listSection, sent to the same URL
        // as every other call.
        bundle.putString("f", "listSection");
        comicApi.getComicList(bundle, comicSectionCallBack);
    }
    /**
     * First step of the chain. Sections are requested only after the titles have parsed. On a JSON
     * error the spinner is stopped and the chain ends there.
     */
    RequestCallback comicCallBack = new RequestCallback() {
        @Override
        protected void requestCallback(JSONObject response) {
            JSONArray jsonArray = null;
            try {
                jsonArray = response.getJSONArray("data");
                comicTitles.clear();
                comicTitles.addAll(JsonParser.parseList(jsonArray.toString(), List.class, ComicTitle.class));
                getSection();
            } catch (JSONException e) {
                e.printStackTrace();
                mRecyclerView.setRefreshing(false);
            }
        }
    };
    private void getTitleImg() {
        // The spinner shown here is cleared by the section callback, or by a JSON error in either
        // callback.
        mRecyclerView.setRefreshing(true);
        Bundle bundle = new Bundle();
        bundle.putString("f", "listAd");
        comicApi.getComicList(bundle, comicCallBack);
    }
    RequestCallback comicSectionCallBack = new RequestCallback() {
        @Override
        protected void requestCallback(JSONObject response) {
            try {
                comicSection.clear();
                comicSection.addAll(JsonParser.parseList(response.getJSONArray("data").toString(), List.class, ComicSection.class));
                // The first successful load creates the adapter over both lists. Later loads only
                // notify it, since it already holds the same list objects.
                if(mComicAdapter == null) {
                    mComicAdapter = new ComicSectionRecycleAdapter(comicSection, comicTitles, getActivity());
                    mRecyclerView.getRecyclerView().setAdapter(mComicAdapter);
                } else {
                    mComicAdapter.notifyDataSetChanged();
                    mComicAdapter.notifyHeaderViewChanged();
                }
                mRecyclerView.setRefreshing(false);
                // Set only after a full successful load.
                AppContext.loaded = true;
            } catch (JSONException e) {
                e.printStackTrace();
                mRecyclerView.setRefreshing(false);
            }
        }
    };




    @Override
    public void onRefresh() {
        // Clearing the flag first marks the data as stale until the section callback sets it
        // again.
        AppContext.loaded = false;
        getTitleImg();
    }
}

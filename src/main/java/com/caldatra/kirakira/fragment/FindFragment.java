/*
 * Builds the discovery screen: a three-column grid of categories with a header of promoted links.
 * onCreateView shows a loading dialog and sends two ComicApi.getComicRank requests. searchCallback
 * fills the shared searchContent and refreshes the adapter. rankCallback parses FindData and hands
 * it to the adapter as head data. Taps reach onItemClick, which uses the tapped view's class to
 * choose whether position indexes findData's link list or searchContent's data. setSwitchItem then
 * routes link taps by type to a topic, book or category screen.
 */
package com.caldatra.kirakira.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.katelee.widget.RecyclerViewLayout;
import com.caldatra.kirakira.R;
import com.caldatra.kirakira.activity.comic.CategoryDetailActivity;
import com.caldatra.kirakira.activity.comic.DetailBooksActivity;
import com.caldatra.kirakira.activity.comic.TopicInfoActivity;
import com.caldatra.kirakira.adapter.FindRecyclerAdapter;
import com.caldatra.kirakira.adapter.SearchRecyclerAdapter;
import com.caldatra.kirakira.cache.JsonParser;
import com.caldatra.kirakira.cache.LoadingDialog;
import com.caldatra.kirakira.context.ComicApi;
import com.caldatra.kirakira.model.comic.ComicSection;
import com.caldatra.kirakira.model.comic.SearchContent;
import com.caldatra.kirakira.model.find.FindData;
import com.caldatra.kirakira.view.ComicLinkView;
import com.caldatra.kirakira.volley.RequestCallback;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

// 发现页面
public class FindFragment extends Fragment implements View.OnClickListener, SearchRecyclerAdapter.OnRecyclerItemClickListener {

    private View mView;
    private ComicApi comicApi; // 请求 API
    FindRecyclerAdapter findRecyclerAdapter; // recyclerview 适配器
    RecyclerViewLayout searchRecyView;
    private View expandHeadView;                                                     // 头部布局
    FindData findData; // 首页 layout 数据表

    SearchContent searchContent; // 浏览数据表

    LoadingDialog loadingDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_find, container, false);
        comicApi = new ComicApi();
        loadingDialog = LoadingDialog.getInstance();
        // The dialog opens before either request is sent, and only searchCallback closes it, when
        // the category list arrives; the rank response never dismisses it.
        loadingDialog.show(getFragmentManager(),"");
        initView();
        // Both requests are issued before searchContent and findRecyclerAdapter are assigned
        // below, and both callbacks write to those fields, so responses depend on these fields
        // having been set by the time they are delivered.
        initData();
        initRank();
        searchContent = new SearchContent();
        // searchCallback later copies parsed data into this same instance and calls
        // notifyDataSetChanged, rather than assigning a new object to the field.
        findRecyclerAdapter = new FindRecyclerAdapter(getActivity(), searchContent);
        searchRecyView.getRecyclerView().setAdapter(findRecyclerAdapter);
        searchRecyView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only stops the spinner at once; no request is sent again.
                searchRecyView.setRefreshing(false);
            }
        });
        findRecyclerAdapter.setOnRecyclerItemClick(this);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, so each visit is
        // reported as a matched start and end.
        MobclickAgent.onPageStart("FindFragment"); //统计页面，"FindFragment"为页面名称，可自定义

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FindFragment");
    }

    RequestCallback searchCallback = new RequestCallback() {
        @Override
        protected void requestCallback(JSONObject json) {
            try {
                // The dialog is dismissed before parsing, so it closes even when parsing throws
                // and the grid stays empty.
                loadingDialog.dismissDialog();
                SearchContent contents = JsonParser.parse(json.toString(), SearchContent.class);
                // Status and data are copied onto the existing searchContent, the instance the
                // adapter was built with, instead of replacing the field.
                searchContent.setStatus(contents.getStatus());
                searchContent.setData(contents.getData());
                findRecyclerAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    RequestCallback rankCallback = new RequestCallback() {
        @Override
        protected void requestCallback(JSONObject json) {
            try {
                // Kept in a field because onItemClick and the linkType methods read the header
                // link list from it by position.
                findData = JsonParser.parse(json.toString(), FindData.class);
                findRecyclerAdapter.setOnHeadData(findData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private void initRank() {
        Bundle bundle = new Bundle();

        // This "f" value is the only difference from initData; the response is parsed as FindData
        // and becomes the adapter's head data.
        bundle.putString("f", "seeMore");

        comicApi.getComicRank(bundle, rankCallback);
    }

    private void initData() {
        Bundle bundle = new Bundle();
        bundle.putString("f", "listCategory");
        comicApi.getComicRank(bundle, searchCallback);
    }

    private void initView() {
        expandHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_find, null);

        searchRecyView = (RecyclerViewLayout) mView.findViewById(R.id.search_recycler);
        searchRecyView.getRecyclerView().setLayoutManager(new GridLayoutManager(getActivity(), 3));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
    @Override
    public void onItemClick(View view, int position) {
        // A ComicLinkView click is a header link, so position indexes findData's link list; any
        // other view is a grid item, and position indexes searchContent's data list.
        if (view instanceof ComicLinkView) {
            String type = findData.getData().getLink_list().get(position).getType();
            setSwitchItem(type, position);
        } else {
            Bundle bundle = new Bundle();
            // id and name go inside a Bundle under the "bundle" extra, the same shape
            // linkTypeCategory builds, so CategoryDetailActivity receives identical extras from
            // both paths.
            bundle.putInt("id", searchContent.getData().get(position).getId());
            bundle.putString("name", searchContent.getData().get(position).getName());
            Intent intent = new Intent(getActivity(), CategoryDetailActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
    }

    /**
     * 给 layout 的 item 添加点击事件
     *
     * @param type
     */
    private void setSwitchItem(String type, int position) {
        // The String switch matches case-sensitively: only "Topic" and "Book" have their own
        // targets, and every other type string opens the category screen.
        switch (type) {
            case "Topic":
                linkTypeTopic(position);
                break;
            case "Book":
                linkTypeBook(position);
                break;
            default:
                linkTypeCategory(position);
                break;
        }
    }

    // 专题数据
    private void linkTypeTopic(int position) {
        Intent intent = new Intent(getActivity(), TopicInfoActivity.class);
        // Topic extras are set directly on the intent, not wrapped in a Bundle as for categories.
        intent.putExtra("id", findData.getData().getLink_list().get(position).getLink_id());
        intent.putExtra("name", findData.getData().getLink_list().get(position).getDescription());
        getActivity().startActivity(intent);
    }

    private void linkTypeBook(int position) {
        ComicSection.BookList bookList = new ComicSection.BookList();
        // The link id passes through a BookList object and is read back unchanged as the bookId
        // extra; for example, a "Book" link with link_id 42 at position 2 opens
        // DetailBooksActivity with bookId 42.
        bookList.setId(findData.getData().getLink_list().get(position).getLink_id());
        Intent intent = new Intent(getActivity(), DetailBooksActivity.class);
        intent.putExtra("bookId", bookList.getId());

        getActivity().startActivity(intent);
    }

    private void linkTypeCategory(int position) {
        Intent intent = new Intent(getActivity(), CategoryDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", findData.getData().getLink_list().get(position).getLink_id());
        bundle.putString("name", findData.getData().getLink_list().get(position).getDescription());
        intent.putExtra("bundle", bundle);
        getActivity().startActivity(intent);
    }


}

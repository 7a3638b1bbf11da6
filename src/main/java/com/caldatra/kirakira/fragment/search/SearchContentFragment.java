/*
 * Shows paged search results in a pull-to-refresh list that loads more rows as the user scrolls.
 * getSearchContent builds the request parameters (a function name, the encoded keyword and the
 * page index "at") and sends them through ComicApi. The shared callback parses each reply into a
 * SearchBook and either replaces or extends the single data object the adapter was built on. mAt
 * is the page index shared by loadMore, onRefresh, clearData and the callback, which switches
 * load-more off at the last page. Tapping a row opens DetailBooksActivity for that book, and
 * onCreateView must run before any search because the callback uses the view and the adapter.
 */
package com.caldatra.kirakira.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.katelee.widget.RecyclerViewLayout;
import com.github.katelee.widget.recyclerviewlayout.AdvanceAdapter;
import com.caldatra.kirakira.R;
import com.caldatra.kirakira.activity.comic.DetailBooksActivity;
import com.caldatra.kirakira.adapter.SearchBookAdapter;
import com.caldatra.kirakira.adapter.SearchRecyclerAdapter;
import com.caldatra.kirakira.cache.FileNameHelper;
import com.caldatra.kirakira.cache.JsonParser;
import com.caldatra.kirakira.context.ComicApi;
import com.caldatra.kirakira.model.comic.ComicSection;
import com.caldatra.kirakira.model.comic.SearchBook;
import com.caldatra.kirakira.volley.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search目录的主要fragment
 */
public class SearchContentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdvanceAdapter.OnLoadMoreListener, SearchRecyclerAdapter.OnRecyclerItemClickListener {

    private View mView;
    private ComicApi comicApi;
    RecyclerViewLayout searchRecycler;
    private String mKey;
    SearchBookAdapter mAdapter;
    SearchBook data;
    /**
     * Zero-based index of the last requested page; loadMore advances it, while onRefresh and
     * clearData reset it to 0.
     */
    int mAt = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_search_content, container, false);
        initView();
        // The adapter keeps this one SearchBook instance, so the callback changes it in place and
        // notifyDataSetChanged shows the change; replacing the field would leave the adapter on
        // the old object.
        data = new SearchBook();
        mAdapter = new SearchBookAdapter(getActivity(), data);
        mAdapter.setOnRecyclerItemClick(this);
        mAdapter.enableLoadMore();
        mAdapter.setOnLoadMoreListener(this);
        searchRecycler.getRecyclerView().setAdapter(mAdapter);
        searchRecycler.setOnRefreshListener(this);
        return mView;
    }

    /**
     * One callback serves first-page, refresh and load-more replies alike, telling them apart only
     * by the refresh state and whether the list is null.
     */
    RequestCallback callback = new RequestCallback() {
        @Override
        protected void requestCallback(JSONObject response) {
            try {
                SearchBook mBook = JsonParser.parse(response.toString(), SearchBook.class);
                // A refresh reply must replace the old rows, so clearing the list here sends it
                // down the first-page branch below.
                if (searchRecycler.isRefreshing())
                    data.setData(null);
                // A null list means no page is held (new fragment, clearData or refresh), so
                // status, page info and rows come from this reply; otherwise only the rows are
                // appended.
                if (data.getData() == null) {
                    data.setStatus(mBook.getStatus());
                    data.setPage(mBook.getPage());
                    data.setData(mBook.getData());
                } else {
                    data.getData().addAll(mBook.getData());
                }
                searchRecycler.setRefreshing(false);
                mAdapter.notifyDataSetChanged();
                // The loading flag is cleared and load-more re-enabled after every reply, and the
                // check below may then switch it off again.
                mAdapter.setLoadingMore(false);
                mAdapter.enableLoadMore();
                // The page total comes from the first reply. With a total of 3, the reply for mAt
                // 2 gives 2 >= 2, so load-more is disabled after the third page.
                if (mAt >= data.getPage().getTotal()-1){
                    mAdapter.setLoadingMore(false);
                    mAdapter.disableLoadMore();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 根据申明的方法获取网络数据，并且置入适配器中
     */
    public void getSearchContent(String key, int at) {
        // The keyword is kept so that loadMore and onRefresh can repeat the same search.
        mKey = key;
        Bundle searchParams = new Bundle();
        searchParams.putString("f", "searchBook");
        searchParams.putString("keyword", FileNameHelper.encodeKeyword(mKey));
        // The ComicApi is created on the first search and reused afterwards.
        if(comicApi == null){
            comicApi = new ComicApi();
        }
        searchParams.putInt("at", at);
        comicApi.getComicFavorite(searchParams, callback);
    }

    private void initView(){
        searchRecycler = (RecyclerViewLayout)
                mView.findViewById(R.id.search_content_recycler);
        searchRecycler.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Resets the paging so the next reply takes the first-page branch; the adapter is not notified
     * here.
     */
    public void clearData(){
        mAt = 0;
        if(data != null){
            data.setData(null);
        }
    }

    @Override
    public void loadMore() {
        // Paging waits for a first page, because the page total is read from data.getPage().
        if(data.getData() != null){
            // mAt advances before the range check: with a total of 3 and mAt 2, it becomes 3, 3 <
            // 3 fails, and no request is sent.
            mAt += 1;
            if(mAt <data.getPage().getTotal()){
                getSearchContent(mKey, mAt);
            }
        }

    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 0 with the last keyword, and the callback sees the refresh
        // state and replaces the list.
        mAt = 0;
        getSearchContent(mKey, mAt);
    }


    @Override
    public void onItemClick(View v, int position) {
        ComicSection.BookList bookList = new ComicSection.BookList();
        bookList.setId(data.getData().get(position).getId());
        bookList.setTitle(data.getData().get(position).getTitle());
        bookList.setCover(data.getData().get(position).getCover());
        bookList.setAuthor(data.getData().get(position).getAuthor());
        Intent intent = new Intent(getActivity(), DetailBooksActivity.class);
        // Only the book id is passed to DetailBooksActivity, under the key "bookId".
        intent.putExtra("bookId", bookList.getId());
        startActivity(intent);
    }
}

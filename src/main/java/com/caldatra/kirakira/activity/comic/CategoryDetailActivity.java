/*
 * Shows the books of one comic category in a paged list with pull-to-refresh and load-more.
 * onCreate reads the category name and id from the launch bundle, binds an adapter to an empty
 * CategoryDetail and requests page 0. Every page request goes through getCategoryDetail to
 * ComicApi, and detailCallback receives the reply. mAt holds the page index that loadMore and
 * onRefresh share, and tapping a book opens DetailBooksActivity with that book's id.
 */
package com.caldatra.kirakira.activity.comic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.katelee.widget.RecyclerViewLayout;
import com.github.katelee.widget.recyclerviewlayout.AdvanceAdapter;
import com.caldatra.kirakira.R;
import com.caldatra.kirakira.activity.BaseActivity;
import com.caldatra.kirakira.adapter.CategoryDetailAdapter;
import com.caldatra.kirakira.adapter.SearchRecyclerAdapter;
import com.caldatra.kirakira.context.ComicApi;
import com.caldatra.kirakira.model.comic.CategoryDetail;
import com.caldatra.kirakira.model.comic.ComicSection;
import com.caldatra.kirakira.volley.RequestCallback;

/**
 * 漫画分类详情页面
 *
 */

public class CategoryDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener ,View.OnClickListener, AdvanceAdapter.OnLoadMoreListener,SearchRecyclerAdapter.OnRecyclerItemClickListener{
    RecyclerViewLayout recyclerViewLayout;
    CategoryDetailAdapter mAdapter;
    CategoryDetail data;
    private RelativeLayout relaTop;
    private ImageView imgLeft;
    TextView txtCenter;
    /**
     * 调用API
     */
    private ComicApi comicApi;
    private Bundle bundle;
    /**
     * Zero-based page index of the last request; loadMore advances it and onRefresh resets it.
     */
    int mAt = 0;
    private int mId = 0;

    RequestCallback detailCallback = new CategoryDetailCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);
        // initView must run first because the title and list views used below are looked up there.
        initView();
        if (getIntent() != null) {
            comicApi = new ComicApi();
            // The launch intent is expected to carry a bundle under "bundle" holding "name" and
            // "id".
            bundle = getIntent().getBundleExtra("bundle");
            txtCenter.setText(bundle.getString("name"));
            mId = bundle.getInt("id");
            // The adapter is bound to a freshly constructed CategoryDetail before any page is
            // loaded.
            data = new CategoryDetail();
            mAdapter = new CategoryDetailAdapter(CategoryDetailActivity.this, data);
            mAdapter.setOnRecyclerItemClick(this);
            mAdapter.enableLoadMore();
            mAdapter.setOnLoadMoreListener(this);
            recyclerViewLayout.getRecyclerView().setAdapter(mAdapter);
            recyclerViewLayout.setOnRefreshListener(this);
            getCategoryDetail(mId, mAt);
        }
    }

    private void initView(){
        relaTop = (RelativeLayout)findViewById(R.id.include_rela_top);
        relaTop.setOnClickListener(this);
        imgLeft = (ImageView)findViewById(R.id.include_img_left);
        imgLeft.setImageResource(R.mipmap.icon_back);
        txtCenter = (TextView)findViewById(R.id.include_txt_center);
        recyclerViewLayout = (RecyclerViewLayout)findViewById(R.id.comic_category_recycler);
        recyclerViewLayout.getRecyclerView().setLayoutManager(new LinearLayoutManager(CategoryDetailActivity.this));
    }

    private void getCategoryDetail(int id, int at) {
        Bundle bundle = new Bundle();
        // The request goes through ComicApi's search call, with f naming the categoryDetail
        // operation and at giving the page index.
        bundle.putString("f", "categoryDetail");
        bundle.putInt("category_id", id);
        bundle.putInt("at", at);
        comicApi.getComicSearch(bundle, detailCallback);
    }

    @Override
    public void onClick(View v) {
        // Only the top bar registers this listener, so any click here means back.
        super.onBackPressed();
    }

    @Override
    public void loadMore() {
        // Nothing happens until a reply has set data's content.
        if (data.getData() != null) {
            // The index advances before the bound check. With a total of 3, pages 0, 1 and 2 are
            // fetched; the call that raises mAt to 3 sends nothing, and later calls keep raising
            // it.
            mAt++;
            if (mAt < data.getData().getPage().getTotal()) {
                getCategoryDetail(mId, mAt);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from page 0 with the same category id.
        mAt = 0;
        getCategoryDetail(mId, mAt);
    }

    @Override
    public void onItemClick(View v, int position) {
        // Only the id of the copied book reaches DetailBooksActivity, under the "bookId" extra;
        // position indexes data's current books list.
        ComicSection.BookList bookList = new ComicSection.BookList();
        bookList.setId(data.getData().getBooks().get(position).getId());
        bookList.setTitle(data.getData().getBooks().get(position).getTitle());
        bookList.setCover(data.getData().getBooks().get(position).getCover());
        bookList.setAuthor(data.getData().getBooks().get(position).getAuthor());
        Intent intent = new Intent(CategoryDetailActivity.this, DetailBooksActivity.class);
        intent.putExtra("bookId", bookList.getId());
        startActivity(intent);
    }
}

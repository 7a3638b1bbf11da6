/*
 * Category browsing screen with a search entry. On creation it requests the category list (request
 * name "listCategory") through ComicApi.getComicRank and hands the reply to SearchCallback.
 * Tapping the search bar opens SearchComicActivity, and tapping a category row opens
 * CategoryDetailActivity with that category's id and name. Tapping the title bar goes back.
 */
package com.caldatra.kirakira.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.activity.comic.CategoryDetailActivity;
import com.caldatra.kirakira.activity.comic.SearchComicActivity;
import com.caldatra.kirakira.adapter.SearchRecyclerAdapter;
import com.caldatra.kirakira.context.ComicApi;
import com.caldatra.kirakira.model.comic.SearchContent;
import com.caldatra.kirakira.volley.RequestCallback;

public class SearchActivity extends BaseActivity implements View.OnClickListener, SearchRecyclerAdapter.OnRecyclerItemClickListener {

    RecyclerView searchRecyView;

    private ComicApi comicApi;
    /**
     * Built during field initialisation with this activity, so it exists before getCategory uses
     * it in onCreate.
     */
    RequestCallback searchCallback = new SearchCallback(this);
    /**
     * Not assigned in this class; onItemClick reads it, so it must hold the listed categories
     * before a row can be tapped.
     */
    SearchContent searchContent;
    SearchRecyclerAdapter searchRecyclerAdapter;

    private ImageView imgLeft;
    private TextView txtCenter;
    private RelativeLayout relaTop,relaSearch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // comicApi must exist before getCategory sends the request.
        comicApi = new ComicApi();
        initView();
        getCategory();
    }

    private void initView(){
        imgLeft = (ImageView) findViewById(R.id.include_img_left);
        imgLeft.setImageResource(R.mipmap.icon_back);

        txtCenter = (TextView) findViewById(R.id.include_txt_center);
        txtCenter.setText(getResources().getString(R.string.search));

        relaTop = (RelativeLayout) findViewById(R.id.include_rela_top);
        relaTop.setOnClickListener(this);

        searchRecyView = (RecyclerView) findViewById(R.id.search_recycler);
        relaSearch = (RelativeLayout) findViewById(R.id.search_rela);
        relaSearch.setOnClickListener(this);
    }

    private void getCategory(){
        Bundle bundle = new Bundle();
        bundle.putString("f","listCategory");
        comicApi.getComicRank(bundle,searchCallback);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.include_rela_top:
                // Calls BaseActivity.onBackPressed, which closes with the slide-right animation.
                super.onBackPressed();
                break;
            // relaSearch is the only other view with this listener, so the default case means the
            // search bar.
            default:
                toActivity(this,SearchComicActivity.class);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("id",searchContent.getData().get(position).getId());
        bundle.putString("name",searchContent.getData().get(position).getName());
        toActivity(this,CategoryDetailActivity.class,bundle);
    }
}

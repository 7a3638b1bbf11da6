package com.caldatra.kirakira.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ag;
import android.support.v4.app.w;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.cache.AppPreferences;
import com.caldatra.kirakira.cache.NetworkUtil;
import com.caldatra.kirakira.context.AppContext;
import com.caldatra.kirakira.context.ComicApi;
import com.caldatra.kirakira.fragment.CollectionFragment;
import com.caldatra.kirakira.fragment.ComicFragment;
import com.caldatra.kirakira.fragment.FindFragment;
import com.caldatra.kirakira.fragment.PersonalFragment;
import com.caldatra.kirakira.fragment.SearchFragment;
import com.caldatra.kirakira.view.MainBottomView;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private w mFragmentManager;
    private ComicFragment mComicFragment;
    private FindFragment mFindFragment;
    private CollectionFragment mCollectionFragment;
    private PersonalFragment mPersonalFragment;
    private SearchFragment mSearchFragment;

    private MainBottomView bottomSearch;
    private MainBottomView bottomComic;
    private MainBottomView bottomFind;
    private MainBottomView bottomCollection;
    private MainBottomView bottomPersonal;

    private ImageView imgLeft;

    b.a.a.b_2 mMaterialDialog;

    AppPreferences dataSharedPreference;
    private ComicApi comicApi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        com.umeng.a.g.d(false);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        AppContext.screenWidth = dm.widthPixels;
        AppContext.screenHeight = dm.heightPixels;
        imgLeft = (ImageView) findViewById(R.id.include_img_left);
        imgLeft.setVisibility(View.INVISIBLE);
        initBottomView();
        mFragmentManager = getSupportFragmentManager();
        setTabSection(4);
        dataSharedPreference = new AppPreferences(this,"preference_kirakira_session");
        if(dataSharedPreference.loadSession()==null) {
            comicApi = new ComicApi();
            getSession();
        }
        NetworkUtil.checkNetwork(this);
        com.umeng.update.c_2.d(true);
        com.umeng.update.c_2.c(false);
        com.umeng.update.c_2.c(this);
    }

    @Override
    public void onBackPressed() {
        initMaterDialog();
    }


    public void getSession(){
        PackageInfo packageInfo = null;
        PackageManager packageManager = getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String device_id = Settings.Secure.getString
                (getContentResolver(), Settings.Secure.ANDROID_ID);

        Bundle bundle = new Bundle();
        bundle.putString("f","autoLogin");
        bundle.putString("device_id",device_id);
        bundle.putString("os","Android");
        bundle.putFloat("version",packageInfo.versionCode);
        comicApi.getComicComment(bundle, new AutoLoginCallback(this));
    }

    private void initBottomView() {

        bottomSearch = (MainBottomView) findViewById(R.id.main_bottom_search);
        bottomSearch.setOnClickListener(this);

        bottomComic = (MainBottomView) findViewById(R.id.main_bottom_comic);
        bottomComic.setOnClickListener(this);

        bottomFind = (MainBottomView) findViewById(R.id.main_bottom_find);
        bottomFind.setOnClickListener(this);

        bottomCollection = (MainBottomView) findViewById(R.id.main_bottom_collection);
        bottomCollection.setOnClickListener(this);

        bottomPersonal = (MainBottomView) findViewById(R.id.main_bottom_personal);
        bottomPersonal.setOnClickListener(this);
        bottomSearch.selectState();
        bottomViewClickState(bottomSearch);
    }


    private void initMaterDialog() {
        mMaterialDialog = new b.a.a.b_2(this);

        mMaterialDialog.a(getResources().getString(R.string.warning));
        mMaterialDialog.b(getResources().getString(R.string.exit));
        mMaterialDialog.a(getResources().getString(R.string.sure), new ExitConfirmListener(this));
        mMaterialDialog.b(getResources().getString(R.string.cancel), new ExitCancelListener(this));
        mMaterialDialog.a();
    }

    private void bottomViewNormal() {
        bottomComic.resetState();
        bottomFind.resetState();
        bottomCollection.resetState();
        bottomPersonal.resetState();
        bottomSearch.resetState();

        bottomComic.setBackgroundResource(android.R.color.black);
        bottomFind.setBackgroundResource(android.R.color.black);
        bottomCollection.setBackgroundResource(android.R.color.black);
        bottomPersonal.setBackgroundResource(android.R.color.black);
        bottomSearch.setBackgroundResource(android.R.color.black);
    }

    private void bottomViewClickState(MainBottomView bottomView) {
        bottomView.setBackgroundResource(R.color.bottomBackgroud);
    }

    private void hideFragments(ag transaction) {
        if (mComicFragment != null) {
            transaction.b(mComicFragment);
        }
        if (mFindFragment != null) {
            transaction.b(mFindFragment);
        }
        if (mCollectionFragment != null) {
            transaction.b(mCollectionFragment);
        }
        if (mPersonalFragment != null) {
            transaction.b(mPersonalFragment);
        }
        if (mSearchFragment != null) {
            transaction.b(mSearchFragment);
        }
    }

    public void setComicPage(){
        setTabSection(4);
        bottomViewNormal();
        bottomSearch.selectState();
        bottomViewClickState(bottomSearch);
    }

    private void setTabSection(int position) {
        ag transaction = mFragmentManager.a();
        hideFragments(transaction);
        transaction.a(8194);
        switch (position) {
            case 0:
                if (mComicFragment == null) {
                    mComicFragment = new ComicFragment();
                    transaction.a(R.id.fragment_content, mComicFragment);
                } else {
                    transaction.c(mComicFragment);
                }
                break;

            case 1:
                if (mFindFragment == null) {
                    mFindFragment = new FindFragment();
                    transaction.a(R.id.fragment_content, mFindFragment);
                } else {
                    transaction.c(mFindFragment);
                }
                break;
            case 2:
                if (mCollectionFragment == null) {
                    mCollectionFragment = new CollectionFragment();
                    transaction.a(R.id.fragment_content, mCollectionFragment);
                } else {
                    transaction.c(mCollectionFragment);
                    mCollectionFragment.queryList();
                }
                break;
            case 3:
                if (mPersonalFragment == null) {
                    mPersonalFragment = new PersonalFragment();
                    transaction.a(R.id.fragment_content, mPersonalFragment);
                } else {
                    transaction.c(mPersonalFragment);
                }
                break;

            default:
                if (mSearchFragment == null) {
                    mSearchFragment = new SearchFragment();
                    transaction.a(R.id.fragment_content, mSearchFragment);
                } else {
                    transaction.c(mSearchFragment);
                }
        }
        transaction.h();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_bottom_comic:
                bottomViewNormal();
                bottomComic.selectState();
                bottomViewClickState(bottomComic);
                setTabSection(0);
                break;
            case R.id.main_bottom_find:
                bottomViewNormal();
                bottomFind.selectState();
                bottomViewClickState(bottomFind);
                setTabSection(1);
                break;
            case R.id.main_bottom_collection:
                bottomViewNormal();
                bottomCollection.selectState();
                bottomViewClickState(bottomCollection);
                setTabSection(2);
                break;
            case R.id.main_bottom_personal:
                bottomViewNormal();
                bottomPersonal.selectState();
                bottomViewClickState(bottomPersonal);
                setTabSection(3);
                break;

            default:
                bottomViewNormal();
                bottomSearch.selectState();
                bottomViewClickState(bottomSearch);
                setTabSection(4);
        }
    }

}

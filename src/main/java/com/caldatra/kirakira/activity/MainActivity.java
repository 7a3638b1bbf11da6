/*
 * Home screen that hosts five tabbed fragments, switched by a bottom bar of MainBottomView
 * buttons. A tap runs onClick, which resets all buttons, highlights the tapped one and calls
 * setTabSection. setTabSection creates each fragment on first use, then hides all the others and
 * shows the chosen one in a single transaction, so fragments keep their state between tab changes.
 * Startup records the screen size in AppContext and opens the search tab. If no session is stored
 * in preferences, it also sends an automatic login request. The back key opens an exit
 * confirmation dialog instead of leaving directly.
 */
package com.caldatra.kirakira.activity;

import me.drakeet.materialdialog.MaterialDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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

    private FragmentManager mFragmentManager;
    /**
     * Each tab fragment stays null until its tab is first opened; setTabSection then creates it
     * and keeps it for later shows.
     */
    private ComicFragment mComicFragment;
    private FindFragment mFindFragment;
    private CollectionFragment mCollectionFragment;
    private PersonalFragment mPersonalFragment;
    private SearchFragment mSearchFragment;

    /**
     * Exactly one of these buttons is highlighted at a time, because every switch runs
     * bottomViewNormal and then selectState and bottomViewClickState on one button.
     */
    private MainBottomView bottomSearch;
    private MainBottomView bottomComic;
    private MainBottomView bottomFind;
    private MainBottomView bottomCollection;
    private MainBottomView bottomPersonal;

    private ImageView imgLeft;

    /**
     * Exit confirmation dialog, rebuilt by initMaterDialog on each back press.
     */
    MaterialDialog mMaterialDialog;

    AppPreferences dataSharedPreference;
    /**
     * Created only when no session is stored, just before getSession uses it.
     */
    private ComicApi comicApi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Turns off the analytics agent's automatic activity duration tracking.
        com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen size is kept statically in AppContext for other code to read.
        AppContext.screenWidth = dm.widthPixels;
        AppContext.screenHeight = dm.heightPixels;
        imgLeft = (ImageView) findViewById(R.id.include_img_left);
        // INVISIBLE hides the left title icon but keeps its space in the title bar.
        imgLeft.setVisibility(View.INVISIBLE);
        initBottomView();
        // The manager must be set before setTabSection, which begins its transaction from it.
        mFragmentManager = getSupportFragmentManager();
        // Position 4 falls to the default case and opens the search tab, matching the button that
        // initBottomView highlighted.
        setTabSection(4);
        dataSharedPreference = new AppPreferences(this,"preference_kirakira_session");
        // A null session means none has been stored, so comicApi is created and getSession
        // requests one; when a session exists, comicApi stays null.
        if(dataSharedPreference.loadSession()==null) {
            comicApi = new ComicApi();
            getSession();
        }
        NetworkUtil.showNetworkStatus(this);
        // The update check runs on each creation and is limited to Wi-Fi.
        com.umeng.update.UmengUpdateAgent.setUpdateOnlyWifi(true);
        com.umeng.update.UmengUpdateAgent.setUpdateCheckConfig(false);
        com.umeng.update.UmengUpdateAgent.update(this);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling, so the exit dialog's listeners decide what happens
        // next.
        initMaterDialog();
    }


    /**
     * Builds the autoLogin request from the device's ANDROID_ID, the OS name and the app's
     * versionCode, then sends it through comicApi, with AutoLoginCallback receiving the reply.
     * comicApi must already be set.
     */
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
        // The integer versionCode is stored widened to a float; for example, 3 becomes 3.0.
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
        // Search is the starting tab, so its button begins highlighted.
        bottomSearch.selectState();
        bottomViewClickState(bottomSearch);
    }


    private void initMaterDialog() {
        mMaterialDialog = new MaterialDialog(this);

        mMaterialDialog.setTitle(getResources().getString(R.string.warning));
        mMaterialDialog.setMessage(getResources().getString(R.string.exit));
        mMaterialDialog.setPositiveButton(getResources().getString(R.string.sure), new ExitConfirmListener(this));
        mMaterialDialog.setNegativeButton(getResources().getString(R.string.cancel), new ExitCancelListener(this));
        mMaterialDialog.show();
    }

    /**
     * Clears the selected look of all five buttons and paints them black; callers then highlight
     * one.
     */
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

    /**
     * Hides every fragment created so far; fragments that are still null were never added and are
     * skipped.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mComicFragment != null) {
            transaction.hide(mComicFragment);
        }
        if (mFindFragment != null) {
            transaction.hide(mFindFragment);
        }
        if (mCollectionFragment != null) {
            transaction.hide(mCollectionFragment);
        }
        if (mPersonalFragment != null) {
            transaction.hide(mPersonalFragment);
        }
        if (mSearchFragment != null) {
            transaction.hide(mSearchFragment);
        }
    }

    /**
     * Switches to the search tab (position 4) and highlights its button, the same result as
     * tapping bottomSearch.
     */
    public void setComicPage(){
        setTabSection(4);
        bottomViewNormal();
        bottomSearch.selectState();
        bottomViewClickState(bottomSearch);
    }

    /**
     * Positions 0 to 3 pick comic, find, collection and personal, and any other value picks
     * search. A new fragment is added into R.id.fragment_content; an existing one is shown again
     * after hideFragments, so only the chosen tab is visible after commit.
     */
    private void setTabSection(int position) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        switch (position) {
            case 0:
                if (mComicFragment == null) {
                    mComicFragment = new ComicFragment();
                    transaction.add(R.id.fragment_content, mComicFragment);
                } else {
                    transaction.show(mComicFragment);
                }
                break;

            case 1:
                if (mFindFragment == null) {
                    mFindFragment = new FindFragment();
                    transaction.add(R.id.fragment_content, mFindFragment);
                } else {
                    transaction.show(mFindFragment);
                }
                break;
            case 2:
                if (mCollectionFragment == null) {
                    mCollectionFragment = new CollectionFragment();
                    transaction.add(R.id.fragment_content, mCollectionFragment);
                } else {
                    transaction.show(mCollectionFragment);
                    // queryList is called here only when the collection tab is shown again; first
                    // creation skips it.
                    mCollectionFragment.queryList();
                }
                break;
            case 3:
                if (mPersonalFragment == null) {
                    mPersonalFragment = new PersonalFragment();
                    transaction.add(R.id.fragment_content, mPersonalFragment);
                } else {
                    transaction.show(mPersonalFragment);
                }
                break;

            default:
                if (mSearchFragment == null) {
                    mSearchFragment = new SearchFragment();
                    transaction.add(R.id.fragment_content, mSearchFragment);
                } else {
                    transaction.show(mSearchFragment);
                }
        }
        transaction.commit();
    }


    @Override
    public void onClick(View v) {
        // Any view id other than the four named buttons, such as main_bottom_search, falls to the
        // default case and opens the search tab.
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

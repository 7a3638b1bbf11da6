/*
 * Tab host that pages between a collection list and an offline list in a ViewPager. A
 * ViewpagerIndicator is kept in step in both directions: page scrolls move the indicator, and taps
 * on indicator labels move the pager. queryList lets the owner refresh both child lists. Page
 * start and end are reported to the analytics agent on resume and pause.
 */
package com.caldatra.kirakira.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.adapter.MyFragmentPagerAdapter;
import com.caldatra.kirakira.fragment.collection.MyCollectionFragment;
import com.caldatra.kirakira.fragment.collection.MyOfflineFragment;
import com.caldatra.kirakira.view.ViewpagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CollectionFragment extends Fragment implements ViewpagerIndicator.OnTextClickListener {
    private View mView;
    private ViewpagerIndicator indicator;
    private ViewPager viewPager;
    /**
     * Page order: index 0 is the collection page and index 1 the offline page. Indicator positions
     * use the same numbering.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private MyCollectionFragment mCollectionFragment;
    private MyOfflineFragment myOfflineFragment;

    public CollectionFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_collection, container, false);
        // initView must come first, because initFragment sets the adapter on the viewPager that
        // initView finds.
        initView();
        initFragment();
        return mView;
    }

    private void initFragment() {
        mCollectionFragment = new MyCollectionFragment();
        myOfflineFragment = new MyOfflineFragment();
        fragmentList.add(mCollectionFragment);
        fragmentList.add(myOfflineFragment);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getFragmentManager(), fragmentList));
        viewPager.addOnPageChangeListener(new CollectionPageChange());
    }

    private void initView() {
        indicator = (ViewpagerIndicator) mView.findViewById(R.id.collection_viewpagerindicator);
        indicator.setOnTextClick(this);
        viewPager = (ViewPager) mView.findViewById(R.id.collection_viewpager);
    }

    public void queryList() {
        // The children stay null until the view is first created, so earlier calls do nothing.
        if (mCollectionFragment != null){
            mCollectionFragment.queryList();
        }
        if (myOfflineFragment != null){
            myOfflineFragment.queryData();
        }
    }

    /**
     * 收藏与离线的页面切换监听
     */
    class CollectionPageChange implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            // Passes the page and the swipe fraction, so halfway from page 0 to page 1 gives (0,
            // 0.5) and the indicator slides along with the finger.
            indicator.scrollIndicator(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // Resets the label colors, then focuses the label at the selected position.
            indicator.resetTextColors();
            indicator.setFocusTextView(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CollectionFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CollectionFragment");
    }

    @Override
    public void textViewClick(int position) {
        // A label tap selects the matching page, and when the page changes this fires
        // onPageSelected to update the labels.
        viewPager.setCurrentItem(position);
    }
}

/*
 * Settles a ViewPager when run: it marks the scroll state idle, then calls populate so pages are
 * refreshed for the idle position.
 */
package com.caldatra.kirakira.view;

class ViewPagerPopulateRunnable implements Runnable
{

    final ViewPager viewPager;

    ViewPagerPopulateRunnable(ViewPager viewpager)
    {
        viewPager = viewpager;
    }

    @Override
    public void run()
    {
        viewPager.setScrollState(ViewPager.SCROLL_STATE_IDLE);
        viewPager.populate();
    }
}

/*
 * The reader's page-mode pager: a small ViewPager that lays its pages out along its
 * orientation (android:orientation, horizontal by default), keeps the current page and one page on
 * each side instantiated from its PagerAdapter, turns pages by drag, fling or setCurrentItem, and
 * reports to one PageChangeListener. ItemPositionComparator, EaseOutQuintInterpolator,
 * ViewPagerPopulateRunnable and SavedStateCreator are its internals.
 */
package com.caldatra.kirakira.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Page n sits at n times the pager's width, or its height when vertical, and the pager scrolls
 * itself. So the scroll offset divided by that size is the page index. mItems holds only the
 * window of instantiated pages around mCurItem.
 */
public class ViewPager extends ViewGroup {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    /**
     * Milliseconds a smooth scroll to a page takes.
     */
    private static final int SETTLE_DURATION = 400;

    private static final Comparator COMPARATOR = new ItemPositionComparator();
    /**
     * Given to the Scroller, so every settle follows this curve.
     */
    private static final Interpolator sInterpolator = new EaseOutQuintInterpolator();

    public interface PageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /**
     * Pairs the object that instantiateItem returned with its position; destroyItem and
     * isViewFromObject need both later.
     */
    static class ItemInfo {
        Object object;
        int position;
    }

    private final ArrayList<ItemInfo> mItems = new ArrayList<ItemInfo>();
    private final Runnable mEndScrollRunnable = new ViewPagerPopulateRunnable(this);
    private final Runnable mSettleRunnable = new SettleRunnable();
    /**
     * Registered by setAdapter; any change reported by the adapter rebuilds all pages through
     * dataSetChanged.
     */
    private final DataSetObserver mObserver = new PagerObserver();
    private final Scroller mScroller;
    /**
     * How far a finger must move along the axis before a drag begins.
     */
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private int mOrientation;
    private PagerAdapter mAdapter;
    private PageChangeListener mListener;
    private int mCurItem;
    /**
     * -1 means nothing is pending; set when state is restored before an adapter exists, and
     * consumed by setAdapter.
     */
    private int mRestoredCurItem = -1;
    private int mScrollState = SCROLL_STATE_IDLE;
    private boolean mDragging;
    /**
     * Where the gesture went down, along and across the axis; mLastMotion is the axis coordinate
     * of the previous move, used for incremental scrolling.
     */
    private float mInitialMotion, mInitialCross, mLastMotion;
    private VelocityTracker mVelocityTracker;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, sInterpolator);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        if (attrs != null) {
            // Read from the raw attributes, where android:orientation stores horizontal as 0 and
            // vertical as 1, matching the constants; without attributes it stays HORIZONTAL.
            mOrientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", HORIZONTAL);
        }
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        mListener = listener;
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            // Unregistered before the old pages are destroyed, so later changes in the old adapter
            // no longer reach this pager.
            mAdapter.unregisterDataSetObserver(mObserver);
            removeAllItems();
        }
        mAdapter = adapter;
        mCurItem = 0;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
            if (mRestoredCurItem >= 0) {
                // Clamps the restored page to the new adapter: restored 7 with 5 pages gives 4;
                // with 0 pages it gives 0.
                mCurItem = Math.min(mRestoredCurItem, Math.max(0, mAdapter.getCount() - 1));
                mRestoredCurItem = -1;
            }
            populate();
        }
        // Runs even for a null adapter, jumping the scroll back to page 0.
        scrollToItem(mCurItem, false);
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        // With no pages the call is ignored and no listener is told.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        // Clamped into range: with 5 pages, 9 becomes 4 and -2 becomes 0.
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        // Worked out before mCurItem is overwritten; onPageSelected then fires only for a real
        // change, after the scroll has begun.
        boolean changed = item != mCurItem;
        mCurItem = item;
        populate();
        scrollToItem(item, smoothScroll);
        if (changed && mListener != null) {
            mListener.onPageSelected(item);
        }
    }

    void setScrollState(int state) {
        if (mScrollState != state) {
            mScrollState = state;
            if (mListener != null) {
                mListener.onPageScrollStateChanged(state);
            }
        }
    }

    /** Keeps the current page and its neighbours instantiated and destroys the others. */
    void populate() {
        if (mAdapter == null) {
            return;
        }
        // The window is the current page and one page on each side: page 0 of 5 keeps 0..1, page 4
        // keeps 3..4, and an empty adapter gives end -1, so nothing is kept.
        int start = Math.max(0, mCurItem - 1);
        int end = Math.min(mAdapter.getCount() - 1, mCurItem + 1);
        // startUpdate and finishUpdate bracket every destroy, instantiate and setPrimaryItem call
        // of one pass.
        mAdapter.startUpdate(this);
        // The iterator's remove is used because removing inside a for-each loop would throw
        // ConcurrentModificationException.
        for (Iterator<ItemInfo> it = mItems.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            if (ii.position < start || ii.position > end) {
                mAdapter.destroyItem(this, ii.position, ii.object);
                it.remove();
            }
        }
        for (int position = start; position <= end; position++) {
            // Only missing pages are created; pages still inside the window keep their objects.
            if (infoForPosition(position) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = position;
                ii.object = mAdapter.instantiateItem(this, position);
                mItems.add(ii);
            }
        }
        Collections.sort(mItems, COMPARATOR);
        ItemInfo current = infoForPosition(mCurItem);
        // current is null when the adapter has no pages.
        mAdapter.setPrimaryItem(this, mCurItem, current == null ? null : current.object);
        mAdapter.finishUpdate(this);
    }

    /**
     * Both callers reach this only with a non-null adapter; every page is destroyed, not just
     * those outside the window.
     */
    private void removeAllItems() {
        mAdapter.startUpdate(this);
        for (ItemInfo ii : mItems) {
            mAdapter.destroyItem(this, ii.position, ii.object);
        }
        mAdapter.finishUpdate(this);
        mItems.clear();
    }

    final void dataSetChanged() {
        removeAllItems();
        // A rebuild, so every page is destroyed and made again, even an unchanged one. The current
        // page is clamped without onPageSelected: page 6 with 3 pages left becomes 2, and with no
        // pages it becomes max(0, -1) = 0.
        mCurItem = Math.max(0, Math.min(mCurItem, mAdapter.getCount() - 1));
        populate();
        scrollToItem(mCurItem, false);
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    /**
     * Linear scan with isViewFromObject; null for a child that belongs to no page held in mItems.
     */
    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) {
            if (mAdapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    /**
     * The pager's length along its scrolling axis; scrollPosition, axis and cross below map the
     * other coordinates the same way.
     */
    private int axisSize() {
        return mOrientation == HORIZONTAL ? getWidth() : getHeight();
    }

    private int scrollPosition() {
        return mOrientation == HORIZONTAL ? getScrollX() : getScrollY();
    }

    private void scrollToPosition(int position) {
        if (mOrientation == HORIZONTAL) {
            scrollTo(position, 0);
        } else {
            scrollTo(0, position);
        }
    }

    private float axis(MotionEvent ev) {
        return mOrientation == HORIZONTAL ? ev.getX() : ev.getY();
    }

    private float cross(MotionEvent ev) {
        return mOrientation == HORIZONTAL ? ev.getY() : ev.getX();
    }

    private void scrollToItem(int item, boolean smoothScroll) {
        int from = scrollPosition();
        // The target is item times the page size. With width 1080, scroll 1500 and item 2, delta
        // is 660. Before layout the size is 0, so the target is 0, and onSizeChanged corrects it
        // later.
        int delta = item * axisSize() - from;
        if (smoothScroll && delta != 0) {
            if (mOrientation == HORIZONTAL) {
                mScroller.startScroll(from, 0, delta, 0, SETTLE_DURATION);
            } else {
                mScroller.startScroll(0, from, 0, delta, SETTLE_DURATION);
            }
            setScrollState(SCROLL_STATE_SETTLING);
            // Drops an already posted frame, so two chains never step the same scroller.
            removeCallbacks(mSettleRunnable);
            ViewCompat.postOnAnimation(this, mSettleRunnable);
        } else {
            // Stops any running settle, so it cannot pull the scroll away from the jump.
            mScroller.abortAnimation();
            scrollToPosition(from + delta);
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int size = axisSize();
        if (mListener != null && size > 0) {
            int position = mOrientation == HORIZONTAL ? l : t;
            // With width 1080 and scroll 1620 this reports page 1, offset 0.5 and 540 pixels; the
            // size > 0 guard avoids dividing by zero before layout.
            mListener.onPageScrolled(position / size, (float) (position % size) / size, position % size);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec's size for exact and at-most specs and 0 for an
        // unspecified one.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = infoForChild(child);
            // A child that belongs to no page gets the full size; otherwise the adapter's page
            // size scales it along the axis, so 0.5 in a pager 1080 wide measures 540.
            float pageSize = ii == null ? 1f : mAdapter.getPageSize(ii.position);
            int childWidth = mOrientation == HORIZONTAL ? (int) (width * pageSize) : width;
            int childHeight = mOrientation == HORIZONTAL ? height : (int) (height * pageSize);
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = infoForChild(child);
            if (ii != null) {
                // Each page is placed at its position times the pager's size, the same offsets
                // scrollToItem scrolls to.
                int left = mOrientation == HORIZONTAL ? ii.position * (r - l) : 0;
                int top = mOrientation == HORIZONTAL ? 0 : ii.position * (b - t);
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mScroller.abortAnimation();
        // After a resize the scroll jumps to the current page under the new size: page 2 of a
        // pager that went from 1080 to 1920 wide moves to 3840.
        scrollToPosition(mCurItem * axisSize());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotion = mLastMotion = axis(ev);
                mInitialCross = cross(ev);
                // a touch during a settle catches the page
                mDragging = !mScroller.isFinished();
                // A touch that catches the page makes this method return true at once, so the
                // whole gesture then goes to onTouchEvent.
                if (mDragging) {
                    mScroller.abortAnimation();
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = Math.abs(axis(ev) - mInitialMotion);
                // A drag starts only when the move along the axis passes the slop and beats the
                // move across it. With dx 30, dy 10 and slop 16 it is a horizontal drag, while a
                // mostly vertical move is left to the child.
                if (!mDragging && distance > mTouchSlop && distance > Math.abs(cross(ev) - mInitialCross)) {
                    startDrag(ev);
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the children, which receive
        // ACTION_CANCEL.
        return mDragging;
    }

    private void startDrag(MotionEvent ev) {
        mDragging = true;
        mLastMotion = axis(ev);
        setScrollState(SCROLL_STATE_DRAGGING);
        // Stops the ancestors from intercepting the rest of this gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns false, so with no pages the touch is not consumed.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // When interception has already started a drag, its start point is kept.
                if (!mDragging) {
                    mInitialMotion = mLastMotion = axis(ev);
                    mInitialCross = cross(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Here only the slop is tested, not the cross-axis movement that
                // onInterceptTouchEvent compares.
                if (!mDragging && Math.abs(axis(ev) - mInitialMotion) > mTouchSlop) {
                    startDrag(ev);
                }
                if (mDragging) {
                    int max = (mAdapter.getCount() - 1) * axisSize();
                    // A finger moving back along the axis scrolls forward, clamped to the first
                    // and last page. With 3 pages 1000 wide the cap is 2000; a move from 500 to
                    // 450 adds 50.
                    scrollToPosition(Math.max(0, Math.min(max, scrollPosition() + (int) (mLastMotion - axis(ev)))));
                    mLastMotion = axis(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // Units of 1000 give pixels per second, the unit of the minimum fling
                    // velocity.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mOrientation == HORIZONTAL ? mVelocityTracker.getXVelocity() : mVelocityTracker.getYVelocity();
                    int size = Math.max(1, axisSize());
                    // A fast fling toward the end goes one page past the one whose start lies
                    // behind; a slow release rounds to the nearest page; a fast fling back stays
                    // on that page. Scroll 1300 at width 1000 gives 2, 1 and 1.
                    int page = scrollPosition() / size;
                    if (velocity < -mMinFlingVelocity) {
                        page++;
                    } else if (velocity <= mMinFlingVelocity) {
                        page = Math.round((float) scrollPosition() / size);
                    }
                    // setCurrentItem clamps the page, so a fling past the last page stays on it.
                    setCurrentItem(page, true);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // A cancelled drag settles back to the current page.
                    scrollToItem(mCurItem, true);
                }
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void endDrag() {
        mDragging = false;
        if (mVelocityTracker != null) {
            // The tracker goes back to the framework's pool, and the next onTouchEvent obtains a
            // fresh one.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        // Only the current page is saved.
        state.position = mCurItem;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast needs the state this class's onSaveInstanceState produced.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        if (mAdapter != null) {
            setCurrentItem(savedState.position, false);
        } else {
            // With no adapter yet the position is kept, and setAdapter applies and clamps it.
            mRestoredCurItem = savedState.position;
        }
    }

    public static class SavedState extends BaseSavedState {
        int position;

        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in);
            // Reads the fields in the order writeToParcel writes them; the framework rebuilds
            // SavedState through CREATOR.
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written after the superclass's state; this order has to match the read above.
            out.writeInt(position);
        }
    }

    /** Moves the settle on by one animation frame. */
    private class SettleRunnable implements Runnable {
        @Override
        public void run() {
            // Returns false once the scroller is finished or aborted, for example by a catching
            // touch, and the frame chain then stops.
            if (mScroller.computeScrollOffset()) {
                // Each step scrolls the pager, so onScrollChanged reports the progress to the
                // listener.
                scrollToPosition(mOrientation == HORIZONTAL ? mScroller.getCurrX() : mScroller.getCurrY());
                if (mScroller.isFinished()) {
                    mEndScrollRunnable.run();
                } else {
                    // Reposts itself for the next frame until the scroller finishes.
                    ViewCompat.postOnAnimation(ViewPager.this, this);
                }
            }
        }
    }

    private class PagerObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            // Invalidation rebuilds the pages the same way as a change does.
            dataSetChanged();
        }
    }
}

/*
 * Stand-in for the support library's ViewPager (android.support.v4.view.ViewPager), which the
 * framework lacks. Shows one page of its adapter at a time, filling the view, with the pages
 * beside it ready; a horizontal swipe moves one page.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Lays out the kept pages side by side, one view width apart and shifted by the current drag.
 * Unlike the library's ViewPager, this stub jumps between pages with no scroll animation and
 * always keeps one page on each side, with no setOffscreenPageLimit. It never calls the adapter's
 * startUpdate, setPrimaryItem or finishUpdate. Its listener gets only onPageSelected, where the
 * library's also gets onPageScrolled and onPageScrollStateChanged.
 */
public class ViewPager extends ViewGroup {
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int current;
    private final TreeMap<Integer, Object> pages = new TreeMap<>();
    private final int touchSlop;
    private float downX, downY, dragOffset;
    private boolean dragging;
    /** Until the first layout, pages are built on measure, when their data is ready. */
    private boolean firstLayout = true;

    /** Told when another page is selected. */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter newAdapter) {
        removePages(page -> true);
        if (adapter != null) adapter.pager = null;
        adapter = newAdapter;
        current = 0;
        if (adapter != null) {
            adapter.pager = this;
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener pageListener) {
        listener = pageListener;
    }

    public int getCurrentItem() {
        return current;
    }

    /** Shows the page, kept within the adapter's count; the listener hears only of a change. */
    public void setCurrentItem(int item) {
        if (adapter == null) return;
        int target = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (target == current) return;
        current = target;
        populate();
        if (listener != null) listener.onPageSelected(target);
    }

    void dataSetChanged() {
        removePages(page -> adapter.getItemPosition(page.getValue()) == PagerAdapter.POSITION_NONE);
        current = Math.max(0, Math.min(current, adapter.getCount() - 1));
        populate();
    }

    /** Destroys the adapter's pages that the test picks and forgets them. */
    private void removePages(Predicate<Map.Entry<Integer, Object>> drop) {
        for (Iterator<Map.Entry<Integer, Object>> it = pages.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Object> page = it.next();
            if (drop.test(page)) {
                adapter.destroyItem(this, page.getKey(), page.getValue());
                it.remove();
            }
        }
    }

    private void populate() {
        if (firstLayout) {
            requestLayout();
            return;
        }
        buildPages();
        requestLayout();
        invalidate();
    }

    private void buildPages() {
        int count = adapter.getCount();
        removePages(page -> Math.abs(page.getKey() - current) > 1 || page.getKey() >= count);
        for (int position = current - 1; position <= current + 1; position++) {
            if (position >= 0 && position < count && !pages.containsKey(position)) pages.put(position, adapter.instantiateItem(this, position));
        }
    }

    private int positionOf(View child) {
        for (Map.Entry<Integer, Object> page : pages.entrySet()) {
            if (adapter.isViewFromObject(child, page.getValue())) return page.getKey();
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adapter != null) buildPages();
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int index = 0; index < getChildCount(); index++) {
            getChildAt(index).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        firstLayout = false;
        int width = r - l;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            int position = positionOf(child);
            if (position < 0) continue;
            int left = (position - current) * width + getPaddingLeft() + (int) dragOffset;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                dragging = Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = ev.getX() - downX;
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float offset = ev.getActionMasked() == MotionEvent.ACTION_UP ? ev.getX() - downX : 0;
                dragOffset = 0;
                dragging = false;
                // A release turns the page by distance alone: the drag must pass a quarter of the
                // width, or the touch slop if that is larger. The library's ViewPager also turns
                // the page on a fast fling that travels less.
                int threshold = Math.max(touchSlop, getWidth() / 4);
                if (offset < -threshold) setCurrentItem(current + 1);
                else if (offset > threshold) setCurrentItem(current - 1);
                requestLayout();
                return true;
            default:
                return true;
        }
    }
}

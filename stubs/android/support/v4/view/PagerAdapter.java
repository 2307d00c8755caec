/*
 * Stand-in for the support library's PagerAdapter (android.support.v4.view.PagerAdapter): builds
 * the pages a ViewPager shows.
 */
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    /** Position of a page that is to be rebuilt on the next change. */
    public static final int POSITION_NONE = -2;
    /** Position of a page that stays as it is. */
    public static final int POSITION_UNCHANGED = -1;

    ViewPager pager;

    /** The number of pages. */
    public abstract int getCount();

    /** POSITION_NONE rebuilds the page on notifyDataSetChanged. */
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Adds the page at the position to the container and returns its key. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Removes the page of the key from the container. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    public void notifyDataSetChanged() {
        if (pager != null) pager.dataSetChanged();
    }
}

/*
 * Stand-in for the support library's PagerAdapter (ProGuard name android.support.v4.view.be):
 * builds the pages a ViewPager shows.
 */
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class be {
    /** Position of a page that is to be rebuilt on the next change. */
    public static final int POSITION_NONE = -2;
    /** Position of a page that stays as it is. */
    public static final int POSITION_UNCHANGED = -1;

    ViewPager pager;

    /** The number of pages. */
    public abstract int getCount();

    /** getItemPosition: POSITION_NONE rebuilds every page on b(). */
    public int a() {
        return POSITION_UNCHANGED;
    }

    /** getPageTitle. */
    public CharSequence a(int position) {
        return null;
    }

    /** instantiateItem: adds the page at the position to the container and returns its key. */
    public abstract Object a(ViewGroup container, int position);

    /** destroyItem: removes the page of the key from the container. */
    public abstract void a(ViewGroup container, Object object);

    /** isViewFromObject. */
    public abstract boolean a(View view, Object object);

    /** notifyDataSetChanged. */
    public void b() {
        if (pager != null) pager.dataSetChanged();
    }
}

/*
 * Stand-in for the support library's ViewPager.OnPageChangeListener (ProGuard name
 * android.support.v4.view.cz): told when another page is selected.
 */
package android.support.v4.view;

public interface cz {
    /** onPageSelected. */
    void a(int position);
}

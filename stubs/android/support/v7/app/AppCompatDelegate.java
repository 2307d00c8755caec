/*
 * Stand-in for the support library's AppCompatDelegate, which the code never names (it only calls
 * d().a() and d().a(toolbar)). The action bar is the framework's, set from the toolbar.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatDelegate {
    private final Activity activity;
    private ActionBar actionBar;

    AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    /** getSupportActionBar; null when the window has none. */
    public ActionBar a() {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar == null) return null;
        if (actionBar == null || actionBar.bar != bar) actionBar = new ActionBar(bar);
        return actionBar;
    }

    /** setSupportActionBar. */
    public void a(android.support.v7.widget.Toolbar toolbar) {
        activity.setActionBar(toolbar);
    }
}

/*
 * Stand-in for the support library's FragmentActivity (ProGuard name android.support.v4.app.r).
 * It is the framework's Activity; c_() gives its fragment manager.
 */
package android.support.v4.app;

import android.app.Activity;

public class r extends Activity {
    private FragmentManager fragmentManager;

    /** getSupportFragmentManager. */
    public FragmentManager c_() {
        if (fragmentManager == null) fragmentManager = new FragmentManager(getFragmentManager());
        return fragmentManager;
    }
}

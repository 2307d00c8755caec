/*
 * Stand-in for the support library's FragmentManager, which the code never names (it only calls
 * c_() and the ProGuard-named members below). It hands the work to the framework's
 * android.app.FragmentManager.
 */
package android.support.v4.app;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public android.app.FragmentManager unwrap() {
        return manager;
    }

    /** findFragmentByTag. */
    public android.app.Fragment a(String tag) {
        return manager.findFragmentByTag(tag);
    }

    /** beginTransaction. */
    public am a() {
        return new am(manager.beginTransaction());
    }

    /** popBackStack. */
    public void c() {
        manager.popBackStack();
    }
}

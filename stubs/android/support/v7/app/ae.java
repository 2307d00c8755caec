/*
 * Stand-in for the support library's AppCompatActivity (ProGuard name android.support.v7.app.ae).
 * d() gives the delegate that holds the action bar.
 */
package android.support.v7.app;

public class ae extends android.support.v4.app.r {
    private AppCompatDelegate delegate;

    /** getDelegate. */
    public AppCompatDelegate d() {
        if (delegate == null) delegate = new AppCompatDelegate(this);
        return delegate;
    }
}

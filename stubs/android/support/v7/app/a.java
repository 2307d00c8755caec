/*
 * Stand-in for the support library's ActionBar (ProGuard name android.support.v7.app.a). It hands
 * the work to the framework's android.app.ActionBar.
 */
package android.support.v7.app;

public abstract class a {
    final android.app.ActionBar bar;

    a(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** setTitle. */
    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    /** setTitle from a string resource. */
    public void a(int titleRes) {
        bar.setTitle(titleRes);
    }

    /** getTitle. */
    public CharSequence a() {
        return bar.getTitle();
    }

    /** setDisplayHomeAsUpEnabled. */
    public void a(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** setHomeButtonEnabled. */
    public void b(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }
}

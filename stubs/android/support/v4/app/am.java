/*
 * Stand-in for the support library's FragmentTransaction (ProGuard name android.support.v4.app.am).
 * It hands the work to the framework's android.app.FragmentTransaction.
 */
package android.support.v4.app;

public class am {
    private final android.app.FragmentTransaction transaction;

    am(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** replace. */
    public am b(int containerId, android.app.Fragment fragment, String tag) {
        transaction.replace(containerId, fragment, tag);
        return this;
    }

    /** hide. */
    public am b(android.app.Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    /** addToBackStack(null). */
    public am a() {
        transaction.addToBackStack(null);
        return this;
    }

    /** commit. */
    public int c() {
        return transaction.commit();
    }
}

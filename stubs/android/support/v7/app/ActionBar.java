/*
 * Stand-in for the support library's ActionBar under its readable name: the same action bar as
 * android.support.v7.app.a, which the code also names.
 */
package android.support.v7.app;

public class ActionBar extends a {
    ActionBar(android.app.ActionBar bar) {
        super(bar);
    }
}

/*
 * Stand-in for the support library's Fragment (android.support.v4.app.Fragment), which no
 * registry serves under this name. It is the framework's android.app.Fragment, and each framework
 * callback also calls the hook that the pages override under the library's ProGuard name.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        a(context);
    }

    /** onAttach(Context). */
    public void a(Context context) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    /** onCreate. */
    public void a(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onCreateView. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        c(savedInstanceState);
    }

    /** onActivityCreated. */
    public void c(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
        super.onStart();
        d();
    }

    /** onStart. */
    public void d() {
    }

    @Override
    public void onResume() {
        super.onResume();
        p();
    }

    /** onResume. */
    public void p() {
    }

    @Override
    public void onPause() {
        super.onPause();
        q();
    }

    /** onPause. */
    public void q() {
    }

    @Override
    public void onStop() {
        super.onStop();
        e();
    }

    /** onStop. */
    public void e() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        r();
    }

    /** onDestroy. */
    public void r() {
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        a(menu);
    }

    /** onPrepareOptionsMenu. */
    public void a(Menu menu) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    /** onOptionsItemSelected. */
    public boolean a(MenuItem item) {
        return false;
    }

    /** setHasOptionsMenu. */
    public final void b(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    /** isVisible. */
    public final boolean j() {
        return isVisible();
    }

    /** getActivity. */
    public final Activity h() {
        return getActivity();
    }
}

/*
 * Stand-in for the support library's DialogFragment (ProGuard name android.support.v4.app.n). It
 * is the framework's android.app.DialogFragment; each framework callback also calls the hook that
 * the dialogs override under the library's ProGuard name.
 */
package android.support.v4.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class n extends android.app.DialogFragment {
    /** The style given to setStyle after the a(Bundle) hook. */
    public int a;
    /** The theme given to setStyle after the a(Bundle) hook. */
    public int b;
    /** The dialog, set before onCreateView runs. */
    public Dialog f;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    /** onAttach(Activity). */
    public void a(Activity activity) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
        if (a != 0 || b != 0) setStyle(a, b);
    }

    /** onCreate. */
    public void a(Bundle savedInstanceState) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = c();
        if (dialog == null) dialog = super.onCreateDialog(savedInstanceState);
        f = dialog;
        return dialog;
    }

    /** onCreateDialog; null gives the default dialog. */
    public Dialog c() {
        return null;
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

    /** Closes the dialog; true allows the state loss of a late close. */
    public void dismiss(boolean allowStateLoss) {
        if (allowStateLoss) dismissAllowingStateLoss();
        else dismiss();
    }
}

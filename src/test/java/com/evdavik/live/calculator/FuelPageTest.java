package com.evdavik.live.calculator;

import android.widget.TextView;

import org.robolectric.annotation.Config;

/** Helpers of the health, mileage, fuel cost and interest page tests; rows go by their layout names. */
@Config(qualifiers = "en-rUS")
abstract class FuelPageTest extends AppTest {
    String page;

    /** Launches the app and opens the page from the drawer; page is the layouts' infix ("health"). */
    void open(String key, String page) {
        this.page = page;
        launch();
        openPage(key);
    }

    void row(String row) {
        click(id("lay_" + page + "_" + row));
    }

    String summary(String row) {
        return text(id("lay_" + page + "_" + row + "_summary"));
    }

    String pip() {
        return activity.getString(R.string.bab_pip);
    }

    String pid() {
        return activity.getString(R.string.bab_pid);
    }

    /** Types into a field of the dialog shown under this tag, replacing its text. */
    void type(String tag, int id, String text) {
        ((TextView) dialogView(tag, id)).setText(text);
    }

    /** Taps the row, types into its dialog's one field and taps OK. */
    void enter(String row, String tag, String value) {
        row(row);
        boolean single = dialog(tag).getDialog().findViewById(R.id.getvalue_single) != null;
        type(tag, single ? R.id.getvalue_single : R.id.gettext_edit, value);
        ok(tag);
    }

    /** A stored value, "" for a cleared one, null for a removed one. */
    String pref(String key) {
        return prefs().getString(key, null);
    }

    String unit(String tag) {
        return text(tag, R.id.getvalue_unit);
    }

    void tapUnit(String tag) {
        click(dialogView(tag, R.id.getvalue_unit));
    }

    boolean showing(String tag) {
        android.app.Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded();
    }

    void menu(String item) {
        menu(id("menu_c_" + page + "_" + item));
    }
}

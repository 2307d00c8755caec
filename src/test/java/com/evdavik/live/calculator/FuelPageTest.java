package com.evdavik.live.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

    int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    void row(String row) {
        click(activity.findViewById(id("lay_" + page + "_" + row)));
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

    String shown(String tag, int id) {
        return ((TextView) dialogView(tag, id)).getText().toString();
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
        return shown(tag, R.id.getvalue_unit);
    }

    void tapUnit(String tag) {
        click(dialogView(tag, R.id.getvalue_unit));
    }

    void ok(String tag) {
        dialogButton(tag, R.id.cvadialog_layout_button_posi);
    }

    void cancel(String tag) {
        dialogButton(tag, R.id.cvadialog_layout_button_nega);
    }

    boolean showing(String tag) {
        android.app.Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded();
    }

    boolean visible(String item) {
        return shadowOf(activity).getOptionsMenu().findItem(id("menu_c_" + page + "_" + item)).isVisible();
    }

    void menu(String item) {
        menu(id("menu_c_" + page + "_" + item));
    }

    /**
     * The page's menu: clear and the settings text with the drawer closed, share and the settings
     * icon with it open; the share items fire their intents and settings opens the settings page.
     */
    void checkPageMenu() {
        assertTrue(visible("clear") && visible("setting_text") && !visible("share") && !visible("setting_icon"));
        menu("share_recommend");
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.app_prmsg)));
        menu("share_update");
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        menu("share_otherapp");
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://search"));
        openDrawer();
        assertTrue(!visible("clear") && !visible("setting_text") && visible("share") && visible("setting_icon"));
        menu("setting_icon");
        assertEquals("OTHER/PREF", activity.getPageTag());
    }
}

package com.evdavik.live.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shell: page switches, startup page, intents, tips, favourites and the settings page. */
public class ShellTest extends AppTest {
    static final String EXTRA = "com.evdavik.live.calculator.ToCalID";

    // ---- helpers of this class ----

    private static void saveFavourites(String keys) {
        TimeZoneDb db = new TimeZoneDb(RuntimeEnvironment.getApplication()).open(1);
        db.savePreference("NK_Favorite", keys);
        db.helper.close();
    }

    /** The favourites header and labels the drawer shows first, then the "other" header. */
    private List<String> drawerStart(String... keys) {
        List<String> texts = new ArrayList<>();
        texts.add(activity.getString(R.string.mmn_fvr));
        for (String key : keys) texts.add(label(key));
        texts.add(activity.getString(R.string.mmn_alt));
        return texts;
    }

    private void relaunch() {
        controller.pause().stop().destroy();
        launch();
    }

    /** Opens the settings with the settings item of the page's menu (by default the calculator's). */
    private void openSettings() {
        openSettings(R.id.menu_c_normal_setting_text);
    }

    private void openSettings(int itemId) {
        menu(itemId);
        assertEquals("OTHER/PREF", activity.getPageTag());
    }

    private TextView prefSummary(int titleRes) {
        return (TextView) ((View) settingsRow(titleRes).getParent()).findViewById(R.id.cvapref_list_item_summary);
    }

    private void swipeFromLeftEdge() {
        swipe(activity.findViewById(R.id.DLC_Drawer), 2, 500, 600, 510, 600, 510);
    }

    /** Asserts the tip dialog shows help_tip entry `index`. */
    private void assertTip(int index) {
        String tip = activity.getResources().getStringArray(R.array.help_tip)[index];
        assertEquals(tip.substring(tip.lastIndexOf('|') + 1), text("HelpTipDialog", R.id.dialog_tip_msg));
    }

    /** The texts of the favourites page, headers included. */
    private List<String> favEditTexts() {
        ListView list = (ListView) activity.findViewById(R.id.list_favedit);
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[] {R.id.favedit_group, R.id.favedit_item}) {
                TextView text = (TextView) list.getChildAt(i).findViewById(id);
                if (text.isShown()) texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private View favEditRow(String key) {
        ListView list = (ListView) activity.findViewById(R.id.list_favedit);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.favedit_item);
            if (text.isShown() && text.getText().toString().equals(label(key))) return text;
        }
        throw new AssertionError("no favourites row " + key);
    }

    // ---- one test per job ----

    /** Job 1: a drawer row opens its page and is stored as the last page; the shown page only closes the drawer. */
    @Test
    public void drawerRowSwitchesPage() {
        launch();
        openDrawer();
        assertTrue(activity.getMenuFragment().isMenuOpen());
        click(drawerRow(label("DCT")));
        assertFalse(activity.getMenuFragment().isMenuOpen());
        assertEquals("CAL/DCT", activity.getPageTag());
        assertEquals(label("DCT"), activity.getActionBar().getTitle());
        assertEquals("DCT", prefs().getString("NK_Last", ""));

        // A swipe from the left edge opens the drawer too; the shown page's row only closes it.
        swipeFromLeftEdge();
        assertTrue(activity.getMenuFragment().isMenuOpen());
        assertEquals(activity.getString(R.string.app_name), activity.getActionBar().getTitle());
        Object page = activity.getFragmentManager().findFragmentByTag("CDiscountFragment");
        click(drawerRow(label("DCT")));
        assertFalse(activity.getMenuFragment().isMenuOpen());
        assertTrue(page == activity.getFragmentManager().findFragmentByTag("CDiscountFragment"));
        assertEquals(label("DCT"), activity.getActionBar().getTitle());
    }

    /** Job 2: the startup page follows NK_Startup, "LAST" meaning NK_Last; unknown keys open NOR. */
    @Test
    public void startupPage() {
        prefs().edit().putString("NK_Last", "DCT").commit();
        launch();
        assertEquals("CAL/DCT", activity.getPageTag());

        prefs().edit().putString("NK_Startup", "HEX").commit();
        relaunch();
        assertEquals("CAL/HEX", activity.getPageTag());

        prefs().edit().putString("NK_Startup", "XYZ").commit();
        relaunch();
        assertEquals("CAL/NOR", activity.getPageTag());

        prefs().edit().putString("NK_Startup", "LAST").putString("NK_Last", "GONE").commit();
        relaunch();
        assertEquals("CAL/NOR", activity.getPageTag());
    }

    /** Job 3: the ToCalID extra opens its page at launch and on a running app, hiding the settings. */
    @Test
    public void pageFromIntent() {
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(EXTRA, "LDC"));
        assertEquals("CAL/LDC", activity.getPageTag());

        openSettings(R.id.menu_c_ovulation_setting_text);
        controller.pause().newIntent(new Intent().putExtra(EXTRA, "HEX")).resume();
        settle();
        assertEquals("CAL/HEX", activity.getPageTag());
        android.app.Fragment settings = activity.getFragmentManager().findFragmentByTag("PrefFragment");
        assertTrue(settings == null || !settings.isVisible());

        // Without the extra the shown page stays.
        controller.pause().newIntent(new Intent()).resume();
        settle();
        assertEquals("CAL/HEX", activity.getPageTag());
    }

    /** Job 4: after a switch, the tips not yet dismissed show, at most once in 14 days. */
    @Test
    public void tipsAfterSwitch() {
        launch();
        openPage("DCT");
        assertTip(0);
        // Ticked, then "another tip": T1 is not shown again; T2 starts unticked.
        click(dialogView("HelpTipDialog", R.id.dialog_tip_check_lay));
        dialogButton("HelpTipDialog", R.id.cvadialog_layout_button_neut);
        assertTip(1);
        dialogButton("HelpTipDialog", R.id.cvadialog_layout_button_posi);
        assertNull(activity.getFragmentManager().findFragmentByTag("HelpTipDialog"));
        assertTrue(prefs().getBoolean("TIP_SHOW_T1", false));
        assertFalse(prefs().getBoolean("TIP_SHOW_T2", false));

        // A second switch the same day shows none.
        openPage("HEX");
        assertNull(activity.getFragmentManager().findFragmentByTag("HelpTipDialog"));

        // Fifteen days on, the tips left show again: T2, then T3, the last one.
        long fifteenDays = 15L * 24 * 3600 * 1000;
        prefs().edit().putString("TIP_LAST_SHOW", Long.toString(System.currentTimeMillis() - fifteenDays)).commit();
        openPage("NOR");
        assertTip(1);
        dialogButton("HelpTipDialog", R.id.cvadialog_layout_button_neut);
        assertTip(2);
        assertEquals(View.GONE, dialogView("HelpTipDialog", R.id.cvadialog_layout_button_neut).getVisibility());
    }

    /** Job 5: long-press on another page's row, "add to favourites" appends it. */
    @Test
    public void addFavouriteFromDrawer() {
        launch();
        openDrawer();
        longClick(drawerRow(label("GPA")));
        dialogItem("MenuAllMenu", 0);
        assertEquals("NOR CUR UNT DCT TMZ GPA", favouriteKeys());
        assertEquals(drawerStart("NOR", "CUR", "UNT", "DCT", "TMZ", "GPA"), drawerTexts().subList(0, 8));
    }

    /** Job 6: long-press on a favourite, "remove from favourites" drops it. */
    @Test
    public void removeFavouriteFromDrawer() {
        launch();
        openDrawer();
        longClick(drawerRow(label("CUR")));
        dialogItem("MenuFavoriteMenu", 0);
        assertEquals("NOR UNT DCT TMZ", favouriteKeys());
        assertEquals(drawerStart("NOR", "UNT", "DCT", "TMZ"), drawerTexts().subList(0, 6));
    }

    /** Favourite keys missing from list_calculator are left out and dropped at the next write. */
    @Test
    public void unknownFavouritesDropped() {
        saveFavourites("NOR OLD HEX");
        launch();
        openDrawer();
        assertEquals(drawerStart("NOR", "HEX"), drawerTexts().subList(0, 4));
        longClick(drawerRow(label("GPA")));
        dialogItem("MenuAllMenu", 0);
        assertEquals("NOR HEX GPA", favouriteKeys());

        saveFavourites("NOR OLD HEX");
        longClick(drawerRow(label("HEX")));
        dialogItem("MenuFavoriteMenu", 0);
        assertEquals("NOR", favouriteKeys());

        // With no favourite left the drawer lists every page, without headers.
        saveFavourites("OLD");
        relaunch();
        openDrawer();
        List<String> texts = drawerTexts();
        assertEquals(15, texts.size());
        assertEquals(label("DAT"), texts.get(0));
    }

    /** Job 7: reorder by dragging a row's handle; OK saves the order, cancel keeps it. */
    @Test
    public void reorderFavouritesInDrawer() {
        launch();
        openDrawer();
        longClick(drawerRow(label("NOR")));
        dialogItem("MenuFavoriteMenu", 1);
        dialogButton("MenuReorderDialog", R.id.cvadialog_layout_button_nega);
        assertEquals("NOR CUR UNT DCT TMZ", favouriteKeys());

        longClick(drawerRow(label("NOR")));
        dialogItem("MenuFavoriteMenu", 1);
        drag((ListView) dialogView("MenuReorderDialog", R.id.list_dialog_reorder), 4, 0);
        dialogButton("MenuReorderDialog", R.id.cvadialog_layout_button_posi);
        assertEquals("TMZ NOR CUR UNT DCT", favouriteKeys());
        assertEquals(drawerStart("TMZ", "NOR", "CUR", "UNT", "DCT"), drawerTexts().subList(0, 7));
    }

    /** Job 8: the favourites page lists favourites then the rest; its menus edit both it and the drawer. */
    @Test
    public void favouritesPage() {
        launch();
        openSettings();
        click(settingsRow(R.string.pre_ecl));
        assertEquals("OTHER/FAVEDIT", activity.getPageTag());
        assertEquals(activity.getString(R.string.pre_ecl), activity.getActionBar().getTitle());
        List<String> expected = drawerStart("NOR", "CUR", "UNT", "DCT", "TMZ");
        expected.addAll(Arrays.asList(label("DAT"), label("HEX"), label("FCS"), label("FFC"), label("GPA"),
                label("HET"), label("IRA"), label("LNC"), label("LDC"), label("UPR")));
        assertEquals(expected, favEditTexts());

        click(favEditRow("GPA"));
        dialogItem("MenuAllMenuFavEdit", 0);
        longClick(favEditRow("CUR"));
        dialogItem("MenuFavoriteMenuFavEdit", 0);
        assertEquals("NOR UNT DCT TMZ GPA", favouriteKeys());
        assertEquals(drawerStart("NOR", "UNT", "DCT", "TMZ", "GPA"), favEditTexts().subList(0, 7));

        click(favEditRow("TMZ"));
        dialogItem("MenuFavoriteMenuFavEdit", 1);
        dialogButton("MenuReorderDialogFavEdit", R.id.cvadialog_layout_button_posi);
        assertEquals("NOR UNT DCT TMZ GPA", favouriteKeys());

        openDrawer(); // the toolbar's back arrow
        assertEquals("OTHER/PREF", activity.getPageTag());
        menu(android.R.id.home);
        openDrawer();
        assertEquals(drawerStart("NOR", "UNT", "DCT", "TMZ", "GPA"), drawerTexts().subList(0, 7));
    }

    /** Job 9: settings lock the drawer; the up arrow or home brings the page back. */
    @Test
    public void settingsAndUp() {
        launch();
        openPage("HEX");
        openSettings(R.id.menu_c_hex_setting_text);
        assertEquals(activity.getString(R.string.pre_cma), activity.getActionBar().getTitle());
        swipeFromLeftEdge();
        assertFalse(activity.getMenuFragment().isMenuOpen());

        openDrawer(); // the toolbar's up arrow
        assertEquals("CAL/HEX", activity.getPageTag());
        assertEquals(label("HEX"), activity.getActionBar().getTitle());
        openDrawer();
        assertTrue(activity.getMenuFragment().isMenuOpen());
        activity.getMenuFragment().closeMenu();
        settle();

        openSettings(R.id.menu_c_hex_setting_text);
        menu(android.R.id.home);
        assertEquals("CAL/HEX", activity.getPageTag());
    }

    /** Job 10: a theme choice is stored and recolours the bars, the drawer and the settings. */
    @Test
    public void themeChoice() {
        launch();
        openSettings();
        click(settingsRow(R.string.pre_tmt));
        dialogItem("ThemeChooseDialog", 11);
        assertEquals("11", prefs().getString("dlc_theme", ""));
        assertNull(activity.getFragmentManager().findFragmentByTag("ThemeChooseDialog"));
        assertEquals(0xFF000000, ((ColorDrawable) activity.findViewById(R.id.ADLayout).getBackground()).getColor());
        assertEquals(-13351854, activity.getWindow().getStatusBarColor());
        assertEquals(ThemeColors.getPrimaryColor(11), ((ColorDrawable) activity.findViewById(R.id.ToolbarLayout).getBackground()).getColor());
        assertEquals(AppUtils.withAlpha(240, ThemeColors.getBackgroundColor(11)),
                ((ColorDrawable) activity.findViewById(R.id.menu_lay_all).getBackground()).getColor());
        assertEquals(ThemeColors.getCardColor(11), ((ColorDrawable) activity.findViewById(R.id.cvapref_layout).getBackground()).getColor());
        assertEquals("Black", prefSummary(R.string.pre_tmt).getText().toString());
    }

    /** Job 11: the startup choice stores "LAST" or a key, and the summary names it. */
    @Test
    public void startupChoice() {
        prefs().edit().putString("NK_Startup", "XYZ").commit(); // not in list_calculator: "last used"
        launch();
        openSettings();
        assertEquals(activity.getString(R.string.pre_stl), prefSummary(R.string.pre_stc).getText().toString());
        click(settingsRow(R.string.pre_stc));
        dialogItem("StartupCalculatorSetDialog", 13); // 0 is "last used", then list_calculator: HEX
        assertEquals("HEX", prefs().getString("NK_Startup", ""));
        assertNull(activity.getFragmentManager().findFragmentByTag("StartupCalculatorSetDialog"));
        assertEquals(label("HEX"), prefSummary(R.string.pre_stc).getText().toString());
        click(settingsRow(R.string.pre_stc));
        dialogItem("StartupCalculatorSetDialog", 0);
        assertEquals("LAST", prefs().getString("NK_Startup", ""));
        assertEquals(activity.getString(R.string.pre_stl), prefSummary(R.string.pre_stc).getText().toString());
    }

    /** Job 12: the four toggles flip their preference and icon and take effect. */
    @Test
    public void toggles() {
        launch();
        openSettings();
        int[] titles = {R.string.pre_vbr, R.string.pre_kso, R.string.pre_svl, R.string.pre_amt};
        for (int title : titles) click(settingsRow(title));
        for (String key : new String[] {"VibrateOnPress", "KeepScreenOn", "SaveLast", "OpenListWhenStart"}) {
            assertTrue(key, prefs().getBoolean(key, false));
        }
        android.widget.ImageView icon = (android.widget.ImageView) ((View) settingsRow(R.string.pre_kso)).findViewById(R.id.cvapref_list_item_switch);
        assertEquals(R.drawable.ic_check_box_white_24dp, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        menu(android.R.id.home);
        keys("1");
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(20, shadowOf(vibrator).getMilliseconds());
        relaunch();
        assertTrue(activity.getMenuFragment().isMenuOpen());

        openSettings();
        click(settingsRow(R.string.pre_kso));
        assertFalse(prefs().getBoolean("KeepScreenOn", true));
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Job 13: the overflow items share the app and open the store. */
    @Test
    public void overflowIntents() {
        launch();
        openSettings();
        menu(R.id.menu_pref_recommend);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("[ " + activity.getString(R.string.app_name) + " ]\n" + activity.getString(R.string.app_prmsg)
                + "\n\nhttp://share.example/app", share.getStringExtra(Intent.EXTRA_TEXT));
        menu(R.id.menu_pref_otherapp);
        assertEquals("market://search?q=pub:\"ExampleDev\"", nextStarted().getData().toString());
        menu(R.id.menu_pref_update);
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getData().toString());
    }

    /** Job 14: the version row opens the licences page, and back returns to the settings. */
    @Test
    public void versionAndLicences() {
        launch();
        openSettings();
        assertEquals(AppUtils.getVersionName(activity), prefSummary(R.string.pre_vrt).getText().toString());
        click(settingsRow(R.string.pre_vrt));
        dialogItem("VersionClickDialog", 1);
        assertEquals("OTHER/OSL", activity.getPageTag());
        assertEquals(activity.getString(R.string.pre_osl), activity.getActionBar().getTitle());
        WebView web = (WebView) activity.findViewById(R.id.frag_wbv_osl);
        assertEquals("file:///android_asset/licenses.html", shadowOf(web).getLastLoadedUrl());
        openDrawer(); // the toolbar's back arrow
        assertEquals("OTHER/PREF", activity.getPageTag());
    }

    /** Job 15: the developer row opens the store search, the exchange-rate row the rates site. */
    @Test
    public void makerAndExchangeRate() {
        launch();
        openSettings();
        click(settingsRow(R.string.pre_mkt));
        assertEquals("market://search?q=pub:\"ExampleDev\"", nextStarted().getData().toString());
        click(settingsRow(R.string.pre_ext));
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://themoneyconverter.com", view.getData().toString());
    }
}

/*
 * Builds the settings list on top of PrefScreenFragment and handles taps on its items.
 * onActivityCreated sets up the adapter, theme colors and a fixed set of keyed items, then
 * refreshSummaries fills summaries and checkmarks from default SharedPreferences. onItemClick
 * either toggles a boolean preference, opens another screen or intent, or opens a choice dialog.
 * Each dialog's listener (ThemeChoiceListener, StartupChoiceListener or VersionChoiceListener)
 * acts on the choice, and the first two write it through prefs and call refreshSummaries. Both the
 * menu panel click and the home menu item go to navigateUp.
 */
package com.evdavik.live.calculator;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

public final class PreferenceFragment extends PrefScreenFragment {

    /**
     * Set in onAttach and cast to MainActivity here and by the listener classes. It is distinct
     * from the inherited context field used in navigateUp and onActivityCreated.
     */
    Context context2;

    /**
     * Null until onActivityCreated, so refreshSummaries and onItemClick rely on that having run
     * first.
     */
    SharedPreferences prefs;

    /**
     * Parsed from dlc_theme with fallback 0, handed to every dialog builder and overwritten by
     * ThemeChoiceListener.
     */
    int themeIndex;

    /**
     * Maps the stored NK_Startup code to its display name through list_calculator entries of the
     * form code:name. It falls back to the pre_stl string when the value is LAST or no entry
     * matches. Example: NK_Startup "BMI" with an entry "BMI : Body mass" gives the summary "Body
     * mass".
     */
    final void refreshSummaries() {
        String[] list = context2.getResources().getStringArray(R.array.list_calculator);
        String lastStartup = prefs.getString("NK_Startup", "LAST");
        String fullname_startup = "";
        String[] themes = context2.getResources().getStringArray(R.array.list_theme);
        // There is no break, so when a code appears twice the last matching entry wins.
        for (String item : list) {
            String[] fs = AppUtils.splitTokens(item, "\\:", 2);
            if (fs[0].trim().equals(lastStartup)) {
                fullname_startup = fs[1].trim();
            }
        }
        setItemSummary("General_Startup", lastStartup.equals("LAST")
                || AppUtils.isBlank(fullname_startup) ? context2.getString(R.string.pre_stl) : fullname_startup);
        // The modulo keeps large stored values inside the array; with three themes, a stored "4"
        // shows themes[1].
        setItemSummary("General_Theme", themes[AppUtils.parseIntOr(prefs.getString("dlc_theme", Integer.toString(0)), 0) % themes.length]);
        setItemChecked("Detail_Vibrate", prefs.getBoolean("VibrateOnPress", false));
        setItemChecked("Detail_KeepScreenOn", prefs.getBoolean("KeepScreenOn", false));
        setItemChecked("Detail_SaveLast", prefs.getBoolean("SaveLast", false));
        setItemChecked("Detail_OpenList", prefs.getBoolean("OpenListWhenStart", false));
        showCurrentScreen();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedBundleState) {
        return super.onCreateView(inflater, container, savedBundleState);
    }

    @Override
    public final void onAttach(Context activity) {
        super.onAttach(activity);
        context2 = activity;
    }

    @Override
    public final void onCreate(Bundle savedBundleState) {
        super.onCreate(savedBundleState);
        setHasOptionsMenu(true);
    }

    @Override
    public final void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Cleared before inflating, so repeated prepare calls do not stack duplicate menu_pref
        // items.
        menu.clear();
        ((MainActivity) context2).getMenuInflater().inflate(R.menu.menu_pref, menu);
    }

    @Override
    public final void setTitle(CharSequence title) {
        ActionBar actionBar = ((MainActivity) context2).getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public final void onItemClick(String key) {
        // Cases match the keys registered in onActivityCreated; the group headers and any other
        // key fall through and do nothing.
        switch (key) {
            case "General_Theme":
                String[] themes = context2.getResources().getStringArray(R.array.list_theme);
                CvaDialog builder = DialogFactory.createNotifyingBuilder(context2, themeIndex);
                // Preselects the stored theme index; the choice is handled by ThemeChoiceListener.
                builder.setTitle(R.string.pre_tmt).setSingleChoiceItems(themes, AppUtils.parseIntOr(prefs.getString("dlc_theme", Integer.toString(0)), 0), new ThemeChoiceListener(this, builder)).show(((MainActivity) context2).getFragmentManager(), "ThemeChooseDialog");
                break;
            case "General_Startup":
                String[] list = context2.getResources().getStringArray(R.array.list_calculator);
                final ArrayList<String> values = new ArrayList<>();
                final ArrayList<String> fnames = new ArrayList<>();
                values.clear();
                fnames.clear();
                // Slot 0 is always LAST, so list_calculator entry i lands at position i + 1 in
                // both values and fnames, keeping the two lists index-aligned for
                // StartupChoiceListener.
                values.add("LAST");
                fnames.add(context2.getString(R.string.pre_stl));
                for (String item : list) {
                    String[] fs = AppUtils.splitTokens(item, "\\:", 2);
                    values.add(fs[0].trim());
                    fnames.add(fs[1].trim());
                }

                String[] items = new String[fnames.size()];
                for (int i = 0; i < fnames.size(); i++) {
                    items[i] = fnames.get(i);
                }

                // Stays 0, the LAST slot, when the stored value matches no code.
                int checked = 0;
                for (int i = 0; i < values.size(); i++) {
                    if (values.get(i).equals(prefs.getString("NK_Startup", "LAST").trim())) {
                        checked = i;
                        break;
                    }
                }

                final CvaDialog dialog = DialogFactory.createNotifyingBuilder(context2, themeIndex);
                dialog.setTitle(R.string.pre_stc).setSingleChoiceItems(items, Math.min(fnames.size() - 1, checked), new StartupChoiceListener(this, values, dialog)).show(((MainActivity) context2).getFragmentManager(), "StartupCalculatorSetDialog");
                break;
            case "General_FavoriteList":
                ((MainActivity) context2).openFragmentById(110);
                break;
            case "Detail_Vibrate":
                // Reads the current value with default false and writes its inverse. apply()
                // updates the in-memory preferences at once, so refreshSummaries sees the new
                // value.
                prefs.edit().putBoolean("VibrateOnPress", !prefs.getBoolean("VibrateOnPress", false)).apply();
                refreshSummaries();
                break;
            case "Detail_KeepScreenOn":
                prefs.edit().putBoolean("KeepScreenOn", !prefs.getBoolean("KeepScreenOn", false)).apply();
                // Applies the new setting to the window right away instead of waiting for the next
                // start.
                DialogFactory.setKeepScreenOn((MainActivity) context2, prefs.getBoolean("KeepScreenOn", false));
                refreshSummaries();
                break;
            case "Detail_SaveLast":
                prefs.edit().putBoolean("SaveLast", !prefs.getBoolean("SaveLast", false)).apply();
                refreshSummaries();
                break;
            case "Detail_OpenList":
                prefs.edit().putBoolean("OpenListWhenStart", !prefs.getBoolean("OpenListWhenStart", false)).apply();
                refreshSummaries();
                break;
            case "Data_Backup":
                BackupManager.getInstance(context2).release();
                break;
            case "Data_Restore":
                BackupManager.getInstance(context2).reset();
                break;
            case "App_Version":
                // Two entries whose indexes 0 and 1 match the cases in VersionChoiceListener.
                String[] item2 = {context2.getResources().getString(R.string.ADS_UIF_TIT), context2.getResources().getString(R.string.pre_osl)};
                CvaDialog dialog2 = DialogFactory.createGridBuilder(context2, themeIndex);
                dialog2.setTitle(R.string.pre_api).setItems(item2, new VersionChoiceListener(this), null).show(((MainActivity) context2).getFragmentManager(), "VersionClickDialog");
                break;
            case "App_Maker":
                AppUtils.openDeveloperPage(context2);
                break;
            case "Helper_ExRate":
                Intent exRateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://themoneyconverter.com"));
                // A detached fragment fails here with an explicit IllegalStateException instead of
                // inside startActivity.
                if (getActivity() == null) {
                    throw new IllegalStateException("Fragment " + this + " not attached to Activity");
                }
                startActivity(exRateIntent);
                break;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                navigateUp();
                break;
            case R.id.menu_pref_recommend:
                AppUtils.shareText(context2, context2.getResources().getString(R.string.app_prmsg), context2.getResources().getString(R.string.APKTOOL_DUMMY_4a), "http://share.example/app");
                break;
            case R.id.menu_pref_otherapp:
                AppUtils.openDeveloperPage(context2);
                break;
            case R.id.menu_pref_update:
                AppUtils.openMarketApp(context2, context2.getPackageName());
                break;
        }
        // The superclass result is returned for every id, whether handled above or not.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Calls getFragmentManager().popBackStack() on a blank or root screen key, or when it equals previousScreen; otherwise
     * shows the parent of the item keyed by currentScreen. With no match, nothing happens.
     */
    public final void navigateUp() {
        if (AppUtils.isBlank(currentScreen) || currentScreen.equals("_ROOT_") || currentScreen.equals(previousScreen)) {
            ((Activity) context).getFragmentManager().popBackStack();
        } else {
            // Only the first item whose trimmed key equals currentScreen is used; its parentKey
            // becomes the shown screen.
            for (PrefItem item : allItems) {
                if (item.key.trim().equals(currentScreen)) {
                    showScreen(item.parentKey);
                    return;
                }
            }
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedBundleState) {
        super.onActivityCreated(savedBundleState);
        ((MainActivity) context2).getMenuFragment().setClickListener(
                new UpClickListener(this));
        prefs = PreferenceManager.getDefaultSharedPreferences(context2.getApplicationContext());
        // Read before the theme colors and dialogs that depend on it.
        themeIndex = AppUtils.parseIntOr(prefs.getString("dlc_theme", Integer.toString(0)), 0);
        String title = context.getString(R.string.pre_cma);

        // Default the previous screen to the root
        if (AppUtils.isBlank(previousScreen)) previousScreen = "_ROOT_";

        // Initialize main screen
        if (allItems == null) allItems = new ArrayList<>();
        // Cleared so that running onActivityCreated again does not register every item twice.
        allItems.clear();
        if (visibleItems == null) visibleItems = new ArrayList<>();
        // The adapter is bound to the same visibleItems list the superclass keeps, so screen
        // changes show through it.
        adapter = new PrefListAdapter(this, context, visibleItems);
        listView.setAdapter(adapter);
        // Saved scroll positions start empty on each creation.
        scrollPositions = new HashMap<>();
        rootTitle = title;

        // Add fields
        setTitle(rootTitle);
        // Eight theme colors in a fixed order; ThemeChoiceListener passes the same sequence, so
        // the two calls must stay in step.
        applyTheme(
                ThemeColors.getCardColor(themeIndex),
                ThemeColors.getHighlightColor(themeIndex, false),
                ThemeColors.getHighlightColor(themeIndex, true),
                ThemeColors.getSurfaceColor(themeIndex),
                ThemeColors.getShadowColor(themeIndex),
                ThemeColors.getTextColor(themeIndex, true),
                ThemeColors.getTextColor(themeIndex, false),
                ThemeColors.getControlColor(themeIndex));
        // The third argument is true only for the group headers, and the last only for the
        // four toggle items handled in onItemClick.
        addItemRes("General_Group", "", true, R.string.pre_afg, 0, false);
        // Every key here must match a case in onItemClick, and the toggle keys must match the
        // setItemChecked calls in refreshSummaries.
        addItemRes("General_FavoriteList", "", false, R.string.pre_ecl, R.string.pre_ecs, false);
        addItemRes("General_Startup", "", false, R.string.pre_stc, 0, false);
        addItemRes("General_Theme", "", false, R.string.pre_tmt, 0, false);
        addItemRes("Detail_Group", "", true, R.string.pre_dti, 0, false);
        addItemRes("Detail_Vibrate", "", false, R.string.pre_vbr, R.string.pre_vbs, true);
        addItemRes("Detail_KeepScreenOn", "", false, R.string.pre_kso, R.string.pre_kss, true);
        addItemRes("Detail_SaveLast", "", false, R.string.pre_svl, R.string.pre_svs, true);
        addItemRes("Detail_OpenList", "", false, R.string.pre_amt, R.string.pre_ams, true);
        addItemRes("Data_Group", "", true, R.string.pre_dtb, 0, false);
        addItemRes("Data_Backup", "", false, R.string.pre_bkt, R.string.pre_bks, false);
        addItemRes("Data_Restore", "", false, R.string.pre_rst, R.string.pre_rsu, false);
        addItemRes("App_Group", "", true, R.string.pre_aif, 0, false);
        // Uses addItem with literal strings because the version name is only known at runtime.
        addItem("App_Version", "", false, context.getString(R.string.pre_vrt), AppUtils.getVersionName(context), false);
        addItemRes("App_Maker", "", false, R.string.pre_mkt, R.string.pre_mks, false);
        addItemRes("Helper_ExRate", "", false, R.string.pre_ext, R.string.pre_exs, false);
        showCurrentScreen();

        // Refresh summary text
        refreshSummaries();
    }

}

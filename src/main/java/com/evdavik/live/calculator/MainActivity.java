/*
 * Host activity that shows one calculator page at a time in ContentLayout, selected by a
 * three-letter code, beside a menu fragment in MenuLayout. onCreate applies preferences, theme,
 * toolbar and AdManager, then stores a pending page request in toCalId. That value is an intent
 * extra code, "FIRST" on a fresh start, or "NO" when restoring state. onResume hands it to
 * openCalculator once the menu fragment exists; openCalculator resets it to "NO" and shows the
 * page. onNewIntent records a new request only while none is pending, and getPageTag reports which
 * page is visible.
 */
package com.evdavik.live.calculator;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toolbar;

import com.august.moon.I;
import com.hap.KdUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends Activity {
    /**
     * True when onCreate ran with saved state.
     */
    boolean restored;
    /**
     * launchTime holds the wall-clock ms at onCreate.
     */
    private long launchTime, unusedTime;

    /**
     * Cached lookups that getPageTag refreshes by tag; the fragment manager owns the fragments.
     */
    private NumberPatterns normalFragment;
    private CalculatorFragment2 unitsFragment;
    private CalculatorPanel currencyFragment;
    private GpaFragment gpaFragment;
    private OvulationFragment ovulationFragment;
    private AnniversaryFragment anniversaryFragment;
    private HealthFragment healthFragment;
    private MileageFragment mileageFragment;
    private OilPriceFragment oilPriceFragment;
    private InterestFragment interestFragment;
    private UnitPriceFragment unitPriceFragment;
    private DiscountFragment discountFragment;
    private HexFragment hexFragment;
    private LunarFragment lunarFragment;
    private CalculatorFragment timeZoneFragment;
    private PreferenceFragment prefFragment;
    private FavoriteEditFragment favEditFragment;
    private LicenseFragment oslFragment;

    public AdManager helper;
    private SharedPreferences prefs;

    /**
     * Pending page request: "NO" for none, "FIRST" for the startup preference, otherwise a page
     * code for showCalculator.
     */
    String toCalId;
    private int themeIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app.boot.Bootstrap.load(this);
        I.s( this, "YOUR_APP_ID" );
        // Init shared preferences.
        prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // The theme preference is stored as a string; a value that does not parse falls back to 0.
        themeIndex = AppUtils.parseIntOr(prefs.getString("dlc_theme", Integer.toString(0)), 0);
        DialogFactory.setKeepScreenOn(this, prefs.getBoolean("KeepScreenOn", false));
        launchTime = Calendar.getInstance().getTimeInMillis();
        // A launcher start on top of an existing task just closes this duplicate instance.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)&& intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // Fix to portrait when the resources ask for it
        if (getResources().getBoolean(R.bool.fix_orientation)) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Set theme.
        setTheme(ThemeColors.getThemeStyle(themeIndex));
        // Inflated after setTheme so the views take that theme. The toolbar, status bar and
        // ADLayout lookups below all depend on this layout.
        setContentView(R.layout.activity_dlcalculator);
        // Apply theme for status bar
        ThemeColors.applyStatusBarTheme(this, themeIndex);
        // Apply Toolbar
        Toolbar tb = (Toolbar)findViewById(R.id.ToolbarLayout);
        setActionBar(tb);
        // Init Ad Helper
        helper = new AdManager(this);
        helper.init();
        // Apply background color
        applyAdBackground();

        // Check already update then show messages.
        if (!helper.firstRun) {
            // The upgrade dialog is only offered on a run that is not the first run, after an
            // upgrade.
            if (helper.upgraded) helper.onAdLoaded(DialogFactory.createSwitchBuilder(this, themeIndex), true);
        }

        if (savedInstanceState == null) {
            toCalId = resolveAction(getIntent(), true);
            restored = false;
            // The fresh-start path resolves the launch intent and starts DeferredRefresh on its
            // own thread.
            new Thread(new DeferredRefresh(this)).start();
        } else {
            // Restore the menu fragment if it is missing
            if (this.getMenuFragment() == null) showMenuFragment();
            // "NO" keeps onResume from replacing the page that the fragment manager restored.
            toCalId = "NO"; restored = true;
        }
    }

    /**
     * For example, an extra of "LDC" hides the settings pages and returns "LDC". With no extra, or
     * an extra of "NO", the result is "FIRST" when isFirst is true and "NO" from onNewIntent.
     */
    private String resolveAction(Intent intent, boolean isFirst) {
        String openMode = "NO";

        if (intent != null) {
            openMode = intent.getStringExtra("com.evdavik.live.calculator.ToCalID");
            if (AppUtils.isBlank(openMode)) openMode = "NO";
        }

        if (openMode.equals("NO")) {
            openMode = (isFirst) ? "FIRST" : "NO";
        } else {
            // Hides settings-type pages so that the requested calculator is not covered.
            hideOtherFragments();
        }

        return openMode;
    }

    final void openCalculator(String calcID) {
        List<String> list;
        String currentKey, finalKey;
        String[] calcKeys;

        if (calcID.equals("NO")) return;
        // Cleared before showing, so one request opens its page once and later onResume calls
        // return early.
        toCalId = "NO";

        if (calcID.equals("FIRST")) {
            calcKeys = getResources().getStringArray( R.array.list_calculator );
            list = new ArrayList<String>();
            list.clear();

            // Each entry of list_calculator contributes its first token split on ':' as a valid
            // page code.
            for (String code : calcKeys) list.add(AppUtils.splitTokens(code, "\\:", 2)[0].trim());
            // NK_Startup "LAST" means reuse NK_Last (default "NOR"). A code missing from the list,
            // for example a stale NK_Last, falls back to "NOR".
            currentKey = prefs.getString( "NK_Startup", "LAST" ).trim();
            if (currentKey.equals("LAST")) currentKey = prefs.getString("NK_Last", "NOR");
            if (!list.contains(currentKey)) currentKey = "NOR";
        } else {
            currentKey = calcID;
        }

        finalKey = currentKey;
        showCalculator(finalKey);
    }

    /** Hide main fragments except menu fragment. */
    void hideOtherFragments() {
        boolean show;

        // Also refreshes the three cached fields. One transaction hides every page found, and it
        // is committed only if at least one exists.
        prefFragment = (PreferenceFragment) getFragmentManager().findFragmentByTag("PrefFragment");
        show = (prefFragment != null);

        favEditFragment = (FavoriteEditFragment) getFragmentManager().findFragmentByTag("FavEditFragment");
        show = (favEditFragment != null) || show;

        oslFragment = (LicenseFragment) getFragmentManager().findFragmentByTag("OSLFragment");
        show = (oslFragment != null) || show;

        if (show) {
            FragmentTransaction transaction;
            transaction = getFragmentManager().beginTransaction();
            if (prefFragment != null) transaction = transaction.hide(prefFragment);
            if (favEditFragment != null) transaction = transaction.hide(favEditFragment);
            if (oslFragment != null) transaction = transaction.hide(oslFragment);
            transaction.commit();
        }
    }

    final void showMenuFragment() {
        // A fresh menu fragment replaces any existing one under the tag that getMenuFragment looks
        // up.
        getFragmentManager().beginTransaction().replace(R.id.MenuLayout, new CalculatorMenuFragment(), "MenuFragment").commit();
    }

    /**
     * Ids 100, 110 and 900 open the settings, favorites editor and license pages; any other id
     * does nothing.
     */
    public final void openFragmentById(int id) {
        // An open menu is closed first and opens the page afterwards.
        if (getMenuFragment() != null && getMenuFragment().isMenuOpen()) {
            getMenuFragment().listChanged = id;
            getMenuFragment().closeMenu();
            return;
        }

        switch (id) {
            case 100:
                // Added to the back stack so that Back returns to the previous content.
                getFragmentManager().beginTransaction().replace(R.id.ContentLayout, new PreferenceFragment(), "PrefFragment").addToBackStack(null).commit();
                break;
            case 110:
                getFragmentManager().beginTransaction().replace(R.id.ContentLayout, new FavoriteEditFragment(), "FavEditFragment").addToBackStack(null).commit();
                break;
            case 900:
                getFragmentManager().beginTransaction().replace(R.id.ContentLayout, new LicenseFragment(), "OSLFragment").addToBackStack(null).commit();
                break;
        }
    }

    /**
     * The code is trimmed, so " HEX " opens HexFragment. Each case replaces ContentLayout with a
     * new page under the tag that getPageTag checks, without a back-stack entry. An unknown code
     * shows the "NOR" page.
     */
    public final void showCalculator(String calcID) {
        FragmentTransaction transaction;


        calcID = calcID.trim();
        switch (calcID) {
            case "NOR":
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.ContentLayout, new NumberPatterns(), "CNormalFragment").commit();
                break;
            case "UNT":
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.ContentLayout, new CalculatorFragment2(), "CUnitsFragment").commit();
                break;
            case "CUR":
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.ContentLayout, new CalculatorPanel(), "CCurrencyFragment").commit();
                break;
            case "GPA":
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.ContentLayout, new GpaFragment(), "CGPAFragment").commit();
                break;
            case "LDC":
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.ContentLayout, new OvulationFragment(), "COvulationFragment").commit();
                break;
            case "DAT":
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.ContentLayout, new AnniversaryFragment(), "CAnniversaryFragment").commit();
                break;
            case "HET":
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.ContentLayout, new HealthFragment(), "CHealthFragment").commit();
                break;
            case "FFC":
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.ContentLayout, new MileageFragment(), "CMileageFragment").commit();
                break;
            case "FCS":
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.ContentLayout, new OilPriceFragment(), "COilPriceFragment").commit();
                break;
            case "IRA":
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.ContentLayout, new InterestFragment(), "CInterestFragment").commit();
                break;
            case "UPR":
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.ContentLayout, new UnitPriceFragment(), "CUnitPriceFragment").commit();
                break;
            case "DCT":
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.ContentLayout, new DiscountFragment(), "CDiscountFragment").commit();
                break;
            case "HEX":
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.ContentLayout, new HexFragment(), "CHexFragment").commit();
                break;
            case "LNC":
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.ContentLayout, new LunarFragment(), "CLunarFragment").commit();
                break;
            case "TMZ":
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.ContentLayout, new CalculatorFragment(), "CTimeZoneFragment").commit();
                break;
            default:
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.ContentLayout, new NumberPatterns(), "CNormalFragment").commit();
                break;
        }
    }

    @Override
    public void onDestroy() {
        KdUtil.myDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens a page requested through onNewIntent once the menu exists.
        if (getMenuFragment() != null) openCalculator(toCalId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A request that is still pending is not overwritten. With isFirst false, a plain relaunch
        // gives "NO", so the current page stays. onResume, which follows, opens any new request.
        if (toCalId.equals("NO")) toCalId = resolveAction(intent, false);
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When KdUtil.myKeyDown returns true, the key counts as handled and the default handling
        // is skipped.
        if (KdUtil.myKeyDown(keyCode, event, this)) return true;
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Also refreshes every cached page field. Returns the tag for the first page, in this order,
     * that exists and whose isVisible() is true, or "" when none does.
     */
    public final String getPageTag() {
        // The order of the checks below matters: the first visible page in that order decides the
        // tag.
        normalFragment = (NumberPatterns) this.getFragmentManager().findFragmentByTag("CNormalFragment");
        unitsFragment = (CalculatorFragment2) this.getFragmentManager().findFragmentByTag("CUnitsFragment");
        currencyFragment = (CalculatorPanel) this.getFragmentManager().findFragmentByTag("CCurrencyFragment");
        gpaFragment = (GpaFragment) this.getFragmentManager().findFragmentByTag("CGPAFragment");
        ovulationFragment = (OvulationFragment) this.getFragmentManager().findFragmentByTag("COvulationFragment");
        anniversaryFragment = (AnniversaryFragment) this.getFragmentManager().findFragmentByTag("CAnniversaryFragment");
        healthFragment = (HealthFragment) this.getFragmentManager().findFragmentByTag("CHealthFragment");
        mileageFragment = (MileageFragment) this.getFragmentManager().findFragmentByTag("CMileageFragment");
        oilPriceFragment = (OilPriceFragment) this.getFragmentManager().findFragmentByTag("COilPriceFragment");
        interestFragment = (InterestFragment) this.getFragmentManager().findFragmentByTag("CInterestFragment");
        unitPriceFragment = (UnitPriceFragment) this.getFragmentManager().findFragmentByTag("CUnitPriceFragment");
        discountFragment = (DiscountFragment) this.getFragmentManager().findFragmentByTag("CDiscountFragment");
        hexFragment = (HexFragment) this.getFragmentManager().findFragmentByTag("CHexFragment");
        lunarFragment = (LunarFragment) this.getFragmentManager().findFragmentByTag("CLunarFragment");
        timeZoneFragment = (CalculatorFragment) this.getFragmentManager().findFragmentByTag("CTimeZoneFragment");

        prefFragment = (PreferenceFragment) this.getFragmentManager().findFragmentByTag("PrefFragment");
        favEditFragment = (FavoriteEditFragment) this.getFragmentManager().findFragmentByTag("FavEditFragment");
        oslFragment = (LicenseFragment) this.getFragmentManager().findFragmentByTag("OSLFragment");

        if (normalFragment != null && normalFragment.isVisible()) {
            return "CAL/NOR";
        } else if (unitsFragment != null && unitsFragment.isVisible()) {
            return "CAL/UNT";
        } else if (currencyFragment != null && currencyFragment.isVisible()) {
            return "CAL/CUR";
        } else if (gpaFragment != null && gpaFragment.isVisible()) {
            return "CAL/GPA";
        } else if (ovulationFragment != null && ovulationFragment.isVisible()) {
            return "CAL/LDC";
        } else if (anniversaryFragment != null && anniversaryFragment.isVisible()) {
            return "CAL/DAT";
        } else if (healthFragment != null && healthFragment.isVisible()) {
            return "CAL/HET";
        } else if (mileageFragment != null && mileageFragment.isVisible()) {
            return "CAL/FFC";
        } else if (oilPriceFragment != null && oilPriceFragment.isVisible()) {
            return "CAL/FCS";
        } else if (interestFragment != null && interestFragment.isVisible()) {
            return "CAL/IRA";
        } else if (unitPriceFragment != null && unitPriceFragment.isVisible()) {
            return "CAL/UPR";
        } else if (discountFragment != null && discountFragment.isVisible()) {
            return "CAL/DCT";
        } else if (hexFragment != null && hexFragment.isVisible()) {
            return "CAL/HEX";
        } else if (lunarFragment != null && lunarFragment.isVisible()) {
            return "CAL/LNC";
        } else if (timeZoneFragment != null && timeZoneFragment.isVisible()) {
            return "CAL/TMZ";
        } else if (prefFragment != null && prefFragment.isVisible()) {
            return "OTHER/PREF";
        } else if (favEditFragment != null && favEditFragment.isVisible()) {
            return "OTHER/FAVEDIT";
        } else if (oslFragment != null && oslFragment.isVisible()) {
            return "OTHER/OSL";
        }

        return "";
    }

    public final void applyAdBackground() {
        // ADLayout must exist in activity_dlcalculator, so this only works after setContentView.
        // The stored theme is read again: a theme chosen in the settings is applied here too.
        themeIndex = AppUtils.parseIntOr(prefs.getString("dlc_theme", Integer.toString(0)), 0);
        FrameLayout adLayout = (FrameLayout) findViewById(R.id.ADLayout);
        // Uses the card color of the theme just re-read.
        adLayout.setBackgroundColor(ThemeColors.getCardColor(themeIndex));
    }

    public final CalculatorMenuFragment getMenuFragment() {
        // Null until the menu transaction has actually run; commit() is asynchronous, so it can
        // still be null right after showMenuFragment.
        return (CalculatorMenuFragment) getFragmentManager().findFragmentByTag("MenuFragment");
    }
}

package com.evdavik.live.calculator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.august.moon.I;
import com.hap.KdUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Shows one calculator page at a time in ContentLayout under a fixed tag, with the menu in
 * MenuLayout.
 */
public class MainActivity extends android.support.v7.app.ae {
    boolean restored;
    private long launchTime, unusedTime;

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
     * "NO" means no page request is pending. "FIRST" means choose the startup page from
     * preferences. Any other value is a calculator key for showCalculator.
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
        // The theme is stored as a string; an unparsable value falls back to theme 0.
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
        setContentView(R.layout.activity_dlcalculator);
        // Apply theme for status bar
        ThemeColors.applyStatusBarTheme(this, themeIndex);
        // Apply Toolbar
        Toolbar tb = (Toolbar)findViewById(R.id.ToolbarLayout);
        d().a(tb);
        // Init Ad Helper
        helper = new AdManager(this);
        helper.init();
        // Apply background color
        applyAdBackground();

        // Check already update then show messages.
        if (!helper.firstRun) {
            if (helper.upgraded) helper.onAdLoaded(DialogFactory.createSwitchBuilder(this, themeIndex), true);
        }

        // On a fresh start the intent chooses the page. After a restore no page is opened, and
        // only a missing menu is added back.
        if (savedInstanceState == null) {
            toCalId = resolveAction(getIntent(), true);
            restored = false;
            new Thread(new DeferredRefresh(this)).start();
        } else {
            // Restore the menu fragment if it is missing
            if (this.getMenuFragment() == null) showMenuFragment();
            toCalId = "NO"; restored = true;
        }
    }

    /**
     * Returns the key from the ToCalID extra. A missing or blank extra gives "FIRST" on the first
     * call and "NO" otherwise. Example: extra "LDC" gives "LDC" and also hides the settings,
     * favorites and license pages.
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
            hideOtherFragments();
        }

        return openMode;
    }

    /**
     * "NO" does nothing. Otherwise toCalId is cleared first so a request opens a page only once.
     * "FIRST" reads NK_Startup, where "LAST" means use NK_Last.
     */
    final void openCalculator(String calcID) {
        List<String> list;
        String currentKey, finalKey;
        String[] calcKeys;

        if (calcID.equals("NO")) return;
        toCalId = "NO";

        if (calcID.equals("FIRST")) {
            calcKeys = getResources().getStringArray( R.array.list_calculator );
            list = new ArrayList<String>();
            list.clear();

            // Valid keys are the first ':' token of each list_calculator entry, trimmed.
            for (String code : calcKeys) list.add(AppUtils.splitTokens(code, "\\:", 2)[0].trim());
            currentKey = prefs.getString( "NK_Startup", "LAST" ).trim();
            if (currentKey.equals("LAST")) currentKey = prefs.getString("NK_Last", "NOR");
            // A stored key no longer in the list falls back to the normal calculator.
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

        // Looked up by the same tags openFragmentById uses.
        prefFragment = (PreferenceFragment) c_().a("PrefFragment");
        show = (prefFragment != null);

        favEditFragment = (FavoriteEditFragment) c_().a("FavEditFragment");
        show = (favEditFragment != null) || show;

        oslFragment = (LicenseFragment) c_().a("OSLFragment");
        show = (oslFragment != null) || show;

        // A transaction is built only when at least one of these pages exists.
        if (show) {
            android.support.v4.app.am transaction;
            transaction = c_().a();
            if (prefFragment != null) transaction = transaction.b(prefFragment);
            if (favEditFragment != null) transaction = transaction.b(favEditFragment);
            if (oslFragment != null) transaction = transaction.b(oslFragment);
            transaction.c();
        }
    }

    final void showMenuFragment() {
        c_().a().b(R.id.MenuLayout, new CalculatorMenuFragment(), "MenuFragment").c();
    }

    /**
     * Ids 100, 110 and 900 open the settings, favorites editing and license pages; other ids do
     * nothing. With the menu open, the id is stored in listChanged and nothing opens now.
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
                c_().a().b(R.id.ContentLayout, new PreferenceFragment(), "PrefFragment").a().c();
                break;
            case 110:
                c_().a().b(R.id.ContentLayout, new FavoriteEditFragment(), "FavEditFragment").a().c();
                break;
            case 900:
                c_().a().b(R.id.ContentLayout, new LicenseFragment(), "OSLFragment").a().c();
                break;
        }
    }

    /**
     * The key is trimmed; unknown keys open the normal calculator, same as "NOR". Tags here must
     * match getPageTag.
     */
    public final void showCalculator(String calcID) {
        android.support.v4.app.am transaction;


        calcID = calcID.trim();
        switch (calcID) {
            case "NOR":
                transaction = c_().a();
                transaction.b(R.id.ContentLayout, new NumberPatterns(), "CNormalFragment").c();
                break;
            case "UNT":
                transaction = c_().a();
                transaction.b(R.id.ContentLayout, new CalculatorFragment2(), "CUnitsFragment").c();
                break;
            case "CUR":
                transaction = c_().a();
                transaction.b(R.id.ContentLayout, new CalculatorPanel(), "CCurrencyFragment").c();
                break;
            case "GPA":
                transaction = c_().a();
                transaction.b(R.id.ContentLayout, new GpaFragment(), "CGPAFragment").c();
                break;
            case "LDC":
                transaction = c_().a();
                transaction.b(R.id.ContentLayout, new OvulationFragment(), "COvulationFragment").c();
                break;
            case "DAT":
                transaction = c_().a();
                transaction.b(R.id.ContentLayout, new AnniversaryFragment(), "CAnniversaryFragment").c();
                break;
            case "HET":
                transaction = c_().a();
                transaction.b(R.id.ContentLayout, new HealthFragment(), "CHealthFragment").c();
                break;
            case "FFC":
                transaction = c_().a();
                transaction.b(R.id.ContentLayout, new MileageFragment(), "CMileageFragment").c();
                break;
            case "FCS":
                transaction = c_().a();
                transaction.b(R.id.ContentLayout, new OilPriceFragment(), "COilPriceFragment").c();
                break;
            case "IRA":
                transaction = c_().a();
                transaction.b(R.id.ContentLayout, new InterestFragment(), "CInterestFragment").c();
                break;
            case "UPR":
                transaction = c_().a();
                transaction.b(R.id.ContentLayout, new UnitPriceFragment(), "CUnitPriceFragment").c();
                break;
            case "DCT":
                transaction = c_().a();
                transaction.b(R.id.ContentLayout, new DiscountFragment(), "CDiscountFragment").c();
                break;
            case "HEX":
                transaction = c_().a();
                transaction.b(R.id.ContentLayout, new HexFragment(), "CHexFragment").c();
                break;
            case "LNC":
                transaction = c_().a();
                transaction.b(R.id.ContentLayout, new LunarFragment(), "CLunarFragment").c();
                break;
            case "TMZ":
                transaction = c_().a();
                transaction.b(R.id.ContentLayout, new CalculatorFragment(), "CTimeZoneFragment").c();
                break;
            default:
                transaction = c_().a();
                transaction.b(R.id.ContentLayout, new NumberPatterns(), "CNormalFragment").c();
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
        // A request still pending is kept over the new intent. An intent without the extra gives
        // "NO", not the startup page.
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
        if (KdUtil.myKeyDown(keyCode, event, this)) return true;
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Also refreshes every cached page field. Returns the tag for the first page, in this order,
     * that exists and whose j() is true, or "" when none does.
     */
    public final String getPageTag() {
        normalFragment = (NumberPatterns) this.c_().a("CNormalFragment");
        unitsFragment = (CalculatorFragment2) this.c_().a("CUnitsFragment");
        currencyFragment = (CalculatorPanel) this.c_().a("CCurrencyFragment");
        gpaFragment = (GpaFragment) this.c_().a("CGPAFragment");
        ovulationFragment = (OvulationFragment) this.c_().a("COvulationFragment");
        anniversaryFragment = (AnniversaryFragment) this.c_().a("CAnniversaryFragment");
        healthFragment = (HealthFragment) this.c_().a("CHealthFragment");
        mileageFragment = (MileageFragment) this.c_().a("CMileageFragment");
        oilPriceFragment = (OilPriceFragment) this.c_().a("COilPriceFragment");
        interestFragment = (InterestFragment) this.c_().a("CInterestFragment");
        unitPriceFragment = (UnitPriceFragment) this.c_().a("CUnitPriceFragment");
        discountFragment = (DiscountFragment) this.c_().a("CDiscountFragment");
        hexFragment = (HexFragment) this.c_().a("CHexFragment");
        lunarFragment = (LunarFragment) this.c_().a("CLunarFragment");
        timeZoneFragment = (CalculatorFragment) this.c_().a("CTimeZoneFragment");

        prefFragment = (PreferenceFragment) this.c_().a("PrefFragment");
        favEditFragment = (FavoriteEditFragment) this.c_().a("FavEditFragment");
        oslFragment = (LicenseFragment) this.c_().a("OSLFragment");

        if (normalFragment != null && normalFragment.j()) {
            return "CAL/NOR";
        } else if (unitsFragment != null && unitsFragment.j()) {
            return "CAL/UNT";
        } else if (currencyFragment != null && currencyFragment.j()) {
            return "CAL/CUR";
        } else if (gpaFragment != null && gpaFragment.j()) {
            return "CAL/GPA";
        } else if (ovulationFragment != null && ovulationFragment.j()) {
            return "CAL/LDC";
        } else if (anniversaryFragment != null && anniversaryFragment.j()) {
            return "CAL/DAT";
        } else if (healthFragment != null && healthFragment.j()) {
            return "CAL/HET";
        } else if (mileageFragment != null && mileageFragment.j()) {
            return "CAL/FFC";
        } else if (oilPriceFragment != null && oilPriceFragment.j()) {
            return "CAL/FCS";
        } else if (interestFragment != null && interestFragment.j()) {
            return "CAL/IRA";
        } else if (unitPriceFragment != null && unitPriceFragment.j()) {
            return "CAL/UPR";
        } else if (discountFragment != null && discountFragment.j()) {
            return "CAL/DCT";
        } else if (hexFragment != null && hexFragment.j()) {
            return "CAL/HEX";
        } else if (lunarFragment != null && lunarFragment.j()) {
            return "CAL/LNC";
        } else if (timeZoneFragment != null && timeZoneFragment.j()) {
            return "CAL/TMZ";
        } else if (prefFragment != null && prefFragment.j()) {
            return "OTHER/PREF";
        } else if (favEditFragment != null && favEditFragment.j()) {
            return "OTHER/FAVEDIT";
        } else if (oslFragment != null && oslFragment.j()) {
            return "OTHER/OSL";
        }

        return "";
    }

    public final void applyAdBackground() {
        // ADLayout must exist in activity_dlcalculator, so this only works after setContentView.
        // The stored theme is read again: a theme chosen in the settings is applied here too.
        themeIndex = AppUtils.parseIntOr(prefs.getString("dlc_theme", Integer.toString(0)), 0);
        FrameLayout adLayout = (FrameLayout) findViewById(R.id.ADLayout);
        adLayout.setBackgroundColor(ThemeColors.getCardColor(themeIndex));
    }

    public final CalculatorMenuFragment getMenuFragment() {
        // Null until showMenuFragment has added the menu.
        return (CalculatorMenuFragment) c_().a("MenuFragment");
    }
}

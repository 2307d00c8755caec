/*
 * Runs a discount calculator screen with five values: a tax rate, a base amount, a discount
 * percentage, a discount amount and a final amount. processKey takes a key code and edits the
 * string of the focused field. It records which fields the user typed into with recordSelection,
 * then calls recalculate to derive the remaining values from the two most recently typed fields,
 * and refreshFields to redraw them. The tax rate scales the base into a gross total before the
 * discount applies, and it is stored in preferences on every edit instead of taking part in slot
 * tracking. processKey, recalculate and refreshFields rely on onActivityCreated having loaded
 * preferences and looked up every view. onResume and onPause restore and save the other values
 * when the SaveLast preference is on.
 */
package com.evdavik.live.calculator;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.Locale;

/**
 * Entered and derived values live as plain strings, with "" meaning empty, and are parsed only
 * inside recalculate, so a partly typed value such as "12." stays as typed until a recalculation
 * rewrites a derived field.
 */
public final class DiscountFragment extends Fragment {

    /**
     * The View for the fragment's UI.
     */
    private LinearLayout overallLayout;

    /**
     * Caption views for the five rows, given their text and theme color once in onActivityCreated.
     */
    private CSV_TextView_AutoFit discountLabelA;
    private CSV_TextView_AutoFit discountLabelB;
    private CSV_TextView_AutoFit discountLabelC;
    private CSV_TextView_AutoFit discountLabelD;
    private CSV_TextView_AutoFit discountLabelE;

    /**
     * Row containers A to E in the same top-to-bottom order as the fields; only their stroked
     * background is set here.
     */
    private LinearLayout rowA;
    private LinearLayout rowB;
    private LinearLayout rowC;
    private LinearLayout rowD;
    private LinearLayout rowE;
    /**
     * Frame handed to KeyPad, which builds its button grid inside it.
     */
    private FrameLayout padLayout;

    private KeyPad keypad;

    /**
     * Fields A to E display taxRate, baseAmount, percentValue, discountAmount and finalAmount in
     * that order, and selectedField 0 to 4 indexes them the same way in refreshFields.
     */
    private CSV_EditText_Value discountFieldA;
    private CSV_EditText_Value discountFieldB;
    private CSV_EditText_Value discountFieldC;
    private CSV_EditText_Value discountFieldD;
    private CSV_EditText_Value discountFieldE;

    /**
     * Theme index read from the dlc_theme preference with a fallback of 0; passed to every
     * ThemeColors lookup and to the keypad.
     */
    int theme;
    /**
     * Fraction digits kept for amounts, 0 to 3 from the dialog; it drives truncateDecimals, the
     * rounding factor and output pattern in recalculate, and blocks the decimal key for amounts
     * when it is 0.
     */
    int decimalPlaces;
    /**
     * Tax rate in percent as typed, without the % sign; persisted under Discount_Price_A by
     * saveDiscountPrice rather than with the SaveLast keys.
     */
    String taxRate;
    /**
     * Strings for fields B to E; each is either typed by the user or written back by recalculate.
     */
    String baseAmount;
    String percentValue;
    String discountAmount;
    String finalAmount;
    /**
     * Index of the focused field, 0 to 4; keys 21 and 22 move it and processKey edits only this
     * field.
     */
    int selectedField;

    /**
     * The older of the two most recently entered fields.
     */
    int selectedSlotFirst;

    /**
     * The newer of the two most recently entered fields.
     */
    int selectedSlotSecond;

    /**
     * The user's preferences.
     */
    SharedPreferences preferences;

    /**
     * Whether to vibrate on press or not.
     */
    boolean vibrateOnPress;

    /**
     * Maximum input length for amounts.
     */
    static int maxLongDigits = 9;

    /**
     * Maximum input length for rates.
     */
    static int maxShortDigits = 5;
    /**
     * Built in onActivityCreated with US symbols, so the separator they print is always '.'.
     */
    DecimalFormat decimalFormat;
    DecimalFormat percentFormat;

    /**
     * The container the fragment's view is inflated into.
     */
    ViewGroup container;

    /**
     * The context.
     */
    Context context;

    /**
     * The menu.
     */
    private Menu menu;

    /**
     * Keeps the container so onActivityCreated can pass it to KeyPad; inflating with attachToRoot
     * false leaves adding the view to the fragment system.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        return inflater.inflate(
                R.layout.fragment_discount, container, false);
    }

    /**
     * The context is cast to MainActivity throughout, so this fragment depends on being hosted by
     * that activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        MainActivity ma = (MainActivity) context;
    }

    /**
     * Runs each time the menu is prepared: it is cleared of earlier items, rebuilt from this
     * screen's resource, and the fresh reference kept so updateMenuVisibility can later be called
     * on it.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        //Inflate menu
        menu.clear();
        ((MainActivity) context).getMenuInflater().inflate(R.menu.menu_c_discount, menu);

        //Refresh link to menu
        this.menu = menu;

        //Update menu visibility
        updateMenuVisibility();

    }

    /**
     * Updates the menu visibility.
     */
    final void updateMenuVisibility() {

        // Nothing happens before the first onPrepareOptionsMenu stores a menu; each findItem
        // result is null-checked since an item may be absent from the inflated menu.
        if (menu != null) {
            // While the drawer is open, the share item and the settings icon show. Otherwise the
            // decimal-places item and the text settings item show.
            boolean premium = ((MainActivity) context).getMenuFragment().isMenuOpen();
            MenuItem mnuCvaShare = menu.findItem(R.id.menu_c_discount_share);
            if (mnuCvaShare != null) {
                mnuCvaShare.setVisible(premium);
            }
            MenuItem mnuCvaDecimal = menu.findItem(R.id.menu_c_discount_decimal);
            if (mnuCvaDecimal != null) {
                mnuCvaDecimal.setVisible(!premium);
            }
            MenuItem mnuCvaRemove = menu.findItem(R.id.menu_c_discount_setting_text);
            if (mnuCvaRemove != null) {
                mnuCvaRemove.setVisible(!premium);
            }
            MenuItem mnuCvaSetting = menu.findItem(R.id.menu_c_discount_setting_icon);
            if (mnuCvaSetting != null) {
                mnuCvaSetting.setVisible(premium);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The return value is the superclass result for every item, handled here or not.
        switch (item.getItemId()) {
            case R.id.menu_c_discount_share_recommend:
                AppUtils.shareText(context, context.getString(R.string.app_prmsg), context.getString(R.string.APKTOOL_DUMMY_4a), "http://link.example/app");
                break;
            case R.id.menu_c_discount_share_otherapp:
                AppUtils.openDeveloperPage(context);
                break;
            case R.id.menu_c_discount_share_update:
                AppUtils.openMarketApp(context, context.getPackageName());
                break;
            case R.id.menu_c_discount_decimal:
                // The dialog offers 0 to 3 places and preselects the stored choice, read with a
                // fallback of 0; DecimalPlacesPicker receives the fragment, the same choice array
                // and the dialog.
                String[] arrayChoices = new String[]{"0", "1", "2", "3"};
                int selected = AppUtils.parseIntOr(preferences.getString("DiscountDecimalPlaces", "0"), 0);
                CvaDialog newDialog = DialogFactory.createNotifyingBuilder(context, theme);
                newDialog.setTitle(R.string.bas_dcm)
                        .setSingleChoiceItems(arrayChoices, selected, new DecimalPlacesPicker(this, arrayChoices, newDialog))
                        .show(((MainActivity) context).getFragmentManager(), "DecimalPlacesChooseDialog");
                break;
            // Both the icon and the text setting item open the same screen, fragment id 100 in
            // MainActivity.
            case R.id.menu_c_discount_setting_icon:
            case R.id.menu_c_discount_setting_text:
                ((MainActivity) context).openFragmentById(100);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Builds the whole screen and resets state; onResume, which runs after this, may then
        // overwrite the amounts from the SaveLast keys.
        super.onActivityCreated(savedInstanceState);

        final String calcTitle = DialogFactory.lookupCalcString(context, "DCT");
        final ActionBar actionBar = ((MainActivity) context).getActionBar();
        if (actionBar != null) {
            // The title is replaced only when the lookup gives a non-blank string; otherwise the
            // action bar keeps its current title.
            if (!AppUtils.isBlank(calcTitle)) {
                actionBar.setTitle(calcTitle);
            }
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        ((MainActivity) context).getMenuFragment().setSelectionListener(new DiscountMenuFragmentCallback(this));
        // One micro margin in pixels, used as left and right inset of every row background.
        final int marginScaledPixels = context.getResources().getDimensionPixelSize(R.dimen.mar_micro);

        // Start from an empty calculation with the base field focused and both slots empty, -1
        // marking an empty slot.
        taxRate = "";
        baseAmount = "";
        percentValue = "";
        discountAmount = "";
        finalAmount = "";
        selectedField = 1;
        selectedSlotFirst = -1;
        selectedSlotSecond = -1;

        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        theme = AppUtils.parseIntOr(preferences.getString("dlc_theme", Integer.toString(0)), 0);
        vibrateOnPress = preferences.getBoolean("VibrateOnPress", false);
        // The tax rate survives across sessions regardless of SaveLast: it is reloaded here and
        // written by saveDiscountPrice on every edit.
        taxRate = preferences.getString("Discount_Price_A", "");

        // "100" marks that no choice is stored, since valid choices are 0 to 3; in a locale whose
        // currency uses 2 fraction digits, decimalPlaces becomes 2 and "2" is stored so the lookup
        // is not repeated.
        decimalPlaces = AppUtils.parseIntOr(preferences.getString("DiscountDecimalPlaces", "100"), 100);
        if (decimalPlaces == 100) {
            try {
                decimalPlaces = Currency.getInstance(Locale.getDefault()).getDefaultFractionDigits();
                preferences.edit().putString("DiscountDecimalPlaces", String.format("%d", decimalPlaces)).apply();
            } catch (Exception e) {
                // Currency.getInstance throws for a locale without a supported country; the
                // fallback of 2 is not stored, so the lookup runs again next time.
                decimalPlaces = 2;
            }
        }
        String pattern;
        // Maps 0 to 3 places to a pattern with that many optional fraction digits; any other
        // stored value formats with two. recalculate repeats the same mapping.
        switch (decimalPlaces) {
            case 1:
                pattern = "#.#";
                break;
            case 2:
                pattern = "#.##";
                break;
            case 3:
                pattern = "#.###";
                break;
            case 0:
                pattern = "#";
                break;
            default:
                pattern = "#.##";
        }

        // US symbols keep '.' as the separator, matching the '.' handling in processKey and
        // truncateDecimals.
        decimalFormat = new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US));
        percentFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

        // Views are found through the activity, which works here because the fragment's inflated
        // view is part of the activity's hierarchy by onActivityCreated.
        overallLayout = (LinearLayout) ((MainActivity) context).findViewById(R.id.overall_discount);
        overallLayout.setBackgroundColor(ThemeColors.getCardColor(theme));

        rowA = (LinearLayout) ((MainActivity) context).findViewById(R.id.lay_discount_a);
        ThemeColors.applyStrokedBackground(context, rowA, theme, marginScaledPixels, 0, marginScaledPixels, 0, true);

        rowB = (LinearLayout) ((MainActivity) context).findViewById(R.id.lay_discount_b);
        ThemeColors.applyStrokedBackground(context, rowB, theme, marginScaledPixels, 0, marginScaledPixels, 0, true);

        rowC = (LinearLayout) ((MainActivity) context).findViewById(R.id.lay_discount_c);
        ThemeColors.applyStrokedBackground(context, rowC, theme, marginScaledPixels, 0, marginScaledPixels, 0, true);

        rowD = (LinearLayout) ((MainActivity) context).findViewById(R.id.lay_discount_d);
        ThemeColors.applyStrokedBackground(context, rowD, theme, marginScaledPixels, 0, marginScaledPixels, 0, true);

        rowE = (LinearLayout) ((MainActivity) context).findViewById(R.id.lay_discount_e);
        ThemeColors.applyStrokedBackground(context, rowE, theme, marginScaledPixels, 0, marginScaledPixels, 0, true);

        padLayout = (FrameLayout) ((MainActivity) context).findViewById(R.id.lay_discount_pad);

        // Buttons are placed by column then row on a 4 by 4 grid: digits in columns 0 to 2, erase,
        // previous, next and clear in column 3, and a bottom row of 0, 00 and the locale's decimal
        // separator. keypadListener is a field initializer, so it is already set when this runs.
        keypad = new KeyPad(context, container, padLayout, theme);
        keypad.setTextButton("7", 0, 0, "7", keypadListener);
        keypad.setTextButton("8", 1, 0, "8", keypadListener);
        keypad.setTextButton("9", 2, 0, "9", keypadListener);
        keypad.setImageButton("erase", 3, 0, R.drawable.ic_backspace_white_36dp, 1, keypadListener);
        keypad.setTextButton("4", 0, 1, "4", keypadListener);
        keypad.setTextButton("5", 1, 1, "5", keypadListener);
        keypad.setTextButton("6", 2, 1, "6", keypadListener);
        keypad.setImageButton("prev", 3, 1, R.drawable.ic_arrow_up_white_36dp, 1, keypadListener);
        keypad.setTextButton("1", 0, 2, "1", keypadListener);
        keypad.setTextButton("2", 1, 2, "2", keypadListener);
        keypad.setTextButton("3", 2, 2, "3", keypadListener);
        keypad.setImageButton("next", 3, 2, R.drawable.ic_arrow_down_white_36dp, 1, keypadListener);
        keypad.setTextButton("0", 0, 3, "0", keypadListener);
        keypad.setTextButton("00", 1, 3, "00", keypadListener);
        keypad.setTextButton("colon", 2, 3, DialogFactory.decimalSeparator(), keypadListener);
        keypad.setImageButton("init", 3, 3, R.drawable.ic_clearpad_white_36dp, 1, keypadListener);
        keypad.removeDecorations();
        keypad.attach();

        discountLabelA = (CSV_TextView_AutoFit) ((MainActivity) context).findViewById(R.id.txt_discount_a);
        discountLabelA.setText(R.string.dis_dta);
        discountLabelA.setTextColor(ThemeColors.getTextColor(theme, true));

        discountLabelB = (CSV_TextView_AutoFit) ((MainActivity) context).findViewById(R.id.txt_discount_b);
        discountLabelB.setText(R.string.dis_dtb);
        discountLabelB.setTextColor(ThemeColors.getTextColor(theme, true));

        discountLabelC = (CSV_TextView_AutoFit) ((MainActivity) context).findViewById(R.id.txt_discount_c);
        discountLabelC.setText(R.string.dis_dtc);
        discountLabelC.setTextColor(ThemeColors.getTextColor(theme, true));

        discountLabelD = (CSV_TextView_AutoFit) ((MainActivity) context).findViewById(R.id.txt_discount_d);
        discountLabelD.setText(R.string.dis_dtd);
        discountLabelD.setTextColor(ThemeColors.getTextColor(theme, true));

        discountLabelE = (CSV_TextView_AutoFit) ((MainActivity) context).findViewById(R.id.txt_discount_e);
        discountLabelE.setText(R.string.dis_dte);
        discountLabelE.setTextColor(ThemeColors.getTextColor(theme, true));

        // Each field gets its own tap handler and, further down, a long-press handler; each
        // handler is given the fragment so it can reach this state.
        discountFieldA = (CSV_EditText_Value) ((MainActivity) context).findViewById(R.id.edt_discount_a);
        discountFieldA.setFocusable(true);
        discountFieldA.setTextColor(ThemeColors.getTextColor(theme, true));
        discountFieldA.setOnSimpleListener(new ModeZeroAction(this));

        discountFieldB = (CSV_EditText_Value) ((MainActivity) context).findViewById(R.id.edt_discount_b);
        discountFieldB.setFocusable(true);
        discountFieldB.setTextColor(ThemeColors.getTextColor(theme, true));
        discountFieldB.setOnSimpleListener(new ModeOneAction(this));

        discountFieldC = (CSV_EditText_Value) ((MainActivity) context).findViewById(R.id.edt_discount_c);
        discountFieldC.setFocusable(true);
        discountFieldC.setTextColor(ThemeColors.getTextColor(theme, true));
        discountFieldC.setOnSimpleListener(new ModeTwoAction(this));

        discountFieldD = (CSV_EditText_Value) ((MainActivity) context).findViewById(R.id.edt_discount_d);
        discountFieldD.setFocusable(true);
        discountFieldD.setTextColor(ThemeColors.getTextColor(theme, true));
        discountFieldD.setOnSimpleListener(new ModeThreeAction(this));

        discountFieldE = (CSV_EditText_Value) ((MainActivity) context).findViewById(R.id.edt_discount_e);
        discountFieldE.setFocusable(true);
        discountFieldE.setTextColor(ThemeColors.getTextColor(theme, true));
        discountFieldE.setOnSimpleListener(new ModeFourAction(this));

        discountFieldA.setOnLongListener(new FirstValueDialogAction(this));
        discountFieldB.setOnLongListener(new SecondValueDialogAction(this));

        discountFieldC.setOnLongListener(new ThirdValueDialogAction(this));

        discountFieldD.setOnLongListener(new OpenBaseRateDialogAction(this));
        discountFieldE.setOnLongListener(new OpenTargetRateDialogAction(this));

        ((MainActivity) context).findViewById(R.id.viw_discount_a).setBackgroundColor(ThemeColors.getSurfaceColor(theme));
        ((MainActivity) context).findViewById(R.id.viw_discount_b).setBackgroundColor(ThemeColors.getSurfaceColor(theme));
        ((MainActivity) context).findViewById(R.id.viw_discount_c).setBackgroundColor(ThemeColors.getSurfaceColor(theme));
        ((MainActivity) context).findViewById(R.id.viw_discount_d).setBackgroundColor(ThemeColors.getSurfaceColor(theme));
        ((MainActivity) context).findViewById(R.id.viw_discount_e).setBackgroundColor(ThemeColors.getSurfaceColor(theme));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Click listener for the keypad buttons.
     */
    private View.OnClickListener keypadListener = new KeypadClickListener2(this);

    @Override
    public void onResume() {
        super.onResume();
        // Restores amounts and slots saved by onPause when SaveLast is on; any failure is
        // swallowed and the screen is still redrawn with whatever state is set.
        try {
            if (preferences.getBoolean("SaveLast", false)) {
                baseAmount = preferences.getString("SAVE_LAST_DISC_B", "");
                percentValue = preferences.getString("SAVE_LAST_DISC_C", "");
                discountAmount = preferences.getString("SAVE_LAST_DISC_D", "");
                finalAmount = preferences.getString("SAVE_LAST_DISC_E", "");
                // Slots are stored as strings, so a missing key gives "" and falls back to -1, an
                // empty slot.
                selectedSlotFirst = AppUtils.parseIntOr(preferences.getString("SAVE_LAST_LMA", ""), -1);
                selectedSlotSecond = AppUtils.parseIntOr(preferences.getString("SAVE_LAST_LMB", ""), -1);
            }
        } catch (Exception e) {
            // ignored
        }
        refreshFields();
    }

    @Override
    public void onPause() {
        try {
            // With SaveLast on, the current values and slots are written; with it off, earlier
            // saved values are removed so switching it back on later does not bring them back.
            if (preferences.getBoolean("SaveLast", false)) {
                preferences.edit().putString("SAVE_LAST_DISC_B", baseAmount)
                        .putString("SAVE_LAST_DISC_C", percentValue)
                        .putString("SAVE_LAST_DISC_D", discountAmount)
                        .putString("SAVE_LAST_DISC_E", finalAmount)
                        .putString("SAVE_LAST_LMA", String.format("%d", selectedSlotFirst))
                        .putString("SAVE_LAST_LMB", String.format("%d", selectedSlotSecond)).apply();
            } else {
                preferences.edit().remove("SAVE_LAST_DISC_B")
                        .remove("SAVE_LAST_DISC_C")
                        .remove("SAVE_LAST_DISC_D")
                        .remove("SAVE_LAST_DISC_E")
                        .remove("SAVE_LAST_LMA")
                        .remove("SAVE_LAST_LMB").apply();
            }
        } catch (Exception e) {
            // ignored
        }

        super.onPause();
    }

    /**
     * Drops the digits after the decimal point beyond the configured decimal places.
     */
    String truncateDecimals(String string) {
        // cnt stays -1 until the first '.', becomes 0 on it, then counts each later character, and
        // a character is kept while cnt is at most decimalPlaces. With 2 places "12.345" becomes
        // "12.34"; with 0 places "7.5" becomes "7." because the point itself has cnt 0.
        String sml = "";
        int cnt = -1;
        for (int pos = 0; pos < string.length(); pos++) {
            if (cnt == -1) {
                if (string.charAt(pos) == '.') {
                    cnt = 0;
                }
            } else if (cnt >= 0) {
                cnt++;
            }
            if (cnt <= decimalPlaces) {
                sml += string.charAt(pos);
            }
        }
        return sml;
    }

    /**
     * Remembers the two most recently entered fields.
     */
    void recordSelection(int field) {
        // Slots hold two distinct fields. From empty, entering 1 sets first to 1, entering 1 again
        // changes nothing, and entering 3 sets second to 3. Entering 4 then shifts to first 3 and
        // second 4. Re-entering 3, the older one, swaps them to first 4 and second 3.
        if (selectedSlotFirst == -1) {
            selectedSlotFirst = field;
        } else {
            if (selectedSlotSecond == -1) {
                if (selectedSlotFirst != field) {
                    selectedSlotSecond = field;
                }
            } else {
                if (selectedSlotSecond != field) {
                    selectedSlotFirst = selectedSlotSecond;
                    selectedSlotSecond = field;
                }
            }
        }
    }

    void saveDiscountPrice(String discount) {
        // Blank text removes the key rather than storing an empty string, so the next load in
        // onActivityCreated falls back to its "" default.
        if (AppUtils.isBlank(discount)) {
            preferences.edit().remove("Discount_Price_A").apply();
        } else {
            preferences.edit().putString("Discount_Price_A", discount).apply();
        }
    }

    /**
     * A field counts as user-entered when it sits in either slot; the pair of slots decides which
     * formula recalculate uses.
     */
    private boolean isSlotSelected(int slot) {
        return (selectedSlotFirst == slot || selectedSlotSecond == slot);
    }

    final void recalculate() {
        // Derives the missing values from the slot pair. Gross means base plus tax, (100 +
        // taxRate) / 100 * base: with tax 10, base 50 and 20%, gross is 55, discount 11 and final
        // 44. The rounding factor m is 100 with 2 places, so 12.347 becomes round(1234.7) / 100 =
        // 12.35.
        double m = Math.pow(10, decimalPlaces);
        String pat;
        switch (decimalPlaces) {
            case 1:
                pat = "#.#";
                break;
            case 2:
                pat = "#.##";
                break;
            case 3:
                pat = "#.###";
                break;
            case 0:
                pat = "#";
                break;
            default:
                pat = "#.##";
        }
        DecimalFormat dcf = new DecimalFormat(pat, new DecimalFormatSymbols(Locale.US));
        DecimalFormat dfp = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

        // Tax rate and percent are parsed without rounding, and amounts are rounded to
        // decimalPlaces; empty or unparsable text counts as 0.
        double dta = AppUtils.parseDoubleOr(taxRate, 0);
        double dtb = (Math.round(AppUtils.parseDoubleOr(baseAmount, 0) * m) / m);
        double dtc = AppUtils.parseDoubleOr(percentValue, 0);
        double dtd = (Math.round(AppUtils.parseDoubleOr(discountAmount, 0) * m) / m);
        double dte = (Math.round(AppUtils.parseDoubleOr(finalAmount, 0) * m) / m);

        // While the base is typed, with base and discount or base and final in the slots and
        // nothing derived yet, a base still below that amount is only redrawn, so the clamp
        // further down does not cut the amount. For example, with discount 30 entered and the base
        // typed as 1 on its way to 100.
        if (selectedField == 1 && ((isSlotSelected(1) && isSlotSelected(3) && dtb < dtd && dtc == 0 && dte == 0) || (isSlotSelected(1) && isSlotSelected(4) && dtb < dte && dtc == 0 && dtd == 0))) {
            refreshFields();
        } else {
            // A zero percent cannot serve as a known value, so slot 2 is dropped and the fields
            // derived from the remaining slot are cleared. With slots 2 and 3 and the percent
            // erased, the slots become 3 and -1, and base and final are emptied.
            if (selectedField == 2 && isSlotSelected(2) && dtc == 0) {
                if (selectedSlotFirst == 2) {
                    selectedSlotFirst = selectedSlotSecond;
                    selectedSlotSecond = -1;
                }
                if (selectedSlotSecond == 2) {
                    selectedSlotSecond = -1;
                }
                if (isSlotSelected(1)) {
                    discountAmount = "";
                    finalAmount = "";
                } else if (isSlotSelected(3)) {
                    baseAmount = "";
                    finalAmount = "";
                } else if (isSlotSelected(4)) {
                    baseAmount = "";
                    discountAmount = "";
                }
                refreshFields();
                return;
            }
            // A percent above 100 is capped and written back as "100".
            if (dtc > 100) {
                dtc = 100;
                percentValue = dfp.format((double) 100);
            }
            // When the base is in play, discount and final may not exceed the gross; with tax 0
            // and base 50, a discount typed as 80 becomes 50.
            if (selectedField == 1 || ((isSlotSelected(1) && (selectedField == 3 || selectedField == 4)))) {
                if (dtd > ((100 + dta) / 100 * dtb)) {
                    dtd = (100 + dta) / 100 * dtb;
                    discountAmount = dcf.format(dtd);
                }
                if (dte > ((100 + dta) / 100 * dtb)) {
                    dte = (100 + dta) / 100 * dtb;
                    finalAmount = dcf.format(dte);
                }
            }
            // One branch runs, chosen by which pair fills the slots. With tax 10, base 50 and 20%,
            // the discount is round(55 * 0.2) = 11 and the final 55 - 11 = 44.
            if (isSlotSelected(1) && isSlotSelected(2)) {
                dtd = (Math.round(((100 + dta) / 100 * dtb) * (dtc / 100) * m) / m);
                discountAmount = dcf.format(dtd);
                finalAmount = dcf.format(((100 + dta) / 100 * dtb) - dtd);
            } else if (isSlotSelected(1) && isSlotSelected(3)) {
                // The percent is floored, not rounded, to two places: a discount of 10 from a
                // gross of 55 gives floor(1818.18) / 100 = 18.18.
                dtc = Math.floor((dtd / ((100 + dta) / 100 * dtb) * 100 * 100)) / 100;
                percentValue = dfp.format(dtc);
                finalAmount = dcf.format(((100 + dta) / 100 * dtb) - dtd);
            } else if (isSlotSelected(1) && isSlotSelected(4)) {
                // The percent comes from gross minus final: a final of 44 from a gross of 55 gives
                // 11 / 55, that is 20%, and the discount is the difference, 11.
                dtc = Math.floor(((((100 + dta) / 100 * dtb) - dte) / ((100 + dta) / 100 * dtb) * 100 * 100)) / 100;
                percentValue = dfp.format(dtc);
                discountAmount = dcf.format(((100 + dta) / 100 * dtb) - dte);
            } else if (isSlotSelected(2) && isSlotSelected(3)) {
                // The tax is reversed to get the base: 100 / 20 * 11 = 55 is the gross, and 55 /
                // 1.1 = 50 the base; the final is then 55 - 11 = 44.
                dtb = Math.round((100 / dtc * dtd) / ((100 + dta) / 100) * m) / m;
                baseAmount = dcf.format(dtb);
                finalAmount = dcf.format(((100 + dta) / 100 * dtb) - dtd);
            } else if (isSlotSelected(2) && isSlotSelected(4)) {
                // With 20% and a final of 44, 100 / 80 * 44 = 55 is the gross and 50 the base. At
                // 100% the divisor is 0; the check further down clears the values in that case
                // when the final is set.
                dtb = Math.round((100 / (100 - dtc) * dte) / ((100 + dta) / 100) * m) / m;
                baseAmount = dcf.format(dtb);
                discountAmount = dcf.format(((100 + dta) / 100 * dtb) - dte);
            } else if (isSlotSelected(3) && isSlotSelected(4)) {
                // Discount plus final is the gross: 11 + 44 = 55 with tax 10 gives base 50 and
                // percent 11 / 55 = 20.
                dtb = Math.round(((dtd + dte) / ((100 + dta) / 100)) * m) / m;
                dtc = Math.floor((dtd / ((100 + dta) / 100 * dtb) * 100 * 100)) / 100;
                baseAmount = dcf.format(dtb);
                percentValue = dfp.format(dtc);
            }
            // Because && binds tighter than ||, this clears everything either when base, discount
            // and final are all "0" or empty while the base is being typed in a slot, or whenever
            // the percent text contains NaN.
            if ((baseAmount.equals("0") || baseAmount.equals("")) && (discountAmount.equals("0") || discountAmount.equals("")) && (finalAmount.equals("0") || finalAmount.equals("")) && isSlotSelected(1) && selectedField == 1 || percentValue.contains("NaN")) {
                baseAmount = "";
                percentValue = "";
                discountAmount = "";
                finalAmount = "";
                selectedSlotFirst = -1;
                selectedSlotSecond = -1;
            }
            // A 100% discount with the final as a known value leaves no base to solve for, so the
            // amounts are cleared while the slots stay.
            if (dtc == 100 && isSlotSelected(4) && !finalAmount.equals("")) {
                baseAmount = "";
                percentValue = "";
                discountAmount = "";
                finalAmount = "";
            }
            refreshFields();
        }
    }

    /**
     * Handles a keypad key: 0-9 digits, 10 "00", 11 decimal point, 12 erase,
     * 14 clear, 21 previous field, 22 next field.
     */
    final void processKey(int key) {
        // Keys 0 to 9 append that digit and key 10 appends "00". The result passes through
        // DialogFactory.stripLeadingZero before the length cap.
        if (key >= 0 && key <= 10) {
            String digit;
            if (key == 10) {
                digit = "00";
            } else {
                digit = String.format("%d", key);
            }
            // Only a changed value counts as user input, so a digit rejected by a cap records no
            // slot.
            switch (selectedField) {
                case 0: {
                    // The tax rate is capped at 5 characters, saved straight to preferences and
                    // never put in a slot. "12.57" plus 1 gives "12.571", cut back to "12.57", so
                    // nothing changes.
                    String value = DialogFactory.stripLeadingZero(taxRate + digit);
                    if (value.length() > maxShortDigits) {
                        value = value.substring(0, maxShortDigits);
                    }
                    if (!taxRate.equals(value)) {
                        taxRate = value;
                        saveDiscountPrice(taxRate);
                    }
                    break;
                }
                case 1: {
                    // Amounts are cut to 9 characters, then to decimalPlaces fraction digits: with
                    // 2 places, "3.45" plus 6 gives "3.456", truncated back to "3.45", so no slot
                    // is recorded.
                    String value = DialogFactory.stripLeadingZero(baseAmount + digit);
                    String truncated = truncateDecimals(value.length() > maxLongDigits ? value.substring(0, maxLongDigits) : value);
                    if (!baseAmount.equals(truncated)) {
                        baseAmount = truncated;
                        recordSelection(1);
                    }
                    break;
                }
                case 2: {
                    String value = DialogFactory.stripLeadingZero(percentValue + digit);
                    if (value.length() > maxShortDigits) {
                        value = value.substring(0, maxShortDigits);
                    }
                    // A percent above 100 is refused and the old text kept: "10" plus 5 would make
                    // 105.
                    if (!percentValue.equals(value) && AppUtils.parseDoubleOr(value, 0) <= 100) {
                        percentValue = value;
                        recordSelection(2);
                    }
                    break;
                }
                case 3: {
                    String value = DialogFactory.stripLeadingZero(discountAmount + digit);
                    String truncated = truncateDecimals(value.length() > maxLongDigits ? value.substring(0, maxLongDigits) : value);
                    if (!discountAmount.equals(truncated)) {
                        discountAmount = truncated;
                        recordSelection(3);
                    }
                    break;
                }
                case 4: {
                    String value = DialogFactory.stripLeadingZero(finalAmount + digit);
                    String truncated = truncateDecimals(value.length() > maxLongDigits ? value.substring(0, maxLongDigits) : value);
                    if (!finalAmount.equals(truncated)) {
                        finalAmount = truncated;
                        recordSelection(4);
                    }
                    break;
                }
            }
            // Recalculates after every digit key, even when no value changed.
            recalculate();
        } else if (key == 11) {
            // A point is added only after at least one digit, only once, only below the length
            // cap, and for amounts only when decimalPlaces is not 0; replacing '.' by a word and
            // matching the word is a test for a '.' already present. It records the slot but does
            // not recalculate, so "12." stays as shown.
            switch (selectedField) {
                case 0:
                    if (!taxRate.equals("") && !taxRate.replace(".", "colon").matches(".*colon.*") && taxRate.length() < maxShortDigits) {
                        taxRate = taxRate + ".";
                        saveDiscountPrice(taxRate);
                    }
                    break;
                case 1:
                    if (!baseAmount.equals("") && !baseAmount.replace(".", "colon").matches(".*colon.*") && baseAmount.length() < maxLongDigits
                            && decimalPlaces != 0) {
                        baseAmount = baseAmount + ".";
                        recordSelection(1);
                    }
                    break;
                case 2:
                    if (!percentValue.equals("") && !percentValue.replace(".", "colon").matches(".*colon.*") && percentValue.length() < maxShortDigits) {
                        percentValue = percentValue + ".";
                        recordSelection(2);
                    }
                    break;
                case 3:
                    if (!discountAmount.equals("") && !discountAmount.replace(".", "colon").matches(".*colon.*") && discountAmount.length() < maxLongDigits
                            && decimalPlaces != 0) {
                        discountAmount = discountAmount + ".";
                        recordSelection(3);
                    }
                    break;
                case 4:
                    if (!finalAmount.equals("") && !finalAmount.replace(".", "colon").matches(".*colon.*") && finalAmount.length() < maxLongDigits
                            && decimalPlaces != 0) {
                        finalAmount = finalAmount + ".";
                        recordSelection(4);
                    }
                    break;
            }
        } else if (key == 12) {
            // Erasing on the tax rate saves even an empty value, which removes its stored key. On
            // the other fields it records that field as entered, so shortening a derived value
            // turns it into a known one.
            switch (selectedField) {
                case 0:
                    if (taxRate.length() > 0) {
                        taxRate = taxRate.substring(0, taxRate.length() - 1);
                    }
                    saveDiscountPrice(taxRate);
                    break;
                case 1:
                    if (baseAmount.length() > 0) {
                        baseAmount = baseAmount.substring(0, baseAmount.length() - 1);
                        recordSelection(1);
                    }
                    break;
                case 2:
                    if (percentValue.length() > 0) {
                        percentValue = percentValue.substring(0, percentValue.length() - 1);
                        recordSelection(2);
                    }
                    break;
                case 3:
                    if (discountAmount.length() > 0) {
                        discountAmount = discountAmount.substring(0, discountAmount.length() - 1);
                        recordSelection(3);
                    }
                    break;
                case 4:
                    if (finalAmount.length() > 0) {
                        finalAmount = finalAmount.substring(0, finalAmount.length() - 1);
                        recordSelection(4);
                    }
                    break;
            }
            // The shortened value is then solved from like a typed one.
            recalculate();
        } else if (key == 14) {
            // Clear empties the four amounts and both slots and moves focus back to the base, but
            // keeps the tax rate.
            baseAmount = "";
            percentValue = "";
            discountAmount = "";
            finalAmount = "";
            selectedField = 1;
            selectedSlotFirst = -1;
            selectedSlotSecond = -1;
            refreshFields();
        } else if (key == 21) {
            // Previous and next stop at fields 0 and 4 rather than wrapping.
            if (selectedField > 0) {
                selectedField--;
            }
        } else if (key == 22 && selectedField < 4) {
            selectedField++;
        }
        // Every key, navigation included, ends with a redraw so focus follows selectedField.
        refreshFields();
    }

    final void refreshFields() {
        // Moves input focus to the field that selectedField names.
        switch (selectedField) {
            case 0:
                discountFieldA.requestFocus();
                discountFieldA.setFocusable(true);
                break;
            case 1:
                discountFieldB.requestFocus();
                discountFieldB.setFocusable(true);
                break;
            case 2:
                discountFieldC.requestFocus();
                discountFieldC.setFocusable(true);
                break;
            case 3:
                discountFieldD.requestFocus();
                discountFieldD.setFocusable(true);
                break;
            case 4:
                discountFieldE.requestFocus();
                discountFieldE.setFocusable(true);
                break;
        }

        // The tax rate shows as number plus %, with the cursor placed just before the %.
        if (AppUtils.isBlank(taxRate)) {
            discountFieldA.setText("");
        } else {
            discountFieldA.setText("[rate]%".replace("[rate]", DialogFactory.formatNumber(taxRate, "")));
            discountFieldA.setSelection(discountFieldA.getText().toString().length() - 1);
        }

        // Fields in a slot show plain text in the normal color. Derived fields pass through
        // DialogFactory.boldHtml and use the link color. The cursor is placed at the end.
        discountFieldB.setText(isSlotSelected(1) ? DialogFactory.formatNumber(baseAmount, "") : DialogFactory.boldHtml(DialogFactory.formatNumber(baseAmount, "")));
        discountFieldB.setSelection(discountFieldB.getText().toString().length());
        discountFieldB.setTextColor(isSlotSelected(1) ? ThemeColors.getTextColor(theme, true) : ThemeColors.getLinkColor(theme));

        // An empty percent shows nothing rather than a bare %; otherwise the cursor again sits
        // before the %.
        if (AppUtils.isBlank(percentValue)) {
            discountFieldC.setText("");
        } else {
            discountFieldC.setText(isSlotSelected(2) ? "[rate]%".replace("[rate]", DialogFactory.formatNumber(percentValue, "")) : DialogFactory.boldHtml("[rate]%".replace("[rate]", DialogFactory.formatNumber(percentValue, ""))));
            discountFieldC.setSelection(discountFieldC.getText().toString().length() - 1);
        }
        discountFieldC.setTextColor(isSlotSelected(2) ? ThemeColors.getTextColor(theme, true) : ThemeColors.getLinkColor(theme));

        discountFieldD.setText(isSlotSelected(3) ? DialogFactory.formatNumber(discountAmount, "") : DialogFactory.boldHtml(DialogFactory.formatNumber(discountAmount, "")));
        discountFieldD.setSelection(discountFieldD.getText().toString().length());
        discountFieldD.setTextColor(isSlotSelected(3) ? ThemeColors.getTextColor(theme, true) : ThemeColors.getLinkColor(theme));

        discountFieldE.setText(isSlotSelected(4) ? DialogFactory.formatNumber(finalAmount, "") : DialogFactory.boldHtml(DialogFactory.formatNumber(finalAmount, "")));
        discountFieldE.setSelection(discountFieldE.getText().toString().length());
        discountFieldE.setTextColor(isSlotSelected(4) ? ThemeColors.getTextColor(theme, true) : ThemeColors.getLinkColor(theme));
    }
}

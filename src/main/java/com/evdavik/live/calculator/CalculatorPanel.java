/*
 * Runs the currency page. onAttach keeps the activity as context and onCreateView keeps the
 * container. onActivityCreated reads the theme and vibration preferences, builds a four by four
 * keypad, themes the text views and loads the rate. showRate takes key codes: it edits the typed
 * string input and, on the convert key, fills rateText with input times rate. refreshUi then shows
 * both strings through DialogFactory.formatNumber. refreshRate reads the rate that the dialog
 * stores, and onPause and onResume keep the typed amount in the default shared preferences while
 * SaveLast is on.
 */
package com.evdavik.live.calculator;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Currency converter. The amount typed on the keypad is multiplied by the user's own rate, which
 * the rate dialog stores under "CustomRate" as second / first.
 */
@SuppressLint("NewApi")
public final class CalculatorPanel
        extends Fragment {

    private FrameLayout padLayout;
    private KeyPad keypad;
    /**
     * Set in onActivityCreated; refreshRate, onResume and onPause read it, so they rely on that
     * having run first.
     */
    SharedPreferences preferences;
    /**
     * The amount as typed. As built by showRate it holds digits and at most one '.', always '.'
     * whatever the locale, and empty means nothing typed.
     */
    String input;
    /**
     * The shown result: amount times rate, "" until "exe" is pressed.
     */
    String rateText;
    /**
     * Multiplier read from CustomRate by refreshRate; it is 1.0 when the stored text does not
     * parse.
     */
    double rate;
    /**
     * Theme index passed to ThemeColors and the dialog builders, parsed from the string preference
     * dlc_theme, with 0 when absent or not a number.
     */
    int theme;
    boolean vibrateOnPress;
    /**
     * Counts every character of input, including '.'.
     */
    private static int maxInputLength = 12;
    private LinearLayout overallLayout;
    private TextView rateView;
    private TextView valueTitle;
    private TextView resultTitle;
    private CSV_TextView_AutoFit valueView;
    private CSV_TextView_AutoFit resultView;
    /**
     * The host activity, set in onAttach; several methods cast it to MainActivity.
     */
    Context context;
    /**
     * Parent passed to onCreateView, reused as the inflation parent of the rate dialog layout so
     * its layout params resolve, without attaching the layout to it.
     */
    ViewGroup container;
    /**
     * Null until the first onPrepareOptionsMenu, which is why refresh checks it.
     */
    private Menu menu;
    /**
     * One listener shared by every keypad button.
     */
    private View.OnClickListener keyListener = new KeypadClickListener(this);

    /**
     * Up to eight decimals, the precision the rate is stored with. Locale.US keeps '.' as the
     * decimal point, as in input.
     */
    private static DecimalFormat plainFormat() {
        // A new instance on each call. For example 1.23456789012 formats as 1.23456789, and 1.5000
        // as 1.5.
        return new DecimalFormat("#.########", new DecimalFormatSymbols(Locale.US));
    }

    /**
     * An input Double.parseDouble refuses gives an empty result.
     */
    private String convert(String str) {
        double value = AppUtils.parseDoubleOr(str, Double.NaN);
        if(Double.isNaN(value)) {
            return "";
        }

        // Example: input "2.5" at rate 1.2 gives 3.0000000000000004, which the eight-decimal
        // pattern rounds to "3".
        return plainFormat().format(value * rate);
    }

    /**
     * Shows the share and icon items while the drawer is open, and the text item otherwise.
     */
    final void refresh() {
        if(menu != null) {
            // The drawer state comes from MainActivity's menu fragment; each found item is
            // null-checked, so a missing id is skipped.
            boolean menuOpen = ((MainActivity)this.context).getMenuFragment().isMenuOpen();
            MenuItem item = this.menu.findItem(R.id.menu_c_currency_share);
            if(item != null) {
                item.setVisible(menuOpen);
            }

            item = this.menu.findItem(R.id.menu_c_currency_setting_text);
            if(item != null) {
                item.setVisible(!menuOpen);
            }

            item = this.menu.findItem(R.id.menu_c_currency_setting_icon);
            if(item != null) {
                item.setVisible(menuOpen);
            }
        }
    }

    /**
     * Key handler, with the units page's codes: digits, 10 converts, 11 point, 12 backspace, 14
     * clears, 20 "00".
     */
    void showRate(int keyCode) {
        if(keyCode >= 0 && keyCode <= 9) {
            if(input.length() < maxInputLength) {
                // A digit is appended only below the length limit. stripLeadingZero turns "0" plus
                // a digit into the digit, so "0" then 5 gives "5", while "0." then 5 stays "0.5".
                input = DialogFactory.stripLeadingZero(input + keyCode);
            }
        } else if(keyCode == 10) {
            // Only this code and 14 change rateText; digits, point and backspace leave the
            // previous result shown until the next convert.
            rateText = input.length() != 0 ? convert(input) : "";
        } else if(keyCode == 11) {
            // No point on empty input and no second point.
            if(!input.equals("") && !input.contains(".") && input.length() < maxInputLength) {
                input = input + ".";
            }
        } else if(keyCode == 12) {
            if(input.length() > 0) {
                // Removes the last character, which may be the '.'. Empty input is left as is.
                input = input.substring(0, input.length() - 1);
            }
        } else if(keyCode == 14) {
            input = "";
            rateText = "";
        } else if(keyCode == 20) {
            // Each zero is checked against the limit separately, so at 11 characters only one is
            // added. On empty input the first zero gives "0" and the second "00", which
            // stripLeadingZero shrinks back to "0".
            if(input.length() < maxInputLength) {
                input = DialogFactory.stripLeadingZero(input + "0");
            }

            if(input.length() < maxInputLength) {
                input = DialogFactory.stripLeadingZero(input + "0");
            }
        }

        // Every code, unknown ones included, ends with a redraw of both views.
        this.refreshUi();
    }

    /**
     * Re-reads the rate. It is stored as a string; while none is stored the rate is 1.
     */
    final void refreshRate() {
        rate = AppUtils.parseDoubleOr(preferences.getString("CustomRate", "1"), 1.0D);
        // The rate text is replaced into the [rate] placeholder of cur_ref after formatNumber
        // groups its integer part, so rate 1234.5 shows as "1,234.5" under US rules.
        rateView.setText(context.getString(R.string.cur_ref).replace("[rate]",
                DialogFactory.formatNumber(plainFormat().format(rate), "")));
    }

    final void refreshUi() {
        // Because formatNumber keeps typed fraction digits and a trailing separator, "1234." shows
        // as "1,234." while being typed; empty strings show as empty.
        valueView.setText(DialogFactory.formatNumber(input, ""));
        resultView.setText(DialogFactory.formatNumber(rateText, ""));
    }

    /**
     * Two fields, an amount and its worth in the other currency, filled with 1 and the current
     * rate. OK saves through RateSaveCallback, which closes the dialog only once the rate is valid.
     */
    final void showRateDialog() {
        LinearLayout layout = (LinearLayout)((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_currency_rate, container, false);
        int spacing = context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        EditText first = (EditText)layout.findViewById(R.id.edt_currency_rate_first);
        EditText second = (EditText)layout.findViewById(R.id.edt_currency_rate_second);
        for(EditText field : new EditText[] {first, second}) {
            ThemeColors.applyStrokedBackground(context, field, theme, spacing, 0, spacing, 0, true);
            field.setHintTextColor(ThemeColors.getTextColor(theme, false));
            field.setTextColor(ThemeColors.getTextColor(theme, true));
        }

        // With first at 1, second shows the current rate itself, which matches the second / first
        // storage.
        first.setText("1");
        second.setText(plainFormat().format(rate));
        second.setSelection(second.length());

        CvaDialog dialog = DialogFactory.createListBuilder(context, theme);
        dialog.setTitle(R.string.cur_rtt)
                .setContentView(layout)
                .setPositiveButton(new RateSaveCallback(this, first, second, rate, dialog))
                .setNegativeButton((IndexCallback) null)
                .show(((MainActivity)context).getFragmentManager(), "CurrencyRateDialog");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        // Kept for showRateDialog, which inflates its layout against it.
        this.container = container;
        return inflater.inflate(
                R.layout.fragment_currency, container, false
        );
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing drops any items already in the menu, including those from an earlier prepare,
        // before the currency menu is inflated and refresh sets visibility.
        menu.clear();
        MainActivity activity = (MainActivity)this.context;
        MenuInflater inflater = activity.getMenuInflater();
        inflater.inflate(R.menu.menu_c_currency, menu);
        this.menu = menu;
        this.refresh();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_c_currency_share_recommend:
                AppUtils.shareText(this.context,
                        this.context.getString(R.string.app_prmsg),
                        this.context.getString(R.string.APKTOOL_DUMMY_4a),
                        "http://share.example/calculator");
                break;
            case R.id.menu_c_currency_share_otherapp:
                AppUtils.openDeveloperPage(this.context);
                break;
            case R.id.menu_c_currency_share_update:
                AppUtils.openMarketApp(this.context,
                        this.context.getPackageName());
                break;
            case R.id.menu_c_currency_setting_text:
            case R.id.menu_c_currency_setting_icon:
                ((MainActivity)this.context).openFragmentById(100);
                break;
        }
        // The superclass result is returned for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Title comes from the list_calculator entry tagged CUR; a blank lookup keeps the current
        // title.
        String currencyTitle = DialogFactory.lookupCalcString(this.context, "CUR");
        final MainActivity activity = (MainActivity)this.context;
        ActionBar actionBar = activity.getActionBar();
        if(actionBar != null) {
            if(!AppUtils.isBlank(currencyTitle)) {
                actionBar.setTitle(currencyTitle);
            }
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        activity.getMenuFragment().setSelectionListener(new RateDialogListener(this));
        int spacing = this.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        // Both strings start empty here, before onResume may restore a saved amount.
        input = "";
        rateText = "";
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
        theme = AppUtils.parseIntOr(
                preferences.getString("dlc_theme",
                        Integer.toString(0)), 0);
        vibrateOnPress = preferences.getBoolean("VibrateOnPress", false);

        overallLayout = (LinearLayout)activity.findViewById(R.id.overall_currency);
        overallLayout.setBackgroundColor(ThemeColors.getCardColor(theme));
        // 7 8 9 erase / 4 5 6 rate / 1 2 3 init / 0 00 . =
        padLayout = (FrameLayout)activity.findViewById(R.id.lay_currency_pad);
        // Buttons are placed by column, then row, matching the layout comment above.
        keypad = new KeyPad(this.context, container, padLayout, theme);
        keypad.setTextButton("7", 0, 0, "7", keyListener);
        keypad.setTextButton("8", 1, 0, "8", keyListener);
        keypad.setTextButton("9", 2, 0, "9", keyListener);
        keypad.setImageButton("erase", 3, 0, R.drawable.ic_backspace_white_36dp, 1, keyListener);
        keypad.setTextButton("4", 0, 1, "4", keyListener);
        keypad.setTextButton("5", 1, 1, "5", keyListener);
        keypad.setTextButton("6", 2, 1, "6", keyListener);
        keypad.setTextButton("rate", 3, 1, this.context.getString(R.string.cur_rat), keyListener);
        keypad.setTextButton("1", 0, 2, "1", keyListener);
        keypad.setTextButton("2", 1, 2, "2", keyListener);
        keypad.setTextButton("3", 2, 2, "3", keyListener);
        keypad.setImageButton("init", 3, 2, R.drawable.ic_clearpad_white_36dp, 1, keyListener);
        keypad.setTextButton("0", 0, 3, "0", keyListener);
        keypad.setTextButton("00", 1, 3, "00", keyListener);
        // The point key shows the locale's separator, but showRate still appends '.', which
        // formatNumber displays as that separator.
        keypad.setTextButton("colon", 2, 3, DialogFactory.decimalSeparator(), keyListener);
        keypad.setImageButton("exe", 3, 3, R.drawable.ic_equal_white_36dp, 2, keyListener);
        keypad.removeDecorations();
        keypad.attach();

        rateView = (TextView)activity.findViewById(R.id.txt_currency_rate);
        rateView.setTextColor(ThemeColors.getTextColor(theme, true));
        valueTitle = (TextView)activity.findViewById(R.id.txt_currency_value_title);
        valueTitle.setTextColor(ThemeColors.getTextColor(theme, true));
        valueView = (CSV_TextView_AutoFit)activity.findViewById(R.id.txt_currency_value);
        ThemeColors.applyOutlinedBackground(this.context,
                valueView, theme, spacing, spacing);
        valueView.setTextColor(ThemeColors.getTextColor(theme, true));
        resultTitle = (TextView)activity.findViewById(R.id.txt_currency_result_title);
        resultTitle.setTextColor(ThemeColors.getTextColor(theme, true));
        resultView = (CSV_TextView_AutoFit)activity.findViewById(R.id.txt_currency_result);
        ThemeColors.applyStrokedBackground(
                this.context, resultView, theme,
                spacing, 0, spacing, 0, true);
        resultView.setTextColor(ThemeColors.getTextColor(theme, true));
        // Runs last because it writes to rateView, which is looked up just above.
        this.refreshRate();
    }

    /**
     * With SaveLast on, the saved amount is restored and converted at once.
     */
    @Override
    public final void onResume() {
        super.onResume();

        try {
            // preferences is set in onActivityCreated, which runs before onResume.
            if(preferences.getBoolean("SaveLast", false)) {
                input = preferences.getString("SAVE_LAST_CURRENCY_VALUE", "");
                if(!AppUtils.isBlank(input)) {
                    // Code 10 converts the restored amount and redraws; a blank restored amount
                    // skips the conversion.
                    this.showRate(10);
                }
            }

            // Runs also when SaveLast is off, showing whatever input holds.
            this.refreshUi();
        } catch (Exception e) {
            // Any exception ends onResume quietly, leaving the views as they were.
            return;
        }
    }

    /**
     * Saves the amount, or removes the saved one when SaveLast is off.
     */
    @Override
    public final void onPause() {
        try {
            if(preferences.getBoolean("SaveLast", false)) {
                // apply() writes in the background, so pausing is not held up by the disk.
                preferences.edit().putString("SAVE_LAST_CURRENCY_VALUE", input).apply();
            } else {
                // With the key removed, turning SaveLast on later restores nothing until a pause
                // saves an amount.
                preferences.edit().remove("SAVE_LAST_CURRENCY_VALUE").apply();
            }
        } catch (Exception e) {
            ;
        }

        // Runs after the save step, whether it succeeded or threw.
        super.onPause();
    }
}

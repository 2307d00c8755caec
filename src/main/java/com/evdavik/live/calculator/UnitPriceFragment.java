/*
 * Compares the price per unit of up to four entries, A to D, each made of a price and a quantity
 * typed on an on-screen keypad. A keypad press reaches handlePadKey, which edits the raw string of
 * the cell chosen by focusedCell and then calls updateDisplay. That method moves focus, redraws
 * the eight inputs, formats each price divided by its quantity and finally calls updateRanking to
 * build the ordering line. The eight value strings and focusedCell are the shared state. onAttach
 * must run before anything that uses context, onActivityCreated looks up every view before
 * onResume first redraws, and onPause saves or removes the values according to the SaveLast
 * preference.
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
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Every cast of context to MainActivity assumes the fragment is hosted by that activity, and every
 * view lookup goes through the activity, so the fragment's layout must already sit in the
 * activity's hierarchy when views are fetched.
 */
public final class UnitPriceFragment extends Fragment {
    /**
     * Containers and text views found in onActivityCreated; each stays null until then, so
     * updateDisplay and handlePadKey must not run before that callback.
     */
    private LinearLayout overallLayout;
    private LinearLayout layoutA;
    private LinearLayout layoutB;
    private LinearLayout layoutC;
    private LinearLayout layoutD;
    private FrameLayout padLayout;
    private TextView titleAView;
    private TextView titleBView;
    private TextView titleCView;
    private TextView titleDView;
    private CSV_EditText_Value priceAInput;
    private CSV_EditText_Value priceBInput;
    private CSV_EditText_Value priceCInput;
    private CSV_EditText_Value priceDInput;
    private CSV_EditText_Value quantityAInput;
    private CSV_EditText_Value quantityBInput;
    private CSV_EditText_Value quantityCInput;
    private CSV_EditText_Value quantityDInput;
    /**
     * Auto-fitting views that receive the four formatted unit prices or the unp_unp text.
     */
    private CSV_TextView_AutoFit resultAView;
    private CSV_TextView_AutoFit resultBView;
    private CSV_TextView_AutoFit resultCView;
    private CSV_TextView_AutoFit resultDView;
    /**
     * Receives the ordering line built by updateRanking, or the bab_pid text when no entry has a
     * quotient.
     */
    private CSV_TextView_AutoFit rankingView;
    /**
     * Host set in onAttach; nearly every method below casts it to MainActivity, so nothing that
     * touches it may run before attach.
     */
    Context context;

    /**
     * Theme index read from the dlc_theme preference in onActivityCreated and passed to every
     * ThemeColors call; a stored value that is not a number falls back to 0 through parseIntOr.
     */
    int theme;
    boolean vibrateOnPress;
    private SharedPreferences preferences;

    /**
     * Raw typed text for each entry's price and quantity, holding only digits and at most one '.',
     * whatever separator the locale shows; an empty string means nothing entered, and divide then
     * yields -1 for that entry.
     */
    String priceA;
    String quantityA;
    String priceB;
    String quantityB;
    String priceC;
    String quantityC;
    String priceD;
    String quantityD;
    /**
     * Index of the cell being edited, 0 to 7: even numbers are prices and odd numbers quantities,
     * with cell/2 selecting the entry, so 5 is the quantity of C.
     */
    int focusedCell;
    /**
     * Character limits that include the decimal point, so a price such as 1234567.8 already fills
     * all 9 places.
     */
    static int maxPriceLength = 9;
    static int maxQuantityLength = 6;

    /**
     * Kept from onPrepareOptionsMenu so updateMenuVisibility can toggle items later; null until
     * the menu is first prepared.
     */
    private Menu optionsMenu;
    /**
     * Parent passed to onCreateView, reused as the parent argument when the keypad is built.
     */
    ViewGroup container;
    /**
     * Built and attached in onActivityCreated inside padLayout.
     */
    private KeyPad keyPad;
    /**
     * Created at construction with a reference to this fragment and handed to every keypad button
     * in onActivityCreated.
     */
    private View.OnClickListener padClickListener = new KeypadClickListener4(this);

    /**
     * Shows the share item and the settings icon only while the menu fragment reports its menu
     * open, and the text settings item only otherwise; each item is looked up and skipped if
     * absent, and nothing happens before a menu has been prepared.
     */
    final void updateMenuVisibility() {
        if (optionsMenu != null) {
            boolean isReduced = ((MainActivity) context).getMenuFragment().isMenuOpen();
            MenuItem item;
            if ((item = optionsMenu.findItem(R.id.menu_c_unitprice_share)) != null) {
                item.setVisible(isReduced);
            }
            if ((item = optionsMenu.findItem(R.id.menu_c_unitprice_setting_text)) != null) {
                item.setVisible(!isReduced);
            }
            if ((item = optionsMenu.findItem(R.id.menu_c_unitprice_setting_icon)) != null) {
                item.setVisible(isReduced);
            }
        }
    }

    // Key codes: 0-9 digits, 10 "00", 11 decimal point, 12 erase, 14 clear all, 21 previous cell, 22 next cell
    static void handlePadKey(UnitPriceFragment fragment, int key) {
        // Digits and "00" are appended to the focused cell's string, passed through
        // DialogFactory.stripLeadingZero and then cut to the cell's limit by keeping the leftmost
        // characters: if a price becomes "1234567800", only "123456780" is kept. A focusedCell
        // outside 0 to 7 falls to default and leaves every value unchanged.
        if (key >= 0 && key <= 10) {
            String digits;
            if (key == 10) {
                digits = "00";
            } else {
                // Locale.US keeps the digit in ASCII whatever the device locale, so
                // Double.parseDouble can read the stored string later.
                digits = String.format(Locale.US, "%d", Integer.valueOf(key));
            }
            switch (fragment.focusedCell) {
                case 0:
                    fragment.priceA = DialogFactory.stripLeadingZero(fragment.priceA + digits);
                    // The limit is checked after the append, so a press on a full cell still
                    // appends and is then trimmed back, which discards the new digits.
                    if (fragment.priceA.length() > maxPriceLength) {
                        fragment.priceA = fragment.priceA.substring(0, maxPriceLength);
                    }
                    break;
                case 1:
                    fragment.quantityA = DialogFactory.stripLeadingZero(fragment.quantityA + digits);
                    if (fragment.quantityA.length() > maxQuantityLength) {
                        fragment.quantityA = fragment.quantityA.substring(0, maxQuantityLength);
                    }
                    break;
                case 2:
                    fragment.priceB = DialogFactory.stripLeadingZero(fragment.priceB + digits);
                    if (fragment.priceB.length() > maxPriceLength) {
                        fragment.priceB = fragment.priceB.substring(0, maxPriceLength);
                    }
                    break;
                case 3:
                    fragment.quantityB = DialogFactory.stripLeadingZero(fragment.quantityB + digits);
                    if (fragment.quantityB.length() > maxQuantityLength) {
                        fragment.quantityB = fragment.quantityB.substring(0, maxQuantityLength);
                    }
                    break;
                case 4:
                    fragment.priceC = DialogFactory.stripLeadingZero(fragment.priceC + digits);
                    if (fragment.priceC.length() > maxPriceLength) {
                        fragment.priceC = fragment.priceC.substring(0, maxPriceLength);
                    }
                    break;
                case 5:
                    fragment.quantityC = DialogFactory.stripLeadingZero(fragment.quantityC + digits);
                    if (fragment.quantityC.length() > maxQuantityLength) {
                        fragment.quantityC = fragment.quantityC.substring(0, maxQuantityLength);
                    }
                    break;
                case 6:
                    fragment.priceD = DialogFactory.stripLeadingZero(fragment.priceD + digits);
                    if (fragment.priceD.length() > maxPriceLength) {
                        fragment.priceD = fragment.priceD.substring(0, maxPriceLength);
                    }
                    break;
                case 7:
                    fragment.quantityD = DialogFactory.stripLeadingZero(fragment.quantityD + digits);
                    if (fragment.quantityD.length() > maxQuantityLength) {
                        fragment.quantityD = fragment.quantityD.substring(0, maxQuantityLength);
                    }
                    break;
                default:
                    break;
            }
        } else if (key == 11) {
            // Append a decimal point only to a non-empty value that has none yet
            switch (fragment.focusedCell) {
                case 0:
                    // Replacing '.' by a marker and matching it tests whether a point is already
                    // present; the strict length test leaves room for the point itself, so
                    // "12345678" (8 characters) may still become "12345678.". A trailing point
                    // such as "12." still parses as 12 in divide.
                    if (!fragment.priceA.equals("") && !fragment.priceA.replace(".", "colon").matches(".*colon.*") && fragment.priceA.length() < maxPriceLength) {
                        fragment.priceA = fragment.priceA + ".";
                    }
                    break;
                case 1:
                    if (!fragment.quantityA.equals("") && !fragment.quantityA.replace(".", "colon").matches(".*colon.*") && fragment.quantityA.length() < maxQuantityLength) {
                        fragment.quantityA = fragment.quantityA + ".";
                    }
                    break;
                case 2:
                    if (!fragment.priceB.equals("") && !fragment.priceB.replace(".", "colon").matches(".*colon.*") && fragment.priceB.length() < maxPriceLength) {
                        fragment.priceB = fragment.priceB + ".";
                    }
                    break;
                case 3:
                    if (!fragment.quantityB.equals("") && !fragment.quantityB.replace(".", "colon").matches(".*colon.*") && fragment.quantityB.length() < maxQuantityLength) {
                        fragment.quantityB = fragment.quantityB + ".";
                    }
                    break;
                case 4:
                    if (!fragment.priceC.equals("") && !fragment.priceC.replace(".", "colon").matches(".*colon.*") && fragment.priceC.length() < maxPriceLength) {
                        fragment.priceC = fragment.priceC + ".";
                    }
                    break;
                case 5:
                    if (!fragment.quantityC.equals("") && !fragment.quantityC.replace(".", "colon").matches(".*colon.*") && fragment.quantityC.length() < maxQuantityLength) {
                        fragment.quantityC = fragment.quantityC + ".";
                    }
                    break;
                case 6:
                    if (!fragment.priceD.equals("") && !fragment.priceD.replace(".", "colon").matches(".*colon.*") && fragment.priceD.length() < maxPriceLength) {
                        fragment.priceD = fragment.priceD + ".";
                    }
                    break;
                case 7:
                    if (!fragment.quantityD.equals("") && !fragment.quantityD.replace(".", "colon").matches(".*colon.*") && fragment.quantityD.length() < maxQuantityLength) {
                        fragment.quantityD = fragment.quantityD + ".";
                    }
                    break;
                default:
                    break;
            }
        } else if (key == 12) {
            switch (fragment.focusedCell) {
                case 0:
                    // Removes the last character, which may be the point; an empty cell is left as
                    // it is.
                    if (fragment.priceA.length() > 0) {
                        fragment.priceA = fragment.priceA.substring(0, fragment.priceA.length() - 1);
                    }
                    break;
                case 1:
                    if (fragment.quantityA.length() > 0) {
                        fragment.quantityA = fragment.quantityA.substring(0, fragment.quantityA.length() - 1);
                    }
                    break;
                case 2:
                    if (fragment.priceB.length() > 0) {
                        fragment.priceB = fragment.priceB.substring(0, fragment.priceB.length() - 1);
                    }
                    break;
                case 3:
                    if (fragment.quantityB.length() > 0) {
                        fragment.quantityB = fragment.quantityB.substring(0, fragment.quantityB.length() - 1);
                    }
                    break;
                case 4:
                    if (fragment.priceC.length() > 0) {
                        fragment.priceC = fragment.priceC.substring(0, fragment.priceC.length() - 1);
                    }
                    break;
                case 5:
                    if (fragment.quantityC.length() > 0) {
                        fragment.quantityC = fragment.quantityC.substring(0, fragment.quantityC.length() - 1);
                    }
                    break;
                case 6:
                    if (fragment.priceD.length() > 0) {
                        fragment.priceD = fragment.priceD.substring(0, fragment.priceD.length() - 1);
                    }
                    break;
                case 7:
                    if (fragment.quantityD.length() > 0) {
                        fragment.quantityD = fragment.quantityD.substring(0, fragment.quantityD.length() - 1);
                    }
                    break;
                default:
                    break;
            }
        } else if (key == 14) {
            // Clearing empties all eight strings and returns focus to the first price; this redraw
            // is followed by the common one after the branches.
            fragment.quantityD = "";
            fragment.quantityC = "";
            fragment.quantityB = "";
            fragment.quantityA = "";
            fragment.priceD = "";
            fragment.priceC = "";
            fragment.priceB = "";
            fragment.priceA = "";
            fragment.focusedCell = 0;
            fragment.updateDisplay();
        } else if (key == 21) {
            // Previous and next are clamped to 0 and 7, so pressing previous on the first price or
            // next on the last quantity only redraws.
            if (fragment.focusedCell > 0) {
                fragment.focusedCell--;
            }
        } else if (key == 22 && fragment.focusedCell < 7) {
            fragment.focusedCell++;
        }
        // Every key, including codes no branch handles, ends with a full redraw and re-ranking.
        fragment.updateDisplay();
    }

    /**
     * Moves focus first, because each input's hint-or-value choice below reads isFocused(); then
     * redraws the eight inputs, formats the four unit prices and lets updateRanking rewrite the
     * ordering line. All views must already be looked up.
     */
    final void updateDisplay() {
        DecimalFormat dfUnitPrice;

        switch (focusedCell) {
            case 0:
                priceAInput.requestFocus();
                priceAInput.setFocusable(true);
                break;
            case 1:
                quantityAInput.requestFocus();
                quantityAInput.setFocusable(true);
                break;
            case 2:
                priceBInput.requestFocus();
                priceBInput.setFocusable(true);
                break;
            case 3:
                quantityBInput.requestFocus();
                quantityBInput.setFocusable(true);
                break;
            case 4:
                priceCInput.requestFocus();
                priceCInput.setFocusable(true);
                break;
            case 5:
                quantityCInput.requestFocus();
                quantityCInput.setFocusable(true);
                break;
            case 6:
                priceDInput.requestFocus();
                priceDInput.setFocusable(true);
                break;
            case 7:
                quantityDInput.requestFocus();
                quantityDInput.setFocusable(true);
                break;
            default:
                break;
        }

        // An empty, unfocused cell shows the hint text in the dimmed color; a focused cell shows
        // its value even when empty, and the caret is moved to the end of the formatted text so
        // typing continues there.
        if (AppUtils.isBlank(priceA) && !priceAInput.isFocused()) {
            priceAInput.setTextColor(ThemeColors.getTextColor(theme, false));
            priceAInput.setText(R.string.unp_pri);
        } else {
            priceAInput.setTextColor(ThemeColors.getTextColor(theme, true));
            priceAInput.setText(DialogFactory.formatNumber(priceA, ""));
            priceAInput.setSelection(priceAInput.getText().toString().length());
        }

        if (AppUtils.isBlank(quantityA) && !quantityAInput.isFocused()) {
            quantityAInput.setTextColor(ThemeColors.getTextColor(theme, false));
            quantityAInput.setText(R.string.unp_qun);
        } else {
            quantityAInput.setTextColor(ThemeColors.getTextColor(theme, true));
            quantityAInput.setText(DialogFactory.formatNumber(quantityA, ""));
            quantityAInput.setSelection(quantityAInput.getText().toString().length());
        }

        if (AppUtils.isBlank(priceB) && !priceBInput.isFocused()) {
            priceBInput.setTextColor(ThemeColors.getTextColor(theme, false));
            priceBInput.setText(R.string.unp_pri);
        } else {
            priceBInput.setTextColor(ThemeColors.getTextColor(theme, true));
            priceBInput.setText(DialogFactory.formatNumber(priceB, ""));
            priceBInput.setSelection(priceBInput.getText().toString().length());
        }

        if (AppUtils.isBlank(quantityB) && !quantityBInput.isFocused()) {
            quantityBInput.setTextColor(ThemeColors.getTextColor(theme, false));
            quantityBInput.setText(R.string.unp_qun);
        } else {
            quantityBInput.setTextColor(ThemeColors.getTextColor(theme, true));
            quantityBInput.setText(DialogFactory.formatNumber(quantityB, ""));
            quantityBInput.setSelection(quantityBInput.getText().toString().length());
        }

        if (AppUtils.isBlank(priceC) && !priceCInput.isFocused()) {
            priceCInput.setTextColor(ThemeColors.getTextColor(theme, false));
            priceCInput.setText(R.string.unp_pri);
        } else {
            priceCInput.setTextColor(ThemeColors.getTextColor(theme, true));
            priceCInput.setText(DialogFactory.formatNumber(priceC, ""));
            priceCInput.setSelection(priceCInput.getText().toString().length());
        }

        if (AppUtils.isBlank(quantityC) && !quantityCInput.isFocused()) {
            quantityCInput.setTextColor(ThemeColors.getTextColor(theme, false));
            quantityCInput.setText(R.string.unp_qun);
        } else {
            quantityCInput.setTextColor(ThemeColors.getTextColor(theme, true));
            quantityCInput.setText(DialogFactory.formatNumber(quantityC, ""));
            quantityCInput.setSelection(quantityCInput.getText().toString().length());
        }

        if (AppUtils.isBlank(priceD) && !priceDInput.isFocused()) {
            priceDInput.setTextColor(ThemeColors.getTextColor(theme, false));
            priceDInput.setText(R.string.unp_pri);
        } else {
            priceDInput.setTextColor(ThemeColors.getTextColor(theme, true));
            priceDInput.setText(DialogFactory.formatNumber(priceD, ""));
            priceDInput.setSelection(priceDInput.getText().toString().length());
        }

        if (AppUtils.isBlank(quantityD) && !quantityDInput.isFocused()) {
            quantityDInput.setTextColor(ThemeColors.getTextColor(theme, false));
            quantityDInput.setText(R.string.unp_qun);
        } else {
            quantityDInput.setTextColor(ThemeColors.getTextColor(theme, true));
            quantityDInput.setText(DialogFactory.formatNumber(quantityD, ""));
            quantityDInput.setSelection(quantityDInput.getText().toString().length());
        }

        // Each is overwritten on the first pass of the loop, either with a formatted quotient or
        // with the unp_unp text when divide returns -1.
        String unitPriceA = "";
        String unitPriceB = "";
        String unitPriceC = "";
        String unitPriceD = "";
        // Use more decimal places (2 to 6) until the shown unit prices no longer look equal
        for (int digit = 2; digit <= 6; digit++) {
            // Builds "#." followed by one '#' per allowed decimal, e.g. "#.###" for 3, so at most
            // that many decimals are shown and trailing zeros are dropped.
            String digitSymbol = "#.";
            for (int i = 0; i < digit; i++) {
                digitSymbol = digitSymbol + "#";
            }
            // US symbols keep '.' as the separator in the produced string, which
            // DialogFactory.formatNumber receives later.
            dfUnitPrice = new DecimalFormat(digitSymbol, new DecimalFormatSymbols(Locale.US));
            // divide is evaluated again for the format call; it gives the same result because the
            // strings do not change inside the loop.
            if (divide(priceA, quantityA) != -1) {
                unitPriceA = dfUnitPrice.format(divide(priceA, quantityA));
            } else {
                unitPriceA = context.getString(R.string.unp_unp);
            }
            if (divide(priceB, quantityB) != -1) {
                unitPriceB = dfUnitPrice.format(divide(priceB, quantityB));
            } else {
                unitPriceB = context.getString(R.string.unp_unp);
            }
            if (divide(priceC, quantityC) != -1) {
                unitPriceC = dfUnitPrice.format(divide(priceC, quantityC));
            } else {
                unitPriceC = context.getString(R.string.unp_unp);
            }
            if (divide(priceD, quantityD) != -1) {
                unitPriceD = dfUnitPrice.format(divide(priceD, quantityD));
            } else {
                unitPriceD = context.getString(R.string.unp_unp);
            }

            // Only pairs whose earlier entry has a number are compared, so entries that both show
            // the unp_unp text never force more decimals. Example: A 10/3 and B 3.334/1 both read
            // 3.33 with two decimals, so the loop tries three and stops at 3.333 and 3.334; truly
            // equal quotients run to six decimals and stay equal.
            boolean duplicated = false;
            if (!unitPriceA.equals(context.getString(R.string.unp_unp))) {
                if (unitPriceA.equals(unitPriceB) || unitPriceA.equals(unitPriceC) || unitPriceA.equals(unitPriceD)) {
                    duplicated = true;
                }
            }
            if (!unitPriceB.equals(context.getString(R.string.unp_unp))) {
                if (unitPriceB.equals(unitPriceC) || unitPriceB.equals(unitPriceD)) {
                    duplicated = true;
                }
            }
            if (!unitPriceC.equals(context.getString(R.string.unp_unp))) {
                if (unitPriceC.equals(unitPriceD)) {
                    duplicated = true;
                }
            }
            if (!duplicated) {
                break;
            }
        }

        // Entries without a valid quotient show the unp_unp text dimmed; the others go through
        // DialogFactory.formatNumber for display.
        if (unitPriceA.equals(context.getString(R.string.unp_unp))) {
            resultAView.setTextColor(ThemeColors.getTextColor(theme, false));
            resultAView.setText(context.getString(R.string.unp_unp));
        } else {
            resultAView.setTextColor(ThemeColors.getTextColor(theme, true));
            resultAView.setText(DialogFactory.formatNumber(unitPriceA, ""));
        }
        if (unitPriceB.equals(context.getString(R.string.unp_unp))) {
            resultBView.setTextColor(ThemeColors.getTextColor(theme, false));
            resultBView.setText(context.getString(R.string.unp_unp));
        } else {
            resultBView.setTextColor(ThemeColors.getTextColor(theme, true));
            resultBView.setText(DialogFactory.formatNumber(unitPriceB, ""));
        }
        if (unitPriceC.equals(context.getString(R.string.unp_unp))) {
            resultCView.setTextColor(ThemeColors.getTextColor(theme, false));
            resultCView.setText(context.getString(R.string.unp_unp));
        } else {
            resultCView.setTextColor(ThemeColors.getTextColor(theme, true));
            resultCView.setText(DialogFactory.formatNumber(unitPriceC, ""));
        }
        if (unitPriceD.equals(context.getString(R.string.unp_unp))) {
            resultDView.setTextColor(ThemeColors.getTextColor(theme, false));
            resultDView.setText(context.getString(R.string.unp_unp));
        } else {
            resultDView.setTextColor(ThemeColors.getTextColor(theme, true));
            resultDView.setText(DialogFactory.formatNumber(unitPriceD, ""));
        }

        updateRanking();
    }

    /**
     * Builds one line such as "B > A = D" from the four quotients and shows the bab_pid text
     * dimmed when no entry has a quotient.
     */
    private void updateRanking() {
        int[] ranks = new int[4];
        // The three arrays are index-aligned: index 0 is entry A through index 3 for D.
        String[] prices = {priceA, priceB, priceC, priceD};
        String[] quantities = {quantityA, quantityB, quantityC, quantityD};
        String[] labels = {"A", "B", "C", "D"};

        // Rank 1 is the lowest unit price
        for (int i = 0; i < 4; i++) {
            // An entry's rank is 1 plus the number of entries whose quotient is larger, so equal
            // quotients share a rank and the numbers after a tie are skipped: quotients A 2, B 2,
            // C 1, D -1 give ranks 1, 1, 3 and 4.
            int rank = 1;
            for (int j = 0; j < 4; j++) {
                if (divide(prices[j], quantities[j]) > divide(prices[i], quantities[i])) {
                    rank++;
                }
            }
            ranks[i] = rank;
        }

        // Walks ranks 1 to 4 in order, skipping entries whose divide result is -1; lastRank holds
        // the previously written rank, so a repeat is joined with " = " and a new rank with " > ".
        // The ranks above give "A = B > C", with D left out.
        String ranking = "";
        int lastRank = 0;
        for (int r = 1; r <= 4; r++) {
            for (int i = 0; i < 4; i++) {
                if (ranks[i] == r && divide(prices[i], quantities[i]) != -1) {
                    if (lastRank == 0) {
                        ranking = ranking + labels[i];
                    } else if (lastRank == r) {
                        ranking = ranking + " = " + labels[i];
                    } else {
                        ranking = ranking + " > " + labels[i];
                    }
                    lastRank = r;
                }
            }
        }

        if (AppUtils.isBlank(ranking)) {
            rankingView.setTextColor(ThemeColors.getTextColor(theme, false));
            rankingView.setText(R.string.bab_pid);
        } else {
            rankingView.setTextColor(ThemeColors.getTextColor(theme, true));
            rankingView.setText(ranking);
        }
    }

    // Returns -1 when either value is not a number or the divisor is zero
    private static double divide(final String dividend, final String divisor) {
        // Starts at -1, so a zero divisor, which skips the division, returns that value; an empty,
        // null or non-numeric string makes parseDouble throw and the catch returns it too.
        // Example: "12." over "4" gives 3.0, while "" over "4" gives -1.
        double value = -1;
        try {
            double d1 = Double.parseDouble(dividend);
            double d2 = Double.parseDouble(divisor);
            if (d2 != 0.0) {
                value = d1 / d2;
            }
        } catch (Exception e) {
            return value;
        }
        return value;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Stores the parent so onActivityCreated can give it to KeyPad; the layout is inflated
        // without attaching because the framework adds the fragment's view itself.
        this.container = container;
        return inflater.inflate(R.layout.fragment_unitprice, container, false);
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        // Saved here because later callbacks cast context to MainActivity, and this is the first
        // point where it is known.
        this.context = context;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        MainActivity activity = (MainActivity) context;
    }

    @Override
    public final void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing before inflating replaces any existing items with this screen's menu and keeps
        // repeated preparations from adding duplicates; the menu is then kept so visibility can be
        // refreshed.
        menu.clear();
        ((MainActivity) context).getMenuInflater().inflate(R.menu.menu_c_unitprice, menu);
        optionsMenu = menu;
        updateMenuVisibility();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Both settings items open the same target through openFragmentById; the share entries
        // pass the context, and for the last one this package name, to AppUtils helpers. The super
        // result is returned for every item, handled or not.
        switch (item.getItemId()) {
            case R.id.menu_c_unitprice_setting_text:
            case R.id.menu_c_unitprice_setting_icon:
                ((MainActivity) context).openFragmentById(100);
                break;
            case R.id.menu_c_unitprice_share_recommend:
                AppUtils.shareText(context, context.getString(R.string.app_prmsg), context.getString(R.string.app_share_subject), "http://share.example/calculator");
                break;
            case R.id.menu_c_unitprice_share_otherapp:
                AppUtils.openDeveloperPage(context);
                break;
            case R.id.menu_c_unitprice_share_update:
                AppUtils.openMarketApp(context, context.getPackageName());
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The bar title comes from a lookup keyed "UPR" and is set only when non-blank, so an
        // empty result keeps the current title; the home button and up arrow are switched off.
        String calculatorType = DialogFactory.lookupCalcString(context, "UPR");
        ActionBar actionBar = ((MainActivity) context).getActionBar();
        if (actionBar != null) {
            if (!AppUtils.isBlank(calculatorType)) {
                actionBar.setTitle(calculatorType);
            }
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        ((MainActivity) context).getMenuFragment().setSelectionListener(new ForwardingCallback(this));

        // Formatter handed to the eight long-press actions below; its pattern comes from
        // NumberPatterns and its symbols from Locale.US.
        DecimalFormat dfUnitPrice = new DecimalFormat(NumberPatterns.defaultDisplayPattern(), new DecimalFormatSymbols(Locale.US));

        int margin_micro = context.getResources().getDimensionPixelSize(R.dimen.mar_micro);
        int padding_major = context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        // All values start empty and focus starts at the first price; onResume, which runs later,
        // may replace the values from preferences.
        priceA = "";
        quantityA = "";
        priceB = "";
        quantityB = "";
        priceC = "";
        quantityC = "";
        priceD = "";
        quantityD = "";
        focusedCell = 0;

        // The application's default preferences, also read and written by onResume and onPause.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // The theme is stored as a string, so it is parsed, with 0 used when the key is absent or
        // not a number.
        theme = AppUtils.parseIntOr(preferences.getString("dlc_theme", Integer.toString(0)), 0);
        vibrateOnPress = preferences.getBoolean("VibrateOnPress", false);

        // Lookups go through the activity, which works here because by onActivityCreated the
        // fragment's view is part of the activity's hierarchy.
        overallLayout = (LinearLayout) ((MainActivity) context).findViewById(R.id.overall_unitprice);
        overallLayout.setBackgroundColor(ThemeColors.getCardColor(theme));

        // Each entry's block gets a stroked, themed background using the mar_micro dimension.
        layoutA = (LinearLayout) ((MainActivity) context).findViewById(R.id.lay_unitprice_a);
        ThemeColors.applyStrokedBackground(context, layoutA, theme, margin_micro, 0, margin_micro, 0, true);

        layoutB = (LinearLayout) ((MainActivity) context).findViewById(R.id.lay_unitprice_b);
        ThemeColors.applyStrokedBackground(context, layoutB, theme, margin_micro, 0, margin_micro, 0, true);

        layoutC = (LinearLayout) ((MainActivity) context).findViewById(R.id.lay_unitprice_c);
        ThemeColors.applyStrokedBackground(context, layoutC, theme, margin_micro, 0, margin_micro, 0, true);

        layoutD = (LinearLayout) ((MainActivity) context).findViewById(R.id.lay_unitprice_d);
        ThemeColors.applyStrokedBackground(context, layoutD, theme, margin_micro, 0, margin_micro, 0, true);

        // Frame that the keypad is built into.
        padLayout = (FrameLayout) ((MainActivity) context).findViewById(R.id.lay_unitprice_pad);

        // The keypad fills a grid whose two position arguments each run 0 to 3; every button
        // shares padClickListener, and the entries with first index 3 are the image buttons for
        // erase, previous, next and clear.
        keyPad = new KeyPad(context, container, padLayout, theme);
        keyPad.setTextButton("7", 0, 0, "7", padClickListener);
        keyPad.setTextButton("8", 1, 0, "8", padClickListener);
        keyPad.setTextButton("9", 2, 0, "9", padClickListener);
        keyPad.setImageButton("erase", 3, 0, R.drawable.ic_backspace_white_36dp, 1, padClickListener);
        keyPad.setTextButton("4", 0, 1, "4", padClickListener);
        keyPad.setTextButton("5", 1, 1, "5", padClickListener);
        keyPad.setTextButton("6", 2, 1, "6", padClickListener);
        keyPad.setImageButton("prev", 3, 1, R.drawable.ic_arrow_back_white_36dp, 1, padClickListener);
        keyPad.setTextButton("1", 0, 2, "1", padClickListener);
        keyPad.setTextButton("2", 1, 2, "2", padClickListener);
        keyPad.setTextButton("3", 2, 2, "3", padClickListener);
        keyPad.setImageButton("next", 3, 2, R.drawable.ic_arrow_forward_white_36dp, 1, padClickListener);
        keyPad.setTextButton("0", 0, 3, "0", padClickListener);
        keyPad.setTextButton("00", 1, 3, "00", padClickListener);
        // The label follows the locale's decimal separator, but handlePadKey always stores '.', so
        // stored values stay parseable by divide.
        keyPad.setTextButton("colon", 2, 3, DialogFactory.decimalSeparator(), padClickListener);
        keyPad.setImageButton("init", 3, 3, R.drawable.ic_clearpad_white_36dp, 1, padClickListener);
        // Decorations are removed and the pad attached after all sixteen buttons are set.
        keyPad.removeDecorations();
        keyPad.attach();

        // Titles are set in code to the same letters that updateRanking writes into the ordering
        // line.
        titleAView = (TextView) ((MainActivity) context).findViewById(R.id.txt_unitprice_a_title);
        titleAView.setText("A");
        titleAView.setTextColor(ThemeColors.getTextColor(theme, true));
        titleBView = (TextView) ((MainActivity) context).findViewById(R.id.txt_unitprice_b_title);
        titleBView.setText("B");
        titleBView.setTextColor(ThemeColors.getTextColor(theme, true));
        titleCView = (TextView) ((MainActivity) context).findViewById(R.id.txt_unitprice_c_title);
        titleCView.setText("C");
        titleCView.setTextColor(ThemeColors.getTextColor(theme, true));
        titleDView = (TextView) ((MainActivity) context).findViewById(R.id.txt_unitprice_d_title);
        titleDView.setText("D");
        titleDView.setTextColor(ThemeColors.getTextColor(theme, true));

        resultAView = (CSV_TextView_AutoFit) ((MainActivity) context).findViewById(R.id.txt_unitprice_a_result);
        resultAView.setTextColor(ThemeColors.getTextColor(theme, true));
        resultBView = (CSV_TextView_AutoFit) ((MainActivity) context).findViewById(R.id.txt_unitprice_b_result);
        resultBView.setTextColor(ThemeColors.getTextColor(theme, true));
        resultCView = (CSV_TextView_AutoFit) ((MainActivity) context).findViewById(R.id.txt_unitprice_c_result);
        resultCView.setTextColor(ThemeColors.getTextColor(theme, true));
        resultDView = (CSV_TextView_AutoFit) ((MainActivity) context).findViewById(R.id.txt_unitprice_d_result);
        resultDView.setTextColor(ThemeColors.getTextColor(theme, true));

        priceAInput = (CSV_EditText_Value) ((MainActivity) context).findViewById(R.id.edt_unitprice_a_price);
        priceAInput.setTextColor(ThemeColors.getTextColor(theme, true));
        // Each input gets its own simple listener, attached in focusedCell order: cell 0 here,
        // through cell 7 for D's quantity.
        priceAInput.setOnSimpleListener(new ModeZeroAction2(this));

        quantityAInput = (CSV_EditText_Value) ((MainActivity) context).findViewById(R.id.edt_unitprice_a_quantity);
        quantityAInput.setTextColor(ThemeColors.getTextColor(theme, true));
        quantityAInput.setOnSimpleListener(new ModeOneAction2(this));

        priceBInput = (CSV_EditText_Value) ((MainActivity) context).findViewById(R.id.edt_unitprice_b_price);
        priceBInput.setTextColor(ThemeColors.getTextColor(theme, true));
        priceBInput.setOnSimpleListener(new ModeTwoAction2(this));

        quantityBInput = (CSV_EditText_Value) ((MainActivity) context).findViewById(R.id.edt_unitprice_b_quantity);
        quantityBInput.setTextColor(ThemeColors.getTextColor(theme, true));
        quantityBInput.setOnSimpleListener(new ModeThreeAction2(this));

        priceCInput = (CSV_EditText_Value) ((MainActivity) context).findViewById(R.id.edt_unitprice_c_price);
        priceCInput.setTextColor(ThemeColors.getTextColor(theme, true));
        priceCInput.setOnSimpleListener(new ModeFourAction2(this));

        quantityCInput = (CSV_EditText_Value) ((MainActivity) context).findViewById(R.id.edt_unitprice_c_quantity);
        quantityCInput.setTextColor(ThemeColors.getTextColor(theme, true));
        quantityCInput.setOnSimpleListener(new ModeFiveAction(this));

        priceDInput = (CSV_EditText_Value) ((MainActivity) context).findViewById(R.id.edt_unitprice_d_price);
        priceDInput.setTextColor(ThemeColors.getTextColor(theme, true));
        priceDInput.setOnSimpleListener(new ModeSixAction(this));

        quantityDInput = (CSV_EditText_Value) ((MainActivity) context).findViewById(R.id.edt_unitprice_d_quantity);
        quantityDInput.setTextColor(ThemeColors.getTextColor(theme, true));
        quantityDInput.setOnSimpleListener(new ModeSevenAction(this));

        // Long-press actions follow the same cell order and all share dfUnitPrice.
        priceAInput.setOnLongListener(new EditFirstValueAction(this, dfUnitPrice));
        quantityAInput.setOnLongListener(new EditSecondValueAction(this, dfUnitPrice));
        priceBInput.setOnLongListener(new EditThirdValueAction(this, dfUnitPrice));
        quantityBInput.setOnLongListener(new EditFourthValueAction(this, dfUnitPrice));
        priceCInput.setOnLongListener(new EditFifthValueAction(this, dfUnitPrice));
        quantityCInput.setOnLongListener(new EditSixthValueAction(this, dfUnitPrice));
        priceDInput.setOnLongListener(new EditSeventhValueAction(this, dfUnitPrice));
        quantityDInput.setOnLongListener(new EditEighthValueAction(this, dfUnitPrice));

        rankingView = (CSV_TextView_AutoFit) ((MainActivity) context).findViewById(R.id.txt_unitprice_result);
        // The ranking line gets a stroked background that uses the pad_maj dimension where the
        // entry blocks use mar_micro.
        ThemeColors.applyStrokedBackground(context, rankingView, theme, padding_major, 0, padding_major, 0, true);
        rankingView.setTextColor(ThemeColors.getTextColor(theme, true));

        ((MainActivity) context).findViewById(R.id.viw_unitprice_a_a).setBackgroundColor(ThemeColors.getSurfaceColor(theme));
        ((MainActivity) context).findViewById(R.id.viw_unitprice_a_b).setBackgroundColor(ThemeColors.getSurfaceColor(theme));
        ((MainActivity) context).findViewById(R.id.viw_unitprice_a_c).setBackgroundColor(ThemeColors.getSurfaceColor(theme));
        ((MainActivity) context).findViewById(R.id.viw_unitprice_b_a).setBackgroundColor(ThemeColors.getSurfaceColor(theme));
        ((MainActivity) context).findViewById(R.id.viw_unitprice_b_b).setBackgroundColor(ThemeColors.getSurfaceColor(theme));
        ((MainActivity) context).findViewById(R.id.viw_unitprice_b_c).setBackgroundColor(ThemeColors.getSurfaceColor(theme));
        ((MainActivity) context).findViewById(R.id.viw_unitprice_c_a).setBackgroundColor(ThemeColors.getSurfaceColor(theme));
        ((MainActivity) context).findViewById(R.id.viw_unitprice_c_b).setBackgroundColor(ThemeColors.getSurfaceColor(theme));
        ((MainActivity) context).findViewById(R.id.viw_unitprice_c_c).setBackgroundColor(ThemeColors.getSurfaceColor(theme));
        ((MainActivity) context).findViewById(R.id.viw_unitprice_d_a).setBackgroundColor(ThemeColors.getSurfaceColor(theme));
        ((MainActivity) context).findViewById(R.id.viw_unitprice_d_b).setBackgroundColor(ThemeColors.getSurfaceColor(theme));
        ((MainActivity) context).findViewById(R.id.viw_unitprice_d_c).setBackgroundColor(ThemeColors.getSurfaceColor(theme));
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restores only when SaveLast is on, with each key defaulting to an empty string. Any
        // exception is swallowed, keeping whatever values were assigned before it, and the display
        // is redrawn either way.
        try {
            if (preferences.getBoolean("SaveLast", false)) {
                priceA = preferences.getString("Unitprice_Price_A", "");
                quantityA = preferences.getString("Unitprice_Quan_A", "");
                priceB = preferences.getString("Unitprice_Price_B", "");
                quantityB = preferences.getString("Unitprice_Quan_B", "");
                priceC = preferences.getString("Unitprice_Price_C", "");
                quantityC = preferences.getString("Unitprice_Quan_C", "");
                priceD = preferences.getString("Unitprice_Price_D", "");
                quantityD = preferences.getString("Unitprice_Quan_D", "");
            }
        } catch (Exception exception) {
        }
        updateDisplay();
    }

    @Override
    public final void onPause() {
        // With SaveLast on, the eight values are written under the same keys onResume reads; with
        // it off, the keys are removed, so turning it on later starts blank. apply() queues the
        // write, and super.onPause runs after it.
        try {
            if (preferences.getBoolean("SaveLast", false)) {
                preferences.edit()
                        .putString("Unitprice_Price_A", priceA)
                        .putString("Unitprice_Price_B", priceB)
                        .putString("Unitprice_Price_C", priceC)
                        .putString("Unitprice_Price_D", priceD)
                        .putString("Unitprice_Quan_A", quantityA)
                        .putString("Unitprice_Quan_B", quantityB)
                        .putString("Unitprice_Quan_C", quantityC)
                        .putString("Unitprice_Quan_D", quantityD)
                        .apply();
            } else {
                preferences.edit()
                        .remove("Unitprice_Price_A")
                        .remove("Unitprice_Price_B")
                        .remove("Unitprice_Price_C")
                        .remove("Unitprice_Price_D")
                        .remove("Unitprice_Quan_A")
                        .remove("Unitprice_Quan_B")
                        .remove("Unitprice_Quan_C")
                        .remove("Unitprice_Quan_D")
                        .apply();
            }
        } catch (Exception exception) {
        }
        super.onPause();
    }
}

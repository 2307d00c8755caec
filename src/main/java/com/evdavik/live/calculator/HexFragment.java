/*
 * Runs a decimal and hexadecimal converter with four rows, A to D, each holding a decimal string
 * and a hex string kept in step. Keypad clicks go through HexKeyListener to handleKey, which edits
 * the string picked by activeField, recomputes that row's other string with syncField, and ends
 * with refreshDisplay repainting keys, highlight, focus and text. DecimalATouchListener and
 * DecimalBTouchListener change activeField directly when a field is touched. onActivityCreated
 * must run before the other calls, because it loads preferences, builds the keypad and finds every
 * view they use. onResume and onPause restore and save the eight strings while the SaveLast
 * preference is on.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Locale;

public final class HexFragment extends Fragment {
    /**
     * Indexed by key codes 0-15 in handleKey to get the character appended to the active string.
     */
    static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};
    /**
     * Each row's decimal and hex strings hold raw digits only. An empty string means no value, and
     * refreshDisplay then shows placeholder text unless that field has focus.
     */
    String decimalA;
    String hexA;
    String decimalB;
    String hexB;
    String decimalC;
    String hexC;
    String decimalD;
    String hexD;
    private View viewD;
    private FrameLayout padLayout;
    private LinearLayout overallLayout;
    private LinearLayout layoutA;
    private LinearLayout layoutB;
    private LinearLayout layoutC;
    private LinearLayout layoutD;
    private EditText editDecimalA;
    private EditText editHexA;
    private EditText editDecimalB;
    private EditText editHexB;
    private EditText editDecimalC;
    private EditText editHexC;
    private EditText editDecimalD;
    private EditText editHexD;
    /**
     * Read from the dlc_theme preference; every ThemeColors call in this class uses it to choose
     * colors.
     */
    private int themeIndex;
    Context context;
    private KeyPad keypad;
    private SharedPreferences prefs;
    /**
     * Picks the string that keys edit: 0-3 are the decimal fields of rows A-D, and 4-7 are the hex
     * fields of the same rows. handleKey keeps it within 0-7.
     */
    int activeField;
    /**
     * Read once in onActivityCreated; HexKeyListener checks it before handling each key.
     */
    boolean vibrateOnPress;
    private ViewGroup container;
    private Menu menu;
    private View viewA;
    private View viewB;
    private View viewC;
    /**
     * A single instance is shared by every keypad button, which tells the keys apart by the
     * clicked view's tag.
     */
    private View.OnClickListener keyClickListener = new HexKeyListener(this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the KeyPad built in c.
        this.container = container;
        // attachToRoot is false, so the framework adds the returned view to the container itself.
        return inflater.inflate(R.layout.fragment_hex, container, false);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept and cast to MainActivity throughout this class, so any other host
        // activity would fail with a ClassCastException.
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework does not call onPrepareOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
        MainActivity main = (MainActivity) this.context;
    }


    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared and inflated again on each prepare, so repeated prepares never stack
        // duplicate items.
        menu.clear();
        ((MainActivity) this.context).getMenuInflater().inflate(R.menu.menu_c_hex, menu);
        // Stored so that FragmentUpdateListener can reach updateMenuItems later, outside the menu
        // callbacks.
        this.menu = menu;
        updateMenuItems();
    }

    /**
     * Shows the share item and the setting icon while the menu fragment reports itself open, and
     * only the setting text item while it is closed. It does nothing until onPrepareOptionsMenu
     * has stored a menu, and any item it cannot find is skipped.
     */
    final void updateMenuItems() {
        if (menu != null) {
            boolean showIcons = ((MainActivity) context).getMenuFragment().isMenuOpen();
            MenuItem shareItem = menu.findItem(R.id.menu_c_hex_share);
            if (shareItem != null) {
                shareItem.setVisible(showIcons);
            }
            MenuItem settingTextItem = menu.findItem(R.id.menu_c_hex_setting_text);
            if (settingTextItem != null) {
                settingTextItem.setVisible(!showIcons);
            }
            MenuItem settingIconItem = menu.findItem(R.id.menu_c_hex_setting_icon);
            if (settingIconItem != null) {
                settingIconItem.setVisible(showIcons);
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Both setting items lead to the same call. No case returns early, so every selection
        // still ends in the superclass call, whose result is returned.
        switch (item.getItemId()) {
            case R.id.menu_c_hex_setting_text:
            case R.id.menu_c_hex_setting_icon:
                ((MainActivity) context).openFragmentById(100);
                break;
            case R.id.menu_c_hex_share_recommend:
                // The share cases hand the context to AppUtils helpers and leave the calculator
                // state unchanged.
                AppUtils.shareText(context, context.getString(R.string.app_prmsg), context.getString(R.string.share_subject), "http://share.example/app");
                break;
            case R.id.menu_c_hex_share_otherapp:
                AppUtils.openDeveloperPage(context);
                break;
            case R.id.menu_c_hex_share_update:
                AppUtils.openMarketApp(context, context.getPackageName());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is applied only when the looked-up string is not blank; otherwise the action
        // bar keeps its current title.
        String actionBarTitle = DialogFactory.lookupCalcString(context, "HEX");
        ActionBar actionBar = ((MainActivity) this.context).getActionBar();
        if (actionBar != null) {
            if (!AppUtils.isBlank(actionBarTitle)) {
                actionBar.setTitle(actionBarTitle);
            }
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        ((MainActivity) context).getMenuFragment().setSelectionListener(new FragmentUpdateListener(this));
        // All eight strings start empty and row A's decimal field is active. onResume, which runs
        // afterwards, may replace these values with saved ones.
        decimalA = "";
        hexA = "";
        decimalB = "";
        hexB = "";
        decimalC = "";
        hexC = "";
        decimalD = "";
        hexD = "";
        activeField = 0;
        // The preferences come from the application context, and the same object is used later by
        // onResume and onPause.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // The theme is stored as a string. AppUtils.parseIntOr gets 0 as its fallback, matching the
        // default written just before it.
        themeIndex = AppUtils.parseIntOr(prefs.getString("dlc_theme", Integer.toString(0)), 0);
        // Vibration is off unless the preference says otherwise.
        vibrateOnPress = prefs.getBoolean("VibrateOnPress", false);
        overallLayout = (LinearLayout) ((MainActivity) context).findViewById(R.id.overall_hex);
        // The whole screen gets the theme's card color once here; refreshDisplay repaints only the
        // rows.
        overallLayout.setBackgroundColor(ThemeColors.getCardColor(themeIndex));
        padLayout = (FrameLayout) ((MainActivity) context).findViewById(R.id.lay_hex_pad);
        // The keypad is built inside the pad frame, using the container saved in onCreateView and
        // the current theme index.
        keypad = new KeyPad(context, container, padLayout, themeIndex);
        // The first argument of each key is the string that HexKeyListener.onClick switches on, so
        // renaming it here also requires a change there.
        keypad.setImageButton("clear", 0, 0, R.drawable.ic_clearpad_white_36dp, 1, keyClickListener);
        keypad.setImageButton("prev", 1, 0, R.drawable.ic_arrow_back_white_36dp, 1, keyClickListener);
        keypad.setImageButton("next", 2, 0, R.drawable.ic_arrow_forward_white_36dp, 1, keyClickListener);
        keypad.setImageButton("erase", 3, 0, R.drawable.ic_backspace_white_36dp, 1, keyClickListener);
        keypad.setTextButton("7", 0, 1, "7", keyClickListener);
        keypad.setTextButton("8", 1, 1, "8", keyClickListener);
        keypad.setTextButton("9", 2, 1, "9", keyClickListener);
        keypad.setTextButton("F", 3, 1, "F", keyClickListener);
        keypad.setTextButton("4", 0, 2, "4", keyClickListener);
        keypad.setTextButton("5", 1, 2, "5", keyClickListener);
        keypad.setTextButton("6", 2, 2, "6", keyClickListener);
        keypad.setTextButton("E", 3, 2, "E", keyClickListener);
        keypad.setTextButton("1", 0, 3, "1", keyClickListener);
        keypad.setTextButton("2", 1, 3, "2", keyClickListener);
        keypad.setTextButton("3", 2, 3, "3", keyClickListener);
        keypad.setTextButton("D", 3, 3, "D", keyClickListener);
        keypad.setTextButton("0", 0, 4, "0", keyClickListener);
        keypad.setTextButton("A", 1, 4, "A", keyClickListener);
        keypad.setTextButton("B", 2, 4, "B", keyClickListener);
        keypad.setTextButton("C", 3, 4, "C", keyClickListener);
        // attach is called only after all twenty keys have been set.
        keypad.attach();
        // Each row has a layout, which refreshDisplay outlines while either of that row's fields
        // is active, and a separate view that it recolors.
        layoutA = (LinearLayout) ((MainActivity) context).findViewById(R.id.lay_hex_a);
        viewA = ((MainActivity) context).findViewById(R.id.viw_hex_a);
        layoutB = (LinearLayout) ((MainActivity) context).findViewById(R.id.lay_hex_b);
        viewB = ((MainActivity) context).findViewById(R.id.viw_hex_b);
        layoutC = (LinearLayout) ((MainActivity) context).findViewById(R.id.lay_hex_c);
        viewC = ((MainActivity) context).findViewById(R.id.viw_hex_c);
        layoutD = (LinearLayout) ((MainActivity) context).findViewById(R.id.lay_hex_d);
        viewD = ((MainActivity) context).findViewById(R.id.viw_hex_d);
        // Each field gets its touch listener and starts in the text color used for entered values;
        // refreshDisplay switches to the other color while a placeholder is shown.
        editDecimalA = (EditText) ((MainActivity) context).findViewById(R.id.edt_hex_a_dec);
        editDecimalA.setOnTouchListener(new DecimalATouchListener(this));
        editDecimalA.setTextColor(ThemeColors.getTextColor(themeIndex, true));
        editDecimalB = (EditText) ((MainActivity) context).findViewById(R.id.edt_hex_b_dec);
        editDecimalB.setOnTouchListener(new DecimalBTouchListener(this));
        editDecimalB.setTextColor(ThemeColors.getTextColor(themeIndex, true));
        editDecimalC = (EditText) ((MainActivity) context).findViewById(R.id.edt_hex_c_dec);
        editDecimalC.setOnTouchListener(new ModeTwoTouchListener(this));
        editDecimalC.setTextColor(ThemeColors.getTextColor(themeIndex, true));
        editDecimalD = (EditText) ((MainActivity) context).findViewById(R.id.edt_hex_d_dec);
        editDecimalD.setOnTouchListener(new ModeThreeTouchListener(this));
        editDecimalD.setTextColor(ThemeColors.getTextColor(themeIndex, true));
        editHexA = (EditText) ((MainActivity) context).findViewById(R.id.edt_hex_a_hex);
        editHexA.setOnTouchListener(new ModeFourTouchListener(this));
        editHexA.setTextColor(ThemeColors.getTextColor(themeIndex, true));
        editHexB = (EditText) ((MainActivity) context).findViewById(R.id.edt_hex_b_hex);
        editHexB.setOnTouchListener(new ModeFiveTouchListener(this));
        editHexB.setTextColor(ThemeColors.getTextColor(themeIndex, true));
        editHexC = (EditText) ((MainActivity) context).findViewById(R.id.edt_hex_c_hex);
        editHexC.setOnTouchListener(new ModeSixTouchListener(this));
        editHexC.setTextColor(ThemeColors.getTextColor(themeIndex, true));
        editHexD = (EditText) ((MainActivity) context).findViewById(R.id.edt_hex_d_hex);
        editHexD.setOnTouchListener(new ModeSevenTouchListener(this));
        editHexD.setTextColor(ThemeColors.getTextColor(themeIndex, true));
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
        // Saved values replace the empty strings only when SaveLast is on. An exception while
        // reading is swallowed and leaves the strings read so far, and the display is redrawn in
        // either case.
        try {
            if (prefs.getBoolean("SaveLast", false)) {
                decimalA = prefs.getString("SAVE_LAST_HEX_A_DS", "");
                hexA = prefs.getString("SAVE_LAST_HEX_A_HS", "");
                decimalB = prefs.getString("SAVE_LAST_HEX_B_DS", "");
                hexB = prefs.getString("SAVE_LAST_HEX_B_HS", "");
                decimalC = prefs.getString("SAVE_LAST_HEX_C_DS", "");
                hexC = prefs.getString("SAVE_LAST_HEX_C_HS", "");
                decimalD = prefs.getString("SAVE_LAST_HEX_D_DS", "");
                hexD = prefs.getString("SAVE_LAST_HEX_D_HS", "");
            }
        } catch (Exception ignored) {
        }
        refreshDisplay();
    }

    @Override
    public final void onPause() {
        // With SaveLast on, all eight strings are written. With it off, the same keys are removed,
        // so turning SaveLast on later does not bring back stale values. apply writes in the
        // background, so onPause does not wait on storage.
        try {
            if (prefs.getBoolean("SaveLast", false)) {
                prefs.edit()
                        .putString("SAVE_LAST_HEX_A_DS", decimalA)
                        .putString("SAVE_LAST_HEX_A_HS", hexA)
                        .putString("SAVE_LAST_HEX_B_DS", decimalB)
                        .putString("SAVE_LAST_HEX_B_HS", hexB)
                        .putString("SAVE_LAST_HEX_C_DS", decimalC)
                        .putString("SAVE_LAST_HEX_C_HS", hexC)
                        .putString("SAVE_LAST_HEX_D_DS", decimalD)
                        .putString("SAVE_LAST_HEX_D_HS", hexD)
                        .apply();
            } else {
                prefs.edit()
                        .remove("SAVE_LAST_HEX_A_DS")
                        .remove("SAVE_LAST_HEX_A_HS")
                        .remove("SAVE_LAST_HEX_B_DS")
                        .remove("SAVE_LAST_HEX_B_HS")
                        .remove("SAVE_LAST_HEX_C_DS")
                        .remove("SAVE_LAST_HEX_C_HS")
                        .remove("SAVE_LAST_HEX_D_DS")
                        .remove("SAVE_LAST_HEX_D_HS")
                        .apply();
            }
        } catch (Exception ignored) {
        }
        super.onPause();
    }

    /**
     * Recomputes the other string of the row that fieldIndex names: 0-3 turn that row's decimal
     * string into upper-case hex, and 4-7 turn the hex string back into decimal. A zero result,
     * which both Long.toHexString and Long.toString render as "0", is stored as empty so the field
     * shows its placeholder. Indexes outside 0-7 change nothing.
     */
    private void syncField(int fieldIndex) {
        if (fieldIndex == 0) {
            // For example, if AppUtils.parseLongOr returns 255 for decimalA "255",
            // Long.toHexString gives "ff", which is stored as "FF". Locale.US keeps the
            // upper-casing independent of the device language.
            hexA = Long.toHexString(AppUtils.parseLongOr(decimalA)).toUpperCase(Locale.US);
            if (hexA.equals("0")) {
                hexA = "";
            }
            return;
        }

        if (fieldIndex == 1) {
            hexB = Long.toHexString(AppUtils.parseLongOr(decimalB)).toUpperCase(Locale.US);
            if (hexB.equals("0")) {
                hexB = "";
            }
            return;
        }

        if (fieldIndex == 2) {
            hexC = Long.toHexString(AppUtils.parseLongOr(decimalC)).toUpperCase(Locale.US);
            if (hexC.equals("0")) {
                hexC = "";
            }
            return;
        }

        if (fieldIndex == 3) {
            hexD = Long.toHexString(AppUtils.parseLongOr(decimalD)).toUpperCase(Locale.US);
            if (hexD.equals("0")) {
                hexD = "";
            }
            return;
        }

        if (fieldIndex == 4) {
            // The decimal result is plain Long.toString text without separators; any grouping is
            // added only for display in refreshDisplay.
            decimalA = Long.toString(DialogFactory.parseHex(hexA));
            if (decimalA.equals("0")) {
                decimalA = "";
            }
            return;
        }

        if (fieldIndex == 5) {
            decimalB = Long.toString(DialogFactory.parseHex(hexB));
            if (decimalB.equals("0")) {
                decimalB = "";
            }
            return;
        }

        if (fieldIndex == 6) {
            decimalC = Long.toString(DialogFactory.parseHex(hexC));
            if (decimalC.equals("0")) {
                decimalC = "";
            }
            return;
        }

        if (fieldIndex == 7) {
            decimalD = Long.toString(DialogFactory.parseHex(hexD));
            if (decimalD.equals("0")) {
                decimalD = "";
            }
        }
    }

    // Keys 0-15 are digits, 16 erases, 17 and 18 move to the previous or next field, 19 clears.
    static void handleKey(HexFragment fragment, int key) {
        // A digit is appended only below the length cap, 10 characters for a decimal string and 8
        // for a hex one. A full hex string therefore reaches at most FFFFFFFF, or 4294967295, and
        // a full decimal string at most 9999999999, both well inside a long.
        if ((key >= 0) && (key <= 15)) {
            // refreshDisplay disables the keys A-F while a decimal field (0-3) is active.
            switch (fragment.activeField) {
                case 0:
                    if (fragment.decimalA.length() < 10) {
                        // The new digit is appended, the result goes through
                        // DialogFactory.stripHexZero, and syncField then updates the row's other
                        // string. Every case below follows the same pattern.
                        fragment.decimalA = DialogFactory.stripHexZero(fragment.decimalA + HEX_DIGITS[key % 16]);
                        fragment.syncField(0);
                    }
                    break;
                case 1:
                    if (fragment.decimalB.length() < 10) {
                        fragment.decimalB = DialogFactory.stripHexZero(fragment.decimalB + HEX_DIGITS[key % 16]);
                        fragment.syncField(1);
                    }
                    break;
                case 2:
                    if (fragment.decimalC.length() < 10) {
                        fragment.decimalC = DialogFactory.stripHexZero(fragment.decimalC + HEX_DIGITS[key % 16]);
                        fragment.syncField(2);
                    }
                    break;
                case 3:
                    if (fragment.decimalD.length() < 10) {
                        fragment.decimalD = DialogFactory.stripHexZero(fragment.decimalD + HEX_DIGITS[key % 16]);
                        fragment.syncField(3);
                    }
                    break;
                case 4:
                    if (fragment.hexA.length() < 8) {
                        fragment.hexA = DialogFactory.stripHexZero(fragment.hexA + HEX_DIGITS[key % 16]);
                        fragment.syncField(4);
                    }
                    break;
                case 5:
                    if (fragment.hexB.length() < 8) {
                        fragment.hexB = DialogFactory.stripHexZero(fragment.hexB + HEX_DIGITS[key % 16]);
                        fragment.syncField(5);
                    }
                    break;
                case 6:
                    if (fragment.hexC.length() < 8) {
                        fragment.hexC = DialogFactory.stripHexZero(fragment.hexC + HEX_DIGITS[key % 16]);
                        fragment.syncField(6);
                    }
                    break;
                case 7:
                    if (fragment.hexD.length() < 8) {
                        fragment.hexD = DialogFactory.stripHexZero(fragment.hexD + HEX_DIGITS[key % 16]);
                        fragment.syncField(7);
                    }
                    break;
            }
        } else if (key == 16) {
            // Erase drops the last character of the active string and resyncs its partner. For
            // example, hexA "FF" becomes "F", and decimalA follows as "15". An empty string is
            // left as it is.
            switch (fragment.activeField) {
                case 0:
                    if (fragment.decimalA.length() > 0) {
                        fragment.decimalA = fragment.decimalA.substring(0, fragment.decimalA.length() - 1);
                        fragment.syncField(0);
                    }
                    break;
                case 1:
                    if (fragment.decimalB.length() > 0) {
                        fragment.decimalB = fragment.decimalB.substring(0, fragment.decimalB.length() - 1);
                        fragment.syncField(1);
                    }
                    break;
                case 2:
                    if (fragment.decimalC.length() > 0) {
                        fragment.decimalC = fragment.decimalC.substring(0, fragment.decimalC.length() - 1);
                        fragment.syncField(2);
                    }
                    break;
                case 3:
                    if (fragment.decimalD.length() > 0) {
                        fragment.decimalD = fragment.decimalD.substring(0, fragment.decimalD.length() - 1);
                        fragment.syncField(3);
                    }
                    break;
                case 4:
                    if (fragment.hexA.length() > 0) {
                        fragment.hexA = fragment.hexA.substring(0, fragment.hexA.length() - 1);
                        fragment.syncField(4);
                    }
                    break;
                case 5:
                    if (fragment.hexB.length() > 0) {
                        fragment.hexB = fragment.hexB.substring(0, fragment.hexB.length() - 1);
                        fragment.syncField(5);
                    }
                    break;
                case 6:
                    if (fragment.hexC.length() > 0) {
                        fragment.hexC = fragment.hexC.substring(0, fragment.hexC.length() - 1);
                        fragment.syncField(6);
                    }
                    break;
                case 7:
                    if (fragment.hexD.length() > 0) {
                        fragment.hexD = fragment.hexD.substring(0, fragment.hexD.length() - 1);
                        fragment.syncField(7);
                    }
                    break;
            }
        } else if (key == 17) {
            // Previous stops at field 0, while next wraps around: from field 7, 7 + 1 = 8 and 8 %
            // 8 = 0, which returns to row A's decimal field.
            if (fragment.activeField > 0) {
                fragment.activeField -= 1;
            }
        } else if (key == 18) {
            fragment.activeField += 1;
            fragment.activeField %= 8;
        } else if (key == 19) {
            // Clear empties all eight strings and moves to the top field of a column.
            if (AppUtils.isBlank(fragment.decimalA) && AppUtils.isBlank(fragment.decimalB) && AppUtils.isBlank(fragment.decimalC) && AppUtils.isBlank(fragment.decimalD) && AppUtils.isBlank(fragment.hexA) && AppUtils.isBlank(fragment.hexB) && AppUtils.isBlank(fragment.hexC) && AppUtils.isBlank(fragment.hexD)) {
                // Clearing when everything is already empty switches between the decimal and the hex column.
                if ((fragment.activeField < 0) || (fragment.activeField > 3)) {
                    fragment.activeField = 0;
                } else {
                    fragment.activeField = 4;
                }
            } else if ((fragment.activeField >= 0) && (fragment.activeField <= 3)) {
                // When any value is present, the current column is kept: a decimal field goes to 0
                // (row A decimal) and a hex field to 4 (row A hex).
                fragment.activeField = 0;
            } else {
                fragment.activeField = 4;
            }
            fragment.decimalA = "";
            fragment.decimalB = "";
            fragment.decimalC = "";
            fragment.decimalD = "";
            fragment.hexA = "";
            fragment.hexB = "";
            fragment.hexC = "";
            fragment.hexD = "";
        }
        // Every key ends in a full redraw, even one that changed nothing, such as erase on an
        // empty string.
        fragment.refreshDisplay();
    }

    /**
     * Repaints the whole screen from activeField and the eight strings. It enables A-F only for
     * hex fields, resets every row's background, outlines and focuses the active field's row, then
     * writes each field's text. It is called after each key, after each touch on a field, and from
     * onResume.
     */
    final void refreshDisplay() {
        if ((activeField >= 0) && (activeField <= 3)) {
            // An activeField outside 0-7 matches neither branch and leaves the keys as they were.
            keypad.setButtonEnabled("A", false);
            keypad.setButtonEnabled("B", false);
            keypad.setButtonEnabled("C", false);
            keypad.setButtonEnabled("D", false);
            keypad.setButtonEnabled("E", false);
            keypad.setButtonEnabled("F", false);
        } else if ((activeField >= 4) && (activeField <= 7)) {
            keypad.setButtonEnabled("A", true);
            keypad.setButtonEnabled("B", true);
            keypad.setButtonEnabled("C", true);
            keypad.setButtonEnabled("D", true);
            keypad.setButtonEnabled("E", true);
            keypad.setButtonEnabled("F", true);
        }

        // Every row is first reset to the plain stroked background, so only the row chosen in the
        // switch below ends up outlined.
        ThemeColors.applyStrokedBackground(context, layoutA, themeIndex, 0, 0, 0, 0, true);
        viewA.setBackgroundColor(ThemeColors.getSurfaceColor(themeIndex));
        ThemeColors.applyStrokedBackground(context, layoutB, themeIndex, 0, 0, 0, 0, true);
        viewB.setBackgroundColor(ThemeColors.getSurfaceColor(themeIndex));
        ThemeColors.applyStrokedBackground(context, layoutC, themeIndex, 0, 0, 0, 0, true);
        viewC.setBackgroundColor(ThemeColors.getSurfaceColor(themeIndex));
        ThemeColors.applyStrokedBackground(context, layoutD, themeIndex, 0, 0, 0, 0, true);
        viewD.setBackgroundColor(ThemeColors.getSurfaceColor(themeIndex));

        // Focus moves here, before the text updates below, because those updates test isFocused()
        // to choose between placeholder and value.
        switch (activeField) {
            case 0:
                // The decimal and hex fields of a row share one layout, so for example cases 0 and
                // 4 both outline layoutA.
                editDecimalA.requestFocus();
                editDecimalA.setFocusable(true);
                ThemeColors.applyOutlinedBackground(context, layoutA, themeIndex, 0, 0);
                break;
            case 1:
                editDecimalB.requestFocus();
                editDecimalB.setFocusable(true);
                ThemeColors.applyOutlinedBackground(context, layoutB, themeIndex, 0, 0);
                break;
            case 2:
                editDecimalC.requestFocus();
                editDecimalC.setFocusable(true);
                ThemeColors.applyOutlinedBackground(context, layoutC, themeIndex, 0, 0);
                break;
            case 3:
                editDecimalD.requestFocus();
                editDecimalD.setFocusable(true);
                ThemeColors.applyOutlinedBackground(context, layoutD, themeIndex, 0, 0);
                break;
            case 4:
                editHexA.requestFocus();
                editHexA.setFocusable(true);
                ThemeColors.applyOutlinedBackground(context, layoutA, themeIndex, 0, 0);
                break;
            case 5:
                editHexB.requestFocus();
                editHexB.setFocusable(true);
                ThemeColors.applyOutlinedBackground(context, layoutB, themeIndex, 0, 0);
                break;
            case 6:
                editHexC.requestFocus();
                editHexC.setFocusable(true);
                ThemeColors.applyOutlinedBackground(context, layoutC, themeIndex, 0, 0);
                break;
            case 7:
                editHexD.requestFocus();
                editHexD.setFocusable(true);
                ThemeColors.applyOutlinedBackground(context, layoutD, themeIndex, 0, 0);
                break;
        }

        // A blank string shows the placeholder in the second text color only while its field lacks
        // focus. The focused field shows the formatted value, even when it is empty, with the
        // cursor placed at the end.
        if (AppUtils.isBlank(decimalA) && !editDecimalA.isFocused()) {
            editDecimalA.setTextColor(ThemeColors.getTextColor(themeIndex, false));
            editDecimalA.setText(R.string.hex_dec);
        } else {
            editDecimalA.setTextColor(ThemeColors.getTextColor(themeIndex, true));
            editDecimalA.setText(DialogFactory.formatNumber(decimalA, ""));
            editDecimalA.setSelection(editDecimalA.getText().toString().length());
        }

        // Rows B, C and D repeat the same rule for their decimal fields.
        if (AppUtils.isBlank(decimalB) && !editDecimalB.isFocused()) {
            editDecimalB.setTextColor(ThemeColors.getTextColor(themeIndex, false));
            editDecimalB.setText(R.string.hex_dec);
        } else {
            editDecimalB.setTextColor(ThemeColors.getTextColor(themeIndex, true));
            editDecimalB.setText(DialogFactory.formatNumber(decimalB, ""));
            editDecimalB.setSelection(editDecimalB.getText().toString().length());
        }

        if (AppUtils.isBlank(decimalC) && !editDecimalC.isFocused()) {
            editDecimalC.setTextColor(ThemeColors.getTextColor(themeIndex, false));
            editDecimalC.setText(R.string.hex_dec);
        } else {
            editDecimalC.setTextColor(ThemeColors.getTextColor(themeIndex, true));
            editDecimalC.setText(DialogFactory.formatNumber(decimalC, ""));
            editDecimalC.setSelection(editDecimalC.getText().toString().length());
        }

        if (AppUtils.isBlank(decimalD) && !editDecimalD.isFocused()) {
            editDecimalD.setTextColor(ThemeColors.getTextColor(themeIndex, false));
            editDecimalD.setText(R.string.hex_dec);
        } else {
            editDecimalD.setTextColor(ThemeColors.getTextColor(themeIndex, true));
            editDecimalD.setText(DialogFactory.formatNumber(decimalD, ""));
            editDecimalD.setSelection(editDecimalD.getText().toString().length());
        }

        // The hex fields follow the same placeholder rule with their own placeholder string.
        if (AppUtils.isBlank(hexA) && !editHexA.isFocused()) {
            editHexA.setTextColor(ThemeColors.getTextColor(themeIndex, false));
            editHexA.setText(R.string.hex_hex);
        } else {
            editHexA.setTextColor(ThemeColors.getTextColor(themeIndex, true));
            // The hex string goes through DialogFactory.spaceDigits for display only. hexA keeps the
            // raw digits.
            editHexA.setText(DialogFactory.spaceDigits(hexA));
            editHexA.setSelection(editHexA.getText().toString().length());
        }

        if (AppUtils.isBlank(hexB) && !editHexB.isFocused()) {
            editHexB.setTextColor(ThemeColors.getTextColor(themeIndex, false));
            editHexB.setText(R.string.hex_hex);
        } else {
            editHexB.setTextColor(ThemeColors.getTextColor(themeIndex, true));
            editHexB.setText(DialogFactory.spaceDigits(hexB));
            editHexB.setSelection(editHexB.getText().toString().length());
        }

        if (AppUtils.isBlank(hexC) && !editHexC.isFocused()) {
            editHexC.setTextColor(ThemeColors.getTextColor(themeIndex, false));
            editHexC.setText(R.string.hex_hex);
        } else {
            editHexC.setTextColor(ThemeColors.getTextColor(themeIndex, true));
            editHexC.setText(DialogFactory.spaceDigits(hexC));
            editHexC.setSelection(editHexC.getText().toString().length());
        }

        if (AppUtils.isBlank(hexD) && !editHexD.isFocused()) {
            editHexD.setTextColor(ThemeColors.getTextColor(themeIndex, false));
            editHexD.setText(R.string.hex_hex);
        } else {
            editHexD.setTextColor(ThemeColors.getTextColor(themeIndex, true));
            editHexD.setText(DialogFactory.spaceDigits(hexD));
            editHexD.setSelection(editHexD.getText().toString().length());
        }

    }


}

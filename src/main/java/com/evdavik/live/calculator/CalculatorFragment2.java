/*
 * Runs a unit-conversion screen with a keypad, a from-unit and a to-unit button, a result view and
 * a reference line. onAttach stores the context, and onActivityCreated builds the keypad and views
 * and then calls loadUnits, which parses the unit array into the shared list from getUnits and
 * restores the saved unit pair. Each key press goes through handleKey, which edits the input
 * string, calls convert on the compute key and ends with refreshUi. The from-unit dialog shows a
 * searchable list built by buildGroups and filtered by refreshList, while the to-unit dialog lists
 * only units in the from unit's group.
 */
package com.evdavik.live.calculator;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 单位转换
 */
@SuppressLint("NewApi")
public final class CalculatorFragment2
        extends Fragment {

    private FrameLayout padLayout;
    ListView listView;
    /**
     * Built in onActivityCreated; refreshUi relabels its column 1, row 3 key as "00" or "-" to
     * match the current from unit.
     */
    private KeyPad keypad;
    CvaDialog unitDialog;
    /**
     * Both background threads are joined in onDestroy, so the fragment is not destroyed while
     * either task still runs.
     */
    Thread convertThread;
    Thread favoriteThread;

    /**
     * Backing list behind getUnits; loadUnits refills it, and each lookup below scans it linearly
     * in load order.
     */
    private ArrayList<UnitEntry> units;
    /**
     * Header and child rows in display order, built once by buildGroups when empty and then
     * filtered into visibleItems.
     */
    private ArrayList<UnitItem> allItems;
    /**
     * The rows the from-unit dialog's adapter shows; showFromUnitDialog allocates it, so
     * refreshList relies on that call having run first.
     */
    ArrayList<UnitItem> visibleItems;
    /**
     * Current search query in the from-unit dialog; showFromUnitDialog resets it to "", which
     * matchesSearch treats as matching every row.
     */
    String searchText;
    boolean vibrateOnPress;
    private SharedPreferences prefs;
    /**
     * Raw typed value as digits, at most one '.', and an optional leading '-'; handleKey edits it
     * and convert parses it.
     */
    String input;
    String result;
    /**
     * fromCode and toCode hold the selected unit codes, restored and checked by loadUnits and
     * stored by saveSelection.
     */
    String fromCode;
    String toCode;
    int theme;
    private UnitFromAdapter adapter;
    /**
     * Caps the typed input; handleKey refuses digits, "00" halves and a point once input reaches
     * 12 characters.
     */
    private static int maxInputLength = 12;
    private LinearLayout overallLayout;
    private Button fromButton;
    private Button toButton;
    private TextView fromTitle;
    private TextView toTitle;
    private TextView referenceView;
    private CSV_TextView_AutoFit resultView;
    private CSV_EditText_Value valueEdit;
    EditText searchEdit;
    Context context;
    ViewGroup container;
    private Menu menu;
    /**
     * Shared by every keypad button, including the key that refreshUi relabels.
     */
    private View.OnClickListener keyListener = new CalcKeyClick(this);

    /**
     * Returns true when every non-empty space-separated token of str occurs, ignoring case,
     * somewhere in the four other strings joined by spaces. Example: "len cm" matches "Length
     * Centimeter cm ..." because each token is found on its own.
     */
    private static boolean matchesSearch(
            String str,
            String name,
            String code,
            String fromCode,
            String toCode) {

        // A blank query accepts every row, so the full list appears when the search box is empty.
        if(AppUtils.isBlank(str)) {
            return true;
        }else {
            str = str.trim();
        }
        boolean result = true;
        // At most five tokens are used; only the first validCount of them are tested below.
        String[] tokens = AppUtils.splitTokens(str, " ", 5);
        // The haystack joins all four fields, so a token may match any of them, but not text that
        // spans two fields.
        name += " " + code + " " + fromCode + " " + toCode;
        int validCount = 0;

        for(int i = 0; i < 5; i++) {
            if(!tokens[i].equals("")) {
                validCount++;
            }
        }

        for(int i = 0; i < validCount && result; i++) {
            // Escapes regex metacharacters so a query such as "m.s" or "(us)" is matched literally
            // and cannot throw a pattern error.
            String regex = tokens[i]
                    .replace("\\", "\\\\")
                    .replace("{", "\\{")
                    .replace("}", "\\}")
                    .replace("[", "\\[")
                    .replace("+", "\\+")
                    .replace("?", "\\?")
                    .replace("*", "\\*")
                    .replace("(", "\\(")
                    .replace(")", "\\)")
                    .replace(".", "\\.")
                    .replace("|", "\\|")
                    .replace("^", "\\^")
                    .replace("$", "\\$");

            // (?i) makes the match case-insensitive, and the surrounding .* turns the full-string
            // matches() into a substring test; the loop stops at the first token that fails.
            regex = "(?i).*" + regex + ".*";
            result = name.trim().matches(regex);
        }

        return result;
    }

    /**
     * Returns the position of the first unit with this code in getUnits(), or -1 when none has it;
     * refreshList uses it to find a group's header entry.
     */
    int indexOfUnit(String code) {
        int result = -1;
        ArrayList<UnitEntry> list = getUnits();

        for(int i = 0; i < list.size() && result == -1; i++) {
            if(list.get(i).code.equals(code)) {
                result = i;
            }
        }

        return result;
    }
    /**
     * 获取单位名称
     */
    String unitName(String code) {
        String result = "";
        ArrayList<UnitEntry> list = getUnits();
        for(UnitEntry entry:list) {
            if(entry.code.equals(code)) {
                result = entry.name.trim();
                break;
            }
        }

        return result;
    }

    /**
     * Returns the trimmed group code of the unit, or "" for an unknown code; convert, refreshUi
     * and the dialogs branch on it.
     */
    String unitType(String code) {
        String result = "";
        ArrayList<UnitEntry> list = getUnits();

        for(UnitEntry entry:list) {
            if(entry.code.equals(code)) {
                result = entry.group.trim();
                break;
            }
        }

        return result;
    }

    /**
     * Factor of the unit, or 1.0 when the code is unknown; convert uses it for plain ratios and,
     * for GTEMP units, as a lower bound on the input.
     */
    private double unitFactor(String code) {
        double result = 1.0D;
        ArrayList<UnitEntry> list = getUnits();

        for(UnitEntry entry:list) {
            if(entry.code.equals(code)) {
                result = entry.factor;
                break;
            }
        }

        return result;
    }

    /**
     * Scale of the unit, or 1.0 for an unknown code; only the plain-ratio branch of convert uses
     * it.
     */
    private double unitScale(String code) {
        double result = 1.0D;
        ArrayList<UnitEntry> list = getUnits();

        for(UnitEntry entry:list) {
            if(entry.code.equals(code)) {
                result = entry.scale;
                break;
            }
        }

        return result;
    }

    /**
     * Converts str from fromCode to toCode and returns it formatted with '.' as the separator, or
     * "" when str does not parse or a GTEMP input falls below its factor. GTEMP and GFEFC groups
     * use their own tables, and every other group uses a factor and scale ratio.
     */
    private String convert(String str) {
        String type;
        String result = "";
        // Indices 0 to 3 hold each temperature unit's multiplier and 4 to 7 its additive offset,
        // in the order of the GTEMP switch cases below.
        double[] tempScale = new double[] {
                1.0D, 1.8D, 1.0D, 1.8D,
                273.15D, 459.67D, 0.0D, 0.0D
        };
        // Indices 0 to 3 hold each fuel unit's multiplier and 4 to 7 its kind, where 1 is one kind
        // of ratio and 100 its inverse, in the order of the GFEFC switch cases.
        double[] fuelScale = new double[] {
                1.0D, 2.352145833333333D, 1.0D, 2.352145833333333D,
                1.0D, 1.0D, 100.0D, 100.0D
        };

        type = unitType(fromCode);
        double fromFactor = unitFactor(fromCode);
        double fromScale = unitScale(fromCode);
        double toFactor = unitFactor(toCode);
        double toScale = unitScale(toCode);
        // An input Double.parseDouble refuses, such as "-" or "-.", gives an empty result.
        double value = AppUtils.parseDoubleOr(str, Double.NaN);
        if (Double.isNaN(value)) {
            return "";
        }
        int fromIndex = 0;
        int toIndex = 0;

        // A code not listed in either inner switch keeps index 0, so it is treated like the first
        // unit of its table.
        switch(type) {
            case "GFEFC":
                switch(fromCode) {
                    case "UFKPL":
                        fromIndex = 0;
                        break;
                    case "UFMPG":
                        fromIndex = 1;
                        break;
                    case "UFLPH":
                        fromIndex = 2;
                        break;
                    case "UFGPH":
                        fromIndex = 3;
                        break;
                }

                switch(toCode) {
                    case "UFKPL":
                        toIndex = 0;
                        break;
                    case "UFMPG":
                        toIndex = 1;
                        break;
                    case "UFLPH":
                        toIndex = 2;
                        break;
                    case "UFGPH":
                        toIndex = 3;
                        break;
                }

                // 里程/油量 与 油量/里程 之间换算需取倒数
                if(fuelScale[toIndex + 4] != fuelScale[fromIndex + 4]) {
                    // The kinds differ, so the value is inverted around 100. Example: 5 UFLPH to
                    // UFKPL gives 100 / (1 * 5) = 20, times 1 = 20. The other branch takes 20
                    // UFKPL to UFLPH as 100 / (20 / 1) = 5, divided by 1 = 5.
                    if(fuelScale[fromIndex + 4] > fuelScale[toIndex + 4]) {
                        value = fuelScale[fromIndex + 4] / (fuelScale[fromIndex] * value);
                        value = fuelScale[toIndex] * value;
                    } else {
                        value = fuelScale[toIndex + 4] / (value / fuelScale[fromIndex]);
                        value /= fuelScale[toIndex];
                    }
                } else {
                    // Both sides are the same kind, so this is a plain ratio, inverted for the
                    // fuel-per-distance pair. Example: 20 UFMPG to UFKPL gives 1 / 2.352145833 * 20,
                    // about 8.503; 8 UFLPH to UFGPH gives 1 / 2.352145833 * 8, about 3.401.
                    value = (fuelScale[fromIndex + 4] == 1 ? fuelScale[toIndex] / fuelScale[fromIndex]
                            : fuelScale[fromIndex] / fuelScale[toIndex]) * value;
                }
                break;
            case "GTEMP":
                switch(fromCode) {
                    case "UECST":
                        fromIndex = 0;
                        break;
                    case "UEFHT":
                        fromIndex = 1;
                        break;
                    case "UEAST":
                        fromIndex = 2;
                        break;
                    case "UERNK":
                        fromIndex = 3;
                        break;
                }

                switch(toCode) {
                    case "UECST":
                        toIndex = 0;
                        break;
                    case "UEFHT":
                        toIndex = 1;
                        break;
                    case "UEAST":
                        toIndex = 2;
                        break;
                    case "UERNK":
                        toIndex = 3;
                        break;
                }

                // Shifts by the from offset, rescales, then removes the to offset. Example: 100
                // from index 0 to index 1 gives 100 + 273.15 = 373.15, times 1.8 = 671.67, minus
                // 459.67 = 212.
                value += tempScale[fromIndex + 4];
                value = value / tempScale[fromIndex] * tempScale[toIndex];
                value -= tempScale[toIndex + 4];
                break;
            default:
                // Plain ratio. Example: with fromFactor 100, toFactor 1 and both scales 1, the
                // value 250 becomes 250 * 1 * 1 / 100 / 1 = 2.5.
                value = value * fromScale * toFactor / fromFactor / toScale;
                break;
        }

        // Tries patterns with 6 up to 10 optional fraction digits and stops at the first one for
        // which hasDecimalDigits(result, 6) holds; if none passes, the 10-digit form is kept.
        for(int i = 6; i <= 10; i++) {
            String decimal = "#.";

            for(int j = 0; j < i; j++) {
                decimal = decimal + "#";
            }

            // US symbols always give '.' as the decimal separator, the form that formatNumber and
            // Double.parseDouble read back.
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
            DecimalFormat format = new DecimalFormat(decimal, symbols);
            result = format.format(value);
            if(DialogFactory.hasDecimalDigits(result, 6)) {
                break;
            }
        }

        // For GTEMP the unit's factor is the smallest input accepted, and anything below it yields
        // "". str is known to parse here, because an unparseable str has already returned.
        return type.equals("GTEMP") && Double.parseDouble(str) < fromFactor ? "" : result;
    }

    /**
     * Share and the icon setting item show while the menu fragment reports open; favorite and the
     * text setting item show otherwise. It needs this.menu, which onPrepareOptionsMenu stores.
     */
    final void updateMenu() {
        if(menu != null) {
            boolean editMode = ((MainActivity)this.context).getMenuFragment().isMenuOpen();
            MenuItem item = this.menu.findItem(R.id.menu_c_units_share);
            if(item != null) {
                item.setVisible(editMode);
            }

            item = this.menu.findItem(R.id.menu_c_units_favorite);
            if(item != null) {
                item.setVisible(!editMode);
            }

            item = this.menu.findItem(R.id.menu_c_units_setting_text);
            if(item != null) {
                item.setVisible(!editMode);
            }

            item = this.menu.findItem(R.id.menu_c_units_setting_icon);
            if(item != null) {
                item.setVisible(editMode);
            }
        }

    }
    /**
     * 键盘事件处理
     */
    void handleKey(int keyCode) {
        // Keys 0 to 9 append a digit, 10 computes, 11 adds a point, 12 erases, 13 swaps units, 14
        // clears, 16 starts a negative and 20 adds "00"; any other code only refreshes the UI.
        // stripLeadingZero runs after each digit is appended.
        if(keyCode >= 0 && keyCode <= 9) {
            if(input.length() < maxInputLength) {
                input = DialogFactory.stripLeadingZero(input + keyCode);
            }
        } else if(keyCode == 13) { // 交换单位
            // The swap is saved at once, and the stale result is dropped, so a new compute is
            // needed after swapping.
            String temp = fromCode;
            fromCode = toCode;
            toCode = temp;
            saveSelection();
            result = "";
        } else if(keyCode == 10) { // 计算
            // Computing on empty input clears the result instead of calling convert, which would
            // return "" anyway.
            if(input.length() != 0) {
                result = convert(input);
            } else {
                result = "";
            }
        } else if(keyCode == 11) { // 小数点
            // A point is refused on empty input, after a lone "-", and when input already holds a
            // '.'.
            if(!input.equals("") && !input.equals("-") &&
                    !input.replace(".", "colon").matches(".*colon.*")) {
                if(input.length() < maxInputLength) {
                    input = input + ".";
                }
            }
        } else if(keyCode == 12) { // 退格
            if(input.length() > 0) {
                input = input.substring(0, input.length() - 1);
            }
        } else if(keyCode == 14) { // C
            input = "";
            result = "";
        } else if(keyCode == 20) { // 00
            // Each zero is added on its own, so with 11 characters only one zero fits before the
            // 12-character cap.
            if(input.length() < maxInputLength) {
                input = DialogFactory.stripLeadingZero(input + "0");
            }

            if(input.length() < maxInputLength) {
                input = DialogFactory.stripLeadingZero(input + "0");
            }
        } else if(keyCode == 16) { // 负号
            // A minus is accepted only as the first character; refreshUi later drops it for units
            // that have no minus key.
            if(input.length() == 0) {
                input = "-";
            }
        }

        // Every key, even an unknown one, redraws buttons, input, result and cursor.
        this.refreshUi();
    }

    /**
     * Adds the default favorite pairs only once, using the FavoUnit_AddDef flag stored in the
     * database; a device whose network country is "kr" gets one extra pair first.
     */
    void addDefaultFavorites(TimeZoneDb db) {
        if(db.getPreference("FavoUnit_AddDef", "false").equals("false")) {
            // "phone" is the telephony service name, and getNetworkCountryIso returns a lower-case
            // ISO country code.
            if(((TelephonyManager)context.getSystemService("phone")).getNetworkCountryIso().equals("kr")) {
                db.insertUnitFavorite("UASQM", "UAPYN");
            }
            db.insertUnitFavorite("ULCMT", "ULINC");
            db.savePreference("FavoUnit_AddDef", "true");
        }
    }

    /**
     * Refills visibleItems from allItems using searchText. When the argument is true it also
     * builds a new adapter and scrolls to the from unit's group; otherwise it refreshes the
     * adapter that an earlier true call created.
     */
    void refreshList(boolean needRecreateAdapter) {
        ArrayList<UnitEntry> list = getUnits();
        ArrayList<String> groups = new ArrayList<>();
        groups.clear();
        // allItems is built lazily, so the first call after loadUnits pays the grouping cost.
        if(allItems == null || allItems.size() == 0) {
            buildGroups();
        }

        visibleItems.clear();

        int i;
        int position;
        for(i = 0; i < allItems.size(); ++i) {
            if(matchesSearch(searchText, allItems.get(i).groupName,
                    allItems.get(i).name, allItems.get(i).unit, allItems.get(i).description)) {
                String group = allItems.get(i).groupCode;
                // When a child matches but its header did not, a header row is made from the
                // group's unit entry, so every shown child stays under a heading; groups stops a
                // header from appearing twice.
                if(!allItems.get(i).isGroup && !groups.contains(group)) {
                    position = this.indexOfUnit(group);
                    if(position != -1) {
                        visibleItems.add(
                                new UnitItem(true, group,
                                        "GROUP",
                                        list.get(position).name,
                                        list.get(position).name,
                                        list.get(position).unit,
                                        list.get(position).description
                                )
                        );

                        groups.add(group);
                    }
                }

                // A matching header is added as is, and its code is recorded so later children do
                // not insert a second one.
                visibleItems.add(allItems.get(i));
                if(allItems.get(i).isGroup) {
                    groups.add(allItems.get(i).code);
                }
            }
        }

        // The new adapter wraps visibleItems, so later calls with false only need to notify it
        // after the in-place refill above.
        if(needRecreateAdapter) {
            adapter = new UnitFromAdapter(this, context, visibleItems);
            listView.setAdapter(adapter);

            // Scrolls so the header of the from unit's group sits pad_min pixels below the top of
            // the list.
            for(i = 0; i < visibleItems.size(); ++i) {

                if(visibleItems.get(i).code.equals(
                        unitType(fromCode)) && visibleItems.get(i).isGroup) {
                    position
                            = context.getResources()
                            .getDimensionPixelSize(R.dimen.pad_min);
                    listView.setSelectionFromTop(i, position);
                    break;
                }
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Pushes the current codes, input and result into the views and adjusts the keypad. Values go
     * through formatNumber on their way to the screen, so the fields store raw strings.
     */
    final void refreshUi() {
        String fromName = this.unitName(fromCode);
        String toName = this.unitName(toCode);
        String fromType = this.unitType(fromCode);
        fromButton.setText(fromName);
        toButton.setText(toName);
        String text;
        String hint;
        if(!fromType.equals("GTEMP") && !fromType.equals("GFEFC")) {
            // The reference line "* 1 X = Y Z" is shown only for plain-ratio groups, using
            // convert("1"); temperature and fuel conversions are not proportional, so it is
            // blanked for them.
            text = "* 1 [FromCode]".replace("[FromCode]", fromName);
            hint = "= [ToVal] [ToCode]".replace(
                    "[ToVal]",
                    DialogFactory.formatNumber(convert("1"), "")).replace(
                    "[ToCode]",
                    toName
            );
            // Spaces become no-break spaces, so each half of the line wraps only at the single
            // space between the halves.
            referenceView.setText(
                    "[A] [B]".replace(
                            "[A]",
                            text.replace(" ", "\u00a0")
                    ).replace(
                            "[B]",
                            hint.replace(" ", "\u00a0")
                    )
            );
        } else {
            referenceView.setText("");
        }

        // Only UECST and UEFHT get a minus key; every other unit gets "00".
        if(!fromCode.equals("UECST") && !fromCode.equals("UEFHT")) {
            keypad.setTextButton("00", 1, 3, "00", keyListener);
        } else {
            keypad.setTextButton("minus", 1, 3, "-", keyListener);
        }

        // A negative value left over from a unit that allows it is cleared when switching to one
        // that does not.
        if(!fromCode.equals("UECST") &&
                !fromCode.equals("UEFHT") && input.contains("-")) {
            input = "";
        }

        if(input != null) {
            if(input.equals("-")) {
                valueEdit.setText("-");
            } else {
                valueEdit.setText(
                        DialogFactory.formatNumber(input, "")
                );
            }
        }

        if(result != null) {
            resultView.setText(
                    DialogFactory.formatNumber(result, "")
            );
        }

        // Moves the cursor to the end after every redraw, so the field always shows its last
        // digit.
        valueEdit.setSelection(
                valueEdit.getText().toString().length()
        );
    }

    /**
     * Offers only units in the from unit's group, so the pair always stays convertible; the
     * current toCode is preselected, or the first entry if absent.
     */
    void showToUnitDialog() {
        ArrayList<UnitEntry> list = getUnits();
        String group = unitType(fromCode);
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<String> codes = new ArrayList<>();
        labels.clear();
        codes.clear();
        for(UnitEntry entry:list) {
            // Label is "name (unit)", or just the name when the unit text is blank.
            if(entry.group.equals(group)) {
                labels.add((AppUtils.isBlank(entry.unit) ? "[name]" : "[name] ([unit])")
                        .replace("[name]", entry.name)
                        .replace("[unit]", entry.unit));
                codes.add(entry.code);
            }
        }

        String[] items = new String[labels.size()];
        int selected = 0;
        for(int i = 0; i < items.length; i++) {
            items[i] = labels.get(i);
            selected = codes.get(i).equals(toCode) ? i : selected;
        }

        CvaDialog dialog = DialogFactory.createNotifyingBuilder(context, theme);
        dialog.setTitle(R.string.uni_too)
                .setSingleChoiceItems(items, selected, new UnitFavoriteSelectListener(this, dialog, codes))
                .show(((MainActivity)context).getFragmentManager(), "ToUntChooseDialog");
    }

    /**
     * Builds the from-unit dialog: a search box whose watcher and clear button refresh the list,
     * and a list filled by refreshList(true). visibleItems and searchText are reset first, so each
     * opening starts unfiltered.
     */
    void showFromUnitDialog() {
        LinearLayout layout = (LinearLayout)((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_searchlist, container, false);
        LinearLayout searchLayout = (LinearLayout)layout.findViewById(R.id.dialog_searchlist_search_layout);
        ImageButton clearButton = (ImageButton)layout.findViewById(R.id.dialog_searchlist_search_clear_btn);
        clearButton.setColorFilter(ThemeColors.getTextColor(theme, true) & 0x7fffffff, PorterDuff.Mode.MULTIPLY);
        clearButton.setImageResource(R.drawable.ic_clear_white_24dp);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.pad_min);
        // A fresh list is needed because refreshList(true) gives it to a new adapter.
        visibleItems = new ArrayList<>();
        searchText = "";
        ThemeColors.applyStrokedBackground(context, searchLayout, theme, 0, 0, 0, 0, false);
        // 搜索框
        searchEdit = (EditText)layout.findViewById(R.id.dialog_searchlist_search_edit);
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEdit.setText("");
        searchEdit.setHintTextColor(ThemeColors.getTextColor(theme, false));
        searchEdit.setTextColor(ThemeColors.getTextColor(theme, true));
        searchEdit.addTextChangedListener(new CalcTextWatcher(this, clearButton));
        clearButton.setOnClickListener(new CalcInputClearClick(this));
        clearButton.setBackgroundColor(0);
        // 单位列表
        listView = (ListView)layout.findViewById(R.id.dialog_searchlist_list);
        ThemeColors.applyStrokedBackground(context, listView, theme,
                padding, padding, padding, padding, false);
        listView.setDivider(new ColorDrawable(ThemeColors.getDividerColor(theme)));
        listView.setDividerHeight(1);
        // Run before the dialog is shown, so the list is filled and scrolled when it appears.
        refreshList(true);
        unitDialog = DialogFactory.createListBuilder(context, theme).setWindowSize(-1, -1);
        unitDialog.setTitle(R.string.uni_fro)
                .setContentView(layout)
                .show(((MainActivity)context).getFragmentManager(), "FromUntChooseDialog");
    }

    /**
     * Fills the unit list from R.array.list_unit and restores a valid unit pair. It needs context
     * and prefs, so it must run after onAttach and after onActivityCreated sets prefs.
     */
    final void loadUnits() {
        // 获取数组
        ArrayList<UnitEntry> list = getUnits();
        // Clearing first lets a second call reload without duplicating entries.
        list.clear();
        // 单位列表
        String[] lines = context.getResources().getStringArray(R.array.list_unit);
        int count = lines.length;
        for(int index = 0; index < count; ++index) {
            String line = lines[index];
            // Fields are code, group, name, unit, description, factor and scale, split on ':'. A
            // header entry has group "GROUP".
            String[] tokens = AppUtils.splitTokens(line, "\\:", 7);
            String code = tokens[0].trim();
            String group = tokens[1].trim();
            String name = tokens[2].trim();
            String unit = tokens[3].trim();
            String description = tokens[4].trim();
            // A factor or scale that does not parse defaults to 1.0, which leaves a ratio
            // unchanged.
            double factor = AppUtils.parseDoubleOr(tokens[5].trim(), 1.0D);
            double scale = AppUtils.parseDoubleOr(tokens[6].trim(), 1.0D);
            UnitEntry entry = new UnitEntry(
                        code,
                        group,
                        name,
                        unit,
                        description,
                        factor,
                        scale
            );
            list.add(entry);
        }
        // 读取上次选择的单位
        fromCode = prefs.getString("LastChoUni_From", "ULCMT");
        // Restored codes are checked below, because a saved code may no longer exist or may belong
        // to another group.
        toCode = prefs.getString("LastChoUni_To", "ULINC");
        boolean hasFrom = false;
        boolean hasTo = false;

        boolean isValid;
        for(UnitEntry entry:list) {
            if(!hasFrom && entry.code.equals(this.fromCode)) {
                hasFrom = true;
            }

            if(!hasTo && entry.code.equals(this.toCode)) {
                hasTo = true;
            }

            if(hasFrom && hasTo) {
                break;
            }
        }

        // A pair is valid only if both codes exist and share a group; otherwise both reset to
        // ULCMT and ULINC, and that pair is saved.
        isValid = hasFrom && hasTo &&
                this.unitType(this.fromCode).equals(this.unitType(this.toCode));
        if(!isValid) {
            fromCode = "ULCMT";
            toCode = "ULINC";
            this.saveSelection();
        }

    }

    /**
     * For each entry whose group is "GROUP", adds a header row followed by every unit in that
     * group, in list order. A unit whose group matches no header is never listed, and the nested
     * scan costs list size squared.
     */
    private void buildGroups() {
        ArrayList<UnitEntry> list = getUnits();
        allItems = new ArrayList<>();
        allItems.clear();

        for(UnitEntry entry:list) {
            if(entry.group.equals("GROUP")) {
                String groupCode = entry.code;
                String groupDisplay = entry.name;
                allItems.add(new UnitItem(true, groupCode,
                        "GROUP", groupDisplay, groupDisplay, entry.unit, entry.description));

                for(UnitEntry child:list) {
                    if(child.group.equals(groupCode)) {
                        allItems.add(new UnitItem(false, child.code, child.group,
                                groupDisplay, child.name, child.unit, child.description));
                    }
                }
            }
        }

    }

    /**
     * Interrupts any earlier run, then join blocks this call until the task ends. An interrupt
     * of the waiting thread is ignored.
     */
    void startConvertThread() {
        if(convertThread != null && convertThread.isAlive()) {
            convertThread.interrupt();
        }
        convertThread = new Thread(new LoadConversionRowsTask(this));
        convertThread.start();
        try {
            convertThread.join();
        } catch (InterruptedException e) {
        }
    }

    /**
     * Starts FavoriteLoadTask and returns without waiting; onDestroy joins the thread later.
     */
    final void addToFavorites() {
        favoriteThread = new Thread(new FavoriteLoadTask(this));
        favoriteThread.start();
    }

    /**
     * Lazily creates the shared list, so callers never get null even before loadUnits runs.
     */
    final ArrayList getUnits() {
        if(units == null) {
            units = new ArrayList<>();
        }

        return units;
    }

    /**
     * Trims both codes and stores them under the keys loadUnits reads; apply writes in the
     * background.
     */
    final void saveSelection() {
        prefs.edit().
                putString("LastChoUni_From", fromCode.trim())
                .putString("LastChoUni_To", toCode.trim())
                .apply();
    }

    // Owner-first forms used by the helper classes. The unit buttons' listeners call backspace
    // (from-unit dialog) and clear (to-unit dialog).
    static void handleKey(CalculatorFragment2 owner, int keyCode) {
        owner.handleKey(keyCode);
    }

    static int indexOfUnit(CalculatorFragment2 owner, String code) {
        return owner.indexOfUnit(code);
    }

    static String unitName(CalculatorFragment2 owner, String code) {
        return owner.unitName(code);
    }

    static String unitType(CalculatorFragment2 owner, String code) {
        return owner.unitType(code);
    }

    static void backspace(CalculatorFragment2 owner) {
        owner.showFromUnitDialog();
    }

    static void clear(CalculatorFragment2 owner) {
        owner.showToUnitDialog();
    }

    /**
     * Refreshes the open list without a new adapter, so showFromUnitDialog must have run first.
     */
    static void onInputChanged(CalculatorFragment2 owner) {
        owner.refreshList(false);
    }

    static void ensureDefaultUnits(CalculatorFragment2 owner, TimeZoneDb db) {
        owner.addDefaultFavorites(db);
    }

    /**
     * Runs startConvertThread, so the caller blocks until LoadConversionRowsTask finishes.
     */
    static void showReorderDialog(CalculatorFragment2 owner) {
        owner.startConvertThread();
    }

    // ---- onAttach() -> onCreate() -> onCreateView() -> onActivityCreated() ----

    /**
     * 创建界面
     */
    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        // Kept so showFromUnitDialog can inflate its layout with this parent.
        this.container = container;
        return inflater.inflate(
                R.layout.fragment_units, container, false
        );
    }
    /**
     * Fragment和Activity建立关联的时候调用
     * @param context 宿主Activity
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Every later method casts this context to MainActivity, so the host must be one.
        this.context = context;
    }

    /**
     * 启用选项菜单
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onPrepareOptionsMenu would never run, and updateMenu would have no
        // menu.
        this.setHasOptionsMenu(true);
        final MainActivity activity = (MainActivity)context;
    }

    /**
     * 准备和显示应用程序中的菜单
     */
    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // Clears and re-inflates the menu on every prepare, then stores it so updateMenu can
        // toggle its items.
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        MainActivity activity = (MainActivity)this.context;
        MenuInflater inflater = activity.getMenuInflater();
        inflater.inflate(R.menu.menu_c_units, menu);
        this.menu = menu;
        this.updateMenu();
    }
    /**
     * 当菜单选项被选择的时候调用这个函数
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Favorite starts the favorite task, the two setting items open fragment 100, and the
        // share items hand off to AppUtils.
        switch (item.getItemId()) {
            case R.id.menu_c_units_share_recommend:
                AppUtils.shareText(this.context,
                        this.context.getString(R.string.app_prmsg),
                        this.context.getString(R.string.APKTOOL_DUMMY_4a),
                        "http://share.example/calculator");
                break;
            case R.id.menu_c_units_share_otherapp:
                AppUtils.openDeveloperPage(this.context);
                break;
            case R.id.menu_c_units_share_update:
                AppUtils.openMarketApp(this.context,
                        this.context.getPackageName());
                break;
            case R.id.menu_c_units_setting_text:
            case R.id.menu_c_units_setting_icon:
                ((MainActivity)this.context).openFragmentById(100);
                break;
            case R.id.menu_c_units_favorite:
                this.addToFavorites();
                break;
        }
        // The super result is returned even for handled items.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String unitTitle = DialogFactory.lookupCalcString(this.context, "UNT");
        final MainActivity activity = (MainActivity)this.context;
        ActionBar actionBar = activity.getActionBar();
        if(actionBar != null) {
            if(!AppUtils.isBlank(unitTitle)) {
                actionBar.setTitle(unitTitle);
            }
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        ((MainActivity)this.context).getMenuFragment().setSelectionListener(new ConverterCallback(this));
        int spacing = this.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        // Set before the keypad exists, so handleKey and refreshUi never see null input or result.
        input = "";
        result = "";
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
        // The theme is stored as a string preference and falls back to 0 when it is missing or
        // does not parse.
        theme = AppUtils.parseIntOr(
                prefs.getString("dlc_theme",
                        Integer.toString(0)), 0);
        vibrateOnPress = prefs.getBoolean("VibrateOnPress", false);

        // 主面板
        overallLayout = (LinearLayout)activity.findViewById(R.id.overall_unit);
        overallLayout.setBackgroundColor(ThemeColors.getCardColor(theme));
        // 键盘
        padLayout = (FrameLayout)activity.findViewById(R.id.lay_units_pad);
        // Each setTextButton and setImageButton call below takes a name, a column, a row and
        // content; attach is called only after every key is placed.
        keypad = new KeyPad(this.context, container, padLayout, theme);
        // 7 8 9
        keypad.setTextButton("7", 0, 0, "7", keyListener);
        keypad.setTextButton("8", 1, 0, "8", keyListener);
        keypad.setTextButton("9", 2, 0, "9", keyListener);
        keypad.setImageButton("erase", 3, 0, R.drawable.ic_backspace_white_36dp, 1, keyListener);
        // 4 5 6
        keypad.setTextButton("4", 0, 1, "4", keyListener);
        keypad.setTextButton("5", 1, 1, "5", keyListener);
        keypad.setTextButton("6", 2, 1, "6", keyListener);
        keypad.setImageButton("flip", 3, 1, R.drawable.ic_swap_vert_white_36dp, 1, keyListener);
        // 1 2 3
        keypad.setTextButton("1", 0, 2, "1", keyListener);
        keypad.setTextButton("2", 1, 2, "2", keyListener);
        keypad.setTextButton("3", 2, 2, "3", keyListener);
        keypad.setImageButton("init", 3, 2, R.drawable.ic_clearpad_white_36dp, 1, keyListener);
        // 0 00 . =
        keypad.setTextButton("0", 0, 3, "0", keyListener);
        keypad.setTextButton("00", 1, 3, "00", keyListener);
        // The point key shows the separator from DialogFactory, but handleKey still appends '.'.
        keypad.setTextButton("colon", 2, 3, DialogFactory.decimalSeparator(), keyListener);
        keypad.setImageButton("exe", 3, 3, R.drawable.ic_equal_white_36dp, 2, keyListener);

        keypad.removeDecorations();
        keypad.attach();
        // 起始单位
        fromButton = (Button)activity.findViewById(R.id.btn_units_from);
        fromButton.setOnClickListener(new CalcBackspaceClick(this));
        ThemeColors.applyStrokedBackground(
                this.context, fromButton, theme,
                spacing, 0, spacing, 0, true);
        fromButton.setTextColor(ThemeColors.getTextColor(theme, true));
        // 目标单位
        toButton = (Button)activity.findViewById(R.id.btn_units_to);
        toButton.setOnClickListener(new CalcClearClick(this));
        ThemeColors.applyStrokedBackground(
                this.context, toButton, theme,
                spacing, 0, spacing, 0, true);
        toButton.setTextColor(ThemeColors.getTextColor(theme, true));
        // 起始单位标题
        fromTitle = (TextView)activity.findViewById(R.id.txt_units_from_title);
        fromTitle.setTextColor(ThemeColors.getTextColor(theme, true));
        // 目标单位标题
        toTitle = (TextView)activity.findViewById(R.id.txt_units_to_title);
        toTitle.setTextColor(ThemeColors.getTextColor(theme, true));
        // 结果
        resultView = (CSV_TextView_AutoFit)activity.findViewById(R.id.txt_units_result);
        ThemeColors.applyStrokedBackground(
                this.context, resultView, theme,
                spacing, 0, spacing, 0, true);
        resultView.setTextColor(ThemeColors.getTextColor(theme, true));
        // 参考
        referenceView = (TextView)activity.findViewById(R.id.txt_units_reference);
        referenceView.setTextColor(ThemeColors.getTextColor(theme, true));

        valueEdit = (CSV_EditText_Value)activity.findViewById(R.id.edt_units_value);
        ThemeColors.applyOutlinedBackground(this.context,
                valueEdit, theme, spacing, spacing);
        valueEdit.setTextColor(ThemeColors.getTextColor(theme, true));
        valueEdit.requestFocus();
        valueEdit.setFocusable(true);
        valueEdit.setOnLongListener(new OffsetDialogAction(this));
        // Last step, because it needs prefs; refreshUi is left to onResume, which runs after this.
        this.loadUnits();
    }
    /**
     * 生命周期函数。Fragment可见时调用
     */
    @Override
    public final void onStart() {
        super.onStart();
    }
    /**
     * 生命周期函数。Fragment不可见时调用
     */
    @Override
    public final void onStop() {
        super.onStop();
    }
    /**
     * 生命周期函数。恢复上次保存的输入值
     */
    @Override
    public final void onResume() {
        super.onResume();

        try {
            // With SaveLast on, the stored value is restored and computed at once through key 10,
            // which also refreshes the UI.
            if(prefs.getBoolean("SaveLast", false)) {
                input = prefs.getString("SAVE_LAST_UNIT_VALUE", "");
                if(!AppUtils.isBlank(input)) {
                    this.handleKey(10);
                }
            }

            // Also runs when SaveLast is off, so the restored units and buttons show after the
            // first start.
            this.refreshUi();
        } catch (Exception e) {
            // Any failure while restoring leaves the screen as it is rather than crashing the
            // resume.
            return;
        }
    }
    /**
     * 生命周期函数。暂停时保存或清除输入值
     */
    @Override
    public final void onPause() {
        try {
            // Stores the raw input for onResume when SaveLast is on, and removes any stored value
            // otherwise.
            if(prefs.getBoolean("SaveLast", false)) {
                prefs.edit().putString("SAVE_LAST_UNIT_VALUE", input).apply();
            } else {
                prefs.edit().remove("SAVE_LAST_UNIT_VALUE").apply();
            }
        } catch (Exception e) {
            ;
        }

        super.onPause();// 生命周期交由父类处理
    }

    /**
     * 生命周期函数。等待后台线程结束后销毁
     */
    @Override
    public final void onDestroy() {
        // Waits for both threads before destruction, so neither task runs on a destroyed fragment.
        if(convertThread != null) {
            try {
                convertThread.join();
            } catch (InterruptedException e) {
                ;
            }
        }

        if(favoriteThread != null) {
            try {
                favoriteThread.join();
            } catch (InterruptedException e) {
                ;
            }
        }

        super.onDestroy();
    }
}

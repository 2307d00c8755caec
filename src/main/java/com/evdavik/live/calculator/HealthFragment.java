/*
 * Shows a health screen with six tappable rows for height, weight, age, gender, BMI and BMR,
 * reading the inputs from default shared preferences and deriving BMI and BMR from them.
 * onActivityCreated loads the preferences, theme and localized unit strings, binds the row views
 * and calls refreshValues, which parses the stored strings into fields and writes every summary.
 * The row click listener and the static helpers open input dialogs, and their button callbacks
 * receive this fragment together with the dialog editors. The dialogs read context, container,
 * prefs, theme and the unit strings, so they can only be opened after onActivityCreated has run.
 */
package com.evdavik.live.calculator;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Holds the parsed health values as fields so the static helpers and the listener classes
 * constructed with this fragment can read them without reparsing preferences.
 */
public final class HealthFragment extends Fragment {
    /**
     * Built once at construction with a reference to this fragment and shared by all six row
     * layouts, so the listener must tell the rows apart itself.
     */
    private View.OnClickListener clickListener = new HealthItemClickListener(this);
    private LinearLayout overallLayout;
    private LinearLayout heightLayout;
    private LinearLayout weightLayout;
    private LinearLayout ageLayout;
    private LinearLayout genderLayout;
    private LinearLayout bmiLayout;
    private LinearLayout bmrLayout;
    private TextView heightTitle;
    private TextView weightTitle;
    private TextView ageTitle;
    private TextView genderTitle;
    private TextView bmiTitle;
    private TextView bmrTitle;
    private CSV_TextView_AutoFit heightSummary;
    private CSV_TextView_AutoFit weightSummary;
    private CSV_TextView_AutoFit ageSummary;
    private CSV_TextView_AutoFit genderSummary;
    private CSV_TextView_AutoFit bmiSummary;
    private CSV_TextView_AutoFit bmrSummary;
    /**
     * Stays null until the first onPrepareOptionsMenu call; updateMenuItems checks for null so
     * calling it earlier is harmless.
     */
    private Menu menu = null;

    /**
     * Set in onAttach and cast to MainActivity throughout, so the hosting activity has to be a
     * MainActivity.
     */
    Context context;
    /**
     * Remembered from onCreateView and only used as the parent argument when inflating dialog
     * layouts with attachToRoot false.
     */
    ViewGroup container;
    /**
     * Default shared preferences, assigned in onActivityCreated; every dialog and refreshValues
     * dereferences it, so they fail if called before that point.
     */
    SharedPreferences prefs;

    /**
     * Parsed from the "dlc_theme" preference string with 0 as the fallback and passed to every
     * ThemeColors call.
     */
    int theme;
    // General
    int age;
    /**
     * 0, 1 or 2 as mapped in refreshValues; the BMR formula and its summary depend on it being 1
     * or 2.
     */
    int gender;
    /**
     * Decides which height editors applyHeightInputMode shows: true shows the single centimetre
     * editor, false the two feet and inch editors.
     */
    boolean heightInchMode;
    /**
     * Decides whether applyWeightInputMode shows the stored weight converted to kilograms (true)
     * or pounds (false).
     */
    boolean weightMetric;
    /**
     * Holds the stored number as is, in kilograms when Health_Weight_Mode is true and in pounds
     * otherwise; 0 means not entered.
     */
    float weight;
    /**
     * Held in centimetres, as the division by 100 in the BMI formula shows; 0 means not entered.
     */
    float height;
    private float bmi;
    private float bmr;
    /**
     * Localized label for the BMI band, chosen in refreshValues from the same 18.5, 25 and 30
     * limits the table dialog shows.
     */
    private String bmiCategory;

    // Units
    String kgUnit;
    /**
     * Unit labels are filled per language in onActivityCreated and stay null before that.
     */
    String lbsUnit;
    private String cmUnit;
    private String feetUnit;
    private String inchUnit;
    private String feetInchUnit;
    private String energyUnit;

    // Weight that gives the given BMI at the stored height, in the selected weight unit
    static String formatWeightAtBmi(HealthFragment fragment, float bmiValue) {
        // The result unit follows the stored Health_Weight_Mode preference, not weightMetric, so
        // it matches how weight was saved.
        boolean weightKg = fragment.prefs.getBoolean("Health_Weight_Mode", true);
        // Solves BMI = kg / m² for kg as m × (m × BMI); with height 170 and BMI 25, partial is 1.7
        // × 25 = 42.5 and the weight is 1.7 × 42.5 = 72.25, shown as "72.25 kg" or, multiplied by
        // 2.204623, in pounds.
        float partial = fragment.height / 100.0f * bmiValue;
        // String.format without a locale uses the default locale, so the decimal separator can be
        // a comma.
        return String.format("%.2f", (weightKg ? 1.0f : 2.204623f) * (fragment.height / 100.0f * partial))
                + " " + (weightKg ? fragment.kgUnit : fragment.lbsUnit);
    }

    final void updateMenuItems() {
        if (menu != null) {
            // Two items show only while the side menu reports open, the other two only while it is
            // closed, so each state has exactly one settings entry.
            boolean nto = ((MainActivity)context).getMenuFragment().isMenuOpen();

            MenuItem entry = menu.findItem(R.id.menu_c_health_share);
            // findItem can return null if the inflated menu lacks the id, hence the check before
            // each setVisible.
            if (entry != null) entry.setVisible(nto);

            entry = menu.findItem(R.id.menu_c_health_clear);
            if (entry != null) entry.setVisible(! nto);

            entry = menu.findItem(R.id.menu_c_health_setting_text);
            if (entry != null) entry.setVisible(! nto);

            entry = menu.findItem(R.id.menu_c_health_setting_icon);
            if (entry != null) entry.setVisible(nto);
        }
    }

    /**
     * Only toggles visibility, the cursor position and the unit label; the editors keep whatever
     * text they hold, so both forms stay filled when the user switches.
     */
    void applyHeightInputMode(EditText editor_1, EditText editor_2, EditText editor_3, TextView unit_label) {
        if (heightInchMode) {
            editor_1.setVisibility(View.VISIBLE);
            // Putting the cursor at the end lets the user keep typing or delete from the end of
            // the prefilled value.
            editor_1.setSelection(editor_1.length());
            editor_2.setVisibility(View.GONE);
            editor_3.setVisibility(View.GONE);
            unit_label.setText(cmUnit);
        } else {
            editor_1.setVisibility(View.GONE);
            editor_2.setVisibility(View.VISIBLE);
            editor_2.setSelection(editor_2.length());
            editor_3.setVisibility(View.VISIBLE);
            editor_3.setSelection(editor_3.length());
            unit_label.setText(feetInchUnit);
        }
    }

    /**
     * Converts the stored weight into both units first; for example stored "60" with
     * Health_Weight_Mode true gives kg = 60 and lbs = 60 × 2.204623 ≈ 132.28, while stored "132"
     * with the mode false gives kg ≈ 59.87 and lbs = 132.
     */
    void applyWeightInputMode(EditText editor_1, TextView unit_label) {
        // US symbols force a dot as the decimal separator so the text the editor shows can be
        // parsed back regardless of the device locale; "#.##" keeps at most two decimals and drops
        // trailing zeros.
        DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        // 0 is given as the fallback to AppUtils.parseFloatOr, so an empty or unparseable
        // preference leaves the editor with only its hint.
        float kg = AppUtils.parseFloatOr(prefs.getString("Health_Weight", ""), 0f)
                / (prefs.getBoolean("Health_Weight_Mode", true) ? 1.0f : 2.204623f);
        float lbs = AppUtils.parseFloatOr(prefs.getString("Health_Weight", ""), 0f)
                * (! prefs.getBoolean("Health_Weight_Mode", true) ? 1.0f : 2.204623f);

        // The label and hint are set before the checks so they still match weightMetric when there
        // is no stored value to show.
        unit_label.setText(weightMetric ? kgUnit : lbsUnit);
        editor_1.setHint(weightMetric ? kgUnit : lbsUnit);
        if (weightMetric && kg != 0f) {
            editor_1.setText(df.format(kg));
            unit_label.setText(kgUnit);
            editor_1.setSelection(editor_1.length());
        } else if (! weightMetric && lbs != 0f) {
            editor_1.setText(df.format(lbs));
            unit_label.setText(lbsUnit);
            editor_1.setSelection(editor_1.length());
        }
    }

    /**
     * Must run after onActivityCreated has bound the summary views and loaded prefs; it is the
     * single place where the fields and all six summaries are brought back in line with the stored
     * preferences.
     */
    final void refreshValues() {
        boolean weightImperial, heightImperial;
        String preferenceString;

        // True means the stored weight is in kilograms (divisor 1.0 below); false means pounds,
        // divided by 2.204623 to get kilograms.
        weightImperial = prefs.getBoolean("Health_Weight_Mode", true);
        // True shows height in centimetres in the summary, false as feet and inches.
        heightImperial = prefs.getBoolean("Health_Height_Mode", true);

        // height
        preferenceString = prefs.getString("Health_Height","");
        // An empty string means the value was never entered and becomes 0; a non-empty but
        // unparseable string falls back to 170, and the same pattern uses 60 for weight and 20 for
        // age.
        if (preferenceString.length() == 0 ) {
            height = 0f;
        } else {
            height = AppUtils.parseFloatOr(preferenceString, 170f);
        }

        // weight
        preferenceString = prefs.getString("Health_Weight","");
        if (preferenceString.length() == 0) {
            weight = 0f;
        } else {
            weight = AppUtils.parseFloatOr(preferenceString, 60f);
        }

        // age
        preferenceString = prefs.getString("Health_Age","");
        if (preferenceString.length() == 0) {
            age = 0;
        } else {
            age = AppUtils.parseIntOr(preferenceString, 20);
        }

        // gender value mapping:
        //   0: unknown
        //   1: male
        //   2: female
        preferenceString = prefs.getString("Health_Gender","");
        // Any other stored value, including the empty default, maps to 0 so gender counts as not
        // entered.
        switch (preferenceString) {
            case "M": {
                gender = 1;
                break;
            }
            case "W": {
                gender = 2;
                break;
            }
            default:
                gender = 0;
        }

        // BMI
        bmi = weight / (weightImperial ? 1.0f : 2.204623f) / (height / 100.0f) / (height / 100.0f);
        // Bands are lower-inclusive: exactly 18.5 goes to the second band, exactly 25 to the third
        // and exactly 30 to the last.
        if (bmi < 18.5f) {
            bmiCategory = context.getString(R.string.hlh_bia);
        } else if (bmi < 25.0f) {
            bmiCategory = context.getString(R.string.hlh_bib);
        } else if (bmi < 30.0f) {
            bmiCategory = context.getString(R.string.hlh_bic);
        } else {
            bmiCategory = context.getString(R.string.hlh_bid);
        }

        // BMR
        if (gender == 1) {
            // Uses kilograms, centimetres and years; a man of 70 kg, 175 cm and 30 years gets
            // 66.47 + 962.5 + 875 − 202.8 = 1701.17.
            bmr = 66.47f + (13.75f * weight / (weightImperial ? 1.0f : 2.204623f)) + (5.0f * height) - (6.76f * age);
        } else if (gender == 2) {
            bmr = 655.1f + (9.56f * weight / (weightImperial ? 1.0f : 2.204623f)) + (1.85f * height) - (4.68f * age);
        } else {
            // An unknown gender gives 0, and the BMR summary then shows the placeholder because
            // gender is 0.
            bmr = 0.0f;
        }

        // update Fragment
        if (height == 0f)
            heightSummary.setText(R.string.bab_pip);
        else
            heightSummary.setText(heightImperial
                    ? String.format("%.1f",height) + " " + cmUnit
                    : Math.round(height / 2.54f) / 12 + "' " + Math.round(height / 2.54f) % 12 + "\"");
        // The feet and inch form above rounds to whole inches first: 170 cm is 66.93 in, rounded
        // to 67, shown as 5' 7".
        if (weight == 0f)
            weightSummary.setText(R.string.bab_pip);
        else
            weightSummary.setText("[we] [un]"
                    .replace("[we]", String.format("%.2f", weight))
                    .replace("[un]", weightImperial ? kgUnit : lbsUnit));
        if (age == 0)
            ageSummary.setText(R.string.bab_pip);
        else
            ageSummary.setText(String.format("%d",age));
        if (gender == 0)
            genderSummary.setText(R.string.bab_pip);
        else if (gender == 1)
            genderSummary.setText(R.string.hlh_gdm);
        else if (gender == 2)
            genderSummary.setText(R.string.hlh_gdw);
        // BMI needs only height and weight; the theme's plain text color marks the placeholder and
        // the link color marks a computed result.
        if (height == 0f || weight == 0f) {
            bmiSummary.setText(R.string.bab_pid);
            bmiSummary.setTextColor(ThemeColors.getTextColor(theme,false));
        } else {
            bmiSummary.setText(DialogFactory.boldHtml("[BMI] : [BMISTR]"
                    .replace("[BMI]", String.format("%.2f",bmi))
                    .replace("[BMISTR]", bmiCategory)));
            bmiSummary.setTextColor(ThemeColors.getLinkColor(theme));
        }
        // BMR needs all four inputs, matching the order in which promptMissingBmrInput asks for
        // them.
        if (height == 0f || weight == 0f || age == 0 || gender == 0) {
            bmrSummary.setText(R.string.bab_pid);
            bmrSummary.setTextColor(ThemeColors.getTextColor(theme,false));
        } else {
            bmrSummary.setText(DialogFactory.boldHtml("[BMR] [KCALSTR]"
                    .replace("[BMR]",String.format("%.2f",bmr))
                    .replace("[KCALSTR]", energyUnit)));
            bmrSummary.setTextColor(ThemeColors.getLinkColor(theme));
        }
    }

    // Asks for missing height or weight, otherwise shows the BMI range table
    static void showBmiTable(HealthFragment fragment) {
        if (fragment.height == 0f) {
            fragment.showHeightDialog();
        } else if (fragment.weight == 0f) {
            fragment.showWeightDialog();
        } else {
            LayoutInflater factory;
            LinearLayout dialogLayout;

            factory = (LayoutInflater) fragment.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated against container only for layout parameters; the dialog, not the fragment,
            // becomes its parent.
            dialogLayout = (LinearLayout) factory.inflate(R.layout.dialog_bmitable, fragment.container, false);

            // 表格行
            LinearLayout underLayout = dialogLayout.findViewById(R.id.bmitable_under_lay);
            // Each of the four rows gets the same stroked background with horizontal padding from
            // pad_maj.
            ThemeColors.applyStrokedBackground(fragment.context, underLayout, fragment.theme,
                    fragment.context.getResources().getDimensionPixelSize(R.dimen.pad_maj),
                    0, fragment.context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
                    true);
            LinearLayout normalLayout = dialogLayout.findViewById(R.id.bmitable_norm_lay);
            ThemeColors.applyStrokedBackground(fragment.context, normalLayout, fragment.theme,
                    fragment.context.getResources().getDimensionPixelSize(R.dimen.pad_maj),
                    0, fragment.context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
                    true);
            LinearLayout overLayout = dialogLayout.findViewById(R.id.bmitable_over_lay);
            ThemeColors.applyStrokedBackground(fragment.context, overLayout, fragment.theme,
                    fragment.context.getResources().getDimensionPixelSize(R.dimen.pad_maj),
                    0, fragment.context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
                    true);
            LinearLayout obeseLayout = dialogLayout.findViewById(R.id.bmitable_obes_lay);
            ThemeColors.applyStrokedBackground(fragment.context, obeseLayout, fragment.theme,
                    fragment.context.getResources().getDimensionPixelSize(R.dimen.pad_maj),
                    0, fragment.context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
                    true);

            // 标题与范围
            TextView underTitle = dialogLayout.findViewById(R.id.bmitable_under_title);
            TextView underSummary = dialogLayout.findViewById(R.id.bmitable_under_summary);
            underTitle.setTextColor(ThemeColors.getTextColor(fragment.theme,true));
            underSummary.setTextColor(ThemeColors.getTextColor(fragment.theme,true));
            // The range labels are fixed numbers and must be kept in step with the thresholds in
            // refreshValues if those change.
            underSummary.setText("< [max_w]".replace("[max_w]", String.format("%.1f", 18.5f)));

            TextView normalTitle = dialogLayout.findViewById(R.id.bmitable_norm_title);
            TextView normalSummary = dialogLayout.findViewById(R.id.bmitable_norm_summary);
            normalTitle.setTextColor(ThemeColors.getTextColor(fragment.theme,true));
            normalSummary.setTextColor(ThemeColors.getTextColor(fragment.theme,true));
            normalSummary.setText("[min_w] - [max_w]"
                    .replace("[min_w]", String.format("%.1f", 18.5f))
                    .replace("[max_w]", String.format("%.1f", 25.0f)));

            TextView overTitle = dialogLayout.findViewById(R.id.bmitable_over_title);
            TextView overSummary = dialogLayout.findViewById(R.id.bmitable_over_summary);
            overTitle.setTextColor(ThemeColors.getTextColor(fragment.theme,true));
            overSummary.setTextColor(ThemeColors.getTextColor(fragment.theme,true));
            overSummary.setText("[min_w] - [max_w]"
                    .replace("[min_w]", String.format("%.1f", 25.0f))
                    .replace("[max_w]", String.format("%.1f", 30.0f)));

            TextView obeseTitle = dialogLayout.findViewById(R.id.bmitable_obes_title);
            TextView obeseSummary = dialogLayout.findViewById(R.id.bmitable_obes_summary);
            obeseTitle.setTextColor(ThemeColors.getTextColor(fragment.theme,true));
            obeseSummary.setTextColor(ThemeColors.getTextColor(fragment.theme,true));
            obeseSummary.setText("> [min_w]".replace("[min_w]", String.format("%.1f", 30.0f)));

            // Each row gets its own listener built with the fragment, so a tap on a row is handled
            // per band.
            underLayout.setOnClickListener(new UnderweightToastListener(fragment));
            normalLayout.setOnClickListener(new NormalBmiToastListener(fragment));
            overLayout.setOnClickListener(new OverweightToastListener(fragment));
            obeseLayout.setOnClickListener(new ObeseToastListener(fragment));

            // A null positive callback gives a button that only closes the dialog; the tag names
            // it in the activity's fragment manager.
            DialogFactory.createListBuilder(fragment.context, fragment.theme)
                    .setTitle(R.string.hlh_mma)
                    .setContentView(dialogLayout)
                    .setPositiveButton((IndexCallback) null)
                    .show(((MainActivity)fragment.context).getFragmentManager(), "BMITableDialog");
        }
    }

    // Asks for the first value still missing for the BMR
    static void promptMissingBmrInput(HealthFragment fragment) {
        // Checks in the same order as the BMR summary's conditions and opens only the first dialog
        // that applies; if all four values are present it does nothing.
        if (fragment.height == 0f) {
            fragment.showHeightDialog();
        } else if (fragment.weight == 0f) {
            fragment.showWeightDialog();
        } else if (fragment.age == 0) {
            fragment.showAgeDialog();
        } else if (fragment.gender != 1 && fragment.gender != 2) {
            fragment.showGenderDialog();
        }
    }

    /**
     * Builds one dialog layout with a single centimetre editor and a pair of feet and inch
     * editors, prefills all three from the stored height and lets the unit label switch between
     * them.
     */
    final void showHeightDialog() {
        int[] localTriple;
        float heightHolder;
        LayoutInflater factory;
        LinearLayout dialogLayout;
        EditText editor_1, editor_2, editor_3;
        TextView unit_label;
        CvaDialog dialogFragment;

        // US symbols keep the dot separator in the prefilled centimetre text; "#.#" keeps at most
        // one decimal.
        DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
        // The country code is only used to pick the default unit mode when no preference exists
        // yet.
        String locale_string = context.getResources().getConfiguration().locale.getCountry();

        factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogLayout = (LinearLayout) factory.inflate(R.layout.dialog_getvalue, container, false);

        // 第 1 项输入
        editor_1 = dialogLayout.findViewById(R.id.getvalue_single);
        // The centimetre editor accepts decimals, while the feet and inch editors below take whole
        // numbers only.
        editor_1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        ThemeColors.applyStrokedBackground(context, editor_1, theme,
                context.getResources().getDimensionPixelSize(R.dimen.pad_maj),
                0, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
                false);
        editor_1.setHintTextColor(ThemeColors.getTextColor(theme,false));
        editor_1.setTextColor(ThemeColors.getTextColor(theme,true));
        editor_1.setHint(cmUnit);

        // 第 2 项输入
        editor_2 = dialogLayout.findViewById(R.id.getvalue_multia);
        editor_2.setInputType(InputType.TYPE_CLASS_NUMBER);
        ThemeColors.applyStrokedBackground(context, editor_2, theme,
                context.getResources().getDimensionPixelSize(R.dimen.pad_maj),
                0, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
                false);
        editor_2.setHintTextColor(ThemeColors.getTextColor(theme,false));
        editor_2.setTextColor(ThemeColors.getTextColor(theme,true));
        editor_2.setHint(feetUnit);

        // 第 3 项输入
        editor_3 = dialogLayout.findViewById(R.id.getvalue_multib);
        editor_3.setInputType(InputType.TYPE_CLASS_NUMBER);
        ThemeColors.applyStrokedBackground(context, editor_3, theme,
                context.getResources().getDimensionPixelSize(R.dimen.pad_maj),
                0, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
                false);
        editor_3.setHintTextColor(ThemeColors.getTextColor(theme,false));
        editor_3.setTextColor(ThemeColors.getTextColor(theme,true));
        editor_3.setHint(inchUnit);

        // 长度单位标签
        unit_label = dialogLayout.findViewById(R.id.getvalue_unit);
        ThemeColors.applyStrokedBackground(context, unit_label, theme,
                context.getResources().getDimensionPixelSize(R.dimen.pad_maj),
                0, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
                true);
        unit_label.setTextColor(ThemeColors.getTextColor(theme,true));
        // The toggle listener gets every editor and the label so it can call applyHeightInputMode
        // again after flipping the mode.
        unit_label.setOnClickListener(new UnitToggleListener(this, editor_1, editor_2, editor_3, unit_label));

        // 初始值
        heightHolder = AppUtils.parseFloatOr(prefs.getString("Health_Height", ""), 0f);
        localTriple = new int[]{0, 0, 0};
        localTriple[2] = Math.round(heightHolder / 2.54f) % 12;
        localTriple[1] = Math.round(heightHolder / 2.54f) / 12;
        // Limits are 5 characters for centimetres (room for a value like "180.5"), 1 digit for
        // feet and 2 digits for inches; they are set before setText so the prefilled text is held
        // to the same limits.
        editor_1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        editor_2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        editor_3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        // Without a stored mode, US and GB devices start in feet and inches (false) and all others
        // in centimetres.
        heightInchMode = prefs.getBoolean("Health_Height_Mode",
                ! (locale_string.equals("US") || locale_string.equals("GB")));
        // Only a non-zero stored height is copied into the editors, so an empty or unparseable
        // value leaves the hints visible.
        if (heightHolder != 0f) {
            editor_1.setText(df.format(heightHolder));
            editor_2.setText(String.format("%d", localTriple[1]));
            editor_3.setText(String.format("%d", localTriple[2]));
        }
        // Has to follow the setText calls because it moves each visible cursor to the end of the
        // current text.
        applyHeightInputMode(editor_1, editor_2, editor_3, unit_label);

        dialogFragment = DialogFactory.createListBuilder(this.context, theme);

        dialogFragment.setTitle(R.string.hlh_het)
                .setContentView(dialogLayout)
                .setPositiveButton(new HeightSaveCallback(this, editor_1, editor_2, editor_3, dialogFragment))
                .setNegativeButton(new HeightKeyboardHideCallback(this, editor_1, editor_2, editor_3, dialogFragment))
                .show(((MainActivity)context).getFragmentManager(), "HeightInputDialog");
    }

    /**
     * Same dialog layout as the height dialog, with the two extra editors hidden and the single
     * editor used for kilograms or pounds.
     */
    final void showWeightDialog() {
        LayoutInflater factory;
        LinearLayout dialogLayout;
        EditText editor_1, editor_2, editor_3;
        TextView unit_label;
        CvaDialog dialogFragment;

        String locale_string = context.getResources().getConfiguration().locale.getCountry();
        // Read fresh each time the dialog opens, so the dialog starts in the unit the weight was
        // last saved in, or in pounds on US and GB devices when nothing is stored.
        weightMetric = prefs.getBoolean("Health_Weight_Mode",
                ! (locale_string.equals("US") || locale_string.equals("GB")));

        // Layout
        factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogLayout = (LinearLayout) factory.inflate(R.layout.dialog_getvalue, container, false);

        // 第 1 项输入
        editor_1 = dialogLayout.findViewById(R.id.getvalue_single);
        editor_1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        ThemeColors.applyStrokedBackground(context, editor_1, theme,
                context.getResources().getDimensionPixelSize(R.dimen.pad_maj),
                0, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
                false);
        editor_1.setHintTextColor(ThemeColors.getTextColor(theme,false));
        editor_1.setTextColor(ThemeColors.getTextColor(theme,true));

        // 第 2 项输入
        editor_2 = dialogLayout.findViewById(R.id.getvalue_multia);
        editor_2.setVisibility(View.GONE);

        // 第 3 项输入
        editor_3 = dialogLayout.findViewById(R.id.getvalue_multib);
        editor_3.setVisibility(View.GONE);

        // 重量单位标签
        unit_label = dialogLayout.findViewById(R.id.getvalue_unit);
        ThemeColors.applyStrokedBackground(context, unit_label, theme,
                context.getResources().getDimensionPixelSize(R.dimen.pad_maj),
                0, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
                true);
        unit_label.setTextColor(ThemeColors.getTextColor(theme,true));
        // The toggle listener gets the editor and label so it can refill them for the other unit.
        unit_label.setOnClickListener(new WeightUnitToggleListener(this, editor_1, unit_label));

        // Six characters leaves room for values such as "132.28".
        editor_1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        dialogFragment = DialogFactory.createListBuilder(this.context, theme);

        // Fills the editor, hint and label from the stored weight; it depends on weightMetric
        // being set above.
        applyWeightInputMode(editor_1, unit_label);

        dialogFragment.setTitle(R.string.hlh_wet)
                .setContentView(dialogLayout)
                .setPositiveButton(new WeightSaveCallback(this, editor_1, dialogFragment))
                .setNegativeButton(new WeightKeyboardHideCallback(this, editor_1, editor_2, editor_3, dialogFragment))
                .show(((MainActivity)context).getFragmentManager(), "WeightInputDialog");
    }

    /**
     * Lets the user enter whole years; the text is prefilled with the stored string as is, so an
     * empty preference shows an empty field.
     */
    final void showAgeDialog() {
        LayoutInflater factory;
        LinearLayout dialogLayout;
        EditText editor;
        CvaDialog dialogFragment;

        // Layout
        factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogLayout = (LinearLayout) factory.inflate(R.layout.dialog_gettext, container, false);

        // 输入区
        editor = dialogLayout.findViewById(R.id.gettext_edit);
        editor.setInputType(InputType.TYPE_CLASS_NUMBER);
        ThemeColors.applyStrokedBackground(context, editor, theme,
                context.getResources().getDimensionPixelSize(R.dimen.pad_maj),
                0, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
                true);
        editor.setHintTextColor(ThemeColors.getTextColor(theme,false));
        editor.setTextColor(ThemeColors.getTextColor(theme,true));

        // 初始值与输入限制
        editor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        editor.setText(prefs.getString("Health_Age", ""));
        editor.setHint("");
        editor.setSelection(editor.length());

        dialogFragment = DialogFactory.createListBuilder(this.context, theme);

        // A null negative callback gives a button that only closes the dialog.
        dialogFragment.setTitle(R.string.hlh_agt)
                .setContentView(dialogLayout)
                .setPositiveButton(new AgeSaveCallback(this, editor, dialogFragment))
                .setNegativeButton((IndexCallback) null)
                .show(((MainActivity)context).getFragmentManager(), "AgeInputDialog");
    }

    /**
     * Offers the two localized gender labels in a grid; index 0 is the male label and index 1 the
     * female label, matching the strings refreshValues shows for gender 1 and 2.
     */
    final void showGenderDialog() {
        CvaDialog dialogFragment;
        String[] items = new String[2];

        dialogFragment = DialogFactory.createGridBuilder(this.context, theme);

        // 填入名单显示项目
        items[0] = context.getString(R.string.hlh_gdm);
        items[1] = context.getString(R.string.hlh_gdw);

        dialogFragment.setTitle(R.string.hlh_ggt)
                .setItems(items, new ItemActionCallback(this, dialogFragment),null)
                .setNegativeButton(new ResetGenderCallback(this, dialogFragment))
                .show(((MainActivity)context).getFragmentManager(), "GenderChooseDialog");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Kept so dialogs inflated later can use the same parent for their layout parameters; the
        // view is inflated unattached and returned for the framework to add.
        container = viewGroup;
        return layoutInflater.inflate(R.layout.fragment_health, viewGroup, false);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for the framework to call onPrepareOptionsMenu and onOptionsItemSelected for
        // this fragment.
        this.setHasOptionsMenu(true);

        MainActivity mainActivity = (MainActivity)context;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clears whatever items are present and inflates this screen's menu on every prepare, so
        // items from another screen do not remain.
        menu.clear();
        ((MainActivity)context).getMenuInflater().inflate(R.menu.menu_c_health, menu);

        // Stored so updateMenuItems can adjust visibility later, when the side menu opens or
        // closes.
        this.menu = menu;
        updateMenuItems();
    }

    // 菜单项目点击处理
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every branch falls through to the superclass call, so this method returns its result
        // regardless of which item was handled.
        switch (item.getItemId()) {
            // 选项菜单功能
            case R.id.menu_c_health_setting_text:
            case R.id.menu_c_health_setting_icon:
                ((MainActivity) context).openFragmentById(100);
                break;
            case R.id.menu_c_health_clear: {
                CvaDialog dialogFragment;

                // Asks for confirmation first; the clearing itself happens in the positive
                // callback, which gets this fragment.
                dialogFragment = DialogFactory.createSwitchBuilder(this.context, theme);

                dialogFragment.setTitle(R.string.bas_clear)
                        .setMessage(R.string.lan_redelall)
                        .setPositiveButton(new ClearHealthCallback(this, dialogFragment))
                        .setNegativeButton((IndexCallback) null)
                        .show(((MainActivity)context).getFragmentManager(),"HDataResetDialog");
                break;
            }
            // 分享菜单功能
            case R.id.menu_c_health_share_recommend:
                AppUtils.shareText(context, context.getString(R.string.app_prmsg), context.getString(R.string.APKTOOL_DUMMY_4a), "http://share.example/app");
                break;
            case R.id.menu_c_health_share_otherapp:
                AppUtils.openDeveloperPage(context);
                break;
            case R.id.menu_c_health_share_update:
                AppUtils.openMarketApp(context, context.getPackageName());
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Runs the setup that every other method relies on: title, menu listener, preferences,
        // theme, units and view bindings, in that order, then refreshValues.
        super.onActivityCreated(savedInstanceState);

        // 在屏幕上方显示本功能的名称
        String functionName_string = DialogFactory.lookupCalcString(context, "HET");
        ActionBar actionBar = ((MainActivity)context).getActionBar();
        if (actionBar != null) {
            // The title is only replaced when the lookup returns a non-blank string, so a missing
            // entry keeps the current title.
            if (! AppUtils.isBlank(functionName_string))
                actionBar.setTitle(functionName_string);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        ((MainActivity)context).getMenuFragment().setSelectionListener(new DialogEventForwarder(this));

        // 获取最新设定值
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // The theme is stored as a string preference, so it is parsed with 0 as the fallback.
        theme = AppUtils.parseIntOr(prefs.getString("dlc_theme", Integer.toString(0)),0);

        // 项目块内边距
        int pmaj = context.getResources().getDimensionPixelSize(R.dimen.pad_maj);

        // 本地化单位
        switch (context.getResources().getConfiguration().locale.getLanguage()) {
            case "th":
                kgUnit = "กก.";
                lbsUnit = "ปอนด์";
                cmUnit = "ซม.";
                feetUnit = "ฟุต";
                inchUnit = "นิ้ว";
                feetInchUnit = "ฟุต, นิ้ว";
                energyUnit = "กิโลแคลอรี";
                break;
            case "ru":
                kgUnit = "кг";
                lbsUnit = "фунтов";
                cmUnit = "см";
                feetUnit = "футов";
                inchUnit = "дюймов";
                feetInchUnit = "футов";
                energyUnit = "ккал";
                break;
            case "hi":
                kgUnit = "किलो";
                lbsUnit = "पौंड";
                cmUnit = "सेमी";
                feetUnit = "फुट";
                inchUnit = "इंच";
                feetInchUnit = "फुट, in";
                energyUnit = "किलो कैलोरी";
                break;
            case "fr":
                kgUnit = "kg";
                lbsUnit = "lbs";
                cmUnit = "cm";
                feetUnit = "pi";
                inchUnit = "po";
                feetInchUnit = "pi, po";
                energyUnit = "kcal";
                break;
            case "in":
                kgUnit = "kg";
                lbsUnit = "lbs";
                cmUnit = "cm";
                feetUnit = "ft";
                inchUnit = "in";
                feetInchUnit = "ft, in";
                energyUnit = "kkal";
                break;
            default:
                kgUnit = "kg";
                lbsUnit = "lbs";
                cmUnit = "cm";
                feetUnit = "ft";
                inchUnit = "in";
                feetInchUnit = "ft, in";
                energyUnit = "kcal";
        }

        // 主版面
        overallLayout = ((MainActivity) context).findViewById(R.id.overall_health);
        overallLayout.setBackgroundColor(ThemeColors.getCardColor(theme));

        // 项目块
        heightLayout = ((MainActivity) context).findViewById(R.id.lay_health_height);
        // Each row shares the same click listener, which decides from the clicked view what to
        // open.
        heightLayout.setOnClickListener(this.clickListener);
        ThemeColors.applyLayeredBackground(context, heightLayout, theme,
                pmaj, 0, pmaj, 0);

        weightLayout = ((MainActivity) context).findViewById(R.id.lay_health_weight);
        weightLayout.setOnClickListener(this.clickListener);
        ThemeColors.applyLayeredBackground(context, weightLayout, theme,
                pmaj, 0, pmaj, 0);

        ageLayout = ((MainActivity) context).findViewById(R.id.lay_health_age);
        ageLayout.setOnClickListener(this.clickListener);
        ThemeColors.applyLayeredBackground(context, ageLayout, theme,
                pmaj, 0, pmaj, 0);

        genderLayout = ((MainActivity) context).findViewById(R.id.lay_health_gender);
        genderLayout.setOnClickListener(this.clickListener);
        ThemeColors.applyLayeredBackground(context, genderLayout, theme,
                pmaj, 0, pmaj, 0);

        bmiLayout = ((MainActivity) context).findViewById(R.id.lay_health_bmi);
        bmiLayout.setOnClickListener(this.clickListener);
        ThemeColors.applyLayeredBackground(context, bmiLayout, theme,
                pmaj, 0, pmaj, 0);

        bmrLayout = ((MainActivity)context).findViewById(R.id.lay_health_bmr);
        bmrLayout.setOnClickListener(this.clickListener);
        ThemeColors.applyLayeredBackground(context, bmrLayout, theme,
                pmaj, 0, pmaj, 0);

        // 项目标题
        heightTitle = ((MainActivity) context).findViewById(R.id.lay_health_height_title);
        heightTitle.setTextColor(ThemeColors.getTextColor(theme,true));

        weightTitle = ((MainActivity) context).findViewById(R.id.lay_health_weight_title);
        weightTitle.setTextColor(ThemeColors.getTextColor(theme,true));

        ageTitle = ((MainActivity) context).findViewById(R.id.lay_health_age_title);
        ageTitle.setTextColor(ThemeColors.getTextColor(theme,true));

        genderTitle = ((MainActivity) context).findViewById(R.id.lay_health_gender_title);
        genderTitle.setTextColor(ThemeColors.getTextColor(theme,true));

        bmiTitle = ((MainActivity) context).findViewById(R.id.lay_health_bmi_title);
        bmiTitle.setTextColor(ThemeColors.getTextColor(theme,true));

        bmrTitle = ((MainActivity) context).findViewById(R.id.lay_health_bmr_title);
        bmrTitle.setTextColor(ThemeColors.getTextColor(theme,true));

        // 提要标题
        heightSummary = ((MainActivity) context).findViewById(R.id.lay_health_height_summary);
        heightSummary.setTextColor(ThemeColors.getTextColor(theme,false));

        weightSummary = ((MainActivity) context).findViewById(R.id.lay_health_weight_summary);
        weightSummary.setTextColor(ThemeColors.getTextColor(theme,false));

        ageSummary = ((MainActivity) context).findViewById(R.id.lay_health_age_summary);
        ageSummary.setTextColor(ThemeColors.getTextColor(theme,false));

        genderSummary = ((MainActivity) context).findViewById(R.id.lay_health_gender_summary);
        genderSummary.setTextColor(ThemeColors.getTextColor(theme,false));

        bmiSummary = ((MainActivity) context).findViewById(R.id.lay_health_bmi_summary);
        bmiSummary.setTextColor(ThemeColors.getTextColor(theme,false));

        bmrSummary = ((MainActivity) context).findViewById(R.id.lay_health_bmr_summary);
        bmrSummary.setTextColor(ThemeColors.getTextColor(theme,false));

        // 显示当前设定值
        refreshValues();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}

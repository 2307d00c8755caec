/*
 * Tracks one fill-up to compute distance per unit of fuel from four values: odometer before, fuel
 * level percentage, fuel amount and odometer after. Each value is stored as a string under a
 * Mileage_* key in the default SharedPreferences, and 0.0 or an unparseable entry means not
 * entered. Each value is edited in a themed single-input dialog whose confirm and dismiss
 * listeners are separate classes handed this fragment and the input. updateSummaries rereads every
 * key and redraws the rows, showing (after - before) / amount once all four are nonzero. onAttach
 * must supply context first, and onActivityCreated must finish before any dialog or refresh, since
 * it sets prefs, units and views.
 */
package com.evdavik.live.calculator;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.Locale;

/**
 * The package-level static helpers below take the fragment as a parameter, which lets other
 * classes in the package reach the private applyField and the dialog methods.
 */
public final class MileageFragment extends Fragment{
  /**
   * Assigned only in onActivityCreated, so any summary refresh or value dialog opened before then
   * would dereference null.
   */
  SharedPreferences prefs;

  /**
   * Null until the first onPrepareOptionsMenu; updateMenu checks for that and does nothing while
   * it is unset.
   */
  private Menu menu;

  private ScrollView scrollView;
  private LinearLayout beforeLayout;
  private LinearLayout levelLayout;
  private LinearLayout amountLayout;
  private LinearLayout afterLayout;
  private LinearLayout resultLayout;
  private TextView beforeTitle;
  private TextView levelTitle;
  private TextView amountTitle;
  private TextView afterTitle;
  private TextView resultTitle;
  private CSV_TextView_AutoFit beforeSummary;
  private CSV_TextView_AutoFit levelSummary;
  private CSV_TextView_AutoFit amountSummary;
  private TextView afterSummary;
  private CSV_TextView_AutoFit resultSummary;

  /**
   * Theme index read from the "dlc_theme" preference (default 0) and passed to every ThemeColors
   * and DialogFactory call.
   */
  int theme;
  private String currencySymbol;
  /**
   * 0 selects the km and volume labels; any other value selects mi and gal. It is reread from
   * "Mileage_Dist_Unit" with defaultUnit as the fallback before each use.
   */
  int distUnit;
  private String kmUnit;
  private String miUnit;
  private String volumeUnit;
  private String gallonUnit;
  /**
   * Set in onActivityCreated to 1 when the network country is us, gb or ca, otherwise 0; used only
   * when no unit is stored.
   */
  private int defaultUnit;

  /**
   * Cached copies of the stored values, where 0.0 stands for "not entered" in every check in this
   * class.
   */
  double before;
  double level;
  double amount;
  double after;

  /**
   * Parent passed to onCreateView, reused only as the layout-params parent when dialog content is
   * inflated with attachToRoot false.
   */
  ViewGroup container;
  /**
   * One listener instance, created with this fragment, is shared by all five row layouts.
   */
  private View.OnClickListener clickListener = new MileageItemClickListener(this);

  /**
   * Set in onAttach and cast to MainActivity throughout, so the hosting activity must be a
   * MainActivity.
   */
  Context context;

  /**
   * Sets the unit label and hint to km or mi from distUnit and prefills the field from before,
   * e.g. 12345.67 becomes "12345.7"; when before is 0.0 the field stays empty so the hint shows.
   * The cursor is then moved to the end of the text.
   */
  private void applyField(EditText et, TextView tv) {
    // US symbols keep the decimal separator a dot whatever the device locale is.
    DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));

    tv.setText((distUnit == 0)? kmUnit : miUnit);
    et.setHint((distUnit == 0)? kmUnit : miUnit);
    if (before != 0.0) {
      et.setText(df.format(before));
      et.setSelection(et.length());
    }
  }

  /**
   * Gives other classes access to the private applyField for a given fragment's field and label.
   */
  static void applyUnitField(MileageFragment fragment, EditText et, TextView tv) {
    fragment.applyField(et, tv);
  }

  /**
   * Shows the preset percentages in a grid dialog; the choice is handled by
   * PresetValueSelectListener, which gets the target field, the label array and the dialog so it
   * can close it.
   */
  static void showLevelChooser(MileageFragment fragment, EditText level_input) {
    // These labels are passed unchanged, including the "%" sign, both to the list and to
    // PresetValueSelectListener.
    String[] levels = {"5.0%", "8.3%", "10.0%", "12.5%", "25.0%", "37.5%", "50.0%", "62.5%", "75.0%", "87.5%"};
    CvaDialog choose_dialog = DialogFactory.createGridBuilder(fragment.context, fragment.theme);
    choose_dialog.setTitle(R.string.fem_lvl).setItems(levels, new PresetValueSelectListener(fragment, level_input, levels, choose_dialog), null)
    .show(((MainActivity)fragment.context).getFragmentManager(), "MLevelChooseDialog");
  }

  /**
   * Builds a second dialog with two numeric fields; the confirm listener receives both of them
   * plus amount_input from the calling amount dialog, and the dismiss listener receives both new
   * fields.
   */
  static void showCalculateDialog(MileageFragment fragment, EditText amount_input) {
    LinearLayout scrgv = (LinearLayout)((LayoutInflater)fragment.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_mileage_calculate, fragment.container, false);
    // The same major padding is applied on the left and right of both stroked fields; top and
    // bottom stay 0.
    int layout_padding = fragment.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
    EditText total_input = (EditText)scrgv.findViewById(R.id.mileage_calculate_total);
    total_input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    ThemeColors.applyStrokedBackground(fragment.context, total_input, fragment.theme, layout_padding, 0, layout_padding, 0, false);
    total_input.setHintTextColor(ThemeColors.getTextColor(fragment.theme, false));
    total_input.setTextColor(ThemeColors.getTextColor(fragment.theme, true));
    // Each field accepts at most 8 characters, e.g. "12345.67".
    total_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
    total_input.setHint(R.string.fem_mca);
    EditText unitp_input = (EditText)scrgv.findViewById(R.id.mileage_calculate_unitp);
    unitp_input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    ThemeColors.applyStrokedBackground(fragment.context, unitp_input, fragment.theme, layout_padding, 0, layout_padding, 0, false);
    unitp_input.setHintTextColor(ThemeColors.getTextColor(fragment.theme, false));
    unitp_input.setTextColor(ThemeColors.getTextColor(fragment.theme, true));
    unitp_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
    unitp_input.setHint(R.string.fem_mcb);

    CvaDialog calc_dialog = DialogFactory.createListBuilder(fragment.context, fragment.theme);
    calc_dialog.setTitle(R.string.fem_amt).setContentView(scrgv)
    .setPositiveButton(new DivideResultListener(fragment, total_input, unitp_input, amount_input, calc_dialog))
    .setNegativeButton(new DualInputDismissListener(fragment, total_input, unitp_input, calc_dialog))
    .show(((MainActivity)fragment.context).getFragmentManager(), "MCalculDialog");
  }

  /**
   * Opens the after dialog only when before, level and amount are all nonzero; after itself may
   * already be set, in which case its stored text is prefilled.
   */
  static void showAfterDialogIfReady(MileageFragment fragment) {
    if (fragment.before != 0.0 && fragment.level != 0.0 && fragment.amount != 0.0)
      fragment.showAfterDialog();
  }

  // Opens the dialog for the first value that is still missing
  static void showNextDialog(MileageFragment fragment) {
    // When all four values are nonzero no branch matches and no dialog opens; the order before,
    // level, amount, after is the entry sequence.
    if (fragment.before == 0.0)
      fragment.showBeforeDialog();
    else if (fragment.level == 0.0)
      fragment.showLevelDialog();
    else if (fragment.amount == 0.0)
      fragment.showAmountDialog();
    else if (fragment.after == 0.0)
      fragment.showAfterDialog();
  }

  /**
   * Shows one pair of items and hides the other depending on whether the menu fragment is open:
   * share and the icon setting when open, clear and the text setting when closed. Items missing
   * from the inflated menu are skipped.
   */
  final void updateMenu() {
    if (menu != null) {
      boolean aboutFrag = ((MainActivity)context).getMenuFragment().isMenuOpen();

      MenuItem item = menu.findItem(R.id.menu_c_mileage_share);
      if (item != null)
        item.setVisible(aboutFrag);
      item = menu.findItem(R.id.menu_c_mileage_clear);
      if (item != null)
        item.setVisible(!aboutFrag);
      item = menu.findItem(R.id.menu_c_mileage_setting_text);
      if (item != null)
        item.setVisible(!aboutFrag);
      item = menu.findItem(R.id.menu_c_mileage_setting_icon);
      if (item != null)
        item.setVisible(aboutFrag);
    }
  }

  /**
   * Reloads all five stored values (empty or unparseable strings give 0.0, or defaultUnit for the
   * unit) and redraws every summary row from them, so it must run after any stored value changes.
   */
  final void updateSummaries() {
    before = AppUtils.parseDoubleOr(prefs.getString("Mileage_Before", ""), 0.0);
    distUnit = AppUtils.parseIntOr(prefs.getString("Mileage_Dist_Unit", ""), defaultUnit);
    level = AppUtils.parseDoubleOr(prefs.getString("Mileage_Level", ""), 0.0);
    amount = AppUtils.parseDoubleOr(prefs.getString("Mileage_Amount", ""), 0.0);
    after = AppUtils.parseDoubleOr(prefs.getString("Mileage_After", ""), 0.0);

    // "#.#" prints at most one decimal and drops a trailing zero: 12.0 gives "12" and 12.34 gives
    // "12.3".
    DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
    // Unset values show a placeholder string; set ones are formatted, passed through
    // DialogFactory.formatNumber with an empty second argument, and put into the template with
    // String.replace rather than String.format.
    if (before == 0.0)
      beforeSummary.setText(R.string.bab_pip);
    else
      beforeSummary.setText("%d %s".replace("%d", DialogFactory.formatNumber(df.format(before), "")).replace("%s", (distUnit == 0)? kmUnit : miUnit));
    // The template keeps a literal percent sign after the number, so a level of 12.5 shows "12.5
    // %".
    if (level == 0.0)
      levelSummary.setText(R.string.bab_pip);
    else
      levelSummary.setText("%d %".replace("%d", DialogFactory.formatNumber(df.format(level), "")));
    // Amounts get up to three decimals, e.g. 30.1234 shows "30.123".
    df.applyPattern("#.###");
    if (amount == 0.0)
      amountSummary.setText(R.string.bab_pip);
    else
      amountSummary.setText("%d %s".replace("%d", DialogFactory.formatNumber(df.format(amount), "")).replace("%s", (distUnit == 0)? volumeUnit : gallonUnit));

    // The after row stays on a placeholder until the first three values exist; after that, until
    // after is entered, it shows the fem_hnt text with "[per]" replaced by the formatted level.
    if (before == 0.0 || level == 0.0 || amount == 0.0)
      afterSummary.setText(R.string.bab_pid);
    else {
      // Needed because the pattern was switched to three decimals above; without this reset the
      // after reading would show up to three decimals.
      df.applyPattern("#.#");
      if (after == 0.0)
        afterSummary.setText(context.getString(R.string.fem_hnt).replace("[per]", DialogFactory.formatNumber(df.format(level), "")));
      else
        afterSummary.setText("%d %s".replace("%d", DialogFactory.formatNumber(df.format(after), "")).replace("%s", (distUnit == 0)? kmUnit : miUnit));
    }
    // The result appears only when all four values are nonzero; its color switches between the
    // theme's secondary text color and its link color to mark the two states.
    if (before == 0.0 || level == 0.0 || amount == 0.0 || after == 0.0) {
      resultSummary.setText(R.string.bab_pid);
      resultSummary.setTextColor(ThemeColors.getTextColor(theme, false));
    } else {
      // These locals shadow the fields inside this block and reread the same stored strings.
      double before = AppUtils.parseDoubleOr(prefs.getString("Mileage_Before", ""), 0.0);
      double after = AppUtils.parseDoubleOr(prefs.getString("Mileage_After", ""), 0.0);
      double amount = AppUtils.parseDoubleOr(prefs.getString("Mileage_Amount", ""), 1.0);
      // Example: before 10000, after 10450, amount 30 gives 450 / 30 = 15.0, shown as "15.00"; an
      // after below before gives a negative result.
      double result = (after - before) / amount;
      // "0.00" always prints two decimals and uses the default locale's symbols, unlike the
      // US-symbol formats above; the unit part reads distance unit "/" volume unit.
      resultSummary.setText(DialogFactory.boldHtml("%d %s".replace("%d", new DecimalFormat("0.00").format(result))
        .replace("%s", ((distUnit == 0)? kmUnit : miUnit) + "/" + ((distUnit == 0)? volumeUnit : gallonUnit))));
      resultSummary.setTextColor(ThemeColors.getLinkColor(theme));
    }
  }

  /**
   * Uses the shared input layout with only the single field visible. The unit label is stroked and
   * clickable, handing the field and label to ToggleUnitClickListener, and the dismiss listener
   * receives all three fields, including the two hidden ones.
   */
  final void showBeforeDialog() {
    LinearLayout scrgv = (LinearLayout)((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_getvalue, container, false);
    EditText bef_input = (EditText)scrgv.findViewById(R.id.getvalue_single);
    bef_input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    ThemeColors.applyStrokedBackground(context, bef_input, theme, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, false);
    bef_input.setHintTextColor(ThemeColors.getTextColor(theme, false));
    bef_input.setTextColor(ThemeColors.getTextColor(theme, true));
    EditText af_input = (EditText)scrgv.findViewById(R.id.getvalue_multia);
    af_input.setVisibility(View.GONE);
    EditText du_input = (EditText)scrgv.findViewById(R.id.getvalue_multib);
    du_input.setVisibility(View.GONE);
    final TextView bef_ulabel = (TextView)scrgv.findViewById(R.id.getvalue_unit);
    ThemeColors.applyStrokedBackground(context, bef_ulabel, theme, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, true);
    bef_ulabel.setTextColor(ThemeColors.getTextColor(theme, true));
    bef_ulabel.setOnClickListener(new ToggleUnitClickListener(this, bef_input, bef_ulabel));
    bef_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

    // Refreshes the cached after value and the unit from storage; the unit must be current before
    // applyField below, because that call picks the km or mi label from it.
    after = AppUtils.parseDoubleOr(prefs.getString("Mileage_After", ""), 0.0);
    distUnit = AppUtils.parseIntOr(prefs.getString("Mileage_Dist_Unit", ""), defaultUnit);

    CvaDialog before_dialog = DialogFactory.createListBuilder(context, theme);
    applyField(bef_input, bef_ulabel);
    // Copies the unit as it stands when the dialog opens, so the confirm listener gets that value
    // regardless of later writes to the distUnit field.
    final int dst_unit = distUnit;
    before_dialog.setTitle(R.string.fem_bef).setContentView(scrgv)
    .setPositiveButton(new MileageBeforeConfirmListener(this, bef_input, before_dialog, dst_unit))
    .setNegativeButton(new TripleInputDismissListener(this, bef_input, af_input, du_input, before_dialog))
    .show(((MainActivity)context).getFragmentManager(), "MBeforeInputDialog");
  }

  /**
   * Same layout as the before dialog, with a fixed "%" label whose tap hands the level field to
   * MileageBeforeClickListener.
   */
  final void showLevelDialog() {
    LinearLayout scrgv = (LinearLayout)((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_getvalue, container, false);
    EditText level_input = (EditText)scrgv.findViewById(R.id.getvalue_single);
    level_input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    ThemeColors.applyStrokedBackground(context, level_input, theme, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, false);
    level_input.setHintTextColor(ThemeColors.getTextColor(theme, false));
    level_input.setTextColor(ThemeColors.getTextColor(theme, true));
    ((EditText)scrgv.findViewById(R.id.getvalue_multia)).setVisibility(View.GONE);
    ((EditText)scrgv.findViewById(R.id.getvalue_multib)).setVisibility(View.GONE);
    TextView levelUnit_label = (TextView)scrgv.findViewById(R.id.getvalue_unit);
    ThemeColors.applyStrokedBackground(context, levelUnit_label, theme, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, true);
    levelUnit_label.setTextColor(ThemeColors.getTextColor(theme, true));
    levelUnit_label.setText("%");
    levelUnit_label.setOnClickListener(new MileageBeforeClickListener(this, level_input));
    // At most five characters, e.g. "87.50" or "100.0".
    level_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});

    // Prefills the raw stored string rather than a formatted number; an empty string leaves the
    // "%" hint visible, and the cursor is put at the end.
    level_input.setText(prefs.getString("Mileage_Level", ""));
    level_input.setHint("%");
    level_input.setSelection(level_input.length());

    CvaDialog level_dialog = DialogFactory.createListBuilder(context, theme);
    level_dialog.setTitle(R.string.fem_lvl).setContentView(scrgv).setPositiveButton(new MileageLevelConfirmListener(this, level_input, level_dialog))
    .setNegativeButton(new SingleInputDismissListener2(this, level_input, level_dialog))
    .show(((MainActivity)context).getFragmentManager(), "MLevelInputDialog");
  }

  /**
   * Same layout again; the label shows the volume or gallon unit, and tapping it passes the amount
   * field to EditTextClickListener.
   */
  final void showAmountDialog() {
    LinearLayout scrgv = (LinearLayout)((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_getvalue, container, false);
    EditText amount_input = (EditText)scrgv.findViewById(R.id.getvalue_single);
    amount_input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    ThemeColors.applyStrokedBackground(context, amount_input, theme, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, false);
    amount_input.setHintTextColor(ThemeColors.getTextColor(theme, false));
    amount_input.setTextColor(ThemeColors.getTextColor(theme, true));
    ((EditText)scrgv.findViewById(R.id.getvalue_multia)).setVisibility(View.GONE);
    ((EditText)scrgv.findViewById(R.id.getvalue_multib)).setVisibility(View.GONE);
    TextView amountUnit_label = (TextView)scrgv.findViewById(R.id.getvalue_unit);
    ThemeColors.applyStrokedBackground(context, amountUnit_label, theme, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, true);
    amountUnit_label.setTextColor(ThemeColors.getTextColor(theme, true));
    // distUnit is reread, as in the before dialog, so a unit toggled in a cancelled before dialog
    // does not carry over.
    distUnit = AppUtils.parseIntOr(prefs.getString("Mileage_Dist_Unit", ""), defaultUnit);
    amountUnit_label.setText((distUnit == 0)? volumeUnit : gallonUnit);
    amountUnit_label.setOnClickListener(new EditTextClickListener(this, amount_input));
    // At most six characters, e.g. "123.45".
    amount_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

    // Prefills the raw stored amount string, so the field shows exactly what was saved rather than
    // the rounded summary text.
    amount_input.setText(prefs.getString("Mileage_Amount", ""));
    amount_input.setHint((distUnit == 0)? volumeUnit : gallonUnit);
    amount_input.setSelection(amount_input.length());

    CvaDialog amount_dialog = DialogFactory.createListBuilder(context, theme);
    amount_dialog.setTitle(R.string.fem_amt).setContentView(scrgv)
    .setPositiveButton(new AmountConfirmListener(this, amount_input, amount_dialog))
    .setNegativeButton(new HideInputDismissListener(this, amount_input, amount_dialog))
    .show(((MainActivity)context).getFragmentManager(), "MAmountInputDialog");
  }

  /**
   * Unlike the before dialog, the label here only displays km or mi and cannot be tapped.
   */
  final void showAfterDialog() {
    LinearLayout scrgv = (LinearLayout)((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_getvalue, container, false);
    EditText af_input = (EditText)scrgv.findViewById(R.id.getvalue_single);
    af_input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    ThemeColors.applyStrokedBackground(context, af_input, theme, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, false);
    af_input.setHintTextColor(ThemeColors.getTextColor(theme, false));
    af_input.setTextColor(ThemeColors.getTextColor(theme, true));
    ((EditText)scrgv.findViewById(R.id.getvalue_multia)).setVisibility(View.GONE);
    ((EditText)scrgv.findViewById(R.id.getvalue_multib)).setVisibility(View.GONE);
    TextView afUnit_label = (TextView)scrgv.findViewById(R.id.getvalue_unit);
    ThemeColors.applyStrokedBackground(context, afUnit_label, theme, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, true);
    afUnit_label.setTextColor(ThemeColors.getTextColor(theme, true));
    distUnit = AppUtils.parseIntOr(prefs.getString("Mileage_Dist_Unit", ""), defaultUnit);
    afUnit_label.setText((distUnit == 0)? kmUnit : miUnit);
    // The listener is set to null explicitly, so this label has no tap action.
    afUnit_label.setOnClickListener(null);
    // Eight characters, matching the before field, e.g. "12345.67".
    af_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

    af_input.setText(prefs.getString("Mileage_After", ""));
    af_input.setHint((distUnit == 0)? kmUnit : miUnit);
    af_input.setSelection(af_input.length());

    CvaDialog after_dialog = DialogFactory.createListBuilder(context, theme);
    after_dialog.setTitle(R.string.fem_aft).setContentView(scrgv)
    .setPositiveButton(new MileageAfterConfirmListener(this, af_input, after_dialog))
    .setNegativeButton(new SingleInputDismissListener(this, af_input, after_dialog))
    .show(((MainActivity)context).getFragmentManager(), "MAfterInputDialog");
  }

  /**
   * Only keeps the container for later dialog inflation; the row views are looked up in
   * onActivityCreated, not here.
   */
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment

    this.container = container;

    return inflater.inflate(R.layout.fragment_mileage, container, false);
  }

  /**
   * Every other method reads context, and this runs before onCreate and onCreateView.
   */
  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  /**
   * Registers for the options menu so onPrepareOptionsMenu is called for this fragment.
   */
  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);

    MainActivity mainActivity = (MainActivity)context;
  }

  /**
   * Clearing first means each preparation rebuilds the menu from menu_c_mileage instead of adding
   * duplicate items; the menu is kept so updateMenu can change item visibility later.
   */
  @Override
  public final void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    menu.clear();

    MainActivity mainActivity = (MainActivity)context;
    MenuInflater inflater = mainActivity.getMenuInflater();
    inflater.inflate(R.menu.menu_c_mileage, menu);
    this.menu = menu;
    updateMenu();
  }

  /**
   * Clear asks for confirmation before ClearMileageListener runs; both setting items open fragment
   * 100, and the share entries hand off to AppUtils.
   */
  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_c_mileage_clear: {
        // The switch-style dialog gets the reset message and a null negative callback.
        CvaDialog clear_dialog = DialogFactory.createSwitchBuilder(context, theme);
        clear_dialog.setTitle(R.string.bas_clear).setMessage(R.string.lan_redelall)
        .setPositiveButton(new ClearMileageListener(this, clear_dialog))
        .setNegativeButton((IndexCallback) null)
        .show(((MainActivity)context).getFragmentManager(), "MGDataResetDialog");
        break;
      }
      case R.id.menu_c_mileage_setting_icon:
      case R.id.menu_c_mileage_setting_text:
        ((MainActivity)context).openFragmentById(100);
        break;
      case R.id.menu_c_mileage_share_recommend:
        AppUtils.shareText(context, context.getString(R.string.app_prmsg), context.getString(R.string.APKTOOL_DUMMY_4a), "http://share.example/app");
        break;
      case R.id.menu_c_mileage_share_otherapp:
        AppUtils.openDeveloperPage(context);
        break;
      case R.id.menu_c_mileage_share_update:
        AppUtils.openMarketApp(context, context.getPackageName());
        break;
      default:
        break;
    }
    // The superclass result is returned for every item, including the ones handled above.
    return super.onOptionsItemSelected(item);
  }

  /**
   * Runs setup in order: action bar, menu selection listener, preferences and theme, unit and
   * currency labels, row views and colors, and finally updateSummaries, which needs all of them.
   */
  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    String title = DialogFactory.lookupCalcString(context, "FFC");
    ActionBar ab = ((MainActivity)context).getActionBar();
    if (ab != null) {
      // The title is only replaced when the lookup returns something non-blank; otherwise the
      // current title stays.
      if (!AppUtils.isBlank(title))
        ab.setTitle(title);
      ab.setHomeButtonEnabled(false);
      ab.setDisplayHomeAsUpEnabled(false);
    }
    ((MainActivity)context).getMenuFragment().setSelectionListener(new RefreshCallbackImpl(this));

    // Application-context default preferences; every Mileage_* read and the theme read go to this
    // same store.
    prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    // The theme is stored as a string; a missing key yields "0", and an unparseable value also
    // falls back to 0.
    theme = AppUtils.parseIntOr(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("dlc_theme", Integer.toString(0)), 0);
    int layout_padding = context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
    defaultUnit = 0;
    // Currency.getInstance throws for locales whose country has no ISO currency, such as a
    // language-only locale, so the symbol falls back to "$".
    try {
      Currency cur = Currency.getInstance(Locale.getDefault());
      currencySymbol = cur.getSymbol();
    } catch (Exception e) {
      currencySymbol = "$";
    }
    kmUnit = "km";
    miUnit = "mi";
    volumeUnit = "\u2113";
    gallonUnit = "gal";
    // The device language overrides unit labels: hi and ru replace only the km label, th replaces
    // all four, and every other language keeps the defaults above.
    switch (context.getResources().getConfiguration().locale.getLanguage()) {
      case "hi":
        kmUnit = "\u0915\u093f\u092e\u0940";
        break;
      case "ru":
        kmUnit = "\u043a\u043c";
        break;
      case "th":
        kmUnit = "\u0e01\u0e21.";
        miUnit = "\u0e44\u0e21\u0e25\u0e4c";
        volumeUnit = "\u0e25\u0e34\u0e15\u0e23";
        gallonUnit = "\u0e41\u0e01\u0e25\u0e25\u0e2d\u0e19";
        break;
      default:
        break;
    }
    // The network country sets the default unit for us, gb and ca (1, so mi and gal) and overrides
    // the currency symbol for the listed countries; any other code, including an empty one, keeps
    // the earlier values.
    switch (((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso()) {
      case "us":
      case "gb":
      case "ca":
        defaultUnit = 1;
        currencySymbol = "$";
        break;
      case "de":
      case "fr":
        currencySymbol = "\u20ac";
        break;
      case "jp":
        currencySymbol = "\u00a5";
        break;
      case "kr":
        currencySymbol = "\u20a9";
        break;
      case "cn":
        currencySymbol = "\u00a5";
        break;
      case "tw":
        currencySymbol = "NT$";
        break;
      default:
        break;
    }

    // The views are found through the activity, and the casts assume those ids have these types; a
    // missing id would make the following calls throw.
    scrollView = (ScrollView) ((MainActivity)context).findViewById(R.id.overall_mileage);
    scrollView.setBackgroundColor(ThemeColors.getBackgroundColor(theme));

    beforeLayout = (LinearLayout) ((MainActivity)context).findViewById(R.id.lay_mileage_before);
    // All five rows share the one listener instance and get the same layered background with
    // horizontal padding only.
    beforeLayout.setOnClickListener(clickListener);
    ThemeColors.applyLayeredBackground(context, beforeLayout, theme, layout_padding, 0, layout_padding, 0);
    levelLayout = (LinearLayout) ((MainActivity)context).findViewById(R.id.lay_mileage_level);
    levelLayout.setOnClickListener(clickListener);
    ThemeColors.applyLayeredBackground(context, levelLayout, theme, layout_padding, 0, layout_padding, 0);
    amountLayout = (LinearLayout) ((MainActivity)context).findViewById(R.id.lay_mileage_amount);
    amountLayout.setOnClickListener(clickListener);
    ThemeColors.applyLayeredBackground(context, amountLayout, theme, layout_padding, 0, layout_padding, 0);
    afterLayout = (LinearLayout) ((MainActivity)context).findViewById(R.id.lay_mileage_after);
    afterLayout.setOnClickListener(clickListener);
    ThemeColors.applyLayeredBackground(context, afterLayout, theme, layout_padding, 0, layout_padding, 0);
    resultLayout = (LinearLayout) ((MainActivity)context).findViewById(R.id.lay_mileage_result);
    resultLayout.setOnClickListener(clickListener);
    ThemeColors.applyLayeredBackground(context, resultLayout, theme, layout_padding, 0, layout_padding, 0);

    // Titles use the theme's primary text color and summaries its secondary one; updateSummaries
    // later recolors only the result summary.
    beforeTitle = (TextView) ((MainActivity)context).findViewById(R.id.lay_mileage_before_title);
    beforeTitle.setTextColor(ThemeColors.getTextColor(theme, true));
    levelTitle = (TextView) ((MainActivity)context).findViewById(R.id.lay_mileage_level_title);
    levelTitle.setTextColor(ThemeColors.getTextColor(theme, true));
    amountTitle = (TextView) ((MainActivity)context).findViewById(R.id.lay_mileage_amount_title);
    amountTitle.setTextColor(ThemeColors.getTextColor(theme, true));
    afterTitle = (TextView) ((MainActivity)context).findViewById(R.id.lay_mileage_after_title);
    afterTitle.setTextColor(ThemeColors.getTextColor(theme, true));
    resultTitle = (TextView) ((MainActivity)context).findViewById(R.id.lay_mileage_result_title);
    resultTitle.setTextColor(ThemeColors.getTextColor(theme, true));
    beforeSummary = (CSV_TextView_AutoFit) ((MainActivity)context).findViewById(R.id.lay_mileage_before_summary);
    beforeSummary.setTextColor(ThemeColors.getTextColor(theme, false));
    levelSummary = (CSV_TextView_AutoFit) ((MainActivity)context).findViewById(R.id.lay_mileage_level_summary);
    levelSummary.setTextColor(ThemeColors.getTextColor(theme, false));
    amountSummary = (CSV_TextView_AutoFit) ((MainActivity)context).findViewById(R.id.lay_mileage_amount_summary);
    amountSummary.setTextColor(ThemeColors.getTextColor(theme, false));
    // The after summary is looked up and cast as a plain TextView, unlike the other four
    // summaries.
    afterSummary = (TextView) ((MainActivity)context).findViewById(R.id.lay_mileage_after_summary);
    afterSummary.setTextColor(ThemeColors.getTextColor(theme, false));
    resultSummary = (CSV_TextView_AutoFit) ((MainActivity)context).findViewById(R.id.lay_mileage_result_summary);
    resultSummary.setTextColor(ThemeColors.getTextColor(theme, false));
    
    // Must stay last, since it writes into the summary views and uses the unit labels and default
    // unit set above.
    updateSummaries();
  }

  /**
   * Only delegates to the superclass; no work is tied to starting.
   */
  @Override
  public final void onStart() {
    super.onStart();
  }

  /**
   * Only delegates to the superclass; stored values are not written here.
   */
  @Override
  public final void onStop() {
    super.onStop();
  }
}

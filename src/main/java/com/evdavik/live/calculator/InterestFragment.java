/*
 * Calculates after-tax interest for either an installment savings plan (kind 0) or a lump-sum
 * deposit (kind 1), and shows the inputs and results as eight tappable rows. Every input lives in
 * the default SharedPreferences under "Interest_KR_*" keys. refreshViews reads those keys into
 * fields, runs calculateResults and rewrites every row. The dialog helpers prefill their edit
 * boxes from the same keys and hand them to listener objects. Results are worked out either
 * forward (amount to interest and maturity) or by a digit-by-digit search for the amount that
 * reaches a target.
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
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Every cast of context to MainActivity assumes the host activity is a MainActivity; any other
 * host would throw ClassCastException at the first such cast.
 */
public final class InterestFragment extends Fragment {
    private ScrollView scrollView;

    private LinearLayout layKind; private LinearLayout layHow; private LinearLayout layTax;
    private LinearLayout layPrice; private LinearLayout layRate; private LinearLayout layMonth;
    private LinearLayout layProfit; private LinearLayout layFinal;
    private TextView txtKindTitle; private TextView txtHowTitle; private TextView txtTaxTitle;
    private TextView txtPriceTitle; private TextView txtRateTitle; private TextView txtMonthTitle;
    private TextView txtProfitTitle; private TextView txtFinalTitle;
    private CSV_TextView_AutoFit txtKindSummary; private CSV_TextView_AutoFit txtHowSummary;
    private CSV_TextView_AutoFit txtTaxSummary; private CSV_TextView_AutoFit txtPriceSummary;
    private CSV_TextView_AutoFit txtRateSummary; private CSV_TextView_AutoFit txtMonthSummary;
    private CSV_TextView_AutoFit txtProfitSummary; private CSV_TextView_AutoFit txtFinalSummary;

    /**
     * One listener instance is shared by all eight row layouts registered in onActivityCreated.
     */
    private View.OnClickListener clickListener = new InterestLayoutClickListener(this);
    private Menu optionsMenu;
    /**
     * context, container, prefs and themeIndex are package-private so that the static dialog
     * helpers can reach them through their fragment argument; context is null until onAttach and
     * prefs until onActivityCreated.
     */
    Context context;
    ViewGroup container;
    SharedPreferences prefs;
    int themeIndex;

    /**
     * Indices into the option arrays below; refreshViews reduces each one modulo its array length
     * before use.
     */
    private int kindIndex;
    private int howIndex;
    private int taxIndex;
    private int targetIndex;
    /**
     * principal holds whichever amount the price row edits: the monthly installment or the deposit
     * when targetIndex is 0, and the target total when targetIndex is 1.
     */
    int depositMonths;
    double principal;
    double annualRate;
    /**
     * Outputs of calculateResults; a value of 0.0 makes refreshViews show a placeholder string
     * instead of an amount.
     */
    private double profitAmount;
    private double finalAmount;

    /**
     * After-tax multipliers indexed by taxIndex, each equal to one minus the percentage in the
     * matching taxOptions label, e.g. index 0 gives 1 - 0.154 = 0.846.
     */
    private static double[] rateFactors = {0.846, 0.905, 0.986, 1.0};
    private static String currencySymbol = "￦";
    private static String monthUnit = "개월";
    /**
     * kindTitles supplies the titles of the first three rows and of their selection dialogs, in
     * that order.
     */
    static String[] kindTitles = {"종류", "이자", "세금"};
    static String[] savingsTypes = {"적금", "예금"};
    static String[] howOptions = {"단리", "월복리", "3개월 복리", "6개월 복리", "연복리"};
    static String[] taxOptions = {"일반과세 (15.4%)", "세금우대 (9.5%)", "저율과세 (1.4%)", "비과세 (0.0%)"};
    private static String[] taxNames = {"일반과세", "세금우대", "저율과세", "비과세"};
    static String[] targetOptions = {"매월 적금액", "목표 금액"};
    static String[] principalTargetOptions = {"예치 금액", "목표 금액"};
    private static String[] rateLabels = {"연 이율", "개월 수"};
    /**
     * refreshViews always titles the profit row with entry 0 and picks entry 1, 2 or 3 for the
     * final row from targetIndex and kindIndex.
     */
    private static String[] profitLabels = {"세 후 이자", "만기 지급액", "매월 적금액", "예치 금액"};

    /**
     * Total after-tax interest on an installment plan where the same amount is paid in at the
     * start of each of the given months, so the first payment earns for all months and the last
     * for one.
     */
    private double calcTotalInterest(double principal, double annualRate, int months) {
        double total = 0.0;
        if (howIndex == 0) {
            // Simple interest needs no loop: payment k earns k months, and the months sum to
            // months(months+1)/2; for 100,000 at 12% over 12 months this is 78 * 0.01 * 100,000 =
            // 78,000, times 0.846 = 65,988.
            total = Math.round((months + 1) * months / 2.0 * annualRate / 1200.0 * principal * rateFactors[taxIndex]);
        } else {
            // howIndex 1 to 4 maps to compounding every 1, 3, 6 or 12 months.
            int period = 1;
            if (howIndex == 1) {
                period = 1;
            } else if (howIndex == 2) {
                period = 3;
            } else if (howIndex == 3) {
                period = 6;
            } else if (howIndex == 4) {
                period = 12;
            }
            // Each payment is compounded separately for its remaining months; the nonzero period
            // makes calcPeriodInterest return the untaxed gross, so tax is applied once to the sum
            // below instead of to every payment.
            for (int i = 0; i < months; i++) {
                total += calcPeriodInterest(principal, annualRate, months - i, period);
            }
            total = Math.round(rateFactors[taxIndex] * total);
        }
        return total;
    }

    /**
     * Interest on a single amount held for the given months. A period of 0 takes the compounding
     * interval from howIndex and returns the after-tax figure; any other period is used as the
     * interval and the gross figure is returned for the caller to tax. In simple mode period is
     * ignored and tax is always applied.
     */
    private double calcPeriodInterest(double principal, double annualRate, int months, int period) {
        double result = 0.0;
        if (howIndex == 0) {
            double monthlyRate = annualRate / 12.0;
            // Simple interest, e.g. 1,000,000 at 12% for 3 months gives 1,000,000 * (1 * 3 / 100)
            // = 30,000 before tax.
            double interest = principal * (monthlyRate * months / 100.0);
            double factor = rateFactors[taxIndex];
            result = Math.round(factor * interest);
        } else {
            double balance = principal;
            double interest = 0.0;
            int periodMonths = 1;
            // Only calls from calculateResults pass 0; calcTotalInterest always passes the
            // interval it derived itself.
            if (period == 0) {
                if (howIndex == 1) {
                    periodMonths = 1;
                } else if (howIndex == 2) {
                    periodMonths = 3;
                } else if (howIndex == 3) {
                    periodMonths = 6;
                } else if (howIndex == 4) {
                    periodMonths = 12;
                }
            } else {
                periodMonths = period;
            }
            int cycle = 0;
            // Interest accrues monthly on the current balance and is added to the balance only
            // when a full interval completes; with monthly compounding, 1,000,000 at 12% grows to
            // 1,010,000, 1,020,100 and 1,030,301 over 3 months, while with a 3-month interval it
            // stays at 1,000,000 and accrues 30,000.
            for (int m = 0; m < months; m++) {
                double monthlyRate = annualRate / 12.0;
                double monthInterest = monthlyRate / 100.0;
                interest += monthInterest * balance;
                cycle++;
                if (cycle == periodMonths) {
                    balance += interest;
                    interest = 0.0;
                    cycle = 0;
                }
            }
            // Interest from an unfinished last interval is still paid out, so a term shorter than
            // the interval earns the same as simple interest.
            if (interest != 0.0) {
                balance += interest;
            }
            interest = balance - principal;
            // Continuing the monthly example, 30,301 of gross interest becomes round(0.846 *
            // 30,301) = 25,635 under tax index 0.
            if (period == 0) {
                result = Math.round(rateFactors[taxIndex] * interest);
            } else {
                result = Math.round(interest);
            }
        }
        return result;
    }

    /**
     * Swaps menu entries by unlock state. Share and the icon settings entry are shown when
     * getMenuFragment().isMenuOpen() is true, clear and the text settings entry otherwise. This
     * does nothing until the options menu has been created.
     */
    final void updateMenuItems() {
        if (optionsMenu != null) {
            boolean premium = ((MainActivity) context).getMenuFragment().isMenuOpen();
            MenuItem shareItem = optionsMenu.findItem(R.id.menu_c_interest_share);
            if (shareItem != null) {
                shareItem.setVisible(premium);
            }
            MenuItem clearItem = optionsMenu.findItem(R.id.menu_c_interest_clear);
            if (clearItem != null) {
                clearItem.setVisible(!premium);
            }
            MenuItem textItem = optionsMenu.findItem(R.id.menu_c_interest_setting_text);
            if (textItem != null) {
                textItem.setVisible(!premium);
            }
            MenuItem iconItem = optionsMenu.findItem(R.id.menu_c_interest_setting_icon);
            if (iconItem != null) {
                iconItem.setVisible(premium);
            }
        }
    }

    /**
     * Builds the amount entry dialog. kind and target choose the title from the same arrays that
     * refreshViews uses for the price row, so the dialog and the row carry the same label.
     */
    static void showPriceDialog(InterestFragment fragment, int kind, int target) {
        LayoutInflater inflater = (LayoutInflater) fragment.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout inputLayout = (LinearLayout) inflater.inflate(R.layout.dialog_gettext, fragment.container, false);
        // US symbols keep the decimal separator a dot in every locale, and "#.###" prints whole
        // amounts with no fraction digits.
        DecimalFormat df = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));

        EditText editText = (EditText) inputLayout.findViewById(R.id.gettext_edit);
        // Whole numbers only here, unlike the rate dialog, which also allows a decimal point.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        ThemeColors.applyStrokedBackground(fragment.context, editText, fragment.themeIndex, fragment.context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, fragment.context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, true);
        editText.setHintTextColor(ThemeColors.getTextColor(fragment.themeIndex, false));
        editText.setTextColor(ThemeColors.getTextColor(fragment.themeIndex, true));
        // At most 10 characters can be typed.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        double price = AppUtils.parseDoubleOr(fragment.prefs.getString("Interest_KR_Price", ""), 0.0);
        // A stored zero is shown as an empty box rather than "0", so the user does not have to
        // delete it first.
        editText.setText(price == 0.0 ? "" : df.format(price));
        editText.setHint("");
        // Places the cursor after the prefilled text.
        editText.setSelection(editText.length());

        CvaDialog dialog = DialogFactory.createListBuilder(fragment.context, fragment.themeIndex);
        dialog.setTitle(kind == 0 ? targetOptions[target] : principalTargetOptions[target])
                .setContentView(inputLayout)
                .setPositiveButton(new InterestPriceInputListener(fragment, editText, dialog, df, target))
                .setNegativeButton((IndexCallback) null)
                .show(((MainActivity) fragment.context).getFragmentManager(), "InterestPriceDialog");
    }

    static void showKindDialog(InterestFragment fragment) {
        DialogFactory.createGridBuilder(fragment.context, fragment.themeIndex)
                .setTitle(kindTitles[0])
                .setItems(savingsTypes, new InterestKindSelectListener(fragment), null)
                .show(((MainActivity) fragment.context).getFragmentManager(), "InterestKindDialog");
    }

    /**
     * Rebuilds every field and row from the stored preferences; it must run after
     * onActivityCreated has set prefs and looked up the views. A missing or unparseable key falls
     * back to 0 through parseIntOr or parseDoubleOr.
     */
    final void refreshViews() {
        DecimalFormat df = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));
        String kindStr = prefs.getString("Interest_KR_Kind", "");
        // The modulo keeps a stored index inside its array, e.g. a stored kind of 3 becomes 3 % 2
        // = 1.
        kindIndex = AppUtils.parseIntOr(kindStr, 0) % savingsTypes.length;
        String howStr = prefs.getString("Interest_KR_How", "");
        howIndex = AppUtils.parseIntOr(howStr, 0) % howOptions.length;
        String taxStr = prefs.getString("Interest_KR_Tax", "");
        taxIndex = AppUtils.parseIntOr(taxStr, 0) % taxOptions.length;
        String targetStr = prefs.getString("Interest_KR_Target", "");
        // targetOptions and principalTargetOptions both have two entries, so this bound also suits
        // the kind-1 labels chosen below.
        targetIndex = AppUtils.parseIntOr(targetStr, 0) % targetOptions.length;
        String priceStr = prefs.getString("Interest_KR_Price", "");
        principal = AppUtils.parseDoubleOr(priceStr, 0.0);
        String rateStr = prefs.getString("Interest_KR_Rate", "");
        annualRate = AppUtils.parseDoubleOr(rateStr, 0.0);
        String monthStr = prefs.getString("Interest_KR_Month", "");
        depositMonths = AppUtils.parseIntOr(monthStr, 0);

        // The results must be computed before the profit and final rows below read profitAmount
        // and finalAmount.
        calculateResults();

        txtKindTitle.setText(kindTitles[0]);
        txtHowTitle.setText(kindTitles[1]);
        txtTaxTitle.setText(kindTitles[2]);
        txtKindSummary.setText(savingsTypes[kindIndex]);
        txtHowSummary.setText(howOptions[howIndex]);
        txtTaxSummary.setText(taxNames[taxIndex]);
        String priceLabel = kindIndex == 0 ? targetOptions[targetIndex] : principalTargetOptions[targetIndex];
        txtPriceTitle.setText(priceLabel);
        // Each input row shows a placeholder resource while its value is zero, which is also the
        // state in which calculateResults yields no result.
        String priceValue = principal == 0.0 ? context.getString(R.string.bab_pip) : "[sym][pri]".replace("[sym]", currencySymbol).replace("[pri]", DialogFactory.formatNumber(df.format(principal), ""));
        txtPriceSummary.setText(priceValue);
        txtRateTitle.setText(rateLabels[0]);
        String rateValue = annualRate == 0.0 ? context.getString(R.string.bab_pip) : "[rat][sym]".replace("[rat]", DialogFactory.formatNumber(df.format(annualRate), "")).replace("[sym]", "%");
        txtRateSummary.setText(rateValue);
        txtMonthTitle.setText(rateLabels[1]);
        String monthValue = depositMonths == 0 ? context.getString(R.string.bab_pip) : "[mon][sym]".replace("[mon]", DialogFactory.formatNumber(String.format("%d", depositMonths), "")).replace("[sym]", monthUnit);
        txtMonthSummary.setText(monthValue);
        txtProfitTitle.setText(profitLabels[0]);
        CharSequence profitValue = profitAmount == 0.0 ? context.getString(R.string.bab_pid) : DialogFactory.boldHtml("[sym][pri]".replace("[sym]", currencySymbol).replace("[pri]", DialogFactory.formatNumber(df.format(profitAmount), "")));
        txtProfitSummary.setText(profitValue);
        // Computed amounts use the theme's link color, and the placeholder uses the secondary text
        // color.
        txtProfitSummary.setTextColor(profitAmount == 0.0 ? ThemeColors.getTextColor(themeIndex, false) : ThemeColors.getLinkColor(themeIndex));
        // With targetIndex 0 the final row shows the maturity payout (entry 1); with a target the
        // search result is shown, titled as the monthly amount for kind 0 (entry 2) or the deposit
        // for kind 1 (entry 3).
        int finalLabelIndex = targetIndex == 0 ? 1 : (kindIndex == 0 ? 2 : 3);
        txtFinalTitle.setText(profitLabels[finalLabelIndex]);
        CharSequence finalValue = finalAmount == 0.0 ? context.getString(R.string.bab_pid) : DialogFactory.boldHtml("[sym][pri]".replace("[sym]", currencySymbol).replace("[pri]", DialogFactory.formatNumber(df.format(finalAmount), "")));
        txtFinalSummary.setText(finalValue);
        txtFinalSummary.setTextColor(finalAmount == 0.0 ? ThemeColors.getTextColor(themeIndex, false) : ThemeColors.getLinkColor(themeIndex));
    }

    static void showHowDialog(InterestFragment fragment) {
        DialogFactory.createGridBuilder(fragment.context, fragment.themeIndex)
                .setTitle(kindTitles[1])
                .setItems(howOptions, new InterestHowSelectListener(fragment), null)
                .show(((MainActivity) fragment.context).getFragmentManager(), "InterestHowDialog");
    }

    static void showTaxDialog(InterestFragment fragment) {
        DialogFactory.createGridBuilder(fragment.context, fragment.themeIndex)
                .setTitle(kindTitles[2])
                .setItems(taxOptions, new InterestTaxSelectListener(fragment), null)
                .show(((MainActivity) fragment.context).getFragmentManager(), "InterestTaxDialog");
    }

    // Opens the dialog for the first input that is still empty
    static void promptMissingInput(InterestFragment fragment) {
        // Checks the inputs in row order (amount, rate, months) and opens a dialog for at most one
        // of them; nothing opens when all three are set.
        if (fragment.principal == 0.0) {
            fragment.showTargetDialog();
        } else if (fragment.annualRate == 0.0) {
            fragment.showRateDialog();
        } else if (fragment.depositMonths == 0) {
            fragment.showMonthDialog();
        }
    }

    /**
     * Offers the choice of what the amount row means: the option list follows the current kind,
     * and the listener is given that kind.
     */
    final void showTargetDialog() {
        int index = kindIndex;
        int optionCount = savingsTypes.length;
        // kindIndex is already reduced by refreshViews, so this modulo changes nothing once a
        // refresh has run.
        int typeKey = index % optionCount;
        DialogFactory.createGridBuilder(context, themeIndex)
                .setTitle(savingsTypes[typeKey])
                .setItems(typeKey == 0 ? targetOptions : principalTargetOptions, new InterestIndexSelectListener(this, typeKey), null)
                .show(((MainActivity) context).getFragmentManager(), "InterestTargetDialog");
    }

    final void showRateDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout inputLayout = (LinearLayout) inflater.inflate(R.layout.dialog_gettext, container, false);
        DecimalFormat df = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));

        EditText editText = (EditText) inputLayout.findViewById(R.id.gettext_edit);
        // Unlike the amount and month dialogs, this one accepts a decimal point, so rates such as
        // 3.25 can be entered.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        ThemeColors.applyStrokedBackground(context, editText, themeIndex, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, true);
        editText.setHintTextColor(ThemeColors.getTextColor(themeIndex, false));
        editText.setTextColor(ThemeColors.getTextColor(themeIndex, true));
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        double rate = AppUtils.parseDoubleOr(prefs.getString("Interest_KR_Rate", ""), 0.0);
        editText.setText(rate == 0.0 ? "" : df.format(rate));
        editText.setHint("");
        editText.setSelection(editText.length());

        CvaDialog dialog = DialogFactory.createListBuilder(context, themeIndex);
        dialog.setTitle(rateLabels[0])
                .setContentView(inputLayout)
                .setPositiveButton(new InterestRateInputListener(this, editText, dialog, df))
                .setNegativeButton((IndexCallback) null)
                .show(((MainActivity) context).getFragmentManager(), "InterestRateDialog");
    }

    final void showMonthDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout inputLayout = (LinearLayout) inflater.inflate(R.layout.dialog_gettext, container, false);
        // Months are whole numbers, so the formatter carries no fraction digits.
        DecimalFormat df = new DecimalFormat("#", new DecimalFormatSymbols(Locale.US));

        EditText editText = (EditText) inputLayout.findViewById(R.id.gettext_edit);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        ThemeColors.applyStrokedBackground(context, editText, themeIndex, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, true);
        editText.setHintTextColor(ThemeColors.getTextColor(themeIndex, false));
        editText.setTextColor(ThemeColors.getTextColor(themeIndex, true));
        // Three characters cap the term at 999 months.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        int month = AppUtils.parseIntOr(prefs.getString("Interest_KR_Month", ""), 0);
        editText.setText(month == 0 ? "" : df.format(month));
        editText.setHint("");
        editText.setSelection(editText.length());

        CvaDialog dialog = DialogFactory.createListBuilder(context, themeIndex);
        dialog.setTitle(rateLabels[1])
                .setContentView(inputLayout)
                .setPositiveButton(new InterestMonthInputListener(this, editText, dialog, df))
                .setNegativeButton((IndexCallback) null)
                .show(((MainActivity) context).getFragmentManager(), "InterestMonthDialog");
    }

    /**
     * Fills profitAmount and finalAmount from the current fields. Kind 0 with targetIndex 0 treats
     * principal as the monthly payment; kind 1 with targetIndex 0 treats it as the deposit;
     * targetIndex 1 treats it as the target total and searches for the payment or deposit that
     * reaches it.
     */
    private void calculateResults() {
        // Any missing input clears both results so that refreshViews shows placeholders.
        if (depositMonths == 0 || principal == 0.0 || annualRate == 0.0) {
            profitAmount = 0.0;
            finalAmount = 0.0;
        } else {
            double tempPrincipal = principal;
            double tempProfit = 0.0;
            double tempFinal = 0.0;
            int digit;
            boolean direction;
            boolean lastDirection;
            boolean isFirst;
            if (kindIndex == 0) {  // 적금
                if (targetIndex == 0) {  // 월납입금
                    // Example: a payment of 100,000 at 12% simple interest for 12 months under tax
                    // index 0 gives 65,988 in interest and a payout of 65,988 + 1,200,000 =
                    // 1,265,988.
                    tempProfit = calcTotalInterest(tempPrincipal, annualRate, depositMonths);
                    tempPrincipal *= depositMonths;
                } else if (targetIndex == 1) {  // 목표금액
                    // Search the monthly amount digit by digit until the total reaches the target
                    digit = 5;
                    // The search starts at 100,000 with a step of 10^digit = 100,000. It moves the
                    // candidate down while the total exceeds the target and up while it falls
                    // short.
                    double candidate = 100000.0;
                    double diff;
                    direction = true;
                    lastDirection = true;
                    isFirst = true;

                    while (true) {
                        diff = calcTotalInterest(candidate, annualRate, depositMonths);
                        double finalTotal = tempPrincipal;
                        double total = diff + candidate * depositMonths;
                        // The first comparison only records a direction, so the first step is
                        // never counted as a reversal.
                        if (total < finalTotal) {
                            if (isFirst) {
                                isFirst = false;
                                direction = false;
                                lastDirection = false;
                            } else {
                                lastDirection = direction;
                                direction = false;
                            }
                        } else if (!(total > finalTotal)) {
                            break;
                        } else if (isFirst) {
                            isFirst = false;
                            direction = true;
                            lastDirection = true;
                        } else {
                            lastDirection = direction;
                            direction = true;
                        }
                        // Each reversal shrinks the step tenfold. In the example above, a target
                        // of 1,300,000 first steps up to 200,000, overshoots, then steps down by
                        // 10,000 to 100,000 and back up by 1,000. A reversal at a step of 1 ends
                        // the search, leaving a whole amount next to one on the other side of the
                        // target.
                        if (direction != lastDirection) {
                            if (digit <= 0) {
                                break;
                            }
                            digit--;
                        }
                        if (direction) {
                            candidate -= Math.pow(10.0, digit);
                        } else {
                            candidate += Math.pow(10.0, digit);
                        }
                    }
                    // diff and candidate both come from the last evaluated candidate, because
                    // every exit from the loop happens before the candidate is changed again.
                    tempProfit = diff;
                    tempFinal = candidate;
                }
            } else if (kindIndex == 1) {  // 예금
                if (targetIndex == 0) {  // 예치금액
                    // Passing period 0 makes calcPeriodInterest take the interval from howIndex
                    // and apply tax itself.
                    tempProfit = calcPeriodInterest(tempPrincipal, annualRate, depositMonths, 0);
                } else if (targetIndex == 1) {  // 목표금액
                    // Search the deposit digit by digit until deposit plus interest reaches the target
                    digit = 5;
                    double targetCandidate = 100000.0;
                    double interest;
                    direction = true;
                    lastDirection = true;
                    isFirst = true;

                    while (true) {
                        // This is the same reversal-and-shrink search as the kind-0 branch, but
                        // each candidate deposit is compared by deposit plus its after-tax
                        // interest.
                        interest = calcPeriodInterest(targetCandidate, annualRate, depositMonths, 0);
                        double neededPrincipal = tempPrincipal;
                        double effectivePrincipal = interest + targetCandidate;
                        if (effectivePrincipal < neededPrincipal) {
                            if (isFirst) {
                                isFirst = false;
                                direction = false;
                                lastDirection = false;
                            } else {
                                lastDirection = direction;
                                direction = false;
                            }
                        } else if (!(effectivePrincipal > neededPrincipal)) {
                            break;
                        } else if (isFirst) {
                            isFirst = false;
                            direction = true;
                            lastDirection = true;
                        } else {
                            lastDirection = direction;
                            direction = true;
                        }
                        if (direction != lastDirection) {
                            if (digit <= 0) {
                                break;
                            }
                            digit--;
                        }
                        if (direction) {
                            targetCandidate -= Math.pow(10.0, digit);
                        } else {
                            targetCandidate += Math.pow(10.0, digit);
                        }
                    }
                    tempProfit = interest;
                    tempFinal = targetCandidate;
                }
            }
            // For the forward cases the payout is interest plus the total paid in, which for kind
            // 0 is the payment times the months computed above. For target cases the final figure
            // is the amount that was found, not a payout.
            if (targetIndex == 0) {
                profitAmount = tempProfit;
                finalAmount = tempProfit + tempPrincipal;
            } else if (targetIndex == 1) {
                profitAmount = tempProfit;
                finalAmount = tempFinal;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is kept only as the layout-params parent for the dialog layouts; inflating
        // with attachToRoot false does not add them to it.
        this.container = container;
        return inflater.inflate(R.layout.fragment_interest, container, false);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Stored before onCreate and every other callback, all of which cast or use this context.
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework would not call onPrepareOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        MainActivity activity = (MainActivity) context;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing before inflating prevents entries from being duplicated or left behind by other
        // screens each time the menu is prepared.
        menu.clear();
        ((MainActivity) context).getMenuInflater().inflate(R.menu.menu_c_interest, menu);
        // The menu reference is what lets updateMenuItems change visibility later, outside this
        // callback.
        optionsMenu = menu;
        updateMenuItems();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_c_interest_share_recommend:
                AppUtils.shareText(context, context.getString(R.string.app_prmsg), context.getString(R.string.APKTOOL_DUMMY_4a), "http://link.example/calculator");
                break;
            case R.id.menu_c_interest_share_otherapp:
                AppUtils.openDeveloperPage(context);
                break;
            case R.id.menu_c_interest_share_update:
                AppUtils.openMarketApp(context, context.getPackageName());
                break;
            case R.id.menu_c_interest_clear:
                // Clearing asks for confirmation first; the positive button is handed to
                // ClearInterestListener together with the dialog.
                CvaDialog dialog = DialogFactory.createSwitchBuilder(context, themeIndex);
                dialog.setTitle(R.string.bas_clear)
                        .setMessage(R.string.lan_redelall)
                        .setPositiveButton(new ClearInterestListener(this, dialog))
                        .setNegativeButton((IndexCallback) null)
                        .show(((MainActivity) context).getFragmentManager(), "IDataResetDialog");
                break;
            case R.id.menu_c_interest_setting_text:
            case R.id.menu_c_interest_setting_icon:
                ((MainActivity) context).openFragmentById(100);
                break;
        }
        // The base result is returned even when an entry was handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The action-bar title changes only when the lookup returns a non-blank string, so an
        // empty result leaves the current title unchanged.
        String calcName = DialogFactory.lookupCalcString(context, "IRA");
        ActionBar actionBar = ((MainActivity) context).getActionBar();
        if (actionBar != null) {
            if (!AppUtils.isBlank((CharSequence) calcName)) {
                actionBar.setTitle(calcName);
            }
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        ((MainActivity) context).getMenuFragment().setSelectionListener(new InterestChangeForwarder(this));
        // prefs must be assigned before refreshViews or any dialog helper runs, since both read
        // every input from it.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // A missing theme key falls back to theme index 0, the same default parseIntOr uses for a
        // value it cannot parse.
        String themeStr = appPrefs.getString("dlc_theme", Integer.toString(0));
        themeIndex = AppUtils.parseIntOr(themeStr, 0);
        int gap = context.getResources().getDimensionPixelSize(R.dimen.pad_maj);

        // The views are found through the activity, so the fragment's layout must already be
        // attached; this holds here because onCreateView has returned it.
        scrollView = (ScrollView) ((MainActivity) context).findViewById(R.id.overall_interest);
        scrollView.setBackgroundColor(ThemeColors.getCardColor(themeIndex));

        layKind = (LinearLayout) ((MainActivity) context).findViewById(R.id.lay_interest_kind);
        // Every row shares clickListener and gets the same themed background with horizontal
        // padding of pad_maj.
        layKind.setOnClickListener(clickListener);
        ThemeColors.applyLayeredBackground(context, layKind, themeIndex, gap, 0, gap, 0);
        layHow = (LinearLayout) ((MainActivity) context).findViewById(R.id.lay_interest_how);
        layHow.setOnClickListener(clickListener);
        ThemeColors.applyLayeredBackground(context, layHow, themeIndex, gap, 0, gap, 0);
        layTax = (LinearLayout) ((MainActivity) context).findViewById(R.id.lay_interest_tax);
        layTax.setOnClickListener(clickListener);
        ThemeColors.applyLayeredBackground(context, layTax, themeIndex, gap, 0, gap, 0);
        layPrice = (LinearLayout) ((MainActivity) context).findViewById(R.id.lay_interest_price);
        layPrice.setOnClickListener(clickListener);
        ThemeColors.applyLayeredBackground(context, layPrice, themeIndex, gap, 0, gap, 0);
        layRate = (LinearLayout) ((MainActivity) context).findViewById(R.id.lay_interest_rate);
        layRate.setOnClickListener(clickListener);
        ThemeColors.applyLayeredBackground(context, layRate, themeIndex, gap, 0, gap, 0);
        layMonth = (LinearLayout) ((MainActivity) context).findViewById(R.id.lay_interest_month);
        layMonth.setOnClickListener(clickListener);
        ThemeColors.applyLayeredBackground(context, layMonth, themeIndex, gap, 0, gap, 0);
        layProfit = (LinearLayout) ((MainActivity) context).findViewById(R.id.lay_interest_profit);
        layProfit.setOnClickListener(clickListener);
        ThemeColors.applyLayeredBackground(context, layProfit, themeIndex, gap, 0, gap, 0);
        layFinal = (LinearLayout) ((MainActivity) context).findViewById(R.id.lay_interest_final);
        layFinal.setOnClickListener(clickListener);
        ThemeColors.applyLayeredBackground(context, layFinal, themeIndex, gap, 0, gap, 0);

        txtKindTitle = (TextView) ((MainActivity) context).findViewById(R.id.lay_interest_kind_title);
        txtKindTitle.setTextColor(ThemeColors.getTextColor(themeIndex, true));
        txtHowTitle = (TextView) ((MainActivity) context).findViewById(R.id.lay_interest_how_title);
        txtHowTitle.setTextColor(ThemeColors.getTextColor(themeIndex, true));
        txtTaxTitle = (TextView) ((MainActivity) context).findViewById(R.id.lay_interest_tax_title);
        txtTaxTitle.setTextColor(ThemeColors.getTextColor(themeIndex, true));
        txtPriceTitle = (TextView) ((MainActivity) context).findViewById(R.id.lay_interest_price_title);
        txtPriceTitle.setTextColor(ThemeColors.getTextColor(themeIndex, true));
        txtRateTitle = (TextView) ((MainActivity) context).findViewById(R.id.lay_interest_rate_title);
        txtRateTitle.setTextColor(ThemeColors.getTextColor(themeIndex, true));
        txtMonthTitle = (TextView) ((MainActivity) context).findViewById(R.id.lay_interest_month_title);
        txtMonthTitle.setTextColor(ThemeColors.getTextColor(themeIndex, true));
        txtProfitTitle = (TextView) ((MainActivity) context).findViewById(R.id.lay_interest_profit_title);
        txtProfitTitle.setTextColor(ThemeColors.getTextColor(themeIndex, true));
        txtFinalTitle = (TextView) ((MainActivity) context).findViewById(R.id.lay_interest_final_title);
        txtFinalTitle.setTextColor(ThemeColors.getTextColor(themeIndex, true));

        txtKindSummary = (CSV_TextView_AutoFit) ((MainActivity) context).findViewById(R.id.lay_interest_kind_summary);
        txtKindSummary.setTextColor(ThemeColors.getTextColor(themeIndex, false));
        txtHowSummary = (CSV_TextView_AutoFit) ((MainActivity) context).findViewById(R.id.lay_interest_how_summary);
        txtHowSummary.setTextColor(ThemeColors.getTextColor(themeIndex, false));
        txtTaxSummary = (CSV_TextView_AutoFit) ((MainActivity) context).findViewById(R.id.lay_interest_tax_summary);
        txtTaxSummary.setTextColor(ThemeColors.getTextColor(themeIndex, false));
        txtPriceSummary = (CSV_TextView_AutoFit) ((MainActivity) context).findViewById(R.id.lay_interest_price_summary);
        txtPriceSummary.setTextColor(ThemeColors.getTextColor(themeIndex, false));
        txtRateSummary = (CSV_TextView_AutoFit) ((MainActivity) context).findViewById(R.id.lay_interest_rate_summary);
        txtRateSummary.setTextColor(ThemeColors.getTextColor(themeIndex, false));
        txtMonthSummary = (CSV_TextView_AutoFit) ((MainActivity) context).findViewById(R.id.lay_interest_month_summary);
        txtMonthSummary.setTextColor(ThemeColors.getTextColor(themeIndex, false));
        txtProfitSummary = (CSV_TextView_AutoFit) ((MainActivity) context).findViewById(R.id.lay_interest_profit_summary);
        txtProfitSummary.setTextColor(ThemeColors.getTextColor(themeIndex, false));
        txtFinalSummary = (CSV_TextView_AutoFit) ((MainActivity) context).findViewById(R.id.lay_interest_final_summary);
        txtFinalSummary.setTextColor(ThemeColors.getTextColor(themeIndex, false));

        // The first fill of the rows happens only after the theme, preferences and every view
        // reference are set; within this class this is the only call to refreshViews.
        refreshViews();
    }

    @Override
    public final void onStart() {
        // These lifecycle overrides only defer to the base class and leave the stored inputs and
        // results untouched.
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}

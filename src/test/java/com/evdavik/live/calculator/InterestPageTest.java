/*
 * Exercises the interest page through its preference rows and dialogs, reusing the page and row
 * helpers of FuelPageTest. Tests either open empty or first store amount, rate and months under
 * Interest_KR_ keys. They then drive list and input dialogs by fragment tag and check both row
 * summaries and stored values. pick derives a list's tag from its row name. amount goes through
 * the target list before typing into the amount dialog. rows joins four row texts so the labels
 * can be compared in one assertion.
 */
package com.evdavik.live.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Interest page (IRA): savings and deposit interest after tax. */
public class InterestPageTest extends FuelPageTest {
    static final String PRICE = "InterestPriceDialog", RATE = "InterestRateDialog", MONTH = "InterestMonthDialog";

    void open() {
        open("IRA", "interest");
    }

    /** Stores the amount, 3 % and 12 months, then opens the page. */
    void openFilled(String price) {
        // Values are stored as strings, the same form pref() reads back later.
        prefs().edit().putString("Interest_KR_Price", price).putString("Interest_KR_Rate", "3")
                .putString("Interest_KR_Month", "12").commit();
        open();
    }

    /** Picks a row of the list opened from the page row: kind, how or tax. */
    void pick(String row, int index) {
        row(row);
        // For "tax" this gives "InterestTaxDialog": the row name's first letter is upper-cased
        // between a fixed prefix and suffix.
        String tag = "Interest" + Character.toUpperCase(row.charAt(0)) + row.substring(1) + "Dialog";
        dialogItem(tag, index);
        // Choosing an item must close the list, or the next row tap would meet an open dialog.
        assertFalse(showing(tag));
    }

    void amount(String row, int target, String value) {
        row(row);
        // Target index 1 switches the amount row's title and makes the final row show a solved
        // monthly amount, as the later tests show.
        dialogItem("InterestTargetDialog", target);
        type(PRICE, R.id.gettext_edit, value);
        ok(PRICE);
    }

    String rows() {
        return summary("kind") + " " + summary("how") + " " + summary("tax") + " " + text(R.id.lay_interest_price_title);
    }

    @Test
    public void kindMethodAndTaxLists() {
        openFilled("100000");
        assertEquals("적금 단리 일반과세 매월 적금액", rows());
        pick("tax", 3);
        assertEquals("￦19,500", summary("profit"));
        pick("how", 4);
        pick("kind", 1);
        // The stored values are the picked list indexes, as strings.
        assertEquals("1 4 3", pref("Interest_KR_Kind") + " " + pref("Interest_KR_How") + " " + pref("Interest_KR_Tax"));
        assertEquals("예금 연복리 비과세 예치 금액", rows());
    }

    @Test
    public void amountThroughTheTargetList() {
        open();
        assertEquals(pip(), summary("price"));
        assertEquals(pid(), summary("final"));
        amount("price", 0, "100000");
        assertFalse(showing("InterestTargetDialog") || showing(PRICE));
        assertEquals("￦100,000", summary("price"));
        assertEquals("0", pref("Interest_KR_Target"));
        // An amount of 0 leaves the row showing pip(), the same as no value.
        amount("price", 1, "0");
        assertEquals("목표 금액", text(R.id.lay_interest_price_title));
        assertEquals(pip(), summary("price"));
    }

    @Test
    public void rateAndMonths() {
        open();
        enter("rate", RATE, "3");
        assertEquals("3%", summary("rate"));
        enter("month", MONTH, "12");
        assertEquals("12개월", summary("month"));
        enter("rate", RATE, "");
        assertEquals(pip(), summary("rate"));
    }

    @Test
    public void savingsResultsAndTheFirstMissingInput() {
        open();
        // Tapping the profit or final row opens the dialog of the first input still missing: first
        // the amount, then the rate, then the months.
        amount("profit", 0, "100000");
        enter("final", RATE, "3");
        enter("profit", MONTH, "12");
        assertEquals("￦16,497", summary("profit"));
        assertEquals("만기 지급액", text(R.id.lay_interest_final_title));
        // 12 × 100,000 paid in plus the 16,497 interest gives 1,216,497.
        assertEquals("￦1,216,497", summary("final"));
        pick("how", 1);
        assertEquals("￦16,650", summary("profit"));
    }

    @Test
    public void depositResultsAndSolvedMonthlyAmount() {
        openFilled("1000000");
        pick("kind", 1);
        assertEquals("￦25,380", summary("profit"));
        assertEquals("￦1,025,380", summary("final"));
        pick("how", 4);
        pick("tax", 3);
        enter("month", MONTH, "24");
        assertEquals("￦60,900", summary("profit"));
        pick("kind", 0);
        pick("how", 0);
        pick("tax", 0);
        enter("month", MONTH, "12");
        // Target 1 with 1,216,497 solves back to 100,000 a month, the inverse of the savings case
        // above.
        amount("price", 1, "1216497");
        assertEquals("매월 적금액", text(R.id.lay_interest_final_title));
        assertEquals("￦100,000", summary("final"));
    }

    @Test
    public void clearKeepsKindMethodTaxAndTarget() {
        prefs().edit().putString("Interest_KR_Kind", "1").putString("Interest_KR_How", "2")
                .putString("Interest_KR_Tax", "1").putString("Interest_KR_Target", "1").commit();
        openFilled("1000000");
        menu("clear");
        ok("IDataResetDialog");
        for (String key : new String[] {"Price", "Rate", "Month"}) assertFalse(prefs().contains("Interest_KR_" + key));
        // Only the kind, how, tax and target keys are left, four in all.
        assertEquals(4, prefs().getAll().keySet().stream().filter(k -> k.startsWith("Interest_KR_")).count());
        assertEquals(pip(), summary("rate"));
        assertEquals(pid(), summary("profit"));
        assertEquals("예금", summary("kind"));
    }

    @Test
    public void pageMenu() {
        open();
        checkMenu("menu_c_interest", R.string.APKTOOL_DUMMY_4a, "http://link.example/calculator", "clear");
    }
}

/*
 * Tests the GPA page, whose subjects are kept in the gpadatum table and listed with their total
 * credit and grade-point average beneath. Tests insert rows by SQL before open(), then drive the
 * add/edit, row menu, delete, reorder, sort and clear dialogs. Each result is compared two ways:
 * page() gives what the list shows, and stored() gives the table in g_sort order. The checks show
 * that opening the page renumbers g_sort as 00001, 00002… in display order, and that the average
 * is weighted by credit.
 */
package com.evdavik.live.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The GPA page. */
public class GpaPageTest extends AppTest {
    /**
     * Tag of the one dialog used both to add and to edit a subject.
     */
    private static final String INPUT = "GPAAddDialog";

    @Before
    public void setLocale() {
        // Pins number formatting to US, so shown decimals use a point.
        Locale.setDefault(Locale.US);
    }

    /** Stores rows ("name credit grade g_sort"), then opens the page from the drawer. */
    private void open(String... rows) {
        // Each row string is split on spaces into the four bound values, so a name here cannot
        // contain a space; the memo is always empty.
        for (String row : rows) {
            sql("INSERT INTO gpadatum (g_name, g_credit, g_grade, g_memo, g_sort) VALUES (?, ?, ?, '', ?)", row.split(" "));
        }
        launch();
        openPage("GPA");
    }

    private ListView list() {
        // Laying the list out first gives it child views to read.
        ListView list = (ListView) activity.findViewById(R.id.list_gpa);
        layout(list);
        return list;
    }

    /** What the page shows: "name credit grade, ... = total credit, GPA". */
    private String page() {
        ListView list = list();
        StringBuilder shown = new StringBuilder();
        // A hidden list adds nothing, so an empty page reads only "= credit, GPA".
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            for (int id : new int[] {R.id.listrow_subject_name, R.id.listrow_subject_credit, R.id.listrow_subject_grade}) {
                // The grade cell closes a row with ", ", and the other cells end with a space.
                shown.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append(id == R.id.listrow_subject_grade ? ", " : " ");
            }
        }
        return shown + "= " + text(R.id.txt_gpa_credit) + ", " + text(R.id.txt_gpa_grade);
    }

    private View row(int index) {
        // The index counts laid-out children, top to bottom.
        return list().getChildAt(index).findViewById(R.id.listrow_gpa);
    }

    /** The stored rows in g_sort order: "name credit grade g_sort, ...". */
    private String stored() {
        // group_concat over no rows gives NULL, which the tests read back as null for an empty
        // table.
        return sql("SELECT group_concat(g_name||' '||g_credit||' '||g_grade||' '||g_sort, ', ')"
                + " FROM (SELECT * FROM gpadatum ORDER BY g_sort)").get(0);
    }

    private EditText field(int id) {
        return (EditText) dialogView(INPUT, id);
    }

    private void input(String name, String credit, String grade) {
        field(R.id.dialog_gpa_input_name).setText(name);
        field(R.id.dialog_gpa_input_credit).setText(credit);
        field(R.id.dialog_gpa_input_grade).setText(grade);
        // Rejected input keeps the dialog shown.
        ok(INPUT);
    }

    private String title(String tag) {
        return text(tag, R.id.cvadialog_layout_title_text);
    }

    @Test
    public void listsStoredRowsWithTotals() {
        open("Art 1 2 00009", "Math 3 4.0 00003");
        // Stored sorts 00009 and 00003 put Math first. The credits total 4, and the GPA is (3 × 4
        // + 1 × 2) / 4 = 3.5, with the grade 4.0 shown as 4.
        assertEquals("Math 3 4, Art 1 2, = 4, 3.5", page());
        // Opening the page renumbered g_sort in display order, while the stored grade text stays
        // 4.0.
        assertEquals("Math 3 4.0 00001, Art 1 2 00002", stored());
    }

    @Test
    public void addsARow() {
        open("Math 3 4 1", "Art 1 2 2");
        menu(R.id.menu_c_gpa_add);
        assertEquals(activity.getString(R.string.bas_add), title(INPUT));
        input("Bio", "2", "3.5");
        assertFalse(shown(INPUT));
        // The new row goes last, and (12 + 2 + 7) / 6 = 3.5.
        assertEquals("Math 3 4, Art 1 2, Bio 2 3.5, = 6, 3.5", page());
        menu(R.id.menu_c_gpa_add);
        field(R.id.dialog_gpa_input_name).setText("Physics");
        // The negative button discards the typed name and adds nothing.
        dialogButton(INPUT, R.id.cvadialog_layout_button_nega);
        assertFalse(shown(INPUT));
        assertEquals("Math 3 4 00001, Art 1 2 00002, Bio 2 3.5 00003", stored());
    }

    @Test
    public void inputRules() {
        open();
        // Tapping the empty-page text opens the add dialog.
        click(activity.findViewById(R.id.text_gpa));
        // A blank name shows the gpa_nin toast, keeps the dialog open and stores nothing.
        input(" ", "3", "4");
        assertEquals(activity.getString(R.string.gpa_nin), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(INPUT));
        assertNull(stored());
        input("Chem", "3.75", "x");
        // Credit 3.75 is stored as 3.8, and an unreadable grade becomes 0.
        assertEquals("Chem 3.8 0 00001", stored());
    }

    @Test
    public void editsARow() {
        open("Math 3 4 1", "Art 1 2 2");
        click(row(1));
        assertEquals(activity.getString(R.string.bas_edit), title(INPUT));
        // The edit dialog is filled from the tapped row.
        assertEquals("2", field(R.id.dialog_gpa_input_grade).getText().toString());
        input("Art", "1", "3");
        // (3 × 4 + 1 × 3) / 4 = 3.75.
        assertEquals("Math 3 4, Art 1 3, = 4, 3.75", page());
    }

    @Test
    public void deletesARow() {
        open("Math 3 4 1", "Art 1 2 2");
        // A long press opens the row menu, titled with the subject's name.
        longClick(row(0));
        assertEquals("Math", title("GPAMenuDialog"));
        click(row(1));
        // The neutral button of the edit dialog leads to the row menu of the same row.
        dialogButton(INPUT, R.id.cvadialog_layout_button_neut);
        assertFalse(shown(INPUT));
        assertEquals("Art", title("GPAMenuDialog"));
        dialogItem("GPAMenuDialog", 0);
        assertEquals(activity.getString(R.string.lan_redel), text("GPADeleteDialog", R.id.cvadialog_layout_message));
        ok("GPADeleteDialog");
        assertFalse(shown("GPADeleteDialog"));
        assertEquals("Math 3 4, = 3, 4", page());
        menu(R.id.menu_c_gpa_sort);
        // With one row left, the sort item opens no dialog.
        assertFalse(shown("GPASortDialog"));
    }

    @Test
    public void reordersRowsByDragging() {
        open("Math 3 4 1", "Art 1 2 2", "Bio 2 3.5 3");
        longClick(row(2));
        dialogItem("GPAMenuDialog", 1);
        // Dragging row 2 to position 0 puts Bio first, and OK keeps the new order.
        drag((ListView) dialogView("GPAReorderDialog", R.id.list_dialog_reorder), 2, 0);
        ok("GPAReorderDialog");
        assertFalse(shown("GPAReorderDialog"));
        assertEquals("Bio 2 3.5, Math 3 4, Art 1 2, = 6, 3.5", page());
    }

    @Test
    public void sortsRows() {
        open("Math 1 4 1", "Art 1 2 2", "Bio 1 3.5 3");
        // Rows of the sort dialog: 0-2 the fields, 4 ascending, 5 descending.
        sort(R.id.menu_c_gpa_sort, "GPASortDialog", 2, 5);
        // Sorting by field 2 (grade) descending gives 4, 3.5, 2. With equal credits the GPA is 9.5
        // / 3 = 3.1666…, shown as 3.17.
        assertFalse(shown("GPASortDialog"));
        assertEquals("Math 1 4, Bio 1 3.5, Art 1 2, = 3, 3.17", page());
        sort(R.id.menu_c_gpa_sort, "GPASortDialog");
        // The list now reads by grade ascending.
        assertEquals("Art 1 2, Bio 1 3.5, Math 1 4, = 3, 3.17", page());
        sort(R.id.menu_c_gpa_sort, "GPASortDialog", 1);
        // Sorting by field 1 (credit), where every credit is 1, leaves the order as it was.
        assertEquals("Art 1 2, Bio 1 3.5, Math 1 4, = 3, 3.17", page());
    }

    @Test
    public void clearsAllRows() {
        open("Math 3 4 1", "Art 1 2 2");
        menu(R.id.menu_c_gpa_clear);
        assertEquals(activity.getString(R.string.lan_redelall), text("GPAClearDialog", R.id.cvadialog_layout_message));
        ok("GPAClearDialog");
        assertFalse(shown("GPAClearDialog"));
        // After clearing, both totals show 0.
        assertEquals("= 0, 0", page());
        assertNull(stored());
        assertTrue(activity.findViewById(R.id.text_gpa).isShown());
        // Once the page is empty, the credit total is drawn in ThemeColors.getTextColor(0, false).
        assertEquals(ThemeColors.getTextColor(0, false), ((TextView) activity.findViewById(R.id.txt_gpa_credit)).getCurrentTextColor());
        menu(R.id.menu_c_gpa_clear);
        // With no rows, the clear item opens no dialog.
        assertFalse(shown("GPAClearDialog"));
    }

    @Test
    public void tapOnTheGpaShowsItPrecisely() {
        open("A 2 4 1", "B 1 3 2");
        assertEquals("A 2 4, B 1 3, = 3, 3.67", page());
        click(activity.findViewById(R.id.txt_gpa_grade));
        // The toast shows the unrounded (2 × 4 + 1 × 3) / 3 = 11/3 to six places.
        assertEquals("3.666667", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        menu(R.id.menu_c_gpa_clear);
        ok("GPAClearDialog");
        click(activity.findViewById(R.id.txt_gpa_grade));
        // With no rows left, the tap shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuFollowsTheDrawer() {
        open();
        checkMenu("menu_c_gpa", R.string.APKTOOL_DUMMY_4a, "http://app.example/share", "add", "sort", "clear");
    }
}

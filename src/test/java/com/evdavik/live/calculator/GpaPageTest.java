package com.evdavik.live.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The GPA page (issue 18). */
public class GpaPageTest extends AppTest {
    private static final String INPUT = "GPAAddDialog";
    private final Locale locale = Locale.getDefault();

    @Before
    public void setLocale() {
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** Stores rows ("name credit grade g_sort"), then opens the page from the drawer. */
    private void open(String... rows) {
        TimeZoneDb db = new TimeZoneDb(RuntimeEnvironment.getApplication()).open(1);
        for (String row : rows) {
            db.db.execSQL("INSERT INTO gpadatum (g_name, g_credit, g_grade, g_memo, g_sort) VALUES (?, ?, ?, '', ?)", row.split(" "));
        }
        db.helper.close();
        launch();
        openPage("GPA");
    }

    private ListView list() {
        ListView list = (ListView) activity.findViewById(R.id.list_gpa);
        layout(list);
        return list;
    }

    /** What the page shows: "name credit grade, ... = total credit, GPA". */
    private String page() {
        ListView list = list();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            for (int id : new int[] {R.id.listrow_subject_name, R.id.listrow_subject_credit, R.id.listrow_subject_grade}) {
                shown.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append(id == R.id.listrow_subject_grade ? ", " : " ");
            }
        }
        return shown + "= " + text(R.id.txt_gpa_credit) + ", " + text(R.id.txt_gpa_grade);
    }

    private View row(int index) {
        return list().getChildAt(index).findViewById(R.id.listrow_gpa);
    }

    /** The stored rows in g_sort order: "name credit grade g_sort, ...". */
    private String stored() {
        TimeZoneDb db = new TimeZoneDb(activity).open(0);
        Cursor cursor = db.db.rawQuery("SELECT group_concat(g_name||' '||g_credit||' '||g_grade||' '||g_sort, ', ')"
                + " FROM (SELECT * FROM gpadatum ORDER BY g_sort)", null);
        cursor.moveToFirst();
        String stored = cursor.getString(0);
        db.helper.close();
        return stored;
    }

    private EditText field(int id) {
        return (EditText) dialogView(INPUT, id);
    }

    private void input(String name, String credit, String grade) {
        field(R.id.dialog_gpa_input_name).setText(name);
        field(R.id.dialog_gpa_input_credit).setText(credit);
        field(R.id.dialog_gpa_input_grade).setText(grade);
        ok(INPUT);
    }

    private String title(String tag) {
        return ((TextView) dialogView(tag, R.id.cvadialog_layout_title_text)).getText().toString();
    }

    private boolean shown(String tag) {
        return activity.getFragmentManager().findFragmentByTag(tag) != null;
    }

    private void ok(String tag) {
        dialogButton(tag, R.id.cvadialog_layout_button_posi);
    }

    @Test
    public void listsStoredRowsWithTotals() {
        open("Art 1 2 00009", "Math 3 4.0 00003");
        assertEquals("Math 3 4, Art 1 2, = 4, 3.5", page());
        assertEquals("Math 3 4.0 00001, Art 1 2 00002", stored());
    }

    @Test
    public void addsARow() {
        open("Math 3 4 1", "Art 1 2 2");
        menu(R.id.menu_c_gpa_add);
        assertEquals(activity.getString(R.string.bas_add), title(INPUT));
        input("Bio", "2", "3.5");
        assertFalse(shown(INPUT));
        assertEquals("Math 3 4, Art 1 2, Bio 2 3.5, = 6, 3.5", page());
        menu(R.id.menu_c_gpa_add);
        field(R.id.dialog_gpa_input_name).setText("Physics");
        dialogButton(INPUT, R.id.cvadialog_layout_button_nega);
        assertFalse(shown(INPUT));
        assertEquals("Math 3 4 00001, Art 1 2 00002, Bio 2 3.5 00003", stored());
    }

    @Test
    public void inputRules() {
        open();
        click(activity.findViewById(R.id.text_gpa));
        input(" ", "3", "4");
        assertEquals(activity.getString(R.string.gpa_nin), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(INPUT));
        assertNull(stored());
        input("Chem", "3.75", "x");
        assertEquals("Chem 3.8 0 00001", stored());
    }

    @Test
    public void editsARow() {
        open("Math 3 4 1", "Art 1 2 2");
        click(row(1));
        assertEquals(activity.getString(R.string.bas_edit), title(INPUT));
        assertEquals("2", field(R.id.dialog_gpa_input_grade).getText().toString());
        input("Art", "1", "3");
        assertEquals("Math 3 4, Art 1 3, = 4, 3.75", page());
    }

    @Test
    public void deletesARow() {
        open("Math 3 4 1", "Art 1 2 2");
        longClick(row(0));
        assertEquals("Math", title("GPAMenuDialog"));
        click(row(1));
        dialogButton(INPUT, R.id.cvadialog_layout_button_neut);
        assertFalse(shown(INPUT));
        assertEquals("Art", title("GPAMenuDialog"));
        dialogItem("GPAMenuDialog", 0);
        assertEquals(activity.getString(R.string.lan_redel),
                ((TextView) dialogView("GPADeleteDialog", R.id.cvadialog_layout_message)).getText().toString());
        ok("GPADeleteDialog");
        assertFalse(shown("GPADeleteDialog"));
        assertEquals("Math 3 4, = 3, 4", page());
        menu(R.id.menu_c_gpa_sort);
        assertFalse(shown("GPASortDialog"));
    }

    @Test
    public void reordersRowsByDragging() {
        open("Math 3 4 1", "Art 1 2 2", "Bio 2 3.5 3");
        longClick(row(2));
        dialogItem("GPAMenuDialog", 1);
        drag((ListView) dialogView("GPAReorderDialog", R.id.list_dialog_reorder), 2, 0);
        ok("GPAReorderDialog");
        assertFalse(shown("GPAReorderDialog"));
        assertEquals("Bio 2 3.5, Math 3 4, Art 1 2, = 6, 3.5", page());
    }

    /** Sorts with these rows of the sort dialog tapped: 0-2 the fields, 4 ascending, 5 descending. */
    private void sort(int... options) {
        menu(R.id.menu_c_gpa_sort);
        ListView list = (ListView) dialogView("GPASortDialog", R.id.cvadialog_layout_items);
        layout(list);
        for (int option : options) click(list.getChildAt(option).findViewById(R.id.sortchooser_layout));
        ok("GPASortDialog");
    }

    @Test
    public void sortsRows() {
        open("Math 1 4 1", "Art 1 2 2", "Bio 1 3.5 3");
        sort(2, 5);
        assertFalse(shown("GPASortDialog"));
        assertEquals("Math 1 4, Bio 1 3.5, Art 1 2, = 3, 3.17", page());
        sort();
        assertEquals("Art 1 2, Bio 1 3.5, Math 1 4, = 3, 3.17", page());
        sort(1);
        assertEquals("Art 1 2, Bio 1 3.5, Math 1 4, = 3, 3.17", page());
    }

    @Test
    public void clearsAllRows() {
        open("Math 3 4 1", "Art 1 2 2");
        menu(R.id.menu_c_gpa_clear);
        assertEquals(activity.getString(R.string.lan_redelall),
                ((TextView) dialogView("GPAClearDialog", R.id.cvadialog_layout_message)).getText().toString());
        ok("GPAClearDialog");
        assertFalse(shown("GPAClearDialog"));
        assertEquals("= 0, 0", page());
        assertNull(stored());
        assertTrue(activity.findViewById(R.id.text_gpa).isShown());
        assertEquals(ThemeColors.getTextColor(0, false), ((TextView) activity.findViewById(R.id.txt_gpa_credit)).getCurrentTextColor());
        menu(R.id.menu_c_gpa_clear);
        assertFalse(shown("GPAClearDialog"));
    }

    @Test
    public void tapOnTheGpaShowsItPrecisely() {
        open("A 2 4 1", "B 1 3 2");
        assertEquals("A 2 4, B 1 3, = 3, 3.67", page());
        click(activity.findViewById(R.id.txt_gpa_grade));
        assertEquals("3.666667", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        menu(R.id.menu_c_gpa_clear);
        ok("GPAClearDialog");
        click(activity.findViewById(R.id.txt_gpa_grade));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuFollowsTheDrawer() {
        open();
        Menu menu = shadowOf(activity).getOptionsMenu();
        int[] closed = {R.id.menu_c_gpa_add, R.id.menu_c_gpa_sort, R.id.menu_c_gpa_clear, R.id.menu_c_gpa_setting_text};
        int[] open = {R.id.menu_c_gpa_share, R.id.menu_c_gpa_setting_icon};
        for (int id : closed) assertTrue(menu.findItem(id).isVisible());
        for (int id : open) assertFalse(menu.findItem(id).isVisible());
        openDrawer();
        for (int id : closed) assertFalse(menu.findItem(id).isVisible());
        for (int id : open) assertTrue(menu.findItem(id).isVisible());
        for (int id : new int[] {R.id.menu_c_gpa_share_recommend, R.id.menu_c_gpa_share_otherapp, R.id.menu_c_gpa_share_update}) {
            menu(id);
            assertTrue(shadowOf(activity).getNextStartedActivity().toUri(0).matches(".*(CHOOSER|market://(search|details)).*"));
        }
        menu(R.id.menu_c_gpa_setting_icon);
        assertEquals("OTHER/PREF", activity.getPageTag());
    }
}

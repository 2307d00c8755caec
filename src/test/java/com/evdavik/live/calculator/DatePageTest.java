package com.evdavik.live.calculator;

import static com.evdavik.live.calculator.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Steps shared by the tests of the date pages (TMZ, LNC, DAT): Seoul time, US English. */
abstract class DatePageTest extends AppTest {
    private TimeZone zone;
    private Locale locale;

    @Before
    public void seoulAndUsEnglish() {
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreZoneAndLocale() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    /** The part rowId of each row of list listId where that part is shown, top to bottom. */
    protected List<View> rows(int listId, int rowId) {
        ListView list = (ListView) activity.findViewById(listId);
        layout(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(rowId);
            if (row.getVisibility() == View.VISIBLE) rows.add(row);
        }
        return rows;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static List<String> texts(List<View> views, int id) {
        List<String> texts = new ArrayList<>();
        for (View view : views) texts.add(text(view, id));
        return texts;
    }

    protected void tap(int id) {
        click(activity.findViewById(id));
    }

    protected void ok(String dialogTag) {
        dialogButton(dialogTag, cvadialog_layout_button_posi);
    }

    protected void cancel(String dialogTag) {
        dialogButton(dialogTag, cvadialog_layout_button_nega);
    }

    protected String text(String dialogTag, int id) {
        return ((TextView) dialogView(dialogTag, id)).getText().toString();
    }

    protected boolean shown(String tag) {
        return activity.getFragmentManager().findFragmentByTag(tag) != null;
    }

    /** Leaves the page for another and opens it again from the drawer. */
    protected void reopen(String key) {
        openPage("NOR");
        openPage(key);
    }

    /** Runs SQL on the app's database; a query gives its first column. */
    protected List<String> sql(String sql) {
        List<String> values = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("dlcal.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        if (!sql.startsWith("SELECT")) db.execSQL(sql);
        else try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) values.add(cursor.getString(0));
        }
        db.close();
        return values;
    }

    /** Sorts from the menu item: field row (0 name, 1 time or date), direction (0 up, 1 down). */
    protected void sort(int menuItem, String tag, int field, int direction) {
        menu(menuItem);
        ListView options = (ListView) dialogView(tag, cvadialog_layout_items);
        for (int row : new int[] {field, 3 + direction}) {
            layout(options);
            click(options.getChildAt(row).findViewById(sortchooser_layout));
        }
        ok(tag);
    }

    /** With the drawer closed one item shows, with it open the other; settings opens its page. */
    protected void checkMenu(int closedItem, int openItem, int settings) {
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertTrue(menu.findItem(closedItem).isVisible() && !menu.findItem(openItem).isVisible());
        openDrawer();
        assertTrue(!menu.findItem(closedItem).isVisible() && menu.findItem(openItem).isVisible());
        menu(settings);
        assertEquals("OTHER/PREF", activity.getPageTag());
    }
}

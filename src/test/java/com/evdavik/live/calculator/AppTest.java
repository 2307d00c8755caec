package com.evdavik.live.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Base of the app's tests: launches MainActivity as Android would and drives it as a user does,
 * waiting for the app's worker threads and the main looper between steps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    private Locale locale;
    private TimeZone zone;

    /** A test may set the default locale and time zone: both are put back after it. */
    @Before
    public void keepLocaleAndZone() {
        locale = Locale.getDefault();
        zone = TimeZone.getDefault();
    }

    @After
    public void restoreLocaleAndZone() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    protected SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Launches the app the way the launcher does and waits until its start-up work is done. */
    protected MainActivity launch() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    protected MainActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** Runs the main looper until it is idle and no worker thread of the app is left running. */
    protected void settle() {
        int quiet = 0;
        for (int round = 0; round < 500 && quiet < 3; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                String name = thread.getName();
                boolean worker = name.startsWith("Thread-") || name.startsWith("AsyncTask #");
                if (worker && thread.isAlive() && thread.getState() != Thread.State.WAITING
                        && thread.getState() != Thread.State.TIMED_WAITING) {
                    busy = true;
                }
            }
            quiet = (busy || !shadowOf(Looper.getMainLooper()).isIdle()) ? 0 : quiet + 1;
            if (quiet < 3) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    protected void click(View view) {
        assertNotNull("view to click", view);
        view.performClick();
        settle();
    }

    /** Clicks the view of the page with this id. */
    protected void click(int id) {
        click(activity.findViewById(id));
    }

    protected void longClick(View view) {
        assertNotNull("view to long-click", view);
        view.performLongClick();
        settle();
    }

    /** Touches a view as a finger does: down, then up at once (a field's own touch handling). */
    protected void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        touch(view, MotionEvent.ACTION_UP, 1, 1);
        settle();
    }

    /** Taps the field with this id, then the keys of the page's keypad. */
    protected void type(int id, String... keys) {
        tap(activity.findViewById(id));
        keys(keys);
    }

    /** Holds a finger on a view for 500 ms, as CSV_EditText_Value's long press needs. */
    protected void longPress(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        settle();
    }

    /**
     * Lays the view out and runs a finger over it through these points, x and y in turn in its
     * coordinates: down at the first, a move at each one between, up at the last.
     */
    protected void swipe(View view, float... points) {
        layout(view);
        for (int i = 0; i < points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            touch(view, action, points[i], points[i + 1]);
        }
        settle();
    }

    private static void touch(View view, int action, float x, float y) {
        assertNotNull("view to touch", view);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the keys of the keypad inside the dialog shown under this tag. */
    protected void dialogKeys(String tag, String... keys) {
        for (String key : keys) {
            View view = dialog(tag).getDialog().getWindow().getDecorView().findViewWithTag(key);
            assertNotNull("key " + key + " in dialog " + tag, view);
            click(view);
        }
    }

    /** Opens the drawer with the toolbar's navigation button. */
    protected void openDrawer() {
        android.widget.Toolbar toolbar = (android.widget.Toolbar) activity.findViewById(R.id.ToolbarLayout);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof android.widget.ImageButton
                    && ((android.widget.ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                click(child);
                return;
            }
        }
        fail("no navigation button on the toolbar");
    }

    /** The drawer row showing this text (a page label or a header). */
    protected View drawerRow(String text) {
        ListView list = (ListView) activity.findViewById(R.id.list_menu_calculator);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = (TextView) row.findViewById(R.id.listrow_menu_item_text);
            if (label != null && label.getVisibility() == View.VISIBLE && text.equals(label.getText().toString())) {
                return row.findViewById(R.id.listrow_menu_item);
            }
        }
        fail("no drawer row " + text);
        return null;
    }

    /** The labels of the drawer's rows, headers included, top to bottom. */
    protected List<String> drawerTexts() {
        ListView list = (ListView) activity.findViewById(R.id.list_menu_calculator);
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            for (int id : new int[] {R.id.listrow_menu_header_text, R.id.listrow_menu_item_text}) {
                TextView text = (TextView) row.findViewById(id);
                if (text != null && text.isShown()) texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The label of a page, as list_calculator gives it. */
    protected String label(String key) {
        return DialogFactory.lookupCalcString(activity, key);
    }

    /** Opens a page as a user does: the drawer, then the page's row. */
    protected void openPage(String key) {
        openDrawer();
        click(drawerRow(label(key)));
        assertEquals("CAL/" + key, activity.getPageTag());
    }

    /** The row of the open Settings screen with this title (a string resource), to tap. */
    protected View settingsRow(int titleRes) {
        String title = activity.getString(titleRes);
        ListView list = (ListView) activity.findViewById(R.id.cvapref_list);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.cvapref_list_item_title);
            if (text != null && text.isShown() && title.equals(text.getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.cvapref_list_item);
            }
        }
        fail("no settings row " + title);
        return null;
    }

    /** The keys of the favourite pages as the app reads them from its database. */
    protected static String favouriteKeys() {
        TimeZoneDb db = new TimeZoneDb(RuntimeEnvironment.getApplication()).open(0);
        String keys = db.getPreference("NK_Favorite", "NOR CUR UNT DCT TMZ");
        db.helper.close();
        return keys;
    }

    /** Runs SQL with its arguments on the app's database, made if need be; a query gives its first column. */
    protected static List<String> sql(String sql, String... args) {
        TimeZoneDb db = new TimeZoneDb(RuntimeEnvironment.getApplication()).open(1);
        List<String> values = new ArrayList<>();
        if (!sql.startsWith("SELECT")) db.db.execSQL(sql, args);
        else try (Cursor cursor = db.db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) values.add(cursor.getString(0));
        }
        db.helper.close();
        return values;
    }

    /** The id of a view or menu item of the app by its resource name, as "lay_health_height". */
    protected int id(String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        assertNotEquals("id " + name, 0, id);
        return id;
    }

    /** Selects an item of the options menu, as a tap on it does. */
    protected void menu(int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        settle();
    }

    /** Whether the item of the options menu with this resource name shows. */
    protected boolean menuShows(String item) {
        MenuItem menuItem = shadowOf(activity).getOptionsMenu().findItem(id(item));
        assertNotNull("menu item " + item, menuItem);
        return menuItem.isVisible();
    }

    /** The intent the app started last and not yet looked at, or null. */
    protected Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The page's options menu follows the drawer; its items are named after the prefix, as
     * "menu_c_hex" + "_share". With the drawer closed the page's own items and setting_text show,
     * share and setting_icon do not; with it open the reverse. From the open drawer share_recommend
     * offers the app's share text ending in the link, in a chooser titled with the subject;
     * share_otherapp opens the developer's store search, share_update the app's store page and
     * setting_icon the settings.
     */
    protected void checkMenu(String prefix, int subject, String link, String... pageItems) {
        List<String> closedItems = new ArrayList<>(Arrays.asList(pageItems));
        closedItems.add("setting_text");
        String[] openItems = {"share", "setting_icon"};
        for (boolean open : new boolean[] {false, true}) {
            if (open) openDrawer();
            String state = open ? " with the drawer open" : " with the drawer closed";
            for (String item : closedItems) assertEquals(item + state, !open, menuShows(prefix + "_" + item));
            for (String item : openItems) assertEquals(item + state, open, menuShows(prefix + "_" + item));
        }
        menu(id(prefix + "_share_recommend"));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(subject), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("[ " + activity.getString(R.string.app_name) + " ]\n" + activity.getString(R.string.app_prmsg)
                + "\n\n" + link, send.getStringExtra(Intent.EXTRA_TEXT));
        menu(id(prefix + "_share_otherapp"));
        assertTrue(nextStarted().getDataString().startsWith("market://search?q=pub:"));
        menu(id(prefix + "_share_update"));
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getDataString());
        menu(id(prefix + "_setting_icon"));
        assertEquals("OTHER/PREF", activity.getPageTag());
    }

    /** Sorts from the menu item: taps these rows of its sort dialog (a field, a direction), then OK. */
    protected void sort(int menuItem, String tag, int... rows) {
        menu(menuItem);
        ListView options = (ListView) dialogView(tag, R.id.cvadialog_layout_items);
        for (int row : rows) {
            layout(options);
            click(options.getChildAt(row).findViewById(R.id.sortchooser_layout));
        }
        ok(tag);
    }

    /** The dialog fragment shown under this tag. */
    @SuppressWarnings("unchecked")
    protected <T extends DialogFragment> T dialog(String tag) {
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
        assertNotNull("dialog " + tag, fragment);
        return (T) fragment;
    }

    /** Whether a fragment (a dialog) is there under this tag. */
    protected boolean shown(String tag) {
        return activity.getFragmentManager().findFragmentByTag(tag) != null;
    }

    /** A view inside the dialog shown under this tag. */
    protected View dialogView(String tag, int id) {
        View view = dialog(tag).getDialog().getWindow().getDecorView().findViewById(id);
        assertNotNull("view in dialog " + tag, view);
        return view;
    }

    /** The text of a view inside the dialog shown under this tag. */
    protected String text(String tag, int id) {
        return ((TextView) dialogView(tag, id)).getText().toString();
    }

    /** Taps the button of a CvaDialog: R.id.cvadialog_layout_button_posi, _nega or _neut. */
    protected void dialogButton(String tag, int buttonId) {
        click(dialogView(tag, buttonId));
    }

    protected void ok(String tag) {
        dialogButton(tag, R.id.cvadialog_layout_button_posi);
    }

    protected void cancel(String tag) {
        dialogButton(tag, R.id.cvadialog_layout_button_nega);
    }

    /** Taps row `index` of the list of the CvaDialog shown under this tag. */
    protected void dialogItem(String tag, int index) {
        ListView list = (ListView) dialogView(tag, R.id.cvadialog_layout_items);
        layout(list);
        click(list.getChildAt(index).findViewById(R.id.cvadialog_listrow_layout));
    }

    /** What each row of a list shows: its visible texts joined by spaces, top row first. */
    protected static List<String> rows(ListView list) {
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(shownText(list.getChildAt(i)).trim());
        return rows;
    }

    private static String shownText(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        String text = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += shownText(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    /** Gives a list a size and lays it out, so its rows exist as views. */
    protected static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        if (view instanceof ViewGroup) ((ViewGroup) view).requestLayout();
    }

    /** Taps the keys of the page's keypad, found by their tags ("1", "00", "colon", "exe", ...). */
    protected void keys(String... tags) {
        View content = activity.findViewById(R.id.ContentLayout);
        for (String tag : tags) {
            View key = content.findViewWithTag(tag);
            assertNotNull("key " + tag, key);
            click(key);
        }
    }

    /** Sets the framework date picker of the dialog under this tag (month 1-based) and taps OK. */
    protected void pickDate(String tag, int year, int month, int day) {
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) dialog(tag).getDialog();
        picker.updateDate(year, month - 1, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Drags row `from` of a reorder list by its handle (listrow_reorder_handle) onto row `to`
     * with touch events, then lets the drop animation run to its end.
     */
    protected void drag(ListView list, int from, int to) {
        layout(list);
        View handle = list.getChildAt(from).findViewById(R.id.listrow_reorder_handle);
        Rect rect = new Rect();
        handle.getDrawingRect(rect);
        list.offsetDescendantRectToMyCoords(handle, rect);
        View target = list.getChildAt(to);
        float y = target.getTop() + target.getHeight() * (to > from ? 0.75f : 0.25f);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            touch(list, actions[i], rect.centerX(), i == 0 ? rect.centerY() : y);
            layout(list);
        }
        // The drop slides into place over frames posted at once; the clock must move for it to end.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000);
        settle();
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

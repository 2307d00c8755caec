package com.evdavik.live.calculator;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Steps shared by the tests of the date pages (TMZ, LNC, DAT): Seoul time, US English. */
abstract class DatePageTest extends AppTest {
    /** Rows of the date pages' sort dialogs: the fields name and time (or date), then the directions. */
    static final int BY_NAME = 0, BY_TIME = 1, UP = 3, DOWN = 4;

    @Before
    public void seoulAndUsEnglish() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        Locale.setDefault(Locale.US);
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

    /** Leaves the page for another and opens it again from the drawer. */
    protected void reopen(String key) {
        openPage("NOR");
        openPage(key);
    }
}

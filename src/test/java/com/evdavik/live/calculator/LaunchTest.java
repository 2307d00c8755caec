/*
 * Checks start-up of MainActivity and that its pages open. One test lays out and draws the whole
 * window natively at 1080×1920 and writes it to a PNG file. Other tests check where the menu
 * fragment sits, the start page's tag and title, and the order of the drawer entries. They also
 * check that each key in KEYS opens a page titled with its label, and that settings leads on to
 * the favourites editor and the licences page.
 */
package com.evdavik.live.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The app starts: MainActivity launches with its menu, the startup page, and every page opens. */
public class LaunchTest extends AppTest {
    /**
     * Fifteen drawer keys; they serve both to open every page and to build the expected drawer
     * order.
     */
    static final List<String> KEYS = Arrays.asList("NOR", "UNT", "CUR", "GPA", "LDC", "DAT", "HET",
            "FFC", "FCS", "IRA", "UPR", "DCT", "HEX", "LNC", "TMZ");

    /** Launches the app and saves its first screen as target/first-screen.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void firstScreen() throws Exception {
        launch();
        View root = activity.getWindow().getDecorView();
        layout(root);
        // EXACTLY specs force the root to the full 1080×1920 size before layout and draw.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A non-empty file shows the bitmap was encoded and written.
        assertTrue(png.length() > 0);
        assertEquals("CAL/NOR", activity.getPageTag());
    }

    @Test
    public void startsOnTheNormalCalculatorWithTheMenu() {
        launch();
        assertSame(activity.findViewById(R.id.MenuLayout), activity.getMenuFragment().getView().getParent());
        assertEquals("CAL/NOR", activity.getPageTag());
        assertEquals(label("NOR"), activity.getActionBar().getTitle());

        // Expected drawer order: favourites heading, five fixed pages, the other heading, then the
        // remaining labels sorted alphabetically.
        List<String> expected = new ArrayList<>();
        expected.add(activity.getString(R.string.mmn_fvr));
        for (String key : Arrays.asList("NOR", "CUR", "UNT", "DCT", "TMZ")) expected.add(label(key));
        expected.add(activity.getString(R.string.mmn_alt));
        List<String> others = new ArrayList<>();
        // The filter compares labels, not keys, so a page already listed under favourites is not
        // repeated.
        for (String key : KEYS) if (!expected.contains(label(key))) others.add(label(key));
        Collections.sort(others);
        expected.addAll(others);
        openDrawer();
        assertEquals(expected, drawerTexts());
    }

    @Test
    public void everyPageOpensFromTheDrawer() {
        launch();
        for (String key : KEYS) {
            openPage(key);
            assertEquals(label(key), activity.getActionBar().getTitle());
        }
    }

    @Test
    public void settingsFavouritesAndLicencesOpen() {
        launch();
        menu(R.id.menu_c_normal_setting_text);
        assertEquals("OTHER/PREF", activity.getPageTag());
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentByTag("PrefFragment");
        ListView rows = (ListView) activity.findViewById(R.id.cvapref_list);
        // The settings list is expected to hold exactly 16 rows.
        assertEquals(16, rows.getAdapter().getCount());

        settings.onItemClick("General_FavoriteList");
        settle();
        assertEquals("OTHER/FAVEDIT", activity.getPageTag());
        activity.getFragmentManager().popBackStack();
        settle();

        // The fragment is looked up again after the back-stack pop instead of reusing the earlier
        // reference.
        settings = (PreferenceFragment) activity.getFragmentManager().findFragmentByTag("PrefFragment");
        settings.onItemClick("App_Version");
        settle();
        // Item 1 of the version dialog leads to the licences page.
        dialogItem("VersionClickDialog", 1);
        assertEquals("OTHER/OSL", activity.getPageTag());
    }
}

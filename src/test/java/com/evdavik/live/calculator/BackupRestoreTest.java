/*
 * Tests the Settings rows that back up and restore the app's database. Backing up copies dlcal.db
 * byte for byte to dlcal.bak in the app's external files. Restoring stages a temporary copy in the
 * cache while a confirmation dialog waits. Favourites, added from the drawer, are the data whose
 * presence shows which database is live. Each test launches the app itself, then checks dialogs by
 * fragment tag, the latest toast, the temp file and the favourite keys read from the database.
 */
package com.evdavik.live.calculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Backing up and restoring the calculator database from Settings. */
public class BackupRestoreTest extends AppTest {

    private File database() {
        return activity.getDatabasePath("dlcal.db");
    }

    private File backup() {
        return new File(activity.getExternalFilesDir(null), "dlcal.bak");
    }

    private File temp() {
        return new File(activity.getCacheDir(), "clevcalc.tmp");
    }

    private void addToFavourites(String key) {
        openDrawer();
        longClick(drawerRow(label(key)));
        // Row 0 of the menu shown on a long press of a drawer row adds that page to the
        // favourites.
        dialogItem("MenuAllMenu", 0);
    }

    /** Opens Settings from the page's menu and taps the row with this title. */
    private void setting(int title) {
        // Settings is reached through the normal page's menu, so the app must be on that page
        // first.
        menu(R.id.menu_c_normal_setting_text);
        click(settingsRow(title));
    }

    /** Leaves Settings: in Settings the toolbar's navigation button is "up". */
    private void up() {
        openDrawer();
        // Leaving Settings lands on the normal page, where setting() can reach the menu again.
        assertEquals("CAL/NOR", activity.getPageTag());
    }

    private String message(String tag) {
        return text(tag, R.id.cvadialog_layout_message);
    }

    @Test
    public void backUpCopiesTheDatabase() throws IOException {
        launch();
        addToFavourites("GPA");
        setting(R.string.pre_bkt);
        assertEquals(activity.getString(R.string.pre_bkd), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(database().toPath()), Files.readAllBytes(backup().toPath()));
    }

    @Test
    public void restoreBringsBackTheBackedUpData() {
        launch();
        addToFavourites("HEX");
        // The keys are taken before the backup, to compare with those after the restore.
        String saved = favouriteKeys();
        setting(R.string.pre_bkt);
        up();
        addToFavourites("GPA");
        setting(R.string.pre_rst);
        assertEquals(activity.getString(R.string.pre_ivi), message("GDRDialog"));
        // Until OK is tapped the restore only prompts; no progress dialog is up.
        assertFalse(shown("RestoreAsyncTaskProgressDlg"));
        dialogButton("GDRDialog", R.id.cvadialog_layout_button_posi);
        assertFalse(shown("CopyTempFileProgressDlg"));
        // After OK, the restore has run to its end: the success toast shows, the temp copy is
        // gone, and the keys match the backup's.
        assertEquals(activity.getString(R.string.pre_rss), ShadowToast.getTextOfLatestToast());
        assertFalse(temp().exists());
        assertEquals(saved, favouriteKeys());
        up();
        openDrawer();
        List<String> texts = drawerTexts();
        // Favourites are the rows between the first row and the mmn_alt header.
        List<String> favs = texts.subList(1, texts.indexOf(activity.getString(R.string.mmn_alt)));
        assertTrue(favs.toString(), favs.contains(label("HEX")));
        assertFalse(favs.toString(), favs.contains(label("GPA")));
    }

    @Test
    public void declineCancelOrAFailedCopyKeepsTheDatabase() {
        launch();
        setting(R.string.pre_bkt);
        up();
        addToFavourites("GPA");
        String now = favouriteKeys();
        setting(R.string.pre_rst);
        // Opening the prompt already writes the temp copy, and declining deletes it.
        assertTrue(temp().exists());
        dialogButton("GDRDialog", R.id.cvadialog_layout_button_nega);
        assertFalse(shown("GDRDialog"));
        assertFalse(temp().exists());

        click(settingsRow(R.string.pre_rst));
        assertTrue(temp().exists());
        dialog("GDRDialog").getDialog().cancel(); // back or a tap outside
        settle();
        assertFalse(shown("GDRDialog"));
        assertFalse(temp().exists());
        assertEquals(now, favouriteKeys());

        click(settingsRow(R.string.pre_rst));
        assertTrue(temp().delete()); // the system cleared the cache before OK
        dialogButton("GDRDialog", R.id.cvadialog_layout_button_posi);
        // Without the temp copy the restore ends without the success toast, and the live
        // favourites stay.
        assertNotEquals(activity.getString(R.string.pre_rss), ShadowToast.getTextOfLatestToast());
        assertEquals(now, favouriteKeys());
    }

    @Test
    public void invalidBackupsAreRejected() throws IOException {
        launch();
        byte[] live = Files.readAllBytes(database().toPath());
        String invalid = activity.getString(R.string.pre_ive).replace("%s", activity.getString(R.string.app_name));
        SQLiteDatabase lacking = SQLiteDatabase.openOrCreateDatabase(backup(), null);
        // A backup with these tables, each holding only an id column at version 3, is refused
        // before any prompt or temp file.
        for (String table : new String[] {"anniversarydatum", "gpadatum", "timezonedatum"}) {
            lacking.execSQL("CREATE TABLE " + table + " (id INTEGER)");
        }
        lacking.setVersion(3);
        lacking.close();
        setting(R.string.pre_rst);
        assertEquals(invalid, message("GDRNOVALIDDialog"));
        assertFalse(shown("GDRDialog"));
        assertFalse(temp().exists());
        dialogButton("GDRNOVALIDDialog", R.id.cvadialog_layout_button_posi);

        // A file that is not a database at all is refused the same way, and the live database
        // stays byte for byte.
        Files.write(backup().toPath(), "not a database".getBytes(StandardCharsets.UTF_8));
        click(settingsRow(R.string.pre_rst));
        assertEquals(invalid, message("GDRNOVALIDDialog"));
        assertFalse(temp().exists());
        assertArrayEquals(live, Files.readAllBytes(database().toPath()));
    }

    @Test
    public void noBackupYetChangesNothing() throws IOException {
        launch();
        byte[] live = Files.readAllBytes(database().toPath());
        // With no backup file, restore shows no dialog and writes no temp file.
        setting(R.string.pre_rst);
        assertFalse(shown("RestoreAsyncTaskProgressDlg"));
        assertFalse(shown("GDRDialog"));
        assertFalse(shown("GDRNOVALIDDialog"));
        assertFalse(temp().exists());
        assertArrayEquals(live, Files.readAllBytes(database().toPath()));
    }
}

/*
 * Robolectric tests that launch the calculator activity with a local ConfigServer answering the
 * ads config URL, then check which dialogs appear and what the app writes to its preferences. Each
 * test builds its config text from lines through start, which also shuts down any running activity
 * and clears ConfigHolder.sharedText so the next launch acts like a new process. fire advances the
 * main looper three seconds so the delayed auto-fire roll and state save run before prefs are
 * read. Preferences survive between start calls within a test, so each launch sees the counters
 * and timestamps left by earlier ones.
 */
package com.evdavik.live.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The ad manager's start, what's new, config fetch, config dialogs, auto-fire, promoted apps. */
public class AdManagerTest extends AppTest {
    /**
     * Ids of the dialog's positive and negative buttons, passed to dialogButton.
     */
    private static final int POSI = R.id.cvadialog_layout_button_posi;
    private static final int NEGA = R.id.cvadialog_layout_button_nega;
    /**
     * Created on the first start call; tests that call launch directly have no server, so the
     * config URL gets no answer.
     */
    private ConfigServer server;

    @Before
    public void setUp() {
        // Calendar.getInstance in today() and in the week test reads this default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // A static of the process: the first activity that sets it owns the auto-fire roll.
        ConfigHolder.sharedText = null;
        // Every test begins connected; offlineStartsAreStoredToo switches this off before its
        // first start.
        online(true);
    }

    @After
    public void tearDown() {
        // Only a test that went through start has a server to stop.
        if (server != null) server.stop();
    }

    private void online(boolean on) {
        Context app = RuntimeEnvironment.getApplication();
        // true reports a connected wifi network; false sets no active network, which the app sees
        // as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Starts the app (again, as a new process would) with the config stand-in serving these lines. */
    private void start(String... lines) throws IOException {
        // Built once per test from the URL resource; later calls only replace the text it serves.
        if (server == null) {
            server = new ConfigServer(RuntimeEnvironment.getApplication().getString(R.string.ads_config_url), "");
        }
        // With no lines the server serves an empty text.
        server.text = String.join("\n", lines);
        // A running activity is fired first so its delayed save lands, then destroyed; clearing
        // sharedText afterwards lets the next activity own the roll again.
        if (controller != null) {
            fire();
            controller.pause().stop().destroy();
            ConfigHolder.sharedText = null;
        }
        launch();
    }

    /** Lets the 3 s pass after which the app rolls for a full-screen ad and saves its state. */
    private void fire() {
        // Runs every main-looper task posted up to three seconds ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
    }

    private String storePage() {
        return nextStarted().getDataString();
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Registers the package with the shadow package manager so the app finds it installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static String today() {
        Calendar c = Calendar.getInstance();
        // Calendar months count from 0, hence the +1; with "-" this yields strings like
        // "1970-01-01", the form the auto-fire prefs use.
        return AppUtils.formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), "-");
    }

    @Test
    public void firstRunStoresTheStart() throws IOException {
        // No lines, so the stored lines below are the app's defaults.
        start();
        assertTrue(activity.helper.firstRun);
        assertFalse(shown("AdsInfoDialog"));
        fire();
        long start = activity.helper.startTime;
        // First and last launch time both equal startTime only on a first run.
        assertEquals(start, prefs().getLong("AppTime_First", 0));
        assertEquals(start, prefs().getLong("AppTime_Last", 0));
        assertEquals(2, prefs().getInt("Version_Last", 0));
        assertEquals("admob", prefs().getString("BannerLine", null));
        assertEquals("admob", prefs().getString("FullLine", null));
        assertEquals("off", prefs().getString("AutoFireLine", null));
        // The second launch reads firstLaunchTime back from the AppTime_First saved above.
        start();
        assertFalse(activity.helper.firstRun);
        assertEquals(start, activity.helper.firstLaunchTime);
    }

    @Test
    public void offlineStartsAreStoredToo() throws IOException {
        online(false);
        start();
        assertTrue(activity.helper.firstRun);
        assertEquals(2, prefs().getInt("Version_Last", 0));
        // Lowering the stored version makes the next launch look like an upgrade.
        prefs().edit().putInt("Version_Last", 1).apply();
        start();
        assertFalse(activity.helper.firstRun);
        assertTrue(shown("AdsInfoDialog"));
    }

    @Test
    public void whatsNewAfterAnUpgradeAndFromSettings() throws IOException {
        // A set first time means this is not a first run, and version 1 is older than the 2 the
        // app stores.
        prefs().edit().putLong("AppTime_First", 1L).putInt("Version_Last", 1).apply();
        start();
        assertEquals(activity.getString(R.string.ADS_UIF_TIT), text("AdsInfoDialog", R.id.cvadialog_layout_title_text));
        String news = activity.getString(R.string.ADS_UIF_NEW);
        assertTrue(text("AdsInfoDialog", R.id.cvadialog_layout_message).startsWith(news));
        dialogButton("AdsInfoDialog", POSI);
        assertFalse(shown("AdsInfoDialog"));

        start(); // Version_Last is 2 now
        assertFalse(shown("AdsInfoDialog"));
        menu(R.id.menu_c_normal_setting_text);
        click(settingsRow(R.string.pre_vrt));
        // Item 0 of the version dialog opens the same info dialog with the release notes.
        dialogItem("VersionClickDialog", 0);
        String info = text("AdsInfoDialog", R.id.cvadialog_layout_message);
        assertTrue(info, info.startsWith("Version 1.1\n"));
    }

    @Test
    public void configLinesAreStored() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // Country "kr" makes the kr-specific full-screen line win over the def one given after it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("kr");
        start("ba=def=adfit", "fa\\kr\\cauly", "fa=def=tnk", "af=def=count 2", "af=def=ratio 5",
                "op=giad_com.evdavik.nub/0");
        fire();
        assertEquals("adfit", prefs().getString("BannerLine", null));
        assertEquals("cauly", prefs().getString("FullLine", null));
        assertEquals("count 2", prefs().getString("AutoFireLine", null));
        assertEquals("giad_com.evdavik.nub/0", prefs().getString("AppOptionLine", null));
    }

    @Test
    public void unreachableConfigKeepsTheLinesButDropsTheOptions() {
        // Values from an earlier run; with no answer the lines stay but the option line is
        // removed.
        prefs().edit().putString("BannerLine", "tnk").putString("AppOptionLine", "giad_com.evdavik.nub/0").apply();
        launch(); // no config server
        fire();
        assertEquals("tnk", prefs().getString("BannerLine", null));
        assertFalse(prefs().contains("AppOptionLine"));
        assertEquals(activity.helper.startTime, prefs().getLong("AppTime_First", 0));
    }

    @Test
    public void updateDialogOpensTheStorePage() throws IOException {
        // vc=99 is above the app's version, so the update dialog shows.
        start("vc=99");
        assertEquals(activity.getString(R.string.ADS_UPD_TIT), text("AdsConfigDialog", R.id.cvadialog_layout_title_text));
        dialogButton("AdsConfigDialog", POSI);
        assertFalse(shown("AdsConfigDialog"));
        assertEquals("market://details?id=com.evdavik.live.calculator", storePage());
    }

    @Test
    public void updateDialogWaitsItsIntervalAndNeedsANewerVersion() throws IOException {
        start("vc=99");
        dialogButton("AdsConfigDialog", NEGA);
        assertFalse(shown("AdsConfigDialog"));
        assertNull(nextStarted());
        // Declining still stores when the dialog was shown, which starts its interval.
        long shownAt = prefs().getLong("UpTime_Last", 0);
        assertTrue(shownAt >= activity.helper.startTime);

        start("vc=99");
        assertFalse(shown("AdsConfigDialog"));
        // Moving the last showing 3000 minutes back passes the interval; then vc=2, equal to the
        // stored version, shows nothing and vc=3 does.
        prefs().edit().putLong("UpTime_Last", shownAt - 3000L * 60000).apply();
        start("vc=2");
        assertFalse(shown("AdsConfigDialog"));
        start("vc=3");
        assertTrue(shown("AdsConfigDialog"));
    }

    @Test
    public void promotedAppDialogOpensItsStorePageOnce() throws IOException {
        // The promoted-app dialog comes before the update one also due by vc=99.
        start("ra=a=n=com.evdavik.hwa=0", "vc=99");
        assertEquals(activity.getString(R.string.ADS_ADV_TIT), text("AdsConfigDialog", R.id.cvadialog_layout_title_text));
        assertTrue(text("AdsConfigDialog", R.id.cvadialog_layout_message).startsWith("Hwa "));
        dialogButton("AdsConfigDialog", POSI);
        assertEquals("market://details?id=com.evdavik.hwa", storePage());
        fire();
        // The channel flag is saved on fire, and with it set the same line shows nothing on the
        // next start.
        assertTrue(prefs().getBoolean("Msg_ch_a", false));

        start("ra=a=n=com.evdavik.hwa=0");
        assertFalse(shown("AdsConfigDialog"));
    }

    @Test
    public void promotionRules() throws IOException {
        // Declining starts nothing, but channel b is still marked as used (checked below).
        start("ra=b=n=com.evdavik.wsp=0");
        dialogButton("AdsConfigDialog", NEGA);
        assertFalse(shown("AdsConfigDialog"));
        assertNull(nextStarted());

        install("com.evdavik.nub");
        // installed, not the developer's, no channel a/b/c, interval not yet passed
        for (String line : new String[] {"ra=a=n=com.evdavik.nub=0", "ra=a=n=com.other.app=0",
                "ra=d=n=com.evdavik.hwa=0", "ra=a=n=com.evdavik.hwa=600"}) {
            // Each line breaks one rule, so no dialog appears and channel a stays unset.
            start(line);
            assertFalse(line, shown("AdsConfigDialog"));
        }
        fire();
        assertFalse(prefs().getBoolean("Msg_ch_a", false));
        assertTrue(prefs().getBoolean("Msg_ch_b", false));
    }

    @Test
    public void rateDialogStoresTheReviewTime() throws IOException {
        // Kind r naming the app itself gives the rate dialog, again ahead of the update one.
        start("ra=b=r=com.evdavik.live.calculator=0", "vc=99");
        assertEquals(activity.getString(R.string.ADS_RAT_TIT), text("AdsConfigDialog", R.id.cvadialog_layout_title_text));
        dialogButton("AdsConfigDialog", POSI);
        assertTrue(prefs().getLong("Review_Last", 0) >= activity.helper.startTime);
        assertEquals("market://details?id=com.evdavik.live.calculator", storePage());
    }

    @Test
    public void rateDialogWaitsSinceTheLastReviewAndGivesWayToTheUpdate() throws IOException {
        // A review 149999 minutes ago is too recent, so the update dialog shows instead and
        // channel b stays unset.
        prefs().edit().putLong("Review_Last", System.currentTimeMillis() - 149999L * 60000).apply();
        start("ra=b=r=com.evdavik.live.calculator=0", "vc=99");
        assertEquals(activity.getString(R.string.ADS_UPD_TIT), text("AdsConfigDialog", R.id.cvadialog_layout_title_text));
        fire();
        assertFalse(prefs().getBoolean("Msg_ch_b", false));
    }

    @Test
    public void countFiresOnTheThirdStart() throws IOException {
        // With count 3 the first two launches only raise the no-fill count; the third fires and
        // sets today as the last fire.
        start("af=def=count 3");
        fire();
        assertEquals("1", prefs().getString("AFA_NOFILLCOUNT", null));
        start("af=def=count 3");
        fire();
        assertEquals("2", prefs().getString("AFA_NOFILLCOUNT", null));
        // The epoch date marks that no fire has happened yet.
        assertEquals("1970-01-01", prefs().getString("AFA_LASTFIRE", null));
        start("af=def=count 3");
        fire();
        assertEquals("2", prefs().getString("AFA_NOFILLCOUNT", null));
        assertEquals(today(), prefs().getString("AFA_LASTFIRE", null));
    }

    @Test
    public void anEarlyNsmSkipsTheRollAndOffNeverFires() throws IOException {
        // nsm.60 on a first launch skips the roll entirely, so no count is written; off then rolls
        // and never fires.
        start("af=def=ratio 100 nsm.60");
        fire();
        assertFalse(prefs().contains("AFA_NOFILLCOUNT"));
        start("af=def=off");
        fire();
        assertEquals("1", prefs().getString("AFA_NOFILLCOUNT", null));
        assertEquals("1970-01-01", prefs().getString("AFA_LASTFIRE", null));
    }

    @Test
    public void dateAndManyWaitADayAfterAFire() throws IOException {
        // ratio 100 fires on the first launch, so date 1 and many 1 on the same day only add to
        // the no-fill count.
        start("af=def=ratio 100");
        fire();
        assertEquals(today(), prefs().getString("AFA_LASTFIRE", null));
        start("af=def=date 1");
        fire();
        assertEquals("1", prefs().getString("AFA_NOFILLCOUNT", null));
        start("af=def=many 1");
        fire();
        assertEquals("2", prefs().getString("AFA_NOFILLCOUNT", null));
        // many records today's tries as date plus count.
        assertEquals(today() + "-1", prefs().getString("AFA_TODAYTRY", null));
    }

    @Test
    public void weekCountsThisWeeksFiresUpToItsLimit() throws IOException {
        Calendar monday = Calendar.getInstance();
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) monday.add(Calendar.DAY_OF_MONTH, -1);
        String week = AppUtils.formatDate(monday.get(Calendar.YEAR), monday.get(Calendar.MONTH) + 1,
                monday.get(Calendar.DAY_OF_MONTH), "-");
        // One fire already this week: a last value of 1 blocks, 2 allows one more and raises the
        // stored count to 2.
        prefs().edit().putString("AFA_THISWEEK", week + "-1").apply();
        start("af=def=week 100 100 100 100 100 100 100 1");
        fire();
        assertEquals("1", prefs().getString("AFA_NOFILLCOUNT", null));
        start("af=def=week 100 100 100 100 100 100 100 2");
        fire();
        assertEquals(week + "-2", prefs().getString("AFA_THISWEEK", null));
        assertEquals(today(), prefs().getString("AFA_LASTFIRE", null));
    }

    @Test
    public void promotedAppsInTheDrawer() throws IOException {
        install("com.evdavik.hwa");
        // The second launch, after a run that saved the /600 line, shows no drawer entry; the
        // third, after /0 was saved, does.
        start("op=giad_com.evdavik.nub|com.evdavik.hwa/600");
        start("op=giad_com.evdavik.nub|com.evdavik.hwa/0");
        openDrawer();
        assertFalse(drawerTexts().contains(activity.getString(R.string.APKTOOL_DUMMY_4c)));

        start("op=giad_com.evdavik.nub|com.evdavik.hwa/0");
        openDrawer();
        List<String> texts = drawerTexts();
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.APKTOOL_DUMMY_4c)));
        assertTrue(texts.contains("Nub"));
        // The installed package is left out of the list.
        assertFalse(texts.contains("Hwa"));
        click(drawerRow("Nub"));
        assertEquals("market://details?id=com.evdavik.nub", storePage());
    }
}

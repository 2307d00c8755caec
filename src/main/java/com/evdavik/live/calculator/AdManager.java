/*
 * Manages the ad area and decides, once per instance, whether to fire a full-screen ad, and shows
 * the dialog a config fetch picks. init reads the stored settings from the default
 * SharedPreferences and adds a placeholder to the ad layout. When online, it starts
 * AdConfigFetchThread and posts AdStartTask, which calls fireAd three seconds later. fireAd parses
 * the auto-fire line, turns its mode into a 0 to 100 chance, rolls against it, updates the date
 * and counter fields, and then starts SaveStateThread. onConfigLoaded reads dialogToShow, which
 * AdConfigFetchThread sets, and builds the matching dialog.
 */
package com.evdavik.live.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

final class AdManager {
    /**
     * Parallel to labelResIds: the package at index i gets the label at index i, so both arrays
     * must keep the same length and order for getPackageLabel to work.
     */
    static String[] packageNames = new String[]{"com.evdavik.nub", "com.evdavik.hwa", "com.evdavik.wsp", "com.evdavik.sbk", "com.evdavik.live.calculator", "com.evdavik.eso", "com.evdavik.wpn", "com.evdavik.calympic"};
    private static int[] labelResIds = new int[]{R.string.ADS_LBL_NUB, R.string.ADS_LBL_HWA, R.string.ADS_LBL_WSP, R.string.ADS_LBL_SBK, R.string.app_name, R.string.ADS_LBL_ESO, R.string.ADS_LBL_WPN, R.string.ADS_LBL_CAL};
    private int adLayoutId;
    Context context;
    /**
     * Position in bannerList; advanceBanner moves it forward and wraps it to 0 only when
     * loopBanners is set.
     */
    int bannerIndex;
    private ArrayList bannerList;
    /**
     * Ad network names separated by spaces or colons, turned into codes by parseNetworks; init
     * falls back to admob when the stored value is blank.
     */
    String bannerLine;
    /**
     * Milliseconds read from AppTime_First, or startTime when nothing is stored; fireAd measures
     * the nsm delay from it.
     */
    long firstLaunchTime;
    long lastUpTime;
    long reviewTime;
    boolean noNetwork;
    boolean firstRun;
    boolean upgraded;
    private FrameLayout adLayout = null;
    private View placeholderView = null;
    private LifecycleHooks listener = null;
    Thread loadThread;
    /**
     * Reset to 0 by the constructor and again by advanceFull when the full list runs out.
     */
    private int fillCounter;
    /**
     * Counts fire rolls that missed; in count mode the ad fires once this count plus one reaches
     * the threshold.
     */
    int noFillCount;
    long startTime;
    long lastShownTime;
    int shownCount;
    /**
     * The first token picks the mode in fireAd and later tokens are its arguments, for example
     * ratio:30 or date:3.
     */
    String autoFireLine;
    /**
     * Year, month and day joined with dashes; isDaysElapsed and checkWeekly compare today against
     * it.
     */
    String lastFireDate;
    /**
     * A date followed by a fourth dash-separated count of the tries made on that day, used by many
     * mode.
     */
    String todayTry;
    /**
     * The Monday of the week in which a weekly fire last happened, plus a fourth dash-separated
     * count of fires in that week.
     */
    String thisWeekTry;
    String extraLine;
    Thread fireThread;
    boolean ready;
    boolean fullShown;
    boolean bannerShown;
    boolean disabled;
    String fullLine;
    private ArrayList fullList;
    private int fullListIndex;
    String bannerTag;
    String fullTag;
    int retryCount;
    private boolean skipLayout;
    boolean initialized;
    /**
     * True while a ResumeCheckRunnable is pending, so advanceBanner schedules at most one at a
     * time.
     */
    boolean resetPending;
    boolean loopBanners;
    private int lastVersion;
    SharedPreferences prefs;
    /**
     * Set by AdConfigFetchThread: 0 none, 1 update, 2 promoted app at advUrl, 3 rating; msgChannel
     * is the config channel that chose it.
     */
    int dialogToShow;
    String advUrl;
    String msgChannel;

    /**
     * The context must be an Activity, because it is cast to find the ad layout and later to get
     * the fragment manager.
     */
    public AdManager(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
        this.adLayoutId = R.id.ADLayout;
        if (this.adLayoutId != 0) {
            this.adLayout = (FrameLayout)((Activity)this.context).findViewById(this.adLayoutId);
        }

        this.startTime = Calendar.getInstance().getTimeInMillis();
        this.lastShownTime = this.startTime;
        this.shownCount = 0;
        this.fillCounter = 0;
        this.bannerIndex = 0;
        this.ready = false;
        this.fullShown = false;
        this.bannerShown = false;
        this.disabled = false;
        this.skipLayout = false;
        this.initialized = false;
        this.resetPending = false;
        this.loopBanners = false;
        this.bannerTag = "";
        this.fullTag = "";
        this.retryCount = 0;
        // The first AdManager records its context's string here; fireAd only rolls when the string
        // still matches its own context, so an instance built with another context never fires.
        if (ConfigHolder.sharedText == null) {
            ConfigHolder.sharedText = this.context.toString();
        }

    }

    /**
     * Reads AppOptionLine as colon-separated key_value pairs and returns the trimmed value of the
     * first matching key, or null when none matches. For example, theme_2:lang_en with key lang
     * gives en.
     */
    public static String getAppOption(Context context, String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String optionLine = sharedPreferences.getString("AppOptionLine", "");
        String line;
        if (AppUtils.isBlank(optionLine)) {
            line = "";
        } else {
            line = optionLine;
        }

        String trimmedLine = line.trim();
        String[] options = AppUtils.splitTokens(trimmedLine, "\\:", 10);
        int count = options.length;

        for(int i = 0; i < count; ++i) {
            String option = options[i];
            String trimmedOption = option.trim();
            String[] pair = AppUtils.splitTokens(trimmedOption, "\\_", 2);
            String optionKey = pair[0].trim();
            if (optionKey.equals(key)) {
                String value = pair[1].trim();
                return value;
            }
        }

        return null;
    }

    /**
     * Parses the fixed build date, turns its one-based month into Calendar's zero-based month, and
     * formats it as a medium date in the default locale. Any part that fails to parse falls back
     * to the epoch start.
     */
    public static String getBuildDate() {
        String[] dateTokens = AppUtils.splitTokens("2016-04-21", "\\-", 3);
        Calendar calendar = Calendar.getInstance();
        int year = AppUtils.parseIntOr(dateTokens[0], 1970);
        int month = AppUtils.parseIntOr(dateTokens[1], 1);
        int day = AppUtils.parseIntOr(dateTokens[2], 1);
        calendar.set(year, month - 1, day);
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(calendar.getTimeInMillis()));
    }

    /**
     * Linear search with no break, so if a package were listed twice the last label would win; an
     * unknown package gives an empty string.
     */
    public static String getPackageLabel(String packageName, Context context) {
        String label = "";

        for(int i = 0; i < packageNames.length; ++i) {
            if (packageNames[i].equals(packageName)) {
                label = context.getResources().getString(labelResIds[i]);
            }
        }

        return label;
    }

    /**
     * Maps network names to codes: adfit 2, tnk 3, cauly 4, and any other name, admob included, 1.
     * A blank line uses fallback, and colons count as spaces, so adfit:cauly gives the list 2, 4.
     */
    private static ArrayList parseNetworks(String line, String fallback) {
        String token;
        token = line;
        if (AppUtils.isBlank(token)) {
            token = fallback;
        }

        token = token.replace(":", " ");
        String[] names = AppUtils.splitTokens(token, "\\ ", 10);
        ArrayList networks = new ArrayList();
        networks.clear();
        for (String name : names) {
            // A blank token ends the parse, so any names after it are dropped.
            if (AppUtils.isBlank(name)) {
                break;
            } else if (name.equals("adfit")) {
                networks.add(Integer.valueOf(2));
            } else if (name.equals("tnk")) {
                networks.add(Integer.valueOf(3));
            } else if (name.equals("cauly")) {
                networks.add(Integer.valueOf(4));
            } else {
                networks.add(Integer.valueOf(1));
            }
        }

        return networks;
    }

    private static void startConfigFetch(Context context) {
        String configText = null;
        if (!AppUtils.isBlank(configText)) {
            SaveTimeThread saveTimeThread = new SaveTimeThread(context);
            saveTimeThread.start();
        }
    }

    /**
     * Guarded by initialized, so only the first call does anything; AdStartTask makes that call
     * three seconds after init.
     */
    final void fireAd() {
        if (!this.initialized) {
            this.initialized = true;
            this.loadBannerList();
            String parsedAfa = this.autoFireLine;
            if (AppUtils.isBlank(parsedAfa)) {
                parsedAfa = "off";
            }

            // mode and its arguments, optionally with "nsm.<minutes>" since the first launch
            parsedAfa = parsedAfa.replace(":", " ");
            String[] tokens = AppUtils.splitTokens(parsedAfa, "\\ ", 10);
            int nsmValue = 0;

            // The first nsm token wins. For example, ratio:30:nsm.60 sets nsmValue to 60, and no
            // roll happens until 60 minutes after the first launch.
            for(int i = 0; i < tokens.length; ++i) {
                if (tokens[i].startsWith("nsm.")) {
                    parsedAfa = tokens[i].replace("nsm.", "");
                    parsedAfa = parsedAfa.trim();
                    nsmValue = AppUtils.parseIntOr(parsedAfa, 0);
                    break;
                }
            }

            // Rolls only when enabled, when this instance owns ConfigHolder.sharedText, and when
            // the nsm delay is either unset or has passed.
            if (!this.disabled && ConfigHolder.sharedText != null && ConfigHolder.sharedText.equals(this.context.toString()) && (nsmValue == 0 || isIntervalElapsed(this.firstLaunchTime, this.startTime, nsmValue))) {
                String strValue0 = tokens[0];
                boolean needRoll = false;
                int appsmValue = 0;
                // An unknown mode matches no case, so the chance stays 0.
                switch (strValue0) {
                    case "off":
                        appsmValue = 0;
                        break;
                    case "date":
                        // Fires once at least the given number of days, 1 by default, have passed
                        // since lastFireDate.
                        if (this.isDaysElapsed(AppUtils.parseIntOr(tokens[1], 1))) {
                            appsmValue = 100;
                        } else {
                            appsmValue = 0;
                        }
                        break;
                    case "week":
                        boolean isThisWeek = this.checkWeekly(tokens);
                        if (isThisWeek) {
                            appsmValue = 100;
                        } else {
                            appsmValue = 0;
                        }
                        break;
                    // Counts the tries made today in todayTry. Once today's count reaches the
                    // threshold, it fires only if at least one day has passed since the last fire.
                    case "many":
                        int joIntValue = AppUtils.parseIntOr(tokens[1], 10000);
                        Calendar todayCal = Calendar.getInstance();
                        Calendar todayTryCal = Calendar.getInstance();
                        String[] pentokens = AppUtils.splitTokens(this.todayTry, "\\-", 4);
                        int year = AppUtils.parseIntOr(pentokens[0], todayCal.get(1));
                        int month = AppUtils.parseIntOr(pentokens[1], todayCal.get(2) + 1) - 1;
                        int date = AppUtils.parseIntOr(pentokens[2], todayCal.get(5));
                        todayTryCal.set(year, month, date);
                        // The Calendar fields 5, 2 and 1 are day of month, month and year, so this
                        // tests whether the stored date is today.
                        if (todayCal.get(5) == todayTryCal.get(5) && todayCal.get(2) == todayTryCal.get(2) && todayCal.get(1) == todayTryCal.get(1)) {
                            int selected = AppUtils.parseIntOr(pentokens[3], 0) + 1;
                            this.todayTry = AppUtils.formatDate(todayCal.get(1), todayCal.get(2) + 1, todayCal.get(5), "-") + "-" + selected;
                            // For example, with many:3 and a stored count of 2, this call makes it
                            // 3, and 3 >= 3 sets needRoll.
                            if (AppUtils.parseIntOr(pentokens[3], 0) + 1 >= joIntValue) {
                                needRoll = true;
                            }
                        } else {
                            // A new day restarts the count at 1, so only a threshold of 1 can fire
                            // on the first try.
                            this.todayTry = AppUtils.formatDate(todayCal.get(1), todayCal.get(2) + 1, todayCal.get(5), "-") + "-1";
                            if (joIntValue == 1) {
                                needRoll = true;
                            }
                        }
                        if (needRoll) {
                            if (this.isDaysElapsed(1)) {
                                appsmValue = 100;
                            } else {
                                appsmValue = 0;
                            }
                        } else {
                            appsmValue = 0;
                        }
                        break;
                    // The argument is used directly as the percent chance and is clamped below.
                    case "ratio":
                        appsmValue = AppUtils.parseIntOr(tokens[1], 0);
                        break;

                    // For example, with count:5 and four earlier misses, 4 + 1 >= 5 gives a
                    // certain fire.
                    case "count":
                        int countJoIntValue = AppUtils.parseIntOr(tokens[1], 10000);
                        if (this.noFillCount + 1 >= countJoIntValue) {
                            appsmValue = 100;
                        } else {
                            appsmValue = 0;
                        }
                        break;
                }
                // Clamp to 0..100 so that ratio values outside this range still give a valid
                // chance.
                if (appsmValue < 0) {
                    appsmValue = 0;
                }

                if (appsmValue > 100) {
                    appsmValue = 100;
                }

                // 10000 is a multiple of 100, so the remainder is evenly spread over 0..99.
                // Because rate < appsmValue, a chance of 0 never fires and 100 always does; a
                // chance of 30 wins on 30 of the 100 remainders.
                int randomValue = new Random().nextInt(10000);
                int rate = randomValue % 100;
                if (rate < appsmValue) {
                    // A win requests the full-screen ad and stores today as lastFireDate, which
                    // the date, many and week modes read.
                    this.requestAd(this.fullLine, new FlagCallback(this));
                    Calendar fireDay = Calendar.getInstance();
                    this.lastFireDate = AppUtils.formatDate(fireDay.get(1), fireDay.get(2) + 1, fireDay.get(5), "-");
                } else {
                    // A miss adds to the count that count mode compares against.
                    ++this.noFillCount;
                }
            }

            // Stops an earlier fire thread that is still running before this one replaces it.
            if (this.fireThread != null && this.fireThread.isAlive()) {
                this.fireThread.interrupt();
            }

            // Started whether or not a roll took place, so the updated counters and dates reach
            // SaveStateThread every time.
            Thread thread = new SaveStateThread(this);
            this.fireThread = thread;
            this.fireThread.start();
        }
    }

    private void requestAd(String line, LifecycleHooks callback) {
    }

    /**
     * Compares trimmed names, so spaces around packageName don't matter; packageName must not be
     * null.
     */
    static boolean isAppPackage(String packageName) {
        boolean ret = false;
        for(int i = 0; i < packageNames.length; ++i) {
            if (packageName.trim().equals(packageNames[i].trim())) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * Tokens 1 to 7 are the percent chances for Monday through Sunday and token 8 is the weekly
     * fire limit, so the mode line needs nine tokens. A single 0..99 roll is compared against
     * today's chance.
     */
    private boolean checkWeekly(String[] tokens) {
        int mondayRatio = AppUtils.parseIntOr(tokens[1], 0);
        int tuesdayRatio = AppUtils.parseIntOr(tokens[2], 0);
        int wednesdayRatio = AppUtils.parseIntOr(tokens[3], 0);
        int thursdayRatio = AppUtils.parseIntOr(tokens[4], 0);
        int fridayRatio = AppUtils.parseIntOr(tokens[5], 0);
        int saturdayRatio = AppUtils.parseIntOr(tokens[6], 0);
        int sundayRatio = AppUtils.parseIntOr(tokens[7], 0);
        int weekLimit = AppUtils.parseIntOr(tokens[8], 0);
        int randomValue = (new Random()).nextInt(10000);
        int roll = randomValue % 100;
        Calendar monday = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        Calendar weekTryC = Calendar.getInstance();

        String[] weektry;
        int year;
        int month;
        int date;
        int weektryView;
        // Field 7 is the day of week, where 2 is Monday; steps back one day at a time (field 5)
        // until it reaches this week's Monday.
        while(monday.get(7) != 2) {
            monday.add(5, -1);
        }

        // Zeroes hour, minute, second and millisecond so that the equals test below can match
        // weekTryC, which is built the same way.
        monday.set(11, 0);
        monday.set(12, 0);
        monday.set(13, 0);
        monday.set(14, 0);
        int today_dw = today.get(7);
        weektry = AppUtils.splitTokens(this.thisWeekTry, "\\-", 4);
        year = AppUtils.parseIntOr(weektry[0], monday.get(1));
        month = AppUtils.parseIntOr(weektry[1], monday.get(2) + 1) - 1;
        date = AppUtils.parseIntOr(weektry[2], monday.get(5));
        weekTryC.set(year, month, date, 0, 0, 0);
        weekTryC.set(14, 0);
        // A stored Monday from an earlier week resets the count to 0.
        if (weekTryC.equals(monday)) {
            weektryView = AppUtils.parseIntOr(weektry[3], 0);
        } else {
            weektryView = 0;
        }

        int maxView = weekLimit;
        // Blocks firing at the limit and on a day that already fired. With limit 2 and a count of
        // 2, 2 + 1 > 2 returns false.
        if (weektryView + 1 <= maxView && !this.lastFireDate.equals(AppUtils.formatDate(today.get(1), today.get(2) + 1, today.get(5), "-"))) {
            boolean flag1 = today_dw == 2 && roll < mondayRatio;
            boolean flag2 = today_dw == 3 && roll < tuesdayRatio;
            boolean flag3 = today_dw == 4 && roll < wednesdayRatio;
            boolean flag4 = today_dw == 5 && roll < thursdayRatio;
            boolean flag5 = today_dw == 6 && roll < fridayRatio;
            boolean flag6 = today_dw == 7 && roll < saturdayRatio;
            boolean flag7 = today_dw == 1 && roll < sundayRatio;
            if (flag1 || flag2 || flag3 || flag4 || flag5 || flag6 || flag7) {
                // Saves this week's Monday with the raised count, as a dash-joined date plus
                // count.
                String setweektry = AppUtils.formatDate(monday.get(1), monday.get(2) + 1, monday.get(5), "-");
                ++weektryView;
                this.thisWeekTry = setweektry + "-" + weektryView;
                return true;
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Counts whole days between midnight today and midnight on lastFireDate. The difference is
     * divided by 86,400,000 ms and rounded, so a daylight-saving hour doesn't change the result. A
     * fire yesterday gives 1, and date parts that fail to parse fall back to today and give 0.
     */
    final boolean isDaysElapsed(int days) {
        Calendar now = Calendar.getInstance();
        Calendar lastFire = Calendar.getInstance();
        now.set(11, 0);
        now.set(12, 0);
        now.set(13, 0);
        now.set(14, 0);
        String[] lastTokens = AppUtils.splitTokens(this.lastFireDate, "\\-", 3);
        int lastYear = AppUtils.parseIntOr(lastTokens[0], now.get(1));
        int lastMonth = AppUtils.parseIntOr(lastTokens[1], now.get(2) + 1) - 1;
        int lastDay = AppUtils.parseIntOr(lastTokens[2], now.get(5));
        lastFire.set(lastYear, lastMonth, lastDay, 0, 0, 0);
        lastFire.set(14, 0);
        long diffMillis = now.getTimeInMillis() - lastFire.getTimeInMillis();
        int diffDays = (int)Math.round((double)diffMillis / 8.64E7);
        return diffDays >= days;
    }

    /**
     * Uses long arithmetic, so 60 minutes becomes 3,600,000 ms without overflow.
     */
    static boolean isIntervalElapsed(long firstLaunch, long currentTime, int minutes) {
        return currentTime - firstLaunch >= 1000L * 60 * ((long)minutes);
    }

    private void refreshAds() {
    }

    private void showNextFull() {
    }

    /**
     * Moves to the next full-screen entry. Past the end it resets fillCounter and calls the
     * listener's onHide; an empty list keeps index 0, which is already past the end.
     */
    private void advanceFull() {
        if (this.fullList.size() == 0) {
            this.fullListIndex = 0;
        } else {
            this.fullListIndex++;
        }

        int fullSize = this.fullList.size();
        if (this.fullListIndex >= fullSize) {
            this.fillCounter = 0;
            if (this.listener != null) {
                this.listener.onHide();
            }
        } else {
            this.showNextFull();
        }
    }

    /**
     * With loopBanners set, running off the end wraps to 0 and schedules one ResumeCheckRunnable
     * 30 seconds later. Without it, refreshAds is called even after the end is passed.
     */
    private void advanceBanner() {
        if (this.bannerList.size() == 0) {
            this.bannerIndex = 0;
        } else {
            this.bannerIndex++;
        }

        if (this.loopBanners && this.bannerIndex >= this.bannerList.size()) {
            this.bannerIndex = 0;
            if (!this.resetPending) {
                this.resetPending = true;
                Handler bannerHandler = new Handler();
                bannerHandler.postDelayed(new ResumeCheckRunnable(this), 30000L);
            }
        } else {
            this.refreshAds();
        }

    }

    /**
     * Sets the ad layout's height to 50 dp converted to pixels for this screen.
     */
    private void resizeAdLayout() {
        ViewGroup.LayoutParams layoutParams = this.adLayout.getLayoutParams();
        int dpValue = (int)AppUtils.dpToPx(this.context, 50.0F);
        layoutParams.height = dpValue;
        this.adLayout.setLayoutParams(layoutParams);
    }

    /**
     * Must run before fireAd, which reads autoFireLine, lastFireDate, todayTry, thisWeekTry and
     * noFillCount as loaded here. It must also run on a thread with a Looper, since it creates a
     * Handler.
     */
    public final void init() {
        // on a read failure the current value is kept and the default applied when blank
        try {
            this.bannerLine = this.prefs.getString("BannerLine", "admob");
        } catch (Exception e) {
        } finally {
            if (AppUtils.isBlank(this.bannerLine)) {
                this.bannerLine = "admob";
            }

        }

        try {
            this.fullLine = this.prefs.getString("FullLine", "admob");
        } catch (Exception e) {
        } finally {
            if (AppUtils.isBlank(this.fullLine)) {
                this.fullLine = "admob";
            }

        }

        try {
            this.lastVersion = this.prefs.getInt("Version_Last", 0);
        } catch (Exception e) {
            this.lastVersion = 0;
        } finally {
            // A stored version of 0 means none was saved, so only a stored version lower than the
            // running one marks an upgrade.
            if (this.lastVersion != 0 && this.lastVersion < AppUtils.getVersionCode(this.context)) {
                this.upgraded = true;
            } else {
                this.upgraded = false;
            }

        }

        try {
            this.firstLaunchTime = this.prefs.getLong("AppTime_First", 0L);
        } catch (Exception e) {
            this.firstLaunchTime = 0L;
        } finally {
            // A stored value of 0 means no launch was saved before, so this start becomes the
            // first launch.
            if (this.firstLaunchTime == 0L) {
                this.firstLaunchTime = this.startTime;
                this.firstRun = true;
            } else {
                this.firstRun = false;
            }

        }

        try {
            this.lastUpTime = this.prefs.getLong("UpTime_Last", 0L);
        } catch (Exception e) {
            this.lastUpTime = 0L;
        }

        try {
            this.reviewTime = this.prefs.getLong("Review_Last", 0L);
        } catch (Exception e) {
            this.reviewTime = 0L;
        }

        try {
            this.autoFireLine = this.prefs.getString("AutoFireLine", "off");
        } catch (Exception e) {
        } finally {
            if (AppUtils.isBlank(this.autoFireLine)) {
                this.autoFireLine = "off";
            }

        }

        try {
            this.lastFireDate = this.prefs.getString("AFA_LASTFIRE", "");
        } catch (Exception e) {
        } finally {
            if (AppUtils.isBlank(this.lastFireDate)) {
                // The epoch-start default makes isDaysElapsed report any number of days as passed.
                this.lastFireDate = "1970-01-01";
            }

        }

        try {
            this.noFillCount = AppUtils.parseIntOr(this.prefs.getString("AFA_NOFILLCOUNT", "0"), 0);
        } catch (Exception e) {
            this.noFillCount = 0;
        }

        try {
            this.todayTry = this.prefs.getString("AFA_TODAYTRY", "");
        } catch (Exception e) {
        } finally {
            if (AppUtils.isBlank(this.todayTry)) {
                // This default never matches today, so many mode starts the count at 1.
                this.todayTry = "1970-01-01-01";
            }

        }

        try {
            this.thisWeekTry = this.prefs.getString("AFA_THISWEEK", "");
        } catch (Exception e) {
        } finally {
            if (AppUtils.isBlank(this.thisWeekTry)) {
                // This default never matches the current Monday, so week mode starts the count at
                // 0.
                this.thisWeekTry = "1970-01-01-00";
            }

        }

       this.addPlaceholder();
       boolean online = this.isNetworkAvailable();
        if (online) {
            this.noNetwork = false;
            // Stops an earlier fetch thread that is still running before a new one starts.
            if (this.loadThread != null && this.loadThread.isAlive()) {
                this.loadThread.interrupt();
            }

            this.loadThread = new AdConfigFetchThread(this);
            this.loadThread.start();
            Handler handler = new Handler();
            // The Handler is bound to this thread's Looper, so fireAd runs on this thread after
            // the three-second delay.
            handler.postDelayed(new AdStartTask(this), 3000L);
        } else {
            this.noNetwork = true;
            // Offline, fireAd never runs: the start is stored here, so later starts are no first run.
            new SaveStateThread(this).start();
        }

    }

    final void onFillResult(int result) {
    }

    /**
     * Shows the version information in the given dialog; isFull adds the note that the app has
     * been updated.
     */
    public final void onAdLoaded(CvaDialog dialog, boolean isFull) {
        // The message is built from the version name and the build date; isFull puts the update
        // notice above it.
        String info = this.context.getString(R.string.ADS_UIF_MSG, AppUtils.getVersionName(this.context), getBuildDate());
        dialog.setTitle(R.string.ADS_UIF_TIT).setMessage(isFull ? this.context.getString(R.string.ADS_UIF_NEW) + "\n\n" + info : info).setPositiveButton((IndexCallback) null);
        dialog.show(((Activity) this.context).getFragmentManager(), "AdsInfoDialog");
    }

    /**
     * Runs on the main thread after each config fetch and shows the dialog it chose.
     */
    final void onConfigLoaded() {
        // The dlc_theme preference is stored as a string; it falls back to theme 0 when it fails
        // to parse.
        int theme = AppUtils.parseIntOr(this.prefs.getString("dlc_theme", Integer.toString(0)), 0);
        CvaDialog dialog = DialogFactory.createSwitchBuilder(this.context, theme);
        // A value of 0 or any unknown value returns without showing anything.
        switch (this.dialogToShow) {
            case 1:
                dialog.setTitle(R.string.ADS_UPD_TIT).setMessage(R.string.ADS_UPD_MSG).setPositiveButton(this.context.getString(R.string.ADS_UPD_BTN), new RestartCallback(this, dialog)).setNegativeButton(R.string.ADS_LATER, new LaterClickListener(this, dialog));
                // Stores UpTime_Last, so the next notice waits its interval.
                new SaveTimeThread(this.context).start();
                break;
            case 2:
                dialog.setTitle(R.string.ADS_ADV_TIT).setMessage(this.context.getString(R.string.ADS_ADV_MSG, getPackageLabel(this.advUrl, this.context))).setPositiveButton(this.context.getString(R.string.ADS_ADV_BTN), new OpenUrlClickListener(this, dialog, this.advUrl)).setNegativeButton(R.string.ADS_CLOSE, new CancelClickListener(this, dialog));
                break;
            case 3:
                dialog.setTitle(R.string.ADS_RAT_TIT).setMessage(R.string.ADS_RAT_MSG).setPositiveButton(this.context.getString(R.string.ADS_RAT_BTN), new RateNowClickListener(this, dialog)).setNegativeButton(R.string.ADS_LATER, new LaterClickListener(this, dialog));
                break;
            default:
                return;
        }
        dialog.show(((Activity) this.context).getFragmentManager(), "AdsConfigDialog");
    }

    /**
     * Runs 30 seconds after the banner list wrapped, so a later wrap can schedule the next check.
     */
    final void refreshAdState() {
        this.resetPending = false;
    }

    final void loadBannerList() {
        // Runs unless skipLayout is set and there is also no layout id.
        if (!this.skipLayout || this.adLayoutId != 0) {
            this.bannerList = parseNetworks(this.bannerLine, "admob");
            this.refreshAds();
        }

    }

    /**
     * Always returns true.
     */
    final boolean canShow() {
        return true;
    }

    /**
     * Adds a view that fills the ad layout and is centered in it, then fixes the layout at banner
     * height.
     */
    final void addPlaceholder() {
        if (!this.skipLayout || this.adLayoutId != 0) {
            this.placeholderView = new View(this.context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            this.placeholderView.setLayoutParams(layoutParams);
            this.adLayout.addView(this.placeholderView);
            this.resizeAdLayout();
        }

    }

    public final void onResume() {
    }

    final boolean isNetworkAvailable() {
        // Types 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI; with no active network,
        // or any other type, it counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager)this.context.getSystemService("connectivity");
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && (activeNetworkInfo.getType() == 0 || activeNetworkInfo.getType() == 1);
    }
}

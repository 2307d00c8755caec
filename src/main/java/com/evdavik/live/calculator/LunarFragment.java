/*
 * Shows a paged solar month calendar with the lunar equivalent of a selected day, and lets the
 * user change the date by picking a solar date, entering a lunar date, paging months or returning
 * to today. Months are addressed as year * 12 + (month - 1), and baseMonthIndex plus the pager
 * position gives the shown month. jumpToMonth, the page listener and the month buttons keep that
 * sum in step with displayYear and displayMonth. refreshDate recomputes the lunar fields from the
 * selected date and rewrites the date and month labels. The listener classes act through the
 * package-private fields and static helpers here.
 */
package com.evdavik.live.calculator;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

@SuppressLint("NewApi")
public final class LunarFragment extends Fragment {
    private SharedPreferences prefs;

    /**
     * Set in onAttach and cast to MainActivity throughout, so the fragment works only inside that
     * activity.
     */
    Context context;
    /**
     * The parent passed to onCreateView, reused by showLunarDateInput as the layout-params parent
     * when inflating the dialog.
     */
    ViewGroup container;
    /**
     * The last menu handed to onPrepareOptionsMenu. It stays null until then, and while it is null
     * refreshMenu does nothing.
     */
    private Menu menu;

    /**
     * Bounds of the navigable year range, set in onActivityCreated. jumpToMonth and the page
     * listener use them to keep the pager inside this range.
     */
    int minYear;
    int maxYear;
    int pendingCount;
    /**
     * Month shown by the pager, with a 1-based month; refreshDate uses it for the current,
     * previous and next month labels.
     */
    int displayYear;
    int displayMonth;
    /**
     * The solar day the user selected, with a 1-based month. refreshDate derives the lunar fields
     * from it, and selectDay uses it to find the highlighted cell.
     */
    int selectedYear;
    int selectedMonth;
    int selectedDay;
    /**
     * Lunar equivalent of the selected date, filled by refreshDate and used to seed the lunar
     * input dialog.
     */
    boolean isLeapMonth;
    int lunarYear;
    int lunarMonth;
    int lunarDay;
    int todayYear;
    int todayMonth;
    int todayDay;
    /**
     * Month index of pager position 0, so adding the current position gives year * 12 + month - 1
     * for the shown page.
     */
    int baseMonthIndex;
    /**
     * Read from the "dlc_theme" preference, with 0 used when it is missing or not a number; the
     * color and background helpers take it.
     */
    int themeIndex;

    private LinearLayout overallLayout;
    ViewPager pager;
    private CSV_TextView_AutoFit yangText;
    private CSV_TextView_AutoFit yingText;
    private CSV_TextView_AutoFit nowMonthButton;
    private CSV_TextView_AutoFit prevMonthButton;
    private CSV_TextView_AutoFit nextMonthButton;
    private CSV_TextView_AutoFit yangButton;
    private CSV_TextView_AutoFit yingButton;

    /**
     * One listener instance is shared by all seven bound views and tells them apart by view id.
     */
    private View.OnClickListener clickListener;

    public LunarFragment() {
        super();
        this.pendingCount = 1;
        this.clickListener = new LunarClickListener(this);
    }

    /**
     * Resolves a dimension resource to whole pixels.
     */
    private static int resolveDimen(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    /**
     * Wraps the text in bold and underline tags and parses the result as HTML, so any markup
     * characters inside the text are parsed too.
     */
    static Spanned boldUnderline(String text) {
        return Html.fromHtml("<b><u>" + text + "</u></b>");
    }

    /**
     * Builds a single-line, centered calendar cell. It writes mar_min into all four margins of the
     * params passed in, so the caller's params object is changed.
     */
    static TextView createCellTextView(Context context, LinearLayout.LayoutParams params, int textSizeRes, int textColor) {
        int margin = context.getResources()
                .getDimensionPixelSize(com.evdavik.live.calculator.R.dimen.mar_min);
        TextView view = new TextView(context);
        params.bottomMargin = margin;
        params.topMargin = margin;
        params.rightMargin = margin;
        params.leftMargin = margin;
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 0, 0, 0);
        // Unit 0 is pixels, so the size from resolveDimen is applied without further scaling.
        view.setTextSize(0, resolveDimen(context, textSizeRes));
        // A color of 0 leaves the TextView's default text color in place rather than setting it to
        // 0.
        if (textColor != 0) {
            view.setTextColor(textColor);
        }
        view.setMaxLines(1);
        return view;
    }

    /**
     * Switches between two sets of menu items according to isMenuOpen on the menu fragment. Share
     * and icon settings show while it reports open; today and text settings show while it reports
     * closed. Items missing from the inflated menu are skipped.
     */
    final void refreshMenu() {
        boolean visible = true;
        if (this.menu != null) {
            boolean shareMode = ((MainActivity) this.context).getMenuFragment().isMenuOpen();
            MenuItem shareItem = this.menu.findItem(com.evdavik.live.calculator.R.id.menu_c_lunar_share);
            if (shareItem != null) {
                shareItem.setVisible(shareMode);
            }

            MenuItem todayItem = this.menu.findItem(com.evdavik.live.calculator.R.id.menu_c_lunar_today);
            if (todayItem != null) {
                todayItem.setVisible(!shareMode);
            }

            MenuItem settingTextItem = this.menu.findItem(com.evdavik.live.calculator.R.id.menu_c_lunar_setting_text);
            if (settingTextItem != null) {
                // Because visible stays true, this item ends up visible exactly when shareMode is
                // false.
                settingTextItem.setVisible(shareMode ? false : visible);
            }

            MenuItem settingIconItem = this.menu.findItem(com.evdavik.live.calculator.R.id.menu_c_lunar_setting_icon);
            if (settingIconItem != null) {
                settingIconItem.setVisible(shareMode);
            }
        }
    }

    private void setPagerItem(int position) {
        this.pager.setCurrentItem(position);
    }

    /**
     * Gives a cell a circle in its day color, passed through withAlpha with 32, that appears only
     * while the cell is pressed and is transparent otherwise. selectDay applies it to the cell
     * that loses the selection.
     */
    final void setPressableCircle(Context context, View view, int year, int month, int day) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(AppUtils.withAlpha(32, dayTextColor(context, year, month, day, this.themeIndex)));
        drawable.getPaint().setAntiAlias(true);
        ColorDrawable transparent = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        StateListDrawable stateList = new StateListDrawable();
        // A state list uses the first entry that matches, so the pressed entry must come before
        // the empty catch-all entry.
        stateList.addState(new int[] { android.R.attr.state_pressed }, drawable);
        stateList.addState(new int[0], transparent);

        // setBackground exists from API 16; older versions take the same drawable through
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(stateList);
        } else {
            view.setBackgroundDrawable(stateList);
        }
        // Setting a background can change the view's padding, so padding is reset to keep the
        // cell's text centered.
        view.setPadding(0, 0, 0, 0);
    }

    // Un-highlights the previously selected day cell, stores the new date and highlights its cell.
    static void selectDay(LunarFragment fragment, int year, int month, int day) {
        // With no view, no cell is touched, but the date is still stored and the labels are
        // refreshed.
        View root = fragment.getView();
        if (root != null) {
            // Cells are found by the tag "FrCLunar_" plus the date joined with "-". This lookup
            // reads the old selected fields, so it has to run before they are overwritten below.
            TextView oldCell = (TextView) root.findViewWithTag("FrCLunar_"
                    + AppUtils.formatDate(fragment.selectedYear, fragment.selectedMonth, fragment.selectedDay, "-"));
            if (oldCell != null) {
                oldCell.setTextColor(dayTextColor(fragment.context, fragment.selectedYear, fragment.selectedMonth,
                        fragment.selectedDay, fragment.themeIndex));
                fragment.setPressableCircle(fragment.context, oldCell, fragment.selectedYear, fragment.selectedMonth,
                        fragment.selectedDay);
            }
        }
        fragment.selectedYear = year;
        fragment.selectedMonth = month;
        fragment.selectedDay = day;
        // Recomputes the lunar fields and labels for the new date before the new cell is styled.
        fragment.refreshDate();
        if (root != null) {
            TextView newCell = (TextView) root.findViewWithTag("FrCLunar_"
                    + AppUtils.formatDate(fragment.selectedYear, fragment.selectedMonth, fragment.selectedDay, "-"));
            if (newCell != null) {
                // The selected cell gets white text on a solid circle in its day color.
                newCell.setTextColor(Color.WHITE);
                fragment.setCircleBackground(fragment.context, newCell, fragment.selectedYear, fragment.selectedMonth,
                        fragment.selectedDay);
            }
        }
    }

    /**
     * Maps a weekday number to a text color. Values 1 and 7 each get a fixed color, and any other
     * value gets the theme's text color.
     */
    static int weekdayColor(int weekday, int theme) {
        int color;
        switch (weekday) {
            case 1:
                color = -1762269;
                break;
            case 7:
                color = -16743746;
                break;
            default:
                color = ThemeColors.getTextColor(theme, true);
                break;
        }
        return color;
    }

    static int dateLineHeight(Context context) {
        return resolveDimen(context, com.evdavik.live.calculator.R.dimen.cvd_date_line);
    }

    /**
     * Follows the same rule as weekdayColor for a real date, except that a date HolidayCalendar
     * reports as a holiday takes the weekday-1 color, even when it falls on weekday 7 or any other
     * weekday.
     */
    static int dayTextColor(Context context, int year, int month, int day, int theme) {
        int weekday = AppUtils.dayOfWeek(year, month, day);
        boolean holiday = HolidayCalendar.getInstance(context).isHoliday(year, month, day);
        return weekday != 1 && !holiday ? weekday == 7 ? -16743746 : ThemeColors.getTextColor(theme, true) : -1762269;
    }

    /**
     * Fills the cell with a circle in its day color, passed through withAlpha with 176, and shows
     * it in every state. selectDay pairs it with white text to mark the selected day.
     */
    void setCircleBackground(Context context, View view, int year, int month, int day) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(AppUtils.withAlpha(176, dayTextColor(context, year, month, day, this.themeIndex)));
        drawable.getPaint().setAntiAlias(true);

        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
        view.setPadding(0, 0, 0, 0);
    }

    /**
     * Needs the label views bound by onActivityCreated. It converts the selected solar date
     * through LunarDate into the lunar fields, then rewrites the solar label, the lunar label, the
     * current-month button and the previous and next month names.
     */
    final void refreshDate() {
        String[] monthNames = AppUtils.getShortMonthNames();

        Calendar calendar = Calendar.getInstance();
        Calendar firstOfMonth = Calendar.getInstance();
        // Calendar months are 0-based, hence month - 1. firstOfMonth only feeds the current-month
        // label.
        calendar.set(this.selectedYear, this.selectedMonth - 1, this.selectedDay);
        firstOfMonth.set(this.displayYear, this.displayMonth - 1, 1);

        LunarDate lunar = LunarDate.fromCalendar(calendar);
        this.lunarYear = lunar.year;
        this.lunarMonth = lunar.month;
        this.lunarDay = lunar.day;
        this.isLeapMonth = lunar.isLeap;

        yangText.setText(DialogFactory.formatDate(this.context, this.selectedYear, this.selectedMonth, this.selectedDay, true));
        // The lunar year is padded to 4 digits and the month and day to 2, followed by 윤달 when
        // isLeapMonth is set and 평달 otherwise.
        yingText.setText("[y]년 [m]월 [d]일 [e]".replace("[y]", AppUtils.padNumber(lunarYear, 4)).replace("[m]", AppUtils.padNumber(lunarMonth, 2)).replace("[d]", AppUtils.padNumber(lunarDay, 2)).replace("[e]", this.isLeapMonth ? "윤달" : "평달"));

        this.nowMonthButton.setText(DateUtils.formatDateTime(this.context, firstOfMonth.getTimeInMillis(), 36));
        // Adding 12 before % 12 keeps the index non-negative. For example, displayMonth 1 gives (0
        // - 1 + 12) % 12 = 11 here, and displayMonth 12 gives (11 + 1 + 12) % 12 = 0 for the next
        // name.
        this.prevMonthButton.setText(monthNames[((this.displayMonth - 1) - 1 + 12) % 12]);
        this.nextMonthButton.setText(monthNames[((this.displayMonth - 1) + 1 + 12) % 12]);
    }

    /**
     * Makes year/month the shown page, at position 100 where possible. index is the month that
     * position 0 would hold. leftSteps and rightSteps shift the target off center when positions
     * 0..199 would reach before January of minYear or after December of maxYear, keeping
     * baseMonthIndex + position = year * 12 + month - 1. Example with maxYear 2049: month 12 of
     * 2049 gives index 24499, rightSteps 99, baseMonthIndex 24400 and position 199. Example with
     * minYear 1902: month 1 of 1902 gives leftSteps 100, baseMonthIndex 22824 and position 0.
     */
    final void jumpToMonth(int year, int month) {
        int index = year * 12 + (month - 1) - 100;
        int leftSteps = Math.max(this.minYear * 12 - index, 0);
        int rightSteps = Math.max(index + 199 - (this.maxYear * 12 + 11), 0);
        this.baseMonthIndex = index + leftSteps - rightSteps;
        this.pager.setCurrentItem(100 - leftSteps + rightSteps);
        // The same positions now stand for other months, so the adapter's observers are told its
        // data changed.
        this.pager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Opens a date dialog seeded with the shown month and day 1; CalendarSelectionListener
     * receives the choice.
     */
    static void showMonthPicker(LunarFragment fragment) {
        DatePickerDialog calendarPicker = DialogFactory.createButtonStyle(fragment.context, fragment.themeIndex).setDate(fragment.displayYear, fragment.displayMonth, 1);
        calendarPicker.listener = new CalendarSelectionListener(fragment);
        calendarPicker.show(((MainActivity) fragment.context).getFragmentManager(), "LCGetMonthDlg");
    }

    /**
     * The baseMonthIndex terms cancel, so the pager moves to the current position minus 1. The
     * shown month is then read back from baseMonthIndex plus the new position. For example, 22835
     * gives year 22835 / 12 = 1902 and month 11 + 1 = 12.
     */
    static void showPreviousMonth(LunarFragment fragment) {
        fragment.setPagerItem(fragment.baseMonthIndex + fragment.pager.getCurrentItem() - fragment.baseMonthIndex - 1);
        int index = fragment.baseMonthIndex + fragment.pager.getCurrentItem();
        int prevYear = index / 12;
        int prevMonth = index % 12 + 1;
        fragment.displayYear = prevYear;
        fragment.displayMonth = prevMonth;
        fragment.refreshDate();
    }

    /**
     * Mirror of showPreviousMonth, moving one position forward instead of back.
     */
    static void showNextMonth(LunarFragment fragment) {
        fragment.setPagerItem(fragment.baseMonthIndex + fragment.pager.getCurrentItem() - fragment.baseMonthIndex + 1);
        int nextIndex = fragment.baseMonthIndex + fragment.pager.getCurrentItem();
        int nextYear = nextIndex / 12;
        int nextMonth = nextIndex % 12 + 1;
        fragment.displayYear = nextYear;
        fragment.displayMonth = nextMonth;
        fragment.refreshDate();
    }

    /**
     * Opens a date dialog seeded with the selected solar date; LunarDatePickListener clamps and
     * applies the result.
     */
    static void showSolarDatePicker(LunarFragment fragment) {
        DatePickerDialog datePicker = DialogFactory.createButtonStyle(fragment.context, fragment.themeIndex).setDate(fragment.selectedYear, fragment.selectedMonth, fragment.selectedDay);
        datePicker.listener = new LunarDatePickListener(fragment);
        datePicker.show(((MainActivity) fragment.context).getFragmentManager(), "LCDateDlg");
    }

    /**
     * Builds a dialog with three buttons for entering a lunar year, month and day, seeded from the
     * lunar fields, with a 윤 prefix on the month when isLeapMonth is set. Each button gets its own
     * click listener, and the positive button hands the three buttons and the dialog to
     * DateConfirmListener.
     */
    static void showLunarDateInput(LunarFragment fragment) {
        // container only supplies layout params; the view is not attached to it because the dialog
        // takes it as its content.
        LinearLayout layout = (LinearLayout) ((LayoutInflater) fragment.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(com.evdavik.live.calculator.R.layout.dialog_dateinput, fragment.container, false);
        TextView slashA = (TextView) layout.findViewById(com.evdavik.live.calculator.R.id.didy_slash_a);
        TextView slashB = (TextView) layout.findViewById(com.evdavik.live.calculator.R.id.didy_slash_b);
        slashA.setText("/");
        slashB.setText("/");
        slashA.setTextColor(ThemeColors.getTextColor(fragment.themeIndex, true));
        slashB.setTextColor(ThemeColors.getTextColor(fragment.themeIndex, true));

        Button yearButton = (Button) layout.findViewById(com.evdavik.live.calculator.R.id.didy_year);
        Button monthButton = (Button) layout.findViewById(com.evdavik.live.calculator.R.id.didy_month);
        Button dateButton = (Button) layout.findViewById(com.evdavik.live.calculator.R.id.didy_date);
        ThemeColors.applyColorBackground(yearButton, fragment.themeIndex);
        yearButton.setTextColor(ThemeColors.getTextColor(fragment.themeIndex, true));
        ThemeColors.applyColorBackground(monthButton, fragment.themeIndex);
        monthButton.setTextColor(ThemeColors.getTextColor(fragment.themeIndex, true));
        ThemeColors.applyColorBackground(dateButton, fragment.themeIndex);
        dateButton.setTextColor(ThemeColors.getTextColor(fragment.themeIndex, true));

        yearButton.setText(String.format("%d", fragment.lunarYear));
        monthButton.setText("[ci][mo]".replace("[ci]", fragment.isLeapMonth ? "윤" : "").replace("[mo]", String.format("%d", fragment.lunarMonth)));
        dateButton.setText(String.format("%d", fragment.lunarDay));
        yearButton.setOnClickListener(new YearButtonClickListener(fragment, yearButton, monthButton, dateButton));
        monthButton.setOnClickListener(new MonthPickerClickListener(fragment, yearButton, monthButton, dateButton));
        // DayPickerClickListener and DateConfirmListener take the month button before the year
        // button, unlike the two listeners above.
        dateButton.setOnClickListener(new DayPickerClickListener(fragment, monthButton, yearButton, dateButton));

        CvaDialog dialog = DialogFactory.createGridBuilder(fragment.context, fragment.themeIndex);
        dialog.setTitle("음력 날짜 입력").setContentView(layout).setPositiveButton(new DateConfirmListener(fragment, monthButton, yearButton, dateButton, dialog)).setNegativeButton(fragment.getActivity().getString(android.R.string.cancel), null).show(((MainActivity) fragment.context).getFragmentManager(), "LunarDateInput");
    }

    /**
     * Sets today, the selected date and the shown month to the current date, and picks
     * baseMonthIndex so that pager position 100 is this month. It neither moves the pager nor
     * refreshes labels, so callers follow with jumpToMonth or set position 100 themselves.
     */
    private void resetToToday() {
        Calendar calendar = Calendar.getInstance();
        this.todayYear = this.selectedYear = calendar.get(Calendar.YEAR);
        this.todayMonth = this.selectedMonth = calendar.get(Calendar.MONTH) + 1;
        this.todayDay = this.selectedDay = calendar.get(Calendar.DATE);
        this.displayYear = this.selectedYear;
        this.displayMonth = this.selectedMonth;
        this.baseMonthIndex = this.displayYear * 12 + (this.displayMonth - 1) - 100;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        // Not attached to container here; the fragment manager attaches the returned view.
        return inflater.inflate(com.evdavik.live.calculator.R.layout.fragment_lunar, container, false);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        @SuppressWarnings("unused")
        MainActivity activity = (MainActivity) this.context;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing before inflating keeps repeated prepares from duplicating items; the menu is
        // kept so refreshMenu can update it later.
        menu.clear();
        ((MainActivity) this.context).getMenuInflater().inflate(com.evdavik.live.calculator.R.menu.menu_c_lunar, menu);
        this.menu = menu;
        this.refreshMenu();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case com.evdavik.live.calculator.R.id.menu_c_lunar_share_recommend:
                AppUtils.shareText(this.context, this.context.getString(com.evdavik.live.calculator.R.string.app_prmsg), this.context.getString(com.evdavik.live.calculator.R.string.APKTOOL_DUMMY_4a), "http://link.example/app");
                break;
            case com.evdavik.live.calculator.R.id.menu_c_lunar_today:
                // All three calls are needed: resetToToday changes the fields, jumpToMonth moves
                // the pager to the current month and refreshDate rewrites the labels.
                this.resetToToday();
                this.jumpToMonth(this.displayYear, this.displayMonth);
                this.refreshDate();
                break;
            case com.evdavik.live.calculator.R.id.menu_c_lunar_setting_text:
            case com.evdavik.live.calculator.R.id.menu_c_lunar_setting_icon:
                ((MainActivity) this.context).openFragmentById(100);
                break;
            case com.evdavik.live.calculator.R.id.menu_c_lunar_share_otherapp:
                AppUtils.openDeveloperPage(this.context);
                break;
            case com.evdavik.live.calculator.R.id.menu_c_lunar_share_update:
                AppUtils.openMarketApp(this.context, this.context.getPackageName());
                break;
        }

        // After any handling above, the result of the superclass call is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String title = DialogFactory.lookupCalcString(this.context, "LNC");
        ActionBar actionBar = ((MainActivity) this.context).getActionBar();
        if (actionBar != null) {
            // The action bar title is changed only when the lookup returns non-blank text.
            if (!AppUtils.isBlank(title)) {
                actionBar.setTitle(title);
            }

            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        // Must run before the adapter is set, so that baseMonthIndex matches the position 100 set
        // below.
        this.resetToToday();
        ((MainActivity) this.context).getMenuFragment().setSelectionListener(new LunarRefreshListener(this));
        int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(com.evdavik.live.calculator.R.dimen.pad_min);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
        this.themeIndex = AppUtils.parseIntOr(PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext()).getString("dlc_theme", Integer.toString(0)), 0);

        // The navigable year range depends on the API level: 1902 to 2049 (the lunar table's range)
        // from API 18, otherwise 1902 to 2037.
        if (Build.VERSION.SDK_INT >= 18) {
            this.minYear = 1902;
            this.maxYear = 2049;
        } else {
            this.minYear = 1902;
            this.maxYear = 2037;
        }

        // Views are looked up through the activity, which works because onCreateView has already
        // returned the inflated layout by this point.
        this.overallLayout = (LinearLayout) ((MainActivity) this.context).findViewById(com.evdavik.live.calculator.R.id.overall_lunar);
        this.overallLayout.setBackgroundColor(ThemeColors.getCardColor(this.themeIndex));
        this.pager = (ViewPager) ((MainActivity) this.context).findViewById(com.evdavik.live.calculator.R.id.lay_lunar_calendar);
        ThemeColors.applyStrokedBackground(this.context, this.pager, this.themeIndex, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, true);
        this.pager.setAdapter(new CalendarPagerAdapter(this, this.context));
        // Position 100 pairs with the baseMonthIndex chosen in resetToToday, leaving room to page
        // both ways before the page listener re-centers.
        this.pager.setCurrentItem(100);
        this.pager.setOnPageChangeListener(new LunarPageListener(this));

        this.yangText = (CSV_TextView_AutoFit) ((MainActivity) this.context).findViewById(com.evdavik.live.calculator.R.id.txt_lunar_yang);
        this.yangText.setOnClickListener(this.clickListener);
        ThemeColors.applyStrokedBackground(this.context, this.yangText, this.themeIndex, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, true);
        this.yangText.setTextColor(ThemeColors.getTextColor(this.themeIndex, true));

        this.yingText = (CSV_TextView_AutoFit) ((MainActivity) this.context).findViewById(com.evdavik.live.calculator.R.id.txt_lunar_ying);
        this.yingText.setOnClickListener(this.clickListener);
        ThemeColors.applyStrokedBackground(this.context, this.yingText, this.themeIndex, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, true);
        this.yingText.setTextColor(ThemeColors.getTextColor(this.themeIndex, true));

        this.nowMonthButton = (CSV_TextView_AutoFit) ((MainActivity) this.context).findViewById(com.evdavik.live.calculator.R.id.btn_lunar_nowmonth);
        this.nowMonthButton.setOnClickListener(this.clickListener);
        ThemeColors.applyStrokedBackground(this.context, this.nowMonthButton, this.themeIndex, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, true);
        this.nowMonthButton.setTextColor(ThemeColors.getTextColor(this.themeIndex, true));

        this.prevMonthButton = (CSV_TextView_AutoFit) ((MainActivity) this.context).findViewById(com.evdavik.live.calculator.R.id.btn_lunar_prevmonth);
        this.prevMonthButton.setOnClickListener(this.clickListener);
        ThemeColors.applyStrokedBackground(this.context, this.prevMonthButton, this.themeIndex, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, true);
        this.prevMonthButton.setTextColor(ThemeColors.getTextColor(this.themeIndex, true));

        this.nextMonthButton = (CSV_TextView_AutoFit) ((MainActivity) this.context).findViewById(com.evdavik.live.calculator.R.id.btn_lunar_nextmonth);
        this.nextMonthButton.setOnClickListener(this.clickListener);
        ThemeColors.applyStrokedBackground(this.context, this.nextMonthButton, this.themeIndex, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, true);
        this.nextMonthButton.setTextColor(ThemeColors.getTextColor(this.themeIndex, true));

        this.yangButton = (CSV_TextView_AutoFit) ((MainActivity) this.context).findViewById(com.evdavik.live.calculator.R.id.btn_lunar_yang);
        this.yangButton.setOnClickListener(this.clickListener);
        this.yangButton.setText("양력");
        ThemeColors.applyStrokedBackground(this.context, this.yangButton, this.themeIndex, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, true);
        this.yangButton.setTextColor(ThemeColors.getTextColor(this.themeIndex, true));

        this.yingButton = (CSV_TextView_AutoFit) ((MainActivity) this.context).findViewById(com.evdavik.live.calculator.R.id.btn_lunar_ying);
        this.yingButton.setOnClickListener(this.clickListener);
        this.yingButton.setText("음력");
        ThemeColors.applyStrokedBackground(this.context, this.yingButton, this.themeIndex, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, true);
        this.yingButton.setTextColor(ThemeColors.getTextColor(this.themeIndex, true));

        // Comes last because it writes into the views bound just above.
        this.refreshDate();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}

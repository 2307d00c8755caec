/*
 * Runs on the main thread after OvulationDateRangeLoader posts it, and picks the day menu for the
 * tapped date. A short toast appears first when the date is in the menstrual list, or in the
 * fertile or ovulation list. The date is then compared with today and with the loader's strings to
 * choose a one- or two-row menu and a day type. OvulationMenuClickListener receives that type. The
 * dialog's title is the tapped date.
 */
package com.evdavik.live.calculator;

import android.widget.Toast;

import java.util.Calendar;

/** Determines the clicked day type, builds the appropriate menu list, and shows the dialog. */
final class OvulationMenuDisplay implements Runnable {
    final OvulationDateRangeLoader loader;
    /**
     * The day after the first stored period's end, as passed by the loader.
     */
    final Calendar startDate;
    final boolean noData;
    /**
     * The first stored period's start date.
     */
    final Calendar endDate;
    /**
     * Dash-joined start of the first stored period; prevDate is its end and markedDate the day
     * after that end.
     */
    final String firstDate;
    final String prevDate;
    final String markedDate;

    OvulationMenuDisplay(OvulationDateRangeLoader loader, Calendar startDate, boolean noData,
                         Calendar endDate, String firstDate, String prevDate, String markedDate) {
        this.loader = loader;
        this.startDate = startDate;
        this.noData = noData;
        this.endDate = endDate;
        this.firstDate = firstDate;
        this.prevDate = prevDate;
        this.markedDate = markedDate;
    }

    @Override
    public final void run() {
        Calendar today = Calendar.getInstance();
        Calendar nextDay = (Calendar) this.startDate.clone();
        // 22 days after startDate.
        nextDay.add(Calendar.DATE, 0x16);
        // Today is pushed to its last millisecond, so after() counts any earlier time on the
        // current day as passed.
        today.set(Calendar.HOUR_OF_DAY, 0x17);
        today.set(Calendar.MINUTE, 0x3b);
        today.set(Calendar.SECOND, 0x3b);
        today.set(Calendar.MILLISECOND, 0x3e7);
        // The month is used as given, not plus one, so loader.month must already be one-based to
        // match the list strings.
        String selectedDateStr = AppUtils.formatDate(this.loader.year, this.loader.month, this.loader.day, "-");
        String todayStr = AppUtils.formatDate(today.get(Calendar.YEAR),
                today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH), "-");
        String clickedDateStr = AppUtils.formatDate(this.loader.year, this.loader.month, this.loader.day, "-");

        // This first day type only chooses the toast; every branch below reassigns it.
        int dayType = 0;
        if (this.loader.fragment.menstrualDays.contains(clickedDateStr)) {
            dayType = 1;
        } else if (this.loader.fragment.fertileDays.contains(clickedDateStr)
                || this.loader.fragment.ovulationDays.contains(clickedDateStr)) {
            dayType = 2;
        }

        if (dayType == 1 || dayType == 2) {
            Toast.makeText(this.loader.fragment.context,
                    dayType == 1 ? R.string.ovu_gas : R.string.ovu_gai, Toast.LENGTH_SHORT).show();
        }

        String[] menuItems;
        // Taken when there is no data, or when the tapped day is today and today is past nextDay.
        // A stored end of June 1 gives startDate June 2 and nextDay June 24, so tapping today from
        // June 24 on qualifies.
        if (this.noData || (selectedDateStr.equals(todayStr) && today.after(this.endDate)
                && today.after(this.startDate) && today.after(nextDay))) {
            menuItems = new String[]{this.loader.fragment.context.getString(R.string.ovu_mme),
                    this.loader.fragment.context.getResources().getString(R.string.ovu_psd)};
            dayType = 1;
        } else if ((selectedDateStr.equals(this.firstDate) || selectedDateStr.equals(this.prevDate))
                && !this.firstDate.equals(this.prevDate)) {
            menuItems = new String[]{this.loader.fragment.context.getString(R.string.ovu_mme),
                    this.loader.fragment.context.getResources().getString(R.string.ovu_mmn)};
            dayType = selectedDateStr.equals(this.firstDate) ? 2 : 3;
        } else if (selectedDateStr.equals(this.markedDate)) {
            menuItems = new String[]{this.loader.fragment.context.getString(R.string.ovu_mme),
                    this.loader.fragment.context.getResources().getString(R.string.ovu_mmo)};
            dayType = 4;
        } else {
            // One row only, so OvulationMenuClickListener never sees index 1 with type 0.
            menuItems = new String[]{this.loader.fragment.context.getString(R.string.ovu_mme)};
            dayType = 0;
        }

        CvaDialog menuDialog = DialogFactory.createGridBuilder(this.loader.fragment.context, this.loader.fragment.themeId);
        menuDialog.setTitle(DialogFactory.formatDate(this.loader.fragment.context,
                        this.loader.year, this.loader.month, this.loader.day, true))
                .setItems(menuItems, new OvulationMenuClickListener(this, dayType), null)
                .show(((MainActivity) this.loader.fragment.context).getFragmentManager(),
                        "OvulMenuDialog");
    }
}

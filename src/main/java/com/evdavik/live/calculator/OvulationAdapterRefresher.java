package com.evdavik.live.calculator;

/** Refreshes the calendar adapter: unless a full reload was requested, only notifies
 *  the existing adapter; otherwise creates a fresh adapter. */
final class OvulationAdapterRefresher implements Runnable {
    final OvulationMarkLoader parent;

    OvulationAdapterRefresher(OvulationMarkLoader parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Without a refresh the adapter is reused; a refresh builds a new one on page 100, away
        // from pages 0 and 199 where OvulationPageChangeListener recenters.
        if (!this.parent.refresh && this.parent.fragment.calendarPager != null) {
            this.parent.fragment.calendarPager.getAdapter().notifyDataSetChanged();
        } else {
            this.parent.fragment.calendarPager.setAdapter(
                    new CalendarPagerAdapter2(this.parent.fragment, this.parent.fragment.context));
            this.parent.fragment.calendarPager.setCurrentItem(100);
        }
    }
}

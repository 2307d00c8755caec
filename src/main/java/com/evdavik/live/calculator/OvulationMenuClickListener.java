/*
 * Runs the action for the chosen row of the day menu. Row 0 calls runDateTask. Row 1 calls
 * runDayRangeTask with the day type chosen by OvulationMenuDisplay. Other indexes do nothing. The
 * date comes from the OvulationDateRangeLoader that started the menu.
 */
package com.evdavik.live.calculator;

/** Handles the selection in the day menu. */
final class OvulationMenuClickListener extends IndexCallback {
    final OvulationMenuDisplay menu;
    /**
     * Day type from OvulationMenuDisplay. It is 1 to 4 whenever the menu has a second row, and is
     * passed on unchanged.
     */
    final int choice;

    OvulationMenuClickListener(OvulationMenuDisplay menu, int choice) {
        this.menu = menu;
        this.choice = choice;
    }

    @Override
    public final void onIndex(int index) {
        switch (index) {
            case 0:
                OvulationFragment.runDateTask(this.menu.loader.fragment,
                        this.menu.loader.year, this.menu.loader.month, this.menu.loader.day);
                break;
            case 1:
                OvulationFragment.runDayRangeTask(this.menu.loader.fragment,
                        this.menu.loader.year, this.menu.loader.month, this.menu.loader.day, this.choice);
                break;
        }
    }
}

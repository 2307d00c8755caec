package com.evdavik.live.calculator;

final class ItemMenuListener extends IndexCallback {
    final CalculatorFragment manager;
    final int index;

    ItemMenuListener(CalculatorFragment manager, int i) {
        this.manager = manager;
        index = i;
    }

    @Override
    public final void onIndex(int menuType) {
        // Menu index 0 edits and 1 removes the zone at index. Any other value does nothing.
        switch (menuType) {
            case 0:
                CalculatorFragment.editTimezone(manager, index);
                break;

            case 1:
                CalculatorFragment.removeTimezone(manager, index);
                break;

            default:
                break;
        }
    }
}

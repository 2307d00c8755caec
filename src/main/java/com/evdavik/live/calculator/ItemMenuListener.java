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
        // Menu index 0 deletes and 1 reorders the zone at index. Any other value does nothing.
        switch (menuType) {
            case 0:
                manager.runItemTask(index);
                break;

            case 1:
                manager.startLoad(index);
                break;

            default:
                break;
        }
    }
}

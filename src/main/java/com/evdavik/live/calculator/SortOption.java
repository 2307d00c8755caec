package com.evdavik.live.calculator;

/**
 * One row of the sort chooser: type 0 is a group header, 1 a sort field and 2 a sort direction;
 * value is the field index or the direction (0 ascending, 1 descending).
 */
final class SortOption {
    final int type;
    final String label;
    final int value;

    SortOption(int type, String label, int value) {
        this.type = type;
        this.label = label;
        this.value = value;
    }
}

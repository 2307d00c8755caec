package com.evdavik.live.calculator;

/**
 * State used while showing tips: the current tip index and whether its check box is checked.
 */
final class TipState {
    /**
     * Starts at the first tip, unchecked. The listeners sharing this instance mutate both fields
     * in place.
     */
    int index;
    boolean checked;

    public TipState() {
        index = 0;
        checked = false;
    }
}

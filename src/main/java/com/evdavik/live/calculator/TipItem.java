package com.evdavik.live.calculator;

/**
 * Key and message of a tip.
 */
final class TipItem {
    /**
     * The key becomes part of the preference name "TIP_SHOW_" + key; the message is the text
     * displayed.
     */
    String key;
    String message;

    public TipItem(String key, String message) {
        this.key = key;
        this.message = message;
    }
}

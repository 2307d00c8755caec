/*
 * Receives the selection bounds when cut is chosen from the text menu.
 */
package com.evdavik.live.calculator;

public interface CutListener {
    void onCut(int selectionStart, int selectionEnd);
}

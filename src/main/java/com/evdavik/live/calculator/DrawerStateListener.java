/*
 * Callbacks that DrawerToggleListener fires when the navigation drawer finishes opening or
 * closing.
 */
package com.evdavik.live.calculator;

public interface DrawerStateListener {

    void onOpened();

    void onClosed();
}

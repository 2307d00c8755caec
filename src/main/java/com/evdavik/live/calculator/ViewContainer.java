/*
 * Contract for a holder that returns child views by index and accepts new ones.
 */
package com.evdavik.live.calculator;

import android.view.View;

public interface ViewContainer {

    public abstract View getChildView(int index);
    public abstract void addChildView(View v);
}

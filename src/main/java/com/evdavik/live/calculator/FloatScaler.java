/*
 * Linear easing that scales the animation fraction by the list view's scaleFactor: with a factor
 * of 2, a fraction of 0.5 gives 1.0.
 */
package com.evdavik.live.calculator;

final class FloatScaler implements EaseFunction {
    final CSV_ListView_Reorder listView;

    FloatScaler(CSV_ListView_Reorder listView) {
        this.listView = listView;
    }

    @Override
    public final float interpolate(float fraction) {
        return this.listView.scaleFactor * fraction;
    }
}

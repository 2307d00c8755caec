/*
 * Index callback that caps the result view's text size; getDimension converts the dimension
 * resource to pixels before it is passed on.
 */
package com.evdavik.live.calculator;

// 结果显示字号回调（外部类实例为 display）：模式 2 使用最小字号
final class TextSizeListener implements IndexListener {
    final CalculatorPanel2 display;

    TextSizeListener(CalculatorPanel2 display) {
        this.display = display;
    }

    @Override
    public final void onIndexSelected(int which) {
        display.resultView.setMaxTextSize(display.context.getResources().getDimension(
                which == 2 ? R.dimen.font_cal_min : R.dimen.font_pad));
    }
}

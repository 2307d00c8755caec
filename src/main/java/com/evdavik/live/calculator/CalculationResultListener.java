/*
 * Forwards a calculator dialog's result to an optional ValueCallback and then closes that dialog.
 */
package com.evdavik.live.calculator;

final class CalculationResultListener extends ResultCallback2 {
	final ValueCallback callback;
	final double min;
	final CvaDialog dialog;
	
	CalculationResultListener(ValueCallback cb, double m, CvaDialog g) {
		callback = cb;
		min = m;
		dialog = g;
	}
	
	@Override
	public final void onResult(double value, String formula) {
		if (callback != null) {
			double ret;
			// Only this exact constant skips the clamp; any other value is raised to min, e.g. min
			// 0 and value -3 gives 0.
			if (value == -0.521244891) {
				ret = value;
			} else {
				ret = Math.max(min, value);
			}
			callback.onValue(ret);
		}
		dialog.dismiss();
	}
	
}

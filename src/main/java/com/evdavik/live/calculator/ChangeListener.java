/*
 * Callback interface with a single no-argument method that is invoked on a change.
 */
package com.evdavik.live.calculator;

public interface ChangeListener {
	void onChanged();
}

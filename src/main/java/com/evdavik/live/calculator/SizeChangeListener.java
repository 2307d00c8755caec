/*
 * Callback that receives a new width and height whenever an implementer's size changes.
 */
package com.evdavik.live.calculator;

public interface SizeChangeListener {
   public void onSizeChanged(int width, int height);
}

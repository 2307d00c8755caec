/*
 * A callback carrying a result code, a type and a string value.
 */
package com.evdavik.live.calculator;

public interface ResultCallback {
    public void onResult(int resultCode, int type, String value);
}

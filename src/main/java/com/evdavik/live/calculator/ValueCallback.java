/*
 * Base for callbacks handed a single double through onValue.
 */
package com.evdavik.live.calculator;

// 回调：接收一个数值
abstract class ValueCallback {
    public abstract void onValue(double value);
}

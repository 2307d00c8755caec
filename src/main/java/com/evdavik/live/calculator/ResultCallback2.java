/*
 * Base for callbacks handed a double and a formula string through onResult.
 */
package com.evdavik.live.calculator;

// 回调：接收一个数值与一段文本
abstract class ResultCallback2 {
    public abstract void onResult(double value, String formula);
}

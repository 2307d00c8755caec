/*
 * Process-wide mutable text slot, null until some code assigns it.
 */
package com.evdavik.live.calculator;

final class ConfigHolder
{
    public static String sharedText = null;
}

/*
 * Declares an empty final class with no members or behavior.
 */
package com.evdavik.live.calculator;

public final class Placeholder {}

/*
 * One unit definition: code, group, name, symbol, description and two numeric values.
 */
package com.evdavik.live.calculator;

final class UnitEntry {

    String code;
    String group;
    String name;
    String unit;
    String description;
    double factor;
    double scale;

    public UnitEntry(String s, String s1, String s2, String s3, String s4, double d, double d1) {
        code = s;
        group = s1;
        name = s2;
        // "X" means no value and is stored as an empty string, so adapters show the name alone.
        unit = s3.equals("X") ? "" : s3;
        description = s4.equals("X") ? "" : s4;
        factor = d;
        scale = d1;
    }
}

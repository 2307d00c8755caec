package com.evdavik.live.calculator;

final class UnitEntry {

    String key;
    String code;
    String name;
    String symbol;
    String altSymbol;
    double multiplier;
    double offset;

    public UnitEntry(String s, String s1, String s2, String s3, String s4, double d, double d1) {
        key = s;
        code = s1;
        name = s2;
        // "X" marks a missing symbol. It is stored as empty, so labels show only the name.
        symbol = s3.equals("X") ? "" : s3;
        altSymbol = s4.equals("X") ? "" : s4;
        multiplier = d;
        offset = d1;
    }
}

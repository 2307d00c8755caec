package com.evdavik.live.calculator;

/**
 * One row of gpadatum as the GPA page holds it: the g_id, name, credit, grade, memo and its
 * position (1..n) in the stored order.
 */
final class GpaRecord {
    final GpaFragment fragment;
    final long id;
    final String name;
    final float credit;
    final float grade;
    final String memo;
    final int sort;

    GpaRecord(GpaFragment fragment, long id, String name, float credit, float grade, String memo, int sort) {
        this.fragment = fragment;
        this.id = id;
        this.name = name;
        this.credit = credit;
        this.grade = grade;
        this.memo = memo;
        this.sort = sort;
    }
}

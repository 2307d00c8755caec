package com.evdavik.live.calculator;

/**
 * One saved anniversary, a row of anniversarydatum. Month is 1-based. An id of 0 marks the
 * placeholder that shows the "add" row.
 */
final class AnniversaryItem {
    final AnniversaryFragment owner;

    long id;
    String name;
    int year;
    int month;
    int day;
    String memo;
    int sort;

    AnniversaryItem(AnniversaryFragment owner, long id, String name, int year, int month, int day, String memo, int sort) {
        this.owner = owner;
        this.id = id;
        this.name = name;
        this.year = year;
        this.month = month;
        this.day = day;
        this.memo = memo;
        this.sort = sort;
    }
}

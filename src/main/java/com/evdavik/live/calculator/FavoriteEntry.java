package com.evdavik.live.calculator;

/**
 * A favorite unit pair from table unitfavo. hasData is false only for the placeholder row of an
 * empty list.
 */
final class FavoriteEntry {

    long id;
    String from;
    String to;
    boolean hasData;
    int sort;

    FavoriteEntry(long id, String from, String to, boolean hasData, int sort) {
        this.id = id;
        this.from = from;
        this.to = to;
        this.hasData = hasData;
        this.sort = sort;
    }
}

/*
 * Pairs a formatted day string with an integer status that decides today's notification.
 */
package com.evdavik.live.calculator;

final class DayMark {
	String date;
	int value;
	public DayMark(String date, int value) {
		super();
		this.date = date;
		this.value = value;
	}
	
}

/*
 * One drawer row: type is GROUP, OTHERAPP or a calculator key, text is the label shown, and
 * favorite marks rows in the favorites section.
 */
package com.evdavik.live.calculator;

final class MenuEntry {
	final CalculatorMenuFragment menu;
	String type;
	String text;
	boolean favorite;
	
	public MenuEntry(CalculatorMenuFragment menu, String type, String text, boolean favorite) {
		this.menu = menu;
		this.type = type;
		this.text = text;
		this.favorite = favorite;
	}
}

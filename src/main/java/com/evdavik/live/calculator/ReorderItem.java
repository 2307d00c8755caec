/*
 * Row data for ReorderAdapter: a numeric order and the label shown.
 */
package com.evdavik.live.calculator;

public final class ReorderItem {
	
	long order; String label;
	public ReorderItem(long order, String label){
		this.order = order;
		this.label = label;
	}
	
}

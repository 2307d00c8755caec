/*
 * Holds a position map and an item list, each created with capacity three, for one
 * CSV_ListView_Reorder; cacheSize records that three.
 */
package com.evdavik.live.calculator;

import android.util.SparseIntArray;

import java.util.ArrayList;

final class ReorderCache {
	final CSV_ListView_Reorder reorder;
	SparseIntArray positions;
	ArrayList items;
	int cacheSize;
	
	public ReorderCache ( CSV_ListView_Reorder reorder ) {
		this.reorder = reorder;
		positions = new SparseIntArray ( 3 );
		items = new ArrayList ( 3 );
		cacheSize = 3;
	}
}

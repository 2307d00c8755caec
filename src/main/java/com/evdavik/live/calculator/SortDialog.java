/*
 * Holds the chosen sort field index and sort direction, and shares them with its
 * SortChooserAdapter. It builds the rows that adapter shows: one row per field name with its array
 * index as value, then a direction header, then ascending (value 0) and descending (value 1) rows.
 */
package com.evdavik.live.calculator;

import android.content.Context;

import java.util.ArrayList;

public final class SortDialog {
	int selectedDirection;
	int selectedField;
	SortChooserAdapter adapter;
	private Context context;
	private ArrayList items;
	public SortDialog(Context poContext, int piTheme, String[] paFields, int piField, int piDirection){
		context = poContext;
		selectedField = piField;
		selectedDirection = piDirection;
		
		items = new ArrayList();
		items.clear();
		adapter = new SortChooserAdapter(context, items, this, piTheme);
		
		// Types: 0 group header, 1 sort field, 2 sort direction
		for (int i = 0; i < paFields.length; i++){
			items.add(new SortOption(1,paFields[i],i));
		}
		
		items.add(new SortOption(0,context.getString(R.string.sort_direction),0));
		items.add(new SortOption(2,context.getString(R.string.sort_asc),0));
		items.add(new SortOption(2,context.getString(R.string.sort_desc),1));
		
	}
}

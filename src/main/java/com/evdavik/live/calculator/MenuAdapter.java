/*
 * Builds each row of the calculator drawer list from the fragment's MenuEntry rows. A single row
 * layout holds both a header part and an item part, and getView shows exactly one of them based on
 * the entry type. GROUP shows the header text. OTHERAPP shows an item whose click goes to a
 * UrlClickListener built from its package|label text. Any other type is a calculator key, and its
 * item gets click and long-click listeners. Colors are taken from the fragment's theme each time a
 * row is bound.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

final class MenuAdapter extends ArrayAdapter {
	final CalculatorMenuFragment menu;
	private Context context;
	private int layoutResourceId;
	/**
	 * These view fields hold whichever row was bound last; every getView call overwrites them, so
	 * they are not tied to any particular row.
	 */
	private LinearLayout headerLayout;
	private LinearLayout itemLayout;
	private TextView headerText;
	private TextView itemText;
	private View separator;
	private ArrayList rows;
	private LayoutInflater inflater;
	
	public MenuAdapter(CalculatorMenuFragment menu, Context context, ArrayList rowList) {
		// Initialize the local variables
		super(context, R.layout.listrow_menu, rowList);
		this.menu = menu;
		this.context = context;
		layoutResourceId = R.layout.listrow_menu;
		rows = rowList;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		// Get the entry and check layout existence
		final MenuEntry entry = (MenuEntry) rows.get(position);
		
		// Recycled views are reused as they are; visibility, text and listeners are all reset
		// below, so a view that last held a header still renders correctly as an item.
		if (convertView == null) {
			convertView = inflater.inflate(layoutResourceId, null);
		}
		
		// A null entry returns the view unchanged, whether it was just inflated or recycled.
		if (entry != null) {
			// Initialize the rows
			headerLayout = (LinearLayout) convertView.findViewById(R.id.listrow_menu_header);
			itemLayout = (LinearLayout) convertView.findViewById(R.id.listrow_menu_item);
			ThemeColors.applyColorBackground(itemLayout, menu.theme);
			separator = convertView.findViewById(R.id.listrow_menu_item_sep);
			separator.setBackgroundColor(ThemeColors.getSurfaceColor(menu.theme));
			headerText = (TextView) convertView.findViewById(R.id.listrow_menu_header_text);
			headerText.setTextColor(ThemeColors.getAccentColor(menu.theme, true));
			itemText = (TextView) convertView.findViewById(R.id.listrow_menu_item_text);
			itemText.setTextColor(ThemeColors.getAccentColor(menu.theme, false));
			
			// Set the content and click listener
			if (entry.type.equals("GROUP")) {
				headerLayout.setVisibility(View.VISIBLE);
				itemLayout.setVisibility(View.GONE);
				headerText.setText(entry.text);
			} else if (entry.type.equals("OTHERAPP")) {
				// Get the package and label
				final String[] dummyName = AppUtils.splitTokens(entry.text.trim(), "\\|", 3);
				
				itemLayout.setOnClickListener(new UrlClickListener(this, dummyName));
				// Clears any long-click listener left behind from a calculator row this view
				// showed earlier.
				itemLayout.setOnLongClickListener(null);
				headerLayout.setVisibility(View.GONE);
				itemLayout.setVisibility(View.VISIBLE);
				itemText.setText(dummyName[1]);
			} else {
				itemLayout.setOnClickListener(new ItemClickListener3(this, entry));
				itemLayout.setOnLongClickListener(new ItemLongClickListener3(this, entry));
				headerLayout.setVisibility(View.GONE);
				itemLayout.setVisibility(View.VISIBLE);
				itemText.setText(entry.text);
			}
		}
		
		return convertView;
	}
}

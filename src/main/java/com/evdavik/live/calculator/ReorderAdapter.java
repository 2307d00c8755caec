/*
 * List adapter that draws each ReorderItem as a row with its label and an icon, both tinted from
 * the theme index. Rows are inflated only when no recycled view is passed in.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class ReorderAdapter extends ArrayAdapter {
		
		private int layoutRes;
		private LayoutInflater inflater;
		private ArrayList items;
		private Context context;
		private int theme;

		public ReorderAdapter(Context poContext, ArrayList poArrayList, int piTheme) {
			super(poContext, R.layout.listrow_reorder, poArrayList);
			context  = poContext;
			layoutRes = R.layout.listrow_reorder;
			items = poArrayList;
			inflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			theme = piTheme;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent){
			
			// The list must hold only ReorderItem objects, or the cast throws. A null item skips
			// the binding, so a recycled row would keep its previous label.
			View row = null; ReorderItem holder = (ReorderItem) items.get(position);
            
	        row = convertView;
    	    if (row == null) { 
    	    	row = inflater.inflate(layoutRes, parent, false);
        	}
    	    
    	    if (holder != null) { 
    	    	
    	    	TextView loTitle = (TextView) row.findViewById(R.id.listrow_reorder_title);
       		 	loTitle.setText(holder.label);
       		 	loTitle.setTextColor(ThemeColors.getTextColor(theme, true));
       		 	
       		 	ImageView loHandle = (ImageView) row.findViewById(R.id.listrow_reorder_handle);
       		 	loHandle.setBackgroundColor(0x00000000);
       		 	// MULTIPLY blends the control color into the icon's pixels so the icon follows the
       		 	// theme; its background is cleared to transparent just before.
       		 	loHandle.setColorFilter(ThemeColors.getControlColor(theme), PorterDuff.Mode.MULTIPLY);
       		 	loHandle.setImageResource(R.drawable.ic_format_line_spacing_white_24dp);
        	}
    	    
    	    return row;
		}
		
	}

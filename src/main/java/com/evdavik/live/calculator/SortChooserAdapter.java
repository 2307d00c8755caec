/*
 * Renders the options that SortDialog builds as one list in which each row is either a group
 * header or a radio-style choice. Every row inflates the same layout, which holds both a header
 * text and an item area, and getView shows one area and hides the other according to the option's
 * type. Choice rows compare their value with the SortDialog's selectedField or selectedDirection
 * to pick a filled or empty radio icon. Each choice row also gets a SortClickListener, which
 * writes the new choice back into that SortDialog and redraws the list.
 */
package com.evdavik.live.calculator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public final class SortChooserAdapter extends ArrayAdapter {
		
		private int layoutRes;
		private LayoutInflater inflater;
		private ArrayList items;
		private Context context;
		private int theme;
		/**
		 * Shared with SortDialog; SortClickListener writes to its selected values, and getView
		 * reads them to decide which radio is drawn filled.
		 */
		SortDialog config;

		public SortChooserAdapter(Context poContext, ArrayList poArrayList, SortDialog poConfig, int piTheme) {
			super(poContext, R.layout.listrow_sortchooser, poArrayList);
			config = poConfig;
			context  = poContext;
			layoutRes = R.layout.listrow_sortchooser;
			items = poArrayList;
			inflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			theme = piTheme;
		}

		
        @Override
		public final View getView(int position, View convertView, ViewGroup parent) {
        	
        	View row = null; SortOption holder = (SortOption) items.get(position);
            
	        row = convertView;
    	    // A recycled row keeps its earlier visibility, background and click listener, so each
    	    // type branch below resets every one of these it depends on.
    	    if (row == null) {
        		
        		row = inflater.inflate(layoutRes, parent, false);
        	}
    	    
    	    if (holder != null) {
    	    	
    	    	LinearLayout loLayout = (LinearLayout) row.findViewById(R.id.sortchooser_layout);
    	    	TextView loHeader = (TextView) row.findViewById(R.id.sortchooser_group);
    	    	LinearLayout loItem = (LinearLayout) row.findViewById(R.id.sortchooser_item);
    	    	TextView loTitle = (TextView) row.findViewById(R.id.sortchooser_title);
    	    	ImageView loCheck = (ImageView) row.findViewById(R.id.sortchooser_check);
    	    	
    	    	ColorDrawable loColorDrawable = new ColorDrawable(ThemeColors.getCardColor(theme));
       			ColorDrawable loDividerDrawable = new ColorDrawable(ThemeColors.getDividerColor(theme));
       			// Pressed and selected states show the card color. The empty state set is added
       			// last because StateListDrawable uses the first matching entry, and an empty set
       			// matches every state.
       			StateListDrawable loStateDrawable = new StateListDrawable();
       			
       			loStateDrawable.addState(new int[] {android.R.attr.state_pressed}, loColorDrawable);
       			loStateDrawable.addState(new int[] {android.R.attr.state_selected}, loColorDrawable);
    	    	loStateDrawable.addState(new int[] {}, loDividerDrawable);
    	    	
    	    	
    	    	loHeader.setBackgroundColor(ThemeColors.getPrimaryColor(theme));
    	    	loHeader.setTextColor(0xFFFFFFFF);
    	    	loTitle.setTextColor(ThemeColors.getTextColor(theme, true));
    	    	loCheck.setBackgroundColor(0x00000000);
	    	    

        		
        		if (holder.type == 0){
        			loHeader.setVisibility(TextView.VISIBLE);
        			loItem.setVisibility(TextView.GONE);

        			loHeader.setText(holder.label);
        			loLayout.setBackgroundColor(ThemeColors.getPrimaryColor(theme));
        			// Header rows must not react to taps, and a recycled row may still carry a
        			// listener from a choice row, so the listener is cleared.
        			loLayout.setOnClickListener(null);
        		} else if (holder.type == 1 || holder.type == 2) {
        			// A field row is filled when its value equals selectedField, and a direction
        			// row when its value equals selectedDirection. For example, with
        			// selectedDirection 1 only the descending row, which has value 1, shows the
        			// filled icon.
        			boolean lbEnabled = ((holder.type == 1) 		
			                	? (config.selectedField == holder.value)
			                	: (holder.type == 2)
		                		? (config.selectedDirection == holder.value) : false);
        			
        			loHeader.setVisibility(TextView.GONE);
        			loItem.setVisibility(TextView.VISIBLE); 
                    loTitle.setVisibility(TextView.VISIBLE);
                    loCheck.setVisibility(TextView.VISIBLE);

                    // View.setBackground exists only from API 16 (Jelly Bean), so older devices
                    // fall back to setBackgroundDrawable.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        loLayout.setBackground(loStateDrawable);
                    } else {
                        loLayout.setBackgroundDrawable(loStateDrawable);
                    }

                    // A new listener is created on every bind and captures this row's option, so a
                    // recycled row acts on the option it currently shows.
                    loLayout.setOnClickListener(new SortClickListener(this, holder));

                    loTitle.setText(holder.label);
        			loCheck.setColorFilter(ThemeColors.getControlColor(theme), PorterDuff.Mode.MULTIPLY);
        			loCheck.setImageResource(lbEnabled ? R.drawable.ic_radio_button_on_white_24dp : R.drawable.ic_radio_button_off_white_24dp);
        		}
        	}
    	    
    	    return row;
		}
	}

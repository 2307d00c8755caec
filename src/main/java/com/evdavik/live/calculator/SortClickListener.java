package com.evdavik.live.calculator;

import android.view.View;

final class SortClickListener implements View.OnClickListener {
                    final SortOption option;
                    final SortChooserAdapter adapter;
                    
                    SortClickListener(final SortChooserAdapter poAdapter, final SortOption poHolder) {
                        this.adapter = poAdapter; this.option = poHolder;
                    }

                    @Override
                    public final void onClick(View poView) {
                    	// Updates the shared SortDialog, then redraws every row so only the new
                    	// choice shows a filled radio. Type 0 changes nothing.
                    	if (option.type == 1) 	 	adapter.config.selectedField = option.value;
			       		else if (option.type == 2) 	adapter.config.selectedDirection = option.value;
			       		
			       		adapter.config.adapter.notifyDataSetChanged();
                    }
                }

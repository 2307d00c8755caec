/*
 * Renders the rows of the favorites editor from the fragment's shared item list. Each row layout
 * holds both a header text and an item text. getView shows one of them and hides the other, and it
 * uses the key "GROUP" to spot section headers. Item rows get theme colors, a pressed/selected
 * highlight, and click and long-click listeners that open the matching menu.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter class for favorite editing.
 */
final class FavEditAdapter extends ArrayAdapter<FavEditItem> {
	/**
	 * Gives the listeners access to the fragment's theme, context and worker threads.
	 */
	final FavoriteEditFragment fragment;
	
	private Context context;
	private int layoutRes;
	/**
	 * The same list handed to super. LoadFavoritesRunnable refills it through the fragment, and
	 * NotifyAdapterRunnable signals the change.
	 */
	private ArrayList items;
	private LayoutInflater inflater;
	private TextView headerView;
	private TextView itemView;
	
	public FavEditAdapter ( FavoriteEditFragment fragment, Context context, ArrayList items ) {
		super ( context, R.layout.listrow_favedit, items );
		this.fragment = fragment;
		this.context = context;
		this.layoutRes = R.layout.listrow_favedit;
		this.items = items;
		inflater = ( LayoutInflater ) this.context.getSystemService (
			Context.LAYOUT_INFLATER_SERVICE
		);
	}
	
	@Override
	public View getView ( final int position, View convertView, ViewGroup parent ) {
		FavEditItem item = ( FavEditItem ) items.get ( position );
		
		/* Inflate custom layout. */
		if ( convertView == null )
			convertView = inflater.inflate ( layoutRes, null );
		
		/* Populate list items. */
		if ( item != null ) {
			headerView = ( TextView ) convertView.findViewById ( 
					R.id.favedit_group
			);
			headerView.setTextColor ( ThemeColors.getTextColor ( fragment.theme, true ) );
			headerView.setBackgroundColor ( ThemeColors.getShadowColor ( fragment.theme ) );
			itemView = ( TextView ) convertView.findViewById ( R.id.favedit_item );
			itemView.setTextColor ( ThemeColors.getTextColor ( fragment.theme, true ) );
			final ColorDrawable on = new ColorDrawable (
					ThemeColors.getHighlightColor ( fragment.theme, true )
			);
			final ColorDrawable off = new ColorDrawable (
					ThemeColors.getHighlightColor ( fragment.theme, false )
			);
			StateListDrawable selector = new StateListDrawable ();
			int padding = ( int ) fragment.context.getResources ().getDimension (
				R.dimen.cvp_pad_item
			);
			// A StateListDrawable picks the first state set that matches. The empty catch-all set
			// must therefore be added last, or it would hide the pressed and selected states.
			selector.addState ( new int[] { android.R.attr.state_pressed }, on );
			selector.addState ( new int[] { android.R.attr.state_selected }, on );
			selector.addState ( new int[] { }, off );
			
			/* Apply property appropriately based on API level. */
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
				itemView.setBackground ( selector );
			} else {
				itemView.setBackgroundDrawable ( selector );
			}
			itemView.setPadding ( padding, 0, padding, 0 );
			
			// Header rows carry the key "GROUP" and the section title as their label, and only
			// item rows get listeners.
			if ( item.key.equals ( "GROUP" ) ) {
				headerView.setVisibility ( View.VISIBLE );
				itemView.setVisibility ( View.GONE );
				headerView.setText ( item.label );
				
			} else {
				
				/* Set click callbacks. */
				itemView.setOnClickListener ( new FavEditItemClickListener ( this, item ) );
				itemView.setOnLongClickListener ( new FavEditItemLongClickListener ( this, item ) );
				
				headerView.setVisibility ( View.GONE );
				itemView.setVisibility ( View.VISIBLE );
				itemView.setText ( item.label );
			}
		}
		return convertView;
	}
}

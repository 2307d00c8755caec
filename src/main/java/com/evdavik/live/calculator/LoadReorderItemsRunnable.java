/*
 * Prepares the reorder dialog on a worker thread. It reads and filters the stored favorites and
 * builds one ReorderItem per favorite, carrying its original index and label. It records
 * index-to-key pairs in keyMap and finds the tapped key's row. It then posts all of this to the
 * main looper in a ShowReorderDialogRunnable.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

final class LoadReorderItemsRunnable implements Runnable {
	final FavoriteEditFragment fragment;
	final String favorite;
	
	LoadReorderItemsRunnable ( FavoriteEditFragment fragment, String favorite ) {
		this.fragment = fragment;
		this.favorite = favorite;
	}
	
	@Override
	public void run () {
		Handler handler = new Handler ( Looper.getMainLooper () );
		TimeZoneDb db = new TimeZoneDb ( fragment.context );
		
		/* Open database in reading mode. */
		db.open ( 0 );
		
		/* Populate favorite keys. */
		ArrayList<String> favorites = AppUtils.splitWords ( db.getPreference (
				"NK_Favorite",
				"NOR CUR UNT DCT TMZ"
		) );
		
		/* Keep only favorites that exist. */
		String[] temp = fragment.context.getResources ().getStringArray (
				R.array.list_calculator
		);
		String[] calcs = new String[temp.length];
		
		for ( int i = 0; i < temp.length; i++ )
			calcs[i] = AppUtils.splitTokens ( temp[i], "\\:", 2 )[0].trim ();
		
		for ( int i = favorites.size () - 1; i >= 0; i-- ) {
			boolean found = false;
			
			for ( String calc : calcs ) {
				if ( favorites.get ( i ).equals ( calc ) ) {
					found = true;
					break;
				}
			}
			
			if ( ! found )
				favorites.remove ( i );
		}
		
		/* Add existing keys. */
		ReorderAdapter adapter;
		ArrayList items = new ArrayList ();
		items.clear ();
		adapter = new ReorderAdapter ( fragment.context, items, fragment.theme );
		
		HashMap keyMap = new HashMap ();
		keyMap.clear ();
		HashMap labels = fragment.getLabels ();
		// Stays 0 when the tapped key is not among the favorites.
		int currentPosition = 0;
		
		for ( int i = 0; i < favorites.size (); i++ ) {
			String favorite = favorites.get ( i );
			
			// Example: favorites A B C give "CP0"→A, "CP1"→B, "CP2"→C, and items with orders 0, 1,
			// 2. SaveReorderRunnable maps the orders back through this map.
			keyMap.put (
					"CP" + String.format ( "%d", i ),
					favorite
			);
			String value = ( String ) labels.get ( favorite );
			items.add (
					new ReorderItem ( i, value )
			);
			
			// The local favorite shadows the field, so this.favorite is the tapped key. When there
			// are duplicates, the last match wins.
			if ( favorite.equals ( this.favorite ) )
				currentPosition = i;
		}
		
		/* Close database. */
		db.helper.close ();
		
		/* Show reorder dialog. */
		handler.post (
				new ShowReorderDialogRunnable ( this, adapter, currentPosition, items, keyMap )
		);
	}
}

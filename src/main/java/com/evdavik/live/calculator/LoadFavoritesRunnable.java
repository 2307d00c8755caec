/*
 * Rebuilds the editor's item list on a worker thread. It reads the stored favorite keys and keeps
 * only those found in the calculator resource list. It sorts the other calculators by label with a
 * locale collator. It then fills fragment.items with a favorites section in stored order and an
 * alternates section in sorted order, each under a header row. The adapter is told of the change
 * from the main looper.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

final class LoadFavoritesRunnable implements Runnable {
	final FavoriteEditFragment fragment;
	
	LoadFavoritesRunnable ( FavoriteEditFragment fragment ) {
		this.fragment = fragment;
	}
	
	/** Asynchronously reloads Favorites list. */
	@Override
	public void run () {
		Handler handler = new Handler ( Looper.getMainLooper () );
		TimeZoneDb db = new TimeZoneDb ( fragment.context );
		String[] labelKeys;
		String[] labelValues;
		HashMap labels;
		
		/* Open database in reading mode. */
		db.open ( 0 );
		// Emptied first, so a reload never appends to the previous rows.
		fragment.items.clear ();
		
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
		
		// Backwards, so each removal leaves the indices still to be checked in place.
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
		
		/* Get Calculators dictionary. */
		labels = fragment.getLabels ();
		
		/* Order remaining calculators. */
		Collator coll = Collator.getInstance ( Locale.getDefault () );
		ArrayList<String> alternates = new ArrayList<String> ();
		alternates.clear ();
		
		/* Add Calculators in alphabetical order. */
		String[] calculators = fragment.context.getResources ().getStringArray (
				R.array.list_calculator
		);
		labelKeys = new String[calculators.length];
		labelValues = new String[calculators.length];
		
		for ( int i = 0; i < calculators.length; i++ ) {
			String[] parts = AppUtils.splitTokens ( calculators[i], "\\:", 2 );
			labelKeys[i] = parts[0].trim ();
			labelValues[i] = parts[1].trim ();
		}
		
		// Insertion sort: each label goes before the first sorted label that compares greater, so
		// equal labels keep their resource order. Example: Beta, Alpha, Gamma give [Beta], then
		// [Alpha, Beta], and then Gamma is appended at the end.
		for ( int i = 0; i < calculators.length; i++ ) {
			if ( ! favorites.contains ( labelKeys[i] ) ) {
				boolean added = false;
				
				/* Insert before the first label that sorts after it. */
				for ( int j = 0; j < alternates.size (); j++ ) {
					if ( coll.compare (
						labelValues[i],
						( String ) labels.get ( alternates.get ( j ) )
					) < 0 ) {
						alternates.add ( j, labelKeys[i] );
						added = true;
						break;
					}
				}
				if ( ! added )
					alternates.add ( alternates.size (), labelKeys[i] );
			}
		}
		
		/* Populate using favorites list first. */
		labels = fragment.getLabels ();
		
		// A header is added only to a non-empty section. Header keys are "GROUP", which the
		// adapter uses to draw them.
		if ( favorites.size () != 0 ) {
			
			/* Add group header. */
			fragment.items.add ( new FavEditItem (
				fragment,
				"GROUP",
				fragment.context.getString ( R.string.mmn_fvr ),
				false
			) );
			
			/* Add children. */
			for ( int i = 0; i < favorites.size (); i++ ) {
				// Favorites keep their stored order and get the flag set to true, which the click
				// listeners read to pick the favorite menu.
				fragment.items.add ( new FavEditItem ( fragment,
					favorites.get ( i ),
					( String ) labels.get (
						favorites.get ( i )
					),
					true
				) );
			}
		}
		
		/* Add alternate items next. */
		if ( alternates.size () != 0 ) {
			
			/* Add group header. */
			fragment.items.add ( new FavEditItem (
				fragment,
				"GROUP",
				fragment.context.getString ( R.string.mmn_alt ),
				false
			) );
			
			/* Add children. */
			for ( int i = 0; i < alternates.size (); i++ ) {
				// Alternates get the flag set to false, so tapping them offers only the add entry.
				fragment.items.add ( new FavEditItem ( fragment,
					alternates.get ( i ),
					( String ) labels.get (
						alternates.get ( i )
					),
					false
				) );
			}
		}
		
		/* Close database. */
		db.helper.close ();
		
		/* Change dataset in ListView. */
		handler.post (
			new NotifyAdapterRunnable ( this )
		);
	}
}

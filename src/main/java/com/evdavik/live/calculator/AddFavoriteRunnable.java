/*
 * Adds one calculator key to the stored favorites on a worker thread. It reads the space-separated
 * "NK_Favorite" preference and drops keys that are not in the calculator resource list. It then
 * appends the new key if it is missing and saves. Finally it closes the database and posts
 * AddFavoriteDoneRunnable to the main looper.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

final class AddFavoriteRunnable implements Runnable {
	final FavoriteEditFragment fragment;
	final String favorite;
	
	AddFavoriteRunnable ( FavoriteEditFragment fragment, String favorite ) {
		this.fragment = fragment;
		this.favorite = favorite;
	}
	
	@Override
	public void run () {
		// The handler is bound to the main looper because this runs on a worker thread, and the
		// follow-up work touches views.
		Handler handler = new Handler ( Looper.getMainLooper () );
		TimeZoneDb db = new TimeZoneDb ( fragment.context );
		
		/* Open database in writing mode. */
		db.open ( 1 );
		
		/* Populate favorite keys. */
		ArrayList<String> favorites = AppUtils.splitWords ( db.getPreference (
				"NK_Favorite",
				"NOR CUR UNT DCT TMZ"
		) );
		
		/* Keep only favorites that exist. */
		String[] temp = fragment.context.getResources ().getStringArray (
				R.array.list_calculator
		);
		// Holds the trimmed first token of each resource entry, which is the calculator key that
		// getLabels also uses.
		String[] calcs = new String[temp.length];
		
		for ( int i = 0; i < temp.length; i++ )
			calcs[i] = AppUtils.splitTokens ( temp[i], "\\:", 2 )[0].trim ();
		
		// Walks backwards so that remove(i) never shifts an entry that has not been checked yet.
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
		
		// Example: with a stored list of "A B" and a new key C, the list saved is "A B C". If C is
		// already present, nothing is written.
		if ( ! favorites.contains ( favorite ) ) {
			favorites.add ( favorite );
			
			/* Save new favorites. */
			db.savePreference ( "NK_Favorite", DialogFactory.joinWords ( favorites ) );
		}
		
		/* Close database. */
		db.helper.close ();
		
		/* Change dataset in ListView. */
		handler.post (
				new AddFavoriteDoneRunnable ( this )
		);
	}
}

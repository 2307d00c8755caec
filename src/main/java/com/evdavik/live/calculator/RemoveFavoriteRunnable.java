/*
 * Removes one calculator key from the stored favorites on a worker thread. It reads the
 * "NK_Favorite" list and filters it against the calculator resource keys. It then deletes the key
 * and saves. Finally it closes the database and posts RemoveFavoriteDoneRunnable to the main
 * looper.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

final class RemoveFavoriteRunnable implements Runnable {
	final FavoriteEditFragment fragment;
	final String favorite;
	
	RemoveFavoriteRunnable ( FavoriteEditFragment fragment, String favorite ) {
		this.fragment = fragment;
		this.favorite = favorite;
	}
	
	@Override
	public void run () {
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
		String[] calcs = new String[temp.length];
		
		for ( int i = 0; i < temp.length; i++ )
			calcs[i] = AppUtils.splitTokens ( temp[i], "\\:", 2 )[0].trim ();
		
		// A backward walk keeps the remaining indices valid while entries are removed.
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
		
		/* Remove every occurrence of the favorite. */
		for ( int i = favorites.size () - 1; i >= 0; i-- ) {
			if ( favorites.get ( i ).equals ( favorite ) )
				favorites.remove ( i );
		}
		
		/* Save new favorites. */
		db.savePreference ( "NK_Favorite", DialogFactory.joinWords ( favorites ) );
		
		/* Close database. */
		db.helper.close ();
		
		/* Change dataset in ListView. */
		handler.post (
				new RemoveFavoriteDoneRunnable ( this )
		);
	}
}

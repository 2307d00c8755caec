package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

/**
 * Writes the favorite keys in the current order of the dialog's item list, then posts
 * SaveReorderDoneRunnable to the main looper.
 */
final class SaveReorderRunnable implements Runnable {
	final ReorderDialogCallback2 callback;
	
	SaveReorderRunnable ( ReorderDialogCallback2 callback ) {
		this.callback = callback;
	}
	
	@Override
	public void run () {
		Handler handler = new Handler ( Looper.getMainLooper () );
		TimeZoneDb db = new TimeZoneDb ( callback.owner.loader.fragment.context );
		
		/* Open database in writing mode. */
		db.open ( 1 );
		
		/* Save new favorites. */
		String list = "";
		
		// Each item's original index finds its key in keyMap. Example: orders 2, 0, 1 with CP0→A,
		// CP1→B, CP2→C build "C A B ", and the trim below drops the trailing space.
		for ( int i = 0; i < callback.owner.items.size (); i++ ) {
			list += (
					( String ) callback.owner.keyMap.get (
							"CP" + String.format ( "%d", ( ( ReorderItem ) callback.owner.items.get ( i ) ).order )
					)
			).trim () + " ";
		}
		db.savePreference ( "NK_Favorite", list.trim () );
		
		/* Close database. */
		db.helper.close ();
		
		/* Change dataset in ListView. */
		handler.post (
				new SaveReorderDoneRunnable ( this )
		);
	}
}

package com.evdavik.live.calculator;

/**
 * Provides actionable menu for Add To Favorites Menu dialog.
 */
final class FavoriteAllMenuCallback extends IndexCallback {
	final FavoriteEditFragment fragment;
	final String key;
	
	FavoriteAllMenuCallback ( FavoriteEditFragment fragment, String key ) {
		this.fragment = fragment;
		this.key = key;
	}
	
	@Override
	public void onIndex ( final int index ) {
		// Only index 0, the single add entry, does anything; other indices are ignored.
		switch ( index ) {
			case 0 :
				
				/* Add calculator to custom favorites in background thread. */
				if ( fragment.removeThread != null
						&& fragment.removeThread.isAlive () ) {
					fragment.removeThread.interrupt ();
				}
				// Shares the removeThread slot with removals and reorder saves, so r waits for any
				// of them.
				fragment.removeThread = new Thread ( new AddFavoriteRunnable ( fragment, key ) );
				fragment.removeThread.start ();
				break;
		}
	}
}

package com.evdavik.live.calculator;

/**
 * Provides actionable menu for Favorite item Menu dialog.
 */
final class FavoriteRemoveMenuCallback extends IndexCallback {
	final FavoriteEditFragment fragment;
	final String key;
	
	FavoriteRemoveMenuCallback ( FavoriteEditFragment fragment, String key ) {
		this.fragment = fragment;
		this.key = key;
	}
	
	@Override
	public void onIndex ( final int index ) {
		// Indices follow the menu order built in the click listeners: 0 removes, 1 reorders.
		switch ( index ) {
			case 0 :
				
				/* Remove calculator from custom favorites in background thread. */
				if ( fragment.removeThread != null
						&& fragment.removeThread.isAlive () ) {
					fragment.removeThread.interrupt ();
				}
				// Stored in removeThread so r waits for the write.
				fragment.removeThread = new Thread ( new RemoveFavoriteRunnable ( fragment, key ) );
				fragment.removeThread.start ();
				break;
				
			case 1 :
				/* Load items for reorder dialog in background thread. */
				if ( fragment.loadThread != null
						&& fragment.loadThread.isAlive () ) {
					fragment.loadThread.interrupt ();
				}
				// Uses the loadThread slot, the same one as list reloads, so a running reload is
				// interrupted first.
				fragment.loadThread = new Thread ( new LoadReorderItemsRunnable ( fragment, key ) );
				fragment.loadThread.start ();
				try {
					fragment.loadThread.join ();
				} catch ( InterruptedException e ) { }
				break;
				
			default :
				break;
		}
	}
}

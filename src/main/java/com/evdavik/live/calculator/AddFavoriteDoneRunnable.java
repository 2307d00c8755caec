/*
 * Main-thread follow-up to AddFavoriteRunnable: it refreshes the drawer menu, then reloads the
 * fragment's favorites list from storage.
 */
package com.evdavik.live.calculator;

final class AddFavoriteDoneRunnable implements Runnable {
	final AddFavoriteRunnable task;
	
	AddFavoriteDoneRunnable ( AddFavoriteRunnable task ) {
		this.task = task;
	}
	
	@Override
	public void run () {
		
		/* Rebuild the drawer list. */
		( (MainActivity)task.fragment.context ).getMenuFragment ()
				.refreshMenu ( false );
		
		/* Refresh item list. */
		task.fragment.loadFavorites ();
	}
}

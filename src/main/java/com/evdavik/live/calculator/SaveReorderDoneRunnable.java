/*
 * Main-thread follow-up to SaveReorderRunnable: it closes the reorder dialog, refreshes the drawer
 * menu and reloads the favorites list.
 */
package com.evdavik.live.calculator;

final class SaveReorderDoneRunnable implements Runnable {
	final SaveReorderRunnable saver;
	
	SaveReorderDoneRunnable ( SaveReorderRunnable saver ) {
		this.saver = saver;
	}
	
	@Override
	public void run () {
		
		/* Dismiss dialog. */
		saver.callback.dialogBuilder.dismiss ();
		
		/* Rebuild the drawer list. */
		( (MainActivity)saver.callback.owner.loader.fragment.context ).getMenuFragment ().refreshMenu ( false );
		
		/* Refresh item list. */
		saver.callback.owner.loader.fragment.loadFavorites ();
	}
}

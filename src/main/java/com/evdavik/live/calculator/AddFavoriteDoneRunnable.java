package com.evdavik.live.calculator;

final class AddFavoriteDoneRunnable implements Runnable {
	final AddFavoriteRunnable task;
	
	AddFavoriteDoneRunnable ( AddFavoriteRunnable task ) {
		this.task = task;
	}
	
	/**
	 * Runs on the main thread; the reload starts a fresh load thread and blocks until it ends.
	 */
	@Override
	public void run () {
		
		/* Collapse menu. */
		( (MainActivity)task.fragment.context ).getMenuFragment ()
				.setExpanded ( false );
		
		/* Refresh item list. */
		task.fragment.loadFavorites ();
	}
}

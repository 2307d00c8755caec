/*
 * Posted to the main looper by LoadFavoritesRunnable to tell the adapter that the shared item list
 * changed.
 */
package com.evdavik.live.calculator;

final class NotifyAdapterRunnable implements Runnable {
	final LoadFavoritesRunnable loader;
	
	NotifyAdapterRunnable ( LoadFavoritesRunnable loader ) {
		this.loader = loader;
	}
	
	@Override
	public void run () {
		loader.fragment.adapter.notifyDataSetChanged ();
	}
}

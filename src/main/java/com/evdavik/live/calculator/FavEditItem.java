/*
 * One editor row: a key, a display label, and a flag that LoadFavoritesRunnable sets true for
 * favorites-section rows.
 */
package com.evdavik.live.calculator;

final class FavEditItem {
	final FavoriteEditFragment fragment;
	String key;
	String label;
	boolean isGroup;
	
	public FavEditItem ( FavoriteEditFragment fragment, String key, String label, boolean isGroup ) {
		this.fragment = fragment;
		this.key = key;
		this.label = label;
		this.isGroup = isGroup;
	}
}

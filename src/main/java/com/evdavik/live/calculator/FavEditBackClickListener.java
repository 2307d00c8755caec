/*
 * Registered on the drawer menu fragment while the editor is open; a click pops the fragment back
 * stack.
 */
package com.evdavik.live.calculator;

import android.view.View;

/**
 * Navigates back when 'back' is clicked.
 */
final class FavEditBackClickListener implements View.OnClickListener {
	final FavoriteEditFragment fragment;
	
	FavEditBackClickListener ( FavoriteEditFragment fragment ) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick ( View v ) {
		fragment.navigateBack ();
	}
}

/*
 * Long-press twin of FavEditItemClickListener. It opens the same grid dialog with the same entries
 * and callbacks, chosen by whether the item sits in the favorites section.
 */
package com.evdavik.live.calculator;

import android.view.View;

/**
 * Opens overflow menu appropriately based on item type.
 */
final class FavEditItemLongClickListener implements View.OnLongClickListener {
	final FavEditAdapter adapter;
	final FavEditItem item;
	
	FavEditItemLongClickListener ( FavEditAdapter adapter, FavEditItem item ) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public boolean onLongClick ( View v ) {
		String[] items;
		
		/* Choose appropriate overflow menu. */
		if ( item.isGroup ) {
			
			/* Show overflow menu for favorite. */
			CvaDialog dialogBuilder = DialogFactory.createGridBuilder (
				adapter.fragment.context,
				adapter.fragment.theme
			);
			// Index 0 removes the key and index 1 loads the reorder dialog, matching the switch in
			// FavoriteRemoveMenuCallback.
			items = new String[]{
				adapter.fragment.context.getString ( R.string.mmn_rff ),
				adapter.fragment.context.getString ( R.string.bas_reorder )
			};
			dialogBuilder
				.setTitle ( item.label )
				.setItems ( items, new FavoriteRemoveMenuCallback ( adapter.fragment, item.key ), null )
				.show ( ( (MainActivity)adapter.fragment.context ).getFragmentManager(), "MenuFavoriteMenuFavEdit" );
			
		} else {
			
			/* Show menu for non-favorite. */
			CvaDialog dialogBuilder = DialogFactory.createGridBuilder (
				adapter.fragment.context,
				adapter.fragment.theme
			);
			// Index 0 here starts AddFavoriteRunnable through FavoriteAllMenuCallback.
			items = new String[]{
				adapter.fragment.context.getString ( R.string.mmn_atf )
			};
			dialogBuilder
				.setTitle ( item.label )
				.setItems ( items, new FavoriteAllMenuCallback ( adapter.fragment, item.key ), null )
				.show ( ( (MainActivity)adapter.fragment.context ).getFragmentManager(), "MenuAllMenuFavEdit" );
		}
		// Returning true consumes the long press, so the view does not also deliver a normal
		// click.
		return true;
	}
}

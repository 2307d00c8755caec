/*
 * On a tap, opens a grid dialog titled with the item label. Favorites get remove and reorder
 * entries, handled by FavoriteRemoveMenuCallback. Other calculators get a single add entry,
 * handled by FavoriteAllMenuCallback. Both callbacks receive the item key.
 */
package com.evdavik.live.calculator;

import android.view.View;

/**
 * Opens overflow menu appropriately based on item type.
 */
final class FavEditItemClickListener implements View.OnClickListener {
	final FavEditAdapter adapter;
	final FavEditItem item;
	
	FavEditItemClickListener ( FavEditAdapter adapter, FavEditItem item ) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick ( View v ) {
		String[] items;
		
		/* Choose appropriate overflow menu. */
		if ( item.isGroup ) {
			
			/* Show overflow menu for favorite. */
			CvaDialog dialogBuilder = DialogFactory.createGridBuilder (
				adapter.fragment.context,
				adapter.fragment.theme
			);
			// Entry order matters: the callback treats index 0 as remove and index 1 as reorder.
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
			// The single entry is index 0, on which FavoriteAllMenuCallback starts an add.
			items = new String[]{ 
				adapter.fragment.context.getString ( R.string.mmn_atf )
			};
			dialogBuilder
				.setTitle ( item.label )
				.setItems ( items, new FavoriteAllMenuCallback ( adapter.fragment, item.key ), null )
				.show ( ( (MainActivity)adapter.fragment.context ).getFragmentManager(), "MenuAllMenuFavEdit" );
		}
	}
}

/*
 * Builds and shows the reorder dialog on the main thread from the data LoadReorderItemsRunnable
 * prepared. It inflates a draggable list and hooks drops to ReorderDropListener4 and floating rows
 * to a DragFloatController. The list starts at the tapped favorite, and OK is wired to
 * ReorderDialogCallback2, which saves the order. The fields hold the adapter, items and keyMap
 * that the drop listener and the save step read later.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

final class ShowReorderDialogRunnable implements Runnable {
	final LoadReorderItemsRunnable loader;
	final ReorderAdapter adapter;
	final int currentPosition;
	final ArrayList items;
	final HashMap keyMap;
	
	ShowReorderDialogRunnable ( LoadReorderItemsRunnable loader, ReorderAdapter adapter, int currentPosition, ArrayList items, HashMap keyMap ) {
		this.loader = loader;
		this.adapter = adapter;
		this.currentPosition = currentPosition;
		this.items = items;
		this.keyMap = keyMap;
	}
	
	@Override
	public void run () {
		final CSV_ListView_Reorder list;
		LinearLayout frame;
		
		/* Create custom dialog. */
		LayoutInflater inflater = ( LayoutInflater ) loader.fragment.context.getSystemService (
			Context.LAYOUT_INFLATER_SERVICE
		);
		// Passing the container with attach set to false gives the root its layout params without
		// adding it to the fragment.
		frame = ( LinearLayout ) inflater.inflate (
			R.layout.dialog_reorder, loader.fragment.container, false
		);
		list = ( CSV_ListView_Reorder ) frame.findViewById ( R.id.list_dialog_reorder );
		
		/* Add handles to reorder list view. */
		list.setDropListener ( new ReorderDropListener4 ( this ) );
		
		/* Add float view controller. */
		final DragFloatController controller = new DragFloatController ( list );
		controller.floatColor = ThemeColors.getDividerColor ( loader.fragment.theme );
		// The controller serves as both float view manager and touch listener, so one object sees
		// the touches and draws the dragged row.
		list.setFloatViewManager ( controller );
		list.setOnTouchListener ( controller );
		
		/* Apply adapter to list view. */
		list.setDragEnabled ( true );
		list.setAdapter ( adapter );
		
		/* Change properties of list view. */
		list.setDivider ( new ColorDrawable (
			ThemeColors.getDisabledColor ( loader.fragment.theme )
		) );
		// The converted height is truncated, then raised to at least 1 pixel. A result such as
		// 0.75 becomes 0 and then 1.
		list.setDividerHeight ( Math.max ( ( int ) AppUtils.dpToPx (
			loader.fragment.context,
			0.75f 
		), 1 ) );
		// Clamps the starting row to the last row; an empty list yields -1.
		list.setSelection ( Math.min ( currentPosition, list.getCount () - 1 ) );
		
		/* Set dialog properties. */
		final CvaDialog dialogBuilder = DialogFactory.createNotifyingBuilder (
			loader.fragment.context, loader.fragment.theme
		);
		// The builder is handed to its own positive callback so that SaveReorderDoneRunnable can
		// dismiss it after saving.
		dialogBuilder
			.setTitle ( R.string.bas_reorder )
			.setContentView ( frame )
			.setPositiveButton ( new ReorderDialogCallback2 ( this, dialogBuilder ) )
			.setNegativeButton ( ( IndexCallback ) null )
			.show ( ( (MainActivity)loader.fragment.context ).getFragmentManager(), "MenuReorderDialogFavEdit" );
	}
}

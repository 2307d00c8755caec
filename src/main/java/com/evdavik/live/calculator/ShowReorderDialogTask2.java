/*
 * Runs on the main thread once LoadReorderListTask has prepared the favorites, and builds the
 * drag-to-reorder dialog. It inflates the dialog layout, wires a drop listener and a drag float
 * controller onto the reorder list, and binds the shared adapter. It then scrolls to the
 * calculator the menu was opened for and shows the dialog, whose positive button saves through
 * ReorderDialogCallback3. The items and labels fields carry the lists that the save step reads.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

final class ShowReorderDialogTask2 implements Runnable {
	final LoadReorderListTask loadTask;
	final ReorderAdapter adapter;
	final int position;
	final ArrayList items;
	final HashMap labels;
	
	ShowReorderDialogTask2(LoadReorderListTask loadTask, ReorderAdapter adapter, int pos, ArrayList items, HashMap labels) {
		this.loadTask = loadTask;
		this.adapter = adapter;
		position = pos;
		this.items = items;
		this.labels = labels;
	}
	
	@Override
	public final void run() {
		// Prepare the reorder list and layout
		LayoutInflater infl = (LayoutInflater) loadTask.menu.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing the fragment's container supplies the parent for layout params, while false
		// keeps the view unattached.
		LinearLayout layoutData = (LinearLayout) infl.inflate(R.layout.dialog_reorder, loadTask.menu.container, false);
		final CSV_ListView_Reorder reorderList = (CSV_ListView_Reorder) layoutData.findViewById(R.id.list_dialog_reorder);
		
		// Initialize the Reorder Listener
		reorderList.setDropListener(new ReorderDropListener5(this));
		// The same controller acts as both the float view manager and the touch listener.
		DragFloatController fcontrol = new DragFloatController(reorderList);
		fcontrol.floatColor = ThemeColors.getDividerColor(loadTask.menu.theme);
		reorderList.setFloatViewManager(fcontrol);
		reorderList.setOnTouchListener(fcontrol);
		reorderList.setDragEnabled(true);
		reorderList.setAdapter(adapter);
		reorderList.setDivider(new ColorDrawable(ThemeColors.getDisabledColor(loadTask.menu.theme)));
		// Whatever dpToPx returns for 0.75dp is cast down to an int and then raised to at least 1
		// pixel, so the divider never drops to zero height.
		reorderList.setDividerHeight(Math.max((int) AppUtils.dpToPx(loadTask.menu.context, 0.75f), 1));
		// Clamped to the last row; with no favorites, getCount() - 1 is -1.
		reorderList.setSelection(Math.min(position, (reorderList.getCount() - 1)));
		
		// Create and prepare the dialog
		CvaDialog notifyBuilder = DialogFactory.createNotifyingBuilder(loadTask.menu.context, loadTask.menu.theme);
		// The positive callback receives this dialog so that SaveReorderDone can dismiss it after
		// saving.
		notifyBuilder.setTitle(R.string.bas_reorder).setContentView(layoutData).setPositiveButton(new ReorderDialogCallback3(this, notifyBuilder)).setNegativeButton((IndexCallback) null).show(((MainActivity) loadTask.menu.context).getFragmentManager(), "MenuReorderDialog");
	}
}

/*
 * Runs on the main thread after ReorderRunnable has read the zones, and builds the reorder dialog
 * around a drag-enabled list bound to the given adapter. A drop moves the item inside the adapter
 * through ReorderDropListener3. Confirming starts ReorderConfirmCallback2, whose save task writes
 * positions from the items list, the same list the adapter was built on.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.ArrayList;

final class ReorderDialogTask implements Runnable {
    final ReorderRunnable runnable;
    final ReorderAdapter adapter;
    final ArrayList items;

    ReorderDialogTask(ReorderRunnable runnable, ReorderAdapter adapter, ArrayList items) {
        this.runnable = runnable;
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public final void run() {
        // The layout is inflated against the fragment's container for its layout params but is not
        // attached to it.
        LinearLayout root = (LinearLayout) ((LayoutInflater) runnable.manager.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_reorder, runnable.manager.container, false);
        CSV_ListView_Reorder listView = (CSV_ListView_Reorder) root.findViewById(R.id.list_dialog_reorder);
        listView.setDropListener(new ReorderDropListener3(this));
        // One DragFloatController acts as both the float-view manager and the touch listener; its
        // float colour follows the theme's divider colour.
        DragFloatController controller = new DragFloatController(listView);
        controller.floatColor = ThemeColors.getDividerColor(runnable.manager.theme);
        listView.setFloatViewManager(controller);
        listView.setOnTouchListener(controller);
        listView.setDragEnabled(true);
        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(ThemeColors.getDisabledColor(runnable.manager.theme)));
        // The divider is 0.75 dp converted to pixels, with a floor of 1: at density 1.0 the cast
        // gives 0, so 1 is used.
        int divider = Math.max((int) AppUtils.dpToPx(runnable.manager.context, 0.75f), 1);
        listView.setDividerHeight(divider);

        if (runnable.manager.timezoneList != null) {
            // The first row shown is halfway between the main list's first visible position and
            // the chosen index, capped at the last row: 4 and 10 give 7.
            int position = (runnable.manager.timezoneList.getFirstVisiblePosition() + runnable.index) / 2;
            listView.setSelection(Math.min(position, listView.getCount() - 1));
        }

        CvaDialog dialog = DialogFactory.createNotifyingBuilder(runnable.manager.context, runnable.manager.theme);
        dialog.setTitle(R.string.bas_reorder)
              .setContentView(root)
              .setPositiveButton(new ReorderConfirmCallback2(this, dialog))
              .setNegativeButton((IndexCallback) null)
              .show(((MainActivity) runnable.manager.context).getFragmentManager(), "TZReorderDialog");
    }
}

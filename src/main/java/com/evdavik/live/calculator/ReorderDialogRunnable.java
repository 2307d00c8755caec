/*
 * Builds and shows the drag-to-reorder dialog for the GPA list. It inflates the dialog layout,
 * gives the reorder list a drop listener, a float-view controller that also receives touches, the
 * ReorderAdapter and themed dividers, then opens a CvaDialog whose positive button saves the
 * order. The context is cast to MainActivity to reach its fragment manager, so it must be one.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.ArrayList;

final class ReorderDialogRunnable implements Runnable {
    final LoadGpaRowsTask runnableState;
    final ReorderAdapter runnableWithArg;
    final ArrayList listItems;

    @Override
    public final void run() {
        LayoutInflater inflater = (LayoutInflater) this.runnableState.gpaFragment.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against the fragment's container for layout params but not attached, since the
        // dialog takes it as content.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_reorder, this.runnableState.gpaFragment.container, false);
        CSV_ListView_Reorder reorderList = (CSV_ListView_Reorder) layout.findViewById(R.id.list_dialog_reorder);
        reorderList.setDropListener(new ReorderDropListener2(this));

        DragFloatController floatController = new DragFloatController(reorderList);
        floatController.floatColor = ThemeColors.getDividerColor(this.runnableState.gpaFragment.theme);
        reorderList.setFloatViewManager(floatController);
        reorderList.setOnTouchListener(floatController);
        reorderList.setDragEnabled(true);
        reorderList.setAdapter(this.runnableWithArg);
        reorderList.setDivider(new ColorDrawable(ThemeColors.getDisabledColor(this.runnableState.gpaFragment.theme)));
        // At least 1 px: 0.75dp is 0 px at density 1 after the int cast, so it is raised to 1; at
        // density 3 it is 2.
        reorderList.setDividerHeight(Math.max((int) AppUtils.dpToPx(this.runnableState.gpaFragment.context, 0.75F), 1));
        // Example: first visible 4 and gpaId 10 give selection 7, capped at count - 1, so a list
        // of 6 items selects 5.
        if (this.runnableState.gpaFragment.listView != null) {
            // Scroll the dialog list to roughly the middle of what is visible in the main list
            reorderList.setSelection(Math.min((this.runnableState.gpaFragment.listView.getFirstVisiblePosition()
                    + this.runnableState.gpaId) / 2, reorderList.getCount() - 1));
        }

        CvaDialog dialog = DialogFactory.createNotifyingBuilder(this.runnableState.gpaFragment.context, this.runnableState.gpaFragment.theme);
        // The negative button gets no callback.
        dialog.setTitle(R.string.bas_reorder).setContentView(layout).setPositiveButton(new ReorderDialogCallback(this, dialog)).setNegativeButton((IndexCallback) null)
                .show(((MainActivity) this.runnableState.gpaFragment.context).getFragmentManager(), "GPAReorderDialog");
    }

    ReorderDialogRunnable(LoadGpaRowsTask runnableState, ReorderAdapter runnableWithArg, ArrayList listItems) {
        this.runnableState = runnableState;
        this.runnableWithArg = runnableWithArg;
        this.listItems = listItems;
    }



}

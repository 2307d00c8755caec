/*
 * Main-thread builder of the reorder dialog. It inflates a draggable list, lets ReorderDropHandler
 * move rows within the adapter while DragFloatController handles the dragged row, and wires three
 * exits: ReorderPositiveListener saves, while the negative button and cancel both close and call
 * addToFavorites.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.ArrayList;

final class ReorderDialogTask2 implements Runnable {

    final ReorderAdapter adapter;
    final LoadConversionRowsTask host;
    /**
     * ReorderSaveTask writes sort numbers in the order of this list, not of the adapter.
     */
    final ArrayList items;

    ReorderDialogTask2(LoadConversionRowsTask host, ReorderAdapter adapter, ArrayList arraylist) {
        this.host = host;
        this.adapter = adapter;
        items = arraylist;
    }

    public final void run() {

        LinearLayout layout = (LinearLayout) ((LayoutInflater) host.owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.dialog_reorder, host.owner.container, false);
        
        CSV_ListView_Reorder listv = (CSV_ListView_Reorder) layout.findViewById(R.id.list_dialog_reorder);
        
        listv.setDropListener(new ReorderDropHandler(this));
        // The controller is both float view manager and touch listener, so it receives the list's
        // touch events as well as drawing the floating row.
        DragFloatController controller = new DragFloatController(listv);
        controller.floatColor = ThemeColors.getDividerColor(host.owner.theme);
        listv.setFloatViewManager(controller);
        
        listv.setOnTouchListener(controller);
        listv.setDragEnabled(true);
        
        listv.setAdapter(adapter);
        listv.setDivider(new ColorDrawable(ThemeColors.getDisabledColor(host.owner.theme)));
        // The cast truncates any size below one pixel to 0, so the max keeps the divider at least
        // one pixel tall.
        listv.setDividerHeight(Math.max((int) AppUtils.dpToPx(host.owner.context, .75F), 1));
        CvaDialog cvadialog =
            DialogFactory.createNotifyingBuilder(host.owner.context, host.owner.theme);
        CvaDialog cvadialog1 =
            cvadialog.setTitle(R.string.bas_reorder).setContentView(layout).setPositiveButton(new ReorderPositiveListener(this, cvadialog))
                .setNegativeButton(new ReorderNegativeListener(this, cvadialog));
        cvadialog1.cancelListener = new ReorderCancelListener(this, cvadialog);
        cvadialog1.show(((MainActivity) host.owner.context).getFragmentManager(), "UnitFavoReorderDialog");
    }
}

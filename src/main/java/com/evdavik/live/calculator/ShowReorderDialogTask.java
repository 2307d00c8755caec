/*
 * Runs on the main thread to build and show the reorder dialog. The dialog holds a drag-enabled
 * list over the loaded items, scrolled near where the main list was, and an OK button that saves
 * the new order through ReorderConfirmCallback.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.ArrayList;

final class ShowReorderDialogTask implements Runnable {
        final LoadEntriesTask loadTask;
        final ReorderAdapter adapter;
        final ArrayList items;

        ShowReorderDialogTask(LoadEntriesTask loadTask, ReorderAdapter adapter, ArrayList items) {
            this.loadTask = loadTask;
            this.adapter = adapter;
            this.items = items;
        }

        @Override
        public final void run() {
            LayoutInflater li;
            LinearLayout ll;
            CSV_ListView_Reorder listView;
            DragFloatController controller;

            // Inflate views
            li = (LayoutInflater) loadTask.owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the container with false gives the root its layout parameters without
            // attaching it, since the dialog takes it as its content view.
            ll = (LinearLayout) li.inflate(R.layout.dialog_reorder, loadTask.owner.container, false);

            listView = (CSV_ListView_Reorder) ll.findViewById(R.id.list_dialog_reorder);
            listView.setDropListener(new ReorderDropListener(this));
            // The controller serves both as float view manager and as touch listener, so it draws
            // the dragged row in the divider color and receives the list's touch events.
            controller = new DragFloatController(listView);
            controller.floatColor = ThemeColors.getDividerColor(loadTask.owner.theme);
            listView.setFloatViewManager(controller);
            listView.setOnTouchListener(controller);
            listView.setDragEnabled(true);
            listView.setAdapter(adapter);
            listView.setDivider(new ColorDrawable(ThemeColors.getDisabledColor(loadTask.owner.theme)));
            // At density 1, 0.75 dp truncates to 0 px, so the divider is held at 1 px at least.
            listView.setDividerHeight(Math.max((int) AppUtils.dpToPx(loadTask.owner.context, 0.75f), 1));

            // Attempt to restore the scroll position to where the user scrolled upon entering the reorder dialog
            if (loadTask.owner.listView != null) {
                // Example: first visible row 6 and mode 2 give index 4; with only 3 rows it is
                // clamped to index 2.
                listView.setSelection(Math.min((loadTask.owner.listView.getFirstVisiblePosition() + loadTask.mode) / 2, listView.getCount() - 1));
            }

            // Inflate and show the dialog
            CvaDialog builder = DialogFactory.createNotifyingBuilder(loadTask.owner.context, loadTask.owner.theme);
            // The builder itself is passed to the callback so the save chain can dismiss this
            // dialog after writing.
            builder.setTitle(R.string.bas_reorder)
                    .setContentView(ll)
                    .setPositiveButton(new ReorderConfirmCallback(this, builder)) // Set OK button
                    .setNegativeButton((IndexCallback) null)
                    .show(((MainActivity) loadTask.owner.context).getFragmentManager(), "ANReorderDialog");
        }
    }

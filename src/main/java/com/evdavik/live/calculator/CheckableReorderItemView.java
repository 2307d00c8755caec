/*
 * Row wrapper that lets a choice-mode ListView check and read reorderable rows by forwarding every
 * Checkable call to the wrapped row view.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.widget.Checkable;

/**
 * Row container for checkable rows: the list's check state goes to the child.
 */
final class CheckableReorderItemView extends ReorderItemView implements Checkable {

    /**
     * The list argument is not used.
     */
    CheckableReorderItemView(CSV_ListView_Reorder list, Context context) {
        super(context);
    }

    @Override
    public final boolean isChecked() {
        // The child at index 0 must implement Checkable, or each call throws ClassCastException.
        return ((Checkable) getChildAt(0)).isChecked();
    }

    @Override
    public final void setChecked(boolean checked) {
        ((Checkable) getChildAt(0)).setChecked(checked);
    }

    @Override
    public final void toggle() {
        ((Checkable) getChildAt(0)).toggle();
    }
}

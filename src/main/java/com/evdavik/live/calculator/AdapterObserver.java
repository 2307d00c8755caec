/*
 * Relays each change or invalidation reported by an observed data set to the
 * ReorderAdapterWrapper, so anything observing the wrapper hears about it too.
 */
package com.evdavik.live.calculator;

import android.database.DataSetObserver;

// Forwards data set changes to the wrapping adapter
final class AdapterObserver extends DataSetObserver {
    final ReorderAdapterWrapper adapter;
    final CSV_ListView_Reorder reorderView;

    AdapterObserver(ReorderAdapterWrapper adapter, CSV_ListView_Reorder reorderView) {
        this.adapter = adapter;
        this.reorderView = reorderView;
    }

    @Override
    public final void onChanged() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        // Invalidation is passed on as invalidation, not turned into a plain change.
        this.adapter.notifyDataSetInvalidated();
    }
}

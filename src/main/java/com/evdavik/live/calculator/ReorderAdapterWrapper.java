/*
 * Adapter that wraps another ListAdapter for the reorder list, placing each inner row view inside
 * a ReorderItemView container. Every data and type query is forwarded to the inner adapter
 * unchanged; only getView differs, reusing the container and swapping its single child when the
 * inner adapter returns a new view. The constructor registers an AdapterObserver built from this
 * wrapper and the list on the inner adapter.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ListAdapter;

final class ReorderAdapterWrapper extends BaseAdapter {
    ListAdapter adp;
    final CSV_ListView_Reorder list;

    public ReorderAdapterWrapper(CSV_ListView_Reorder list, ListAdapter adp) {
        this.list = list;
        this.adp = adp;
        this.adp.registerDataSetObserver(new AdapterObserver(this, list));
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return this.adp.areAllItemsEnabled();
    }

    @Override
    public final int getCount() {
        return this.adp.getCount();
    }

    @Override
    public final Object getItem(int pos) {
        return this.adp.getItem(pos);
    }

    @Override
    public final long getItemId(int pos) {
        return this.adp.getItemId(pos);
    }

    @Override
    public final int getItemViewType(int pos) {
        return this.adp.getItemViewType(pos);
    }

    @Override
    public final View getView(int pos, View view, ViewGroup parent) {
        ReorderItemView itemView;
        if (view != null) {
            // Recycled views come from this wrapper, so the cast expects a container whose child 0
            // is the previous inner row.
            itemView = (ReorderItemView) view;
            View oldChild = itemView.getChildAt(0);
            View child = this.adp.getView(pos, oldChild, this.list);
            // If the inner adapter reused oldChild nothing changes; otherwise the new view takes
            // its place at index 0.
            if (child != oldChild) {
                if (oldChild != null) {
                    itemView.removeViewAt(0);
                }

                itemView.addView(child);
            }
        } else {
            View child = this.adp.getView(pos, null, this.list);
            if (child instanceof Checkable) {
                itemView = new CheckableReorderItemView(this.list, this.list.getContext());
            } else {
                itemView = new ReorderItemView(this.list.getContext());
            }

            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            itemView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
            itemView.addView(child);
        }

        // The list position counts header views: with 2 headers, pos 3 is bound as list position
        // 5.
        CSV_ListView_Reorder.bindRowView(this.list, this.list.getHeaderViewsCount() + pos, itemView);
        return itemView;
    }

    @Override
    public final int getViewTypeCount() {
        // View types come from the inner adapter, so recycling by type still matches the inner
        // rows.
        return this.adp.getViewTypeCount();
    }

    @Override
    public final boolean hasStableIds() {
        return this.adp.hasStableIds();
    }

    @Override
    public final boolean isEmpty() {
        return this.adp.isEmpty();
    }

    @Override
    public final boolean isEnabled(int pos) {
        return this.adp.isEnabled(pos);
    }
}

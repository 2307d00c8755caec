/*
 * Keeps the row position captured at bind time and reaches the fragment through the adapter's
 * owner field; the adapter creates a new one on every bind.
 */
package com.evdavik.live.calculator;

import android.view.View;

/**
 * Tapping a real entry opens its day calculator dialog.
 */
final class ItemClickListener2 implements View.OnClickListener {
        final int position;
        final AnniversaryAdapter adapter;

        ItemClickListener2(AnniversaryAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public final void onClick(View paramView) {
            AnniversaryFragment.showEntryDialog(adapter.owner, position);
        }
    }

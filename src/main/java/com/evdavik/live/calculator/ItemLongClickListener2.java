/*
 * Long-pressing a real entry row goes straight to the delete confirmation for the position
 * captured at bind time.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class ItemLongClickListener2 implements View.OnLongClickListener {
        final int position;
        final AnniversaryAdapter adapter;

        ItemLongClickListener2(AnniversaryAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public final boolean onLongClick(View paramView) {
            AnniversaryFragment.confirmDelete(adapter.owner, position);
            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            return true;
        }
    }

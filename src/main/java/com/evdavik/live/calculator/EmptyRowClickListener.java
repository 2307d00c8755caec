/*
 * Opens the edit dialog with true and position 0 when the add-prompt row is tapped; the per-entry
 * menu passes false and the entry's position instead.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class EmptyRowClickListener implements View.OnClickListener {
        final AnniversaryAdapter adapter;

        EmptyRowClickListener(AnniversaryAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onClick(View paramView) {
            AnniversaryFragment.openEditDialog(adapter.owner, true, 0);
        }
    }

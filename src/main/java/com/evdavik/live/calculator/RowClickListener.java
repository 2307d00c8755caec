/*
 * Handles clicks on one item row by forwarding the key of the item at its stored position to the
 * fragment's onItemClick.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class RowClickListener implements View.OnClickListener
{

    final int position;
    final PrefListAdapter adapter;

    RowClickListener(PrefListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v)
    {

        // The position was captured when the row was bound, so the size check skips the click if
        // visibleItems has since shrunk.
        if ((adapter.screen.visibleItems != null)
                && (adapter.screen.visibleItems.size() > position))
        {
            adapter.screen.onItemClick((((PrefItem) adapter.screen.visibleItems
                    .get(position))).key);
        }
    }
}

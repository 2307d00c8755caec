/*
 * Handles a tap on a plain list row by reporting its position and closing the dialog.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class SimpleRowClickListener
    implements View.OnClickListener
{

    SimpleRowClickListener(SimpleListAdapter simplelistadapter, int i)
    {
        adapter = simplelistadapter;
        position = i;
    }

    public final void onClick(View view)
    {
        if (adapter.host.itemListener != null)
        {
            // Without itemListener, the tap only reaches host.dismiss().
            adapter.host.itemListener.onIndex(position);
        }
        // Runs after onIndex, so the listener sees the tap before the dialog closes.
        adapter.host.dismiss();
    }

    final SimpleListAdapter adapter;
    final int position;
}

/*
 * Handles a tap on a single-choice row by making that row the selection.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class RadioRowClickListener
    implements View.OnClickListener
{

    RadioRowClickListener(RadioListAdapter radiolistadapter, int i)
    {
        adapter = radiolistadapter;
        position = i;
    }

    public final void onClick(View view)
    {
        // Without itemListener the selection does not change. Otherwise it is set, reported to the
        // listener, and the list redraws its icons.
        if (adapter.host.itemListener != null)
        {
            adapter.host.selectedIndex = position;
            adapter.host.itemListener.onIndex(position);
            adapter.host.singleAdapter.notifyDataSetChanged();
        }
    }

    final RadioListAdapter adapter;
    final int position;
}

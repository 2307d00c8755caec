/*
 * Handles a tap on a multi-choice row by toggling that row's checked flag.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class CheckRowClickListener
    implements View.OnClickListener
{

    CheckRowClickListener(CheckListAdapter checklistadapter, int i)
    {
        adapter = checklistadapter;
        position = i;
    }

    public final void onClick(View view)
    {
        // Without multiListener the tap changes nothing. Otherwise the flag flips, the listener
        // gets the new value, and the list redraws the icon.
        if (adapter.host.multiListener != null)
        {
            adapter.host.checkedItems[position] = !adapter.host.checkedItems[position];
            adapter.host.multiListener.onCheckChanged(position, adapter.host.checkedItems[position]);
            adapter.host.multiAdapter.notifyDataSetChanged();
        }
    }

    final CheckListAdapter adapter;
    final int position;
}

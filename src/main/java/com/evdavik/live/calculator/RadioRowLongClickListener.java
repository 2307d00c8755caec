/*
 * Forwards a long press on a single-choice row to host.itemLongListener.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class RadioRowLongClickListener
    implements View.OnLongClickListener
{

    RadioRowLongClickListener(RadioListAdapter radiolistadapter, int i)
    {
        adapter = radiolistadapter;
        position = i;
    }

    public final boolean onLongClick(View view)
    {
        // Attached only when itemLongListener was set at bind time; the handler's boolean is
        // returned as the consumed flag.
        return adapter.host.itemLongListener.onIndexLongClick(position);
    }

    final RadioListAdapter adapter;
    final int position;
}

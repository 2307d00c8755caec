/*
 * Forwards a long press on a multi-choice row to host.multiLongListener.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class CheckRowLongClickListener
    implements View.OnLongClickListener
{

    CheckRowLongClickListener(CheckListAdapter checklistadapter, int i)
    {
        adapter = checklistadapter;
        position = i;
    }

    public final boolean onLongClick(View view)
    {
        // Attached only when multiLongListener was set at bind time; the handler's boolean is
        // returned as the consumed flag.
        return adapter.host.multiLongListener.onIndexLongClick(position);
    }

    final CheckListAdapter adapter;
    final int position;
}

/*
 * Forwards a long press on a plain list row to host.itemLongListener.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class SimpleRowLongClickListener
    implements View.OnLongClickListener
{

    SimpleRowLongClickListener(SimpleListAdapter simplelistadapter, int i)
    {
        adapter = simplelistadapter;
        position = i;
    }

    public final boolean onLongClick(View view)
    {
        // Attached only when itemLongListener was set at bind time; its boolean result tells
        // Android whether the press was consumed.
        return adapter.host.itemLongListener.onIndexLongClick(position);
    }

    final SimpleListAdapter adapter;
    final int position;
}

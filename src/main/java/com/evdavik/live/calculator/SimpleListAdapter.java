/*
 * Binds each CharSequence item to a row with pressed and selected colors from the CvaDialog host
 * and hides the row's check icon. Each bind attaches a tap listener for that position and, if
 * host.itemLongListener is set, a long-press listener.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for a plain list of CharSequence rows with no check mark. A tap reports the row position
 * and then calls host.dismiss().
 */
final class SimpleListAdapter extends ArrayAdapter
{

    /**
     * Uses the same row layout as the check and radio adapters, so getView looks up the same view
     * ids.
     */
    public SimpleListAdapter(CvaDialog dialogbuilder, Context context1, ArrayList arraylist)
    {
        super(context1, R.layout.cvadialog_listrow, arraylist);
        host = dialogbuilder;
        context = context1;
        layoutRes = R.layout.cvadialog_listrow;
        items = arraylist;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // A null item returns the view without binding text, colors or listeners.
        CharSequence charsequence = (CharSequence)items.get(i);
        View view1 = view;
        if (view1 == null)
        {
            view1 = inflater.inflate(layoutRes, viewgroup, false);
        }
        if (charsequence != null)
        {
            LinearLayout linearlayout = (LinearLayout)view1.findViewById(R.id.cvadialog_listrow_layout);
            TextView textview = (TextView)view1.findViewById(R.id.cvadialog_listrow_text);
            ((ImageView)view1.findViewById(R.id.cvadialog_listrow_check)).setVisibility(View.GONE);
            ColorDrawable colordrawable = new ColorDrawable(host.itemColor);
            ColorDrawable colordrawable1 = new ColorDrawable(host.itemMode);
            StateListDrawable statelistdrawable = new StateListDrawable();
            // The first matching state wins, so pressed and selected rows use host.itemColor, and
            // the empty set, added last, falls back to host.itemMode.
            statelistdrawable.addState(new int[] {
                android.R.attr.state_pressed
            }, colordrawable);
            statelistdrawable.addState(new int[] {
                android.R.attr.state_selected
            }, colordrawable);
            statelistdrawable.addState(new int[0], colordrawable1);
            // setBackground exists only from API 16; earlier versions need setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16)
            {
                linearlayout.setBackground(statelistdrawable);
            } else
            {
                linearlayout.setBackgroundDrawable(statelistdrawable);
            }
            // Listeners are replaced on every bind, so a recycled row reports its current
            // position.
            linearlayout.setOnClickListener(new SimpleRowClickListener(this, i));
            if (host.itemLongListener != null)
            {
                linearlayout.setOnLongClickListener(new SimpleRowLongClickListener(this, i));
            }
            textview.setText(charsequence);
            textview.setTextColor(host.itemTextColor);
        }
        return view1;
    }

    final CvaDialog host;
    private Context context;
    private int layoutRes;
    private ArrayList items;
    private LayoutInflater inflater;
}

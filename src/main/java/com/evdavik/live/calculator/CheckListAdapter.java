/*
 * Binds each CharSequence item to a multi-choice row with a check-box icon, taking colors, the
 * checked-state array and listeners from a CvaDialog host. Each bind attaches a fresh tap listener
 * for that position, which flips host.checkedItems and redraws through host.multiAdapter. A
 * long-press listener is attached only if host.multiLongListener is set.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.graphics.PorterDuff;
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

final class CheckListAdapter extends ArrayAdapter
{

    /**
     * The row layout must contain the layout, text and check views that getView looks up by id.
     */
    public CheckListAdapter(CvaDialog dialogbuilder, Context context1, ArrayList arraylist)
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
        // host.checkedItems is read at the same position, so it needs at least as many entries as
        // items.
        CharSequence charsequence = (CharSequence)items.get(i);
        View view1 = view;
        if (view1 == null)
        {
            view1 = inflater.inflate(layoutRes, viewgroup, false);
        }
        // A null item skips all binding and returns the inflated or recycled view as it is.
        if (charsequence != null)
        {
            LinearLayout linearlayout = (LinearLayout)view1.findViewById(R.id.cvadialog_listrow_layout);
            TextView textview = (TextView)view1.findViewById(R.id.cvadialog_listrow_text);
            ImageView imageview = (ImageView)view1.findViewById(R.id.cvadialog_listrow_check);
            imageview.setBackgroundColor(0);
            imageview.setColorFilter(host.mode, PorterDuff.Mode.MULTIPLY);
            ColorDrawable colordrawable = new ColorDrawable(host.itemColor);
            ColorDrawable colordrawable1 = new ColorDrawable(host.itemMode);
            StateListDrawable statelistdrawable = new StateListDrawable();
            // StateListDrawable uses the first state that matches, so pressed and selected rows
            // get host.itemColor, and the empty state set, added last, falls back to
            // host.itemMode.
            statelistdrawable.addState(new int[] {
                android.R.attr.state_pressed
            }, colordrawable);
            statelistdrawable.addState(new int[] {
                android.R.attr.state_selected
            }, colordrawable);
            statelistdrawable.addState(new int[0], colordrawable1);
            // setBackground exists only from API 16; older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16)
            {
                linearlayout.setBackground(statelistdrawable);
            } else
            {
                linearlayout.setBackgroundDrawable(statelistdrawable);
            }
            // Listeners are replaced on every bind, so a recycled row reports its current position
            // and not the one it was first built for.
            linearlayout.setOnClickListener(new CheckRowClickListener(this, i));
            if (host.multiLongListener != null)
            {
                linearlayout.setOnLongClickListener(new CheckRowLongClickListener(this, i));
            }
            textview.setText(charsequence);
            textview.setTextColor(host.itemTextColor);
            int j;
            if (host.checkedItems[i])
            {
                j = R.drawable.ic_check_box_white_24dp;
            } else
            {
                j = R.drawable.ic_check_box_outline_blank_white_24dp;
            }
            imageview.setImageResource(j);
        }
        return view1;
    }

    final CvaDialog host;
    private Context context;
    private int layoutRes;
    private ArrayList items;
    private LayoutInflater inflater;
}

/*
 * Binds PrefItem rows of a PrefScreenFragment into its ListView, choosing between a category
 * header and a normal item within one shared row layout. Colors are read from the fragment's theme
 * fields at bind time, so a theme change shows only on rows bound afterwards. Each item row gets a
 * RowClickListener that carries its position and forwards clicks to the fragment's onItemClick.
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

final class PrefListAdapter extends ArrayAdapter
{

    final PrefScreenFragment screen;
    private Context context;
    private int layoutRes;
    private ArrayList items;
    private LayoutInflater inflater;

    public PrefListAdapter(PrefScreenFragment screen, Context context,
            ArrayList items)
    {
        // ArrayAdapter keeps this same list, so its count follows changes made to items.
        super(context, R.layout.cvapref_listrow, items);

        this.screen = screen;

        this.context = context;
        this.layoutRes = R.layout.cvapref_listrow;
        this.items = items;

        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        PrefItem i = (PrefItem) items.get(position);

        // Recycled rows keep earlier visibility, listeners and colors, so each branch below resets
        // the views it shows.
        View v = convertView;
        if (v == null)
        {
            v = inflater.inflate(layoutRes, parent, false);
        }

        if (i != null)
        {
            TextView tvcat = (TextView) v.findViewById(R.id.cvapref_list_title);
            LinearLayout llItem = (LinearLayout) v
                    .findViewById(R.id.cvapref_list_item);
            TextView tvset = (TextView) v
                    .findViewById(R.id.cvapref_list_item_title);
            TextView tvsum = (TextView) v
                    .findViewById(R.id.cvapref_list_item_summary);
            ImageView swi = (ImageView) v
                    .findViewById(R.id.cvapref_list_item_switch);

            // Checkbox
            swi.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            // Masking with 0x7FFFFFFF clears the top alpha bit to dim disabled rows: an opaque
            // tint 0xFF000000 becomes 0x7F000000, about half transparent.
            swi.setColorFilter(i.enabled ? screen.switchTint : 2147483647
                    & screen.switchTint, android.graphics.PorterDuff.Mode.MULTIPLY);

            // Header rows hide the item block and show only the title on the category background.
            if (i.isHeader)
            {
                tvcat.setVisibility(View.VISIBLE);
                llItem.setVisibility(View.GONE);

                tvcat.setText(i.title);
                tvcat.setBackgroundColor(screen.categoryBackground);
                tvcat.setTextColor(i.enabled ? screen.textColor : 2147483647
                        & screen.textColor);
            }
            else
            {
                tvcat.setVisibility(View.GONE);
                llItem.setVisibility(View.VISIBLE);

                // Listener
                llItem.setOnClickListener(new RowClickListener(this,
                        position));

                // Background color
                ColorDrawable p = new ColorDrawable(screen.pressedColor);
                ColorDrawable d = new ColorDrawable(screen.normalColor);
                // StateListDrawable uses the first state set that matches, so the empty set must
                // be added last to act as the default. Pressed and selected share the highlight
                // color.
                StateListDrawable sd = new StateListDrawable();

                int pad = (int) screen.context.getResources().getDimension(R.dimen.cvp_pad_item);

                sd.addState(new int[]
                {android.R.attr.state_pressed}, p);
                sd.addState(new int[]
                {android.R.attr.state_selected}, p);
                sd.addState(new int[]
                {}, d);

                // setBackground exists from API 16; older devices use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16)
                {
                    llItem.setBackground(sd);
                }
                else
                {
                    llItem.setBackgroundDrawable(sd);
                }
                llItem.setPadding(pad, 0, pad, 0);

                // Set text
                tvset.setText(i.title);
                tvsum.setText(i.summary);
                // The checkbox image is hidden for items without a switch, and otherwise swaps
                // between the checked and empty box icons.
                swi.setVisibility(i.hasSwitch ? View.VISIBLE : View.GONE);
                swi.setImageResource(i.checked ? R.drawable.ic_check_box_white_24dp : R.drawable.ic_check_box_outline_blank_white_24dp);

                // Text color
                tvset.setTextColor(i.enabled ? screen.textColor : 2147483647
                        & screen.textColor);
                tvsum.setTextColor(i.enabled ? screen.summaryColor : 2147483647
                        & screen.summaryColor);
            }
        }
        return v;
    }
}

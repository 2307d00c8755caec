/*
 * Rows of the source unit picker, where each UnitItem is either a group header or a selectable
 * unit. Header rows show the group name in white on the theme's primary color and take no clicks;
 * unit rows show "name (symbol)" or the name alone, a radio icon that is on only for the current
 * fromCode, and a UnitFromRowClick bound to their position.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

final class UnitFromAdapter extends ArrayAdapter {

    private Context context;
    /**
     * These view fields are reassigned on every getView call and only hold the row being bound.
     */
    private LinearLayout groupLayout;
    private TextView groupText;
    ArrayList items;
    private LinearLayout itemLayout;
    final CalculatorFragment2 owner;
    private ImageView radioIcon;
    private TextView titleText;
    private LayoutInflater inflater;
    private int layoutRes;

    public UnitFromAdapter(CalculatorFragment2 calculatorfragment2, Context context1, ArrayList arraylist) {
        super(context1, R.layout.listrow_units_from, arraylist);
        owner = calculatorfragment2;
        context = context1;
        layoutRes = R.layout.listrow_units_from;
        items = arraylist;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
    	UnitItem item = (UnitItem) items.get(i);
        
        if (view == null) {
            // A new row is inflated without a parent; a recycled row is rebound as it is.
            view = inflater.inflate(layoutRes, null);
        }
        
        if (item != null) {
            groupLayout = (LinearLayout) view.findViewById(R.id.listrow_units_from);
            itemLayout = (LinearLayout) view.findViewById(R.id.listrow_units_from_item);
            
            groupText = (TextView) view.findViewById(R.id.listrow_units_from_group);
            groupText.setTextColor(Color.WHITE);
            groupText.setBackgroundColor(ThemeColors.getPrimaryColor(owner.theme));
            
            titleText = (TextView) view.findViewById(R.id.listrow_units_from_title);
            titleText.setTextColor(ThemeColors.getTextColor(owner.theme, true));
            
            radioIcon = (ImageView) view.findViewById(R.id.listrow_units_from_radio);
            // 0 clears the background so only the MULTIPLY-tinted icon shows.
            radioIcon.setBackgroundColor(0);
            radioIcon.setColorFilter(ThemeColors.getControlColor(owner.theme), PorterDuff.Mode.MULTIPLY);
            
            // Both branches reset visibility, clickability and the click listener, because a
            // recycled row may last have been the other kind; otherwise a header could keep a
            // unit's listener.
            if (item.isGroup) {
                groupText.setVisibility(View.VISIBLE);
                itemLayout.setVisibility(View.GONE);
                groupLayout.setBackgroundColor(0);
                groupLayout.setClickable(false);
                groupLayout.setOnClickListener(null);
                groupText.setText(item.name);
            } else {
                groupText.setVisibility(View.GONE);
                itemLayout.setVisibility(View.VISIBLE);
                ThemeColors.applyPlainBackground(groupLayout, owner.theme);
                groupLayout.setClickable(true);
                groupLayout.setOnClickListener(new UnitFromRowClick(this, i));
                // For name "Meter" and unit "m" this gives "Meter (m)".
                titleText.setText((AppUtils.isBlank(item.unit) ? "[name]" : "[name] ([unit])")
                		.replace("[name]", item.name).replace("[unit]", item.unit));
                radioIcon.setImageResource(item.code.equals(owner.fromCode) ? 
                        R.drawable.ic_radio_button_on_white_24dp : R.drawable.ic_radio_button_off_white_24dp);
            }
        }
        
        return view;
    }
}

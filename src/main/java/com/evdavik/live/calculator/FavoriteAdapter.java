/*
 * Renders the rows of the favorite unit pairs list. Each FavoriteEntry becomes either a "from" and
 * "to" pair of labels with a swap icon or, for an entry without data, a single placeholder
 * message. Labels are resolved through the fragment's unit list and indexOfUnit, and every color
 * comes from the fragment's theme. FavoriteLoadTask builds this adapter on a worker thread and
 * FavoriteMenuTask shows it in the favorites dialog.
 */
package com.evdavik.live.calculator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class FavoriteAdapter extends ArrayAdapter {

    private Context context;
    final CalculatorFragment2 owner;
    /**
     * Same list handed to ArrayAdapter; getView reads each row's entry from it by position.
     */
    private ArrayList items;
    private LayoutInflater inflater;
    private int layoutRes;

    public FavoriteAdapter(CalculatorFragment2 calculatorfragment2, Context context1, ArrayList arraylist) {
        super(context1, R.layout.listrow_favoriteunit, arraylist);
        owner = calculatorfragment2;
        context = context1;
        layoutRes = R.layout.listrow_favoriteunit;
        items = arraylist;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Reuses the recycled row when one is given, otherwise inflates a new one without attaching it
     * to the parent; both layouts get their visibility set on every call because a recycled row
     * may have shown the other kind of entry.
     */
    @SuppressLint({"NewApi"})
    public final View getView(int i, View view, ViewGroup viewgroup) {
        FavoriteEntry favoriteentry = (FavoriteEntry) items.get(i);
        
        if (view == null) {
            view = inflater.inflate(layoutRes, viewgroup, false);
        }
        
        if (favoriteentry != null) {
            LinearLayout linearlayout = (LinearLayout) view.findViewById(R.id.favoriteunit_okdata_overall);
            LinearLayout linearlayout1 = (LinearLayout) view.findViewById(R.id.favoriteunit_okdata_lay);
            LinearLayout linearlayout2 = (LinearLayout) view.findViewById(R.id.favoriteunit_nodata_lay);
            ThemeColors.applyPlainBackground(linearlayout, owner.theme);
            TextView textview = (TextView) view.findViewById(R.id.favoriteunit_okdata_from);
            TextView textview1 = (TextView) view.findViewById(R.id.favoriteunit_okdata_to);
            TextView textview2 = (TextView) view.findViewById(R.id.favoriteunit_nodata_txt);
            ImageView imageview = (ImageView) view.findViewById(R.id.favoriteunit_okdata_img);
            
            if (favoriteentry.hasData) {

                ArrayList arraylist = owner.getUnits();
                int j = CalculatorFragment2.indexOfUnit(owner, favoriteentry.from);
                int k = CalculatorFragment2.indexOfUnit(owner, favoriteentry.to);
                String s = "";
                String s1 = "";
                String s2 = "";
                String s3 = "";
                
                // A code that indexOfUnit cannot find leaves all four strings empty, so the row is
                // still drawn, with blank labels.
                if (j != -1 && k != -1) {
                    s = ((UnitEntry) arraylist.get(j)).unit;
                    s1 = ((UnitEntry) arraylist.get(j)).name;
                    s2 = ((UnitEntry) arraylist.get(k)).unit;
                    s3 = ((UnitEntry) arraylist.get(k)).name;
                }
                
                linearlayout1.setVisibility(View.VISIBLE);
                linearlayout2.setVisibility(View.GONE);
                textview.setTextColor(ThemeColors.getTextColor(owner.theme, true));
                // A unit symbol gives "name (symbol)", e.g. name "Meter" and unit "m" give "Meter
                // (m)"; a blank symbol gives the name alone.
                textview.setText((AppUtils.isBlank(s) ? "[name]" : "[name] ([unit])").replace("[name]", s1).replace("[unit]", s));
                textview1.setTextColor(ThemeColors.getTextColor(owner.theme, true));
                textview1.setText((AppUtils.isBlank(s2) ? "[name]" : "[name] ([unit])").replace("[name]", s3).replace("[unit]", s2));
                // 0 is a fully transparent background, so only the icon shows, tinted with the
                // theme's control color by MULTIPLY.
                imageview.setBackgroundColor(0);
                imageview.setColorFilter(ThemeColors.getControlColor(owner.theme), PorterDuff.Mode.MULTIPLY);
                imageview.setImageResource(R.drawable.ic_swap_vert_white_36dp);
            } else {
                
                linearlayout1.setVisibility(View.GONE);
                linearlayout2.setVisibility(View.VISIBLE);
                textview2.setTextColor(ThemeColors.getTextColor(owner.theme, true));
            }
        }
        
        return view;
    }
}

/*
 * Builds each row of the list of zones that can be added for CalculatorFragment, showing the city,
 * the nation and the GMT offset. Each row gets a TimeZoneAddClickListener bound to its position.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

final class TimeZoneAddAdapter extends ArrayAdapter {

   final CalculatorFragment owner;

   private Context context;
   private int rowLayoutId;

   private ArrayList items;

   private LayoutInflater inflater;
   private LinearLayout rowView;
   private TextView cityView;
   private TextView nationView;
   private TextView offsetView;

   public TimeZoneAddAdapter(CalculatorFragment fragment, Context c, ArrayList list) {
      super(c, R.layout.listrow_timezone_add, list);

      owner = fragment;

      context = c;
      rowLayoutId = R.layout.listrow_timezone_add;

      items = list;

      inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

   @Override
   final public View getView(int position, View convertView, ViewGroup parent) {
      TimeZoneItem item = (TimeZoneItem)items.get(position);

      // A recycled convertView is rebound in full below, including a new click listener for the
      // current position.
      if (convertView == null) {
         convertView = inflater.inflate(rowLayoutId, null);
      }

      if (item != null) {
         rowView = (LinearLayout)convertView.findViewById(R.id.listrow_timezone_add);
         ThemeColors.applyPlainBackground(rowView, owner.theme);
         rowView.setOnClickListener(new TimeZoneAddClickListener(this, position));

         cityView = (TextView)convertView.findViewById(R.id.listrow_timezone_add_city);
         cityView.setTextColor(ThemeColors.getTextColor(owner.theme, true));
         cityView.setText(item.city);

         nationView = (TextView)convertView.findViewById(R.id.listrow_timezone_add_nation);
         nationView.setTextColor(ThemeColors.getTextColor(owner.theme, false));
         nationView.setText(item.nation);

         offsetView = (TextView)convertView.findViewById(R.id.listrow_timezone_add_offset);
         offsetView.setTextColor(ThemeColors.getTextColor(owner.theme, false));

         // The offset is treated as minutes. A whole hour prints only hours, so -480 gives "GMT-8"
         // and 0 gives "GMT+0"; otherwise the remaining minutes follow a colon, so 330 gives
         // "GMT+5:30".
         if (item.offset % 60 == 0) {
            offsetView.setText("GMT[sign][time]"
                  .replace("[sign]", item.offset >= 0 ? "+" : "-")
                  .replace("[time]", String.format("%d", Math.abs(item.offset) / 60)));
         } else {
            offsetView.setText("GMT[sign][time]:[minute]"
                  .replace("[sign]", item.offset >= 0 ? "+" : "-")
                  .replace("[time]", String.format("%d", Math.abs(item.offset) / 60))
                  .replace("[minute]", String.format("%d", Math.abs(item.offset) % 60)));
         }
      }

      return convertView;
   }
}

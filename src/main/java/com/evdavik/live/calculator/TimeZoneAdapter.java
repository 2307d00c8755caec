/*
 * Builds each row of the chosen time-zone list for CalculatorFragment. A row whose item id is
 * nonzero shows the city, nation, date and time in that zone, and tapping or long-pressing it
 * calls back into the fragment with its position. A row with id 0 instead shows an add row that
 * opens the fragment's add dialog. When the fragment's pendingTime is nonzero, every row shows
 * that same instant in its own zone, drawn bold in the link colour.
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
import java.util.Calendar;
import java.util.TimeZone;

final class TimeZoneAdapter extends ArrayAdapter {

   final CalculatorFragment owner;

   private Context context;
   private int rowLayoutId;

   private ArrayList items;

   private LayoutInflater inflater;

   /**
    * These view fields are reassigned on every getView call and only hold the most recently bound
    * row.
    */
   private LinearLayout noRow;
   private LinearLayout yesRow;
   private TextView noText;

   private CSV_TextView_AutoFit cityView;
   private CSV_TextView_AutoFit nationView;
   private CSV_TextView_AutoFit dateView;
   private CSV_TextView_AutoFit timeView;

   public TimeZoneAdapter(CalculatorFragment fragment, Context c, ArrayList list) {
      super(c, R.layout.listrow_timezone, list);

      owner = fragment;

      context = c;
      rowLayoutId = R.layout.listrow_timezone;

      items = list;

      inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

   @Override
   final public View getView(int position, View convertView, ViewGroup parent) {
      TimeZoneValue item = (TimeZoneValue)items.get(position);

      // A recycled convertView is reused and gets all of its visibility, listeners and text set
      // again below, so it carries no stale state.
      if (convertView == null) {
         convertView = inflater.inflate(rowLayoutId, null);
      }

      if (item != null) {
         int pad = owner.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
         int mar = owner.context.getResources().getDimensionPixelSize(R.dimen.mar_maj);

         noRow = (LinearLayout)convertView.findViewById(R.id.listrow_timezone_lay_no);
         yesRow = (LinearLayout)convertView.findViewById(R.id.listrow_timezone_lay_yes);

         // An id of 0 marks the add-row placeholder handled in the else branch.
         if (item.id != 0) {
            // The zone id is first mapped through mapAliasToZone. TimeZone.getTimeZone returns GMT
            // for an unknown id, and such a row is then labelled as GMT below.
            TimeZone tz = TimeZone.getTimeZone(CalculatorFragment.mapAliasToZone(item.zoneId));

            Calendar calendar = Calendar.getInstance(tz);
            Calendar todayCal = Calendar.getInstance();

            boolean isGMT = tz.getID().equals("GMT");

            // A nonzero pendingTime replaces the current moment, so all rows show one chosen
            // instant converted into their own zones.
            if (owner.pendingTime != 0) {
               calendar.setTimeInMillis(owner.pendingTime);
            }

            int year = calendar.get(Calendar.YEAR);
            // One is added because Calendar.MONTH counts from 0, so March is 2 and is shown as 3.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            // The year is passed as hidden only when it equals the device's current local year; a
            // zone already in the next year on New Year's Eve keeps its year.
            boolean omitYear = year == todayCal.get(Calendar.YEAR);
            String date = DialogFactory.formatDate(owner.context, year, month, day, !omitYear);
            String time = DialogFactory.formatTime(hour, minute);

            noRow.setVisibility(View.GONE);
            yesRow.setVisibility(View.VISIBLE);

            ThemeColors.applyLayeredBackground(owner.context, yesRow, owner.theme, pad, mar, pad, mar);
            yesRow.setOnClickListener(new TimeZoneSelectListener(this, position));
            yesRow.setOnLongClickListener(new TimeZoneLongClickListener(this, position));

            noRow.setVisibility(View.GONE);
            yesRow.setVisibility(View.VISIBLE);

            ThemeColors.applyLayeredBackground(owner.context, yesRow, owner.theme, pad, mar, pad, mar);

            cityView = (CSV_TextView_AutoFit)convertView.findViewById(R.id.listrow_timezone_txt_city);
            cityView.setText(isGMT ? "GMT Time" : item.name);
            cityView.setTextColor(ThemeColors.getTextColor(owner.theme, true));

            nationView = (CSV_TextView_AutoFit)convertView.findViewById(R.id.listrow_timezone_txt_nation);
            nationView.setText(isGMT ? "GMT+0" : item.nation);
            nationView.setTextColor(ThemeColors.getTextColor(owner.theme, false));

            dateView = (CSV_TextView_AutoFit)convertView.findViewById(R.id.listrow_timezone_txt_date);
            // Bold text with the link colour marks values that come from pendingTime instead of
            // the live clock.
            dateView.setText(owner.pendingTime == 0 ? date : DialogFactory.boldHtml(date));
            dateView.setTextColor(owner.pendingTime == 0 ? ThemeColors.getTextColor(owner.theme, false) : ThemeColors.getLinkColor(owner.theme));

            timeView = (CSV_TextView_AutoFit)convertView.findViewById(R.id.listrow_timezone_txt_time);
            timeView.setText(owner.pendingTime == 0 ? time : DialogFactory.boldHtml(time));
            timeView.setTextColor(owner.pendingTime == 0 ? ThemeColors.getTextColor(owner.theme, true) : ThemeColors.getLinkColor(owner.theme));
         } else {
            // The placeholder row hides the zone layout and opens the add dialog through
            // TimeZoneAddRowListener.
            noRow.setVisibility(View.VISIBLE);
            yesRow.setVisibility(View.GONE);

            ThemeColors.applyLayeredBackground(owner.context, noRow, owner.theme, pad, mar, pad, mar);
            noRow.setOnClickListener(new TimeZoneAddRowListener(this));

            noText = (TextView)convertView.findViewById(R.id.listrow_timezone_lay_no_text);
            noText.setTextColor(ThemeColors.getTextColor(owner.theme, true));
         }
      }

      return convertView;
   }
}

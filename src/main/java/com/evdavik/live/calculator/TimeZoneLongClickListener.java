/*
 * Opens the fragment's menu for the long-pressed zone row, identified by its list position.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class TimeZoneLongClickListener implements View.OnLongClickListener {
   final TimeZoneAdapter adapter;
   final int position;

   TimeZoneLongClickListener(TimeZoneAdapter a, int i) {
      adapter = a;
      position = i;
   }

   @Override
   final public boolean onLongClick(View v) {
      adapter.owner.showZoneMenu(position);
      // Returning true consumes the long press, so no click is also delivered to the row.
      return true;
   }
}

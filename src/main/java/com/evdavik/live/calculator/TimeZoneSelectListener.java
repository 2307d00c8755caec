/*
 * Opens the fragment's time dialog for the tapped zone row, identified by its list position.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class TimeZoneSelectListener implements View.OnClickListener {
   final TimeZoneAdapter adapter;
   final int position;

   TimeZoneSelectListener(TimeZoneAdapter a, int i) {
      adapter = a;
      position = i;
   }

   @Override
   final public void onClick(View v) {
      adapter.owner.showTimeDialog(position);
   }
}

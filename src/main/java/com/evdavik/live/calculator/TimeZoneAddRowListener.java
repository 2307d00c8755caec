/*
 * Opens the fragment's add-zone dialog when the placeholder row of TimeZoneAdapter is tapped.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class TimeZoneAddRowListener implements View.OnClickListener {
   final TimeZoneAdapter adapter;

   TimeZoneAddRowListener(TimeZoneAdapter a) {
      adapter = a;
   }

   @Override
   final public void onClick(View v) {
      adapter.owner.showAddDialog();
   }
}

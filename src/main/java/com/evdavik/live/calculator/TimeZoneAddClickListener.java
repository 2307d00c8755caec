/*
 * Adds the tapped zone by passing its zone id and city to CalculatorFragment.runZoneTask, then
 * hides the soft keyboard.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class TimeZoneAddClickListener implements View.OnClickListener {
   final TimeZoneAddAdapter adapter;
   final int position;

   TimeZoneAddClickListener(TimeZoneAddAdapter a, int i) {
      adapter = a;
      position = i;
   }

   @Override
   final public void onClick(View v) {
      // The position is read from the owner's filteredZones, so that list must still match the
      // rows the adapter was built from.
      adapter.owner.runZoneTask(((TimeZoneItem)adapter.owner.filteredZones.get(position)).zoneId, ((TimeZoneItem)adapter.owner.filteredZones.get(position)).city);

      // hide keyboard
      InputMethodManager imm = (InputMethodManager)adapter.owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
      // The keyboard is dismissed using the search field's window token.
      imm.hideSoftInputFromWindow(adapter.owner.searchEdit.getWindowToken(), 0);
   }
}

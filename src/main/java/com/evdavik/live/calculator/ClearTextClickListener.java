/*
 * Clears the search field and the stored searchText when the clear control is tapped, then
 * rebuilds the fragment's list by calling refreshList(false).
 */
package com.evdavik.live.calculator;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener {

   final CalculatorFragment owner;

   ClearTextClickListener(CalculatorFragment f) {
      owner = f;
   }

   @Override
   final public void onClick(View view) {
      owner.searchEdit.setText("");
      owner.searchText = "";
      owner.refreshList(false);
   }
}

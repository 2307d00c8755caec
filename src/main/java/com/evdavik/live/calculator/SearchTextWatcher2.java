/*
 * Copies every finished edit of the search field into CalculatorFragment.searchText, shows or
 * hides the clear button to match, and refreshes the list.
 */
package com.evdavik.live.calculator;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

final class SearchTextWatcher2 implements TextWatcher {
   final CalculatorFragment owner;

   final ImageButton clearButton;

   SearchTextWatcher2(CalculatorFragment f, ImageButton btn) {
      owner = f;
      clearButton = btn;
   }

   @Override
   final public void afterTextChanged(Editable s) {
      owner.searchText = s.toString();

      // The clear button is GONE when AppUtils.isBlank reports the text blank and VISIBLE
      // otherwise; searchText is set first so this check and refreshList see the new text.
      clearButton.setVisibility(AppUtils.isBlank(owner.searchText) ? View.GONE : View.VISIBLE);
      owner.refreshList(false);
   }

   @Override
   final public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

   @Override
   final public void onTextChanged(CharSequence s, int start, int before, int count) {}
}

/*
 * Saves each finished formula from the main calculator into the rolling preference history, oldest
 * in the first key, and keeps no more entries than HISTORY_KEYS holds.
 */
package com.evdavik.live.calculator;

import android.content.SharedPreferences;

import java.util.ArrayList;

final class HistoryInputListener extends ResultCallback2 {
	final NumberPatterns fragment;
	
	HistoryInputListener(NumberPatterns fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onResult(double value, String formula) {
		// Results equal to this constant are not recorded.
		if (value == -0.521244891) {
			;
		} else {
			if (!AppUtils.isBlank(formula)) {
				// A formula wrapped in one pair of square brackets without inner brackets is not saved.
				if (formula.startsWith("[") && formula.endsWith("]") && formula.length() >= 2) {
					boolean wrapped = true;
		
					for (int i = 1; i < formula.length() - 1; i++) {
						if (formula.charAt(i) == '[' || formula.charAt(i) == ']') {
							wrapped = false;
							break;
						}
					}
		
					if (wrapped) {
						return;
					}
				}

				ArrayList list = fragment.loadHistory(false);
				SharedPreferences.Editor ed = fragment.prefs.edit();

				// Drops one outer pair of parentheses when the inner text evaluates without error
				// to the same value, so "(2+3)" is stored as "2+3".
				if (formula.length() > 2 && formula.startsWith("(") && formula.endsWith(")")) {
					String inner = formula.substring(1, formula.length() - 1);
					ExpressionEvaluator full = new ExpressionEvaluator(formula);
					ExpressionEvaluator bare = new ExpressionEvaluator(inner);
					if (full.error == 0 && bare.error == 0
							&& full.value == bare.value) {
						formula = inner;
					}
				}

				// A formula equal to the newest stored one after trimming is not appended again.
				if (list.size() > 0) {
					if (!((String) list.get(list.size() - 1)).trim().equals(
							formula.trim())) {
						list.add(formula);
					}
				} else {
					list.add(formula);
				}

				// Writes the last ten list items into the keys in order; e.g. 11 items give diff
				// 1, so items 1 to 10 fill the keys and the oldest is dropped, while 3 items give
				// diff -7 and fill only the first three keys.
				int diff = list.size() - NumberPatterns.HISTORY_KEYS.length;
				int sz = 0;
				
				for (int i = 0; i < NumberPatterns.HISTORY_KEYS.length; i++) {
					if (i + diff >= 0) {
						ed.putString(NumberPatterns.HISTORY_KEYS[sz], (String) list.get(i + diff));
						sz++;
					}
				}

				for (; sz < NumberPatterns.HISTORY_KEYS.length; sz++) {
					ed.remove(NumberPatterns.HISTORY_KEYS[sz]);
				}

				ed.apply();
			}
		}
	}

}

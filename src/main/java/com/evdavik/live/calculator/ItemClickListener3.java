/*
 * Click listener for a menu entry; each click passes the entry's type to the adapter's menu
 * saveLastCalc.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class ItemClickListener3 implements android.view.View.OnClickListener {

        final MenuAdapter outer;

        final MenuEntry item;

        ItemClickListener3(MenuAdapter adapter, MenuEntry entry) {
            super();
            outer = adapter;
            item = entry;
        }

        @Override
        public final void onClick(final View v) {
            outer.menu.saveLastCalc(item.type);
        }
    }

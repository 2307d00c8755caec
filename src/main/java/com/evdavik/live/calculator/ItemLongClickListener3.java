/*
 * Long-press handler for a menu entry: favorite entries open showFavoriteMenu and all others
 * showAllMenu, both with the entry's type and text.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class ItemLongClickListener3 implements android.view.View.OnLongClickListener {

        final MenuAdapter outer;

        final MenuEntry item;

        ItemLongClickListener3(MenuAdapter adapter, MenuEntry entry) {
            super();
            outer = adapter;
            item = entry;
        }

        @Override
        public final boolean onLongClick(View v) {
            if (item.favorite) {
                outer.menu.showFavoriteMenu(item.type, item.text);
            } else {
                outer.menu.showAllMenu(item.type, item.text);
            }
            // Returning true consumes the long press, so no ordinary click fires afterwards.
            return true;
        }
    }

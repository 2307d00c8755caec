/*
 * Shows a chooser with the two direction strings, ani_bua at index 0 and ani_bub at index 1.
 * ModeChosenCallback relies on that order to write the picked string into modeLabel, and
 * DayOffsetClickListener later compares that label by its text.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.TextView;

final class ModeChooserClickListener implements View.OnClickListener {
        final TextView modeLabel;
        final AnniversaryFragment owner;

        ModeChooserClickListener(AnniversaryFragment owner, TextView modeLabel) {
            this.owner = owner;
            this.modeLabel = modeLabel;
        }

        @Override
        public final void onClick(View paramView) {
            String[] array = {owner.getResources().getString(R.string.ani_bua),
                    owner.getResources().getString(R.string.ani_bub)};
            DialogFactory.createGridBuilder(owner.context, owner.theme).setTitle(owner.getResources().getString(R.string.bas_choose))
                    .setItems(array, new ModeChosenCallback(this), null)
                    .show(((MainActivity) owner.context).getFragmentManager(), "AnniversaryCalModeChooseDialog");
        }
    }

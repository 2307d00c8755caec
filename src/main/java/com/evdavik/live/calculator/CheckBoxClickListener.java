package com.evdavik.live.calculator;

import android.view.View;
import android.widget.ImageView;

/**
 * Click listener used to alternate the icon of a check box, while toggling its associated field.
 */
final class CheckBoxClickListener implements View.OnClickListener {
    /**
     * The tip listeners share this state; the checked flag decides whether they store the flag for
     * the current tip.
     */
    final TipState state;
    final ImageView checkBox;

    CheckBoxClickListener(TipState state, ImageView checkBox) {
        this.state = state;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        // The icon is set from the new value, so the image always matches the state after a click.
        state.checked = !state.checked;
        checkBox.setImageResource(state.checked
                                          ? R.drawable.ic_check_box_white_24dp
                                          : R.drawable.ic_check_box_outline_blank_white_24dp);
    }
}

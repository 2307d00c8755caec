/*
 * Neutral-button handler of the favorites dialog that asks whether to add or remove the current
 * from/to pair. The menu's unitId picks the wording: -1 means the pair is not stored, so the add
 * message is shown, otherwise the delete one. Confirming passes this prompt and its dialog to
 * FavoriteAddDelConfirm; the negative button only closes.
 */
package com.evdavik.live.calculator;

final class FavoriteAddDelPrompt extends IndexCallback {

    final CvaDialog dialog;
    final FavoriteMenuTask parent;

    FavoriteAddDelPrompt(FavoriteMenuTask favoriteunitscutmenuloader, CvaDialog cvadialog) {
        parent = favoriteunitscutmenuloader;
        dialog = cvadialog;
    }

    public final void onIndex(int i) {

        CvaDialog cvadialog =
            DialogFactory.createSwitchBuilder(parent.task.owner.context, parent.task.owner.theme);
        
        // Title joins the two unit names with an arrow, e.g. names A and B give "A → B".
        cvadialog
            .setTitle(
                "[from] \u2192 [to]"
                    .replace("[from]", CalculatorFragment2.unitName(parent.task.owner, parent.task.owner.fromCode))
                    .replace("[to]", CalculatorFragment2.unitName(parent.task.owner, parent.task.owner.toCode))
            )
            .setMessage(parent.unitId == -1L ? R.string.uni_add : R.string.lan_redel)
            .setPositiveButton(new FavoriteAddDelConfirm(this, cvadialog))
            .setNegativeButton((IndexCallback) null)
            .show(((MainActivity) parent.task.owner.context).getFragmentManager(), "UnitFavAddDelDialog");
    }
}

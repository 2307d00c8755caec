/*
 * Main-thread step that builds and shows the memo editor for the date held by MemoQueryTask,
 * prefilled with the memo it found. Its positive button hands the edited text, the dialog and the
 * memo id to MemoSaveCallback, which writes the change off the main thread.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

final class MemoDialogTask implements Runnable {
    final MemoQueryTask query;
    final String memo;
    /**
     * Row id of the existing memo, or 0 when none was found; MemoWriteTask uses 0 to choose an
     * insert for non-blank text.
     */
    final long memoId;

    MemoDialogTask(MemoQueryTask memoQueryTask, String str, long j) {
        this.query = memoQueryTask;
        this.memo = str;
        this.memoId = j;
    }

    @Override
    public final void run() {
        // Inflated against the fragment's container for its layout parameters but not attached,
        // because the dialog takes it as content.
        LinearLayout linearLayout = (LinearLayout) ((LayoutInflater) this.query.fragment.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_ovulation_memo, this.query.fragment.container, false);
        CvaDialog createListBuilder = DialogFactory.createListBuilder(this.query.fragment.context, this.query.fragment.themeId);
        EditText editText = (EditText) linearLayout.findViewById(R.id.dialog_ovulation_edit);
        int dimensionPixelSize = this.query.fragment.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        ThemeColors.applyStrokedBackground(this.query.fragment.context, editText, this.query.fragment.themeId, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, false);
        editText.setHintTextColor(ThemeColors.getTextColor(this.query.fragment.themeId, false));
        editText.setTextColor(ThemeColors.getTextColor(this.query.fragment.themeId, true));
        editText.setHint(this.query.fragment.context.getString(R.string.ovu_mme));
        editText.setText(this.memo);
        // Puts the cursor after the prefilled text so typing appends to it.
        editText.setSelection(editText.length());
        createListBuilder.setTitle(DialogFactory.formatDate(this.query.fragment.context, this.query.year, this.query.month, this.query.day, true)).setContentView(linearLayout).setPositiveButton(new MemoSaveCallback(this, editText, createListBuilder)).setNegativeButton((IndexCallback) null).show(((MainActivity) this.query.fragment.context).getFragmentManager(), "OvulMemoDialog");
    }
}

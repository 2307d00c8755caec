/*
 * Main-thread step that builds the favorites grid dialog from what FavoriteLoadTask gathered. The
 * neutral button reads delete when unitId names a stored pair and add when it is -1, and both
 * routes go through FavoriteAddDelPrompt. Picking a row goes to FavoriteRowSelectListener.
 */
package com.evdavik.live.calculator;

import java.util.ArrayList;

final class FavoriteMenuTask implements Runnable {

    final ArrayList entries;
    final FavoriteAdapter adapter;
    final FavoriteLoadTask task;
    final long unitId;

    FavoriteMenuTask(FavoriteLoadTask favoriteunitscutloader, long l, ArrayList arraylist, FavoriteAdapter favoriteunitadapter) {
        task = favoriteunitscutloader;
        unitId = l;
        entries = arraylist;
        adapter = favoriteunitadapter;
    }

    public final void run() {
    	
        CvaDialog cvadialog = DialogFactory.createGridBuilder(task.owner.context, task.owner.theme);
        cvadialog.setTitle(R.string.uni_fav).setNegativeButton((IndexCallback) null)
        .setNeutralButton(unitId != -1L ? R.string.bas_delete : R.string.bas_add,
            new FavoriteAddDelPrompt(this, cvadialog));
        
        // The reorder button appears only with two or more entries, so the one-item placeholder
        // list never offers it.
        if (entries.size() > 1) {
            cvadialog.setTitleButton(R.drawable.ic_format_line_spacing_white_24dp,
                new FavoriteReorderListener(this, cvadialog));
        }
        
        cvadialog.setAdapter(adapter, new FavoriteRowSelectListener(this, cvadialog), null)
            .show(((MainActivity) task.owner.context).getFragmentManager(), "UnitSCutSelDlg");
    }
}

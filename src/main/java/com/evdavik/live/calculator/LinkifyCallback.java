/*
 * Action callback whose onCancel turns web URLs in the dialog's message view, when that view
 * exists, into clickable links.
 */
package com.evdavik.live.calculator;

import android.text.util.Linkify;

final class LinkifyCallback extends ActionCallback {
    final AdManager adManager;
    final CvaDialog dialog;

    LinkifyCallback(AdManager adManager, CvaDialog dialog) {
        super();
        this.adManager = adManager;
        this.dialog = dialog;
    }

    @Override
    public final void onCancel() {
        if (dialog.messageView != null) Linkify.addLinks(dialog.messageView, Linkify.WEB_URLS);
    }
}

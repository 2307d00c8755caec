/*
 * Handles a pick in the decimal-places dialog: turns the chosen index into a digit count, applies
 * it to the calculator panel if one exists, saves it in preferences and closes the dialog.
 */
package com.evdavik.live.calculator;

// 小数位数对话框选择回调（外部类实例为 host，回调在 onIndex）
final class DecimalPlacesListener extends IndexCallback {
    final NumberPatterns host;
    final CvaDialog dialog;

    DecimalPlacesListener(NumberPatterns host, CvaDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int index) {
        // Index 0 gives 1 digit and index 9 gives 10; values outside are clamped, so index 15
        // still gives 10 and index -3 gives 1.
        int decimalDigits = Math.max(1, Math.min(10, index + 1));
        if (host.calcPanel != null) {
            host.calcPanel.updateFormat(decimalDigits);
            host.calcPanel.refresh();
        }
        // The preference is written whether or not a panel exists, stored as text such as "4".
        host.prefs.edit().putString("NormalDecimalPlaces",
                String.format("%d", decimalDigits)).apply();
        dialog.dismiss();
    }
}

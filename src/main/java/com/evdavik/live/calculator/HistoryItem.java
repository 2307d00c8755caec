/*
 * Holds one standard history entry and evaluates its formula with ExpressionEvaluator at
 * construction to build the answer text shown in the list.
 */
package com.evdavik.live.calculator;

// 标准版历史记录列表项 model（外部类实例为 host）
final class HistoryItem {
    final NumberPatterns host;
    long id;
    int type;
    String formula;
    long time;
    String answer;
    private int kind;

    /**
     * The answer is computed at construction. host.calcPanel must be non-null when the
     * formula evaluates.
     */
    public HistoryItem(NumberPatterns host, long id, int state, String formula, long time, int kind) {
        this.host = host;
        this.id = id;
        this.type = state;
        this.formula = formula;
        this.time = time;
        this.kind = kind;
        ExpressionEvaluator eval = new ExpressionEvaluator(this.formula);
        if (eval.error == 0) {
            this.answer = DialogFactory.formatNumber(host.calcPanel.formatNumber(eval.value), "");
            // A trailing decimal separator left by formatting is dropped, so a whole number shows
            // without it.
            if (this.answer.endsWith(DialogFactory.decimalSeparator())) {
                this.answer = this.answer.substring(0, this.answer.length() - 1);
            }
        } else {
            // Formulas that fail to evaluate keep an empty answer rather than null.
            this.answer = "";
        }
    }
}

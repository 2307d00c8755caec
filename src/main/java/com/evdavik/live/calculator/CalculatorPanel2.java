package com.evdavik.live.calculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Standard calculator panel: keypad, expression input and live result.
 */
final class CalculatorPanel2 {

    // ── Configuration ──────────────────────────────────────────────────────

    private double startValue;
    private DecimalFormat shortFormat;
    private DecimalFormat numberFormat;
    private char decimalSeparator;
    private char groupingSeparator;
    private View.OnClickListener keyListener = new KeypadClickListener3(this);

    Context context;
    private ViewGroup parent;
    private SharedPreferences prefs;
    private boolean evaluateAlways; // evaluate even when the expression is a plain number

    // ── UI ───────────────────────────────────────────────────────────────────

    LinearLayout rootView;
    CSV_TextView_AutoFit resultView;
    CSV_EditText_Cal inputField;

    // ── Expression state ───────────────────────────────────────────────────

    String expression; // full expression text
    int cursor;        // cursor position in expression
    int displayCursor; // cursor position in inputField
    int themeColor;
    boolean vibrateOnPress;
    boolean forceEvaluate;  // true while the expression holds an evaluated result

    // ── Callback ───────────────────────────────────────────────────────────

    private ResultCallback2 resultListener;

    // ── Layout components ──────────────────────────────────────────────────

    private LinearLayout allLayout;
    private LinearLayout bodyLayout;
    private FrameLayout padLayout;
    private KeyPad keypad;

    // ── Position mapping (display index ↔ expression index) ──────────────

    private ArrayList positions; // maps inputField positions to expression positions

    // ─────────────────────────────────────────────────────────────────────────
    // Construction
    // ─────────────────────────────────────────────────────────────────────────

    public CalculatorPanel2(Context context, ViewGroup parent, int theme,
                            double initialValue, ResultCallback2 listener,
                            double minValue, boolean evaluateAlways,
                            int numberFormatDigits) {
        this.context = context;
        this.parent = parent;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(
                this.context.getApplicationContext());
        this.themeColor = theme;
        this.vibrateOnPress = this.prefs.getBoolean("VibrateOnPress", false);
        this.updateFormat(numberFormatDigits);
        this.reset();

        this.decimalSeparator = new DecimalFormatSymbols(Locale.getDefault())
                .getDecimalSeparator();
        this.groupingSeparator = new DecimalFormatSymbols(Locale.getDefault())
                .getGroupingSeparator();

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.rootView = (LinearLayout) inflater.inflate(R.layout.layout_calculator,
                this.parent, false);

        this.startValue = minValue;
        this.evaluateAlways = evaluateAlways;
        this.allLayout = (LinearLayout) this.rootView.findViewById(R.id.lay_normal_all);
        this.allLayout.setBackgroundColor(ThemeColors.getCardColor(this.themeColor));

        this.bodyLayout = (LinearLayout) this.rootView.findViewById(R.id.lay_normal_body);
        ThemeColors.applyStrokedBackground(this.context, this.bodyLayout, theme, 0, 0, 0, 0, true);

        this.padLayout = (FrameLayout) this.rootView.findViewById(R.id.lay_normal_pad);
        this.keypad = new KeyPad(this.context, this.parent, this.padLayout, this.themeColor);

        this.keypad.setImageButton("clear", 0, 0, R.drawable.ic_clearpad_white_36dp,
                1, this.keyListener);
        this.keypad.setImageButton("bracket", 1, 0, R.drawable.ic_bracket_white_36dp,
                1, this.keyListener);
        this.keypad.setImageButton("per", 2, 0, R.drawable.ic_percent_white_36dp,
                1, this.keyListener);
        this.keypad.setImageButton("divide", 3, 0, R.drawable.ic_divide_white_36dp,
                1, this.keyListener);
        this.keypad.setTextButton("7", 0, 1, "7", this.keyListener);
        this.keypad.setTextButton("8", 1, 1, "8", this.keyListener);
        this.keypad.setTextButton("9", 2, 1, "9", this.keyListener);
        this.keypad.setImageButton("multiple", 3, 1, R.drawable.ic_multiply_white_36dp,
                1, this.keyListener);
        this.keypad.setTextButton("4", 0, 2, "4", this.keyListener);
        this.keypad.setTextButton("5", 1, 2, "5", this.keyListener);
        this.keypad.setTextButton("6", 2, 2, "6", this.keyListener);
        this.keypad.setImageButton("minus", 3, 2, R.drawable.ic_minus_white_36dp,
                1, this.keyListener);
        this.keypad.setTextButton("1", 0, 3, "1", this.keyListener);
        this.keypad.setTextButton("2", 1, 3, "2", this.keyListener);
        this.keypad.setTextButton("3", 2, 3, "3", this.keyListener);
        this.keypad.setImageButton("plus", 3, 3, R.drawable.ic_plus_white_36dp, 1,
                this.keyListener);
        this.keypad.setTextButton("0", 0, 4, "0", this.keyListener);
        this.keypad.setTextButton("00", 1, 4, "00", this.keyListener);
        this.keypad.setTextButton("colon", 2, 4, DialogFactory.decimalSeparator(),
                this.keyListener);
        this.keypad.setImageButton("exe", 3, 4, R.drawable.ic_equal_white_36dp, 2,
                this.keyListener);
        this.keypad.attach();

        ImageButton moreBtn = (ImageButton) this.rootView.findViewById(
                R.id.lay_normal_body_more);
        moreBtn.setColorFilter(ThemeColors.getTintColor(this.themeColor),
                PorterDuff.Mode.MULTIPLY);
        moreBtn.setImageResource(R.drawable.ic_more_horiz_white_36dp);
        moreBtn.setTag("mores");
        moreBtn.setOnClickListener(this.keyListener);
        moreBtn.setBackgroundColor(0);

        ImageButton sqrtBtn = (ImageButton) this.rootView.findViewById(
                R.id.lay_normal_body_bracket);
        sqrtBtn.setColorFilter(ThemeColors.getTintColor(this.themeColor),
                PorterDuff.Mode.MULTIPLY);
        sqrtBtn.setImageResource(R.drawable.ic_sqrt_white_36dp);
        sqrtBtn.setTag("sqrt");
        sqrtBtn.setOnClickListener(this.keyListener);
        sqrtBtn.setBackgroundColor(0);

        ImageButton backBtn = (ImageButton) this.rootView.findViewById(
                R.id.lay_normal_body_back);
        backBtn.setColorFilter(ThemeColors.getTintColor(this.themeColor),
                PorterDuff.Mode.MULTIPLY);
        backBtn.setImageResource(R.drawable.ic_backspace_white_36dp);
        backBtn.setTag("erase");
        backBtn.setOnClickListener(this.keyListener);
        backBtn.setBackgroundColor(0);

        this.resultView = (CSV_TextView_AutoFit) this.rootView.findViewById(
                R.id.lay_normal_body_result);
        this.resultView.setTextColor(ThemeColors.getTextColor(theme, false));

        this.inputField = (CSV_EditText_Cal) this.rootView.findViewById(
                R.id.lay_normal_body_val);
        this.inputField.setTextColor(ThemeColors.getTextColor(theme, true));
        this.inputField.requestFocus();
        this.inputField.setFocusable(true);
        this.inputField.sizeLarge =
                this.context.getResources().getDimensionPixelSize(R.dimen.font_cal_maj);
        this.inputField.sizeMedium =
                this.context.getResources().getDimensionPixelSize(R.dimen.font_pad);
        this.inputField.sizeSmall =
                this.context.getResources().getDimensionPixelSize(R.dimen.font_cal_min);

        if (Build.VERSION.SDK_INT >= 21) {
            this.inputField.setShowSoftInputOnFocus(false);
            this.inputField.setTextIsSelectable(false);
        } else if (Build.VERSION.SDK_INT >= 11) {
            this.inputField.setRawInputType(1);
            this.inputField.setTextIsSelectable(true);
        } else {
            this.inputField.setRawInputType(0);
            this.inputField.setFocusable(true);
        }

        this.inputField.setOnClickListener(new SelectionClickListener(this));
        this.inputField.setOnCutListener(new CursorChangeListener(this));
        this.inputField.setOnPasteListener(new InsertTextListener(this));
        this.inputField.setOnSizeChangeListener(new TextSizeListener(this));

        if (initialValue != -0.521244891) {
            this.shortFormat = new DecimalFormat("#.###",
                    new DecimalFormatSymbols(Locale.getDefault()));
            this.replaceSelection(0, 0, this.shortFormat.format(initialValue));
            if (this.expression.startsWith("(")) {
                this.expression = this.expression + ")";
                this.cursor++;
            }
            this.refresh();
        }

        this.resultListener = listener;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Formatting
    // ─────────────────────────────────────────────────────────────────────────

    public final void updateFormat(int digits) {
        this.numberFormat = new DecimalFormat(
                NumberPatterns.buildHashPattern(digits),
                new DecimalFormatSymbols(Locale.US));
    }

    public final String formatNumber(double value) {
        return this.numberFormat.format(value);
    }

    private boolean isNumber(String text) {
        // Handle expressions like "(-123"
        if (text.length() >= 2 && text.charAt(0) == '('
                && (text.charAt(1) == '-' || text.charAt(1) == '−')) {
            text = text.substring(2, text.length());
        }
        // Remove trailing parenthesis
        if (text.length() > 0 && text.charAt(text.length() - 1) == ')') {
            text = text.substring(0, text.length() - 1);
        }
        // Remove leading minus
        if (text.length() > 0 && text.charAt(0) == '-') {
            text = text.substring(1, text.length());
        }
        // Check string: digit, decimal separator, or grouping separator
        for (int i = 0; i < text.length(); i++) {
            if (!AppUtils.isDigit(text.charAt(i))
                    && text.charAt(i) != this.decimalSeparator
                    && text.charAt(i) != this.groupingSeparator) {
                return false;
            }
        }
        return true;
    }

    private void backspace(int cursorPos) {
        if (this.inputField.selectionStart != this.inputField.selectionEnd) {
            this.deleteSelection(this.inputField.selectionStart,
                    this.inputField.selectionEnd);
            return;
        }

        int insertPos = Math.min(this.expression.length(), cursorPos);
        String left = "";
        String right = "";

        if (this.expression.length() <= 0) {
            return;
        }

        // Split expression at insertPos
        for (int i = 0; i < insertPos; i++) {
            left = left + this.expression.charAt(i);
        }
        for (int i = insertPos; i < this.expression.length(); i++) {
            right = right + this.expression.charAt(i);
        }

        if (AppUtils.isBlank(left)) {
            return; // nothing to delete
        }

        char lastChar = left.charAt(left.length() - 1);

        // ── Closing tags: delete back to the matching open tag ───────────
        if (lastChar == ']') {
            String removed;
            do {
                removed = left.substring(left.length() - 1);
                left = left.substring(0, left.length() - 1);
                this.cursor--;
            } while (removed.charAt(0) != '[' && left.length() != 0);

            this.expression = left + right;
            return;
        }

        if (lastChar == '>') {
            String removed;
            do {
                removed = left.substring(left.length() - 1);
                left = left.substring(0, left.length() - 1);
                this.cursor--;
            } while (removed.charAt(0) != '<' && left.length() != 0);

            this.expression = left + right;
            return;
        }

        if (lastChar == '}') {
            String removed;
            do {
                removed = left.substring(left.length() - 1);
                left = left.substring(0, left.length() - 1);
                this.cursor--;
            } while (removed.charAt(0) != '{' && left.length() != 0);

            this.expression = left + right;
            return;
        }

        // ── Normal character deletion — only if no evaluated block would touch a number
        String rightPart = left.substring(0, left.length() - 1);
        String afterRemove = rightPart + right;
        boolean shouldRemove = true;

        for (int i = 0; i < afterRemove.length(); i++) {
            if (afterRemove.charAt(i) == '['
                    && i > 0 && (AppUtils.isDigit(afterRemove.charAt(i - 1))
                    || afterRemove.charAt(i - 1) == '.'
                    || afterRemove.charAt(i - 1) == ']')) {
                shouldRemove = false;
                break;
            }
            if (afterRemove.charAt(i) == ']'
                    && i + 1 < afterRemove.length() && (AppUtils.isDigit(afterRemove.charAt(i + 1))
                    || afterRemove.charAt(i + 1) == '.'
                    || afterRemove.charAt(i + 1) == '[')) {
                shouldRemove = false;
                break;
            }
        }

        if (shouldRemove) {
            this.expression = rightPart + right;
            this.cursor--;
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Display / position mapping
    // ─────────────────────────────────────────────────────────────────────────

    final String toDisplayText(String expr) {
        ArrayList positions = this.getPositions();
        positions.clear();
        int i = 0;
        String display = "";

        while (i < expr.length()) {
            if (AppUtils.isDigit(expr.charAt(i)) || expr.charAt(i) == '.') {
                // Number: accumulate digits and period
                String numBuf = "";
                int start = i;
                while (AppUtils.isDigit(expr.charAt(i)) || expr.charAt(i) == '.') {
                    numBuf = numBuf + expr.charAt(i);
                    i++;
                    if (i >= expr.length()) {
                        break;
                    }
                }
                String numDisplay;
                if (numBuf.startsWith(".")) {
                    numDisplay = numBuf;
                } else {
                    numDisplay = DialogFactory.formatNumber(numBuf, "");
                }
                if (numDisplay.equals("bignumber")) {
                    numDisplay = numBuf;
                }
                display = display + numDisplay;
                for (int j = 0; j < numDisplay.length(); j++) {
                    positions.add(Integer.valueOf(start));
                    if (AppUtils.isDigit(numDisplay.charAt(j))
                            || numDisplay.charAt(j) == this.decimalSeparator) {
                        start++;
                    }
                }
            } else if (expr.charAt(i) == '[') {
                // Bracket expression: evaluate inline
                String inner = "";
                int bracketStart = ++i;
                while (true) {
                    if (expr.charAt(i) == ']') {
                        i++; // skip the ']'
                        break;
                    }
                    inner = inner + expr.charAt(i);
                    i++;
                    if (i >= expr.length()) {
                        break;
                    }
                }
                ExpressionEvaluator evaluator = new ExpressionEvaluator(inner);
                String evalResult;
                if (evaluator.value < 0.0 && !this.forceEvaluate) {
                    evalResult = "(" + DialogFactory.formatNumber(
                            this.numberFormat.format(evaluator.value), "") + ")";
                } else {
                    evalResult = DialogFactory.formatNumber(
                            this.numberFormat.format(evaluator.value), "");
                }
                display = display + evalResult;
                for (int j = 0; j < evalResult.length(); j++) {
                    if (j == 0) {
                        positions.add(Integer.valueOf(bracketStart - 1));
                    } else {
                        positions.add(Integer.valueOf(i));
                    }
                }
            } else if (expr.charAt(i) == '<') {
                // Function: abs, ln, log, sqrt, etc.
                String fnName = "";
                int fnStart = ++i;
                while (true) {
                    if (expr.charAt(i) == '>') {
                        i++; // skip '>'
                        break;
                    }
                    fnName = fnName + expr.charAt(i);
                    i++;
                    if (i >= expr.length()) {
                        break;
                    }
                }
                if (fnName.equals("sqrt")) {
                    fnName = "√";
                }
                display = display + fnName;
                for (int j = 0; j < fnName.length(); j++) {
                    if (j == 0) {
                        positions.add(Integer.valueOf(fnStart - 1));
                    } else {
                        positions.add(Integer.valueOf(i));
                    }
                }
            } else if (expr.charAt(i) == '{') {
                // Constant: pi or e
                String constName = "";
                int constStart = ++i;
                while (true) {
                    if (expr.charAt(i) == '}') {
                        i++; // skip '}'
                        break;
                    }
                    constName = constName + expr.charAt(i);
                    i++;
                    if (i >= expr.length()) {
                        break;
                    }
                }
                int charCount = 0;
                switch (constName) {
                    case "pi":
                        display = display + "π";
                        charCount = 1;
                        break;
                    case "e":
                        display = display + "e";
                        charCount = 1;
                        break;
                    default:
                        break;
                }
                for (int j = 0; j < charCount; j++) {
                    if (j == 0) {
                        positions.add(Integer.valueOf(constStart - 1));
                    } else {
                        positions.add(Integer.valueOf(i));
                    }
                }
            } else if (expr.charAt(i) == '*') {
                display = display + "×";
                positions.add(Integer.valueOf(i));
                i++;
            } else if (expr.charAt(i) == '/') {
                display = display + "÷";
                positions.add(Integer.valueOf(i));
                i++;
            } else if (expr.charAt(i) == '+') {
                display = display + "+";
                positions.add(Integer.valueOf(i));
                i++;
            } else if (expr.charAt(i) == '-' || expr.charAt(i) == '~') {
                display = display + "−";
                positions.add(Integer.valueOf(i));
                i++;
            } else {
                display = display + expr.charAt(i);
                positions.add(Integer.valueOf(i));
                i++;
            }
        }

        positions.add(Integer.valueOf(i));
        return display;
    }

    /**
     * Display text of a formula that is not the panel's own, such as a history entry. The
     * position map of the shown expression is kept, so the caret still maps after the history
     * dialog closes.
     */
    final String toHistoryText(String expr) {
        ArrayList shown = this.positions;
        this.positions = null;
        String display = this.toDisplayText(expr);
        this.positions = shown;
        return display;
    }

    private ArrayList getPositions() {
        if (this.positions == null) {
            this.positions = new ArrayList();
        }
        return this.positions;
    }

    final int mapPosition(int displayPos, int fallback) {
        ArrayList positions = this.getPositions();
        if (positions.size() <= displayPos) {
            fallback = Math.max(0, fallback);
        } else {
            fallback = ((Integer) positions.get(displayPos)).intValue();
        }
        return fallback;
    }

    private int findPosition(int exprPos, int fallback) {
        ArrayList positions = this.getPositions();
        for (int i = positions.size() - 1; i >= 0; i--) {
            if (((Integer) positions.get(i)).intValue() == exprPos) {
                return i;
            }
        }
        return fallback;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Refresh — update all UI state from the current expression
    // ─────────────────────────────────────────────────────────────────────────

    public final void refresh() {
        // Strip leading operators
        while (this.expression.length() > 0
                && (this.expression.charAt(0) == '+'
                || this.expression.charAt(0) == '-'
                || this.expression.charAt(0) == '~'
                || this.expression.charAt(0) == '*'
                || this.expression.charAt(0) == '/'
                || this.expression.charAt(0) == '^'
                || this.expression.charAt(0) == '%')) {
            this.expression = this.expression.substring(1, this.expression.length());
        }

        // Drop leading zeros in numbers
        int j = 0;
        boolean atNumberStart = true;

        while (j < this.expression.length()) {
            if (AppUtils.isDigit(this.expression.charAt(j))
                    || this.expression.charAt(j) == '.') {
                if (atNumberStart && this.expression.charAt(j) == '0') {
                    if (j + 1 < this.expression.length()
                            && AppUtils.isDigit(this.expression.charAt(j + 1))) {
                        this.expression = this.expression.substring(0, j)
                                + this.expression.substring(j + 1);
                        if (j + 1 <= this.cursor) {
                            this.cursor--;
                        }
                    } else {
                        j++;
                    }
                } else {
                    j++;
                    atNumberStart = false;
                }
            } else {
                j++;
                atNumberStart = true;
            }
        }

        // Remove a second decimal point within one number
        int k = 0;
        boolean lastWasOperatorOrDot = false;
        while (k < this.expression.length()) {
            if (this.expression.charAt(k) == '.') {
                if (lastWasOperatorOrDot) {
                    this.expression = this.expression.substring(0, k)
                            + this.expression.substring(k + 1);
                    if (k + 1 <= this.cursor) {
                        this.cursor--;
                    }
                } else {
                    k++;
                    lastWasOperatorOrDot = true;
                }
            } else if (this.expression.charAt(k) != '+' && this.expression.charAt(k) != '-'
                    && this.expression.charAt(k) != '~'
                    && this.expression.charAt(k) != '*'
                    && this.expression.charAt(k) != '/'
                    && this.expression.charAt(k) != '^') {
                k++;
            } else {
                k++;
                lastWasOperatorOrDot = false;
            }
        }

        String capturedExpression = this.expression;
        this.resultView.setText("", TextView.BufferType.SPANNABLE);

        if (AppUtils.isBlank(this.expression)) {
            this.inputField.setText("");
            this.resultView.setText(" ", TextView.BufferType.SPANNABLE);
        } else {
            String displayText = this.toDisplayText(this.expression);
            this.inputField.setText(this.formatDisplay(displayText));
            this.displayCursor = this.findPosition(this.cursor,
                    this.inputField.getText().toString().length() - 1);
            this.inputField.setSelection(Math.min(this.displayCursor, this.inputField.length()));

            ExpressionEvaluator evaluator = new ExpressionEvaluator(
                    closeBrackets(capturedExpression));

            if (evaluator.error == 0) {
                String formattedResult = DialogFactory.formatNumber(
                        this.numberFormat.format(evaluator.value), "");

                // Strip trailing decimal separator before the plain-number check
                if (displayText.endsWith(DialogFactory.decimalSeparator())) {
                    displayText = displayText.substring(0, displayText.length() - 1);
                }

                if (!this.forceEvaluate && !this.isNumber(displayText)
                        && !formattedResult.equals("bignumber")) {
                    String resultDisplay = formattedResult.replace("-", "−");
                    this.resultView.setText(resultDisplay, TextView.BufferType.SPANNABLE);
                }
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Expression manipulation
    // ─────────────────────────────────────────────────────────────────────────

    /** Inserts a constant such as {@code {pi}}, adding multiplications where needed. */
    static void insertConstant(CalculatorPanel2 panel, int cursorPos, String name) {
        int insertPos = Math.min(panel.expression.length(), cursorPos);
        String right = "";

        if (panel.expression.length() < NumberPatterns.MAX_EXPRESSION_LENGTH
                && panel.expression.length() >= 0) {
            panel.forceEvaluate = false;
            String left = "";

            for (int i = 0; i < insertPos; i++) {
                left = left + panel.expression.charAt(i);
            }

            for (int i = insertPos; i < panel.expression.length(); i++) {
                right = right + panel.expression.charAt(i);
            }

            char lastChar = left.length() > 0 ? left.charAt(left.length() - 1) : '\u0000';
            char firstCharOfRight = right.length() > 0 ? right.charAt(0) : '\u0000';

            int cursorAdvance;
            String head;
            if (lastChar != '\u0000' && lastChar != '^' && lastChar != '+'
                    && lastChar != '-' && lastChar != '~' && lastChar != '*'
                    && lastChar != '/' && lastChar != '(' && lastChar != '['
                    && lastChar != '>') {
                head = left + "*{" + name + "}";
                cursorAdvance = name.length() + 3;
            } else {
                head = left + "{" + name + "}";
                cursorAdvance = name.length() + 2;
            }

            if (firstCharOfRight != '\u0000' && firstCharOfRight != '+'
                    && firstCharOfRight != '-' && firstCharOfRight != '~'
                    && firstCharOfRight != '*' && firstCharOfRight != '/'
                    && firstCharOfRight != ')' && firstCharOfRight != ']') {
                right = "*" + right;
                cursorAdvance++;
            }

            panel.expression = head + right;
            panel.cursor += cursorAdvance;
        }
    }

    /** Inserts a function such as {@code <sqrt>(}, adding a multiplication where needed. */
    static void insertFunction(CalculatorPanel2 panel, int cursorPos, String name) {
        int insertPos = Math.min(panel.expression.length(), cursorPos);
        String left = "";
        String right = "";

        if (panel.expression.length() < NumberPatterns.MAX_EXPRESSION_LENGTH
                && panel.expression.length() >= 0) {
            panel.forceEvaluate = false;

            for (int i = 0; i < insertPos; i++) {
                left = left + panel.expression.charAt(i);
            }

            for (int i = insertPos; i < panel.expression.length(); i++) {
                right = right + panel.expression.charAt(i);
            }

            char lastChar = left.length() > 0 ? left.charAt(left.length() - 1) : '\u0000';

            String head;
            if (lastChar != '\u0000' && lastChar != '^' && lastChar != '+'
                    && lastChar != '-' && lastChar != '~' && lastChar != '*'
                    && lastChar != '/' && lastChar != '(' && lastChar != '[') {
                head = left + "*<" + name + ">(";
                panel.cursor += name.length() + 4;
            } else {
                head = left + "<" + name + ">(";
                panel.cursor += name.length() + 3;
            }

            panel.expression = head + right;
        }
    }

    private int insertOperator(int cursorPos, String op, int keyCode) {
        if (this.inputField.selectionStart != this.inputField.selectionEnd) {
            this.deleteSelection(this.inputField.selectionStart,
                    this.inputField.selectionEnd);
            return keyCode;
        }

        int insertPos = Math.min(this.expression.length(), cursorPos);
        String left = "";
        String right = "";

        if (this.expression.length() >= NumberPatterns.MAX_EXPRESSION_LENGTH
                || this.expression.length() <= 0) {
            return -1;
        }

        this.forceEvaluate = false;

        for (int i = 0; i < insertPos; i++) {
            left = left + this.expression.charAt(i);
        }

        for (int i = insertPos; i < this.expression.length(); i++) {
            right = right + this.expression.charAt(i);
        }

        if (AppUtils.isBlank(left)) {
            return -1;
        }

        char lastChar = left.charAt(left.length() - 1);
        char firstCharOfRight = right.length() > 0 ? right.charAt(0) : '\u0000';

        // Replace duplicate operator at cursor with new operator
        if (lastChar == '^' || lastChar == '+' || lastChar == '-'
                || lastChar == '*' || lastChar == '/') {
            left = left.substring(0, left.length() - 1) + op;
        } else if (lastChar == '~') {
            // Drop the pending negative sign
            left = left.substring(0, left.length() - 1);
            this.cursor--;
        } else if (firstCharOfRight != '^' && firstCharOfRight != '+'
                && firstCharOfRight != '-' && firstCharOfRight != '*'
                && firstCharOfRight != '/') {
            if (lastChar != '(' && lastChar != '>') {
                left = left + op;
                this.cursor++;
            }
        } else {
            // Right side starts with an operator — replace it
            right = op + right.substring(1, right.length());
        }

        this.expression = left + right;
        return -1;
    }

    private int insertPercent(int cursorPos) {
        if (this.inputField.selectionStart != this.inputField.selectionEnd) {
            this.deleteSelection(this.inputField.selectionStart,
                    this.inputField.selectionEnd);
            return 17;
        }

        int insertPos = Math.min(this.expression.length(), cursorPos);
        String left = "";
        String right = "";

        if (this.expression.length() >= NumberPatterns.MAX_EXPRESSION_LENGTH
                || this.expression.length() < 0) {
            return -1;
        }

        this.forceEvaluate = false;

        for (int i = 0; i < insertPos; i++) {
            left = left + this.expression.charAt(i);
        }

        for (int i = insertPos; i < this.expression.length(); i++) {
            right = right + this.expression.charAt(i);
        }

        char lastChar = left.length() > 0 ? left.charAt(left.length() - 1) : '\u0000';
        char firstCharOfRight = right.length() > 0 ? right.charAt(0) : '\u0000';

        if ((!AppUtils.isDigit(lastChar) || AppUtils.isDigit(firstCharOfRight))
                && lastChar != ')' && lastChar != ']' && lastChar != '}') {
            this.expression = left + right;
        } else {
            left = left + "%";
            this.cursor++;
            this.expression = left + right;
        }

        return -1;
    }

    private int insertDigit(int cursorPos, int digit) {
        if (this.inputField.selectionStart != this.inputField.selectionEnd) {
            this.deleteSelection(this.inputField.selectionStart,
                    this.inputField.selectionEnd);
            return digit;
        }

        if (digit == 21) {
            digit = 0;
        }

        int insertPos = Math.min(this.expression.length(), cursorPos);
        String left = "";
        String right = "";

        if (this.expression.length() >= NumberPatterns.MAX_EXPRESSION_LENGTH) {
            return -1;
        }

        for (int i = 0; i < insertPos; i++) {
            left = left + this.expression.charAt(i);
        }

        for (int i = insertPos; i < this.expression.length(); i++) {
            right = right + this.expression.charAt(i);
        }

        char lastChar = left.length() > 0 ? left.charAt(left.length() - 1) : '\u0000';
        char firstCharOfRight = right.length() > 0 ? right.charAt(0) : '\u0000';

        int cursorAdvance = 0;

        if (lastChar == ')' || lastChar == ']' || lastChar == '}' || lastChar == '%') {
            left = left + "*";
            cursorAdvance = 1;
        }

        if (firstCharOfRight == '(' || firstCharOfRight == '['
                || firstCharOfRight == '{' || firstCharOfRight == '<') {
            right = "*" + right;
            // no advance — inserted before cursor position
        }

        String newExpr;

        if (digit == 0) {
            if ((!AppUtils.isDigit(lastChar) && lastChar != '.') || !AppUtils.isDigit(firstCharOfRight)) {
                if (AppUtils.isDigit(firstCharOfRight)) {
                    newExpr = left + right;
                } else {
                    newExpr = left + String.format(Locale.US, "%d", Integer.valueOf(digit)) + right;
                    cursorAdvance++;
                }
            } else {
                newExpr = left + String.format(Locale.US, "%d", Integer.valueOf(digit)) + right;
                cursorAdvance++;
            }
        } else if (digit > 0 && digit <= 9) {
            newExpr = left + String.format(Locale.US, "%d", Integer.valueOf(digit)) + right;
            cursorAdvance++;
        } else {
            newExpr = "";
        }

        // Check max number of consecutive digits
        int count = 0;
        for (int k = 0; k < newExpr.length(); k++) {
            if (AppUtils.isDigit(newExpr.charAt(k))) {
                count++;
            } else {
                count = 0;
            }
            if (count > NumberPatterns.MAX_DIGITS) {
                Toast.makeText(this.context,
                        this.context.getString(R.string.ccl_mbd).replace("%d",
                                String.format("%d", Integer.valueOf(NumberPatterns.MAX_DIGITS))),
                        0).show();
                return -1;
            }
        }

        // Check max digits after decimal point
        count = -1;
        for (int k = 0; k < newExpr.length(); k++) {
            if (newExpr.charAt(k) == '.') {
                count = 0;
            } else if (count >= 0 && AppUtils.isDigit(newExpr.charAt(k))) {
                count++;
            } else {
                count = -1;
            }
            if (count > NumberPatterns.MAX_DECIMALS) {
                Toast.makeText(this.context,
                        this.context.getString(R.string.ccl_mad).replace("%d",
                                String.format("%d", Integer.valueOf(NumberPatterns.MAX_DECIMALS))),
                        0).show();
                return -1;
            }
        }

        this.expression = newExpr;
        this.cursor += cursorAdvance;
        return -1;
    }

    private int toggleSign(int cursorPos) {
        if (this.inputField.selectionStart != this.inputField.selectionEnd) {
            this.deleteSelection(this.inputField.selectionStart,
                    this.inputField.selectionEnd);
            return 13;
        }

        int insertPos = Math.min(this.expression.length(), cursorPos);
        String left = "";
        String right = "";

        if (this.expression.length() >= NumberPatterns.MAX_EXPRESSION_LENGTH
                || this.expression.length() < 0) {
            return -1;
        }

        if (this.expression.length() == 0) {
            this.expression = "(~";
            this.cursor += 2;
            return -1;
        }

        this.forceEvaluate = false;

        for (int i = 0; i < insertPos; i++) {
            left = left + this.expression.charAt(i);
        }

        for (int i = insertPos; i < this.expression.length(); i++) {
            right = right + this.expression.charAt(i);
        }

        if (AppUtils.isBlank(left)) {
            return -1;
        }

        char lastChar = left.charAt(left.length() - 1);
        char firstCharOfRight = right.length() > 0 ? right.charAt(0) : '\u0000';

        if (lastChar == '+' || lastChar == '-') {
            // Replace with minus
            left = left.substring(0, left.length() - 1) + "-";
            this.expression = left + right;
        } else if (lastChar == '^' || lastChar == '*' || lastChar == '/') {
            if (firstCharOfRight == '(' || firstCharOfRight == '['
                    || firstCharOfRight == '{' || firstCharOfRight == '<') {
                // Replace the operator with a minus
                left = left.substring(0, left.length() - 1) + "-";
                this.expression = left + right;
            } else {
                // Wrap in (~ shortcut
                left = left + "(~";
                this.cursor += 2;
                this.expression = left + right;
            }
        } else {
            if (lastChar == '(') {
                left = left + "~";
                this.cursor++;
            } else if (firstCharOfRight == '^' || firstCharOfRight == '+'
                    || firstCharOfRight == '-' || firstCharOfRight == '*'
                    || firstCharOfRight == '/') {
                // Replace the operator on the right with a minus
                right = "-" + right.substring(1, right.length());
            } else if (AppUtils.isDigit(lastChar) || lastChar == ')'
                    || lastChar == ']' || lastChar == '}' || lastChar == '.'
                    || lastChar == '%') {
                // Append a minus
                left = left + "-";
                this.cursor++;
            }
            this.expression = left + right;
        }

        return -1;
    }

    private int insertOpenBracket(int cursorPos) {
        if (this.inputField.selectionStart != this.inputField.selectionEnd) {
            this.deleteSelection(this.inputField.selectionStart,
                    this.inputField.selectionEnd);
            return 18;
        }

        int insertPos = Math.min(this.expression.length(), cursorPos);
        String left = "";
        String right = "";

        if (this.expression.length() >= NumberPatterns.MAX_EXPRESSION_LENGTH
                || this.expression.length() < 0) {
            return -1;
        }

        if (this.expression.length() == 0) {
            this.expression = "(";
            this.cursor++;
            return -1;
        }

        this.forceEvaluate = false;

        for (int i = 0; i < insertPos; i++) {
            left = left + this.expression.charAt(i);
        }

        for (int i = insertPos; i < this.expression.length(); i++) {
            right = right + this.expression.charAt(i);
        }

        char lastChar = left.length() > 0 ? left.charAt(left.length() - 1) : '\u0000';

        if (lastChar == '\u0000' || lastChar == '^' || lastChar == '+'
                || lastChar == '-' || lastChar == '*' || lastChar == '/'
                || lastChar == '~' || lastChar == '(' || lastChar == '>') {
            left = left + "(";
            this.cursor++;
            this.expression = left + right;
        } else {
            // Count unmatched open parens in left
            int openCount = 0;
            for (int i = 0; i < left.length(); i++) {
                if (left.charAt(i) == '(') {
                    openCount++;
                } else if (left.charAt(i) == ')') {
                    openCount--;
                }
            }

            if (openCount == 0) {
                // No open bracket — open one, multiplied with the value before it
                if (AppUtils.isDigit(lastChar) || lastChar == '.'
                        || lastChar == ')' || lastChar == ']' || lastChar == '}') {
                    left = left + "*(";
                    this.cursor += 2;
                }
            } else {
                // Close bracket
                left = left + ")";
                this.cursor++;
            }
            this.expression = left + right;
        }

        return -1;
    }

    private static String closeBrackets(String expr) {
        int openCount = 0;
        int i = 0;

        for (i = 0; i < expr.length(); i++) {
            if (expr.charAt(i) == '(') {
                openCount++;
            } else if (expr.charAt(i) == ')') {
                openCount--;
            }
        }

        if (openCount > 0) {
            for (i = 0; i < openCount; i++) {
                expr = expr + ")";
            }
        }

        return expr;
    }

    private void reset() {
        this.expression = "";
        this.displayCursor = 0;
        this.cursor = 0;
        this.forceEvaluate = false;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Formatting
    // ─────────────────────────────────────────────────────────────────────────

    private CharSequence formatDisplay(String text) {
        String[] ops = {"+", "−", "×", "÷", "^", "%"};
        String result;

        if (this.forceEvaluate) {
            int tintColor = ThemeColors.getTintColor(this.themeColor);
            String hex = String.format("%06X", tintColor & 0x00FFFFFF);
            result = "<font color='#" + hex + "'>" + text + "</font>";
        } else {
            result = text;
            for (int i = 0; i < ops.length; i++) {
                String escaped = ops[i].replace("^", "\\^")
                        .replace("+", "\\+")
                        .replace("*", "\\*");
                int tintColor = ThemeColors.getTintColor(this.themeColor);
                String hex = String.format("%06X", tintColor & 0x00FFFFFF);
                result = result.replaceAll("(?i)" + escaped,
                        "<font color='#" + hex + "'>$0</font>");
            }
        }

        return Html.fromHtml(result.replace("\n", "<br/>"));
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Display rendering
    // ─────────────────────────────────────────────────────────────────────────

    final void replaceSelection(int startDisplay, int endDisplay, String text) {
        if (text.startsWith("-")) {
            text = "(~" + text.substring(1, text.length());
        }

        String mapped = "";
        int displayLen = this.inputField.length();
        int exprStart = this.mapPosition(startDisplay, displayLen);
        int exprEnd = this.mapPosition(endDisplay, displayLen);
        String sanitized = text.replace(Character.toString(this.groupingSeparator), "")
                .replace(Character.toString(this.decimalSeparator), ".")
                .replace("X", "*")
                .replace("x", "*")
                .replace("+", "+")
                .replace("−", "-")
                .replace("×", "*")
                .replace("÷", "/")
                .replace("(-", "(~")
                .replace("％", "%")
                .replace("{", "(")
                .replace("}", ")")
                .replace("<", "(")
                .replace(">", ")")
                .replace("[", "(")
                .replace("]", ")")
                .replace("π", "{pi}")
                .replace("e", "{e}")
                .replace("abs", "<abs>")
                .replace("ln", "<ln>")
                .replace("log", "<log>")
                .replace("√", "<sqrt>");

        int i = 0;
        while (i < sanitized.length()) {
            if (!AppUtils.isDigit(sanitized.charAt(i)) && sanitized.charAt(i) != '.'
                    && sanitized.charAt(i) != '+' && sanitized.charAt(i) != '-'
                    && sanitized.charAt(i) != '~' && sanitized.charAt(i) != '*'
                    && sanitized.charAt(i) != '/' && sanitized.charAt(i) != '^'
                    && sanitized.charAt(i) != '%' && sanitized.charAt(i) != '('
                    && sanitized.charAt(i) != ')') {
                if (sanitized.charAt(i) == '<') {
                    String token = "";
                    do {
                        if (sanitized.charAt(i) == '>') {
                            token = token + ">";
                            mapped = mapped + token;
                            break;
                        }
                        token = token + sanitized.charAt(i);
                        i++;
                    } while (i < sanitized.length());
                } else if (sanitized.charAt(i) == '{') {
                    String token = "";
                    do {
                        if (sanitized.charAt(i) == '}') {
                            token = token + "}";
                            mapped = mapped + token;
                            break;
                        }
                        token = token + sanitized.charAt(i);
                        i++;
                    } while (i < sanitized.length());
                }
            } else {
                mapped = mapped + sanitized.charAt(i);
            }
            i++;
            if (i >= sanitized.length()) {
                break;
            }
        }

        this.expression = this.expression.substring(0, exprStart)
                + mapped + this.expression.substring(exprEnd, this.expression.length());
        this.cursor = exprStart + mapped.length();
    }

    final void deleteSelection(int startDisplay, int endDisplay) {
        int displayLen = this.inputField.length();
        int exprStart = this.mapPosition(startDisplay, displayLen);
        int exprEnd = this.mapPosition(endDisplay, displayLen);
        this.expression = this.expression.substring(0, exprStart)
                + this.expression.substring(exprEnd, this.expression.length());
        this.cursor = exprStart;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Convenience: insert function or bracket-wrapped content
    // ─────────────────────────────────────────────────────────────────────────

    public final void insertWrapped(String text, boolean wrapInParens) {
        char lastChar = '\u0000';
        char firstCharOfRight = '\u0000';
        int insertPos = Math.min(this.expression.length(), this.cursor);
        int cursorOffset = text.length(); // will be adjusted
        String left = "";
        String right = "";

        if (this.expression.length() >= NumberPatterns.MAX_EXPRESSION_LENGTH
                || this.expression.length() < 0) {
            return;
        }

        if (this.expression.length() == 0) {
            this.expression = (wrapInParens ? "" : "[")
                    + (wrapInParens ? text :
                    text.replace("[", "(").replace("]", ")"))
                    + (wrapInParens ? "" : "]");
            this.cursor = this.expression.length();
            this.refresh();
        } else {
            String wrapped = (wrapInParens ? "(" : "[")
                    + (wrapInParens ? text :
                    text.replace("[", "(").replace("]", ")"))
                    + (wrapInParens ? ")" : "]");
            cursorOffset = wrapped.length();
            this.forceEvaluate = false;

            for (int i = 0; i < insertPos; i++) {
                left = left + this.expression.charAt(i);
            }

            for (int i = insertPos; i < this.expression.length(); i++) {
                right = right + this.expression.charAt(i);
            }

            boolean needsLeftMultiply = false;
            boolean needsRightMultiply = false;

            if (left.length() > 0) {
                lastChar = left.charAt(left.length() - 1);
            }
            if (right.length() > 0) {
                firstCharOfRight = right.charAt(0);
            }

            if (AppUtils.isDigit(lastChar) || lastChar == '.'
                    || lastChar == ')' || lastChar == ']'
                    || lastChar == '%' || lastChar == '}') {
                needsLeftMultiply = true;
                cursorOffset++;
            }

            if (AppUtils.isDigit(firstCharOfRight) || firstCharOfRight == '.'
                    || firstCharOfRight == '(' || firstCharOfRight == '['
                    || firstCharOfRight == '<' || firstCharOfRight == '{') {
                needsRightMultiply = true;
                cursorOffset++;
            }

            if (needsLeftMultiply) {
                left = left + "*";
            }
            if (needsRightMultiply) {
                right = "*" + right;
            }

            this.expression = left + wrapped + right;
            this.cursor += cursorOffset;
            this.refresh();
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Key handling
    // ─────────────────────────────────────────────────────────────────────────

    final void handleKey(int keyCode) {
        do {
            if (keyCode < 0 || keyCode > 9) {
                if (keyCode == 10) {
                    // Decimal point
                    if (this.forceEvaluate) {
                        this.reset();
                    }
                    int insertPos = this.cursor;
                    if (this.inputField.selectionStart != this.inputField.selectionEnd) {
                        this.deleteSelection(this.inputField.selectionStart,
                                this.inputField.selectionEnd);
                        keyCode = 10; // repeat once the selection is gone
                    } else {
                        insertPos = Math.min(this.expression.length(), insertPos);
                        String right = "";
                        String left = "";

                        if (this.expression.length() >= NumberPatterns.MAX_EXPRESSION_LENGTH) {
                            keyCode = -1;
                        } else {
                            for (int i = 0; i < insertPos; i++) {
                                left = left + this.expression.charAt(i);
                            }

                            for (int i = insertPos; i < this.expression.length(); i++) {
                                right = right + this.expression.charAt(i);
                            }

                            char lastChar = left.length() > 0
                                    ? left.charAt(left.length() - 1) : '\u0000';

                            if (AppUtils.isDigit(lastChar) || (!right.startsWith("(")
                                    && !right.startsWith("[")
                                    && !right.startsWith("<")
                                    && !right.startsWith("{"))) {
                                String newExpr = left
                                        + (left.endsWith(")") || left.endsWith("]")
                                        || left.endsWith("}")
                                        || left.endsWith("%") ? "*" : "")
                                        + (AppUtils.isDigit(lastChar) ? "." : "0.")
                                        + right;
                                int decimalCount = 0;
                                boolean valid = true;

                                for (int k = 0; k < newExpr.length(); k++) {
                                    if (newExpr.charAt(k) == '.') {
                                        if (decimalCount != 0) {
                                            valid = false;
                                            break;
                                        }
                                        decimalCount = 1;
                                    } else if (!AppUtils.isDigit(newExpr.charAt(k))) {
                                        decimalCount = 0;
                                    }
                                }

                                if (valid) {
                                    this.expression = newExpr;
                                    this.cursor += AppUtils.isDigit(lastChar) ? 1 : 2;
                                    this.cursor += left.endsWith(")") || left.endsWith("]")
                                            || left.endsWith("}")
                                            || left.endsWith("%") ? 1 : 0;
                                }
                            }
                            keyCode = -1;
                        }
                    }
                } else if (keyCode == 11) {
                    // Backspace
                    if (this.forceEvaluate) {
                        this.reset();
                    }
                    this.backspace(this.cursor);
                    keyCode = -1;
                } else if (keyCode == 12) {
                    // Plus
                    keyCode = this.insertOperator(this.cursor, "+", 12);
                } else if (keyCode == 13) {
                    // Sign toggle
                    keyCode = this.toggleSign(this.cursor);
                } else if (keyCode == 14) {
                    // Multiply
                    keyCode = this.insertOperator(this.cursor, "*", 14);
                } else if (keyCode == 15) {
                    // Divide
                    keyCode = this.insertOperator(this.cursor, "/", 15);
                } else if (keyCode == 16) {
                    // Power
                    keyCode = this.insertOperator(this.cursor, "^", 16);
                } else if (keyCode == 17) {
                    // Percent
                    keyCode = this.insertPercent(this.cursor);
                } else if (keyCode == 18) {
                    // Open bracket
                    keyCode = this.insertOpenBracket(this.cursor);
                } else if (keyCode == 19) {
                    // All clear
                    this.reset();
                    keyCode = -1;
                } else if (keyCode == 20) {
                    // Equals — evaluate
                    if (this.expression.length() <= 0
                            || !this.evaluateAlways
                            && AppUtils.parseDoubleOr(this.expression, -1.0) != -1.0) {
                        keyCode = -1;
                    } else {
                        ExpressionEvaluator evaluator = new ExpressionEvaluator(
                                closeBrackets(this.expression));
                        if (evaluator.error == 0) {
                            String formatted = DialogFactory.formatNumber(
                                    this.numberFormat.format(evaluator.value), "");
                            if (formatted.equals("bignumber")) {
                                Toast.makeText(this.context, R.string.ccl_bnb, Toast.LENGTH_SHORT).show();
                                keyCode = -1;
                            } else {
                                if (this.resultListener != null) {
                                    this.resultListener.onResult(evaluator.value,
                                            closeBrackets(this.expression));
                                }
                                String current = this.expression;
                                this.expression = AppUtils.isBlank(current)
                                        ? ""
                                        : "[" + closeBrackets(current).replace("[", "(").replace("]", ")") + "]";
                                this.forceEvaluate = true;
                                this.cursor = this.expression.length();
                                keyCode = -1;
                            }
                        } else if (evaluator.error == 2) {
                            Toast.makeText(this.context, R.string.ccl_cdz, Toast.LENGTH_SHORT).show();
                            keyCode = -1;
                        } else if (evaluator.error == 3) {
                            Toast.makeText(this.context, R.string.ccl_fii, Toast.LENGTH_SHORT).show();
                            keyCode = -1;
                        } else {
                            keyCode = -1;
                        }
                    }
                } else if (keyCode == 21) {
                    // Zero (from pad "0" button variant)
                    if (this.forceEvaluate) {
                        this.reset();
                    }
                    keyCode = this.insertDigit(this.cursor, 21);
                    if (keyCode == -1) {
                        this.insertDigit(this.cursor, 0);
                    }
                } else {
                    keyCode = -1;
                }
            } else {
                // Digit 0–9
                if (this.forceEvaluate) {
                    this.reset();
                }
                keyCode = this.insertDigit(this.cursor, keyCode);
            }

            this.refresh();
        } while (keyCode != -1);
    }
}

/*
 * Evaluates a calculator formula string in two passes run from the constructor: toPostfix rewrites
 * the infix text into postfix form in output using an operator stack, and evaluate walks that
 * postfix text with an operand stack to produce value. Square brackets act as parentheses, '~'
 * marks a negative number, {e} and {pi} insert constants, and <abs>, <ln>, <log> and <sqrt> are
 * prefix functions. Callers read value and error after construction; value is only assigned at the
 * very end, so it stays 0.0 whenever error is set. Any exception in either pass, such as an index
 * running off an array, becomes error 3.
 */
package com.evdavik.live.calculator;

import java.util.Locale;

// 表达式计算器：构造时解析并计算 value；error: 0=正常, 2=除以0, 3=算式错误
final class ExpressionEvaluator {
    private String input;
    private String output;
    double value;
    int error;

    public ExpressionEvaluator(String inputStr) {
        // This runs before the try block, so a null inputStr throws instead of becoming error 3.
        input = inputStr.replace("[", "(").replace("]", ")");
        output = "";
        value = 0.0;
        try {
            if (error == 0) {
                toPostfix();
                if (error == 0) {
                    evaluate();
                }
            }
        } catch (Exception ex) {
            error = 3;
        }
    }

    // 运算符优先级：( 0, +- 1, */ 2, ^ 3, % 与 <函数> 4
    private static int precedence(String token) {
        // Returning 0 for '(' makes the >= comparisons in toPostfix stop at an open parenthesis,
        // since every operator ranks at least 1.
        switch (token) {
            case "(":
                return 0;
            case "+":
            case "-":
                return 1;
            case "*":
            case "/":
                return 2;
            case "^":
                return 3;
            case "%":
            case "<abs>":
            case "<ln>":
            case "<log>":
            case "<sqrt>":
                return 4;
            default:
                return -1;
        }
    }

    // 中缀表达式转后缀表达式，数字以空格结尾，'~' 表示负号
    private void toPostfix() {
        // stackSize is the index of the top of the operator stack, with -1 meaning empty; more
        // than 1024 pending entries overflow the array and end as error 3 through the
        // constructor's catch.
        int stackSize = -1;
        int i = 0;
        String[] stack = new String[1024];
        while (i < input.length()) {
            // Digits, '.' and '~' are copied as one number token and closed with a space so
            // evaluate can tell where a number ends; for example "~2.5" becomes "~2.5 ".
            if (AppUtils.isDigit(input.charAt(i)) || input.charAt(i) == '.' || input.charAt(i) == '~') {
                for (; AppUtils.isDigit(input.charAt(i)) || input.charAt(i) == '.' || input.charAt(i) == '~';) {
                    output = output + input.charAt(i);
                    if (++i >= input.length()) {
                        break;
                    }
                }
                output = output + ' ';
            } else if (input.charAt(i) == '^' || input.charAt(i) == '*' || input.charAt(i) == '/' || input.charAt(i) == '+'
                    || input.charAt(i) == '-' || input.charAt(i) == '%') {
                // Every stacked operator of equal or higher rank is emitted before pushing, so
                // equal ranks group to the left: 8-3-2 becomes "8 3 -2 -", which evaluates as
                // (8-3)-2 = 3.
                for (; stackSize != -1 && precedence(stack[stackSize]) >= precedence(Character.toString(input.charAt(i))); --stackSize) {
                    output = output + stack[stackSize];
                }

                stack[++stackSize] = Character.toString(input.charAt(i));
                ++i;
            } else if (input.charAt(i) == '(') {
                stack[++stackSize] = Character.toString(input.charAt(i));
                ++i;
            } else if (input.charAt(i) == ')') {
                String top;
                // Operators are emitted until the matching '(' is popped and discarded; an
                // unmatched ')' drives stackSize below zero, which throws and is reported as error
                // 3.
                while (!(top = stack[stackSize--]).equals("(")) {
                    output = output + top;
                }

                ++i;
            } else if (input.charAt(i) == '<') {
                // The whole <name> token is copied and pushed like an operator; its operand
                // follows in the input, so it lands after the operand in output: "<sqrt>9" becomes
                // "9 <sqrt>".
                String s2 = "";

                // 读取整个 <函数名>，包括 '>'
                while (i < input.length()) {
                    char ch = input.charAt(i++);
                    s2 = s2 + ch;
                    if (ch == '>') {
                        break;
                    }
                }

                // Functions rank 4, so a pending '%' or another function is emitted before this
                // one is pushed.
                while (stackSize != -1 && precedence(stack[stackSize]) >= precedence(s2)) {
                    output = output + stack[stackSize];
                    --stackSize;
                }

                stack[++stackSize] = s2;
            } else if (input.charAt(i) == '{') {
                String constName;
                // Reads the name between the braces; the ++i after the loop steps past the closing
                // '}'.
                for (constName = ""; (++i < input.length()) && (input.charAt(i) != '}');) {
                    constName = constName + input.charAt(i);
                }

                ++i;
                // Only e and pi are recognised, and any other name adds nothing to output.
                // Constants are written with 15 decimals in Locale.US so the '.' separator parses
                // back with Double.parseDouble.
                switch (constName) {
                    case "e":
                        output = output + String.format(Locale.US, "%.15f", Math.E) + " ";
                        break;
                    case "pi":
                        output = output + String.format(Locale.US, "%.15f", Math.PI) + " ";
                }
            } else {
                // Any other character, including a space, stops the conversion with error 3 before
                // evaluate runs.
                error = 3;
                return;
            }
        }

        // Remaining operators are emitted from the top down; a '(' left by an unclosed bracket is
        // written too and skipped later, so "2*(3" gives "2 3 (*" and evaluates to 6.
        while (stackSize != -1) {
            output = output + stack[stackSize];
            --stackSize;
        }

    }

    // 计算后缀表达式
    private void evaluate() {
        int[] percentFlags = new int[1024];  // 1: 该操作数为百分比，且后面紧跟运算符
        double[] operands = new double[1024];
        // top indexes the operand stack, with -1 when empty; pos walks the postfix string.
        int top = -1;
        int pos = 0;

        while (pos < output.length()) {
            if (AppUtils.isDigit(output.charAt(pos)) || output.charAt(pos) == '.' || output.charAt(pos) == '~') {
                String s1 = "";
                // Reads a number token up to its trailing space; '~' is turned into a minus sign
                // just before parsing.
                while (AppUtils.isDigit(output.charAt(pos)) || output.charAt(pos) == '.' || output.charAt(pos) == '~') {
                    s1 = s1 + output.charAt(pos);
                    if (++pos >= output.length()) {
                        break;
                    }
                }

                try {
                    double parsed = Double.parseDouble(s1.replace("~", "-"));
                    operands[++top] = parsed;
                    percentFlags[top] = 0;
                } catch (Exception ex) {
                    // A malformed number such as "1.2.3" fails to parse and gives error 3.
                    error = 3;
                    return;
                }
            } else {
                if (output.charAt(pos) == '^' || output.charAt(pos) == '*' || output.charAt(pos) == '/' || output.charAt(pos) == '+'
                        || output.charAt(pos) == '-') {
                    // Binary operators pop the right operand first, then the left, and push the
                    // result into the left operand's slot; too few operands make top negative,
                    // which throws and ends as error 3.
                    double right = operands[top];
                    int rightPercent = percentFlags[top];
                    percentFlags[top] = 0;
                    top--;
                    double left = operands[top];
                    top--;
                    // When the right operand carries the percent flag, + and - apply it as a share
                    // of the left: 50+10% gives 0.1*50+50 = 55 and 200-10% gives 200-0.1*200 =
                    // 180. '*', '/' and '^' use the divided value directly, so 50*10% gives 5.
                    switch (output.charAt(pos)) {
                        case '*':
                            operands[++top] = right * left;
                            break;
                        case '+':
                            operands[++top] = (rightPercent == 0) ? right + left : right * left + left;
                            break;
                        case '-':
                            operands[++top] = (rightPercent == 0) ? left - right : left - right * left;
                            break;
                        case '/':
                            // Division by exactly zero stops evaluation with error 2.
                            if (right == 0.0) {
                                error = 2;
                                return;
                            }
                            operands[++top] = left / right;
                            break;
                        case '^':
                            operands[++top] = Math.pow(left, right);
                            break;
                    }
                } else if (output.charAt(pos) == '%') {
                    // '%' divides the top operand by 100 in place and flags it only when the next
                    // postfix character is a binary operator, which is what lets + and - treat it
                    // as a share.
                    operands[top] /= 100.0;
                    percentFlags[top] = pos + 1 < output.length() && (output.charAt(pos + 1) == '+' || output.charAt(pos + 1) == '-'
                            || output.charAt(pos + 1) == '*' || output.charAt(pos + 1) == '/' || output.charAt(pos + 1) == '^') ? 1 : 0;
                } else if (output.charAt(pos) == '<') {
                    String s1 = "";
                    // Reads up to '>'; the ++pos at the end of this branch steps past it.
                    while (output.charAt(pos) != '>') {
                        s1 = s1 + output.charAt(pos);
                        if (++pos >= output.length()) {
                            break;
                        }
                    }

                    s1 = s1.replace("<", "").replace(">", "");
                    switch (s1) {
                        case "abs":
                            operands[top] = Math.abs(operands[top]);
                            break;
                        case "ln":
                            // ln and log need a positive argument and sqrt a non-negative one; the
                            // negated comparisons also reject NaN, and any rejected argument gives
                            // error 3.
                            if (!(operands[top] > 0.0)) {
                                error = 3;
                                return;
                            }
                            operands[top] = Math.log(operands[top]);
                            break;
                        case "log":
                            if (!(operands[top] > 0.0)) {
                                error = 3;
                                return;
                            }
                            operands[top] = Math.log10(operands[top]);
                            break;
                        case "sqrt":
                            if (!(operands[top] >= 0.0)) {
                                error = 3;
                                return;
                            }
                            operands[top] = Math.sqrt(operands[top]);
                    }
                }

                // This also skips the space after each number and any '(' written to output by an
                // unclosed bracket.
                ++pos;
            }
        }

        // Exactly one operand must remain: an empty formula leaves top at -1, and "2(3)" becomes
        // "2 3 " with two operands, so both give error 3.
        if (top == 0) {
            value = operands[top];
        } else {
            error = 3;
        }

    }
}

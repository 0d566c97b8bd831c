/*
 * Runs a two-operand calculator for an amount field: display holds the typed text, inputDigit sets
 * it, and calculate folds the pending operation in lastOperator into result before storing the
 * next one. The operator flag links them: 0 means a fresh number was typed and must be applied, 1
 * means display already shows a result. getResult finishes the pending operation, rejects
 * negative, error or (when the currency minor unit is 0) fractional values with a message, and
 * formats the rest through normalizeDigits and formatInput.
 */
package calculator;

import singleton.MessageUtils;
import digits.DigitConverter;
import bank.BankIcons;
import app.notify.AppHelper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ReportExporter;

public final class Calculator {
    public Double result;
    public String display;
    public ReportExporter host;
    public int operator;
    public double operand1;
    public double operand2;
    /**
     * Pending operation: 1 multiply, 2 add, 3 divide, 4 subtract, 5 percent of operand1; 0 or any
     * other value makes the next calculate take its input as the first operand.
     */
    public int lastOperator;
    public int unsupported;

    /**
     * Text of one character or less comes back unchanged; longer text is converted to Latin
     * digits, stripped and parsed, so non-numeric text throws NumberFormatException.
     */
    public static String formatInput(String input) {
        return input.length() > 1 ? MessageUtils.formatNumber(Double.parseDouble(normalizeDigits(DigitConverter.toLatinDigits(input)))) : input;
    }

    public static String normalizeDigits(String value) {
        // Empty text becomes "0" so parsing has a number; commas, the Arabic thousands separator
        // and spaces are then removed and the Arabic decimal separator becomes '.'.
        if (value.length() <= 0) {
            value = "0";
        }
        return BankIcons.normalize(value.replaceAll(",", "").replaceAll("٬", "").replace("٫", ".").replace(" ", "").replaceAll(" ", ""));
    }

    /** Typed text made ready for calculate: Latin digits, no grouping separators. */
    public static String normalizeInput(String value) {
        return normalizeDigits(DigitConverter.toLatinDigits(value));
    }

    /** The result as the amount field shows it; the same as getResult. */
    public final String resultText() {
        return getResult();
    }

    public final String getResult() {
        // When a new number was typed, this applies the pending operation and leaves display in
        // "%.2f" form, e.g. "15.00".
        calculate(0, this.display);
        ReportExporter reportExporter = this.host;
        Double value = this.result;
        String text = this.display;
        Context context = reportExporter.getContext();
        // Dropping ".00" lets whole values pass the decimal-point check: "15.00" becomes "15", but
        // "7.50" keeps its '.'.
        String trimmed = text.replace(".00", "");
        String output = "";
        if (trimmed.equals("error") || value.doubleValue() < 0.0d) {
            MessageUtils.showMessage((Activity) context, context.getString(R.string.invalid_number));
        } else if (trimmed.indexOf(46) < 0 || AppHelper.getCurrencyMinorUnit() != 0) {
            if (value.doubleValue() >= 0.0d) {
                if (AppHelper.getCurrencyMinorUnit() > 0) {
                    output = String.format("%.2f", value);
                } else {
                    output = trimmed;
                }
            }
        } else {
            MessageUtils.showMessage((Activity) context, context.getString(R.string.invalid_number));
        }
        // Text with grouping separators is only normalized; other text is reformatted, falling
        // back to the normalized text if that throws.
        if (output.contains(",") || output.contains("٬")) {
            return BankIcons.normalize(output);
        }
        try {
            return formatInput(normalizeDigits(BankIcons.normalize(output)));
        } catch (Exception e) {
            return BankIcons.normalize(output);
        }
    }

    public final void inputDigit(String digit) {
        // With operator 0 the argument replaces display outright rather than being appended.
        if (this.operator == 0) {
            this.display = digit;
        } else {
            // While operator is set, "0", "00" and "000" show "0" and start a number only while an
            // operation is pending. Any other digit replaces the display and clears operator.
            if ((this.operator != 1 || !digit.equals("0")) && !digit.equals("000") && !digit.equals("00")) {
                this.display = "";
                this.display = SharedSteps.appendText(new StringBuilder(), this.display, digit);
                this.operator = 0;
            } else {
                this.display = "0";
                if (this.lastOperator != 0)
                    this.operator = 0;
            }
        }
        formatInput(this.display);
    }

    /**
     * operator 1 makes the next key start a new number; lastOperator 0 makes the next calculate
     * take its input as the first operand.
     */
    public final void reset() {
        this.operand1 = 0.0d;
        this.operand2 = 0.0d;
        this.result = Double.valueOf(0.0d);
        this.operator = 1;
        this.display = "";
        this.lastOperator = 0;
    }

    /**
     * Trace after reset: "12" then calculate(2, "12") hits the default case, sets result and
     * operand1 to 12 and stores add; "3" then calculate(0, "3") gives result 15 and shows "15.00".
     */
    public final String calculate(int nextOperator, String input) {
        this.unsupported = 0;
        // With operator 1 nothing was typed since the last result, so only the next operation is
        // recorded and two operators in a row just replace the pending one.
        if (this.operator == 0) {
            if (this.lastOperator != 0) {
                try {
                    this.operand2 = Double.valueOf(input).doubleValue();
                } catch (NumberFormatException e) {
                    Log.d("ErrorCalculator", "operandnum2 NUmberFormatException");
                    reset();
                    reset();
                    return "0";
                }
            }
            // host must not be null: every arithmetic case calls getClass on it, which throws
            // NullPointerException.
            ReportExporter reportExporter = this.host;
            switch (this.lastOperator) {
                case 1: {
                    double first = this.operand1;
                    double second = this.operand2;
                    reportExporter.getClass();
                    this.result = Double.valueOf(second * first);
                    break;
                }
                case 2: {
                    double first = this.operand1;
                    double second = this.operand2;
                    reportExporter.getClass();
                    this.result = Double.valueOf(second + first);
                    break;
                }
                case 3: {
                    double divisor = this.operand2;
                    // Division by zero resets and returns "error" before lastOperator is updated,
                    // so it stays 0.
                    if (divisor == 0.0d) {
                        reset();
                        this.display = "error";
                        return this.display;
                    } else {
                        double dividend = this.operand1;
                        reportExporter.getClass();
                        this.result = Double.valueOf(dividend / divisor);
                        break;
                    }
                }
                case 4: {
                    double first = this.operand1;
                    double second = this.operand2;
                    reportExporter.getClass();
                    this.result = Double.valueOf(first - second);
                    break;
                }
                case 5: {
                    double first = this.operand1;
                    double percent = this.operand2;
                    reportExporter.getClass();
                    // Percent: operand1 200 and operand2 10 give (10 / 100) * 200 = 20.
                    this.result = Double.valueOf((percent / 100.0d) * first);
                    break;
                }
                default:
                    this.unsupported = 1;
                    break;
            }
            if (this.unsupported == 1) {
                try {
                    Double parsed = Double.valueOf(input);
                    this.result = parsed;
                    this.operand1 = parsed.doubleValue();
                } catch (NumberFormatException e) {
                    Log.d("ErrorCalculator", "resultnum NUmberFormatException");
                    reset();
                    return "0";
                }
            } else {
                // Keeping the result as operand1 chains operations: 2 + 3 then * 4 computes 20.
                this.operand1 = this.result.doubleValue();
            }
            this.operator = 1;
            // A further pending operator shows "%.0f", which rounds half up, so 7.5 shows "8";
            // finishing with 0 shows "%.2f".
            this.display = nextOperator == 0 ? String.format("%.2f", this.result) : String.format("%.0f", this.result);
        }
        this.lastOperator = nextOperator;
        return this.display.length() > 0 && !this.display.equals("error") ? formatInput(normalizeDigits(this.display)) : this.display;
    }
}

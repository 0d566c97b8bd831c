package app.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ReportExporter;

import app.listeners.ItemClickListener;
import calculator.Calculator;

/**
 * Builds the calculator sheet of the amount fields: the keypad types a number into the display,
 * the operator keys run Calculator through ItemClickListener (action 0), and the screen that
 * opens the sheet wires its submit button (R.id.submit) and reads calculator.getResult().
 * create, build, createDialog, createPicker and buildDialog all open it on the given text: a
 * number becomes the starting amount, any other text is shown as the sheet's title.
 */
public class DialogBuilder {

    /** The kind of sheet; 2 is the calculator. */
    public final int kind;

    /** The calculator behind the sheet (value is the same object). */
    public Object calculator;
    public Object value;
    /** The display, the pending-operator icon and the sheet's context. */
    public Object label;
    public Object icon;
    public Object context;

    /** Text the next typed digit is appended to, once an operator has closed the last number. */
    private String pending;

    public DialogBuilder(int kind) {
        this.kind = kind;
    }

    public PickerDialog create(Context context, String text) {
        PickerDialog dialog = new PickerDialog(context);
        dialog.setContentView(R.layout.calculator_dialog);
        this.context = context;

        final Calculator calc = new Calculator();
        calc.host = new ReportExporter(context, 0, false);
        calc.reset();
        calculator = calc;
        value = calc;

        final TextView display = dialog.findViewById(R.id.calc_display);
        label = display;
        icon = dialog.findViewById(R.id.calc_operator);

        String amount = text == null ? "" : Calculator.normalizeInput(text);
        if (text != null && !text.trim().isEmpty() && amount.matches("-?[0-9]+(\\.[0-9]+)?")) {
            calc.display = amount;
            calc.operator = 0;
            display.setText(Calculator.formatInput(amount));
        } else {
            display.setText("");
            TextView title = dialog.findViewById(R.id.calc_title);
            if (title != null && text != null && !text.trim().isEmpty()) {
                title.setText(text);
                title.setVisibility(View.VISIBLE);
            }
        }

        int[] digitKeys = {R.id.calc_0, R.id.calc_1, R.id.calc_2, R.id.calc_3, R.id.calc_4, R.id.calc_5,
                R.id.calc_6, R.id.calc_7, R.id.calc_8, R.id.calc_9, R.id.calc_000, R.id.calc_dot};
        String[] digits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "000", "."};
        for (int i = 0; i < digitKeys.length; i++) {
            final String digit = digits[i];
            dialog.findViewById(digitKeys[i]).setOnClickListener(v -> typeDigit(calc, display, digit));
        }
        // Positions follow Calculator: 0 equals, 1 multiply, 2 add, 3 divide, 4 subtract, 5 percent.
        dialog.findViewById(R.id.calc_equal).setOnClickListener(new ItemClickListener(this, 0, 0));
        dialog.findViewById(R.id.calc_multiply).setOnClickListener(new ItemClickListener(this, 1, 0));
        dialog.findViewById(R.id.calc_plus).setOnClickListener(new ItemClickListener(this, 2, 0));
        dialog.findViewById(R.id.calc_divide).setOnClickListener(new ItemClickListener(this, 3, 0));
        dialog.findViewById(R.id.calc_minus).setOnClickListener(new ItemClickListener(this, 4, 0));
        dialog.findViewById(R.id.calc_percent).setOnClickListener(new ItemClickListener(this, 5, 0));
        dialog.findViewById(R.id.calc_clear).setOnClickListener(v -> {
            calc.reset();
            display.setText("");
            ((AppCompatImageView) icon).setImageDrawable(null);
        });
        dialog.findViewById(R.id.calc_back).setOnClickListener(v -> {
            String shown = calc.display == null ? "" : calc.display;
            if (calc.operator == 0 && !shown.isEmpty()) {
                calc.display = shown.substring(0, shown.length() - 1);
                display.setText(show(calc.display));
            }
        });
        return dialog;
    }

    private void typeDigit(Calculator calc, TextView display, String digit) {
        String next;
        if (calc.operator == 0) {
            next = (calc.display == null ? "" : calc.display) + digit;
        } else {
            next = (pending == null ? "" : pending) + digit;
        }
        if (digit.equals(".") && (calc.operator == 0 ? calc.display : "").contains(".")) return;
        calc.inputDigit(next.equals(".") ? "0." : next);
        pending = null;
        display.setText(show(calc.display));
    }

    /** The typed number as shown: grouped, unless it ends in the decimal point being typed. */
    private static String show(String typed) {
        if (typed == null || typed.isEmpty() || typed.endsWith(".") || typed.equals("-")) return typed;
        try {
            return Calculator.formatInput(typed);
        } catch (NumberFormatException e) {
            return typed;
        }
    }

    /** Starts the next number from text; called before an operator key reads the display. */
    public void clearInput(String text) {
        pending = text;
    }

    public PickerDialog build(Context context, String text) {
        return create(context, text);
    }

    public PickerDialog createDialog(Context context, String text) {
        return create(context, text);
    }

    public PickerDialog createPicker(Context context, String text) {
        return create(context, text);
    }

    public PickerDialog buildDialog(Context context, String text) {
        return create(context, text);
    }
}

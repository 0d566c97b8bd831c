/*
 * Keeps a read-only total in step with two amount inputs. After any text change, the price and fee
 * fields are parsed, their sum is formatted and written into the total field, and both the details
 * and summary layouts are made visible. The two branches of afterTextChanged run the same steps,
 * so the mode given at construction does not change the outcome. The before-change and on-change
 * callbacks do nothing.
 */
package app.installment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout;
import com.milazo.parmismobile.Class.utility.DateFormatter;

import java.text.DecimalFormat;

public final class AmountTextWatcher implements TextWatcher {
    public final int mode;
    public final EditTextTextInputLayout priceLayout;
    public final EditTextTextInputLayout feeLayout;
    public final ConstraintLayout detailsLayout;
    public final ConstraintLayout summaryLayout;
    public final EditTextTextInputLayout totalLayout;
    public final TextView totalView;

    public AmountTextWatcher(EditTextTextInputLayout priceLayout, EditTextTextInputLayout feeLayout, ConstraintLayout detailsLayout, ConstraintLayout summaryLayout, EditTextTextInputLayout totalLayout, TextView totalView, int mode) {
        this.mode = mode;
        this.priceLayout = priceLayout;
        this.feeLayout = feeLayout;
        this.detailsLayout = detailsLayout;
        this.summaryLayout = summaryLayout;
        this.totalLayout = totalLayout;
        this.totalView = totalView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int currentMode = this.mode;
        TextView textView = this.totalView;
        View summaryView = this.summaryLayout;
        View detailsView = this.detailsLayout;
        EditTextTextInputLayout feeInput = this.feeLayout;
        EditTextTextInputLayout priceInput = this.priceLayout;
        // Price and fee start at 0.0 and each parse failure is swallowed, so blank or unparseable
        // text counts as zero rather than stopping the update.
        double price = 0.0;
        EditTextTextInputLayout totalInput = this.totalLayout;
        switch (currentMode) {
            case 0:
                double fee = 0.0;
                try {
                    price = DateFormatter.parseAmount(priceInput.getText().toString());
                } catch (Exception e) {
                }
                try {
                    fee = DateFormatter.parseAmount(feeInput.getText().toString());
                } catch (Exception e2) {
                }
                detailsView.setVisibility(View.VISIBLE);
                summaryView.setVisibility(View.VISIBLE);
                // The #.## pattern drops trailing zeros and keeps at most two decimals: for
                // example, 1000 + 250.5 gives "1250.5" and 1000 + 0 gives "1000".
                String format = new DecimalFormat("#.##").format(price + fee);
                int defaultMode = DateFormatter.DEFAULT_MODE;
                totalInput.setText(format);
                // The total field and totalView are disabled once filled, so the shown total can
                // only come from this sum.
                totalInput.setEnabled(false);
                textView.setEnabled(false);
                return;
            default:
                // Same steps as case 0; every mode value other than 0 lands here.
                double otherFee = 0.0;
                try {
                    price = DateFormatter.parseAmount(priceInput.getText().toString());
                } catch (Exception e3) {
                }
                try {
                    otherFee = DateFormatter.parseAmount(feeInput.getText().toString());
                } catch (Exception e4) {
                }
                detailsView.setVisibility(View.VISIBLE);
                summaryView.setVisibility(View.VISIBLE);
                String otherFormat = new DecimalFormat("#.##").format(price + otherFee);
                int otherDefaultMode = DateFormatter.DEFAULT_MODE;
                totalInput.setText(otherFormat);
                totalInput.setEnabled(false);
                textView.setEnabled(false);
                return;
        }
    }

    private final void noopChangeOne(int start, int before, int count, CharSequence charSequence) {
    }

    private final void noopChangeTwo(int start, int before, int count, CharSequence charSequence) {
    }

    private final void noopChangeThree(int start, int before, int count, CharSequence charSequence) {
    }

    private final void noopChangeFour(int start, int before, int count, CharSequence charSequence) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        int currentMode = this.mode;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int currentMode = this.mode;
    }
}

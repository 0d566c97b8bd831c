package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.datastore.preferences.protobuf.DialogHelper;

import com.milazo.parmismobile.Class.utility.DateFormatter;

/**
 * Watches the principal (index 0) or the profit (index 1) field of the installment edit sheet:
 * after each edit the total DialogHelper.installmentAmount becomes principal plus profit (DialogHelper.installmentProfit). A field that fails to
 * parse counts as 0, so 1,000,000 principal and an empty profit give 1,000,000. Both indexes do
 * the same.
 */
public final class AmountTextWatcher implements TextWatcher {
    public final EditText principalAmount;
    public final ConstraintLayout profitLayout;
    public final ConstraintLayout principalLayout;
    public final int index;

    public AmountTextWatcher(EditText principalAmount, ConstraintLayout profitLayout, ConstraintLayout principalLayout, int index) {
        this.principalAmount = principalAmount;
        this.profitLayout = profitLayout;
        this.principalLayout = principalLayout;
        this.index = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        double principal = 0.0;
        double profit = 0.0;
        try {
            principal = DateFormatter.parseAmount(principalAmount.getText().toString());
        } catch (Exception e) {
        }
        try {
            profit = DateFormatter.parseAmount(DialogHelper.installmentProfit.getText().toString());
        } catch (Exception e) {
        }
        profitLayout.setVisibility(View.VISIBLE);
        principalLayout.setVisibility(View.VISIBLE);
        DialogHelper.installmentAmount.setText(DateFormatter.formatAmount(principal + profit));
    }
}

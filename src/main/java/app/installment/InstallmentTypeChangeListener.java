/*
 * Switches the installment form between its two profit types when a radio button in the activity's
 * typeGroup is checked. The checked button's position in the group is saved through saveProfitType
 * before anything else; position 0 then gives the simple layout and every other position the
 * professional one. The professional branch fills the amount field with price plus fee, the same
 * way AmountTextWatcher fills its total.
 */
package app.installment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout;
import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Installment.InstDetailsActivity;
import com.milazo.parmismobile.R;

import java.text.DecimalFormat;

public final class InstallmentTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final InstDetailsActivity activity;
    public final ConstraintLayout professionalLayout;
    public final ConstraintLayout detailsLayout;
    public final TextView descriptionView;
    public final EditTextTextInputLayout amountLayout;
    public final Spinner typeSpinner;
    public final EditTextTextInputLayout priceLayout;
    public final EditTextTextInputLayout feeLayout;
    public final TextView totalView;

    public InstallmentTypeChangeListener(InstDetailsActivity activity, ConstraintLayout professionalLayout, ConstraintLayout detailsLayout, TextView descriptionView, EditTextTextInputLayout amountLayout, Spinner typeSpinner, EditTextTextInputLayout priceLayout, EditTextTextInputLayout feeLayout, TextView totalView) {
        this.activity = activity;
        this.professionalLayout = professionalLayout;
        this.detailsLayout = detailsLayout;
        this.descriptionView = descriptionView;
        this.amountLayout = amountLayout;
        this.typeSpinner = typeSpinner;
        this.priceLayout = priceLayout;
        this.feeLayout = feeLayout;
        this.totalView = totalView;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        EditTextTextInputLayout priceInput = this.priceLayout;
        EditTextTextInputLayout feeInput = this.feeLayout;
        InstDetailsActivity instDetailsActivity = this.activity;
        // The checked id is mapped back to the button's index, so the saved value depends on
        // button order in the group, not on view ids.
        int indexOfChild = instDetailsActivity.typeGroup.indexOfChild(((RadioButton) instDetailsActivity.typeGroup.findViewById(checkedId)));
        instDetailsActivity.saveProfitType(indexOfChild);
        ConstraintLayout professionalView = this.professionalLayout;
        ConstraintLayout detailsView = this.detailsLayout;
        TextView textView = this.descriptionView;
        EditTextTextInputLayout amountInput = this.amountLayout;
        Spinner spinner = this.typeSpinner;
        // The simple type hides both extra layouts, leaves the amount editable, and forces the
        // spinner to position 0 and disables it, so rows added meanwhile get status 0.
        if (indexOfChild == 0) {
            professionalView.setVisibility(View.GONE);
            detailsView.setVisibility(View.GONE);
            textView.setText(R.string.description_simple);
            amountInput.setEnabled(true);
            spinner.setSelection(0, true);
            spinner.setEnabled(false);
            return;
        }
        double fee = 0.0;
        double price = 0.0;
        // An unparseable price or fee counts as zero: for example, a price of 1000 with an empty
        // fee gives the amount "1000".
        try {
            price = DateFormatter.parseAmount(priceInput.getText().toString());
        } catch (Exception e) {
        }
        try {
            fee = DateFormatter.parseAmount(feeInput.getText().toString());
        } catch (Exception e2) {
        }
        professionalView.setVisibility(View.VISIBLE);
        detailsView.setVisibility(View.VISIBLE);
        textView.setText(R.string.description_professional);
        int mode = DateFormatter.DEFAULT_MODE;
        String format = new DecimalFormat("#.##").format(price + fee);
        amountInput.setText(format);
        // The amount becomes read-only and the spinner is enabled, so spinner position 1 can only
        // be picked under the professional type.
        amountInput.setEnabled(false);
        this.totalView.setEnabled(false);
        spinner.setEnabled(true);
    }
}

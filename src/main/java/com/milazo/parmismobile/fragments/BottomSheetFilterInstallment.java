/*
 * Lets the user narrow an installment list by a start and end date and by two check boxes, then
 * writes the filter back to the activity. onCreateView fills the views from filter and wires
 * listeners, each given the sheet and a type code. updateSubmitState keeps the submit button
 * usable only while at least one box is checked. Submitting goes through the static
 * onSubmitClicked into submit, which hands filter to the activity in holder.value, marks it
 * FILTER, swaps its filter icon, applies the filter and closes the sheet.
 */
package com.milazo.parmismobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import app.notify.AppHelper;
import app.wrapper.TaggedWrapper;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milazo.parmismobile.Class.Components.newComponents.TextView;
import com.milazo.parmismobile.FontAwesome2;
import com.milazo.parmismobile.Installment.InstallmentActivity;
import com.milazo.parmismobile.Model.ModelFilterInstallment;

/**
 * Filter sheet for installments. filter, status and holder are set before the sheet is shown; a sheet
 * that the system recreates (after a rotation) takes them from its InstallmentActivity again.
 */
public class BottomSheetFilterInstallment extends BottomSheetDialogFragment {

    public TextView startDateText;
    public TextView endDateText;
    public Button submitButton;
    public TextView removeText;
    public CheckBox tasvieCheckBox;
    public CheckBox notTasvieCheckBox;
    public  ModelFilterInstallment filter;
    public InstallmentActivity.Status status;
    /**
     * Its value is the InstallmentActivity that submit writes back to.
     */
    public TaggedWrapper holder;
    public View contentView;
    public FilterInstallmentDateListener startPicker;
    public FilterInstallmentDateListener endPicker;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedINstanceState) {

        if (requireContext() != (null)) {
            // Locale settings are restored before the layout is inflated.
            new AppHelper(4, requireContext()).restoreLocaleSettings();
        }

        contentView = inflater.inflate(com.milazo.parmismobile.R.layout.bottom_sheet_installment, container, false);
        startDateText = contentView.findViewById(com.milazo.parmismobile.R.id.start);
        endDateText = contentView.findViewById(com.milazo.parmismobile.R.id.end);
        submitButton = contentView.findViewById(com.milazo.parmismobile.R.id.submit);
        removeText = contentView.findViewById(com.milazo.parmismobile.R.id.remove);
        tasvieCheckBox = contentView.findViewById(com.milazo.parmismobile.R.id.tasvie);
        notTasvieCheckBox = contentView.findViewById(com.milazo.parmismobile.R.id.not_tasvie);
        // Both date texts share type 1; submit uses type 0 and the remove text type 2.
        submitButton.setOnClickListener(new FilterInstallmentClickListener(this,0));
        startDateText.setOnClickListener(new FilterInstallmentClickListener(this,1));
        endDateText.setOnClickListener(new FilterInstallmentClickListener(this,1));
        removeText.setOnClickListener(new FilterInstallmentClickListener(this,2));
        // The start date's picker (endPicker) writes the start date, the end date's (startPicker) the end date.
        startPicker = new FilterInstallmentDateListener(this,0);
        endPicker = new FilterInstallmentDateListener(this,1);
        FontAwesome2 startIcon = contentView.findViewById(com.milazo.parmismobile.R.id.ic_start);
        FontAwesome2 endIcon = contentView.findViewById(com.milazo.parmismobile.R.id.ic_end);
        // Only the "en" locale code turns both icons by 180 degrees; other locales keep the
        // layout's orientation.
        if ("en".equals(AppHelper.getLocaleCode())) {
            startIcon.setRotation(180f);
            endIcon.setRotation(180f);
        }
        // The fallback runs only when filter is null, so a caller that sets filter must also set
        // status and holder, which are not checked.
        if (filter == null) {
            InstallmentActivity activity = (InstallmentActivity) requireActivity();
            filter = activity.getFilterModel();
            status = activity.getStatus();
            holder = new TaggedWrapper(activity, 0);
        }
        // The views are filled before the check listeners are attached, so these setChecked calls
        // reach no listener.
        startDateText.setText(filter.getStart());
        endDateText.setText(filter.getEnd());
        tasvieCheckBox.setChecked(filter.getTasvie());
        notTasvieCheckBox.setChecked(filter.getNotTasvie());
        tasvieCheckBox.setOnCheckedChangeListener(new FilterInstallmentCheckListener(this,0));
        notTasvieCheckBox.setOnCheckedChangeListener(new FilterInstallmentCheckListener(this,1));
        // The remove text appears only when the activity is already filtered.
        if (status == InstallmentActivity.Status.FILTER)
            removeText.setVisibility(View.VISIBLE);
        else
            removeText.setVisibility(View.GONE);


        return contentView;
    }

    public final void updateSubmitState() {
        // For example, with both boxes unchecked the button is disabled at alpha 0.5; checking
        // either one enables it at full alpha.
        if (tasvieCheckBox.isChecked() || notTasvieCheckBox.isChecked()) {
            submitButton.setEnabled(true);
            submitButton.setAlpha(1f);
        } else {
            submitButton.setEnabled(false);
            submitButton.setAlpha(0.5f);
        }
    }

    /**
     * Entry point used by the submit click listener
     */
    public static void onSubmitClicked(BottomSheetFilterInstallment installment, View view) {
        installment.submit(view);
    }

    private void submit(View view) {
        // filter and status are set before applyFilter is called, and the sheet closes last.
        InstallmentActivity activity = (InstallmentActivity) holder.value;
        activity.setFilterModel(filter);
        activity.setStatus(InstallmentActivity.Status.FILTER);
        activity.filterButton.setImageResource(com.milazo.parmismobile.R.drawable.icon_unfilter);
        activity.applyFilter();
        dismiss();
    }

}

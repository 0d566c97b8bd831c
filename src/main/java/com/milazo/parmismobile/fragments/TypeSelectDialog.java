/*
 * A dialog that lists type checkboxes, pre-checks those whose tag string appears in selectedTypes,
 * and passes the submit click to a SwitchClickListener holding this dialog. selectedTypes must be
 * set before the dialog is first shown, because onCreate reads it.
 */
package com.milazo.parmismobile.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.milazo.parmismobile.Class.Components.newComponents.Checkbox;
import com.milazo.parmismobile.R;

import java.util.ArrayList;

import callbacks.BarClickListener;
import app.notify.AppHelper;

public final class TypeSelectDialog extends Dialog {

    public LinearLayout typesLayout;
    /**
     * Raw list matched against each checkbox tag's toString, so only String entries can match.
     */
    public ArrayList selectedTypes;
    public BarClickListener listener;


    public TypeSelectDialog(Context context) {
        super(context);

    }



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before the layout is inflated below.
        if (getContext() != null) {
            AppHelper appHelper = new AppHelper(4, getContext());
            appHelper.restoreLocaleSettings();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_type);
        this.typesLayout = this.findViewById(R.id.ly_types);
        // Pre-check the boxes whose tag is among the selected types
        for (int i = 0; i < this.typesLayout.getChildCount(); ++i) {
            // Every child of ly_types is cast to Checkbox and must have a tag, or this loop
            // throws.
            Checkbox checkbox = (Checkbox)this.typesLayout.getChildAt(i);
            if (this.selectedTypes.contains(checkbox.getTag().toString())) {
                checkbox.setChecked(true);
            }
        }

        // Submit handling goes to SwitchClickListener with this dialog and type 1.
        this.findViewById(R.id.submit).setOnClickListener(new SwitchClickListener(this, 1));
    }
}

/*
 * Shows a bottom sheet with a file name field, a close icon and Excel and PDF choices, and holds
 * the BaseActivity and StatusCallback it was built with. Each control's listener is given this
 * sheet and a type code: 0 for close, 1 for the excel view, 2 for the pdf view. Text changes go to
 * a SwitchTextWatcher of type 6.
 */
package com.milazo.parmismobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.clicks.SwitchTextWatcher;
import app.notify.AppHelper;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milazo.parmismobile.Class.Components.newComponents.EditText;
import com.milazo.parmismobile.FontAwesome2;
import com.milazo.parmismobile.activity.BaseActivity;

public class BottomSheetPdfExcel extends BottomSheetDialogFragment {
    public EditText fileNameInput;
    public FontAwesome2 closeIcon;
    /**
     * listener and activity are null only after the no-arg constructor; onCreate checks listener
     * alone.
     */
    public final StatusCallback listener;
    public final BaseActivity activity;
    public View contentView;

    /**
     * Both values are stored only here. The system rebuilds the sheet through the no-arg
     * constructor, without them.
     */
    public BottomSheetPdfExcel(BaseActivity activity,StatusCallback listener) {
    this.listener = listener;
    this.activity =activity;
    }

    public BottomSheetPdfExcel() {
    // Leaves both fields null, which makes onCreate dismiss the sheet.
    this(null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system without its listener, the sheet closes, as its export could not be handed on.
        if (listener == null) dismiss();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedINstanceState) {

        // Locale settings are restored before the layout is inflated.
        if (getContext() != (null)) {
            new AppHelper(4, getContext()).restoreLocaleSettings();
        }
        contentView = inflater.inflate(com.milazo.parmismobile.R.layout.bottom_shett_pdf_excel, container, false);
        fileNameInput=contentView.findViewById(com.milazo.parmismobile.R.id.name_file);
        closeIcon=contentView.findViewById(com.milazo.parmismobile.R.id.ic_close);
        fileNameInput.addTextChangedListener(new SwitchTextWatcher(this,6));
        closeIcon.setOnClickListener(new PdfExcelClickListener(this,0));
        contentView.findViewById(com.milazo.parmismobile.R.id.excel).setOnClickListener(new PdfExcelClickListener(this,1));
        contentView.findViewById(com.milazo.parmismobile.R.id.pdf).setOnClickListener(new PdfExcelClickListener(this,2));
        return contentView;
    }

 }

package com.milazo.parmismobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.notify.AppHelper;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milazo.parmismobile.Class.Components.newComponents.Button;

/**
 * Bottom sheet with three buttons. Each one passes its own index to AddTransactionClickListener.
 */
public class BottomSheetAddTransaction extends BottomSheetDialogFragment {
    public Button firstButton, secondButton, thirdButton;
    public final TransactionSheetActions listener;
    public View contentView;

    /**
     * listener exists only when the sheet is created through this one. The system rebuilds the
     * sheet through the no-arg constructor, without it.
     */
    public BottomSheetAddTransaction(TransactionSheetActions listener) {
        this.listener = listener;
    }

    public BottomSheetAddTransaction() {
        this(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system without its listener, the sheet closes, as its buttons could not act.
        if (listener == null) dismiss();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedINstanceState) {

        if (getContext() != (null)) {
            new AppHelper(4, getContext()).restoreLocaleSettings();
        }
        contentView = inflater.inflate(com.milazo.parmismobile.R.layout.bottom_sheet_add_transaction, container, false);
        firstButton = contentView.findViewById(com.milazo.parmismobile.R.id.btn1);
        secondButton = contentView.findViewById(com.milazo.parmismobile.R.id.btn2);
        thirdButton = contentView.findViewById(com.milazo.parmismobile.R.id.btn3);

        // Indexes 0, 1 and 2 tell AddTransactionClickListener which button was pressed.
        firstButton.setOnClickListener(new AddTransactionClickListener(this,0));
        secondButton.setOnClickListener(new AddTransactionClickListener(this,1));
        thirdButton.setOnClickListener(new AddTransactionClickListener(this,2));
        return contentView;
    }


}

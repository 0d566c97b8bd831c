/*
 * Bottom sheet that offers three exit choices, one button each. Its structure matches the add
 * sheet but takes an ExitActionListener. onCreate closes the sheet when no listener was supplied.
 * onCreateView inflates the layout, stores each button publicly and wires it to a
 * BottomSheetExitClickListener built from this sheet and the button's index.
 */
package com.milazo.parmismobile.assetmanagement.view;

import app.notify.AppHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milazo.parmismobile.Class.Components.newComponents.Button;
import com.milazo.parmismobile.R;

import callbacks.BottomSheetExitClickListener;
import callbacks.ExitActionListener;

public class BottomSheetExitAssetsTransaction extends BottomSheetDialogFragment {

    public View rootView;
    public final ExitActionListener listener;
    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;

    public BottomSheetExitAssetsTransaction(ExitActionListener listener) {
        this.listener = listener;
    }

    /**
     * The no-argument path is the one the system uses when it restores the fragment, which leaves
     * listener null.
     */
    public BottomSheetExitAssetsTransaction() {
        this(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system without its listener, the sheet closes, as its buttons could not act.
        if (listener == null) dismiss();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When getContext() is null the locale restore is skipped; inflation still happens.
        if (getContext() != null) {
            new AppHelper(4, getContext()).restoreLocaleSettings();
        }

        rootView = inflater.inflate(R.layout.bottom_sheet_exit_assets_transaction, container, false);

        // btn1 to btn3 must exist in this layout; otherwise findViewById returns null and wiring
        // the click listener fails.
        firstButton = rootView.findViewById(R.id.btn1);
        secondButton = rootView.findViewById(R.id.btn2);
        thirdButton = rootView.findViewById(R.id.btn3);

        // Indices run from 0 to 2 in button order.
        firstButton.setOnClickListener(new BottomSheetExitClickListener(this, 0));

        secondButton.setOnClickListener(new BottomSheetExitClickListener(this, 1));

        thirdButton.setOnClickListener(new BottomSheetExitClickListener(this, 2));
        return rootView;
    }
}

/*
 * Bottom sheet that offers four transaction choices, one button each. The caller supplies a
 * TransactionActionListener, and onCreate dismisses the sheet when it has none. onCreateView
 * inflates the layout and keeps each button in a public field. It then gives each button a
 * BottomSheetAddTransactionClickListener built from this sheet and that button's index.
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

import app.assetmanagement.callbacks.BottomSheetAddTransactionClickListener;
import app.assetmanagement.callbacks.TransactionActionListener;

public class BottomSheetAddAssetsTransaction extends BottomSheetDialogFragment {

    public View rootView;
    public final TransactionActionListener listener;
    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;
    public Button fourthButton;

    public BottomSheetAddAssetsTransaction(TransactionActionListener listener) {
        this.listener = listener;
    }

    /**
     * The system re-creates fragments through this public no-argument constructor, so a restored
     * sheet has a null listener.
     */
    public BottomSheetAddAssetsTransaction() {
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
        // When getContext() is null the locale restore is skipped, but the views are still inflated.
        if (getContext() != null) {
            new AppHelper(4, getContext()).restoreLocaleSettings();
        }

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.bottom_sheet_add_assets_transaction, container, false);

        // The layout must define btn1 to btn4. A missing id yields null, and the
        // setOnClickListener call below then fails.
        firstButton = rootView.findViewById(R.id.btn1);
        secondButton = rootView.findViewById(R.id.btn2);
        thirdButton = rootView.findViewById(R.id.btn3);
        fourthButton = rootView.findViewById(R.id.btn4);

        // Indices 0 to 3 follow button order. Reordering these calls changes which index each
        // button's listener receives.
        firstButton.setOnClickListener(new BottomSheetAddTransactionClickListener(this, 0));

        secondButton.setOnClickListener(new BottomSheetAddTransactionClickListener(this, 1));

        thirdButton.setOnClickListener(new BottomSheetAddTransactionClickListener(this, 2));

        fourthButton.setOnClickListener(new BottomSheetAddTransactionClickListener(this, 3));
        return rootView;
    }
}

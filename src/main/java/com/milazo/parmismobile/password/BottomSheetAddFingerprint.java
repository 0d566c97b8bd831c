/*
 * Bottom sheet that shows a caller-supplied description inside the add-fingerprint layout. The
 * close icon and the footer each pass their clicks to FingerprintSheetClickListener, under codes 0
 * and 1. The description lives in a field: onSaveInstanceState writes it to the bundle and
 * onCreate reads it back. It is copied into the TextView only when the view is inflated.
 */
package com.milazo.parmismobile.password;

import app.clicklisteners.FingerprintSheetClickListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milazo.parmismobile.R;

public class BottomSheetAddFingerprint extends BottomSheetDialogFragment {
    public String description;

    public TextView txtDescription;
    public View view;

    public BottomSheetAddFingerprint(String description) {
        this.description = description;
    }

    /**
     * Leaves description null, and it is filled only when onCreate receives a saved bundle.
     */
    public BottomSheetAddFingerprint() {
        this(null);
    }

    // Rebuilt by the system through the no-arg constructor, the sheet takes back its description.
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) description = savedInstanceState.getString("description");
    }

    /**
     * Stored under the same "description" key that onCreate reads, so renaming one side loses the
     * text after recreation.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("description", description);
    }

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bottom_sheet_add_fingerprint, container, false);

        ImageView imgClose = view.findViewById(R.id.imgClose);
        ConstraintLayout footer = view.findViewById(R.id.footer);
        txtDescription = view.findViewById(R.id.fingerprint_description);

        imgClose.setOnClickListener(new FingerprintSheetClickListener(this, 0));
        footer.setOnClickListener(new FingerprintSheetClickListener(this, 1));

        //set fingerprint description
        txtDescription.setText(description);

        return view;
    }

}

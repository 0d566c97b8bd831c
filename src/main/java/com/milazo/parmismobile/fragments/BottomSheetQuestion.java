/*
 * Bottom sheet that asks for a single text value; its title, hint, starting text, button labels
 * and button actions come from public fields set before the view is created. onCreateView reads
 * those fields once, using the ok and cancel strings when a button label is empty. getText later
 * returns what the user typed.
 */
package com.milazo.parmismobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milazo.parmismobile.Class.Components.newComponents.EditText;
import com.milazo.parmismobile.FontAwesome2;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.BottomSheetClickListener;
import app.notify.AppHelper;
import app.clicks.SwitchTextWatcher;

public class BottomSheetQuestion extends BottomSheetDialogFragment {


    public View rootView;
    public EditText nameInput;
    public FontAwesome2 ic_close;


    /**
     * Click actions for the positive and negative rows. callbackEdit is attached to the negative
     * row, and a null action leaves its row with no listener.
     */
    public View.OnClickListener callbackCreate = null;
    public View.OnClickListener callbackEdit = null;

    /**
     * An empty string means not set. The matching view keeps its layout text or hint, and the
     * button labels fall back to the ok and cancel defaults.
     */
    public String positive = "";
    public String negative = "";
    public String title = "";
    public String hint = "";
    public String defaultValue = "";


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        if (getContext() != null)
            new AppHelper(4, getContext()).restoreLocaleSettings();


        rootView = inflater.inflate(R.layout.bottom_shett_question, container, false);

        nameInput = rootView.findViewById(R.id.name_file);
        ic_close = rootView.findViewById(R.id.ic_close);


        nameInput.addTextChangedListener(new SwitchTextWatcher(this, 7));

        ic_close.setOnClickListener(new BottomSheetClickListener(this, 1));


        LinearLayout linear_pos = rootView.findViewById(R.id.linear_pos);
        LinearLayout linear_neg = rootView.findViewById(R.id.linear_neg);
        TextView tv_pos = (com.milazo.parmismobile.Class.Components.newComponents.TextView) rootView.findViewById(R.id.tv_pos);
        TextView tv_neg = (com.milazo.parmismobile.Class.Components.newComponents.TextView) rootView.findViewById(R.id.tv_neg);
        TextView title = (com.milazo.parmismobile.Class.Components.newComponents.TextView) rootView.findViewById(R.id.title);

        if (!this.positive.isEmpty())
            tv_pos.setText(this.positive);
        else
            tv_pos.setText(getString(R.string.ok));

        if (!this.negative.isEmpty())
            tv_neg.setText(this.negative);
        else
            tv_neg.setText(getString(R.string.cancel));

        if (!this.defaultValue.isEmpty())
            nameInput.setText(this.defaultValue);


        // Fields changed after onCreateView has run are not applied, because they are read only
        // here.
        if (callbackCreate != null)
            linear_pos.setOnClickListener(callbackCreate);

        if (callbackEdit != null)
            linear_neg.setOnClickListener(callbackEdit);

        if (!this.title.isEmpty())
            title.setText(this.title);

        if (!this.hint.isEmpty())
            nameInput.setHint(this.hint);

        return rootView;
    }

    /**
     * Returns an empty string until the view has been created, because nameInput is still null
     * then.
     */
    public final String getText() {
        return this.nameInput == null ? "" : this.nameInput.getText().toString();
    }
}

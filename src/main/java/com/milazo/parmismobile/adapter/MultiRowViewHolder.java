/*
 * Holds the views of one multi-transaction row; MultiTransactionAdapter.onCreateViewHolder fills
 * the view fields after construction, and they stay null until then.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout;
import com.milazo.parmismobile.Class.Components.newComponents.InputLayout;

public final class MultiRowViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout deleteLayout;
    public LinearLayout backLayout;
    public EditTextTextInputLayout amountInput;
    public TextView amountText;
    public EditTextTextInputLayout editField;
    /**
     * Set to the adapter position on each bind; AmountTextWatcher reads it to pick the MultiAct to
     * update.
     */
    public int position;
    public ImageView icon;
    public InputLayout hintInput;
    public ImageButton accountSelector;

    public MultiRowViewHolder(View view) {
        super(view);
    }
}

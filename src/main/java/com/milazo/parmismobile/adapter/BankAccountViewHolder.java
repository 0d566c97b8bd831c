/*
 * Caches the views of one bank-account row so a RecyclerView adapter can fill them without
 * repeated lookups. Each field is looked up by id once in the constructor. Every id must exist in
 * the inflated layout, because findViewById returns null for a missing id and a later setText on
 * that field would fail.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.R;

public class BankAccountViewHolder extends RecyclerView.ViewHolder {
    public final TextView bankName;
    public final TextView cardNumber;
   public final TextView bankAccount;
   public final TextView cashAmount;
   public final TextView cashCurrency;
   /**
    * Cash, outcome and income each have an amount view paired with its own currency view.
    */
   public final TextView outcomeAmount;
    public final TextView outcomeCurrency;
     public final TextView incomeAmount;
    public final TextView incomeCurrency;
    public final ImageView bankImage;
    public final LinearLayout divider;
    public BankAccountViewHolder(View itemView) {
        super(itemView);
        bankName = itemView.findViewById(R.id.txtBankName);
        cardNumber = itemView.findViewById(R.id.txtCardNumber);
        bankAccount=itemView.findViewById(R.id.txtBankAccount);
        cashAmount =itemView.findViewById(R.id.txtCashAmount);
        cashCurrency=itemView.findViewById(R.id.txtCashCurrency);
        outcomeAmount =itemView.findViewById(R.id.txtOutcomeAmount);
        outcomeCurrency=itemView.findViewById(R.id.txtOutcomeCurrency);
        incomeAmount=itemView.findViewById(R.id.txtIncomeAmount);
        incomeCurrency=itemView.findViewById(R.id.txtIncomeCurrency);
        bankImage=itemView.findViewById(R.id.imgBank);
        divider=itemView.findViewById(R.id.verticalDivider);

    }

}

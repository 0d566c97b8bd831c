/*
 * Binds each Account in a list to a report row. Each row shows the bank name, account code and
 * card number, plus three formatted amounts with a currency symbol beside each non-zero one. A
 * divider background is chosen by the sign of the balance, and a bank icon is loaded from the
 * app's assets, with a dark variant used at night. The inflating context is saved in
 * onCreateViewHolder and read by onBindViewHolder, so rows can be bound only after a holder has
 * been created.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.notify.AppCurrency;

public final class AccountReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set in onCreateViewHolder from the parent view. onBindViewHolder uses it for resources and
     * assets, so it is null until the first holder is created.
     */
    public Context context;
    /**
     * The list is kept as passed in, not copied. Rows read it by position, and its size is the
     * item count.
     */
    public final List<Account> accounts;

    public AccountReportAdapter(List<Account> list) {
        this.accounts = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rootView = inflater.inflate(com.milazo.parmismobile.R.layout.item_resources_report, parent, false);
        context = parent.getContext();
        return new BankAccountViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        BankAccountViewHolder bankAccountViewHolder = (BankAccountViewHolder) holder;
        TextView cardNumberView = bankAccountViewHolder.cardNumber;
        TextView bankNameView = bankAccountViewHolder.bankName;

        List<Account> list = this.accounts;
        bankNameView.setText(list.get(i).getBankName());
        bankAccountViewHolder.cashAmount.setText(com.google.android.gms.internal.measurement.AmountText.format(Double.valueOf(list.get(i).getTotalBalance())));
        bankAccountViewHolder.outcomeAmount.setText(com.google.android.gms.internal.measurement.AmountText.format(Double.valueOf(list.get(i).getTotalOutcomeBalance())));
        bankAccountViewHolder.incomeAmount.setText(com.google.android.gms.internal.measurement.AmountText.format(Double.valueOf(list.get(i).getTotalIncomeBalance())));

        // Each currency label starts as a single space and gets the symbol only when its amount is
        // non-zero, so a zero amount shows no symbol. The reset also clears a symbol left over
        // from a recycled row.
        bankAccountViewHolder.cashCurrency.setText(" ");
        bankAccountViewHolder.incomeCurrency.setText(" ");
        bankAccountViewHolder.outcomeCurrency.setText(" ");


        String currencySymbol = AppCurrency.getSymbol();

        if (list.get(i).getTotalBalance() != 0.0) {
            bankAccountViewHolder.cashCurrency.setText(currencySymbol);

        }
        // The sign of the total balance picks one of three divider backgrounds: above zero gets
        // red, below zero gets green, and exactly zero gets purple.
        if (list.get(i).getTotalBalance() > 0.0) {
            bankAccountViewHolder.divider.setBackgroundResource(R.drawable.square_rounded_top_down_right_red);
        } else if (list.get(i).getTotalBalance() < 0.0) {
            bankAccountViewHolder.divider.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
        } else {
            bankAccountViewHolder.divider.setBackgroundResource(R.drawable.square_rounded_top_down_right_purple);
        }
        if (list.get(i).getTotalIncomeBalance() != 0.0) {
            bankAccountViewHolder.incomeCurrency.setText(currencySymbol);

        }
        if (list.get(i).getTotalOutcomeBalance() != 0.0) {
            bankAccountViewHolder.outcomeCurrency.setText(currencySymbol);
        }
        // Night mode uses the "_dark" variant of the account icon
        boolean isDark = false;
        // 48 is the night-mode mask of Configuration.uiMode. Only 32 (night on) sets isDark, while
        // 16 (night off) and 0 (undefined) keep the light icon.
        int nightMode = context.getResources().getConfiguration().uiMode & 48;
        if (nightMode != 0 && nightMode != 16) {
            if (nightMode == 32) {
                isDark = true;
            }
        }
        String extension = "";
        String iconName = extension;
        // With a light theme, an icon of bank gets .png added and an icon of bank.png is used as
        // it is; both give image/icon/bank.png. In dark mode, .png is stripped before the suffix
        // is joined, so the extension is added back unless the joined name still contains .png.
        if (list.get(i).getIcon() != null) {
            iconName = list.get(i).getIcon();
            extension = ".png";
            if (isDark) {
                iconName = androidx.privacysandbox.ads.adservices.java.internal.TextSteps.concat(iconName.replace(".png", ""), "_dark");
            }
            if (iconName.contains(".png")) {
                extension = "";
            }
        }
        // A missing asset logs the exception and clears the icon view's background.
        try (InputStream iconStream = context.getAssets().open("image/icon/" + iconName + extension)) {
            bankAccountViewHolder.bankImage.setBackgroundDrawable(Drawable.createFromStream(iconStream, null));
        } catch (IOException e) {
            e.printStackTrace();
            bankAccountViewHolder.bankImage.setBackgroundDrawable(null);
        }
        if (list.get(i).getBankAccountCode() != null) {
            bankAccountViewHolder.bankAccount.setText(list.get(i).getBankAccountCode());
        } else {
            bankAccountViewHolder.bankAccount.setText("");
        }
        // A null or empty card number shows the placeholder string and stops. Otherwise each dash
        // becomes four spaces, so 1234-5678 is shown with four spaces between the two groups.
        if (list.get(i).getBankAccountCartNumber() == null || list.get(i).getBankAccountCartNumber().length() <= 0) {
            cardNumberView.setText(R.string.report_no_card_number);
            return;
        }
        cardNumberView.setText(list.get(i).getBankAccountCartNumber().replace("-", "    "));
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }
}

/*
 * Lists bank accounts that have received SMS messages. Each row shows the bank title, the date of
 * the account's first SMS, the message count, the bank icon, and a switch for whether SMS reading
 * is on. Flipping the switch only reports the account to the OnChangeBankAccountState callback;
 * the adapter leaves the stored state and the row's colours unchanged until the row is bound
 * again.
 */
package com.milazo.parmismobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Components.newComponents.Switch;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.SMS.OnChangeBankAccountState;
import com.milazo.parmismobile.SMS.SMSEntities.BankAccountsSMS;

import java.io.InputStream;
import java.util.List;

public class AdapterSavedBankSMS extends RecyclerView.Adapter<AdapterSavedBankSMS.ViewHolder> {

    List<BankAccountsSMS> bankAccountsSMSList;
    Context context;
    OnChangeBankAccountState onChangeBankAccountState;

    public AdapterSavedBankSMS(List<BankAccountsSMS> bankAccountsSMSS, OnChangeBankAccountState OnChangeBankAccountState) {
        this.bankAccountsSMSList = bankAccountsSMSS;
        this.onChangeBankAccountState = OnChangeBankAccountState;
    }

    @Override
    public AdapterSavedBankSMS.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for resource and asset lookups in onBindViewHolder and isDarkMode.
        context = parent.getContext();
        return new AdapterSavedBankSMS.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_saved_sms_bank_new, parent, false));
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(AdapterSavedBankSMS.ViewHolder holder, int position) {
        final BankAccountsSMS item = bankAccountsSMSList.get(position);
        holder.titleBank.setText(item.getBankAccount().getBank_title() + " ");
        // Reads the first SMS of the account, so every item must carry at least one SMS.
        holder.date.setText(context.getString(R.string.first_sms) + item.getSmsObjectList().get(0).getDate());
        holder.count.setText(" " + item.getSmsObjectList().size() + " ");

        // The old listener is removed before setChecked, so restoring a recycled row's state does
        // not fire the callback for another account.
        holder.toggle.setOnCheckedChangeListener(null);
        // A readSms value of 0 means off and gets the disabled colours; any other value means on.
        if (item.getBankAccount().getReadSms() == 0) {
            holder.toggle.setChecked(false);
            holder.cardCount.setCardBackgroundColor(context.getResources().getColor(R.color.sms_btn_disable_color));
            holder.count.setTextColor(context.getResources().getColor(R.color.sms_text_disable_color));

        } else {
            holder.toggle.setChecked(true);

            holder.cardCount.setCardBackgroundColor(context.getResources().getColor(R.color.sms_btn_enable_color));
            holder.count.setTextColor(context.getResources().getColor(R.color.sms_text_enable_color));
        }
        // The callback receives only the account, not isChecked, so the receiver decides the new
        // state itself.
        holder.toggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onChangeBankAccountState.onchange(item.getBankAccount());
        });


        boolean isDarkMode = isDarkMode();
        String str = item.getBankAccount().getIcon();
        // The icon name gets ".png" if missing and, in dark mode, a "_dark" suffix before the
        // extension; for example "abc" becomes "abc_dark.png". If the file cannot be opened or
        // decoded, the default picture is shown.
        try {
            if (!str.contains(".png"))
                str += ".png";
            if (isDarkMode) {
                if (str.contains(".png")) {
                    str = str.replace(".png", "_dark" + ".png");
                } else {
                    str = str + "_dark";
                }

            }
            InputStream d = context.getAssets().open("image/icon/" + str);
            Drawable drawable = Drawable.createFromStream(d, null);
            d.close();
            holder.bankImage.setImageDrawable(drawable);
        } catch (Exception e) {
            holder.bankImage.setImageResource(R.drawable.defaultpic);
        }
    }

    /**
     * True only when the night-mode bits equal UI_MODE_NIGHT_YES.
     */
    private boolean isDarkMode() {
        int nightModeFlags =
                context.getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        boolean result = false;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                result = true;
                break;
            case Configuration.UI_MODE_NIGHT_NO:

            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                result = false;
                break;
        }
        return result;
    }


    @Override
    public int getItemCount() {
        return bankAccountsSMSList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleBank, date, count;
        ImageView bankImage;
        Switch toggle;
        CardView cardCount;

        public ViewHolder(View itemView) {
            super(itemView);
            titleBank = itemView.findViewById(R.id.titleBank);
            count = itemView.findViewById(R.id.count);
            bankImage = itemView.findViewById(R.id.inst_pic);
            date = itemView.findViewById(R.id.date);
            toggle = itemView.findViewById(R.id.toggle);
            cardCount = itemView.findViewById(R.id.cardCount);
        }
    }
}

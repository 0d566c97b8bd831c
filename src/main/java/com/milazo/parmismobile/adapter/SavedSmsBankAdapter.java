/*
 * Lists saved bank SMS groups, one row per BankAccountsSMS: bank title, date of the first message
 * in its list, message count, a read toggle and the bank icon. onCreateViewHolder stores the
 * context that onBindViewHolder uses for strings, colours, night mode and assets. The toggle
 * reflects the account's readSms value, and changes go to CheckedChangeListener kind 4.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Components.newComponents.Switch;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.SMS.ActivityHolder;
import com.milazo.parmismobile.SMS.SMSEntities.BankAccountsSMS;

import java.io.InputStream;
import java.util.ArrayList;

public final class SavedSmsBankAdapter extends RecyclerView.Adapter {
    public final ArrayList smsList;

    public Context context;
    public final ActivityHolder listener;

    public SavedSmsBankAdapter(ArrayList smsItems, ActivityHolder listener) {

        this.smsList = smsItems;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return smsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SavedSmsBankViewHolder viewHolder = (SavedSmsBankViewHolder) holder;
        BankAccountsSMS bankAccountSms = ((BankAccountsSMS) smsList.get(position));
        TextView titleView = viewHolder.titleView, dateView = viewHolder.dateView, countView = viewHolder.countView;
        ImageView iconView = viewHolder.iconView;
        CardView countCard = viewHolder.countCard;
        Switch toggleSwitch = viewHolder.toggleSwitch;
        titleView.setText(bankAccountSms.getBankAccount().getBank_title() + " ");
        // Reads element 0, so each group's SMS list must be non-empty or get throws
        // IndexOutOfBoundsException.
        dateView.setText(context.getString(R.string.first_sms) + bankAccountSms.getSmsObjectList().get(0).getDate());
        countView.setText(" " + bankAccountSms.getSmsObjectList().size() + " ");
        // The listener is cleared before setChecked, so restoring a recycled row's state does not
        // notify the listener left from its previous row. A new one is attached after the colours
        // are set.
        toggleSwitch.setOnCheckedChangeListener(null);
        // A readSms of 0 means off with disabled colours; any other value means on.
        if (bankAccountSms.getBankAccount().getReadSms()==0) {
            toggleSwitch.setChecked(false);
            countCard.setCardBackgroundColor(context.getResources().getColor(R.color.sms_btn_disable_color));
            countView.setTextColor(context.getResources().getColor(R.color.sms_text_disable_color));
        }else {

            toggleSwitch.setChecked(true);
            countCard.setCardBackgroundColor(context.getResources().getColor(R.color.sms_btn_enable_color));
            countView.setTextColor(context.getResources().getColor(R.color.sms_text_enable_color));
        }
        toggleSwitch.setOnCheckedChangeListener(new CheckedChangeListener(4, this, bankAccountSms));
        boolean night = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        String bankPicName = bankAccountSms.getBankAccount().getIcon();
        try {
            // The extension is decided before the dark rename. At night "a.png" becomes
            // "a_dark.png" with no extension added, and "a" becomes "a_dark" plus ".png".
            String extension = !bankPicName.contains(".png") ? ".png" : "";
            if (night) {
                if (bankPicName.contains(".png")) {
                    bankPicName = bankPicName.replace(".png", "_dark.png");
                } else
                    bankPicName = bankPicName.concat("_dark");

            }
            InputStream ims = context.getAssets().open("image/icon/" + bankPicName + extension);

            Drawable d = Drawable.createFromStream(ims, null);
            ims.close();
            iconView.setImageDrawable(d);
        }
        catch (Exception ex) {
           // A missing asset, a null icon name or a decoding error all show the default picture.
           iconView.setImageResource(R.drawable.defaultpic);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Set on every creation. Binding relies on it, and RecyclerView never binds a holder
        // before creating it.
        context = parent.getContext();
        // Inflated against the parent without attaching, since RecyclerView does the adding
        // itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_saved_sms_bank_new, parent, false);
        SavedSmsBankViewHolder viewHolder = new SavedSmsBankViewHolder(itemView);
        viewHolder.titleView = itemView.findViewById(R.id.titleBank);
        viewHolder.countView = itemView.findViewById(R.id.count);
        viewHolder.iconView = itemView.findViewById(R.id.inst_pic);
        viewHolder.dateView = itemView.findViewById(R.id.date);
        viewHolder.toggleSwitch = itemView.findViewById(R.id.toggle);
        viewHolder.countCard=itemView.findViewById(R.id.cardCount);
        return viewHolder;
    }


}

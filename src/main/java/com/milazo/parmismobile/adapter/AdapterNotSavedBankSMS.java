/*
 * Fills a RecyclerView with one row per bank account whose SMS messages are not saved, showing the
 * bank title, the first SMS date, the message count, an asset icon and an on/off switch. Taps on
 * the plus card and changes to the switch go, together with the row's item, to the
 * OnChangeNotSaveBankAccountState listener given at construction. The Context is taken from the
 * parent in onCreateViewHolder, so binding and isDarkMode both rely on a holder having been
 * created first.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Components.newComponents.Switch;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.SMS.OnChangeNotSaveBankAccountState;
import com.milazo.parmismobile.SMS.SMSEntities.BankAccountsSMS;

import java.io.InputStream;
import java.util.List;

public class AdapterNotSavedBankSMS extends RecyclerView.Adapter<AdapterNotSavedBankSMS.ViewHolder>{

    /**
     * Set on each onCreateViewHolder call and used later to read strings, colors, assets and the
     * UI mode.
     */
    Context context;
    List<BankAccountsSMS> bankAccountsSMSList;
    OnChangeNotSaveBankAccountState onChangeBankAccountState;

    public AdapterNotSavedBankSMS(List<BankAccountsSMS> bankAccountsSMSList,OnChangeNotSaveBankAccountState listener) {
        this.bankAccountsSMSList = bankAccountsSMSList;
        onChangeBankAccountState = listener;
    }

    @NonNull
    @Override
    public AdapterNotSavedBankSMS.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new AdapterNotSavedBankSMS.ViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_not_saved_sms_bank_new,parent,false));
    }

    @SuppressLint({"ResourceAsColor", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull AdapterNotSavedBankSMS.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // The first SMS in the item's list supplies the date, so each item needs at least one SMS.
        BankAccountsSMS item = bankAccountsSMSList.get(position);
        holder.titleBank.setText(item.getBankAccount().getBank_title() + " ");
        holder.date.setText(context.getString(R.string.first_sms)+item.getSmsObjectList().get(0).getDate());
        holder.count.setText(" "+item.getSmsObjectList().size()+" ");

        holder.plus.setOnClickListener(v -> {
            onChangeBankAccountState.onPlus(item);
        });

        // Returns true if the device is in night mode
        boolean darkMode = isDarkMode();

        // The asset path is built from the icon name. ".png" is appended only when the name lacks
        // it, and in night mode "_dark" goes before the extension. For icon "abc" in night mode
        // the path is image/icon/abc_dark.png, and for "abc.png" in day mode it is
        // image/icon/abc.png.
        String image = item.getBankAccount().getIcon();
        InputStream ims = null;

        try {
            String type = "" ;
            if (!image.contains(".png")){
                type = ".png" ;
            }
            String isDark = image;
            if (darkMode){
                if (image.contains(".png")){
                    isDark = image.replace(".png","_dark.png");
                }else{
                    isDark = image + "_dark";
                }
            }

            ims = context.getAssets().open("image/icon/" + isDark + type);
            Drawable d = Drawable.createFromStream(ims, null);
            holder.bankImage.setImageDrawable(d);
        } catch (Exception ex) {
            holder.bankImage.setImageResource(R.drawable.defaultpic);
        } finally {
            if (ims != null) {
                try { ims.close(); } catch (Exception ignored) { }
            }
        }

        // Clearing the listener first stops the setChecked calls below from firing a listener left
        // on a recycled holder. That old listener would report a change for the wrong item.
        holder.toggle.setOnCheckedChangeListener(null);
        // A readSms of 0 means off. Any other value shows the switch on with the enabled colors.
        if (item.getBankAccount().getReadSms() == 0)
        {
            holder.toggle.setChecked(false);
            holder.cardCount.setCardBackgroundColor(context.getResources().getColor(R.color.sms_btn_disable_color));
            holder.count.setTextColor(context.getResources().getColor(R.color.sms_text_disable_color));

        } else
        {
            holder.toggle.setChecked(true);
            holder.cardCount.setCardBackgroundColor(context.getResources().getColor(R.color.sms_btn_enable_color));
            holder.count.setTextColor(context.getResources().getColor(R.color.sms_text_enable_color));


        }

        // Any switch change, on or off, makes the same onchange call, and the new checked state is
        // not passed along.
        holder.toggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onChangeBankAccountState.onchange(item);
        });

    }

    //helper method for checking dark mode
    private boolean isDarkMode() {
        // Only UI_MODE_NIGHT_YES counts as dark. NO, UNDEFINED and any other masked value give
        // false.
        int nightModeFlags = context.getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
            case Configuration.UI_MODE_NIGHT_NO:
                return false;
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                return false;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return bankAccountsSMSList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleBank,count,date;
        CardView plus;
        Switch toggle;
        ImageView bankImage;
        CardView cardCount;

        public ViewHolder(View v) {

            super(v);

            titleBank = v.findViewById(R.id.titleBank);
            count = v.findViewById(R.id.count);
            bankImage = v.findViewById(R.id.inst_pic);
            date = v.findViewById(R.id.date);
            plus = v.findViewById(R.id.plus);
            toggle = v.findViewById(R.id.toggle);
            cardCount = v.findViewById(R.id.cardCount);
        }
    }
}

/*
 * Lists BankAccountsSMS items in a RecyclerView, one card per bank. Each card shows the bank
 * title, the date of the first SMS, the SMS count, an icon loaded from assets with a dark-theme
 * variant, and a toggle that reflects the account's readSms value. onCreateViewHolder captures the
 * context that onBindViewHolder later reads, and binding attaches a ClickDispatcher to the plus
 * card and a CheckedChangeListener to the toggle. items must be assigned before the adapter is
 * attached, since it is also the source of the item count.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Class.Components.newComponents.Switch;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.SMS.SMSEntities.BankAccountsSMS;
import com.milazo.parmismobile.SMS.SmsBankParser;

import java.io.InputStream;
import java.util.ArrayList;

public final class UnsavedSmsBankAdapter extends RecyclerView.Adapter {
    public ArrayList items;
    public Context context;
    public SmsBankParser smsSyncManager;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for onBindViewHolder, which only works because RecyclerView always creates a
        // holder before it binds one.
        context = parent.getContext();
        View v = SharedSteps.inflateRow(parent, R.layout.item_not_saved_sms_bank_new, parent, false);
        // The holder's views are looked up once here, so binding only reads the cached fields.
        BankAccountViewHolder2 vh = new BankAccountViewHolder2(v);
        vh.bankTitleView = v.findViewById(R.id.titleBank);
        vh.countView = v.findViewById(R.id.count);
        vh.bankIconView = v.findViewById(R.id.inst_pic);
        vh.firstSmsDateView = v.findViewById(R.id.date);
        vh.plusCard = v.findViewById(R.id.plus);
        vh.toggleSwitch = v.findViewById(R.id.toggle);
        vh.countCard = v.findViewById(R.id.cardCount);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BankAccountViewHolder2 holder = (BankAccountViewHolder2) viewHolder;
        BankAccountsSMS current = (BankAccountsSMS) items.get(i);

        TextView titleView = holder.bankTitleView;
        CardView countCardView = holder.countCard;
        ImageView bankIconView = holder.bankIconView;

        Switch toggle = holder.toggleSwitch;

        titleView.setText(current.getBankAccount().getBank_title() + " ");
        // Requires a non-empty SMS list for every item, because element 0 is read. The label and
        // the date are joined with no separator.
        String scanDate =  context.getString(R.string.first_sms) + current.getSmsObjectList().get(0).getDate();
        holder.firstSmsDateView.setText(scanDate);
        String countText = " " + current.getSmsObjectList().size() + " ";
        holder.countView.setText(countText);
        // Rebound on every bind so the listener refers to the item currently shown in this
        // recycled card.
        holder.plusCard.setOnClickListener(new ClickDispatcher(0, this, current));
        boolean isDarkMode = (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        String icon = current.getBankAccount().getIcon();
        // For icon "bank", the light theme opens "image/icon/bank.png" and the dark theme opens
        // "image/icon/bank_dark.png". For "bank.png", the dark theme opens the same
        // "bank_dark.png" because png stays empty.
        try {
            String png = "";
            if (!icon.contains(".png")) {
                png = ".png";
            }
            if (isDarkMode) {
                if (icon.contains(".png"))
                    icon = icon.replace(".png", "_dark.png");
                else
                    icon += "_dark";
            }
            InputStream ims = context.getAssets().open("image/icon/" + icon + png);
            Drawable d = Drawable.createFromStream(ims, null);
            ims.close();
            bankIconView.setImageDrawable(d);
        } catch (Exception ignored) {
            // Any failure, such as a missing asset or a null icon name that throws inside the try,
            // falls back to defaultpic.
            bankIconView.setImageResource(R.drawable.defaultpic);
        }
        // The old listener is removed before setChecked, so restoring the saved state does not
        // fire a listener bound to a previously shown item.
        toggle.setOnCheckedChangeListener(null);
        // Only 0 counts as off, with the disabled card and text colors. Any other value turns the
        // toggle on.
        if (current.getBankAccount().getReadSms() == 0) {
            toggle.setChecked(false);

            countCardView.setCardBackgroundColor(context.getResources().getColor(R.color.sms_btn_disable_color));
            SharedSteps.setTextColorRes(context, R.color.sms_text_disable_color, holder.countView);
        } else {
            toggle.setChecked(true);
            countCardView.setCardBackgroundColor(context.getResources().getColor(R.color.sms_btn_enable_color));
            SharedSteps.setTextColorRes(context, R.color.sms_text_enable_color, holder.countView);
        }

        // Attached only after the checked state is set, so from here on it reacts only to user
        // changes.
        toggle.setOnCheckedChangeListener(new CheckedChangeListener(1, this, current));
    }
}

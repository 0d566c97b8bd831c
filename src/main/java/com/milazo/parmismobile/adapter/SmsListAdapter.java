/*
 * Lists parsed bank SMS messages as cards showing the bank logo, message body, amount and a
 * pay/receive choice. onBindViewHolder sets the card's actions from the message type, cleans and
 * formats the amount, and loads a logo from assets chosen by bank name and night mode. It ends
 * with styleByType, which colors the card and checks the matching radio. TypeCheckListener calls
 * back into styleByType when that radio flips and updates the message's type on a user press.
 * applyAdTrace separately reports an event when preferences enable tracking and list its name.
 */
package com.milazo.parmismobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Accounts.AddBankAccountsActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.ActivityGateway;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.R;

import app.clicks.MultiDelegate;
import app.notify.AppCurrency;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SmsListAdapter extends RecyclerView.Adapter {
    public final List items;
    public Activity activity;
    public final DBContext db;
    public final MultiDelegate smsHelper;
    public Typeface typeface;
    public final Integer limit;
    public final ColorStateList greenTint;
    public final ColorStateList redTint;

    public SmsListAdapter(FragmentActivity activity, List items) {
        this.limit = 1000;
        this.items = items;
        this.activity = activity;
        this.db = new DBContext(activity);
        this.activity = activity;
        this.smsHelper = new MultiDelegate(new SMSGateway(activity), 26);
        new ActivityGateway(activity);
        // Each tint pairs states with colors in order: the negated state_checked entry matches
        // unchecked buttons (gray), and the second entry matches checked ones (green here,
        // red_money below).
        ColorStateList color = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}}, new int[]{activity.getResources().getColor(R.color.gray), activity.getResources().getColor(R.color.green_dramad)});
        this.greenTint = color;
        this.redTint = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}}, new int[]{activity.getResources().getColor(R.color.gray), activity.getResources().getColor(R.color.red_money)});
        new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SmsViewHolder holder = (SmsViewHolder) viewHolder;
        String extension = ".png";
        SMSObject object = (SMSObject) items.get(position);
        RadioButton receiveButton = holder.receiveRadio;
        ImageView bankPic = holder.bankPic;
        TextView priceText = holder.priceText;
        TextView addText = holder.addText;
        View radioGroup = holder.radioGroup;
        TextView deleteText = holder.deleteText;
        View addLayout = holder.addLayout;
        receiveButton.setTypeface(typeface);
        RadioButton payeButton = holder.payeRadio;
        payeButton.setTypeface(typeface);
        // Types 0 and 1 show the add button, its first label and the radios. Types 2 and 3 hide
        // the radios and relabel add as show transactions. Types 4 and 5 hide both and offer a
        // full delete. Other types leave these views as the recycled holder had them.
        switch (object.getType()) {
            case 0:
            case 1:
                deleteText.setText(R.string.delete);
                addLayout.setVisibility(View.VISIBLE);
                radioGroup.setVisibility(View.VISIBLE);
                // Restores the label and pixel size captured in onCreateViewHolder, undoing what
                // types 2 and 3 set on a recycled holder.
                addText.setText(holder.addLabel);
                addText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.addLabelSize);
                break;
            case 2:
            case 3:
                deleteText.setText(R.string.delete);
                addLayout.setVisibility(View.VISIBLE);
                radioGroup.setVisibility(View.GONE);
                addText.setText(R.string.show_transactions);
                addText.setTextSize(12.0F);
                break;
            case 4:
            case 5:
                deleteText.setText(R.string.full_delete);
                addLayout.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);
                break;
        }
        addLayout.setOnClickListener(new ClickDispatcher(4, this, object));
        holder.deleteLayout.setOnClickListener(new SmsClickListener(this, position, 0));
        receiveButton.setButtonTintList(greenTint);
        payeButton.setButtonTintList(redTint);
        // All three listeners are bound before styleByType runs at the end, so its
        // setChecked(true) fires a TypeCheckListener. That call is not a press, so the message's
        // type stays unchanged.
        payeButton.setOnCheckedChangeListener(new TypeCheckListener(this, holder, object, 0));
        receiveButton.setOnCheckedChangeListener(new TypeCheckListener(this, holder, object, 1));
        String[] lines = object.getContent().split("\n");
        String[] copy = Arrays.copyOfRange(lines, 0, lines.length);
        int index = 0;
        String text = "";
        // skip the first line when it only repeats the bank name
        if (copy[0].contains(object.getBankName())) {
            index = 1;
        }
        // Rebuilds the body from line index onward through SharedSteps, starting from an empty
        // string.
        for (int i = index; i < copy.length; i++) {
            text = SharedSteps.appendText(SharedSteps.newBuilder(text), copy[i], "\n");
        }
        String amountStr = "" + object.getAmount();
        // Strips one kind of thousands separator: commas if any are present, otherwise U+066C.
        // With both present, only the commas are removed.
        if (amountStr.contains(",")) {
            amountStr = amountStr.replace(",", "");
        } else if (amountStr.contains("\u066c")) {
            amountStr = amountStr.replace("\u066c", "");
        }
        NumberFormat format = new DecimalFormat("#,###,###");
        // Digit-only strings are regrouped, e.g. "1,250,000" becomes 1250000 and is shown with
        // #,###,### grouping; anything else, such as "12.5", is shown unchanged. A digit run too
        // long for a long makes parseLong throw.
        if (TextUtils.isDigitsOnly(amountStr)) {
            priceText.setText(format.format(Long.parseLong(amountStr)));
        } else {
            priceText.setText(amountStr);
        }
        holder.typeText.setText(AppCurrency.getCurrencySymbol());
        holder.contentText.setText(text.trim());
        holder.nameText.setText(object.getBankName());
        Boolean defaultValue = Boolean.FALSE;
        Context context = this.activity;
        // 0x30 masks the night mode bits; 32 means night mode is on
        int uiMode = context.getResources().getConfiguration().uiMode & 0x30;
        // Only a masked uiMode of 32 yields true; 0, 16 and any other masked value give false.
        Boolean nightMode = uiMode != 0 && uiMode != 16 && uiMode == 32 ? Boolean.TRUE : defaultValue;
        String bankIconName = AddBankAccountsActivity.getBankLogoName(object.getBankName(), nightMode);
        try {
            // Adds .png only when the logo name lacks it, e.g. name x opens image/icon/x.png. Any
            // failure to open or decode the file shows defaultpic.
            String suffix = bankIconName.contains(".png") ? "" : extension;
            InputStream ims = context.getAssets().open("image/icon/" + bankIconName + suffix);
            bankPic.setImageDrawable(Drawable.createFromStream(ims, null));
            ims.close();
        } catch (Exception e) {
            bankPic.setImageResource(R.drawable.defaultpic);
        }
        // Runs last, so the type's colors and radio state override whatever the recycled holder
        // showed.
        styleByType(holder, object.getType());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // Inflated without a parent, so the root's XML layout parameters are not applied.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.sms_item, null, false);
        // Reloads the font on every holder creation; onBindViewHolder applies whichever font was
        // loaded last to both radios.
        typeface = Typeface.createFromAsset(group.getContext().getAssets(), "fonts/IRANYekanMobileMedium.ttf");
        SmsViewHolder holder = new SmsViewHolder(itemView);
        holder.contentText = itemView.findViewById(R.id.content);
        holder.priceText = itemView.findViewById(R.id.price);
        holder.typeText = itemView.findViewById(R.id.type_price);
        holder.nameText = itemView.findViewById(R.id.name);
        holder.bankPic = itemView.findViewById(R.id.bank_pic);
        holder.addLayout = itemView.findViewById(R.id.add);
        holder.deleteLayout = itemView.findViewById(R.id.delete);
        holder.addText = (com.milazo.parmismobile.Class.Components.newComponents.TextView) itemView.findViewById(R.id.add_tv);
        // Captures the layout's own add label and its size (in pixels, from getTextSize) so types
        // 0 and 1 can restore them.
        holder.addLabel = holder.addText.getText();
        holder.addLabelSize = holder.addText.getTextSize();
        holder.deleteText = (com.milazo.parmismobile.Class.Components.newComponents.TextView) itemView.findViewById(R.id.delete_tv);
        holder.barLayout = itemView.findViewById(R.id.bar);
        holder.payeRadio = itemView.findViewById(R.id.radio_paye);
        holder.receiveRadio = itemView.findViewById(R.id.radio_receive);
        holder.radioGroup = itemView.findViewById(R.id.radio_group);
        CardView cardView = itemView.findViewById(R.id.parent);
        holder.typeIcon = itemView.findViewById(R.id.im_type);
        return holder;
    }

    /**
     * Tracks eventName once for each matching entry in the comma-separated AdTraceEvents
     * preference, when EnableAdTrace (default true) is set. Duplicates count: with "a,b,a" and
     * eventName a, the event is tracked twice.
     */
    public final void applyAdTrace(String eventName) {
        Context context = this.activity;
        SharedPreferences sharedPreferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        boolean enabled = sharedPreferences.getBoolean("EnableAdTrace", true);
        String[] events = sharedPreferences.getString("AdTraceEvents", "").split(",");
        ArrayList list = new ArrayList(Arrays.asList(events));
        if (enabled) {
            for (Object item : list) {
                if (((String) item).equals(eventName)) {
                    androidx.privacysandbox.ads.adservices.java.internal.TextSteps.trackEvent(eventName, true);
                }
            }
        }
    }

    // odd types are incoming (green), even types are outgoing (red)
    public final void styleByType(SmsViewHolder holder, int type) {
        // Negative odd types give -1 here and match neither branch, leaving the holder's styling
        // as it was.
        int parity = type % 2;
        Context context = this.activity;
        if (parity == 1) {
            holder.typeIcon.setImageResource(R.drawable.ic_sms_transaction);
            holder.barLayout.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
            holder.priceText.setTextColor(context.getResources().getColor(R.color.green_dramad));
            // Checking the radio here fires TypeCheckListener, which calls back into this method.
            // The nested call finds the radio already checked, so setChecked triggers no further
            // change.
            holder.receiveRadio.setChecked(true);
            return;
        }
        if (parity == 0) {
            holder.barLayout.setBackgroundResource(R.drawable.square_rounded_top_down_right_red);
            holder.typeIcon.setImageResource(R.drawable.ic_sms_outtransaction);
            holder.priceText.setTextColor(context.getResources().getColor(R.color.red_money));
            holder.payeRadio.setChecked(true);
        }
    }
}

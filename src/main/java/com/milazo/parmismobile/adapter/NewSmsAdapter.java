/*
 * Shows parsed bank SMS messages as sms_new_item cards with the bank name and logo, body text,
 * formatted amount, currency symbol and pay/receive radios. In onBindViewHolder the SMS type
 * decides which controls show, and styleByType uses it to colour the card green for receive or red
 * for pay. onCreateViewHolder must run before binding, because it stores the typeface, the context
 * and the add button's original label on the holder. Clicks and radio changes are handed to
 * ClickDispatcher, SmsItemClickListener, SmsCheckedChangeListener and ActionClickListener, each
 * given this adapter.
 */
package com.milazo.parmismobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Accounts.AddBankAccountsActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.ActivityGateway;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.R;
import app.clicks.MultiDelegate;
import app.notify.AppHelper;
import app.tasks.ItemSelectListener;
import ui.clicks.ActionClickListener;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class NewSmsAdapter extends RecyclerView.Adapter {
    public final List items;

    public final ItemSelectListener listener;
    /**
     * Rebuilt from a bundled font asset on each onCreateViewHolder and applied to both radio
     * buttons on bind. RecyclerView always creates a holder before binding it, so the typeface is
     * set by then.
     */
    public Typeface typeface;
    public Context context;
    public final Integer limit = 1000;
    public final MultiDelegate smsHelper;
    public Activity activity;
    public final DBContext dbContext;
    /**
     * Two-state tints for the radio buttons: gray when unchecked, and green for receive or red for
     * pay when checked.
     */
    public final ColorStateList greenTint;
    public final ColorStateList redTint;
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Sends eventName through TextSteps.trackEvent only when the "EnableAdTrace" preference is true (it
     * defaults to true) and the name is one of the comma-separated entries in "AdTraceEvents".
     * Matching is exact and case-sensitive, and a name listed twice is sent twice.
     */
    public final void traceAdEvent(String eventName){
        SharedPreferences sharedPreferences;
        List<String> i;

        sharedPreferences = activity.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        Boolean show = sharedPreferences.getBoolean("EnableAdTrace", true);
        i = new ArrayList<>(Arrays.asList(sharedPreferences.getString("AdTraceEvents", "").split(",")));
        if (show)
            for (String event : i)
                if (event.equals(eventName))
                    TextSteps.trackEvent(eventName, true);

    }

    /**
     * Needs a FragmentActivity for resources and preferences. It builds the DB context, wraps an
     * SMSGateway in a MultiDelegate of kind 26, creates both tints and restores locale settings
     * through AppHelper kind 4.
     */
    public NewSmsAdapter(FragmentActivity activity, List items, ItemSelectListener listener) {
        this.items = items;
        this.activity = activity;
        dbContext = new DBContext(activity);
        this.activity= activity;
        smsHelper = new MultiDelegate(new SMSGateway(activity), 26);
        new ActivityGateway(activity);
        // ColorStateList uses the first state spec that matches, so the unchecked spec
        // (-state_checked) comes first and the checked colour applies only when the button is
        // checked.
        greenTint = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        },
                new int[]{

                        activity.getResources().getColor(R.color.gray),
                        activity.getResources().getColor(R.color.green_dramad)
                }
        );

        redTint = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        },
                new int[]{

                        activity.getResources().getColor(R.color.gray),
                        activity.getResources().getColor(R.color.red_money)
                }
        );

        List newItems = new ArrayList();

        this.listener = listener;
        new AppHelper(4, activity).restoreLocaleSettings();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SmsItemViewHolder smsItemViewHolder = (SmsItemViewHolder) holder;
        // Locale settings are restored again on every bind, not only in the constructor.
        new AppHelper(4, activity).restoreLocaleSettings();
        SMSObject sms = (SMSObject) items.get(position);
        RadioButton radioReceive = smsItemViewHolder.receiveRadio, radioPay = smsItemViewHolder.payeRadio;
        ImageView bankPic = smsItemViewHolder.bankPicView;
        TextView priceView = smsItemViewHolder.priceView, addTextView = smsItemViewHolder.addTextView;
        View deleteView = smsItemViewHolder.deleteView, radioGroup = smsItemViewHolder.radioGroup, addView = smsItemViewHolder.addView;
        radioReceive.setTypeface(typeface);
        radioPay.setTypeface(typeface);
        // Types 0 to 5 set the visibility of the add button and the radio group, and types 0 and
        // 1 the add button's first label. Any other type leaves whatever a recycled holder showed
        // before.
        switch (sms.getType()) {

            case 0:
            case 1:
                addView.setVisibility(View.VISIBLE);
                radioGroup.setVisibility(View.VISIBLE);
                // addLabel and addLabelSize were captured at creation, before any bind changed the
                // text, so a holder recycled from type 2 or 3 gets its original label back. The
                // size is in pixels because getTextSize reports pixels.
                addTextView.setText(smsItemViewHolder.addLabel);
                addTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smsItemViewHolder.addLabelSize);
                break;
            case 2:
            case 3:
                addView.setVisibility(View.VISIBLE);
                radioGroup.setVisibility(View.GONE);
                addTextView.setText(R.string.show_transactions);
                addTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                break;
            case 4:
            case 5:
                addView.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);
                break;
        }
        addView.setOnClickListener(new ClickDispatcher(5, this, sms));
        // The delete listener keeps the position as of this bind, with kind 0.
        deleteView.setOnClickListener(new SmsItemClickListener(this, position, 0));
        radioReceive.setButtonTintList(greenTint);
        radioPay.setButtonTintList(redTint);

        // Both listeners are attached before styleByType checks a radio, so that setChecked call
        // reaches them whenever it changes a button's state.
        radioPay.setOnCheckedChangeListener(new SmsCheckedChangeListener(this, smsItemViewHolder, sms, 0));
        radioReceive.setOnCheckedChangeListener(new SmsCheckedChangeListener(this, smsItemViewHolder, sms, 1));

        String[] content = sms.getContent().split("\n");
        String[] arrayChecked = Arrays.copyOfRange(content, 0, content.length);
        String to = "";
        // skip the first line when it only repeats the bank name
        int startPositionFor = arrayChecked[0].contains(sms.getBankName()) ? 1 : 0;
        // For example, content "Bank\nline A\nline B" with bank name "Bank" starts at index 1 and
        // builds "line A\nline B\n". The trailing newline is trimmed when the text is shown.
        for (int i = startPositionFor; i < arrayChecked.length; i++) {
            to = to + arrayChecked[i] + "\n";
        }
        // Whatever getAmount returns is turned into text. Commas are stripped, or, only when there
        // are none, Arabic thousands separators (U+066C).
        String amount = sms.getAmount() + "";
        if (amount.contains(",")) {
            amount = amount.replace(",", "");
        } else if (amount.contains("\u066c")) {
            amount = amount.replace("\u066c", "");
        }
        if (amount.equals(""))
            amount = "0";
        // Only text made of digits alone is reformatted: "1,250,000" becomes "1250000" and is
        // shown as "1,250,000". Text such as "12.5" is shown as it is, and a digit string beyond
        // Long's range makes parseLong throw.
        if (TextUtils.isDigitsOnly(amount)) {
             Long amountLong = Long.parseLong    (amount);
            // The separators are set explicitly, so the output uses ',' and '.' whatever the
            // device locale.
            DecimalFormat formatter = new DecimalFormat("###,###,###,###.##");
            DecimalFormatSymbols symbol = formatter.getDecimalFormatSymbols();
            symbol.setGroupingSeparator(',');
            symbol.setDecimalSeparator('.');
            formatter.setDecimalFormatSymbols(symbol);

            priceView.setText(formatter.format(amountLong));
        }else priceView.setText(amount);
        smsItemViewHolder.typeView.setText(AppHelper.getCurrencySymbol());

        smsItemViewHolder.contentView.setText(to.trim());
        smsItemViewHolder.nameView.setText(sms.getBankName());
        boolean night = (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        // Logo names depend on night mode, and ".png" is appended only when the name does not
        // already contain it.
        String bankName = AddBankAccountsActivity.getBankLogoName(sms.getBankName(), night);

        try {

            InputStream ims = activity.getAssets().open("image/icon/" + bankName + ((bankName.contains(".png")) ? "" : ".png"));

            Drawable d = Drawable.createFromStream(ims, null);
            ims.close();
            bankPic.setImageDrawable(d);
        } catch (Exception ex) {
            // Any failure opening or decoding the asset, including a null name, falls back to the
            // default picture.
            bankPic.setImageResource(R.drawable.defaultpic);
        }
        styleByType(smsItemViewHolder, sms.getType());

        // This ActionClickListener is the one imported from ui.clicks, which shadows the
        // same-named class in this package. It gets kind 21, the holder and the SMS.
        smsItemViewHolder.moreView.setOnClickListener(new ActionClickListener(this, 21, smsItemViewHolder, sms));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null root, so the card's root layout_ attributes are not resolved
        // against the list.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.sms_new_item, null, false);
        typeface = Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/IRANYekanMobileMedium.ttf");
        context = parent.getContext();
        SmsItemViewHolder smsItemViewHolder = new SmsItemViewHolder(itemView);
        smsItemViewHolder.contentView = itemView.findViewById(R.id.content);
        smsItemViewHolder.priceView = itemView.findViewById(R.id.price);
        smsItemViewHolder.typeView = itemView.findViewById(R.id.type_price);
        smsItemViewHolder.nameView = itemView.findViewById(R.id.name);
        smsItemViewHolder.bankPicView = itemView.findViewById(R.id.bank_pic);

        smsItemViewHolder.addView = itemView.findViewById(R.id.add);
        smsItemViewHolder.deleteView = itemView.findViewById(R.id.delete);
        smsItemViewHolder.addTextView = itemView.findViewById(R.id.add_tv);
        // Captured here so that the layout's initial label and pixel size can be restored on later
        // binds.
        smsItemViewHolder.addLabel = smsItemViewHolder.addTextView.getText();
        smsItemViewHolder.addLabelSize = smsItemViewHolder.addTextView.getTextSize();
        smsItemViewHolder.barView = itemView.findViewById(R.id.bar);
        smsItemViewHolder.payeRadio = itemView.findViewById(R.id.radio_paye);
        smsItemViewHolder.receiveRadio = itemView.findViewById(R.id.radio_receive);
        smsItemViewHolder.radioGroup = itemView.findViewById(R.id.radio_group);
        CardView parentView = itemView.findViewById(R.id.parent);
        smsItemViewHolder.rootLayout = parentView;
        smsItemViewHolder.typeIconView = itemView.findViewById(R.id.im_type);
        smsItemViewHolder.moreView = itemView.findViewById(R.id.more);
        return smsItemViewHolder;

    }

    /**
     * Odd types get the green receive styling and check the receive radio, while even types get
     * the red pay styling, so type 3 is green and type 4 red. A negative odd type such as -1 gives
     * -1 from % 2, so neither branch runs and the previous styling stays.
     */
    public final void styleByType(SmsItemViewHolder smsItemViewHolder, int type) {
        if (type % 2 == 1) {
            smsItemViewHolder.typeIconView.setImageResource(R.drawable.ic_sms_transaction);
            smsItemViewHolder.barView.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
            smsItemViewHolder.priceView.setTextColor(activity.getResources().getColor(R.color.green_dramad));

            smsItemViewHolder.receiveRadio.setChecked(true);

        } else if (type % 2 == 0) {
            smsItemViewHolder.barView.setBackgroundResource(R.drawable.square_rounded_top_down_right_red);
            smsItemViewHolder.typeIconView.setImageResource(R.drawable.ic_sms_outtransaction);
            smsItemViewHolder.priceView.setTextColor(activity.getResources().getColor(R.color.red_money));
            smsItemViewHolder.payeRadio.setChecked(true);
        }

    }

}

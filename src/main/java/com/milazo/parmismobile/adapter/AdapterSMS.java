/*
 * Shows bank SMS messages as RecyclerView cards and lets the user turn each one into a
 * transaction, open the transaction already made from it, or delete it. Each message's type code
 * drives its card: 0 and 1 are unprocessed payment and receipt messages, 2 and 3 have a linked
 * transaction, and 4 and 5 are marked deleted. In colors and radio buttons, odd types count as
 * receipts and even types as payments. onBindViewHolder wires the add button to transaction
 * screens started for a result on the host activity. The delete button and deleteSms open a
 * confirmation dialog that writes through SMSTableModule and then removes the row from the shared
 * list.
 */
package com.milazo.parmismobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Accounts.AddBankAccountsActivity;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.cheqStates;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.ActivityGateway;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.ActivityTableModule;
import com.milazo.parmismobile.TableModules.SMSTableModule;
import com.milazo.parmismobile.ToastKt;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.MultiTransactionActivityNew;

import io.adtrace.sdk.AdTrace;
import io.adtrace.sdk.AdTraceEvent;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdapterSMS extends RecyclerView.Adapter<AdapterSMS.ViewHolder> {
    /**
     * Request code for screens that create a new transaction from an unprocessed message; editing
     * an existing transaction uses 1002 instead, so the host activity can tell the two results
     * apart.
     */
    final Integer SUBMIT_TRANSACTION = 1000;
    DBContext db;
    Activity activity;
    List<SMSObject> objects;
    List<SMSObject> selectItems;
    Typeface typeface;
    /**
     * Selection mode flag, set by manageSelect and read back through isSelect().
     */
    boolean isSelect = false;
    ColorStateList radioColorStatePay;
    ColorStateList radioColorStateRec;
    Action action;
    SMSTableModule tableModule;
    ActivityTableModule activityTableModule;

    public AdapterSMS(Activity activity, int MODE, List<SMSObject> objects, Action action) {
        this.objects = objects;
        this.action = action;
        this.activity = activity;
        db = new DBContext(activity);
        this.activity = activity;
        tableModule = new SMSTableModule(new SMSGateway(activity));
        activityTableModule = new ActivityTableModule(new ActivityGateway(activity));
        // The first matching state wins, so an unchecked button (negative state_checked) gets gray
        // and a checked one gets the color at index 1.
        int[][] states = new int[][]{
               new int[]{-android.R.attr.state_checked},
               new int[]{android.R.attr.state_checked},};
        int[] colors = new int[]{
                 activity.getResources().getColor(R.color.gray),
                activity.getResources().getColor(R.color.green_dramad),};
        // Receipt radios turn green when checked and payment radios turn red, matching the colors
        // setTypeUi gives the price text.
        radioColorStateRec = new ColorStateList(states, colors);
        radioColorStatePay = new ColorStateList(states, new int[]{
                activity.getResources().getColor(R.color.gray),
                activity.getResources().getColor(R.color.red_money),});
        selectItems = new ArrayList<>();

    }

    /**
     * The list passed to the constructor is cleared and refilled in place, so obj must be a
     * different list, or clearing would empty it before the copy.
     */
    public void setObjects(List<SMSObject> obj) {
        this.objects.clear();
        this.objects.addAll(obj);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
        // The font is loaded here and kept in the shared typeface field, which onBindViewHolder
        // applies to both radio buttons, so a holder must be created before any bind.
        View view = LayoutInflater.from(activity).inflate(R.layout.sms_item, null, false);
        typeface = Typeface.createFromAsset(viewGroup.getContext().getAssets(), "fonts/IRANYekanMobileMedium.ttf");
        return new ViewHolder(view);
    }

    /**
     * Sends an AdTrace event only if the EnableAdTrace preference is on (it defaults to true) and
     * id appears in the comma-separated AdTraceEvents preference; an id listed twice is tracked
     * twice.
     */
    private void sendAdTraceEvent(String id) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        boolean isEnable = sharedPreferences.getBoolean("EnableAdTrace", true);
        String AdTraceEvents = sharedPreferences.getString("AdTraceEvents", "");
        String[] events = AdTraceEvents.split(",");
        ArrayList<String> listEvents = new ArrayList<>(Arrays.asList(events));
        if (isEnable) {
            for (String event : listEvents) {
                if (event.equals(id)) {
                    AdTrace.setEnabled(true);
                    AdTraceEvent adTraceEvent = new AdTraceEvent(id);
                    AdTrace.trackEvent(adTraceEvent);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // The lambdas below capture this object and this position, and the delete handler relies
        // on notifyDataSetChanged rebinding every row so positions stay current after a removal.
        final SMSObject object = objects.get(position);
        viewHolder.radioRec.setTypeface(typeface);
        viewHolder.radioPay.setTypeface(typeface);
        // Unprocessed messages show the radio group so the user can choose payment or receipt. The
        // add label is restored from the layout's original text and pixel size, because a recycled
        // holder may still carry the smaller label set for types 2 and 3.
        if (object.getType() == 0 || object.getType() == 1)//1 for received sms 3 for done received
        {
            viewHolder.deleteTv.setText(R.string.delete);
            viewHolder.add.setVisibility(View.VISIBLE);
            viewHolder.radioGroup.setVisibility(View.VISIBLE);
            viewHolder.addTv.setText(viewHolder.addText);
            viewHolder.addTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.addTextSize);

        } else if (object.getType() == 2 || object.getType() == 3) {
            viewHolder.deleteTv.setText(R.string.delete);
            viewHolder.add.setVisibility(View.VISIBLE);
            viewHolder.radioGroup.setVisibility(View.GONE);
            viewHolder.addTv.setText(R.string.show_transactions);
            viewHolder.addTv.setTextSize(12);
        } else if (object.getType() == 4 || object.getType() == 5) {
            viewHolder.deleteTv.setText(R.string.full_delete);
            viewHolder.add.setVisibility(View.GONE);
            viewHolder.radioGroup.setVisibility(View.GONE);
        }
        viewHolder.add.setOnClickListener(v -> {
            // Types 2 and 3 already have a transaction, so it is loaded by the stored transaction
            // id and opened for editing with request code 1002. Types 4 and 5 never get here
            // because their add button is hidden.
            if (object.getType() > 1) {
                Transaction transaction = db.getTransactionById(object.getTransactionId());
                // A positive multi id means the transaction belongs to a group, so the group
                // screen is opened instead of a single edit screen.
                if (transaction.getMultiId() > 0) {
                    Intent intent = new Intent(activity, MultiTransactionActivityNew.class);
                    intent.putExtra("MultiID", transaction.getMultiId());
                    intent.putExtra("TransactionType", transaction.getSet());
                    intent.putExtra("SmsTransaction", "SmsTransaction");
                    activity.startActivityForResult(intent, 1002);
                } else {
                    if (object.getType() == 3) {
                        sendAdTraceEvent("x06b90");
                        Intent intent = new Intent(activity, AddTransaction.class);
                        intent.putExtra("Edit Transaction", transaction);
                        intent.putExtra("back", "Transaction");
                        intent.putExtra("caller", "Transaction");
                        // For cheque transactions (isChash 11), the edit screen is told whether
                        // the incoming cheque with this serial is in the nazde_sandogh state;
                        // every other transaction gets false.
                        if (transaction.getIsChash() == 11) {
                            if (db.getCheqIncomBySerail(transaction.getCheqSerial()).getCheqState() == cheqStates.nazde_sandogh.getStatusNo()){
                                intent.putExtra("IncomeCheqNazdeSandogh", true);
                            }else
                                intent.putExtra("IncomeCheqNazdeSandogh", false);
                        } else
                            intent.putExtra("IncomeCheqNazdeSandogh", false);
                        intent.putExtra("SmsTransaction", "SmsTransaction");
                        activity.startActivityForResult(intent, 1002);
                    } else if (object.getType() == 2) {
                        sendAdTraceEvent("x06b90");
                        Intent intent = new Intent(activity, AddOutcomeTransaction.class);
                        intent.putExtra("Edit Outcome Transaction", transaction);
                        intent.putExtra("back", "Transaction");
                        intent.putExtra("SmsTransaction", "SmsTransaction");
                        activity.startActivityForResult(intent, 1002);
                    }
                }
            } else {
                // Even types (0) open the outcome screen with the message attached, so it can be
                // prefilled; the content test is an extra match on the message text.
                if (object.getType() % 2 == 0 || object.getContent().contains("\u0628\u0631\u062f\u0627\u0634\u062a")) {
                    Intent intent = new Intent(activity, AddOutcomeTransaction.class);
                    intent.putExtra("sms", object);
                    intent.putExtra("SmsTransaction", "SmsTransaction");
                    activity.startActivityForResult(intent, SUBMIT_TRANSACTION);
                } else if (object.getType() % 2 == 1 || object.getContent().contains("\u0648\u0627\u0631\u06cc\u0632")) {
                    Intent intent = new Intent(activity, AddTransaction.class);
                    intent.putExtra("sms", object);
                    intent.putExtra("SmsTransaction", "SmsTransaction");
                    activity.startActivityForResult(intent, SUBMIT_TRANSACTION);
                }
            }
        });
        viewHolder.delete.setOnClickListener(v -> {
            CustomDialog.makeQuestionDialog(activity, activity.getString(R.string.delete), activity.getString(R.string.do_you_want_to_delete_sms), v1 -> {
                // Active types move to their deleted code, keeping parity (0 and 2 become 4, 1 and
                // 3 become 5), and only the stored type changes. Types 4 and 5 are removed from
                // the table outright, and in either case the row leaves the list.
                if (objects.get(position).getType() == 0) {//0 for paid sms
                    objects.get(position).setType(4);
                    tableModule.update(objects.get(position));
                } else if (objects.get(position).getType() == 1) {//1 for received sms
                    objects.get(position).setType(5);
                    tableModule.update(objects.get(position));
                } else if (objects.get(position).getType() == 2) {// for paid sms complete
                    objects.get(position).setType(4);
                    tableModule.update(objects.get(position));
                    sendAdTraceEvent("9h5do3");
                } else if (objects.get(position).getType() == 3) {// for received sms complete
                    sendAdTraceEvent("9h5do3");
                    objects.get(position).setType(5);
                    tableModule.update(objects.get(position));
                } else if (objects.get(position).getType() == 4) {//for full delete
                    tableModule.delete(objects.get(position).getID());
                    sendAdTraceEvent("s2prcw");
                } else if (objects.get(position).getType() == 5) {//for full delete
                    tableModule.delete(objects.get(position).getID());
                }
                // The row is removed by the position captured at bind time, then the whole list is
                // rebound so every remaining row gets fresh positions and listeners.
                objects.remove(position);
                notifyDataSetChanged();
                ToastKt.showToast(activity, activity.getResources().getString(R.string.alert_deleted_sms));
                CustomDialog.dismiss();
            }, v12 -> CustomDialog.dismiss());

        });
        viewHolder.radioRec.setButtonTintList(radioColorStateRec);
        viewHolder.radioPay.setButtonTintList(radioColorStatePay);
        // Checking a radio button restyles the card at once, but only a real tap (isPressed)
        // changes the object's type. Calls to setChecked from setTypeUi during binding therefore
        // restyle without overwriting the stored type.
        viewHolder.radioPay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                buttonView.setTextColor(activity.getResources().getColor(R.color.red_money));
                setTypeUi(viewHolder, 0);
                if (buttonView.isPressed())
                    object.setType(0);
            } else
                buttonView.setTextColor(activity.getResources().getColor(R.color.radio_button_text_color));
        });
        viewHolder.radioRec.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                buttonView.setTextColor(activity.getResources().getColor(R.color.green_dramad));
                setTypeUi(viewHolder, 1);
                if (buttonView.isPressed())
                    object.setType(1);
            } else
                buttonView.setTextColor(activity.getResources().getColor(R.color.radio_button_text_color));
        });
        // The message body is rebuilt line by line so the leading bank-name line can be dropped.
        // String.split always returns at least one element, so sections2[0] exists even for empty
        // content.
        String[] sections = object.getContent().split("\n");
        String result = "";
        String[] sections2 = Arrays.copyOfRange(sections, 0, sections.length);
        // skip the first line when it only repeats the bank name
        int i = sections2[0].contains(object.getBankName()) ? 1 : 0;
        for (; i < sections2.length; i++) {
            result += sections2[i] + "\n";
        }
        // Grouping separators are stripped before formatting, either commas or the other separator
        // character, but not both. For example, "1,250,000" becomes "1250000", which the pattern
        // below formats back as "1,250,000". Text that still contains non-digits is shown as it
        // is.
        String price1 = "" + object.getAmount();
        if (price1.contains(",")) {
            price1 = price1.replace(",", "");
        } else if (price1.contains("\u066c")) {
            price1 = price1.replace("\u066c", "");
        }
        // The pattern groups digits in threes, so 1250000 is displayed as 1,250,000, using the
        // separator of the default locale.
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        if (TextUtils.isDigitsOnly(price1)) {
            viewHolder.price.setText(formatter.format(Long.parseLong(price1)));
        } else {
            viewHolder.price.setText(price1);
        }
        viewHolder.typePrice.setText(Localize.getCurrency().getTitle());
        viewHolder.content.setText(result.trim());
        viewHolder.name.setText(object.getBankName());
        // Only UI_MODE_NIGHT_YES selects the dark icon; "no" and "undefined" both keep the light
        // variant.
        int nightModeFlags =
                activity.getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        Boolean nightMode = false;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                nightMode = true;
                break;

            case Configuration.UI_MODE_NIGHT_NO:
                break;

            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                break;
        }
        // The bank's icon name is chosen from the bank name and the night mode, then loaded from
        // the assets folder image/icon.
        String imagName = AddBankAccountsActivity.returnImageName(object.getBankName(), nightMode);

        try {
            String png = "";
            // A ".png" suffix is added only when the returned name lacks one, so names with and
            // without the extension both resolve.
            if (!imagName.contains(".png")) {
                png = ".png";
            }
            InputStream str = activity.getAssets().open("image/icon/" + imagName + png);
            Drawable drawable = Drawable.createFromStream(str, null);
            str.close();
            viewHolder.bankImage.setImageDrawable(drawable);
        } catch (Exception e) {
            viewHolder.bankImage.setImageResource(R.drawable.defaultpic);
        }
        // Runs after the radio listeners are attached, so the programmatic check restyles the card
        // without changing the object's type, since the button is not pressed.
        setTypeUi(viewHolder, object.getType());
    }

    /**
     * Styles a card by parity: odd means receipt (green bar, incoming icon, receipt radio checked)
     * and even means payment (red bar, outgoing icon, payment radio checked).
     */
    public void setTypeUi(ViewHolder viewHolder, int type) {
        if (type % 2 == 1) {
            viewHolder.typeIm.setImageResource(R.drawable.ic_sms_transaction);
            viewHolder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
            viewHolder.price.setTextColor(activity.getResources().getColor(R.color.green_dramad));
            viewHolder.radioRec.setChecked(true);
        } else if (type % 2 == 0) {
            viewHolder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_red);
            viewHolder.typeIm.setImageResource(R.drawable.ic_sms_outtransaction);
            viewHolder.price.setTextColor(activity.getResources().getColor(R.color.red_money));
            viewHolder.radioPay.setChecked(true);
        }
    }


    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * Same confirmation and type transitions as the card's delete button, but without analytics
     * events, for callers that hold only a position.
     */
    public void deleteSms(int position) {
        CustomDialog.makeQuestionDialog(activity, activity.getString(R.string.delete), activity.getString(R.string.do_you_want_to_delete_sms), v -> {
            if (objects.get(position).getType() == 0) {//0 for paid sms
                objects.get(position).setType(4);
                tableModule.update(objects.get(position));
            } else if (objects.get(position).getType() == 1) {//1 for received sms
                objects.get(position).setType(5);
                tableModule.update(objects.get(position));
            } else if (objects.get(position).getType() == 2) {// for paid sms complete
                objects.get(position).setType(4);
                tableModule.update(objects.get(position));
            } else if (objects.get(position).getType() == 3) {// for received sms complete
                objects.get(position).setType(5);
                tableModule.update(objects.get(position));
            } else if (objects.get(position).getType() == 4) {//for full delete
                tableModule.delete(objects.get(position).getID());
            } else if (objects.get(position).getType() == 5) {//for full delete
                tableModule.delete(objects.get(position).getID());
            }
            objects.remove(position);
            notifyDataSetChanged();
            ToastKt.showToast(activity, activity.getResources().getString(R.string.alert_deleted_sms));
            CustomDialog.dismiss();
        }, v12 -> CustomDialog.dismiss());
    }

    /**
     * Stores the selection mode and rebinds every row.
     */
    public void manageSelect(boolean mode) {
        isSelect = mode;
        notifyDataSetChanged();
    }

    /**
     * Fills a spinner with payment at index 0 and receipt at index 1, the same even and odd order
     * the type codes use.
     */
    private void spinnerPreparation(Spinner spinner) {
        String[] spinnerArray = {activity.getResources().getString(R.string.payment),
                activity.getResources().getString(R.string.receipt)};
        AdapterSpinner adapter = new AdapterSpinner(activity, R.layout.spinner_style, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    public boolean isSelect() {
        return isSelect;
    }

    public List<SMSObject> getSelectItems() {
        return selectItems;
    }

    public interface Action {
        void selectAll(boolean flag);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        TextView name;
        TextView price;
        TextView typePrice;
        ImageView bankImage;
        ConstraintLayout delete;
        boolean isCollapsed;
        ConstraintLayout add;
        com.milazo.parmismobile.Class.Components.newComponents.TextView addTv;
        CharSequence addText;
        float addTextSize;
        com.milazo.parmismobile.Class.Components.newComponents.TextView deleteTv;
        RadioButton radioRec;
        RadioButton radioPay;
        RadioGroup radioGroup;
        CardView parent;
        LinearLayout bar;
        ImageView typeIm;

        public ViewHolder(View convertView) {
            super(convertView);
            content = (TextView) convertView.findViewById(R.id.content);
            price = (TextView) convertView.findViewById(R.id.price);
            typePrice = (TextView) convertView.findViewById(R.id.type_price);
            name = (TextView) convertView.findViewById(R.id.name);
            bankImage = (ImageView) convertView.findViewById(R.id.bank_pic);
            isCollapsed = true;
            add = (ConstraintLayout) convertView.findViewById(R.id.add);
            delete = (ConstraintLayout) convertView.findViewById(R.id.delete);
            addTv = convertView.findViewById(R.id.add_tv);
            // The layout's own label and pixel size are kept, so onBindViewHolder can restore them
            // after a type 2 or 3 message changed them; the size is restored with COMPLEX_UNIT_PX
            // because getTextSize returns pixels.
            addText = addTv.getText();
            addTextSize = addTv.getTextSize();
            deleteTv = convertView.findViewById(R.id.delete_tv);
            bar = (LinearLayout) convertView.findViewById(R.id.bar);
            radioPay = (RadioButton) convertView.findViewById(R.id.radio_paye);
            radioRec = (RadioButton) convertView.findViewById(R.id.radio_receive);
            radioGroup = (RadioGroup) convertView.findViewById(R.id.radio_group);
            parent = (CardView) convertView.findViewById(R.id.parent);
            typeIm = (ImageView) convertView.findViewById(R.id.im_type);
        }
    }
}

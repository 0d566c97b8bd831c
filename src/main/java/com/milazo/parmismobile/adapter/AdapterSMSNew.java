/*
 * Binds bank SMS records to cards in a RecyclerView and lets the user turn each one into a
 * transaction, open the transaction already saved for it, hide or delete it, or report it. Each
 * SMSObject's integer type drives the card: its parity picks payment (even) or receipt (odd)
 * colours and radio state through setTypeUi, and its value picks what the action button does. The
 * list given to the constructor is kept and changed in place by setObjects and both delete paths,
 * so the caller shares it. Transaction screens are started with startActivityForResult on the host
 * activity, so the host's onActivityResult receives their outcome.
 */
package com.milazo.parmismobile.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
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
import com.milazo.parmismobile.Class.Helper.Validation;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.cheqStates;
import com.milazo.parmismobile.CustomTypeFaceSpan;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.ActivityGateway;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.ActivityTableModule;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;
import com.milazo.parmismobile.TableModules.SMSTableModule;
import com.milazo.parmismobile.ToastKt;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.MultiTransactionActivityNew;
import com.milazo.parmismobile.fragments.SMSFragmentNew;

import io.adtrace.sdk.AdTrace;
import io.adtrace.sdk.AdTraceEvent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdapterSMSNew extends RecyclerView.Adapter<AdapterSMSNew.ViewHolder> {

    Activity activity;
    Action action;
    Typeface typeface;
    List<SMSObject> objects;
    /**
     * Set in onCreateViewHolder, so it is null until the first holder is created; the add-button
     * click and applyFontToMenuItem read it and rely on that order.
     */
    private Context ctx;
    DBContext db;
    /**
     * Request code for screens that create a new transaction from a pending SMS; screens that open
     * an existing transaction use 1002 instead, so the host can tell the two apart.
     */
    final Integer SUBMIT_TRANSACTION = 1000;
    List<SMSObject> selectItems;
    SMSTableModule tableModule;
    ActivityTableModule activityTableModule;
    boolean isSelect = false;
    SMSFragmentNew.onReport onReport;
    /**
     * Tints for the two radio buttons: gray while unchecked, and green for receipt or red for
     * payment once checked, matching the colours setTypeUi gives the price text.
     */
    ColorStateList radioColorStateRec, radioColorStatePay;

    public AdapterSMSNew(Activity activity, int n, List<SMSObject> mSms, Action action, SMSFragmentNew.onReport onReport) {
        objects = mSms;
        this.action = action;
        this.activity = activity;
        db = new DBContext(activity);
        this.activity = activity;
        tableModule = new SMSTableModule(new SMSGateway(activity));
        activityTableModule = new ActivityTableModule(new ActivityGateway(activity));
        // A negated attribute matches the unchecked state. The first row is therefore "unchecked"
        // and the second "checked", and each colour array below is read in that same order.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };

        radioColorStateRec = new ColorStateList(
                states,
                new int[]{
                        activity.getResources().getColor(R.color.gray),
                        activity.getResources().getColor(R.color.green_dramad)
                });
        radioColorStatePay = new ColorStateList(
                states,
                new int[]{
                        activity.getResources().getColor(R.color.gray),
                        activity.getResources().getColor(R.color.red_money)
                });
        selectItems = new ArrayList<>();
        this.onReport = onReport;
        Localize localize = new Localize(activity);
        localize.setCurrentLocale();

    }


    /**
     * Replaces the contents of the shared list rather than the reference, so any holder of the
     * original list sees the new items too; every row is then rebound.
     */
    public void setObjects(List<SMSObject> addListAll) {
        objects.clear();
        objects.addAll(addListAll);
        notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the RecyclerView assigns its layout params when
        // it attaches the row.
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(activity).inflate(R.layout.sms_new_item, null, false);
        // The font is loaded again from assets for every new holder and kept in a field that
        // onBindViewHolder applies to both radio buttons.
        typeface = Typeface.createFromAsset(parent.getContext().getAssets(),
                "fonts/IRANYekanMobileMedium.ttf");
        ctx = parent.getContext();
        return new ViewHolder(view);
    }

    /**
     * Tracks an analytics event only when tracking is enabled in preferences (the default is
     * enabled) and the token appears in the comma-separated "AdTraceEvents" preference. Because
     * the loop does not stop at the first match, a token listed twice is tracked twice.
     */
    private void sendAdTraceEvent(String eventToken) {
        SharedPreferences prefs = activity.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        boolean enableAdTrace = prefs.getBoolean("EnableAdTrace", true);
        String adTraceEvents = prefs.getString("AdTraceEvents", "");
        String[] str = adTraceEvents.split(",");
        ArrayList<String> eventsList = new ArrayList<String>(Arrays.asList(str));
        if (enableAdTrace) {
            for (String event : eventsList) {
                if (event.equals(eventToken)) {
                    AdTrace.setEnabled(true);
                    AdTraceEvent adTraceEvent = new AdTraceEvent(eventToken);
                    AdTrace.trackEvent(adTraceEvent);
                }
            }

        }
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "RestrictedApi"})
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Localize localize = new Localize(activity);
        localize.setCurrentLocale();
        SMSObject smsObject = objects.get(position);
        holder.radioRec.setTypeface(typeface);
        holder.radioPay.setTypeface(typeface);


        // Types 0 and 1 are pending SMS that can still be submitted. Types 2 and 3 have a saved
        // transaction, and the button shows it. Types 4 and 5 are hidden and offer no action. In
        // this switch types 0 and 1 make the payment or receipt choice visible.
        switch (smsObject.getType()) {
            // Types 0 and 1 restore the label and pixel size captured in the ViewHolder
            // constructor. A recycled holder that last showed a type 2 or 3 row would otherwise
            // keep the "show transactions" label.
            case 0:
            case 1:
                holder.add.setVisibility(View.VISIBLE);
                holder.radioGroup.setVisibility(View.VISIBLE);
                holder.addTv.setText(holder.addText);
                holder.addTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.addTextSize);
                break;
            case 2:
            case 3:
                holder.add.setVisibility(View.VISIBLE);
                holder.radioGroup.setVisibility(View.GONE);
                holder.addTv.setText(R.string.show_transactions);
                // This overload takes scaled pixels, unlike the pixel-unit call used for pending
                // types.
                holder.addTv.setTextSize(12);

                break;
            case 4:
            case 5:
                holder.add.setVisibility(View.GONE);
                holder.radioGroup.setVisibility(View.GONE);
                break;
            default:
                break;

        }

        // The click reads the SMS type when it happens, not when the row was bound, so a radio
        // press made after binding decides which screen opens.
        holder.add.setOnClickListener(v -> {
            Localize localize1 = new Localize(activity);
            localize1.setCurrentLocale();
            SharedPreferences prefs = ctx.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
            // A missing fiscal-year row falls back to a fresh FiscalYearObject, so the status
            // check below always has an object to read.
            int fiscalYearId = prefs.getInt("fiscalId", 0);
            FiscalYearsTableModule tableModule = new FiscalYearsTableModule(new FiscalYearsGateway(ctx), ctx);
            FiscalYearObject fiscalYearObject = tableModule.getById(fiscalYearId);
            FiscalYearObject fiscalYear1 = new FiscalYearObject();
            if (fiscalYearObject != null) {
                fiscalYear1 = fiscalYearObject;
            }
            // Status 3 blocks only new submissions (types 0 and 1). Opening an already linked
            // transaction is still allowed.
            if (fiscalYear1.getStatus() == 3) {
                if (smsObject.getType() == 0 || smsObject.getType() == 1) {
                    CustomDialog.makeErrorDialog(ctx, "", ctx.getResources().getString(R.string.error_add_transaction_review_mode));
                    return;
                }
            }
            // Types 2 and 3 carry a transaction id. A transaction that belongs to a
            // multi-transaction group opens the group screen, whatever its payment or receipt
            // kind.
            if (smsObject.getType() > 1) {
                Transaction transaction = db.getTransactionById(smsObject.getTransactionId());
                if (transaction.getMultiId() > 0) {
                    Intent mIntent = new Intent(activity, MultiTransactionActivityNew.class);
                    mIntent.putExtra("MultiID", transaction.getMultiId());
                    mIntent.putExtra("TransactionType", transaction.getSet());
                    mIntent.putExtra("SmsTransaction", "SmsTransaction");
                    activity.startActivityForResult(mIntent, 1002);
                    return;
                }
                if (smsObject.getType() == 3) {
                    sendAdTraceEvent("x06b90");

                    Intent intent1 = new Intent(activity, AddTransaction.class);
                    intent1.putExtra("Edit Transaction", transaction);
                    intent1.putExtra("back", "Transaction");
                    intent1.putExtra("caller", "Transaction");
                    // For a transaction whose cash flag is 11, the editor is told whether the
                    // cheque with that serial is currently in the cash-box state.
                    if (transaction.getIsChash() == 11) {
                        if (db.getCheqIncomBySerail(transaction.getCheqSerial()).getCheqState() == cheqStates.nazde_sandogh.getStatusNo()) {
                            intent1.putExtra("IncomeCheqNazdeSandogh", true);
                        } else {
                            intent1.putExtra("IncomeCheqNazdeSandogh", false);

                        }
                    } else {
                        intent1.putExtra("IncomeCheqNazdeSandogh", false);
                    }
                    intent1.putExtra("SmsTransaction", "SmsTransaction");
                    activity.startActivityForResult(intent1, 1002);
                    return;
                }
                if (smsObject.getType() == 2) {
                    sendAdTraceEvent("x06b90");
                    Intent mIntent = new Intent(activity, AddOutcomeTransaction.class);
                    mIntent.putExtra("Edit Outcome Transaction", transaction);
                    mIntent.putExtra("back", "Transaction");
                    mIntent.putExtra("SmsTransaction", "SmsTransaction");
                    activity.startActivityForResult(mIntent, 1002);
                    return;
                }
            } else {
                // Only types 0 and 1 reach here. Type 0 always opens the outcome screen. Type 1
                // opens it only if the SMS text contains the first keyword; otherwise the next
                // check sends it to the income screen, because 1 % 2 == 1.
                if (smsObject.getType() % 2 == 0 || smsObject.getContent().contains("برداشت")) {
                    Intent mIntent = new Intent(activity, AddOutcomeTransaction.class);
                    mIntent.putExtra("sms", smsObject);
                    mIntent.putExtra("SmsTransaction", "SmsTransaction");
                    activity.startActivityForResult(mIntent, SUBMIT_TRANSACTION);
                    return;
                }
                if (smsObject.getType() % 2 == 1 || smsObject.getContent().contains("واریز")) {
                    Intent mIntent = new Intent(activity, AddTransaction.class);
                    mIntent.putExtra("sms", smsObject);
                    mIntent.putExtra("SmsTransaction", "SmsTransaction");
                    activity.startActivityForResult(mIntent, SUBMIT_TRANSACTION);
                    return;
                }
            }
        });
        // The confirm callback uses the position captured when the row was bound. Visible types 0
        // and 2 become hidden type 4, and 1 and 3 become hidden type 5, keeping the
        // payment/receipt parity. Types 4 and 5 are removed from the table instead. In every case
        // the row leaves the in-memory list.
        holder.delete.setOnClickListener(v -> CustomDialog.makeQuestionDialog(activity,
                activity.getString(R.string.delete),
                activity.getString(R.string.do_you_want_to_delete_sms),
                v12 -> {
                    Localize localize12 = new Localize(activity);
                    localize12.setCurrentLocale();
                    if (objects.get(position).getType() == 0) {
                        objects.get(position).setType(4);
                        tableModule.update(objects.get(position));
                    } else if (objects.get(position).getType() == 1) {
                        objects.get(position).setType(5);
                        tableModule.update(objects.get(position));
                    } else if (objects.get(position).getType() == 2) {
                        objects.get(position).setType(4);
                        tableModule.update(objects.get(position));
                        sendAdTraceEvent("9h5do3");

                    } else if (objects.get(position).getType() == 3) {
                        sendAdTraceEvent("9h5do3");
                        objects.get(position).setType(5);
                        tableModule.update(objects.get(position));
                    } else if (objects.get(position).getType() == 4) {
                        tableModule.delete(objects.get(position).getID());
                        sendAdTraceEvent("s2prcw");
                    } else if (objects.get(position).getType() == 5) {
                        tableModule.delete(objects.get(position).getID());
                    }
                    objects.remove(position);
                    notifyDataSetChanged();
                    ToastKt.showToast(activity, activity.getResources().getString(R.string.alert_deleted_sms));
                    CustomDialog.dismiss();
                },
                v1 -> CustomDialog.dismiss()));

        holder.radioRec.setButtonTintList(radioColorStateRec);
        holder.radioPay.setButtonTintList(radioColorStatePay);
        // setTypeUi also calls setChecked, and that fires this listener with isPressed() false.
        // Only a real user press changes the SMS type, and that change is made in memory only, not
        // saved through tableModule.
        holder.radioPay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                buttonView.setTextColor(activity.getResources().getColor(R.color.red_money));
                // Payment is type 0, so selecting it gives the card the even-type look.
                setTypeUi(holder, 0);
                if (buttonView.isPressed()) {
                    smsObject.setType(0);
                }
            } else {
                buttonView.setTextColor(activity.getResources().getColor(R.color.radio_button_text_color));
            }
        });
        // Receipt is the mirror of payment: type 1 with the odd-type look.
        holder.radioRec.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                buttonView.setTextColor(activity.getResources().getColor(R.color.green_dramad));
                setTypeUi(holder, 1);
                if (buttonView.isPressed()) {
                    smsObject.setType(1);
                }
            } else {
                buttonView.setTextColor(activity.getResources().getColor(R.color.radio_button_text_color));
            }
        });

        // Drops the first line of the SMS when it contains the bank name, since the name is shown
        // separately. For example, "Bank\nline A\nline B" is displayed as "line A\nline B" after
        // the trailing newline is trimmed.
        String[] h = smsObject.getContent().split("\n");
        h = java.util.Arrays.copyOfRange(h, 0, h.length);
        int m = 0;
        if (h[0].contains(objects.get(position).getBankName())) {
            m = 1;
        }
        String dstr = "";
        for (int u = m; u < h.length; u++) {
            dstr += h[u] + "\n";
        }
        String amount = smsObject.getAmount() + "";
        // Strips one kind of thousands separator, ASCII commas if any are present, otherwise the
        // other separator, so that "1,250,000" becomes "1250000" and can be parsed and reformatted
        // for the locale.
        if (amount.contains(",")) {
            amount = amount.replace(",", "");
        } else if (amount.contains("٬")) {
            amount = amount.replace("٬", "");
        }

        // An empty amount is shown as 0. Anything that is still not all digits after stripping is
        // shown exactly as stored.
        if (amount.equals("")) {
            amount = "0";
        }

        if (TextUtils.isDigitsOnly(amount)) {
            holder.price.setText(Validation.addCommaLocale(Long.parseLong(amount)));

        } else {
            holder.price.setText(amount);
        }
        holder.typePrice.setText(Localize.getCurrency().getTitle());

        holder.content.setText(dstr.trim());
        holder.name.setText(objects.get(position).getBankName());
        boolean isDarkMode = getIsDarkMode();
        // The asset name comes from the bank name and the current night mode. ".png" is added when
        // missing, and any failure to open or decode the asset shows the default picture instead.
        String str = AddBankAccountsActivity.returnImageName(objects.get(position).getBankName(), isDarkMode);
        try {
            if (!str.contains(".png"))
                str += ".png";
            InputStream d = activity.getAssets().open("image/icon/" + str);
            Drawable drawable = Drawable.createFromStream(d, null);
            d.close();
            holder.bankImage.setImageDrawable(drawable);
        } catch (Exception e) {
            holder.bankImage.setImageResource(R.drawable.defaultpic);
        }

        // Runs after the radio listeners are attached, so the listener for the checked button
        // restyles the card once more without changing the type.
        setTypeUi(holder, smsObject.getType());

        holder.more.setOnClickListener(view -> {
            Context wrapper = new ContextThemeWrapper(activity, R.style.MyPopMenuStyle);
            PopupMenu popupMenu = new PopupMenu(wrapper, holder.more);
            popupMenu.getMenuInflater().inflate(R.menu.poupup_report, popupMenu.getMenu());
            // Only the report item triggers an action, but returning true marks every item click
            // as handled.
            popupMenu.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.report) {
                    onReport.onReportItem(smsObject);
                }
                return true;
            });
            final Menu menu = popupMenu.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                applyFontToMenuItem(menu.getItem(i));
            }
            popupMenu.show();
        });
    }

    /**
     * Only UI_MODE_NIGHT_YES counts as dark; no, undefined and any other masked value give false.
     */
    private boolean getIsDarkMode() {
        int nightModeFlags =
                activity.getResources().getConfiguration().uiMode &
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


    /**
     * Wraps the whole title in a span with the app font and black text. The font is loaded from
     * assets again on every call.
     */
    private void applyFontToMenuItem(MenuItem item) {
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/IRANYekanMobileMedium.ttf");
        SpannableString mNewTitle = new SpannableString(item.getTitle());
        mNewTitle.setSpan(
                new CustomTypeFaceSpan("", typeface, ctx.getResources().getColor(R.color.Black)
                ), 0, mNewTitle.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );

        item.setTitle(mNewTitle);

    }

    /**
     * Only the parity of the type matters. For example, type 3 gives 3 % 2 = 1: green bar and
     * price, the receipt icon, and the receipt radio checked. Type 4 gives 0: the red payment
     * styling. Checking one radio unchecks the other through the RadioGroup.
     */
    public void setTypeUi(ViewHolder holder, int type) {
        int t = type % 2;
        if (t == 1) {
            holder.typeIm.setImageResource(R.drawable.ic_sms_transaction);
            holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
            holder.price.setTextColor(activity.getResources().getColor(R.color.green_dramad));
            holder.radioRec.setChecked(true);
        } else if (t == 0) {
            holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_red);

            holder.typeIm.setImageResource(R.drawable.ic_sms_outtransaction);
            holder.price.setTextColor(activity.getResources().getColor(R.color.red_money));
            holder.radioPay.setChecked(true);
        }
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * The same confirm-and-hide-or-delete rules as the row's delete button, for a position chosen
     * by the caller, but without sending analytics events.
     */
    public void deleteSms(int position) {

        CustomDialog.makeQuestionDialog(activity,
                activity.getString(R.string.delete),
                activity.getString(R.string.do_you_want_to_delete_sms),
                v -> {
                    if (objects.get(position).getType() == 0) {
                        objects.get(position).setType(4);
                        tableModule.update(objects.get(position));
                    } else if (objects.get(position).getType() == 1) {
                        objects.get(position).setType(5);
                        tableModule.update(objects.get(position));
                    } else if (objects.get(position).getType() == 2) {
                        objects.get(position).setType(4);
                        tableModule.update(objects.get(position));
                    } else if (objects.get(position).getType() == 3) {
                        objects.get(position).setType(5);
                        tableModule.update(objects.get(position));
                    } else if (objects.get(position).getType() == 4) {
                        tableModule.delete(objects.get(position).getID());
                    } else if (objects.get(position).getType() == 5) {
                        tableModule.delete(objects.get(position).getID());
                    }
                    objects.remove(position);
                    notifyDataSetChanged();
                    ToastKt.showToast(activity, activity.getResources().getString(R.string.alert_deleted_sms));
                    CustomDialog.dismiss();

                },
                v1 -> CustomDialog.dismiss());

    }

    /**
     * Callback supplied by the host for select-all changes.
     */
    public interface Action {
        public void selectAll(boolean isCheck);
    }

    /**
     * Stores the selection mode and rebinds every row.
     */
    public void manageSelect(boolean isSelect) {
        this.isSelect = isSelect;
        notifyDataSetChanged();
    }

    /**
     * Index 0 is payment and index 1 is receipt, the same even/odd order the SMS types use.
     */
    private void spinnerPreparation(Spinner spinnerFrom) {
        final String[] spinnerArray = new String[2];

        spinnerArray[0] = activity.getResources().getString(R.string.payment);
        spinnerArray[1] = activity.getResources().getString(R.string.receipt);

        final AdapterSpinner spinnerArrayAdapter = new AdapterSpinner(
                activity, R.layout.spinner_style,
                spinnerArray);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout
                .simple_spinner_dropdown_item);
        spinnerFrom.setAdapter(spinnerArrayAdapter);
    }

    public boolean isSelect() {
        return isSelect;
    }

    public List<SMSObject> getSelectItems() {
        return selectItems;
    }

    /**
     * Caches the row's views. It also keeps the add label's original text and pixel size so that
     * onBindViewHolder can restore them after the row has shown another label.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView content, price, typePrice, name;
        ImageView bankImage;
        boolean isCollapsed;
        ConstraintLayout add, delete, more;
        com.milazo.parmismobile.Class.Components.newComponents.TextView addTv;
        LinearLayout bar;
        RadioButton radioPay, radioRec;
        RadioGroup radioGroup;
        CardView parent;
        ImageView typeIm;
        CharSequence addText;
        float addTextSize;


        public ViewHolder(View view) {
            super(view);
            content = view.findViewById(R.id.content);
            price = view.findViewById(R.id.price);
            typePrice = view.findViewById(R.id.type_price);
            name = view.findViewById(R.id.name);
            bankImage = view.findViewById(R.id.bank_pic);
            isCollapsed = true;
            add = view.findViewById(R.id.add);
            delete = view.findViewById(R.id.delete);
            addTv = view.findViewById(R.id.add_tv);
            addText = addTv.getText();
            // getTextSize returns pixels, which is why onBindViewHolder restores it with
            // COMPLEX_UNIT_PX.
            addTextSize = addTv.getTextSize();
            bar = view.findViewById(R.id.bar);
            radioPay = view.findViewById(R.id.radio_paye);
            radioRec = view.findViewById(R.id.radio_receive);
            radioGroup = view.findViewById(R.id.radio_group);
            parent = view.findViewById(R.id.parent);
            typeIm = view.findViewById(R.id.im_type);
            more = view.findViewById(R.id.more);
        }
    }
}

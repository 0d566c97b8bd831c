/*
 * Drives a RecyclerView over a mixed list of Transaction objects. A row whose id is 0 renders as a
 * date header with an amount, and every other row renders as a transaction card.
 * onCreateViewHolder inflates one of two layouts by view type and caches that layout's views in a
 * TopicLoadTask holder. onBindViewHolder fills the holder, looking up accounts, cheques and bank
 * titles through DBContext. selectionMode, selectedItems and selectedCount are shared by binding,
 * selectAll, setSelectionMode and deleteSelectedTransactions, which asks for confirmation only
 * when none of the marked transactions is blocked.
 */
package com.milazo.parmismobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.fragment.app.FragmentActivity;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;
import androidx.recyclerview.widget.RecyclerView;

import ui.clicks.ActionClickListener;
import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Class.utility.cheqStates;
import com.milazo.parmismobile.FontAwesome2;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.Objects.Cheq;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ItemClickListener;
import app.listeners.ActionCallback;
import app.listeners.StoragePaths;
import app.notify.AppCurrency;
import formatting.AmountFormatter;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list is raw and each access casts to Transaction, so every element must be a Transaction or
 * binding throws ClassCastException.
 */
public final class TransactionListAdapter2 extends RecyclerView.Adapter<TopicLoadTask> {

    public final TaskListCallback listener;
    /**
     * Holds the caller's list reference as passed to the constructor, so later changes the caller
     * makes to that list show after the next notify.
     */
    public List transactions;
    /**
     * Maps each row to its mark. selectAll(false) stores false entries instead of removing them,
     * so readers must check the value. In the shown code, only refreshList empties the map.
     */
    public final HashMap<Transaction, Boolean> selectedItems;
    /**
     * In the shown code, only selectAll assigns this. It is forwarded to listener.setMode both
     * there and in setSelectionMode.
     */
    public int selectedCount;
    /**
     * Overwritten on every onCreateViewHolder call, so it only describes the layout of the holder
     * being created at that moment.
     */
    public int itemLayoutRes;
    /**
     * Read during binding to show the tick box, shift the card margins and disable the edit and
     * more controls, so each change needs a rebind to take effect.
     */
    public boolean selectionMode = false;
    public final Context context;
    public final DBContext dbContext;
    public final TagGateway tagGateway;
    /**
     * Fetched once at construction, using the id that returnReviewFiscalYearId gives.
     */
    public final FiscalYearObject reviewFiscalYear;
    /**
     * SimpleDateFormat keeps parse state between calls, so this shared instance should be used
     * from one thread at a time.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    public final Activity activity;

    /**
     * Builds its database helpers and loads the fonts here, so DBContext and TagGateway are ready
     * before the first bind.
     */
    public TransactionListAdapter2(
            ArrayList dataList,
            final TaskListCallback _listener,
            Context context,
            FragmentActivity activity) {

        listener = _listener;
        transactions = dataList;
        selectedItems = new HashMap<>();
        new ArrayList();
        this.context = context;
        dbContext = new DBContext(context);
        tagGateway = new TagGateway(context);
        dbContext.getWritableDatabase();
        context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        this.activity = activity;
        FiscalYearsGateway f = new FiscalYearsGateway(context);
        // Resolves the review year in two steps: first its id, then the object with that id.
        FiscalYearObject review = f.getByID(f.returnReviewFiscalYearId());
        reviewFiscalYear = review;
        TextSteps.loadFonts(context);
    }



    @Override
    public final int getItemCount() {
        return transactions.size();
    }


    /**
     * Id 0 maps to type 0 (header) and any other id maps to type 1 (card). onCreateViewHolder and
     * onBindViewHolder branch on these same two numbers.
     */
    @Override
    public final int getItemViewType(int position) {
        Transaction transaction = (Transaction) transactions.get(position);
        if (transaction.getId() == 0) {
            return 0;
        }

        return 1;
    }

    @Override
    public final void onBindViewHolder(
            TopicLoadTask antennaHolder, int position) {
        Context context = this.context;
        if (context != null) {
            TextSteps.loadFonts(context);
        }
        TopicLoadTask holder = antennaHolder;
        Transaction transaction = (Transaction) transactions.get(position);
        Log.e("showTransaction", transaction.getId() + "");
        // A header holder has only the four header views set, so this branch must return before
        // any card field is touched.
        if (getItemViewType(position) == 0) {
            // Both padding branches are needed because holders are recycled: a header last bound
            // in selection mode would otherwise keep its 70 px right padding.
            if (selectionMode) {
                holder.parentHeader.setPadding(0, 0, 70, 0);
            } else
                holder.parentHeader.setPadding(0, 0, 0, 0);
            String currencySymbol = AppCurrency.getCurrencySymbol();
            holder.headerCurrency.setText(currencySymbol);

            String bankName = transaction.getBankName();


            // Replaces the Persian digits ۰ to ۹ with ASCII digits, so "۱۲" becomes "12". A null
            // name or the literal text "null" passes through unchanged.
            if (bankName != null && !bankName.equals("null")) {
                bankName = bankName.replace("۰", "0")
                        .replace("۱", "1")
                        .replace("۲", "2")
                        .replace("۳", "3")
                        .replace("۴", "4")
                        .replace("۵", "5")
                        .replace("۶", "6")
                        .replace("۷", "7")
                        .replace("۸", "8")
                        .replace("۹", "9");
            }
            // Writes the converted name back into the Transaction, so the model object itself is
            // changed by binding.
            transaction.setBankName(bankName);

            double amount = transaction.getAmount();

            String formattedAmount = AmountFormatter.format(amount);
            // Only a negative amount is red. Zero and positive amounts both get the green colour.
            if (amount < 0) {
                SharedSteps.setTextColorRes(context, R.color.red_money, holder.headerAmount
                );

            } else {
                SharedSteps.setTextColorRes(
                        context,
                        R.color.green_dramad,
                        holder.headerAmount
                );
            }
            // The left-to-right mark keeps a leading minus sign on the left of the number inside
            // right-to-left text.
            holder.headerAmount.setText( "\u200E" + formattedAmount);



            String persianDate = DateConversions.toLocaleDate(transaction.getDate());


            String dayName = DateConversions.getDayName(context, persianDate);
            // Takes the day from the first "/"-separated part and the year from the third, so
            // toLocaleDate must return a d/m/y form. A non-numeric part makes parseInt throw
            // NumberFormatException.
            int days = Integer.parseInt(persianDate.split("/")[0]);
            int year = Integer.parseInt(persianDate.split("/")[2]);
            String string = DateConversions.getMonthName(context,persianDate);
            // The left-to-right marks keep the year, the month name and the day in this order when
            // the text is shown right-to-left.
            String date = "\u200E" + year + "\u200E " + string  + "\u200E "+ days  ;

            holder.headerDate.setText(dayName+ " - " +date);

            return;
        }

        // Collapses the details section and resets the more label and arrow, because a recycled
        // holder may come from an expanded row. transaction.expand then decides the final
        // visibility below.
        holder.ll1.setVisibility(View.GONE);
        holder.ll1.setTag("0");
        if (context != null) {
            TextSteps.loadFonts(context);
        }
        holder.more.setText(context.getResources().getString(R.string.more_trakonesh));
        holder.im_more.setRotation(0);
        // In selection mode the right margin drops to 0 and edit and more are disabled. The else
        // branch restores all of them, which recycled holders require.
        RelativeLayout.LayoutParams parentParams=(RelativeLayout.LayoutParams) holder.parent.getLayoutParams();
        if(selectionMode) {
            holder.lyEdit.setEnabled(false);
            holder.im_more.setEnabled(false);
            parentParams.setMargins(40,40,0,40);
        }else{
            holder.lyEdit.setEnabled(true);
            holder.im_more.setEnabled(true);
            parentParams.setMargins(40,40,40,40);
        }
        holder.parent.setLayoutParams(parentParams);

        // Builds "root - name", or "root - subaccount" when the name is empty. getRecName and
        // getPayName must not be null, or equals throws NullPointerException.
        String receiver = "";
        if (transaction.getRecName().equals("")) {
            receiver += transaction.getRecRootName() + " - " + transaction.getRecSubaccName();
        } else {
            receiver += transaction.getRecRootName() + " - " + transaction.getRecName();
        }
        String payer = "";
        if (transaction.getPayName().equals("")) {
            payer += transaction.getPayRootName() + " - " + transaction.getPaySubaccName();
        } else {
            payer += transaction.getPayRootName() + " - " + transaction.getPayName();
        }
        // mTo starts with the payer text and mFrom with the receiver text. The set switch below
        // may swap which one is shown.
        String mTo = payer;
        String mFrom = receiver;

        // For a multi transaction, the side whose root name is empty is labelled
        // multi_transaction. The pay side is tested first, so when both roots are empty only mTo
        // changes.
        if (transaction.getMultiId() > 0) {
            if (transaction.getPayRootName().equals("")) {
                mTo = context.getString(R.string.multi_transaction);
            } else {
                if (transaction.getRecRootName().equals("")) {
                    mFrom = context.getString(R.string.multi_transaction);
                }
            }
        }
        String type = "";
        String label = "";
        // Set 0 shows the receiver text in firstShortValue by copying mFrom into mTo. Sets 1 and 2
        // keep the payer text. Any other set value blanks it.
        if (transaction.getSet() == 0) {
            type = context.getString(R.string.receipt_of);
            label = context.getString(R.string.to) + "\n " + mTo;
            mTo = mFrom;
        } else if (transaction.getSet() == 1) {
            type = context.getString(R.string.payment_to);
            label = context.getString(R.string.of) + "\n " + mFrom;
        } else if (transaction.getSet() == 2) {
            type = context.getString(R.string.transfer_to);
            label = context.getString(R.string.of) + "\n " + mFrom;
        } else {
            mTo = "";
        }


        if (transaction.expand) {
            holder.ll1.setVisibility(View.VISIBLE);
        } else {
            holder.ll1.setVisibility(View.GONE);
        }
        // Resets secShort to the colours saved at creation, because a recycled holder may still
        // carry the orange used for multi transactions.
        holder.secShort.setText("");
        holder.secShort.setTextColor(holder.secShortColors);
        if (transaction.getMultiId() > 0) {
            if (type.contains(context.getString(R.string.multi_transaction))) {
                holder.firstShort.setText(context.getString(R.string.multi_transaction));
                holder.firstShort.setTextColor(context.getResources().getColor(R.color.red_orange_theme));
            } else if (label.contains(context.getString(R.string.multi_transaction))) {
                holder.secShort.setText(context.getString(R.string.multi_transaction));
                holder.secShort.setTextColor(context.getResources().getColor(R.color.red_orange_theme));
            }
        }
        // The long account paths list the deepest level first (name - subaccount - root), which is
        // the reverse of the short labels. Multi transactions replace both paths with their stored
        // multi paths.
        String toAccount = "";
        if (transaction.getPayName().equals("")) {
            toAccount = transaction.getPaySubaccName() + " - " + transaction.getPayRootName();
        } else {
            toAccount = transaction.getPayName() + " - " + transaction.getPaySubaccName() + " - " + transaction.getPayRootName();
        }
        String fromAccount = "";
        if (transaction.getRecName().equals("")) {
            fromAccount = transaction.getRecSubaccName() + " - " + transaction.getRecRootName();
        } else {
            fromAccount = transaction.getRecName() + " - " + transaction.getRecSubaccName() + " - " + transaction.getRecRootName();
        }

        if (transaction.getMultiId() > 0) {
            toAccount = transaction.getPayMultiPath();
            fromAccount = transaction.getRecMultiPath();
        }
        holder.firstShortValue.setText(mTo);
        holder.serial.setText(transaction.getSerial() + "");
        // The old listener is removed before setChecked; otherwise it would fire for the
        // transaction this holder showed before.
        holder.tick.setOnCheckedChangeListener(null);
        if (selectionMode) {
            holder.tick.setChecked(transaction.isSelect);
            holder.tick.setVisibility(View.VISIBLE);
        } else {
            holder.tick.setVisibility(View.GONE);
        }
        // Code 1 reads as cash and every other code as cheque. For multi transactions the next
        // block overwrites the text and also relabels the edit button.
        if (transaction.getIsChash() == 1) {
            holder.cashOrCheq.setText(context.getString(R.string.title_type_transaction) + context.getString(R.string.cash));
        } else {
            holder.cashOrCheq.setText(context.getString(R.string.title_type_transaction) + context.getString(R.string.cheq));
        }
        if (transaction.getMultiId() > 0) {
            holder.cashOrCheq.setText(context.getString(R.string.multi_transaction));
            holder.editLabel.setText(context.getString(R.string.update));
        }
        String cashPayment = "";
        // Appends a state label for code 0 and codes 10 to 15. Any other code, 1 included, appends
        // only a trailing space.
        switch (transaction.getIsChash()) {
            case 0:
                cashPayment = context.getString(R.string.payment_cheq);
                break;
            case 15:
                cashPayment = context.getString(R.string.reject_cheq);
                break;
            case 14:
                cashPayment = context.getString(R.string.passed_cheq);
                break;
            case 13:
                cashPayment = context.getString(R.string.cheq_in_current_collection);
                break;
            case 12:
                cashPayment = context.getString(R.string.spent_cheq);
                break;
            case 11:
                cashPayment = context.getString(R.string.fund_cheq);
                break;
            case 10:
                cashPayment = context.getString(R.string.passed_cheq_payment);
                break;
        }

        holder.cashOrCheq.setText(holder.cashOrCheq.getText() + " " + cashPayment);

        holder.currency.setText(AppCurrency.getCurrencySymbol());
        // For every code except 1, 0 and 10, the shown amount comes from the CheqIncome found by
        // cheque serial rather than from the transaction. Any "-" is stripped in both branches, so
        // direction is shown by colour alone.
        if (transaction.getIsChash() != 1 && transaction.getIsChash() != 0 && transaction.getIsChash() != 10) {
            CheqIncome cheq = dbContext.getCheqIncomBySerail(transaction.getCheqSerial());
            String _price = AmountFormatter.format(cheq.getAmount());
            holder.amount.setText(_price.replace("-", ""));
        } else {
            String _price = AmountFormatter.format(transaction.getAmount());
            holder.amount.setText(_price.replace("-", ""));
        }

        // The set value picks the bar drawable, the amount colour and the account order. Sets 1
        // and 2 put toAccount first, while set 0 swaps them so fromAccount comes first.
        if (transaction.getSet() == 1) {
            holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_red);
            holder.amount.setTextColor(context.getResources().getColor(R.color.red_money));
            holder.firstShort.setText(context.getString(R.string.pardakhte_be));
            holder.txtFrom.setText(context.getString(R.string.az_hesab));
            holder.icTo.setText(toAccount);
            holder.rec.setText(fromAccount);
        } else {
            if (transaction.getSet() == 0) {
                holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
                holder.amount.setTextColor(context.getResources().getColor(R.color.green_dramad));
                holder.firstShort.setText(context.getString(R.string.receipt_of));
                holder.txtFrom.setText(context.getString(R.string.be_hesab));
                holder.icTo.setText(fromAccount);
                holder.rec.setText(toAccount);
            } else {
                if (transaction.getSet() == 2) {
                    holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_purple);
                    holder.amount.setTextColor(holder.amountColors);
                    holder.firstShort.setText(context.getString(R.string.transfer_to));
                    holder.txtFrom.setText(context.getString(R.string.az_hesab));
                    holder.icTo.setText(toAccount);
                    holder.rec.setText(fromAccount);
                }
            }
        }

        loadIcon(holder.picTo, transaction, false);
        loadIcon(holder.instPic, transaction, true);
        // These calls set the final images: for set 1 picTo gets the filePath=true side, and for
        // other sets picTo gets the filePath=false side.
        if (transaction.getSet() == 1) {
            loadIcon(holder.picTo, transaction, true);
            loadIcon(holder.instPic, transaction, false);
        } else {
            loadIcon(holder.picTo, transaction, false);
            loadIcon(holder.instPic, transaction, true);
        }
        // Every non-cash code shows the cheque box. Code 0 replaces the bank name with the bank
        // account title. Code 10 fills all three fields from the Cheq record, whose final date is
        // shown without conversion.
        if (transaction.getIsChash() != 1) {
            holder.cheqInfo.setVisibility(View.VISIBLE);
            holder.cheqNo.setText(transaction.getCheqSerial());
            holder.bankName.setText(transaction.getCheqBankName());
            if (transaction.getIsChash() == 0)
                holder.bankName.setText(dbContext.getbankacc(transaction.getCheqBankId()).getTitle());
            holder.cheqDate.setText(DateConversions.convertLocaleDateToShamsi((transaction.getCheqFinalDate())));
            if (transaction.getIsChash() == 10) {
                Cheq cheq = dbContext.getCheqbyid(transaction.getCheqId());
                holder.cheqDate.setText(cheq.getCheqFinalDate());
                holder.cheqNo.setText(cheq.getCheqSerial());
                holder.bankName.setText(cheq.getBankName());


            }
        } else {
            holder.cheqInfo.setVisibility(View.GONE);
        }
        holder.infoLl.setVisibility(View.VISIBLE);
        holder.info.setText(transaction.getInfo());

        // The info row is hidden for null, empty or whitespace-only text.
        if (transaction.getInfo() != null) {
            if (transaction.getInfo().trim().equals("")) {
                holder.infoLl.setVisibility(View.GONE);
            }
        } else {
            holder.infoLl.setVisibility(View.GONE);
        }


        // Compares the cash code with cheqStates.convert of the dar_jaryane_vosol status number.
        // On a match, the destination bank title comes from the cheque's income id. Otherwise it
        // is cleared for recycled holders.
        if (transaction.getIsChash() == cheqStates.convert(cheqStates.dar_jaryane_vosol.getStatusNo())) {
            CheqIncome cheq = dbContext.getCheqIncomBySerail(transaction.getCheqSerial());
            holder.destBank.setText(dbContext.getbankacc(dbContext.getIncomecheqJarianBankID(cheq.getId())).getTitle());

        } else {
            holder.destBank.setText("");
        }


        holder.time.setText(transaction.getTime());


        // Listeners are created on each bind so they capture this row's transaction and not the
        // one the holder showed before.
        holder.lyEdit.setOnClickListener(new ItemClickListener(20, this, transaction));
        holder.parent.setOnClickListener(new ActionClickListener(this, 16, holder, transaction));
        holder.parent.setOnLongClickListener(new SelectionLongClickListener(this, transaction, 0));

        // The checkbox listener is attached only after setChecked, so restoring the saved mark
        // does not trigger it.
        if (selectionMode) {
            holder.tick.setChecked(transaction.isSelect);
            holder.tick.setOnCheckedChangeListener(new CheckedChangeListener(0, this, transaction));
        }

        transactions.size();
    }

    /**
     * Runs restoreLocaleSettings before inflating, then picks the layout from the view type
     * returned by getItemViewType.
     */
    @Override
    public final TopicLoadTask onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        if (context != null) {
            new AppCurrency(4,context).restoreLocaleSettings();
        }
        TopicLoadTask viewHolder = null;
        if (viewType == 0) {
            itemLayoutRes = R.layout.all_transaction_sep;
        } else
            itemLayoutRes = R.layout.all_transactions_list_item_new;

        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
        viewHolder = new TopicLoadTask(view);


        // Type 0 looks up only the four header views. All card fields of that holder stay unset,
        // which is why the header branch of onBindViewHolder returns early.
        if (viewType == 0) {
            viewHolder.headerDate = view.findViewById(R.id.text2);
            viewHolder.headerAmount = view.findViewById(R.id.text1);
            viewHolder.parentHeader= view.findViewById(R.id.parent_header);
            viewHolder.headerCurrency= view.findViewById(R.id.currency);
        } else {
            viewHolder.tick = (CheckBox) view.findViewById(R.id.tick);
            viewHolder.tick.setTag("0");
            viewHolder.parent = (CardView) view.findViewById(R.id.parent);
            viewHolder.time = (TextView) view.findViewById(R.id.time);
            viewHolder.serial = (TextView) view.findViewById(R.id.serial);
            viewHolder.cashOrCheq = view.findViewById(R.id.cash_or_cheq);
            viewHolder.amount = (TextView) view.findViewById(R.id.amount);
            TextView txt_to = view.findViewById(R.id.txt_to);
            viewHolder.icTo = (TextView) view.findViewById(R.id.ic_to);
            viewHolder.txtFrom = view.findViewById(R.id.txt_from);
            viewHolder.rec = (TextView) view.findViewById(R.id.rec);
            viewHolder.cheqInfo = (LinearLayout) view.findViewById(R.id.cheq_info);
            viewHolder.editLabel = view.findViewById(R.id._edit);
            viewHolder.im_more = (FontAwesome2) view.findViewById(R.id.im_more);
            viewHolder.infoLl = view.findViewById(R.id.info_ll);
            viewHolder.more = (TextView) view.findViewById(R.id.more);
            viewHolder.instPic = view.findViewById(R.id.inst_pic);
            viewHolder.picTo = view.findViewById(R.id.pic_to);
            viewHolder.currency = (TextView) view.findViewById(R.id.currency);
            viewHolder.cheqNo = view.findViewById(R.id.cheq_no);
            viewHolder.bankName = (TextView) view.findViewById(R.id.bank_name);
            viewHolder.cheqDate = (TextView) view.findViewById(R.id.cheq_date);
            viewHolder.info = (TextView) view.findViewById(R.id.info);
            viewHolder.destBank = view.findViewById(R.id.dest_bank);
            viewHolder.ll1 = view.findViewById(R.id.ll1);
            viewHolder.ll1.setTag("0");
            viewHolder.bar = (LinearLayout) view.findViewById(R.id.bar);
            LinearLayout space2 = view.findViewById(R.id.space2);
            viewHolder.lyEdit = view.findViewById(R.id.ly_edit);
            viewHolder.secShort = view.findViewById(R.id.sec_short);
            viewHolder.firstShort = view.findViewById(R.id.first_short);
            viewHolder.firstShortValue=view.findViewById(R.id.first_short_value);
            // Saves the layout's default text colours so binding can restore secShort after a
            // multi row and colour set-2 amounts with them.
            viewHolder.secShortColors = viewHolder.secShort.getTextColors();
            viewHolder.amountColors = viewHolder.amount.getTextColors();

        }


        return viewHolder;
    }


    /**
     * Both bounds are inclusive: a date equal to the start or the end gives true. Any parse
     * failure gives false. Each string is converted by DateConversions.convertShamsiToGregorian before it is parsed as
     * yyyy/MM/dd.
     */
    public final boolean isDateInRange(String givenDateStr, String startDateStr, String endDateStr) {


        try {
            // Each converted string must match yyyy/MM/dd. SimpleDateFormat is lenient by default,
            // so out-of-range fields roll over; for example, month 13 parses as January of the
            // next year.
            Date givenDate = dateFormat.parse(DateConversions.convertShamsiToGregorian(givenDateStr));
            Date startDate = dateFormat.parse(DateConversions.convertShamsiToGregorian(startDateStr));
            Date endDate = dateFormat.parse(DateConversions.convertShamsiToGregorian(endDateStr));

            return !givenDate.before(startDate) && !givenDate.after(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Collects the transactions marked true in selectedItems and shows an error if there are none.
     * It then lets the delete go ahead only when no chosen transaction has attribute 1.
     */
    public final void deleteSelectedTransactions() {
        List<Transaction> transactions = new ArrayList<>();
        for (Map.Entry<Transaction, Boolean> entry : selectedItems.entrySet()) {
            // Entries stored as false by selectAll(false) are skipped here.
            if (entry.getValue()) {
                transactions.add(entry.getKey());
            }
        }

        if (transactions.size() == 0) {
            DialogHelper.showMessage(
                    context,
                    context.getString(R.string.error),
                    context.getString(R.string.error_tra_empty_select)
            );
            return;
        }

        List<Transaction> transnotdelete = new ArrayList<Transaction>();
        transnotdelete.clear();
        // Each chosen id is checked separately with getTransactionAttribute. An attribute of 1
        // puts the transaction on the blocked list.
        for (Transaction t : transactions) {
            long id = t.getId();
            int attribute = dbContext.getTransactionAttribute(id);
            if (attribute == 1) {
                transnotdelete.add(t);
            }
        }
        // With nothing blocked, the full chosen list goes to DeleteSelectedTransactionsListener
        // behind a confirmation dialog. One blocked transaction gives a single message, and
        // several list their serials.
        if (transnotdelete.size() == 0) {
            DialogHelper.askQuestion(
                    context,
                    context.getString(R.string.delete),
                    context.getString(R.string.alert_delete_transac),
                    new DeleteSelectedTransactionsListener(this, transactions),
                    new ActionCallback(17)
            );
        } else if (transnotdelete.size() == 1) {
            DialogHelper.showMessage(
                    context,
                    context.getString(R.string.error),
                    context.getString(R.string.this_transaction_do_not_deletable)
            );
        } else {
            String notdeletablelist = "(";
            for (Transaction t : transnotdelete) {
                notdeletablelist += t.getSerial() + ",";
            }
            // Drops the trailing comma: serials 5 and 9 build "(5,9," and end as "(5,9)". This
            // branch runs only with two or more entries, so the string always ends in a comma.
            notdeletablelist = notdeletablelist.substring(0, notdeletablelist.length() - 1) + ")";
            DialogHelper.showMessage(
                    context,
                    context.getString(R.string.error),
                    String.format(context.getString(R.string.this_transaction_do_not_deletable_ones), notdeletablelist)
            );
        }
    }


    /**
     * filePath chooses the side: for set 2, true means the pay account, and for other sets true
     * means the receive account. On each side, a positive account id is preferred over the
     * subaccount id.
     */
    public final void loadIcon(ImageView imageView, Transaction transaction, boolean filePath) {
        Context context = this.context;
        String iconName = "defaultpic";
        try {
            if (filePath) {
                if (transaction.getSet() == 2) {
                    if (transaction.getAccPayId() > 0) {
                        iconName = dbContext.getAccount(transaction.getAccPayId()).getIcon();
                    } else {
                        iconName = dbContext.getAccount(transaction.getPaySubaccId()).getIcon();
                    }
                } else {
                    if (transaction.getAccReciveId() > 0) {
                        iconName = dbContext.getAccount(transaction.getAccReciveId()).getIcon();
                    } else {
                        iconName = dbContext.getAccount(transaction.getRecSubaccId()).getIcon();
                    }
                }
            } else {

                if (transaction.getSet() == 2) {
                    if (transaction.getAccReciveId() > 0) {
                        iconName = dbContext.getAccount(transaction.getAccReciveId()).getIcon();
                    } else {
                        iconName = dbContext.getAccount(transaction.getRecSubaccId()).getIcon();
                    }
                } else {
                    if (transaction.getAccPayId() > 0) {
                        iconName = dbContext.getAccount(transaction.getAccPayId()).getIcon();
                    } else {
                        iconName = dbContext.getAccount(transaction.getPaySubaccId()).getIcon();
                    }
                }
            }
            // In night mode the name has ".png" removed and "_dark" appended, so "bank.png"
            // becomes "bank_dark".
            int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    iconName = iconName.replace(".png", "") + "_dark";
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    break;

                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
            // Restores the extension, so "bank_dark" becomes "bank_dark.png" and an already
            // suffixed name is kept as is.
            if (!iconName.contains(".png"))
                iconName += ".png";
            InputStream is = context.getAssets().open("image/icon/" + iconName);
            Drawable d = Drawable.createFromStream(is, null);
            is.close();
            imageView.setImageDrawable(d);
        } catch (IOException e1) {
            try {
                // The fallback file is looked up without the dark suffix: "bank_dark.png" becomes
                // "bank.png" under StoragePaths.basePath and is shown with rounded corners of
                // radius 500.
                String fixedIconName = iconName.replace("_dark", "");
                if (!fixedIconName.endsWith(".png"))
                    fixedIconName += ".png";
                // failed to load from assets, try load from file
                Bitmap bitmap = BitmapFactory.decodeFile(StoragePaths.basePath + fixedIconName); // from file path
                imageView.setImageBitmap(kotlin.reflect.ImageUtils.roundCorners(bitmap, 500));
            } catch (Exception e) {
                // If the file cannot be decoded or rounded, the bundled defaultpic drawable is
                // shown.
                imageView.setImageResource(R.drawable.defaultpic); // default
            }
        } catch (Exception e) {
            // Any other failure, such as a failed account lookup, also ends with the default
            // picture.
            imageView.setImageResource(R.drawable.defaultpic); // default
        }
    }


    /**
     * The listener hears the new mode and current count before the field changes, so it still
     * reads the old selectionMode from the adapter. notifyDataSetChanged then rebinds every row so
     * tick boxes appear or hide.
     */
    public final void setSelectionMode(boolean mode) {
        this.listener.onSelectionModeChanged(mode);
        this.listener.setMode(selectedCount);

            selectionMode = mode;
        notifyDataSetChanged();
    }

    /**
     * After a bulk delete: forgets the selection and leaves selection mode, which rebinds every
     * row.
     */
    public final void refreshList() {
        selectedItems.clear();
        setSelectionMode(false);
    }

    /**
     * Header rows (id 0) are skipped. Each other row is marked in selectedItems, which the delete
     * reads, and counts one; clearing resets the count to zero.
     */
    public final void selectAll(boolean flag) {
        selectedCount = 0;
        for (Transaction item : (List<Transaction>) transactions) {
            if (item.getId() != 0L) {
                selectedCount++;
                item.isSelect = flag;
                selectedItems.put(item, flag);
            }

        }

        // The loop counts rows even when clearing, so the count is reset here; three rows cleared
        // count 3 in the loop and end at 0.
        if (!flag) selectedCount = 0;

        // The listener receives the new count, but rows are not rebound here.
        this.listener.setMode(selectedCount);
    }


}

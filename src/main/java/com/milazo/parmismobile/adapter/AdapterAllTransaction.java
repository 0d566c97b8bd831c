/*
 * Adapts a list of Transaction rows for a pinned-section list view: rows whose id is 0 are pinned
 * date or bank headers, and all other rows are collapsible transaction cards. notifyDataSetChanged
 * drives the shared state. It rebuilds the per-group signed totals in allTrans through getAllTrans
 * and extends collapseStates, and getView then reads both by adapter position. Each card's edit
 * button opens the matching editor activity through editTransaction, and row clicks toggle the
 * card's expanded flag in place. deleteTransactions asks for confirmation, deletes the record and
 * its tags, rolls back linked cheque state in the database, and then removes the item and
 * refreshes the list.
 */
package com.milazo.parmismobile.adapter;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hb.views.PinnedSectionListView;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.DirectoryHelper;
import com.milazo.parmismobile.Class.Helper.ImageHelper;
import com.milazo.parmismobile.Class.Helper.Validation;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.cheqStates;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.Objects.Cheq;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.ToastKt;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.AddTransfer;
import com.milazo.parmismobile.Transactions.MultiTransactionActivityNew;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter rows come in two view types (0 for headers, 1 for transactions) and must stay consistent
 * with getViewTypeCount, since ListView only hands back a convertView of the same type. The
 * SectionIndexer part reports a single section with no labels.
 */
public class AdapterAllTransaction extends ArrayAdapter<Transaction> implements PinnedSectionListView.PinnedSectionListAdapter, SectionIndexer {

    Context context;
    int ResId;
    /**
     * Header totals keyed by bank name or date. This map is only built by getAllTrans through
     * notifyDataSetChanged, so that must run before any header row is drawn, or the containsKey
     * lookups in getView have no map to read.
     */
    Map<String, Double> allTrans;
    /**
     * Size of the list given to the constructor. notifyDataSetChanged compares the current size
     * against it to decide how many collapse flags to append, and resets it to 0 when the list did
     * not grow.
     */
    int lastCount = 0;
    List<Transaction> transList;
    /**
     * Expanded flag per adapter position, where true shows the card's details. Entries are only
     * appended or refilled, never removed, so the list must hold at least as many entries as
     * transList for getView to index it.
     */
    List<Boolean> collapseStates;
    private DBContext db;
    /**
     * Stored and returned only. No drawing code reads it.
     */
    private int selectedIndex = -1;

    /**
     * Value given to every collapse flag appended by notifyDataSetChanged, so rows added while
     * searching open already expanded.
     */
    private boolean searchMode = false;

    public AdapterAllTransaction(Context context, int resId, List<Transaction> objects) {
        super(context, resId, objects);

        this.context = context;
        ResId = resId;
        transList = objects;
        // Every row starts collapsed, with one false flag per initial item.
        lastCount = transList.size();
        Boolean[] returnedBoolean = new Boolean[lastCount];
        Arrays.fill(returnedBoolean, false);
        collapseStates = new ArrayList<>(Arrays.asList(returnedBoolean));
        // One database context per adapter, used for the account, cheque and transaction-attribute
        // lookups while binding and editing.
        db = new DBContext(getContext());
    }

    /**
     * Builds allTrans. For each run of consecutive items sharing a key, it stores the signed
     * total: set 0 adds and set 1 subtracts, while other set values leave the sum unchanged. The
     * key is the bank name when present, else the date, with Persian digits converted. A run's
     * total is stored when the next differing key arrives or the list ends, and a key that returns later overwrites
     * its earlier total. Example: X 100 (set 0), X 30 (set 1), then Y gives X = 70.
     */
    public void getAllTrans(List<Transaction> objects) {
        // Keys and sums are built fresh on every call and replace the previous map wholesale at
        // the end.
        Map<String, Double> myMap = new HashMap<>();
        int size = objects.size();
        String check = "";
        double d = 0;
        Log.i("aaaaasca2", "" + size + "");
        for (Transaction trans : objects) {
            // Converts digits in place on the Transaction itself, so the header rows that getView
            // later looks up already carry ASCII keys matching the map. The date is only
            // normalized when the bank name is null.
            if (trans.getBankName() != null)
                trans.setBankName(faToEn(trans.getBankName()));
            else if (trans.getDate() != null)
                trans.setDate(faToEn(trans.getDate()));
            boolean sec2 = trans.getBankName() != null;
            boolean sec3 = trans.getDate() != null;
            // The first item with a bank name or date seeds the group key. Items before it with
            // neither field compare false against the empty key and store an empty-key entry.
            if (check.isEmpty()) {
                if (sec2) check = faToEn(trans.getBankName());
                else if (sec3) check = faToEn(trans.getDate());
            }
            // The bank name wins when both fields are present, but a match on either field keeps
            // the item in the current group.
            if ((sec2 && check.equals(faToEn(trans.getBankName()))) || (sec3 && check.equals(faToEn(trans.getDate())))) {
                // Set values other than 0 and 1, for example transfers with set 2, belong to the
                // group but do not move its total.
                if (trans.getSet() == 0)
                    d += trans.getAmount();
                else if (trans.getSet() == 1) {
                    d -= trans.getAmount();
                }
            } else {
                // Closes the previous group. An item with neither a bank name nor a date also
                // lands here: it stores the running total under the unchanged key and restarts the
                // sum at zero.
                myMap.put(check, d);
                if (sec2) check = trans.getBankName();
                else if (sec3) check = trans.getDate();
                // the item that starts a new group is not added to its sum
                d = 0;
            }
        }
        // Flushes the last open group. If no item ever had a key, the map stays empty.
        if (!check.isEmpty()) myMap.put(check, d);
        Log.i("mapAllfelan", myMap.toString());

        allTrans = myMap;
    }

    /**
     * Forces every existing row open while searching and closed otherwise. It does not redraw, so
     * the caller has to trigger a refresh.
     */
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;

        for (int i = 0; i < collapseStates.size(); i++) {
            collapseStates.set(i, searchMode);
        }
    }

    /**
     * Rebuilds the flags at the current length, all true. It calls the base notify directly, so
     * totals are not recomputed and no flags are appended.
     */
    public void expandAll() {

        Boolean[] returnedBoolean = new Boolean[collapseStates.size()];
        Arrays.fill(returnedBoolean, true);
        collapseStates = new ArrayList<>(Arrays.asList(returnedBoolean));
        super.notifyDataSetChanged();
    }

    /**
     * Mirror of expandAll with all flags false, and likewise skips the overridden refresh logic.
     */
    public void collapseAll() {

        Boolean[] returnedBoolean = new Boolean[collapseStates.size()];
        Arrays.fill(returnedBoolean, false);
        collapseStates = new ArrayList<>(Arrays.asList(returnedBoolean));
        super.notifyDataSetChanged();
    }

    /**
     * Swaps only the list that getView, getItemViewType and the totals read. Nothing is redrawn
     * until notifyDataSetChanged is called.
     */
    public void setTransList(List<Transaction> transList) {
        this.transList = transList;
    }

    /**
     * Recomputes the header totals first, then grows collapseStates so every position has a flag,
     * and only then lets the base class redraw.
     */
    @Override
    public void notifyDataSetChanged() {
        for (Transaction trans : transList) {
            Log.e("isCashList1", "" + trans.getIsChash());
        }
        Log.e("lastCountTransnoti", "" + transList.size());
        getAllTrans(transList);

        // update indicator list
        int diff = transList.size() - lastCount;
        if (diff <= 0) {
            lastCount = 0;
            diff = transList.size();
        }
        Log.d("diff:", "" + diff);

        if (diff > 0) {
            // When no flags exist yet, a new list is created. Otherwise the new flags go on the
            // end, so flags for existing positions keep their values.
            if (collapseStates.size() > 0) {
                Boolean[] returnedBoolean = new Boolean[diff];
                Arrays.fill(returnedBoolean, searchMode);
                collapseStates.addAll(new ArrayList<>(Arrays.asList(returnedBoolean)));
            } else {
                Boolean[] returnedBoolean = new Boolean[diff];
                Arrays.fill(returnedBoolean, searchMode);
                collapseStates = new ArrayList<>(Arrays.asList(returnedBoolean));
            }
        }

        super.notifyDataSetChanged();
    }

    /**
     * An id of 0 marks a synthetic header row. isItemViewTypePinned makes type 0 sticky at the top
     * of the list.
     */
    @Override
    public int getItemViewType(int position) {
        if (transList.get(position).getId() == 0) {

            return 0;
        } else {
            return 1;
        }

    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Goes through the overridden notifyDataSetChanged, so setting a selection also rebuilds
     * totals and appends collapse flags.
     */
    public void setSelectedIndex(int IndexLong) {
        selectedIndex = IndexLong;
        notifyDataSetChanged();
    }

    /**
     * Header rows are inflated fresh on each call. Transaction rows reuse convertView through the
     * viewHolder tag, and every field that can differ between items is rewritten on each bind so a
     * recycled card does not show stale data.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder vh = new viewHolder();
        View v = convertView;
        final Transaction trans = transList.get(position);

        if (getItemViewType(position) == 0) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.all_transaction_sep, parent, false);
            TextView textSep = (TextView) v.findViewById(R.id.text2);
            TextView amountSep = (TextView) v.findViewById(R.id.text1);
            // The header's bank name is normalized to ASCII digits so it matches the keys built in
            // getAllTrans.
            trans.setBankName(faToEn(trans.getBankName()));

            // Checks the freshly inflated layout's preset text. If the amount view starts empty,
            // the day label stays hidden even though its text is set below.
            if (amountSep.getText().toString().equals("")) {
                textSep.setVisibility(View.GONE);
            }

            double d = 0;
            // The bank name key is tried before the date. When neither matches, the header shows 0
            // with the positive styling.
            if (trans.getBankName() != null && allTrans.containsKey(trans.getBankName())) {
                d = allTrans.get(trans.getBankName());
            } else if (trans.getDate() != null && allTrans.containsKey(trans.getDate()))
                d = allTrans.get(trans.getDate());
            // Rounds to a whole number. A negative total has its leading minus removed and a
            // trailing " - " added instead, so -70 shows as "70 - " in red and 70 shows as "70 + "
            // in green.
            String plus = String.format("%.0f", d);
            if (d < 0) {
                amountSep.setTextColor(context.getResources().getColor(R.color.red_money));
                plus = plus.substring(1) + " - ";
            } else {
                amountSep.setTextColor(context.getResources().getColor(R.color.green_dramad));
                plus += " + ";
            }
            amountSep.setText(plus);
            // The day label is derived from the same bank-name field that keys the total.
            textSep.setText(DateFormatter.getDayName(context, trans.getBankName()));
            return v;
        } else {
            // Transaction cards always use this layout regardless of the resId passed to the
            // constructor.
            ResId = R.layout.recycler_fiscal_transaction;

            String rec = "";

            // Short label is the root name plus the counterpart name, or plus the subaccount name
            // when the name is empty. The pay label below follows the same pattern.
            if (trans.getRecName().equals(""))
                rec += trans.getRecRootName() + " - " + trans.getRecSubaccName();
            else
                rec += trans.getRecRootName() + " - " + trans.getRecName();

            String pay = "";
            if (trans.getPayName().equals(""))
                pay += trans.getPayRootName() + " - " + trans.getPaySubaccName();
            else
                pay += trans.getPayRootName() + " - " + trans.getPayName();

            // In a multi transaction, the side whose root name is empty shows the generic
            // multi-transaction text. Only one side is replaced, with the pay side checked first.
            if (trans.getMultiId() > 0) {


                if (trans.getPayRootName().equals("")) {
                    pay = context.getString(R.string.multi_transaction);


                } else if (trans.getRecRootName().equals("")) {
                    rec = context.getString(R.string.multi_transaction);

                }
            }


            String Str = "";
            String byWhom = "";
            String giveTo_Recipt = pay;
            String reciveFrom_Pay = rec;
            // Set 0 keeps the pay label as the "to" side. Sets 1 and 2 show the receive label
            // after "of" and then swap the two strings, so shortFromValue ends up showing pay for
            // them and rec for receipts. Any other set leaves both captions empty and
            // shortFromValue blank.
            if (trans.getSet() == 0) {
                Str = context.getString(R.string.receipt_of);
                byWhom = context.getString(R.string.to);
                byWhom += "\n " + giveTo_Recipt;
            } else if (trans.getSet() == 1) {
                Str = context.getString(R.string.payment_to);
                byWhom = context.getString(R.string.of);
                byWhom += "\n " + reciveFrom_Pay;

                String temp = reciveFrom_Pay;
                reciveFrom_Pay = giveTo_Recipt;
                giveTo_Recipt = temp;
            } else if (trans.getSet() == 2) {

                Str = context.getString(R.string.transfer_to);
                byWhom = context.getString(R.string.of);
                byWhom += "\n " + reciveFrom_Pay;

                String temp = reciveFrom_Pay;
                reciveFrom_Pay = giveTo_Recipt;
                giveTo_Recipt = temp;
            } else {
                reciveFrom_Pay = "";
            }


            // A recycled convertView is always a transaction card, because ListView only recycles
            // views of the same item type. That makes the tag cast below valid.
            if (convertView == null) {
                v = LayoutInflater.from(context).inflate(ResId, parent, false);
                vh.time = (TextView) v.findViewById(R.id.time);
                vh.serial = (TextView) v.findViewById(R.id.serial);
                vh.cheqCash = (TextView) v.findViewById(R.id.cash_or_cheq);
                vh.amount = (TextView) v.findViewById(R.id.amount);
                // Captures the layout's default amount colors so transfer rows can restore them
                // after a recycled view was painted red or green.
                vh.amountColors = vh.amount.getTextColors();
                vh.txtfirst = (TextView) v.findViewById(R.id.txt_to);
                vh.first = (TextView) v.findViewById(R.id.ic_to);// if set==0 ->to else from
                vh.txtsec = (TextView) v.findViewById(R.id.txt_from);
                vh.sec = (TextView) v.findViewById(R.id.rec);// if set==0 ->from else to
                vh.cheqInfo = (LinearLayout) v.findViewById(R.id.cheq_info);
                vh._edit = (TextView) v.findViewById(R.id._edit);
                // Original edit-button caption, restored for non-multi rows after a multi row
                // replaced it.
                vh.editLabel = vh._edit.getText();
                vh.imMore = (ImageView) v.findViewById(R.id.im_more);
                vh.infoLL = (LinearLayout) v.findViewById(R.id.info_ll);
                vh.more = (TextView) v.findViewById(R.id.more);
                vh.pic = (ImageView) v.findViewById(R.id.inst_pic);
                vh.pic_to = (ImageView) v.findViewById(R.id.pic_to);
                vh.currency = (TextView) v.findViewById(R.id.currency);
                vh.currency.setText(Localize.getCurrency().getTitle());
                vh.cheqNo = (TextView) v.findViewById(R.id.cheq_no);
                vh.bankName = (TextView) v.findViewById(R.id.bank_name);
                vh.cheqDate = (TextView) v.findViewById(R.id.cheq_date);
                vh.info = (TextView) v.findViewById(R.id.info);
                vh.destBank = (TextView) v.findViewById(R.id.dest_bank);
                vh.ll1 = (LinearLayout) v.findViewById(R.id.ll1);
                vh.bar = (LinearLayout) v.findViewById(R.id.bar);
                vh.space2 = (LinearLayout) v.findViewById(R.id.space2);
                vh.edit = (LinearLayout) v.findViewById(R.id.ly_edit);
                vh.shortTo = (TextView) v.findViewById(R.id.sec_short);
                vh.shortFrom = (TextView) v.findViewById(R.id.first_short);
                vh.shortFromValue = (TextView) v.findViewById(R.id.first_short_value);


                v.setTag(vh);
            } else {
                vh = (viewHolder) convertView.getTag();
            }
            // Applies the stored expanded flag for this position. A collapsed card hides both the
            // details block and the cheque block.
            if (collapseStates.get(position)) {
                vh.ll1.setVisibility(View.VISIBLE);
                vh.more.setText(context.getResources().getString(R.string.low_trakonesh));
                vh.imMore.setImageResource(R.drawable.ic_baseline_expand_less_24);
            } else {
                vh.cheqInfo.setVisibility(View.GONE);
                vh.ll1.setVisibility(View.GONE);
                vh.more.setText(context.getResources().getString(R.string.more_trakonesh));
                vh.imMore.setImageResource(R.drawable.ic_baseline_expand_more_24);
            }
            vh.shortFromValue.setText(reciveFrom_Pay);
            vh.shortFrom.setText(Str);

            vh.shortTo.setText(byWhom);
            // Recolors whichever short caption contains the multi-transaction text and replaces it
            // with that text alone.
            if (trans.getMultiId() > 0) {

                if (Str.contains(context.getString(R.string.multi_transaction))) {
                    vh.shortFrom.setText(context.getString(R.string.multi_transaction));
                    vh.shortFrom.setTextColor(context.getResources().getColor(R.color.red_orange_theme));
                } else if (byWhom.contains(context.getString(R.string.multi_transaction))) {
                    vh.shortTo.setText(context.getString(R.string.multi_transaction));
                    vh.shortTo.setTextColor(context.getResources().getColor(R.color.red_orange_theme));
                }
            }


            // Full paths run from most to least specific (name, subaccount, root), the reverse
            // order of the short labels above. Multi transactions use their precomputed paths
            // instead.
            String payName;
            String recName;
            if (trans.getPayName().equals(""))
                payName = trans.getPaySubaccName() + " - " + trans.getPayRootName();
            else
                payName = trans.getPayName() + " - " + trans.getPaySubaccName() + " - " + trans.getPayRootName();

            if (trans.getRecName().equals(""))
                recName = trans.getRecSubaccName() + " - " + trans.getRecRootName();
            else
                recName = trans.getRecName() + " - " + trans.getRecSubaccName() + " - " + trans.getRecRootName();
            if (trans.getMultiId() > 0) {
                payName = trans.getPayMultiPath();
                recName = trans.getRecMultiPath();
            }


            vh.serial.setText(String.valueOf(trans.getSerial()));
            // Cash flag 1 means cash. Every other code is a cheque variant, and the switch below
            // appends its status text. Multi transactions override the label, but a status can
            // still be appended after it.
            if (trans.getIsChash() == 1)
                vh.cheqCash.setText(context.getString(R.string.in_form_list_transaction_fiscal_year) + context.getString(R.string.cash));
            else
                vh.cheqCash.setText(context.getString(R.string.in_form_list_transaction_fiscal_year) + context.getString(R.string.cheq));
            if (trans.getMultiId() > 0) {

                vh.cheqCash.setText(context.getString(R.string.multi_transaction));
                vh._edit.setText(context.getString(R.string.show_transactions));
            } else {
                vh._edit.setText(vh.editLabel);
            }
            String statusCheq = "";
            switch (trans.getIsChash()) {
                case 0:
                    statusCheq = context.getString(R.string.payment_cheq);
                    break;
                case 11:
                    statusCheq = context.getString(R.string.fund_cheq);
                    break;
                case 13:
                    statusCheq = context.getString(R.string.cheq_in_current_collection);
                    break;
                case 14:
                    statusCheq = context.getString(R.string.passed_cheq);
                    break;
                case 12:
                    statusCheq = context.getString(R.string.spent_cheq);
                    break;
                case 15:
                    statusCheq = context.getString(R.string.reject_cheq);
                    break;
                case 10:
                    statusCheq = context.getString(R.string.passed_cheq_payment);
                    break;
            }
            vh.cheqCash.setText(vh.cheqCash.getText() + " " + statusCheq);
            // Cash, payment cheques (0) and code 10 show the transaction's own amount. Other
            // cheque codes show the amount of the income cheque found by serial, which needs a
            // database query on every bind.
            if (trans.getIsChash() == 1 || trans.getIsChash() == 0 || trans.getIsChash() == 10)
                vh.amount.setText("" + Validation.addComma(trans.getAmount()));
            else {

                CheqIncome income = db.getCheqIncomBySerail(trans.getCheqSerial());
                vh.amount.setText("" + Validation.addComma(income.getAmount()));
            }
            // Payments are red with a trailing " - ", receipts green with " + ", and transfers
            // purple with the layout's default color. The pay and receive paths swap between the
            // two lines depending on direction.
            if (trans.getSet() == 1) {
                vh.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_red);
                vh.amount.setTextColor(context.getResources().getColor(R.color.red_money));
                vh.amount.append(" - ");
                vh.txtfirst.setText(context.getString(R.string.pardakhte_be));
                vh.txtsec.setText(context.getString(R.string.az_hesab));
                vh.first.setText(payName);
                vh.sec.setText(recName);
            } else if (trans.getSet() == 0) {
                vh.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
                vh.amount.setTextColor(context.getResources().getColor(R.color.green_dramad));
                vh.txtfirst.setText(context.getString(R.string.receipt_of));
                vh.amount.append(" + ");
                vh.txtsec.setText(context.getString(R.string.be_hesab));
                vh.first.setText(recName);
                vh.sec.setText(payName);
            } else if (trans.getSet() == 2) {
                vh.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_purple);
                vh.amount.setTextColor(vh.amountColors);
                vh.txtfirst.setText(context.getString(R.string.transfer_to));
                vh.txtsec.setText(context.getString(R.string.az_hesab));
                vh.first.setText(payName);
                vh.sec.setText(recName);
            }

            image(vh.pic_to, trans, false);
            image(vh.pic, trans, true);

            // For payments (set 1) the two pictures are swapped, so each icon stays next to the
            // account on its side of the card.
            if (trans.getSet() == 1) {
                image(vh.pic_to, trans, true);
                image(vh.pic, trans, false);

            } else {

                image(vh.pic_to, trans, false);
                image(vh.pic, trans, true);
            }


            /*
            * set data in cheqInfo Linear Layout
            * */
            if (trans.getIsChash() != 1) {
                vh.cheqInfo.setVisibility(View.VISIBLE);
                vh.cheqNo.setText(trans.getCheqSerial());
                vh.bankName.setText(trans.getCheqBankName());
                if (trans.getIsChash() == 0)
                    vh.bankName.setText(db.getbankacc(trans.getCheqBankId()).getTitle());
                vh.cheqDate.setText(DateFormatter.convertLocaleDateToShamsi(trans.getCheqFinalDate()));

                if (trans.getIsChash() == 10) {
                    Cheq cheq = db.getCheqbyid(trans.getCheqId());
                    vh.cheqDate.setText(cheq.getCheqFinalDate());
                    vh.cheqNo.setText(cheq.getCheqSerial());
                    vh.bankName.setText(cheq.getBankName());
                }
            } else {
                vh.cheqInfo.setVisibility(View.GONE);
            }
            vh.infoLL.setVisibility(View.VISIBLE);
            vh.info.setText(trans.getInfo());

            // The description block is hidden when the info is null or only whitespace.
            if (trans.getInfo() != null) {
                if (trans.getInfo().trim().equals("")) {
                    vh.infoLL.setVisibility(View.GONE);
                }
            } else {
                vh.infoLL.setVisibility(View.GONE);
            }

            // An income cheque that is being collected shows the bank it was deposited to. The
            // lookup chain goes from the cheque found by serial, to its collection bank id, to
            // that bank account's title.
            if (trans.getIsChash() == cheqStates.convert(cheqStates.dar_jaryane_vosol.getStatusNo())) {
                vh.destBank.setText(db.getbankacc(db.getIncomecheqJarianBankID((db.getCheqIncomBySerail(trans.getCheqSerial())).getId())).getTitle());
            }

            vh.time.setText(DateFormatter.convertLocaleDate(trans.getDate()) + "\n" + trans.getTime());

            // Listeners are reattached on every bind, so a recycled card always acts on the
            // transaction now at this position.
            vh.edit.setOnClickListener((View view) -> {
                editTransaction(view, trans);
            });

            // Toggles this position's flag and updates the card's views directly, without a
            // data-set refresh, so totals and other rows are not touched.
            v.setOnClickListener((View view) -> {
                viewHolder viewHolder = (AdapterAllTransaction.viewHolder) view.getTag();

                if (collapseStates.get(position)) {

                    viewHolder.ll1.setVisibility(View.GONE);
                    collapseStates.set(position, false);
                    viewHolder.more.setText(context.getResources().getString(R.string.more_trakonesh));
                    viewHolder.imMore.setImageResource(R.drawable.ic_baseline_expand_more_24);

                } else {
                    viewHolder.ll1.setVisibility(View.VISIBLE);
                    collapseStates.set(position, true);
                    viewHolder.more.setText(context.getResources().getString(R.string.low_trakonesh));
                    viewHolder.imMore.setImageResource(R.drawable.ic_baseline_expand_less_24);

                }
                view.setTag(viewHolder);

            });


            return v;
        }
    }

    public List<Transaction> getTransList() {
        return transList;
    }

    /**
     * Replaces the Persian digits with their ASCII equivalents, for example "۱۲" becomes "12".
     * Null and the literal text "null" are returned as given.
     */
    String faToEn(String a) {
        if (a != null) {
            if (!a.equals("null")) {
                a = (((((((((((a.replace("۰", "0")).replace("۱", "1"))).replace("۲", "2"))).replace("۳", "3"))).replace("۴", "4"))).replace("۵", "5"))).replace("۶", "6");
                a = (((((a.replace("۷", "7")).replace("۸", "8"))).replace("۹", "9")));
            }
        }
        return a;

    }

    /**
     * When first is true, the icon is the receiving subaccount's, or the paying one's for
     * transfers (set 2); when false it is the opposite side. The image comes from the bundled
     * assets first, then from the icon directory on disk. Any other failure, such as an account
     * lookup that throws, falls back to the default picture.
     */
    public void image(ImageView target, Transaction trans, boolean first) {
        try {

            String icon="defaultpic";
            InputStream istr = null;
            try {
                if(first)
                    icon = trans.getSet()==2?db.getAccount(trans.getPaySubaccId()).getIcon():db.getAccount(trans.getRecSubaccId()).getIcon();
                else
                    icon = trans.getSet()==2?db.getAccount(trans.getRecSubaccId()).getIcon():db.getAccount(trans.getPaySubaccId()).getIcon();


                if(isDarkMode()){
                    // Dark mode looks for a variant with the suffix "_dark" added, so "bank.png"
                    // becomes "bank_dark.png".
                    icon=icon.replace(".png","")+"_dark";
                }
                if (!icon.contains(".png"))
                    icon += ".png";

                // Assets are looked up under image/icon/. A missing asset throws IOException and
                // goes to the on-disk fallback.
                istr = getContext().getAssets().open("image/icon/" + icon);
                Drawable dr = Drawable.createFromStream(istr, null);
                target.setImageDrawable(dr);
            } catch (IOException e) {
                // The fallback drops the dark suffix, so icons stored on disk are read under their
                // plain name and drawn with rounded corners.
                icon=icon.replace("_dark","");
                if (!icon.endsWith(".png"))
                    icon += ".png";
                target.setImageBitmap(ImageHelper.getRoundedCornerBitmap(BitmapFactory
                        .decodeFile(DirectoryHelper.DIRECTORY_ICON
                                + icon), 500));
            } finally {
                // The asset stream is closed on both paths. A failure while closing is ignored so
                // it cannot replace the image already set.
                if (istr != null) {
                    try {
                        istr.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } catch (Exception e) {
            target.setImageResource(R.drawable.defaultpic);
        }
    }
    /**
     * Only an explicit night-mode configuration counts as dark. Both "no" and "undefined" give the
     * light icons.
     */
    private boolean isDarkMode(){
        int nightModeFlags =
                context.getResources().getConfiguration().uiMode &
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
    /**
     * Transactions whose stored attribute is 1 are refused with an error dialog. Otherwise the
     * editor is chosen by type: multi transactions first, then set 0 receipts, set 1 payments and
     * set 2 transfers. A set outside these opens nothing.
     */
    public void editTransaction(View view, Transaction trans) {
        if(db.getTransactionAttribute(trans.getId())==1) {
            CustomDialog.makeErrorDialog(getContext(), context.getString(R.string.error), context.getString(R.string.this_transaction_do_not_editable));
            return;
        }
        // The multi editor gets the group id and the transaction type instead of the Transaction
        // object.
        if(trans.getMultiId()>0){
            Intent i = new Intent(getContext(), MultiTransactionActivityNew.class);
            i.putExtra("MultiID",trans.getMultiId());
            i.putExtra("TransactionType",trans.getSet());
            i.putExtra("ListTransactionClose", "ListTransactionClose");

            getContext().startActivity(i);
        }
        else if (trans.getSet() == 0) {

            Intent i = new Intent(getContext(), AddTransaction.class);
            i.putExtra("Edit Transaction", trans);
            // The flag is true only for a fund income cheque (code 11) whose income cheque record
            // is still in the nazde_sandogh state. Every other receipt sends false.
            if(trans.getIsChash() == 11) {
                CheqIncome ci = db.getCheqIncomBySerail(trans.getCheqSerial());
                if(ci.getCheqState() == cheqStates.nazde_sandogh.getStatusNo())
                    i.putExtra("IncomeCheqNazdeSandogh", true);
                else
                    i.putExtra("IncomeCheqNazdeSandogh", false);

            } else
                i.putExtra("IncomeCheqNazdeSandogh", false);
            i.putExtra("ListTransactionClose", "ListTransactionClose");

            getContext().startActivity(i);
        } else if (trans.getSet() == 1) {

            Intent i = new Intent(getContext(), AddOutcomeTransaction.class);
            // Payments use their own extra key, unlike receipts and transfers, which share "Edit
            // Transaction".
            i.putExtra("Edit Outcome Transaction", trans);
            i.putExtra("ListTransactionClose", "ListTransactionClose");

            getContext().startActivity(i);


        } else if (trans.getSet() == 2) {
            Intent i = new Intent(getContext(), AddTransfer.class);
            i.putExtra("Edit Transaction", trans);
            i.putExtra("transfer_edit", true);
            i.putExtra("ListTransactionClose", "ListTransactionClose");
            getContext().startActivity(i);
        }

    }

    /**
     * Refuses transactions whose attribute is 1. Otherwise it shows a confirmation dialog, and on
     * OK deletes according to the cash flag and rolls back any linked cheque before removing the
     * item from the list.
     */
    public void deleteTransactions(View view, Transaction trans) {
        if(db.getTransactionAttribute(trans.getId())==1) {
            CustomDialog.makeErrorDialog(getContext(), context.getString(R.string.error), context.getString(R.string.this_transaction_do_not_deletable));
            return;
        }
        /**
         * Advance Delete Dialog
         * **/
        final Dialog SureDialog = new Dialog(getContext());
        // Applies the stored locale before the dialog inflates, so its texts come out in the
        // selected language.
        new Localize(getContext()).setCurrentLocale();
        SureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        SureDialog.setContentView(R.layout.warning_dialog);
        SureDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        TextView DialogTitle = (TextView) SureDialog
                .findViewById(R.id.select_dialog_title);
        TextView DialogBody = (TextView) SureDialog
                .findViewById(R.id.select_dialog_bodytext);
        Button DialogOK = (Button) SureDialog
                .findViewById(R.id.select_dialog_ok_btn);
        Button DialogCancel = (Button) SureDialog
                .findViewById(R.id.select_dialog_cancel_btn);
        DialogTitle.setText(R.string.delete);
        DialogBody.setText(R.string.alert_delete_transac);

        DialogOK.setOnClickListener((view1) -> {

                SQLiteDatabase liteDatabase = db.getWritableDatabase();
                TagGateway tagGateway = new TagGateway(getContext());
                try {
                    // Cash rows are removed directly: the activity record, its tags, then the list
                    // entry, and the refresh recomputes the header totals.
                    if (trans.getIsChash() == 1) {
                        db.deleteTransaction(trans.getId(), liteDatabase);
                        tagGateway.deleteTagsActivity(trans.getId());
                        transList.remove(trans);
                        notifyDataSetChanged();
                    } else if (trans.getIsChash() == 10 || trans.getIsChash() == 0) {
                        // Code 10, or a payment cheque already marked passed, cannot be deleted
                        // here. The dialog is closed after the notice and nothing is changed.
                        if (trans.getIsChash() == 10 || (trans.getIsChash() == 0 && trans.getIsCheqPassed() == 1)) {
                            ToastKt.showToast(getContext(), getContext().getResources().getString(R.string.alert_delete_transac_cheq));
                            SureDialog.dismiss();
                            return;
                        }
                        Cheq cheq1 = db.getCheqbySerial(trans.getCheqId());
                        int cheqState_cheq1 = cheq1.getCheqState();
                        // A cheque in state 1 whose transaction is not marked passed is also
                        // refused before anything is deleted.
                        if (cheqState_cheq1 == 1 && trans.getIsCheqPassed() == 0) {
                            ToastKt.showToast(getContext(), getContext().getResources().getString(R.string.alert_delete_transac_cheq));
                            SureDialog.dismiss();
                            return;
                        }
                        db.deleteTransaction(trans.getId());
                        tagGateway.deleteTagsActivity(trans.getId());

                        // With the cheque in state 0 and the transaction not passed, the cheque
                        // record is deleted too. With state 1 and a nonzero passed flag, the
                        // cheque's ch_set and the activity's passed flag are both set back to 0.
                        if (cheqState_cheq1 == 0) {
                            if (trans.getIsCheqPassed() == 0) {
                                db.deleteCheq(trans.getId());
                                tagGateway.deleteTagsActivity(trans.getId());
                            } else {

                                int a = trans.getIsCheqPassed();

                            }
                        } else if (cheqState_cheq1 == 1) {

                            if (trans.getIsCheqPassed() == 0) {
                                ToastKt.showToast(getContext(), getContext().getResources().getString(R.string.alert_delete_transac_cheq));

                            } else {
                                ContentValues cv = new ContentValues();
                                cv.put("ch_set", "0");
                                db.Update("cheq", cv, "ch_id=?", new String[]{cheq1.getCheqId() + ""});

                                ContentValues cv2 = new ContentValues();
                                cv2.put("act_isCheq_Passed", "0");
                                db.Update("activity", cv2, "act_id=?", new String[]{(trans.getId() + "")});
                            }


                        }

                        transList.remove(trans);
                        notifyDataSetChanged();
                    } else {
                        // An income cheque transaction can be deleted only when its cash code
                        // equals the converted current state of the cheque, meaning it is the
                        // latest step in that cheque's history. Otherwise a notice is shown and
                        // nothing is deleted.
                        if (trans.getIsChash() == cheqStates.convert((db.getCheqIncomBySerail(trans.getCheqSerial())).getCheqState())) {
                            CheqIncome income = db.getCheqIncomBySerail(trans.getCheqSerial());
                            db.deleteTransaction(trans.getId());
                            tagGateway.deleteTagsActivity(trans.getId());
                            // In state 1 the income cheque itself is deleted along with its tags.
                            // In every other state it is moved back one step and the link id for
                            // the undone step is cleared.
                            if (income.getCheqState() == 1) {
                                db.deleteIncomeCheq(income.getId(), liteDatabase);
                                tagGateway.deleteTagsActivity(income.getId());
                            } else {
                                if (income.getCheqState() == cheqStates.kharj_shode.getStatusNo()) {

                                    income.setCheqState((cheqStates.nazde_sandogh.getStatusNo()));
                                    income.setPardakht_ID(0);

                                } else if (income.getCheqState() == cheqStates.dar_jaryane_vosol.getStatusNo()) {

                                    income.setCheqState((cheqStates.nazde_sandogh.getStatusNo()));
                                    income.setJarian_ID(0);

                                } else if (income.getCheqState() == cheqStates.vosol_shode.getStatusNo()) {

                                    income.setCheqState((cheqStates.dar_jaryane_vosol.getStatusNo()));
                                    income.setVosol_ID(0);

                                } else if (income.getCheqState() == cheqStates.bargasht.getStatusNo()) {

                                    // A bounced cheque returns to the furthest earlier step it
                                    // still has a link for: collection if jarian is set, otherwise
                                    // spent if pardakht is set, otherwise back in the fund.
                                    if (income.getJarian_ID() != 0)
                                        income.setCheqState((cheqStates.dar_jaryane_vosol.getStatusNo()));

                                    else if (income.getPardakht_ID() != 0)
                                        income.setCheqState((cheqStates.kharj_shode.getStatusNo()));

                                    else
                                        income.setCheqState((cheqStates.nazde_sandogh.getStatusNo()));
                                }
                                db.updateIncomeCheq(income);
                            }
                            transList.remove(trans);
                            notifyDataSetChanged();

                        } else {
                            ToastKt.showToast(getContext(), getContext().getResources().getString(R.string.alert_delete_next_cheq_transac));

                        }
                    }
                    // Reached after any branch that did not return early. If an exception occurs,
                    // the dialog stays open and the toast shows the failure message.
                    SureDialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("delete cheq transaction", "fialed");

                    ToastKt.showToast(getContext(), getContext().getResources().getString(R.string.failed_operation)+"\n"+e.getMessage());

                }


        });
        DialogCancel.setOnClickListener((view12) -> SureDialog.dismiss());
        SureDialog.show();
    }

    /**
     * Only header rows (type 0) are pinned by PinnedSectionListView.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        if (viewType == 0)
            return true;
        return false;
    }

    /**
     * Two layouts, header and transaction card, matching the values returned by getItemViewType.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Every position maps to section 0, and getSections below returns no labels.
     */
    @Override
    public int getPositionForSection(int position) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Holds the views of one inflated transaction card, found once and stored as the card's tag.
     * It also keeps the layout's default edit caption and amount colors so recycled cards can be
     * reset to them.
     */
    private class viewHolder {
        TextView time;
        TextView serial;
        TextView cheqCash;
        TextView amount;
        TextView currency;
        TextView first;
        TextView sec;
        TextView txtfirst;
        TextView txtsec;
        public TextView shortTo;
        public TextView shortFrom;
        public TextView shortFromValue;

        TextView cheqNo;
        TextView bankName;
        TextView cheqDate;
        TextView info;
        TextView _edit;
        CharSequence editLabel;
        ColorStateList amountColors;
        public ImageView pic;
        public ImageView pic_to;
        TextView more;


        TextView destBank;
        LinearLayout cheqInfo;
        LinearLayout infoLL;
        public LinearLayout ll1;
        public LinearLayout space2;
        public LinearLayout bar;

        RelativeLayout lyHeader;


        ImageView imMore;
        LinearLayout edit;
        LinearLayout desBankLL;
    }


}

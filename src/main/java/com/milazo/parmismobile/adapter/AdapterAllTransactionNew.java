/*
 * Binds a RecyclerView to a list of transactions in which rows with id 0 are day headers and all
 * other rows are transaction cards. Headers show a signed sum and a localized day name and date.
 * Cards show the accounts, amount, cheque details and icons, and expand or collapse on click. A
 * long press switches on a selection mode shared by all rows. In that mode `countSelect`, each
 * row's `isSelect` flag and `selectItems` are kept in step and reported through
 * `AdapterAllListener`. `deleteAll` and `editTransaction` check the database and the review fiscal
 * year before they delete rows or start an edit screen with request code 1002.
 */
package com.milazo.parmismobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.DirectoryHelper;
import com.milazo.parmismobile.Class.Helper.ImageHelper;
import com.milazo.parmismobile.Class.Helper.Validation;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.cheqStates;
import com.milazo.parmismobile.FontAwesome2;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Gateways.MultiTransactionGateway;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.ModelFilterTransaction;
import com.milazo.parmismobile.Model.Objects.Cheq;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;
import com.milazo.parmismobile.TableModules.MultiTransactionModule;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.AddTransfer;
import com.milazo.parmismobile.Transactions.MultiTransactionActivityNew;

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
 * View type 0 is a header and view type 1 is a card, decided by `getItemViewType`. Each `Holder`
 * finds only the views of its own type, so binding must branch on the same type.
 */
public class AdapterAllTransactionNew extends RecyclerView.Adapter<AdapterAllTransactionNew.Holder>  {

    /**
     * The rows being bound. An entry whose id is 0 is drawn as a header, so its fields are read as
     * a day sum and a date.
     */
    List<Transaction> transList;
    /**
     * Selection-mode flag, switched by `mangeSelector`. While it is true, cards show their tick
     * box, the edit and more controls are disabled, and clicks toggle selection instead of
     * expanding the card.
     */
    public boolean select = false;
    boolean selectAll;

    /**
     * Read only in `onCreateViewHolder`. When it is true, new header holders inflate
     * `R.layout.empty` instead of the separator layout. Holders that already exist keep the layout
     * they were built with.
     */
    public boolean searchAndFilter = false;
    int res;
    int pos;
    Context context;
    private DBContext db;
    RecyclerView recyclerView;
    Activity activity;
    /**
     * Maps each touched transaction to its last checked state. Unchecked rows stay in the map with
     * false, and `deleteAll` collects only the keys whose value is true.
     */
    Map<Transaction, Boolean> selectItems;
    /**
     * Running count of checked cards. It goes up and down with taps, long presses and
     * `setSelectAll`, and it is clamped so it never drops below zero.
     */
    int countSelect;
    /**
     * Parses the Gregorian strings that `DateFormatter.convertShamsitoGregorian` returns, so that
     * `checkDateFilter` can compare them as `Date` objects.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * `setTransList` points this at the same list object as `transList`; it is not a separate
     * copy.
     */
    List<Transaction> allTransaction;

    AdapterAllListener listener;
    /**
     * The fiscal year marked for review, loaded once in the constructor. When it is non-null, rows
     * dated inside its begin and end dates can be neither edited nor deleted. When it is null,
     * that check is skipped.
     */
    FiscalYearObject reviewObject;

    TagGateway tagGateway;
    SQLiteDatabase mdb;
    SharedPreferences pref;

    /**
     * `init` only allocates the two collections, so it runs safely before `context` is assigned.
     * The database and the review year are fetched here once, for the lifetime of the adapter.
     */
    public AdapterAllTransactionNew(List<Transaction> transList, RecyclerView recyclerView,  AdapterAllListener listener, Context context, int pos, Activity activity) {
        this.listener = listener;
        this.transList = transList;
        this.recyclerView = recyclerView;
        this.pos = pos;
        init();
        this.context = context;
        this.db = new DBContext(this.context);
        this.tagGateway = new TagGateway(context);
        this.mdb = db.getWritableDatabase();
        pref = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        this.activity = activity;
        FiscalYearsGateway fiscalYearsGateway = new FiscalYearsGateway(this.context);
        // Looks up the review year's id through the table module, then loads the full record
        // through the gateway.
        reviewObject = fiscalYearsGateway.getByID(new FiscalYearsTableModule(fiscalYearsGateway, this.context)
                .returnReviewFiscalYearId());
        if (this.context != null){
            Localize localize = new Localize(this.context);
            localize.setCurrentLocale();
        }
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Gives the adapter a fresh, empty selection map and an empty `allTransaction` list.
     */
    public void init() {
        selectItems = new HashMap<>();
        allTransaction = new ArrayList<>();
    }

    /**
     * Zeros the counter and clears `isSelect` on every row. It leaves `selectItems` untouched and
     * does not rebind any views.
     */
    public void clearSelect() {
        countSelect = 0;
        for (Transaction item : transList) {
            item.isSelect = false;
        }
    }

    /**
     * Both fields end up referring to the given list. Nothing is rebound here, so the view changes
     * only after a notify call.
     */
    public void setTransList(List<Transaction> transList) {
        this.transList = transList;
        this.allTransaction = transList;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Applies the app locale before inflating, so that strings resolved by the layout follow
        // it.
        if (parent.getContext() != null){
            Localize localize = new Localize(parent.getContext());
            localize.setCurrentLocale();
        }


        if (viewType == 0) {
            if (searchAndFilter) {
                res = R.layout.empty;
            } else {
                res = R.layout.all_transaction_sep;
            }
        } else {
            res = R.layout.all_transactions_list_item_new;
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
        return new Holder(v, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Id 0 marks a header row and any other id marks a card. Example: a list such as [id 0, id
        // 17, id 18] gives the types [0, 1, 1].
        if (transList.get(position).getId() == 0) {
            return 0;
        } else {
            return 1;
        }
    }


    public int getItemSelectCount() {
        return countSelect;
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        if (context != null){
            Localize localize = new Localize(context);
            localize.setCurrentLocale();
        }

        String more = "";
        final Transaction trans = transList.get(position);

        Log.e("showTransaction", "" + trans.getId());

        int viewType = getItemViewType(position);
        if (viewType == 0) {
            StringBuilder fullText = new StringBuilder();
            // In selection mode the header content gets a right padding of 70 px, otherwise none.
            // It is set on every bind because a recycled header may come from the other mode.
            if (this.select) {
                holder.parentHeader.setPadding(0,0,70,0);
            } else {
                holder.parentHeader.setPadding(0,0,0,0);
            }
            holder.currencyHeader.setText(Localize.getCurrency().getTitle());
            // Replaces the Extended Arabic-Indic digits in the bank name with ASCII digits,
            // directly on the transaction object.
            trans.setBankName(faToEn(trans.getBankName()));
            double amount = trans.getAmount();
            String result = Validation.addComma(amount);

            // Colors the header sum by sign: a value below zero is red, and zero or above is
            // green.
            if (amount < 0) {
                holder.headerSum.setTextColor(context.getResources().getColor(R.color.red_money));
            } else {
                holder.headerSum.setTextColor(context.getResources().getColor(R.color.green_dramad));

            }
            // The U+200E left-to-right mark keeps the minus sign and the digits in order inside
            // right-to-left text.
            holder.headerSum.setText("\u200E" + result);

            // The localized date is split on '/'; part 0 is read as the day and part 2 as the
            // year. `Integer.parseInt` drops leading zeros, so a day part of "07" prints as 7. A
            // part that is not numeric throws a NumberFormatException.
            result = DateFormatter.convertLocaleDate(trans.getDate());

            String dayName = DateFormatter.getDayName(context, result);
            String day = result.split("/")[0];
            String month = DateFormatter.getMonthName(context, result);
            String year = result.split("/")[2];
            fullText.append("\u200E");
            fullText.append(Integer.parseInt(year));
            fullText.append("\u200E");
            fullText.append(" ");
            fullText.append(month);
            fullText.append("\u200E");
            fullText.append(" ");
            fullText.append(Integer.parseInt(day));

            // Produces "dayName - year month day", with left-to-right marks between the pieces.
            holder.headerDayName.setText(String.format("%s - %s", dayName, fullText.toString()));
        } else {
            // Every card starts collapsed, with tag "0", because the holder may come from a row
            // that was expanded. The `trans.expand` check further down then sets only the
            // visibility, not the tag.
            holder.ll1.setVisibility(View.GONE);
            holder.ll1.setTag("0");

            if (context != null){
                Localize localize = new Localize(context);
                localize.setCurrentLocale();;
            }
            more = context.getResources().getString(R.string.more_trakonesh);

            holder.more.setText(more);
            holder.imMore.setRotation(0);

            // In selection mode the card's right margin drops from 40 to 0, while the left, top
            // and bottom margins stay at 40. The edit and more controls are disabled in that mode.
            RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) holder.parent.getLayoutParams();
            if (select) {
                holder.edit.setEnabled(false);
                holder.imMore.setEnabled(false);
                par.setMargins(40, 40, 0, 40);
            } else {
                holder.edit.setEnabled(true);
                holder.imMore.setEnabled(true);
                par.setMargins(40, 40, 40, 40);
            }
            holder.parent.setLayoutParams(par);

            String one, two, to, from;
            // Each side's title is its own name, or the subaccount name when the name is empty.
            // Example: a pay name of "" with a pay subaccount of "Wallet" gives "Wallet".
            String payAccTitle = trans.getPayName().equals("") ? trans.getPaySubaccName() : trans.getPayName();
            String recAccTitle = trans.getRecName().equals("") ? trans.getRecSubaccName() : trans.getRecName();
            // `from` is built from the receiving side and `to` from the paying side.
            from = new StringBuilder("").append(trans.getRecRootName() + " - " + recAccTitle).toString();
            to = new StringBuilder("").append(trans.getPayRootName() + " - " + payAccTitle).toString();

            // For a multi-transaction row, a side whose root name is empty is labeled with the
            // `multi_transaction` string. Only one side is replaced; the paying side is checked
            // first.
            if (trans.getMultiId() > 0) {
                if (trans.getPayRootName().equals("")) {
                    to = context.getString(R.string.multi_transaction);
                } else if (trans.getRecRootName().equals("")) {
                    from = context.getString(R.string.multi_transaction);
                }
            }

            // Set 0 keeps `from` on the receiving side. Sets 1 and 2 overwrite `from` with the
            // paying side. Example: with set 1, pay root "Food" and pay title "Lunch", the short
            // value shows "Food - Lunch". Any other set value blanks all three strings.
            if (trans.getSet() == 0) {
                one = context.getString(R.string.receipt_of);
                two = context.getString(R.string.to) +  "\n " + to;
            } else if (trans.getSet() == 1) {
                one = context.getString(R.string.payment_to);
                two = context.getString(R.string.of) + "\n " + from;
                from = to;
            } else if (trans.getSet() == 2) {
                one = context.getString(R.string.transfer_to);
                two = context.getString(R.string.of) + "\n " + from;
                from = to;
            } else {
                from = "";
                two = "";
                one = "";
            }

            if (trans.expand) {
                holder.ll1.setVisibility(View.VISIBLE);
            } else {
                holder.ll1.setVisibility(View.GONE);
            }

            // Restores the `shortTo` text and color captured when the holder was created, undoing
            // the multi-transaction styling left by an earlier bind.
            holder.shortTo.setText(holder.shortToText);
            holder.shortTo.setTextColor(holder.shortToColors);
            // When a side was replaced with the multi label above, that label shows up in `one` or
            // `two`. It is then shown in the matching short field in the theme's red-orange color.
            if (trans.getMultiId() > 0)
                if (one.contains(context.getString(R.string.multi_transaction))) {
                    holder.shortFrom.setText(context.getString(R.string.multi_transaction));
                    holder.shortFrom.setTextColor(context.getResources().getColor(R.color.red_orange_theme));
                } else if (two.contains(context.getString(R.string.multi_transaction))) {
                    holder.shortTo.setText(context.getString(R.string.multi_transaction));
                    holder.shortTo.setTextColor(context.getResources().getColor(R.color.red_orange_theme));
                }

            // Builds the full account path "name - subaccount - root", or "subaccount - root" when
            // the name is empty. Example: a name of "", subaccount "Wallet" and root "Cash" give
            // "Wallet - Cash".
            String payAcc = trans.getPayName().equals("") ?
                    (trans.getPaySubaccName() + " - " + trans.getPayRootName()) :
                    (trans.getPayName() + " - " +
                            trans.getPaySubaccName() + " - " + trans.getPayRootName());

            String recAcc = trans.getRecName().equals("") ?
                    (trans.getRecSubaccName() + " - " + trans.getRecRootName()) :
                    (trans.getRecName() + " - " +
                            trans.getRecSubaccName() + " - " + trans.getRecRootName());

            // Multi-transaction rows use the stored multi paths instead of the paths built above.
            if (trans.getMultiId() > 0) {
                payAcc = trans.getPayMultiPath();
                recAcc = trans.getRecMultiPath();
            }

            holder.shortFromValue.setText(from);
            holder.serial.setText("" + trans.getSerial());

            // Removes the previous bind's listener before calling `setChecked`. Without this, the
            // old listener, which holds another row's transaction, would fire and change that
            // row's flag, the map and the reported count.
            holder.tick.setOnCheckedChangeListener(null);
            if (select) {
                holder.tick.setChecked(trans.isSelect);
                holder.tick.setVisibility(View.VISIBLE);
            } else {
                holder.tick.setVisibility(View.GONE);
            }

            // The base label is cash for code 1 and cheq for every other code. Multi rows replace
            // it with the multi label and show `update` on the edit button. In every case the
            // state text from the switch below is then appended.
            if (trans.getIsChash() == 1)
                holder.cheqCash.setText(context.getString(R.string.title_type_transaction) +
                        context.getString(R.string.cash));
            else
                holder.cheqCash.setText(context.getString(R.string.title_type_transaction) +
                        context.getString(R.string.cheq));

            if (trans.getMultiId() > 0) {
                holder.cheqCash.setText(context.getString(R.string.multi_transaction));
                holder._edit.setText(context.getString(R.string.update));
            } else {
                holder._edit.setText(holder.editText);
            }

            String ischach = "";
            // Maps the cheque-state codes 0 and 10 through 15 to a state label. Any other code,
            // including 1, appends an empty string after the space.
            switch (trans.getIsChash()) {
                case 0:
                    ischach = context.getString(R.string.payment_cheq);
                    break;
                case 10:
                    ischach = context.getString(R.string.passed_cheq_payment);
                    break;
                case 11:
                    ischach = context.getString(R.string.fund_cheq);
                    break;
                case 12:
                    ischach = context.getString(R.string.spent_cheq);
                    break;
                case 13:
                    ischach = context.getString(R.string.cheq_in_current_collection);
                    break;
                case 14:
                    ischach = context.getString(R.string.passed_cheq);
                    break;
                case 15:
                    ischach = context.getString(R.string.reject_cheq);
                    break;
            }
            holder.cheqCash.setText(holder.cheqCash.getText() + " " + ischach);
            holder.currency.setText(Localize.getCurrency().getTitle());

            // For codes 1, 0 and 10 the amount comes from the transaction. For the other codes it
            // comes from the income cheque found by serial number. In both cases the minus sign is
            // stripped; direction is shown by the bar and text colors set below.
            if (trans.getIsChash() == 1 || trans.getIsChash() == 0 || trans.getIsChash() == 10)
                holder.amount.setText("" + Validation.addComma(trans.getAmount()).replace("-", ""));
            else {
                CheqIncome cheq = db.getCheqIncomBySerail(trans.getCheqSerial());
                holder.amount.setText("" + Validation.addComma(cheq.getAmount()).replace("-", ""));
            }

            // Set 1 uses a red bar and lists the paying account first. Set 0 uses a green bar and
            // lists the receiving account first. Set 2 uses a purple bar, restores the layout's
            // original amount color, and lists the paying account first.
            if (trans.getSet() == 1) {
                holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_red);
                holder.amount.setTextColor(context.getResources().getColor(R.color.red_money));
                holder.shortFrom.setText(context.getString(R.string.pardakhte_be));
                holder.txtsec.setText(context.getString(R.string.az_hesab));
                holder.first.setText(payAcc);
                holder.sec.setText(recAcc);
            } else if (trans.getSet() == 0) {
                holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
                holder.amount.setTextColor(context.getResources().getColor(R.color.green_dramad));
                holder.shortFrom.setText(context.getString(R.string.receipt_of));
                holder.txtsec.setText(context.getString(R.string.be_hesab));
                holder.first.setText(recAcc);
                holder.sec.setText(payAcc);

            } else if (trans.getSet() == 2) {
                holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_purple);
                holder.amount.setTextColor(holder.amountColors);
                holder.shortFrom.setText(context.getString(R.string.transfer_to));
                holder.txtsec.setText(context.getString(R.string.az_hesab));
                holder.first.setText(payAcc);
                holder.sec.setText(recAcc);
            }

            image(holder.pic_to, trans, false);
            image(holder.pic, trans, true);

            // `image(..., true)` shows the receiving account except for transfers, and `image(...,
            // false)` shows the other side. So for set 1, `pic_to` gets the receiving icon and
            // `pic` the paying one. For set 0 it is the reverse. For set 2, `pic_to` gets the
            // receiving icon and `pic` the paying one.
            if (trans.getSet() == 1) { //payment
                image(holder.pic_to, trans, true);
                image(holder.pic, trans, false);
            } else { //transfer & income
                image(holder.pic_to, trans, false);
                image(holder.pic, trans, true);
            }

            // Cheque details are shown for every code except 1. Code 0 takes the bank title from
            // the bank account record. Code 10 replaces the date, number and bank with the fields
            // of the `Cheq` record, and that date is shown as stored, without the Shamsi
            // conversion.
            if (trans.getIsChash() != 1) {
                holder.cheqInfo.setVisibility(View.VISIBLE);
                holder.cheqNo.setText(trans.getCheqSerial());
                holder.bankName.setText(trans.getCheqBankName());
                if (trans.getIsChash() == 0)
                    holder.bankName.setText(db.getbankacc(trans.getCheqBankId()).getTitle());

                holder.cheqDate.setText(DateFormatter.convertLocaleDateToShamsi(trans.getCheqFinalDate()));

                if (trans.getIsChash() == 10) {
                    Cheq cheq = db.getCheqbyid(trans.getCheqId());
                    holder.cheqDate.setText(cheq.getCheqFinalDate());
                    holder.cheqNo.setText(cheq.getCheqSerial());
                    holder.bankName.setText(cheq.getBankName());
                }
            } else {
                holder.cheqInfo.setVisibility(View.GONE);
            }

            // The note row is shown by default and hidden when the info text is null or blank
            // after trimming.
            holder.infoLL.setVisibility(View.VISIBLE);
            holder.info.setText(trans.getInfo());

            if (trans.getInfo() != null) {
                if (trans.getInfo().trim().equals(""))
                    holder.infoLL.setVisibility(View.GONE);
            } else
                holder.infoLL.setVisibility(View.GONE);

            // For the code equal to `cheqStates.convert` of `dar_jaryane_vosol`, the destination
            // bank is found in three lookups: the income cheque by serial, then its collection
            // bank id, then that bank's title. For every other code the field is cleared, so a
            // recycled card shows no leftover text.
            if (trans.getIsChash() == cheqStates.convert(cheqStates.dar_jaryane_vosol.getStatusNo())) {
                holder.destBank.setText(db.getbankacc(
                        db.getIncomecheqJarianBankID(
                                db.getCheqIncomBySerail(trans.getCheqSerial()).getId())).getTitle());
            } else {
                holder.destBank.setText("");
            }

            holder.time.setText(trans.getTime());
            holder.edit.setOnClickListener(v -> {
                    editTransaction(v, trans);
            });

            // In selection mode a tap on the card flips the tick box and counts here itself. The
            // tick box's own listener counts only presses on the box, so the programmatic
            // `setChecked` here is not counted twice.
            holder.parent.setOnClickListener(v -> {
                if (select) {
                    holder.tick.setChecked(!holder.tick.isChecked());
                    // This local variable hides the `select` field and holds only the new checked
                    // state of this row.
                    boolean select = holder.tick.isChecked();
                    if (select){
                        countSelect++;
                    } else {
                        countSelect--;
                    }
                    if (countSelect < 0)
                        countSelect = 0;
                    trans.isSelect = select;
                    listener.changeItem(getItemSelectCount());
                    selectItems.put(trans, select);
                } else {

                    // Outside selection mode the tag holds the expanded state: "1" collapses the
                    // detail and turns the arrow back to 0 degrees, and "0" expands it and turns
                    // the arrow to 180 degrees. The state lives on the view, not on the
                    // transaction.
                    String moreClick;
                    if (holder.ll1.getTag().equals("1")) {
                        holder.ll1.setVisibility(View.GONE);
                        holder.ll1.setTag("0");
                        moreClick = context.getResources().getString(R.string.more_trakonesh);
                        holder.more.setText(moreClick);
                        holder.imMore.setRotation(0);
                    } else if (holder.ll1.getTag().equals("0")) {
                        holder.ll1.setVisibility(View.VISIBLE);
                        holder.ll1.setTag("1");
                        moreClick = context.getResources().getString(R.string.low_trakonesh);
                        holder.more.setText(moreClick);
                        holder.imMore.setRotation(180);
                    }

                }
            });

            // A long press marks this row and counts it only if it was not marked yet, then
            // switches selection mode on. That rebinds every row so the tick boxes appear.
            // Returning true consumes the event, so no click follows.
            holder.parent.setOnLongClickListener(v -> {
                if (!trans.isSelect) {
                    trans.isSelect = true;
                    selectItems.put(trans, true);
                    countSelect++;
                }
                mangeSelector(true);
                return true;
            });


            // The tick box listener is set only in selection mode. `isPressed` separates a user's
            // tap on the box from `setChecked` calls, so the count changes once per action. The
            // flag, the map and the listener notification still run on every change.
            if (select) {
                holder.tick.setChecked(trans.isSelect);
                holder.tick.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (buttonView.isPressed()) {
                        if (isChecked){
                            countSelect++;
                        } else {
                            countSelect--;
                        }

                        if (countSelect < 0)
                            countSelect = 0;
                    }
                    trans.isSelect = isChecked;
                    listener.changeItem(getItemSelectCount());
                    selectItems.put(trans, isChecked);
                });
            }
        }
    }

    /**
     * Every non-header row gets the given flag and a map entry, and the counter ends at the number
     * of cards, or at 0 when deselecting. Example: 3 headers and 10 cards give a count of 10. Rows
     * are not rebound here.
     */
    public void setSelectAll(boolean select) {
        selectAll = select;
        countSelect = 0;
        for (Transaction item : transList) {
            if (item.getId() != 0) {
                countSelect++;
                item.isSelect = select;
                selectItems.put(item, select);
            }
        }

        if (!select)
            countSelect = 0;
        listener.changeItem(getItemSelectCount());
    }

    /**
     * Sends the listener the new mode and the current count first, then stores the mode and
     * rebinds every row. That rebind shows or hides the tick boxes and changes the header padding
     * and card margins.
     */
    public void mangeSelector(boolean select) {
        listener.selectItem(select);
        listener.changeItem(getItemSelectCount());
        this.select = select;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return transList.size();
    }

    /**
     * Deletes the rows checked in `selectItems`. An empty selection shows an error. If any checked
     * row is locked, nothing is deleted and the locked rows are reported. Otherwise, after the
     * user confirms, rows outside the review year are deleted.
     */
    public void deleteAll() {
        List<Transaction> selectList = new ArrayList<>();
        for (Map.Entry<Transaction, Boolean> item : selectItems.entrySet()) {
            if (item.getValue()) {
                selectList.add(item.getKey());
            }
        }

        if (selectList.size() == 0) {
            CustomDialog.makeErrorDialog(context, context.getString(R.string.error),
                    context.getString(R.string.error_tra_empty_select));
            return;
        }

        final List<Transaction> selects = selectList;
        List<Transaction> unDeletableAllFlag = new ArrayList<>();
        unDeletableAllFlag.clear();
        // A row is locked when `getTransactionAttribute` returns 1 for it.
        for (Transaction item : selectList) {
            int flag = db.getTransactionAttribute(item.getId());
            if (flag == 1)
                unDeletableAllFlag.add(item);
        }

        if (unDeletableAllFlag.size() == 0) {
            CustomDialog.makeQuestionDialog(context,
                    context.getString(R.string.delete),
                    context.getString(R.string.alert_delete_transac),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            boolean hasDeletableTrans = false;
                            List<Integer> multiTran = new ArrayList<>();
                            List<Integer> ids = new ArrayList<>();

                            // Rows dated inside the review year are skipped and cause one error
                            // dialog after the loop. The rest are split into multi-transaction ids
                            // and plain transaction ids.
                            for (Transaction item : selects) {
                                boolean deletable = true;
                                if (reviewObject != null &&
                                        checkDateFilter(item.getDate(),
                                                reviewObject.getBeginDate(),
                                                reviewObject.getEndDate())) {
                                    hasDeletableTrans = true;
                                    deletable = false;
                                }

                                if (deletable) {
                                    if (item.getMultiId() != 0)
                                        multiTran.add(item.getMultiId());
                                    else
                                        ids.add(item.getId());
                                }
                            }

                            if (hasDeletableTrans) {
                                CustomDialog.makeErrorDialog(context,
                                        context.getString(R.string.error),
                                        context.getString(R.string.this_info_in_review_do_not_editable));
                            }

                            // For each multi id, in order: `deleteMultiTransaction`, then the tag
                            // links of each transaction id returned by `getMultiTransactionIds`,
                            // then `deleteMulti`. The id is added once for each selected row that
                            // carries it.
                            if (multiTran.size() > 0) {
                                MultiTransactionGateway multiTransactionGateway = new MultiTransactionGateway(context);
                                MultiTransactionModule multiTransactionModule = new MultiTransactionModule(context,
                                        multiTransactionGateway);
                                for (Integer item : multiTran) {
                                    multiTransactionModule.deleteMultiTransaction(item);
                                    // Delete the tag relations of each transaction in this multi transaction
                                    List<Integer> transList = multiTransactionModule.getMultiTransactionIds(item);
                                    for (int tr = 0; tr < transList.size(); tr++) {
                                        tagGateway.deleteTagsActivity(transList.get(tr));
                                    }
                                    multiTransactionModule.deleteMulti(item);
                                }
                            }

                            // Plain transactions are deleted together in one call.
                            if (ids.size() > 0)
                                db.deleteAllTransaction(ids);

                            // The count drops to zero and the listener is told. `transList` itself
                            // is not changed here, so `notifyDataSetChanged` rebinds whatever list
                            // the adapter still holds.
                            countSelect = 0;
                            listener.changeItem(0);
                            listener.endDeleteAll();
                            notifyDataSetChanged();
                            // `CustomDialog.dialog` is the shared static reference to the dialog
                            // currently shown.
                            CustomDialog.dialog.dismiss();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CustomDialog.dialog.dismiss();
                        }
                    });
        } else {
            // One locked row gets a single message. For more than one, their serial numbers are
            // joined with commas and the last comma is dropped. Example: serials 12 and 15 give
            // "(12,15)".
            if (unDeletableAllFlag.size() == 1) {
                CustomDialog.makeErrorDialog(context,
                        context.getString(R.string.error),
                        context.getString(R.string.this_transaction_do_not_deletable));
            } else {
                StringBuilder str = new StringBuilder();
                str.append("(");
                for (Transaction item : unDeletableAllFlag) {
                    str.append(item.getSerial() + ",");
                }
                String ty = str.substring(0, str.length() - 1);
                ty = ty + ")";
                CustomDialog.makeErrorDialog(context, context.getString(R.string.error),
                        String.format(context.getString(R.string.this_transaction_do_not_deletable_ones), ty));
            }

        }
    }

    /**
     * Replaces the Extended Arabic-Indic digits U+06F0 to U+06F9 with ASCII 0 to 9 and leaves all
     * other characters as they are. Example: "۱۲" becomes "12". Null and the literal text "null"
     * are returned unchanged.
     */
    String faToEn(String persianNumber) {
        if (persianNumber != null && !persianNumber.equals("null")) {
            persianNumber = persianNumber.replace("۰", "0");
            persianNumber = persianNumber.replace("۱", "1");
            persianNumber = persianNumber.replace("۲", "2");
            persianNumber = persianNumber.replace("۳", "3");
            persianNumber = persianNumber.replace("۴", "4");
            persianNumber = persianNumber.replace("۵", "5");
            persianNumber = persianNumber.replace("۶", "6");
            persianNumber = persianNumber.replace("۷", "7");
            persianNumber = persianNumber.replace("۸", "8");
            persianNumber = persianNumber.replace("۹", "9");

            return persianNumber;
        } else {
            return persianNumber;
        }
    }

    /**
     * Sets an account icon on `im`. The file name is looked for first under the assets folder
     * "image/icon/" and then in `DirectoryHelper.DIRECTORY_ICON`. Example: in dark mode "food.png"
     * becomes "food_dark.png"; if that is not in the assets, "food.png" is decoded from the
     * directory with a corner radius of 500. Any other failure shows `R.drawable.defaultpic`.
     */
    public void image(ImageView im, Transaction item, boolean pay) {
        try {
            String str = "defaultpic";
            try {
                // With `pay` true, a transfer uses the paying account and every other set uses the
                // receiving account; with `pay` false it is the reverse. The account id is used
                // when it is above 0, otherwise the subaccount id.
                str = (pay ?
                        (item.getSet() == 2 ?
                                (item.getAccPayId() > 0 ? db.getAccount(item.getAccPayId()).getIcon() :
                                        db.getAccount(item.getPaySubaccId()).getIcon()) :
                                (item.getAccReciveId() > 0 ? db.getAccount(item.getAccReciveId()).getIcon() :
                                        db.getAccount(item.getRecSubaccId()).getIcon())) :
                        (item.getSet() == 2 ?
                                (item.getAccReciveId() > 0 ? db.getAccount(item.getAccReciveId()).getIcon() :
                                        db.getAccount(item.getRecSubaccId()).getIcon()) :
                                (item.getAccPayId() > 0 ? db.getAccount(item.getAccPayId()).getIcon() :
                                        db.getAccount(item.getPaySubaccId()).getIcon())));

                // Dark mode removes ".png" wherever it appears and adds "_dark". The next step
                // adds ".png" back to any name that lacks it.
                if (isDarkMode()) {
                    str = str.replace(".png", "");
                    str = str + "_dark";
                }

                if (!str.contains(".png"))
                    str = str + ".png";

                try (InputStream in = context.getAssets().open("image/icon/" + str)) {
                    im.setImageDrawable(Drawable.createFromStream(in, null));
                }
            } catch (IOException e) {
                // Not a bundled icon: load it from the icon directory instead
                str = str.replace("_dark", "");

                // `replace` above removes every "_dark" in the name, not only the suffix added in
                // dark mode.
                if (!str.endsWith(".png")) {
                    str = str + ".png";
                }

                im.setImageBitmap(ImageHelper.getRoundedCornerBitmap(BitmapFactory.decodeFile(DirectoryHelper.DIRECTORY_ICON + str), 500));
            }
        } catch (Exception ee) {
            im.setImageResource(R.drawable.defaultpic);
        }
    }

    /**
     * Reads the night bits of the current configuration. Only `UI_MODE_NIGHT_YES` gives true; the
     * no, undefined and any other value give false.
     */
    private boolean isDarkMode() {
        int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
            return false;
        }

        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            return true;
        }

        if (currentNightMode == Configuration.UI_MODE_NIGHT_UNDEFINED) {
            return false;
        }

        return false;
    }

    /**
     * Checks run in order: the row's date inside the review year, then attribute 1, then attribute
     * 100. The first check that matches shows an error and stops. Otherwise the editor for the
     * row's kind is started with request code 1002.
     */
    public void editTransaction(View view, Transaction item) {
        if (reviewObject != null &&
                checkDateFilter(item.getDate(),
                        reviewObject.getBeginDate(),
                        reviewObject.getEndDate())) {
            CustomDialog.makeErrorDialog(context,
                    context.getString(R.string.error),
                    context.getString(R.string.this_info_in_review_do_not_editable));
            return;
        }

        if (db.getTransactionAttribute(item.getId()) == 1) {
            CustomDialog.makeErrorDialog(context,
                    context.getString(R.string.error),
                    context.getString(R.string.this_transaction_do_not_editable));
            return;
        }

        if (db.getTransactionAttribute(item.getId()) == 100) {
            CustomDialog.makeErrorDialog(context,
                    context.getString(R.string.error),
                            context.getString(R.string.this_transaction_do_not_editable));
            return;
        }

        // Multi-transaction rows open the multi screen with only the multi id and the set value,
        // not the transaction itself.
        if (item.getMultiId() > 0) {
            Intent intent = new Intent(context, MultiTransactionActivityNew.class);
            intent.putExtra("MultiID",item.getMultiId());
            intent.putExtra("TransactionType", item.getSet());
            activity.startActivityForResult(intent, 1002);
        } else {
            // Receipts open `AddTransaction` with the whole transaction under "Edit Transaction".
            // `IncomeCheqNazdeSandogh` is true only for code 11 when the income cheque's state
            // equals the `nazde_sandogh` status number.
            if (item.getSet() == 0) {
                Intent editTransaction = new Intent(context, AddTransaction.class);
                editTransaction.putExtra("Edit Transaction", item);
                editTransaction.putExtra("back", "Transaction");
                editTransaction.putExtra("caller", "Transaction");
                if (item.getIsChash() == 11) {
                    CheqIncome incomCheq = db.getCheqIncomBySerail(item.getCheqSerial());
                    if (incomCheq.getCheqState() == cheqStates.nazde_sandogh.getStatusNo()) {
                        editTransaction.putExtra("IncomeCheqNazdeSandogh", true);
                    } else {
                        editTransaction.putExtra("IncomeCheqNazdeSandogh", false);
                    }
                } else {
                    editTransaction.putExtra("IncomeCheqNazdeSandogh", false);
                }
                activity.startActivityForResult(editTransaction, 1002);

            } else if (item.getSet() == 1) {
                // Payments pass the transaction under a different key, "Edit Outcome Transaction",
                // and send no caller extra.
                Intent editOutcomeTransaction = new Intent(context, AddOutcomeTransaction.class);
                editOutcomeTransaction.putExtra("Edit Outcome Transaction", item);
                editOutcomeTransaction.putExtra("back", "Transaction");
                activity.startActivityForResult(editOutcomeTransaction, 1002);

            } else if (item.getSet() == 2) {
                // Transfers reuse the "Edit Transaction" key and add `transfer_edit` set to true
                // so the transfer screen opens in edit mode.
                Intent transfer = new Intent(context, AddTransfer.class);
                transfer.putExtra("Edit Transaction", item);
                transfer.putExtra("transfer_edit", true);
                transfer.putExtra("back", "Transaction");
                activity.startActivityForResult(transfer, 1002);

            }
        }
    }

    /**
     * Converts the three Shamsi dates to Gregorian and compares them. Both bounds are inclusive,
     * so a date equal to begin or end gives true. A parse failure gives false.
     */
    public boolean checkDateFilter(String date, String begin, String end) {
        boolean in_range = false;

        try {
            Date d1 = sdf.parse(DateFormatter.convertShamsitoGregorian(date));
            Date from = sdf.parse(DateFormatter.convertShamsitoGregorian(begin));
            Date to = sdf.parse(DateFormatter.convertShamsitoGregorian(end));

            if (!d1.before(from) && !d1.after(to)) {
                in_range = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return in_range;
    }

    public void filter(ModelFilterTransaction filter) {
        Log.e("filterTras", filter.toString());
        Log.e("filterTras", "" + allTransaction.size());
    }

    /**
     * Finds views once per holder. Header holders fill only the four header fields and card
     * holders fill only the card fields, so the fields of the other type stay null.
     */
    class Holder extends RecyclerView.ViewHolder {
        View v;
        public ImageView pic, pic_to;
        public TextView shortFrom, shortFromValue, shortTo;
        TextView more, amount, currency, bankName, cheqNo, destBank, cheqDate, time, info, serial,
                currencyHeader, cheqCash, first, txtfirst, txtsec, sec, _edit, headerSum, headerDayName;
        public LinearLayout ll1, space2, bar;
        LinearLayout cheqInfo, edit, parentHeader, infoLL;
        FontAwesome2 imMore;
        CardView parent;
        CheckBox tick;
        CharSequence editText, shortToText;
        ColorStateList shortToColors, amountColors;

        public Holder(View v, int viewType) {
            super(v);
            this.v = v;
            if (viewType == 0) {
                headerDayName = v.findViewById(R.id.text2);
                headerSum = v.findViewById(R.id.text1);
                parentHeader = v.findViewById(R.id.parent_header);
                currencyHeader = v.findViewById(R.id.currency);

            } else {
                tick = v.findViewById(R.id.tick);
                tick.setTag("0");
                parent = v.findViewById(R.id.parent);
                time = v.findViewById(R.id.time);
                serial = v.findViewById(R.id.serial);
                cheqCash = v.findViewById(R.id.cash_or_cheq);
                amount = v.findViewById(R.id.amount);
                txtfirst = v.findViewById(R.id.txt_to);
                first = v.findViewById(R.id.ic_to);
                txtsec = v.findViewById(R.id.txt_from);
                sec = v.findViewById(R.id.rec);
                cheqInfo = v.findViewById(R.id.cheq_info);
                _edit = v.findViewById(R.id._edit);
                imMore = v.findViewById(R.id.im_more);
                infoLL = v.findViewById(R.id.info_ll);
                more = v.findViewById(R.id.more);
                pic = v.findViewById(R.id.inst_pic);
                pic_to = v.findViewById(R.id.pic_to);
                currency = v.findViewById(R.id.currency);

                cheqNo = v.findViewById(R.id.cheq_no);
                bankName = v.findViewById(R.id.bank_name);
                cheqDate = v.findViewById(R.id.cheq_date);
                info = v.findViewById(R.id.info);
                destBank = v.findViewById(R.id.dest_bank);

                ll1 = v.findViewById(R.id.ll1);
                // Tag "0" means collapsed and "1" means expanded; the card click handler reads it.
                ll1.setTag("0");
                bar = v.findViewById(R.id.bar);
                space2 = v.findViewById(R.id.space2);
                edit = v.findViewById(R.id.ly_edit);
                shortTo = v.findViewById(R.id.sec_short);
                shortFrom = v.findViewById(R.id.first_short);
                shortFromValue = v.findViewById(R.id.first_short_value);
                // Keeps the layout's default edit label, the `shortTo` text and color, and the
                // amount color. Binding restores these after changing them for multi-transaction
                // or transfer rows.
                editText = _edit.getText();
                shortToText = shortTo.getText();
                shortToColors = shortTo.getTextColors();
                amountColors = amount.getTextColors();
            }
        }
    }

    /**
     * `changeItem` receives the current checked count, `selectItem` receives the new
     * selection-mode state, and `endDeleteAll` is called after a confirmed deletion has run.
     */
    public interface AdapterAllListener {
        void changeItem(int count);
        void selectItem(boolean select);
        void endDeleteAll();
    }
}

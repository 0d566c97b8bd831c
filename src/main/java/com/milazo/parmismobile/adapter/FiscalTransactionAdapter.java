/*
 * Shows fiscal transactions in a list where a row whose id is 0 is a section header and every
 * other row is a transaction card. notifyDataSetChanged has to run before rows are drawn. It
 * rewrites bank-name and date keys with ASCII digits, builds the signed per-section totals that
 * header rows read, and extends expandedStates, which getView indexes by position. getView fills
 * headers from sectionTotals, and fills cards from the Transaction fields, DBContext cheque and
 * bank lookups, and account icons found by loadIcon.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.milazo.parmismobile.Class.utility.cheqStates;
import com.milazo.parmismobile.FiscalYear.ListTransactionCloseFiscal;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.DatabaseBussines;
import com.milazo.parmismobile.Model.Objects.Cheq;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ItemClickListener;

import app.listeners.StoragePaths;
import formatting.AmountFormatter;
import app.backend.PinnedSectionAdapter;
import app.notify.AppHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The list given to the constructor is held both by ArrayAdapter and in transactions, so the two
 * see the same rows; its elements are cast to Transaction wherever they are read.
 */
public final class FiscalTransactionAdapter extends ArrayAdapter implements PinnedSectionAdapter, SectionIndexer {
    /**
     * The constructor casts the context to this screen type and throws if it is anything else; its
     * resources supply colors and strings for every row.
     */
    public ListTransactionCloseFiscal activity;

    /**
     * Starts as the constructor's resource and is set to the transaction card layout by the first
     * transaction row that getView builds.
     */
    public int layoutId;
    public ArrayList transactions;
    /**
     * Serves account icon, cheque and bank lookups during binding; loadIcon reads it through its
     * DatabaseBussines type.
     */
    public DBContext db;

    // این متد اعداد فارسی را به انگلیسی تبدیل می‌کند
    public static String toEnglishDigits(String input) {
        // Swaps each Extended Arabic-Indic digit U+06F0 to U+06F9 for the matching ASCII digit, so
        // U+06F1 U+06F4 becomes "14". Other characters, including the Arabic-Indic digits U+0660
        // to U+0669, stay as they are, and null or the text "null" come back unchanged.
        return input != null && !input.equals("null")
                ? input.replace("\u06f0", "0").replace("\u06f1", "1").replace("\u06f2", "2").replace("\u06f3", "3")
                .replace("\u06f4", "4").replace("\u06f5", "5").replace("\u06f6", "6").replace("\u06f7", "7")
                .replace("\u06f8", "8").replace("\u06f9", "9") : input;
    }
    /**
     * Maps each section key, a bank name or date in ASCII digits, to the signed total built in
     * notifyDataSetChanged; it stays null until that method first runs.
     */
    public HashMap sectionTotals; // برای نگهداری جمع
    /**
     * Subtracted from the row count to decide how many expandedStates entries to add; within this
     * class it is only reset to 0.
     */
    public int previousCount;
    /**
     * Holds one flag per position, read in getView: true shows the row's detail layout and false
     * hides it.
     */
    public ArrayList<Boolean> expandedStates; // وضعیت باز/بسته بودن آیتم‌ها

    /**
     * With isRec true this shows the pay subaccount's icon for transfers (set 2) and the receive
     * subaccount's icon otherwise; isRec false takes the other side. The icon comes from assets
     * under image/icon/; if that open fails, it comes as a rounded bitmap from
     * StoragePaths.imagesPath. Any other exception, including one from that fallback, ends with
     * R.drawable.defaultpic.
     */
    private void loadIcon(ImageView iv, Transaction t, boolean isRec) {
        DatabaseBussines db = this.db;
        try {
            String dMan_na = "defaultpic";
            try {
                if (isRec) {
                    if (t.getSet() == 2)
                        dMan_na = db.getAccount(t.getPaySubaccId()).getIcon();
                    else
                        dMan_na = db.getAccount(t.getRecSubaccId()).getIcon();
                } else {
                    if (t.getSet() == 2)
                        dMan_na = db.getAccount(t.getRecSubaccId()).getIcon();
                    else
                        dMan_na = db.getAccount(t.getPaySubaccId()).getIcon();
                }

                //check current theme is dark or not
                int currentNightMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) { // Night mode is active, we're using dark theme
                    // Under a dark UI the name gets a _dark suffix: "bank.png" becomes
                    // "bank_dark", and the open below adds ".png" back to look for
                    // "bank_dark.png".
                    dMan_na = dMan_na.replace(".png", "") + "_dark";
                }
                // The extension is added only when the name lacks it, so icon names stored with or
                // without .png both resolve; try-with-resources closes the stream.
                try (InputStream iconStream = getContext().getAssets().open("image/icon/" + dMan_na + (dMan_na.contains(".png") ? "" : ".png"))) {
                    iv.setImageDrawable(Drawable.createFromStream(iconStream, null));
                }
            } catch (IOException ex) {
                // The storage fallback always looks up the light icon: "bank_dark" becomes "bank"
                // and then "bank.png".
                dMan_na = dMan_na.replace("_dark", "");
                if (!dMan_na.endsWith(".png")) {
                    dMan_na += ".png";
                }

                // Anything thrown while decoding, rounding or setting this bitmap is caught by the
                // outer handler, which shows the default picture instead.
                Bitmap bitmap = BitmapFactory.decodeFile(StoragePaths.imagesPath + dMan_na);
                bitmap = kotlin.reflect.ImageUtils.roundCorners(bitmap, 500);
                iv.setImageBitmap(bitmap);
            }
        } catch (Exception ex) {
            iv.setImageResource(R.drawable.defaultpic);
        }
    }
    /**
     * The context must be a ListTransactionCloseFiscal and objects must be an ArrayList, or a cast
     * throws. expandedStates starts empty and is only sized by notifyDataSetChanged, which getView
     * depends on.
     */
    public FiscalTransactionAdapter(Context context, int resource,
                                    List objects) {
        super(context, resource, objects);
        this.transactions = (ArrayList) objects;
        this.layoutId = resource;
        this.activity = (ListTransactionCloseFiscal) context;
        this.db = new DBContext(context);
        this.expandedStates = new ArrayList<>();
    }
    @Override
    public int getViewTypeCount() {
        // Two recycling pools match getItemViewType, 0 for headers and 1 for transaction rows, so
        // a header view is not handed to a transaction row.
        return 2;
    }
    @Override
    public int getItemViewType(int position) {
        Transaction t = (Transaction) transactions.get(position);
        if(t.getId()==0) return 0;
        else return 1;
    }
    @Override
    public void notifyDataSetChanged() {
        // Rebuilds sectionTotals and grows expandedStates before notifying, so the redraw sees
        // both. Rows in a run that share a key add to one total. A total is stored when the key
        // changes and after the last row.
        ArrayList<Transaction> es = transactions;

        for (Transaction s : es) {
            Log.e("isCashList1", s.getIsChash() + "");
        }
        Log.e("lastCountTransnoti", es.size() + "");
        HashMap map = new HashMap<String, Double>();
        Log.i("aaaaasca2", es.size() + "");
        // str is the key of the run being summed. While it is empty, the next row that has a key
        // sets it, taking the bank name before the date.
        String str = "";
        double total = 0;
        for (Transaction t : es) {
            // Normalizes the row's own key in place so the later comparisons and the lookups in
            // getView match; the date is only rewritten when the bank name is null.
            if (t.getBankName() != null) {
                t.setBankName(toEnglishDigits(t.getBankName())); // تبدیل اعداد فارسی به انگلیسی
            } else if (t.getDate() != null) {
                t.setDate(toEnglishDigits(t.getDate())); // تبدیل اعداد فارسی به انگلیسی
            }
            boolean isBank = t.getBankName() != null;
            boolean isDate = t.getDate() != null;

            if (str.isEmpty()) {
                if (isBank) {
                    str = toEnglishDigits(t.getBankName()); // تبدیل اعداد فارسی به انگلیسی
                } else if (isDate) {
                    str = toEnglishDigits(t.getDate()); // تبدیل اعداد فارسی به انگلیسی
                }
            }

            // A row whose bank name or date equals the run's key adds to its total: set 0 adds the
            // amount, set 1 subtracts it, and other sets such as transfers leave it unchanged. For
            // example, set 0 with 100 then set 1 with 30 under one key leave 70.
            if ((isBank && str.equals(toEnglishDigits(t.getBankName()))) || // تبدیل اعداد فارسی به انگلیسی
                    (isDate && str.equals(toEnglishDigits(t.getDate())))) { // تبدیل اعداد فارسی به انگلیسی
                if (t.getSet() == 0) {
                    total += t.getAmount();
                } else if (t.getSet() == 1) {
                    total -= t.getAmount();
                }
            } else {
                // On a key change the finished run is stored under its key, the total restarts at
                // 0, and this row's key becomes the new run's key.
                map.put(str, total);
                total = 0;
                if (isBank) {
                    str = t.getBankName();
                } else if (isDate) {
                    str = t.getDate();
                }
            }
        }

        // Stores the last run, which no key change follows; with an empty list the only entry is
        // the empty key with 0.
        map.put(str, total);

        Log.i("mapAllfelan", map.toString());
        sectionTotals = map;

        // Adjust the expandedStates list based on the count change
        int actualLast = this.transactions.size() - previousCount;
        if (actualLast <= 0) {
            previousCount = 0;
            actualLast = this.transactions.size();
        }

        Log.d("diff:", actualLast + "");
        if (actualLast > 0) {
            if (expandedStates.size() > 0) {
                Boolean[] booleans = new Boolean[actualLast];
                Arrays.fill(booleans, false);
                expandedStates.addAll(new ArrayList<>(Arrays.asList(booleans)));
            } else {
                Boolean[] booleans = new Boolean[actualLast];
                Arrays.fill(booleans, false);
                expandedStates = new ArrayList<>(Arrays.asList(booleans));
            }
        }

        super.notifyDataSetChanged();
    }

    /**
     * Header rows are inflated fresh on every call and show the section total. Transaction rows
     * reuse convertView through the TagRowViewHolder kept in its tag, and get all their text,
     * colors, icons and listeners set again on each bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagRowViewHolder holder = new TagRowViewHolder();
        Transaction t = (Transaction) transactions.get(position);
        int type = getItemViewType(position);
         if(type==0){
            LayoutInflater mInflater = LayoutInflater.from(getContext());
            convertView = mInflater.inflate(R.layout.all_transaction_sep, parent, false);
            TextView date = convertView.findViewById(R.id.text2);
            TextView bank = convertView.findViewById(R.id.text1);

            // تبدیل اعداد فارسی به انگلیسی
            t.setBankName(toEnglishDigits(t.getBankName()));

            // text1 is read before any text is set, so the date view is hidden whenever the
            // inflated layout gives text1 no initial text.
            if (bank.getText().toString().equals("")) {
                date.setVisibility(View.GONE);
            }

            double summ = 0;
            // Looks the total up by bank name, then by date, the same keys notifyDataSetChanged
            // stored; when neither is found the header shows 0.
            if (t.getBankName() != null && sectionTotals.containsKey(t.getBankName())) {
                summ = (Double) sectionTotals.get(t.getBankName());
            } else if (t.getDate() != null && sectionTotals.containsKey(t.getDate())) {
                summ = (Double) sectionTotals.get(t.getDate());
            }

            // The total is printed without decimals, and a negative total loses its leading minus,
            // which moves after the number: -1500 shows as "1500 - " in red, and 2500 as "2500 + "
            // in green.
            String allTotal = String.format("%.0f", summ);
            if (summ < 0) {
                bank.setTextColor(activity.getResources().getColor(R.color.red_money)); // قرمز
                bank.setText(allTotal.substring(1) + " - ");
            } else {
                bank.setTextColor(activity.getResources().getColor(R.color.green_dramad)); // سبز
                bank.setText(allTotal + " + ");
            }
            date.setText(com.google.firebase.DateConversions.getDayName(activity, t.getBankName()));
            return convertView;
        }
        else {
            // Every transaction row uses recycler_fiscal_transaction, whatever resource the
            // constructor received.
            this.layoutId = R.layout.recycler_fiscal_transaction;
            String rec = "";
            // Short labels read "root - name", falling back to the subaccount name when the party
            // name is empty; root Cash with subaccount Box1 gives "Cash - Box1".
            if (t.getRecName().equals(""))
                rec = (rec = rec + "" + t.getRecRootName() + " - ") + t.getRecSubaccName();
            else
                rec = (rec = rec + "" + t.getRecRootName() + " - ") + t.getRecName();

            String pay = "";
            if (t.getPayName().equals(""))
                pay = (pay = pay + "" + t.getPayRootName() + " - ") + t.getPaySubaccName();
            else
                pay = (pay = pay + "" + t.getPayRootName() + " - ") + t.getPayName();

            // For a multi-transaction, the side whose root name is empty shows the
            // multi-transaction label; pay is checked first, so only one side is replaced.
            if (t.getMultiId() > 0) {
                if (t.getPayRootName().equals(""))
                    pay = activity.getString(R.string.multi_transaction);
                else if (t.getRecRootName().equals(""))
                    rec = activity.getString(R.string.multi_transaction);

            }
            String sh = "";
            String to = "";
            // Receipts (set 0) keep the receiver for the first line and name the payer on the
            // second. Payments and transfers (sets 1 and 2) name the receiver on the second line
            // and move the payer into rec for the first. Any other set leaves both headings empty
            // and blanks rec.
            if (t.getSet() == 0) {
                sh = activity.getString(R.string.receipt_of);
                to = activity.getString(R.string.to) + "\n " + pay;
            } else if (t.getSet() == 1) {
                sh = activity.getString(R.string.payment_to);
                to = activity.getString(R.string.of) + "\n " + rec;
                rec=pay;
            } else if (t.getSet() == 2) {
                sh = activity.getString(R.string.transfer_to);
                to = activity.getString(R.string.of) + "\n " + rec;
                rec=pay;
            } else {
                rec = "";
            }

            // Child views are looked up once and the holder is stored as the tag, so reused views
            // skip findViewById; the currency symbol is only set here because it is the same for
            // every row.
            if (convertView == null) {
                LayoutInflater mInflater = LayoutInflater.from(activity);
                convertView = mInflater.inflate(this.layoutId, parent, false);
                holder.timeText = (TextView) convertView.findViewById(R.id.time);
                holder.serialText = convertView.findViewById(R.id.serial);
                holder.cashOrChequeText = convertView.findViewById(R.id.cash_or_cheq);
                holder.amountText = (TextView) convertView.findViewById(R.id.amount);
                holder.toText = convertView.findViewById(R.id.txt_to);
                holder.toIcon = (TextView) convertView.findViewById(R.id.ic_to);
                holder.fromText = convertView.findViewById(R.id.txt_from);
                holder.recText = convertView.findViewById(R.id.rec);
                holder.chequeInfoLayout = convertView.findViewById(R.id.cheq_info);
                holder.editText = (TextView) convertView.findViewById(R.id._edit);
                holder.editLayout = (LinearLayout) convertView.findViewById(R.id.ly_edit);

                holder.moreIcon = (ImageView) convertView.findViewById(R.id.im_more);
                holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.info_ll);
                holder.moreText = convertView.findViewById(R.id.more);

                holder.instPic = convertView.findViewById(R.id.inst_pic);
                holder.picTo = convertView.findViewById(R.id.pic_to);

                TextView currency = convertView.findViewById(R.id.currency);
                currency.setText(AppHelper.getCurrencySymbol());

                //cheq
                holder.chequeNoText = convertView.findViewById(R.id.cheq_no);
                holder.bankNameText = convertView.findViewById(R.id.bank_name);
                holder.chequeDateText = convertView.findViewById(R.id.cheq_date);
                holder.infoText = (TextView) convertView.findViewById(R.id.info);
                holder.destBankText = convertView.findViewById(R.id.dest_bank);

                holder.contentLayout = convertView.findViewById(R.id.ll1);
                holder.barView = (LinearLayout) convertView.findViewById(R.id.bar);
                LinearLayout bar2 = convertView.findViewById(R.id.space2);

                holder.secShort = convertView.findViewById(R.id.sec_short);
                holder.firstShort = convertView.findViewById(R.id.first_short);
                holder.firstShortValue = convertView.findViewById(R.id.first_short_value);
                convertView.setTag(holder);
            } else {
                holder = (TagRowViewHolder) convertView.getTag();
            }

            // Throws if notifyDataSetChanged has not added an entry for this position.
            if (expandedStates.get(position)) {
                holder.contentLayout.setVisibility(View.VISIBLE);
            } else {
                holder.chequeInfoLayout.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.GONE);
            }

            holder.firstShortValue.setText("" + rec);
            holder.firstShort.setText("" + sh);
            holder.secShort.setText("" + to);
            if (t.getMultiId() > 0) {
                if (sh.contains(activity.getString(R.string.multi_transaction))) {
                    holder.firstShort.setText("" + activity.getString(R.string.multi_transaction));
                    holder.firstShort.setTextColor(activity.getResources().getColor(R.color.red_orange_theme));

                } else if (to.contains(activity.getString(R.string.multi_transaction))) {
                    holder.secShort.setText("" + activity.getString(R.string.multi_transaction));
                    holder.secShort.setTextColor(activity.getResources().getColor(R.color.red_orange_theme));
                }
            }

            String payPath;
            String payRec;
            // Full paths run from the party name through subaccount to root, dropping the name
            // when it is empty; multi-transactions use the paths stored on the transaction
            // instead.
            if (t.getPayName().equals("")) {
                payPath = t.getPaySubaccName() + " - " + t.getPayRootName();
            } else {
                payPath = t.getPayName() + " - " + t.getPaySubaccName() + " - " + t.getPayRootName();
            }
            if (t.getRecName().equals("")) {
                payRec = t.getRecSubaccName() + " - " + t.getRecRootName();
            } else {
                payRec = t.getRecName() + " - " + t.getRecSubaccName() + " - " + t.getRecRootName();
            }
            if (t.getMultiId() > 0) {
                payPath = t.getPayMultiPath();
                payRec = t.getRecMultiPath();
            }
            holder.serialText.setText(String.valueOf(t.getSerial()));
            // isChash 1 is cash and every other value is labelled as a cheque; multi-transactions
            // then override the label and change the edit button text.
            if (t.getIsChash() == 1) {
                holder.cashOrChequeText.setText(activity.getString(R.string.in_form_list_transaction_fiscal_year) + activity.getString(R.string.cash));
            } else {

                holder.cashOrChequeText.setText(activity.getString(R.string.in_form_list_transaction_fiscal_year) + activity.getString(R.string.cheq));
            }
            if (t.getMultiId() > 0) {
                holder.cashOrChequeText.setText(activity.getString(R.string.multi_transaction));
                holder.editText.setText(activity.getString(R.string.show_transactions));
            }
            String tmp = "";
            // Appends the cheque-state text to the label set above; values with no case, including
            // 1 for cash, add only a trailing space.
            switch (t.getIsChash()) {
                case 0:
                    tmp = activity.getString(R.string.payment_cheq);
                    break;
                case 14:
                    tmp = activity.getString(R.string.passed_cheq);
                    break;
                case 10:
                    tmp = activity.getString(R.string.passed_cheq_payment);
                    break;
                case 15:
                    tmp = activity.getString(R.string.reject_cheq);
                    break;
                case 13:
                    tmp = activity.getString(R.string.cheq_in_current_collection);
                    break;
                case 12:
                    tmp = activity.getString(R.string.spent_cheq);
                    break;
                case 11:
                    tmp = activity.getString(R.string.fund_cheq);
                    break;
                default:
                    tmp = "";
            }
            holder.cashOrChequeText.setText(holder.cashOrChequeText.getText() + " " + tmp);

            // States 1, 0 and 10 show the transaction's own amount; any other state shows the
            // amount of the incoming cheque found by cheque serial.
            if (t.getIsChash() == 1 || t.getIsChash() == 0 || t.getIsChash() == 10)
                holder.amountText.setText(AmountFormatter.format(t.getAmount()) + "");
            else {
                holder.amountText.setText(AmountFormatter.format(db.getCheqIncomBySerail(t.getCheqSerial()).getAmount()) + "");
            }
            // Payments are red with a trailing minus and show the pay path first; receipts are
            // green with a trailing plus and show the receive path first. Transfers set neither
            // color nor sign here.
            if (t.getSet() == 1) {
                holder.barView.setBackgroundResource(R.drawable.square_rounded_top_down_right_red);

                holder.amountText.setTextColor(activity.getResources().getColor(R.color.red_money));
                holder.amountText.append(" - ");
                holder.toText.setText(activity.getString(R.string.pardakhte_be));
                holder.fromText.setText(activity.getString(R.string.az_hesab));
                holder.toIcon.setText(payPath);
                holder.recText.setText(payRec);
            } else if (t.getSet() == 0) {
                holder.barView.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);

                holder.amountText.setTextColor(activity.getResources().getColor(R.color.green_dramad));
                holder.toText.setText(activity.getString(R.string.receipt_of));
                holder.amountText.append(" + ");
                holder.fromText.setText(activity.getString(R.string.be_hesab));
                holder.toIcon.setText(payRec);
                holder.recText.setText(payPath);
            } else if (t.getSet() == 2) {
                holder.barView.setBackgroundResource(R.drawable.square_rounded_top_down_right_purple);

                holder.toText.setText(activity.getString(R.string.transfer_to));
                holder.fromText.setText(activity.getString(R.string.az_hesab));
                holder.toIcon.setText(payPath);
                holder.recText.setText(payRec);
            }
            loadIcon(holder.picTo, t, false);
            loadIcon(holder.instPic, t, true);

            // Traced through loadIcon, pic_to gets the receiving subaccount's icon for payments
            // and transfers and the paying one for receipts, and inst_pic gets the other side.
            if (t.getSet() == 1) {
                loadIcon(holder.picTo, t, true);
                loadIcon(holder.instPic, t, false);
            } else {
                loadIcon(holder.picTo, t, false);
                loadIcon(holder.instPic, t, true);
            }
            // cheq

            if (t.getIsChash() != 1) {
                holder.chequeInfoLayout.setVisibility(View.VISIBLE);
                holder.chequeNoText.setText(t.getCheqSerial());
                holder.bankNameText.setText(t.getCheqBankName());
                if (t.getIsChash() == 0) {
                    holder.bankNameText.setText(db.getbankacc(t.getCheqBankId()).getTitle());
                }
                holder.chequeDateText.setText(com.google.firebase.DateConversions.convertLocaleDateToShamsi(t.getCheqFinalDate()));
                if (t.getIsChash() == 10) {
                    Cheq c = db.getCheqbyid(t.getCheqId());
                    holder.chequeDateText.setText(c.getCheqFinalDate());
                    holder.chequeNoText.setText(c.getCheqSerial());
                    holder.bankNameText.setText(c.getBankName());
                }
            } else
                holder.chequeInfoLayout.setVisibility(View.GONE);

            // The note panel hides when the info text is null or only whitespace.
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.infoText.setText(t.getInfo());
            if (t.getInfo() != null) {
                if (t.getInfo().trim().equals("")) {
                    holder.infoLayout.setVisibility(View.GONE);
                }
            } else {
                holder.infoLayout.setVisibility(View.GONE);
            }

            // Destination bank is filled only for the in-collection state. Otherwise it is
            // cleared.
            if (t.getIsChash() == cheqStates.convert(cheqStates.dar_jaryane_vosol.getStatusNo())) {
                // Resolves the bank title through three lookups: the incoming cheque by serial,
                // the bank id stored for that cheque's id, then the bank account by that id.
                holder.destBankText.setText(db.getbankacc(
                        db.getIncomecheqJarianBankID(
                                db.getCheqIncomBySerail(t.getCheqSerial()).getId())
                ).getTitle());
            } else {
                holder.destBankText.setText("");
            }

            String dat = com.google.firebase.DateConversions.toLocaleDate(t.getDate());

            holder.timeText.setText(dat + "\n" + t.getTime());

            // Both listeners carry this adapter plus the transaction or the position and a fixed
            // code. They are made on every bind, so a reused view never keeps an earlier row's
            // target.
            holder.editLayout.setOnClickListener(new ItemClickListener(
                    19, this, t));
            convertView.setOnClickListener(new app.listeners.ItemClickListener(
                    this, position, 13));

            return convertView;
        }
    }

    @Override
    public int getPositionForSection(int section) {
        // Every position maps to section 0 and getSections returns null, so no section data is
        // offered for fast scrolling.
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
}

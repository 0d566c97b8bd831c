/*
 * Builds a transaction report list in which rows with ID 0 are date headers showing a day's total
 * and all other rows are transaction cards. getItemViewType maps the ID to view type 0 or 1,
 * onCreateViewHolder inflates a layout for that type, and Holder finds only the views of that
 * layout, so onBindViewHolder must fill the matching set. A card's labels, account paths and
 * colours come from the transaction's set value (0 receipt, 1 payment, 2 transfer). Cheque details
 * come from DBContext, and the account icon is loaded through image(). The constructor opens the
 * database and loads the review fiscal year before any binding.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.DirectoryHelper;
import com.milazo.parmismobile.Class.Helper.ImageHelper;
import com.milazo.parmismobile.Class.Helper.Validation;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.cheqStates;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.Objects.Cheq;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterTransactionOverviewReport extends RecyclerView.Adapter<AdapterTransactionOverviewReport.Holder> {

    List<Transaction> transList;
    Map<Transaction, Boolean> selectItems;
    /**
     * Read only in onCreateViewHolder, so a change affects only holders created afterwards. While
     * it is true, header rows inflate the empty layout instead of the separator.
     */
    public boolean searchAndFilter = false;
    TagGateway tagGateway;
    private DBContext db;
    SQLiteDatabase mdb;
    SharedPreferences pref;
    /**
     * Layout id chosen inside onCreateViewHolder; it only has meaning within a single call.
     */
    int res;
    List<Transaction> allTransaction;
    Context context;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    FiscalYearObject reviewObject;

    /**
     * init() can run before context is stored because it only creates the selection map and list.
     * reviewObject is the fiscal year whose id FiscalYearsTableModule returns as the review year.
     */
    public AdapterTransactionOverviewReport(List<Transaction> transList, Context context) {
        this.transList = transList;
        init();
        this.context = context;
        db = new DBContext(this.context);
        tagGateway = new TagGateway(context);
        mdb = db.getWritableDatabase();
        pref = context.getSharedPreferences("parmisPreference",
                Context.MODE_PRIVATE);
        FiscalYearsGateway fiscalYearsGateway = new FiscalYearsGateway(this.context);
        reviewObject = fiscalYearsGateway.getByID(new FiscalYearsTableModule(fiscalYearsGateway, this.context).returnReviewFiscalYearId());
    }

    public void init() {
        selectItems = new HashMap<>();
        allTransaction = new ArrayList<>();
    }

    /**
     * After this call transList and allTransaction refer to the same list. Nothing notifies the
     * RecyclerView here, so the caller has to trigger a refresh.
     */
    public void setTransList(List<Transaction> list) {
        this.transList = list;
        allTransaction = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header rows use the all_transaction_sep layout, or the empty layout while
        // searchAndFilter is set. Every other row uses the statistics card.
        if (viewType == 0) {
            if (searchAndFilter) {
                res = R.layout.empty;
            } else {
                res = R.layout.all_transaction_sep;

            }

        } else {
            res = R.layout.item_transaction_report_statistics;
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
        return new Holder(v, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // An ID of 0 is the only thing that marks a header row.
        if (transList.get(position).getId() == 0)
            return 0;
        return 1;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final Transaction obj = transList.get(position);
        Log.e("showTransaction", obj.getId() + "");

        if (getItemViewType(position) == 0) {
            holder.currencyHeader.setText(Localize.getCurrency().getTitle());
            // Converts the digits of the bank name in place on the list's object, so any later
            // reader of this object sees ASCII digits.
            obj.setBankName(faToEn(obj.getBankName()));
            double amount = obj.getAmount();
            String text = Validation.addComma(amount);
            // The header's amount is the day's total: negative totals are red, zero and positive
            // totals green.
            if (amount < 0) {
                holder.headerSum.setTextColor(context.getResources().getColor(R.color.red_money));
            } else {
                holder.headerSum.setTextColor(context.getResources().getColor(R.color.green_dramad));
            }
            holder.headerSum.setText(text);

            String day = obj.getDate();
            // After conversion the date is split on '/': the first field is read as the day number
            // and the third as the year, and the header shows "dayName - year monthName day". A
            // non-numeric field makes Integer.parseInt throw, and nothing here catches it.
            day = DateFormatter.convertLocaleDate(day);
            String dayName = DateFormatter.getDayName(context, day);
            int dayNumber = Integer.parseInt(day.split("/")[0]);

            String monthName = DateFormatter.getMonthName(context, day);
            int year = Integer.parseInt(day.split("/")[2]);
            String s = year + " " + monthName + " " + dayNumber;
            holder.headerDayName.setText(String.format("%s - %s", dayName, s));
        } else {
            // Reads the card's layout params and applies them again. The cast requires the card to
            // sit inside a RelativeLayout in the item layout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.parent.getLayoutParams();
            holder.parent.setLayoutParams(params);


            String rec = "";
            // Short labels are "root - name", or "root - subaccount" when the account name is
            // empty.
            if (obj.getRecName().equals(""))
                rec = "" + (obj.getRecRootName() + " - " + obj.getRecSubaccName());
            else {
                rec = "" + (obj.getRecRootName() + " - " + obj.getRecName());
            }
            String pay = "";
            if (obj.getPayName().equals(""))
                pay = "" + (obj.getPayRootName() + " - " + obj.getPaySubaccName());
            else {
                pay = "" + (obj.getPayRootName() + " - " + obj.getPayName());
            }
            // For a multi-transaction, the side with an empty root name is shown as
            // multi_transaction. The pay side is checked first, so if both root names are empty
            // only pay is replaced.
            if (obj.getMultiId() > 0) {
                if (obj.getPayRootName().equals("")) {
                    pay = context.getString(R.string.multi_transaction);
                } else if (obj.getRecRootName().equals("")) {
                    rec = context.getString(R.string.multi_transaction);
                }
            }

            String firstLine = "";
            String sec = "";
            String secLine = "";

            // secLine is the side shown in the card title: the receiving side for receipts, the
            // paying side for payments and transfers. sec names the opposite side.
            if (obj.getSet() == 0) {
                firstLine = context.getString(R.string.receipt_of);
                sec = context.getString(R.string.to) + "\n " + pay;
                secLine = rec;
            } else if (obj.getSet() == 1) {
                firstLine = context.getString(R.string.payment_to);
                sec = context.getString(R.string.of) + "\n " + rec;
                secLine = pay;
            } else if (obj.getSet() == 2) {
                firstLine = context.getString(R.string.transfer_to);
                sec = context.getString(R.string.of) + "\n " + rec;
                secLine = pay;


            }
            // Restores the layout's own shortTo text and colour first, since a recycled card may
            // still carry the multi-transaction override from another row.
            holder.shortTo.setText(holder.shortToText);
            holder.shortTo.setTextColor(holder.shortToColors);
            if (obj.getMultiId() > 0) {
                // The override applies when the opposite side, held in sec, is the
                // multi-transaction label.
                if (!firstLine.contains(context.getString(R.string.multi_transaction)) && sec.contains(context.getString(R.string.multi_transaction))) {
                    holder.shortTo.setText(context.getString(R.string.multi_transaction));
                    holder.shortTo.setTextColor(context.getResources().getColor(R.color.red_orange_theme));
                }
            }


            String payFull = "";
            // Full paths run from the most specific name to the root: "name - subaccount - root",
            // or "subaccount - root" when the name is empty. Multi-transactions use the stored
            // multi paths instead.
            if (obj.getPayName().equals("")) {
                payFull = obj.getPaySubaccName() + " - " + obj.getPayRootName();
            } else {
                payFull = obj.getPayName() + " - " + obj.getPaySubaccName() +
                        " - " + obj.getPayRootName();
            }

            String recFull = "";
            if (obj.getRecName().equals("")) {
                recFull = obj.getRecSubaccName() + " - " + obj.getRecRootName();

            } else {
                recFull = obj.getRecName() + " - " + obj.getRecSubaccName() +
                        " - " + obj.getRecRootName();
            }

            if (obj.getMultiId() > 0) {
                payFull = obj.getPayMultiPath();
                recFull = obj.getRecMultiPath();
            }
            holder.shortFromValue.setText(secLine);

            holder.currency.setText(Localize.getCurrency().getTitle());
            // isChash 0, 1 and 10 show the transaction's own amount; any other value shows the
            // amount of the incoming cheque found by serial. Any '-' is stripped, so "-1,500"
            // shows as "1,500" and direction is carried by colour alone.
            if (obj.getIsChash() == 1 || obj.getIsChash() == 0 || obj.getIsChash() == 10)
                holder.amount.setText("" + Validation.addComma(obj.getAmount()).replace("-", ""));
            else {
                Cheq incomCheq = db.getCheqIncomBySerail(obj.getCheqSerial());
                holder.amount.setText("" + Validation.addComma(incomCheq.getAmount()).replace("-", ""));
            }


            // Payments are red and receipts green. Transfers take the layout's own amount colour.
            if (obj.getSet() == 1) {

                holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_red);
                holder.amount.setTextColor(context.getResources().getColor(R.color.red_money));
                holder.sec.setText(context.getString(R.string.az_hesab) + recFull);
            } else if (obj.getSet() == 0) {
                holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
                holder.amount.setTextColor(context.getResources().getColor(R.color.green_dramad));
                holder.sec.setText(context.getString(R.string.be_hesab) + payFull);

            } else if (obj.getSet() == 2) {
                // Transfers restore the amountColors captured from the layout, so a recycled card
                // does not keep red or green.
                holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_purple);
                holder.amount.setTextColor(holder.amountColors);
                holder.sec.setText(context.getString(R.string.transfer_to) + recFull);
            }


            // The later call decides the icon. Receipts end with rec=true, which picks the
            // receiving account. Payments end with rec=false, and transfers end with rec=true;
            // both pick the paying account.
            image(holder.pic, obj, true);
            if (obj.getSet() == 1)
                image(holder.pic, obj, false);
            else image(holder.pic, obj, true);

            // Any isChash other than 1 is treated as cheque-backed: serial, bank and the
            // Shamsi-converted final date are shown. isChash 0 takes the bank title from the bank
            // account, and 10 reloads all three fields from the cheque record, with the date left
            // unconverted.
            if (obj.getIsChash() != 1) {

                holder.cheqNo.setText(obj.getCheqSerial());
                holder.bankName.setText(obj.getCheqBankName());
                if (obj.getIsChash() == 0) {
                    holder.bankName.setText(db.getbankacc(obj.getCheqBankId()).getTitle());
                }


                holder.cheqDate.setText(DateFormatter.convertLocaleDateToShamsi(obj.getCheqFinalDate()));
                if (obj.getIsChash() == 10) {
                    Cheq bankCheq2 = db.getCheqbyid(obj.getCheqId());
                    holder.cheqDate.setText(bankCheq2.getCheqFinalDate());
                    holder.cheqNo.setText(bankCheq2.getCheqSerial());
                    holder.bankName.setText(bankCheq2.getBankName());

                }
            } else {
                // Cleared rather than left alone because the holder may be recycled from a cheque
                // row.
                holder.cheqNo.setText("");
                holder.bankName.setText("");
                holder.cheqDate.setText("");
            }
            // Only the state dar_jaryane_vosol shows a destination bank. The incoming cheque is
            // found by serial, its bank ID is read with getIncomecheqJarianBankID, and that bank
            // account's title is shown. Every other row clears the field.
            if (obj.getIsChash() == cheqStates.convert(cheqStates.dar_jaryane_vosol.getStatusNo())) {

                holder.destBank.setText(db.getbankacc(db.getIncomecheqJarianBankID(
                        db.getCheqIncomBySerail(obj.getCheqSerial()).getId())).getTitle());
            } else {
                holder.destBank.setText("");
            }

        }
    }

    @Override
    public int getItemCount() {
        return transList.size();
    }

    // Converts Persian digits to ASCII digits
    String faToEn(String str) {
        // null and the literal text "null" are returned unchanged.
        if (str == null || str.equals("null"))
            return str;
        return str.replace("۰", "0").replace("۱", "1").replace("۲", "2")
                .replace("۳", "3").replace("۴", "4")
                .replace("۵", "5").replace("۶", "6").replace("۷", "7")
                .replace("۸", "8").replace("۹", "9");
    }

    /**
     * Finds only the views of the layout for its view type, so header fields stay null on cards
     * and card fields stay null on headers. From the freshly inflated card it saves shortTo's text
     * and colours and the amount colours, so binding can restore them on reuse.
     */
    class Holder extends RecyclerView.ViewHolder {
        public LinearLayout bar;
        public LinearLayout space2;
        View v;
        TextView headerSum;
        TextView headerDayName;
        LinearLayout parentHeader;
        TextView currencyHeader;
        CardView parent;
        public TextView shortTo;
        CharSequence shortToText;
        ColorStateList shortToColors;
        TextView amount;
        ColorStateList amountColors;
        TextView txtfirst, currency, sec;
        TextView shortFromValue;
        TextView cheqNo;
        TextView bankName;
        TextView cheqDate;
        TextView destBank;
        public ImageView pic;

        public Holder(View v, int viewType) {
            super(v);
            this.v = v;
            if (viewType == 0) {
                headerDayName = v.findViewById(R.id.text2);
                headerSum = v.findViewById(R.id.text1);
                parentHeader = v.findViewById(R.id.parent_header);
                currencyHeader = v.findViewById(R.id.currency);
            } else {
                parent = v.findViewById(R.id.parent);
                amount = v.findViewById(R.id.amount);
                amountColors = amount.getTextColors();
                txtfirst = (TextView) v.findViewById(R.id.txt_to);
                sec = (TextView) v.findViewById(R.id.txtRecPay);
                pic = (ImageView) v.findViewById(R.id.imgAccount);
                currency = (TextView) v.findViewById(R.id.currency);
                cheqNo = (TextView) v.findViewById(R.id.cheq_no);
                bankName = (TextView) v.findViewById(R.id.bank_name);
                cheqDate = (TextView) v.findViewById(R.id.cheq_date);
                destBank = (TextView) v.findViewById(R.id.dest_bank);
                bar = v.findViewById(R.id.bar);
                space2 = v.findViewById(R.id.space2);
                shortTo = v.findViewById(R.id.sec_short);
                shortToText = shortTo.getText();
                shortToColors = shortTo.getTextColors();
                shortFromValue = v.findViewById(R.id.txtTitleRecPay);
            }
        }
    }


    // Shows the icon of the receiving (rec) or paying account: bundled asset, then icon directory, then default
    public void image(ImageView pic, Transaction transaction, boolean rec) {
        try {

            String image = "defaultpic";
            try {
                // rec=true picks the receiving account, except for transfers, where it picks the
                // paying account; rec=false is the reverse. Each side uses the account ID when it
                // is positive, else the subaccount ID. Any exception from a lookup ends in the
                // outer catch and the default picture.
                if (rec) {
                    if (transaction.getSet() == 2) {
                        if (transaction.getAccPayId() > 0)
                            image = db.getAccount(transaction.getAccPayId()).getIcon();
                        else
                            image = db.getAccount(transaction.getPaySubaccId()).getIcon();
                    } else {
                        if (transaction.getAccReciveId() > 0)
                            image = db.getAccount(transaction.getAccReciveId()).getIcon();
                        else
                            image = db.getAccount(transaction.getRecSubaccId()).getIcon();
                    }
                } else {
                    if (transaction.getSet() == 2) {
                        if (transaction.getAccReciveId() > 0)
                            image = db.getAccount(transaction.getAccReciveId()).getIcon();
                        else
                            image = db.getAccount(transaction.getRecSubaccId()).getIcon();
                    } else {
                        if (transaction.getAccPayId() > 0) {
                            image = db.getAccount(transaction.getAccPayId()).getIcon();

                        } else {
                            image = db.getAccount(transaction.getPaySubaccId()).getIcon();
                        }
                    }
                }
                // In night mode bank.png becomes image/icon/bank_dark.png. In day mode bank.png is
                // opened as is and bank gains .png. The finally block closes the stream whether or
                // not decoding succeeds.
                boolean nightMode = isDarkMode();
                if (nightMode)
                    image = image.replace(".png", "") + "_dark";
                String extension = "";
                if (!image.contains(".png")) {
                    extension = ".png";
                }
                InputStream ims = context.getAssets().open("image/icon/" + image + extension);
                try {
                    Drawable d = Drawable.createFromStream(ims, null);
                    pic.setImageDrawable(d);
                } finally {
                    ims.close();
                }
            } catch (IOException e) {
                // Falls back to the icon directory using the current value of image, which by now
                // carries any _dark suffix. An exception while decoding or rounding goes to the
                // outer catch and the default picture.
                String directoryPath = DirectoryHelper.DIRECTORY_ICON + image;
                Bitmap bitmap = BitmapFactory.decodeFile(directoryPath);

                pic.setImageBitmap(ImageHelper.getRoundedCornerBitmap
                        (bitmap, 500));
            }

        } catch (Exception e) {
            pic.setImageResource(R.drawable.defaultpic);
        }
    }

    /**
     * Masks the night bits of the configuration. Only UI_MODE_NIGHT_YES counts as dark; undefined
     * and unmatched values read as day.
     */
    private boolean isDarkMode() {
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
}

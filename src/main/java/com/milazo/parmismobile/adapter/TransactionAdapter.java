/*
 * Binds a list of transactions to a RecyclerView using two row kinds: header rows (id 0), which
 * show an amount and a date, and detail rows, which show the two account sides, the amount, cheque
 * data and an account icon. onCreateViewHolder inflates a layout for the view type and fills only
 * the CardViewHolder fields of that kind, and onBindViewHolder reads the same fields, so a holder
 * works only with rows of its own type. Detail binding queries the database for cheque amounts,
 * bank titles and icon names, and loadAccountIcon turns an icon name into an image. The
 * transactions, context and database fields must be set before the adapter is attached.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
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

import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Class.utility.cheqStates;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.DatabaseBussines;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Cheq;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;

import formatting.AmountFormatter;
import kotlin.reflect.ImageUtils;
import app.notify.AppSettingsHolder;
import app.listeners.StoragePaths;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class TransactionAdapter extends RecyclerView.Adapter {
    /**
     * Raw list whose elements are cast to Transaction on every access, so it must hold only
     * Transaction objects.
     */
    public List transactions;
    public Context context;
    /**
     * Assigned below to both MyDatabaseHelper and DatabaseBussines variables, so DBContext must be
     * assignable to both types.
     */
    public DBContext database;
    /**
     * Overwritten on every onCreateViewHolder call and read only inside that call.
     */
    public int layoutId;

    // A transaction with id 0 is a date header row
    @Override
    public final int getItemViewType(int position) {
        // onCreateViewHolder and onBindViewHolder both branch on these values: 0 for the header
        // layout, 1 for the detail layout.
        if (((Transaction) this.transactions.get(position)).getId() == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public final int getItemCount() {
        // Header rows are list elements too, so they are part of this count.
        return this.transactions.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardViewHolder cardViewHolder = (CardViewHolder) holder;
        final MyDatabaseHelper databasebussines = this.database;
        final Context context = this.context;
        String str;
        String str2 = "";
        Transaction transaction = (Transaction) this.transactions.get(position);
        // Logs every bind, header rows included, at error level.
        Log.e("showTransaction", "" + transaction.getId());
        if (getItemViewType(position) == 0) {
            cardViewHolder.labelThree.setText(AppSettingsHolder.getCurrency());
            String bankName = transaction.getBankName();
            // Convert Persian digits to Latin digits
            if (bankName != null && !bankName.equals("null")) {
                bankName = bankName.replace("۰", "0").replace("۱", "1").replace("۲", "2").replace("۳", "3").replace("۴", "4").replace("۵", "5").replace("۶", "6").replace("۷", "7").replace("۸", "8").replace("۹", "9");
            }
            // Written back even when the name is null or "null", and because the Transaction
            // itself is changed, later binds of the same row see the already converted digits.
            transaction.setBankName(bankName);
            double amount = transaction.getAmount();
            String strA = AmountFormatter.format(amount);
            // A negative amount gives red text, zero or more gives green; for example -1500 is
            // red.
            if (amount < 0.0) {
                SharedSteps.setTextColorRes(context, R.color.red_money, cardViewHolder.labelOne);
            } else {
                SharedSteps.setTextColorRes(context, R.color.green_dramad, cardViewHolder.labelOne);
            }
            cardViewHolder.labelOne.setText(strA);
            String strD = DateConversions.toLocaleDate(transaction.getDate());
            String strM = DateConversions.getDayName(context, strD);
            // The date text must split on "/" into at least three numeric parts, or parseInt or
            // the array index throws. For "12/3/45" the label ends "45 <DateConversions.getMonthName text> 12".
            String[] strArrSplit = strD.split("/");
            Integer numValueOf = Integer.valueOf(Integer.parseInt(strArrSplit[0]));
            Integer numValueOf2 = Integer.valueOf(Integer.parseInt(strArrSplit[2]));
            StringBuilder sbO = new StringBuilder();
            sbO.append(numValueOf2.intValue());
            sbO.append(" ");
            sbO.append(DateConversions.getMonthName(context, strD));
            cardViewHolder.labelTwo.setText(strM + " - " + (sbO + " " + numValueOf));
            // Header rows stop here, so none of the detail views below are touched.
            return;
        }
        final View view = cardViewHolder.card;
        final TextView textView = cardViewHolder.dateText;
        final TextView textView2 = cardViewHolder.titleText;
        final TextView textView3 = cardViewHolder.nameText;
        final TextView textView4 = cardViewHolder.subtitleText;
        final ImageView imageView = cardViewHolder.image;
        final TextView textView5 = cardViewHolder.countText;
        View view2 = cardViewHolder.container;
        final TextView textView6 = cardViewHolder.statusText;
        // The cast requires the card's layout params to be RelativeLayout params; the same params
        // object is then set back on the card.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        cardViewHolder.card.setLayoutParams(layoutParams);
        String strF;
        // Builds the recipient label from the root name plus the rec name, or the subaccount name
        // when the rec name is empty; for example root "Bank", name "" and subaccount "Savings"
        // give "Bank - Savings". getRecName must not return null.
        if (transaction.getRecName().equals("")) {
            StringBuilder sbO2 = new StringBuilder();
            sbO2.append(transaction.getRecRootName());
            sbO2.append(" - ");
            sbO2.append(transaction.getRecSubaccName());
            strF = sbO2.toString();
        } else {
            StringBuilder sbO3 = new StringBuilder();
            sbO3.append(transaction.getRecRootName());
            sbO3.append(" - ");
            sbO3.append(transaction.getRecName());
            strF = sbO3.toString();
        }
        // Builds the payer label the same way from the pay fields.
        if (transaction.getPayName().equals("")) {
            StringBuilder sbO4 = new StringBuilder();
            sbO4.append(transaction.getPayRootName());
            sbO4.append(" - ");
            sbO4.append(transaction.getPaySubaccName());
            str = sbO4.toString();
        } else {
            StringBuilder sbO5 = new StringBuilder();
            sbO5.append(transaction.getPayRootName());
            sbO5.append(" - ");
            sbO5.append(transaction.getPayName());
            str = sbO5.toString();
        }
        String str3 = str;
        // For a multi-transaction the side whose root name is empty is labelled with the
        // multi_transaction string; the payer is checked first, so at most one side is relabelled.
        if (transaction.getMultiId() > 0) {
            if (transaction.getPayRootName().equals("")) {
                str3 = context.getString(R.string.multi_transaction);
            } else if (transaction.getRecRootName().equals("")) {
                strF = context.getString(R.string.multi_transaction);
            }
        }
        String string;
        // The set value picks the layout of the texts: for 0 (receipt) valueText keeps the
        // recipient and str2 holds the payer, while for 1 (payment) and 2 (transfer) str2 holds
        // the recipient and valueText shows the payer. Any other value blanks the title and
        // valueText.
        if (transaction.getSet() == 0) {
            string = context.getString(R.string.receipt_of);
            str2 = context.getString(R.string.to) + "\n " + str3;
        } else if (transaction.getSet() == 1) {
            string = context.getString(R.string.payment_to);
            str2 = context.getString(R.string.of) + "\n " + strF;
            strF = str3;
        } else if (transaction.getSet() == 2) {
            string = context.getString(R.string.transfer_to);
            str2 = context.getString(R.string.of) + "\n " + strF;
            strF = str3;
        } else {
            string = "";
            strF = "";
        }
        // The multi marker shows only when the side held in str2 carries the multi_transaction
        // label and the title text does not; otherwise the text is cleared, which also removes a
        // marker left by a recycled holder.
        if (transaction.getMultiId() > 0 && !string.contains(context.getString(R.string.multi_transaction)) && str2.contains(context.getString(R.string.multi_transaction))) {
            textView3.setText(context.getString(R.string.multi_transaction));
            textView3.setTextColor(context.getResources().getColor(R.color.red_orange_theme));
        } else {
            textView3.setText("");
        }
        // Full paths run from name to root: "name - subaccount - root", or "subaccount - root"
        // when the name is empty. Multi-transactions replace both with the stored multi paths.
        String strF2 = transaction.getPayName().equals("") ? transaction.getPaySubaccName() + " - " + transaction.getPayRootName() : transaction.getPayName() + " - " + transaction.getPaySubaccName() + " - " + transaction.getPayRootName();
        String strF3 = transaction.getRecName().equals("") ? transaction.getRecSubaccName() + " - " + transaction.getRecRootName() : transaction.getRecName() + " - " + transaction.getRecSubaccName() + " - " + transaction.getRecRootName();
        if (transaction.getMultiId() > 0) {
            strF2 = transaction.getPayMultiPath();
            strF3 = transaction.getRecMultiPath();
        }
        cardViewHolder.valueText.setText(strF);
        cardViewHolder.infoText.setText(AppSettingsHolder.getCurrency());
        // For isChash values other than 1, 0 and 10, the amount comes from the income cheque found
        // by serial; otherwise it comes from the transaction. The minus sign is removed because
        // the text color already shows the direction.
        if (transaction.getIsChash() != 1 && transaction.getIsChash() != 0 && transaction.getIsChash() != 10) {
            textView6.setText("" + AmountFormatter.format(databasebussines.getCheqIncomBySerail(transaction.getCheqSerial()).getAmount()).replace("-", ""));
        } else {
            textView6.setText("" + AmountFormatter.format(transaction.getAmount()).replace("-", ""));
        }
        // Payment and transfer rows show the recipient path, and receipt rows show the payer path.
        // A transfer restores the default amount color saved in the tag at creation, because a
        // recycled holder may still have red or green. No branch covers other set values, so those
        // rows keep the bar, color and path text the holder showed before.
        if (transaction.getSet() == 1) {
            view2.setBackgroundResource(R.drawable.square_rounded_top_down_right_red);
            textView6.setTextColor(context.getResources().getColor(R.color.red_money));
            textView5.setText(context.getString(R.string.az_hesab) + strF3);
        } else if (transaction.getSet() == 0) {
            view2.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
            textView6.setTextColor(context.getResources().getColor(R.color.green_dramad));
            textView5.setText(context.getString(R.string.be_hesab) + strF2);
        } else if (transaction.getSet() == 2) {
            view2.setBackgroundResource(R.drawable.square_rounded_top_down_right_purple);
            textView6.setTextColor((ColorStateList) textView6.getTag());
            textView5.setText(context.getString(R.string.transfer_to) + strF3);
        }
        // The second call below always runs after this one, so the icon shown is the one it loads:
        // the false side for payments and the true side otherwise.
        loadAccountIcon(imageView, transaction, true);
        if (transaction.getSet() == 1) {
            loadAccountIcon(imageView, transaction, false);
        } else {
            loadAccountIcon(imageView, transaction, true);
        }
        // Every isChash value other than 1 fills the cheque serial, bank and date. For 0 the bank
        // text is the title of the bank account found by cheque bank id, and for 10 all three come
        // from the cheque record loaded by cheque id.
        if (transaction.getIsChash() != 1) {
            textView2.setText(transaction.getCheqSerial());
            textView4.setText(transaction.getCheqBankName());
            if (transaction.getIsChash() == 0) {
                textView4.setText(databasebussines.getbankacc(transaction.getCheqBankId()).getTitle());
            }
            textView.setText(DateConversions.convertLocaleDateToShamsi(transaction.getCheqFinalDate()));
            if (transaction.getIsChash() == 10) {
                Cheq cheqbyid = databasebussines.getCheqbyid(transaction.getCheqId());
                textView.setText(cheqbyid.getCheqFinalDate());
                textView2.setText(cheqbyid.getCheqSerial());
                textView4.setText(cheqbyid.getBankName());
            }
        } else {
            textView2.setText("");
            textView4.setText("");
            textView.setText("");
        }
        // The destination bank appears only when isChash equals the converted dar_jaryane_vosol
        // status. It is found by getting the income cheque by serial, then the jarian bank id for
        // that cheque's id, then the title of that bank account.
        if (transaction.getIsChash() == cheqStates.convert(cheqStates.dar_jaryane_vosol.getStatusNo())) {
            cardViewHolder.balanceText.setText(databasebussines.getbankacc(databasebussines.getIncomecheqJarianBankID(databasebussines.getCheqIncomBySerail(transaction.getCheqSerial()).getId())).getTitle());
        } else {
            cardViewHolder.balanceText.setText("");
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Header holders get only labelOne, labelTwo and labelThree and leave the detail fields
        // null, and detail holders are the reverse. Binding a holder to the wrong kind of row
        // would hit a null field.
        if (viewType == 0) {
            layoutId = R.layout.all_transaction_sep;
        } else {
            layoutId = R.layout.item_transaction_report_statistics;
        }
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        CardViewHolder cardViewHolder = new CardViewHolder(viewInflate);
        if (viewType == 0) {
            cardViewHolder.labelTwo = viewInflate.findViewById(R.id.text2);
            cardViewHolder.labelOne = viewInflate.findViewById(R.id.text1);
            LinearLayout linearLayout = viewInflate.findViewById(R.id.parent_header);
            cardViewHolder.labelThree = viewInflate.findViewById(R.id.currency);
            return cardViewHolder;
        }
        cardViewHolder.card = viewInflate.findViewById(R.id.parent);
        cardViewHolder.statusText = viewInflate.findViewById(R.id.amount);
        // Saves the layout's default amount color so transfer rows can restore it after the holder
        // has been recycled.
        cardViewHolder.statusText.setTag(cardViewHolder.statusText.getTextColors());
        TextView textView = viewInflate.findViewById(R.id.txt_to);
        cardViewHolder.countText = (TextView) viewInflate.findViewById(R.id.txtRecPay);
        cardViewHolder.image = (ImageView) viewInflate.findViewById(R.id.imgAccount);
        cardViewHolder.infoText = (TextView) viewInflate.findViewById(R.id.currency);
        cardViewHolder.titleText = (TextView) viewInflate.findViewById(R.id.cheq_no);
        cardViewHolder.subtitleText = viewInflate.findViewById(R.id.bank_name);
        cardViewHolder.dateText = (TextView) viewInflate.findViewById(R.id.cheq_date);
        cardViewHolder.balanceText = (TextView) viewInflate.findViewById(R.id.dest_bank);
        cardViewHolder.container = (LinearLayout) viewInflate.findViewById(R.id.bar);
        LinearLayout linearLayout2 = viewInflate.findViewById(R.id.space2);
        cardViewHolder.nameText = viewInflate.findViewById(R.id.sec_short);
        cardViewHolder.valueText = viewInflate.findViewById(R.id.txtTitleRecPay);
        return cardViewHolder;
    }

    /**
     * With primarySide true, the icon comes from the payer side for transfers (set 2) and from the
     * recipient side otherwise; with false the sides are swapped. On each side the account id is
     * used when it is greater than 0, and the subaccount id otherwise.
     */
    public final void loadAccountIcon(ImageView imageView, Transaction transaction, boolean primarySide) {
        Context context = this.context;
        DatabaseBussines databaseBussines = this.database;
        try {
            String str = "defaultpic";
            try {
                if (primarySide) {
                    if (transaction.getSet() == 2) {
                        if (transaction.getAccPayId() > 0) {
                            str = databaseBussines.getAccount(transaction.getAccPayId()).getIcon();
                        } else {
                            str = databaseBussines.getAccount(transaction.getPaySubaccId()).getIcon();
                        }
                    } else if (transaction.getAccReciveId() > 0) {
                        str = databaseBussines.getAccount(transaction.getAccReciveId()).getIcon();
                    } else {
                        str = databaseBussines.getAccount(transaction.getRecSubaccId()).getIcon();
                    }
                } else if (transaction.getSet() == 2) {
                    if (transaction.getAccReciveId() > 0) {
                        str = databaseBussines.getAccount(transaction.getAccReciveId()).getIcon();
                    } else {
                        str = databaseBussines.getAccount(transaction.getRecSubaccId()).getIcon();
                    }
                } else if (transaction.getAccPayId() > 0) {
                    str = databaseBussines.getAccount(transaction.getAccPayId()).getIcon();
                } else {
                    str = databaseBussines.getAccount(transaction.getPaySubaccId()).getIcon();
                }
                // In night mode the "_dark" variant of the icon is used
                int uiMode = context.getResources().getConfiguration().uiMode & 48;
                // Only 32 (night mode on) triggers the rewrite, so 0 (undefined) and 16 (night
                // off) keep the normal name. For example, "bank.png" becomes "bank_dark".
                if (uiMode != 0 && uiMode != 16 && uiMode == 32) {
                    str = str.replace(".png", "") + "_dark";
                }
                // ".png" is added only when the name lacks it, so "bank_dark" opens
                // "image/icon/bank_dark.png" and the unset default opens
                // "image/icon/defaultpic.png".
                String extension = !str.contains(".png") ? ".png" : "";
                // try-with-resources closes the asset stream whether or not decoding succeeds.
                try (InputStream inputStream = context.getAssets().open("image/icon/" + str + extension)) {
                    imageView.setImageDrawable(Drawable.createFromStream(inputStream, null));
                }
            } catch (IOException e) {
                // Not a bundled asset: load the icon from storage instead
                imageView.setImageBitmap(ImageUtils.roundCorners(BitmapFactory.decodeFile(StoragePaths.basePath + str), 500));
            }
        } catch (Exception e) {
            // Any other exception from the account lookup, the icon name or the storage fallback
            // ends with the bundled default picture.
            imageView.setImageResource(R.drawable.defaultpic);
        }
    }
}

/*
 * Fills a list of transaction rows, each showing an account name, an icon and an amount, and opens
 * an add or edit screen when a row is tapped. getView reuses cached row views, reads payer or
 * receiver fields depending on the constructor's type, and loads the icon from bundled assets
 * first, falling back to a file in the icon directory, with a dark variant under night mode. Rows
 * whose payer name equals the localized "add" string are drawn as add buttons. Taps on ids -1 and
 * -2 open new-transaction screens with the page date; other taps go through editTransaction, which
 * uses the database to choose the screen.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DirectoryHelper;
import com.milazo.parmismobile.Class.Helper.ImageHelper;
import com.milazo.parmismobile.Class.utility.cheqStates;
import com.milazo.parmismobile.Class.utility.utility;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.AddTransfer;
import com.milazo.parmismobile.Transactions.MultiTransactionActivityNew;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public class AdapterMainPageTransactions extends ArrayAdapter<Transaction> {
    List<Transaction> objects;
    /**
     * Sent unchanged as the "dateModule" extra when one of the -1 or -2 rows is tapped.
     */
    String date;
    private Context context;
    /**
     * Created in the constructor and used on every bind to look up icon names, and in
     * editTransaction to read attributes and cheque state.
     */
    DBContext db;
    Locale locale;
    /**
     * 1 reads payer fields and shows red amounts, 2 reads receiver fields and shows green amounts;
     * any other value leaves the name text untouched, loads the icon named "" and shows red.
     */
    int type;

    public AdapterMainPageTransactions(Context context, int textViewResourceId, List<Transaction> objects, int type, String date, Locale locale) {
        super(context, textViewResourceId, objects);
        this.type = type;
        this.objects = objects;
        this.date = date;
        this.context = context;
        this.locale = locale;
        db = new DBContext(getContext());
    }

    /**
     * Masks uiMode down to its night bits; only UI_MODE_NIGHT_YES yields true, so NO and UNDEFINED
     * both give the light icons.
     */
    private boolean isDarkMode() {
        int nightMode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;

        switch (nightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                return false;
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
            default:
                return false;
        }
    }


    /**
     * Caches the four views of costincomerow and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    public class viewHolder {
        public ImageView pic;
        public TextView account_name;
        public TextView transaction_amount;
        public LinearLayout row;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // This fresh holder is used only for a newly inflated row; a recycled row swaps it for the
        // holder in its tag.
        viewHolder holder = new viewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.costincomerow, null, false);

            holder.pic = (ImageView) convertView.findViewById(R.id.icon);
            holder.account_name = convertView.findViewById(R.id.name);
            holder.transaction_amount = convertView.findViewById(R.id.amount);
            holder.row = (LinearLayout) convertView.findViewById(R.id.row);

            convertView.setTag(holder);

        } else {
            holder = (viewHolder) convertView.getTag();
        }
        final Transaction transaction = objects.get(position);
        // Set again on every bind so a recycled row acts on the transaction now at this position,
        // not the one it showed before.
        convertView.setOnClickListener(v -> {
            if (transaction.getId() == -1) {
                Intent intent = new Intent(getContext(), AddOutcomeTransaction.class);
                intent.putExtra("fromModule", 1);
                intent.putExtra("dateModule", date.toString());
                getContext().startActivity(intent);
            } else if (transaction.getId() == -2) {
                Intent intent = new Intent(getContext(), AddTransaction.class);
                intent.putExtra("fromModule", 1);
                intent.putExtra("dateModule", date.toString());
                getContext().startActivity(intent);
            } else {
                editTransaction(transaction);
            }
        });
        // The comparison with the localized "add" text decides between a normal row and an
        // add-button row.
        if (!transaction.getPayName().equals(getContext().getString(R.string.add))) {

            String imgName = "";
            // The icon comes from the account id when it is positive, otherwise from the
            // subaccount id; the name falls back to the subaccount name when the main name is
            // empty.
            if (type == 1) {
                if (transaction.getAccPayId() > 0)
                    imgName = db.getImageNameOfAccount(transaction.getAccPayId());
                else
                    imgName = db.getImageNameOfAccount(transaction.getPaySubaccId());
                if (transaction.getPayName().equals(""))
                    holder.account_name.setText(transaction.getPaySubaccName());
                else
                    holder.account_name.setText(transaction.getPayName());

            } else if (type == 2) {
                if (transaction.getAccReciveId() > 0)
                    imgName = db.getImageNameOfAccount(transaction.getAccReciveId());

                else
                    imgName = db.getImageNameOfAccount(transaction.getRecSubaccId());
                if (transaction.getRecName().equals(""))
                    holder.account_name.setText(transaction.getRecSubaccName());
                else
                    holder.account_name.setText(transaction.getRecName());

            }


            try {
                // get input stream
                boolean isDark = isDarkMode();

                if (isDark) {
                    InputStream ims = null;
                    String ext = "";
                    // Adds ".png" only when the name lacks it: "bank" becomes "bank_dark" plus
                    // ".png", while "bank.png" becomes "bank_dark.png" with no extra suffix.
                    if (!imgName.contains(".png"))
                        ext = ".png";
                    // use the dark-theme variant of the icon
                    if (imgName.contains(".png"))
                        imgName = imgName.replace(".png", "_dark.png");
                    else
                        imgName += "_dark";

                    try {
                        ims = getContext().getAssets().open("image/icon/" + imgName + ext);
                        Drawable d = Drawable.createFromStream(ims, null);
                        ims.close();

                        holder.pic.setImageDrawable(d);
                    } catch (IOException ex) { // not a bundled asset, read the saved icon file
                        // Strips the dark suffix so the saved file is read by its plain name; no
                        // ".png" is appended on this path.
                        imgName = imgName.replace("_dark", "");
                        Bitmap bitmap = BitmapFactory.decodeFile(DirectoryHelper.DIRECTORY_ICON + imgName);
                        // Saved icons are decoded from disk and given rounded corners with radius
                        // 500.
                        holder.pic.setImageBitmap(ImageHelper.getRoundedCornerBitmap(bitmap, 500));

                    }
                } else {
                    String ext = "";
                    if (!imgName.contains(".png"))
                        ext = ".png";

                    try {
                        InputStream ims = getContext().getAssets().open("image/icon/" + imgName + ext);
                        Drawable d = Drawable.createFromStream(ims, null);
                        ims.close();
                        holder.pic.setImageDrawable(d);
                    } catch (IOException ex) {
                        Bitmap bitmap = BitmapFactory.decodeFile(DirectoryHelper.DIRECTORY_ICON + imgName);
                        holder.pic.setImageBitmap(ImageHelper.getRoundedCornerBitmap(bitmap, 500));

                    }

                }

            } catch (Exception e) {
                // Catches exceptions the inner catches do not handle, including any thrown inside
                // them, and shows the default picture.
                holder.pic.setImageResource(R.drawable.defaultpic);
            }
            String amount = utility.digitGroupAmount(transaction.getAmount(), locale);

            if (type == 2) {

                holder.transaction_amount.setTextColor(
                        getContext().getResources().getColor(R.color.Green_amount));
            } else {

                holder.transaction_amount.setTextColor(
                        getContext().getResources().getColor(R.color.Red_amount));


            }

            // Reset on each bind because a recycled view may previously have been an add row with
            // its different background.
            holder.row.setBackgroundColor(getContext().getResources().getColor(R.color.main_list_item_background_color));

            holder.transaction_amount.setText(amount + "");

        } else {
            // An add row has no amount; it shows the payer name (the "add" text) and the plus
            // icon.
            holder.transaction_amount.setText("");
            holder.account_name.setText(transaction.getPayName());
            holder.pic.setImageResource(R.drawable.circle_add);
            holder.row.setBackgroundColor(getContext().getResources().getColor(R.color.main_list_item_add_layout_background_color));
        }

        return convertView;
    }


    /**
     * Attribute 1 blocks editing with an error dialog. Otherwise a positive multi id opens the
     * multi-transaction screen with its id and set, and sets 0, 1 and 2 open the income, outcome
     * and transfer screens with the transaction as an extra; any other set value opens nothing.
     */
    public void editTransaction(
            Transaction mTransaction) {
        int transAttribute = db.getTransactionAttribute(mTransaction
                .getId());
        if (transAttribute == 1) {
            CustomDialog.makeErrorDialog(
                    getContext(),
                    getContext().getString(R.string.parmis),
                    getContext().getString(R.string.this_transaction_do_not_editable));
        } else {
            if (mTransaction.getMultiId() > 0) {
                Intent intent = new Intent(getContext(), MultiTransactionActivityNew.class);
                intent.putExtra("MultiID", mTransaction.getMultiId());
                intent.putExtra("TransactionType", mTransaction.getSet());

                getContext().startActivity(intent);

            } else if (mTransaction.getSet() == 0) {

                Intent intent = new Intent(getContext(), AddTransaction.class);

                intent.putExtra("Edit Transaction", mTransaction);

                // The && short-circuits, so the cheque is looked up by serial only when getIsChash
                // is 11; the result is sent as the "IncomeCheqNazdeSandogh" flag.
                if (mTransaction.getIsChash() == 11
                        && db.getCheqIncomBySerail(mTransaction.getCheqSerial())
                        .getCheqState() == cheqStates.nazde_sandogh
                        .getStatusNo()) {// چک دریافتی و نزد صندوق

                    intent.putExtra("IncomeCheqNazdeSandogh", true);

                } else {

                    intent.putExtra("IncomeCheqNazdeSandogh", false);


                }

                getContext().startActivity(intent);

            } else if (mTransaction.getSet() == 1) {

                Intent intent = new Intent(getContext(), AddOutcomeTransaction.class);
                intent.putExtra("Edit Outcome Transaction", mTransaction);

                getContext().startActivity(intent);

            } else if (mTransaction.getSet() == 2) {

                Intent intent = new Intent(getContext(), AddTransfer.class);
                intent.putExtra("Edit Transaction", mTransaction);
                // The transfer screen receives the transaction under the same key as
                // AddTransaction, plus this flag to mark editing.
                intent.putExtra("transfer_edit", true);
                getContext().startActivity(intent);

            }
        }

    }
}

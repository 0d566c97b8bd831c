/*
 * Binds account tree rows whose look depends on the account level. Level 0 shows a category icon
 * with no menu or pin. Level 1 shows an icon loaded from assets or the user's icon folder, plus
 * pin and menu. Level 2 shows only the menu. Pin taps write the database and model, then pass the
 * node and position to the Action given at construction. The overflow menu leads to editItem,
 * which opens an edit activity for a result, or deleteItem, which validates, asks for confirmation
 * and deletes by account kind.
 */
package com.milazo.parmismobile.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.appcompat.widget.AppCompatImageView;

import com.milazo.parmismobile.Accounts.AddBankAccountsActivity;
import com.milazo.parmismobile.Accounts.AddMembersActivity;
import com.milazo.parmismobile.Accounts.AddPersonActivity;
import com.milazo.parmismobile.Accounts.EditSubAccountsActivity;
import com.milazo.parmismobile.Accounts.MultilevelTreeListView;
import com.milazo.parmismobile.Class.Components.newComponents.TextView;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.PicAccounts;
import com.milazo.parmismobile.Class.utility.logger;
import com.milazo.parmismobile.CustomTypeFaceSpan;
import com.milazo.parmismobile.FontAwesome;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.ModelSelectReportAccount;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;
import com.milazo.parmismobile.ToastKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewBinder;

public class AdapterMultiExpandParent extends TreeViewBinder<AdapterMultiExpandParent.Holder> {
    private Activity activity;
    /**
     * Receives pin taps. This binder sets the pin image only in bindView, so a toggle shows on
     * screen once the row is bound again.
     */
    private Action action;
    private DBContext db;
    private int gradHandleId = R.id.handle;
    public AdapterMultiExpandParent(Activity activity, Action action) {
        this.activity = activity;
        this.action = action;
        db = new DBContext(activity);
    }

    @Override
    public Holder provideViewHolder(View itemView) {
        return new Holder(itemView);
    }

    public void setItems(List<ModelSelectReportAccount> accounts){

    }
    @Override
    public void bindView(Holder holder, int position, TreeNode node) {

        ModelSelectReportAccount account = (ModelSelectReportAccount) node.getContent();
        holder.txtName.setText(account.getName());
        // On a level 0 row, the add entry is recognised by matching its visible text against the
        // add string and gets the add icon. Any other name is mapped to a drawable by PicAccounts.
        if (account.getLevel() == 0) {
            holder.more.setVisibility(View.GONE);
            holder.pin.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.VISIBLE);
            holder.accImage.setVisibility(View.VISIBLE);

            if (holder.txtName.getText().toString().equals(activity.getString(R.string.add))) {
                holder.accImage.setImageResource(R.drawable.circle_add);
            } else {
                PicAccounts picAccounts = new PicAccounts(activity);
                int picID = picAccounts.getIconAccount(account.getName());

                holder.accImage.setImageResource(picID);
            }

        } else if (account.getLevel() == 1) {
            holder.more.setVisibility(View.VISIBLE);
            holder.pin.setVisibility(View.VISIBLE);
            holder.accImage.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.VISIBLE);
            // The level 1 icon is looked up first as the bundled asset image/icon/<name>, adjusted
            // for dark mode. If opening it throws IOException, the raw icon name is tried under
            // ParmisData/.icoFolder on external storage. Any other exception, and any failure of
            // that fallback, lands in the outer catch and shows defaultpic.
            String absolutePicPath = "";
            try {
                try {
                    String iconId = account.getAccount().getIcon();
                    // In dark mode ".png" is stripped and "_dark" appended, and the check below
                    // adds ".png" to any name lacking it. So "cash.png" and "cash" both become
                    // "cash_dark.png"; in light mode "cash" becomes "cash.png".
                    if (isDarkMode()){
                         iconId = iconId.replace(".png", "");
                        iconId += "_dark";
                    }
                    if (!iconId.contains(".png")) {
                        iconId += ".png";
                    }
                    // try-with-resources closes the stream once the drawable is decoded.
                    try (InputStream is = activity.getAssets().open
                                    ("image/icon/" + iconId)) {
                        Drawable d = Drawable.createFromStream(is, null);
                        holder.accImage.setImageDrawable(d);
                    }
                } catch (IOException ex) {
                    // not a bundled icon: load it from the user's icon folder
                    String path = Environment
                            .getExternalStorageDirectory().toString()
                            + File.separator
                            + "ParmisData"
                            + File.separator + ".icoFolder";
                    // The fallback path uses getIcon() as stored, without the dark suffix or the
                    // added ".png".
                    absolutePicPath += path + File.separator;


                    try (InputStream is = new FileInputStream(absolutePicPath
                                    + account.getAccount().getIcon())) {
                        Drawable d = Drawable.createFromStream(is, null);
                        holder.accImage.setImageDrawable(d);
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                logger.g().ws(e1.getStackTrace(),
                        "input stream error");

                holder.accImage.setImageResource(R.drawable.defaultpic);
            }
        } else if (account.getLevel() == 2) {

            // On level 2 rows only the menu stays. The image is INVISIBLE rather than GONE, so it
            // keeps its space and the text stays aligned.
            holder.more.setVisibility(View.VISIBLE);
            holder.pin.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.GONE);
            holder.accImage.setVisibility(View.INVISIBLE);

        }
        // This line sets the final arrow state for every level, overriding the settings above: the
        // arrow is hidden only for level 2.
        holder.arrow.setVisibility(account.getLevel() != 2 ? View.VISIBLE : View.GONE);


        int bold = account.isBold() ? R.drawable.ic_baseline_push_pin_perpel : R.drawable.ic_baseline_push_pin_24;
        holder.pin.setImageResource(bold);
        // The database is written first, then the model flag is flipped. pinClick receives the
        // node and the bind-time position.
        holder.pin.setOnClickListener(v -> {
            if (account.isBold()) {
                db.setPinAccountColumn(account.getId(), false);
            } else {
                db.setPinAccountColumn(account.getId(), true);
            }
            account.setBold(!account.isBold());

            action.pinClick(node,position);

        });
        holder.more.setOnClickListener(v -> {

            // The menu is built on each tap. update goes to editItem and delete to deleteItem;
            // returning true marks every item as handled.
            PopupMenu popup = new PopupMenu(activity, holder.more);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.poupup_account, popup.getMenu());
            popup.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.update) {
                    editItem(position, account);
                } else if (item.getItemId() == R.id.delete) {
                    deleteItem(position, account);
                }
                return true;
            });


            // Every title is restyled with the bundled font before the popup is shown.
            Menu menu = popup.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                applyFontToMenuItem(item);
            }
            popup.show();
        });

    }

    /**
     * Masks uiMode with UI_MODE_NIGHT_MASK. Only UI_MODE_NIGHT_YES gives true; NO, UNDEFINED and
     * any other value give false.
     */
    private boolean isDarkMode() {
            int nightModeFlags = activity.getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    return true;

                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme
                    return false;

                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    return false;
            }
        return false;
    }

    /**
     * Routes by parent id to the bank, person, member or generic editor, each started for a result
     * with the position and account id. insertMode is set to 2 for level-2 rows and 0 otherwise
     * before any screen opens.
     */
    private void editItem(int position, ModelSelectReportAccount account) {
        MultilevelTreeListView.insertMode = account.getLevel() == 2 ? 2 : 0;
        if (account.getAccount().getParentId() == 4) {//4 bank account
            Intent i = new Intent(activity,
                    AddBankAccountsActivity.class);
            i.putExtra("position", position);
            i.putExtra("hasResult", "yes");
            i.putExtra("accId", account.getAccount().getId());
            i.putExtra("bank object", db
                    .getBankAccountByAccID(account.getAccount().getId()));

            // The request code 3000 is shared with the person editor; members use 6000 and generic
            // accounts 5000.
            activity.startActivityForResult(i, 3000);

        } else if (account.getAccount().getParentId() == db.GetPersonsAccount()) {//Get People Account
            Intent i = new Intent(activity,
                    AddPersonActivity.class);
            i.putExtra("hasResult", true);
            i.putExtra("position", position);
            i.putExtra("accId", account.getAccount().getId());
            i.putExtra("person_to_edit",
                    db.getPersonByAccID2(account.getAccount().getId()));

            activity.startActivityForResult(i, 3000);

        } else if (account.getAccount().getParentId() == 9) {//Members Subaccount

            Intent j = new Intent(activity,
                    AddMembersActivity.class);
            j.putExtra("hasResult", true);
            j.putExtra("position", position);
            j.putExtra("accId", account.getAccount().getId());
            j.putExtra("Members field", account.getAccount());

            activity.startActivityForResult(j, 6000);

        } else {
            // The systematic check applies only to generic accounts. A value of 2 stops here with
            // a toast.
            if (account.getAccount().getIssystematic() == 2) {
                ToastKt.showToast(activity,activity.getResources().getString(R.string.this_account_info_do_not_editable));
                return;
            }
            Intent i = new Intent(activity,
                    EditSubAccountsActivity.class);
            // The same parent id is sent twice: as the string MustReturn and as the int parentID.
            i.putExtra("MustReturn", "" + account.getAccount().getParentId());
            i.putExtra("SubAccountName", account.getAccount().getTitle());
            i.putExtra("parentID", account.getAccount().getParentId());
            i.putExtra("Ac_isLeaf", account.getAccount().getIsleaf());
            i.putExtra("accId", account.getAccount().getId());
            i.putExtra("position", position);
            activity.startActivityForResult(
                    i, 5000);

        }
    }

    /**
     * Three checks run before any dialog: getIssystematic() == 2, deleteAccountValidation, then
     * deleteAccountValidationInFiscal. The first failure shows its message and returns. The delete
     * runs only from the confirmation dialog's positive callback.
     */
    private void deleteItem(int position, ModelSelectReportAccount account) {
        if (account.getAccount().getIssystematic() == 2) {
            ToastKt.showToast(activity,activity.getResources().getString(R.string.this_account_info_do_not_deletable));
            return;
        }
        FiscalYearsTableModule fiscalYearsTableModule = new FiscalYearsTableModule(new FiscalYearsGateway(activity), activity);
        if (!fiscalYearsTableModule.deleteAccountValidation()) {
            CustomDialog.makeErrorDialog(activity, activity.getString(R.string.error), activity.getString(R.string.could_not_edit_info_review_fiscal));
            return;
        }
        if (!fiscalYearsTableModule.deleteAccountValidationInFiscal()) {
            CustomDialog.makeErrorDialog(activity, activity.getString(R.string.error),
                    activity.getString(R.string.remainedـdoـnotـeditable));

            return;
        }
        Activity act = activity;
        CustomDialog.makeQuestionDialog(act, activity.getString(R.string.parmis),
                activity.getString(R.string.do_you_want_to_delete_this_account), v2 -> {
                    // The parent id picks the delete path: persons account, 4, 9, or the generic
                    // case.
                    int MustReturn = account.getAccount().getParentId();
                    int current_id = account.getAccount().getId();

                    Log.d("current ID:", "" + current_id);
                    if (MustReturn == db.GetPersonsAccount()) {
                        if (!db.hasTransaction(current_id)) {
                            // The person record is deleted only without transactions. Its id,
                            // found by account id, is narrowed to int.
                            db.deletePerson((int) ((long) db.getPersonByAccID(current_id)));
                        } else {
                            CustomDialog.makeErrorDialog(act,
                                    activity.getString(R.string.parmis),
                                    activity.getString(R.string.this_account_has_transaction));
                        }
                    } else if (MustReturn == 4) {
                        // A non-empty returned message means the bank account was not deleted and
                        // is shown as an error. An empty message gets the deleted toast.
                        String message_alrt = db.deleteBankAccount(activity, current_id);
                        if (!message_alrt.equals("")) {
                            CustomDialog.makeErrorDialog(activity,
                                    activity.getString(R.string.parmis),
                                    message_alrt);
                        } else {
                            ToastKt.showToast(activity, activity.getResources().getString(R.string.alert_deleted_bank_account));
                        }
                    } else if (MustReturn == 9) {
                        // The member account is deleted only when checkMemberToDelete allows it.
                        if (db.checkMemberToDelete(current_id)) {
                            db.deleteAccount(current_id);
                        } else {
                            ToastKt.showToast(activity,activity.getResources().getString(R.string.this_account_has_transaction));
                        }
                    } else {
                        // In the generic case, after the delete the parent is set as a leaf and
                        // its balance recalculated, in that order.
                        Log.d("SubAccount Delete", "id is : " + current_id);
                        // check the subAccount has transaction or not
                        if (!db.hasTransaction(current_id)) {
                            //check subAccount has child or not
                            if (!db.hasChild(current_id)) {
                                //subAccount hasn't transaction, so delete it
                                db.deleteAccount(current_id);
                                //update parent isleaf to true
                                db.updateIsleaf(1, MustReturn);

                                //update parent of deleted account amount value.
                                db.recalculateSubaccountBalance(MustReturn);

                            } else {
                                CustomDialog.makeErrorDialog(act,
                                        activity.getString(R.string.parmis),
                                        activity.getString(R.string.this_account_has_subaccounts));

                            }

                        } else {
                            CustomDialog.makeErrorDialog(act,
                                    activity.getString(R.string.parmis),
                                    activity.getString(R.string.this_account_has_transaction));

                        }

                    }
                    // The dialog is closed after every branch, whether it deleted, showed an error
                    // or showed a toast.
                    CustomDialog.dismiss();

                }, v2 -> {
                    CustomDialog.dismiss();
                });
    }

    /**
     * Creates the typeface from assets on each call. It spans the whole title, inclusive, with
     * opaque black text (0xff000000).
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/IRANYekanMobileMedium.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypeFaceSpan("", font, 0xff000000), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_multi_parent;
    }


    /**
     * Implemented by whoever creates this binder. pinClick is called after the pin state is saved.
     */
    public interface Action {
        void pinClick(TreeNode node,int position);
    }

    /**
     * Holds the views of item_multi_parent, found once by id so bindView does no lookups.
     */
    class Holder extends TreeViewBinder.ViewHolder {
        TextView txtName;
        AppCompatImageView accImage, pin;
        FontAwesome more;
        FontAwesome arrow;
        LinearLayout clickable;

        public Holder(View itemView) {
            super(itemView);

            txtName = itemView.findViewById(R.id.row_cell_text_multilevel);
            accImage = itemView.findViewById(R.id.acc_pic);
            clickable = itemView.findViewById(R.id.clickable);
            arrow = itemView.findViewById(R.id.arrow_imageView);
            more = itemView.findViewById(R.id.more_imageButton);
            pin = itemView.findViewById(R.id.pin);
        }

    }
}

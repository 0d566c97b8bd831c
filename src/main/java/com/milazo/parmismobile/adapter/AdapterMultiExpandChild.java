/*
 * Binds one sub-account row of the account tree through the recyclertreeview TreeViewBinder
 * contract. getLayoutId supplies the row layout, provideViewHolder wraps it in Holder, and
 * bindView fills it from the node's ModelSelectReportAccount. Each bind attaches fresh listeners
 * that capture that row's model and position. The pin toggles a database flag, and the overflow
 * menu leads to editItem or deleteItem. A tap on a leaf account records its id and name in the
 * shared ids/text arrays, while a tap on any other account flips the expand arrow. Edits open
 * other activities for a result, and deletes run validations, ask for confirmation, then delete by
 * account kind.
 */
package com.milazo.parmismobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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
import com.milazo.parmismobile.CustomTypeFaceSpan;
import com.milazo.parmismobile.FontAwesome;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.ModelSelectReportAccount;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;
import com.milazo.parmismobile.ToastKt;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewBinder;

public class AdapterMultiExpandChild extends TreeViewBinder<AdapterMultiExpandChild.Holder> {
    /**
     * Host activity. It is the Context for preferences, database, dialogs and menus, and the
     * caller of startActivityForResult, so edit results come back to it.
     */
    Activity activity;
    SharedPreferences sp;
    DBContext db;
    /**
     * Id stored as the first level of the selection path when a leaf row is tapped. It starts at 0
     * and no code in this class changes it.
     */
    int parent = 0;
    /**
     * Selection path written by the row tap listener: index 0 takes parent and index 1 the tapped
     * account id. Index 2 keeps its initial -1 in this class. text holds the matching names in the
     * same slots.
     */
    int[] ids = {-1, -1, -1};
    String[] text = {"", "", ""};

    /**
     * ids[0] is seeded with parent so the path starts with that id even before any row is tapped.
     */
    public AdapterMultiExpandChild(Activity activity) {
        this.activity = activity;
        sp = activity.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        db = new DBContext(activity);
        ids[0] = parent;
    }


    @Override
    public void bindView(Holder holder, int position, TreeNode node) {
        // The same holder can show different nodes, so every control is made visible again on each
        // bind before this node's state is applied.
        holder.more.setVisibility(View.VISIBLE);
        holder.pin.setVisibility(View.VISIBLE);
        holder.expand.setVisibility(View.VISIBLE);

        ModelSelectReportAccount tmp = (ModelSelectReportAccount) node.getContent();
        holder.text.setText(tmp.getName());
        // The pin icon shows isBold() at bind time. The pin listener below changes the
        // database column, the model flag and the icon.
        int bold = tmp.isBold() ? R.drawable.ic_baseline_push_pin_perpel : R.drawable.ic_baseline_push_pin_24;
        holder.pin.setImageResource(bold);

        // The image is hidden first so a holder that once showed the transfer icon loses it. Only
        // the row whose visible name equals the transfer-to-people string gets the icon back.
        holder.image.setVisibility(View.GONE);
        if (holder.text.getText().toString().equals(activity.getString(R.string.transfer_to_people_account))) {
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageResource(R.drawable.transmitt1);
            holder.image.setScaleType(ImageView.ScaleType.CENTER);
        }

        // The database column is written first, then the in-memory flag is flipped to match, and
        // the icon is redrawn from the new flag. For example, a pinned row writes false, becomes
        // unpinned and shows the plain pin.
        holder.pin.setOnClickListener(v -> {
            if (tmp.isBold()) {
                db.setPinAccountColumn(tmp.getId(), false);
            } else {
                db.setPinAccountColumn(tmp.getId(), true);
            }
            tmp.setBold(!tmp.isBold());
            holder.pin.setImageResource(tmp.isBold() ? R.drawable.ic_baseline_push_pin_perpel : R.drawable.ic_baseline_push_pin_24);

        });
        holder.more.setOnClickListener(v -> {

            // The menu is built anew on each tap. update goes to editItem and delete to
            // deleteItem, both with the position captured at bind time. The listener returns true
            // for every item, so each click counts as handled.
            PopupMenu popup = new PopupMenu(activity, holder.more);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.poupup_account, popup.getMenu());
            popup.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.update) {
                    editItem(position, tmp);
                } else if (item.getItemId() == R.id.delete) {
                    deleteItem(position, tmp);
                }

                return true;
            });


            // Each title is restyled with the bundled font before show(), so the font is applied
            // once per popup.
            Menu menu = popup.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                applyFontToMenuItem(item);
            }
            popup.show();
        });

        // An account with no sub-accounts counts as a selection. Its name and the name of the
        // account with id parent are loaded from the database (levels 1 and 0) and stored in
        // ids/text, and the tap ends there without touching the arrow.
        holder.clickable.setOnClickListener(v -> {
            if (db.getSubAccountCount(tmp.getAccount().getId()) == 0) {
                int id1 = tmp.getId();
                ModelSelectReportAccount one = db.getAccountModelWithId(parent, 0);
                ModelSelectReportAccount two = db.getAccountModelWithId(id1, 1);
                ids[0] = parent;
                ids[1] = id1;
                text[0] = one.getName();
                text[1] = two.getName();
                return;
            }
            // The tag holds the arrow state as "1" or "2" and is compared without a null check, so
            // the arrow view must carry a tag before the first tap. Tag "1" becomes "2" and the
            // arrow turns to 0 degrees; the next tap restores "1" and 90 degrees.
            holder.expand.setTag(holder.expand.getTag().equals("1") ? "2" : "1");
            float rotate = holder.expand.getTag().equals("1") ? 90.0f : 0.0f;
            holder.expand.setRotation(rotate);
        });

    }

    /**
     * Picks the edit screen by the account's parent id. Bank accounts, accounts under the persons
     * account and members each get their own activity with the record to edit. Any other account
     * goes to the generic sub-account editor. insertMode is set first, as a static flag: 2 for
     * level-2 rows and 0 otherwise.
     */
    private void editItem(int position, ModelSelectReportAccount tmp) {
        MultilevelTreeListView.insertMode = tmp.getLevel() == 2 ? 2 : 0;

        if (tmp.getAccount().getParentId() == 4) {//4 bank account
            Intent i = new Intent(activity,
                    AddBankAccountsActivity.class);
            i.putExtra("position", position);
            i.putExtra("hasResult", "yes");
            i.putExtra("accId", tmp.getAccount().getId());
            i.putExtra("bank object", db
                    .getBankAccountByAccID(tmp.getAccount().getId()));

            // The request code (3000 here, 5000 or 6000 below) is returned to the activity's
            // onActivityResult together with the result. The position extra is sent along with it.
            activity.startActivityForResult(i, 3000);

        } else if (tmp.getAccount().getParentId() == db.GetPersonsAccount()) {//Get People Account
            Intent i = new Intent(activity,
                    AddPersonActivity.class);
            i.putExtra("hasResult", true);
            i.putExtra("position", position);
            i.putExtra("accId", tmp.getAccount().getId());
            i.putExtra("person_to_edit",
                    db.getPersonByAccID2(tmp.getAccount().getId()));

            activity.startActivityForResult(i, 3000);

        } else if (tmp.getAccount().getParentId() == 9) {//Members Subaccount

            Intent j = new Intent(activity,
                    AddMembersActivity.class);
            j.putExtra("hasResult", true);
            j.putExtra("position", position);
            j.putExtra("accId", tmp.getAccount().getId());
            j.putExtra("Members field", tmp.getAccount());

            activity.startActivityForResult(j, 6000);


        } else {
            // Only generic accounts are checked for getIssystematic() == 2 before editing. Such
            // accounts get a toast, and no screen opens.
            if (tmp.getAccount().getIssystematic() == 2) {
                ToastKt.showToast(activity,activity.getResources().getString(R.string.this_account_info_do_not_editable));
                return;
            }
            Intent i = new Intent(activity,
                    EditSubAccountsActivity.class);
            // MustReturn carries the parent id as a string, while parentID carries the same id as
            // an int.
            i.putExtra("MustReturn", "" + tmp.getAccount().getParentId());
            i.putExtra("SubAccountName", tmp.getAccount().getTitle());
            i.putExtra("parentID", tmp.getAccount().getParentId());
            i.putExtra("Ac_isLeaf", tmp.getAccount().getIsleaf());
            i.putExtra("accId", tmp.getAccount().getId());
            i.putExtra("position", position);
            activity.startActivityForResult(
                    i, 5000);

        }
    }

    /**
     * Refusals come in order: accounts with getIssystematic() == 2, then a failed
     * deleteAccountValidation, then a failed deleteAccountValidationInFiscal, each with its own
     * message. Only when all three pass does the confirmation dialog appear. The delete itself
     * runs inside its positive callback.
     */
    private void deleteItem(int position, ModelSelectReportAccount tmp) {

        if (tmp.getAccount().getIssystematic() == 2) {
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
        Activity act =activity;
        CustomDialog.makeQuestionDialog(act, activity.getString(R.string.parmis),
                activity.getString(R.string.do_you_want_to_delete_this_account), v2 -> {
                    // The parent id picks the delete path, in the same order as editItem: persons
                    // account, 4, 9, then generic.
                    int MustReturn = tmp.getAccount().getParentId();
                    int current_id = tmp.getAccount().getId();
                    Log.d("current ID:", "" + current_id);
                    if (MustReturn == db.GetPersonsAccount()) {
                        if (!db.hasTransaction(current_id)) {
                            // A person is deleted only when the account has no transactions. The
                            // person id found by account id is narrowed to int for deletePerson.
                            db.deletePerson((int) ((long) db.getPersonByAccID(current_id)));
                        } else {
                            CustomDialog.makeErrorDialog(act,
                                    activity.getString(R.string.parmis),
                                    activity.getString(R.string.this_account_has_transaction));
                        }
                    } else if (MustReturn == 4) {
                        // deleteBankAccount reports failure by returning a message. An empty
                        // string means the delete succeeded, and a toast confirms it.
                        String message_alrt = db.deleteBankAccount(activity, current_id);
                        if (!message_alrt.equals("")) {
                            CustomDialog.makeErrorDialog(activity,
                                    activity.getString(R.string.parmis),
                                    message_alrt);
                        } else {
                            ToastKt.showToast(activity, activity.getResources().getString(R.string.alert_deleted_bank_account));
                        }
                    } else if (MustReturn == 9) {
                        // checkMemberToDelete gates the member delete. A false result is shown as
                        // the has-transaction message.
                        if (db.checkMemberToDelete(current_id)) {
                            db.deleteAccount(current_id);
                        } else {
                            ToastKt.showToast(activity,activity.getResources().getString(R.string.this_account_has_transaction));
                        }
                    } else {
                        // A generic account is deleted only when it has neither transactions nor
                        // children. After the delete, the parent is marked as a leaf if it has no
                        // children left, and its balance is recalculated.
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
                    // The dialog is dismissed after every branch, including those that opened an
                    // error dialog.
                    CustomDialog.dismiss();

                }, v2 -> {
                    CustomDialog.dismiss();
                });
    }

    /**
     * Loads the typeface from assets on every call. The span covers the whole title, inclusive at
     * both ends, with opaque black text (0xff000000).
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/IRANYekanMobileMedium.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypeFaceSpan("", font, 0xff000000), 0, mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_multi_child;
    }


    @Override
    public Holder provideViewHolder(View itemView) {
        return new Holder(itemView);
    }




    /**
     * Holds the row's views, found by id in the layout from getLayoutId, so bindView does no
     * lookups.
     */
    class Holder extends TreeViewBinder.ViewHolder {
        FontAwesome more;
        TextView text;
        AppCompatImageView image, pin;
        FontAwesome expand;
        LinearLayout clickable;

        public Holder(View rootView) {

            super(rootView);

            this.more = rootView.findViewById(R.id.more_imageButton);
            this.text = rootView.findViewById(R.id.row_cell_text_multilevel);
            this.image = rootView.findViewById(R.id.acc_pic);
            this.expand = rootView.findViewById(R.id.arrow_imageView);
            this.pin = rootView.findViewById(R.id.pin);
            this.clickable = rootView.findViewById(R.id.clickable);

        }

    }
    
    /**
     * Callback contract for add, item and expand clicks. itemClick takes arrays shaped like the
     * text and ids fields.
     */
    public interface Action {
        public void addClick(int parent, int id, int level, int position);

        public void itemClick(String[] text, int[] ids);

        public void expandClick(int position);
    }
}

/*
 * Lists bank accounts as rows, and a long press opens an action dialog to delete, enable or
 * disable, or edit the pressed account. getView fills each row from the list and attaches the
 * long-press listener. The dialog's buttons act through MyDatabaseHelper, then change the same
 * list the adapter displays and call notifyDataSetChanged so the rows redraw. Deletion goes
 * through a second confirmation dialog and runs only when the account has neither cheques nor
 * transactions. Editing hands the account to EditBankAccountActivity through the context, which
 * must therefore be an Activity.
 */
package com.milazo.parmismobile.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.milazo.parmismobile.Accounts.EditBankAccountActivity;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.BankAccount;
import com.milazo.parmismobile.R;

import java.math.BigDecimal;
import java.util.List;

public class AdapterBankAccountPage extends ArrayAdapter<BankAccount> {

    Context _context;
    /**
     * This is the same list object handed to ArrayAdapter, so removing from it here also changes
     * what the superclass counts and returns.
     */
    List<BankAccount> _bankList;

    public AdapterBankAccountPage(Context context, int resrc , List<BankAccount> itemList){
        super(context, resrc,itemList);

        this._bankList = itemList;
        this._context = context;

    }

    /**
     * Caches the row's text views; tv4 is the label shown or hidden together with the extra info
     * text.
     */
    static class ViewHolder{
        TextView bankTitle;
        TextView bankCartNum;
        TextView bankAccountCode;
        TextView bankMoreInfo;
        TextView tv4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if(convertView == null){
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated against the parent without attaching, so the row's XML layout parameters
            // apply and the list adds the view itself.
            convertView = inflater.inflate(R.layout.bankaccountrow,parent,false);

            holder.bankTitle = convertView.findViewById(R.id.bank_name);
            holder.bankCartNum = convertView.findViewById(R.id.bank_cart_num);
            holder.bankAccountCode = convertView.findViewById(R.id.bank_ac_code);
            holder.bankMoreInfo = convertView.findViewById(R.id.bank_moreInfo);
            holder.tv4 = convertView.findViewById(R.id.textView4);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Disabled bank accounts are highlighted
        if(_bankList.get(position).getBank_isEnable() == 0){
            // Both branches set a background, so a recycled row never keeps the color from the
            // account it showed before.
            convertView.setBackgroundResource(R.color.IndianRed);
        }else{
            convertView.setBackgroundResource(R.drawable.focusebtn_background);
        }

        holder.bankTitle.setText(_bankList.get(position).getBank_title());
        // The code goes through BigDecimal and longValue, which drops any fraction, so a value of
        // 123.0 is shown as 123.
        BigDecimal bcode = new BigDecimal(_bankList.get(position).getBank_account_code());
        holder.bankAccountCode.setText(""+bcode.longValue());
        holder.bankCartNum.setText(_bankList.get(position).getBank_car_number());

        // Blank info, either empty or a single space, hides both the label and the value.
        // getBank_info must not be null, since equals is called on it. Setting VISIBLE in the
        // other branch undoes a hide left over on a recycled row.
        if(_bankList.get(position).getBank_info().equals("") || _bankList.get(position).getBank_info().equals(" ")) {
            holder.tv4.setVisibility(View.GONE);
            holder.bankMoreInfo.setVisibility(View.GONE);
        }else{
            holder.bankMoreInfo.setVisibility(View.VISIBLE);
            holder.tv4.setVisibility(View.VISIBLE);
            holder.bankMoreInfo.setText(_bankList.get(position).getBank_info());
        }


        // A new listener replaces the previous one on each bind. It captures this call's position,
        // which each button handler reads again from the list.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                BankAccount temp = new BankAccount();
                temp = _bankList.get(position);

                Dialog dlg = new Dialog(_context);
                Localize ll = new Localize(_context);
                ll.setCurrentLocale();
                dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dlg.setContentView(R.layout.bankaccountlongpress);

                Button delete = (Button) dlg.findViewById(R.id.bank_long_delete);
                Button disable = (Button) dlg.findViewById(R.id.bank_long_disable);
                Button edit = (Button) dlg.findViewById(R.id.bank_long_edit);

                // The middle button's label follows the current state, so it offers the opposite
                // of what the row shows.
                if(temp.getBank_isEnable() == 0){
                    disable.setText(R.string.enable);
                }else{
                    disable.setText(R.string.disable);
                }

                // One helper is shared by the delete, disable and edit handlers of this dialog.
                final MyDatabaseHelper helper = new MyDatabaseHelper(_context);


                delete.setOnClickListener(v1 -> {
                    Dialog dlg1 = new Dialog(_context);
                    Localize lll = new Localize(_context);
                    lll.setCurrentLocale();
                    dlg1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dlg1.setContentView(R.layout.warning_dialog);
                    dlg1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView title = (TextView) dlg1.findViewById(R.id.select_dialog_title);
                    TextView bodyTxt = (TextView) dlg1.findViewById(R.id.select_dialog_bodytext);
                    Button okbtn = (Button) dlg1.findViewById(R.id.select_dialog_ok_btn);
                    Button cancel = (Button) dlg1.findViewById(R.id.select_dialog_cancel_btn);

                    title.setText(R.string.delete);
                    bodyTxt.setText(R.string.do_you_want_to_delete_this_bank);

                    Log.d("Delete","" + _bankList.get(position).getBAc_ac_id());
                    okbtn.setOnClickListener(v2 -> {
                        // A bank account can only be deleted when it has no cheques and no transactions
                        if(helper.bankHasCheq(_bankList.get(position).getBAc_ac_id())){
                            CustomDialog.makeErrorDialog(_context,_context.getString(R.string.error),_context.getString(R.string.this_account_has_cheq));
                            dlg1.dismiss();
                        }else{
                            if(helper.hasTransaction(_bankList.get(position).getBAc_ac_id())){
                                CustomDialog.makeErrorDialog(_context,_context.getString(R.string.error),_context.getString(R.string.This_account_has_transactions));
                                dlg1.dismiss();

                            }else{

                                // Deletes by the bank id and the linked account id, then removes
                                // the row locally. The action dialog is closed only on this
                                // success path, while the two error paths close just the
                                // confirmation.
                                helper.deletBankAcc(_bankList.get(position).getBank_id(),_bankList.get(position).getAc_band_ac_id());

                                _bankList.remove(position);
                                notifyDataSetChanged();
                                dlg1.dismiss();
                                dlg.dismiss();
                            }
                        }
                    });

                    // Cancel closes only the confirmation and leaves the action dialog open.
                    cancel.setOnClickListener(v3 -> dlg1.dismiss());

                    dlg1.show();
                });
                disable.setOnClickListener(v12 -> {
                    BankAccount temp1 = new BankAccount();
                    temp1 = _bankList.get(position);
                    // Toggle rule: an enabled value of 1 becomes 0, and any other value becomes 1.
                    // The database and the row's account are both updated.
                    int newEnable = 0;
                    if(temp1.getBank_isEnable() == 1){
                        newEnable = 0;
                    }else{
                        newEnable = 1;
                    }
                        // The database is written first, then the in-memory account is changed, so
                        // the redrawn row shows the new state without reloading the list.
                        helper.disbaleBankAcc(temp1.getBank_id(),temp1.getAc_band_ac_id(),newEnable);
                        temp1.setBank_isEnable(newEnable);
                        notifyDataSetChanged();
                        dlg.dismiss();
                });
                edit.setOnClickListener(v13 -> {
                    BankAccount temp12 = new BankAccount();
                    temp12 = _bankList.get(position);
                    // The cast fails with ClassCastException unless _context is an Activity. The
                    // result comes back to that Activity's onActivityResult with request code 100.
                    Intent intent = new Intent(_context, EditBankAccountActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("bank object", temp12);
                    ((Activity) _context).startActivityForResult(intent, 100);

                    dlg.dismiss();
                });

                dlg.show();
                Log.d("long press","Done");
                // Returning false reports the long press as not consumed.
                return false;
            }
        });



        return convertView;
    }
}

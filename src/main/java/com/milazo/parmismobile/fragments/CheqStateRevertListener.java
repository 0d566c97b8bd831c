/*
 * Handles one button of the cheque action dialog that CheqItemClickListener builds. Option 6
 * undoes the selected cheque's latest state change in the database and then refreshes CheqPage.
 * Mode 1 handles this through CheqIncome records and their linked transactions, and other modes
 * through the Cheq row and its passed transaction. Any other option instead launches
 * AddOutcomeTransaction for the selected cheque. Every path relies on the fragment's pId, cheqs,
 * selectedId, dbHelper and dialog, which the click that opened the dialog sets. Most revert
 * branches refuse to write when the affected transaction's fiscal id differs from the stored
 * fiscalId.
 */
package com.milazo.parmismobile.fragments;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.fragment.app.FragmentActivity;

import app.listeners.ActionCallback;
import app.notify.AppHelper;

import com.milazo.parmismobile.Cheq.CheqPage;
import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Class.utility.cheqStates;
import com.milazo.parmismobile.Model.Objects.Cheq;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.adapter.AdapterClickListener;
import com.milazo.parmismobile.adapter.ClickDispatcher;

import singleton.MessageUtils;

public final class CheqStateRevertListener implements android.view.View.OnClickListener {
   /**
    * Source of all shared state: cheqs and pId select the cheque, selectedId selects the mode, and
    * dbHelper performs the reads and writes.
    */
   public final CheqPageFragment fragment;
   /**
    * 6 means revert; any other value is forwarded unchanged as the sct extra.
    */
   public final long option;

    public CheqStateRevertListener(CheqPageFragment fragment, long option) {
         this.fragment = fragment;
         this.option = option;
    }

   @Override
   public final void onClick(View view) {
      if (this.fragment.getContext() != null) {
         AppHelper appHelper = new AppHelper(4, this.fragment.getContext());
         appHelper.restoreLocaleSettings();
      }

      // Current fiscal period from preferences, defaulting to 1 when none is stored. The revert
      // branches compare an affected transaction's fiscal id against it.
      int fiscalId = this.fragment.getActivity().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getInt("fiscalId", 1);
      // Option 6 reverts the selected cheque to its previous state
      if (this.option == 6L) {
         // Mode 1 works on the CheqIncome found through the selected cheque's serial.
         if (this.fragment.selectedId == 1) {
            try {
               CheqIncome cheqIncome = this.fragment.dbHelper.getCheqIncomBySerail(((Cheq)this.fragment.cheqs.get(this.fragment.pId)).getCheqSerial());
               Transaction transaction;
               // Takes the transaction of the latest stage that is set, checking Bargasht, Vosol,
               // Jarian, Pardakht, then Daryaft. For example, a record with both Jarian_ID and
               // Vosol_ID set reverts its Vosol transaction.
               if (cheqIncome.getBargasht_ID() > 0L) {
                  transaction = cheqIncome.getBargasht_Transaction();
               } else if (cheqIncome.getVosol_ID() > 0L) {
                  transaction = cheqIncome.getVosol_Transaction();
               } else if (cheqIncome.getJarian_ID() > 0L) {
                  transaction = cheqIncome.getJarian_Transaction();
               } else if (cheqIncome.getPardakht_ID() > 0L) {
                  transaction = cheqIncome.getPardakht_Transactioin();
               } else if (cheqIncome.getDaryaft_ID() > 0L) {
                  transaction = cheqIncome.getDaryaft_Transaction();
               } else {
                  transaction = null;
               }

               // IsChash 1: the transaction is deleted outright, with no fiscal check and no
               // change to the CheqIncome row.
               if (transaction.getIsChash() == 1) {
                  this.fragment.dbHelper.deleteTransaction(transaction.getId());
                  if (this.fragment.getContext() != null) {
                     AppHelper localeHelper = new AppHelper(4, this.fragment.getContext());
                     localeHelper.restoreLocaleSettings();
                  }

                  if (this.fragment.adapter != null) {
                     this.fragment.adapter.notifyDataSetChanged();
                  }
               } else if (transaction.getIsChash() != 10 && transaction.getIsChash() != 0) {
                  if (transaction.getIsChash() == cheqStates.convert(cheqIncome.getCheqState())) {
                     // In state 1 both the transaction and the income record are deleted.
                     if (cheqIncome.getCheqState() == 1) {
                        this.fragment.dbHelper.deleteTransaction(transaction.getId());
                        this.fragment.dbHelper.deleteIncomeCheq(cheqIncome.getId());
                     } else {
                        // Other states step back one stage and clear the matching id: kharj_shode
                        // and dar_jaryane_vosol go back to nazde_sandogh, and vosol_shode goes
                        // back to dar_jaryane_vosol. Each branch first checks that the stage's
                        // transaction is in the current fiscal period, and returns with a message
                        // before anything is written.
                        if (cheqIncome.getCheqState() == cheqStates.kharj_shode.getStatusNo()) {
                           if (fiscalId != cheqIncome.getPardakht_Transactioin().getFiscalId()) {
                              DialogHelper.showMessage(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.error), this.fragment.getContext().getString(R.string.this_info_in_fiscal_do_not_editable));
                              return;
                           }

                           cheqIncome.setCheqState(cheqStates.nazde_sandogh.getStatusNo());
                           cheqIncome.setPardakht_ID(0L);
                        } else if (cheqIncome.getCheqState() == cheqStates.dar_jaryane_vosol.getStatusNo()) {
                           if (fiscalId != cheqIncome.getJarian_Transaction().getFiscalId()) {
                              DialogHelper.showMessage(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.error), this.fragment.getContext().getString(R.string.this_info_in_fiscal_do_not_editable));
                              return;
                           }

                           cheqIncome.setCheqState(cheqStates.nazde_sandogh.getStatusNo());
                           cheqIncome.setJarian_ID(0L);
                        } else if (cheqIncome.getCheqState() == cheqStates.vosol_shode.getStatusNo()) {
                           if (fiscalId != cheqIncome.getVosol_Transaction().getFiscalId()) {
                              DialogHelper.showMessage(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.error), this.fragment.getContext().getString(R.string.this_info_in_fiscal_do_not_editable));
                              return;
                           }

                           cheqIncome.setCheqState(cheqStates.dar_jaryane_vosol.getStatusNo());
                           cheqIncome.setVosol_ID(0L);
                        } else if (cheqIncome.getCheqState() == cheqStates.bargasht.getStatusNo()) {
                           if (fiscalId != cheqIncome.getBargasht_Transaction().getFiscalId()) {
                              DialogHelper.showMessage(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.error), this.fragment.getContext().getString(R.string.this_info_in_fiscal_do_not_editable));
                              return;
                           }

                           // Bargasht goes back to the stage recorded before it: dar_jaryane_vosol
                           // if Jarian_ID is set, else kharj_shode if Pardakht_ID is set, else
                           // nazde_sandogh.
                           if (cheqIncome.getJarian_ID() != 0L) {
                              cheqIncome.setCheqState(cheqStates.dar_jaryane_vosol.getStatusNo());
                           } else if (cheqIncome.getPardakht_ID() != 0L) {
                              cheqIncome.setCheqState(cheqStates.kharj_shode.getStatusNo());
                           } else {
                              cheqIncome.setCheqState(cheqStates.nazde_sandogh.getStatusNo());
                           }

                           cheqIncome.setBargasht_ID(0L);
                        }

                        // Reached only after the fiscal check passed, so a refused revert deletes
                        // and updates nothing.
                        this.fragment.dbHelper.deleteTransaction(transaction.getId());
                        this.fragment.dbHelper.updateIncomeCheq(cheqIncome);
                     }

                     if (this.fragment.getContext() != null) {
                        AppHelper localeHelper = new AppHelper(4, this.fragment.getContext());
                        localeHelper.restoreLocaleSettings();
                     }

                     if (this.fragment.adapter != null) {
                        this.fragment.adapter.notifyDataSetChanged();
                     }
                  } else {
                     MessageUtils.show(this.fragment.getActivity(), this.fragment.getContext().getResources().getString(R.string.alert_delete_next_cheq_transac));
                  }
               } else {
                  // IsChash 0 or 10: the transaction belongs to a Cheq row looked up by its cheque
                  // id. What happens next depends on that cheque's state and on the transaction's
                  // passed flag.
                  Cheq cheq = this.fragment.dbHelper.getCheqbySerial(transaction.getCheqId());
                  // State 0 deletes the transaction, and when it was not passed also calls
                  // deleteCheq.
                  if (cheq.getCheqState() == 0) {
                     this.fragment.dbHelper.deleteTransaction(transaction.getId());
                     if (transaction.getIsCheqPassed() == 0) {
                        this.fragment.dbHelper.deleteCheq(transaction.getId());
                        if (transaction.getId() == 0) {
                           this.fragment.dbHelper.deleteCheqIncome(cheqIncome.getId());
                        }
                     } else {
                        transaction.getIsCheqPassed();
                     }
                  } else if (cheq.getCheqState() == 1) {
                     // State 1 refuses while the transaction is not marked passed. Otherwise it
                     // sets ch_set on the cheque row and act_isCheq_Passed on the activity row
                     // back to 0 through direct table updates.
                     if (transaction.getIsCheqPassed() == 0) {
                        MessageUtils.show(this.fragment.getActivity(), this.fragment.getContext().getResources().getString(R.string.alert_delete_transac_cheq));
                        return;
                     } else {
                        ContentValues cheqValues = new ContentValues();
                        cheqValues.put("ch_set", "0");
                        this.fragment.dbHelper.Update("cheq", cheqValues, "ch_id=?", new String[]{"" + cheq.getCheqId()});
                        ContentValues activityValues = new ContentValues();
                        activityValues.put("act_isCheq_Passed", "0");
                        this.fragment.dbHelper.Update("activity", activityValues, "act_id=?", new String[]{"" + transaction.getId()});
                     }
                  }
               }

               // Dismisses the action dialog and reports success once the branch above has run
               // without throwing.
               this.fragment.dialog.dismiss();
               MessageUtils.show(this.fragment.getActivity(), this.fragment.getContext().getResources().getString(R.string.success_previous_state_cheq));
            } catch (Exception e) {
               e.printStackTrace();
               MessageUtils.show(this.fragment.getActivity(), this.fragment.getContext().getResources().getString(R.string.failed_operation));
            }
         } else {
            // Other modes work on the Cheq row at pId itself.
            Cheq cheq = (Cheq)this.fragment.cheqs.get(this.fragment.pId);
            if (cheq.getCheqState() == 0) {
               // State 0 looks up the cheque's transaction with the false flag; an id of 0 or less
               // means none exists.
               Transaction passedTransaction = this.fragment.dbHelper.getPassedCheqTransaction(cheq.getCheqId(), false);
               if (passedTransaction.getId() <= 0) {
                  // The cheque has no transaction: offer to register one or delete the cheque
                  FragmentActivity activity = this.fragment.getActivity();
                  ClickDispatcher registerListener = new ClickDispatcher(19, this.fragment, cheq);
                  ActionCallback cancelListener = new ActionCallback(28);
                  AdapterClickListener deleteListener = new AdapterClickListener(this.fragment, fiscalId, cheq, 2);
                  Dialog warningDialog = new Dialog(activity);
                  warningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                  AppHelper activityHelper = new AppHelper(4, activity);
                  activityHelper.restoreLocaleSettings();
                  warningDialog.setContentView(R.layout.warning_dialog3);
                  TextView titleView = warningDialog.findViewById(R.id.select_dialog_title);
                  TextView bodyView = warningDialog.findViewById(R.id.select_dialog_bodytext);
                  titleView.setText("خطا در چک");
                  bodyView.setText("چک مورد نظر هیچ تراکنشی ندارد \nبرای رفع اشتباه در گزارشات می توانید چک را حذف کنید و یا یک سند برای آن ثبت کنید. \nثبت سند جدید توصیه می شود");
                  Button positiveButton = warningDialog.findViewById(R.id.select_dialog_positive_btn);
                  Button negativeButton = warningDialog.findViewById(R.id.select_dialog_negative_btn);
                  Button cancelButton = warningDialog.findViewById(R.id.select_dialog_cancel_btn);
                  positiveButton.setText("ثبت سند");
                  negativeButton.setText("انصراف");
                  cancelButton.setText("حذف چک");
                  positiveButton.setOnClickListener(registerListener);
                  negativeButton.setOnClickListener(cancelListener);
                  cancelButton.setOnClickListener(deleteListener);
                  warningDialog.show();
                  DialogHelper.dialog = warningDialog;
                  return;
               }

               // An unpassed transaction in the current fiscal period is deleted along with the
               // deleteCheq call; an already passed one is left unchanged.
               if (passedTransaction.getIsCheqPassed() == 0) {
                  if (fiscalId != passedTransaction.getFiscalId()) {
                     DialogHelper.showMessage(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.error), this.fragment.getContext().getString(R.string.this_info_in_fiscal_do_not_editable));
                     return;
                  }

                  this.fragment.dbHelper.deleteTransaction(passedTransaction.getId());
                  this.fragment.dbHelper.deleteCheq(passedTransaction.getId());
               } else {
                  passedTransaction.getIsCheqPassed();
               }
            } else if (cheq.getCheqState() == 1) {
               // State 1 looks up with the true flag and refuses outside the current fiscal
               // period.
               Transaction passedTransaction = this.fragment.dbHelper.getPassedCheqTransaction(cheq.getCheqId(), true);
               if (fiscalId != passedTransaction.getFiscalId()) {
                  DialogHelper.showMessage(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.error), this.fragment.getContext().getString(R.string.this_info_in_fiscal_do_not_editable));
                  return;
               }

               // Passed flag 0 refuses with a message. Flag 1 calls deleteTransactionCheq with 10
               // and resets both ch_set and act_isCheq_Passed to 0. Any other value only resets
               // ch_set.
               if (passedTransaction.getIsCheqPassed() == 0) {
                  MessageUtils.show(this.fragment.getActivity(), this.fragment.getContext().getResources().getString(R.string.alert_delete_transac_cheq));
               } else if (passedTransaction.getIsCheqPassed() == 1) {
                  this.fragment.dbHelper.deleteTransactionCheq(cheq.getCheqId(), 10);
                  ContentValues cheqValues = new ContentValues();
                  cheqValues.put("ch_set", "0");
                  this.fragment.dbHelper.Update("cheq", cheqValues, "ch_id=?", new String[]{"" + cheq.getCheqId()});
                  ContentValues activityValues = new ContentValues();
                  activityValues.put("act_isCheq_Passed", "0");
                  this.fragment.dbHelper.Update("activity", activityValues, "act_id=?", new String[]{"" + passedTransaction.getId()});
               } else {
                  ContentValues cheqValues = new ContentValues();
                  cheqValues.put("ch_set", "0");
                  this.fragment.dbHelper.Update("cheq", cheqValues, "ch_id=?", new String[]{"" + cheq.getCheqId()});
               }

               Dialog cheqDialog = this.fragment.dialog;
               if (cheqDialog != null) {
                  cheqDialog.dismiss();
               }
            }
         }

         // Runs after each revert branch that did not return. The mode is stored in CheqPage's
         // static currentPage before refresh, so the refresh can read it.
         CheqPage.currentPage = this.fragment.selectedId;
         ((CheqPage)this.fragment.getActivity()).refresh(null);
         DateFormatter.update(this.fragment.getActivity());
      } else {
         ((CheqPage)this.fragment.getActivity()).refreshPending = false;
         Intent intent = new Intent(this.fragment.getActivity(), AddOutcomeTransaction.class);
         intent.putExtra("selected_cheq", ((Cheq)this.fragment.cheqs.get(this.fragment.pId)).getCheqSerial());
         intent.putExtra("sct", this.option);
         intent.putExtra("cheq_mode", this.fragment.selectedId);
         this.fragment.startActivityForResult(intent, 1002);
      }

      // Runs after both paths unless a branch returned early, so the action dialog closes after a
      // revert attempt or after the launch.
      Dialog dialog = this.fragment.dialog;
      if (dialog != null) {
         dialog.dismiss();
      }

   }
}

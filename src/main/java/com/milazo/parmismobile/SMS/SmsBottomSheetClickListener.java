/*
 * A click listener whose int kind chooses the action on a bottom sheet. Kind 0 treats the sheet as
 * BottomSendTicketFromSms: it checks three text fields, then builds a private ticket carrying the
 * zipped database, serializes it with Gson and sends it through AppHelper. Any other kind treats
 * the sheet as NewBottomSheetAddBankFromSms and calls submitData. The fragment passed in must be
 * the subclass that matches kind, or the cast throws.
 */
package com.milazo.parmismobile.SMS;

import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.milazo.parmismobile.Model.Json.Response.TicketDto;
import com.milazo.parmismobile.R;

import app.notify.AppHelper;
import app.notify.BackupRestoreHelper;

public final class SmsBottomSheetClickListener implements View.OnClickListener {
    /**
     * 0 selects ticket sending; any other value selects adding a bank.
     */
    public final int kind;
    public final BottomSheetDialogFragment fragment;

    public SmsBottomSheetClickListener(BottomSheetDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            // Listed first but still reached only when kind is not 0.
            default:
                ((NewBottomSheetAddBankFromSms) fragment).submitData(v);

                return;
            case 0:
                BottomSendTicketFromSms sendTicketFromSms =
                        ((BottomSendTicketFromSms) fragment);

                // matches("") is true only for an empty string, so whitespace still passes. The
                // checks run in order and only the first empty field's message is shown.
                if (sendTicketFromSms.bankname_sms.getText().toString().matches("")) {
                    DialogHelper.showMessage(sendTicketFromSms.getContext(),
                            sendTicketFromSms.getString(R.string.parmis), sendTicketFromSms.getString(R.string.please_enter_bank_name));

                } else if (sendTicketFromSms.branch_sms.getText().toString().matches("")) {
                    DialogHelper.showMessage(sendTicketFromSms.getContext(),
                            sendTicketFromSms.getString(R.string.parmis),
                            sendTicketFromSms.getString(R.string.please_enter_sms_number));

                } else if (sendTicketFromSms.info_sms.getText().toString().matches("")) {
                    DialogHelper.showMessage(sendTicketFromSms.getContext(),
                            sendTicketFromSms.getString(R.string.parmis),
                            sendTicketFromSms.getString(R.string.plese_enter_sms_text));

                } else {

                    // The database is read and zipped before the loading indicator appears and
                    // before the ticket is built.
                    BackupRestoreHelper helper = new BackupRestoreHelper(3, sendTicketFromSms.getContext());
                    int[] zipedDatabase = helper.readDatabaseZip();
                    sendTicketFromSms.t.showLoading();
                    //save ticket model
                    TicketDto.NewTicketDto ticketDto = new TicketDto.NewTicketDto();
                    ticketDto.ConsumerID = sendTicketFromSms.consumer_id;
                    ticketDto.Title = sendTicketFromSms.getContext().getResources().getString(R.string.send_sms_sample_ticket);
                    // Bank name, branch and SMS text are joined with newlines. The version label
                    // and a fixed version string follow the text with no separator.
                    ticketDto.Content = sendTicketFromSms.bankname_sms.getText().toString() + "\n" + sendTicketFromSms.branch_sms.getText().toString()
                            + "\n" + sendTicketFromSms.info_sms.getText().toString() + sendTicketFromSms.getString(R.string.app_version_now) + "5.7.99";
                    ticketDto.Type = TicketDto.TicketType.Private;
                    // Both fields take the first declared constant of their enum.
                    ticketDto.ContentType = TicketDto.TicketContentType.values()[0];
                    ticketDto.Priority = TicketDto.TicketPriority.values()[0];
                    ticketDto.BackupContent = zipedDatabase;
                    // Gson writes the int array in BackupContent as a JSON array of numbers inside
                    // the ticket body.
                    String data = new Gson().toJson(ticketDto);

                    AppHelper appHelper = new AppHelper(5, sendTicketFromSms.getContext());
                    // The reply is handled by a SendTicketResponseListener bound to the same
                    // sheet.
                    appHelper.sendTicket(data, new SendTicketResponseListener(sendTicketFromSms));

                }
        }
    }
}

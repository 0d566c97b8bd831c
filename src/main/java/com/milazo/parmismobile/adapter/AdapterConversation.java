/*
 * Shows a ticket conversation in which each ticket's answer field picks between a client-message
 * layout and a server-reply layout, both showing a date, a time and the message text. Server
 * replies can also show a restore box, driven by the ticket's backup state, whose button opens a
 * confirmation dialog. Confirming sends the ticket's backup id through TicketServices, parses the
 * reply into an ActionResult and, on success, hands the content to BackupOnline, calling restore
 * before prepareBackup. One LoadingDialog, created with the adapter, is shown while that request
 * runs and dismissed in both the success and the error callback.
 */
package com.milazo.parmismobile.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milazo.parmismobile.Class.BackupOnline;
import com.milazo.parmismobile.Class.Dialog.LoadingDialog;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.TicketDto;
import com.milazo.parmismobile.Model.Objects.Ticket;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.ToastKt;
import com.milazo.parmismobile.api.TicketServices;
import com.milazo.parmismobile.api.utils.JsonListener;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class AdapterConversation extends ArrayAdapter<Ticket> {

    private Context _context;
    private List<Ticket> _tickets;
    /**
     * Created once from the constructor's context and reused for every restore request started
     * from any row.
     */
    LoadingDialog loading;

    public AdapterConversation(Context context, int resource, List<Ticket> objects) {
        super(context, resource, objects);
        _tickets = objects;
        _context = context;

        loading = new LoadingDialog(_context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // This fresh holder is kept only when a new row is inflated; for recycled rows it is
        // replaced by the one stored in the tag.
        ViewHolder holder = new ViewHolder();

        int type = getItemViewType(position);

        // Type 0 uses the question layout. Types 1 and 2 both inflate the answer layout, but as
        // separate view types they recycle from separate pools, so a recycled view always carries
        // the holder built for its own layout.
        if(type == 0) {
            if(convertView ==null) {

                LayoutInflater vi = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.conversation_ques_row, parent, false);

                holder.dateTv=(TextView) convertView.findViewById(R.id.conversation_ques_date);
                holder.timeTv=(TextView) convertView.findViewById(R.id.conversation_ques_time);
                holder.messageTv=(TextView) convertView.findViewById(R.id.conversation_message_client);

                convertView.setTag(holder);

            }else
                holder = (ViewHolder) convertView.getTag();

            Ticket ticket = _tickets.get(position);

            String dateTime = DateFormatter.persianDateFromTicks(ticket.dataTime,true);

            String date="";
            String time="";
            // Expects a date part and a time part joined by " - ". The date keeps everything after
            // its first five characters and the time drops its last three, so an eight-character
            // time part keeps its first five. Failures are swallowed: with no second part, date
            // keeps the raw first part and time stays empty, and text too short for substring
            // leaves whatever was assigned before the throw.
            try {
                date = dateTime.split(" - ")[0];
                time = dateTime.split(" - ")[1];

                date = DateFormatter.convertLocaleDate(date);
                date = date.substring(5);
                time = time.substring(0,time.length()-3);
            }catch (Exception ex){}

            holder.dateTv.setText(date);
            holder.timeTv.setText(time);
            holder.messageTv.setText(ticket.message);

        }else {
            if(convertView ==null) {

                LayoutInflater vi = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.conversation_answ_row, parent, false);

                holder.dateTv=(TextView) convertView.findViewById(R.id.conversation_answ_date);
                holder.timeTv=(TextView) convertView.findViewById(R.id.conversation_answ_time);
                holder.messageTv=(TextView) convertView.findViewById(R.id.conversation_message_server);
                holder.relRestore=(RelativeLayout) convertView.findViewById(R.id.box_restore_backup);
                holder.btnRestore=(Button) convertView.findViewById(R.id.btnRestore);

                convertView.setTag(holder);

            }else
                holder = (ViewHolder) convertView.getTag();

            final Ticket ticket = _tickets.get(position);
            // Switching on a null backup value throws NullPointerException. Every case sets
            // visibility because a recycled answer row may still show the box from an earlier
            // ticket.
            switch (ticket.backup){
                case NotBackup:
                    holder.relRestore.setVisibility(View.GONE);
                    break;
                case HasBackup:
                    holder.relRestore.setVisibility(View.VISIBLE);
                    holder.relRestore.setEnabled(true);
                    break;
                // Disables and hides the box.
                case BackupDownloaded:
                    holder.relRestore.setVisibility(View.GONE);
                    holder.relRestore.setEnabled(false);
                    break;
                default:
                    holder.relRestore.setVisibility(View.GONE);
                    break;
            }

            String dateTime = DateFormatter.persianDateFromTicks(ticket.dataTime,true);

            String date="";
            String time="";
            try {
                date = dateTime.split(" - ")[0];
                time = dateTime.split(" - ")[1];

                date = DateFormatter.convertLocaleDate(date);
                date = date.substring(5);
                time = time.substring(0,time.length()-3);
            }catch (Exception ex){}

            holder.dateTv.setText(date);
            holder.timeTv.setText(time);
            holder.messageTv.setText(ticket.message);

            // The listener is set on every bind, so a recycled button restores the backup of the
            // ticket now shown, captured above as final.
            holder.btnRestore.setOnClickListener(view -> {
                   restoreBackup(ticket);
            });

        }

        return convertView;
    }

    static class ViewHolder {

        public TextView messageTv, dateTv, timeTv;

        public RelativeLayout relRestore;

        public Button btnRestore;

    }

    /**
     * Request body for the backup call; Gson writes its one field under the name Content, holding
     * the backup id.
     */
    class RequestBackup{

         long Content;

    }

    /**
     * Must cover every value getItemViewType returns, which are 0, 1 and 2.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Answer 0 gives type 0, answer 1 gives type 1, and any other value gives type 2, which
     * getView draws with the answer layout.
     */
    @Override
    public int getItemViewType(int position) {
        if(_tickets.get(position).answer==0)
            return 0;
        else if(_tickets.get(position).answer==1)
            return 1;

        else return 2;
    }

    /**
     * Builds a title-less dialog from warning_dialog. OK dismisses it and then starts getBackup;
     * Cancel only dismisses it.
     */
    private void restoreBackup(Ticket ticket){

        final Dialog dlg = new Dialog(getContext());
        Localize localize = new Localize(getContext());
        localize.setCurrentLocale();
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dlg.setContentView(R.layout.warning_dialog);
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView title=(TextView)dlg.findViewById(R.id.select_dialog_title);
        TextView text=(TextView)dlg.findViewById(R.id.select_dialog_bodytext);

        Button ok_but=(Button) dlg.findViewById(R.id.select_dialog_ok_btn);
        Button cancel_but=(Button) dlg.findViewById(R.id.select_dialog_cancel_btn);

        title.setText(R.string.restore_file_backup);
        text.setText(getContext().getString(R.string.alert_progress_restore)+getContext().getString(R.string.alert_progress_restore1)
                + "\n" + getContext().getString(R.string.alert_continue_progress));

        ok_but.setOnClickListener((view -> {
            dlg.dismiss();
            getBackup(ticket);
        }));

        cancel_but.setOnClickListener(v -> dlg.dismiss());

        dlg.show();

    }

    private void getBackup(Ticket ticket){
        // Despite its name, response holds the outgoing JSON body built from the ticket's backup
        // id.
        String response = new Gson().toJson(setItemsGetDetailBackup(ticket.backupID));

        loading.show();
        new TicketServices(_context).ticketBackUp(response, new JsonListener() {
            @Override
            public void onSuccess(JSONObject response) {
                loading.dismiss();
                // A TypeToken keeps the generic ActionResult type, which a plain class literal
                // would lose to erasure.
                Type profileType = new TypeToken<ActionResult<TicketDto.TicketBackUpDto>>() {
                }.getType();

                ActionResult<TicketDto.TicketBackUpDto> actionResult = new Gson().fromJson(response.toString(), profileType);

                // A null result returns with the loading dialog already dismissed and shows
                // nothing to the user.
                if(actionResult==null)
                    return;

                // A success with null BackupContent and a failed result both show a toast. The
                // casts to Activity require the adapter to be built with an Activity context,
                // otherwise these branches throw ClassCastException.
                if(actionResult.isSuccess()){

                    if(actionResult.getResult().BackupContent!=null){

                    BackupOnline backupOnline = new BackupOnline(_context);
                    backupOnline.restore(actionResult.getResult().BackupContent);
                    backupOnline.prepareBackup();

                    }else
                        ToastKt.showToast((Activity) _context, _context.getString(R.string.failed_operation));

                }else {
                ToastKt.showToast((Activity) _context,actionResult.getMessage());
            }
        }

        @Override
        public void onError(String error) {
            // Dismissing here as well as in onSuccess keeps the loading dialog from staying open
            // after a failed request.
            loading.dismiss();
            CustomDialog.makeErrorDialog(_context, _context.getString(R.string.parmis), error);
        }
    });
    }

    /**
     * Wraps the id in a RequestBackup so Gson produces an object with a Content field rather than
     * a bare number.
     */
    private RequestBackup setItemsGetDetailBackup(long backupId){
        RequestBackup requestBackup = new RequestBackup();

        requestBackup.Content=backupId;

       return requestBackup;
    }

}

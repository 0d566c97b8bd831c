/*
 * Shows a list of backup records in a RecyclerView, one card per record, with its date as a locale
 * date and a tick mark and backdrop on the selected record. Tapping a card reports the record to
 * the selection listener, marks it selected and clears the flag on every record with a different
 * ID. It then redraws the whole list so only one row shows as selected. The selection flag lives
 * on the BackupDto objects themselves, so the caller's list is changed in place. A private path
 * sends a content ID to the backup service behind a loading dialog and, on success, hands the
 * returned bytes to BackupOnline to restore.
 */
package com.milazo.parmismobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milazo.parmismobile.Class.BackupOnline;
import com.milazo.parmismobile.Class.Dialog.LoadingDialog;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.CustomTypeFaceSpan;
import com.milazo.parmismobile.Model.Json.Parameters.GetBackupContentDto;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.BackupDto;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.ManageBackups.OnBackupSelectListener;
import com.milazo.parmismobile.ToastKt;
import com.milazo.parmismobile.api.BackupServices;
import com.milazo.parmismobile.api.utils.JsonListener;
import com.rey.material.widget.RelativeLayout;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class BackUpOnlineAdapter extends RecyclerView.Adapter<BackUpOnlineAdapter.myViewHolder> {

    private Context _context;
    /**
     * Kept as the caller's list rather than a copy, so selection flags written here are visible to
     * the caller; a null list yields zero rows.
     */
    private List<BackupDto> _backups;
    private OnBackupSelectListener onBackupSelectListener;

    /**
     * Made once from the constructor's context and reused; it is shown before a request and
     * dismissed first in each callback.
     */
    private LoadingDialog loading;

    public BackUpOnlineAdapter(Context context, List<BackupDto> _backups, OnBackupSelectListener onBackupSelectListener) {
        this._context = context;
        this._backups = _backups;
        this.loading = new LoadingDialog(context);
        this.onBackupSelectListener = onBackupSelectListener;
    }

    @Override
    public int getItemCount() {
        if (_backups != null) {
            return _backups.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.restore_page_row, parent, false);
        return new myViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final myViewHolder holder, int position) {
        final BackupDto backup = _backups.get(position);

        // Both branches set visibility so a reused holder never keeps the tick or backdrop from
        // the row it showed before.
        if(backup.getIsSelect()) {
            holder.btnTickMark.setVisibility(View.VISIBLE);
            holder.relBack.setVisibility(View.VISIBLE);
        }
        else{
            holder.btnTickMark.setVisibility(View.INVISIBLE);
            holder.relBack.setVisibility(View.INVISIBLE);
        }

        // Converts the stored tick count into the date string used as the row's label.
        String myLocaleDate = DateFormatter.localeDateFromTicks(backup.getDate(), false);
        holder.tvName.setText(myLocaleDate);


        holder.click.setOnClickListener(view -> {
            onBackupSelectListener.OnItemSelect(backup);
            backup.setIsSelect(true);
            holder.btnTickMark.setVisibility(View.VISIBLE);
            holder.relBack.setVisibility(View.VISIBLE);
            // only the tapped backup stays selected
            for(int i=0; i< _backups.size(); i++) {
                // Flags are cleared by ID: with IDs 3, 5 and 7 and record 5 tapped, records 3 and
                // 7 lose their flag and 5 keeps the one set above.
                if(backup.getBackupID() != _backups.get(i).getBackupID()) {
                    _backups.get(i).setIsSelect(false);
                }
            }
            // A full refresh is used because the row that was selected before can be at any
            // position, not only the tapped one.
            notifyDataSetChanged();
        });
    }


    /**
     * Serializes contentID into the request body and sends it; the outcome is handled only in the
     * listener callbacks below.
     */
    private void getBackup(long contentID) {
        Gson gson = new Gson();
        GetBackupContentDto getBackupContentDto = setItemsGetBackup(contentID);
        String json = gson.toJson(getBackupContentDto);
        loading.show();
        new BackupServices(_context).getBackup(json, new JsonListener() {
            @Override
            public void onError(String err) {
                loading.dismiss();
                CustomDialog.makeErrorDialog(_context, _context.getString(R.string.parmis), err);
            }

            @Override
            public void onSuccess(JSONObject json) {
                loading.dismiss();
                // The anonymous TypeToken subclass keeps the generic ActionResult<byte[]> type, so
                // Gson decodes the result field as a byte array.
                Type typeAction = new TypeToken<ActionResult<byte[]>>() {
                }.getType();
                ActionResult actionResult = new Gson().fromJson(json.toString(), typeAction);
                // If Gson yields no object, the callback ends with no message to the user.
                if (actionResult == null) {
                    return;
                }
                if (actionResult.isSuccess()) {
                    if (actionResult.getResult() != null) {
                        byte[] resBytes = ((byte[]) actionResult.getResult());
                        BackupOnline backup = new BackupOnline(_context);
                        backup.restore(resBytes);
                        backup.prepareBackup();
                    } else {
                        // The cast requires the adapter to have been built with an Activity
                        // context; a successful reply with no result is reported as a failed
                        // operation.
                        ToastKt.showToast((Activity) _context, _context.getString(R.string.failed_operation));

                    }
                } else {
                    ToastKt.showToast((Activity) _context, actionResult.getMessage());

                }
            }
        });
    }

    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(_context.getAssets(), "fonts/IRANYekanMobileMedium.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        // The span covers the title's full length and applies the asset font in black.
        mNewTitle.setSpan(new CustomTypeFaceSpan("", font, Color.BLACK), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Wraps the ID in the request DTO that getBackup turns into JSON.
     */
    private GetBackupContentDto setItemsGetBackup(long id) {
        GetBackupContentDto getBackupContentDto = new GetBackupContentDto();
        getBackupContentDto.setContent(id);
        return getBackupContentDto;
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public RelativeLayout relData;
        public RelativeLayout relBack;
        public ImageView btnTickMark;
        public CardView click;

        public myViewHolder(View view) {
            super(view);
            click = (CardView) view.findViewById(R.id.click);
            tvName = (TextView) view.findViewById(R.id.restore_rows_name);
            relData = (RelativeLayout) view.findViewById(R.id.relData);
            relBack = (RelativeLayout) view.findViewById(R.id.relBack);
            btnTickMark = (ImageView) view.findViewById(R.id.btn_view_bank);
        }
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


}

/*
 * Lists fiscal years as rows and switches the active year from one to another. Each row is styled
 * by its status code and wired to FiscalYearClickListener actions. While binding, getView records
 * oldFiscalId and newFiscalId in shared fields, and switchFiscalYear reads those two ids. They
 * must therefore be set, either by binding or by the third button's listener, before the switch
 * runs. The switch copies the old end date onto the new year, moves activity rows, stores the id
 * under fiscalId, deletes the old year and reopens NewMainActivity.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Class.Dialog.FiscalYearController;
import com.milazo.parmismobile.FiscalYear.FiscalYears;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.FiscalYearStatus;
import com.milazo.parmismobile.R;

import java.util.List;

import app.color.AppHelper;
import bank.BankIcons;
import singleton.MessageUtils;
import ui.clicks.ActionClickListener;

public final class FiscalYearAdapter extends ArrayAdapter {
    public AppHelper host;
    public FiscalYearController dialog;
    public boolean selectionMode;
    /**
     * Id of the year that switchFiscalYear replaces. getView overwrites it for each status-0 row,
     * so it holds the last such row bound unless a click listener restores it.
     */
    public int oldFiscalId;
    /**
     * Id of the year that takes over from oldFiscalId. getView sets it from the status-1 year, and
     * also from any active open year that is not the current one. It starts at 0 until a row sets
     * it.
     */
    public int newFiscalId;
    /**
     * Context used to start NewMainActivity and to read colors. It must be set before getView or
     * switchFiscalYear runs.
     */
    public FiscalYears fiscalYearsActivity;
    /**
     * Rows that getView reads by position. This list is separate from the one passed to the
     * constructor, which sets the row count, so it must hold at least as many items.
     */
    public List fiscalYears;

    /**
     * Loads every year through a new gateway and returns the first with status 1, or null if none.
     * Each call queries again, so getView reads the repository twice for a status-0 row when an
     * active year exists.
     */
    public final FiscalYearObject getActiveFiscalYear() {
        FiscalYearsGateway repository = new FiscalYearsGateway(getContext());
        for (FiscalYearObject item : repository.getAll()) {
            if (item.getStatus() == 1) {
                return item;
            }
        }
        return null;
    }

    /**
     * Makes newFiscalId the status-1 year in place of oldFiscalId. Any exception that reaches the
     * outer catch is logged and shown as the failed-operation message, and no restart happens.
     */
    public final void switchFiscalYear() {
        Context context = fiscalYearsActivity;
        try {
            // Same file and key that InstallmentDetailClickListener reads, with default 1, to
            // decide which year's entries may be edited.
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
            FiscalYearsGateway repository = new FiscalYearsGateway(getContext());
            DBContext context1 = new DBContext(getContext());

            // The old year is read before it is deleted, because its end date is copied onto the
            // new year. Both are read before anything is written, so a missing year changes nothing.
            FiscalYearObject old = repository.getByID(oldFiscalId);
            FiscalYearObject newObj = repository.getByID(newFiscalId);
            newObj.setEndDate(BankIcons.normalizeDate(old.getEndDate()));
            newObj.setStatus(1);
            // Repoints every activity row from the old year to the new one; both ids are ints
            // concatenated into the SQL text.
            context1.execSQL("UPDATE activity set Act_Fiscal_id=" + newFiscalId + " where Act_Fiscal_id=" + oldFiscalId);
            sharedPreferences.edit().putInt("fiscalId", newFiscalId).apply();
            // A failed update is only logged, so the old year is still deleted and the success
            // message still shows.
            try {
                repository.update(newObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            repository.delete(oldFiscalId);
            // context is fiscalYearsActivity; if it is null, startActivity throws and the outer
            // catch shows the failure message.
            Intent startIntent = new Intent(context, NewMainActivity.class);
            context.startActivity(startIntent);
            MessageUtils.showMessage(getContext(), getContext().getString(R.string.success_rebuild));
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtils.showMessage(getContext(), getContext().getString(R.string.failed_operation));
        }
    }

    /**
     * Binds one row by reusing the tagged ListItemViews holder of a recycled view. It fills the
     * name and locale dates, then sets status text, colors, background and buttons by status code,
     * and finally attaches click listeners.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AppCompatActivity context = fiscalYearsActivity;
        ListItemViews viewHolder;
        FiscalYearObject fiscalYear = (FiscalYearObject) fiscalYears.get(position);
        // A row is inflated only when there is no view to recycle. The holder is stored as the tag
        // so that later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.fiscalyear_row, null, false);
            viewHolder = new ListItemViews();
            viewHolder.firstText = convertView.findViewById(R.id.fiscalyearname);
            viewHolder.secondText = convertView.findViewById(R.id.fiscalyearstatus);
            viewHolder.thirdText = convertView.findViewById(R.id.begindate);
            viewHolder.fourthText = convertView.findViewById(R.id.enddate);
            viewHolder.container = convertView.findViewById(R.id.bar);
            viewHolder.firstButton = convertView.findViewById(R.id.btn1);
            viewHolder.secondButton = convertView.findViewById(R.id.btn2);
            viewHolder.thirdButton = convertView.findViewById(R.id.btn3);
            viewHolder.fourthButton = convertView.findViewById(R.id.edit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListItemViews) convertView.getTag();
        }

        viewHolder.firstText.setText(fiscalYear.getName());
        viewHolder.thirdText.setText(DateConversions.toLocaleDate(fiscalYear.getBeginDate()));
        viewHolder.fourthText.setText(DateConversions.toLocaleDate(fiscalYear.getEndDate()));

        // host.target must be a FiscalYearsGateway, otherwise this cast throws.
        int currentId = ((FiscalYearsGateway) host.target).returnOpenFiscalYearId();
        if (!fiscalYears.isEmpty()) {
            // For a status-0 row, oldFiscalId becomes this row's id and newFiscalId the active
            // year's id. When no active year exists, newFiscalId keeps its earlier value.
            if (fiscalYear.getStatus() == 0) {
                oldFiscalId = fiscalYear.getId();
                if (getActiveFiscalYear() != null) {
                    newFiscalId = getActiveFiscalYear().getId();
                }
                // Only the year that directly follows the active one offers this button
                if (oldFiscalId == newFiscalId + 1) {
                    viewHolder.thirdButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.thirdButton.setVisibility(View.GONE);
                }
                // The listener is attached even when the button is hidden. It restores this row's
                // ids, which later rows overwrite while they are bound.
                final int rowOldFiscalId = oldFiscalId;
                final int rowNewFiscalId = newFiscalId;
                viewHolder.thirdButton.setOnClickListener(v -> {
                    oldFiscalId = rowOldFiscalId;
                    newFiscalId = rowNewFiscalId;
                    new FiscalYearClickListener(this, fiscalYear, 0).onClick(v);
                });
            } else {
                viewHolder.thirdButton.setVisibility(View.GONE);
            }
        }

        // Recycled rows keep any property that the matching branch does not set.
        if (fiscalYear.getStatus() == FiscalYearStatus.INACTIVE_OPEN.getCode()) {
            viewHolder.firstButton.setText(R.string.active_fiscal);
            viewHolder.secondButton.setVisibility(View.GONE);
            viewHolder.secondText.setText(R.string.title_deactive_open);
            viewHolder.secondText.setTextColor(context.getResources().getColor(R.color.TransparentDark));
            viewHolder.container.setBackgroundResource(R.drawable.square_rounded_top_down_right);
        } else if (fiscalYear.getStatus() == FiscalYearStatus.ACTIVE_OPEN.getCode()) {
            // currentId comes from the gateway's open-year id, and only the row with that id gets
            // the active-now label.
            if (fiscalYear.getId() == currentId) {
                viewHolder.secondText.setText(R.string.title_active_now_open);
            } else {
                viewHolder.secondText.setText(R.string.title_active_open);
                // An active open year that is not the current one also overwrites the shared
                // newFiscalId.
                newFiscalId = fiscalYear.getId();
            }
            viewHolder.secondText.setTextColor(context.getResources().getColor(R.color.finger_success_color));
            viewHolder.firstButton.setText(R.string.close_fiscal);
            viewHolder.secondButton.setText(R.string.review_fiscal);
            viewHolder.secondButton.setVisibility(View.GONE);
            viewHolder.container.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
        } else if (fiscalYear.getStatus() == FiscalYearStatus.INACTIVE_CLOSE.getCode()) {
            viewHolder.firstButton.setText(R.string.review_fiscal);
            viewHolder.secondButton.setText(R.string.reopen_fiscal);
            viewHolder.secondText.setTextColor(context.getResources().getColor(R.color.TransparentDark));
            viewHolder.secondButton.setVisibility(View.VISIBLE);
            // Example: with current id 5, closed years with id 4 or above can be reopened, while
            // id 3 shows the button disabled.
            if (fiscalYear.getId() >= currentId - 1) {
                viewHolder.secondButton.setEnabled(true);
            } else {
                viewHolder.secondButton.setEnabled(false);
            }
            viewHolder.secondText.setText(R.string.title_deactive_close);
            viewHolder.container.setBackgroundResource(R.drawable.square_rounded_top_down_right_purple);
        } else if (fiscalYear.getStatus() == FiscalYearStatus.ACTIVE_CLOSE.getCode()) {
            viewHolder.firstButton.setText(R.string.reopen_fiscal);
            viewHolder.secondButton.setText(R.string.review_fiscal);
            viewHolder.secondButton.setVisibility(View.GONE);
            viewHolder.secondText.setTextColor(context.getResources().getColor(R.color.TransparentDark));
            viewHolder.secondText.setTextColor(context.getResources().getColor(R.color.green_dramad));
            viewHolder.container.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
            viewHolder.secondText.setText(R.string.title_active_review_close);
        }

        LinearLayout invisible1 = convertView.findViewById(R.id.linearInvisible);
        LinearLayout invisible2 = convertView.findViewById(R.id.linearInvisible1);
        convertView.setOnClickListener(new ActionClickListener(this, 17, invisible1, invisible2));

        // Each binding attaches fresh listeners tied to this row's year, replacing those a
        // recycled view carried. Codes 1, 2 and 3 go to these buttons, and 0 only to the third
        // button above.
        viewHolder.firstButton.setOnClickListener(new FiscalYearClickListener(this, fiscalYear, 1));
        viewHolder.secondButton.setOnClickListener(new FiscalYearClickListener(this, fiscalYear, 2));
        viewHolder.fourthButton.setOnClickListener(new FiscalYearClickListener(this, fiscalYear, 3));
        return convertView;
    }

    /**
     * getCount follows objects, but getView inflates fiscalyear_row itself and reads fiscalYears,
     * not objects.
     */
    public FiscalYearAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
    }
}

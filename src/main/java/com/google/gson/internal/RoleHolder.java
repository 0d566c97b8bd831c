package com.google.gson.internal;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Main.Class.ActiveFeaturesManager;
import com.milazo.parmismobile.Model.Json.Response.ActionResultBase;
import com.milazo.parmismobile.Model.Objects.MultiAct;
import com.milazo.parmismobile.Reports.ExcelAccountPickerActivity;
import com.milazo.parmismobile.Transactions.MultiTransactionActivityNew;
import com.milazo.parmismobile.adapter.MultiActActionListener;
import com.milazo.parmismobile.fragments.StatusCallback;

import net.simonvt.numberpicker.NumberPicker;

import org.json.JSONObject;

import app.network.ResponseCallback;

/**
 * Small holders and listeners that the screens make by a role number (merged into one
 * class); target is what each one works on:
 * - 8 the accounts gateway, 9 the templates gateway, 15 the permissions screen: held for the code
 *   that reads target;
 * - 2 the answer to sending the active features (target is the ActiveFeaturesManager): a success
 *   result sets "send_active_features";
 * - 3 the end-date month picker of the Excel account picker: a month change sets the day picker's
 *   last day for that month in the chosen calendar;
 * - 14 the payments list of the multi-entry screen: edit opens the item's dialog, delete takes the
 *   item out (an already saved one is deleted on save) and refreshes the list and the chart;
 * - 17 the export sheet of a goods transaction (target is its screen): the file name typed there goes
 *   to the system's "create document" picker, a PDF under request 22 (which the screen writes) and
 *   an Excel file under request 23.
 */
public class RoleHolder implements NumberPicker.OnValueChangeListener, MultiActActionListener, StatusCallback,
        ResponseCallback {

    public final Object target;
    public final int role;

    public RoleHolder(Object target, int role) {
        this.target = target;
        this.role = role;
    }

    public RoleHolder(int role) {
        this(null, role);
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (role == 2) {
            ActionResultBase result = new Gson().fromJson(response.toString(), ActionResultBase.class);
            if (result != null && result.isSuccess())
                ((ActiveFeaturesManager) target).getPreferences().edit().putBoolean("send_active_features", true).commit();
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (role == 3) {
            NumberPicker day = ((ExcelAccountPickerActivity) target).yearPicker_monthPicker_dayPicker_day_1;
            day.setMaxValue(DateFormatter.getDayLimitMax(newVal));
        }
    }

    @Override
    public void onEdit(MultiAct multiAct) {
        if (role == 14) {
            ((MultiTransactionActivityNew) target).showAddItemDialog(false, multiAct, true);
        }
    }

    @Override
    public void onDelete(MultiAct multiAct) {
        if (role == 14) {
            MultiTransactionActivityNew activity = (MultiTransactionActivityNew) target;
            activity.payments.remove(multiAct);
            if (activity.editMode) {
                activity.deletedIds.add(multiAct.getActID());
            }
            activity.paymentAdapter.notifyDataSetChanged();
            activity.refreshChart();
        }
    }

    /** Role 17: the Excel channel. */
    @Override
    public void reportError(String name) {
        if (role == 17) {
            createDocument(name + ".xls", 23);
        }
    }

    /** Role 17: the PDF channel. */
    @Override
    public void reportInfo(String name) {
        if (role == 17) {
            createDocument(name + ".pdf", 22);
        }
    }

    private void createDocument(String fileName, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT).setType("*/*");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        ((Activity) target).startActivityForResult(intent, requestCode);
    }
}

/*
 * Shows a list of pay-bill transactions with a total footer and an option to export to Excel.
 * onCreate restores the locale and wires the back button and list item clicks (ItemClickHandler
 * mode 4). It then starts ReportTask in mode 1 on the thread pool, with this activity passed to
 * it. getExcelExport asks for a file name: save hands the text field and dialog to
 * ActionClickListener code 11, and cancel dismisses the dialog. The static showProgressDialog
 * creates a blocking loading dialog that onDestroy dismisses if it is still held.
 */
package com.milazo.parmismobile.Reports;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import ui.clicks.ActionClickListener;
import app.dialogs.PickerDialog;
import app.notify.AppHelper;
import app.clicklisteners.DialogDismissListener;

import com.milazo.parmismobile.Accounts.ItemClickHandler;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.PayBillsAdapter;

import java.util.List;

public class ShowPayBillsActivity extends BaseActivity {

    public ProgressDialog progressDialog;
    /**
     * All three slots start at -1, while tempselected starts with all zeros.
     */
    public int[] selected = { -1, -1, -1 };
    public int[] tempselected = new int[3];
    public ListView listview;
    public PayBillsAdapter adapter;
    public List<com.milazo.parmismobile.Model.Objects.Transaction> listitems;
    public TextView SelectedAccText;
    public MyDatabaseHelper dbhelper;
    public TextView totalLable;
    public String parsiFromdate;
    public String parsiTodate;
    public boolean isSearchOnline = false;
    public boolean isFetch = false;

    public static final int MODE_ALL = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppHelper(4, ShowPayBillsActivity.this).restoreLocaleSettings();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_showpaybills);
        ImageButton btn_back=findViewById(R.id.back);
        btn_back.setOnClickListener(new ItemClickListener(2,this,btn_back));
        dbhelper = new MyDatabaseHelper(ShowPayBillsActivity.this);
        SelectedAccText = findViewById(R.id.selected_acc_paybillshow);

        listview = findViewById(R.id.rep_showpaybill);
        totalLable = findViewById(R.id.showpaybill_total_amount_footer);

        listview.setOnItemClickListener(new ItemClickHandler(this, 4));
        // The task receives this activity, so it can reach the list, adapter and footer fields
        // assigned above; those fields must therefore be set before the task starts.
        new ReportTask(this,1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public void getExcelExport(View view){
        PickerDialog savePickerDialog = new PickerDialog(this);
        // The view is inflated with no parent because the dialog becomes its container.
        View dialogView= getLayoutInflater().inflate(R.layout.save_backup,null);
        savePickerDialog.setContentView(dialogView);
        Button saveBtn = dialogView.findViewById(R.id.backup_submit);
        Button cancelBtn = dialogView.findViewById(R.id.backup_cancel);
        TextView titleText = dialogView.findViewById(R.id.backup_dialog_title);
        TextView bodyText = dialogView.findViewById(R.id.backup_dialog_body);
        titleText.setText(R.string.save_excel_file);
        bodyText.setText(R.string.enter_excel_file_name);
        EditText fileNameEditText= dialogView.findViewById(R.id.backup_path_input);
        saveBtn.setOnClickListener(new ActionClickListener(this,11,fileNameEditText,savePickerDialog));
        cancelBtn.setOnClickListener(new DialogDismissListener(savePickerDialog, 4));
        savePickerDialog.show();
    }

    /**
     * Static helper that replaces the activity's progressDialog field with a new non-cancelable
     * dialog, so back presses and outside taps cannot close it; only a dismiss call removes it.
     */
    public static void showProgressDialog(ShowPayBillsActivity showPayBillsActivity) {
        showPayBillsActivity.progressDialog = new ProgressDialog(showPayBillsActivity);
        showPayBillsActivity.progressDialog.setMessage(showPayBillsActivity.getString(R.string.loading));
        showPayBillsActivity.progressDialog.setCancelable(false);
        showPayBillsActivity.progressDialog.show();
    }

    public String separator=" ";



    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving its window when the activity is
        // destroyed; clearing the field drops the reference.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is displayed.
        return false;
    }

    public void moreInfo(View view) {
        Intent GetInfo = new Intent(ShowPayBillsActivity.this,
                GetInformationActivity.class);
        GetInfo.putExtra("From", "ShowPayBills");
        startActivity(GetInfo);
    }

    public void goHome(View view) {
        // Finishing returns to whichever screen is below this one in the back stack.
        finish();
    }

    public boolean isLoaded =false;
}

/*
 * Lists backup files as rows showing each file's name without its extension and its last-modified
 * date in the Iranian calendar, and opens a per-row menu to restore, share or delete that file.
 * Restoring asks for confirmation, loads the chosen backup into the database through
 * MyDatabaseHelper, then rebuilds state kept in shared preferences: the open fiscal year, the
 * password flag and saved consumer data. It then reschedules all reminders and relaunches the
 * app's launch activity. Deleting removes the file from storage and from the list shared with the
 * adapter base class.
 */
package com.milazo.parmismobile.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.milazo.parmismobile.Cheq.CheqReminder;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.InstallmentReminder;
import com.milazo.parmismobile.Model.GatewayInterfaces.IUserInfoGateway;
import com.milazo.parmismobile.Model.Gateways.ActivityGateway;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.ActivityTableModule;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;
import com.milazo.parmismobile.Task.TaskReminder;
import com.milazo.parmismobile.ToastKt;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AdapterRestorePage extends ArrayAdapter<File> {

    private Context _context;
    /**
     * The same list object is handed to super, so removing from it here changes what the adapter
     * shows once notifyDataSetChanged runs.
     */
    private List<File> _fileList;
    /**
     * Name of the shared preferences file that restore reads and rewrites.
     */
    private final String PREFERENCE = "parmisPreference";


    public AdapterRestorePage(Context context, int resource, List<File> objects) {
        super(context, resource, objects);
        _context = context;
        _fileList = objects;
    }

    /**
     * Builds or reuses a row for the file at this position and wires its click menu; the menu
     * handlers look the file up again through position when chosen.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder viewholder;
        View rowView = convertView;
        File file = this._fileList.get(position);

        // Inflates and finds child views only for a new row; the holder is stored as the tag so
        // recycled rows skip the lookups.
        if (rowView == null) {
            viewholder = new viewHolder();

            LayoutInflater inflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.restore_page_row, parent, false);

            viewholder.nameTxt = (TextView) rowView.findViewById(R.IdResources.restore_rows_name);
            viewholder.dateTxt = (TextView) rowView.findViewById(R.IdResources.restore_rows_date);
            viewholder.click = (CardView) rowView.findViewById(R.IdResources.click);
            rowView.setTag(viewholder);
        } else {
            viewholder = (viewHolder) convertView.getTag();
        }

        // lastModified is in milliseconds since the epoch; its year, month and day are read
        // through a Calendar. Calendar.MONTH is zero-based (January is 0) and is passed unchanged
        // to JavaDateFormatter.
        Date transactionDate = new Date(file.lastModified());
        Calendar cal = Calendar.getInstance();
        cal.setTime(transactionDate);
        JavaDateFormatter jDate = new JavaDateFormatter(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));


        String name = file.getName();

        // replace removes every occurrence, not only a suffix: "shop.par.sqlite" becomes "shop".
        name = name.replace(".par", "");
        name = name.replace(".sqlite", "");
        viewholder.nameTxt.setText(name);
        viewholder.dateTxt.setText(jDate.getIranianDate() + "");

        // A new listener is set on every bind, replacing the one from the row's previous position.
        viewholder.click.setOnClickListener(v -> {
            Dialog dialog;
            dialog = new Dialog(getContext());

            Localize localize = new Localize(getContext());
            localize.setCurrentLocale();

            // The click handler matches the chosen entry by its text, so this order only sets the
            // display order.
            ArrayList<String> myList = new ArrayList<>();
            myList.add(_context.getResources().getString(R.string.restore_info));
            myList.add(_context.getResources().getString(R.string.send_and_share));
            myList.add(_context.getResources().getString(R.string.delete_file));


            // Must come before setContentView, since Android rejects window features requested
            // after content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.list);
            RecyclerView myrecycler = (RecyclerView) dialog.findViewById(R.IdResources.rep_accselector_banklist);

            myrecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            AdapterDialogList listAdapter = new AdapterDialogList(getContext(), myList);
            myrecycler.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();

            // Receives the index of the tapped entry; returns null to satisfy the listener's
            // return type.
            listAdapter.setOnItemClickListener(opens -> {
                if(myList.get(opens).equals(_context.getResources().getString(R.string.send_and_share))){
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);

                    shareIntent.setType("application/vnd.ms-excel");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Parmis Mobile Accounting");

                    // The authority string has to match a FileProvider declared for the app,
                    // otherwise getUriForFile throws.
                    Uri myFileUri = FileProvider.getUriForFile(_context,"com.milazo.parmismobile.provider",_fileList.get(position));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, myFileUri);
                    Intent mIntent = Intent.createChooser(shareIntent, _context.getResources().getString(R.string.share));
                    _context.startActivity(mIntent);
                }else if(myList.get(opens).equals(_context.getResources().getString(R.string.restore_info))){
                    restoreFile(_fileList.get(position));
                }else if(myList.get(opens).equals(_context.getResources().getString(R.string.delete_file))){
                    // The first callback confirms deletion, the second cancels; both close
                    // CustomDialog's shared dialog when it exists.
                    CustomDialog.makeQuestionDialog(_context,
                            "پاک کردن فایل پشتیبان",
                            "ایا از پاک کردن فایل پشتیبان مطمين هستید؟",
                            view -> {
                                // The list entry is removed only when the file was really deleted;
                                // on failure the list and the question dialog stay as they are.
                                if (_fileList.get(position).delete()) {
                                    _fileList.remove(position);
                                    notifyDataSetChanged();
                                    if (CustomDialog.dialog != null)
                                        CustomDialog.dialog.dismiss();

                                    ToastKt.showToast(getContext(), getContext().getResources().getString(R.string.operation_done));
                                } else {
                                    ToastKt.showToast(getContext(), getContext().getResources().getString(R.string.failed_operation));
                                }
                            }, view -> {
                                if (CustomDialog.dialog != null)
                                    CustomDialog.dialog.dismiss();
                            });
                }
                // The menu closes after any choice, while the question dialogs opened above stay
                // up on their own.
                dialog.dismiss();
                return null;
            });

            dialog.show();

        });
        return rowView;
    }
    /**
     * Shows an error and stops if the file no longer exists; otherwise asks for confirmation
     * before calling restore.
     */
    private void restoreFile(File file){

        if (! file.exists()) {
            CustomDialog.makeErrorDialog(getContext(),
                    getContext().getString(R.string.parmis),
                    getContext().getString(R.string.no_found_backup));
            return;

        }else {

            // Only the file name is passed on, so restore receives a name rather than the full
            // path.
            String finalFileName = file.getName();

            CustomDialog.makeQuestionDialog(getContext(),
                    getContext().getString(R.string.restore_backup),
                    getContext().getString(R.string.alert_progress_restore) +
                            getContext().getString(R.string.alert_progress_restore1) +"\n" +
                            getContext().getString(R.string.alert_continue_progress),
                    view -> {
                        restore(finalFileName);

                        if (CustomDialog.dialog != null)
                            CustomDialog.dialog.dismiss();
                    }, view -> {
                        if (CustomDialog.dialog != null)
                            CustomDialog.dialog.dismiss();
                    });
        }

    }

    /**
     * Runs synchronously on the calling thread: loads the backup, repairs the database, then
     * rebuilds preference state from the restored data before restarting the app.
     */
    void restore(String filename){
        MyDatabaseHelper myDatabaseHelper = new MyDatabaseHelper(getContext());

        myDatabaseHelper.dataBackUp(getContext(),0,filename);

        myDatabaseHelper.repairDataBase();

        ToastKt.showToast(getContext(), getContext().getResources().getString(R.string.restore_succed));

        //find the open fiscal year id
        FiscalYearsTableModule fiscalYearsTableModule = new FiscalYearsTableModule(new FiscalYearsGateway(getContext()), getContext());
        // An id of 0 is treated as "no open fiscal year".
        int OpenFiscalYearId = fiscalYearsTableModule.returnOpenFiscalYearId();
        SharedPreferences mPrefs = getContext().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);

        // Each flag goes through its own edit/apply; all three are written whenever an open year
        // is found.
        if (OpenFiscalYearId != 0) {
            mPrefs.edit().putInt("fiscalId", OpenFiscalYearId).apply();
            mPrefs.edit().putBoolean("fiscalYearDefined", true).apply();
            mPrefs.edit().putBoolean("noFiscalYear", true).apply();
        } else {
            ActivityTableModule activityTableModule = new ActivityTableModule(new ActivityGateway(getContext()));

            // A null result means there is no first transaction, and then no fiscal year is
            // created and no fiscal preferences are written.
            String fdate = activityTableModule.firstTransactionDate();

            if (fdate != null) {
                FiscalYearsTableModule fTableModule = new FiscalYearsTableModule(new FiscalYearsGateway(getContext()), getContext());
                FiscalYearObject fy = new FiscalYearObject();
                fy.setName(getContext().getString(R.string.def));
                // The begin date is queried a second time rather than reusing fdate; the end date
                // below is today's Iranian date.
                fy.setBeginDate(new ActivityTableModule(new ActivityGateway(getContext())).firstTransactionDate());
                JavaDateFormatter date = new JavaDateFormatter();
                fy.setEndDate(date.getIranianDateData().toString());
                fy.setStatus(1);

                // The id stored in preferences comes from the object add returns, not from fy.
                FiscalYearObject newFy = fTableModule.add(fy);
                mPrefs.edit().putInt("fiscalId", newFy.getId()).apply();
                mPrefs.edit().putBoolean("fiscalYearDefined", true).apply();
                mPrefs.edit().putBoolean("noFiscalYear", true).apply();
            }
        }

        //sync the password requirement flag with the password stored in the database
        String sPassword = new UserInfoGateway(getContext()).getUserPassword();

        // A null password clears the requirement; an empty string or "0" also clears it.
        if(sPassword == null){
        mPrefs.edit().putBoolean("requre password", false).apply();

        }else if (!sPassword.equalsIgnoreCase("") && !sPassword.equals("0")) {
            //only a 32-character stored password enables the requirement
            if (sPassword.length() == 32){
                // Any other non-empty length leaves the stored flag as it was.
                mPrefs.edit().putBoolean("requre password", true).apply();

            }
        }else{
            mPrefs.edit().putBoolean("requre password", false).apply();

        }

        //restore consumer data saved in preferences into the database
        try {
            // Consumer data kept as JSON in preferences is written back into the restored
            // database, updating an existing record or inserting one.
            String userDataPrefs = mPrefs.getString("userData", null);

            // Null and empty strings are both skipped, so nothing is written when no consumer data
            // was saved.
            if (userDataPrefs != null) {
                if (!userDataPrefs.equals("")) {
                    Gson gson = new Gson();
                    ConsumerDataDto consumerDataDto;
                    consumerDataDto = gson.fromJson(userDataPrefs, ConsumerDataDto.class);

                    // Exceptions from parsing or saving are caught below and ignored, so reminders
                    // and the restart still run.
                    IUserInfoGateway userInfoGateway = new UserInfoGateway(getContext());

                    if (userInfoGateway.isExistsUserInfo())
                        userInfoGateway.updateUserInfo(consumerDataDto);
                    else
                        userInfoGateway.saveUserInfo(consumerDataDto);
                }
            }

        } catch (Exception e) {

        }

        // Task, cheque and installment reminders are each rescheduled from the restored data.
        TaskReminder taskReminder = new TaskReminder(getContext());
        taskReminder.setAllReminder();

        CheqReminder cheqReminder = new CheqReminder(getContext());
        cheqReminder.setAllReminder();

        InstallmentReminder installmentReminder = new InstallmentReminder(getContext());
        installmentReminder.setAllReminder();

        // Clears the first-run flags so the relaunched app does not show its first-time screens.
        mPrefs.edit().putBoolean("first_time_ticket", false).apply();
        mPrefs.edit().putBoolean("first_time_splash", false).apply();


        Intent intent;

        // Copies the app's launch intent; CLEAR_TOP removes activities above an existing instance
        // of that activity.
        intent = new Intent(getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName()));

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(intent);
    }
    /**
     * Caches a row's child views so getView can reuse them without calling findViewById again.
     */
    private static class viewHolder {

        TextView nameTxt;
        TextView dateTxt;
        CardView click;


    }

}

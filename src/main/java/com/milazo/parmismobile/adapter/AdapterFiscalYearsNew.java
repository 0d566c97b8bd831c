/*
 * Binds each fiscal year record to an expandable list row whose status text, colours and button
 * labels follow the year's status code, and sends button presses to the fiscal-year facade or to
 * the edit screen. For an open row (status 0) whose id directly follows the editable year's id, a
 * combine button opens a confirmation dialog. Answering yes takes a database backup, and only a
 * successful backup leads to the merge: activity rows move to the editable year, its end date is
 * extended, and the open year is deleted. getView and the combine path share idFiscalOpen and
 * idFiscalActiveEditable. A successful facade action or merge starts the main activity.
 */
package com.milazo.parmismobile.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.FiscalYear.AddFiscalYearActivity;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.FiscalYearStatus;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.ServiceLayer.FiscalYearFacadeNew;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;
import com.milazo.parmismobile.ToastKt;
import com.milazo.parmismobile.UtlitiKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdapterFiscalYearsNew extends ArrayAdapter<FiscalYearObject> {

    Context context;
    /**
     * The same list handed to the superclass; getView reads it by position, so the adapter's view
     * of the data is this list.
     */
    List<FiscalYearObject> objects;
    /**
     * A reversed copy built once in the constructor, so later changes to objects do not reach it.
     */
    ArrayList<FiscalYearObject> objectsRevert = new ArrayList<>();
    DBContext db;
    /**
     * One flag for the whole adapter: a row click sets it false when that row expands and true
     * when it collapses, so it reflects only the last clicked row.
     */
    boolean collapse = true;
    FiscalYearsTableModule _tableModule;
    FiscalYearFacadeNew _closingFiscalYearFacade;
    /**
     * Stays -1 until a status 0 row is bound; getView rewrites it for each such row.
     */
    private int idFiscalOpen = -1;
    /**
     * These two ids are shared by every row. getView overwrites them while binding rows, so the
     * combine button restores its own row's values before the dialog and repairFiscalYears use them.
     */
    private int idFiscalActiveEditable = -1;
    Boolean isClicked=false;

    public AdapterFiscalYearsNew(Context context, int textViewResourceId, List<FiscalYearObject> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.objects = objects;
        objectsRevert = new ArrayList<>(objects);
        Collections.reverse(objectsRevert);
        db = new DBContext(getContext());
        _tableModule = new FiscalYearsTableModule(new FiscalYearsGateway(context), context);
        _closingFiscalYearFacade = new FiscalYearFacadeNew(context);
    }

    public class viewHolder {
        TextView name, status, beginDate, endDate;
        Button btn1, btn2,btn3,edit;
        LinearLayout bar;
    }
    /**
     * Builds a fresh table module per call; the combine dialog calls this twice for the same id.
     */
    FiscalYearObject getFiscal(int id) {
        return new FiscalYearsTableModule(new FiscalYearsGateway(getContext()), getContext()).getById(id);
    }
    /**
     * Can return null when no year is enabled, which getView checks before reading the id.
     */
    FiscalYearObject getFiscalEnable() {
        return new FiscalYearsTableModule(new FiscalYearsGateway(getContext()), getContext()).getEnable();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // This holder is discarded when a recycled view is passed in, because the one stored in
        // the view's tag replaces it.
        viewHolder holder = new viewHolder();

        final FiscalYearObject object = objects.get(position);
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.fiscalyear_row, null, false);
            holder.name = (TextView) view.findViewById(R.id.fiscalyearname);
            holder.status = (TextView) view.findViewById(R.id.fiscalyearstatus);
            holder.beginDate = (TextView) view.findViewById(R.id.begindate);
            holder.endDate = (TextView) view.findViewById(R.id.enddate);
            holder.bar = (LinearLayout) view.findViewById(R.id.bar);
            holder.btn1 = (Button) view.findViewById(R.id.btn1);
            holder.btn2 = view.findViewById(R.id.btn2);
            holder.btn3 = view.findViewById(R.id.btn3);
            holder.edit = (Button) view.findViewById(R.id.edit);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            view.setTag(holder);
        } else
            holder = (viewHolder) view.getTag();
        holder.name.setText(object.getName());
        holder.beginDate.setText(DateFormatter.convertLocaleDate(object.getBeginDate()));
        holder.endDate.setText(DateFormatter.convertLocaleDate(object.getEndDate()));
        // Looked up again for every bound row; it picks the current-open label and sets the lower
        // limit for enabling reopen on closed years.
        final int fiscalIdOpen = _tableModule.returnOpenFiscalYearId();
        if(!objects.isEmpty()) {
            final FiscalYearObject fiscalYearObj = object;
            if (fiscalYearObj.getStatus() == 0) {
                idFiscalOpen = fiscalYearObj.getId();
                // getFiscalEnable is queried twice. If it returns null, the shared id keeps
                // whatever an earlier row or click left there, starting from -1. Example: editable
                // id 4 and open id 5 shows the button; open id 7 hides it.
                if(getFiscalEnable()!=null)
                    idFiscalActiveEditable = getFiscalEnable().getId();
                // the combine button is only offered when this year directly follows the editable one
                if(idFiscalOpen==(idFiscalActiveEditable+1))
                    holder.btn3.setVisibility(View.VISIBLE);
                else
                    holder.btn3.setVisibility(View.GONE);
                // Snapshots of the shared ids taken at bind time, since binding later rows can
                // overwrite the fields before this button is clicked.
                final int rowFiscalOpen = idFiscalOpen;
                final int rowFiscalActiveEditable = idFiscalActiveEditable;

                holder.btn3.setOnClickListener(v -> {
                    idFiscalOpen = rowFiscalOpen;
                    idFiscalActiveEditable = rowFiscalActiveEditable;
                    final Dialog dlg = new Dialog(getContext());
                    Localize _localize = new Localize(getContext());
                    _localize.setCurrentLocale();
                    dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dlg.setContentView(R.layout.warning_dialog);
                    Window window = dlg.getWindow();
                    // A transparent window background leaves only the warning layout's own drawing
                    // visible.
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    TextView title = dlg.findViewById(R.id.select_dialog_title);
                    TextView content = dlg.findViewById(R.id.select_dialog_bodytext);
                    Button btn_ok = dlg.findViewById(R.id.select_dialog_ok_btn);
                    Button btn_cancel = dlg.findViewById(R.id.select_dialog_cancel_btn);
                    title.setText(R.string.combine_fiscal_years);
                    // The message joins six string resources around four values: the open year's
                    // name, the editable year's name, the editable year's begin date and the open
                    // year's end date. The two dates give the span of the merged year.
                    content.setText(context.getString(R.string.combine_warning_title_part1)+fiscalYearObj.getName()+
                            context.getString(R.string.combine_warning_title_part2)+getFiscal(idFiscalActiveEditable).getName()+
                            context.getString(R.string.combine_warning_title_part3)+getFiscal(idFiscalActiveEditable).getBeginDate()+
                            context.getString(R.string.combine_warning_title_part4)+fiscalYearObj.getEndDate()+
                            context.getString(R.string.combine_warning_title_part5)+
                            context.getString(R.string.combine_warning_title_part6));
                    btn_ok.setText(R.string.yes);
                    btn_cancel.setText(R.string.no);

                    // The backup and merge run synchronously in this handler, so the dialog closes
                    // only after both have finished or failed.
                    btn_ok.setOnClickListener( clickedView->{
                        createBackUpDataBaseBeforeRestore("BeforeCombiningFiscalYears");
                        dlg.dismiss();
                    });
                    // Declining only closes the dialog; nothing is backed up or changed.
                    btn_cancel.setOnClickListener( clickedView->{
                        dlg.dismiss();
                    });
                    dlg.show();
                });
            }
            else
                holder.btn3.setVisibility(View.GONE);
        }
        // Rows whose status matches none of the four codes keep the texts and colours of the row
        // this view was recycled from.
        if (object.getStatus() == FiscalYearStatus.INACTIVE_OPEN.getCode()) {
            holder.btn1.setText(R.string.active_fiscal);
            // Inactive open years offer only btn1; btn2 is hidden.
            holder.btn2.setVisibility(View.GONE);
            holder.status.setText(R.string.title_deactive_open);
            holder.status.setTextColor(context.getResources().getColor(R.color.TransparentDark));

            holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right);
        } else if (object.getStatus() == FiscalYearStatus.ACTIVE_OPEN.getCode()) {
            // Only the year whose id equals the open id gets the active-now label.
            if(object.getId()==fiscalIdOpen)
                holder.status.setText(R.string.title_active_now_open);
            else {
                holder.status.setText(R.string.title_active_open);
                // An active open row that is not the current open year also updates the shared
                // editable id.
                idFiscalActiveEditable = object.getId();

            }
            holder.status.setTextColor(context.getResources().getColor(R.color.finger_success_color));
            holder.btn1.setText(R.string.close_fiscal);
            holder.btn2.setText(R.string.review_fiscal);
            // btn2 receives a label but stays hidden for active open years.
            holder.btn2.setVisibility(View.GONE);
            holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
        } else if (object.getStatus() == FiscalYearStatus.INACTIVE_CLOSE.getCode()) {
            holder.btn1.setText(R.string.review_fiscal);
            holder.btn2.setText(R.string.reopen_fiscal);
            holder.status.setTextColor(context.getResources().getColor(R.color.TransparentDark));
            holder.btn2.setVisibility(View.VISIBLE);
            // Reopen is enabled only for closed years whose id is no more than one below the open
            // id. Example: with open id 6, ids 5 and above are enabled and id 4 is disabled.
            if(object.getId()>=(fiscalIdOpen-1)) {
                holder.btn2.setEnabled(true);
            } else {
                holder.btn2.setEnabled(false);
            }
            holder.status.setText(R.string.title_deactive_close);
            holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_purple);
        } else if (object.getStatus() == FiscalYearStatus.ACTIVE_CLOSE.getCode()) {
            holder.btn1.setText(R.string.reopen_fiscal);
            holder.btn2.setText(R.string.review_fiscal);
            holder.btn2.setVisibility(View.GONE);
            holder.status.setTextColor(context.getResources().getColor(R.color.TransparentDark));
            // This colour overrides the one set on the previous line.
            holder.status.setTextColor(context.getResources().getColor(R.color.green_dramad));
            holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
            holder.status.setText(R.string.title_active_review_close);
        }
        // Looked up on every bind and captured by the row's click listener, so each listener
        // toggles its own row's panels.
        LinearLayout ll1 = view.findViewById(R.id.linearInvisible);
        LinearLayout ll2 = view.findViewById(R.id.linearInvisible1);

        // Each row expands or collapses according to the current visibility of its own panels.
        view.setOnClickListener((View clickedView) -> {
            if (ll1.getVisibility() != View.VISIBLE) {
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.VISIBLE);
                collapse = false;
            } else {
                ll1.setVisibility(View.GONE);
                ll2.setVisibility(View.GONE);
                collapse = true;
            }
        });
        // Passes the button's current label, as set in the status branches above, to the facade
        // together with this row's year. An empty result opens the main activity, "aa" leads to no
        // action, and any other text is shown in an error dialog.
        holder.btn1.setOnClickListener( (View clickedView) -> {
            Button btn = (Button) clickedView;
            String message = _closingFiscalYearFacade.runRelatedMethod(btn.getText().toString(), object);
            if (message.isEmpty()) {
                getContext().startActivity(new Intent(getContext(), NewMainActivity.class));
            } else if (!message.equals("aa")) {
                CustomDialog.makeErrorDialog(getContext(), getContext().getString(R.string.error), message);
            }
        });
        // Handles its result exactly as btn1 does, but with btn2's label.
        holder.btn2.setOnClickListener( (View clickedView) -> {
            Button btn = (Button) clickedView;
            String message = _closingFiscalYearFacade.runRelatedMethod(btn.getText().toString(), object);
            if (message.equals("")) {
                getContext().startActivity(new Intent(getContext(), NewMainActivity.class));
            }else if(!message.equals("aa")){
                CustomDialog.makeErrorDialog(getContext(), getContext().getString(R.string.error), message);
            }
        });
        holder.edit.setOnClickListener( (View clickedView) ->{
            Intent myIntent = new Intent(getContext(), AddFiscalYearActivity.class);
            // The whole year object travels under the key editFiscalYear for the edit screen to
            // read.
            myIntent.putExtra("editFiscalYear", object);
            getContext().startActivity(myIntent);
        });
        return view;
    }
    /**
     * Builds the backup name from the given prefix followed by the current date, with slashes
     * turned into dashes; a date written a/b/c becomes a-b-c. The merge runs only when dataBackUp
     * returns true. A false result or an exception shows the failure toast and leaves the fiscal
     * years untouched.
     */
    private void createBackUpDataBaseBeforeRestore(String value) {
        JavaDateFormatter javaDateFormatter = new JavaDateFormatter();
        String backupDate = DateFormatter.convertLocaleDate(javaDateFormatter.getIranianDate()).replace("/", "-");
        MyDatabaseHelper db = new MyDatabaseHelper(getContext());
        try {
            boolean result = db.dataBackUp(getContext(), 1, value + backupDate);
            if (result) {
                repairFiscalYears();
            } else {
                ToastKt.showToast(getContext(),getContext().getString(R.string.failed_operation));
            }
        } catch (Exception ignored) {
            ToastKt.showToast(getContext(),getContext().getString(R.string.failed_operation));
        }
    }
    // merges the open fiscal year into the active editable one and deletes the open one
    private void repairFiscalYears(){
        // An exception at any step skips the remaining steps and shows the failure toast; steps
        // that already ran are not undone here.
        try {
            SharedPreferences myPrefs = getContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
            FiscalYearsTableModule fiscalTableModule = new FiscalYearsTableModule(new FiscalYearsGateway(getContext()), getContext());
            DBContext dbContext = new DBContext(getContext());
            // Moves every activity of the open year to the editable year. Both values are ints, so
            // the statement text contains only digits for the ids.
            dbContext.execSQL("UPDATE activity set Act_Fiscal_id=" + idFiscalActiveEditable + " where Act_Fiscal_id=" + idFiscalOpen);
            // Points the stored fiscalId preference at the surviving editable year.
            myPrefs.edit().putInt("fiscalId", idFiscalActiveEditable).apply();
            // The open year is read before it is deleted because its end date becomes the merged
            // year's end date.
            FiscalYearObject editFiscalYear = fiscalTableModule.getById(idFiscalOpen);
            FiscalYearObject myFiscalYearObject = fiscalTableModule.getById(idFiscalActiveEditable);
            // The editable year takes the open year's end date after replaceEnglishNumber is
            // applied, and its status is set to 1.
            myFiscalYearObject.setEndDate(UtlitiKt.replaceEnglishNumber(editFiscalYear.getEndDate()));
            myFiscalYearObject.setStatus(1);
            fiscalTableModule.update(myFiscalYearObject);
            // Deleting comes last, after the update has already taken the open year's end date.
            fiscalTableModule.delete(idFiscalOpen);
            // Restarts the main activity and then shows the success toast.
            Intent intent = new Intent(context,NewMainActivity.class);
            context.startActivity(intent);
            ToastKt.showToast(getContext(),getContext().getString(R.string.success_rebuild));
        }catch (Exception e){
            e.printStackTrace();
            ToastKt.showToast(getContext(),getContext().getString(R.string.failed_operation));
        }
    }
}

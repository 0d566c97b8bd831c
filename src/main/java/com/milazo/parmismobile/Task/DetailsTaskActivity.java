/*
 * Shows one task for editing or creation, and saves it through the TaskGateway held by presenter.
 * onCreate picks the mode: with an "EditTask" extra it fills the fields from that Task and sets
 * isEdit, otherwise it hides the trash button and defaults the date and time to now. The date and
 * time fields are shared state. onCreate and deleteDate write them, and submit joins them as
 * "date-time" when saving. On edit, submit updates the row and then sets or cancels a reminder by
 * task ID. On a successful new save it reschedules all reminders and may send a tracking event.
 */
package com.milazo.parmismobile.Task;

import app.notify.AppHelper;

import app.listeners.DateHelper;


import accounting.balance.ExitTransactionCallback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.milazo.parmismobile.Class.Components.newComponents.Switch;
import com.milazo.parmismobile.Class.Dialog.PickerSubmitListener;
import com.milazo.parmismobile.Class.Dialog.FiscalYearController;
import com.milazo.parmismobile.FontAwesome;
import com.milazo.parmismobile.Model.Gateways.TaskGateway;
import com.milazo.parmismobile.Model.Objects.Task;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;

import app.reminder.ClickDispatcher;
import app.reminder.OptionClickListener;
import app.reminder.ResultCallback;
import app.reminder.TaskReminder;

import singleton.MessageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

import app.dialogs.PickerDialog;

import com.google.firebase.DateConversions;

public class DetailsTaskActivity extends BaseActivity{

    /**
     * Pairs a TaskGateway with this activity; submit casts its gateway back to TaskGateway to save
     * and uses its context for the empty-title message.
     */
    public ExitTransactionCallback presenter;

    public TextView textAlarm;
    public EditText title;
    public EditText info;
    public TextView dateTime;
    public Switch switchAlarm;
    /**
     * Set only in edit mode; stays null for a new task, and submit reads its IDs only when isEdit
     * is true.
     */
    public Task editTask;

    public static  final int NONE=0;

    /**
     * Date part of the stored "date-time" value; null or empty means no date, and submit then
     * saves an empty date-time.
     */
    public String date;
    public String time;


    /**
     * onCreate always overwrites this default, setting true with an "EditTask" extra and false
     * without one.
     */
    public Boolean isEdit = true;


    /**
     * Opens a confirmation dialog with the delete-task message; the dialog gets a ResultCallback
     * bound to this activity.
     */
    public void delete( View view) {
        new app.color.AppHelper(23, this, new ResultCallback(this)).showMessageDialog(getResources().getString(R.string.alert_delete_task));
    }

    public void selectDate( View view) {
        // The controller carries the picker's values and wheels; its remainedHelper must hold a
        // time before the dialog is built from it.
        FiscalYearController dialogHelper = new FiscalYearController(this,"",new ResultCallback(this));
        dialogHelper.ensureUniqueId();
        String selectedTime = (String) dialogHelper.remainedHelper;
        // Default the time to now when none is set
        if (selectedTime == null || selectedTime.equals("")) {
            Calendar cal = Calendar.getInstance();
            StringBuilder timeBuilder = new StringBuilder();
            // %02d zero-pads, so at 9:05 the builder produces "09:05".
            timeBuilder.append(String.format("%02d", cal.get(Calendar.HOUR_OF_DAY)));
            timeBuilder.append(":");
            timeBuilder.append(String.format("%02d", cal.get(Calendar.MINUTE)));
            dialogHelper.remainedHelper = timeBuilder.toString();
        }
        // The picker opens on the controller's uniqueId and remainedHelper, so the default time
        // above has to be filled in first.
        PickerDialog dialog = DialogHelper.dateTimePicker(this, (String) dialogHelper.uniqueId, (String) dialogHelper.remainedHelper);
        // The year, month, day, hour and minute wheels are handed to the controller, and the
        // submit button gets a PickerSubmitListener holding the controller and dialog with mode 1.
        dialogHelper.dbContext = (NumberPicker) dialog.findViewById(R.id.yearpicker);
        dialogHelper.activityHelper = (NumberPicker) dialog.findViewById(R.id.monthpicker);
        dialogHelper.accountHelper = (NumberPicker) dialog.findViewById(R.id.daypicker);
        dialogHelper.activity = (NumberPicker) dialog.findViewById(R.id.hourpicker);
        dialogHelper.preferences = (NumberPicker) dialog.findViewById(R.id.minutepicker);
        ((Button) dialog.findViewById(R.id.submitDate))
                .setOnClickListener(new PickerSubmitListener(dialogHelper, dialog, 1));
        dialog.show();
    }


    /**
     * Clears the date and time, unchecks the alarm and makes the switch unclickable, the same rule
     * onCreate applies when there is no date.
     */
    public void deleteDate( View view) {
        dateTime.setText("");
        date = "";
        time = "";
        switchAlarm.setChecked(false);
        textAlarm.setText(getResources().getString(R.string.inactive));
        switchAlarm.setClickable(false);
    }


    @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

      // Window features must be requested before setContentView.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);

    AppHelper helper = new AppHelper(4,this);
      // Locale settings are restored before the layout is inflated.
      helper.restoreLocaleSettings();

      setContentView(R.layout.activity_details_task);



      /* On Back Press Logic*/
      ImageButton back = findViewById(R.id.back);
      // ClickDispatcher gets a different integer per button, 0 here and 1 for the trash button,
      // together with the clicked view.
      back.setOnClickListener(new ClickDispatcher(0,this , back));
      BaseActivity.applyBackButtonTheme(back);

      LinearLayout footer = findViewById(R.id.footer);
      FontAwesome trash = findViewById(R.id.trash);
      trash.setOnClickListener(new ClickDispatcher(1,this,trash));

      /* Task Components */

      title = findViewById(R.id.title);
      dateTime = findViewById(R.id.view_date);
      switchAlarm = findViewById(R.id.alarm_switch);
      info = findViewById(R.id.info);
      textAlarm = findViewById(R.id.text_switch);
      // Switch clicks go to OptionClickListener with NONE (0); the footer uses mode 1.
      switchAlarm.setOnClickListener(new OptionClickListener(this,NONE));



      // An "EditTask" extra switches the screen to edit mode and supplies the Task to show.
      if(getIntent().getSerializableExtra("EditTask")!=null){
          editTask = (Task) getIntent().getSerializableExtra("EditTask");
          title.setText(editTask.getTitle());
          switchAlarm.setChecked(editTask.getAlarm()!=0);
          if(switchAlarm.isChecked()){
              textAlarm.setText(getResources().getString(R.string.active));
          }
          else {
              textAlarm.setText(getResources().getString(R.string.inactive));
          }
          info.setText(editTask.getInfo());
          try {
              // Splits on "-" and takes pieces 0 and 1. For an empty stored value, split gives
              // [""], so date becomes "" and the second index throws; the label is blanked, time
              // stays unset and the alarm switch becomes unclickable below.
              date = editTask.getDateTime().split("-")[0];
              time = editTask.getDateTime().split("-")[1];
              // Edit mode shows the localized date joined to the time with "-", while new-task
              // mode joins them with " - ".
              dateTime.setText(DateConversions.toLocaleDate(date)+"-"+time);
          }catch (Exception e){
              dateTime.setText("");
          }

          isEdit = true;

      }else {
          trash.setVisibility(View.GONE);
          isEdit = false;

          //Get Current date time
          DateHelper dateHelper_ = new DateHelper();
          // A new task starts on the current date, converted to the locale date format, and the
          // current hour and minute.
          date = DateConversions.toLocaleDate(dateHelper_.currentDate().toString());
          Calendar cal = Calendar.getInstance();
          StringBuilder timeBuilder = new StringBuilder();
          timeBuilder.append(String.format("%02d", cal.get(Calendar.HOUR_OF_DAY)));
          timeBuilder.append(":");
          timeBuilder.append(String.format("%02d", cal.get(Calendar.MINUTE)));
          time = timeBuilder.toString();
          dateTime.setText(date + " - "+ time);

      }


      // Footer clicks go to OptionClickListener with mode 1.
      footer.setOnClickListener(new OptionClickListener(this,1));

      /* DB  */
      TaskGateway gateway = new TaskGateway(this);
      // The presenter is built after the fields are loaded; submit depends on it for both saving
      // and its message context.
      presenter = new ExitTransactionCallback(gateway, this);

      // The alarm can't be switched on without a date
      if (date==null || date.equals("")) {
          switchAlarm.setClickable(false);
      }

  }



    public void goBack(View view) {
        finish();
    }


    /**
     * An empty title shows a message and returns, so nothing is saved and the activity stays open.
     */
    public void submit(View view) {
        String titleText = title.getText().toString();
        Context presenterContext = (Context) presenter.context;
        if (MessageUtils.isEmptyText(titleText)) {
            DialogHelper.showMessage(presenterContext, presenterContext.getResources().getString(R.string.parmis),
                    presenterContext.getResources().getString(R.string.enter_name));
            return;
        }

        // Edit path: a fresh Task copies the task, sort and parent IDs from editTask, so the
        // update targets the same row and keeps its position and parent.
        if (isEdit) {
            Task task = new Task();
            task.setTitle(title.getText().toString());
            task.setInfo(info.getText().toString());
            if (date == null || date.equals("")) {
                task.setDateTime("");
            } else
                task.setDateTime(date + "-" + time);
            task.setAlarm(switchAlarm.isChecked() ? 1 : 0);
            task.setTaskID(editTask.getTaskID());
            task.setSortID(editTask.getSortID());
            task.setParentID(editTask.getParentID());
            ((TaskGateway) presenter.gateway).updateTask(task);

            // The reminder is keyed by the task's ID, so setReminder and cancelReminder act on
            // this task's own reminder.
            TaskReminder context = new TaskReminder(this,false);

            if (switchAlarm.isChecked()){
                context.setReminder(editTask.getTaskID(),title.getText().toString(),date + "-" + time);
            }else {
                context.cancelReminder(editTask.getTaskID());

            }
        }
        else {
            // New-task path: no task, sort or parent ID is set here, so the gateway decides them.
            Task task = new Task();
            task.setTitle(title.getText().toString());
            task.setInfo(info.getText().toString());
            if( date == null || date.equals("")){
                task.setDateTime("");
            } else
            task.setDateTime( date + "-" + time);
            task.setAlarm(switchAlarm.isChecked() ? 1 : 0);
            // If saveTask returns false, the method returns without a result or message and the
            // screen stays open.
            if (((TaskGateway) presenter.gateway).saveTask(task)) {
                // All reminders are rescheduled because the new task's ID is not known at this
                // point.
                new TaskReminder(this,false).scheduleTasks();
                SharedPreferences prefs = getSharedPreferences("parmisPreference", MODE_PRIVATE);
                // Tracking defaults to on. AdTraceEvents is a comma-separated list, and an empty
                // value splits to [""], so no event matches.
                boolean enableAdTrace = prefs.getBoolean("EnableAdTrace", true);
                String str = prefs.getString("AdTraceEvents", "");
                List<String> adTraceList = new ArrayList<String>(Arrays.asList(str.split(",")));
                if (enableAdTrace) {
                    for (String item : adTraceList) {
                        if (item.equals("t03wg7")) {
                            TextSteps.trackEvent("t03wg7",true);
                        }
                    }
                }
            } else {
                return;
            }
        }
        // This runs after an edit, and for a new task only once saveTask has stored it.
        setResult(12);
        MessageUtils.showMessage(this,getResources().getString(R.string.task)+" "+getResources().getString(R.string.save_succeeded));
        finish();
    }

}

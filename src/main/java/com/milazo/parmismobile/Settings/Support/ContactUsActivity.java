/*
 * Collects a support ticket (title, text, kind, priority and an optional database backup) and
 * sends it as JSON through AppHelper.sendTicket. The kind and priority fields open pickers through
 * ContactUsClickListener. ContactUsSelectionListener then writes the chosen position back into
 * kindIndex or priorityIndex, which are public fields shared by all three classes. submit turns
 * those two indexes into enum constants. Intent extras can preselect the bank SMS kind, and saved
 * instance state restores the form after recreation.
 */
package com.milazo.parmismobile.Settings.Support;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.google.gson.Gson;

import app.notify.AppHelper;
import app.notify.BackupRestoreHelper;
import app.clicklisteners.DialogDismissListener;
import theme.ThemeUtils;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Class.Components.newComponents.Checkbox;
import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Response.TicketDto;
import com.milazo.parmismobile.Reports.ItemClickListener;
import com.milazo.parmismobile.Settings.Setting;
import com.milazo.parmismobile.activity.BaseActivity;

public class ContactUsActivity extends BaseActivity {

    /**
     * Starting position for both pickers, and the lower bound when restored indexes are clamped.
     */
    public static final int DEFAULT_INDEX = 0;

    public MixedUtilityHelper progressHelper;

    public EditText titleInput;
    public EditText infoInput;
    public EditTextTextInputLayout priorityInput;
    public EditTextTextInputLayout questionKindInput;

    /**
     * The label positions double as enum ordinals: submit passes priorityIndex to
     * TicketPriority.values() and kindIndex to TicketContentType.values(). Each array's order must
     * therefore match its enum's declaration order, and an index past the enum's constant count
     * would throw ArrayIndexOutOfBoundsException.
     */
    public String[] priorityNames;
    public String[] kindNames;

    /**
     * Current picker positions. ContactUsSelectionListener changes them, and onSaveInstanceState
     * saves them under "kind" and "priority".
     */
    public int priorityIndex = DEFAULT_INDEX;
    public int kindIndex = DEFAULT_INDEX;
    public int consumerId;

    public Checkbox backupCheckbox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, and Android throws if it runs
        // after.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();

        setContentView(R.layout.contactus);

        priorityNames = new String[]{
                getString(R.string.low),
                getString(R.string.medium),
                getString(R.string.high)
        };

        kindNames = new String[]{
                getString(R.string.ideas_save),
                getString(R.string.report_bug),
                getString(R.string.support_help),
                getString(R.string.another_parmis_product),
                getString(R.string.contact_to_manager),
                getString(R.string.temp_bank_sms),
                getString(R.string.register_bill)
        };

        this.progressHelper = new MixedUtilityHelper(25, this);
        infoInput = findViewById(R.id.contactus_info);

        titleInput = findViewById(R.id.contactus_title);

        backupCheckbox = findViewById(R.id.chBox_backup);
        backupCheckbox.setOnClickListener(new ContactUsClickListener(this, 1));

        AppCompatImageView backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new ContactUsClickListener(this, 0));
        setupBackButton(backButton);

        UserInfoGateway userInfoGateway = new UserInfoGateway(this);
        // Read once here and used for every ticket sent from this screen.
        consumerId = userInfoGateway.getConsumerID();

        questionKindInput = findViewById(R.id.contactus_question_kind);
        priorityInput = findViewById(R.id.contactus_question_priority);

        questionKindInput.setOnClickListener(new ContactUsClickListener(this, 2));
        priorityInput.setOnClickListener(new ContactUsClickListener(this, 3));

        // Both indexes are still DEFAULT_INDEX at this point, so each field shows its first label.
        priorityInput.setText(priorityNames[kindIndex]);
        questionKindInput.setText(kindNames[kindIndex]);

        // Position 5 of kindNames is the temp_bank_sms label, and this extra preselects it and
        // fills the title. The block also runs on recreation, but the restore branch below then
        // replaces kind and title with the saved values.
        if (getIntent().getBooleanExtra("send_pattern", false)){
            questionKindInput.setSelection(5);
            questionKindInput.setText(kindNames[5]);
            kindIndex = 5;
            titleInput.setText(R.string.bank_number_pattern);
        }

        if (savedInstanceState != null) {

            // Clamps the saved indexes into the arrays' bounds so the label lookups below stay in
            // range. For example, a saved kind of 9 becomes min(9, 6) = 6, and -1 becomes 0.
            kindIndex = Math.max(DEFAULT_INDEX, Math.min(savedInstanceState.getInt("kind", DEFAULT_INDEX), kindNames.length - 1));
            priorityIndex = Math.max(DEFAULT_INDEX, Math.min(savedInstanceState.getInt("priority", DEFAULT_INDEX), priorityNames.length - 1));

            titleInput.setText(savedInstanceState.getString("title", ""));
            infoInput.setText(savedInstanceState.getString("info", ""));

            questionKindInput.setText(kindNames[kindIndex]);
            priorityInput.setText(priorityNames[priorityIndex]);

            backupCheckbox.setChecked(savedInstanceState.getBoolean("backup", false));
        } else {
            // Only on a fresh start, so a restored form is not reset to the bank kind and title.
            if(getIntent().getBooleanExtra("fromSMS",false)){
                questionKindInput.setSelection(5);
                questionKindInput.setText(kindNames[5]);
                kindIndex = 5;
                titleInput.setText(R.string.bank_number);
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // These keys must match the ones read in onCreate's restore branch.
        outState.putString("title", titleInput.getText().toString());
        outState.putString("info", infoInput.getText().toString());
        outState.putInt("kind", kindIndex);
        outState.putInt("priority", priorityIndex);
        outState.putBoolean("backup", backupCheckbox.isChecked());

        super.onSaveInstanceState(outState);
    }

    /**
     * Validates the inputs, optionally attaches the zipped database, then shows the loading dialog
     * and hands the JSON to AppHelper.sendTicket with a ContactUsCallback.
     */
    public void submit(View view) {


        // matches("") is true only for an empty string, so text made only of spaces passes.
        if (titleInput.getText().toString().matches("")) {
            DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.enter_message_title));
            return;
        }
        if (infoInput.getText().toString().matches("") || infoInput.getText().toString().matches("")) {
            DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.enter_message));
            return;
        }

        // Stays null unless the checkbox is checked. In that case BackupContent is null, and a
        // default Gson leaves null fields out of the JSON.
        int[] databaseZip = null;

        if (backupCheckbox.isChecked()) {
            BackupRestoreHelper restoreHelper = new BackupRestoreHelper(3, this);
            databaseZip = restoreHelper.readDatabaseZip();
        }

        progressHelper.showLoadingDialog();

        TicketDto.NewTicketDto ticketDto = new TicketDto.NewTicketDto();
        ticketDto.ConsumerID = consumerId;
        ticketDto.Title = titleInput.getText().toString();
        // A fixed version note is appended to the user's text after a blank line.
        ticketDto.Content = infoInput.getText().toString() +"\n\n"+ "نسخه فعلی نرم افزار :5.7.99";
        ticketDto.Type = TicketDto.TicketType.Private;
        ticketDto.ContentType = TicketDto.TicketContentType.values()[kindIndex];
        ticketDto.Priority = TicketDto.TicketPriority.values()[priorityIndex];
        ticketDto.BackupContent = databaseZip;

        Gson gson = new Gson();
        String ticketJson = gson.toJson(ticketDto);

        AppHelper helper = new AppHelper(5, this);
        helper.sendTicket(ticketJson, new ContactUsCallback(this));

    }

    /**
     * Exit confirmation opened by the on-screen back button (ContactUsClickListener action 0); its
     * cancel button only dismisses the dialog.
     */
    public void cancel(View view) {
        Dialog dialog = new Dialog(this);
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.warning_dialog);
        Button yes = (Button) TextSteps.findDialogView(0, dialog.getWindow(), dialog, R.id.select_dialog_ok_btn);
        Button cancel = dialog.findViewById(R.id.select_dialog_cancel_btn);
        TextView title = dialog.findViewById(R.id.select_dialog_title);
        TextView txt = dialog.findViewById(R.id.select_dialog_bodytext);
        title.setText(R.string.exit);
        txt.setText(R.string.are_you_sure);
        yes.setOnClickListener(new ItemClickListener(14, this, dialog));
        cancel.setOnClickListener(new DialogDismissListener(dialog, 16));

        dialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent data) {

        // The hardware back key finishes at once and skips the confirmation that the on-screen
        // back button shows. The method returns false for every key and does not call super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            finish();

        }

        return false;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item opens Setting, whichever item was chosen.
        Intent i = new Intent(ContactUsActivity.this, Setting.class);
        startActivity(i);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = this.getWindow();
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared, so both flags are changed first. The colour is read
        // again on each resume.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();
    }
}

package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;
import androidx.appcompat.widget.SwitchCompat;
import app.clicklisteners.DialogDismissListener;
import app.listeners.CheckedChangeDispatcher;
import app.settings.TextSizeSeekListener;
import app.dialogs.PickerDialog;
import com.milazo.parmismobile.Class.utility.BackupCrypto;
import com.milazo.parmismobile.Main.MainModules.ChartDispatchThread;
import com.milazo.parmismobile.Main.newui.BaseSettingActivityNewUI;
import com.milazo.parmismobile.Main.newui.ReminderClickListener;
import com.milazo.parmismobile.Main.newui.ThemeModeListener;
import com.milazo.parmismobile.Main.newui.TranslateAccountToggleListener;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.MySeekBar;
import com.milazo.parmismobile.Settings.MainPageSetting;
import com.milazo.parmismobile.Settings.NotificationSetting;
import com.milazo.parmismobile.Settings.PayabankSetting;
import com.milazo.parmismobile.Settings.ThemeActivity;
import com.milazo.parmismobile.Settings.bottomSheet.BottomSheet;
import com.milazo.parmismobile.firstSetUp.UserInfoActivityNew;
import com.milazo.parmismobile.password.PasswordSettingActivity;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milazo.parmismobile.Accounts.MultilevelTreeListView;
import com.milazo.parmismobile.AppMessage.MessageActivity;
import com.milazo.parmismobile.Class.Dialog.DialogCallback;
import com.milazo.parmismobile.Class.Dialog.ValuesPickedListener;
import com.milazo.parmismobile.Installment.AddInstallmentActivity;
import com.milazo.parmismobile.Installment.InstallmentTransactionActivity;
import com.milazo.parmismobile.Main.MainModules.MainAsyncTask;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Main.newui.OperationFragmentNewUi;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.MultiTransactionGateway;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.appmessage.Notification;
import com.milazo.parmismobile.Model.appmessage.OnMessageItemClick;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.MultiTransactionActivity;
import com.milazo.parmismobile.Transactions.MultiTransactionActivityNew;
import com.milazo.parmismobile.Transactions.OutcomePageActivity;
import com.milazo.parmismobile.adapter.ItemClickListener;
import com.milazo.parmismobile.fragments.BottomSheetAddOfflineBackup;
import com.milazo.parmismobile.fragments.ExecutableAction;

import app.notify.AppHelper;
import app.notify.BackupRestoreHelper;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import java.util.Calendar;
import java.util.GregorianCalendar;
import net.simonvt.numberpicker.NumberPicker;
import singleton.MessageUtils;

/**
 * The listeners of several screens, merged into one class by the shrinker. The role, given with
 * the screen at construction, picks what each callback does; fragment holds that screen (or the
 * fragment, text view or callback the role works on):
 * - 7 MessageActivity: a message row picked;
 * - 11 AddInstallmentActivity, 13 InstallmentTransactionActivity: the month picker sets the days
 *   of the month (1-6 have 31, 7-12 have 30);
 * - 12 a TextView, 25 AddOutcomeTransaction, 26 AddTransaction: a picked date is shown;
 * - 17 MultilevelTreeListView: a favourite account picked;
 * - 19 BaseSettingActivityNewUI: a settings row picked;
 * - 20 NewMainActivity: the bottom navigation;
 * - 21 OperationFragmentNewUi: an operations row picked;
 * - 22 OnlineBackupCallback, 24 SMSFragmentNew: the holder their adapters read back;
 * - 27 MultiTransactionActivity, 28 MultiTransactionActivityNew: the delete, once confirmed;
 * - 29 OutcomePageActivity: pulling the list loads the week before;
 * - with a BottomSheetAddOfflineBackup and a BackupRestoreHelper: asks for storage permission.
 */
public final class ItemSelectListener implements ItemClickListener, ValuesPickedListener,
        OnMessageItemClick, NumberPicker.OnValueChangeListener,
        BottomNavigationView.OnNavigationItemSelectedListener,
        PullToRefreshBase.OnRefreshListener, ExecutableAction, DialogCallback {

    public final int role;
    public final Object fragment;
    public final Object helper;

    public ItemSelectListener(Object fragment, int role) {
        this.fragment = fragment;
        this.role = role;
        this.helper = null;
    }

    public ItemSelectListener(BottomSheetAddOfflineBackup sheet, BackupRestoreHelper helper) {
        this.fragment = sheet;
        this.role = -1;
        this.helper = helper;
    }

    /**
     * Role 21: the operations grid's row at position opens its screen. Role 19: the settings row
     * at position opens its screen or dialog.
     */
    @Override
    public void onItemClick(int position) {
        if (role == 21) {
            OperationFragmentNewUi operationFragment = (OperationFragmentNewUi) fragment;
            RecyclerView grid = operationFragment.menuView.findViewById(R.id.reports_gridview);
            new app.listeners.ItemClickListener(grid.getAdapter(), position, 15).onClick(grid);
        } else if (role == 19) {
            openSetting((BaseSettingActivityNewUI) fragment, position);
        }
    }

    /**
     * The rows of BaseSettingActivityNewUI in their order: home page modules, password, dark
     * theme, daily reminder, cheque reminder, bank SMS, font size, theme, language, calendar,
     * currency, account translation, database repair. Each does what the same item of the older
     * settings screen (SettingClickListener, SettingTextClickListener) does, with the new
     * screen's own dialog listeners.
     */
    private static void openSetting(BaseSettingActivityNewUI activity, int position) {
        switch (position) {
            case 0:
                // "BaseSetting" lets the home page settings return here on back.
                activity.startActivity(new Intent(activity, MainPageSetting.class).putExtra("from", "BaseSetting"));
                break;
            case 1: {
                // Password settings need saved user info and an activated account; otherwise
                // the user info screen opens instead.
                boolean activated = "1".equals(BackupCrypto.decryptConfig(
                        activity.getSharedPreferences("parmisPreference", 0).getString("UserActived", "0")));
                if (new UserInfoGateway(activity).isExistsUserInfo() && activated) {
                    activity.startActivity(new Intent(activity, PasswordSettingActivity.class));
                } else {
                    activity.startActivity(new Intent(activity, UserInfoActivityNew.class));
                }
                break;
            }
            case 2: {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.theme_mode_dialog);
                RadioGroup group = dialog.findViewById(R.id.theme_mode_group);
                // The stored flags pick the checked choice before the listener is attached.
                if (activity.preferences.getBoolean("MODE_NIGHT_FOLLOW_SYSTEM", true)) {
                    group.check(R.id.system);
                } else if (activity.preferences.getBoolean("MODE_NIGHT_YES", false)) {
                    group.check(R.id.dark);
                } else {
                    group.check(R.id.light);
                }
                group.setOnCheckedChangeListener(new ThemeModeListener(activity, dialog));
                dialog.show();
                break;
            }
            case 3:
                activity.startActivity(new Intent(activity, NotificationSetting.class));
                break;
            case 4:
                showCheqReminderDialog(activity);
                break;
            case 5:
                activity.startActivity(new Intent(activity, PayabankSetting.class));
                break;
            case 6: {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.fontsize_dialog);
                MySeekBar seekBar = dialog.findViewById(R.id.fontSeekBar);
                TextView sample = dialog.findViewById(R.id.testText);
                Button submit = dialog.findViewById(R.id.submitBtn);
                // Sizes 12 to 19 are bar progress 0 to 7; an unset size leaves the bar as it is.
                seekBar.setMax(7);
                int size = activity.preferences.getInt("fontSize", -1);
                if (size != -1) {
                    seekBar.setProgress(size - 12);
                }
                seekBar.setOnSeekBarChangeListener(new TextSizeSeekListener(sample));
                submit.setOnClickListener(new ui.clicks.ActionClickListener(activity, 8, seekBar, dialog));
                dialog.show();
                break;
            }
            case 7:
                activity.startActivity(new Intent(activity, ThemeActivity.class));
                break;
            case 8:
                showChoiceSheet(activity, R.string.manage_language, R.drawable.ic_language,
                        "Language", R.string.Change_the_program_language);
                break;
            case 9:
                showChoiceSheet(activity, R.string.set_a_calander, R.drawable.ic_calendar,
                        "Calendar", R.string.Change_the_application_calendar_type);
                break;
            case 10:
                showChoiceSheet(activity, R.string.currency, R.drawable.ic_currency,
                        "Currency", R.string.Change_the_currency_of_the_program);
                break;
            case 11: {
                PickerDialog sheet = new PickerDialog(activity);
                View view = activity.getLayoutInflater().inflate(R.layout.setting_bottom_sheet_translate, null);
                sheet.setContentView(view);
                SharedPreferences dbPreferences = activity.getSharedPreferences("dbpref", Context.MODE_PRIVATE);
                SwitchCompat translateSwitch = view.findViewById(R.id.translate_switch);
                ((TextView) view.findViewById(R.id.dialog_title)).setText(R.string.translate_accounts);
                ((TextView) view.findViewById(R.id.dialog_body)).setText(R.string.Enable_or_disable_the_translation_of_the_original_account);
                // Set before the listener, so showing the sheet never fires the toggle.
                translateSwitch.setChecked(dbPreferences.getBoolean("TranslateAccount", true));
                translateSwitch.setOnCheckedChangeListener(new TranslateAccountToggleListener(dbPreferences, translateSwitch, 1));
                sheet.show();
                break;
            }
            case 12: {
                ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(activity.getString(R.string.repair));
                progressDialog.show();
                new ChartDispatchThread(2, progressDialog, activity).start();
                break;
            }
        }
    }

    /**
     * With the cheque reminder on (the default), its settings: the switch, the days before and the
     * time. With it off, a question whether to turn it on.
     */
    private static void showCheqReminderDialog(BaseSettingActivityNewUI activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (activity.preferences.getBoolean("cheqReminderState", true)) {
            dialog.setContentView(R.layout.reminder_setting_dialog);
            SwitchCompat enable = dialog.findViewById(R.id.reminder_setting_enable);
            enable.setChecked(true);
            enable.setOnCheckedChangeListener(new CheckedChangeDispatcher(activity, 5));
            dialog.findViewById(R.id.reminder_setting_before_date).setOnClickListener(new ReminderClickListener(activity, dialog, 0));
            dialog.findViewById(R.id.reminder_setting_time).setOnClickListener(new ReminderClickListener(activity, dialog, 1));
        } else {
            dialog.setContentView(R.layout.warning_dialog);
            ((TextView) dialog.findViewById(R.id.select_dialog_title)).setText(R.string.alert_cheq);
            ((TextView) dialog.findViewById(R.id.select_dialog_bodytext)).setText(R.string.are_you_sure_active_alert_cheq);
            dialog.findViewById(R.id.select_dialog_ok_btn).setOnClickListener(new ReminderClickListener(activity, dialog, 2));
            dialog.findViewById(R.id.select_dialog_cancel_btn).setOnClickListener(new DialogDismissListener(dialog, 21));
        }
        dialog.show();
    }

    /** The language, calendar and currency choices, in the settings bottom sheet. */
    private static void showChoiceSheet(BaseSettingActivityNewUI activity, int title, int icon, String type, int body) {
        BottomSheet bottomSheet = new BottomSheet();
        Bundle arguments = new Bundle();
        arguments.putString("dialog_title", activity.getString(title));
        arguments.putInt("icon", icon);
        arguments.putString("type", type);
        arguments.putString("dialog_body", activity.getString(body));
        bottomSheet.setArguments(arguments);
        bottomSheet.show(activity.getSupportFragmentManager(), bottomSheet.getTag());
    }

    /**
     * Roles 12, 25 and 26: the picked date is shown on the view that opened the picker; a cheque's
     * form (25 paid, 26 received) also keeps it, in the stored form, as the due date that it saves.
     */
    @Override
    public void onValuesPicked(String date, String time) {
        switch (role) {
            case 12:
                ((TextView) fragment).setText(date);
                break;
            case 25:
                ((AddOutcomeTransaction) fragment).cheqDateButton.setText(date);
                ((AddOutcomeTransaction) fragment).cheqDate = com.google.firebase.DateConversions.convertLocaleDateToShamsi(date);
                break;
            case 26:
                ((AddTransaction) fragment).getCheqDateButton().setText(date);
                ((AddTransaction) fragment).setCheqDate(com.google.firebase.DateConversions.convertLocaleDateToShamsi(date));
                break;
        }
    }

    /**
     * Role 7: the message is marked as seen, and its first image's link, when it has one, opens
     * in the browser (the same rule as the home screen's slider).
     */
    @Override
    public void OnItemSelect(Notification notification) {
        MessageActivity activity = (MessageActivity) fragment;
        activity.gateway.updateVisit(notification.getId());
        if (notification.getImages() == null || notification.getImages().isEmpty()) return;
        String link = notification.getImages().get(0).getImageLink();
        if (link != null && link.length() > 0 && !link.equals("null")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            activity.startActivity(intent);
        }
    }

    /**
     * Roles 11 and 13: Gregorian and Hijri months use their real length; otherwise months 1 to 6
     * have 31 days, the rest 30.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        NumberPicker yearPicker;
        NumberPicker monthPicker;
        NumberPicker dayPicker;
        if (role == 11) {
            yearPicker = ((AddInstallmentActivity) fragment).yearPicker;
            monthPicker = ((AddInstallmentActivity) fragment).monthPicker;
            dayPicker = ((AddInstallmentActivity) fragment).dayPicker;
        } else {
            yearPicker = ((InstallmentTransactionActivity) fragment).yearPicker;
            monthPicker = ((InstallmentTransactionActivity) fragment).monthPicker;
            dayPicker = ((InstallmentTransactionActivity) fragment).dayPicker;
        }
        if (picker == monthPicker) {
            if (AppHelper.getCalendarType() == CalendarTypes.Gregorian)
                dayPicker.setMaxValue(new GregorianCalendar(yearPicker.getValue(), newVal - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
            else if (AppHelper.getCalendarType() == CalendarTypes.Hijri)
                dayPicker.setMaxValue(new org.joda.time.LocalDate(yearPicker.getValue(), newVal, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
            else
                dayPicker.setMaxValue(newVal <= 6 ? 31 : 30);
        }
    }

    /**
     * Role 17: a favourite account is returned as the picked account, with its chain of parents
     * in the same form as a pick in the tree ("data" the ids, "data2" the titles): each in the
     * slot of its level, the slots below it -1 and "".
     */
    public void onAccountSelected(Account account) {
        MultilevelTreeListView treeListView = (MultilevelTreeListView) fragment;
        DBContext dbContext = new DBContext(treeListView);
        treeListView.selectedIds = new int[]{-1, -1, -1};
        treeListView.selectedNames = new String[]{"", "", ""};
        for (int id = account.getId(), level = dbContext.GetLevelOfAccount(id) - 1; level >= 0;
                id = dbContext.getParentIDAccount(id), level--) {
            treeListView.selectedIds[level] = id;
            treeListView.selectedNames[level] = dbContext.getTitleAccount(id);
        }
        Intent intent = new Intent();
        intent.putExtra("data", treeListView.selectedIds);
        intent.putExtra("data2", treeListView.selectedNames);
        intent.putExtra("FromTab", treeListView.fromTab);
        treeListView.setResult(android.app.Activity.RESULT_OK, intent);
        treeListView.finish();
    }

    /**
     * Role 20: each tab puts its fragment in the container. An id with no fragment (the middle
     * slot) leaves the shown one in place.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        NewMainActivity activity = (NewMainActivity) fragment;
        int itemId = item.getItemId();
        Fragment selected = null;
        if (itemId == R.id.home) {
            selected = activity.homeFragment;
        } else if (itemId == R.id.transactions) {
            selected = activity.transactionFragment;
        } else if (itemId == R.id.reports) {
            selected = activity.reportFragment;
        } else if (itemId == R.id.tools) {
            selected = activity.operationFragment;
        }
        if (selected == null) return false;
        activity.currentFragment = selected;
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, selected).commit();
        return true;
    }

    /** Role 29: the week before the oldest shown is loaded and added to the list. */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        new MainAsyncTask((OutcomePageActivity) fragment, 15).execute();
    }

    /** With a backup sheet: the storage permission is asked through the sheet's activity. */
    @Override
    public void execute() {
        BackupRestoreHelper.requestStoragePermission(
                ((BottomSheetAddOfflineBackup) fragment).requireActivity());
    }

    /**
     * Roles 27 and 28, the delete confirmed: the tags of the multi transaction's rows, the rows and
     * the multi transaction itself are deleted, and the screen closes with result 120, as after a
     * save, so the list reloads.
     */
    @Override
    public void onClose() {
        android.app.Activity activity = (android.app.Activity) fragment;
        int multiId = role == 27
                ? ((MultiTransactionActivity) fragment).multiTransactionId
                : ((MultiTransactionActivityNew) fragment).multiId;
        MultiTransactionGateway gateway = new MultiTransactionGateway(activity);
        TagGateway tagGateway = new TagGateway(activity);
        // The row ids are read before the rows go, so that their tags can be found.
        for (Integer transactionId : gateway.getMultiTransactionIds(multiId)) {
            tagGateway.deleteTagsActivity(transactionId);
        }
        gateway.deleteMultiTransaction(multiId);
        gateway.deleteMulti(multiId);
        MessageUtils.showMessage(activity, activity.getString(R.string.multi_transaction) + " "
                + activity.getString(R.string.delete_succeeded));
        activity.setResult(120);
        activity.finish();
    }
}

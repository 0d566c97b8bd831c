/*
 * Handles every clickable row of the Setting screen through one class, choosing the action by the
 * index given at construction. Most indices start another activity with an explicit Intent. Some
 * build dialogs in place (cheque reminder or its warning, font style, font size) and attach
 * SettingOptionListener, ActionClickListener or DialogDismissListener to their controls, passing
 * the dialog along so those handlers can act on it. Index 0 asks for storage permissions. Any
 * index above 15 shows a progress dialog and starts a ChartDispatchThread.
 */
package app.settings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import ui.clicks.ActionClickListener;
import app.clicklisteners.DialogDismissListener;
import app.dispatch.PermissionRequester;
import app.listeners.CheckedChangeDispatcher;
import app.notify.AppHelper;

import com.milazo.parmismobile.Class.Dialog.PointActivationHandler;
import com.milazo.parmismobile.Class.utility.BackupCrypto;
import com.milazo.parmismobile.Main.MainModules.ChartDispatchThread;
import com.milazo.parmismobile.Model.GatewayInterfaces.IUserInfoGateway;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.MySeekBar;
import com.milazo.parmismobile.Point.PointActivity;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.MainPageSetting;
import com.milazo.parmismobile.Settings.NotificationSetting;
import com.milazo.parmismobile.Settings.PayabankSetting;
import com.milazo.parmismobile.Settings.Setting;
import com.milazo.parmismobile.Settings.Support.QuestionList;
import com.milazo.parmismobile.Settings.ThemeActivity;
import com.milazo.parmismobile.activity.ManageBackup;
import com.milazo.parmismobile.activity.PermissionActivity;
import com.milazo.parmismobile.adapter.PointBuyAdapter;
import com.milazo.parmismobile.firstSetUp.UserInfoActivityNew;
import com.milazo.parmismobile.password.PasswordSettingActivity;

public final class SettingClickListener implements View.OnClickListener {
    public final Setting setting;
    /**
     * Values 0 to 15 pick the cases below; any other value runs the default case.
     */
    public final int index;

    public SettingClickListener(final Setting setting, final int index) {
        this.index = index;
        this.setting = setting;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.index) {
            case 0: {
                final int default_INDEX = Setting.DEFAULT_INDEX;
                final Setting setting = this.setting;
                setting.getClass();
                try {
                    // Only requested on API level 32 (S_V2) or lower; on newer devices this click
                    // does nothing.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                        // Setting receives 131 as the request code in its permission result
                        // callback.
                        PermissionRequester.requestPermissions(setting, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" }, 131);
                    }
                }
                catch (Exception ex) {
                    // Any exception is only printed, so a failed request leaves the screen as it
                    // was.
                    ex.printStackTrace();
                }
                break;
            }
            case 1: {
                final int default_INDEX2 = Setting.DEFAULT_INDEX;
                final Setting setting2 = this.setting;
                setting2.getClass();
                setting2.startActivity(new Intent(setting2, PermissionActivity.class));
                break;
            }
            case 2: {
                final int default_INDEX3 = Setting.DEFAULT_INDEX;
                final Setting setting3 = this.setting;
                setting3.getClass();
                new PointActivationHandler(setting3, 2).showReviewDialog();
                break;
            }
            case 3: {
                final int default_INDEX4 = Setting.DEFAULT_INDEX;
                final Setting setting4 = this.setting;
                setting4.getClass();
                setting4.startActivity(new Intent(setting4, ManageBackup.class));
                break;
            }
            case 4: {
                final int default_INDEX5 = Setting.DEFAULT_INDEX;
                final Setting setting5 = this.setting;
                setting5.getClass();
                setting5.startActivity(new Intent(setting5, UserInfoActivityNew.class));
                break;
            }
            case 5: {
                final int default_INDEX6 = Setting.DEFAULT_INDEX;
                final Setting setting6 = this.setting;
                setting6.getClass();
                setting6.startActivity(new Intent(setting6, PointActivity.class));
                break;
            }
            case 6: {
                final int default_INDEX7 = Setting.DEFAULT_INDEX;
                final Setting setting7 = this.setting;
                setting7.getClass();
                final IUserInfoGateway gateway = new UserInfoGateway(setting7);
                // UserActived is stored encrypted and defaults to "0", so a missing key counts as
                // not activated.
                final boolean activated = BackupCrypto.decryptConfig(setting7.getSharedPreferences("parmisPreference", 0).getString("UserActived", "0")).equals("1");
                // Both conditions must hold to reach password settings; otherwise the user is sent
                // to enter user info first.
                if (gateway.isExistsUserInfo() && activated) {
                    setting7.startActivity(new Intent(setting7, PasswordSettingActivity.class));
                    break;
                }
                setting7.startActivity(new Intent(setting7, UserInfoActivityNew.class));
                break;
            }
            case 7: {
                final int default_INDEX8 = Setting.DEFAULT_INDEX;
                final Setting setting8 = this.setting;
                setting8.getClass();
                setting8.startActivity(new Intent(setting8, QuestionList.class));
                break;
            }
            case 8: {
                final int default_INDEX9 = Setting.DEFAULT_INDEX;
                final Setting setting9 = this.setting;
                setting9.getClass();
                setting9.startActivity(new Intent(setting9, MainPageSetting.class));
                break;
            }
            case 9: {
                // The preference defaults to true: when enabled, the reminder settings dialog
                // opens; when disabled, a warning asks whether to turn reminders on.
                if (this.setting.preferences.getBoolean("cheqReminderState", true)) {
                    final Setting setting10 = this.setting;
                    final Dialog dialog = new Dialog(setting10);
                    // requestWindowFeature has to come before setContentView, or Android throws
                    // when the feature is requested.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    new AppHelper(4, setting10).restoreLocaleSettings();
                    dialog.setContentView(R.layout.reminder_setting_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(setting10.getResources().getColor(17170445)));
                    final SwitchCompat switchCompat = dialog.findViewById(R.id.reminder_setting_enable);
                    final TextView textView = dialog.findViewById(R.id.reminder_setting_before_date);
                    final TextView textView2 = dialog.findViewById(R.id.reminder_setting_time);
                    // The switch starts checked in this branch, because the branch runs only when
                    // the stored state is true.
                    switchCompat.setChecked(setting10.preferences.getBoolean("cheqReminderState", true));
                    switchCompat.setOnCheckedChangeListener(new CheckedChangeDispatcher(setting10, 13));
                    // The two text rows use codes 4 and 5 and get the dialog along with the code.
                    textView.setOnClickListener((View.OnClickListener)new SettingOptionListener(setting10, dialog, 4));
                    textView2.setOnClickListener((View.OnClickListener)new SettingOptionListener(setting10, dialog, 5));
                    dialog.show();
                    break;
                }
                final Setting setting11 = this.setting;
                final Dialog dialog2 = new Dialog(setting11);
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                new AppHelper(4, setting11).restoreLocaleSettings();
                dialog2.setContentView(R.layout.warning_dialog);
                final Button button = (Button)androidx.privacysandbox.ads.adservices.java.internal.TextSteps.findDialogView(0, dialog2.getWindow(), dialog2, R.id.select_dialog_ok_btn);
                final Button button2 = dialog2.findViewById(R.id.select_dialog_cancel_btn);
                final TextView textView3 = dialog2.findViewById(R.id.select_dialog_title);
                final TextView textView4 = dialog2.findViewById(R.id.select_dialog_bodytext);
                textView3.setText(R.string.alert_cheq);
                textView4.setText(R.string.are_you_sure_active_alert_cheq);
                // Confirming goes to SettingOptionListener with code 6; cancel only dismisses this
                // dialog through DialogDismissListener.
                button.setOnClickListener((View.OnClickListener)new SettingOptionListener(setting11, dialog2, 6));
                button2.setOnClickListener((View.OnClickListener)new DialogDismissListener(dialog2, 21));
                dialog2.show();
                break;
            }
            case 10: {
                final int default_INDEX12 = Setting.DEFAULT_INDEX;
                final Setting setting12 = this.setting;
                setting12.getClass();
                setting12.startActivity(new Intent(setting12, PayabankSetting.class));
                break;
            }
            case 11: {
                final int default_INDEX13 = Setting.DEFAULT_INDEX;
                PointBuyAdapter.shareApp(this.setting);
                break;
            }
            case 12: {
                final int default_INDEX14 = Setting.DEFAULT_INDEX;
                final Setting setting13 = this.setting;
                setting13.getClass();
                setting13.startActivity(new Intent(setting13, NotificationSetting.class));
                break;
            }
            case 13: {
                final int default_INDEX15 = Setting.DEFAULT_INDEX;
                final Setting setting14 = this.setting;
                final Dialog dialog3 = new Dialog(setting14);
                dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
                new AppHelper(4, setting14).restoreLocaleSettings();
                // The four buttons each show their font; codes 0 to 3 follow the button order.
                dialog3.setContentView(R.layout.fontstyle_dialog);
                dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(setting14.getResources().getColor(17170445)));
                final Button button3 = dialog3.findViewById(R.id.fontstyle1);
                final Button button4 = dialog3.findViewById(R.id.fontstyle2);
                final Button button5 = dialog3.findViewById(R.id.fontstyle3);
                final Button button6 = dialog3.findViewById(R.id.fontstyle4);
                // Typeface.createFromAsset throws if a font file is missing from the assets.
                final Typeface fromAsset = Typeface.createFromAsset(setting14.getAssets(), "fonts/IRANYekanMobileBold.ttf");
                final Typeface fromAsset2 = Typeface.createFromAsset(setting14.getAssets(), "fonts/ParmisYekan.ttf");
                final Typeface fromAsset3 = Typeface.createFromAsset(setting14.getAssets(), "fonts/droidna.ttf");
                final Typeface fromAsset4 = Typeface.createFromAsset(setting14.getAssets(), "fonts/droidna2.ttf");
                button3.setTypeface(fromAsset);
                button4.setTypeface(fromAsset2);
                button5.setTypeface(fromAsset3);
                button6.setTypeface(fromAsset4);
                button3.setOnClickListener((View.OnClickListener)new SettingOptionListener(setting14, dialog3, 0));
                button4.setOnClickListener((View.OnClickListener)new SettingOptionListener(setting14, dialog3, 1));
                button5.setOnClickListener((View.OnClickListener)new SettingOptionListener(setting14, dialog3, 2));
                button6.setOnClickListener((View.OnClickListener)new SettingOptionListener(setting14, dialog3, 3));
                dialog3.show();
                break;
            }
            case 14: {
                final int default_INDEX16 = Setting.DEFAULT_INDEX;
                final Setting setting15 = this.setting;
                final Dialog dialog4 = new Dialog(setting15);
                new AppHelper(4, setting15).restoreLocaleSettings();
                dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The window background is set before setContentView.
                dialog4.getWindow().setBackgroundDrawableResource(17170445);
                dialog4.setContentView(R.layout.fontsize_dialog);
                final MySeekBar mySeekBar = dialog4.findViewById(R.id.fontSeekBar);
                final TextView textView5 = dialog4.findViewById(R.id.testText);
                final Button button7 = dialog4.findViewById(R.id.submitBtn);
                // -1 means no size is stored, so the seek bar keeps its starting progress.
                int i = setting15.preferences.getInt("fontSize", -1);
                if (i != -1) {
                    // Stored sizes map to progress by subtracting 12, e.g. 15 gives 3; with
                    // setMax(7) the range covers sizes 12 to 19.
                    i -= 12;
                    mySeekBar.setProgress(i);
                }
                mySeekBar.setMax(7);
                // Moving the bar updates the preview text.
                mySeekBar.setOnSeekBarChangeListener(new TextSizeSeekListener(textView5));
                // The submit button gets code 28 with the seek bar and dialog, so the chosen
                // progress is read when it is pressed.
                button7.setOnClickListener((View.OnClickListener)new ActionClickListener(setting15, 28, mySeekBar, dialog4));
                dialog4.show();
                break;
            }
            case 15: {
                final int default_INDEX17 = Setting.DEFAULT_INDEX;
                final Setting setting16 = this.setting;
                setting16.getClass();
                setting16.startActivity(new Intent(setting16, ThemeActivity.class));
                break;
            }
            default: {
                final int default_INDEX18 = Setting.DEFAULT_INDEX;
                final Setting setting17 = this.setting;
                final ProgressDialog progressDialog = new ProgressDialog(setting17);
                progressDialog.setMessage(setting17.getString(R.string.repair));
                // The progress dialog is shown before the thread starts and is handed to it.
                progressDialog.show();
                new ChartDispatchThread(3, progressDialog, setting17).start();
                break;
            }
        }
    }
}

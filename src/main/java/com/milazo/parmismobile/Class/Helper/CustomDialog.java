/*
 * Builds and shows the app's dialogs: yes/no questions (one with a countdown that locks the yes
 * button), error and permission notices, rounded-corner button menus, an installment-editing
 * bottom sheet, and date, time and date-time pickers. Most builders take the same steps: create a
 * Dialog, set the locale through Localize, set a layout, fill the texts, attach the caller's
 * listeners, then show it. Several question builders store their dialog in the static dialog
 * field, so that dismiss() and later listeners can close it. The picker builders write their
 * number pickers into static fields, and editInstDetailDialog does the same with its input views,
 * so each call replaces what the previous one stored.
 */
package com.milazo.parmismobile.Class.Helper;

import android.app.Dialog;

import app.dialogs.PickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.milazo.parmismobile.Class.Components.ParmisCheckbox;
import com.milazo.parmismobile.Class.Components.newComponents.BoldTitleMain;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.utility;
import com.milazo.parmismobile.Providers.PreferenceKey;
import com.milazo.parmismobile.Providers.PreferencesProvider;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.UtlitiKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Every builder here is static. The static fields below carry dialogs, pickers and views from one
 * call to later calls and listeners.
 */
public class CustomDialog {

    static String newDate;
    /**
     * Year, month and day last loaded into, or taken from, the picker opened from
     * editInstDetailDialog's date field. They are static, so every such picker writes the same
     * three values.
     */
    static int cheqIrYear, cheqIrMonth, cheqIrDay;
    /**
     * Holds the most recent dialog built by makeQuestionDialogTimer, the five- and seven-argument
     * makeQuestionDialog, makeQuestionResetDialog or mDialog. dismiss() and the listeners in
     * showOverlayPermissionGrantDialog close whatever it holds at that moment. Builders that keep
     * their dialog in a local variable leave this field unchanged.
     */
    public static Dialog dialog;
    /**
     * Date wheels of the sheet built last by editInstDetailDialog's date field, datePicker or
     * dateTimePicker. Each of these reassigns all three, and their month listeners compare against
     * the current npMonth.
     */
    private static NumberPicker npYear, npMonth, npDay;
    /**
     * Hour and minute wheels set by dateTimePicker. timePicker uses its own local pickers instead.
     */
    private static NumberPicker npHour, npMinute;
    int newDayOfWeek;

    public static void makeQuestionDialog(Context context, String selectDialogTitle, String selectDialogBodyText) {
        Dialog dialog = null;
        Localize localize = new Localize(context);
        localize.setCurrentLocale();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        localize = new Localize(context);
        localize.setCurrentLocale();
        dialog.setContentView(R.layout.warning_dialog_nwui);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView title_dialog = dialog.findViewById(R.id.select_dialog_title);
        TextView title_dialog_bodytext = dialog.findViewById(R.id.select_dialog_bodytext);
        Button btn_dialog_ok = dialog.findViewById(R.id.select_dialog_ok_btn);
        Button btn_dialog_cancel = dialog.findViewById(R.id.select_dialog_cancel_btn);
        btn_dialog_ok.setText(R.string.yes);
        btn_dialog_cancel.setText(R.string.no);
        title_dialog.setText("");
        title_dialog_bodytext.setText(R.string.alert_due_date_cheq);
    }

    /**
     * Views of the installment sheet, stored by editInstDetailDialog and left pointing at the last
     * sheet built. Because they are public and static, they stay readable after the method
     * returns, for example from inside its changeAmountListener.
     */
    public static EditText profitAmount;
    public static EditText amount;
    public static TextView date;
    public static RadioGroup rg;

    /**
     * Shows a yes/no question whose yes button stays disabled, greyed and labelled with a seconds
     * countdown until the timer reaches zero, so the user cannot confirm at once. The dialog goes
     * into the static field, and closing it cancels the timer.
     */
    public static void makeQuestionDialogTimer(Context context, String selectDialogTitle, String selectDialogBodyText, View.OnClickListener yesOnClick, View.OnClickListener noOnClick) {
        Localize localize = new Localize(context);
        localize.setCurrentLocale();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        localize = new Localize(context);
        localize.setCurrentLocale();
        dialog.setContentView(R.layout.warning_dialog_nwui);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView title_dialog = dialog.findViewById(R.id.select_dialog_title);
        TextView title_dialog_bodytext = dialog.findViewById(R.id.select_dialog_bodytext);
        Button btn_dialog_ok = dialog.findViewById(R.id.select_dialog_ok_btn);
        Button btn_dialog_cancel = dialog.findViewById(R.id.select_dialog_cancel_btn);
        btn_dialog_ok.setText(R.string.yes);
        btn_dialog_cancel.setText(R.string.no);
        String title = selectDialogTitle;
        String body = selectDialogBodyText;

        btn_dialog_ok.setOnClickListener(yesOnClick);
        btn_dialog_cancel.setOnClickListener(noOnClick);
        title_dialog.setText(title);
        title_dialog_bodytext.setText(body);
        dialog.show();
        // Runs eleven seconds in all, with one tick per second. num is the whole seconds left,
        // truncated: with l at 5400 ms, num is 5 and the label reads the yes text plus " (5)".
        // Once less than a second remains, num is 0, and the button is enabled again with the
        // normal color.
        CountDownTimer timer = new CountDownTimer(11 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                long num;
                num = (l / 1000);
                String remaining = " (" + (num) + ")";
                if (num > 0) {
                    btn_dialog_ok.setText(context.getString(R.string.yes) + remaining);
                    btn_dialog_ok.setEnabled(false);
                    btn_dialog_ok.setTextColor(context.getResources().getColor(R.color.btn_disable_color_clear_backup));
                } else {
                    btn_dialog_ok.setText(context.getString(R.string.yes));
                    btn_dialog_ok.setText(R.string.yes);
                    btn_dialog_ok.setEnabled(true);
                    btn_dialog_ok.setTextColor(context.getResources().getColor(R.color.btn_enable_color_clear_backup));
                }
            }

            // Restores the enabled state here as well, so the button ends up usable even if no
            // tick landed in the zero branch.
            @Override
            public void onFinish() {
                btn_dialog_ok.setText(R.string.yes);
                btn_dialog_ok.setEnabled(true);
                btn_dialog_ok.setTextColor(context.getResources().getColor(R.color.btn_enable_color_clear_backup));
            }
        }.start();
        // Stops the countdown when the dialog closes by any path, so the ticks no longer update
        // the button of a closed dialog.
        dialog.setOnDismissListener(dialog1 -> timer.cancel());
    }

    /**
     * Uses the same question layout as the timer variant, but both buttons are active at once. The
     * title and body come from the caller, and the dialog is kept in the static field for
     * dismiss().
     */
    public static void makeQuestionDialog(Context context, String selectDialogTitle, String selectDialogBodyText, View.OnClickListener yesOnClick, View.OnClickListener noOnClick) {
        Localize localize = new Localize(context);
        localize.setCurrentLocale();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        localize = new Localize(context);
        localize.setCurrentLocale();
        dialog.setContentView(R.layout.warning_dialog_nwui);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView title_dialog = dialog.findViewById(R.id.select_dialog_title);
        TextView title_dialog_bodytext = dialog.findViewById(R.id.select_dialog_bodytext);
        Button btn_dialog_ok = dialog.findViewById(R.id.select_dialog_ok_btn);
        Button btn_dialog_cancel = dialog.findViewById(R.id.select_dialog_cancel_btn);
        btn_dialog_ok.setText(R.string.yes);
        btn_dialog_cancel.setText(R.string.no);
        String title = selectDialogTitle;
        String body = selectDialogBodyText;

        // The caller's listeners are the only click handling. Neither button closes the dialog by
        // itself, so each listener has to call dismiss() or close the dialog some other way.
        btn_dialog_ok.setOnClickListener(yesOnClick);
        btn_dialog_cancel.setOnClickListener(noOnClick);
        title_dialog.setText(title);
        title_dialog_bodytext.setText(body);
        dialog.show();
    }

    /**
     * Takes the button labels as arguments instead of using the yes/no string resources. Otherwise
     * it behaves like the five-argument overload, including storing the dialog in the static
     * field.
     */
    public static void makeQuestionDialog(Context context, String selectDialogTitle, String selectDialogBodyText, String yesBtnText, String noBtnText, View.OnClickListener yesOnClick, View.OnClickListener noOnClick) {
        dialog = new Dialog(context);
        Localize localize = new Localize(context);
        localize.setCurrentLocale();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.warning_dialog_nwui);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView title_dialog = dialog.findViewById(R.id.select_dialog_title);
        TextView title_dialog_bodytext = dialog.findViewById(R.id.select_dialog_bodytext);
        Button btn_dialog_ok = dialog.findViewById(R.id.select_dialog_ok_btn);
        Button btn_dialog_cancel = dialog.findViewById(R.id.select_dialog_cancel_btn);
        btn_dialog_ok.setText(yesBtnText);
        btn_dialog_cancel.setText(noBtnText);
        String title = selectDialogTitle;
        String body = selectDialogBodyText;

        btn_dialog_ok.setOnClickListener(yesOnClick);
        btn_dialog_cancel.setOnClickListener(noOnClick);
        title_dialog.setText(title);
        title_dialog_bodytext.setText(body);
        dialog.show();
    }

    /**
     * Builds a question dialog on a layout with an extra checkbox, whose text and change listener
     * come from the caller. The dialog goes into the static field, and
     * showOverlayPermissionGrantDialog relies on that field to close it.
     */
    public static void makeQuestionResetDialog(Context context, String selectDialogTitle, String selectDialogBodyText, String checkBoxText, View.OnClickListener yesOnClick, View.OnClickListener noOnClick, CompoundButton.OnCheckedChangeListener checkChange) {
        dialog = new Dialog(context);
        Localize localize = new Localize(context);
        localize.setCurrentLocale();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.warning_check_dialog_nwui);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView title_dialog = dialog.findViewById(R.id.select_dialog_title);
        TextView title_dialog_bodytext = dialog.findViewById(R.id.select_dialog_bodytext);

        Button btn_dialog_ok = dialog.findViewById(R.id.select_dialog_ok_btn);
        Button btn_dialog_cancel = dialog.findViewById(R.id.select_dialog_cancel_btn);

        ParmisCheckbox parmisCheckbox = dialog.findViewById(R.id.select_dialog_checkbox);
        parmisCheckbox.setText(checkBoxText);
        parmisCheckbox.setOnCheckedChangeListener(checkChange);

        btn_dialog_ok.setOnClickListener(yesOnClick);
        btn_dialog_cancel.setOnClickListener(noOnClick);
        title_dialog.setText(selectDialogTitle);
        title_dialog_bodytext.setText(selectDialogBodyText);
        dialog.show();
    }

    /**
     * Builds a three-button dialog (positive, negative, cancel) on its own layout, with every
     * label and listener supplied by the caller. Unlike most builders here, it sets no transparent
     * window background.
     */
    public static void mDialog(Context context, String selectDialogTitle, String selectDialogBodyText, String positiveText, String negativeText, String cancelBtnText, View.OnClickListener positive_btn, View.OnClickListener negative_btn, View.OnClickListener cancel_btn) {
        Dialog dialog = new Dialog(context);
        String title, body;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Localize localize = new Localize(context);
        localize.setCurrentLocale();
        dialog.setContentView(R.layout.warning_dialog3);
        TextView title_dialog2 = dialog.findViewById(R.id.select_dialog_title);
        TextView title_dialog_bodytext2 = dialog.findViewById(R.id.select_dialog_bodytext);
        title = selectDialogTitle;
        body = selectDialogBodyText;
        title_dialog2.setText(title);
        title_dialog_bodytext2.setText(body);

        Button btn_dialog_positive2 = dialog.findViewById(R.id.select_dialog_positive_btn);
        Button btn_dialog_negative2 = dialog.findViewById(R.id.select_dialog_negative_btn);
        Button btn_dialog_cancel2 = dialog.findViewById(R.id.select_dialog_cancel_btn);
        btn_dialog_positive2.setText(positiveText);
        btn_dialog_negative2.setText(negativeText);
        btn_dialog_cancel2.setText(cancelBtnText);
        btn_dialog_positive2.setOnClickListener(positive_btn);
        btn_dialog_negative2.setOnClickListener(negative_btn);
        btn_dialog_cancel2.setOnClickListener(cancel_btn);
        dialog.show();
        // The dialog is stored only after show(), so that dismiss() can close this one too. While
        // it is being built, the static field still holds the previous dialog.
        CustomDialog.dialog = dialog;
    }

    /**
     * Closes the dialog in the static field if one is stored and on screen. With nothing stored,
     * or with a dialog already closed, it does nothing. Dialogs held only in local variables are
     * not reached.
     */
    public static void dismiss() {
        if (dialog != null)
            if (dialog.isShowing())
                dialog.dismiss();
    }

    /**
     * One-button error notice. The OK button only closes the dialog, and nothing is reported back
     * to the caller.
     */
    public static void makeErrorDialog(Context context, String selectDialogTitle, String selectDialogBodyText) {
        String title, body;
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Localize localize = new Localize(context);
        localize.setCurrentLocale();
        dialog.setContentView(R.layout.error_dialog_nwui);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView title_dialog = dialog.findViewById(R.id.error_dialog_title);
        TextView title_dialog_bodytext = dialog.findViewById(R.id.error_dialog_textbody);
        Button btn_dialog_ok = dialog.findViewById(R.id.error_dialog_ok_btn);
        title = selectDialogTitle;
        body = selectDialogBodyText;
        title_dialog.setText(title);
        title_dialog_bodytext.setText(body);
        btn_dialog_ok.setText(R.string.ok);
        btn_dialog_ok.setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.show();


    }

    /**
     * Error notice whose OK button opens the app's settings screen through
     * Permissions.openAppSettings and then closes the dialog.
     */
    public static void makeErrorPermissionsDialog(Context context, String selectDialogTitle, String selectDialogBodyText) {
        String title, body;
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Localize localize = new Localize(context);
        localize.setCurrentLocale();
        dialog.setContentView(R.layout.error_dialog_nwui);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView title_dialog = dialog.findViewById(R.id.error_dialog_title);
        TextView title_dialog_bodytext = dialog.findViewById(R.id.error_dialog_textbody);
        Button btn_dialog_ok = dialog.findViewById(R.id.error_dialog_ok_btn);
        title = selectDialogTitle;
        body = selectDialogBodyText;
        title_dialog.setText(title);
        title_dialog_bodytext.setText(body);
        btn_dialog_ok.setText(R.string.ok);
        btn_dialog_ok.setOnClickListener(view -> {
            Permissions permissions = new Permissions(context);
            permissions.openAppSettings();
            dialog.dismiss();
        });

        dialog.show();


    }

    /**
     * Error notice with a caller-chosen button label. The click closes the dialog first and then
     * runs the caller's listener, so the listener works with the dialog already dismissed.
     */
    public static void makeErrorDialog(Context context, String selectDialogTitle, String selectDialogBodyText, String buttonText, View.OnClickListener clickListener) {
        String title, body;
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Localize localize = new Localize(context);
        localize.setCurrentLocale();
        dialog.setContentView(R.layout.error_dialog_nwui);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView title_dialog = dialog.findViewById(R.id.error_dialog_title);
        TextView title_dialog_bodytext = dialog.findViewById(R.id.error_dialog_textbody);
        Button btn_dialog_ok = dialog.findViewById(R.id.error_dialog_ok_btn);
        title = selectDialogTitle;
        body = selectDialogBodyText;
        title_dialog.setText(title);
        title_dialog_bodytext.setText(body);
        btn_dialog_ok.setText(buttonText);
        btn_dialog_ok.setOnClickListener(view -> {
            dialog.dismiss();
            clickListener.onClick(view);
        });

        dialog.show();
    }

    /**
     * Explains how to let the app run in the background. It has one tab per device group and a
     * body text that follows the chosen tab. The button closes the dialog and then calls the
     * caller's listener.
     */
    public static void makePermissionDialog(Context context, String buttonText, View.OnClickListener clickListener) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Localize localize = new Localize(context);
        localize.setCurrentLocale();
        dialog.setContentView(R.layout.dialog_background_app);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String[] items =
                new String[]{
                        context.getResources().getString(R.string.samsung_device),
                        context.getResources().getString(R.string.xiaomi_device),
                        context.getResources().getString(R.string.other_devices)
                };

        TabLayout tabLayout = dialog.findViewById(R.id.tabLayout);
        // Tabs are added in the reverse of the items array: tab 0 holds items[2], tab 1 holds
        // items[1] and tab 2 holds items[0]. The listener below maps positions with the same
        // reversal.
        tabLayout.addTab(tabLayout.newTab().setText(items[2]));
        tabLayout.addTab(tabLayout.newTab().setText(items[1]));
        tabLayout.addTab(tabLayout.newTab().setText(items[0]));
        // Tab 1 is selected before the listener is attached, so this selection fires no callback.
        // The body keeps the text set just below until the user picks a tab.
        tabLayout.getTabAt(1).select();
        tabLayout.setTabTextColors(context.getResources().getColor(R.color.blue_text_color), context.getResources().getColor(R.color.Parmis));
        tabLayout.setSelectedTabIndicatorColor(context.getResources().getColor(R.color.Parmis));

        TextView bodyTxt = dialog.findViewById(R.id.error_dialog_textbody);
        bodyTxt.setText(context.getResources().getString(R.string.background_app_detail_other));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 2 is the tab for items[0], so it gets the matching detail text.
                // Positions 1 and 0 follow the same reversed mapping.
                if (tab.getPosition() == 2) {
                    bodyTxt.setText(context.getResources().getString(R.string.background_app_detail_samsung));
                }
                if (tab.getPosition() == 1) {
                    bodyTxt.setText(context.getResources().getString(R.string.background_app_detail_xiaomi));
                }
                if (tab.getPosition() == 0) {
                    bodyTxt.setText(context.getResources().getString(R.string.background_app_detail_other));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        Button btn_dialog_ok = dialog.findViewById(R.id.error_dialog_ok_btn);
        btn_dialog_ok.setText(buttonText);
        btn_dialog_ok.setOnClickListener(view -> {
            dialog.dismiss();
            clickListener.onClick(view);
        });

        dialog.show();
    }


    /**
     * Shows a full-screen dialog from any layout the caller passes. That layout must contain a
     * Button with the id btnContinue, which closes the dialog and then calls the listener.
     */
    public static void makeInfoDialog(Context context, int layout, View.OnClickListener clickListener) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Localize localize = new Localize(context);
        localize.setCurrentLocale();
        dialog.setContentView(layout);
        // Applied after setContentView, so the window is stretched to fill both width and height.
        dialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btn_dialog_ok = dialog.findViewById(R.id.btnContinue);
        btn_dialog_ok.setOnClickListener(view -> {
            dialog.dismiss();
            clickListener.onClick(view);
        });

        dialog.show();
    }

    /**
     * Builds a dialog with up to three buttons but does not show it, so the caller must call
     * show() on the returned Dialog. A null text skips that button entirely: its listener stays
     * unset and its visibility stays as the layout defines it.
     */
    public static Dialog makeRoundedCornerDialog(Context context, View.OnClickListener buttonClickListener1, View.OnClickListener buttonClickListener2, View.OnClickListener buttonClickListener3, String buttonText1, String buttonText2, String buttonText3) {
        Dialog dialog = null;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Localize localize = new Localize(context);
        localize.setCurrentLocale();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialogwithroundedcorners);
        Button buttonno1 = dialog.findViewById(R.id.buttonno1);
        Button buttonno2 = dialog.findViewById(R.id.buttonno2);
        Button buttonno3 = dialog.findViewById(R.id.buttonno3);

        // Set the click listeners for the buttons
        if (buttonText1 != null) {
            buttonno1.setText(buttonText1);
            buttonno1.setOnClickListener(buttonClickListener1);
            buttonno1.setVisibility(View.VISIBLE);
        }
        if (buttonText2 != null) {
            buttonno2.setText(buttonText2);
            buttonno2.setOnClickListener(buttonClickListener2);
            buttonno2.setVisibility(View.VISIBLE);
        }
        if (buttonText3 != null) {
            buttonno3.setText(buttonText3);
            buttonno3.setOnClickListener(buttonClickListener3);
            buttonno3.setVisibility(View.VISIBLE);
        }

        return dialog;
    }

    /**
     * Two-button form of makeRoundedCornerDialog on the same layout. The third button is not
     * touched, and the dialog is returned unshown.
     */
    public static Dialog makeRoundedCornerDialog1(Context context, View.OnClickListener buttonClickListener1, View.OnClickListener buttonClickListener2, String buttonText1, String buttonText2) {
        Dialog dialog = null;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Localize localize = new Localize(context);
        localize.setCurrentLocale();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialogwithroundedcorners);
        Button buttonno1 = dialog.findViewById(R.id.buttonno1);
        Button buttonno2 = dialog.findViewById(R.id.buttonno2);

        // Set the click listeners for the buttons
        if (buttonText1 != null) {
            buttonno1.setText(buttonText1);
            buttonno1.setOnClickListener(buttonClickListener1);
            buttonno1.setVisibility(View.VISIBLE);
        }
        if (buttonText2 != null) {
            buttonno2.setText(buttonText2);
            buttonno2.setOnClickListener(buttonClickListener2);
            buttonno2.setVisibility(View.VISIBLE);
        }

        return dialog;
    }

    /**
     * Bottom sheet for editing one installment. It has principal and profit inputs whose sum fills
     * a disabled amount field, a date field that opens a year/month/day picker, and two
     * payment-method radio buttons. Submit hands the sheet to changeAmountListener with 0 as the
     * which argument and then closes it. The entered values stay in the public static views, where
     * that listener can read them. Cancel only closes the sheet.
     */
    public static void editInstDetailDialog(Context context,
                                            double totalAmount,
                                            String currentDateLocale,
                                            int paymentMethod,
                                            double extraValue,
                                            double profitValue,
                                            double aslValue,
                                            DialogInterface.OnClickListener changeAmountListener
    ) {
        final BottomSheetDialog amountDialog = new BottomSheetDialog(context);
        Localize localize = new Localize(context);
        localize.setCurrentLocale();
        View view = LayoutInflater.from(context).inflate(R.layout.edit_installment_detail_dialog, null);
        amountDialog.setContentView(view);
        LinearLayout linearLayout=new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView textView=new TextView(context);
        EditText editText=new EditText(context);
        linearLayout.addView(textView);
        linearLayout.addView(editText);
        ConstraintLayout profitAmountll, aslAmountll;
        profitAmountll = view.findViewById(R.id.profitAmountll);
        aslAmountll = view.findViewById(R.id.aslAmountll);
        com.milazo.parmismobile.Class.Components.newComponents.Button submit;
        submit = view.findViewById(R.id.submit);
        BoldTitleMain cancel;
        cancel = view.findViewById(R.id.cancel);
        TextView instAmount, profit, amountTxt;
        instAmount = view.findViewById(R.id.txt_amount_inst);
        profit = view.findViewById(R.id.txt_amount_profit);
        amountTxt = view.findViewById(R.id.txt_amount);
        // All three currency labels show the same currency title from Localize.
        profit.setText(Localize.getCurrency().getTitle());
        instAmount.setText(Localize.getCurrency().getTitle());
        amountTxt.setText(Localize.getCurrency().getTitle());

        profitAmount = view.findViewById(R.id.profitAmount);
        EditText aslAmount;
        aslAmount = view.findViewById(R.id.aslAmount);
        amount = view.findViewById(R.id.amount);
        date = view.findViewById(R.id.date);
        // The grouping watcher is added before the sum watcher, so it runs first on each edit of
        // the principal.
        aslAmount.addTextChangedListener(utility.digitGrouping(aslAmount));
        aslAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Recomputes the total from both inputs on every change. A field whose text cannot be
            // parsed counts as 0: with a principal of 1000 and unparsable profit text, the amount
            // shows 1000, grouped.
            @Override
            public void afterTextChanged(Editable s) {
                double aslAm = 0, profitAm = 0;
                try {
                    aslAm = utility.digitUnGroupingdouble(aslAmount.getText().toString());
                } catch (Exception e) {

                }
                try {
                    profitAm = utility.digitUnGroupingdouble(profitAmount.getText().toString());
                } catch (Exception e) {

                }
                double amountVal = 0;
                profitAmountll.setVisibility(View.VISIBLE);
                aslAmountll.setVisibility(View.VISIBLE);
                amountVal = aslAm + profitAm;
                amount.setText(utility.digitGroupAmount(amountVal));
            }
        });
        profitAmount.addTextChangedListener(utility.digitGrouping(profitAmount));
        profitAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Performs the same recomputation as the principal watcher, so editing either input
            // keeps amount equal to principal plus profit; for example, 1200 and 300 give 1500.
            @Override
            public void afterTextChanged(Editable s) {
                double aslAm = 0, profitAm = 0;
                try {
                    aslAm = utility.digitUnGroupingdouble(aslAmount.getText().toString());
                } catch (Exception e) {

                }
                try {
                    profitAm = utility.digitUnGroupingdouble(profitAmount.getText().toString());
                } catch (Exception e) {

                }
                double amountVal = 0;
                profitAmountll.setVisibility(View.VISIBLE);
                aslAmountll.setVisibility(View.VISIBLE);
                amountVal = aslAm + profitAm;
                amount.setText(utility.digitGroupAmount(amountVal));
            }
        });

        RadioButton rbTn, rbAgts;
        rbTn = view.findViewById(R.id.tn);
        rbAgts = view.findViewById(R.id.agts);

        // Setting these two texts also fires both watchers, which already set amount. The explicit
        // sum just below repeats the same result.
        aslAmount.setText(utility.digitGroupAmount(aslValue));
        profitAmount.setText(utility.digitGroupAmount(profitValue));
        double aslAm = 0, profitAm = 0;
        try {
            aslAm = utility.digitUnGroupingdouble(aslAmount.getText().toString());
        } catch (Exception e) {

        }
        try {
            profitAm = utility.digitUnGroupingdouble(profitAmount.getText().toString());
        } catch (Exception e) {

        }
        double amountVal = 0;
        profitAmountll.setVisibility(View.VISIBLE);
        aslAmountll.setVisibility(View.VISIBLE);
        amountVal = aslAm + profitAm;
        amount.setText(utility.digitGroupAmount(amountVal));

        // The user cannot edit amount. Its value changes only through the watchers and the setText
        // calls in this method.
        amount.setEnabled(false);
        amount.addTextChangedListener(utility.digitGrouping(amount));
        // Each tap builds a fresh picker sheet and reassigns the static npYear, npMonth and npDay
        // to its wheels.
        date.setOnClickListener(view1 -> {
            final BottomSheetDialog dialog = new BottomSheetDialog(context);
            dialog.setContentView(R.layout.timepickerdialog);
            ((TextView) dialog.findViewById(R.id.title)).setText(R.string.select_time_transaction);
            npYear = dialog.findViewById(R.id.yearpicker);
            npMonth = dialog.findViewById(R.id.monthpicker);
            npDay = dialog.findViewById(R.id.daypicker);
            Button btn = dialog.findViewById(R.id.submitDate);
            final NumberPicker.OnValueChangeListener onValueChangedListener = (picker, oldVal, newVal) -> {

                // With the Gregorian or Hijri calendar the limit is that month's length in the chosen year.
                // Otherwise months 1 to 6 get 31 days and months 7 to 12 get 30. A day already
                // above the new limit is lowered to it when the month is picked.
                if (picker == npMonth) {
                    if (Localize.getCalendar() == CalendarTypes.Gregorian) {
                        // GregorianCalendar months are zero-based, hence newVal - 1. For example,
                        // year 2024 and month 2 give a day limit of 29.
                        npDay.setMaxValue(new GregorianCalendar(npYear.getValue(), newVal - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
                    } else if (Localize.getCalendar() == CalendarTypes.Hijri) {
                        // The Islamic chronology takes the month as picked, from 1 to 12, with no
                        // shift.
                        npDay.setMaxValue(new org.joda.time.LocalDate(npYear.getValue(), newVal, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                    } else if (newVal <= 6) {
                        npDay.setMaxValue(31);
                    } else {
                        npDay.setMaxValue(30);
                    }
                }
            };
            npMonth.setOnValueChangedListener(onValueChangedListener);

            // The year range depends on the calendar type: 1430 to 1500 for Hijri, 2010 to 2050
            // for Gregorian, and 1380 to 1450 for any other type.
            if (!(Localize.getCalendar() == CalendarTypes.Gregorian)) {
                if ((Localize.getCalendar() == CalendarTypes.Hijri)) {
                    npYear.setMinValue(1430);
                    npYear.setMaxValue(1500);
                } else {
                    npYear.setMinValue(1380);
                    npYear.setMaxValue(1450);
                }
            } else {
                npYear.setMinValue(2010);
                npYear.setMaxValue(2050);
            }
            npYear.setWrapSelectorWheel(true);
            npMonth.setMinValue(1);
            npMonth.setMaxValue(12);
            // Month values stay 1 to 12, while the wheel shows the names from
            // DateFormatter.getMonthNames().
            npMonth.setDisplayedValues(DateFormatter.getMonthNames());
            npDay.setMinValue(1);
            // The day limit of 31 is set here, before the preset values; narrowing it by month
            // happens only in the listener above.
            npDay.setMaxValue(31);
            String d;
            // A date text of exactly 10 characters, such as "2024/03/07" as the submit button
            // writes it, is reused as the preset. Anything else falls back to today's date from
            // JavaDateFormatter, converted with DateFormatter.convertLocaleDate.
            if (date.getText().length() == 10) {
                d = date.getText().toString();
            } else {
                JavaDateFormatter javaDateFormatter = new JavaDateFormatter();
                d = javaDateFormatter.getIranianDateFormatted();
                d = DateFormatter.convertLocaleDate(d);
            }
            // The preset parts are copied into the static cheqIr fields before the wheels are set
            // from them.
            int year = DateFormatter.getYear(d);
            int month = DateFormatter.getMonth(d);
            int day = DateFormatter.getDay(d);
            cheqIrYear = year;
            cheqIrMonth = month;
            cheqIrDay = day;
            npYear.setValue(cheqIrYear);
            npMonth.setValue(cheqIrMonth);
            npDay.setValue(cheqIrDay);
            // Writes the chosen date as year/MM/DD with a two-digit month and day: year 2024,
            // month 3 and day 7 give "2024/03/07". The 10-character result is what the length
            // check above accepts when the picker is reopened.
            btn.setOnClickListener(new View.OnClickListener() {
                private String cheqDate;

                @Override
                public void onClick(View view) {
                    // Reads the wheels through the static fields, which point at this sheet's
                    // pickers unless another picker sheet has been built since.
                    cheqIrYear = npYear.getValue();
                    cheqIrMonth = npMonth.getValue();
                    cheqIrDay = npDay.getValue();
                    cheqDate = cheqIrYear + "/" +
                            String.format("%02d", (cheqIrMonth)) + "/" +
                            String.format("%02d", (cheqIrDay));
                    date.setText(cheqDate);
                    dialog.dismiss();
                }
            });
            dialog.show();
        });

        // The radio buttons take the app font and the size stored under "fontSize" in the
        // "parmisPreference" file. When that key is absent, the size read is -1.
        SharedPreferences themePreferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int textSize = themePreferences.getInt("fontSize", -1);
        rbTn.setTypeface(FontHelper.appFont);
        rbAgts.setTypeface(FontHelper.appFont);
        rbTn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.valueOf(textSize));
        rbAgts.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.valueOf(textSize));

        // Runs after the watcher-driven sum, so the sheet opens showing totalAmount. The sum
        // replaces it only once the principal or profit text changes.
        amount.setText(utility.digitGroupAmount(totalAmount));
        // The date field shows currentDateLocale after DateFormatter.convertLocaleDate. The picker
        // reuses it as its preset when the result is 10 characters long.
        date.setText(DateFormatter.convertLocaleDate(currentDateLocale));
        rg = view.findViewById(R.id.radiogroup1);
        rg.setOnCheckedChangeListener((radioGroup, i) -> {
        });
        // A paymentMethod of 0 checks the first radio button and 2 checks the second; any other
        // value checks neither here.
        if (paymentMethod == 0) rbTn.setChecked(true);
        if (paymentMethod == 2) rbAgts.setChecked(true);

        cancel.setOnClickListener(view12 -> amountDialog.dismiss());

        // The listener receives this sheet and 0 as the which argument, and the sheet is closed
        // right after the listener returns.
        submit.setOnClickListener(view1 -> {
            changeAmountListener.onClick(amountDialog, 0);
            amountDialog.dismiss();
        });
        amountDialog.show();
    }

    /**
     * Shows a year/month/day picker sheet preset from defalutDateStr and returns it. The wheel
     * limits come from DateFormatter, and moving the month sets the day limit from
     * DateFormatter.getDayLimitMax.
     */
    public static Dialog datePicker(final Context mContext, String defalutDateStr) {
        DateFormatter df = new DateFormatter();
        final BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        dialog.setContentView(R.layout.timepickerdialog);

        ((TextView) dialog.findViewById(R.id.title)).setText(R.string.chooseTransactionDate);

        npYear = dialog.findViewById(R.id.yearpicker);
        npMonth = dialog.findViewById(R.id.monthpicker);
        npDay = dialog.findViewById(R.id.daypicker);
        Button btn = dialog.findViewById(R.id.submitDate);
        NumberPicker.OnValueChangeListener onValueChangedListener = (picker, oldVal, newVal) -> {
            if (picker == npMonth)
                npDay.setMaxValue(DateFormatter.getDayLimitMax(newVal));
        };


        int year, month, day;
        // The string must hold two slashes with numbers between them; spaces are stripped from
        // each part. For "2024/ 3/15", ch1 is 4 and ch2 is 7, giving year 2024, month 3 and day
        // 15. A string without a slash makes substring throw, and a non-numeric part makes
        // parseInt throw.
        int ch1 = defalutDateStr.indexOf("/");
        int ch2 = defalutDateStr.lastIndexOf("/");
        year = Integer.parseInt(defalutDateStr.substring(0, ch1).replaceAll(" ", ""));
        month = Integer.parseInt(defalutDateStr.substring(ch1 + 1, ch2).replaceAll(" ", ""));
        day = Integer.parseInt(defalutDateStr.substring(ch2 + 1).replaceAll(" ", ""));


        npMonth.setOnValueChangedListener(onValueChangedListener);

        npYear.setMinValue(df.getYearLimitMin());
        npYear.setMaxValue(df.getYearLimitMax());
        npYear.setWrapSelectorWheel(true);
        npMonth.setMinValue(df.getMonthLimitMin());
        npMonth.setMaxValue(df.getMonthLimitMax());
        npMonth.setDisplayedValues(DateFormatter.getMonthNames());
        npDay.setMinValue(1);
        npDay.setMaxValue(31);

        npYear.setValue(year);
        npMonth.setValue(month);
        npDay.setValue(day);

        dialog.show();
        return dialog;
    }

    /**
     * Shows a bottom sheet with an hour wheel (0 to 23) and a minute wheel (0 to 59), preset to
     * the given values and labelled with two-digit strings, so 7 shows as "07". The sheet is
     * returned already shown.
     */
    public static Dialog timePicker(final Context mContext, int hour, int minute) {
        List<String> minutelist = new ArrayList<String>();
        List<String> hourlist = new ArrayList<String>();
        // One loop fills both label lists. Every i adds a minute label, and only i below 24 adds
        // an hour label, giving 60 and 24 entries that match the wheel ranges.
        for (int i = 0; i < 60; i++) {
            minutelist.add(String.format("%02d", i));
            if (i < 24) {
                hourlist.add(String.format("%02d", i));
            }
        }
        String[] minutes = minutelist.toArray(new String[minutelist.size()]);
        String[] hours = hourlist.toArray(new String[hourlist.size()]);
        final BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        dialog.setContentView(R.layout.timepicker_reminder_time_setting);

        NumberPicker hnp = dialog.findViewById(R.id.reminder_timepicker_hour);
        NumberPicker mnp = dialog.findViewById(R.id.reminder_timepicker_minute);

        hnp.setMinValue(0);
        hnp.setMaxValue(23);
        hnp.setValue(hour);
        hnp.setDisplayedValues(hours);

        mnp.setMinValue(0);
        mnp.setMaxValue(59);
        mnp.setValue(minute);
        mnp.setDisplayedValues(minutes);


        dialog.show();

        return dialog;
    }

    /**
     * Combined date and time picker. The date part works like datePicker and the time part like
     * timePicker. The time comes from defalutHourStr or, when that is null or blank, from the
     * current clock.
     */
    public static Dialog dateTimePicker(final Context mContext, String defalutDateStr, String defalutHourStr) {
        DateFormatter df = new DateFormatter();
        // A PickerDialog is used where datePicker uses a plain BottomSheetDialog; here it is
        // handled through the BottomSheetDialog type.
        final BottomSheetDialog dialog = new PickerDialog(mContext);
        dialog.setContentView(R.layout.timeanddatepicker);

        ((TextView) dialog.findViewById(R.id.title)).setText(R.string.chooseTransactionDate);

        npYear = dialog.findViewById(R.id.yearpicker);
        npMonth = dialog.findViewById(R.id.monthpicker);
        npDay = dialog.findViewById(R.id.daypicker);
        Button btn = dialog.findViewById(R.id.submitDate);
        NumberPicker.OnValueChangeListener onValueChangedListener = (picker, oldVal, newVal) -> {
            if (picker == npMonth)
                npDay.setMaxValue(DateFormatter.getDayLimitMax(newVal));
        };


        int year, month, day;
        // Unlike datePicker, the parts are parsed without stripping spaces, so "2024/3/15" works
        // but "2024/ 3/15" makes parseInt throw.
        int ch1 = defalutDateStr.indexOf("/");
        int ch2 = defalutDateStr.lastIndexOf("/");
        year = Integer.parseInt(defalutDateStr.substring(0, ch1));
        month = Integer.parseInt(defalutDateStr.substring(ch1 + 1, ch2));
        day = Integer.parseInt(defalutDateStr.substring(ch2 + 1));

        int cunrrentHour = 0, cunrrentminute = 0;
        String currentHourStr;
        // A null or blank time falls back to now, formatted as HH:mm:ss in the default locale and
        // passed through UtlitiKt.replaceEnglishNumber before parsing.
        if (defalutHourStr == null || defalutHourStr.trim().equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            currentHourStr = sdf.format(new Date());
            defalutHourStr = UtlitiKt.replaceEnglishNumber(currentHourStr);
        }
        // The hour is the text before the first colon. A 5-character string such as "14:05" takes
        // the rest as the minute; an 8-character one such as "14:05:30" takes the two characters
        // after the colon. Other lengths leave the minute at 0. Any parse failure, including a
        // missing colon, is printed and keeps whatever was read before it, with the rest left at
        // 0.
        int ch3 = defalutHourStr.indexOf(":");
        try {
            cunrrentHour = Integer.parseInt(defalutHourStr.substring(0, ch3));
            if (defalutHourStr.length() == 5) {
                cunrrentminute = Integer.parseInt(defalutHourStr.substring(ch3 + 1));
            } else if (defalutHourStr.length() == 8) {
                cunrrentminute = Integer.parseInt(defalutHourStr.substring(ch3 + 1, ch3 + 3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        npMonth.setOnValueChangedListener(onValueChangedListener);

        // The limits come from DateFormatter as in datePicker, and the day wheel starts at 31
        // until the month wheel moves.
        npYear.setMinValue(df.getYearLimitMin());
        npYear.setMaxValue(df.getYearLimitMax());
        npYear.setWrapSelectorWheel(true);
        npMonth.setMinValue(df.getMonthLimitMin());
        npMonth.setMaxValue(df.getMonthLimitMax());
        npMonth.setDisplayedValues(DateFormatter.getMonthNames());
        npDay.setMinValue(1);
        npDay.setMaxValue(31);

        // Clamps the parsed values before setting them: a month above 12 becomes 12, and a day of
        // 0 becomes 1.
        month = month >= 12 ? 12 : month;
        day = day == 0 ? 1 : day;
        npYear.setValue(year);
        npMonth.setValue(month);
        npDay.setValue(day);

        List<String> minutelist = new ArrayList<String>();
        List<String> hourlist = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            minutelist.add(String.format("%02d", i));
            if (i < 24) {
                hourlist.add(String.format("%02d", i));
            }
        }
        String[] minutes = minutelist.toArray(new String[minutelist.size()]);
        String[] hours = hourlist.toArray(new String[hourlist.size()]);

        // The time wheels are stored in the static npHour and npMinute, and each call replaces the
        // previous pair.
        npHour = dialog.findViewById(R.id.hourpicker);
        npMinute = dialog.findViewById(R.id.minutepicker);

        npHour.setMinValue(0);
        npHour.setMaxValue(23);
        npHour.setValue(cunrrentHour);
        npHour.setDisplayedValues(hours);

        npMinute.setMinValue(0);
        npMinute.setMaxValue(59);
        npMinute.setValue(cunrrentminute);
        npMinute.setDisplayedValues(minutes);


        dialog.show();
        return dialog;
    }

    /**
     * Fills a dialog that the caller supplies and owns. requestWindowFeature has to run before
     * setContentView, because the platform rejects window features once content has been added.
     */
    public static void showPermissionGrantDialog(Dialog dialog, String message, CompoundButton.OnCheckedChangeListener listener, View.OnClickListener clickListener) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.warning_dialog_nwui);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView title_dialog = dialog.findViewById(R.id.select_dialog_title);
        TextView title_dialog_bodytext = dialog.findViewById(R.id.select_dialog_bodytext);
        Button btn_dialog_ok = dialog.findViewById(R.id.select_dialog_ok_btn);
        Button btn_dialog_cancel = dialog.findViewById(R.id.select_dialog_cancel_btn);
        // The checkbox is looked up in the plain question layout, made visible and given the
        // caller's listener. The title is hidden, so the text set on it is not seen.
        CheckBox parmisCheckbox = dialog.findViewById(R.id.select_dialog_checkbox);
        parmisCheckbox.setVisibility(View.VISIBLE);
        title_dialog.setVisibility(View.GONE);
        btn_dialog_ok.setText(R.string.ok);
        btn_dialog_cancel.setText(R.string.cancel);
        title_dialog.setText(R.string.parmis);
        title_dialog_bodytext.setText(message);
        parmisCheckbox.setOnCheckedChangeListener(listener);
        btn_dialog_ok.setOnClickListener(clickListener);
        // Cancel always closes the dialog. OK runs only the caller's listener, which has to close
        // the dialog if that is wanted.
        btn_dialog_cancel.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Asks for the draw-over-other-apps permission through makeQuestionResetDialog. Yes requests
     * it via Permissions.grantOverlayPermission, turns the showGrantDrawOverOtherApps preference
     * off and closes the dialog. No only closes it.
     */
    public static void showOverlayPermissionGrantDialog(Context context, String blankTitle) {
        PreferencesProvider preferencesProvider = new PreferencesProvider(context);
        makeQuestionResetDialog(context,
                context.getString(R.string.permission),
                context.getString(R.string.message_dialog_over_permission),
                context.getString(R.string.title_dialog_over_permission),
                view -> {
                    Permissions permissions = new Permissions(context);
                    permissions.grantOverlayPermission();
                    preferencesProvider.updatePreference(PreferenceKey.showGrantDrawOverOtherApps, false);
                    // dialog here is the static field, read at click time. makeQuestionResetDialog
                    // set it to this dialog, unless another builder has replaced it since.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                },
                view -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                },
                (compoundButton, state) -> {
                    // The preference stores the inverse of the checkbox: checking it saves false,
                    // and unchecking it saves true.
                    preferencesProvider.updatePreference(PreferenceKey.showGrantDrawOverOtherApps, !state);
                });
    }

    /**
     * Dialog that sets its account-selector layout each time show() is called, just before the
     * platform shows it. As a private inner class, it needs an enclosing CustomDialog instance to
     * be created.
     */
    private class AccountSelectorDialog extends Dialog {

        public AccountSelectorDialog(Context context) {
            super(context);
        }

        @Override
        public void show() {
            setContentView(R.layout.dialog_account_selector);
            super.show();
        }

        private class AccountSelectorPlaceholder {
        }
    }

}

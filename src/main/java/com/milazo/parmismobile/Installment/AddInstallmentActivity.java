/*
 * Collects the fields of an installment record (title, amount, receive and start dates, repeat
 * period, destination account, reminder lead time and icon) and saves them through DBContext when
 * submit runs. onCreate fills the form with today's date. When the launching intent carries
 * EditMode, it also loads the InstallmentMaster passed as "instm". Picker dialogs and the account
 * tree activity write their choices into shared fields (repeatType, repeatCount, reminderCount,
 * the receive date parts, accountIds), which submit reads later. Icon selection runs through
 * onActivityResult as a chain of requests ending in a crop named by picNameId. In edit mode submit
 * rewrites related account rows, the loan transaction and reminders; in insert mode it passes the
 * new record to InstDetailsActivity.
 */
package com.milazo.parmismobile.Installment;

import static digits.DigitConverter.normalizeNumber;
import static digits.DigitConverter.toLatinDigits;

import app.cheq.listeners.ActionClickListener;

import calculator.PersianDate;

import app.listeners.ActionCallback;
import app.listeners.CheckedChangeDispatcher;
import app.listeners.DateHelper;
import app.listeners.StoragePaths;

import app.installment.InstallmentButtonListener;
import app.installment.InstallmentDialogListener;

import app.clicks.BaseGatewayHolder;
import app.clicks.MultiDelegate;

import app.tasks.ItemSelectListener;

import app.notify.AppHelper;

import singleton.MessageUtils;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.milazo.parmismobile.Class.ImageCropRun;
import com.google.android.gms.internal.measurement.TempPictureFolder;
import com.google.firebase.DateConversions;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Accounts.MultilevelTreeListView;
import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Class.utility.DigitGroupingTextWatcher;
import com.milazo.parmismobile.Class.utility.JsonStringReader;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.Model.Objects.InstallmentMaster;
import com.milazo.parmismobile.activity.BaseActivity;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.reflect.ImageUtils;

import app.dialogs.PickerDialog;

import net.simonvt.numberpicker.NumberPicker;

import digits.DigitConverter;

public class AddInstallmentActivity extends BaseActivity{

    public ImageButton setRepeatButton, startDateButton;
    public Dialog dialog;
    /**
     * Static, so every instance of this activity shares it. The request 100 branch assigns it, and
     * the request 0 and 10 branches and submit use it to name the temp JPEG and the saved PNG, so
     * a value left by one pick is reused until the next one.
     */
    public static int picNameId;
    public String picFilePath;
    public NumberPicker yearPicker, monthPicker, dayPicker ;
    /**
     * Built in onCreate with 31 entries. Index 0 holds the due-date label and indexes 1 to 30 hold
     * "1" to "30", so the index shown in the reminder picker equals the number of days.
     */
    public String[] dayLabels;
    /**
     * Filled in onCreate in the order month, weeks, day, so repeatType indexes it directly. For
     * example, repeatCount 2 with repeatType 1 shows "2" followed by the weeks string.
     */
    public ArrayList repeatTypeNames;
    public String selectLabel;
    public EditText nameInput,amountInput,infoInput;
    public EditTextTextInputLayout accountInput, receiveDateInput, startDateInput;
    public TextView reminderText;
    final private int PICK_ACCOUNT=1000;
    public ImageView iconImage;
    public ConstraintLayout iconLayout, reminderLayout, destAccountLayout;
    /**
     * 0 means no picture was picked from the device, 1 means the request 100 branch wrote one, and
     * 2 means the request 0 branch did. submit saves the displayed bitmap as a PNG only for 1 or
     * 2.
     */
    public int picSource = 0;
    public TextView trashButton,repeatText;
    /**
     * Starts with -1 in every part. onCreate then sets it to today, or to the plan's begin date in
     * edit mode, and setRepeat reads its day.
     */
    public final PersianDate selectedDate=new PersianDate(-1,-1,-1);
    public InstallmentMaster editingMaster;
    /**
     * isSpent keeps the flag as it was loaded in edit mode. submit compares it with the checkbox
     * to detect a change. The receive parts seed the receive-date picker.
     */
    public int isSpent, receiveYear, receiveDay, receiveMonth;
    public CheckBox reminderCheckBox, spentCheckBox;
    public TextView destDescriptorText;
    public int reminderCount=1;
    public String iconName = "defaultpic";
    public int repeatType = 0;
    public int repeatCount = 1;
    /**
     * Holds the parent, child and sub-child ids of the destination account in that order. submit
     * copies these indexes into the master and into transaction rows.
     */
    public int[] accountIds = new int[3];
    {
        // -1 in each slot marks that no account has been chosen yet. Only a PICK_ACCOUNT result or
        // an edit-mode load replaces the array.
        accountIds[0] = -1;
        accountIds[1] = -1;
        accountIds[2] = -1;
    }
    public String fromTab = "";

    /**
     * Hides the destination account row and its description while the spent box is checked,
     * because the amount is then recorded as account remaining and no destination is needed.
     * Checking also shows an explanatory message. Unchecking brings both views back.
     */
    public void checkBoxListener(View v)
    {

        if(spentCheckBox.isChecked())
        {
            destAccountLayout.setVisibility(View.GONE);
            destDescriptorText.setVisibility(View.GONE);
            DialogHelper.showMessage(
                    this,
                    getString(R.string.parmis),
                    getString(R.string.the_amount_of_loan_will_be_submitted_as_account_remaining));

        }
        else
        {
            destAccountLayout.setVisibility(View.VISIBLE);
            destDescriptorText.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Applies the same visibility rule as checkBoxListener without a message. onCreate calls it
     * after setting the checkbox from a stored plan, so the layout matches without a popup.
     */
    public void checkBoxListenerWithOutDialog(View v)
    {
        if(spentCheckBox.isChecked())
        {
            destAccountLayout.setVisibility(View.GONE);
            destDescriptorText.setVisibility(View.GONE);
        }
        else
        {
            destAccountLayout.setVisibility(View.VISIBLE);
            destDescriptorText.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Reports a cancelled result, empties the temp picture folder so cropped leftovers do not pile
     * up, and reopens InstallmentActivity with the same FromTab extra before finishing.
     */
    public void goHome(View view) {
        setResult(RESULT_CANCELED);
        TempPictureFolder.clear(StoragePaths.tempPath);
        Intent intent = new Intent(this, InstallmentActivity.class);
        intent.putExtra("FromTab", fromTab);
        startActivity(intent);
        finish();
    }



    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // The account tree returns three ids in "data" and three titles in "data2". The whole
        // accountIds array is replaced by the returned one. Titles such as Bank, Main and Savings
        // are shown as "Bank-Main-Savings".
        if (requestCode == PICK_ACCOUNT
                && resultCode == RESULT_OK) {
            accountIds = data.getIntArrayExtra("data");
            String[] titles_acc = data.getStringArrayExtra("data2");
            accountInput.setText(titles_acc[0] + "-" + titles_acc[1] + "-" + titles_acc[2]);
        }
        else if (requestCode == 2000 && resultCode == RESULT_OK) {
            iconName = data.getStringExtra("iconID");
            try {
                InputStream ims = getAssets().open("image/icon/" + iconName + ".png");
                Drawable d = Drawable.createFromStream(ims, null);
                ims.close();
                iconImage.setImageDrawable(d);
            } catch (IOException ex) {
                ex.printStackTrace();
                MixedUtilityHelper.getInstance().logStackTrace(ex.getStackTrace(), "input stream error");
            }
            dialog.dismiss();
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // Decodes the picked content into a bitmap through a read-only file descriptor,
                // which is closed once decoding is done.
                Uri selectedImage = data.getData();
                String filePath = null;
                Bitmap bitmap = null;
                try {
                    ParcelFileDescriptor parcelFileDescriptor =
                            getContentResolver().openFileDescriptor(selectedImage, "r");
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    // If the descriptor cannot be opened, bitmap stays null, and the pick is then
                    // dropped without starting the cropper.
                    bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Only the early-return paths call super themselves. Every other path reaches the
                // single super call at the end, so super runs once per result.
                if (bitmap == null) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }

                // A fresh id from JsonStringReader names the temp copy, and the same id names the
                // cropped icon later, for example 57.jpg now and 57.png after the crop.
                picNameId = new JsonStringReader(0).nextUniqueId();
                String name = "" + picNameId + ".jpg";
                File mypath = new File(StoragePaths.tempPath, name);
                // Any old file with the same name is removed first, so the stream writes a fresh
                // file.
                if(mypath.exists()){
                    mypath.delete();
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(mypath);
                    // Saved as JPEG at quality 100 so that CropImage, which reads the picture by
                    // path, gets the full picture.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }

                picSource = 1;
                filePath = "" +StoragePaths.tempPath+name;


                // Starts the cropper on the temp file with a 3:3 aspect and a circular crop. Its
                // result comes back as request 10.
                Intent scaleIntent = new Intent(AddInstallmentActivity.this,
                        CropImage.class);
                scaleIntent.putExtra("image-path", filePath);
                scaleIntent.putExtra("aspectX", 3);
                scaleIntent.putExtra("aspectY", 3);
                scaleIntent.putExtra("scale", true);
                scaleIntent.putExtra("circleCrop", "true");
                startActivityForResult(scaleIntent, 10);
            }
        } else if (requestCode == 0) {
            if (resultCode == RESULT_OK) {

                picFilePath = ""+StoragePaths.tempPath+picNameId+".jpg";
                System.out.println(picFilePath);
                Log.d("file path : ",picFilePath);

                picSource = 2;
                Intent scaleIntent = new Intent(AddInstallmentActivity.this,
                        CropImage.class);
                scaleIntent.putExtra("image-path", picFilePath);
                scaleIntent.putExtra("aspectX", 3);
                scaleIntent.putExtra("aspectY", 3);
                scaleIntent.putExtra("scale", true);
                scaleIntent.putExtra("circleCrop", "true");
                startActivityForResult(scaleIntent, 10);
            }
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            ImageCropRun.answerToRequest(iconImage, data);
            iconName = "" + picNameId + ".png";
            dialog.dismiss();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        // goHome already starts InstallmentActivity and finishes. The default back handling runs
        // afterwards on a finishing activity.
        goHome(null);
        super.onBackPressed();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Locale settings are reapplied after each configuration change so that strings and digits
        // keep the app's chosen language.
        new AppHelper(4,this).restoreLocaleSettings();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any getString call below, so labels are read in the app's chosen locale.
        new AppHelper(4,this).restoreLocaleSettings();
        dayLabels = new String[31];
        repeatTypeNames = new ArrayList();
        selectLabel = getString(R.string.select);

        MixedUtilityHelper.getInstance().logCheckpoint("super.oncreate");
        // Everything up to the edit-mode load is inside one catch that only logs. A failure
        // partway through leaves the screen partly filled but still open.
        try {
            MixedUtilityHelper.getInstance().logBegin("add installment oncreate");
            // Must run before initViews, because Android accepts window features only before
            // setContentView is called.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            MixedUtilityHelper.getInstance().logCheckpoint("rwf");
            initViews();
            MixedUtilityHelper.getInstance().logCheckpoint("init");

            dayLabels[0] = getString(R.string.dueDate_day);
            for(int i = 1; i < dayLabels.length; i++)
                dayLabels[i] = "" + i;

            MixedUtilityHelper.getInstance().logCheckpoint("dv ok");
            repeatTypeNames.add(getString(R.string.month).trim());
            repeatTypeNames.add(getString(R.string.weeks).trim());
            repeatTypeNames.add(getString(R.string.day).trim());
            MixedUtilityHelper.getInstance().logCheckpoint("strs ok");
            // Today's date is formatted for the active calendar and split into parts. The parts
            // seed both the receive date and the start date, and edit mode overwrites them.
            String   currentDate = DateConversions.toLocaleDate( new DateHelper().toDateString() );
            int currentYear =DateConversions.getYear(currentDate),
                    currentMonth=DateConversions.getMonth(currentDate),
                    currentDay=DateConversions.getDay(currentDate);
            receiveDateInput.setText(currentDate);
            receiveYear = currentYear;
            receiveMonth = currentMonth;
            receiveDay= currentDay;
            startDateInput.setText(currentDate);
            selectedDate.setDate(currentYear,currentMonth,currentDay);
            MixedUtilityHelper.getInstance().logLine(122);
            startDateButton.setOnClickListener(new InstallmentButtonListener(this,3));
            setRepeatButton.setOnClickListener(new InstallmentButtonListener(this,5));
            accountInput.setOnClickListener(new InstallmentButtonListener(this,6));
            amountInput.addTextChangedListener(new DigitGroupingTextWatcher(amountInput, 0));
            MixedUtilityHelper.getInstance().logLine(143);
            reminderCheckBox.setOnCheckedChangeListener(new CheckedChangeDispatcher(this,1));
            repeatType = 0;
            repeatCount = 1;
            // Defaults to a repeat of 1 month. The repeat text must differ from selectLabel, or
            // submit rejects the form.
            repeatText.setText("" + repeatCount + repeatTypeNames.get(0));
            repeatText.setOnClickListener(new InstallmentButtonListener(this,7));
            // Links the icon area to an ActionClickListener holding two InstallmentButtonListener
            // instances (codes 8 and 9) and an ActionCallback. Their behaviour lives in those
            // classes.
            iconLayout.setOnClickListener(new ActionClickListener(
                    this,
                    new InstallmentButtonListener(this,8),
                    new ActionCallback(3),
                    new InstallmentButtonListener(this,9),
                    1));
            MixedUtilityHelper.getInstance().logLine(177);


            iconImage.setImageDrawable(ImageUtils.getDrawable(R.drawable.ic_parmis, this));
            MixedUtilityHelper.getInstance().logLine(189);
            MyDatabaseHelper db = new DBContext(this);
            // The presence of EditMode switches the screen to editing. The same check in submit
            // decides between update and insert.
            if (getIntent().hasExtra("EditMode")) {
                    trashButton.setVisibility(View.VISIBLE);
                    Log.d("Trash:", "" + trashButton.isShown());
                    MixedUtilityHelper.getInstance().logCheckpoint("EditMode");
                            editingMaster = (InstallmentMaster) getIntent().getSerializableExtra("instm");
                            nameInput.setText(editingMaster.getTitle());
                            // The stored parent, child and sub-child ids replace the -1 sentinels.
                            // Each id's title is looked up in the database to rebuild the joined
                            // "a-b-c" label.
                            accountIds = new int[]{
                                    editingMaster.getRecAccParentId(),
                                    editingMaster.getRecAccChildId(),
                                    editingMaster.getRecAccSubChildId()};
                            accountInput.setText("" + db.id_c_title(accountIds[0]) + "-" + db.id_c_title(accountIds[1]) + "-" + db.id_c_title(accountIds[2]));
                    // The stored double is turned into Latin digits before parsing, then regrouped
                    // with the default locale's symbols. For example, 1234567.5 is shown as
                    // 1,234,567.5 in an English locale.
                    String amtSt = toLatinDigits(String.valueOf(editingMaster.getAmount()));
                    double amount = Double.parseDouble(amtSt);
                    NumberFormat format = new DecimalFormat("###,###.###");
                            amountInput.setText(format.format(amount));
                            repeatType = editingMaster.getPeriodTimeType();
                            repeatCount = editingMaster.getRepeat();
                            // repeatType and repeatCount are restored too, so saving without
                            // reopening the repeat picker keeps the stored period.
                            repeatText.setText("" + editingMaster.getRepeat() + repeatTypeNames.get(editingMaster.getPeriodTimeType()));
                            isSpent = editingMaster.getIsSpent();
                    Log.d("instSpent", "" + isSpent);
                    // Any stored value other than 1 leaves the spent box unchecked.
                    if(isSpent==1) {
                        spentCheckBox.setChecked(true);
                        Log.d("check=","1");
                    } else {
                        spentCheckBox.setChecked(false);
                        Log.d("check=","0");
                    }

                    // The begin date is converted for display and also copied into selectedDate,
                    // so setRepeat starts from the stored day.
                    String parStartDate = DateConversions.toLocaleDate(editingMaster.getDateBegin());
                    int srecyear = DateConversions.getYear(parStartDate);
                    int srecmonth = DateConversions.getMonth(parStartDate);
                    int srecday = DateConversions.getDay(parStartDate);
                    selectedDate.setDate(srecyear, srecmonth, srecday);
                    startDateInput.setText(parStartDate);
                    String parDate = "";
                    // The receive date is taken from the linked loan transaction. When that lookup
                    // yields nothing and the chain throws NullPointerException, the date stored on
                    // the master is used instead.
                    try {
                        parDate= DateConversions.toLocaleDate(db.getTransactionById(editingMaster.getTransactionIdLoan()).getDate());
                         receiveYear = DateConversions.getYear(parDate);
                         receiveMonth = DateConversions.getMonth(parDate);
                         receiveDay = DateConversions.getDay(parDate);
                         receiveDateInput.setText(parDate);
                    } catch (NullPointerException ex) {
                        parDate= DateConversions.toLocaleDate(editingMaster.getDateRecive());
                        receiveYear = DateConversions.getYear(parDate);
                        receiveMonth = DateConversions.getMonth(parDate);
                        receiveDay = DateConversions.getDay(parDate);
                        receiveDateInput.setText(parDate);
                    }
                    infoInput.setText(editingMaster.getDescription());
                    int reminder = editingMaster.getReminderCount();
                    // -1 marks a plan saved with the reminder off; a stored count is loaded with
                    // the checkbox on, so a save keeps it.
                    reminderCheckBox.setChecked(reminder >= 0);
                    if (reminder >= 0) {
                        reminderCount = reminder;
                        // The stored count indexes dayLabels directly. For example, 3 gives "3"
                        // followed by the before-due-date text. A count above 30 would fall
                        // outside the array, and the surrounding catch would only log it.
                        reminderText.setText(dayLabels[reminder] + getResources().getString(R.string.day_before_duedate_inst));
                    }


                    // Built-in icons are assets named <iconName>.png. A custom icon name already
                    // ends in .png, so the asset lookup fails and the code loads the file from the
                    // icon folder and rounds it. If that also fails, a default background is set.
                    try {
                        iconName = editingMaster.getPic();
                        InputStream ims = getAssets().open("image/icon/" + iconName + ".png");
                        Drawable d = Drawable.createFromStream(ims, null);
                        ims.close();
                        iconImage.setImageDrawable(d);
                    }
                    catch (IOException ex) {
                        try {
                            ex.printStackTrace();
                        MixedUtilityHelper.getInstance().logStackTrace(ex.getStackTrace(), "input stream error");
                        Bitmap b1;
                            b1 = BitmapFactory.decodeFile((StoragePaths.iconPath + editingMaster.getPic()));
                            iconImage.setImageBitmap(ImageUtils.roundCorners(b1, 500));
                    }catch(Exception e1){
                            iconImage.setBackgroundResource(R.drawable.defaultpic);

                        }
                    }
                        // Brings the destination row's visibility in line with the checkbox just
                        // set, without a message.
                        checkBoxListenerWithOutDialog(spentCheckBox);

                trashButton.setVisibility(View.VISIBLE);
            }

        } catch (Exception exx) {
            MixedUtilityHelper.getInstance().logStackTrace(exx.getStackTrace(), "add installment oncreate");
            MixedUtilityHelper.getInstance().logTagged(exx.getMessage(), "add installment oncreate");
        }
        MixedUtilityHelper.getInstance().logDestroyed();
        // Read after the catch, so FromTab is kept even when setup threw. goHome and submit pass
        // it back.
        if (getIntent() != null)
                if (getIntent().hasExtra("FromTab")) {
                    fromTab = getIntent().getStringExtra("FromTab");
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_installment, menu);
        
        return true;
    }
    
    @Override
    public final void onDestroy() {
    	super.onDestroy();
    	// Requests garbage collection after the activity is destroyed.
    	Runtime.getRuntime().gc();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        
        // The settings item is consumed here with no further action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    
    @Override
	public final void onResume() {
		super.onResume();
		// Reapplies locale settings each time the screen returns to the foreground.
		new AppHelper(4, this).restoreLocaleSettings();
	}

    /**
     * Reuses the date dialog layout as a single wheel. The year wheel is invisible and the day
     * wheel is gone, so only the month wheel (0 to 30, labelled by dayLabels) is usable. It opens
     * on reminderCount. The submit button is handled by InstallmentDialogListener with code 2.
     */
    public void reminderSelect(View vi) {
        PickerDialog pickerDialog = new PickerDialog(this);
        new AppHelper(4, this).restoreLocaleSettings();
        pickerDialog.setContentView(R.layout.timepickerdialog);
        ((TextView) pickerDialog.findViewById(R.id.title)).setText(R.string.reminder);
        yearPicker = pickerDialog.findViewById(R.id.yearpicker);
        monthPicker = pickerDialog.findViewById(R.id.monthpicker);
        dayPicker = pickerDialog.findViewById(R.id.daypicker);
        Button set = pickerDialog.findViewById(R.id.submitDate);
            monthPicker.setOnValueChangedListener(new MultiDelegate(this,11));
        yearPicker.setVisibility(View.INVISIBLE);
        yearPicker.setMinValue(0);
        yearPicker.setMaxValue(2);
            yearPicker.setWrapSelectorWheel(true);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(30);
            monthPicker.setDisplayedValues(dayLabels);
        dayPicker.setVisibility(View.GONE);
        dayPicker.setMinValue(1);
            dayPicker.setMaxValue(31);
        yearPicker.setValue(0);
        monthPicker.setValue(reminderCount);
            dayPicker.setValue(0);
        set.setOnClickListener(new InstallmentDialogListener(this,pickerDialog,2));
        pickerDialog.show();
    }

    /**
     * Asks for confirmation before deleting. The positive action is InstallmentButtonListener code
     * 0 and the negative is ActionCallback 2. The keyboard is hidden while the question shows.
     */
    public void remove(View view) {
        DialogHelper.askQuestion(
                this,getString(R.string.parmis),
                getString(R.string.alert_delete_laon),
                new InstallmentButtonListener(this,0),
                new ActionCallback(2)
        );
        DateFormatter.hideKeyboard(this);
    }
    /**
     * The year wheel becomes the period type (0 monthly, 1 weekly, 2 daily, the same order as
     * repeatTypeNames) and the month wheel becomes the count from 1 to 99. The dialog always opens
     * on monthly ×1 rather than on the stored values. InstallmentDialogListener code 0 handles the
     * button.
     */
    public void setRepeat(View vi) {
        PickerDialog pickerDialog = new PickerDialog(this);
        new AppHelper(4, this).restoreLocaleSettings();
        pickerDialog.setContentView(R.layout.timepickerdialog);
        ((TextView) pickerDialog.findViewById(R.id.title)).setText(R.string.dueDate);

        yearPicker = pickerDialog.findViewById(R.id.yearpicker);
        monthPicker = pickerDialog.findViewById(R.id.monthpicker);
        dayPicker = pickerDialog.findViewById(R.id.daypicker);
        Button set = pickerDialog.findViewById(R.id.submitDate);
        monthPicker.setOnValueChangedListener(new BaseGatewayHolder(this,13));

        yearPicker.setMinValue(0);
        yearPicker.setMaxValue(2);
        yearPicker.setDisplayedValues(new String[]{
                getString(R.string.monthly),
                getString(R.string.weekly),
                getString(R.string.daily)});
        yearPicker.setWrapSelectorWheel(true);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(99);

        dayPicker.setVisibility(View.GONE);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);
        yearPicker.setValue(0);
        monthPicker.setValue(1);
        dayPicker.setValue(selectedDate.day);
        set.setOnClickListener(new InstallmentDialogListener(this,pickerDialog,0));
        pickerDialog.show();
    }

    /**
     * Opens the account tree for a result under PICK_ACCOUNT. The two boolean extras tell that
     * activity which accounts to list.
     */
    public void showAccountSelector(View view) {
        Intent intent =  new Intent(this, MultilevelTreeListView.class);
        intent.putExtra("recpay", false);
        intent.putExtra("FavAllWithPayIncome", true);
        this.startActivityForResult(intent, PICK_ACCOUNT);

    }

    public void showReciveDateSelector(View vi) {
        PickerDialog pickerDialog = new PickerDialog(this);
        new AppHelper(4, this).restoreLocaleSettings();
        pickerDialog.setContentView(R.layout.timepickerdialog);
        ((TextView)pickerDialog.findViewById(R.id.title)).setText(R.string.date_receipt_laon);
        yearPicker = pickerDialog.findViewById(R.id.yearpicker);
        monthPicker = pickerDialog.findViewById(R.id.monthpicker);
        dayPicker = pickerDialog.findViewById(R.id.daypicker);
        Button set = pickerDialog.findViewById(R.id.submitDate);
        monthPicker.setOnValueChangedListener(new ItemSelectListener(this,11));

        // The year range follows the active calendar: 2010 to 2050 for Gregorian, 1430 to 1500 for
        // Hijri, and 1380 to 1450 for any other type.
        int min, max;
        if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
            min = 2010;
            max = 2050;
        }
        else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
            min = 1430;
            max = 1500;
        }
        else {
            min = 1380;
            max = 1450;
        }
        yearPicker.setMinValue(min);
        yearPicker.setMaxValue(max);
        yearPicker.setWrapSelectorWheel(true);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);

        monthPicker.setDisplayedValues(DateConversions.getMonthNames());

        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);
        // Opens on the stored receive parts. InstallmentDialogListener code 1 handles the button.
        yearPicker.setValue(receiveYear);
        monthPicker.setValue(receiveMonth);
        dayPicker.setValue(receiveDay);
        set.setOnClickListener(new InstallmentDialogListener(this,pickerDialog,1));
        pickerDialog.show();
    }

    public void submit(View view) {
        // Check is read only or not

        SharedPreferences settings = getSharedPreferences("parmisPreference", MODE_PRIVATE);
        // When the shared preference reviewMode is true, the form is read-only and nothing is
        // saved.
        boolean isReview = settings.getBoolean("reviewMode", false);

        if(isReview) {
            DialogHelper.showMessage(
                    this,
                    getString(R.string.parmis),
                    getString(R.string.this_info_in_review_do_not_editable));
            return;
        }

        DBContext b=new DBContext(this);
        // New records always pass the duplicate-title check against the income installment
        // account. Edits are checked only when the trimmed title differs from the stored one, so
        // an unchanged title does not collide with itself.
        if (!getIntent().hasExtra("EditMode")) {
           boolean available= b.simlarSub(b.getIncomeInstAccount().getId(),nameInput.getText().toString());
            if(!available)
            {
                DialogHelper.showMessage(
                        this,
                        getString(R.string.parmis),
                        getString(R.string.duplicate_loan));
                return;
            }
        }
        else {
            if(!nameInput.getText().toString().trim().equals(editingMaster.getTitle())) {
                boolean available= b.simlarSub(b.getIncomeInstAccount().getId(),nameInput.getText().toString());
                if(!available)
                {
                    DialogHelper.showMessage(
                            this,
                            getString(R.string.parmis),
                            getString(R.string.duplicate_loan));
                    return;
                }
            }
        }
        // An empty title is rejected only after the duplicate check, and rejecting it stops the
        // rest of the save.
        if (nameInput.getText().toString().trim().equals("")) {
            DialogHelper.showMessage(
                    this,
                    getString(R.string.parmis),
                    getString(R.string.enter_loan_title));
        } else {
            // This local copy becomes -1 when the reminder box is unchecked. The -1 is sent to
            // InstDetailsActivity and stored in edit mode.
            int reminderCount;
            try {
                reminderCount = this.reminderCount;
            } catch (Exception ex) {
                reminderCount = 0;
            }
            if (!reminderCheckBox.isChecked())
                reminderCount = -1;
            // Validation order is amount, then repeat period, then destination. A destination is
            // required only while the spent box is unchecked.
            if ((amountInput.getText().toString().length() == 0)) {
                DialogHelper.showMessage(
                        this,
                        getString(R.string.parmis),
                        getString(R.string.enter_amount));
                return;
            } else if (repeatText.getText().toString().equalsIgnoreCase(selectLabel)) {
                DialogHelper.showMessage(
                        this,
                        getString(R.string.parmis),
                        getString(R.string.enter_dueDate));
                return;
            } else if ((accountInput.getText().toString().equalsIgnoreCase(selectLabel))  && (!spentCheckBox.isChecked())) {
                DialogHelper.showMessage(
                        this,
                        getString(R.string.parmis),
                        getString(R.string.chooseDestinationAccount));
                return;
            }

            InstallmentMaster master = new InstallmentMaster();
            // Carrying the old ID over makes updateInstallment target the existing row instead of
            // a new one.
            if (getIntent().hasExtra("EditMode")) {
                master.setID(editingMaster.getID());
            }

            // The grouped text is passed through removeSeparators, toLatinDigits and
            // normalizeNumber before parseDouble. Text that is still not a number throws
            // NumberFormatException out of submit.
            master.setAmount(Double.parseDouble(normalizeNumber(toLatinDigits(DateFormatter.removeSeparators(amountInput.getText().toString())))));
            master.setCountPayBefore(0);
            master.setDateBegin(DateConversions.convertLocaleDateToShamsi(startDateInput.getText().toString()));
            master.setDescription(this.infoInput.getText().toString());
            master.setRecAccParentId(accountIds[0]);
            master.setRecAccChildId(accountIds[1]);
            master.setRecAccSubChildId(accountIds[2]);
            master.setSet(0);
            master.setTitle(nameInput.getText().toString());
            master.setRepeat(repeatCount);
            master.setPeriodTimeType(repeatType);
            // The cropped bitmap now showing in iconImage is saved as <picNameId>.png in the icon
            // folder at quality 90, replacing any file with that name. This is the file the
            // edit-mode loader falls back to.
            if (picSource == 1 || picSource == 2) {
                BitmapDrawable drawable = (BitmapDrawable) this.iconImage.getDrawable();
                Bitmap icon = drawable.getBitmap();
                String name = picNameId + ".png";
                File mypath = new File(StoragePaths.iconPath, name);
                if (mypath.exists()) {
                    mypath.delete();
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(mypath);
                    icon.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A failure while clearing temp pictures does not stop the save. On API 32 and lower,
            // a missing write-storage permission is reported to the user.
            try {
                TempPictureFolder.clear(StoragePaths.tempPath);
            } catch (Exception ex) {
                if (Build.VERSION.SDK_INT<= Build.VERSION_CODES.S_V2) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        MessageUtils.showMessage(this, getResources().getString(R.string.unavailable_storage));
                    }
                }
            }
            master.setPic("" + iconName);
            try {
                // Stores the field value. In edit mode it is replaced with the local copy, which
                // may be -1.
                master.setReminderCount(this.reminderCount);
            } catch (Exception ex) {
                master.setReminderCount(0);
            }

            if (getIntent().hasExtra("EditMode")) {
                // Any detail row for this master counts as an existing installment. With such
                // rows, switching the spent state is refused, and the cursor is closed on both
                // paths.
                Cursor c = b.rawQuery("SELECT * from instDetails where Details_instId=?",
                        new String[]{"" + master.getID() + ""});
                int spent;
                if(spentCheckBox.isChecked())
                {
                    spent = 1;
                }
                else spent=0;
                if (c.moveToFirst() && spent != isSpent)// inst payed by now
                {
                    c.close();
                    DialogHelper.showMessage(
                            this,
                            getString(R.string.parmis),
                           getString(R.string.alert_installment_has_payment));
                    return;
                }
                c.close();
                // Transaction and account links are not part of the form, so they are copied from
                // the loaded record to keep the update from dropping them.
                master.setTransactionIdLoan(editingMaster.getTransactionIdLoan());
                master.setTransactionIdprofit(editingMaster.getTransactionIdprofit());
                master.setProfitAccChildId(editingMaster.getProfitAccChildId());
                master.setProfitAccParentId(editingMaster.getProfitAccParentId());
                master.setProfitAccSubChildId(editingMaster.getProfitAccSubChildId());
                master.setPayAccChildId(editingMaster.getPayAccChildId());
                master.setPayAccParentId(editingMaster.getPayAccParentId());
                master.setPayAccSubChildId(editingMaster.getPayAccSubChildId());
                master.setReminderCount(reminderCount);
                ContentValues values = new ContentValues();

                // The profit sub-account is renamed to the profit label plus the new title. The
                // fine account is found through the old title and renamed to the delay label plus
                // the new title.
                values.put("ac_title", ""+ getString(R.string.profit)+master.getTitle());
                b.Update("accounts", values, "ac_id=?", new String[]{"" + master.getProfitAccSubChildId()});
                ContentValues values2 = new ContentValues();
                values2.put("ac_title", ""+ getString(R.string.delayinst)+master.getTitle());
                b.Update("accounts", values2, "ac_id=?", new String[]{"" + b.createFineAccountIfNotExists(editingMaster.getTitle())});
                // A spent plan records the amount as a negative opening balance on the pay
                // sub-account. For example, 5000000 becomes -5000000. The loan transaction is
                // deleted, affected balances are recalculated, and the link is set to -1.
                double amount = master.getAmount()*-1;
                if (spentCheckBox.isChecked() == true) {
                    ContentValues valuesH = new ContentValues();
                    valuesH.put("ac_title", "" + master.getTitle());
                    valuesH.put("Ac_balance", amount);
                    b.Update("accounts", valuesH, "ac_id=?", new String[]{"" + master.getPayAccSubChildId()});
                    b.deleteTransaction(master.getTransactionIdLoan());
                    b.recalculateSubaccountBalance(b.getInstID());
                    b.recalculateSubaccountBalance(8);
                    master.setIsSpent(1);
                    master.setTransactionIdLoan(-1);
                } else {
                    // A plan that is not spent resets the pay sub-account balance to 0. It then
                    // sets the parent child account's balance to the sum of its sub-children.
                    ContentValues valuesH = new ContentValues();
                    valuesH.put("ac_title", "" + master.getTitle());
                    valuesH.put("Ac_balance", 0);
                    b.Update("accounts", valuesH, "ac_id=?", new String[]{"" + master.getPayAccSubChildId()});
                    double balance1 = b.getSumBalanceSubChild(master.getPayAccChildId());
                    ContentValues valuesH1 = new ContentValues();
                    valuesH1.put("Ac_balance", balance1);
                    b.Update("accounts", valuesH1, "ac_id=?", new String[]{"" + master.getPayAccChildId()});
                    String date = DateConversions.convertLocaleDateToShamsi(receiveDateInput.getText().toString());
                    // A link of 0 or less means there is no loan transaction yet, as after an
                    // earlier spent save. A new one is added with the current time and its id is
                    // stored. Otherwise the existing row gets the new amount, pay accounts and
                    // date.
                    if (master.getTransactionIdLoan() <= 0) {
                        String time = toLatinDigits(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
                        long tranId = b.addTransaction(b.setTransactionSerial(), 1, 0, this.accountIds[2], this.accountIds[1], this.accountIds[0], master.getPayAccSubChildId()
                                , master.getPayAccChildId(), master.getPayAccParentId(), -1, master.getAmount()
                                , date, "", "", "", "" + this.accountIds[0] + "," + this.accountIds[1] + "," + this.accountIds[2],
                                "" + master.getPayAccParentId() + "," + master.getPayAccChildId() + "," + master.getPayAccSubChildId(), time);
                        b.setTranactionAttribute(tranId, 1);
                        master.setTransactionIdLoan((int) tranId);
                    } else {
                        ContentValues values1 = new ContentValues();
                        values1.put("act_amount", master.getAmount());
                        values1.put("act_pay_root_id", accountIds[0]);
                        values1.put("act_pay_subacc_id", accountIds[1]);
                        values1.put("act_accpay_id", accountIds[2]);
                        values1.put("paypath", ""+accountIds[0]+","+accountIds[1]+","+accountIds[2]);
                        values1.put("act_date", DigitConverter.convert(date));
                        b.Update("activity", values1, "act_id=?", new String[]{"" + master.getTransactionIdLoan()});
                    }
                    master.setIsSpent(0);
                }
                master.setDateRecive(DateConversions.convertLocaleDateToShamsi(receiveDateInput.getText().toString()));
                Log.e("aasafasfda",master.getDescription());
                b.updateInstallment(master);

                ContentValues recValues = new ContentValues();
                recValues.put("act_rec_root_id", accountIds[0]);
                recValues.put("act_rec_subacc_id", accountIds[1]);
                recValues.put("act_accrecive_id", accountIds[2]);
                recValues.put("recivepath", ""+accountIds[0]+","+accountIds[1]+","+accountIds[2]);
                b.Update("activity", recValues, "act_id=?", new String[]{"" + master.getTransactionIdprofit()});
                // Once the master row is updated, the destination ids are copied onto the profit
                // transaction and the installment's transactions are refreshed through
                // InstDetailsActivity.
                InstDetailsActivity.updateInstallmentTransactions(this, master.getID());

                MixedUtilityHelper rh = new MixedUtilityHelper(0, this);
                List<InstallmentDetail> details = b.getInstallmentsDetails(master.getID());
                DateHelper date1 = new DateHelper();
                // Each detail's reminder is cancelled first. When the box is checked, a new
                // reminder is set from the detail's y/m/d date shifted by reminderCount through
                // offsetDays. When it is unchecked, all reminders stay cancelled.
                if (reminderCheckBox.isChecked()) {
                    for (InstallmentDetail det : details) {
                        rh.cancelReminder(det.getReminderID());
                        // The detail date is split on "/" into year, month and day. A date in any
                        // other shape throws here.
                        date1.setDate(Integer.parseInt(det.getDate().split("/")[0]), Integer.parseInt(det.getDate().split("/")[1]), Integer.parseInt(det.getDate().split("/")[2]));
                        date1.offsetDays(reminderCount);
                        String remTime = date1.toDateString();
                        rh.scheduleReminder(det.getReminderID(), -1, remTime);
                    }
                } else {
                    for (InstallmentDetail det : details) {
                        rh.cancelReminder(det.getReminderID());
                    }
                }
                // The caller gets the master id and FromTab so it can refresh the right tab.
                Intent i = new Intent();
                i.putExtra("installment", master.getID());
                i.putExtra("FromTab", fromTab);
                setResult(RESULT_OK, i);
                finish();
            }
            else {
                if(spentCheckBox.isChecked()) {
                    master.setIsSpent(1);
                }else
                {
                    master.setIsSpent(0);
                }
                // The insert receives the receive date separately, converted the same way as the
                // other dates. A return of -1 means nothing was stored, and the screen stays open
                // with an error.
                long id = b.insertIncomeInstallmentMaster(master,
                        DateConversions.convertLocaleDateToShamsi(receiveDateInput.getText().toString()));
                if (id == -1) {
                    // error insertMethod
                    MixedUtilityHelper.getInstance().logTagged("Installment master not inserted", "addInstallmentActivity");
                    MessageUtils.showMessage(
                            this,
                            getResources().getString(R.string.error_save_loan));
                    return;
                }
                SharedPreferences pref = getSharedPreferences("parmisPreference", MODE_PRIVATE);
                boolean b_adTrace = pref.getBoolean("EnableAdTrace", true);
                // AdTraceEvents is a comma list. An empty preference splits into one empty entry,
                // which matches nothing, so no event is sent. Tracing is on unless EnableAdTrace
                // is stored as false.
                String[] ev_eventArray = pref.getString("AdTraceEvents", "").split(",");
                List<String> ev_event = new ArrayList<>(Arrays.asList(ev_eventArray));
                if(b_adTrace) {
                    for (String event : ev_event) {
                        if (event.equals("n9wfl3")) {
                            TextSteps.trackEvent(event, true);
                        }
                    }
                }
                // The new id and the period, reminder and start-date choices are passed on so
                // InstDetailsActivity can build the installment rows.
                Intent intent = new Intent(this, InstDetailsActivity.class);
                intent.putExtra("masterID", id);
                intent.putExtra("isSpent", spentCheckBox.isChecked());
                intent.putExtra("reminderDays", reminderCount);
                intent.putExtra("sarResidType", repeatType);
                intent.putExtra("sarResidCount", repeatCount);
                intent.putExtra("date", DateConversions.convertLocaleDateToShamsi(startDateInput.getText().toString()));
                startActivity(intent);
            }
        }
    }

    public final void initViews() {
        // Must come first, because every findViewById below resolves against this layout.
        setContentView(R.layout.activity_add_installment);
        this.accountInput = findViewById(R.id.inst_dest_edittext);
        this.startDateButton = findViewById(R.id.startDateSelect);
        this.setRepeatButton = findViewById(R.id.setRepeat);
        this.amountInput = findViewById(R.id.inst_amount_edittext);
        this.receiveDateInput = findViewById(R.id.inst_recive_date);
        this.startDateInput =  findViewById(R.id.inst_start_date_edittext);
        this.infoInput = findViewById(R.id.inst_info_edittext);
        this.nameInput = findViewById(R.id.inst_name_edittext);
        this.reminderText = findViewById(R.id.inst_reminder_edittext);
        // The label starts at 1 day to match the default reminderCount of 1.
        reminderText.setText("1 " + getResources().getString(R.string.day_before_duedate_inst));
        this.reminderLayout = findViewById(R.id.inst_reminder_edit);
        reminderLayout.setOnClickListener(new InstallmentButtonListener(this,1));
        this.repeatText = findViewById(R.id.inst_repeat);
        this.iconImage = findViewById(R.id.tv);
        this.iconLayout = findViewById(R.id.inst_icon);
        this.trashButton = findViewById(R.id.trash);
        trashButton.setOnClickListener(new InstallmentButtonListener(this,2));
        this.spentCheckBox = findViewById(R.id.installmentSpent);
        this.destAccountLayout = findViewById(R.id.destAccount);
        this.reminderCheckBox= findViewById(R.id.has_reminder_checkbox);
        this.destDescriptorText = findViewById(R.id.destDescriptor);
        TextView txtAmount = findViewById(R.id.txt_amount);
        // The currency symbol is appended to the amount label's text from the layout.
        txtAmount.setText(txtAmount.getText().toString() + AppHelper.getCurrencySymbol());
        ImageView img = findViewById(R.id.back);
        img.setOnClickListener(new app.clicks.ActionClickListener(19,this,img));
        LinearLayout add_outcome_footer = findViewById(R.id.addoutcome_footer);
        add_outcome_footer.setOnClickListener(new app.clicks.ActionClickListener(20,this,add_outcome_footer));
        // A tap on the amount field goes to InstallmentButtonListener code 4, alongside the
        // digit-grouping watcher onCreate attaches to the same field.
        amountInput.setOnClickListener(new InstallmentButtonListener(this,4));

    }
}

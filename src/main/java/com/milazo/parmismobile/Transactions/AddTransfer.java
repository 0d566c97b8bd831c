/*
 * Drives a screen that enters a new transfer between two accounts, edits a saved one, or edits a
 * transfer template. onCreate binds views through a fixed chain of helpers.
 * configureTransactionMode then fills the form from an edited Transaction, from a TemplateObject,
 * or from today's date and a fresh serial, and sets saveMode to 1 or 0. Account picks return
 * through onActivityResult into the three-level arrays recIds/recNames (from side) and
 * payIds/payNames (to side); member, event and project tags keep their own ids. submit validates
 * date, fiscal year, distinct accounts and amount, writes the transaction, tag links and optional
 * cheque, then calls returnToCaller.
 */
package com.milazo.parmismobile.Transactions;

import app.clicks.SwitchTextWatcher;

import app.notify.AppHelper;


import app.cheq.listeners.ActionClickListener;
import app.cheq.listeners.ReminderSettings;

import app.listeners.DateHelper;
import app.listeners.StoragePaths;

import theme.ThemeUtils;

import singleton.MessageUtils;
import static singleton.MessageUtils.normalizeAmount;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.datastore.preferences.protobuf.DialogHelper;

import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.android.material.textfield.TextInputLayout;
import com.milazo.parmismobile.Accounts.BankSelectPageActivity;
import com.milazo.parmismobile.Accounts.MultilevelTreeListView;
import com.milazo.parmismobile.Accounts.ForeverFlagToggleListener;
import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout;
import com.milazo.parmismobile.Class.utility.cheqStates;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.Gateways.TemplateGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.MultiAct;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.Model.Objects.TagTransaction;
import com.milazo.parmismobile.Model.Objects.TemplateObject;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ReportExporter;
import com.milazo.parmismobile.Reports.ShowPayBillsActivityBank;
import com.milazo.parmismobile.Reports.MemberSelectorAdapter;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.AccountSelectorAdapter;
import com.milazo.parmismobile.adapter.BottomSheetClickListener;
import com.milazo.parmismobile.fragments.BottomSheetQuestion;

import app.clicklisteners.DialogDismissListener;
import app.reminder.ClickDispatcher;
import app.transactions.listeners.AddTransferClickListener;
import app.transactions.listeners.AmountTextWatcher;
import app.transactions.listeners.DateTimeConfirmListener;
import app.transactions.listeners.DialogOkClickListener;
import app.transactions.listeners.DismissDialogListener;
import app.transactions.listeners.DismissPanelListener;
import app.transactions.listeners.DocumentTypeCheckedListener;
import app.transactions.listeners.MultiActionClickListener;
import app.transactions.listeners.OpenTagDialogListener;
import app.transactions.listeners.SaveTransactionListener;
import app.transactions.listeners.ShowForeverPreferenceListener;

import digits.DigitConverter;

import app.dialogs.DialogBuilder;

import app.dialogs.PickerDialog;

import io.adtrace.sdk.AdTrace;
import io.adtrace.sdk.AdTraceEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import kotlin.reflect.ImageUtils;

import net.simonvt.numberpicker.NumberPicker;

/**
 * All form state sits in public fields. Listener objects such as AddTransferClickListener,
 * AmountTextWatcher and DateTimeConfirmListener are built with this activity plus an integer
 * selector, so those classes have direct access to every field here.
 */
public class AddTransfer extends BaseActivity

{
    public static final int zeroValue = 0;
    /**
     * Transaction serial shown in serialText. It is copied from the edited Transaction, or taken
     * from databaseHelper.setTransactionSerial() for a new entry or a template. submit passes it
     * to addTransaction only, since updateTransaction locates the row by transactionId.
     */
    public int serial;

    public Button cheqFinalDateButton;
    public Button cheqDateButton;
    public EditText cheqAmountEdit;
    public EditText cheqNumberEdit;
    /**
     * Final date of the edited cheque in yyyy/MM/dd form with normalized digits; assigned only in
     * the edit path when the transaction is a cheque.
     */
    public String cheqFinalDate;

    /**
     * Time as HH:mm with normalized digits. It starts at the current clock, is replaced by the
     * edited transaction's time, seeds both date-time pickers and is saved with the transaction.
     */
    public String currentTime;
    public TextView timeText;

    public EditText infoEdit;
    public Button dateButton;
    public MyDatabaseHelper databaseHelper;

    public EditText receiveEdit;
    public EditText payEdit;

    public TextView trashText;
    public TextView addTransText;
    public boolean isNewTemplate=false;
    public ConstraintLayout templateLayout;

    public TextView editTemplateText;
    public TextView moreIcon;
    public TextView moreText;
    public LinearLayout footerLayout ;
    public LinearLayout patternLayout;

    /**
     * Today's date as zero-padded yyyy/MM/dd with normalized digits. updateDateLabel compares
     * against it to add the today prefix, and submit strips its slashes to get an integer for the
     * future-date test.
     */
    public String todayDate;
    /**
     * Transaction date in the same yyyy/MM/dd form as todayDate. submit validates it, compares it
     * with the fiscal year start and stores it, while dateButton only shows the locale form.
     */
    public String date;


    public ReminderSettings settingsHelper;
    public DateHelper currentDate;
    /**
     * Numeric parts of date, parsed from the edited transaction or copied from currentDate.
     */
    public int year, month, day;

    public EditText memberEdit;
    public EditTextTextInputLayout amountEdit;
    public EditText bankEdit;
    /**
     * Names on the receive side by level: index 0 root, 1 sub-account, 2 leaf. An empty string at
     * index 0 means no account has been chosen yet, which addtemplate and submit test; an empty
     * index 2 means the account has no leaf level.
     */
    public String[] recNames = { "", "", "" };
    public TagGateway tagGateway;
    /**
     * Account ids on the pay side, in the same layout as recIds; -1 marks an unset level. A root
     * id of 1 or 2 on either side is what allows tags to be chosen.
     */
    public int [] payIds = {-1,-1,-1};
    public String[] payNames = { "", "", "" };
    /**
     * Account ids on the receive side, by the same levels as recNames. A picker result replaces
     * the whole array, so its length comes from the picker.
     */
    public int [] recIds ={-1,-1,-1} ;
    public TextView dateText;
    public TextView serialText;
    public int defaultId = -2;
    public RadioButton cashRadio,cheqRadio;
    public ImageView fromAccountImage,toAccountImage;
    /**
     * Id of the transaction being edited, -1 otherwise; updateTransaction uses it to find the row.
     */
    public int transactionId = -1;
    /**
     * Id of the cheque attached to the edited transaction; submit deletes that cheque when the
     * cheque option is unchecked on save.
     */
    public int cheqId = -1;
    public EditText eventEdit;
    public EditText projectEdit;
    /**
     * Selected tag ids, where -1 means none. A value above 0 makes saveTagActivities write a link
     * and makes updateTagActivities keep one.
     */
    public int memberId = -1;
    public int eventId = -1;
    public int projectId = -1;
    /**
     * Ids of the tag-link rows loaded with an edited transaction. updateTagActivities updates a
     * row when the matching tag is still set and deletes it when the tag was cleared.
     */
    public int memberActivityId=-1;
    public int eventActivityId=-1;
    public int projectActivityId=-1;
    /**
     * Tag-link ids loaded with a template in the template-edit branch, kept apart from the
     * transaction link ids above.
     */
    public int memberPatternTagId=-1,eventPatternTagId=-1,projectPatternTagId=-1;
    /**
     * Id returned by addTransaction or updateTransaction in submit; tag links and the cheque row
     * are tied to it.
     */
    public long savedTransactionId;

    public int saveMode = -1; // -1 = no selection, 0 = add mode, 1 = edit mode
    /**
     * True when the edited transaction carries a cheque. In submit it chooses updateIncomeCheq
     * over addIncomeCheq, and it triggers deleteIncomeCheq when the cheque option is unchecked.
     */
    public boolean hasExistingCheq = false;

    /**
     * Passed to addTransaction and updateTransaction. It starts at 1 and is set to 0 when the
     * edited transaction is a cheque. submit proceeds only when it is 1 with a parsable amount, or
     * 11 with an unparsable one.
     */
    public int cheqMode = 1;

    public LinearLayout moreLayout;
    public LinearLayout cheqInfoLayout ;
    public TextView deleteMemberText,deleteEventText,deleteProjectText;
    public TextView outcomeLabel;
    public Dialog tagSelectorDialog,loadingDialog;
    /**
     * Tags of the chosen type, reloaded each time showTagSelector runs and handed to
     * MemberSelectorAdapter.
     */
    public List tagList ;
    public AppCompatImageView memberImage,eventImage,projectImage;
    public CardView multiTransactionCard;
    /**
     * Set by the two account selectors so that onActivityResult knows whether a request 1000
     * result belongs to the pay side or the receive side.
     */
    public boolean selectingPayer;
    /**
     * Whether the More section is open; openMore flips it and toggleMoreSection applies it.
     */
    public boolean moreExpanded;
    public TextInputLayout fromHintLayout,toHintLayout;
    public RadioGroup paymodeGroup;

    public AddTransfer() {
        Calendar.getInstance();
    }

    /**
     * Builds a tag link for a saved transaction: activityId is the transaction row, and patternId
     * -1 marks that no template is involved. tagActivityId is set only when hasTagActivity is
     * true. saveTagActivities passes false, leaving the field at the object's default for a new
     * row; updateTagActivities passes true to point at the existing row.
     */
    public static TagTransaction createActivityTag(int activityId, int tagId, int tagActivityId,
                                                   boolean hasTagActivity) {
        TagTransaction transaction = new TagTransaction();
        transaction.setActivityId(activityId);
        transaction.setTagId(tagId);
        transaction.setPatternId(-1);
        if (hasTagActivity) {
            transaction.setTagActivityId(tagActivityId);
        }
        return transaction;
    }

    /**
     * Counterpart of createActivityTag for a template: patternId carries the template and
     * activityId is -1, with the same rule for tagActivityId.
     */
    public static TagTransaction createPatternTag(int patternId, int tagId, int tagActivityId,
                                                  boolean hasTagActivity) {
        TagTransaction transaction = new TagTransaction();
        transaction.setPatternId(patternId);
        transaction.setTagId(tagId);
        transaction.setActivityId(-1);
        if (hasTagActivity) {
            transaction.setTagActivityId(tagActivityId);
        }
        return transaction;
    }

    /**
     * Restores the More section from the stored ShowForEverTransfer flag. onCreate calls this
     * last, so a stored true overrides the collapsed state chosen earlier, while a false leaves
     * whatever configureTransactionMode set.
     */
    private void initMoreVisibilityState() {
        SharedPreferences adPrefs =
                getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);

        CheckBox chk = findViewById(R.id.chShowEver);
        if (adPrefs.getBoolean("ShowForEverTransfer", false)) {
            moreExpanded = true;
            toggleMoreSection();
            chk.setChecked(true);
        }
        // The change listener is attached after setChecked, so restoring the box does not fire it
        // and write the flag back.
        chk.setOnCheckedChangeListener(
                new ShowForeverPreferenceListener(adPrefs));

        RelativeLayout rlShowForEver = findViewById(R.id.rlShowForEver);
        // Taps on the surrounding row go through ForeverFlagToggleListener with the same box and
        // preferences.
        rlShowForEver.setOnClickListener(
                new ForeverFlagToggleListener( chk,adPrefs, 3));
    }

    /**
     * Runs at the end of configureTransactionMode, so the transfer and transfer_edit extras
     * override any title set there. Both hide the cheque option with INVISIBLE, which keeps its
     * space in the layout, unlike GONE.
     */
    private void resolveActivityTitle() {
        if (getIntent().getBooleanExtra("transfer", false)) {

            ((TextView) findViewById(R.id.income_title))
                    .setText(R.string.newTransfer);
            cheqRadio.setEnabled(false);
            cheqRadio.setVisibility(View.INVISIBLE);
        }

        if (getIntent().getBooleanExtra("transfer_edit", false)) {
            ((TextView) findViewById(R.id.income_title))
                    .setText(R.string.editTransfer);
            cheqRadio.setEnabled(false);
            cheqRadio.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds today's date from DateHelper as yyyy/MM/dd with two-digit month and day, then
     * normalizes digits. The padding matters because submit removes the slashes and compares
     * integers. Unpadded, day 12 of month 3 would give digits 312, larger than 112 for day 2 of
     * month 11 even though it is earlier; padded, 0312 is below 1102.
     */
    private void initDateDefaults() {
        currentDate = new DateHelper();
        StringBuilder sbdate = new StringBuilder("");

        sbdate.append(currentDate.year).append("/").append(String.format("%02d", currentDate.month)).append("/").append(String.format("%02d", currentDate.day)).append("");
        todayDate = DigitConverter.normalizeDigits(sbdate.toString());
    }

    /**
     * Formats the current clock as HH:mm in 24-hour form, normalizes digits and shows it; the edit
     * branch later replaces both the text and currentTime.
     */
    private void initTimeDefaults() {
        Calendar calendar = Calendar.getInstance();
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY))).append(":").append(String.format("%02d", calendar.get(Calendar.MINUTE)));
        currentTime = DigitConverter.normalizeDigits(sb.toString());

        timeText = ((TextView) findViewById(R.id.time));
        timeText.setText(currentTime);
    }

    /**
     * Looks up the main form views and must run before the configure and init helpers, which all
     * use these fields. It also creates loadingDialog, which onResume reads on every resume.
     */
    private void bindMainViews() {
        serialText = ((TextView) findViewById(R.id.transactioin_serial));

        receiveEdit = findViewById(R.id.transaction_rec);
        payEdit = findViewById(R.id.transaction_pay);
        infoEdit = findViewById(R.id.addtransaction_infos);
        dateButton = findViewById(R.id.transaction_dates);
        memberEdit = findViewById(R.id.add_transaction_member);
         deleteMemberText =
                (TextView) findViewById(R.id.delete_selected_member);
         eventEdit = findViewById(R.id.add_event);
         deleteEventText =findViewById(R.id.delete_event);
         projectEdit = findViewById(R.id.add_project);
         deleteProjectText =
                (TextView) findViewById(R.id.delete_project);
        multiTransactionCard =  findViewById(R.id.multiTransaction);
        amountEdit = findViewById(R.id.transaction_cash_amounts);
        // cheqFinalDateButton is later bound to this same view id, so both fields refer to one
        // button.
        cheqDateButton = findViewById(R.id.add_cheq_finaldate);

        cashRadio = findViewById(R.id.add_transaction_cash_radiobtn);
        cheqRadio = findViewById(R.id.add_transaction_cheq_radiobtn);
        outcomeLabel = findViewById(R.id.add_outcome_tv5);

        loadingDialog = new Dialog(this);
        new AppHelper(4, this).restoreLocaleSettings();
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        bankEdit = findViewById(R.id.add_transaction_bankselector);

        footerLayout  = findViewById(R.id.footer);
        patternLayout = findViewById(R.id.pattern);
    }

    /**
     * The footer click goes to AddTransferClickListener with selector 9; each selector's action is
     * handled inside that class.
     */
    private void configureRootClicks() {
        footerLayout.setOnClickListener(new AddTransferClickListener(this, 9));
    }

    private void configureCashClick() {
        amountEdit.setOnClickListener(new AddTransferClickListener(this, 0));
    }

    /**
     * Binds only paymodeGroup and trashText. initRootDefaults and bindPrimaryActions use them, so
     * this must run before both.
     */
    private void configureCopyTransferClick() {
        paymodeGroup = findViewById(R.id.add_transaction_paymode_radiogroup);
        trashText = findViewById(R.id.trash);

    }

    /**
     * Tints the tab bar with the theme color.
     */
    private void configureRadioSelectionSync() {
        ((RelativeLayout) findViewById(R.id.tab)).setBackgroundColor(
                ThemeUtils.getThemeColor(this));

    }

    /**
     * Binds the cheque fields, the template and More controls, and the picture and hint views;
     * later helpers and configureTransactionMode depend on these references.
     */
    private void configureCheqRadioClick() {
        cheqInfoLayout = findViewById(R.id.add_cheqinforamtion);
         templateLayout =  findViewById(R.id.add_template);
        editTemplateText = findViewById(R.id.edit_template);
         moreIcon = findViewById(R.id.ic_More);
        addTransText = findViewById(R.id.add_trans);
        cheqAmountEdit = findViewById(R.id.add_intcome_cheq_amount);
        cheqNumberEdit = findViewById(R.id.add_cheq_number);
        cheqFinalDateButton = findViewById(R.id.add_cheq_finaldate);
        cheqAmountEdit.setOnClickListener(new AddTransferClickListener(this, 1));

        cheqAmountEdit.setOnClickListener(new AddTransferClickListener(this, 2));

        moreLayout = findViewById(R.id.llMore);
        moreText = findViewById(R.id.txtMore);
       // Sets the collapsed state of the More toggle, a label plus an icon glyph;
       // toggleMoreSection and the edit branches swap these for the less label and its glyph.
       moreText.setText(getString(R.string.more));
       moreIcon.setText(" \ue910");
        fromAccountImage = findViewById(R.id.pic_from);
        toAccountImage = findViewById(R.id.pic_to);
        memberImage= findViewById(R.id.pic_member);
        eventImage= findViewById(R.id.pic_event);
        projectImage= findViewById(R.id.pic_project);
        fromHintLayout = findViewById(R.id.hint_from);
        toHintLayout = findViewById(R.id.hint_to);

        Drawable placeholder =
                ImageUtils.getDrawable(R.drawable.icoparmis, AddTransfer.this);
        placeholder.getIntrinsicWidth();
        placeholder.getIntrinsicHeight();

    }

    /**
     * Hides the document-type group and shows the currency symbol beside both amount fields. It
     * also binds dateText, which updateDateLabel writes, so it has to run before
     * configureTransactionMode.
     */
    private void initRootDefaults() {
        paymodeGroup.setVisibility(View.GONE);
        dateText = findViewById(R.id.view_date);
        outcomeLabel.setText(AppHelper.getCurrencySymbol());
        ((TextView) findViewById(R.id.txt_amount_cheq))
                .setText(AppHelper.getCurrencySymbol());
    }

    /**
     * Wires the back button, trash, template, pattern, edit-template and tag delete controls to
     * AddTransferClickListener. Each integer selects an action inside that class, so the numbers
     * must stay in step with it.
     */
    private void bindPrimaryActions(ImageView back) {
        back.setOnClickListener(new AddTransferClickListener(this, 3));
        trashText.setOnClickListener(new AddTransferClickListener(this, 4));
        templateLayout.setOnClickListener(new AddTransferClickListener(this, 5));
        patternLayout.setOnClickListener(new AddTransferClickListener(this, 6));
        editTemplateText.setOnClickListener(new AddTransferClickListener(this, 7));
        deleteProjectText.setOnClickListener(new AddTransferClickListener(this, 8));
        deleteMemberText.setOnClickListener(new AddTransferClickListener(this, 10));
        deleteEventText.setOnClickListener(new AddTransferClickListener(this, 11));
    }

    /**
     * Sets up input behaviour, then picks one of three launch modes from the intent. Edit
     * Transaction edits a saved transaction with saveMode 1. fromTemplateEdit edits a template
     * with saveMode 0 and a new serial. Otherwise a new transfer starts with saveMode 0 and the
     * amount dialog opened at once. It ends by applying extra field locks and the title overrides.
     */
    private void configureTransactionMode() {
        // Created here, before anything that reads the database; every later helper and submit
        // uses this instance.
        databaseHelper = new MyDatabaseHelper(AddTransfer.this);

        // Only visibility changes here; the if/else chain below still decides which data fill the
        // form.
        if (getIntent().getSerializableExtra("fromTemplate")
                != null) {
            addTransText.setVisibility(View.GONE);
            cheqRadio.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);


            patternLayout.setVisibility(View.VISIBLE);
            templateLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.animate().alpha(1.0f);
            moreText.setText(getString(R.string.less));
            moreIcon.setText(" \ue913");
        }

        cheqAmountEdit.addTextChangedListener(
                new SwitchTextWatcher(this, 12));

        // Limits amount input to digits, comma and dot; submit and the template methods pass the
        // text through normalizeDigits and normalizeAmount before parsing.
        amountEdit.setKeyListener(
                DigitsKeyListener.getInstance("1234567890,."));

        amountEdit.addTextChangedListener(
                new AmountTextWatcher(this, 0));

        paymodeGroup.setOnCheckedChangeListener(
                new DocumentTypeCheckedListener(this));
        tagGateway = new TagGateway(AddTransfer.this);

        // The cheque option starts hidden in every mode; the edit branch may still set it checked,
        // and submit reads that state.
        cheqRadio.setVisibility(View.GONE);

        // Edit branch: copies the saved transaction into the form and into the id fields.
        if (getIntent().getSerializableExtra("Edit Transaction")
                != null) {
            multiTransactionCard.setVisibility(View.GONE);
            moreExpanded = true;

            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.animate().alpha(1.0f);
            moreText.setText(getString(R.string.less));
            moreIcon.setText(" \ue913");
            trashText.setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.income_title))
                    .setText(R.string.editReceipt);
            Transaction transaction = new Transaction();
            transaction =
                    (Transaction) getIntent().getSerializableExtra(
                            "Edit Transaction");
            timeText.setText(transaction.getTime());
            currentTime = transaction.getTime();
            transactionId = transaction.getId();
            serial = transaction.getSerial();
            serialText.setText(serial + "");
            String information = transaction.getInfo();

            infoEdit.setText(information);

            // Loads links for the transaction id with the false flag; the template branch passes
            // true. Type 1 is member, 2 is event, and any other value is project. Each link's id
            // goes into the matching ActivityId field for updateTagActivities. The delete control
            // gets a glyph other than the arrow, which deleteMember and its siblings read as
            // something being selected.
            List<Tag> tags =
                    tagGateway.getTag(transaction.getId(),
                            false);

            if (tags.size() > 0) {
                for (int i = 0; i < tags.size(); i++) {
                    Tag currentTag = tags.get(i);

                    if (currentTag.getTagTypeId() == 1) {
                        memberId = currentTag.getTagId();
                        memberEdit.setText(currentTag.getName());
                        memberActivityId =
                                currentTag.getTagActivityId();
                        loadMemberIcon(currentTag.getIcon());

                        deleteMemberText.setText("\ue950");
                    }
                    else if (currentTag.getTagTypeId() == 2) {
                        eventId = currentTag.getTagId();
                        eventEdit.setText(currentTag.getName());
                        eventActivityId =
                                currentTag.getTagActivityId();
                        loadEventIcon(currentTag.getIcon());

                        deleteEventText.setText("\ue950");
                    }
                    else {
                        projectId = currentTag.getTagId();
                        projectEdit.setText(currentTag.getName());
                        projectActivityId =
                                currentTag.getTagActivityId();
                        loadProjectIcon(currentTag.getIcon());

                        deleteProjectText.setText("\ue950");
                    }
                }
            }

            // An empty root name means the account sits one level up. The names shift left, so
            // recNames becomes sub-account name, name and an empty string, while recIds stay in
            // root, sub, leaf order. Keeping index 2 empty matters because submit and
            // resolveTemplateTitle treat an empty last name as no leaf.
            if ((transaction.getRecRootName().equals(""))) {
                recIds[0] = transaction.getRecRootId();
                recIds[1] = transaction.getRecSubaccId();
                recIds[2] = transaction.getAccReciveId();
                recNames[0] = transaction.getRecSubaccName();
                recNames[1] = transaction.getRecName();
                recNames[2] = "";
            }
            else {
                recIds[0] = transaction.getRecRootId();
                recIds[1] = transaction.getRecSubaccId();
                recIds[2] = transaction.getAccReciveId();
                recNames[0] = transaction.getRecRootName();
                recNames[1] = transaction.getRecSubaccName();
                recNames[2] = transaction.getRecName();
            }

            Log.d ( "in editing  rec_root " , transaction.getRecRootName() ) ;
            Log.d ( "in editing  rec_parent " , transaction.getRecSubaccName() );
            Log.d ( "in editing  rec_name " , transaction.getRecName() );

            // The first two names, each followed by " - ", go to TextSteps.showJoined together
            // with the last name and the target field.
            TextSteps.showJoined(new StringBuilder().append(recNames[0]).append(" - ").append(recNames[1]).append(" - "),
                    recNames[2], receiveEdit);

            // The icon comes from the deepest set level: the leaf id when it is positive,
            // otherwise the sub-account id.
            if(recIds[2] >0 )
            {
                loadFromAccountIcon(recIds[2]);
            }
            else
            {
                loadFromAccountIcon(recIds[1]);
            }

            // Same level handling for the pay side, including the left shift when the root name is
            // empty.
            if ((transaction.getPayRootName().equals( ""))  ) {
                payIds[0] = transaction.getPayRootId();
                payIds[1] = transaction.getPaySubaccId();
                payIds[2] = transaction.getAccPayId();
                payNames[0] = transaction.getPaySubaccName();
                payNames[1] = transaction.getPayName();
                payNames[2] = "";
            }
            else {
                payIds[0] = transaction.getPayRootId();
                payIds[1] = transaction.getPaySubaccId();
                payIds[2] = transaction.getAccPayId();
                payNames[0] = transaction.getPayRootName();
                payNames[1] = transaction.getPaySubaccName();
                payNames[2] = transaction.getPayName();
            }

            Log.d ( "in edit pay_root name" , transaction.getPayRootName() ) ;
            Log.d ( "in editing pay_parent "   ,transaction.getPaySubaccName() ) ;
            Log.d ( "in editing pay_name " ,transaction.getPayName() ) ;

            TextSteps.showJoined(new StringBuilder().append(payNames[0]).append(" - ").append(payNames[1]).append(" - "),
                    payNames[2], payEdit);

            if (payIds[2] > 0 )
                loadToAccountIcon(payIds[2]);
            else
                loadToAccountIcon(payIds[1]);

            // DecimalFormat #.## drops trailing zeros and keeps at most two decimals, so 1500.0
            // shows as 1500 and 12.5 as 12.5.
            amountEdit.setText("" +
                    new DecimalFormat("#.##").format(transaction.getAmount()));

            // date keeps the stored form for validation and saving; the button and the label get
            // the locale form.
            date = DigitConverter.normalizeDigits(transaction.getDate());
            String dateTemp =
                    DigitConverter.normalizeDigits(com.google.firebase.DateConversions.toLocaleDate(date));
            dateButton.setText(dateTemp);
            updateDateLabel(dateTemp);

            // Splits yyyy/MM/dd on the first and last slash; a stored date without two slashes
            // would make substring or parseInt throw here.
            int slash1 = date.indexOf("/");
            int slash2 = date.lastIndexOf("/");

            year =
                    Integer.parseInt(date.substring(0, slash1));
            month =
                    Integer.parseInt(date.substring(slash1 + 1, slash2));
            day = Integer.parseInt(date.substring(slash2 + 1));
            Log.d("day",
                    year + "year" + "" + month + "mounth" + "" + day);

            // Code 11 marks a cheque transaction. The cheque id, bank, final date, amount and
            // number are loaded, and cheqMode becomes 0. The cash amount is swapped for the cheque
            // block, and the receive field is disabled.
            if (transaction.getIsChash() == 11) {
                hasExistingCheq = true;
                cheqId = transaction.getCheqId();

                int bankId = transaction.getCheqBankId();
                databaseHelper.id_c_title(bankId);
                cheqMode = 0;

                bankEdit.setText(transaction.getCheqBankName());
                cheqFinalDate =
                        DigitConverter.normalizeDigits(transaction.getCheqFinalDate());
                cheqDateButton.setText(com.google.firebase.DateConversions.toLocaleDate(cheqFinalDate));
                int chSlash1 = cheqFinalDate.indexOf("/");
                int chSlash2 = cheqFinalDate.lastIndexOf("/");

                int cheqYear =
                        Integer.parseInt(cheqFinalDate.substring(0, chSlash1));
                int cheqMonth =
                        Integer.parseInt(cheqFinalDate.substring(chSlash1 + 1, chSlash2));
                int cheqDay =
                        Integer.parseInt(cheqFinalDate.substring(chSlash2 + 1));
                cashRadio.setChecked(false);
                cheqRadio.setChecked(true);
                amountEdit.setEnabled(false);
                outcomeLabel.setVisibility(View.GONE);

                receiveEdit.setEnabled(false);

                amountEdit.setVisibility(View.GONE);

                cheqInfoLayout.setVisibility(View.VISIBLE);

                // The cheque amount is looked up by the cheque serial and formatted with the same
                // #.## pattern as the cash amount.
                cheqAmountEdit.setText("" + new DecimalFormat("#.##").format(
                        databaseHelper.getCheqIncomBySerail(transaction.getCheqSerial()).getAmount()));
                cheqNumberEdit.setText(transaction.getCheqSerial());
            }

            // Routes submit to updateTransaction.
            saveMode = 1;
        }
        else if ((getIntent().getBooleanExtra("fromTemplateEdit", false))) {
            moreExpanded = true;

            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.animate().alpha(1.0f);
            moreText.setText(getString(R.string.less));
            moreIcon.setText(" \ue913");
            editTemplateText.setVisibility(View.VISIBLE);
            templateLayout.setVisibility(View.GONE);
            trashText.setVisibility(View.VISIBLE);
            cheqRadio.setVisibility(View.GONE);

            ((TextView) findViewById(R.id.income_title))
                    .setText(R.string.transfer);
            TemplateObject pattern =
                    (TemplateObject) getIntent().getSerializableExtra(
                            "template");
            // A parent id of -1 means the template left this side empty. The text is cleared and
            // the icon is loaded for -1, which keeps the hint hidden because the icon loaders show
            // it only for other ids.
            if (pattern.getPat_rec_accParentId() != -1) {
                recIds[0] = pattern.getPat_rec_accParentId();
                recIds[1] = pattern.getPat_rec_accChildId();
                recIds[2] = pattern.getPat_rec_accSubChildId();
                recNames[0] =
                        databaseHelper.id_c_title(pattern.getPat_rec_accParentId());
                recNames[1] =
                        databaseHelper.id_c_title(pattern.getPat_rec_accChildId());
                recNames[2] =
                        databaseHelper.id_c_title(pattern.getPat_rec_accSubChildId());

                TextSteps.showJoined(new StringBuilder().append(recNames[0]).append(" - ").append(recNames[1]).append(" - "),
                        recNames[2], receiveEdit);

                if(recIds[2] >0 )
                {
                    loadFromAccountIcon(recIds[2]);
                }
                else
                {
                    loadFromAccountIcon(recIds[1]);
                }
            }
            else {
                receiveEdit.setText(
                        "");
                loadFromAccountIcon(-1);
            }

            if (pattern.getPat_pay_accParentId() != -1) {
                payIds[0] = pattern.getPat_pay_accParentId();
                payIds[1] = pattern.getPat_pay_accChildId();
                payIds[2] = pattern.getPat_pay_accSubChildId();
                payNames[0] =
                        databaseHelper.id_c_title(pattern.getPat_pay_accParentId());
                payNames[1] =
                        databaseHelper.id_c_title(pattern.getPat_pay_accChildId());
                payNames[2] =
                        databaseHelper.id_c_title(pattern.getPat_pay_accSubChildId());


                TextSteps.showJoined(new StringBuilder().append(payNames[0]).append(" - ").append(payNames[1]).append(" - "),
                        payNames[2], payEdit);

                if ( payIds[2] > 0 )
                    loadToAccountIcon(payIds[2]);
                else
                    loadToAccountIcon(payIds[1]);
            }
            else {
                payEdit.setText(
                        "");
                loadToAccountIcon(-1);
            }

            // A zero amount is shown as an empty field rather than 0.
            if (pattern.getPat_amount() == 0.0) {
                amountEdit.setText("");
            }
            else {
                amountEdit.setText("" + pattern.getPat_amount());
            }

            infoEdit.setText(pattern.getPat_info());

            // Template tag links are fetched with the true flag, and their ids go into the
            // PatternTagId fields, not the ActivityId fields.
            List<Tag> tags =
                    tagGateway.getTag(pattern.getID(),
                            true);

            if (tags.size() > 0) {
                for (int i = 0; i < tags.size(); i++) {
                    Tag currentTag = tags.get(i);

                    if (currentTag.getTagTypeId() == 1) {
                        memberId = currentTag.getTagId();
                        memberEdit.setText(currentTag.getName());
                        memberPatternTagId =
                                currentTag.getTagActivityId();
                        loadMemberIcon(currentTag.getIcon());

                        deleteMemberText.setText("\ue950");
                    }
                    else if (currentTag.getTagTypeId() == 2) {
                        eventId = currentTag.getTagId();
                        eventEdit.setText(currentTag.getName());
                        eventPatternTagId =
                                currentTag.getTagActivityId();
                        loadEventIcon(currentTag.getIcon());

                        deleteEventText.setText("\ue950");
                    }
                    else {
                        projectId = currentTag.getTagId();
                        projectEdit.setText(currentTag.getName());
                        projectPatternTagId =
                                currentTag.getTagActivityId();
                        loadProjectIcon(currentTag.getIcon());

                        deleteProjectText.setText("\ue950");
                    }
                }
            }

            year = currentDate.year;
            month = currentDate.month;
            day = currentDate.day;

            StringBuilder sbdate = new StringBuilder("");

            sbdate.append(year).append("/").append(String.format("%02d", month)).append("/").append(String.format("%02d", day)).append("");
            date = DigitConverter.normalizeDigits(sbdate.toString());
            String normalizeDate = com.google.firebase.DateConversions.toLocaleDate(date);
            dateButton.setText(normalizeDate);
            updateDateLabel(normalizeDate);
            // Saving from a template creates a new transaction, so this branch uses add mode and
            // draws a fresh serial.
            saveMode = 0;
            serial = databaseHelper.setTransactionSerial();
            serialText.setText(serial + "");
        }
        else {
            showInputDialog(DigitConverter.normalizeDigits(amountEdit.getText().toString()));
            ((TextView) findViewById(R.id.income_title))
                    .setText(R.string.transfer);
            year = currentDate.year;
            month = currentDate.month;
            day = currentDate.day;
            transactionId = -1;

            StringBuilder sbdate = new StringBuilder("");

            sbdate.append(year).append("/").append(String.format("%02d", month)).append("/").append(String.format("%02d", day)).append("");

            date = DigitConverter.normalizeDigits(sbdate.toString());
            String normalizeDate = com.google.firebase.DateConversions.toLocaleDate(date);
            dateButton.setText(normalizeDate);

            updateDateLabel(normalizeDate);
            serial = databaseHelper.setTransactionSerial();
            serialText.setText(serial + "");
            cheqDateButton.setText(dateButton.getText());
            saveMode = 0;
        }

        // getExtras() returns null when the intent carries none, and the empty catch turns that
        // into no change. With the IncomeCheqNazdeSandogh flag set, the amount, the payment-type
        // radios, the cheque fields and the pay side are locked.
        try {
            if (getIntent().getExtras()
                    .getBoolean("IncomeCheqNazdeSandogh")) {
                amountEdit.setEnabled(false);
                cheqDateButton.setEnabled(false);
                cashRadio.setEnabled(false);
                cheqRadio.setEnabled(false);
                cheqDateButton.setEnabled(false);
                cheqInfoLayout.setEnabled(false);
                payEdit.setEnabled(false);
            }
        }
        catch (Exception ex) {
        }

        resolveActivityTitle();
    }

    /**
     * Builds the long date label: an optional today prefix, day name, two-digit day, month name,
     * year and the time caption. Year and day are parsed from the first and third slash parts; the
     * day and month names come from DateConversions. The today prefix appears when todayDate
     * equals convertLocaleDateToShamsi of the input, and day 5 is shown as 05. submit refuses to
     * save when this label contains the error string, so its text takes part in validation.
     */
    public void updateDateLabel(String dateNew) {



        dateNew = DigitConverter.normalizeDigits(dateNew);
        int year = Integer.parseInt(dateNew.split("/")[0]);
        int day = Integer.parseInt(dateNew.split("/")[2]);
        String dayName = DigitConverter.normalizeDigits( com.google.firebase.DateConversions.getDayName(this, dateNew));
        String month = DigitConverter.normalizeDigits( com.google.firebase.DateConversions.getMonthName(this, dateNew));
        String datePart = DigitConverter.normalizeDigits( com.google.firebase.DateConversions.convertLocaleDateToShamsi(dateNew));

        String today = "";
        if (todayDate.equals(datePart)) {
            today = getResources().getString(R.string.today) + "  ";
        }
        String dayNormalized =
                DigitConverter.normalizeDigits(String.format("%02d", day));
        String formatted = today + dayName + " " + dayNormalized +
                " " + month + year + " ," + getResources().getString(R.string.time1) +" ";

        dateText.setText(formatted);
    }

    /**
     * Clears the member tag. Setting the id to -1 stops saveTagActivities from writing it and
     * makes updateTagActivities delete the loaded link. The icon is reloaded with an empty path,
     * and the arrow text switches deleteMember back to opening the selector.
     */
    public void clearMember() {
        memberId = -1;
        memberEdit.setText("");
        loadMemberIcon("");
        deleteMemberText.setText(
                getResources().getString(R.string.arrow));
    }

    /**
     * Same reset for the event tag.
     */
    public void clearEvent() {
        eventId = -1;
        eventEdit.setText("");
        loadEventIcon("");
        deleteEventText.setText(
                getResources().getString(R.string.arrow));
    }

    /**
     * Same reset for the project tag.
     */
    public void clearProject() {
        projectId = -1;
        projectEdit.setText("");
        loadProjectIcon("");
        deleteProjectText.setText(
                getResources().getString(R.string.arrow));
    }

    // tags can only be chosen when one side is an income or cost account
    public void showTagSelector(int tagType) {
        String alertMessage;
        // Either side having root id 1 or 2 qualifies; onActivityResult applies the inverse test
        // to clear tags when an account change leaves neither side qualifying.
        if (payIds[0] == 1 || payIds[0] == 2 ||
                recIds[0] == 1 || recIds[0] == 2) {
            tagList = tagGateway.getTags(tagType);

            // If tags of this type exist, a list dialog opens. If there are none, the user is
            // asked whether to create one, and OpenTagDialogListener receives the type.
            if (tagList.size() != 0) {
                tagSelectorDialog = new Dialog(AddTransfer.this);
                tagSelectorDialog.requestWindowFeature(
                        Window.FEATURE_NO_TITLE);
                new AppHelper(4, AddTransfer.this)
                        .restoreLocaleSettings();
                tagSelectorDialog.getWindow()
                        .setBackgroundDrawableResource(
                                R.color.transparent);
                tagSelectorDialog.setContentView(
                        R.layout.memberselector);

                ListView listview =
                        (ListView) tagSelectorDialog.findViewById(R.id.memberselector_List);
                TextView selectorTitle =
                        (TextView) tagSelectorDialog.findViewById(R.id.memberselector_name);

                // The dialog title follows the same type mapping as the tag loaders: 1 member, 2
                // event, anything else project.
                if (tagType == 1) {
                    selectorTitle.setText(R.string.hint_member);
                }
                else if (tagType == 2) {
                    selectorTitle.setText(R.string.event);
                }
                else {
                    selectorTitle.setText(R.string.project);
                }

                // The adapter receives this activity twice, the tag list, the type and the
                // selector 3.
                MemberSelectorAdapter memberSelectorAdapter =
                        new MemberSelectorAdapter(AddTransfer.this, AddTransfer.this, tagList, tagType,
                                3);

                listview.setAdapter(memberSelectorAdapter);
                tagSelectorDialog.show();
            }

            else {
                if (tagType == 1) {
                    alertMessage =
                            getString(R.string.wantToAddNewMember);
                }
                else if (tagType == 2) {
                    alertMessage =
                            getString(R.string.wantToAddNewEvent);
                }
                else  {
                    alertMessage =
                            getString(R.string.wantToAddNewProject);
                }

                DialogHelper.askQuestion(AddTransfer.this, getString(R.string.parmis), alertMessage,
                        new OpenTagDialogListener(AddTransfer.this,
                                tagType), new DismissDialogListener());
            }
        }

        else {
            alertMessage =
                    (getString(R.string.alert_dont_select_cost_income));
            MessageUtils.showMessage(AddTransfer.this, alertMessage);
        }
    }

    /**
     * Tries ReportExporter.loadIcon first. On any exception it reads the file at
     * StoragePaths.basePath plus the separator plus iconPath. A missing file gives the default
     * member picture, while any other IOException leaves the current image in place.
     */
    public void loadMemberIcon(String iconPath) {
        try {
            memberImage.setImageDrawable(
                    new ReportExporter(5,
                            this).loadIcon(iconPath));
        }
        catch (Exception ex) {

            try {
                String fileName =
                        StoragePaths.basePath + File.separator + iconPath;
                InputStream inputStream = new FileInputStream(fileName);
                Drawable memberIcon =
                        Drawable.createFromStream(inputStream, null);
                memberImage.setImageDrawable(memberIcon);
                inputStream.close();
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
                memberImage.setImageDrawable(ImageUtils.getDrawable(R.drawable.ic_user_solid, AddTransfer.this));

            }
            catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Same two-step loading as loadMemberIcon, with the event default picture for a missing file.
     */
    public void loadEventIcon(String iconPath) {
        try {
            eventImage.setImageDrawable(
                    new ReportExporter(5,
                            this).loadIcon(iconPath));
        }
        catch (Exception ex) {

            try {
                String fileName =
                        StoragePaths.basePath + File.separator + iconPath;
                InputStream inputStream = new FileInputStream(fileName);
                Drawable eventIcon =
                        Drawable.createFromStream(inputStream, null);
                eventImage.setImageDrawable(eventIcon);
                inputStream.close();
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
                eventImage.setImageDrawable(ImageUtils.getDrawable(R.drawable.ic_event_solid, AddTransfer.this));

            }
            catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Same two-step loading as loadMemberIcon, with the project default picture for a missing
     * file.
     */
    public void loadProjectIcon(String iconPath) {
        try {
            projectImage.setImageDrawable(
                    new ReportExporter(5,
                            this).loadIcon(iconPath));
        }
        catch (Exception ex) {

            try {
                String fileName =
                        StoragePaths.basePath + File.separator + iconPath;
                InputStream inputStream = new FileInputStream(fileName);
                Drawable projectIcon =
                        Drawable.createFromStream(inputStream, null);
                projectImage.setImageDrawable(projectIcon);
                inputStream.close();
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
                projectImage.setImageDrawable(ImageUtils.getDrawable(R.drawable.ic_project_solid, AddTransfer.this));

            }
            catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Looks up the account's image name and shows it, falling back to the bank picture on any
     * exception. The from hint is made visible for any id other than -1 and is not hidden again
     * here.
     */
    public void loadFromAccountIcon(int accountId) {
        String imagePath = databaseHelper.getImageNameOfAccount(accountId);
        try {
            fromAccountImage.setImageDrawable(
                    new ReportExporter(5,
                            this).loadIcon(imagePath));
        }
        catch (Exception ex) {
            fromAccountImage.setImageDrawable(ImageUtils.getDrawable(R.drawable.ic_bank_solid, AddTransfer.this));

        }

        if (accountId != -1 )
            fromHintLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Mirror of loadFromAccountIcon for the to side and its hint.
     */
    public void loadToAccountIcon(int accountId) {
        String imagePath = databaseHelper.getImageNameOfAccount(accountId);
        try {
            toAccountImage.setImageDrawable(
                    new ReportExporter(5,
                            this).loadIcon(imagePath));
        }
        catch (Exception ex) {
            toAccountImage.setImageDrawable(ImageUtils.getDrawable(R.drawable.ic_bank_solid, AddTransfer.this));

        }

        if (accountId != -1 )
            toHintLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Opens a bottom sheet that asks for the template title, prefilled with defaultTitle. The
     * create callback is ActionClickListener with selector 14, carrying the sheet, the template
     * and saveHelper. The edit callback is BottomSheetClickListener with selector 3.
     */
    public void showPatternQuestion( com.google.gson.internal.RoleHolder saveHelper,
                                          TemplateObject
                                                  pattern, String defaultTitle)
    {
        new AppHelper(4, this).restoreLocaleSettings();
        BottomSheetQuestion dialog = new BottomSheetQuestion();
        dialog.title = getString(R.string.patterns);
        dialog.hint= getString(R.string.enter_pattern_title);
        dialog.defaultValue = defaultTitle;


        dialog.callbackCreate = new ActionClickListener(AddTransfer.this,dialog,pattern,saveHelper,14);
        dialog.callbackEdit = new BottomSheetClickListener(dialog,3);
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Picks the template title and the account shown for it, preferring the pay side whenever its
     * root name is set. The shown id is the sub level at index 1 in both branches, and the title
     * is the leaf name if present, else the sub name. For example, pay names root, sub and an
     * empty string, with pay ids 1, 7 and -1, give the title sub and the shown id 7.
     */
    public String resolveTemplateTitle(TemplateObject pattern) {
        String title = "";
        if (!payNames[0].equals("")) {
            pattern.setPat_accountId_show(payIds[1]);
            if (!payNames[2].equals(""))
                title = payNames[2];
            else
                title = payNames[1];
        }
        else {
            pattern.setPat_accountId_show(recIds[1]);
            if (!recNames[2].equals(""))
                title = recNames[2];
            else
                title =  recNames[1];
        }
        return title;
    }

    /**
     * Writes one link per chosen tag for a newly saved transaction, skipping ids of 0 or below;
     * the long row id is cast to int for TagTransaction.
     */
    public void saveTagActivities(long activityId) {
        if (memberId > 0) {
            tagGateway.saveTagActivity(createActivityTag((int) activityId, memberId, -1, false));
        }
        if (eventId > 0) {
            tagGateway.saveTagActivity(createActivityTag((int) activityId, eventId, -1, false));
        }
        if (projectId > 0) {
            tagGateway.saveTagActivity(createActivityTag((int) activityId, projectId, -1, false));
        }
    }

    /**
     * Syncs tag links after an edit: a tag that is still set updates the row recorded when the
     * form loaded, and a cleared tag deletes that row. The early return in the project step only
     * skips its delete.
     */
    public void updateTagActivities(long activityId) {
        if (memberId > 0) {
            tagGateway.updateTagActivity(createActivityTag((int) activityId, memberId, memberActivityId, true));
        } else {
            tagGateway.deleteTagActivity(memberActivityId);
        }
        if (eventId > 0) {
            tagGateway.updateTagActivity(createActivityTag((int) activityId, eventId, eventActivityId, true));
        } else {
            tagGateway.deleteTagActivity(eventActivityId);
        }
        if (projectId > 0) {
            tagGateway.updateTagActivity(createActivityTag((int) activityId, projectId, projectActivityId, true));
            return;
        }
        tagGateway.deleteTagActivity(projectActivityId);
    }

    /**
     * Delete action with two cases. From template edit, it asks for confirmation and hands the
     * template to ClickDispatcher selector 7. From transaction edit, it refuses in review mode and
     * for transactions whose attribute is 1. Otherwise it shows a warning dialog whose OK runs
     * ActionClickListener selector 13 with the DBContext, transaction and dialog. With neither
     * extra, nothing happens.
     */
    public void removetemplate(View view)
    {
        if (getIntent().getBooleanExtra("fromTemplateEdit", false)) {
            TemplateObject pattern =
                    (TemplateObject) getIntent().getSerializableExtra(
                            "template");

            String alertTitle = getString(R.string.parmis);
            String alertMessage =
                    getString(R.string.alert_delete_pattern);
            DialogHelper.askQuestion(AddTransfer.this,
                    alertTitle, alertMessage, new ClickDispatcher(
                            7,
                            this, pattern),
                    new MultiActionClickListener(
                            8));
        }

        else if (getIntent().getSerializableExtra("Edit Transaction")
                != null) {

            if (getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                    .getBoolean("reviewMode", false)) {
                DialogHelper.showMessage(AddTransfer.this, getString(R.string.error),
                        getString(R.string.could_not_edit_info_review_fiscal));
            } else {
                Transaction transaction =
                        (Transaction) getIntent().getSerializableExtra("Edit Transaction");
                DBContext tempDbContext = new DBContext(AddTransfer.this);
                int Attr = tempDbContext.getTransactionAttribute(transaction.getId());

                if (Attr == 1) {
                    DialogHelper.showMessage(AddTransfer.this, getString(R.string.error),
                            getString(R.string.this_transaction_do_not_deletable));
                } else {
                    final Dialog selectDialog = new Dialog(AddTransfer.this);
                        new AppHelper(4, AddTransfer.this)
                                .restoreLocaleSettings();
                    selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    selectDialog.setContentView(R.layout.warning_dialog);
                    TextView title = (TextView) TextSteps.findDialogView(0,
                            selectDialog.getWindow(), selectDialog, R.id.select_dialog_title);
                    TextView bodyText = selectDialog.findViewById(R.id.select_dialog_bodytext);
                    Button selectButton = selectDialog.findViewById(R.id.select_dialog_ok_btn);
                    Button cancelButton = selectDialog.findViewById(R.id.select_dialog_cancel_btn);
                    title.setText(R.string.delete);
                    bodyText.setText(R.string.alert_delete_transac);
                    selectButton.setOnClickListener(new ActionClickListener(AddTransfer.this,
                            tempDbContext, transaction, selectDialog,
                            13));
                    cancelButton.setOnClickListener(new DialogDismissListener(selectDialog,
                            22));
                    selectDialog.show();
                }
            }
        }
    }

    /**
     * Must run before submit, which reads settingsHelper.prefs for the future-date setting.
     */
    private void initSettingsHelper() {
        settingsHelper = new ReminderSettings(1, this);
    }


    public void getInfo(View view) {
    }

    /**
     * Opens the information screen and names the caller through the From extra.
     */
    public void moreInfo(View view) {
        Intent intent = new Intent(AddTransfer.this,
                GetInformationActivity.class);
        intent.putExtra("From", "AddTransfer");
        startActivity(intent);
    }

    //MoreLayout
    public void openMore(View view) {
        // Flips moreExpanded before toggleMoreSection reads it.
        moreExpanded = !moreExpanded;
        toggleMoreSection();
    }

    /**
     * Shows or hides the More section. Collapsing also clears member, event, project and the info
     * text, so a collapsed section has nothing left for submit to save.
     */
    public void toggleMoreSection() {
        if (moreExpanded) {
            (new AppHelper(4, this)).restoreLocaleSettings();
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.animate().alpha(1.0f);
            moreText.setText(getString(R.string.less));
            moreIcon.setText(" \ue913");
        } else {
            (new AppHelper(4, this)).restoreLocaleSettings();
            moreLayout.setVisibility(View.GONE);
            moreLayout.animate().alpha(0.0f);
            moreText.setText(getString(R.string.more));
            moreIcon.setText(" \ue910");

            clearMember();
            clearEvent();
            clearProject();
            infoEdit.setText("");
        }

    }


//    // Navigate to Class When back button Pressed


    @Override
    public void onBackPressed() {

        // With back set to Transaction, the default back behaviour finishes this screen; every
        // other launch goes through returnToCaller, which may open another screen first.
        if (getIntent().hasExtra("back")
                && getIntent().getStringExtra("back").equals(
                "Transaction")) {
            super.onBackPressed();
        } else {
            returnToCaller();
        }
    }


    /**
     * Every branch except the first and the template one falls through to the setResult(1) and
     * finish at the end; a template returns RESULT_OK. The ShowPayBills branch relies on that
     * tail to close this screen.
     */
    public void returnToCaller() {
        // check if we are called from its parent activity, then pass back result
        if (getIntent().hasExtra("back")
                && "Transaction".equals(getIntent().getStringExtra("back"))) {
            setResult(1);
            finish();
            return;
        }

        // The ShowPayBills caller is reopened with its filter extras (ids, tag ids, start and end
        // dates) and FLAG_ACTIVITY_CLEAR_TOP; the three other caller names all lead to
        // NewMainActivity.
        if (getIntent().getStringExtra("caller") != null) {
            if (getIntent().getStringExtra("caller").equals("ShowPayBills")) {
                Intent Showpayintent = new Intent(AddTransfer.this,
                        ShowPayBillsActivityBank.class);
                Showpayintent
                        .putExtra("ids", getIntent().getIntArrayExtra("ids"));
                Showpayintent.putExtra("TagIds",
                        getIntent().getIntArrayExtra("TagIds"));
                Showpayintent.putExtra("StartDate",
                        getIntent().getStringExtra("StartDate"));
                Showpayintent.putExtra("EndDate",
                        getIntent().getStringExtra("EndDate"));
                Showpayintent
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(Showpayintent);
            } else if (getIntent().getStringExtra("caller").equals(
                    NewMainActivity.class.getName())) {
                Intent intent = new Intent(AddTransfer.this,
                        NewMainActivity.class);
                startActivity(intent);
                finish();
            } else if (getIntent().getStringExtra("caller").equals(
                    AllTransactions.class.getName())) {
                Intent intent = new Intent(AddTransfer.this,
                        NewMainActivity.class);
                startActivity(intent);
                finish();
            } else if (getIntent().getStringExtra("caller").equals(
                    AllTransactions.class.getName() + "transfer")) {
                Intent intent = new Intent(AddTransfer.this,
                        NewMainActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (getIntent().getStringExtra("fromTemplate") != null
                || getIntent().getBooleanExtra("fromTemplateEdit", false)) {
            setResult(RESULT_OK);
            finish();
            return;
        }

        else {
            // closeOnBack comes from the ListTransactionClose extra; without it, the main screen
            // opens on the transfer tab.
            if (closeOnBack)
                finish();
            else {
                Intent intent = new Intent(AddTransfer.this,
                        NewMainActivity.class);
                intent.putExtra("tab", "transfer");
                startActivity(intent);
                finish();
            }
        }

        setResult(1);
        finish();
    }

    /**
     * closeOnBack is set in onCreate when the ListTransactionClose extra is present.
     */
    public Boolean trueFlag = true, closeOnBack = false;
    /**
     * Starts the multi-transaction screen for a transfer with the current amount text; when
     * request 132 returns result 120, onActivityResult closes this screen with result 1.
     */
    public void goMultiTransaction(View view) {
        Intent intent =
                new Intent(AddTransfer.this, MultiTransactionActivityNew.class);
        intent.putExtra("amount", amountEdit.getText().toString());
        intent.putExtra("TransactionType",
                MultiAct.TransactionType.Transfer.getValue());
        startActivityForResult(intent, 132);
    }

    /**
     * Order matters. Locale, settingsHelper and the layout come first, then today's date and time.
     * bindMainViews and the configure helpers bind the views that initRootDefaults and
     * configureTransactionMode use, and configureTransactionMode needs dateText and todayDate for
     * updateDateLabel. initMoreVisibilityState runs last so the stored More preference wins.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        new AppHelper(4, this).restoreLocaleSettings();
        String BUGTAG = getClass().getName();
        Log.i("tesrsaa", BUGTAG);
        initSettingsHelper();
        setContentView(R.layout.activity_receipt);


        // Makes returnToCaller simply finish instead of opening the main screen.
        if (getIntent().hasExtra("ListTransactionClose"))
        {
            closeOnBack = true;
        }

        initDateDefaults();
        initTimeDefaults();

        ImageView back = findViewById(R.id.back);
        setupBackButton(back);

        bindMainViews();
        configureRootClicks();
        configureCashClick();
        configureCopyTransferClick();
        configureRadioSelectionSync();
        configureCheqRadioClick();
        initRootDefaults();
        bindPrimaryActions(back);
        configureTransactionMode();
        initMoreVisibilityState();
    }

    /**
     * Reapplies the saved locale after a configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        new AppHelper(4, this).restoreLocaleSettings();
    }



    public void memberSelector(View view) {
        showTagSelector(1);
    }

    public void eventSelector(View view) {
        showTagSelector(2);
    }

    public void projectSelector(View view) {
        showTagSelector(3);
    }

    /**
     * One control both opens and clears. Arrow text means nothing is selected, so it opens the
     * member selector; any other text clears the member.
     */
    public void deleteMember(View view) {
        if( deleteMemberText.getText().equals(getResources().getString(R.string.arrow)) )
        {
            memberSelector(deleteMemberText);
        }
        else
        {
            clearMember();
        }
    }

    /**
     * Same open-or-clear toggle for the event.
     */
    public void deleteEvent(View view) {
        if( deleteEventText.getText().equals(getResources().getString(R.string.arrow)) )
        {
            eventSelector(deleteEventText);
        }
        else
        {
            clearEvent();
        }
    }

    /**
     * Same open-or-clear toggle for the project.
     */
    public void deleteProject(View view) {
        if( deleteProjectText.getText().equals(getResources().getString(R.string.arrow)) )
        {
            projectSelector(deleteProjectText);
        }
        else
        {
            clearProject();
        }
    }



    /**
     * Same exit path as the back button.
     */
    public void goHome(View view) {
        returnToCaller();
    }

    /**
     * Opens the account tree for the pay side. selectingPayer is set after the start call because
     * the result arrives only later, in onActivityResult.
     */
    public void accSelector_Payer(View view) {
        Intent intent;

        intent = new Intent(this, MultilevelTreeListView.class);

        intent.putExtra("recpay", true);
        intent.putExtra("FavAllWithPay", true);

        startActivityForResult(intent, 1000);

        selectingPayer = true;
    }

    /**
     * Opens the account tree for the receive side, with selectingPayer false.
     */
    public void accSelector_reciver(View view) {
        Intent intent;

        intent = new Intent(AddTransfer.this, MultilevelTreeListView.class);
        intent.putExtra("recpay", false);
        intent.putExtra("FavAllWithIncome", true);


        startActivityForResult(intent, 1000);

        selectingPayer = false;
    }

    // شروع وارد کردن قالب

    public void addtemplate(View view) {
        // Saves the current form as a new template through the title sheet. A parse failure leaves
        // the amount at 0, and an empty or literal 0 amount is stored as 0.0. At least one side
        // must have a root name; the unset side keeps ids of -1. The type is 2, no member is
        // attached, and isNewTemplate is true unless the screen came from a template.
        double pat_amount = 0;
        try {
            pat_amount = Double.parseDouble(normalizeAmount(
                            DigitConverter.normalizeDigits(amountEdit.getText().toString())));
        }
        catch (Exception ex) {
        }

        if (!payNames[0].equals("") || !recNames[0].equals("")) {

            com.google.gson.internal.RoleHolder saveHelper =
                    new com.google.gson.internal.RoleHolder(

                            new TemplateGateway(AddTransfer.this),
                            9);
            TemplateObject pattern = new TemplateObject();
            pattern.setPat_rec_accParentId(recIds[0]);
            pattern.setPat_rec_accChildId(recIds[1]);
            pattern.setPat_rec_accSubChildId(recIds[2]);
            pattern.setPat_pay_accParentId(payIds[0]);
            pattern.setPat_pay_accChildId(payIds[1]);
            pattern.setPat_pay_accSubChildId(payIds[2]);

            if ((amountEdit.getText().toString().equals("")) || (amountEdit.getText().toString().equals("0"))) {
                pattern.setPat_amount(0.0);
            }
            else {
                pattern.setPat_amount(pat_amount);
            }

            pattern.setPat_info(infoEdit.getText().toString());
            pattern.setPat_type(2);
            pattern.setPat_member_accId(-1);
            isNewTemplate =
                    (getIntent().getSerializableExtra("fromTemplate") == null);

            String title = resolveTemplateTitle(pattern);
            showPatternQuestion(saveHelper, pattern, title);

        }
        else {
            String alertTitle = getString(R.string.parmis);
            String alertMessage =
                    getString(R.string.enter_account_transac);
            DialogHelper.showMessage(AddTransfer.this, alertTitle, alertMessage);
        }
    }

    /**
     * Builds the same template object from the form for the edit flow, leaving isNewTemplate
     * unchanged, and opens the same title sheet.
     */
    public void edittemplate(View view)
    {
        double pat_amount = 0;
        try {
            pat_amount = Double.parseDouble(normalizeAmount(amountEdit.getText().toString()));
        }
        catch (Exception ex) {
        }

        if (!payNames[0].equals("") || !recNames[0].equals("")) {

            com.google.gson.internal.RoleHolder saveHelper =
                    new com.google.gson.internal.RoleHolder(

                            new TemplateGateway(AddTransfer.this),
                            9);
            TemplateObject pattern = new TemplateObject();
            pattern.setPat_rec_accParentId(recIds[0]);
            pattern.setPat_rec_accChildId(recIds[1]);
            pattern.setPat_rec_accSubChildId(recIds[2]);
            pattern.setPat_pay_accParentId(payIds[0]);
            pattern.setPat_pay_accChildId(payIds[1]);
            pattern.setPat_pay_accSubChildId(payIds[2]);

            if ((amountEdit.getText().toString().equals("")) || (amountEdit.getText().toString().equals("0"))) {
                pattern.setPat_amount(0.0);
            }
            else {
                pattern.setPat_amount(pat_amount);
            }

            pattern.setPat_info(infoEdit.getText().toString());
            pattern.setPat_type(2);
            pattern.setPat_member_accId(-1);

            String title = resolveTemplateTitle(pattern);
            showPatternQuestion(saveHelper, pattern, title);

        }
        else {
            String alertTitle = getString(R.string.parmis);
            String alertMessage =
                    getString(R.string.enter_account_transac);
            DialogHelper.showMessage(AddTransfer.this, alertTitle, alertMessage);
        }


    }

    // پایان


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Restores the texts, the delete-control visibility and the radio states saved in
     * onSaveInstanceState under the same keys; the id arrays and tag ids are not among them.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        receiveEdit.setText(savedInstanceState.getString("recivedButton"));
        payEdit.setText(savedInstanceState.getString("payButton"));
        infoEdit.setText(savedInstanceState.getString("info_butt"));
        dateButton.setText(savedInstanceState.getString("date_butt"));
        memberEdit.setText(savedInstanceState.getString("btnMember"));
        deleteMemberText.setVisibility(savedInstanceState.getInt("btnDeleteMember"));
        amountEdit.setText(savedInstanceState.getString("cashAmount"));
        cheqDateButton.setText(savedInstanceState.getString("cheqDateBtn"));
        cashRadio.setChecked(savedInstanceState.getBoolean("cashRadio"));
        cheqRadio.setChecked(savedInstanceState.getBoolean("cheqRadio"));
        bankEdit.setText(savedInstanceState.getString("bankSelectorBtn"));
    }

    /**
     * Reapplies the status bar theme color and the locale on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        Window window = getWindow();
        // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getThemeColor(this));
        new AppHelper(4, this).restoreLocaleSettings();
        if (loadingDialog.isShowing()) {
            new AccountSelectorAdapter(this, this, 3);
            throw null;
        }
    }

    /**
     * Saves the visible form values with digits normalized; the keys must match those read in
     * onRestoreInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("recivedButton", DigitConverter.normalizeDigits(receiveEdit.getText().toString()));
        outState.putString("payButton", DigitConverter.normalizeDigits(payEdit.getText().toString()));
        outState.putString("info_butt", DigitConverter.normalizeDigits(infoEdit.getText().toString()));
        outState.putString("date_butt", DigitConverter.normalizeDigits(dateButton.getText().toString()));
        outState.putString("btnMember", DigitConverter.normalizeDigits(memberEdit.getText().toString()));
        outState.putInt("btnDeleteMember", deleteMemberText.getVisibility());
        outState.putString("cashAmount", DigitConverter.normalizeDigits(amountEdit.getText().toString()));
        outState.putString("cheqDateBtn", DigitConverter.normalizeDigits(cheqDateButton.getText().toString()));
        outState.putBoolean("cashRadio", cashRadio.isChecked());
        outState.putBoolean("cheqRadio", cheqRadio.isChecked());
        outState.putString("bankSelectorBtn", DigitConverter.normalizeDigits(bankEdit.getText().toString()));
    }

    /**
     * Opens the date-time picker seeded with the transaction date text and currentTime. It keeps
     * the dialog's pickers in the shared fields and confirms through DateTimeConfirmListener mode
     * 1.
     */
    public void timePickerDilog(View v)
    {
        PickerDialog pickerDialog = DialogHelper.dateTimePicker(
                AddTransfer.this,
                DigitConverter.normalizeDigits(dateButton.getText().toString()),
                currentTime );
        yearPicker = pickerDialog.findViewById( R.id.yearpicker);
        monthPicker = pickerDialog.findViewById( R.id.monthpicker);
        dayPicker = pickerDialog.findViewById( R.id.daypicker);
        hourPicker = pickerDialog.findViewById( R.id.hourpicker);
        minutePicker = pickerDialog.findViewById( R.id.minutepicker);

        Button buttonOK=pickerDialog.findViewById(R.id.submitDate);
        buttonOK.setOnClickListener(new DateTimeConfirmListener(this, pickerDialog, 1));

        pickerDialog.show();
    }

    /**
     * Same picker for the cheque date, confirmed with mode 0; it overwrites the shared picker
     * fields.
     */
    public void cheqTp(View v)
    {
        PickerDialog pickerDialog =
                DialogHelper.dateTimePicker(
                AddTransfer.this,
                        DigitConverter.normalizeDigits(cheqDateButton.getText().toString() ),
                currentTime );

        yearPicker = pickerDialog.findViewById( R.id.yearpicker);
        monthPicker = pickerDialog.findViewById( R.id.monthpicker);
        dayPicker = pickerDialog.findViewById( R.id.daypicker);
        hourPicker = pickerDialog.findViewById( R.id.hourpicker);
        minutePicker = pickerDialog.findViewById( R.id.minutepicker);

        Button buttonOK=pickerDialog.findViewById(R.id.submitDate);
        buttonOK.setOnClickListener(new DateTimeConfirmListener(this, pickerDialog, 0));

        pickerDialog.show();
    }

    /**
     * Pickers of the most recently opened date-time dialog, reassigned by timePickerDilog and
     * cheqTp.
     */
    public NumberPicker yearPicker,monthPicker ,dayPicker,hourPicker,minutePicker;


    /**
     * Opens bank selection as request 210; onActivityResult copies back the Bankname extra when
     * the result code is 2200.
     */
    public void cheqBankSelector(View v) {
        Intent in =
                new Intent(
                        AddTransfer.this, BankSelectPageActivity.class);
        in.putExtra("Sendfrom", "AddTransaction");
        startActivityForResult(in, 210);
    }

    /**
     * Dispatches by request code. Request 100 with result 1000 sets the member; 210 with 2200 sets
     * the bank name. 1000 with RESULT_OK replaces one side's id and name arrays, and 132 with 120
     * closes the screen. super is called last in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 100) {
            if (resultCode == 1000) {
                Log.d("onActivityResult  ", "done ");
                if (data.getStringExtra("memberName") != null) {
                    Log.d("onActivityResult ", "done 1 ");
                    if (data.getIntExtra("memberId", -1) != -1) {
                        Log.d("onActivityResult ", "done 2");
                        memberId = data.getIntExtra("memberId", -1);
                        memberEdit.setText(data.getStringExtra("memberName"));
                    }
                }
            }
        }
        else if (requestCode == 210) {
            if (resultCode == 2200) {
                if (data.getStringExtra("Bankname") != null) {
                    bankEdit.setText(data.getStringExtra("Bankname"));
                }
            }
        }
        else if ((requestCode == 1000) &&
                (resultCode == RESULT_OK)) {
            if (selectingPayer) {
                // The picker's arrays replace the fields outright; later code indexes 0 to 2, so
                // the returned arrays need at least three entries.
                payIds = data.getIntArrayExtra("data");
                payNames = data.getStringArrayExtra("data2");

                TextSteps.showJoined(new StringBuilder().append(payNames[0]).append(" - ").append(payNames[1]).append(" - "),
                        payNames[2], payEdit);

                if (payIds[2] > 0 ) {
                    loadToAccountIcon(payIds[2]);
                }

                else {
                    loadToAccountIcon(payIds[1]);
                }

            }
            else {
                recIds = data.getIntArrayExtra("data");
                recNames = data.getStringArrayExtra("data2");

                TextSteps.showJoined(new StringBuilder().append(recNames[0]).append(" - ").append(recNames[1]).append(" - "),
                        recNames[2], receiveEdit);

                if (recIds[2] > 0 ) {
                    loadFromAccountIcon(recIds[2]);
                }

                else {
                    loadFromAccountIcon(recIds[1]);
                }
            }

            // Mirrors the rule in showTagSelector: once neither root is 1 or 2, any chosen tags
            // are cleared.
            if (payIds[0] != 1 && payIds[0] != 2 &&
                    recIds[0] != 1 && recIds[0] != 2) {
                clearMember();
                clearEvent();
                clearProject();
            }
        }

    // A 120 result from the multi-transaction screen closes this one with result 1.
    if (requestCode == 132 && resultCode == 120) {
        setResult(1);
        finish();
    }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Validates in a fixed order and returns at the first failure among future date, date label,
     * fiscal year and duplicate accounts. It then checks the receive account, the pay account, the
     * amount and the mode. A date up to today saves at once, while a future date asks first and
     * hands saving to SaveTransactionListener. The digit cleanup and template tracking at the end
     * run in every case except the early returns.
     */
    public void submit(View view) {

        new AppHelper(4, this).restoreLocaleSettings();
        SharedPreferences sp = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // Written before any check, so the flag is set even when validation stops the save.
        sp.edit().putInt("transactionDone", 1).apply();

        // The future-date block applies only when SettingAddTransaction is false; otherwise a
        // future date passes here and gets the confirmation further down.
        if( settingsHelper.prefs.getBoolean("SettingAddTransaction",true) == false ) {
            if ( ThemeUtils.isFutureDate(date) )
            {
                String alertMessage =
                        (getString(R.string.date_is_future));
                MessageUtils.showMessage(AddTransfer.this, alertMessage);
                return;
            }
        }

        // Reads the label built by updateDateLabel; if it contains the error string, the save
        // stops.
        String strDate = DigitConverter.normalizeDigits(dateText.getText().toString());
        if ( strDate.contains(getResources().getString(R.string.error)) ) {
            String alertTitle = getString(R.string.parmis);
            String alertMessage =
                    getString(R.string.transfer_error_date_toast_text);
            DialogHelper.showMessage(AddTransfer.this, alertTitle, alertMessage);
            return;
        }

        FiscalYearsGateway fiscalYearsGateway =
                new FiscalYearsGateway(this);

        // A null result is treated as no active fiscal year and stops the save.
        FiscalYearObject activeYr =
        new app.color.AppHelper(
                27,
                fiscalYearsGateway, this).resolveFiscalYear(1, sp) ;//select active fiscal yr
        if ( activeYr == null )
        {
            DialogHelper.showMessage(AddTransfer.this, getString(R.string.error),
                    getString(R.string.error_fiscal_year_not_active));
            return;
        }
        else
        {
            // Plain string comparison, which orders correctly only when both sides are zero-padded
            // in the same yyyy/MM/dd form; a date before the year's start is refused.
            if ( date.compareToIgnoreCase(BaseActivity.formatDate(activeYr.getBeginDate())) < 0)
            {
                DialogHelper.showMessage(AddTransfer.this, getString(R.string.error),
                        getString(R.string.chosen_date_is_not_in_current_fiscal_year));
                return;
            }
        }
        // Compares the two display texts, not the ids, so two fields showing the same path count
        // as the same account.
        if (DigitConverter.normalizeDigits(receiveEdit.getText().toString()).equalsIgnoreCase(DigitConverter.normalizeDigits(payEdit.getText().toString()))) {
            String alertMessage = getResources().getString(R.string.duplicateAccountChosen);
            MessageUtils.showMessage(AddTransfer.this, alertMessage);
            return;
        }

        boolean flag = true;
        double amount = 0;
        // A parse failure sets flag to false and keeps amount at 0, which then leads to the
        // enter-amount message.
        try {
            amount =   Double.parseDouble( DigitConverter.normalizeDigits( normalizeAmount(DigitConverter.normalizeDigits(amountEdit.getText().toString()))));

         }
        catch (Exception ex) {
            flag = false;
        }
        // Both dates become yyyyMMdd integers; a negative difference below means the chosen date
        // is after today.
        int todayDate = Integer.parseInt(this.todayDate.replaceAll("/", ""));
        int txDate = Integer.parseInt(date.replaceAll("/", ""));

        if (!(recNames[0].equals(""))) {
            if (!(payNames[0].equals(""))) {
                if (amount != 0) {

                    // Proceeds when cheqMode is 1 and the amount parsed, or when cheqMode is 11
                    // and it did not; other combinations get the check-amount message.
                    if (((cheqMode == 1) && (flag)) ||
                            ((cheqMode == 11) && (!flag)))
                    {
                        int dateResult = todayDate - txDate;

                        if (dateResult < 0) //future date
                        {
                            String alertTitle = getString(R.string.parmis);
                            String alertMessage =
                                    getString(R.string.are_you_sure);
                            // The confirmation's positive action is SaveTransactionListener with
                            // the parsed amount; in this case this method neither saves nor
                            // returns to the caller.
                            DialogHelper.askQuestion(AddTransfer.this,
                                    alertTitle, alertMessage,
                                    new SaveTransactionListener(AddTransfer.this,
                                            amount),
                                    new DismissPanelListener());
                        }
                        else {
                            if (payNames[2].equals("")) {
                                int payerId = payIds[1];
                                Log.d("directory pay is ", payIds[1] + "");
                            }
                            else {
                                Log.d("Payer id is ", payIds[2] + "");
                                Log.d("directory pay [2] ", payIds[0] + "directory pay [0] "
                                        + payIds[1] + "directory pay [1] " + payIds[2]);
                            }

                            if (recNames[2].equals("")) {
                                TextSteps.logValue(recIds[1], "", "rec id is ");
                            }
                            else {
                                int recId = recIds[2];
                                Log.d("directory rec [2] ", recIds[0] + "directory rec [0] "
                                        + recIds[1] + "directory rec [1] " + recIds[2]);
                                Log.d("rec id is ", recId + "");
                            }

                            if (saveMode == 0) {
                                // Id paths are stored as root,sub,leaf text; for example, ids 3,
                                // 12 and -1 give 3,12,-1.
                                String nodeTitlePay = payIds[0] + "," + payIds[1] + "," + payIds[2];
                                String nodeTitleRec = recIds[0] + "," + recIds[1] + "," + recIds[2];

                                // Arguments run: serial, cheqMode, 2, pay ids from leaf to root,
                                // receive ids from leaf to root, -1, amount, date, info, a blank,
                                // bank name, both id paths and time.
                                savedTransactionId = databaseHelper.addTransaction(
                                        serial, cheqMode,
                                        2,
                                        payIds[2], payIds[1], payIds[0], recIds[2],
                                        recIds[1], recIds[0], -1, amount,
                                        DigitConverter.normalizeDigits(date), infoEdit.getText().toString(),
                                        " ", bankEdit.getText().toString(), nodeTitlePay,
                                        nodeTitleRec, DigitConverter.normalizeDigits(currentTime));
                                // Tag links need the new row id, so they are written after the
                                // insert.
                                saveTagActivities(savedTransactionId);

                                // A checked cheque option adds a cheque row linked both ways: the
                                // cheque stores the transaction id, and setTransactionCheqIncomeID
                                // stores the cheque id on the transaction.
                                if (cheqRadio.isChecked()) {
                                    CheqIncome cheq = new CheqIncome(AddTransfer.this);
                                    cheq.setAmount(Double.parseDouble(normalizeAmount(DigitConverter.normalizeDigits(cheqAmountEdit.getText().toString()))));
                                    cheq.setBankName(bankEdit.getText().toString());
                                    cheq.setCheqDate(cheqFinalDateButton.getText().toString());
                                    cheq.setSerial(cheqNumberEdit.getText().toString());
                                    cheq.setCheqState(cheqStates.nazde_sandogh.getStatusNo()); // cheq is in nazde sandogh state
                                    cheq.setDaryaft_ID(savedTransactionId);
                                    long cheqIncomeId = databaseHelper.addIncomeCheq(cheq);
                                    long transactionID = savedTransactionId;
                                    databaseHelper.setTransactionCheqIncomeID(cheqIncomeId, transactionID);

                                }

                                String alertMessage =
                                        (getResources().getString(R.string.TransactionSaved));
                                MessageUtils.showMessage(AddTransfer.this, alertMessage);

                                // The event is sent only when EnableAdTrace is true (default true)
                                // and the comma-separated AdTraceEvents list contains the transfer
                                // token. An empty list splits into one empty entry and matches
                                // nothing.
                                SharedPreferences preferences =
                                        getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
                                boolean adtraceEnabled = preferences.getBoolean("EnableAdTrace", true);
                                String[] eventList = preferences.getString("AdTraceEvents", "").split(",");

                                List<String> eventsToTrack = new ArrayList<>(Arrays.asList(eventList));

                                if (adtraceEnabled) {
                                    for (String event : eventsToTrack) {
                                        if (event.equals("ADTRACE_TRANSFER_EVENT_TOKEN")) {
                                            TextSteps.trackEvent("ADTRACE_TRANSFER_EVENT_TOKEN",true);
                                        }
                                    }
                                }
                            }
                            else if (saveMode == 1) {
                                // The update path uses transactionId and the same argument order
                                // as the insert, without the serial or the type.
                                String nodeTitlePay = payIds[0] + "," + payIds[1] + "," + payIds[2];
                                String nodeTitleRec = recIds[0] + "," + recIds[1] + "," + recIds[2];

                                savedTransactionId = databaseHelper.updateTransaction(
                                        transactionId, cheqMode,
                                        payIds[2], payIds[1], payIds[0], recIds[2], recIds[1],
                                        recIds[0], -1, amount, DigitConverter.normalizeDigits(date),
                                        infoEdit.getText().toString(), " ", bankEdit.getText().toString(),
                                        nodeTitlePay, nodeTitleRec, DigitConverter.normalizeDigits(currentTime));
                                updateTagActivities(savedTransactionId);
                                // Cheque handling on edit: update the loaded cheque, add one if
                                // there was none, or delete the loaded one when the option is now
                                // unchecked.
                                if (cheqRadio.isChecked()) {
                                    if (hasExistingCheq) {
                                        CheqIncome cheq = new CheqIncome(AddTransfer.this);
                                        cheq.setAmount(Double.parseDouble(normalizeAmount(DigitConverter.normalizeDigits(cheqAmountEdit.getText().toString()))));
                                        cheq.setBankName(bankEdit.getText().toString());
                                        cheq.setCheqDate(cheqFinalDateButton.getText().toString());
                                        cheq.setSerial(cheqNumberEdit.getText().toString());
                                        cheq.setCheqState(cheqStates.nazde_sandogh.getStatusNo()); // cheq is in nazde sandogh state
                                        cheq.setDaryaft_ID(savedTransactionId);
                                        databaseHelper.updateIncomeCheq(cheq);

                                    }
                                    else {
                                        CheqIncome cheq = new CheqIncome(AddTransfer.this);
                                        cheq.setAmount(Double.parseDouble(normalizeAmount(DigitConverter.normalizeDigits(cheqAmountEdit.getText().toString()))));
                                        cheq.setBankName(bankEdit.getText().toString());
                                        cheq.setCheqDate(cheqFinalDateButton.getText().toString());
                                        cheq.setSerial(cheqNumberEdit.getText().toString());
                                        cheq.setCheqState(cheqStates.nazde_sandogh.getStatusNo()); // cheq is in nazde sandogh state
                                        cheq.setDaryaft_ID(savedTransactionId);
                                        databaseHelper.addIncomeCheq(cheq);

                                    }

                                } else if (hasExistingCheq) {
                                    databaseHelper.deleteIncomeCheq(cheqId);
                                }

                                String alertMessage =
                                        (getResources().getString(R.string.transactionEdited));
                                MessageUtils.showMessage(AddTransfer.this, alertMessage);

                            }

                            // Leaves the screen after either save path.
                            returnToCaller();
                        }
                    }
                    else {
                        String alertMessage =
                                (getString(R.string.checkAmount));
                        DialogHelper.showMessage(AddTransfer.this,
                                getString(R.string.parmis), alertMessage);
                    }
                }
                else {
                    String alertMessage =
                            (getString(R.string.enter_amount));
                    DialogHelper.showMessage(AddTransfer.this,
                            getString(R.string.parmis), alertMessage);
                }
            }
            else {
                String alertTitle = getString(R.string.parmis);
                String alertMessage =
                        getString(R.string.chooseDestinationAccount);
                DialogHelper.showMessage(AddTransfer.this, alertTitle, alertMessage);
            }
        }
        else {
            String alertTitle = getString(R.string.parmis);
            String alertMessage =
                    getString(R.string.chooseSourceAccount);
            DialogHelper.showMessage(AddTransfer.this, alertTitle, alertMessage);
        }

        // replace Persian digits stored in dates with Latin digits
        String[] localnumbers = new String[10];
        localnumbers[0] = String.valueOf("\u06f0");
        localnumbers[1] = String.valueOf("\u06f1");
        localnumbers[2] = String.valueOf("\u06f2");
        localnumbers[3] = String.valueOf("\u06f3");
        localnumbers[4] = String.valueOf("\u06f4");
        localnumbers[5] = String.valueOf("\u06f5");
        localnumbers[6] = String.valueOf("\u06f6");
        localnumbers[7] = String.valueOf("\u06f7");
        localnumbers[8] = String.valueOf("\u06f8");
        localnumbers[9] =
                String.valueOf("\u06f9");

        // Each digit gets one parameterized replace per table, and these run over every row of
        // activity and cheq, not just the saved one.
        for (int i = 0; i < 10; i++) {
            databaseHelper.execSQL(
                    "update activity set act_date=replace(act_date,? ,?) ",
                    new String[]{localnumbers[i], String.valueOf(i)});
            databaseHelper.execSQL(
                    "UPDATE cheq SET ch_date=replace(ch_date,?,?) ",
                    new String[]{localnumbers[i], String.valueOf(i)});
        }

        // For template launches, a template event carrying the template title is tracked under the
        // same preference rules; the title is concatenated with an empty string, so a null title
        // becomes the text null.
        if (getIntent().getStringExtra("fromTemplate") != null
                || getIntent().getBooleanExtra("fromTemplateEdit", false)) {

            TemplateObject pattern =
                    (TemplateObject) getIntent().getSerializableExtra(
                            "template");
            String title = pattern.getTitle() + "";

            SharedPreferences prefs = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
            boolean adtraceEnabled = prefs.getBoolean("EnableAdTrace", true);
            String[] eventList = prefs.getString("AdTraceEvents", "").split(",");
            List<String> eventsToTrack = new ArrayList<>(Arrays.asList(eventList));

            if (adtraceEnabled) {
                for (String event : eventsToTrack) {
                    if (event.equals("ADTRACE_TEMPLATE_EVENT_TOKEN")) {
                        AdTrace.setEnabled(true);
                        AdTraceEvent adtraceEvent = new AdTraceEvent("ADTRACE_TEMPLATE_EVENT_TOKEN");
                        adtraceEvent.addEventParameter("Title", title);
                        AdTrace.trackEvent(adtraceEvent);
                    }
                }
            }

        }
    }

    /**
     * Opens the amount input dialog preset with amount; its OK button goes to
     * DialogOkClickListener mode 3 with the builder and the dialog.
     */
    public void showInputDialog(String amount)
    {
        final DialogBuilder dlgInput = new DialogBuilder(2);
        PickerDialog pickerDialog = dlgInput.createDialog(AddTransfer.this, amount);

        Button buttonOK=pickerDialog.findViewById(R.id.submit);
        buttonOK.setOnClickListener( new DialogOkClickListener(AddTransfer.this, 3, dlgInput, pickerDialog) );

        pickerDialog.show();
    }
}

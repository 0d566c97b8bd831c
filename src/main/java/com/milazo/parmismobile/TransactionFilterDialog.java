/*
 * Builds a dialog that collects transaction filter criteria and runs a filtered database query
 * whose result replaces the list on one of two screens. The constructor binds every widget and
 * wires its click handlers, createDialog sets the mode and returns the dialog, and submit packs
 * the choices into a Transaction template before querying. Payer and receiver accounts are chosen
 * through nested selector dialogs: root accounts, then either bank accounts or an expandable
 * sub-account list. Those adapters write the chosen path into the shared directory arrays, which
 * submit later reads. Dates come from a number-picker dialog and are written back as
 * "year/month/day" text on the date buttons.
 */
package com.milazo.parmismobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.milazo.parmismobile.Adapter.AdapterAllTransaction;
import com.milazo.parmismobile.Adapter.AdapterOutcomePage;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.FontHelper;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Helper.PicAccounts;
import com.milazo.parmismobile.Helper.dateFormatter;
import com.milazo.parmismobile.Localize.CalendarTypes;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.dt.Account;
import com.milazo.parmismobile.dt.Transaction;
import com.milazo.parmismobile.utility.utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;
import net.simonvt.numberpicker.NumberPicker.OnValueChangeListener;

/**
 * Holds the filter state between dialog events, so the selector adapters, date picker and submit
 * all read and write the same instance fields.
 */
public class TransactionFilterDialog {

	/**
	 * Set to the result of the most recent query made for the all-transactions screen; shared
	 * statically so other screens can read it.
	 */
	public static List<Transaction> transList;

	/**
	 * Set to true at the start of every submit, before the input is checked.
	 */
	public static boolean isFiltering = false;
	Dialog accSelectorDialog;
	List<Account> acc_list_memSelector;
	String[] accounts;
	String spareTextB;
	List<Account> bankAcc;
	ListView bankListView;
	private NumberPicker npYear;
	private NumberPicker npMonth;
	private NumberPicker npDay;
	String spareTextC;

	EditText cashAmount;
	TextView cashAmountUnit;
	RadioButton cashRadio;
	EditText cheqAmount;
	Button cheqBankIdBtn;
	String cheqDate;
	Button cheqDateBtn;
	int cheqDayOfWeek;
	LinearLayout cheqInformation;
	int cheqIrDay;
	int cheqIrMonth;
	int cheqIrYear;
	RadioButton cheqRadio;
	CheckBox cheqReminder;
	EditText cheqSerial;
	RadioGroup cheqStateGroup;
	RadioButton cheqStateNotPassed;
	RadioButton cheqStatePassed;
	int current_cash_cheq;
	Button deleteMemberButton;
	ExpandableListAdapters expandableListAdapters;
	int fiscalId;
	String[] ids;
	Button info_butt;
	ListView list;
	LinkedHashMap<String, List<String>> listDataChild;
	List<String> listDataHeader;
	ExpandableListView mainExplistView;
	ListView mainListView;
	Dialog memDialog;
	Button memberButton;
	RadioGroup payRadioGroup;
	boolean pay_recive;
	int serial;
	TextView serialView;
	int transDayOfWeek;
	int transIrDay;
	int transIrMonth;
	int transIrYear;
	String transactionDate;
	Button transactionDateBtn;
	
	
	/**
	 * 1 when the payer button opened the account selector, 2 when the receiver button did; decides
	 * which button shows the chosen path's text.
	 */
	int whichButon;
	/**
	 * Filter mode from createDialog: 0 sends results to the all-transactions screen, 1 to the
	 * outcome page.
	 */
	int who;
	/**
	 * Template carrying the filter criteria to getTransactionByFilter; its fields are overwritten
	 * on each submit.
	 */
	Transaction t = new Transaction();
	/**
	 * Collects validation messages during submit; emptied again once the error dialog is shown.
	 */
	String msgString = "";
	int currentTransId = -1;
	int currentCheqId = -1;
	String transactionInfo = " ";
	/**
	 * Member id to filter on, or -1 when no member is chosen.
	 */
	int selectedMemId = -1;
	int cheqBankId = -1;
	boolean remind_Cheq = false;
	int cheqState = 1;
	int cash_cheq = 1;// <-----amount of cheq or mablagh shekli
	int add_edit = -1;
	/**
	 * Payer path as ids: index 0 root account, 1 sub-account or bank, 2 leaf account; -1 means
	 * that level is not set.
	 */
	int[] directory_ids_pay = { -1, -1, -1 };
	String[] directory_pay = { "", "", "" };
	/**
	 * Receiver path, in the same three-level layout as the payer ids.
	 */
	int[] directory_ids_rec = { -1, -1, -1 };
	String[] directory_rec = { "", "", "" };
	/**
	 * Scratch path filled level by level while the user moves through the selector dialogs, then
	 * copied into the pay or rec arrays on the final pick.
	 */
	String[] directory_temp = { "", "", "" };
	int[] directory_ids_temp = { -1, -1, -1 };
	int[] directory_ids_cheq = { -1, -1, -1 };
	String directory_cheq = "";

	Dialog d ;
	Context context;
	AllTransactions tActivity;
	MyDatabaseHelper db;
	JavaDateFormatter jdf;
	
	TextView filterDialogHeader;
	Button transaction_dates_from; 
	Button transaction_dates_to;
	Button filter_transaction_pay;
	Button filter_transaction_rec;
	CheckBox payChkbx;
	CheckBox recChkbx;
	CheckBox transChkbx;
	CheckBox cashChkbx;
	CheckBox cheqChkbx;
	EditText filter_transaction_amount_from; 
	EditText filter_transaction_amount_to;
	Button filter_transaction_member;
	EditText filter_transaction_info;
	Button filter_transaction_submit;
	Button filter_transaction_cancel;
	Button clearSelectedPayer;
	Button clearSelectedReciever;
	Button clearSelectedMember;
	
	/**
	 * Loads the filter layout into a new untitled Dialog and looks up every widget by id. The
	 * context must be an Activity, because it is cast to read that activity's private preferences.
	 */
	public TransactionFilterDialog(Context context, AllTransactions tActivity ){
		
		d = new Dialog(context);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.transaction_filter_dialog);
		
		this.context = context;
		this.tActivity = tActivity;
		
		db = new MyDatabaseHelper(context);
		jdf = new JavaDateFormatter();
		
		filterDialogHeader = (TextView) d.findViewById(R.id.filter_dialog_header);
		transaction_dates_from = (Button) d.findViewById(R.id.transaction_dates_from);
		transaction_dates_to = (Button) d.findViewById(R.id.transaction_dates_to);
		filter_transaction_pay = (Button) d.findViewById(R.id.filter_transaction_pay);
		filter_transaction_rec = (Button) d.findViewById(R.id.filter_transaction_rec);
		payChkbx = (CheckBox) d.findViewById(R.id.filter_transaction_pay_chkbx);
		recChkbx = (CheckBox) d.findViewById(R.id.filter_transaction_rec_chkbx);
		transChkbx = (CheckBox) d.findViewById(R.id.filter_transaction_transfer_chkbx);
		cashChkbx = (CheckBox) d.findViewById(R.id.filter_transaction_cash_chkbx);
		cheqChkbx = (CheckBox) d.findViewById(R.id.filter_transaction_cheq_chkbx);
		filter_transaction_amount_from = (EditText) d.findViewById(R.id.transaction_cash_from);
		filter_transaction_amount_to = (EditText) d.findViewById(R.id.transaction_cash_to);
		filter_transaction_member = (Button) d.findViewById(R.id.filter_transaction_member);
		filter_transaction_info = (EditText) d.findViewById(R.id.filter_transaction_info);
		filter_transaction_submit = (Button) d.findViewById(R.id.filter_transaction_submit);
		filter_transaction_cancel = (Button) d.findViewById(R.id.filter_transaction_cancel);
		clearSelectedPayer = (Button) d.findViewById(R.id.clear_selected_payer);
		clearSelectedReciever = (Button) d.findViewById(R.id.clear_selected_reciever);
		clearSelectedMember = (Button) d.findViewById(R.id.clear_selected_member);
		
		// " - " is the placeholder for an unset date; submit, setListForIncome and dateTp all test
		// for this exact text.
		transaction_dates_to.setText(" - ");
		transaction_dates_from.setText(" - ");
		// Adds digit grouping to both amount fields, so their text must be ungrouped again before
		// parsing.
		filter_transaction_amount_from.addTextChangedListener( utility.digitGrouping(  filter_transaction_amount_from ));
		filter_transaction_amount_to.addTextChangedListener( utility.digitGrouping(  filter_transaction_amount_to ));
		
		SharedPreferences preferences = ((Activity)context).getPreferences(Context.MODE_PRIVATE);
		// Checkbox text size in sp from the activity's own preferences, 14 when unset; this is not
		// the named "parmisPreference" file read later for fiscalId.
		int fs = preferences.getInt("fontSize", 14);
		 Typeface tf = FontHelper.appFont;
		 payChkbx.setTypeface(tf);
		 recChkbx.setTypeface(tf);
		 cashChkbx.setTypeface(tf);
		 cheqChkbx.setTypeface(tf);
		 
		 payChkbx.setTextSize(TypedValue.COMPLEX_UNIT_SP, fs);
		 recChkbx.setTextSize(TypedValue.COMPLEX_UNIT_SP, fs);
		 cashChkbx.setTextSize(TypedValue.COMPLEX_UNIT_SP, fs);
		 cheqChkbx.setTextSize(TypedValue.COMPLEX_UNIT_SP, fs);
		 
		// Forgets the chosen member: blank button text and id -1, which submit passes on as no
		// member.
		clearSelectedMember.setOnClickListener( new OnClickListener(){
			
			@Override
			public void onClick(View v) {
			
				filter_transaction_member.setText("");
				selectedMemId = -1;
				
			}
			
		});
		// Resets the receiving-side path to blank titles and -1 ids and clears the receiver button
		// text.
		clearSelectedPayer.setOnClickListener( new OnClickListener(){
			
			@Override
			public void onClick(View v) {
			
				directory_ids_rec = new int[] { -1, -1, -1 } ;
				directory_rec = new String[] { "", "", "" };
				filter_transaction_rec.setText( "");
				
			}
			
		});
		// Resets the paying-side path to blank titles and -1 ids and clears the payer button text.
		clearSelectedReciever.setOnClickListener( new OnClickListener(){
			
			@Override
			public void onClick(View v) {
			
				directory_ids_pay = new int[] { -1, -1, -1 } ;
				directory_pay = new String[] { "", "" , "" };
				filter_transaction_pay.setText("");
				
			}
			
		});
		
		filter_transaction_cancel.setOnClickListener( new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				d.dismiss();
				
			}
			
		});
		
		filter_transaction_submit.setOnClickListener( new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				submit();
				
			}
			
		});
		
		filter_transaction_member.setOnClickListener( new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				memberSelector();
				
			}
			
		});
		
		transaction_dates_from.setOnClickListener( new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				dateTp(1);
				
			}
			
		});
		
		transaction_dates_to.setOnClickListener( new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				dateTp(2);
				
			}
			
		});
		
		
		// whichButon must be set before the selector opens, because the selector's click handlers
		// read it to pick which button gets the label.
		filter_transaction_pay.setOnClickListener( new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				whichButon = 1;
				accSelector_Payer();
				
			}
			
		});
		
		filter_transaction_rec.setOnClickListener( new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				whichButon = 2;
				accSelectorreciver();
				
			}
			
		});
		
	}

	/**
	 * Must be called before the dialog is shown. Mode 1 pre-checks the payment box and uses the
	 * payments header; any other mode but 0 leaves the header as the layout set it. Both cash and
	 * cheque boxes are checked in every mode, so the default filter covers both.
	 */
	public Dialog createDialog(ListView list, int who ){
		
		this.who = who;
		this.list = list;
		if ( who == 0 )
			filterDialogHeader.setText(R.string.filter );
		else 
			if ( who == 1 ){
				payChkbx.setChecked(true);
				filterDialogHeader.setText(R.string.filter_payments );
			}
		cheqChkbx.setChecked(true);
		cashChkbx.setChecked(true);
				
		return d;
	}
	
	/**
	 * Validates the checkboxes, writes every criterion into t, and, if no message was collected,
	 * runs the query for the current mode. A mode other than 0 or 1 passes validation but runs no
	 * query.
	 */
	public void submit(){
		isFiltering = true ;
		//Chkbx values 
		if ( !payChkbx.isChecked() && !recChkbx.isChecked() && !transChkbx.isChecked() )
			msgString += (context.getString(R.string.alert_select_type_transaction) + "\n");
			// Transaction types are stored as a bit set: receive 1, pay 2, transfer 4. For
			// example, pay plus transfer checked gives 2 + 4 = 6, and nothing checked gives 0,
			// which has already added an alert.
			int SetSum = 0 ;
			SetSum += (recChkbx.isChecked() ? 1 : 0);
			SetSum += (payChkbx.isChecked() ? 2 : 0);
			SetSum += (transChkbx.isChecked() ? 4 : 0);
		t.setSet(SetSum);
	
		if ( !cashChkbx.isChecked() && !cheqChkbx.isChecked() )
			msgString += (context.getString(R.string.alert_select_cash_cheq) + "\n");
		// Cash/cheque flag: 0 for cheques only, 1 for cash only, 2 for both. Neither checked also
		// gives 2, but that case has already added an alert message.
		if ( cheqChkbx.isChecked() && !cashChkbx.isChecked() ) //just show cheq transactions
			t.setIsChash(0);
		else if ( cashChkbx.isChecked() && !cheqChkbx.isChecked() )//just show cash transactions
			t.setIsChash(1);
		else 
			t.setIsChash(2);
		
	
		t.setAccMemberId(selectedMemId);
		t.setInfo( filter_transaction_info.getText().toString() );
		// The start date is converted from the display calendar before querying; an unset date,
		// still " - ", is passed as an empty string.
		String sd = dateFormatter.convertLocaleDateToShamsi(context	, transaction_dates_from.getText().toString()  );
		if ( sd.equals(" - ") )
			sd = "";
		t.setDate(sd );
		
			
		// The three-level path maps onto the template as index 0 root, index 2 account, index 1
		// sub-account; unset levels pass -1.
		t.setPayRootId(directory_ids_pay[0]);
		t.setAccPayId(directory_ids_pay[2]);
		t.setPaySubaccId(directory_ids_pay[1]);

		t.setRecRootId(directory_ids_rec[0]);
		t.setAccReciveId(directory_ids_rec[2]);
		t.setRecSubaccId(directory_ids_rec[1]);
		
		// Grouping separators are stripped before parsing; an empty field becomes -1 as the start
		// amount.
		String startAmountString = utility.digitUnGrouping(  filter_transaction_amount_from.getText().toString() );
		Double startAmount = TextUtils.isEmpty(startAmountString) ? -1 : Double.parseDouble( startAmountString );
		
		t.setAmount( startAmount  );
		
		// Any collected message blocks the query and shows a single error dialog listing every
		// problem, one per line.
		if ( !TextUtils.isEmpty(msgString) ) {
			CustomDialog.makeErrorDialog(context, 
					context.getString(R.string.parmis), msgString);
			msgString = "";
		} else {
			switch ( who ){
				case 0:
					setListForIncome();
					break;
				case 1:
					setListforOutcome();
					break;
			}
		}
		
	
	}
	
	/**
	 * Posts the work to a Handler on the calling thread's looper, so the query and all view
	 * updates run on that thread after submit returns.
	 */
	private void setListForIncome() {
		Handler handler = new Handler();

		handler.post(new Runnable() {
		@Override
		public void run() {
			ProgressDialog pd = new ProgressDialog(context);
			pd.setTitle(R.string.loading_wait);
			pd.show();
			// The end amount follows the same rule as the start: empty gives -1, otherwise the
			// ungrouped text is parsed.
			String endAmountString = filter_transaction_amount_to.getText().toString();
			Double endAmount = TextUtils.isEmpty(endAmountString) ? -1 : Double.parseDouble( utility.digitUnGrouping( endAmountString ));
			String ed = dateFormatter.convertLocaleDateToShamsi(context, transaction_dates_to.getText().toString() );
			if ( ed.equals(" - ") )
				ed = "";
			// The fiscal period id comes from the named preference file, 0 when unset, and limits
			// the query to that period.
			SharedPreferences preferences = context.getSharedPreferences(
					"parmisPreference", Context.MODE_PRIVATE);
			fiscalId = preferences.getInt("fiscalId", 0);
			List<Transaction> tl = db.getTransactionByFilter(t ,  
					endAmount ,
					ed, 
					fiscalId );
			pd.cancel();
			d.dismiss();
			 // Swaps the screen's filter icon to the unfilter icon to show that a filter is
			 // active.
			 AllTransactions.filter.setImageResource(R.drawable.icon_unfilter);
			// The result is stored both on the screen's fragment and in the static transList, and
			// a new adapter replaces the old one on the fragment's list view.
			tActivity.f4.transList = tl;
			transList = tl;

			tActivity.f4._adapter = new AdapterAllTransaction(context, R.layout.all_transactions_list_item, tl);
			tActivity.f4.lv.setAdapter(tActivity.f4._adapter);
			tActivity.f4._adapter.notifyDataSetChanged();
			
		}});
		
		
		
	}

	/**
	 * Same query as setListForIncome, but the result goes into OutcomePage's static list, adapter
	 * and list view.
	 */
	private void setListforOutcome() {
		
		Thread newThread;
		newThread = new Thread(new Runnable() {
		     public void run() {
		    	 ProgressDialog pd = new ProgressDialog(context);
		    	 pd.setTitle(R.string.loading_wait);
		    	 pd.show();
		    	 String endAmountString = filter_transaction_amount_to.getText().toString();
		    	 SharedPreferences preferences = context.getSharedPreferences(
		 				"parmisPreference", Context.MODE_PRIVATE);
		 		fiscalId = preferences.getInt("fiscalId", 0);
		    	 // Unlike the income path this checks String.isEmpty, but it gives the same
		    	 // result: empty means -1.
		    	 Double endAmount = endAmountString.isEmpty() ? -1 : Double.parseDouble( utility.digitUnGrouping( endAmountString ));
					  String ed = dateFormatter.convertLocaleDateToShamsi(context,
										transaction_dates_to.getText().toString());
					  if ( ed.equals(" - ") )
						  ed = "";
					  OutcomePage.transList = db.getTransactionByFilter(t,
								endAmount,
								ed , fiscalId );
					  pd.cancel();
						 d.dismiss();
						 OutcomePage.filter.setImageResource(R.drawable.icon_unfilter);
						OutcomePage.listAdapter = new AdapterOutcomePage(context,
								android.R.layout.simple_list_item_1, OutcomePage.transList);
						OutcomePage.incomeListView.setAdapter(OutcomePage.listAdapter);
						
		     }
		});

		// run() executes the Runnable directly on the calling thread, so the query and the view
		// updates finish before this method returns.
		newThread.run();
		
	}

	/**
	 * Fills listDataChild with sub-account titles mapped to their child titles for the given root,
	 * and copies the keys in map order into listDataHeader. The last two arguments are (0, 1) for
	 * the receiver selector and (1, 0) for the payer selector, chosen by pay_recive.
	 */
	private void prepareSubAccDialog(int id) {
		listDataChild = new LinkedHashMap<String, List<String>>();
		MyDatabaseHelper dataHelper = new MyDatabaseHelper(context);

		if (!pay_recive) {
			listDataChild = dataHelper.select_Pay_Rec_SubAccount(id, 0, 1);
		} else if (pay_recive) {
			listDataChild = dataHelper.select_Pay_Rec_SubAccount(id, 1, 0);
		}

		listDataHeader = new ArrayList<String>();

		for (String key : listDataChild.keySet()) {
			Log.d("subAccount names ", key);
			listDataHeader.add(key);
		}

	}

	/**
	 * Opens the root-account selector for the receiving side: selectParentAccSelector(1) returns
	 * titles at index 0 and matching ids at index 1, stored in accounts and ids for MyAdapter to
	 * read by position.
	 */
	public void accSelectorreciver() {
		accSelectorDialog = new Dialog(context );
		if (!accSelectorDialog.isShowing()) {
			ArrayList<Account> acc_list = new ArrayList<Account>();
			List<String[]> _acc_list = db.selectParentAccSelector(1);// 1 baraye
																		// daryaft
																		// va 2
																		// baraye
																		// pardakht
			accounts = _acc_list.get(0);
			ids = _acc_list.get(1);
			// false sends later picks into the directory_rec arrays.
			pay_recive = false;
			accSelectorDialog = new Dialog(context );
			accSelectorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			accSelectorDialog.setContentView(R.layout.accountselector_dialog);
			// 8 is View.GONE, which hides the add-account button in this selector.
			accSelectorDialog.findViewById(R.id.add_account_imageButton).setVisibility(8);

			ListView mainListView = (ListView) accSelectorDialog.findViewById(R.id.accountselector_firstlistView);
			
			ListAdapter adaptert = new MyAdapter(context.getApplicationContext(),
					android.R.layout.simple_list_item_1, accounts);

			mainListView.setAdapter(adaptert);
			accSelectorDialog.show();
		}

	}

	/**
	 * Same as accSelectorreciver for the paying side: type 2 is queried and pay_recive is set to
	 * true, so picks land in directory_pay.
	 */
	public void accSelector_Payer() {

		accSelectorDialog = new Dialog(context );
		accSelectorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (!accSelectorDialog.isShowing()) {
			ArrayList<Account> acc_list = new ArrayList<Account>();
			List<String[]> _acc_list = db.selectParentAccSelector(2);// 1 baraye
																		// daryaft
																		// va 2
																		// baraye
																		// pardakht
			accounts = _acc_list.get(0);
			ids = _acc_list.get(1);
			pay_recive = true;
			accSelectorDialog.setContentView(R.layout.accountselector_dialog);
			accSelectorDialog.findViewById(R.id.add_account_imageButton).setVisibility(8);
			mainListView = (ListView) accSelectorDialog.findViewById(R.id.accountselector_firstlistView);
			mainListView.setAdapter(new MyAdapter(context,android.R.layout.simple_list_item_1, accounts));
			accSelectorDialog.show();
		}

	}

	/**
	 * Shows a year/month/day picker for the start date (a == 1) or the end date (any other value)
	 * and writes the picked date back onto that button. It opens on the button's current date, or
	 * on today's date in the display calendar when the button still shows " - ".
	 */
	public void dateTp(int a) {

		final Button btn = a == 1 ? transaction_dates_from : transaction_dates_to ;
				
		final Dialog dialog = new Dialog(context );

		dialog.setContentView(R.layout.timepickerdialog);
		dialog.setTitle(R.string.select_date);
		npYear = (NumberPicker) dialog.findViewById(R.id.yearpicker);
		npMonth = (NumberPicker) dialog.findViewById(R.id.monthpicker);
		npDay = (NumberPicker) dialog.findViewById(R.id.daypicker);
		Button submitDate = (Button) dialog.findViewById(R.id.submitDate);
		// Year range for the default calendar; Gregorian and Hijri calendars get their own 20-year
		// ranges below.
		int minYear = 1380;
		int maxYear = 1400;
		if (Localize.getCalendar() == CalendarTypes.Gregorian) {
			minYear = 2010;
			maxYear = 2030;
		} else if(Localize.getCalendar() == CalendarTypes.Hijri){
			minYear = 1430;
			maxYear = 1450;
		}
		String date = dateFormatter.convertLocaleDate(context, jdf.getIranianDateFormatted());
		if ( btn.getText().equals(" - ")){
			cheqIrYear = dateFormatter.getYear( date );
			cheqIrMonth = dateFormatter.getMonth( date );
			cheqIrDay = dateFormatter.getDay( date );	
		} else {
			// Button text has the "year/month/day" form that submitDate writes, so the three split
			// parts parse as integers.
			cheqIrYear = Integer.parseInt( btn.getText().toString().split("/")[0] );
			cheqIrMonth = Integer.parseInt( btn.getText().toString().split("/")[1] );
			cheqIrDay = Integer.parseInt( btn.getText().toString().split("/")[2] );
		}
		
		OnValueChangeListener onChangeListener = new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

				// Caps the days to match the month: a Gregorian or Hijri month gets its own length
				// in the picked year; otherwise months 1–6 get 31 days, months 7–12 get 30.
				// Only month changes trigger this; the first cap is the fixed 31 set below.
				if (picker == npMonth) {
					if (Localize.getCalendar() == CalendarTypes.Gregorian) {
						npDay.setMaxValue(java.time.YearMonth.of(npYear.getValue(), newVal).lengthOfMonth());
					} else if (Localize.getCalendar() == CalendarTypes.Hijri) {
						npDay.setMaxValue(new org.joda.time.LocalDate(npYear.getValue(), newVal, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
					} else if (newVal <= 6) {
						npDay.setMaxValue(31);
					} else {
						npDay.setMaxValue(30);
					}
				}
			}
		};

		npMonth.setOnValueChangedListener(onChangeListener);
		// Raises the upper year bound to the start year so setValue below stays in range; for
		// example, a starting year of 1402 with the default calendar makes the range 1380 to 1402.
		maxYear = Math.max(maxYear, cheqIrYear);
		npYear.setMinValue(minYear);
		npYear.setMaxValue(maxYear);
		npYear.setWrapSelectorWheel(true);

		npMonth.setMinValue(1);
		npMonth.setMaxValue(12);
		npMonth.setDisplayedValues(dateFormatter.getMonthNames(context));

		npDay.setMinValue(1);
		// The day cap starts at 31 whatever month is shown; only a later month change narrows it.
		npDay.setMaxValue(31);

		npYear.setValue(cheqIrYear);
		npMonth.setValue(cheqIrMonth);
		npDay.setValue(cheqIrDay);

		submitDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				cheqIrYear = npYear.getValue();
				cheqIrMonth = npMonth.getValue();
				cheqIrDay = npDay.getValue();

				// Month and day are zero-padded: picking 1399, 3, 7 gives "1399/03/07". The button
				// keeps this display-calendar text, and cheqDate holds the converted form.
				String tempDate = cheqIrYear + "/" + String.format("%02d", cheqIrMonth) + "/" + String.format("%02d", cheqIrDay);
				cheqDate = dateFormatter.convertLocaleDateToShamsi(context, tempDate);
				btn.setText(tempDate);
				dialog.dismiss();
			}

		});

		dialog.show();

	}

	/**
	 * Lists every member in a transparent-background dialog, or shows an error dialog when there
	 * are none.
	 */
	public void memberSelector() {

		acc_list_memSelector = db.getMembers();
		if (acc_list_memSelector.size() != 0) {
			memDialog = new Dialog(context );
			memDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			memDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			memDialog.setContentView(R.layout.memberselector);
			ListView memlv = (ListView) memDialog.findViewById(R.id.memberselector_List);
			// The array only sets the row count; MemberAdapter takes each row's title from
			// acc_list_memSelector by position.
			String[] temp = new String[acc_list_memSelector.size()];
			memlv.setAdapter(new MemberAdapter(context,android.R.layout.simple_list_item_1, temp));
			memDialog.show();
		} else
			CustomDialog.makeErrorDialog(context, context.getString(R.string.parmis), context.getString(R.string.no_found_member));

	}

	public void getInfo() {

	}

	/**
	 * Loads the bank accounts under the given root id into bankAcc, which MyBankAdapter reads by
	 * row position.
	 */
	private void prepareBankDialog(int id) {
		MyDatabaseHelper db = new MyDatabaseHelper(context );
		bankAcc = new ArrayList<Account>();
		bankAcc = db.accSelectorBank(id);

	}

	/**
	 * Rows for the bank-account step; the array given to the adapter only sets the count, and
	 * titles come from bankAcc.
	 */
	class MyBankAdapter extends ArrayAdapter<String> {

		public MyBankAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View row = inflater.inflate(R.layout.accselector_bank_selectionrow, parent, false);
			TextView bankname = (TextView) row.findViewById(R.id.accselector_bank_row_banktitle);
			bankname.setText(bankAcc.get(position).getTitle());
			final int pos = position;
			row.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A bank pick fills level 1 of the path and clears level 2 (blank title, id
					// -1), because banks have no deeper level here.
					directory_temp[1] = (bankAcc.get(pos).getTitle());
					directory_ids_temp[1] = (bankAcc.get(pos).getId());

					if (!pay_recive) {
						directory_rec[0] = directory_temp[0];
						directory_rec[1] = directory_temp[1];
						directory_rec[2] = "";
						directory_ids_rec[0] = directory_ids_temp[0];
						directory_ids_rec[1] = directory_ids_temp[1];
						directory_ids_rec[2] = -1;
						// Label text is "bank - root"; whichButon decides which button gets it,
						// while pay_recive decides which path array stores the pick.
						if (whichButon == 1)
							filter_transaction_pay.setText(directory_temp[1] + " - " + directory_temp[0]);
						else 
							filter_transaction_rec.setText(directory_temp[1] + " - " + directory_temp[0]);
						
					} else if (pay_recive) {
						directory_pay[0] = directory_temp[0];
						directory_pay[1] = directory_temp[1];
						directory_pay[2] = "";
						directory_ids_pay[0] = directory_ids_temp[0];
						directory_ids_pay[1] = directory_ids_temp[1];
						directory_ids_pay[2] = -1;
						if (whichButon == 1)
							filter_transaction_pay.setText(directory_pay[1] + " - " + directory_pay[0]);
						else 
							filter_transaction_rec.setText(directory_temp[1] + " - " + directory_temp[0]);
					}
					// Dismissing the selector ends the pick; the stored path is read only when
					// submit runs.
					accSelectorDialog.dismiss();
				}
			});

			return row;
		}
	}

	/**
	 * Member rows; a click records the member's id and title and closes the member dialog.
	 */
	class MemberAdapter extends ArrayAdapter<String> {

		public MemberAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.memberselctorrow, null, false);
			TextView tv = (TextView) row.findViewById(R.id.memberselector_name);
			tv.setText(acc_list_memSelector.get(position).getTitle());
			final int pos = position;
			row.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedMemId = acc_list_memSelector.get(pos).getId();
					filter_transaction_member.setText(acc_list_memSelector.get(pos).getTitle());
					memDialog.dismiss();

				}
			});

			return row;
		}

	}

	/**
	 * Root-account rows. The title is read from accounts and the icon is looked up by that title;
	 * a click goes either to the bank list or to the sub-account list.
	 */
	class MyAdapter extends ArrayAdapter<String> {

		public MyAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.accountselector_dialog_root_rows, parent, false);
			ImageView img_row = (ImageView) row.findViewById(R.id.accSelector_root_pic);
			TextView rowTv = (TextView) row.findViewById(R.id.accSelector_root_row);
			final String acc_name = accounts[position];
			rowTv.setText(acc_name);
			img_row.setBackgroundResource(new PicAccounts(context).getIconAccount(acc_name));

			final int pos = position;

			row.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// ids runs parallel to accounts, so the same position gives the root's id as a
					// string.
					int rootId = Integer.parseInt(ids[pos]);
					// A root whose title matches the localized "banks" string opens the bank list
					// in the same dialog instead of the sub-account tree.
					if (accounts[pos].equals(getContext().getString(R.string.banks))) {
						directory_ids_temp[0] = rootId;
						directory_temp[0] = accounts[pos];
						prepareBankDialog(rootId);
						int size = bankAcc.size();
						if (size != 0) {
							String[] object = new String[size];
							// Replaces the dialog's content in place, so the user stays in one
							// dialog while going down a level.
							accSelectorDialog.setContentView(R.layout.accselector_bank_selection);
							ListAdapter mybankAdapter = new MyBankAdapter(context, android.R.layout.simple_list_item_1, object);
							bankListView = (ListView) accSelectorDialog.findViewById(R.id.accselector_bank_listview);
							bankListView.setAdapter(mybankAdapter);
						} else {
							CustomDialog.makeErrorDialog(context, context.getString(R.string.parmis), context.getString(R.string.alert_not_found_bank));
						}

					} else {
						directory_temp[0] = accounts[pos];
						directory_ids_temp[0] = rootId;

						mainListView = (ListView) accSelectorDialog.findViewById(R.id.accountselector_firstlistView);
						prepareSubAccDialog(rootId);

						// Walks backwards so each remove does not shift indices not yet visited. A
						// group is dropped when it lists no children but the database reports
						// children for its id; groups with no children at all stay, so they can be
						// picked as leaves.
						for (int i = listDataHeader.size() - 1; i >= 0; i--) {
							List<String> list = new ArrayList<String>();
							list = listDataChild.get(listDataHeader.get(i));
							int id = db.title_c_id(listDataHeader.get(i), rootId);
							if (list.size() == 0 && db.hasChild(id))
								listDataHeader.remove(i);
						}
						// If every group was dropped, an error dialog is shown and the root-level
						// list stays in place.
						if (listDataHeader.size() != 0) {
							accSelectorDialog.setContentView(R.layout.accountselector_subacc_dialog);
							mainExplistView = (ExpandableListView) accSelectorDialog.findViewById(R.id.accselector_explistview);
							TextView tv = (TextView) accSelectorDialog.findViewById(R.id.accselector_subacc_header);
							tv.setText(accounts[pos]);
							expandableListAdapters = new ExpandableListAdapters(context, listDataHeader, listDataChild, mainExplistView);
							mainExplistView.setAdapter(expandableListAdapters);
						} else {
							CustomDialog.makeErrorDialog(context, context.getString(R.string.parmis),
									context.getString(R.string.noAccountToChoose));
						}

					}
				}
			});
			return row;
		}
	}

	/**
	 * Two-level list of sub-accounts and their accounts. Child clicks pick a full three-level
	 * path; clicks on a group with no children pick a two-level path.
	 */
	public class ExpandableListAdapters extends BaseExpandableListAdapter {

		/**
		 * Replaced by the constructor argument; the no-argument constructor leaves this value and
		 * null header and child data.
		 */
		private ExpandableListView elv = mainExplistView;
		private Context _context;
		private List<String> _listDataHeader; // header titles
		// child data in format of header title, child title
		private HashMap<String, List<String>> _listDataChild;

		public ExpandableListAdapters() {
		}

		public ExpandableListAdapters(Context context, List<String> listDataHeader, HashMap<String, List<String>> listChildData,
				ExpandableListView elv) {
			this._context = context;
			this._listDataHeader = listDataHeader;
			this.elv = elv;
			this._listDataChild = listChildData;
		}

		@Override
		public Object getChild(int groupPosition, int childPosititon) {
			// Children are found by the group's title, so header titles must be keys of the child
			// map.
			return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			final int grouppos = groupPosition;
			final int childpos = childPosition;

			final String childText = (String) getChild(groupPosition, childPosition);

			if (convertView == null) {
				LayoutInflater infatInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infatInflater.inflate(R.layout.accountselector_subacc_itemrow, null);
			}
			TextView txtListChild = (TextView) convertView.findViewById(R.id.accselector_itemtext);
			txtListChild.setText(childText);
			final View convert = convertView;
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					convert.setBackgroundResource(R.color.Parmis);
					// Click handlers read the outer listDataHeader and listDataChild fields, which
					// MyAdapter passed in as this adapter's data.
					directory_temp[1] = listDataHeader.get(grouppos);
					// Ids are found by title under the parent's id: the group under the root id,
					// then the child under the group id.
					directory_ids_temp[1] = db.title_c_id(listDataHeader.get(grouppos), directory_ids_temp[0]);
					Log.d(" listheader is ", directory_temp[1]);
					directory_temp[2] = listDataChild.get(listDataHeader.get(grouppos)).get(childpos);
					directory_ids_temp[2] = db.title_c_id(listDataChild.get(listDataHeader.get(grouppos)).get(childpos),
							directory_ids_temp[1]);

					if (!pay_recive) {
						directory_rec[0] = directory_temp[0];
						directory_rec[1] = directory_temp[1];
						directory_rec[2] = directory_temp[2];
						directory_ids_rec[0] = directory_ids_temp[0];
						directory_ids_rec[1] = directory_ids_temp[1];
						directory_ids_rec[2] = directory_ids_temp[2];
						// Labels list the levels from leaf to root, for example "account
						// sub-account  root".
						if (whichButon == 1)
							filter_transaction_pay.setText(directory_rec[2] + "  " + directory_rec[1] + "  " + directory_rec[0]);
						else 
							filter_transaction_rec.setText(directory_rec[2] + "  " + directory_rec[1] + "  " + directory_rec[0]);
						
						Log.d(" rec[1] is ", "" + directory_rec[1]);
						Log.d(" rec is ", directory_rec[0] + " " + directory_rec[1] + " " + directory_rec[2]);

					} else if (pay_recive) {
						directory_pay[0] = directory_temp[0];
						directory_pay[1] = directory_temp[1];
						directory_pay[2] = directory_temp[2];
						directory_ids_pay[0] = directory_ids_temp[0];
						directory_ids_pay[1] = directory_ids_temp[1];
						directory_ids_pay[2] = directory_ids_temp[2];
						if (whichButon == 1)
							filter_transaction_pay.setText(directory_pay[2] + " " + directory_pay[1] + "  " + directory_pay[0]);
						else 
							filter_transaction_rec.setText(directory_temp[2] + " " + directory_temp[1] + "  " + directory_temp[0]);
						

						Log.d(" pay[1] is ", "" + directory_pay[1]);
						Log.d(" pay is ", directory_pay[0] + " " + directory_pay[1] + " " + directory_pay[2]);
					}
					accSelectorDialog.dismiss();
				}
			});
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return this._listDataHeader.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return this._listDataHeader.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
			String headerTitle = (String) getGroup(groupPosition);
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.accountselector_subacc_grouprow, null);

			}

			TextView lblListHeader = (TextView) convertView.findViewById(R.id.accselector_grouptext);

			lblListHeader.setText(headerTitle);

			convertView.setBackgroundResource(R.color.LightGrey);
			final int grouppos = groupPosition;
			final boolean isExp = isExpanded;

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// A group with children only expands or collapses; a group without children is
					// itself the final pick, with level 2 cleared to "" and -1.
					if (listDataChild.get(listDataHeader.get(grouppos)).size() != 0) {
						// isExp is the state captured when this view was bound, and it decides
						// whether the click collapses or expands.
						if (isExp) {
							elv.collapseGroup(grouppos);
						} else if (!isExp) {
							elv.expandGroup(grouppos);
						}

					} else {
						directory_temp[1] = listDataHeader.get(grouppos);
						directory_ids_temp[1] = db.title_c_id(listDataHeader.get(grouppos), directory_ids_temp[0]);
						if (!pay_recive) {

							directory_rec[0] = directory_temp[0];
							directory_rec[1] = directory_temp[1];
							directory_rec[2] = "";
							directory_ids_rec[0] = directory_ids_temp[0];
							directory_ids_rec[1] = directory_ids_temp[1];
							directory_ids_rec[2] = -1;
							if (whichButon == 1)
								filter_transaction_pay.setText(directory_temp[1] + "  " + directory_temp[0]);
							else 
								filter_transaction_rec.setText(directory_temp[1] + "  " + directory_temp[0]);
							
						} else if (pay_recive) {

							directory_pay[0] = directory_temp[0];
							directory_pay[1] = directory_temp[1];
							directory_pay[2] = "";
							directory_ids_pay[0] = directory_ids_temp[0];
							directory_ids_pay[1] = directory_ids_temp[1];
							directory_ids_pay[2] = -1;
							if (whichButon == 1)
								filter_transaction_pay.setText(directory_pay[1] + "  " + directory_pay[0]);
							else
								filter_transaction_rec.setText(directory_pay[1] + "  " + directory_pay[0]);
						}
						accSelectorDialog.dismiss();

					}

				}
			});

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are plain positions, which change when groups are removed, so they are reported
			// as not stable.
			return false;
		}

	}

}

/*
 * Collects an outgoing transaction, either cash or cheque, from the screen, validates it and
 * writes it through MyDatabaseHelper, then returns to the screen that launched it. The button
 * handler submit(View) may first ask for confirmation on a cheque dated after today, then calls
 * submit(). submit() checks review mode, the chosen accounts, the amount and the fiscal-year start
 * date before it branches. A cash entry is inserted or updated directly, while a cheque goes
 * through submitCheq and then through updates for its cheque state. The three-level payer and
 * receiver arrays and add_edit are shared by the save path and the template-saving path.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import com.milazo.parmismobile.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Gateways.SMSGateway;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Helper.calculatorDialog;
import com.milazo.parmismobile.Objects.FiscalYearObject;
import com.milazo.parmismobile.Objects.SMSObject;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;
import com.milazo.parmismobile.TableModules.SMSTableModule;
import com.milazo.parmismobile.dt.CheqIncome;
import com.milazo.parmismobile.utility.cheqStates;
import com.milazo.parmismobile.utility.utility;

public class AddOutcomeTransaction extends Activity {
	
	/**
	 * Compared as a string against the fiscal year's begin date in submit, so both must use the
	 * same fixed-width date format for string order to match calendar order.
	 */
	String transactionDate;
	EditText info_butt;
	Button payerBtn;
	Button receiverBtn;
	Button memberButton;
	/**
	 * Row id of the activity that the cheque-state updates in submit target; submitCheq replaces
	 * it with the new row id when adding, and submit falls back to currentTransId when it is still
	 * 0.
	 */
	long Act_id;
	int selectedMemId;
	int serial;
	boolean dontGoToPrevious = false;
	
	int currentTransId = -1;
	/**
	 * Cheque state chosen for a cheque entry; -1 means none, and submit's switch handles values 0
	 * to 5.
	 */
	int selectedCheqType = -1;
	int cheqBankId = -1;
	int destBankId = -1;
	int cheqState = 0;
	/**
	 * Value 1 means a cash entry, and any other value takes the cheque path; it is stored as the
	 * entry type and added to current_cash_cheq when updating.
	 */
	int cash_cheq = 1;
	int current_cash_cheq = 0;
	/**
	 * Value 0 means a new entry is inserted; any other value updates the row identified by
	 * currentTransId.
	 */
	int add_edit = -1;
	EditText cashAmount;
	EditText cheqAmount;
	EditText cheqSerial;
	/**
	 * Payer account chosen at three levels: index 0 is the parent, 1 the child and 2 the
	 * sub-child, matching the template setters in edittemplate. An id of -1 and a name of "" mean
	 * that level is unset, and an empty name at index 0 counts as no account chosen.
	 */
	int[] directory_ids_pay = {-1, -1, -1};
	String[] directory_pay = {"", "", ""};
	/**
	 * Receiver account, with the same three-level layout and unset values as the payer arrays.
	 */
	int[] directory_ids_rec = {-1, -1, -1};
	String[] directory_rec = {"", "", ""};
	Button cheqBankIdBtn;
	String cheqDate;
	MyDatabaseHelper db;
	JavaDateFormatter jdf;
	boolean calledFromChequePage = false;
	String time;
	ImageButton calculator;
	CheqIncome selectedCheq;
	
	/**
	 * The flag is written before the review-mode check, so it is set even when nothing is saved.
	 * The checks run in order, and the first one that fails shows its message and stops the save.
	 */
	public void submit (){
		SharedPreferences prefs = getSharedPreferences("parmisPreference", MODE_PRIVATE);
		prefs.edit().putInt("transactionDone", 1).commit();
		boolean reviewMode = prefs.getBoolean("reviewMode", false);
		if (reviewMode) {
			CustomDialog.makeErrorDialog(AddOutcomeTransaction.this, getString(R.string.parmis), getString(R.string.this_info_in_review_do_not_editable));
		} else {
			double cash_Amount = 0;
			try {
				cash_Amount = Double.parseDouble(cashAmount.getText().toString().replace(",", ""));
			} catch (Exception e) {}
			// Compares the visible button labels without regard to case, so two accounts with the
			// same displayed name are rejected even if their ids differ.
			if (receiverBtn.getText().toString().equalsIgnoreCase(payerBtn.getText().toString())){
					Toast.makeText(this, R.string.duplicateAccountChosen, 2).show();
			} else if (cash_cheq != 1 && cheqSerial.getText().toString().trim().equals("")) {
					CustomDialog.makeErrorDialog(AddOutcomeTransaction.this, getString(R.string.parmis), getString(R.string.enter_cheq_number));
			} else if (selectedCheqType == cheqStates.dar_jaryane_vosol.getStatusNo() && destBankId <= 0){
				CustomDialog.makeErrorDialog(AddOutcomeTransaction.this, getString(R.string.parmis), getString(R.string.enter_destination_bank));
			} else if (selectedCheqType == 0 && cheqBankId <= 0) {
				CustomDialog.makeErrorDialog(AddOutcomeTransaction.this, getString(R.string.parmis), getString(R.string.enter_bank));
			} else {
				boolean chashAmount_flag = false;
				try {
					cash_Amount = Double.parseDouble(cashAmount.getText().toString().replace(",", ""));
					chashAmount_flag = true;
				} catch (Exception e) {}
				// Falls back to fiscal year id 1 when no year is stored; a date earlier than that
				// year's begin date is refused before any write.
				int fiscalId = prefs.getInt("fiscalId", 1);
				FiscalYearObject fiscalyear = new FiscalYearsTableModule(new FiscalYearsGateway(AddOutcomeTransaction.this), AddOutcomeTransaction.this).getById(fiscalId);
				if (transactionDate.compareToIgnoreCase(fiscalyear.getBeginDate()) < 0) {
					CustomDialog.makeErrorDialog(AddOutcomeTransaction.this, getString(R.string.parmis), getString(R.string.chosen_date_is_not_in_current_fiscal_year));
				} else {
					if (cash_cheq == 1){
						// Cash needs both a payer and a receiver root account, whereas submitCheq
						// only checks the payer side.
						if (directory_pay[0].equals("") || directory_rec[0].equals("")) {
							CustomDialog.makeErrorDialog(AddOutcomeTransaction.this, getString(R.string.parmis), getString(R.string.enter_account_transac));
						} else if (cashAmount.getText().toString().equals("") || cashAmount.getText().toString().equals("0")) {
							CustomDialog.makeErrorDialog(AddOutcomeTransaction.this, getString(R.string.parmis), getString(R.string.enter_amount));
						} else if (chashAmount_flag) {
							// The amount is checked again here because text such as "1a" passes
							// the empty and "0" checks but fails parsing, leaving chashAmount_flag
							// false.
							if(add_edit == 0){
								Toast.makeText(this, R.string.TransactionSaved , Toast.LENGTH_SHORT).show();
								getIntent().getStringExtra("caller");
								
								// Joins the three level ids as "parent,child,subchild"; for
								// example, ids {5, 12, -1} become "5,12,-1".
								String payPath = directory_ids_pay[0] + "," + directory_ids_pay[1] +
										"," + directory_ids_pay[2];
								String recivePath = directory_ids_rec[0] + "," + directory_ids_rec[1] +
										"," + directory_ids_rec[2];
								long id = db.addOutcomeTransaction(serial,1, directory_ids_pay[2], directory_ids_pay[1], directory_ids_pay[0],
										 directory_ids_rec[2], directory_ids_rec[1], directory_ids_rec[0], 
										 selectedMemId, cash_Amount, transactionDate, info_butt.getText().toString(), 1, ""
										 , "", -1, -1, memberButton.getText().toString(), cheqBankIdBtn.getText().toString(),payPath,recivePath,time);

								// When the entry was created from an SMS, the SMS record is marked
								// type 2 and linked to the new row id, narrowed to int.
								if (getIntent().hasExtra("sms")) {
									SMSObject sms = (SMSObject)getIntent().getSerializableExtra("sms");
									Log.d("smsId",""+sms.getID());
									sms.setType(2);
									sms.setTransactionId((int)id);
									SMSTableModule smsTableModule = new SMSTableModule(new SMSGateway(AddOutcomeTransaction.this));
									smsTableModule.update(sms);
								}

								goPreviousActivity();	
							}else{
								Toast.makeText(this, R.string.TransactionSaved , Toast.LENGTH_SHORT).show();
								getIntent().getStringExtra("caller");
								
								String payPath = directory_ids_pay[0] + "," + directory_ids_pay[1] +
										"," + directory_ids_pay[2];
								String recivePath = directory_ids_rec[0] + "," + directory_ids_rec[1] +
										"," + directory_ids_rec[2];
								db.updateOutcomeTransaction(serial,1, directory_ids_pay[2], directory_ids_pay[1], directory_ids_pay[0],
										 directory_ids_rec[2], directory_ids_rec[1], directory_ids_rec[0], 
										 selectedMemId, cash_Amount, transactionDate, info_butt.getText().toString(), 1, ""
										 , "", -1, -1, 
										 current_cash_cheq + cash_cheq, currentTransId, memberButton.getText().toString(), cheqBankIdBtn.getText().toString()
										 ,payPath,recivePath,time);
								goPreviousActivity();
							}
						} else {
							CustomDialog.makeErrorDialog(AddOutcomeTransaction.this, getString(R.string.parmis), getString(R.string.checkAmount));
						}
					}else { // cheque is chosen
						// In edit mode submitCheq does not change Act_id, so the existing
						// transaction id is used as the activity row for the cheque-state updates
						// below.
						if (Act_id==0){
							Act_id = currentTransId;
						}
						switch (selectedCheqType){
							case 0:
								// When fixCheq is true and the cheque input is accepted, the existing cheque row
								// is deleted before submitCheq writes the cheque again.
								if(getIntent().hasExtra("fixCheq") && getIntent().getExtras().getBoolean("fixCheq") && cheqInputValid()){
									db.deleteCheqbyid(selectedCheq.getId(),(int)Act_id);
								}
								// Any input error found by submitCheq appears in its own dialog,
								// and nothing else happens in this case.
								submitCheq();
								break;
							case 1:
								submitCheq();
								// submitCheq must run first, because in add mode it sets Act_id to
								// the newly inserted row that the update below targets. finish
								// only schedules closing, so these updates still run after
								// submitCheq has navigated away. cheqInputValid repeats
								// submitCheq's checks so that no link is written when nothing was
								// saved.
								if (!cheqInputValid()) break;
			                	ContentValues cv = new ContentValues();
			             	    cv.put("act_cheq_id", selectedCheq.getId());
			             	    db.Update("activity", cv, "act_id=?", new String[]{""+Act_id});
			                	break;
							case 2://خرج شده
								submitCheq();
								if (!cheqInputValid()) break;
								// Each state case sets the cheque's status through setCheqStatusNo
								// and then links the cheque id into the activity row.
								db.setCheqStatusNo(selectedCheq,cheqStates.kharj_shode, Act_id);
								db.execSQL("UPDATE activity SET act_cheq_id=? WHERE act_id=?", new String[]{
				                            Integer.toString(selectedCheq.getId()),
				                            Integer.toString((int) Act_id)
				                    });
								break;
							case 3://در جریان وصول
								submitCheq();
								if (!cheqInputValid()) break;
								db.setCheqStatusNo(selectedCheq,cheqStates.dar_jaryane_vosol, Act_id);
								db.execSQL("UPDATE activity SET act_cheq_id=? WHERE act_id=?", new String[]{
				                            Integer.toString(selectedCheq.getId()),
				                            Integer.toString((int) Act_id)
				                    });
								// This state also records the destination bank, both on every
								// cheqIncome row with the same serial and through
								// setIncomeCheqJarianBankID by cheque id.
								db.execSQL("UPDATE cheqIncome SET activity_bank_acc_id=? WHERE serial=?", new String [] {
										Integer.toString(destBankId),
										selectedCheq.getSerial()
								});
								db.setIncomeCheqJarianBankID(selectedCheq.getId(),destBankId);
			                	break;
							case 4://وصول شده
								submitCheq();
								if (!cheqInputValid()) break;
								db.setCheqStatusNo(selectedCheq,cheqStates.vosol_shode, Act_id);
								db.execSQL("UPDATE activity SET act_cheq_id=? WHERE act_id=?", new String[]{
				                            Integer.toString(selectedCheq.getId()),
				                            Integer.toString((int) Act_id)
				                    });
								break;
							case 5://برگشت شده
								submitCheq();
								if (!cheqInputValid()) break;
								db.setCheqStatusNo(selectedCheq,cheqStates.bargasht,Act_id);
								db.execSQL("UPDATE activity SET act_cheq_id=? WHERE act_id=?", new String[]{
				                            Integer.toString(selectedCheq.getId()),
				                            Integer.toString((int) Act_id)
				                    });
								break;
							default:
								break;
						}
						
					}
					Log.d("submit:", "submit with out any arguments");
				}
			}
		}
	}
	
	/**
	 * Uses the payer side when its root is set and the receiver side otherwise. It sets the
	 * account shown on the template to that side's child id and suggests the deepest name set at
	 * level 2 or level 1. For example, payer names {"A", "B", ""} give "B".
	 */
	private String templateNameSuggestion(TemplateObject temp) {
		String nameSuggest = "";
		if (!directory_pay[0].equals("")) {
			temp.setPat_accountId_show(directory_ids_pay[1]);
			if (!directory_pay[2].equals("")) {
				nameSuggest = directory_pay[2];
			} else {
				nameSuggest = directory_pay[1];
			}
		} else {
			temp.setPat_accountId_show(directory_ids_rec[1]);
			if (!directory_rec[2].equals("")) {
				nameSuggest = directory_rec[2];
			} else {
				nameSuggest = directory_rec[1];
			}
		}
		return nameSuggest;
	}
	
	/**
	 * Reuses the backup layout as a name prompt. The dialog closes after OK even when the name is
	 * empty, once the error has been shown.
	 */
	private void templateNameDialog(final TemplateTableModule _templateTableModule, final TemplateObject temp, String nameSuggest) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.save_backup);
		Button okBtn = (Button) dialog.findViewById(R.id.backup_submit);
		Button canelBtn = (Button) dialog.findViewById(R.id.backup_cancel);
		TextView title = (TextView) dialog.findViewById(R.id.backup_dialog_title);
		TextView body = (TextView) dialog.findViewById(R.id.backup_dialog_body);
		title.setText(R.string.patterns);
		body.setText(R.string.enter_pattern_title);
		final EditText pathName = (EditText) dialog.findViewById(R.id.backup_path_input);
		pathName.setText(nameSuggest);
		okBtn.setOnClickListener(new View.OnClickListener() {
			MyDatabaseHelper db = new MyDatabaseHelper(AddOutcomeTransaction.this);
			@Override
			public void onClick(View v) {
				String name = pathName.getText().toString();
				if (!name.equals("")) {
					temp.setTitle(name);
					// When opened for template editing, the template passed in the intent supplies
					// the id, so the existing row is updated rather than a new one inserted.
					boolean fromWhere = getIntent().getBooleanExtra("fromTemplateEdit", false);
					if (fromWhere == true) {
						TemplateObject tempObject = (TemplateObject)getIntent().getSerializableExtra("template");
						temp.setID(tempObject.getID());
						_templateTableModule.update(temp);
						Toast.makeText(AddOutcomeTransaction.this, R.string.success_changed_pattern, Toast.LENGTH_SHORT).show();
					} else {
						_templateTableModule.insert(temp);
						Toast.makeText(AddOutcomeTransaction.this, R.string.success_save_pattern, Toast.LENGTH_SHORT).show();
						// The screen closes after inserting a new template unless dontGoToPrevious
						// is set; after an update it always stays open.
						if (dontGoToPrevious != true)
							goPreviousActivity();
					}
				} else {
					CustomDialog.makeErrorDialog(AddOutcomeTransaction.this, getString(R.string.parmis), getString(R.string.enter_name));
				}
				dialog.dismiss();
			}
		});
		canelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Only a cheque entry in state 1 whose cheque date is later than today's date string gets a
	 * yes/no warning first; a null cheque date skips the warning. Every other case goes straight
	 * to submit().
	 */
	public void submit(View view) {
		SharedPreferences prefs = getSharedPreferences("parmisPreference", MODE_PRIVATE);
		boolean reviewMode = prefs.getBoolean("reviewMode", false);
		if (reviewMode) {
			CustomDialog.makeErrorDialog(AddOutcomeTransaction.this, getString(R.string.parmis), getString(R.string.this_info_in_review_do_not_editable));
		} else if (selectedCheqType == 1 && cash_cheq != 1) {
			if (cheqDate != null && cheqDate.compareToIgnoreCase(jdf.getIranianDate()) > 0){
				final Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.warning_dialog);
				TextView titleTv = (TextView)dialog.findViewById(R.id.select_dialog_title);
				TextView bodyTv = (TextView)dialog.findViewById(R.id.select_dialog_bodytext);
				Button okBtn = (Button)dialog.findViewById(R.id.select_dialog_ok_btn);
				Button cancelBtn = (Button)dialog.findViewById(R.id.select_dialog_cancel_btn);
				okBtn.setText(R.string.yes);
				cancelBtn.setText(R.string.no);
				titleTv.setText("");
				bodyTv.setText(R.string.alert_due_date_cheq);
			    okBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.d("submit:", "onclick");
						dialog.dismiss();
						submit();
					}
				});
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
			else{
				Log.d("submit:", "first else");
				submit();
			}
		} else {
			Log.d("submit:", "second else");
			submit();
		}
	}
	
	/**
	 * When current_cash_cheq is 13, a destination bank id of at least 1 is required before
	 * anything else. On success it inserts or updates the activity row with the cheque fields, and
	 * in add mode it stores the new id in Act_id for the follow-up updates in submit.
	 */
	private void submitCheq() {
		double cheq_Amount = 0;
		
		if (current_cash_cheq == 13 && destBankId < 1) {
			CustomDialog.makeErrorDialog(AddOutcomeTransaction.this, getString(R.string.parmis), getString(R.string.alert_enter_bank_cheq));
			return;
		}
		boolean cheqAmount_flag = false;
		try {
			cheq_Amount = Double.parseDouble(cheqAmount.getText().toString().replace(",", ""));
			cheqAmount_flag = true;
		} catch (Exception e) {}
		if (directory_pay[0].equals("")) {
			CustomDialog.makeErrorDialog(AddOutcomeTransaction.this, getString(R.string.parmis), getString(R.string.chooseDestinationAccount));
		} else if (cheqSerial.getText().toString().equals("")) {
			CustomDialog.makeErrorDialog(AddOutcomeTransaction.this, getString(R.string.parmis), getString(R.string.enter_cheq_number));
		} else if (cheqAmount.getText().toString().equals("") || cheqAmount.getText().toString().equals("0")) {
			CustomDialog.makeErrorDialog(AddOutcomeTransaction.this, getString(R.string.parmis), getString(R.string.enter_amount_cheq));
		}  else if (cheqAmount_flag) {
			// A bank is required only when no cheque state is chosen: state -1 needs cheqBankId
			// set, and any other state passes.
			if ((selectedCheqType == -1 && cheqBankId != -1) || selectedCheqType != -1){
				if(add_edit == 0){
					Toast.makeText(this, R.string.TransactionSaved , Toast.LENGTH_SHORT).show();
					Act_id=0;
					getIntent().getStringExtra("caller");
					String payPath = directory_ids_pay[0] + "," + directory_ids_pay[1] +
							"," + directory_ids_pay[2];
					String recivePath = directory_ids_rec[0] + "," + directory_ids_rec[1] +
							"," + directory_ids_rec[2];
					Act_id = db.addOutcomeTransaction(serial,1, directory_ids_pay[2], directory_ids_pay[1], directory_ids_pay[0],
										      directory_ids_rec[2], directory_ids_rec[1], directory_ids_rec[0], 
										      selectedMemId, cheq_Amount, transactionDate, info_butt.getText().toString(), cash_cheq, cheqSerial.getText().toString()
										      , cheqDate, cheqBankId, cheqState,memberButton.getText().toString(), cheqBankIdBtn.getText().toString()
										      ,payPath,recivePath,time);
					// When opened from the cheque page, it returns RESULT_OK to that caller
					// instead of going through goPreviousActivity.
					if (calledFromChequePage) {
						setResult(RESULT_OK);
						finish();
					} else {
						goPreviousActivity();	
					}
				}else{
					Toast.makeText(this, R.string.TransactionSaved , Toast.LENGTH_SHORT).show();
					String payPath = directory_ids_pay[0] + "," + directory_ids_pay[1] +
							"," + directory_ids_pay[2];
					String recivePath = directory_ids_rec[0] + "," + directory_ids_rec[1] +
							"," + directory_ids_rec[2];
					db.updateOutcomeTransaction(serial,1, directory_ids_pay[2], directory_ids_pay[1], directory_ids_pay[0],
												  directory_ids_rec[2], directory_ids_rec[1], directory_ids_rec[0], 
												  selectedMemId, cheq_Amount, transactionDate, info_butt.getText().toString(), cash_cheq, cheqSerial.getText().toString()
												  , cheqDate, cheqBankId, cheqState,  
												  current_cash_cheq + cash_cheq, currentTransId, memberButton.getText().toString(), cheqBankIdBtn.getText().toString(),
												  payPath,recivePath,time);
					// Only the update path refreshes the badge.
					utility.upateBadge(AddOutcomeTransaction.this);
					goPreviousActivity();
					}
				}
			 else {
				CustomDialog.makeErrorDialog(AddOutcomeTransaction.this, getString(R.string.parmis), getString(R.string.enter_bank));
			}
		} else {
			CustomDialog.makeErrorDialog(AddOutcomeTransaction.this, getString(R.string.parmis), getString(R.string.checkAmount));
		}
	}
	
	/**
	 * Returns true when submitCheq would accept the cheque input and save it.
	 */
	private boolean cheqInputValid() {
		// A thousands-separated amount such as "1,200" is accepted, because the commas are removed
		// before parsing, as in submitCheq.
		String amount = cheqAmount.getText().toString();
		try {
			Double.parseDouble(amount.replace(",", ""));
		} catch (Exception e) {
			return false;
		}
		return !directory_pay[0].equals("") && !cheqSerial.getText().toString().equals("")
				&& !amount.equals("") && !amount.equals("0")
				&& ((selectedCheqType == -1 && cheqBankId != -1) || selectedCheqType != -1);
	}
	
	/**
	 * Outside the cheque page, a synthetic back-key press and release goes through the activity's
	 * back handling and so reaches onBackPressed and goPreviousActivity.
	 */
	public void cancel(View view) {
		if (calledFromChequePage) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			KeyEvent back = new KeyEvent( KeyEvent.ACTION_DOWN , KeyEvent.KEYCODE_BACK);
			dispatchKeyEvent(back);
			back = new KeyEvent( KeyEvent.ACTION_UP , KeyEvent.KEYCODE_BACK);
			dispatchKeyEvent(back);
		}
	}
	
	/**
	 * The caller extra chooses the screen to reopen with FLAG_ACTIVITY_CLEAR_TOP. ShowPayBills
	 * also gets back its ids and date range, and the AllTransactions caller with the suffix
	 * "outcome" reopens that tab. Callers from templates or an SMS get RESULT_OK, any other caller
	 * gets result 1, and this activity then finishes.
	 */
	public void goPreviousActivity() {
		if (getIntent().getStringExtra("caller")!=null){
			if (getIntent().getStringExtra("caller").equals("ShowPayBills") ) {
				Intent intent = new Intent(this, ShowPayBills.class);
				intent.putExtra("ids", getIntent().getIntArrayExtra("ids"));
				intent.putExtra("StartDate", getIntent().getStringExtra("StartDate"));
				intent.putExtra("EndDate", getIntent().getStringExtra("EndDate"));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}else if (getIntent().getStringExtra("caller").equals(MainActivity.class.getName())) {

				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}else if (getIntent().getStringExtra("caller").equals(AllTransactions.class.getName())){
				Intent intent = new Intent(this, AllTransactions.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if (getIntent().getStringExtra("caller").equals(AllTransactions.class.getName()+ "outcome")) {
				Intent intent = new Intent(this, AllTransactions.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("tab", "outcome");
				startActivity(intent);
			}
		} else if (getIntent().getStringExtra("fromTemplate") != null || getIntent().getBooleanExtra("fromTemplateEdit", false) == true) {
			setResult(RESULT_OK);
			finish();
		} else if(getIntent().hasExtra("sms")){
			setResult(RESULT_OK);
			finish();
		}else{
			setResult(1);
			finish();
		}
		setResult(1);
		finish();
	}

	/**
	 * Truncates toward zero and drops the fraction, so 12.9 gives "12" and -3.7 gives "-3".
	 */
	private String fixDouble(double d) {
		Double y = Double.valueOf(d);
		String x = String.valueOf(y.longValue());
		return x;
	}

	
	
	@Override
    public void onBackPressed() { 
		goPreviousActivity();
    }

	public void calculator(View v)
	{
		final calculatorDialog calculator = new calculatorDialog();
		final Dialog dialog= calculator.calculator(this);
		Button submit = (Button) dialog.findViewById(R.id.submit);
	      submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The calculator result is copied into both the cash and cheque amount fields, so
				// either entry type can use it.
				cashAmount.setText(calculator.facade.getResult());
				cheqAmount.setText(calculator.facade.getResult());
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * At least one side needs a root account, unlike submit, which needs both for cash. An amount
	 * that is empty, "0" or fails to parse is stored as 0.0, and the template type is fixed at 1.
	 */
	public void edittemplate(View v){
		double cash_Amount = 0;
		try {
			cash_Amount = Double.parseDouble(cashAmount.getText().toString().replace(",", ""));
		} catch (Exception e) {}
		if(directory_pay[0].equals("") && directory_rec[0].equals("")) {
			CustomDialog.makeErrorDialog(AddOutcomeTransaction.this, getString(R.string.parmis), getString(R.string.enter_account_transac));
		}
		else{
			TemplateTableModule _templateTableModule = new TemplateTableModule(new TemplateGateway(this));
			TemplateObject temp = new TemplateObject();
			temp.setPat_rec_accParentId(directory_ids_rec[0]);
			temp.setPat_rec_accChildId(directory_ids_rec[1]);
			temp.setPat_rec_accSubChildId(directory_ids_rec[2]);
			temp.setPat_pay_accParentId(directory_ids_pay[0]);
			temp.setPat_pay_accChildId(directory_ids_pay[1]);
			temp.setPat_pay_accSubChildId(directory_ids_pay[2]);
			if (cashAmount.getText().toString().equals("") || cashAmount.getText().toString().equals("0")){
				temp.setPat_amount(0.0);
			}else{
				temp.setPat_amount(cash_Amount);
			}			
			temp.setPat_info(info_butt.getText().toString());
			temp.setPat_type(1);
			temp.setPat_member_accId(selectedMemId);
			String nameSuggest= templateNameSuggestion(temp);
			templateNameDialog(_templateTableModule, temp, nameSuggest);
		}
	}
	
	
}

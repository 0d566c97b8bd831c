/*
 * Holds the state of an entry form for a payment, paid either in cash or by cheque, and fills it
 * from other screens. Their results come back through onActivityResult, keyed by request code: 100
 * for a member, 200 for the cheque's bank, 8000 for a destination bank, and 1000 for a payer or
 * receiver account. A static pay/receive flag decides which side a request-1000 result fills. Each
 * side is kept as a pair of three-slot arrays, one of ids and one of names, which are written to
 * and read back from the saved-state bundle. The showPic helpers look up an account's image name
 * in the database, draw it as an icon, and fall back to a default drawable if that fails.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Helper.PicAccounts;
import com.milazo.parmismobile.dt.Account;
import com.milazo.parmismobile.dt.CheqIncome;
import com.milazo.parmismobile.utility.logger;
import java.util.LinkedHashMap;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class AddOutcomeTransaction extends Activity {
	LinearLayout linear_footer_more;
	boolean isShowMore;
	TextView txtMore;
	EditText info_butt;
	int currentTransId = -1;
	int currentCheqId = -1;
	Button add_transaction;
	String transactionInfo = " ";
	int selectedCheqType = -1;
	Dialog memDialog;
	Dialog accSelectorDialog;
	JavaDateFormatter jdf;
	MyDatabaseHelper db;
	String todayDate;
	private String today;
	String transactionDate, cheqDate;
	int transIrYear, transIrMonth, transIrDay, transDayOfWeek, cheqIrYear,
			cheqIrMonth, cheqIrDay, cheqDayOfWeek;
	Button receiverBtn, payerBtn, memberButton;
	Button addOutcomeDestBankselector;
	RelativeLayout relativedestbank;
	Button transactionDateBtn;
	Button cheqBankIdBtn;
	Button outcomeCheckType;
	ImageView pic_member, pic_to, pic_from, pic_bank, pic_bank_dest;
	TextView hint_to, hint_from;
	RelativeLayout rel_cash_amonut;
	RelativeLayout rel_cash_from;
	RelativeLayout rlAddShortcut;
	RelativeLayout rlEditShortcut;
	RelativeLayout rlSetExtra;
	CheqIncome selectedCheq;
	boolean remind_Cheq = false;
	int selectedMemId, cheqBankId = -1, destBankId = -1;
	LinearLayout cheqInformation;
	RelativeLayout relativeBankSelector;
	ListView bankListView;
	boolean firstTransaction = false;
	private static String vosol_cheq, bargasht_cheq, vagozar_to_bank,
			spend_cheq, personal_cheq, passed_my_cheq;
	int add_edit = -1;
	String b;
	String c;
	String[] accounts;
	String[] ids;
	List<Account> bankAcc;
	List<Account> acc_list_memSelector;
	LinearLayout linearMore;
	RelativeLayout cheqTypeRelative;
	EditText cashAmount;
	EditText cheqSerial;
	RadioButton cashRadio;
	RadioButton cheqRadio;
	EditText cheqAmount;
	Button cheqDateBtn;
	boolean IsFirstSelect = false;
	ExpandableListView mainExplistView;
	ExpandableListAdapters expandableListAdapters;
	LinkedHashMap<String, List<String>> listDataChild;
	List<String> listDataHeader;
	boolean forCheq = false;
	long Act_id;
	Button deleteMemberButton;
	private NumberPicker npHour;
	private NumberPicker npMinute;
	private NumberPicker npMonth;
	private NumberPicker npYear;
	private NumberPicker npDay;
	AlertDialog alert;
	ImageButton calculator;
	TextView cashAmountUnit;
	/**
	 * Because this flag is static, it belongs to the class rather than to one instance. It is also
	 * not written into the saved-state bundle, so it keeps its value only as long as the class
	 * stays loaded.
	 */
	static private boolean pay_recive1;
	int heightIcon, widthIcon;
	boolean dontGoToPrevious = false;
	RadioGroup payRadioGroup;
	TextView serialView;
	int serial;
	ImageButton trash;
	TextView view_day, view_day_cheq, view_date, view_date_cheq;
	Button timeButton;
	String time;
	ListView mainListView;
	int cheqState = 0;
	int cash_cheq = 1;
	int current_cash_cheq = 0;
	/**
	 * The payer and receiver directories each hold three ids, defaulting to -1, with three
	 * matching names defaulting to "". Slot 1 of the id array is the account whose icon gets
	 * shown.
	 */
	int[] directory_ids_pay = { -1, -1, -1 };
	String[] directory_pay = { "", "", "" };
	int[] directory_ids_rec = { -1, -1, -1 };
	String[] directory_rec = { "", "", "" };
	String[] directory_temp = { "", "", "" };
	int[] directory_ids_temp = { -1, -1, -1 };
	/**
	 * Set only from bank-selection results, as [4, bank id, -1] when cheqState is 1, and otherwise
	 * as [8, 11, -1].
	 */
	int[] directory_ids_cheq = { -1, -1, -1 };
	String directory_cheq = "";
	boolean calledFromChequePage = false;

	/**
	 * Logs every change so the flag's value can be matched against the later "payrec" log written
	 * in onActivityResult.
	 */
	private void setPayRec(boolean payrec) {
		pay_recive1 = payrec;

		logger.g().w(pay_recive1 ? "set payrec=T" : "set payrec=F","setpayrec");
	}

	private boolean getPayRec() {
		return pay_recive1;
	}

	/**
	 * Only the visible texts, the two radio states, the delete button's visibility and the
	 * payer/receiver directory arrays go into the bundle. Fields such as selectedMemId,
	 * cheqBankId, destBankId, cheqState and directory_ids_cheq are not written here.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("recivedButton", receiverBtn.getText().toString());
		outState.putString("payButton", payerBtn.getText().toString());
		outState.putString("info_butt", info_butt.getText().toString());
		outState.putString("date_butt", transactionDateBtn.getText().toString());
		outState.putString("memberButton", memberButton.getText().toString());
		// Stores the raw View visibility constant, for example View.GONE, so that restoring it
		// with setVisibility needs no mapping.
		outState.putInt("deleteMemberButton",
				deleteMemberButton.getVisibility());
		outState.putString("cashAmount", cashAmount.getText().toString());
		outState.putString("cheqDateBtn", cheqDateBtn.getText().toString());
		outState.putBoolean("cashRadio", cashRadio.isChecked());
		outState.putBoolean("cheqRadio", cheqRadio.isChecked());
		outState.putString("bankSelectorBtn", cheqBankIdBtn.getText()
				.toString());
		outState.putStringArray("directory_pay", directory_pay);
		outState.putStringArray("directory_rec", directory_rec);
		outState.putIntArray("directory_ids_pay", directory_ids_pay);
		outState.putIntArray("directory_ids_rec", directory_ids_rec);
	}

	/**
	 * Each key here must match its key in onSaveInstanceState character for character, including
	 * the spelling "recivedButton". A mismatched key would return null text or a zero/false
	 * default.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		receiverBtn.setText(savedInstanceState.getString("recivedButton"));
		payerBtn.setText(savedInstanceState.getString("payButton"));
		info_butt.setText(savedInstanceState.getString("info_butt"));
		transactionDateBtn.setText(savedInstanceState.getString("date_butt"));
		memberButton.setText(savedInstanceState.getString("memberButton"));
		deleteMemberButton.setVisibility(savedInstanceState
				.getInt("deleteMemberButton"));
		cashAmount.setText(savedInstanceState.getString("cashAmount"));
		cheqDateBtn.setText(savedInstanceState.getString("cheqDateBtn"));
		cashRadio.setChecked(savedInstanceState.getBoolean("cashRadio"));
		cheqRadio.setChecked(savedInstanceState.getBoolean("cheqRadio"));
		cheqBankIdBtn.setText(savedInstanceState.getString("bankSelectorBtn"));

		// Replaces the arrays wholesale with the saved copies, so the ids and names restored here
		// are the ones written in onSaveInstanceState.
		directory_pay = savedInstanceState.getStringArray("directory_pay");
		directory_rec = savedInstanceState.getStringArray("directory_rec");
		directory_ids_pay = savedInstanceState
				.getIntArray("directory_ids_pay");
		directory_ids_rec = savedInstanceState
				.getIntArray("directory_ids_rec");
	}

	/**
	 * The View argument is unused; the signature only fits the one Android expects for an onClick
	 * handler declared in a layout.
	 */
	public void goHome(View view) {
		goPreviousActivity();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("add outcome ", " onStart call");
		// Paired with activityStop in onStop, so analytics sees the visible span of this screen.
		EasyTracker.getInstance(this).activityStart(this);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A member result is applied only when the name extra is non-null and the id extra is not
		// -1. Otherwise the previous selectedMemId and button text stay as they were.
		if (requestCode == 100) {
			if (resultCode == 1000) { // choose member
				Log.d("onActivityResult on reultCode ", "done ");

				if (data.getStringExtra("memberName") != null) {
					Log.d("onActivityResult on reultCode ", "done 1 ");
					if (data.getIntExtra("memberId", -1) != -1) {
						Log.d("onActivityResult on reultCode ", "done 2");

						selectedMemId = data.getIntExtra("memberId", -1);
						memberButton.setText(data.getStringExtra("memberName"));

					}

				}
			}

		} else if (requestCode == 200) { // choose bank Acc
			
			// In the cheque-bank path, cheqState picks how the directories are filled. When it is
			// 1, both the receiver and cheque ids become [4, chosen bank id, -1]. Any other value
			// resets it to 0 and sets both to [8, 11, -1], regardless of which bank was chosen.
			if (resultCode == 1200) { // choose bank Acc
				if (data.getStringExtra("bankTitle") != null) {
					directory_cheq = data.getStringExtra("bankTitle");
					if (cheqState == 1) // vosol cheq
					{
						directory_ids_rec[0] = 4;
						directory_ids_rec[1] = data.getIntExtra("bankAc_id", -1);

						directory_ids_rec[2] = -1;

						directory_ids_cheq[0] = 4;
						directory_ids_cheq[1] = data.getIntExtra("bankAc_id", -1);

						directory_ids_cheq[2] = -1;
						receiverBtn.setText(getString(R.string.cheq) + " "
								+ directory_cheq);

					} else {
						cheqState = 0; // pardakht cheq
						directory_ids_cheq[0] = 8;
						directory_ids_cheq[1] = 11;

						directory_ids_cheq[2] = -1;
						directory_ids_rec[2] = -1;

						directory_ids_rec[1] = 11;
						directory_ids_rec[0] = 8;

						receiverBtn.setText(getString(R.string.cheq) + " - "
								+ getString(R.string.pardakht_cheq));

					}

					// The chosen bank always goes into cheqBankId, whichever branch ran. If the
					// result lacks "bankAc_id", the id falls back to -1.
					cheqBankId = data.getIntExtra("bankAc_id", -1);
					cheqBankIdBtn.setText(data.getStringExtra("bankTitle"));
					showPicBank(cheqBankId);
				}
			}
		}

		else if (requestCode == 8000) {
			// Uses the same directory logic as request 200, but stores the result in destBankId,
			// the destination selector button and its icon instead of the cheque bank fields.
			if (resultCode == 1200) { // choose bank Acc as dest bank
				if (data.getStringExtra("bankTitle") != null) {
					directory_cheq = data.getStringExtra("bankTitle");
					if (cheqState == 1) // vosol cheq
					{
						directory_ids_rec[0] = 4;
						directory_ids_rec[1] = data.getIntExtra("bankAc_id", -1);

						directory_ids_rec[2] = -1;

						directory_ids_cheq[0] = 4;
						directory_ids_cheq[1] = data.getIntExtra("bankAc_id", -1);

						directory_ids_cheq[2] = -1;
						receiverBtn.setText(getString(R.string.cheq) + " "
								+ directory_cheq);

					} else {
						cheqState = 0; // pardakht cheq
						directory_ids_cheq[0] = 8;
						directory_ids_cheq[1] = 11;

						directory_ids_cheq[2] = -1;
						directory_ids_rec[2] = -1;

						directory_ids_rec[1] = 11;
						directory_ids_rec[0] = 8;

						receiverBtn.setText(getString(R.string.cheq) + " - "
								+ getString(R.string.pardakht_cheq));

					}

					destBankId = data.getIntExtra("bankAc_id", -1);
					addOutcomeDestBankselector.setText(data
							.getStringExtra("bankTitle"));
					showPicBankDest(destBankId);
				}
			}
		}

		else if (requestCode == 1000) // select acc
		{
			// The result for request 1000 is routed by the static pay/receive flag as it stands
			// now, so setPayRec must be called before the account picker is launched.
			logger.g().w(getPayRec() ? "payrec=T" : "payrec=F","AddOutComeTransaction onActivityREsult");

			if (resultCode == Activity.RESULT_OK) {
				// When the flag is true, the result fills the payer directory and the pic_to icon.
				// When it is false, it fills the receiver directory and the pic_from icon.
				if (getPayRec()) {
					directory_ids_pay = data.getIntArrayExtra("data");

					directory_pay = data.getStringArrayExtra("data2");
					// The three names are joined with " - ", so {"A","B","C"} shows as "A - B -
					// C". Fewer than three entries in "data2" would throw an
					// ArrayIndexOutOfBoundsException here.
					payerBtn.setText(directory_pay[0] + " - "
							+ directory_pay[1] + " - " + directory_pay[2]);
					showPicTo(directory_ids_pay[1]);
				} else {
					directory_ids_rec = data.getIntArrayExtra("data");
					directory_rec = data.getStringArrayExtra("data2");
					receiverBtn.setText(directory_rec[0] + " - "
							+ directory_rec[1] + " - " + directory_rec[2]);
					showPicFrom(directory_ids_rec[1]);

				}
			}
		}
		// The superclass is called only after the result has been handled, for every request code,
		// including ones not matched above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Any exception while building the drawable falls back to icoparmis. The icon is then forced
	 * to widthIcon by heightIcon, and the "from" hint is shown only when ac_id is not -1.
	 */
	private void showPicFrom(int ac_id) {
		String picName = db.getImageNameOfAccount(ac_id);
		try {
			pic_from.setBackground(new PicAccounts(AddOutcomeTransaction.this)
					.getDrawableIconAccount(picName));
		} catch (Exception e) {
			pic_from.setBackground(getResources().getDrawable(
					R.drawable.icoparmis));
		}
		pic_from.getLayoutParams().width = widthIcon;
		pic_from.getLayoutParams().height = heightIcon;
		if (ac_id != -1) {
			hint_from.setVisibility(View.VISIBLE);
		} else {
			hint_from.setVisibility(View.GONE);
		}
	}

	/**
	 * Works like showPicFrom, but sets pic_to and toggles the "to" hint.
	 */
	private void showPicTo(int ac_id) {
		String picName = db.getImageNameOfAccount(ac_id);
		try {
			pic_to.setBackground(new PicAccounts(AddOutcomeTransaction.this)
					.getDrawableIconAccount(picName));
		} catch (Exception e) {
			pic_to.setBackground(getResources().getDrawable(
					R.drawable.icoparmis));
		}
		pic_to.getLayoutParams().width = widthIcon;
		pic_to.getLayoutParams().height = heightIcon;
		if (ac_id != -1) {
			hint_to.setVisibility(View.VISIBLE);
		} else {
			hint_to.setVisibility(View.GONE);
		}
	}

	/**
	 * Falls back to icomember instead of icoparmis, and has no hint to toggle.
	 */
	private void showPicMember(int ac_id) {
		String picName = db.getImageNameOfAccount(ac_id);
		try {
			pic_member.setBackground(new PicAccounts(AddOutcomeTransaction.this)
					.getDrawableIconAccount(picName));
		} catch (Exception e) {
			pic_member.setBackground(getResources().getDrawable(
					R.drawable.icomember));
		}
		pic_member.getLayoutParams().width = widthIcon;
		pic_member.getLayoutParams().height = heightIcon;
	}

	/**
	 * The cheque-bank icon uses the same lookup and fallback without a hint. It runs after
	 * cheqBankId is set, so an id of -1 is still looked up.
	 */
	private void showPicBank(int ac_id) {
		String picName = db.getImageNameOfAccount(ac_id);
		try {
			pic_bank.setBackground(new PicAccounts(AddOutcomeTransaction.this)
					.getDrawableIconAccount(picName));

		} catch (Exception e) {
			pic_bank.setBackground(getResources().getDrawable(
					R.drawable.icoparmis));
		}
		pic_bank.getLayoutParams().width = widthIcon;
		pic_bank.getLayoutParams().height = heightIcon;
	}

	/**
	 * Same as showPicBank, but for the destination bank's icon, which is driven by destBankId.
	 */
	private void showPicBankDest(int ac_id) {
		String picName = db.getImageNameOfAccount(ac_id);
		try {
			pic_bank_dest.setBackground(new PicAccounts(
					AddOutcomeTransaction.this).getDrawableIconAccount(picName));
		} catch (Exception e) {
			pic_bank_dest.setBackground(getResources().getDrawable(
					R.drawable.icoparmis));
		}
		pic_bank_dest.getLayoutParams().width = widthIcon;
		pic_bank_dest.getLayoutParams().height = heightIcon;
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("add outcome ", " onStop call");

		EasyTracker.getInstance(this).activityStop(this);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the inflated menu appear.
		return true;
	}

	/**
	 * The "From" extra tells GetInformation which screen opened it. Because this uses
	 * startActivity, nothing comes back through onActivityResult.
	 */
	public void moreInfo(View view) {
		Intent intent = new Intent(AddOutcomeTransaction.this,
				GetInformation.class);
		intent.putExtra("From", "AddOutcomeTransaction");
		startActivity(intent);
	}

	/**
	 * Resets the member, note, cash amount and cheque fields, including cheqBankId, to empty or
	 * -1. The payer/receiver directories, cheqState, destBankId, dates and radio selections are
	 * left untouched.
	 */
	private void clearForm() {
		info_butt.setText("");
		memberButton.setText("");
		selectedMemId = -1;
		cheqDate = "";
		cheqDateBtn.setText("");
		cheqSerial.setText("");
		cashAmount.setText("");
		cheqAmount.setText("");
		cheqBankId = -1;
		cheqBankIdBtn.setText("");
	}

}

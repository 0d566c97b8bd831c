/*
 * Adds a leaf account under a parent account. The parent comes from the "parentName", "parentId"
 * and "MustReturn" intent extras, all read as strings, and "MustReturn" is parsed into rootId.
 * rootId sets the default payable/receivable checkboxes and the debtor/creditor spinner, and for
 * some roots locks the spinner. The balance field is reformatted with thousands separators as the
 * user types. An icon can be chosen through a separate activity that reports back under request
 * code 2000. submitEdit validates the form, rejects a title already used under the same parent,
 * stores the account through MyDatabaseHelper, and returns the parent position and the new account
 * id with RESULT_OK.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Helper.Validation;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.components.ParmisTextView;
import com.milazo.parmismobile.utility.logger;

import java.io.IOException;
import java.io.InputStream;

public class AddLeafaccounts extends Activity {

	CheckBox pay;
	CheckBox recive;

	EditText edittext_balance, info;
	EditText edittext_title;
	MyDatabaseHelper db;

	/**
	 * Parsed from the "MustReturn" extra; decides checkbox defaults, spinner selection and
	 * locking, and is passed back as "ParentId" by cancel.
	 */
	int rootId;
	String accountInfo;
	Spinner spinner;
	int parentId;
	String parentName;
	/**
	 * Asset name of the chosen icon, without folder or extension; it starts as the default icon
	 * and is stored with the account.
	 */
	String iconID = "defaultpic";
	ImageView instIcon;

	/**
	 * onStart and onStop report this activity's start and stop to EasyTracker as a pair.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	public void moreInfo(View v) {
		Intent intent = new Intent(this, GetInformation.class);
		intent.putExtra("From", "AccountPage");
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Back finishes the activity. Every key, including back, returns false, so the event is never
	 * reported as consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();

		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		new Localize(this).setCurrentLocale();
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.edit_subaccounts);
		db = new MyDatabaseHelper(this);

		edittext_balance = (EditText) findViewById(R.id.editpage_balance);
		edittext_title = (EditText) findViewById(R.id.editpage_title);
		info = (EditText) findViewById(R.id.editpage_info);
		pay = (CheckBox) findViewById(R.id.editpage_payable);
		recive = (CheckBox) findViewById(R.id.editpage_reciveable);

		ParmisTextView add_edit = (ParmisTextView) findViewById(R.id.add_edit_accname);
		add_edit.setText(R.string.make_retail_account);
		TextView txt_amount = (TextView) findViewById(R.id.txt_amount);
		txt_amount.setText(txt_amount.getText().toString()
				+ Validation.symbolCurrency());

		InputFilter[] Filter = new InputFilter[1];
		// Caps the balance text at 15 characters, commas included.
		Filter[0] = new InputFilter.LengthFilter(15);
		edittext_balance.setFilters(Filter);

		pay.setChecked(true);
		recive.setChecked(true);

		parentName = getIntent().getStringExtra("parentName");
		// All three extras must be present; rootId and parentId must be numeric strings, or
		// parsing fails here.
		rootId = Integer.parseInt(getIntent().getStringExtra("MustReturn"));
		parentId = Integer.valueOf(getIntent().getStringExtra("parentId"));

		Log.d("parent name", parentName);
		Log.d("root", "" + rootId);
		Log.d("AddLeaf", "parentId is " + parentId);

		// Only digits, comma and period can be typed into the balance.
		edittext_balance.setKeyListener(DigitsKeyListener
				.getInstance("1234567890,."));
		edittext_balance.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String newText;
				// Reformatting is skipped when the replaced and inserted lengths are equal. The
				// setText call below fires this watcher again, so this check keeps that second
				// pass from reformatting once more when the text's length is unchanged.
				if (count != before) {

					// When the text changed, reformat it with thousands
					// separators and keep the cursor at the end.
					newText = Validation.addComma(edittext_balance.getText()
							.toString());
					edittext_balance.setText(newText);
					edittext_balance.setSelection(edittext_balance.getText()
							.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		RelativeLayout inst_icon = (RelativeLayout) findViewById(R.id.inst_icon);
		inst_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(AddLeafaccounts.this,
						InstallmentIconActivity.class);
				startActivityForResult(i, 2000);
			}
		});
		// Both preparation steps depend on rootId, so they must run after the extras are parsed.
		checkBoxPreparation();
		spinnerPreparation();
		instIcon = (ImageView) findViewById(R.id.tv);
		try {
			InputStream inputStream = getAssets().open(
					"image/icon/defaultpic.png");
			Drawable d3 = Drawable.createFromStream(inputStream, null);
			inputStream.close();
			instIcon.setImageDrawable(d3);
		} catch (IOException e) {
			logger.g().ws(e.getStackTrace(), "input stream error");
		}
		Cacher.goHomeLong(this, R.id.imageButton1);
	}

	public void openSideMenu(View view) {

	}

	/**
	 * Strips every non-digit and inserts a comma before each full group of three digits from the
	 * right. For example, "1234567" gives loopCount 2, then ",567", then ",234,567", with prefix
	 * "1", so the result is "1,234,567". For "123456" the length is a multiple of 3, so loopCount
	 * drops to 1 and the result is "123,456". Empty input returns "".
	 */
	public String updateEditTextFormat2(String input) {
		String cleanString = input.toString().replaceAll("[^\\d]", "");

		int strLenght = cleanString.length();
		String temp = "";
		int loopCount = strLenght / 3;
		Log.d("update edit text format 2 ", "loop count is " + loopCount);
		if (loopCount > 0) {
			loopCount = (strLenght % 3 == 0) ? loopCount - 1 : loopCount;
		}
		Log.d("update edit text format 2 ", "loop count is " + loopCount);

		for (int i = 0; i < loopCount; i++) {
			Log.d("update edit text format 2 ",
					"start index is " + (strLenght - (i * 3 + 1))
							+ " end index is " + (strLenght - i * 3));
			temp = "," + cleanString.substring(strLenght - (i * 3 + 3), strLenght - i * 3)
					+ temp;
		}

		cleanString = cleanString.substring(0, strLenght - loopCount * 3) + temp;

		return cleanString;
	}

	public void checkBoxPreparation() {
		// Root 1 allows only payable and root 2 only receivable; every other root keeps both boxes
		// checked from onCreate.
		if (rootId == 1) {
			pay.setChecked(true);
			recive.setChecked(false);
		} else if (rootId == 2) {
			pay.setChecked(false);
			recive.setChecked(true);
		}
	}

	public void spinnerPreparation() {

		// Spinner position 0 is debtor and position 1 is creditor; submitEdit negates the balance
		// for position 1.
		String[] prorityList = new String[] { getString(R.string.debtor), getString(R.string.creditor) };
		spinner = (Spinner) findViewById(R.id.editpage_sinnper);
		ArrayAdapter<String> kindAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, prorityList);
		kindAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(kindAdapter);

		// Roots 2, 6 and 8 default to creditor and are locked. All other roots default to debtor,
		// and only root 1 is locked.
		if (rootId == 2 || rootId == 6 || rootId == 8) {
			spinner.setSelection(1);
			if (rootId == 2 || rootId == 6 || rootId == 8 || rootId == 5) {
				spinner.setEnabled(false);
			}
		} else {

			spinner.setSelection(0);
			if (rootId == 1) {
				spinner.setEnabled(false);
			}

		}
	}

	public void goHome(View v) {
		this.finish();
	}

	public void getInfo(View v) {
	}

	public void submitEdit(View view) {
		String title = edittext_title.getText().toString();
		Log.d("title os ", title);
		double balance = 0;
		boolean title_flag = true;
		if (title.equals("")) {
			title_flag = false;
		}

		accountInfo = info.getText().toString();
		int flag1 = 0, flag2 = 0;

		// An empty balance field leaves the balance at 0.
		if (edittext_balance.getText().toString().equals("")) {
			Log.d("balance is ", " Zero");
		} else {
			try {
			// Commas are stripped before parsing; for example "1,500" with creditor selected gives
			// -1500.0.
			if (spinner.getSelectedItemPosition() == 0) {
				balance = Double.parseDouble(edittext_balance.getText()
						.toString().replace(",", ""));
			} else {
				balance = -Double.parseDouble(edittext_balance.getText()
						.toString().replace(",", ""));
			}
			} catch (NumberFormatException e) {
				edittext_balance.requestFocus();
				return;
			}
		}
		if (pay.isChecked()) {
			flag1 = 1;
		}
		if (recive.isChecked()) {
			flag2 = 1;
		}
		// A missing title is reported before a missing payable/receivable choice, so only one
		// error shows at a time.
		if ((flag1 + flag2) == 0 || title_flag == false) {

			if (title_flag == false) {
				CustomDialog.makeErrorDialog(this,getString(R.string.parmis), getString(R.string.enter_account_title));
				return;
			}
			CustomDialog.makeErrorDialog(this,getString(R.string.parmis), getString(R.string.select_recievable_payble));
		} else {

			MyDatabaseHelper db = new MyDatabaseHelper(this);

			// simlarSub returning true means no sibling under parentId has this title. The parent
			// is then marked as no longer a leaf before the new account is added beneath it.
			if (this.db.simlarSub(parentId, title) == true) {
				db.updateIsleaf(0, parentId);
				long accId = this.db.addAccount(edittext_title.getText()
						.toString(), accountInfo, balance, flag1, flag2,
						parentId, 1, iconID);

				Toast toast = Toast.makeText(getApplicationContext(),
						R.string.success_add_account, Toast.LENGTH_SHORT);
				toast.show();
				// The new balance is also applied to the parent through updateSubaccountBalance.
				this.db.updateSubaccountBalance(parentId, balance, 1);
				Intent intent = new Intent();
				// The caller's list position is echoed back, with -1 when none was given, so the
				// caller can find the row to refresh along with the new account id.
				intent.putExtra("position",
						getIntent().getIntExtra("position", -1));
				intent.putExtra("accId", accId);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				CustomDialog.makeErrorDialog(this,getString(R.string.parmis), getString(R.string.duplicate_account_title));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result from the icon picker started by the icon click; the returned iconID replaces the
		// default, and its image is loaded from the assets icon folder.
		if (requestCode == 2000 && resultCode == RESULT_OK) {
			iconID = data.getStringExtra("iconID");
			try {
				InputStream inputStream = getAssets().open(
						"image/icon/" + iconID + ".png");
				Drawable d3 = Drawable.createFromStream(inputStream, null);
				inputStream.close();
				instIcon.setImageDrawable(d3);
			} catch (IOException e) {
				e.printStackTrace();
				logger.g().ws(e.getStackTrace(), "input stream error");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens SubAccounts for the root id, not parentId, and leaves this activity on the back stack.
	 */
	public void cancel(View v) {
		Intent intent = new Intent(this, SubAccounts.class);
		intent.putExtra("ParentId", getIntent().getStringExtra("MustReturn"));
		startActivity(intent);
	}

}

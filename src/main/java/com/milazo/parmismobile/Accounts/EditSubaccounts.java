/*
 * Edits an existing account: onCreate reads the account name, parent id and optional account id
 * from the intent, prepareData fills the title, balance, info, payable and receivable fields from
 * the database, and spinnerPreparation picks the debtor or creditor side from the stored balance's
 * sign and the parent or root id. The icon can be replaced by an asset icon returned from
 * InstallmentIconActivity or by a gallery or camera image that is then cropped. onActivityResult
 * records which path was taken through checkState, the shared static count and iconID. submitEdit
 * validates the form, writes any cropped image to the icon directory under count, updates the
 * account and, for leaf accounts, the parent's balance by the change, then returns the account id
 * and position as the result. Temporary shots are deleted on submit and when leaving through
 * goHome.
 */
package com.milazo.parmismobile.Accounts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.milazo.parmismobile.Class.Camera;
import com.milazo.parmismobile.Class.GalleryImagePicker;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DirectoryHelper;
import com.milazo.parmismobile.Class.Helper.ImageHelper;
import com.milazo.parmismobile.Class.Helper.Validation;
import com.milazo.parmismobile.Class.ImageCropRun;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.MakeDirectories;
import com.milazo.parmismobile.Class.utility.RandomWithDuplicateChecker;
import com.milazo.parmismobile.Class.utility.logger;
import com.milazo.parmismobile.Class.utility.utility;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Installment.InstallmentIconActivity;
import com.milazo.parmismobile.Main.Class.Cacher;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditSubaccounts extends Activity {
	EditText info;
	EditText edittext_title;
	EditText edittext_balance;
	CheckBox pay;
	CheckBox recive;
	String subaccountName;
	int parentID;
	boolean isLeaf;
	/**
	 * Request code matched in onActivityResult for the crop result, checked together with
	 * RESULT_OK.
	 */
	private final int REQUEST_CROP_ICON = 10;
	Spinner spinner;
	HashMap<String, String> recivedData;
	/**
	 * Signed balance loaded by prepareData; the field shows its absolute value, the spinner holds
	 * its sign, and leaf edits pass the new balance minus this value to the parent.
	 */
	double firstBalance;
	String currentName;
	int currentId;
	int subAccountID;
	RelativeLayout rlMore;
	String accountInfo;
	/**
	 * Set from the fromTransaction extra; when true the back key handler does not call finish.
	 */
	boolean hasResult = false;
	TextView txtMore;
	/**
	 * Parsed from the MustReturn string extra; used with parentID to fix the spinner's selection
	 * and whether it is locked.
	 */
	int rootId;
	String file;
	ImageView instIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		new Localize(this).setCurrentLocale();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_subaccounts);
		// getExtras() returns null when the intent carries no extras; the catch then leaves
		// hasResult false.
		try {
			hasResult = getIntent().getExtras().getBoolean("fromTransaction",
					false);
		} catch (Exception e) {

		}
		subaccountName = getIntent().getStringExtra("SubAccountName");
		parentID = getIntent().getIntExtra("parentID", -1);
		this.info = (EditText) findViewById(R.id.editpage_info);
		this.edittext_title = (EditText) findViewById(R.id.editpage_title);
		this.edittext_balance = (EditText) findViewById(R.id.editpage_balance);
		this.pay = (CheckBox) findViewById(R.id.editpage_payable);
		this.recive = (CheckBox) findViewById(R.id.editpage_reciveable);
		this.rlMore = (RelativeLayout) findViewById(R.id.rlMore);
		this.txtMore = (TextView) findViewById(R.id.txtMore);
		this.txtMore.setText(" + " + getString(R.string.more));
		TextView txtAmount = (TextView) findViewById(R.id.txt_amount);
		txtAmount.setText(txtAmount.getText().toString() + Validation.symbolCurrency());
		DBContext db = new DBContext(this);
		// Falls back to looking the id up by name and parent when no accId extra was given;
		// prepareData uses currentId, so this must run before it.
		currentId = getIntent().getIntExtra("accId", db.title_c_id(subaccountName, parentID));
		// MustReturn must be a numeric string extra, otherwise parseInt throws and onCreate fails.
		rootId = Integer.parseInt(getIntent().getStringExtra("MustReturn"));
		boolean reviewMode = false;
		SharedPreferences pref = getSharedPreferences("parmisPreference", Activity.MODE_PRIVATE);
		int fiscalIdWhatSelected = pref.getInt("fiscalId", 1);
		int currentFiscalId = new FiscalYearsTableModule(new FiscalYearsGateway(this), this).returnOpenFiscalYearId();
		reviewMode = pref.getBoolean("reviewMode", false);
		// Balance editing is blocked when the stored fiscal id is not 1 and equals the open fiscal
		// year's id, or when reviewMode is set.
		if((fiscalIdWhatSelected != 1 && fiscalIdWhatSelected == currentFiscalId) || reviewMode) {
			this.edittext_balance.setEnabled(false);
		}
		this.edittext_balance.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The setText below re-enters this method with before equal to the old length and
				// count equal to the new one, so the check stops re-entry once reformatting leaves
				// the length unchanged.
				if (count != before) {
					String input = edittext_balance.getText().toString();
					input = Validation.addComma(input);
					edittext_balance.setText(input);
					// Keeps the cursor at the end after the whole text is replaced.
					edittext_balance.setSelection(edittext_balance.getText().length());
				}

			}
		});

		final TextView tv2 = (TextView)findViewById(R.id.add_edit_subacc_tv1);
		final TextView tv3 = (TextView)findViewById(R.id.add_edit_subacc_tv2);
		final TextView txtTitle = (TextView)findViewById(R.id.add_edit_accname);
		List<TextView> lst = new ArrayList<TextView>();lst.add(tv2);lst.add(tv3);lst.add(txtAmount);
		lst.add(txtTitle);

		prepareData();


		instIcon=(ImageView)findViewById(R.id.tv);
		LinearLayout llicon=(LinearLayout)findViewById(R.id.llicon);
		llicon.setVisibility(View.VISIBLE);
		// Level 3 accounts hide the icon row.
		if(db.GetLevelOfAccount(currentId)==3)
			llicon.setVisibility(View.GONE);
		// iconID starts as the stored icon name and is replaced by later picks; submitEdit saves
		// whatever it holds at that point.
		iconID = db.getAccount(currentId).getIcon();
		View.OnClickListener onClickbt1 = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GalleryImagePicker imagePicker = new GalleryImagePicker(EditSubaccounts.this);

			}
		};

		final View.OnClickListener onClickbt2 = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RandomWithDuplicateChecker randomWithDuplicateChecker = new RandomWithDuplicateChecker();
				try {
					// The number goes into the static count before the Camera is built, because
					// the TAKE_PHOTO_CODE branch of onActivityResult rebuilds the shot path from
					// count; on IOException count keeps its previous value.
					count = randomWithDuplicateChecker.getrandom();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				Camera camera = new Camera(EditSubaccounts.this, count);
			}
		};
		View.OnClickListener onClickbt3 = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(EditSubaccounts.this,InstallmentIconActivity.class);
				// Request 2000 is handled in onActivityResult, which loads the chosen asset icon
				// and sets iconID.
				startActivityForResult(intent,2000);

			}
		};
		try {
			// Tries the bundled asset icon first; checkExtension decides the suffix added to
			// iconID.
			InputStream inputStream = getAssets().open
					("image/icon/" +iconID+
							utility.checkExtension(iconID,".png"));
			Drawable d = Drawable.createFromStream(inputStream, null);
			instIcon.setImageDrawable(d);
			inputStream.close();
		} catch (IOException ex) {
			try {
				logger.g().ws(ex.getStackTrace(),"input stream error");
				// When no asset matches, the icon is read from the icon directory by name and
				// rounded; any failure there, such as a null bitmap, falls back to the default
				// picture.
				Bitmap bitmap= BitmapFactory.decodeFile(DirectoryHelper.DIRECTORY_ICON+iconID);
				bitmap=ImageHelper.getRoundedCornerBitmap(bitmap,500);
				instIcon.setImageBitmap(bitmap);
			} catch (Exception ex2) {
				instIcon.setBackgroundResource(R.drawable.defaultpic);
			}
		}

		final RelativeLayout rl_icon=(RelativeLayout)(findViewById(R.id.inst_icon));
		rl_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is kept in imagePicker so onActivityResult can dismiss it after an
				// icon or crop result.
				imagePicker = CustomDialog.makeRoundedCornerDialog(EditSubaccounts.this, onClickbt1, onClickbt2, onClickbt3,
						getString(R.string.gallery), null, getString(R.string.icons));
				imagePicker.show();
			}
		});
		Cacher.goHomeLong(this, R.id.imageButton1);
		// The extra panel starts open.
		this.isShowMore = true;
		showMore();
	}

	private void prepareData() {


		recivedData = new HashMap<String, String>();
		MyDatabaseHelper databaseHelper = new MyDatabaseHelper(this);
		recivedData = databaseHelper.getAccounrRecords(subaccountName,
				parentID);
		// A missing Ac_balance counts as 0.
		this.firstBalance = Double
				.parseDouble(recivedData.get("Ac_balance") == null ? "0" : recivedData.get("Ac_balance"));
		this.currentName = recivedData.get("Ac_title");
		edittext_title.setText(recivedData.get("Ac_title"));
		this.accountInfo = recivedData.get("Ac_info");
		// Ac_isLeaf must be present; leaf accounts allow 15 balance characters and others 18, and
		// a non-leaf with children cannot have its balance edited.
		if (recivedData.get("Ac_isLeaf").equals("1")) {
			this.isLeaf = true;
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(15);
			edittext_balance.setFilters(FilterArray);

		} else {
			if (databaseHelper.hasChild(this.currentId)) {
				this.edittext_balance.setEnabled(false);
			}
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(18);
			edittext_balance.setFilters(FilterArray);
			this.isLeaf = false;
		}
		// Example: a stored balance of -1250.456 is shown as 1250.46; the sign is carried by the
		// spinner instead.
		edittext_balance.setText("" + new DecimalFormat("#.##").format(Math.abs(this.firstBalance)));
		// The stored info is shown in full, and submitEdit saves the field's text.
		this.info.setText(accountInfo);
		// Ac_id, Ac_payable and Ac_recivable must hold integer strings or parseInt throws.
		this.subAccountID = Integer.parseInt(recivedData.get("Ac_id"));
		if (Integer.parseInt(recivedData.get("Ac_payable")) == 1) {
			pay.setChecked(true);
		} else {
			pay.setChecked(false);
		}
		if (Integer.parseInt(recivedData.get("Ac_recivable")) == 1) {
			recive.setChecked(true);
		} else {
			recive.setChecked(false);
		}
		// Runs after firstBalance is set, since the spinner choice depends on it.
		this.spinnerPreparation();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes the screen only when it was not opened from a transaction; returning false
		// leaves the event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!hasResult)
				finish();
		}
		return false;

	}

	/**
	 * Index 0 is debtor (positive balance) and index 1 creditor (negative), matching the sign
	 * submitEdit applies.
	 */
	public void spinnerPreparation() {
		String[] array = new String[]{this.getString(R.string.debtor),
				this.getString(R.string.creditor)};
		this.spinner = (Spinner) findViewById(R.id.editpage_sinnper);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, array);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spinner.setAdapter(adapter);
		// With a zero balance the side depends on parentID or rootId: 2, 6 or 8 select creditor,
		// and 2 or 6 also lock it; otherwise debtor is selected and 1 locks it. Example: parentID
		// 8 with balance 0 shows creditor but stays changeable.
		if (firstBalance == 0) {
			if (parentID == 2 || rootId == 2 || parentID == 6 || rootId == 6
					|| parentID == 8 || rootId == 8) {
				spinner.setSelection(1);
				if (parentID == 2 || rootId == 2 || parentID == 6 || rootId == 6) {

					spinner.setEnabled(false);
				}
			} else {
				if (parentID == 1 || rootId == 1) {
					this.spinner.setEnabled(false);
				}
				spinner.setSelection(0);
			}
		} else if (firstBalance > 0) {
			spinner.setSelection(0);
			if (parentID == 1 || rootId == 1 || parentID == 2 || rootId == 2
					|| parentID == 6 || rootId == 6 || parentID == 8
					|| rootId == 8 || parentID == 5 || rootId == 5) {
				spinner.setEnabled(false);

			}
		} else if (firstBalance < 0) {
			spinner.setSelection(1);
			if (parentID == 1 || rootId == 1 || parentID == 2 || rootId == 2
					|| parentID == 6 || rootId == 6 || parentID == 8
					|| rootId == 8 || parentID == 5 || rootId == 5) {
				spinner.setEnabled(false);

			}
		}
	}

	public void openSideMenu(View v) {
		Toast.makeText(this, "dkjasd", Toast.LENGTH_SHORT).show();
	}

	public void submitEdit(View v) {

		// checkState 1 or 2 means a gallery or camera image was cropped into instIcon; it is saved
		// as count.png in the icon directory, the same name giveImageNumberToSave put in iconID. A
		// write failure is only printed and the save continues.
		if (this.checkState == 1 || this.checkState == 2) {
			Bitmap bitmap = ((BitmapDrawable)instIcon.getDrawable()).getBitmap();
			String strMyImagePath=EditSubaccounts.count + ".png";
			File file = new File(DirectoryHelper.DIRECTORY_ICON, strMyImagePath);
			if(file.exists())
				file.delete();
			try
			{
				OutputStream fOut = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
				fOut.flush();
				fOut.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// The temporary shot directory is cleared before validation, so it is gone even if the
		// form is then rejected.
		MakeDirectories.deleteTempDirectory(DirectoryHelper.DIRECTORY_SHOT);
		String title = edittext_title.getText().toString();
		Log.d("title os ", title);
		boolean hasAccountTitle = !title.matches("");
		double balance;
		this.accountInfo = info.getText().toString();

		// An empty field saves a balance of 0.
		if (this.edittext_balance.getText().toString().equals("")) {
			Log.d("txtBalance is ", " Zero");
			balance = 0;
		} else {
			try {
				// Commas added by the text watcher are stripped and digits converted before
				// parsing; debtor keeps the value positive and creditor negates it. Example: 1,200
				// with creditor gives -1200.
				if (this.spinner.getSelectedItemPosition() == 0) {
					balance = Double.parseDouble(utility.convertNumberToEnglish(edittext_balance.getText().toString().replace(",", "")));

				} else {
					balance = -Double.parseDouble(utility.convertNumberToEnglish(edittext_balance.getText().toString().replace(",", "")));
				}
			} catch (NumberFormatException e) {
				edittext_balance.requestFocus();
				return;
			}
		}
		int paye = 0;
		int reciveAble = 0;
		if (this.pay.isChecked()) {
			paye = 1;
		}
		if (this.recive.isChecked()) {
			reciveAble = 1;
		}
		// Saving needs a title and at least one of payable or receivable checked.
		if (paye + reciveAble != 0 && hasAccountTitle) {
			MyDatabaseHelper databaseHelper = new MyDatabaseHelper(this);
			// A changed title is first checked with simlarSub against parentID; the save continues
			// only when it returns true, otherwise the duplicate-title dialog is shown.
			if (!currentName.equals(title)) {
				if (databaseHelper.simlarSub(parentID, title)) {
					if (this.isLeaf) {
						Log.d("Edit Subaccount ", "requre need in " + parentID
								+ " id ");
						Log.d("Edit subaccount ", "txtBalance is " + (balance - firstBalance));
						MyDatabaseHelper a = new MyDatabaseHelper(this);
						MyDatabaseHelper b = new MyDatabaseHelper(this);
						// Leaf accounts pass the change to the parent before their own update.
						// Example: firstBalance -250.5 saved as -1000 passes -749.5.
						a.updateSubaccountBalance(parentID, balance - firstBalance, 0);
						b.updateAccount(edittext_title.getText().toString(), balance,
								accountInfo, paye, reciveAble, subAccountID,iconID);
						Toast.makeText(getApplicationContext(),
								getString(R.string.success_changed), Toast.LENGTH_SHORT)
								.show();

						Intent returnIntent = new Intent();
						// The result carries the id as a long and echoes the caller's position
						// extra, or -1 if there was none.
						returnIntent.putExtra("accId",(long) subAccountID);
						returnIntent.putExtra("position",getIntent().getIntExtra("position",-1));
						setResult(RESULT_OK,returnIntent);
						finish();
					} else {
						MyDatabaseHelper handler = new MyDatabaseHelper(this);
						handler.updateAccount(edittext_title.getText().toString(),
								balance, accountInfo, paye, reciveAble,
								subAccountID,iconID);
						Toast.makeText(getApplicationContext(),
							getString(R.string.success_changed), Toast.LENGTH_SHORT).show();

						Intent returnIntent = new Intent();
						returnIntent.putExtra("accId", (long) subAccountID);
						returnIntent.putExtra("position",getIntent().getIntExtra("position",-1));
						setResult(RESULT_OK,returnIntent);
						finish();
					}

				} else {
					CustomDialog.makeErrorDialog( this, getString(R.string.parmis),
							getString(R.string.duplicate_account_title));
				}
			} else {
				// An unchanged title skips the simlarSub check; the leaf and non-leaf paths
				// otherwise match the branch above.
				if (this.isLeaf) {
					Log.d("Edit Subaccount ", "requre need in " + parentID
							+ " id ");
					Log.d("Edit subaccount ", "txtBalance is " + (balance - firstBalance));
					databaseHelper.updateSubaccountBalance(parentID, balance - firstBalance, 0);
					databaseHelper.updateAccount(edittext_title.getText().toString(), balance,
							accountInfo, paye, reciveAble, subAccountID,iconID);
					Toast.makeText(getApplicationContext(),
							getString(R.string.success_changed), Toast.LENGTH_SHORT).show();

					Intent returnIntent = new Intent();
					returnIntent.putExtra("accId", (long) subAccountID);
					returnIntent.putExtra("position",
							getIntent().getIntExtra("position", -1));
					setResult(RESULT_OK, returnIntent);
					finish();
				} else {
					databaseHelper.updateAccount(edittext_title.getText().toString(),
							balance, accountInfo, paye, reciveAble,
							subAccountID,iconID);
					Toast.makeText(getApplicationContext(),
							getString(R.string.success_changed), Toast.LENGTH_SHORT).show();

					Intent returnIntent = new Intent();
					returnIntent.putExtra("accId", (long) subAccountID);
					returnIntent.putExtra("position",
							getIntent().getIntExtra("position", -1));
					setResult(RESULT_OK, returnIntent);
					finish();
				}
			}
		} else if (!hasAccountTitle) {

			CustomDialog.makeErrorDialog(this, getString(R.string.parmis) ,
					getString(R.string.enter_account_title));
		} else {
			CustomDialog.makeErrorDialog( this, getString(R.string.parmis) ,
					getString(R.string.select_recievable_payble));
		}

	}

	public void cancel(View v) {
		// Sends a back key down and up so cancelling goes through onKeyDown like the hardware back
		// key.
		this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
				KeyEvent.KEYCODE_BACK));
	}

	int TAKE_PHOTO_CODE = 0;
	/**
	 * Static, so the last generated number is shared by every instance and carries from the picker
	 * through onActivityResult to submitEdit; it names both the temporary shot and the saved icon.
	 */
	public static int count = 0;
	/**
	 * 0 until an image is picked for cropping; 1 after a request 100 result, 2 after a
	 * TAKE_PHOTO_CODE result; submitEdit saves the icon only for 1 or 2.
	 */
	int checkState = 0;
  /**
   * Icon name passed to updateAccount; stays defaultpic until onCreate loads the stored one.
   */
  String iconID="defaultpic";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Uri originalUri=null;
		// Request 2000 returns an asset icon name; unlike onCreate, the asset path here always
		// adds .png. A failed load is only logged, while iconID already holds the new name.
		if(requestCode ==2000 && resultCode == Activity.RESULT_OK) {
			iconID = data.getStringExtra("iconID");
			try {
				InputStream inputStream = getAssets().
						open("image/icon/" + iconID + ".png");
				Drawable d = Drawable.createFromStream(inputStream, null);
				// set image to ImageView
				instIcon.setImageDrawable(d);
				inputStream.close();
			} catch(IOException ex) {
				ex.printStackTrace();
				logger.g().ws(ex.getStackTrace(),"input stream error");
			}
			if (imagePicker != null)
				imagePicker.dismiss();

		}
		// A request 100 result gives a content URI; the image is copied to the shot directory as
		// count.jpg at full JPEG quality and then cropped, and a write failure returns before
		// checkState changes.
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				originalUri = data.getData();
				Bitmap bitmap=null;
				try {
					bitmap = getBitmapFromUri(originalUri);
				} catch (IOException e) {
					e.printStackTrace();
				}
				String strMyImagePath=null;

				RandomWithDuplicateChecker randomWithDuplicateChecker = new RandomWithDuplicateChecker();
				try {
					// A fresh count names the copy; on IOException the previous count is reused.
					count = randomWithDuplicateChecker.getrandom();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				strMyImagePath=EditSubaccounts.count + ".jpg";
				File file = new File(DirectoryHelper.DIRECTORY_SHOT, strMyImagePath);
				if(file.exists())
					file.delete();
				try
				{
					OutputStream fOut = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
					fOut.flush();
					fOut.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					return;
				}
				checkState = 1;
				ImageCropRun imageCropRun = new ImageCropRun(EditSubaccounts.this, DirectoryHelper.DIRECTORY_SHOT + strMyImagePath);
			}
		} else if(requestCode == TAKE_PHOTO_CODE) {
			if (resultCode == RESULT_OK) {
				file = DirectoryHelper.DIRECTORY_SHOT + EditSubaccounts.count + ".jpg";

				System.out.println(file);
				Log.d("file path : ", file);
				checkState = 2;
				ImageCropRun imageCropRun = new ImageCropRun(EditSubaccounts.this, file);

			}
		} else if ((requestCode == REQUEST_CROP_ICON) && (resultCode == RESULT_OK)) {
			ImageCropRun.answerToRequest(instIcon, data);
			iconID = this.giveImageNumberToSave();
			if (imagePicker != null)
				imagePicker.dismiss();
		}
		// Called for every request code, after this class's own handling.
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Builds the icon file name from the shared count; for example count 4821 gives 4821.png.
	 */
	private String giveImageNumberToSave() {
		return EditSubaccounts.count + ".png";
	}

	/**
	 * Opens the URI read-only through the content resolver and decodes it; the descriptor is
	 * closed before returning, and an IOException from opening goes to the caller.
	 */
	private Bitmap getBitmapFromUri(Uri uri) throws IOException {
		ParcelFileDescriptor parcelFileDescriptor =
				getContentResolver().openFileDescriptor(uri, "r");
		FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
		Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
		parcelFileDescriptor.close();
		return image;
	}

	public void getInfo(View v) {


	}

	@Override
	 public void onBackPressed() {
	  this.goHome(null);
	    super.onBackPressed();
	 }
	Dialog imagePicker;

	boolean isShowMore = false;
	/**
	 * Each tap flips the state; showMore then applies it.
	 */
	public void openMore(View view) {
		isShowMore = !isShowMore;
		showMore();
	}

	/**
	 * Shows or hides rlMore with an alpha animation and switches the label between the more and
	 * less strings.
	 */
	public void showMore() {
		if (isShowMore) {
			this.rlMore.setVisibility(View.VISIBLE);
			this.rlMore.animate().alpha(1.0f);
			this.txtMore.setText(" - " + getString(R.string.less));
		} else {
			this.rlMore.setVisibility(View.GONE);
			this.rlMore.animate().alpha(0.0f);
			this.txtMore.setText(" + " + getString(R.string.more));
		}
	}

	public void goHome(View v){
		// Deletes the temporary shots so images picked but not saved do not stay in the shot
		// directory.
		MakeDirectories.deleteTempDirectory(DirectoryHelper.DIRECTORY_SHOT);
		finish();
	}

	public void moreInfo(View v){
		// Tells GetInformationActivity which screen opened it through the From extra.
		Intent intent = new Intent(this,GetInformationActivity.class);
		intent.putExtra("From","EditSubaccounts");
		startActivity(intent);
	}
}

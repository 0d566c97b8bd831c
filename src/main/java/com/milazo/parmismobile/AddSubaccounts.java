/*
 * Lets the user create a sub-account under the parent account whose id arrives as the "MustReturn"
 * string extra, and saves it through MyDatabaseHelper. The form holds a title, extra info, an
 * opening balance, payable/receivable check boxes and a debtor/creditor spinner, and parentId
 * presets the boxes and spinner. The icon can be a bundled asset (request 2000), or a gallery or
 * camera image that onActivityResult writes to a temp folder and hands to ImageCropRun. The crop
 * result arrives as REQUEST_CROP_ICON. The static count and checkState carry the chosen file
 * number and source from those results to submitEdit, which writes the cropped image as count.png
 * and clears the temp folder.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Helper.Validation;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.utility.RandomWithDuplicateChecker;
import com.milazo.parmismobile.utility.logger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AddSubaccounts extends Activity {
	/**
	 * Free text from the info field, read in submitEdit just before the insert.
	 */
	String accountInfo;
	String b;
	MyDatabaseHelper db;
	Spinner spinner;
	CheckBox pay;
	CheckBox recive;
	EditText edittext_balance;
	EditText edittext_title;
	EditText info;

	/**
	 * Preview of the chosen icon; when checkState is 1 or 2, submitEdit saves this view's bitmap
	 * to disk.
	 */
	ImageView instIcon;
	/**
	 * icon request code
	 */
	private final int REQUEST_CROP_ICON = 10;

	/**
	 * Built anew on each tap of the icon area, and dismissed when an asset icon or a crop result
	 * comes back.
	 */
	Dialog imagePicker;

	/**
	 * icon root directory
	 */
	final String dir = Environment.getExternalStorageDirectory() + "/ParmisData/.icoFolder/";
	/**
	 * temp photo directory
	 */
	final String dir1 = Environment.getExternalStorageDirectory() + "/Pictures/CameraShots/";
	/**
	 * Request code that onActivityResult treats as a camera shot saved under the current count.
	 */
	int TAKE_PHOTO_CODE = 0;
	/**
	 * this is to check what kind of action is done.
	 * 0:do nothing,1:gallery, 2 : camera
	 */
	int checkState = 0;
	/**
	 * Parsed from the "MustReturn" extra; it decides the check box and spinner presets and is
	 * passed to the duplicate check and the insert.
	 */
	int parentId;
	String parentName;
	/**
	 * Static, so the value is shared by every instance; it names both the temp jpg in dir1 and the
	 * final png in dir.
	 */
	public static int count;
	String file;
	/**
	 * Stored with the account: an asset icon name, or count + ".png" after a crop.
	 */
	String iconID = "defaultpic";
	boolean hasResult = false; //Whether this account is added from a transaction screen
	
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
	/**
	 * The back key, onBackPressed and the home button all come here, so each exit clears the temp
	 * photo folder first.
	 */
	public void goHome(View view) {
		/**
		 * deleting temp photos
		 */
		MakeDirectories.deleteTempDirectory(dir1);
		finish();
	}
	public void moreInfo(View view) {
		Intent intent;
		intent = new Intent(this, GetInformation.class);
		intent.putExtra("From", "AddSubaccounts");
		startActivity(intent);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here; other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goHome(null);
			return true;
		}
		return false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Localize(this).setCurrentLocale();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_subaccounts);
		
		db=new MyDatabaseHelper(this);

		edittext_balance= (EditText) findViewById(R.id.editpage_balance);
		edittext_title= (EditText) findViewById(R.id.editpage_title);
		info= (EditText) findViewById(R.id.editpage_info);
		pay= (CheckBox) findViewById(R.id.editpage_payable);
		recive= (CheckBox) findViewById(R.id.editpage_reciveable);
		TextView textNew=(TextView)findViewById(R.id.add_edit_accname);
		textNew.setText(R.string.make_account);
		TextView txtAmount=(TextView)findViewById(R.id.txt_amount);
		txtAmount.setText(txtAmount.getText().toString()+Validation.symbolCurrency());
		pay.setChecked(true);
		recive.setChecked(true);

		// Integer.parseInt throws NumberFormatException if the extra is missing or not numeric.
		parentId=Integer.parseInt(getIntent().getStringExtra("MustReturn"));
		// The 15-character limit counts the inserted commas as well.
		InputFilter[] filter = {new InputFilter.LengthFilter(15)};
		edittext_balance.setFilters(filter);

		hasResult = getIntent().getExtras().getBoolean("fromTransaction", false);

		// Only digits, comma and dot can be typed, so a minus sign never enters the field; the
		// sign comes from the spinner.
		edittext_balance.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
		edittext_balance.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {}

			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
				// setText fires this listener again, so the recursion stops only when a reformat
				// leaves the text length unchanged.
				if (count != before) {
					// re-format the balance with thousands separators and keep the cursor at the end
					String formattedText = Validation.addComma(edittext_balance.getText().toString());
					edittext_balance.setText(formattedText);
					edittext_balance.setSelection(edittext_balance.getText().length());
				}
			}

			public void afterTextChanged(Editable s) {
			}
		});
		
		// Both presets read parentId, so they must run after it is parsed above.
		checkBoxPreparation();// check boxes follow the parent account
		spinnerPreparation();// spinner selection follows the parent account

		//icon staff

		/**
		 * this is set to use some staff later related to icons.
		 */
		instIcon = (ImageView) findViewById(R.id.tv);

		LinearLayout ll = (LinearLayout) findViewById(R.id.llicon);
		ll.setVisibility(View.VISIBLE);
		View.OnClickListener onClickbt1 = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GalleryImagePicker gip = new GalleryImagePicker(AddSubaccounts.this);
			}
		};
		View.OnClickListener onClickbt2 = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//creation of random file number to save the camera shot on sdcard
				RandomWithDuplicateChecker rwdc = new RandomWithDuplicateChecker();
				try {
					// If getrandom throws, count keeps its previous static value, so the shot may
					// reuse an older file number.
					count = rwdc.getrandom();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The same count later rebuilds the path dir1 + count + ".jpg" in
				// onActivityResult.
				Camera cmr = new Camera(AddSubaccounts.this, count);
			}
		};
		View.OnClickListener onClickbt3 = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AddSubaccounts.this, InstallmentIconActivity.class);
				startActivityForResult(i, 2000);
			}
		};
		try {
			// Shows the asset that matches the initial iconID "defaultpic" until another icon is
			// chosen.
			InputStream ipstream = getAssets().open("image/icon/defaultpic.png");
			Drawable d = Drawable.createFromStream(ipstream, null);
			instIcon.setImageDrawable(d);
		} catch (IOException e) {
			logger.g().ws(e.getStackTrace(), "input stream error");
		}
		/*
		 * icon staff end here
		 */
		RelativeLayout inst_icon  = (RelativeLayout) findViewById (R.id.inst_icon);
		inst_icon.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0) {
				imagePicker = CustomDialog.makeRoundedCornerDialog(AddSubaccounts.this,onClickbt1,onClickbt2,onClickbt3,
						getString(R.string.gallery),
						getString(R.string.take_photo),
						getString(R.string.icons));
				imagePicker.show();
			}
		});

		Cacher.goHomeLong(this,R.id.imageButton1);
	}
	
	/**
	 * Strips every non-digit, so dots are dropped too, then puts a comma before each group of
	 * three digits counted from the right. For "1234567", loopCount is 2, giving ",567" and then
	 * ",234,567", and the prefix "1" makes "1,234,567". For "123456", loopCount drops from 2 to 1
	 * because the length is a multiple of 3, giving "123,456". An empty input returns "".
	 */
	public String updateEditTextFormat2(String s2) {
		String s = s2.toString().replaceAll("[^\\d]", "");
		int strLenght = s.length();
		String temp = "";
		int loopCount = strLenght/3;
		Log.d("update edit text format 2 " ,"loop count is " + loopCount);
		if(loopCount > 0) loopCount = (strLenght%3==0)? loopCount-1:loopCount;
		Log.d("update edit text format 2 " ,"loop count is " + loopCount);
		for(int i=0;i<loopCount;i++){
			Log.d("update edit text format 2 " ,"start index is " + (strLenght-(3*i+1)) +" end index is " + (strLenght-(3*i)));
		  temp = ","+s.substring((strLenght-(3*i+3)), strLenght-3*i)+temp;	
		}
		temp = s.substring(0,strLenght-3*loopCount) + temp;
		return temp;
	}
	

	public void getInfo(View view) {

	}

	/**
	 * Parent 1 leaves only payable checked and parent 2 only receivable; other parents keep both
	 * boxes checked from onCreate.
	 */
	public void checkBoxPreparation(){
		if(parentId==1){
			pay.setChecked(true);
			recive.setChecked(false);		
		}else if (parentId==2){
			pay.setChecked(false);
			recive.setChecked(true);	
		}

	}
	/**
	 * Index 0 is debtor and 1 is creditor. Parents 2 and 6 fix creditor and lock the spinner, 8
	 * defaults to creditor but stays editable, 1 and 5 fix debtor and lock it, and any other
	 * parent shows debtor and stays editable.
	 */
	public void spinnerPreparation(){
		String[] prorityList={getString(R.string.debtor),getString(R.string.creditor)};
		spinner=(Spinner)findViewById(R.id.editpage_sinnper);
		ArrayAdapter<String> kindAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,prorityList);
		kindAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(kindAdapter);

		if(parentId==2||parentId==6||parentId==8){	
			spinner.setSelection(1);
			if(parentId==2||parentId==6){
				spinner.setEnabled(false);
			}
		}else if (parentId==1||parentId==5){
			spinner.setSelection(0);
			if(parentId==1||parentId==5){
				spinner.setEnabled(false);
			}
		}
	}
	public void submitEdit(View view) {
		int flag1=0,flag2=0;// we must have two flag to checked checkboxes
		double balance;
		boolean title_flag=true;// we must have a flag to check title is null or not
		
		String title = edittext_title.getText().toString();
		Log.d("title os ",title);
		// matches("") is true only for an empty title, so a title of spaces passes.
		if (title.matches("")) {
			title_flag = false;
		}
		accountInfo=info.getText().toString();
		if (edittext_balance.getText().toString().matches("")) {
			Log.d("balance is ", " Zero");
			balance=0;
		} else {
			try {
			// A creditor selection stores the balance as negative: "1,500" becomes -1500.0.
			if (spinner.getSelectedItemPosition() == 0)
				balance = Double.parseDouble(edittext_balance
						.getText().toString().replace(",", ""));
			else
				balance = -Double
						.parseDouble((edittext_balance.getText().toString().replace(",","")));
			} catch (NumberFormatException e) {
				// A value such as "1.2.3" fails to parse; the field gets focus and the method
				// returns with no dialog.
				edittext_balance.requestFocus();
				return;
			}
		}
		if(pay.isChecked()){
			flag1=1;

		}
		if (recive.isChecked()) {
			flag2=1;

		}
		if((flag1+flag2)==0 || !title_flag){
			// A missing title is reported first, and only one error dialog is shown per attempt.
			if (!title_flag) {
				CustomDialog.makeErrorDialog(
						AddSubaccounts.this,
						getString(R.string.parmis),
						getString(R.string.enter_account_title)
				);
			} else if (flag1 + flag2 == 0) {
				CustomDialog.makeErrorDialog(
						AddSubaccounts.this,
						getString(R.string.parmis),
						getString(R.string.select_recievable_payble)
				);
			}
		}
     else {
			// A true result allows the insert; false shows the duplicate-title error below.
			if(db.simlarSub(parentId, edittext_title.getText().toString())){
				long accID=db.addAccount(edittext_title.getText().toString(), 
						accountInfo, balance, flag1, flag2, 
						parentId, 1,iconID);

				// Only gallery and camera images need a file, since an asset icon is loaded by
				// name.
				if (checkState == 1 || checkState == 2) {
					Bitmap instIconImage = ((BitmapDrawable) instIcon.getDrawable())
							.getBitmap();
					// allocate new file name...
					String fname = count + ".png";
					File file1 = new File(dir, fname);
					if (file1.exists()) {
						file1.delete();
					}
					try {
						FileOutputStream out = new FileOutputStream(file1);
						instIconImage.compress(Bitmap.CompressFormat.PNG, 90, out);
						out.flush();
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				/**
				 * deleting temp photos
				 */
				MakeDirectories.deleteTempDirectory(dir1);
				Toast.makeText(getApplicationContext(),R.string.success_add_account,Toast.LENGTH_SHORT).show();
				// Result extras are set only when "fromTransaction" was false; "position" echoes
				// the incoming extra, or -1 if absent.
				if(hasResult == false) {
					Intent resultIntent = new Intent();
					resultIntent.putExtra("accTitle", edittext_title.getText().toString());
					resultIntent.putExtra("accId", accID);
					resultIntent.putExtra("position", getIntent().getIntExtra("position", -1));
					setResult(Activity.RESULT_OK, resultIntent);
					finish();
				}else
					finish();
			}else{
				CustomDialog.makeErrorDialog(AddSubaccounts.this, getString(R.string.parmis), getString(R.string.duplicate_account_title));
			}
		}
	}


	/*
	* overwrites activity for internal usages.
	*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
								 Intent data) {
		//this if, handles the result of selecting an icon
		if (requestCode == 2000 && resultCode == RESULT_OK) {
			// The returned id picks the asset file and is later stored as the account's icon.
			iconID = data.getStringExtra("iconID");
			try {
				InputStream ipstream = getAssets().open(
						"image/icon/" + iconID + ".png");
				Drawable d = Drawable.createFromStream(ipstream, null);
				instIcon.setImageDrawable(d);

			} catch (IOException e) {
				e.printStackTrace();
				logger.g().ws(e.getStackTrace(),"input stream error");
			}
			imagePicker.dismiss();
		}
		//this if handles the result of selecting an image from gallery
		else if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				// If decoding fails, bm is null, compress throws inside the try, and the handler
				// returns before checkState is set.
				Uri selectedImage = data.getData();
				Bitmap bm = null;
				try {
					bm = getBitmapFromUri(selectedImage);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				//creation of random file number to save the gallery on sdcard
				
				RandomWithDuplicateChecker rwdc = new RandomWithDuplicateChecker();
				// A fresh random number names this gallery copy, and later the final png.
				try {
					count = rwdc.getrandom();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// allocate new file name...
				String fname = count + ".jpg";
				File file1 = new File(dir1, fname);
				if (file1.exists()) {
					file1.delete();
				}
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(file1);
					bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// Set only after the temp JPEG was written, so submitEdit knows to save the
				// cropped bitmap.
				checkState = 1;
				//instead of just set the bitmap to imageview i must add a class to crop the image
				ImageCropRun icr = new ImageCropRun(AddSubaccounts.this,dir1+fname);


			}
		} else if (requestCode == TAKE_PHOTO_CODE) {

			if (resultCode == RESULT_OK) {

				Log.d("CameraDemo", "Pic saved");
				// allocate new file name...
				file = dir1 + count + ".jpg";
				System.out.println(file);
				Log.d("file path : ",file);
				//instead of just set the bitmap to imageview i must add a class to crop the image
				checkState = 2;
				ImageCropRun icr = new ImageCropRun(AddSubaccounts.this,file);
			}
		} else if (requestCode == REQUEST_CROP_ICON) {
			if (resultCode == Activity.RESULT_OK) {
				// The cropped image is placed in instIcon, and its file is written later in
				// submitEdit.
				ImageCropRun.answerToRequest(instIcon, data);
				iconID = giveImageNumberToSave();
				imagePicker.dismiss();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	public void cancel(View view) {
		// Opens SubAccounts with the original string id and does not finish this screen.
		Intent intent=new Intent(this,SubAccounts.class);
		intent.putExtra("ParentId", getIntent().getStringExtra("MustReturn"));
		startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	private Bitmap getBitmapFromUri(Uri uri) throws IOException {
		// Opens a read-only descriptor through the ContentResolver; it is closed after decoding,
		// and a bitmap that cannot be decoded comes back null.
		ParcelFileDescriptor parcelFileDescriptor = getContentResolver()
				.openFileDescriptor(uri, "r");
		FileDescriptor fileDescriptor = parcelFileDescriptor
				.getFileDescriptor();
		Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
		parcelFileDescriptor.close();
		return image;
	}


	/**
	 * Must match the file name written in submitEdit.
	 */
	private String giveImageNumberToSave() {
		return count + ".png";
	}
	@Override
	public void onBackPressed() {
		// goHome already calls finish; super is still called after the temp folder is cleared.
		goHome(null);
		super.onBackPressed();
	}
}

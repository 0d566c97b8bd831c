/*
 * Lets the user edit one stored account's title, balance, info, payable/receivable flags,
 * debtor/creditor side and icon, then writes the changes back and returns the account id as the
 * activity result. onCreate reads the record once through prepareData, which sets firstBalance,
 * isLeaf, currentName and subAccountID; submitEdit later compares the edited values against them.
 * Icons come from bundled assets, the gallery or the camera, and pictures are cropped first. The
 * static count field links a temporary JPEG, the cropped PNG and iconID. rootId must be set before
 * prepareData runs, because spinnerPreparation reads it.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.milazo.parmismobile.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.DBContext;
import com.milazo.parmismobile.Helper.ImageHelper;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Helper.Validation;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;
import com.milazo.parmismobile.utility.RandomWithDuplicateChecker;
import com.milazo.parmismobile.utility.logger;
import com.milazo.parmismobile.utility.utility;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An activity to edit all properties of an account.
 */

public class EditSubaccounts extends Activity {

	/** The account name when the page loaded. */
	String subaccountName;
	/** id of current account. */
	int subAccountID ;
	/** id of currentAccount */
	int currentId;
	/** name of current Account. */
	String currentName;
	/** isLeaf of account. */
	boolean isLeaf;
	/** primaryBalance of account. */
	double firstBalance;
	/** accountInfo of account. */
	String accountInfo;
	/** to put recieved value of account in pair, respectively title, balance and
	 * info.
	 */
	HashMap<String,String> recivedData;
	/** EditText to get title of account. */
	EditText edittext_title;
	/** EditText to get balance of account. */
	EditText edittext_balance;
	/** EditText to get info of account. */
	EditText info;
	/** check box for type of recivable kind. */
	CheckBox recive;
	/** check box for type of payment kind. */
	CheckBox pay;
	/** spinner to choose debtor or creditor. */
	Spinner spinner;
	/** whether the page was opened from a transaction */
	boolean hasResult = false;

	/** parent id of account */
	int parentID;
	/** id of top of tree. */
	int rootId;	
	/** to specifiy the name of file that will contain pic . */
	String file ;
	String b;
	/** to manage the request code. */
	private final int REQUEST_CROP_ICON = 10;
	/** to specify the path to save the icon .*/
	final String dir = Environment.getExternalStorageDirectory()+"/ParmisData/.icoFolder/";
	/** to specify the path of temp files .*/
	final String dir1 = Environment.getExternalStorageDirectory()+"/Pictures/CameraShots/";
	/** the other code to manage work flow .*/
	int TAKE_PHOTO_CODE = 0;	
	/** random number used to name the picture files .*/
	public static int count;
	/** the img holder to show the icon of installment .*/
	ImageView instIcon ;
	/** to save the icon dialog .*/
	Dialog imagePicker;
	/** check how to save the files .*/
	int checkState = 0;
	/** the icon of the account, default icon until loaded .*/
	String iconID = "defaultpic";
	
	@Override
	protected void onStart() {
	  
	    super.onStart();
	    
	    // Get an Analytics tracker to report app starts & uses.
	    EasyTracker.getInstance(this).activityStart(this);

	}

	@Override
	protected void onStop() {
	  super.onStop();

	    // Stop the analytics tracking
	    EasyTracker.getInstance(this).activityStop(this);
	  }

	//go to main activity and end the current activity
		public void goHome(View v)
		{
			// Removes the temporary camera and gallery copies before the page closes.
			MakeDirectories.deleteTempDirectory(dir1);
			finish();
		}

		//go to More information Page
		public void moreInfo(View v)
		{
			Intent more_intent = new Intent(this, GetInformation.class);
			more_intent.putExtra("From", "EditSubaccounts");
			startActivity(more_intent);
		}
		
		/**
		 * Returns false for every key, so nothing is reported as handled here. When the page came
		 * from a transaction (hasResult), Back does not call finish here.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK)
				{
					if (!hasResult)
						finish();

				}
			return false;

		}

		//make option menu for activity
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.main, menu);
			return true;
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			// apply the saved locale
        	Localize localize = new Localize(this);
        	// The locale is applied before setContentView so the layout inflates with the chosen
        	// language. requestWindowFeature must also run before any content is set.
        	localize.setCurrentLocale();
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        	
			//make window NO_TITLE and set layout
			setContentView(R.layout.edit_subaccounts);

			//check whether the page was opened from a transaction
			try {
				// getExtras returns null when the intent has no extras. The empty catch then
				// leaves hasResult false.
				Bundle b = getIntent().getExtras();
				hasResult = b.getBoolean("fromTransaction", false);

			}

			catch(Exception e) {}			

			
			//retrieve passed data
			subaccountName = this.getIntent().getStringExtra("SubAccountName");
			// Defaults to -1 when no parent id was passed.
			parentID = this.getIntent().getIntExtra("parentID", -1);
			//set edit text
			info = (EditText)findViewById(R.id.editpage_info);
			edittext_title = (EditText)findViewById(R.id.editpage_title);
			edittext_balance = (EditText)findViewById(R.id.editpage_balance);

			pay = (CheckBox)findViewById(R.id.editpage_payable);
			recive = (CheckBox)findViewById(R.id.editpage_reciveable);

			TextView txt_amount = (TextView) findViewById(R.id.txt_amount);
			txt_amount.setText(txt_amount.getText().toString() + Validation.symbolCurrency());

			// get id of account
			DBContext db = new DBContext(this);
			// The "accId" extra wins when present; otherwise the id is looked up by title and
			// parent. The lookup still runs either way, because Java evaluates the default
			// argument first.
			currentId = this.getIntent().getIntExtra("accId", db.title_c_id(subaccountName, parentID));
			// The "MustReturn" extra must hold a decimal string, otherwise parseInt throws. rootId
			// is read by spinnerPreparation through prepareData, so it has to be set here first.
			rootId = Integer.parseInt(this.getIntent().getStringExtra("MustReturn"));
			
			// Set Access on amount edit text base on fiscal year and review mode
			SharedPreferences prefs =  getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
			int fiscalId = prefs.getInt("fiscalId", 1);
			FiscalYearsTableModule tableModule = new FiscalYearsTableModule(new FiscalYearsGateway(this),this);
			int openFiscalYearId = tableModule.returnOpenFiscalYearId();
			boolean reviewMode = prefs.getBoolean("reviewMode", false);
			
			// The balance is locked in review mode, or when the selected fiscal year is the open
			// one and its id is not 1. For example, fiscalId 3 with open year 3 locks the field,
			// while fiscalId 1 with open year 1 stays editable unless review mode is on.
			if( (fiscalId != 1 && fiscalId == openFiscalYearId)
					|| reviewMode ){
				edittext_balance.setEnabled(false);
			}
			
			//set AddTextChangeListener
			this.edittext_balance.addTextChangedListener(new TextWatcher(){
                @Override
                public void afterTextChanged(Editable arg0) {
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                        int arg2, int arg3) {
                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1,
                        int before, int count) {
                	// The setText below fires this watcher again with before set to the old length
                	// and count set to the new one. When the reformatted text keeps its length,
                	// the check ends the second pass.
                	if(count != before)
					{
						String temp = edittext_balance.getText().toString();
						// for all numbers except decimal
						temp = Validation.addComma(temp);

						edittext_balance.setText(temp);
						// Puts the cursor back at the end, because setText would otherwise move
						// it.
						edittext_balance.setSelection(edittext_balance.getText().length());
					}
                }       
            }); 

			final TextView tv1 = (TextView) findViewById(R.id.add_edit_subacc_tv1);
			final TextView tv2 = (TextView) findViewById(R.id.add_edit_subacc_tv2);
			final TextView tv4 = (TextView) findViewById(R.id.add_edit_accname);
			final List<TextView> tv = new ArrayList<TextView>();
			tv.add(tv1);tv.add(tv2);tv.add(txt_amount);tv.add(tv4);

			//prepare data form dataBase
			prepareData();		
			instIcon=(ImageView)findViewById(R.id.tv);
			final LinearLayout llicon=(LinearLayout)findViewById(R.id.llicon);
			llicon.setVisibility(View.VISIBLE);
			// Reads the stored icon by currentId, the id resolved above, rather than by
			// subAccountID.
			iconID = db.getAccount(currentId).getIcon();

			final View.OnClickListener onClickbt1 = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GalleryImagePicker gal=new GalleryImagePicker(EditSubaccounts.this);
					
				}
			};
			final View.OnClickListener onClickbt2 = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Draws a fresh number before the camera starts, so onActivityResult can
					// rebuild the shot's path from count. If getrandom throws, count keeps its
					// previous value.
					RandomWithDuplicateChecker rwdc = new RandomWithDuplicateChecker();
					try {
						count = rwdc.getrandom();
					} catch (IOException e) 
					{
						e.printStackTrace();
					}
					Camera cam=new Camera(EditSubaccounts.this,count);
					
				}
			};
			final View.OnClickListener onClickbt3 = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Request code 2000 comes back with an "iconID" extra naming a bundled asset.
					Intent i = new Intent(EditSubaccounts.this, InstallmentIconActivity.class);
					startActivityForResult(i, 2000);
				}
			};
			
			// The icon is first tried as a bundled asset, with the extension chosen by
			// checkExtension. On IOException it is treated as a saved picture under dir. If that
			// step throws too, the default drawable is set as the background.
			try{
				InputStream is = getAssets().open("image/icon/"+iconID+utility.checkExtension(iconID, ".png"));
				Drawable d = Drawable.createFromStream(is, null);
				is.close();
				instIcon.setImageDrawable(d);
				
			}
			catch(IOException ex){
				try{
					logger.g().ws(ex.getStackTrace(), "input stream error");
					//set image source
					
					Bitmap bm;
					String path = dir +iconID;			
					bm= BitmapFactory.decodeFile(path);
					instIcon.setImageBitmap(ImageHelper.getRoundedCornerBitmap(bm,500));
				}
				catch(Exception e){
					instIcon.setBackgroundResource(R.drawable.defaultpic);
				}
			}
			
			
			RelativeLayout inst_icon = (RelativeLayout) findViewById(R.id.inst_icon);
			inst_icon.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Kept in a field so onActivityResult can dismiss it once an asset icon or a
					// crop has been chosen.
					imagePicker=CustomDialog.makeRoundedCornerDialog(EditSubaccounts.this, 
							onClickbt1, onClickbt2, onClickbt3, getString(R.string.gallery),
							getString(R.string.take_photo),getString(R.string.icons));
					imagePicker.show();
				}
			});
			
			Cacher.goHomeLong(this, R.id.imageButton1);

		}
		
		//prepare Info of current account for represantation in edit text
		private void prepareData()
		{
			recivedData = new HashMap<String, String>();
			MyDatabaseHelper db = new MyDatabaseHelper(this);
			recivedData = db.getAccounrRecords(subaccountName,parentID);
			
			// prevent NULL pointer for Ac_balance
			firstBalance =  Double.parseDouble(recivedData.get("Ac_balance") == null ? "0" : recivedData.get("Ac_balance"));
			
			Log.d("EditSubAccount PrepareData ","firstBalance is " + firstBalance);
			
			currentName = recivedData.get("Ac_title");
			edittext_title.setText(recivedData.get("Ac_title"));
			
			accountInfo = recivedData.get("Ac_info");

			// Ac_isLeaf must be present, since equals is called on it. Leaf accounts get a
			// 15-character balance limit. Other accounts get 18 characters and are locked when
			// they have children.
			if(recivedData.get("Ac_isLeaf").equals("1"))
			{
				isLeaf = true;
				InputFilter[] filter = new InputFilter[1];
				filter[0] = new InputFilter.LengthFilter(15);
				edittext_balance.setFilters(filter);
				Log.d(" EditSubAccount ","edit account is leaf");
			}

			else
			{
				if (db.hasChild(currentId))
				{
					edittext_balance.setEnabled(false);
				}
				InputFilter[] filter = new InputFilter[1];
				filter[0] = new InputFilter.LengthFilter(18);
				edittext_balance.setFilters(filter);
				isLeaf = false;
				Log.d(" EditSubAccount ","edit account is'nt leaf");
			}


			
			// Only the magnitude is shown, because the sign is carried by the spinner. For
			// example, -1234.567 becomes "1234.57", and the text watcher then adds the grouping
			// commas.
			edittext_balance.setText("" + new DecimalFormat("#.##").format(Math.abs(firstBalance)));
			
			// The stored info is shown in full, and saving writes back
			// whatever the field holds.
			info.setText(accountInfo);
			// This id is the key passed to updateAccount in submitEdit.
			subAccountID =  Integer.parseInt(recivedData.get("Ac_id"));

			// The stored flag counts as set only when it parses to 1; any other number clears the
			// box.
			if (Integer.parseInt(recivedData.get("Ac_payable"))== 1)
			{
				pay.setChecked(true);
			}
			else
			{
				pay.setChecked(false);
			}
			if (Integer.parseInt(recivedData.get("Ac_recivable")) == 1)
			{
				recive.setChecked(true);
			}
			else
			{
				recive.setChecked(false);
			}

			//Spinner preparation for representing type of Account Debtor or Creditor
			spinnerPreparation();
		}
		
		//prepare Spinner
		public void spinnerPreparation()
		{
			// Position 0 means debtor and position 1 means creditor. submitEdit negates the
			// balance when position 1 is selected.
			String[] prorityList = {getString(R.string.debtor), getString(R.string.creditor)};

			spinner  = (Spinner) findViewById(R.id.editpage_sinnper);
			ArrayAdapter<String> kindAdapter = new ArrayAdapter<String>(EditSubaccounts.this, android.R.layout.simple_spinner_item,prorityList);
			kindAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(kindAdapter);

			// With a zero balance, parent or root 2, 6 or 8 selects creditor, locked for 2 and 6;
			// parent or root 1 selects debtor and locks it; anything else selects debtor and
			// leaves it editable. A nonzero balance picks its side from its sign and locks under
			// 1, 2, 5, 6 or 8. For example, -50 under root 5 gives creditor, locked.
			if(firstBalance == 0.0)
			{
				if (parentID == 2 || rootId == 2 || parentID == 6 || rootId == 6 || parentID == 8 || rootId == 8)
				{
					spinner.setSelection(1);
					if(parentID == 2 || rootId == 2 || parentID == 6 || rootId == 6)
						spinner.setEnabled(false);
				}

				else if (parentID == 1 || rootId == 1)
				{
					spinner.setEnabled(false);
					spinner.setSelection(0);
				}

				else
				{
					spinner.setSelection(0);
				}
			}
			else if(firstBalance > 0.0)
			{
				spinner.setSelection(0);
				if (parentID == 1 || rootId == 1 || parentID == 2 || rootId == 2 || parentID == 6 || rootId == 6|| parentID == 8 || rootId == 8 || parentID == 5 || rootId == 5)
					spinner.setEnabled(false);
			}
			else if(firstBalance < 0.0)
			{
				spinner.setSelection(1);
				if (parentID == 1 || rootId == 1 || parentID == 2 || rootId == 2 || parentID == 6 || rootId == 6|| parentID == 8 || rootId == 8 || parentID == 5 || rootId == 5)
					spinner.setEnabled(false);
			}

		}
		
		public void getInfo(View v)
		{
		}

		public void openSideMenu(View v)
		{
			Toast.makeText(this, "dkjasd", Toast.LENGTH_LONG).show();
		}
		//submit Edite Information
		public void submitEdit(View v)
		{
			// Saves the picked picture as dir/<count>.png, the same name that
			// giveImageNumberToSave put into iconID. The cast needs instIcon to hold a
			// BitmapDrawable, which the crop result provides. Any older file with that name is
			// replaced.
			if(checkState == 1 || checkState == 2)
			{
				Bitmap instIconImage = ((BitmapDrawable) instIcon.getDrawable()).getBitmap();
				String fname = count +".png";
				File file = new File (dir, fname);
	    		if (file.exists ()) file.delete (); 
	    	    try {
	    	           FileOutputStream out = new FileOutputStream(file);
	    	           try {
	    	           instIconImage.compress(Bitmap.CompressFormat.PNG, 90, out);
	    	           out.flush();
	    	           } finally {
	    	           out.close();
	    	           }
	    	           

	    	    } catch (Exception e) {
	    	           e.printStackTrace();
	    	         
	    	    }
			}
			
    		// Runs before validation, so the temporary copies are gone even when the save below is
    		// refused.
    		MakeDirectories.deleteTempDirectory(dir1);
			
			//get title
			String title = edittext_title.getText().toString();
			Log.d("title os " , title);
			//Account must have title
			boolean title_flag = true;
			// Only an exactly empty title fails here; a title made only of spaces passes.
			if (title.matches(""))
			{
				title_flag = false;
			}

			//get account info
			accountInfo = info.getText().toString();

			//get account balance
			double balance;
			int flag1 = 0;
			int flag2= 0;
			if(edittext_balance.getText().toString().equals(""))
			{	
				Log.d("balance is ", " Zero");
				balance = 0.0;
			}

			else
			{
				try {
				// Commas are stripped and digits are converted to ASCII before parsing, and the
				// spinner supplies the sign. For example, "1,250" with creditor selected gives
				// -1250.0. If parsing fails, the field takes focus and nothing is written,
				// although the icon file above has already been saved.
				if(spinner.getSelectedItemPosition() == 0)
					balance = Double.parseDouble(utility.convertNumberToEnglish(edittext_balance.getText().toString().replace(",", "")));
				else
					balance = - Double.parseDouble(utility.convertNumberToEnglish(edittext_balance.getText().toString().replace(",", "")));
				} catch (NumberFormatException e) {
					edittext_balance.requestFocus();
					return;
				}
			}

			//get payable and receivable flags
			if (pay.isChecked())
				flag1=1;

			if (recive.isChecked())
				flag2 =1;

			//if title add have a title and user choose 
			//either payble or recivible 
			if((flag1 + flag2) != 0 && title_flag)
			{
				//add subaccount
				//finish activity
				MyDatabaseHelper db = new MyDatabaseHelper(this);
				// An unchanged title skips the duplicate check under the parent.
				if (currentName.equals(title)){
					//update
					if (isLeaf)
					{
						Log.d("Edit Subaccount ","requre need in "+parentID + " id ");

						Log.d("Edit subaccount ", "balance is " + (balance - firstBalance));
						// For a leaf, the parent is adjusted by the difference only. For example,
						// firstBalance 100 edited to 250 passes 150.
						db.updateSubaccountBalance(parentID, (balance - firstBalance), 0); 
						db.updateAccount(edittext_title.getText().toString(), balance, accountInfo, flag1, flag2, subAccountID,iconID);
						//Alert == success Changed				    		
						Toast.makeText(getApplicationContext(), getString(R.string.success_changed) , Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						// The caller gets the account id as a long, plus the list position it
						// passed in (-1 if none).
						intent.putExtra("accId", (long)subAccountID);
						intent.putExtra("position", this.getIntent().getIntExtra("position", -1));
						setResult(Activity.RESULT_OK, intent);
						finish();
					}

					else
					{
						db.updateAccount(edittext_title.getText().toString(), balance, accountInfo, flag1, flag2, subAccountID,iconID);
						//Alert == success Changed				    		
						Toast.makeText(getApplicationContext(),  getString(R.string.success_changed) , Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.putExtra("accId", (long)subAccountID);
						intent.putExtra("position", this.getIntent().getIntExtra("position", -1));
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}			
				else{
					// A true result lets the renamed account be saved; false shows the
					// duplicate-title error and keeps the page open.
					if (db.simlarSub(parentID, title)){
						if (isLeaf)
						{
							Log.d("Edit Subaccount ","requre need in "+parentID + " id ");
							Log.d("Edit subaccount ", "balance is " + (balance - firstBalance));
							MyDatabaseHelper db1 = new MyDatabaseHelper(this);
							MyDatabaseHelper db2 = new MyDatabaseHelper(this);

							db1.updateSubaccountBalance(parentID, (balance - firstBalance), 0); 
							db2.updateAccount(edittext_title.getText().toString(), balance, accountInfo, flag1, flag2, subAccountID,iconID);
							//Alert == success Changed				    		
							Toast.makeText(getApplicationContext(),  getString(R.string.success_changed) , Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.putExtra("accId", (long)subAccountID);
							intent.putExtra("position", this.getIntent().getIntExtra("position", -1));
							setResult(Activity.RESULT_OK, intent);
							finish();
						}

						else
						{
							MyDatabaseHelper db3 = new MyDatabaseHelper(this);
							db3.updateAccount(edittext_title.getText().toString(), balance, accountInfo, flag1, flag2, subAccountID,iconID);
							//Alert == success Changed				    		
							Toast.makeText(getApplicationContext(),  getString(R.string.success_changed) , Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.putExtra("accId", (long)subAccountID);
							intent.putExtra("position", this.getIntent().getIntExtra("position", -1));
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					}

					else
					{
						CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.duplicate_account_title));
					}
				}
			}		
			else{
				// A missing title is reported before missing payable/receivable flags.
				if (!title_flag)
				{
					CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.enter_account_title));
				}

				else
				{
					CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.select_recievable_payble));
				}
			}		
		}
		
		//cancel
		public void cancel(View v)
		{
			// Sends a full Back press, down then up, so cancel goes through the same onKeyDown
			// handling as the hardware key.
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN , KeyEvent.KEYCODE_BACK));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP , KeyEvent.KEYCODE_BACK));
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		    // Unlike onCreate, this path always adds ".png" to the asset name.
		    if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
		    	iconID = data.getStringExtra("iconID");
				try {
					InputStream is = getAssets().open("image/icon/"+iconID+".png");
					Drawable d = Drawable.createFromStream(is, null);
					is.close();
					instIcon.setImageDrawable(d);
				} catch (IOException e) {
					e.printStackTrace();
					logger.g().ws(e.getStackTrace(), "input stream error");
				}
				imagePicker.dismiss();
		    } else if (requestCode == 100) {

	    		// The picked image is decoded and copied to dir1/<count>.jpg at JPEG quality 100,
	    		// and cropping then starts from that copy. If decoding failed, bm is null,
	    		// compress throws inside the try, and the method returns before checkState is set.
	    		if (resultCode == Activity.RESULT_OK) {

	    			Uri selectedImage = data.getData();
	    			Bitmap bm = null;
					try {
						bm = getBitmapFromUri(selectedImage);
					} catch (IOException e) {
						e.printStackTrace();
					}

	    			RandomWithDuplicateChecker rwdc = new RandomWithDuplicateChecker();
					try {
						count = rwdc.getrandom();
					} catch (IOException e) 
					{
						e.printStackTrace();
					}
	    			String fname = count +".jpg";
					File file = new File (dir1, fname);
					if (file.exists ()) file.delete (); 
					try 
					{
						FileOutputStream out = new FileOutputStream(file);
						try {
						bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.flush();
						} finally {
						out.close();
						}
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
						return;
						
					}				
					checkState = 1;
					ImageCropRun imgCrop =  new ImageCropRun(this, dir1+fname);
	    		}
	    	}  else if (requestCode == TAKE_PHOTO_CODE)
	    	{ 
	    		if (resultCode == Activity.RESULT_OK) {
	    			Log.d("CameraDemo", "Pic saved");
	    			// Rebuilds the shot's path from the count drawn just before the camera was
	    			// opened.
	    			file = dir1+count+".jpg";
	    			System.out.println(file);
	    			Log.d("file path : ", file);

					checkState = 2;
					ImageCropRun imgCrop =  new ImageCropRun(this, file);
	    		}
	    	} else if(requestCode == REQUEST_CROP_ICON && resultCode == RESULT_OK)
	    	{
				ImageCropRun.answerToRequest(instIcon, data);
				iconID = giveImageNumberToSave();
				imagePicker.dismiss();
	    	}
		// Called for every request code, after the cases above.
		super.onActivityResult(requestCode, resultCode, data);
	 }
		
		//keep only the digits and group them by three with commas
		public String updateEditTextFormat2(String s){
			String str = s.toString().replaceAll("[^\\d]", "");
			int strLenght = str.length();
			String temp = "";
			int loopCount = strLenght / 3;
			Log.d("update edit text format 2 ", "loop count is " + loopCount);
			if (loopCount > 0)
				loopCount -= strLenght % 3 == 0 ? 1 : 0;
			Log.d("update edit text format 2 ", "loop count is " + loopCount);
			for (int i = 0; i < loopCount; i++)
			{
				Log.d("update edit text format 2 ", "start index is " + (strLenght - (i * 3 + 1)) + " end index is " + (strLenght - i * 3));
				temp = "," + str.substring(strLenght - (i * 3 + 3), strLenght - i * 3) + temp;
			}
			return str.substring(0, strLenght - loopCount * 3) + temp;
		}
		
		//convert Uri to Bitmap
		private Bitmap getBitmapFromUri(Uri uri) throws IOException {
		    // Opens the content Uri read-only. decodeFileDescriptor returns null when the data
		    // cannot be decoded, and the descriptor is closed after decoding.
		    ParcelFileDescriptor parcelFileDescriptor =
		         getContentResolver().openFileDescriptor(uri, "r");
		    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
		    Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
		    parcelFileDescriptor.close();
		    return image;
		}
		
		/**
		 * Must yield the same name that submitEdit uses when it writes the PNG under dir.
		 */
		private String giveImageNumberToSave(){
			String imageFullNumber = count +".png";
			return imageFullNumber;
		}
	
		@Override
		public void onBackPressed() {
				 // Clears the temporary folder and finishes before the default Back handling runs.
				 goHome(null);
			super.onBackPressed();
		}
}

/*
 * Screen for adding a member account or editing one passed in the intent, returning the account
 * id, name and list position to the caller. The icon comes from a three-way dialog: gallery,
 * camera, or a bundled icon list. Gallery and camera images are first written as JPEGs to the
 * temporary folder dir1 and then cropped. The static count links each step: it names the temporary
 * JPEG, and after cropping it becomes the PNG name that submitData writes into dir. checkState
 * records whether a gallery or camera image is pending. dir1 is cleared on submit, on the home
 * button and on back.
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
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.ImageHelper;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.dt.Account;
import com.milazo.parmismobile.utility.RandomWithDuplicateChecker;
import com.milazo.parmismobile.utility.logger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AddMembers extends Activity {
	EditText name,balance,info;
	MyDatabaseHelper db;
	String accountInfo,file;
	int position;
	ImageButton homeBtn;	
	/**
	 * Random number from RandomWithDuplicateChecker, shared by the camera, crop and save steps; it
	 * must not change between capture and submit, or the saved name will differ from iconID.
	 */
	public static int count;
	ImageView instIcon;
	Dialog imagePicker;
	private final int REQUEST_CROP_ICON = 10;

	/**
	 * dir keeps saved icons; dir1 holds temporary camera and gallery shots that
	 * MakeDirectories.deleteTempDirectory removes.
	 */
	final String dir = Environment.getExternalStorageDirectory() + "/ParmisData/.icoFolder/";
	final String dir1=Environment.getExternalStorageDirectory() + "/Pictures/CameraShots/";
	int TAKE_PHOTO_CODE = 0;
	/**
	 * 0 means no custom image, 1 a gallery pick and 2 a camera shot; only 1 or 2 makes submitData
	 * write the shown bitmap to dir.
	 */
	int checkState = 0;
	int  Ac_id_update = 0;
	/**
	 * Either a bundled asset name under image/icon/ without extension, or a file name like "N.png"
	 * in dir after a crop.
	 */
	String iconID = "defaultpic";

	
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
	public void goHome(View v) {
		MakeDirectories.deleteTempDirectory(dir1);
		finish();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	public void moreInfo(View v) {
		Intent intent=new Intent(this, GetInformation.class);
		intent.putExtra("From", "AddMembers");
		startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Localize myLocale=new Localize(AddMembers.this);
		myLocale.setCurrentLocale();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addmembers);


		// The dialogMode extra hides the home button, and cancel checks the same extra to decide
		// whether to finish.
		if(getIntent().getStringExtra("dialogMode")!=null) {
			homeBtn=(ImageButton) findViewById(R.id.addmember_homebtn);
			homeBtn.setVisibility(View.INVISIBLE);
		}
		// Defaults to -1 when absent and is handed back unchanged in the result intent.
		position = getIntent().getIntExtra("position", -1);
		db = new MyDatabaseHelper(this);
		balance=(EditText) findViewById(R.id.mem_balance);
		name=(EditText) findViewById(R.id.mem_name);
		info=(EditText) findViewById(R.id.mem_info);

		final RelativeLayout inst_icon=(RelativeLayout) findViewById(R.id.inst_icon);
		instIcon=(ImageView)findViewById(R.id.tv);
		LinearLayout llicon = (LinearLayout) findViewById(R.id.llicon);
		llicon.setVisibility(View.VISIBLE);

		final View.OnClickListener onClickbt1 =new View.OnClickListener(){
			public void onClick(View v) {
				new GalleryImagePicker(AddMembers.this);
			}
		};

		final View.OnClickListener onClickbt2 =new View.OnClickListener(){
			public void onClick(View v) {
				RandomWithDuplicateChecker rwdc = new RandomWithDuplicateChecker();
				try {
					// If getrandom throws, count keeps its earlier value, so the photo reuses the
					// previous name.
					count = rwdc.getrandom();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The TAKE_PHOTO_CODE branch of onActivityResult later reads dir1 + count +
				// ".jpg", so count must be set before this call.
				new Camera(AddMembers.this,count);


			}
		};

		final View.OnClickListener onClickbt3 =new View.OnClickListener(){
			public void onClick(View v) {
				Intent i = new Intent(AddMembers.this,InstallmentIconActivity.class);
				// Request code 2000 is matched in onActivityResult to read the chosen iconID.
				startActivityForResult(i, 2000);
			}
		};

		// Shows the default asset first; on failure the error is only logged and the view stays
		// empty.
		try {
			InputStream is = getAssets().open("image/icon/defaultpic.png");
			Drawable d = Drawable.createFromStream(is, null);
			is.close();
			instIcon.setImageDrawable(d);
		} catch (IOException e) {
			logger.g().ws(e.getStackTrace(), "input stream error");
		}
		inst_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imagePicker=CustomDialog.makeRoundedCornerDialog(AddMembers.this, onClickbt1, onClickbt2, onClickbt3,
						getString(R.string.gallery),getString(R.string.take_photo),getString(R.string.icons));
				imagePicker.show();		
			}
		});
		
		// Runs after the EditTexts are bound, because it fills them in.
		PrepareDate();
	}
	public void getInfo(View view) {
	}
	
	private void PrepareDate () {

		// This extra marks edit mode; submitData checks it again to choose between update and add.
		if(getIntent().getSerializableExtra("Members field")!= null) {
			Account Account=(Account) getIntent().getSerializableExtra("Members field");
			accountInfo = Account.getInfo();
			name.setText(Account.getTitle());
			balance.setText(Account.getBalance()+"");
			Ac_id_update= Account.getId();
			iconID = Account.getIcon();
		}
	}
	public void submitData(View v) {
		
		// An empty balance counts as 0. A value like "12.5" parses to 12.5f, while "abc" clears
		// the flag and shows the enter-amount error.
		boolean balance_flag=true;
		float mem_balance=0;
		if(!balance.getText().toString().equals(""))
		{
			try{
				mem_balance=Float.parseFloat(balance.getText().toString()) ;
				}
			catch(Exception e){
				balance_flag=false;
			}	
		}	
		else
			mem_balance=0;
		long id;

		if(!name.getText().toString().equals("")){
			// A false result from simlarSub counts as a duplicate, but only when adding, so an
			// edited account may keep its own name.
			if(!db.simlarSub( 9, name.getText().toString()) &&
					getIntent().getSerializableExtra("Members field")==null )
				CustomDialog.makeErrorDialog(AddMembers.this,
						getString(R.string.parmis),getString(R.string.duplicate_account_title));
			else
				if(!balance_flag)
					CustomDialog.makeErrorDialog(AddMembers.this,
							getString(R.string.parmis),getString(R.string.enter_amount));
				else{
					if (checkState == 1 || checkState == 2) {
						// The cropped image shown in instIcon is saved under the same count-based
						// name that iconID received after the crop.
						Bitmap instIconImage = ((BitmapDrawable) instIcon.getDrawable()).getBitmap();
						String fname = giveImageNumberToSave();
						//Create a new file, specifying the path, and the filename
						//which we want to save the file as.
						File file = new File(dir, fname);

						if(file.exists()) 
						{             
							file.delete();
						}
						try {
							FileOutputStream out = new FileOutputStream(file);
							instIconImage.compress(Bitmap.CompressFormat.PNG, 90, out);
							out.flush();
							out.close();
						} catch (Exception e) {
							e.printStackTrace();
							// A failed write falls back to the default icon, so the record does
							// not point at a missing file.
							iconID = "defaultpic";
						}
					}
					MakeDirectories.deleteTempDirectory(dir1);
					if(getIntent().getSerializableExtra("Members field") == null) {
						id = (int) db.addAccount(name.getText().toString(),accountInfo, mem_balance, 1, 1, 9, 2,iconID);
						Toast.makeText(this, R.string.success_add_member, Toast.LENGTH_SHORT).show();
					}
					else{		
						// The returned id comes from the accId extra (-1 if absent), while the
						// update itself uses Ac_id_update taken from the Account.
						id=getIntent().getIntExtra("accId", -1);
						db.updateAccount(name.getText().toString(),mem_balance, accountInfo, 1, 1,Ac_id_update,iconID);
						Toast.makeText(this, R.string.operation_done, Toast.LENGTH_SHORT).show();
					}
					Intent intent = new Intent();
					// The same id is sent twice: as an int under memberId and as a long under
					// accId.
					intent.putExtra("memberId", (int)id);
					intent.putExtra("accId", id);
					intent.putExtra("memberName", name.getText().toString());
					intent.putExtra("position", position);

					setResult(RESULT_OK,intent);
					finish();
				}	
		}
		else
			CustomDialog.makeErrorDialog(AddMembers.this, 
					getString(R.string.parmis),
					getString(R.string.enter_account_title));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If no bundled asset has this name, iconID is tried as a file in dir and shown with
		// rounded corners. Any failure there sets the default drawable as background.
		if(requestCode == 2000 && resultCode  == RESULT_OK){
			iconID = data.getStringExtra("iconID");
			try {
				InputStream is = getAssets().open(
						"image/icon/"+iconID+".png");
				Drawable d = Drawable.createFromStream(is, null);
				is.close();
				instIcon.setImageDrawable(d);
			} catch (IOException e) {
				try{
					logger.g().ws(e.getStackTrace(), "input stream error"); 
					String path = dir+iconID;
					Bitmap bm = BitmapFactory.decodeFile(path);
					instIcon.setImageBitmap(ImageHelper.getRoundedCornerBitmap(bm, 500));
				}
				catch(Exception e2){
					instIcon.setBackgroundResource(R.drawable.defaultpic);
				}
			}
			imagePicker.dismiss();
		}
		else {
			// image picked from the gallery
			if(requestCode == 100){
				if(resultCode == RESULT_OK){

		           Uri selectedImage = data.getData();
		           Bitmap bm = null;
		   		try {
		   			// A failed read leaves bm null.
		   			bm = getBitmapFromUri(selectedImage);
		   		} catch (IOException e1) {
		   			e1.printStackTrace();
		   		}
		   		RandomWithDuplicateChecker rwdc = new RandomWithDuplicateChecker();
		   		try {
		   			count = rwdc.getrandom();
		   		} catch (IOException e) {
		   			e.printStackTrace();
		   		}
				// Each gallery pick draws a fresh count and stores a full-quality JPEG copy in
				// dir1 for cropping.
				String fname = count + ".jpg";

				File file = new File(dir1, fname);

				if(file.exists()) 
				{             
					file.delete();
				}
		    	try {
		    		FileOutputStream out = new FileOutputStream(file);
		    		bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
		    		out.flush(); 
		    		out.close();
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    		// Returning here skips the crop and the super call.
		    		return;
		    	}

		    	checkState = 1;
		    	new ImageCropRun(this , dir1+fname);
		    }
		}
			else{
				if(requestCode == TAKE_PHOTO_CODE){
					if(resultCode == RESULT_OK ){
						Log.d("CameraDemo", "Pic saved");
						// Rebuilds the camera path from count, which must match the name used when
						// the capture started.
						file =  dir1+count+".jpg";
						System.out.println(file);
						Log.d("file path : ", file);
						checkState = 2;
						new ImageCropRun(this , file);
					}
				}
				else {
					// The crop result is drawn into instIcon, and iconID becomes count + ".png",
					// the name submitData will write into dir.
					if(requestCode == REQUEST_CROP_ICON && resultCode == RESULT_OK) {
						ImageCropRun.answerToRequest(instIcon,data);
						iconID = giveImageNumberToSave();
                        imagePicker.dismiss();
					}
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	public void cancel(View v) {
		// Outside dialog mode, MemberAccPage is started without finishing this activity.
		if(getIntent().getStringExtra("dialogMode")!=null)
			finish();
		else {
			Intent intent=new Intent(this, MemberAccPage.class);
			startActivity(intent);
		}
	}	
	private Bitmap getBitmapFromUri(Uri uri) throws IOException {
		// Opens the picked content read-only; the decoded bitmap is null if the data cannot be
		// decoded.
		ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
		FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
		Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
		parcelFileDescriptor.close();
		return image;
	}

	private String giveImageNumberToSave() {

		return count + ".png";
	}
	
	@Override
	public void onBackPressed()
	{
		// Clears the temporary folder and calls finish before the default back handling runs.
		goHome(null);
		
		super.onBackPressed();
	}
}

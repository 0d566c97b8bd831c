/*
 * Lets the user create a new installment loan or edit a stored one, and in edit mode delete it.
 * onCreate builds the form with today's date. When the intent carries "EditMode", it fills the
 * form from the serialized "instm" master instead. Picker dialogs and returning activities write
 * their choices into shared fields: the start and receive dates, the repeat unit and count, the
 * reminder offset, the destination account ids and the icon id. submit reads those fields back.
 * For a new record it inserts the master and opens InstDetailsActivity. For an edit it updates the
 * master, its accounts, its activity rows and its reminders, then finishes.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.DBContext;
import com.milazo.parmismobile.Helper.ImageHelper;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.Permissions;
import com.milazo.parmismobile.Helper.Validation;
import com.milazo.parmismobile.Helper.dateFormatter;
import com.milazo.parmismobile.Localize.CalendarTypes;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.dt.InstallmentDetail;
import com.milazo.parmismobile.dt.InstallmentMaster;
import com.milazo.parmismobile.utility.InstallmentReminder;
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
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class AddInstallmentActivity extends Activity
{
	/**
	 * Each dialog method points these three pickers at its own dialog's pickers, so they always
	 * refer to the most recently opened dialog.
	 */
	private NumberPicker npYear;
	private NumberPicker npMonth;
	private NumberPicker npDay;
	
	TextView instStartDateTextView;
	TextView instDestEdittext;
	EditText instAmountEdittex;
	TextView instReciveDate;
	EditText instInfoEdittext;
	EditText instNameEdittext;
	TextView instReminderEdittext;
	TextView instRepeat;
	ImageView instIcon;
	RelativeLayout instIconRelative;
	CheckBox installmentSpent;
	LinearLayout destAccount;
	TextView destDescriptor;
	ImageView trash;
	/**
	 * Holds the last text a dialog's submit handler built; the dialogs reuse it.
	 */
	String date;
	/**
	 * Has 31 entries: index 0 is the due-date label and 1 to 30 are plain numbers. Both
	 * reminderDays and the stored reminder count index into it, so they must stay within 0 to 30.
	 */
	String[] reminderDayLabels;
	/**
	 * The receive date as year, month and day, kept in step with the text of instReciveDate.
	 */
	int newRecYear;
	int newRecMonth;
	int newRecDay;
	int newDayOfWeek;
	CheckBox hasReminderCheckbox;
	String file;
	Dialog imagePicker;
	/**
	 * Holds the localized "select" placeholder; submit compares the repeat and destination texts
	 * to it to find fields left unset.
	 */
	String sampleText; 
	/**
	 * Unit labels indexed by period type: 0 month, 1 weeks, 2 day. setRepeat's unit wheel uses the
	 * same order.
	 */
	List<String> strs;
	/**
	 * Request code the crop step must answer with; onActivityResult then copies the cropped image
	 * into instIcon.
	 */
	private final int REQUEST_CROP_ICON = 10;
	/**
	 * Folder for picture icons: submit writes them there as count.png, and edit mode reads a
	 * master's picture from there when it is not a bundled asset.
	 */
	final String dir = Environment.getExternalStorageDirectory() + "/ParmisData/.icoFolder/";
	/**
	 * Temporary folder for gallery copies and camera shots; submit and goHome delete it.
	 */
	final String dir1 = Environment.getExternalStorageDirectory() + "/Pictures/CameraShots/";
	/**
	 * Static random number drawn per picked image. It names both the temporary jpg in dir1 and the
	 * final png in dir.
	 */
	public static int count;
	/**
	 * Request code expected for camera results.
	 */
	int TAKE_PHOTO_CODE=0;
	/**
	 * Records where the icon came from: 0 for none or a bundled icon, 1 for the gallery, 2 for the
	 * camera. submit writes the icon bitmap to disk only for 1 or 2.
	 */
	int checkState=0;
	/**
	 * Date of the first installment. It stays -1/-1/-1 until onCreate sets it to today or to the
	 * stored start date.
	 */
	DateTimeData newDateData;
	/**
	 * Days before each due date to remind; the constructor sets 1, and 0 selects the due-date
	 * label.
	 */
	int reminderDays;
	/**
	 * The record being edited; set only in edit mode, and again when remove confirms.
	 */
	InstallmentMaster installmentMaster;
	/**
	 * Either the name of a bundled asset without ".png" or a file name such as "4821.png" in dir.
	 */
	String iconID;
	/**
	 * Set to 1 when the stored master is spent and 2 when not; it stays 0 for a new record.
	 */
	int checklastversion;
	/**
	 * Repeat unit index into strs and the repeat count; the defaults 0 and 1 mean every one month.
	 */
	int sarResidType;
	int sarResidCount;
	/**
	 * The isSpent flag loaded from the stored master. submit compares it with the checkbox to
	 * detect a change of spent state.
	 */
	int instisspent;
	/**
	 * Destination account ids in the order parent, child, sub-child; -1 means not chosen.
	 */
	int[] ids;
	
	@Override
	protected void onStop() 
	{
		super.onStop();
		// Tells the analytics tracker the activity stopped, pairing the start call in onStart.
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		// Tells the analytics tracker the activity started.
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	public AddInstallmentActivity() 
	{
		// Sets defaults before onCreate runs; -1 in ids and in newDateData marks values that are
		// still unset.
		newDateData = new DateTimeData(-1, -1, -1);
		reminderDays = 1;
		iconID = "defaultpic";  
		checklastversion = 0;
		sarResidType = 0;
		sarResidCount = 1;
		 ids = new int[]{-1,-1,-1};
		 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The locale is applied first so every getString call below returns text in the chosen
		// language.
		Localize loc = new Localize(this);
		loc.setCurrentLocale(); 
		strs = new ArrayList<String>();
		reminderDayLabels = new String[31];
		sampleText = getString(R.string.select);
		logger.g().w("super.oncreate");
		try
		{
			logger.g().prepare("add installment oncreate");
			// Android accepts requestWindowFeature only before setContentView, and init is what
			// calls setContentView, so this order must stay.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			logger.g().w("rwf");
			init();
			logger.g().w("init");
	
			this.reminderDayLabels[0] = this.getString(R.string.dueDate_day);
			
			for (int i = 1; i < 31; i++)
			{
				this.reminderDayLabels[i] = i +"";
			}
			logger.g().w("dv ok");
			// The labels are added in the same order as period types 0 to 2, because the stored
			// type is used as the index.
			strs.add(this.getString(R.string.month).trim());
			strs.add(this.getString(R.string.weeks).trim());
			strs.add(this.getString(R.string.day).trim());
			 logger.g().w("strs ok");
			 
		 	JavaDateFormatter jdf = new JavaDateFormatter();
			// Today's date is converted to the display calendar. Both the receive date and the
			// start date default to it.
			String date = dateFormatter.convertLocaleDate(this,jdf.getIranianDateFormatted());
			int iYear = dateFormatter.getYear(date);
			int iMonth = dateFormatter.getMonth(date);
			int iDay = dateFormatter.getDay(date);
			this.instReciveDate.setText(date);
			this.newRecYear = iYear;
			this.newRecMonth = iMonth;
			this.newRecDay= iDay;
			this.instStartDateTextView.setText(date); //Current date
			this.newDateData.setDate(iYear, iMonth, iDay);
			logger.g().wline(122);
	
			this.instStartDateTextView.setOnClickListener( new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View arg0) 
				{
					// The first-installment date dialog opens when the start date text is tapped.
					startDateSelect();
				}
			});
	
			instDestEdittext.setOnClickListener( new View.OnClickListener() 
			{
				@Override
				public void onClick(View arg0) 
				{
					// Tapping the destination opens the account tree; the picked ids come back in
					// onActivityResult with request code 1000.
					showAccountSelector(null);
				}
			});
			// Groups digits while the user types; submit passes the text through digitUnGrouping
			// before parsing it.
			this.instAmountEdittex.addTextChangedListener(utility.digitGrouping(this.instAmountEdittex));
			logger.g().wline(143);
			
			hasReminderCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) 
				{
						// The reminder value can be edited only while the reminder checkbox is
						// ticked.
						instReminderEdittext.setEnabled(arg1);
				}
			});
			
			sarResidType = 0;
			sarResidCount = 1;
			// The shown text matches the default of one month: count 1 with unit label strs[0].
			instRepeat.setText("1" +strs.get(0));
			
			this.instRepeat.setOnClickListener( new View.OnClickListener() 
			{
				@Override
				public void onClick(View arg0) 
				{
					setRepeat(null);
				}
			});

			View.OnClickListener onClickbt1 = new android.view.View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// The gallery option; its result comes back with request code 100.
					new GalleryImagePicker(AddInstallmentActivity.this);
				}
			};
			View.OnClickListener onClickbt2 = new android.view.View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// The random number is drawn before the camera starts, because the camera
					// result rebuilds the photo path from count. If drawing fails, count keeps its
					// previous value.
					RandomWithDuplicateChecker rwdc=new RandomWithDuplicateChecker();
					try 
					{
						count =rwdc.getrandom();
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
					}
					new Camera(AddInstallmentActivity.this,count);
				}
			};
			View.OnClickListener onClickbt3 = new android.view.View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// The built-in icon list; the chosen iconID comes back with request code 2000.
					Intent i = new Intent(AddInstallmentActivity.this, InstallmentIconActivity.class);
					startActivityForResult(i, 2000);
				}
			};
			
			this.instIconRelative.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// The dialog is kept in imagePicker so onActivityResult can dismiss it after
					// an icon or crop result.
					imagePicker = CustomDialog.makeRoundedCornerDialog(AddInstallmentActivity.this,onClickbt1, onClickbt2, onClickbt3, 
							getString(R.string.gallery), getString(R.string.take_photo), getString(R.string.icons));
					imagePicker.show();
				}
			});
			logger.g().wline(177);
			
			try 
			{
				// Shows the bundled default icon; any failure is ignored and the image is left as
				// it was.
				InputStream is = this.getAssets().open("image/icon/defaultpic.png");
				Drawable d = Drawable.createFromStream(is, null);
				this.instIcon.setImageDrawable(d);
				is.close();
			} 
			catch (Exception e) 
			{
			}
			logger.g().wline(189);
			DBContext db = new DBContext(this);

			// Edit mode: the form is refilled from the serialized master passed under "instm".
			if(this.getIntent().hasExtra("EditMode"))
			{
				this.trash.setVisibility(View.VISIBLE);
				Log.d("trash:",trash.isShown() + "");
				logger.g().w("editmode");
				this.installmentMaster = (InstallmentMaster) this.getIntent().getSerializableExtra("instm");
				this.instNameEdittext.setText(installmentMaster.getTitle());
				
				ids = new int[]{this.installmentMaster.getRecAccParentId(),this.installmentMaster.getRecAccChildId(),this.installmentMaster.getRecAccSubChildId()};
				
				// The three account titles are joined with "-", the same way onActivityResult
				// joins picked names.
				this.instDestEdittext.setText(db.id_c_title(ids[0])+"-"+db.id_c_title(ids[1])+"-"+db.id_c_title(ids[2]));
				// Groups by thousands with up to three decimals. For example, 1234567.5 becomes
				// 1,234,567.5 where the locale uses commas.
				this.instAmountEdittex.setText(new DecimalFormat("###,###.###").format(installmentMaster.getAmount()));
				
				sarResidType = installmentMaster.getPeriodTimeType();
				sarResidCount = installmentMaster.getRepeat();
				// The stored period type indexes strs, so it must be 0 to 2. An index outside that
				// range throws, and the outer catch logs it.
				this.instRepeat.setText(installmentMaster.getRepeat() + strs.get(installmentMaster.getPeriodTimeType()));
				
				 instisspent = installmentMaster.getIsSpent();
				 Log.d("instSpent", ""+this.instisspent);
				
				// Remembers the stored spent state so submit can refuse changing it once payments
				// exist.
				if(instisspent==1){
					installmentSpent.setChecked(true);
					Log.d("check=", "1");
					checklastversion=1;
				} else {
					installmentSpent.setChecked(false);
					checklastversion=2;
					Log.d("check=", "0");
				}

				// Start date converted from the stored form into the display calendar before being
				// split into parts.
				String dateBegin = dateFormatter.convertLocaleDate(this,installmentMaster.getDateBegin());
				iYear = dateFormatter.getYear(dateBegin);
				iMonth = dateFormatter.getMonth(dateBegin);
				iDay = dateFormatter.getDay(dateBegin);
				this.newDateData.setDate(iYear, iMonth, iDay);
				this.instStartDateTextView.setText(dateBegin);

				try
				{
					// The receive date comes from the loan transaction when one exists. A spent
					// installment has its loan transaction deleted by submit.
					String dateRec = dateFormatter.convertLocaleDate(this,db.getTransactionById(this.installmentMaster.getTransactionIdLoan()).getDate());

					this.newRecYear = dateFormatter.getYear(dateRec);
					this.newRecMonth = dateFormatter.getMonth(dateRec);
					this.newRecDay = dateFormatter.getDay(dateRec);
					this.instReciveDate.setText(dateRec);
					
				}
				catch(NullPointerException e)
				{
					// Fallback when the transaction lookup throws NullPointerException: the
					// master's own stored receive date is used.
					String dateRec = dateFormatter.convertLocaleDate(this,installmentMaster.getDateRecive());
					this.newRecYear = dateFormatter.getYear(dateRec);
					this.newRecMonth = dateFormatter.getMonth(dateRec);
					this.newRecDay = dateFormatter.getDay(dateRec);
					this.instReciveDate.setText(dateRec);
				}	
					
				this.instInfoEdittext.setText(installmentMaster.getDescription());
				
				int storedReminder = installmentMaster.getReminderCount();
				// A count of 0 or more means a reminder is set; submit stores -1 when the checkbox
				// is off.
				if(storedReminder >= 0)
				{
					this.reminderDays = storedReminder;
					this.hasReminderCheckbox.setChecked(true);
					this.instReminderEdittext.setText(reminderDayLabels[storedReminder]);
				}
				else
				{
					this.hasReminderCheckbox.setChecked(false);
				}
				
				try
				{
					AssetManager assets = this.getAssets();
					this.iconID = this.installmentMaster.getPic();
					// The icon is first tried as a bundled asset named by the stored picture id.
					InputStream is = assets.open("image/icon/" + this.iconID +".png");
					Drawable d2 = Drawable.createFromStream(is, null);
					is.close();
					this.instIcon.setImageDrawable(d2);
				}
				catch(IOException ioe)
				{
					try
					{
						ioe.printStackTrace();
						logger.g().ws(ioe.getStackTrace(),"input stream error");
						//The image exists on the user's phone; attempt to retrieve it
						Bitmap bm = BitmapFactory.decodeFile(dir+installmentMaster.getPic());
						// Not an asset: the picture id is treated as a file in dir, decoded and
						// given rounded corners with radius 500.
						bm = ImageHelper.getRoundedCornerBitmap(bm, 500);
						//Draw on the "empty" button
						this.instIcon.setImageBitmap(bm);
					}
					catch(Exception e)
					{
						//Empty button
						this.instIcon.setBackgroundResource(R.drawable.defaultpic);
					}
				}
				
				
				// Hides or shows the destination fields to match the loaded spent state, without
				// the warning dialog.
				checkBoxListenerWithOutDialog(installmentSpent);
				
				// The trash icon is made visible so the remove handler can be reached.
				this.trash.setVisibility(View.VISIBLE);
			}
			
		}
		catch(Exception e)
		{
			// Any failure while building the form is logged and swallowed, so the form may show
			// only partly filled.
			logger.g().ws(e.getStackTrace(), "add installment oncreate");
			logger.g().w(e.getMessage(),"add installment oncreate");
		}
		// Closes the log session opened by prepare at the start of onCreate.
		logger.g().close();
	}

	private void init() 
	{
		// Inflates the layout and binds every view field; onCreate relies on these being set
		// before it adds listeners.
		this.setContentView(R.layout.activity_add_installment);

		this.instDestEdittext = (TextView) this.findViewById(R.id.inst_dest_edittext);
		this.instAmountEdittex = (EditText) this.findViewById(R.id.inst_amount_edittext);
		this.instReciveDate = (TextView) this.findViewById(R.id.inst_recive_date);
		this.instStartDateTextView = (TextView) this.findViewById(R.id.inst_start_date_edittext);
		this.instInfoEdittext = (EditText) this.findViewById(R.id.inst_info_edittext);
		this.instNameEdittext = (EditText) this.findViewById(R.id.inst_name_edittext);
		this.instReminderEdittext = (TextView) this.findViewById(R.id.inst_reminder_edittext);
		this.instRepeat = (TextView) this.findViewById(R.id.inst_repeat);
		this.instIcon = (ImageView) this.findViewById(R.id.tv);
		this.instIconRelative = (RelativeLayout) this.findViewById(R.id.inst_icon);
		this.trash = (ImageView) this.findViewById(R.id.trash);
		this.installmentSpent = (CheckBox) this.findViewById(R.id.installmentSpent);
		this.destAccount = (LinearLayout) this.findViewById(R.id.destAccount);
		this.hasReminderCheckbox = (CheckBox) this.findViewById(R.id.has_reminder_checkbox); 
		this.destDescriptor = (TextView) this.findViewById(R.id.destDescriptor); 
		TextView txt_amount = (TextView) findViewById(R.id.txt_amount);
		// Appends the currency symbol to the amount label.
		txt_amount.setText(txt_amount.getText().toString() + Validation.symbolCurrency());
	}
	
	public void showReciveDateSelector(View v)
	{
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.timepickerdialog);
		dialog.setTitle(R.string.date_receipt_laon);

		// Rebinds the shared picker fields to this dialog's pickers so the listener and submit
		// handler read this dialog.
		this.npYear = (NumberPicker) dialog.findViewById(R.id.yearpicker);
		this.npMonth = (NumberPicker) dialog.findViewById(R.id.monthpicker);
		this.npDay = (NumberPicker) dialog.findViewById(R.id.daypicker);
		Button submitDate = (Button) dialog.findViewById(R.id.submitDate);
		
		NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() 
		{
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) 
			{
				// For Gregorian dates the day limit is the month's real length. Otherwise it
				// follows the month number, so months 1 to 6 allow 31 days and months 7 to 12 allow 30.
				if(picker==npMonth)
				{
					if(Localize.getCalendar() == CalendarTypes.Gregorian)
						npDay.setMaxValue(new GregorianCalendar(npYear.getValue(), newVal - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
					else if(newVal<=6)
						npDay.setMaxValue(31);
					else
						npDay.setMaxValue(30);
				}
			}
		};
		npMonth.setOnValueChangedListener(onChangeListener);

		// The default year range 1380 to 1400 applies unless the calendar is Gregorian (2010 to
		// 2030) or Hijri (1430 to 1450).
		int minYear = 1380;
    	int maxYear = 1400;

    	if(Localize.getCalendar() == CalendarTypes.Gregorian)
    	{
    		minYear = 2010;
    		maxYear = 2030;
    	}
    	else if(Localize.getCalendar() == CalendarTypes.Hijri)
        {
    		minYear = 1430;
    		maxYear = 1450;
        }
		// The upper bound is raised to the stored year so that year stays inside the range. For
		// example, with a receive year of 1405 the maximum becomes 1405.
		maxYear = Math.max(maxYear, this.newRecYear);
		npYear.setMinValue(minYear);
		npYear.setMaxValue(maxYear);
		npYear.setWrapSelectorWheel(true);
		
		npMonth.setMinValue(1);
		npMonth.setMaxValue(12);
		npMonth.setDisplayedValues(dateFormatter.getMonthNames(this));
		
		npDay.setMinValue(1);
		// The day limit starts at 31; the listener above changes it only once the month wheel
		// moves.
		npDay.setMaxValue(31);
		
		npYear.setValue(this.newRecYear);
		npMonth.setValue(this.newRecMonth);
		npDay.setValue(this.newRecDay);
		
		submitDate.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				newRecYear = npYear.getValue();
				newRecMonth = npMonth.getValue();
				newRecDay = npDay.getValue();
				// Month and day are zero-padded, so 1402, 3, 7 gives "1402/03/07".
				date = newRecYear + "/" + String.format("%02d", newRecMonth) + "/" + String.format("%02d", newRecDay);
				instReciveDate.setText(date);
				dialog.dismiss();
			}
		});

	    dialog.show();
	}
	
	/**
	 * Works like showReciveDateSelector but edits newDateData, the first-installment date shown in
	 * instStartDateTextView.
	 */
	public void startDateSelect()
	{
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.timepickerdialog);
		dialog.setTitle(R.string.enter_first_inst_date);

		this.npYear = (NumberPicker) dialog.findViewById(R.id.yearpicker);
		this.npMonth = (NumberPicker) dialog.findViewById(R.id.monthpicker);
		this.npDay = (NumberPicker) dialog.findViewById(R.id.daypicker);
		Button submitDate = (Button) dialog.findViewById(R.id.submitDate);
		
		NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() 
		{
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) 
			{
				// Unlike the receive-date dialog, the day limit here follows only the month number
				// in every calendar: 31 for months up to 6 and 30 after.
				if(picker==npMonth)
				{
					if(newVal<=6)
						npDay.setMaxValue(31);
					else
						npDay.setMaxValue(30);
				}
			}
		};
		npMonth.setOnValueChangedListener(onChangeListener);

		int minYear = 1380;
    	int maxYear = 1400;

    	if(Localize.getCalendar() == CalendarTypes.Gregorian)
    	{
    		minYear = 2010;
    		maxYear = 2030;
    	}
    	else if(Localize.getCalendar() == CalendarTypes.Hijri)
        {
    		minYear = 1430;
    		maxYear = 1450;
        }
		// The upper year bound is raised to the current start year so that year stays inside the
		// range.
		maxYear = Math.max(maxYear, this.newDateData.getYear());
		npYear.setMinValue(minYear);
		npYear.setMaxValue(maxYear);
		npYear.setWrapSelectorWheel(true);
		
		npMonth.setMinValue(1);
		npMonth.setMaxValue(12);
		npMonth.setDisplayedValues(dateFormatter.getMonthNames(this));
		
		npDay.setMinValue(1);
		npDay.setMaxValue(31);
		
		npYear.setValue(this.newDateData.getYear());
		npMonth.setValue(this.newDateData.getMonth());
		npDay.setValue(this.newDateData.getDay());
		
		submitDate.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				newDateData.setDate(npYear.getValue(), npMonth.getValue(), npDay.getValue());
				// Built in the same zero-padded year/MM/DD form as the receive date.
				date = newDateData.getYear() + "/" + String.format("%02d", newDateData.getMonth()) + "/" + String.format("%02d", newDateData.getDay());
				instStartDateTextView.setText(date);
				dialog.dismiss();
			}
		});

	    dialog.show();
	}
	
	/**
	 * Reuses the date-picker layout for the repeat period. The year wheel becomes the unit (month,
	 * weeks, day, in strs order), the month wheel becomes a count from 1 to 99, and the day wheel
	 * is hidden.
	 */
	public void setRepeat(View view)
	{
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.timepickerdialog);
		dialog.setTitle(R.string.dueDate);

		this.npYear = (NumberPicker) dialog.findViewById(R.id.yearpicker);
		this.npMonth = (NumberPicker) dialog.findViewById(R.id.monthpicker);
		this.npDay = (NumberPicker) dialog.findViewById(R.id.daypicker);
		Button submitDate = (Button) dialog.findViewById(R.id.submitDate);
		
		NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() 
		{
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) 
			{
				if(picker==npMonth)
				{
					if(newVal<=6)
						npDay.setMaxValue(31);
					else
						npDay.setMaxValue(30);
				}
			}
		};
		npMonth.setOnValueChangedListener(onChangeListener);

		npYear.setMinValue(0);
		npYear.setMaxValue(2);
		npYear.setDisplayedValues(new String[]{this.getString(R.string.month).trim(), this.getString(R.string.weeks).trim(), this.getString(R.string.day).trim()});
		npYear.setWrapSelectorWheel(true);
		
		npMonth.setMinValue(1);
		npMonth.setMaxValue(99);
		
		npDay.setVisibility(View.GONE);
		npDay.setMinValue(1);
		npDay.setMaxValue(31);
		
		// The wheels always open at one month, not at the current sarResidType and sarResidCount.
		npYear.setValue(0);
		npMonth.setValue(1);
		npDay.setValue(this.newDateData.getDay());
		
		submitDate.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// newDateData holds the start date read by startDateSelect, so the count and the
				// type are kept only in their own fields.
				sarResidType = npYear.getValue();
				sarResidCount = npMonth.getValue();
				// For example, count 3 with unit 1 shows "3" followed by the weeks label and a
				// trailing space.
				date = npMonth.getValue() +strs.get(sarResidType)+ " ";
				instRepeat.setText(date);
				dialog.dismiss();
			}
		});

	    dialog.show();
	}

	public void submit(View view)
	{	
		
	    // When a review-mode flag is set in shared preferences, saving is refused with a message.
	    SharedPreferences sp = getSharedPreferences("parmisPreference", 0);
	    boolean reviewMode = sp.getBoolean("reviewMode", false);
	    if(reviewMode)
	    {CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.this_info_in_review_do_not_editable));
		return;}

		DBContext db = new DBContext(this);
		if(!(this.getIntent().hasExtra("EditMode")))
		{
			// A false result from simlarSub is treated as a duplicate title under the
			// income-installment account.
			if(!db.simlarSub(db.getIncomeInstAccount().getId(),this.instNameEdittext.getText().toString()))
			{
				CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.duplicate_loan));
				return;
			}
		}
		else
		{
			
			// In edit mode an unchanged title, compared after trimming, skips the duplicate check
			// so a record can be saved under its own name.
			if(!((this.instNameEdittext.getText().toString().trim().equals(installmentMaster.getTitle()))
					||(db.simlarSub(db.getIncomeInstAccount().getId(),this.instNameEdittext.getText().toString()))))
			{
				CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.duplicate_loan));
				return;
			}
		}
		 
		if(this.instNameEdittext.getText().toString().trim().equals(""))
		{
			CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.enter_loan_title));
		}
		else
		{
			// rc is the reminder offset, or -1 when the checkbox is off. rc is what the edited
			// master stores and what the details screen receives.
			int rc = -1;
			try
			{
				rc = this.reminderDays;
			}
			catch(Exception e)
			{
				
			}
			if(!this.hasReminderCheckbox.isChecked())
			{
				rc = -1;
			
			}
			if(instAmountEdittex.getText().toString().length() == 0)
			{
				CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.enter_amount));	
			}
			else if(((String) this.instRepeat.getText()).equalsIgnoreCase(sampleText))
			{
				CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.enter_dueDate));	
			}
			else if((this.instDestEdittext.getText().toString().equalsIgnoreCase(sampleText))&&(!this.installmentSpent.isChecked()))
			{
					CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.chooseDestinationAccount));
			}
			else
			{
				InstallmentMaster instm = new InstallmentMaster();
				if(this.getIntent().hasExtra("EditMode"))
				instm.setID(this.installmentMaster.getID());
				// The grouped amount text goes through digitUnGrouping before Double.parseDouble.
				String x = utility.digitUnGrouping(instAmountEdittex.getText().toString());
				instm.setAmount(Double.parseDouble(x));
				
				instm.setCountPayBefore(0);
				// Dates are converted from the display calendar with convertLocaleDateToShamsi
				// before being stored.
				instm.setDateBegin(dateFormatter.convertLocaleDateToShamsi(this,instStartDateTextView.getText().toString())); 
				instm.setDescription(instInfoEdittext.getText().toString());
				
				instm.setRecAccParentId(ids[0]);
				instm.setRecAccChildId(ids[1]);
				instm.setRecAccSubChildId(ids[2]);
				
				
				
				instm.setSet(0);
				instm.setTitle(instNameEdittext.getText().toString());
				
				instm.setRepeat(sarResidCount);
				instm.setPeriodTimeType(sarResidType);
				
				
				// A gallery or camera icon is written to dir as count.png, the same name iconID
				// received from giveImageNumberToSave. Bitmap.compress ignores the quality value
				// for PNG.
				if ((this.checkState==1) || (this.checkState==2))
				{
					Bitmap icon = ((BitmapDrawable) instIcon.getDrawable()).getBitmap();
					String fname = count + ".png";
					File file = new File(dir, fname);
					
					if (file.exists()) file.delete();
					
					try
					{
						FileOutputStream out = new FileOutputStream(file);
						icon.compress(Bitmap.CompressFormat.PNG, 90, out);
						out.flush();
						out.close();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				

				
				
				//delete directory

				try {
					// The temporary image folder is removed. If that fails and write permission is
					// missing, a toast reports unavailable storage.
					MakeDirectories.deleteTempDirectory(dir1);
				} catch (Exception e) {
					Permissions p = new Permissions(this);
					if (!p.checkWriteExternalPermission() ) {
						Toast.makeText(this,
								R.string.unavailable_storage,
								2).show();
					}
				}
				instm.setPic("" + this.iconID);
				// Here the reminder count is reminderDays even when the checkbox is off; the edit
				// branch replaces it with rc.
				int reminderDays = 0;
				try{reminderDays = this.reminderDays;}catch(Exception e){}
				instm.setReminderCount(reminderDays);
				if(this.getIntent().hasExtra("EditMode"))
				{
					// Any detail row for this master counts as a payment. If payments exist and
					// the spent state changed, the save is refused and the activity stays open.
					Cursor cursor =db.rawQuery("SELECT * from instDetails where Details_instId=?", new String[]{instm.getID()+""});
					int check;
					if(installmentSpent.isChecked()){ check=1; } else { check=0; }
					
					boolean hasPayments = cursor.moveToFirst();
					cursor.close();
					if((hasPayments)&&(check!=instisspent))
					{
						CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.alert_installment_has_payment)) ;
					}
					else
					{
					// The form does not edit transaction and account ids, so they are copied from
					// the stored master.
					instm.setTransactionIdLoan(installmentMaster.getTransactionIdLoan());
					
					instm.setTransactionIdprofit(installmentMaster.getTransactionIdprofit());
					instm.setProfitAccChildId(this.installmentMaster.getProfitAccChildId());
					instm.setProfitAccParentId(this.installmentMaster.getProfitAccParentId());
					instm.setProfitAccSubChildId(this.installmentMaster.getProfitAccSubChildId());
					
					instm.setPayAccChildId(this.installmentMaster.getPayAccChildId());
					instm.setPayAccParentId(this.installmentMaster.getPayAccParentId());
					instm.setPayAccSubChildId(this.installmentMaster.getPayAccSubChildId());
					
					instm.setReminderCount(rc);
					
					ContentValues cvt2 = new ContentValues();
					cvt2.put("ac_title", getString(R.string.profit)+instm.getTitle());
					db.Update("accounts", cvt2, "ac_id=?", new String[]{instm.getProfitAccSubChildId() + ""});
					
					ContentValues cvt3 = new ContentValues();
					cvt3.put("ac_title", getString(R.string.delayinst)+instm.getTitle());
					// The fine account is found by the old title held in installmentMaster, so a
					// renamed installment still finds it and takes the new name.
					db.Update("accounts", cvt3, "ac_id=?", new String[]{db.createFineAccountIfNotExists(installmentMaster.getTitle()) + ""});
					
					
					// For a spent loan the pay sub-account balance becomes the negative amount.
					// For example, 5000000 gives -5000000.
					double mineseamount= (-1.0)*instm.getAmount();
					
					if(installmentSpent.isChecked())
					{
						ContentValues cvt = new ContentValues();
						cvt.put("ac_title", instm.getTitle());
						cvt.put("Ac_balance", mineseamount);
						db.Update("accounts", cvt, "ac_id=?", new String[]{instm.getPayAccSubChildId() + ""});
						
						//delete transaction
						db.deleteTransaction(instm.getTransactionIdLoan());
						db.recalculateSubaccountBalance(db.getInstID());
						db.recalculateSubaccountBalance(8);
						instm.setIsSpent(1);
					}

					else
					{
						
						// Not spent: the pay account balance is reset to 0 and the loan
						// transaction is updated with the amount, destination and receive date.
						ContentValues cvt = new ContentValues();
						cvt.put("ac_title", instm.getTitle());
						cvt.put("Ac_balance", 0);
						db.Update("accounts", cvt, "ac_id=?", new String[]{instm.getPayAccSubChildId() + ""});
						
						ContentValues cv2= new ContentValues();
						cv2.put("act_amount", instm.getAmount());
						cv2.put("act_pay_root_id", ids[0]);
						cv2.put("act_pay_subacc_id", ids[1]);
						cv2.put("act_accpay_id", ids[2]);
						
						String path;
						// The pay path joins the three ids with commas, so ids {3,12,40} give
						// "3,12,40".
						path=(ids[0] + ","+ ids[1] + ","+ ids[2]);
						cv2.put("paypath", path);
						cv2.put("act_date", dateFormatter.convertLocaleDateToShamsi(this,this.instReciveDate.getText().toString()));
						
						db.Update("activity", cv2, "act_id=?", new String[]{instm.getTransactionIdLoan()+""});
						
						instm.setIsSpent(0);
						

					}
					
					
					instm.setDateRecive(dateFormatter.convertLocaleDateToShamsi(this,this.instReciveDate.getText().toString()));
					
					
					db.updateInstallment(instm);
					
					
					// Moves the receive side of the profit transaction to the current destination
					// account, using the same path format.
					ContentValues cv3= new ContentValues();
					cv3.put("act_rec_root_id", ids[0]);
					cv3.put("act_rec_subacc_id", ids[1]);
					cv3.put("act_accrecive_id", ids[2]);
					
					String path;
					path=(ids[0] + ","+ ids[1] + ","+ ids[2]);
					
					cv3.put("recivepath", path);
					
					db.Update("activity", cv3, "act_id=?", new String[]{instm.getTransactionIdprofit()+""});
					
					// After the master and its transactions are saved,
					// InstDetailsActivity.profitCheck runs for this master.
					InstDetailsActivity.profitCheck(instm.getID(), AddInstallmentActivity.this);
					
					InstallmentReminder ir = new InstallmentReminder(this);
					List<InstallmentDetail> instd = db.getInstallmentsDetails(instm.getID());
					JavaDateFormatter jdf = new JavaDateFormatter();
					
					if(this.hasReminderCheckbox.isChecked())
					{
						// Each detail's old reminder is removed first. A new one is then set from
						// its "year/month/day" due date, so "1402/05/10" splits into 1402, 5 and
						// 10, moved back by rc days through previousDay.
						for(InstallmentDetail i: instd)
						{
							ir.deleteReminder(i.getReminderID());
							jdf.setIranianDate(Integer.parseInt(i.getDate().split("/")[0]), Integer.parseInt(i.getDate().split("/")[1]), Integer.parseInt(i.getDate().split("/")[2]));
							jdf.previousDay(rc);
							ir.setReminder(jdf.getIranianDateFormatted(), i.getReminderID());
						}
					}
					else
					{
						// With the checkbox off, only the old reminders are removed.
						for(InstallmentDetail i: instd)
						{
							ir.deleteReminder(i.getReminderID());
						}
					}
					
					//close
					setResult(Activity.RESULT_OK);
					// Finishing with RESULT_OK happens only on this successful edit path.
					this.finish();
					}
				}
				else
				{
					
					if(installmentSpent.isChecked())
					{
						instm.setIsSpent(1);
					}
					else 
					{
						instm.setIsSpent(0);
					}
					// The receive date is passed separately from the master to the insert; an id
					// of -1 means the insert failed.
					long id = db.insertIncomeInstallmentMaster(instm,dateFormatter.convertLocaleDateToShamsi(this,this.instReciveDate.getText().toString()));
					
					
					if(id == -1)
					{
						logger.g().w("Installment master not inserted","addInstallmentActivity");
						Toast.makeText(this, R.string.error_save_loan,
							     2).show();
					}
					else
					{
						// The new master's id, reminder offset, repeat settings and start date go
						// to InstDetailsActivity; this activity stays open.
						Intent intent = new Intent(this, InstDetailsActivity.class);
						intent.putExtra("masterID", id);
						intent.putExtra("reminderDays", rc);
						intent.putExtra("sarResidType",sarResidType);
						intent.putExtra("sarResidCount", sarResidCount);
						intent.putExtra("date", dateFormatter.convertLocaleDateToShamsi(this,this.instStartDateTextView.getText().toString()));
						startActivity(intent);
					
					}
				}
			}
		}
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add_installment, menu);
		return true;
	}
	
	public void showAccountSelector(View view)
	{
		// Opens the account tree with "recpay" set to false; the result arrives under request code
		// 1000.
		Intent i = new Intent(this, MultilevelTreeListView.class);
		i.putExtra("recpay", false);
		startActivityForResult(i, 1000);
	}
	
	public void remove(View view)
	{
		// Asks before deleting. On confirm, the master is read again from the intent extras.
		CustomDialog.makeQuestionDialog(this, getString(R.string.parmis), getString(R.string.alert_delete_laon), 
					new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				
					//Delete the installment
					installmentMaster = (InstallmentMaster) AddInstallmentActivity.this.getIntent().getSerializableExtra("instm");
					DBContext db = new DBContext(AddInstallmentActivity.this);
					// The Activity rows are deleted first, because their subqueries read the
					// detail and master rows that are deleted further down.
					db.execSQL("DELETE FROM Activity WHERE act_id IN(SELECT details_transactionid_pay FROM " + InstallmentDetail.tableName + " WHERE details_instid=?)", new String[]{installmentMaster.getID() + ""});
					db.execSQL("DELETE FROM Activity WHERE act_id IN(SELECT details_transactionid_fine FROM " + InstallmentDetail.tableName + " WHERE details_instid=?)", new String[]{installmentMaster.getID() + ""});
					db.execSQL("DELETE FROM Activity WHERE act_id IN( SELECT inst_transactionId_loan FROM " + InstallmentMaster.tableName + " WHERE inst_id=?)", new String[]{installmentMaster.getID() + ""});
					db.execSQL("DELETE FROM Activity WHERE act_id IN( SELECT inst_transactionId_profit FROM " + InstallmentMaster.tableName + " WHERE inst_id=?)", new String[]{installmentMaster.getID() + ""});
					db.execSQL("DELETE FROM Activity WHERE act_id IN( SELECT details_transactionid_profit FROM " + InstallmentDetail.tableName + " WHERE details_instid=?)", new String[]{installmentMaster.getID() + ""});
					// The four accounts tied to this installment are found by its title.
					db.execSQL("DELETE FROM accounts WHERE ac_id=?", new String[]{db.getInstallmentAccount(installmentMaster.getTitle()) + ""});
					db.execSQL("DELETE FROM accounts WHERE ac_id=?", new String[]{db.getInstallmentProfitAccount(installmentMaster.getTitle()) + ""});
					db.execSQL("DELETE FROM accounts WHERE ac_id=?", new String[]{db.getInstallmentBahreAccount(installmentMaster.getTitle()) + ""});
					db.execSQL("DELETE FROM accounts WHERE ac_id=?", new String[]{db.getInstallmentFineAccount(installmentMaster.getTitle()) + ""});
					db.execSQL("DELETE FROM " + InstallmentDetail.tableName + " WHERE details_instid=?", new String[]{installmentMaster.getID() + ""});
					db.execSQL("DELETE FROM " + InstallmentMaster.tableName + " WHERE inst_id=? ", new String[]{installmentMaster.getID() + ""});
					
					// Balances are recalculated after the deletes so the totals leave out the
					// removed rows.
					db.recalculateSubaccountBalance(db.getIncomeInstAccount().getId());
					db.recalculateSubaccountBalance(8);
					utility.upateBadge(AddInstallmentActivity.this);
					Toast.makeText(AddInstallmentActivity.this, R.string.success_delete_laon, Toast.LENGTH_LONG).show();
					setResult(Activity.RESULT_OK);
					// finish only schedules closing, so the call after it still runs.
					AddInstallmentActivity.this.finish();

					db.getFineAccount();
			}
		}, new android.view.View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// Dismisses the question dialog through the static field held by CustomDialog.
				CustomDialog.dialog.dismiss();
			}
		});
	}
	
	/**
	 * Reuses the picker layout for the reminder offset. The year wheel is hidden and the day wheel
	 * removed, and the month wheel shows reminderDayLabels for 0 to 30.
	 */
	public void reminderSelect(View view)
	{
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.timepickerdialog);
		dialog.setTitle(R.string.reminder);

		this.npYear = (NumberPicker) dialog.findViewById(R.id.yearpicker);
		this.npMonth = (NumberPicker) dialog.findViewById(R.id.monthpicker);
		this.npDay = (NumberPicker) dialog.findViewById(R.id.daypicker);
		Button submitDate = (Button) dialog.findViewById(R.id.submitDate);
		
		NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() 
		{
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) 
			{
				if(picker==npMonth)
				{
					if(newVal<=6)
						npDay.setMaxValue(31);
					else
						npDay.setMaxValue(30);
				}
			}
		};
		npMonth.setOnValueChangedListener(onChangeListener);

		npYear.setVisibility(View.INVISIBLE);
		npYear.setMinValue(0);
		npYear.setMaxValue(2);
		npYear.setWrapSelectorWheel(true);
		
		npMonth.setMinValue(0);
		npMonth.setMaxValue(30);
		npMonth.setDisplayedValues(this.reminderDayLabels);
		
		npDay.setVisibility(View.GONE);
		npDay.setMinValue(1);
		npDay.setMaxValue(31);
		
		npYear.setValue(0);
		// Opens at the current offset, 1 by default.
		npMonth.setValue(this.reminderDays);
		npDay.setValue(0);
		
		submitDate.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				reminderDays = npMonth.getValue();
				// For example, 0 shows the due-date label and 7 shows "7"; the view with id tv1 is
				// hidden only for 0.
				instReminderEdittext.setText(reminderDayLabels[npMonth.getValue()]);
				if(npMonth.getValue() == 0)
					findViewById(R.id.tv1).setVisibility(View.GONE);
				else
					findViewById(R.id.tv1).setVisibility(View.VISIBLE);
				dialog.dismiss();
			}
		});

	    dialog.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if(requestCode == 1000 && resultCode == Activity.RESULT_OK)
		{	
				// The tree returns three ids in "data" and three titles in "data2", in parent,
				// child, sub-child order.
				this.ids = data.getIntArrayExtra("data");
				String[] names = data.getStringArrayExtra("data2");
				this.instDestEdittext.setText(names[0]+"-"+names[1]+"-"+names[2]);
		}
		
		else
		{
			 
			 if(requestCode == 2000 && resultCode == RESULT_OK)
				{
					// A bundled icon was picked; it is loaded from assets and the picker dialog is
					// closed.
					this.iconID = data.getStringExtra("iconID");
					try
					{
						InputStream is = this.getAssets().open("image/icon/" + this.iconID +".png");
						Drawable d = Drawable.createFromStream(is, null);
						is.close();
						instIcon.setImageDrawable(d);
					}
					catch(IOException e)
					{		
						e.printStackTrace();
						logger.g().ws(e.getStackTrace(),"input stream error");
					}
					
					imagePicker.dismiss();
				}
			 
			 else if (requestCode == 100) 
			 {
					if (resultCode == RESULT_OK) 
					{
						Uri selectedImage = data.getData();

						Bitmap bm = null;
						try 
						{
							// If reading fails, bm stays null; the compress call below then
							// throws, is caught, and no crop starts.
							bm = getBitmapFromUri(selectedImage);
						} 
						catch (IOException e1) 
						{
							e1.printStackTrace();
						}
						
						RandomWithDuplicateChecker rwdc=new RandomWithDuplicateChecker();
						try 
						{
							count =rwdc.getrandom();
						} 
						catch (IOException e) 
						{
							e.printStackTrace();
						}
						String fname =count+ ".jpg";
						File file = new File(dir1, fname);
						if (file.exists()) file.delete();
						
						boolean written = false;
						try
						{
							FileOutputStream out = new FileOutputStream(file);
							bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
							out.flush();
							out.close();
							written = true;
						}
						catch(Exception e)
						{
							e.printStackTrace();
							logger.g().ws(e.getStackTrace(),"gallery image error");
						}
						// checkState is set, and the crop started, only when the copy was written.
						if(written)
						{
							checkState = 1;
							new ImageCropRun(this,dir1 + fname);
						}
					}
			 } 
			 else if (requestCode == TAKE_PHOTO_CODE) 
			 {
					if (resultCode == RESULT_OK) 
					{
						Log.d("CameraDemo", "Pic saved");
						// The camera photo path is rebuilt from the count drawn before the camera
						// started.
						file=dir1+count+".jpg";
						System.out.println(file);
						Log.d("file path : ", file);
						checkState=2;
						new ImageCropRun(this,file);
					}
			  }
			 else if(requestCode == this.REQUEST_CROP_ICON && resultCode == RESULT_OK)
			 {
					// The cropped image goes into instIcon, and iconID becomes count.png, the name
					// submit saves it under.
					ImageCropRun.answerToRequest(instIcon, data);
					this.iconID = this.giveImageNumberToSave();
					
					imagePicker.dismiss();
			 }
		}
		
		// The superclass sees every result, handled here or not.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	public void goHome(View v)
	{
		// Leaving reports RESULT_CANCELED and clears the temporary image folder.
		this.setResult(Activity.RESULT_CANCELED);
		MakeDirectories.deleteTempDirectory(dir1);
		finish();	
	}
	
	private Bitmap getBitmapFromUri(Uri uri) throws IOException 
	{
		// Opens the content URI for reading, decodes it to a bitmap and closes the descriptor;
		// decoding yields null if the data is not an image.
		ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
		FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
		Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
		parcelFileDescriptor.close();
		return image;
	}
	
	private String giveImageNumberToSave()
	{
		// For example, count 4821 gives "4821.png".
		return count+ ".png";
	}
	
	@Override
	public void onBackPressed() 
	{
		// goHome already calls finish; super.onBackPressed then runs the default back handling.
		this.goHome(null);
		super.onBackPressed();
	};
	
	public void checkBoxListener(View v)
	{
		// A spent loan needs no destination, so the destination fields are hidden and a notice
		// says the amount counts as the account's remainder.
		if(installmentSpent.isChecked())
		{
			destAccount.setVisibility(View.GONE);
			destDescriptor.setVisibility(View.GONE);
			CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.the_amount_of_loan_will_be_submitted_as_account_remaining));
		}
		else
		{
			destAccount.setVisibility(View.VISIBLE);
			destDescriptor.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Same visibility rule as checkBoxListener without the notice; onCreate uses it to apply a
	 * loaded state.
	 */
	public void checkBoxListenerWithOutDialog(View v)
	{
		if(installmentSpent.isChecked())
		{
			destAccount.setVisibility(View.GONE);
			destDescriptor.setVisibility(View.GONE);
		}
		else
		{
			destAccount.setVisibility(View.VISIBLE);
			destDescriptor.setVisibility(View.VISIBLE);
		}
	}
}

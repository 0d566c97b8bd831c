/*
 * Hosts the settings screen: each labelled row opens another activity, a dialog, or a backup,
 * sharing or password flow. Choices are written to the private preferences file
 * "parmisPreference", which most dialogs read and write through the preferences field. Font and
 * font-size changes take effect by finishing this activity and restarting it with its own intent.
 * The two-step password dialogs keep their progress in the passFlag and tempPass fields, which a
 * dismiss listener resets. Analytics tracking starts in onStart, stops in onStop, and one share
 * event is sent from sendApk.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.milazo.parmismobile.Dialog.DialogReview;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.FontHelper;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.Market;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Helper.Permissions;
import com.milazo.parmismobile.Localize.LocaleTypes;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.utility.utility;

import java.io.File;
import java.util.ArrayList;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Settings activity built on SideView, whose sliding menu sidemenu toggles. onCreate must run
 * before any click handler, because it fills the picker label arrays and the preferences field
 * that the handlers use.
 */
public class Setting extends SideView 
{
	 /**
	  * Opened in onCreate. Every dialog below reads and commits settings through it, so it must
	  * not be used before onCreate.
	  */
	 SharedPreferences preferences;
	 ImageButton submitBtn;
	 public Dialog currencySelector;
	 EasyTracker easyTracker = null;
     /**
      * Step of the two-entry password prompt: 0 waits for the first entry, 1 waits for the
      * confirmation. Each prompt's dismiss listener sets it back to 0, so a new prompt always
      * starts at the first step.
      */
     int passFlag = 0;
     /**
      * First password entry, kept until the confirmation is compared with it. The same dismiss
      * listener clears it.
      */
     String tempPass = "";
     /**
      * Two-digit labels for the minute picker. Entry i shows i, so with a picker range starting at
      * 0 the value 5 is displayed as "05".
      */
     private String[] npMinutValue;
	 private String[] npHourValue;
	
     /**
      * Builds the picker label tables, gets the tracker and preferences, and then wires the rows.
      * handleClickItems comes last, so the tables and preferences exist before any click can reach
      * them.
      */
     @Override
     public void onCreate(Bundle savedInstanceState)
	    {
		   super.onCreate(savedInstanceState);
		   setContentView(R.layout.setting_activity);
		   setIsChildClass(getClass());
		   // The tables hold 60 minute labels and 24 hour labels. Their indexes match the 0–59 and
		   // 0–23 picker ranges set in setCheqAlarm.
		   npMinutValue = new String[60];
		   npHourValue = new String[24];
		   // A single loop fills both tables. Hours are written only while i < 24, so npHourValue
		   // gets indexes 0–23 and never overflows. For example, i = 7 gives "07" in both tables,
		   // and i = 30 fills only the minute table.
		   for(int i=0; i < 60; i ++){
				npMinutValue[i] = String.format("%02d",i);
				if(i<24)
				npHourValue[i] = String.format("%02d",i);
			}
		   easyTracker = EasyTracker.getInstance(this);
		   // MODE_PRIVATE keeps the file to this app. Keys used below include fontSize, fontStyle,
		   // cheqReminderState, startBeforeDate, alarmTime and "requre password".
		   preferences= getSharedPreferences("parmisPreference", MODE_PRIVATE);
		   Cacher.goHomeLong(this, R.id.imageButton1);
		   handleClickItems();	
	   }
	     /**
	      * Finds each settings row and attaches a click listener that calls the public method of
	      * the same name. The rows are plain TextViews, so the whole mapping lives here.
	      */
	     private void handleClickItems()
	     {
	    	    TextView sendApp = (TextView)findViewById(R.id.sendApp);
	    	    TextView goRate = (TextView)findViewById(R.id.goRate);
	    	    TextView createBackup = (TextView)findViewById(R.id.createBackup);
	    	    TextView goManageBackups = (TextView)findViewById(R.id.goManageBackups);
	    	    TextView selectLanguage = (TextView)findViewById(R.id.selectLanguage);
	    	    TextView goUserInfo = (TextView)findViewById(R.id.goUserInfo);
	    	    TextView goPassword = (TextView)findViewById(R.id.goPassword);
	    	    TextView goSupport = (TextView)findViewById(R.id.goSupport);
	    	    TextView goSettingHomePage = (TextView)findViewById(R.id.goSettingHomePage);
	    	    TextView goCheqAlarm = (TextView)findViewById(R.id.goCheqAlarm);
	    	    TextView goSettingSMS = (TextView)findViewById(R.id.goSettingSMS);
	    	    TextView goSettingReminder = (TextView)findViewById(R.id.goSettingReminder);
	    	    TextView goChangeFont = (TextView)findViewById(R.id.goChangeFont);
	    	    TextView goChangeFontSize = (TextView)findViewById(R.id.goChangeFontSize);
	    	    TextView goFiscal = (TextView)findViewById(R.id.goFiscal);
	    	    TextView selectTheme = (TextView)findViewById(R.id.selectTheme);
	    	    TextView repaireDatabase = (TextView)findViewById(R.id.repaireDatabase);
	    	    
	    	    // Only the visibility changes; the listener below is still attached to the hidden
	    	    // row.
	    	    if(Localize.getLocale() != LocaleTypes.PersianIR)
	    	    	// if not PersianIR local hide select font feature 
	    	    	goChangeFont.setVisibility(View.GONE);
	    	    
	    	    sendApp.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						sendApp();
					}
				});
	    	    goRate.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						goRate();
					}
				});
	    	    createBackup.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						createBackup();
					}
				});
	    	    goManageBackups.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						goManageBackups();
					}
				});
	    	    selectLanguage.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						selectLanguage();
					}
				});
	    	    goUserInfo.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						goUserInfo();
					}
				});
	    	    goPassword.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						goPassword();
					}
				});
	    	    goSupport.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						goSupport();
					}
				});
	    	    goSettingHomePage.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						goSettingHomePage();
					}
				});
	    	    goCheqAlarm.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						goCheqAlarm();
					}
				});
	    	    goSettingSMS.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						goSettingSMS();
					}
				});
	    	    goSettingReminder.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						goSettingReminder();
					}
				});
	    	    goChangeFont.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						goChangeFont();
					}
				});
	    	    goChangeFontSize.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						goChangeFontSize();
					}
				});
	    	    goFiscal.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						goFiscal();
					}
				});
	    	    selectTheme.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						selectTheme();
					}
				});
	    	    repaireDatabase.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						repaireDatabase();
					}
				});
	    	    
	     }
	     
	     
	     
	     /**
	      * Public entry points called by the row listeners. Most either start an activity or
	      * delegate to a private dialog method further down.
	      */
	     public void sendApp()
	     {
	    	 sendApk();
	     }
	     
	     public void goRate()
	     {
	    	 // Builds a fresh review dialog on each tap and shows it right away.
	    	 DialogReview d2=new DialogReview(this);
	    	 d2.show();
	     }
	     
	     public void createBackup()
	     {
	    	 buildBackup();
	     }
	     
	     public void goManageBackups()
	     {
	    	 manageBackups();
	     }
	     
	     public void selectLanguage()
	     {
	    	 Intent intent = new Intent(this, LanguageActivity.class);
	    	 startActivity(intent);
	     }

	     /**
	      * Opens the shared user-info dialog with a prompt to fill in details. setPassword opens
	      * the same dialog when no user exists.
	      */
	     public void goUserInfo()
	     {
	    	 String message = getString(R.string.use_services_fill_info);
	    	 CustomDialog.makeGetInfoDialog(this, getString(R.string.save_user_info), message);
	     }

	     public void goPassword()
	     {
	    	 setPassword();
	     }

	     public void goSupport()
	     {
	    	 Intent intent = new Intent(this, QuestionList.class);
	    	 startActivity(intent);
	     }
	     
	     public void goSettingHomePage()
	     {
	    	 Intent intent = new Intent(this, MainPageSetting.class);
	    	 startActivity(intent);
	     }
	     
	     public void goCheqAlarm()
	     {
	    	 setCheqAlarm();
	     }
	     
	     public void goSettingSMS()
	     {
	    	 Intent intent = new Intent(this, PayabankSetting.class);
	    	 startActivity(intent);
	     }
	     
	     public void goSettingReminder()
	     {
	    	 Intent intent = new Intent(this, NotificationSetting.class);
	    	 startActivity(intent);
	     }

	     public void goChangeFont()
	     {
	    	 setFont();
	     }

	     public void goChangeFontSize()
	     {
	    	 setFontSize();
	     }
	     
	     public void goFiscal()
	     {	 
	    	Intent intent = new Intent(this, FiscalYears.class);
	    	startActivity(intent);
	     }
	     
	     public void selectTheme()
	     {
	    	
	     }
	     
	     /**
	      * Creates a helper and runs repairDataBase. A success dialog is shown only when it
	      * returns true; on false the method ends without any message.
	      */
	     public void repaireDatabase()
	     {
	    	 MyDatabaseHelper db = new MyDatabaseHelper(this);
	    	 if(db.repairDataBase())
	    		 CustomDialog.makeErrorDialog(this, getString(R.string.success_rebuild), getString(R.string.alert_rebuild));
	     }
	     
	    
/******************************************* Font Style , Font Size ***********************************************************************/
	
	    private void setFontSize(){
		// Shows a dialog whose seek bar previews and saves the app font size. A progress value p
		// maps to (p + 12) sp, so the range 0–15 covers sizes 12–27.
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fontsize_dialog);
		final SeekBar fontSize = (SeekBar) dialog.findViewById(R.id.fontSeekBar);
		final TextView testText = (TextView) dialog.findViewById(R.id.testText);
		Button submitBtn = (Button) dialog.findViewById(R.id.submitBtn);
		// The default of -1 marks "never saved". In that case the bar keeps its starting position
		// instead of being moved.
		int fs = preferences.getInt("fontSize", -1);
		if (fs != -1) {
			// Reverses the +12 offset. A stored size of 16 puts the bar at progress 4.
			fontSize.setProgress(fs - 12);
		}
		fontSize.setMax(15);
		fontSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Live preview only: dragging to progress 4 sets the sample text to 16 sp, and
				// nothing is written until submit.
				testText.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress + 12);
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Applies the same +12 offset as the preview, so the stored value equals the size
				// the user saw.
				int size = fontSize.getProgress() + 12;
				// commit() writes synchronously, so the value is on disk before the activity is
				// restarted on the next lines.
				preferences.edit().putInt("fontSize", size).commit();
				// Finishing and relaunching with the same intent rebuilds this screen so it picks
				// up the new preference. The dialog is dismissed afterwards.
				finish();
				startActivity(getIntent());
				dialog.dismiss();
			}
		});
		dialog.show();
	}
		 /************** Setting Font ***************/
		 private void setFont()
			{
				// Offers four bundled typefaces. Each button is drawn in its own font as a
				// preview. A tap saves the font's name under fontStyle, sets FontHelper.appFont to
				// the loaded typeface, and restarts this activity.
				final Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.fontstyle_dialog);
				// The transparent background leaves only the dialog layout's own drawing visible.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
				Button font1 = (Button) dialog.findViewById(R.id.fontstyle1);
				Button font2 = (Button) dialog.findViewById(R.id.fontstyle2);
				Button font3 = (Button) dialog.findViewById(R.id.fontstyle3);
				Button font4 = (Button) dialog.findViewById(R.id.fontstyle4);
				// Loaded here only to style the four buttons. Each click handler loads its file
				// again when it assigns FontHelper.appFont.
				Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Yekan.ttf");
				Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/ParmisYekan.ttf");
				Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/droidna.ttf");
				Typeface tf3 = Typeface.createFromAsset(getAssets(), "fonts/droidna2.ttf");
				
				font1.setTypeface(tf);
				font2.setTypeface(tf1);
				font3.setTypeface(tf2);
				font4.setTypeface(tf3);
				 
				// The four handlers are identical apart from the font name. Each stored string
				// matches its asset file name without the .ttf extension, e.g. "Yekan" and
				// fonts/Yekan.ttf.
				font1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v)
					{
						preferences.edit().putString("fontStyle", "Yekan").commit();
						// The static typeface is set before the restart, so the rebuilt screen can
						// read it alongside the saved fontStyle key.
						FontHelper.appFont = Typeface.createFromAsset(getAssets(), "fonts/Yekan.ttf");
						finish();
						startActivity(getIntent());
						dialog.dismiss();
					}
				});
				font2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v)
					{
						preferences.edit().putString("fontStyle", "ParmisYekan").commit();
						FontHelper.appFont = Typeface.createFromAsset(getAssets(), "fonts/ParmisYekan.ttf");
						finish();
						startActivity(getIntent());
						dialog.dismiss();
					}
				});
				font3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v)
					{
						preferences.edit().putString("fontStyle", "droidna").commit();
						FontHelper.appFont = Typeface.createFromAsset(getAssets(), "fonts/droidna.ttf");
						finish();
						startActivity(getIntent());
						dialog.dismiss();
					}
				});
				font4.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v)
					{
						preferences.edit().putString("fontStyle", "droidna2").commit();
						FontHelper.appFont = Typeface.createFromAsset(getAssets(), "fonts/droidna2.ttf");
						finish();
						startActivity(getIntent());
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		 
/******************************************* Cheq Alarm ***********************************************************************/
		 /******************* Cheq Alarm ****************************************/
		 private void setCheqAlarm()
		 {
			 // The key defaults to true, so a user who has never changed it gets the settings
			 // dialog. When the key is false, the else branch asks whether to turn reminders back
			 // on.
			 if(preferences.getBoolean("cheqReminderState", true))
			 {
				final Dialog dialog = new Dialog(this);
		     	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		     	dialog.setContentView(R.layout.reminder_setting_dialog);
		     	Button enable = (Button)dialog.findViewById(R.id.reminder_setting_enable);
		     	Button dateBefore = (Button)dialog.findViewById(R.id.reminder_setting_before_date);
		     	Button time = (Button)dialog.findViewById(R.id.reminder_setting_time);
		     	Button cancel = (Button)dialog.findViewById(R.id.reminder_setting_cancel);
		     	// The cancel button is made visible, which suggests the layout does not show it by
		     	// default.
		     	cancel.setVisibility(View.VISIBLE);
		     	// This button stores false. After closing, the next call to setCheqAlarm shows the
		     	// activation prompt instead of these settings.
		     	enable.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						preferences.edit().putBoolean("cheqReminderState", false).commit();
						dialog.dismiss();
					}
				});
		     	dateBefore.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens a second dialog over the first to choose how many days ahead the
						// reminder starts. The closing actions of this second dialog (submit or
						// cancel) also close the first.
						final Dialog datePickerDialog = new Dialog(Setting.this);
						datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						datePickerDialog.setContentView(R.layout.timepicker_reminder_setting);
						Button cancel = (Button)datePickerDialog.findViewById(R.id.reminder_datepicker_cancel);
						Button submit = (Button)datePickerDialog.findViewById(R.id.reminder_datepicker_submit);
						final NumberPicker dateBefore = (NumberPicker)datePickerDialog.findViewById(R.id.reminder_datepicker_np);
						// The range is 1–30 days. The saved value, or 3 if none was saved, becomes
						// the initial selection.
						dateBefore.setMaxValue(30);
						dateBefore.setMinValue(1);
						final int currentValue =  preferences.getInt("startBeforeDate", 3);
						dateBefore.setValue(currentValue);
						submit.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// When the choice is unchanged, both dialogs just close, with no
								// reschedule and no write. Otherwise the reminders are rebuilt
								// with setAllReminder and then the new day count is committed.
								if(currentValue == dateBefore.getValue())
								{
									datePickerDialog.dismiss();
									dialog.dismiss();
								}
								else{
									CheqReminder reminder = new CheqReminder(Setting.this);
	     							reminder.setAllReminder();
									preferences.edit().putInt("startBeforeDate", dateBefore.getValue()).commit();
	     						 	datePickerDialog.dismiss();
								 	dialog.dismiss();
								}
							}
						});
						cancel.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								datePickerDialog.dismiss();
								dialog.dismiss();
							}
						});
						datePickerDialog.show();
					}
				});
		     	time.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						final Dialog timePickerDialog = new Dialog(Setting.this);
						timePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						timePickerDialog.setContentView(R.layout.timepicker_reminder_time_setting);
						final NumberPicker hourNp = (NumberPicker)timePickerDialog.findViewById(R.id.reminder_timepicker_hour);
						final NumberPicker minuteNp = (NumberPicker)timePickerDialog.findViewById(R.id.reminder_timepicker_minute);
						final Button submit = (Button)timePickerDialog.findViewById(R.id.reminder_timepicker_submit);
						final Button cancel = (Button)timePickerDialog.findViewById(R.id.reminder_timepicker_cancel);
						// The time is stored as "hour-minute" and split on the dash. With no saved
						// value, "18-00" gives hour 18 and minute 0.
						final String[] time = preferences.getString("alarmTime", "18-00").split("-");
						
						hourNp.setMinValue(0);
						hourNp.setMaxValue(23);
						// The value is set before setDisplayedValues. The labels then show the
						// same number zero-padded, e.g. hour 9 as "09".
						hourNp.setValue(Integer.parseInt(time[0]));
						hourNp.setDisplayedValues(npHourValue);
						minuteNp.setMinValue(0);
						minuteNp.setMaxValue(59);
						minuteNp.setValue(Integer.parseInt(time[1]));
						minuteNp.setDisplayedValues(npMinutValue);
						
						 submit.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// The comparison uses the integers parsed from the stored
									// string, so "18-00" and a pick of 18:00 count as unchanged
									// and nothing is rewritten.
									if(Integer.parseInt(time[0]) == hourNp.getValue() && Integer.parseInt(time[1]) == minuteNp.getValue())
									{
										timePickerDialog.dismiss();
										dialog.dismiss();
									}
									else{
										CheqReminder reminder = new CheqReminder(Setting.this);
	     							 	 reminder.setAllReminder();
	     							 	 // The value is written without zero padding: 9 hours and
	     							 	 // 5 minutes become "9-5". The parseInt calls above read
	     							 	 // that form back to the same numbers.
	     							 	 preferences.edit().putString("alarmTime", hourNp.getValue()+"-"+minuteNp.getValue()).commit();
										 timePickerDialog.dismiss();
										 dialog.dismiss();
									}
								}
							});
						 cancel.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								timePickerDialog.dismiss();
								dialog.dismiss();
							}
						});
						timePickerDialog.show();
					}
				});
		     	cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		     	
		     	dialog.show();
			 }
			 else{
				 // Shown when reminders are off. Confirming sets the flag back to true, calls
				 // setAllReminder, and closes the dialog; cancel leaves the flag unchanged.
				 final Dialog warninngDialog = new Dialog(this);
	     		 warninngDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	     		 warninngDialog.setContentView(R.layout.warning_dialog);
	     		 Button submit = (Button)warninngDialog.findViewById(R.id.select_dialog_ok_btn);
	     		 Button cancel = (Button)warninngDialog.findViewById(R.id.select_dialog_cancel_btn);
	     		 TextView title = (TextView)warninngDialog.findViewById(R.id.select_dialog_title);
	     		 TextView body = (TextView)warninngDialog.findViewById(R.id.select_dialog_bodytext);
	     		title.setText(R.string.alert_cheq);
				body.setText(R.string.are_you_sure_active_alert_cheq);
				submit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						preferences.edit().putBoolean("cheqReminderState", true).commit();
						 CheqReminder reminder = new CheqReminder(Setting.this);
	     				 reminder.setAllReminder();
	     				 warninngDialog.dismiss();
					}
				});
				cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 warninngDialog.dismiss();
					}
				});
				warninngDialog.show();
			 }
		 }
		 
		/**************** set password **********************/
		 private void setPassword()
		    {

		    	// Routes by state. With no user, it shows the info dialog. With a user but no
		    	// password flag, it asks for a new password. With the flag set, it offers delete
		    	// or edit, and both first check the current password.
		    	MyDatabaseHelper db = new MyDatabaseHelper(this);

		    	if(db.isAnyUser())
		    	{
		    		// The flag is stored under the key "requre password" exactly as spelled here.
		    		// Any other code reading it must use the same string.
		    		if(preferences.getBoolean("requre password",false))
		    		{
		    			final Dialog selectActionDialog = new Dialog(this);
			    		selectActionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			    		selectActionDialog.setContentView(R.layout.password_dialog);
			    		Button delete = (Button)selectActionDialog.findViewById(R.id.delet_password);
			    		Button edit = (Button)selectActionDialog.findViewById(R.id.edit_password);
			    		
			    		delete.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								selectActionDialog.dismiss();
								
								// Delete path: the text entered is passed through utility.toMD5
								// and compared with getUserPassword. On a match, the stored
								// password is set to an empty string and the flag is cleared. On a
								// mismatch, an error dialog is shown and the prompt closes.
								final Dialog deletepassdialog = new Dialog(Setting.this);
						    	deletepassdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						    	deletepassdialog.setContentView(R.layout.getpassword);
						    	TextView titleTv = (TextView)deletepassdialog.findViewById(R.id.password_title);
						    	final EditText passFeild = (EditText)deletepassdialog.findViewById(R.id.password_input);
						    	Button okBtn = (Button)deletepassdialog.findViewById(R.id.password_submit);
						    	Button cancelBtn = (Button)deletepassdialog.findViewById(R.id.password_cancel);
						    	titleTv.setText(R.string.current_pass);
						    	 okBtn.setOnClickListener(new View.OnClickListener() {
						    		 
						    	 	@Override
									public void onClick(View v) {
										MyDatabaseHelper db = new MyDatabaseHelper(Setting.this);
										String pass = utility.toMD5(passFeild.getText().toString());
										if(pass.equals(db.getUserPassword()))
										{
											db.setPassword("");
											preferences.edit().putBoolean("requre password",false).commit();
											deletepassdialog.dismiss();
											Toast.makeText(Setting.this, R.string.disable_pass, Toast.LENGTH_SHORT).show();
										}
										else{
											CustomDialog.makeErrorDialog(Setting.this, getString(R.string.parmis), getString(R.string.incorrect_pass_entry));
											deletepassdialog.dismiss();
										}
									}
								});
						    	 cancelBtn.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										deletepassdialog.dismiss();
										
									}
								});
						    	 
						    	 deletepassdialog.show();
							}
						});
			    		
			    		edit.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								selectActionDialog.dismiss();
								
								// Edit path: the current password is checked the same way as for
								// delete. Only on a match does a new prompt open, and it reuses
								// the two-step passFlag flow.
								final Dialog deletepassdialog = new Dialog(Setting.this);
						    	deletepassdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						    	deletepassdialog.setContentView(R.layout.getpassword);
						    	TextView titleTv = (TextView)deletepassdialog.findViewById(R.id.password_title);
						    	final EditText passFeild = (EditText)deletepassdialog.findViewById(R.id.password_input);
						    	Button okBtn = (Button)deletepassdialog.findViewById(R.id.password_submit);
						    	Button cancelBtn = (Button)deletepassdialog.findViewById(R.id.password_cancel);
						    	titleTv.setText(R.string.current_pass);
						    	 okBtn.setOnClickListener(new View.OnClickListener() {
						    	 	@Override
									public void onClick(View v) {
										MyDatabaseHelper db = new MyDatabaseHelper(Setting.this);
										String pass = utility.toMD5(passFeild.getText().toString());
										if(pass.equals(db.getUserPassword()))
										{
											deletepassdialog.dismiss();
											final Dialog dialog = new Dialog(Setting.this);
									    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									    	dialog.setContentView(R.layout.getpassword);
									    	 TextView titleTv = (TextView)dialog.findViewById(R.id.password_title);
									    	 final EditText passFeild = (EditText)dialog.findViewById(R.id.password_input);
										     Button okBtn = (Button)dialog.findViewById(R.id.password_submit);
										     Button cancelBtn = (Button)dialog.findViewById(R.id.password_cancel);
										     titleTv.setText(R.string.new_pass);
										    	 okBtn.setOnClickListener(new View.OnClickListener() {
										    	 	@Override
													public void onClick(View v) {
														// Step one of the new password: any non-empty text
														// is accepted here, with no length check. The text
														// is kept in tempPass, the field is cleared, and the
														// title switches to the confirmation prompt.
														if(passFlag == 0)
														{
															if(!passFeild.getText().toString().equals(""))
															{
																tempPass = passFeild.getText().toString();
																titleTv.setText(R.string.ok_pass);
																passFeild.setText("");
																passFlag = 1;
															}
															else{
																CustomDialog.makeErrorDialog(Setting.this, getString(R.string.parmis), getString(R.string.incorrect_pass_entry));
															}
														}
														else if(passFlag == 1)
														{
															// Step two: the entry must equal tempPass exactly. A
															// match saves tempPass and sets both preference
															// flags. A mismatch closes the dialog and shows an
															// error. Either way the dismiss listener resets the
															// state.
															if(tempPass.equals(passFeild.getText().toString()))
															{
																MyDatabaseHelper mydatabase = new MyDatabaseHelper(Setting.this);
																mydatabase.setPassword(tempPass);
																preferences.edit().putBoolean("requre password",true).commit();
																preferences.edit().putBoolean("newPasswordV3.0",true).commit();
																Toast.makeText(Setting.this, R.string.success_save_pass, Toast.LENGTH_SHORT).show();
																dialog.dismiss();
																
															}
															else{
																dialog.dismiss();
																CustomDialog.makeErrorDialog(Setting.this, getString(R.string.parmis), getString(R.string.not_match_pass));
															}
														}
													}
												});
										    	 cancelBtn.setOnClickListener(new View.OnClickListener() {
													
													@Override
													public void onClick(View v) {
														dialog.dismiss();
														
													}
												});
										    	 // The listener resets the shared fields on every
										    	 // close, whether by save, mismatch or cancel, so an
										    	 // abandoned prompt cannot leave passFlag at 1 for
										    	 // the next one.
										    	 dialog.setOnDismissListener(new OnDismissListener() {
													
													@Override
													public void onDismiss(DialogInterface dialog) {
														passFlag = 0;
														tempPass = "";
													}
												});
												dialog.show();
										}
										else{
											CustomDialog.makeErrorDialog(Setting.this, getString(R.string.parmis), getString(R.string.incorrect_pass_entry));
											deletepassdialog.dismiss();
										}
									}
								});
						    	 cancelBtn.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										deletepassdialog.dismiss();
										
									}
								});
						    	 deletepassdialog.show();
							}
						});
			    		
			    		selectActionDialog.show();
		    		}
		    		else{
		    			// First-time password: the same two-step flow as the edit path, but the
		    			// first entry must be exactly 4 characters. For example, "123" or "12345"
		    			// shows the error and stays on step one.
		    			final Dialog dialog = new Dialog(this);
	     		    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	     		    	dialog.setContentView(R.layout.getpassword);
	     		    	 TextView titleTv = (TextView)dialog.findViewById(R.id.password_title);
	     		    	 final EditText passFeild = (EditText)dialog.findViewById(R.id.password_input);
	     			     Button okBtn = (Button)dialog.findViewById(R.id.password_submit);
	     			     Button cancelBtn = (Button)dialog.findViewById(R.id.password_cancel);
	     			     titleTv.setText(R.string.new_pass);
	     			    	 okBtn.setOnClickListener(new View.OnClickListener() {
	     			    	 	@Override
	     						public void onClick(View v) {
	     							if(passFlag == 0)
	     							{
	     								// The length check already rules out the empty string, so
	     								// the equals("") test never changes the outcome here.
	     								if(!passFeild.getText().toString().equals("") && passFeild.getText().length()==4)
	     								{
	     									tempPass = passFeild.getText().toString();
	     									titleTv.setText(R.string.ok_pass);
	     									passFeild.setText("");
	     									passFlag = 1;
	     								}
	     								else{
	     									CustomDialog.makeErrorDialog(Setting.this, getString(R.string.parmis), getString(R.string.incorrect_pass_entry));
	     								}
	     							}
	     							else if(passFlag == 1)
	     							{
	     								if(tempPass.equals(passFeild.getText().toString()))
	     								{
	     									MyDatabaseHelper mydatabase = new MyDatabaseHelper(Setting.this);
	     									mydatabase.setPassword(tempPass);
	     									// Both flags are committed as true after the password
	     									// is stored through setPassword. The "newPasswordV3.0"
	     									// key is written here and on the edit path.
	     									preferences.edit().putBoolean("requre password",true).commit();
	     									preferences.edit().putBoolean("newPasswordV3.0",true).commit();
	     									Toast.makeText(Setting.this, getString(R.string.success_save_pass), Toast.LENGTH_SHORT).show();
	     									dialog.dismiss();

	     								}
	     								else{
	     									dialog.dismiss();
	     									CustomDialog.makeErrorDialog(Setting.this, getString(R.string.parmis), getString(R.string.not_match_pass));
	     								}
	     							}
	     						}
	     					});
	     			    	 cancelBtn.setOnClickListener(new View.OnClickListener() {

	     						@Override
	     						public void onClick(View v) {
	     							dialog.dismiss();

	     						}
	     					});
	     			    	 dialog.setOnDismissListener(new OnDismissListener() {

	     						@Override
	     						public void onDismiss(DialogInterface dialog) {
	     							passFlag = 0;
	     							tempPass = "";
	     						}
	     					});
	     					dialog.show();
		    		}
		    	}
		    	else{
		    		// don't have any user
		    		String message = getString(R.string.use_support_register);
					CustomDialog.makeGetInfoDialog(this, getString(R.string.save_user_info), message);
		    	}

		    }
		 /**************** Manage Backups **********************/
		 private void manageBackups(){
			 // Opens the restore page only when the write-storage permission check passes.
			 // Otherwise an error dialog is shown whose extra button calls
			 // permissions.openAppSettings.
			 Permissions permissions = new Permissions(this);
			 if(permissions.checkWriteExternalPermission()){
			 	Intent intent = new Intent(Setting.this, RestorePage.class);
			 	startActivity(intent);
			 }
			 else{

				 View.OnClickListener goAppSettings = new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {
						 permissions.openAppSettings();
					 }
				 };
				 CustomDialog.makeErrorDialog(this
						 ,  getString(R.string.parmis)
						 ,  getString(R.string.unavailable_storage)
						 ,getString(R.string.setting_app)
						 ,goAppSettings);
			 }
		 }
		 /************** Build Backups ********************/
		 private void buildBackup()
		    {
		    	// Asks for a backup name and writes a backup through dataBackUp. The typed name,
		    	// or "parmis" when empty, is followed by " - " and today's date from
		    	// getIranianDate.
		    	final Dialog dialog = new Dialog(this);
		    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    	dialog.setContentView(R.layout.save_backup);
		    	Button okBtn = (Button)dialog.findViewById(R.id.backup_submit);
		    	Button canelBtn = (Button)dialog.findViewById(R.id.backup_cancel);
		    	TextView title = (TextView)dialog.findViewById(R.id.backup_dialog_title);
		    	TextView body = (TextView)dialog.findViewById(R.id.backup_dialog_body);
		    	title.setText(R.string.alert_save_name_backup);
		    	body.setText(R.string.enter_backup_name);
		    	final EditText pathName = (EditText)dialog.findViewById(R.id.backup_path_input);
		    	okBtn.setOnClickListener(new View.OnClickListener() {
		    		// The helper is created once, when this listener is built, and is reused by
		    		// every click on the button.
		    		MyDatabaseHelper db = new MyDatabaseHelper(Setting.this);
					@Override
					public void onClick(View v)
					{
						String path = pathName.getText().toString();
						JavaDateFormatter jdf = new JavaDateFormatter();
						// Slashes in the date become dashes so the name contains no path
						// separators. The name "work" becomes "work - " followed by the dashed
						// date.
						if(path.equals(""))
							path = "parmis - " + jdf.getIranianDate().replace("/", "-");
						else
							path = path + " - " + jdf.getIranianDate().replace("/", "-");

						// The result of dataBackUp picks the message: a toast on true, or the
						// unavailable-storage dialog on false. The dialog is closed in both cases.
						if(db.dataBackUp(Setting.this, 1, path)){
							//successfully saved
							//show success message
							Toast.makeText(Setting.this, R.string.success_build_backup, Toast.LENGTH_SHORT).show();
						}
						else{
							//fire a dialogue to show error message
							CustomDialog.makeErrorDialog(Setting.this
									, getString(R.string.parmis)
									, getString(R.string.unavailable_storage));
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
		  * Shares the app. For the "cafe" market it sends a plain-text store link. Otherwise it
		  * attaches the installed package file and tries the APK type first, then the zip type.
		  */
		 private void sendApk()
		 {


			 if(Market.getMarket() == "cafe")
			 {
				 Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				 intent.setType("text/plain");
				 String message = "http://cafebazaar.ir/app/com.milazo.parmismobile/?l=fa";
				 intent.putExtra(Intent.EXTRA_TEXT, message);
				 startActivity(Intent.createChooser(intent, null));
			 }
			 else{

				 try{
					 // try to send my app as apk file

					 ArrayList<Uri> uris = new ArrayList<Uri>();
					 Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
					 sendIntent.setType("application/vnd.android.package-archive");
					 // publicSourceDir is the path of the installed package file, which is
					 // attached as a file Uri in a one-item stream list.
					 File file = new File(getApplicationInfo().publicSourceDir);
					 Uri uri = Uri.fromFile(file);
					 uris.add(uri);
					 sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,uris);
					 startActivity(Intent.createChooser(sendIntent, null));


				 }
				 catch (Exception e)
				 {
					 // can't send my app as apk file so send it as zipped format instead of apk
					 try{
					 // Same attachment with the zip MIME type. If this also throws, the error is
					 // swallowed and nothing is shown to the user.
					 ArrayList<Uri> uris = new ArrayList<Uri>();
					 Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
					 sendIntent.setType("application/zip");
					 File file = new File(getApplicationInfo().publicSourceDir);
					 Uri uri = Uri.fromFile(file);
					 uris.add(uri);
					 sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,uris);
					 startActivity(Intent.createChooser(sendIntent, null));
					 }
					 catch (Exception ex)
					 {
						 // the app file can't be shared on this device
					 }
				 }

				 // Sent only in the non-"cafe" branch, after either attempt, so the event is
				 // recorded even when both share attempts failed.
				 easyTracker.send(MapBuilder
						 .createEvent("Share", // Event category (required)
								 "Sharing", // Event action (required)
								 "Sharingbutton", // Event label
								 null) // Event value
						 .build());
			 }

		 }

		 /**
		  * Click handler that opens or closes the SideView sliding menu with animation.
		  */
		 public void sidemenu(View v)
		 {
			 getSlidingMenu().toggle(true);
		 }
		 
		/** *********** Start Analytics ***************** */
		@Override
		protected void onStart() {
			super.onStart();
			// Pairs with activityStop in onStop so the tracker sees this screen's visible period.
			EasyTracker.getInstance(this).activityStart(this);

		}

		/** ********* Stop Analytics ******************* */
		@Override
		protected void onStop() {
			super.onStop();
			EasyTracker.getInstance(this).activityStop(this);
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.main, menu);
			return true;
		}

	    /**
	     * Click handler that returns to MainActivity with an extra telling it not to show the
	     * splash, the same intent the back key builds.
	     */
	    public void goBack(View v)
	    {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("Show splash", "dont show");
			startActivity(intent);
	    }

		/**
		 * Back starts MainActivity with the same no-splash extra as goBack. Every key, back
		 * included, returns false, and the superclass handler is never called.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			
			
			switch (keyCode) {
		    case KeyEvent.KEYCODE_BACK:
		    {
		    	Intent intent = new Intent(this, MainActivity.class);
		    	intent.putExtra("Show splash", "dont show");
				startActivity(intent);
		    }
		    break;
			}
			return false;
		}
		
}

/*
 * Startup screen that prepares the locale, storage and preferences, then moves to the next screen
 * on a timer. For each new app version it backs up and repairs the database once, keyed by a
 * per-version preference. It seeds the module list and appends the budgets module once. When a
 * font or language has been chosen, it creates a default fiscal year if none is defined, fetches
 * the pattern file when online, and routes to the password or main screen after 1.5 seconds.
 * Otherwise it sets English US, Shamsi and Rial defaults and opens the language screen after 2
 * seconds.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.milazo.parmismobile.Gateways.ActivityGateway;
import com.milazo.parmismobile.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Helper.DBContext;
import com.milazo.parmismobile.Helper.FontHelper;
import com.milazo.parmismobile.Helper.HDF;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Localize.CalendarTypes;
import com.milazo.parmismobile.Localize.CurrencyTypes;
import com.milazo.parmismobile.Localize.LocaleTypes;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.Objects.FiscalYearObject;
import com.milazo.parmismobile.TableModules.ActivityTableModule;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;
import com.milazo.parmismobile.WebServices.SMSWebService;
import com.milazo.parmismobile.utility.logger;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.LocaleUtils;

public class SplashActivity extends Activity {

	Button ClickableArea;
	String parmisFilePath = "/ParmisData";
	String toPath;
	/**
	 * Preference file name; SideView opens the same file to read fiscalId.
	 */
	String preference = "parmisPreference";
	int i=0;;

	logger l;
	
   ImageView splashImage;
   PackageInfo pInfo ;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		  Localize langSetting=new Localize(this);
	      langSetting.setCurrentLocale();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.splash_activity);

		l = new logger();
		l.prepare(this.getClass().getName());
		l.w("Locale.setDefault(Locale.fa);");
		// The JVM default locale is forced to English, and the app locale is then applied again
		// through Localize.
		Locale.setDefault(LocaleUtils.toLocale("en"));
		Locale.getAvailableLocales();
		HDF.writeIslamicDate();
	    Localize localize=new Localize(this);
	    localize.setCurrentLocale();
		FontHelper fontHelper = new FontHelper(this);
		l.w("setContentView(R.layout.splash_activity);");
		l.w("final SharedPreferences preferences = getSharedPreferences(preference, 0);");
		final SharedPreferences preferences = getSharedPreferences(preference,
				MODE_PRIVATE);
		boolean flag = preferences.getBoolean("fiscalYearDefined",false);
		boolean pass = preferences.getBoolean("requre password",false);
		DBContext db=new DBContext(SplashActivity.this);
		
		// back up the database once per app version
		try {
			l.w("get package manager");
			   pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			   l.w("get bckup"+(preferences.getBoolean("backupv"+ pInfo.versionName,true)));
		      // A missing key defaults to true, so an unseen version name triggers the backup. The
		      // key is set false right after, so each version backs up and repairs once.
		      if(preferences.getBoolean("backupv"+ pInfo.versionName,true)){
		    	  l.w("getting backup");
		          db.dataBackUp(this,1,"dbv"+ pInfo.versionName);
                  preferences.edit().putBoolean("backupv"+ pInfo.versionName, false).commit();
                  db.repairDataBase();
		      }
		} catch (PackageManager.NameNotFoundException e1) {
			l.w("name not found Exception");
			e1.printStackTrace();
		}
		MakeDirectories.createImageDirIfNotExists();
		MakeDirectories.createImageDirIfNotExistsMain();
		
		
	      // The default module list is written only when the stored string is empty or missing.
	      if(preferences.getString("modules", "").equals("") ){
	    	  preferences.edit().putString("modules", "circleChart,costTransaction,incomeTransaction,banks,funds,balance,patterns").commit();
	      }
	      addBudgetModule();
		// Either flag counts as setup already done.
		if (preferences.getBoolean("IsFontSet", false) || preferences.getBoolean("selectedLanguage",false)) {
			if (!flag) {
				// With transactions present, the default year runs from the first transaction date
				// to today's Iranian date. Otherwise it covers the current Iranian year, from
				// month 1 day 1 to month 12 day 30, and is named by the year number.
				if(new ActivityTableModule(new ActivityGateway(this)).firstTransactionDate()!=null){
					FiscalYearsTableModule _fiscalYearTableModule=new FiscalYearsTableModule(new FiscalYearsGateway(this), this);
					FiscalYearObject fiscalYearModel=new FiscalYearObject();
					fiscalYearModel.setName(getString(R.string.def));
					fiscalYearModel.setBeginDate(new ActivityTableModule(new ActivityGateway(this)).firstTransactionDate());
					fiscalYearModel.setEndDate(new JavaDateFormatter().getIranianDateData().toString());
					fiscalYearModel.setStatus(1);
					fiscalYearModel=_fiscalYearTableModule.add(fiscalYearModel);
					// The preferences are written only when add returns a record, so a failed
					// insert leaves fiscalYearDefined false and the check runs again on the next
					// start.
					if (fiscalYearModel != null) {
						preferences.edit().putInt("fiscalId", fiscalYearModel.getId()).commit();
						preferences.edit().putBoolean("fiscalYearDefined", true).commit();
						preferences.edit().putBoolean("noFiscalYear", true).commit();
					}
				}
				else{
					FiscalYearsTableModule _fiscalYearTableModule=new FiscalYearsTableModule(new FiscalYearsGateway(this), this);
					FiscalYearObject fiscalYearModel=new FiscalYearObject();
					fiscalYearModel.setName(""+new JavaDateFormatter().getIranianYear());
					DateTimeData dates=new DateTimeData(new JavaDateFormatter().getIranianYear(), 1, 1);
					fiscalYearModel.setBeginDate(dates.toString());
					dates.setMonth(12);
					dates.setDay(30);
					fiscalYearModel.setEndDate(dates.toString());
					fiscalYearModel.setStatus(1);
					fiscalYearModel=_fiscalYearTableModule.add(fiscalYearModel);
					if (fiscalYearModel != null) {
						preferences.edit().putInt("fiscalId", fiscalYearModel.getId()).commit();
						preferences.edit().putBoolean("fiscalYearDefined", true).commit();
						preferences.edit().putBoolean("noFiscalYear", true).commit();
					}
				}
			
			}
			
			// The pattern file is downloaded only when an active network reports connected.
			if(isNetworkAvailable()){
			SMSWebService sms=new SMSWebService(this);
			sms.downloadPatternFile();
			}
			if (pass) {
				l.w("has passwrod");
				Timer mySplashTimer = new Timer();
				// Timer object
				mySplashTimer.schedule(new TimerTask() {
					@Override
					// will be called when timer alarm expires
					public void run() {

						Intent mySplashIntent = new Intent(SplashActivity.this,
								PasswordActivity.class);
						startActivity(mySplashIntent);

					}
				}, 1500);
			} else {
				l.w("no password");
				Timer mySplashTimer = new Timer();
				mySplashTimer.schedule(new TimerTask() {
					@Override
					public void run() {

						Intent mySplashIntent = new Intent(SplashActivity.this,
								MainActivity.class);
						startActivity(mySplashIntent);

					}
				}, 1500);
			}
		} else {
			// First-run defaults apply before the language screen opens.
			localize.setLocaleType(LocaleTypes.EnglishUS);
			localize.setCalendarType(CalendarTypes.Shamsi);
            localize.setCurrencyType(CurrencyTypes.Rial);
		
			fontHelper = new FontHelper(this);

			Timer mySplashTimer = new Timer();
			// Timer object
			mySplashTimer.schedule(new TimerTask() {
				@Override
				// will be called when timer alarm expires
				public void run() {
					Intent mySplashIntent = new Intent(SplashActivity.this,
							LanguageActivity.class);
					// Extra that tells the language screen it was opened from the splash.
					mySplashIntent.putExtra("getSplash", true);
					startActivity(mySplashIntent);
				}
			}, 2000);
		}

	}

	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // Returns false when there is no active network or it is not connected.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	
 private void addBudgetModule(){
	 SharedPreferences preferences =
             getSharedPreferences(preference, 0);
	// Guarded by module_budget, so this runs once. It forces the first entry to circleChart, keeps
	// the rest and appends budgets; for example, the default list gains ",budgets" at its end.
	if(!preferences.getBoolean("module_budget", false))
	{
		String modules = preferences.getString("modules", "");
		// An empty string splits into one empty element, so the loop adds nothing and the result
		// is "circleChart,budgets".
		String[] splt=modules.split(",");
		String temp="circleChart";
		for(int i=1;i<splt.length;i++)
			temp+=","+splt[i];
		temp=temp+","+"budgets";
		modules=temp;
		preferences.edit().putString("modules", modules).commit();
		preferences.edit().putBoolean("module_budget",true).commit();
	}
 }
 
 public void goWeb(View v){
	 String code="";
		// The path code is "fa" for PersianIR and "en" for every other locale.
		if (Localize.getLocale()==LocaleTypes.PersianIR)
		    code="fa";
		else
			code="en";
			
	 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example/"+code+"/?utm_source=android&utm_medium=mobile&utm_campaign=aboutlink"));
	 startActivity(browserIntent);
 }
 
}

/*
 * Shows a balance sheet of root accounts with a totals footer, lets the user narrow it to a date
 * range, and opens one account's sub-accounts on the second page of a ViewSwitcher. Loading runs
 * in two AsyncTasks that query MyDatabaseHelper off the main thread and fill the views in
 * onPostExecute, each showing a progress dialog while it works. The fields firstDate and secDate
 * hold the chosen range and are read by both tasks. Each filter choice writes them and then reruns
 * the task for the page on screen: secondPageFlag picks the task and currentParentId names the
 * sub-account list to reload.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.analytics.tracking.android.EasyTracker;
import com.milazo.parmismobile.Adapter.AdapterBalanceSheet;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Helper.dateFormatter;
import com.milazo.parmismobile.Localize.CalendarTypes;
import com.milazo.parmismobile.Localize.LocaleTypes;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.dt.Account;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class BalanceSheet extends Activity {
	/**
	 * Filled by MyBackGroundPrepare on its worker thread and read on the main thread by its
	 * onPostExecute, the row adapter and the item click handler.
	 */
	List<Account> rootList;
	ListView rootListView;
	JavaDateFormatter jdf;
	private NumberPicker startnpYear, startnpMonth, startnpDay, endnpDay, endnpMonth, endnpYear;
	ViewSwitcher switcher;
	/**
	 * True while the ViewSwitcher shows the sub-account page. It decides whether a filter reloads
	 * the root list or the expanded list, and whether Back leaves the activity or returns to page
	 * one.
	 */
	boolean secondPageFlag=false;
	
	/**
	 * Range bounds as "year/MM/dd" strings. Zero-padding keeps them comparable as plain strings,
	 * which dateChecking relies on.
	 */
	String firstDate, secDate;
	View mainListFooter;
	TextView bedTotal,besTotal,nameTotal;
	ExpandableListView expListView;
	/**
	 * Parent-to-children map built by prepareDataExpList. Its keys, in insertion order, become
	 * listAccHeader, the group list handed to AdapterBalanceSheet.
	 */
	LinkedHashMap<Account,List<Account>> accHashMap;
	List<Account> listAccHeader;
	/**
	 * showProgressDialog replaces this on every task start, so only the latest dialog can be
	 * dismissed through this field.
	 */
	ProgressDialog progressDialog;
	
	/**
	 * Reloads the root accounts for the current range, then rebuilds the list adapter and the
	 * footer totals on the main thread.
	 */
	public class MyBackGroundPrepare extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected void onPostExecute(Boolean result) {
			// doInBackground returns true on every path, so this branch runs after each load.
			if(result){
				rootListView.setAdapter(new MyAccListAdapter(BalanceSheet.this, android.R.layout.simple_list_item_1, rootList));
				double negTotal=0;
				double posTotal=0;
				// Negative balances add to negTotal and all others, zero included, to posTotal.
				// For balances -50, 30 and 0 the footer shows 50 in bedTotal and 30 in besTotal.
				for(Account account: rootList){
					Log.d("in for balanceSheet", account.getTitle());
					if(account.getTotalBalance() < 0){
						negTotal += account.getTotalBalance();
					}else{
						posTotal += account.getTotalBalance();
					}
					Log.d("neg Total is ", ""+new DecimalFormat(" ###,###.##").format(negTotal));
					Log.d("pos Total", ""+new DecimalFormat(" ###,###.##").format(posTotal));
				}
				// negTotal is negated so both footer columns show positive amounts. The pattern
				// adds a literal leading space and keeps up to two fraction digits, so 1234.5
				// prints as " 1,234.5" with the locale's separators.
				bedTotal.setText(""+new DecimalFormat(" ###,###.##").format(-negTotal));
				besTotal.setText(""+new DecimalFormat(" ###,###.##").format(posTotal));
				nameTotal.setText(R.string.total);
				if (progressDialog!= null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Runs on the worker thread and captures whatever firstDate and secDate hold when the
			// task starts.
			MyDatabaseHelper db=new MyDatabaseHelper(BalanceSheet.this);
			if (firstDate.equals("")) {
				rootList=db.getTempRootBalanceSheet(firstDate, secDate);
			}else {
				rootList=db.getTempRootBalanceSheet(firstDate, secDate);
			}
			return true;
		}
    	
	}
	
	/**
	 * Renders one root account per row in two amount columns, putting the balance's absolute value
	 * in one column and "0" in the other.
	 */
	private class MyAccListAdapter extends ArrayAdapter<Account>{

		List<Account> _accountList;
		public MyAccListAdapter(Context context,
				int textViewResourceId, List<Account> objects) {
			super(context, textViewResourceId, objects);
			_accountList=objects;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row only when the list has no recycled view to reuse, so every branch
			// below must set all three text fields or stale values from another account would
			// show.
			if(convertView==null){
				LayoutInflater inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView=inflater.inflate(R.layout.balance_sheet_firtpage_row, parent, false);
			}
			TextView name=(TextView) convertView.findViewById(R.id.balancesheet_row_name);
			TextView bedehkarAmount=(TextView) convertView.findViewById(R.id.balancesheet_row_bedehkar);
			TextView bestankarAmount=(TextView) convertView.findViewById(R.id.balancesheet_row_bestankar);
			Account account=_accountList.get(position);
			name.setText(account.getTitle());
			// A balance of -120 shows " 120" under bedehkarAmount and "0" under bestankarAmount.
			// Zero and positive balances go to bestankarAmount.
			if(account.getTotalBalance()<0){
				bedehkarAmount.setText(""+new DecimalFormat(" ###,###.##").format(-account.getTotalBalance()));
				String totalValued=new DecimalFormat(" ###,###.##").format(-account.getTotalBalance());
				bestankarAmount.setText("0");
			}else{
				bestankarAmount.setText(""+new DecimalFormat(" ###,###.##").format(account.getTotalBalance()));
				bedehkarAmount.setText("0");
			}
			
				
			return convertView;
		}
		
	}

	/**
	 * On the sub-account page this switches back and reloads the root list, so any range chosen
	 * there applies to page one as well. On page one it closes the activity.
	 */
	public void goHome(View v) {
		if(secondPageFlag){
			switcher.showPrevious();
			secondPageFlag=false;
			MyBackGroundPrepare backGroundPrepare=new MyBackGroundPrepare();
			backGroundPrepare.execute();
		}else{
			finish();
		}
	}

	/**
	 * Opens GetInformation and passes "BalanceSheet" under the "From" extra to identify the
	 * calling screen.
	 */
	public void moreInfo(View v) {
		Intent moreIntent=new Intent(this,GetInformation.class);
		moreIntent.putExtra("From", "BalanceSheet");
		startActivity(moreIntent);
	}

	
	/**
	 * Handles Back like goHome while the second page shows. Every other key, and Back on page one,
	 * goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=false;
		if(keyCode==KeyEvent.KEYCODE_BACK && secondPageFlag){
			switcher.showPrevious();
			secondPageFlag=false;
			MyBackGroundPrepare backGroundPrepare=new MyBackGroundPrepare();
			backGroundPrepare.execute();
		}else{
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Builds a title-less dialog with a transparent background and one button per preset range.
	 * Each preset writes firstDate and secDate, reloads the page on screen and dismisses the
	 * dialog. The custom button opens the picker dialog instead.
	 */
	public void timeFilter(View v) {
		final Dialog dialog=new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.time_filter_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		Button loadAllButton=(Button) dialog.findViewById(R.id.timefilter_all);
		Button loadThisYearButton=(Button) dialog.findViewById(R.id.timefilter_year);
		Button loadThisMonthButton=(Button) dialog.findViewById(R.id.timefilter_month);
		Button loadThis1WeekButton=(Button) dialog.findViewById(R.id.timefilter_week);
		Button customDateButton=(Button) dialog.findViewById(R.id.timefilter_custom);
		Button loadThisDayButton=(Button) dialog.findViewById(R.id.timefilter_day);
		
		loadThis1WeekButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DateTimeData ExtraDate;
				ExtraDate= new JavaDateFormatter().getIranianDateData();
				String s ="";
				// The start-of-week string is split at its first and last "/" into year, month and
				// day. It becomes firstDate as is, and the parsed parts feed getEndOfWeek for
				// secDate.
				s=jdf.getStartOfWeek(ExtraDate);
				int offseet1=s.indexOf("/");
				int offseet2=s.lastIndexOf("/");
				String yearS=s.substring(0, offseet1);
				String MonthS=s.substring(offseet1+1,offseet2);
				String dayS=s.substring(offseet2+1, s.length());

				DateTimeData secoundExtraDate=new DateTimeData(Integer.parseInt(yearS), Integer.parseInt(MonthS), Integer.parseInt(dayS));
				String s2=jdf.getEndOfWeek(secoundExtraDate);
				firstDate=s;
				secDate=s2;
				if(!secondPageFlag){
					prepareDateList();
				}else{
					MyBackGroundExpandedPrepare backprocc=new MyBackGroundExpandedPrepare();
					// On the second page the filter reloads the sub-accounts of the account opened
					// last.
					backprocc.execute(currentParentId);
				}
				dialog.dismiss();
			}
		});
		loadThisDayButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String s ="";
				s=jdf.getIranianDateFormatted();
				// The date is converted to the display calendar, re-padded to two-digit month and
				// day, and converted back, so both bounds name the same single day.
				s=dateFormatter.convertLocaleDate(BalanceSheet.this, s);
				int month;
				int year=dateFormatter.getYear(s);
				int day=dateFormatter.getDay(s);
				month=dateFormatter.getMonth(s);
				String dayS=String.format("%02d", day);
				String MonthS=String.format("%02d", month);
				String yearS=(year)+"";
				s=yearS+"/"+MonthS+"/"+dayS;
				s=dateFormatter.convertLocaleDateToShamsi(BalanceSheet.this, s);
				firstDate=s;
				secDate=s;
				if(!secondPageFlag){
					prepareDateList();
				}else{
					MyBackGroundExpandedPrepare backprocc=new MyBackGroundExpandedPrepare();
					backprocc.execute(currentParentId);
				}
				dialog.dismiss();
			}
		});
		loadAllButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resets to the widest range, the same shape onCreate uses for the first load.
				firstDate="";
				secDate="9999/99/99";
				if(!secondPageFlag){
					prepareDateList();
				}else{
					MyBackGroundExpandedPrepare backprocc=new MyBackGroundExpandedPrepare();
					backprocc.execute(currentParentId);
				}
				dialog.dismiss();
			}
		});

		loadThisYearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String s ="";
				s=jdf.getIranianDateFormatted();
				// Only the year is kept. If the year in the display calendar is 1402, the range
				// runs from 1402/01/01 to 1403/01/01, each bound converted back with
				// convertLocaleDateToShamsi.
				s=dateFormatter.convertLocaleDate(BalanceSheet.this, s);
				int offseet1=s.indexOf("/");
				String yearS=s.substring(0, offseet1);
				s=yearS+"/"+"01"+"/"+"01";
				s=dateFormatter.convertLocaleDateToShamsi(BalanceSheet.this, s);
				firstDate=s;
				yearS=Integer.valueOf(yearS)+1+"";
				s="";
				s=yearS+"/"+"01"+"/"+"01";
				secDate=dateFormatter.convertLocaleDateToShamsi(BalanceSheet.this, s);
				if(!secondPageFlag){
					prepareDateList();
				}else{
					MyBackGroundExpandedPrepare backprocc=new MyBackGroundExpandedPrepare();
					backprocc.execute(currentParentId);
				}
				dialog.dismiss();
			}
		});

		loadThisMonthButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String s ="";
				s=jdf.getIranianDateFormatted();
				s=dateFormatter.convertLocaleDate(BalanceSheet.this, s);
				int month=dateFormatter.getMonth(s);
				int year=dateFormatter.getYear(s);
				String firstDateS="";
				String SecondDateS="";
				// The end bound is the first day of the next month. Month 5 of 1402 gives
				// 1402/05/01 to 1402/06/01, and month 12 rolls over to 1403/01/01.
				if(month!=12){
					
					firstDateS=(year)+"/"+String.format("%02d", month)+"/"+"01";
					SecondDateS=(year)+"/"+String.format("%02d", month+1)+"/"+"01";
				}
				else{
					firstDateS=(year)+"/"+String.format("%02d",  month)+"/"+"01";
					SecondDateS=(year+1)+"/"+String.format("%02d", 1)+"/"+"01";
				}
				firstDate=dateFormatter.convertLocaleDateToShamsi(BalanceSheet.this, firstDateS);
				secDate=dateFormatter.convertLocaleDateToShamsi(BalanceSheet.this, SecondDateS);
				if(!secondPageFlag){
					prepareDateList();
				}else{
					MyBackGroundExpandedPrepare backprocc=new MyBackGroundExpandedPrepare();
					backprocc.execute(currentParentId);
				}
				dialog.dismiss();
			}
		});
		

		customDateButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				customDate();
				dialog.dismiss();
			}
		});
				
		dialog.show();
	}
	
	/**
	 * Starts the root reload. The adapter set here uses rootList as it stands now; the task sets a
	 * fresh adapter in onPostExecute once the new list is loaded.
	 */
	public void prepareDateList(){
		MyBackGroundPrepare mbgp=new MyBackGroundPrepare();
		mbgp.execute();
		rootListView.setAdapter(new MyAccListAdapter(BalanceSheet.this, android.R.layout.simple_list_item_1, rootList));
	}

	/**
	 * Opens a dialog with start and end date pickers in the display calendar. It defaults the
	 * start to today's date and the end to the date reached after nextDay(30). On submit it stores
	 * the range and reloads the current page.
	 */
	public void customDate() {
		final Dialog dialog=new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.timepicker_dialog);
		
		
		// In landscape the dialog is widened to the full window width.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			Window window = dialog.getWindow(); // Get the dialog's window
			lp.copyFrom(window.getAttributes());
			lp.width = WindowManager.LayoutParams.MATCH_PARENT; // Set the width
			window.setAttributes(lp);
		}
		
		startnpYear=(NumberPicker)dialog.findViewById(R.id.start_yearpicker);
		startnpMonth=(NumberPicker)dialog.findViewById(R.id.start_monthpicker);
		startnpDay=(NumberPicker)dialog.findViewById(R.id.start_daypicker);
		endnpDay=(NumberPicker)dialog.findViewById(R.id.end_daypicker);
		endnpMonth=(NumberPicker)dialog.findViewById(R.id.end_monthpicker);
		endnpYear=(NumberPicker)dialog.findViewById(R.id.end_yearpicker);
		Button submitDate=(Button)dialog.findViewById(R.id.timepicker_dialog_ok);
		Button cancelDate=(Button)dialog.findViewById(R.id.timepicker_dialog_cancel);
		
		NumberPicker.OnValueChangeListener onChangeListener= new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Months 1 to 6 allow 31 days and months 7 to 12 allow 30. Choosing month 8 limits
				// the start day picker to 30.
				if (picker==startnpMonth) {
					int maxDay=0;
					if(newVal<=6)
						maxDay=31;
					else
						maxDay=30;
					startnpDay.setMaxValue(maxDay);
				}
			}};
			NumberPicker.OnValueChangeListener onChangeListenerEnd= new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					if (picker==endnpMonth) {
						int maxDay=0;
						if(newVal<=6)
							maxDay=31;
						else
							maxDay=30;
						endnpDay.setMaxValue(maxDay);
					}
				}};
				
			startnpMonth.setOnValueChangedListener(onChangeListener);
			// Year bounds depend on the calendar: 1380 to 1400 by default, 1430 to 1450 for Hijri,
			// and 2010 to 2030 for Gregorian. The maximum is raised to the year a picker opens on.
			int minYear=1380;int maxYear=1400;
			if (Localize.getCalendar()!=CalendarTypes.Gregorian) {
				if (Localize.getCalendar()==CalendarTypes.Hijri) {
					minYear=1430;
					maxYear=1450;
				}
			}else{
				minYear=2010;
				maxYear=2030;
			}
			
			startnpYear.setMinValue(minYear); startnpYear.setMaxValue(maxYear);
				startnpYear.setWrapSelectorWheel(true);
				startnpMonth.setMinValue(1); startnpMonth.setMaxValue(12);
				startnpMonth.setDisplayedValues(dateFormatter.getMonthNames(this));
				startnpDay.setMinValue(1);
				startnpDay.setMaxValue(31);
				
				String date=dateFormatter.convertLocaleDate(BalanceSheet.this, new JavaDateFormatter().getIranianDateFormatted());
				int iYear = dateFormatter.getYear(date);
				int iMonth = dateFormatter.getMonth(date);
				int iDay = dateFormatter.getDay(date);
				// The maximum is raised before setValue so today's year fits in the range even
				// when it lies past the default bound.
				maxYear = Math.max(maxYear, iYear);
				startnpYear.setMaxValue(maxYear);
				startnpYear.setValue(iYear);
				startnpMonth.setValue(iMonth);
				startnpDay.setValue(iDay);
				
				endnpMonth.setOnValueChangedListener(onChangeListenerEnd);
				endnpYear.setMinValue(minYear); endnpYear.setMaxValue(maxYear);
		endnpYear.setWrapSelectorWheel(true);
		endnpMonth.setMinValue(1); endnpMonth.setMaxValue(12);
		endnpMonth.setDisplayedValues(dateFormatter.getMonthNames(this));
		endnpDay.setMinValue(1); endnpDay.setMaxValue(31);
	
		JavaDateFormatter secoundJdf=new JavaDateFormatter();
		secoundJdf.nextDay(30);
		String secoundDate=dateFormatter.convertLocaleDate(BalanceSheet.this, secoundJdf.getIranianDateFormatted());
		int iYear_sec = dateFormatter.getYear(secoundDate);
		int iMonth_sec = dateFormatter.getMonth(secoundDate);
		int iDay_sec = dateFormatter.getDay(secoundDate);
		// The end year range reuses the already raised maxYear and grows again if the date thirty
		// days on falls in a later year.
		endnpYear.setMaxValue(Math.max(maxYear, iYear_sec));
		endnpYear.setValue(iYear_sec);
		endnpMonth.setValue(iMonth_sec);
		endnpDay.setValue(iDay_sec);
		
	submitDate.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String year_temp="", month_temp="", day_temp="";
			String endDate="";
			String SecondDate="";
			// Each picker value becomes "year/MM/dd" with zero-padded month and day, so strings
			// such as "1402/05/10" and "1402/11/03" compare in date order.
			year_temp=(endnpYear.getValue())+""; 
			month_temp=String.format("%02d", endnpMonth.getValue());
			day_temp=String.format("%02d", endnpDay.getValue());
			endDate=year_temp+"/"+month_temp+"/"+day_temp;
			
			year_temp=(startnpYear.getValue())+""; 
			month_temp=String.format("%02d", startnpMonth.getValue());
			day_temp=String.format("%02d", startnpDay.getValue());
			SecondDate=year_temp+"/"+month_temp+"/"+day_temp;
			if(dateChecking(endDate, SecondDate)){
				// The start picker's value goes into firstDate and the end picker's value into
				// secDate. dateChecking above passes when the start picker is not later than the
				// end picker.
				firstDate=dateFormatter.convertLocaleDateToShamsi(BalanceSheet.this, SecondDate);
				secDate=dateFormatter.convertLocaleDateToShamsi(BalanceSheet.this, endDate);
				if(!secondPageFlag){
					prepareDateList();
				}else{
					MyBackGroundExpandedPrepare backprocc=new MyBackGroundExpandedPrepare();
					backprocc.execute(currentParentId);
				}
				dialog.dismiss();
			}
			else{
				// When the start is after the end, an error dialog opens and the picker dialog
				// stays open so the user can correct it.
				CustomDialog.makeErrorDialog(BalanceSheet.this, getString(R.string.parmis), getString(R.string.alert_endDate_lower_beginDate));
			}
		}
	});

	cancelDate.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	});
		
		dialog.show();
	}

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
	 * The first load starts before the footer views are looked up. This is safe because
	 * onPostExecute runs on the main thread and cannot run until onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Localize holder=new Localize(this);
		// The locale is applied before setContentView inflates the layout.
		holder.setCurrentLocale();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.balance_sheet);
		jdf=new JavaDateFormatter();
		switcher=(ViewSwitcher) findViewById(R.id.balance_sheet_viewSwitcher);
		rootListView=(ListView) switcher.findViewById(R.id.balance_sheet_list);
		expListView=(ExpandableListView) switcher.findViewById(R.id.balance_sheet_expandableList);
		
		secDate="99999/99/99";
		firstDate="";
		MyBackGroundPrepare backGroundPrepare=new MyBackGroundPrepare();
		backGroundPrepare.execute();
		
		
		rootListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Rows whose id is -2 do not open a sub-account page. The footer was added as
				// non-selectable, so clicks on it never reach this handler.
				if(rootList.get(pos).getId()!=-2){
					MyBackGroundExpandedPrepare backprocc=new MyBackGroundExpandedPrepare();
					backprocc.execute(rootList.get(pos).getId());
				}
				
			}
		});
		LayoutInflater inflater=getLayoutInflater();
		mainListFooter=inflater.inflate(R.layout.balance_sheet_firtpage_row, null);
		mainListFooter.setBackgroundColor(Color.parseColor("#ff363636"));
		bedTotal=(TextView) mainListFooter.findViewById(R.id.balancesheet_row_bedehkar);
		besTotal=(TextView) mainListFooter.findViewById(R.id.balancesheet_row_bestankar);
		nameTotal=(TextView) mainListFooter.findViewById(R.id.balancesheet_row_name);
		bedTotal.setTextColor(Color.WHITE);
		besTotal.setTextColor(Color.WHITE);
		nameTotal.setTextColor(Color.WHITE);
		ImageButton btnHelp = (ImageButton) this.findViewById(R.id.help);
		if (Localize.getLocale()!=LocaleTypes.PersianIR) {
			btnHelp.setVisibility(View.INVISIBLE);
		}
		// The footer row reuses the normal row layout on a dark background with white text, and
		// the task writes the totals into it.
		rootListView.addFooterView(mainListFooter, null, false);
	}

	// true when end is not after start
	public boolean dateChecking(String start,String end){
		// Plain string comparison, correct only for equal-length zero-padded dates. It returns
		// true when the second argument is not greater than the first; submit passes the end date
		// first, so a start equal to the end is accepted.
		if (end.compareTo(start)<=0)
			return true;
		else{
			return false;
		}
	}
	
	/**
	 * A non-cancelable dialog, so the user cannot interact with the screen until the task's
	 * onPostExecute dismisses it.
	 */
	private void showProgressDialog() {
		progressDialog = new ProgressDialog(BalanceSheet.this);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	int currentParentId;
	/**
	 * Runs on the worker thread of MyBackGroundExpandedPrepare. It fills accHashMap and
	 * listAccHeader for the current range and records id in currentParentId so later filters can
	 * reload the same account.
	 */
	public void prepareDataExpList(int id) {
		MyDatabaseHelper db=new MyDatabaseHelper(BalanceSheet.this);
		accHashMap=db.getSubAcc_Balance(id, firstDate, secDate, 1);
		currentParentId=id;
		listAccHeader=new ArrayList<Account>();
		for(Account key:accHashMap.keySet()){
			Log.d("subAccount names ", key.getTitle());
			listAccHeader.add(key);
		}
	}
	/**
	 * Loads one account's sub-accounts, then shows them in the expandable list and switches to the
	 * second page if it is not already showing.
	 */
	public class MyBackGroundExpandedPrepare extends AsyncTask<Integer, Void, Integer>{

		@Override
		protected void onPostExecute(Integer result) {
			if (result != -1) {
				expListView.setAdapter(new AdapterBalanceSheet(BalanceSheet.this, listAccHeader, accHashMap, result));
				if (progressDialog!= null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Filters also rerun this task on the second page, so the flag prevents a second
				// showNext from moving the switcher again.
				if(!secondPageFlag){
				switcher.showNext();
				secondPageFlag=true;
				}
				
			}else{
				if (progressDialog!= null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			int id=-1;
			// With no id the result stays -1, and onPostExecute then only closes the progress
			// dialog.
			if (params!=null&&params[0]!=null) {
				id=params[0].intValue();
				prepareDataExpList(id);

			}
			return id;
		}
    	
	}

}

/*
 * Hosts the reports menu: a grid of nine report entries plus handlers that open each report screen
 * or a selection dialog. onCreate restores the locale, reports an ad event when consent allows it,
 * prepares a report folder on external storage and fills the grid. The member, event and project
 * reports share showTagSelector, which loads tags by mode and either shows a message or a list
 * dialog. The period dialog hands one of six indices to ReportPeriodClickListener, and onResume
 * reapplies the digit setup, status bar colour and locale on each return.
 */
package com.milazo.parmismobile.Reports;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.DateHelper;
import digits.DigitConverter;
import app.notify.AppHelper;
import theme.ThemeUtils;

import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Main.Class.App;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Settings.Setting;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.Model.Objects.ModelItem;
import com.milazo.parmismobile.adapter.ReportAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class ReportPage extends BaseActivity {

	public NumberPicker numberPicker1 ,numberPicker3 ,numberPicker5 ;
	public NumberPicker numberPicker2 ,numberPicker4 ,numberPicker6 ;
	public final static int DEFAULT_VALUE=0;
	public String startDate;
	public String endDate;
	/**
	 * Raw list filled by showTagSelector and handed to ReportListAdapter; it is replaced on each
	 * call.
	 */
	public List tags;
	/**
	 * Kept in a field and replaced each time the tag dialog opens.
	 */
	public Dialog selectorDialog;
	public DateHelper dateHelper ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The locale is restored before setContentView, so the inflated layout uses it.
		AppHelper appHelper=new AppHelper(4,this);
		appHelper.restoreLocaleSettings();
		setContentView(R.layout.activity_reportpage);
		//region Ads

		SharedPreferences prefrences= getSharedPreferences("parmisPreference",Context.MODE_PRIVATE);
		boolean adsConsentStatus=prefrences.getBoolean("EnableAdTrace",true);
		List<String> eventsList= new ArrayList<String>(Arrays.asList(prefrences.getString("AdTraceEvents","").split(",")));

		// The event is sent only when consent is on and its id appears in the stored
		// comma-separated list.
		if ((adsConsentStatus))
			for (String e:eventsList) {
				if (e.equals("9vbxig"))
					androidx.privacysandbox.ads.adservices.java.internal.TextSteps.trackEvent("9vbxig", true);
			}
		//endregion
		MyDatabaseHelper myDB = new MyDatabaseHelper(this);
		dateHelper =new DateHelper();

		// The folder is created only when external storage is mounted, and the result of mkdir is
		// not checked.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(Environment.getExternalStorageDirectory()
					+ "/ParmisData/Report/");
			if (!dir.exists()) {
				dir.mkdir();
			}
		}

		// create custom adapter to show items in grid view
		ArrayList<ModelItem> items = new ArrayList<ModelItem>();

			// The grid shows these entries in list order: an icon, a title and a boolean flag for
			// each.
			items.add(new ModelItem(R.drawable.ic_kholase_report,getString(R.string.report_page_item1), false));
			items.add(new ModelItem(R.drawable.ic_sorathesab_report,getString(R.string.report_page_item2), true));
			items.add(new ModelItem(R.drawable.ic_mandeh_report,getString(R.string.report_page_item3), true));
			items.add(new ModelItem(R.drawable.ic_reidad_report,getString(R.string.report_page_item4), false));
			items.add(new ModelItem(R.drawable.ic_project_report,getString(R.string.report_page_item5), false));
			items.add(new ModelItem(R.drawable.ic_family_report,getString(R.string.report_page_item6), true));
			items.add(new ModelItem(R.drawable.ic_hasineh_daramad_report,getString(R.string.report_page_item7), true));
			items.add(new ModelItem(R.drawable.ic_trasnameh_report_square,getString(R.string.report_page_item8), false));
			items.add(new ModelItem(R.drawable.ic_export_report,getString(R.string.export_files), false));


		// The adapter receives the item list and a DayMaxChangeListener bound to this activity.
		ReportAdapter reportAdapter=new ReportAdapter(items,new DayMaxChangeListener(this,0));
		RecyclerView objGrid = findViewById(R.id.reports_gridview);
		objGrid.setAdapter(reportAdapter);

		ImageButton backButton = findViewById(R.id.back);
		// The back button gets three setups: the App long-click binding, a click listener and
		// BaseActivity's back-button setup.
		App.bindMainLongClick(this, R.id.back);
		backButton.setOnClickListener(new ItemClickListener(0, this,backButton));
		BaseActivity.setupBackButton(backButton);

	}


	/**
	 * تابع برای بازگشت به صفحه اصلی
	 */
	public void goHome(View v) {
		// Uses the same extra as the back-key path in onKeyDown.
		Intent i2 = new Intent(this, NewMainActivity.class);
		i2.putExtra("Show splash","dont show");
		startActivity(i2);
	}

	/**
	 * backButton
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key starts the main activity. The method returns false for every key, back
		// included, so no key event is reported as handled.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent i2 = new Intent(this, NewMainActivity.class);
			i2.putExtra("Show splash","dont show");
			startActivity(i2);
			break;
		}
		return false;
	}

	/*
	 * خلاصه گزارش (All account and Stuffs)
	 */
	public void goSummeryReport(View v) {
		Intent i = new Intent(this, SummeryActivity.class);
		startActivity(i);
	}

	/*
	 * صورت حساب(Selected Account and Stuff)
	 */
	public void balanceSheet(View v) {
		Intent i1 = new Intent(this, BalanceSheetActivity.class);
		startActivity(i1);
	}

	/*
	 * مانده گردش حساب
	 */
	public void balanceReport(View v) {
		// The six buttons map to indices all 0, year 1, month 2, week 3, day 4 and custom 5, each
		// passed with the dialog to ReportPeriodClickListener.
		Dialog timeFilterDialog = new Dialog(this);
		timeFilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppHelper appHelper=new AppHelper(4,this);
		appHelper.restoreLocaleSettings();
		// The locale is restored before the dialog layout is inflated, so its labels use it.
		timeFilterDialog.setContentView(R.layout.time_filter_dialog);
		timeFilterDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		Button allButton = (Button) timeFilterDialog
				.findViewById(R.id.timefilter_all);
		Button yearButton = (Button) timeFilterDialog
				.findViewById(R.id.timefilter_year);
		Button monthButton = (Button) timeFilterDialog
				.findViewById(R.id.timefilter_month);
		Button weekButton = (Button) timeFilterDialog
				.findViewById(R.id.timefilter_week);
		Button customButton = (Button) timeFilterDialog
				.findViewById(R.id.timefilter_custom);
		Button dayButton = (Button) timeFilterDialog
				.findViewById(R.id.timefilter_day);
		allButton.setOnClickListener(new ReportPeriodClickListener(this,timeFilterDialog,0));
		yearButton.setOnClickListener(new ReportPeriodClickListener(this,timeFilterDialog,1));
		monthButton.setOnClickListener(new ReportPeriodClickListener(this,timeFilterDialog,2));
		weekButton.setOnClickListener(new ReportPeriodClickListener(this,timeFilterDialog,3));
		dayButton.setOnClickListener(new ReportPeriodClickListener(this,timeFilterDialog,4));
		customButton.setOnClickListener(new ReportPeriodClickListener(this,timeFilterDialog,5));
		timeFilterDialog.show();
	}

	/*
	 * رسم نمودار های گردش حساب برای یک حساب خاص
	 */
	public void chartBalanceReport(View v) {
		Intent i = new Intent(this, NewChartBalancePageActivity.class);
		startActivity(i);
	}

	/*
	 * load member items and shows dialog
	 */
	public void showTagSelector(int lngmode) {
		// lngmode 1 selects members, 2 events and any other value projects. The report handlers
		// pass 1, 2 and 3.
		TagGateway gateway = new TagGateway(this);

		tags = gateway.getTags(lngmode);
		int mode = -1;
		// With no tags, a message naming the missing kind is shown and no dialog opens.
		if (tags.size() == 0) {
			String errorMessage ;
			mode = 0;
			if (lngmode == 1) {
				errorMessage =getString(R.string.no_found_member);
			} else if (lngmode == 2) {
                errorMessage =getString(R.string.no_found_event);
			} else {
                errorMessage =getString(R.string.no_found_project);
			}
			DialogHelper.showMessage(this, getString(R.string.parmis), errorMessage);

		} else {
			mode = 1;
		}

		// mode is only ever 0 or 1 here, so the dialog opens exactly when tags is non-empty.
		if (mode != -1 && mode == 1) {

			selectorDialog = new Dialog(this);
			AppHelper appHelper=new AppHelper(4,this);
			appHelper.restoreLocaleSettings();
			selectorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			selectorDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			selectorDialog.setContentView(R.layout.memberselector);
			ListView memberList = (ListView) selectorDialog
					.findViewById(R.id.memberselector_List);
			TextView memberTitle = (TextView) selectorDialog
					.findViewById(R.id.memberselector_name);
			String title;// شناخت نوع اطراف حساب
			if (lngmode == 1) {
				title = getString(R.string.hint_member);
			} else if(lngmode == 2) {
				title = getString(R.string.event);
			}
			else {
				title = getString(R.string.project);
			}
			memberTitle.setText(title);
			// The adapter receives this activity twice, the loaded tags and the value 2.
			ReportListAdapter adapter = new ReportListAdapter(this, this, tags, 2);
			memberList.setAdapter(adapter);

			selectorDialog.show();

		}
	}

	/*
	 * event Report
	 */
	public void eventReport(View v) {
		showTagSelector(2);
	}

	/*
	 * member Report
	 */
	public void memberReport(View v) {
		showTagSelector(1);
	}

	/*
	 * pay bill page
	 */
	public void goPayBill(View v) {
		Intent i = new Intent(this, PayBillPageActivity.class);
		startActivity(i);
	}

	/*
	 * project Report
	 */
	public void projectReport(View v) {
		showTagSelector(3);
	}

	/*
	 * more information page
	 */
	public void moreInfo(View v) {
		Intent i = new Intent(this, GetInformationActivity.class);
		i.putExtra("From", "ReportPage");
		startActivity(i);
	}

	/*
	 * output in excel
	 */
	public void excelOutput(View v) {
		// The Excel screen opens only while external storage is mounted; otherwise a message is
		// shown.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent i = new Intent(this, ShowExcelReportActivity.class);
			startActivity(i);
		} else {
			DialogHelper.showMessage(this, getString(R.string.parmis),
					getString(R.string.unavailable_storage));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AppHelper appHelper=new AppHelper(4,this);
		appHelper.restoreLocaleSettings();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item opens the settings screen.
		startActivity(new Intent(this, Setting.class));
		return true;

	}
	@Override
	public void onResume() {
		super.onResume();

		// The digit setup runs again on every resume, not only at creation.
		DigitConverter.setup(4, this);

		// change the color of status bar to appropriate theme
		Window window = this.getWindow();
		// setStatusBarColor exists from API 21. It takes effect only with the translucent flag
		// cleared and system bar backgrounds drawn by the window.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));
		}
		AppHelper appHelper=new AppHelper(4,this);
		appHelper.restoreLocaleSettings();

	}

}

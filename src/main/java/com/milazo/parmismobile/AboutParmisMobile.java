/*
 * Shows a static screen describing the app's features, filling five text views with fixed Persian
 * text once the layout is inflated. Google Analytics EasyTracker is started and stopped alongside
 * the activity's visible lifetime. Back-key presses and two click handlers move the user to other
 * activities.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

public class AboutParmisMobile extends Activity {

	TextView introText;
	TextView categoriesText;
	TextView treasuryText;
	TextView reportsText;
	TextView supportText;

	@Override
	protected void onStart() {
		super.onStart();
		// Starts analytics tracking for this screen. It is paired with the activityStop call in
		// onStop, so the tracked session matches the time the activity is visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, because Android throws if a window
		// feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_parmis_mobile);
		super.onCreate(savedInstanceState);

		// These lookups depend on setContentView having already run. Before that, findViewById
		// finds no views and returns null, so the setText calls below would fail.
		introText = (TextView) findViewById(R.id.tvAbout1);
		categoriesText = (TextView) findViewById(R.id.tvCategories);
		treasuryText = (TextView) findViewById(R.id.tvTreasury);
		reportsText = (TextView) findViewById(R.id.tvReports);
		supportText = (TextView) findViewById(R.id.tvSupport);

		// The text is hard-coded here rather than read from string resources.
		introText.setText("نرم افزار قدرتمند حسابداری پارمیس همراه که علاوه بر سادگی ، از استاندارهای یک نرم افزار حسابداری حرفه ای نیز برخوردار است \n\n" +
				"مدیریت حسابهای بانکی،صندوقها،هزینه ها، در آمدها ،بدهی ها و طلب ها و ارائه گزارشات متنوع،تنها قسمتی از امکانات حسابداری پارمیس \n" +
				" همراه است.\n" +
				" \n برخی از امکانات حسابداری پارمیس همراه:");

		categoriesText
				.setText("هزینه ها\nدرآمدها\nبدهکاران و بستانکاران\nبانک ها و حسابهای بانکی\nصندوق ها و کیف پول ها\nدارایی ها و بدهی ها\nاعضای خانواده");

		treasuryText.setText("نگهداری و مدیریت موجودی صندوق ها \n ثبت هزینه ها و درآمدها \n ثبت کلیه دریافت ها (نقد و بانک، بدهی و تسویه و ...) \n ثبت کلیه پرداخت ها بصورت نقد و چک (هزینه ها، بدهی ها و ...) \n نسبت دادن هر یک از دریافت ها و پرداخت ها به بکی از اعضای خانواده  \n مدیریت چک ها (اسناد پرداختنی) با قابلیت سررسید \n پاس و یا عدم پاس نمودن چک ها با قابلیت بروزرسانی موجودی حساب بانک");

		reportsText.setText("گزارش صورت حساب و نمایش ریز گردش هر یک از حسابها \nگزارش جمع هزینه ها تا ریز هر یک از هزینه ها \nگزارش جمع درآمدها تا ریز هر یک از درآمدها \n گزارش مانده حسابها با قابلیت نمایش و مرور مانده هر سرفصل حساب تا سرفصل انتهایی\n" +
				"گزارش از عملکرد و مانده های مرتبط با هر یک از اعضای خانواده ، مانند هزینه های انجام شده برای هر یک از اعضا، درآمد های کسب شده هر یک \n از اعضای خانواده و ...");

		supportText.setText(" پشتیبانی از طریق تیکت و برای اولین بار در ایران\n" +
				"پشتیبان گیری خودکار در هنگام خروج از نرم افزار \n بازیابی بانک های اطلاعاتی پشتیبان گیری شده \n\n \n " +
				"امکان ارسال نرم افزار برای دوستان \n" +
				"امکان تنظیم رمز برای ورود به نرم افزار  \n و دهها امکان دیگر... \n \n " +
				"\n");
	}

	/**
	 * Closing the activity returns the user to whatever activity is below it on the back stack.
	 */
	public void goHome(View v) {
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.about, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Opens MainActivity and passes the "Show splash" extra set to "dont show". The key is
			// then still handed to the default handling in super.onKeyDown.
			Intent _intent = new Intent(this , MainActivity.class);
			_intent.putExtra("Show splash", "dont show");
			startActivity(_intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	public void goRoot(View v){
		// Opens the About activity on top of this one and leaves this screen on the back stack.
		Intent aboutIntent = new Intent(this ,About.class );
		startActivity(aboutIntent);
	}
}

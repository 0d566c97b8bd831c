/*
 * Base activity that wraps a screen in a sliding side menu and routes taps on its fifteen entries.
 * onCreate applies the stored locale, builds the parallel label and icon arrays, places the menu
 * on the left for US English and on the right otherwise, shows the current fiscal year, sizes the
 * menu by orientation, and opens it. Opening the menu refreshes the shared highlighted index, and
 * on the first open builds the list. A tap either starts another screen after a short delay,
 * repairs the database, or shows an exit dialog that backs up data and ends the process.
 * Subclasses call setIsChildClass so that tapping their own entry does not relaunch them.
 */
package com.milazo.parmismobile.Transactions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.milazo.parmismobile.About;
import com.milazo.parmismobile.Accounts.MultilevelTreeListView;
import com.milazo.parmismobile.Budget.BudgetActivity;
import com.milazo.parmismobile.Cheq.CheqPage;
import com.milazo.parmismobile.Class.Helper.SideItem;
import com.milazo.parmismobile.Class.Helper.Theme.Theme;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.utility;
import com.milazo.parmismobile.FiscalYear.FiscalYears;
import com.milazo.parmismobile.Installment.InstallmentActivity;
import com.milazo.parmismobile.activity.LearningActivity;
import com.milazo.parmismobile.Main.MainActivity;
import com.milazo.parmismobile.Main.SplashActivity;
import com.milazo.parmismobile.Model.DatabaseBussines;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ReportPage;
import com.milazo.parmismobile.SMS.SMSActivity;
import com.milazo.parmismobile.Settings.QuestionList;
import com.milazo.parmismobile.Settings.Setting;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;
import com.milazo.parmismobile.TableModules.SMSTableModule;
import com.milazo.parmismobile.TemplatesActivity;

public class SideView extends SlidingFragmentActivity {
	/**
	 * The sliding menu for this activity, taken from getSlidingMenu() in onCreate and used by the
	 * open listener and row clicks.
	 */
	SlidingMenu sm;
	ListView lv;
	/**
	 * Target chosen by the last row click; the delayed runnable reads this field when it runs, not
	 * when it is posted.
	 */
	Intent nextIntent = null;
	/**
	 * Layout id from the latest setContentView call; onCreate passes it to setBehindContentView.
	 */
	int layoutRes ;
	
	/**
	 * Menu labels; their order must match imgItems and the position cases in the click switch.
	 */
	String [] items;
	int [] imgItems;
	/**
	 * Static, so every SideView instance shares it; 1-based, so a value of 3 highlights the row at
	 * position 2.
	 */
	private static int itemNumber ;

	Button fiscalYear ;
	SharedPreferences sharedPreferences;
	TextView nameTextView ;
	
	/**
	 * Class name of the concrete screen; stays empty until setIsChildClass runs, and then no entry
	 * counts as the current screen.
	 */
	String who = "";
	/**
	 * Entries compare this name case-insensitively with their target class and skip relaunching
	 * the screen already shown.
	 */
	public final void setIsChildClass(Class cls){
		who = cls.getName();
	}
	/**
	 * Records the id so onCreate can reuse the same layout as the behind view.
	 */
	@Override
	public void setContentView(int layoutResID) {
	
		super.setContentView(layoutResID);
		layoutRes = layoutResID;
		
	}
	/**
	 * The locale is set before any layout or string is loaded, so setItems and the menu read
	 * resources in the chosen language.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Localize localize = new Localize(this);
		localize.setCurrentLocale();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_side_view);
		setItems();
	
		Display display = this.getWindowManager().getDefaultDisplay();
		sharedPreferences = getSharedPreferences("parmisPreference", MODE_PRIVATE);
		
		setBehindContentView(layoutRes);
		
		sm = getSlidingMenu();
		sm.setContent(R.layout.side_view);
		sm.setMode(Localize.getLocale() == LocaleTypes.EnglishUS ? SlidingMenu.LEFT : SlidingMenu.RIGHT);

		// A missing key gives 1; only a stored 0 skips the fiscal-year label.
		int fiscalId = sharedPreferences.getInt("fiscalId", 1);

		if(fiscalId != 0){
			fiscalYear = (Button)sm.findViewById(R.id.fiscalyear);
			FiscalYearsTableModule fiscalYearsTableModule = new FiscalYearsTableModule(new FiscalYearsGateway(this), this);

			fiscalYear.setText(getString(R.string.fiscal) + " " + fiscalYearsTableModule.getById(fiscalId).getName());
		}
		
		// The behind offset is a percentage of display width: 1080 px in portrait gives
		// 1080*30/100 = 324, and integer division drops any remainder.
		int offset;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            offset = 70;
        }else{
        	offset = 30;
        }

		sm.setBehindOffset((display.getWidth() * offset)/100);
		sm.setShadowWidth(80);
		sm.setShadowDrawable(Localize.getLocale() == LocaleTypes.EnglishUS ? R.drawable.side_menu_shadow_en : R.drawable.side_menu_shadow);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setFadeEnabled(true);
		sm.setSelectorEnabled(true);
		sm.setSaveEnabled(true);
		// The menu opens at once, which fires the open listener below and builds the list.
		sm.showMenu(true);
		//-------------------------------------------------------------------//
		// create list view click
		sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			
			// Runs on each open: it rereads the clicked index, recomputes the offset for the
			// current orientation, and builds the list only once.
			@Override
			public void onOpened() {
				itemNumber = SideItem.getItemClicked(SideView.this);
				
				// width --------------------------------------------------//
				Display display = SideView.this.getWindowManager().getDefaultDisplay();
				
				int offset ;
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		            offset = 70;
		        }else{
		        	offset = 30;
		        }
		    	sm.setBehindOffset((display.getWidth() *  offset) / 100);
		    	//--------------------------------------------------------//
		    	if (lv == null) {
		    		MyDatabaseHelper myDatabaseHelper = new MyDatabaseHelper(SideView.this);
					// Shows the first element returned by getUserInfo(); nameTextView is assigned
					// at the end of onCreate, before this callback can run.
					nameTextView.setText((CharSequence) myDatabaseHelper.getUserInfo().get(0));
					
					lv = (ListView)sm.findViewById(R.id.side_list);
					lv.setAdapter(new mAdapter(SideView.this, items));
					Animation anim = AnimationUtils.loadAnimation(SideView.this, R.anim.fade_in );
					lv.startAnimation(anim);
					
					anim.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation arg0) {
						}
						
						@Override
						public void onAnimationRepeat(Animation arg0) {}
						
						@Override
						public void onAnimationEnd(Animation arg0) {}
					});
				}
			}
		});
		
	
		//-------------------------------------------------------------------//
		sm.setFadeDegree(0.35f);
		// set drawer
		nameTextView = (TextView)sm.findViewById(R.id.subname_textview);
		// end set drawer
	}
	/**
	 * Both arrays hold fifteen entries, and each index pairs a label with its icon.
	 */
	private void setItems() {
		items = new String [] {
				getResources().getString(R.string.main), 
				getResources().getString(R.string.transactions), 
				getResources().getString(R.string.accounts), 
				getResources().getString(R.string.reports) ,
				getResources().getString(R.string.cheqs), 
				getResources().getString(R.string.installment), 
				getResources().getString(R.string.budgets), 
				getResources().getString(R.string.learns), 
				getResources().getString(R.string.bank_sms),
				getResources().getString(R.string.settings),
				getResources().getString(R.string.patterns),
				getResources().getString(R.string.support),
				getResources().getString(R.string.repair_database),
				getResources().getString(R.string.about_us), 
				getResources().getString(R.string.exit), 
		};
		imgItems = new int [] {
				R.drawable.home, 
				R.drawable.tarakonesh1, 
				R.drawable.hesabha, 
				R.drawable.gozareshat, 
				R.drawable.chekha,
				R.drawable.installments,
				R.drawable.budget,
				R.drawable.learn,
				R.drawable.sms,
				R.drawable.settings, 
				R.drawable.pattern,
				R.drawable.support, 
				R.drawable.bazsazi,
				R.drawable.about, 
				R.drawable.homebtn, 
		};
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.side_view, menu);
		return true;
	}
	// adapter for slider
	class mAdapter extends ArrayAdapter<String>{
		String[] items ;
		Context context;
		public mAdapter(Context context, String [] objects) {
			super(context, R.layout.setting_row, objects);
			this.items = objects ;
			this.context = context;
		}
		
		/**
		 * A fresh row is inflated on each call, so the highlight and badge state are set from
		 * scratch every time.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			View v = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.setting_row, null, false);
			
			final int pos = position;
			// The row whose position plus one equals itemNumber gets the theme colour.
			if (itemNumber == pos +1 ) {
				v.setBackgroundColor(Theme.getThemeColor(getContext()));

			}
			ImageView img = (ImageView)v.findViewById(R.id.setting_row_image);
			TextView tv = (TextView)v.findViewById(R.id.setting_row_textview);
			RelativeLayout badgell = (RelativeLayout)v.findViewById(R.id.badgell);
			final TextView badge = (TextView)v.findViewById(R.id.badgeNumber);
			final ImageView im = (ImageView)v.findViewById(R.id.badgeNumber1);
			// Posted so it runs after layout, when the badge text has a measured height; the image
			// is then sized to a square of that height.
			im.post(new Runnable() {
				@Override
				public void run() {
					im.setMinimumHeight(badge.getHeight());
					im.setMinimumWidth(badge.getHeight());
				}
			});
            int badgeCount;
			// Only the cheques (4), installments (5) and SMS (8) rows show badges; the container
			// becomes visible only for a count above zero.
			switch (position){
				case 4:
                    badgeCount = utility.getBadgeNumber(utility.Badges.cheqs, context);
                    if (badgeCount > 0){
                        badgell.setVisibility(View.VISIBLE);
                    }
					badge.setText(badgeCount + "");
					break;
				case 5	:
                    badgeCount = utility.getBadgeNumber(utility.Badges.installments, context);
                    if (badgeCount > 0){
                        badgell.setVisibility(View.VISIBLE);
                    }
					badge.setText(utility.getBadgeNumber(utility.Badges.installments, context) + "");
					break;
				case 8:
                    // The SMS badge counts messages that have not yet been submitted.
                    badgeCount = new SMSTableModule(new SMSGateway(context)).numberOFNotSubmittedSMS();
                    if (badgeCount > 0){
                        badgell.setVisibility(View.VISIBLE);
                    }
					badge.setText(badgeCount + "");
					break;
			}

			tv.setTextColor(Color.parseColor("#ffffff"));
			tv.setText(items[position]);
			img.setImageResource(imgItems[position]);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					nextIntent = null;
					// Cases follow the order of items; entries 8, 10 and 11 always build an
					// intent, even from their own screen.
					switch (pos) {
					case 0:
						 if(!who.equalsIgnoreCase(MainActivity.class.getName())){
							 nextIntent = new Intent(SideView.this, MainActivity.class) ;
						 }
						break;
			
					case 1:
						if(!who.equalsIgnoreCase(AllTransactions.class.getName())){
							 nextIntent = new Intent(SideView.this, AllTransactions.class) ;
						 }
						break;
					case 2:
						if(!who.equalsIgnoreCase(MultilevelTreeListView.class.getName())){
							 nextIntent = new Intent(SideView.this, MultilevelTreeListView.class) ;
							 // Marks the launch as coming from the side menu.
							 nextIntent.putExtra("fromSlider", 1);
						 }
						break;	
					case 3:
						if(!who.equalsIgnoreCase(ReportPage.class.getName())){
							 nextIntent = new Intent(SideView.this, ReportPage.class) ;
						 }
						break;
					case 4:
						if(!who.equalsIgnoreCase(CheqPage.class.getName())){
							 nextIntent = new Intent(SideView.this,CheqPage.class) ;}
						break;
					case 5:
						if(!who.equalsIgnoreCase(InstallmentActivity.class.getName())){
							 nextIntent = new Intent(SideView.this, InstallmentActivity.class) ;}
						break;
					case 6:
						if(!who.equalsIgnoreCase(BudgetActivity.class.getName())){
							nextIntent = new Intent(SideView.this, BudgetActivity.class) ;}
						break;
					case 7:
						if(!who.equalsIgnoreCase(LearningActivity.class.getName())){
							nextIntent = new Intent(SideView.this, LearningActivity.class) ;}
						break;
					case 8:
						nextIntent = new Intent(SideView.this, SMSActivity.class);

						break;
					case 9:
						if(!who.equalsIgnoreCase(Setting.class.getName())){
							 nextIntent = new Intent(SideView.this, Setting.class) ;}
						break;
					case 10:
						nextIntent = new Intent(SideView.this, TemplatesActivity.class);
						break;
					case 11:
						nextIntent = new Intent(SideView.this,QuestionList.class) ;
						break;
					// The flag is set before the repair so the repair code can see it came from
					// the menu; this entry only shows a toast and leaves nextIntent null.
					case 12:
						DatabaseBussines.checkFromSlider = 1;
						MyDatabaseHelper db = new MyDatabaseHelper(SideView.this);
						db.repairDataBase();
						Toast.makeText(SideView.this, R.string.success_rebuild, 2).show();

						break;
					case 13:
						if(!who.equalsIgnoreCase(About.class.getName())){
							 nextIntent = new Intent(SideView.this, About.class) ;}
						break;
					// Exit shows a dialog with three choices: exit, cancel, and back up then exit.
					case 14:
						final Dialog dialog = new Dialog(SideView.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.warning_dialog2);
						TextView title_tv = (TextView)dialog.findViewById(R.id.select_dialog_title);
						TextView body = (TextView)dialog.findViewById(R.id.select_dialog_bodytext);
						Button ok_button = (Button)dialog.findViewById(R.id.select_dialog_ok_btn);
						Button cancel_button = (Button)dialog.findViewById(R.id.select_dialog_cancel_btn);
						Button bkupexit_button = (Button)dialog.findViewById(R.id.select_dialog_bkupexit_btn);
						bkupexit_button.setVisibility(View.VISIBLE);
						title_tv.setText(R.string.exit);
						body.setText(R.string.are_you_sure_exit_app);

						ok_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
								// Makes the backup named LastAutoBackUp and waits for it to finish,
								// then restarts at SplashActivity in a cleared task and ends the
								// process.
								MyBackgroundProcess backgroundProcess = new MyBackgroundProcess();
								backgroundProcess.doInBackground();

								startNewMainActivity(SideView.this, SplashActivity.class);
								SideView.this.finish();
								moveTaskToBack(true);
								// Ends the process after the splash activity has been queued in a
								// cleared task.
								System.exit(0);
							}
						});
						cancel_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
						// First writes a backup with an empty name, and only if that succeeds also
						// writes LastAutoBackUp and restarts. On failure, a toast appears and the
						// dialog stays open.
						bkupexit_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								MyDatabaseHelper mySqliteConnection = new MyDatabaseHelper(SideView.this);
								boolean res = mySqliteConnection.dataBackUp(SideView.this, 1, "");
								if(res){
									new MyBackgroundProcess().doInBackground();
									Toast.makeText(SideView.this, R.string.success_build_backup, 2).show();
									dialog.dismiss();
									startNewMainActivity(SideView.this, SplashActivity.class);
									SideView.this.finish();
									moveTaskToBack(true);
									System.exit(0);
								}else{
									Toast.makeText(SideView.this, R.string.failed_build_backup, 2).show();
								}
							}
						});

						dialog.show();

						break;
				}
					
					// The start is posted 5 ms later, so the toggle below runs first, and a null
					// nextIntent starts nothing.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							if (nextIntent != null) {
								nextIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

								startActivity(nextIntent);

							}
						}
					}, 5);

					// Toggles the menu, which is open while a row is being tapped.
					sm.toggle(true);
				}
			});
			return v;
		}
		
		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}
		@Override
		public int getCount() {
			return items.length;
		}
		@Override
		public String getItem(int position) {
			return items[position];
		}
		public String[] getItems() {
			return items;
		}
		
		
	}
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}
	
	/**
	 * CLEAR_TASK is added only on Honeycomb and later; older versions get CLEAR_TOP with NEW_TASK.
	 */
	private void startNewMainActivity(Activity newActivity, Class<? extends Activity> newActivityClass) {
		Intent startIntent = new Intent(newActivity, newActivityClass);
		startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		newActivity.startActivity(startIntent);
	}
	
	/**
	 * The View parameter matches the signature that layout XML onClick handlers require.
	 */
	public void goToFiscalYearsPage(View v){
		Intent intent = new Intent(this, FiscalYears.class);
		startActivity(intent);
	}
	/**
	 * Writes a backup named LastAutoBackUp and returns whether it succeeded; the callers here call
	 * doInBackground directly and ignore the result.
	 */
	private class MyBackgroundProcess extends AsyncTask<Void, Void, Boolean> {
						
		  @Override
		  protected Boolean doInBackground(Void... params) {
			
			  MyDatabaseHelper db = new MyDatabaseHelper(SideView.this);
			  boolean b = db.dataBackUp(SideView.this, 1, "LastAutoBackUp");
			return b;
		  }
		}

}

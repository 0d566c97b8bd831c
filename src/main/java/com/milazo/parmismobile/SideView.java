/*
 * Base activity that puts a screen's layout under a sliding side menu and drives navigation from
 * that menu. The setContentView override records the last layout id. onCreate sizes and styles the
 * menu for the locale and orientation, and shows the current fiscal year. The fourteen-row list is
 * filled only when the menu first opens, through mAdapter. Its rows show badge counts, and a click
 * builds an Intent into the shared field i, which a short Handler delay then starts. Subclasses
 * call setIsChildClass so that rows leading to their own screen build no Intent, and the last row
 * offers exit, optionally after a backup.
 */
package com.milazo.parmismobile;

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
import com.milazo.parmismobile.Budget.BudgetActivity;
import com.milazo.parmismobile.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Gateways.SMSGateway;
import com.milazo.parmismobile.Helper.DatabaseBussines;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Localize.LocaleTypes;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;
import com.milazo.parmismobile.TableModules.SMSTableModule;
import com.milazo.parmismobile.utility.utility;

public class SideView extends SlidingFragmentActivity {
	/**
	 * Layout id from the latest setContentView call. onCreate reads it right after its own call,
	 * so at that point it holds activity_side_view.
	 */
	int res;
	SlidingMenu sm;
	ListView lv;
	String[] items;
	int[] imgItems;
	SharedPreferences sharedPreferences;
	Button fiscalYear;
	/**
	 * Class name set by setIsChildClass. It stays empty until then, so every navigation row builds
	 * an Intent.
	 */
	String who = "";
	/**
	 * Intent chosen by the latest row click, shared between the click handler and the delayed
	 * Runnable that starts it.
	 */
	Intent i = null;
	/**
	 * Name label inside the menu content; the open listener fills it when the list is first built.
	 */
	TextView nameTextView;

	@Override
	public void setContentView(int LAYOUT_RESOURCE_ID) {
		super.setContentView(LAYOUT_RESOURCE_ID);
		res = LAYOUT_RESOURCE_ID;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The locale is applied before any layout inflates, so the strings and the menu side match
		// it.
		Localize langSetting = new Localize(this);
		langSetting.setCurrentLocale();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_side_view);
		setItems();

		Display display = getWindowManager().getDefaultDisplay();
		sharedPreferences = getSharedPreferences("parmisPreference",
				MODE_PRIVATE);

		setBehindContentView(res);
		sm = getSlidingMenu();
		sm.setContent(R.layout.side_view);
		// Only English US opens the menu from the left; every other locale uses the right, and the
		// shadow drawable below follows the same choice.
		sm.setMode((Localize.getLocale() == LocaleTypes.EnglishUS) ? SlidingMenu.LEFT
				: SlidingMenu.RIGHT);
		// A missing key defaults to 1, so only a stored 0 skips the fiscal-year label.
		int fiscalyearId = sharedPreferences.getInt("fiscalId", 1);
		if (fiscalyearId != 0) {
			fiscalYear = (Button) sm
					.findViewById(R.id.fiscalyear);

			// The label is the fiscal string, a space, then the name of the fiscal-year record
			// with that id.
			fiscalYear.setText(getString(R.string.fiscal)
					+ " "
					+ new FiscalYearsTableModule(new FiscalYearsGateway(this),
							this).getById(fiscalyearId).getName());

		}
		// The offset is a percentage of display width, 30 in portrait and 70 in landscape. For
		// example, a 720-pixel portrait width gives 720*30/100 = 216, and a 1280-pixel landscape
		// width gives 896.
		int type = getResources().getConfiguration().orientation;
		int val = 30;
		if (type == Configuration.ORIENTATION_LANDSCAPE) {
			val = 70;
		}
		sm.setBehindOffset(display.getWidth() * val / 100);
		
		sm.setShadowWidth(80);
		sm.setShadowDrawable((Localize.getLocale() == LocaleTypes.EnglishUS) ? R.drawable.side_menu_shadow_en
				: R.drawable.side_menu_shadow);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setFadeEnabled(true);
		sm.setSelectorEnabled(true);
		sm.setSaveEnabled(true);
		// The menu starts open, so the first-open branch in the listener builds the list.
		sm.showMenu(true);
		sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				// The offset is recomputed on every open because the orientation may have changed
				// since onCreate.
				Display display = getWindowManager().getDefaultDisplay();
				int type = getResources().getConfiguration().orientation;
				int val = 30;
				if (type == Configuration.ORIENTATION_LANDSCAPE) {
					val = 70;
				}
				sm.setBehindOffset(display.getWidth() * val / 100);

				// the list is built lazily the first time the menu opens
				if (lv == null) {
					// The name shown is element 0 of the user info list, read only once, together
					// with the list.
					nameTextView.setText((new MyDatabaseHelper(
							SideView.this)).getUserInfo().get(0));
					lv = (ListView) sm
							.findViewById(R.id.side_list);

					// items was filled by setItems earlier in onCreate, so the adapter gets all
					// fourteen labels.
					lv.setAdapter(new mAdapter(SideView.this, items));
					Animation intransition = AnimationUtils.loadAnimation(
							SideView.this, R.anim.fade_in);
					lv.startAnimation(intransition);

					intransition
							.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation arg0) {

								}

								@Override
								public void onAnimationRepeat(Animation arg0) {

								}

								@Override
								public void onAnimationEnd(Animation arg0) {
								}
							});

				}
			}
		});
		sm.setFadeDegree(0.35f);

		// Looked up from the menu content; the open listener reads this field when it builds the
		// list.
		nameTextView = (TextView) sm
				.findViewById(R.id.subname_textview);
	}

	/**
	 * Runs the "LastAutoBackUp" backup. The returned flag is not read by any
	 * caller.
	 */
	private class MyBackgroundProcess extends AsyncTask<Void, Void, Boolean> {

		/**
		 * The exit handlers call this method directly rather than through execute, so the backup
		 * runs on the calling thread and finishes before they go on.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			MyDatabaseHelper dbConnect = new MyDatabaseHelper(SideView.this);				
			boolean dbFlag = dbConnect.dataBackUp(SideView.this,1,"LastAutoBackUp");
			return dbFlag;
		}
	}

	/**
	 * Labels and icons are parallel arrays. Index n of items pairs with index n of imgItems, and
	 * the badge and click switches in mAdapter use the same indexes, so reordering one means
	 * reordering all of them.
	 */
	private void setItems() {
		items = new String[] { getResources().getString(R.string.main),
				getResources().getString(R.string.transactions),
				getResources().getString(R.string.accounts),
				getResources().getString(R.string.reports),
				getResources().getString(R.string.cheqs),
				getResources().getString(R.string.installment),
				getResources().getString(R.string.budgets),
				getResources().getString(R.string.learns),
				getResources().getString(R.string.bank_sms),
				getResources().getString(R.string.settings),
				getResources().getString(R.string.patterns),
				getResources().getString(R.string.repair_database),
				getResources().getString(R.string.about_us),
				getResources().getString(R.string.exit) };
		// Must keep the same length as items, since getView indexes both arrays with one position.
		imgItems = new int[] { R.drawable.home, R.drawable.tarakonesh1,
				R.drawable.hesabha, R.drawable.gozareshat, R.drawable.chekha,
				R.drawable.installments, R.drawable.budget, R.drawable.learn,
				R.drawable.sms, R.drawable.settings, R.drawable.pattern,
				R.drawable.bazsazi,R.drawable.about, R.drawable.homebtn };

	}

	/**
	 * Stores the subclass name. Row clicks compare it to target classes ignoring case and skip
	 * navigation on a match.
	 */
	public final void setIsChildClass(Class<?> cls) {
		who = cls.getName();
	}

	/**
	 * Inflates a new row on every getView call, without reusing convertView, and binds the icon,
	 * label, badge and click action by position.
	 */
	class mAdapter extends ArrayAdapter<String> {
		String[] items;
		Context context;

		public mAdapter(Context context, String[] objects) {
			super(context, R.layout.setting_row, objects);
			this.items = objects;
			this.context = context;
		}

		@Override
		public int getCount() {
			// The count comes from the array given to the constructor.
			return items.length;
		}

		@Override
		public String getItem(int position) {
			return items[position];
		}

		public String[] getItems() {
			return items;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; behavior is keyed by position only.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View setting_row = inflater.inflate(R.layout.setting_row, null,
					false);
			final int pos = position;

			ImageView img = (ImageView) setting_row
					.findViewById(R.id.setting_row_image);
			TextView tv = (TextView) setting_row
					.findViewById(R.id.setting_row_textview);
			 final RelativeLayout badgell = (RelativeLayout) setting_row
					.findViewById(R.id.badgell);
			 final  TextView badge = (TextView) setting_row
					.findViewById(R.id.badgeNumber);
			 final ImageView im= (ImageView) setting_row
					.findViewById(R.id.badgeNumber1);
			 // size the badge background once the badge text has been laid out
			 im.post(new Runnable() {
		            @Override
		            public void run() {
		            	// Both minimum sizes use the badge height, which makes the background
		            	// square with a side equal to the text height.
		            	im.setMinimumHeight(badge.getHeight());
		            	im.setMinimumWidth(badge.getHeight());
		            }
		        });
			
			// Only rows 4 (cheques), 5 (installments) and 8 (bank SMS) carry badges. The container
			// becomes visible only for a count above zero, while the badge text is set in every
			// case.
			switch (position) {
			case 4:
				int bc = utility.getBadgeNumber(utility.Badges.cheqs,this.context);
				if(bc>0)
				badgell.setVisibility(View.VISIBLE);
				badge.setText(bc + "");
				break;
			case 5:
				int bc1 = utility.getBadgeNumber(utility.Badges.installments,this.context);
				if(bc1>0)
				badgell.setVisibility(View.VISIBLE);
				badge.setText(utility.getBadgeNumber(utility.Badges.installments,this.context)+ "");
				break;
			case 8:
				// The SMS badge counts messages the SMS table module reports as not yet submitted.
				SMSTableModule stm=new SMSTableModule(new SMSGateway(this.context));
				int bcsms=stm.numberOFNotSubmittedSMS();
				if( bcsms> 0)
					badgell.setVisibility(View.VISIBLE);
			   				badge.setText(bcsms + "");
				break;
			}
			tv.setTextColor(Color.parseColor("#ffffff"));
			tv.setText(items[position]);
			img.setImageResource(imgItems[position]);

			setting_row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Cleared first, so a row that navigates nowhere leaves nothing for the
					// delayed start to launch.
					i = null;
					// Most cases skip navigation when who names the target screen. Rows 8 and 10
					// always build an Intent, and rows 11 and 13 never do.
					switch (pos) {
					case 0:
						if (!who.equalsIgnoreCase(MainActivity.class.getName()))
							i = new Intent(SideView.this, MainActivity.class);
						break;
					case 1:
						if (!who.equalsIgnoreCase(AllTransactions.class
								.getName()))
							i = new Intent(SideView.this, AllTransactions.class);
						break;
					case 2:
						if (!who.equalsIgnoreCase(MultilevelTreeListView.class
								.getName())) {
							i = new Intent(SideView.this, MultilevelTreeListView.class);
							// Extra set to 1 so the accounts screen can tell it was opened from
							// the menu.
							i.putExtra("fromSlider", 1);
						}
						break;
					case 3:
						if (!who.equalsIgnoreCase(ReportPage.class.getName()))
							i = new Intent(SideView.this, ReportPage.class);
						break;
					case 4:
						if (!who.equalsIgnoreCase(CheqPage.class.getName()))
							i = new Intent(SideView.this, CheqPage.class);
						break;
					case 5:
						if (!who.equalsIgnoreCase(InstallmentActivity.class
								.getName()))
							i = new Intent(SideView.this,
									InstallmentActivity.class);
						break;
					case 6:
						if (!who.equalsIgnoreCase(BudgetActivity.class
								.getName()))
							i = new Intent(SideView.this, BudgetActivity.class);
						break;
					case 7:
						if (!who.equalsIgnoreCase(LearningActivity.class
								.getName()))
							i = new Intent(SideView.this,
									LearningActivity.class);
						break;
					case 8:
						i = new Intent(SideView.this,
								SMSActivity.class);
						break;
					case 9:
						if (!who
								.equalsIgnoreCase(Setting.class.getName()))
							i = new Intent(SideView.this, Setting.class);
						break;
					case 10:
						i = new Intent(SideView.this, Templates.class);
						break;
					case 11:
						// The static flag is set before the repair call; the repair runs on this
						// thread and the toast follows it.
						DatabaseBussines.checkFromSlider = 1;
						(new MyDatabaseHelper(
								SideView.this)).repairDataBase();
						Toast.makeText(
								SideView.this,
								getString(R.string.success_rebuild),
								2).show();
						break;
					case 12:
						if (!who.equalsIgnoreCase(About.class.getName()))
							i = new Intent(SideView.this, About.class);
						break;
						
					case 13:
						// The exit dialog reuses the warning layout and makes its extra
						// backup-and-exit button visible.
						final Dialog dialog = new Dialog(SideView.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.warning_dialog2);

						TextView titleTv = (TextView) dialog.findViewById(R.id.select_dialog_title);
						TextView bodyTv = (TextView) dialog.findViewById(R.id.select_dialog_bodytext);
						Button okBtn = (Button) dialog.findViewById(R.id.select_dialog_ok_btn);
						Button cancelBtn = (Button) dialog.findViewById(R.id.select_dialog_cancel_btn);
						Button backupAndExit = (Button) dialog.findViewById(R.id.select_dialog_bkupexit_btn);
						backupAndExit.setVisibility(View.VISIBLE);
						titleTv.setText(R.string.exit);
						bodyTv.setText(R.string.are_you_sure_exit_app);

						okBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The order is: close the dialog, run the backup to completion,
								// launch SplashActivity in a cleared task, finish this activity,
								// send the task back and end the process.
								dialog.dismiss();
								MyBackgroundProcess bgProcess=new MyBackgroundProcess();
								bgProcess.doInBackground();
								startNewMainActivity
								(SideView.this,
								 SplashActivity.class);
								 finish();
								 moveTaskToBack(true);
								 System.exit(0);
							}
						});

						cancelBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						// First runs a backup through the helper. Only when that reports success
						// does it also run the automatic backup, show a toast, and leave the same
						// way as OK; on failure the dialog stays open with a failure toast.
						backupAndExit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								MyDatabaseHelper dbConnect = new MyDatabaseHelper(SideView.this);
								boolean dbFlag = dbConnect.dataBackUp(SideView.this,1,"");

								if (dbFlag) {
									MyBackgroundProcess bgProcess=new MyBackgroundProcess();
									bgProcess.doInBackground();
									Toast.makeText(
											SideView.this,
											R.string.success_build_backup,
											2).show();
									dialog.dismiss();
									startNewMainActivity
									(SideView.this,
									 SplashActivity.class);
									 finish();
									 moveTaskToBack(true);
									 System.exit(0);
								} else {
									Toast.makeText(
											SideView.this,
											R.string.failed_build_backup,
											2).show();
								}
							}
						});
						dialog.show();
						break;
					}

					// The start is deferred 5 ms on this thread's Handler, and i is read when the
					// Runnable runs, so the menu toggle below is issued before the new screen
					// starts.
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (i != null) {

								// setFlags replaces any existing flags, leaving only no-animation.
								i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								startActivity(i);

							}

						}
					}, 5);

					// Runs for every row, including repair and exit, so the menu closes after any
					// click.
					sm.toggle(true);
				}
			});

			return setting_row;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.side_view, menu);
		return true;
	}

	/**
	 * Only forwards to the platform implementation.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	/**
	 * Starts the given activity in a new task and clears activities above it. CLEAR_TASK is added
	 * only on API 11 and later.
	 */
	private void startNewMainActivity(Activity currentActivity,
			Class<? extends Activity> newTopActivityClass) {

		Intent intent = new Intent(currentActivity, newTopActivityClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (Build.VERSION.SDK_INT >= 11)
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

		currentActivity.startActivity(intent);
	}

	/**
	 * Has the single View parameter of a layout click handler; opens the fiscal years screen.
	 */
	public void goToFiscalYearsPage(View v) {
		Intent intent = new Intent(this, FiscalYears.class);
		startActivity(intent);

	}
}

/*
 * Lists saved transaction templates in a MultiRowAdapter, limited to one account when the
 * launching intent carries a positive "iconID". The adapter shares the templates list object, so a
 * reload after request 4000 refills that list in place. A "FromTab" extra is read into sourceTab,
 * and when its value is "Operation", both back and home start NewMainActivity with that tab before
 * finishing. The add buttons and the container route clicks through TemplatesClickListener codes.
 */
package com.milazo.parmismobile;

import app.notify.AppHelper;

import app.click.TemplatesClickListener;
import app.clicks.ActionClickListener;
import app.wrapper.TaggedWrapper;

import theme.ThemeUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.RoleHolder;
import com.milazo.parmismobile.Class.Helper.Theme.ImageButtonTheme;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.TemplateGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.TemplateObject;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.MultiRowAdapter;
import com.milazo.parmismobile.fragments.BottomSheetAddTransaction;

import java.util.List;

import digits.DigitConverter;

public class TemplatesActivity extends BaseActivity {
	public static final int DEFAULT_ICON_ID = 0;
	public MultiRowAdapter adapter;
	public List templates;
	/**
	 * Stays empty unless onCreate finds a "FromTab" extra, and only the value "Operation" changes
	 * what back and home do.
	 */
	public String sourceTab = "";

	public void goAlltransacions(View view) {
		// The bottom sheet gets this activity wrapped with code 14 and is shown with an empty tag.
		BottomSheetAddTransaction bottomSheetDialogFragment = new BottomSheetAddTransaction(new TaggedWrapper(this, 14));
		bottomSheetDialogFragment.show(this.getSupportFragmentManager(), "");
	}

	public void goHome(View view) {
		// Coming from the "Operation" tab, the main screen is restarted with the same tab value,
		// and the activity finishes whichever path it came from.
		if (this.sourceTab.equals("Operation")) {
			Intent main = new Intent(this, NewMainActivity.class);
			main.putExtra("FromTab", this.sourceTab);
			this.startActivity(main);
		}
		this.finish();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The list is cleared and refilled in place because the adapter holds this same object;
		// assigning a new list would leave the adapter on the old one. The reload applies the same
		// account filter as onCreate when a positive "iconID" extra was passed.
		if (requestCode == 4000 && resultCode == Activity.RESULT_OK) {
			this.templates.clear();
			TemplateGateway gateway = new TemplateGateway(this);
			int iconID = this.getIntent().getIntExtra("iconID", 0);
			for (TemplateObject template : gateway.getAll()) {
				if (iconID <= 0 || template.getPat_accountId_show() == iconID) {
					this.templates.add(template);
				}
			}
			this.adapter.notifyDataSetChanged();
		}

	}

	@Override
	public final void onBackPressed() {
		// The default back handling runs first, and the main screen is then started only when the
		// origin tab was "Operation".
		super.onBackPressed();
		if (this.sourceTab.equals("Operation")) {
			Intent main = new Intent(this, NewMainActivity.class);
			main.putExtra("FromTab", this.sourceTab);
			this.startActivity(main);
		}
		this.finish();
	}

	@Override
	public final void onConfigurationChanged(Configuration cfg) {
		super.onConfigurationChanged(cfg);
		new AppHelper(4, this).restoreLocaleSettings();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper helper = new AppHelper(4, this);
		helper.restoreLocaleSettings();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_templates);
		ListView list = this.findViewById(R.id.currentpending_list);
		ImageButtonTheme goAlltransacions = this.findViewById(R.id.goAlltransacions);
		goAlltransacions.setOnClickListener(new ActionClickListener(5, this,goAlltransacions));
		// Defaults to 0, and only a positive value filters by account.
		int iconID = this.getIntent().getIntExtra("iconID", 0);
		MyDatabaseHelper database = new DBContext(this);
		this.titleView = this.findViewById(R.id.title);
		ImageView cross = this.findViewById(R.id.cross);
		if(iconID > 0) {
			TemplateGateway gateway = new TemplateGateway(this);
			// iconID is an int, so the clause holds just a number, for example "pat_accountId_show
			// = 12", the same filter onActivityResult applies in memory.
			this.templates = gateway.getObjectsWithWhereClause("pat_accountId_show = " + iconID);
			// The title joins the patterns string resource with the title the database returns for
			// that id.
			this.titleView.setText(this.getString(R.string.pattterns) + database.id_c_title(iconID));
		} else {
			TemplateGateway gateway = new TemplateGateway(this);
			this.templates = gateway.getAll();
		}

		// The adapter and its items field receive this.templates itself, which the in-place refill
		// in onActivityResult depends on.
		MultiRowAdapter templateAdapter = new MultiRowAdapter(this, 0, this.templates, 1);
		templateAdapter.items = this.templates;
		templateAdapter.host = this;
		templateAdapter.source = new DBContext(templateAdapter.getContext());
		templateAdapter.extra = new RoleHolder(new TemplateGateway(this), 9);
		this.adapter = templateAdapter;
		list.setAdapter(this.adapter);
		ImageButton back = this.findViewById(R.id.back);
		back.setOnClickListener(new ActionClickListener(6,this,back));
		setupBackButton(back);
		// The add views are kept in fields set here, and each gets its own TemplatesClickListener
		// code from 0 to 3.
		this.addOutcomeButton = this.findViewById(R.id.main_transactions_add_outcome);
		this.addIncomeButton = this.findViewById(R.id.main_transactions_add_income);
		this.addTransferButton = this.findViewById(R.id.main_transactions_add_transfer);
		this.transactionsContainer = this.findViewById(R.id.rl3);
		this.transactionsContainer.setOnClickListener(new TemplatesClickListener(this, 0));
		this.addIncomeButton.setOnClickListener(new TemplatesClickListener(this, 1));
		this.addOutcomeButton.setOnClickListener(new TemplatesClickListener(this, 2));
		this.addTransferButton.setOnClickListener(new TemplatesClickListener(this, 3));
		// Checked before reading, so sourceTab stays "" when no origin tab was passed.
		if(this.getIntent() != null && this.getIntent().hasExtra("FromTab")) {
			this.sourceTab = this.getIntent().getStringExtra("FromTab");
		}

	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.templates, menu);
		return true;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Runtime.gc only asks for a collection, and the VM may ignore it.
		Runtime.getRuntime().gc();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed by returning true with no other action, and other items go
		// to the default handling.
		return id == R.id.action_settings?true:super.onOptionsItemSelected(item);
	}

	@Override
	public final void onResume() {
		super.onResume();
		(new AppHelper(4, this)).restoreLocaleSettings();
		Window window = this.getWindow();
		// Translucent status is cleared and system bar drawing enabled so the themed status bar
		// color can take effect.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));
		// Runs after the locale restore and the status bar setup on every resume.
		DigitConverter.onScreenResume(11, this);
	}

	/**
	 * These view fields are all assigned in onCreate and are null before it runs.
	 */
	public ImageView addOutcomeButton;
	public ImageView addIncomeButton;
	public ImageView addTransferButton;
	public RelativeLayout transactionsContainer;
	public TextView titleView;
}

/*
 * Fills a list of fiscal-year rows, each with a name, localized begin and end dates, and a status
 * label, colour bar and buttons chosen by the year's status code 0 to 3. Taps on btn1 and btn2
 * send the button's current text and the year to FiscalYearFacade.runRelatedMethod, so the label
 * set in getView decides which action runs. For a status 0 year, btn3 offers to merge it into
 * another active year. On confirmation the database is backed up, and only if the backup succeeds
 * does repairFiscalYears move the activities, extend the active year, delete the open year and
 * restart NewMainActivity. The merge reads year ids from adapter fields that getView writes, so
 * they hold whatever the most recent row bindings left there.
 */
package com.milazo.parmismobile.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.FiscalYear.AddFiscalYearActivity;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.ServiceLayer.FiscalYearFacade;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;
import com.milazo.parmismobile.ToastKt;
import com.milazo.parmismobile.UtlitiKt;

import java.util.List;

public class AdapterFiscalYears extends ArrayAdapter<FiscalYearObject> {

	FiscalYearsTableModule _tableModule;
	FiscalYearFacade _closingFiscalYearFacade;
	Context context;
	List<FiscalYearObject> objects;
	DBContext db;
	/**
	 * Records the last expand or collapse made by a tap on any row; all rows share it.
	 */
	boolean collapse = true;
	Boolean hasOtherOpenYear = false;
	/**
	 * Ids of the open year and the editable active year used by the merge; each stays -1 until
	 * getView sets it.
	 */
	private int idFiscalOpen = -1;
	private int idFiscalActiveEditable = -1;

	public AdapterFiscalYears(Context context, int resource, List<FiscalYearObject> objects) {
		super(context, resource, objects);
		this.context = context;
		this.objects = objects;
		db = new DBContext(getContext());
		_tableModule = new FiscalYearsTableModule(new FiscalYearsGateway(context), context);
		_closingFiscalYearFacade = new FiscalYearFacade(context);
	}

	@Override
	public View getView(final int index, View row_view, ViewGroup parent_view) {
		final viewHolder view;
		final FiscalYearObject fiscalYearObject = objects.get(index);

		// A new row inflates fiscalyear_row and caches its views in a viewHolder tag; a recycled
		// row reads that tag back instead of calling findViewById again.
		if (row_view == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			row_view = inflater.inflate(R.layout.fiscalyear_row, null, false);
			view = new viewHolder();

			view.name = (TextView) row_view.findViewById(R.id.fiscalyearname);
			view.status = (TextView) row_view.findViewById(R.id.fiscalyearstatus);
			view.beginDate = (TextView) row_view.findViewById(R.id.begindate);
			view.endDate = (TextView) row_view.findViewById(R.id.enddate);
			view.bar = (LinearLayout) row_view.findViewById(R.id.bar);
			view.btn1 = (Button) row_view.findViewById(R.id.btn1);
			view.btn2 = (Button) row_view.findViewById(R.id.btn2);
			view.btn3 = (Button) row_view.findViewById(R.id.btn3);
			view.edit = (Button) row_view.findViewById(R.id.edit);


			row_view.setTag(view);

		} else {
			view = (viewHolder) row_view.getTag();

		}

		view.name.setText(fiscalYearObject.getName());
		view.beginDate.setText(DateFormatter.convertLocaleDate(fiscalYearObject.getBeginDate()));
		view.endDate.setText(DateFormatter.convertLocaleDate(fiscalYearObject.getEndDate()));


		if (objects.size() >= 1) {
			if (fiscalYearObject.getStatus() == 0) { //سال باز

				hasOtherOpenYear = false;
				// Scans every year for one with status 1 that is not the year
				// returnOpenFiscalYearId reports. If several match, the last one in list order
				// becomes idFiscalActiveEditable. btn3 is shown only when at least one match
				// exists.
				for (int i = 0; i < objects.size(); i++) {
					if (objects.get(i).getStatus() == 1 && objects.get(i).getId() != _tableModule.returnOpenFiscalYearId()) {
						hasOtherOpenYear = true;
						idFiscalActiveEditable = objects.get(i).getId();
					}
				}
				if (!hasOtherOpenYear) {
					view.btn3.setVisibility(View.GONE);
				} else {
					view.btn3.setVisibility(View.VISIBLE);
				}

				idFiscalOpen = fiscalYearObject.getId();

				// The confirmation message names both years and the merged range, from the
				// editable year's begin date to this year's end date. Yes runs the backup and then
				// the merge; no only closes the dialog.
				view.btn3.setOnClickListener(view1 -> {
					final Dialog dialog = new Dialog(getContext());
					Localize localize = new Localize(getContext());
					localize.setCurrentLocale();
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.warning_dialog);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

					TextView title = (TextView) dialog.findViewById(R.id.select_dialog_title);
					TextView bodyMessage = (TextView) dialog.findViewById(R.id.select_dialog_bodytext);
					Button yesBtn = (Button) dialog.findViewById(R.id.select_dialog_ok_btn);
					Button noBtn = (Button) dialog.findViewById(R.id.select_dialog_cancel_btn);

					title.setText(R.string.passwordRecovery);
					bodyMessage.setText("با این کار دوره مالی " +fiscalYearObject.getName()+" با دوره مالی "+getFiscal(idFiscalActiveEditable).getName()+" یکی خواهد شد و " +
							"تاریخ دوره مالی فعال شما از تاریخ " + getFiscal(idFiscalActiveEditable).getBeginDate() + " تا تاریخ " +
							fiscalYearObject.getEndDate() + " تغییر خواهد کرد" + " " +
							"توجه کنید با انجام این کار امکان بازگشت به حالت قبل وجود ندارد \n همچنین قبل از انجام این کار سیستم به صورت خودکار از داده های شما پشتیبان گیری میکند \n  آیا مطمئن هستید ؟");


					yesBtn.setText(R.string.yes);
					noBtn.setText(R.string.no);


					yesBtn.setOnClickListener(view2 -> {
						createBackUpDataBaseBeforeRestore("BeforeCombiningFiscalYears");
						dialog.dismiss();
					});
					noBtn.setOnClickListener(view2 -> dialog.dismiss());

					dialog.show();
				});


			} else {
				// Rows with any other status hide btn3, because a recycled row may still have it
				// visible.
				view.btn3.setVisibility(View.GONE);
			}
		}


		// Re-enabled on each bind because a status 3 row may have disabled btn1 and the view can
		// be reused.
		view.btn1.setEnabled(true);
		if (fiscalYearObject.getStatus() == 0) {
			view.btn1.setText(R.string.active_fiscal);
			view.btn2.setText(R.string.review_fiscal);
			view.btn2.setVisibility(View.GONE);
			view.status.setText(R.string.open);
			view.status.setTextColor(context.getResources().getColor(R.color.TransparentDark));
			view.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right);
		} else if (fiscalYearObject.getStatus() == 1) {
			// A status 1 year is labelled active when it is the year returnOpenFiscalYearId
			// reports and active-editable otherwise; the editable case also overwrites
			// idFiscalActiveEditable.
			if (fiscalYearObject.getId() == _tableModule.returnOpenFiscalYearId()) {
				view.status.setText(R.string.fiscal_active);
			} else {
				view.status.setText(R.string.fiscal_active_editable);
				idFiscalActiveEditable = fiscalYearObject.getId();
			}
			view.status.setTextColor(context.getResources().getColor(R.color.finger_success_color));
			view.btn1.setText(R.string.close_fiscal);
			view.btn2.setText(R.string.review_fiscal);
			view.btn2.setVisibility(View.GONE);
			view.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
		} else if (fiscalYearObject.getStatus() == 2) {

			view.btn1.setText(R.string.review_fiscal);
			view.btn2.setText(R.string.reopen_fiscal);
			view.status.setTextColor(context.getResources().getColor(R.color.TransparentDark));

			// Reopen is offered only for years whose id is at least the open year's id minus one.
			// With open id 5, closed years 4 and up show btn2 and year 3 does not.
			if (fiscalYearObject.getId() >= _tableModule.returnOpenFiscalYearId() - 1) {
				view.btn2.setEnabled(true);
				view.btn2.setVisibility(View.VISIBLE);
			} else {
				view.btn2.setVisibility(View.GONE);
			}

			view.status.setText(R.string.closed);
			view.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_purple);
		} else if (fiscalYearObject.getStatus() == 3) {
			view.btn1.setText(R.string.reopen_fiscal);
			view.btn2.setText(R.string.review_fiscal);
			view.btn2.setVisibility(View.GONE);
			view.status.setTextColor(context.getResources().getColor(R.color.TransparentDark));

			// The same id rule enables or disables btn1 here, so with open id 5 a status 3 year
			// with id 3 gets a disabled button.
			if (fiscalYearObject.getId() >= _tableModule.returnOpenFiscalYearId() - 1) {
				view.btn1.setEnabled(true);
			} else {
				view.btn1.setEnabled(false);
			}

			view.status.setTextColor(context.getResources().getColor(R.color.green_dramad));
			view.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
			view.status.setText(R.string.active_review);
		}

		final LinearLayout l = (LinearLayout) row_view.findViewById(R.id.linearInvisible);
		final LinearLayout l1 = (LinearLayout) row_view.findViewById(R.id.linearInvisible1);
		// A row tap toggles both hidden panels together, keyed on the first panel's current
		// visibility.
		row_view.setOnClickListener(v -> {
			if (l.getVisibility() != View.VISIBLE) {
				l.setVisibility(View.VISIBLE);
				l1.setVisibility(View.VISIBLE);
				collapse = false;
			} else {
				l.setVisibility(View.GONE);
				l1.setVisibility(View.GONE);
				collapse = true;
			}
		});


		// An empty result means success and opens NewMainActivity, "aa" returns without any
		// message, and any other text is shown in an error dialog.
		view.btn1.setOnClickListener(v -> {
			Button cv = (Button) v;

			String tx = _closingFiscalYearFacade.runRelatedMethod(cv.getText().toString(), fiscalYearObject);

			if (!tx.equals("")) {
				if (tx.equals("aa")) {
					return;
				}
				CustomDialog.makeErrorDialog(getContext(), getContext().getString(R.string.error), tx);
			} else {
				getContext().startActivity(new Intent(getContext(), NewMainActivity.class));
			}

		});

		// Handled the same way as btn1, but driven by btn2's label.
		view.btn2.setOnClickListener(view2 -> {
			Button cv = (Button) view2;

			String tx = _closingFiscalYearFacade.runRelatedMethod(cv.getText().toString(), fiscalYearObject);

			if (!tx.equals("")) {
				if (tx.equals("aa")) {
					return;
				}
				CustomDialog.makeErrorDialog(getContext(), getContext().getString(R.string.error), tx);
			} else {
				getContext().startActivity(new Intent(getContext(), NewMainActivity.class));
			}

		});

		// Opens AddFiscalYearActivity with this year in the editFiscalYear extra.
		view.edit.setOnClickListener(view1 -> {
			Intent intent = new Intent(getContext(), AddFiscalYearActivity.class);
			intent.putExtra("editFiscalYear", fiscalYearObject);
			getContext().startActivity(intent);
		});
		return row_view;
	}

	/**
	 * Names the backup from additionalName plus today's Iranian date. The slashes in the date are
	 * replaced by dashes, since a slash would act as a path separator.
	 */
	private void createBackUpDataBaseBeforeRestore(String additionalName) {
		JavaDateFormatter formatter = new JavaDateFormatter();
		String today = DateFormatter.convertLocaleDate(formatter.getIranianDate()).replace("/", "-");

		MyDatabaseHelper myDatabase = new MyDatabaseHelper(getContext());
		try {

			// The years are merged only when the backup reports success; an exception here skips
			// the merge and shows a failure message.
			boolean b = myDatabase.dataBackUp(getContext(), 1, additionalName + today);
			if (b) {
				repairFiscalYears();
			} else {
				ToastKt.showToast(getContext(), getContext().getString(R.string.failed_operation));
			}
		} catch (Exception e) {
			ToastKt.showToast(getContext(), getContext().getString(R.string.failed_operation));
		}
	}


	private void repairFiscalYears() {
		try {
			SharedPreferences preferences = getContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
			FiscalYearsTableModule _tableModule = new FiscalYearsTableModule(new FiscalYearsGateway(getContext()), getContext());

			DBContext db = new DBContext(getContext());

			// move the open year's activities into the editable active year
			String query = "UPDATE activity set Act_Fiscal_id" + "=" + idFiscalActiveEditable + " where Act_Fiscal_id" + "=" + idFiscalOpen;

			// Activities are moved before the open year is deleted, so none of them still refer to
			// its id afterwards.
			db.execSQL(query);
			// The stored fiscalId preference now points at the year that survives the merge.
			preferences.edit().putInt("fiscalId", idFiscalActiveEditable).apply();
			FiscalYearObject openFiscal = _tableModule.getById(idFiscalOpen);
			FiscalYearObject activeFiscal = _tableModule.getById(idFiscalActiveEditable);
			// The surviving year takes the open year's end date after
			// UtlitiKt.replaceEnglishNumber and is saved with status 1 before the open year is
			// removed.
			String editedDate = UtlitiKt.replaceEnglishNumber(openFiscal.getEndDate());
			activeFiscal.setEndDate(editedDate);
			activeFiscal.setStatus(1);
			_tableModule.update(activeFiscal);

			_tableModule.delete(idFiscalOpen);

			Intent i = new Intent(context, NewMainActivity.class);
			context.startActivity(i);

			ToastKt.showToast(getContext(), getContext().getString(R.string.success_rebuild));

		} catch (Exception e) {
			// Any exception shows the failure toast; steps already applied before it, such as the
			// activity update, are not reversed here.
			e.printStackTrace();
			ToastKt.showToast(getContext(), getContext().getString(R.string.failed_operation));
		}
	}

	/**
	 * Looks a year up by id through a fresh table module on every call; the merge dialog calls it
	 * twice.
	 */
	FiscalYearObject getFiscal(int id) {

		FiscalYearsTableModule tableModule = new FiscalYearsTableModule(new FiscalYearsGateway(getContext()), getContext());
		FiscalYearObject fiscalYearObject = tableModule.getById(id);
		return fiscalYearObject;
	}

	/**
	 * Holds one row's views and is stored as that row's tag, so a reused row skips the lookups.
	 */
	public class viewHolder {
		TextView name;
		TextView status;
		TextView beginDate;
		TextView endDate;
		LinearLayout bar;
		Button btn1;
		Button btn2;
		Button btn3;
		Button edit;
	}
}

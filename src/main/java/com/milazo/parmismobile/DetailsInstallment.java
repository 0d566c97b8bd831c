/*
 * Shows one installment plan, whose id comes from the launching intent's "installment" extra, with
 * its amount, counts, schedule, icon and a pie chart of paid versus unpaid installments. onCreate
 * binds the views, loads the plan from DBContext and sets click handlers that open the edit
 * screen, a single-payment or full-payment transaction screen, or the installment list, each with
 * its own request code. No results are read back; onResume reloads the plan by id and refills
 * every view through initParams, so changes made in those screens show when the user returns. The
 * loaded plan, its id and the unpaid count are fields shared by the handlers and initParams.
 */
package com.milazo.parmismobile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.milazo.parmismobile.Class.Components.ParmisTextView;
import com.milazo.parmismobile.Class.Components.newComponents.Button;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.DirectoryHelper;
import com.milazo.parmismobile.Class.Helper.ImageHelper;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Installment.AddInstallmentActivity;
import com.milazo.parmismobile.Installment.InstDetailsActivity;
import com.milazo.parmismobile.Installment.InstallmentTransactionActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.Model.Objects.InstallmentMaster;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;
import com.milazo.parmismobile.activity.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DetailsInstallment extends BaseActivity {


    AppCompatImageButton back;
    FontAwesome2 edit;
    ParmisTextView timeqest, tvChart, countqest, baqimandehvam, mianginvam, details, countAllAgsat, countAgsatBaqimandeh, amount, title, labelDetails;
    ImageView pic;
    ConstraintLayout pardakhtqest, ll2;
    /**
     * Groups thousands with commas and keeps at most two decimals, padded by a space on each side;
     * for example 1234567.891 becomes " 1,234,567.89 ".
     */
    DecimalFormat dc = new DecimalFormat(" ###,###.## ");
    Button pardakhtAll;
    LinearLayout ll1, lyAll;
    DBContext db;
    /**
     * Installment master id taken from the intent; Bundle.getInt gives 0 when the key is absent,
     * and onResume reuses it to reload the plan.
     */
    int id;
    /**
     * Unpaid installment count, set in initParams as total details minus paid details and used for
     * the remaining-count text and the second pie slice.
     */
    int mandeh;
    /**
     * Parses the Gregorian strings that checkDateFilter gets from
     * DateFormatter.convertShamsitoGregorian.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    CustomPieView pieChart;
    /**
     * Current plan, replaced on every resume; the click handlers read this field when clicked, so
     * they act on the latest reload.
     */
    InstallmentMaster in;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_installment);
        db = new DBContext(getApplicationContext());
        Bundle bundle = getIntent().getExtras();
        id = bundle.getInt("installment");
        pieChart = findViewById(R.id.chart);
        in = db.getInstallmentByID(id);
        // Must run before the listeners below, because it assigns the view fields they are set on.
        initView();
        back.setOnClickListener(v -> {
            onBackPressed();
        });
        edit.setOnClickListener(v -> {
            FiscalYearsGateway portfolioGatway = new FiscalYearsGateway(this);
            // Looks up the fiscal year whose id FiscalYearsTableModule returns as the review year.
            FiscalYearObject fy = portfolioGatway.getByID(new FiscalYearsTableModule(portfolioGatway, this).returnReviewFiscalYearId());
            // Editing is allowed when there is no such year or the plan's receive date lies
            // outside it; a receive date inside the year shows an error dialog instead.
            if (fy == null || (!checkDateFilter(in.getDateRecive(), fy.getBeginDate(), fy.getEndDate()))) {
                Intent intent = new Intent(getApplicationContext(), AddInstallmentActivity.class);
                intent.putExtra("EditMode", true);
                intent.putExtra("instm", in);
                startActivityForResult(intent, 6000);
            } else {
                CustomDialog.makeErrorDialog(this, getString(R.string.error), getString(R.string.this_info_in_fiscal_do_not_editable));
            }
        });
        pardakhtqest.setOnClickListener(view -> {
            // The detail this query returns for the plan is handed to the transaction screen as
            // "instd"; a null result shows a toast and opens nothing.
            InstallmentDetail instDetail = db.getNearsetInstDetail(in.getID());
            if (instDetail == null) {
                ToastKt.showToast(this,getResources().getString(R.string.the_installment_does_not_exist));
                return;
            }
            Intent intent = new Intent(DetailsInstallment.this, InstallmentTransactionActivity.class);
            intent.putExtra("instd", instDetail);
            startActivityForResult(intent, 4000);
        });

        pardakhtAll.setOnClickListener(view -> {
            Intent intt = new Intent(DetailsInstallment.this, InstallmentTransactionActivity.class);

            // The remaining amount is read when clicked and passed with the three pay-account ids,
            // so the transaction screen gets the whole unpaid balance in full-pay mode.
            double rm = db.getInstRemainAmount(in.getID());
            intt.putExtra("FullPayMode", true);
            intt.putExtra("ids", new int[]{in.getPayAccParentId(), in.getPayAccChildId(), in.getPayAccSubChildId()});
            intt.putExtra("masterID", in.getID());
            intt.putExtra("amount", rm);
            startActivityForResult(intt, 8000);
        });

        // onResume runs right after onCreate, so on first launch the views are filled twice.
        if (in != null)
            initParams(in);

    }

    /**
     * Both bounds are inclusive, so a date equal to the begin or end date returns true. An
     * unparsable date returns false.
     */
    public boolean checkDateFilter(String inputDate, String beginDate, String endDate) {
        try {
            // Each Shamsi date is converted to Gregorian before parsing, so before and after
            // compare real calendar order; a date equal to begin or end passes both checks.
            Date convertedDate = sdf.parse(DateFormatter.convertShamsitoGregorian(inputDate));
            Date beginFilter = sdf.parse(DateFormatter.convertShamsitoGregorian(beginDate));
            Date endFilter = sdf.parse(DateFormatter.convertShamsitoGregorian(endDate));
            if (!convertedDate.before(beginFilter) && !convertedDate.after(endFilter)) {
                return true;
            }


        } catch (ParseException ex) {
            // A parse failure falls through to false, which the edit handler treats as outside the
            // fiscal year.
            ex.printStackTrace();
        }
        return false;
    }

    public void agsatClick(View view) {
        Intent intent = new Intent(DetailsInstallment.this, InstDetailsActivity.class);
        intent.putExtra("sarResidType", in.getPeriodTimeType());
        intent.putExtra("sarResidCount", in.getRepeat());
        // The int id goes through a string to become a long extra; id 42 is sent as 42L.
        intent.putExtra("masterID", Long.parseLong("" + in.getID()));
        intent.putExtra("EditMode", true);
        // Tells the list screen which activity opened it.
        intent.putExtra("input", DetailsInstallment.class.getName());
        startActivityForResult(intent, 3000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        in = db.getInstallmentByID(id);

        if (in != null)
            initParams(in);
    }

    private void initParams(InstallmentMaster in) {
        amount.setText(dc.format(in.getAmount()));
        title.setText(in.getTitle());
        countAllAgsat.setText("تعداد کل اقساط : " + db.getInstallmentDetailCount(in.getID()));
        // For example, 12 details with 5 paid gives 7 unpaid.
        mandeh = db.getInstallmentDetailCount(in.getID()) - db.getInstPayedCount(in.getID());
        countAgsatBaqimandeh.setText("تعداد اقساط پرداخت شده : " + db.getInstPayedCount(in.getID()));
        String tmzii = "";
        // Period type 0 shows the begin date's day of month, 1 the weekday name of the Shamsi
        // begin date, 2 the repeat count between the every and day strings; any other type leaves
        // the text empty.
        switch (in.getPeriodTimeType()) {
            case 0:
                tmzii = "" + DateFormatter.getDay(in.getDateBegin());
                break;
            case 1:
                JavaDateFormatter formatter = new JavaDateFormatter();
                formatter.setIranianDate(DateFormatter.getYear(in.getDateBegin()), DateFormatter.getMonth(in.getDateBegin()), DateFormatter.getDay(in.getDateBegin()));

                tmzii = " " + formatter.getIranianDayOFWeekName(this);
                break;
            case 2:
                tmzii = getString(R.string.every) + in.getRepeat() + getString(R.string.day);
                break;
        }
        timeqest.setText(tmzii);
        countqest.setText(String.valueOf(mandeh));
        mianginvam.setText(dc.format(db.getAvgInstallmentAmount(in.getID())));
        baqimandehvam.setText(dc.format(db.getInstRemainAmount(in.getID())));
        // A null description leaves both views as the layout set them; a blank one hides them.
        if (in.getDescription() != null) {
            if (in.getDescription().trim().isEmpty()) {
                details.setVisibility(View.GONE);
                labelDetails.setVisibility(View.GONE);
            } else {
                details.setVisibility(View.VISIBLE);
                labelDetails.setVisibility(View.VISIBLE);
                details.setText(in.getDescription());
            }
        }
        String icon = in.getPic();
        // Built-in asset icon first, then a user icon file, then the default picture
        try {
            try {
                if (icon.contains(".png")) {
                    try (InputStream ims = getAssets().open("image/icon/" + icon)) {
                        pic.setImageDrawable(Drawable.createFromStream(ims, null));
                    }
                } else {
                    try (InputStream ims = getAssets().open("image/icon/" + icon + ".png")) {
                        pic.setImageDrawable(Drawable.createFromStream(ims, null));
                    }
                }

            } catch (IOException ex) {

                Bitmap myBitmap = BitmapFactory.decodeFile(DirectoryHelper.DIRECTORY_ICON + icon);
                pic.setImageBitmap(ImageHelper.getRoundedCornerBitmap(myBitmap, 500));
            }
        } catch (Exception e) {
            pic.setImageResource(R.drawable.defaultpic);
        }


        // Skips the chart when the plan has no details, which also keeps the percentage below from
        // dividing by zero.
        if (db.getInstallmentDetailCount(in.getID()) != 0) {
            // Despite its name, baqimandeh holds the paid count and kol the total count.
            float baqimandeh = db.getInstPayedCount(in.getID()), kol = db.getInstallmentDetailCount(in.getID());
            pieChart.setDataPoints(new float[]{baqimandeh, mandeh});
            pieChart.setCenterColor(R.color.white);
            pieChart.setSliceColor(new int[]{R.color.green_dramad, R.color.gray});
            // Percentage paid, truncated: 5 paid of 12 gives 5 / 0.12 = 41.67, shown as 41%.
            tvChart.setText((int) (baqimandeh / (kol / 100)) + "%");
            // A fully paid plan hides ll1 and lyAll and shows ll2; otherwise the reverse.
            if (kol == baqimandeh) {
                ll1.setVisibility(View.GONE);
                ll2.setVisibility(View.VISIBLE);
                lyAll.setVisibility(View.GONE);
            } else {
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.GONE);
                lyAll.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds every view field; onCreate calls it before any handler or initParams touches them.
     */
    private void initView() {
        back = findViewById(R.id.back);
        edit = findViewById(R.id.edit);
        timeqest = findViewById(R.id.time_qest);
        tvChart = findViewById(R.id.tv_chart);
        countqest = findViewById(R.id.count_qest_pardakhti);
        baqimandehvam = findViewById(R.id.baqimandehvam);
        mianginvam = findViewById(R.id.mianginvam);
        details = findViewById(R.id.details);
        labelDetails = findViewById(R.id.label_details);
        pardakhtqest = findViewById(R.id.qest);
        pardakhtAll = findViewById(R.id.pardakht_all);
        countAllAgsat = findViewById(R.id.count_all_aqsat);
        countAgsatBaqimandeh = findViewById(R.id.count_agsat_baqimandeh);
        amount = findViewById(R.id.inst_amount);
        title = findViewById(R.id.inst_title);
        pic = findViewById(R.id.imgAccount);
        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        lyAll = findViewById(R.id.ly_all);

    }

}

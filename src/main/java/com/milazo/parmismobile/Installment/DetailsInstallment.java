/*
 * Shows one installment plan loaded from the database by the int extra "installment". The screen
 * lists its amount, title, schedule text, paid and remaining counts, average and remaining
 * amounts, description and icon, plus a two-slice pie chart with a paid percentage. onCreate binds
 * the views, wires four controls to InstallmentActionClickListener with action codes 0 to 3, and
 * renders once. onResume re-reads the record and renders again, so changes saved in other screens
 * appear on return. All rendering goes through showDetails, which queries the database again for
 * each count it needs.
 */
package com.milazo.parmismobile.Installment;

import app.notify.AppHelper;

import singleton.MessageUtils;

import theme.ThemeUtils;

import app.listeners.StoragePaths;
import app.listeners.DateHelper;

import app.installment.InstallmentActionClickListener;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.DateUtils;
import com.milazo.parmismobile.Class.Components.ParmisTextView;
import com.milazo.parmismobile.Class.Components.newComponents.Button;
import com.milazo.parmismobile.CustomPieView;
import com.milazo.parmismobile.FontAwesome2;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.InstallmentMaster;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import kotlin.reflect.BitmapUtils;

public class DetailsInstallment extends BaseActivity {
    public DBContext dbContext;
    public InstallmentMaster installment;
    public int installmentId;
    /**
     * Formats amounts with thousands grouping and at most two fraction digits, with a space on
     * each side, e.g. 1234567.5 becomes " 1,234,567.5 "; the separators follow the default locale.
     */
    public final DecimalFormat amountFormat = new DecimalFormat(" ###,###.## ");
    public CustomPieView chartView;
    public AppCompatImageButton backButton;
    public FontAwesome2 editButton;
    public Button payAllButton;
    public ConstraintLayout layoutSecond, questionLayout;
    public LinearLayout layoutAll, layoutQuestion;
    public ParmisTextView currencyText,periodText,remainingAmountText, averageAmountText,titleText,amountText,descriptionText,paymentCountText,percentText,totalCountText,passedCountText,firstCurrencyText,secondCurrencyText,detailsLabelText;
    public ImageView accountImage;
    /**
     * Each showDetails call sets this to total details minus paid details, and the same call
     * reuses it as the second pie slice.
     */
    public int remainingCount = 0;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    public static final int RESULT_NONE = 0;
    /**
     * Passes the period type, the repeat count, the master ID (turned into a long through its
     * string form) and this class's name, then starts InstDetailsActivity in edit mode with
     * request code 3000; installment must already be loaded, or the first getter throws.
     */
    public void agsatClick(View v)
    {
        Intent detailsIntent = new Intent(DetailsInstallment.this, InstDetailsActivity.class);
        detailsIntent.putExtra("sarResidType", installment.getPeriodTimeType());
        detailsIntent.putExtra("sarResidCount", installment.getRepeat());
        detailsIntent.putExtra("masterID", Long.parseLong(""+installment.getID()));
        detailsIntent.putExtra("EditMode", true);
        detailsIntent.putExtra("input", DetailsInstallment.class.getName());
        startActivityForResult(detailsIntent, 3000);
    }
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        new AppHelper(4, this).restoreLocaleSettings();
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppHelper(4, this).restoreLocaleSettings();
        setContentView(R.layout.activity_details_installment);
        dbContext = new DBContext(getApplicationContext());
        // getExtras() is null when the intent carries no extras, and that throws here; a bundle
        // without the key yields ID 0.
        installmentId = getIntent().getExtras().getInt("installment");
        chartView = (com.milazo.parmismobile.CustomPieView) findViewById(R.id.chart);
        // A null result is checked below and leaves every view with its layout default.
        installment = dbContext.getInstallmentByID(installmentId);
        backButton = findViewById(R.id.back);
        editButton = findViewById(R.id.edit);
        periodText =findViewById(R.id.time_qest);
        currencyText= findViewById(R.id.type_money);
        percentText = findViewById(R.id.tv_chart);
        paymentCountText = findViewById(R.id.count_qest_pardakhti);
        remainingAmountText = findViewById( R.id.baqimandehvam);
        averageAmountText = findViewById(R.id.mianginvam);
        descriptionText =findViewById(R.id.details);
        detailsLabelText=findViewById(R.id.label_details);
        questionLayout=findViewById(R.id.qest);
        payAllButton = findViewById(R.id.pardakht_all);
        totalCountText = findViewById(R.id.count_all_aqsat);
        passedCountText = findViewById(R.id.count_agsat_baqimandeh);
        amountText = findViewById(R.id.inst_amount);
        firstCurrencyText=findViewById(R.id.parmisTextView60);
        secondCurrencyText=findViewById(R.id.parmisTextView600);
        titleText = findViewById(R.id.inst_title);
        accountImage = findViewById(R.id.imgAccount);
        layoutQuestion=findViewById(R.id.ll1);
        layoutSecond=findViewById(R.id.ll2);
        layoutAll=findViewById(R.id.ly_all);
        // Set back button click listener
        backButton.setOnClickListener(new InstallmentActionClickListener(this, 0));
        BaseActivity.applyFont(backButton);
        // Set edit button click listener
        editButton.setOnClickListener(new InstallmentActionClickListener(this, 1));
        // Set questions button click listener
        questionLayout.setOnClickListener(new InstallmentActionClickListener(this, 2));
        // Set payment button click listener
        payAllButton.setOnClickListener(new InstallmentActionClickListener(this, 3));
        // Show installment details
        if (installment != null) {
            // onResume runs after this and renders again from a fresh read, so the first display
            // is drawn twice.
            showDetails(installment);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        new AppHelper(4, this).restoreLocaleSettings();
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));
        // Re-reading here instead of reusing the record from onCreate picks up edits made while
        // another activity was in front, such as the one agsatClick opens.
        installment = dbContext.getInstallmentByID(installmentId);
        if (installment != null) {
            showDetails(installment);
        }
    }
    /**
     * Shows the details of the given installment
     */
    public final void showDetails(InstallmentMaster i) {
        // Each count below comes from its own database query on i.getID(); nothing is kept between
        // calls except remainingCount.
        amountText.setText(amountFormat.format(i.getAmount()));
        currencyText.setText(AppHelper.getCurrencySymbol());
        firstCurrencyText.setText(AppHelper.getCurrencySymbol());
        secondCurrencyText.setText(AppHelper.getCurrencySymbol());
        titleText.setText(i.getTitle());
        totalCountText.setText(getString(R.string.title_total_installment) + dbContext.getInstallmentDetailCount(i.getID()));
        // Example: 12 details with 3 paid gives remainingCount 9, which is shown as the payment
        // count and used as the grey slice.
        remainingCount = dbContext.getInstallmentDetailCount(i.getID()) - dbContext.getInstPayedCount(i.getID());
        int passCount = dbContext.getInstPayedCount(i.getID());
        passedCountText.setText(getString(R.string.title_passed_installment) + passCount);

        String period = "";

        // Type 0 shows the begin date, type 1 shows the begin date formatted by DateHelper after a
        // leading space, and type 2 shows the "every" string, the repeat count and the "day"
        // string; any other type leaves the period text empty.
        switch (i.getPeriodTimeType()){
            case 0:
                if (i.getRepeat() > 1)
                    i.getRepeat();
                period += DateUtils.toDisplayString(i.getDateBegin());
                break;
            case 1:
                if (i.getRepeat() > 1)
                    i.getRepeat();
                DateHelper dateHelper = new DateHelper();
                dateHelper.setDates(DateUtils.toDate(i.getDateBegin()), DateUtils.toDate(i.getDateBegin()), DateUtils.toDate(i.getDateBegin()));
                dateHelper.formatDate(this);
                period += " " + dateHelper.formatDate(this);
                break;
            case 2:
                period += getString(R.string.every) + i.getRepeat() + getString(R.string.day);
                break;
        }
        periodText.setText(period);
        paymentCountText.setText(String.valueOf(remainingCount));
        averageAmountText.setText(MessageUtils.formatAmount(dbContext.getAvgInstallmentAmount(i.getID())));
        dbContext.getAvgInstallmentAmount(i.getID());
        remainingAmountText.setText(MessageUtils.formatAmount(dbContext.getInstRemainAmount(i.getID())));
        // A null description leaves both views at their layout visibility; only blank or
        // whitespace-only text hides them.
        if (i.getDescription() != null){
            if (i.getDescription().trim().isEmpty()){
                descriptionText.setVisibility(View.GONE);
                detailsLabelText.setVisibility(View.GONE);
            }else {
                descriptionText.setVisibility(View.VISIBLE);
                detailsLabelText.setVisibility(View.VISIBLE);
                descriptionText.setText(i.getDescription());
            }
        }
        try {
            InputStream ims;
            String pic = i.getPic();
            String extension = ".png";
            // A name that already contains ".png" is used as it is; otherwise ".png" is appended,
            // e.g. "12" opens image/icon/12.png.
            if (pic.contains(extension))
                extension = "";
            try {
                ims = getAssets().open("image/icon/" + pic + extension);
                // load image as Drawable
                Drawable d = Drawable.createFromStream(ims, null);
                ims.close();
                accountImage.setImageDrawable(d);
            } catch (IOException ex) {
                // When no asset matches, the name without the appended extension is read from the
                // image directory and passed to BitmapUtils.scaleDown with 500.
                Bitmap myBitmap = BitmapFactory.decodeFile(StoragePaths.imageDirectory + pic);
                myBitmap = BitmapUtils.scaleDown(myBitmap, 500);
                accountImage.setImageBitmap(myBitmap);
            }
        } catch (Exception ex) {

            // Reached when pic is null, because contains then throws, or on any other exception in
            // the steps above.
            accountImage.setImageResource(R.drawable.defaultpic);
        }
        // With no details, the chart, the percentage and the layout switch are left untouched,
        // which also keeps the total out of the division below.
        if(dbContext.getInstallmentDetailCount(i.getID())!=0) {
            float[] values = new float[]{dbContext.getInstPayedCount(i.getID()), remainingCount};
            chartView.setDataPoints(values);
            chartView.setCenterColor(R.color.white);
            chartView.setSliceColor(new int[]{R.color.green_dramad, R.color.gray});
            // Divides the paid count by one hundredth of the total, and the int cast truncates: 3
            // of 12 gives 25.0 and shows "25%", while 1 of 3 gives 33.33 and shows "33%".
            float time=(dbContext.getInstPayedCount(i.getID())/(dbContext.getInstallmentDetailCount(i.getID())/(float)100));
            percentText.setText((int)time+"%");
            // When every detail is paid, ll2 is shown and ll1 and ly_all are hidden; otherwise the
            // reverse.
            if (dbContext.getInstallmentDetailCount(i.getID()) == dbContext.getInstPayedCount(i.getID())) {
                layoutQuestion.setVisibility(LinearLayout.GONE);
                layoutSecond.setVisibility(ConstraintLayout.VISIBLE);
                layoutAll.setVisibility(LinearLayout.GONE);
            } else {
                layoutQuestion.setVisibility(LinearLayout.VISIBLE);
                layoutSecond.setVisibility(ConstraintLayout.GONE);
                layoutAll.setVisibility(LinearLayout.VISIBLE);
            }
        }
    }
}

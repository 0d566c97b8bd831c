/*
 * Shows one budget's report: its title, its date range, the days left until its end date, and a
 * seek bar whose position and colour compare the summed transactions with the budget's limits.
 * onCreate takes the Budget passed in the intent and fills the fixed texts. Each onResume starts a
 * GenericAsyncTask over the budget's three account ids and redraws the thumb as a bitmap carrying
 * the used amount. It then sets the bar's progress and the end labels. The bar's touch listener is
 * a SeekBarTouchBlocker, and list rows go to an ItemClickHandler.
 */
package com.milazo.parmismobile.Budget;

import touch.SeekBarTouchBlocker;

import app.listeners.DateHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.milazo.parmismobile.Accounts.ActionClickListener2;
import com.milazo.parmismobile.Accounts.ItemClickHandler;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.Gateways.BudgetGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Budget;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;

import app.notify.AppHelper;

import singleton.MessageUtils;

import fonts.FontHolder;

import digits.DigitConverter;

import bank.BankIcons;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class BudgetReportActivity extends BaseActivity {
    public static final int defaultIndex = 0;
    public MyDatabaseHelper dbHelper;
    public MixedUtilityHelper utilityHelper;

    public Budget budget;
    public BudgetGateway budgetGateway;

    public TextView titleView;
    public TextView dateView;
    public TextView minAmountView;
    public TextView maxAmountView;
    public TextView minLabelView;
    public TextView maxLabelView;
    public TextView daysLeftView;
    public SeekBar seekBar;
    public ListView reportList;

    public LinearLayout minSeekLayout;
    public LinearLayout maxSeekLayout;

    public void goBack(View view) {
        finish();
    }

    /**
     * Replaced with a new empty list on every onResume, before the async task starts.
     */
    public List<com.milazo.parmismobile.Model.Objects.Transaction> reportRows;
    /**
     * Set true at the end of onCreate; onResume recomputes the transaction sum only while this is
     * false.
     */
    public boolean dataLoaded;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppHelper app = new AppHelper(4, this);
        app.restoreLocaleSettings();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_budget_report);

        ImageButton imageButton = findViewById(R.id.back);
        imageButton.setOnClickListener(new ActionClickListener2(8, this, imageButton));
        BaseActivity.setupBackButton(imageButton);

        titleView = findViewById(R.id.title);
        dateView = findViewById(R.id.date);
        minAmountView = findViewById(R.id.min_amount);
        maxAmountView = findViewById(R.id.max_amount);
        minLabelView = findViewById(R.id.txtMin);
        maxLabelView = findViewById(R.id.txtMax);
        daysLeftView = findViewById(R.id.left_days);
        seekBar = findViewById(R.id.seek_bar);
        reportList = findViewById(R.id.list_rep_budget);
        minSeekLayout = findViewById(R.id.llMin_seek_bar);
        maxSeekLayout = findViewById(R.id.llMax_seek_bar);

        dbHelper = new MyDatabaseHelper(this);
        utilityHelper = new MixedUtilityHelper(25, this);
        budgetGateway = new BudgetGateway(this);
        // The budget arrives as the serializable extra "Budget", and everything below reads it.
        if (getIntent().getSerializableExtra("Budget") != null) {
            budget = (Budget) getIntent().getSerializableExtra("Budget");
        }
        titleView.setText(budget.getTitle());

        TextView Str = dateView;
        String TextViewdate = budget.getBeginDate();
        String EndDate = budget.getEndDate();
        // Both stored dates pass through DateFormatter.formatDate and then toLocaleDate, giving
        // slash-separated strings in the user's calendar.
        String startDate = com.google.firebase.DateConversions.toLocaleDate(com.milazo.parmismobile.Class.utility.DateFormatter.formatDate(TextViewdate));
        String startEnd = com.google.firebase.DateConversions.toLocaleDate(com.milazo.parmismobile.Class.utility.DateFormatter.formatDate(EndDate));
        try {
            // Only elements 1 and 2 of each split date are shown, and the first element is
            // dropped. Under EnglishUS the end date's pair comes first. A date with fewer than
            // three parts throws inside the try, and the catch then shows both full dates joined
            // by " - ".
            String[] beginDate = startDate.split("/");
            String[] endDate = startEnd.split("/");
            if (AppHelper.getLocaleType() == LocaleTypes.EnglishUS)
                Str.setText(endDate[1] + "/" + endDate[2] + " - " + beginDate[1] + "/" + beginDate[2]);
            else
                Str.setText(beginDate[1] + "/" + beginDate[2] + " - " + endDate[1] + "/" + endDate[2]);
        } catch (Exception e) {
            Str.setText(androidx.privacysandbox.ads.adservices.java.internal.TextSteps.concat(startDate, " - ", startEnd));
        }

        String todayDate = budget.getEndDate();
        TextView txtDays = daysLeftView;
        // The days-left count is daysBetween from the calendar field's date to the budget's end
        // date. One is added so that the end date itself counts.
        txtDays.setText((DateHelper.daysBetween(
                com.milazo.parmismobile.Class.utility.DateFormatter.format(calendar.getDateString()),
                com.milazo.parmismobile.Class.utility.DateFormatter.format(todayDate)) + 1) +
                " " + getResources().getString(R.string.days_left));

        dataLoaded = true;
    }

    @Override
    public final void onDestroy() {
        // Releasing and then clearing the helper means a second call finds null and skips the
        // release.
        if (utilityHelper != null) {
            utilityHelper.release();
            utilityHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The parent, child and sub-child ids select the accounts. The same triple goes to the
        // async task and to getSumTransaction.
        int AccountId[] = new int[]{budget.getParentId(), budget.getChildId(), budget.getSubChildId()};
        reportRows = new ArrayList();
        new GenericAsyncTask(0, this, AccountId).execute();

        // Right after onCreate, dataLoaded is true, so the first resume skips this query and keeps
        // the sum already stored in the budget.
        if(!dataLoaded)
            budget.setSumTransaciton(budgetGateway.getSumTransaction(new int[]{budget.getParentId(),
                    budget.getChildId(), budget.getSubChildId()}, budget.getBeginDate(), budget.getEndDate()));

        Budget budget = this.budget;
        SeekBar seekBar = this.seekBar;
        double minAmount = 0;
        double maxAmount = 0;
        try {
            // An amount that fails to parse stays 0, which sends the code into the one-limit
            // branch below.
            minAmount = Double.parseDouble(BankIcons.toPlainNumber(budget.getMinAmount()));
            maxAmount = Double.parseDouble(BankIcons.toPlainNumber(budget.getMaxAmount()));
        } catch (Exception ignored) {
        }

        float maxAmt = 0;
        float minAmt = 0;
        String labelMax = "";
        String labelMin = "";
        String maxStr = "";
        String minStr = "";
        double usedAmount = 0;

        // When either limit is 0, only one limit is shown at the right end of the bar. Parent 1
        // shows the max amount under the max label, and any other parent shows the min amount
        // under the min label. The left end becomes "0" with an empty label.
        if (minAmount == 0 || maxAmount == 0) {
            if (budget.getParentId() == 1) {
                maxStr = budget.getMaxAmount();
                labelMax = getResources().getString(R.string.max);
            } else {
                maxStr = budget.getMinAmount();
                labelMax = getResources().getString(R.string.min);
            }
            minStr = "0";
        } else {
            minStr = budget.getMinAmount();
            maxStr = budget.getMaxAmount();
            labelMin = getResources().getString(R.string.min);
            labelMax = getResources().getString(R.string.max);
        }
        usedAmount = budget.getSumTransaciton();
        // Rounds the used sum to at most two decimals with '.' as separator whatever the locale,
        // so the parses below can read it; e.g. 1234.567 becomes "1234.57".
        DecimalFormat df = new DecimalFormat("#.##");
        DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(symbols);
        String usedStr = df.format(usedAmount);
        float usedAmt = 0;
        try {
            usedAmt = Float.parseFloat(BankIcons.toPlainNumber(usedStr));
            maxAmt = Float.parseFloat(BankIcons.toPlainNumber(maxStr));
            minAmt = Float.parseFloat(BankIcons.toPlainNumber(minStr));
        } catch (Exception ignored) {
        }
        // Max plus 10% is the full bar, so with no min the max sits at about 0.91 of it; e.g. max
        // 200 and used 150 gives 150 / 220 ≈ 0.68.
        double maxMargin = maxAmt * 1.1d;
        float seekVal = (float) (usedAmt / maxMargin);
        // Below min maps to 0-0.1, between min and max to 0.1-0.9, above max to 0.9 and up
        if (minAmt > 0 && seekVal < 1 && (float) (minAmt / maxMargin) != 0.1d)
        {
            // Worked example with min 100 and max 200, giving a maxMargin of 220. Used 150 becomes
            // 0.1 + ((150 - 100) / (100 / 8)) / 10 = 0.5, and used 50 becomes (50 / 100) / 10 =
            // 0.05. Used 210 becomes 0.9 + (10 / 20) / 10 = 0.95. Used 230 gives 230 / 220 ≥ 1, so
            // this block is skipped and progress is 104.
            if (usedAmt < minAmt) {
                seekVal = (float) ((usedAmt / minAmt) / 10);
            } else if (usedAmt > minAmt && usedAmt < maxAmt) {
                seekVal = (float) (0.1d + ((usedAmt - minAmt) / ((maxAmt - minAmt) / 8)) / 10f);
            } else if (usedAmt == minAmt) {
                seekVal = (float) 0.1d;
            } else if (usedAmt == maxAmt) {
                seekVal = (float) 0.9d;
            } else if (usedAmt > maxAmt) {
                seekVal = (float) (0.9d + ((usedAmt - maxAmt) / (maxMargin - maxAmt)) / 10);
            }
        }

        // Progress is the ratio in hundredths, truncated, so a ratio above 1 gives a progress
        // above 100.
        int progress = (int) (seekVal * 100);

        // Parsed again as doubles for the colour test. The used value comes from the rounded
        // string, the same one that is displayed.
        double minAmount2 = 0, maxAmount2 = 0, usedAmount2 = 0;
        try {
            minAmount2 = Double.parseDouble(BankIcons.toPlainNumber(budget.getMinAmount()));
            maxAmount2 = Double.parseDouble(BankIcons.toPlainNumber(budget.getMaxAmount()));
            usedAmount2 = Double.parseDouble(BankIcons.toPlainNumber(usedStr));
        } catch (Exception ignored) {
        }

        Paint paintText = new Paint();
        paintText.setTypeface(FontHolder.typeface);
        SharedPreferences pref = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        float fontSize = -1;
        try{
            fontSize = pref.getInt("fontSize", -1);
        }catch (Exception ignored){}
        fontSize = 45;
        // The thumb label is drawn at size 45 in FontHolder's typeface.
        paintText.setTextSize(fontSize);
        paintText.setColor(getResources().getColor(R.color.textTitle));
        Drawable scrubberOverlay;
        Drawable background;
        // For parent 2 the bar is green once used reaches max (min when no max is set) and red
        // below it. For any other parent it is green only inside [min, max].
        if (budget.getParentId() == 2) {
            // For example, with max 0 and min 500, used 600 is not below 500, so the bar is green.
            if (!(usedAmount2 < (maxAmount2 == 0 ? minAmount2 : maxAmount2))) {
                background = getDrawable(R.drawable.thumb_seek_bar_green);
                scrubberOverlay = getDrawable(R.drawable.green_scrubber_progress);
                paintText.setColor(getResources().getColor(R.color.textTitle));
            } else {
                background = getDrawable(R.drawable.thumb_seek_bar_red);
                scrubberOverlay = getDrawable(R.drawable.red_scrubber_progress);
            }
        } else {
            // For example, with min 100 and max 200, used 250 lies above max, so the bar is red.
            if (usedAmount2 < minAmount2 || usedAmount2 > maxAmount2) {
                //red
                background = getDrawable(R.drawable.thumb_seek_bar_red);
                scrubberOverlay = getDrawable(R.drawable.red_scrubber_progress);
            } else {
                background = getDrawable(R.drawable.thumb_seek_bar_green);
                scrubberOverlay = getDrawable(R.drawable.green_scrubber_progress);
                paintText.setColor(getResources().getColor(R.color.textTitle));
            }
        }
        seekBar.setProgressDrawable(scrubberOverlay);
        String usedAmount2Str = MessageUtils.formatAmount(Double.parseDouble(BankIcons.toPlainNumber(usedStr)));
        // The measured width of the formatted used amount sets the width of the thumb bitmap.
        int stringWidth = (int)paintText.measureText(usedAmount2Str);

        int diff = 0;
        int addSpace = 0;
        Canvas canvas = new Canvas();
        int leftSpace = 0;
        // Near either end the bitmap gains transparent width: one text width on the right above
        // 85, or half a text width on the left below 15. The text stays centred on the background,
        // so the visible label moves off the thumb's centre, toward the middle of the bar. For
        // example, with text 100 px, background 40 px and progress 90, the bitmap is 240 wide, the
        // background spans 0–140 and the text starts at x 20.
        if(progress > 85){
            leftSpace =  - stringWidth;
            diff = 0;
            addSpace = stringWidth;
        }
        else if(progress < 15)
            addSpace = diff = leftSpace = stringWidth/2;
        // The height is three times the background's; the background fills only the top third and
        // the rest stays transparent.
        Bitmap bitmap = Bitmap.createBitmap(stringWidth+addSpace + background.getIntrinsicWidth(),
                background.getIntrinsicHeight() * 2 + background.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        background.setBounds(diff,0, stringWidth+diff + background.getIntrinsicWidth(), background.getIntrinsicHeight());
        background.draw(canvas);

        // Subtracting half of ascent plus descent puts the text's vertical centre at one fifth of
        // the height, inside the top-third background.
        int yPos = (int) ((canvas.getHeight() / 5) - ((paintText.descent() + paintText.ascent()) / 2)) ;
        canvas.drawText(usedAmount2Str, (bitmap.getWidth() + leftSpace - stringWidth )/2, yPos, paintText);



        BitmapDrawable thumb = new BitmapDrawable(getResources(), bitmap);
        seekBar.setThumb(thumb);


        seekBar.setProgress(progress);

        // Both limit strings are converted to Latin digits before parsing and formatting.
        minAmountView.setText(MessageUtils.formatAmount(Double.parseDouble(DigitConverter.toLatinDigits(minStr))));
        maxAmountView.setText(MessageUtils.formatAmount(Double.parseDouble(DigitConverter.toLatinDigits(maxStr))));
        minLabelView.setText(labelMin);
        maxLabelView.setText(labelMax);

        // An end whose string is "0" is hidden, which is always the case for the min end in the
        // one-limit branch above.
        if (minStr.equals("0") || minStr == null) {
            minSeekLayout.setVisibility(View.INVISIBLE);
        }
        if (maxStr.equals("0") || maxStr == null) {
            maxSeekLayout.setVisibility(View.INVISIBLE);
        }

        seekBar.setOnTouchListener(new SeekBarTouchBlocker(1));
        reportList.setOnItemClickListener(new ItemClickHandler(this, 1));
    }

    /**
     * The calendar's date string is the start point of the days-left count in onCreate.
     */
    public final DateHelper calendar = new DateHelper();
}

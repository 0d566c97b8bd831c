/*
 * Renders four kinds of list rows, chosen by the viewType fixed at construction: exported files
 * (0), transaction templates (1), budgets (2) and cheques (any other value, 3 in practice). The
 * loosely typed fields extra, source and host hold a different object for each row kind, and
 * getView casts them to match, so they must be set to the matching type before rows are drawn.
 * Each row follows the view-holder pattern: a holder is filled once when a row is inflated, stored
 * as the view's tag, and read back when a recycled view is passed in. Template, budget and cheque
 * icons are looked up in order: a night-mode "_dark" variant in the bundled assets, then a file on
 * storage, then a default picture. Clicks are handed to listener objects that receive this adapter
 * plus a position or model object and an action code.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Class.utility.cheqStates;
import com.milazo.parmismobile.FontAwesome;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Budget;
import com.milazo.parmismobile.Model.Objects.Cheq;
import com.milazo.parmismobile.Model.Objects.TemplateObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TemplatesActivity;
import com.milazo.parmismobile.fragments.CheqItemClickListener;
import com.milazo.parmismobile.fragments.CheqItemViewHolder;
import com.milazo.parmismobile.fragments.CheqPageFragment;
import com.warkiz.widget.IndicatorSeekBar;

import app.notify.AppHelper;
import app.budget.indicator.BudgetSeekBarRenderer;
import app.listeners.DateHelper;
import app.listeners.StoragePaths;
import touch.SeekBarTouchBlocker;
import fonts.FontHolder;
import formatting.AmountFormatter;
import digits.DigitConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.util.Calendar;
import java.util.List;

import saman.zamani.persiandate.PersianDateFormat;

public final class MultiRowAdapter extends ArrayAdapter {
    /**
     * Rows are read from this list rather than from ArrayAdapter's own storage; the second and
     * third constructors set it to the same list they pass to super.
     */
    public List items;
    /**
     * Equals the viewType used by file rows.
     */
    public static final int DEFAULT_VIEW_TYPE = 0;
    /**
     * Selects the getView branch for every row and cannot change after construction.
     */
    public final int viewType;
    /**
     * File rows and cheque rows read this as the Context used to inflate rows; budget rows read it
     * as a String that selects the bar style: "current", "future", or any other value for finished
     * budgets.
     */
    public Object extra;
    /**
     * Template rows read this as a DBContext to find account image names, and current budget rows
     * read it as a DateHelper for today's date; the cheque constructor stores the ListView here,
     * but getView does not read it.
     */
    public Object source;
    /**
     * File rows read this as a PersianDateFormat, template rows as a TemplatesActivity, and cheque
     * rows as a CheqPageFragment; loadIcon, which budget rows call, casts it to FragmentActivity.
     */
    public Object host;

    /**
     * Sets only viewType, so items, extra, source and host stay null until the caller assigns
     * them; getView cannot draw a row before then.
     */
    public MultiRowAdapter(Context context, int textViewResourceId, List objects, int viewType) {
        super(context, textViewResourceId, objects);
        this.viewType = viewType;
    }

    /**
     * File rows use viewType 0. host holds the date format whose pattern writes each file's
     * date, and extra holds the Context used to inflate rows.
     */
    public MultiRowAdapter(Context context, List files) {
        super(context, android.R.layout.simple_list_item_1, files);
        this.viewType = 0;
        this.source = null;
        // The pattern puts a single space between the date part and the time part, and getView
        // splits the formatted text on that space.
        this.host = new PersianDateFormat("Y/m/d H:i");
        this.extra = context;
        this.items = files;
    }

    /**
     * Cheque rows use viewType 3, which getView handles in its default branch. host must stay the
     * CheqPageFragment, since each bind reads its selectedId (its page: 0 issued cheques, else
     * received ones) and replaces its dbHelper.
     */
    public MultiRowAdapter(CheqPageFragment cheqPageFragment, FragmentActivity activity, List cheqs, ListView pageView) {
        super(activity, android.R.layout.simple_list_item_1, cheqs);
        this.viewType = 3;
        this.host = cheqPageFragment;
        if (activity != null)
            new AppHelper(4, getContext()).restoreLocaleSettings();
        this.items = cheqs;
        this.source = pageView;
        this.extra = activity;

    }

    /**
     * In night mode any ".png" is stripped and "_dark" is appended. ".png" is added back only for
     * the asset lookup, so "food.png" is looked up as "image/icon/food_dark.png". The file in the
     * external folder uses the name as given, without "_dark". It throws FileNotFoundException
     * when neither source has the icon. host must be a FragmentActivity here.
     */
    public Drawable loadIcon(String iconName) throws FileNotFoundException {
        InputStream inputstream;
        String storedName = iconName;
        // Masking uiMode keeps only the night bits, so the switch sees exactly one of its three
        // constants.
        int uiMode = ((FragmentActivity) host).getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (uiMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode is active, the dark variant of the icon is used
                iconName = iconName.replace(".png", "") + "_dark";
                break;
            case Configuration.UI_MODE_NIGHT_NO:
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                // Night mode is not active, the light icon is used
                break;
        }
        try {
            String extension = "";
            if (!iconName.contains(".png")) {
                extension = ".png";
            }
            //returns the icon from the bundled assets
            inputstream = getContext().getAssets().open("image/icon/" + iconName + extension);
            // drawableFrom closes the asset stream whether or not decoding succeeds.
            return drawableFrom(inputstream);
        } catch (IOException e) {
        }
        //returns the icon from the external icon folder
        String exturalLoc = Environment.getExternalStorageDirectory() + File.separator + "ParmisData" + File.separator + ".icoFolder";
        // If this file is missing, the FileNotFoundException from the stream constructor is what
        // loadIcon throws.
        inputstream = new FileInputStream(exturalLoc + File.separator + storedName);

        return drawableFrom(inputstream);
    }

    /**
     * Decodes a drawable and closes the stream in the finally block, even when decoding throws.
     * Drawable.createFromStream returns null for data it cannot decode, so callers may receive
     * null.
     */
    static Drawable drawableFrom(InputStream in) {
        try {
            return Drawable.createFromStream(in, null);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }


    /**
     * Sets the bar maximum to the larger of the two values so progress never goes past the end.
     * For example, max 500 and progress 300 give a bar at 300 of 500, while max 500 and progress
     * 800 give a bar maximum of 800 and a full bar.
     */
    public void setupSeekBar(double max, double progress, IndicatorSeekBar seekBar, Budget main_budget) {
        if (max > progress)
            seekBar.setMax((float) max);
        else
            seekBar.setMax((float) progress);
        // A touch listener is installed so the user cannot drag the bar; it only displays a value.
        seekBar.setOnTouchListener(new SeekBarTouchBlocker(3));
        seekBar.setMin(0);
        seekBar.setProgress((float) progress);
        LocaleTypes appLocale = AppHelper.getLocaleType();
        // EnglishUS and ArabicSaudi both get persianFont, and every other locale gets latinFont.
        Typeface typeface = appLocale == LocaleTypes.EnglishUS ? FontHolder.persianFont :
                appLocale == LocaleTypes.ArabicSaudi ? FontHolder.persianFont : FontHolder.latinFont;
        View iprogress = seekBar.getIndicator().getContentView();
        TextView iprogress_text = iprogress.findViewById(R.id.iprogress);
        iprogress_text.setTypeface(typeface);
        // The indicator bubble shows the formatted progress amount followed by the currency label,
        // not a percentage.
        iprogress_text.setText(AmountFormatter.format(progress) + AppHelper.getCurrencyLabel());
        //seekbar click listener
        seekBar.setOnClickListener(new BudgetClickListener(this, main_budget, 2));
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {

        // Each branch casts extra, source and host to the types its row kind needs, so a wrong
        // object in any of them surfaces here as a ClassCastException.
        switch (this.viewType) {
            case 0: {
                ItemViewHolder holder;
                File selectedfile = (File) this.items.get(position);
                View view1;
                if (view == null) {
                    holder = new ItemViewHolder();
                    // File rows inflate through the Context stored in extra rather than through
                    // getContext().
                    LayoutInflater inflater = (LayoutInflater) ((Context) this.extra)
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view1 = inflater.inflate(R.layout.showexcel_row, null, false);

                    holder.icon = (FontAwesome) view1.findViewById(R.id.more);

                    holder.image = (ImageView) view1.findViewById(R.id.excel_rows_image);
                    holder.title = (TextView) view1.findViewById(R.id.excel_rows_name);
                    holder.subtitle = view1.findViewById(R.id.excel_rows_date);
                    holder.card = view1.findViewById(R.id.click);
                    view1.setTag(holder);
                } else {
                    holder = (ItemViewHolder) view.getTag();
                    view1 = view;
                }
                // Only names ending in ".pdf" get the PDF icon; any other file gets the
                // spreadsheet icon.
                if (selectedfile.getName().endsWith(".pdf")) {
                    holder.image.setImageResource(R.drawable.ic_pdf_list);
                } else {
                    holder.image.setImageResource(R.drawable.ic_excel_list);
                }
                // The last-modified time in milliseconds becomes the Date that PersianDate
                // converts below.
                Date lastModDate = new Date(selectedfile.lastModified());
                Calendar c = Calendar.getInstance();
                c.setTime(lastModDate);
                // Action code 0 is the tap on the whole card and code 1 is the tap on the "more"
                // icon; both pass the row position so the listener can find the file in items.
                holder.card.setOnClickListener(
                        new ItemClickListener2(this, position, 0));
                holder.icon.setOnClickListener(
                        new ItemClickListener2(this, position, 1));
                holder.title.setText(selectedfile.getName());
                saman.zamani.persiandate.PersianDate pDate = new saman.zamani.persiandate.PersianDate(lastModDate);
                // fileDate[0] holds the date part and fileDate[1] the time part. Only the date
                // part goes through toLocaleDate, and the time is appended unchanged after a
                // space.
                String[] fileDate = ((PersianDateFormat) this.host).format(pDate).split(" ");
                holder.subtitle.setText(com.google.firebase.DateConversions.toLocaleDate(fileDate[0]) + " " + fileDate[1]);
                return view1;
            }

            case 1: {
                TemplateHolder holder;
                View view1;

                if (view == null) {
                    holder = new TemplateHolder();
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    view1 = inflater.inflate(R.layout.template_row, null, false);
                    holder.templateImage = view1.findViewById(R.id.template_pic);
                    holder.templateName = view1.findViewById(R.id.templateName);
                    holder.bar = (LinearLayout) view1.findViewById(R.id.bar);
                    view1.setTag(holder);
                } else {
                    holder = (TemplateHolder) view.getTag();
                    view1 = view;
                }
                TemplateObject template = (TemplateObject) this.items.get(position);
                // The listener receives the template object itself rather than its position.
                view1.setOnClickListener(new ClickDispatcher(7, this, template));
                // The account image name comes from the template's shown account id, read from the
                // DBContext held in source.
                String img_name = ((DBContext) this.source).getImageNameOfAccount(template.getPat_accountId_show());
                // The unmodified name is kept for the storage fallback, because img_name may gain
                // "_dark" below.
                String storedName = img_name;

                try {
                    // The inner try handles a missing asset by falling back to storage; the outer
                    // try turns any other exception, including one from that fallback, into the
                    // default picture.
                    try {

                        int nightMode = ((TemplatesActivity) this.host).getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        switch (nightMode) {
                            // The empty NIGHT_NO block falls through to NIGHT_UNDEFINED's break,
                            // so only night mode changes the name.
                            case Configuration.UI_MODE_NIGHT_NO: {
                            }
                            case Configuration.UI_MODE_NIGHT_UNDEFINED: {
                                break;
                            }
                            case Configuration.UI_MODE_NIGHT_YES: {
                                img_name = img_name.replace(".png", "") + "_dark";
                            }
                        }
                        String extension = "";
                        if (!img_name.contains(".png")) {
                            extension = ".png";
                        }
                        //returns the icon from the bundled assets
                        InputStream inputstream = getContext().getAssets().open("image/icon/" + img_name + extension);
                        holder.templateImage.setImageDrawable(drawableFrom(inputstream));
                    } catch (IOException e) {
                        //returns the icon from the storage folder
                        Bitmap b = BitmapFactory.decodeFile(StoragePaths.basePath + storedName);

                        // The decoded bitmap is passed through roundCorners with radius 500 before
                        // display.
                        holder.templateImage.setImageBitmap(kotlin.reflect.ImageUtils.roundCorners(b, 500));
                    }
                } catch (Exception e) {
                    holder.templateImage.setImageResource(R.drawable.defaultpic);
                }

                String ptTitle = "";
                // A pat_type of 0 gives the green receipt style, 1 the red payment style, and any
                // other value the neutral transfer style.
                if (template.getPat_type() == 0) {
                    holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
                    ptTitle = this.getContext().getString(R.string.receipt_);
                } else if (template.getPat_type() == 1) {
                    holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_red);
                    ptTitle = this.getContext().getString(R.string.payment_);
                } else {
                    holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right);
                    ptTitle = this.getContext().getString(R.string.transfer_);
                }

                // The type label, which starts with a space, is appended to the title.
                holder.templateName.setText(template.getTitle() + ptTitle);

                return view1;
            }

            case 2: {
                View view1;
                BudgetRowHolder holder;

                // The budget kind is read as a String, and equals is called on it below, so extra
                // must not be null for budget rows.
                String budget_type_param = (String) this.extra;
                if (view == null) {
                    holder = new BudgetRowHolder();
                    LayoutInflater inflater = (LayoutInflater) getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view1 = inflater.inflate(R.layout.budget_list_item, null, false);

                    holder.title = view1.findViewById(R.id.title);
                    holder.date = view1.findViewById(R.id.date);
                    holder.underMinAmount = view1.findViewById(R.id.under_minAmount);
                    holder.overMaxAmount = view1.findViewById(R.id.over_maxAmount);
                    holder.underMinLabel = view1.findViewById(R.id.tv_under_min);
                    holder.overMaxLabel = view1.findViewById(R.id.tv_over_max);
                    holder.minAmount = view1.findViewById(R.id.min_amount);
                    holder.maxAmount = view1.findViewById(R.id.max_amount);
                    holder.minText = view1.findViewById(R.id.txtMin);
                    holder.maxText = view1.findViewById(R.id.txtMax);
                    holder.leftDays = view1.findViewById(R.id.left_days);
                    holder.icon = view1.findViewById(R.id.icon);
                    holder.updateButton = view1.findViewById(R.id.update);
                    holder.detailsButton = view1.findViewById(R.id.details);

                    holder.minSeekBarLayout = view1.findViewById(R.id.llMin_seek_bar);
                    holder.maxSeekBarLayout = view1.findViewById(R.id.llMax_seek_bar);
                    holder.overMaxLayout = view1.findViewById(R.id.llOver_max);

                    holder.bar = view1.findViewById(R.id.bar);

                    holder.greenSeekBar = view1.findViewById(R.id.seek_green);
                    holder.redSeekBar = view1.findViewById(R.id.seek_red);

                    holder.greenLayout = view1.findViewById(R.id.green);
                    holder.redLayout = view1.findViewById(R.id.red);

                    view1.setTag(holder);
                } else {
                    holder = (BudgetRowHolder) view.getTag();
                    view1 = view;
                }
                Budget budget = (Budget) this.items.get(position);
                if (budget_type_param.equals("current")) {
                    holder.bar.setBackgroundResource(R.drawable.square_rounded_active);
                } else if (budget_type_param.equals("future")) {
                    holder.bar.setBackgroundResource(R.drawable.square_rounded_inactive);
                } else {
                    holder.bar.setBackgroundResource(R.drawable.square_rounded_finished);
                }

                holder.title.setText(budget.getTitle());
                String base;
                // Both dates are converted to the locale form before being split on "/", so the
                // month and day fields land at indexes 1 and 2.
                String beginDate = com.google.firebase.DateConversions.toLocaleDate(budget.getBeginDate());
                String endDate = com.google.firebase.DateConversions.toLocaleDate(budget.getEndDate());
                String date = beginDate + " - " + endDate;
                try {
                    String dateSplitOne[] = beginDate.split("/");
                    String dateSplitTwo[] = endDate.split("/");
                    // With begin Y1/M1/D1 and end Y2/M2/D2, the row shows "M1/D1 - M2/D2", and
                    // under EnglishUS it shows "M2/D2 - M1/D1". If either date splits into fewer
                    // than three parts, the index error is caught and the full "begin - end" text
                    // is shown instead.
                    if (AppHelper.getLocaleType() == LocaleTypes.EnglishUS)
                        base = dateSplitTwo[1] + "/" + dateSplitTwo[2] + " - " + dateSplitOne[1] + "/" + dateSplitOne[2];
                    else
                        base = dateSplitOne[1] + "/" + dateSplitOne[2] + " - " + dateSplitTwo[1] + "/" + dateSplitTwo[2];
                } catch (Exception e) {
                    base = date;
                }
                holder.date.setText(base);
                // Only current budgets show a days-left count, computed from the date held by
                // source and the budget end date. Other kinds clear the text so a recycled row
                // does not keep an old count.
                if (budget_type_param.equals("current")) {
                    holder.leftDays.setText(DateHelper.daysBetween(
                            DateHelper.format(((DateHelper) this.source).getCurrentDate()),
                            com.milazo.parmismobile.Class.utility.DateFormatter.format(budget.getEndDate())) + 1 + " "
                            + getContext().getResources().getString(R.string.days_left));
                } else
                    holder.leftDays.setText("");

                // Budgets with a child or sub-child id use loadIcon, which can reach the external
                // folder; a failure there is logged and the default picture is shown.
                if (budget.getSubChildId() > 0 || budget.getChildId() > 0) {
                    try {
                        holder.icon.setImageDrawable(loadIcon(budget.getIcon()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        MixedUtilityHelper.getInstance().logStackTrace(e.getStackTrace(), "input stream error");
                        holder.icon.setImageResource(R.drawable.defaultpic);
                    }
                } else {
                    // Top-level budgets name a drawable resource in the app package, found by name
                    // at run time.
                    int id = getContext().getResources().getIdentifier(budget.getIcon(), "drawable", getContext().getPackageName());
                    Drawable dra = getContext().getDrawable(id);
                    holder.icon.setImageDrawable(dra);
                }
                // Both limits stay 0 when either amount cannot be parsed after its digits are
                // converted to ASCII, and that moves the row into the single-label branch below.
                double min = 0.0f;
                double max = 0.0f;
                try {
                    min = Double.parseDouble(DigitConverter.toEnglishDigits(budget.getMinAmount()));
                    max = Double.parseDouble(DigitConverter.toEnglishDigits(budget.getMaxAmount()));
                } catch (Exception e) {

                }


                // Example with both limits set: min 100, max 500 and a transaction sum of 50 show
                // a deficit of 50 and an additional of "0". Negative results are never shown; they
                // become "0".
                if (min != 0 && max != 0) {
                    holder.overMaxLayout.setVisibility(View.VISIBLE);
                    holder.underMinLabel.setText(getContext().getResources().getString(R.string.deficit));
                    holder.overMaxLabel.setText(getContext().getResources().getString(R.string.additional));

                    double deficit = min - budget.getSumTransaciton();
                    double additional = budget.getSumTransaciton() - max;
                    holder.underMinAmount.setText(deficit > 0 ? AmountFormatter.format(deficit) : "0");
                    holder.overMaxAmount.setText(additional > 0 ? AmountFormatter.format(additional) : "0");

                } else {
                    // With only one limit, the second amount is hidden. A parent id of 1 shows the
                    // excess over max and any other parent shows the shortfall under min; for
                    // example, parent 1 with max 0 and a sum of 300 shows 300.
                    holder.overMaxLayout.setVisibility(View.INVISIBLE);
                    if (budget.getParentId() == 1) {
                        holder.underMinLabel.setText(getContext().getResources().getString(R.string.additional));
                        double additional = budget.getSumTransaciton() - max;
                        holder.underMinAmount.setText(additional > 0 ? AmountFormatter.format(additional) : "0");
                    } else {
                        holder.underMinLabel.setText(getContext().getResources().getString(R.string.deficit));
                        double deficit = min - budget.getSumTransaciton();
                        holder.underMinAmount.setText(deficit > 0 ? AmountFormatter.format(deficit) : "0");
                    }
                }

                // calculate() must run before spentAmount, maxAmount, minAmount and the titles are
                // read below. Those amounts pass through toString and parseDouble, so each must
                // hold a plain number.
                BudgetSeekBarRenderer budgetSeekBarRenderer = new BudgetSeekBarRenderer(getContext(), budget, holder.greenSeekBar);
                budgetSeekBarRenderer.updateIndicator();

                // The renderer's current value is stored as seekMax and its max as seekProgress,
                // and both are passed to setupSeekBar in the order (seekProgress, seekMax).
                double seekMax = Double.parseDouble(budgetSeekBarRenderer.current.toString());
                double seekProgress = Double.parseDouble(budgetSeekBarRenderer.max.toString());

                // With current 300 and max 500, the green bar is shown at 300 of 500. With current
                // 600 and max 500, or with equal values, the red bar is shown, and setupSeekBar
                // stretches its maximum to the larger value. Exactly one of the two layouts stays
                // visible.
                if (seekProgress > seekMax) {

                    setupSeekBar(seekProgress, seekMax, holder.greenSeekBar, budget);
                    holder.redLayout.setVisibility(View.GONE);
                    holder.greenLayout.setVisibility(View.VISIBLE);
                } else {
                    setupSeekBar(seekProgress, seekMax, holder.redSeekBar, budget);
                    holder.greenLayout.setVisibility(View.GONE);
                    holder.redLayout.setVisibility(View.VISIBLE);
                }
                holder.minAmount.setText(AmountFormatter.format(Double.parseDouble(DigitConverter.toEnglishDigits(budgetSeekBarRenderer.min))));
                holder.maxAmount.setText(AmountFormatter.format(Double.parseDouble(DigitConverter.toEnglishDigits(budgetSeekBarRenderer.max))));
                holder.minText.setText(budgetSeekBarRenderer.prefix);
                holder.maxText.setText(budgetSeekBarRenderer.suffix);

                // A limit whose text is exactly "0" hides its seek-bar layout; any other text
                // keeps the layout visible, so a recycled row is reset either way.
                if (budgetSeekBarRenderer.min.equals("0") || budgetSeekBarRenderer.min == null)
                    holder.minSeekBarLayout.setVisibility(View.INVISIBLE);
                else
                    holder.minSeekBarLayout.setVisibility(View.VISIBLE);


                if (budgetSeekBarRenderer.max.equals("0") || budgetSeekBarRenderer.max == null)
                    holder.maxSeekBarLayout.setVisibility(View.INVISIBLE);
                else
                    holder.maxSeekBarLayout.setVisibility(View.VISIBLE);
                // Code 0 opens the update action and code 1 opens the details action, both for
                // this budget; setupSeekBar already gave the bar itself code 2.
                holder.updateButton.setOnClickListener(
                        new BudgetClickListener(this, budget, 0));
                holder.detailsButton.setOnClickListener(
                        new BudgetClickListener(this, budget, 1));

                return view1;
            }

            default: {

                View view1;
                String sli;
                CheqItemViewHolder holder_c;
                Context context = (Context) this.extra;
                // The fragment's selectedId is read on every bind, so switching pages changes the
                // labels and the state logic below without building a new adapter.
                int type = ((CheqPageFragment) this.host).selectedId;
                // This fresh holder is used only when a new row is inflated; a recycled row
                // replaces it with the holder stored in its tag.
                holder_c = new CheqItemViewHolder();

                if (view == null) {
                    (new AppHelper(4, context)).restoreLocaleSettings();
                    LayoutInflater inflater = (LayoutInflater) getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view1 = inflater.inflate(R.layout.cheqpage_row, null, false);

                    holder_c.amountText = (TextView) view1.findViewById(R.id.cheqpage_amount);
                    holder_c.titleText = (TextView) view1.findViewById(R.id.cheqpage_bankname);
                    holder_c.numberText = view1.findViewById(R.id.cheqpage_serial);
                    holder_c.dueText = view1.findViewById(R.id.cheqpage_finaldate);
                    holder_c.noteText = view1.findViewById(R.id.cheqpage_payto);
                    holder_c.statusText = view1.findViewById(R.id.cheqpage_cheqstate);
                    holder_c.dateText = view1.findViewById(R.id.fromto);
                    holder_c.icon = view1.findViewById(R.id.bank_pic);
                    holder_c.actionButton = view1.findViewById(R.id.changestate);

                    holder_c.expandLayout = view1.findViewById(R.id.ll1);
                    holder_c.actionsLayout = view1.findViewById(R.id.bar);
                    holder_c.expanded = false;
                    view1.setTag(holder_c);
                } else {
                    holder_c = (CheqItemViewHolder) view.getTag();
                    view1 = view;
                }

                ((CheqPageFragment) this.host).dbHelper = new MyDatabaseHelper(((CheqPageFragment) this.host).getActivity());
                Cheq cheque = (Cheq) items.get(position);
                // The array must have at least three parts; they are shown later in reverse order
                // joined by "-".
                String[] addDate = cheque.getCheqDirectoryName();
                holder_c.amountText.setText("" + AmountFormatter.format(cheque.getCheqAmount()));
                holder_c.numberText.setText(cheque.getCheqSerial());
                holder_c.dueText.setText(com.google.firebase.DateConversions.toLocaleDate(cheque.getCheqFinalDate()));
                Log.d("listtype", "" + type);
                // Issued cheques (page 0) take their title from the database by bank id and use
                // "to". Received cheques use the stored bank name and "of", and their image name
                // is "3" followed by the name from bankname_image.
                if (type == 0) {
                    holder_c.titleText.setText(((CheqPageFragment) host).dbHelper.id_c_title(cheque.getCheqBankId()));
                    holder_c.dateText.setText(R.string.to);
                    sli = ((CheqPageFragment) host).dbHelper.getImageNameOfAccount(cheque.getCheqBankId());
                } else {
                    holder_c.titleText.setText(cheque.getBankName());
                    holder_c.dateText.setText(R.string.of);
                    sli = "3" + ((CheqPageFragment) host).dbHelper.bankname_image(cheque.getBankName());
                }
                try {
                    int nightMode = ((CheqPageFragment) this.host).getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    // The name is kept before any "_dark" suffix so the storage fallback reads the
                    // original file.
                    String storedName = sli;
                    try {
                        switch (nightMode) {
                            case Configuration.UI_MODE_NIGHT_NO: {
                            }
                            case Configuration.UI_MODE_NIGHT_UNDEFINED: {
                                break;
                            }
                            case Configuration.UI_MODE_NIGHT_YES: {
                                sli = sli.replace(".png", "") + "_dark";
                            }
                        }
                        String extension = "";
                        if (!sli.contains(".png")) {
                            extension = ".png";
                        }
                        //returns the bank icon from the bundled assets
                        InputStream inputstream = getContext().getAssets().open("image/icon/" + sli + extension);
                        holder_c.icon.setImageDrawable(drawableFrom(inputstream));
                    } catch (IOException e) {
                        //returns the bank icon from the storage folder
                        Bitmap b = BitmapFactory.decodeFile(StoragePaths.basePath + storedName);

                        holder_c.icon.setImageBitmap(kotlin.reflect.ImageUtils.roundCorners(b, 500));
                    }
                } catch (Exception e) {
                    holder_c.icon.setImageResource(R.drawable.defaultpic);
                }
                holder_c.noteText.setText(addDate[2] + "-" + addDate[1] + "-" + addDate[0]);
                // On the issued page, state 1 is shown as passed in green and any other state as
                // not passed in red.
                if (type == 0) {
                    if (cheque.getCheqState() == 1) {
                        holder_c.actionsLayout.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
                        holder_c.statusText.setText(R.string.passed);
                        SharedSteps.setTextColorRes(context, R.color.green_state_cheq, holder_c.statusText);
                    } else {
                        holder_c.actionsLayout.setBackgroundResource(R.drawable.square_rounded_top_down_right_red);
                        holder_c.statusText.setText(R.string.no_passed);
                        SharedSteps.setTextColorRes(context, R.color.red_state_cheq, holder_c.statusText);
                    }
                } else {
                    // The state is used as a one-based index into cheqStates, so it must lie
                    // between 1 and the number of constants, otherwise the array access throws. A
                    // status number outside 1 to 5 sets no background or colour here.
                    switch (cheqStates.values()[cheque.getCheqState() - 1].getStatusNo()) {
                        case 1:
                            holder_c.actionsLayout.setBackgroundResource(R.drawable.square_rounded_top_down_right_brown);
                            holder_c.statusText.setTextColor(Color.parseColor("#420644"));
                            break;
                        case 2:
                            holder_c.actionsLayout.setBackgroundResource(R.drawable.square_rounded_top_down_right_pink);
                            holder_c.statusText.setTextColor(Color.parseColor("#DA8000"));
                            break;
                        case 3:
                            holder_c.actionsLayout.setBackgroundResource(R.drawable.square_rounded_top_down_right_blue);
                            holder_c.statusText.setTextColor(Color.parseColor("#0098B3"));
                            break;
                        case 4:
                            holder_c.actionsLayout.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
                            SharedSteps.setTextColorRes(context, R.color.green_state_cheq, holder_c.statusText);
                            break;
                        case 5:
                            holder_c.actionsLayout.setBackgroundResource(R.drawable.square_rounded_top_down_right_red);
                            SharedSteps.setTextColorRes(context, R.color.red_state_cheq, holder_c.statusText);
                            break;
                    }
                    // The label is chosen from the raw state, not the status number; states
                    // outside 1 to 5 get an empty label.
                    int cheque_state = cheque.getCheqState();
                    String st = "";
                    switch (cheque_state) {
                        case 1:
                            st = ((CheqPageFragment) this.host).getContext().getString(R.string.nazde_sandogh);
                            break;
                        case 2:
                            st = ((CheqPageFragment) this.host).getContext().getString(R.string.kharj_shode);
                            break;
                        case 3:
                            st = ((CheqPageFragment) this.host).getContext().getString(R.string.dar_jaryane_vosol);
                            break;
                        case 4:
                            st = ((CheqPageFragment) this.host).getContext().getString(R.string.vosol_shode);
                            break;
                        case 5:
                            st = ((CheqPageFragment) this.host).getContext().getString(R.string.bargasht);
                            break;
                    }
                    holder_c.statusText.setText(st);
                }
                // Code 0 is the state-change button and code 1 is a tap anywhere on the row; both
                // carry the position so the listener can read the cheque from items.
                holder_c.actionButton.setOnClickListener(new CheqItemClickListener(this, position, 0));
                view1.setOnClickListener(new CheqItemClickListener(this, position, 1));
                Log.e("class name", "CheqPageFragment");

                return view1;
            }
        }

    }

}

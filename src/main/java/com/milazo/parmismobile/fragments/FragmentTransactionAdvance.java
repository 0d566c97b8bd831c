/*
 * Backs an advanced transaction filter form that edits a ModelFilterTransaction passed in through
 * the host activity's intent extra "filter" and hands the edited filter back. initViews reads that
 * filter and binds the views. onCreateView wires the listeners and fills the form from the filter.
 * Tapping an account field opens MultilevelTreeListView with request code 1000, and
 * onActivityResult writes the chosen ids and titles into the filter. isPayMode tells
 * onActivityResult which of the two account fields made that request. submit checks the dates,
 * copies the checkboxes, details and price bounds into the filter, and returns it with result code
 * 11 before finishing the activity.
 */
package com.milazo.parmismobile.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.github.ralbetix.tagview.TagView;
import com.milazo.parmismobile.Accounts.MultilevelTreeListView;
import com.milazo.parmismobile.Class.Components.newComponents.Button;
import com.milazo.parmismobile.Class.Components.newComponents.EditText;
import com.milazo.parmismobile.Class.Components.newComponents.TextView;
import com.milazo.parmismobile.Class.Dialog.FiscalYearController;
import com.milazo.parmismobile.FilterTransactionAdvance;
import com.milazo.parmismobile.FontAwesome2;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.ModelFilterTransaction;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.base.BaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.notify.AppHelper;
import app.listeners.CheckedChangeDispatcher;
import singleton.MessageUtils;
import theme.ThemeUtils;
import digits.DigitConverter;

public class FragmentTransactionAdvance extends BaseFragment implements View.OnClickListener {
    public TagGateway tagGateway;
    public SimpleDateFormat df;
    /**
     * Account levels from the last pay-side pick: index 0 is the root, 1 the sub-account and 2 the
     * account, as onActivityResult reads them.
     */
    public int[] payIds;
    public int[] recIds;
    /**
     * Copied into the filter on submit; when it equals 3, the paid, received and transfer
     * checkboxes are copied as well.
     */
    public int position;
    public CheckBox chequeCheckBox, cashCheckBox, paidCheckBox, receivedCheckBox, transferCheckBox;
    public TextView endDateView, startDateView, txtRecPay, payView, memberView, projectView, eventView;
    public FontAwesome2 endIcon;
    public FontAwesome2 startIcon;
    public FontAwesome2 fromIcon;
    public FontAwesome2 toIcon;
    public Button submitButton;


    public com.milazo.parmismobile.Class.Components.newComponents.EditText detailsField, startPriceField, endPriceField;
    public TagView projectTagView;
    public TagView memberTagView;
    public TagView eventTagView;

    public ModelFilterTransaction filter;


    /**
     * Set in onClick just before the tree picker opens, so the single request code 1000 can serve
     * both account fields.
     */
    public boolean isPayMode;
    public String[] payTitles;
    public String[] recTitles;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the account tree picker uses code 1000. The icons are refreshed below even when the
        // pick is cancelled.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {

                if(isPayMode) {
                    // The result must hold at least three ids and three titles, because indexes 0
                    // to 2 are read with no length check. For example, titles {"A","B","C"} give
                    // "A - B - C".
                    payIds = data.getIntArrayExtra("data");
                    payTitles = data.getStringArrayExtra("data2");
                    filter.setPayTitle(payTitles[0] + " - " + payTitles[1] + " - " + payTitles[2]);
                    payView.setText(filter.getPayTitle());
                    // only scans past trailing -1 levels; the array itself stays as it is
                    for(int i = payIds.length-1; i > 0 && payIds[i] == -1; i--) {
                    }
                    filter.setPayRootId(payIds[0]);
                    filter.setPaySubaccId(payIds[1]);
                    filter.setAccPayId(payIds[2]);
                }
                else {

                    // Same as the pay branch, but it fills the receive-side fields of the filter
                    // and the txtRecPay label.
                    recIds = data.getIntArrayExtra("data");
                    recTitles = data.getStringArrayExtra("data2");
                    filter.setRecTitle(recTitles[0] + " - " + recTitles[1] + " - " + recTitles[2]);
                    txtRecPay.setText(filter.getRecTitle());
                    filter.setRecRootId(recIds[0]);
                    filter.setRecSubaccId(recIds[1]);
                    filter.setAccReciveId(recIds[2]);
                }
            }
            // Each icon follows whether its label is now empty (see updateIcon).
            updateIcon(fromIcon, txtRecPay);
            updateIcon(toIcon, payView);
        }

    }

    public FragmentTransactionAdvance() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Locale is restored before super.onCreate so the fragment starts with the saved language.
        if (getContext() != null)
            new AppHelper(4, getContext()).restoreLocaleSettings();
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view fields used below must already be bound by initViews; otherwise the listener
        // calls here throw a NullPointerException.
        super.onCreateView(inflater, container, savedInstanceState);
        tagGateway = new TagGateway(getContext());
        MyDatabaseHelper dbHelper = new MyDatabaseHelper(getContext());

        root.findViewById(com.milazo.parmismobile.R.id.imageButton4).setOnClickListener(new AdvanceClickListener(FragmentTransactionAdvance.this, 0));
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);

        txtRecPay.setOnClickListener(this);
        payView.setOnClickListener(this);
        projectView.setOnClickListener(this);
        memberView.setOnClickListener(this);
        eventView.setOnClickListener(this);

        // One listener instance with code 1 is shared by all four icons.
        AdvanceClickListener iconClickListener = new AdvanceClickListener(FragmentTransactionAdvance.this, 1);
        startIcon.setOnClickListener(iconClickListener);
        endIcon.setOnClickListener(iconClickListener);
        fromIcon.setOnClickListener(iconClickListener);
        toIcon.setOnClickListener(iconClickListener);
        submitButton.setOnClickListener(new AdvanceClickListener(FragmentTransactionAdvance.this, 2));
        // One dispatcher with code 12 serves all five checkboxes.
        CheckedChangeDispatcher listener = new CheckedChangeDispatcher(FragmentTransactionAdvance.this, 12);
        chequeCheckBox.setOnCheckedChangeListener(listener);
        cashCheckBox.setOnCheckedChangeListener(listener);
        paidCheckBox.setOnCheckedChangeListener(listener);
        receivedCheckBox.setOnCheckedChangeListener(listener);
        transferCheckBox.setOnCheckedChangeListener(listener);

        final TextView currency1 = root.findViewById(com.milazo.parmismobile.R.id.currency1);
        final TextView currency2 = root.findViewById(com.milazo.parmismobile.R.id.currency2);

        currency1.setText(AppHelper.getCurrencySymbol());
        currency2.setText(AppHelper.getCurrencySymbol());

        // With no filter, the form stays blank and the price watchers are never attached.
        if (filter != null) {
            paidCheckBox.setChecked(filter.getPardakhti());
            receivedCheckBox.setChecked(filter.getDariafti());
            transferCheckBox.setChecked(filter.getEnteqal());
            cashCheckBox.setChecked(filter.getCash());
            chequeCheckBox.setChecked(filter.getCheq());
            startDateView.setText(com.google.firebase.DateConversions.toLocaleDate(filter.getStartDate()));
            endDateView.setText(com.google.firebase.DateConversions.toLocaleDate(filter.getEndDate()));
            txtRecPay.setText(filter.getRecTitle());
            payView.setText(filter.getPayTitle());
            // A price of 0 shows as an empty field, which matches submit, where an empty field
            // turns back into 0.
            startPriceField.setText(filter.getStartPrice() == 0 ? "" : MessageUtils.formatAmount(filter.getStartPrice()));
            endPriceField.setText(filter.getEndPrice() == 0 ? "" : MessageUtils.formatAmount(filter.getEndPrice()));

            // Each tag view is cleared before the filter's tags are set, so a rebuilt view shows
            // only the filter's current tags.
            memberTagView.clearTags();
            memberTagView.setTags(filter.getMember(), this);
            projectTagView.clearTags();
            projectTagView.setTags(filter.getProject(), this);
            eventTagView.clearTags();
            eventTagView.setTags(filter.getEvent(), this);
            startPriceField.addTextChangedListener(new AmountTextWatcher(FragmentTransactionAdvance.this, 0));
            endPriceField.addTextChangedListener(new AmountTextWatcher(FragmentTransactionAdvance.this, 1));
        }
        // Runs whether or not a filter exists, so each icon matches its label's current text.
        updateIcon(endIcon, endDateView);
        updateIcon(startIcon, startDateView);
        updateIcon(fromIcon, txtRecPay);
        updateIcon(toIcon, payView);


        return root;
    }

    @Override
    public final int getLayoutResId() {
        return com.milazo.parmismobile.R.layout.fragment_filter_advance;
    }

    @Override
    public final void initViews() {
        // filter stays null if the intent has no "filter" extra; onCreateView and the date clicks
        // check for that.
        Intent i = getActivity().getIntent();
        filter = (ModelFilterTransaction) i.getSerializableExtra("filter");


        startIcon = root.findViewById(com.milazo.parmismobile.R.id.ic_start);
        endIcon = root.findViewById(com.milazo.parmismobile.R.id.ic_end);
        fromIcon = root.findViewById(com.milazo.parmismobile.R.id.ic_from);
        toIcon = root.findViewById(com.milazo.parmismobile.R.id.ic_to);
        endDateView = root.findViewById(com.milazo.parmismobile.R.id.end_date);
        startDateView = root.findViewById(com.milazo.parmismobile.R.id.start_date);


        cashCheckBox = root.findViewById(com.milazo.parmismobile.R.id.cash);
        chequeCheckBox = root.findViewById(com.milazo.parmismobile.R.id.chaq);

        detailsField = root.findViewById(com.milazo.parmismobile.R.id.details);
        txtRecPay = root.findViewById(com.milazo.parmismobile.R.id.txtRecPay);
        payView = root.findViewById(com.milazo.parmismobile.R.id.pay);

        memberView = root.findViewById(com.milazo.parmismobile.R.id.member);
        projectView = root.findViewById(com.milazo.parmismobile.R.id.project);
        projectTagView = root.findViewById(com.milazo.parmismobile.R.id.project_tagview);
        memberTagView = root.findViewById(com.milazo.parmismobile.R.id.tag_member);
        eventTagView = root.findViewById(com.milazo.parmismobile.R.id.tag_event);
        eventView = root.findViewById(com.milazo.parmismobile.R.id.event);

        submitButton = root.findViewById(com.milazo.parmismobile.R.id.submit);
        paidCheckBox = root.findViewById(com.milazo.parmismobile.R.id.pardakhti);
        receivedCheckBox = root.findViewById(com.milazo.parmismobile.R.id.dariafti);
        transferCheckBox = root.findViewById(com.milazo.parmismobile.R.id.enteql);

        startPriceField = root.findViewById(com.milazo.parmismobile.R.id.start_price);
        endPriceField = root.findViewById(com.milazo.parmismobile.R.id.end_price);

        // Tag-view callbacks use codes 2 to 4, after the date-picker callbacks' codes 0 and 1 in
        // onClick.
        projectTagView.setClickListener(new AdvanceCallback(FragmentTransactionAdvance.this, 2));
        eventTagView.setClickListener(new AdvanceCallback(FragmentTransactionAdvance.this, 3));
        memberTagView.setClickListener(new AdvanceCallback(FragmentTransactionAdvance.this, 4));
        // This initial look is overwritten in onCreateView, where updateIcon resets it from
        // endDateView's text.
        endIcon.setText(getResources().getString(com.milazo.parmismobile.R.string.ic_red_close));
        endIcon.setTextColor(getResources().getColor(com.milazo.parmismobile.R.color.red_money));
        endIcon.setTextSize(17);

    }

    /**
     * An empty label gets the arrow2 glyph at size 10 in the icon color. A label with text gets
     * the ic_red_close glyph at size 17 in red_money.
     */
    public final void updateIcon(FontAwesome2 icon, TextView rec_text) {
        if (rec_text.getText().toString().isEmpty()) {
            icon.setText(getResources().getString(com.milazo.parmismobile.R.string.arrow2));
            icon.setTextSize(10);
            icon.setTextColor(getResources().getColor(com.milazo.parmismobile.R.color.color_icon_transactionm));
        } else {
            icon.setText(getResources().getString(com.milazo.parmismobile.R.string.ic_red_close));
            icon.setTextColor(getResources().getColor(com.milazo.parmismobile.R.color.red_money));
            icon.setTextSize(17);
        }
    }

    /**
     * Loads the tags of the given type and shows them in FragmentSelectTags. The host activity
     * must be a FilterTransactionAdvance, or the cast throws. onClick uses 3 for project, 1 for
     * member and 2 for event.
     */
    public final void openTags(int type) {
        List<Tag> list = tagGateway.getTags(type);
        FilterTransactionAdvance act = (FilterTransactionAdvance) getActivity();
        FragmentSelectTags fragment = new FragmentSelectTags(type, list);
        act.showFragment(fragment);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == txtRecPay.getId()) {
            Intent intent = new Intent(getContext(), MultilevelTreeListView.class);
            intent.putExtra("recpay", false);
            startActivityForResult(intent, 1000);
            isPayMode = false;
        } else if (id == payView.getId()) {
            Intent intent = new Intent(getActivity(), MultilevelTreeListView.class);
            intent.putExtra("recpay", true);
            startActivityForResult(intent, 1000);
            isPayMode = true;
        } else if (id == startDateView.getId() && filter != null) {
            new FiscalYearController(getContext(), filter.getStartDate(), new AdvanceCallback(FragmentTransactionAdvance.this, 0)).showDatePicker();
        } else if (id == endDateView.getId() && filter != null) {
            new FiscalYearController(getContext(), filter.getEndDate(), new AdvanceCallback(FragmentTransactionAdvance.this, 1)).showDatePicker();
        } else if (id == projectView.getId()) {
            openTags(3);
        } else if (id == memberView.getId()) {
            openTags(1);
        } else if (id == eventView.getId()) {
            openTags(2);
        }
    }


    /**
     * Runs in this order: normalize the dates, check their order, check them against the active
     * fiscal year, copy the form into the filter, then return the result. Any failed check shows a
     * message and returns without changing the activity result.
     */
    public void submit(View v) {
        // The normalized dates are written back, so the returned filter holds normalized digits.
        String start = filter.getStartDate();
        start = DigitConverter.normalizeDigits(start);
        filter.setStartDate(start);

        String end = filter.getEndDate();
        end = DigitConverter.normalizeDigits(end);
        filter.setEndDate(end);

        String startDate = filter.getStartDate();
        String endDate = filter.getEndDate();

        try {
            // Dates are converted from the Shamsi calendar to Gregorian before parsing. A
            // ParseException is only printed, and validation then goes on to the fiscal-year
            // check.
            Date sdate = df.parse(com.google.firebase.DateConversions.convertShamsiToGregorian(startDate));
            Date edate = df.parse(com.google.firebase.DateConversions.convertShamsiToGregorian(endDate));

            // A start date later than the end date is rejected.
            if (sdate.after(edate)) {
                DialogHelper.showMessage(getContext(), getString(com.milazo.parmismobile.R.string.parmis), getString(com.milazo.parmismobile.R.string.alert_endDate_lower_beginDate));
                return;
            } else if (edate.before(sdate)) {
                DialogHelper.showMessage(getContext(), getString(com.milazo.parmismobile.R.string.parmis), getString(com.milazo.parmismobile.R.string.alert_endDate_lower_beginDate));
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The first fiscal year with status 1 is the active one. If there is none, the range check
        // below is skipped.
        FiscalYearObject activeYear = null;
        for (FiscalYearObject year : new FiscalYearsGateway(getContext()).getAll()) {
            if (year.getStatus() == 1) {
                activeYear = year;
                break;
            }
        }
        // at least one of the two dates must lie in the active fiscal year
        if (activeYear != null && !ThemeUtils.isDateBetween(filter.getStartDate(), activeYear.getBeginDate(), activeYear.getEndDate())&& !
                ThemeUtils.isDateBetween(filter.getEndDate(), activeYear.getBeginDate(), activeYear.getEndDate())) {
            DialogHelper.showMessage(getContext(), "", getString(com.milazo.parmismobile.R.string.title_invalid_date_range_transaction_advance));
            return;
        }

        // When position is not 3, the paid, received and transfer flags keep whatever the filter
        // already held.
        filter.setPos(position);
        if (position == 3) {
            filter.setPardakhti(paidCheckBox.isChecked());
            filter.setDariafti(receivedCheckBox.isChecked());
            filter.setEnteqal(transferCheckBox.isChecked());

        }
        filter.setCheq(chequeCheckBox.isChecked());
        filter.setCash(cashCheckBox.isChecked());
        filter.setDetails(detailsField.getText().toString());
        // Commas, dots and spaces are removed, so "1,250,000" becomes "1250000". A dot is removed
        // too, so "12.5" becomes "125".
        String startPrice = startPriceField.getText().toString().replace(",", "").replace(".", "").replace(" ", "").trim();
        String endPrice = endPriceField.getText().toString().replace(",", "").replace(".", "").replace(" ", "").trim();


        // After the digits are normalized, $, commas, dots and the Arabic thousands separator are
        // also removed before the number check.
        String startPriceDigits = DigitConverter.normalizeDigits(startPrice.toString()).replaceAll("[$,.٬]","");
        String endPriceDigits = DigitConverter.normalizeDigits(endPrice.toString()).replaceAll("[$,.٬]","");
        // The empty test runs on the stripped text, and an empty field, like one that is not a
        // number, becomes 0, meaning no bound.
        filter.setStartPrice(startPrice.trim().isEmpty() || !AmountTextWatcher.isNumber(startPriceDigits) ? 0 : Float.valueOf(startPriceDigits));
        filter.setEndPrice(endPrice.trim().isEmpty() || !AmountTextWatcher.isNumber(endPriceDigits) ? 0 : Float.valueOf(endPriceDigits));

        // The filter is returned in the "filter" extra with result code 11, the same key that
        // initViews reads it from.
        filter.setAdvance(true);
        Intent intent = new Intent();
        intent.putExtra("filter", filter);
        getActivity().setResult(11, intent);
        getActivity().finish();

    }


}

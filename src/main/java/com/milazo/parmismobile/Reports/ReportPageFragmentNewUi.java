/*
 * Builds the reports home screen and routes each report choice to its activity or dialog.
 * onCreateView restores the saved locale, inflates the layout, and sends a tracking event when
 * tracking is enabled and the event code is in the stored list. It then makes sure a report folder
 * exists on external storage and fills a grid with nine report tiles. The member, event and
 * project reports share showTagSelector with tag types 1, 2 and 3. That method shows either a
 * "nothing found" message or a dialog listing the tags. balanceReport opens a time-filter dialog,
 * and the remaining handlers start report activities that are tagged with a "FromTab" extra of
 * "Reports".
 */
package com.milazo.parmismobile.Reports;

import androidx.fragment.app.Fragment;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;
import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.ClickDispatcher;
import app.listeners.DateHelper;
import app.notify.AppHelper;

import com.milazo.parmismobile.FontAwesome;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.ModelItem;
import com.milazo.parmismobile.adapter.ReportNewUiAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class ReportPageFragmentNewUi extends Fragment {
    public View rootView;
    public NumberPicker startYearPicker;
    public NumberPicker startMonthPicker;
    public NumberPicker startDayPicker;
    public NumberPicker endYearPicker;
    public NumberPicker endMonthPicker;
    public NumberPicker endDayPicker;
    public String selectedStartDate;
    public String selectedEndDate;
    /**
     * Filled by showTagSelector with the tags of the requested type and handed to the dialog's
     * adapter; each call replaces it.
     */
    public List tagList;
    public DateHelper reportBuilder;
    /**
     * Holds the latest tag-selection dialog; it is only assigned when tags exist, so after an
     * empty lookup it still points to the previous dialog, or null.
     */
    public Dialog tagDialog;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (requireContext() != null) {
            AppHelper abh = new AppHelper(4, requireContext());
            abh.restoreLocaleSettings();
        }
        rootView = inflater.inflate(com.milazo.parmismobile.R.layout.fragment_report_page, container, false);
        SharedPreferences sp = requireContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // Tracking defaults to on when the key has never been written.
        boolean isEnable = sp.getBoolean("EnableAdTrace", true);
        // The comma-separated list gives one entry per code; a code listed twice is tracked twice,
        // because the loop below fires once per matching entry.
        String[] strings = sp.getString("AdTraceEvents","").split(",");
        List<String> modelArray =new ArrayList<>(Arrays.asList(strings));
        if (isEnable){
            for (String adItem:modelArray) {
                if (adItem.equals("9vbxig")){
                    TextSteps.trackEvent("9vbxig",true);
                }
            }
        }

        FontAwesome btnMenu = rootView.findViewById(com.milazo.parmismobile.R.id.menuBtn);
        btnMenu.setOnClickListener(new ClickDispatcher(this, 20));
        new MyDatabaseHelper(requireContext());
        reportBuilder = new DateHelper();
        // MEDIA_MOUNTED means storage is present and writable; the folder is only created in that
        // state and only when it does not already exist.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File mydir = new File(Environment.getExternalStorageDirectory() + "/ParmisData/Report/");
            if (!mydir.exists()) {
                mydir.mkdir();
            }
        }
        // List order is grid order; the third ModelItem argument is true only for the second
        // through fifth tiles.
        ArrayList<ModelItem> modelList = new ArrayList<>();
        modelList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_kholase_report_square, getString(com.milazo.parmismobile.R.string.report_page_item1), false));
        modelList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_hasine_daramad_report_square, getString(com.milazo.parmismobile.R.string.report_page_item7), true));
        modelList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_mandeh_report_square, getString(com.milazo.parmismobile.R.string.report_page_item3), true));
        modelList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_sorathesab_report_square, getString(com.milazo.parmismobile.R.string.report_page_item2), true));
        modelList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_family_report_square, getString(com.milazo.parmismobile.R.string.report_page_item6), true));
        modelList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_reidad_report_square, getString(com.milazo.parmismobile.R.string.report_page_item4), false));
        modelList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_project_report_square, getString(com.milazo.parmismobile.R.string.report_page_item5), false));
        modelList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_trasnameh_report_square, getString(com.milazo.parmismobile.R.string.report_page_item8), false));
        modelList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_expert_report_square, getString(com.milazo.parmismobile.R.string.export_files), false));
        // Tile interactions reach this fragment through the listener, which is built with a
        // reference to it.
        ReportNewUiAdapter reportNewUiAdapter = new ReportNewUiAdapter(modelList, new MonthPickerChangeListener(this, 0));
        RecyclerView recyclerView = rootView.findViewById(com.milazo.parmismobile.R.id.reports_gridview);
        recyclerView.setAdapter(reportNewUiAdapter);
        return rootView;
    }

    public void moreInfo(View view) {
        Intent GetInfo = new Intent(getActivity(), GetInformationActivity.class);
        // "From" and "FromTab" tell the info screen which page opened it.
        GetInfo.putExtra("From", "ReportPage");
        GetInfo.putExtra("FromTab", "Reports");
        startActivity(GetInfo);
    }

    /**
     * The object from getActivity() must be a NewMainActivity, or the cast throws ClassCastException.
     */
    public void goHome(View view) {
        // The null check skips the call while the fragment is detached from any activity.
        if (getActivity() != null) {
            ((NewMainActivity) getActivity()).handleBackPress();
        }

    }

    /**
     * Looks up tags of one type: 1 selects member strings, 2 selects event strings, and any other
     * value selects project strings. For example, showTagSelector(3) with no project tags reaches
     * the final else branch and shows no_found_project in a message.
     */
    public final void showTagSelector(int tagtype) {

        TagGateway _tg = new TagGateway(requireContext());
        tagList = _tg.getTags(tagtype);

        // An empty result shows a message rather than an empty list dialog.
        if (tagList.size() == 0) {
            new AppHelper(4, requireContext()).restoreLocaleSettings();

            String message;
            if (tagtype == 1) {
                message = getString(com.milazo.parmismobile.R.string.no_found_member);
            } else if (tagtype == 2) {
                message = getString(com.milazo.parmismobile.R.string.no_found_event);
            } else {
                message = getString(com.milazo.parmismobile.R.string.no_found_project);
            }

            DialogHelper.showMessage(requireContext(), getString(com.milazo.parmismobile.R.string.parmis), message);
        } else {

            // The locale is re-applied after the dialog is created so that its title and list use
            // the chosen language.
            tagDialog = new Dialog(requireContext());
            new AppHelper(4, requireContext()).restoreLocaleSettings();

            tagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the dialog layout draw its own shape.
            tagDialog.getWindow().setBackgroundDrawableResource(com.milazo.parmismobile.R.color.transparent);
            tagDialog.setContentView(com.milazo.parmismobile.R.layout.memberselector);
            ListView lvSearch = (ListView) tagDialog
                    .findViewById(com.milazo.parmismobile.R.id.memberselector_List);

            TextView titleText = (TextView) tagDialog
                    .findViewById(com.milazo.parmismobile.R.id.memberselector_name);
            new AppHelper(4, requireContext()).restoreLocaleSettings();

            if (tagtype == 1) {
                titleText.setText(com.milazo.parmismobile.R.string.hint_member);
            } else if (tagtype == 2) {

                titleText.setText(com.milazo.parmismobile.R.string.event);
            } else {
                titleText.setText(com.milazo.parmismobile.R.string.project);
            }

            // The adapter receives this fragment together with tagList, so row handling can work
            // with both.
            lvSearch.setAdapter(new ReportListAdapter(this, requireContext(), tagList, 3));

            tagDialog.show();
        }
    }

    /**
     * Opens the time-filter dialog. Each button's listener gets the dialog and a filter code: 0
     * all, 1 year, 2 month, 3 week, 4 day, 5 custom. Note that day is 4 and custom is 5, the
     * reverse of their lookup order above.
     */
    public void balanceReport(View view) {

        Dialog setTimeFilterDialog = new Dialog(requireContext());
        new AppHelper(4, requireContext()).restoreLocaleSettings();
        setTimeFilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTimeFilterDialog.setContentView(com.milazo.parmismobile.R.layout.time_filter_dialog);
        setTimeFilterDialog.getWindow().setBackgroundDrawableResource(
                com.milazo.parmismobile.R.color.transparent);

        Button timefilter_all = setTimeFilterDialog.findViewById(com.milazo.parmismobile.R.id.timefilter_all);
        Button timefilter_year = setTimeFilterDialog.findViewById(com.milazo.parmismobile.R.id.timefilter_year);
        Button timefilter_month = setTimeFilterDialog.findViewById(com.milazo.parmismobile.R.id.timefilter_month);
        Button timefilter_week = setTimeFilterDialog.findViewById(com.milazo.parmismobile.R.id.timefilter_week);
        Button timefilter_custom = setTimeFilterDialog.findViewById(com.milazo.parmismobile.R.id.timefilter_custom);
        Button timefilter_day = setTimeFilterDialog.findViewById(com.milazo.parmismobile.R.id.timefilter_day);


        timefilter_all.setOnClickListener(new ReportFilterClickListener(this,setTimeFilterDialog,0));
        timefilter_year.setOnClickListener(new ReportFilterClickListener(this,setTimeFilterDialog,1));
        timefilter_month.setOnClickListener(new ReportFilterClickListener(this,setTimeFilterDialog,2));
        timefilter_week.setOnClickListener(new ReportFilterClickListener(this,setTimeFilterDialog,3));
        timefilter_day.setOnClickListener(new ReportFilterClickListener(this,setTimeFilterDialog,4));
        timefilter_custom.setOnClickListener(new ReportFilterClickListener(this,setTimeFilterDialog,5));


        setTimeFilterDialog.show();
    }


    /**
     * This handler and the three after it open one report activity each, and all of them carry the
     * same "FromTab" marker.
     */
    public void goSummeryReport(View view) {

        Intent SummeryReportActnew = new Intent(requireContext(),
                SummeryActivity.class);
        SummeryReportActnew.putExtra("FromTab", "Reports");

        startActivity(SummeryReportActnew);
    }

    public void goPayBill(View view) {

        Intent SummeryReportActnew = new Intent(requireContext(),
                PayBillPageActivity.class);
        SummeryReportActnew.putExtra("FromTab", "Reports");

        startActivity(SummeryReportActnew);
    }

    public void balanceSheet(View view) {

        Intent SummeryReportActnew = new Intent(requireContext(),
                BalanceSheetActivity.class);
        SummeryReportActnew.putExtra("FromTab", "Reports");

        startActivity(SummeryReportActnew);
    }


    public void chartBalanceReport(View view) {

        Intent SummeryReportActnew = new Intent(requireContext(),
                NewChartBalancePageActivity.class);
        SummeryReportActnew.putExtra("FromTab", "Reports");

        startActivity(SummeryReportActnew);
    }

    public void excelOutput(View view) {
        // The Excel screen is opened only when external storage is writable; otherwise an
        // unavailable-storage message is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent SummeryReportActnew = new Intent(requireContext(),
                    ShowExcelReportActivity.class);
            SummeryReportActnew.putExtra("FromTab", "Reports");
            startActivity(SummeryReportActnew);
        } else {
            DialogHelper.showMessage(requireContext(), getString(com.milazo.parmismobile.R.string.parmis), getString(com.milazo.parmismobile.R.string.unavailable_storage));
        }
    }

    public void memberReport(View view) {
        // Tag type 1 gives the member titles and messages in showTagSelector.
        showTagSelector(1);
    }

    public void projectReport(View view) {
        // Tag type 3 falls through to the project branch in showTagSelector.
        showTagSelector(3);
    }

    public void eventReport(View view) {
        // Tag type 2 gives the event titles and messages in showTagSelector.
        showTagSelector(2);
    }


    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppHelper abh = new AppHelper(4, requireContext());
        abh.restoreLocaleSettings();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

}

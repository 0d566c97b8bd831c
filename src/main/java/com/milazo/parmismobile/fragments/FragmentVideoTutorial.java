/*
 * Shows a list of video tutorials and offers two outside links. onCreateView inflates the layout.
 * onViewCreated starts a MainAsyncTask with code 13. The list itself is built in onActivityResult,
 * which reads every tutorial from TutorialsGateway and puts them in a ListView through a
 * ReportListAdapter. playvideo opens WebViewActivity, and goToChannel opens a channel link.
 */
package com.milazo.parmismobile.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.milazo.parmismobile.Model.Gateways.TutorialsGateway;
import com.milazo.parmismobile.activity.WebViewActivity;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.util.List;

import app.notify.AppHelper;
import theme.ThemeUtils;
import digits.DigitConverter;

/**
 * Lists the video tutorials. The locale settings are restored on creation, on configuration change
 * and in onResume().
 */
public class FragmentVideoTutorial extends Fragment {

    /**
     * A raw List, filled from TutorialsGateway.getAll() in onActivityResult.
     */
    public List tutorials;
    public View rootView;
    public DilatingDotsProgressBar progressBar;
    /**
     * Wraps the TutorialsGateway; its target field is cast back to TutorialsGateway when the list
     * is read.
     */
    public com.milazo.parmismobile.Accounts.MultiRoleDelegate tutorialsLoader;

    public ListView listView;

    public FragmentVideoTutorial() {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(com.milazo.parmismobile.R.layout.fragment_video_tutorial, container, false);

        new AppHelper(4, requireActivity()).restoreLocaleSettings();

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        progressBar = rootView.findViewById(com.milazo.parmismobile.R.id.progress);

        com.milazo.parmismobile.Main.MainModules.MainAsyncTask mainAsyncTask = new com.milazo.parmismobile.Main.MainModules.MainAsyncTask(FragmentVideoTutorial.this,13);
        mainAsyncTask.execute();

    }

    /**
     * Starts WebViewActivity with no extras.
     */
    public void playvideo(View v)
    {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        startActivity(intent);
    }

    /**
     * Asks the system to open the channel link with a VIEW intent. If no app can handle it,
     * startActivity throws ActivityNotFoundException.
     */
    public void goToChannel(View v)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://telegram.me/examplechannel"));
        startActivity(intent);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        new AppHelper(4, requireActivity()).restoreLocaleSettings();

    }


    @Override
    public final void onResume() {
        super.onResume();
        new AppHelper(4, requireActivity()).restoreLocaleSettings();
        if (getActivity() != null) {
            DigitConverter.applyToActivity(8, getActivity());
            if (getActivity() != null) {
                getActivity().getWindow().setStatusBarColor(ThemeUtils.getStatusBarColor(getActivity()));
            }
        }
    }

    /**
     * Any result, whatever its request or result code, rebuilds the adapter from the full tutorial
     * list.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        tutorialsLoader = new com.milazo.parmismobile.Accounts.MultiRoleDelegate(new TutorialsGateway(getActivity()),8);
        listView = rootView.findViewById(com.milazo.parmismobile.R.id.tutorialsListView);
        tutorials = ((TutorialsGateway) tutorialsLoader.target).getAll();

        com.milazo.parmismobile.Reports.ReportListAdapter adapter = new com.milazo.parmismobile.Reports.ReportListAdapter(getActivity(),tutorials);
        listView.setAdapter(adapter);
    }
}

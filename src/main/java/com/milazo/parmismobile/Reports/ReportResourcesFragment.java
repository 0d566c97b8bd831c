/*
 * Shows a resources report for an optional date range. onCreate reads "startDate" and "endDate"
 * from the fragment arguments. onCreateView shows a shimmer placeholder and a progress indicator,
 * then starts MainAsyncTask in mode 6 on the thread pool, with this fragment passed to it. It also
 * sends a tracking event when tracking is enabled and that event's code is stored in preferences.
 */
package com.milazo.parmismobile.Reports;

import androidx.fragment.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;
import androidx.recyclerview.widget.RecyclerView;

import app.notify.AppHelper;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.milazo.parmismobile.Main.MainModules.MainAsyncTask;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportResourcesFragment extends Fragment {
    public View rootView;
    public ShimmerFrameLayout shimmerView;
    public RecyclerView recyclerView;
    public DilatingDotsProgressBar progressBar;
    public List resourceItems;
    public MainAsyncTask loadTask;
    /**
     * Both dates stay null when the fragment is created without arguments.
     */
    public String startDate;
    public String endDate;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            startDate=getArguments().getString("startDate");
            endDate=getArguments().getString("endDate");
        }
    }

    @Override
    public final View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        rootView=inflater.inflate(com.milazo.parmismobile.R.layout.fragment_resources,container,false);
        if (requireContext()!=null){
            AppHelper abh = new AppHelper(4,requireContext());
            abh.restoreLocaleSettings();
        }
        // The shimmer and recycler views must be looked up before showLoading, which dereferences
        // both.
        shimmerView=rootView.findViewById(com.milazo.parmismobile.R.id.shimmer_view_container);
        shimmerView.startShimmer();
        recyclerView=rootView.findViewById(com.milazo.parmismobile.R.id.dataRecyclerview);
        progressBar=rootView.findViewById(com.milazo.parmismobile.R.id.progress);
        progressBar.show(0);
        showLoading();
        loadTask=new MainAsyncTask(this,6);
        // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Integer[]{0});
        SharedPreferences sp = requireContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // Tracking defaults to on; the event fires once for each matching code in the stored
        // comma-separated list.
        boolean isEnable = sp.getBoolean("EnableAdTrace", true);
        String[] strings = sp.getString("AdTraceEvents","").split(",");
        List<String> modelArray =new ArrayList<>(Arrays.asList(strings));
        if (isEnable){
            for (String adItem:modelArray) {
                if (adItem.equals("qtu7zw")){
                    TextSteps.trackEvent("qtu7zw",true);
                }
            }
        }

        return rootView;
    }
    // showing loading layout
    public final void showLoading() {
        shimmerView.setVisibility(View.VISIBLE);
        shimmerView.startShimmer();
        // INVISIBLE, unlike GONE, keeps the list's space in the layout while the placeholder
        // shows.
        recyclerView.setVisibility(View.INVISIBLE);
    }


    @Override
    public final void onConfigurationChanged( Configuration newConfig) {
        // Re-applies the saved locale after the configuration changes.
        super.onConfigurationChanged(newConfig);
        if (requireContext()!=null){
            AppHelper abh = new AppHelper(4,requireContext());
            abh.restoreLocaleSettings();
        }
    }
}

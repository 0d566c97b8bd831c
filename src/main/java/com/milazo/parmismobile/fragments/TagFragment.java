/*
 * Shows tags in a ListView. onCreate creates the TagGateway and helper, and onCreateView inflates
 * the layout once and keeps it. loadTags resets the tag list and starts a MainAsyncTask on the
 * thread pool with this fragment, after tagList has been bound.
 */
package com.milazo.parmismobile.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.notify.AppHelper;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Main.MainModules.MainAsyncTask;
import com.milazo.parmismobile.Model.Gateways.TagGateway;

import java.util.ArrayList;
import java.util.List;

public class TagFragment extends Fragment {
    public List tags;
    public View rootView;
    public ListView tagList;



    public TagGateway tagGateway;
    public int tagMode;
    public MixedUtilityHelper contextHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppHelper(4,getContext()).restoreLocaleSettings();
        tagGateway = new TagGateway(getContext());
        contextHelper = new MixedUtilityHelper(25, getContext());

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(getContext()!=null)
            new AppHelper(4,getContext()).restoreLocaleSettings();
        // A later onCreateView returns the kept view without calling loadTags, so tags are only
        // loaded on the first inflation or by an explicit loadTags call.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        rootView = LayoutInflater.from(getActivity()).inflate(com.milazo.parmismobile.R.layout.fragment_tag,container,false);
        tagList = rootView.findViewById(com.milazo.parmismobile.R.id.list_tags);
        loadTags();
        return rootView;
    }

    public final void loadTags(){
        if(getContext()!=null)
            new AppHelper(4,getContext()).restoreLocaleSettings();
        //Load and show tags
        tags = new ArrayList<>();
        MainAsyncTask task = new MainAsyncTask(this, 14);
        // THREAD_POOL_EXECUTOR lets this task run in parallel instead of queueing behind other
        // AsyncTasks on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
    }
}

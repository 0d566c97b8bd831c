package com.milazo.parmismobile.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.notify.AppHelper;
import theme.ThemeUtils;
import digits.DigitConverter;

/**
 * Shows the help page in a WebView. The locale settings are restored on creation, on every
 * configuration change and again in onResume().
 */
public class FragmentTextTutorial extends Fragment {

    public View rootView;
    public WebView webView;

    public FragmentTextTutorial() {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(com.milazo.parmismobile.R.layout.fragment_text_tutorial, container, false);

        new AppHelper(4, requireActivity()).restoreLocaleSettings();

        webView = rootView.findViewById(com.milazo.parmismobile.R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The default WebViewClient keeps link navigation inside this WebView instead of handing
        // it to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://help.example");

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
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
        // The status bar color is applied only after the digit conversion, and both are skipped
        // when getActivity() returns null.
        if (getActivity() != null) {
            DigitConverter.applyToActivity(8, getActivity());
            if (getActivity() != null) {
                getActivity().getWindow().setStatusBarColor(ThemeUtils.getStatusBarColor(getActivity()));
            }
        }
    }
}

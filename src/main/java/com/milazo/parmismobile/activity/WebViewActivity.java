package com.milazo.parmismobile.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.milazo.parmismobile.R;

/**
 * Shows a web page inside the app: the "url" extra is loaded and the "title" extra is shown above
 * it. Opened without a url, the page stays empty.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TextView title = findViewById(R.id.web_view_title);
        String titleText = getIntent().getStringExtra("title");
        if (titleText != null) {
            title.setText(titleText);
        }
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("url");
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }

    /** The header's home button: leaves the page and goes back to the app. */
    public void goHome(View view) {
        finish();
    }
}

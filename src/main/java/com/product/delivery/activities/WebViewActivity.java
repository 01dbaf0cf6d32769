/*
 * A full-screen in-app browser started through createNewInstance. The URL and title travel as
 * Intent extras, and onCreate reads them back to set the heading and load the page.
 */
package com.product.delivery.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.product.delivery.R;

/**
 * Shows a web page in the app, under its title.
 */
public class WebViewActivity extends Activity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    /**
     * Callers pass only the url and title, so the extra keys stay private to this class and cannot
     * drift apart between sender and receiver.
     */
    public static void createNewInstance(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TextView tvTitle = findViewById(R.id.tvTitle);
        // If the title extra is missing, getStringExtra returns null and the heading is left
        // empty.
        tvTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
        WebView webView = findViewById(R.id.webView);
        // Setting a plain WebViewClient makes link taps load inside this WebView instead of being
        // handed to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}

/*
 * Full-screen page that loads into a WebView whatever address the starting intent carries in its
 * "url" extra.
 */
package com.sytador.voicerecord.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.sytador.voicerecord.R;

/**
 * Shows the page whose address comes in the "url" extra.
 */
public class WebViewActivity extends Activity {
    /**
     * Points at the about.html page packaged in the app's assets; the About menu entry opens this
     * screen with it.
     */
    public static final String URL_ABOUT_APP = "file:///android_asset/about.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_view);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}

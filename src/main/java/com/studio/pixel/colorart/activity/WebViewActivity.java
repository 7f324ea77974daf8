package com.studio.pixel.colorart.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.studio.pixel.colorart.R;

import k3.xmlns_2;

import l1.theme_2;

public final class WebViewActivity extends BaseActivity {

    public static final int UNSET = 0;

    @Override
    public final void initViews() {
        // This close button finishes directly, with no ad.
        View backBtn = findViewById(R.id.btn_close);

        backBtn.setOnTouchListener(new xmlns_2());

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        View webview = findViewById(R.id.web_policy);
        WebView webView = (WebView) webview;
        // The load is requested before the settings below are applied.
        webView.loadUrl("https://privacy.example/privacy-policy");
        WebSettings webSettings = webView.getSettings();
        theme_2.theme(webSettings, "webView.settings");
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // A cached copy is used whenever one exists, even if expired; the network is used only
        // when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Links open inside this WebView rather than in another app.
        webView.setWebViewClient(new UrlLoadingWebViewClient());
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(R.layout.activity_policy);
    }
}

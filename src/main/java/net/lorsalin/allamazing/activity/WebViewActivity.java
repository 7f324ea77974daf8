/*
 * Policy screen: onCreate sets the policy layout. initView wires the close button with a touch
 * effect and a click listener, then loads a fixed policy page in a WebView with JavaScript, DOM
 * storage and database storage enabled.
 */
package net.lorsalin.allamazing.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.studio.pixel.colorart.R;

import m4.ButtonClickListener;

import x4.TouchEffectListener;

public final class WebViewActivity extends BaseActivity {

    public static final int UNSET = 0;

    @Override
    public final void initView() {
        View backBtn = findViewById(R.id.btn_close);

        backBtn.setOnTouchListener(new TouchEffectListener());

        backBtn.setOnClickListener(new ButtonClickListener(this, 1));

        WebView webView = findViewById(R.id.web_policy);
        webView.loadUrl("https://privacy.example/privacy-policy");
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even if it has expired, and goes to the
        // network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Without a client, a tapped link may be handed to another app; UrlLoadingWebViewClient
        // loads every link in this same view.
        webView.setWebViewClient(new UrlLoadingWebViewClient());
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        setupWindow();
    }
}

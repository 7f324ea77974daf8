package com.studio.pixel.colorart.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import l1.theme_2;

// Keeps every navigation inside the same WebView.
public final class UrlLoadingWebViewClient extends WebViewClient {

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        theme_2.class__3(view, "view");
        theme_2.class__3(url, "url");
        // Returning true tells the WebView the URL is handled, so only this explicit load runs.
        view.loadUrl(url);
        return true;
    }

}

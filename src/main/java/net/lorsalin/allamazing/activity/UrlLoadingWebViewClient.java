package net.lorsalin.allamazing.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// Keeps every navigation inside the same WebView.
public final class UrlLoadingWebViewClient extends WebViewClient {

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView the URL is handled, so only this explicit load runs.
        view.loadUrl(url);
        return true;
    }

}

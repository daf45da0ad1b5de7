// Stand-in for the AgentWeb library's com.just.agentweb.DefaultWebClient: wraps the app's WebViewClient and hands
// links with non-web schemes (intent:, app schemes) to other apps, or keeps them out of the WebView.
package com.just.agentweb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

public class DefaultWebClient extends WebViewClient {

    public enum OpenOtherPageWays {
        /** Open the app that handles the link without asking. */
        DERECT
    }

    private final Activity activity;
    private final WebViewClient delegate;
    private final OpenOtherPageWays openOtherPageWays;
    private final boolean interceptUnknownUrl;

    DefaultWebClient(Activity activity, WebViewClient delegate, OpenOtherPageWays openOtherPageWays, boolean interceptUnknownUrl) {
        this.activity = activity;
        this.delegate = delegate != null ? delegate : new WebViewClient();
        this.openOtherPageWays = openOtherPageWays;
        this.interceptUnknownUrl = interceptUnknownUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (delegate.shouldOverrideUrlLoading(view, request)) return true;
        Uri uri = request.getUrl();
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        switch (scheme) {
            case "http": case "https": case "about": case "file": case "data": case "javascript":
                return false;
        }
        // Only DERECT exists in this stub, and with no way set no other app is opened. The library
        // also offers other ways, such as asking the user first.
        if (openOtherPageWays == OpenOtherPageWays.DERECT) {
            try {
                Intent intent = scheme.equals("intent")
                        ? Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                        : new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                    return true;
                }
            } catch (URISyntaxException | ActivityNotFoundException ignored) {
            }
        }
        return interceptUnknownUrl;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return delegate.shouldInterceptRequest(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        delegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        delegate.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        delegate.onReceivedError(view, request, error);
    }
}

/*
 * Page-load callbacks for WebviewActivity's WebView. When a page finishes, a new thread runs
 * DelayedMessageTask to notify the activity's handler after a pause. On a load error, the WebView
 * is shown and the activity's container is hidden.
 */
package com.tormenix.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient extends WebViewClient
{

    WebviewActivity activity;

    WebPageClient(WebviewActivity webviewactivity)
    {
        activity = webviewactivity;
    }

    @Override
    public final void onPageFinished(WebView webview, String url)
    {
        // Each finished load starts its own thread, so redirects or repeated loads send several
        // handler messages.
        super.onPageFinished(webview, url);
        (new Thread(new DelayedMessageTask(this))).start();
    }

    @Override
    public final void onPageStarted(WebView webview, String url, Bitmap bitmap)
    {
        super.onPageStarted(webview, url, bitmap);
    }

    @Override
    public final void onReceivedError(WebView webview, int errorCode, String description, String failingUrl)
    {
        activity.webView.setVisibility(View.VISIBLE);
        activity.container.setVisibility(View.INVISIBLE);
        super.onReceivedError(webview, errorCode, description, failingUrl);
    }
}

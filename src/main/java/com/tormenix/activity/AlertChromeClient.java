/*
 * Shows JavaScript alerts from a WebView as a non-cancelable native dialog. Its single button
 * confirms the JsResult, which lets the page script continue.
 */
package com.tormenix.activity;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AlertChromeClient extends WebChromeClient
{
    private WebviewActivity activity;

    AlertChromeClient(WebviewActivity webviewActivity)
    {
        this.activity = webviewActivity;
    }

    @Override
    public final boolean onJsAlert(WebView webview, String url, String message, JsResult jsresult)
    {
        android.app.AlertDialog.Builder builder = (new android.app.AlertDialog.Builder(activity)).setTitle("\u63D0\u793A\uFF1A").setMessage(message).setPositiveButton("ok", new JsConfirmListener(this, jsresult));
        // Blocking back and outside taps means the dialog closes only through the button, and that
        // button confirms the result.
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

}

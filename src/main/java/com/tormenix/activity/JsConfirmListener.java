/*
 * Button listener for the alert dialog: any click confirms the stored JsResult, which releases the
 * page script that is waiting on the alert.
 */
package com.tormenix.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmListener implements DialogInterface.OnClickListener
{

    private final JsResult result;

    JsConfirmListener(AlertChromeClient alertchromeclient, JsResult jsresult)
    {
        result = jsresult;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        result.confirm();
    }
}

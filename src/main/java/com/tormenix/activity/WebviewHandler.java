/*
 * On any message, shows activity.webView and hides activity.container; INVISIBLE keeps the
 * container's layout space, and the message content is never read.
 */
package com.tormenix.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class WebviewHandler extends Handler{
	private WebviewActivity activity;
	
	WebviewHandler(WebviewActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(final Message msg){
		super.handleMessage(msg);
		activity.webView.setVisibility(View.VISIBLE);
		activity.container.setVisibility(View.INVISIBLE);
	}
}

/*
 * Consumes every long click by returning true, so no default long-press action follows.
 */
package com.tormenix.activity;

import android.view.View;

final class WebviewLongClickListener implements View.OnLongClickListener{	
	WebviewLongClickListener(WebviewActivity activity){
		super();
	}
	
	@Override
	public final boolean onLongClick(View view){
		return true;
	}
}

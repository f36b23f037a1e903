/*
 * Opens the tapped notice in WebviewActivity, loading ARTICLE_TEST_URL followed by the notice's
 * label.
 */
package com.tormenix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tormenix.api.ApiUrls;
import com.tormenix.api.UserSession;

final class NoticeItemClickListener implements AdapterView.OnItemClickListener{
	
	private NoticeActivity activity;
	
	NoticeItemClickListener(NoticeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// pageType 3 is set before the web view starts.
		UserSession.pageType = 3;
		Intent intent = new Intent();
		intent.setClass(activity, WebviewActivity.class);
		// The list position is one ahead of notices, so position 1 reads notices.get(0).
		intent.putExtra("url", ApiUrls.ARTICLE_TEST_URL+ activity.notices.get(position-1).label);
		activity.startActivity(intent);
	}
}

/*
 * Opens a web page when a banner item is tapped: it sets UserSession.pageType to 3 and starts
 * WebviewActivity with a "url" extra.
 */
package com.tormenix.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tormenix.activity.WebviewActivity;
import com.tormenix.api.ApiUrls;
import com.tormenix.api.UserSession;
import com.tormenix.model.LabeledItem;

final class MainBannerClickListener implements AdapterView.OnItemClickListener{
	
	MainBannerClickListener(MainFragment mainFragmen){
		this.mainFragment = mainFragmen;
	}
	
	private MainFragment mainFragment;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UserSession.pageType = 3;
		Intent intent = new Intent();  
        intent.setClass(mainFragment.context, WebviewActivity.class);  
        // The URL is ARTICLE_TEST_URL followed by the label of the hotGoods entry at the tapped
        // position, so position must index hotGoods directly.
        intent.putExtra("url", ApiUrls.ARTICLE_TEST_URL+((LabeledItem) this.mainFragment.hotGoods.get(position)).label);  
        this.mainFragment.startActivity(intent); 
	}

}

/*
 * Notice list screen: a pull-to-refresh list backed by the notices array through TwoTextAdapter,
 * with NoticeCallback as the result presenter. On create it resets UserSession.pageIndex. It then
 * passes a previously stored notice string from Utils.readNoticeKey straight to the presenter, or
 * starts a NextPageTask when none is stored. Refresh and item taps are delegated to
 * NoticeRefreshListener and NoticeItemClickListener.
 */
package com.tormenix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.Mode;
import com.handmark.pulltorefresh.library.Utils;
import com.umeng.analytics.MobclickAgent;
import com.tormenix.R;
import com.tormenix.adapter.TwoTextAdapter;
import com.tormenix.api.UserSession;
import com.tormenix.callback.JsonCallback;
import com.tormenix.model.LabeledItem;
import com.tormenix.task.NextPageTask;
import com.tormenix.widgets.TimedDialog;

import java.util.ArrayList;

public class NoticeActivity extends Activity implements View.OnClickListener{
	
	PullToRefreshListView listView;
	TwoTextAdapter adapter;
	private ImageView backButton;
	TimedDialog loadingDialog;
	
	ArrayList<LabeledItem> notices = new ArrayList<LabeledItem>();
	JsonCallback presenter;
	boolean initialLoad = true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		// Every time this screen opens, the list starts from the first page.
		UserSession.pageIndex = 0;
		listView = (PullToRefreshListView)this.findViewById(R.id.list);
		backButton = (ImageView)this.findViewById(R.id.back);
		loadingDialog = new TimedDialog(this);
		adapter = new TwoTextAdapter(this,notices);
		// BOTH enables pull down at the top and pull up at the bottom;
		// getLoadingLayoutProxy(false, true) selects only the bottom loading layout, so the three
		// labels below apply to pull-up only.
		listView.setMode(Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上啦加载...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开以加载...");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入...");
		listView.setOnRefreshListener(new NoticeRefreshListener(this));
		ListView lv = listView.getRefreshableView();
		registerForContextMenu(lv);
		lv.setAdapter(adapter);
		presenter = new NoticeCallback(this);
		listView.setOnItemClickListener(new NoticeItemClickListener(this));
		
		String result = Utils.readNoticeKey(NoticeActivity.this, 0,
				null);
		
		// A null read means nothing is stored, so the first page is fetched; otherwise the same
		// presenter parses the stored string and no task is started.
		if (result == null) {
			new NextPageTask(loadingDialog, presenter, true)
			.execute(new String[] {});
		} else {

			presenter.onResult(result);

		}
		
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;

		// 4 is KEYCODE_BACK; other keys go to the default handling.
		if (keyCode != 4) {
			bool = super.onKeyDown(keyCode, event);
			return bool;
		}

		finish();
		bool = true;
		return bool;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}

/*
 * Order list screen: a pull-to-refresh list of orders shown through OrderStatusAdapter, with
 * OrderJsonCallback handling results. On create it resets UserSession.orderPage and starts an
 * OrderTask with code 1. On resume it repeats that load when UserSession.ordersChanged is set,
 * then clears the flag, so each change triggers one reload.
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
import com.umeng.analytics.MobclickAgent;
import com.tormenix.R;
import com.tormenix.adapter.OrderStatusAdapter;
import com.tormenix.api.UserSession;
import com.tormenix.callback.JsonCallback;
import com.tormenix.task.OrderTask;
import com.tormenix.widgets.TimedDialog;

import java.util.ArrayList;

public class OrderActivity extends Activity implements View.OnClickListener{
	
	PullToRefreshListView listView;
	OrderStatusAdapter adapter;
	private ImageView backButton;
	TimedDialog loadingDialog;
	
	ArrayList orders = new ArrayList();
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
		setContentView(R.layout.activity_order);
		UserSession.orderPage = 0;
		listView = (PullToRefreshListView)this.findViewById(R.id.list);
		backButton = (ImageView)this.findViewById(R.id.back);
		loadingDialog = new TimedDialog(this);
		adapter = new OrderStatusAdapter(this,orders);
		// Both pull directions are enabled; the custom labels apply only to the bottom pull-up
		// layout.
		listView.setMode(Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上啦加载...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开以加载...");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入...");
		listView.setOnRefreshListener(new OrderRefreshListener(this));
		ListView lv = listView.getRefreshableView();
		registerForContextMenu(lv);
		lv.setAdapter(adapter);
		presenter = new OrderJsonCallback(this);
		listView.setOnItemClickListener(new OrderItemClickListener(this));
		
		// onResume runs right after onCreate, so if ordersChanged is already set on first open, a
		// second load with the same code also starts.
		new OrderTask(loadingDialog,presenter,1,true).execute(new String[] {});
		
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;

		// 4 is KEYCODE_BACK, which finishes the activity; other keys fall to the default handling.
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
		
		if(UserSession.ordersChanged){
			// Reloads from page 1 and replaces the list, as a pull down does.
			initialLoad = false;
			UserSession.orderPage = 0;
			new OrderTask(loadingDialog,presenter,1,true).execute(new String[] {});
			// Cleared after the task starts, so a later change must set the flag again to trigger
			// another reload.
			UserSession.ordersChanged = false;
		}
	}
}

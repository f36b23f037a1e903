/*
 * Shows the user's saved addresses in a list and lets the user add one or act on a tapped row.
 * onCreate builds the adapter over the activity's own address list, creates one JSON callback and
 * one list handler, and gives that single handler to both the add dialog and the option dialog. It
 * then starts an AddressTask with the timed dialog and the callback. Row taps and the add button
 * only record state and open a dialog. Pause and resume are reported to the analytics agent.
 */
package com.tormenix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.internal.UserAddress;
import com.umeng.analytics.MobclickAgent;
import com.tormenix.R;
import com.tormenix.adapter.AddressAdapter;
import com.tormenix.task.AddressTask;
import com.tormenix.widgets.AddressInputDialog;
import com.tormenix.widgets.OptionDialog;
import com.tormenix.widgets.TimedDialog;

import java.util.ArrayList;

/**
 * 地址管理页
 * 
 */
public class AddressManageActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageView addButton;
	private ImageView backButton;
	TimedDialog timedDialog;
	com.tormenix.widgets.OptionDialog pickerDialog;
	com.tormenix.widgets.AddressInputDialog addDialog;
	/**
	 * Stays -1 until a row is tapped, then holds that row's position.
	 */
	int selectedIndex = -1;
	int pendingIndex = -1;
	private ListView addressList;
	com.tormenix.adapter.AddressAdapter addressAdapter;
	/**
	 * The adapter is built over this same list instance, so code that changes it changes what the
	 * list can show.
	 */
	ArrayList<UserAddress> addresses = new ArrayList<UserAddress>();
	com.tormenix.callback.JsonCallback addressCallback;
	private com.tormenix.callback.ListHandler addressTask;
	int pageState = 0;
	/**
	 * Set to true only when the add dialog is opened.
	 */
	boolean loading = false;
	String[] selectedData = new String[2];

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.add_button:
			// The flag is set before the dialog appears. Clearing the inputs first keeps a
			// previous entry from showing up in a new add.
			loading = true;
			addDialog.clearInputs();
			addDialog.show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_manage);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 获取界面控件
		backButton = (ImageView) findViewById(R.id.back_button);
		addButton = (ImageView) findViewById(R.id.add_button);
		addressList = (ListView) findViewById(R.id.address_list);
		// 初始化界面控件
		timedDialog = new TimedDialog(this);
		// The adapter gets this activity's list instance, not a copy made here.
		addressAdapter = new AddressAdapter(this, addresses);
		addressList.setAdapter(addressAdapter);
		addressCallback = new AddressManageCallback(this);
		// One listener instance serves both dialogs, so results from the add dialog and the option
		// dialog reach the same handler.
		addressTask = new AddressManageDialogListener(this);
		addDialog = new AddressInputDialog(this, addressTask);
		pickerDialog = new OptionDialog(this, addressTask);
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		addressList.setOnItemClickListener(this);
		// 启动查询地址线程
		new AddressTask(timedDialog, addressCallback, 4, true)
				.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The tapped row is recorded before the option dialog opens, so the dialog's follow-up can
		// tell which address it refers to.
		selectedIndex = position;
		pickerDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the page and returns true, which skips the default handling. Every
		// other key goes to the superclass.
		boolean result;
		// 按键为返回键才处理，否则调用系统默认处理
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 日志统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 日志统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}

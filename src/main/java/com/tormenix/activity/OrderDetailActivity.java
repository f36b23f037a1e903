/*
 * Order detail screen: it reads the order id from the cur_order_o_id intent extra, starts an
 * OrderTask with code 5 to load it, and hands results to OrderDetailCallback. The status code held
 * in status selects the text from updateStatusText. It also selects what the action button sends:
 * from 100 it requests status 101, and from 1000 it requests 500, both through OrderTask code 4.
 */
package com.tormenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.tormenix.R;
import com.tormenix.adapter.CartAdapter;
import com.tormenix.callback.JsonCallback;
import com.tormenix.task.OrderTask;
import com.tormenix.widgets.AdjustHeightListView;
import com.tormenix.widgets.TimedDialog;

import java.util.ArrayList;

public class OrderDetailActivity extends Activity implements View.OnClickListener {
	
	JsonCallback presenter;
	
	TextView orderNoText;
	TextView statusText;
	TextView addressText,phoneText;
	TextView priceText;
	TextView timeText;
	TextView remarkText;
	
	private AdjustHeightListView goodsList;
	CartAdapter goodsAdapter;	
	Button actionButton;
	private ImageView backButton;
	ArrayList goods = new ArrayList();
	
	/**
	 * Starts at 0, which matches no case in updateStatusText or onClick, so until it is set the
	 * status text stays as laid out and the action button does nothing.
	 */
	int status = 0;
	private TimedDialog loadingDialog;
	private String orderId;

	// 根据订单状态码显示状态文字
	static void updateStatusText(OrderDetailActivity activity) {
		switch (activity.status) {
		case 100:
			activity.statusText.setText("订单状态:用户提交订单，等待平台确认");
			break;
		case 101:
			activity.statusText.setText("订单状态:用户取消订单");
			break;
		case 102:
			activity.statusText.setText("订单状态:平台取消订单");
			break;
		case 200:
			activity.statusText.setText("订单状态:平台确认，准备上门取件");
			break;
		case 300:
			activity.statusText.setText("订单状态:已收件，正在处理");
			break;
		case 400:
			activity.statusText.setText("订单状态:正在派件给用户");
			break;
		case 500:
			activity.statusText.setText("订单状态:用户确认收件");
			break;
		case 1000:
			activity.statusText.setText("订单状态:快递员确认送达");
			break;
		case 2000:
			activity.statusText.setText("订单状态:洗涤中心正在处理");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_detail_back:
			
			finish();
			break;
			
		case R.id.order_action:
			
			// For example, status 100 (awaiting platform confirmation) sends orderId with 101, the
			// user-cancel code; status 1000 (courier delivered) sends 500, the
			// user-confirms-receipt code; any other status makes the tap do nothing.
			if(status == 100){
			
				new OrderTask(loadingDialog,presenter,4,true).execute(new String[] {orderId,"101"});
				
			}else if(status == 1000){
				
				new OrderTask(loadingDialog,presenter,4,true).execute(new String[] {orderId,"500"});
				
			}
			break;
		default:
			break;
		}
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		orderNoText = (TextView)this.findViewById(R.id.order_no);
		statusText = (TextView)this.findViewById(R.id.order_status);
		addressText = (TextView)this.findViewById(R.id.text_address);
		phoneText = (TextView)this.findViewById(R.id.text_phone);
		priceText = (TextView)this.findViewById(R.id.text_price);
		timeText = (TextView)this.findViewById(R.id.text_time);
		remarkText = (TextView)this.findViewById(R.id.text_remark);
		goodsList = (AdjustHeightListView)this.findViewById(R.id.goods_list);
		actionButton = (Button)this.findViewById(R.id.order_action);
		backButton = (ImageView)this.findViewById(R.id.order_detail_back);
		loadingDialog = new TimedDialog(this);
		
		Intent i = this.getIntent();
		// Null if the extra is absent; it is passed unchanged to both the load request and the
		// status update requests.
		orderId = i.getStringExtra("cur_order_o_id");
		goodsAdapter = new CartAdapter(this,goods,2);
		goodsList.setAdapter(goodsAdapter);

		presenter = new OrderDetailCallback(this);
		new OrderTask(loadingDialog,presenter,5,true).execute(new String[] {orderId});
		
		actionButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;

		// Back (keycode 4) finishes the activity; other keys keep the default handling.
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

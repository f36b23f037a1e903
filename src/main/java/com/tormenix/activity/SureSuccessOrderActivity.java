/*
 * Confirms a newly placed order. It reads the order id from the success_order_id extra set by
 * CheckOrderCallback and requests the order's details with OrderTask operation 5 and
 * progressDialog. The user can then open OrderDetailActivity for the same id. The order text views
 * are package-private and written nowhere in this class, so their contents come from outside it,
 * such as from the SureOrderCallback created here.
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
import com.tormenix.callback.JsonCallback;
import com.tormenix.task.OrderTask;
import com.tormenix.widgets.TimedDialog;

public class SureSuccessOrderActivity extends Activity implements View.OnClickListener {
	TextView orderNoText;
	TextView orderNameText;
	TextView orderPriceText;
	TextView orderCountText;
	TextView orderTotalText;
	private ImageView closeButton;
	private Button viewOrderButton;
	private TimedDialog progressDialog;
	
	private String orderId;
	JsonCallback requestCallback;
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.success_order_close:
			finish();
			break;
		case R.id.success_order_view:
			Intent intent=new Intent(this, OrderDetailActivity.class);
			intent.putExtra("cur_order_o_id", orderId);
			startActivity(intent);
			break;
		}
		
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.success_order_layout);
		
		orderNoText=(TextView) findViewById(R.id.success_order_no);
		orderNameText=(TextView) findViewById(R.id.success_order_name);
		orderPriceText=(TextView) findViewById(R.id.success_order_price);
		orderCountText=(TextView) findViewById(R.id.success_order_count);
		orderTotalText=(TextView) findViewById(R.id.success_order_total_price);
		
		closeButton=(ImageView) findViewById(R.id.success_order_close);
		viewOrderButton=(Button) findViewById(R.id.success_order_view);
		
		progressDialog=new TimedDialog(this);
		// The callback is built before the request below, so the task has a handler for its reply.
		requestCallback=new SureOrderCallback(this);
		
		viewOrderButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		orderId=getIntent().getStringExtra("success_order_id");
		// The request starts as soon as the screen is created; a missing extra leaves orderId null
		// for both this task and the detail intent.
		new OrderTask(progressDialog, requestCallback, 5, true).execute(orderId);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		// Back closes this screen; any other key falls through to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}

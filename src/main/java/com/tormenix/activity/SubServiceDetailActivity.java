/*
 * Shows the goods held in UserSession.currentGoods and lets the user change its quantity, add it
 * to the cart or buy it. The quantity is kept on that shared object, so the value changed here is
 * the one later requests and screens see. Cart and buy requests need UserSession.loggedIn;
 * otherwise a toast appears and LoginActivity opens. Replies to both requests go to
 * SubServiceDetailCallback through requestCallback.
 */
package com.tormenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.tormenix.R;
import com.tormenix.api.UserSession;
import com.tormenix.callback.JsonCallback;
import com.tormenix.task.AddressTask;
import com.tormenix.task.CartTask;
import com.tormenix.widgets.TimedDialog;

public class SubServiceDetailActivity extends Activity implements View.OnClickListener {
	TimedDialog progressDialog;

	private ImageView closeButton;
	private ImageView productImage;
	private TextView nameText;
	private TextView priceText;
	private TextView countText;
	private TextView stockText;
	private Button spec1Button;
	private Button spec2Button;
	private Button unitButton;
	private Button increaseButton;
	private Button decreaseButton;
	private Button submitButton;
	private Button buyButton;

	private LinearLayout spec1Layout;
	private LinearLayout spec2Layout;

	JsonCallback requestCallback;

	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.sub_service_detail_close:
			finish();
			break;
		case R.id.sub_service_detail_decrease:
			// The count never goes below 0: 3 becomes 2, while 0, or a negative value left by
			// other code, is reset to 0.
			if (UserSession.currentGoods.count <= 0) {
				UserSession.currentGoods.count = 0;
				countText.setText("0");
			} else {
				UserSession.currentGoods.count--;
				countText.setText("" + UserSession.currentGoods.count);
			}
			break;
		case R.id.sub_service_detail_increase:
			UserSession.currentGoods.count++;
			countText.setText("" + UserSession.currentGoods.count);
			break;
		case R.id.sub_service_detail_add:
			if (UserSession.loggedIn) {
				// Only a nonzero count is sent; zero is refused with a toast.
				if (UserSession.currentGoods.count != 0) {
					// CartTask is not given the dialog, so it is shown here, whereas the
					// AddressTask in the buy branch receives progressDialog itself.
					progressDialog.show();
					// Operation 0 sends the goods id and the count as a string.
					new CartTask(requestCallback, 0).execute(UserSession.currentGoods.goodsId, "" + UserSession.currentGoods.count);
				} else
					Toasts.show(this, "数量不能为0");
			} else {
				Toasts.show(this, "请先进行登录");
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.sub_service_detail_buy:
			if (UserSession.loggedIn)
				new AddressTask(progressDialog, requestCallback, 5, true).execute();
			else {
				Toasts.show(this, "请先进行登录");
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_service_detail_layout);

		spec1Layout = (LinearLayout) findViewById(R.id.sub_service_detail_spec_head_1);
		spec2Layout = (LinearLayout) findViewById(R.id.sub_service_detail_spec_head_2);
		spec2Button = (Button) findViewById(R.id.sub_service_detail_spec2);
		spec1Button = (Button) findViewById(R.id.sub_service_detail_spec1);
		unitButton = (Button) findViewById(R.id.sub_service_detail_unit);

		productImage = (ImageView) findViewById(R.id.sub_service_detail_image);
		closeButton = (ImageView) findViewById(R.id.sub_service_detail_close);
		nameText = (TextView) findViewById(R.id.sub_service_detail_name);
		priceText = (TextView) findViewById(R.id.sub_service_detail_price);
		countText = (TextView) findViewById(R.id.sub_service_detail_count);
		stockText = (TextView) findViewById(R.id.sub_service_detail_stock);

		decreaseButton = (Button) findViewById(R.id.sub_service_detail_decrease);
		increaseButton = (Button) findViewById(R.id.sub_service_detail_increase);
		submitButton = (Button) findViewById(R.id.sub_service_detail_add);
		buyButton = (Button) findViewById(R.id.sub_service_detail_buy);
		
		progressDialog = new TimedDialog(this);
		
		// onCreate reads currentGoods directly, so it must be set before this activity starts.
		ImageLoader.getInstance().displayImage(UserSession.currentGoods.imageUrl,
				productImage);
		nameText.setText(UserSession.currentGoods.name);
		priceText.setText("￥" + UserSession.currentGoods.price);
		countText.setText("" + UserSession.currentGoods.count);
		stockText.setText(UserSession.currentGoods.description);
		spec1Button.setText("" + UserSession.currentGoods.spec1);
		spec2Button.setText(UserSession.currentGoods.spec2);
		unitButton.setText(UserSession.currentGoods.unit);

		// A spec section is hidden when its text is empty, so only the specs the goods has are
		// shown.
		if (UserSession.currentGoods.spec1.equalsIgnoreCase(""))
			spec1Layout.setVisibility(View.GONE);
		if (UserSession.currentGoods.spec2.equalsIgnoreCase(""))
			spec2Layout.setVisibility(View.GONE);

		// Created before the click listeners are registered, because onClick hands requestCallback
		// to each task.
		requestCallback = new SubServiceDetailCallback(this);
		
		decreaseButton.setOnClickListener(this);
		increaseButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes at once and consumes the event; other keys return false without reaching
		// super's handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}

	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume so the analytics session follows the time the activity
		// is visible.
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}

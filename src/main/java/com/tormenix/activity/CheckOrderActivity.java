/*
 * Order confirmation screen: it lists UserSession.basket through a CartAdapter, shows the total
 * price and item count from the launching Intent, and shows the delivery address held in
 * AppState.currentAddress. onResume calls refreshAddress, so an address set in
 * AddressManageActivity appears when this screen comes back to the front. Submitting packs the
 * basket into one string and runs OrderSubmitTask with the address and remark, and the result goes
 * to CheckOrderCallback. The AddressInputDialog reports to CheckOrderDialogListener. onCreate
 * builds the dialogs and callbacks, and every click handler relies on them.
 */
package com.tormenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.Toasts;
import com.umeng.analytics.MobclickAgent;
import com.tormenix.R;
import com.tormenix.adapter.CartAdapter;
import com.tormenix.api.AppState;
import com.tormenix.api.UserSession;
import com.tormenix.callback.JsonCallback;
import com.tormenix.callback.ListHandler;
import com.tormenix.task.OrderSubmitTask;
import com.tormenix.widgets.AddressInputDialog;
import com.tormenix.widgets.AdjustHeightListView;
import com.tormenix.widgets.TimedDialog;

/**
 * 描述：确认订单页面
 *
 */
public class CheckOrderActivity extends Activity implements View.OnClickListener{
	private AdjustHeightListView listView;
	private RelativeLayout noAddressLayout;
	private LinearLayout addressLayout;
	private TextView contactText,addressText,totalPriceText;
	private EditText remarkInput;
	private Button submitButton;
	private ImageView backButton;
	/**
	 * Passed to each OrderSubmitTask built in onClick.
	 */
	TimedDialog loadingDialog;
	JsonCallback submitCallback;
	private CartAdapter adapter;
	/**
	 * Read once from Intent extras in onCreate. Missing extras leave 0.0 and 0, and both values
	 * are sent as strings with the order.
	 */
	private float totalPrice;
	private int totalNum;
	String[] submitArgs=new String[2];
	/**
	 * Opened from the empty-address prompt. Its results go to payCallback.
	 */
	AddressInputDialog paymentDialog;
	private ListHandler payCallback;
	/**
	 * Shows the address block when AppState.currentAddress holds an address, otherwise the "add
	 * address" prompt; the two layouts are never visible at the same time.
	 */
	final void refreshAddress(){
		if(AppState.currentAddress!=null){
			addressLayout.setVisibility(View.VISIBLE);
			noAddressLayout.setVisibility(View.GONE);
			contactText.setText("联系方式："+AppState.currentAddress.tel);
			addressText.setText("配送地址："+AppState.currentAddress.address);
		}else{
			addressLayout.setVisibility(View.GONE);
			noAddressLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Tapping the empty-address prompt opens the input dialog in place instead of leaving the
		// screen.
		case R.id.no_address_layout:
			paymentDialog.show();
			break;
		case R.id.goto_checkout_button:
			// Without a current address, no task starts and only a toast asks for one.
			if(AppState.currentAddress!=null){
				StringBuffer cartBuffer=new StringBuffer();
				int cartSize=UserSession.basket.size();
				// Each basket item becomes goodsId,quantity,price,spec1, and items are joined by
				// '#'. For example, two items give 12,2,9.9,red#15,1,5.0,L.
				for(int i=0;i<cartSize;i++){
					cartBuffer.append(UserSession.basket.get(i).goodsId+",");
					cartBuffer.append(UserSession.basket.get(i).quantity+",");
					cartBuffer.append(UserSession.basket.get(i).price+",");
					cartBuffer.append(UserSession.basket.get(i).spec1);
					// cartSize-1>i holds for every item except the last, so the string never ends
					// with a separator.
					if(cartSize-1>i){
						cartBuffer.append("#");
					}
				}
				// A new task is built on each tap, and its result reaches submitCallback.
				OrderSubmitTask submitTask=new OrderSubmitTask(loadingDialog, submitCallback, true);
				// The argument order is item count, total price, address id, phone, remark, then
				// cart string. The remark may be empty.
				String[] submitArgs={
						String.valueOf(totalNum),
						String.valueOf(totalPrice), 
						String.valueOf(AppState.currentAddress.id),
						AppState.currentAddress.tel,
						remarkInput.getText().toString(),
						cartBuffer.toString()
						};
					submitTask.execute(submitArgs);
			}else{
				Toasts.show(CheckOrderActivity.this, "请添加地址");
			}
			break;
		// The filled address block opens address management. onResume refreshes the block on
		// return.
		case R.id.go_edit_address:
			startActivity(new Intent(CheckOrderActivity.this,AddressManageActivity.class));
			break;
		case R.id.return_check_order_activity:
			this.finish();
			break;
		}
	}
	/**
	 * Views are bound before the adapter, callbacks and listeners are created, so onClick and
	 * refreshAddress find them set.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_order_layout);
		listView=(AdjustHeightListView)findViewById(R.id.listview);
		noAddressLayout=(RelativeLayout)findViewById(R.id.no_address_layout);
		addressLayout=(LinearLayout)findViewById(R.id.go_edit_address);
		contactText=(TextView)findViewById(R.id.address_contact_layout);
		addressText=(TextView)findViewById(R.id.address_layout);
		totalPriceText=(TextView)findViewById(R.id.check_order_total_price);
		submitButton=(Button)findViewById(R.id.goto_checkout_button);
		remarkInput=(EditText)findViewById(R.id.check_order_remark_input);
		backButton=(ImageView)findViewById(R.id.return_check_order_activity);
		loadingDialog=new TimedDialog(CheckOrderActivity.this);
		// The adapter gets UserSession.basket, the same list onClick serialises for submission.
		adapter=new CartAdapter(CheckOrderActivity.this, UserSession.basket, 1);
		listView.setAdapter(adapter);
		totalPrice=getIntent().getFloatExtra("basket_total_price", 0.0f);
		totalNum=getIntent().getIntExtra("basket_total_num", 0);
		// The float is concatenated without formatting, so a total of 25.5 shows as 总价：￥25.5.
		totalPriceText.setText("总价："+"￥"+totalPrice);
		submitCallback=new CheckOrderCallback(CheckOrderActivity.this);
		payCallback = new CheckOrderDialogListener(CheckOrderActivity.this);
		paymentDialog=new AddressInputDialog(CheckOrderActivity.this, payCallback);
		noAddressLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back always finishes this screen and consumes the key. Other keys get the default
	    // handling.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	        finish();
	        return true;
	    }
	    else {
	        return super.onKeyDown(keyCode, event);
	    }
	}
	@Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume below for Umeng session tracking.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshAddress runs on every resume, not only after creation, so an address changed in
        // another screen shows here.
        refreshAddress();
        MobclickAgent.onResume(this);
    }
}

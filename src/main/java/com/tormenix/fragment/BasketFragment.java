/*
 * Shows the laundry basket with its item count and total price, and hands it to checkout.
 * onCreateView builds an adapter over basketItems and shows the loading dialog. It then starts a
 * cart task and an address task, which both report to loadCallback. onResume starts another cart
 * load when UserSession.cartChanged is set. Checkout publishes the list through UserSession.basket
 * and opens CheckOrderActivity with the totals.
 */
package com.tormenix.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.Toasts;
import com.tormenix.R;
import com.tormenix.activity.CheckOrderActivity;
import com.tormenix.activity.IndexActivity;
import com.tormenix.api.UserSession;
import com.tormenix.callback.JsonCallback;
import com.tormenix.callback.ResponseHandler;
import com.tormenix.model.BasketItem;
import com.tormenix.task.AddressTask;
import com.tormenix.task.CartTask;
import com.tormenix.widgets.AdjustHeightListView;
import com.tormenix.widgets.TimedDialog;
import com.tormenix.adapter.OrderAdapter;

import java.util.ArrayList;

public class BasketFragment extends Fragment implements View.OnClickListener {

	private View rootView;	
	Context context;
	TextView countText;
	TextView priceText;	
	private Button backButton;
	private Button checkoutButton;	
	private AdjustHeightListView listView;
	
	OrderAdapter adapter;
    JsonCallback loadCallback;
    private ResponseHandler adapterCallback;
	
    TimedDialog loadingDialog;
    
    ArrayList<BasketItem> basketItems = new ArrayList<BasketItem>();
    
    int pendingIndex = 0;
    int pendingQuantity = 0;
    
	// total number of items in the basket
	final int getTotalCount() {
		// Sums the quantity strings: quantities "2" and "3" give 5, and an empty list gives 0. A
		// non-numeric quantity throws NumberFormatException.
		int total = 0; 
		
		int count = basketItems.size();
		for (int i = 0; i < count; i++) {
			int number = Integer.parseInt(basketItems.get(i).quantity);
			total += number;
		}
		
		return total;
	}
	
	// total price of the basket
	final float getTotalPrice() {
		// Adds quantity times unit price for each item, in float. Quantity "2" at price "12.5"
		// plus quantity "1" at price "8" gives 33.0. The same parse failures as in getTotalCount
		// apply.
		float total = 0;
		
		int count = basketItems.size();
		for (int i = 0; i < count; i++) {
			int number = Integer.parseInt(basketItems.get(i).quantity);
			float price = Float.parseFloat(basketItems.get(i).price);
			
			float subtotal = number * price;
			total += subtotal;
		}
		
		return total;
	}
	
	@Override
	public void onClick(View view) {		
		switch (view.getId()) {
		case R.id.back: {
			// Back is passed to a static callback held by IndexActivity rather than handled in
			// this fragment.
			IndexActivity.sharedCallback.onFinish();
			break;
		}
		case R.id.checkout: {
			int total = getTotalCount();
			// Checkout needs a quantity sum above 0, so a basket whose quantities are all 0 also
			// gets the empty-basket toast.
			if (total > 0) {
				// Hands over this list itself, not a copy. Later changes to basketItems show up in
				// basket.
				UserSession.basket = basketItems;
				
				Intent intent = new Intent(context, CheckOrderActivity.class);
				intent.putExtra("basket_total_price", getTotalPrice());
				intent.putExtra("basket_total_num", getTotalCount());
				
				startActivity(intent);			
			} else {
				Toasts.show(context, "洗涤篮为空,请继续选购！");
			}
			break;
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_basket, container, false);
		
		context = rootView.getContext();		
		countText = (TextView) rootView.findViewById(R.id.basket_count_text);		
		priceText = (TextView) rootView.findViewById(R.id.basket_price_text);	
		backButton = (Button) rootView.findViewById(R.id.back);
		checkoutButton = (Button) rootView.findViewById(R.id.checkout);		
		listView = (AdjustHeightListView) rootView.findViewById(R.id.list_view);
		
		loadingDialog = new TimedDialog(context);		
		
		// These labels reflect basketItems as it stands at view creation, before the tasks below
		// return. A new fragment shows 0 items and 0.0.
		countText.setText("洗涤蓝共有" + getTotalCount() + "件衣服");
		priceText.setText("总价：￥" + getTotalPrice());
						
		loadCallback = new BasketCallback(this);
		
		adapterCallback = new BasketQuantityListener(this);
		adapter = new OrderAdapter(context, basketItems, adapterCallback);
			
		listView.setAdapter(adapter);
				
		// The dialog is shown before either task starts. Only AddressTask receives the dialog,
		// together with the same loadCallback that CartTask uses.
		loadingDialog.show();
			
		new CartTask(loadCallback, 3).execute();
		
	    new AddressTask(loadingDialog, loadCallback, 5, false).execute();
		
		backButton.setOnClickListener(this);
		checkoutButton.setOnClickListener(this);
		
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {				
		super.onResume();
		
		// The flag is cleared before the reload, so one change triggers one reload. loadingDialog
		// is non-null here because onResume runs after onCreateView.
		if (UserSession.cartChanged) {
			UserSession.cartChanged = false;
			
			loadingDialog.show();
	        
		    new CartTask(loadCallback, 3).execute();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
}

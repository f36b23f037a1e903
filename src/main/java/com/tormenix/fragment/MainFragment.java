/*
 * Runs the home screen: an auto-sliding advert pager with indicator dots, a category grid, a
 * hot-goods list and a dial-to-order button. onCreateView sets adapters over the categories and
 * hotGoods lists. It then feeds home data to MainFragmentCallback, either from the cached
 * UserSession.mainKey or through a FetchListTask. showAdverts rebuilds the pager from adverts and
 * starts a BannerTimer, which onPause cancels. setIndicator moves the dark dot between pages.
 */
package com.tormenix.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tormenix.R;
import com.tormenix.adapter.AdvertViewPagerAdapter;
import com.tormenix.adapter.ProductListAdapter;
import com.tormenix.adapter.TwoTextAdapter;
import com.tormenix.api.UserSession;
import com.tormenix.callback.JsonCallback;
import com.tormenix.model.BannerItem;
import com.tormenix.task.FetchListTask;
import com.tormenix.widgets.AdjustHeightGridView;
import com.tormenix.widgets.AdjustHeightListView;
import com.tormenix.widgets.TimedDialog;

import java.util.ArrayList;

public class MainFragment extends Fragment implements View.OnClickListener {
	/**
	 * Static, so the last banner page is shared by all instances and survives view recreation.
	 * showAdverts opens the pager at this page.
	 */
	public static int currentPosition = 0;
	private View rootView;	
	Context context;
	
	ViewPager viewPager;
	CountDownTimer slideTimer;
	/**
	 * isPlaying is cleared in onPause, and timerEnabled is set true by every showAdverts call.
	 */
	boolean isPlaying = false;
	boolean timerEnabled = true;
	
	ArrayList<BannerItem> adverts = new ArrayList<BannerItem>();
	LinearLayout indicatorLayout;
	ImageView[] advertViews;
	ImageView[] indicatorDots;
	
	/**
	 * Index of the last advert, set by showAdverts; with 4 adverts it is 3.
	 */
	int lastIndex = 0;
	ArrayList categories = new ArrayList();	
	ArrayList hotGoods = new ArrayList();
	
	private AdjustHeightGridView categoryGrid;
	private AdjustHeightListView hotListView;
	private Button phoneButton;
	
	ProductListAdapter categoryAdapter;
    TwoTextAdapter hotAdapter;
    JsonCallback homeLoader; 
    TimedDialog loadingDialog;
    
    // marks the indicator dot of the newly selected page
    static void setIndicator(MainFragment fragment, int previous, int current) {
    	// Both indexes must lie within indicatorDots. That array exists only after showAdverts has
    	// run with at least one advert, so any other call throws.
    	fragment.indicatorDots[previous].setBackgroundResource(R.drawable.bg_ponit_grey);
    	fragment.indicatorDots[current].setBackgroundResource(R.drawable.bg_ponit_black);
    }
    
    // starts the slide timer and fills the pager with the advert images and indicator dots
    static void showAdverts(MainFragment fragment) {
    	// The timer is built once and then reused. It runs for 60000 ms and ticks every 5000 ms,
    	// and each later start() call restarts the 60 s countdown.
    	if (fragment.slideTimer == null) {
    		fragment.slideTimer = new BannerTimer(fragment, 60000L, 5000L);
    	}
    	fragment.timerEnabled = true;
    	fragment.slideTimer.start();
    	fragment.viewPager.setOnPageChangeListener(new BannerPageListener(fragment));
    	
    	// With no adverts, the pager and dots are left untouched, but the timer and page listener
    	// are still set up.
    	if (fragment.adverts.size() != 0) {
    		int size = fragment.adverts.size();
    		SlidingPaneLayout.LayoutParams params = new SlidingPaneLayout.LayoutParams(SlidingPaneLayout.LayoutParams.WRAP_CONTENT, SlidingPaneLayout.LayoutParams.WRAP_CONTENT);
    		// Old pages and dots are removed first, so repeated calls rebuild one dot per advert
    		// instead of piling them up.
    		fragment.viewPager.removeAllViews();
    		fragment.indicatorLayout.removeAllViews();
    		fragment.advertViews = new ImageView[size];
    		fragment.indicatorDots = new ImageView[size];
    		fragment.lastIndex = size - 1;
    		
    		for (int i = 0; i < size; i++) {
    			BannerItem item = fragment.adverts.get(i);
    			
    			ImageView imageView = new ImageView(fragment.context);
    			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    			ImageLoader.getInstance().displayImage(item.imageUrl, imageView);
    			fragment.advertViews[i] = imageView;
    			
    			ImageView dotView = new ImageView(fragment.context);
    			dotView.setLayoutParams(params);
    			dotView.setBackgroundResource(R.drawable.bg_ponit_grey);
    			dotView.setScaleType(ImageView.ScaleType.FIT_XY);
    			fragment.indicatorDots[i] = dotView;
    			fragment.indicatorLayout.addView(dotView);
    		}
    		
    		fragment.viewPager.setAdapter(new AdvertViewPagerAdapter(size, fragment.advertViews));
    		// The pager opens at the shared currentPosition, and dot 0 is left dark only when that
    		// position is 0.
    		fragment.viewPager.setCurrentItem(currentPosition);
    		fragment.indicatorDots[0].setBackgroundResource(R.drawable.bg_ponit_black);
    		if (currentPosition != 0) {
    			fragment.indicatorDots[0].setBackgroundResource(R.drawable.bg_ponit_grey);
    		}
    	}
    }
    
    @Override
    public void onClick(View view) {
    	switch (view.getId()) {
    	case R.id.phone_text: {
    		Intent intent = new Intent();
            // ACTION_DIAL only opens the dialer with this number filled in. It places no call, so
            // no call permission is needed.
            Uri data = Uri.parse("tel:000-00000000");
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(data);
            context.startActivity(intent); //调用拨号界面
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
		rootView = inflater.inflate(R.layout.fragment_main, container, false);
		
		context = rootView.getContext();		
		viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);		
		indicatorLayout = (LinearLayout) rootView.findViewById(R.id.indicator_layout);
		
		categoryGrid = (AdjustHeightGridView) rootView.findViewById(R.id.category_grid);
	    hotListView = (AdjustHeightListView) rootView.findViewById(R.id.hot_list_view);
	
		phoneButton = (Button) rootView.findViewById(R.id.phone_text);		
		phoneButton.setText("电话下单：000-00000000");
		
		loadingDialog = new TimedDialog(context);
		
		// categories and hotGoods are empty on a new fragment, so both adapters start with no
		// items.
		categoryAdapter = new ProductListAdapter(context, categories);
		
		categoryGrid.setAdapter(categoryAdapter);
		
		hotAdapter = new TwoTextAdapter(context, hotGoods);
		
		hotListView.setAdapter(hotAdapter);
		
		// fetch from server
		homeLoader = new MainFragmentCallback(this);
												
        // Reuses the cached UserSession.mainKey only when the home data was loaded before and is
        // non-null. Otherwise it fetches with the loading dialog shown.
        if (UserSession.mainKeySet) {
        	if (UserSession.mainKey != null) {
        		// The cached response goes straight to the callback on this thread, with no task
        		// and no loading dialog.
        		homeLoader.onResponse(UserSession.mainKey);
        	} else {
    			loadingDialog.show();

    		    new FetchListTask(homeLoader).execute();
        	}
        } else {
			loadingDialog.show();
        	
		    new FetchListTask(homeLoader).execute();        	
        }
		
        // set listener
		phoneButton.setOnClickListener(this);
		
		categoryGrid.setOnItemClickListener(new MainServiceItemClickListener(this));
		
		hotListView.setOnItemClickListener(new MainBannerClickListener(this));
		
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
		// Cancelling here stops auto sliding while the screen is away. onResume does not restart
		// the timer; in this file only another showAdverts call does.
		if (slideTimer != null) {
			isPlaying = false;
			slideTimer.cancel();
		}
		
		super.onPause();
	}
	
	@Override
	public void onResume() {				
		super.onResume();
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

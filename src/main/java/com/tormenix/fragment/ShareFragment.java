/*
 * Shows a pull-to-refresh list of share entries and a button that opens InsertShareActivity. The
 * list refreshes from both ends through ShareRefreshListener, and results reach shareItems through
 * ShareCallback. The first page is requested only when shareItems is empty, after
 * UserSession.sharePage is reset to 0.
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
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.Mode;
import com.tormenix.R;
import com.tormenix.activity.InsertShareActivity;
import com.tormenix.adapter.ProductGridAdapter;
import com.tormenix.api.UserSession;
import com.tormenix.callback.JsonCallback;
import com.tormenix.task.ContentTask;
import com.tormenix.widgets.TimedDialog;

import java.util.ArrayList;

public class ShareFragment extends Fragment implements View.OnClickListener {
	Context context;
	private View rootView;
	ProductGridAdapter shareAdapter;
	JsonCallback requestCallback;
	boolean initialLoad = true;
	TimedDialog loadingDialog;
	PullToRefreshListView listView;
	private Button insertButton;
	/**
	 * Kept on the fragment so a recreated view reuses earlier entries instead of reloading.
	 */
	ArrayList shareItems = new ArrayList();

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shareInsertButton:
			Intent intent = new Intent(context, InsertShareActivity.class);
			context.startActivity(intent);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_share,
				container, false);
		context = rootView.getContext();
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.share_listview);
		insertButton = (Button) rootView.findViewById(R.id.shareInsertButton);
		loadingDialog = new TimedDialog(context);
		shareAdapter = new ProductGridAdapter(context, shareItems);
		// Mode.BOTH allows pulling from the top and from the bottom. The three labels apply only
		// to the bottom, pull-up indicator, since the proxy is requested with start false and end
		// true.
		listView.setMode(Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上啦加载...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开以加载...");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入...");
		listView.setOnRefreshListener(new ShareRefreshListener(this));
		ListView gridView = listView.getRefreshableView();
		// The context menu and the adapter attach to the inner ListView returned by
		// getRefreshableView, not to the pull-to-refresh wrapper.
		registerForContextMenu(gridView);
		gridView.setAdapter(shareAdapter);
		requestCallback = new ShareCallback(this);
		// The page counter is reset before the first ContentTask so loading starts from page 0,
		// and the task is created with 0 as its second argument.
		if(shareItems.size() == 0){
		loadingDialog.show();
		UserSession.sharePage = 0;
		new ContentTask(requestCallback, 0).execute();}
		insertButton.setOnClickListener(this);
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

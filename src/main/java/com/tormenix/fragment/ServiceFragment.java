/*
 * Shows two linked lists, a text list and a goods list, both filled through ServiceCallback. On
 * each view creation it either feeds the stored UserSession.classifyKey straight into the callback
 * or shows the loading dialog and fetches with ListQueryTask. Taps on the first list go to
 * ServiceTabClickListener and taps on the second to ServiceItemClickListener.
 */
package com.tormenix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormenix.R;
import com.tormenix.adapter.GoodsAdapter;
import com.tormenix.adapter.TextListAdapter;
import com.tormenix.api.UserSession;
import com.tormenix.callback.JsonCallback;
import com.tormenix.task.ListQueryTask;
import com.tormenix.widgets.AdjustHeightListView;
import com.tormenix.widgets.TimedDialog;

import java.util.ArrayList;

public class ServiceFragment extends Fragment implements View.OnClickListener {
	Context context;
	/**
	 * The item lists and selectedIndex live on the fragment, not on the view, so they survive view
	 * recreation and are reused by the new adapters.
	 */
	ArrayList firstItems = new ArrayList();
	ArrayList secondItems = new ArrayList();
	TextListAdapter firstAdapter;
	GoodsAdapter secondAdapter;
	int selectedIndex = 0;
	private View rootView;
	private AdjustHeightListView firstListView;
	private AdjustHeightListView secondListView;
	TimedDialog loadingDialog;
	private JsonCallback dataCallback;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_gather,
				container, false);
		context = rootView.getContext();
		firstListView = (AdjustHeightListView) rootView
				.findViewById(R.id.gatherFirstListView);
		secondListView = (AdjustHeightListView) rootView
				.findViewById(R.id.gatherSecondListView);
		firstAdapter = new TextListAdapter(context, firstItems);
		firstListView.setAdapter(firstAdapter);
		secondAdapter = new GoodsAdapter(context, secondItems);
		secondListView.setAdapter(secondAdapter);
		loadingDialog = new TimedDialog(context);
		dataCallback = new ServiceCallback(this);
		// When classifyKeySet is true and classifyKey is non-null, the stored string is passed to
		// onCategoryGoods as if it were a response, with no request and no dialog. This happens
		// only while firstItems is empty; with items already present nothing reloads. In every
		// other case a fresh ListQueryTask runs.
		if (UserSession.classifyKeySet) {
			if (UserSession.classifyKey != null) {
				if (firstItems.size() == 0) {
					dataCallback.onCategoryGoods(UserSession.classifyKey);
				}
			} else {
				loadingDialog.show();
				new ListQueryTask(dataCallback).execute();
			}
		} else {
			loadingDialog.show();
			new ListQueryTask(dataCallback).execute();
		}
		secondListView.setOnItemClickListener(new ServiceItemClickListener(
				this));
		firstListView
				.setOnItemClickListener(new ServiceTabClickListener(this));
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

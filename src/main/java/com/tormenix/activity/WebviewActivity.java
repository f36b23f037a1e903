/*
 * Shows a web page chosen by UserSession.pageType. Types 0 and 1 load the about page, 2 the user
 * agreement and 3 the URL passed in the url extra; any other value loads nothing. The WebView is
 * given JavaScript, DOM storage, a database and geolocation. Page, chrome and long-click handling
 * come from WebPageClient, AlertChromeClient and WebviewLongClickListener.
 */
package com.tormenix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.tormenix.R;
import com.tormenix.api.UserSession;

public class WebviewActivity extends Activity {
	WebView webView;
	RelativeLayout container;
	private TextView titleText;

	final Handler handler = new WebviewHandler(this);

	/**
	 * Its public (View) signature matches what a layout's android:onClick attribute calls.
	 */
	public void doback(View view) {
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity_layout);

		webView = (WebView) findViewById(R.id.webview_activity_webview);
		container = (RelativeLayout) findViewById(R.id.webview_actiity_container);
		titleText=(TextView) findViewById(R.id.webview_activity_title);
		
		Intent intent = getIntent();
		String url = null;

		switch (UserSession.pageType) {
		case 0:
		case 1:
			titleText.setText("关于我们");
			url = "http://www.service-app.example/app/about.html";
			break;
		case 2:
			titleText.setText("注册协议");
			url = "http://www.service-app.example/app/user_agreement.html";
			break;
		case 3:
			titleText.setText("资讯详情");
			url = intent.getStringExtra("url");
			break;
		}

		// url stays null for unknown page types, or for type 3 without the extra, and then nothing
		// is loaded.
		if (url != null)
			webView.loadUrl(url);

		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.requestFocus();
		webView.requestFocusFromTouch();

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginsEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setDatabaseEnabled(true);

		// One private app directory serves as both the web database path and the geolocation
		// database path.
		String dbPath = getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(dbPath);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(dbPath);

		webView.setWebViewClient(new WebPageClient(this));
		webView.setWebChromeClient(new AlertChromeClient(this));
		webView.setOnLongClickListener(new WebviewLongClickListener(this));
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back steps through the WebView's history first and only closes the activity when no
		// earlier page remains; other keys are reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else
			result = false;
		return result;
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

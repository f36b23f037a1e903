/*
 * Base class for network-response callbacks. Subclasses must implement the three error hooks and
 * override only the response hooks they need. Every other hook has an empty default, so an
 * unhandled response type is silently ignored. postParseError lets code running on a worker thread
 * report a parse failure on the main thread.
 */
package com.tormenix.callback;

import android.os.Handler;
import android.os.Looper;

import com.tormenix.model.ShareInfo;

/**
 * json数据格式回调接口,主要处理网络请求的响应结果
 * 
 */
public abstract class JsonCallback {

	/**
	 * 网络链接异常
	 */
	public abstract void onNetworkError();

	/**
	 * 请求异常
	 */
	public abstract void onRequestError();

	/**
	 * json解析异常
	 */
	public abstract void onParseError();

	/**
	 * onParseError on the main thread, for a failure on a task's worker thread
	 */
	public final void postParseError() {
		// The handler is bound to the main looper, and the post is asynchronous. onParseError
		// therefore runs on the UI thread, after postParseError has returned.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				onParseError();
			}
		});
	}

	/**
	 * 处理Json返回数据
	 * 
	 * @param res
	 */
	public void onJsonResponse(String res) {

	}

	/**
	 * 处理Json返回数据
	 */
	public void onResponseWithCode(String res, int errId) {

	}

	public void onAddAddress(String success) {

	}

	public void onResponse(String res) {

	}

	public void onResult(String res) {

	}

	public void onEditAddress(String res) {

	}

	public void onSetDefaultAddress(String res) {

	}

	public void onDeleteAddress(String res) {

	}

	public void onAddressInfo(String res) {

	}

	public void onDefaultAddressInfo(String res) {

	}

	public void onAddToCart(String res) {

	}

	public void onDeleteCart(String res) {

	}

	public void onEditCart(String res) {

	}

	public void onCartInfo(String res) {

	}

	public void onPasswordChanged(String res) {

	}

	public void onShareOrdersResponse(String res) {

	}

	public void onInsertShareResponse(String res) {

	}

	public void onFeedbackSent(String res) {

	}

	public void onCategoryGoods(String res) {

	}

	public void onLoginResponse(String res) {

	}

	public void onOrderSubmitted(String res) {

	}

	public void onOrderDetailResponse(String res) {

	}

	public void onOrderStatusUpdate(String res) {

	}

	public void onOrderInfoResponse(String res) {

	}

	public void onRegisterResponse(String res) {

	}

	public void onShareInfo(String res, ShareInfo shareInfo, boolean flag) {

	}

	public void onSendCodeResponse(String res) {

	}

	public void onProfileUpdated(String res) {

	}

	public void onAvatarUploaded(String res) {

	}

	public void onVerifyCode(String res) {

	}

	public void onResponseData(String res) {

	}

	/**
	 * Empty by default, like every other non-abstract hook here.
	 */
	public void onDone() {

	}
}

package com.tormenix.callback;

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

	/**
	 * The three error hooks are abstract and must be implemented. Every response hook from here on
	 * defaults to a no-op, so a subclass overrides only the ones its task calls.
	 */
	public void onResultData(String success) {

	}

	public void onResponse(String res) {

	}

	public void onResult(String res) {

	}

	public void onData(String res) {

	}

	public void onContent(String res) {

	}

	public void onReply(String res) {

	}

	public void onMessage(String res) {

	}

	public void onPayload(String res) {

	}

	public void onText(String res) {

	}

	public void onBody(String res) {

	}

	public void onOutput(String res) {

	}

	public void onFeedback(String res) {

	}

	public void onAnswer(String res) {

	}

	public void onReturn(String res) {

	}

	public void onRecord(String res) {

	}

	public void onEntry(String res) {

	}

	public void onDetail(String res) {

	}

	public void onSummary(String res) {

	}

	public void onListData(String res) {

	}

	public void onItemData(String res) {

	}

	public void onRecords(String res) {

	}

	public void onValue(String res) {

	}

	public void onInfo(String res) {

	}

	public void onShareInfo(String res, ShareInfo shareInfo, boolean flag) {

	}

	public void onResultText(String res) {

	}

	public void onRawResponse(String res) {

	}

	public void onResponseBody(String res) {

	}

	public void onResponseText(String res) {

	}

	public void onResponseData(String res) {

	}

	public void onDone() {

	}
}

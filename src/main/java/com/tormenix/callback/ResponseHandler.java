/*
 * Empty status hooks, one also passing an id; subclasses override what they need.
 */
package com.tormenix.callback;

/**
 * 处理响应状态
 * 
 */
public abstract class ResponseHandler {

	public void onStatus(int statusCode, String data) {

	}

	public void onStatusWithCode(int statusCode, String data, int resId) {

	}
}

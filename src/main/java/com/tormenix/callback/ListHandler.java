/*
 * Empty hooks for item arrays, counts and indexes; subclasses override what they use.
 */
package com.tormenix.callback;

/**
 * 列表数据处理
 * 
 */
public abstract class ListHandler {

	/**
	 * 处理字符串列表结果
	 */
	public void onItems(String[] data) {

	}

	public void onCount(int count) {

	}

	public void onIndex(int id) {

	}
}

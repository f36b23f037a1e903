/*
 * Two callbacks marking when work starts and finishes; implementers must define both.
 */
package com.tormenix.callback;

/**
 * 执行前后的回调接口
 * 
 */
public interface TaskListener {
	void onStart();

	void onFinish();
}

/*
 * Stand-in for the cloud storage client's error (outside code that can't be had here): a code, a
 * message and the details of a refused upload.
 */
package com.cloud.upload.core;

public class UploadException extends Exception {
	public final int code;
	public boolean isSigned;
	public String url;
	public long time;
	public String sign;

	public UploadException(int code, String message) {
		super(message);
		this.code = code;
	}
}

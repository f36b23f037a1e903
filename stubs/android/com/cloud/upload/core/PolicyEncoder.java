/*
 * Stand-in for the cloud storage client's policy encoder (outside code that can't be had here):
 * the policy travels as the Base64 of its JSON text.
 */
package com.cloud.upload.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class PolicyEncoder {

	public static String encode(String policyJson) {
		return Base64.encodeToString(policyJson.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}

/*
 * Stores label, value and extra strings; the tag and children constructor arguments are not kept.
 */
package com.tormenix.model;

import java.util.ArrayList;

public final class LabeledItem {
	public String label;
	public String value;
	public String extra;
	
	public LabeledItem(String label, String value, String extra, String tag, ArrayList<LabeledItem> children) {
		this.label = label;
		this.value = value;
		this.extra = extra;
	}
}

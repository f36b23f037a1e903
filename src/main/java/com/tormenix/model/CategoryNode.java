/*
 * A named category with child LabeledItems. The description argument is dropped, and the given
 * children list is stored as passed.
 */
package com.tormenix.model;

import java.util.ArrayList;

public final class CategoryNode {
	public String name;
	public ArrayList<LabeledItem> children = new ArrayList<LabeledItem>();
	
	public CategoryNode() {

	}

	public CategoryNode(String name, String description, ArrayList<LabeledItem> children) {
		this.name = name;
		this.children = children;
	}
	
}

/*
 * Holds one banner image URL; the bannerId constructor argument is not stored.
 */
package com.tormenix.model;

public final class BannerItem {
	public String imageUrl = null;
	
	public BannerItem() {

	}

	public BannerItem(int bannerId, String imageUrl) {
		this.imageUrl = imageUrl;
	}	
	
}

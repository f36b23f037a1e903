/*
 * Holds one shared post: the poster id, its text, the posting time string, image URLs and an
 * optional address. The constructor keeps only these values; shareId, putTimeMillis, urls and
 * state are discarded.
 */
package com.tormenix.model;

public final class GoodsInfo {	
	public String userId = null;
	public String content = null;
	public String putTime = null;	
	public String[] images = null;
	public String address = null;
	
	public GoodsInfo(int shareId, String userId, String content, String putTime, long putTimeMillis,
			String urls, String[] images, String address, String state) {

		this.userId = userId;
		this.content = content;
		this.putTime = putTime;		
		this.images = images;
		
		if (address != null && address.length() != 0) {
			// Only a non-null, non-zero-length address is kept. Otherwise it stays null.
			this.address = address;
		}
	}
	
}

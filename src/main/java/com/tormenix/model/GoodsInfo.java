package com.tormenix.model;

public final class GoodsInfo {	
	public String name = null;
	public String url = null;
	public String description = null;	
	public String[] images = null;
	public String remark = null;
	
	public GoodsInfo(int floor, String building, String position, String phone, long timeFrom,
			String timeUntil, String[] images, String extra1, String extra2) {

		// name, url and description come from building, position and phone, in that order.
		this.name = building;
		this.url = position;
		this.description = phone;		
		this.images = images;
		
		// remark
		if (extra1 != null && extra1.length() != 0) {
			// Only a non-null, non-zero-length extra1 is kept. Otherwise remark stays null.
			this.remark = extra1;
		}
	}
	
}

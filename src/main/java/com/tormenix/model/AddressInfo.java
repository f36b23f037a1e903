package com.tormenix.model;

/**
 * Address record with four public fields. The default constructor leaves them all null.
 */
public final class AddressInfo {
	public String name;
	public String phone;
	public String address;
	public String remark;
	
	public AddressInfo() {

	}
	
	public AddressInfo(String name, String description, String phone, String tag, String address,
			String position, String building, String icon, String iconAlert, String remark) {
		this.name = name;
		this.phone = phone;
		this.address = address;
		this.remark = remark;
	}
	
}

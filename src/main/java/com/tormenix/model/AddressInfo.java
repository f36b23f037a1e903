package com.tormenix.model;

/**
 * An order with four public fields. The default constructor leaves them all null.
 */
public final class AddressInfo {
	public String orderId;
	public String orderTime;
	public String price;
	public String statusTypeId;
	
	public AddressInfo() {

	}
	
	public AddressInfo(String orderId, String orderNum, String orderTime, String userId, String price,
			String address, String tel, String status, String remark, String statusTypeId) {
		this.orderId = orderId;
		this.orderTime = orderTime;
		this.price = price;
		this.statusTypeId = statusTypeId;
	}
	
}

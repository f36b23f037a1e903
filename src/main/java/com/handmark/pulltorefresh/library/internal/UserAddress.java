package com.handmark.pulltorefresh.library.internal;

/** An address of the user. */
public class UserAddress {

	/** Address id. */
	public int id;
	/** Contact telephone. */
	public String tel;
	/** The address itself. */
	public String address;
	/** Whether it is the default address. */
	public boolean isDefault;

	public UserAddress(int id, String tel, String address, boolean isDefault) {
		this.id = id;
		this.tel = tel;
		this.address = address;
		this.isDefault = isDefault;
	}

	public UserAddress(int id, String tel, String address) {
		this(id, tel, address, false);
	}
}

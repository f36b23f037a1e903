package com.handmark.pulltorefresh.library.a;

/** An address of the user. */
public class f {

	/** Address id. */
	public int a;
	/** Contact telephone. */
	public String b;
	/** The address itself. */
	public String c;
	/** Whether it is the default address. */
	public boolean d;

	public f(int id, String tel, String address, boolean isDefault) {
		this.a = id;
		this.b = tel;
		this.c = address;
		this.d = isDefault;
	}

	public f(int id, String tel, String address) {
		this(id, tel, address, false);
	}
}

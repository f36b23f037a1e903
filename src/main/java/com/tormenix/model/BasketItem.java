package com.tormenix.model;

/**
 * One line of the basket, of an order check or of an order's goods. quantity is kept as text.
 */
public final class BasketItem {
	public String goodsId;
	public String title;
	public String price;
	public String quantity;
	public String imageUrl;
	public String spec1;
	public String spec2;
	public String spec3;
	public String cartId;

	/** A cart row. */
	public BasketItem(String goodsId, String title, String spec1, String spec2, String spec3,
			String price, String extra1, String extra2, String extra3, String extra4,
			String cartId, String userId, String quantity, String addTime, String imageUrl) {
		this(goodsId, title, spec1, spec2, spec3, price, "", quantity, imageUrl);
		this.cartId = cartId;
	}

	/** A row of an order's goods. */
	public BasketItem(String goodsId, String title, String spec1, String spec2, String spec3,
			String price, String totalPrice, String quantity, String imageUrl) {
		this.goodsId = goodsId;
		this.title = title;
		this.spec1 = spec1;
		this.spec2 = spec2;
		this.spec3 = spec3;
		this.price = price;
		this.quantity = quantity;
		this.imageUrl = imageUrl;
	}

	/** The single row of a buy-now order. */
	public BasketItem(String goodsId, String title, String imageUrl, String spec1,
			String description, String price, String spec3, String spec2, String quantity,
			String count, String typeId) {
		this(goodsId, title, spec1, spec2, spec3, price, "", quantity, imageUrl);
	}
}

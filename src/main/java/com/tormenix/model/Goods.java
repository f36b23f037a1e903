/*
 * Holds one orderable service in public text fields that only the constructor fills; count is the
 * one field not set from an argument and starts at 0.
 */
package com.tormenix.model;

/**
 * One service that can be ordered. count is the quantity chosen on the detail screen.
 */
public final class Goods {
	public String goodsId;
	public String name;
	public String spec1;
	public String spec2;
	public String unit;
	public String price;
	public String oldPrice;
	public String typeId;
	public String description;
	public String imageUrl;
	public int count = 0;

	/**
	 * Parameters land under other names: deliveryType in spec1, goodsStyle in spec2, pkgType in
	 * unit, categoryId in typeId, introduce in description.
	 */
	public Goods(String goodsId, String name, String deliveryType, String goodsStyle,
			String pkgType, String price, String oldPrice, String categoryId, String introduce,
			String imageUrl) {
		this.goodsId = goodsId;
		this.name = name;
		this.spec1 = deliveryType;
		this.spec2 = goodsStyle;
		this.unit = pkgType;
		this.price = price;
		this.oldPrice = oldPrice;
		this.typeId = categoryId;
		this.description = introduce;
		this.imageUrl = imageUrl;
	}
}

/*
 * Declares nineteen integer identifiers for ptr-prefixed attributes as static final constants that
 * other code reads by name, with no methods, state or call order. The values run from 0x7f010000
 * to 0x7f010012 without a gap and each is used once, but declaration order does not follow value
 * order.
 */
package com.tormenix.dryclean;

public final class R$attr {
	
	/**---------------------------
	 * 
	 *  Custom Attributes
	 * 
	 ----------------------------*/
	
	public static final int ptrAdapterViewBackground=0x7f010010;
	public static final int ptrAnimationStyle=0x7f01000c;
	public static final int ptrDrawable=0x7f010006;
	public static final int ptrDrawableBottom=0x7f010012;
	public static final int ptrDrawableEnd=0x7f010008;
	public static final int ptrDrawableStart=0x7f010007;
	public static final int ptrDrawableTop=0x7f010011;
	public static final int ptrHeaderBackground=0x7f010001;
	public static final int ptrHeaderSubTextColor=0x7f010003;
	public static final int ptrHeaderTextAppearance=0x7f01000a;
	public static final int ptrHeaderTextColor=0x7f010002;
	public static final int ptrMode=0x7f010004;
	public static final int ptrOverScroll=0x7f010009;
	public static final int ptrRefreshableViewBackground=0x7f010000;
	public static final int ptrRotateDrawableWhilePulling=0x7f01000f;
	public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
	public static final int ptrShowIndicator=0x7f010005;
	public static final int ptrSubHeaderTextAppearance=0x7f01000b;
	/**
	 * ptrListViewExtrasEnabled comes after the alphabetical run yet holds 0x7f01000e, between
	 * ptrScrollingWhileRefreshingEnabled (0x0d) and ptrRotateDrawableWhilePulling (0x0f); the
	 * highest value, 0x7f010012, belongs to ptrDrawableBottom.
	 */
	public static final int ptrListViewExtrasEnabled=0x7f01000e;
}

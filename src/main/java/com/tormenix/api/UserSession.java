package com.tormenix.api;

import com.tormenix.model.BasketItem;
import com.tormenix.model.Goods;
import com.tormenix.model.ShareInfo;

import java.util.ArrayList;

/**
 * The session of the signed-in user and the app's shared state, one static field per value. Utils
 * loads and stores the user fields and the remember flags in the "config" preferences.
 */
public final class UserSession {
	public static boolean loggedIn = false;
	public static String userId;
	public static String sessionId;
	public static String tel;
	public static String userPwd;
	public static String userType;
	public static String nickname;
	public static String headPicUrl;
	public static String sex;
	public static boolean pushAccountBound = false;

	/** Remember the account (auto login) and remember the password. */
	public static boolean autoLogin = false;
	public static boolean recordPwd = false;

	public static String versionName;
	public static ShareInfo versionInfo;
	public static boolean versionChecked = false;

	/** The page WebviewActivity shows: 0 or 1 about, 2 agreement, 3 the "url" extra. */
	public static int pageType = 0;

	/** The stored home and category replies, and whether each is held. */
	public static String mainKey;
	public static boolean mainKeySet = false;
	public static String classifyKey;
	public static boolean classifyKeySet = false;

	/** Pages already loaded of the notices, the share feed and the orders. */
	public static int pageIndex = 0;
	public static int sharePage = 0;
	public static int orderPage = 0;

	/** The goods shown on the detail screen, and the items the order check submits. */
	public static Goods currentGoods;
	public static ArrayList<BasketItem> basket = new ArrayList<BasketItem>();
	/** Set once an order is placed, so the basket reloads. */
	public static boolean cartChanged = false;
	public static boolean ordersChanged = false;
	public static boolean orderLoaded = false;
	public static boolean needRefresh = false;
	public static boolean tabRefreshPending = false;
	public static int feedbackType = 0;
}

/*
 * Builds the client's server endpoint URLs and local storage paths as static constants, all
 * computed once when the class is initialized. BASE_URL comes from the system property
 * dryclean.server, with a default, and API_URL and WEB_URL each append a fixed prefix to it. Every
 * endpoint constant appends a path to one of those two prefixes. Static initializers run in
 * textual order, so the base must stay declared before the prefixes, and the prefixes before the
 * endpoints that read them.
 */
package com.tormenix.api;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.text.SimpleDateFormat;

public final class ApiUrls {
	/**
	 * Public mutable counters shared across the whole process. Both start at 0, and nothing in
	 * this class changes them.
	 */
	public static int SESSION_FLAG = 0;
	public static int SESSION_COUNT = 0;

	/**
	 * Read only at class initialization, so setting the dryclean.server property after ApiUrls is
	 * first touched has no effect. The value must end with a slash because the prefixes are joined
	 * with no separator. With the default, LOGIN_URL is the default base followed by
	 * laundry/index.php/api/login.
	 */
	private static String BASE_URL = System.getProperty("dryclean.server", "https://app.laundry.example/");
	
	private static String API_URL = BASE_URL + "laundry/index.php/api/";
	private static String WEB_URL = BASE_URL + "laundry/index.php/";	

	public static final String ARTICLE_URL = API_URL + "get_article";
	/**
	 * Ends with article_id=, so callers must append the article id to complete the query.
	 */
	public static final String ARTICLE_TEST_URL = WEB_URL + "test?article_id=";
	
	public static final String HOME_URL = API_URL + "get_home";
	public static final String LOGIN_URL = API_URL + "login";
	public static final String REGISTER_URL = API_URL + "register";
	
	public static final String SEND_MOBILE_URL = API_URL + "send_mobile";
	public static final String CHECK_USERS_URL = API_URL + "check_users";
	public static final String EDIT_NEW_PASS_URL = API_URL + "edit_new_pass";
	public static final String EDIT_PASSWORD_URL = API_URL + "edit_password";
	public static final String ADD_ADDRESS_URL = API_URL + "add_user_address";
	public static final String ADDRESS_INFO_URL = API_URL + "user_address_info";
	public static final String EDIT_ADDRESS_URL = API_URL + "edit_user_address";
	public static final String DEL_ADDRESS_URL = API_URL + "del_user_address";
	
	public static final String FEEDBACK_URL = WEB_URL + "feedback/feedbackoperate/android/feek_back";
	public static final String UPLOAD_HEAD_PIC_URL = API_URL + "upload_head_pic";
	public static final String EDIT_UCENTER_URL = API_URL + "edit_ucenter";
	
	public static final String CATEGORY_GOODS_URL = API_URL + "get_category_goods";	
	public static final String ADD_CART_URL = API_URL + "add_cart";
	
	public static final String CART_INFO_URL = API_URL + "get_cart_info";
	public static final String EDIT_CART_URL = API_URL + "edit_cart";
	public static final String DEL_CART_URL = API_URL + "del_cart";
	
	public static final String GENERATE_ORDERS_URL = API_URL + "generate_orders";
	public static final String CANCEL_ORDERS_URL = API_URL + "cancel_orders";
	public static final String ORDERS_URL = API_URL + "get_orders";
	public static final String ORDERS_STATUS_URL = API_URL + "get_orders_status";
	public static final String ORDERS_DETAIL_URL = API_URL + "get_orders_detail";
	public static final String ADD_ORDERS_STATUS_URL = API_URL + "add_orders_status";
	
	public static final String SHARE_ORDERS_URL = WEB_URL + "order/orderOperate/android/get_all_shareorder";
	public static final String INSERT_SHARE_ORDER_URL = WEB_URL + "order/orderOperate/android/insert_shareorder";
	
	/**
	 * SD卡根目录
	 */
	public final static String SD_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	/** 应用商标 */
	public final static String LOGO_DIR = SD_ROOT_PATH + "/laundry/logo/";	
	

	/** 头像目录 */
	public final static String AVATAR_DIR = SD_ROOT_PATH + "/laundry/avatar/";
	/** 时间格式 */
	@SuppressLint("SimpleDateFormat")
	private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	/** 分享目录 */
	public final static String SHARE_DIR = SD_ROOT_PATH + "/dryclean/share/";
	
	// 当前时间(秒)加50000秒
	public final static long EXPIRE_TIME = System.currentTimeMillis() / 1000 + 50000;  
}

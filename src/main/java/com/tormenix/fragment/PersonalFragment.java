/*
 * Shows the user's profile screen and routes its rows to other screens, a version check, logout
 * confirmation, sharing and avatar changes. onCreateView binds the views, reads the app's version
 * name and loads the avatar when UserSession.headPicUrl is set. It also creates the photo picker,
 * loading dialog and PersonalCallback before any click is handled. Package-level fields such as
 * alertDialog, photoPicker and loadingDialog are reached by helper listener classes, and the
 * static helpers let those classes prepare a photo file or build the upgrade dialog. An avatar
 * change goes from the picker to the camera (request 1) or the gallery (request 2), then to crop
 * (request 3), then to an upload through UploadHeadTask.
 */
package com.tormenix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tormenix.R;
import com.tormenix.activity.AddressManageActivity;
import com.tormenix.activity.EditUserMsgActivity;
import com.tormenix.activity.FeedbackActivity;
import com.tormenix.activity.IndexActivity;
import com.tormenix.activity.NoticeActivity;
import com.tormenix.activity.OrderActivity;
import com.tormenix.activity.ResetPasswordActivity;
import com.tormenix.activity.WebviewActivity;
import com.tormenix.api.ApiUrls;
import com.tormenix.api.UserSession;
import com.tormenix.callback.JsonCallback;
import com.tormenix.callback.ListHandler;
import com.tormenix.dialog.ConfirmDialog;
import com.tormenix.model.ShareInfo;
import com.tormenix.model.UploadFile;
import com.tormenix.task.UploadHeadTask;
import com.tormenix.task.VersionCheckTask;
import com.tormenix.widgets.BottomDialog;
import com.tormenix.widgets.TimedDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class PersonalFragment extends Fragment implements View.OnClickListener {
	Context context;
	private View rootView;
	private RelativeLayout resetPasswordLayout;
	private RelativeLayout orderLayout;
	private RelativeLayout addressLayout;
	private RelativeLayout noticeLayout;
	private RelativeLayout shareLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout webLayout;
	private RelativeLayout updateLayout;
	private Button logoutButton;
	private String versionName;
	private TextView nicknameView;
	private TextView accountView;
	private ImageView editProfileView;
	ShareInfo pendingTask;
	ConfirmDialog alertDialog;
	BottomDialog photoPicker;
	ImageView avatarView;
	JsonCallback requestCallback;
	TimedDialog loadingDialog;
	private ListHandler photoPickerCallback;
	/**
	 * photoPath, photoFileName and photoFile stay null until preparePhotoFile runs; the camera and
	 * crop results depend on them.
	 */
	String photoPath = null;
	protected String photoFileName = null;
	protected File photoFile = null;
	protected Bitmap avatarBitmap = null;
	private DisplayImageOptions avatarOptions = null;

	/**
	 * Only builds alertDialog; the caller shows it. Type 0 is the upgrade prompt and 1 the logout
	 * prompt; any other value leaves the previous dialog in alertDialog.
	 */
	private void showDialog(int dialogType) {
		switch (dialogType) {
		case 0:
			alertDialog = ConfirmDialog.create(context, "版本升级提示", "存在新版本,是否进行下载升级?",
					"升级", new UpgradeConfirmListener(this), "取消",
					new UpgradeCancelListener(this));
			break;

		case 1:
			alertDialog = ConfirmDialog.create(context, "提示", "确认退出此账号?", "确认",
					new LogoutConfirmListener(this), "取消",
					new LogoutCancelListener(this));
			break;
		default:
			break;
		}
	}

	/**
	 * 图片裁切
	 * 
	 * @param uri
	 */
	private void cropImage(Uri uri) {
		// Request code 3 routes the cropped result back to onActivityResult. With return-data set,
		// the 256 by 256, 1:1 bitmap comes back in the "data" extra rather than as a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "false");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 256);
		intent.putExtra("outputY", 256);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	// 生成拍照保存的文件路径
	static void preparePhotoFile(PersonalFragment fragment) {
		// The name is the current time in milliseconds plus ".jpg", e.g. 12345 gives "12345.jpg"
		// under ApiUrls.AVATAR_DIR; the picker is closed afterwards.
		fragment.photoFileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
		fragment.photoPath = ApiUrls.AVATAR_DIR + fragment.photoFileName;
		fragment.photoFile = new File(fragment.photoPath);
		fragment.photoPicker.dismissIfShowing();
	}

	// 构造版本升级对话框
	static void createUpgradeDialog(PersonalFragment fragment, int dialogType) {
		// Builds the upgrade prompt through showDialog(0) without showing it.
		fragment.showDialog(0);
	}

	/**
	 * 调用系统图库返回的结果回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result ends here. The camera result is handled even with null data because
		// the photo was written to photoFile; gallery and crop results need data.
		if (resultCode != Activity.RESULT_CANCELED) {
			// 相机
			if (requestCode == 1) {
				cropImage(Uri.fromFile(photoFile));
			}
			if (data != null) {
				// 图库
				if (requestCode == 2) {
					cropImage(data.getData());
				}
				// 裁切后的图片
				if (requestCode == 3) {
					Bundle extras = data.getExtras();
					if (extras != null && extras.getParcelable("data") != null) {
						// The cropped bitmap is saved as JPEG at quality 100 over any existing
						// file at photoPath, then uploaded. A write failure is only logged, and
						// the upload still starts.
						avatarBitmap = extras.getParcelable("data");
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
								baos);
						try {
							File file = new File(photoPath);
							if (file.exists()) {
								file.delete();
							}
							byte[] jpgarray = baos.toByteArray();
							FileOutputStream fos = new FileOutputStream(
									photoPath);
							fos.write(jpgarray);// 把二进制的数据流写出来保存成文件
							fos.flush();
							fos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}

						loadingDialog.show();
						// The upload reuses the path and name fields set by preparePhotoFile.
						UploadFile uploadFile = new UploadFile(photoPath,
								photoFileName, photoFile, false);
						new UploadHeadTask(requestCallback, 0, uploadFile)
								.execute();
					}
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.person_order:
			context.startActivity(new Intent(context, OrderActivity.class));
			break;
		case R.id.person_address:
			context.startActivity(new Intent(context,
					AddressManageActivity.class));
			break;
		case R.id.person_update:
			// VersionCheckTask receives the loading dialog, requestCallback and the versionName
			// read in onCreateView, which stays null if the package lookup failed.
			new VersionCheckTask(loadingDialog, requestCallback, versionName,
					true).execute();
			break;
		case R.id.userInfo_logout:
			// showDialog must run first because it assigns alertDialog.
			showDialog(1);
			alertDialog.show();
			break;
		case R.id.person_web:
			// pageType is set before WebviewActivity starts, and no URL extra is passed here.
			UserSession.pageType = 1;
			startActivity(new Intent(context, WebviewActivity.class));
			break;
		case R.id.person_reset:
			context.startActivity(new Intent(context, ResetPasswordActivity.class));
			break;
		case R.id.person_notice:
			context.startActivity(new Intent(context, NoticeActivity.class));
			break;
		case R.id.person_feedback:
			context.startActivity(new Intent(context, FeedbackActivity.class));
			break;
		case R.id.person_share:
			try{
			// The share image is written once, as logo.png under ApiUrls.LOGO_DIR, from
			// R.drawable.logo. Any failure is ignored and sharing continues regardless.
			File iconDir = new File(ApiUrls.LOGO_DIR);
			if (!iconDir.exists()) {
				iconDir.mkdirs();
			}
			File iconFile = new File(ApiUrls.LOGO_DIR + "logo.png");
			if (!iconFile.exists()) {
				Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				logoBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
						baos);
				byte[] jpgarray = baos.toByteArray();
				FileOutputStream fos = new FileOutputStream(iconFile);
				fos.write(jpgarray);
				fos.flush();
				fos.close();
			}
			}catch(Exception e){
				
			}
	    	// 初始化ShareSDK
	    	ShareSDK.initSDK(context);
	    	
	    	// ShareSDK is initialised just before each share. The title link, text, comment and
	    	// site link all carry the same address.
	    	OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize(); 

			// 分享时Notification的图标和文字
			oks.setNotification(R.drawable.logo, getString(R.string.app_name));
			// title标题
			oks.setTitle(getString(R.string.share));
			// titleUrl是标题的网络链接
			oks.setTitleUrl("http://www.laundry.example/app.php");
			// text是分享文本
			oks.setText("净衣坊,上门取件,送件上门,做您最贴心的洗涤管家"+"\n http://www.laundry.example/app.php");
			// imagePath是图片的本地路径
			oks.setImagePath(ApiUrls.LOGO_DIR + "logo.png");
			// url是分享的链接
			oks.setUrl("http://www.laundry.example/app.php");
			// comment是我对这条分享的评论
			oks.setComment("净衣坊,上门取件,送件上门做您最贴心的洗涤管家"+"\n http://www.laundry.example/app.php");
			// site是分享此内容的网站名称
			oks.setSite(getString(R.string.app_name));
			// siteUrl是分享此内容的网站地址
			oks.setSiteUrl("http://www.laundry.example/app.php");

			// 启动分享GUI
			oks.show(context);
			break;
		case R.id.userInfo_avatar:
			// The picker opens only while UserSession.loggedIn is set; otherwise a tap does
			// nothing.
			if(UserSession.loggedIn)
			photoPicker.show();
			break;
		case R.id.userInfo_editIcon:
			context.startActivity(new Intent(context, EditUserMsgActivity.class));
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_personal,
				container, false);
		// context comes from the inflated view and is used by every click path and dialog, so it
		// is set before anything else.
		context = rootView.getContext();
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		resetPasswordLayout = (RelativeLayout) rootView
				.findViewById(R.id.person_reset);
		orderLayout = (RelativeLayout) rootView.findViewById(R.id.person_order);
		addressLayout = (RelativeLayout) rootView
				.findViewById(R.id.person_address);
		webLayout = (RelativeLayout) rootView.findViewById(R.id.person_web);
		noticeLayout = (RelativeLayout) rootView.findViewById(R.id.person_notice);
		shareLayout = (RelativeLayout) rootView.findViewById(R.id.person_share);
		feedbackLayout = (RelativeLayout) rootView
				.findViewById(R.id.person_feedback);
		updateLayout = (RelativeLayout) rootView.findViewById(R.id.person_update);
		logoutButton = (Button) rootView.findViewById(R.id.userInfo_logout);
		accountView = (TextView) rootView.findViewById(R.id.userInfo_account);
		nicknameView = (TextView) rootView.findViewById(R.id.userInfo_nickname);
		avatarView = (ImageView)rootView.findViewById(R.id.userInfo_avatar);
		editProfileView = (ImageView)rootView.findViewById(R.id.userInfo_editIcon);
		// The avatar is loaded only when headPicUrl is set; otherwise the layout's own image
		// stays. The host is the system property dryclean.server when that property is set,
		// otherwise the default string.
		if(UserSession.headPicUrl != null){
		// Built once on first need and kept across later view recreations. Stub, empty-URI and
		// failure states all show R.drawable.user_icon, decoded as RGB_565 and cached in memory
		// and on disc.
		if(avatarOptions == null){
			avatarOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.user_icon)
			.showImageForEmptyUri(R.drawable.user_icon)
			.showImageOnFail(R.drawable.user_icon)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true)
			.cacheOnDisc(true).build();
		}
		// headPicUrl is appended to the image host, e.g. "a.jpg" becomes that host plus "a.jpg".
		ImageLoader.getInstance().displayImage(System.getProperty("dryclean.server", "http://images.example/")
				+ UserSession.headPicUrl, avatarView, avatarOptions);}
		// PhotoPickerHandler receives this fragment, and the BottomDialog reports picker choices
		// to it.
		photoPickerCallback = new PhotoPickerHandler(this);
		photoPicker = new BottomDialog(context, photoPickerCallback);
		nicknameView.setText("昵称：" + UserSession.nickname);
		accountView.setText("帐号：" + UserSession.tel);
		loadingDialog = new TimedDialog(context);
		requestCallback = new PersonalCallback(this);
		
		// Each listed view routes to onClick, which switches on the view's id.
		orderLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		webLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		resetPasswordLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		noticeLayout.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		editProfileView.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume redraws the nickname from UserSession. tabRefreshPending triggers
		// IndexActivity.sharedCallback.onStart() once and is then cleared.
		if (UserSession.nickname != null)
			nicknameView.setText("昵称：" + UserSession.nickname);
		if (UserSession.tabRefreshPending) {
			IndexActivity.sharedCallback.onStart();
			UserSession.tabRefreshPending = false;
		}

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}
}

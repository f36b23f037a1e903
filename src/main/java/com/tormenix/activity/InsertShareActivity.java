/*
 * Composes a member share post from text plus images that are taken or picked into a grid.
 * uploadFiles always ends with one placeholder entry: null fields, checked true. Each new image
 * removes the placeholder at index imageCount, appends the real entry and a fresh placeholder,
 * then increments imageCount. Sending starts a ShareImageTask for the first unchecked entry, or
 * calls submitShare at once if none remain. submitShare posts the text and the joined image paths
 * through ContentTask. Both tasks report to uploadCallback, and helper listener classes reach back
 * into the package-visible fields.
 */
package com.tormenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.Toasts;
import com.umeng.analytics.MobclickAgent;
import com.tormenix.R;
import com.tormenix.adapter.UploadImageAdapter;
import com.tormenix.api.ApiUrls;
import com.tormenix.callback.JsonCallback;
import com.tormenix.callback.ListHandler;
import com.tormenix.model.UploadFile;
import com.tormenix.task.ContentTask;
import com.tormenix.task.ShareImageTask;
import com.tormenix.widgets.AdjustHeightGridView;
import com.tormenix.widgets.BottomDialog;
import com.tormenix.widgets.TimedDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 会员分享
 * 
 */
public class InsertShareActivity extends Activity implements View.OnClickListener {
	private ImageView backButton;
	private EditText shareContent;
	private AdjustHeightGridView imageGrid; // gridView形式显示资源
	private Button submitButton; // 提交后台，包括提交文字内容
	/**
	 * Local paths of the added images, inserted at index imageCount as each image arrives.
	 */
	ArrayList<String> imagePaths = new ArrayList<String>(); // 图片路径，存储于本地

	JsonCallback uploadCallback;
	BottomDialog bottomDialog;
	TimedDialog loadingDialog;
	UploadImageAdapter imageAdapter; // 图片列表适配器
	/**
	 * Number of real images. It is also the index of the trailing placeholder, so
	 * uploadFiles.size() equals imageCount + 1.
	 */
	int imageCount; // 上传资源数量
	ArrayList<UploadFile> uploadFiles = new ArrayList<UploadFile>();

	/**
	 * Set true when an image upload starts from onClick and reset to false in submitShare.
	 */
	protected boolean submitting = false;

	private ListHandler sourceListener;
	String imagePath = null; // 图片路径
	String imageName = null; // 图片名称
	File imageFile = null; // 保存提取到的文件位置
	private Bitmap capturedBitmap = null; // 获取的图片位图
	private ByteArrayOutputStream imageStream;

	// 寻找下一个尚未上传的资源文件
	final int findNextPendingIndex(int startIndex) {
		// The loop stops before imageCount, so the placeholder is never returned. For entries
		// [checked, unchecked] it returns 1 from 0, and -1 once all are checked.
		for (int index = startIndex; index < imageCount; index++) {
			UploadFile file = uploadFiles.get(index);
			if (file.checked) {
				continue;
			}
			return index;
		}
		return -1;
	}

	// 提交分享内容
	final void submitShare() {
		submitting = false;
		String content = shareContent.getText().toString().trim(); // 输入的内容信息
		StringBuffer pathBuffer = new StringBuffer();
		// Example: entries with paths "a.jpg" and "b.jpg" produce
		// "/share_img/a.jpg,/share_img/b.jpg," with a trailing comma; the placeholder is excluded.
		for (int index = 0, size = imageCount; index < size; index++) {
			pathBuffer.append("/share_img/").append(uploadFiles.get(index).path).append(",");
		}
		// 提交内容：分享文字、上传图片路径、地址
		new ContentTask(uploadCallback, 1).execute(content, pathBuffer.toString(), "地址");
	}

	// 生成新图片的文件名与保存路径，并关闭选择对话框
	static void createImageFile(InsertShareActivity activity) {
		activity.imageName = System.currentTimeMillis() + ".jpg";
		activity.imagePath = ApiUrls.SHARE_DIR + activity.imageName;
		activity.imageFile = new File(activity.imagePath);
		activity.bottomDialog.dismissIfShowing();
	}

	// 提取回调图片
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
		// A result code of 0 (cancelled) or a missing intent is ignored, and
		// super.onActivityResult is then skipped too.
		if ((resultCode != 0) && (intent != null)) {
			// Request 1 adds an image only when the result's "checkOperate" extra is true, taking
			// the path from "url" and the name from "fileName".
			if (requestCode == 1) {
				if (intent.getExtras().getBoolean("checkOperate")) {
					imagePath = intent.getExtras().getString("url");
					imageName = intent.getExtras().getString("fileName");
					imageFile = new File(imagePath);

					// remove(int) removes by index. Example: with imageCount 0 the list
					// [placeholder] becomes [], then [image, placeholder], and imageCount becomes
					// 1.
					uploadFiles.remove(imageCount);
					imagePaths.add(imageCount, imagePath);
					uploadFiles.add(new UploadFile(imagePath, imageName, imageFile, false));
					uploadFiles.add(new UploadFile(null, null, null, true));
					imageCount++;
					imageAdapter.notifyDataSetChanged();
				}
			}
			// Request 2 passes the picked image's URI to a crop activity. With return-data set,
			// the cropped bitmap comes back in the "data" extra under request 3.
			if (requestCode == 2) {
				Uri dataUri = intent.getData();

				// 调用图片剪辑程序
				Intent intentCrop = new Intent("com.android.camera.action.CROP");
				intentCrop.setDataAndType(dataUri, "image/*");
				intentCrop.putExtra("crop", "false");

				intentCrop.putExtra("return-data", true);
				startActivityForResult(intentCrop, 3); // 3表示返回裁剪后的图片
			}

			if (requestCode == 3) {
				// 处理返回的剪贴后的图片
				Bundle extras = intent.getExtras();
				if (extras != null && extras.getParcelable("data") != null) {
					capturedBitmap = extras.getParcelable("data");
					imageStream = new ByteArrayOutputStream();
					// JPEG at quality 100, held in memory until it is written out.
					capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageStream);

					try {
						// Any file already at imagePath is deleted and replaced with the JPEG
						// bytes. An exception is only printed, and the entry is still added below.
						File file = new File(imagePath); 
						if(file.exists()){
							file.delete();
						}
						
						// 写入裁剪后的图片
						byte[] data = imageStream.toByteArray();
						FileOutputStream fStream = new FileOutputStream(imagePath);
						fStream.write(data);
						fStream.flush(); // 把数据从内存缓冲区中立刻提取出来
						fStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The same placeholder swap as request 1, so the size invariant holds after
					// either path.
					uploadFiles.remove(imageCount);
					imagePaths.add(imageCount, imagePath);
					uploadFiles.add(new UploadFile(imagePath, imageName, imageFile, false));
					uploadFiles.add(new UploadFile(null, null, null, true));
					imageCount++;
					imageAdapter.notifyDataSetChanged();
				}
			}

			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_back:
			finish();
			break;
		case R.id.share_send:
			String content = shareContent.getText().toString().trim();
			// Subtracting the placeholder gives imageCount. With no images this is 0, not -1, so
			// the post is still sent with an empty path list.
			int currentCount = uploadFiles.size();

			currentCount -= 1;
			if (content.length() == 0) {
				Toasts.show(this, "请输入分享信息");
			} else if (currentCount != -1) {
				loadingDialog.show(); // 显示Dialog
				// Uploads begin from the first entry not yet marked checked; uploadCallback
				// receives that index with the result.
				int currentPendingIndex = findNextPendingIndex(0); // 寻找下一个资源文件
				if (currentPendingIndex != -1) {
					// 还有需要上传的图片
					submitting = true;
					UploadFile pendingFile = uploadFiles.get(currentPendingIndex);
					new ShareImageTask(uploadCallback, currentPendingIndex, pendingFile).execute();
				} else {
					submitShare();
				}
			} else {
				Toasts.show(this, "请进行拍照资源");
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insert_share);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		backButton = (ImageView) findViewById(R.id.share_back);
		shareContent = (EditText) findViewById(R.id.share_content);
		imageGrid = (AdjustHeightGridView) findViewById(R.id.share_image_grid);
		submitButton = (Button) findViewById(R.id.share_send);
		sourceListener = new InsertShareSourceListener(this);

		bottomDialog = new BottomDialog(this, sourceListener);
		imageCount = 0;

		// Creates the share directory if needed; any exception is swallowed and setup carries on.
		try {
			File file = new File(ApiUrls.SHARE_DIR);
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {
		}

		loadingDialog = new TimedDialog(this);
		// The adapter is built on uploadFiles, and each change to that list is followed by
		// notifyDataSetChanged.
		imageAdapter = new UploadImageAdapter(this, uploadFiles);
		imageGrid.setAdapter(imageAdapter);

		// Establishes the invariant used everywhere else: an empty post is just the single
		// placeholder, with imageCount 0.
		uploadFiles.clear();
		uploadFiles.add(new UploadFile(null, null, null, true));
		uploadCallback = new InsertShareUploadCallback(this);

		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// Taps and long presses on grid items are handled by separate listener classes that act on
		// this activity.
		imageGrid.setOnItemClickListener(new InsertShareItemClickListener(this));
		imageGrid.setOnItemLongClickListener(new InsertShareItemLongClickListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 监听Android系统的返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen straight away; nothing added so far is kept.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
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

/*
 * Full-width dialog that collects an address as a region line and a detail line. On confirm, both
 * trimmed values must be non-empty. They then go to ListHandler.onItems as a two-element array and
 * the dialog closes; otherwise a toast asks for the complete address. Cancel empties both fields
 * before closing. fillInputs lets a caller prefill the fields.
 */
package com.tormenix.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.Toasts;
import com.tormenix.R;
import com.tormenix.callback.ListHandler;

/**
 * 地址输入dialog
 * 
 */
public final class AddressInputDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	private EditText regionEdit;
	private EditText detailEdit;
	private Button confirmButton;
	private Button cancelButton;

	private ListHandler listener;

	public AddressInputDialog(Context context, ListHandler handler) {
		super(context, R.style.myCornerDialog);
		setContentView(R.layout.dialog_input_address);
		this.listener = handler;
		this.context = context;
		confirmButton = (Button) findViewById(R.id.bConfirm);
		cancelButton = (Button) findViewById(R.id.bCancel);
		regionEdit = (EditText) findViewById(R.id.etAddressItem1);
		detailEdit = (EditText) findViewById(R.id.etAddressItem2);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// The layout params are applied after setContentView, so the window spans the screen width
		// and wraps its content in height.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
	}

	public final void dismissIfShowing() {
		// Checking isShowing first means repeated calls or calls on a hidden dialog do nothing.
		if (isShowing()) {
			cancel();
		}
	}

	public final void clearInputs() {
		regionEdit.setText("");
		detailEdit.setText("");
	}

	public final void fillInputs(String region, String detail) {
		regionEdit.setText(region);
		detailEdit.setText(detail);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.bConfirm:
			String region = regionEdit.getText().toString().trim();
			String detail = detailEdit.getText().toString().trim();
			// Because of trim, input that is only whitespace counts as empty.
			if ((region.length() == 0) || (detail.length() == 0)) {
				Toasts.show(context, "请输入完整的地址信息");
			} else {
				// The array order is region first, detail second; confirming does not clear the
				// fields, so they keep their values if the dialog is shown again.
				listener.onItems(new String[] { region, detail });
				dismissIfShowing();
			}
			break;
		case R.id.bCancel:
			// Only cancel clears the fields, so the next show starts blank.
			clearInputs();
			dismissIfShowing();
			break;
		default:
			break;
		}
	}
}

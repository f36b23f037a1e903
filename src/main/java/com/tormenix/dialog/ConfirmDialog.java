/*
 * Builds a rounded-corner confirmation dialog whose title, message and button rows appear only for
 * the arguments supplied. The static create factory constructs a dialog, remembers it in the
 * static instance field, sets the visibility of each section and stores the click listeners.
 * Button clicks come back through onClick, which forwards the dialog and a fixed index to the
 * stored listener. Nothing here dismisses the dialog on a click.
 */
package com.tormenix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tormenix.R;

public final class ConfirmDialog extends Dialog implements View.OnClickListener {	
    private LinearLayout contentLayout;
	private LinearLayout messageLayout;
	private LinearLayout titleLayout;
	private HandyTextView titleText;
	private View divider;
	private LinearLayout messageTextLayout;
	private HandyTextView messageText;

	private LinearLayout buttonLayout;
	private Button positiveButton;
	private Button negativeButton;
	private Button neutralButton;
	
	private OnClickListener positiveListener;
	private OnClickListener negativeListener;
	private OnClickListener neutralListener;
	
	/**
	 * Always the most recently created dialog. onClick passes the clicked dialog to listeners.
	 */
	private static ConfirmDialog instance = null;
	
	/**
	 * Private, so instances come only from create. setContentView must run before the findViewById
	 * calls, or they would find no views. Every button is wired to this dialog's onClick.
	 */
	private ConfirmDialog(Context context) {
        super(context, R.style.RoundCornerDialog);
              
        setContentView(R.layout.dialog_confirm);
        
        contentLayout = (LinearLayout) findViewById(R.id.dialog_content_layout);
        messageLayout = (LinearLayout) findViewById(R.id.dialog_message_layout);
		titleLayout = (LinearLayout) findViewById(R.id.dialog_title_layout);
		titleText = (HandyTextView) findViewById(R.id.dialog_title_text);
		divider = findViewById(R.id.dialog_title_divider);
		messageTextLayout = (LinearLayout) findViewById(R.id.dialog_message_text_layout);
		messageText = (HandyTextView) findViewById(R.id.dialog_message_text); 
		
		buttonLayout = (LinearLayout) findViewById(R.id.dialog_button_layout);
		positiveButton = (Button) findViewById(R.id.positiveButton);
        negativeButton = (Button) findViewById(R.id.negativeButton);
        neutralButton = (Button) findViewById(R.id.neutralButton);
        
        contentLayout.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        neutralButton.setOnClickListener(this);
        
        setCancelable(true);
        setCanceledOnTouchOutside(true);        
	}
	
	public static ConfirmDialog create(Context context, CharSequence title, CharSequence message, 
			CharSequence positiveBtn, OnClickListener positiveEvent, 
			CharSequence negativeBtn, OnClickListener negativeEvent) {
		// Each call replaces the static instance, so it refers to the newest dialog even while an
		// older one is still showing.
		instance = new ConfirmDialog(context);
		
		// The neutral text and listener are fixed to null here, so dialogs built by create never
		// show the neutral button.
		OnClickListener neutralEvent = null;
		CharSequence neutralBtn = null;
		boolean buttonEnabled = false;
		boolean titleEnabled = false;
		boolean messageEnabled = false;
		
		// titleEnabled becomes true when either text is present, even with a null title, and
		// setTitle(null) then hides the title row. Example: a null title with the message
		// "Delete?" shows only the message line.
		if (title != null || message != null) {
			titleEnabled = true;
			messageEnabled = message != null;
        	instance.messageLayout.setVisibility(View.VISIBLE);
		} else {
			instance.messageLayout.setVisibility(View.GONE);
		}
		
		if (titleEnabled) {
			instance.setTitle(title);
			if (messageEnabled) {
			    instance.messageTextLayout.setVisibility(View.VISIBLE);
			    instance.messageText.setText(message);
			} else {
			    instance.messageTextLayout.setVisibility(View.GONE);
			}
		}
		
		// A button counts only when both its text and its listener are non-null. "OK" with a null
		// listener leaves that button hidden, and with no complete pair the whole button row is
		// gone.
		if ((positiveBtn != null && positiveEvent != null) || (negativeBtn != null && negativeEvent != null) ||
	        (neutralBtn != null && neutralEvent != null)) {
			buttonEnabled = true;
			instance.buttonLayout.setVisibility(View.VISIBLE);			
		} else {
			instance.buttonLayout.setVisibility(View.GONE);
		}
		
    	if (buttonEnabled) {
    		if (positiveBtn != null && positiveEvent != null) {
    			instance.buttonLayout.setVisibility(View.VISIBLE);
    			instance.positiveButton.setVisibility(View.VISIBLE);
    			instance.positiveButton.setText(positiveBtn);
    			instance.positiveListener = positiveEvent;
    		} else {
    			instance.positiveButton.setVisibility(View.GONE);
    		}
    		
    		if (negativeBtn != null && negativeEvent != null) {
    			instance.buttonLayout.setVisibility(View.VISIBLE);
    			instance.negativeButton.setVisibility(View.VISIBLE);
    			instance.negativeButton.setText(negativeBtn);
    			instance.negativeListener = negativeEvent;
    		} else {
    			instance.negativeButton.setVisibility(View.GONE);
    		}
    		
    		if (neutralBtn != null && neutralEvent != null) {
    			instance.buttonLayout.setVisibility(View.VISIBLE);
    			instance.neutralButton.setVisibility(View.VISIBLE);
    			instance.neutralButton.setText(neutralBtn);
    			instance.neutralListener = neutralEvent;
    		} else {
    			instance.neutralButton.setVisibility(View.GONE);
    		}        	        	
        }		
    	instance.setCancelable(true);
    	instance.setCanceledOnTouchOutside(true);
		
		return instance;		
	}
	
	@Override
	public void setTitle(CharSequence title) {
		// Overrides Dialog.setTitle so the text goes into the custom title view. A null title
		// hides the title row instead of clearing its text.
		if (title != null) {		
		    this.titleLayout.setVisibility(View.VISIBLE);
		    titleText.setText(title);
		} else {
			this.titleLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View view) {		
		// The index passed is 0, 1 or 2, not the DialogInterface BUTTON_ constants (-1, -2, -3),
		// so listeners must test these values. A button whose listener is null does nothing when
		// clicked.
		switch (view.getId()) {
		case R.id.positiveButton: {		
			if (positiveListener != null) {
				positiveListener.onClick(this, 0);
			}
			break;
		}
		case R.id.negativeButton: {
			if (negativeListener != null) {
				negativeListener.onClick(this, 1);
			}
			break;
		}
		case R.id.neutralButton: {
			if (neutralListener != null) {
				neutralListener.onClick(this, 2);
			}
			break;
		}
		}
	}
}

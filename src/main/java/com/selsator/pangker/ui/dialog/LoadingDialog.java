/*
 * Untitled progress dialog with one text line, which starts as the loading string. showWaiting
 * switches it to the waiting string, and setMessage sets any text.
 */
package com.selsator.pangker.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.selsator.pangker.activity.R;

/**
 * @Description Loading对话框
 */
public final class LoadingDialog extends Dialog {
		
	private TextView messageView;
	
	public LoadingDialog(Context context) {
        super(context, R.style.DialogStyle);
        // The feature request has to come before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog);
		messageView = (TextView) findViewById(R.id.left_textView);
		messageView.setText(R.string.loading);
    }
	
	public void showWaiting() {
		messageView.setText(R.string.waiting);
	}
	
	public void setMessage(String message) {
		this.messageView.setText(message);
	}
}

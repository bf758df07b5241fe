/*
 * Handles the operation dialog for the speak shown in ResSpeaktInfoActivity. Item 1 copies the
 * speak's content to the clipboard and toasts success, skipping blank content. The dialog is
 * dismissed for every item.
 */
package com.selsator.pangker.activity.resource;

import android.content.Context;
import android.text.ClipboardManager;

import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.util.CommonUtil;

final class SpeakInfoCopyMenuListener implements DialogClickListener {
	
	final ResSpeaktInfoActivity activity;
	SpeakInfoCopyMenuListener(ResSpeaktInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(int cmdId) {
		if(cmdId == 1){
			String content = activity.speakInfo.getContent();
			// Blank content leaves the clipboard untouched and shows no toast.
			if(!CommonUtil.isBlank(content)){
	            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE); 
	            cmb.setText(content);
	            activity.showToast("复制成功");
			}
		}
		activity.operationDialog.dismiss();
	}
}

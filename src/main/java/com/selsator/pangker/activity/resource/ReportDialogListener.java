/*
 * Takes the result of the report dialog on the picture detail page and submits a report for the
 * shown resource's id. Submission is refused when menu item 0 is chosen with a blank explanation.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.dialog.ChooseMenuDialog;
import com.selsator.pangker.ui.dialog.ChooseResultListener;
import com.selsator.pangker.util.CommonUtil;

final class ReportDialogListener implements ChooseResultListener {
	final PictureInfoActivity activity;
	private final ChooseMenuDialog dialog;

	ReportDialogListener(PictureInfoActivity pictureInfoActivity,
			ChooseMenuDialog chooseDialog) {
		activity = pictureInfoActivity;
		dialog = chooseDialog;
	}

	@Override
	public final void onResult(boolean submit, int menuId, String explain) {
		if (submit) {
			if (menuId == 0 && CommonUtil.isBlank(explain)) {
				activity.showToast("举报内容不能为空！");
				// Returning before the dismiss keeps the dialog open, so the explanation can still
				// be entered.
				return;
			}
			activity.submitReport(String.valueOf(activity.resInfo
					.getResID()), menuId, explain);
		}
		// Reached both on cancel and after a submit, so either way the dialog closes.
		dialog.dismiss();
	}
}

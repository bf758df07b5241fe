/*
 * Routes each click on the room create/edit form to its action. The label and name fields open
 * input dialogs whose results return through the listener objects given to them. Most other rows
 * open a single-choice dialog chosen by id, and submit validates before sending. The activity's
 * flag string picks the mode: "0" means creating a new room, any other value means editing.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.dialog.InputDialog;

final class ChatRoomCreateClickListener implements View.OnClickListener {
	final ChatRoomCreateActivity activity;

	ChatRoomCreateClickListener(ChatRoomCreateActivity chatRoomCreateActivity) {
		activity = chatRoomCreateActivity;
	}

	@Override
	public final void onClick(View v) {
		if (v == activity.addLabelButton) {
			InputDialog inputdialog = new InputDialog(activity);
			inputdialog.limitLines(2);
			inputdialog.showWithHintRes(R.string.chatroom_glabel_defined, activity.labelText.getText().toString(),
					R.string.chatroom_glabel_defined_hint, 50,
					new ChatRoomInputListener(this));
		} else if (v == activity.checkLayout) {
			activity.showSingleDialog(13);
		} else if (v == activity.groupTypeLayout) {
			// In edit mode this click is ignored, so the room type is fixed once created.
			if (activity.flag.equals("0")) { // 只有新建时可以选择直播室类型
				activity.showSingleDialog(17);
			}
		} else if (v == activity.submitButton) {
			// Nothing is sent unless validateInput passes; the same flag then picks create or
			// update.
			if (activity.validateInput()) {
				if (activity.flag.equals("0"))
					activity.requestCreateGroup();
				else
					activity.requestUpdateGroup();
			}
		} else if (v == activity.categoryLayout) {
			activity.showSingleDialog(19);
		} else if (v == activity.channelLayout) {
			activity.showSingleDialog(21);
		} else if (v == activity.maxTimeLayout) {
			activity.showSingleDialog(22);
		} else if (v == activity.nameText) {
			InputDialog editDialog = new InputDialog(activity);
			editDialog.limitLines(4);
			// Unlike the label dialog, the name editor takes no emoji and is limited to four
			// lines.
			editDialog.showNoEmojiEditor("请输入直播室名称", activity.nameText.getText().toString(), "", 20,
					new InputResultListener(this));
		} else if (v == activity.locationLayout) {
			activity.selectLocation();
		} else if (v == activity.hostLayout) {
			// The host row only shows a toast and opens no editor.
			activity.showToast("直播室创建后由创建人主持");
		} else if (v == activity.clearButton) {
			activity.clearLabels();
		}
	}

}

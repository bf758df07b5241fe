/*
 * Handles a choice in MainActivity's resource dialog. Items 1 to 3 open the local picture, music
 * or document screen in upload mode. Item 4 hands off to the activity's article tips, and the
 * dialog is dismissed afterwards in every case.
 */
package com.selsator.pangker.activity;

import android.content.Intent;

import com.selsator.pangker.activity.resource.ResLocalActivity;
import com.selsator.pangker.activity.resource.ResLocalDocActivity;
import com.selsator.pangker.activity.resource.ResLocalMusicActivity;
import com.selsator.pangker.activity.resource.upload.UploadPicActivity;
import com.selsator.pangker.ui.DialogClickListener;

final class MainDialogItemListener implements DialogClickListener {

	private final MainActivity activity;

	MainDialogItemListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(int paramInt) {
		Intent localIntent = null;
		switch (paramInt) {
		case 1: // 相片
			localIntent = new Intent(activity, UploadPicActivity.class);
			// Cases 1 to 3 all pass ResLocalModel.upLoad under the ResMiddleManager_Flag key; only
			// the target screen differs.
			localIntent.putExtra("ResMiddleManager_Flag",
					ResLocalActivity.ResLocalModel.upLoad);
			activity.startActivity(localIntent);
			break;
		case 2: // 音乐
			localIntent = new Intent(activity, ResLocalMusicActivity.class);
			localIntent.putExtra("ResMiddleManager_Flag",
					ResLocalActivity.ResLocalModel.upLoad);
			activity.startActivity(localIntent);
			break;
		case 3: // 文档
			localIntent = new Intent(activity, ResLocalDocActivity.class);
			localIntent.putExtra("ResMiddleManager_Flag",
					ResLocalActivity.ResLocalModel.upLoad);
			activity.startActivity(localIntent);
			break;
		case 4: // 文章
			activity.showArticleAddTips();
			break;
		}
		// This runs after the switch for every index, including ones no case matches, so the
		// dialog always closes after a tap.
		activity.resourceDialog.dismiss();
	}

}

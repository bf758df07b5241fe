/*
 * Opens a chat screen with the notice sender, passing the sender's id and name as extras. Before
 * starting it, the application's activity stack manager is asked to finish MsgTalkActivity
 * instances.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.chat.MsgTalkActivity;
import com.selsator.pangker.entity.NoticeInfo;

// 打开与消息发送者的聊天界面
final class TalkClickListener implements View.OnClickListener {
	
	final NoticeAdapter2 adapter;
	private final NoticeInfo notice;
	
	TalkClickListener(NoticeAdapter2 adapter, NoticeInfo notice) {
		this.adapter =  adapter;
		this.notice = notice;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("userid", notice.getOpeUserid());
		intent.putExtra("username", notice.getOpeUsername());
		intent.setClass(adapter.context, MsgTalkActivity.class);
		// This call runs before startActivity, so the new chat screen is not one of those asked to
		// finish.
		adapter.app.getActivityStackManager().finishActivities(MsgTalkActivity.class);
		adapter.context.startActivity(intent);
	}
	
}

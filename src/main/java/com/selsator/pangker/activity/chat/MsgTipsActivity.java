/*
 * Shows the current user's reminders about comments, forwards and whisper shares. They are loaded
 * once from the tip store in onCreate and shown through an adapter built on that same list. The
 * separate listener classes call back into the package-private methods here. openSelectedTip and
 * deleteSelectedTip both act on the commentTip field, so it must be set to the chosen tip first.
 * showTipMenu offers delete and clear-all, and confirmClearAll asks before clearAll wipes the
 * store.
 */
package com.selsator.pangker.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.activity.common.CommonPopActivity;
import com.selsator.pangker.adapter.CommentTipAdapter;
import com.selsator.pangker.data.CommentTipDao;
import com.selsator.pangker.dao.CommentTipDaoImpl;
import com.selsator.pangker.dao.MsgInfoStore;
import com.selsator.pangker.entity.CommentTip;
import com.selsator.pangker.entity.MsgInfo;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.dialog.TextTableDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论、转发、悄悄话分享的提醒列表
 */
public class MsgTipsActivity extends CommonPopActivity {

	/**
	 * The tip the next open or delete acts on; it is null until set, so openSelectedTip and
	 * deleteSelectedTip must not run before a tip is chosen.
	 */
	CommentTip commentTip;
	TextTableDialog actionDialog;

	private CommentTipDao tipDao;
	private CommentTipAdapter adapter;
	private List<CommentTip> tips;
	private String myUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msghistory);
		myUserId = mApplication.getUserId2();
		tipDao = new CommentTipDaoImpl(this);
		tips = tipDao.getCommentTips(myUserId);
		((TextView) findViewById(R.id.mmtitle)).setText(R.string.chat_tips_title);
		// The shared history layout's paging, count and clear controls are hidden, because this
		// list has none of them.
		for (int id : new int[] { R.id.last, R.id.next, R.id.count, R.id.clear_history }) {
			findViewById(id).setVisibility(View.GONE);
		}
		View.OnClickListener clicks = new TipsClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(clicks);
		findViewById(R.id.iv_more).setOnClickListener(clicks);
		ListView listView = (ListView) findViewById(R.id.history_list);
		adapter = new CommentTipAdapter(this, tips);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TipsItemClickListener(this));
		listView.setOnItemLongClickListener(new TipsItemLongClickListener(this));
		// 进入即视为已读
		new MsgInfoStore(this).markAllRead(myUserId, MsgInfo.MSG_TIP);
	}

	/** 打开提醒的发出人 */
	final void openSelectedTip() {
		Intent intent = new Intent(this, UserWebSideActivity.class);
		intent.putExtra("userid", commentTip.getUserId());
		intent.putExtra("username", commentTip.getUserName());
		startActivity(intent);
	}

	final void showTipMenu() {
		// The ids 1 and 2 reach the dialog's item listener and tell delete apart from clear-all.
		List<ActionItem> items = new ArrayList<ActionItem>();
		items.add(new ActionItem(1, "删除"));
		items.add(new ActionItem(2, "清空全部"));
		actionDialog = new TextTableDialog(this);
		actionDialog.setItemListener(new TipsDialogListener(this));
		actionDialog.setItems(items);
		actionDialog.show();
	}

	final void deleteSelectedTip() {
		// The store is updated first, then the tip is dropped from the in-memory list and from the
		// adapter so the row disappears.
		tipDao.updateCommentTip(commentTip);
		tips.remove(commentTip);
		adapter.removeTip(commentTip);
	}

	final void confirmClearAll() {
		showTipDialog("提示", "确定清空全部提醒？", new TipsDialogResultListener(this));
	}

	final void clearAll() {
		// The adapter is cleared only when the store reports the delete succeeded, so a failed
		// delete leaves the list on screen.
		if (tipDao.deleteCommentTips(myUserId)) {
			adapter.clear();
		}
	}
}

/*
 * Hosts the main tab screen as a FragmentActivity. onCreate drops the title bar before inflating
 * the main layout; this order is required because window features cannot be requested once content
 * is set. The tab, message, chat and refresh callbacks it implements have empty bodies, so events
 * delivered to it change nothing here.
 */
package com.selsator.pangker.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.RadioButton;

import com.selsator.pangker.R;
import com.selsator.pangker.api.MessageListener;
import com.selsator.pangker.chat.ChatListener;
import com.selsator.pangker.entity.MsgInfo;

/**
 * {@link PangkerMainActivity}标签容器页, 作为各个功能模块的根视图容器
 */
public class PangkerMainActivity extends FragmentActivity implements
		TabSelectListener, MessageListener, ChatListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
	}

	public final void onPositionChanged(int position) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.selsator.pangker.activity.TabSelectListener#onTabSelected(android.widget.
	 * RadioButton, int)
	 */
	@Override
	public void onTabSelected(RadioButton button, int index) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selsator.pangker.api.MessageListener#onMessageListener(android.os.
	 * Message)
	 */
	@Override
	public void onMessageListener(Message msg) {
	}

	public final void onRefresh() {
	}

	public final void onClear() {
	}

	public final void onUpdate() {
	}

	public final void onReset() {
	}

	public final void onDismiss() {
	}

	@Override
	public void onMessage(final MsgInfo chatMessage) {
	}
}

/*
 * Builds the player's time popup and lyric controls. The constructor inflates layout_musictime
 * into a full-width, wrap-height PopupWindow and keeps its current-time and duration views. It
 * sets the cover image alpha and registers this object as click listener on the lyric search, up,
 * down and new buttons. It also creates the activity's ListDialog and wires the activity's item
 * click listener to it, so that dialog exists once this panel is constructed. Of the four buttons,
 * only the search button triggers anything in onClick: a toast.
 */
package com.selsator.pangker.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selsator.pangker.music.LyricCallback;
import com.selsator.pangker.ui.dialog.ListDialog;

final class LyricsPanel implements View.OnClickListener,LyricCallback {

	final MusicPlayActivity activity;
	private ViewGroup panelView;
	private TextView currentTimeView;
	private TextView durationView;// 歌曲时间
	private PopupWindow popupWindow;

	private ImageView coverView;

	private ImageButton lrcSearchButton;
	private Button lrcUpButton, lrcDownButton, lrcNewButton;
	
	public LyricsPanel(MusicPlayActivity activity) {
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null root gives the inflated layout no parent, leaving it free to become the popup's
		// content below.
		panelView = (ViewGroup) inflater.inflate(R.layout.layout_musictime,null, true);
		currentTimeView = (TextView) panelView.findViewById(R.id.tv_currenttime);
		durationView = (TextView) panelView.findViewById(R.id.tv_durationTime);
		popupWindow = new PopupWindow(panelView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.update();
		

		coverView = (ImageView) activity.findViewById(R.id.iv_cover);
		coverView.setAlpha(600);
		// 歌词相关
		lrcSearchButton = (ImageButton) activity.findViewById(R.id.btn_lrcsearch);
		lrcSearchButton.setOnClickListener(this);
		// 歌词微调

		lrcUpButton = (Button) activity.findViewById(R.id.btn_lrcUp);
		lrcUpButton.setOnClickListener(this);

		lrcDownButton = (Button) activity.findViewById(R.id.btn_lrcDown);
		lrcDownButton.setOnClickListener(this);

		lrcNewButton = (Button) activity.findViewById(R.id.btn_lrcNew);
		lrcNewButton.setOnClickListener(this);

		activity.progressDialog = new ListDialog(activity);
		activity.progressDialog.setItemClickListener(activity.itemClickListener);

	}

	@Override
	public final void onClick(View v) {
		if (v == lrcSearchButton) {
			activity.showToast("敬请期待,暂未提供歌词功能");
		}
	}
}

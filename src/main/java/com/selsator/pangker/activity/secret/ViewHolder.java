/*
 * Caches the child views of one row, so a recycled row skips findViewById. Regular rows fill the
 * general fields. System rows use refreshIcon, publishButton, friendButton, background, content
 * and name, and the fields a layout lacks stay null.
 */
package com.selsator.pangker.activity.secret;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;

public final class ViewHolder {
	public ImageView backgroundView, menuIcon, favorIcon, commentIcon, flagIcon,userIcon,anonymousIcon;
	public TextView distanceText, favoriteText, msgsText,titleText;
	public EmojiconTextView contentText, nameText;
	//系统圈内容
	public ImageView refreshIcon;
	public Button publishButton,friendButton;

	final SecretListAdapter adapter;

	public ViewHolder(SecretListAdapter secretListAdapter) {
		adapter = secretListAdapter;
	}
}

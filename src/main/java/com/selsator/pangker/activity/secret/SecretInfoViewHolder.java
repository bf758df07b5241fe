/*
 * Binds the secret detail screen. The constructor looks up each view from the activity, registers
 * click handlers and adapts the content text size, so the activity's content view must already be
 * set. showSecretInfo then paints one WorldSecretInfo into those views, choosing grey or white
 * icons to suit the background and showing distance only for other users' posts. Clicks on the
 * favour button, menu button, title and user icon come back to onClick and go on to activity
 * methods, while taps on the content go to a CommentClickListener.
 */
package com.selsator.pangker.activity.secret;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.entity.WorldSecretInfo;
import com.selsator.pangker.util.FormatUtil;
import com.selsator.pangker.util.DistanceUtil;

final class SecretInfoViewHolder implements View.OnClickListener {
	final SecretInfoActivity activity;
	public ImageView userIcon;
	public ImageView backgroundImage;
	public EmojiconTextView nameText;
	public TextView titleText;
	public TextView favoriteText;
	public TextView distanceText;
	public TextView messageCountText;
	public EmojiconTextView contentText;
	public ImageView menuButton;
	public ImageView commentButton;
	public ImageView favorButton;

	public SecretInfoViewHolder(SecretInfoActivity activity) {
		this.activity = activity;
		userIcon = (ImageView) activity.findViewById(R.id.iv_usericon);
		userIcon.setOnClickListener(this);
		nameText = (EmojiconTextView) activity.findViewById(R.id.txt_name);
		distanceText = (TextView) activity.findViewById(R.id.tv_distance);
		backgroundImage = (ImageView) activity.findViewById(R.id.iv_backgroud);
		titleText = (TextView) activity.findViewById(R.id.txt_title);
		titleText.setOnClickListener(this);
		favoriteText = (TextView) activity.findViewById(R.id.txt_favorite);
		contentText = (EmojiconTextView) activity.findViewById(R.id.txt_content);

		// 将文字的大小根据不同屏幕尺寸进行适应
		String screen = activity.preferences.getString("MOBILE_SCREEN_PIXELS", new String[] { "" });
		if (screen.equals("1080x1800")) {
			contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26f);
		}
		messageCountText = (TextView) activity.findViewById(R.id.txt_msgs);
		menuButton = (ImageView) activity.findViewById(R.id.iv_menu);
		favorButton = (ImageView) activity.findViewById(R.id.iv_favor);
		commentButton = (ImageView) activity.findViewById(R.id.iv_comment);
		favorButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		// Content taps reset the comment input instead of going through this holder's onClick.
		contentText.setOnClickListener(new CommentClickListener(this));
	}

	// 根据密语信息刷新界面
	void showSecretInfo(WorldSecretInfo info) {
		if (activity.secretInfo == null) {
			activity.showToast("该悄悄话已删除。");
			activity.finish();
		}
		contentText.setText(info.getContent());
		contentText.setTextColor(info.getTextColor());
		titleText.setText(info.getWorldName() == null ? "" : info.getWorldName());
		titleText.setTextColor(info.getTextColor());
		favoriteText.setTextColor(info.getTextColor());
		favoriteText.setText(FormatUtil.formatCount(info.getFavorTimes()));
		messageCountText.setTextColor(info.getTextColor());
		messageCountText.setText(FormatUtil.formatCount(info.getCommentTimes()));
		// Background type 3 uses the bundled main_bg with grey icons. Type 0 loads a grid resource
		// and type 2 a server image, and any other type leaves the background image unchanged
		// while still picking white icons.
		if (info.getBgSourceType() == 3) {
			backgroundImage.setImageResource(R.drawable.main_bg);
			if (info.getIfFavor() == 1) {
				favorButton.setImageResource(R.drawable.icon_secret_prase);
			} else {
				favorButton.setImageResource(R.drawable.icon_secret_unprase_grey);
			}
			commentButton.setImageResource(R.drawable.ic_card_comment_grey);
			menuButton.setImageResource(R.drawable.ic_card_more_grey);
			if (info.getSecretType() == 1) {
				contentText.setBackgroundResource(R.drawable.icon_secret_anonymous_grey);
			} else {
				contentText.setBackgroundDrawable(null);
			}
		} else {
			if (info.getBgSourceType() == 0) {
				// For type 0, getBgSource holds a decimal index into sysGridArray; a non-numeric
				// value throws NumberFormatException and an out-of-range one throws
				// ArrayIndexOutOfBoundsException.
				int resId = WorldSecretInfo.sysGridArray[Integer.parseInt(info.getBgSource())];
				activity.loadResourceImage(resId, backgroundImage);
			} else if (info.getBgSourceType() == 2) {
				// The URL is the secret background base URL with the secret id appended.
				String url = ServerUrls.getSecretBackgroundUrl() + info.getId();
				activity.loadHttpImage(url, backgroundImage);
			}
			// 系统第一张背景使用灰色图标
			boolean greyIcons = info.getBgSourceType() == 0 && Integer.parseInt(info.getBgSource()) == 0;
			// A favoured secret shows the highlighted icon whatever the background.
			if (info.getIfFavor() == 1) {
				favorButton.setImageResource(R.drawable.icon_secret_prase);
			} else if (greyIcons) {
				favorButton.setImageResource(R.drawable.icon_secret_unprase_grey);
			} else {
				favorButton.setImageResource(R.drawable.icon_secret_unprase_white);
			}
			if (greyIcons) {
				commentButton.setImageResource(R.drawable.ic_card_comment_grey);
				menuButton.setImageResource(R.drawable.ic_card_more_grey);
				if (info.getSecretType() == 1) {
					contentText.setBackgroundResource(R.drawable.icon_secret_anonymous_grey);
				} else {
					contentText.setBackgroundDrawable(null);
				}
			} else {
				commentButton.setImageResource(R.drawable.ic_card_comment_white);
				menuButton.setImageResource(R.drawable.ic_card_more);
				if (info.getSecretType() == 1) {
					contentText.setBackgroundResource(R.drawable.icon_secret_anonymous_white);
				} else {
					contentText.setBackgroundDrawable(null);
				}
			}
		}
		// Secret type 1 shows an icon mapped from getIconCode instead of loading the poster's
		// avatar.
		if (info.getSecretType() == 1) {
			int iconResId = SecretIconMapper.getInstance().getIconResId(info.getIconCode());
			userIcon.setImageResource(iconResId);
		} else {
			activity.loadUserIcon(info.getUid().toString(), userIcon);
		}
		nameText.setText(info.getNickName() + " ");
		nameText.setTextColor(info.getTextColor());
		// Distance is hidden for the current user's own posts, matched by comparing ids as
		// strings, and for posts missing either coordinate.
		if (!String.valueOf(info.getUid()).equals(activity.mApplication.getUserId2())) {
			distanceText.setTextColor(info.getTextColor());
			if (info.getCtrlat() != null && info.getCtrlon() != null) {
				distanceText.setVisibility(View.VISIBLE);
				double lat = info.getCtrlat();
				double lon = info.getCtrlon();
				// Measures in metres from the device's current location to the post's coordinates,
				// then formats the result for display.
				double distance = DistanceUtil.distanceMeters(activity.mApplication.getCurrentLocation().getLatitude(),
						activity.mApplication.getCurrentLocation().getLongitude(), lat, lon);
				distanceText.setText(DistanceUtil.formatDistance(distance));
			} else {
				distanceText.setVisibility(View.GONE);
			}
		} else {
			distanceText.setVisibility(View.GONE);
		}
		// The comment hint is recomputed on every bind and stored on the activity before it is
		// shown in the input.
		activity.commentHint = activity.getCommentHint();
		activity.commentInput.setHint(activity.commentHint);
	}

	@Override
	public void onClick(View view) {
		if (view == favorButton) {
			activity.secretFavor();
		}
		if (view == menuButton) {
			activity.showMenu();
		}
		if (view == titleText) {
			// Tapping the title calls secretFavorUnlike directly, with no confirmation dialog.
			activity.secretFavorUnlike();
		}
		if (view == userIcon) {
			// Only secret type 0 opens the poster's space; other types ignore the tap.
			if (activity.secretInfo.getSecretType() == 0)
				activity.gotoSpace(String.valueOf(activity.secretInfo.getUid()));
		}
	}
}

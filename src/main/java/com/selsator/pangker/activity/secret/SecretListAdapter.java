/*
 * Supplies rows for a list of secrets with two layouts: view type 1 for secrets whose secretType
 * is 2, and type 0 for all others. The list given to the constructor or setSecrets is kept by
 * reference, and each add, remove or replace calls notifyDataSetChanged. Click listeners supplied
 * by the activity are attached to row controls, which are tagged with the row's secret or a menu
 * id. SecretUserClickListener and UserLinkSpan reach back through context2 and application.
 */
package com.selsator.pangker.activity.secret;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.adapter.BasePhotoAdapter;
import com.selsator.pangker.entity.WorldSecretInfo;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.DistanceUtil;
import com.selsator.pangker.util.PreferenceStore;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SecretListAdapter extends BasePhotoAdapter {


	/**
	 * Kept by reference, not copied, so addSecrets and removeSecret also change the caller's list.
	 */
	private List<WorldSecretInfo> secrets;
	/**
	 * These listeners are attached only while a row is drawn, so one set later reaches a row only
	 * when that row is redrawn.
	 */
	private OnClickListener favorClickListener;
	private OnClickListener menuClickListener;
	private OnClickListener moreClickListener;

	/**
	 * Used to inflate rows and read resources, and by SecretUserClickListener and UserLinkSpan to
	 * start activities.
	 */
	Context context2;
	PangkerApplication application;
	private PreferenceStore settings;

	public SecretListAdapter(Activity context, List<WorldSecretInfo> secrets) {
		super(context);
		context2 = context;
		this.secrets = secrets;
		application = (PangkerApplication) context.getApplication();
		settings = new PreferenceStore(context);
	}

	/**
	 * 获取第一条系统神密
	 */

	public WorldSecretInfo getSysSecret() {
		// Only the first three positions are scanned, so a system secret further down is not
		// found. A list shorter than three is scanned only as far as it goes.
		for (int i = 0; i < 3 && i < secrets.size(); i++) {
			// secretType 2 marks a system secret, which is the same value that getItemViewType
			// maps to view type 1.
			if (getSecretAt(i).getSecretType() == 2) {
				return getSecretAt(i);
			}
		}
		// Null means none of the first three rows is a system secret, so callers must check the
		// result, as updateSysSecret does.
		return null;
	}

	public final void setMenuClickListener(OnClickListener menuClickListener) {
		this.menuClickListener = menuClickListener;
	}

	/**
	 * Removes only the first element equal to secret. With no match the list stays unchanged, but
	 * it still redraws.
	 */
	public void removeSecret(WorldSecretInfo secret) {
		secrets.remove(secret);
		notifyDataSetChanged();
	}

	public void setSecrets(List<WorldSecretInfo> secrets) {
		this.secrets = secrets;
		notifyDataSetChanged();
	}

	public void setFavorClickListener(OnClickListener favorClickListener) {
		this.favorClickListener = favorClickListener;
	}

	/**
	 * Copies the topic fields of info into the current system secret so the row redraws in place.
	 * A null info does nothing, and so does a list with no system secret in the first three
	 * positions.
	 */
	public void updateSysSecret(WorldSecretInfo info) {
		if (info != null) {
			WorldSecretInfo sysSecret = getSysSecret();
			if (sysSecret == null) {
				return;
			}
			sysSecret.setContent(info.getContent());
			sysSecret.setGuidetopicid(info.getGuidetopicid());
			sysSecret.setTopictype(info.getTopictype());
			sysSecret.setShortURL(info.getShortURL());
			sysSecret.setTopiccolor(info.getTopiccolor());
			notifyDataSetChanged();
		}
	}

	public void addSecrets(List<WorldSecretInfo> secrets2) {
		secrets.addAll(secrets2);
		notifyDataSetChanged();
	}

	public void setMoreClickListener(OnClickListener moreClickListener) {
		this.moreClickListener = moreClickListener;
	}

	@Override
	public int getCount() {
		return secrets.size();
	}

	@Override
	public Object getItem(int position) {
		return getSecretAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so every later row's id shifts when a row is removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two values that getItemViewType returns. The ListView recycles views per
		// type, so a convertView always comes from the same layout, and its tag is the matching
		// ViewHolder.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Every secretType other than 2 stays at 0, the regular layout.
		int viewType = 0;
		WorldSecretInfo secret = getSecretAt(position);

		switch (secret.getSecretType()) {
		case 2: // 系统神密圈
			viewType = 1;
			break;

		default:
			break;
		}
		return viewType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorldSecretInfo secret = getSecretAt(position);
		View view = null;
		ViewHolder holder = null;
		int type = getItemViewType(position);
		// System rows need a topiccolor that Color.parseColor can read. It throws on anything
		// else, and the row then fails to draw.
		if (type == 1) {
			if (convertView == null) {
				view = LayoutInflater.from(context2).inflate(R.layout.secret_sys, null);
				holder = new ViewHolder(this);
				holder.backgroundView = (ImageView) view.findViewById(R.id.iv_backgroud);
				holder.contentText = (EmojiconTextView) view.findViewById(R.id.txt_content);
				holder.nameText = (EmojiconTextView) view.findViewById(R.id.txt_name);
				holder.refreshIcon = (ImageView) view.findViewById(R.id.iv_frlesh);
				holder.publishButton = (Button) view.findViewById(R.id.btn_publish);
				holder.friendButton = (Button) view.findViewById(R.id.btn_friend);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			// 设置文字样式
			holder.contentText.setTextColor(Color.parseColor(secret.getTopiccolor()));
			// Only the exact stored value 1080x1800 enlarges the text to 26dp. The empty default
			// or any other size keeps the size from the layout.
			String screenPixels = settings.getString("MOBILE_SCREEN_PIXELS", "");
			if (screenPixels.equals("1080x1800")) {
				holder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
			}
			holder.contentText.setText(secret.getContent());
			// 背景地址及其版本缓存键
			String filename = ServerUrls.getGuideTopicBgUrl()+secret.getGuidetopicid();
			// One stored version per secret and topic pair. For example, secret id 7 with topic 3
			// gives the key 7_3.
			String key=secret.getId()+"_"+secret.getGuidetopicid();
			
			// The value is -1 when no version has been stored under this key yet.
			int h = settings.getInt(key, -1);
			// 背景版本变化时清除缓存后重新加载
			if(secret.getTopicbgversion()==null||h==secret.getTopicbgversion()){
				// Taken when topicbgversion is null or equals the stored number, so any cached
				// copy of the image is reused.
				loadImageUrl(filename, holder.backgroundView);
			}else{
				// Trace: stored version 2 and server version 3. Both caches drop the old image, it
				// reloads, and 3 is stored, so the next draw takes the branch above. A
				// never-stored key (-1) with a version present also lands here.
				ImageLoader.getInstance().getMemoryCache().remove(filename);
				ImageLoader.getInstance().getDiscCache().remove(filename);
				loadImageUrl(filename, holder.backgroundView);
				settings.putInt2(key, secret.getTopicbgversion());
			}
			// Topictype 1 shows the system creator text, and 0 shows the admin text with the
			// nickname linked. Any other value leaves nameText unchanged, which on a recycled row
			// is the previous row's text.
			if (secret.getTopictype() == 1) {// 系统发布的神秘说
				String create = context2.getResources().getString(R.string.secret_world_syscreater);
				holder.nameText.setText(create);
			} else if (secret.getTopictype() == 0) {// 创建者神密说
				String name = application.getWorldInfo().getNickName();
				String create = context2.getResources().getString(R.string.secret_world_admincreater);
				create = String.format(create, name);
				highlightNickname(create, holder.nameText);
			}
			// 设置点击事件
			holder.refreshIcon.setTag(R.id.tag_menu_id, 0);
			// One menuClickListener serves all three controls, and the tag_menu_id values 0, 1 and
			// 2 let it tell them apart.
			holder.refreshIcon.setOnClickListener(menuClickListener);

			holder.publishButton.setTag(R.id.tag_menu_id, 1);
			holder.publishButton.setOnClickListener(menuClickListener);

			holder.friendButton.setTag(R.id.tag_menu_id, 2);
			holder.friendButton.setTag(R.id.tag_menu_content, secret);
			holder.friendButton.setOnClickListener(menuClickListener);
		} else if (type == 0) {// 常规神密
			view = fillItemView(secret, convertView);
		}
		return view;
	}

	/**
	 * Builds or reuses a regular row and rewrites each control whose state can differ between
	 * secrets, because a recycled view still shows its last row.
	 */
	private View fillItemView(WorldSecretInfo secret, View convertView) {
		View view = null;
		ViewHolder holder = null;
		if (convertView == null) {
			view = LayoutInflater.from(context2).inflate(R.layout.secret_item, null);
			holder = new ViewHolder(this);
			holder.userIcon = (ImageView) view.findViewById(R.id.iv_usericon);
			holder.anonymousIcon=(ImageView) view.findViewById(R.id.iv_anonymous);
			holder.backgroundView = (ImageView) view.findViewById(R.id.iv_backgroud);
			holder.nameText = (EmojiconTextView) view.findViewById(R.id.txt_name);
			holder.distanceText = (TextView) view.findViewById(R.id.tv_distance);
			holder.titleText = (TextView) view.findViewById(R.id.txt_title);
			holder.favoriteText = (TextView) view.findViewById(R.id.txt_favorite);
			holder.contentText = (EmojiconTextView) view.findViewById(R.id.txt_content);
			holder.msgsText = (TextView) view.findViewById(R.id.txt_msgs);
			holder.menuIcon = (ImageView) view.findViewById(R.id.iv_menu);
			holder.favorIcon = (ImageView) view.findViewById(R.id.iv_favor);
			holder.commentIcon = (ImageView) view.findViewById(R.id.iv_comment);
			holder.flagIcon = (ImageView) view.findViewById(R.id.iv_flag);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// The secret itself is the tag, so a listener can read it back with getTag(), as
		// MenuClickListener and OperateClickListener do.
		holder.menuIcon.setTag(secret); 
		holder.menuIcon.setOnClickListener(moreClickListener);

		holder.favorIcon.setTag(secret);
		holder.favorIcon.setOnClickListener(favorClickListener);

		holder.contentText.setText(secret.getContent());
		String screenPixels = settings.getString("MOBILE_SCREEN_PIXELS", "");
		if (screenPixels.equals("1080x1800")) {
			holder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
		}
		holder.contentText.setTextColor(secret.getTextColor());

		// secretType 1 is anonymous, so its icon comes from the icon code. Other rows load the
		// user's head by uid, which must not be null.
		if (secret.getSecretType() == 1) {
			int resId = SecretIconMapper.getInstance().getIconResId(secret.getIconCode());
			holder.userIcon.setImageResource(resId);
			holder.contentText.setBackgroundResource(R.drawable.icon_secret_anonymous_grey);
		} else {
			loadNavHead(secret.getUid().longValue(), holder.userIcon);
			holder.contentText.setBackgroundDrawable(null);
		}

		if (secret.getSecretType() == 0) {
			// Only secretType 0 rows open the author's page. Other rows set null, so a recycled
			// row keeps no earlier listener.
			holder.userIcon.setOnClickListener(new SecretUserClickListener(this, secret));
		} else {
			holder.userIcon.setOnClickListener(null);
		}

		holder.nameText.setText(secret.getNickName() + " ");
		holder.nameText.setTextColor(secret.getTextColor());
		if (!CommonUtil.isBlank(secret.getWorldName())) {
			holder.titleText.setTextColor(secret.getTextColor());
			holder.titleText.setText(secret.getWorldName());
		}

		// 计算距离
		if (!String.valueOf(secret.getUid()).equals(application.getUserId2())) {
			holder.distanceText.setTextColor(secret.getTextColor());
			if (secret.getCtrlat() != null && secret.getCtrlon() != null) {
				holder.distanceText.setVisibility(View.VISIBLE);
				double lat2 = secret.getCtrlat();
				double lng2 = secret.getCtrlon();
				double distance = DistanceUtil.distanceMeters(application.getCurrentLocation().getLatitude(), application
						.getCurrentLocation().getLongitude(), lat2, lng2);
				String desc = DistanceUtil.formatDistanceDetailed(distance);
				holder.distanceText.setText(desc);
			} else {
				holder.distanceText.setVisibility(View.GONE);
			}
		} else {
			holder.distanceText.setVisibility(View.GONE);
		}

		// The null check comes first because a null flag would throw when unboxed for the
		// comparison with 2.
		if (secret.getFlag() != null && secret.getFlag() == 2) {
			holder.flagIcon.setVisibility(View.VISIBLE);
		} else {
			holder.flagIcon.setVisibility(View.GONE);
		}

		holder.favoriteText.setTextColor(secret.getTextColor());
		holder.favoriteText.setText(CommonUtil.formatFileSize(secret.getFavorTimes()));
		holder.msgsText.setTextColor(secret.getTextColor());
		holder.msgsText.setText(CommonUtil.formatFileSize(secret.getCommentTimes()));

		// Background source type 3 uses the bundled main_bg with grey icons. Other types choose
		// their icons by the background index below.
		if (secret.getBgSourceType() == 3) {
			holder.backgroundView.setImageResource(R.drawable.main_bg);
			if (secret.getIfFavor() == 1) {
				try {
					holder.favorIcon.setImageResource(R.drawable.icon_secret_prase);
				} catch (Exception e) {
				}
			} else {
				try {
					holder.favorIcon.setImageResource(R.drawable.icon_secret_unprase_grey);
				} catch (Exception e) {
				}
			}
			holder.commentIcon.setImageResource(R.drawable.ic_card_comment_grey);
			holder.menuIcon.setImageResource(R.drawable.ic_card_more_grey);
			if (secret.getSecretType() == 1) {
				try {
					holder.contentText.setBackgroundResource(R.drawable.icon_secret_anonymous_grey);
				} catch (Exception e) {
				}
			} else {
				holder.contentText.setBackgroundDrawable(null);
			}

		} else {
			if (secret.getBgSourceType() == 0) {
				// bgSource must parse as an integer index inside sysGridArray; otherwise parseInt
				// or the array lookup throws.
				int resId = WorldSecretInfo.sysGridArray[Integer.parseInt(secret.getBgSource())];
				loadUserHead(resId, holder.backgroundView);
			}
			// The && keeps parseInt from running unless the source type is 0. For example, type 0
			// with source "0" is gray and gets grey icons, while source "4" or any other type gets
			// white icons.
			boolean gray = (secret.getBgSourceType() == 0 && Integer.parseInt(secret.getBgSource()) == 0);
			if (secret.getIfFavor() == 1) {
				holder.favorIcon.setImageResource(R.drawable.icon_secret_prase);
			} else if (gray) {
				holder.favorIcon.setImageResource(R.drawable.icon_secret_unprase_grey);
			} else {
				holder.favorIcon.setImageResource(R.drawable.icon_secret_unprase_white);
			}
			if (gray) {
				holder.commentIcon.setImageResource(R.drawable.ic_card_comment_grey);
				holder.menuIcon.setImageResource(R.drawable.ic_card_more_grey);
				if (secret.getSecretType() == 1) {
					holder.contentText.setBackgroundResource(R.drawable.icon_secret_anonymous_grey);
				} else {
					holder.contentText.setBackgroundDrawable(null);
				}

			} else {
				holder.commentIcon.setImageResource(R.drawable.ic_card_comment_white);
				holder.menuIcon.setImageResource(R.drawable.ic_card_more);
				if (secret.getSecretType() == 1) {
					holder.contentText.setBackgroundResource(R.drawable.icon_secret_anonymous_white);
				} else {
					holder.contentText.setBackgroundDrawable(null);
				}
			}
		}
		return view;
	}

	private WorldSecretInfo getSecretAt(int position) {
		return secrets.get(position);
	}

	/**
	 * Marks the first occurrence of the nickname in create as a link, and Pattern.quote makes
	 * characters in the name match literally. For example, "Created by Bob" with "Bob" gives start
	 * 11 and end 14. If the name is absent, start stays 0 and the span covers the first
	 * name.length() characters.
	 */
	private void highlightNickname(String create, TextView tv) {
		String name = application.getWorldInfo().getNickName();
		Pattern p = Pattern.compile(Pattern.quote(name));
		int start = 0;
		Matcher m = p.matcher(create);
		if (m.find()) {
			start = m.start();
		}
		int end = start + name.length();

		Spannable spanText = new SpannableString(create);
		// The empty URLSpan only marks the range. Each URLSpan found below is replaced by a
		// UserLinkSpan over the same start and end.
		spanText.setSpan(new URLSpan(""), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(spanText);
		// LinkMovementMethod is what delivers taps to clickable spans in a TextView.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = tv.getText();
		if (text instanceof Spannable) {
			int end2 = text.length();
			Spannable sp = (Spannable) tv.getText();
			URLSpan[] urls = sp.getSpans(0, end2, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();// 用空的SpannableStringBuilder把之前的SPAN全部清除掉
			for (URLSpan span : urls) {
				// Each marked range gets its own UserLinkSpan, which opens the profile of the
				// application's world owner.
				style.setSpan(new UserLinkSpan(this), sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tv.setText(style);
		}

	}

}

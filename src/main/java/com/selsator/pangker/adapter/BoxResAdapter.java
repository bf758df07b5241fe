/*
 * Binds a message box of shared resources to a list, using one of two row layouts per item: items
 * whose sender id equals the current user's id get the sent layout from getSelfView, and all
 * others get the received layout from getOtherView. Both binders keep the child views in a
 * ResViewHolder stored as the row's tag. On each bind they reset what a recycled row may still
 * show, then switch on the item's type code to pick a thumbnail, an icon, a picture block or a
 * secret background. Clicks go to small listener classes that are given the adapter and the item;
 * the ones shown here use the package-level fields activity, application, menuDialog and
 * menuItems, and call markRead.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.activity.chatmeetting.ChatRoomInfoActivity;
import com.selsator.pangker.activity.resource.PictureInfoActivity;
import com.selsator.pangker.activity.resource.ResInfoActivity;
import com.selsator.pangker.activity.secret.SecretInfoActivity;
import com.selsator.pangker.entity.BoxResInfo;
import com.selsator.pangker.entity.ResShowEntity;
import com.selsator.pangker.entity.WorldSecretInfo;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.GroupLbsInfo;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.CubeImageView;
import com.selsator.pangker.ui.MyListView;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.ImageUtil;
import com.selsator.pangker.util.WebLauncher;
import com.selsator.pangker.util.SmileyParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;

/**
 * 资源消息箱
 * 
 * 
 */
public final class BoxResAdapter extends BaseImageAdapter {

	/**
	 * Created lazily on the first long press of a reason and reused afterwards; each long press
	 * binds its item listener to its own row.
	 */
	TextTableDialog menuDialog;
	/**
	 * Bound to the looper of the thread that constructs the adapter; both binders pass it to
	 * showExpandPastTenLines, whose line-count check runs later on it.
	 */
	Handler handler = new Handler();
	/**
	 * The single entry of the reason long-press menu; ReasonLongClickListener installs it, and
	 * CopyReasonListener acts on it without reading the chosen index.
	 */
	ActionItem[] menuItems = { new ActionItem(1, "复制") };

	/**
	 * This is the caller's list itself, not a copy: addResInfos and removeResInfo change it in
	 * place, so it must be mutable, while setResInfos swaps in a new reference.
	 */
	private List<BoxResInfo> resInfos;
	/**
	 * Read once in the constructor; each item's fromId is turned into a string and compared with
	 * it to pick the row layout.
	 */
	private String myUserId;
	Activity activity;

	/**
	 * Obtained by casting the activity's application context; openResInfo and MusicClickListener
	 * put lists and indexes on it for the screens they start.
	 */
	PangkerApplication application;

	private SmileyParser textFormatter;

	/**
	 * The cast below throws ClassCastException unless the application context is a
	 * PangkerApplication.
	 */
	public BoxResAdapter(Activity activity, List<BoxResInfo> resInfos, ImageLoader options) {
		super(activity, options);
		this.activity = activity;
		this.resInfos = resInfos;
		application = (PangkerApplication) activity.getApplicationContext();
		myUserId = application.getUserId2();
		textFormatter = new SmileyParser(activity);
	}

	/**
	 * No bounds check is made: a position outside 0 to getCount()-1 makes the list throw
	 * IndexOutOfBoundsException.
	 */
	public final BoxResInfo getResInfo(int position) {
		return resInfos.get(position);
	}

	/**
	 * Reads the id of the last item; on an empty list index -1 is requested and the list throws,
	 * so call this only when getCount() is above zero.
	 */
	public final Long getLastId() {
		BoxResInfo boxResInfo = resInfos.get(resInfos.size() - 1);
		return boxResInfo.getId();
	}

	/**
	 * Set from outside and attached to each row's resInfoLayout on every bind; it receives only
	 * the view, whose tag is set to the row's item just before. It stays null until
	 * setLongClickListener is called.
	 */
	private View.OnLongClickListener longClickListener;

	/**
	 * Only rows bound after this call get the new listener; rows already on screen keep the old
	 * one until they are bound again.
	 */
	public final void setLongClickListener(View.OnLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	/**
	 * Removes the first element equal to resInfo by equals; when none matches, the list is
	 * unchanged but is still refreshed.
	 */
	public final void removeResInfo(BoxResInfo resInfo) {
		resInfos.remove(resInfo);
		this.notifyDataSetChanged();
	}

	/**
	 * Appends the items at the end in the given order; a null argument makes addAll throw
	 * NullPointerException.
	 */
	public final void addResInfos(List<BoxResInfo> infos) {
		resInfos.addAll(infos);
		this.notifyDataSetChanged();
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	public final long getLastBatch() {
		// Has the same precondition as getLastId: the list must not be empty.
		BoxResInfo coupon = resInfos.get(resInfos.size() - 1);
		return coupon.getBatch();
	}

	/**
	 * 修改消息状态
	 * 
	 * @param boxResInfo
	 */
	public final void markRead(BoxResInfo boxResInfo) {
		// Posts uid, resid, batch and optype 2 to the box-resource operate URL. The reply goes to
		// EmptyCallback, which ignores it, and this method does not change the item's status.
		SupportRequester httpRequester = new SupportRequester(activity, new EmptyCallback(this));
		List<Parameter> paramList = new ArrayList<Parameter>();
		paramList.add(new Parameter("uid", myUserId));
		paramList.add(new Parameter("resid", String.valueOf(boxResInfo.getResId())));
		paramList.add(new Parameter("batch", String.valueOf(boxResInfo.getBatch())));
		paramList.add(new Parameter("optype", "2"));
		httpRequester.requestWithDialog(ServerUrls.getBoxResOperateUrl(), paramList, false, "");
	}

	public final void setResInfos(List<BoxResInfo> resInfos) {
		// A null list is accepted here but makes getCount and every later read throw
		// NullPointerException.
		this.resInfos = resInfos;
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.resInfos.size();
	}

	@Override
	public final boolean isEnabled(int position) {
		// Rows are never enabled as list items, so the list's own item click does not fire; clicks
		// reach only the child views that the binders give listeners.
		return false;
	}

	@Override
	public final Object getItem(int position) {
		return getResInfo(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position itself serves as the id, so an item's id changes when earlier items are
		// removed or the list is replaced.
		return position;
	}

	@Override
	public final int getItemViewType(int position) {
		// Returns 0 for items the current user sent and 1 for the rest, the same test getView
		// uses. If the two disagreed, a recycled row filled by the other binder would arrive, and
		// fields that binder never looks up, such as indexView or userNameView, would be unset.
		BoxResInfo resInfo = (BoxResInfo) getResInfo(position);
		return myUserId.equals(String.valueOf(resInfo.getFromId())) ? 0 : 1;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BoxResInfo resInfo = (BoxResInfo) getResInfo(position);
		// For example, with myUserId "100", an item whose fromId is 100 gets the sent layout, and
		// one with fromId 200 gets the received layout.
		if (myUserId.equals(String.valueOf(resInfo.getFromId())))
			return getSelfView(resInfo, convertView, position);
		else {
			return getOtherView(resInfo, convertView, position);
		}
	}

	/**
	 * 打开资源详情
	 * 
	 * @param resInfo
	 */
	void openResInfo(BoxResInfo resInfo) {
		// Picks the screen by the item's type code: codes 23, 15, 26 and 14 each have their own
		// target, 12 opens the picture screen, and any other code opens the general resource
		// screen.
		if (resInfo.getType() == 23) {
			Intent intent = new Intent(activity, UserWebSideActivity.class);
			// The resource id and name are passed as the user id and user name.
			intent.putExtra("userid", String.valueOf(resInfo.getResId()));
			intent.putExtra("username", resInfo.getResName());
			activity.startActivity(intent);
		} else if (resInfo.getType() == 15) {
			Intent intent = new Intent();
			List<GroupLbsInfo> groupList = new ArrayList<GroupLbsInfo>();
			GroupLbsInfo groupInfo = new GroupLbsInfo();
			groupInfo.setgName(resInfo.getResName());
			groupInfo.setSid(resInfo.getResId());
			// A blank user id leaves uid unset; a non-blank one that is not a number makes
			// parseLong throw NumberFormatException.
			if (!CommonUtil.isBlank(resInfo.getUserId())) {
				groupInfo.setUid(Long.parseLong(resInfo.getUserId()));
			}
			// The share uid is passed only when it is present and differs from the user id; for
			// example, user "7" with share uid "7" sends none.
			if (!CommonUtil.isBlank(resInfo.getShareUid()) && !resInfo.getShareUid().equals(resInfo.getUserId())) {
				groupInfo.setShareUid(resInfo.getShareUid());
			}
			groupList.add(groupInfo);
			// A one-element list is sent with group_index 0, the position of its only entry.
			intent.putExtra("GroupInfo", (Serializable) groupList);
			intent.putExtra("group_index", 0);
			intent.setClass(activity, ChatRoomInfoActivity.class);
			activity.startActivity(intent);
		} else if (resInfo.getType() == 26) {
			Intent intent = new Intent(activity, SecretInfoActivity.class);
			intent.putExtra("IntentId", String.valueOf(resInfo.getResId()));
			activity.startActivity(intent);
		} else if (resInfo.getType() == 14) {
			// Here the bare context is used instead of activity; "12" is passed through to
			// WebLauncher unchanged.
			WebLauncher.start(context, resInfo.getResName(), String.valueOf(resInfo.getResId()),
					String.valueOf(resInfo.getFromId()), "12");
		} else {
			Intent intent = new Intent();
			if (resInfo.getType() == 12) {
				intent.setClass(activity, PictureInfoActivity.class);
			} else {
				intent.setClass(activity, ResInfoActivity.class);
			}
			// Counts and score are set to zero, and only type, id, name and share uid come from
			// the item. The intent carries no extras, so the one-entry list and index 0 reach the
			// screen only through the application.
			List<ResShowEntity> resShowList = new ArrayList<ResShowEntity>();
			ResShowEntity entity = new ResShowEntity();
			entity.setCommentTimes(0L);
			entity.setResType(resInfo.getType());
			entity.setDownloadTimes(0L);
			entity.setFavorTimes(0L);
			entity.setResID(resInfo.getResId());
			entity.setScore(0);
			entity.setResName(resInfo.getResName());
			entity.setShareUid(resInfo.getShareUid());
			resShowList.add(entity);
			application.setResList(resShowList);
			application.setResIndex(0);
			activity.startActivity(intent);
		}
	}

	/**
	 * 打开推荐人主页
	 * 
	 * @param resInfo
	 */
	void openUserWebSide(BoxResInfo resInfo) {
		// Opens the sender's page, unlike the type 23 branch of openResInfo, which passes the
		// resource id and name.
		Intent intent = new Intent(activity, UserWebSideActivity.class);
		intent.putExtra("userid", String.valueOf(resInfo.getFromId()));
		intent.putExtra("username", resInfo.getFromName());
		activity.startActivity(intent);
	}

	/**
	 * 资源收藏
	 * 
	 * @param resInfo
	 * @param view
	 */
	private View getOtherView(BoxResInfo resInfo, View view, int position) {
		// Inflates res_recommend_item only when no view is recycled, looks up its children once
		// into a new holder and calls setSize on it; a recycled view is reused through its tag.
		ResViewHolder holder;
		if (null == view) {
			holder = new ResViewHolder(this);
			view = LayoutInflater.from(activity).inflate(R.layout.res_recommend_item, null);
			holder.userIcon = (ImageView) view.findViewById(R.id.iv_user_icon);
			holder.photoWrapper = (RelativeLayout) view.findViewById(R.id.photo_wrapper);
			holder.reasonView = (EmojiconTextView) view.findViewById(R.id.tv_res_detail);
			holder.typeView = (TextView) view.findViewById(R.id.tv_restype);
			holder.nameView = (EmojiconTextView) view.findViewById(R.id.tv_res_name);
			holder.coverImage = (CubeImageView) view.findViewById(R.id.iv_res_icon);
			holder.resourceIcon = (ImageView) view.findViewById(R.id.iv_res_resource);
			holder.picIcon = (CubeImageView) view.findViewById(R.id.iv_pic_icon);

			holder.userNameView = (TextView) view.findViewById(R.id.tv_username);
			holder.timeView = (TextView) view.findViewById(R.id.res_tv_time);

			holder.picLayout = (LinearLayout) view.findViewById(R.id.ly_pic);
			holder.resInfoLayout = (LinearLayout) view.findViewById(R.id.ly_resinfo);
			holder.picNameView = (EmojiconTextView) view.findViewById(R.id.tv_pic_name);
			holder.zoomIcon = (ImageView) view.findViewById(R.id.iv_zoom);
			holder.talkButton = (TextView) view.findViewById(R.id.btn_talk);

			holder.reasonShowView = (TextView) view.findViewById(R.id.tv_reson_show);
			holder.openButton = (TextView) view.findViewById(R.id.btn_open);

			holder.multiPicTable = (TableLayout) view.findViewById(R.id.table_pic_multi);
			setSize(holder);
			view.setTag(holder);
		} else {
			holder = (ResViewHolder) view.getTag();
		}

		// Every view below is reset or rewritten on each bind, because a recycled row still shows
		// the previous item's state.
		holder.typeView.setVisibility(View.GONE);

		// Only a real name gets the trailing space; a null name shows 未知 as it is.
		holder.userNameView.setText(resInfo.getFromName() == null ? "未知" : resInfo.getFromName() + " ");

		String resDesc = resInfo.getReason();
		// getTextSize returns pixels; the value is truncated to an int and passed to
		// replaceSmileys with the text.
		int textSize = (int) holder.reasonView.getTextSize();
		// New listeners are created on every bind so each holds the current item, not the one the
		// recycled row showed last.
		holder.talkButton.setOnClickListener(new ResTalkClickListener(this, resInfo));
		holder.userIcon.setOnClickListener(new ResDeleteClickListener(this, resInfo));

		holder.userNameView.setOnClickListener(new ResRemoveClickListener(this, resInfo));

		// A blank reason is replaced by the text of res_recommend_noreason, so a received row
		// always shows some reason.
		if (CommonUtil.isBlank(resDesc)) {
			resDesc = activity.getResources().getString(R.string.res_recommend_noreason);
		}
		holder.reasonView.setText(textFormatter.replaceSmileys(resDesc, textSize));

		// 设置描述: the line count is read on the handler, once the list has laid the row out (a
		// newly inflated row has no lines before that).
		showExpandPastTenLines(handler, holder.reasonView, holder.reasonShowView, resInfo.getBtnShowText());
		holder.reasonView.setMaxLines(10);
		// The tag and listener are set again with the current position because the toggle view
		// moves between rows as they are recycled.
		holder.reasonShowView.setTag(position);
		holder.reasonShowView.setOnClickListener(new ExpandToggleListener(this, holder.reasonShowView, holder.reasonView, position));

		// Type 12 below sets this text again, passing an empty string when datetime is null.
		holder.timeView.setText(CommonUtil.formatRelativeDate(CommonUtil.parseDateTime(resInfo.getDatetime())));
		// 设置头像
		setUserImage(resInfo.getFromId(), holder.userIcon);

		holder.reasonView.setOnLongClickListener(new ResInfoLongClickListener(this, position));

		holder.resInfoLayout.setTag(resInfo);
		holder.resInfoLayout.setOnClickListener(new ResStatusClickListener(this, resInfo));
		holder.resInfoLayout.setOnLongClickListener(longClickListener);

		// Hidden by default; only type 13 shows it, with its own text and listener.
		holder.openButton.setVisibility(View.GONE);

		// Reset before the type switch; the type 14 branch turns the name into two lines.
		holder.multiPicTable.setVisibility(View.GONE);
		holder.nameView.setSingleLine(true);

		// 资源类型显示
		int resType = resInfo.getType();
		String text = null;
		// Each branch shows the image views its type uses and hides the others.
		if (resType == 14) {
			holder.picLayout.setVisibility(View.GONE);
			holder.coverImage.setVisibility(View.VISIBLE);
			holder.resourceIcon.setVisibility(View.GONE);
			holder.picIcon.setVisibility(View.GONE);
			// An OutOfMemoryError from building the URL or starting the load is caught and
			// dropped, so the row still gets its name below.
			try {
				String url = ImageUtil.buildTypedThumbUrl(resInfo.getResId(), resType, thumbSize);
				imageLoader.displayImage(url, holder.coverImage, displayOptions);
			} catch (OutOfMemoryError e) {

			}
			holder.nameView.setSingleLine(false);
			holder.nameView.setMaxLines(2);
			text = resInfo.getResName();
			holder.nameView.setText(text);
		} else if (resType == 12) {
			holder.picLayout.setVisibility(View.VISIBLE);
			holder.coverImage.setVisibility(View.GONE);
			holder.resourceIcon.setVisibility(View.GONE);
			holder.picIcon.setVisibility(View.VISIBLE);
			holder.picNameView.setText(resInfo.getResName());
			loadMultiPictures(holder, String.valueOf(resInfo.getResId()), resInfo.getMultipicnames());
			holder.timeView.setText(CommonUtil.formatRelativeDate(CommonUtil.parseDateTime(resInfo.getDatetime() != null ? resInfo.getDatetime() : "")));

			// The zoom icon opens the picture browser through PictureClickListener2, which also
			// marks an unread item as read.
			holder.zoomIcon.setOnClickListener(new PictureClickListener2(this, resInfo));
		} else if (resType == 13) {
			holder.picLayout.setVisibility(View.GONE);
			holder.coverImage.setVisibility(View.GONE);
			holder.resourceIcon.setVisibility(View.VISIBLE);
			holder.picIcon.setVisibility(View.GONE);
			holder.resourceIcon.setImageResource(R.drawable.icon_music);
			text = resInfo.getResName();
			holder.nameView.setText(text);
			holder.openButton.setVisibility(View.VISIBLE);
			holder.openButton.setText("听歌");
			holder.openButton.setOnClickListener(new MusicClickListener(this, resInfo));
		} else if (resType == 11) {
			holder.picLayout.setVisibility(View.GONE);
			holder.coverImage.setVisibility(View.GONE);
			holder.resourceIcon.setVisibility(View.VISIBLE);
			holder.picIcon.setVisibility(View.GONE);
			holder.resourceIcon.setImageResource(R.drawable.icon_doc);
			text = resInfo.getResName();
			holder.nameView.setText(text);
		} else if (resType == 15) {
			holder.picLayout.setVisibility(View.GONE);
			holder.coverImage.setVisibility(View.VISIBLE);
			holder.picIcon.setVisibility(View.GONE);
			// Type 15 loads its cover with loadGpsImage. Type 23 shows the user image for the
			// resource id, in line with openResInfo, which treats a type 23 resource id as a user
			// id.
			loadGpsImage(resInfo.getResId(), holder.coverImage);
			holder.nameView.setText(resInfo.getResName());
		} else if (resType == 23) {
			holder.picLayout.setVisibility(View.GONE);
			holder.coverImage.setVisibility(View.VISIBLE);
			holder.picIcon.setVisibility(View.GONE);
			setUserImage(resInfo.getResId(), holder.coverImage);
			holder.nameView.setText(resInfo.getResName());
		} else if (resType == 26) {
			holder.picLayout.setVisibility(View.VISIBLE);
			holder.coverImage.setVisibility(View.GONE);
			holder.picIcon.setVisibility(View.VISIBLE);
			holder.picNameView.setText(resInfo.getResName());
			// The singer field is used as an index into WorldSecretInfo.sysGridArray: "3" shows
			// sysGridArray[3], and a blank value leaves -1 and shows main_bg. Text that is not a
			// number throws NumberFormatException, and an index past the array's end throws
			// ArrayIndexOutOfBoundsException.
			int index = -1;
			if (!CommonUtil.isBlank(resInfo.getSinger()))
				index = Integer.parseInt(resInfo.getSinger());
			if (index >= 0)
				holder.picIcon.setImageResource(WorldSecretInfo.sysGridArray[index]);
			else
				holder.picIcon.setImageResource(R.drawable.main_bg);
		}
		return view;
	}

	/**
	 * 资源发布
	 * 
	 * @param resInfo
	 * @param view
	 */
	private View getSelfView(BoxResInfo resInfo, View view, int position) {
		// Builds the row from res_send_item the same way getOtherView does; this layout adds the
		// index label, status list and secret text but has no user icon or user name.
		ResViewHolder holder;
		if (view == null) {
			holder = new ResViewHolder(this);
			view = LayoutInflater.from(activity).inflate(R.layout.res_send_item, null);
			holder.indexView = (TextView) view.findViewById(R.id.tv_index);
			holder.reasonView = (EmojiconTextView) view.findViewById(R.id.tv_res_detail);
			holder.photoWrapper = (RelativeLayout) view.findViewById(R.id.photo_wrapper);
			holder.nameView = (EmojiconTextView) view.findViewById(R.id.tv_res_name);
			holder.coverImage = (CubeImageView) view.findViewById(R.id.iv_res_icon);
			holder.picIcon = (CubeImageView) view.findViewById(R.id.iv_pic_icon);
			holder.timeView = (TextView) view.findViewById(R.id.res_tv_time);

			holder.picLayout = (LinearLayout) view.findViewById(R.id.ly_pic);
			holder.resInfoLayout = (LinearLayout) view.findViewById(R.id.ly_resinfo);
			holder.picNameView = (EmojiconTextView) view.findViewById(R.id.tv_pic_name);
			holder.picTimeView = (TextView) view.findViewById(R.id.pic_tv_time);

			holder.reasonShowView = (TextView) view.findViewById(R.id.tv_reson_show);
			holder.openButton = (TextView) view.findViewById(R.id.btn_open);
			holder.userListView = (MyListView) view.findViewById(R.id.lv_user);
			holder.showAllView = (TextView) view.findViewById(R.id.tv_show_alluser);

			holder.secretView = (TextView) view.findViewById(R.id.tv_secret);

			holder.multiPicTable = (TableLayout) view.findViewById(R.id.table_pic_multi);
			setSize(holder);
			view.setTag(holder);
		} else {
			holder = (ResViewHolder) view.getTag();
		}

		// The bold text is set through the paint on every bind; the label counts from one, so
		// position 2 shows "< 3 >".
		holder.indexView.getPaint().setFakeBoldText(true);
		holder.indexView.setText("< " + (position + 1) + " >");

		String resDesc = resInfo.getReason();

		int textSize = (int) holder.reasonView.getTextSize();

		// Both start hidden on every bind; only type 26 shows the secret text again.
		holder.openButton.setVisibility(View.GONE);
		holder.secretView.setVisibility(View.GONE);
		// With no reason, the text and its expand toggle are both hidden and no toggle listener is
		// bound.
		if (CommonUtil.isBlank(resDesc)) {
			holder.reasonView.setVisibility(View.GONE);
			holder.reasonShowView.setVisibility(View.GONE);
		} else {
			holder.reasonView.setVisibility(View.VISIBLE);
			// The cap is raised, then set back to the item's own limit; the line count (the full
			// text's) is read on the handler, once the list has laid the row out.
			holder.reasonView.setMaxLines(100);
			holder.reasonView.setText(textFormatter.replaceSmileys(resDesc + " ", textSize));
			// 设置描述
			showExpandPastTenLines(handler, holder.reasonView, holder.reasonShowView, "显示更多");
			// The line limit comes from the item, not the fixed 10 used in received rows.
			holder.reasonView.setMaxLines(resInfo.getDescMaxLines());
			holder.reasonShowView.setTag(position);
			holder.reasonShowView.setOnClickListener(new ExpandToggleListener(this, holder.reasonShowView, holder.reasonView, position));
		}
		// Bound even when the reason is hidden; it copies the reason of the item at this position.
		holder.reasonView.setOnLongClickListener(new ReasonLongClickListener(this, position));
		holder.timeView.setText(CommonUtil.formatRelativeDate(CommonUtil.parseDateTime(resInfo.getDatetime())));

		holder.resInfoLayout.setOnClickListener(new ResInfoClickListener(this, resInfo));
		holder.resInfoLayout.setTag(resInfo);
		holder.resInfoLayout.setOnLongClickListener(longClickListener);

		// 状态
		if (resInfo.getUserStatus() != null) {
			if (resInfo.getUserStatus().size() < 6) {
				holder.showAllView.setVisibility(View.GONE);
			} else {
				holder.showAllView.setVisibility(View.VISIBLE);
			}
			// A new status adapter is made on every bind and starts in the item's own show-all
			// state from isLoadAll.
			UserStatusAdapter statusAdapter = new UserStatusAdapter(activity, resInfo.getUserStatus());
			statusAdapter.setShowAll(resInfo.isLoadAll());
			holder.userListView.setAdapter(statusAdapter);
			holder.showAllView.setOnClickListener(new ShowAllClickListener(this, position, statusAdapter, holder.showAllView));
		} else {
			holder.showAllView.setVisibility(View.GONE);
		}

		// 资源类型显示
		int resType = resInfo.getType();
		// Reset before the type switch; only type 14 allows a two-line name.
		holder.multiPicTable.setVisibility(View.GONE);
		holder.nameView.setSingleLine(true);
		if (resType == 14) {
			holder.picLayout.setVisibility(View.GONE);
			holder.coverImage.setVisibility(View.VISIBLE);
			holder.picIcon.setVisibility(View.GONE);
			try {
				String url = ImageUtil.buildTypedThumbUrl(resInfo.getResId(), resType, thumbSize);
				// As in getOtherView, an OutOfMemoryError here is dropped and the name is still
				// set.
				imageLoader.displayImage(url, holder.coverImage, displayOptions);
			} catch (OutOfMemoryError e) {

			}
			holder.nameView.setSingleLine(false);
			holder.nameView.setMaxLines(2);
			holder.nameView.setText(resInfo.getResName());
		} else if (resType == 12) {
			holder.picLayout.setVisibility(View.VISIBLE);
			holder.coverImage.setVisibility(View.GONE);
			holder.picIcon.setVisibility(View.VISIBLE);
			loadMultiPictures(holder, String.valueOf(resInfo.getResId()), resInfo.getMultipicnames());
			holder.picNameView.setText(resInfo.getResName());
			// Picture rows also show the time in the picture block's own time view, as well as in
			// the one set above.
			holder.picTimeView.setText(CommonUtil.formatRelativeDate(CommonUtil.parseDateTime(resInfo.getDatetime())));

			holder.openButton.setText("浏览");
			holder.openButton.setOnClickListener(new ResInfoActionListener(this, resInfo));
		} else if (resType == 13) {
			holder.picLayout.setVisibility(View.GONE);
			holder.coverImage.setVisibility(View.GONE);
			holder.picIcon.setVisibility(View.GONE);
			holder.nameView.setText(resInfo.getResName());
			holder.openButton.setText("听歌");
			holder.openButton.setOnClickListener(new ResInfoDetailListener(this, resInfo));
		} else if (resType == 11) {
			holder.picLayout.setVisibility(View.GONE);
			holder.coverImage.setVisibility(View.GONE);
			holder.picIcon.setVisibility(View.GONE);
			holder.nameView.setText(resInfo.getResName());
		} else if (resType == 15) {
			holder.picLayout.setVisibility(View.GONE);
			holder.coverImage.setVisibility(View.VISIBLE);
			holder.picIcon.setVisibility(View.GONE);
			loadGpsImage(resInfo.getResId(), holder.coverImage);
			holder.nameView.setText(resInfo.getResName());
		} else if (resType == 23) {
			holder.picLayout.setVisibility(View.GONE);
			holder.coverImage.setVisibility(View.VISIBLE);
			holder.picIcon.setVisibility(View.GONE);
			// Sent type 23 rows load the cover through loadEBookImage, while received ones show
			// the user image for the resource id.
			loadEBookImage(String.valueOf(resInfo.getResId()), holder.coverImage);
			holder.nameView.setText(resInfo.getResName());
		} else if (resType == 26) {
			holder.secretView.setVisibility(View.VISIBLE);
			holder.picLayout.setVisibility(View.VISIBLE);
			holder.coverImage.setVisibility(View.GONE);
			holder.picIcon.setVisibility(View.VISIBLE);

			holder.picTimeView.setText(CommonUtil.formatRelativeDate(CommonUtil.parseDateTime(resInfo.getDatetime())));
			holder.secretView.setText(resInfo.getResName());
			// Uses the same singer-to-index rule as getOtherView.
			int index = -1;
			if (!CommonUtil.isBlank(resInfo.getSinger()))
				index = Integer.parseInt(resInfo.getSinger());
			if (index >= 0)
				holder.picIcon.setImageResource(WorldSecretInfo.sysGridArray[index]);
			else
				holder.picIcon.setImageResource(R.drawable.main_bg);
		}
		return view;
	}
}

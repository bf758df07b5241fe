/*
 * Binds a list of news entries to list rows, choosing one of five row layouts from each entry's
 * resource type code and filling it with the author, a verb line, the time, the description and
 * any type-specific media. getItemViewType and the inflation branches in getView test the codes in
 * the same order (12, 999, 24, the special codes, then everything else), so a recycled row always
 * carries the holder fields its type's binding needs. Each row gets new listener objects that are
 * handed this adapter; CopyClickListener uses its activity and shared actionDialog. The
 * package-private open* methods start detail, map or web screens for one entry. Pages merged
 * through addCollections are re-sorted by IdComparator.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chatmeetting.ChatRoomInfoActivity;
import com.selsator.pangker.activity.pangker.MapLocationActivity;
import com.selsator.pangker.activity.resource.PictureInfoActivity;
import com.selsator.pangker.activity.resource.ResInfoActivity;
import com.selsator.pangker.activity.resource.ResSpeaktInfoActivity;
import com.selsator.pangker.activity.secret.SecretInfoActivity;
import com.selsator.pangker.entity.ResShowEntity;
import com.selsator.pangker.entity.TextSpeakInfo;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.entity.WorldNewsCollection;
import com.selsator.pangker.map.AddressResolver;
import com.selsator.pangker.server.response.GroupLbsInfo;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.AutoLinkTextView;
import com.selsator.pangker.ui.CubeImageView;
import com.selsator.pangker.ui.MyGridView;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.WebLauncher;
import com.selsator.pangker.util.ImageUtil;
import com.selsator.pangker.util.SmileyParser;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class WorldNewsAdapter extends BaseImageAdapter {

	/**
	 * Created on the first copy request and reused after that; CopyClickListener dismisses it
	 * after any choice.
	 */
	TextTableDialog actionDialog;
	/**
	 * Bound to the looper of the thread that builds the adapter; getView passes it on for the
	 * deferred line count of each description.
	 */
	Handler handler = new Handler();
	/**
	 * Used only by addCollections; larger ids sort first.
	 */
	private Comparator<WorldNewsCollection> comparator = new IdComparator(this);
	/**
	 * Codes drawn with the compact message layout (view type 4); 12, 999 and 24 are not among
	 * them, so the earlier checks in getItemViewType and getView never overlap with these.
	 */
	final int[] specialTypes = new int[] { 30, 29, 28, 26, 1 };

	/**
	 * Reset and reassigned on every getView call, so it holds the holder of the row bound last.
	 */
	NewsViewHolder viewHolder = null;

	Activity activity;
	/**
	 * Kept as given, not copied: addCollections appends to and sorts this same list, so it must be
	 * modifiable.
	 */
	private List<WorldNewsCollection> collections;

	PangkerApplication application;

	private SmileyParser textWrapper;
	private AddressResolver locationHelper;

	public WorldNewsAdapter(Activity activity, List<WorldNewsCollection> collections,
			ImageLoader options2) {
		super(activity, options2);
		this.collections = collections;
		this.activity = activity;
		// The application context must be a PangkerApplication or this cast throws
		// ClassCastException; it supplies the friend list, getUserId2 and the resource hand-off
		// list.
		this.application = (PangkerApplication) activity.getApplicationContext();
		this.textWrapper = new SmileyParser(this.activity);
		this.locationHelper = new AddressResolver(this.activity.getApplicationContext());
	}

	// 打开悄悄话详情
	void openSecretInfo(WorldNewsCollection collection) {
		// Only codes 26, 28 and 29 open the secret screen; any other type does nothing. The id
		// goes as a string extra.
		if (collection.getResType() == 26 || collection.getResType() == 28
				|| collection.getResType() == 29) {
			Intent intent = new Intent(activity, SecretInfoActivity.class);
			intent.putExtra("IntentId", String.valueOf(collection.getResId()));
			activity.startActivity(intent);
		}
	}

	// 长按文字弹出复制菜单
	void showCopyDialog(String text) {
		// Built lazily on the first call and kept for later calls.
		if (actionDialog == null) {
			actionDialog = new TextTableDialog(activity);
		}
		// A new listener on each call so the copied text is the one pressed now.
		actionDialog.setListener(new CopyClickListener(this, text));
		actionDialog.setTitleText("文字信息");
		// The single menu item has id 1, the value CopyClickListener checks before copying.
		actionDialog.setMenuItems(new ActionItem[] { new ActionItem(1, "复制") });
		actionDialog.show();
	}

	// 打开资源详情（群组、图文或其他资源）
	void openResourceInfo(WorldNewsCollection collection) {
		// Type 15 is sent as a one-element group list with index 0; the uid string is parsed to a
		// long, so a non-numeric uid throws NumberFormatException here.
		if (collection.getResType() == 15) {
			Intent intent = new Intent();
			ArrayList<GroupLbsInfo> groupList = new ArrayList<>();
			GroupLbsInfo groupInfo = new GroupLbsInfo();
			groupInfo.setgName(collection.getResName());
			groupInfo.setSid(collection.getResId());
			groupInfo.setUid(Long.parseLong(collection.getUid()));
			groupInfo.setShareUid(String.valueOf(collection.getUid()));
			groupList.add(groupInfo);
			intent.putExtra("GroupInfo", groupList);
			intent.putExtra("group_index", 0);
			intent.setClass(activity, ChatRoomInfoActivity.class);
			activity.startActivity(intent);
		} else if (collection.getResType() == 14) {
			String shareUid;
			// For relayed entries (source 2) the entry's uid is the share uid as is; for any other
			// source an empty uid falls back to application.getUserId2().
			if (collection.getResSource() == 2) {
				shareUid = String.valueOf(collection.getUid());
			} else {
				shareUid = CommonUtil.isEmpty(collection.getUid()) ? application.getUserId2() : collection.getUid();
			}
			WebLauncher.start(activity, collection.getResName(), String.valueOf(collection.getResId()),
					shareUid, "13");
		} else {
			// Every other type goes to a detail screen: 12 to the picture page, anything else to
			// the generic resource page, with the GET_INFO_BY_STATUS flag set.
			Intent intent = new Intent();
			intent.putExtra("GET_INFO_BY_STATUS", true);
			if (collection.getResType() == 12) {
				intent.setClass(activity, PictureInfoActivity.class);
			} else {
				intent.setClass(activity, ResInfoActivity.class);
			}
			// The entry travels as a one-element list on the application with index 0 rather than
			// on the intent; all counters start at zero and keep is true only for source 1.
			List<ResShowEntity> resList = new ArrayList<>();
			ResShowEntity entity = new ResShowEntity();
			entity.setKeep(collection.getResSource() == 1);
			entity.setCommentTimes(0L);
			entity.setResType(collection.getResType());
			entity.setDownloadTimes(0L);
			entity.setFavorTimes(0L);
			entity.setMultipicnames(collection.getMultipicnames());
			entity.setResID(collection.getResId());
			entity.setScore(0);
			entity.setResName(collection.getResName());
			entity.setShareUid(String.valueOf(collection.getUid()));
			resList.add(entity);
			// Stored before startActivity so the list and index are in place before the screen is
			// launched.
			application.setResList(resList);
			application.setResIndex(0);
			activity.startActivity(intent);
		}
	}

	// 在地图上显示位置
	void openLocationMap(WorldNewsCollection collection) {
		// Does nothing when the entry has no location.
		if (collection.getLocation() != null) {
			Intent intent = new Intent();
			UserItem userItem = new UserItem();
			userItem.setUserId(String.valueOf(collection.getUid()));
			userItem.setUserName(collection.getUserName());
			userItem.setPoi(collection.getLocation().getAddress());
			intent.putExtra("location", collection.getLocation());
			intent.putExtra("map_type", 1);
			intent.putExtra("userinfo", userItem);
			// getResType() may be null here, so it is checked before unboxing; footprint entries
			// (24) also get their own page title.
			if (collection.getResType() != null && collection.getResType() == 24) {
				intent.putExtra("pager_title", "用户足迹");
			}
			intent.setClass(activity, MapLocationActivity.class);
			activity.startActivity(intent);
		}
	}

	// 打开说说详情
	void openTextSpeakInfo(WorldNewsCollection collection) {
		TextSpeakInfo speakInfo = new TextSpeakInfo();
		speakInfo.setId(collection.getResId());
		speakInfo.setUserId(collection.getUid());
		// createTime is read by Date as epoch milliseconds and shown with the pattern yyyy-MM-dd
		// HH:mm:ss.
		speakInfo.setSpeakTime(CommonUtil.formatDate(new Date(collection.getCreateTime()), "yyyy-MM-dd HH:mm:ss"));
		speakInfo.setContent(collection.getResDesc());
		speakInfo.setUserName(collection.getUserName());
		Intent intent = new Intent();
		intent.setClass(activity, ResSpeaktInfoActivity.class);
		intent.putExtra("TEXT_SPEAK_INFO_KEY", speakInfo);
		activity.startActivity(intent);
	}

	public WorldNewsCollection getCollection(int position) {
		// A position outside the list throws IndexOutOfBoundsException from List.get.
		return collections.get(position);
	}

	public void setCollections(List<WorldNewsCollection> collections) {
		// Replaces the list without sorting, so entries show in the order given.
		this.collections = collections;
		notifyDataSetChanged();
	}

	public void addCollections(List<WorldNewsCollection> tempCollections) {
		this.collections.addAll(tempCollections);
		// The whole list is re-sorted after appending, so new and old entries interleave by id,
		// largest first; for example ids 5 and 3 plus a new 4 become 5, 4, 3.
		Collections.sort(this.collections, comparator);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return collections.size();
	}

	@Override
	public Object getItem(int position) {
		return getCollection(position);
	}

	private boolean isSpecialType(int resType) {
		// Linear scan over the five special codes.
		for (int codeType : specialTypes) {
			if (codeType == resType)
				return true;
		}
		return false;
	}

	@Override
	public int getItemViewType(int position) {
		// Mapping: 12 gives 0, 999 gives 2, 24 gives 3, a special code gives 4, and a null or any
		// other code stays at 1, the generic layout that getView also inflates for them.
		int type = 1;
		WorldNewsCollection news = getCollection(position);
		Integer resType = news.getResType();
		if (resType != null) {
			if (resType == 12) {
				type = 0;
			} else if (resType == 999) {
				type = 2;
			} else if (resType == 24) {
				type = 3;
			} else if (isSpecialType(resType)) {
				type = 4;
			}
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must exceed the largest id getItemViewType returns, which is 4.
		return 6;
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id does not follow its entry once the list is sorted or
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		viewHolder = null;
		WorldNewsCollection collection = getCollection(position);
		// Inflation happens only for a new row. The branch order must match getItemViewType,
		// because the list reuses a convertView only for a position of the same view type, and the
		// binding below relies on that holder having its type's fields.
		if (convertView == null) {
			if (collection.getResType() != null && collection.getResType() == 12) {
				viewHolder = new NewsViewHolder(this);
				view = LayoutInflater.from(activity).inflate(R.layout.res_recommend_pic_item, null);
				viewHolder.ivUserIcon = (ImageView) view.findViewById(R.id.iv_user_icon);
				viewHolder.tvResDetail = (AutoLinkTextView) view.findViewById(R.id.tv_res_detail);
				viewHolder.tvResName = (EmojiconTextView) view.findViewById(R.id.tv_res_name);
				viewHolder.photoWrapper = (RelativeLayout) view.findViewById(R.id.photo_wrapper);
				viewHolder.ivPicIcon = (CubeImageView) view.findViewById(R.id.iv_pic_icon);
				viewHolder.tvUserName = (TextView) view.findViewById(R.id.tv_username);
				viewHolder.tvResType = (TextView) view.findViewById(R.id.tv_restype);
				viewHolder.lyPic = (RelativeLayout) view.findViewById(R.id.ly_pic);
				viewHolder.tvPicName = (TextView) view.findViewById(R.id.tv_pic_name);
				viewHolder.tvPicTime = (TextView) view.findViewById(R.id.pic_tv_time);
				viewHolder.tvReasonShow = (TextView) view.findViewById(R.id.tv_reson_show);
				viewHolder.btnLocate = (Button) view.findViewById(R.id.btn_locate);// 定位
				viewHolder.lyWidget = (RelativeLayout) view.findViewById(R.id.widget10);
				viewHolder.tablePicMulti = (TableLayout) view.findViewById(R.id.table_pic_multi);// 多图列表
				setSize(viewHolder);
				view.setTag(viewHolder);
			} else if (collection.getResType() != null && collection.getResType() == 999) {
				// The 999 header row keeps only lyWidget; the binding below skips this type
				// entirely.
				viewHolder = new NewsViewHolder(this);
				view = LayoutInflater.from(activity).inflate(R.layout.relatives_data_header_item, null);
				viewHolder.lyWidget = (RelativeLayout) view.findViewById(R.id.widget10);
				view.setTag(viewHolder);
			} else if (collection.getResType() != null && collection.getResType() == 24) {
				// 现场发布
				viewHolder = new NewsViewHolder(this);
				view = LayoutInflater.from(activity).inflate(R.layout.res_recommend_footprint_item, null);
				viewHolder.ivUserIcon = (ImageView) view.findViewById(R.id.iv_user_icon);
				viewHolder.tvResDetail = (AutoLinkTextView) view.findViewById(R.id.tv_res_detail);
				viewHolder.tvResName = (EmojiconTextView) view.findViewById(R.id.tv_res_name);
				viewHolder.gvPicItem = (MyGridView) view.findViewById(R.id.gv_picitem);
				viewHolder.tvUserName = (TextView) view.findViewById(R.id.tv_username);
				viewHolder.tvResType = (TextView) view.findViewById(R.id.tv_restype);
				viewHolder.lyPic = (RelativeLayout) view.findViewById(R.id.ly_pic);
				viewHolder.tvPicName = (TextView) view.findViewById(R.id.tv_pic_name);
				viewHolder.tvPicTime = (TextView) view.findViewById(R.id.pic_tv_time);
				viewHolder.tvReasonShow = (TextView) view.findViewById(R.id.tv_reson_show);
				// 足迹位置布局
				viewHolder.locationLayout = (LinearLayout) view.findViewById(R.id.location_layout);
				viewHolder.btnLocate = (Button) view.findViewById(R.id.btn_locate);// 足迹当前位置
				viewHolder.lyWidget = (RelativeLayout) view.findViewById(R.id.widget10);
				view.setTag(viewHolder);
			} else if (collection.getResType() != null && isSpecialType(collection.getResType())) {
				viewHolder = new NewsViewHolder(this);
				// The message layout has no tvResName, lyResInfo or picture views, so those holder
				// fields stay null for this type.
				view = LayoutInflater.from(activity).inflate(R.layout.res_message_item, null);
				viewHolder.ivUserIcon = (ImageView) view.findViewById(R.id.iv_user_icon);
				viewHolder.tvResDetail = (AutoLinkTextView) view.findViewById(R.id.tv_res_detail);
				viewHolder.tvUserName = (TextView) view.findViewById(R.id.tv_username);
				viewHolder.tvTime = (TextView) view.findViewById(R.id.pic_tv_time);
				viewHolder.tvReasonShow = (TextView) view.findViewById(R.id.tv_reson_show);
				viewHolder.btnLocate = (Button) view.findViewById(R.id.btn_locate);// 定位
				viewHolder.tvResType = (TextView) view.findViewById(R.id.tv_restype);
				view.setTag(viewHolder);
			} else {
				viewHolder = new NewsViewHolder(this);
				view = LayoutInflater.from(activity).inflate(R.layout.res_recommend_res_item, null);
				// layout_resinfo
				viewHolder.lyResInfo = (RelativeLayout) view.findViewById(R.id.ly_resinfo);
				viewHolder.ivUserIcon = (ImageView) view.findViewById(R.id.iv_user_icon);
				viewHolder.tvResDetail = (AutoLinkTextView) view.findViewById(R.id.tv_res_detail);
				viewHolder.tvResName = (EmojiconTextView) view.findViewById(R.id.tv_res_name);
				viewHolder.ivResArticle = (CubeImageView) view.findViewById(R.id.iv_res_icon_article);
				viewHolder.ivResOther = (ImageView) view.findViewById(R.id.iv_res_icon_other);
				viewHolder.tvUserName = (TextView) view.findViewById(R.id.tv_username);
				viewHolder.tvTime = (TextView) view.findViewById(R.id.res_tv_time);
				viewHolder.tvReasonShow = (TextView) view.findViewById(R.id.tv_reson_show);
				viewHolder.btnLocate = (Button) view.findViewById(R.id.btn_locate);// 定位
				viewHolder.tvResType = (TextView) view.findViewById(R.id.tv_restype);
				viewHolder.lyWidget = (RelativeLayout) view.findViewById(R.id.widget10);
				view.setTag(viewHolder);
			}
			// The position is recorded only at inflation; a recycled row keeps the position it was
			// first built for.
			viewHolder.position = position;
		} else {
			viewHolder = (NewsViewHolder) view.getTag();
		}

		// Header rows need no binding.
		if (collection.getResType() != null && collection.getResType() == 999) {
		}
		else {
			// Reset on every bind because a recycled row keeps the state of its previous entry.
			viewHolder.btnLocate.setVisibility(View.GONE);
			viewHolder.btnLocate.setTag(collection);
			// 得到用户头像
			try {
				// An OutOfMemoryError while loading the avatar is swallowed so the rest of the row
				// still binds.
				loadUserIcon(collection.getUid(), viewHolder.ivUserIcon);
			} catch (OutOfMemoryError e) {
			}
			viewHolder.ivUserIcon.setOnClickListener(new OpenUserWebListener(this, collection));
			// 优先采用好友列表中的名称，否则采用用户名
			String userName = null;
			String userId = String.valueOf(collection.getUid());
			// The first friend whose id matches wins; if none matches, or its name is empty, the
			// entry's own user name is used.
			List<UserItem> friends = application.getFriendList();
			for (UserItem friend : friends) {
				if (userId.equals(friend.getUserId())) {
					userName = friend.getAvailableName();
					break;
				}
			}
			if (CommonUtil.isEmpty(userName)) {
				userName = collection.getUserName();
			}
			viewHolder.tvUserName.setVisibility(View.VISIBLE);
			// Trailing space keeps a gap before the verb text.
			viewHolder.tvUserName.setText(userName + " ");
			viewHolder.tvUserName.setOnClickListener(new OpenUserSpaceListener(this, collection));

			// Cleared first so only the types that set it again below (the special codes and 10)
			// keep a tap handler on the description.
			viewHolder.tvResDetail.setOnClickListener(null);
			// ---------------------相关动态资源分享-----------------------------------------------
			if (!(collection.getResId() == null || collection.getResType() == null)) {
				viewHolder.tvResType.setVisibility(View.VISIBLE);
				viewHolder.tvReasonShow.setVisibility(View.VISIBLE);
				// tvPicName exists only in the picture and footprint layouts, hence the null
				// check.
				if (viewHolder.tvPicName != null) {
					viewHolder.tvPicName.setVisibility(View.GONE);
				}
				int resType = collection.getResType();
				if (isSpecialType(resType)) {
					// A trailing space is added before smiley replacement, and smileys are sized
					// to the view's current text size.
					viewHolder.tvResDetail.setText(textWrapper.replaceSmileys(collection.getResDesc() + " ", (int) viewHolder.tvResDetail.getTextSize()));
					viewHolder.tvReasonShow.setVisibility(View.GONE);
					// In the message layout tvTime is bound to pic_tv_time.
					viewHolder.tvTime.setText(CommonUtil.formatRelativeDate(new Date(collection.getCreateTime())));

					// 30 and 1 read as entering a circle; 26, 28 and 29 read as someone posting a
					// secret message.
					if (resType == 30 || resType == 1)
						viewHolder.tvResType.setText("进入了圈子");
					else if (resType == 26 || resType == 28 || resType == 29) {
						viewHolder.tvUserName.setVisibility(View.GONE);
						viewHolder.tvResType.setText("有人发布了一则悄悄话");
						// The avatar load started above is cancelled before the system icon is
						// set, so a late load cannot replace it; the avatar click is removed as
						// well.
						ImageLoader.getInstance().cancelDisplayTask(viewHolder.ivUserIcon);
						viewHolder.ivUserIcon.setImageResource(R.drawable.sys_infos);
						viewHolder.ivUserIcon.setOnClickListener(null);
					}

					viewHolder.tvResDetail.setOnClickListener(new NewsForwardListener(this, collection));
				}
				// -----------------多图-----------------
				else if (resType == 12) {
					viewHolder.lyPic.setVisibility(View.VISIBLE);
					viewHolder.ivPicIcon.setVisibility(View.VISIBLE);
					// With 3 pictures, for example, the label reads 共3张; a single picture hides
					// it.
					if (collection.getMultiSizes() > 1) {
						// 显示多图张数
						viewHolder.tvPicName.setVisibility(View.VISIBLE);
						viewHolder.tvPicName.setText("共" + collection.getMultiSizes() + "张");
					} else {
						viewHolder.tvPicName.setVisibility(View.GONE);
					}
					loadMultiPictures(viewHolder, String.valueOf(collection.getResId()), collection.getMultipicnames());
					viewHolder.tvPicTime.setText(CommonUtil.formatRelativeDate(new Date(collection.getCreateTime())));
					viewHolder.lyPic.setOnClickListener(new NewsCommentListener(this, collection));
					viewHolder.lyPic.setTag(collection);
					// The source picks the verb: 1 saved, 2 relayed, anything else shared.
					if (collection.getResSource() == 1) {
						viewHolder.tvResType.setText("保存了图片");
					} else if (collection.getResSource() == 2) {
						viewHolder.tvResType.setText("转播了图片");
					} else {
						viewHolder.tvResType.setText("分享了图片");
					}
				}
				// -----------------------现场发布---------------------------------------------------------------------
				else if (resType == 24) {
					// Footprint rows keep the picture grid hidden and use tvPicName for the place.
					viewHolder.gvPicItem.setVisibility(View.GONE);
					viewHolder.tvPicName.setVisibility(View.VISIBLE);
					viewHolder.tvPicTime.setText(CommonUtil.formatRelativeDate(new Date(collection.getCreateTime())));

					String content = collection.getResDesc();
                    // An empty description becomes two spaces so the text view still gets content.
                    if (CommonUtil.isEmpty(content)) {
						content = "  ";
					}
					// A usable location with a stored address shows that address; without one, the
					// resolver fills tvPicName itself.
					if (collection.getLocation() != null && collection.getLocation().isAvailable()) {
						if (CommonUtil.isEmpty(collection.getLocation().getAddress())) {
							locationHelper.showAddress(collection.getLocation(), activity, viewHolder.tvPicName);
						} else {
							viewHolder.tvPicName.setText(collection.getLocation().getAddress());
						}
					} else {
						// Without a usable location the POI address is used, or a fixed unknown
						// label when that is empty too.
						if (!CommonUtil.isEmpty(collection.getPoiAddress())) {
							viewHolder.tvPicName.setText(collection.getPoiAddress());
						} else {
							viewHolder.tvPicName.setText("未知");
						}
					}
					viewHolder.tvResDetail.setText(textWrapper.replaceSmileys(content + " ", (int) viewHolder.tvResDetail.getTextSize()));
					// Taps on the location strip go to NewsShareListener with this entry.
					viewHolder.locationLayout.setOnClickListener(new NewsShareListener(this, collection));
				}
				// -----------------其他资源图片，音乐，文档-----------------
				else {
					// Made visible on every bind because type 21 hides it on a row that may be
					// reused.
					viewHolder.lyResInfo.setVisibility(View.VISIBLE);
					// Single-line is restored first so a reused row that showed a two-line article
					// title is reset.
					viewHolder.tvResName.setSingleLine(true);
					viewHolder.tvResName.setMaxLines(1);
					if (resType == 14) {
						viewHolder.tvResName.setVisibility(View.VISIBLE);
						viewHolder.tvResName.setSingleLine(false);
						viewHolder.tvResName.setMaxLines(2);
						viewHolder.ivResArticle.setVisibility(View.VISIBLE);
						viewHolder.ivResOther.setVisibility(View.GONE);
						viewHolder.lyResInfo.setEnabled(true);
						// The icon url is built from the id, type and inherited thumbSize; an
						// OutOfMemoryError while displaying is swallowed.
						String url = ImageUtil.getIconUrl(collection.getResId(), resType,
								thumbSize);
						try {
							imageLoader.displayImage(url, viewHolder.ivResArticle, displayOptions);
						} catch (OutOfMemoryError e) {
						}
						viewHolder.tvResName.setText(collection.getResName());
						if (collection.getResSource() == 1) {
							viewHolder.tvResType.setText("收藏了图文");
						} else if (collection.getResSource() == 2) {
							viewHolder.tvResType.setText("转播了图文");
						} else {
							viewHolder.tvResType.setText("分享了图文");
						}
					} else if (resType == 13) {
						viewHolder.tvResName.setVisibility(View.VISIBLE);
						viewHolder.ivResArticle.setVisibility(View.GONE);
						viewHolder.ivResOther.setVisibility(View.VISIBLE);
						viewHolder.lyResInfo.setEnabled(true);
						viewHolder.ivResOther.setImageResource(R.drawable.icon_music);
						viewHolder.tvResName.setText(collection.getResName());
						if (collection.getResSource() == 1) {
							viewHolder.tvResType.setText("保存了音乐");
						} else if (collection.getResSource() == 2) {
							viewHolder.tvResType.setText("转播了音乐");
						} else {
							viewHolder.tvResType.setText("分享了音乐");
						}
					} else if (resType == 11) {
						viewHolder.tvResName.setVisibility(View.VISIBLE);
						viewHolder.ivResArticle.setVisibility(View.GONE);
						viewHolder.ivResOther.setVisibility(View.VISIBLE);
						viewHolder.lyResInfo.setEnabled(true);
						viewHolder.ivResOther.setImageResource(R.drawable.icon_doc);
						viewHolder.ivResArticle.setBackgroundResource(R.drawable.icon_doc);
						viewHolder.tvResName.setText(collection.getResName());
						if (collection.getResSource() == 1) {
							viewHolder.tvResType.setText("保存了文档");
						} else if (collection.getResSource() == 2) {
							viewHolder.tvResType.setText("转播了文档");
						} else {
							viewHolder.tvResType.setText("分享了文档");
						}
					} else if (resType == 10) {
						// Speak entries have no resource block; the block is disabled and the
						// description gets NewsTextClickListener instead.
						viewHolder.tvResName.setVisibility(View.GONE);
						viewHolder.ivResArticle.setVisibility(View.GONE);
						viewHolder.ivResOther.setVisibility(View.GONE);
						viewHolder.lyResInfo.setEnabled(false);
						viewHolder.tvResType.setText("发布了说说");
						viewHolder.tvResDetail.setOnClickListener(new NewsTextClickListener(this, collection));
					} else if (resType == 18) {
						viewHolder.ivResArticle.setVisibility(View.GONE);
						viewHolder.tvResName.setVisibility(View.GONE);
						viewHolder.lyResInfo.setEnabled(false);
						viewHolder.tvResType.setText("更新了位置");
						// Type 18 entries must carry a location; its address follows the fixed
						// prefix.
						viewHolder.tvResDetail.setText("我来到了" + collection.getLocation().getAddress());
					} else if (resType == 21) {
						viewHolder.ivResArticle.setVisibility(View.GONE);
						viewHolder.tvResName.setVisibility(View.GONE);
						viewHolder.lyResInfo.setVisibility(View.GONE);
						viewHolder.tvResType.setText("更新了签名");
						// This cleared text is overwritten by the description block below, which
						// skips only type 18.
						viewHolder.tvResDetail.setText("");
					} else if (resType == 15) {
						viewHolder.tvResName.setVisibility(View.VISIBLE);
						viewHolder.ivResArticle.setVisibility(View.GONE);
						viewHolder.ivResOther.setVisibility(View.GONE);
						viewHolder.lyResInfo.setEnabled(true);
						viewHolder.tvResName.setText(collection.getResName());
						viewHolder.tvResType.setText("分享了群组");
					}
					viewHolder.tvUserName.setText(userName + " ");
					// In the generic layout tvTime is bound to res_tv_time.
					viewHolder.tvTime.setText(CommonUtil.formatRelativeDate(new Date(collection.getCreateTime())));

					// Types 18 and 10 get no listener or tag on the resource block, which is
					// disabled for them above.
					if (resType == 18 || resType == 10)
						;
					else {
						viewHolder.lyResInfo.setOnClickListener(new NewsReplyListener(this, collection));
						viewHolder.lyResInfo.setTag(collection);
					}
				}
				// Text is set against a high line limit, then the entry's own max line count is
				// applied; the expand toggle shows only past 10 lines, counted (the text's real
				// length) on the handler once the list has laid the row out: a newly inflated row
				// has no lines before that.
				if (resType != 18) {
					String content = collection.getResDesc();
                    if (CommonUtil.isEmpty(content)) {
						content = "  ";
					}
					// The limit of 100 comes before setText and the entry's own limit after the
					// toggle is scheduled, so the later line count sees the full text.
					viewHolder.tvResDetail.setMaxLines(100);
					viewHolder.tvResDetail.setText(textWrapper.replaceSmileys(content + " ", (int) viewHolder.tvResDetail.getTextSize()));
					showExpandPastTenLines(handler, viewHolder.tvResDetail, viewHolder.tvReasonShow, collection.getBtnShowText());
					viewHolder.tvResDetail.setMaxLines(collection.getDescMaxLines());
					// The position goes both into the toggle's tag and into ExpandToggleListener2
					// along with both views.
					viewHolder.tvReasonShow.setTag(position);
					viewHolder.tvReasonShow.setOnClickListener(new ExpandToggleListener2(this, viewHolder.tvReasonShow, viewHolder.tvResDetail, position));
					viewHolder.tvResDetail.setOnLongClickListener(new NewsLongClickListener(this, collection));
				} else {
					// Location updates never show the expand toggle.
					viewHolder.tvReasonShow.setVisibility(View.GONE);
				}
			} else {
				viewHolder.tvReasonShow.setVisibility(View.GONE);// 关注用户没有发布动态时 “查看详情”消失
				// lyResInfo exists only in the generic layout, hence the null check.
				if (viewHolder.lyResInfo != null) {
					viewHolder.lyResInfo.setVisibility(View.GONE);
				}
				viewHolder.tvResDetail.setText(R.string.no_relatives_dynamics);
				viewHolder.tvResType.setVisibility(View.GONE);
			}
			// Hidden again at the end, whatever the branches above did.
			viewHolder.btnLocate.setVisibility(View.GONE);
		}
		return view;
	}

}

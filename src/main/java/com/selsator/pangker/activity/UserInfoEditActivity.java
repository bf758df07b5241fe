/*
 * Shows a user profile and, for the signed-in user, lets each field be edited and saved to the
 * server. Without a "userid" extra the screen edits the current user: it fills from the
 * application's cached UserInfo, wires the rows to one click listener and then refreshes from the
 * server. With that extra it only displays the other user's data, with rows disabled and saving
 * hidden. Edits go through numbered dialogs: showEditDialog records currentDialogId,
 * onCreateDialog builds the list for that id and onDialogItemSelected writes the choice into the
 * matching text view and code field. Each server request carries a tag that uiCallBack switches
 * on, either copying saved values into userInfo and caching them locally, or updating the
 * UserIconView children of the portrait row.
 */
package com.selsator.pangker.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.common.ActionBarCameraPopActivity;
import com.selsator.pangker.activity.gallery.PictureBrowseActivity;
import com.selsator.pangker.data.AccountItemDao;
import com.selsator.pangker.data.StringMapper;
import com.selsator.pangker.data.UserInfoDao;
import com.selsator.pangker.dao.AreaDaoImpl;
import com.selsator.pangker.dao.SqliteAccountDao;
import com.selsator.pangker.dao.UserDaoImpl;
import com.selsator.pangker.entity.AccountItem;
import com.selsator.pangker.entity.Area;
import com.selsator.pangker.entity.PictureViewInfo;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.HeadUploadResult;
import com.selsator.pangker.server.response.UserinfoQueryResult;
import com.selsator.pangker.service.MeetRoomService;
import com.selsator.pangker.ui.PopMenuItem;
import com.selsator.pangker.ui.dialog.InputDialog;
import com.selsator.pangker.ui.dialog.PangkerDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.ImageUtil;

import java.io.UnsupportedEncodingException;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import mobile.http.HttpTransfer;
import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 用户信息编辑
 * 
 */
public class UserInfoEditActivity extends ActionBarCameraPopActivity implements SupportCallback {

	/**
	 * Display lists loaded from string-array resources in onCreate. Where a codes array exists
	 * (sex, education, zodiac, star, friend type), the two are parallel, so a label and its server
	 * code share one index.
	 */
	String[] sexItems,// 性别 
			educationItems,// 学历
			bloodTypeItems,// 血型
			zodiacItems,// 属相
			starItems,// 星座
			ageItems,// 年龄
			heightItems,// 身高
			weightItems,// 体重
			jobItems,// 职业
			friendTypeItems;// 交友类型

	/**
	 * Tag choices for the multi-choice dialog; labelChecked holds one flag per entry at the same
	 * index.
	 */
	private String[] labelItems;// 个性标签

	/**
	 * Server codes parallel to the item arrays above. labelForCode and onDialogItemSelected read
	 * both arrays with one index, so each pair must have the same length.
	 */
	String[] zodiacCodes, starCodes,// 星座
			educationCodes, friendTypeCodes, sexCodes; // 性别

	private LinearLayout bgLayout;

	/**
	 * Tappable rows. On one's own profile each gets itemClickListener; on another user's profile
	 * they are disabled. signLayout, friendTypeLayout and purposeLayout are only looked up for
	 * one's own profile.
	 */
	LinearLayout portraitsLayout, accountLayout, signLayout, usernameLayout,
			sexLayout, // 性别
			ageLayout, heightLayout, weightLayout, degreeLayout, birthdayLayout, zodiacLayout, starLayout, bloodLayout,
			cityLayout, interestLayout, jobLayout, friendTypeLayout, purposeLayout;

	/**
	 * Row arrows, looked up and hidden only when viewing another user; on one's own profile they
	 * stay null.
	 */
	private ImageView rightArrow, rightArrow0, rightArrow1, rightArrow2, rightArrow3, rightArrow4,
			rightArrow5, rightArrow6, rightArrow7, rightArrow8, rightArrow9, rightArrow10, rightArrow11, rightArrow12,
			rightArrow13;

	ImageView portraitView, portraitAddView;

	/**
	 * Checked state for labelItems. It is sized in onCreate, reset and set by selectLabels, and
	 * given to the multi-choice dialog as its initial state.
	 */
	boolean[] labelChecked;

	/**
	 * Province, city and area ids sent on save. fillUserInfo builds this value and the area picker
	 * result in onActivityResult replaces it.
	 */
	private Area selectedArea;

	private View pknoNoticeView;

	/**
	 * Shown only on one's own profile while no sex is set; picking a sex in the dialog hides it
	 * again.
	 */
	View sexNoticeView;

	/**
	 * Shown only on one's own profile while the age is zero or below; picking an age hides it.
	 */
	View ageNoticeView;

	TextView usernameText, sexText, ageText, heightText, weightText, degreeText, birthdayText, zodiacText,
			starText, bloodText, jobText, friendTypeText, purposeText;

	private TextView accountText, cityText, hobbyText;

	/**
	 * Turns stored province, city and area ids into display names for the address row.
	 */
	private StringMapper areaLookup;

	EmojiconTextView signText;

	private View dialogView;

	EditText dialogEditText;

	Button saveButton;

	/**
	 * Id of the signed-in user, taken from the application's UserInfo. It is sent as the acting
	 * user in queries and saves, even when another user's profile is shown.
	 */
	private String myUserId;

	/**
	 * Id from the "userid" intent extra. Null means the screen edits the signed-in user; non-null
	 * means a read-only view of someone else. Most branches in this class test it.
	 */
	String targetUserId;

	/**
	 * Profile that successful saves write their fields into before persistUserInfo stores it; its
	 * friend type decides which fields saveUserInfo requires.
	 */
	UserInfo userInfo;

	private UserInfoDao userInfoStore;

	/**
	 * These share values with ids in the chain below. friendTypeRequestId is 274 like
	 * makeFriendRequestId, so saveMakeFriendInfo's reply lands in that uiCallBack branch.
	 * uploadHeadId is 273 like uploadRequestId, so uploadHeadIcon's reply lands in the
	 * uploadHeadId branch. jobRequestId is 276 like jobDialogId and is matched only in
	 * onActivityResult.
	 */
	private final int jobRequestId = 276, uploadHeadId = 273, friendTypeRequestId = 274;

	private String logTag = "EditUserInfoActivity";

	/**
	 * Id of the dialog last opened through showEditDialog, or -1 before any. onDialogItemSelected
	 * uses it to decide which field a tap belongs to.
	 */
	int currentDialogId = -1;

	/**
	 * Request code for the area picker, checked in onActivityResult.
	 */
	int areaRequestCode = 100;

	/**
	 * Dialog and request ids form one counting chain from 0x100 (256). Camera is 260, then age
	 * 261, height 262 and so on up to job 276, so every id in the chain differs from the others.
	 */
	private final int sexDialogId = 0x100;

	private final int cameraDialogId = sexDialogId + 4;

	private final int ageDialogId = cameraDialogId + 1;

	private final int heightDialogId = ageDialogId + 1;

	private final int labelDialogId = heightDialogId + 1;

	private final int educationDialogId = labelDialogId + 1;

	private final int starDialogId = educationDialogId + 1;

	private final int bloodDialogId = starDialogId + 1;

	private final int weightDialogId = bloodDialogId + 1;

	private final int confirmHeadDialogId = weightDialogId + 1;

	private final int zodiacDialogId = confirmHeadDialogId + 1;

	private final int saveRequestId = zodiacDialogId + 1;

	private final int queryRequestId = saveRequestId + 1;

	private final int friendTypeDialogId = queryRequestId + 1;

	private final int uploadRequestId = friendTypeDialogId + 1;

	private final int makeFriendRequestId = uploadRequestId + 1;

	private final int homeRequestId = makeFriendRequestId + 1;

	private final int jobDialogId = homeRequestId + 1;

	/**
	 * Icon request tags run from 0x1115 (4373) to 4376, apart from the chain above. changeUserIcon
	 * uses iconUploadRequestId, deleteUserIcon uses iconAddRequestId and uploadUserIcon uses
	 * iconSetRequestId.
	 */
	private final int iconDeleteRequestId = 0x1115;

	private final int iconSetRequestId = iconDeleteRequestId + 1;

	private final int iconUploadRequestId = iconSetRequestId + 1;

	private final int iconAddRequestId = iconUploadRequestId + 1;

	/**
	 * Names as loaded. persistUserInfo compares nickName with the username row to detect a rename.
	 */
	private String realName = "", nickName = "";

	/**
	 * Codes sent to the server, kept beside the displayed labels. uiCallBack copies the birthday
	 * and sign fields here into userInfo; the locals of the same names in saveUserInfo do not
	 * change them.
	 */
	String birthday = "", sexCode = "0", degreeCode = "", starCode = "", zodiacCode = "", sign = "";

	/**
	 * Preselected row of the friend-type dialog, set by labelForCode when a stored friend type
	 * matches.
	 */
	private int friendTypeIndex = 0;

	String friendTypeCode = "";

	/**
	 * Preselected rows for the single-choice dialogs; -1 leaves no row checked. uiCallBack treats
	 * a non-negative index as a chosen value and reads the item at that index.
	 */
	int sexIndex = -1, ageIndex = -1, heightIndex = 40, weightIndex = 8, educationIndex = -1, zodiacIndex = -1,
			starIndex = -1, bloodIndex = -1;

	/**
	 * Start values for the birthday picker. The month is zero-based, as DatePickerDialog expects;
	 * fillUserInfo overwrites all three from a stored birthday.
	 */
	int birthYear = 1980, birthMonth = 0, birthDay = 1;

	/**
	 * Value of the "MakeFriendSet" extra. A value of 1 shows the friend section and makes the save
	 * menu item call saveMakeFriendInfo instead of saveUserInfo.
	 */
	int makeFriendSet = 0;

	/**
	 * iconType comes from the loaded profile and cachedIconType from the local store;
	 * loadUserIcons drops cached images when iconType is the larger. iconCount is the number of
	 * names in the last icon list.
	 */
	private int cachedIconType = 0, iconType = 0, iconCount = 0;

	private int unusedCounter = 0;

	/**
	 * Listener objects built with this activity. The static methods below forward to the
	 * activity's instance methods.
	 */
	private View.OnClickListener itemClickListener = new UserInfoEditClickListener(this); // item点击

	private DialogInterface.OnClickListener dialogClickListener = new EditDialogClickListener(this); // 对话框

	private DialogInterface.OnMultiChoiceClickListener multiChoiceListener = new MultiChoiceListener(this);// 多选监听器

	DatePickerDialog.OnDateSetListener dateSetListener = new BirthdayDateSetListener(this);

	/**
	 * Icon view that an icon request concerns. The iconSet, iconUpload and iconAdd branches of
	 * uiCallBack hand it to UserIconView, and the iconSet and iconAdd branches set it back to null
	 * afterward.
	 */
	UserIconView pendingIconView = null;

	public UserInfoEditActivity() {
		super();
	}

	/** 添加头像的选项：拍照或本地相册 */
	PopMenuItem[] actionItems1 = new PopMenuItem[] { new PopMenuItem(1, "拍照"), new PopMenuItem(2, "本地相册") };

	/**
	 * Static entry points that forward to instance methods of the given activity.
	 */
	static void openEditDialog(UserInfoEditActivity activity, int dialogId) {
		activity.showEditDialog(dialogId);
	}

	static void handleDialogResult(UserInfoEditActivity activity, int which) {
		activity.onDialogItemSelected(which);
	}

	static void pickPortrait(UserInfoEditActivity activity) {
		activity.browseUserIcons();
	}

	static void showActionDialog(UserInfoEditActivity activity, String title, PopMenuItem[] items) {
		activity.showIconDialog(title, items);
	}

	static void uploadPortrait(UserInfoEditActivity activity, String filePath) {
		activity.uploadUserIcon(filePath);
	}

	/**
	 * Forwards an empty next icon name to changeUserIcon.
	 */
	static void setPortrait(UserInfoEditActivity activity, String iconName) {
		activity.changeUserIcon(iconName, "");
	}

	static void deleteIcon(UserInfoEditActivity activity, String iconName, String nextIconName) {
		activity.deleteUserIcon(iconName);
	}

	/**
	 * Uploads the file at filePath as the head portrait through uploadHeadIcon.
	 */
	static void applyLabel(UserInfoEditActivity activity, String filePath) {
		activity.uploadHeadIcon(filePath);
	}

	/**
	 * Puts the signed-in user's server portrait back into portraitView.
	 */
	static void discardLabel(UserInfoEditActivity activity) {
		activity.reloadUserIcon();
	}

	/** 头像组变化后保存到本地 */
	void updateUserIcon() {
		// Writes the changed profile to the local store, the saved certificate and the
		// application, in that order.
		userInfoStore.updateUserInfo(userInfo);
		CommonUtil.saveCertificate(this, userInfo);
		mApplication.setUserInfo(userInfo);
	}

	/** 把本地图片存入图片磁盘缓存 */
	void saveDiskCache(String uri, java.io.InputStream in) {
		// Writes only when ImageLoader has been initialized; an IOException from the save is
		// dropped.
		try {
			if (ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().getDiskCache().save(uri, in, null);
			}
		} catch (java.io.IOException e) {
		} finally {
			// The stream is closed here in every case, so the caller hands it over and must not
			// read it afterward.
			try {
				in.close();
			} catch (java.io.IOException e) {
			}
		}
	}

	/*
	 * 浏览全部头像
	 */
	void browseUserIcons() {
		ArrayList<PictureViewInfo> pictures = new ArrayList<PictureViewInfo>();
		// Each child of portraitsLayout is cast to UserIconView, so only such views may be added
		// to it; loadUserIcons and doImageBitmap add only those. ImageUtil.buildPathUrl turns each
		// stored icon name into a path.
		for (int i = 0; i < portraitsLayout.getChildCount(); i++) {
			UserIconView iconView = (UserIconView) portraitsLayout.getChildAt(i);
			PictureViewInfo info = new PictureViewInfo();
			info.setPicPath(ImageUtil.buildPathUrl(iconView.userId));
			pictures.add(info);
		}
		Intent intent = new Intent(this, PictureBrowseActivity.class);
		intent.putExtra("PICTURE_VIEW_INTENT_KEY", pictures);
		// Browsing starts at the first icon.
		intent.putExtra("index", 0);
		intent.putExtra("title", "头像浏览");
		startActivity(intent);
	}

	/**
	 * Finds value in the second argument and returns the entry at the same index of the third. It
	 * records that index in the field chosen by itemIDValue. When nothing matches it returns ""
	 * and leaves the index alone. Callers pass codes and then labels, so it returns a label. For
	 * example, with "SEX_ITEMID", if value equals the code at index 2, the label at index 2 comes
	 * back and sexIndex becomes 2. The third array must be at least as long as the second.
	 */
	private String labelForCode(String value, String[] items, String[] codes, String itemIDValue) {
		String answerValue = "";
		for (int i = 0; i < items.length; i++) {
			if (value.equals(items[i])) {
				if (itemIDValue.equals("SEX_ITEMID")) {
					sexIndex = i;
				}
				if (itemIDValue.equals("EDUCATION_ITEMID")) {
					educationIndex = i;
				}
				if (itemIDValue.equals("BLOODTYPE_ITEMID")) {
					bloodIndex = i;
				}
				if (itemIDValue.equals("STAR_ITEMID")) {
					starIndex = i;
				}
				if (itemIDValue.equals("AGE_ITEMID")) {
					ageIndex = i;
				}
				if (itemIDValue.equals("HEIGHT_ITEMID")) {
					heightIndex = i;
				}
				if (itemIDValue.equals("WEIGHT_ITEMID")) {
					weightIndex = i;
				}
				if (itemIDValue.equals("ZODIAC_ITEMID")) {
					zodiacIndex = i;
				}
				if (itemIDValue.equals("FRIENDTYPE_ITEMID")) {
					friendTypeIndex = i;
				}
				answerValue = codes[i];
				break;
			}
		}
		return answerValue;
	}

	/*
	 * 关闭上一个对话框并显示新的对话框
	 */
	void showEditDialog(int dialogId) {
		// Removing the previous dialog makes onCreateDialog build it again next time. A reopened
		// list then shows the current checked index, not the one from when it was first created.
		if (currentDialogId != -1) {
			removeDialog(currentDialogId);
		}
		currentDialogId = dialogId;
		showDialog(dialogId);
	}

	/*
	 * optype 1：更换头像
	 */
	void changeUserIcon(String iconName, String nextIconName) {
		// optype 1 asks the icon service to make iconName the portrait. No wait dialog is shown,
		// and the reply reaches uiCallBack under iconUploadRequestId.
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("optype", "1"));
		parameters.add(new Parameter("iconname", iconName));
		parameters.add(new Parameter("uid", mApplication.getUserId2()));
		parameters.add(new Parameter("nexticonname", nextIconName));
		parameters.add(new Parameter("filepath", ""));
		new SupportRequester(this, this).requestWithDialogCode(ServerUrls.getUploadIconUrl(), parameters, false, null,
				iconUploadRequestId);
	}

	void showIconDialog(String iconName, PopMenuItem[] items) {
		showImageDialog(iconName, items, true);
	}

	/*
	 * 显示保存的用户信息
	 */
	private void fillUserInfo(UserInfo user) {
		// A blank sign gets a placeholder hint only when viewing someone else; one's own profile
		// shows nothing.
		sign = user.getOrinalSign();
		if (CommonUtil.isBlank(sign)) {
			if (!myUserId.equals(user.getUserId())) {
				signText.setHint(R.string.userinfo_haveno_sign);
			}
		} else {
			signText.setText(sign);
		}
		realName = user.getRealName();
		if (user.getUserName() != null) {
			nickName = user.getUserName();
		}
		usernameText.setText(nickName + " ");
		// Own profile: the account comes from the application, and the notice icon shows while no
		// account is set.
		if (targetUserId == null) {// 目标为本人
			if (!CommonUtil.isBlank(mApplication.getAccount2())) {// 本人账号
				accountText.setText(mApplication.getAccount2());
				pknoNoticeView.setVisibility(View.GONE);
			} else {
				accountText.setText("");
				accountText.setHint("未设置");
				pknoNoticeView.setVisibility(View.VISIBLE);
			}
		} else {// 目标为其他人
			if (!CommonUtil.isBlank(user.getAccount())) {
				// 查看其他人账号需要添加好友才可以查看
				if (!mApplication.isFriend(targetUserId)) {
					accountText.setText("");
					accountText.setHint("不可见");
				} else {
					accountText.setText(user.getAccount());
				}
			} else {
				accountText.setText("");
				accountText.setHint("未设置");
			}
		}

		// A sex of -1 counts as unset. The notice icon appears only on one's own profile.
		sexCode = String.valueOf(user.getSex());
		if (CommonUtil.isBlank(sexCode) || user.getSex() == -1) {
			if (targetUserId == null) {
				sexNoticeView.setVisibility(View.VISIBLE);
			}
		}
		// Arguments are codes and then labels, so labelForCode returns the display label and sets
		// sexIndex.
		sexText.setText(labelForCode(sexCode, sexCodes, sexItems, "SEX_ITEMID"));
		// An age of zero or below shows an empty row.
		if (user.getAge() <= 0) {
			ageText.setText("");
			if (targetUserId == null) {
				ageNoticeView.setVisibility(View.VISIBLE);
			}
		} else {
			ageText.setText(String.valueOf(user.getAge()));
		}
		// A null height or a height of 0 or below shows as empty. The weight below is blanked only
		// when null or exactly 0.
		heightText
				.setText((user.getHeight() != null && (user.getHeight()).intValue() <= 0 ? "" : (user.getHeight() != null ? user
						.getHeight() + "" : "")));
		weightText
				.setText((user.getWeight() != null && (user.getWeight()).intValue() == 0 ? "" : (user.getWeight() != null ? user
						.getWeight() + "" : "")));
		degreeCode = String.valueOf(user.getDegree());
		degreeText.setText(labelForCode(degreeCode, educationCodes, educationItems, "EDUCATION_ITEMID"));

		birthday = user.getBirthday();
		birthdayText.setText(birthday != null ? birthday : "");

		// For parts y, m and d, this stores y, m - 1 and d, so month 5 becomes 4 for the
		// zero-based picker. A value that does not split into exactly three parts keeps the
		// defaults, and a non-numeric part throws NumberFormatException.
		if (birthday != null && birthday.length() > 0) {
			String[] dayStr = user.getBirthday().split("-");
			if (dayStr.length == 3) {
				birthYear = Integer.parseInt(dayStr[0]);
				birthMonth = Integer.parseInt(dayStr[1]) - 1;
				birthDay = Integer.parseInt(dayStr[2]);
			}
		}

		// Zodiac and constellation are stored as numbers. Their string form is the code that
		// labelForCode looks up and that a save sends back.
		String temp = user.getZodiac() != null ? user.getZodiac().toString() : "";
		zodiacCode = temp;
		zodiacText.setText(labelForCode(temp, zodiacCodes, zodiacItems, "ZODIAC_ITEMID"));

		temp = user.getConstellation() != null ? user.getConstellation().toString() : "";
		starCode = temp;
		starText.setText(labelForCode(temp, starCodes, starItems, "STAR_ITEMID"));

		bloodText.setText(user.getBloodType());

		String provinceName = areaLookup.restoreValue(user.getProvinceId());
		String cityName = areaLookup.restoreValue(user.getCity());
		String areaName = areaLookup.restoreValue(user.getArea());

		// Builds "province-city" or "province-city-area". When the province and city names are
		// equal the province is dropped, so names P, P and A give "P-A".
		String address = "";
		if (CommonUtil.isBlank(areaName)) {
			address = provinceName + "-" + cityName;
		} else {
			address = provinceName + "-" + cityName + "-" + areaName;
		}
		if (provinceName.equals(cityName)) {
			address = cityName + "-" + areaName;
		}

		cityText.setText(address);
		// selectedArea is rebuilt with empty strings in place of null ids, so the null checks in
		// both save methods pass for a freshly loaded profile.
		selectedArea = new Area();
		selectedArea.setProvinceID(user.getProvinceId() != null ? user.getProvinceId() : "");
		selectedArea.setCityID(user.getCity() != null ? user.getCity() : "");
		selectedArea.setAreaID(user.getArea() != null ? user.getArea() : "");
		selectedArea.setAreaAddress(address);

		hobbyText.setText(user.getHobby() != null ? user.getHobby() : "");
		// Marks the stored comma-separated tags in labelChecked, so the tag dialog opens with them
		// checked.
		selectLabels(user.getHobby() != null ? user.getHobby() : "");

		// The friend-type and purpose rows exist only on one's own profile. They are filled only
		// when the application's userInfo, not the user argument, has friend type 1.
		if (targetUserId == null) {
			if (userInfo.getFriendType() == 1) {
				friendTypeCode = String.valueOf(userInfo.getMfriendtype());
				friendTypeText.setText(labelForCode(String.valueOf(userInfo.getMfriendtype()), friendTypeCodes,
						friendTypeItems, "FRIENDTYPE_ITEMID"));
				purposeText.setText(userInfo.getIntention());
			}
		}

		// iconType must be set before loadUserIcons, which compares it with the locally cached
		// state.
		iconType = user.getIconType();
		loadUserIcons(user.getUsericon());

		// answerValue runs last and may overwrite indexes that labelForCode set above.
		answerValue(user);
	}

	/**
	 * Recovers dialog preselection for fields whose stored value is the label text itself, by
	 * scanning the item arrays. Where several items match, the last one wins. It also fills the
	 * job row.
	 */
	private void answerValue(UserInfo user) {
		// 血型
		if (user.getBloodType() != null) {
			for (int i = 0, len = bloodTypeItems.length; i < len; i++) {
				if (bloodTypeItems[i].equals(user.getBloodType())) {
					bloodIndex = i;
				}
			}
		}

		// 年龄
		for (int i = 0, len = ageItems.length; i < len; i++) {
			// Compares each trimmed item with the age as text, so items with surrounding spaces
			// still match.
			if (ageItems[i].trim().equals("" + user.getAge())) {
				ageIndex = i;
			}
		}

		// 身高
		if (user.getHeight() != null) {
			for (int i = 0, len = heightItems.length; i < len; i++) {
				if (heightItems[i].trim().equals(user.getHeight() + "")) {
					heightIndex = i;
				}
			}
		}

		// 体重
		if (user.getWeight() != null) {
			// The weight scan starts at index 1, so item 0 is never selected from a stored weight.
			for (int i = 1, len = weightItems.length; i < len; i++) {
				if (weightItems[i].trim().equals(user.getWeight() + "")) {
					weightIndex = i;
				}
			}
		}

		// 工作
		if (user.getWork() != null) {
			jobText.setText(user.getWork());
		}
	}

	/**
	 * 头像上传的处理
	 */
	private void handleHeadUploadResult(HeadUploadResult uploadResult) {

		// Error code 1 is success: it broadcasts the "ACTTION_ICON" intent and shows the server's
		// message. Any other result, including one that fails to parse, shows a failure and puts
		// the server's current portrait back over the local preview.
		if (uploadResult != null && uploadResult.getErrorCode() == 1) {
			sendBroadcast(new Intent("ACTTION_ICON")); // 发送更新头像的广播
			showToast(uploadResult.getErrorMessage());
		} else {
			showToast("上传头像失败!");
			getImageLoader().displayImage(ImageUtil.buildPathUrl(mApplication.getUserId2()), portraitView,
					userIconOptions);
		}

	}

	/*
	 * 设置个性标签选中
	 */
	private void selectLabels(String labels) {
		// Clears every flag first, so tags removed since the last load do not stay checked.
		for (int i = 0, len = labelChecked.length; i < len; i++) {
			labelChecked[i] = false;
		}

		String[] items;
		// Splitting "" gives one empty element, so an empty hobby string checks nothing unless a
		// label is itself empty.
		items = labels.split(",");

		for (int i = 0; i < labelItems.length; i++) {
			for (int j = 0; j < items.length; j++) {
				if (labelItems[i].equals(items[j])) {
					labelChecked[i] = true;
				}
			}

		}
	}

	/**
	 * Loads the signed-in user's portrait from its server path, replacing any local preview in
	 * portraitView.
	 */
	void reloadUserIcon() {
		ImageLoader.getInstance().displayImage(ImageUtil.buildPathUrl(mApplication.getUserId2()), portraitView,
				userIconOptions);
	}

	/*
	 * 单选对话框选中某项
	 */
	void onDialogItemSelected(int which) {
		// currentDialogId, not which, decides the field, so this must run while the dialog opened
		// by showEditDialog is still the current one.
		switch (currentDialogId) {
		case sexDialogId:
			// Sex keeps its index, label and code in step, and hides the notice icon.
			sexIndex = which;
			sexText.setText(sexItems[which]);
			sexCode = sexCodes[which];
			sexNoticeView.setVisibility(View.GONE);
			break;
		case ageDialogId:
			// Age, height, weight and blood type keep only the index and label here; uiCallBack
			// derives the saved value from the index later.
			ageIndex = which;
			ageText.setText(ageItems[which]);
			ageNoticeView.setVisibility(View.GONE);
			break;
		case heightDialogId:
			heightIndex = which;
			heightText.setText(heightItems[which]);
			break;
		case educationDialogId:
			educationIndex = which;
			degreeCode = educationCodes[which];
			degreeText.setText(educationItems[which]);
			break;
		case starDialogId:
			starIndex = which;
			starCode = starCodes[which];
			starText.setText(starItems[which]);
			break;
		case bloodDialogId:
			bloodIndex = which;
			bloodText.setText(bloodTypeItems[which]);
			break;
		case weightDialogId:
			weightIndex = which;
			weightText.setText(weightItems[which]);
			break;
		case zodiacDialogId:
			zodiacIndex = which;
			zodiacCode = zodiacCodes[which];
			zodiacText.setText(zodiacItems[which]);
			break;
		case friendTypeDialogId:
			friendTypeText.setText(friendTypeItems[which]);
			friendTypeCode = friendTypeCodes[which];
			break;
		case jobDialogId:
			// 最后一项：手动输入职业
			if (which == jobItems.length - 1) {
				InputDialog inputDialog = new InputDialog(this);
				inputDialog.setMode(1);
				inputDialog.showInputDialog(R.string.work_dialog_title, jobText.getText().toString(), "", 20,
						new SignInputListener(this));
				break;
			}
			jobText.setText(jobItems[which]);
			break;
		default:
			break;
		}
	}

	/*
	 * 个性标签显示结果
	 */
	protected final void refreshLabelText() {
		// A comma is written only before checked items after the first one. With indexes 1 and 3
		// checked, the text is item 1, a comma, then item 3, with no leading comma.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < labelItems.length; i++) {
			if (buffer.toString().length() > 0 || !labelChecked[i]) {
				if (labelChecked[i]) {
					buffer.append(",");
					buffer.append(labelItems[i]);
				}
			} else {
				if (labelChecked[i]) {
					buffer.append(labelItems[i]);
				}
			}
		}
		hobbyText.setText(buffer.toString());
	}

	/*
	 * 修改个人信息
	 */
	public final void saveUserInfo() {
		// Most values are read from the displayed rows. Sex, star, zodiac, degree and friend type
		// are sent as the code fields instead.
		final String username = usernameText.getText().toString().trim();
		String sign = signText.getText().toString();
		String height = heightText.getText().toString();
		String weight = weightText.getText().toString();
		String age = ageText.getText().toString();
		String birthday = birthdayText.getText().toString();
		String bloodType = bloodText.getText().toString();
		String interest = hobbyText.getText().toString();

		// A username is always required. The other required fields apply only when the profile's
		// friend type is 1.
		if (CommonUtil.isBlank(username)) {
			showToast(R.string.s_username);
		} else {
			// The labeled block lets the signature checks stop the save with break validate before
			// any request is sent.
			validate: {
				if (userInfo.getFriendType() == 1 && CommonUtil.isBlank(sexCode)) {
					showToast(R.string.s_sex);
				} else if (userInfo.getFriendType() == 1 && CommonUtil.isBlank(age)) {
					showToast(R.string.s_age);
				} else if (userInfo.getFriendType() == 1 && CommonUtil.isBlank(height)) {
					showToast(R.string.s_height);
				} else if (userInfo.getFriendType() == 1 && CommonUtil.isBlank(weight)) {
					showToast(R.string.s_weight);
				} else if (userInfo.getFriendType() == 1 && CommonUtil.isBlank(interest)) {
					showToast(R.string.s_interest);
				} else if (userInfo.getFriendType() == 1
						&& (selectedArea == null || selectedArea.getProvinceID() == null
								|| selectedArea.getCityID() == null || selectedArea.getAreaID() == null)) {
					showToast(R.string.s_city);
				} else {
					try {
						// The signature limit is measured in GBK bytes, not characters, so emoji
						// and CJK text count as more than one each. If the count fails, the
						// save stops quietly.
						if (CommonUtil.getGbkLength(sign) > 100) {
							showToast("签名过长，请重新输入！最多可输入7个表情。");
							break validate;
						}
					} catch (UnsupportedEncodingException e) {
						break validate;
					}

					SupportRequester requester = new SupportRequester(this, this);
					List<Parameter> parameters = new ArrayList<Parameter>();
					parameters.add(new Parameter("userid", myUserId));
					parameters.add(new Parameter("username", username));
					parameters.add(new Parameter("realname", ""));
					parameters.add(new Parameter("sign", sign));
					parameters.add(new Parameter("birthday", birthday));
					// Sex, constellation, zodiac and degree are sent only when their row shows a
					// label; otherwise the parameter is left out.
					if (!CommonUtil.isBlank(sexText.getText().toString())) {
						parameters.add(new Parameter("sex", sexCode != null ? sexCode : ""));
					}

					// fillUserInfo sets selectedArea before the save button gets its listener. The
					// "country" value falls back to "" when the county id is null.
					parameters
							.add(new Parameter("country", selectedArea.getCountyID() != null ? selectedArea
									.getCountyID() : ""));
					parameters.add(new Parameter("provinceid", selectedArea.getProvinceID()));
					parameters.add(new Parameter("city", selectedArea.getCityID()));
					parameters.add(new Parameter("area", selectedArea.getAreaID()));
					if (!CommonUtil.isBlank(starText.getText().toString())) {
						parameters.add(new Parameter("constellation", starCode != null ? starCode : ""));
					}

					if (!CommonUtil.isBlank(zodiacText.getText().toString())) {
						parameters.add(new Parameter("zodiac", zodiacCode != null ? zodiacCode : ""));
					}

					if (!CommonUtil.isBlank(degreeText.getText().toString())) {
						parameters.add(new Parameter("degree", degreeCode != null ? degreeCode : ""));
					}

					String work = jobText.getText().toString();
					if (!CommonUtil.isBlank(work)) {
						parameters.add(new Parameter("work", work));
					}

					// Age, weight, height, hobby and blood type are always sent, as empty strings
					// when unset.
					parameters.add(new Parameter("age", age));
					parameters.add(new Parameter("weight", weight));
					parameters.add(new Parameter("height", height));
					parameters.add(new Parameter("hobby", interest));
					parameters.add(new Parameter("bloodtype", bloodType));

					// In friend mode, purpose and friend type are checked only after the
					// parameters are built. A missing one returns before any request is sent.
					if (userInfo.getFriendType() == 1) {// 交友
						if (purposeText == null || purposeText.getText() == null
								|| CommonUtil.isBlank(purposeText.getText().toString())) {
							// 交友目的
							showToast(R.string.s_purpose);
							return;
						} else if (friendTypeText == null || friendTypeText.getText() == null
								|| CommonUtil.isBlank(friendTypeText.getText().toString())) {
							showToast(R.string.s_friendtype);
							return;
						} else {
							parameters.add(new Parameter("mfriendtype", friendTypeCode));// 交友类型
							parameters.add(new Parameter("intentiotn", purposeText.getText().toString()));// 交友目的
						}
					}

					// The reply reaches uiCallBack under saveRequestId, where the values are
					// copied into userInfo.
					String waitMsg = getResourcesMessage(R.string.doing_request_server);
					requester.requestWithDialogCode(ServerUrls.getUserinfoRefreshUrl(), parameters, true, waitMsg,
							saveRequestId);
				}
			}
		}
	}

	/**
	 * 交友选项保存
	 */
	public final void saveMakeFriendInfo() {
		// Checks every friend-finding field in turn and shows a message for the first one missing.
		// Sex fails both when blank and when "-1".
		String bloodType = bloodText.getText().toString();
		final String username = usernameText.getText().toString().trim();
		if (CommonUtil.isBlank(username)) {
			showToast(R.string.s_username);
		} else if (CommonUtil.isBlank(sexCode) || "-1".equals(sexCode)) {
			showToast(R.string.s_sex);// 请设置性别
		} else {
			String age = ageText.getText().toString();
			if (CommonUtil.isBlank(age)) {
				showToast(R.string.s_age);
			} else {
				String height = heightText.getText().toString();
				if (CommonUtil.isBlank(height)) {
					showToast(R.string.s_height);// 请填写身高
				} else {
					String weight = weightText.getText().toString();
					if (CommonUtil.isBlank(weight)) {
						showToast(R.string.s_weight);// 体重
					} else if (selectedArea == null || selectedArea.getProvinceID() == null
							|| selectedArea.getCityID() == null || selectedArea.getAreaID() == null) {
						showToast(R.string.s_city); // 请填写居住地
					} else {
						String interest = hobbyText.getText().toString(); // 个性标签
						if (CommonUtil.isBlank(interest)) {
							// A blank tag list shows the same purpose message as a blank purpose.
							showToast(R.string.s_purpose);
						} else if (purposeText == null || purposeText.getText() == null
								|| CommonUtil.isBlank(purposeText.getText().toString())) {
							// 交友目的
							showToast(R.string.s_purpose);
						} else if (friendTypeText == null || friendTypeText.getText() == null
								|| CommonUtil.isBlank(friendTypeText.getText().toString())) {
							showToast(R.string.s_friendtype);
						} else {
							// Sent under friendTypeRequestId, which equals makeFriendRequestId. On
							// success the reply sets friend type 1, caches the profile and closes
							// the screen.
							SupportRequester requester = new SupportRequester(this, this);
							List<Parameter> parameters = new ArrayList<Parameter>();
							parameters.add(new Parameter("uid", myUserId));
							parameters.add(new Parameter("operatetype", "0"));
							parameters.add(new Parameter("height", height));
							parameters.add(new Parameter("bodyweight", weight));
							parameters.add(new Parameter("age", age));
							parameters.add(new Parameter("sex", sexCode != null ? sexCode : ""));
							parameters
									.add(new Parameter("country", selectedArea.getCountyID() != null ? selectedArea
											.getCountyID() : ""));
							parameters.add(new Parameter("province", selectedArea.getProvinceID()));
							parameters.add(new Parameter("city", selectedArea.getCityID()));
							parameters.add(new Parameter("area", selectedArea.getAreaID()));
							parameters.add(new Parameter("friendtype", friendTypeCode != null ? friendTypeCode : ""));
							parameters.add(new Parameter("intention", purposeText.getText().toString()));
							parameters.add(new Parameter("friendnickname", username));
							// Unlike saveUserInfo, star and education codes are always sent here,
							// as empty strings when unset.
							parameters.add(new Parameter("constellation", starCode != null ? starCode : ""));
							parameters.add(new Parameter("bloodtype", bloodType));
							parameters.add(new Parameter("hobby", interest));
							parameters.add(new Parameter("education", degreeCode != null ? degreeCode : ""));
							String waitMsg = getResourcesMessage(R.string.please_wait);
							requester.requestWithDialogCode(ServerUrls.getFriendStatusManagerUrl(), parameters, true,
									waitMsg, friendTypeRequestId);
						}
					}

				}
			}
		}
	}

	/*
	 * 加载用户信息，optype 1表示获取个人信息
	 */
	private void loadUserInfo(String userid) {
		// opuid is the viewer and uid the profile owner. The reply arrives under queryRequestId
		// and refills the screen through fillUserInfo.
		SupportRequester requester = new SupportRequester(this, this);
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("opuid", myUserId));
		parameters.add(new Parameter("uid", userid));
		parameters.add(new Parameter("optype", "1"));
		String waitMsg = getResourcesMessage(R.string.please_wait);
		requester.requestWithDialogCode(ServerUrls.getUserinfoQueryUrl(), parameters, true, waitMsg, queryRequestId);
	}

	private void loadUserIcons(String iconString) {
		// With no icons, another user's profile shows the default head image in the add slot;
		// one's own profile leaves the row as it is.
		if (CommonUtil.isBlank(iconString)) {
			if (targetUserId != null) {
				portraitAddView.setVisibility(View.VISIBLE);
				portraitAddView.setImageResource(R.drawable.nav_head);
			}
			return;
		}
		// Icon names are separated by ";", and each one becomes a UserIconView.
		String[] userIcons = iconString.split(";");
		if (userIcons != null) {
			// Reads the locally stored icon state for whichever user is shown.
			cachedIconType = targetUserId == null ? userInfoStore.getUserState(myUserId) : userInfoStore
					.getUserState(targetUserId);
			iconCount = userIcons.length;

			// Clearing first matters because fillUserInfo can run twice, once from the cache and
			// once from the server reply; otherwise the icons would be duplicated.
			portraitsLayout.removeAllViews();
			for (int i = 0, len = iconCount; i < len; i++) { // 加载用户头像
				UserIconView iconView = new UserIconView(this, this);
				iconView.setUserId(userIcons[i]);
				portraitsLayout.addView(iconView);
				// 判断本地缓存与服务端状态
				if (iconType > cachedIconType) {
					removeUserIconCache(userIcons[i]);// 图标存在更新
				}
				loadUserIcon(userIcons[i], iconView);
			}
		}
	}

	/**
	 * 保存用户信息
	 */
	final void persistUserInfo() {
		// Stores userInfo locally. When the username row differs from nickName, the account record
		// is also saved with the new nickname, and nickName is updated so a second call does not
		// save it again.
		userInfoStore.updateUserInfo(this.userInfo);
		if (!nickName.equals(usernameText.getText().toString().trim())) {
			String currntId = mApplication.getUserId2();
			String nicknme = usernameText.getText().toString().trim();
			AccountItemDao accountDao = new SqliteAccountDao(this);
			AccountItem item = new AccountItem();
			item.setUserId(currntId);
			item.setNickname(nicknme);
			accountDao.saveAccount(item);
			nickName = usernameText.getText().toString().trim();
		}
		// Icon bytes are cleared before the certificate is written and the profile is handed to
		// the application.
		userInfo.setIconBytes(null);
		CommonUtil.saveCertificate(this, userInfo);
		mApplication.setUserInfo(userInfo);
		userInfo.setIconBytes(null);
		// 更新MeetRoomService用户信息
		if (mApplication.getCurrentUserGroup() != null) {
			Intent it = new Intent(this, MeetRoomService.class);
			it.putExtra("MEETING_ROOM_INTENT", 4160);
			startService(it);
		}
	}

	/*
	 * optype 2：删除头像
	 */
	void deleteUserIcon(String iconName) {
		// optype 2 deletes iconName on the server. The reply comes under iconAddRequestId, where
		// success calls UserIconView.onIconDeleted.
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("optype", "2"));
		parameters.add(new Parameter("iconname", iconName));
		parameters.add(new Parameter("uid", mApplication.getUserId2()));
		parameters.add(new Parameter("filepath", ""));
		new SupportRequester(this, this).requestWithDialogCode(ServerUrls.getUploadIconUrl(), parameters, false, null,
				iconAddRequestId);
	}

	/*
	 * 上传头像文件
	 */
	void uploadHeadIcon(String filePath) {
		// A missing file ends the upload silently, with no request and no message.
		File file = new File(filePath);
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("uid", mApplication.getUserId2()));
		HttpTransfer filePart;
		try {
			filePart = new HttpTransfer(file, "UTF-8", null);
		} catch (FileNotFoundException e) {
			return;
		}
		String waitMsg = getResources().getString(R.string.uploading);
		// Tagged uploadRequestId (273), which equals uploadHeadId, so the reply goes through
		// handleHeadUploadResult.
		new SupportRequester(this, this).requestWithFileAndText(ServerUrls.getUploadheadiconUrl(), parameters, filePart,
				filePath, waitMsg, uploadRequestId);
	}

	/*
	 * optype 0：上传新头像
	 */
	void uploadUserIcon(String filePath) {
		// optype 0 adds a new icon from the file. A missing file returns silently. The reply under
		// iconSetRequestId either gives pendingIconView the server's icon name or falls back to
		// onPortraitSet.
		File file = new File(filePath);
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("optype", "0"));
		parameters.add(new Parameter("iconname", ""));
		parameters.add(new Parameter("uid", mApplication.getUserId2()));
		parameters.add(new Parameter("filepath", filePath));
		HttpTransfer filePart;
		try {
			filePart = new HttpTransfer(file, "UTF-8", null);
		} catch (FileNotFoundException e) {
			return;
		}
		String waitMsg = getResources().getString(R.string.uploading);
		new SupportRequester(this, this).requestWithFileAndText(ServerUrls.getUploadIconUrl(), parameters, filePart,
				filePath, waitMsg, iconSetRequestId);
	}

	@Override
	public void doImageBitmap(String imgPath) {
		// The picked image is decoded through ImageUtil.decodeFileScaled with the avatar side
		// length and its square. It is shown in a new icon view and the user is asked whether to
		// upload. A null bitmap adds nothing.
		if (!CommonUtil.isBlank(imgPath)) {
			int maxside = (int) getResources().getDimension(R.dimen.avatar_side_length);
			Bitmap photo = ImageUtil.decodeFileScaled(imgPath, maxside, maxside * maxside);
			if (photo != null) {
				final UserIconView iconView = new UserIconView(this, this);
				portraitsLayout.addView(iconView);
				iconView.setLocalPath(imgPath);
				iconView.setImageBitmap(photo);

				new PangkerDialog(new IconDeleteConfirmListener(this, iconView, imgPath), this).showSimpleDialog(null,
						"是否上传头像?");
			}
		} else {
			showToast("获取图片失败.");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Area picker: the chosen Area arrives as the "area" extra and replaces selectedArea.
		if (requestCode == areaRequestCode && resultCode == RESULT_OK && data != null) {
			selectedArea = (Area) data.getExtras().getSerializable("area");
			if (selectedArea != null) {
				cityText.setText(selectedArea.getAreaAddress());
			}
		} else if (requestCode == homeRequestId && resultCode == RESULT_OK) {
			accountText.setText(!CommonUtil.isBlank(mApplication.getAccount2()) ? mApplication.getAccount2() : "未设置");
			Message msg = new Message();
			msg.what = -1;
			mApplication.getApiManager().dispatchMessage(HomeActivity.class.getName(), msg);
		} else if (requestCode == jobRequestId && resultCode == RESULT_OK) { // 选择上传自定义头像
			// Previews the scaled image from "file_path" in portraitView and asks before
			// uploading; ConfirmListener handles the answer.
			String portrait_path = data.getStringExtra("file_path");
			// 获取头像宽度
			int iconSide = (int) getResources().getDimension(R.dimen.avatar_side_length);
			// 根据头像框设置压缩图片
			Bitmap userPortrait = ImageUtil.decodeFileScaled(portrait_path, iconSide, iconSide * iconSide);
			if (userPortrait != null) {
				this.portraitView.setImageBitmap(userPortrait);

				new PangkerDialog(new ConfirmListener(this, portrait_path), this).showSimpleDialog(null, "是否上传头像?");

			}
		}

		// super runs for every request code, after the handling above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private Handler uiHandler = new VisibilityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_userinfo);
		// The two extras decide the mode before any view is set up.
		targetUserId = getIntent().getStringExtra("userid");
		makeFriendSet = getIntent().getIntExtra("MakeFriendSet", 0);
		userInfo = mApplication.getUserInfo();
		myUserId = userInfo.getUserId();

		areaLookup = new AreaDaoImpl(this);
		userInfoStore = new UserDaoImpl(this);

		portraitView = (ImageView) findViewById(R.id.iv_portrait);
		signText = (EmojiconTextView) findViewById(R.id.user_tv_sign);
		usernameText = (TextView) findViewById(R.id.user_tv_username);
		portraitAddView = (ImageView) findViewById(R.id.iv_portrait_add);
		accountText = (TextView) findViewById(R.id.user_tv_account);
		sexText = (TextView) findViewById(R.id.user_tv_sex);
		ageText = (TextView) findViewById(R.id.user_tv_age);
		heightText = (TextView) findViewById(R.id.user_tv_height);
		weightText = (TextView) findViewById(R.id.user_tv_weight);
		degreeText = (TextView) findViewById(R.id.user_tv_degree);
		birthdayText = (TextView) findViewById(R.id.user_tv_birthday);
		zodiacText = (TextView) findViewById(R.id.user_tv_zodiac);
		starText = (TextView) findViewById(R.id.user_tv_star);
		bloodText = (TextView) findViewById(R.id.user_tv_blood);
		cityText = (TextView) findViewById(R.id.user_tv_city);
		hobbyText = (TextView) findViewById(R.id.user_tv_interest);
		jobText = (TextView) findViewById(R.id.user_tv_job);

		accountLayout = (LinearLayout) findViewById(R.id.user_ly_account);
		pknoNoticeView = (View) findViewById(R.id.iv_pknonotice);
		usernameLayout = (LinearLayout) findViewById(R.id.user_ly_username);
		sexLayout = (LinearLayout) findViewById(R.id.user_ly_sex);
		sexNoticeView = (View) findViewById(R.id.iv_sexnotice);
		ageLayout = (LinearLayout) findViewById(R.id.user_ly_age);
		ageNoticeView = (View) findViewById(R.id.iv_agenotice);
		heightLayout = (LinearLayout) findViewById(R.id.user_ly_height);
		weightLayout = (LinearLayout) findViewById(R.id.user_ly_weight);
		degreeLayout = (LinearLayout) findViewById(R.id.user_ly_degree);
		birthdayLayout = (LinearLayout) findViewById(R.id.user_ly_birthday);
		zodiacLayout = (LinearLayout) findViewById(R.id.user_ly_zodiac);
		starLayout = (LinearLayout) findViewById(R.id.user_ly_star);
		bloodLayout = (LinearLayout) findViewById(R.id.user_ly_blood);
		cityLayout = (LinearLayout) findViewById(R.id.user_ly_city);
		interestLayout = (LinearLayout) findViewById(R.id.user_ly_interest);
		jobLayout = (LinearLayout) findViewById(R.id.user_ly_job);
		bgLayout = (LinearLayout) findViewById(R.id.mf_ly_bg);

		portraitsLayout = (LinearLayout) findViewById(R.id.reserve_portaits);

		Button finishBtn = (Button) findViewById(R.id.btn_back);
		finishBtn.setOnClickListener(new FinishClickListener(this));
		// title
		TextView tvTitle = (TextView) findViewById(R.id.mmtitle);
		tvTitle.setText(R.string.setting);
		getCustomActionBar().setTitle(R.string.setting);
		saveButton = (Button) findViewById(R.id.iv_more);
		saveButton.setText(R.string.save);

		// The friend-type, purpose and sign rows are looked up only for one's own profile. For
		// other users they stay null, so code that touches them must run only on the own-profile
		// path.
		if (targetUserId == null) {
			friendTypeText = (TextView) findViewById(R.id.mf_tv_friendtype);
			purposeText = (TextView) findViewById(R.id.user_tv_purpose);
			signLayout = (LinearLayout) findViewById(R.id.user_ly_sign);
			friendTypeLayout = (LinearLayout) findViewById(R.id.mf_ly_friendtype);
			purposeLayout = (LinearLayout) findViewById(R.id.mf_ly_purpose);
			// The friend section shows when the screen is opened in friend mode or the profile
			// already has friend type 1.
			if (makeFriendSet == 1 || userInfo.getFriendType() == 1) {
				bgLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// Viewing another user: the save button, add slot and arrows are hidden and the rows
			// disabled, so taps do nothing.
			portraitAddView.setVisibility(View.GONE);
			saveButton.setVisibility(View.GONE);
			bgLayout.setVisibility(View.GONE);
			rightArrow = (ImageView) findViewById(R.id.iv_right);
			rightArrow0 = (ImageView) findViewById(R.id.iv_right0);
			rightArrow1 = (ImageView) findViewById(R.id.iv_right1);
			rightArrow2 = (ImageView) findViewById(R.id.iv_right2);
			rightArrow3 = (ImageView) findViewById(R.id.iv_right3);
			rightArrow4 = (ImageView) findViewById(R.id.iv_right4);
			rightArrow5 = (ImageView) findViewById(R.id.iv_right5);
			rightArrow6 = (ImageView) findViewById(R.id.iv_right6);
			rightArrow7 = (ImageView) findViewById(R.id.iv_right7);
			rightArrow8 = (ImageView) findViewById(R.id.iv_right8);
			rightArrow9 = (ImageView) findViewById(R.id.iv_right9);
			rightArrow10 = (ImageView) findViewById(R.id.iv_right10);
			rightArrow11 = (ImageView) findViewById(R.id.iv_right11);
			rightArrow12 = (ImageView) findViewById(R.id.iv_right12);
			rightArrow13 = (ImageView) findViewById(R.id.iv_right13);
			rightArrow.setVisibility(View.GONE);
			rightArrow0.setVisibility(View.GONE);
			rightArrow1.setVisibility(View.GONE);
			rightArrow2.setVisibility(View.GONE);
			rightArrow3.setVisibility(View.GONE);
			rightArrow4.setVisibility(View.GONE);
			rightArrow5.setVisibility(View.GONE);
			rightArrow6.setVisibility(View.GONE);
			rightArrow7.setVisibility(View.GONE);
			rightArrow8.setVisibility(View.GONE);
			rightArrow9.setVisibility(View.GONE);
			rightArrow10.setVisibility(View.GONE);
			rightArrow11.setVisibility(View.GONE);
			rightArrow12.setVisibility(View.GONE);
			rightArrow13.setVisibility(View.GONE);
			accountLayout.setEnabled(false);
			usernameLayout.setEnabled(false);
			sexLayout.setEnabled(false);
			ageLayout.setEnabled(false);
			heightLayout.setEnabled(false);
			weightLayout.setEnabled(false);
			degreeLayout.setEnabled(false);
			birthdayLayout.setEnabled(false);
			zodiacLayout.setEnabled(false);
			starLayout.setEnabled(false);
			bloodLayout.setEnabled(false);
			cityLayout.setEnabled(false);
			interestLayout.setEnabled(false);
			jobLayout.setEnabled(false);
		}
		// The arrays are loaded before fillUserInfo runs below, since it indexes them.
		sexItems = getResources().getStringArray(R.array.mf_sex_item);
		sexCodes = getResources().getStringArray(R.array.mf_sexcode_item);
		jobItems = getResources().getStringArray(R.array.mf_work_item);
		educationItems = getResources().getStringArray(R.array.mf_education_item);
		educationCodes = getResources().getStringArray(R.array.mf_educationcode_item);
		bloodTypeItems = getResources().getStringArray(R.array.mf_bloodtype_item);
		zodiacItems = getResources().getStringArray(R.array.zodiac_item);
		zodiacCodes = getResources().getStringArray(R.array.zodiaccode_item);
		starItems = getResources().getStringArray(R.array.mf_constellation_item);
		starCodes = getResources().getStringArray(R.array.mf_constellationcode_item);
		ageItems = getResources().getStringArray(R.array.mf_age_item);
		heightItems = getResources().getStringArray(R.array.mf_height_item);
		weightItems = getResources().getStringArray(R.array.weight_item);
		labelItems = getResources().getStringArray(R.array.mf_label_item);
		labelChecked = new boolean[labelItems.length];
		friendTypeItems = getResources().getStringArray(R.array.mf_friendtype_item);
		friendTypeCodes = getResources().getStringArray(R.array.mf_friendtypecode_item);

		// Own profile: show the cached data at once, give each editable row the shared click
		// listener, then refresh from the server.
		if (targetUserId == null) {// 当前用户
			fillUserInfo(userInfo);
			saveButton.setOnClickListener(itemClickListener);
			accountLayout.setOnClickListener(itemClickListener);
			signLayout.setOnClickListener(itemClickListener);
			usernameLayout.setOnClickListener(itemClickListener);
			sexLayout.setOnClickListener(itemClickListener);
			ageLayout.setOnClickListener(itemClickListener);
			heightLayout.setOnClickListener(itemClickListener);
			weightLayout.setOnClickListener(itemClickListener);
			degreeLayout.setOnClickListener(itemClickListener);
			birthdayLayout.setOnClickListener(itemClickListener);
			zodiacLayout.setOnClickListener(itemClickListener);
			starLayout.setOnClickListener(itemClickListener);
			bloodLayout.setOnClickListener(itemClickListener);
			cityLayout.setOnClickListener(itemClickListener);
			interestLayout.setOnClickListener(itemClickListener);
			jobLayout.setOnClickListener(itemClickListener);
			portraitView.setOnClickListener(itemClickListener);
			portraitAddView.setOnClickListener(itemClickListener);
			friendTypeLayout.setOnClickListener(itemClickListener);
			purposeLayout.setOnClickListener(itemClickListener);

			loadUserInfo(myUserId);
		} else {// 获取其他用户信息
			// Another user's data appears only after the query returns.
			loadUserInfo(targetUserId);
			signText.setHint("");
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Each list uses the same dialogClickListener; onDialogItemSelected tells the fields apart
		// by currentDialogId.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case sexDialogId: // 性别
			builder.setTitle(R.string.mf_set_sex);
			builder.setSingleChoiceItems(sexItems, sexIndex, dialogClickListener);
			break;
		case ageDialogId: // 选择年龄
			builder.setTitle(R.string.mf_set_age_between);
			builder.setSingleChoiceItems(ageItems, ageIndex, dialogClickListener);
			break;
		case heightDialogId: // 选择身高
			builder.setTitle(R.string.mf_set_height);
			builder.setSingleChoiceItems(heightItems, heightIndex, dialogClickListener);
			break;
		case labelDialogId: // 选择个性标签
			builder.setTitle(R.string.mf_set_label);
			// Tags use a multi-choice list backed by labelChecked, and the submit button also goes
			// to dialogClickListener.
			builder.setMultiChoiceItems(labelItems, labelChecked, multiChoiceListener);
			builder.setPositiveButton(R.string.submit, dialogClickListener);
			builder.setNegativeButton(R.string.cancel, null);
			break;
		case weightDialogId: // 选择体重
			builder.setTitle(R.string.mf_set_weight);
			builder.setSingleChoiceItems(weightItems, weightIndex, dialogClickListener);
			break;
		case cameraDialogId: {
			String[] cameraArray = { getResourcesMessage(R.string.open_camera),
					getResourcesMessage(R.string.local_photo) };

			builder.setTitle(R.string.chooice);
			builder.setItems(cameraArray, dialogClickListener);
			break;
		}
		case confirmHeadDialogId:
			builder.setTitle("是否上传头像?").setPositiveButton("是", dialogClickListener).setNegativeButton("否", null);
			break;
		case jobDialogId:
			builder.setTitle(R.string.mf_set_job);
			// The job list never preselects a row.
			builder.setSingleChoiceItems(jobItems, -1, dialogClickListener);
			break;

		// uploadHeadId (273) opens a text editor for the purpose row, prefilled from purposeText,
		// which exists only on one's own profile.
		case uploadHeadId: {

			builder.setTitle(R.string.user_set_interest_title);
			dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_editview, null);
			dialogEditText = (EditText) dialogView.findViewById(R.id.et_dialog);
			// 设置EditText的最大输入长度为50
			dialogEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
			dialogEditText.setText(purposeText.getText());
			dialogEditText.setLines(3);
			dialogEditText.setHint(R.string.please_input);
			builder.setView(dialogView);
			builder.setPositiveButton(R.string.submit, dialogClickListener);
			builder.setNegativeButton(R.string.cancel, null);
			break;
		}
		case educationDialogId: // 选择学历
			builder.setTitle(R.string.mf_set_education);
			builder.setSingleChoiceItems(educationItems, educationIndex, dialogClickListener);
			break;
		case bloodDialogId: // 选择血型
			builder.setTitle(R.string.mf_set_bloodtype);
			builder.setSingleChoiceItems(bloodTypeItems, bloodIndex, dialogClickListener);
			break;

		case starDialogId: // 选择星座
			builder.setTitle(R.string.mf_set_constellation);
			builder.setSingleChoiceItems(starItems, starIndex, dialogClickListener);
			break;
		case zodiacDialogId:// 选择属相
			builder.setTitle(R.string.user_set_zodiac);
			builder.setSingleChoiceItems(zodiacItems, zodiacIndex, dialogClickListener);
			break;
		case friendTypeDialogId:// 交友类型
			builder.setTitle(R.string.mf_title_friendtype);
			builder.setSingleChoiceItems(friendTypeItems, friendTypeIndex, dialogClickListener);
			break;
		default:
			break;
		}
		// An id with no case still gives a plain dialog from the bare builder.
		return builder.create();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		MenuItem item = menu.findItem(R.id.action_commend_type);
		item.setTitle(R.string.save);
		if (targetUserId != null) {
			// 非本人隐藏
			item.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = true;
		switch (item.getItemId()) {
		case R.id.action_commend_type:
			// Friend mode saves only the friend-finding data; otherwise the whole profile is
			// saved.
			if (makeFriendSet == 1) {
				saveMakeFriendInfo();
			} else {
				saveUserInfo();
			}
			break;

		default:
			b = super.onOptionsItemSelected(item);
			break;
		}
		return b;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so an account created elsewhere appears and its row
		// is locked. The row stays tappable only while no account exists.
		if (targetUserId == null) {
			if (!CommonUtil.isBlank(mApplication.getAccount2())) {
				accountText.setText(mApplication.getAccount2());
				accountLayout.setEnabled(false);
				pknoNoticeView.setVisibility(View.GONE);
			} else {
				accountText.setText("");
				accountText.setHint("未设置");
				accountLayout.setEnabled(true);
				pknoNoticeView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Handles replies only when HttpResponseStatus accepts them; then the tag picks the branch.
	 */
	@Override
	public void uiCallBack(Object supportResponse, int tag) {
		if (HttpResponseStatus(supportResponse)) {
			if (tag == saveRequestId) {
				BaseResult baseResult = JsonParser.parse(supportResponse.toString(), BaseResult.class);
				// Error code 999 is treated like a missing result and shows the generic server
				// failure. Code 1 is success, and any other code shows the server's message.
				if (baseResult != null && baseResult.getErrorCode() != 999) {
					if (baseResult.getErrorCode() == 1) {
						// On success each field is copied into userInfo only when it has a value,
						// so blank rows keep the old data.
						if (!CommonUtil.isBlank(usernameText.getText().toString().trim())) {
							userInfo.setUserName(usernameText.getText().toString().trim());
						}

						if (!CommonUtil.isBlank(birthday)) {
							userInfo.setBirthday(birthday);
						}
						if (selectedArea != null) {
							userInfo.setArea(selectedArea.getAreaID());
							userInfo.setCity(selectedArea.getCityID());
							userInfo.setProvinceId(selectedArea.getProvinceID());
						}

						if (!CommonUtil.isBlank(friendTypeCode)) {
							// Codes are parsed as integers; a non-numeric code would throw
							// NumberFormatException here.
							userInfo.setMfriendtype(Integer.parseInt(friendTypeCode));
						}

						if (!CommonUtil.isBlank(starCode)) {
							userInfo.setConstellation(Integer.parseInt(starCode));
						}

						if (!CommonUtil.isBlank(degreeCode)) {
							userInfo.setDegree(Integer.parseInt(degreeCode));
						}

						if (bloodIndex >= 0) {
							// Blood type is stored as the label text at bloodIndex.
							userInfo.setBloodType(bloodTypeItems[bloodIndex]);
						}

						if (!CommonUtil.isBlank(zodiacCode)) {
							userInfo.setZodiac(Integer.parseInt(zodiacCode));
						}

						// Index 0 stores 0 instead of parsing item 0. Any higher index parses its
						// item, so the default weight index 8 stores the number written at item 8.
						if (weightIndex >= 0 && !CommonUtil.isBlank(weightText.getText().toString())) {
							if (weightIndex == 0) {
								userInfo.setWeight(weightIndex);
							} else {
								userInfo.setWeight(Integer.parseInt(weightItems[weightIndex]));
							}

						}
						if (heightIndex >= 0 && !CommonUtil.isBlank(heightText.getText().toString())) {
							if (heightIndex == 0) {
								userInfo.setHeight(heightIndex);
							} else {
								userInfo.setHeight(Integer.parseInt(heightItems[heightIndex]));
							}
						}
						// Age becomes the integer form of the chosen age item.
						if (ageIndex >= 0) {
							userInfo.setAge(Integer.parseInt(ageItems[ageIndex]));
						}

						// Uses the sign field, which the local of the same name in saveUserInfo
						// does not change.
						userInfo.setSign(sign);
						// A blank sex code sends message 0 to uiHandler instead of updating sex.
						if (CommonUtil.isBlank(sexCode)) {
							uiHandler.sendEmptyMessage(0);
						} else {
							userInfo.setSex(Integer.parseInt(sexCode));
						}
						if (!CommonUtil.isBlank(hobbyText.getText().toString())) {
							userInfo.setHobby(hobbyText.getText().toString());
						}

						if (!CommonUtil.isBlank(jobText.getText().toString())) {
							userInfo.setWork(jobText.getText().toString());
						}

						if (!CommonUtil.isBlank(purposeText.getText().toString())) {
							userInfo.setIntention(purposeText.getText().toString());
						}
						userInfo.setRealName(realName);
						// Local caching runs before setResult and finish, and the server's message
						// is shown last.
						persistUserInfo(); // 本地缓存
						setResult(RESULT_OK);
						finish();
						showToast(baseResult.getErrorMessage());
					} else {
						showToast(baseResult.getErrorMessage());
					}
				} else {
					showToast(R.string.to_server_fail);
				}

			} else if (tag == queryRequestId) {
				// The fetched profile is written to the local store and then shown. Code 0 shows
				// the server's message; anything else shows the generic load failure.
				UserinfoQueryResult result = JsonParser.parse(supportResponse.toString(), UserinfoQueryResult.class);
				if (result != null && result.getErrorCode() == 1) {
					if (result.getUserInfo() != null) {
						this.userInfoStore.saveUserInfo(result.getUserInfo()); // 保存个人信息
						fillUserInfo(result.getUserInfo());
					} else {
						showToast(R.string.load_userinfo_failed);
					}
				} else if (result != null && result.getErrorCode() == 0) {
					// 获取用户信息失败
					showToast(result.getErrorMessage());
				} else {
					showToast(R.string.load_userinfo_failed);
				}
			} else if (tag == confirmHeadDialogId) {// 头像

				HeadUploadResult uploadResult = JsonParser.parse(supportResponse.toString(), HeadUploadResult.class);
				handleHeadUploadResult(uploadResult); // 头像上传处理

			} else if (tag == makeFriendRequestId) {
				BaseResult result = JsonParser.parse(supportResponse.toString(), BaseResult.class);
				if (result != null && result.getErrorCode() == 1) {
					showToast(result.getErrorMessage());
					userInfo.setFriendType(1);
					persistUserInfo(); // 本地缓存
					finish();
				} else if (result != null && result.getErrorCode() == 0) {
					showToast(result.getErrorMessage());
				} else {
					showToast(R.string.to_server_fail);
				}
			} else if (tag == uploadHeadId) {
				HeadUploadResult uploadResult = JsonParser.parse(supportResponse.toString(), HeadUploadResult.class);
				handleHeadUploadResult(uploadResult); // 头像上传处理
			} else if (tag == iconSetRequestId) {
				HeadUploadResult imgUploadResult = JsonParser.parse(supportResponse.toString(), HeadUploadResult.class);
				if (imgUploadResult != null && imgUploadResult.getErrorCode() == 1) {
					// 添加ICON
					UserIconView.onIconUploaded(pendingIconView, imgUploadResult.getIconName());
				} else {
					UserIconView.onPortraitSet(pendingIconView);
				}
				pendingIconView = null;
				if (imgUploadResult != null) {
					showToast(imgUploadResult.getErrorMessage());
				}
			} else if (tag == iconUploadRequestId) {
				HeadUploadResult imgUploadResult = JsonParser.parse(supportResponse.toString(), HeadUploadResult.class);
				if (imgUploadResult != null && imgUploadResult.getErrorCode() == 1) {
					UserIconView.onPortraitSet(pendingIconView);
				}
				if (imgUploadResult != null) {
					showToast(imgUploadResult.getErrorMessage());
				}
			} else if (tag == iconAddRequestId) {
				HeadUploadResult imgUploadResult = JsonParser.parse(supportResponse.toString(), HeadUploadResult.class);
				if (imgUploadResult != null && imgUploadResult.getErrorCode() == 1) {
					UserIconView.onIconDeleted(pendingIconView);
				}
				pendingIconView = null;
				if (imgUploadResult != null) {
					showToast(imgUploadResult.getErrorMessage());
				}
			}
		}
	}

}

/*
 * Collects a live room's settings through text fields and pick dialogs, then sends them to the
 * group manager service to create, update or delete the room. Each pick is kept as an index into
 * parallel arrays of display names and ids, such as groupTypeItems with groupTypeIds or
 * categoryItems with categoryIds. showChoices draws the names, and sendGroup turns the indexes
 * into the values sent. The click, dialog and radio listener classes write back into these fields
 * and call the package-private methods. All server answers arrive in uiCallBack, told apart by
 * request code; a successful manager answer returns the room id to the caller and closes the
 * screen.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.GroupManagerResult;
import com.selsator.pangker.server.response.PangkerGroupInfo;
import com.selsator.pangker.server.response.QueryGroupsByIDResult;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.dialog.PasswordDialog;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 新建/修改直播室: extra "flag" "0" creates a room, "1" edits the room "groupId", whose current values
 * (QueryGroupsById) fill the form first. The room's name,
 * type, access (a password for type 3), category, voice channels, longest speech, labels,
 * location and introduction go to the backend's PangkerGroupManager.
 */
public class ChatRoomCreateActivity extends ActionBarPopActivity implements SupportCallback {

	/**
	 * Request codes by which uiCallBack tells a query answer from a manager answer; only CREATE
	 * takes the room id from the response.
	 */
	private static final int CREATE = 1, UPDATE = 2, DELETE = 3, QUERY = 4;

	/**
	 * Stays "0", create mode, when the intent carries no flag.
	 */
	String flag = "0";
	String groupId;
	String password;
	/**
	 * Recorded by showSingleDialog before each dialog opens, because one listener class serves
	 * every dialog id.
	 */
	int currentDialogId;
	/**
	 * These indexes must stay within their arrays' lengths, since showChoices and sendGroup index
	 * the arrays with them directly.
	 */
	int accessIndex;
	int groupTypeIndex;
	int categoryIndex;
	int channelIndex;
	/**
	 * Index 3 selects 180 seconds in maxTimeItems as the default longest speech.
	 */
	int maxTimeIndex = 3;
	int locationType;
	/**
	 * One flag per entry of chatroomTypeItems, changed in place by the label dialog's multi-choice
	 * list.
	 */
	boolean[] checkedItems;
	String[] chatroomTypeItems = { "聊天", "音乐", "交友", "学习", "游戏", "体育" };
	String[] groupTypeItems = { "普通直播室", "交友直播室", "亲友直播室" };
	/**
	 * Server ids for groupTypeItems, position for position: the first name maps to 10, the second
	 * to 11, the third to 12.
	 */
	private final int[] groupTypeIds = { 10, 11, 12 };
	String[] categoryItems;
	private String[] categoryIds;
	String[] channelTypeNames = { "单通道", "双通道" };
	int[] maxTimeItems = { 60, 120, 180, 300, 600 };
	ActionItem[] actionItems1 = { new ActionItem(1, "拍照上传"), new ActionItem(2, "从相册选择") };

	ImageView groupIcon;
	TextView nameText;
	TextView labelText;
	TextView checkText;
	TextView groupTypeText;
	TextView categoryText;
	TextView channelText;
	TextView maxTimeText;
	TextView locationText;
	EditText introduceEdit;
	EditText dialogEdit;
	Button addLabelButton;
	Button clearButton;
	Button submitButton;
	LinearLayout checkLayout;
	LinearLayout groupTypeLayout;
	LinearLayout categoryLayout;
	LinearLayout channelLayout;
	LinearLayout maxTimeLayout;
	LinearLayout locationLayout;
	LinearLayout fixedLocationLayout;
	LinearLayout hostLayout;
	PasswordDialog passwordDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatroom_create);
		if (getIntent().getStringExtra("flag") != null) {
			flag = getIntent().getStringExtra("flag");
		}
		getCustomActionBar().setTitle("0".equals(flag) ? "新建直播室" : "修改直播室");
		groupId = getIntent().getStringExtra("groupId");
		categoryItems = getResources().getStringArray(R.array.group_category);
		categoryIds = getResources().getStringArray(R.array.group_category_id);
		// Sized from the label names so the multi-choice dialog gets exactly one flag per label.
		checkedItems = new boolean[chatroomTypeItems.length];

		groupIcon = (ImageView) findViewById(R.id.iv_group_icon);
		nameText = (TextView) findViewById(R.id.tv_group_name);
		labelText = (TextView) findViewById(R.id.tv_group_label);
		checkText = (TextView) findViewById(R.id.tv_group_check);
		groupTypeText = (TextView) findViewById(R.id.tv_group_type);
		categoryText = (TextView) findViewById(R.id.tv_group_category);
		channelText = (TextView) findViewById(R.id.tv_group_channel);
		maxTimeText = (TextView) findViewById(R.id.tv_group_maxtime);
		locationText = (TextView) findViewById(R.id.tv_group_location);
		introduceEdit = (EditText) findViewById(R.id.et_group_introduce);
		addLabelButton = (Button) findViewById(R.id.btn_add_label);
		clearButton = (Button) findViewById(R.id.btn_clear_label);
		submitButton = (Button) findViewById(R.id.btn_group_submit);
		checkLayout = (LinearLayout) findViewById(R.id.ly_group_check);
		groupTypeLayout = (LinearLayout) findViewById(R.id.ly_group_type);
		categoryLayout = (LinearLayout) findViewById(R.id.ly_group_category);
		channelLayout = (LinearLayout) findViewById(R.id.ly_group_channel);
		maxTimeLayout = (LinearLayout) findViewById(R.id.ly_group_maxtime);
		locationLayout = (LinearLayout) findViewById(R.id.ly_group_location);
		fixedLocationLayout = (LinearLayout) findViewById(R.id.ly_fixed_location);
		hostLayout = (LinearLayout) findViewById(R.id.ly_group_host);

		View.OnClickListener clickListener = new ChatRoomCreateClickListener(this);
		for (View v : new View[] { addLabelButton, clearButton, submitButton, checkLayout, groupTypeLayout, categoryLayout,
				channelLayout, maxTimeLayout, nameText, locationLayout, hostLayout }) {
			v.setOnClickListener(clickListener);
		}
		groupIcon.setOnClickListener(new ChatRoomCreateIconUploadClickListener(this));
		introduceEdit.setOnTouchListener(new ChatRoomCreateTouchListener(this));
		((RadioGroup) findViewById(R.id.rg_location)).setOnCheckedChangeListener(new ChatRoomCreateLocationRadioListener(this));

		// The defaults and the current location are drawn before any server data, so a new room's
		// form is complete at once.
		showChoices();
		selectLocation();
		// In edit mode without a groupId nothing is queried and the form keeps its defaults.
		if (!"0".equals(flag) && groupId != null) {
			loadGroupIcon(groupId, groupIcon);
			List<Parameter> parameters = new ArrayList<Parameter>();
			parameters.add(new Parameter("opuid", mApplication.getUserId2()));
			parameters.add(new Parameter("groupid", groupId));
			new SupportRequester(this, this).requestWithDialogCode(ServerUrls.getQueryGroupsByIdUrl(), parameters, true,
					"加载直播室信息中...", QUERY);
		}
	}

	private void showChoices() {
		groupTypeText.setText(groupTypeItems[groupTypeIndex]);
		checkText.setText(UserGroup.PERMISSION_ITEM_NAME[accessIndex]);
		categoryText.setText(categoryItems[categoryIndex]);
		channelText.setText(channelTypeNames[channelIndex]);
		maxTimeText.setText(maxTimeItems[maxTimeIndex] + "s");
	}

	/** The position of value in items, or index when it is not there. */
	private static int indexOf(int[] items, Integer value, int index) {
		// Scanning continues after a match, so with duplicates the last position wins; a null
		// value leaves index unchanged. Example: with maxTimeItems, 600 gives 4, while 90 returns
		// the passed-in 3.
		for (int i = 0; i < items.length; i++) {
			if (value != null && items[i] == value) {
				index = i;
			}
		}
		return index;
	}

	/** 修改: the room's current values, so a save sends back what was not edited as it was. */
	private void showGroup(PangkerGroupInfo info) {
		nameText.setText(info.getGroupName());
		labelText.setText(info.getGroupLabel());
		introduceEdit.setText(info.getGroupDesc());
		password = info.getVisitPassword();
		groupTypeIndex = indexOf(groupTypeIds, info.getGroupType(), groupTypeIndex);
		accessIndex = indexOf(UserGroup.PERMISSION_ITEM_ID, info.getAccessType(), accessIndex);
		// Category ids are strings, so the number is converted before the lookup; an unknown id
		// gives -1, which Math.max turns into the first category.
		categoryIndex = Math.max(0, Arrays.asList(categoryIds).indexOf(String.valueOf(info.getCategory())));
		// The server's channel types 1 and 2 map to positions 0 and 1, matching the channelIndex +
		// 1 that sendGroup sends.
		channelIndex = indexOf(new int[] { 1, 2 }, info.getVoiceChannelType(), channelIndex);
		maxTimeIndex = indexOf(maxTimeItems, info.getMaxSpeechTime(), maxTimeIndex);
		showChoices();
		((RadioGroup) findViewById(R.id.rg_location)).check(Integer.valueOf(1).equals(info.getLoType()) ? R.id.rb_location_move
				: R.id.rb_location_fixed);
		// The server's location replaces the one written by selectLocation only when it is
		// available.
		if (info.getLocation() != null && info.getLocation().isAvailable()) {
			locationText.setText(info.getLocation().getLatitude() + "," + info.getLocation().getLongitude());
		}
	}

	/** The list or text dialog of the given id; ChatRoomCreateTypeDialogListener takes its answer. */
	final void showSingleDialog(int id) {
		currentDialogId = id;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		ChatRoomCreateTypeDialogListener listener = new ChatRoomCreateTypeDialogListener(this);
		switch (id) {
		case 11:
			// The label dialog edits checkedItems through its own multi-choice listener; the
			// neutral button leads to a custom label instead.
			builder.setTitle("直播室标签").setMultiChoiceItems(chatroomTypeItems, checkedItems,
					new ChatRoomCreateMultiChoiceListener(this));
			builder.setPositiveButton("确定", listener).setNeutralButton("自定义", new ChatRoomCreateOkClickListener(this));
			break;
		case 13:
			builder.setTitle("访问权限").setItems(UserGroup.PERMISSION_ITEM_NAME, listener);
			break;
		case 17:
			builder.setTitle("直播室类型").setItems(groupTypeItems, listener);
			break;
		case 19:
			builder.setTitle("分类").setItems(categoryItems, listener);
			break;
		case 21:
			builder.setTitle("语音通道").setItems(channelTypeNames, listener);
			break;
		case 22:
			// Each time gets an "s" suffix, for example 180 becomes "180s". The order matches
			// maxTimeItems, so the picked position is a valid maxTimeIndex.
			String[] times = new String[maxTimeItems.length];
			for (int i = 0; i < times.length; i++) {
				times[i] = maxTimeItems[i] + "s";
			}
			builder.setTitle("最长发言时间").setItems(times, listener);
			break;
		default:
			// 12 introduction, 16/18/20 labels: a text to type
			dialogEdit = new EditText(this);
			builder.setTitle(id == 12 ? "直播室介绍" : "直播室标签").setView(dialogEdit).setPositiveButton("确定", listener)
					.setNegativeButton("取消", null);
			break;
		}
		builder.show();
	}

	/**
	 * validateInput refuses access index 3 while no password has been set.
	 */
	final void showPasswordDialog() {
		passwordDialog = new PasswordDialog(this);
		passwordDialog.setTitleText("访问密码");
		passwordDialog.setResultListener(new ChatRoomCreatePermissionDialogListener(this));
		passwordDialog.resetAndShow();
	}

	final void showPopMenu(String title, ActionItem[] items) {
		final TextTableDialog dialog = new TextTableDialog(this);
		dialog.setTitleText(title);
		dialog.setItemsArray(items);
		dialog.show();
	}

	final void handleGroupLabel(String label) {
		labelText.setText(label);
	}

	/** A fixed room stands at the user's current place. */
	final void selectLocation() {
		// With no current location known, the text keeps what it had, and sendGroup sends that
		// text unchanged.
		Location location = mApplication.getCurrentLocation();
		if (location != null) {
			locationText.setText(location.getLatitude() + "," + location.getLongitude());
		}
	}

	final void clearLabels() {
		labelText.setText("");
	}

	/**
	 * Only the name and, for access index 3, the password are checked; every other field always
	 * has a value from its index or its text.
	 */
	final boolean validateInput() {
		if (CommonUtil.isBlank(nameText.getText().toString())) {
			showToast("请输入直播室名称");
			return false;
		}
		if (accessIndex == 3 && CommonUtil.isBlank(password)) {
			showToast("请设置访问密码");
			return false;
		}
		return true;
	}

	/**
	 * Fields common to every manager request; groupid is left out when there is none, as for a new
	 * room.
	 */
	private List<Parameter> groupParameters(String optype) {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("uid", mApplication.getUserId2()));
		parameters.add(new Parameter("optype", optype));
		if (groupId != null) {
			parameters.add(new Parameter("groupid", groupId));
		}
		return parameters;
	}

	private void sendGroup(String optype, int code) {
		List<Parameter> parameters = groupParameters(optype);
		parameters.add(new Parameter("groupname", nameText.getText().toString()));
		parameters.add(new Parameter("grouptype", String.valueOf(groupTypeIds[groupTypeIndex])));
		parameters.add(new Parameter("category", categoryIds[categoryIndex]));
		parameters.add(new Parameter("grouplabel", labelText.getText().toString()));
		parameters.add(new Parameter("desc", introduceEdit.getText().toString()));
		parameters.add(new Parameter("accesstype", String.valueOf(UserGroup.PERMISSION_ITEM_ID[accessIndex])));
		// The password goes out only for access index 3 and as empty text otherwise, so a password
		// kept from an earlier access choice is not sent.
		parameters.add(new Parameter("password", accessIndex == 3 && password != null ? password : ""));
		// Channel position 0 is sent as 1 and position 1 as 2.
		parameters.add(new Parameter("voicechanneltype", String.valueOf(channelIndex + 1)));
		// The seconds themselves are sent, for example index 3 sends 180.
		parameters.add(new Parameter("maxspeechtime", String.valueOf(maxTimeItems[maxTimeIndex])));
		// locationType starts at 0 and is sent as a plain number.
		parameters.add(new Parameter("lotype", String.valueOf(locationType)));
		parameters.add(new Parameter("location", locationText.getText().toString()));
		new SupportRequester(this, this).requestWithDialogCode(ServerUrls.getPangkerGroupManagerUrl(), parameters, true,
				"正在提交...", code);
	}

	final void requestCreateGroup() {
		// optype "0" creates the room; update sends "2" and delete "3" to the same manager URL.
		sendGroup("0", CREATE);
	}

	final void requestUpdateGroup() {
		sendGroup("2", UPDATE);
	}

	final void deleteGroup() {
		// Delete sends only uid, optype and groupid, with none of the form fields.
		new SupportRequester(this, this).requestWithDialogCode(ServerUrls.getPangkerGroupManagerUrl(), groupParameters("3"),
				true, "正在删除...", DELETE);
	}

	@Override
	public void uiCallBack(Object response, int code) {
		// A query answer fills the form and never closes the screen; a failure shows the server's
		// message, or a connection failure when nothing parsed.
		if (code == QUERY) {
			QueryGroupsByIDResult query = response == null ? null : JsonParser.fromJson(response.toString(), QueryGroupsByIDResult.class);
			if (query != null && query.getErrorCode() == 1 && query.getGroupinfo() != null) {
				showGroup(query.getGroupinfo());
			} else {
				showToast(query != null ? query.getErrorMessage() : getString(R.string.to_server_fail));
			}
			return;
		}
		GroupManagerResult result = response == null ? null : JsonParser.fromJson(response.toString(), GroupManagerResult.class);
		if (result == null) {
			showToast(R.string.to_server_fail);
			return;
		}
		showToast(result.getErrorMessage());
		if (result.getErrorCode() == 1) {
			Intent data = new Intent();
			// A new room's id comes from the server's answer; update and delete return the id this
			// screen was opened with.
			data.putExtra("groupId", code == CREATE ? result.getGroupid() : groupId);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}

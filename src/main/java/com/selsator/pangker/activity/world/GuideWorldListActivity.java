/*
 * Lists the recommended worlds (WORLD_REGISTER) and joins the one tapped. A world with roles first
 * gets a role dialog whose GuideListChoiceListener receives the choice; any other world goes
 * straight to joinWorld with no role. The join reply comes back under JOIN_CODE. With errorCode 2
 * the world and the reply go to WorldGateActivity for its questions. With errorCode 3 the message
 * is shown and the roles are offered again. Other replies go to the base uiCallBack, and onAction
 * stores the joined world, makes it current and finishes with RESULT_OK.
 */
package com.selsator.pangker.activity.world;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.secret.SecretsActivity;
import com.selsator.pangker.dao.WorldDaoImpl;
import com.selsator.pangker.dao.WorldRoleDaoImpl;
import com.selsator.pangker.entity.WorldInfo;
import com.selsator.pangker.entity.WorldRoles;
import com.selsator.pangker.server.response.WorldManagerResult;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;

/**
 * 加入世界：推荐的世界列表，点一个就加入（世界有角色时先选角色，有问题时去回答）。加入后它成为当前世界。
 */
public class GuideWorldListActivity extends WorldListBaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Request code of the join request; uiCallBack only inspects replies that carry it.
	 */
	private static final int JOIN_CODE = 2;

	WorldInfo selectedWorld;
	TextTableDialog roleDialog;
	/**
	 * Role code of the last join request, kept so an errorCode 2 reply can carry it to the gate:
	 * with pendingRole "3" the reply gets role 3, so the gate's needChooseRole is false and it
	 * does not ask for a role again.
	 */
	private String pendingRole = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initList("加入世界");
		listView.setOnItemClickListener(this);
		requestType(WorldInfo.WORLD_REGISTER);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedWorld = (WorldInfo) parent.getItemAtPosition(position);
		if (selectedWorld == null) {
			return;
		}
		if (selectedWorld.getRoles() != null && !selectedWorld.getRoles().isEmpty()) {
			showRoleDialog(selectedWorld.getRoles());
		} else {
			joinWorld(selectedWorld, "");
		}
	}

	private void showRoleDialog(List<WorldRoles> roles) {
		List<ActionItem> items = new ArrayList<ActionItem>();
		for (WorldRoles role : roles) {
			ActionItem item = new ActionItem();
			// Each item's action id is the role code as an int, so the chosen item identifies the
			// role by its code.
			item.setActionId(role.getRoleCode().intValue());
			item.setTitle(role.getRoleName());
			items.add(item);
		}
		// The dialog and its listener are made once; later calls only replace the title and items.
		if (roleDialog == null) {
			roleDialog = new TextTableDialog(this);
			roleDialog.setItemListener(new GuideListChoiceListener(this));
		}
		roleDialog.setTitleText(getString(R.string.title_choose_role));
		roleDialog.setItems(items);
		roleDialog.show();
	}

	final void joinWorld(WorldInfo world, String roleCode) {
		pendingRole = roleCode;
		List<Parameter> values = new ArrayList<Parameter>();
		values.add(new Parameter("appid", "10000"));
		values.add(new Parameter("opuid", mApplication.getUserId2()));
		values.add(new Parameter("worldid", String.valueOf(world.getId())));
		// An empty role code sends no rolecode parameter at all.
		if (!CommonUtil.isBlank(roleCode)) {
			values.add(new Parameter("rolecode", roleCode));
		}
		requester.requestWithDialogCode(ServerUrls.getWorldPermissionUrl(), values, true,
				getResourcesMessage(R.string.please_wait), JOIN_CODE);
	}

	/**
	 * Prefers the world in the reply when it has an id, else the tapped world. A Message with what
	 * 1 goes to the handler registered under SecretsActivity's class name.
	 */
	@Override
	void onAction(int code, WorldManagerResult result) {
		// errorCode 1: joined. Questions to answer come back as errorCode 2 (see uiCallBack).
		WorldInfo joined = result.getWorld() != null && result.getWorld().getId() != null ? result.getWorld()
				: selectedWorld;
		new WorldRoleDaoImpl(this).saveWorldRoles(String.valueOf(joined.getId()), result.getRoles());
		new WorldDaoImpl(this).updateWorldInfo(joined, 1);
		mApplication.setWorldInfo(joined);
		Message msg = new Message();
		msg.what = 1;
		mApplication.getApiManager().dispatchMessage(SecretsActivity.class.getName(), msg);
		showToast(String.format(getString(R.string.into_world_notice), joined.getName()));
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void uiCallBack(Object response, int code) {
		if (code == JOIN_CODE && HttpResponseStatus(response, false)) {
			WorldManagerResult result = mobile.json.JsonParser.fromJson(response.toString(), WorldManagerResult.class);
			if (result != null && result.getErrorCode() == 2) {
				if (!CommonUtil.isBlank(pendingRole)) {
					result.setRole(Long.parseLong(pendingRole));
				}
				Intent intent = new Intent(this, WorldGateActivity.class);
				intent.putExtra("WorldInfo", selectedWorld);
				intent.putExtra("result", result);
				startActivityForResult(intent, 1);
				return;
			}
			if (result != null && result.getErrorCode() == 3) {
				showToast(result.getErrorMessage());
				if (selectedWorld.getRoles() != null && !selectedWorld.getRoles().isEmpty()) {
					showRoleDialog(selectedWorld.getRoles());
				}
				return;
			}
		}
		super.uiCallBack(response, code);
	}
}

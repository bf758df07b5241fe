/*
 * Resolves a user's basic profile for a jid. It reads the local user store first. Only when no
 * entry exists or its available name is blank does it POST a query to the server with the caller's
 * token, parse the JSON reply and, on error code 1, save the returned profile locally before
 * wrapping it in a UserItem. The two public lookups differ only in the server query: fetchUserItem
 * uses the IM query URL, while getUserItem uses the general URL and adds optype=1. The operating
 * user id is read once in the constructor and reused for every query.
 */
package com.selsator.pangker.chat;

import android.content.Context;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.data.UserInfoDao;
import com.selsator.pangker.dao.UserDaoImpl;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.response.UserinfoQueryResult;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.HttpPoster;
import mobile.http.Parameter;
import mobile.json.JsonParser;

public final class VCardManager {

	private UserInfoDao userInfoDao;
	private PangkerApplication app;
	private Context context;
	private String currentUid;
	private String vCardTag = "VCardManager";

	public VCardManager(Context context) {
		this.context = context;
		this.app = (PangkerApplication) context.getApplicationContext();
		// Captured once, so later queries keep sending this user id even if the application's user
		// changes.
		this.currentUid = app.getUserId2();
		userInfoDao = new UserDaoImpl(context);
	}

	/**
	 * 从服务器查询用户信息
	 * 
	 * @param friendId
	 * @param uuid
	 * @param token
	 */
	private UserInfo getUserInfo(String friendId, String uuid, String token) {
		UserInfo userInfo = null;
		try {
			List<Parameter> param = new ArrayList<Parameter>();
			param.add(new Parameter("opuid", uuid)); // 操作人
			// The server expects the account-name form of the friend id, not the raw jid.
			param.add(new Parameter("uid", CommonUtil.getAccountName(friendId))); // 待获取信息人
			String response = new HttpPoster().post(
					ServerUrls.getUserinfoQueryImUrl(), param, app.getServerTime(), token, app.getCityCode()).toString(); // 获取个人信息
			UserinfoQueryResult userinfoQueryResult = JsonParser.parse(response, UserinfoQueryResult.class);
			// Error code 1 is treated as success. Any other code, an unparsable reply or an
			// exception yields null and saves nothing.
			if ((userinfoQueryResult != null) && (userinfoQueryResult.getErrorCode() == 1)) {
				userInfo = userinfoQueryResult.getUserInfo();
				userInfoDao.saveUserInfo(userInfo);
			}
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
		}
		return userInfo;
	}

	/**
	 * 从服务器查询用户信息
	 * 
	 * @param friendId
	 * @param uuid
	 * @param token
	 */
	private UserInfo getUserInfo2(String friendId, String uuid, String token) {
		UserInfo userInfo = null;
		try {
			List<Parameter> param = new ArrayList<Parameter>();
			param.add(new Parameter("opuid", uuid)); // 操作人
			param.add(new Parameter("uid", CommonUtil.getAccountName(friendId))); // 待获取信息人
			// The only request differences from getUserInfo are this parameter and the target URL
			// below.
			param.add(new Parameter("optype", "1"));
			String response = new HttpPoster().post(
					ServerUrls.getUserinfoQueryUrl(), param, app.getServerTime(), token, app.getCityCode()).toString(); // 获取个人信息
			UserinfoQueryResult userinfoQueryResult = JsonParser.parse(response, UserinfoQueryResult.class);
			if ((userinfoQueryResult != null) && (userinfoQueryResult.getErrorCode() == 1)) {
				userInfo = userinfoQueryResult.getUserInfo();
				userInfoDao.saveUserInfo(userInfo);
			}
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
		}
		return userInfo;
	}

	/**
	 * 获取用户基本信息
	 * 
	 * @param jid
	 */
	public final UserItem fetchUserItem(String jid, String token) {
		UserItem userItem = userInfoDao.getUser(jid);
		// If the server lookup fails, null is returned even when a local entry with a blank name
		// existed.
		if (userItem == null || CommonUtil.isBlank(userItem.getAvailableName())) {
			UserInfo ui = getUserInfo(jid, currentUid, token);
			if (null == ui)
				userItem = null;
			else
				userItem = new UserItem(ui);
		}
		return userItem;
	}

	/**
	 * 获取用户基本信息（带optype参数）
	 * 
	 * @param jid
	 */
	public final UserItem getUserItem(String jid, String token) {
		UserItem userItem = userInfoDao.getUser(jid);
		if (userItem == null || CommonUtil.isBlank(userItem.getAvailableName())) {
			UserInfo ui = getUserInfo2(jid, currentUid, token);
			if (null == ui)
				userItem = null;
			else
				userItem = new UserItem(ui);
		}
		return userItem;
	}

}

/*
 * Validates a requested account number and password and sends them, with device and chat details,
 * to the registration server. A subclass must bind mPangkerNo, mPassword and mPasswordConfim
 * before checking, since they are never assigned here. setFingerAccount runs checkAccount then
 * checkPwd and stops at the first failure, each of which shows its own toast. Only if both pass
 * does it build the parameter list and post it through a SupportRequester that shows a wait
 * dialog.
 */
package com.selsator.pangker.activity.root;

import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.DeviceUtil;
import com.selsator.pangker.util.SmsUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import mobile.crypto.RequestSigner;
import mobile.http.Parameter;

import org.apache.commons.codec.DecoderException;

public class PangkerNoSetting extends ActionBarPopActivity{

	protected String account;
	protected String password; 
	/**
	 * Assigned in onCreate, so setFingerAccount must not run before onCreate.
	 */
	protected PangkerApplication mApplication;
	
	protected EditText mPangkerNo;		//旁客号
	protected EditText mPassword;		//密码
	protected EditText mPasswordConfim;	//确认密码
	protected Button mBtnBack,mBtnSubmit;
	
	/**
	 * 
	 * 检查账号
	 * */
	protected boolean checkAccount() {
		String str = mPangkerNo.getEditableText().toString().trim();
		if (CommonUtil.isBlank(str)) {
			showToast("请输入旁客号!");
			return false;
		}
		// Runs after the blank check, so any non-blank number shorter than 8 characters ends here.
		if (str.length() < 8) {
			showToast("你输入的号码长度少于8位，请重新输入一个新号!");
			return false;
		}
		// Phone numbers skip the repeated-digit rule; other numbers are scanned in every
		// 3-character window, so "12333456" is rejected at the window "333".
		if(!CommonUtil.isPhoneNumber(str)){
			// The bound length - 2 keeps substring(i, i + 3) inside the string, e.g. for length 8
			// the last window starts at 5.
			for (int i = 0; i < str.length() - 2; i++) {
				if (checkThree(str.substring(i, i + 3))) {
					showToast("你的账号中含有连续相同的数字，该号码已预留，请重新输入!");
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * 
	 * 检查密码
	 * */
	protected boolean checkPwd() {
		String pwd = mPassword.getEditableText().toString();
		// The match is checked before the format, so a mismatch is reported even when both entries
		// are also malformed.
		if (!pwd.equals(mPasswordConfim.getEditableText().toString())) {
			showToast("请确认两次输入的密码一致!");
			return false;
		} 
		else if (!pwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$")) {
			showToast("请输入6-20位密码,同时包含数字和字母!");
			return false;
		}
		return true;
	}

	/**
	 * 
	 * 【功能描述】 检查账号是否有相同的字符
	 * 
	 * @param str
	 * @return true if all characters of str are the same
	 */
	protected boolean checkThree(String str) {
		// Callers pass exactly three characters, so charAt(0) always exists.
		char firstChar = str.charAt(0);
		boolean firstThree = true;
		for (int i = 1; i < str.length(); i++) {
			if (firstChar != str.charAt(i)) {
				firstThree = false;
				break;
			}
		}
		return firstThree;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (PangkerApplication) getApplication();
	}
	
	/**
	 * set the account for all the necessary field
	 * @param callBack
	 * @throws InvalidAlgorithmParameterException
	 * @throws NoSuchAlgorithmException
	 * @throws DecoderException
	 */
	protected void setFingerAccount(SupportCallback callBack) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,InvalidKeyException, 
	NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, DecoderException{
		if (!checkAccount() || !checkPwd()) 
			return;
		
		List<Parameter> paramaters = new ArrayList<Parameter>();
		SupportRequester requester = new SupportRequester(this, callBack);
		// Fields are read again after validation, and the password is trimmed here before it is
		// encrypted.
		account = mPangkerNo.getEditableText().toString().trim();
		password = mPassword.getEditableText().toString().trim();
		password = RequestSigner.encryptOrNull(password);
		String imsi = SmsUtil.getSubscriberId2(this);
		String device = Build.MODEL;
		// The chat password sent to the server is a fresh random string encrypted by the chat
		// account.
		String cid = mApplication.getChatAccount().encrypt(CommonUtil.randomString());
		try {
			paramaters.add(new Parameter("uid", mApplication.getUserId2()));
			paramaters.add(new Parameter("account", account));
			paramaters.add(new Parameter("password", password));
			paramaters.add(new Parameter("imsi", imsi));
			paramaters.add(new Parameter("device", device));
			paramaters.add(new Parameter("deviceid", DeviceUtil.getDeviceId(this)));
			paramaters.add(new Parameter("impassword", cid));			
		} catch (Exception e) {
			// An exception here is reported, and the request is still sent with the parameters
			// added before it.
			CrashHandler.getInstance().reportException(e, getClass());
		}		
		String dialog_message = getResourcesMessage(R.string.please_wait);
		// The callBack given to the requester receives the server reply.
		requester.requestWithDialog(ServerUrls.getUmcRegisterUrl(), paramaters, true, dialog_message);
	}
	
}

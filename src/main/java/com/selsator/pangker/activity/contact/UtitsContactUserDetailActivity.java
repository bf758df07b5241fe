/*
 * Shows one member of the unit address book, passed in the AddressMembers extra. It offers dial,
 * SMS, e-mail, chat, rename by remark, favorite, save to phone contacts and delete. Each button
 * has its own listener that calls back into the package-visible methods here. Remark changes and
 * deletes go through AddressMembersDaoImpl, while favorites live in a private SharedPreferences
 * file keyed by member id. All actions read members, which onCreate sets before any listener is
 * attached.
 */
package com.selsator.pangker.activity.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.dao.AddressMembersDaoImpl;
import com.selsator.pangker.entity.LocalContacts;
import com.selsator.pangker.server.response.AddressMembers;
import com.selsator.pangker.ui.dialog.InputDialog;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.CommonUtil;

/**
 * 单位通讯录成员详情（extra "AddressMembers"）：拨号、短信、邮件、聊天、备注、收藏、存入手机通讯录、删除。
 */
public class UtitsContactUserDetailActivity extends ActionBarPopActivity {

	PangkerApplication app;
	AddressMembers members;
	TextView emailText;
	private TextView nameText;
	TextTableDialog inputDialog;
	String remarkName;
	private AddressMembersDaoImpl membersDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utits_contact_user_detail);
		app = mApplication;
		membersDao = new AddressMembersDaoImpl(this);
		// The screen must be started with this extra; the lines below read it without a check.
		members = (AddressMembers) getIntent().getSerializableExtra("AddressMembers");
		nameText = (TextView) findViewById(R.id.tv_username);
		emailText = (TextView) findViewById(R.id.tv_email);
		nameText.setText(members.getRemarkname());
		((TextView) findViewById(R.id.tv_user_phone)).setText(members.getMobile());
		emailText.setText(members.getEmail());
		findViewById(R.id.btn_back).setOnClickListener(new UtitsBackClickListener(this));
		findViewById(R.id.tv_user_phone).setOnClickListener(new UtitsDialClickListener(this));
		findViewById(R.id.btn_sms).setOnClickListener(new ContactMobileClickListener(this));
		emailText.setOnClickListener(new UtitsEmailClickListener(this));
		findViewById(R.id.btn_chat).setOnClickListener(new UtitsChatClickListener(this));
		findViewById(R.id.btn_edit).setOnClickListener(new UtitsEditClickListener(this));
		findViewById(R.id.btn_favorite).setOnClickListener(new UtitsFavoriteClickListener(this));
		findViewById(R.id.btn_add).setOnClickListener(new UtitsAddClickListener(this));
		findViewById(R.id.btn_delete).setOnClickListener(new UtitsDeleteClickListener(this));
		// Chat stays disabled for a member without a uid.
		findViewById(R.id.btn_chat).setEnabled(members.getUid() != null);
	}

	final void dialPhone(String phone) {
		// A blank number stops with a toast instead of opening an empty dialer. ACTION_DIAL fills
		// in the number but leaves placing the call to the user.
		if (CommonUtil.isBlank(phone)) {
			showToast("号码为空！");
			return;
		}
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	final void sendSms(String phone, String body) {
		// smsto: opens an SMS app addressed to the number with sms_body prefilled. The blank check
		// is done by contactByMobile, not here.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
		intent.putExtra("sms_body", body);
		startActivity(intent);
	}

	final void contactByMobile(String mobile, String body) {
		if (CommonUtil.isBlank(mobile)) {
			showToast("号码为空！");
			return;
		}
		sendSms(mobile, body);
	}

	final void callContact(LocalContacts contact) {
		// Goes through dialPhone, so a blank contact number gets the same toast.
		dialPhone(contact.getPhoneNum());
	}

	final void onContactAction(LocalContacts contact) {
		openLocalContact(contact);
	}

	/** 打开手机通讯录中的该联系人 */
	final void openLocalContact(LocalContacts contact) {
		// The contact id is appended to the contacts URI as its last path segment.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
				contact.getContactId())));
	}

	/** 把成员存入手机通讯录 */
	final void addContact() {
		// Opens the system insert screen prefilled with name, phone and e-mail. Nothing is saved
		// until the user confirms there.
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.NAME, members.getRemarkname());
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, members.getMobile());
		intent.putExtra(ContactsContract.Intents.Insert.EMAIL, members.getEmail());
		startActivity(intent);
	}

	final void deleteContact(AddressMembers member) {
		// Deletes by the member id as a string and closes the screen at once, with no confirmation
		// step in this method.
		membersDao.clearMembers(String.valueOf(member.getId()));
		showToast("已删除");
		finish();
	}

	final void openUserInfoEdit(AddressMembers member) {
		InputDialog dialog = new InputDialog(this);
		dialog.limitLines(1);
		// A single-line input prefilled with the current remark, with 20 passed as the length
		// limit.
		dialog.showWithTitleAndHint(R.string.reset_dis_name, member.getRemarkname(), "", 20,
				new UtitsRemarkInputListener(this));
	}

	final void saveRemark(String remark) {
		// Updates the in-memory member, then the database row, then the shown name, all from the
		// argument.
		members.setRemarkname(remark);
		membersDao.updateMember(members);
		nameText.setText(remark);
	}

	/** 收藏状态存在偏好中 */
	final void toggleFavorite(AddressMembers member) {
		// Each member gets its own key; id 7 becomes UNITS_FAVORITE_7. A missing key counts as not
		// a favorite, so the first tap stores true.
		String key = "UNITS_FAVORITE_" + member.getId();
		boolean favorite = !getSharedPreferences("units_favorite", MODE_PRIVATE).getBoolean(key, false);
		// commit writes synchronously before the toast appears.
		getSharedPreferences("units_favorite", MODE_PRIVATE).edit().putBoolean(key, favorite).commit();
		showToast(favorite ? "已收藏" : "已取消收藏");
	}
}

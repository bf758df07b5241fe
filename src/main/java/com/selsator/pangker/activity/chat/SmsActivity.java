/*
 * Writes and sends an SMS invitation, either to one contact passed in the intent or to numbers
 * entered in a token field. onCreate builds the message body from the send type and intent extras,
 * then shows either the single-contact views or the token input. Contacts come back through
 * onActivityResult and are added to addedPhones and the token field. A contact with several
 * numbers first gets a choice dialog. sendInvitation sends through SmsUtil, sets the result and
 * finishes. Pressing back asks for confirmation first.
 */
package com.selsator.pangker.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.contact.BindContactsActivity;
import com.selsator.pangker.entity.LocalContacts;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.ui.dialog.LoadingDialog;
import com.selsator.pangker.ui.dialog.NoticeDialog;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.ui.token.ContactsCompletionView;
import com.selsator.pangker.ui.token.TokenAdapter;
import com.selsator.pangker.ui.token.TokenListener;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.SmsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发送短信邀请
 * 
 */

public class SmsActivity extends ActionBarPopActivity {

	/**
	 * Intent extra key for the send type; onCreate falls back to TYPE_DEFAULT when it is missing.
	 */
	public static String intentKey = "SMS_INTENT";
	public static int TYPE_DEFAULT = 1;
	public static int TYPE_SECRET = 2;
	public static int TYPE_CONTENT = 3;

	private int sendType;
	private TextView nameView;
	TextView phoneView;
	TextView countView;
	EmojiconEditText contentEdit;
	ContactsCompletionView contactsView;
	private TokenAdapter<LocalContacts> contactsAdapter;
	LocalContacts contact;
	private LoadingDialog progressDialog;
	private Button addContactsButton;
	TextTableDialog phoneChoiceDialog;
	TextTableDialog resultPhoneDialog;

	/**
	 * Prefix shown in the token field; sendInvitation strips it before splitting the text.
	 */
	String recipientLabel = "收件人:";
	/**
	 * Numbers already chosen. containsPhone compares exact strings, so the same number with
	 * different spacing counts as a new entry.
	 */
	List<String> addedPhones = new ArrayList<String>();
	DialogClickListener phoneDialogListener = new SmsPhoneNumPickListener(this);

	private View.OnClickListener clickListener = new SmsClickListener(this);

	TokenListener tokenListener = new SmsTokenListener(this);

	/**
	 * Needs a non-null contact. With two or more numbers, it shows the first and opens a reused
	 * choice dialog that lists each number with its index as the item id. Otherwise it shows
	 * getPhone.
	 */
	final void updatePhoneDisplay() {
		if (contact.getPhoneNums() != null
				&& contact.getPhoneNums().size() > 1) {
			phoneView.setText(contact.getPhoneNums().get(0));
			if (phoneChoiceDialog == null) {
				phoneChoiceDialog = new TextTableDialog(this);
				phoneChoiceDialog.setItemListener(phoneDialogListener);
			}
			phoneChoiceDialog.setTitleText("请选择一个号码");
			List<ActionItem> actionItemsServer = new ArrayList<ActionItem>();
			for (int i = 0; i < contact.getPhoneNums().size(); i++)
				actionItemsServer.add(new ActionItem(i, contact.getPhoneNums()
						.get(i)));
			phoneChoiceDialog.updateItem(actionItemsServer, 0);
			phoneChoiceDialog.show();
		} else
			phoneView.setText(contact.getPhone());

	}

	/**
	 * Linear exact-match search; num must not be null.
	 */
	final boolean containsPhone(String num) {
		boolean result = false;
		for (String item : addedPhones) {
			if (num.equals(item)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Sends the invitation to the typed recipients, or to the given contact.
	 */
	void sendInvitation() {
		// Without a contact in the intent, recipients are the picked numbers and the token field:
		// the label prefix is stripped and the text is split on "、", keeping only valid mobile
		// numbers not picked already. For "收件人:138…、abc" only the 138… entry is kept.
		if (contact == null) {
			String[] phones = contactsView.getText().toString()
					.replace(recipientLabel, "").split("、");
			for (String phone : phones) {
				String trimmed = phone.trim();
				if (CommonUtil.isPhoneNumber(trimmed) && !containsPhone(trimmed)) {
					addedPhones.add(trimmed);
				}
			}
			// With no valid number, a warning shows and the screen stays open.
			if (addedPhones.size() == 0) {
				showToast(R.string.warn_real_mobile);
				return;
			}
			showToast("邀请信息已经发送!");
			// Each number is sent separately. The result intent is replaced on every pass, so for
			// picks A then B the caller receives "phone" = B.
			for (String phone : addedPhones) {
				if (CommonUtil.isPhoneNumber(phone)) {
					SmsUtil.sendSms(phone, contentEdit.getText().toString(), this);
					Intent intent = new Intent();
					intent.putExtra("SendResult", true);
					intent.putExtra("phone", phone);
					setResult(RESULT_OK, intent);
				}
			}
			finish();
			return;
		}
		// Sends to the number on screen, which may be the one picked from the choice dialog.
		String phone = phoneView.getText().toString().trim();
		if (CommonUtil.isPhoneNumber(phone)) {
			SmsUtil.sendSms(phone, contentEdit.getText().toString(), this);
			Intent intent = new Intent();
			intent.putExtra("SendResult", true);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			showToast("请检查手机号码是否正确!");
			// An invalid number reopens the chooser when the contact has several numbers.
			updatePhoneDisplay();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with request code 2 and RESULT_OK carries the chosen contact in the
		// "LocalContacts" extra.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			LocalContacts localContacts = (LocalContacts) data
					.getSerializableExtra("LocalContacts");
			if (localContacts.getPhoneNums() != null
					&& localContacts.getPhoneNums().size() > 1) {
				// Created once and reused on later results.
				if (resultPhoneDialog == null) {
					resultPhoneDialog = new TextTableDialog(this);
				}
				// Bound to the contact just returned.
				resultPhoneDialog.setItemListener(new SmsAddContactListener(this, localContacts));
				resultPhoneDialog.setTitleText("请选择一个号码");
				List<ActionItem> actionItemsServer = new ArrayList<ActionItem>();
				for (int i = 0; i < localContacts.getPhoneNums().size(); i++)
					actionItemsServer.add(new ActionItem(i, localContacts
							.getPhoneNums().get(i)));
				resultPhoneDialog.updateItem(actionItemsServer, 0);
				resultPhoneDialog.show();
			} else {
				// A single number is checked for duplicates, then added to both addedPhones and
				// the token field.
				if (containsPhone(localContacts.getPhoneNum()))
					showToast("该号码已经存在了!");
				else {
					addedPhones.add(localContacts.getPhoneNum());
					contactsView.addToken(localContacts);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not finish directly; the confirm dialog's listener decides.
		NoticeDialog dialog = new NoticeDialog(this);
		dialog.setButtonTexts("是", "否");
		dialog.showConfirm("提示", "是否放弃发送邀请短信？",
				new SmsFinishDialogListener(this, this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_send);
		getCustomActionBar().setTitle("短信邀请");

		sendType = getIntent().getIntExtra(intentKey, TYPE_DEFAULT);

		Button btn_share = (Button) findViewById(R.id.btn_share);
		btn_share.setOnClickListener(clickListener);
		nameView = (TextView) findViewById(R.id.txt_name);
		phoneView = (TextView) findViewById(R.id.txt_phone);
		countView = (TextView) findViewById(R.id.txt_count);
		contentEdit = (EmojiconEditText) findViewById(R.id.et_detail);

		contactsView = (ContactsCompletionView) findViewById(R.id.searchView);
		contactsView.setPrefix(recipientLabel);
		contactsView.setTokenListener(tokenListener);
		addContactsButton = (Button) findViewById(R.id.btnAdd_contacts);
		addContactsButton.setOnClickListener(clickListener);

		contentEdit.addTextChangedListener(new SmsCounterTextWatcher(this));
		contactsAdapter = new SmsContactTokenAdapter(this, this,
				new LocalContacts[0]);
		contactsView.setAdapter(contactsAdapter);

		contact = (LocalContacts) getIntent().getSerializableExtra(
				"LocalContacts");
		String content = null;
		// The body comes from the first case that applies: the secret-invite string for
		// TYPE_SECRET, the "content" extra for TYPE_CONTENT, a world invite when "isFromSecretSms"
		// is set, and otherwise a register invite.
		if (sendType == TYPE_SECRET) {
			content = this.getString(R.string.invite_secret_message);
		} else if (sendType == TYPE_CONTENT) {
			content = getIntent().getStringExtra("content");
		} else if (getIntent().getBooleanExtra("isFromSecretSms", false)) {
			String key = this.getString(R.string.code_topic_world_url);
			// The user id must be numeric and is written in hex into the URL template, so 255
			// becomes "ff". A current world must be set.
			long userId = Long.parseLong(mApplication.getUserId2());
			Map<String, String> map = getTempletDaoImpl().buildParams(key);
			String inviteText = this
					.getString(R.string.invite_register_world_text);
			String str = String.format(inviteText, mApplication.getWorldInfo()
					.getName());
			content = str
					+ String.format(map.get(key),
							Long.toHexString(userId), String.valueOf(mApplication.getWorldInfo().getId()));
		} else {
			String key = this.getString(R.string.code_invite_msg);
			Map<String, String> map = null;
			// With an account name, the URL template is filled with that name; without one, it
			// uses the hex user id. Blank template text falls back to the string resource.
			if (!CommonUtil.isBlank(mApplication.getAccount2())) {
				String key2 = this.getString(R.string.code_invite_url);
				map = getTempletDaoImpl().buildParams(key, key2);
				String str = map.get(key);
				String url = map.get(key2);
				str = CommonUtil.isBlank(str) ? this
						.getString(R.string.invite_register_pangker_text) : str;
				url = String.format(url, mApplication.getAccount2());
				content = str + url;
			} else {
				String key2 = this.getString(R.string.code_invite_url_2);
				map = getTempletDaoImpl().buildParams(key, key2);
				String str = map.get(key);
				String url = map.get(key2);
				str = CommonUtil.isBlank(str) ? this
						.getString(R.string.invite_register_pangker_text) : str;
				url = String.format(url, Long.toHexString(Long
						.parseLong(mApplication.getUserId2())));
				content = str + url;
			}

		}
		contentEdit.setText(content);

		// Single-contact mode shows the name, or "未知" when blank, and the phone, and may open the
		// number chooser.
		if (contact != null) {
			nameView.setText(CommonUtil.isBlank(contact.getUserName()) ? "未知" : contact.getUserName());
			phoneView.setText(contact.getPhone());
			updatePhoneDisplay();
		} else {
			// Without a contact, the fixed name and phone row is hidden and the recipient input is
			// shown.
			findViewById(R.id.txt_layout).setVisibility(View.GONE);
			findViewById(R.id.et_layout).setVisibility(View.VISIBLE);
		}
		countView.setText("短信条数:" + 1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		MenuItem infoMenuItem = menu.findItem(R.id.action_commend_type);
		infoMenuItem.setTitle(R.string.title_contacts);
		// The contacts item is retitled but stays hidden.
		infoMenuItem.setVisible(false);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Dismissed so the dialog does not outlive the activity's window.
		if (progressDialog != null)
			progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for the contacts item and home, and leaves other items to the superclass.
		if (item.getItemId() == R.id.action_commend_type) {
			launch(BindContactsActivity.class);
		} else if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

}

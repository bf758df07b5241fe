/*
 * Holds the views of one contact row, looked up once when ContactAddressAdapter inflates the row
 * and kept in its tag for reuse; owner is that adapter.
 */
package com.selsator.pangker.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通讯录界面 Item Holder
 */
final class ContactItemHolder {
	ImageView avatar;
	TextView nameText;
	TextView phoneText;
	TextView signText;
	//identityText 身份文本,因为要显示上次登录时间，所以用此来描述具体是什么时间
	TextView identityText;
	ImageView identityIcon;
	Button terminateButton;
	final ContactAddressAdapter owner;

	ContactItemHolder(ContactAddressAdapter owner) {
		this.owner = owner;
	}

}

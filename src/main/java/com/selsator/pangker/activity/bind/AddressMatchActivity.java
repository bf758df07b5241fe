/*
 * Screen for turning phone contact matching on and off. onCreate registers it with the API manager
 * as a message listener and onDestroy removes it, so messages arrive only while the screen exists.
 * Each message is passed to a runnable on the UI thread, which dismisses any loading dialog and
 * refreshes the buttons. One shared click listener starts the bind or unbind service actions. The
 * dialogs it creates live in package-visible fields so the helper classes can reuse them.
 */
package com.selsator.pangker.activity.bind;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.api.MessageListener;
import com.selsator.pangker.ui.dialog.LoadingDialog;
import com.selsator.pangker.ui.dialog.PangkerDialog;

/**
 * 通讯录匹配
 */
public class AddressMatchActivity extends ActionBarPopActivity implements MessageListener {
	private TextView phoneNumberText;
	private Button unbindButton, bindButton, contactButton;
	private Button overButton;

	/**
	 * Created lazily by the unbind confirmation listener and dismissed by the message runnable;
	 * stays null until the first confirmed unbind.
	 */
	LoadingDialog progressDialog;
	/**
	 * Built on the first unbind click and reused afterwards.
	 */
	PangkerDialog confirmDialog;
	/**
	 * A single listener serves the bind, unbind, contact and finish buttons and tells them apart
	 * by view id.
	 */
	View.OnClickListener clickListener = new AddressMatchClickListener(this);
	
	/**
	 * Before binding only the bind button shows; once bound, the unbind and contact buttons.
	 */
	final void updateButtonVisibility() {
		if(mApplication.isBinded()){
			bindButton.setVisibility(View.GONE);
			unbindButton.setVisibility(View.VISIBLE);
			contactButton.setVisibility(View.VISIBLE);
		} else {
			bindButton.setVisibility(View.VISIBLE);
			unbindButton.setVisibility(View.GONE);
			contactButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// Reports RESULT_OK to the caller before the default back handling finishes the screen.
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_match);
		mApplication.getApiManager().addListener(this);
		getCustomActionBar().setTitle(R.string.title_address_match);

		phoneNumberText = (TextView) findViewById(R.id.txt_phone_no);
		bindButton = (Button) findViewById(R.id.btn_address_bind);
		unbindButton = (Button) findViewById(R.id.btn_address_unbind);
		contactButton = (Button) findViewById(R.id.btn_contact);
		unbindButton.setOnClickListener(clickListener);
		bindButton.setOnClickListener(clickListener);
		contactButton.setOnClickListener(clickListener);
		
		String phonenumber = this.getResources().getString(R.string.address_match_explain);
		String phonenum = mApplication.getPhoneNumber();
		// The explanation string is a format pattern filled with the stored phone number.
		phoneNumberText.setText(String.format(phonenumber, phonenum));
		overButton = (Button)findViewById(R.id.btn_over);
		// Only a caller passing bind_code 0x103, as the SMS verification screen does after a
		// successful bind, sees the finish button. A missing extra defaults to 0x102, which hides
		// it.
		if (this.getIntent().getIntExtra("bind_code",0x102) == 0x103) {
			overButton.setVisibility(View.VISIBLE); 	
		} else {
			overButton.setVisibility(View.GONE);
		}
		overButton.setOnClickListener(clickListener);
		
		// Must run after all three buttons are looked up, since it dereferences each of them.
		updateButtonVisibility();
	}

	@Override
	protected void onDestroy() {
		// Unregistering here stops messages from reaching a destroyed screen.
		mApplication.getApiManager().removeListener(this);
		super.onDestroy();
	}
	@Override
	public void onMessageListener(Message msg) {
		// Posting the work through runOnUiThread lets the runnable touch views whatever thread
		// delivers the message.
		runOnUiThread(new AddressMatchMessageRunnable(this, msg));
	}
}

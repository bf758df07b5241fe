/*
 * Informs the user about phone binding state, choosing its texts from the bind_code extra. Code
 * 0x102 invites the user to bind and 0x103 reports a completed bind. The click listener reads the
 * same code to decide whether its button opens the binding screen or just closes this one.
 */
package com.selsator.pangker.activity.bind;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;

public class BindingActivity extends ActionBarPopActivity {
	private ImageView logoImage;
	private TextView bindTitleText, bindTipsText;
	private Button contactButton;

	/**
	 * Package-visible so the click listener can read it; 0x102 is also the default when the extra
	 * is missing.
	 */
	int bindCode = 0x102;

	private View.OnClickListener clickListener = new BindingClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_activity);
		bindCode = this.getIntent().getIntExtra("bind_code", 0x102);
		getCustomActionBar().setTitle(R.string.title_bindphone);
		logoImage = (ImageView) findViewById(R.id.address_logo);
		bindTitleText = (TextView) findViewById(R.id.txt_bind);
		bindTipsText = (TextView) findViewById(R.id.txt_bind_tips);
		contactButton = (Button) findViewById(R.id.btn_contact);
		contactButton.setOnClickListener(clickListener);
		// Codes other than 0x102 and 0x103 leave the texts as the layout defines them.
		if (bindCode == 0x102) {
			bindTipsText.setVisibility(View.VISIBLE);
			bindTitleText.setText("你还没绑定手机");
			contactButton.setText(R.string.title_bindphone);
		} else if (bindCode == 0x103) {
			bindTitleText.setText("手机号码已经绑定");
			bindTipsText.setVisibility(View.GONE);
			contactButton.setText("完成");
		}
	}
}

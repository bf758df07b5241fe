/*
 * Copies radio-group choices into EgoInfoActivity's fields: the sex group sets sex to 0 or 1, and
 * the role group stores both the identity mapped from the checked id and the id itself.
 */
package com.selsator.pangker.activity.account;

import android.widget.RadioGroup;

import com.selsator.pangker.activity.R;

/**
 * 
 * 用户性别及角色改变监听器
 */
final class EgoInfoRadioListener implements RadioGroup.OnCheckedChangeListener {

	final EgoInfoActivity activity;

	EgoInfoRadioListener(EgoInfoActivity egoInfoActivity) {
		super();
		activity = egoInfoActivity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group == activity.sexGroup) {
			// Ids other than the two sex radios leave sex unchanged.
			switch (checkedId) {
			case R.id.radio_boy:
				activity.sex = 0;
				break;
			case R.id.radio_girl:
				activity.sex = 1;
				break;
			}
		} else if (group == activity.roleGroup) {
			activity.defaultIdentity = activity.getIdentityByRadioId(checkedId);
			activity.defaultRadioId = checkedId;
		}
	}
}

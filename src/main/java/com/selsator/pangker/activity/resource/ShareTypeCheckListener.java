/*
 * Maps the checked button to resType (res_pic 12, res_music 13, res_app 14, res_read 11) and shows
 * results for it.
 */
package com.selsator.pangker.activity.resource;

import android.widget.RadioGroup;

import com.selsator.pangker.activity.R;

final class ShareTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
	final ResShareActivity activity;

	ShareTypeCheckListener(ResShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int i) {
		// Any other id leaves resType as it was, but results are still shown for that type.
		switch (i) {
		case R.id.res_pic:
			activity.resType = 12;
			break;
		case R.id.res_music:
			activity.resType = 13;
			break;
		case R.id.res_app:
			activity.resType = 14;
			break;
		case R.id.res_read:
			activity.resType = 11;
			break;
		}
		activity.showResultsForType(activity.resType); // 显示某类型的分享到公众的数据，刷新ListView列信息。
	}

}

/*
 * Reacts to the button result of a dialog about an entered world. finishEntered runs with the
 * stored world code, and when the result is false a share text is built and sent through a
 * chooser.
 */
package com.selsator.pangker.activity.world;

import android.content.Intent;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.dialog.ButtonResultListener;
import com.selsator.pangker.util.IntentUtil;

import java.util.Map;

final class GateShareResultListener implements ButtonResultListener {
	final WorldGateActivity activity;
	private final String worldCode;

	GateShareResultListener(WorldGateActivity worldgateactivity,
			String s) {
		super();
		this.activity = worldgateactivity;
		worldCode = s;
	}

	@Override
	public final void buttonResult(boolean flag) {
		// finishEntered runs for either answer. Only false goes on to build the share text.
		activity.finishEntered(worldCode);
		if (!flag) {
			Intent intent = new Intent("android.intent.action.SEND");
			intent.putExtra("android.intent.extra.SUBJECT", "分享");
			intent.setType("text/*");
			String title = activity
					.getString(R.string.share_world_title);
			// The share title is a format string, and its placeholder takes the current world's
			// name.
			String str = String.format(
					title,
					new Object[] { activity.mApplication
							.getWorldInfo().getName() });
			// getUserId2 must hold a decimal number, or parseLong throws NumberFormatException.
			// The id is then written into the URL in hex, so 255 becomes ff.
			long userId = Long.parseLong(activity.mApplication
					.getUserId2());
			String worldId = String.valueOf(activity.mApplication
					.getWorldInfo().getId());
			String code = activity
					.getString(R.string.code_world_url);
			// the share URL template is looked up by its code
			Map maps = activity.getTempletDaoImpl().buildParams(code);
			// The URL template's two placeholders take the hex user id and the world id, and the
			// filled URL is appended after the title text.
			String url = (String) maps.get(code);
			str = str
					+ String.format(url,
							new Object[] { Long.toHexString(userId),
									worldId });
			intent.putExtra("android.intent.extra.TEXT", str);
			intent.setFlags(268435456);
			IntentUtil.startChooser(activity, intent, activity.getTitle());
		}
	}
}

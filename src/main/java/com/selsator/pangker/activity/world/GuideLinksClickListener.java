/*
 * Wires the guide screen's shortcut links to other world screens. The constructor looks up four
 * layouts and a text view in the activity and registers itself on each, and onClick tells them
 * apart by reference.
 */
package com.selsator.pangker.activity.world;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.pangker.activity.R;

final class GuideLinksClickListener implements View.OnClickListener {
	final WorldGuideActivity activity;

	/**
	 * Must be built after the activity's content view is set, because findViewById returns null
	 * before then and the setOnClickListener calls would throw NullPointerException.
	 */
	public GuideLinksClickListener(WorldGuideActivity worldActivity) {
		super();
		activity = worldActivity;

		hotLayout = (LinearLayout) activity.findViewById(R.id.hot_layout);
		hotLayout.setOnClickListener(this);

		newLayout = (LinearLayout) activity.findViewById(R.id.new_layout);
		newLayout.setOnClickListener(this);

		favLayout = (LinearLayout) activity.findViewById(R.id.fav_layout);
		favLayout.setOnClickListener(this);

		joinLayout = (LinearLayout) activity.findViewById(R.id.jion_layout);
		joinLayout.setOnClickListener(this);

		createWorldText = (TextView) activity
				.findViewById(R.id.how_to_create_world);
		createWorldText.setOnClickListener(this);
	}

	/**
	 * These fields are declared after the constructor but are still assigned in it. They exist so
	 * that onClick can compare the clicked view against them.
	 */
	private LinearLayout hotLayout;
	private LinearLayout newLayout;
	private LinearLayout favLayout;
	private LinearLayout joinLayout;

	private TextView createWorldText;

	@Override
	public final void onClick(View v) {
		// Links are matched by view identity. Hot, new, fav and join open their screens with
		// request code 1, and the create text shows how to create a world.
		if (v == hotLayout) {
			Intent intent = new Intent();
			intent.setClass(activity, WorldPopularActivity.class);
			activity.startActivityForResult(intent, 1);
		} else if (v == newLayout) {
			Intent intent = new Intent();
			intent.setClass(activity, WorldListsActivity.class);
			activity.startActivityForResult(intent, 1);
		} else if (v == favLayout) {
			Intent intent = new Intent();
			intent.setClass(activity, WorldFavActivity.class);
			activity.startActivityForResult(intent, 1);
		} else if (v == joinLayout) {
			Intent intent = new Intent();
			// The join link opens the history screen.
			intent.setClass(activity, WorldHistoryActivity.class);
			activity.startActivityForResult(intent, 1);
		} else if (v == createWorldText) {
			activity.showCreateWorldTip();
		}
	}
}

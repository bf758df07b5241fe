/*
 * Starts UserWebSideActivity for the captured news item's author when clicked, with the user id
 * and name as extras.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.entity.WorldNewsCollection;

final class OpenUserWebListener implements View.OnClickListener {
	private final WorldNewsCollection news;
	final WorldNewsAdapter owner;

	OpenUserWebListener(WorldNewsAdapter adapter, WorldNewsCollection news) {
		this.owner = adapter;
		this.news = news;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(this.owner.context, UserWebSideActivity.class);
		// String.valueOf makes the extra a String whatever numeric type getUid returns, so readers
		// must use getStringExtra.
		intent.putExtra("userid", String.valueOf(this.news.getUid()));
		intent.putExtra("username", this.news.getUserName());
		this.owner.context.startActivity(intent);
	}
}

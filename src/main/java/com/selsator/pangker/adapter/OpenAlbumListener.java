/*
 * Opens AlbumActivity for one bucket when a folder cover is tapped.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.gallery.AlbumActivity;

final class OpenAlbumListener implements View.OnClickListener {

	private int bucket;
	private Intent intent;
	private ImageView imageView;
	final AlbumFolderAdapter adapter;

	public OpenAlbumListener(AlbumFolderAdapter adapter2, int position,
			Intent intent, ImageView chooseBack) {
		this.adapter = adapter2;
		bucket = position;
		this.intent = intent;
		imageView = chooseBack;
	}

	@Override
	public void onClick(View v) {
		// The Intent belongs to the activity and is shared by all rows, so the class and bucket
		// extra are rewritten on each click; the context must be an ActionBarPopActivity, which
		// gets the result with request code 2.
		intent.setClass(adapter.context6, AlbumActivity.class);
		intent.putExtra("bucket", bucket);
		((ActionBarPopActivity) adapter.context6).startActivityForResult(intent, 2);
	}

}

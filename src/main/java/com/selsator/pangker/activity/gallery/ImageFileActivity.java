/*
 * Lists the phone's picture albums and holds the selection shared with AlbumActivity in a static
 * list. Each onCreate fills that list from the caller's selected_photo extra, so picking starts
 * from what the caller already has. When the album screen returns result 1 under request code 2,
 * this screen ends with result 1 too, and the caller reads selectedPaths.
 */
package com.selsator.pangker.activity.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.AlbumFolderAdapter;
import com.selsator.pangker.util.uploadspeak.ImageBucketLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's picture albums; a tap opens one album (AlbumActivity) to pick pictures. The picked
 * paths are kept in selectedPaths, which the caller reads when this screen ends with result 1.
 */
public class ImageFileActivity extends ActionBarPopActivity {

	/** The pictures picked so far (at most 9), shared with AlbumActivity and the caller. */
	public static ArrayList<String> selectedPaths = new ArrayList<String>();

	private AlbumFolderAdapter folderAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_file);
		getCustomActionBar().setTitle("相册");
		// A fresh list each time, so the caller's own list is not changed until it takes this one.
		selectedPaths = new ArrayList<String>();
		@SuppressWarnings("unchecked")
		List<String> already = (List<String>) getIntent().getSerializableExtra("selected_photo");
		// An absent extra starts with no picks.
		if (already != null)
			selectedPaths.addAll(already);

		ImageBucketLoader loader = ImageBucketLoader.getInstance();
		loader.init(getApplicationContext());
		folderAdapter = new AlbumFolderAdapter(this);
		folderAdapter.setBuckets(loader.loadBuckets());
		((ListView) findViewById(R.id.album_folder_list)).setAdapter(folderAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The album ended with "done": hand the selection on to the caller.
		if (requestCode == 2 && resultCode == 1) {
			// Any other result, such as leaving the album with back, keeps this screen open with
			// the picks kept.
			setResult(1);
			finish();
		}
	}
}

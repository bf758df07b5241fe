/*
 * Shows the pictures of one album in a grid whose ticks read and change the shared
 * ImageFileActivity.selectedPaths. The album list is loaded again here and indexed by the bucket
 * extra. Toggles go through AlbumItemToggleListener and both buttons through AlbumClickListener.
 * The button states and the counter on the done button must be redrawn after every change to the
 * shared list.
 */
package com.selsator.pangker.activity.gallery;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.ImageSelectAdapter;
import com.selsator.pangker.util.uploadspeak.ImageBucket;
import com.selsator.pangker.util.uploadspeak.ImageBucketLoader;
import com.selsator.pangker.util.uploadspeak.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one album ("bucket": its index in the album list) to tick, up to 9 in all;
 * "preview" shows the ticked ones and "done" ends with result 1, the picks being in
 * ImageFileActivity.selectedPaths.
 */
public class AlbumActivity extends ActionBarPopActivity {

	ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
	Button clearButton;
	Button submitButton;
	private ImageSelectAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_images);
		int bucket = getIntent().getIntExtra("bucket", 0);
		ImageBucketLoader loader = ImageBucketLoader.getInstance();
		loader.init(getApplicationContext());
		List<ImageBucket> buckets = loader.loadBuckets();
		// An out-of-range index, or an album without images, leaves imageItems empty and the title
		// unchanged.
		if (bucket >= 0 && bucket < buckets.size() && buckets.get(bucket).imageList != null) {
			imageItems.addAll(buckets.get(bucket).imageList);
			getCustomActionBar().setTitle(buckets.get(bucket).bucketName);
		}
		GridView grid = (GridView) findViewById(R.id.album_image_grid);
		// The adapter gets the shared list itself, so its ticks include picks made in other
		// albums.
		adapter = new ImageSelectAdapter(this, imageItems, ImageFileActivity.selectedPaths);
		adapter.setSelectionListener(new AlbumItemToggleListener(this));
		grid.setAdapter(adapter);

		View.OnClickListener clickListener = new AlbumClickListener(this);
		// clearButton holds the preview button (album_preview).
		clearButton = (Button) findViewById(R.id.album_preview);
		clearButton.setOnClickListener(clickListener);
		submitButton = (Button) findViewById(R.id.album_submit);
		submitButton.setOnClickListener(clickListener);
		// Shows picks against the limit; 3 picked reads finish(3/9).
		submitButton.setText(getResources().getString(R.string.finish) + "(" + ImageFileActivity.selectedPaths.size()
				+ "/9)");
		refreshSubmitButtons();
	}

	/** At the limit a picture already picked may still be unpicked: true when it was. */
	final boolean canRemoveValue(ImageItem item) {
		// Removes by path. With 9 picked, removing one redraws the counter as (8/9) and clears its
		// tick in the grid. A path that was not picked changes nothing and returns false.
		if (ImageFileActivity.selectedPaths.remove(item.getImagePath())) {
			submitButton.setText(getResources().getString(R.string.finish) + "("
					+ ImageFileActivity.selectedPaths.size() + "/9)");
			refreshSubmitButtons();
			adapter.notifyDataSetChanged();
			return true;
		}
		return false;
	}

	/** Preview and done work only with at least one picture picked. */
	final void refreshSubmitButtons() {
		boolean any = ImageFileActivity.selectedPaths.size() > 0;
		clearButton.setEnabled(any);
		submitButton.setEnabled(any);
	}
}

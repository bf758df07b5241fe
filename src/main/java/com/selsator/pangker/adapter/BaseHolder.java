/*
 * A plain holder of row views that list adapters fill in. BaseImageAdapter.loadMultiPictures uses
 * whichever table is set, preferring tablePicMulti, and setSize resizes picIcon.
 */
package com.selsator.pangker.adapter;

import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.selsator.pangker.ui.CubeImageView;

/**
 * Views that the rows of the resource and news lists have in common: the frame of the picture
 * part, its cover and the table that holds the pictures of a multi-picture resource.
 */
class BaseHolder {
	RelativeLayout photoWrapper;
	CubeImageView picIcon;
	TableLayout tablePicMulti;
	TableLayout multiPicTable;
}

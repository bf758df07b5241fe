/*
 * Holds one table row of two photo cells; PicInfoAdapter fills cells[0] and cells[1] from pictures
 * 2p and 2p+1.
 */
package com.selsator.pangker.adapter;

import android.widget.TableLayout;
import android.widget.TableRow;

final class PhotoRowHolder {
	TableLayout table;
	TableRow row;
	PhotoCellHolder[] cells = new PhotoCellHolder[2];

	final PicInfoAdapter owner;

	PhotoRowHolder(PicInfoAdapter owner) {
		this.owner = owner;
	}
}

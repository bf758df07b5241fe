/*
 * Builds the initial crop highlight. It replaces any previous overlay and derives a centred crop
 * box from the bitmap size and the requested aspect ratio. It then installs the box on the crop
 * view with the image matrix captured by CropScaleRunnable, and focuses it when it is the view's
 * only highlight.
 */
package com.selsator.pangker.activity.gallery;

import android.graphics.Rect;
import android.graphics.RectF;

import com.selsator.pangker.ui.HighlightView;

final class CropHighlightRunnable implements Runnable {
	final CropScaleRunnable owner;

	CropHighlightRunnable(
			CropScaleRunnable cropScaleRunnable) {
		this.owner = cropScaleRunnable;
	}

	public final void run() {
		if (owner.activity.overlayHighlight != null) {
			owner.activity.cropImageView
					.removeHighlight(owner.activity.overlayHighlight);
		}
		owner.activity.overlayHighlight = new HighlightView(
				owner.activity.cropImageView);
		int imageWidth = owner.activity.bitmap.getWidth();
		int imageHeight = owner.activity.bitmap.getHeight();
		Rect rect = new Rect(0, 0, imageWidth, imageHeight);
		String msg = "显示图大小:" + "W=" + imageWidth + ";Y=" + imageHeight;
		// The box starts at 4/5 of the shorter side: a 1000x800 bitmap gives 800*4/5 = 640, and
		// aspect 16:9 then makes the height 640*9/16 = 360.
		int cropWidth = Math.min(imageWidth, imageHeight) * 4 / 5;

		int cropHeight = cropWidth;
		if (owner.activity.aspectX != 0 && owner.activity.aspectY != 0) {
			if (owner.activity.aspectX > owner.activity.aspectY) {
				cropHeight = cropWidth * owner.activity.aspectY
						/ owner.activity.aspectX;
			} else {
				cropWidth = cropHeight * owner.activity.aspectX
						/ owner.activity.aspectY;
			}
		}
		// This centres the box; for that example, x = (1000-640)/2 = 180 and y = (800-360)/2 =
		// 220.
		int x = (imageWidth - cropWidth) / 2;
		int y = (imageHeight - cropHeight) / 2;
		RectF cropRect;
		// In full-width mode the box spans the whole width and is as tall as the image is wide,
		// starting at the computed y.
		if (owner.activity.fullWidthMode)
			cropRect = new RectF(0, y, imageWidth, imageWidth + y);
		else
			cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
		msg = "选择区域范围:" + "W=" + cropRect.width() + ";Y=" + cropRect.height();
		// The last argument is true only when both aspect values are nonzero, that is, when a
		// ratio was requested.
		owner.activity.overlayHighlight
				.setup(owner.imageMatrix,
						rect,
						cropRect,
						owner.activity.cropped,
						!(owner.activity.aspectX == 0 || owner.activity.aspectY == 0));
		owner.activity.cropImageView
				.addHighlight(owner.activity.overlayHighlight);
		this.owner.activity.cropImageView.invalidate();
		if (this.owner.activity.cropImageView
				.highlightViews.size() == 1) {
			this.owner.activity.cropHighlight = this.owner.activity.cropImageView
					.highlightViews.get(0);
			this.owner.activity.cropHighlight.showFocus();
		}
	}
}

/*
 * A screen point with a text label that can be parcelled, so GuideActivity can pass lists of them
 * in bundles.
 */
package com.selsator.pangker.ui.guideview;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class LabeledPoint extends Point implements Parcelable {
	private String label;

	public LabeledPoint() {
		super();
	}

	public LabeledPoint(int viewWidthPercent, String label) {
		// x takes the given value unchanged and y is set to 50.
		this.x = viewWidthPercent;
		this.y = 50;
		this.label = label;
	}

	public LabeledPoint(View view, String label) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// x is the view's horizontal centre and y its top edge on screen; a view at (100, 200)
		// that is 80 px wide gives (140, 200).
		this.x = location[0]
				+ Math.round((float) view.getMeasuredWidth()
						* 50.0F / 100f);
		this.y = location[1]
				+ Math.round((float) view.getMeasuredHeight()
						* 0.0F / 100f);
		this.label = label;
	}

	public final String getLabel() {
		return label;
	}

	public void readFromParcel(Parcel source) {
		// Reads in the order writeToParcel writes: x, y, then label.
		this.x = source.readInt();
		this.y = source.readInt();
		this.label = source.readString();
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(x);
		dest.writeInt(y);
		dest.writeString(label);
	}

	public static final Parcelable.Creator<LabeledPoint> CREATOR = new LabeledPointCreator();
}

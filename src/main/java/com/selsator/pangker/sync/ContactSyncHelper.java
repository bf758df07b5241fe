/*
 * Reads only the first stroke's start and end points, so the path in between does not matter, and
 * nothing happens until a registry has been set.
 */
package com.selsator.pangker.sync;

import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GestureStroke;
import android.graphics.RectF;

import com.selsator.pangker.gesture.GestureCommandRegistry;

/**
 * The app's shared gesture helper: a horizontal stroke drawn on a gesture overlay runs the command
 * registered under "next" (drawn right to left) or "prev" (drawn left to right) in the registry
 * of the screen that opened last.
 */
public final class ContactSyncHelper implements GestureOverlayView.OnGesturePerformedListener {

	private final Context context;
	private GestureCommandRegistry commandRegistry;

	public ContactSyncHelper(Context context) {
		this.context = context;
	}

	public void setCommandRegistry(GestureCommandRegistry registry) {
		this.commandRegistry = registry;
	}

	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		if (commandRegistry == null || gesture.getStrokesCount() == 0) {
			return;
		}
		GestureStroke stroke = gesture.getStrokes().get(0);
		// Points are stored as x, y pairs in one array, so fewer than four values means fewer than
		// two points.
		float[] points = stroke.points;
		if (points.length < 4) {
			return;
		}
		// Example: a stroke from (200,100) to (40,110) gives dx -160 and dy 10, which is
		// horizontal; if the bounding box is at least 50 wide, next runs.
		float dx = points[points.length - 2] - points[0];
		float dy = points[points.length - 1] - points[1];
		RectF box = gesture.getBoundingBox();
		// Only a mainly horizontal stroke of some length counts.
		if (Math.abs(dx) < Math.abs(dy) || box.width() < 50) {
			return;
		}
		// A negative dx, a stroke drawn right to left, picks next; zero or positive picks prev.
		// Equal |dx| and |dy| still pass the check above, since it uses a strict less-than.
		commandRegistry.execute(dx < 0 ? "next" : "prev");
	}
}

/*
 * Turns a list of LabeledPoints into guide steps for DrawView: each step gets the shared handle
 * icon centred on the point, a wrapped white label, and a label position on the side of the point
 * that faces the screen centre. The screen size, the label width cap and the padding are set once,
 * when the provider is built.
 */
package com.selsator.pangker.ui.guideview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.selsator.pangker.activity.R;

import java.util.List;

public final class LabeledPointProvider implements GuideProvider {

	private List<LabeledPoint> points;
	private TextPaint textPaint;
	private int maxTextWidth = 80;
	private Drawable handleDrawable;
	private int screenWidth = 0;
	private int screenHeight = 0;
	private Context context;
	private int padding;

	public LabeledPointProvider(Context context, List<LabeledPoint> initPoints) {
		this.context = context;
		handleDrawable = context.getResources().getDrawable(R.drawable.ic_lockscreen_handle_pressed);
		TextPaint tmp = new TextPaint();
		tmp.setColor(this.context.getResources().getColor(android.R.color.white));
		tmp.setShadowLayer(2f, 0, 2f, this.context.getResources().getColor(android.R.color.black));
		tmp.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, this.context.getResources()
				.getDisplayMetrics()));
		textPaint = tmp;
		points = initPoints;
		Display display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		if (Build.VERSION.SDK_INT > 13) {
			Point size = new Point();
			display.getSize(size);
			screenHeight = size.y;
			screenWidth = size.x;
		} else { // Deprecated size getters for older devices
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
		if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Example: a 1080 px wide screen caps labels at 540 px in portrait, or 360 px in
			// landscape.
			maxTextWidth = screenWidth / 2;
		} else {
			maxTextWidth = screenWidth / 3;
		}

		// 7 dp, for example 21 px at density 3.
		padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, this.context.getResources()
				.getDisplayMetrics());
	}

	public final int getCount() {
		return points.size();
	}

	public final Drawable getDrawable2(int item) {
		Point currentPoint = points.get(item);
		int iconWidth = handleDrawable.getIntrinsicWidth();
		int iconHeight = handleDrawable.getIntrinsicHeight();
		// The one drawable gets new bounds on every call, so the returned bounds hold only until
		// the next call; a point at (300, 400) with a 60 px square icon gives (270, 370, 330,
		// 430).
		handleDrawable.setBounds(currentPoint.x - iconWidth / 2, currentPoint.y - iconHeight / 2,
				currentPoint.x + iconWidth / 2, currentPoint.y + iconHeight / 2);
		return handleDrawable;
	}

	public final Point getPosition(int item) {
		Drawable demoDrawable = getDrawable2(item);
		Layout textLayout = getLayout(item);

		Point currentPoint = points.get(item);
		Point textPoint = null;

		// Example: screen 1080 wide, point x 800, icon 60, padding 21 gives circlePadding 36; 800
		// is past the centre, so a 300 px label starts at 800 − 36 − 300 = 464.
		int circlePadding = demoDrawable.getIntrinsicWidth() / 4 + padding;
		int pointYoffset = demoDrawable.getIntrinsicHeight() / 4 + padding;

		// Place text box left or right, but not vertically centered. Align
		// toward relevant (x, y) => (left, right) (top, bottom)
		int scaledX = currentPoint.x > (screenWidth / 2) ? currentPoint.x - circlePadding - textLayout.getWidth()
				: currentPoint.x + circlePadding;
		int scaledY = currentPoint.y > (screenHeight / 2) ? currentPoint.y - pointYoffset - textLayout.getHeight()
				: currentPoint.y + pointYoffset;
		textPoint = new Point(scaledX, scaledY);
		return textPoint;
	}

	public final Layout getLayout(int item) {
		String label = points.get(item).getLabel();
		// Short labels get their own measured width and longer ones wrap at maxTextWidth; a new
		// layout is built on every call.
		int width = Math.min((int) Math.ceil(textPaint.measureText(label)), maxTextWidth);
		return new StaticLayout(label, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
	}
}

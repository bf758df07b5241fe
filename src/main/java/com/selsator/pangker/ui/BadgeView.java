/*
 * Wraps a target view at construction time and then toggles a small rounded TextView over it. The
 * constructor rearranges the view tree once, putting a FrameLayout in the target's place so the
 * badge can stack over it. show() builds the background and layout params each time it runs, while
 * hide() only changes visibility. The visible flag, not the View's visibility, is what isShown
 * reports.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TabWidget;

/**
 * A badge drawn over a target view. The target is wrapped in a FrameLayout
 * (or, for a TabWidget, the badge is placed on its first tab) and the badge is
 * placed at the top right of it by default. Call show() to display it.
 */
public final class BadgeView extends TextView
{
	/**
	 * Values for position; show() turns each into a gravity and the margins to use.
	 */
	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	/**
	 * These dip sizes become pixels through dipToPx at the current display density.
	 */
	private static final int DEFAULT_MARGIN_DIP = 5;
	private static final int DEFAULT_LR_PADDING_DIP = 5;
	private static final int DEFAULT_CORNER_RADIUS_DIP = 8;
	private static final int DEFAULT_POSITION = POSITION_TOP_RIGHT;

	private static final int HIGHLIGHT_COLOR = Color.parseColor("#CCFF0000");

	/**
	 * Static, so shared by every badge; each constructor replaces both with fresh instances.
	 */
	private static Animation fadeInAnimation;
	private static Animation fadeOutAnimation;

	private Context context;
	private int color;
	private int position;
	private int marginX;
	private int marginY;
	/**
	 * Set only by show() and hide(); isShown returns it.
	 */
	private boolean visible;
	/**
	 * For a TabWidget target this ends up pointing at the tab view, not the widget.
	 */
	private View anchor;
	private int tabIndex;
	/**
	 * Built once by show() and reused afterwards, so color is read only the first time.
	 */
	private ShapeDrawable backgroundDrawable;

	/**
	 * Always anchors to tab index 0 when the target is a TabWidget.
	 */
	public BadgeView(Context context, View target)
	{
		this(context, target, (byte) 0);
	}

	private BadgeView(Context context, View target, byte tab)
	{
		// Passes the text view style attribute so the badge picks up the theme's text view
		// defaults.
		super(context, null, android.R.attr.textViewStyle);
		this.context = context;
		this.anchor = target;
		this.tabIndex = 0;
		this.position = DEFAULT_POSITION;
		// Both margins share one pixel value, so horizontal and vertical insets from the corner
		// are equal.
		int dipToPx = dipToPx(DEFAULT_MARGIN_DIP);
		this.marginX = dipToPx;
		this.marginY = marginX;
		color = HIGHLIGHT_COLOR;
		int dipToPx1 = dipToPx(DEFAULT_LR_PADDING_DIP);
		// Only horizontal padding is set, so the rounded background hugs the content vertically.
		setPadding(dipToPx1, 0, dipToPx1, 0);
		(fadeInAnimation = new AlphaAnimation(0.0F, 1.0F)).setInterpolator(new DecelerateInterpolator());
		// Both fades last 200 ms; the fade-in decelerates, the fade-out accelerates.
		fadeInAnimation.setDuration(200L);
		(BadgeView.fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F)).setInterpolator(new AccelerateInterpolator());
		fadeOutAnimation.setDuration(200L);
		// The badge starts hidden; it becomes visible only through show().
		visible = false;
		// With no target there is nothing to wrap, so the badge is shown at once.
		if (this.anchor != null)
		{
			View view = this.anchor;
			// Layout params and parent are read before the target is moved, since removing it
			// detaches it from that parent.
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			ViewParent parent = view.getParent();
			// Made in both branches; in the tab case it holds only the badge.
			FrameLayout container = new FrameLayout(this.context);
			if (view instanceof TabWidget)
			{
				// For a TabWidget the badge goes inside the tab view itself, filling it, and the
				// tab is not moved.
				this.anchor = ((TabWidget) view).getChildTabViewAt(tabIndex);
				((ViewGroup) this.anchor).addView(container, new ViewGroup.LayoutParams(-1, -1));
				setVisibility(View.GONE);
				container.addView(this);
			}
			else
			{
				// Assumes the target already has a ViewGroup parent; the container takes the
				// target's old index and layout params so siblings keep their order and sizing,
				// and the target fills the container.
				ViewGroup parent2 = (ViewGroup) parent;
				// Example: a target at index 2 leaves index 2 to the container, so views before
				// and after it keep their places.
				int index = parent2.indexOfChild(view);
				// The target must be removed before it can be added to the container, since a view
				// can have only one parent.
				parent2.removeView(view);
				parent2.addView(container, index, lp);
				container.addView(view, new ViewGroup.LayoutParams(-1, -1));
				// The badge is added after the target so it draws above it; it stays GONE until
				// show().
				setVisibility(View.GONE);
				container.addView(this);
				// Asks the parent to redraw after its children changed.
				parent2.invalidate();
			}
		}
		else
		{
			// The badge has no parent yet; the layout params set by show() stay on the view for
			// when a caller adds it to a container.
			show();
		}
	}

	/**
	 * Converts dip to pixels for the current display density, truncating toward zero; for example
	 * 5 dip at density 1.5 gives 7 px.
	 */
	private int dipToPx(int dip)
	{
		Resources r = getResources();
		float dipToPx = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
		// The cast truncates the fraction; at density 1.0 the result equals the dip count.
		int dipToPx1 = (int) dipToPx;
		return dipToPx1;
	}

	/**
	 * Make the badge visible in the UI.
	 */
	public void show()
	{
		// A background set from outside is kept; the default shape is applied only when none
		// exists.
		if (getBackground() == null)
		{
			if (this.backgroundDrawable == null)
			{
				// Example: 8 dip at density 2.0 gives a 16 px radius on every corner.
				int dipToPx = dipToPx(DEFAULT_CORNER_RADIUS_DIP);
				float[] radii;
				RoundRectShape roundRect;
				ShapeDrawable shapeDrawable;
				// Eight values give an x and y radius for each of the four corners, so all corners
				// round equally.
				radii = new float[8];
				radii[7] = (float) dipToPx;
				radii[6] = (float) dipToPx;
				radii[5] = (float) dipToPx;
				radii[4] = (float) dipToPx;
				radii[3] = (float) dipToPx;
				radii[2] = (float) dipToPx;
				radii[1] = (float) dipToPx;
				radii[0] = (float) dipToPx;
				roundRect = new RoundRectShape(radii, null, null);
				shapeDrawable = new ShapeDrawable(roundRect);
				// Fills the shape with color, which the constructor sets to HIGHLIGHT_COLOR.
				shapeDrawable.getPaint().setColor(color);
				backgroundDrawable = shapeDrawable;
			}
			setBackgroundDrawable(backgroundDrawable);
		}
		// WRAP_CONTENT both ways, so the badge is as large as its text plus the side padding.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// An unknown position leaves gravity unset, so the badge falls back to the FrameLayout's
		// default top-left placement with no margins.
		switch (position)
		{
		case POSITION_TOP_RIGHT:
			params.gravity = Gravity.TOP | Gravity.RIGHT;
			// Top and right insets use the margins; for example, 5 dip at density 2.0 puts the
			// badge 10 px from the top and right edges.
			params.setMargins(0, marginY, marginX, 0);
			break;
		case POSITION_TOP_LEFT:
			params.gravity = Gravity.TOP | Gravity.LEFT;
			params.setMargins(marginX, marginY, 0, 0);
			break;
		case POSITION_CENTER:
			params.gravity = Gravity.CENTER;
			// Zero margins keep the badge exactly centred.
			params.setMargins(0, 0, 0, 0);
			break;
		case POSITION_BOTTOM_LEFT:
			params.gravity = Gravity.BOTTOM | Gravity.LEFT;
			params.setMargins(marginX, 0, 0, marginY);
			break;
		case POSITION_BOTTOM_RIGHT:
			params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			params.setMargins(0, 0, marginX, marginY);
			break;
		default:
			break;
		}

		// Layout params are rebuilt on every call, so a position change only takes effect on the
		// next show().
		setLayoutParams(params);
		// VISIBLE here undoes the GONE set in the constructor or by hide().
		setVisibility(VISIBLE);
		visible = true;
	}

	/**
	 * Make the badge non-visible in the UI.
	 */
	public void hide()
	{
		// GONE rather than INVISIBLE, so the badge takes no space in its container.
		setVisibility(View.GONE);
		visible = false;
	}

	/**
	 * Takes the badge away once its news was seen (the world tab calls it when the secrets screen
	 * comes back OK).
	 */
	public void refresh()
	{
		hide();
	}

	/**
	 * Sets the badge up again for news that came in (the new-secrets notifier's onReset).
	 */
	public void reset()
	{
		show();
	}

	/**
	 * Set position of badge to bottom-right
	 */
	public void setPositionBottomRight()
	{
		// Takes effect only on the next call to show().
		position = 4;
	}

	/**
	 * Is the badge visible?
	 */
	@Override
	public boolean isShown()
	{
		// Unlike View.isShown, ancestors' visibility and window attachment are not checked; only
		// the flag kept by show() and hide() counts.
		boolean z = visible;
		return z;
	}
}

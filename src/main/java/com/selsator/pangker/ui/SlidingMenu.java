package com.selsator.pangker.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A menu behind the content: the menu stays in a CustomViewBehind at the left, the content lies in
 * a CustomViewAbove over it and slides right (by a drag or showMenu) to show the menu, leaving
 * behindOffset pixels of the content in view.
 */
public class SlidingMenu extends FrameLayout {

	LeftMenuListener leftMenuListener;
	RightMenuListener rightMenuListener;

	private final CustomViewAbove viewAbove;
	private final CustomViewBehind viewBehind;
	private int behindOffset;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		behindOffset = (int) (60 * context.getResources().getDisplayMetrics().density);
		viewBehind = new CustomViewBehind(context);
		addView(viewBehind, new LayoutParams(0, LayoutParams.MATCH_PARENT));
		viewAbove = new CustomViewAbove(context);
		addView(viewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		viewAbove.setCustomViewBehind(viewBehind);
		// The above layer's menu side is see-through, so the menu behind shows there.
		viewAbove.setMenuView(new View(context));
		viewAbove.setOnMenuSideListener(new SlidingMenuCallbacks(this));
	}

	public void setContent(View content) {
		viewAbove.setContentView(content);
	}

	public void setMenu(View menu) {
		viewBehind.setContentView(menu);
	}

	public void setBehindOffset(int pixels) {
		behindOffset = pixels;
		requestLayout();
	}

	public boolean isMenuShowing() {
		return viewAbove.isMenuShowing();
	}

	public void showMenu() {
		viewAbove.setSide(0, true);
	}

	public void showContent() {
		viewAbove.setSide(1, true);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		viewBehind.getLayoutParams().width = Math.max(0, width - behindOffset);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState ss = new SavedState(super.onSaveInstanceState());
		ss.menuShowing = isMenuShowing();
		return ss;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		viewAbove.setSide(ss.menuShowing ? 0 : 1, false);
	}

	/** Whether the menu was showing. */
	static class SavedState extends BaseSavedState {

		public static final Parcelable.Creator CREATOR = ParcelableCompat
				.newCreator(new SlidingMenuSavedStateCreator());

		boolean menuShowing;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			menuShowing = in.readInt() != 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(menuShowing ? 1 : 0);
		}
	}
}

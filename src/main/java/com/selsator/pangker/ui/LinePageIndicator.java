package com.selsator.pangker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of short lines under a ViewPager, one per page; the current page's line is highlighted.
 */
public class LinePageIndicator extends View implements PageIndicator {

	private ViewPager viewPager;
	private int currentPage = 0;
	private final Paint paintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float lineWidth;
	private final float gapWidth;

	public LinePageIndicator(Context context) {
		this(context, null);
	}

	public LinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		lineWidth = 12 * density;
		gapWidth = 4 * density;
		paintUnselected.setColor(Color.LTGRAY);
		paintUnselected.setStrokeWidth(2 * density);
		paintSelected.setColor(Color.rgb(0x33, 0xb5, 0xe5));
		paintSelected.setStrokeWidth(2 * density);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		viewPager.setOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		float total = count * lineWidth + (count - 1) * gapWidth;
		float left = (getWidth() - total) / 2f;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			float x = left + i * (lineWidth + gapWidth);
			canvas.drawLine(x, y, x + lineWidth, y, i == currentPage ? paintSelected : paintUnselected);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (paintSelected.getStrokeWidth() + getPaddingTop() + getPaddingBottom() + 8);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

/*
 * Draws a vertical strip of # and A to Z and reports the letter under the finger to an
 * OnStringResultListener. dispatchTouchEvent maps the touch y to a letter index, fires the
 * listener only when the index changes, and stores it in touchIndex. onDraw reads touchIndex and
 * pressed to tint the strip and colour the chosen letter.
 */
package com.selsator.pangker.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.util.ImageUtil;

/**
 * 联系人字母排序快捷检索列表
 */
public class ContactLetterListView extends View {

	Context context;
	PangkerApplication app;

	private OnStringResultListener letterListener;

	final String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };

	int touchIndex = -1;

	Paint paint = new Paint();

	boolean pressed = false;

	int textMargin = 0;

	public void setOnLetterChangedListener(OnStringResultListener letterListener) {
		this.letterListener = letterListener;
	}

	public ContactLetterListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initPaint();
	}

	public ContactLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaint();
	}

	public ContactLetterListView(Context context) {
		super(context);
		this.context = context;
		initPaint();
	}

	private void initPaint() {
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setFakeBoldText(true);
		paint.setAntiAlias(true);

		app = (PangkerApplication) context.getApplicationContext();
		// The view needs an Activity context, because this density lookup casts getContext() to
		// Activity.
		float scre_density = ImageUtil.getScreenDensity((Activity) getContext());
		// A density at or below 0.75 leaves textMargin at 0, above 1.5 gives 10, and anything in
		// between gives 8.
		if (scre_density > 0.75f && scre_density <= 1f) {
			textMargin = 8;
		} else if (scre_density > 1f && scre_density <= 1.5f) {
			textMargin = 8;
		} else if (scre_density > 1.5f) {
			textMargin = 10;
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();
		int oldChoose = touchIndex;
		// With a 540 px strip, y = 100 gives 100/540*27 = 5, the letter E; y at or past the bottom
		// edge gives 27 or more, which the range check drops.
		int c = (int) (y / getHeight() * letters.length);// 点击y坐标所占总高度的比例*letters数组的长度就等于点击的字母下标.

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			// With no listener set, a touch neither selects nor highlights a letter, since
			// touchIndex changes only inside this branch.
			if (oldChoose != c && letterListener != null) {
				if (c >= 0 && c < letters.length) {
					letterListener.onResult(letters[c]);
					touchIndex = c;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (oldChoose != c && letterListener != null) {
				if (c >= 0 && c < letters.length) {
					letterListener.onResult(letters[c]);
					touchIndex = c;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			touchIndex = -1;
			invalidate();
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (pressed) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}

		int width = getWidth() - getPaddingLeft() - getPaddingRight(); // 获取对应宽高
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// The cell height is the padded height split 27 ways, less 0.3. The text size is the
		// smaller of the cell height and the width, minus textMargin: height 540, width 40, margin
		// 8 gives cell 19.7 and size 11.
		float singleHeight = ((float) height) / letters.length - 0.3f;

		int textsieze = (int) (singleHeight < width ? singleHeight - textMargin
				: width - textMargin);
		String txtinfo = "textsieze:" + textsieze + "," + singleHeight + ","
				+ width + "," + textMargin;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.GRAY);
			paint.setTypeface(Typeface.MONOSPACE);
			paint.setAntiAlias(true);
			if (i == touchIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setTextAlign(Paint.Align.LEFT);
				paint.setFakeBoldText(true);
			}
			float x = width / 2 - paint.measureText(letters[i]) / 2; // 对于x轴居中
			float y = singleHeight * i + singleHeight; // 文字基线位于所在格的底部
			paint.setTextSize(textsieze);
			canvas.drawText(letters[i], x, y, paint);
			// Resetting stops the highlight colour and bold set for the touched letter from
			// carrying over to the letters drawn after it.
			paint.reset();
		}
	}
}

/*
 * Shows a looping spinner by cycling six drawable frames. A background thread advances the frame
 * index every 300 ms and calls postInvalidate. onDraw then sets the current frame's image. stop,
 * or detaching from the window, ends the loop, and the thread then hides the view through a
 * Handler on the thread that built it.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.activity.R;

/**
 * 进度条控件
 */
public class LoadingView extends ImageView implements Runnable {
	private static int[] frameIds;
	static {
		frameIds = new int[] { R.drawable.loader_frame_1,
				R.drawable.loader_frame_2, R.drawable.loader_frame_3,
				R.drawable.loader_frame_4, R.drawable.loader_frame_5,
				R.drawable.loader_frame_6 };
	}

	Context context;
	/**
	 * Volatile, so the animation thread sees the write from stop() made on another thread.
	 */
	private volatile int stopFlag = 0;
	int position = 0;
	private int frameIndex = 0;
	private int frameCount = frameIds.length;
	/**
	 * Bound to the constructing thread's looper; msg.what carries a visibility constant such as
	 * GONE.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			setVisibility(msg.what);
		}
	};
	/**
	 * One thread per view; start() may be called only once, because a Java Thread cannot be
	 * restarted.
	 */
	private Thread animThread = new Thread(this);

	public LoadingView(Context ctx) {
		this(ctx, null);
		this.context = ctx;
	}

	public LoadingView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		this.context = ctx;
	}

	public final void start() {
		animThread.start();
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final void stop() {
		stopFlag = 1;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stop();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (frameIds != null && frameIds.length > 0) {
			setImageResource(frameIds[frameIndex]);
		}
	}

	public void run() {
		while (stopFlag == 0) {
			// Wraps around the frame count: with six frames, index 5 becomes 6 % 6 = 0.
			frameIndex = (++frameIndex) % frameCount;
			postInvalidate();
			try {
				// The interrupt is only reported, so the loop goes on until stopFlag is set.
				Thread.sleep(300);
			} catch (InterruptedException e) {
				CrashHandler.getInstance().reportException(e, getClass());
			}
		}
		// Hides the view through the UI-thread handler once the loop ends
		// after stop().
		handler.sendEmptyMessage(GONE);
	}
}

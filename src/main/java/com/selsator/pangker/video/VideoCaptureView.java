/*
 * A layout holding a capture button and a SurfaceView preview that reports button clicks to a
 * RecordingListener. The recording flag picks which callback a click fires. onClick flips the
 * flag, and setRecordingState and setStoppedState set it directly. getHolder exposes the preview
 * surface for the camera.
 */
package com.selsator.pangker.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.selsator.pangker.activity.R;

public class VideoCaptureView extends FrameLayout implements View.OnClickListener{

	private Button captureButton;
	private RecordingListener listener;
	private SurfaceView preview;
	private boolean recording=false;
	
	public VideoCaptureView(Context context) {
		super(context);
		initViews(context);
	}

	public VideoCaptureView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initViews(context);
	}

	public VideoCaptureView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		initViews(context);
	}
	
	/**
	 * All three constructors end here; inflating with this view as root attaches the layout's
	 * children directly to it.
	 */
	private void initViews(Context context){
		View view = View.inflate(context, R.layout.view_videocapture, this);
		captureButton= (Button) view.findViewById(R.id.av_audio_start);
		captureButton.setOnClickListener(this);
		preview=(SurfaceView) view.findViewById(R.id.videocapture_preview_sv);
	}
	
	public final SurfaceHolder getHolder(){
		return preview.getHolder();
	}
	
	public final void setListener(RecordingListener listener){
		this.listener=listener;
	}

	public final void setIdleState(){
		captureButton.setSelected(false);
		captureButton.setText("开始");
		captureButton.setVisibility(View.VISIBLE);
		preview.setVisibility(View.VISIBLE);
	}
	
	public final void setRecordingState(){
		captureButton.setSelected(true);
		captureButton.setVisibility(View.VISIBLE);
		recording=true;
		captureButton.setText("结束");
		preview.setVisibility(View.VISIBLE);
	}
	
	/**
	 * GONE removes the preview from layout, so it takes no space while stopped.
	 */
	public final void setStoppedState(){
		captureButton.setVisibility(View.VISIBLE);
		captureButton.setText("开始");
		recording=false;
		preview.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// With no listener set, clicks do nothing and recording does not flip. For example, an
		// idle click calls onRecordClicked, switches the label and sets recording true, and the
		// next click calls onCaptureFinished and sets it back.
		if(listener!=null){
			if(v.getId()==captureButton.getId()){
				if(recording){
					listener.onCaptureFinished();
					captureButton.setText("开始");
				} else {
					listener.onRecordClicked();
					captureButton.setText("结束");
				}
				recording=!recording;
			}
		}
	}
	
}

/*
 * Wraps one Android Camera to capture raw preview frames. openCamera releases any camera already
 * held and opens the requested id. It then sets the display orientation, a 320x240 NV21 preview
 * and a fast frame-rate range, queues preview buffers and installs a PreviewFrameCallback that
 * passes frames to the FrameListener. startPreview then attaches a surface and starts streaming,
 * while stopPreview, unlockCamera and releaseCamera act on the camera left open. The callback
 * reads camera, callbackEnabled, frameListener and tag from this object on every frame.
 */
package com.selsator.pangker.video;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * 
 * 相机接口封装类
 * 
 *
 */
public final class CameraWrapper {
	public final String tag = "CameraWrapper";
	/**
	 * Number of preview buffers openCamera queues; since the callback re-queues each buffer, this
	 * many circulate.
	 */
	private final int bufferCount = 3;
	/**
	 * When false, PreviewFrameCallback drops frames but still returns their buffers.
	 */
	boolean callbackEnabled;
	private boolean previewing = false;

	/**
	 * 相机数据帧格式
	 */
	private int frameFormat = -1;
	private Context context;
	Camera camera = null;
	private Camera.Parameters savedParameters = null;
	private int cameraOrientation = 0;
	private int cameraFacing = 0;
	private int displayOrientation = 0;
	private int cameraId = 0;
	private SurfaceHolder surfaceHolder = null;
	FrameListener frameListener;
	
	
	public CameraWrapper(Context context, FrameListener frameListener) {
		this.context = context;
		callbackEnabled = true;
		this.frameListener = frameListener;
	}
	
	/**
	 * 
	 * @return the number of cameras found on the device
	 */
	public static int getCameraCount() {
		int result = 0;
		// Any exception from the platform query is reported as zero cameras.
		try {
			result = Camera.getNumberOfCameras();
		} catch (Exception e) {
			result = 0;
		}
		return result;
	}
	
	public void openCamera(int cameraId) throws OpenCameraException {
		try {
			this.cameraId = cameraId;

			// A camera from an earlier call is torn down first. Preview and the buffered callback
			// stop before release, and previewing and frameFormat are reset so they describe no
			// camera.
			if (camera != null) {
				camera.stopPreview();
				camera.setPreviewCallbackWithBuffer(null);
				previewing = false;

				frameFormat = -1;
				camera.release();
				camera = null;
			}
			
			camera = null;
			try {
				// A RuntimeException from Camera.open, as when the camera is held elsewhere,
				// becomes INUSE; a null result becomes NOCAMERA.
				camera = Camera.open(cameraId);
			} catch (RuntimeException e) {
				e.printStackTrace();
				throw new OpenCameraException(OpenCameraException.OpenType.INUSE);
			}

			if (camera == null)
				throw new OpenCameraException(OpenCameraException.OpenType.NOCAMERA);

			if (camera != null) {
				try {
					if (previewing) {
						camera.stopPreview();
						camera.setPreviewCallbackWithBuffer(null);
					}
					
					Camera.CameraInfo info = new Camera.CameraInfo();
		            Camera.getCameraInfo(this.cameraId, info);
					cameraOrientation = info.orientation;
					cameraFacing = info.facing;
					
					int degrees = 0;
		            if (context != null) {
		                WindowManager wm = (WindowManager) context.getSystemService(
		                        Context.WINDOW_SERVICE);
		                switch (wm.getDefaultDisplay().getRotation()) {
		                    case Surface.ROTATION_90: degrees = 90; break;
		                    case Surface.ROTATION_180: degrees = 180; break;
		                    case Surface.ROTATION_270: degrees = 270; break;
		                    case Surface.ROTATION_0:
		                    default: degrees = 0; break;
		                }
		            }
		            displayOrientation = degrees;
		            String msg = "allocate: device orientation=" + degrees + ", camera orientation=" + cameraOrientation + ", facing=" + cameraFacing;
		            if (context != null) {
		            	try {
			            	int result;
			                Camera.CameraInfo camInfo = new Camera.CameraInfo();
			                Camera.getCameraInfo(0, camInfo);
			                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			                switch (wm.getDefaultDisplay().getRotation()) {
				                case Surface.ROTATION_0: degrees = 0; break;
				                case Surface.ROTATION_90: degrees = 90; break;
				                case Surface.ROTATION_180: degrees = 180; break;
				                case Surface.ROTATION_270: degrees = 270; break;
			                }
			                // Example for a back camera: sensor 90 on a screen at rotation 0 gives
			                // (90 - 0 + 360) % 360 = 90. For a front camera, sensor 270 at
			                // rotation 90 gives (360 - (90 + 270) % 360) % 360 = 0. A failure here
			                // leaves the default orientation.
			                if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			                    // front camera preview is mirrored
			                    result = (360 - (degrees + camInfo.orientation) % 360) % 360;
			                } else {
			                    result = ((camInfo.orientation - degrees) + 360) % 360;
			                }
			                camera.setDisplayOrientation(result);
		            	} catch (Exception e) {
		            	}
		            }

					Camera.Parameters param = camera.getParameters();

					boolean found = false;
					List<Camera.Size> l = camera.getParameters().getSupportedPreviewSizes();
					for (int i = 0; i < l.size(); i++) {
						Camera.Size sz = (Camera.Size) l.get(i);
						if ((sz.width == 320) && (sz.height == 240)) {
							found = true;
							break;
						}
					}
					if (found)
						param.setPreviewSize(320, 240);
					else
						param.setPreviewSize(320, 240);
					
            		List<int[]> fpsRanges = param.getSupportedPreviewFpsRange();
             
                    // Takes the first range whose minimum and maximum are both at least 25000,
                    // which is 25 fps in the API's thousandths. From [15000,30000] and
                    // [30000,30000] it picks the second. If no range qualifies, the default range
                    // stays.
                    for (int index = 0; index < fpsRanges.size(); index++) {
                        int[] range = fpsRanges.get(index);
                        if (range[0] >= 25000 && range[1] >= 25000) {
                        	param.setPreviewFpsRange(range[0], range[1]);
                            break;
                        }
                    }

					param.setPreviewFormat(ImageFormat.NV21);
					// A rejected parameter set is ignored, so the values read back below are the
					// ones in effect.
					try {
						camera.setParameters(param);
					} catch (Exception ex) {
					}

					Camera.Size PreviewSize = camera.getParameters().getPreviewSize();

					// NV21 uses 12 bits per pixel, so a 320x240 preview needs 320 * 240 * 12 / 8 =
					// 115200 bytes per buffer.
					int bufsize = PreviewSize.width * PreviewSize.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
					for (int i = 0; i < bufferCount; i++) {
						byte[] arr = new byte[bufsize];
						camera.addCallbackBuffer(arr);
					}

					camera.setPreviewCallbackWithBuffer(new PreviewFrameCallback(CameraWrapper.this, PreviewSize));

					// frameFormat records a code for the preview format in effect; any other
					// format is logged and leaves it at -1.
					if (camera.getParameters().getPreviewFormat() == ImageFormat.NV21) {
						frameFormat = 8;
					} else if (camera.getParameters().getPreviewFormat() == ImageFormat.YV12) {
						frameFormat = 2;
					} else if (camera.getParameters().getPreviewFormat() == ImageFormat.NV16) {
						frameFormat = 9;
					} else if (camera.getParameters().getPreviewFormat() == ImageFormat.YUY2) {
						frameFormat = 3;
					} else if (camera.getParameters().getPreviewFormat() == ImageFormat.RGB_565) {
						frameFormat = 5;
					} else {
						Log.e(tag, "unknow camera privew format:" + camera.getParameters().getPreviewFormat());
					}

					int[] ret = new int[2];
					param.getPreviewFpsRange(ret);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw new OpenCameraException(OpenCameraException.OpenType.INUSE);
		} catch (Exception ex) {
			if(camera!=null){
				camera.release();
				camera=null;
				frameFormat=-1;
			}else{
				throw new OpenCameraException(OpenCameraException.OpenType.NOCAMERA);
			}
		}
	}
	
	/**
	 * Starts camera preview.
	 * @param surfaceHolder
	 * @throws IOException
	 */
	public void startPreview(SurfaceHolder surfaceHolder) throws IOException {
		// Needs a camera left open by openCamera; the holder is kept until stopPreview clears it.
		this.surfaceHolder = surfaceHolder;
		camera.setPreviewDisplay(this.surfaceHolder);
		camera.startPreview();
		previewing=true;
	}
	
	/**
	 * Chooses the front camera, if there is one.
	 */
	public void selectFrontCamera() {
		// Only stores the first front-facing id in cameraId and opens nothing; with no front
		// camera, cameraId keeps its value.
		int camCount = Camera.getNumberOfCameras();
		for (int camId=0; camId<camCount; camId++) {
			Camera.CameraInfo camInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(camId, camInfo);
			if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				
				cameraId = camId;
				break;
			}
		}
	}
	
	// camera management 
	
	public void unlockCamera() throws PrepareCameraException {
		try {
			// Parameters are saved before unlocking; a RuntimeException from either step surfaces
			// as PrepareCameraException.
			savedParameters = camera.getParameters();
			camera.unlock();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
			PrepareCameraException e = new PrepareCameraException();
			throw e;
		}
	}

	public void releaseCamera() {
		if (camera != null) {
			camera.release();
		}
	}
	
	public void stopPreview() {
		surfaceHolder = null;
		camera.stopPreview();
		camera.setPreviewCallback(null);
	}
	
	public void setContinuousFocus() {
		// Reads, changes and writes back the whole parameter set, so the settings made in
		// openCamera are kept.
		Camera.Parameters params = camera.getParameters();
		
		params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
		
		camera.setParameters(params);
	}
}

/*
 * SurfaceView that opens a camera when it is built and shows that camera's preview. surfaceCreated
 * marks the surface ready. The first surfaceChanged picks a preview size and orientation and then
 * requests layout. startPreview runs only when there is a camera and a surface and no preview is
 * running. onMeasure shrinks the view to the preview's aspect ratio, and stop releases the camera,
 * after which the callbacks leave it alone.
 */
package velbetor.mls.tools;

import android.app.Activity;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	public static enum LayoutMode { FitToParent }

	private static final String TAG = "CameraPreview";
	private Activity mActivity;
	private int mCameraId;
	private Camera mCamera;
	private Camera.Size mPreviewSize;
	private int mDisplayOrientation;
	private boolean mSurfaceCreated = false;
	private boolean mPreviewing = false;

	public CameraPreview(Activity activity, int cameraId, LayoutMode mode) {
		super(activity);
		mActivity = activity;
		mCameraId = cameraId;
		getHolder().addCallback(this);
		// Push buffers are required for camera previews on older Android versions and ignored on
		// newer ones.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Camera.open throws a RuntimeException if the camera is in use or unavailable.
		mCamera = Camera.open(cameraId);
	}

	public Camera getCamera() {
		return mCamera;
	}

	/**
	 * After this, getCamera returns null and every surface callback skips the camera.
	 */
	public void stop() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceCreated = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mCamera == null) {
			return;
		}
		// Size and orientation are set only while mPreviewSize is null; later changes just restart
		// the preview. The preview is stopped first because its size cannot change while it runs.
		if (holder == null || mPreviewSize == null) {
			mCamera.stopPreview();
			mPreviewing = false;
			Camera.Parameters params = mCamera.getParameters();
			// With no supported sizes, the camera keeps its default size and onMeasure uses the
			// full space.
			mPreviewSize = getBestSize(params.getSupportedPreviewSizes(), width, height);
			if (mPreviewSize != null) {
				params.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
				mCamera.setParameters(params);
			}
			mDisplayOrientation = getDisplayOrientation();
			mCamera.setDisplayOrientation(mDisplayOrientation);
			requestLayout();
		}
		startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceCreated = false;
		if (mCamera != null) {
			mCamera.stopPreview();
			mPreviewing = false;
		}
	}

	private void startPreview() {
		if (mCamera != null && mSurfaceCreated && !mPreviewing) {
			try {
				mCamera.setPreviewDisplay(getHolder());
				mCamera.startPreview();
				mPreviewing = true;
			} catch (IOException e) {
				Log.e(TAG, "start preview error: " + e.getMessage());
			}
		}
	}

	private Camera.Size getBestSize(List<Camera.Size> sizes, int width, int height) {
		Camera.Size best = null;
		if (sizes != null) {
			for (Camera.Size size : sizes) {
				// The smallest sum of width and height differences wins, and ties keep the earlier
				// entry. For a 1280x720 surface, 1280x720 (difference 0) beats 1920x1080
				// (difference 1000). Sizes are compared as given, with no swap for rotation.
				if (best == null || Math.abs(size.width - width) + Math.abs(size.height - height)
						< Math.abs(best.width - width) + Math.abs(best.height - height)) {
					best = size;
				}
			}
		}
		return best;
	}

	private int getDisplayOrientation() {
		CameraInfo info = new CameraInfo();
		Camera.getCameraInfo(mCameraId, info);
		int degrees = 0;
		switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90: degrees = 90; break;
		case Surface.ROTATION_180: degrees = 180; break;
		case Surface.ROTATION_270: degrees = 270; break;
		}
		// Front cameras are mirrored, so the angle is inverted: sensor 270 at rotation 0 gives 90.
		// For a back camera, sensor 90 gives 90 at rotation 0 and 0 at rotation 90.
		if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
			return (360 - (info.orientation + degrees) % 360) % 360;
		}
		return (info.orientation - degrees + 360) % 360;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (mPreviewSize != null && width > 0 && height > 0) {
			// At 90 or 270 degrees the preview's sides swap. Scaling by the smaller ratio fits the
			// preview inside the space: 1080x1700 with a 1280x720 preview rotated to 720x1280
			// gives scale 1.328 and a size of 956x1700.
			boolean rotated = mDisplayOrientation % 180 != 0;
			int pw = rotated ? mPreviewSize.height : mPreviewSize.width;
			int ph = rotated ? mPreviewSize.width : mPreviewSize.height;
			float scale = Math.min((float) width / pw, (float) height / ph);
			width = (int) (pw * scale);
			height = (int) (ph * scale);
		}
		setMeasuredDimension(width, height);
	}
}

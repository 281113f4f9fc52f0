/*
 * Records a video message from the device camera in one or more segments, lets the user play the
 * result back, and returns the output path to the caller. Button clicks and touches only post
 * message codes to one Handler, which acts as the state machine. recordStatus holds the current
 * stage, and each handler case shows or hides controls, starts or stops a MediaRecorder, or builds
 * and releases the CameraPreview. Each segment is written to a numbered temp file under the cache
 * directory and listed in videoList. On stop, a lone segment is renamed to the output path, while
 * several go to MergeVideoTask, which reports back through onTaskCompleted. The overridden my*
 * hooks do setup, rotation relayout and lifecycle work; the handler dereferences views that only
 * myCreateView creates.
 */
package velbetor.mls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import velbetor.lib.Velbetor_UI;
import velbetor.lib.Unity;
import velbetor.mls.tools.CameraPreview;
import velbetor.mls.tools.MergeVideoTask;
import velbetor.mls.tools.MyVideoInfo;
import velbetor.mls.tools.OnTaskCompleted;

/**
 * Implements OnTaskCompleted so a MergeVideoTask it starts can call back into onTaskCompleted once
 * the segments are joined.
 */
public class VideoRecorderActivity extends KeyEventActivity implements OnTaskCompleted {

	// my global
	private static final boolean isDebug = false;

	/**
	 * Each Options object here is read only for outWidth/outHeight, which size the matching view
	 * or layout.
	 */
	private BitmapFactory.Options opts_btn;
	private BitmapFactory.Options opts_time;
	private BitmapFactory.Options opts_start;
	private BitmapFactory.Options opts_stop;
	private BitmapFactory.Options opts_suspend;
	private BitmapFactory.Options opts_resume;
	private BitmapFactory.Options opts_restart;
	private BitmapFactory.Options opts_complete;
	private BitmapFactory.Options opts_player;	
	private BitmapFactory.Options opts_timebar;

	/**
	 * Landscape drawables; the *_v fields below hold the portrait set, and every use picks between
	 * them with isLandscape_f.
	 */
	private Drawable draw_back;
	private Drawable draw_btn;
	private Drawable draw_start1;
	private Drawable draw_start2;
	private Drawable draw_stop1;
	private Drawable draw_stop2;
	private Drawable draw_time_bg;
	private Drawable draw_layer;
	private Drawable draw_complete1;
	private Drawable draw_complete2;
	private Drawable draw_suspend1;
	private Drawable draw_suspend2;
	private Drawable draw_restart1;
	private Drawable draw_restart2;
	private Drawable draw_resume1;
	private Drawable draw_resume2;	
	private Drawable draw_switch;
	private Drawable draw_switch2;
	private Drawable draw_light_off1;
	private Drawable draw_light_off2;
	private Drawable draw_light_on1;
	private Drawable draw_light_on2;

	private FrameLayout fl_light;
	private FrameLayout fl_switch;
	private BitmapFactory.Options opts_light;
	private BitmapFactory.Options opts_switch;
	private ImageView iv_light;
	private ImageView iv_switch;

	/**
	 * Portrait counterparts of the landscape drawables above, loaded by load_drawable only when
	 * the configuration is not landscape.
	 */
	private Drawable draw_btn_v;
	private Drawable draw_start1_v;
	private Drawable draw_start2_v;
	private Drawable draw_stop1_v;
	private Drawable draw_stop2_v;
	private Drawable draw_complete1_v;
	private Drawable draw_complete2_v;
	private Drawable draw_suspend1_v;
	private Drawable draw_suspend2_v;
	private Drawable draw_restart1_v;
	private Drawable draw_restart2_v;
	private Drawable draw_resume1_v;
	private Drawable draw_resume2_v;
	private Drawable draw_layer_v;

	private Drawable draw_timebar_bg;
	private Drawable draw_convert_bg;

	// my object
	private FrameLayout fl_loading_main;
	private BitmapFactory.Options opts_loading_main;
	private BitmapFactory.Options opts_top_title;
	private MediaRecorder mMediaRecorder;
	private CameraPreview mPreview;
	private FrameLayout fl_preview;
	private FrameLayout btn_layout;
	private ImageView iv_start;
	private ImageView iv_suspend;
	private ImageView iv_resume;
	private ImageView iv_stop;
	private ImageView iv_complete;
	private ImageView iv_restart;
	private ImageView iv_play;
	private ImageView iv_pause;
	private Dialog loadingDialog;
	private FrameLayout fl_playback;
	private FrameLayout fl_play;

	private MergeVideoTask myMergeVideo;
	private MyOrientationEventListener myOrientationEventListener;

	private String filePath;
	private TextView tv_rec_time;
	private TextView tv_time;
	private RotateAnimation ra_convert;

	private VideoView mVideoView;
	private SeekBar timeBar;
	/**
	 * Playback position in milliseconds, saved on pause; onPrepared seeks back to it when isPaused
	 * is true.
	 */
	private int pausedPosition;
	private boolean isPaused;
	/**
	 * Set by the first RECORD_START; after that the back button asks for confirmation before
	 * discarding the recording.
	 */
	private boolean change_flag = false;
	
	/**
	 * Device orientation in degrees from MyOrientationEventListener, captured once after recording
	 * starts; read only on API levels below 11 to rotate the thumbnail.
	 */
	private int rec_angle;
	/**
	 * One-shot request flag: armed right after mMediaRecorder.start(), cleared by the listener
	 * once it has copied a reading into rec_angle.
	 */
	private boolean check_angle = false;

	/**
	 * Root directory for temp segments (dirPath/temp) and the final output; stays null when
	 * external storage is not mounted.
	 */
	private String dirPath;
	private boolean isMounted;
	private Camera mCamera;
	/**
	 * -1 until setCameraId picks a camera; SWITCH_CAMERA later changes it together with
	 * mCameraFace.
	 */
	private int mCameraId = -1;
	private int mCameraFace = -1;
	private boolean isSpotLight = false;
	private boolean haveSpotLight = false;
	private boolean haveCameraFront = false;
	/**
	 * True while a segment is being closed by suspend or camera switch; RECORD_START skips
	 * preparing a new recorder while it is set.
	 */
	private boolean isSuspending = false;
	private AlertDialog alertDialog;
	/**
	 * Index of the next temp segment file. It is incremented each time a segment is closed by
	 * suspend or camera switch, and reset to 0 by restart.
	 */
	private int recCount = 0;
	/**
	 * Seconds elapsed in the countdown, not a clock time; updateTimer shows 180 minus this value.
	 */
	private long startTime = 0;
	private int numberOfCameras;
	private List<MyVideoInfo> videoList;
	/**
	 * For example, dirPath "/c" and recCount 2 give "/c/temp/VideoMsg002.mp4"; the zero padding
	 * keeps segment names in recording order.
	 */
	private static final String TEMP_FILE_FORMAT = "%s/temp/VideoMsg%03d.mp4";
	private static final String OUTPUT_NAME = "VideoMsg.mp4";
	/**
	 * For example, a videoAttCount of 3 gives "VideoMsg (3).mp4".
	 */
	private static final String OUTPUT_NAME_FORMAT = "VideoMsg (%d).mp4";
	/**
	 * These codes double as Handler message ids and, for STOP, START, RESTART, COMPLETE and
	 * SUSPEND, as values of recordStatus.
	 */
	private static final int RECORD_STOP = 0;
	private static final int RECORD_START = 1;
	private static final int RECORD_RESTART = 2;
	private static final int RECORD_PLAY = 3;
	private static final int PLAYER_PAUSE = 4;
	private static final int RECORD_COMPLETE = 5;
	private static final int DROP_RESULT = 6;
	private static final int SET_SPOTLIGHT = 7;
	private static final int SWITCH_CAMERA = 8;
	private static final int RECORD_SUSPEND = 9;
	private int recordStatus;
	private static final String TAG = "CAMERA";

	/**
	 * Only delegates to the base class; the views are built in myCreateView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Loads only the control drawables for the current configuration orientation (2 is
	 * Configuration.ORIENTATION_LANDSCAPE), so each orientation set is decoded on first need and
	 * then reused unless isDebug is set.
	 */
	private void load_drawable() {
		draw_back = ui.readBitmapDrawableForWR(R.drawable.back3_en_btn1);

		if (getResources().getConfiguration().orientation == 2) {
			if (draw_btn == null || isDebug) {
				draw_btn = ui.readBitmapDrawableForWR(R.drawable.videomsg_ctrlbg);

				draw_start1 = ui.readBitmapDrawableForWR(R.drawable.videomsg_start1);
				draw_start2 = ui.readBitmapDrawableForWR(R.drawable.videomsg_start2);
				draw_stop1 = ui.readBitmapDrawableForWR(R.drawable.videomsg_stop1);
				draw_stop2 = ui.readBitmapDrawableForWR(R.drawable.videomsg_stop2);
				draw_restart1 = ui.readBitmapDrawableForWR(R.drawable.videomsg_restart1);
				draw_restart2 = ui.readBitmapDrawableForWR(R.drawable.videomsg_restart2);
				draw_suspend1 = ui.readBitmapDrawableForWR(R.drawable.videomsg_suspend1);
				draw_suspend2 = ui.readBitmapDrawableForWR(R.drawable.videomsg_suspend2);
				draw_complete2 = ui.readBitmapDrawableForWR(R.drawable.videomsg_complete2);
				draw_complete1 = ui.readBitmapDrawableForWR(R.drawable.videomsg_complete1);
				draw_resume1 = ui.readBitmapDrawableForWR(R.drawable.videomsg_resume1);
				draw_resume2 = ui.readBitmapDrawableForWR(R.drawable.videomsg_resume2);

				draw_layer = ui.readBitmapDrawableForWR(R.drawable.videomsg_seclayer);
			}
		}else {
			if ( draw_btn_v == null || isDebug) {
				draw_btn_v = ui.readBitmapDrawableForWR(R.drawable.videomsg_ctrlbg_v);
				draw_start1_v = ui.readBitmapDrawableForWR(R.drawable.voicemsg_start1);
				draw_start2_v = ui.readBitmapDrawableForWR(R.drawable.voicemsg_start2);
				draw_stop1_v = ui.readBitmapDrawableForWR(R.drawable.voicemsg_stop1);
				draw_stop2_v = ui.readBitmapDrawableForWR(R.drawable.voicemsg_stop2);
				draw_suspend1_v = ui.readBitmapDrawableForWR(R.drawable.voicemsg_suspend1);
				draw_suspend2_v = ui.readBitmapDrawableForWR(R.drawable.voicemsg_suspend2);
				draw_restart1_v = ui.readBitmapDrawableForWR(R.drawable.voicemsg_restart1);
				draw_restart2_v = ui.readBitmapDrawableForWR(R.drawable.voicemsg_restart2);
				draw_complete1_v = ui.readBitmapDrawableForWR(R.drawable.voicemsg_complet1);
				draw_complete2_v = ui.readBitmapDrawableForWR(R.drawable.voicemsg_complet2);
				draw_resume1_v = ui.readBitmapDrawableForWR(R.drawable.voicemsg_resume1);
				draw_resume2_v = ui.readBitmapDrawableForWR(R.drawable.voicemsg_resume2);

				draw_layer_v = ui.readBitmapDrawableForWR(R.drawable.videomsg_seclayer_v);
			}
		}

		// Both branches test the same thing, so the time bar and timer backgrounds load once
		// whenever draw_timebar_bg is still null, in either orientation.
		if (	(isLandscape_f && (draw_timebar_bg == null || isDebug)) ||
				(!isLandscape_f && (draw_timebar_bg == null || isDebug))
			) {
				draw_timebar_bg = ui.readBitmapDrawableForWR(R.drawable.voicemsg_timebar_bg);
				draw_time_bg = ui.readBitmapDrawableForWR(R.drawable.videomsg_timebg);
		}

		// The switch, torch and converting drawables have no null check and are decoded again on
		// every call, including each rotation.
		draw_switch = ui.readBitmapDrawableForWR(R.drawable.videomsg_camera_switch1);
		draw_switch2 = ui.readBitmapDrawableForWR(R.drawable.videomsg_camera_switch2);
		draw_light_on1 = ui.readBitmapDrawableForWR(R.drawable.videomsg_spotlighton1);
		draw_light_on2 = ui.readBitmapDrawableForWR(R.drawable.videomsg_spotlighton2);
		draw_light_off1 = ui.readBitmapDrawableForWR(R.drawable.videomsg_spotlightoff1);
		draw_light_off2 = ui.readBitmapDrawableForWR(R.drawable.videomsg_spotlightoff2);
		
		draw_convert_bg = ui.readBitmapDrawableForWR(R.drawable.videomsg_convert_bg);
	}

	/* ---------------------------------------------------------------------- */
	@Override
	 void mySetOrientationBeforeCreateView() {
		// Pre-ICS devices and one listed model are locked to landscape; all others let the sensor
		// decide, so myChangeView can run on rotation.
		if (Build.VERSION.SDK_INT < 14 || Build.MODEL.equalsIgnoreCase("GT-I8190N") ) {	// ICS
			Velbetor_UI.setFullScreen(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else {
			Velbetor_UI.setFullScreen(activity, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}

		super.mySetOrientationBeforeCreateView();
	}

	/**
	 * Samples at the normal sensor rate. If the device cannot report orientation, the listener is
	 * not enabled and rec_angle keeps its last value (0 at start).
	 */
	private void setRotationListener() {
		myOrientationEventListener = new MyOrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL);
		if (myOrientationEventListener.canDetectOrientation()) {
			myOrientationEventListener.enable();
		} else {
			Log.w("C0 onCreate", "Can't rotation!");
		}
	}

	/**
	 * not use onCreate.. it is overwriting here
	 */
	@Override
	 void myCreateView() {
		// The no-camera dialog is only shown; setup below still runs, and the activity leaves only
		// when the user presses OK.
		checkCameraHardware(context);

		// These flags must be set before setCameraId, which uses haveCameraFront to choose the
		// starting camera.
		haveSpotLight = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
		haveCameraFront = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
		setCameraId();
		load_drawable();

		// Spins a full turn about its own centre every 500 ms and repeats without end, keeping its
		// final state between runs.
		ra_convert = new RotateAnimation(0.0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		ra_convert.setDuration(500);
		ra_convert.setFillEnabled(true);
		ra_convert.setFillAfter(true);
		ra_convert.setRepeatCount(Animation.INFINITE);

		videoList = new ArrayList<MyVideoInfo>();
		fl_preview = ui.createFrameLayout(main, 0, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0);
		fl_playback = ui.createFrameLayout(main, 0, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER, 0, 0, 0, 0);
		FrameLayout.LayoutParams params_video = new FrameLayout.LayoutParams(
                					LayoutParams.FILL_PARENT,
                					LayoutParams.FILL_PARENT);
		params_video.gravity = Gravity.CENTER;
		mVideoView = new VideoView(this);
		// The time bar's max becomes the clip duration in milliseconds, so progress values are
		// playback positions in milliseconds.
		mVideoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				timeBar.setMax(mVideoView.getDuration());
				if (isPaused) {
					timeBar.setProgress(pausedPosition);
					mVideoView.seekTo(pausedPosition);
				}
				// A still frame of the recorded file is shown as the view background until
				// playback starts; playMP4FromPath clears it.
				Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(filePath, 2);
				
				// API LEVEL 8, 9, 10
				if (Build.VERSION.SDK_INT < 11) {
					int degrees = 0;
					// Angles in (300, 360], [0, 30) or (150, 200) flip the thumbnail 180 degrees;
					// for example, 10 gives 180 and 90 gives 0.
					if ((rec_angle > 300 || rec_angle < 30) || 
							(rec_angle > 150 && rec_angle < 200)) {
						degrees = 180;
					} else {
						degrees = 0;
					}
					int w = thumbnail.getWidth();
					int h = thumbnail.getHeight();

					Matrix mtx = new Matrix();
					mtx.postRotate(degrees);

					thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, w, h, mtx, true);
				}
				mVideoView.setBackgroundDrawable(new BitmapDrawable(thumbnail));

			}
		});
		// Resets the player and returns true, which marks the error as handled so the completion
		// listener is not called for it.
		mVideoView.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e(TAG, "video view error: " + what);
				mp.reset();
				return true;
			}
		});
		// Reloading the same path after completion re-prepares the player, so onPrepared restores
		// the thumbnail and the clip can be played again from the start.
		mVideoView.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.reset();
				mVideoView.setVideoPath(filePath);
			}
		});
		fl_playback.addView(mVideoView,params_video);
		fl_playback.setVisibility(View.GONE);

		// The portrait bar height read here also sets the player layer's offset, so in portrait
		// the player sits above the control bar.
		opts_btn = ui
				.getImageWH(((isLandscape_f) ? R.drawable.videomsg_ctrlbg : R.drawable.videomsg_ctrlbg_v),false);

		opts_player =ui
				.getImageWH(((isLandscape_f) ? R.drawable.voicemsg_seclayer : R.drawable.voicemsg_seclayer_v),false);
		fl_play = ui.createFrameLayout(main, 0, opts_player.outWidth, opts_player.outHeight,
				Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,
				0, 0, (isLandscape_f) ? 45 : 0, (isLandscape_f) ? 0 : opts_btn.outHeight);
		fl_play.setBackgroundDrawable((isLandscape_f) ? draw_layer : draw_layer_v);
		iv_play = ui.createImageView(fl_play, 1, R.drawable.voicemsg_play1, R.drawable.voicemsg_play2,
				0, 0, 1, Gravity.LEFT|Gravity.CENTER_VERTICAL, 10,
				0, 0, 0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(RECORD_PLAY);
			}
		});
		iv_pause = ui.createImageView(fl_play, 1, R.drawable.voicemsg_pause1, R.drawable.voicemsg_pause2,
				0, 0, 1, Gravity.LEFT|Gravity.CENTER_VERTICAL, 10,
				0, 0, 0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(PLAYER_PAUSE);
			}
		});
		iv_pause.setVisibility(View.GONE);
		opts_timebar = ui.getImageWH(R.drawable.voicemsg_timebar_bg,false);
		// The bar takes 70% of the player layer width in landscape and 60% in portrait; for
		// example, 500 px gives 350 or 300. The max of 100 is replaced in onPrepared.
		timeBar = ui.createSeekBar(fl_play, 0, 100,
				R.drawable.player_progressbar, 0,
				((isLandscape_f)?(int)(opts_player.outWidth * 0.7):(int)(opts_player.outWidth * 0.6)),
				opts_timebar.outHeight,
				Gravity.CENTER,
				0, 0, 0, 0, new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags seek the video; updateThread's setProgress calls arrive with
				// fromUser false and so do not feed back into seekTo.
				if (mVideoView != null && fromUser) {
					mVideoView.seekTo(progress);
				}
			}
		});		
		// A transparent thumb hides the drag knob, leaving only the progress fill visible.
		timeBar.setThumb(new ColorDrawable(Color.TRANSPARENT));
		timeBar.setBackgroundDrawable(draw_timebar_bg);		
		tv_time = ui.createTextView(fl_play, 0, "00:00", 35, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Color.WHITE,
				Gravity.CENTER,
				Gravity.RIGHT|Gravity.CENTER_VERTICAL, 0, 0,
				(isLandscape_f) ? 20 : 15, 0);
		fl_play.setVisibility(View.GONE);

		opts_btn = ui
		.getImageWH(((isLandscape_f) ? R.drawable.videomsg_ctrlbg : R.drawable.videomsg_ctrlbg_v),false);
		btn_layout = ui.createFrameLayout(main, 0, opts_btn.outWidth, opts_btn.outHeight,
				(isLandscape_f) ? Gravity.RIGHT|Gravity.BOTTOM
				: Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM,
				0, 0, 0, 0);
		btn_layout.setBackgroundDrawable(((isLandscape_f) ? draw_btn : draw_btn_v));

		opts_top_title = ui.getImageWH(
				((isLandscape_f) ? R.drawable.top_bar_all : R.drawable.top_bar_all_v),false);
		ui.titleCreate(main, (isLandscape_f) ? R.drawable.top_bar_all : R.drawable.top_bar_all_v,0,0);
		ui.titleSetText(getString(R.string.camera_title),Color.WHITE, 30);
		ui.titleSetImage(R.drawable.back3_en_btn1, R.drawable.back3_en_btn2, 0, 0, 0, 0, 0, 0);
		// Once anything has been recorded, back asks before discarding; before that it cancels at
		// once.
		ui.titleSetOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (change_flag) {
					showMsgDialog(getString(R.string.camera_back));
				}else {
					handler.sendEmptyMessage(DROP_RESULT);		
				}
			}
		}, null,null,null);

		// When storage is not mounted, dirPath and filePath stay null and the start button refuses
		// to record.
		isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		if (isMounted) {
			// external cache dir, else the download cache dir
			if (getExternalCacheDir() != null) {
				dirPath = getExternalCacheDir().toString();
			} else {
				dirPath = Environment.getDownloadCacheDirectory().toString();
			}
			// create the temp dir if not exist
			File tempDir = new File(dirPath, "temp");
			// Clearing old parts matters because RECORD_STOP decides between merge and rename by
			// counting the files in this directory.
			if (tempDir != null) {
				if (!tempDir.isDirectory()) {
					tempDir.mkdir();
				} else { // clear old parts if exist
					Unity.rmRecursive(tempDir, false);
				}
			}

			// A positive count from the caller selects a numbered name, for example 2 gives
			// "VideoMsg (2).mp4"; 0 or a missing extra gives "VideoMsg.mp4".
			int attCount = getIntent().getIntExtra("videoAttCount", 0);

			if (attCount > 0) {
				filePath = new StringBuilder(dirPath).append("/")
						.append(String.format(OUTPUT_NAME_FORMAT, attCount)).toString();
			} else {
				filePath = new StringBuilder(dirPath).append("/")
						.append(OUTPUT_NAME).toString();
			}
		} else {
			Log.e(TAG, "External SD card not mounted.");
		}

		opts_light = ui.getImageWH(R.drawable.videomsg_spotlighton1,false);
		// The touch area is 10 px larger than the icon in each dimension.
		fl_light = ui.createFrameLayout(ui.top_layout, 0, opts_light.outWidth+10, opts_light.outHeight+10,
				Gravity.CENTER_VERTICAL|Gravity.RIGHT,
				0, 0, 110, 0);
		iv_light = ui.createImageView(0, 0, 0, 0, 0, null, true);
		ui.ViewAddToFrameLayout(fl_light, iv_light,
				0, 0, opts_light.outWidth, opts_light.outHeight, Gravity.CENTER, 0, 0, 0, 0, Velbetor_UI.defaultWH.DEFAULT_WCW_WCH);
		iv_light.setBackgroundDrawable(draw_light_off1);
		fl_light.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The torch reacts only when the device has a flash and the back camera is active;
				// other touches are still consumed by returning true.
				if (haveSpotLight && mCameraFace == CameraInfo.CAMERA_FACING_BACK) {
					switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// The pressed image reflects the state before the toggle. ACTION_UP picks
						// the released image from isSpotLight as it stands then, after the queued
						// SET_SPOTLIGHT may have flipped it.
						if (isSpotLight) {
							iv_light.setBackgroundDrawable(draw_light_on2);
						} else {
							iv_light.setBackgroundDrawable(draw_light_off2);
						}
						handler.sendEmptyMessage(SET_SPOTLIGHT);
						break;
					case MotionEvent.ACTION_UP:
						if (isSpotLight) {
							iv_light.setBackgroundDrawable(draw_light_on1);
						} else {
							iv_light.setBackgroundDrawable(draw_light_off1);
						}
						break;				
					}
				}
				return true;
			}
		});

		opts_switch = ui.getImageWH(R.drawable.videomsg_camera_switch1,false);
		fl_switch = ui.createFrameLayout(ui.top_layout, 0, opts_switch.outWidth+10, opts_switch.outHeight+10,
				Gravity.CENTER_VERTICAL|Gravity.RIGHT,
				0, 0, 10, 0);
		iv_switch = ui.createImageView(0, 0, 0, 0, 0, null, true);
		ui.ViewAddToFrameLayout(fl_switch, iv_switch,
				0, 0, opts_switch.outWidth, opts_switch.outHeight, Gravity.CENTER, 0, 0, 0, 0, Velbetor_UI.defaultWH.DEFAULT_WCW_WCH);
		iv_switch.setBackgroundDrawable(draw_switch);
		fl_switch.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Switching is ignored on single-camera devices, and numberOfCameras is 1 below
				// API 9.
				if (numberOfCameras > 1) {
					switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						iv_switch.setBackgroundDrawable(draw_switch2);
						handler.sendEmptyMessage(SWITCH_CAMERA);
						break;
					case MotionEvent.ACTION_UP:
						iv_switch.setBackgroundDrawable(draw_switch);
						break;					
					}
				}
				return true;
			}
		});

		opts_start = ui.getImageWH(((isLandscape_f) ? R.drawable.videomsg_start1 : R.drawable.voicemsg_start1),false);
		iv_start = ui.createImageView(0, 0, 0, 0, 0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recording needs a writable dirPath, so start is refused when storage was not
				// mounted at creation.
				if (isMounted) {
					handler.sendEmptyMessage(RECORD_START);
				} else {
					Toast.makeText(context, "", Toast.LENGTH_LONG).show();
				}
			}
		});
		ui.ViewAddToFrameLayout(btn_layout, iv_start,
				0, 0, opts_start.outWidth, opts_start.outHeight, Gravity.CENTER, 0, 0, 0, 0, Velbetor_UI.defaultWH.DEFAULT_WCW_WCH);
		ui.setImageTouch(iv_start, 1, ((isLandscape_f) ? draw_start1 : draw_start1_v), null,
				((isLandscape_f) ? draw_start2 : draw_start2_v), null);

		opts_restart = ui.getImageWH(((isLandscape_f) ? R.drawable.videomsg_restart1 : R.drawable.voicemsg_restart1),false);
		iv_restart = ui.createImageView(0, 0, 0, 0, 0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(RECORD_RESTART);
			}
		});
		ui.ViewAddToFrameLayout(btn_layout, iv_restart,
				0, 0, opts_restart.outWidth, opts_restart.outHeight, Gravity.CENTER, 0, 0, 0, 0, Velbetor_UI.defaultWH.DEFAULT_WCW_WCH);
		ui.setImageTouch(iv_restart, 1, ((isLandscape_f) ? draw_restart1 : draw_restart1_v), null,
				((isLandscape_f) ? draw_restart2 : draw_restart2_v), null);
		iv_restart.setVisibility(View.GONE);

		opts_suspend = ui.getImageWH(((isLandscape_f) ? R.drawable.videomsg_suspend1 : R.drawable.voicemsg_suspend1),false);
		iv_suspend = ui.createImageView(0, 0, 0, 0, 0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(RECORD_SUSPEND);
			}
		});
		ui.ViewAddToFrameLayout(btn_layout, iv_suspend,
				0, 0, opts_suspend.outWidth, opts_suspend.outHeight, Gravity.CENTER, 0, 0, 0, 0, Velbetor_UI.defaultWH.DEFAULT_WCW_WCH);
		ui.setImageTouch(iv_suspend, 1, ((isLandscape_f) ? draw_suspend1 : draw_suspend1_v), null,
				((isLandscape_f) ? draw_suspend2 : draw_suspend2_v), null);
		iv_suspend.setVisibility(View.GONE);

		// Resume posts the same RECORD_START as start; because recCount was already advanced by
		// the suspend, the new segment goes to the next temp file.
		opts_resume = ui.getImageWH(((isLandscape_f) ? R.drawable.videomsg_suspend1 : R.drawable.voicemsg_suspend1),false);
		iv_resume = ui.createImageView(0, 0, 0, 0, 0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(RECORD_START);
			}
		});
		ui.ViewAddToFrameLayout(btn_layout, iv_resume,
				0, 0, opts_resume.outWidth, opts_resume.outHeight, Gravity.CENTER, 0, 0, 0, 0, Velbetor_UI.defaultWH.DEFAULT_WCW_WCH);
		ui.setImageTouch(iv_resume, 1, ((isLandscape_f) ? draw_resume1 : draw_resume1_v), null,
				((isLandscape_f) ? draw_resume2 : draw_resume2_v), null);
		iv_resume.setVisibility(View.GONE);

		opts_stop = ui.getImageWH(((isLandscape_f) ? R.drawable.videomsg_stop1 : R.drawable.voicemsg_stop1),false);
		iv_stop = ui.createImageView(0, 0, 0, 0, 0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(RECORD_STOP);
			}
		});
		ui.ViewAddToFrameLayout(btn_layout, iv_stop,
				0, 0, opts_stop.outWidth, opts_stop.outHeight, Gravity.CENTER, 0, 0, 0, 0, Velbetor_UI.defaultWH.DEFAULT_WCW_WCH);
		ui.setImageTouch(iv_stop, 1, ((isLandscape_f) ? draw_stop1 : draw_stop1_v), null,
				((isLandscape_f) ? draw_stop2 : draw_stop2_v), null);
		iv_stop.setVisibility(View.GONE);

		opts_complete = ui.getImageWH(((isLandscape_f) ? R.drawable.videomsg_complete1 : R.drawable.voicemsg_complet1),false);
		iv_complete = ui.createImageView(0, 0, 0, 0, 0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(RECORD_COMPLETE);
			}
		});
		// Complete is offset 100 px from the centre, sideways in landscape and vertically in
		// portrait, so it does not cover restart.
		ui.ViewAddToFrameLayout(btn_layout, iv_complete,
				0, 0, opts_complete.outWidth, opts_complete.outHeight, Gravity.CENTER,
				(isLandscape_f) ? 0 : 100,
				0,
				0,
				(isLandscape_f) ? 100 : 0, Velbetor_UI.defaultWH.DEFAULT_WCW_WCH);
		ui.setImageTouch(iv_complete, 1, ((isLandscape_f) ? draw_complete1 : draw_complete1_v), null,
				((isLandscape_f) ? draw_complete2 : draw_complete2_v), null);
		iv_complete.setVisibility(View.GONE);

		// In portrait the timer text sits 20 px above the control bar; in landscape it sits 20 px
		// above the bottom edge.
		tv_rec_time = ui.createTextView(main, 0, "", 25, 0, 0, Color.WHITE,
				Gravity.CENTER, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0,
				0, (isLandscape_f) ?  20 : opts_btn.outHeight + 20);
		tv_rec_time.setBackgroundDrawable(draw_time_bg);
		tv_rec_time.setVisibility(View.GONE);

		// The screen starts idle, with only the start button and preview controls shown.
		recordStatus = RECORD_STOP;
		createLoadingDialog();
		isPaused = false;

	}

	/**
	 * rotation action
	 */
	@Override
	 void myChangeView(boolean landscape) {

		// Re-reads every image size for the new orientation and re-applies size, position and
		// background to each view, reusing the drawables cached by load_drawable.
		load_drawable();

		if (!landscape) {
			opts_top_title = ui.getImageWH(R.drawable.top_bar_all_v,false);
			opts_btn = ui.getImageWH(R.drawable.videomsg_ctrlbg_v,false);
			opts_start = ui.getImageWH(R.drawable.voicemsg_start1,false);
			opts_stop = ui.getImageWH(R.drawable.voicemsg_stop1,false);
			opts_suspend = ui.getImageWH(R.drawable.voicemsg_suspend1,false);
			opts_resume = ui.getImageWH(R.drawable.voicemsg_resume1,false);
			opts_restart = ui.getImageWH(R.drawable.voicemsg_restart1,false);
			opts_complete = ui.getImageWH(R.drawable.voicemsg_complet1,false);
			opts_player = ui.getImageWH(R.drawable.videomsg_seclayer_v,false);
			opts_loading_main = ui.getImageWH(R.drawable.videomsg_seclayer_v,false);
		}else {
			opts_top_title = ui.getImageWH(R.drawable.top_bar_all,false);
			opts_btn = ui.getImageWH(R.drawable.videomsg_ctrlbg,false);
			opts_start = ui.getImageWH(R.drawable.videomsg_start1,false);
			opts_stop = ui.getImageWH(R.drawable.videomsg_stop1,false);
			opts_suspend = ui.getImageWH(R.drawable.videomsg_suspend1,false);
			opts_resume = ui.getImageWH(R.drawable.videomsg_resume1,false);
			opts_restart = ui.getImageWH(R.drawable.videomsg_restart1,false);
			opts_complete = ui.getImageWH(R.drawable.videomsg_complete1,false);
			opts_player = ui.getImageWH(R.drawable.videomsg_seclayer,false);
			opts_loading_main =ui.getImageWH(R.drawable.videomsg_convert_bg,false);
		}
		opts_time = ui.getImageWH(R.drawable.videomsg_timebg,false);

		// ui.top_layout
		set_object_width_height_gravity_position(ui.top_layout,
				0, opts_top_title.outWidth, opts_top_title.outHeight,
				Gravity.LEFT|Gravity.TOP, 0, 0, 0, 0, null, 0);
		set_object_width_height_gravity_position(fl_playback, 0, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER, 0, 0, 0, ((Build.VERSION.SDK_INT < 14 ) ? (isLandscape_f) ? 0 : 90 : 0),null, 0);
		set_object_width_height_gravity_position(fl_play, 0, 
				opts_player.outWidth, opts_player.outHeight,
				Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0, (isLandscape_f) ? 45 : 0, (isLandscape_f) ? 0 : opts_btn.outHeight,
						(isLandscape_f) ? draw_layer : draw_layer_v, 0);
		set_object_width_height_gravity_position(timeBar, 0,
				((isLandscape_f)?(int)(opts_player.outWidth * 0.7):(int)(opts_player.outWidth * 0.6)),
				opts_timebar.outHeight, Gravity.CENTER, 0, 0, 0, 0, draw_timebar_bg, 0);
		set_object_width_height_gravity_position(tv_time, 0,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT|Gravity.CENTER_VERTICAL, 0, 0,
				(isLandscape_f) ? 20 : 15, 0, null, 0);
		set_object_width_height_gravity_position(btn_layout, 0, opts_btn.outWidth,
				opts_btn.outHeight,
				(isLandscape_f) ? Gravity.RIGHT|Gravity.BOTTOM
				: Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM,
				0, 0, 0, 0, ((isLandscape_f) ? draw_btn : draw_btn_v), 0);
		set_object_width_height_gravity_position(iv_start, 0, opts_start.outWidth,
				opts_start.outHeight, Gravity.CENTER, 0, 0, 0, 0,
				((isLandscape_f) ? draw_start1 : draw_start1_v), 0);
		ui.changeTouchIcon(iv_start, ((isLandscape_f) ? draw_start1 : draw_start1_v), null,
				((isLandscape_f) ? draw_start2 : draw_start2_v), null);
		// Stop is offset sideways in portrait and vertically in landscape; changeRestartPosition
		// places restart to match the current recordStatus.
		set_object_width_height_gravity_position(iv_stop, 0,
				opts_stop.outWidth, opts_stop.outHeight, Gravity.CENTER,
				(isLandscape_f) ? 0 : 200, 0, 0,(isLandscape_f) ? 170 : 0, 
				(isLandscape_f) ? draw_stop1 : draw_stop1_v, 0);
		ui.changeTouchIcon(iv_stop, ((isLandscape_f) ? draw_stop1 : draw_stop1_v), null,
				((isLandscape_f) ? draw_stop2 : draw_stop2_v), null);
		changeRestartPosition();
		set_object_width_height_gravity_position(iv_suspend, 0,
				opts_suspend.outWidth, opts_suspend.outHeight, Gravity.CENTER,
				0, 0, 0, 0,
				((isLandscape_f) ? draw_suspend1 : draw_suspend1_v), 0);
		ui.changeTouchIcon(iv_suspend, ((isLandscape_f) ? draw_suspend1 : draw_suspend1_v), null,
				((isLandscape_f) ? draw_suspend2 : draw_suspend2_v), null);
		set_object_width_height_gravity_position(iv_resume, 0,
				opts_resume.outWidth, opts_resume.outHeight, Gravity.CENTER,
				0, 0, 0, 0,
				((isLandscape_f) ? draw_resume1 : draw_resume1_v), 0);
		ui.changeTouchIcon(iv_resume, ((isLandscape_f) ? draw_resume1 : draw_resume1_v), null,
				((isLandscape_f) ? draw_resume2 : draw_resume2_v), null);
		set_object_width_height_gravity_position(iv_complete, 0,
				opts_complete.outWidth, opts_complete.outHeight,
				Gravity.CENTER,
				(isLandscape_f) ? 0 : 100,
				0, 0,
				(isLandscape_f) ? 100 : 0,
				(isLandscape_f) ? draw_complete1 : draw_complete1_v, 0);
		ui.changeTouchIcon(iv_complete, ((isLandscape_f) ? draw_complete1 : draw_complete1_v), null,
				((isLandscape_f) ? draw_complete2 : draw_complete2_v), null);
		set_object_width_height_gravity_position(tv_rec_time, 0, (isLandscape_f) ? 350 : 370,
				opts_time.outHeight,
				Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0, 0,
				(isLandscape_f) ? 20 : opts_btn.outHeight + 20,
						draw_time_bg, 0);
		// The loading layout and its dialog window must already exist, because createLoadingDialog
		// ran at the end of myCreateView.
		set_object_width_height_gravity_position(fl_loading_main, 0,
				opts_loading_main.outWidth, opts_loading_main.outHeight,
				Gravity.CENTER, 0, 0, 0, 0,
				(isLandscape_f) ? draw_convert_bg : draw_layer_v, 0);

		Window window = loadingDialog.getWindow();
		WindowManager.LayoutParams window_params = window.getAttributes();
		// The window is sized to the image scaled by the UI factors; for example, a 400 px wide
		// image with scaleW 1.5 gives a 600 px window.
		window.setLayout(
				(int)(opts_loading_main.outWidth * ui.scaleW), 
				(int)(opts_loading_main.outHeight * ui.scaleH));
		window.setAttributes(window_params);
	}

	/**
	 * Runs only when the device lacks the camera feature. OK posts DROP_RESULT, which ends the
	 * activity with RESULT_CANCELED.
	 */
	private void checkCameraHardware(Context context) {
		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
			AlertDialog alertDialog = new AlertDialog.Builder(context)
			.setTitle(getString(R.string.error))
			.setMessage(getString(R.string.no_camera))
			.setNegativeButton(getString(R.string.confirm_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					handler.sendEmptyMessage(DROP_RESULT);
				}
			})
			.create();
			alertDialog.show();
		}
	}

	/**
	 * OK discards the recording through DROP_RESULT. Close restores the normal back button image,
	 * which was left in its pressed state, and keeps the user on screen.
	 */
	private void showMsgDialog(String msg) {
		alertDialog = new AlertDialog.Builder(context)
		.setTitle(getString(R.string.warning))
		.setMessage(msg)
		.setPositiveButton(getString(R.string.confirm_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				handler.sendEmptyMessage(DROP_RESULT);
			}
		})
		.setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ui.top_left.setBackgroundDrawable(draw_back);
				alertDialog.dismiss();
			}
		})
		.create();
		alertDialog.show();
	}

	/**
	 * From API 9 the cameras are enumerated. With a front camera present, the last front-facing
	 * index wins (for example, back 0 and front 1 give 1); otherwise camera 0 is used. Below API 9
	 * a single camera with id 0 is assumed.
	 */
	private void setCameraId() {
		if (Build.VERSION.SDK_INT > 8) {
			numberOfCameras = Camera.getNumberOfCameras();
			CameraInfo cameraInfo = new CameraInfo();
			for (int i = 0; i < numberOfCameras; i++) {
				Camera.getCameraInfo(i, cameraInfo);
				if (haveCameraFront) {
					if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						mCameraId = i;
						mCameraFace = cameraInfo.facing;
					}
				} else {
					if (i == 0) {
						mCameraId = i;
						mCameraFace = cameraInfo.facing;
					}
				}
			}
		} else {
			numberOfCameras = 1;
			mCameraId = 0;
			mCameraFace = (haveCameraFront) ? CameraInfo.CAMERA_FACING_FRONT : CameraInfo.CAMERA_FACING_BACK;
		}
	}

	/**
	 * Releases any existing preview first, so only one CameraPreview holds the camera at a time.
	 */
	private void createCameraPreview() {
		releaseCameraPreview();
		if (activity != null && fl_preview != null) {
			mPreview = new CameraPreview(activity, mCameraId, CameraPreview.LayoutMode.FitToParent);
			LayoutParams previewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Index 0 puts the preview beneath any other children of fl_preview.
			fl_preview.addView(mPreview,0,previewLayoutParams);
			// The preview is sized directly to 640x480, the same frame size the recorder is
			// configured for.
			mPreview.surfaceChanged(null, 0, 640, 480);
		}
	}

	/**
	 * Builds a recorder for the next segment. The camera must be unlocked before setCamera, and
	 * MediaRecorder requires this order: sources, format and encoders, output, then prepare. It
	 * returns false after releasing the recorder on IllegalStateException or IOException; other
	 * runtime exceptions reach the caller.
	 */
	private boolean prepareVideoRecorder(){
		if (mPreview == null) {
			createCameraPreview();
		}
		try {
			mCamera = mPreview.getCamera();
			mMediaRecorder = new MediaRecorder();
			mCamera.unlock();
			mMediaRecorder.setCamera(mCamera);

			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

			// CamcorderProfile exists from API 8, so older devices set each parameter by hand;
			// both paths give MPEG-4 with H.264 at 640x480, 500 kbps and 15 fps, plus mono AAC at
			// 8 kHz and 12200 bps.
			if (Build.VERSION.SDK_INT < 8) {
				mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				mMediaRecorder.setAudioEncodingBitRate(12200);
				mMediaRecorder.setAudioSamplingRate(8000);
				mMediaRecorder.setAudioChannels(1);

				mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
				mMediaRecorder.setVideoEncodingBitRate(500000);
				mMediaRecorder.setVideoFrameRate(15);
				mMediaRecorder.setVideoSize(640, 480);
			} else {
				CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
				profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
				profile.audioCodec = MediaRecorder.AudioEncoder.AAC;
				profile.audioBitRate = 12200;
				profile.audioSampleRate = 8000;
				profile.audioChannels = 1;

				profile.videoCodec = MediaRecorder.VideoEncoder.H264;
				profile.videoBitRate = 500000;
				profile.videoFrameWidth = 640;
				profile.videoFrameHeight = 480;
				mMediaRecorder.setProfile(profile);
				mMediaRecorder.setVideoFrameRate(15);
			}

			// recCount picks the segment file, so each suspend or camera switch writes a new
			// numbered file instead of overwriting the last one.
			String fileName = String.format(TEMP_FILE_FORMAT, dirPath, recCount);
			mMediaRecorder.setOutputFile(fileName);

			mMediaRecorder.setPreviewDisplay(mPreview.getHolder().getSurface());
			// 180000 ms equals the 180-second countdown in updateTimer.
			mMediaRecorder.setMaxDuration(180000); // 3 Minutes

			// The orientation hint is recorded per segment in videoList, together with the camera
			// facing, so segments from different cameras or rotations can be joined.
			int orientation = getCameraDisplayOrientation();
			if (Build.VERSION.SDK_INT > 8) {
				try {
					mMediaRecorder.setOrientationHint(orientation);
				} catch (Exception e) {
					e.printStackTrace();					
				}
			}
			
			if (videoList != null) {
				videoList.add(new MyVideoInfo(fileName, orientation, mCameraFace));
			}

			mMediaRecorder.prepare();
		} catch (IllegalStateException e) {
			Log.e(TAG, "IllegalStateException preparing MediaRecorder: " + e.getMessage());
			releaseMediaRecorder();
			return false;
		} catch (IOException e) {
			Log.e(TAG, "IOException preparing MediaRecorder: " + e.getMessage());
			releaseMediaRecorder();
			return false;
		}
		return true;
	}

	/**
	 * Combines the sensor mount angle with the display rotation. For a back camera mounted at 90
	 * with the display at 90, (90 - 90 + 360) % 360 gives 0; for a front camera at 270 with the
	 * display at 90, (270 + 90) % 360 gives 0.
	 */
	private int getCameraDisplayOrientation() {
		CameraInfo info = new CameraInfo();
		Camera.getCameraInfo(mCameraId, info);
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0: degrees = 0; break;
		case Surface.ROTATION_90: degrees = 90; break;
		case Surface.ROTATION_180: degrees = 180; break;
		case Surface.ROTATION_270: degrees = 270; break;
		}

		int result;
		if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
		} else {  // back-facing
			result = (info.orientation - degrees + 360) % 360;
		}

		return result;
	}

	/**
	 * Records only the first reading after check_angle is armed, so rec_angle holds the
	 * orientation at the moment recording started.
	 */
	class MyOrientationEventListener extends OrientationEventListener {

		public MyOrientationEventListener(Context context, int rate){
			super(context, rate);
		}
		@Override
		public void onOrientationChanged(int orientation) {
			if (check_angle) {
				rec_angle = orientation;
				check_angle = false;
			}
		}
	}

	/**
	 * Builds the non-cancelable, untitled "converting" dialog shown while segments are finalised
	 * or merged. It must be built before myChangeView runs, since that method resizes
	 * fl_loading_main and the dialog window.
	 */
	private void createLoadingDialog() {
		BitmapFactory.Options opts_loading = ui.getImageWH(((isLandscape_f) ? R.drawable.videomsg_convert_bg : R.drawable.videomsg_seclayer_v), false);
		loadingDialog = new Dialog(context);
		loadingDialog.setCancelable(false);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		fl_loading_main = new FrameLayout(context);
		set_object_width_height_gravity_position(fl_loading_main, 0, opts_loading.outWidth,
				opts_loading.outHeight, Gravity.CENTER, 0, 0, 0, 0,
				(isLandscape_f) ? draw_convert_bg : draw_layer_v, 0);
		BitmapFactory.Options opts_pbar = ui.getImageWH(R.drawable.voicemsg_convert, false);
		ProgressBar progressBar = ui.createProgressBar(fl_loading_main, 0, opts_pbar.outWidth, opts_pbar.outHeight, Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 10, 0, 0);
		progressBar.setIndeterminate(true);
		progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.converting));
		ui.createImageView(fl_loading_main, 0, R.drawable.videomsg_convert, 0, 0, 0, 0, Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 35, 0, 0, null);
		ui.createTextView(fl_loading_main, 0, getString(R.string.converting), 26, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Color.WHITE,
				Gravity.LEFT|Gravity.CENTER_VERTICAL, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0, 0, 10);
		loadingDialog.setContentView(fl_loading_main);
		Window window = loadingDialog.getWindow();
		// A transparent window background leaves only the layout's own background image visible.
		window.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams window_params = window.getAttributes();
		window_params.gravity = Gravity.CENTER;
		window.setLayout((int)(opts_loading.outWidth * ui.scaleW), (int)(opts_loading.outHeight * ui.scaleH));
		window.setAttributes(window_params);
	}

	/**
	 * While the video plays, it updates the bar and the mm:ss label every second; for example,
	 * 75500 ms shows "01:15". Once a tick finds playback stopped, it fills the bar and shows play
	 * again. PLAYER_PAUSE removes it first, so a pause does not trigger that.
	 */
	private Runnable updateThread = new Runnable() {
		@Override
		public void run() {
			if (mVideoView != null) {
				int current = mVideoView.getCurrentPosition();
				timeBar.setProgress(current);
				tv_time.setText(String.format("%02d:%02d", (current / 60000), ((current % 60000) / 1000)));
				if (mVideoView.isPlaying()) {
					handler.postDelayed(this, 1000);
				} else {
					timeBar.setProgress(timeBar.getMax());
					iv_play.setVisibility(View.VISIBLE);
					iv_pause.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * On a fresh start, the thumbnail background is cleared so the video surface shows. In both
	 * branches the progress updater is posted before start().
	 */
	private void playMP4FromPath() {
		if (mVideoView != null) {
			if (!isPaused) {
				mVideoView.setBackgroundResource(0);
				handler.post(updateThread);
				isPaused = false;
			} else {
				handler.post(updateThread);
			}
			mVideoView.start();
		}		
	}

	/**
	 * After the recorder is released, the camera is relocked so the preview owner can use it
	 * again. Runtime errors from the recorder are only printed.
	 */
	private void releaseMediaRecorder(){
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.reset();
				mMediaRecorder.release();
				mMediaRecorder = null;
				mCamera.lock();
			} catch(RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Nulling mPreview makes the next createCameraPreview or prepareVideoRecorder build a fresh
	 * preview and reopen the camera.
	 */
	private void releaseCameraPreview() {
		if (mPreview != null) {
			mPreview.stop();
			fl_preview.removeView(mPreview);
			mPreview = null;
		}
	}

	/**
	 * Counts down once per second from 180; for example, startTime 175 shows 5. At 0 it hides the
	 * label and posts RECORD_STOP. Suspends do not reset startTime, so the 180 seconds cover all
	 * segments together.
	 */
	private Runnable updateTimer = new Runnable() {
		@Override
		public void run() {
			long diff = 180 - startTime;
			StringBuffer sb = new StringBuffer(getString(R.string.remaining_record_time));
			sb.append(" ").append(diff).append(" ").append(getString(R.string.record_sec));
			tv_rec_time.setText(sb);
			if (diff == 0) {
				tv_rec_time.setVisibility(View.GONE);
				handler.sendEmptyMessage(RECORD_STOP);
			} else {
				startTime++;
				handler.postDelayed(this, 1000);
			}
		}
	};

	/**
	 * Restart sits 100 px from the centre when stopped and farther out (170 in landscape, 200 in
	 * portrait) while recording, to leave room for stop. Call it after recordStatus changes.
	 */
	private void changeRestartPosition() {
		opts_restart = ui.getImageWH(((isLandscape_f) ? R.drawable.videomsg_restart1 : R.drawable.voicemsg_restart1),false);
		set_object_width_height_gravity_position(iv_restart, 0,
				opts_restart.outWidth, opts_restart.outHeight, Gravity.CENTER,
				0, (isLandscape_f) ? ((recordStatus == RECORD_STOP) ? 100 : 170) : 0,
				(isLandscape_f) ? 0 : ((recordStatus == RECORD_STOP) ? 100 : 200), 0, 
				(isLandscape_f) ? draw_restart1 : draw_restart1_v, 0);
		ui.changeTouchIcon(iv_restart, ((isLandscape_f) ? draw_restart1 : draw_restart1_v), null,
				((isLandscape_f) ? draw_restart2 : draw_restart2_v), null);		
	}

	/**
	 * Cancels any earlier merge before creating a new task that writes the listed segments to
	 * filePath and reports back to this activity.
	 */
	private void createMergingDataTask(VideoView mVideoView, List<MyVideoInfo> videoList) {
		closeMergingDataTask();
		myMergeVideo = new MergeVideoTask(context, filePath, videoList, this);
	}

	private void runMergingDataTask(VideoView mVideoView, List<MyVideoInfo> videoList) {
		createMergingDataTask(mVideoView, videoList);
		myMergeVideo.execute(new String[] {null});
	}

	/**
	 * cancel(true) may interrupt a running task. The reference is cleared only when the task
	 * reports itself cancelled; a task that had already finished keeps its reference.
	 */
	public void closeMergingDataTask() {
		if (myMergeVideo != null) {
			myMergeVideo.cancel(true);
			if (myMergeVideo.isCancelled()) {
				myMergeVideo = null;
			}
		}
	}

	/**
	 * All state changes run here, on the looper of the thread that built the activity, so the
	 * recorder, camera and views are touched in posting order.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Used by STOP to count segments and by RESTART to delete them.
			File tempDir = new File(dirPath, "temp");
			switch(msg.what) {
			// Switches to the playback screen. The recorder is stopped only if it was recording or
			// suspended; from suspend the last segment is already closed, so only the preview is
			// released.
			case RECORD_STOP:
				tv_time.setText("00:00");
				timeBar.setProgress(0);
				fl_play.setVisibility(View.VISIBLE);
				fl_playback.setVisibility(View.VISIBLE);
				ui.titleSetText(getString(R.string.playback_title), Color.WHITE, 30);
				iv_complete.setBackgroundDrawable((isLandscape_f) ? draw_complete1 : draw_complete1_v);
				iv_complete.setVisibility(View.VISIBLE);
				mVideoView.setVisibility(View.VISIBLE);
				iv_start.setVisibility(View.GONE);
				iv_suspend.setVisibility(View.GONE);
				iv_resume.setVisibility(View.GONE);
				iv_stop.setVisibility(View.GONE);
				iv_light.setVisibility(View.GONE);
				iv_switch.setVisibility(View.GONE);
				fl_preview.setVisibility(View.GONE);
				tv_rec_time.setVisibility(View.GONE);
				handler.removeCallbacks(updateTimer);
				if (isSpotLight) {
					isSpotLight = false;
					iv_light.setBackgroundDrawable(draw_light_off1);
				}
				if (recordStatus == RECORD_START || recordStatus == RECORD_SUSPEND) {
					if (loadingDialog != null) {
						loadingDialog.show();
					}

					try {
						if (mMediaRecorder != null) {
							mMediaRecorder.stop();
							releaseMediaRecorder();
						}
						if (mPreview != null) {
							releaseCameraPreview();
						}
					} catch(RuntimeException e) {
						Log.e(TAG, "runtime stop error: " + e.getMessage());
						releaseMediaRecorder();
						releaseCameraPreview();
					}
					// The status must be STOP before changeRestartPosition so restart moves to its
					// stopped position, and before onTaskCompleted, which acts only in this state.
					recordStatus = RECORD_STOP;
					changeRestartPosition();
					// More than one segment file (for example 000 and 001 after one suspend) needs
					// merging; with one file, that file is always index 000, because restart
					// resets recCount and clears the directory.
					if (tempDir.list().length > 1) {
						runMergingDataTask(mVideoView, videoList);
					} else {
						File singleTempFile = new File(String.format(TEMP_FILE_FORMAT, dirPath, 0));
						singleTempFile.renameTo(new File(filePath));
						// After 300 ms the dialog closes and the renamed file loads, which
						// triggers onPrepared and shows its thumbnail.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									if (loadingDialog != null) {
										loadingDialog.dismiss();
									}
									mVideoView.setVideoPath(filePath);
								} catch(Exception e) {
									Log.e("Camera", "set video path error: " + e.getMessage());
								}
							}
						}, 300);
					}
				}
				break;
			// Deletes any earlier output so a new take replaces it. A recorder is prepared only
			// when none is running and no suspension is in progress.
			case RECORD_START:
				change_flag = true;
				ui.titleSetText(getString(R.string.recording), Color.WHITE, 30);
				File tempFile = new File(filePath);
				if (tempFile != null && tempFile.exists()) {
					tempFile.delete();
				}
				fl_preview.setVisibility(View.VISIBLE);
				tv_rec_time.setVisibility(View.VISIBLE);
				iv_stop.setBackgroundDrawable((isLandscape_f) ? draw_stop1 : draw_stop1_v);
				iv_restart.setBackgroundDrawable((isLandscape_f) ? draw_restart1 : draw_restart1_v);
				iv_suspend.setBackgroundDrawable((isLandscape_f) ? draw_suspend1 : draw_suspend1_v);
				iv_stop.setVisibility(View.VISIBLE);
				iv_suspend.setVisibility(View.VISIBLE);
				iv_restart.setVisibility(View.VISIBLE);
				iv_light.setVisibility(View.VISIBLE);
				iv_switch.setVisibility(View.GONE);
				fl_playback.setVisibility(View.GONE);
				fl_play.setVisibility(View.GONE);
				iv_start.setVisibility(View.GONE);
				iv_complete.setVisibility(View.GONE);
				iv_resume.setVisibility(View.GONE);
				if (recordStatus != RECORD_START && !isSuspending) {
					if (prepareVideoRecorder()) {
						// Resuming from suspend keeps startTime, so the countdown continues
						// instead of restarting at 180.
						if (recordStatus != RECORD_SUSPEND) {
						startTime = 0;
						}
						handler.post(updateTimer);
						try {
							mMediaRecorder.start();
							// Arms the listener to capture the device orientation at the moment
							// this segment starts.
							check_angle = true;
							recordStatus = RECORD_START;
							changeRestartPosition();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
					} else {
						releaseMediaRecorder();
					}
				}
				break;
			case RECORD_PLAY:
				iv_play.setVisibility(View.GONE);
				iv_pause.setVisibility(View.VISIBLE);
				isPaused = false;
				playMP4FromPath();
				break;
			// The position is saved so onPrepared can seek back to it if the player is prepared
			// again.
			case PLAYER_PAUSE:
				iv_play.setVisibility(View.VISIBLE);
				iv_pause.setVisibility(View.GONE);
				handler.removeCallbacks(updateThread);
				isPaused = true;
				pausedPosition = mVideoView.getCurrentPosition();
				mVideoView.pause();
				break;
			// Discards every segment and starts a new take. A live recorder is stopped; otherwise
			// the playback view is stopped and hidden.
			case RECORD_RESTART:
				tv_time.setText("00:00");
				timeBar.setProgress(0);
				fl_preview.setVisibility(View.VISIBLE);
				iv_suspend.setVisibility(View.VISIBLE);
				fl_playback.setVisibility(View.GONE);
				fl_play.setVisibility(View.GONE);
				iv_resume.setVisibility(View.GONE);
				iv_complete.setVisibility(View.GONE);
				if ((recordStatus == RECORD_START || recordStatus == RECORD_SUSPEND) &&
						mMediaRecorder != null && mPreview != null) {
					try {
						mMediaRecorder.stop();
						releaseMediaRecorder();
					} catch(RuntimeException e) {
						Log.e(TAG, "runtime restart error: " + e.getMessage());
						releaseMediaRecorder();
					}
				}
				else {
					iv_stop.setVisibility(View.VISIBLE);
					mVideoView.stopPlayback();
					mVideoView.setVisibility(View.GONE);
				}
				handler.removeCallbacks(updateTimer);
				recCount = 0;
				if (tempDir != null && tempDir.exists()) {
					Unity.rmRecursive(tempDir, false);
				}
				if (videoList != null) {
					videoList.clear();
				}
				// Drops any queued start, such as one from a camera switch, so only the delayed
				// start posted below begins recording.
				handler.removeMessages(RECORD_START);
				if (mPreview == null) {
					createCameraPreview();
				}
				// RECORD_RESTART differs from START and SUSPEND, so the delayed RECORD_START
				// passes its guard and resets startTime to 0.
				recordStatus = RECORD_RESTART;
				changeRestartPosition();
				handler.sendEmptyMessageDelayed(RECORD_START, 300);
				break;
			// Returns filePath to the caller under the "path" extra with RESULT_OK.
			case RECORD_COMPLETE:
				recordStatus = RECORD_COMPLETE;
				Intent intent = new Intent();
				intent.putExtra("path", filePath);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;	
			case DROP_RESULT:
				if (mVideoView.isPlaying()) {
					mVideoView.stopPlayback();
				}
				releaseMediaRecorder();
				setResult(Activity.RESULT_CANCELED, new Intent());
				finish();
				break;
			// Toggles the torch on the preview's camera. isSpotLight flips before setParameters,
			// so it stays flipped even if that call throws.
			case SET_SPOTLIGHT:
				if (mPreview != null) {
					mCamera = mPreview.getCamera();
					Parameters cameraParams = mCamera.getParameters();
					isSpotLight = !isSpotLight;
					if (isSpotLight) {
						cameraParams.setFlashMode(Parameters.FLASH_MODE_TORCH);
					} else {
						cameraParams.setFlashMode(Parameters.FLASH_MODE_OFF);	
					}
					try {
						mCamera.setParameters(cameraParams);
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
				break;
			// While recording, the current segment is closed as a suspend (recCount advances), the
			// preview is rebuilt on the other camera, and RECORD_START is posted 300 ms later to
			// continue into a new segment file.
			case SWITCH_CAMERA:
				if (numberOfCameras > 1 && mPreview != null) {
					boolean isRecording = false;
					if (recordStatus == RECORD_START && 
							mMediaRecorder != null && mPreview != null) {
						try {
							handler.removeCallbacks(updateTimer);
							isSuspending = true;
							isRecording = true;
							recordStatus = RECORD_SUSPEND;
							mMediaRecorder.stop();
							releaseMediaRecorder();
							recCount++;
						} catch(RuntimeException e) {
							Log.e(TAG, "runtime stop error: " + e.getMessage());
							releaseMediaRecorder();
						}
					}
					mPreview.stop();
					fl_preview.removeView(mPreview);
					CameraInfo cameraInfo = new CameraInfo();
					// Takes the first camera whose id and facing both differ from the current one;
					// for example, with back 0 and front 1, switching from 0 picks 1.
					for (int i = 0; i < numberOfCameras; i++) {
						Camera.getCameraInfo(i, cameraInfo);
						if (mCameraId != i && mCameraFace != cameraInfo.facing) {
							mCameraFace = cameraInfo.facing;
							mCameraId = i;
							break;
						}
					}
					// The front camera disables the torch control and turns the torch state off.
					if (mCameraFace == CameraInfo.CAMERA_FACING_FRONT) {
						if (isSpotLight) {
							isSpotLight = false;
							iv_light.setBackgroundDrawable(draw_light_off1);
						}
						iv_light.setEnabled(false);
					} else {
						iv_light.setEnabled(true);
					}
					createCameraPreview();
					if (isRecording) {
						isSuspending = false;
						handler.sendEmptyMessageDelayed(RECORD_START, 300);
					}
				}
				break;
			// Closes the current segment and swaps suspend for resume. With no active recorder,
			// only the title and the countdown change.
			case RECORD_SUSPEND:
				ui.titleSetText(getString(R.string.camera_title), Color.WHITE, 30);
				handler.removeCallbacks(updateTimer);
				if (!isSuspending && mMediaRecorder != null && mPreview != null) {
					try {
						isSuspending = true;
						recordStatus = RECORD_SUSPEND;
						mMediaRecorder.stop();
						releaseMediaRecorder();
						recCount++;
					} catch(RuntimeException e) {
						Log.e(TAG, "runtime stop error: " + e.getMessage());
						releaseMediaRecorder();
					}
					isSuspending = false;
					iv_suspend.setVisibility(View.GONE);
					iv_resume.setBackgroundDrawable((isLandscape_f) ? draw_resume1 : draw_resume1_v);
					iv_resume.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};

	/**
	 * The orientation listener is registered only below API 11, the only case in which rec_angle
	 * is read.
	 */
	@Override
	 void myStart() {
		if (Build.VERSION.SDK_INT < 11) {
			setRotationListener();
		}
	}

	@Override
	 void myRestart() {}

	/**
	 * Rebuilt on every resume, because myPause stops and removes the preview.
	 */
	@Override
	 void myResume() {
		createCameraPreview();
	}

	/**
	 * While recording, a suspend is posted so the current segment file is finalised; otherwise the
	 * preview is stopped and detached and any playback is paused.
	 */
	@Override
	 void myPause() {
		if (recordStatus == RECORD_START) {
			handler.sendEmptyMessage(RECORD_SUSPEND);
		} else {
			if (mPreview != null) {
				mPreview.stop();
				fl_preview.removeView(mPreview);
			}
			if (mVideoView != null && mVideoView.isPlaying()) {
				pausedPosition = mVideoView.getCurrentPosition();
				handler.sendEmptyMessage(PLAYER_PAUSE);
			}
		}
	}

	@Override
	 void myStop() {}

	/**
	 * The listener exists only below API 11, where myStart created it. mVideoView is stopped and
	 * nulled only if it was playing.
	 */
	@Override
	 void myDestroy() {
		if (Build.VERSION.SDK_INT < 11) {
			myOrientationEventListener.disable();
		}
		releaseMediaRecorder();
		releaseCameraPreview();
		handler.removeCallbacks(updateThread);
		handler.removeCallbacks(updateTimer);
		if (mVideoView != null && mVideoView.isPlaying()) {
			mVideoView.stopPlayback();
			mVideoView = null;
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Called by MergeVideoTask when it finishes. It acts only in the stopped state, closing the
	 * converting dialog and loading the merged file into the player.
	 */
	@Override
	public void onTaskCompleted(String result) {
		switch(recordStatus) {
		case RECORD_STOP:
			try {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				mVideoView.setVideoPath(filePath);
			} catch(Exception e) {
				Log.e("Camera", "set video path error: " + e.getMessage());
			}
			break;
		default:
			break;
		}
	}
}

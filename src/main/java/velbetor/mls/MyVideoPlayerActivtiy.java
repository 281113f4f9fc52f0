/*
 * Plays one local media file, whose path comes from the launching intent's "path" extra, in a
 * full-screen VideoView with a tap-toggled control bar holding play/pause icons, a seek bar and an
 * elapsed-time label. The seek bar and label are driven by the updateThread runnable, which
 * reposts itself once a second while playback runs. Play and pause clicks, lifecycle pauses and
 * control-bar toggles all go through the main-thread handler as message codes. Playback position
 * is remembered in pausedPosition so a re-prepared player can resume there, and orientation
 * changes resize every control from the landscape or portrait image dimensions.
 */
package velbetor.mls;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

public class MyVideoPlayerActivtiy extends KeyEventActivity{
	private static final String TAG = "Video";

	private VideoView mVideoView;
	/**
	 * Last playback position in milliseconds, recorded on pause and restored when the player is
	 * prepared again while isPaused is set.
	 */
	private int pausedPosition;
	private boolean isPaused = false;
	/**
	 * Only while true does onPrepared auto-start playback; completion and lifecycle pause clear
	 * it, so a re-prepared file waits for a play click.
	 */
	private boolean isFirstPlaying = true;
	/**
	 * Tracks whether the control bar is visible; it starts false because the bar is hidden shortly
	 * after creation, so the first tap shows it.
	 */
	private boolean isShown = false;;

	private SeekBar timeBar;
	private TextView tv_time;
	private FrameLayout fl_playback;
	private FrameLayout fl_play;
	private ImageView iv_play;
	private ImageView iv_pause;

	private String filePath;
	private String extension;
	private Drawable draw_layer; 
	private Drawable draw_layer_v;
	private Drawable draw_timebar_bg;
	private Drawable draw_voice_bg;
	private Drawable draw_voice_bg_v;
	
	/**
	 * Message codes handled by handler below; play and pause come from the icon clicks, show and
	 * hide from taps on the video area.
	 */
	private static final int PLAYER_PLAY = 0;
	private static final int PLAYER_PAUSE = 1;
	private static final int CONTROL_SHOW = 2;
	private static final int CONTROL_HIDDEN = 3;
	
	private BitmapFactory.Options opts_timebar;
	private BitmapFactory.Options opts_player;
	private BitmapFactory.Options opts_voice_bg;
	private BitmapFactory.Options opts_top_title;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private void load_drawable() {
		draw_layer = ui.readBitmapDrawableForWR(R.drawable.videomsg_seclayer);
		draw_layer_v = ui.readBitmapDrawableForWR(R.drawable.videomsg_seclayer_v);
		draw_timebar_bg = ui.readBitmapDrawableForWR(R.drawable.voicemsg_timebar_bg);
		draw_voice_bg   = ui.readBitmapDrawableForWR(R.drawable.voicemsg_play_bg);
		draw_voice_bg_v   = ui.readBitmapDrawableForWR(R.drawable.voicemsg_play_bg_v);
	}
	
	@Override
	void myCreateView() {
		load_drawable();
		filePath = this.getIntent().getStringExtra("path");
		
		File file_path=new File(filePath);
		// The path is lowercased first, so the stored extension is lowercase, e.g. "mp4" or "mp3";
		// myChangeView checks it for "mp3".
		extension = getFileExtensionFromUrl(file_path.getAbsolutePath().toLowerCase());
		
		fl_playback = ui.createFrameLayout(main, 0, -1, -2,Gravity.CENTER,0, 0, 0, 0);
		fl_playback.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Only ACTION_DOWN flips visibility, so one tap toggles the bar once;
					// returning false leaves the touch unconsumed.
					isShown = !isShown;
					if(isShown){
						handler.sendEmptyMessage(CONTROL_SHOW);
					}else{
						handler.sendEmptyMessage(CONTROL_HIDDEN);
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
		
		FrameLayout.LayoutParams params_video=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		params_video.gravity=Gravity.CENTER;
		mVideoView = new VideoView(this);
		try {
			mVideoView.setVideoPath(filePath);
		} catch (Exception e) {
			Log.e("Camera", "set video path error: " + e.getMessage());
		}
		
		mVideoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The seek bar's range is the duration in milliseconds, so its progress values are
				// positions that seekTo and setProgress use directly.
				timeBar.setMax(mVideoView.getDuration());

				if (isPaused) {
					timeBar.setProgress(pausedPosition);
					mVideoView.seekTo(pausedPosition);
				}

				if (isFirstPlaying) {
					mVideoView.start();
					handler.post(updateThread);
				}
			}
		});
		
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e(TAG, "video view error: " + what);

				// Returning true marks the error handled, so the VideoView's own error handling is
				// skipped after the player is reset.
				mp.reset();
				return true;
			}
		});

		mVideoView.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.reset();
				// Setting the path again prepares the file anew, and with isFirstPlaying now false
				// onPrepared loads it without starting it.
				mVideoView.setVideoPath(filePath);
				isFirstPlaying = false;
			}
		});
		fl_playback.addView(mVideoView, params_video);
		
		opts_player = ui.getImageWH( isLandscape_f ? R.drawable.voicemsg_seclayer : R.drawable.voicemsg_seclayer_v,  false);
		fl_play = ui.createFrameLayout(main,  isLandscape_f ?R.drawable.videomsg_seclayer : R.drawable.videomsg_seclayer_v,
				0, 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0);
		// swallow touches so they don't reach the video layer below
		fl_play.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				return true;
			}
		});
		
		iv_play = ui.createImageView(fl_play, 1, R.drawable.voicemsg_play1, R.drawable.voicemsg_play2, 0, 0, 1, Gravity.LEFT|Gravity.CENTER_VERTICAL, 10, 0,0, 0,
				new View.OnClickListener() {
					public void onClick(View v) {
						handler.sendEmptyMessage(PLAYER_PLAY);
					}
				});
		iv_play.setVisibility(View.GONE);
		
		iv_pause = ui.createImageView( fl_play, 1, R.drawable.voicemsg_pause1, R.drawable.voicemsg_pause2, 0, 0, 1, Gravity.LEFT|Gravity.CENTER_VERTICAL, 10, 0,0, 0,
				new View.OnClickListener() {
					public void onClick(View v) {
						handler.sendEmptyMessage(PLAYER_PAUSE);
					}
				});
		
		opts_timebar = ui.getImageWH(R.drawable.voicemsg_timebar_bg);
		// The bar is 70% of the control-layer image width in landscape and 60% in portrait, e.g.
		// 700 or 600 pixels for a 1000-pixel image.
		timeBar = ui.createSeekBar(fl_play, 0, 100,R.drawable.player_progressbar,0, 
				isLandscape_f?(int)(opts_player.outWidth*0.7) : (int)(opts_player.outWidth*0.6), opts_timebar.outHeight, 
				Gravity.CENTER, 0, 0, 0, 0,	new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (mVideoView != null) {
					if (fromUser) {
						// Only user drags seek; programmatic setProgress calls from updateThread
						// also reach this listener and are ignored here.
						mVideoView.seekTo(progress);
					}
				}
			}
		});
		
		// A transparent color drawable takes the place of the thumb.
		timeBar.setThumb(new ColorDrawable(0));
		timeBar.setBackgroundDrawable(draw_timebar_bg);
		
		int size = isLandscape_f?20:15;
		tv_time = ui.createTextView(fl_play, 0,	"00:00", 35, -2, -2,
				Color.WHITE, Gravity.CENTER, 21, 0, 0,size , 0);

		opts_top_title=ui.getImageWH(isLandscape_f?R.drawable.top_bar_all:R.drawable.top_bar_all_v);
		ui.titleCreate(main, isLandscape_f?R.drawable.top_bar_all:R.drawable.top_bar_all_v,0,0);
		ui.titleSetImage(R.drawable.close_btn1, R.drawable.close_btn2,0, 0, 0, 0, 0, 0);
		ui.titleSetOnClick(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			} 
		}, null, null, null);
		// The bar is created visible and hidden half a second later.
		handler.postDelayed(new Runnable() {
			public void run() {
				fl_play.setVisibility(View.GONE);
			}
		}, 500);
	}
	
	@Override
	void myChangeView(boolean isLandScape) {
		if(!isLandScape){
			opts_top_title=ui.getImageWH(R.drawable.top_bar_all_v,false);
			opts_player = ui.getImageWH(R.drawable.videomsg_seclayer_v,  false);
		    opts_voice_bg   =   ui.getImageWH(R.drawable.voicemsg_play_bg_v,false);
		}else {
			opts_top_title=ui.getImageWH(R.drawable.top_bar_all,false);
			opts_player = ui.getImageWH(R.drawable.videomsg_seclayer,  false);
			opts_voice_bg   =   ui.getImageWH(R.drawable.voicemsg_play_bg,false);
		}
		
		set_object_width_height_gravity_position(ui.top_layout,0,opts_top_title.outWidth,opts_top_title.outHeight,Gravity.LEFT|Gravity.TOP,0,0,0,0,null,0);
		// For mp3 files the video view gets the voice-message background image, since an audio
		// file shows no picture.
		set_object_width_height_gravity_position(mVideoView,0,-1,opts_voice_bg.outHeight,Gravity.CENTER,0,0, 0, 0,extension.equalsIgnoreCase("mp3") ?(isLandscape_f?draw_voice_bg:draw_voice_bg_v):null,0);
		set_object_width_height_gravity_position(fl_play,0,-1,opts_player.outHeight,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0,0, 0,isLandscape_f ? draw_layer:draw_layer_v,0);
		set_object_width_height_gravity_position(timeBar,0,isLandscape_f ? (int)(opts_player.outWidth*0.7) : (int)(opts_player.outWidth*0.6),opts_timebar.outHeight,Gravity.CENTER,0,0,0, 0, draw_timebar_bg,0);
		set_object_width_height_gravity_position(tv_time,0,-2,-2,Gravity.RIGHT | Gravity.CENTER_VERTICAL,0,0,isLandscape_f?20:15,0,null,0);
	}
	
	@SuppressLint("DefaultLocale")
	private String getFileExtensionFromUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			int fragment = url.lastIndexOf('#');
			// The check is > 0, not >= 0, so a '#' or '?' at index 0 is left in place.
			if (fragment > 0) {
				url = url.substring(0, fragment);
			}
			int query = url.lastIndexOf('?');
			if (query > 0) {
				url = url.substring(0, query);
			}
			int filenamePos = url.lastIndexOf('/');
			String filename = 0 <= filenamePos ? url.substring(filenamePos + 1)
					: url;
			if (!filename.equalsIgnoreCase("")) {
				int dotPos = filename.lastIndexOf('.');
				if (0 <= dotPos) {
					return filename.substring(dotPos + 1);
				}
			}
		}
		return "";
	}
	
    /**
     * Runs on the handler's thread, updating the bar and label from the current position and
     * rescheduling itself only while the view is still playing.
     */
    private Runnable updateThread = new Runnable(){
        public void run(){
        	int curtime = mVideoView.getCurrentPosition();
        	timeBar.setProgress(curtime);
			// Formats milliseconds as minutes and seconds, e.g. 125000 gives 2 minutes and 5000 ms
			// remainder, shown as "02:05".
			tv_time.setText(String.format("%02d:%02d", curtime / 60000,curtime % 60000 / 1000));
            if(mVideoView.isPlaying()){
                //延迟1000ms
                handler.postDelayed(this, 1000);
            } else {
            	// Once playback has stopped, e.g. at completion, the bar is filled and the play
            	// icon replaces the pause icon.
            	timeBar.setProgress(timeBar.getMax());
            	iv_play.setVisibility(View.VISIBLE);
    		    iv_pause.setVisibility(View.GONE);
            }
        }
    };
	
    private void playMP4FromPath() {
		if (mVideoView != null) {
			// A resume after pause keeps the bar where it was; a fresh start resets it.
			if (!isPaused) {
				timeBar.setProgress(0);
			}
			// Posting before start means the first update may read position 0; the self-reposting
			// loop then tracks playback.
			handler.post(updateThread);
			isPaused = false;
			mVideoView.start();
		}
	}
    
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PLAYER_PLAY:
				tv_time.setText("00:00");
				timeBar.setProgress(0);
				iv_play.setVisibility(View.GONE);
				iv_pause.setVisibility(View.VISIBLE);
				playMP4FromPath();
				break;
			case PLAYER_PAUSE:
				iv_play.setVisibility(View.VISIBLE);
		        iv_pause.setVisibility(View.GONE);
				// Stopping the update loop before pausing keeps updateThread from seeing the
				// paused view as finished and filling the bar.
				handler.removeCallbacks(updateThread);
				isPaused = true;
				pausedPosition = mVideoView.getCurrentPosition();
				mVideoView.pause();
				break;
			case CONTROL_SHOW:
		        fl_play.setVisibility(View.VISIBLE);
				break;
			case CONTROL_HIDDEN:
		        fl_play.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	void myStart() {
	}

	@Override
	void myRestart() {
	}

	@Override
	void myResume() {
	}

	@Override
	void myPause() {
		// Pausing is only dispatched when something is playing; the message runs later on the
		// handler and records the position again.
		if (null != mVideoView && mVideoView.isPlaying()) {
			isFirstPlaying = false;
			pausedPosition = mVideoView.getCurrentPosition();
			handler.sendEmptyMessage(PLAYER_PAUSE);
		}
	}

	@Override
	void myStop() {
	}

	@Override
	void myDestroy() {
		// Removing the pending update first keeps updateThread from running against the view after
		// teardown.
		handler.removeCallbacks(updateThread);
		if(mVideoView != null){
			if(mVideoView.isPlaying()){
				mVideoView.stopPlayback();
				mVideoView = null;
			}
		}
	}
}

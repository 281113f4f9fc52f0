/*
 * Records microphone audio to MP3 in numbered segments, lets the user play the result back, and
 * returns its path to the caller. Buttons and the pause and destroy hooks post message codes to
 * one Handler, whose switch changes the views, the recorder and the player, so state changes run
 * one at a time on the thread that built the activity. Each start or resume writes a new segment
 * in a temp folder. Stopping either merges the segments in a background task, which calls back
 * through onTaskCompleted, or renames the single segment to the output file. Two Runnables redraw
 * the recording clock and the playback bar by reposting themselves.
 */
package velbetor.mls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import velbetor.lib.Unity;
import velbetor.mls.tools.MergeAudioTask;
import velbetor.mls.tools.OnTaskCompleted;
import velbetor.mls.tools.RecMicToMp3;

public class MyMP3RecorderActivity extends KeyEventActivity implements OnTaskCompleted {

	private final static String TAG = "Mp3 Recorder";
	private final static boolean isDebug = false;
	/**
	 * Segment path pattern: the folder, then a three-digit counter, e.g. recCount 2 gives
	 * <dir>/temp/VoiceMsg002.mp3, so names sort in recording order.
	 */
	private final static String TEMP_FILE_FORMAT = "%s/temp/VoiceMsg%03d.mp3";
	private static final String OUTPUT_NAME = "VoiceMsg.mp3";
	/**
	 * Used when the caller passes a positive voiceAttCount, e.g. 3 gives VoiceMsg (3).mp3.
	 */
	private static final String OUTPUT_NAME_FORMAT = "VoiceMsg (%d).mp3";
	private String filePath, dirPath;
			
	/**
	 * The first five values are both handler codes and recordStatus states; recordStatus is only
	 * ever set to STOP, START, SUSPEND or RESTART. The last four are handler codes only.
	 */
	private static final int RECORD_STOP 		= 0;
	private static final int RECORD_START 		= 1;
	private static final int RECORD_SUSPEND 	= 2;
	private static final int RECORD_RESTART		= 3;
	private static final int RECORD_COMPLETE	= 4;
	private static final int PLAYER_PLAYING 	= 5;
	private static final int PLAYER_PAUSE	 	= 6;	
	private static final int DROP_RESULT	 	= 7;	
	private static final int RESET_TIMER 		= 8;	
	
	private int recordStatus;
	/**
	 * Number of the segment the next start writes; raised on each suspend and zeroed on restart.
	 */
	private int recCount = 0;
	
	private FrameLayout fl_mic, fl_play, fl_loading_main;	
	private LinearLayout layout, btn_layout;
	private ImageView iv_volume ,iv_play, iv_pause;	
	/**
	 * Digit views for the recording clock, filled by updateTimer from drawNum.
	 */
	private ImageView[] iv_time;
	private ImageView iv_restart, iv_start, iv_suspend, iv_resume, iv_stop, iv_complete;
	private TextView tv_time;
	private SeekBar timeBar;
	
	private AlertDialog alertDialog;
	private AnimationDrawable ad_volume, ad_volume_v;
	private Drawable draw_mic_v, draw_bg, draw_bg_v, draw_layer, draw_layer_v, draw_time_bg, draw_back, draw_bg2;
	private Drawable[] drawNum;	

	private Dialog loadingDialog;	
	
	private BitmapFactory.Options opts_volume, opts_player;
	private BitmapFactory.Options opts_timebar, opts_btn_layout, opts_top_title, opts_loading_main;
	
	private MediaPlayer player;
	private RecMicToMp3 mRecMicToMp3;	
	
	/**
	 * True after a pause, telling playMP3FromPath to resume the loaded file instead of reloading
	 * it; a new recording start clears it.
	 */
	private Boolean isPause = false;
	private Boolean isRecSuspending = false;	
	/**
	 * Set by the first recording start; from then on the back button asks before discarding.
	 */
	private boolean change_flag = false;
	
	private final int ANIME_DURATION = 200;
	/**
	 * start_time is the wall-clock origin of the recording clock and diff_time the last elapsed
	 * value drawn; a resume rebuilds start_time from diff_time so the clock carries on.
	 */
	private long start_time = 0, diff_time = 0;
	/**
	 * Formats an elapsed millisecond count as minutes, seconds and sub-second digits; myCreateView
	 * sets it to UTC so the count is not shifted by the local zone offset.
	 */
	private final SimpleDateFormat SDF = new SimpleDateFormat("mmssSS");
	private MergeAudioTask myMergeAudio;
	 
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both are rebuilt on every message from dirPath and filePath, which myCreateView
            // sets.
            File tempDir = new File(dirPath, "temp");
            File tempFile = new File(filePath);
			switch(msg.what) {
                case 0:
                	
                	// The converting dialog stays up until the merge callback or the delayed
                	// runnable below dismisses it.
                	if(loadingDialog != null){
                		loadingDialog.show();
                	}
                	if(ad_volume.isRunning()){
            			ad_volume.stop();
            		}
            		if(ad_volume_v.isRunning()){
            			ad_volume_v.stop();
            		}

                	iv_volume.setVisibility(View.GONE);
	            	iv_start.setVisibility(View.GONE);
		    		iv_stop.setVisibility(View.GONE);
		    		iv_suspend.setVisibility(View.GONE);
		    		iv_resume.setVisibility(View.GONE);
		    		iv_complete.setVisibility(View.VISIBLE);
		    		// Cancels the pending clock tick so the display keeps the final time.
		    		handler.removeCallbacks(updateTimer);		    		
		    		
		    		if(mRecMicToMp3 != null && mRecMicToMp3.isRecording()) {
                		mRecMicToMp3.stop();                	
					}  
		    		recordStatus = RECORD_STOP;
		    		
		    		// More than one file in the temp folder means the recording was suspended and
		    		// resumed, so the merge task joins them into filePath and then calls
		    		// onTaskCompleted. With one file, it is taken to be segment 000 and a rename
		    		// is enough.
		    		if(tempDir.list().length > 1){
		    			runMergingDataTask(tempDir.toString());
		    		}
		    		else{		    			
		    			File singleTempFile = new File(String.format(TEMP_FILE_FORMAT, dirPath, 0));
		    			singleTempFile.renameTo(new File(filePath));
		    			// After 100 ms this dismisses the dialog, resets the playback time and
		    			// bar, and shows the playback panel, the same steps onTaskCompleted takes
		    			// after a merge.
		    			handler.postDelayed( new Runnable() {
    						@Override
    						public void run() {
    							try {
    								if(loadingDialog != null){
    									loadingDialog.dismiss();
    			                	}
    								ui.titleSetText(getString(R.string.playback_title) , -1 , 30);			    			
	    			    			tv_time.setText("00:00");
	    			    			timeBar.setProgress(0);
	    			    			fl_play.setVisibility(View.VISIBLE);	    			    			
    							}
    							catch(Exception e) {
                                    Log.e("Camera", "set video path error: " + e.getMessage());
                                }  
    						}
			    		}, 100);					
		    		}
		    		break;
				// Serves both a first start and a resume; recordStatus tells which.
				case RECORD_START:
					change_flag = true;
					isPause = false;
					// Any output from an earlier stop is deleted because the new segment changes
					// the recording.
					if(tempFile != null && tempFile.exists()){
						tempFile.delete();
					}
					ui.titleSetText(getString(R.string.recording), -1,30);				    						    	
					if(!isRecSuspending){
						fl_play.setVisibility(View.GONE);						
						iv_start.setVisibility(View.GONE);
						iv_complete.setVisibility(View.GONE);
						iv_resume.setVisibility(View.GONE);
						iv_stop.setVisibility(View.VISIBLE);
						iv_restart.setVisibility(View.VISIBLE);
						iv_suspend.setVisibility(View.VISIBLE);						
						iv_volume.setVisibility(View.VISIBLE);
						if(isLandscape_f){
							ad_volume.start();
						}
						else{
							ad_volume_v.start();
						}						
						// Fresh start or restart sets the origin to now. Resume moves it back by
						// diff_time, e.g. after 12000 ms shown, start_time becomes now minus 12000
						// and the next tick shows 00:12.
						if(recordStatus != RECORD_SUSPEND){
			            	start_time = System.currentTimeMillis();
						}				
						else
							start_time = System.currentTimeMillis() - diff_time;
						// A new recorder is built for every segment, writing to the file numbered
						// recCount.
						createMP3File(String.format(TEMP_FILE_FORMAT, dirPath, recCount));
		            	recordStatus = RECORD_START;
		            	handler.post(updateTimer);
		            	mRecMicToMp3.start();
					}
	            	break;
				// Wipes the clock, the segment counter and the old segments, then schedules a
				// fresh start.
				case RECORD_RESTART:	            	
	            	handler.removeCallbacks(updateTimer);	            	
	            	tv_time.setText("00:00");
	            	timeBar.setProgress(0);
	            	start_time = 0;
	            	recCount = 0;
	            	iv_start.setVisibility(View.GONE);
					iv_resume.setVisibility(View.GONE);
					fl_play.setVisibility(View.GONE);     			
					iv_complete.setVisibility(View.GONE);
	            	iv_restart.setVisibility(View.VISIBLE);
	            	iv_suspend.setVisibility(View.VISIBLE);
	            	iv_stop.setVisibility(View.VISIBLE);
	            	if(ad_volume.isRunning()){
	        			ad_volume.stop();
	        		}
	        		if(ad_volume_v.isRunning()){
	        			ad_volume_v.stop();
	        		}                	
	            	if(mRecMicToMp3 != null && mRecMicToMp3.isRecording()) {
	                	mRecMicToMp3.stop();
	            	}	
	            	// Clears old segments so numbering restarts at 000 and the stop step counts
	            	// only new files.
	            	if(tempDir != null && tempDir.exists()){
						Unity.rmRecursive(tempDir, false);
					}
					recordStatus = RECORD_RESTART;          	
	            	// Dropping any queued start before scheduling one keeps repeated taps to a
	            	// single start; recordStatus RECORD_RESTART makes that start take a new clock
	            	// origin.
	            	handler.removeMessages(RECORD_START);
	            	handler.sendEmptyMessageDelayed(RECORD_START, 500);
	            	break;
				// Ends the current segment and swaps the suspend button for resume; the clock
				// stops at diff_time.
				case RECORD_SUSPEND:
					handler.removeCallbacks(updateTimer);
	            	if(ad_volume.isRunning()){
	        			ad_volume.stop();
	        		}
	        		if(ad_volume_v.isRunning()){
	        			ad_volume_v.stop();
	        		}                	                	                	
	            	iv_volume.setVisibility(View.GONE);
				
					if(!isRecSuspending){
						try { 
							isRecSuspending = true;
			            	recordStatus = RECORD_SUSPEND;
			            	if(mRecMicToMp3 != null && mRecMicToMp3.isRecording()) {
			                	mRecMicToMp3.stop();			                	   
			            	}
			            	start_time += diff_time;
			            	// recCount moves on so the resume writes the next segment instead of
			            	// overwriting this one.
			            	recCount++;
						}			
						catch(RuntimeException e) {
                            Log.e(TAG, "runtime stop error: " + e.getMessage());
                		}
						iv_suspend.setVisibility(View.GONE);
						iv_resume.setVisibility(View.VISIBLE);	
						 isRecSuspending = false;
					}					
	            	break;
				case RECORD_COMPLETE:            			                	
            		// Returns filePath to the caller under the extra key path with RESULT_OK.
            		Intent intent = new Intent();
					intent.putExtra("path", filePath);
					setResult(RESULT_OK, intent);
					finish();              	
	            	break;
				case PLAYER_PLAYING:
					iv_play.setVisibility(View.GONE);
					iv_pause.setVisibility(View.VISIBLE);
					// Loads the file on first play, or resumes it when isPause is set.
					playMP3FromPath(filePath);	
					break;		
				case PLAYER_PAUSE:
					iv_play.setVisibility(View.VISIBLE);
					iv_pause.setVisibility(View.GONE);
					handler.removeCallbacks(updateThread);
					// Marks the player as loaded so the next play resumes from the same position.
					isPause = true;
					player.pause();
					break;
				case DROP_RESULT:
            		// Stops whatever is active and closes without setting a result, so the caller
            		// gets the default canceled result.
            		if(mRecMicToMp3 != null && mRecMicToMp3.isRecording()) {
            			mRecMicToMp3.stop();
					}
					if(player != null && player.isPlaying()){
						player.stop();
						player.reset();
					}
            		finish();
            		break;
				case RESET_TIMER:
					// Shows zero on every clock digit.
					for (int i=0; i < iv_time.length; i++) {
						iv_time[i].setBackgroundDrawable(drawNum[0]);
					}
					break;
            }
        }
    };
    
    /**
     * Redraws the six clock digits every 100 ms from the elapsed time, e.g. 65000 ms formats as
     * 010500 and draws 0,1,0,5,0,0. Only the first six characters are read. Once 601000 ms, ten
     * minutes and one second, is reached it stops reposting and sends RECORD_STOP, which runs the
     * normal stop path.
     */
    private Runnable updateTimer = new Runnable() {
		public void run() {
			diff_time = System.currentTimeMillis() - start_time;						
			char[] time_array = SDF.format(new Date(diff_time)).toCharArray();			
			for (int i=0; i<6; i++) {
				// drawNum is indexed by digit value, so each character selects its own image.
				iv_time[i].setBackgroundDrawable(drawNum[Character.getNumericValue(time_array[i])]);	
			}
			if(diff_time < 601000){
				handler.postDelayed(this, 100);
			}
			else{
				handler.sendEmptyMessage(RECORD_STOP);
			}
		}					
    };

    /**
     * Mirrors the player position into the seek bar and the mm:ss label once a second, e.g. 125000
     * ms gives 125000/60000 = 2 and 5000/1000 = 5, shown as 02:05. When the player is no longer
     * playing it fills the bar, swaps back to the play button and stops reposting; a pause removes
     * it from the queue instead.
     */
    private Runnable updateThread = new Runnable() {
		public void run() {
			int current = player.getCurrentPosition();
			timeBar.setProgress(current);
			tv_time.setText(String.format("%02d:%02d", current/60000, current%60000/1000));
			if (player.isPlaying()) {
				handler.postDelayed(updateThread, 1000);
			}
			else{
				timeBar.setProgress(timeBar.getMax());
				iv_play.setVisibility(View.VISIBLE);
				iv_pause.setVisibility(View.GONE);
				if(isLandscape_f){
					main.setBackgroundDrawable(draw_bg);
				}
			}
		}					
	};
	
	public void onCreate(Bundle savedInstanceState) {         
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Decodes the backgrounds, the ten digit images and two looping five-frame volume animations,
	 * one per orientation, each frame lasting ANIME_DURATION ms.
	 */
	private void load_drawable() {
		draw_mic_v		= ui.readBitmapDrawableForWR(R.drawable.voicemsg_mic_v);	
		draw_bg			= ui.readBitmapDrawableForWR(R.drawable.voicemsg_bg);
		draw_bg2		= ui.readBitmapDrawableForWR(R.drawable.voicemsg_bg2);
		draw_bg_v 		= ui.readBitmapDrawableForWR(R.drawable.voicemsg_bg_v);	
		draw_layer		= ui.readBitmapDrawableForWR(R.drawable.voicemsg_seclayer);
		draw_layer_v	= ui.readBitmapDrawableForWR(R.drawable.voicemsg_seclayer_v);
		draw_time_bg	= ui.readBitmapDrawableForWR(R.drawable.voicemsg_timebar_bg);
		draw_back		= ui.readBitmapDrawableForWR(R.drawable.back3_en_btn1);		
		
		// Index equals the digit shown, which updateTimer relies on.
		drawNum = new Drawable[10];
		drawNum[0] = ui.readBitmapDrawableForWR(R.drawable.voicemsg_number0);
		drawNum[1] = ui.readBitmapDrawableForWR(R.drawable.voicemsg_number1);
		drawNum[2] = ui.readBitmapDrawableForWR(R.drawable.voicemsg_number2);
		drawNum[3] = ui.readBitmapDrawableForWR(R.drawable.voicemsg_number3);
		drawNum[4] = ui.readBitmapDrawableForWR(R.drawable.voicemsg_number4);
		drawNum[5] = ui.readBitmapDrawableForWR(R.drawable.voicemsg_number5);
		drawNum[6] = ui.readBitmapDrawableForWR(R.drawable.voicemsg_number6);
		drawNum[7] = ui.readBitmapDrawableForWR(R.drawable.voicemsg_number7);
		drawNum[8] = ui.readBitmapDrawableForWR(R.drawable.voicemsg_number8);
		drawNum[9] = ui.readBitmapDrawableForWR(R.drawable.voicemsg_number9);
		
		ad_volume = new AnimationDrawable();
		ad_volume.addFrame(ui.readBitmapDrawableForWR(R.drawable.voicemsg_anime1), ANIME_DURATION);
		ad_volume.addFrame(ui.readBitmapDrawableForWR(R.drawable.voicemsg_anime2), ANIME_DURATION);
		ad_volume.addFrame(ui.readBitmapDrawableForWR(R.drawable.voicemsg_anime3), ANIME_DURATION);
		ad_volume.addFrame(ui.readBitmapDrawableForWR(R.drawable.voicemsg_anime4), ANIME_DURATION);
		ad_volume.addFrame(ui.readBitmapDrawableForWR(R.drawable.voicemsg_anime5), ANIME_DURATION);
		ad_volume.setOneShot(false);
		
		ad_volume_v = new AnimationDrawable();
		ad_volume_v.addFrame(ui.readBitmapDrawableForWR(R.drawable.voicemsg_anime1_v), ANIME_DURATION);
		ad_volume_v.addFrame(ui.readBitmapDrawableForWR(R.drawable.voicemsg_anime2_v), ANIME_DURATION);
		ad_volume_v.addFrame(ui.readBitmapDrawableForWR(R.drawable.voicemsg_anime3_v), ANIME_DURATION);
		ad_volume_v.addFrame(ui.readBitmapDrawableForWR(R.drawable.voicemsg_anime4_v), ANIME_DURATION);
		ad_volume_v.addFrame(ui.readBitmapDrawableForWR(R.drawable.voicemsg_anime5_v), ANIME_DURATION);
		ad_volume_v.setOneShot(false);
	}
	
	@Override
	void myCreateView() {
		load_drawable();
		SDF.setTimeZone(TimeZone.getTimeZone("UTC"));		
		main.setBackgroundDrawable(isLandscape_f? draw_bg: draw_bg_v);
		ui.titleCreate(main, isLandscape_f? R.drawable.top_bar_all: R.drawable.top_bar_all_v, 0, 0);		
		ui.titleSetText(getString(R.string.record_title), -1, 30);  
		ui.titleSetImage(R.drawable.back3_en_btn1, R.drawable.back3_en_btn2, 0, 0, 0, 0, 0, 0);
		// Back button: after any recording it asks before discarding; otherwise it leaves at once
		// through DROP_RESULT.
		ui.titleSetOnClick(new OnClickListener() {
			public void onClick(View v) {
				if(change_flag){
					alertDialog = new AlertDialog.Builder(context).setTitle(getString(R.string.warning)).setMessage(getString(R.string.record_back))
							.setPositiveButton(getString(R.string.confirm_ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								handler.sendEmptyMessage(DROP_RESULT);
							}
						}).setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {	
								ui.top_left.setBackgroundDrawable(draw_back);
								alertDialog.dismiss();								
							}
						}).create();
					alertDialog.show();
				}
				else{
					handler.sendEmptyMessage(DROP_RESULT);
				}
			}
		}, null, null, null);
	    
		layout = ui.createLinearLayout(main, 0, false, -2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL, isLandscape_f? 240 : 0, isLandscape_f? 90 : 80, 0, 0);
		// Order on screen is two minute digits, colon, two second digits, colon, two sub-second
		// digits; updateTimer writes view i from character i.
		iv_time = new ImageView[6];
		iv_time[0] = ui.createImageView(layout, 0, R.drawable.voicemsg_number0, 0, 0, 0, 0, Gravity.CENTER, 0, 0, 0, 0, null);
		iv_time[1] = ui.createImageView(layout, 0, R.drawable.voicemsg_number0, 0, 0, 0, 0, Gravity.CENTER, 0, 0, 0, 0, null);
		ui.createImageView(layout, 0, R.drawable.voicemsg_colon, 0, 0, 0, 0, Gravity.CENTER, 0, 0, 0, 0, null);
		iv_time[2] = ui.createImageView(layout, 0, R.drawable.voicemsg_number0, 0, 0, 0, 0, Gravity.CENTER, 0, 0, 0, 0, null);
		iv_time[3] = ui.createImageView(layout, 0, R.drawable.voicemsg_number0, 0, 0, 0, 0, Gravity.CENTER, 0, 0, 0, 0, null);
		ui.createImageView(layout, 0, R.drawable.voicemsg_colon, 0, 0, 0, 0, Gravity.CENTER, 0, 0, 0, 0, null);
		iv_time[4] = ui.createImageView(layout, 0, R.drawable.voicemsg_number0, 0, 0, 0, 0, Gravity.CENTER, 0, 0, 0, 0, null);
		iv_time[5] = ui.createImageView(layout, 0, R.drawable.voicemsg_number0, 0, 0, 0, 0, Gravity.CENTER, 0, 0, 0, 0, null);
		fl_mic = ui.createFrameLayout(main, isLandscape_f? 0:R.drawable.voicemsg_mic_v, -1, -1, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0);		
		iv_volume = ui.createImageView(main, 0, isLandscape_f? R.drawable.voicemsg_anime1:R.drawable.voicemsg_anime1_v, 0, 0, 0, 0, Gravity.CENTER, isLandscape_f? 240 : 0, 0, 0, 45, null);
		iv_volume.setBackgroundDrawable(isLandscape_f? ad_volume: ad_volume_v);
		iv_volume.setVisibility(View.GONE);		
		opts_player = ui.getImageWH(isLandscape_f? R.drawable.voicemsg_seclayer:R.drawable.voicemsg_seclayer_v, false);
		fl_play = ui.createFrameLayout(main, isLandscape_f? R.drawable.voicemsg_seclayer:R.drawable.voicemsg_seclayer_v, 0, 0, isLandscape_f? Gravity.CENTER:Gravity.BOTTOM, 
				isLandscape_f? 240 : 0,	0, 0, isLandscape_f? -60 : 130);
		fl_play.setVisibility(View.GONE);
		iv_play  = ui.createImageView(fl_play, 1, R.drawable.voicemsg_play1, R.drawable.voicemsg_play2, 0, 0, 1, Gravity.LEFT | Gravity.CENTER_VERTICAL, 10, 0, 0, 0,
			new OnClickListener() {				
				public void onClick(View v) {
					handler.sendEmptyMessage(PLAYER_PLAYING);      			
				}
			}
		);		
		iv_pause  = ui.createImageView(fl_play, 1, R.drawable.voicemsg_pause1, R.drawable.voicemsg_pause2, 0, 0, 1, Gravity.LEFT | Gravity.CENTER_VERTICAL, 10, 0, 0, 0,
			new OnClickListener() {				
				public void onClick(View v) {
					handler.sendEmptyMessage(PLAYER_PAUSE);					       			
				}
			}
		);		
		iv_pause.setVisibility(View.GONE);
		opts_timebar = ui.getImageWH(R.drawable.voicemsg_timebar_bg, false);
		// Width is 70% of the panel in landscape and 60% in portrait. playMP3FromPath later sets
		// the max to the duration in ms, so progress is a position in ms.
		timeBar = ui.createSeekBar(fl_play, 0, 100, R.drawable.player_progressbar, 0, isLandscape_f? (int) (opts_player.outWidth * 0.7) : (int) (opts_player.outWidth * 0.6), 
				opts_timebar.outHeight, Gravity.CENTER, 0, 0, 0, 0, new OnSeekBarChangeListener() {		
		    @Override
			public void onStopTrackingTouch(SeekBar seekBar) {			    		     
			}  
		    @Override
			public void onStartTrackingTouch(SeekBar seekBar) {  				 						
			}                                
			@Override     
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags seek; progress set by updateThread arrives with fromUser false
				// and is ignored.
				if(player !=null && fromUser){
					player.seekTo(progress);
				}					       				 			
		    }  		    		     
		});
		// A transparent thumb leaves only the filled track visible.
		timeBar.setThumb(new ColorDrawable(Color.TRANSPARENT));
		timeBar.setBackgroundDrawable(ui.readBitmapDrawableForWR(R.drawable.voicemsg_timebar_bg));
		tv_time = ui.createTextView(fl_play, 0, "00:00", 35, -2, -2, Color.WHITE, Gravity.CENTER, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, isLandscape_f? 20 : 15, isLandscape_f? 40 : 0);
		opts_btn_layout = ui.getImageWH(R.drawable.voicemsg_mic, false);
		btn_layout = ui.createLinearLayout(main, 0, false, isLandscape_f? ui.screenWidth / 2: -1, opts_btn_layout.outHeight, 
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, isLandscape_f? 240 : 0, 0, 0, 0);
		btn_layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		iv_restart  = ui.createImageView(btn_layout, 0, R.drawable.voicemsg_restart1, R.drawable.voicemsg_restart2, 0, 0, 1, Gravity.CENTER,
				0, (Build.VERSION.SDK_INT < 11? 0: 30), 35, 0, new OnClickListener() {				
				public void onClick(View v) {
					handler.sendEmptyMessage(RECORD_RESTART);      			
				}
			}
		);
		iv_restart.setVisibility(View.GONE);
		iv_start  = ui.createImageView(btn_layout, 0, R.drawable.voicemsg_start1, R.drawable.voicemsg_start2, 0, 0, 1, Gravity.CENTER,
				0, (Build.VERSION.SDK_INT < 11? 0: 30), 0, 0, new OnClickListener() {				
				public void onClick(View v) {
					handler.sendEmptyMessage(RECORD_START);      			
				}
			}
		);
		iv_suspend = ui.createImageView(btn_layout, 0, R.drawable.voicemsg_suspend1, R.drawable.voicemsg_suspend2, 0, 0, 1, Gravity.CENTER,
				0, (Build.VERSION.SDK_INT < 11? 0: 30), 0, 0, new OnClickListener() {				
				public void onClick(View v) {
					handler.sendEmptyMessage(RECORD_SUSPEND);      			
				}
			}
		);
		iv_suspend.setVisibility(View.GONE);
		// Resume posts the same code as start; the suspended recordStatus makes it continue the
		// clock.
		iv_resume = ui.createImageView(btn_layout, 0, R.drawable.voicemsg_resume1, R.drawable.voicemsg_resume2, 0, 0, 1, Gravity.CENTER,
				0, (Build.VERSION.SDK_INT < 11? 0: 30), 0, 0, new OnClickListener() {				
				public void onClick(View v) {
					handler.sendEmptyMessage(RECORD_START);
				}
			}
		);
		iv_resume.setVisibility(View.GONE);
		iv_stop  = ui.createImageView(btn_layout, 0, R.drawable.voicemsg_stop1, R.drawable.voicemsg_stop2, 0, 0, 1, Gravity.CENTER,
				35, (Build.VERSION.SDK_INT < 11? 0: 30), 0, 0, new OnClickListener() {				
				public void onClick(View v) {
					handler.sendEmptyMessage(RECORD_STOP);      			
				}
			}
		);
		iv_stop.setVisibility(View.GONE);
		iv_complete = ui.createImageView(btn_layout, 0, R.drawable.voicemsg_complet1, R.drawable.voicemsg_complet2, 0, 0, 1, Gravity.CENTER,
				20, (Build.VERSION.SDK_INT < 11? 0: 30), 0, 0, new OnClickListener() {				
				public void onClick(View v) {
					handler.sendEmptyMessage(RECORD_COMPLETE);    			
				}
			}
		);
		iv_complete.setVisibility(View.GONE);
		
		// Uses the app's external cache folder, or the download cache folder when that is
		// unavailable.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			if (getExternalCacheDir() != null) {
				dirPath = getExternalCacheDir().toString();
			}
			else {
				dirPath = Environment.getDownloadCacheDirectory().toString();
			}
			// The temp folder is created, or emptied if left from an earlier run, so the stop
			// step's file count sees only this session's segments.
			File tempDir = new File(dirPath, "temp");
			if (tempDir != null) {
				if (!tempDir.isDirectory()) {
					tempDir.mkdir();
				}
				else{
					Unity.rmRecursive(tempDir, false);
				}
			}    		
			
			// A positive voiceAttCount selects the numbered name; zero or a missing extra gives
			// VoiceMsg.mp3.
			int attCount = getIntent().getIntExtra("voiceAttCount", 0);    		
			if(attCount > 0){
				filePath = dirPath + "/"+ String.format(OUTPUT_NAME_FORMAT, attCount);
			}
			else{
				filePath = dirPath + "/"+ OUTPUT_NAME;
			}			
    	}
		else{
			Log.e(TAG, "External SD card not mounted.");
		}		
		
		// One MediaPlayer serves every playback; playMP3FromPath resets and reloads it.
		player = new MediaPlayer();		
		recordStatus = RECORD_STOP;
		// Built after load_drawable because the dialog panel uses draw_layer or draw_layer_v.
		createLoadingDialog();		
	}
	
	@Override
	void myChangeView(boolean isLandscape) {
		if(!isLandscape){
			main.setBackgroundDrawable(draw_bg_v);
			opts_top_title = ui.getImageWH(R.drawable.top_bar_all_v, false);
			fl_mic.setBackgroundDrawable(draw_mic_v);
			opts_volume = ui.getImageWH(R.drawable.voicemsg_anime1_v, false);			
			opts_player = ui.getImageWH(R.drawable.voicemsg_seclayer_v, false);
			opts_loading_main = ui.getImageWH(R.drawable.voicemsg_seclayer_v, false);
		}
		else{
			// In landscape the second background is used while recording.
			main.setBackgroundDrawable((recordStatus == RECORD_START || recordStatus == PLAYER_PLAYING)? draw_bg2: draw_bg);
			opts_top_title = ui.getImageWH(R.drawable.top_bar_all, false);
			fl_mic.setBackgroundResource(0);
			opts_volume = ui.getImageWH(R.drawable.voicemsg_anime1, false);
			opts_player = ui.getImageWH(R.drawable.voicemsg_seclayer, false);
			opts_loading_main = ui.getImageWH(R.drawable.voicemsg_seclayer, false);
		}
		
		set_object_width_height_gravity_position(ui.top_layout, 0, opts_top_title.outWidth, opts_top_title.outHeight, 
				Gravity.LEFT|Gravity.TOP, 0, 0, 0, 0, null, 0);
				
		set_object_width_height_gravity_position(layout, 0, -2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL, isLandscape_f? 240 : 0, isLandscape_f? 90 : 80, 0, 0, null, 0);
		set_object_width_height_gravity_position(iv_volume, 0, opts_volume.outWidth, opts_volume.outHeight, Gravity.CENTER, 
				isLandscape_f? 240 : 0, 0, 0, 45, isLandscape_f? ad_volume: ad_volume_v, 0);
		// Stops both animations and starts only the one for the current orientation, so the view
		// never runs the other orientation's frames after a rotation.
		if(iv_volume.isShown()){
			if(ad_volume.isRunning()){
				ad_volume.stop();
			}
			if(ad_volume_v.isRunning()){
				ad_volume_v.stop();
			}
			if(isLandscape_f){
				ad_volume.start();
			}
			else{
				ad_volume_v.start();
			}	
		}
		set_object_width_height_gravity_position(fl_play, 0, opts_player.outWidth, opts_player.outHeight, isLandscape_f? Gravity.CENTER : Gravity.BOTTOM, 
				isLandscape_f? 240 : 0, 0, 0, isLandscape_f? -60 : 130, isLandscape_f? draw_layer : draw_layer_v, 0);
		set_object_width_height_gravity_position(timeBar, 0, isLandscape_f? (int) (opts_player.outWidth * 0.7) : (int) (opts_player.outWidth * 0.6), 
				opts_timebar.outHeight, Gravity.CENTER, isLandscape_f? 60 : 0, 0 , 0, 0, draw_time_bg, 0);
		set_object_width_height_gravity_position(tv_time, 0, -2, -2, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, isLandscape_f? 20 : 15, isLandscape_f? 40 : 0, null, 0);
		set_object_width_height_gravity_position(btn_layout, 0, isLandscape_f? ui.screenWidth / 2 + (my.isOldVersion? 70:0): -1, 
				opts_btn_layout.outHeight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, isLandscape_f? 240 : 0, 0, 0, 0, null, 0);
		ui.reSetUiPosition2(iv_start, 0, 0, 0, 4, 0, 0, (Build.VERSION.SDK_INT < 11? 0: 30), 0, 0);
        ui.reSetUiPosition_scale2(iv_restart, 0, 0, 0, 12, 0, 0, (Build.VERSION.SDK_INT < 11? 0: 30), isLandscape_f? 10 : 35, 0);
        ui.reSetUiPosition_scale2(iv_start, 0, 0, 0, 4, 0, 0, (Build.VERSION.SDK_INT < 11? 0: 30), 0, 0);
        ui.reSetUiPosition_scale2(iv_suspend, 0, 0, 0, 4, 0, 0, (Build.VERSION.SDK_INT < 11? 0: 30), 0, 0);
        ui.reSetUiPosition_scale2(iv_resume, 0, 0, 0, 4, 0, 0, (Build.VERSION.SDK_INT < 11? 0: 30), 0, 0);
        ui.reSetUiPosition_scale2(iv_stop, 0, 0, 0, 6, 0, isLandscape_f? 10 : 35, (Build.VERSION.SDK_INT < 11? 0: 30), 0, 0);
        ui.reSetUiPosition_scale2(iv_complete, 0, 0, 0, 6, 0, isLandscape_f? 10 : 0, (Build.VERSION.SDK_INT < 11? 0: 30), 0, 0);        
        set_object_width_height_gravity_position(fl_loading_main, 0, opts_loading_main.outWidth, opts_loading_main.outHeight, Gravity.CENTER, 
        		0, 0, 0, 0, isLandscape_f? draw_layer : draw_layer_v, 0);    
		// Same placement as createLoadingDialog: landscape docks the window right with a downward
		// offset of 56 scaled by ui.scaleH; portrait centers it.
		Window window = loadingDialog.getWindow();
		LayoutParams window_params = window.getAttributes();    
		window_params.gravity =	isLandscape_f? (Gravity.RIGHT | Gravity.CENTER_VERTICAL):(Gravity.CENTER | Gravity.CENTER_HORIZONTAL); 	
		window_params.y = isLandscape_f? (int) (56.0 * ui.scaleH): 0;
        window.setLayout((int) (opts_loading_main.outWidth * ui.scaleW), (int) (opts_loading_main.outHeight * ui.scaleH));
        window.setAttributes(window_params);	   
	} 
	
	/**
	 * Builds the converting dialog shown while segments are merged: a panel with an indeterminate
	 * spinner, an icon and a label, on a transparent window sized from the panel image and placed
	 * by orientation.
	 */
	private void createLoadingDialog() {
		BitmapFactory.Options opts_main = ui.getImageWH(isLandscape_f ? R.drawable.videomsg_seclayer : R.drawable.videomsg_seclayer_v, false);
		loadingDialog = new Dialog(context);
		// The back key cannot dismiss it; only the stop step's completion code does.
		loadingDialog.setCancelable(false);
		// Android requires window features to be requested before setContentView.
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		fl_loading_main = new FrameLayout(context);	
		set_object_width_height_gravity_position(fl_loading_main, 0, opts_main.outWidth, opts_main.outHeight, Gravity.CENTER, 
        		0, 0, 0, 0, isLandscape_f? draw_layer : draw_layer_v, 0);    

		BitmapFactory.Options opts_progress = ui.getImageWH(R.drawable.voicemsg_convert, false);
		ProgressBar progressBar = ui.createProgressBar(fl_loading_main, 0, opts_progress.outWidth, opts_progress.outHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 10, 0, 0);
		progressBar.setIndeterminate(true);
		progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.converting));		
		
		ui.createImageView(fl_loading_main, 0, R.drawable.voicemsg_convert_icon, 0, 0, 0, 0, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 20, 0, 0, null);
		ui.createTextView(fl_loading_main, 0, getString(R.string.converting), 26, -2, -2, Color.WHITE, Gravity.LEFT | Gravity.CENTER_VERTICAL,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 10);
		loadingDialog.setContentView(fl_loading_main);	
		Window window = loadingDialog.getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		LayoutParams window_params = window.getAttributes();    
		window_params.gravity = isLandscape_f? (Gravity.RIGHT | Gravity.CENTER_VERTICAL):(Gravity.CENTER | Gravity.CENTER_HORIZONTAL); 	
		window_params.y = isLandscape_f? (int) (56.0 * ui.scaleH): 0;
        window.setLayout((int) (opts_main.outWidth * ui.scaleW), (int) (opts_main.outHeight * ui.scaleH));
        window.setAttributes(window_params);	
	}

	/**
	 * Without a pause pending it resets the player, loads path and sizes the bar; with one it just
	 * starts again. Either way it clears isPause and begins the bar updates.
	 */
	private void playMP3FromPath(String path){
		if(player != null){
			try {
				if(!isPause){
					player.reset();
					player.setDataSource(path);
					player.prepare();
					// Bar max is the duration in ms so seek progress and getCurrentPosition share
					// one unit.
					timeBar.setMax(player.getDuration());
					timeBar.setProgress(0);
					isPause = false;
				}				
				player.start();
				isPause = false;
				handler.post(updateThread);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	private void createMP3File(String path){
		// Builds the recorder for one segment; the RECORD_START case starts it. Any message sent
		// to the attached handler is ignored.
		mRecMicToMp3 = new RecMicToMp3(path, 8000);
		mRecMicToMp3.setHandle(new Handler() {  
            @Override  
            public void handleMessage(Message msg) {  
            }              
        });
	}
	
	private void createMergingDataTask(String tempPath) {
		// Cancels any earlier merge first so only the newest task is held; the task reads segments
		// from tempPath, writes filePath and reports to onTaskCompleted.
		closeMergingDataTask();
		myMergeAudio = new MergeAudioTask(context, tempPath, filePath, this);
	}

	private void runMergingDataTask(String tempPath) {
		createMergingDataTask(tempPath);
		// Runs with a one-element array holding null; the paths come from the constructor.
		myMergeAudio.execute(new String[]{null});
	}
	
	public void closeMergingDataTask() {
		// Asks a running merge to stop with interruption; the field is cleared only when the task
		// reports itself cancelled.
		if(myMergeAudio != null) {
			myMergeAudio.cancel(true);
			if(myMergeAudio.isCancelled()) {
				myMergeAudio = null;
			}
		}
	}
	
	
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
		// Leaving the screen pauses playback and suspends recording through the handler; nothing
		// here resumes them.
		if(player != null && player.isPlaying()){
			handler.sendEmptyMessage(PLAYER_PAUSE);
		}
		if(mRecMicToMp3 != null && recordStatus == RECORD_START){
			handler.sendEmptyMessage(RECORD_SUSPEND);
		}		
		
	}

	@Override
	void myStop() {
	}

	@Override
	void myDestroy() {
		// Discards the session through the queued DROP_RESULT and dismisses the dialog now so its
		// window is not left attached to the destroyed activity.
		handler.sendEmptyMessage(DROP_RESULT);
		if(loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void onTaskCompleted(String result) {
		// Called when the merge finishes. It acts only while recordStatus is still RECORD_STOP; in
		// any other state the dialog and panel are left as they are.
		switch (recordStatus) {
			case RECORD_STOP:
				
				if(loadingDialog != null){
					loadingDialog.dismiss();
            	}
				tv_time.setText("00:00");
				timeBar.setProgress(0);
				fl_play.setVisibility(View.VISIBLE);
				break;
			
			default:
				break;
		}		
	}

}

/*
 * Plays one video file, whose path comes in the launching intent's "path" extra, with a bottom
 * panel holding a play/pause button pair, a seek bar and an mm:ss label, plus restart and complete
 * buttons. Both of those buttons finish the activity with RESULT_OK and an "isRestart" boolean.
 * Play and pause clicks are sent as messages to a Handler. The handler swaps the two buttons,
 * keeps isPaused and pausedPosition, and starts or pauses the VideoView. While the video plays,
 * the updateThread runnable reposts itself each second to move the seek bar and the label.
 * Drawables are cached per orientation by load_drawable, which myChangeView calls before it
 * re-sizes and re-positions every view from image dimensions.
 */
package velbetor.mls;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import velbetor.lib.Velbetor_UI;

/**
 * Fields such as ui, main, context, activity, my and isLandscape_f are not declared here and come
 * from KeyEventActivity, as do the my* hooks overridden below.
 */
public class OldVideoPlayerActivity extends KeyEventActivity {

    private static final String TAG = "CAMERA";

    private VideoView mVideoView = null;
    private TextView tv_time;
    private SeekBar timeBar;
    private FrameLayout btn_layout, fl_playback, fl_play;
    private ImageView iv_play, iv_pause,
            iv_restart, iv_complete;

    /**
     * isFinish is 1 when a back press should only show the exit hint and 0 during the two-second
     * window in which a second press exits; pausedPosition is in milliseconds, as returned by
     * getCurrentPosition.
     */
    private int isFinish = 1, pausedPosition;
    /**
     * Set by PLAYER_PAUSE and cleared by RECORD_PLAY; onPrepared reads it to decide whether to
     * restore pausedPosition.
     */
    private boolean isPaused = false;
    private String filePath;

    /**
     * Message codes understood by the handler's switch; any other value falls to the default
     * branch and does nothing.
     */
    private static final int RECORD_PLAY = 0,
            PLAYER_PAUSE = 1;

    private static final int UI_CLOSE = 0,
            UI_START = 1;

    /**
     * Only outWidth and outHeight of these options are read, to size views to match their
     * background images.
     */
    private BitmapFactory.Options opts_btn, opts_restart, opts_complete,
            opts_top_title, opts_player, opts_timebar;
    /**
     * Landscape and portrait sets are kept side by side (the _v names are portrait) so that
     * switching orientation back reuses what was already loaded.
     */
    private Drawable draw_back, draw_btn, draw_layer,
            draw_restart1, draw_restart2, draw_complete1, draw_complete2,
            draw_btn_v, draw_layer_v,
            draw_restart1_v, draw_restart2_v, draw_complete1_v, draw_complete2_v, draw_timebar_bg;

    private AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Fills the drawable set for the current orientation once; each set is guarded by a null
     * check, so later calls for the same orientation do no reloading.
     */
    private void load_drawable() {
        draw_back = ui.readBitmapDrawableForWR(R.drawable.back3_en_btn1);

        // The orientation is read from the live configuration here, not from isLandscape_f, so it
        // follows whatever configuration the activity is in when called.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (draw_btn == null) {
                draw_btn = ui.readBitmapDrawableForWR(R.drawable.videomsg_ctrlbg);
                draw_restart1 = ui.readBitmapDrawableForWR(R.drawable.videomsg_restart1);
                draw_restart2 = ui.readBitmapDrawableForWR(R.drawable.videomsg_restart2);
                draw_complete2 = ui.readBitmapDrawableForWR(R.drawable.videomsg_complete2);
                draw_complete1 = ui.readBitmapDrawableForWR(R.drawable.videomsg_complete1);
                draw_layer = ui.readBitmapDrawableForWR(R.drawable.videomsg_seclayer);
            }
        } else {
            if (draw_btn_v == null) {
                draw_btn_v = ui.readBitmapDrawableForWR(R.drawable.videomsg_ctrlbg_v);
                draw_restart1_v = ui.readBitmapDrawableForWR(R.drawable.voicemsg_restart1);
                draw_restart2_v = ui.readBitmapDrawableForWR(R.drawable.voicemsg_restart2);
                draw_complete1_v = ui.readBitmapDrawableForWR(R.drawable.voicemsg_complet1);
                draw_complete2_v = ui.readBitmapDrawableForWR(R.drawable.voicemsg_complet2);
                draw_layer_v = ui.readBitmapDrawableForWR(R.drawable.videomsg_seclayer_v);
            }
        }

        // The time bar background is the same image in both orientations, so it is loaded only
        // once.
        if (draw_timebar_bg == null) {
            draw_timebar_bg = ui.readBitmapDrawableForWR(R.drawable.voicemsg_timebar_bg);
        }
    }

    @Override
    void mySetOrientationBeforeCreateView() {
        super.mySetOrientationBeforeCreateView();
    }

    @Override
    void myCreateView() {
        // If the intent has no "path" extra, filePath is null and is passed as such to
        // setVideoPath and the thumbnail call.
        filePath = getIntent().getStringExtra("path");

        fl_playback = ui.createFrameLayout(main,
                /* id*/0,
                /* width*/LayoutParams.MATCH_PARENT,
                /* height*/LayoutParams.WRAP_CONTENT,
                /* gravity */Gravity.CENTER,
                /* top */0,
                /* left */0,
                /* right */0,
                /* bottom */0);

        FrameLayout.LayoutParams params_video = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params_video.gravity = Gravity.CENTER;
        mVideoView = new VideoView(this);
        // A failing setVideoPath is only logged, so the rest of the screen is still built.
        try {
            mVideoView.setVideoPath(filePath);
        } catch (Exception e) {
            android.util.Log.e("Camera", "set video path error: " + e.getMessage());
        }
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            // The seek bar max is set to the duration in milliseconds, so its progress units match
            // seekTo; for a 90-second clip the max becomes 90000.
            public void onPrepared(MediaPlayer mp) {
                timeBar.setMax(mVideoView.getDuration());
                // After a pause, a fresh prepare (for example after onCompletion reloads the path)
                // puts both the bar and the video back at pausedPosition, e.g. 42000 ms.
                if (isPaused) {
                    timeBar.setProgress(pausedPosition);
                    mVideoView.seekTo(pausedPosition);
                }

                // A full-screen frame of the file is shown as the view's background until
                // playMP4FromPath clears it on the first start.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                mVideoView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener; reset puts the player back in its idle state.
            public boolean onError(MediaPlayer mp, int what, int extra) {
                android.util.Log.e(TAG, "video view error: " + what);
                mp.reset();

                return true;
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            // Reset and reload of the same path prepare the player again, so onPrepared runs again
            // and the clip can be replayed from the controls.
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.reset();
                mVideoView.setVideoPath(filePath);
            }
        });

        fl_playback.addView(mVideoView,
                params_video);


        // opts_btn is needed this early because the panel's portrait bottom margin equals the
        // button bar height, which keeps the panel just above btn_layout.
        opts_btn = ui.getImageWH(isLandscape_f ? R.drawable.videomsg_ctrlbg : R.drawable.videomsg_ctrlbg_v, false);
        opts_player = ui.getImageWH(isLandscape_f ? R.drawable.voicemsg_seclayer : R.drawable.voicemsg_seclayer_v, false);
        fl_play = ui.createFrameLayout(main,
                /* id*/0,
                /* width*/opts_player.outWidth,
                /* height*/opts_player.outHeight,
                /* gravity */Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
                /* top */0,
                /* left */0,
                /* right */isLandscape_f ? 45 : 0,
                /* bottom */isLandscape_f ? 0 : opts_btn.outHeight);
        fl_play.setBackgroundDrawable(isLandscape_f ? draw_layer : draw_layer_v);

        // iv_play and iv_pause occupy the same spot and only one is visible at a time; clicks post
        // a message instead of acting directly, so all state changes happen inside handleMessage.
        iv_play = ui.createImageView(fl_play, 1,
                R.drawable.voicemsg_play1,
                R.drawable.voicemsg_play2,
                0,
                0,
                1,
                Gravity.LEFT | Gravity.CENTER_VERTICAL,
                10,
                0,
                0,
                0,
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(RECORD_PLAY);
                    }
                });

        iv_pause = ui.createImageView(fl_play, 1,
                R.drawable.voicemsg_pause1,
                R.drawable.voicemsg_pause2,
                0,
                0,
                1,
                Gravity.LEFT | Gravity.CENTER_VERTICAL,
                10,
                0,
                0,
                0,
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(PLAYER_PAUSE);
                    }
                });
        // The pause button starts hidden because nothing is playing yet.
        iv_pause.setVisibility(View.GONE);

        //time bar
        opts_timebar = ui.getImageWH(R.drawable.voicemsg_timebar_bg, false);
        // The bar's width is 70% of the panel image width in landscape and 57% in portrait; for a
        // 600-pixel panel that gives 420 or 342. The initial max of 100 is replaced by the
        // duration in onPrepared.
        timeBar = ui.createSeekBar(fl_play,
                0,
                100,
                R.drawable.player_progressbar,
                0,
                isLandscape_f ? (int) (opts_player.outWidth * 0.7) : (int) (opts_player.outWidth * 0.57),
                opts_timebar.outHeight,
                Gravity.CENTER,
                0,
                0,
                0,
                0,
                new OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    // Only drags by the user seek the video; updateThread's setProgress calls
                    // arrive with fromUser false, so the once-a-second updates do not cause seeks.
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        if (mVideoView != null) {
                            if (fromUser) {
                                mVideoView.seekTo(progress);
                            }
                        }
                    }
                });
        // A ColorDrawable of 0 is fully transparent, so the bar is drawn without a visible thumb.
        timeBar.setThumb(new ColorDrawable(0));
        timeBar.setBackgroundDrawable(draw_timebar_bg);

        // The label starts at "00:00" and is rewritten by updateThread on each tick.
        tv_time = ui.createTextView(fl_play,
                0,
                /*text*/"00:00",
                /*textsize*/35,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                0xFFFFFFFF,
                Gravity.CENTER,
                21,
                0,
                0,
                isLandscape_f ? 20 : 15,
                0);

        // Read again for sizing btn_layout itself, using the same image as above.
        opts_btn = ui.getImageWH(isLandscape_f ? R.drawable.videomsg_ctrlbg : R.drawable.videomsg_ctrlbg_v, false);
        btn_layout = ui.createFrameLayout(main,
                0,
                opts_btn.outWidth,
                opts_btn.outHeight,
                isLandscape_f ? (Gravity.RIGHT | Gravity.BOTTOM) : (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM),
                0,
                0,
                0,
                0);
        btn_layout.setBackgroundDrawable(isLandscape_f ? draw_btn : draw_btn_v);

        //title
        opts_top_title = ui.getImageWH(isLandscape_f ? R.drawable.top_bar_all : R.drawable.top_bar_all_v, false);
        // The title bar background follows the orientation, and its dimensions are kept in
        // opts_top_title so myChangeView can re-size ui.top_layout.
        ui.titleCreate(this.main,
                /*background*/isLandscape_f ? R.drawable.top_bar_all : R.drawable.top_bar_all_v,
                /*left*/0,
                /*right*/0);
        ui.titleSetText(getString(R.string.camera_title),
                /*txt_color*/0xFFFFFFFF,
                /*text_size*/30);
        ui.titleSetImage(
                /*WifiBack img*/R.drawable.back3_en_btn1,
                /*WifiBack img clickBg*/R.drawable.back3_en_btn2,
                /*VideoExit bg*/0,
                /*VideoExit bg clickBg*/0,
                /*VideoExit img*/0,
                /*VideoExit img clickBg*/0,
                /*MainMenu bg clickBg*/0,
                /*MainMenu img*/0);
        // The title's back button does not leave directly and opens the confirmation dialog
        // instead.
        ui.titleSetOnClick(
                /*WifiBack listener*/new OnClickListener() {

            @Override
            public void onClick(View v) {
                showMsgDialog(getString(R.string.camera_back));
            }
        },
                /*VideoExit listener*/null,
                /*MainMenu listener*/null,
                /*END*/null);

        //Restart
        opts_restart = ui.getImageWH(isLandscape_f ? R.drawable.videomsg_restart1 : R.drawable.voicemsg_restart1, false);
        // Restart returns RESULT_OK with isRestart true to the caller;
        // overridePendingTransition(0, 0) right after finish suppresses the closing animation.
        iv_restart = ui.createImageView(
                                    0,
                                    0,
                                    0,
                                    0,
                                    0,
                                    new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("isRestart", true);
                OldVideoPlayerActivity.this.setResult(RESULT_OK, intent);
                finish();
                activity.overridePendingTransition(0, 0);
            }
        });
        // The restart button is sized from its normal-state image so the touch drawables set below
        // fit it exactly.
        ui.ViewAddToFrameLayout(btn_layout,
                iv_restart,
                /*margin*/0,
                /*margin*/0,
                /* width*/opts_restart.outWidth, /* height*/opts_restart.outHeight,
                /* gravity */Gravity.CENTER,
                /* top */0,
                /* left */0,
                /* right */0,
                /* bottom */0,
                Velbetor_UI.defaultWH.DEFAULT_WCW_WCH);
        ui.setImageTouch(iv_restart, 1,
                /*Normal bgDrawable*/isLandscape_f ? draw_restart1 : draw_restart1_v,
                /*Normal fgDrawable*/null,
                /*Click bgDrawable*/isLandscape_f ? draw_restart2 : draw_restart2_v,
                /*Click fgDrawable*/null);

        //Complete
        opts_complete = ui.getImageWH(isLandscape_f ? R.drawable.videomsg_complete1 : R.drawable.voicemsg_complet1, false);
        // Complete returns the same RESULT_OK as restart, but with isRestart false, so the caller
        // tells the two apart only by that extra.
        iv_complete = ui.createImageView(
                                    0,
                                    0,
                                    0,
                                    0,
                                    0,
                                    new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("isRestart", false);
                OldVideoPlayerActivity.this.setResult(RESULT_OK, intent);
                finish();
                activity.overridePendingTransition(0, 0);
            }
        });
        // The complete button is offset from center by a margin of 100, on top in portrait and on
        // the bottom in landscape, the same values myChangeView uses later.
        ui.ViewAddToFrameLayout(btn_layout,
                iv_complete,
                /*margin*/0,
                /*margin*/0,
                /* width*/opts_complete.outWidth, /* height*/opts_complete.outHeight,
                /* gravity */Gravity.CENTER,
                /* top */isLandscape_f ? 0 : 100,
                /* left */0,
                /* right */0,
                /* bottom */isLandscape_f ? 100 : 0,
                Velbetor_UI.defaultWH.DEFAULT_WCW_WCH);
        ui.setImageTouch(iv_complete, 1,
                /*Normal bgDrawable*/isLandscape_f ? draw_complete1 : draw_complete1_v,
                /*Normal fgDrawable*/null,
                /*Click bgDrawable*/isLandscape_f ? draw_complete2 : draw_complete2_v,
                /*Click fgDrawable*/null);

        // Playback starts from a clean state, so the first prepare does not seek.
        isPaused = false;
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

    /**
     * Only a playing video is paused; the position is saved here and the handler, which runs later
     * on the main loop, reads it again before pausing.
     */
    @Override
    void myPause() {
        if ((null != mVideoView) && mVideoView.isPlaying()) {
            pausedPosition = mVideoView.getCurrentPosition();
            handler.sendEmptyMessage(PLAYER_PAUSE);
        }
    }

    @Override
    void myStop() {

    }

    @Override
    void myDestroy() {
        // Removing the pending tick stops updateThread from touching views after destruction; the
        // VideoView is stopped and dropped only when it was playing at this point.
        handler.removeCallbacks(updateThread);
        if ((null != mVideoView) && mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
    }

    /**
     * Drawables for the current orientation are loaded first because the calls below hand them to
     * the views as backgrounds and touch states.
     */
    @Override
    void myChangeView(boolean landscape) {
        load_drawable();

        // Image sizes are picked by the landscape argument, while the drawables and margins below
        // are picked by isLandscape_f.
        if (!landscape) {
            opts_top_title = ui.getImageWH(R.drawable.top_bar_all_v, false);
            opts_btn = ui.getImageWH(R.drawable.videomsg_ctrlbg_v, false);
            opts_restart = ui.getImageWH(R.drawable.voicemsg_restart1, false);
            opts_complete = ui.getImageWH(R.drawable.voicemsg_complet1, false);
            opts_player = ui.getImageWH(R.drawable.videomsg_seclayer_v, false);
        } else {
            opts_top_title = ui.getImageWH(R.drawable.top_bar_all, false);
            opts_btn = ui.getImageWH(R.drawable.videomsg_ctrlbg, false);
            opts_restart = ui.getImageWH(R.drawable.videomsg_restart1, false);
            opts_complete = ui.getImageWH(R.drawable.videomsg_complete1, false);
            opts_player = ui.getImageWH(R.drawable.videomsg_seclayer, false);
        }

        set_object_width_height_gravity_position(
                    /*FrameLayout*/ui.top_layout,
                    /*id*/0,
                    /*width*/opts_top_title.outWidth,
                    /*height*/opts_top_title.outHeight,
                    /*gravity*/Gravity.LEFT | Gravity.TOP,
                    /*ParentGravity_Margin*/0,
                    /*Margin*/0,
                    /*Margin*/0,
                    /*Margin*/0,
                    /*drawable*/null,
                    /*padding*/0);

        // The 90 margin is applied only in portrait on SDK levels below 14; on newer levels the
        // margin is 0 in both orientations.
        set_object_width_height_gravity_position(
                    /*FrameLayout*/fl_playback,
                    /*id*/0,
                    /*width*/LayoutParams.MATCH_PARENT,
                    /*height*/LayoutParams.WRAP_CONTENT,
                    /*gravity*/Gravity.CENTER,
                    /*ParentGravity_Margin*/0,
                    /*Margin*/0,
                    /*Margin*/0,
                    /*Margin*/Build.VERSION.SDK_INT < 14 ? (isLandscape_f ? 0 : 90) : 0,
                    /*drawable*/null,
                    /*padding*/0);

        // Same placement rule as at creation: a right margin of 45 in landscape, and in portrait a
        // bottom margin equal to the button bar height.
        set_object_width_height_gravity_position(
                    /*FrameLayout*/fl_play,
                    /*id*/0,
                    /*width*/opts_player.outWidth,
                    /*height*/opts_player.outHeight,
                    /*gravity*/Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
                    /*ParentGravity_Margin*/0,
                    /*Margin*/0,
                    /*Margin*/isLandscape_f ? 45 : 0,
                    /*Margin*/isLandscape_f ? 0 : opts_btn.outHeight,
                    /*drawable*/isLandscape_f ? draw_layer : draw_layer_v,
                    /*padding*/0);

        // Uses the same 70% and 57% width ratios as at creation; opts_timebar is not re-read
        // because the bar image is the same in both orientations.
        set_object_width_height_gravity_position(
                    /*SeekBar*/timeBar,
                    /*id*/0,
                    /*width*/isLandscape_f ? (int) (opts_player.outWidth * 0.7) : (int) (opts_player.outWidth * 0.57),
                    /*height*/opts_timebar.outHeight,
                    /*gravity*/Gravity.CENTER,
                    /*ParentGravity_Margin*/5,
                    /*Margin*/0,
                    /*Margin*/0,
                    /*Margin*/0,
                    /*drawable*/draw_timebar_bg,
                    /*padding*/0);
        set_object_width_height_gravity_position(
                    /*TextView*/tv_time,
                    /*id*/0,
                    /*width*/LayoutParams.WRAP_CONTENT,
                    /*height*/LayoutParams.WRAP_CONTENT,
                    /*gravity*/Gravity.CENTER_VERTICAL | Gravity.RIGHT,
                    /*ParentGravity_Margin*/0,
                    /*Margin*/0,
                    /*Margin*/isLandscape_f ? 20 : 15,
                    /*Margin*/0,
                    /*drawable*/null,
                    /*padding*/0);

        set_object_width_height_gravity_position(
                    /*FrameLayout*/btn_layout,
                    /*id*/0,
                    /*width*/opts_btn.outWidth,
                    /*height*/opts_btn.outHeight,
                    /*gravity*/isLandscape_f ? (Gravity.RIGHT | Gravity.BOTTOM) : (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM),
                    /*ParentGravity_Margin*/0,
                    /*Margin*/0,
                    /*Margin*/0,
                    /*Margin*/0,
                    /*drawable*/isLandscape_f ? draw_btn : draw_btn_v,
                    /*padding*/0);

        // Restart placement and touch drawables are handled in a helper that also re-reads the
        // restart image size.
        changeRestartPosition();

        //Complete
        set_object_width_height_gravity_position(
                    /*ImageView*/iv_complete,
                    /*id*/0,
                    /*width*/opts_complete.outWidth,
                    /*height*/opts_complete.outHeight,
                    /*gravity*/Gravity.CENTER,
                    /*ParentGravity_Margin*/isLandscape_f ? 0 : 100,
                    /*Margin*/0,
                    /*Margin*/0,
                    /*Margin*/isLandscape_f ? 100 : 0,
                    /*drawable*/isLandscape_f ? draw_complete1 : draw_complete1_v,
                    /*padding*/0);
        // The pressed and normal drawables are swapped together with the layout so the touch
        // feedback matches the new orientation.
        ui.changeTouchIcon(iv_complete,
                /*Displayed bgDrawable*/isLandscape_f ? draw_complete1 : draw_complete1_v,
                /*Displayed fgDrawable*/null,
                /*Displayed bgDrawable*/isLandscape_f ? draw_complete2 : draw_complete2_v,
                /*Displayed fgDrawable*/null);

    }

    /**
     * OK finishes the activity with RESULT_CANCELED and no animation; Close puts the normal back
     * image on the title's left button and dismisses the dialog. The dialog is kept in a field so
     * the Close listener can reach it.
     */
    private void showMsgDialog(String msg) {
        alertDialog = new AlertDialog.Builder(context).setTitle(getString(R.string.error)).setMessage(msg).setPositiveButton(getString(R.string.confirm_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        setResult(RESULT_CANCELED, intent);
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                }).setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ui.top_left.setBackgroundDrawable(draw_back);
                alertDialog.dismiss();
            }
        }).create();
        alertDialog.show();
    }

    /**
     * Back and Home are consumed here and return true; every other key goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In steps C2_ACTIVITY and C3_ACTIVITY, back opens the confirmation dialog; in any
            // other step it needs a double press.
            if (my.MLS_Step != MyData.C2_ACTIVITY && my.MLS_Step != MyData.C3_ACTIVITY) {

                // The first press shows the hint and arms the window, and a second press within
                // 2000 ms exits. For example, presses at 0 s and 1.5 s exit, while presses at 0 s
                // and 2.5 s only show the hint twice.
                if (isFinish == 0) {
                    my.restorePref(OldVideoPlayerActivity.this);
                    finish();
                    exit();
                } else {
                    isFinish = 0;
                    Toast.makeText(context, getResources().getString(R.string.Press_again_to_exit), Toast.LENGTH_SHORT).show();
                    // A plain thread sleeps through the window and then sets isFinish back to 1,
                    // so the next press shows the hint again.
                    new Thread() {
                        public void run() {
                            try {
                                sleep(2000);
                                isFinish = 1;
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }

                        }
                    }.start();
                }
            } else {
                showMsgDialog(getString(R.string.camera_back));
            }
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            // Home restores preferences and then ends the whole process with System.exit(0), not
            // only this activity.
            my.restorePref(OldVideoPlayerActivity.this);
            finish();
            System.exit(0);
        } else {
            return super.onKeyDown(keyCode, msg);
        }
        return true;
    }

    /**
     * Created while the activity is being constructed, so it runs messages and posted runnables on
     * the main thread, where the views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RECORD_PLAY:
                    // Switches the controls to their playing state before playback starts.
                    iv_play.setVisibility(View.GONE);
                    iv_pause.setVisibility(View.VISIBLE);
                    isPaused = false;
                    playMP4FromPath();
                    break;
                case PLAYER_PAUSE:
                    iv_play.setVisibility(View.VISIBLE);
                    iv_pause.setVisibility(View.GONE);
                    // The pending tick is removed first, so updateThread cannot reach its
                    // not-playing branch and fill the bar during a pause.
                    handler.removeCallbacks(updateThread);
                    isPaused = true;
                    // The position is taken before pause so that a later onPrepared can restore
                    // it.
                    pausedPosition = mVideoView.getCurrentPosition();
                    mVideoView.pause();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Each tick copies the current position into the bar and the label, then either schedules the
     * next tick or shows the video as finished.
     */
    private Runnable updateThread = new Runnable() {
        public void run() {
            if (null != mVideoView) {
                int position = mVideoView.getCurrentPosition();
                timeBar.setProgress(position);
                // Minutes and seconds come from milliseconds by integer division; 125000 ms gives
                // 125000 / 60000 = 2 and (125000 % 60000) / 1000 = 5, shown as "02:05".
                tv_time.setText(
                        String.format(
                                "%02d:%02d",
                                position / (60 * 1000),// min
                                (position % (60 * 1000)) / 1000));// sec
                // Ticks continue only while playing; a tick that finds playback stopped fills the
                // bar to its max and brings back the play button.
                if (mVideoView.isPlaying()) {
                    handler.postDelayed(updateThread, 1000);
                } else {

                    timeBar.setProgress(timeBar.getMax());
                    iv_play.setVisibility(View.VISIBLE);
                    iv_pause.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Posts the first tick and then starts the video; a posted runnable only runs after this
     * message handling returns, so that tick comes after start().
     */
    private void playMP4FromPath() {
        if (null != mVideoView) {
            if (!isPaused) {
                // When playback is not resuming from a pause, the thumbnail background set in
                // onPrepared is cleared so the video surface shows through.
                mVideoView.setBackgroundResource(0x00000000);
                handler.post(updateThread);
                isPaused = false;
            } else {
                handler.post(updateThread);
            }
            mVideoView.start();
        }
    }

    /**
     * Re-reads the restart image size for the current orientation, applies a margin of 100 in one
     * direction or the other depending on orientation, then updates the normal and pressed
     * drawables.
     */
    private void changeRestartPosition() {
        opts_restart = ui.getImageWH(isLandscape_f ? R.drawable.videomsg_restart1 : R.drawable.voicemsg_restart1, false);
        set_object_width_height_gravity_position(
                /*ImageView*/iv_restart,
                /*id*/0,
                /*width*/opts_restart.outWidth,
                /*height*/opts_restart.outHeight,
                /*gravity*/Gravity.CENTER,
                /*ParentGravity_Margin*/0,
                /*Margin*/isLandscape_f ? 100 : 0,
                /*Margin*/isLandscape_f ? 0 : 100,
                /*Margin*/0,
                /*drawable*/isLandscape_f ? draw_restart1 : draw_restart1_v,
                /*padding*/0);
        ui.changeTouchIcon(iv_restart,
                /*Displayed bgDrawable*/isLandscape_f ? draw_restart1 : draw_restart1_v,
                /*Displayed fgDrawable*/null,
                /*Displayed bgDrawable*/isLandscape_f ? draw_restart2 : draw_restart2_v,
                /*Displayed fgDrawable*/null);
    }
}

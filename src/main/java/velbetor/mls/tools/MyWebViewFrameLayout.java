/*
 * A two-slot mail reader that slides one letter's page out and another in as the finger drags
 * sideways. Each slot holds a subject, a date, a WebView, a white mask and a loading box. The
 * touch listener tracks drags. A drag that starts near a screen edge becomes a delete, move,
 * delay-read or retrieve gesture, chosen by the folder being viewed; any other drag becomes a page
 * swipe. On release, createAnimation's thread posts slot positions to handler. When the slide
 * ends, handler swaps current and next and calls the ChangePage object for letter data or dialogs.
 * changePage is used without a null check, so setInitCurrentData must run before any touch or page
 * load reaches it.
 */
package velbetor.mls.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import velbetor.lib.Velbetor_UI;
import velbetor.mls.C2_Mail_List_Detail_Activity;
import velbetor.mls.MyData;
import velbetor.mls.R;

//zoom
/*
 * 第一次张開就算了	會放開
 * 第二次之後不變化	會放開   
 * 第二次往外張開		變化
 */
public class MyWebViewFrameLayout extends FrameLayout {
	private static final String TAG = "MyWebViewFrameLayout";
	/**
	 * current and next index the two slots in every array below. They are swapped after each
	 * completed slide, so slot 0 is not always the visible one; max is the slot count.
	 */
	private int current=0 ,next=1,max=2;
	private FrameLayout [] fl = new FrameLayout[max];
	private TextView [] tv_subject = new TextView[max];
	private TextView [] tv_date = new TextView[max];
	private WebView [] webview = new WebView[max];
	private LinearLayout [] ll = new LinearLayout[max];
	private ProgressBar [] pBar = new ProgressBar[max];
	private TextView [] tv_subjectMsg = new TextView[max];
	private FrameLayout [] webview_mask = new FrameLayout[max];
 
	/**
	 * Set by resetUi when the page is zoomed past the scale recorded for the other orientation.
	 * While it is set, the null-view branch of touch only follows pinches, and it is cleared once
	 * a zoom-out settles.
	 */
	private boolean ChangeDirectionAfterZoomout = false;//改變方向. 反正這段時間都在拉高低 不好弄 只好整個壞在一起 就不去管是什麼狀況
	
	private boolean isLand = false;
	private boolean isPad=false;
	/**
	 * A drag that starts left of left_anim_scope or right of right_anim_scope is an edge gesture
	 * rather than a page swipe. For example, a 1080-pixel phone gets 1080*12/100 = 129 and
	 * 1080-129 = 951.
	 */
	private int left_anim_scope = 0;
	private int right_anim_scope = 0;
	
	/**
	 * Top margin for the gesture icon, set to the top bar image height in resetUi.
	 */
	private int deletePosition = 0;
	/**
	 * Set once in the constructor from the mailbox name to one of the DIR_ constants. ACTION_DOWN
	 * uses it to decide which screen edges start which gesture.
	 */
	private int directory_status = 0;	
	private static final int DIR_INBOX  			= 0;
	private static final int DIR_DELAY_READ  		= 1;
	private static final int DIR_DELAY_WRITE 		= 2;
	private static final int DIR_SPAM_OR_VIRUS_OR_Archive 	= 3;
	private static final int DIR_OTHERS  			= 4;

	
	/**
	 * Message codes shared by handler and uiHandler. uiHandler only tells HANDLER_CHANGE_PAGE
	 * (landscape size) apart from every other code (portrait size).
	 */
	private static final int HANDLER_CHANGE_PAGE  							= 0;
	private static final int HANDLER_RESET_PAGE  							= 1;
	private static final int HANDLER_CHANGE_VIEW_POSITION 					= 2;
	private static final int HANDLER_SHOW_OR_HIDE_PROGRESS_BAR 				= 3;	
	private static final int HANDLER_HIDE_WEBVIEW_MASK 						= 4;
	private static final int HANDLER_ALERT_CONNET_FAILED 					= 5;


	/**
	 * Values of showWhat, which records what the current drag or slide does when it finishes.
	 * show_none marks a disabled left-edge drag in the delay-write folder, and also the forced
	 * refresh from setCurrentViewAfterMoveOrDelayRead. show_none2 marks a disabled right-edge drag
	 * in spam, virus or archive folders.
	 */
	private static final int show_webview = 0;
	private static final int show_deleteUI = 1;
	private static final int show_moveUI = 2;
	private static final int show_moveAndDelayReadUI = 3;
	private static final int show_retrieveUI = 4;

	private static final int show_none = -1;
	private static final int show_none2 = -2;

	/**
	 * Resizes both WebViews after resetUi: height 440 for HANDLER_CHANGE_PAGE, otherwise 80% of
	 * SOURCE_IMAGE_HEIGHT. It re-enables wide viewport and overview mode so the page refits the
	 * new width.
	 */
	private Handler uiHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==HANDLER_CHANGE_PAGE){
				for(int i=0;i<max;i++){
					ui.reSetUiPosition_scale(webview[i], 	0, ui.SOURCE_IMAGE_WIDTH	,440, 		97, 81, 0,0,0,0);
					webview[i].getSettings().setUseWideViewPort(true);
					webview[i].getSettings().setLoadWithOverviewMode(true);
				}
			}else{
				for(int i=0;i<max;i++){
					ui.reSetUiPosition_scale(webview[i], 	0, ui.SOURCE_IMAGE_WIDTH	,(int)(ui.SOURCE_IMAGE_HEIGHT*0.8), 		97, 81, 0,0,0,0);
					webview[i].getSettings().setUseWideViewPort(true);
					webview[i].getSettings().setLoadWithOverviewMode(true);
				}
			}
		}
	};

	/**
	 * Helper that creates, sizes and positions every child view; all layout calls below go through
	 * it.
	 */
	private Velbetor_UI ui;	
	private int screenWidth;
	/**
	 * layout and del are the gesture background and icon. showMoveOrDelUi creates them on first
	 * use and adds them to the next slot, so they show behind the sliding current slot.
	 */
	private FrameLayout layout ;
	private FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(-1, -1);
	private ImageView del;
	
	/**
	 * Drag distances in pixels computed by showMoveOrDelUi from the icon width. They choose the
	 * icon and background shown during a drag, and whether release snaps back or commits the
	 * gesture.
	 */
	private  int level1_distance = 0;
	private  int level2_distance = 0;
	private  int level3_distance = 0;
	private  int level4_distance = 0;

	/**
	 * Only outWidth and outHeight of these decoded-size records are read. The _h and _v sets are
	 * loaded once per orientation in resetUi, and the unsuffixed fields point at the set for the
	 * current orientation.
	 */
	private BitmapFactory.Options opts_loadletter_bg;	
	private BitmapFactory.Options opts_top;
	private BitmapFactory.Options opts_del_mouth;
	private BitmapFactory.Options opts_del_mouth_h;
	private BitmapFactory.Options opts_del_mouth_v;
	private BitmapFactory.Options opts_move_folder;
	private BitmapFactory.Options opts_move_folder_h;
	private BitmapFactory.Options opts_move_folder_v;
	private BitmapFactory.Options opts_clock;
	private BitmapFactory.Options opts_clock_h;
	private BitmapFactory.Options opts_clock_v;
	private Drawable del_bg;
	private Drawable del_bg_h;
	private Drawable del_bg_v;
	private Drawable move_blueBg;
	private Drawable move_blueBg_h;
	private Drawable move_blueBg_v;
	private Drawable move_greenBg;
	private Drawable move_greenBg_h;
	private Drawable move_greenBg_v;
	private Drawable del_mouthopen;
	private Drawable del_mouthopen_h;
	private Drawable del_mouthopen_v;
	private Drawable del_mouthclose;
	private Drawable del_mouthclose_h;
	private Drawable del_mouthclose_v;
	private Drawable move_folder1;
	private Drawable move_folder1_h;
	private Drawable move_folder1_v;
	private Drawable move_folder2;
	private Drawable move_folder2_h;
	private Drawable move_folder2_v;
	private Drawable notice_clock1;
	private Drawable notice_clock1_h;
	private Drawable notice_clock1_v;
	private Drawable notice_clock2;
	private Drawable notice_clock2_h;
	private Drawable notice_clock2_v;

	
	/**
	 * Zoom baseline per orientation, recorded at the first touch on a page; 0 means not yet
	 * recorded. While the page scale is above it, the null-view branch returns false so the
	 * WebView pans instead of the slots swiping. The baselines are reset after each page finishes
	 * loading and after each slide.
	 */
	private float currentWebViewScale = 0.0f;
	private float currentWebViewScale_v = 0.0f;
	
	/**
	 * Drag origin. xSrc is moved to the finger position once the drag passes xThreshold, so
	 * sliding starts from offset 0 instead of jumping 50 px.
	 */
	private int xSrc,ySrc;
	private int xThreshold = 50,yThreshold = 50;
	private int currentLeftMargin = 0;
	public int showWhat = show_webview;
	/**
	 * move_f means the drag has passed the threshold. thread_f means a slide animation owns the
	 * slot positions. down_f means a down has been seen and its release not yet handled.
	 * can_move_f is false for a disabled edge. can_runUp_f is cleared while a gesture is dragged
	 * the wrong way.
	 */
	private boolean move_f = false;
	private boolean thread_f = false;
	private boolean zoom_f = false;
	private boolean down_f = false;
	private boolean can_move_f = true;
	private boolean can_runUp_f =false;
	/**
	 * resetUIPosition makes release snap back because the gesture has not gone far enough;
	 * runDelayReadDialog makes release open the delay-read dialog instead of the move dialog.
	 */
	private boolean resetUIPosition = false;
	private boolean runDelayReadDialog = false;
	/**
	 * Slide animation thread, interrupted by a new down or a new animation. sleepTime is its step
	 * delay in ms: 20 for page swipes, 10 for left-edge gestures and 30 for right-edge gestures.
	 */
	private Thread thread;
	private long sleepTime = 0;
	private VelocityTracker  mVelocityTracker01;
	private ChangePage changePage;
	private Runnable timer_loading;
	private AlertDialog dlg;
	
	private FrameLayout touchView;

	View.OnTouchListener touch = new View.OnTouchListener() {
		float scale; 
		int xx,yy;
		boolean down_flag = false;
		public boolean onTouch(View v, MotionEvent e) {
			int action = e.getAction();
			int x = (int)e.getX();
			int y = (int)e.getY();

			// Runs only for calls that pass a null view. It records the zoom baseline, hands the
			// event back to the WebView while a pinch is in progress or the page is zoomed past
			// the baseline, and then adds currentLeftMargin to x. Adding the margin measures x
			// from the layout rather than from the shifted slot.
			if(v==null){
				// While a slide animates, touches go to the WebView only.
				if(thread_f)
					return false;
				switch(action){
					case MotionEvent.ACTION_DOWN: 
						// In changed-direction mode, down_flag is still true only if the previous
						// gesture had no second finger. In that case a down with the scale below 1
						// records a new baseline and leaves the mode.
						if(ChangeDirectionAfterZoomout){//改變方向時只能放大 不能縮小
							scale = webview[current].getScale();
							xx = x;
							yy = y;
							zoom_f=true;
							if(down_flag){
								if(scale<1){
									if(isLand){
										if(currentWebViewScale==0)
											currentWebViewScale = webview[current].getScale();
									}else{
										if(currentWebViewScale_v==0)
											currentWebViewScale_v = webview[current].getScale();
									}
									zoom_f=false;
									ChangeDirectionAfterZoomout = false;
								}
							}
						}else{
							if(isLand){
								if(currentWebViewScale==0)
									currentWebViewScale = webview[current].getScale();
							}else{
								if(currentWebViewScale_v==0)
									currentWebViewScale_v = webview[current].getScale();
							}
						}
						down_flag=true;
						break;
					case MotionEvent.ACTION_MOVE:
						if(ChangeDirectionAfterZoomout){
							if(scale>webview[current].getScale()){
								System.out.println("c="+Math.sqrt(Math.abs(xx-x)+Math.abs(yy-y)));
								scale = webview[current].getScale();
								xx = x;
								yy = y;
							}
						}
						break;
					// If a pinch began mid-drag with the slots moved, release snaps them back to
					// offset 0.
					case MotionEvent.ACTION_UP:
						if(zoom_f){
							zoom_f=false;
							if(currentLeftMargin!=0){
								currentLeftMargin = 0;
								handler.sendEmptyMessage(HANDLER_RESET_PAGE);
							}
						}
						break;
					// A second finger clears down_flag, so the next single-finger down is not
					// taken as a follow-up tap.
					case MotionEvent.ACTION_POINTER_2_DOWN:
						down_flag = false;
						zoom_f = true;
						if(!ChangeDirectionAfterZoomout){
							if(isLand){
								if(currentWebViewScale==0)
									currentWebViewScale = webview[current].getScale();
							}else{
								if(currentWebViewScale_v==0)
									currentWebViewScale_v = webview[current].getScale();
							}
						}else{
							scale = webview[current].getScale();
							xx = x;
							yy = y;
						}
						break;
					// If the scale dropped, this re-bases. If the scale is unchanged and the
					// fingers moved a Manhattan distance over 100 px, the zoom-out counts as
					// settled and is kept as the baseline. For example, 60 + 50 = 110 gives sqrt ≈
					// 10.5, which is over 10.
					case MotionEvent.ACTION_POINTER_UP:
						if(ChangeDirectionAfterZoomout){
							if(scale>webview[current].getScale()){
								scale = webview[current].getScale();
								xx = x;
								yy = y;
							}else if(scale==webview[current].getScale()){
								if(Math.sqrt(Math.abs(xx-x)+Math.abs(yy-y))>10){
									if(isLand)
										currentWebViewScale=scale;
									else
										currentWebViewScale_v=scale;
									ChangeDirectionAfterZoomout=false;
								}
							}
						}
						break;
				}
				if(zoom_f)
					return false;				
				if(isLand && currentWebViewScale>0 && webview[current].getScale()>currentWebViewScale ||
					!isLand && currentWebViewScale_v>0 && webview[current].getScale()>currentWebViewScale_v)
					return false;
				
				x += currentLeftMargin;
				e.setLocation(x, y);
			}
			
			// Obtained once and reused for every drag; it is cleared after each release.
			if (mVelocityTracker01 == null)
				mVelocityTracker01 = VelocityTracker.obtain();
			mVelocityTracker01.addMovement(e);
			
			switch(action){
				case MotionEvent.ACTION_DOWN:
					changePage.controlButton(false);
					xSrc = x;
					ySrc = y;
					move_f = false;
					down_f = true;
					can_move_f = true;
					can_runUp_f = true;
					resetUIPosition = false;
					runDelayReadDialog =false;
					// An interrupted animation thread still leaves its loop through the catch and
					// posts HANDLER_CHANGE_PAGE.
					if(thread!=null)
						thread.interrupt();
					hideMoveOrDelUi();
					showWhat = show_webview;
					
					// Inbox: left edge is move or delay-read, right edge is delete. Delay-read and
					// custom folders: left is move, right is delete. Delay-write: left is
					// disabled, right is delete. Spam, virus or archive: left is retrieve, right
					// is disabled. The middle of the screen always swipes pages.
					switch(directory_status){
						case DIR_INBOX:
							if(x < left_anim_scope)
								showWhat = show_moveAndDelayReadUI;
							else if(x > right_anim_scope)
								showWhat = show_deleteUI;
							break;
						case DIR_DELAY_READ:
						case DIR_OTHERS:
							if(x < left_anim_scope)
								showWhat = show_moveUI;
							else if(x > right_anim_scope)
								showWhat = show_deleteUI;
							break;
						case DIR_DELAY_WRITE:
							if(x < left_anim_scope){
								showWhat = show_none;
								can_move_f = false;
							}else if(x > right_anim_scope)
								showWhat = show_deleteUI;
							break;
						case DIR_SPAM_OR_VIRUS_OR_Archive:
							if(x < left_anim_scope)
								showWhat = show_retrieveUI;
							else if(x > right_anim_scope){
								showWhat = show_none2;
								can_move_f = false;
							}
							break;
					}
					break;
				case MotionEvent.ACTION_MOVE: 
					if(!can_move_f)
						return false;
					if(down_f){
						if(!move_f){
							// For example, with xSrc 200 a move to x 260 passes the 50 px
							// threshold, and xSrc becomes 260.
							if(Math.abs(x-xSrc)>xThreshold){
								move_f = true;
								xSrc = xSrc+(x-xSrc);
							}
						}else{
							// left_current is the current slot's offset; left_next keeps the next
							// slot beside it. On a 1080 width, dragging right by 100 puts next at
							// -980; dragging left by 100 (left_current -100) puts it at 980.
							int left_current = x-xSrc;
							int left_next = -1;
							if(left_current>0)
								left_next = left_current - screenWidth;
							else
								left_next = screenWidth + left_current;
							
							if(showWhat==show_webview){
								sleepTime = 20;
								// A leftward swipe (left_next > 0) goes to nowPage+1 and is
								// refused on the last letter. A rightward swipe goes to nowPage-1
								// and is refused on letter 0.
								if(left_next>0 && nowPage+1>=maxPage || left_next<0 && nowPage-1<0){
									move_f=false;
									return false;
								}
							}else{
								// The gesture layout is re-added on every move. isLeft is true
								// when the drag moves right, away from the left edge.
								hideMoveOrDelUi();
								showMoveOrDelUi(left_current>0);
								switch(showWhat){
									case show_moveUI:
									case show_moveAndDelayReadUI:
									case show_retrieveUI:
										// Move-type gestures: within level2_distance, folder1
										// shows and release snaps back. Beyond it, the blue
										// background and folder2 show and release commits the
										// move.
										ui.reSetUiPosition_scale(del, 			0		, opts_move_folder.outWidth	,opts_move_folder.outHeight, 	101, 53,  0,deletePosition, 0, 0);
										if(Math.abs(left_current)<=level2_distance){
											del.setBackgroundDrawable(move_folder1);
											resetUIPosition=true;
										}else if(Math.abs(left_current)>level2_distance){
											del.setBackgroundDrawable(move_folder1);
											layout.setBackgroundDrawable(move_blueBg);
											del.setBackgroundDrawable(move_folder2);
											resetUIPosition =false;
											runDelayReadDialog = false;
										}
										// The inbox left edge has an extra band. Between level3
										// and level4, the green background and clock1 show and
										// release snaps back. Past level4, clock2 shows and
										// release opens the delay-read dialog. On a 1080-pixel
										// phone that is 432 and 594 px.
										if(showWhat==show_moveAndDelayReadUI){
											if(Math.abs(left_current)>=level3_distance && Math.abs(left_current)<=level4_distance){
												layout.setBackgroundDrawable(move_greenBg);
												del.setBackgroundDrawable(notice_clock1);
												resetUIPosition=true;
											}else if(Math.abs(left_current)>level4_distance){
												layout.setBackgroundDrawable(move_greenBg);
												del.setBackgroundDrawable(notice_clock2);
												resetUIPosition=false;
												runDelayReadDialog=true;
											}
										}
										break;	
									// Delete: within level1_distance, the open mouth shows and
									// release snaps back; past level2_distance, the closed mouth
									// shows and release commits.
									case show_deleteUI:
										ui.reSetUiPosition_scale(del, 			0		, opts_del_mouth.outWidth	,opts_del_mouth.outHeight, 	101, 51, 0,deletePosition, 0, 0);
										if(Math.abs(left_current)<=level1_distance){
											del.setBackgroundDrawable(del_mouthopen);
											resetUIPosition=true;
										}else if(Math.abs(left_current)>level2_distance){
											del.setBackgroundDrawable(del_mouthclose);
											resetUIPosition=false;
										}
										break;
								}
								// Each gesture works only in its own direction. Dragging back past
								// the origin resets the slots and clears can_runUp_f until a later
								// move goes the right way again.
								if(showWhat==show_deleteUI && left_current>=0){
									can_runUp_f = false;
									handler.sendEmptyMessage(HANDLER_RESET_PAGE);
									return false;
								}else if(showWhat==show_none && left_current<=0){
									can_runUp_f = false;
									handler.sendEmptyMessage(HANDLER_RESET_PAGE);
									return false;
								}else if(showWhat==show_none2 && left_current>=0){
									can_runUp_f = false;
									handler.sendEmptyMessage(HANDLER_RESET_PAGE);
									return false;
								}else if((showWhat==show_retrieveUI || showWhat==show_moveAndDelayReadUI || showWhat==show_moveUI) && left_current<=0){
									can_runUp_f = false;
									handler.sendEmptyMessage(HANDLER_RESET_PAGE);
									return false;
								}else
									can_move_f = can_runUp_f = true;
							}
							// The slots only follow the finger while no animation runs. During
							// page swipes, the neighbouring letter is previewed in the next slot.
							if(!thread_f){
								currentLeftMargin = left_current;
								ui.reSetUiPosition(fl[current], 0,0,0, 	3, 51, left_current,0,0,0);
								ui.reSetUiPosition(fl[next], 	0,0,0, 	3, 51, left_next,0,0,0);
								if(showWhat==show_webview){
									if(left_next>0)
										setNextSubjectData(nowPage+1);
									else
										setNextSubjectData(nowPage-1);
								}
							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					if(!can_move_f){
						handler.sendEmptyMessage(HANDLER_RESET_PAGE);
						return false;
					}
					if(!can_runUp_f){
						handler.sendEmptyMessage(HANDLER_RESET_PAGE);
						return false;
					}
					if(down_f){					
						changePage.controlButton(true);
						{
							// Velocity is in pixels per second. Under 500, or with more than 50 px
							// of vertical drift, it counts as no fling.
							VelocityTracker velocityTracker = mVelocityTracker01;
							velocityTracker.computeCurrentVelocity(1000);
							int	 initialVelocity=(int)velocityTracker.getXVelocity();
							if (Math.abs(initialVelocity) < 500)
								initialVelocity = 0;
							if (Math.abs(y-ySrc) > yThreshold)
								initialVelocity = 0;
							mVelocityTracker01.clear();
							
							// A release that never passed the threshold, or stayed within it,
							// without a fling snaps back.
							if(!move_f && initialVelocity==0) 
								handler.sendEmptyMessage(HANDLER_RESET_PAGE);
							else if (Math.abs(x-xSrc)<=xThreshold && initialVelocity == 0) 
								handler.sendEmptyMessage(HANDLER_RESET_PAGE);
							else {
								// sub gives the slide direction. A zero displacement takes the
								// fling's sign, so a velocity of 800 gives sub = 1.
								int sub = (x-xSrc);
								if ( sub ==0)
									if (initialVelocity > 0)
										sub = 1;
									else
										sub = -1;

								// A fling against the drag direction snaps back instead of
								// sliding.
								if(initialVelocity>0 && sub<0 || initialVelocity<0 && sub>0)
									handler.sendEmptyMessage(HANDLER_RESET_PAGE);
								else{
									if(showWhat == show_webview)
										if((sub<0 && nowPage+1>=maxPage) || (sub>0 && nowPage-1<0)){
											handler.sendEmptyMessage(HANDLER_RESET_PAGE);
											return false;
										}
									// resetUIPosition is still set when the gesture has not passed
									// its commit distance.
									if(resetUIPosition){
										handler.sendEmptyMessage(HANDLER_RESET_PAGE);
										break;
									}
									createAnimation(sub);
								}
							}
						}
						down_f = false;
					}
					break;
			}
			return true;
		}
	};
	
	/**
	 * t delays hiding the white mask by 50 ms after the loading box hides. tmp is the swap
	 * temporary for current and next; after each swap it equals next, and resetUi reads it to park
	 * that slot offscreen.
	 */
	private Timer t = new Timer();
	private int tmp = next;

	/**
	 * All slot movement and view changes happen here on the UI thread; the animation thread and
	 * timers only post messages.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
				// The next slot is placed at 0 and the old current is parked at screenWidth,
				// blanked and masked before the indices swap. The zoom state is reset for the new
				// page.
				case HANDLER_CHANGE_PAGE:
					currentLeftMargin =0;
					ui.reSetUiPosition(fl[next], 	0,0,0, 	3, 51, 0,0,0,0);
					ui.reSetUiPosition(fl[current], 0,0,0, 	3, 51, screenWidth,0,0,0);
					webview[current].loadUrl("about:blank;");
					webview_mask[current].setVisibility(View.VISIBLE);
					tmp = current;
					current = next;
					next = tmp;
					thread_f = false;
					
					zoom_f = false;
					currentWebViewScale=0.0f;
					currentWebViewScale_v=0.0f;
					ChangeDirectionAfterZoomout = false;
					
					// After the swap: show_none reloads the current letter, gesture values call
					// the matching ChangePage action, and a page swipe loads the full data for the
					// new nowPage.
					if(showWhat==show_none){
						setCurrentView(nowPage,maxPage);
						showWhat=show_webview;
					}else if(showWhat!=show_webview){
						if(showWhat !=show_deleteUI)
							del.setVisibility(View.GONE);
						switch(showWhat){
							case show_deleteUI:
								changePage.deleteLetter();
								hideMoveOrDelUi();
								break;
							case show_moveUI:
								changePage.showMoveOrRetrieveDialog(true);
								break;
							case show_moveAndDelayReadUI:
								if(!runDelayReadDialog)
									changePage.showMoveOrRetrieveDialog(true);
								else
									changePage.showDelayReadDialog();
								break;
							case show_retrieveUI:
								changePage.showMoveOrRetrieveDialog(false);
								break;
						}
					}else{
						setCurrentALLViewData(nowPage);
					}
					break;
				// Snap back: current slot at 0, next slot offscreen to the right.
				case HANDLER_RESET_PAGE:
					currentLeftMargin =0;
                    ui.reSetUiPosition(fl[current], 0,0,0, 	3, 51, 0,0,0,0);
                    ui.reSetUiPosition(fl[next], 	0,0,0, 	3, 51, screenWidth,0,0,0);
					break;
				// Posted by the animation thread: arg1 is the current slot's offset and arg2 the
				// next slot's.
				case HANDLER_CHANGE_VIEW_POSITION:
					currentLeftMargin = msg.arg1;
					ui.reSetUiPosition(fl[current], 0,0,0, 	3, 51, msg.arg1,0,0,0);
					ui.reSetUiPosition(fl[next], 	0,0,0, 	3, 51, msg.arg2,0,0,0);
					break;
				// arg1 is the slot and arg2 is 0 to hide or 1 to show. Hiding drops the loading
				// box and, 50 ms later, the mask. Showing cancels that pending hide and restores
				// the mask. A cancelled Timer cannot schedule again, so each hide creates a new
				// one.
				case HANDLER_SHOW_OR_HIDE_PROGRESS_BAR:
					ll[msg.arg1].setVisibility(msg.arg2==0?View.GONE:View.VISIBLE);
					if(msg.arg2==0){
						final int v1 = msg.arg1;
						final int v2 = msg.arg2;
						t=new Timer();
						t.schedule(new TimerTask() {
							public void run() {
								handler.sendMessage(handler.obtainMessage(HANDLER_HIDE_WEBVIEW_MASK,v1,v2));
							}
						}, 50);
					}else{
						t.cancel();
						webview_mask[msg.arg1].setVisibility(View.VISIBLE);
					}
					break;
				case HANDLER_HIDE_WEBVIEW_MASK:
					webview_mask[msg.arg1].setVisibility(View.INVISIBLE);
					break;
				// The dialog is only shown if not already showing, and the current page's load is
				// stopped first.
				case HANDLER_ALERT_CONNET_FAILED:
					if(!dlg.isShowing()){
						webview[current].stopLoading();
						dlg.show();
					}
					break;
			}
		}
	};
	
	/**
	 * nowPage is the index of the letter shown and maxPage the letter count; swipes stay within
	 * 0..maxPage-1. nowUrl is the last URL setView loaded, used to skip reloading the same letter.
	 */
	private int nowPage=0;
	private String nowUrl = "";
	private int maxPage;
	public MyWebViewFrameLayout(final Activity activity,Context context,Velbetor_UI ui,final MyData m, boolean isLand, boolean isSpamOrVirusOrArchive,int height) {
		super(context);
		this.ui = ui;
		setBackgroundColor(Color.rgb(58, 81, 33));
		this.isLand = isLand; 
		this.isPad = m.isPad; 
		try {
			// Trash, virus and archive prefixes are checked first. The delay-read and delay-send
			// boxes are compared with their UTF-8 URL-encoded names, so MLS_mbox must hold the
			// encoded form for them to match.
			if(m.MLS_mbox.startsWith(m.MLS_TRASH_BOX) || m.MLS_mbox.startsWith(m.MLS_VIRUS_BOX) || m.MLS_mbox.startsWith(m.MLS_DATABASEISARCHIVE))
				directory_status=DIR_SPAM_OR_VIRUS_OR_Archive;
			else{
				if(m.MLS_mbox.equals("INBOX"))
					directory_status=DIR_INBOX;
				else if(m.MLS_mbox.equals(URLEncoder.encode("$^delay_read^$", "utf-8")))
					directory_status=DIR_DELAY_READ;
				else if(m.MLS_mbox.equals(URLEncoder.encode("$^delay_send^$", "utf-8"))){
					directory_status=DIR_DELAY_WRITE;
				}else	//custom
					directory_status=DIR_OTHERS;
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		// Shown by HANDLER_ALERT_CONNET_FAILED; its button only dismisses it.
		dlg = new AlertDialog.Builder(context).setTitle(context.getString(R.string.error)).setMessage(context.getString(R.string.server_error)).setNeutralButton(R.string.open,
				new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) 	{
				}
		}).create();
		
		
		WebViewClient WebViewClient = new WebViewClient(){
			// Slot index of the page most recently started, used to hide the right loading box
			// when the page finishes.
			int num;
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The URL goes to an external ACTION_VIEW activity and loading is cancelled when
				// its host differs from userDomain_mls (case-insensitive), or when it contains
				// neither the APPwebMail path nor "&q=6&". Otherwise the mask is shown and the
				// WebView loads it; a null URL also loads.
				boolean isNeedLoading = false;
                Uri uri = url!=null ? Uri.parse(url) : null;
                boolean isTrustedHost = uri!=null && String.valueOf(m.userDomain_mls).equalsIgnoreCase(uri.getHost());
                if(url!=null && (!isTrustedHost || url.indexOf("://"+m.userDomain_mls+":"+m.port_mls+"/webmail-cgi/APPwebMail?user=")==-1 && url.indexOf("&q=6&")==-1)){
		          	Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		          	try {
		          		activity.startActivity(intent);
		          	} catch (ActivityNotFoundException e) {
		          		Log.e(TAG, "no activity for url", e);
		          	}
                }else{
                	changePage.showMaskView(true);
                	isNeedLoading = true;
                }
				return !isNeedLoading;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				view.destroyDrawingCache();
				view.freeMemory();
				// about:, APPwebMail and "&q=6&" pages skip the loading UI both here and in
				// onPageStarted. Letter pages hide their slot's loading box, clear the loading
				// message, cancel the timeout and reset the zoom baselines.
				if(url.startsWith("about:") || url.indexOf("://"+m.userDomain_mls+":"+m.port_mls+"/webmail-cgi/APPwebMail?user=")!=-1 || url.indexOf("&q=6&")!=-1)
					return;
				handler.sendMessage(handler.obtainMessage(HANDLER_SHOW_OR_HIDE_PROGRESS_BAR,num,0));
				changePage.showMessage(false);
				stopLoadingTimer();
				currentWebViewScale=0.0f;
				currentWebViewScale_v=0.0f;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
			@Override
			public void onPageStarted(final WebView view, final String url, Bitmap favicon) {
				if(url.startsWith("about:") || url.indexOf("://"+m.userDomain_mls+":"+m.port_mls+"/webmail-cgi/APPwebMail?user=")!=-1 || url.indexOf("&q=6&")!=-1)
					return;
				// Picks the slot by comparing the loading view with the current slot's WebView.
				num = view==webview[current]?current:next;
				handler.sendMessage(handler.obtainMessage(HANDLER_SHOW_OR_HIDE_PROGRESS_BAR,num,1));
				changePage.showMessage(true);
				changePage.controlButton(true);
				// Any earlier timeout is cancelled first, so at most one is pending.
				stopLoadingTimer();
				// report a connection failure if the page is still loading after 30 seconds
				handler.postDelayed(timer_loading = new Runnable() {
					public void run() {	
						if(view.getProgress()<100)
							handler.sendMessage(handler.obtainMessage(HANDLER_ALERT_CONNET_FAILED,num,-1));
					}
				}, 30000);
			}
			
			// 發生 SSL 錯誤時，記錄後交由預設方式處理
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				System.gc();
                Log.e("C3", "received ssl error: " + error.toString());
                super.onReceivedSslError(view, handler, error);
			}
			
			
		};
		
		WebChromeClient webChromeClient = new WebChromeClient(){
			public void onProgressChanged(WebView view, int newProgress) {
				
			}
		};
		
		// Downloads remove the mask and hand the URL to ChangePage.
		DownloadListener downloadListener = new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype,long contentLength) {
                changePage.showMaskView(false);
				changePage.downloadFile(url);
			}
		};
		
		// Full-size overlay that carries the touch listener with a non-null view, so its events
		// skip the zoom branch.
		touchView = ui.createFrameLayout( this,   0,0,0, 17,0,0,0,0);
		touchView.setOnTouchListener(touch);
		screenWidth = ui.screenWidth;
		

		// Edge zones are 10% of the width on pads and 12% elsewhere.
		if(isPad)
			left_anim_scope =  (screenWidth * 10)/100;
		else
			left_anim_scope =  (screenWidth * 12)/100;
			
		right_anim_scope = screenWidth - left_anim_scope;
		
		{
			// Loading box is 90% of webView_width and the spinner 10%, and the message gets the
			// difference. For example, 1000 gives 900, 100 and 800.
			int ll_width = (int)(C2_Mail_List_Detail_Activity.webView_width * 0.9);
			int pBar_width = (int)(C2_Mail_List_Detail_Activity.webView_width * 0.1);			
			int msg_width = ll_width - pBar_width;
			for(int i=current;i<max;i++){
				// The current slot starts at offset 0 and the next slot one SOURCE_IMAGE_WIDTH to
				// the right, offscreen.
				fl[i] 			 	= ui.createFrameLayout( this,   0,ui.SOURCE_IMAGE_WIDTH,-1, 51,		i==current?0:ui.SOURCE_IMAGE_WIDTH,0,0,0);
				tv_subject[i]  		= ui.createTextView( fl[i], 0,"", 		24, 800, 50,		Color.WHITE,17,51,  20,20,0,0); 
				tv_subject[i].setGravity(Gravity.LEFT);
				tv_subject[i].setEllipsize(TextUtils.TruncateAt.END);
				tv_subject[i].setMaxLines(1);
				tv_date[i]  		= ui.createTextView( fl[i], 0,"",	20, 		0, 0,		Color.WHITE,17,53,			 0,30,20,0);
				webview[i] 			= ui.createWebView(fl[i],0,true, true, true,  true, true,true, 	
														WebViewClient, 
														webChromeClient, 
														downloadListener,
														touch,
														0, C2_Mail_List_Detail_Activity.webView_width,430, 81,0,0,0,0);
				
				
				// The white mask covers the WebView until the page finishes;
				// HANDLER_SHOW_OR_HIDE_PROGRESS_BAR hides it.
				webview_mask[i] = ui.createFrameLayout(fl[i], 0, C2_Mail_List_Detail_Activity.webView_width, 430, 81, 0, 0, 0, 0);
				webview_mask[i].setBackgroundColor(Color.WHITE);
				ll[i]				= ui.createLinearLayout( fl[i],  R.drawable.loadletter_bg, false, 0,0, 17,0,0,0,0);
				ll[i].setGravity(Gravity.CENTER);
				ll[i].setVisibility(View.GONE);
				pBar[i] = ui.createProgressBar(ll[i], android.R.attr.progressBarStyle, pBar_width, pBar_width, 17, 5, 0, 0, 0);
				tv_subjectMsg[i] = ui.createTextView( ll[i], 0,"", 		24, -2, -2,		Color.WHITE,17,17,  8,0,5,0);
				tv_subjectMsg[i].setEllipsize(TextUtils.TruncateAt.END);
				tv_subjectMsg[i].setSingleLine();
				tv_subjectMsg[i].setMaxLines(1);
				tv_subjectMsg[i].setMaxWidth(msg_width);
			}
		}
		
		resetUi(isLand,height);
	}

	/**
	 * Runs at construction and again when orientation changes. It recomputes the edge zones,
	 * selects the drawable set for the orientation (decoding each set on its first use),
	 * repositions every slot view, and schedules uiHandler to resize the WebViews 100 ms later.
	 */
	public void resetUi(final boolean isLand,final int height){
		ui.reSetUiPosition_scale(touchView,   0,-1,height, 96,	0,0,0,0,0);
		screenWidth = ui.screenWidth;
		
		this.isLand = isLand;
		if(isPad)
			left_anim_scope =  (screenWidth * 10)/100;
		else
			left_anim_scope =  (screenWidth * 12)/100;
		
		right_anim_scope = screenWidth - left_anim_scope;
		opts_loadletter_bg 	= ui.getImageWH(R.drawable.loadletter_bg, false);
		
		// Cleared, then set again below if the page is zoomed past the other orientation's
		// baseline. For example, a portrait baseline of 1.0 with a current scale of 1.5 after
		// turning to landscape sets it.
		ChangeDirectionAfterZoomout = false;
		if(isLand){
			if(del_bg_h==null){
				del_bg_h = ui.readBitmapDrawableForWR(R.drawable.del_bg);
				move_blueBg_h = ui.readBitmapDrawableForWR(R.drawable.move_bg);
				move_greenBg_h =ui.readBitmapDrawableForWR(R.drawable.notice_bg);
				del_mouthclose_h = ui.readBitmapDrawableForWR(R.drawable.del_mouthclose);
				del_mouthopen_h = ui.readBitmapDrawableForWR(R.drawable.del_mouthopen);
				move_folder1_h = ui.readBitmapDrawableForWR(R.drawable.move_folder1);
				move_folder2_h = ui.readBitmapDrawableForWR(R.drawable.move_folder2);		
				notice_clock1_h = ui.readBitmapDrawableForWR(R.drawable.notice_clock1);		
				notice_clock2_h = ui.readBitmapDrawableForWR(R.drawable.notice_clock2);		
				opts_del_mouth_h = ui.getImageWH(R.drawable.del_mouthclose, false);
				opts_move_folder_h = ui.getImageWH(R.drawable.move_folder1, false);
				opts_clock_h = ui.getImageWH(R.drawable.notice_clock1, false);
			}
			del_bg = del_bg_h;
			move_blueBg = move_blueBg_h;
			move_greenBg = move_greenBg_h;
			del_mouthclose = del_mouthclose_h;
			del_mouthopen = del_mouthopen_h;
			move_folder1 = move_folder1_h;
			move_folder2 = move_folder2_h;
			notice_clock1 = notice_clock1_h;
			notice_clock2 = notice_clock2_h;
			opts_del_mouth = opts_del_mouth_h;
			opts_move_folder = opts_move_folder_h;
			opts_clock = opts_clock_h;
			opts_top = ui.getImageWH(R.drawable.top_bar_all, false);
			deletePosition = opts_top.outHeight;
			
			if(currentWebViewScale_v!=0 && currentWebViewScale_v<webview[current].getScale())
				ChangeDirectionAfterZoomout=true;
				
			for(int i=0;i<max;i++){
				// The slot equal to tmp, which is next, is parked offscreen right and the other
				// slot sits at 0.
				ui.reSetUiPosition_scale(fl[i],   0	,ui.SOURCE_IMAGE_WIDTH,height, 103, 51,		i==tmp?ui.SOURCE_IMAGE_WIDTH:0,0,0,0);
				ui.reSetUiPosition_scale(tv_subject[i],   0		,800, 50, 				103, 51,		20,5,0,0); 
				tv_subject[i].setMaxLines(1);
				tv_subject[i].setGravity(Gravity.LEFT);
				tv_subject[i].setEllipsize(TextUtils.TruncateAt.END);
				ui.reSetUiPosition_scale(tv_date[i],   0	,0,0, 		13,53,  			0,10,20,0);
				ui.reSetUiPosition_scale(webview_mask[i],  0,ui.SOURCE_IMAGE_WIDTH,440,97,81,0, 0, 0, 0);
				ui.reSetUiPosition_scale(ll[i],  0,opts_loadletter_bg.outWidth,opts_loadletter_bg.outHeight,97,17,0, 0, 0, 0);
				
				// To uiHandler this code selects the landscape WebView size; it is posted once per
				// slot.
				uiHandler.sendEmptyMessageDelayed(HANDLER_CHANGE_PAGE,100);
			}
			
		}else{
			if(del_bg_v==null){
				del_bg_v = ui.readBitmapDrawableForWR(R.drawable.del_bg);
				move_blueBg_v = ui.readBitmapDrawableForWR(R.drawable.move_bg);
				move_greenBg_v =ui.readBitmapDrawableForWR(R.drawable.notice_bg);
				del_mouthclose_v = ui.readBitmapDrawableForWR(R.drawable.del_mouthclose);
				del_mouthopen_v = ui.readBitmapDrawableForWR(R.drawable.del_mouthopen);
				move_folder1_v = ui.readBitmapDrawableForWR(R.drawable.move_folder1);
				move_folder2_v = ui.readBitmapDrawableForWR(R.drawable.move_folder2);
				notice_clock1_v = ui.readBitmapDrawableForWR(R.drawable.notice_clock1);		
				notice_clock2_v = ui.readBitmapDrawableForWR(R.drawable.notice_clock2);		
				opts_del_mouth_v = ui.getImageWH(R.drawable.del_mouthclose, false);
				opts_move_folder_v = ui.getImageWH(R.drawable.move_folder1, false);
				opts_clock_v = ui.getImageWH(R.drawable.notice_clock1, false);
			}
			del_bg = del_bg_v;
			move_blueBg = move_blueBg_v;
			move_greenBg = move_greenBg_v;
			del_mouthclose = del_mouthclose_v;
			del_mouthopen = del_mouthopen_v;
			move_folder1 = move_folder1_v;
			move_folder2 = move_folder2_v;
			notice_clock1 = notice_clock1_v;
			notice_clock2 = notice_clock2_v;
			opts_del_mouth = opts_del_mouth_v;
			opts_move_folder = opts_move_folder_v;
			opts_clock = opts_clock_v;
			opts_top = ui.getImageWH(R.drawable.top_bar_all_v, false);
			deletePosition = opts_top.outHeight;
			
			if(currentWebViewScale !=0 && currentWebViewScale<webview[current].getScale())
				ChangeDirectionAfterZoomout=true;
			
			for(int i=0;i<max;i++){
				ui.reSetUiPosition_scale(fl[i],     0			,ui.SOURCE_IMAGE_WIDTH,height, 103, 51,		i==tmp?ui.SOURCE_IMAGE_WIDTH:0,0,0,0);
				ui.reSetUiPosition_scale(tv_subject[i], 0		,480, -2, 	103, 51,		20,10,0,0);
				tv_subject[i].setMaxLines(1);
				tv_subject[i].setGravity(Gravity.LEFT);
				tv_subject[i].setEllipsize(TextUtils.TruncateAt.END);
				ui.reSetUiPosition_scale(tv_date[i],      0		,0,0, 		13,53,  			0,15,20,0);  
				ui.reSetUiPosition_scale(webview_mask[i],   0,ui.SOURCE_IMAGE_WIDTH,(int)(ui.SOURCE_IMAGE_HEIGHT*0.8),97,81,0, 0, 0, 0);
				ui.reSetUiPosition_scale(ll[i],  0,opts_loadletter_bg.outWidth,opts_loadletter_bg.outHeight,97,17,0, 0, 0, 0);
				
				// To uiHandler any code other than HANDLER_CHANGE_PAGE selects the portrait size.
				uiHandler.sendEmptyMessageDelayed(HANDLER_RESET_PAGE,100);
			}
		}
	}
	
	/**
	 * Cancels the pending 30-second load timeout; it does nothing when none is pending.
	 */
	public void stopLoadingTimer(){
		if(timer_loading!=null){
			handler.removeCallbacks(timer_loading);
			timer_loading = null;
		}
	}
	
    /**
     * Acts on the visible slot only.
     */
    public void stopLoadUrl() {
    	if(webview[current]!=null)
    		webview[current].stopLoading();
    }
	/**
	 * Clears the drawing cache, the cache including disk files, and the history of the visible
	 * slot's WebView.
	 */
	public void destroy(){
		if(webview[current]!=null){
			webview[current].destroyDrawingCache();
			webview[current].clearCache(true);
			webview[current].clearHistory();
			webview[current].freeMemory();
		}
	}    

	/**
	 * Creates the gesture layout on first use, sizes the distance bands from the icon width scaled
	 * by ui.scaleW, and adds the layout under the next slot. For example, a 100 px icon at scaleW
	 * 1.5 gives level1 150 and level2 165 on small screens. On screens of 6.5 or more, level2
	 * equals level1, and level3 and level4 add 15% and 5% of the width.
	 */
	private void showMoveOrDelUi(boolean isLeft){
		if(layout==null){
			layout = ui.createFrameLayout(R.drawable.del_bg);
			del = ui.createImageView(layout, 0,0,0, 0,0,0,51,0,0,0,0, null);
		}else
			hideMoveOrDelUi();
		if (ui.screenSize < 6.5){
			level1_distance			= (int)(isLeft?opts_move_folder.outWidth:opts_del_mouth.outWidth);
			level1_distance			= (int)(level1_distance*ui.scaleW);
			level2_distance			= (int)(level1_distance*1.1);	
			level3_distance			= (int)(screenWidth*0.4);
			level4_distance			= (int)(screenWidth*0.55);
		}else {
			level1_distance			= (int)(isLeft?opts_move_folder.outWidth:opts_del_mouth.outWidth);
			level1_distance			= (int)(level1_distance*ui.scaleW);
			level2_distance			= level1_distance;	
			level3_distance			= (int)(level2_distance+ui.screenWidth*0.15f);
			level4_distance			= (int)(level3_distance+ui.screenWidth*0.05f);	
		}
		sleepTime  = isLeft?10:30;
		layout.setBackgroundDrawable(isLeft?move_blueBg:del_bg);
		del.setVisibility(View.VISIBLE);
		fl[next].addView(layout, params1);
	}
	/**
	 * Removed from both slots because, after swaps, the layout may sit in either.
	 */
	private void hideMoveOrDelUi(){
		fl[current].removeView(layout);
		fl[next].removeView(layout);
	}
	
	/**
	 * A background thread moves the current slot by screenWidth/15 every sleepTime ms in sub2's
	 * direction, keeping next beside it. It stops once the offset leaves (-screenWidth,
	 * screenWidth). For example, on 1080 with sub2 -300, steps of 72 reach -1092 after 11 steps.
	 * It then posts HANDLER_CHANGE_PAGE.
	 */
	private void createAnimation(final int sub2){
		final int threshold = screenWidth/15;
		thread_f=true;
		if(thread!=null)
			thread.interrupt();
		thread = new Thread(){
			int v1,v2;
			public void run() {
				try {
					v1 = sub2;
					do{
						sleep(sleepTime);
						if(sub2>0){
							v1 = v1+threshold;
							v2 = v1-screenWidth;
						}else{
							v1 = v1-threshold;
							v2 = screenWidth + v1;
						}
						handler.sendMessage(Message.obtain(handler, HANDLER_CHANGE_VIEW_POSITION, v1 , v2,null));
					}while(v1>-screenWidth && v1<screenWidth && v1!=0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(showWhat==show_webview){
					// Sliding right (sub2 > 0) shows the previous letter and sliding left the
					// next. nowPage is written on this thread before the message is posted.
					nowPage = sub2>0?nowPage-1:nowPage+1;
				}
				handler.sendMessage(Message.obtain(handler, HANDLER_CHANGE_PAGE , -1,-1,null));
				thread=null;
			}
		};
		thread.start();
	}
	
	/*
	 * 外部控制
	 */
	/***
	 * 設定初始化資料
	 * @param page 第幾頁
	 * @param maxPage 最大頁數
	 * @param c 相關類別
	 */
	public void setInitCurrentData(int page,int maxPage,ChangePage c){
		// Loads the first letter into the current slot. It must run before touches or page loads,
		// which call changePage.
		changePage = c;
		nowPage = page;
		this.maxPage = maxPage;
		setView(current, changePage.getCurrentInitInfo());
	}
	
	/***
	 * 轉頁..<br>
	 * <b>注意!</b> 換頁後原本的資料就換了..而且資料會不連貫
	 * @param isLast 轉至最新頁的呈現方式
	 */
	public void changePage(boolean isLast){
		// -1 slides left to the next letter and +1 right to the previous one. Starting at offset
		// ±1 keeps the loop's nonzero check from stopping at once.
		showWhat = show_webview;
		hideMoveOrDelUi();
		changePage.controlButton(false);
		createAnimation(isLast?-1:1);
	}
	
	/***
	 * 設定目前要的頁面資料
	 */
	public void setCurrentALLViewData(int page){
		// ChangePage moves to the page and returns its content, which fills the current slot.
		nowPage = page;
		setView(current, changePage.setNextInfo(nowPage));
	}

	/***
	 * 設定頁面
	 * @param now 傳入現在頁面 第幾頁
	 * @param max 傳入之最大頁面
	 */
	public void setPage(int now,int max){
		nowPage = now;
		maxPage = max;
	}

	/**
	 *  設定目前要的頁面資料
	 */
	public void setCurrentView(int now,int max){
		setPage(now, max);
		setView(current, changePage.getNowInfo());
		hideMoveOrDelUi();
	}
	
	/***
	 * 設定被點擊後的短旗標資料
	 * @param page 第幾封
	 */
	private void setNextSubjectData(int page){
		// Previews a neighbouring letter in the next slot while a page swipe is dragged.
		setView(next, changePage.getTempNextInfo(page));
	}
	

	/***
	 *  執行轉頁動畫-顯示移動 或 延遲讀取信件後的結果
	 */
	public void setCurrentViewAfterMoveOrDelayRead(){
		// show_none makes HANDLER_CHANGE_PAGE reload the current letter through setCurrentView,
		// and makes setView reload even when the URL is unchanged.
		showWhat=show_none;
        createAnimation(-1);
	}
	
	/**
	 * Both slots share nowUrl, so a preview in the next slot also updates it. The loading message
	 * cuts subjects over 30 characters to the first 30 plus "...", so a 45-character subject shows
	 * 30 characters and an ellipsis.
	 */
	private void setView(int who,letterContent lc){
        if(!nowUrl.equals(lc.url) || showWhat==show_none){
	        nowUrl = lc.url;
	        webview[who].loadUrl(lc.url);
	        tv_subject[who].setText(lc.subject);
	        tv_date[who].setText(lc.date);
			tv_subjectMsg[who].setText(lc.subject.length()>30?	new StringBuilder(lc.subject.substring(0, 30)).append("...").toString(): lc.subject);
        }
	}

	/**
	 * Content of one letter: subject and date for the header views, and url for the WebView.
	 */
	public static class letterContent{
		public String subject,date,url;
	}
	
	/**
	 * Callbacks to the object given to setInitCurrentData: it supplies letter content and carries
	 * out deletes, moves, downloads and dialogs.
	 */
	public interface ChangePage{
		/***
		 * 顯示目前可執行的按鈕
		 * @param enable 
		 */
		public void controlButton(boolean enable);
		/**
		 * 取得現在頁面的資料
		 */
		public letterContent getCurrentInitInfo();
		/**
		 * 設定目前頁面 並取得內容
		 * @param nowPage 目前頁面
		 */
		public letterContent setNextInfo(int nowPage);
		/**
		 * 取得目前現在頁面之內容
		 */
		public letterContent getNowInfo();
		/**
		 * 設定下一頁的趕緊修改資料
		 * @param nextPage 下一頁
		 */
		public letterContent getTempNextInfo(int nextPage);
		/**
		 * 刪除信件
		 */
		public void deleteLetter();
		/**
		 * 顯示遮罩給其他的view用
		 */
		public void showMaskView(boolean show);
		
		/**
		 * 顯示移動或是移回的dialog
		 */
		public void showMoveOrRetrieveDialog(boolean isLeft);
		/**
		 * 顯示延遲讀取的dialog
		 */
		public void showDelayReadDialog();
		/**
		 * 告訴畫面在 loading 信件中
		 */
		public void showMessage(boolean show);
		/***
		 * 下載檔案
		 */
		public void downloadFile(String url);
	}
}

/*
 * Shows one message at a time from the mailbox list already loaded into the shared my object and
 * lets the user page through that list. A bottom toolbar acts on the shown message: delete, reply,
 * reply all, forward, move, retrieve, delayed-read scheduling, and immediate delayed read or send.
 * myCreateView picks a mode from my.MLS_mbox and builds the title bar, a MyWebViewFrameLayout and
 * the toolbar. It hands the web layout a callback that reads position data back through getMlsUrl
 * and setting_status. Server actions run through LoadUrl subclasses whose callBack trims the
 * shared list and adjusts cur_letter_position. screen_rotated_reset_layout_params lays the toolbar
 * out again for each orientation.
 */
package velbetor.mls;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import velbetor.lib.DeleteFileView;
import velbetor.lib.LoadUrl;
import velbetor.lib.MyAlertDialog;
import velbetor.lib.MyBaseAdapter;
import velbetor.lib.Velbetor_UI;
import velbetor.lib.Unity;
import velbetor.mls.tools.MyDatePickerDialog;
import velbetor.mls.tools.MyWebViewFrameLayout;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jsoup.Jsoup;

public class C2_Mail_List_Detail_Activity extends KeyEventActivity
{
	private static final String TAG = "C2";
	private static final boolean isDebug = true;
	public static int webView_width = 923;
	/**
	 * Indexes into the back and back_type arrays, which goback reads together. 0 returns to the
	 * mail list, 1 to login and 2 opens the write-mail screen.
	 */
	private static class back_index
	{
		static final int
		C_1_Sample_Activity = 0,
		C_0_Login_Activity = 1,
		Mail_Edit_Activity = 2;
	}

	/**
	 * Values held by isDelayReadOrSend. myCreateView picks isDelayRead or isDelaySend when the
	 * mailbox is one of the two delay pseudo-mailboxes, and both_not for every other mailbox.
	 */
	private static int both_not = 0, isDelayRead = 1, isDelaySend = 2;
	/**
	 * Target activity for each goback index. The same index into back_type gives the effect code
	 * passed to my.setChangeEffects: 1 for the write screen and 0 for the other two.
	 */
	private static Class<?> [] back =
	{ C1_Mail_List_Activity.class,  C0_Login_Mls_Activity.class, C3_Write_Mail_Activity.class };
	private static int[] back_type = {0, 0, 1};

	private MyDatePickerDialog datePickerDialog;
	private ChooseMailBoxDialog moveDialog;
	private TextView tv_cancel;

	private ImageView iv_previous, iv_next, iv_move, iv_moveLine, iv_reply, iv_replyLine,
		iv_replyall, iv_replyallLine, iv_forward, iv_forwardLine, iv_delete, iv_deleteLine, iv_delayReadOrSend,
		iv_delayReadOrSendLine, iv_delayNotify, iv_delayNotifyLine, iv_retrieve, iv_retrieveLine, llLine;
	private LinearLayout ll;
	private FrameLayout fl, fl_cancel_ex, maskLayout;
	private FrameLayout moveLayout;
	private MyWebViewFrameLayout webViewLayout;
	private String title = "", matchStr = "", subject = "", uid = "", tz = "", date = "";
	private TextView tv_message;
	/**
	 * total_letter mirrors the uid count of my.xml_mls_list, and cur_letter_position is the
	 * zero-based index of the shown message. empty_dist and icon_dist are the spacing units for
	 * the toolbar margin initializers that follow.
	 */
	private int total_letter = 0, cur_letter_position = 0, middleLayout_height, message_width, messageLeftMargin,
			empty_dist = 10, icon_dist = 94;
	private BitmapFactory.Options  opts_next, opts_previous, opts_move_title, opts_move_folder_bg;
	private boolean isSpamOrVirusOrArchive = false, haveDelayRead = false;
	private int isDelayReadOrSend = both_not;

	/**
	 * Java runs instance initializers in textual order, so these margins are computed once from
	 * empty_dist 10 and icon_dist 94. Example: replyLeftMargin = 20 + 94 = 114 and moveLeftMargin
	 * = 70 + 282 = 352. tmp and tmp2 start at 352 and 456 and serve as swap scratch in
	 * myCreateView. common_space starts at 5.
	 */
	int delLeftMargin = empty_dist, delLineLeftMargin = empty_dist * 1 + icon_dist,
		replyLeftMargin = empty_dist * 2 + icon_dist, replyLineLeftMargin = empty_dist * 4 + icon_dist * 2,
		forwardLeftMargin = empty_dist * 5 + icon_dist * 2, forwardLineLeftMargin = empty_dist * 6 + icon_dist * 3,
		moveLeftMargin = empty_dist * 7 + icon_dist * 3, moveLineLeftMargin = empty_dist * 8 + icon_dist * 4,
		relayAllLeftMargin = empty_dist * 9 + icon_dist * 4, relayAllLineLeftMargin = empty_dist * 9 + icon_dist * 5,
		delayNotifyLeftMargin = empty_dist * 10 + icon_dist * 5, delayNotifyLineLeftMargin = empty_dist * 10 + icon_dist * 6,
		tmp = moveLeftMargin, tmp2 = moveLineLeftMargin, icon_space = 20, replay_space = -15, common_space = empty_dist / 2;
	/**
	 * Landscape image sizes and drawables. screen_rotated_reset_layout_params loads them on its
	 * first landscape pass, which it detects by bottom_bg_h being null.
	 */
	private BitmapFactory.Options opts_bottom_h = null,
			opts_top_h = null,
			opts_reply_h = null,
			opts_replay_all_h = null,
			opts_forward_h = null,
			opts_move_h = null,
			opts_delete_h = null,
			opts_retrieve_h = null,
			opts_back_h = null,
			opts_delayNotify_h = null,
			opts_delayReadOrSend_h = null;
	private Drawable delayNotify_h = null, delayReadOrSend_h = null, bottom_bg_h = null,
			delete_h = null, reply_h = null, replyall_h = null, fwd_h = null, move_h = null,
			retrieve_h, delete2_h = null, reply2_h = null, replyall2_h = null, fwd2_h = null,
			move2_h = null, delayNotify2_h = null, delayReadOrSend2_h = null, retrieve2_v, retrieve2_h,
			retrieve_v;

	/**
	 * Portrait counterparts of the landscape sizes and drawables. They are loaded on the first
	 * portrait pass, detected by bottom_bg_v being null.
	 */
	private BitmapFactory.Options opts_bottom_v = null,
			opts_top_v = null,
			opts_reply_v = null,
			opts_replay_all_v = null,
			opts_forward_v = null,
			opts_move_v = null,
			opts_delete_v = null,
			opts_retrieve_v = null,
			opts_back_v = null,
			opts_delayNotify_v = null,
			opts_delayReadOrSend_v = null;
	private Drawable delayNotify_v = null, delayReadOrSend_v = null, bottom_bg_v = null,
			delete_v = null, reply_v = null, replyall_v = null, fwd_v = null, move_v = null,
			delete2_v = null, reply2_v = null, replyall2_v = null, fwd2_v = null,
			move2_v = null, delayNotify2_v = null, delayReadOrSend2_v = null;

	/**
	 * isMoveDialog records whether the last folder dialog was for moving (true) or retrieving, so
	 * myChangeView can rebuild the same kind after rotation. isClickButton is true when a dialog
	 * was opened from a toolbar button and false when the web layout requested it. Only in the
	 * false case do cancel paths call setCurrentViewAfterMoveOrDelayRead.
	 */
	private boolean isMoveDialog = true, isClickButton = true;

	/**
	 * deleteLetter_thread_f tells the deletion worker that delete_queue may hold uids. It is
	 * volatile so the worker's polling loop sees writes from other threads. delete_queue is
	 * guarded by synchronizing on the list itself.
	 */
	private volatile boolean deleteLetter_thread_f = false;
	private Thread deleteLetter_thread = null;
	private List<String> delete_queue = new ArrayList<String>();
	private FrameLayout main;

	/**
	 * The two delete-button backgrounds that handler message 3 switches between, chosen by arg1 ==
	 * 1.
	 */
	private BitmapDrawable drawable_delete1, drawable_delete4;
	/**
	 * Snapshot of the web view, drawn through canvas and written to delete_anim for the delete
	 * animation.
	 */
	private Bitmap mbitmap = null;
	private Canvas canvas = null;
	private DeleteFileView DeleteFileView;
	/**
	 * selectType is the animation variant handed to DeleteFileView, and centerX is its horizontal
	 * anchor. Both are recomputed from the delete button's layout after each re-layout.
	 */
	private int selectType = 0, centerX;
	/**
	 * True while a deletion started from the animation is in progress. myChangeView spins on it
	 * before re-laying the screen.
	 */
	private volatile boolean delete_f = false;
	private File delete_anim;
	private FrameLayout.LayoutParams p_delete;
	private FrameLayout backLayout;

	/**
	 * Operation selector for loadUrl_clicks. callLoading and callBack each switch on it and have
	 * cases for DEL_MAIL_LETTER and DOWNLOAD_FILE.
	 */
	private enum FUNC_SWITCH
	{
		GET_MAIL_LIST,
		DEL_MAIL_LETTER,
		DOWNLOAD_FILE,
		GET_WEBVIEW_CONTENT, ;
	}

	/**
	 * Public music, movies and downloads directories that setAttPath fills. They stay null when
	 * external storage is not mounted.
	 */
	private String ATT_AUDIO_PATH, ATT_VIDEO_PATH, ATT_OTHER_PATH;
    @Override
    void mySetOrientationBeforeCreateView() {
       
    	// Set to 1 while this screen is active; myPause sets it back to 0.
    	my.logoutflag=1;
    	Velbetor_UI.setFullScreen(this, -1);

    }
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Landscape gives 0 and portrait gives 1, but both delay modes override either with 3.
	 */
	private void setSelectType()
	{
		if(isLandscape_f)
			selectType = 0;
		else
			selectType = 1;
		if (isDelayReadOrSend != both_not)
			selectType = 3;
	}

	/**
	 * Renders the view at its current size into an RGB_565 bitmap and saves it as a JPEG at
	 * quality 50 in the external cache directory. It then builds a DeleteFileView from that file,
	 * with callbacks that delete the current message on the server. The bitmap is recycled at the
	 * end because DeleteFileView receives the file, not the bitmap. The new view is not attached
	 * here: handler message 1 adds it after a successful delete, and message 0 removes it.
	 */
	private void createThumbnail(View view)
	{
		mbitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(),Bitmap.Config.RGB_565);
		if(mbitmap != null)
		{
			canvas = new Canvas(mbitmap);
			view.draw(canvas);
			if(delete_anim == null)
				delete_anim = new File(context.getExternalCacheDir(), "anim.jpg");
			try {
				FileOutputStream out = new FileOutputStream(delete_anim);
				mbitmap.compress(Bitmap.CompressFormat.JPEG,50, out);
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (delete_anim != null && delete_anim.exists())
			{
				DeleteFileView = new DeleteFileView(context,ui, ui.SOURCE_IMAGE_WIDTH, delete_anim, centerX, selectType, new DeleteFileView.callback()
				{
					int result = -1;
					@Override
				    public boolean delFile()	// del action
				    {
						delete_f = true;
						my.delMlsmail("&uid_list=" + uid + "&mbox=" + my.MLS_mbox, true);
						result = my.xml_mls_delete.getHttpResult();
				    	if(result == 200)
				    	{
				    		my.mls_list_delete_Data(cur_letter_position);
							total_letter = my.xml_mls_list.uid.getLength();
							messageHandler.sendMessage(messageHandler.obtainMessage(1));
							messageHandler.sendMessage(messageHandler.obtainMessage(4, getString(R.string.mls_mail_del_success)));
							return true;
				    	}
						else
						{
							delete_f = false;
							messageHandler.sendEmptyMessage(0);
							messageHandler.sendMessage(messageHandler.obtainMessage(2, result, -1));
							return false;
						}
				    }
					@Override
				    public void changeUiAfterDel()
				    {
						messageHandler.sendEmptyMessage(0);
						delete_f = false;
				    }

				});
			}
			Unity.recycleBitmap(mbitmap);
		}
	}

	/**
	 * Carries UI updates posted by worker code and callbacks. 0 tears down the delete animation, 1
	 * moves to a neighbour after a delete, 2 shows an error dialog for the status in arg1, 3 swaps
	 * the delete icon, 4 shows a status text for one second, 5 hides it, and 6 shows the loading
	 * text.
	 */
	private Handler messageHandler = new Handler()
	{
		// Set by message 1 when the list has become empty and read by the later message 0, so the
		// return to the list happens only after the animation view is removed.
		boolean goback;
		@Override
    	public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					main.removeView(DeleteFileView);
					maskLayout.setVisibility(View.GONE);
					if(goback)
					{
						goback(0, null);
					}
					break;
				case 1:
					goback = false;
					if(total_letter == 0)
					{
						goback = true;
						webViewLayout.setVisibility(View.GONE);
					}
					else
					{
						// Keeps the index in range after removal. Example: total was 5 and cur is
						// 4; after removal total is 4, cur equals total, and it steps back to 3.
						// In the last branch the post-increment happens before setting_status
						// runs, and getMlsUrl then writes the argument back, so cur 2 with total 4
						// stays at 2 and shows the message that moved into that slot.
						if(cur_letter_position == 0)
							setting_status(cur_letter_position);
						else if(cur_letter_position == total_letter)
							setting_status(--cur_letter_position);
						else if(cur_letter_position < total_letter)
							setting_status(cur_letter_position++);
						webViewLayout.setCurrentView(cur_letter_position, total_letter);
					}
					main.addView(DeleteFileView);
					break;
				case 2:
					String alert_str;
					switch(msg.arg1)
					{
						case 408:
							alert_str = getString(R.string.connect_timeout);
							break;
						default:
							alert_str = getString(R.string.server_error);
							break;
					}
					Unity.createAlertDialog(context, getString(R.string.error), alert_str, getString(R.string.confirm), "", "", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							return;
						}
					}, null, null);
					break;
				case 3:
					iv_delete.setBackgroundDrawable(msg.arg1 == 1 ? drawable_delete1 : drawable_delete4);
					break;
				// msg.obj may be null when the message was sent with sendEmptyMessage. The text is
				// cleared by message 5 one second later.
				case 4:
					ll.setVisibility(View.VISIBLE);
					tv_message.setText((String)msg.obj);
					this.sendMessageDelayed(messageHandler.obtainMessage(5), 1000);
					break;
				case 5:
					ll.setVisibility(View.GONE);
					tv_message.setText("");
					break;
				case 6:
					ll.setVisibility(View.VISIBLE);
					tv_message.setText(getString(R.string.loading));
					break;
			}
			super.handleMessage(msg);
		}
	};
    /**
     * Builds the whole screen from shared state in my. Without a selected mailbox it resets the
     * list paging to INBOX from 1 to my.mCount, shows a server error and returns to login.
     * Otherwise it derives the mode flags, creates the toolbar buttons each mode needs, and wires
     * the web layout callback. For delay mailboxes it then strips the toolbar down to delete,
     * paging, move or send.
     */
    @Override
    void myCreateView()
    {
        my.checkInstallTime(activity, context);
		my.MLS_Step = MyData.C2_ACTIVITY;
    	if(my.MLS_mbox == null)
    	{
    		my.MLS_mbox = "INBOX";
    		my.MLS_se = 1;
    		my.MLS_ee = my.mCount;
			my.mLastItem = 0;
			my.xml_mls_list = null;
    		Toast.makeText(context, getString(R.string.server_error), Toast.LENGTH_LONG).show();
    		ui.changeUi(C0_Login_Mls_Activity.class,
					Velbetor_UI.EFFECTS.ACTIVITY_EFFECTS_ZOOM);
    	}
    	else
    	{
    		// Prefix matching, so any mailbox name beginning with one of these three database
    		// markers switches to retrieve mode and hides move and delete.
    		if(my.MLS_mbox.startsWith("databaseIsSpam") || my.MLS_mbox.startsWith("databaseIsVirus") || my.MLS_mbox.startsWith("databaseIsArchive"))
    			isSpamOrVirusOrArchive = true;

    		if(my.MLS_mbox.equals("INBOX"))
    			haveDelayRead = true;
    		try {
    			// The mailbox name is compared with the URL-encoded forms of the delay markers.
    			// my.MLS_mbox therefore has to be stored in that encoded form for these modes to
    			// be chosen.
    			if (my.MLS_mbox.equals(URLEncoder.encode("$^delay_read^$", "utf-8")))
	    			isDelayReadOrSend = isDelayRead;
	    		else if (my.MLS_mbox.equals(URLEncoder.encode("$^delay_send^$", "utf-8")))
	    			isDelayReadOrSend = isDelaySend;
	    		else 
	    			isDelayReadOrSend = both_not;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			setAttPath();
    		main = ui.getFrameLayoutFromID(R.id.mainlayout, 0);
			main.setBackgroundColor(Color.rgb(58, 81, 33));
			ui.titleCreate(main, R.drawable.top_bar_all, 0, 0);
			ui.titleSetImage(R.drawable.back3_en_btn1, R.drawable.back3_en_btn2, 0, 0, 0, 0, 0, 0);
			ui.titleSetText(title, -1);
			
			ui.titleSetOnClick(
					new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							goback(back_index.C_1_Sample_Activity, null);
						}
					}, 
					null,
					null,
					null);
			
			BitmapFactory.Options opts_top = ui.getImageWH(R.drawable.top_bar_all, false),
					opts_bottom = ui.getImageWH(R.drawable.mls_bottombar_bg, false);
			// Height of the web area between the top and bottom bar images, plus 2.
			middleLayout_height = ui.SOURCE_IMAGE_HEIGHT - opts_top.outHeight - opts_bottom.outHeight + 2 ;
			webViewLayout = new MyWebViewFrameLayout(activity, context, ui, my, isLandscape_f, isSpamOrVirusOrArchive, middleLayout_height);
			
			ui.ViewAddToFrameLayout(main, webViewLayout, 0, 0,
					ui.SOURCE_IMAGE_WIDTH, middleLayout_height, Gravity.TOP,
					0, opts_top.outHeight, 0, 0, Velbetor_UI.defaultWH.DEFAULT_WCW_WCH);
			moveLeftMargin = forwardLeftMargin;
			moveLineLeftMargin = forwardLineLeftMargin;
			forwardLeftMargin = replyLeftMargin;
			forwardLineLeftMargin = replyLineLeftMargin;
			replyLeftMargin = delLeftMargin;
			replyLineLeftMargin = delLineLeftMargin;
			delLeftMargin = tmp;
			delLineLeftMargin = tmp2;
			
			replyLeftMargin+=empty_dist;
			replyLineLeftMargin+=empty_dist * 2;
			forwardLeftMargin+=empty_dist * 2;
			moveLeftMargin+=empty_dist;
			moveLineLeftMargin+=empty_dist;		
			delLeftMargin+=empty_dist;

			tmp = relayAllLeftMargin;
			tmp2 = relayAllLineLeftMargin;
			
			relayAllLeftMargin = forwardLeftMargin;
			relayAllLineLeftMargin = forwardLineLeftMargin;
			forwardLeftMargin = tmp;
			forwardLineLeftMargin = tmp2;

			tmp = delLeftMargin;
			tmp2 = delLineLeftMargin;
			delLeftMargin = forwardLeftMargin;
			delLineLeftMargin = forwardLineLeftMargin;
			forwardLeftMargin = tmp;
			forwardLineLeftMargin = tmp2;
			
			tmp = moveLeftMargin;
			tmp2 = moveLineLeftMargin;
			moveLeftMargin = forwardLeftMargin;
			moveLineLeftMargin = forwardLineLeftMargin;
			forwardLeftMargin = tmp;
			forwardLineLeftMargin = tmp2;

			forwardLeftMargin+=empty_dist;
			moveLineLeftMargin+=empty_dist;
			
			delLeftMargin+=empty_dist/2;
			
			relayAllLeftMargin+=empty_dist;
			relayAllLineLeftMargin+=empty_dist * 2;
			// Width of the status strip: 635 in both delay modes, 320 for spam, virus or archive,
			// 230 for INBOX (where delay-notify takes room) and 235 for other folders. Its left
			// margin is 570 in normal folders and 466 in retrieve mode.
			message_width = isDelayReadOrSend != both_not ? 635 : (!isSpamOrVirusOrArchive? (haveDelayRead? 230 : 235) : 320);
			messageLeftMargin = !isSpamOrVirusOrArchive? empty_dist * 10 + icon_dist * 5 : empty_dist * 9 + icon_dist * 4;

			// Initial animation anchor, the middle of the delete slot in source units scaled to
			// the screen: (471 + 23.5) × scaleW. It is replaced once the real layout exists.
			centerX = (int) ((delLeftMargin + icon_dist * 0.25f) * ui.scaleW);

			fl = ui.createFrameLayout(main,
					R.drawable.mls_bottombar_bg,
					0, 0, Gravity.CENTER | Gravity.BOTTOM,
					0, 0, 0, 0);
			if(!isSpamOrVirusOrArchive)
			{
				drawable_delete1 = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_del1);
				drawable_delete4 = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_del4);
				iv_delete = ui.createImageView(fl, 0,
						R.drawable.mls_bottombar_del1,
						R.drawable.mls_bottombar_del2,
						0, 0,
						1, Gravity.LEFT | Gravity.CENTER_VERTICAL,
						delLeftMargin, 0, 0, 0,
						new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// The mask blocks touches while the snapshot and animation run;
								// message 0 hides it again.
								maskLayout.setVisibility(View.VISIBLE);
						    	createThumbnail(webViewLayout);
							}
						});
				iv_deleteLine = ui.createImageView(fl, 0,
						R.drawable.mls_bottombar_line,
						0, 0,
						0, 0,
						Gravity.LEFT | Gravity.CENTER_VERTICAL,
						delLineLeftMargin, 0, 0, 0,
						null);
			}
			iv_reply = ui.createImageView(fl, 0,
					R.drawable.mls_bottombar_reply1,
					R.drawable.mls_bottombar_reply2,
					0, 0,
					1, Gravity.LEFT | Gravity.CENTER_VERTICAL,
					replyLeftMargin, 0, 0, 0,
					new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The write screen receives the uid in the extras and the action code
							// through my.mls_send_action: 1 for reply, 2 for reply all, 3 for
							// forward.
							Bundle bData = new Bundle();
							bData.putString("reply_uid", uid);
							my.mls_send_action = 1;
							goback(back_index.Mail_Edit_Activity, bData);
						}
					});
			iv_replyLine = ui.createImageView(fl, 0,
					R.drawable.mls_bottombar_line,
					0, 0,
					0, 0,
					Gravity.LEFT | Gravity.CENTER_VERTICAL,
					replyLineLeftMargin, 0, 0, 0,
					null);
			iv_forward = ui.createImageView(fl, 0,
					R.drawable.mls_bottombar_fwd1,
					R.drawable.mls_bottombar_fwd2,
					0, 0,
					1, Gravity.LEFT | Gravity.CENTER_VERTICAL,
					forwardLeftMargin, 0, 0, 0,
					new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Bundle bData = new Bundle();
							bData.putString("reply_uid", uid);
							my.mls_send_action = 3;
							goback(2, bData);
						}
					});
			iv_forwardLine = ui.createImageView(fl, 0,
					R.drawable.mls_bottombar_line,
					0, 0,
					0, 0,
					Gravity.LEFT | Gravity.CENTER_VERTICAL,
					forwardLineLeftMargin, 0, 0, 0,
					null);
			if(!isSpamOrVirusOrArchive)
			{
				iv_move = ui.createImageView(fl, 0,
						R.drawable.mls_bottombar_move1,
						R.drawable.mls_bottombar_move2,
						0, 0,
						1, Gravity.LEFT | Gravity.CENTER_VERTICAL,
						moveLeftMargin, 0, 0, 0,
						new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// Clears any earlier target mailbox before the folder dialog
								// opens. opts_move_folder_bg is assigned only in
								// screen_rotated_reset_layout_params, so that method must have run
								// before this click.
								my.MLS_tombox = "";
								isClickButton = true;
								moveDialog = new ChooseMailBoxDialog(0,
										(int)(opts_move_folder_bg.outWidth * ui.scaleW),
										resetMailBoxDialogHeight(), Gravity.CENTER, 0, true);
							}
						});
				iv_moveLine = ui.createImageView(fl, 0,
						R.drawable.mls_bottombar_line,
						0, 0,
						0, 0,
						Gravity.LEFT | Gravity.CENTER_VERTICAL,
						moveLineLeftMargin, 0, 0, 0,
						null);
			}
			else
			{
				iv_retrieve = ui.createImageView(fl, 0, R.drawable.mls_bottombar_retrieve1, R.drawable.mls_bottombar_retrieve2,
						0, 0,
						1, Gravity.LEFT | Gravity.CENTER_VERTICAL,
						moveLeftMargin, 0, 0, 0, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Retrieve without a dialog to close afterwards.
								new click_retrieve("", null);
								
							}
						});
				iv_retrieveLine = ui.createImageView(fl, 0, R.drawable.mls_bottombar_line,
						0, 0,
						0, 0,
						Gravity.LEFT | Gravity.CENTER_VERTICAL,
						moveLineLeftMargin, 0, 0, 0, null);
			}
			iv_replyall = ui.createImageView(fl, 0,
					R.drawable.mls_bottombar_replyall1,
					R.drawable.mls_bottombar_replyall2,
					0, 0,
					0, Gravity.LEFT | Gravity.CENTER_VERTICAL,
					relayAllLeftMargin, 0, 0, 0,
					new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Bundle bData = new Bundle();
							bData.putString("reply_uid", uid);
							my.mls_send_action = 2;
							goback(2, bData);
						}
					});
			iv_replyallLine = ui.createImageView(fl, 0,
					R.drawable.mls_bottombar_line,
					0, 0,
					0, 0,
					Gravity.LEFT | Gravity.CENTER_VERTICAL,
					relayAllLineLeftMargin, 0, 0, 0,
					null);
			if (haveDelayRead) {
				// These margins are set here, but the buttons are positioned later by the
				// relativeView chaining in screen_rotated_reset_layout_params.
				delayNotifyLeftMargin = delLeftMargin + empty_dist * 1 + icon_dist * 1;
				delayNotifyLineLeftMargin = delayNotifyLeftMargin + empty_dist * 1 + icon_dist * 1;

				iv_delayNotify = ui.createImageView(fl, 0, R.drawable.mls_bottombar_delay1, R.drawable.mls_bottombar_delay2,
						0, 0,
						1, Gravity.LEFT | Gravity.CENTER_VERTICAL,
						10, 0, 0, 0,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								isClickButton = true;
								createTimeDialog();
							}
				});

				iv_delayNotifyLine = ui.createImageView(fl, 0, R.drawable.mls_bottombar_line,
						0, 0,
						0, 0,
						Gravity.LEFT | Gravity.CENTER_VERTICAL,
						delayNotifyLineLeftMargin, 0, 0, 0, null);
			}
				
			// Status strip holding a small spinner and tv_message. It stays hidden until handler
			// message 4 or 6 shows it.
			ll = ui.createLinearLayout(fl, 
					0, false,
					message_width, LayoutParams.WRAP_CONTENT,
					Gravity.LEFT | Gravity.CENTER_VERTICAL,
					messageLeftMargin, 0, 0, 0);
			ll.setGravity(Gravity.CENTER);
			ll.setVisibility(View.GONE);
			ui.createProgressBar(ll, android.R.attr.progressBarStyleSmall, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, Gravity.CENTER, 5, 0, 0, 0);
			tv_message = ui.createTextView(ll, 0, "", 15, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Color.GRAY, Gravity.CENTER, Gravity.LEFT | Gravity.CENTER_VERTICAL, 10, 0, 0, 0);
			llLine = ui.createImageView(fl, 0,
					R.drawable.mls_bottombar_line,
					0, 0,
					0, 0,
					Gravity.RIGHT | Gravity.CENTER_VERTICAL,
					0, 0, 200, 0, null);
			iv_previous = ui.createImageView(fl, 0,
					R.drawable.mls_bottombar_front1,
					R.drawable.mls_bottombar_front2,
					0, 0,
					1, Gravity.RIGHT | Gravity.CENTER_VERTICAL,
					0, 0, 100, 0,
					new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							webViewLayout.changePage(false);
						}
					});
			iv_next = ui.createImageView(fl, 0,
					R.drawable.mls_bottombar_next1,
					R.drawable.mls_bottombar_next2,
					0, 0,
					1, Gravity.RIGHT | Gravity.CENTER_VERTICAL,
					0, 0, 0, 0,
					new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							webViewLayout.changePage(true);
						}
					});
			// Full-screen transparent layer whose touch listener consumes every event, so while it
			// is visible nothing beneath it reacts. It is shown during the delete animation and
			// whenever the web layout asks through showMaskView.
			maskLayout = ui.createFrameLayout(main, 0, ui.SOURCE_IMAGE_WIDTH, ui.SOURCE_IMAGE_HEIGHT, Gravity.TOP, 0, 0, 0, 0);
			maskLayout.setBackgroundColor(Color.TRANSPARENT);
			maskLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			maskLayout.setVisibility(View.GONE);
			// Passes the web layout the starting index, the list size and a callback object.
			// Through that callback the web layout reads message data, moves the current position,
			// and triggers deletion, dialogs, downloads and status text.
			webViewLayout.setInitCurrentData(
					my.mls_letter_position,
					my.xml_mls_list.uid.getLength(), 
					new MyWebViewFrameLayout.ChangePage() 
		            {
						@Override
						public MyWebViewFrameLayout.letterContent getCurrentInitInfo()
						{
							// Loads the saved position from my.mls_letter_position, which myPause
							// stores, before reporting the first page.
							getMlsUrl(my.mls_letter_position);
							setting_status(my.mls_letter_position);
							return setData();
						}

						@Override
						public MyWebViewFrameLayout.letterContent getTempNextInfo(int tmpPage) {
							String subject = my.xml_mls_list.subject.getData(tmpPage);
							String uid = String.valueOf(my.xml_mls_list.uid.getData(tmpPage));
							// The time zone always comes from entry 0 with "00" appended,
							// whichever page is requested.
							String tz=String.valueOf(my.xml_mls_list.timezoon.getData(0))+"00";
							String date = String.valueOf(my.xml_mls_list.date_time.getData(tmpPage));
							String mbox = my.MLS_mbox, matchStr;

							// Exact matches map the database markers to the server names spam,
							// virus and archive. Any other mailbox name, including longer names
							// that only start with a marker, is sent as it is.
							if(mbox.equals("databaseIsSpam"))
								mbox = "spam";
							else if(mbox.equals("databaseIsVirus"))
								mbox = "virus";
							else if(mbox.equals("databaseIsArchive"))
								mbox = "archive";

							// Retrieve-mode URLs add the direction and date both inside the mbox
							// value (mbox_inbound_date or mbox_outbound_date) and as separate
							// mtype, mdir and mdate parameters.
							if(isSpamOrVirusOrArchive)
								matchStr = String.format(my.MLS_URL_PATTERN, 3, "user=" + my.username_mls + "&pass=" + my.passwd_mls, "&uid=" + uid + "&tz=" + tz + "&mbox=" + mbox +
										"_" + (my.MLS_IsInbound?"inbound":"outbound") +
										"_" + my.MLS_Mdate + "&mtype=" +
										my.MLS_MTYPE + "&mdir=" +
										(my.MLS_IsInbound?"inbound":"outbound") + "&mdate=" + my.MLS_Mdate);
							else
								matchStr = String.format(my.MLS_URL_PATTERN, 3, "user=" + my.username_mls + "&pass=" + my.passwd_mls, "&uid=" + uid + "&tz=" + tz + "&mbox=" + mbox);

							MyWebViewFrameLayout.letterContent lc = new MyWebViewFrameLayout.letterContent();
							lc.subject = subject;
							lc.date = date;
							lc.url = matchStr;
							return lc;
						}
						
						@Override
						public MyWebViewFrameLayout.letterContent setNextInfo(int nowPage) {
							// Moves one step toward nowPage and clamps at both ends. Example: with
							// total 4 and cur 3, a higher nowPage leaves cur at 3; with cur 0, a
							// lower nowPage leaves cur at 0.
							if(nowPage > cur_letter_position)
								setting_status(cur_letter_position >= total_letter-1? cur_letter_position : ++cur_letter_position);
							else
								setting_status(cur_letter_position <= 0? 0 : --cur_letter_position);
							return setData();
						}

						@Override
						public void controlButton(boolean enable) {
							iv_previous.setEnabled(enable);
							iv_next.setEnabled(enable);
							if(!isLandscape_f && ui.top_right != null && ui.top_right2 != null)
							{
								ui.top_right.setEnabled(enable);
								ui.top_right2.setEnabled(enable);
							}
						}

						@Override
						public void downloadFile(String url) {
							new loadUrl_clicks(context, url, null, FUNC_SWITCH.DOWNLOAD_FILE);
						}

						@Override
						public void showMaskView(boolean show_f)
						{
							maskLayout.setVisibility(show_f? View.VISIBLE : View.GONE);
						}

						@Override
						public void showMessage(boolean show_f) {
							messageHandler.sendMessage(messageHandler.obtainMessage(show_f? 6 : 5));
						}

						@Override
						public MyWebViewFrameLayout.letterContent getNowInfo()
						{
							return setData();
						}

	    				// Copies the subject, date and URL that getMlsUrl last stored in the
	    				// activity's fields.
	    				private MyWebViewFrameLayout.letterContent setData()
	    				{
	    					MyWebViewFrameLayout.letterContent lc = new MyWebViewFrameLayout.letterContent();
	    					lc.subject = subject;
	    					lc.date = date;
	    					lc.url = matchStr;
	    					return lc;
	    				}

						@Override
						public void deleteLetter()
						{
							synchronized (delete_queue)
							{
								delete_queue.add(String.valueOf(my.xml_mls_list.uid.getData(cur_letter_position)));
								deleteLetter_thread_f = true;
							}
							changePage();
							if(deleteLetter_thread == null)
							{
								// Worker that sends the queued deletions to the server
								deleteLetter_thread = new Thread()
								{
									@Override
									public void run()
									{
										// Drains one uid per pass while the flag is set and clears
										// the flag under the lock once the queue is empty. When
										// idle it polls every 100 ms. It ends only when an
										// interrupt reaches sleep, which myDestroy triggers.
										while(true)
										{
											if (deleteLetter_thread_f)
											{
												String uid = null;
												synchronized (delete_queue)
												{
													if (delete_queue.size() > 0)
														uid = delete_queue.remove(0);
													else
														deleteLetter_thread_f = false;
												}
												if (uid != null)
													my.delMlsmail(
														"&uid_list=" + uid + "&mbox=" + my.MLS_mbox, true);
											}
											else
											{
												try {
													sleep(100);
												} catch (InterruptedException e) {
													return;
												}
											}
										}
									}
								};
								deleteLetter_thread.start();
							}
						}

						@Override
						public void showMoveOrRetrieveDialog(boolean isMove_f) {
							isClickButton = false;
							moveDialog = new ChooseMailBoxDialog(0,
									(int)(opts_move_folder_bg.outWidth * ui.scaleW),
									resetMailBoxDialogHeight(), Gravity.CENTER, 0, isMove_f);
							moveDialog.dlg.setOnKeyListener(new DialogInterface.OnKeyListener()
							{
								@Override
								public boolean onKey(DialogInterface dialog, int keyCode,
										KeyEvent event)
								{
									if (keyCode == KeyEvent.KEYCODE_BACK)
									{
										tv_cancel.performClick();
									}
									// Returning false leaves the Back key to the dialog's own
									// handling after the cancel click.
									return false;
								}
							});
							tv_cancel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									webViewLayout.setCurrentViewAfterMoveOrDelayRead();
									moveDialog.dlg.dismiss();
								}
							});
						}

						@Override
						public void showDelayReadDialog() {
							isClickButton = false;
							createTimeDialog();
						}

						// Same repositioning as handler message 1, but goes back to the list
						// directly when nothing is left. setCurrentView is called in every case,
						// including after goback.
						private void changePage() {
							my.mls_list_delete_Data(cur_letter_position);
							total_letter = my.xml_mls_list.uid.getLength();
							if(total_letter == 0)
							{
								goback(0, null);
							}
							else
							{
								if(cur_letter_position == 0)
									setting_status(cur_letter_position);
								else if(cur_letter_position == total_letter)
									setting_status(--cur_letter_position);
								else if(cur_letter_position < total_letter)
									setting_status(cur_letter_position++);
							}
							webViewLayout.setCurrentView(cur_letter_position, total_letter);
						}
					});
			
			// Transparent hit area over the back button, later sized to twice the back image.
			// Clicks are forwarded to ui.top_left and touches to its touch handler. The touch
			// listener returns false so the click still fires.
			backLayout = ui.createFrameLayout(main, 0, 0, 0, Gravity.LEFT | Gravity.TOP, 0, 0, 0, 0);

			backLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ui.top_left.performClick();
				}
			});
			backLayout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					ui.top_leftTouch.onTouch(v, event);
					return false;
				}
			});
			backLayout.setBackgroundColor(Color.TRANSPARENT);

			// Delay mailboxes keep only delete, its divider and the paging images, plus move for
			// delayed read. Every other button reference is set to null, so the later layout code,
			// which checks for null, skips them.
			if(isDelayReadOrSend != both_not)
			{
				fl.removeAllViews();
				fl.addView(iv_delete);
				fl.addView(iv_deleteLine);
				fl.addView(iv_next);
				fl.addView(iv_previous);
				
				iv_reply = iv_replyLine = null;
				if(isDelayReadOrSend == isDelayRead)
				{
					fl.addView(iv_move);
					fl.addView(iv_moveLine);
				}
				else
					iv_move = iv_moveLine = null;
					
				iv_forward = iv_forwardLine = iv_retrieve = iv_retrieveLine = iv_replyall = iv_replyallLine = iv_delayNotifyLine = iv_delayNotify = null;

				// Delayed send adds a send-now button in the first slot; it calls
				// dalayRead_immediately, which runs the delayed-send request.
				if (isDelayReadOrSend == isDelaySend)
				{
					iv_delayReadOrSend = ui.createImageView(fl, 0,
							R.drawable.mls_bottombar_send1,
							R.drawable.mls_bottombar_send2,
							0, 0,
							1, Gravity.LEFT | Gravity.CENTER_VERTICAL,
							moveLeftMargin, 0, 0, 0,
							new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									new dalayRead_immediately();
								}
							});
					iv_delayReadOrSendLine = ui.createImageView(fl, 0,
							R.drawable.mls_bottombar_line,
							0, 0,
							0, 0,
							Gravity.LEFT | Gravity.CENTER_VERTICAL,
							moveLineLeftMargin, 0, 0, 0,
							null);
				}
			}
			
			// The first layout pass and the initial button visibility run only once the title bar
			// exists.
			if(ui != null && ui.top_layout != null)
	    	{
	    		screen_rotated_reset_layout_params();
	    		setting_status(my.mls_letter_position);
	    	}
    	}
    }

    /**
     * Spins on the volatile delete_f until a deletion started from the animation has finished,
     * then lays the screen out again. An open folder dialog is rebuilt for the new size as the
     * same kind (isMoveDialog) and, if the web layout opened it, gets its cancel handling again.
     * The date dialog gets height mode 2 in landscape and 1 in portrait.
     */
    @Override
    void myChangeView(boolean landscape)
	{
		while(delete_f);
    	int dialogMode = landscape?2:1;
    	if(ui != null && ui.top_layout != null)
    	{
    		screen_rotated_reset_layout_params();
    	}
    	if(moveDialog != null)
    	{
    		if(moveDialog.dlg.isShowing())
    		{
    			moveDialog.dlg.dismiss();
    			moveDialog = new ChooseMailBoxDialog(0, (int)(opts_move_folder_bg.outWidth * ui.scaleW), resetMailBoxDialogHeight(), Gravity.CENTER, 0, isMoveDialog);
    			if(!isClickButton)
    			{
	    			moveDialog.dlg.setOnKeyListener(new DialogInterface.OnKeyListener()
	    			{
	    				@Override
	    				public boolean onKey(DialogInterface dialog, int keyCode,
	    						KeyEvent event)
	    				{
	    					if (keyCode == KeyEvent.KEYCODE_BACK)
	    					{
	    						tv_cancel.performClick();
	    					}
	    					return false;
	    				}
	    			});
	    			tv_cancel.setOnClickListener(new View.OnClickListener() {
	    				@Override
	    				public void onClick(View arg0) {
	    					webViewLayout.setCurrentViewAfterMoveOrDelayRead();
	    					moveDialog.dlg.dismiss();
	    				}
	    			});
    			}
    		}
    	}
    	
    	if(datePickerDialog != null)
    	{
    		datePickerDialog.setDialogHeight(dialogMode);
    	}

    }

	/**
	 * mkdir creates only the last directory level. Without mounted storage all three paths stay
	 * null, and new File(null, name) in the download methods then yields the bare file name.
	 */
	private void setAttPath() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			File tmp_dir;
			ATT_AUDIO_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();
			tmp_dir = new File(ATT_AUDIO_PATH);
			if (!tmp_dir.exists())
				tmp_dir.mkdir();
			if (isDebug)
				Log.e(TAG, "Audio path: " + ATT_AUDIO_PATH);
			ATT_VIDEO_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath();
			tmp_dir = new File(ATT_VIDEO_PATH);
			if (!tmp_dir.exists())
				tmp_dir.mkdir();
			if (isDebug)
				Log.e(TAG, "videoo path: " + ATT_VIDEO_PATH);
			ATT_OTHER_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
			tmp_dir = new File(ATT_OTHER_PATH);
			if (!tmp_dir.exists())
				tmp_dir.mkdir();
			if (isDebug)
				Log.e(TAG, "other path: " + ATT_OTHER_PATH);
		}
	}

	@Override
	void myStart() {
		SetOrientation();
	}

	@Override
	void myRestart() {
	}

	@Override
	void myResume()
	{
		// With no network, shows a dialog whose only button returns to login. Its key listener
		// consumes Back, so the Back key alone cannot dismiss it.
		if(MyData.checkNetwork(context)==false)
	    {
	    	AlertDialog dlg= new AlertDialog.Builder(context)
	        .setTitle(getString(R.string.error))
	        .setMessage(getString(R.string.server_error))
	        .setNeutralButton(R.string.open, new DialogInterface.OnClickListener(){
	            @Override
	            public void onClick(DialogInterface dialog, int which) {          
	            	Velbetor_UI.changeUi(activity, context,
	                      C0_Login_Mls_Activity.class,
						  Velbetor_UI.EFFECTS.ACTIVITY_EFFECTS_ZOOM);
	            }
	        })
	        .create();
	    	dlg.setOnKeyListener(new DialogInterface.OnKeyListener()
	    	{
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event)
				{
					if (keyCode == KeyEvent.KEYCODE_BACK)
					{
						return true;
					}
					return false;
				}
	    	});
	    	dlg.show();
	    }
	}

	@Override
	void myPause()
	{
		// Saves the position so getCurrentInitInfo reopens the same message when the screen is
		// built again.
		my.logoutflag=0;
		my.mls_letter_position = cur_letter_position;
	}

	@Override
	void myStop()
	{
	}

	/**
	 * Stops the web layout's loading and interrupts the deletion worker. Uids still waiting in
	 * delete_queue are not sent.
	 */
	@Override
	void myDestroy() {
		if(webViewLayout != null)
		{
			webViewLayout.stopLoadingTimer();
			webViewLayout.stopLoadUrl();
			webViewLayout.destroy();
		}
		if(deleteLetter_thread != null)
		{
			deleteLetter_thread.interrupt();
			deleteLetter_thread = null;
		}
	}
	
	/**
	 * Starts the activity at back[type] with the optional extras, finishes this one, then applies
	 * the transition code from back_type[type].
	 */
	private void goback(int type, Bundle bData)
	{
		Intent intent = new Intent();
		intent.setClass(C2_Mail_List_Detail_Activity.this, back[type]);
		if (bData != null)
			intent.putExtras(bData);
		startActivity(intent);
		finish();
		my.setChangeEffects(C2_Mail_List_Detail_Activity.this,back_type[type]);
	}
	
	/**
	 * The dialog is created on the first call and reused after that; its listeners read
	 * isClickButton and uid when clicked, not when the dialog was created. Confirm checks that the
	 * chosen date and hour (minute 0) are after now before scheduling; otherwise it shows an error
	 * and stays open. Cancel restores the web page only when the web layout opened the dialog, but
	 * Back always restores it.
	 */
	private void createTimeDialog()
	{
		
		if (datePickerDialog == null)
		{
			datePickerDialog = new MyDatePickerDialog(context, ui, R.drawable.mls_move_bg,
					Gravity.CENTER, R.style.dialog, 0,
					new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							int year = datePickerDialog.getYear();
							int month = datePickerDialog.getMonth();
							int day = datePickerDialog.getDayOfMonth();
							int hour = datePickerDialog.getHour();
							if(checkDateAfterToday(year, month, day, hour, 0))
							{
								datePickerDialog.hide();
								new dalayRead("", year, month, day, hour);
							}
							else
								showErrorMsgDialog(getString(R.string.invalid_date));
						}
					},
					new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							datePickerDialog.hide();
							if(!isClickButton)
								webViewLayout.setCurrentViewAfterMoveOrDelayRead();
						}
					}, null);
			datePickerDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event)
				{
					if (keyCode == KeyEvent.KEYCODE_BACK)
					{
						webViewLayout.setCurrentViewAfterMoveOrDelayRead();
						dialog.dismiss();
					}
					return false;
				}
			}); 
		}
		datePickerDialog.show();
		
	}

	/**
	 * Takes the text between "name=" and "&basic", URL-decodes it and keeps only the last path
	 * segment. Example: "name=docs%2Freport.pdf&basic" gives "docs/report.pdf" and then
	 * "report.pdf". If either marker is missing, the result is empty.
	 */
	private String getFileNameFromUrl(String url) {
		String fileName = "";
		int positionStart = url.indexOf("name="), positionEnd = url.indexOf("&basic");
		if (positionStart != -1 && positionEnd != -1)
			fileName = new File(URLDecoder.decode(url.substring(positionStart + 5, positionEnd))).getName();
		return fileName;
	}

	/**
	 * GET with HTTP Basic authorization built from the mail account's user name and password, a 10
	 * s connect timeout and a 30 s read timeout. The file goes to the camera roll for images,
	 * Music for audio, Movies for video and Downloads for anything else, copied in 1 KB chunks.
	 * Images are then added to the media store and audio or video announced to the media scanner.
	 * It returns the saved path, or "" when no name is found or an IOException occurs.
	 */
	private String downloadFile(String url)
    {
		String Filepath = "";
		try
		{
			URL u = new URL(url);
			HttpURLConnection con = (HttpURLConnection) u.openConnection();
			con.setRequestMethod("GET");
			con.setConnectTimeout(10000);
			con.setReadTimeout(30000);

			String auth_str = my.username_mls + ":" + my.passwd_mls;
			String base64_auth_str = new String(Base64.encodeBase64(auth_str.getBytes()));
			int k = base64_auth_str.length() % 4;
			for (int i = 0; i < k; i++)
				base64_auth_str += "=";
			con.setRequestProperty("Authorization", "Basic " + base64_auth_str);
			con.setDoOutput(true);
			con.connect();
			InputStream input = con.getInputStream();

			String fileName = getFileNameFromUrl(url);
			if (fileName.equalsIgnoreCase(""))
				return "";
			Log.e(TAG, "file name: " + fileName + " type: " + Unity.getFileType(fileName));
			File outputFile;
			switch(Unity.getFileType(fileName))
			{
				case IMG:
					outputFile = new File(my.CAMERA_ROLL_PATH, fileName);
					break;
				case AUDIO:
					outputFile = new File(ATT_AUDIO_PATH, fileName);
					break;
				case VIDEO:
					outputFile = new File(ATT_VIDEO_PATH, fileName);
					break;
				default:
					outputFile = new File(ATT_OTHER_PATH, fileName);
					break;
			}
			Log.e(TAG, "output: " + outputFile.getAbsolutePath());
			Filepath = outputFile.getAbsolutePath();
			FileOutputStream fos = new FileOutputStream(outputFile);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = input.read(buffer)) != -1)
				fos.write(buffer, 0, len);
			fos.close();
			input.close();

			switch(Unity.getFileType(fileName)){
				case IMG:
					try
					{
						MediaStore.Images.Media.insertImage(getContentResolver(), outputFile.getAbsolutePath(), outputFile.getName(), outputFile.getName());
					}
					catch (FileNotFoundException e)
					{
						e.printStackTrace();
					}
					break;
				case AUDIO:
				case VIDEO:
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputFile)));
					break;
			}
        }catch(IOException e) {
            e.printStackTrace();
            Filepath = "";
        }
		return Filepath;
    }

	/**
	 * Fetches a plain link without authorization through Apache HttpClient and names the file
	 * after the text following the last slash. Example: ".../media/clip.mp4" gives "clip.mp4",
	 * while a URL ending in "/" gives "" and nothing is saved. Storage and media registration
	 * follow downloadFile; the result is the saved path, or "" on a bad URI, a missing name or an
	 * IOException.
	 */
	private String downloadFileFromLink(String url)
	{
		String Filepath = "";
		try
		{
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet request = new HttpGet();
			try {
				request.setURI(new URI(url));
			} catch (URISyntaxException e) {
				e.printStackTrace();
				return "";
			}
			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();

			int start = url.lastIndexOf("/");
			String fileName = url.substring(start + 1);
			if (TextUtils.isEmpty(fileName))
				return "";
			Log.e(TAG, "from link file name: " + fileName + " type: " + Unity.getFileType(fileName));
			File outputFile;
			switch(Unity.getFileType(fileName))
			{
				case IMG:
					outputFile = new File(my.CAMERA_ROLL_PATH, fileName);
					break;
				case AUDIO:
					outputFile = new File(ATT_AUDIO_PATH, fileName);
					break;
				case VIDEO:
					outputFile = new File(ATT_VIDEO_PATH, fileName);
					break;
				default:
					outputFile = new File(ATT_OTHER_PATH, fileName);
					break;
			}
			Log.e(TAG, "output: " + outputFile.getAbsolutePath());
			Filepath = outputFile.getAbsolutePath();
			FileOutputStream fos = new FileOutputStream(outputFile);
			entity.writeTo(fos);
			fos.flush();
			fos.close();

			switch(Unity.getFileType(fileName)){
				case IMG:
					try
					{
						MediaStore.Images.Media.insertImage(getContentResolver(), outputFile.getAbsolutePath(), outputFile.getName(), outputFile.getName());
					}
					catch (FileNotFoundException e)
					{
						e.printStackTrace();
					}
					break;
				case AUDIO:
				case VIDEO:
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputFile)));
					break;
			}
		}catch(IOException e)
		{
			e.printStackTrace();
			Filepath = "";
		}
		return Filepath;
	}

	/**
	 * Drops a fragment and then a query, each only when its marker sits past index 0. It then
	 * returns the text after the last dot of the last path segment, or "" when there is none.
	 * Example: "/sdcard/Download/a.tar.gz?x=1#y" gives "gz".
	 */
	private String getFileExtensionFromUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			int fragment = url.lastIndexOf('#');
			if (fragment > 0) {
				url = url.substring(0, fragment);
			}

			int query = url.lastIndexOf('?');
			if (query > 0) {
				url = url.substring(0, query);
			}

			int filenamePos = url.lastIndexOf('/');
			String filename =
					0 <= filenamePos ? url.substring(filenamePos + 1) : url;
			if (filename.equalsIgnoreCase("")) return "";

			int dotPos = filename.lastIndexOf('.');
			if (0 <= dotPos) {
				return filename.substring(dotPos + 1);
			}
		}

		return "";
	}

	/**
	 * Accepts only paths with exactly two dots, ending in html, with mp3 or mp4 as the middle
	 * part. Example: "/storage/clip.mp4.html" splits into three parts and returns {"mp4", "html"}.
	 * A dot anywhere in a directory name changes the count and gives null.
	 */
	private String[] getFileExtensionFromPath(String path)
	{
		if (!TextUtils.isEmpty(path)) {
			String[] nameArray = path.split("\\.");
			String[] extensionArray = new String[2];
			if(nameArray.length == 3 && nameArray[nameArray.length - 1].equals("html"))
			{
				System.arraycopy(nameArray, 1, extensionArray, 0, 2);
				if(extensionArray[0].equals("mp3") || extensionArray[0].equals("mp4"))
				{
					return extensionArray;
				}
			}
		}
		return null;
	}

	/**
	 * LoadUrl subclass that handles two operations: moving or deleting the current message
	 * (DEL_MAIL_LETTER, with a tombox parameter for a move) and downloading an attachment
	 * (DOWNLOAD_FILE). callLoading does the request work, and callBack updates the screen with the
	 * outcome.
	 */
	private class loadUrl_clicks extends LoadUrl {
		private FUNC_SWITCH func_sw;

		private String path = "", uri;
		private int result = 200;
		private AlertDialog dlg;

		public loadUrl_clicks(Context context, String uri, AlertDialog dlg,
				FUNC_SWITCH func_sw)
		{
			super(context, uri, true,
					my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
			this.uri = uri;
			this.dlg = dlg;
			this.func_sw = func_sw;
		}

		@Override
		public int callLoading() {
			switch (func_sw)
			{
				case DEL_MAIL_LETTER:
					my.delMlsmail(uri, true);
					result = my.xml_mls_delete.getHttpResult();
					break;
				case DOWNLOAD_FILE:
					// Each "%%" in the link is reduced to "%" before the request. When the saved
					// file is an .mp3.html or .mp4.html page, the first link inside it is
					// downloaded in its place. Downloads always report 200; a failure shows up as
					// an empty path, which callBack reports.
					path = downloadFile(uri.replaceAll("%%", "%"));
					String[] extensions = getFileExtensionFromPath(path.toLowerCase());
					if (extensions != null)
					{
						uri = parseHtml(path);
						path = TextUtils.isEmpty(uri) ? "" : downloadFileFromLink(uri.replaceAll("%%", "%"));
					}
					result = 200;
					break;
			}
			return result;
		}

		/**
		 * jsoup's attr on the selected anchors returns the href of the first anchor that has one,
		 * or "" if none does. A missing path or a read error gives null, which the caller treats
		 * like "".
		 */
		private String parseHtml(String path)
		{
			if(!TextUtils.isEmpty(path))
			{
				File file = new File(path);
				try {
					return Jsoup.parse(file, "UTF-8").select("a").attr("href");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		public void callBack() {
			switch (func_sw)
			{
				// Shows the status strip, removes the entry locally and repositions exactly like
				// the other removal callbacks. If a folder dialog opened this request, it is
				// closed.
				case DEL_MAIL_LETTER:
					messageHandler.sendEmptyMessage(4);
					my.mls_list_delete_Data(cur_letter_position);
					total_letter = my.xml_mls_list.uid.getLength();
					if(total_letter == 0)
					{
						goback(0, null);
					}
					else
					{
						if(cur_letter_position == 0)
							setting_status(cur_letter_position);
						else if(cur_letter_position == total_letter)
							setting_status(--cur_letter_position);
						else if(cur_letter_position < total_letter)
							setting_status(cur_letter_position++);
					}
					webViewLayout.setCurrentView(cur_letter_position, total_letter);
					if(dlg != null && dlg.isShowing())
						dlg.dismiss();
					break;
				case DOWNLOAD_FILE:
					// Saved images get a confirmation dialog (gallery or photos wording chosen by
					// my.isOldVersion) before being opened; other files open at once. An empty
					// path shows the download error dialog.
					if (!path.equalsIgnoreCase(""))
					{
						if (Unity.getFileType(path)
								== Unity.fileType.IMG) {
							AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(
									context);
							MyAlertDialog.setTitle(R.string.successfully_saved);
							MyAlertDialog
									.setMessage(my.isOldVersion ? R.string.saved_in_gallery
											: R.string.saved_in_photos);
							MyAlertDialog.setCancelable(false);
							MyAlertDialog.setNeutralButton(R.string.confirm,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											openFile();
										}
									});
							MyAlertDialog.show();
						} else
							openFile();
					} else {
						Unity.createAlertDialog(
								context,
								getString(R.string.error),
								getString(R.string.download_alert),
								getString(R.string.confirm),
								getString(R.string.open),
								getString(R.string.close), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}, null, null);
					}
					break;
			}
		}

		/**
		 * Status 4 or 6 sets my.isFirstClick back to true.
		 */
		@Override
		public void callStatus(int status) {
			if(status == 4 || status == 6)
				my.isFirstClick = true;
		}
		
		/**
		 * mp3 and mp4 files open in the app's player activity with the path as an extra. Other
		 * files get an ACTION_VIEW intent typed by the MIME type mapped from the extension. When
		 * no MIME type maps, an error dialog is shown instead, and a missing viewer app ends in a
		 * toast.
		 */
		private void openFile()
		{
			try
			{
				File file = new File(path);
				String extension = getFileExtensionFromUrl(file.getAbsolutePath().toLowerCase());
				String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
				if (extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("mp3"))
				{
					Intent intent = new Intent(C2_Mail_List_Detail_Activity.this, MyVideoPlayerActivtiy.class);
					intent.putExtra("path", path);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);

					Toast.makeText(oContext, oContext.getString(R.string.download_filepath)
							+ file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(file), mimetype);
					if (mimetype == null) {
						Unity.createAlertDialog(
								context,
								getString(R.string.error),
								getString(R.string.open_file_alert),
								getString(R.string.confirm),
								getString(R.string.open),
								getString(R.string.close), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}, null, null);
					} else
						startActivity(intent);
				}
			}
			catch (ActivityNotFoundException e)
			{
				e.printStackTrace();
				Toast.makeText(context, R.string.open_file_alert, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Folder background height plus 1.3 times the title height (truncated), scaled to the screen.
	 * Example: 400 + (int)(60 × 1.3) = 478, times scaleH.
	 */
	private int resetMailBoxDialogHeight()
	{
		return (int)((opts_move_folder_bg.outHeight + (int)(opts_move_title.outHeight * 1.3)) * ui.scaleH);
	}

	private class dalayRead_immediately extends LoadUrl
	{
		public dalayRead_immediately()
		{
			super(context, "", true, my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
		}

		/**
		 * Chooses the request by mode: the delayed-read request in delayed-read mode, the
		 * delayed-send request in delayed-send mode, and -1 without any request otherwise.
		 */
		@Override
		public int callLoading() {
			return isDelayReadOrSend == isDelayRead? my.mls_delayRead_immediately(uid, true) : isDelayReadOrSend == isDelaySend? my.mls_delaySend_immediately(uid, true) : -1;
		}

		/**
		 * Removes the handled message locally and shows a neighbour, returning to the list when
		 * none is left.
		 */
		@Override
		public void callBack() {
			messageHandler.sendEmptyMessage(4);
			my.mls_list_delete_Data(cur_letter_position);
			total_letter = my.xml_mls_list.uid.getLength();
			if(total_letter == 0)
			{
				goback(0, null);
			}
			else
			{
				if(cur_letter_position == 0)
					setting_status(cur_letter_position);
				else if(cur_letter_position == total_letter)
					setting_status(--cur_letter_position);
				else if(cur_letter_position < total_letter)
					setting_status(cur_letter_position++);
			}
			webViewLayout.setCurrentView(cur_letter_position, total_letter);
		}

		@Override
		public void callStatus(int status) {
			if(status == 4 || status == 6)
				my.isFirstClick = true;
		}
	}

	private class dalayRead extends LoadUrl
	{
		private int year, month, day,hour;

		public dalayRead(String uri, int year, int month, int day, int hour)
		{
			super(context, uri, true, my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
			this.year = year;
			this.month = month;
			this.day = day;
			this.hour = hour;
		}

		/**
		 * Schedules the current uid for a delayed read at the date and hour picked in the dialog.
		 */
		@Override
		public int callLoading() {
			return my.mls_delayRead(uid, year, month, day, hour, true);
		}

		@Override
		public void callBack() {
			messageHandler.sendEmptyMessage(4);
			my.mls_list_delete_Data(cur_letter_position);
			total_letter = my.xml_mls_list.uid.getLength();
			if(total_letter == 0)
			{
				goback(0, null);
			}
			else
			{
				if(cur_letter_position == 0)
					setting_status(cur_letter_position);
				else if(cur_letter_position == total_letter)
					setting_status(--cur_letter_position);
				else if(cur_letter_position < total_letter)
					setting_status(cur_letter_position++);
			}
			webViewLayout.setCurrentView(cur_letter_position, total_letter);
		}

		@Override
		public void callStatus(int status) {
			if(status == 4 || status == 6)
				my.isFirstClick = true;
		}
	}

	/**
	 * Sets next and previous visibility from the position: no next on the last message, no
	 * previous on the first, and neither when total_letter is 1. With more than one message, an
	 * index outside 0 to total_letter - 1 returns to the list before any data is read. Otherwise
	 * it reloads the message fields, refreshes the title, sets my.isFirstClick to true and, in
	 * portrait, mirrors the state onto the title bar.
	 */
	private void setting_status(int cur_position)
	{
		if(cur_position == total_letter - 1)
		{
			iv_next.setVisibility(View.GONE);
			iv_previous.setVisibility(View.VISIBLE);
		}
		else if(cur_position == 0)
		{
			iv_next.setVisibility(View.VISIBLE);
			iv_previous.setVisibility(View.GONE);
		}
		else
		{
			iv_next.setVisibility(View.VISIBLE);
			iv_previous.setVisibility(View.VISIBLE);
		}
		
		// With exactly one message the range check below is skipped.
		if(total_letter == 1)
		{
			iv_next.setVisibility(View.GONE);
			iv_previous.setVisibility(View.GONE);
		}
		else if(cur_position < 0 || cur_position >= total_letter)
		{
			goback(0, null);
			return;
		}
		getMlsUrl(cur_position);
		ui.titleSetText(title, -1);
		my.isFirstClick= true;
		if(!isLandscape_f)
			syucButton();
	}
	
	/**
	 * Refreshes total_letter and loads the subject, uid, time zone and date of the index into the
	 * activity's fields; it also makes that index current. The title is the 1-based index over the
	 * server's total, e.g. index 0 with total 37 gives "1/37". An unread message is marked read
	 * locally. Outside retrieve mode this also lowers the unseen count of the first folder whose
	 * name equals my.FolderMenuName.
	 */
	private void getMlsUrl(int index)
	{
		total_letter = my.xml_mls_list.uid.getLength();
		title = (index+1) + "/" + my.xml_mls_list.total.getData(0);
		cur_letter_position = index;
		subject = my.xml_mls_list.subject.getData(cur_letter_position);
		uid = String.valueOf(my.xml_mls_list.uid.getData(cur_letter_position));
		tz=String.valueOf(my.xml_mls_list.timezoon.getData(0))+"00";
		date = String.valueOf(my.xml_mls_list.date_time.getData(cur_letter_position));

		if(my.xml_mls_list.unread.getData(index)==1)
		{
			my.xml_mls_list.unread.updateData(index, 0);
			if(!isSpamOrVirusOrArchive)
			{
				for(int i=0;i<my.xml_folder.name.getLength(); i++)
				{
					if(my.FolderMenuName.equals(my.xml_folder.name.getData(i)))
					{
						my.xml_folder.unseen.updateData(i, my.xml_folder.unseen.getData(i)-1);
						break;
					}
				}
			}
		}
		String mbox = my.MLS_mbox;
		if(mbox.equals("databaseIsSpam"))
			mbox = "spam";
		else if(mbox.equals("databaseIsVirus"))
			mbox = "virus";
		else if(mbox.equals("databaseIsArchive"))
			mbox = "archive";

		// Same URL rules as getTempNextInfo; the result in matchStr is what setData hands to the
		// web layout.
		if(isSpamOrVirusOrArchive)
			matchStr = String.format(my.MLS_URL_PATTERN, 3, "user=" + my.username_mls + "&pass=" + my.passwd_mls, "&uid=" + uid + "&tz=" + tz + "&mbox=" + mbox +
					"_" + (my.MLS_IsInbound?"inbound":"outbound") +
					"_" + my.MLS_Mdate + "&mtype=" +
					my.MLS_MTYPE + "&mdir=" +
					(my.MLS_IsInbound?"inbound":"outbound") + "&mdate=" +
					my.MLS_Mdate);
		else
			matchStr = String.format(my.MLS_URL_PATTERN, 3, "user=" + my.username_mls + "&pass=" + my.passwd_mls, "&uid=" + uid + "&tz=" + tz + "&mbox=" + mbox);
	}

	/**
	 * Fills the folder dialog with a two-column grid. For a move, the current mailbox (decoded)
	 * goes into the ignore stack handed to the adapter's constructor, and the stack is cleared
	 * right after that. Picking a folder stores its encoded name in my.MLS_tombox. In retrieve
	 * mode only INBOX triggers a retrieve; otherwise it sends a move request for the current uid.
	 */
	private void createMls_folder(FrameLayout ll_folder, final AlertDialog dlg, final boolean forMove_f) {
		isMoveDialog = forMove_f;
		final Stack<String> tmp_ignore_folder = new Stack<String>();
		if(forMove_f)
		{
			try {
				tmp_ignore_folder.push(URLDecoder.decode(my.MLS_mbox, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				Log.e("Error in createMls_folder of C1_Mail_List_Activity.java", "Decode failed!!!" + my.MLS_mbox);
			}
		}
		final FolderBaseAdapter_NewUI adapter = new FolderBaseAdapter_NewUI(this, false, my,my.getVelbetorUI(), tmp_ignore_folder, forMove_f);
		tmp_ignore_folder.clear();
		my.isFirstClick = true;
		
		// Grid height passed to createGridView: 0 when the folder background height minus the
		// folder count exceeds 10, otherwise the title image height. Example: height 400 with 12
		// folders gives 388, so 0.
		int i1 = ( (opts_move_folder_bg.outHeight - my.xml_folder.name.getLength()) > 10)? 0 : opts_move_title.outHeight;
		final GridView lv = ui.createGridView(ll_folder, 2,
				LayoutParams.WRAP_CONTENT, i1, Gravity.LEFT | Gravity.TOP,
				0, (int)(opts_move_title.outHeight * 1.3), 0, 0,
				new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (adapter.isEmptyItem(position))
							return;
						int k_tmp = adapter.myView_SetSelectNum(position, parent);
						try {
							my.MLS_tombox = URLEncoder.encode(adapter.menu[k_tmp], "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						if(isSpamOrVirusOrArchive)
						{
							if("INBOX".equals(adapter.menu[k_tmp]))	//retrieve
								new click_retrieve("", dlg);
						}
						else
						{
							new loadUrl_clicks(context, "&uid_list=" + uid + "&mbox=" + my.MLS_mbox + "&tombox=" + my.MLS_tombox, dlg, FUNC_SWITCH.DEL_MAIL_LETTER);
						}
					}
				});
		lv.setAdapter(adapter);
		// Tints the pressed item's text (move dialog only) and restores it when the finger drifts
		// onto another item. It also restores it when a vertical drag of more than 20 px ends on
		// the same item. Returning false lets the grid still scroll and fire item clicks.
		lv.setOnTouchListener(new View.OnTouchListener()
		{
			private TextView sel_textView;
			private ImageView sel_imageView;
			private float downX, downY, upX, upY;
			private int pos, pos_tmp = 0;
			private View item;

			@Override
			public boolean onTouch(View v, MotionEvent e)
			{
				switch (e.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						downX = e.getX();
						downY = e.getY();
						pos_tmp = ((GridView)v).pointToPosition((int) downX, (int) downY);
						pos = pos_tmp - lv.getFirstVisiblePosition();
						item = ((GridView)v).getChildAt(pos);
						if(item != null && (MyBaseAdapter.ViewHolder) item.getTag() != null)
						{
							sel_imageView = (ImageView) ((MyBaseAdapter.ViewHolder) item.getTag()).v[1];
							sel_textView = (TextView) ((MyBaseAdapter.ViewHolder) item.getTag()).v[2];
							if(forMove_f)
								sel_textView.setTextColor(Color.rgb(255, 196, 1));
						}
						break;
					case MotionEvent.ACTION_UP:
						upX = e.getX();
						upY = e.getY();
						if (Math.abs(upY - downY) > 20) {
							if(pos == ((GridView)v).pointToPosition((int) upX, (int) upY) - lv.getFirstVisiblePosition())
								resetUi();
						}
						break;
					case MotionEvent.ACTION_MOVE:
						if(pos != ((GridView)v).pointToPosition((int)e.getX(), (int)e.getY()) - lv.getFirstVisiblePosition())
							resetUi();
						break;
				}
				return false;
			}

			private void resetUi()
			{
				if(sel_imageView != null && sel_textView != null)
				{
					Velbetor_UI.imageTouch i = (Velbetor_UI.imageTouch)sel_imageView.getTag();
					i.setOrigBackground();
					if(forMove_f)
						sel_textView.setTextColor(Color.WHITE);
				}
			}
		});

		lv.setVerticalScrollBarEnabled(false);
		// setOverScrollMode first exists in API level 9, hence the version check.
		if(Build.VERSION.SDK_INT > 8)
			lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
		adapter.myView_SetSelectNum(0, null);
	}

	/**
	 * Folder-picker dialog whose title reads move or retrieve. The one-argument getView returns
	 * null; the content comes from the two-argument form. Each call builds a fresh layout and
	 * replaces the shared tv_cancel and fl_cancel_ex fields.
	 */
	public class ChooseMailBoxDialog extends MyAlertDialog
	{
		public ChooseMailBoxDialog(int backgroundId, int width, int height,
								   int gravity, int animId, boolean forMove_f)
		{
			super(C2_Mail_List_Detail_Activity.this.context, C2_Mail_List_Detail_Activity.this.ui, backgroundId, width, height, gravity, animId, forMove_f);
		}

		@Override
		public View getView(Velbetor_UI ui)
		{
			return null;
		}

		@Override
		public View getView(Velbetor_UI ui, boolean forMove_f)
		{
			// Clears the children of the previous dialog layout before the field is pointed at a
			// new one.
			if(moveLayout != null)
				moveLayout.removeAllViews();
			moveLayout = ui.createFrameLayout(R.drawable.mls_move_bg);
			FrameLayout fl = ui.createFrameLayout(moveLayout, R.drawable.mls_move_title_2,
					opts_move_title.outWidth, (int)(opts_move_title.outHeight * 1.3),
					Gravity.TOP, 0, 0, 0, 0);
			ui.createTextView(fl, 0, forMove_f?getString(R.string.move_letter):getString(R.string.retrieve_letter), 36,
					opts_move_title.outWidth, (int)(opts_move_title.outHeight * 1.3),
					Color.WHITE, Gravity.CENTER, Gravity.LEFT, 0, 0, 0, 0);
			ui.createFrameLayout(fl, R.drawable.mls_move_title_line, 5, (int)(opts_move_title.outHeight * 1.3),
					Gravity.RIGHT | Gravity.TOP, 0, 0, 80, 0);
			tv_cancel = ui.createTextView(fl, 0, getString(R.string.close), 22,
					80, (int)(opts_move_title.outHeight * 1.3),
					Color.WHITE, Gravity.CENTER, Gravity.RIGHT | Gravity.TOP, 0, 0, 0, 0);

			tv_cancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					my.isFirstClick = true;
					dlg.dismiss();
				}
			});
			tv_cancel.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{

					if(event.getAction() == MotionEvent.ACTION_DOWN)
						tv_cancel.setTextColor(Color.rgb(255, 255, 0));
					if(event.getAction() == MotionEvent.ACTION_UP)
						tv_cancel.setTextColor(Color.WHITE);
					return false;
				}
			});
			// A 130-unit-wide hit area over the close label. Its release clicks tv_cancel, so
			// whichever listener tv_cancel holds at that moment runs.
			View.OnTouchListener cancel_ontouch = new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{

					if(event.getAction() == MotionEvent.ACTION_DOWN)
						tv_cancel.setTextColor(Color.rgb(255, 255, 0));
					if(event.getAction() == MotionEvent.ACTION_UP)
					{
						tv_cancel.setTextColor(Color.WHITE);
						tv_cancel.performClick();
					}
					return true;
				}
			};
			fl_cancel_ex = ui.createFrameLayout(moveLayout, 0, 130, (int)(opts_move_title.outHeight * 1.3), Gravity.RIGHT | Gravity.TOP, 0, 0, 0, 0);
			fl_cancel_ex.setOnTouchListener(cancel_ontouch);
			createMls_folder(moveLayout, dlg, forMove_f);

			return moveLayout;
		}

	}


	/**
	 * Lays out the title bar, toolbar, web area, back hit area and mask for the current
	 * orientation. Title parts, the back area, the status strip and the paging images are detached
	 * first so they can be created again or re-added. Drawables and image sizes load once per
	 * orientation, and only buttons that exist in the current mode are sized. The buttons are then
	 * chained left to right with relativeView, spaced by common_space: 5 in landscape, 10 in
	 * portrait.
	 */
	private void screen_rotated_reset_layout_params()
	{
		ui.top_layout.removeView(ui.top_left);
		ui.top_layout.removeView(ui.top_right);
		ui.top_layout.removeView(ui.top_right2);
		main.removeView(ui.top_layout);
		main.removeView(backLayout);
		
		fl.removeView(ll);
		fl.removeView(llLine);
		fl.removeView(iv_next);
		fl.removeView(iv_previous);
		if(isLandscape_f)
		{
			if(bottom_bg_h == null)
			{
				bottom_bg_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_bg);
				delete_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_del1);
				reply_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_reply1);
				replyall_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_replyall1);
				fwd_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_fwd1);
				move_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_move1);
				delayNotify_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_delay1);
				retrieve_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_retrieve1);

				delete2_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_del2);
				reply2_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_reply2);
				replyall2_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_replyall2);
				fwd2_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_fwd2);
				move2_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_move2);
				delayNotify2_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_delay2);
				retrieve2_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_retrieve2);

				if(isDelayReadOrSend != both_not)
				{
					delayReadOrSend_h = ui.readBitmapDrawableForWR(isDelayReadOrSend == isDelayRead? R.drawable.mls_bottombar_rcv1 : R.drawable.mls_bottombar_send1);
					delayReadOrSend2_h = ui.readBitmapDrawableForWR(isDelayReadOrSend == isDelayRead? R.drawable.mls_bottombar_rcv2 : R.drawable.mls_bottombar_send2);
				}
				opts_bottom_h = ui.getImageWH(R.drawable.mls_bottombar_bg, false);
				opts_top_h = ui.getImageWH(R.drawable.top_bar_all, false);
				opts_reply_h = ui.getImageWH(R.drawable.mls_bottombar_reply1, false);
				opts_replay_all_h = ui.getImageWH(R.drawable.mls_bottombar_replyall1, false);
				opts_forward_h = ui.getImageWH(R.drawable.mls_bottombar_fwd1, false);
				opts_move_h = ui.getImageWH(R.drawable.mls_bottombar_move1, false);
				opts_delete_h = ui.getImageWH(R.drawable.mls_bottombar_del1, false);
				opts_retrieve_h = ui.getImageWH(R.drawable.mls_bottombar_retrieve1, false);
				opts_back_h = ui.getImageWH(R.drawable.back3_en_btn1, false);
				opts_delayNotify_h = ui.getImageWH(R.drawable.mls_bottombar_delay1, false);
				opts_delayReadOrSend_h = ui.getImageWH(R.drawable.mls_bottombar_rcv1, false);

				opts_next = ui.getImageWH(R.drawable.mls_bottombar_next1, false);
				opts_previous = ui.getImageWH(R.drawable.mls_bottombar_front1, false);
			}

			// The landscape web height comes from the source image height, the portrait one from
			// the screen height divided by scaleH.
			middleLayout_height = ui.SOURCE_IMAGE_HEIGHT - opts_top_h.outHeight - opts_bottom_h.outHeight + 2 ;

			icon_dist = ui.getImageWH(R.drawable.mls_bottombar_del1, false).outWidth;
			common_space = empty_dist / 2;
			ui.titleCreate(main, R.drawable.top_bar_all, 0, 0);
			ui.titleSetImage(R.drawable.back3_en_btn1, R.drawable.back3_en_btn2, 0, 0, 0, 0, 0, 0);
			ui.titleSetTouchType(0, 0, 1, 0);
			ui.titleSetText(title, -1);
			
			ui.titleSetOnClick(
					new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							goback(back_index.C_1_Sample_Activity, null);
						}
					}, 
					null,
					null,
					null);
			
			set_object_width_height_gravity_position(fl, 0,
					opts_bottom_h.outWidth, opts_bottom_h.outHeight,
					Gravity.CENTER | Gravity.BOTTOM, 0, 0, 0, 0,
					bottom_bg_h, 0);
			fl.addView(ll);
			fl.addView(llLine);
			fl.addView(iv_next);
			fl.addView(iv_previous);
			if(iv_reply != null && iv_replyLine != null)
			{
				set_object_width_height_gravity_position(iv_reply, isLandscape_f? 0 : 1,
						opts_reply_h.outWidth, opts_reply_h.outHeight,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, replay_space + replyLeftMargin, 0, 0, 0,
						null, 0);
				
				set_object_width_height_gravity_position(iv_replyLine, 0,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, replyLineLeftMargin, 0, 0, 0,
						null, 0);
			}
			if(iv_replyall != null && iv_replyallLine != null)
			{
				set_object_width_height_gravity_position(iv_replyall, isLandscape_f? 0 : 1,
						opts_replay_all_h.outWidth, opts_replay_all_h.outHeight,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);
				
				set_object_width_height_gravity_position(iv_replyallLine, 0,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);
			}
			if(iv_forward != null && iv_forwardLine != null)
			{
				set_object_width_height_gravity_position(iv_forward, isLandscape_f? 0 : 1,
						opts_forward_h.outWidth, opts_forward_h.outHeight,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);
				
				set_object_width_height_gravity_position(iv_forwardLine, 0,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);
			}
			set_object_width_height_gravity_position(ll, 0,
					message_width, LayoutParams.WRAP_CONTENT,
					Gravity.LEFT | Gravity.CENTER_VERTICAL, messageLeftMargin, 0, 0, 0,
					null, 0);
			if(iv_move != null && iv_moveLine != null)
			{
				set_object_width_height_gravity_position(iv_move, isLandscape_f? 0 : 1,
						opts_move_h.outWidth, opts_move_h.outHeight,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);
				
				set_object_width_height_gravity_position(iv_moveLine, 0,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);
			}
			if(iv_delete != null && iv_deleteLine != null)
			{
				set_object_width_height_gravity_position(iv_delete, isLandscape_f? 0 : 1,
						opts_delete_h.outWidth, opts_delete_h.outHeight,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);
				
				set_object_width_height_gravity_position(iv_deleteLine, 0,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);
			}
			if(iv_retrieve != null && iv_retrieveLine != null)
			{
				set_object_width_height_gravity_position(iv_retrieve, isLandscape_f? 0 : 1,
						opts_retrieve_h.outWidth, opts_retrieve_h.outHeight,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);

				set_object_width_height_gravity_position(iv_retrieveLine, 0,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);
			}

			if(iv_delayNotify != null && iv_delayNotifyLine != null)
			{
				set_object_width_height_gravity_position(iv_delayNotify, isLandscape_f? 0 : 1,
						opts_delayNotify_h.outWidth, opts_delayNotify_h.outHeight,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);

				set_object_width_height_gravity_position(iv_delayNotifyLine, 0,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);

				iv_delayNotifyLine.setVisibility(View.VISIBLE);
			}

			if(iv_delayReadOrSend != null && iv_delayReadOrSendLine != null)
			{
				set_object_width_height_gravity_position(iv_delayReadOrSend, isLandscape_f? 0 : 1,
						opts_delayReadOrSend_h.outWidth, opts_delayReadOrSend_h.outHeight,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);

				set_object_width_height_gravity_position(iv_delayReadOrSendLine, 0,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);
			}

			if(iv_next != null)
			{
				ui.reSetUiPosition(iv_next, 2,
							opts_next.outWidth, opts_next.outHeight,
							96, 0, 0, 0, 0,
							0);
			}

			if(iv_previous != null)
			{
				ui.reSetUiPosition(iv_previous, 2,
							opts_previous.outWidth, opts_previous.outHeight,
							96, 0, 0, 0, 0,
							0);
			}

			ui.reSetUiPosition_scale(webViewLayout, 0,
				ui.SOURCE_IMAGE_WIDTH, middleLayout_height,
				101, Gravity.CENTER | Gravity.TOP, 0, opts_top_h.outHeight, 0, 0);

			set_object_width_height_gravity_position(backLayout, 0,
					opts_back_h.outWidth * 2, opts_back_h.outHeight * 2,
					Gravity.LEFT | Gravity.TOP, 0, 0, 0, 0,
					null, 0);
		}

		else
		{
			if(bottom_bg_v == null)
			{
				bottom_bg_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_bg);
				delete_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_del1_v);
				reply_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_reply1_v);
				replyall_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_replyall1_v);
				fwd_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_fwd1_v);
				move_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_move1_v);
				delayNotify_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_delay1_v);
				retrieve_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_retrieve1_v);

				delete2_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_del2_v);
				reply2_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_reply2_v);
				replyall2_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_replyall2_v);
				fwd2_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_fwd2_v);
				move2_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_move2_v);
				delayNotify2_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_delay2_v);
				retrieve2_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_retrieve2_v);

				if(isDelayReadOrSend != both_not)
				{
					delayReadOrSend_v = ui.readBitmapDrawableForWR(isDelayReadOrSend == isDelayRead? R.drawable.mls_bottombar_rcv1_v : R.drawable.mls_bottombar_send1_v);
					delayReadOrSend2_v = ui.readBitmapDrawableForWR(isDelayReadOrSend == isDelayRead? R.drawable.mls_bottombar_rcv2_v : R.drawable.mls_bottombar_send2_v);
				}
				opts_bottom_v = ui.getImageWH(R.drawable.mls_bottombar_bg_v, false);
				opts_top_v = ui.getImageWH(R.drawable.top_bar_all_v, false);
				opts_reply_v = ui.getImageWH(R.drawable.mls_bottombar_reply1_v, false);
				opts_replay_all_v = ui.getImageWH(R.drawable.mls_bottombar_replyall1_v, false);
				opts_forward_v = ui.getImageWH(R.drawable.mls_bottombar_fwd1_v, false);
				opts_move_v = ui.getImageWH(R.drawable.mls_bottombar_move1_v, false);
				opts_delete_v = ui.getImageWH(R.drawable.mls_bottombar_del1_v, false);
				opts_retrieve_v = ui.getImageWH(R.drawable.mls_bottombar_retrieve1_v, false);
				opts_back_v = ui.getImageWH(R.drawable.back3_en_btn1, false);
				opts_delayNotify_v = ui.getImageWH(R.drawable.mls_bottombar_delay1_v, false);
				opts_delayReadOrSend_v = ui.getImageWH(R.drawable.mls_bottombar_rcv1_v, false);
			}
			middleLayout_height = (int)(ui.screenHeight / ui.scaleH) - opts_top_v.outHeight - opts_bottom_v.outHeight + 2 ;

			icon_dist = ui.getImageWH(R.drawable.mls_bottombar_del1_v, false).outWidth;
			common_space = empty_dist;
			ui.titleCreate(main, R.drawable.top_bar_all_v, 0, 0);
			// In portrait, paging moves to the title bar's right buttons. They call performClick
			// on iv_next and iv_previous, which are left detached in this branch.
			ui.titleSetImage(R.drawable.back3_en_btn1, R.drawable.back3_en_btn2, 0, 0, R.drawable.mls_bottombar_next1_v, R.drawable.mls_bottombar_next2_v, R.drawable.mls_bottombar_front1_v, R.drawable.mls_bottombar_front2_v);
			ui.titleSetTouchType(0, 0, 1, 1);
			ui.titleSetText(title, -1);

			ui.titleSetOnClick(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						goback(back_index.C_1_Sample_Activity, null);
					}
				},
				null,
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						iv_next.performClick();
					}
				},
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						iv_previous.performClick();
					}
				});

			ui.relativeView(ui.top_right, ui.top_right2,
					1,
					0, 0, 0);
			
			set_object_width_height_gravity_position(fl, 0,
					opts_bottom_v.outWidth, opts_bottom_v.outHeight,
					Gravity.CENTER | Gravity.BOTTOM, 0, 0, 0, 0,
					bottom_bg_v, 0);
			
			if(iv_reply != null && iv_replyLine != null)
			{
				set_object_width_height_gravity_position(iv_reply, isLandscape_f? 0 : 1,
						opts_reply_v.outWidth, opts_reply_v.outHeight,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, replay_space + replyLeftMargin, 0, 0, 0,
						null, 0);
				
				set_object_width_height_gravity_position(iv_replyLine, 0,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);
			}
			if(iv_replyall != null && iv_replyallLine != null)
			{
				set_object_width_height_gravity_position(iv_replyall, isLandscape_f? 0 : 1,
						opts_replay_all_v.outWidth, opts_replay_all_v.outHeight,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);
				
				set_object_width_height_gravity_position(iv_replyallLine, 0,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);

				if(isDelayReadOrSend != both_not)
					fl.addView(iv_deleteLine);
			}
			if(iv_forward != null && iv_forwardLine != null)
			{
				set_object_width_height_gravity_position(iv_forward, isLandscape_f? 0 : 1,
						opts_forward_v.outWidth, opts_forward_v.outHeight,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);
				
				set_object_width_height_gravity_position(iv_forwardLine, 0,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);
			}
			if(iv_move != null && iv_moveLine != null)
			{
				set_object_width_height_gravity_position(iv_move, isLandscape_f? 0 : 1,
						opts_move_v.outWidth, opts_move_v.outHeight,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);
				
				set_object_width_height_gravity_position(iv_moveLine, 0,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);
			}
			if(iv_delete != null && iv_deleteLine != null)
			{
				set_object_width_height_gravity_position(iv_delete, isLandscape_f? 0 : 1,
						opts_delete_v.outWidth, opts_delete_v.outHeight,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);
				
				set_object_width_height_gravity_position(iv_deleteLine, 0,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);
			}
			if(iv_retrieve != null && iv_retrieveLine != null)
			{
				set_object_width_height_gravity_position(iv_retrieve, isLandscape_f? 0 : 1,
						opts_retrieve_v.outWidth, opts_retrieve_v.outHeight,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);

				set_object_width_height_gravity_position(iv_retrieveLine, 0,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);
			}

			if(iv_delayNotify != null && iv_delayNotifyLine != null)
			{
				set_object_width_height_gravity_position(iv_delayNotify, isLandscape_f? 0 : 1,
						opts_delayNotify_v.outWidth, opts_delayNotify_v.outHeight,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);

				set_object_width_height_gravity_position(iv_delayNotifyLine, 0,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);
				iv_delayNotifyLine.setVisibility(View.GONE);
			}

			if(iv_delayReadOrSend != null && iv_delayReadOrSendLine != null)
			{
				set_object_width_height_gravity_position(iv_delayReadOrSend, isLandscape_f? 0 : 1,
						opts_delayReadOrSend_v.outWidth, opts_delayReadOrSend_v.outHeight,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);

				set_object_width_height_gravity_position(iv_delayReadOrSendLine, 0,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 0);

			}
			
			ui.reSetUiPosition_scale(webViewLayout, 0,
				ui.SOURCE_IMAGE_WIDTH, middleLayout_height,
				101, Gravity.CENTER | Gravity.TOP, 0, opts_top_v.outHeight, 0, 0);
			
			syucButton();

			set_object_width_height_gravity_position(backLayout, 0,
					opts_back_v.outWidth * 2, opts_back_v.outHeight * 2,
					Gravity.LEFT | Gravity.TOP, 0, 0, 0, 0,
					null, 0);
		}

		// Delay modes start the chain with send or move at the reply slot (20 after the reordering
		// in myCreateView), then its divider, delete, its divider and the status strip. Ordinary
		// folders chain reply, reply all, forward, then move, delete and optional delay-notify, or
		// retrieve in retrieve mode, each followed by its divider.
		if (isDelayReadOrSend != both_not) {
			if (isDelayReadOrSend == isDelaySend)
			{
				delLeftMargin = replyLeftMargin + 0;
				ui.reSetUiPosition_scale(iv_delayReadOrSend, 0, 0, 0, 3, Gravity.LEFT | Gravity.CENTER_VERTICAL, delLeftMargin, 0, 0, 0);
				ui.relativeView(iv_delayReadOrSend, iv_delayReadOrSendLine,
						0, 0, common_space, 0);
				ui.relativeView(iv_delayReadOrSendLine, iv_delete,
						0, 0, common_space, 0);
				ui.relativeView(iv_delete, iv_deleteLine,
						0, 0, common_space, 0);
				ui.relativeView(iv_deleteLine, ll,
						0, 0, common_space * 2, 0);
			}
			else
			{
				delLeftMargin = replyLeftMargin + 0;
				ui.reSetUiPosition_scale(iv_move, 0, 0, 0, 3, Gravity.LEFT | Gravity.CENTER_VERTICAL, delLeftMargin, 0, 0, 0);
				ui.relativeView(iv_move, iv_moveLine,
						0, 0, common_space, 0);
				ui.relativeView(iv_moveLine, iv_delete,
						0, 0, common_space, 0);
				ui.relativeView(iv_delete, iv_deleteLine,
						0, 0, common_space, 0);
				ui.relativeView(iv_deleteLine, ll,
						0, 0, common_space * 2, 0);
			}
		}
		else {
			delLeftMargin = ui.screenWidth / 2 + 50;
			ui.relativeView(iv_reply, iv_replyLine,
				0, 0, common_space, 0);
			ui.relativeView(iv_replyLine, iv_replyall,
				0, 0, common_space * 2, 0);
			ui.relativeView(iv_replyall, iv_replyallLine,
				0, 0, common_space, 0);
			ui.relativeView(iv_replyallLine, iv_forward,
				0, 0, common_space, 0);
			ui.relativeView(iv_forward, iv_forwardLine,
				0, 0, common_space, 0);
			if (!isSpamOrVirusOrArchive) {
				ui.relativeView(iv_forwardLine, iv_move,
					0, 0, common_space * 2, 0);
				ui.relativeView(iv_move, iv_moveLine,
					0, 0, common_space, 0);
				ui.relativeView(iv_moveLine, iv_delete,
					0, 0, common_space, 0);
				ui.relativeView(iv_delete, iv_deleteLine,
					0, 0, common_space, 0);
				if (haveDelayRead) {
					ui.relativeView(iv_deleteLine, iv_delayNotify,
							0, 0, common_space * 2, 0);
					ui.relativeView(iv_delayNotify, iv_delayNotifyLine,
							0, 0, common_space, 0);
					ui.relativeView(iv_delayNotifyLine, ll,
							0, 0, common_space*2, 0);
				}
				else {
					ui.relativeView(iv_deleteLine, ll,
							0, 0, common_space * 2, 0);
				}
			}
			else {
				ui.relativeView(iv_forwardLine, iv_retrieve,
						0, 0, common_space, 0);
				ui.relativeView(iv_retrieve, iv_retrieveLine,
						0, 0, common_space, 0);
				ui.relativeView(iv_retrieveLine, ll,
						0, 0, common_space * 2, 0);
			}
		}
		// The animation anchor comes from the delete button's real left margin plus half an icon
		// width scaled; for example, margin 471 with width 94 gives 471 + 47 × scaleW.
		if(iv_delete != null)
		{
			p_delete = (FrameLayout.LayoutParams) iv_delete.getLayoutParams();
			centerX = (int) (p_delete.leftMargin + icon_dist * 0.5f * ui.scaleW);
			setSelectType();
		}

		// The dialog image sizes are read on every layout pass, so both dialogs are sized from the
		// current scale.
		opts_move_folder_bg = ui.getImageWH(R.drawable.mls_move_bg, false);
		opts_move_title = ui.getImageWH(R.drawable.mls_move_title_2, false);
		webViewLayout.resetUi(isLandscape_f, middleLayout_height);
		// The back area and the mask are added last, with the mask removed and re-added, so both
		// sit above everything else in main.
		main.addView(backLayout);
		main.removeView(maskLayout);
		ui.reSetUiPosition(maskLayout, 0,
				ui.SOURCE_IMAGE_WIDTH, ui.SOURCE_IMAGE_HEIGHT,
				96, 0, 0, 0, 0, 0);
		main.addView(maskLayout);
		resetFuncColIcon();

		// In INBOX the move button and its divider are hidden, and the delay-notify button is
		// chained straight after the forward divider. The status strip stays chained after the
		// delete divider.
		if (haveDelayRead)
		{
			iv_move.setVisibility(View.GONE);
			iv_moveLine.setVisibility(View.GONE);
			iv_delayNotifyLine.setVisibility(View.VISIBLE);
			ui.relativeView(iv_forwardLine, iv_delayNotify,
					0, 0, common_space * 2, 0);
			ui.relativeView(iv_delayNotify, iv_delayNotifyLine,
					0, 0, common_space, 0);
			ui.relativeView(iv_deleteLine, ll,
					0, 0, common_space * 2, 0);
		}
 	}

	/**
	 * Gives each toolbar button of the current mode its normal and pressed drawables for the
	 * current orientation.
	 */
	private void resetFuncColIcon()
	{
		if (isLandscape_f)
		{
			if (isDelayReadOrSend != both_not)
			{
				ui.changeTouchIcon(iv_delete, delete_h, null, delete2_h, null);
				ui.changeTouchIcon(iv_delayReadOrSend, delayReadOrSend_h, null, delayReadOrSend2_h, null);
				ui.changeTouchIcon(iv_move, move_h, null, move2_h, null);
			}
			else
			{
				ui.changeTouchIcon(iv_reply, reply_h, null, reply2_h, null);
				ui.changeTouchIcon(iv_replyall, replyall_h, null, replyall2_h, null);
				ui.changeTouchIcon(iv_forward, fwd_h, null, fwd2_h, null);
				if (!isSpamOrVirusOrArchive)
				{
					ui.changeTouchIcon(iv_move, move_h, null, move2_h, null);
					ui.changeTouchIcon(iv_delete, delete_h, null, delete2_h, null);
					if (haveDelayRead)
						ui.changeTouchIcon(iv_delayNotify, delayNotify_h, null, delayNotify2_h, null);
				}
				else
					ui.changeTouchIcon(iv_retrieve, retrieve_h, null, retrieve2_h, null);
			}
		}
		else
		{
			if (isDelayReadOrSend != both_not)
			{
				ui.changeTouchIcon(iv_delete, delete_v, null, delete2_v, null);
				ui.changeTouchIcon(iv_delayReadOrSend, delayReadOrSend_v, null, delayReadOrSend2_v, null);
				ui.changeTouchIcon(iv_move, move_v, null, move2_v, null);
			}
			else
			{
				ui.changeTouchIcon(iv_reply, reply_v, null, reply2_v, null);
				ui.changeTouchIcon(iv_replyall, replyall_v, null, replyall2_v, null);
				ui.changeTouchIcon(iv_forward, fwd_v, null, fwd2_v, null);
				if (!isSpamOrVirusOrArchive)
				{
					ui.changeTouchIcon(iv_move, move_v, null, move2_v, null);
					ui.changeTouchIcon(iv_delete, delete_v, null, delete2_v, null);
					if (haveDelayRead)
						ui.changeTouchIcon(iv_delayNotify, delayNotify_v, null, delayNotify2_v, null);
				}
				else
					ui.changeTouchIcon(iv_retrieve, retrieve_v, null, retrieve2_v, null);
			}
		}
	}

	/**
	 * Mirrors setting_status onto the title bar: top_right behaves like next and top_right2 like
	 * previous. Both are hidden with a single message, next is hidden on the last and previous on
	 * the first.
	 */
	private void syucButton()
	{
		if (total_letter == 1)
		{
			iv_next.setVisibility(View.GONE);
			iv_previous.setVisibility(View.GONE);
			if(ui.top_right != null && ui.top_right2 != null)
			{
				ui.top_right.setVisibility(View.GONE);
				ui.top_right2.setVisibility(View.GONE);
			}
		}
		else
		{
			if (cur_letter_position == total_letter - 1)
			{
				iv_next.setVisibility(View.GONE);
				iv_previous.setVisibility(View.VISIBLE);
				if(ui.top_right != null && ui.top_right2 != null)
				{
					ui.top_right.setVisibility(View.GONE);
					ui.top_right2.setVisibility(View.VISIBLE);
				}
			}
			else if (cur_letter_position == 0)
			{
				iv_next.setVisibility(View.VISIBLE);
				iv_previous.setVisibility(View.GONE);
				if(ui.top_right != null && ui.top_right2 != null)
				{
					ui.top_right.setVisibility(View.VISIBLE);
					ui.top_right2.setVisibility(View.GONE);
				}
			}
			else
			{
				iv_next.setVisibility(View.VISIBLE);
				iv_previous.setVisibility(View.VISIBLE);
				if(ui.top_right != null && ui.top_right2 != null)
				{
					ui.top_right.setVisibility(View.VISIBLE);
					ui.top_right2.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Retrieves the current message from spam, virus or archive. It can be started from the
	 * toolbar without a dialog, or from the folder dialog, which is then closed.
	 */
	class click_retrieve extends LoadUrl
	{
		private AlertDialog dlg;

		public click_retrieve(String uri, AlertDialog dlg)
		{
			super(context, uri, R.string.Retrieving_messages, true,
					my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
			this.dlg = dlg;
		}

		@Override
		public int callLoading() {
			// Cleared first so the status returned belongs to this retrieve request and not to an
			// earlier one.
			my.xml_mls_delete = null;
			my.mls_retrieve_spam_virus_archive("&rsn=" + uid, true);
			return my.xml_mls_delete.getHttpResult();
		}

		@Override
		public void callBack() {
			messageHandler.sendMessage(messageHandler.obtainMessage(4,
					getString(R.string.trash_letter_retrieve_sucess)));
			my.mls_list_delete_Data(cur_letter_position);
			total_letter = my.xml_mls_list.uid.getLength();
			if(total_letter == 0)
			{
				goback(0, null);
			}
			else
			{
				if(cur_letter_position == 0)
					setting_status(cur_letter_position);
				else if(cur_letter_position == total_letter)
					setting_status(--cur_letter_position);
				else if(cur_letter_position < total_letter)
					setting_status(cur_letter_position++);
			}
			webViewLayout.setCurrentView(cur_letter_position, total_letter);
			// Clicking the close label runs whichever cancel listener it holds, which may restore
			// the web page, before the dialog is dismissed.
			if(dlg != null && dlg.isShowing())
			{
				tv_cancel.performClick();
				dlg.dismiss();
			}
		}

		@Override
		public void callStatus(int status) {
			// Status 4 or 6 sets my.isFirstClick back to true and closes a folder dialog that is
			// still showing.
			if(status == 4 || status == 6)
			{
				my.isFirstClick= true;
				if(dlg != null && dlg.isShowing())
				{
					dlg.dismiss();
				}
			}
		}
	}
}

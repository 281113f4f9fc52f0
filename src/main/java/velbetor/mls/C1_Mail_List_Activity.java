package velbetor.mls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Stack;
import velbetor.lib.LoadUrl;
import velbetor.lib.MyAlertDialog;
import velbetor.lib.MyBaseAdapter;
import velbetor.lib.MyCalendarView;
import velbetor.lib.Unity;
import velbetor.lib.Velbetor_UI;
import velbetor.mls.tools.MyDatePickerDialog;

public class C1_Mail_List_Activity extends KeyEventActivity {
	private static final boolean isDebug = false; 	
	private static final String TAG = "C1";
	/**
	 * status_close/status_open are compared with my.mls_list_open_folder; status_load/status_stop
	 * with arg1 of message 2. The two pairs share the values 0 and 1.
	 */
	final int status_close = 0;
	final int status_open = 1;
	final int status_load = 0;
	final int status_stop = 1;
	private Thread mThread;

	private BitmapFactory.Options opts_bottom_gray, opts_top_title, opts_move_title, opts_sort, opts_search, opts_search_bar,
			opts_folder, opts_xx, opts_refresh, opts_write, opts_move, opts_delete, opts_search_by_date, opts_empty,
			opts_immediately_send, opts_outside_to_inside, opts_retrieve, opts_inside_to_outside, opts_move_to,
			opts_no_letter, opts_mail_list_item, opts_folder_list_item, opts_help, opts_logout, opts_cancel,
			opts_comment_cpic, opts_comment_dlg_cancel, opts_setup_bg , opts_move_folder_bg, opts_checkbox, opts_arrow;
	BitmapFactory.Options opts_bottombar;
	private BitmapFactory.Options opts_magnifier;
	private BitmapFactory.Options[] opts_mls_later_lable = new BitmapFactory.Options[2];

	/* ************************************IMAGE_TRANSLATE*************************************** */
	private Drawable delay_bg_v, del_bg_v, move_to_bg_v;
	private Drawable noletter, fl_drawable_h, fl_drawable_v, title_drawable_h, title_drawable_v, ll_search_drawable_h,
	ll_search_drawable_v, ll_magnifier_drawable_h, ll_magnifier_drawable_v, et_search_drawable_h, et_search_drawable_v,
	noletter_h, noletter_v;
	/* ************************************IMAGE_TRANSLATE*************************************** */

	private ImageView iv_refresh, iv_write, iv_move, iv_delete, iv_empty, iv_search_by_date, iv_immediately_send,
			iv_outside_to_inside, iv_retrieve, iv_inside_to_outside;
	private FrameLayout iv_refresh_click_frame, iv_write_click_frame, iv_move_click_frame, iv_delete_click_frame,
			iv_empty_click_frame, iv_search_by_date_click_frame, iv_immediately_send_click_frame,
			iv_outside_to_inside_click_frame, iv_retrieve_click_frame, iv_inside_to_outside_click_frame,
			help_click_frame, selectall_frame, folder_open_click_frame;
	private ImageView[] bottom_imageview, iv_line_fl;
	private EditText et_search;
	private FrameLayout[] framelayout_click;
	private Drawable iv_refresh_disable_h, iv_refresh_enable_h, iv_refresh_pressed_h, iv_write_disable_h,
			iv_write_enable_h, iv_write_pressed_h, iv_move_disable_h, iv_move_enable_h, iv_move_pressed_h,
			iv_delete_disable_h, iv_delete_enable_h, iv_delete_pressed_h, iv_search_by_date_enable_h,
			iv_search_by_date_pressed_h, iv_empty_disable_h, iv_empty_enable_h, iv_empty_pressed_h,
			iv_inside_to_outside_enable_h, iv_inside_to_outside_pressed_h, iv_outside_to_inside_enable_h,
			iv_outside_to_inside_pressed_h, iv_retrieve_disable_h, iv_retrieve_enable_h, iv_retrieve_pressed_h,
			iv_immediately_send_disable_h, iv_immediately_send_enable_h, iv_immediately_send_pressed_h;
	private Drawable iv_refresh_disable_v, iv_refresh_enable_v, iv_refresh_pressed_v, iv_write_disable_v,
			iv_write_enable_v, iv_write_pressed_v, iv_move_disable_v, iv_move_enable_v, iv_move_pressed_v,
			iv_delete_disable_v, iv_delete_enable_v, iv_delete_pressed_v, iv_search_by_date_enable_v,
			iv_search_by_date_pressed_v, iv_empty_disable_v, iv_empty_enable_v, iv_empty_pressed_v,
			iv_inside_to_outside_enable_v, iv_inside_to_outside_pressed_v, iv_outside_to_inside_enable_v,
			iv_outside_to_inside_pressed_v, iv_retrieve_disable_v, iv_retrieve_enable_v, iv_retrieve_pressed_v,
			iv_immediately_send_disable_v, iv_immediately_send_enable_v, iv_immediately_send_pressed_v;
	private Drawable iv_refresh_disable, iv_refresh_enable, iv_refresh_pressed, iv_write_disable, iv_write_enable,
			iv_write_pressed, iv_move_disable, iv_move_enable, iv_move_pressed, iv_delete_disable, iv_delete_enable,
			iv_delete_pressed, iv_search_by_date_enable, iv_search_by_date_pressed, iv_empty_disable, iv_empty_enable,
			iv_empty_pressed, iv_inside_to_outside_enable, iv_inside_to_outside_pressed, iv_outside_to_inside_enable,
			iv_outside_to_inside_pressed, iv_retrieve_disable, iv_retrieve_enable, iv_retrieve_pressed,
			iv_immediately_send_disable, iv_immediately_send_enable, iv_immediately_send_pressed;
	// more than one drawable
	private Drawable[] del_bg_v_tmp, move_to_bg_v_tmp, delay_bg_v_tmp, iv_xx, iv_move_to, iv_delay, iv_xx_tmp,
			iv_move_to_tmp, iv_delay_tmp;
	/** new arrow anim frame */
	private Drawable[] refresh_arrow;
	private Drawable[] refresh_arrow_h, refresh_arrow_v;

	private FrameLayout selectAll;
	private Drawable checkbox_arrow_null, checkbox_arrow_check;
	private Drawable[] checkbox_arrow_null_tmp, checkbox_arrow_check_tmp, push_mail_switch, setup_checkbox,
			setup_help_draw, cancel_draw;
	private Drawable[] longClickBgArrayDrawable;

	/* ************************************MLS Later*************************************** */
	private Drawable[] mls_later_label;

	private Velbetor_UI ui_test;
	/* *************************************************************************** */
	SetupDialog setupDialog;

	/**
	 * count and tmp_count are overwritten by the compose_del_uids methods. tmp_count keeps the
	 * number of rows picked by the last compose call, and the "whole list removed" checks read it
	 * later.
	 */
	private int count = 0, tmp_count = 0, i = 0;
	private int list_view_height = 0;
	/**
	 * empty_dist is the gap on each side of a bottom bar icon. icon_dist is replaced by the delete
	 * icon width in set_opts_and_change_drawable.
	 */
	private int empty_dist = 10;
	private int icon_dist = 94;
	
	/* ************************************list anim*************************************** */
	private Animation list_anim_in, list_anim_out, folder_anim_in, folder_anim_out;
	public MLS_mail_listAdapter mls_list_adapter;
	private FolderBaseAdapter folder_adapter;
	private View item;

	public ListView folder_listview;
	private Stack<Integer> item_position_stack;
	private Handler refresh_handler = new Handler();

	private Handler lock_myList1 = new Handler();
	private Handler tmp_to_do_something_handler = new Handler();

	private FrameLayout fl_normal;
	private TextView tv_push;
	private Drawable mls_folder_bg, mls_folder_bg_v, mls_folder_bg_h;

	/** loading effect */
	private ProgressBar pb_pull_down_refresh;
	private FrameLayout ll_tell_user_load_new_letter;
	private TextView tv_load_new_letter_1;
	private TextView tv_load_new_letter_2;
	private TextView tv_load_new_letter_3;
	private FrameLayout iamblock_in_ll_list;
	private FrameLayout ll_folder, ll_list, ll_arrow, ll_refresh_mesage, ll_magnifier, ll_search;
	private FrameLayout.LayoutParams params_ll, params_ll_folder;
	private LinearLayout msglayout;
	private ImageView iv_no_letter;
	private TextView tv_message, tv_total_letter, tv_date;
	private ProgressBar pb;
	private Velbetor_UI.CustomListView myList1;

	private int[] folder_layer_pic;
	public static int[] folder_layer_pic_h;
	public static int[] folder_layer_pic_v;

	private int left_folder_h, left_list_h;
	/** retrieve url action **/
	private Thread retrieve_url_thread, move_url_thread;
	/** for pull down or up to load new letter **/
	private Thread check_new_letter_and_show_message, pull_down_then_load_letter;
	private String mbox_name = "";

	private Thread tmp_thread1, tmp_thread2;
	private Thread thread_delete_Data;
	private Thread delay_url_thread;
	private boolean checkMailList_f;
	private boolean test_f;
	
	private boolean show_directory_flag;
	private final Handler mHandler = new Handler();
	private PopupWindow win;

	private boolean long_click_flag;
	private time_counter long_click_time_counter;

	private boolean user_bl;
	private boolean mylist1_is_action;

	private String folder_name_string;
	private int child_count_1;

	private int titleWidth_2;

	/**
	 * Index of the row left slid out by a swipe while its dialog is open, or -1 when there is
	 * none.
	 */
	private int pull_item_to_right_position = -1, ll_tell_user_load_new_letter_height;

	private int[] longClickBgArray;

	// handler message codes
	private final int re_draw_listview = 0;
	/**
	 * Message codes for handler. Several senders use bare numbers: 5 is refresh_folder, 7 is
	 * set_iamblock_in_ll_list, 8 is delete_anim, 10 is alert_dialog_str, 13 is refresh_adapter.
	 * Cases 0 to 3 are also written as numbers. If a constant changes, those call sites must
	 * change with it.
	 */
	private final int clear_string = 3;
	private final int show_del_mail = 1;
	private final int show_loading = 2;
	private final int refresh_folder = 5;
	private final int show_retrieve = 6;
	private final int delete_anim = 8;
	private final int set_iamblock_in_ll_list = 7;
	private final int alert_dialog_str = 10;
	private final int move_anim = 11;
	private final int pull_free = 12;
	private final int refresh_adapter = 13;

	private final int PIC_ENABLE = 0;
	private final int PIC_DISABLE = 1;
	private FrameLayout moveLayout = null;
	private FrameLayout setupLayout = null;
	/**
	 * Touches at or beyond this x fall in the checkbox column of a row;
	 * set_opts_and_change_drawable derives it.
	 */
	private double checkbox_not_active_width;
	private int checkbox_right = 33;

	private final int SHOW_OR_NOT = 2;
	private Spinner sp_notification;
	private final int delay_email = 5;

	/** for delete ui **/
	private boolean selectAll_is_checked;

	/* for move mbox */
	private ChooseMailBoxDialog moveDialog, moveDialog_long_click;
	/**
	 * 0 when the right swipe ended in the move zone, 5 when it ended in the delay zone. Read on
	 * release, and by the adapter to pick a slid row's background.
	 */
	private int move_sub_action = -1;
	/**
	 * 1 for portrait and 2 for landscape, the same values as Configuration.orientation; several
	 * places compare it with the literal 2.
	 */
	private int now_screen_direction = -1;
	/**
	 * now_is_rotate is 1 from a rotation until the next idle scroll state. now_is_just_start is 0
	 * until the first refresh_folder message has run the rotation layout once.
	 */
	private int now_is_rotate, now_is_just_start;
	/**
	 * 1 while the message bar shows the loading state (message 2), 0 after message 3;
	 * only_turn_around polls it.
	 */
	private int now_is_load_new_letters;

	/* for comment dialog */
	private commentDialog commentDialog;

	/**
	 * true when a move or retrieve starts from the bottom bar, which runs through a LoadUrl with
	 * progress. false after a swipe or long press, which uses the bare retrieve and move threads.
	 */
	private boolean turn_around_or_not;

	private String last_update_time = "";

	
	/* for date picker dialog */
	private MyDatePickerDialog datePickerDialog;

	/**
	 * del_uids is built by the compose methods: comma separated for delete and move, or a run of
	 * "&rsn=" pairs for retrieve.
	 */
	private String tmp_uri = "", del_uids = "";
	/**
	 * Gesture state of the list touch listener: -1 undecided, 0 right swipe (move or delay), 1
	 * left swipe (delete), 3 checkbox column, 4 pull-down refresh, 6 drag up at the end of the
	 * list, 7 plain vertical scroll. Some of these values have named constants below.
	 */
	private int move_action = -1;
	private final int initial_action = -1;
	private final int move_email_to = 0;

	private final int item_remove = 1;
	private final int item_checkbox = 3;
	
	private final int load_new_letter = 4;

	private final int pull_up = 6;
	/**
	 * Count of swiped rows whose slide animation has not finished. Raised on release, lowered by
	 * the final move_anim or delete_anim message, and waited on by delete_thread.
	 */
	private int delete_count;
	
	/**
	 * The same factor as the literal 1.7 used for titleWidth_2 on pads.
	 */
	private final double pad_scale = 1.7;
	private final int listview_scroll = 7;

	private Drawable attachment;
	/**
	 * uid_stack holds swiped uids still to be removed from the local list. uid_maintain_stack
	 * holds uids whose folder counters must be moved by maintain_xml_mls_list_to_xml_folder, and
	 * is cleared after each such call.
	 */
	private Stack<Integer> uid_stack,uid_maintain_stack;
	/**
	 * Set at the end of myCreateView; myChangeView does nothing before that.
	 */
	private boolean object_create_finish;
	/**
	 * Set when the sort order changes in SetupDialog, so the next refresh reloads the list even
	 * without new mail.
	 */
	private boolean re_getmlslist;

	/**
	 * Frame counter of the folder slide thread; it runs from 0 to framenum.
	 */
	private int what;

	private int framenum;

	private int frameduration;
	

	Handler myHandler;
	private Handler handler_setselection;

	private Handler handler_reset_layout, handler;
	
	private enum FUNC_SWITCH {
		GET_MAIL_LIST, DEL_MAIL_LETTER, MOVE_LETTER
	}
	
	private FUNC_SWITCH func_sw = FUNC_SWITCH.GET_MAIL_LIST;

	/**
	 * The handlers are created here, on the thread constructing the activity, which is the main
	 * thread. Their messages therefore run where views may be changed, even when sent from worker
	 * threads.
	 */
	public C1_Mail_List_Activity(){
		iv_inside_to_outside_enable_v = null;
		iv_inside_to_outside_pressed_v = null;
		iv_outside_to_inside_enable_v = null;
		iv_outside_to_inside_pressed_v = null;
		iv_retrieve_disable_v = null;
		iv_retrieve_enable_v = null;
		iv_retrieve_pressed_v = null;
		iv_immediately_send_disable_v = null;
		iv_immediately_send_enable_v = null;
		iv_immediately_send_pressed_v = null;
		iv_refresh_disable = null;
		iv_refresh_enable = null;
		iv_refresh_pressed = null;
		iv_write_disable = null;
		iv_write_enable = null;
		iv_write_pressed = null;
		iv_move_disable = null;
		iv_move_enable = null;
		iv_move_pressed = null;
		iv_delete_disable = null;
		iv_delete_enable = null;
		iv_delete_pressed = null;
		iv_search_by_date_enable = null;
		iv_search_by_date_pressed = null;
		iv_empty_disable = null;
		iv_empty_enable = null;
		iv_empty_pressed = null;
		iv_inside_to_outside_enable = null;
		iv_inside_to_outside_pressed = null;
		iv_outside_to_inside_enable = null;
		iv_outside_to_inside_pressed = null;
		iv_retrieve_disable = null;
		iv_retrieve_enable = null;
		iv_retrieve_pressed = null;
		iv_immediately_send_disable = null;
		iv_immediately_send_enable = null;
		iv_immediately_send_pressed = null;
		// Index 0 is the landscape (or phone) picture and index 1 the pad portrait one. The
		// four-entry *_tmp arrays hold open/closed pairs for both directions; indices 2 and 3 are
		// loaded only on pads.
		del_bg_v_tmp = new Drawable[2];
		move_to_bg_v_tmp = new Drawable[2];
		delay_bg_v_tmp = new Drawable[2];
		iv_xx = new Drawable[2];
		iv_move_to = new Drawable[2];
		iv_delay = new Drawable[2];
		iv_xx_tmp = new Drawable[4];
		iv_move_to_tmp = new Drawable[4];
		iv_delay_tmp = new Drawable[4];
		refresh_arrow = new Drawable[2];
		refresh_arrow_h = new Drawable[2];
		refresh_arrow_v = new Drawable[2];
		checkbox_arrow_null = null;
		checkbox_arrow_check = null;
		checkbox_arrow_null_tmp = new Drawable[2];
		checkbox_arrow_check_tmp = new Drawable[2];
		push_mail_switch = new Drawable[2];
		setup_checkbox = new Drawable[2];
		setup_help_draw = new Drawable[2];
		cancel_draw = new Drawable[2];
		attachment = null;
		longClickBgArrayDrawable = null;
		mls_later_label = new Drawable[2];
		checkMailList_f = true;
		test_f = false;
		show_directory_flag = false;
		long_click_flag = false;
		user_bl = false;
		mylist1_is_action = false;
		turn_around_or_not = true;
		object_create_finish = false;
		re_getmlslist = false;
		list_anim_in = null;
		list_anim_out = null;
		folder_anim_in = null;
		folder_anim_out = null;
		// framenum frames of frameduration ms each. The slide thread sends framenum + 1 messages,
		// so 6 messages about 15 ms apart with these values.
		framenum = 5;
		frameduration = 15;
		
		myHandler = new Handler(){
            public void handleMessage(Message msg) {//msg.what is the animation frame index
            	// Frames before the last one carry the interpolated margins: arg1 for the list
            	// panel, arg2 for the folder panel.
            	if(msg.what<framenum){
            		ui.reSetUiPosition(ll_list, 0, 0, 0, 3, 51, msg.arg1, 0, 0, 0);
            		ui.reSetUiPosition(ll_folder, 0, 0, 0, 3, 51, msg.arg2, 0, 0, 0);
            	}
            	else{
            		ui.reSetUiPosition(ll_list, 0, 0, 0, 3, 51, left_list_h, 0, 0, 0);
            		ui.reSetUiPosition(ll_folder, 0, 0, 0, 3, 51, left_folder_h, 0, 0, 0);
            		my.isFirstClick = true;
            	}
            	super.handleMessage(msg);
            }
		};
		
		// Restores the scroll position saved in my.mls_letter_view_area_position and
		// my.mylist_scroll_to_y; skipped for an empty list.
		handler_setselection = new Handler(){
            public void handleMessage(Message msg) {
            	switch(msg.what){
        		case 0:
        			if (myList1.getCount() > 0)
        				myList1.setSelectionFromTop(my.mls_letter_view_area_position, my.mylist_scroll_to_y);
            		break;
        		}
            }
		};
		
		// Redoes both the list and the folder layouts. Sent after set_opts_and_change_drawable has
		// refreshed the sizes.
		handler_reset_layout = new Handler(){
            public void handleMessage(Message msg) {
                switch(msg.what){
                case 0:
                	set_layout_width_height_gravity(0);
                	set_layout_width_height_gravity(1);
                    break;
            	}
            }
		};
		
		// Main handler. Worker threads and LoadUrl callbacks send their results here, so every
		// view change runs on the main thread.
		handler = new Handler(){
            public void handleMessage(Message msg) {
                switch(msg.what){
                // Message 0: the list data changed. arg1 1 with arg2 0 also unlocks the list after
                // a swipe.
                case 0:
                	try {
						mbox_name = URLDecoder.decode(my.MLS_mbox, "utf-8");
					} catch (UnsupportedEncodingException e) {
						Log.e("Error in C1_Mail_List_Activity.java", "Decode failed!!! " + my.MLS_mbox);
					}
						// An empty folder gets the dark green background instead of white.
						if(my.xml_mls_list.total.getData(0)==0){
							ll_list.setBackgroundColor(Color.rgb(58, 81, 33));
						} else {
							ll_list.setBackgroundColor(Color.WHITE);
						}
					if (now_screen_direction == 2) {
						tv_total_letter.setText(my.xml_mls_list.total.getData(0) + " " + getString(R.string.mls_list_letters));
					}
					// set_count_count must run before notifyDataSetChanged. getCount returns the
					// cached count, and the selection array is rebuilt from the new uid list.
					mls_list_adapter.set_count_count();
					mls_list_adapter.notifyDataSetChanged();
					// The old scroll offset is restored only when not returning to a specific
					// letter.
					if (my.mls_letter_position == 0)
						myList1.setSelectionFromTop(my.mls_letter_view_area_position, my.mylist_scroll_to_y);

					// Frees the click gate, and sets mls_folder_action to 1, which onItemClick
					// requires before opening a letter.
					my.isFirstClick = true;
					my.mls_folder_action = 1;
					if(folder_is_TRASH_BOX_VIRUS_BOX_DATABASEISARCHIVE("")){
						// my.MLS_Mdate is expected as yyyyMMdd; fewer than 8 characters throws
						// here.
						String year = my.MLS_Mdate.substring(0, 4), month = my.MLS_Mdate.substring(4, 6), day = my.MLS_Mdate.substring(6, 8), date = year+"/"+month+"/"+day;
						tv_date.setText(date);
					}
					screen_rotated_reset_layout_params();
					set_imageview_pic_enable(2);
					// Posted rather than run inline, so the unlock happens after the adapter
					// redraw above.
					if(msg.arg1==1 && msg.arg2==0){
						lock_myList1.postDelayed(new Runnable(){
							 public void run(){
								if(item_position_stack.size()>0)
									item_position_stack.clear();
								myList1.setEnabled(true);
							 }
						}, 0);
					}
					// No row stays slid out after a reload.
					pull_item_to_right_position = -1;
					break;
				case 1:
					//update UI for MLS refresh:show_del_mail
					if(now_screen_direction == 2){
						pb.setVisibility(View.VISIBLE);
						tv_message.setText(getString(R.string.mls_mail_del_success));
					}
					break;
				// Message 2: a load started. The tool bar is disabled. arg1 status_load shows the
				// loading text; status_stop says new mail exists.
				case 2:
					set_imageview_pic_enable(1);
					if(msg.arg1==status_load){
						if(now_screen_direction == 2){
							if(folder_is_TRASH_BOX_VIRUS_BOX_DATABASEISARCHIVE("")){
								pb.setVisibility(View.VISIBLE);
								tv_message.setText(getString(R.string.loading_new_data));
								tv_message.setVisibility(View.VISIBLE);
								tv_date.setVisibility(View.GONE);
							} else {
								pb.setVisibility(View.VISIBLE);
								tv_message.setText(getString(R.string.loading_new_data));
							}
							
						}
					} else if(msg.arg1==status_stop){
						msglayout.setVisibility(View.VISIBLE);
						tv_message.setText(getString(R.string.has_new_letter));
					}
					// Stays 1 until message 3; only_turn_around waits on it.
					now_is_load_new_letters = 1;
					new only_turn_around(context, "");
					break;
				// Message 3: loading finished. Clears the status text and restores the date line
				// in the spam, virus and archive folders.
				case 3:
					if(folder_is_TRASH_BOX_VIRUS_BOX_DATABASEISARCHIVE("")){
						pb.setVisibility(ProgressBar.GONE);
						tv_message.setText("");
						tv_message.setVisibility(View.GONE);
						tv_date.setVisibility(View.VISIBLE);
					} else {
						pb.setVisibility(View.INVISIBLE);
						tv_message.setText("");
					}
					now_is_load_new_letters = 0;
					break;
				// msg.obj carries the text to show.
				case show_retrieve:
					if(now_screen_direction == 2){
						pb.setVisibility(View.VISIBLE);
						String tmp = (String)msg.obj;
						tv_message.setText(tmp);
						tv_message.setVisibility(View.VISIBLE);
						tv_date.setVisibility(View.GONE);
					}
					break;
				// Message 5: rebuild the folder panel from my.xml_folder. Skipped with a log line
				// when the folder response is missing, empty, or has a non-zero result.
				case refresh_folder:
					if((my.xml_folder!=null) && (my.xml_folder.name.getLength() > 0) && (my.xml_folder.result.getData(0)==0) && (folder_adapter != null)){
						folder_adapter.init(folder_layer_pic);
						folder_adapter.re_compute(my, ui);
						if(folder_adapter.menu!=null){
							folder_adapter.myView_SetSelectNum(my.mls_folder_position, null);
							folder_adapter.notifyDataSetChanged();
							if (folder_listview.getCount() > 0)
								folder_listview.setSelectionFromTop(my.mls_folder_view_area_position, my.folder_listview_scroll_to_y);
						} else {
							Log.e("ccwtest", "2. menu is null");
						}
					} else {
						Log.e("err", "refresh_folder, getMlsFolder(null) get no MLS response --->  my.xml_folder data error"+(", my.xml_folder.name.getLength()= "+(my.xml_folder != null ? String.valueOf(my.xml_folder.name.getLength()) : "null")));
					}
					try {
						mbox_name = URLDecoder.decode(my.MLS_mbox, "utf-8");
					} catch (UnsupportedEncodingException e) {
						Log.e("Error in C1_Mail_List_Activity.java", "Decode failed!!! " + my.MLS_mbox);
					}
					set_layout_width_height_gravity(1);
					my.isFirstClick = true;
					// Only the first refresh after create runs the full rotation layout.
					if(now_is_just_start==0){
						screen_rotated_reset_layout_params();
						now_is_just_start = 1;
					}
					set_imageview_pic_enable(2);
					break;
				// Message 7: the dimming block over the list is shown only while the folder panel
				// is open.
				case set_iamblock_in_ll_list:
					if(my.mls_list_open_folder==status_open){
						iamblock_in_ll_list.setVisibility(View.VISIBLE);
					} else {
						iamblock_in_ll_list.setVisibility(View.GONE);
					}
					// Alpha 128 gives a half-transparent black.
					iamblock_in_ll_list.setBackgroundColor(Color.argb(128, 0, 0, 0));
					break;
				// Message 8: one frame of the delete slide. arg1 0 moves the row (v[0]) to arg2
				// and keeps the delete icon (v[9]) one row width to its right; arg1 1 with arg2 0
				// ends the slide.
				case delete_anim:
					if(msg.arg1==1 && msg.arg2==0){
						((MyBaseAdapter.ViewHolder)msg.obj).v[8].setVisibility(View.GONE);
						((MyBaseAdapter.ViewHolder)msg.obj).v[0].setVisibility(View.GONE);
					}
					if(msg.arg1==0){
						ui.reSetUiPosition(((MyBaseAdapter.ViewHolder)msg.obj).v[0], 0, 0, 0, 3, 51, msg.arg2, 0, 0, 0);
						ui.reSetUiPosition(((MyBaseAdapter.ViewHolder)msg.obj).v[9], 0, 0, 0, 19, 19, (int)(msg.arg2+opts_mail_list_item.outWidth*ui.scaleW), 0, 0, 0);
					}
					if(msg.arg1==1 && msg.arg2==0){
						((MyBaseAdapter.ViewHolder)msg.obj).v[0].setVisibility(View.VISIBLE);
						((MyBaseAdapter.ViewHolder)msg.obj).v[8].setVisibility(View.VISIBLE);
						// This row's slide is done; delete_thread waits for delete_count to reach
						// 0.
						delete_count--;
					}
					break;
				// Message 11: one frame of the move/delay slide. Same arguments as message 8, but
				// the icon (v[11]) trails one icon width left of the row, and a zero offset is
				// ignored.
				case move_anim:
					if(msg.arg1==1 && msg.arg2==0){
						((MyBaseAdapter.ViewHolder)msg.obj).v[8].setVisibility(View.GONE);
						((MyBaseAdapter.ViewHolder)msg.obj).v[0].setVisibility(View.GONE);
					}
					if(msg.arg1==0 && msg.arg2!=0){
						ui.reSetUiPosition(((MyBaseAdapter.ViewHolder)msg.obj).v[0], 0, 0, 0, 3, 51, msg.arg2, 0, 0, 0);
						ui.reSetUiPosition(((MyBaseAdapter.ViewHolder)msg.obj).v[11], 0, 0, 0, 19, 19, (int)(msg.arg2-opts_move_to.outWidth*ui.scaleW), 0, 0, 0);
					}
					if(msg.arg1==1 && msg.arg2==0){
						((MyBaseAdapter.ViewHolder)msg.obj).v[0].setVisibility(View.VISIBLE);
						((MyBaseAdapter.ViewHolder)msg.obj).v[8].setVisibility(View.VISIBLE);
						delete_count--;
					}

					break;
				// Message 12: the pull-down banner. arg1 0 switches to the spinner and pins the
				// list one row below the bars. arg1 1 restores the arrow and hides the banner
				// above the list again.
				case pull_free:
					if(msg.arg1==0){
						// The base list top is title + search height minus 1; adding one row
						// height keeps the spinner row visible while loading.
						int topbar = opts_top_title.outHeight+opts_search.outHeight+opts_mail_list_item.outHeight-1;
						ui.reSetUiPosition(myList1, 0, 0, 0, 5, 51, 0, (int)(topbar*ui.scaleH), 0, 0);
						ll_arrow.setVisibility(View.GONE);
						tv_load_new_letter_1.setVisibility(View.GONE);
						tv_load_new_letter_2.setVisibility(View.GONE);
						pb_pull_down_refresh.setVisibility(View.VISIBLE);
						tv_load_new_letter_3.setVisibility(View.VISIBLE);
					} else if(msg.arg1==1){
						tv_load_new_letter_1.setVisibility(View.VISIBLE);
						tv_load_new_letter_2.setVisibility(View.VISIBLE);
						pb_pull_down_refresh.setVisibility(View.GONE);
						tv_load_new_letter_3.setVisibility(View.GONE);
						ll_arrow.setBackgroundDrawable(refresh_arrow[0]);
						ll_arrow.setVisibility(View.VISIBLE);
						int topbar = opts_top_title.outHeight+opts_search.outHeight-1;
						ui.reSetUiPosition(ll_tell_user_load_new_letter, 0, 0, 0, 5, 51, 0, -ll_tell_user_load_new_letter_height, 0, 0);
						ui.reSetUiPosition(myList1, 0, 0, 0, 5, 51, 0, (int)(topbar*ui.scaleH), 0, 0);
					}
					break;
				case refresh_adapter:
					mls_list_adapter.set_count_count();
					mls_list_adapter.notifyDataSetChanged();
					break;
				case alert_dialog_str:
					//map the HTTP status in arg1 to an error message
					if(my.now_in_page == 1 && msg.arg1 != 200){
						// Only while this screen is active (my.now_in_page is 1) and for codes
						// other than 200. 401 maps to the account message; codes without their own
						// text fall back to the server error.
						String message = null;
						if (msg.arg1 == 401) {
							message = getString(R.string.no_account);
						} else if (msg.arg1 == 404) {
							message = getString(R.string.http_not_found);
						} else if (msg.arg1 == 400) {
							message = getString(R.string.http_bad_request);
						} else if (msg.arg1 == 408) {
							message = getString(R.string.connect_timeout);
						} else if (msg.arg1 == 500) {
							message = getString(R.string.server_error);
						} else {
							message = getString(R.string.server_error);
						}
						Unity.createAlertDialog(context,
								getString(R.string.error), message,
								getString(R.string.confirm),
								getString(R.string.open), "",
								null, new DialogInterface.OnClickListener(){
									public void onClick(DialogInterface dialog, int which) {
									}
								}, null);
					}
					break;
                }
            }
		};
	}

	/**
	 * Locks the orientation once from my.Orientation and my.Rotation, then sets my.Rotation to 4
	 * so later calls leave it unlocked. Screens above 6.5 use a mapping turned a quarter relative
	 * to smaller ones, so Rotation 0 means landscape there. Exactly 6.5 matches neither branch and
	 * stays unlocked.
	 */
	@Override
	void mySetOrientationBeforeCreateView() {
		if( my.Rotation != 4  && ui.screenSize < 6.5 ){
			if( my.Orientation == 1 && my.Rotation == 0 )
			Velbetor_UI.setFullScreen( this , ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ) ;
			else if( my.Orientation == 1 && my.Rotation == 2 )
			Velbetor_UI.setFullScreen( this , ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT ) ;
			else if( my.Orientation == 0 && my.Rotation == 1 )
			Velbetor_UI.setFullScreen( this , ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ) ;
			else if( my.Orientation == 0 && my.Rotation == 3 )
			Velbetor_UI.setFullScreen( this , ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ) ;
			else Velbetor_UI.setFullScreen( this , ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED  ) ;		
    		my.Rotation = 4 ;
		}
		else if( my.Rotation != 4  && ui.screenSize > 6.5 ){
			if( my.Orientation == 0 && my.Rotation == 0 )
			Velbetor_UI.setFullScreen( this , ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ) ;
			else if( my.Orientation == 0 && my.Rotation == 2 )
			Velbetor_UI.setFullScreen( this , ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ) ;
			else if( my.Orientation == 1 && my.Rotation == 1 )
			Velbetor_UI.setFullScreen( this , ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT ) ;
			else if( my.Orientation == 1 && my.Rotation == 3 )
			Velbetor_UI.setFullScreen( this , ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ) ;
			else Velbetor_UI.setFullScreen( this , ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED  ) ;		
			my.Rotation = 4 ;
		}else Velbetor_UI.setFullScreen( this , ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED  ) ;
	}

	/**
	 * Assigned before super.onCreate, so it is already in place when the base class onCreate runs.
	 */
	@Override
	public void onCreate( Bundle savedInstanceState ){		
		myChangeDefault = false;
		super.onCreate( savedInstanceState ) ;
		
	}

	@Override
	void myCreateView() {
		my.logoutflag = 1 ; 
		//防止editText 一創建就跳出來
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		my.now_in_page = 1 ;
		my.MLS_Step = MyData.C1_ACTIVITY;
		// context must be set before mls_list_set_Animation and the builders below use it.
		context = C1_Mail_List_Activity.this ;
		my.checkInstallTime( activity , context ) ;
		/* screen direction */
		if( screen_direction_is() == 2  ) now_screen_direction = 2 ;
		else now_screen_direction = 1 ;
		my.isPad = false;
		// Pads get a second Velbetor_UI sized 1632 x 1020, used for folder scaling and
		// titleWidth_2; it stays null on phones.
		if ( ui.screenSize > 6.5 ){
			my.isPad = true;
			ui_test = new Velbetor_UI( this , C1_Mail_List_Activity.this ,1632,1020);
		}
		// load_drawable must run first, because set_opts_and_change_drawable copies its _h/_v
		// drawables and folder_layer_pic arrays.
		load_drawable() ;
		set_opts_and_change_drawable() ;
		
		my.mls_list_open_folder = 0;
		
		// Example: a 1000 px source height with a 100 bottom bar, 80 title and 60 search bar gives
		// 765.
		list_view_height = ui.SOURCE_IMAGE_HEIGHT - opts_bottom_gray.outHeight - opts_top_title.outHeight - opts_search.outHeight + 5 ;
		
		// ll_folder is added to main before ll_list, so the list panel is drawn above the folder
		// panel.
		ll_folder = ui.createFrameLayout( main, 0 , LayoutParams.FILL_PARENT , LayoutParams.FILL_PARENT , Gravity.TOP | Gravity.CENTER_HORIZONTAL  , 0  ,0 ,0 ,0 ) ;
		ll_list = ui.createFrameLayout( main, 0 , LayoutParams.FILL_PARENT , LayoutParams.FILL_PARENT , Gravity.TOP | Gravity.CENTER_HORIZONTAL  , 0  ,0 ,0 ,0 ) ;

		delete_count = 0 ;
		uid_stack  = new Stack <Integer>();
		uid_maintain_stack = new  Stack <Integer>();
		item_position_stack = new  Stack <Integer>();
		last_update_time = "" + getResources().getString(R.string.last_update ) + " " + my.get_now_time()  ;
		
		mls_list_set_Animation() ;
		get_folder_title_and_set_my_MLS_mbox();
		build_mls_list_FrameLayout_and_context() ; 
		// an empty list triggers a refresh right away
		if( mls_list_adapter != null && mls_list_adapter.getCount() == 0 ) {
			refresh_handler.postDelayed( new Runnable() {
				@Override
				public void run() {
					iv_refresh.performClick() ;
				}
			} , 0 ) ;
		}
		
		build_mls_folder_FrameLayout_and_context( context ) ; 
		// Reset before message 5, so its handler runs the rotation layout once.
		now_is_just_start = 0 ;
		handler.sendEmptyMessage( 5 ) ; 
		object_create_finish = true ;
		
	}

	@Override
	void myStart() {
		// The polling thread is made anew on every start, and interrupted in myPause and
		// myDestroy.
		check_new_letter_and_show_message = new check_new_letter_goin();
		check_new_letter_and_show_message.start();
		SetOrientation() ;
	
	}

	@Override
	void myResume() {
		// With no network, a dialog is shown whose only button returns to the login screen. Back
		// is swallowed, so the dialog cannot be dismissed another way.
		if( MyData.checkNetwork( context ) == false ) {
			AlertDialog dlg = new AlertDialog.Builder( context ).setTitle( getString( R.string.error ))
			.setMessage(  getString( R.string.server_error ))
			.setNeutralButton( R.string.open , new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Velbetor_UI.changeUi( activity , context , C0_Login_Mls_Activity.class , Velbetor_UI.EFFECTS.ACTIVITY_EFFECTS_ZOOM ) ;						
				}} ).create() ;
			
			dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return keyCode == KeyEvent.KEYCODE_BACK;
				}
			});
			dlg.show() ;
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		// Nothing more to restore when the view was never built.
		if( my == null || myList1 == null ) return ;
		my.gcm_c1onPause = false ;
		my.gcm_new_message_f_backup = false ;
    	get_folder_title_and_set_my_MLS_mbox();
        // Posted to the list so the reload starts after layout. isFirstClick both gates it and is
        // cleared, so no second reload starts meanwhile.
        myList1.post( new Runnable() {
        	public void run() {
        		if( my.isFirstClick ) {
        			my.isFirstClick = false ;
        			( pull_down_then_load_letter = new pull_and_download_letter() ).start() ;
        		}
        	}
        } ) ;

	}

	@Override
	void myPause() {
		if( my.passwd_mls != "" ) my.logoutflag = 0 ;
		my.gcm_c1onPause = true ;				
		my.gcm_new_message_f_backup = false ;
		
			if(check_new_letter_and_show_message != null) {
				check_new_letter_and_show_message.interrupt();
				check_new_letter_and_show_message = null ;
			}
	}

	@Override
	void myStop() {
		
	}

	@Override
	void myDestroy() {
		my.now_in_page = 0 ;
		if( mThread != null ) {
			mThread.interrupt() ; 
		}
		if( setupDialog != null ){
			setupDialog.dlg.dismiss() ;
			setupDialog = null ;
		}
		if( thread_delete_Data != null ){
			thread_delete_Data.interrupt() ;
		}
		if( check_new_letter_and_show_message != null ) {
			check_new_letter_and_show_message.interrupt() ;
			check_new_letter_and_show_message = null ;
		}
		// ui_test exists only on pads.
		if( my.isPad ) ui_test.recycleBitmap( 0 ) ;  
		my.gcm_c1onPause = false ;
		my.gcm_new_message_f_backup = false ;
	}

	@Override
	void myRestart() {
		my.gcm_new_message_f = my.gcm_new_message_f_backup ;

	}

	@Override
	void myChangeView( boolean landscape ){
		
		// A rotation before create has finished is ignored.
		if( object_create_finish ){
			if( landscape ) now_screen_direction = 2 ;
			else now_screen_direction = 1 ;		
			
			child_count_1 = 0 ;			
			// remember the list's scroll position
			if( myList1 != null  && myList1.getCount() > 0  ){
				my.mls_letter_view_area_position = myList1.getFirstVisiblePosition() ;
				child_count_1 = myList1.getChildCount();
				if( myList1.getChildAt( 0 )  != null ) 
				my.mylist_scroll_to_y = myList1.getChildAt(0).getTop();
			}
			
			// now_is_rotate makes the next idle scroll re-lay the rows instead of saving a
			// position.
			now_is_rotate = 1 ;
			tmp_thread2 = new refresh_listview_after_rotate( myList1.getChildCount() , 1 );
			tmp_thread2.start();
			
			screen_rotated_reset_layout_params();

			
				//打開的狀況下旋轉要重畫
			if( win != null && win.isShowing() ) {
				win.dismiss() ;
				win = null ;
				Calender() ;
			}
			
			if( datePickerDialog != null ) datePickerDialog.setDialogHeight( now_screen_direction ) ;
			// Open dialogs are rebuilt with the new sizes. The swiped row's holder is passed on,
			// so cancel can still slide it back.
			if( moveDialog != null &&  moveDialog.dlg.isShowing() ){
				MyBaseAdapter.ViewHolder holder =  moveDialog.getHolder() ;
				moveDialog.dlg.dismiss() ;
				moveDialog = new ChooseMailBoxDialog( 0 , (int) ( opts_move_folder_bg.outWidth * ui.scaleW ) , resetMailBoxDialogHeight() , Gravity.CENTER ,  0 , true , holder ) ;
			}
			
			if( moveDialog_long_click != null &&  moveDialog_long_click.dlg.isShowing() ){
				MyBaseAdapter.ViewHolder holder =  moveDialog_long_click.getHolder() ;
				moveDialog_long_click.dlg.dismiss() ;
				moveDialog_long_click = new ChooseMailBoxDialog( 0 , (int) ( opts_move_folder_bg.outWidth * ui.scaleW ) , resetMailBoxDialogHeight() , Gravity.CENTER ,  0 , true , holder ) ;
			}
						
			if( setupDialog != null && setupDialog.dlg.isShowing() ){
				setupDialog.dlg.dismiss() ;
				setupDialog = new SetupDialog( 0 ,  ( int ) ( opts_setup_bg.outWidth * ui.scaleW  ) ,  ( int ) ( opts_setup_bg.outHeight * ui.scaleH  ) , Gravity.CENTER , 0 , true ) ; 
			} 
			
	      	if( commentDialog != null && commentDialog.dlg.isShowing() ){
	      		commentDialog.dlg.dismiss() ;
	      		commentDialog = new commentDialog( context , ui , 0   , ( int ) ( ( opts_comment_cpic.outWidth + opts_comment_dlg_cancel.outWidth ) * ui.scaleW )  
	    		,  ( int ) ( ( opts_comment_cpic.outHeight + opts_comment_dlg_cancel.outHeight / 2 ) * ui.scaleH )  , Gravity.CENTER , 0 , true );
	        }     		
			
		}
		
	}	

	/**
	 * True for the spam, virus and archive folders: the name equals one of them ignoring case, or
	 * starts with one (case-sensitive). An empty or null argument checks my.MLS_mbox, which must
	 * then not be null. Example: "databaseIsSpam2" and "DATABASEISSPAM" match; "databaseisspam2"
	 * does not.
	 */
	private boolean folder_is_TRASH_BOX_VIRUS_BOX_DATABASEISARCHIVE( String folder_name_source ) {
		boolean result = false ;
		String folder_name = ""; 
		if( folder_name_source != null && ! folder_name_source.equals("")) folder_name = folder_name_source ;
		else folder_name = my.MLS_mbox ;
		if( folder_name.equalsIgnoreCase( "databaseIsSpam" ) || 
			folder_name.equalsIgnoreCase( "databaseIsVirus" ) 		 ||
			folder_name.equalsIgnoreCase( "databaseIsArchive" ) 		 ||
			folder_name.startsWith( "databaseIsSpam" ) ||
			folder_name.startsWith( "databaseIsVirus" ) 		 ||
			folder_name.startsWith( "databaseIsArchive" ) 		 ||
			folder_name.equals( "databaseIsSpam" ) ||
			folder_name.equals( "databaseIsVirus" ) 		 ||
			folder_name.equals( "databaseIsArchive" ) 		 
			
				) {
			result = true ;
		}
		return result ;		
	}

	/**
	 * Sets folder_name_string for the title. A null my.MLS_mbox becomes INBOX, and a set
	 * my.mls_list_title wins. Otherwise known mailbox names get localized titles, and any other
	 * name is shown URL-decoded.
	 */
	private void get_folder_title_and_set_my_MLS_mbox() {
		if( my.MLS_mbox == null ){
			my.MLS_mbox = "INBOX" ;
			folder_name_string = getResources().getString( R.string.mls_inbox ); 
		}else{
			if( my.mls_list_title == null ){
				try {
					if( java.net.URLDecoder.decode( my.MLS_mbox, "utf-8" ).equals( "INBOX" ) )
						folder_name_string = getResources().getString( R.string.mls_inbox ); 
					else if( java.net.URLDecoder.decode( my.MLS_mbox, "utf-8" ).equals( "saved-messages" ) )
						folder_name_string = getResources().getString( R.string.mls_saved_messages ); 					
					else if( java.net.URLDecoder.decode( my.MLS_mbox, "utf-8" ).equals( "sent-mail" ) )
						folder_name_string = getResources().getString( R.string.mls_sent_mail ); 					
					else if( java.net.URLDecoder.decode( my.MLS_mbox, "utf-8" ).equals( "saved-drafts" ) )
						folder_name_string = getResources().getString( R.string.mls_saved_drafts ); 					
					else if( java.net.URLDecoder.decode( my.MLS_mbox, "utf-8" ).equals( "$^delay_read^$" ) )
						folder_name_string = getResources().getString( R.string.DELAY_READ ); 					
					else if( java.net.URLDecoder.decode( my.MLS_mbox, "utf-8" ).equals( "$^delay_send^$" ) )
						folder_name_string = getResources().getString( R.string.DELAY_SEND ); 										
					else if( java.net.URLDecoder.decode( my.MLS_mbox, "utf-8" ).equals( "mail-trash" ) )
						folder_name_string = getResources().getString( R.string.mls_mail_trash ); 					
					else if( java.net.URLDecoder.decode( my.MLS_mbox, "utf-8" ).equals( "databaseIsSpam" ) )
						folder_name_string = getResources().getString( R.string.mls_mail_spam ); 					
					else if( java.net.URLDecoder.decode( my.MLS_mbox, "utf-8" ).equals( "databaseIsVirus" ) )
						folder_name_string = getResources().getString( R.string.mls_mail_virus ); 								
					else if( java.net.URLDecoder.decode( my.MLS_mbox, "utf-8" ).equals( "databaseIsArchive" ) )
						folder_name_string = getResources().getString( R.string.DATABASEISARCHIVE_STR ); 								
					else folder_name_string = java.net.URLDecoder.decode( my.MLS_mbox, "utf-8" ); 
				} catch ( UnsupportedEncodingException e ) {
					Log.e( "Error in C1_Mail_List_Activity.java" , "0003. Decode failed!!! " + my.MLS_mbox ) ;
				}
			}else folder_name_string =  my.mls_list_title ;
		}
		
	}

	/**
	 * Returns Configuration.orientation (1 portrait, 2 landscape) and also stores it.
	 */
	private int screen_direction_is(){
		Configuration cf = this.getResources().getConfiguration();
    	int ori = cf.orientation ; 
    	now_screen_direction = ori ; 
    	return ori ;
	}

  /*
   * Loads the drawables used by the mail list screen,
   * choosing pad or phone variants and horizontal or vertical layouts.
   */
  private void load_drawable(){
	  // On pads the long-click background depends on direction. The four entries are the same
	  // picture, and only index 0 is read.
	  if(my.isPad){
		  // 2 = horizontal screen direction
		  if (now_screen_direction == 2){
			  longClickBgArray = new int[] { 
				  R.drawable.mls_form_bg2_10px_android_for_pad,
				  R.drawable.mls_form_bg2_10px_android_for_pad,
				  R.drawable.mls_form_bg2_10px_android_for_pad,
				  R.drawable.mls_form_bg2_10px_android_for_pad,
		    };
		  }else{
			  longClickBgArray = new int[] { 
					  R.drawable.mls_form_bg2_10px_android_for_pad_v,
					  R.drawable.mls_form_bg2_10px_android_for_pad_v,
					  R.drawable.mls_form_bg2_10px_android_for_pad_v,
					  R.drawable.mls_form_bg2_10px_android_for_pad_v,
			    };
		  }
		  // folder_layer_pic_h/_v are static and rewritten on every create; index 0 also sizes the
		  // folder rows.
		  folder_layer_pic_h = new int[] { 
				  R.drawable.mls_folder_layer1_for_pad,
				  R.drawable.mls_folder_layer1_for_pad,
				  R.drawable.mls_folder_layer3_for_pad,
		    };
		  folder_layer_pic_v = new int[] { 
				  R.drawable.mls_folder_layer1_for_pad_v,
				  R.drawable.mls_folder_layer1_for_pad_v,
				  R.drawable.mls_folder_layer3_for_pad_v,
		    };
	  }else{
		  longClickBgArray = new int[] { 
			  R.drawable.mls_form_bg2_10px_android,
			  R.drawable.mls_form_bg2_10px_android,
			  R.drawable.mls_form_bg2_10px_android,
			  R.drawable.mls_form_bg2_10px_android,
	    };    	
		  folder_layer_pic_h = new int[] { 
				  R.drawable.mls_folder_layer1,
				  R.drawable.mls_folder_layer1,
				  R.drawable.mls_folder_layer3,
		  };    	
		  folder_layer_pic_v = new int[] { 
				  R.drawable.mls_folder_layer1_v,
				  R.drawable.mls_folder_layer1_v,
				  R.drawable.mls_folder_layer3_v,
		  };    	
	  }

	  // Sized to match, so the loop at the end can fill it.
	  longClickBgArrayDrawable = new Drawable[longClickBgArray.length];

	  
	  iv_refresh_disable_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_refresh3);
	  iv_refresh_enable_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_refresh1);
	  iv_refresh_pressed_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_refresh2);

	  iv_write_disable_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_new3);
	  iv_write_enable_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_new1);
	  iv_write_pressed_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_new2);
	  
	  iv_move_disable_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_move3);
	  iv_move_enable_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_move1);
	  iv_move_pressed_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_move2);
	  
	  iv_delete_disable_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_del3);
	  iv_delete_enable_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_del1);
	  iv_delete_pressed_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_del2);
	  
	  iv_search_by_date_enable_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_date1);
	  iv_search_by_date_pressed_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_date2);

	  iv_empty_disable_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_empty3);
	  iv_empty_enable_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_empty1);
	  iv_empty_pressed_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_empty2);
	  
	  iv_inside_to_outside_enable_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_intoout1);
	  iv_inside_to_outside_pressed_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_intoout2);

	  iv_outside_to_inside_enable_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_outtoin1);
	  iv_outside_to_inside_pressed_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_outtoin2);
	  
	  iv_retrieve_disable_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_retrieve3);
	  iv_retrieve_enable_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_retrieve1);
	  iv_retrieve_pressed_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_retrieve2);
	  
	  iv_immediately_send_disable_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_send3);
	  iv_immediately_send_enable_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_send1);
	  iv_immediately_send_pressed_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_send2);
	  
	  iv_refresh_disable_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_refresh3_v);
	  iv_refresh_enable_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_refresh1_v);
	  iv_refresh_pressed_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_refresh2_v);

	  iv_write_disable_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_new3_v);
	  iv_write_enable_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_new1_v);
	  iv_write_pressed_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_new2_v);
	  
	  iv_move_disable_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_move3_v);
	  iv_move_enable_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_move1_v);
	  iv_move_pressed_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_move2_v);
	  
	  iv_delete_disable_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_del3_v);
	  iv_delete_enable_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_del1_v);
	  iv_delete_pressed_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_del2_v);
	  
	  iv_search_by_date_enable_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_date1_v);
	  iv_search_by_date_pressed_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_date2_v);

	  iv_empty_disable_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_empty3_v);
	  iv_empty_enable_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_empty1_v);
	  iv_empty_pressed_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_empty2_v);
	  
	  iv_inside_to_outside_enable_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_intoout1_v);
	  iv_inside_to_outside_pressed_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_intoout2_v);

	  iv_outside_to_inside_enable_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_outtoin1_v);
	  iv_outside_to_inside_pressed_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_outtoin2_v);
	  
	  iv_retrieve_disable_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_retrieve3_v);
	  iv_retrieve_enable_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_retrieve1_v);
	  iv_retrieve_pressed_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_retrieve2_v);
	  
	  iv_immediately_send_disable_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_send3_v);
	  iv_immediately_send_enable_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_send1_v);
	  iv_immediately_send_pressed_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_send2_v);
	  
	  iv_line_fl = new ImageView[6];
	  /*top_bar_all.png*/
	  title_drawable_h = ui.readBitmapDrawableForWR(R.drawable.top_bar_all);
	  title_drawable_v = ui.readBitmapDrawableForWR(R.drawable.top_bar_all_v);
	  if (my.isPad) {
		  ll_search_drawable_h = ui.readBitmapDrawableForWR(R.drawable.search_bar_bg_for_pad);
		  ll_search_drawable_v = ui.readBitmapDrawableForWR(R.drawable.search_bar_bg_for_pad_v);
	  }else{
		  ll_search_drawable_h = ui.readBitmapDrawableForWR(R.drawable.search_bar_bg);
		  ll_search_drawable_v = ui.readBitmapDrawableForWR(R.drawable.search_bar_bg_v);
	  }
	  if (my.isPad) {
		  et_search_drawable_h = ui.readBitmapDrawableForWR(R.drawable.search_bar_white_for_pad);
		  et_search_drawable_v = ui.readBitmapDrawableForWR(R.drawable.search_bar_white_for_pad_v);
	  }else{
		  et_search_drawable_h = ui.readBitmapDrawableForWR(R.drawable.search_bar_white);
		  et_search_drawable_v = ui.readBitmapDrawableForWR(R.drawable.search_bar_white_v);
	  }
	  
	  if (my.isPad) {
		  ll_magnifier_drawable_h = ui.readBitmapDrawableForWR(R.drawable.search_bar_magnifier_for_pad);
		  ll_magnifier_drawable_v = ui.readBitmapDrawableForWR(R.drawable.search_bar_magnifier_for_pad_v);
	  }else{
		  ll_magnifier_drawable_h = ui.readBitmapDrawableForWR(R.drawable.search_bar_magnifier);
		  ll_magnifier_drawable_v = ui.readBitmapDrawableForWR(R.drawable.search_bar_magnifier);
	  }
	  /*mls_bottombar_bg.png*/
	  fl_drawable_h = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_bg);
	  /*mls_bottombar_bg_v.png*/
	  fl_drawable_v = ui.readBitmapDrawableForWR(R.drawable.mls_bottombar_bg_v);
	  
	  mls_folder_bg_h = ui.readBitmapDrawableForWR(R.drawable.mls_folder_bg);
	  mls_folder_bg_v = ui.readBitmapDrawableForWR(R.drawable.mls_folder_bg_v);
	  
	  
	  noletter_h = ui.readBitmapDrawableForWR(R.drawable.mls_noletter);
	  noletter_v = ui.readBitmapDrawableForWR(R.drawable.mls_noletter);
	  
	  // Phones load only indices 0 and 1; set_opts_and_change_drawable reads 2 and 3 only when
	  // my.isPad.
	  if (my.isPad) {
		  iv_xx_tmp[0] = ui.readBitmapDrawableForWR(R.drawable.del_mouthopen_for_pad);
		  iv_xx_tmp[1] = ui.readBitmapDrawableForWR(R.drawable.del_mouthclose_for_pad);
		  iv_xx_tmp[2] = ui.readBitmapDrawableForWR(R.drawable.del_mouthopen_for_pad_v);
		  iv_xx_tmp[3] = ui.readBitmapDrawableForWR(R.drawable.del_mouthclose_for_pad_v);
	  }else{
		  iv_xx_tmp[0] = ui.readBitmapDrawableForWR(R.drawable.del_mouthopen);
		  iv_xx_tmp[1] = ui.readBitmapDrawableForWR(R.drawable.del_mouthclose);
	  }

	  if (my.isPad) {
		  iv_move_to_tmp[0] = ui.readBitmapDrawableForWR(R.drawable.move_folder1_for_pad);
		  iv_move_to_tmp[1] = ui.readBitmapDrawableForWR(R.drawable.move_folder2_for_pad);
		  iv_move_to_tmp[2] = ui.readBitmapDrawableForWR(R.drawable.move_folder1_for_pad_v);
		  iv_move_to_tmp[3] = ui.readBitmapDrawableForWR(R.drawable.move_folder2_for_pad_v);
	  }else{
		  iv_move_to_tmp[0] = ui.readBitmapDrawableForWR(R.drawable.move_folder1);
		  iv_move_to_tmp[1] = ui.readBitmapDrawableForWR(R.drawable.move_folder2);
	  }
	  
	  if (my.isPad) {
		  iv_delay_tmp[0] = ui.readBitmapDrawableForWR(R.drawable.notice_clock1_for_pad);
		  iv_delay_tmp[1] = ui.readBitmapDrawableForWR(R.drawable.notice_clock2_for_pad);
		  iv_delay_tmp[2] = ui.readBitmapDrawableForWR(R.drawable.notice_clock1_for_pad_v);
		  iv_delay_tmp[3] = ui.readBitmapDrawableForWR(R.drawable.notice_clock2_for_pad_v);
	  }else{
		  iv_delay_tmp[0] = ui.readBitmapDrawableForWR(R.drawable.notice_clock1);
		  iv_delay_tmp[1] = ui.readBitmapDrawableForWR(R.drawable.notice_clock2);
			  
	  }
	  
	  // Index 1 (portrait) exists only on pads, matching the reads in
	  // set_opts_and_change_drawable.
	  if (my.isPad) {
		  del_bg_v_tmp[0] = ui.readBitmapDrawableForWR(R.drawable.del_bg_for_pad);
		  del_bg_v_tmp[1] = ui.readBitmapDrawableForWR(R.drawable.del_bg_for_pad_v);
	  }else{
		  del_bg_v_tmp[0] = ui.readBitmapDrawableForWR(R.drawable.del_bg);
	  }

	  if (my.isPad) {
		  move_to_bg_v_tmp[0] = ui.readBitmapDrawableForWR(R.drawable.move_bg_for_pad);
		  move_to_bg_v_tmp[1] = ui.readBitmapDrawableForWR(R.drawable.move_bg_for_pad_v);
	  }else{
		  move_to_bg_v_tmp[0] = ui.readBitmapDrawableForWR(R.drawable.move_bg);
	  }
	  
	  if (my.isPad) {
		  delay_bg_v_tmp[0] = ui.readBitmapDrawableForWR(R.drawable.notice_bg_for_pad);
		  delay_bg_v_tmp[1] = ui.readBitmapDrawableForWR(R.drawable.notice_bg_for_pad_v);
	  }else{
		  delay_bg_v_tmp[0] = ui.readBitmapDrawableForWR(R.drawable.notice_bg);
	  }
	  
	  refresh_arrow_h[0] = ui.readBitmapDrawableForWR(R.drawable.refresh_arrow);
	  refresh_arrow_h[1] = ui.readBitmapDrawableForWR(R.drawable.refresh_arrow_up);
	  
	  refresh_arrow_v[0] = ui.readBitmapDrawableForWR(R.drawable.refresh_arrow);
	  refresh_arrow_v[1] = ui.readBitmapDrawableForWR(R.drawable.refresh_arrow_up);
	  
	  if (my.isPad) {
		  checkbox_arrow_null_tmp[0] = ui.readBitmapDrawableForWR(R.drawable.mls_checkbox1_for_pad);
		  checkbox_arrow_check_tmp[0] = ui.readBitmapDrawableForWR(R.drawable.mls_checkbox2_for_pad);

		  checkbox_arrow_null_tmp[1] = ui.readBitmapDrawableForWR(R.drawable.mls_checkbox1_for_pad_v);
		  checkbox_arrow_check_tmp[1] = ui.readBitmapDrawableForWR(R.drawable.mls_checkbox2_for_pad_v);
	  }else{
		  checkbox_arrow_null_tmp[0] = ui.readBitmapDrawableForWR(R.drawable.mls_checkbox1);
		  checkbox_arrow_check_tmp[0] = ui.readBitmapDrawableForWR(R.drawable.mls_checkbox2);
	  }

	  // The attachment picture's bounds come from the image size read by getImageWH.
	  attachment = ui.readBitmapDrawableForWR(my.isPad?R.drawable.attachment_little_for_pad:R.drawable.attachment_little);
	  BitmapFactory.Options attachment_wh = ui.getImageWH(my.isPad?
			  R.drawable.attachment_little_for_pad:R.drawable.attachment_little, true);
	  attachment.setBounds(0, 0, attachment_wh.outWidth, attachment_wh.outHeight);
	
	  for (int i = 0; i < longClickBgArray.length; i++)
			longClickBgArrayDrawable[i] = ui.readBitmapDrawableForWR(longClickBgArray[i]);
	  
	  		push_mail_switch[0] = ui.readBitmapDrawableForWR(R.drawable.switch_off);
  			push_mail_switch[1] = ui.readBitmapDrawableForWR(R.drawable.switch_on);
  			
  			setup_checkbox[0] = ui.readBitmapDrawableForWR(R.drawable.setup_checkbox1);
  			setup_checkbox[1] = ui.readBitmapDrawableForWR(R.drawable.setup_checkbox2);
  			
  			setup_help_draw[0] = ui.readBitmapDrawableForWR(R.drawable.help_btn1);
  			setup_help_draw[1] = ui.readBitmapDrawableForWR(R.drawable.help_btn2);

  			cancel_draw[0] = ui.readBitmapDrawableForWR(R.drawable.mls_setup_close1);
  			cancel_draw[1] = ui.readBitmapDrawableForWR(R.drawable.mls_setup_close2);

  			mls_later_label[0] = ui.readBitmapDrawableForWR(R.drawable.mls_later_label_bg);
  			mls_later_label[1] = ui.readBitmapDrawableForWR(R.drawable.mls_later_label_clock);
  }

	/**
	 * Reads picture sizes for the current direction and points the shared drawable fields at the
	 * _h or _v variants. Must run again after each rotation, before any layout that reads opts_*.
	 */
	private void set_opts_and_change_drawable()//获取位图信息的
	{
		
		if(now_screen_direction==Configuration.ORIENTATION_LANDSCAPE)
		{
			if(my.isPad) {
				opts_mail_list_item = ui.getImageWH(R.drawable.mls_form_bg_android_for_pad, false);
				// Pad rows are taller than their picture: an 86 px picture gives a 100 px row.
				opts_mail_list_item.outHeight = (int) (opts_mail_list_item.outHeight/0.86);
			}
			else
				opts_mail_list_item = ui.getImageWH(R.drawable.mls_form_bg_android, false);
			opts_folder_list_item = ui.getImageWH(folder_layer_pic_h[0], false);
			opts_bottom_gray = ui.getImageWH(R.drawable.mls_bottombar_bg, false);
			opts_top_title = ui.getImageWH(R.drawable.top_bar_all, false);
			opts_folder = ui.getImageWH(R.drawable.folder_btn1, false);
			opts_logout = ui.getImageWH(R.drawable.logout_btn_1, false);

			if(my.isPad)
				opts_search = ui.getImageWH(R.drawable.search_bar_bg_for_pad, false);
			else
				opts_search = ui.getImageWH(R.drawable.search_bar_bg, false);

			if(my.isPad)
				opts_magnifier = ui.getImageWH(R.drawable.search_bar_magnifier_for_pad, false);
			else
				opts_magnifier = ui.getImageWH(R.drawable.search_bar_magnifier, false);

			opts_bottombar = ui.getImageWH(R.drawable.mls_bottombar_bg, false);

			if(my.isPad) {
				opts_checkbox = ui.getImageWH(R.drawable.mls_checkbox1_for_pad, false);
				opts_search_bar = ui.getImageWH(R.drawable.search_bar_white_for_pad, false);
			}
			else {
				opts_checkbox = ui.getImageWH(R.drawable.mls_checkbox1, false);
				opts_search_bar = ui.getImageWH(R.drawable.search_bar_white, false);
			}

			opts_refresh = ui.getImageWH(R.drawable.mls_bottombar_refresh1, false);
			opts_write = ui.getImageWH(R.drawable.mls_bottombar_new1, false);
			opts_move = ui.getImageWH(R.drawable.mls_bottombar_move1, false);
			opts_delete = ui.getImageWH(R.drawable.mls_bottombar_del1, false);
			opts_empty = ui.getImageWH(R.drawable.mls_bottombar_empty1, false);
			opts_no_letter = ui.getImageWH(R.drawable.mls_noletter, false);
			opts_inside_to_outside = ui.getImageWH(R.drawable.mls_bottombar_intoout1, false);
			opts_outside_to_inside = ui.getImageWH(R.drawable.mls_bottombar_outtoin1, false);
			opts_search_by_date = ui.getImageWH(R.drawable.mls_bottombar_date1, false);
			opts_retrieve = ui.getImageWH(R.drawable.mls_bottombar_retrieve1, false);
			opts_immediately_send = ui.getImageWH(R.drawable.mls_bottombar_send1, false);
			mls_folder_bg = mls_folder_bg_h;
			// Folder panel width. On pads it is 1.7 times the picture width measured by ui_test,
			// so 400 becomes 680. Both panels slide by this amount.
			titleWidth_2 = my.isPad ? (int) (ui_test.getImageWH(R.drawable.mls_folder_bg).outWidth * 1.7) : ui.getImageWH(R.drawable.mls_folder_bg).outWidth;
			folder_layer_pic = folder_layer_pic_h;
			noletter = noletter_h;

			if(my.isPad) {
				opts_xx = ui.getImageWH(R.drawable.del_mouthopen_for_pad, false);
				opts_move_to = ui.getImageWH(R.drawable.move_folder1_for_pad, false);

			}else{
				opts_xx = ui.getImageWH(R.drawable.del_mouthopen, false);
				opts_move_to = ui.getImageWH(R.drawable.move_folder1, false);
			}

			opts_move_folder_bg = ui.getImageWH(R.drawable.mls_move_bg, false);
			opts_move_title = ui.getImageWH(R.drawable.mls_move_title_2, false);
			opts_setup_bg = ui.getImageWH(R.drawable.setup_bg_h, false);
			opts_arrow = ui.getImageWH(R.drawable.refresh_arrow, false);
			opts_comment_cpic = ui.getImageWH(R.drawable.help_bg_h, false);
			opts_comment_dlg_cancel = ui.getImageWH(R.drawable.help_close1, false);

			iv_refresh_disable = iv_refresh_disable_h;
			iv_refresh_enable = iv_refresh_enable_h;
			iv_refresh_pressed = iv_refresh_pressed_h;

			iv_write_disable = iv_write_disable_h;
			iv_write_enable = iv_write_enable_h;
			iv_write_pressed = iv_write_pressed_h;

			iv_move_disable = iv_move_disable_h;
			iv_move_enable = iv_move_enable_h;
			iv_move_pressed = iv_move_pressed_h;

			iv_delete_disable = iv_delete_disable_h;
			iv_delete_enable = iv_delete_enable_h;
			iv_delete_pressed = iv_delete_pressed_h;

			iv_search_by_date_enable = iv_search_by_date_enable_h;
			iv_search_by_date_pressed = iv_search_by_date_pressed_h;

			iv_empty_disable = iv_empty_disable_h;
			iv_empty_enable = iv_empty_enable_h;
			iv_empty_pressed = iv_empty_pressed_h;

			iv_inside_to_outside_enable = iv_inside_to_outside_enable_h;
			iv_inside_to_outside_pressed = iv_inside_to_outside_pressed_h;

			iv_outside_to_inside_enable = iv_outside_to_inside_enable_h;
			iv_outside_to_inside_pressed = iv_outside_to_inside_pressed_h;

			iv_retrieve_disable = iv_retrieve_disable_h;
			iv_retrieve_enable = iv_retrieve_enable_h;
			iv_retrieve_pressed = iv_retrieve_pressed_h;

			iv_immediately_send_disable = iv_immediately_send_disable_h;
			iv_immediately_send_enable = iv_immediately_send_enable_h;
			iv_immediately_send_pressed = iv_immediately_send_pressed_h;

			refresh_arrow = refresh_arrow_h;

			iv_xx[0] = iv_xx_tmp[0];
			iv_xx[1] = iv_xx_tmp[1];
			iv_move_to[0] = iv_move_to_tmp[0];
			iv_move_to[1] = iv_move_to_tmp[1];
			iv_delay[0] = iv_delay_tmp[0];
			iv_delay[1] = iv_delay_tmp[1];
			
			del_bg_v = del_bg_v_tmp[0];
			move_to_bg_v = move_to_bg_v_tmp[0];
			delay_bg_v = delay_bg_v_tmp[0];
			
			checkbox_arrow_null = checkbox_arrow_null_tmp[0];
			checkbox_arrow_check = checkbox_arrow_check_tmp[0];
		}
		else
		{
			if(my.isPad) {
				opts_mail_list_item = ui.getImageWH(R.drawable.mls_form_bg_android_for_pad_v, false);
				opts_mail_list_item.outHeight = (int) (opts_mail_list_item.outHeight/0.86);
			}
			else
				opts_mail_list_item = ui.getImageWH(R.drawable.mls_form_bg_v_android, false);
			opts_folder_list_item = ui.getImageWH(folder_layer_pic_v[0], false);
			opts_bottom_gray = ui.getImageWH(R.drawable.mls_bottombar_bg_v, false);
			opts_top_title = ui.getImageWH(R.drawable.top_bar_all_v, false);
			opts_folder = ui.getImageWH(R.drawable.folder_btn1, false);
			opts_logout = ui.getImageWH(R.drawable.logout_btn_1, false);

			if(my.isPad)
				opts_search = ui.getImageWH(R.drawable.search_bar_bg_for_pad_v, false);
			else
				opts_search = ui.getImageWH(R.drawable.search_bar_bg_v, false);

			if(my.isPad)
				opts_magnifier = ui.getImageWH(R.drawable.search_bar_magnifier_for_pad_v, false);
			else
				opts_magnifier = ui.getImageWH(R.drawable.search_bar_magnifier, false);

			opts_bottombar = ui.getImageWH(R.drawable.mls_bottombar_bg_v, false);

			if(my.isPad) {
				opts_checkbox = ui.getImageWH(R.drawable.mls_checkbox1_for_pad_v, false);
				opts_search_bar = ui.getImageWH(R.drawable.search_bar_white_for_pad_v, false);
			}
			else {
				opts_checkbox = ui.getImageWH(R.drawable.mls_checkbox1, false);
				opts_search_bar = ui.getImageWH(R.drawable.search_bar_white_v, false);
			}


			opts_refresh = ui.getImageWH(R.drawable.mls_bottombar_refresh1_v, false);
			opts_write = ui.getImageWH(R.drawable.mls_bottombar_new1_v, false);
			opts_move = ui.getImageWH(R.drawable.mls_bottombar_move1_v, false);
			opts_delete = ui.getImageWH(R.drawable.mls_bottombar_del1_v, false);
			opts_empty = ui.getImageWH(R.drawable.mls_bottombar_empty1_v, false);
			opts_no_letter = ui.getImageWH(R.drawable.mls_noletter, false);
			opts_inside_to_outside = ui.getImageWH(R.drawable.mls_bottombar_intoout1_v, false);
			opts_outside_to_inside = ui.getImageWH(R.drawable.mls_bottombar_outtoin1_v, false);
			opts_search_by_date = ui.getImageWH(R.drawable.mls_bottombar_date1_v, false);
			opts_retrieve = ui.getImageWH(R.drawable.mls_bottombar_retrieve1_v, false);
			opts_immediately_send = ui.getImageWH(R.drawable.mls_bottombar_send1_v, false);
			
			opts_comment_cpic = ui.getImageWH(R.drawable.help_bg, false);
			opts_comment_dlg_cancel = ui.getImageWH(R.drawable.help_close1, false);
			
			mls_folder_bg = mls_folder_bg_v;
			titleWidth_2 = my.isPad ? (int) (ui_test.getImageWH(R.drawable.mls_folder_bg_v).outWidth * 1.7) : ui.getImageWH(R.drawable.mls_folder_bg_v).outWidth;
			
			folder_layer_pic = folder_layer_pic_v;
			noletter = noletter_v;

			if(my.isPad) {
				opts_xx = ui.getImageWH(R.drawable.del_mouthopen_for_pad_v, false);
				opts_move_to = ui.getImageWH(R.drawable.move_folder1_for_pad_v, false);
			}else{
				opts_xx = ui.getImageWH(R.drawable.del_mouthopen, false);
				opts_move_to = ui.getImageWH(R.drawable.move_folder1, false);
			}

			opts_move_folder_bg = ui.getImageWH(R.drawable.mls_move_bg, false);
			opts_move_title = ui.getImageWH(R.drawable.mls_move_title_2, false);
			opts_setup_bg = ui.getImageWH(R.drawable.setup_bg, false);
			opts_arrow = ui.getImageWH(R.drawable.refresh_arrow, false);

			iv_refresh_disable = iv_refresh_disable_v;
			iv_refresh_enable = iv_refresh_enable_v;
			iv_refresh_pressed = iv_refresh_pressed_v;

			iv_write_disable = iv_write_disable_v;
			iv_write_enable = iv_write_enable_v;
			iv_write_pressed = iv_write_pressed_v;

			iv_move_disable = iv_move_disable_v;
			iv_move_enable = iv_move_enable_v;
			iv_move_pressed = iv_move_pressed_v;

			iv_delete_disable = iv_delete_disable_v;
			iv_delete_enable = iv_delete_enable_v;
			iv_delete_pressed = iv_delete_pressed_v;

			iv_search_by_date_enable = iv_search_by_date_enable_v;
			iv_search_by_date_pressed = iv_search_by_date_pressed_v;

			iv_empty_disable = iv_empty_disable_v;
			iv_empty_enable = iv_empty_enable_v;
			iv_empty_pressed = iv_empty_pressed_v;

			iv_inside_to_outside_enable = iv_inside_to_outside_enable_v;
			iv_inside_to_outside_pressed = iv_inside_to_outside_pressed_v;

			iv_outside_to_inside_enable = iv_outside_to_inside_enable_v;
			iv_outside_to_inside_pressed = iv_outside_to_inside_pressed_v;

			iv_retrieve_disable = iv_retrieve_disable_v;
			iv_retrieve_enable = iv_retrieve_enable_v;
			iv_retrieve_pressed = iv_retrieve_pressed_v;

			iv_immediately_send_disable = iv_immediately_send_disable_v;
			iv_immediately_send_enable = iv_immediately_send_enable_v;
			iv_immediately_send_pressed = iv_immediately_send_pressed_v;

			refresh_arrow = refresh_arrow_v;


			if(my.isPad) {
				iv_xx[0] = iv_xx_tmp[2];
				iv_xx[1] = iv_xx_tmp[3];
				iv_move_to[0] = iv_move_to_tmp[2];
				iv_move_to[1] = iv_move_to_tmp[3];
				iv_delay[0] = iv_delay_tmp[2];
				iv_delay[1] = iv_delay_tmp[3];


				del_bg_v = del_bg_v_tmp[1];
				move_to_bg_v = move_to_bg_v_tmp[1];
				delay_bg_v = delay_bg_v_tmp[1];

				checkbox_arrow_null = checkbox_arrow_null_tmp[1];
				checkbox_arrow_check = checkbox_arrow_check_tmp[1];
			}
			else {
				iv_xx[0] = iv_xx_tmp[0];
				iv_xx[1] = iv_xx_tmp[1];
				iv_move_to[0] = iv_move_to_tmp[0];
				iv_move_to[1] = iv_move_to_tmp[1];
				iv_delay[0] = iv_delay_tmp[0];
				iv_delay[1] = iv_delay_tmp[1];


				del_bg_v = del_bg_v_tmp[0];
				move_to_bg_v = move_to_bg_v_tmp[0];
				delay_bg_v = delay_bg_v_tmp[0];

				checkbox_arrow_null = checkbox_arrow_null_tmp[0];
				checkbox_arrow_check = checkbox_arrow_check_tmp[0];
			}
		}

		// Bottom bar spacing uses the delete icon width, replacing the initial 94.
		icon_dist = opts_delete.outWidth;
		
		opts_sort = ui.getImageWH(R.drawable.setup_checkbox1, false);
		
		opts_help = ui.getImageWH(R.drawable.help_btn1, false);
		opts_cancel = ui.getImageWH(R.drawable.mls_setup_close1, false);
		
		opts_mls_later_lable[0] = ui.getImageWH(R.drawable.mls_later_label_bg, false);
		opts_mls_later_lable[1] = ui.getImageWH(R.drawable.mls_later_label_clock, false);

		// The pull-down banner is two rows high.
		ll_tell_user_load_new_letter_height = 2*opts_mail_list_item.outHeight;

		// Example: a 640 px row at scaleW 1 gives 512 on phones and in pad portrait, and 576 in
		// pad landscape.
		if(my.isPad) {
			checkbox_not_active_width = (int) ((now_screen_direction == Configuration.ORIENTATION_LANDSCAPE ? 0.9 : 0.8) * opts_mail_list_item.outWidth * ui.scaleW);
		}else{
			checkbox_not_active_width = (int) (0.8 * opts_mail_list_item.outWidth * ui.scaleW);
		}
	}

	/**
	 * Order matters: the pad scaler is reset first, then sizes are re-read, then the layout
	 * message is queued and the bottom icons rebound.
	 */
	private void screen_rotated_reset_layout_params()
	{
		if(now_screen_direction==Configuration.ORIENTATION_LANDSCAPE)
		{
			if(my.isPad) {
				// Landscape and portrait base sizes for the pad scaler.
				ui_test.param_app_need_when_calculate(my, 1632, 1020);
			}
		}else{
			if(my.isPad) {
				ui_test.param_app_need_when_calculate(my, 1088, 1564);
			}

		}

		set_opts_and_change_drawable();
		// Sent as a message, so the layout runs after the current handler work.
		handler_reset_layout.sendMessage(handler_reset_layout.obtainMessage(0));
		resetFuncColIcon();

	}

	/**
	 * Rebinds each bottom icon's normal and pressed pictures to the current direction. The icons
	 * that can be disabled then get their disabled picture back, following isEnabled.
	 */
	private void resetFuncColIcon()
	{
		ui.changeTouchIcon(iv_refresh, iv_refresh_enable, null, iv_refresh_pressed, null);
		ui.changeTouchIcon(iv_write, iv_write_enable, null, iv_write_pressed, null);
		ui.changeTouchIcon(iv_move, iv_move_enable, null, iv_move_pressed, null);
		ui.changeTouchIcon(iv_delete, iv_delete_enable, null, iv_delete_pressed, null);
		ui.changeTouchIcon(iv_search_by_date, iv_search_by_date_enable, null, iv_search_by_date_pressed, null);
		ui.changeTouchIcon(iv_empty, iv_empty_enable, null, iv_empty_pressed, null);
		ui.changeTouchIcon(iv_inside_to_outside, iv_inside_to_outside_enable, null, iv_inside_to_outside_pressed, null);
		ui.changeTouchIcon(iv_outside_to_inside, iv_outside_to_inside_enable, null, iv_outside_to_inside_pressed, null);
		ui.changeTouchIcon(iv_retrieve, iv_retrieve_enable, null, iv_retrieve_pressed, null);
		ui.changeTouchIcon(iv_immediately_send, iv_immediately_send_enable, null, iv_immediately_send_pressed, null);
		
		iv_move.setBackgroundDrawable( iv_move.isEnabled() ? iv_move_enable : iv_move_disable);
		iv_delete.setBackgroundDrawable( iv_delete.isEnabled() ? iv_delete_enable : iv_delete_disable);
		iv_retrieve.setBackgroundDrawable( iv_retrieve.isEnabled()  ? iv_retrieve_enable : iv_retrieve_disable );
		iv_immediately_send.setBackgroundDrawable( iv_immediately_send.isEnabled() ? iv_immediately_send_enable : iv_immediately_send_disable );
	}

	// Sizes and places the mail list screen (0) or the folder list (other
	// values) for the current screen direction.
	private void set_layout_width_height_gravity(
			int mail_list_or_folder_list) {
		// The portrait title also shows the total letter count, so my.xml_mls_list must be
		// non-null here.
		if (mail_list_or_folder_list == 0) {
			if (now_screen_direction == Configuration.ORIENTATION_LANDSCAPE) {
				if (folder_name_string != null) {
					ui.titleSetText(folder_name_string, -1);
				}
			} else {
				if (folder_name_string != null) {
					ui.titleSetText(folder_name_string + "("
							+ my.xml_mls_list.total.getData(0) + ")", -1);
				}
			}

			{
				// Recomputed here because the opts sizes change with direction.
				list_view_height = ui.SOURCE_IMAGE_HEIGHT
						- opts_bottom_gray.outHeight
						- opts_top_title.outHeight - opts_search.outHeight + 5;
				set_object_width_height_gravity_position(
						ui.top_layout,
						0,
						opts_top_title.outWidth,
						opts_top_title.outHeight,
						Gravity.LEFT | Gravity.TOP,
						0,
						0,
						0,
						0,
						now_screen_direction == Configuration.ORIENTATION_LANDSCAPE ? title_drawable_h
								: title_drawable_v, 0);

				set_object_width_height_gravity_position(
						iamblock_in_ll_list,
						0,
						opts_top_title.outWidth,
						ui.SOURCE_IMAGE_HEIGHT - opts_top_title.outHeight,
						Gravity.LEFT | Gravity.TOP, 0, opts_top_title.outHeight, 0,
						0, null, 0);

				set_object_width_height_gravity_position(ui.top_left, 0, opts_folder.outWidth,
						opts_folder.outHeight, Gravity.CENTER|Gravity.LEFT,
						ui.top_LeftRightS, 0, 0, 0, null, 0);

				// The folder button's hit area is 30% of the title width and 130% of its height,
				// larger than the button picture.
				set_object_width_height_gravity_position(folder_open_click_frame, 0,
						(int) (1 * opts_top_title.outWidth * 0.3),
						(int) (1 * opts_top_title.outHeight * 1.3),
						Gravity.LEFT | Gravity.TOP, 0, 0, 0, 0, null, 0);

				set_object_width_height_gravity_position(ui.top_right, 0, opts_logout.outWidth,
						opts_logout.outHeight, Gravity.RIGHT | Gravity.CENTER, 0, 0,
						ui.top_LeftRightS, 0, null, 0);

				// The help hit area is the right 30% of the title bar.
				set_object_width_height_gravity_position(help_click_frame, 0,
						(int) (1 * opts_top_title.outWidth * 0.3),
						opts_top_title.outHeight, Gravity.LEFT | Gravity.TOP,
						opts_top_title.outWidth
								- (int) (1 * opts_top_title.outWidth * 0.3), 0, 0,
						0, null, 0);

				set_object_width_height_gravity_position(ui.top_name, 0,
						(int) (1 * opts_top_title.outWidth * 0.6),
						LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL
								| Gravity.CENTER_VERTICAL, 0, 0, 0, 0, null,
						0);

				set_object_width_height_gravity_position(ll_search, 0, LayoutParams.MATCH_PARENT,
						opts_search.outHeight, Gravity.LEFT | Gravity.TOP, 0,
						opts_top_title.outHeight, 0, 0,
						(now_screen_direction == Configuration.ORIENTATION_LANDSCAPE ? ll_search_drawable_h
								: ll_search_drawable_v), 0);

				set_object_width_height_gravity_position(
						selectAll,
						0,
						(int) (1 * opts_checkbox.outWidth / ui.scaleW * ui.scaleH),
						opts_checkbox.outHeight,
						Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0,
						checkbox_right, 0, null, 0);

				// The select-all hit frame covers the right end of the search bar: checkbox width
				// plus 60 px, twice its height. The search field fills the width left of it.
				set_object_width_height_gravity_position(selectall_frame, 0,
						opts_checkbox.outWidth + 60,
						opts_checkbox.outHeight * 2, Gravity.CENTER_VERTICAL
								| Gravity.LEFT, ui.SOURCE_IMAGE_WIDTH
								- opts_checkbox.outWidth - 60, 0, 0, 0, null, 0);

				set_object_width_height_gravity_position(et_search, 0, ui.SOURCE_IMAGE_WIDTH
						- opts_checkbox.outWidth - 60, opts_search_bar.outHeight
						- 0, Gravity.CENTER_VERTICAL | Gravity.LEFT, 0, 0, 0, 0,
						(now_screen_direction == Configuration.ORIENTATION_LANDSCAPE ? et_search_drawable_h
								: et_search_drawable_v), 0);
				et_search.setTextSize((float) (1
						* (my.isPad ? 12 : 24) * ui.scaleFont));
				et_search.setPadding((int) (1 * 50 * ui.scaleW), 0,
						(int) (1 * 50 * ui.scaleW), 0);

				set_object_width_height_gravity_position(ll_magnifier, 0, (int) (1
						* opts_magnifier.outWidth / ui.scaleW * ui.scaleH),
						opts_magnifier.outHeight, Gravity.CENTER_VERTICAL
								| Gravity.LEFT, 10, 0, 0, 0,
						(now_screen_direction == Configuration.ORIENTATION_LANDSCAPE ? ll_magnifier_drawable_h
								: ll_magnifier_drawable_v), 0);

				// The list sits directly under the title and search bars, overlapping them by 1
				// px.
				set_object_width_height_gravity_position(myList1, 0, LayoutParams.MATCH_PARENT,
						list_view_height + 2, Gravity.LEFT | Gravity.TOP, 0,
						opts_top_title.outHeight + opts_search.outHeight - 1,
						0, 0, null, 0);

				// The banner starts its own height above the top, hidden until a pull-down moves
				// it.
				set_object_width_height_gravity_position(
						ll_tell_user_load_new_letter,
						0,
						opts_mail_list_item.outWidth,
						ll_tell_user_load_new_letter_height,
						Gravity.LEFT | Gravity.TOP,
						0,
						-ll_tell_user_load_new_letter_height,
						0,
						0,
						null,0);
				
				set_object_width_height_gravity_position(
						ll_refresh_mesage,
						0,
						(my.isPad ? 300:500),
						(int)(1.0*ll_tell_user_load_new_letter_height*0.75),
						Gravity.CENTER_HORIZONTAL | Gravity.TOP,
						0,
						20,
						0,
						0,
						null,0);
				
				set_object_width_height_gravity_position(
						ll_arrow,
						0,
						(int)((my.isPad ? 1:1.5)*opts_arrow.outWidth), 
						(int)((my.isPad ? 1:1.5)*opts_arrow.outHeight), 
						Gravity.LEFT|Gravity.TOP, 
						0, 
						0, 
						0, 
						0, 
						null,0);
				
				set_object_width_height_gravity_position(
						tv_load_new_letter_1,
						0,
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
						Gravity.LEFT|Gravity.TOP,
						(int)((my.isPad ? 1:1.5)*opts_arrow.outWidth+20),
						0,
						0,
						0,
						null,0);
				
				tv_load_new_letter_1.setTextSize((float) ((my.isPad ? 15:40)*ui.scaleFont));
				set_object_width_height_gravity_position(
						tv_load_new_letter_2,
						0,
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
						Gravity.LEFT|Gravity.TOP,
						(int)((my.isPad ? 1:1.5)*opts_arrow.outWidth+20),
						my.isPad ? 25:50,
						0,
						0,
						null,0);
				
				tv_load_new_letter_2.setTextSize((float) ((my.isPad ? 15:30)*ui.scaleFont));

				// The spinner is a quarter of the banner height and square once scaled;
				// relativeView places tv_load_new_letter_3 beside it.
				set_object_width_height_gravity_position(
						pb_pull_down_refresh,
						0,
						(int)(1.0*ll_tell_user_load_new_letter_height*0.25/ui.scaleW*ui.scaleH),
						(int)(1.0*ll_tell_user_load_new_letter_height*0.25), 
						Gravity.CENTER_HORIZONTAL | Gravity.TOP,
						(int)(-1.0*ll_tell_user_load_new_letter_height*0.25), 
						0, 
						0, 
						0, 
						null,0);

				set_object_width_height_gravity_position(
						tv_load_new_letter_3,
						0,
						150,
						(int)(1.0*ll_tell_user_load_new_letter_height*0.25), 
						Gravity.LEFT|Gravity.TOP,
						0, 
						0, 
						0, 
						0,
						null,0);

				ui.relativeView(pb_pull_down_refresh,
						tv_load_new_letter_3,
						0,
						0,
						10,
						0);

				tv_load_new_letter_3.setTextSize((float) ((my.isPad ? 15:30)*ui.scaleFont));
						
				mls_list_adapter.notifyDataSetChanged();

				set_object_width_height_gravity_position(
						fl_normal,
						0,
						opts_bottombar.outWidth,
						opts_bottom_gray.outHeight,
						Gravity.LEFT | Gravity.TOP,
						0,
						list_view_height
								+ (opts_top_title.outHeight + opts_search.outHeight),
						0,
						0,
						(now_screen_direction == Configuration.ORIENTATION_LANDSCAPE ? fl_drawable_h
								: fl_drawable_v), 0);

				// Bottom icons are laid out left to right: the first at empty_dist, each next one
				// 2 * empty_dist + icon_dist further. With 10 and 94: 10, 124, 238, 352, 466.
				int icon_location = empty_dist;
				int every_time_left_add = empty_dist * 2 + icon_dist;
				BitmapFactory.Options[] tmp_opts;
				// Which icons appear, and in which order, depends on the folder. Spam, virus and
				// archive get the direction toggle, date and retrieve. The delay folders get
				// refresh, move or send, delete and empty. Trash adds empty to the normal four.
				if (folder_is_TRASH_BOX_VIRUS_BOX_DATABASEISARCHIVE("")) {
					bottom_imageview = new ImageView[3];
					framelayout_click = new FrameLayout[3];
					tmp_opts = new BitmapFactory.Options[3];
					if (my.MLS_IsInbound) {
						bottom_imageview[0] = iv_inside_to_outside;
						framelayout_click[0] = iv_inside_to_outside_click_frame;
						tmp_opts[0] = opts_inside_to_outside;
					} else {
						bottom_imageview[0] = iv_outside_to_inside;
						framelayout_click[0] = iv_outside_to_inside_click_frame;
						tmp_opts[0] = opts_outside_to_inside;
					}
					bottom_imageview[1] = iv_search_by_date;
					framelayout_click[1] = iv_search_by_date_click_frame;
					tmp_opts[1] = opts_search_by_date;
					bottom_imageview[2] = iv_retrieve;
					framelayout_click[2] = iv_retrieve_click_frame;
					tmp_opts[2] = opts_retrieve;
				} else {
					if(mbox_name.equalsIgnoreCase("$^delay_read^$")||mbox_name.equalsIgnoreCase("$^delay_send^$")){
						bottom_imageview = new ImageView[4];
						framelayout_click = new FrameLayout[4];
						tmp_opts = new BitmapFactory.Options[4];
						bottom_imageview[0] = iv_refresh;
						framelayout_click[0] = iv_refresh_click_frame;
						tmp_opts[0] = opts_refresh;
						if(mbox_name.equalsIgnoreCase("$^delay_read^$")){
							bottom_imageview[1] = iv_move;
							framelayout_click[1] = iv_move_click_frame;
							tmp_opts[1] = opts_move;
						}
						else{
							bottom_imageview[1] = iv_immediately_send;
							framelayout_click[1] = iv_immediately_send_click_frame;
							tmp_opts[1] = opts_immediately_send;
						}
						bottom_imageview[2] = iv_delete;
						framelayout_click[2] = iv_delete_click_frame;
						tmp_opts[2] = opts_delete;
						bottom_imageview[3] = iv_empty;
						framelayout_click[3] = iv_empty_click_frame;
						tmp_opts[3] = opts_empty;	
					}
					else if (mbox_name.equals("mail-trash")) {
						bottom_imageview = new ImageView[5];
						framelayout_click = new FrameLayout[5];
						tmp_opts = new BitmapFactory.Options[5];
						bottom_imageview[0] = iv_refresh;
						framelayout_click[0] = iv_refresh_click_frame;
						tmp_opts[0] = opts_refresh;
						bottom_imageview[1] = iv_write;
						framelayout_click[1] = iv_write_click_frame;
						tmp_opts[1] = opts_write;
						bottom_imageview[2] = iv_move;
						framelayout_click[2] = iv_move_click_frame;
						tmp_opts[2] = opts_move;
						bottom_imageview[3] = iv_delete;
						framelayout_click[3] = iv_delete_click_frame;
						tmp_opts[3] = opts_delete;
						bottom_imageview[4] = iv_empty;
						framelayout_click[4] = iv_empty_click_frame;
						tmp_opts[4] = opts_empty;
					} else {
						bottom_imageview = new ImageView[4];
						framelayout_click = new FrameLayout[4];
						tmp_opts = new BitmapFactory.Options[4];
						bottom_imageview[0] = iv_refresh;
						framelayout_click[0] = iv_refresh_click_frame;
						tmp_opts[0] = opts_refresh;
						bottom_imageview[1] = iv_write;
						framelayout_click[1] = iv_write_click_frame;
						tmp_opts[1] = opts_write;
						bottom_imageview[2] = iv_move;
						framelayout_click[2] = iv_move_click_frame;
						tmp_opts[2] = opts_move;
						bottom_imageview[3] = iv_delete;
						framelayout_click[3] = iv_delete_click_frame;
						tmp_opts[3] = opts_delete;
					}
				}

				// icon_location is advanced inside the argument list, before the click frame is
				// placed at this same slot.
				for (int iii = 0; iii < bottom_imageview.length; iii++) {
					set_object_width_height_gravity_position(
							bottom_imageview[iii],
							now_screen_direction == Configuration.ORIENTATION_LANDSCAPE ? 0
									: 1,
							tmp_opts[iii].outWidth, tmp_opts[iii].outHeight,
							Gravity.LEFT | Gravity.CENTER_VERTICAL, icon_location
									+= (iii == 0 ? 0 : every_time_left_add),
							0, 0, 0,
							null, 0);
					// The inbound and outbound toggles share slot 0, so the hidden one is placed
					// there too and they can swap by visibility alone.
					if (iii == 0) {
						if (bottom_imageview[iii] == iv_inside_to_outside) {
							set_object_width_height_gravity_position(
									iv_outside_to_inside,
									now_screen_direction == Configuration.ORIENTATION_LANDSCAPE ? 0
											: 1,
									tmp_opts[iii].outWidth,
									tmp_opts[iii].outHeight,
									Gravity.LEFT | Gravity.CENTER_VERTICAL,
									icon_location
											+= (iii == 0 ? 0
													: every_time_left_add), 0,
									0, 0, null, 0);
						} else if (bottom_imageview[iii] == iv_outside_to_inside) {
							set_object_width_height_gravity_position(
									iv_inside_to_outside,
									now_screen_direction == Configuration.ORIENTATION_LANDSCAPE ? 0
											: 1,
									tmp_opts[iii].outWidth,
									tmp_opts[iii].outHeight,
									Gravity.LEFT | Gravity.CENTER_VERTICAL,
									icon_location
											+= (iii == 0 ? 0
													: every_time_left_add), 0,
									0, 0, null, 0);
						}
					}
					// Each click frame is the icon widened by empty_dist on both sides. With a 94
					// px icon and 10 px gaps, neighbouring frames meet exactly: 0 to 114, then 114
					// to 228.
					set_object_width_height_gravity_position(
							framelayout_click[iii],
							now_screen_direction == Configuration.ORIENTATION_LANDSCAPE ? 0
									: 1,
							tmp_opts[iii].outWidth + empty_dist * 2,
							tmp_opts[iii].outHeight,
							Gravity.LEFT | Gravity.CENTER_VERTICAL,
							icon_location - empty_dist, 0, 0, 0, null, 0);
					if (iii == 0) {
						if (framelayout_click[iii] == iv_inside_to_outside_click_frame) {
							set_object_width_height_gravity_position(
									iv_outside_to_inside_click_frame,
									now_screen_direction == Configuration.ORIENTATION_LANDSCAPE ? 0
											: 1,
									tmp_opts[iii].outWidth + empty_dist * 2,
									tmp_opts[iii].outHeight,
									Gravity.LEFT | Gravity.CENTER_VERTICAL,
									icon_location - empty_dist, 0, 0, 0,
											null, 0);
						} else if (framelayout_click[iii] == iv_outside_to_inside_click_frame) {
							set_object_width_height_gravity_position(
									iv_inside_to_outside_click_frame,
									now_screen_direction == Configuration.ORIENTATION_LANDSCAPE ? 0
											: 1,
									tmp_opts[iii].outWidth + empty_dist * 2,
									tmp_opts[iii].outHeight,
									Gravity.LEFT | Gravity.CENTER_VERTICAL,
									icon_location - empty_dist, 0, 0, 0,
											null, 0);
						}
					}
				}
				// The message area is narrower and further right when the empty button is visible.
				// The same 310/140 and 202/197 pairs are used when a folder is chosen and in
				// build_mls_list_FrameLayout_and_context.
				set_object_width_height_gravity_position(
						msglayout,
						0,
						iv_empty.getVisibility() != View.VISIBLE ? 310 : 202, 
								(int) (1 * opts_empty.outHeight + 10),
						Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL,
						iv_empty.getVisibility() != View.VISIBLE ? 140 :197,
						0,
						0,
						0, null, 0);

				set_object_width_height_gravity_position(
						pb,
						0,
						(int) (1 * opts_empty.outHeight * 0.8 / ui.scaleW * ui.scaleH),
						(int) (1 * opts_empty.outHeight * 0.8),
						Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						null, 1);

				set_object_width_height_gravity_position(
						iv_no_letter,
						0,
						opts_no_letter.outWidth,
						opts_no_letter.outHeight,
						Gravity.LEFT | Gravity.TOP,
						ui.SOURCE_IMAGE_WIDTH / 2 - opts_no_letter.outWidth / 2,
						ui.SOURCE_IMAGE_HEIGHT / 2 - opts_no_letter.outHeight
								/ 2, 0, 0,
						noletter, 0);

				// Divider i sits at (i+1) * (2 * empty_dist + icon_dist), on the border between
				// click frames: 114, 228, 342, 456, 570.
				for (int ii = 0; ii < 5; ii++) {
					set_object_width_height_gravity_position(iv_line_fl[ii],
							0,
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT,
							Gravity.LEFT|Gravity.CENTER_VERTICAL, (ii + 1) * 2 * empty_dist
									+ (ii + 1) * icon_dist, 0, 0, 0,
							null, 0);
				}

				// The sixth divider, at a fixed 780, is shown only in landscape, next to the total
				// count.
				set_object_width_height_gravity_position(iv_line_fl[5],
						0,
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
						Gravity.LEFT|Gravity.CENTER_VERTICAL, 13 * 60, 0,
						0, 0, null, 0);
				
				
				set_object_width_height_gravity_position(tv_date, 0, LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, now_screen_direction == Configuration.ORIENTATION_LANDSCAPE ? 
								Gravity.CENTER_HORIZONTAL
								| Gravity.CENTER_VERTICAL : Gravity.LEFT|Gravity.CENTER_VERTICAL, now_screen_direction == Configuration.ORIENTATION_LANDSCAPE ? 
										100 : icon_dist * 3
								+ empty_dist * 7, 0, 0, 0, null, 0);
				if (now_screen_direction == Configuration.ORIENTATION_LANDSCAPE) {
					tv_total_letter.setVisibility(View.VISIBLE);
					iv_line_fl[5].setVisibility(View.VISIBLE);
				} else {
					tv_total_letter.setVisibility(View.GONE);
					iv_line_fl[5].setVisibility(View.GONE);
				}
			}
		} else {
			// Folder branch: re-selects the current folder and places both panels. When open,
			// ll_list sits at the folder row width plus 2 px.
			set_object_width_height_gravity_position(folder_listview,
					0,
					opts_folder_list_item.outWidth,
					ui.SOURCE_IMAGE_HEIGHT, Gravity.LEFT | Gravity.TOP, 0, 0,
					0, 0, null, 0);
			if(my.xml_folder!=null){
				if(my.xml_folder.name.getLength()>0){
					if(my.xml_folder.result.getData(0)==0){
						if(folder_adapter != null){
							folder_adapter.init(folder_layer_pic);
							folder_adapter.re_compute(my, ui);
							if(folder_adapter.menu!=null){
								if(my==null){
									Log.e("velbetor","my is null");
								}
								else{
									if(folder_adapter==null){
										Log.e("velbetor","folder_adapter is null");
									}
								}
								folder_adapter.myView_SetSelectNum(my.mls_folder_position,null);
								folder_adapter.notifyDataSetChanged();
								if(folder_listview.getCount()>0){
									folder_listview.setSelectionFromTop(my.mls_folder_view_area_position, my.folder_listview_scroll_to_y);
								}
							}
							else{
								Log.e("ccwtest", "menu is null");
							}
						}
					}
				}
			}
			set_object_width_height_gravity_position(ll_list, 0, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT,
					my.mls_list_open_folder==1?Gravity.LEFT | Gravity.TOP:-1,
							opts_folder_list_item.outWidth + 2, 0, 0, 0,
					null, 0);
			set_object_width_height_gravity_position(ll_folder, 0, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT,
					my.mls_list_open_folder==1?Gravity.LEFT | Gravity.TOP:-1, 0, 0, 0, 0,
					mls_folder_bg, 0);
		}
		// Needs my.xml_mls_list, and runs for both branches.
		ui.setTextView(tv_total_letter, my.xml_mls_list.total.getData(0) + " "
				+ getResources().getString(R.string.mls_list_letters), 23,
				0xFF888888);
		
	}

	private void set_imageview_pic_enable(int action) {
		//0:set to enable;  1:disable;  2:update visibility of the tool bar
		switch (action) {
		case 0: //enabel
			iv_refresh.setBackgroundDrawable(iv_refresh_enable);
			iv_refresh.setEnabled(true);
			iv_write.setBackgroundDrawable(iv_write_enable);
			iv_write.setEnabled(true);
			
			// Move, delete, retrieve and send follow whether any row is checked; check_count comes
			// from the adapter.
			if(mls_list_adapter.check_count!=0){
				iv_move.setBackgroundDrawable(iv_move_enable);
				iv_move.setEnabled(true);
				iv_delete.setBackgroundDrawable(iv_delete_enable);
				iv_delete.setEnabled(true);
				iv_retrieve.setBackgroundDrawable(iv_retrieve_enable);
				iv_retrieve.setEnabled(true);
				iv_immediately_send.setBackgroundDrawable(iv_immediately_send_enable);
				iv_immediately_send.setEnabled(true);
			} else {
				iv_move.setBackgroundDrawable(iv_move_disable);
				iv_move.setEnabled(false);
				iv_delete.setBackgroundDrawable(iv_delete_disable);
				iv_delete.setEnabled(false);
				iv_retrieve.setBackgroundDrawable(iv_retrieve_disable);
				iv_retrieve.setEnabled(false);
				iv_immediately_send.setBackgroundDrawable(iv_immediately_send_disable);
				iv_immediately_send.setEnabled(false);
			}  
			
			// Empty is possible only when the folder has letters.
			if(my.xml_mls_list!=null && my.xml_mls_list.total.getData(0).intValue()!=0) {
				iv_empty.setBackgroundDrawable(iv_empty_enable);
				iv_empty.setEnabled(true);
			} else {
				iv_empty.setBackgroundDrawable(iv_empty_disable);
				iv_empty.setEnabled(false);
			}
			break;
			
		// Disable leaves retrieve and the date and direction buttons as they were.
		case 1: //disable
			iv_refresh.setBackgroundDrawable(iv_refresh_disable);
			iv_refresh.setEnabled(false);
			iv_write.setBackgroundDrawable(iv_write_disable);
			iv_write.setEnabled(false);
			iv_move.setBackgroundDrawable(iv_move_disable);
			iv_move.setEnabled(false);
			iv_delete.setBackgroundDrawable(iv_delete_disable);
			iv_delete.setEnabled(false);
			iv_empty.setBackgroundDrawable(iv_empty_disable);
			iv_empty.setEnabled(false);	
			iv_immediately_send.setBackgroundDrawable(iv_immediately_send_disable);
			iv_immediately_send.setEnabled(false);
			break;
			
		case 2: 
		    //have letter data, hide no_letter pic
			if(my.xml_mls_list!=null) {
				if(my.xml_mls_list.total.getData(0) >0) {
					iv_no_letter.setVisibility(View.GONE);
				} else {
					iv_no_letter.setVisibility(View.VISIBLE);
				}
			}
			
			// Enabling is left to case 0; this only keeps move and delete off while nothing is
			// checked.
			if(mls_list_adapter.check_count==0) {
				iv_move.setBackgroundDrawable(iv_move_disable);
				iv_move.setEnabled(false);
				iv_delete.setBackgroundDrawable(iv_delete_disable);
				iv_delete.setEnabled(false);	
			}
			
			if(folder_is_TRASH_BOX_VIRUS_BOX_DATABASEISARCHIVE("")==true) {
				ll_magnifier.setVisibility(View.GONE);
				et_search.setVisibility(View.GONE);
				tv_date.setVisibility(View.VISIBLE);
			} else {
				ll_magnifier.setVisibility(View.VISIBLE);
				ll_search.setVisibility(View.VISIBLE);
				et_search.setVisibility(View.VISIBLE);
				tv_date.setVisibility(View.GONE);
			}
			
			//Display the message bar
			if(now_screen_direction==2) {  //horizental
				msglayout.setVisibility(View.VISIBLE);
				tv_total_letter.setVisibility(View.VISIBLE);
			} else {  //vertical
				msglayout.setVisibility(View.GONE);
				tv_total_letter.setVisibility(View.GONE);
			}
			
			if(folder_is_TRASH_BOX_VIRUS_BOX_DATABASEISARCHIVE("")==true) {
				
				//inside to outside
				if(my.MLS_IsInbound) {
					iv_inside_to_outside.setVisibility(View.VISIBLE); 
					iv_inside_to_outside_click_frame.setVisibility(View.VISIBLE); 
					iv_outside_to_inside.setVisibility(View.GONE); 
					iv_outside_to_inside_click_frame.setVisibility(View.GONE); 
				} else {
					iv_inside_to_outside.setVisibility(View.GONE);
					iv_inside_to_outside_click_frame.setVisibility(View.GONE);
					iv_outside_to_inside.setVisibility(View.VISIBLE);	
					iv_outside_to_inside_click_frame.setVisibility(View.VISIBLE);
				}
				
				//search by date
				iv_search_by_date.setVisibility(View.VISIBLE); 
				iv_search_by_date_click_frame.setVisibility(View.VISIBLE);
				
				//retrieve
				iv_retrieve.setVisibility(View.VISIBLE); 
				iv_retrieve_click_frame.setVisibility(View.VISIBLE);
				
				//normal function hidden
				iv_refresh.setVisibility(View.GONE); 
				iv_refresh_click_frame.setVisibility(View.GONE); 	
				
				iv_write.setVisibility(View.GONE); 
				iv_write_click_frame.setVisibility(View.GONE); 
				
				iv_move.setVisibility(View.GONE); 
				iv_move_click_frame.setVisibility(View.GONE); 
				
				iv_delete.setVisibility(View.GONE); 
				iv_delete_click_frame.setVisibility(View.GONE); 
				
				iv_empty.setVisibility(View.GONE); 
				iv_empty_click_frame.setVisibility(View.GONE); 
				
				iv_immediately_send.setVisibility(View.GONE); 
				iv_immediately_send_click_frame.setVisibility(View.GONE); 
			} else {
				if(mbox_name.equalsIgnoreCase("$^delay_read^$") || mbox_name.equalsIgnoreCase("$^delay_send^$")) {
					//normal
					iv_refresh.setVisibility(View.VISIBLE);
					iv_refresh_click_frame.setVisibility(View.VISIBLE);
					
					//moving
					if(mbox_name.equalsIgnoreCase("$^delay_read^$")) {
						iv_move.setVisibility(View.VISIBLE);
						iv_move_click_frame.setVisibility(View.VISIBLE);
						iv_immediately_send.setVisibility(View.GONE); 
						iv_immediately_send_click_frame.setVisibility(View.GONE); 
					} else {
						iv_move.setVisibility(View.GONE);
						iv_move_click_frame.setVisibility(View.GONE);
						iv_immediately_send.setVisibility(View.VISIBLE); 
						iv_immediately_send_click_frame.setVisibility(View.VISIBLE); 
					}
					
					//other
					iv_delete.setVisibility(View.VISIBLE); 
					iv_delete_click_frame.setVisibility(View.VISIBLE); 
					iv_empty.setVisibility(View.VISIBLE); 
					iv_empty_click_frame.setVisibility(View.VISIBLE); 
					
					//hidden
					iv_inside_to_outside.setVisibility(View.GONE); 
					iv_inside_to_outside_click_frame.setVisibility(View.GONE); 
					
					iv_search_by_date.setVisibility(View.GONE); 
					iv_search_by_date_click_frame.setVisibility(View.GONE);
					
					iv_retrieve.setVisibility(View.GONE);
					iv_retrieve_click_frame.setVisibility(View.GONE);
					
					iv_write.setVisibility(View.GONE); 
					iv_write_click_frame.setVisibility(View.GONE); 
				} else if(mbox_name.equals("mail-trash")) {
					//normal
					iv_refresh.setVisibility(View.VISIBLE);
					iv_refresh_click_frame.setVisibility(View.VISIBLE);
					
					iv_write.setVisibility(View.VISIBLE); 
					iv_write_click_frame.setVisibility(View.VISIBLE); 
					
					iv_move.setVisibility(View.VISIBLE); 
					iv_move_click_frame.setVisibility(View.VISIBLE); 
					
					iv_delete.setVisibility(View.VISIBLE); 
					iv_delete_click_frame.setVisibility(View.VISIBLE); 
					
					iv_empty.setVisibility(View.VISIBLE); 
					iv_empty_click_frame.setVisibility(View.VISIBLE); 
					
					//hidden
					iv_inside_to_outside.setVisibility(View.GONE); 
					iv_inside_to_outside_click_frame.setVisibility(View.GONE); 
					
					iv_search_by_date.setVisibility(View.GONE); 
					iv_search_by_date_click_frame.setVisibility(View.GONE);
					
					iv_retrieve.setVisibility(View.GONE);
					iv_retrieve_click_frame.setVisibility(View.GONE);
					
					iv_immediately_send.setVisibility(View.GONE); 
					iv_immediately_send_click_frame.setVisibility(View.GONE); 
				} else {
					//normal
					iv_refresh.setVisibility(View.VISIBLE);
					iv_refresh_click_frame.setVisibility(View.VISIBLE);
					
					iv_write.setVisibility(View.VISIBLE); 
					iv_write_click_frame.setVisibility(View.VISIBLE); 
					
					iv_move.setVisibility(View.VISIBLE); 
					iv_move_click_frame.setVisibility(View.VISIBLE); 
					
					iv_delete.setVisibility(View.VISIBLE); 
					iv_delete_click_frame.setVisibility(View.VISIBLE); 
					
					//hidden
					iv_inside_to_outside.setVisibility(View.GONE); 
					iv_inside_to_outside_click_frame.setVisibility(View.GONE); 
					
					iv_outside_to_inside.setVisibility(View.GONE); 
					iv_outside_to_inside_click_frame.setVisibility(View.GONE); 
					
					iv_search_by_date.setVisibility(View.GONE); 
					iv_search_by_date_click_frame.setVisibility(View.GONE);
					
					iv_retrieve.setVisibility(View.GONE);
					iv_retrieve_click_frame.setVisibility(View.GONE);
					
					iv_empty.setVisibility(View.GONE); 
					iv_empty_click_frame.setVisibility(View.GONE); 
					
					iv_immediately_send.setVisibility(View.GONE); 
					iv_immediately_send_click_frame.setVisibility(View.GONE); 
				} 
			}
			
			//Handle empty buttons
			if(iv_empty.getVisibility()==View.VISIBLE) {
				// Divider 4 follows the empty button, and the empty button is disabled for an
				// empty folder.
				iv_line_fl[4].setVisibility(View.VISIBLE);
				if(my.xml_mls_list.total.getData(0) == 0) {
					iv_empty.setBackgroundDrawable(iv_empty_disable);
					iv_empty.setEnabled(false);	
				} else {
					iv_empty.setBackgroundDrawable(iv_empty_enable);
					iv_empty.setEnabled(true);	
				}
			} else {
				iv_line_fl[4].setVisibility(View.GONE);
			}
				
		    //date
			if(tv_date.getVisibility()==View.VISIBLE) {
				// Divider 3 is hidden where the date text takes its place.
				iv_line_fl[3].setVisibility(View.GONE);
			} else {
				iv_line_fl[3].setVisibility(View.VISIBLE);
			}
			
			break;
		}
	}

	/**
	 * Deletes one uid on the server. Returns 401 for an empty argument. An HTTP result of 0 is
	 * reported as 200, so the alert message, which ignores 200, stays silent. On success with an
	 * empty list, a refresh is posted.
	 */
	private int delete_letter_only_no_trun_around(String del_uid) {
		int httpCode = 401;
		if(del_uid!="" && del_uid.length()!=0) {
			
			String parm = "&mbox=" + my.MLS_mbox + "&uid_list=" + del_uid;
			my.delMlsmail(parm, false);
			my.mls_select_item_backup = null;
			
			httpCode = my.xml_mls_delete.getHttpResult();
			int result = my.xml_mls_delete.result.getData(0);
			if (httpCode == 200 && result == 0) {
				if(mls_list_adapter.getCount()==0) {  //list is empty now: refresh it
					refresh_handler.postDelayed(new Runnable() {  
				        public void run() {  
				        	C1_Mail_List_Activity.this.iv_refresh.performClick();
				        }  
				    }, 0); 
				}
			} 
			// The folder counters are redrawn whatever the result.
			handler.sendEmptyMessage(5);
		}
		if(httpCode==0) {
			httpCode = 200;
		} 
		return httpCode;
	}

	/**
	 * Server delete of del_uids for DEL_MAIL_LETTER; any other func_sw value does nothing and
	 * returns 401. A position >= 0 removes that row locally; -1 removes every checked row.
	 */
	private int delete_letter(int position) {
		int httpCode = 401;
		if(del_uids!="" && del_uids.length()!=0) {
			switch (func_sw) {
			case DEL_MAIL_LETTER:   //delete
				String parm = "&mbox=" + my.MLS_mbox + "&uid_list=" + del_uids;
				my.delMlsmail(parm, false);
				
				//move the deleted uids from the current folder to the trash folder
				try {
					if(my.MLS_mbox!=null && !my.MLS_mbox.equals("")) {
						String decode_mbox = URLDecoder.decode(my.MLS_mbox, "utf-8");
						// Counters for the removed uids move from this folder to the trash in
						// my.xml_folder, and the stack is cleared for the next action.
						my.maintain_xml_mls_list_to_xml_folder(decode_mbox, "mail-trash", uid_maintain_stack);
					}
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				uid_maintain_stack.clear();
				
				del_uids = "";
				my.mls_select_item_backup = null;
				
				httpCode = my.xml_mls_delete.getHttpResult();
				int result = my.xml_mls_delete.result.getData(0);
				if (httpCode == 200 && result == 0) {  //delete mail letter(s) successful
					handler.sendEmptyMessage(1);
					
					//delete xml mls list data
					if(position>=0) {
						my.mls_list_delete_Data(position);
					} else {
						for(int count = my.xml_mls_list.uid.getLength()-1 ; count>=0; count--) {
							if(my.mls_select_item[count]!=-1) {
								my.mls_list_delete_Data(count);
							}
						}
					}
					
					// getCount still returns the count cached before the removal, so this holds
					// when every row was selected (say 20 of 20). The first page is then fetched
					// again.
					if(mls_list_adapter.getCount()-tmp_count==0) {  //delete all mail letter(s)
						my.xml_mls_list = null;
						my.mls_select_item_backup = null;
						my.MLS_se = 1;
						my.MLS_ee = my.mCount;
						my.mLastItem = 0;
						my.mls_letter_position = 0;
						my.getMlsList("&se="+my.MLS_se+"&ee="+my.MLS_ee+"&mbox="+my.MLS_mbox, test_f, true);
					}
					
					// The success text stays for one second before message 3 clears it.
					mHandler.postDelayed(new Runnable() {  
				        public void run() {  
				        	handler.sendEmptyMessage(3); 
				        }  
				    }, 1000);  
					
					//delete letter(s) successful
					handler.sendEmptyMessage(0);
				}
				break;
			default:
				break;
			}
		}
		return httpCode;
	}

	@SuppressWarnings("deprecation")
	private void del_position_item(int uid2) {
		int httpCode = delete_letter_only_no_trun_around(String.valueOf(uid2));
		handler.sendMessage(Message.obtain(handler, 10, httpCode, 0));
	}

	/**
	 * Builds del_uids from the checked rows, from the last row to the first, and pushes each uid
	 * onto uid_maintain_stack. Example: rows 0 and 2 checked with uids 11 and 33 give "33,11" and
	 * return 2. Uses the count and tmp_count fields.
	 */
	@SuppressWarnings("deprecation")
	private int compose_del_uids_and_return_number() {
		int tmp_int;
		del_uids = "";tmp_count=0;
		count = my.xml_mls_list.uid.getLength()-1;
		while(count>=0) {
			//contain checked item?
			if(my.mls_select_item[count]!=-1) {
				tmp_int = my.xml_mls_list.uid.getData(count);
				
				uid_maintain_stack.push(tmp_int);
				
				//not the first uid: add a separator
				if(tmp_count!=0) {
					del_uids+=",";
					del_uids += tmp_int;
				} else {
					del_uids += tmp_int;
				}
				tmp_count++;
			} 
			count--;
		}
		return tmp_count;
	}

	/**
	 * Same walk, but every entry, the first included, is written as "&rsn=" plus the value stored
	 * in my.mls_select_item. The example above gives "&rsn=33&rsn=11".
	 */
	@SuppressWarnings("deprecation")
	private int compose_del_uids_and_return_number2() {
		int tmp_int;
		del_uids = "";    tmp_count=0;
		count = my.xml_mls_list.uid.getLength()-1;
		while(count>=0) {
			//contain checked item?
			if(my.mls_select_item[count]!=-1) {
				tmp_int = my.mls_select_item[count];
				
				uid_maintain_stack.push(tmp_int);
				
				if(tmp_count!=0) {
					del_uids +="&rsn=";
					del_uids += tmp_int;
				} else {
					del_uids +="&rsn=";
					del_uids += tmp_int;
				}
				tmp_count++;
			} 
			count--;
		}
		return tmp_count;
	}

	/**
	 * Reloads the first page; runs on the pull_and_download_letter thread. The current list is
	 * backed up and replaced by an empty one before the fetch.
	 */
	@SuppressWarnings("deprecation")
	private void pull_down_refresh(String uri) {
		tmp_uri = uri;
		
		my.getMlsListCheckNewLetter(false);
		myList1.getCount();
		
		my.backup_or_restore_xml_mls_list_to_xml_mls_list_backup(0);
		my.xml_mls_list = my.new XML_MLS_LIST();
		my.MLS_se = 1;
		my.MLS_ee = my.mCount;
		my.mls_letter_position = 0;
		// The spam, virus and archive folders use their own request, and need MLS_MTYPE set to
		// match.
		if(folder_is_TRASH_BOX_VIRUS_BOX_DATABASEISARCHIVE("")) {
			if(my.MLS_mbox.equals("databaseIsSpam")) {
				my.MLS_mbox = "databaseIsSpam";
				my.MLS_MTYPE = "spam";
			} else if(my.MLS_mbox.equals("databaseIsVirus")){
				my.MLS_mbox = "databaseIsVirus";
				my.MLS_MTYPE = "virus";
			} else if(my.MLS_mbox.equals("databaseIsArchive")){
				my.MLS_mbox = "databaseIsArchive";
				my.MLS_MTYPE = "archive";
			} 
			my.mls_get_spam_virus_archive_mail_list();
		} else {
			if(my.MLS_mbox==null) my.MLS_mbox = "INBOX";
			String parm = "&se="+my.MLS_se+"&ee="+my.MLS_ee+"&mbox="+my.MLS_mbox;
			tmp_uri = parm;
			my.getMlsList(parm, test_f, true);
		}
		re_getmlslist=false;

		// arg1 1 with arg2 0 also unlocks the list.
		handler.sendMessage(Message.obtain(handler, 0, 1, 0));
		handler.sendEmptyMessage(5);
		
		// Re-enabling the tool bar is posted, so it runs after the two messages above.
		refresh_handler.postDelayed(new Runnable() {  
	        public void run() {  
	        	C1_Mail_List_Activity.this.set_imageview_pic_enable(0);
	        }  
	    }, 0);
		
		my.isFirstClick = true;
	}

	/**
	 * Fills the move/retrieve dialog with a two-column grid of folders. When moving, the current
	 * folder is passed as one to leave out.
	 */
	private void createMls_folder(final FrameLayout ll_folder, final AlertDialog dlg, final boolean forMove_f) {
		final Stack<String> tmp_ignore_folder = new Stack<String>();
		if (forMove_f)
			try {
				tmp_ignore_folder.push(URLDecoder.decode(my.MLS_mbox,"utf-8") );
			} catch (UnsupportedEncodingException e2) {
				Log.e("Error in createMls_folder of C1_Mail_List_Activity.java","Decode failed!!!"+my.MLS_mbox);
			}
		
		final FolderBaseAdapter_NewUI adapter = new FolderBaseAdapter_NewUI(this,false, my, my.getVelbetorUI(),
				                                                            tmp_ignore_folder,forMove_f);
		tmp_ignore_folder.clear();
		my.isFirstClick = true;
		
		final GridView lv = ui.createGridView(ll_folder, 2, LayoutParams.WRAP_CONTENT,
				                              (opts_move_folder_bg.outHeight - my.xml_folder.name.getLength()) > 10
		                                       ? 0 
		                                       : opts_move_title.outHeight, 
		                                      Gravity.LEFT | Gravity.TOP,
				                              0, (int) (opts_move_title.outHeight * 1.3), 0, 0, 
		    new AdapterView.OnItemClickListener() {
			/*
			 * mail move folder item click
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				final int k_tmp = adapter.myView_SetSelectNum(position, parent);
				// Empty grid cells do nothing.
				if (!adapter.isEmptyItem(position)) {
					iv_move.setBackgroundDrawable(iv_move_disable);
					iv_move.setEnabled(false);
					iv_delete.setBackgroundDrawable(iv_delete_disable);
					iv_delete.setEnabled(false);
					my.isFirstClick = false;
					try {
						my.MLS_tombox = URLEncoder.encode(adapter.menu[k_tmp],"UTF-8");
					} catch (UnsupportedEncodingException e1) {
						 
						e1.printStackTrace();
					}
					// From spam, virus or archive, only the INBOX cell leads to a retrieve.
					if (folder_is_TRASH_BOX_VIRUS_BOX_DATABASEISARCHIVE(my.MLS_mbox)){
						if ("INBOX".equals(adapter.menu[k_tmp])){
							compose_del_uids_and_return_number2();
							// Bottom bar actions run through a LoadUrl with progress; swipes and
							// long presses use a bare thread.
							if (turn_around_or_not) {
                            	new click_retrieve("",dlg);
                            } else {
        						retrieve_url_thread = new retrieve_url_command(dlg);
								retrieve_url_thread.start();
                            }
						}
					}
					
					else {
					func_sw = FUNC_SWITCH.MOVE_LETTER;
					compose_del_uids_and_return_number();
					
					// A delay-read letter sent to INBOX is fetched at once instead of moved.
					if (mbox_name.equals("$^delay_read^$") && "INBOX".equals(adapter.menu[k_tmp])) {
						new immediately_retrieve("", dlg);
					} else if (turn_around_or_not) {
                    	new loadUrl_clicks(context,"&uid_list=" + del_uids + "&mbox=" + my.MLS_mbox + "&tombox=" + my.MLS_tombox,dlg);
                    } else {
						move_url_thread = new move_url_command("&uid_list=" + del_uids + "&mbox=" + my.MLS_mbox + "&tombox=" + my.MLS_tombox,dlg);
						move_url_thread.start();
                    }
					}
				}
			}
		});
		lv.setAdapter(adapter);
		// Restores a cell's pressed highlight when the finger leaves the cell it went down on, or
		// lifts after a vertical drag of more than 20 px over that cell. Returns false, so the
		// grid still scrolls and clicks.
		lv.setOnTouchListener(new View.OnTouchListener() {
			private float downX, downY, upX, upY;
			private int pos_tmp = 0;
			private int pos;
			private View   item  ;
			private ImageView sel_imageView;
			private TextView  sel_textView ;

			@Override
			public boolean onTouch(View v, MotionEvent e) {
				switch (e.getAction()){
				    case MotionEvent.ACTION_DOWN:
				    	downX = e.getX();
				    	downY = e.getY();
				    	pos_tmp = ((GridView) v).pointToPosition((int) downX, (int) downY);
				    	pos = pos_tmp - lv.getFirstVisiblePosition();
				    	item  = ((GridView) v).getChildAt(pos);
				    	if (item != null) {
				    	   if ((MyBaseAdapter.ViewHolder) item.getTag() != null){
				    		  sel_imageView = (ImageView)((MyBaseAdapter.ViewHolder) item.getTag()).v[1];
				    		  sel_textView  = (TextView )((MyBaseAdapter.ViewHolder) item.getTag()).v[2];
				    		  // The highlighted text colour is used only in the move dialog.
				    		  if (forMove_f) sel_textView.setTextColor(Color.rgb(255, 196, 1));
				    	   }
				    	}
				    	
				        break;
				        
				    case MotionEvent.ACTION_UP:
				    	upX = e.getX();
				    	upY = e.getY();
				    	if (Math.abs(upY - downY) > 20) {
				    		if (pos == (((GridView) v).pointToPosition((int) upX, (int) upY) - lv.getFirstVisiblePosition())){
				    			resetUi();
				    		}
				    	}
				    	
				    	break;
				
				    case MotionEvent.ACTION_MOVE:
				    	if (pos != (((GridView) v).pointToPosition((int) e.getX(), (int) e.getY()) - lv.getFirstVisiblePosition())){
		    				resetUi();
				    	}

				    	break;
				
				    default : break;
				}
				return false;
			}
			private void resetUi(){
				if (sel_imageView != null && sel_textView != null){
					Velbetor_UI.imageTouch i = (Velbetor_UI.imageTouch)sel_imageView.getTag();
					i.setOrigBackground();
					if (forMove_f) sel_textView.setTextColor(Color.WHITE);
				}
			}
		});
		
		lv.setScrollbarFadingEnabled(false);
		// setOverScrollMode exists from API 9.
		if (Build.VERSION.SDK_INT > 8) lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
		adapter.myView_SetSelectNum(0, null);
	}

	/**
	 * Dialog height is the background plus 1.3 title heights, scaled. Example: 500 and 60 at
	 * scaleH 1 give 578.
	 */
	private int resetMailBoxDialogHeight(){ return (int)((opts_move_folder_bg.outHeight + (int) (opts_move_title.outHeight * 1.3)) * ui.scaleH);}

	/**
	 * Asks before emptying. The positive button empties a delay folder by removing every row, or
	 * clears the trash. The other buttons free the click gate that the empty button cleared.
	 */
	private void empty_letters_dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(C1_Mail_List_Activity.this);
		builder.setMessage(context.getResources().getString(R.string.delete_confirm_str));
		builder.setTitle(context.getResources().getString(R.string.confirm_ok));
		builder.setPositiveButton(context.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if ((mbox_name.equalsIgnoreCase("$^delay_read^$"))
						||(mbox_name.equalsIgnoreCase("$^delay_send^$"))){
					my.mls_select_item_backup = null;
					// Every row is marked, so the local removal covers the whole list; the server
					// is sent "*" as the uid list.
					for (int iii = 0; iii < my.xml_mls_list.uid.getLength(); iii ++) my.mls_select_item[iii] = my.xml_mls_list.uid.getData(iii);
					compose_del_uids_and_return_number();
					del_uids = "*";
					if (del_uids == "" || del_uids.length() == 0)
						my.isFirstClick = true;
					else
						new click_delete_refresh_folder(context, "",-1);
				} else if (mbox_name.equals("mail-trash")) {
					new click_trash_car(context, "");
				}
			}
		});
		builder.setNegativeButton(context.getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				my.isFirstClick = true;
			}
		});
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					my.isFirstClick = true;
				}
				return false;
			}
		});
		builder.show();
	}

	/*
	 * setup the button action like down up left xxx
	 */
	public FrameLayout make_image_button_easy_click(final FrameLayout build_in,
			                                        final ImageView be_conver_image,
			                                        final Velbetor_UI.imageTouch be_conver_image_2,
			                                        FrameLayout this_click_frame, int width, int height,
													int Gravity, int marginLeft, int marginTop,
													int marginRight, int marginBottom,
													View.OnClickListener onclick, View.OnTouchListener ontouch) {
		// Adds a larger transparent frame over a small image so it is easier to hit. An earlier
		// frame is removed first, so repeated calls do not stack them. With an image, clicks go to
		// it and touches to its imageTouch for the pressed picture; returning false keeps the
		// click. Without one, ontouch wins over onclick.
		if (this_click_frame != null)
			build_in.removeView(this_click_frame);
		this_click_frame = ui.createFrameLayout(build_in, 0,width, height, Gravity, marginLeft, marginTop,
				                                                                    marginRight, marginBottom);
		if (be_conver_image != null) {
			this_click_frame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					be_conver_image.performClick();
				}
			});
			this_click_frame.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					be_conver_image_2.onTouch(v, event);
					return false;
				}
			});
		} else {
			if (ontouch != null)
				this_click_frame.setOnTouchListener(ontouch);
			else if (onclick != null)
				this_click_frame.setOnClickListener(onclick);
		}
		return this_click_frame;
	}

	/**
	 * Undoes a right swipe left pending by a cancelled dialog: clears that row's selection,
	 * unlocks the list and slides the row back. Message 13 recounts the selection either way.
	 */
	private void cancel_and_move_item_back_and_unlock_mylist1(MyBaseAdapter.ViewHolder holder){
		if (pull_item_to_right_position != -1){
			my.mls_select_item[pull_item_to_right_position] = -1;
			pull_item_to_right_position = -1;
			item_position_stack.clear();
			myList1.setEnabled(true);
			
			if (holder.v[0] != null){
				if (holder.v[11] != null){
					ui.reSetUiPosition(holder.v[0], 0, 0, 0, 3, Gravity.LEFT | Gravity.TOP, 0, 0, 0, 0);
					holder.v[1].setBackgroundDrawable(checkbox_arrow_null);
					ui.reSetUiPosition(holder.v[11], 0, 0, 0, 3, Gravity.LEFT | Gravity.TOP, 0, 0, 0, 0);
				}

			}
		}
		handler.sendEmptyMessage(13);
	}

	/**
	 * View animations do not move the layout, so each end listener applies the final margins
	 * itself and clears the animation.
	 */
	public void mls_list_set_Animation() {
		list_anim_out = AnimationUtils.loadAnimation(context, my.isPad ? R.anim.pad_slide_right_half_out : R.anim.slide_right_half_out);
		list_anim_in = AnimationUtils.loadAnimation(context, my.isPad ? R.anim.pad_slide_right_half_in : R.anim.slide_right_half_in);

		list_anim_out.setAnimationListener(new Animation.AnimationListener(){
			public void onAnimationStart(Animation animation) { }
			public void onAnimationRepeat(Animation animation) { }
			public void onAnimationEnd(Animation animation) {
				ui.reSetUiPosition(	ll_list,   0, 0, 0, 3, Gravity.LEFT | Gravity.TOP, titleWidth_2,  0, 0, 0);
				ui.reSetUiPosition(ll_folder,   0, 0, 0, 3, Gravity.LEFT | Gravity.TOP,              0,  0, 0, 0);
				ll_list.clearAnimation();
				
			}
		});

		list_anim_in.setAnimationListener(new Animation.AnimationListener(){
			public void onAnimationStart(Animation animation) { }
			public void onAnimationRepeat(Animation animation) { }
			public void onAnimationEnd(Animation animation) {
				ll_list.clearAnimation();
			}
		});
		folder_anim_in = AnimationUtils.loadAnimation(context, my.isPad ? R.anim.pad_slide_left_half_in  : R.anim.slide_left_half_in);
		folder_anim_out = AnimationUtils.loadAnimation(context, my.isPad ? R.anim.pad_slide_left_half_out : R.anim.slide_left_half_out);

		folder_anim_in.setAnimationListener(new Animation.AnimationListener(){
			public void onAnimationStart(Animation animation) { 
				// The folder is placed at margin 0 when its animation starts, so it slides in from
				// its final spot.
				params_ll_folder = (FrameLayout.LayoutParams) ll_folder.getLayoutParams();
				params_ll_folder.gravity = Gravity.LEFT | Gravity.TOP;
				params_ll_folder.leftMargin = 0;  
				ll_folder.setLayoutParams(params_ll_folder);
			}
			public void onAnimationRepeat(Animation animation) { }
			public void onAnimationEnd(Animation animation) { }
		});

		folder_anim_out.setAnimationListener(new Animation.AnimationListener(){
			public void onAnimationStart(Animation animation) { }
			public void onAnimationRepeat(Animation animation) { }
			public void onAnimationEnd(Animation animation) {
				ui.reSetUiPosition(	ll_list,   0, 0, 0, 3, Gravity.LEFT | Gravity.TOP,              0,  0, 0, 0);
				ui.reSetUiPosition(ll_folder,   0, 0, 0, 3, Gravity.LEFT | Gravity.TOP, titleWidth_2 * -1,  0, 0, 0);
			}
		});
	}

	/**
	 * Pop-up month view for the spam, virus and archive date. Example with a 60 px button and
	 * scale 1: cells 71 x 61, header 30, calendar 497 x 395.
	 */
	private void Calender() {// calendar pop up
			FrameLayout fl = ui.createFrameLayout( 0);
			
			// Software layer from API 11, where hardware acceleration exists.
			if (Build.VERSION.SDK_INT > 10 ) fl.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
			
			int AbsHeight = 400; 
			int btnH = ui.getImageWH(R.drawable.prev).outHeight;
			int iDayCellWidth = (int) (71 * ui.scaleW);
			
			int iDayCellHeight = (int) (((AbsHeight - btnH)/5.5f) * ui.scaleH);
			int iDayHeaderHeight = iDayCellHeight / 2;
			int CalWidth = (int) (iDayCellWidth * 7 / ui.scaleW);
			int CalHeight = (int)((btnH + iDayCellHeight * 5 + iDayHeaderHeight) / ui.scaleH );

			new MyCalendarView(context,ui, fl, iDayCellWidth, iDayCellHeight, iDayHeaderHeight, CalWidth, CalHeight, new MyCalendarView.update() {
				
				@Override
				public void updateView(String time) {
						// Picking a date reloads from the first page for that day.
						win.dismiss();
						my.MLS_Mdate = time;
						my.MLS_se = 1;
						my.MLS_ee = my.mCount;
						my.mLastItem = 0;
						my.xml_mls_list = null;
						new get_SpamOrVirusOrArchive_mail_list(context, "");
					
				}
			});
			
			win = ui.createPopupWindow(ll_list,CalWidth + 10,CalHeight + 10, fl);
		}

	public void build_mls_folder_FrameLayout_and_context(Context context) {

		// = 文件件列表处理器 =
		// == 初始化 “邮箱文件夹列表布局参数”
		params_ll_folder = (FrameLayout.LayoutParams) ll_folder.getLayoutParams();
		params_ll_folder.gravity = (Gravity.TOP | Gravity.LEFT);
		params_ll_folder.leftMargin = -1 * titleWidth_2; // 这是为了文件夹是“因为随着屏幕滚动，不能在开始就显示在那里”
		ll_folder.setLayoutParams(params_ll_folder);

		// == 缩放率
		Velbetor_UI myui;
		// Pads scale the folder panel with ui_test; phones use the shared UI object.
		if (my.isPad == true) {
			myui = ui_test;
		} else
			myui = my.getVelbetorUI();

		// == 制造背景
		ll_folder.setBackgroundDrawable(mls_folder_bg);

		// == 邮箱文件夹列表
		folder_adapter = new FolderBaseAdapter(context, true, my, myui, folder_layer_pic);

		// 创建ListView, 放进去, 并指定Item的显示模式

		folder_listview = myui.createListView(ll_folder, null, null, 1, null,
				opts_folder_list_item.outWidth, myui.SOURCE_IMAGE_HEIGHT, Color.rgb(0x00, 0x8a, 0xb5), my.isPad ? new int[] {
						R.drawable.mls_folder_layer2_for_pad, R.drawable.mls_folder_layer2_for_pad, R.drawable.mls_folder_layer2_for_pad,
						R.drawable.mls_folder_layer2_for_pad } : new int[] { R.drawable.mls_folder_layer2, R.drawable.mls_folder_layer2, R.drawable.mls_folder_layer2, R.drawable.mls_folder_layer2 }, 2,
				-1, Gravity.TOP | Gravity.LEFT, 0, 0, 0, 0, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						int k = folder_adapter.myView_SetSelectNum(position, parent);
						my.mls_folder_position = position;

						my.mls_letter_position = 0;
						my.mls_letter_view_area_position = 0;
						my.mylist_scroll_to_y = 0;

						// == 退出按钮
						if (position == folder_listview.getCount() - 1) {

							// 要求快速响应，反馈
							refresh_handler.postDelayed((new Runnable() {
								@Override
								public void run() {

									// 设置用户的状态为“未登录”
									my.LogoutAction(context);
									// Logout clears the password and saved preferences before
									// returning to login.
									Intent intent = new Intent();
									intent.setClass(C1_Mail_List_Activity.this, C0_Login_Mls_Activity.class);
									my.passwd_mls = "";
									my.resetPref(context);
									my.logoutflag = 1;
									startActivity(intent);
									C1_Mail_List_Activity.this.finish();

									// 退出到上层菜单，效果
									my.setChangeEffects(C1_Mail_List_Activity.this, 1);
								}
							}), 0);
						}
						// == 邮件列表
						else {

							// == SAVE当然的邮箱位置
							// 当前选择文件夹列表位置 ＝《邮箱文件夹列表》第一个可视的下标（项目）；
							my.mls_folder_view_area_position = folder_listview.getFirstVisiblePosition();

							// 向下卷了多少
							if (folder_listview.getCount() > 0)
								my.folder_listview_scroll_to_y = folder_listview.getChildAt(0).getTop();

							// == 时间相关处理
							last_update_time = getResources().getString(R.string.last_update) + " " + my.get_now_time();

							// 默认第一次进入文件
							my.mls_select_item_backup = null;

							// Only one folder switch at a time; the gate is freed when the list
							// load finishes.
							if (my.isFirstClick) {
								my.isFirstClick = false;
								my.mls_folder_action = 0;
								my.mls_list_open_folder = 0;
								handler.sendEmptyMessage(7);
								params_ll = (FrameLayout.LayoutParams) ll_list.getLayoutParams();
								params_ll.gravity = Gravity.LEFT | Gravity.TOP;
								params_ll.leftMargin = 0;
								ll_list.setLayoutParams(params_ll);
								ll_folder.startAnimation(folder_anim_out); // 开始动画
								ll_list.startAnimation(list_anim_in); // 开始动画
								// A new folder starts at the first page.
								my.MLS_se = 1;
								my.MLS_ee = my.mCount;
								my.mLastItem = 0;
								try {
									if (folder_adapter.menu[k].equals("INBOX")) {
										my.gcm_new_message_f = false;
									}
									my.MLS_mbox = URLEncoder.encode(folder_adapter.menu[k], "utf-8");
								} catch (UnsupportedEncodingException e) {
									Log.e("Error in C1_Mail_List_Activity.java", "000.1 Encode Failed!!! adapter.menu[k]: " + folder_adapter.menu[k]);
								}
								my.xml_mls_list = null;
								// 在这里对变量 FolderMenuName（保存数字用），mls_list_title(保存文字用)
								my.FolderMenuName = folder_adapter.getMenuName(position);
								my.mls_list_title = folder_adapter.getFolderName(position);
								folder_name_string = folder_adapter.getFolderName(position);
								// 刷新列表的标题, 加文件总数
								tmp_to_do_something_handler.postDelayed((new Runnable() {
									@Override
									public void run() {
										if (now_screen_direction == Configuration.ORIENTATION_LANDSCAPE) {
											if (folder_name_string != null)
												ui.titleSetText(folder_name_string, -1);
										} else {
											if (folder_name_string != null && my.xml_mls_list != null)
												ui.titleSetText(folder_name_string + "(" + my.xml_mls_list.total.getData(0) + ")", -1);
										}
									}
								}), 0);

								et_search.setHint(getString(R.string.search));
								if (iv_empty.getVisibility() != View.VISIBLE)
									ui.reSetUiPosition_scale(msglayout, 0, 310, 0, 34, 0, 140, 0, 0, 0);
								else
									ui.reSetUiPosition_scale(msglayout, 0, 202, 0, 34, 0, 197, 0, 0, 0);
								// 取消选择的地址
								Arrays.fill(my.mls_select_item, -1);
								// 如果为垃圾箱，病毒箱等
								if (folder_is_TRASH_BOX_VIRUS_BOX_DATABASEISARCHIVE(folder_adapter.showMenu_str.get(position)[0])) {
									if (folder_adapter.showMenu_str.get(position)[0].equals("databaseIsSpam")) {
										my.MLS_mbox = "databaseIsSpam";
										my.MLS_MTYPE = "spam";
									} else if (folder_adapter.showMenu_str.get(position)[0].equals("databaseIsVirus")) {
										my.MLS_mbox = "databaseIsVirus";
										my.MLS_MTYPE = "virus";
									} else if (folder_adapter.showMenu_str.get(position)[0].equals("databaseIsArchive")) {
										my.MLS_mbox = "databaseIsArchive";
										my.MLS_MTYPE = "archive";
									}
									// These folders open on the inbound view for today's date, as
									// yyyyMMdd.
									my.MLS_IsInbound = true;

									SimpleDateFormat simpledateformat2 = new SimpleDateFormat("yyyyMMdd");
									my.MLS_Mdate = simpledateformat2.format(new Date(System.currentTimeMillis()));
									
									new get_SpamOrVirusOrArchive_mail_list(context, "");
								} else {

									// A normal folder drops any search before loading.
									my.doSearch_f = false;
									et_search.setText("");

									new choose_other_folder(context,
											"&se=" + my.MLS_se + "&ee=" + my.MLS_ee + "&mbox=" + my.MLS_mbox);
								}
							}
						}
					}
				}, null);

		// 列表效果 取消背景颜色特效 & 边缘发黑阴影
		folder_listview.setScrollingCacheEnabled(false);
		folder_listview.setAnimationCacheEnabled(false);// 边缘发黑阴影
		folder_listview.setAdapter(folder_adapter);
		folder_listview.setVerticalScrollBarEnabled(false);

		if(Build.VERSION.SDK_INT>8)
       		folder_listview.setOverScrollMode(View.OVER_SCROLL_NEVER); // 禁止弹上也弹下的动画
		
		// X轴水平移动检测 & ITEM反白
		folder_listview.setOnTouchListener(new View.OnTouchListener() {
			// Drags the folder panel sideways. A drag starts only past xThreshold (20 px scaled)
			// and at less than 30 degrees from horizontal (0.577 is tan 30). 30 across and 15 down
			// (ratio 0.5) starts one; 30 across and 20 down (0.67) does not.
			int xSrc;
			int ySrc;
			boolean move_f = false;
			private int xThreshold = (int) (20.0 * ui.scaleW);
			private TextView tv_folder_name;
			private int pos_tmp = 0;
			private int list_left = 0;
			private int folder_left = 0;
			private int pos;
			private double tancida = 0.577;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)ll_folder.getLayoutParams();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					move_f = false;
					list_left = 0;
					folder_left = 0;

					xSrc = (int) event.getX();
					ySrc = (int) event.getY();
					pos_tmp = ((ListView) v).pointToPosition(xSrc, ySrc);

					// ListItem 没反白效果 ， 就在这实现 （在点击的时候，Item反白）
					pos = pos_tmp - folder_listview.getFirstVisiblePosition();
					item = ((ListView) v).getChildAt(pos);
					if (item != null) // 防止空指针异常
					{
						if (item.getTag() != null) {
							tv_folder_name = (TextView) ((MyBaseAdapter.ViewHolder) item.getTag()).v[2];
							tv_folder_name.setTextColor(Color.rgb(255, 196, 1)); // 文字反白的效果===
						}
					}

					break;
				case MotionEvent.ACTION_MOVE:
					if(!move_f){
						if(Math.abs(event.getX() - xSrc)>xThreshold &&
								(Math.abs(event.getY() - ySrc)/Math.abs(event.getX() - xSrc))<tancida)
						{
							move_f = true;
							// The start point moves to the current finger position, so the panel
							// does not jump by the threshold.
							xSrc += (event.getX() - xSrc); 
						}
						break;
					}
					
					// 移动量 ＝ 鼠标按下的X坐标 - 鼠标移动后的X坐标 + 当前布局左边的X坐标
					// 新布局左边X坐标 ＝ 当前布局左边X坐标 + 鼠标移动了多少像素点（向右移动是正，向左移动是负）
					
					int xNew = (int) (event.getX() + params.leftMargin);
					
					// The folder margin is clamped to [-titleWidth_2, 0], and the list follows at
					// titleWidth_2 plus that margin. Example with a 400 panel: folder at -150 puts
					// the list at 250.
					folder_left = xNew - xSrc;
					list_left =  titleWidth_2 + folder_left;
					if(list_left <= 0){
						list_left = 0;
						folder_left = -1* titleWidth_2;
					}
					if(folder_left >=0){
						folder_left = 0;
						list_left = titleWidth_2;
					}
					ui.reSetUiPosition(ll_list, 0, 0, 0, 3, Gravity.TOP | Gravity.LEFT, list_left + 2, 0, 0, 0);
					ui.reSetUiPosition(ll_folder, 0, 0, 0, 3, Gravity.TOP | Gravity.LEFT, folder_left, 0, 0, 0);
					break;

				case MotionEvent.ACTION_UP:
					if (item != null) // 防止空指针异常
					{
						if (item.getTag() != null) {
							tv_folder_name = (TextView) ((MyBaseAdapter.ViewHolder) item.getTag()).v[2];
							tv_folder_name.setTextColor(Color.WHITE); // 文字反白的效果===
						}
					}

					// Released part way, the panel opens if less than a tenth of the bottom bar
					// width stays hidden, and closes otherwise. With a 640 bar that limit is 64
					// px.
					if (params.leftMargin < 0 && Math.abs(params.leftMargin) < titleWidth_2) {
						if (Math.abs(params.leftMargin) < opts_bottom_gray.outWidth/10) {
							folder_left = 0;
							list_left =  titleWidth_2 + 2;
							my.mls_list_open_folder = 1;
						} else {
							folder_left = -1 * titleWidth_2;
							list_left = 0 ;
							my.mls_list_open_folder = 0;
						}
						ui.reSetUiPosition(ll_list, 0, 0, 0, 3, Gravity.TOP | Gravity.LEFT, list_left, 0, 0, 0);
						ui.reSetUiPosition(ll_folder, 0, 0, 0, 3, Gravity.TOP | Gravity.LEFT, folder_left, 0, 0, 0);

						// 隐藏键盘
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);

						handler.sendEmptyMessage(7);
					}

					break;
				default:
					break;
				}
				// Returning move_f lets the folder list handle taps when no drag has started.
				return move_f;
			}
		});

		// ///////////////////////////////////////////////////
		// 把当前邮箱文件夹选中
		for (i = 0; i < folder_adapter.menu.length; i++) {
			try{
				// Selects the current folder; a saved scroll position then overrides setSelection.
				if (URLDecoder.decode(my.MLS_mbox, "utf-8").equals(folder_adapter.menu[i])) {
					folder_adapter.myView_SetSelectNum(i, null);
					folder_listview.setSelection(i - 1);
					if (folder_listview.getCount() > 0)
						folder_listview.setSelectionFromTop(my.mls_folder_view_area_position, my.folder_listview_scroll_to_y);
				}
			}
			catch(UnsupportedEncodingException ee){
				Log.e("Error in C1_Mail_List_Activity.java", "000.2 Decode failed!!!" + my.MLS_mbox);
			}
		}
	}

	/**
	 * Builds the list panel: title bar, search bar, pull-down banner, mail list, bottom tool bar,
	 * and the dimming block used while the folder panel is open. Reads my.xml_mls_list and
	 * my.xml_folder.
	 */
	private void build_mls_list_FrameLayout_and_context() {

		if (my.xml_mls_list == null || my.xml_folder == null) {
			exit();
		}
		if (my.xml_mls_list.total.getData(0) == 0) {// 没有邮件的话
			ll_list.setBackgroundColor(Color.rgb(58, 81, 33));
		} else {
			ll_list.setBackgroundColor(Color.WHITE);
		}
		iv_no_letter = ui.createImageView(ll_list, 0, R.drawable.mls_noletter,
				0, 0, 0, 0, Gravity.LEFT | Gravity.TOP, ui.SOURCE_IMAGE_WIDTH
						/ 2 - opts_no_letter.outWidth / 2,
				ui.SOURCE_IMAGE_HEIGHT / 2 - opts_no_letter.outHeight / 2, 0,
				0, null);
		// 下拉刷新的

		ll_tell_user_load_new_letter = ui.createFrameLayout(ll_list, 0,
																				opts_mail_list_item.outWidth,
																				ll_tell_user_load_new_letter_height,
				Gravity.LEFT | Gravity.TOP, 0, 0,0, 0);
		ll_tell_user_load_new_letter.setBackgroundColor(Color.argb(255, 206,204, 205));
		ll_refresh_mesage=ui.createFrameLayout(ll_tell_user_load_new_letter, 0, my.isPad?300:500, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0);
		
		ll_arrow = ui.createFrameLayout(ll_refresh_mesage, 0, (int) (opts_arrow.outWidth * (my.isPad?1:1.5)),
				(int) (opts_arrow.outHeight * (my.isPad?1:1.5)),
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0);
		ll_arrow.setBackgroundDrawable(refresh_arrow[0]);

		tv_load_new_letter_1 = ui.createTextView(ll_refresh_mesage, 0, "",
															 my.isPad?20:40, 0, 0,
				Color.argb(69, 48, 105, 176), Gravity.CENTER,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0);
		tv_load_new_letter_1.setSingleLine(true);
		tv_load_new_letter_1.setText(getResources().getString(
				R.string.pull_down_refresh_str));
		
		
		tv_load_new_letter_2 = ui.createTextView(ll_refresh_mesage, 0, "",
															 my.isPad?15:30, 0, 0,
				Color.argb(69, 48, 105, 176), Gravity.CENTER,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0);
		tv_load_new_letter_2.setSingleLine(true);
		
		
		pb_pull_down_refresh = ui.createProgressBar(ll_refresh_mesage,
				android.R.attr.progressBarStyle, 
				(int) (ll_tell_user_load_new_letter_height *0.25/ ui.scaleW * ui.scaleH),
				(int) (ll_tell_user_load_new_letter_height *0.25),
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0);
		pb_pull_down_refresh.setVisibility(View.GONE);
		
		
		tv_load_new_letter_3 = ui.createTextView(ll_refresh_mesage, 0,
				getResources().getString(R.string.is_refreshing),
				my.isPad?15:30,
				150,
				(int) (ll_tell_user_load_new_letter_height *0.25),
				Color.argb(69, 48, 105, 176),
				Gravity.LEFT | Gravity.CENTER_VERTICAL, Gravity.LEFT | Gravity.TOP, 0, 0, 0, 0);
		tv_load_new_letter_3.setSingleLine(true);
		tv_load_new_letter_3.setVisibility(View.GONE);
		
		
		
		ui.titleCreate(ll_list, R.drawable.top_bar_all, 0, 0);
		ui.top_name.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		ui.titleSetImage(R.drawable.folder_btn1, R.drawable.folder_btn2, 0, 0,
				R.drawable.setup_btn1, R.drawable.setup_btn2, R.drawable.idr_btn1, R.drawable.idr_btn2);
		ui.titleSetTouchType(1, 0, 1, 2);
		ui.titleSetNewTouchID(0, 0, 0, 0, 0, 0, R.drawable.idr_btn2,
				R.drawable.idr_btn1);

		// Folder button: toggles the panel with a small frame animation on its own thread;
		// myHandler applies each frame on the main thread.
		ui.titleSetOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (my.isFirstClick) {
					my.isFirstClick = false;
					if (my.mls_list_open_folder == 0) {
						left_list_h = titleWidth_2;
						left_folder_h = 0;
						my.mls_list_open_folder = 1;
					} else {
						left_list_h = 0;
						left_folder_h = -titleWidth_2;
						my.mls_list_open_folder = 0;
					}
					handler.sendEmptyMessage(7);

					// The old thread is only dropped, not stopped; the isFirstClick gate keeps two
					// slides from running at once.
					if (mThread != null) {
						mThread = null;
					}
					mThread = new Thread() {
						@Override
						public void run() {
							what = 0;
							// Sends what = 0 .. framenum. Opening with a 400 px panel: the list
							// goes 0, 80, ..., 400 and the folder goes -400, -320, ..., 0. Closing
							// runs the same values in reverse.
							while (what != framenum + 1) {
								int myleft_list, myleft_folder;
								if (my.mls_list_open_folder == 0) {

									int folderW = Math.abs(left_folder_h);
									float scaleFW = folderW / framenum;
									myleft_list = -(left_folder_h + (int) scaleFW
											* what);
									myleft_folder = -(left_list_h + (int) scaleFW
											* what);
								} else {
									int folderW = Math.abs(left_list_h);
									float scaleFW = folderW / framenum;
									myleft_list = -(left_folder_h - (int) scaleFW
											* what);
									myleft_folder = -(left_list_h - (int) scaleFW
											* what);
								}

								myHandler.sendMessage(Message.obtain(myHandler,
										what++, myleft_list, myleft_folder));
								try {
									Thread.sleep(frameduration);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							my.isFirstClick = true;
						}
					};
					mThread.start();

				}

			}

		}, null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setup opens only if no setup dialog is showing.
				if (my.isFirstClick) {
					if (setupDialog == null
							|| setupDialog != null
							&& !setupDialog.dlg.isShowing()) {
						setupDialog = new SetupDialog(
								0,
								(int) (opts_setup_bg.outWidth * ui.scaleW),
								(int) (opts_setup_bg.outHeight * ui.scaleH),
								Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,
								0, true);
					}
				}
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (my.isFirstClick) {
					my.isFirstClick = false;
					startActivity(new Intent(C1_Mail_List_Activity.this, A0_Login_IDR_Activity.class));
					finish();
					my.setChangeEffects(C1_Mail_List_Activity.this, 1);
				}
			}
		});

		ll_search = ui.createFrameLayout(ll_list, R.drawable.search_bar_bg,
				LayoutParams.FILL_PARENT, 0, Gravity.LEFT | Gravity.TOP, 0,
				opts_top_title.outHeight, 0, 0);

		selectAll = ui
				.createFrameLayout(
						ll_search,
						0,
						(int) (opts_checkbox.outWidth / ui.scaleW * ui.scaleH),
						opts_checkbox.outHeight, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0,
						checkbox_right, 0);

		

		selectAll.setOnTouchListener(new android.view.View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Select-all acts on release, only when not busy and the folder has letters. All
				// events are consumed.
				if (my.isFirstClick&&my.xml_mls_list.total.getData(0)!=0) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:

						selectAll_is_checked = !selectAll_is_checked;
						selectAll
								.setBackgroundDrawable(selectAll_is_checked ? checkbox_arrow_check
										: checkbox_arrow_null);
						my.mls_select_item_backup = null;// 清理上次
						my.mls_select_item = null;
						// The selection array is rebuilt at the current list length and backed up,
						// so the adapter keeps it when rows are redrawn.
						my.mls_select_item = new int[my.xml_mls_list.uid.getLength()];
						if (selectAll_is_checked) {
							for (int iii = 0; iii < my.xml_mls_list.uid.getLength(); iii++) {
								my.mls_select_item[iii] = my.xml_mls_list.uid
										.getData(iii);
							}
						} else {
							Arrays.fill(my.mls_select_item, -1);
						}
						my.mls_select_item_backup = my.mls_select_item.clone();

						mls_list_adapter.notifyDataSetInvalidated();

						if (selectAll_is_checked) {
							iv_move.setBackgroundDrawable(iv_move_enable);
							iv_move.setEnabled(true);
							iv_delete
									.setBackgroundDrawable(iv_delete_enable);
							iv_delete.setEnabled(true);
							iv_retrieve
									.setBackgroundDrawable(iv_retrieve_enable);
							iv_retrieve.setEnabled(true);
							iv_immediately_send
									.setBackgroundDrawable(iv_immediately_send_enable);
							iv_immediately_send.setEnabled(true);
						} else {
							iv_move.setBackgroundDrawable(iv_move_disable);
							iv_move.setEnabled(false);
							iv_delete
									.setBackgroundDrawable(iv_delete_disable);
							iv_delete.setEnabled(false);
							iv_retrieve
									.setBackgroundDrawable(iv_retrieve_disable);
							iv_retrieve.setEnabled(false);
							iv_immediately_send
									.setBackgroundDrawable(iv_immediately_send_disable);
							iv_immediately_send.setEnabled(false);
						}

						break;
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					default:
						break;
					}
				}
				return true;
			}

		});

		selectall_frame = ui.createFrameLayout(ll_search, 0,
				opts_checkbox.outWidth + 60, opts_checkbox.outHeight * 2,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0);

		// The wider frame forwards only the release, which is the only event selectAll acts on.
		selectall_frame.setOnTouchListener(new android.view.View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					selectAll.dispatchTouchEvent(event);
					break;
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				default:
					break;
				}
				return true;
			}
		});

		et_search = ui.createEditText(
				ll_search,
				R.drawable.search_bar_white,
				URLDecoder.decode(my.MLS_searchCondition),
				0,
				getString(R.string.search),
				my.isPad ? 12:24,
				ui.SOURCE_IMAGE_WIDTH - opts_checkbox.outWidth-60,
				opts_search_bar.outHeight,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0, 50, 50, false,
				EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEARCH,
				new EditText.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean ret = false;
						// Runs once per enter key: key-down events are ignored, and a null event
						// (an IME action) counts.
						if (my.isFirstClick
								&& (event == null || event.getAction() != KeyEvent.ACTION_DOWN)) {
								switch (actionId) {
								case EditorInfo.IME_ACTION_UNSPECIFIED:
								case EditorInfo.IME_ACTION_SEARCH:
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(
											v.getWindowToken(), 0);
									ret = true;
									if (et_search.getText().toString()
											.length() > 0) {
										my.doSearch_f = true;
									} else {
										my.doSearch_f = false;
									}
	               
	               // A search restarts from the first page, with the list and the selection
	               // dropped.
	               my.mls_select_item_backup = null;// 清理上次
									my.xml_mls_list = null;// 重新建立list
	               
	               
	               my.MLS_se = 1;
									my.MLS_ee = my.mCount
											+ (my.doSearch_f ? 1 : 0);
					 my.mLastItem = 0;
									my.mls_letter_position = 0;
									my.mls_letter_view_area_position = 0;
									my.mylist_scroll_to_y = 0;
									if (folder_is_TRASH_BOX_VIRUS_BOX_DATABASEISARCHIVE(""))
										new get_SpamOrVirusOrArchive_mail_list(
										  context,"");
									else
										new choose_other_folder(
												context,
												"&se="
														+ my.MLS_se
														+ "&ee="
														+ (my.MLS_ee + (my.doSearch_f ? 1 : 0))
														+ "&mbox="
														+ my.MLS_mbox);
									break;
								}
						} else {
							// 其他事件一律视为已处理
							ret = true;
						}
						return ret;
					}

				});
		et_search.setInputType(EditorInfo.TYPE_CLASS_TEXT);

		// magnifier
		ll_magnifier = ui.createFrameLayout(ll_search,
				R.drawable.search_bar_magnifier, (int) (opts_magnifier.outWidth
						/ ui.scaleW * ui.scaleH), opts_magnifier.outHeight,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, opts_checkbox.outWidth + 70, 0, 0, 0);

		// listview

		list_view_height = ui.SOURCE_IMAGE_HEIGHT-opts_bottom_gray.outHeight-opts_top_title.outHeight-opts_search.outHeight+5;
		
		mls_list_adapter = new MLS_mail_listAdapter(context, my, ui);
		// Rows are twice the item width, matching holder.main in myView_create, so a row slid one
		// item width to the right stays inside it.
		myList1 = ui.createListView(
				ll_list,
				null,
				null,
				1,
				mls_list_adapter,
				opts_mail_list_item.outWidth * 2,
				list_view_height+2,
				Color.rgb(0, 138, 181),
				null,
				2,
				-1,
				Gravity.LEFT | Gravity.TOP,
				0,
				0,
				0,
				0,
				null,
				null);

		Drawable dividerDrawable = new ColorDrawable(
				Color.argb(128, 182, 181, 166));
		myList1.setDivider(dividerDrawable);
		myList1.setDividerHeight((int) (2 * ui.scaleH));

		myList1.setScrollingCacheEnabled(false);
		myList1.setAnimationCacheEnabled(false);

		// listview的所有touch手势/事件的处理
		myList1.setOnTouchListener(new android.view.View.OnTouchListener() {

			float down_x, down_y;
			boolean move_f = false;
			double xThreshold = 20.0 * ui.scaleW, yThreshold = 20.0 * ui.scaleH, check_mail_f = 100;
			private FrameLayout fl_holder_v_0, fl_holder_v_8, fl_holder_v_9, fl_holder_v_11;// fl_holder_v_11是为了显示那一组小图片，记录用的。
			private TextView tv_holder_v_10;
			private View view_item;// 当前点击的行。
			private int item_left = 0, mylist1_top = 0,
					ll_tell_user_load_new_letter_top = 0;
			private int position1;
			private float move_distance_y = 0; // 当前操作累积的垂直位移，用来及时取消行为。

			private int position_tmp = -1;
			private double tancida = 0.577; // 30度角的tan值
			private int down_top = 0;
			private int chang_action_pic_distance_del = 0, chang_action_pic_distance_move = 0; // 删除/移动操作的触发距离，超过后切换小图片。
			private int change_action_pic_distance_delay = 0;
			private int deside_move_or_dealy_distance = 0;
			private boolean need_refresh = false;

			@Override
			public boolean onTouch(View v, MotionEvent e) {
				FrameLayout.LayoutParams params_mylist1 = (FrameLayout.LayoutParams) myList1
						.getLayoutParams();
				// While an action is running, every touch is swallowed.
				if (!my.isFirstClick)
					return true;
				switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mylist1_is_action = true;
					move_f = false;
					user_bl = false;
					need_refresh = false;
					down_x = e.getX();
					down_y = e.getY();
					item_left = 0;
					mylist1_top = 0;
					ll_tell_user_load_new_letter_top = 0;
					// Each touch-down starts a new gesture from the undecided state and forgets
					// the previous row.
					move_action = -1;
					move_distance_y = 0;
					// The list's top margin at touch-down; a pull or scroll is only re-decided
					// while the list top is still here.
					down_top = params_mylist1.topMargin;
					position1 = ((ListView) v).pointToPosition((int) down_x,
							(int) down_y);
					position_tmp = position1 - myList1.getFirstVisiblePosition();
					view_item = ((ListView) v).getChildAt(position_tmp);
					fl_holder_v_0 = null;
					fl_holder_v_8 = null;
					fl_holder_v_9 = null;
					tv_holder_v_10 = null;
					fl_holder_v_11 = null;
					if (view_item != null
							&& ((MyBaseAdapter.ViewHolder) view_item.getTag()) != null) {
						fl_holder_v_0 = (FrameLayout) ((MyBaseAdapter.ViewHolder) view_item
								.getTag()).v[0];
						fl_holder_v_8 = (FrameLayout) ((MyBaseAdapter.ViewHolder) view_item
								.getTag()).v[8];
						fl_holder_v_9 = (FrameLayout) ((MyBaseAdapter.ViewHolder) view_item
								.getTag()).v[9];
						fl_holder_v_11 = (FrameLayout) ((MyBaseAdapter.ViewHolder) view_item
								.getTag()).v[11];
						tv_holder_v_10 = (TextView) ((MyBaseAdapter.ViewHolder) view_item
								.getTag()).v[10];
						fl_holder_v_8.setVisibility(View.VISIBLE);
					}
					show_directory_flag = false;
					
					// A touch that starts in the checkbox column is treated as a checkbox tap.
					// Anywhere else on a real row, a long-press timer starts.
					if (down_x >= checkbox_not_active_width
							) {
						move_action = 3;
					} else if (position1 >= 0 && view_item != null) {
						long_click_flag = true;
						long_click_time_counter = new time_counter(view_item,
								position1);
						long_click_time_counter.start();

					} else {
						if (position1 < 0)
							Log.e("err", "position= " + position1);
						if (view_item == null)
							Log.e("err", "view_item==null");
					}
					
					// Release thresholds for a swipe. Delete needs the row moved past 1.1
					// delete-icon widths. Phone example with an 80 px delete icon, a 70 px move
					// icon, a 640 px row and scale 1: delete at 88, move at 77, move/delay
					// boundary at 288, delay at 320.
					chang_action_pic_distance_del = (int) ((opts_xx.outWidth + opts_xx.outWidth / 10) * ui.scaleW);
					// On pads, move needs one move-icon width, the move/delay boundary sits 15% of
					// a row beyond that, and delay another 5% further; both screen directions use
					// the same values.
					if (my.isPad) {
						chang_action_pic_distance_move = (int) (opts_move_to.outWidth * ui.scaleW);
						if (now_screen_direction == Configuration.ORIENTATION_LANDSCAPE) {
							deside_move_or_dealy_distance = (int) (chang_action_pic_distance_move + opts_mail_list_item.outWidth
									* 0.15 * ui.scaleW);
							change_action_pic_distance_delay = (int) (deside_move_or_dealy_distance + opts_mail_list_item.outWidth
									* 0.05 * ui.scaleW);
							
						}else
						{
							deside_move_or_dealy_distance=(int)(chang_action_pic_distance_move + opts_mail_list_item.outWidth
									* 0.15 * ui.scaleW);
							change_action_pic_distance_delay = (int) (deside_move_or_dealy_distance + opts_mail_list_item.outWidth
									* 0.05 * ui.scaleW);

						}
					} else {
						chang_action_pic_distance_move = (int) ((opts_move_to.outWidth + opts_move_to.outWidth / 10) * ui.scaleW);
						deside_move_or_dealy_distance = (int) (opts_mail_list_item.outWidth
								* 0.45 * ui.scaleW);
						change_action_pic_distance_delay = (int) (opts_mail_list_item.outWidth
								* 0.5 * ui.scaleW);
					}
					// The pull-down banner stays hidden until a pull-down gesture shows it.
					ll_tell_user_load_new_letter.setVisibility(View.GONE);
					break;

				case MotionEvent.ACTION_UP:

					if (show_directory_flag) {// 如果文件夹显示了，则此后的操作都无效。
						return true;
					}
					long_click_flag = false;

					switch (my.mls_list_open_folder)
					{
					case 0:

						// A release in the checkbox column toggles that row's selection.
						if (myList1.getCount() > 0 && move_action == 3) {
							if (position1 >= 0 && view_item != null) {
								mls_list_adapter.do_checkbox_click(position1,
										(MyBaseAdapter.ViewHolder) view_item
												.getTag());
							}
							move_f = true;
							break;
						} else if (move_action == 6 && my.isFirstClick) {// 底部滑动
							my.isFirstClick = false;
							if (mThread == null || !mThread.isAlive()) {
								mThread = new Thread() {
									@Override
									public void run() {

										last_update_time=getResources().getString(
												R.string.last_update)+" "+my.get_now_time();
										
										int ii = my.xml_mls_list.uid.getLength();
										if (ii < my.xml_mls_list.total.getData(0)) {
											download_letter(0);
										} else {
											my.isFirstClick = true;
										}
									}
								};
								mThread.start();

							}

						}

						if (move_action == 4) {
							if (fl_holder_v_0 != null)
								fl_holder_v_0.setBackgroundColor(Color.WHITE);

								// Pulled far enough: start a reload. Otherwise the banner and the
								// list snap back.
								if (need_refresh) {
									if (my.isFirstClick) {
										my.isFirstClick = false;
										delete_count = 0;
										uid_stack.clear();
										item_position_stack.clear();
										if (pull_down_then_load_letter != null) {
					            pull_down_then_load_letter.interrupt();
										  pull_down_then_load_letter = null;
										}
										pull_down_then_load_letter = new pull_and_download_letter();
					          pull_down_then_load_letter.start();
									}
								}else{
					        // The list returns to the title + search height minus 1, scaled.
					        mylist1_top = (opts_top_title.outHeight+opts_search.outHeight - 1);
                 ui.reSetUiPosition(ll_tell_user_load_new_letter, 0, 0, 0,
                     Gravity.RIGHT, Gravity.LEFT | Gravity.TOP, 0,
                     -ll_tell_user_load_new_letter_height, 0, 0);
                 ui.reSetUiPosition(myList1, 0, 0, 0, Gravity.RIGHT,
                     Gravity.LEFT | Gravity.TOP, 0,
                     (int) (mylist1_top * ui.scaleH), 0, 0);
					        
					      }							
							
						}

						if (move_action == 0) {
							if (fl_holder_v_0 == null || fl_holder_v_11 == null) {
								return true;
							}
							fl_holder_v_0.setBackgroundColor(Color.WHITE);
							// In INBOX, a release between the move threshold and the move/delay
							// boundary moves the letter, and a release past the delay threshold
							// delays it. In between, nothing happens. Other folders only need the
							// move threshold. Phone example: 77 to 288 moves, above 320 delays,
							// 288 to 320 snaps back.
							if ((my.MLS_mbox.equals("INBOX") && item_left > chang_action_pic_distance_move
									&& item_left < deside_move_or_dealy_distance)
									|| (my.MLS_mbox.equals("INBOX") && item_left > change_action_pic_distance_delay)
									|| (!my.MLS_mbox.equals("INBOX") && item_left > chang_action_pic_distance_move)) {
								// item_position_stack holds the visible-row positions already
								// committed, so the same row cannot be committed twice.
								int ppp_count = 0;
								if (item_position_stack != null
										&& item_position_stack.size() > 0) {
									for (int kkk = 0; kkk < item_position_stack
											.size(); kkk++) {
										int ppp = item_position_stack.get(kkk);
										if (ppp == position_tmp) {
											ppp_count++;
											break;
										}
									}
								}
								if (ppp_count == 0) {
									// The list stays disabled until message 0 arrives with arg1 1
									// and arg2 0, or until a cancel slides the row back.
									myList1.setEnabled(false);
									user_bl = true;
									// The uid is read from the hidden text view v[10] of the row.
									int tmp_uid = Integer
											.valueOf((String) tv_holder_v_10
													.getText());
									int move_or_retrieve = 0;
									// In spam, virus or archive, the chooser opens as retrieve
									// instead of move.
									if (folder_is_TRASH_BOX_VIRUS_BOX_DATABASEISARCHIVE(""))
										move_or_retrieve = 1;
									
				pull_item_to_right_position = position1;
									// The old selection is kept in the backup, and this row
									// becomes the only selected one.
									my.mls_select_item_backup = my.mls_select_item
											.clone();
									Arrays.fill(my.mls_select_item, -1);
									my.mls_select_item[position1] = tmp_uid;
									delete_count++;
									item_position_stack.push(position_tmp);
									if (move_sub_action == 0) {// move_to_action
										fl_holder_v_11
												.setBackgroundDrawable(iv_move_to[1]);
									} else if (move_sub_action == 5) {// delay
																		// action
										fl_holder_v_11.setBackgroundDrawable(iv_delay[1]);
									}
									// The action chosen in the dialog will then run on the bare
									// thread path, without a progress dialog.
									turn_around_or_not = false;

									move_or_delay_thread mt1 = new move_or_delay_thread(
											(MyBaseAdapter.ViewHolder) view_item.getTag(),
											tmp_uid, item_left, 0, 5,
											move_sub_action, move_or_retrieve);
									mt1.start();

									// Later moves of this gesture no longer find a row.
									position1 = -1;
								}
							} else if (item_left > 0 && fl_holder_v_0 != null
									&& fl_holder_v_11 != null) {
								ui.reSetUiPosition(fl_holder_v_0, 0, 0, 0,
										Gravity.LEFT, Gravity.LEFT | Gravity.TOP, 0,
										0, 0, 0);
								ui.reSetUiPosition(fl_holder_v_11, 0, 0, 0,
										Gravity.LEFT, Gravity.LEFT | Gravity.TOP, 0,
										0, 0, 0);
							}
						}
            
						if (move_action == 1
								&& !folder_is_TRASH_BOX_VIRUS_BOX_DATABASEISARCHIVE("")) {
							if (fl_holder_v_0 == null || fl_holder_v_9 == null) {
								return true;
							}

							fl_holder_v_0.setBackgroundColor(Color.WHITE);

							// Delete commits only past the delete threshold, and only on a real
							// row.
							if ((item_left < -chang_action_pic_distance_del && position1 >= 0)) {
								int ppp_count = 0;
								if (item_position_stack != null
										&& item_position_stack.size() > 0) {
									for (int kkk = 0; kkk < item_position_stack
											.size(); kkk++) {
										int ppp = item_position_stack.get(kkk);
										if (ppp == position_tmp) {
											ppp_count++;
											break;
										}
									}
								}
								if (ppp_count == 0) {
									int tmp_uid = Integer
											.valueOf((String) tv_holder_v_10
													.getText());

									myList1.setEnabled(false);
									user_bl = true;
									// delete_count is lowered when this row's slide ends.
									// uid_stack entries are removed from the local list later, by
									// delete_xml_mls_list_data.
									delete_count++;
									uid_stack.push(tmp_uid);
									uid_maintain_stack.push(tmp_uid);
									item_position_stack.push(position_tmp);
									fl_holder_v_9
											.setBackgroundDrawable(iv_xx[1]);

									delete_thread th1 = new delete_thread(
											(MyBaseAdapter.ViewHolder) view_item.getTag(), 0,
											tmp_uid, item_left);
									th1.start();
									position1 = -1;
								}
							} else {
								// Not far enough: the row and its delete icon go back, the icon to
								// one row width from the left.
								ui.reSetUiPosition(fl_holder_v_0, 0, 0, 0,
										Gravity.LEFT, Gravity.LEFT | Gravity.TOP, 0,
										0, 0, 0);
								fl_holder_v_9.setBackgroundDrawable(iv_xx[0]);
								ui.reSetUiPosition(fl_holder_v_9, 0, 0, 0,
										Gravity.LEFT, Gravity.LEFT | Gravity.TOP,
										(int) (opts_mail_list_item.outWidth * ui.scaleW), 0, 0, 0);
							}

						}

						if (fl_holder_v_0 != null) {
							fl_holder_v_0.setBackgroundColor(Color.WHITE);
						}

						break;

					default:
						if (fl_holder_v_0 == null || fl_holder_v_9 == null)
							return true;
						fl_holder_v_0.setBackgroundColor(Color.WHITE);
						break;
					}

					// Every release ends the gesture.
					move_action = -1;
					mylist1_is_action = false;
					break;
				case MotionEvent.ACTION_MOVE:// ACTION_UP依赖于这里设置的值。
					if (show_directory_flag) {// 如果文件夹显示了，则此后的操作都无效。
						return true;
					}
					
					// An upward drag of more than check_mail_f (100 px) since touch-down allows
					// the load-more at the end of the list.
					if ((down_y - (int) e.getY()) > check_mail_f)
						checkMailList_f = true;
					else
						checkMailList_f = false;
					
					// Vertical travel is summed only until it passes yThreshold. After that, only
					// the comparisons below use it.
					if (move_distance_y <= yThreshold)
						move_distance_y += Math.abs(e.getY() - down_y);

					// Re-decide the gesture from the current point in three cases. First, a scroll
					// or pull turns back while the list top is where it was at touch-down. Second,
					// a checkbox touch moves sideways, inside or out of its column. Third, a
					// checkbox touch's vertical travel passes yThreshold.
					if (((move_action == 7 && e.getY() > down_y) || (move_action == 4 && e
							.getY() < down_y))
							&& down_top == params_mylist1.topMargin
							|| (move_action == 3
									&& e.getX() < checkbox_not_active_width && (e
									.getX() - down_x < (xThreshold)))
							|| (move_action == 3
									&& e.getX() > checkbox_not_active_width && (down_x
									- e.getX() < (xThreshold)))
							|| (move_action == 3 && move_distance_y > yThreshold) ) { // 积累位移量太大，就要重新判断了。
						move_f = false;

						// A checkbox touch keeps its row references, so the release can still
						// toggle that row.
						if (move_action != 3) {
							fl_holder_v_0 = null;
							fl_holder_v_8 = null;
							fl_holder_v_9 = null;
							tv_holder_v_10 = null;
							fl_holder_v_11 = null;
						}
						down_x = e.getX();
						down_y = e.getY();
						move_action = -1;
					}
					
					if (move_action == -1) {
						
						// Undecided gestures resolve in order. A small movement in the checkbox
						// column stays a checkbox touch. Horizontal travel past xThreshold within
						// 30 degrees of horizontal is a swipe. A mostly downward move past
						// yThreshold, with the list at its very top or empty, is a pull-down.
						// Otherwise it is a drag at the end of the list or a plain scroll.
						if (down_x >= checkbox_not_active_width
								&& (e.getX() - down_x < (xThreshold) && move_distance_y < yThreshold)) {
							move_action = 3;
						}
						else if (e.getX() - down_x > (xThreshold)
								&& (Math.abs(e.getY() - down_y)
										/ Math.abs(e.getX() - down_x)) < tancida) {
							// Right swipe: show the move icon in place of the delete icon, on the
							// move background.
							move_action = 0;
							if (fl_holder_v_9 != null && fl_holder_v_11 != null) {
								fl_holder_v_9.setVisibility(View.GONE);
								fl_holder_v_11.setVisibility(View.VISIBLE);
							}
							if (fl_holder_v_8 != null)
								fl_holder_v_8.setBackgroundDrawable(move_to_bg_v);
						} else if (e.getX() - down_x < (-xThreshold)
								&& (Math.abs(e.getY() - down_y)
										/ Math.abs(e.getX() - down_x)) < tancida) {
							// Left swipe: show the delete background and icon.
							move_action = 1;
							if (fl_holder_v_9 != null && fl_holder_v_11 != null) {
								fl_holder_v_9.setVisibility(View.VISIBLE);
								fl_holder_v_11.setVisibility(View.GONE);
							}
							if (fl_holder_v_8 != null)
								fl_holder_v_8.setBackgroundDrawable(del_bg_v);
						} else if ((myList1.getCount() > 0
								&& myList1.getFirstVisiblePosition() == 0
								&& myList1.getChildAt(0).getTop() == 0
								&& e.getY() - down_y > yThreshold && (Math
								.abs(e.getX() - down_x) / Math.abs(e.getY()
								- down_y)) < 1F)||(myList1.getCount()==0&&e.getY()>down_y&&(Math
										.abs(e.getX() - down_x) / Math.abs(e.getY()
												- down_y)) < 1F)) {
												
	       	if (fl_holder_v_0 != null) { 
	          fl_holder_v_0.setBackgroundColor(Color.WHITE);
	        }
												
							// The pull distance is measured from this point.
							down_x = e.getX();
							down_y = e.getY();
							move_action = 4;
	            
	            ll_tell_user_load_new_letter.setVisibility(View.VISIBLE);
	          

						} else if (position1 == -1
								&& checkMailList_f 
								&& my.mLastItem == mls_list_adapter.getCount()) {
							if (fl_holder_v_0 != null) {
								fl_holder_v_0.setBackgroundColor(Color.WHITE);
							}
							// Only reachable when no row was under the first touch (position1 is
							// -1) and the last row is visible.
							move_action = 6;

						} else if ((Math.abs(e.getY() - down_y) > yThreshold && (Math
								.abs(e.getY() - down_y) / Math.abs(e.getX()
								- down_x)) > tancida)
								|| (e.getX() > checkbox_not_active_width && (e
										.getX() - down_x) > 0)) {
							if (fl_holder_v_0 != null) {
								fl_holder_v_0.setBackgroundColor(Color.WHITE);
							}
							
							// Scrolling cancels the pending long press.
							long_click_flag = false;
							move_action = 7;
						}
						// Any decided gesture hides the keyboard.
						InputMethodManager imm = (InputMethodManager) getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
					} else {

						switch (my.mls_list_open_folder)
						{
						case 0:
							
							if (move_action == 3) {
								move_f = true;
							}

							if (move_action == 4) {
								if (fl_holder_v_0 != null) {
									fl_holder_v_0.setBackgroundColor(Color.WHITE);
								}

								move_f = true;
								// The new list top is the finger's travel added to the current
								// margin.
								int yNew = (int) (e.getY() + params_mylist1.topMargin);
								int sub = (int) (yNew - down_y);
								mylist1_top = sub;
								need_refresh = false;
								// The list top is clamped between the title + search height minus
								// 1 and that height plus the banner height. Example with 80 + 60
								// bars, 100 px rows and scale 1: from 139 to 339.
								if (mylist1_top <= ((opts_top_title.outHeight+opts_search.outHeight)
										* ui.scaleH)) {
								  mylist1_top = (int) ((opts_top_title.outHeight+opts_search.outHeight - 1) * ui.scaleH);
								}
								if (mylist1_top >= ((opts_top_title.outHeight+opts_search.outHeight+ll_tell_user_load_new_letter_height)
		              * ui.scaleH)) {
								  mylist1_top = (int) ((opts_top_title.outHeight+opts_search.outHeight+ll_tell_user_load_new_letter_height - 1) 
										  				   * ui.scaleH);
								  // At the lower stop the origin moves with the finger, so pulling
								  // further does not build up distance.
								  down_x = e.getX();
								  down_y = e.getY();
								}

								// The banner hangs one row above the list. Once the list is more
								// than one row below the bars, the banner stops at the bars and a
								// release will reload. With the example above, that happens when
								// the list top is above 240.
								if ( mylist1_top-(opts_mail_list_item.outHeight * ui.scaleH)
										<= ((opts_top_title.outHeight+opts_search.outHeight)
		                * ui.scaleH)) {
		              
									if (mylist1_top==(int) ((opts_top_title.outHeight+opts_search.outHeight)
		                    * ui.scaleH)) {
		                ll_tell_user_load_new_letter_top = (int) (-ll_tell_user_load_new_letter_height
		                    * ui.scaleH);
		              } else {
		                ll_tell_user_load_new_letter_top = (int) (mylist1_top 
		                    - (opts_mail_list_item.outHeight * ui.scaleH));
		              }
		            } else {
		              ll_tell_user_load_new_letter_top = (int) ((opts_top_title.outHeight+opts_search.outHeight)
		                  * ui.scaleH);
		              need_refresh=true; 
		            }
	            
	            
								if (need_refresh) {
									tv_load_new_letter_1.setText(getResources().getString(
											R.string.pull_free_refresh));
									// The arrow picture is only replaced when it differs, so it is
									// not set again on every move.
									if (ll_arrow.getBackground() == null
											|| (ll_arrow != null && !ll_arrow.getBackground()
													.equals(refresh_arrow[1]))) {
										ll_arrow.setBackgroundDrawable(refresh_arrow[1]);
									}
								} else {
									tv_load_new_letter_1.setText(getResources().getString(
											R.string.pull_down_refresh_str));
									if (ll_arrow.getBackground() == null
											|| (ll_arrow != null && !ll_arrow.getBackground()
													.equals(refresh_arrow[0]))) {
										ll_arrow.setBackgroundDrawable(refresh_arrow[0]);
									}
								}
								tv_load_new_letter_2.setText(last_update_time);
								ui.reSetUiPosition(ll_tell_user_load_new_letter, 0, 0, 0,
										Gravity.RIGHT, Gravity.LEFT | Gravity.TOP, 0,
										ll_tell_user_load_new_letter_top, 0, 0);
								ui.reSetUiPosition(myList1, 0, 0, 0, Gravity.RIGHT,
										Gravity.LEFT | Gravity.TOP, 0, mylist1_top, 0, 0);
							}
							
							if (move_action == 0) {
	              
								move_f = true;

								// No right swipe in the send-delay folder.
								if (!(mbox_name
										.equalsIgnoreCase("$^delay_send^$"))
										&& fl_holder_v_0 != null
										&& fl_holder_v_11 != null) {
									int move_delay_left = 0;
									item_left = (int) (e.getX() - down_x);

									// Moving back past the starting point ends the swipe.
									if (item_left < 0) {
										item_left = 0;
										move_action = -1;
									}
									ui.reSetUiPosition(fl_holder_v_0, 0, 0, 0, Gravity.LEFT,
											Gravity.LEFT | Gravity.TOP, item_left, 0, 0, 0);

									// In INBOX, beyond the move/delay boundary the row takes the
									// delay look and move_sub_action becomes 5. In the delay-read
									// folder the icon is left as it was.
									if (Math.abs(item_left) > deside_move_or_dealy_distance
											&& my.MLS_mbox.equals("INBOX")) {
										if (!mbox_name
												.equalsIgnoreCase("$^delay_read^$")) {
											// The icon trails the row's left edge by one icon
											// width.
											move_delay_left = (int) (-opts_move_to.outWidth
													* ui.scaleW + item_left);

											fl_holder_v_8.setBackgroundDrawable(delay_bg_v);
											if (Math.abs(item_left) < change_action_pic_distance_delay)
												fl_holder_v_11.setBackgroundDrawable(iv_delay[0]);
											else fl_holder_v_11
													.setBackgroundDrawable(iv_delay[1]);
											move_sub_action = 5;
										}

									} else {
										move_delay_left = (int) (-opts_move_to.outWidth
												* ui.scaleW + item_left);
										fl_holder_v_8.setBackgroundDrawable(move_to_bg_v);
										if (Math.abs(item_left) <= chang_action_pic_distance_move)
											fl_holder_v_11.setBackgroundDrawable(iv_move_to[0]);
										else
											fl_holder_v_11.setBackgroundDrawable(iv_move_to[1]);
										move_sub_action = 0;
									}

									ui.reSetUiPosition(fl_holder_v_11, 0, 0, 0, Gravity.LEFT | Gravity.CENTER_VERTICAL,
											Gravity.LEFT | Gravity.CENTER_VERTICAL, move_delay_left, 0, 0, 0);

								}
							}

							if (move_action == 1) {
								// After a committed swipe, the rest of this gesture does nothing.
								if (user_bl) {
									position1 = -1;
									return true;
								}
								move_f = true;
								item_left = (int) (e.getX() - down_x);

								if (item_left > 0) {
									item_left = 0;
									move_action = -1;
								}

								if (!folder_is_TRASH_BOX_VIRUS_BOX_DATABASEISARCHIVE("")
										&& position1 != -1
										&& fl_holder_v_0 != null
										&& fl_holder_v_9 != null)
								{
									ui.reSetUiPosition(fl_holder_v_0, 0, 0, 0, Gravity.LEFT,
											Gravity.LEFT | Gravity.TOP, item_left, 0, 0, 0);
									if (Math.abs(item_left) <= chang_action_pic_distance_del)
										fl_holder_v_9.setBackgroundDrawable(iv_xx[0]);
									else fl_holder_v_9.setBackgroundDrawable(iv_xx[1]);
									// The delete icon follows one row width to the right of the
									// row's left edge.
									ui.reSetUiPosition(
											fl_holder_v_9,
											0,
											0,
											0,
											Gravity.LEFT | Gravity.CENTER_VERTICAL,
											Gravity.LEFT | Gravity.CENTER_VERTICAL,
											(int) (item_left + opts_mail_list_item.outWidth
													* ui.scaleW), 0, 0, 0);
								}
							}
							break;
						default:
							break;
						}
					}
					break;
				}

				// The event is consumed only while a gesture moves something, so plain taps still
				// reach onItemClick.
				return move_f;
			}
		});

		myList1.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// mls_folder_action is 1 only after a list load (message 0).
				if (my.mls_folder_action == 1) {
					my.mls_letter_position = position;// 这里只有在点击进入邮件详情页面的时候
													// 才有这个值，用来定义为了回来的时候，listview复原的位置
		 my.mls_letter_view_area_position = myList1.getFirstVisiblePosition();
					// Opening an unread letter lowers the unread count in the list and in the
					// matching folder entry.
					boolean unread = my.xml_mls_list.unread.getData(position) == 1;
					my.xml_mls_list.unread.updateData(position, 0);
					if (unread) my.xml_mls_list.unseen.updateData(0,
							my.xml_mls_list.unseen.getData(0) - 1);
					try {
						if (unread && my.MLS_mbox != null && !my.MLS_mbox.equals("")) {
							String this_folder_name = URLDecoder.decode(
									my.MLS_mbox, "utf-8");
							for (int iii = 0; iii < my.xml_folder.name
									.getLength(); iii++) {
								if (my.xml_folder.name.getData(iii).equals(
										this_folder_name)) {
									my.xml_folder.unseen.updateData(iii,
											my.xml_folder.unseen.getData(iii) - 1);
								}
							}
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					my.mls_select_item_backup = null;
        // The selection is kept across the detail screen only when some row is checked.
        for (i = 0; i < my.mls_select_item.length; i++) {
          if (my.mls_select_item[i] != -1) {
            my.mls_select_item_backup = my.mls_select_item.clone();
						break;
          }
        }
					Intent intent = new Intent();
					intent.setClass(C1_Mail_List_Activity.this,
							C2_Mail_List_Detail_Activity.class);
					startActivity(intent);
					finish();
					my.setChangeEffects(C1_Mail_List_Activity.this, 1);// 强制执行过渡效果
																		// 调用在finish调用之后
				}
			}

		});
		
		handler_setselection.sendEmptyMessage(0);
		
		
		myList1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		myList1.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
	      // mLastItem is one past the last visible row; equal to getCount means the end is
	      // visible.
	      my.mLastItem = firstVisibleItem + visibleItemCount;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&myList1.getCount()>0) {

					// After a rotation, the first idle state re-lays the rows instead of saving
					// the scroll position.
					if (now_is_rotate == 0) {
            my.mls_letter_view_area_position = myList1.getFirstVisiblePosition();
						my.mylist_scroll_to_y = myList1.getChildAt(0).getTop();
						if (child_count_1 < myList1.getChildCount()) { // 有新的item显示出来时重新调整布局。
							child_count_1 = myList1.getChildCount();
							tmp_to_do_something_handler.postDelayed(
									new Runnable() {
										@Override
										public void run() {
											View view_tmp;
											for (int iii = 0; iii < myList1.getChildCount(); iii++) {
												view_tmp = myList1.getChildAt(iii);
												if (view_tmp != null) {
													((MyBaseAdapter.ViewHolder) view_tmp
															.getTag()).v[8]
															.setVisibility(View.GONE);
													mls_list_adapter
															.adjust_layout((MyBaseAdapter.ViewHolder) view_tmp
																	.getTag());

												}
											}
										}
									}, 0);
						}
					} else if (now_is_rotate == 1) {
						tmp_thread1 = new refresh_listview_after_rotate(
								myList1.getChildCount(), 0);
						tmp_thread1.start();

					}
					now_is_rotate = 0;// 恢复原始标记
				}
				// 滑动到底部时加载更多邮件
				if (checkMailList_f && my.mLastItem == mls_list_adapter.getCount() && scrollState==SCROLL_STATE_IDLE&&my.isFirstClick) {
					// Cleared here. Message 0 from download_letter frees it again, or it is freed
					// at once when nothing is left to load.
					my.isFirstClick = false;
					if (mThread == null || !mThread.isAlive()) {
						mThread = new Thread() {
							@Override
							public void run() {
                
                last_update_time=getResources().getString(
                    R.string.last_update)+" "+my.get_now_time();
								
								int ii = my.xml_mls_list.uid.getLength();
								if (ii < my.xml_mls_list.total.getData(0)) {
									download_letter(0);
								} else {
									my.isFirstClick = true;
								}
							}
						};
						mThread.start();

					}

				}
				
				
			}
			

		});
		

		fl_normal = ui.createFrameLayout(ll_list, R.drawable.mls_bottombar_bg,
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP, 0, 0, 0, 0);

		iv_refresh = ui
				.createImageView(fl_normal, 0, R.drawable.mls_bottombar_refresh1,
						R.drawable.mls_bottombar_refresh2, 0, 0, 1,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) { 
								if (my.isFirstClick) {
									my.isFirstClick = false;
									delete_count = 0;
						uid_stack.clear();
									item_position_stack.clear();
                last_update_time=getResources().getString(
                    R.string.last_update)+" "+my.get_now_time();
									// Refresh clears the pending swipe state first.
									new loadUrl_refresh(context, "");
								}
							}

						});

		iv_refresh_click_frame = ui
				.createFrameLayout(fl_normal, 0, opts_refresh.outWidth,
						opts_refresh.outHeight, Gravity.LEFT | Gravity.TOP, 0, 0,
						0, 0);
		// Each bottom icon gets a click frame that shows the press and calls performClick on the
		// icon.
		iv_refresh_click_frame
				.setOnTouchListener(new bottom_iv_down_up_change_pic(iv_refresh));

		for (int ivl = 0; ivl < 6; ivl++)
			iv_line_fl[ivl] = ui.createImageView(fl_normal, 0,
					R.drawable.mls_bottombar_line, 0, 0, 0, 0,
					Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0, null);

		iv_write = ui.createImageView(fl_normal, 0, R.drawable.mls_bottombar_new1,
				R.drawable.mls_bottombar_new2, 0, 0, 1,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (my.isFirstClick) {
							my.isFirstClick = false;
							my.mls_send_action = 0;
							Intent intent = new Intent();
							intent.setClass(C1_Mail_List_Activity.this,
									C3_Write_Mail_Activity.class);
							startActivity(intent);
							finish();
							my.setChangeEffects(C1_Mail_List_Activity.this, 1);// 强制执行过渡效果
																			// 调用在finish调用之后
						}
					}
				});

		iv_write_click_frame = ui
				.createFrameLayout(fl_normal, 0, opts_write.outWidth,
						opts_write.outHeight, Gravity.LEFT | Gravity.TOP, 0, 0, 0, 0);
		iv_write_click_frame.setOnTouchListener(new bottom_iv_down_up_change_pic(
				iv_write));

		iv_move = ui
				.createImageView(fl_normal, 0, R.drawable.mls_bottombar_move1,
						R.drawable.mls_bottombar_move2, 0, 0, 1,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (my.isFirstClick) {
									my.isFirstClick = false;
									turn_around_or_not = true;
									my.MLS_tombox = "";
									// Move from the bottom bar has no swiped row, so no holder is
									// passed.
									moveDialog = new ChooseMailBoxDialog(0,
											(int) (opts_move_folder_bg.outWidth * ui.scaleW),
											resetMailBoxDialogHeight(), Gravity.CENTER_HORIZONTAL
													| Gravity.CENTER_VERTICAL,
											0, true);
								}
							}
						});

		iv_move_click_frame = ui.createFrameLayout(fl_normal, 0, opts_move.outWidth,
				opts_move.outHeight, Gravity.LEFT | Gravity.TOP, 0, 0, 0, 0);
		iv_move_click_frame
				.setOnTouchListener(new bottom_iv_down_up_change_pic(iv_move));

		iv_delete = ui.createImageView(fl_normal, 0, R.drawable.mls_bottombar_del1,
				R.drawable.mls_bottombar_del2, 0, 0, 1,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (my.isFirstClick) {
							my.isFirstClick = false;
							turn_around_or_not = true;
							iv_move.setBackgroundDrawable(iv_move_disable);
							iv_move.setEnabled(false);
							iv_delete.setBackgroundDrawable(iv_delete_disable);
							iv_delete.setEnabled(false);
							compose_del_uids_and_return_number();
							if (del_uids != "" && del_uids.length() != 0) // 说明有删除条目
								new click_delete_refresh_folder(context, "", -1);
							else {
								my.isFirstClick = true;
							} // 不需要提示

						}
					}

				});

		iv_delete_click_frame = ui.createFrameLayout(fl_normal, 0,
				opts_delete.outWidth, opts_delete.outHeight, Gravity.LEFT
						| Gravity.TOP, 0, 0, 0, 0);
		iv_delete_click_frame
				.setOnTouchListener(new bottom_iv_down_up_change_pic(iv_delete));

		iv_retrieve = ui.createImageView(fl_normal, 0,
				R.drawable.mls_bottombar_retrieve1,
				R.drawable.mls_bottombar_retrieve2, 0, 0, 1,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						compose_del_uids_and_return_number2();
						new click_retrieve("", null);
					}

				});

		iv_retrieve_click_frame = ui.createFrameLayout(fl_normal, 0,
				opts_retrieve.outWidth, opts_retrieve.outHeight, Gravity.LEFT
						| Gravity.TOP, 0, 0, 0, 0);
		iv_retrieve_click_frame
				.setOnTouchListener(new bottom_iv_down_up_change_pic(iv_retrieve));

		iv_empty = ui.createImageView(fl_normal, 0, R.drawable.mls_bottombar_empty1,
				R.drawable.mls_bottombar_empty2, 0, 0, 1,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (my.isFirstClick) {
							my.isFirstClick = false;
							empty_letters_dialog();
						}
					}

				});

		iv_empty_click_frame = ui.createFrameLayout(fl_normal, 0,
				opts_empty.outWidth, opts_empty.outHeight, Gravity.LEFT
						| Gravity.TOP, 0, 0, 0, 0);
		iv_empty_click_frame
				.setOnTouchListener(new bottom_iv_down_up_change_pic(iv_empty));

		iv_immediately_send = ui.createImageView(fl_normal, 0,
				R.drawable.mls_bottombar_send1,
				R.drawable.mls_bottombar_send2, 0, 0, 1,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (my.isFirstClick) {
							my.isFirstClick = false;
							compose_del_uids_and_return_number();

							new immediately_send("", null);
						}
					}

				});

		iv_immediately_send_click_frame = ui.createFrameLayout(fl_normal, 0,
				opts_immediately_send.outWidth, opts_immediately_send.outHeight,
				Gravity.LEFT | Gravity.TOP, 0, 0, 0, 0);
		iv_immediately_send_click_frame
				.setOnTouchListener(new bottom_iv_down_up_change_pic(
						iv_immediately_send));

		iv_inside_to_outside = ui.createImageView(fl_normal, 0,
				R.drawable.mls_bottombar_intoout1,
				R.drawable.mls_bottombar_intoout2, 0, 0, 1,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (my.isFirstClick) {
							// Switching direction reloads from the first page.
							iv_inside_to_outside.setVisibility(View.GONE);
							iv_outside_to_inside.setVisibility(View.VISIBLE);
							my.MLS_IsInbound = false;
							my.MLS_se = 1;
							my.MLS_ee = my.mCount;
				my.mLastItem = 0;
							my.xml_mls_list = null;
							new get_SpamOrVirusOrArchive_mail_list(context,"");
						}
					}

				});

		iv_inside_to_outside_click_frame = ui.createFrameLayout(fl_normal, 0,
				opts_inside_to_outside.outWidth, opts_inside_to_outside.outHeight,
				Gravity.LEFT | Gravity.TOP, 0, 0, 0, 0);
		iv_inside_to_outside_click_frame
				.setOnTouchListener(new bottom_iv_down_up_change_pic(
						iv_inside_to_outside));

		iv_outside_to_inside = ui.createImageView(fl_normal, 0,
				R.drawable.mls_bottombar_outtoin1,
				R.drawable.mls_bottombar_outtoin2, 0, 0, 1,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (my.isFirstClick) {
							iv_inside_to_outside.setVisibility(View.VISIBLE);
							iv_outside_to_inside.setVisibility(View.GONE);
							my.MLS_IsInbound = true;
							my.MLS_se = 1;
							my.MLS_ee = my.mCount;
				my.mLastItem = 0;
							my.xml_mls_list = null;
							new get_SpamOrVirusOrArchive_mail_list(context,"");
						}
					}

				});
		iv_outside_to_inside.setVisibility(View.GONE);
		iv_outside_to_inside_click_frame = ui.createFrameLayout(fl_normal, 0,
				opts_outside_to_inside.outWidth, opts_outside_to_inside.outHeight,
				Gravity.LEFT | Gravity.TOP, 0, 0, 0, 0);
		iv_outside_to_inside_click_frame.setVisibility(View.GONE);
		iv_outside_to_inside_click_frame
				.setOnTouchListener(new bottom_iv_down_up_change_pic(
						iv_outside_to_inside));

		iv_search_by_date = ui.createImageView(fl_normal, 0,
				R.drawable.mls_bottombar_date1,
				R.drawable.mls_bottombar_date2, 0, 0, 1,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (my.isFirstClick) {
							Calender();
						}
					}

				});

		iv_search_by_date_click_frame = ui.createFrameLayout(fl_normal, 0,
				opts_search_by_date.outWidth, opts_search_by_date.outHeight,
				Gravity.LEFT | Gravity.TOP, 0, 0, 0, 0);
		iv_search_by_date_click_frame
				.setOnTouchListener(new bottom_iv_down_up_change_pic(
						iv_search_by_date));

		tv_date = ui.createTextView(fl_normal,0,// 显示搜索日期的textView
				"",
				23,
				0,
				0,
				Color.GRAY,
				Gravity.CENTER,
				Gravity.LEFT | Gravity.CENTER_VERTICAL,
				empty_dist * 7
						+ icon_dist * 3, 0, 0, 0);
		String time = "";
		// my.MLS_Mdate holds yyyyMMdd; an empty value shows today as yyyy/MM/dd.
		if (my.MLS_Mdate.equals("")) {// 没有日期 则显示今天

			time = new SimpleDateFormat("yyyy/MM/dd")
					.format(new Date(System.currentTimeMillis()));

		} else {
			String year = my.MLS_Mdate.substring(0, 4);
			String month = my.MLS_Mdate.substring(4, 6);
			String day = my.MLS_Mdate.substring(6, 8);
			time = year + "/" + month + "/" + day;
		}
		tv_date.setText(time);

		int width, leftMargin;
		if (iv_empty.getVisibility() != View.VISIBLE) { // 根据iv_empty是否显示调整消息区域
			width = 310;
			leftMargin = 140;
		} else {
			width = 202;
			leftMargin = 197;
		}
		msglayout = ui.createLinearLayout(fl_normal, 0, false, width,
				opts_empty.outHeight + 10, Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER, leftMargin, 0, 0, 0);
		msglayout.setGravity(Gravity.CENTER);
		pb = ui.createProgressBar(msglayout, android.R.attr.progressBarStyle,
				(int) (opts_empty.outHeight * 0.8 / ui.scaleW * ui.scaleH),
				(int) (opts_empty.outHeight * 0.8), Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER, 0, 0, 0, 0);
		pb.setVisibility(View.INVISIBLE);
		tv_message = ui.createTextView(msglayout,0,
				"",
				15,		
				0,
				0,
				Color.GRAY,Gravity.CENTER, Gravity.CENTER, 0, 0, 0, 0);
		
		tv_total_letter = ui.createTextView(fl_normal, 0,
				my.xml_mls_list.total.getData(0).toString(), 23, 0, 0, Color.GRAY,
				Gravity.CENTER, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 10, 0);
		ui.setTextView(
				tv_total_letter,
				my.xml_mls_list.total.getData(0)
						+ " "
						+ getResources().getString(R.string.mls_list_letters),
				23, Color.GRAY);

		// The adapter switches these icons as rows are checked; iv_move is passed twice.
		mls_list_adapter.set_iv(iv_delete, iv_move, iv_retrieve,iv_move,iv_immediately_send);

		// 覆盖在ll_list上，处理左右滑动展开/收起文件夹的手势
		iamblock_in_ll_list = ui.createFrameLayout(ll_list, 0,
				opts_top_title.outWidth, ui.SOURCE_IMAGE_HEIGHT
						- opts_top_title.outHeight, Gravity.LEFT | Gravity.TOP,
				0, opts_top_title.outHeight, 0, 0);
		// Shows the block only if the folder panel starts open.
		handler.sendEmptyMessage(7);
		// While the folder panel is open, this block covers the list and drags the list panel
		// back. A drag starts past 100 px scaled, within 30 degrees of horizontal.
		iamblock_in_ll_list.setOnTouchListener(new android.view.View.OnTouchListener() {

			int xSrc, ySrc;
			boolean move_f = false;
			int xThreshold = (int) (100.0 * ui.scaleW);
			private double tancida = 0.577; // 30度角的tan值
			private VelocityTracker mVelocityTracker01 = null;
			private boolean go_move = false;

			@Override
			public boolean onTouch(View v, MotionEvent e) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll_list
						.getLayoutParams();
				if (mVelocityTracker01 == null) {
					mVelocityTracker01 = VelocityTracker.obtain();
				}
				mVelocityTracker01.addMovement(e);
				switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					move_f = false;
					xSrc = (int) e.getX();
					ySrc = (int) e.getY();
					break;
				case MotionEvent.ACTION_UP: {
					VelocityTracker velocityTracker = mVelocityTracker01;
					velocityTracker.computeCurrentVelocity(500);
					int xvelocity = (int) velocityTracker.getXVelocity();
					int yvelocity = (int) velocityTracker.getYVelocity();
					if (xvelocity > 1000 && xvelocity < 0
							&& Math.abs(yvelocity / xvelocity) < tancida)
						go_move = true;
					else
						go_move = false;
					mVelocityTracker01.clear();
					// A release at either end keeps that state. A release anywhere between toggles
					// the state that held before the drag and jumps to the matching end.
					if (!go_move
							&& (params.leftMargin <= 0 || params.leftMargin >= titleWidth_2)) {
						if (params.leftMargin <= 0)
							my.mls_list_open_folder = 0;
						if (params.leftMargin >= titleWidth_2)
							my.mls_list_open_folder = 1;
					} else {
						int left_list, left_folder;
						if (my.mls_list_open_folder == 0) {
							left_list = titleWidth_2;
							left_folder = 0;
							my.mls_list_open_folder = 1;
						} else {
							left_list = 0;
							left_folder = -titleWidth_2;
							my.mls_list_open_folder = 0;
						}
						ui.reSetUiPosition(ll_list, 0, 0, 0, Gravity.LEFT,
								Gravity.LEFT | Gravity.TOP, left_list, 0, 0, 0);
						ui.reSetUiPosition(ll_folder, 0, 0, 0, Gravity.LEFT,
								Gravity.LEFT | Gravity.TOP, left_folder, 0, 0, 0);
						InputMethodManager imm = (InputMethodManager) getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
					}
					handler.sendEmptyMessage(7);
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					if (!move_f) {
						if (Math.abs(e.getX() - xSrc) > xThreshold
								&& (Math.abs(e.getY() - ySrc) / Math.abs(e
										.getX() - xSrc)) < tancida) {
							move_f = true;
							xSrc = (int) (xSrc + (e.getX() - xSrc));
						}
						break;
					}
					// sub is the list offset. At either end the origin moves with the finger, so
					// reversing responds at once. With a 400 panel, sub 150 puts the list at 150
					// and the folder at -250.
					int xNew = (int) (e.getX() + params.leftMargin);
					int sub = xNew - xSrc;
					int left_list, left_folder;
					if (sub > 0) {
						if (titleWidth_2 < sub) {
							left_list = titleWidth_2;
							left_folder = 0;
							xSrc = xNew - titleWidth_2;
						} else {
							left_list = sub;
							left_folder = -(titleWidth_2 - sub);
						}
					} else {
						left_list = 0;
						left_folder = -titleWidth_2;
						xSrc = xNew;
					}
					ui.reSetUiPosition(ll_list, 0, 0, 0, Gravity.LEFT,
							Gravity.LEFT | Gravity.TOP, left_list, 0, 0, 0);
					ui.reSetUiPosition(ll_folder, 0, 0, 0, Gravity.LEFT,
							Gravity.LEFT | Gravity.TOP, left_folder, 0, 0, 0);
					break;
				}
				default:
					break;
				}
				return true;
			}
		});

		// Larger hit frames for the folder and setup buttons.
		folder_open_click_frame = make_image_button_easy_click(ll_list,
				ui.top_left, ui.top_leftTouch, folder_open_click_frame,
				(int) (opts_top_title.outWidth * 0.3),
				(int) (opts_top_title.outHeight * 1.3), Gravity.LEFT
						| Gravity.TOP, 0, 0, 0, 0, null, null);
		help_click_frame = make_image_button_easy_click(ll_list, ui.top_right,
				ui.top_rightTouch, help_click_frame,
				(int) (opts_top_title.outWidth * 0.3),
				opts_top_title.outHeight, Gravity.RIGHT | Gravity.TOP, 0, 0, 0,
				0, null, null);

		// Posted, so the tool bar state is set after the whole panel exists.
		refresh_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				set_imageview_pic_enable(2);
				set_imageview_pic_enable(0);
			}
		}, 0);
	}

	/**
	 * Loads more letters; called from worker threads. action_flag goes to message 2 as arg1
	 * (status_load or status_stop). Ends with redraw messages and, one second later, the tool bar
	 * re-enabled.
	 */
	private void download_letter(int action_flag) {
		try {
			// step 1. set mode
			handler.sendMessage(Message.obtain(handler, 2, action_flag, 0));

			// step 2. list range
			if (my.getMlsListCheckNewLetter(!folder_is_TRASH_BOX_VIRUS_BOX_DATABASEISARCHIVE(""))
				&& my.MLS_mbox.equals("INBOX")) {
				// New mail in INBOX: reload from the first letter up to what was shown plus one
				// page. Example: 1 to 40 when 20 were shown and a page is 20.
				my.MLS_se = 1;
				my.MLS_ee = my.mLastItem + my.mCount;
				my.xml_mls_list = null;
			} else {
				// Otherwise fetch the next page, 21 to 40 in the same example. A search always
				// starts at 1.
				if (!my.doSearch_f) {
					my.MLS_se = my.mLastItem + 1;
					my.MLS_ee = my.mLastItem + my.mCount;
				} else {
					my.MLS_se = 1;
					my.MLS_ee = my.mLastItem + my.mCount + 1;
				}
			}
			my.mls_letter_position = my.mLastItem;

			// step 3. search
			try {
				my.MLS_searchCondition = URLEncoder.encode(et_search.getText().toString(),
					"UTF-8");
			} catch (UnsupportedEncodingException e) {
				// If encoding fails, the condition becomes a pair of quotes, the same value
				// get_SpamOrVirusOrArchive_mail_list uses to clear the filter.
				my.MLS_searchCondition = "\"\"";
			}

			// step 4. get_mail_list
			if (folder_is_TRASH_BOX_VIRUS_BOX_DATABASEISARCHIVE("")) {
				my.mls_get_spam_virus_archive_mail_list();
			} else {
				my.getMlsList(
					"&se=" + my.MLS_se + "&ee=" + (my.MLS_ee + (!my.doSearch_f ? 0 : 1)) + "&mbox=" + my.MLS_mbox,
					test_f, true);
			}

			// The one-second pause keeps the loading text visible.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(0);
		handler.sendEmptyMessage(5);
		mHandler.postDelayed(new Runnable() {
			public void run() {
				handler.sendEmptyMessage(3);
				/* 設定icon圖示按鍵可以使用 */
				set_imageview_pic_enable(0);
			}
		}, 1000);

	}

	/**
	 * Folder chooser for moving (forMove_f true) or retrieving. A holder is given only when the
	 * dialog comes from a swiped or long-pressed row; cancelling then slides that row back.
	 */
	public class ChooseMailBoxDialog extends MyAlertDialog {
		public FrameLayout fl_cancel_button;
		private MyBaseAdapter.ViewHolder holder;
		public FrameLayout fl_cancel;

		public ChooseMailBoxDialog(int backgroundId, int width, int height,
			int gravity, int animId, boolean forMove_f) {
			super(C1_Mail_List_Activity.this.context, C1_Mail_List_Activity.this.ui, backgroundId, width, height,
				gravity, animId, forMove_f);
		}

		public ChooseMailBoxDialog(int backgroundId, int width, int height,
			int gravity, int animId, boolean forMove_f,
			MyBaseAdapter.ViewHolder viewholder) {
			super(C1_Mail_List_Activity.this.context, C1_Mail_List_Activity.this.ui, backgroundId, width, height,
				gravity, animId, forMove_f);
			if (viewholder != null) {
				holder = viewholder;
			}
		}

		@Override
		public View getView(Velbetor_UI ui) {
			return null;
		}

		/**
		 * Each call builds a new layout, emptying the previous one first.
		 */
		@Override
		public View getView(Velbetor_UI ui, boolean forMove_f) {
			// for move_letter and retrieve_letter
			if (moveLayout != null) {
				moveLayout.removeAllViews();
			}
			
			moveLayout = ui.createFrameLayout(R.drawable.mls_move_bg);

			/* title bar*/
			FrameLayout k15 = ui.createFrameLayout(moveLayout, R.drawable.mls_move_title_2,
				opts_move_title.outWidth, (int) (opts_move_title.outHeight * 1.3), Gravity.TOP, 0, 0, 0, 0);
			ui.createTextView(k15, 0, forMove_f ? getString(R.string.move_letter) : getString(R.string.retrieve_letter),
				30, opts_move_title.outWidth, (int) (opts_move_title.outHeight * 1.3),
				Color.WHITE, Gravity.CENTER, Gravity.LEFT, 0, 0, 0, 0);
			// line
			ui.createFrameLayout(k15, R.drawable.mls_move_title_line, 5, (int) (opts_move_title.outHeight * 1.3),
				Gravity.RIGHT | Gravity.TOP, 0, 0, opts_cancel.outWidth, 0);

			 // FL_cancel_BUTTON
		    fl_cancel = ui.createFrameLayout(k15, 0, opts_cancel.outWidth*2, 56, Gravity.RIGHT|Gravity.TOP,0,4,5, 0);
			
		    fl_cancel_button = ui.createFrameLayout(fl_cancel, R.drawable.mls_setup_close1, opts_cancel.outWidth,
						opts_cancel.outHeight, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0);
			
			fl_cancel.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						fl_cancel_button.setBackgroundDrawable(cancel_draw[1]);
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						fl_cancel_button.setBackgroundDrawable(cancel_draw[0]);
						if (holder != null) {
							cancel_and_move_item_back_and_unlock_mylist1(holder);
						}
						my.isFirstClick = true;
						dlg.dismiss();
					}
					return true;
				}
			});

			createMls_folder(moveLayout, dlg, forMove_f);

			return moveLayout;
		}

		public Boolean isHaveHolder() {
			if (holder != null) {
				return true;
			} else {
				return false;
			}
		}

		public MyBaseAdapter.ViewHolder getHolder() {
			if (isHaveHolder()) {
				return holder;
			} else {
				return null;
			}
		}
	}

	// ////////////////////////ADAPTER_BEGAIN/////////////////////////////////////////////////
	private class MLS_mail_listAdapter extends MyBaseAdapter {
		/**
		 * Adapter for the mail list. Its count is cached by set_count_count, which must run after
		 * my.xml_mls_list changes and before notifyDataSetChanged.
		 */
		private ImageView iv1, iv2, iv3, iv4, iv5;
		private int attachmentW = 0, attachmentH = 0, date_top = 0, date_right = 0;
		
		private int i = 0;
		public int[] adapter_screen_direction;

		private MyData my;
		private Velbetor_UI ui;
		 private int count;
		 private BitmapFactory.Options opts1;
		private int check_count = 0;
		public int child_count = 0;

		public MLS_mail_listAdapter(Context context, MyData mydata, Velbetor_UI ui_val) { 
			 super(context, R.layout.velbetor, R.id.velbetor_layout); 
			    my=mydata;

				ui=ui_val;
			    set_count_count();
			    opts1=ui.getImageWH(my.isPad ? R.drawable.attachment_little_for_pad :R.drawable.attachment_little,false);
			    attachmentW=opts1.outWidth;
				attachmentH=opts1.outHeight;
				date_right=60;
				date_top=15;
				
				// Unspecified specs let the sender text be measured at its natural width.
				www = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				hhh = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}

		@Override
		public int getCount() {
			return count;
		}

		int totalLen,nameWidth;
		int www,hhh;
		@Override
		public void myView_create(velbetor.lib.MyBaseAdapter.ViewHolder holder, int position) {
			holder.v = new View[15];
			
			AbsListView.LayoutParams fl_holder_main_params = new AbsListView.LayoutParams(opts_mail_list_item.outWidth*2,AbsListView.LayoutParams.MATCH_PARENT);
			holder.main.setLayoutParams(fl_holder_main_params);
			// child_count_1 grows with each created row; the scroll listener compares against it
			// to find newly shown rows.
			child_count_1++;
			child_count++;
			/**
			 * 0.FrameLayout mail_list_item <br>
			 *  8.FrameLayout background behind the item <br>
			 *  1.FrameLayout checkbox<br>
			 *  2.LinearLayout LEFT<br>
			 *  3.TextView mail_name<br>
			 *  4.FrameLayout attachment icon<br>
			 *  5.TextView date1<br>
			 *  6.TextView subject<br>
			 *  7.TextView content<br>
			 *  10.TextView uid (hidden)<br>
			 *  12.FrameLayout date2 <br>
			 *  13.FrameLayout date2 pic<br>
			 *  14.TextView date2 text<br>
			 *  */
			holder.v[8] = ui.createFrameLayout(holder.main, 0, opts_mail_list_item.outWidth, opts_mail_list_item.outHeight, 
									 Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0);

			holder.v[8].setBackgroundColor(Color.RED);
			
			// The delete icon starts one row width to the right, just off the row's right edge;
			// the move icon starts 50 px to the left.
			holder.v[9]=ui.createFrameLayout((FrameLayout)holder.v[8], 0, opts_xx.outWidth, 
					opts_xx.outHeight, Gravity.LEFT | Gravity.CENTER_VERTICAL, (int)(opts_mail_list_item.outWidth),0,0,0); //x
			
			holder.v[11]=ui.createFrameLayout((FrameLayout)holder.v[8], 0, opts_move_to.outWidth, 
    				opts_move_to.outHeight, Gravity.LEFT | Gravity.CENTER_VERTICAL, -50,0,0,0); //v
			
			// v[0] is added after v[8], so it is drawn over the action background.
			holder.v[0] = ui.createFrameLayout(holder.main, 0, opts_mail_list_item.outWidth, opts_mail_list_item.outHeight, 
											 Gravity.LEFT, 0, 0, 0, 0);
			holder.v[0].setBackgroundColor(Color.WHITE); 

			/* 1. checkbox */
			holder.v[1] = ui.createFrameLayout((FrameLayout)holder.v[0], 0,(int)(opts_checkbox.outWidth/ui.scaleW*ui.scaleH), opts_checkbox.outHeight, 
												 Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, checkbox_right, 0);
			
			/** 2. LinearLayout holding the sender name and the attachment icon */
			holder.v[2] = ui.createLinearLayout((FrameLayout)holder.v[0], 0, false, now_screen_direction==2?700:350,  AbsListView.LayoutParams.WRAP_CONTENT,
									Gravity.TOP|Gravity.LEFT, 10, my.isPad?0:20, 0, 0);
			
			// Room for the sender name: the text block width minus the attachment icon and 10 px,
			// scaled. With a 30 px icon in landscape: 700 - 30 - 10 = 660.
			totalLen=(int)(((now_screen_direction==2?700:350)-attachmentW-10)*ui.scaleW);
			/**   寄件人 text*/
			holder.v[3] = ui.createTextView((LinearLayout)holder.v[2], 0, "", my.isPad?20 : 26, 
										    AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT, Color.BLACK, 
										    Gravity.LEFT, Gravity.TOP | Gravity.LEFT, 0, 0, 0, 0);
			((TextView)holder.v[3]).setEllipsize(TextUtils.TruncateAt.END);
			((TextView)holder.v[3]).setSingleLine(true);
			
			/**   attachment icon */
	    	holder.v[4] = ui.createFrameLayout((LinearLayout)holder.v[2], 0, attachmentW, attachmentH, Gravity.LEFT | Gravity.CENTER_VERTICAL, 5, 0, 0, 0); 
	    	holder.v[4].setBackgroundDrawable(attachment);

			/**  date1*/
			holder.v[5] = ui.createTextView((FrameLayout)holder.v[0], 0, "", my.isPad?20 : 23, 
										    AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT, Color.rgb(116, 162, 1), 
										    Gravity.LEFT, Gravity.TOP | Gravity.RIGHT, 0, date_top, date_right, 0);

			/**  subject */
			holder.v[6] = ui.createTextView((FrameLayout)holder.v[0], 0, "", my.isPad?20 : 26, 
											(int)(0.8*opts_mail_list_item.outWidth), AbsListView.LayoutParams.WRAP_CONTENT,
											Color.BLACK, Gravity.LEFT, Gravity.TOP | Gravity.LEFT, 0, 0, 0, 0);
			((TextView)holder.v[6]).setEllipsize(TextUtils.TruncateAt.END);
			((TextView)holder.v[6]).setSingleLine(true);
			
			 /* 12. date2 label */
			holder.v[12] = ui.createFrameLayout((FrameLayout)holder.v[0], 0,(int)((opts_mls_later_lable[0].outWidth+1)*0.82), 
					opts_mls_later_lable[0].outHeight+1, Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0);
			holder.v[12].setBackgroundDrawable(mls_later_label[0]);

			/* 13. date2 pic */
			holder.v[13] = ui.createFrameLayout((FrameLayout)holder.v[12], 0, opts_mls_later_lable[1].outWidth, 
					opts_mls_later_lable[1].outHeight, Gravity.LEFT | Gravity.CENTER_VERTICAL, 5, 0, 0, 0);
			holder.v[13].setBackgroundDrawable(mls_later_label[1]);

			/* 14. date2 text */
			holder.v[14] = ui.createTextView((FrameLayout)holder.v[12], 0, "", my.isPad?16 : 18, (int)((opts_mls_later_lable[0].outWidth+1)*0.82)-30,opts_mls_later_lable[0].outHeight,
					Color.WHITE, Gravity.LEFT | Gravity.CENTER_VERTICAL, Gravity.TOP | Gravity.LEFT, 30, 0, 0, 0);

			/* 7. preview_content*/
			holder.v[7] = ui.createTextView((FrameLayout)holder.v[0], 0, "", my.isPad?16 : 18, 
											(int)(0.5*opts_mail_list_item.outWidth), AbsListView.LayoutParams.WRAP_CONTENT,
											Color.GRAY, Gravity.LEFT, Gravity.TOP | Gravity.LEFT, 0, 0, 0, 0);
	    	((TextView)holder.v[7]).setEllipsize(TextUtils.TruncateAt.END);
	    	((TextView)holder.v[7]).setSingleLine(true);
	    	
	    	/* relative positions */
	    	ui.relativeView(holder.v[2], holder.v[5], 0, 0, 10, 0);
			ui.relativeView(holder.v[2], holder.v[6], 0, 0, 0, my.isPad? now_screen_direction==2?25: 30 : 40);

			if (holder.v[12]!=null && holder.v[12].getVisibility()==0) {
				ui.relativeView(holder.v[6], holder.v[12], 0, 0, 0, my.isPad ? now_screen_direction==2? 27:30 : 40); 
				ui.relativeView(holder.v[12], holder.v[7], 0, 0, 10, 0);
			} else {
				ui.relativeView(holder.v[6], holder.v[7], 0, 0, 0, my.isPad? now_screen_direction==2? 25:30 : 40);
			}
			
			holder.v[10] = ui.createTextView((FrameLayout)holder.v[0], 0, "", 23, AbsListView.LayoutParams.WRAP_CONTENT,
					AbsListView.LayoutParams.WRAP_CONTENT, Color.rgb(116, 162, 1), Gravity.LEFT, Gravity.TOP | Gravity.RIGHT, 0, date_top, date_right, 0); 
			holder.v[10].setVisibility(View.GONE); 

		}

		@Override
		public void myView_setting(velbetor.lib.MyBaseAdapter.ViewHolder holder, int position) {
			if(my.xml_mls_list==null) return;
			refreshListUi(holder);
			
			// A recycled row may still be slid; put it back at 0.
			if (holder.v[0].getLeft()!=0) {
				set_object_width_height_gravity_position(holder.v[0], 0, opts_mail_list_item.outWidth, opts_mail_list_item.outHeight, Gravity.LEFT, 0, 0, 0, 0, null, 0);
			}
			
			// re-layout once after the screen direction changed
			if(adapter_screen_direction[position]!=now_screen_direction) {
				adapter_screen_direction[position]=now_screen_direction;
				adjust_layout(holder);
			}
			
		    // The row whose dialog is open stays slid fully right, with the background of its
		    // action.
		    if (pull_item_to_right_position==position) {
				ui.reSetUiPosition(holder.v[0], 0, 0, 0, Gravity.LEFT, Gravity.LEFT, (int)(opts_mail_list_item.outWidth*ui.scaleW), 0, 0, 0);
				
			    if (move_action==1) holder.v[8].setBackgroundDrawable(del_bg_v);
			    else if(move_sub_action==0) holder.v[8].setBackgroundDrawable(move_to_bg_v);
			    else if(move_sub_action==5) holder.v[8].setBackgroundDrawable(delay_bg_v);
			    if (holder.v[9].getVisibility()!=View.GONE) holder.v[9].setVisibility(View.GONE);
			    if (holder.v[11].getVisibility()!=View.GONE) holder.v[11].setVisibility(View.GONE);
			    
		    }
		    if (position < count) {   
		    	String u7_name;
				// In sent-mail, the first recipient is shown instead of the sender.
				if (my.MLS_mbox.equals("sent-mail")) u7_name=my.xml_mls_list.toNameArray.getData(position)[0];
				else u7_name=my.xml_mls_list.name.getData(position);
		    	if(my.xml_mls_list.unread.getData(position)==1) { 
		    		ui.setTextView((TextView)holder.v[3], u7_name, my.isPad ? 20 : 26, Color.BLACK);
		    		ui.setTextView((TextView)holder.v[6], my.xml_mls_list.subject.getData(position), my.isPad ? 20 : 26, Color.BLACK);
		    	} else { 
		    		ui.setTextView((TextView)holder.v[3], u7_name, my.isPad ? 20 : 26, Color.GRAY);
		    		ui.setTextView((TextView)holder.v[6], my.xml_mls_list.subject.getData(position), my.isPad ? 20 : 26, Color.GRAY);
		    	}
		    	((TextView)holder.v[3]).measure(www, hhh); 
				nameWidth = ((TextView)holder.v[3]).getMeasuredWidth();
				// Long names are cut to totalLen, so the attachment icon stays visible.
				if (nameWidth>=totalLen) {
					ui.reSetUiPosition2(holder.v[3], 0, (int)(totalLen/ui.scaleW), 0, 32, 0, 0, 0, 0, 0); //for email item width
				}
		    	
		    	if(my.xml_mls_list.attachment.getData(position)!=0) {
		    		if (holder.v[4].getVisibility()!=View.VISIBLE) holder.v[4].setVisibility(View.VISIBLE);
		    	}
		    	else {
		    		if (holder.v[4].getVisibility()!=View.GONE) holder.v[4].setVisibility(View.GONE);
		    	}
		    	
		    	((TextView)holder.v[7]).setText((my.xml_mls_list.preview_content.getData(position)));
		    	
		    	// "0" means no later-date label.
		    	if (my.xml_mls_list.recvdate.getData(position).equals("0")) {
		    		holder.v[12].setVisibility(View.GONE);
		    		ui.relativeView(holder.v[6], holder.v[7], 0, 0, 0, my.isPad? now_screen_direction==2? 25: 30 : 40); 
		    	} else {
		    		holder.v[12].setVisibility(View.VISIBLE);
		    		ui.relativeView(holder.v[6], holder.v[12], 0, 0, 0, my.isPad ? now_screen_direction==2? 27:30 : 40); 
		    		ui.relativeView(holder.v[12], holder.v[7], 0, 0, 10, 0);
			    	((TextView)holder.v[14]).setText(my.xml_mls_list.recvdate.getData(position));
		    	}
		    	if(mbox_name!=null && mbox_name.equalsIgnoreCase("$^delay_read^$"))  {
		    		((TextView)holder.v[5]).setText(my.xml_mls_list.date_delay_time.getData(position));
		    	} else if(mbox_name.equalsIgnoreCase("$^delay_send^$")) {
		    		((TextView)holder.v[5]).setText(my.xml_mls_list.date_delay_time.getData(position));
		    	} else {
		    		((TextView)holder.v[5]).setText(my.xml_mls_list.date_time.getData(position));
		    	}
		    	
		    	((TextView)holder.v[10]).setText(my.xml_mls_list.uid.getData(position)+""); 
		    	// Checked state is restored from the backup by uid, so it follows the letter
		    	// rather than the position.
		    	if (my.mls_select_item_backup!=null) {
		    		for (i = 0; i < my.mls_select_item_backup.length; i++) {
		    			if (my.xml_mls_list.uid.getData(position)==my.mls_select_item_backup[i]) {
		    				my.mls_select_item[position]=my.mls_select_item_backup[i];
		    			}
		    		}
		    	}
		    	if(my.mls_select_item[position]==-1) {
		    		holder.v[1].setBackgroundDrawable(checkbox_arrow_null);
		    	}
		    	else {
		    		holder.v[1].setBackgroundDrawable(checkbox_arrow_check);
		    	}
		    }
		}

		/**
		 * Re-applies every size and position of a row after a rotation.
		 */
		public void adjust_layout(ViewHolder holder) {
			set_object_width_height_gravity_position(holder.main, 0,
					opts_mail_list_item.outWidth * 2, ViewGroup.LayoutParams.FILL_PARENT,
					Gravity.LEFT, 0, 0, 0, 0, null,
					2);
			set_object_width_height_gravity_position(holder.v[8], 0,
					opts_mail_list_item.outWidth, opts_mail_list_item.outHeight,
					Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0, del_bg_v, 0);
			set_object_width_height_gravity_position(holder.v[9], 0, opts_xx.outWidth,
					opts_xx.outHeight, Gravity.LEFT | Gravity.CENTER_VERTICAL,
					opts_mail_list_item.outWidth, 0, 0, 0, iv_xx[0], 0);
			set_object_width_height_gravity_position(holder.v[11], 0,
					opts_move_to.outWidth, opts_move_to.outHeight,
					Gravity.LEFT | Gravity.CENTER_VERTICAL, -50, 0, 0, 0, iv_move_to[0], 0);
			set_object_width_height_gravity_position(holder.v[0], 0,
					opts_mail_list_item.outWidth, opts_mail_list_item.outHeight,
					Gravity.LEFT, 0, 0, 0, 0, null, 0);
			holder.v[0].setVisibility(View.VISIBLE);
			set_object_width_height_gravity_position(holder.v[1], 0,
					(int) (opts_checkbox.outWidth / ui.scaleW * ui.scaleH),
					opts_checkbox.outHeight, Gravity.RIGHT
							| Gravity.CENTER_VERTICAL, 0, 0, checkbox_right, 0,
					null, 0);
			set_object_width_height_gravity_position(holder.v[2], 0,
					(now_screen_direction == Configuration.ORIENTATION_LANDSCAPE) ? 700
							: 350, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.LEFT | Gravity.TOP, 10, my.isPad ? 0 : 20, 0, 0, null, 0);
			set_object_width_height_gravity_position(holder.v[6], 0,
					(int) (opts_mail_list_item.outWidth * 0.8),
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP, 0,
					0, 0, 0, null, 0);
			if (holder.v[12] != null) {
				set_object_width_height_gravity_position(holder.v[12], 0,
						(int) ((opts_mls_later_lable[0].outWidth + 1) * 0.82),
						opts_mls_later_lable[0].outHeight + 1, Gravity.LEFT
								| Gravity.TOP, 0, 0, 0, 0, null, 0);
				set_object_width_height_gravity_position(holder.v[13], 0,
						opts_mls_later_lable[1].outWidth,
						opts_mls_later_lable[1].outHeight, Gravity.LEFT
								| Gravity.CENTER_VERTICAL, 5, 0, 0, 0, null, 0);
				set_object_width_height_gravity_position(holder.v[14], 0,
						(int) ((opts_mls_later_lable[0].outWidth + 1) * 0.82) - 30,
						opts_mls_later_lable[0].outHeight, Gravity.LEFT | Gravity.TOP,
						30, 0, 0, 0, null, 0);
			}
			set_object_width_height_gravity_position(holder.v[7], 0,
					(int) (opts_mail_list_item.outWidth * 0.5),
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP, 0,
					0, 0, 0, null, 0);
			ui.relativeView(holder.v[2], holder.v[5], 0, 0, 10, 0);
			ui.relativeView(holder.v[2], holder.v[6], 0, 0, 0, my.isPad ? ((now_screen_direction == Configuration.ORIENTATION_LANDSCAPE) ? 25
					: 30)
					: 40);
			if (holder.v[12] != null) {
				if (holder.v[12].getVisibility() == View.VISIBLE) {
					ui.relativeView(holder.v[6], holder.v[12], 0, 0, 0, my.isPad ? ((now_screen_direction == Configuration.ORIENTATION_LANDSCAPE) ? 27
							: 30) : 40);
					ui.relativeView(holder.v[12], holder.v[7], 0, 0, 10, 0);
				} else {
					ui.relativeView(holder.v[6], holder.v[7], 0, 0, 0, my.isPad ? ((now_screen_direction == Configuration.ORIENTATION_LANDSCAPE) ? 25
							: 30) : 40);
				}
			} else {
				ui.relativeView(holder.v[6], holder.v[7], 0, 0, 0, my.isPad ? ((now_screen_direction == Configuration.ORIENTATION_LANDSCAPE) ? 25
						: 30) : 40);
			}

		}

		/**
		 * Clears the texts and the name width that a recycled row may carry.
		 */
		private void refreshListUi(ViewHolder holder) {
			holder.v[0].setBackgroundColor(Color.WHITE);
			((TextView) holder.v[3]).setText("");
			((TextView) holder.v[6]).setText("");
			((TextView) holder.v[7]).setText("");
			((TextView) holder.v[5]).setText("");
			ui.reSetUiPosition2(holder.v[3], 0, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 32, 0, 0,
					0, 0, 0);
		}

		/**
		 * my.mls_select_item holds the uid of a checked row, or -1. After each toggle, the icons,
		 * the backup and the select-all box are brought in line. Select-all is checked only when
		 * every row is.
		 */
		public void do_checkbox_click(int position, ViewHolder holder) {
			if (my.mls_select_item[position] == -1) {
				// select check
				my.mls_select_item[position] = my.xml_mls_list.uid
						.getData((int) position);
				holder.v[1].setBackgroundDrawable(checkbox_arrow_check);
			} else {
				// select none
				my.mls_select_item[position] = -1;
				holder.v[1].setBackgroundDrawable(checkbox_arrow_null);
			}

			check_count = 0;
			for (i = 0; i < my.mls_select_item.length; i++) {
				if (my.mls_select_item[i] != -1) {
					check_count++;
				}
			}

			if (check_count == 0) {
				iv1.setBackgroundDrawable(iv_delete_disable);
				iv1.setEnabled(false);
				iv2.setBackgroundDrawable(iv_move_disable);
				iv2.setEnabled(false);
				iv3.setBackgroundDrawable(iv_retrieve_disable);
				iv3.setEnabled(false);
				iv4.setBackgroundDrawable(iv_move_disable);
				iv4.setEnabled(false);
				iv5.setBackgroundDrawable(iv_immediately_send_disable);
				iv5.setEnabled(false);
			}
			else{
				iv1.setBackgroundDrawable(iv_delete_enable);
				iv1.setEnabled(true);
				iv2.setBackgroundDrawable(iv_move_enable);
				iv2.setEnabled(true);
				iv3.setBackgroundDrawable(iv_retrieve_enable);
				iv3.setEnabled(true);
				iv4.setBackgroundDrawable(iv_move_enable);
				iv4.setEnabled(true);
				iv5.setBackgroundDrawable(iv_immediately_send_enable);
				iv5.setEnabled(true);
			}
			my.mls_select_item_backup = my.mls_select_item.clone();
			if (check_count != 0 && check_count == my.mls_select_item.length) {
				selectAll_is_checked = true;
			} else {
				selectAll_is_checked = false;
			}
			selectAll
					.setBackgroundDrawable(selectAll_is_checked ? checkbox_arrow_check
							: checkbox_arrow_null);
		}

		/**
		 * Rebuilds the selection array at the current list length, restoring checks from the
		 * backup by uid. The loops run rows times backup entries.
		 */
		public void set_count_count() {
			count = my.xml_mls_list.uid.getLength();
			my.mls_select_item = new int[count];
			Arrays.fill(my.mls_select_item, -1);
			// restore the previous selection by matching uids
			if (my.mls_select_item_backup != null) {
				for (int iii = 0; iii < my.mls_select_item_backup.length; iii++) {
					if (my.mls_select_item_backup[iii] != -1) {
						for (int jjj = 0; jjj < count; jjj++) {
							if (my.xml_mls_list.uid.getData(jjj).intValue() == my.mls_select_item_backup[iii]) {
								my.mls_select_item[jjj] = my.xml_mls_list.uid
										.getData((int) jjj);
							}
						}
					}
				}
			}
			my.mls_select_item_backup = null;
			my.mls_select_item_backup = my.mls_select_item.clone();
			check_count = 0;
			for (i = 0; i < count; i++) {
				if (my.mls_select_item[i] != -1) {
					check_count++;
				}
			}
			if (check_count != 0 && check_count == my.mls_select_item.length) {
				selectAll_is_checked = true;
			} else {
				selectAll_is_checked = false;
			}
			selectAll
					.setBackgroundDrawable(selectAll_is_checked ? checkbox_arrow_check
							: checkbox_arrow_null);
			if (iv1 != null) {
				iv1.setBackgroundDrawable((check_count == 0) ? iv_delete_disable
						: iv_delete_enable);
				iv1.setEnabled((check_count == 0) ? false : true);
			}
			if (iv2 != null) {
				iv2.setBackgroundDrawable((check_count == 0) ? iv_move_disable
						: iv_move_enable);
				iv2.setEnabled((check_count == 0) ? false : true);
			}
			if (iv3 != null) {
				iv3.setBackgroundDrawable((check_count == 0) ? iv_retrieve_disable
						: iv_retrieve_enable);
				iv3.setEnabled((check_count == 0) ? false : true);
			}
			if (iv4 != null) {
				iv4.setBackgroundDrawable((check_count == 0) ? iv_move_disable
						: iv_move_enable);
				iv4.setEnabled((check_count == 0) ? false : true);
			}
			if (iv5 != null) {
				iv5.setBackgroundDrawable((check_count == 0) ? iv_immediately_send_disable
						: iv_immediately_send_enable);
				iv5.setEnabled((check_count == 0) ? false : true);
			}

			// Every row is marked as already laid out for the current direction.
			adapter_screen_direction = new int[count];
			Arrays.fill(adapter_screen_direction, now_screen_direction);

			
		}

		public void set_iv(ImageView iv1, ImageView iv2, ImageView iv3,
				ImageView iv4, ImageView iv5) {
			this.iv1 = iv1;
			this.iv2 = iv2;
			this.iv3 = iv3;
			this.iv4 = iv4;
			this.iv5 = iv5;
		}
	}

	/**
	 * Every 10 s, while INBOX is shown, the new-mail flag is set and the list is not being
	 * touched, clicks refresh unless a search is active. Ends on interrupt.
	 */
	class check_new_letter_goin extends Thread{
		@Override
		public void run() {
			try {
				while(true){
					if (my.MLS_mbox!=null && my.MLS_mbox.equals("INBOX") && my.gcm_new_message_f && !mylist1_is_action){
						refresh_handler.postDelayed(new Runnable(){
							@Override
							public void run() {
								if (!my.doSearch_f) {
									Unity.setNotification(context,C1_Mail_List_Activity.class, 0, 0, "", "", 0, true);
									iv_refresh.performClick();
									my.gcm_new_message_f=false;
								}
							}
						}, 0);
					}
					sleep(10000);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Press and click handling for a bottom bar click frame. The icon shows pressed while down,
	 * and a release clicks only if the finger stayed within 20 px. Disabled icons ignore touches,
	 * and everything is swallowed while busy.
	 */
	class bottom_iv_down_up_change_pic implements View.OnTouchListener{
		private boolean	    motion_flag=false;	
		private ImageView atomImageView;
		double xThreshold= 20 * ui.scaleW;
		double yThreshold= 20 * ui.scaleH;
		private float down_x=0,down_y=0;
		private boolean go_click=false;
	
		bottom_iv_down_up_change_pic(View atomImageView){
			this.atomImageView=(ImageView) atomImageView;
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Velbetor_UI.imageTouch iT=(Velbetor_UI.imageTouch) atomImageView.getTag();
			double differenceX,differenceY;
			if (my.isFirstClick)  {
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						motion_flag=true;
						if (atomImageView.isEnabled()) {
							go_click=true;
							down_x=event.getX();down_y=event.getY();
							iT.onTouch(v, event);
						}
						break;
					case MotionEvent.ACTION_MOVE:
						motion_flag=true;
						if (atomImageView.isEnabled()) {
							differenceX = Math.abs(event.getX()-down_x);
					 	    differenceY = Math.abs(event.getY()-down_y);
					 	    if (differenceX > xThreshold || differenceY > yThreshold){
					 	    	go_click=false;
					 	    }
							iT.onTouch(v, event);
						}
						break;
					case MotionEvent.ACTION_UP:
						motion_flag=false;
						if (atomImageView.isEnabled()) {
							if (go_click) atomImageView.performClick();
							iT.onTouch(v, event);
						}
						break;
				}
			} else {
				return true;
			}
			// true while the finger is down.
			return motion_flag;
		}
	}

	/**
	 * Loads the first page of a normal folder. On failure, the list's result code, not the HTTP
	 * status, goes to the alert message.
	 */
	class choose_other_folder extends LoadUrl{
		public choose_other_folder(Context context, String feedUrl) {
			super(context, feedUrl, true,my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
		}
		
		@Override
		public int callLoading() {
			try {
				my.MLS_searchCondition=URLEncoder.encode(et_search.getText().toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				my.MLS_searchCondition="\"\"";
			}
			my.getMlsList(feedUrl, test_f, true);
			return my.xml_mls_list.getHttpResult();
		}
		
		@Override
		public void callBack(){
			if (my.xml_mls_list.getHttpResult()==200 && my.xml_mls_list.getresult()==0) {
				my.mls_letter_position=0;
				handler.sendEmptyMessage(0);
			} else {
				callStatus(LOAD_ERR);
				handler.sendMessage(Message.obtain(handler, 10, my.xml_mls_list.getresult(), 0));
			}
		}
		@Override
		public void callStatus(int status){
			if (status==4 || status==6) {	//error 或code error
				my.isFirstClick=true;
				handler.sendMessage(Message.obtain(handler,0, 1, 0));
			}
		}
	}

	/**
	 * Version info, push notification type, sort order and help. The layout is rebuilt from
	 * scratch for the current direction on each show.
	 */
	public class SetupDialog extends MyAlertDialog{
		private FrameLayout fl_info,fl_push,fl_sort,fl_help,sort_ascending,sort_descending,fl_cancel;
		private FrameLayout fl_cancel_button,setup_help,sort_ascending_easy_click,sort_decrending_easy_click;
		private int this_width=0,this_height=0;

		public SetupDialog(int style, int width, int height, int gravity,int animation , boolean forMove_f) {
			super(context, ui, style, width, height, gravity, animation, forMove_f);
		}

		@Override
		public View getView(Velbetor_UI ui) {
			return null;
		}

		@Override
		public View getView(Velbetor_UI ui, boolean forMove_f) {
			//若有前一次物件則先移除
			if (setupLayout!=null) setupLayout.removeAllViews();
			if (now_screen_direction==Configuration.ORIENTATION_LANDSCAPE){
				this_width=opts_setup_bg.outWidth;
				this_height=opts_setup_bg.outHeight;
			}else{ 
				this_width=opts_setup_bg.outWidth;
				this_height=opts_setup_bg.outHeight;
			}
			setupLayout = ui.createFrameLayout((now_screen_direction==Configuration.ORIENTATION_LANDSCAPE)?R.drawable.setup_bg_h:R.drawable.setup_bg);
			//標題
			FrameLayout fl=ui.createFrameLayout(setupLayout, 0, 0, 0, Gravity.CENTER, 0, 0, 0, 0);
			ui.createTextView(fl, 0, getString(R.string.setup), 30, 0, 0, -1, Gravity.CENTER, Typeface.BOLD, 0, (now_screen_direction==Configuration.ORIENTATION_LANDSCAPE)?(9):(12), 0, 0);
			//標題裝飾線
			ui.createFrameLayout(fl, R.drawable.mls_move_title_line, 5, 0, Gravity.TOP|Gravity.RIGHT, 0, 2, opts_cancel.outWidth, 0);	
			//右上角X
			fl_cancel=ui.createFrameLayout(fl, 0, (opts_cancel.outWidth*2), 56, Gravity.TOP|Gravity.RIGHT, 0, 4, 5, 0);
			fl_cancel_button = ui.createFrameLayout(fl_cancel, R.drawable.mls_setup_close1, opts_cancel.outWidth, opts_cancel.outHeight, Gravity.CENTER_VERTICAL|Gravity.RIGHT, 0, 0, 0, 0);
			fl_cancel.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction()==MotionEvent.ACTION_DOWN)
						fl_cancel_button.setBackgroundDrawable(cancel_draw[1]);
					if (event.getAction()==MotionEvent.ACTION_UP){
						fl_cancel_button.setBackgroundDrawable(cancel_draw[0]);
						my.isFirstClick=true;
						dlg.dismiss();
					}
					return true;
				}
			});
			
			//資訊按鈕
			fl_info=ui.createFrameLayout(fl, 0, (int) ((now_screen_direction==Configuration.ORIENTATION_LANDSCAPE)?(this_width*0.436):(this_width)), (int) ((now_screen_direction==Configuration.ORIENTATION_LANDSCAPE)?(this_height*0.4):(this_height*0.205)), Gravity.TOP|Gravity.LEFT, 0, 60, 0, 0);
			ui.createTextView(fl_info, 0, getString(R.string.app_name_2), 28, 0, 0, Color.GRAY, Gravity.CENTER, Typeface.BOLD, 0, 20, 0, 0);
			ui.createTextView(fl_info, 0, getString(R.string.now_version)+my.getPackageVersion(context), 28, 0, 0, Color.GRAY, Gravity.CENTER, Typeface.BOLD, 0, (now_screen_direction==Configuration.ORIENTATION_LANDSCAPE)?68:58, 0, 0);
			ui.createTextView(fl_info, 0, getString(R.string.issuing_date)+ my.getPackageBuildDate(context), 28, 0, 0, Color.GRAY, Gravity.CENTER, Typeface.BOLD, 0, (now_screen_direction==Configuration.ORIENTATION_LANDSCAPE)?116:96, 0, 0);
			
			//推播郵件通知設定
			fl_push = ui.createFrameLayout(fl, 0, (int)((now_screen_direction==Configuration.ORIENTATION_LANDSCAPE)?(this_width*0.563):this_width), (int)((now_screen_direction==Configuration.ORIENTATION_LANDSCAPE)?(this_height*0.188):(this_height*0.143)), Gravity.TOP|Gravity.LEFT, 0, 205, 0, 0);
			tv_push = ui.createTextView(fl_push, 0, getString(R.string.push_mail), 28, 0, 0, Color.GRAY, Gravity.CENTER, Gravity.CENTER_VERTICAL|Gravity.LEFT, 30, 0, 0, 0);
			sp_notification = new Spinner(context);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.notification_type)) {
		        @Override
		        public View getView(int position, View convertView, ViewGroup parent) {
		                View v = super.getView(position, convertView, parent);
		                ((TextView) v).setTextSize((float) (28 * ui.scaleFont));
		                return v;
		        }
		        public View getDropDownView(int position, View convertView, ViewGroup parent) {
		                View v = super.getDropDownView(position, convertView, parent);
		                ((TextView) v).setTextSize((float) (28 * ui.scaleFont));
		                return v;
		        }
			};
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_notification.setAdapter(adapter);
			sp_notification.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		           @Override
		           public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		        	   // The new type is written to MyData.gcm_notification_type before
		        	   // my.restorePref runs.
		        	   MyData.gcm_notification_type=position;
		        	   my.restorePref(context);
		           }
		           @Override
		           public void onNothingSelected(AdapterView<?> arg0) {}
		    });
		    sp_notification.setSelection(MyData.gcm_notification_type);
			ui.ViewAddToFrameLayout(fl_push, sp_notification, 0, 0, (now_screen_direction==Configuration.ORIENTATION_LANDSCAPE)?(my.isPad?150:190):(my.isPad?160:210), 80, Gravity.RIGHT|Gravity.CENTER_VERTICAL, 0, 0, 10, 0, Velbetor_UI.defaultWH.DEFAULT_WCW_WCH);			
			
			//信件排序
			fl_sort = ui.createFrameLayout(fl, 0, (int) ((now_screen_direction==Configuration.ORIENTATION_LANDSCAPE)?(this_width*0.563):this_width), (int) ((now_screen_direction==Configuration.ORIENTATION_LANDSCAPE)?(this_height*0.521):(this_height*0.404)), Gravity.TOP|Gravity.LEFT, 0, 305, 0, 0);
			ui.createTextView(fl_sort, 0, getString(R.string.mail_sort), 28, 0, 0, Color.GRAY, Gravity.CENTER, Gravity.TOP|Gravity.LEFT, 30, 20, 0, 0);
			sort_ascending_easy_click=ui.createFrameLayout(fl_sort, 0, (int) ((now_screen_direction==Configuration.ORIENTATION_LANDSCAPE)?(this_width*0.563):this_width), (now_screen_direction==Configuration.ORIENTATION_LANDSCAPE)?(opts_sort.outHeight*2):(opts_sort.outHeight*2), Gravity.TOP|Gravity.LEFT, 0, 59, 0, 0);
			ui.createTextView(sort_ascending_easy_click, 0, getString(R.string.sort_increase), 28, 0, 0, Color.GRAY, Gravity.CENTER, Gravity.CENTER_VERTICAL|Gravity.LEFT, 50, 0, 0, 0);
			sort_ascending = ui.createFrameLayout(sort_ascending_easy_click, (!my.sort_flag)?R.drawable.setup_checkbox2:R.drawable.setup_checkbox1, (int) ((opts_sort.outWidth/ui.scaleW)*ui.scaleH), opts_sort.outHeight, Gravity.RIGHT|Gravity.CENTER_VERTICAL, 0, 0, 30, 0);
			sort_decrending_easy_click=ui.createFrameLayout(fl_sort, 0, (int) ((now_screen_direction==Configuration.ORIENTATION_LANDSCAPE)?(this_width*0.563):this_width), (now_screen_direction==Configuration.ORIENTATION_LANDSCAPE)?(opts_sort.outHeight*2):(opts_sort.outHeight*2), Gravity.TOP|Gravity.LEFT, 0, 157, 0, 0);
			ui.createTextView(sort_decrending_easy_click, 0, getString(R.string.sort_decrease), 28, 0, 0, Color.GRAY, Gravity.CENTER, Gravity.CENTER_VERTICAL|Gravity.LEFT, 50, 0, 0, 0);
			sort_descending = ui.createFrameLayout(sort_decrending_easy_click, (my.sort_flag)?R.drawable.setup_checkbox2:R.drawable.setup_checkbox1, (int) ((opts_sort.outWidth/ui.scaleW)*ui.scaleH), opts_sort.outHeight, Gravity.RIGHT|Gravity.CENTER_VERTICAL, 0, 0, 30, 0);
			sort_ascending_easy_click.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Only a real change calls my.restorePref and marks the list for reload on the
					// next refresh.
					if (my.sort_flag){
						my.sort_flag=false;
						sort_ascending.setBackgroundDrawable((!my.sort_flag)?setup_checkbox[1]:setup_checkbox[0]);
						sort_descending.setBackgroundDrawable((my.sort_flag)?setup_checkbox[1]:setup_checkbox[0]);
						my.restorePref(context);
						re_getmlslist=true;
					}
				}
			});
			sort_decrending_easy_click.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if (!my.sort_flag){
						my.sort_flag=true;
						sort_ascending.setBackgroundDrawable((!my.sort_flag)?setup_checkbox[1]:setup_checkbox[0]);
						sort_descending.setBackgroundDrawable((my.sort_flag)?setup_checkbox[1]:setup_checkbox[0]);
						my.restorePref(context);
						re_getmlslist=true;
					}
				}
			});
		
			//操作說明
			fl_help = ui.createFrameLayout(fl, 0, (int) ((now_screen_direction==Configuration.ORIENTATION_LANDSCAPE)?(this_width*0.563):this_width), (int) ((now_screen_direction==Configuration.ORIENTATION_LANDSCAPE)?(this_height*0.188):(this_height*0.147)), Gravity.TOP|Gravity.LEFT, 0, 588, 0, 0);
			ui.createTextView(fl_help, 0, getString(R.string.help), 28, 0, 0, Color.GRAY, Gravity.CENTER, Gravity.CENTER_VERTICAL|Gravity.LEFT, 30, 0, 0, 0);
			setup_help = ui.createFrameLayout(fl_help, R.drawable.help_btn1, opts_help.outWidth, opts_help.outHeight, Gravity.RIGHT|Gravity.CENTER_VERTICAL, 0, 0, 30, 0);
			fl_help.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction()==MotionEvent.ACTION_DOWN)
						setup_help.setBackgroundDrawable(setup_help_draw[1]);
					if (event.getAction()==MotionEvent.ACTION_UP){
						setup_help.setBackgroundDrawable(setup_help_draw[0]);
						commentDialog =new commentDialog(context,ui,0,(int) ((opts_comment_cpic.outWidth + opts_comment_dlg_cancel.outWidth) * ui.scaleW),(int) ((opts_comment_cpic.outHeight + opts_comment_dlg_cancel.outHeight / 2)* ui.scaleH),Gravity.CENTER,0,true);
					}
					return true;
				}
			});
			
			//以下因應變更畫面方向
			set_object_width_height_gravity_position(fl_info, 0, 0, 0, (now_screen_direction==Configuration.ORIENTATION_LANDSCAPE)?Gravity.CENTER_VERTICAL|Gravity.LEFT:Gravity.TOP|Gravity.LEFT, 0, (now_screen_direction==Configuration.ORIENTATION_LANDSCAPE)?0:60, 0, 0, null, 0);
			set_object_width_height_gravity_position(fl_push, 0, 0, 0, Gravity.TOP|Gravity.RIGHT, 0, now_screen_direction==Configuration.ORIENTATION_LANDSCAPE?60:205, 0, 0, null, 0);
			set_object_width_height_gravity_position(fl_sort, 0, 0, 0, Gravity.TOP|Gravity.RIGHT, 0, now_screen_direction==Configuration.ORIENTATION_LANDSCAPE?160:305, 0, 0, null, 0);
			set_object_width_height_gravity_position(sort_ascending_easy_click, 0, 0, 0, Gravity.TOP|Gravity.LEFT, 0, 59, 0, 0, null, 0);
			set_object_width_height_gravity_position(sort_decrending_easy_click, 0, 0, 0, Gravity.TOP|Gravity.LEFT, 0, 157, 0, 0, null, 0);
			set_object_width_height_gravity_position(fl_help, 0, 0, 0, Gravity.TOP|Gravity.RIGHT, 0, now_screen_direction==Configuration.ORIENTATION_LANDSCAPE?443:588, 0, 0, null, 0);
			set_object_width_height_gravity_position(sp_notification, 0, 0, 0, Gravity.RIGHT|Gravity.CENTER_VERTICAL, 0, 0, 10, 0, null, 0);
			return setupLayout;
		}
	}

    /**
     * Removes swiped uids from the local list. A uid that is not found is dropped, and a refresh
     * is posted on the next pass. Ends with message 0 whose arg2 is the stack size (0), which
     * unlocks the list.
     */
    class delete_xml_mls_list_data extends Thread{
		@Override
		public void run() {
			try {
				if(!uid_stack.isEmpty()){
					int uid_stack_count = 0;
					while(!uid_stack.isEmpty()){
						// Always the oldest entry first.
						int aaa = uid_stack.get(0);
						if(uid_stack_count > 0)
							refresh_handler.postDelayed(new Runnable(){
								public void run() {
									iv_refresh.performClick();
									Log.e("err", "C1_Mail_List_Activity.java, delete_xml_mls_list_data, this uid wasn't found in my.xml_mls_list.uid");
								}
							}, 0);
						uid_stack_count ++;
						for(int count=my.xml_mls_list.uid.getLength()-1; count >= 0; count --){
							int bbb = my.xml_mls_list.uid.getData(count);
							if(aaa == bbb){
								uid_stack.remove(0);
								my.mls_list_delete_Data(count);
								uid_stack_count = 0;
								break;
							}
						}
						if(uid_stack_count > 0)
							uid_stack.remove(0);
					}
					handler.sendMessage(Message.obtain(handler, 0, 1, uid_stack.size()));
				}
				sleep(50);
				// Cleared so the next delete_thread starts a new one.
				thread_delete_Data = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		};
	};

	/*******************************************************
	 * 刪除郵件後重新載入郵件列表
	 *******************************************************/
	class click_trash_car extends LoadUrl{
		/**
		 * Empties the trash on the server and reloads the first page.
		 */
		public click_trash_car(Context context, String url) {
			super(context, url, true, my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
		}

		@Override
		public int callLoading() {
			my.xml_mls_delete = null;
			my.xml_mls_list = null;
			my.clearupMlsmail();
			my.MLS_se = 1;
			my.MLS_ee = my.mCount;
			my.getMlsList("&se=" + my.MLS_se + "&ee=" + my.MLS_ee + "&mbox=" + my.MLS_mbox, test_f, true);
			return my.xml_mls_delete.getHttpResult();
		}

		@Override
		public void callBack() {
			handler.sendEmptyMessage(1);
			mHandler.postDelayed(new Runnable(){
				@Override
				public void run() {
					handler.sendEmptyMessage(3);
				}
			}, 1000);
			handler.sendEmptyMessage(0);
			handler.sendEmptyMessage(5);
		}

		@Override
		public void callStatus(int status) {
			switch(status){
			case 4:
			case 6:
				my.isFirstClick = true;
				handler.sendMessage(Message.obtain(handler, 0, 1, 0));
				break;
			}
		}
	}

	/**
	 * Deletes del_uids through delete_letter; position -1 removes every checked row.
	 */
	class click_delete_refresh_folder extends LoadUrl{
		private int result = -1;
		private int position = -1;
		public click_delete_refresh_folder(Context context, String url, int position) {
			super(context, url, true, my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
			this.position = position;
		}
		@Override
		public int callLoading() {
			func_sw = FUNC_SWITCH.DEL_MAIL_LETTER;
			result = delete_letter(position);
			return result;
		}

		@Override
		public void callBack() {
			handler.sendMessage(Message.obtain(handler, 0, 1, 0));
			handler.sendEmptyMessage(5);
		}

		@Override
		public void callStatus(int status) {
			switch(status){
			case 4:
			case 6:
				my.isFirstClick = true;
				handler.sendMessage(Message.obtain(handler, 0, 1, 0));
				break;
			}
		}
	}

	/**
	 * Retrieves del_uids (the "&rsn=" list) from spam, virus or archive to INBOX, then clears the
	 * selection.
	 */
	class click_retrieve extends LoadUrl{
		private AlertDialog dlg = null;

		public click_retrieve(String url,AlertDialog dlg) {
			super(context, url, R.string.Retrieving_messages, true, my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
			this.dlg = dlg;
		}

		@Override
		public int callLoading() {
			handler.sendMessage(handler.obtainMessage(6, getString(R.string.Retrieving_messages)));
			my.xml_mls_delete = null;
			my.mls_retrieve_spam_virus_archive(del_uids, false);// 取回後顯示於收件匣
			String source_dir = "";
			// The source folder is found from the displayed title, so it depends on the localized
			// strings.
			if (folder_name_string.equals(getResources().getString(R.string.mls_mail_spam))) {
				source_dir = "databaseIsSpam";
			} else if (folder_name_string.equals(getResources().getString(R.string.mls_mail_virus))) {
				source_dir = "databaseIsVirus";
			} else if (folder_name_string.equals(getResources().getString(R.string.DATABASEISARCHIVE_STR))) {
				source_dir = "databaseIsArchive";
			}
			if (my.MLS_mbox != null && !my.MLS_mbox.equals("") && !source_dir.equals("")) {
				my.maintain_xml_mls_list_to_xml_folder(source_dir, "INBOX", uid_maintain_stack);
			}
			uid_maintain_stack.clear();
			return my.xml_mls_delete.getHttpResult();
		}

		@Override
		public void callBack() {
			mHandler.postDelayed(new Runnable(){
				public void run() {
					handler.sendEmptyMessage(3);
				}
			}, 1000);
			my.mls_select_item = new int[mls_list_adapter.getCount()];
			Arrays.fill(my.mls_select_item, -1);
			my.mls_select_item_backup = null;
			my.mls_select_item_backup = my.mls_select_item.clone();
			handler.sendMessage(Message.obtain(handler, 0, 1, 0));
			handler.sendEmptyMessage(5);
			if(dlg != null && dlg.isShowing()){
				dlg.dismiss();
			}
		}

		@Override
		public void callStatus(int status) {
			switch(status){
			case 4:
			case 6:
				my.isFirstClick = true;
				mHandler.postDelayed(new Runnable(){
					@Override
					public void run() {
						handler.sendEmptyMessage(3);
					}
				}, 1000);
				handler.sendMessage(Message.obtain(handler, 0, 1, 0));
				if(dlg != null && dlg.isShowing()){
					dlg.dismiss();
				}
				break;
			}
		}
	}

	/**
	 * Slides a left-swiped row out of view, then deletes it on the server once all concurrent
	 * slides are done.
	 */
	class delete_thread extends Thread{
		private MyBaseAdapter.ViewHolder holder;
		private int flag;
		private int uid;
		private int now_item_posotion;

		public delete_thread(MyBaseAdapter.ViewHolder holder, int now_temp, int uid, int now_item_posotion){
			this.holder = holder;
			flag = now_temp;
			this.uid = uid;
			this.now_item_posotion = now_item_posotion;
		}
		
		@Override
		public void run() {
			switch (flag) {
				case 0:
				    try {
				    	int anim_number = 23;	//動畫數目
				    	int slow_anim_number = 8;	//呆緩(起始動畫)數目
				    	// 24 frames (0 to 23): the first 9 move a third of distance/23, the rest
				    	// move distance/15. Example: 640 row, 80 icon, row already at -100. The
				    	// distance is -620, the steps are -8 and -41, and the row ends at -787,
				    	// past the -720 needed to leave view.
				    	int every_time_move1 = (int) (-((opts_mail_list_item.outWidth+opts_xx.outWidth)*ui.scaleW + now_item_posotion)/anim_number);
				    	int every_time_move2 = (int) (-((opts_mail_list_item.outWidth+opts_xx.outWidth)*ui.scaleW + now_item_posotion)/15);
				    	for(int i=0; i<=anim_number; i++){
				    		if(i <= slow_anim_number){
				    			now_item_posotion += every_time_move1/3;
				    		}else{
				    			now_item_posotion += every_time_move2;
				    		}
				    		handler.sendMessage(Message.obtain(handler, 8, 0, now_item_posotion, holder));
				    		// About 26 ms per frame, roughly 0.6 s for the whole slide.
				    		sleep(26);
				    	}
				    	handler.sendMessage(Message.obtain(handler, 8, 1, 0, holder));
						while(!uid_stack.isEmpty() && myList1.isEnabled()){
							sleep(20);
						}
						// Waits until every swiped row has finished its slide; the last move_anim
						// or delete_anim message of each row lowers delete_count.
						while(delete_count > 0){
							sleep(10);
						}
						try {
							if (my.MLS_mbox != null && !my.MLS_mbox.equals("")) {
								my.maintain_xml_mls_list_to_xml_folder(URLDecoder.decode(my.MLS_mbox, "utf-8"), "mail-trash", uid_maintain_stack);
							} else {
								my.maintain_xml_mls_list_to_xml_folder("INBOX", "mail-trash", uid_maintain_stack);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						uid_maintain_stack.clear();
				    	// Only one local-removal thread runs at a time; it clears
				    	// thread_delete_Data when done.
				    	if(thread_delete_Data == null){
	    					thread_delete_Data = new delete_xml_mls_list_data();
	    					thread_delete_Data.start();
	    				}
						del_position_item(uid);
				    } catch (InterruptedException e1) {
				    	e1.printStackTrace();
				    }
					break;
			}
		}
	}

	/**
	 * Moves one uid to the delay-read folder until the chosen hour. The local list and counters
	 * are updated before the server call.
	 */
	class delayread_uri_command extends Thread{
		private String uri = "";
		private int uid = -1;
		private MyDatePickerDialog dlg;
		private int year, month, day, hour;

		public delayread_uri_command(String uri, int year, int month, int day, int hour, int uid, MyDatePickerDialog dlg){
			this.dlg = dlg;
			this.uri = uri;
			this.year = year;
			this.month = month;
			this.day = day;
			this.hour = hour;
			this.uid = uid;
		}

		@Override
		public void run() {
			if (dlg != null && dlg.isShowing())
				dlg.dismiss();
			try {
				if (my.MLS_mbox != null && !my.MLS_mbox.equals("")) {
					my.maintain_xml_mls_list_to_xml_folder(URLDecoder.decode(my.MLS_mbox, "utf-8"), URLDecoder.decode("$^delay_read^$", "utf-8"), uid_maintain_stack);
				} else {
					my.maintain_xml_mls_list_to_xml_folder("INBOX", URLDecoder.decode("$^delay_read^$", "utf-8"), uid_maintain_stack);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			uid_maintain_stack.clear();
			for(int count=my.xml_mls_list.uid.getLength()-1; count >= 0; count --){
				if(my.mls_select_item[count] != -1)
					my.mls_list_delete_Data(count);
			}
			handler.sendMessage(Message.obtain(handler, 0, 1, 0));
			int result_int = my.mls_delayRead(String.valueOf(uid), year, month, day, hour, false);
			int is_success = my.xml_mls_delete.result.getData(0);
			handler.sendMessage(Message.obtain(handler, 10, result_int, 0));
		}
	}

    /**
     * Loads spam, virus or archive for my.MLS_Mdate and the chosen direction, with the search
     * cleared, then copies the list totals into the matching folder entry.
     */
    class get_SpamOrVirusOrArchive_mail_list extends LoadUrl{
    	public get_SpamOrVirusOrArchive_mail_list(Context context, String url) {
    		super(context, url, true, my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);	//	載入中畫面
    	}
    
    	@Override
    	public int callLoading() {
    		// The view is changed through runOnUiThread, so this works from whichever thread calls
    		// callLoading.
    		runOnUiThread(new Runnable(){
    			@Override
    			public void run() {
    				et_search.setText("");	// 清空搜尋框字串
    			}
    		});
    		my.MLS_searchCondition = "\"\"";	// 清空所有篩選條件
    		return my.mls_get_spam_virus_archive_mail_list();
    	}
    
    	@Override
    	public void callBack() {
    		if(my.xml_mls_list.getHttpResult() == 200){
    			if(my.xml_mls_list.getresult() == 0){
    				my.mls_letter_position = 0;
    				handler.sendEmptyMessage(0);
    
    				// 更新 my.xml_folder 底下指定目標資料夾的總郵件數資訊
    				int tmp_unseen = 0, tmp_total = 0;
    				// menu index 0 is skipped.
    				for(int iii=1; iii<folder_adapter.menu.length; iii++){
    					if(folder_adapter.menu[iii].equalsIgnoreCase(my.MLS_mbox)){
     						tmp_unseen = my.xml_mls_list.unseen.getData(0);
    						tmp_total = my.xml_mls_list.total.getData(0);
     						break;
     					}
     				}
    				for(int iii=0; iii<my.xml_folder.name.getLength(); iii++){
     					String tmp_name = my.xml_folder.name.getData(iii);
     					if(tmp_name.equalsIgnoreCase(my.MLS_mbox)){
     						my.xml_folder.unseen.updateData(iii, tmp_unseen);
     						my.xml_folder.total.updateData(iii, tmp_total);
     						handler.sendEmptyMessage(5);
     						break;
    					}
    				}
    			} else {
    				callStatus(LOAD_ERR);
    				handler.sendMessage(Message.obtain(handler, 10, my.xml_mls_list.getresult(), 0));
    			}
    		}
    	}
    
    	@Override
    	public void callStatus(int status) {
    		switch(status){
    		case 4:
    		case 6:
				my.isFirstClick = true;
				handler.sendMessage(Message.obtain(handler, 0, 1, 0));
				break;
			}
    	}
    }

	/**
	 * Fetches delay-read letters into INBOX at once; counters move from the delay-read folder.
	 */
	class immediately_retrieve extends LoadUrl {

		private AlertDialog dlg;

		public immediately_retrieve(String uri, AlertDialog dlg) {
			super(context, uri, R.string.Retrieving_messages, true,
					my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
			this.dlg = dlg;

		}

		public int callLoading() {
			handler.sendMessage(handler.obtainMessage(6,
					getString(R.string.Retrieving_messages)));

			my.xml_mls_delete = null;

			my.mls_delayRead_immediately(del_uids, false);

			String source_dir = "";

			if (mbox_name.equals("$^delay_read^$")) {
				source_dir = "$^delay_read^$";
			}

			if ((my.MLS_mbox != null) && !my.MLS_mbox.equals("")
					&& !source_dir.equals("")) {
				my.maintain_xml_mls_list_to_xml_folder(source_dir, "INBOX",
						uid_maintain_stack);
			}

			uid_maintain_stack.clear();

			for (int count = my.xml_mls_list.uid.getLength() - 1; count >= 0; count--) {
				if (my.mls_select_item[count] != -1) {

					my.mls_list_delete_Data(count);

				}
			}

			return my.xml_mls_delete.getHttpResult();
		}

		public void callBack() {

			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(3);
				}
			}, 1000);

			my.mls_select_item = new int[mls_list_adapter.getCount()];
			Arrays.fill(my.mls_select_item, -1);
			my.mls_select_item_backup = null;
			my.mls_select_item_backup = my.mls_select_item.clone();

			handler.sendMessage(Message.obtain(handler, 0, 1, 0));

			handler.sendEmptyMessage(5);

			if ((dlg != null) && dlg.isShowing()) {
				dlg.dismiss();
			}

		}

		public void callStatus(int status) {

			if ((status == 4) || (status == 6)) {

				my.isFirstClick = true;

				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Actions to do after 1 seconds
						handler.sendEmptyMessage(3);
					}
				}, 1000);

				handler.sendMessage(Message.obtain(handler, 0, 1, 0));
				if ((dlg != null) && dlg.isShowing()) {
					dlg.dismiss();
				}
			}
		}

	}

	/**
	 * Sends delay-send letters at once; counters move to sent-mail.
	 */
	class immediately_send extends LoadUrl {

		private AlertDialog dlg;

		public immediately_send(String uri, AlertDialog dlg) {
			super(context, uri, R.string.tarnsmitting, true,
					my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
			this.dlg = dlg;
		}

		public int callLoading() {
			handler.sendMessage(handler.obtainMessage(6,
					getString(R.string.tarnsmitting)));

			my.xml_mls_delete = null;

			my.mls_delaySend_immediately(del_uids, false);

			String source_dir = "";

			if (mbox_name.equals("$^delay_send^$")) {
				source_dir = "$^delay_send^$";
			}

			if ((my.MLS_mbox != null) && !my.MLS_mbox.equals("")
					&& !source_dir.equals("")) {
				my.maintain_xml_mls_list_to_xml_folder(source_dir, "sent-mail",
						uid_maintain_stack);
			}

			uid_maintain_stack.clear();

			for (int count = my.xml_mls_list.uid.getLength() - 1; count >= 0; count--) {
				if (my.mls_select_item[count] != -1) {

					my.mls_list_delete_Data(count);

				}
			}

			return my.xml_mls_delete.getHttpResult();
		}

		public void callBack() {

			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Actions to do after 1 seconds
					handler.sendEmptyMessage(3);
				}
			}, 1000);

			// initializing ListView item tracking
			my.mls_select_item = new int[mls_list_adapter.getCount()];
			Arrays.fill(my.mls_select_item, -1);
			my.mls_select_item_backup = null;
			my.mls_select_item_backup = my.mls_select_item.clone();

			handler.sendMessage(Message.obtain(handler, 0, 1, 0));

			handler.sendEmptyMessage(5);

			if ((dlg != null) && dlg.isShowing()) {
				dlg.dismiss();
			}

		}

		public void callStatus(int status) {

			if ((status == 4) || (status == 6)) {

				my.isFirstClick = true;

				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Actions to do after 1 seconds
						handler.sendEmptyMessage(3);

					}
				}, 1000);

				handler.sendMessage(Message.obtain(handler, 0, 1, 0));
				if ((dlg != null) && dlg.isShowing()) {
					dlg.dismiss();
				}
			}
		}
	}

	/**
	 * Moves del_uids to my.MLS_tombox for MOVE_LETTER; other modes do nothing and return -1.
	 */
	private class loadUrl_clicks extends LoadUrl {

		private String uri;
		private int result = -1;
		private AlertDialog dlg;

		public loadUrl_clicks(Context context, String uri, AlertDialog dlg) {

			super(context, uri, true, my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
			this.uri = uri;
			this.dlg = dlg;
		}

		public int callLoading() {
			switch (func_sw) {

			case MOVE_LETTER:

				result = 0;
				if (del_uids != "") {

					my.delMlsmail(uri, false);
					try {

						if ((my.MLS_mbox != null) && !my.MLS_mbox.equals("")) {
							my.maintain_xml_mls_list_to_xml_folder(
									URLDecoder.decode(my.MLS_mbox, "utf-8"),
									URLDecoder.decode(my.MLS_tombox, "utf-8"),
									uid_maintain_stack);

						} else {
							my.maintain_xml_mls_list_to_xml_folder("INBOX",
									URLDecoder.decode(my.MLS_tombox, "utf-8"),
									uid_maintain_stack);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					uid_maintain_stack.clear(); // setting uid stack to clear

					result = my.xml_mls_delete.getHttpResult();
				} else {

					if ((dlg != null) && dlg.isShowing()) {
						dlg.dismiss();
					}
				}

				for (int count = my.xml_mls_list.uid.getLength() - 1; count >= 0; count--) {
					if (my.mls_select_item[count] != -1) {

						my.mls_list_delete_Data(count);

					}
				}

				// Equal when every row was moved; the first page is then fetched.
				if ((mls_list_adapter.getCount() - tmp_count) == 0) {
					my.xml_mls_list = null;
					my.mls_select_item_backup = null;
					my.MLS_se = 1;
					my.MLS_ee = my.mCount;
					my.mLastItem = 0;
					my.mls_letter_position = 0;
					my.getMlsList("&se=" + my.MLS_se + "&ee=" + my.MLS_ee
							+ "&mbox=" + my.MLS_mbox, test_f, true);
				}
				break;
			default:
				break;
			}
			return result;
		}

		public void callBack() {
			switch (func_sw) {
			case MOVE_LETTER:
				handler.sendEmptyMessage(1);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Actions to do after 1 seconds
						handler.sendEmptyMessage(3);
					}
				}, 1000);

				handler.sendMessage(Message.obtain(handler, 0, 1, 0));

				handler.sendEmptyMessage(5);

				if ((dlg != null) && dlg.isShowing()) {
					dlg.dismiss();
				}

				break;
			default:
				break;
			}

		}

		public void callStatus(int status) {

			if ((status == 4) || (status == 6)) {

				my.isFirstClick = true;

				// On error, the move and delete buttons come back.
				iv_move.setBackgroundDrawable(iv_move_enable);
				iv_move.setEnabled(true);

				iv_delete.setBackgroundDrawable(iv_delete_enable);
				iv_delete.setEnabled(true);

				handler.sendMessage(Message.obtain(handler, 0, 1, 0));
				if ((dlg != null) && dlg.isShowing()) {
					dlg.dismiss();
				}

			}
		}
	}

	/**
	 * Refresh button. The first page is reloaded only on new mail, a short list or a changed sort;
	 * otherwise the current list is kept.
	 */
	private class loadUrl_refresh extends LoadUrl {

		private String uri;
		private int result = 401;

		public loadUrl_refresh(Context context, String uri) {

			super(context, uri, true, my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
			this.uri = uri;

		}

		public int callLoading() {

			my.isFirstClick = false;

			handler.sendMessage(Message.obtain(handler, 2, 0, 0));

			if ((my.getMlsListCheckNewLetter(false))
					|| (myList1.getCount() < my.mCount) || re_getmlslist) {

				my.xml_mls_list = null;
				my.MLS_se = 1;
				my.MLS_ee = my.mCount;
				my.mLastItem = 0;
				my.mls_letter_position = 0;

				if (my.MLS_mbox == null) {
					my.MLS_mbox = "INBOX";
				}

				uri = "&se=" + my.MLS_se + "&ee=" + my.MLS_ee + "&mbox="
						+ my.MLS_mbox;

				my.getMlsList(uri, test_f, true);

				re_getmlslist = false;
			}

			result = my.xml_mls_list.getHttpResult();
			if ((result == 200)
					&& (my.xml_mls_list.result.getData(0).intValue() == -1)) {

				// A result of -1 in a 200 response is reported as 401.
				result = 401;
			}

			return result;
		}

		public void callBack() {

			my.isFirstClick = true;

			handler.sendMessage(Message.obtain(handler, 0, 1, 0));

			handler.sendEmptyMessage(5);

			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Actions to do after 1 seconds
					handler.sendEmptyMessage(3);
					set_imageview_pic_enable(0);
				}
			}, 1000);

		}

		public void callStatus(int status) {
			if ((status == 4) || (status == 6)) {

				my.isFirstClick = true;

				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						handler.sendEmptyMessage(3);
						set_imageview_pic_enable(0);
					}
				}, 0);

				handler.sendMessage(Message.obtain(handler, 0, 1, 0));
				// Only results other than 200 and 0 raise an alert.
				if ((loading_result != 200) && (loading_result != 0)) {
					handler.sendMessage(Message.obtain(handler, 10,
							loading_result, 0));
				}
			}
		}

	}

	/**
	 * A long press on a row opens the move dialog with only that row selected. It fires after the
	 * system long-press timeout, and only if all of these hold: no gesture has been decided, the
	 * folder panel is closed, the finger is still down, and no later touch has replaced this
	 * counter.
	 */
	class time_counter extends Thread{
		private View item;
		private int position;

		public time_counter(View item, int position){
			this.item = item;
			this.position = position;
		}

		@Override
		public void run() {
			try {
				sleep(android.view.ViewConfiguration.getLongPressTimeout());
			} catch (InterruptedException e) {
				return;
			}
			runOnUiThread(new Runnable(){
				public void run() {
					if(!long_click_flag || move_action != -1 || my.mls_list_open_folder != 0 || long_click_time_counter != time_counter.this)
						return;
					MyBaseAdapter.ViewHolder holder = (MyBaseAdapter.ViewHolder)item.getTag();
					holder.v[0].setBackgroundDrawable(longClickBgArrayDrawable[0]);
					// Makes the list ignore the rest of this gesture.
					show_directory_flag = true;
					turn_around_or_not = false;
					my.mls_select_item_backup = my.mls_select_item.clone();
					Arrays.fill(my.mls_select_item, -1);
					my.mls_select_item[position] = my.xml_mls_list.uid.getData(position);
					moveDialog_long_click = new ChooseMailBoxDialog(0, (int) (opts_move_folder_bg.outWidth * ui.scaleW), resetMailBoxDialogHeight(), Gravity.CENTER, 0, true, holder);
				}
			});
		}
	}

	/**
	 * Holds a LoadUrl open until message 3 sets now_is_load_new_letters to 0, polling every 100
	 * ms.
	 */
	class only_turn_around extends LoadUrl{
		public only_turn_around(Context context, String url) {
			super(context, url, false, my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
		}

		@Override
		public int callLoading() {
			try {
				while(now_is_load_new_letters != 0)
					Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return 200;
		}

		@Override
		public void callBack() {
		}

		@Override
		public void callStatus(int status) {
			switch(status){
			case 4:
			case 6:
				my.isFirstClick = true;
				break;
			}
		}
	}

	/**
	 * After a rotation, waits 100 ms, then re-lays each visible row; flag 1 also restores the
	 * scroll position.
	 */
	class refresh_listview_after_rotate extends Thread{
		private int childCount;
		private int flag;

		public refresh_listview_after_rotate(int childCount, int flag){
			this.childCount = childCount;
			this.flag = flag;
		}

		@Override
		public void run() {
			try {
				sleep(100);
			} catch (InterruptedException e) {
				return;
			}
			runOnUiThread(new Runnable(){
				public void run() {
					View view_tmp;
					for(int iii=0; iii<childCount; iii++){
						view_tmp = myList1.getChildAt(iii);
						if(view_tmp != null){
							((MyBaseAdapter.ViewHolder)view_tmp.getTag()).v[8].setVisibility(View.GONE);
							mls_list_adapter.adjust_layout((MyBaseAdapter.ViewHolder)view_tmp.getTag());
						}
					}
					if(flag == 1)
						handler_setselection.sendEmptyMessage(0);
				}
			});
		}
	}

	/**
	 * Retrieve without a progress dialog, used after a swipe; on failure the status goes to the
	 * alert message.
	 */
	class retrieve_url_command extends Thread{
		private AlertDialog dlg;

		public retrieve_url_command(AlertDialog dlg){
			this.dlg = dlg;
		}

		@Override
		public void run() {
			handler.sendMessage(handler.obtainMessage(6, getString(R.string.Retrieving_messages)));
			int status = my.mls_retrieve_spam_virus_archive(del_uids, false);
			if(status == 200){
				my.maintain_xml_mls_list_to_xml_folder(my.MLS_mbox, "INBOX", uid_maintain_stack);
				handler.sendEmptyMessage(5);
			} else {
				handler.sendMessage(Message.obtain(handler, 10, status, 0));
			}
			uid_maintain_stack.clear();
			mHandler.postDelayed(new Runnable(){
				public void run() {
					handler.sendEmptyMessage(3);
				}
			}, 1000);
			handler.sendMessage(Message.obtain(handler, 0, 1, 0));
			if(dlg != null && dlg.isShowing()){
				dlg.dismiss();
			}
		}
	}

	/**
	 * Move without a progress dialog, used after a swipe; on failure the status goes to the alert
	 * message.
	 */
	class move_url_command extends Thread{
		private String uri;
		private AlertDialog dlg;

		public move_url_command(String uri, AlertDialog dlg){
			this.uri = uri;
			this.dlg = dlg;
		}

		@Override
		public void run() {
			my.delMlsmail(uri, false);
			int status = my.xml_mls_delete.getHttpResult();
			if(status == 200){
				try {
					my.maintain_xml_mls_list_to_xml_folder((my.MLS_mbox != null && !my.MLS_mbox.equals("")) ? URLDecoder.decode(my.MLS_mbox, "utf-8") : "INBOX",
							URLDecoder.decode(my.MLS_tombox, "utf-8"), uid_maintain_stack);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				for(int count=my.xml_mls_list.uid.getLength()-1; count >= 0; count --){
					if(my.mls_select_item[count] != -1)
						my.mls_list_delete_Data(count);
				}
				if(mls_list_adapter.getCount() - tmp_count == 0){
					my.xml_mls_list = null;
					my.mls_select_item_backup = null;
					my.MLS_se = 1;
					my.MLS_ee = my.mCount;
					my.mLastItem = 0;
					my.mls_letter_position = 0;
					my.getMlsList("&se=" + my.MLS_se + "&ee=" + my.MLS_ee + "&mbox=" + my.MLS_mbox, test_f, true);
				}
				handler.sendEmptyMessage(1);
				mHandler.postDelayed(new Runnable(){
					public void run() {
						handler.sendEmptyMessage(3);
					}
				}, 1000);
				handler.sendEmptyMessage(5);
			} else {
				handler.sendMessage(Message.obtain(handler, 10, status, 0));
			}
			uid_maintain_stack.clear();
			handler.sendMessage(Message.obtain(handler, 0, 1, 0));
			if(dlg != null && dlg.isShowing()){
				dlg.dismiss();
			}
		}
	}

	/**
	 * Banner spinner on, reload, banner reset.
	 */
	class pull_and_download_letter extends Thread{
		@Override
		public void run() {
			handler.sendMessage(Message.obtain(handler, pull_free, 0, 0));
			pull_down_refresh("");
			last_update_time = getResources().getString(R.string.last_update) + " " + my.get_now_time();
			handler.sendMessage(Message.obtain(handler, pull_free, 1, 0));
		}
	}

	/**
	 * Slides the row right to one row width in anim_number steps, then opens the folder chooser
	 * (sub_action 0) or the date picker (sub_action 5).
	 */
	class move_or_delay_thread extends Thread{
		private MyBaseAdapter.ViewHolder holder;
		private int uid;
		private int now_item_posotion;
		private int anim_number;
		private int sub_action;
		private int move_or_retrieve;

		public move_or_delay_thread(MyBaseAdapter.ViewHolder holder, int uid, int now_item_posotion, int flag, int anim_number, int sub_action, int move_or_retrieve){
			this.holder = holder;
			this.uid = uid;
			this.now_item_posotion = now_item_posotion;
			this.anim_number = anim_number;
			this.sub_action = sub_action;
			this.move_or_retrieve = move_or_retrieve;
		}

		@Override
		public void run() {
			int end = (int) (opts_mail_list_item.outWidth * ui.scaleW);
			try {
				for(int i=1; i<=anim_number; i++){
					// Linear steps toward one row width. Example from 300 to 640 in 5 frames: 368,
					// 436, 504, 572, 640.
					handler.sendMessage(Message.obtain(handler, move_anim, 0, now_item_posotion + (end - now_item_posotion) * i / anim_number, holder));
					sleep(26);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendMessage(Message.obtain(handler, move_anim, 1, 0, holder));
			runOnUiThread(new Runnable(){
				public void run() {
					if(sub_action == 0){
						moveDialog = new ChooseMailBoxDialog(0, (int) (opts_move_folder_bg.outWidth * ui.scaleW), resetMailBoxDialogHeight(), Gravity.CENTER, 0, move_or_retrieve == 0, holder);
					} else if(sub_action == 5){
						datePickerDialog = new MyDatePickerDialog(context, ui, R.drawable.mls_move_bg, Gravity.CENTER, R.style.dialog, 0,
							new View.OnClickListener(){
								public void onClick(View v) {
									// The uid is pushed before the thread starts, so the folder
									// counter move includes it.
									uid_maintain_stack.push(uid);
									delay_url_thread = new delayread_uri_command("", datePickerDialog.getYear(), datePickerDialog.getMonth(),
											datePickerDialog.getDayOfMonth(), datePickerDialog.getHour(), uid, datePickerDialog);
									delay_url_thread.start();
								}
							},
							new View.OnClickListener(){
								public void onClick(View v) {
									datePickerDialog.dismiss();
									cancel_and_move_item_back_and_unlock_mylist1(holder);
								}
							}, null);
						// Not cancelable, so the swiped row is always slid back through the cancel
						// button.
						datePickerDialog.setCancelable(false);
						datePickerDialog.show();
					}
				}
			});
		}
	}
}

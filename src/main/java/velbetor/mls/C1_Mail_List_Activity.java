package velbetor.mls;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.Stack;
import velbetor.lib.Velbetor_UI;
import velbetor.mls.tools.MyDatePickerDialog;

public class C1_Mail_List_Activity extends KeyEventActivity {
	private static final boolean isDebug = false; 	
	private static final String TAG = "C1";
	final int status_close;
	final int status_open;
	final int status_load;
	final int status_stop;
	private Thread mThread;

	private BitmapFactory.Options opts_bottom_gray, opts_top_title, opts_move_title, opts_sort, opts_search, opts_search_bar,
			opts_folder, opts_xx, opts_refresh, opts_write, opts_move, opts_delete, opts_search_by_date, opts_empty,
			opts_immediately_send, opts_outside_to_inside, opts_retrieve, opts_inside_to_outside, opts_move_to,
			opts_no_letter, opts_mail_list_item, opts_folder_list_item, opts_help, opts_logout, opts_cancel,
			opts_comment_cpic, opts_comment_dlg_cancel, opts_setup_bg , opts_move_folder_bg, opts_checkbox, opts_arrow;
	BitmapFactory.Options opts_bottombar;
	private BitmapFactory.Options[] opts_mls_later_lable;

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

	private int count = 0, tmp_count = 0, i = 0;
	private int list_view_height = 0;
	private int empty_dist = 10;
	private int icon_dist = 94;
	
	/* ************************************list anim*************************************** */
	private Animation list_anim_in, list_anim_out, folder_anim_in, folder_anim_out;
	public MLS_mail_listAdapter mls_list_adapter;
	private FolderBaseAdapter folder_adapter;
	private View item;

	public ListView folder_listview;
	private Stack<Integer> item_position_stack;
	private Handler refresh_handler;

	private Handler lock_myList1;
	private Handler tmp_to_do_something_handler;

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
	private String mbox_name;

	private Thread tmp_thread1, tmp_thread2;
	private Thread thread_delete_Data;
	private Thread delay_url_thread;
	private boolean checkMailList_f;
	private boolean test_f;
	
	private boolean show_directory_flag;
	private final Handler mHandler;
	private PopupWindow win;

	private boolean long_click_flag;
	private time_counter long_click_time_counter;

	private boolean user_bl;
	private boolean mylist1_is_action;

	private String folder_name_string;
	private int child_count_1;

	private int titleWidth_2;

	private int pull_item_to_right_position, ll_tell_user_load_new_letter_height;

	private int[] longClickBgArray;

	// handler message codes
	private final int re_draw_listview;
	private final int clear_string;
	private final int show_del_mail;
	private final int show_loading;
	private final int refresh_folder;
	private final int show_retrieve;
	private final int delete_anim;
	private final int set_iamblock_in_ll_list;
	private final int alert_dialog_str;
	private final int move_anim;
	private final int pull_free;
	private final int refresh_adapter;

	private final int PIC_ENABLE;
	private final int PIC_DISABLE;
	private FrameLayout moveLayout = null;
	private FrameLayout setupLayout = null;
	private double checkbox_not_active_width;
	private int checkbox_right;

	private final int SHOW_OR_NOT;
	private Spinner sp_notification;
	private final int delay_email;

	/** for delete ui **/
	private boolean selectAll_is_checked;

	/* for move mbox */
	private ChooseMailBoxDialog moveDialog, moveDialog_long_click;
	private int move_sub_action;
	private int now_screen_direction;
	private int now_is_rotate, now_is_just_start;
	private int now_is_load_new_letters;

	/* for comment dialog */
	private commentDialog commentDialog;

	private boolean turn_around_or_not;

	private String last_update_time;

	
	/* for date picker dialog */
	private MyDatePickerDialog datePickerDialog;

	private String tmp_uri, del_uids;
	private int move_action;
	private final int initial_action;
	private final int move_email_to;

	private final int item_remove;
	private final int item_checkbox;
	
	private final int load_new_letter;

	private final int pull_up;
	private int delete_count;
	
	private final double pad_scale;
	private final int listview_scroll;

	private Drawable attachment;
	private Stack<Integer> uid_stack,uid_maintain_stack;
	private boolean object_create_finish;
	private boolean re_getmlslist;

	private int what;

	private int framenum;

	private int frameduration;
	

	Handler myHandler;
	private Handler handler_setselection;

	private Handler handler_reset_layout, handler;
	
	private enum FUNC_SWITCH {
		GET_MAIL_LIST, DEL_MAIL_LETTER, MOVE_LETTER
	}
	
	private FUNC_SWITCH func_sw;


}

package velbetor.mls;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Stack;
import velbetor.lib.MyBaseAdapter;
import velbetor.lib.Velbetor_UI;
import velbetor.lib.Unity;

public class C1_Mail_List_Activity extends KeyEventActivity {
	final int status_close = 0;
	final int status_open = 1;
	final int status_load = 0;
	final int status_stop = 1;
	
	public MLS_mail_listAdapter mls_list_adapter;
	private TextView tv_message, tv_total_letter, tv_date, tv_load_new_letter_1, tv_load_new_letter_2, tv_load_new_letter_3;
	private FrameLayout ll_folder, ll_list, ll_tell_user_load_new_letter, ll_arrow, iamblock_in_ll_list;
	BitmapFactory.Options opts_bottombar = null;
	private BitmapFactory.Options opts_mls_later_lable[] = new BitmapFactory.Options[2];
	private LinearLayout msglayout;
	private Velbetor_UI.CustomListView myList1;
	private ProgressBar pb, pb_pull_down_refresh;
	
	private Drawable iv_refresh_disable_h = null, iv_refresh_enable_h = null, iv_refresh_pressed_h = null, iv_write_disable_h = null, iv_write_enable_h = null, iv_write_pressed_h = null, iv_move_disable_h = null, iv_move_enable_h = null, iv_move_pressed_h = null, iv_delete_disable_h = null, iv_delete_enable_h = null, iv_delete_pressed_h = null, iv_search_by_date_enable_h = null, iv_search_by_date_pressed_h = null, iv_empty_disable_h = null, iv_empty_enable_h = null, iv_empty_pressed_h = null, iv_inside_to_outside_enable_h = null, iv_inside_to_outside_pressed_h = null, iv_outside_to_inside_enable_h = null, iv_outside_to_inside_pressed_h = null, iv_retrieve_disable_h = null, iv_retrieve_enable_h = null, iv_retrieve_pressed_h = null, iv_immediately_send_disable_h = null, iv_immediately_send_enable_h = null, iv_immediately_send_pressed_h = null;
	private Drawable iv_refresh_disable_v = null, iv_refresh_enable_v = null, iv_refresh_pressed_v = null, iv_write_disable_v = null, iv_write_enable_v = null, iv_write_pressed_v = null, iv_move_disable_v = null, iv_move_enable_v = null, iv_move_pressed_v = null, iv_delete_disable_v = null, iv_delete_enable_v = null, iv_delete_pressed_v = null, iv_search_by_date_enable_v = null, iv_search_by_date_pressed_v = null, iv_empty_disable_v = null, iv_empty_enable_v = null, iv_empty_pressed_v = null;
	private final int re_draw_listview = 0, show_del_mail = 1, show_loading = 2, clear_string = 3, refresh_folder = 5, show_retrieve = 6, set_iamblock_in_ll_list = 7, delete_anim = 8, alert_dialog_str = 10, move_anim = 11, pull_free = 12, refresh_adapter = 13, PIC_ENABLE = 0, PIC_DISABLE = 1, SHOW_OR_NOT = 2;
	private final int initial_action = -1, move_email_to = 0, item_remove = 1, item_checkbox = 3, load_new_letter = 4, delay_email = 5, pull_up = 6, listview_scroll = 7;
	private int move_action = -1, move_sub_action = -1, now_screen_direction = -1, now_is_rotate = 0, now_is_just_start = 0, now_is_load_new_letters = 0, delete_count = 0, pull_item_to_right_position = -1, ll_tell_user_load_new_letter_height = 0, longClickBgArray[] = null, child_count_1 = 0, left_list_h, left_folder_h, checkbox_right = 33;
	private FUNC_SWITCH func_sw = FUNC_SWITCH.GET_MAIL_LIST;
	private final double pad_scale = 1.7;
	private int folder_layer_pic[];
	private double checkbox_not_active_width = 0;
	private boolean selectAll_is_checked = false;
	private String del_uids = "", folder_name_string = null, mbox_name = "", tmp_uri = "", last_update_time = "";
	private Stack<Integer> item_position_stack;
	private Thread check_new_letter_and_show_message = null;
	private final Handler mHandler = new Handler();
	private Handler refresh_handler = new Handler(), lock_myList1 = new Handler(), tmp_to_do_something_handler = new Handler();
	private BitmapFactory.Options opts_move_to, opts_mail_list_item, opts_search, opts_top_title;
	private FolderBaseAdapter folder_adapter;
	public ListView folder_listview;
	private int what = 0;
	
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
		framenum = 5;
		frameduration = 15;
		
		myHandler = new Handler(){
            public void handleMessage(Message msg) {//msg.what is the animation frame index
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
		
		handler = new Handler(){
            public void handleMessage(Message msg) {
                switch(msg.what){
                case 0:
                	try {
						mbox_name = URLDecoder.decode(my.MLS_mbox, "utf-8");
					} catch (UnsupportedEncodingException e) {
						Log.e("Error in C1_Mail_List_Activity.java", "Decode failed!!! " + my.MLS_mbox);
					}
						if(my.xml_mls_list.total.getData(0)==0){
							ll_list.setBackgroundColor(Color.rgb(58, 81, 33));
						} else {
							ll_list.setBackgroundColor(Color.WHITE);
						}
					if (now_screen_direction == 2) {
						tv_total_letter.setText(my.xml_mls_list.total.getData(0) + " " + getString(R.string.mls_list_letters));
					}
					mls_list_adapter.set_count_count();
					mls_list_adapter.notifyDataSetChanged();
					if (my.mls_letter_position == 0)
						myList1.setSelectionFromTop(my.mls_letter_view_area_position, my.mylist_scroll_to_y);

					my.isFirstClick = true;
					my.mls_folder_action = 1;
					if(folder_is_TRASH_BOX_VIRUS_BOX_DATABASEISARCHIVE("")){
						String year = my.MLS_Mdate.substring(0, 4), month = my.MLS_Mdate.substring(4, 6), day = my.MLS_Mdate.substring(6, 8), date = year+"/"+month+"/"+day;
						tv_date.setText(date);
					}
					screen_rotated_reset_layout_params();
					set_imageview_pic_enable(2);
					if(msg.arg1==1 && msg.arg2==0){
						lock_myList1.postDelayed(new Runnable(){
							 public void run(){
								if(item_position_stack.size()>0)
									item_position_stack.clear();
								myList1.setEnabled(true);
							 }
						}, 0);
					}
					pull_item_to_right_position = -1;
					break;
				case 1:
					//update UI for MLS refresh:show_del_mail
					if(now_screen_direction == 2){
						pb.setVisibility(View.VISIBLE);
						tv_message.setText(getString(R.string.mls_mail_del_success));
					}
					break;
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
					now_is_load_new_letters = 1;
					new only_turn_around(context, "");
					break;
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
				case show_retrieve:
					if(now_screen_direction == 2){
						pb.setVisibility(View.VISIBLE);
						String tmp = (String)msg.obj;
						tv_message.setText(tmp);
						tv_message.setVisibility(View.VISIBLE);
						tv_date.setVisibility(View.GONE);
					}
					break;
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
					if(now_is_just_start==0){
						screen_rotated_reset_layout_params();
						now_is_just_start = 1;
					}
					set_imageview_pic_enable(2);
					break;
				case set_iamblock_in_ll_list:
					if(my.mls_list_open_folder==status_open){
						iamblock_in_ll_list.setVisibility(View.VISIBLE);
					} else {
						iamblock_in_ll_list.setVisibility(View.GONE);
					}
					iamblock_in_ll_list.setBackgroundColor(Color.argb(128, 0, 0, 0));
					break;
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
						delete_count--;
					}
					break;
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
				case pull_free:
					if(msg.arg1==0){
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
	
	
}

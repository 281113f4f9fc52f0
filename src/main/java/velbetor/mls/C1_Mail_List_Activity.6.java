package velbetor.mls;

import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import velbetor.lib.Velbetor_UI;

public class C1_Mail_List_Activity extends KeyEventActivity {
	private FrameLayout fl_normal;
	private TextView tv_total_letter;
	private ImageView iv_inside_to_outside;
	private ImageView iv_outside_to_inside;
	private ImageView iv_refresh;
	private ImageView iv_write;
	private ImageView iv_move;
	private ImageView iv_delete;
	private ImageView iv_empty;
	private ImageView iv_immediately_send;
	private LinearLayout msglayout;
	private ProgressBar pb;
	private FrameLayout iv_refresh_click_frame;
	private FrameLayout iv_write_click_frame;
	private FrameLayout iv_move_click_frame;
	private FrameLayout iv_delete_click_frame;
	private FrameLayout iv_empty_click_frame;
	private FrameLayout iv_immediately_send_click_frame;
	private FrameLayout iv_inside_to_outside_click_frame;
	private FrameLayout iv_outside_to_inside_click_frame;

	private int i = 0;
	private FrameLayout ll_folder;
	private FrameLayout ll_list;
	public ListView folder_listview;
	private Velbetor_UI.CustomListView myList1;

	private int[] folder_layer_pic;
	private FolderBaseAdapter folder_adapter;
	private FrameLayout iamblock_in_ll_list;
	public MLS_mail_listAdapter mls_list_adapter;
	private int list_view_height = 0;
	private TextView tv_date;
	private int empty_dist = 10;
	private int icon_dist = 94;
	private ImageView[] iv_line_fl;
	private ImageView[] bottom_imageview;
	private FrameLayout[] framelayout_click;

	// The variable above is relevant to bottom toolbar Icons Space.

	private int now_screen_direction;
	private String folder_name_string;
	private FrameLayout folder_open_click_frame;
	private FrameLayout help_click_frame;

	private FrameLayout selectall_frame;
	private EditText et_search;
	private FrameLayout iv_retrieve_click_frame;
	private ImageView iv_retrieve;

	private FrameLayout iv_search_by_date_click_frame;
	private ImageView iv_search_by_date;

	private FrameLayout selectAll;

	private String mbox_name;

	private BitmapFactory.Options opts_top_title;
	private BitmapFactory.Options opts_search;
	private BitmapFactory.Options opts_search_bar;
	private BitmapFactory.Options opts_magnifier;
	private BitmapFactory.Options opts_checkbox;
	private BitmapFactory.Options opts_logout;

	private BitmapFactory.Options opts_bottom_gray;
	private BitmapFactory.Options opts_write;
	private BitmapFactory.Options opts_refresh;
	private BitmapFactory.Options opts_delete;
	private BitmapFactory.Options opts_move;
	private BitmapFactory.Options opts_empty;
	private BitmapFactory.Options opts_immediately_send;
	private BitmapFactory.Options opts_inside_to_outside;
	private BitmapFactory.Options opts_outside_to_inside;
	private BitmapFactory.Options opts_retrieve;
	private BitmapFactory.Options opts_no_letter;
	private BitmapFactory.Options opts_search_by_date;
	private BitmapFactory.Options opts_arrow;
	private BitmapFactory.Options opts_folder_list_item;
	private BitmapFactory.Options opts_mail_list_item;

	private BitmapFactory.Options opts_folder;

	private int checkbox_right;

	private FrameLayout ll_search;
	private FrameLayout ll_magnifier;

	private ImageView iv_no_letter;

	private Drawable mls_folder_bg;
	private Drawable title_drawable_h;
	private Drawable title_drawable_v;
	private Drawable fl_drawable_h;
	private Drawable fl_drawable_v;
	private Drawable ll_search_drawable_h;
	private Drawable ll_search_drawable_v;
	private Drawable et_search_drawable_h;
	private Drawable et_search_drawable_v;
	private Drawable ll_magnifier_drawable_h;
	private Drawable ll_magnifier_drawable_v;
	private Drawable noletter;
	private FrameLayout ll_refresh_mesage;
	private TextView tv_load_new_letter_1;
	private TextView tv_load_new_letter_2;
	private TextView tv_load_new_letter_3;
	private ProgressBar pb_pull_down_refresh;
	private FrameLayout ll_tell_user_load_new_letter;
	private FrameLayout ll_arrow;
	private int ll_tell_user_load_new_letter_height;
	BitmapFactory.Options opts_bottombar;

	// Sizes and places the mail list screen (0) or the folder list (other
	// values) for the current screen direction.
	private void set_layout_width_height_gravity(
			int mail_list_or_folder_list) {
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

				set_object_width_height_gravity_position(folder_open_click_frame, 0,
						(int) (1 * opts_top_title.outWidth * 0.3),
						(int) (1 * opts_top_title.outHeight * 1.3),
						Gravity.LEFT | Gravity.TOP, 0, 0, 0, 0, null, 0);

				set_object_width_height_gravity_position(ui.top_right, 0, opts_logout.outWidth,
						opts_logout.outHeight, Gravity.RIGHT | Gravity.CENTER, 0, 0,
						ui.top_LeftRightS, 0, null, 0);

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

				set_object_width_height_gravity_position(myList1, 0, LayoutParams.MATCH_PARENT,
						list_view_height + 2, Gravity.LEFT | Gravity.TOP, 0,
						opts_top_title.outHeight + opts_search.outHeight - 1,
						0, 0, null, 0);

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

				int icon_location = empty_dist;
				int every_time_left_add = empty_dist * 2 + icon_dist;
				BitmapFactory.Options[] tmp_opts;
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

				for (int ii = 0; ii < 5; ii++) {
					set_object_width_height_gravity_position(iv_line_fl[ii],
							0,
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT,
							Gravity.LEFT|Gravity.CENTER_VERTICAL, (ii + 1) * 2 * empty_dist
									+ (ii + 1) * icon_dist, 0, 0, 0,
							null, 0);
				}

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
		ui.setTextView(tv_total_letter, my.xml_mls_list.total.getData(0) + " "
				+ getResources().getString(R.string.mls_list_letters), 23,
				0xFF888888);
		
	}
}

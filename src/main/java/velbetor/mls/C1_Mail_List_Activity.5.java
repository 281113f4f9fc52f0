package velbetor.mls;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import velbetor.lib.Velbetor_UI;

public class C1_Mail_List_Activity extends KeyEventActivity{

	private void set_opts_and_change_drawable()//获取位图信息的
	{
		
		if(now_screen_direction==Configuration.ORIENTATION_LANDSCAPE)
		{
			if(my.isPad) {
				opts_mail_list_item = ui.getImageWH(R.drawable.mls_form_bg_android_for_pad, false);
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

		icon_dist = opts_delete.outWidth;
		
		opts_sort = ui.getImageWH(R.drawable.setup_checkbox1, false);
		
		opts_help = ui.getImageWH(R.drawable.help_btn1, false);
		opts_cancel = ui.getImageWH(R.drawable.mls_setup_close1, false);
		
		opts_mls_later_lable[0] = ui.getImageWH(R.drawable.mls_later_label_bg, false);
		opts_mls_later_lable[1] = ui.getImageWH(R.drawable.mls_later_label_clock, false);

		ll_tell_user_load_new_letter_height = (int) 2*opts_mail_list_item.outHeight;

		if(my.isPad) {
			checkbox_not_active_width = (int) ((now_screen_direction == Configuration.ORIENTATION_LANDSCAPE ? 0.9 : 0.8) * opts_mail_list_item.outWidth * ui.scaleW);
		}else{
			checkbox_not_active_width = (int) (0.8 * opts_mail_list_item.outWidth * ui.scaleW);
		}
	}

	private void screen_rotated_reset_layout_params()
	{
		if(now_screen_direction==Configuration.ORIENTATION_LANDSCAPE)
		{
			if(my.isPad) {
				ui_test.param_app_need_when_calculate(my, 1632, 1020);
			}
		}else{
			if(my.isPad) {
				ui_test.param_app_need_when_calculate(my, 1088, 1564);
			}

		}

		set_opts_and_change_drawable();
		handler_reset_layout.sendMessage(handler_reset_layout.obtainMessage(0));
		resetFuncColIcon();

	}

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

	private int titleWidth_2;
	private int[] folder_layer_pic;
	private double checkbox_not_active_width;
	private Velbetor_UI ui_test;
	private int ll_tell_user_load_new_letter_height;

	private Drawable iv_refresh_disable_h;
	private Drawable iv_refresh_enable_h;
	private Drawable iv_refresh_pressed_h;

	private Drawable iv_write_disable_h;
	private Drawable iv_write_enable_h;
	private Drawable iv_write_pressed_h;

	private Drawable iv_move_disable_h;
	private Drawable iv_move_enable_h;
	private Drawable iv_move_pressed_h;

	private Drawable iv_delete_disable_h;
	private Drawable iv_delete_enable_h;
	private Drawable iv_delete_pressed_h;

	private Drawable iv_search_by_date_enable_h;
	private Drawable iv_search_by_date_pressed_h;

	private Drawable iv_empty_disable_h;
	private Drawable iv_empty_enable_h;
	private Drawable iv_empty_pressed_h;

	private Drawable iv_inside_to_outside_enable_h;
	private Drawable iv_inside_to_outside_pressed_h;

	private Drawable iv_outside_to_inside_enable_h;
	private Drawable iv_outside_to_inside_pressed_h;

	private Drawable iv_retrieve_disable_h;
	private Drawable iv_retrieve_enable_h;
	private Drawable iv_retrieve_pressed_h;

	private Drawable iv_immediately_send_disable_h;
	private Drawable iv_immediately_send_enable_h;
	private Drawable iv_immediately_send_pressed_h;

	private Drawable iv_refresh_disable_v;
	private Drawable iv_refresh_enable_v;
	private Drawable iv_refresh_pressed_v;

	private Drawable iv_write_disable_v;
	private Drawable iv_write_enable_v;
	private Drawable iv_write_pressed_v;

	private Drawable iv_move_disable_v;
	private Drawable iv_move_enable_v;
	private Drawable iv_move_pressed_v;

	private Drawable iv_delete_disable_v;
	private Drawable iv_delete_enable_v;
	private Drawable iv_delete_pressed_v;

	private Drawable iv_search_by_date_enable_v;
	private Drawable iv_search_by_date_pressed_v;

	private Drawable iv_empty_disable_v;
	private Drawable iv_empty_enable_v;
	private Drawable iv_empty_pressed_v;

	private Drawable iv_inside_to_outside_enable_v;
	private Drawable iv_inside_to_outside_pressed_v;

	private Drawable iv_outside_to_inside_enable_v;
	private Drawable iv_outside_to_inside_pressed_v;

	private Drawable iv_retrieve_disable_v;
	private Drawable iv_retrieve_enable_v;
	private Drawable iv_retrieve_pressed_v;

	private Drawable del_bg_v;

	private Drawable move_to_bg_v;

	private Drawable delay_bg_v;

	private BitmapFactory.Options[] opts_mls_later_lable;
	
	public static int[] folder_layer_pic_h;
	public static int[] folder_layer_pic_v;
	
	private Drawable mls_folder_bg;
	private Drawable mls_folder_bg_h;
	private Drawable mls_folder_bg_v;
	private Drawable noletter;
	private Drawable noletter_h;
	private Drawable noletter_v;
	
	private BitmapFactory.Options opts_mail_list_item;
	private BitmapFactory.Options opts_folder_list_item;
	BitmapFactory.Options opts_bottombar;
	private BitmapFactory.Options opts_bottom_gray;
	private BitmapFactory.Options opts_top_title;
	private BitmapFactory.Options opts_folder;
	private BitmapFactory.Options opts_logout;
	private BitmapFactory.Options opts_sort;
	private BitmapFactory.Options opts_search_bar;
	private BitmapFactory.Options opts_magnifier;
	private BitmapFactory.Options opts_search;
	private BitmapFactory.Options opts_checkbox;
	
	private BitmapFactory.Options opts_refresh;
	private BitmapFactory.Options opts_write;
	private BitmapFactory.Options opts_move;
	private BitmapFactory.Options opts_delete;
	private BitmapFactory.Options opts_empty;
	private BitmapFactory.Options opts_no_letter;
	private BitmapFactory.Options opts_inside_to_outside;
	private BitmapFactory.Options opts_outside_to_inside;
	private BitmapFactory.Options opts_search_by_date;
	private BitmapFactory.Options opts_retrieve;
	private BitmapFactory.Options opts_immediately_send;
	private BitmapFactory.Options opts_move_folder_bg;
	private BitmapFactory.Options opts_move_title;
	private BitmapFactory.Options opts_move_to;
	private BitmapFactory.Options opts_xx;
	private BitmapFactory.Options opts_help;
	private BitmapFactory.Options opts_cancel;
	private BitmapFactory.Options opts_setup_bg;
	
	private BitmapFactory.Options opts_arrow;
	
	private BitmapFactory.Options opts_comment_cpic;
	private BitmapFactory.Options opts_comment_dlg_cancel;

	private int icon_dist = 94;
	private int now_screen_direction;


}

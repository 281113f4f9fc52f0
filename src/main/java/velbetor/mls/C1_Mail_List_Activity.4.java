package velbetor.mls;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class C1_Mail_List_Activity extends KeyEventActivity{

  private int i = 0; 

  private int now_screen_direction;

  private ImageView[] iv_line_fl; 

  public static int[] folder_layer_pic_h;
  public static int[] folder_layer_pic_v;
  
  private Drawable fl_drawable_h;
  private Drawable fl_drawable_v;
  
  private Drawable mls_folder_bg_h;
  private Drawable mls_folder_bg_v;
  
  private Drawable noletter_h;
  private Drawable noletter_v;

  private Drawable attachment;
    
  private Drawable[] cancel_draw;
  private Drawable[] setup_checkbox;
  private Drawable[] push_mail_switch;

  private Drawable[] setup_help_draw;

  private int[] longClickBgArray;
  private Drawable[] longClickBgArrayDrawable;

  private Drawable iv_refresh_enable_h;
  private Drawable iv_refresh_pressed_h;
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
  private Drawable iv_write_disable_h;
  private Drawable iv_write_enable_h;
  private Drawable iv_write_pressed_h;
  private Drawable iv_immediately_send_pressed_h;
  private Drawable iv_refresh_disable_h;
  
  private Drawable iv_refresh_disable_v;
  private Drawable iv_refresh_enable_v;
  private Drawable iv_refresh_pressed_v;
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
  private Drawable iv_immediately_send_disable_v;
  private Drawable iv_immediately_send_enable_v;
  private Drawable iv_write_disable_v;
  private Drawable iv_write_enable_v;
  private Drawable iv_write_pressed_v;
  private Drawable iv_immediately_send_pressed_v;
  
  private Drawable title_drawable_h;
  private Drawable title_drawable_v;

  private Drawable ll_search_drawable_h;
  private Drawable ll_search_drawable_v;

  private Drawable et_search_drawable_h;
  private Drawable et_search_drawable_v;

  private Drawable ll_magnifier_drawable_h;
  private Drawable ll_magnifier_drawable_v;
  
  
  private Drawable[] del_bg_v_tmp, move_to_bg_v_tmp, delay_bg_v_tmp,iv_xx_tmp, iv_move_to_tmp,
  iv_delay_tmp, refresh_arrow_h, refresh_arrow_v,checkbox_arrow_null_tmp, checkbox_arrow_check_tmp;

  private Drawable[] mls_later_label;

  /*
   * Loads the drawables used by the mail list screen,
   * choosing pad or phone variants and horizontal or vertical layouts.
   */
  private void load_drawable(){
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
}

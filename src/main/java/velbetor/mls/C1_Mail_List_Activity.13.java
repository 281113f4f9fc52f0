package velbetor.mls;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import velbetor.lib.LoadUrl;
import velbetor.lib.MyAlertDialog;
import velbetor.lib.Velbetor_UI;
import velbetor.lib.Unity;

public class C1_Mail_List_Activity extends KeyEventActivity {
	private FrameLayout  setupLayout = null;
	private ImageView iv_refresh;
	private EditText et_search;
	private BitmapFactory.Options opts_cancel,opts_sort,opts_help,opts_setup_bg,opts_comment_cpic,opts_comment_dlg_cancel;
	private int now_screen_direction;
	private Drawable[] setup_checkbox;
	private Drawable[] setup_help_draw;
	private Drawable[] cancel_draw;
	private TextView tv_push;
	private Spinner sp_notification;
	private boolean re_getmlslist;
	private boolean mylist1_is_action;
	private commentDialog commentDialog;
	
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
			return motion_flag;
		}
	}
	private Handler handler;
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
			if (my.xml_mls_list.getHttpResult()==200 && my.xml_mls_list.getHttpResult()==200) {
				my.mls_letter_position=0;
				handler.sendEmptyMessage(0);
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
	private Handler refresh_handler;
	private boolean test_f;
	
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
}

package velbetor.mls;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import velbetor.lib.MyAlertDialog;
import velbetor.lib.MyBaseAdapter;
import velbetor.lib.Velbetor_UI;

public class C1_Mail_List_Activity extends KeyEventActivity {
	private int now_screen_direction;
	private Handler handler;
	private EditText et_search;

	private BitmapFactory.Options opts_xx;
	private BitmapFactory.Options opts_mail_list_item;
	private int move_action;
	private int move_sub_action;
	private int pull_item_to_right_position;
	private int child_count_1;
	private String mbox_name;
	private final Handler mHandler;
	private Drawable[] cancel_draw;
	private boolean test_f;

	private void download_letter(int action_flag) {
		try {
			// step 1. set mode
			handler.sendMessage(Message.obtain(handler, 2, action_flag, 0));

			// step 2. list range
			if (my.getMlsListCheckNewLetter(!folder_is_TRASH_BOX_VIRUS_BOX_DATABASEISARCHIVE(""))
				&& my.MLS_mbox.equals("INBOX")) {
				my.MLS_se = 1;
				my.MLS_ee = my.mLastItem + my.mCount;
				my.xml_mls_list = null;
			} else {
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

	private enum FUNC_SWITCH {
		GET_MAIL_LIST, DEL_MAIL_LETTER, MOVE_LETTER
	}

	private FrameLayout moveLayout = null;
	private Drawable attachment;
	private BitmapFactory.Options opts_mls_later_lable[];
	private Drawable mls_later_label[];
	private int count = 0;
	private int i = 0;
	private Drawable checkbox_arrow_null, checkbox_arrow_check;
	private BitmapFactory.Options opts_checkbox;
	private int checkbox_right;
	private BitmapFactory.Options opts_move_to, opts_move_title, opts_cancel;
	private Drawable move_to_bg_v, delay_bg_v, del_bg_v;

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
			
			holder.v[9]=ui.createFrameLayout((FrameLayout)holder.v[8], 0, opts_xx.outWidth, 
					opts_xx.outHeight, Gravity.LEFT | Gravity.CENTER_VERTICAL, (int)(opts_mail_list_item.outWidth),0,0,0); //x
			
			holder.v[11]=ui.createFrameLayout((FrameLayout)holder.v[8], 0, opts_move_to.outWidth, 
    				opts_move_to.outHeight, Gravity.LEFT | Gravity.CENTER_VERTICAL, -50,0,0,0); //v
			
			holder.v[0] = ui.createFrameLayout(holder.main, 0, opts_mail_list_item.outWidth, opts_mail_list_item.outHeight, 
											 Gravity.LEFT, 0, 0, 0, 0);
			holder.v[0].setBackgroundColor(Color.WHITE); 

			/* 1. checkbox */
			holder.v[1] = ui.createFrameLayout((FrameLayout)holder.v[0], 0,(int)(opts_checkbox.outWidth/ui.scaleW*ui.scaleH), opts_checkbox.outHeight, 
												 Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, checkbox_right, 0);
			
			/** 2. LinearLayout holding the sender name and the attachment icon */
			holder.v[2] = ui.createLinearLayout((FrameLayout)holder.v[0], 0, false, now_screen_direction==2?700:350,  AbsListView.LayoutParams.WRAP_CONTENT,
									Gravity.TOP|Gravity.LEFT, 10, my.isPad?0:20, 0, 0);
			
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
			
			if (holder.v[0].getLeft()!=0) {
				set_object_width_height_gravity_position(holder.v[0], 0, opts_mail_list_item.outWidth, opts_mail_list_item.outHeight, Gravity.LEFT, 0, 0, 0, 0, null, 0);
			}
			
			// re-layout once after the screen direction changed
			if(adapter_screen_direction[position]!=now_screen_direction) {
				adapter_screen_direction[position]=now_screen_direction;
				adjust_layout(holder);
			}
			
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

	}

}

package velbetor.mls;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Stack;
import velbetor.lib.MyBaseAdapter;
import velbetor.lib.MyCalendarView;
import velbetor.lib.Velbetor_UI;

public class C1_Mail_List_Activity extends KeyEventActivity{

	private int titleWidth_2;
	
	private ImageView iv_delete, iv_move;

	private FrameLayout ll_folder, ll_list;
	private FrameLayout.LayoutParams params_ll_folder;
	
	private Velbetor_UI.CustomListView myList1;
	private BitmapFactory.Options opts_move_title,opts_move_folder_bg;
	private boolean turn_around_or_not;
	private String del_uids;
	
	private Handler handler;
	private Drawable checkbox_arrow_null,iv_move_disable,iv_delete_disable;
	
	private PopupWindow win;
	
	private enum FUNC_SWITCH {
		GET_MAIL_LIST, DEL_MAIL_LETTER, MOVE_LETTER;
	}

	private FUNC_SWITCH func_sw;
	private Thread move_url_thread,retrieve_url_thread;
	
	private View item;
	private String mbox_name;
	/*
	 * use to trun off and open list Animation
	 */
	
	private Animation list_anim_out, list_anim_in,folder_anim_in,folder_anim_out;
	private int i = 0;
	/*
	 * use to push item position
	 */
	private Stack<Integer> item_position_stack;
	private int pull_item_to_right_position;
	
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
					if (folder_is_TRASH_BOX_VIRUS_BOX_DATABASEISARCHIVE(my.MLS_mbox)){
						if (k_tmp == 1){
							compose_del_uids_and_return_number2();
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
					
					if (turn_around_or_not) {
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
		if (Build.VERSION.SDK_INT > 8) lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
		adapter.myView_SetSelectNum(0, null);
	}
	private int resetMailBoxDialogHeight(){ return (int)((opts_move_folder_bg.outHeight + (int) (opts_move_title.outHeight * 1.3)) * ui.scaleH);}
	
	private void empty_letters_dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(C1_Mail_List_Activity.this);
		builder.setMessage(context.getResources().getString(R.string.delete_confirm_str));
		builder.setTitle(context.getResources().getString(R.string.confirm_ok));
		builder.setPositiveButton(context.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if ((mbox_name.equalsIgnoreCase("$^delay_read^$"))
						||(mbox_name.equalsIgnoreCase("$^delay_send^$"))){
					my.mls_select_item_backup = null;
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
	

	private void Calender() {// calendar pop up
			FrameLayout fl = ui.createFrameLayout( 0);
			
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
	
}

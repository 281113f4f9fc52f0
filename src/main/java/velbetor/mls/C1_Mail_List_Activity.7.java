package velbetor.mls;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Stack;
import velbetor.lib.Velbetor_UI;

public class C1_Mail_List_Activity extends KeyEventActivity {
	private static int[] $SWITCH_TABLE$velbetor$mls$C1_Mail_List_Activity$FUNC_SWITCH;
	private Velbetor_UI.CustomListView myList1;
	public MLS_mail_listAdapter mls_list_adapter;
	private FrameLayout ll_magnifier, ll_search;
	private LinearLayout msglayout;
	private EditText et_search;
	private TextView tv_total_letter, tv_date;
	private ImageView[] iv_line_fl;
	private ImageView iv_refresh, iv_write, iv_move, iv_delete, iv_empty, iv_immediately_send, iv_retrieve;
	private ImageView iv_inside_to_outside, iv_outside_to_inside, iv_search_by_date, iv_no_letter;
	private FrameLayout iv_refresh_click_frame, iv_write_click_frame, iv_move_click_frame, iv_delete_click_frame, iv_empty_click_frame, 
			iv_immediately_send_click_frame, iv_retrieve_click_frame;
	private FrameLayout iv_inside_to_outside_click_frame, iv_outside_to_inside_click_frame, iv_search_by_date_click_frame;
	private int count=0, tmp_count=0;
	private Stack<Integer> uid_maintain_stack;
	private String del_uids, mbox_name, tmp_uri;
	private int now_screen_direction;  //1=vertical; 2=horizental
	private FUNC_SWITCH func_sw;
	final private Handler mHandler;  
	private Handler refresh_handler;
	private Drawable iv_refresh_enable, iv_refresh_disable;
	private Drawable iv_write_enable, iv_write_disable;
	private Drawable iv_move_enable, iv_move_disable;
	private Drawable iv_delete_enable, iv_delete_disable;
	private Drawable iv_empty_enable, iv_empty_disable;
	private Drawable iv_retrieve_enable, iv_retrieve_disable;
	private Drawable iv_immediately_send_enable, iv_immediately_send_disable;
	private boolean test_f, re_getmlslist;
	private Handler handler;
	

	private void set_imageview_pic_enable(int action) {
		//0:set to enable;  1:disable;  2:update visibility of the tool bar
		switch (action) {
		case 0: //enabel
			iv_refresh.setBackgroundDrawable(iv_refresh_enable);
			iv_refresh.setEnabled(true);
			iv_write.setBackgroundDrawable(iv_write_enable);
			iv_write.setEnabled(true);
			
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
			
			if(my.xml_mls_list!=null && my.xml_mls_list.total.getData(0).intValue()!=0) {
				iv_empty.setBackgroundDrawable(iv_empty_enable);
				iv_empty.setEnabled(true);
			} else {
				iv_empty.setBackgroundDrawable(iv_empty_disable);
				iv_empty.setEnabled(false);
			}
			break;
			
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
				iv_line_fl[3].setVisibility(View.GONE);
			} else {
				iv_line_fl[3].setVisibility(View.VISIBLE);
			}
			
			break;
		}
	}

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
			handler.sendEmptyMessage(5);
		}
		if(httpCode==0) {
			httpCode = 200;
		} 
		return httpCode;
	}
	
	private int delete_letter(int position) {
		int httpCode = 401;
		if(del_uids!="" && del_uids.length()!=0) {
			switch($SWITCH_TABLE$velbetor$mls$C1_Mail_List_Activity$FUNC_SWITCH()[func_sw.ordinal()]) {
			case 2:   //delete
				String parm = "&mbox=" + my.MLS_mbox + "&uid_list=" + del_uids;
				my.delMlsmail(parm, false);
				
				//move the deleted uids from the current folder to the trash folder
				try {
					if(my.MLS_mbox!=null && !my.MLS_mbox.equals("")) {
						String decode_mbox = URLDecoder.decode(my.MLS_mbox, "utf-8");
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
					
					if(mls_list_adapter.getCount()-tmp_count==0) {  //delete all mail letter(s)
						my.xml_mls_list = null;
						my.mls_select_item_backup = null;
						my.MLS_se = 1;
						my.MLS_ee = my.mCount;
						my.mLastItem = 0;
						my.mls_letter_position = 0;
						my.getMlsList("&se="+my.MLS_se+"&ee="+my.MLS_ee+"&mbox="+my.MLS_mbox, test_f, true);
					}
					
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

	@SuppressWarnings("deprecation")
	private void pull_down_refresh(String uri) {
		tmp_uri = uri;
		
		my.getMlsListCheckNewLetter(false);
		myList1.getCount();
		
		my.backup_or_restore_xml_mls_list_to_xml_mls_list_backup(0);
		my.xml_mls_list = null;
		my.MLS_se = 1;
		my.MLS_ee = my.mCount;
		my.mls_letter_position = 0;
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

		handler.sendMessage(Message.obtain(handler, 0, 1, 0));
		handler.sendEmptyMessage(5);
		
		refresh_handler.postDelayed(new Runnable() {  
	        public void run() {  
	        	C1_Mail_List_Activity.this.set_imageview_pic_enable(0);
	        }  
	    }, 0);
		
		my.isFirstClick = true;
	}

}

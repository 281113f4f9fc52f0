package velbetor.mls;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Stack;

import velbetor.lib.LoadUrl;
import velbetor.lib.MyBaseAdapter;
import velbetor.lib.Velbetor_UI;
import velbetor.mls.tools.MyDatePickerDialog;

public class C1_Mail_List_Activity extends KeyEventActivity{
	private enum FUNC_SWITCH{
		GET_MAIL_LIST,
		DEL_MAIL_LETTER,
		MOVE_LETTER
	}

	private int count = 0;
	private BitmapFactory.Options opts_xx;
	private BitmapFactory.Options opts_mail_list_item;
	private Thread thread_delete_Data;

	private EditText et_search;
	private ImageView iv_refresh;
	private FUNC_SWITCH func_sw;
	private Velbetor_UI.CustomListView myList1;

	// 郵件夾
	private FolderBaseAdapter folder_adapter;

	// 郵包詳細內容
	public MLS_mail_listAdapter mls_list_adapter;
	
	private Stack<Integer> uid_stack;
	private Stack<Integer> uid_maintain_stack;
	private Handler handler;
	private Handler refresh_handler;
	private String folder_name_string;
	private String del_uids;
	private int delete_count;
	private boolean test_f;
	private final Handler mHandler;

    class delete_xml_mls_list_data extends Thread{
		@Override
		public void run() {
			try {
				if(!uid_stack.isEmpty()){
					int uid_stack_count = 0;
					while(!uid_stack.isEmpty()){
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
					}
					handler.sendMessage(Message.obtain(handler, 0, 1, uid_stack.size()));
				}
				sleep(50);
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
				    	int every_time_move1 = (int) (-((opts_mail_list_item.outWidth+opts_xx.outWidth)*ui.scaleW + now_item_posotion)/anim_number);
				    	int every_time_move2 = (int) (-((opts_mail_list_item.outWidth+opts_xx.outWidth)*ui.scaleW + now_item_posotion)/15);
				    	for(int i=0; i<=anim_number; i++){
				    		if(i <= slow_anim_number){
				    			now_item_posotion += every_time_move1/3;
				    		}else{
				    			now_item_posotion += every_time_move2;
				    		}
				    		handler.sendMessage(Message.obtain(handler, 8, 0, now_item_posotion, holder));
				    		sleep(26);
				    	}
				    	handler.sendMessage(Message.obtain(handler, 8, 1, 0, holder));
						while(!uid_stack.isEmpty() && myList1.isEnabled()){
							sleep(20);
						}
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

    class get_SpamOrVirusOrArchive_mail_list extends LoadUrl{
    	public get_SpamOrVirusOrArchive_mail_list(Context context, String url) {
    		super(context, url, true, my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);	//	載入中畫面
    	}
    
    	@Override
    	public int callLoading() {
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
    			if(my.xml_mls_list.getHttpResult() == 200){
    				my.mls_letter_position = 0;
    				handler.sendEmptyMessage(0);
    
    				// 更新 my.xml_folder 底下指定目標資料夾的總郵件數資訊
    				int tmp_unseen = 0, tmp_total = 0;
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

}

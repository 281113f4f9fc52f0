package velbetor.mls;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.io.UnsupportedEncodingException;
import java.util.Stack;
import velbetor.lib.MyBaseAdapter;
import velbetor.lib.Velbetor_UI;
import velbetor.mls.tools.MyDatePickerDialog;

public class C1_Mail_List_Activity extends KeyEventActivity {
	public MLS_mail_listAdapter mls_list_adapter;
	private Stack <Integer> uid_stack , uid_maintain_stack , item_position_stack ;
	
	private int now_is_rotate , now_is_just_start , delete_count  , child_count_1;
	private ImageView iv_refresh;

	private String folder_name_string;
	private Velbetor_UI ui_test;

	private int list_view_height = 0;	
	private Thread tmp_thread2 , thread_delete_Data ;
	private boolean object_create_finish ;	
	private ChooseMailBoxDialog moveDialog ,  moveDialog_long_click ;
	
	SetupDialog setupDialog;
	private Velbetor_UI.CustomListView myList1; 
	private FrameLayout ll_list , ll_folder  ;
	private String last_update_time;

	
	private Handler handler , refresh_handler ;

	private PopupWindow win ;
	private MyDatePickerDialog datePickerDialog ;

	private BitmapFactory.Options 
	 opts_move_folder_bg , opts_comment_dlg_cancel  , opts_comment_cpic , opts_search                          , 
	opts_bottom_gray, opts_top_title , opts_setup_bg ;
	private int now_screen_direction ;
	private commentDialog commentDialog;
	
	private Thread mThread;
	private Thread check_new_letter_and_show_message;
	
	@Override
	void mySetOrientationBeforeCreateView() {
		if( my.Rotation != 4  && ui.screenSize < 6.5 ){
			if( my.Orientation == 1 && my.Rotation == 0 )
			Velbetor_UI.setFullScreen( this , ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ) ;
			else if( my.Orientation == 1 && my.Rotation == 2 )
			Velbetor_UI.setFullScreen( this , ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT ) ;
			else if( my.Orientation == 0 && my.Rotation == 1 )
			Velbetor_UI.setFullScreen( this , ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ) ;
			else if( my.Orientation == 0 && my.Rotation == 3 )
			Velbetor_UI.setFullScreen( this , ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ) ;
			else Velbetor_UI.setFullScreen( this , ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED  ) ;		
    		my.Rotation = 4 ;
		}
		else if( my.Rotation != 4  && ui.screenSize > 6.5 ){
			if( my.Orientation == 0 && my.Rotation == 0 )
			Velbetor_UI.setFullScreen( this , ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ) ;
			else if( my.Orientation == 0 && my.Rotation == 2 )
			Velbetor_UI.setFullScreen( this , ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ) ;
			else if( my.Orientation == 1 && my.Rotation == 1 )
			Velbetor_UI.setFullScreen( this , ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT ) ;
			else if( my.Orientation == 1 && my.Rotation == 3 )
			Velbetor_UI.setFullScreen( this , ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ) ;
			else Velbetor_UI.setFullScreen( this , ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED  ) ;		
			my.Rotation = 4 ;
		}else Velbetor_UI.setFullScreen( this , ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED  ) ;
	}

	@Override
	public void onCreate( Bundle savedInstanceState ){		
		myChangeDefault = false;
		super.onCreate( savedInstanceState ) ;
		
	}
	
	@Override
	void myCreateView() {
		my.logoutflag = 1 ; 
		//防止editText 一創建就跳出來
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		my.now_in_page = 1 ;
		my.MLS_Step = 7 ;
		context = C1_Mail_List_Activity.this ;
		my.checkInstallTime( activity , context ) ;
		/* screen direction */
		if( screen_direction_is() == 2  ) now_screen_direction = 2 ;
		else now_screen_direction = 1 ;
		my.isPad = false;
		if ( ui.screenSize > 6.5 ){
			my.isPad = true;
			ui_test = new Velbetor_UI( this , C1_Mail_List_Activity.this ,1632,1020);
		}
		load_drawable() ;
		set_opts_and_change_drawable() ;
		
		my.mls_list_open_folder = 0;
		
		list_view_height = ui.SOURCE_IMAGE_HEIGHT - opts_bottom_gray.outHeight - opts_top_title.outHeight - opts_search.outHeight + 5 ;
		
		ll_folder = ui.createFrameLayout( main, 0 , LayoutParams.FILL_PARENT , LayoutParams.FILL_PARENT , Gravity.TOP | Gravity.CENTER_HORIZONTAL  , 0  ,0 ,0 ,0 ) ;
		ll_list = ui.createFrameLayout( main, 0 , LayoutParams.FILL_PARENT , LayoutParams.FILL_PARENT , Gravity.TOP | Gravity.CENTER_HORIZONTAL  , 0  ,0 ,0 ,0 ) ;

		delete_count = 0 ;
		uid_stack  = new Stack <Integer>();
		uid_maintain_stack = new  Stack <Integer>();
		item_position_stack = new  Stack <Integer>();
		last_update_time = "" + getResources().getString(R.string.last_update ) + " " + my.get_now_time()  ;
		
		mls_list_set_Animation() ;
		get_folder_title_and_set_my_MLS_mbox();
		build_mls_list_FrameLayout_and_context() ; 
		// an empty list triggers a refresh right away
		if( mls_list_adapter != null && mls_list_adapter.getCount() == 0 ) {
			refresh_handler.postDelayed( new Runnable() {
				@Override
				public void run() {
					iv_refresh.performClick() ;
				}
			} , 0 ) ;
		}
		
		build_mls_folder_FrameLayout_and_context( context ) ; 
		now_is_just_start = 0 ;
		handler.sendEmptyMessage( 5 ) ; 
		object_create_finish = true ;
		
	}

	@Override
	void myStart() {
		check_new_letter_and_show_message = new check_new_letter_goin();
		check_new_letter_and_show_message.start();
		SetOrientation() ;
	
	}

	@Override
	void myResume() {
		if( MyData.checkNetwork( context ) == false ) {
			AlertDialog dlg = new AlertDialog.Builder( context ).setTitle( getString( R.string.error ))
			.setMessage(  getString( R.string.server_error ))
			.setNeutralButton( R.string.open , new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Velbetor_UI.changeUi( activity , context , C0_Login_Mls_Activity.class , Velbetor_UI.EFFECTS.ACTIVITY_EFFECTS_ZOOM ) ;						
				}} ).create() ;
			
			dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return keyCode == KeyEvent.KEYCODE_BACK;
				}
			});
			dlg.show() ;
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		if( my == null || myList1 == null ) return ;
		my.gcm_c1onPause = false ;
		my.gcm_new_message_f_backup = false ;
    	get_folder_title_and_set_my_MLS_mbox();
        pull_down_refresh( "" ) ;

	}

	@Override
	void myPause() {
		if( my.passwd_mls != "" ) my.logoutflag = 0 ;
		my.gcm_c1onPause = true ;				
		my.gcm_new_message_f_backup = false ;
		
			if(check_new_letter_and_show_message != null) {
				check_new_letter_and_show_message.interrupt();
				check_new_letter_and_show_message = null ;
			}
	}

	@Override
	void myStop() {
		
	}

	@Override
	void myDestroy() {
		my.now_in_page = 0 ;
		if( mThread != null ) {
			mThread.interrupt() ; 
		}
		if( setupDialog != null ){
			setupDialog.dlg.dismiss() ;
			setupDialog = null ;
		}
		if( thread_delete_Data != null ){
			thread_delete_Data.interrupt() ;
		}
		if( check_new_letter_and_show_message != null ) {
			check_new_letter_and_show_message.interrupt() ;
			check_new_letter_and_show_message = null ;
		}
		if( my.isPad ) ui_test.recycleBitmap( 0 ) ;  
		my.gcm_c1onPause = false ;
		my.gcm_new_message_f_backup = false ;
	}

	@Override
	void myRestart() {
		my.gcm_new_message_f = my.gcm_new_message_f_backup ;

	}

	@Override
	void myChangeView( boolean landscape ){
		
		if( object_create_finish ){
			if( landscape ) now_screen_direction = 2 ;
			else now_screen_direction = 1 ;		
			
			child_count_1 = 0 ;			
			// remember the list's scroll position
			if( myList1 != null  && myList1.getCount() > 0  ){
				my.mls_letter_view_area_position = myList1.getFirstVisiblePosition() ;
				child_count_1 = myList1.getChildCount();
				if( myList1.getChildAt( 0 )  != null ) 
				my.mylist_scroll_to_y = myList1.getChildAt(0).getTop();
			}
			
			now_is_rotate = 1 ;
			tmp_thread2 = new refresh_listview_after_rotate( myList1.getChildCount() , 1 );
			tmp_thread2.start();
			
			screen_rotated_reset_layout_params();

			
				//打開的狀況下旋轉要重畫
			if( win != null && win.isShowing() ) {
				win.dismiss() ;
				win = null ;
				Calender() ;
			}
			
			if( datePickerDialog != null ) datePickerDialog.setDialogHeight( now_screen_direction ) ;
			if( moveDialog != null &&  moveDialog.dlg.isShowing() ){
				MyBaseAdapter.ViewHolder holder =  moveDialog.getHolder() ;
				moveDialog.dlg.dismiss() ;
				moveDialog = new ChooseMailBoxDialog( 0 , (int) ( opts_move_folder_bg.outWidth * ui.scaleW ) , resetMailBoxDialogHeight() , Gravity.CENTER ,  0 , true , holder ) ;
			}
			
			if( moveDialog_long_click != null &&  moveDialog_long_click.dlg.isShowing() ){
				MyBaseAdapter.ViewHolder holder =  moveDialog_long_click.getHolder() ;
				moveDialog_long_click.dlg.dismiss() ;
				moveDialog_long_click = new ChooseMailBoxDialog( 0 , (int) ( opts_move_folder_bg.outWidth * ui.scaleW ) , resetMailBoxDialogHeight() , Gravity.CENTER ,  0 , true , holder ) ;
			}
						
			if( setupDialog != null && setupDialog.dlg.isShowing() ){
				setupDialog.dlg.dismiss() ;
				setupDialog = new SetupDialog( 0 ,  ( int ) ( opts_setup_bg.outWidth * ui.scaleW  ) ,  ( int ) ( opts_setup_bg.outHeight * ui.scaleH  ) , Gravity.CENTER , 0 , true ) ; 
			} 
			
	      	if( commentDialog != null && commentDialog.dlg.isShowing() ){
	      		commentDialog.dlg.dismiss() ;
	      		commentDialog = new commentDialog( context , ui , 0   , ( int ) ( ( opts_comment_cpic.outWidth + opts_comment_dlg_cancel.outWidth ) * ui.scaleW )  
	    		,  ( int ) ( ( opts_comment_cpic.outHeight + opts_comment_dlg_cancel.outHeight / 2 ) * ui.scaleH )  , Gravity.CENTER , 0 , true );
	        }     		
			
		}
		
	}	

	private boolean folder_is_TRASH_BOX_VIRUS_BOX_DATABASEISARCHIVE( String folder_name_source ) {
		boolean result = false ;
		String folder_name = ""; 
		if( folder_name_source != null && ! folder_name_source.equals("")) folder_name = folder_name_source ;
		else folder_name = my.MLS_mbox ;
		if( folder_name.equalsIgnoreCase( "databaseIsSpam" ) || 
			folder_name.equalsIgnoreCase( "databaseIsVirus" ) 		 ||
			folder_name.equalsIgnoreCase( "databaseIsArchive" ) 		 ||
			folder_name.startsWith( "databaseIsSpam" ) ||
			folder_name.startsWith( "databaseIsVirus" ) 		 ||
			folder_name.startsWith( "databaseIsArchive" ) 		 ||
			folder_name.equals( "databaseIsSpam" ) ||
			folder_name.equals( "databaseIsVirus" ) 		 ||
			folder_name.equals( "databaseIsArchive" ) 		 
			
				) {
			result = true ;
		}
		return result ;		
	}
	
	private void get_folder_title_and_set_my_MLS_mbox() {
		if( my.MLS_mbox == null ){
			my.MLS_mbox = "INBOX" ;
			folder_name_string = getResources().getString( R.string.mls_inbox ); 
		}else{
			if( my.mls_list_title == null ){
				try {
					if( java.net.URLDecoder.decode( my.MLS_mbox, "utf-8" ).equals( "INBOX" ) )
						folder_name_string = getResources().getString( R.string.mls_inbox ); 
					else if( java.net.URLDecoder.decode( my.MLS_mbox, "utf-8" ).equals( "saved-messages" ) )
						folder_name_string = getResources().getString( R.string.mls_saved_messages ); 					
					else if( java.net.URLDecoder.decode( my.MLS_mbox, "utf-8" ).equals( "sent-mail" ) )
						folder_name_string = getResources().getString( R.string.mls_sent_mail ); 					
					else if( java.net.URLDecoder.decode( my.MLS_mbox, "utf-8" ).equals( "saved-drafts" ) )
						folder_name_string = getResources().getString( R.string.mls_saved_drafts ); 					
					else if( java.net.URLDecoder.decode( my.MLS_mbox, "utf-8" ).equals( "$^delay_read^$" ) )
						folder_name_string = getResources().getString( R.string.DELAY_READ ); 					
					else if( java.net.URLDecoder.decode( my.MLS_mbox, "utf-8" ).equals( "$^delay_send^$" ) )
						folder_name_string = getResources().getString( R.string.DELAY_SEND ); 										
					else if( java.net.URLDecoder.decode( my.MLS_mbox, "utf-8" ).equals( "mail-trash" ) )
						folder_name_string = getResources().getString( R.string.mls_mail_trash ); 					
					else if( java.net.URLDecoder.decode( my.MLS_mbox, "utf-8" ).equals( "databaseIsSpam" ) )
						folder_name_string = getResources().getString( R.string.mls_mail_spam ); 					
					else if( java.net.URLDecoder.decode( my.MLS_mbox, "utf-8" ).equals( "databaseIsVirus" ) )
						folder_name_string = getResources().getString( R.string.mls_mail_virus ); 								
					else if( java.net.URLDecoder.decode( my.MLS_mbox, "utf-8" ).equals( "databaseIsArchive" ) )
						folder_name_string = getResources().getString( R.string.DATABASEISARCHIVE_STR ); 								
					else folder_name_string = java.net.URLDecoder.decode( my.MLS_mbox, "utf-8" ); 
				} catch ( UnsupportedEncodingException e ) {
					Log.e( "Error in C1_Mail_List_Activity.java" , "0003. Decode failed!!! " + my.MLS_mbox ) ;
				}
			}else folder_name_string =  my.mls_list_title ;
		}
		
	}
	
	
	private int screen_direction_is(){
		Configuration cf = this.getResources().getConfiguration();
    	int ori = cf.orientation ; 
    	now_screen_direction = ori ; 
    	return ori ;
	}
	

}

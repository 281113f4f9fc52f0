/*
 * Runs a subclass-supplied load on a background thread behind a non-cancelable spinner dialog,
 * then turns the returned status code into a callback, an error alert or a status message.
 * Construction builds the dialog, queues LOAD_INIT and posts the thread start to handler. The
 * thread calls callLoading, waits 200 ms and posts the result handling back to the handler's
 * thread. Every status value goes through a handler into callStatus, so on the normal path a
 * subclass sees LOAD_INIT, LOAD_START, LOAD_OK or LOAD_ERR, then LOAD_FINISH, and NETWORK_ERR or
 * ACCOUNT_ERR only when the user confirms the matching alert.
 */
package velbetor.lib;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.List;

public abstract class LoadUrl { 
	public String feedUrl="";	
	public Context oContext;
	private Loading loading ;
	public  ProgressDialog popupDialog;
	/**
	 * True means the result is acted on only if checkNetwork passes after loading; false skips the
	 * check.
	 */
	private boolean checkNetwork_f=true;
	/**
	 * Written on the worker thread and read by the posted result runnable; stays 0 until
	 * callLoading returns.
	 */
	public  int loading_result;
	
	/**
	 * Values seen by callStatus: LOAD_INIT 0, LOAD_START 1, LOAD_OK 3, LOAD_ERR 4, LOAD_FINISH 5,
	 * NETWORK_ERR 6, ACCOUNT_ERR 7; nothing uses 2.
	 */
	public static final int LOAD_INIT=0;
	public static final int LOAD_START=LOAD_INIT+1;
	public static final int LOAD_OK=LOAD_START+2;
	public static final int LOAD_ERR=LOAD_START+3;
	public static final int LOAD_FINISH=LOAD_START+4;
	public static final int NETWORK_ERR=LOAD_START+5;
	public static final int ACCOUNT_ERR=LOAD_START+6;

	public static final boolean STATUS_NOTHING=false;
	public static final boolean STATUS_LOADING = true;
	    
	/**
	 * MsgID above 0 is a string resource id for the dialog text, and MsgSize above 0 sets its text
	 * size; loading starts from inside the constructor.
	 */
	public LoadUrl(Context context,String uri,int MsgID,boolean checkNetwork_f,float MsgSize){
		oContext=context;
		feedUrl=uri;
		this.checkNetwork_f=checkNetwork_f;
		startLoadUrl(MsgID,MsgSize);
	}
	
	/**
	 * Passes MsgID 0, so the dialog text comes from the resource looked up by name in
	 * startLoadUrl.
	 */
	public LoadUrl(Context context,String uri,boolean checkNetwork_f,float MsgSize){ //使用者預設值
		oContext=context;
		feedUrl=uri;
		this.checkNetwork_f=checkNetwork_f;
		startLoadUrl(0,MsgSize);
	}
	
	/**
	 * The field initializer runs before any constructor body, so the two constructors that don't
	 * set it keep the dialog visible.
	 */
	private boolean	isShowProgressDialog=true;
	/**
	 * With isShowProgressDialog false the dialog is built but never shown, so the finally block's
	 * isShowing check skips dismissing it.
	 */
	public LoadUrl(Context context,String uri,boolean checkNetwork_f,boolean isShowProgressDialog,float MsgSize){ //使用者預設值
		oContext=context;
		feedUrl=uri;
		this.checkNetwork_f=checkNetwork_f;
		this.isShowProgressDialog=isShowProgressDialog;
		startLoadUrl(0,MsgSize);
	}
	
	private void startLoadUrl(int MsgID,float MsgSize){
    	
    	popupDialog=new ProgressDialog(oContext);
    	popupDialog.setCancelable(false);
		if (MsgID>0){
			popupDialog.setMessage(oContext.getResources().getString(MsgID));	
		}else{
			String strMsg = MyGetRes.GetResStringByName(oContext, "tarnsmitting");
			popupDialog.setMessage(strMsg);
		}    	
    	popupDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	// Queued, not delivered at once: callStatus(LOAD_INIT) runs later on the handler's looper.
    	handler.sendEmptyMessage(LOAD_INIT);        	                   		
       if(isShowProgressDialog){
           popupDialog.show();
           TextView tv_msg=(TextView)popupDialog.findViewById(android.R.id.message);
           // Left alignment and size are applied only when the message view exists and MsgSize is
           // positive.
           if(tv_msg!=null && MsgSize>0){
           	tv_msg.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
           	tv_msg.setTextSize(MsgSize);	
           }else{
           	Log.e("aaa", "tv_msg is null");
           }
       }
		loading = new Loading();
		// The handler is bound to the looper of the constructing thread, so posting the start
		// means the thread begins only after the current message, including this constructor, has
		// finished.
		handler.post(new Runnable(){ public void run(){ loading.start(); }});
	}
	
	private class Loading extends Thread {
			public void run() {
				try {	
					handler.sendEmptyMessage(LOAD_START);
					loading_result=callLoading();
					// After a 200 ms pause the outcome is posted back, so callBack, the alerts and
					// callStatus run on the handler's thread and not on the worker.
					sleep(200);
					handler.post(new Runnable(){
						public void run() {	
								// The network is checked only after loading; on failure the
								// no_network alert replaces both LOAD_OK and LOAD_ERR.
								if (checkNetwork_f==false||checkNetwork(oContext)==true){
									// Both 0 and 200 count as success.
									if (loading_result==0||loading_result==200){
										handler.sendEmptyMessage(LOAD_OK);
										callBack();
									}else{
										Log.e("loading_error","loading_result"+loading_result);
										// Codes outside 100..505 show no alert: 506 and above go
										// to callHanderError, while lower ones, negatives
										// included, only log. For example 600 calls
										// callHanderError(600) and then sends LOAD_ERR, but -1
										// sends LOAD_ERR alone.
										if (loading_result<100||loading_result>505){
											if (loading_result>=506){
												callHanderError(loading_result);
											}
										}else{
											// Within 100..505 each listed code picks a string
											// resource by name; any other code, such as 403 or
											// 502, shows the server_error text.
											if(loading_result==200){
												
											}else if (loading_result==401){
												// The no_account text matters later: the alert's
												// confirm button matches it to send ACCOUNT_ERR.
												ShowMsgDialog(oContext.getResources().getString(oContext.getResources().getIdentifier("no_account","string",oContext.getPackageName())));
												handler.sendEmptyMessage(LOAD_ERR);
											}else if (loading_result==404){
												ShowMsgDialog(oContext.getResources().getString(oContext.getResources().getIdentifier("http_not_found","string",oContext.getPackageName())));
											}else if (loading_result==400){
												ShowMsgDialog(oContext.getResources().getString(oContext.getResources().getIdentifier("http_bad_request","string",oContext.getPackageName())));
											}else if (loading_result==408){
												ShowMsgDialog(oContext.getResources().getString(oContext.getResources().getIdentifier("connect_timeout","string",oContext.getPackageName())));
											}else if (loading_result==500){
												ShowMsgDialog(oContext.getResources().getString(oContext.getResources().getIdentifier("server_error","string",oContext.getPackageName())));
											}else{
												ShowMsgDialog(oContext.getResources().getString(oContext.getResources().getIdentifier("server_error","string",oContext.getPackageName())));
											}  											
										}   							
										handler.sendEmptyMessage(LOAD_ERR);
									}
								}else{
									ShowMsgDialog(oContext.getResources().getString(oContext.getResources().getIdentifier("no_network","string",oContext.getPackageName())));
								}								
					        	}						
					});
		        } catch (Exception e) {
		            // If callLoading or sleep throws, nothing is posted, so no result is handled,
		            // but finally still sends LOAD_FINISH.
		            e.printStackTrace();
		        } finally {
	    	       	// This message is queued after the posted result runnable, so callStatus
	    	       	// receives LOAD_FINISH after LOAD_OK or LOAD_ERR.
	    	       	handler.sendEmptyMessage(LOAD_FINISH);
	    	       	if(popupDialog.isShowing()){
	    	       		popupDialog.dismiss();
	    	       	}		    	       	
			    }
			}
	    }

		Message msg = new Message();
		/**
		 * Bound to the constructing thread's looper; every status code, including ones sent from
		 * the worker thread, reaches callStatus here.
		 */
		Handler handler = new Handler() {
			   @Override
			   public void handleMessage(Message msg) {
		        	callStatus(msg.what);
		            super.handleMessage(msg);
		        }
		    };
		
		/**
		 * A second handler with the same dispatch, public, so outside code can push status codes
		 * into callStatus.
		 */
		public Handler hh= new Handler() {
			   @Override
			   public void handleMessage(Message msg) {
		        	callStatus(msg.what);
		            super.handleMessage(msg);
		        }
		    };
	    
		/**
		 * The alert appears only when the top activity of the most recent running task belongs to
		 * this app's package; otherwise the message is dropped without any status.
		 */
		private void ShowMsgDialog(final String Msg){
			
			if(oContext!=null){
					
					ActivityManager activityManager = (ActivityManager) oContext.getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RunningTaskInfo> Info = activityManager.getRunningTasks(1); // 透過ActivityManager來取得RunningTaskInfo  
					ComponentName topActivity = Info.get(0).topActivity; //找出位於前景的activity  
					String name = topActivity.getPackageName(); //取得前景activity的Package name					

					if(name.equals(oContext.getPackageName())){
						
							AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(oContext);
						    MyAlertDialog.setTitle(oContext.getResources().getString(oContext.getResources().getIdentifier("warning","string",oContext.getPackageName())));
						    MyAlertDialog.setMessage(Msg);
						    // Not cancelable, and the key listener below swallows Back, so only
						    // the confirm button closes the alert.
						    MyAlertDialog.setCancelable(false);
						    DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {        	
						     public void onClick(DialogInterface dialog, int which) {   
						    	 // The outcome is recovered by matching the message text, ignoring
						    	 // case, against the no_network and no_account strings; any other
						    	 // message sends nothing on confirm.
						    	 if (Msg.equalsIgnoreCase(oContext.getResources().getString(oContext.getResources().getIdentifier("no_network","string",oContext.getPackageName())))) {
						    		 handler.sendEmptyMessage(NETWORK_ERR);
								}
						    	if (Msg.equalsIgnoreCase(oContext.getResources().getString(oContext.getResources().getIdentifier("no_account","string",oContext.getPackageName())))) {
						    		handler.sendEmptyMessage(ACCOUNT_ERR);
								}					                 
						     }
						    };
						    MyAlertDialog.setNeutralButton(oContext.getResources().getString(oContext.getResources().getIdentifier("confirm","string",oContext.getPackageName())), OkClick);   
						    MyAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {   
						        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {   
						            if (keyCode == KeyEvent.KEYCODE_BACK){  
						                return true;   
						            }   
						            return false;   
						        }   
						    });   
						    MyAlertDialog.show();
					}			    
			}
		}
		
	/**
	 * Runs on the worker thread and returns the status code that the result handling branches on.
	 */
	public abstract int callLoading(); 
	/**
	 * Called on the handler's thread just after LOAD_OK is queued.
	 */
	public abstract void callBack();
	public abstract void callStatus(int status);
	/**
	 * Called only for codes of 506 and above, on the handler's thread.
	 */
	public boolean callHanderError(int errorCode){
		return false;
	}

	/**
	 * Returns the active network's connected state only for Wi-Fi (type 1, TYPE_WIFI), mobile
	 * (type 0, TYPE_MOBILE) when not roaming, or Ethernet on SDK levels above 8. No active
	 * network, roaming mobile or any other type gives false.
	 */
	@SuppressWarnings("deprecation")
	public static final boolean checkNetwork(Context context) {
        ConnectivityManager mConnectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        if (info == null) return false;
        
		int netType = info.getType();
	    if(netType == 1){
	    	return info.isConnected(); 
	    }else if(netType == 0 && !info.isRoaming()){ 
	    	return info.isConnected(); 
	    }else if(Build.VERSION.SDK_INT > 8 && netType == ConnectivityManager.TYPE_ETHERNET){ 
	    	return info.isConnected(); 
	    }
		return false;        
	}
	
	/**
	 * Returns 0 until callLoading has returned.
	 */
	public int getLoadingResult(){
		return loading_result;		
	}
	
}

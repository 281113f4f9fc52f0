/*
 * Shows the IM conversation detail for my.IMFriend: a header with the user's and friend's names,
 * above a six-row list fed by ViewAdapter_B3_IMDetail inside a framed panel. The top bar's back
 * button reloads the dialog list for my.IMDate and my.IMSearchKey, then returns to
 * B1_IMListActivity. Logout clears the password and opens the login screen. Back and logout act
 * only while scrollFlag is false. Back also uses the shared my.isFirstClick guard, which is
 * re-armed at the end of onCreate and by callStatus on codes 4 or 6.
 */
package velbetor.mls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import velbetor.lib.LoadUrl;
import velbetor.lib.Velbetor_UI;

public class B3_IM_Detail_Activity  extends KeyEventActivity{

	private Context context;
	private FrameLayout main,fl,fl2;
	public TextView tv,tv_friend;
	private BitmapFactory.Options opts,opts1,opts2;
	/**
	 * True when my.IMFriend holds more than one friend; it appends "..." to the friend label.
	 */
	private boolean IMhaveFriends;
	private ListView mylist;
	
	/**
	 * Separator that ends each friend entry in my.IMFriend, as checkIMMultiFriend counts them.
	 */
	private String token="@";
	private boolean scrollFlag = false;
	/**
	 * Names longer than this many characters are cut by getShortName.
	 */
	private int maxNameLength=30;
    @Override
    void myChangeView(boolean isLandscape) {
    	  
    }
    @Override
	void myCreateView() {
		  
	}
	@Override
	void mySetOrientationBeforeCreateView() {
        Velbetor_UI.setFullScreen(this, 0);
	}

	@Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        context = this;
		my.IDR_Step = 5;
        System.out.println("width = "+ui.screenWidth+" height = "+ui.screenHeight);
        main = ui.getFrameLayoutFromID(R.id.mainlayout,R.drawable.bg);
        System.out.println("B3 = "+my.IMSearchKey+" date = "+my.IMDate+" id = "+my.IMId+" friend = "+my.IMFriend);
        //top bar
		ui.titleCreate (main,R.drawable.top_bar_all,0,0);
		ui.titleSetImage (R.drawable.back3_en_btn1,R.drawable.back3_en_btn2,0,0,R.drawable.logout_btn_1,R.drawable.logout_btn_2,
 				  R.drawable.mls_btn1,R.drawable.mls_btn2);
		ui.titleSetText(getResources().getString(R.string.im_list_title),Color.WHITE);
        ui.titleSetOnClick(new View.OnClickListener() {						//back button
        	        public void onClick(View v) {
        	        	if (!scrollFlag){
        	        		if(my.isFirstClick){
    					my.isFirstClick=false;
    					class	 loadUrl_IM extends LoadUrl {
    	    				private String uri;
    			       		public loadUrl_IM(Context c,String url){
    			        		super(c, url, true, my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
    			        		// Keeps the query string so callLoading can pass it to
    			        		// my.getIMDialogList.
    			        		uri = url;
    			        	}
    			       		public int callLoading(){
    							my.getIMDialogList(uri,"im_statistics");
    				        	return my.xml_im_dialog_list.getHttpResult();
    			       		}
    			       		@SuppressWarnings("unused")
    					public void callBack(){ 			   
    			       			Intent intent = new Intent();
                	      	   intent.setClass(B3_IM_Detail_Activity.this, B1_IMListActivity.class);
                	      	   System.out.println("B2->B1 key = "+my.IMSearchKey);
                	      	   startActivity(intent);
                	      	   finish();
                	      	   my.setChangeEffects(B3_IM_Detail_Activity.this,0);
    			       		}
    						public void callStatus(int statCode){				
    							// Codes 4 and 6 re-enable the back button; any other status leaves
    							// it blocked.
    							if (statCode==4 || statCode==6){
    								my.isFirstClick=true;
    							}
    						}
    			      	}	
    						// The reloaded list uses the same date and search key held in my.
    						new loadUrl_IM(B3_IM_Detail_Activity.this,"&dt="+my.IMDate+"&sk="+my.IMSearchKey);
    					}
        	        	}
        	        }
        	       }, null,
        	       new View.OnClickListener() {					//logout button
           	      		public void onClick(View v) {
           	      			if (!scrollFlag){
	           	      			Intent intent = new Intent();
	               		          	intent.setClass(context, A0_Login_IDR_Activity.class);
	               		          	my.passwd="";
	               		          	startActivity(intent);
	               		          	finish();
	               		          	my.setChangeEffects ((Activity)context,0);
           	      			}
           	      	
           	       }
           	       }, 
           	       new View.OnClickListener() {					//mls button
           	      		public void onClick(View v) {
           	      			my.goMLS (context);
           	       }
           	       });
        IMhaveFriends = checkIMMultiFriend(my.IMFriend, token);
        // Layout setting  
        fl = ui.createFrameLayout (main, R.drawable.log_account_bg, 0,0,51,37,  75, 0, 0);
        tv = ui.createTextView (fl,0,getShortName(my.xml_im_dialog_detail.user.getData(0),maxNameLength),23,0,0,Color.rgb(161,0,81),17,5,0,0,490, 0);
        tv_friend = ui.createTextView (fl,0,getShortName(my.IMFriend,maxNameLength)+(IMhaveFriends?"...":""),23,0,0,Color.BLACK,17,3,490, 0,0, 0);
        opts = ui.getImageWH(R.drawable.log_form_middle1,false);
		opts1 = ui.getImageWH(R.drawable.log_form_top,false);
		opts2 = ui.getImageWH(R.drawable.log_form_bottom,false);
		ViewAdapter_B3_IMDetail adapter = new ViewAdapter_B3_IMDetail (context, my, ui, my.IMFriend,opts.outHeight);
		// Panel height is six rows of the middle image height less 10, plus the top and bottom cap
		// heights.
		fl2 = ui.createFrameLayout (main,0, opts.outWidth,(opts.outHeight-10)* 6 + opts1.outHeight + opts2.outHeight,51,62, 130, 0, 0);			      	
      	ui.createImageView (fl2, 0, R.drawable.log_form_top,0,0,0,0,49,0,0,0,0, null);
      	// The list has the same six-row height and is offset by the top and bottom cap heights, so
      	// it sits between the two cap images.
      	mylist = ui.createListView (fl2, null, null, 1, adapter, opts.outWidth,(opts.outHeight-10)*6, Color.rgb(0,138,181), null,0,0,49,0,opts1.outHeight,0,opts2.outHeight,null, ui.titleGetDetectionScrollListener());
      	ui.createImageView (fl2, 0, R.drawable.log_form_bottom,0,0,0,0,81,0,0,0,0, null);
      	my.isFirstClick = true;
    }
    /**
     * Names up to maxNameLength2 characters are returned unchanged. Longer ones keep their first
     * maxNameLength2 characters plus "...", so a 35-character name with limit 30 becomes 33
     * characters.
     */
    private String getShortName(String name, int maxNameLength2) {
    	String temp = name;
    	if (name.length()>maxNameLength2)
    		temp = new StringBuilder(String.valueOf(name.substring(0,maxNameLength2))).append("...").toString();
		return temp;
	}
    /**
     * Counts token-separated parts, then drops one when the string does not end with the token, so
     * only token-terminated entries count; split discards trailing empty parts. "a@b@" gives 2 and
     * true, while "a@b" gives 1 and false. An empty string gives 1 and false, since lastIndexOf
     * returns -1 and length-1 is also -1.
     */
    private boolean checkIMMultiFriend (String friend,String token){
    	int count = friend.split(token).length;
    	if (friend.length()-1 != friend.lastIndexOf(token)) count--;
    	if (count<=1) return false;
    	return true;
    }
	@Override
	void myStart() {
		  
	}
	@Override
	void myRestart() {
		  
	}
	@Override
	void myResume() {
		  
	}
	@Override
	void myPause() {
		  
	}
	@Override
	void myStop() {
		  
	}

	@Override
	void myDestroy() {
		  
	}
}

/*
 * Builds a screen with two ranked lists taken from my.xml_top_chart: web clicks per user and IM
 * message counts per user. onCreate clears the search keys and cached XML results stored on my,
 * then builds a title bar with refresh, logout and goMLS buttons, then fills two framed lists.
 * Each list shows a gray no-data text when it has no entries. Tapping a real row stores that row's
 * search key and starts a LoadUrl subclass that fetches detail data in callLoading. Its callBack
 * then opens the next screen and finishes this one. my.isFirstClick stops repeated refresh taps
 * until a load reports status 4 or 6.
 */
package velbetor.mls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import velbetor.lib.LoadUrl;
import velbetor.lib.MyBaseAdapter;
import velbetor.lib.Velbetor_UI;

/**
 * 
 * A1_Top_Chart_Activity - 網頁點擊與訊息紀錄排行畫面
 */
public class A1_Top_Chart_Activity extends KeyEventActivity
{   
    /**
     * Created only when http_user has entries, otherwise it stays null.
     */
    public HTTPListAdapter clicks_adapter;
    /**
     * Created only when im_user has entries, otherwise it stays null.
     */
    public IMListAdapter dialogs_adapter;

    /**
     * Holds this activity so the anonymous listeners and local LoadUrl classes can pass it on and
     * cast it back to Activity to call finish.
     */
    public Context context;
	
    /**
     * main is the root taken from R.id.mainlayout; fl1 holds the click list and fl2 the message
     * list, which is placed relative to fl1.
     */
    private FrameLayout main,fl1,fl2;
    
    /**
     * Reused for both lists; only outWidth is read here, as the list width.
     */
    private BitmapFactory.Options opts;
    
    /**
     * onCreate - 建立畫面
     * @param savedInstanceState 
     */
    @Override
    void mySetOrientationBeforeCreateView() {
        // Requests full-screen mode with the flag value 0.
        Velbetor_UI.setFullScreen(this,0);
    }

    /**
     * All screen building happens here; the my* lifecycle hooks below are empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        
        context = this;
        
        // Search keys are cleared so a key from an earlier visit is not carried over; a row tap
        // sets the matching key again.
        my.IDR_Step = 1;
        my.IMSearchKey = "";
        my.HTTPSearchKey = "";
        
        // The row handlers read xml_user_info and xml_im_dialog_list right after getUserInfo or
        // getIMDialogList, so those calls must set them again or getHttpResult would be called on
        // null.
        my.xml_user_info = null;
		my.xml_clicks_list = null;
		my.xml_clicks_chart_info = null;
		my.xml_im_dialog_list = null;
		my.xml_im_chart_info = null;
		
        
        main = ui.getFrameLayoutFromID(R.id.mainlayout, R.drawable.bg);
        
        ui.titleCreate(main, R.drawable.top_bar_all, 0, 0);
        // The second button pair is 0,0, matching the null listener passed second to
        // titleSetOnClick below.
        ui.titleSetImage(R.drawable.refresh_btn1, R.drawable.refresh_btn2,
        				  0, 0,
        				  R.drawable.logout_btn_1, R.drawable.logout_btn_2,
        				  R.drawable.mls_btn1, R.drawable.mls_btn2);
        ui.titleSetText(getResources().getString(R.string.user_history_title), Color.WHITE);
        // Listeners in order: refresh, none, logout, then goMLS.
        ui.titleSetOnClick(
        	new View.OnClickListener() {
        		public void onClick(View v) {
        			// The first tap sets the flag false, so later taps are ignored until
        			// callStatus or a new onCreate sets it true again.
        			if (my.isFirstClick) {
        				my.isFirstClick = false;
        				// callLoading passes the base class's feedUrl to getTopChart and returns
        				// xml_top_chart's HTTP result code; callBack restarts this same activity
        				// so onCreate rebuilds both lists from the new data.
        				class loadUrl_refresh extends LoadUrl {
        					public loadUrl_refresh(Context context,String uri) {    					
        						super(context,uri,true,my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
        					}
        					public int callLoading() {
        						my.getTopChart(feedUrl);
        						return my.xml_top_chart.getHttpResult();
        					}
        					public void callBack() {
        						Intent intent = new Intent();
        					    intent.setClass(oContext,A1_Top_Chart_Activity.class);
        					    startActivity(intent);
    					        ((Activity)oContext).finish();
        						my.setChangeEffects((Activity)oContext,3);
        					}
        					public void callStatus(int status) {
        						// Only statuses 4 and 6 re-enable the refresh button; any other
        						// status leaves isFirstClick false.
        						if (status == 4 || status == 6) {
        							my.isFirstClick = true;
        						}
        					}	
        				}
        				// The instance is not kept; nothing in this class calls it after
        				// construction.
        				new loadUrl_refresh(context,null);
        			}
        		}
        	},
        	null,
        	new View.OnClickListener() {
        		// Logout clears my.passwd before opening the login screen and finishing this one;
        		// it is not gated by isFirstClick.
        		public void onClick(View v) {
        			Intent intent = new Intent();
        			intent.setClass(context,A0_Login_IDR_Activity.class);
        			my.passwd = "";
        			startActivity(intent);
        			((Activity)context).finish();
        			my.setChangeEffects((Activity)context,1);
        		}
        	},
        	new View.OnClickListener() {
        		public void onClick(View v) {
                	my.goMLS(context);
        		}
        	}
        );    
        
        //WebClicksChart	
        ui.createImageView(main, 0, R.drawable.webclick_tytle, 0, 0, 0, 0, 51, 50, 115, 0, 0, null);
        
        // fl1 ends up holding either the click list or the no-data text.
        fl1 = ui.createFrameLayout(main, R.drawable.web_clicks_form_bg, 0, 0, 51, 25, 160, 0, 0);       
        
        if (my.xml_top_chart.http_user.getLength() > 0) {
        	// The list is as wide as the a1_form1_1 image and has a fixed height of 360.
        	opts = ui.getImageWH(R.drawable.a1_form1_1, false);
        	
            clicks_adapter = new HTTPListAdapter(context, my, ui);
                    
            ui.createListView(fl1, null, null, 1,
            	clicks_adapter,opts.outWidth,360, Color.rgb(0, 138, 181),
            	new int[] { R.drawable.a1_form1_2, R.drawable.a1_form1_2,
            	            R.drawable.a1_form2_2, R.drawable.a1_form2_2 },
            	2,
            	my.xml_top_chart.http_user.getLength(),
            	49,0,57,0,0,
            	new AdapterView.OnItemClickListener() {
            	   	public void onItemClick (AdapterView<?> parent, View view, int position, long id) {        		
            	   		// The adapter pads the list to at least six rows, so taps on blank filler
            	   		// rows are ignored; with 3 users, positions 3 to 5 do nothing.
            	   		if (position < my.xml_top_chart.http_user.getLength()) {
            	   			// The key is stored before loading so the next screen can read
            	   			// my.HTTPSearchKey.
            	   			my.HTTPSearchKey = my.xml_top_chart.http_search_key.getData(position);
            	   			
            	   			class loadUrl_clicks extends LoadUrl {
            					public loadUrl_clicks(Context context,String uri) {    					
            						super(context,uri,true,my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
            					}
            					public int callLoading() {
            						// Fetches user detail for the "http_statistics" type; the
            						// returned result code decides whether LoadUrl goes on to
            						// callBack.
            						my.getUserInfo(feedUrl, "http_statistics");
            						return my.xml_user_info.getHttpResult();
            					}
            					public void callBack() {
    								Intent intent = new Intent();
            					    intent.setClass(oContext,A2_User_Info_Activity.class);
            					    startActivity(intent);
        					        ((Activity)oContext).finish();
            						my.setChangeEffects((Activity)oContext,1);
            					}
            					public void callStatus(int status) {
            						if (status == 4 || status == 6) {
            							my.isFirstClick = true;
            						}
            					}	
            				}
            				// The query suffix joins the first datetime_str entry with the row's
            				// key; for position 2 it is "&dt=" + datetime_str[0] + "&sk=" +
            				// http_search_key[2].
            				new loadUrl_clicks(context,
            						"&dt="+my.xml_top_chart.datetime_str.getData(0)+"&sk="+my.xml_top_chart.http_search_key.getData(position));   			
            	   		}
            	   	}
            	},
            	null);
            
        } else {
        	// -7829368 equals Color.GRAY, and setTextView below sets the same size and color
        	// again.
        	TextView tv1 = ui.createTextView(fl1, 0, getResources().getString(R.string.no_data), 23, 0, 0,
                					  -7829368, Gravity.CENTER, Gravity.CENTER,
                					  0, 0, 0, 0);
            ui.setTextView(tv1, getResources().getString(R.string.no_data), 23, Color.GRAY);
        }
        
        //MSG Log  
        ui.createImageView(main, 0, R.drawable.msglog_tytle, 0, 0, 0, 0, 49, 170, 115, 0, 0, null);
        
        // Message-log frame, built the same way as fl1.
        fl2 = ui.createFrameLayout(main, R.drawable.msg_log_form_bg, 0, 0, 53, 0, 160, 25, 0);

        // Places fl2 relative to fl1, using 10 as one of the offsets.
        ui.relativeView(fl1,fl2,0,0,10,0);
      
        //dialogs List   
        if (my.xml_top_chart.im_user.getLength() > 0) {
        	// Same image as the click list, so both lists get the same width.
        	opts = ui.getImageWH(R.drawable.a1_form1_1, false);
        	
            dialogs_adapter = new IMListAdapter(context, my, ui);
                    
            ui.createListView(fl2, null, null, 1,
            	dialogs_adapter,opts.outWidth,360, Color.rgb(0, 138, 181),
            	new int[] { R.drawable.a1_form1_2, R.drawable.a1_form1_2,
            	            R.drawable.a1_form2_2, R.drawable.a1_form2_2 },
            	2,
            	my.xml_top_chart.im_user.getLength(),
            	49,0,57,0,0,
            	new AdapterView.OnItemClickListener() {
            	   	public void onItemClick (AdapterView<?> parent, View view, int position, long id) {        		
            	   		// Same filler-row guard as the click list, checked against im_user.
            	   		if (position < my.xml_top_chart.im_user.getLength()) {
            	   		    // The key is stored before loading so B1_IMListActivity can read
            	   		    // my.IMSearchKey.
            	   		    my.IMSearchKey = my.xml_top_chart.im_search_key.getData(position);
            	   			class loadUrl_IM extends LoadUrl {
            					public loadUrl_IM(Context context,String uri) {    					
            						super(context,uri,true,my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
            					}
            					public int callLoading() {
            						// Fetches the dialog list for the "im_statistics" type; its
            						// result code comes from xml_im_dialog_list.
            						my.getIMDialogList(feedUrl, "im_statistics");
            						return my.xml_im_dialog_list.getHttpResult();
            					}
            					public void callBack() {
            						Intent intent = new Intent();
        						    intent.setClass(oContext, B1_IMListActivity.class);
        						    startActivity(intent);
        					        ((Activity)oContext).finish();
        							my.setChangeEffects((Activity)oContext,1);    					
            					}
            					public void callStatus(int status) {
            						if (status == 4 || status == 6) {
            							my.isFirstClick = true;
            						}
            					}	
            				}
            				// Same query format as the click list, but using the row's
            				// im_search_key.
            				new loadUrl_IM(context,
            						"&dt="+my.xml_top_chart.datetime_str.getData(0)+"&sk="+my.xml_top_chart.im_search_key.getData(position));
            	   		}

            	   	}
            	},
            	null);
            
        } else {
        	TextView tv2 = ui.createTextView(fl2, 0, getResources().getString(R.string.no_data), 23, 0, 0,
                					  -7829368, Gravity.CENTER, Gravity.CENTER,
                					  0, 0, 0, 0);
            ui.setTextView(tv2, getResources().getString(R.string.no_data), 23, Color.GRAY);
        }     
        // Set true at the end so refresh works on every fresh screen, even if an earlier load left
        // it false.
        my.isFirstClick = true;
    }
	
    @Override
	void myCreateView() {}
    @Override
	void myChangeView(boolean IsLandscape) {}
    @Override
	void myStart() {}
    @Override
	void myRestart() {}
    @Override
	void myResume() {}
    @Override
	void myPause() {}
    @Override
	void myStop() {}
    @Override
	void myDestroy() {}

    /**
     * 
     * HTTPListAdapter - ClicksChart列表類別
     */
	private class HTTPListAdapter extends MyBaseAdapter
	{
		/**
		 * Four row backgrounds picked by getPositionBackground(position, getCount()); entries 0
		 * and 1 share a1_form1_1, and entries 2 and 3 share a1_form2_1.
		 */
		private int[] bg =  { R.drawable.a1_form1_1, R.drawable.a1_form1_1,
                			  R.drawable.a1_form2_1, R.drawable.a1_form2_1 };
		/**
		 * Decoded once in the constructor and shared by every row.
		 */
		private Drawable[] dg_drawable = null;
		
		private MyData my;
		private Velbetor_UI ui;
		
        private BitmapFactory.Options opts;
		
		/**
		 * realCount is the number of users; count is the padded row count the list reports.
		 */
		private int count,realCount;
		/**
		 * Row height is 90% of a1_form1_1's height; 100 px gives 90.
		 */
		private int itemHeight;
        
        public HTTPListAdapter(Context context,MyData my,Velbetor_UI ui) 
        {
        	super(context,R.layout.velbetor,R.id.velbetor_layout);
        	
    		this.my = my;
    		this.ui = ui;
            opts = ui.getImageWH(R.drawable.a1_form1_1, false);
            realCount = my.xml_top_chart.http_user.getLength();
    		// The count is padded to at least six rows: 4 users give 6 rows, two of them blank; 9
    		// users give 9 rows.
    		count = (realCount >= 6)? realCount : 6;        	
            itemHeight = (int) (opts.outHeight * 0.9);
            
            dg_drawable = new Drawable[bg.length];
            for(int i = 0 ; i < bg.length ; i++) {
            	dg_drawable[i] = ui.readBitmapDrawableForWR(bg[i]);
            }
        }

        /**
         * Returns the padded count, so blank filler rows are laid out and styled like real ones.
         */
        public int getCount() 
        {
        	return count;
        }

        /**
         * Builds one row: a frame v[0] holding three text views v[1] to v[3] for rank, user and
         * amount, and an arrow v[4] at the right.
         */
        public void myView_create(ViewHolder holder,int position) 
        {
        	holder.v = new View[5];
        	holder.v[0] = ui.createFrameLayout(holder.main, R.drawable.a1_form1_1, 
        			FrameLayout.LayoutParams.FILL_PARENT, itemHeight, Gravity.CENTER, 0, 0, 0, 0);
        	// The background depends on the position and the padded count, so filler rows keep the
        	// same stripe pattern.
        	holder.v[0].setBackgroundDrawable(
        			dg_drawable[Velbetor_UI.getPositionBackground(position, getCount())]
        	);
        	
        	// 1st
        	holder.v[1] = ui.createTextView((FrameLayout) holder.v[0], 0, "", 23, 65, itemHeight,
        			                         Color.GRAY, Gravity.CENTER, Gravity.LEFT | Gravity.CENTER_VERTICAL , 0, 0, 0, 0);
        	// Changes the text color from the gray given at creation to black.
        	ui.setTextView((TextView) holder.v[1], "", 23, Color.BLACK);
        	
        	holder.v[2] = ui.createTextView((FrameLayout) holder.v[0], 0, "", 23, 215, itemHeight,
                    		                 Color.GRAY, Gravity.CENTER, Gravity.LEFT | Gravity.CENTER_VERTICAL , 65, 0, 0, 0);
        	((TextView) holder.v[2]).setGravity(Gravity.CENTER);
        	// Also black; gravity is centered and the top padding is set to -5 next.
        	ui.setTextView((TextView) holder.v[2], "", 23, Color.BLACK);
        	((TextView) holder.v[2]).setPadding(0, -5, 0, 0);

        	holder.v[3] = ui.createTextView((FrameLayout) holder.v[0], 0, "", 23, 170, itemHeight,
                    		                 Color.GRAY, Gravity.CENTER, Gravity.LEFT | Gravity.CENTER_VERTICAL , 265, 0, 0, 0);
        	// Also black; gravity is centered next.
        	ui.setTextView((TextView) holder.v[3], "", 23, Color.BLACK);
        	((TextView) holder.v[3]).setGravity(Gravity.CENTER);
        	
        	// arrow
        	holder.v[4] = ui.createImageView((FrameLayout) holder.v[0], 0, R.drawable.arrow_green, 
        			0, 0, 0, 0, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,null);
        }

        /**
         * Real rows show rank, user and click count with the arrow; filler rows are blanked and
         * their arrow is set GONE, which also matters when a holder built for a real row is shown
         * again.
         */
        public void myView_setting(ViewHolder holder,int position) 
        {
        	// Rank is one-based: position 0 shows "1".
        	if (position < realCount){
        		((TextView) holder.v[1]).setText(String.valueOf(position+1));
        		((TextView) holder.v[2]).setText(my.xml_top_chart.http_user.getData(position));
        		((TextView) holder.v[3]).setText(my.xml_top_chart.http_clicks_amount.getData(position).toString());
        		((ImageView) holder.v[4]).setVisibility(View.VISIBLE);
        	} else {
        		((TextView) holder.v[1]).setText("");
        		((TextView) holder.v[2]).setText("");
        		((TextView) holder.v[3]).setText("");
        		((ImageView) holder.v[4]).setVisibility(View.GONE);
        	}
        }
    }
	
	/**
     * 
     * IMListAdapter - IM對話框列表類別
     */
	private class IMListAdapter extends MyBaseAdapter
	{
		/**
		 * Same four-background pattern as HTTPListAdapter.bg.
		 */
		int[] bg =  { R.drawable.a1_form1_1, R.drawable.a1_form1_1,
                	  R.drawable.a1_form2_1, R.drawable.a1_form2_1 };
		/**
		 * Decoded once in the constructor and shared by every row.
		 */
		private Drawable[] dg_drawable = null;
		
		private MyData my;
		private Velbetor_UI ui;
		
        private BitmapFactory.Options opts;
		
		/**
		 * realCount is the number of IM users; count is padded to at least six rows.
		 */
		private int count,realCount;
		private int itemHeight;
        
        public IMListAdapter(Context context,MyData my,Velbetor_UI ui) 
        {
        	super(context,R.layout.velbetor,R.id.velbetor_layout);
        	
    		this.my = my;
    		this.ui = ui;
            opts = ui.getImageWH(R.drawable.a1_form1_1, false);
            // Row count comes from im_user; for example, 2 users give count 6, with four blank
            // rows.
            realCount = my.xml_top_chart.im_user.getLength();
    		count = (realCount >= 6)? realCount : 6;        	
            // Row height is 90% of a1_form1_1's height.
            itemHeight = (int) (opts.outHeight * 0.9);
            
            dg_drawable = new Drawable[bg.length];
            for(int i = 0 ; i < bg.length ; i++) {
            	dg_drawable[i] = ui.readBitmapDrawableForWR(bg[i]);
            }
        }

        /**
         * Returns the padded count, including blank filler rows.
         */
        public int getCount() 
        {
        	return count;
        }

        /**
         * Same layout as the click rows: rank, user, message count and arrow.
         */
        public void myView_create(ViewHolder holder,int position) 
        {
        	holder.v = new View[5];
        	holder.v[0] = ui.createFrameLayout(holder.main, R.drawable.a1_form1_1, 
        			FrameLayout.LayoutParams.FILL_PARENT, itemHeight, Gravity.CENTER, 0, 0, 0, 0);
        	// The background is chosen from the position and the padded count.
        	holder.v[0].setBackgroundDrawable(
        			dg_drawable[Velbetor_UI.getPositionBackground(position, getCount())]
        	);
        	
        	// 1st
        	holder.v[1] = ui.createTextView((FrameLayout) holder.v[0], 0, "", 23, 65, itemHeight,
        			                         Color.GRAY, Gravity.CENTER, Gravity.LEFT | Gravity.CENTER_VERTICAL , 0, 0, 0, 0);
        	ui.setTextView((TextView) holder.v[1], "", 23, Color.BLACK);
        	
        	holder.v[2] = ui.createTextView((FrameLayout) holder.v[0], 0, "", 23, 215, itemHeight,
                    		                 Color.GRAY, Gravity.CENTER, Gravity.LEFT | Gravity.CENTER_VERTICAL , 65, 0, 0, 0);
        	((TextView) holder.v[2]).setGravity(Gravity.CENTER);
        	ui.setTextView((TextView) holder.v[2], "", 23, Color.BLACK);
        	((TextView) holder.v[2]).setPadding(0, -5, 0, 0);

        	holder.v[3] = ui.createTextView((FrameLayout) holder.v[0], 0, "", 23, 170, itemHeight,
                    		                 Color.GRAY, Gravity.CENTER, Gravity.LEFT | Gravity.CENTER_VERTICAL , 265, 0, 0, 0);
        	ui.setTextView((TextView) holder.v[3], "", 23, Color.BLACK);
        	((TextView) holder.v[3]).setGravity(Gravity.CENTER);
        	
        	// arrow
        	holder.v[4] = ui.createImageView((FrameLayout) holder.v[0], 0, R.drawable.arrow_green, 
        			0, 0, 0, 0, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,null);
        }

        /**
         * Real rows show rank, user and message count from im_user and im_msgs_amount; filler rows
         * are blanked and their arrow hidden.
         */
        public void myView_setting(ViewHolder holder,int position) 
        {
        	// Rows from realCount upward are padding with no data behind them.
        	if (position < realCount){
        		((TextView) holder.v[1]).setText(String.valueOf(position+1));
        		((TextView) holder.v[2]).setText(my.xml_top_chart.im_user.getData(position));
        		((TextView) holder.v[3]).setText(my.xml_top_chart.im_msgs_amount.getData(position).toString());
        		((ImageView) holder.v[4]).setVisibility(View.VISIBLE);
        	} else {
        		((TextView) holder.v[1]).setText("");
        		((TextView) holder.v[2]).setText("");
        		((TextView) holder.v[3]).setText("");
        		((ImageView) holder.v[4]).setVisibility(View.GONE);
        	}
        }
    }
}

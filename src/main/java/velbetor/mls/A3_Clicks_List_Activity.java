/*
 * Shows a user's click history as a framed list inside a scroll view, under a title bar with back,
 * logout and MLS buttons. onCreate builds the screen from data already held in the shared my
 * object: first the user name row, then ClicksListAdapter, whose precomputed totalHight sets the
 * height of the list and its frame so that the scroll view does the scrolling, not the list. Every
 * touch also goes to a SimpleGestureFilter. A swipe in direction 4 or 3 switches to the user info
 * or clicks time chart screen, and loads that data through LoadUrl first when it is not yet held.
 * my.isFirstClick lets only one such action run at a time: it is cleared when a load starts and
 * set again in callStatus on status 4 or 6, or when onCreate finishes.
 */
package velbetor.mls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import velbetor.lib.LoadUrl;
import velbetor.lib.MyBaseAdapter;
import velbetor.lib.Velbetor_UI;

public class A3_Clicks_List_Activity extends KeyEventActivity implements SimpleGestureFilter.SimpleGestureListener{

	/**
	 * Holds this activity so listeners and the LoadUrl subclasses can use it as a Context and cast
	 * it back to Activity when finishing.
	 */
	public Context context;
	
	/**
	 * opts is reused. It first holds the username image size for placing the name text, then the
	 * middle row image size, whose width sets the list width. opts1 and opts2 hold the sizes of
	 * the top and bottom frame images.
	 */
	private BitmapFactory.Options opts, opts1, opts2;
	
	private FrameLayout main ,user_name_frame;
	
	private LinearLayout layout_fl;
	private ScrollView sv;	
	
	private SimpleGestureFilter detector;
	private Handler handler;
	private ListView mylist;
	private FrameLayout list_frame,layout_fl1;
	private TextView tv_name;
		
	@Override
	void mySetOrientationBeforeCreateView() {
	    // Requests full screen for this activity through Velbetor_UI.
	    Velbetor_UI.setFullScreen(this,0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState); //第一行永遠放這這裡為內定.
	    context=this;
	    
	    my.IDR_Step=2;
	    
	    detector = new SimpleGestureFilter(this,this);

	    main=ui.getFrameLayoutFromID(R.id.mainlayout,R.drawable.bg);
		
		ui.titleCreate(main,R.drawable.top_bar_all,0,0);
		
		ui.titleSetImage(R.drawable.back3_en_btn1, R.drawable.back3_en_btn2, 0, 0, 
		        R.drawable.logout_btn_1,R.drawable.logout_btn_2,
				R.drawable.mls_btn1, R.drawable.mls_btn2);
		
		ui.titleSetText(getResources().getString(R.string.user_history_title), -1);
			
		// back button	       
        ui.titleSetOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				// Cleared before the load starts so repeated taps are ignored while it runs.
				// callStatus opens the guard again only on status 4 or 6.
				if(my.isFirstClick){ 
					my.isFirstClick=false;
					class loadUrl_refresh extends LoadUrl{
	   	  				 public loadUrl_refresh(Context context, String uri){ 
	   	  					 super(context, uri, true, my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
	   	  				 }	
	   	  				 /**
	   	  				  * callLoading fetches the top chart into my.xml_top_chart and returns its
	   	  				  * HTTP result. callBack then opens A1_Top_Chart_Activity and finishes
	   	  				  * this screen.
	   	  				  */
	   	  				 public int callLoading(){ 
	   	  					my.getTopChart(feedUrl);
	   	  					return my.xml_top_chart.getHttpResult();
	   	  				 }
	   	  				 public void callBack(){
	   	  					 Intent intent = new Intent(); 
	   	  					 intent.setClass(oContext,A1_Top_Chart_Activity.class); 
	   	  					 startActivity(intent); 
	   	  					 ((Activity)oContext).finish();
	   	  					 my.setChangeEffects((Activity) oContext,0);	
	   	  				 }
	   	  				 public void callStatus(int status){ 
	   	  					 if(status==4||status==6) my.isFirstClick=true; 
	   	  				 }
	   	  			 }; 
	   	  			 // The instance is created with a null uri and not kept. Only its constructor
	   	  			 // is called here; the overrides are hooks for LoadUrl.
	   	  			 loadUrl_refresh loadUrl=new loadUrl_refresh(context,null);	
				}												
			}        	
        },null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				Intent intent = new Intent(); 
        		intent.setClass(context,A0_Login_IDR_Activity.class); 
        		// The password is cleared before the login screen is started, so the stored
        		// password is not carried past logout.
        		my.passwd="";// 清除密碼
        		startActivity(intent); 
        		((Activity)context).finish();
        		my.setChangeEffects((Activity) context,1);	
			}
        },new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				my.goMLS(context);
			}
        });
		
		// The scroll view sits 60 below the top, and its height is 80 less than the source image
		// height. setFillViewport stretches its content when that content is shorter than the
		// view.
		sv=ui.createScrollView(main, 0, ui.SOURCE_IMAGE_WIDTH,ui.SOURCE_IMAGE_HEIGHT-80, Gravity.TOP, 0, 60, 0, 0);
		sv.setFillViewport(true);

		layout_fl=ui.createLinearLayoutForSV(sv);		
		
		user_name_frame=ui.createFrameLayoutForSVLL(layout_fl, 0, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 30, 0, 0, null, null);				
		
		ui.createImageView(user_name_frame, 0, R.drawable.username, 0, 0, 0, 0, Gravity.LEFT, 100, 0, 0, 0, null);
		
		opts=ui.getImageWH(R.drawable.username);
		// 預留基本的100, 加上圖片寬度即是下一個元件的起始位置
		tv_name=ui.createTextView(user_name_frame, 0, my.xml_user_info.user.getData(0),23, 0,0,Color.GRAY, Gravity.CENTER, Gravity.FILL_HORIZONTAL,100+(int)(opts.outWidth/ui.scaleW)+10 , 0, 0, 0);
		ui.setTextView(tv_name,my. xml_user_info.user.getData(0),23,Color.BLACK);

		opts=ui.getImageWH(R.drawable.webclick_middle1,false);
		opts1=ui.getImageWH(R.drawable.webclick_top,false);
		opts2=ui.getImageWH(R.drawable.webclick_bottom,false);
		
		// The adapter is built before the list frame because the frame height needs
		// adapter.totalHight.
		ClicksListAdapter adapter=new ClicksListAdapter(context, my, ui);
		
		//內容清單
		layout_fl1=ui.createFrameLayoutForSVLL(layout_fl, R.drawable.webclick_form_blank_bg, opts.outWidth, adapter.totalHight+opts1.outHeight+opts2.outHeight,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 30, 0, 0, null, null);

		ui.createImageView(layout_fl1, 0, R.drawable.webclick_top, 0, 0, 0, 0, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0, null);
		
		// The list is given the full totalHight as its height, so every row is laid out at once
		// and the outer scroll view scrolls the whole page.
		mylist=ui.createListView(layout_fl1, sv, null,1,adapter,
				opts.outWidth,adapter.totalHight,Color.rgb(0, 138, 181),null,0,my.xml_clicks_list.site.getLength(),Gravity.TOP | Gravity.CENTER_HORIZONTAL ,0, 50, 0, 0, null,null);				

		mylist.setOnTouchListener(new View.OnTouchListener(){ 
            @Override 
            public boolean onTouch(View v, MotionEvent event) { 
            	// 允許 sv 攔截 touch 事件, listview 本身不處理
                sv.requestDisallowInterceptTouchEvent(false); 
                // Returning true consumes the touch, so the list never acts on it. The swipe
                // detector still sees it through dispatchTouchEvent.
                return true; 
            }
        }); 
		// The bottom image is placed at the top image height plus totalHight, directly under the
		// last row.
		ui.createImageView(layout_fl1, 0, R.drawable.webclick_bottom, 0, 0, 0, 0, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, opts1.outHeight+adapter.totalHight, 0, 0, null);
		
		ui.createFrameLayout(main, R.drawable.page2, 0, 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0);
		
		sv.smoothScrollTo(0, 10);
		// Opens the guard so the back button and swipes on this screen can start a load.
		my.isFirstClick = true;
	}

	private Runnable runnable = new Runnable() {

        @Override
        public void run() {
        	sv.scrollTo(0, 10);
        }
    };
    
	@Override
	public boolean dispatchTouchEvent(MotionEvent me){
		// Every touch goes to the gesture detector before normal dispatch, so swipes are seen even
		// over the list, which consumes its own touches.
		this.detector.onTouchEvent(me);
		return super.dispatchTouchEvent(me);
	}
	
	@Override
	public void onSwipe(int direction) {
		switch (direction) {			
			case 4: 
				// When the user info is already held, the else branch switches screens at once
				// without loading. Otherwise it loads that data using the top chart datetime and
				// my.HTTPSearchKey as the query.
				if(my.xml_user_info==null){ 
		  			 if(my.isFirstClick){
	   	  				 my.isFirstClick=false; 
	   	  				 class loadUrl_next extends LoadUrl{
		   	  				 public loadUrl_next(Context context, String uri){ 
		   	  					 super(context, uri, true, my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
		   	  				 }	
		   	  				 public int callLoading(){ 
		   	  					// Loads user info into my.xml_user_info and returns its HTTP
		   	  					// result. callBack opens A2_User_Info_Activity only after this
		   	  					// step.
		   	  					my.getUserInfo(feedUrl,"http_statistics");
		   	  					return my.xml_user_info.getHttpResult();
		   	  				 }
		   	  				 public void callBack(){		   	  					
		   	  					Intent intent = new Intent(); 
								intent.setClass(oContext,A2_User_Info_Activity.class); 
								startActivity(intent); 
								((Activity)oContext).finish();
								my.setChangeEffects((Activity) oContext,0);					
		   	  				 }
		   	  				 public void callStatus(int status){ 
		   	  					 if(status==4||status==6) my.isFirstClick=true; 
		   	  				 }
		   	  			 }; 
		   	  			 
		   	  			 loadUrl_next loadUrl= new loadUrl_next(
		   	  					 context,"&dt="+my.xml_top_chart.datetime_str.getData(0)+"&sk="+my.HTTPSearchKey); 
	   	  			 } 
	  			 }
	  			 else{ 
	  				 
	  				 Intent intent = new Intent(); 
		  			 intent.setClass(context,A2_User_Info_Activity.class); 
		  			 startActivity(intent); 
		  			 ((Activity)context).finish();
		  			my.setChangeEffects((Activity) context,0);	
	  			 }
				break;
				
			case 3:
			// Same pattern as direction 4, but for the clicks time chart data and
			// A4_Clicks_Time_Chart_Activity, with change effect 1 instead of 0.
			if(my.xml_clicks_chart_info==null){ 
	  			if(my.isFirstClick){
	  				my.isFirstClick=false; 
	  				class loadUrl_next extends LoadUrl{
	   	  				 public loadUrl_next(Context context, String uri){ 
	   	  					 super(context, uri, true, my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
	   	  				 }	
	   	  				 public int callLoading(){ 
	   	  					my.getClicksTimeChart(feedUrl,"http_statistics");	
	   	  					return my.xml_clicks_chart_info.getHttpResult();
	   	  				 }
	   	  				 public void callBack(){		   	  					
	   	  					 Intent intent = new Intent(); 
	   	  					 intent.setClass(oContext,A4_Clicks_Time_Chart_Activity.class); 	
	   	   					 startActivity(intent); 
	   	   					 ((Activity)oContext).finish();
	   	   					my.setChangeEffects((Activity) oContext,1);	
	   	  				 }
	   	  				 public void callStatus(int status){ 
	   	  					 if(status==4||status==6) my.isFirstClick=true; 
	   	  				 }
	   	  			 }; 
	   	  			 
	   	  			 loadUrl_next loadUrl= new loadUrl_next(
	   	  					 context,"&dt="+my.xml_top_chart.datetime_str.getData(0)+"&sk="+my.HTTPSearchKey);
	   	  					 
	  			}
	  		 }
	  		 else{ 
	  			Intent intent = new Intent(); 
	  			intent.setClass(context,A4_Clicks_Time_Chart_Activity.class); 	
	  			startActivity(intent); 
	  			((Activity)context).finish();
	  			my.setChangeEffects((Activity) context,1);	
	  		 }
				break;
		}
	}
	
	/**
	 * Builds one row per site in my.xml_clicks_list. A row grows taller for long site strings, and
	 * its background alternates between two images.
	 */
	private class ClicksListAdapter extends MyBaseAdapter{

		private MyData my;
		private Velbetor_UI ui;
		
		/**
		 * itemHeight is the height of webclick_middle1. Every row's height is this value times the
		 * row's weight.
		 */
		private int itemHeight;
		private int realCount;
		private int count;
		public int totalHight;
		private BitmapFactory.Options opts;
		
		 // 設定背景不同的兩種底色
	    int[] bg={
	    		R.drawable.webclick_middle1,R.drawable.webclick_middle2
	    };
	    
      private Drawable[] dg_drawable=null;
	        
		public ClicksListAdapter(Context context, MyData my, Velbetor_UI ui){
			 super(context,R.layout.velbetor,R.id.velbetor_layout);
			 this.my=my;
			 this.ui=ui;
			 
			 opts=ui.getImageWH(R.drawable.webclick_middle1,false); 
			 itemHeight=opts.outHeight;
			 
			// Sums the heights of all rows, using the same weight formula as myView_create so that
			// totalHight matches the rows drawn. For example, a 120-character site gives 120/40=3,
			// plus 1 because 120%50=20, so weight 4. A 100-character site gives 2+0=2, and 50
			// characters or fewer gives 1.
			for(int i=0;i<my.xml_clicks_list.site.getLength();i++){
				int weight=1; 
				// 依據字串長度來增加高度
				if(my.xml_clicks_list.site.getData(i).length()>50)
					weight=(my.xml_clicks_list.site.getData(i).length()/40)+(my.xml_clicks_list.site.getData(i).length()%50>0?1:0);
				totalHight+=(itemHeight*weight);
			}
			 realCount=my.xml_clicks_list.site.getLength();
			 // count equals realCount here, so every row has data. The position<realCount checks
			 // below only matter if count were larger.
			 count=realCount;
			 
			 dg_drawable=new Drawable[bg.length];
			 
	         for(int i=0;i<bg.length;i++) dg_drawable[i]=ui.readBitmapDrawableForWR(bg[i]);
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public void myView_create(ViewHolder holder, int position) {			
			 
	        // v[0] is the row frame. v[1] to v[4] are the number, site, category and amount
	        // columns, at x offsets 0, 93, 460 and 740.
	        holder.v=new View[5];
	        
	        int weight=1;
			if(position<realCount&&my.xml_clicks_list.site.getData(position).length()>50)
				weight=(my.xml_clicks_list.site.getData(position).length()/40)+(my.xml_clicks_list.site.getData(position).length()%50>0?1:0);
	        
	        // bg[position%2] alternates the row backgrounds: position 0 uses middle1, position 1
	        // uses middle2, position 2 uses middle1 again.
	        holder.v[0]=ui.createFrameLayout(holder.main, bg[position%2], 
	        		ViewGroup.LayoutParams.FILL_PARENT, itemHeight*weight, Gravity.CENTER, 0, 0, 0, 0);		     

	        // The text views keep the single itemHeight even when the frame is taller for a
	        // weighted row.
	        holder.v[1]=ui.createTextView((FrameLayout)holder.v[0],0,"",23, 65,itemHeight,Color.GRAY, 
	        		Gravity.CENTER, Gravity.CENTER_VERTICAL | Gravity.LEFT, 0, 0, 0, 0);
	        
	        ui.setTextView((TextView)holder.v[1],"",23, Color.BLACK);
	        
	       
	        holder.v[2]=ui.createTextView((FrameLayout)holder.v[0],0,"",23, 360,itemHeight,Color.GRAY, 
	        		Gravity.CENTER, Gravity.CENTER_VERTICAL | Gravity.LEFT, 93, 0, 0, 0);
	        
	        ((TextView)holder.v[2]).setGravity(Gravity.CENTER);
	        ui.setTextView((TextView)holder.v[2],"",23, Color.BLACK);
	        ((TextView)holder.v[2]).setPadding(0, -5,0, 0);
		    	        
	        holder.v[3]=ui.createTextView((FrameLayout)holder.v[0],0,"",23, 280,itemHeight,Color.GRAY, 
	        		Gravity.CENTER, Gravity.CENTER_VERTICAL | Gravity.LEFT, 460, 0, 0, 0);
	        
	        ui.setTextView((TextView)holder.v[3],"",23, Color.BLACK);
	        ((TextView)holder.v[3]).setGravity(Gravity.CENTER);
	        
	        holder.v[4]=ui.createTextView((FrameLayout)holder.v[0],0,"",23,100,itemHeight,Color.GRAY, 
	        		Gravity.CENTER, Gravity.CENTER_VERTICAL | Gravity.LEFT, 740, 0, 0, 0);
	        ui.setTextView((TextView)holder.v[4],"",23, Color.BLACK);
	        ((TextView)holder.v[3]).setGravity(Gravity.CENTER);
		}

		@Override
		public void myView_setting(ViewHolder holder, int position) {
			 // Rows within the data show a 1-based number, the site, the category name looked up
			 // in wf_category by cate_id, and the amount. Any other row has all four texts blanked
			 // so reused views show nothing stale.
			 if(position<realCount){
				 ((TextView)holder.v[1]).setText(String.valueOf(position+1));
				 ((TextView)holder.v[2]).setText(my.xml_clicks_list.site.getData(position)); 
				 ((TextView)holder.v[3]).setText(getResources().getStringArray(R.array.wf_category)[my.xml_clicks_list.cate_id.getData(position)]);
				 ((TextView)holder.v[4]).setText(my.xml_clicks_list.amount.getData(position).toString());
			 }
			 else{
				 ((TextView)holder.v[1]).setText("");
				 ((TextView)holder.v[2]).setText("");
				 ((TextView)holder.v[3]).setText("");
				 ((TextView)holder.v[4]).setText("");
			 }
		}	
	}

	/**
	 * The lifecycle hooks below do no work on this screen, because all views are built in
	 * onCreate.
	 */
	@Override
	void myCreateView() {
	}
	@Override
	void myChangeView(boolean landscape) {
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

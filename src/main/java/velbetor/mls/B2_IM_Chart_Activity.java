/*
 * Shows a full-screen bar chart of 24 hourly values from the shared my.xml_im_chart_info data,
 * under a title bar and the user name taken from my.xml_im_dialog_list. onCreate builds the layout
 * and fills the dataset through createDataset2, which also records the peak value in max_y; the
 * chart's axis top is then sized from that peak. The back button reloads the top chart through a
 * LoadUrl subclass and opens A1_Top_Chart_Activity, and logout clears the stored password and
 * opens the login screen. A swipe in direction 4 goes to B1_IMListActivity, fetching the dialog
 * list first when it is null. The shared my.isFirstClick flag blocks repeat taps while a load
 * runs.
 */
package velbetor.mls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import velbetor.lib.ChartView_Bar;
import velbetor.lib.LoadUrl;
import velbetor.lib.Velbetor_UI;

import org.afree.data.category.CategoryDataset;
import org.afree.data.category.DefaultCategoryDataset;

/**
 * Swipes reach onSwipe because dispatchTouchEvent feeds every touch to a SimpleGestureFilter built
 * with this activity as its listener.
 */
public class B2_IM_Chart_Activity extends KeyEventActivity implements SimpleGestureFilter.SimpleGestureListener{
    public Context context;
    private FrameLayout main,chart_frame;
    private FrameLayout user_name_frame;
    private TextView tv_name;
    private BitmapFactory.Options opts;
    private SimpleGestureFilter detector;
    private ChartView_Bar chart;
    /**
     * Largest value seen while building the dataset; it stays 0 when no hour matches.
     */
    private double max_y = 0;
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
		my.IDR_Step = 3;
        detector = new SimpleGestureFilter(this,this);
        main = ui.getFrameLayoutFromID(R.id.mainlayout,R.drawable.bg);
        //top bar
		ui.titleCreate (main,R.drawable.top_bar_all,0,0);
		ui.titleSetImage (R.drawable.back3_en_btn1,R.drawable.back3_en_btn2,0,0,R.drawable.logout_btn_1,R.drawable.logout_btn_2,
				 R.drawable.mls_btn1,R.drawable.mls_btn2);
        ui.titleSetText(getResources().getString(R.string.im_list_title),Color.WHITE);
        ui.titleSetOnClick(new View.OnClickListener() {						//back button
        	        public void onClick(View v) {
        	        	// Clearing the flag before loading stops a second tap from starting
        	        	// another request; here only callStatus with code 4 or 6 sets it back.
        	        	if(my.isFirstClick){
    					my.isFirstClick=false;
						class	 loadUrl_refresh extends LoadUrl {
    			       		public loadUrl_refresh(Context c,String url){
    			        		super(c, url, true, my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
    			       		}
    			       		public int callLoading(){
    							// Fetches the top chart and returns the HTTP result code of that
    							// parse as the loading outcome.
    							my.getTopChart(this.feedUrl);
    				        	return my.xml_top_chart.getHttpResult();
    			       		}
    			       		@SuppressWarnings("unused")
    					public void callBack(){ 
    			       			Intent intent = new Intent();
    							intent.setClass(oContext, A1_Top_Chart_Activity.class);
    							startActivity(intent);
    							finish();
    							my.setChangeEffects((Activity) oContext,0);
    			       		}
    						public void callStatus(int statCode){
    							if (statCode==4 || statCode==6){
    								my.isFirstClick=true;
    							}
    						}
    			       	}	
						// Passes no extra url text, unlike the swipe load, which appends dt and sk
						// parameters.
						new loadUrl_refresh(context,null);
    				}
        	        }
        	       }, null,
        	       new View.OnClickListener() {					//logout button
           	      		public void onClick(View v) {
           	      			Intent intent = new Intent();
               		          	intent.setClass(context, A0_Login_IDR_Activity.class);
               		          	// The password is emptied before the login screen starts, so it
               		          	// opens without one.
               		          	my.passwd="";
               		          	startActivity(intent);
               		          	finish();
               		          	my.setChangeEffects (B2_IM_Chart_Activity.this,1);
           	       }
           	       }, 
           	       new View.OnClickListener() {					//mls button
           	      		public void onClick(View v) {
           	      			my.goMLS (context);
           	       }
           	       });
        user_name_frame = ui.createFrameLayout (main, 0,0,0,49,0, 90, 0, 0);
        ui.createImageView (user_name_frame,0,R.drawable.username, 0,0,0,0, 3, 100, 0, 0, 0, null) ;
        opts = ui.getImageWH (R.drawable.username);
        // The x offset is the icon width divided by ui.scaleW, plus 100 and 10, so the name starts
        // right of the icon; setTextView then redraws it in black.
        tv_name = ui.createTextView (user_name_frame,0,my.xml_im_dialog_list.user.getData(0),23,0,0,Color.GRAY,17,7,(int) (opts.outWidth/ui.scaleW)+100+10,0, 0, 0);
      	ui.setTextView(tv_name, my.xml_im_dialog_list.user.getData(0),23,Color.BLACK);
      	opts = ui.getImageWH(R.drawable.webclick_form_bg);
        chart_frame = ui.createFrameLayout (main, 0,0,0,17,0, 0, 0, 0);	
		// The chart frame takes the pixel size of the webclick_form_bg image read into opts just
		// above.
		FrameLayout.LayoutParams llp_chart = new FrameLayout.LayoutParams(opts.outWidth, opts.outHeight);
		llp_chart.gravity = Gravity.CENTER_HORIZONTAL + Gravity.TOP;
		llp_chart.topMargin = (int) (180*ui.scaleH);
		chart_frame.setLayoutParams(llp_chart);
		// This call must come before the scaling below because it is what fills max_y.
		CategoryDataset data_bar2 = createDataset2();
		ArrayList<Integer> color = new ArrayList<Integer>();
		color.add((Color.rgb(27,110,240)));
		// Adds a third above the peak as headroom, e.g. a peak of 30 gives 40; the constructor
		// call truncates it to int.
		max_y = max_y * 4/3;
		chart_frame.addView (chart = new ChartView_Bar (context, data_bar2, ""
				    ,"","",(float) 1,Color.rgb(234,237,246),Color.rgb(234,237,246),Color.rgb(234,237,246), color
				    , 0, 0, 0, 0, (1.0/ui.density), (int) max_y, 0, false, Color.GRAY, true, Color.GRAY, false)
				    );
		chart.setCustomAxis (28, true, (String) getResources().getText(R.string.im_x_label), 10, 6,  (String) getResources().getText(R.string.im_y_label), 1, 10);
		chart.setCustomPadding (0, 40,45, 0);
	    ui.createFrameLayout (main,R.drawable.im_page2, 0,0,81,0, 0, 0, 0);
	    // Buttons and swipe loads are enabled again once the layout is complete.
	    my.isFirstClick = true;
    }
	/**
	 * Walks hours 0 to 23 against the time list with cursor p. For example, with time [3,5] and
	 * values [10,20], hours 0 to 2 get zero, hour 3 gets 10 labelled "3", hour 4 gets zero, hour 5
	 * gets 20, and max_y ends at 20.
	 */
	private CategoryDataset createDataset2() { 
		 Integer  p = 0;
		  final String series1 = "Series1";
		  DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		  String de_str = " ";
		  // Each key starts as i+1 spaces, so even hours keep distinct but blank labels, while odd
		  // hours are relabelled with their number.
		  for (Integer i =  0; i< 24;i++){
			  de_str = " ";
			  for (int k=0; k<i;k++){
				  de_str+=" ";
			  }
			  // The next recorded hour lies after i, so this hour has no data and gets a zero bar.
			  if (my.xml_im_chart_info.time.getData(p)> i){	  
				  if (i%2>0)
					  de_str = i.toString();
				  dataset.addValue(0, series1, de_str);
			  }else if (p< my.xml_im_chart_info.time.getLength() && my.xml_im_chart_info.time.getData(p)>=i ){
				  if (my.xml_im_chart_info.time.getData(p) == i){
					  Double data =my.xml_im_chart_info.value.getData(p);
					  if (i%2>0)
						  de_str = i.toString();
					  dataset.addValue(data, series1, de_str);
					  max_y = Math.max(max_y, data);
					  p= p+1;
				  }  
			  }else{
				  if (i%2>0)
					  de_str = i.toString();
				  dataset.addValue(0, series1, de_str); 
			  }				 
		  } 
		  return dataset;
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
    @Override 
    public boolean dispatchTouchEvent(MotionEvent me){ 
        // The detector sees each event first, and the event is still dispatched normally.
        this.detector.onTouchEvent(me);
        return super.dispatchTouchEvent(me); 
    }
	@Override
	public void onSwipe(int direction) {
        switch (direction) {
         case 4 : 
              {
 	       					// With no dialog list loaded, it is fetched with im_statistics before
 	       					// opening the list screen; otherwise that screen opens at once.
 	       					if (my.xml_im_dialog_list == null){
 	       				  	if(my.isFirstClick){
 	       				  		my.isFirstClick = false;
 	       				  		class	 loadUrl_next extends LoadUrl {
 	       				  			public loadUrl_next(Context c,String url){
 	       				  				super(c, url, true,my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
 	       				  			}
 	       				  			
 	       				  			public int callLoading(){
 	       				  				my.getIMDialogList(this.feedUrl,"im_statistics");
 	       				  				return my.xml_im_dialog_list.getHttpResult();
 	       				  			}
 	       	 
 	       				  			@SuppressWarnings("unused")
 	       							public void callBack(){
 	       				  				Intent intent = new Intent();
 	           								intent.setClass(oContext, B1_IMListActivity.class);
 	           								startActivity(intent);
 	           								finish();
 	           								my.setChangeEffects((Activity) oContext,0);
 	       				  			}
 	       							
 	       				  			public void callStatus(int statCode){
 	       								if (statCode==4 || statCode==6){
 	       									my.isFirstClick=true;
 	       								}
 	       							}
 	       				  		}	
 	       						// The query uses the first datetime of the top chart and
 	       						// my.IMSearchKey.
 	       						new loadUrl_next(context,"&dt="+my.xml_top_chart.datetime_str.getData(0)+"&sk="+my.IMSearchKey);
 	       				  	}
 	       					}else{
 	       						Intent intent = new Intent();
 	       	    				intent.setClass(context, B1_IMListActivity.class);
 	       						startActivity(intent);
 	       						finish();
 	       						my.setChangeEffects((Activity) context,0);
 	       					}
               break;
            }
          }  
     }
}

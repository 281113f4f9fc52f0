/*
 * Shows a user's clicks for each hour of the day as a 24-bar chart and moves to other screens.
 * onCreate builds the title bar, the user-name row and the chart. createDataset2 turns the
 * parallel time and value lists in my.xml_clicks_chart_info into one bar per hour and records the
 * largest value in max_y, which onCreate then widens for the Y axis. The back button and a swipe
 * with direction 4 can each start a background load through a local LoadUrl subclass and change
 * activity in its callback. The shared my.isFirstClick flag stops a second tap or swipe from
 * starting another load until the load reports status 4 or 6.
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

public class A4_Clicks_Time_Chart_Activity extends KeyEventActivity implements SimpleGestureFilter.SimpleGestureListener {
	
	private ChartView_Bar chart;	
	private FrameLayout chart_frame;
	private BitmapFactory.Options opts;
	private TextView tv_name;
	private FrameLayout user_name_frame;
	/**
	 * Largest click value seen while building the dataset, so createDataset2 must run before the
	 * 4/3 scaling in onCreate reads it.
	 */
	private double max_y = 0;
	public Context context;
	private FrameLayout main;
	private SimpleGestureFilter detector;
	
    /** Called when the activity is first created. */
    @Override
    void mySetOrientationBeforeCreateView() {
        Velbetor_UI.setFullScreen(this, 0);
    }

    @Override
	public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Initialize Global Variables.
        context = this;
    	my.IDR_Step = 2;
    	// Detect TouchScreen Gestures.
        detector = new SimpleGestureFilter(this,this);

        // Create Tittle Bar.
        main = ui.getFrameLayoutFromID(R.id.mainlayout, R.drawable.bg);
        ui.titleCreate(main, R.drawable.top_bar_all,0,0);
        ui.titleSetImage(R.drawable.back3_en_btn1, R.drawable.back3_en_btn2,
        		0, 0,
        		R.drawable.logout_btn_1, R.drawable.logout_btn_2,
        		R.drawable.mls_btn1, R.drawable.mls_btn2);
        
        // Tittle Bar OnClick
        ui.titleSetText(getResources().getString(R.string.user_history_title),-1);
        ui.titleSetOnClick(
        		// Back
        		new View.OnClickListener()
        		{
        			@Override
        			public void onClick(View v)
        			{
                        // Cleared before the load starts so that repeated taps during the load are
                        // ignored; callStatus sets it again on status 4 or 6 so the button can
                        // start a new load.
                        if (my.isFirstClick)
                        {
                            my.isFirstClick = false;
                            
                            class loadUrl_refresh extends LoadUrl 
                            {
        						public loadUrl_refresh(Context context, String feedUrl) {
        							super(context, feedUrl, true, my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
        						}
        						// LoadUrl method.
        			        	public int callLoading()
        			        	{
        			        		my.getTopChart(feedUrl);
        			        		return my.xml_top_chart.getHttpResult();
        			        	}
        			        	public void callBack()
        			        	{
        			        		// Switch to A1_Top_Chart_Activity
        			        		Intent intent = new Intent();
        			        		intent.setClass(oContext, A1_Top_Chart_Activity.class);
        			        		startActivity(intent);
        			        		((Activity)oContext).finish();
	            	        		my.setChangeEffects((Activity)oContext, 0);
        			        	}
        			        	public void callStatus(int status)
        			        	{
        			        		if (status == 4 ||
        			        			status == 6)
        			        			my.isFirstClick = true;
        			        	}
                            }
                            // feedUrl is null here, so callLoading passes null to my.getTopChart;
                            // the instance is not kept after construction.
                            new loadUrl_refresh(context,null);
                        }
        			}   
        		} ,
        		// Home
        		null,
        		// logout
        		new View.OnClickListener()
        		{
        			@Override
        			public void onClick(View v)
        			{
        				Intent intent = new Intent();
    	        		intent.setClass(context, A0_Login_IDR_Activity.class);
    	        		my.passwd=""; // ログイン情報をクエル。
    	        		startActivity(intent);
    	        		((Activity)context).finish();
	            		my.setChangeEffects((Activity)context, 1);
        			} 
        		},
        		// MLS
        		new View.OnClickListener()
        		{
        			@Override
        			public void onClick(View v)
        			{
        				my.goMLS(context);
        			}
        		});            

		   //ユーザー：
        user_name_frame = ui.createFrameLayout(main, 0, 0,0, Gravity.TOP|Gravity.CENTER_HORIZONTAL,0,90,0,0);
        ui.createImageView(user_name_frame, 0, R.drawable.username, 0, 0,
      		  0,0,Gravity.LEFT,100,0,0,0,null);

        opts = ui.getImageWH(R.drawable.username);
        // The name text is shifted right by the label image width divided by scaleW, plus 110; for
        // example, a width of 150 with scaleW 1.5 gives an offset of 210.
        tv_name = ui.createTextView(user_name_frame, 0, my.xml_user_info.user.getData(0), 23, 0, 0,
        		Color.GRAY, Gravity.CENTER, 7,(int)((float)opts.outWidth/ui.scaleW)+100+10, 0, 0, 0);        
        
        ui.setTextView(tv_name,my.xml_user_info.user.getData(0), 23,Color.BLACK);
        
        opts = ui.getImageWH(R.drawable.webclick_form_bg);

        chart_frame = ui.createFrameLayout(main, 0, 0, 0,
        		 Gravity.CENTER, 0, 0, 0, 0);
        
		   // The chart area takes the pixel size of the form background image, and its top margin
		   // scales with screen height; for example, scaleH 2 gives a margin of 360.
		   FrameLayout.LayoutParams llp_chart = new FrameLayout.LayoutParams(opts.outWidth,opts.outHeight);
		   llp_chart.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
		   llp_chart.topMargin = (int) (180*ui.scaleH);
		   chart_frame.setLayoutParams(llp_chart);
        
        CategoryDataset data_bar2 = createDataset2();

        ArrayList<Integer> color = new ArrayList<Integer>();
        color.add(Color.rgb(27, 110, 240));    

        // Adds headroom above the tallest bar; for example, a peak of 30 clicks gives an axis
        // maximum of 40, and the int cast below truncates 53.33 to 53.
        max_y = max_y * 4.0/3.0; // Adjust Y Axis Max
        chart_frame.addView(chart = new ChartView_Bar(context, data_bar2, "", "", "",
        		1.0f, Color.rgb(234, 237, 246), Color.rgb(234, 237, 246),Color.rgb(234, 237, 246),
        		color, 0, 0, 0, 0, 1.0/ui.density, (int) max_y, 0, false, Color.GRAY,true,Color.GRAY,false));
        chart.setCustomAxis(28, true, (String) getResources().getText(R.string.chart_clicks_x_lable),
                10,6, (String) getResources().getText(R.string.chart_clicks_y_lable), 1, 1*10);
        chart.setCustomPadding(0,45,45,0); 
        
        // Bottom-centred frame showing the page3 drawable.
        ui.createFrameLayout(main, R.drawable.page3, 0, 0, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,0,0,0,0);
        // Lets the back button and the swipe start a load again after the screen has been rebuilt.
        my.isFirstClick = true;
	}

	/**
	 * データ作成 (one bar per hour, 0-23)
	 * @return　CategoryDataset
	 */
	private CategoryDataset createDataset2() {
		String de_str;
		Integer i,k,p;
		p = 0;
		   String series1 = "Series1";  
		   DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		   // p walks through the time list and advances only when an entry's hour equals i, so the
		   // hours are consumed in ascending order. For example, times [3,7] with values [12,40]
		   // give zero bars for hours 0–2, a bar of 12 at hour 3, zero bars for hours 4–6 and a
		   // bar of 40 at hour 7.
		   for (i=0;i<24;i++) {
			   // Unique blank key per hour; odd hours get a visible label.
			   de_str = " ";
			   for(k=0;k<i;k++)
				   de_str+=" ";
			   // The next recorded hour is still ahead of i, so this hour gets an empty bar.
			   if(my.xml_clicks_chart_info.time.getData(p)>i) {
				   if ((i%2)>0) de_str = i.toString();
			       dataset.addValue(0.0, series1, de_str);
			   } else if(p<my.xml_clicks_chart_info.time.getLength() && my.xml_clicks_chart_info.time.getData(p)>=i) {
				   if(my.xml_clicks_chart_info.time.getData(p)==i) {
					Double data = my.xml_clicks_chart_info.value.getData(p);
					   if ((i%2)>0) de_str = i.toString();
				    dataset.addValue(data, series1, de_str);
				    // Keeps the running maximum so that onCreate can size the Y axis.
				    max_y = max_y<my.xml_clicks_chart_info.value.getData(p)?my.xml_clicks_chart_info.value.getData(p):max_y;
				    p++;
				   }
			   }else {
				   // Runs when the time list is used up or its current entry is earlier than i;
				   // the hour gets a zero bar.
				   if ((i%2)>0) de_str = i.toString();
			       dataset.addValue(0.0, series1, de_str);
			   }
		   }

		   return dataset;     
		}
	
	// Touch Screen Gestures
	public boolean dispatchTouchEvent(MotionEvent me){
	    // Every touch is given to the gesture detector first, so a swipe is recognised even over
	    // child views, and normal dispatch still follows.
	    this.detector.onTouchEvent(me);
	    return super.dispatchTouchEvent(me);
	 }
	
	@Override
	public void onSwipe(int direction) {
	   switch(direction){
	      case 4 :
	    	  // Without a loaded clicks list, the list is fetched first; if it is already loaded,
	    	  // the else branch opens the list screen at once.
	    	  if (my.xml_clicks_list == null)
	    	  {
                if (my.isFirstClick)
                {
                    my.isFirstClick = false;
                    
                    class loadUrl_next extends LoadUrl 
                    {
						public loadUrl_next(Context context, String feedUrl) {
							super(context, feedUrl, true, my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
						}
						// LoadUrl method.
			        	public int callLoading()
			        	{
			        		my.getClicksList(feedUrl,"http_statistics");
			        		return my.xml_clicks_list.getHttpResult();
			        	}
			        	public void callBack()
			        	{
			        		// Switch to A3_Clicks_List_Activity
			        		Intent intent = new Intent();
			        		intent.setClass(oContext, A3_Clicks_List_Activity.class);
			        		startActivity(intent);
			        		((Activity)oContext).finish();
        	        		my.setChangeEffects((Activity)oContext, 0);
			        	}
			        	public void callStatus(int status)
			        	{
			        		if (status == 4 ||
			        			status == 6)
			        			my.isFirstClick = true;
			        	}
                    }
                    // The query uses the first datetime from the top-chart data and the current
                    // search key, so my.xml_top_chart must already be loaded.
                    new loadUrl_next(context,"&dt=" + my.xml_top_chart.datetime_str.getData(0) + "&sk=" + my.HTTPSearchKey);
            	}
	    	  } else {
		    	  Intent intent = new Intent();
		    	  intent.setClass(context, A3_Clicks_List_Activity.class);
		    	  startActivity(intent);
		  		  ((Activity)context).finish();
		  		  my.setChangeEffects((Activity)context, 0);
	    	  }
	         break;
	      default :
	    	  break;
	   }
	}

	/**
	 * This lifecycle hook and the ones after it are left empty; all setup happens in onCreate.
	 */
	@Override
	void myCreateView() {

	}

	@Override
	void myChangeView(boolean isHor) {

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

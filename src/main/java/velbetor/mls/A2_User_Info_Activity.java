/*
 * Shows the signed-in user's name and two times drawn digit by digit from image resources, under a
 * title bar whose buttons reload the top chart, log out or call my.goMLS. A swipe in direction 3
 * opens the clicks list, loading it over HTTP first when my.xml_clicks_list is still null. Both
 * loads share the my.isFirstClick guard: it is closed before a load starts and reopened only on
 * status 4 or 6, or when onCreate runs again. createDrawView builds a translucent SurfaceView
 * (DrawSomething) that draws one bitmap, rotated, from a background thread.
 */
package velbetor.mls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import velbetor.lib.LoadUrl;
import velbetor.lib.Velbetor_UI;

public class A2_User_Info_Activity extends KeyEventActivity implements SimpleGestureFilter.SimpleGestureListener {
    private TextView tv_name;
    private FrameLayout user_name_frame, main, user_info_frame;
	private BitmapFactory.Options opts;
	/**
	 * Indexed by digit value 0 to 9, so wnum_array[7] is the drawable for the digit 7; bnum_array
	 * works the same way.
	 */
	private int[] wnum_array = { R.drawable.w0, R.drawable.w1, R.drawable.w2,R.drawable.w3,R.drawable.w4,
			                     R.drawable.w5, R.drawable.w6, R.drawable.w7,R.drawable.w8,R.drawable.w9};
	private int[] bnum_array = { R.drawable.b0, R.drawable.b1, R.drawable.b2,R.drawable.b3,R.drawable.b4,
						         R.drawable.b5, R.drawable.b6, R.drawable.b7,R.drawable.b8,R.drawable.b9};
    public Context context = this;
    private SimpleGestureFilter detector;

	@Override
	void mySetOrientationBeforeCreateView() {
		Velbetor_UI.setFullScreen(this, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        my.IDR_Step = 2;
        detector = new SimpleGestureFilter(this, this);
        
        main = ui.getFrameLayoutFromID(R.id.mainlayout, R.drawable.bg);
		ui.titleCreate(main, R.drawable.top_bar_all, 0, 0);
        ui.titleSetImage(R.drawable.back3_en_btn1, R.drawable.back3_en_btn2,
        		         0, 0,
        		         R.drawable.logout_btn_1, R.drawable.logout_btn_2,
                         R.drawable.mls_btn1, R.drawable.mls_btn2);
        ui.titleSetText(getResources().getString(R.string.user_history_title), -1);
		
        // The four arguments line up with the four image pairs given to titleSetImage; the second
        // pair is 0,0 and its listener is null.
        ui.titleSetOnClick(new View.OnClickListener() {
   	     @Override
   	     public void onClick(View view) {
   	    	     // Only the first click starts a load; later clicks do nothing until callStatus
   	    	     // reopens the guard, so a second tap cannot start a second request.
   	    	     if ( my.isFirstClick ) {
   	    	    	 my.isFirstClick = false;
		    	     class loadUrl_refresh extends LoadUrl {
		    	         public loadUrl_refresh(Context context, String uri) {
		    	             super(context, uri, true, my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
		    	         }
		    	         @Override
		    	         public int callLoading() {
			                 my.getTopChart(feedUrl);
			                 return my.xml_top_chart.getHttpResult();
		    	         }
		    	         @Override
		    	         public void callBack() {
		                     Intent intent = new Intent();
		                     intent.setClass(oContext, A1_Top_Chart_Activity.class);
		                     startActivity(intent);
		                     ((Activity) oContext).finish();
		                     my.setChangeEffects((Activity) oContext, 0);
		    	         }
		    	         @Override
		    	         public void callStatus(int status) {
		    	        	 // On status 4 or 6 the guard is reopened so the user can tap again;
		    	        	 // any other status leaves it closed.
		    	        	 if ( status == 4 || status == 6 ) {
		    	    	    	    my.isFirstClick = true;		    	        		 
		    	        	 }
		    	         }
		    	     }
		    	     new loadUrl_refresh(context, null);
		    	}
		    }
    	}, null,
        new View.OnClickListener() {
     	     @Override
     	     public void onClick(View view) {
                 Intent intent = new Intent();
            	 intent.setClass(context, A0_Login_IDR_Activity.class);
            	 // The stored password is cleared before the login screen opens.
            	 my.passwd = "";
            	 startActivity(intent);
      	         ((Activity) context).finish();
       	         my.setChangeEffects((Activity) context, 1);
     	     }
         }, 
        new View.OnClickListener() {
 	     @Override
 	     public void onClick(View view) {
            my.goMLS(context);
 	     }
        });
        
		//--------
		// Weicome user information
        //--------
        user_name_frame = ui.createFrameLayout(main, 0,
        		                                   0, 0, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 
        		                                   0, 90, 0, 0);
        ui.createImageView(user_name_frame, 0, R.drawable.username,
        		               0, 0, 0, 0, Gravity.LEFT, 100, 0, 0, 0, null);
        
        opts = ui.getImageWH(R.drawable.username);
        // The x margin puts the text just right of the username image, which sits at margin 100,
        // with a 10 gap: an image 150 wide with ui.scaleW 1.5 gives 100 + 100 + 10 = 210.
        tv_name = ui.createTextView(user_name_frame, 0, my.xml_user_info.user.getData(0),
        		                          23, 0, 
        		                          Typeface.NORMAL, Color.GRAY,
        		                          Gravity.CENTER, 7,
        		                          100 + (int)(opts.outWidth/ui.scaleW) + 10, 0, 0, 0);
        // The text is created gray, then set again here in black at the same size.
        ui.setTextView(tv_name, my.xml_user_info.user.getData(0), 23, Color.BLACK);

		//-------
	    // Background
		//-------
		opts = ui.getImageWH(R.drawable.page_bg);
		// The bottom margin is the page_bg image height plus 50.
		user_info_frame = ui.createFrameLayout(main, R.drawable.number_bg,
      		                                   0, 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
      		                                   0, 0, 0, opts.outHeight + 50);	    
		ui.createImageView(user_info_frame, 0, R.drawable.working_time, 0, 0, 0, 0, Gravity.LEFT, 0, 0, 0, 0, null);  //0左上
		ui.createImageView(user_info_frame, 0, R.drawable.last_time, 0, 0, 0, 0, Gravity.CENTER_HORIZONTAL, 150, 0, 0, 0, null);
		
		//-------
		// 劃上班時間和下班時間
		//-------
		String temp = my.xml_user_info.wtime.getData(0);
		ui.createImageView(user_info_frame, 0, bnum_array[Character.getNumericValue(temp.charAt(0))], 0, 0, 0, 0, Gravity.LEFT|Gravity.TOP, 85, 173, 0, 0, null);
		ui.createImageView(user_info_frame, 0, bnum_array[Character.getNumericValue(temp.charAt(1))], 0, 0, 0, 0, Gravity.LEFT|Gravity.TOP, 120, 167, 0, 0, null);
		ui.createImageView(user_info_frame, 0, R.drawable.bcolon, 0, 0, 0, 0, Gravity.LEFT|Gravity.TOP, 155, 178, 0, 0, null);
		ui.createImageView(user_info_frame, 0, bnum_array[Character.getNumericValue(temp.charAt(3))], 0, 0, 0, 0, Gravity.LEFT|Gravity.TOP, 170, 159, 0, 0, null);
		ui.createImageView(user_info_frame, 0, bnum_array[Character.getNumericValue(temp.charAt(4))], 0, 0, 0, 0, Gravity.LEFT|Gravity.TOP, 205, 153, 0, 0, null);
		
		// Same digit layout as above, drawn with the wnum_array set and centered offsets.
		temp = my.xml_user_info.rtime.getData(0);
		ui.createImageView(user_info_frame, 0, wnum_array[Character.getNumericValue(temp.charAt(0))], 0, 0, 0, 0, Gravity.CENTER, 150, -10, 0, 0, null);
		ui.createImageView(user_info_frame, 0, wnum_array[Character.getNumericValue(temp.charAt(1))], 0, 0, 0, 0, Gravity.CENTER, 185, -9, 0, 0, null);
		ui.createImageView(user_info_frame, 0, R.drawable.wcolon, 0, 0, 0, 0, Gravity.CENTER, 210, -6, 0, 0, null);
		ui.createImageView(user_info_frame, 0, wnum_array[Character.getNumericValue(temp.charAt(3))], 0, 0, 0, 0, Gravity.CENTER, 235, -6, 0, 0, null);
		ui.createImageView(user_info_frame, 0, wnum_array[Character.getNumericValue(temp.charAt(4))], 0, 0, 0, 0, Gravity.CENTER, 270, -4, 0, 0, null);

		//-------
	    // Logo
		//-------
		ui.createFrameLayout(main, R.drawable.page1,
      		                                   0, 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
      		                                   0, 0, 0, 0);
		// Reopens the guard in case a load on the previous screen left it closed.
		my.isFirstClick = true;
	}
	@Override
	void myCreateView() {
	}
	@Override
	void myChangeView( boolean isOld) {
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
	
	/**
	 * A nonzero rotation makes the view a square with sides of width plus height so the turned
	 * bitmap has room: a 35 by 45 image gives 80 by 80. With image_id 0 or less the view fills its
	 * parent. Margins are multiplied by ui.scaleW or ui.scaleH and truncated, so left 10 at 1.5
	 * becomes 15.
	 */
	public View createDrawView(FrameLayout v, int image_id, int imageTouch_id, int touchType,
			                    int gravity, int left, int top, int right, int bottom, View.OnClickListener onclick,
			                    int rotation) {
		FrameLayout.LayoutParams param;
		if ( image_id > 0 ) {
			if ( rotation != 0 ) {
				 BitmapFactory.Options opts = ui.getImageWH(image_id, true);			     
				 param = new FrameLayout.LayoutParams(opts.outWidth+opts.outHeight,
	                          opts.outHeight+opts.outWidth);
			} else {
			     BitmapFactory.Options opts = ui.getImageWH(image_id, true);
			     param = new FrameLayout.LayoutParams(opts.outWidth, opts.outHeight);
		    }
		} else {
			param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
					                             FrameLayout.LayoutParams.FILL_PARENT);
		}
        param.gravity = gravity;		
		param.setMargins((int)(left*ui.scaleW), (int)(top*ui.scaleH), (int)(right*ui.scaleW), (int)(bottom*ui.scaleH));
		
		View nv;
		nv = new DrawSomething(context, image_id, 5, 5, 0, 0, rotation);
		nv.setLayoutParams(param);
		// The listener is set and the view is added only when they are non-null; the view is
		// returned either way.
		if ( onclick != null) nv.setOnClickListener(onclick);
		if ( v!=null ) v.addView(nv);						
		return nv;
	}	
	
    @Override
    public boolean dispatchTouchEvent(MotionEvent me){
        // Every touch goes to the gesture detector before normal dispatch, so a swipe is seen even
        // over children that consume touches; the result of normal dispatch is still returned.
        detector.onTouchEvent(me);
        return super.dispatchTouchEvent(me);
    }
    
    @Override
    public void onSwipe(int direction) {
    	// Only direction 3 is handled; all other directions are ignored.
    	switch (direction) {
    	  case 3 :
    		     // Go to the clicks list, loading it first if not yet available
    		     if ( my.xml_clicks_list == null ) {
    		    	 if ( my.isFirstClick ) {
    		    		  my.isFirstClick = false;	
				    	  class loadUrl_next extends LoadUrl {
				    	      public loadUrl_next(Context context, String uri) {
				    	          super(context, uri, true, my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
				    	      }
				    	      @Override
				    	      public int callLoading() {
				              	  my.getClicksList(feedUrl, "http_statistics");
				                  return my.xml_clicks_list.getHttpResult();
				    	      }
				    	      @Override
				    	      public void callBack() {
				                  Intent intent = new Intent();
				                  intent.setClass(oContext, A3_Clicks_List_Activity.class);
				                  startActivity(intent);
				                  ((Activity) oContext).finish();
				                  my.setChangeEffects((Activity) oContext, 1);
				    	      }
				    	      @Override
				    	      public void callStatus(int status) {
				    	          if ( status == 4 || status == 6) {
				    	          	  my.isFirstClick = true;
				    	          }          
				    	      }
				    	  }
				    	  // The query joins the top chart's first datetime value and
				    	  // my.HTTPSearchKey, as "&dt=<datetime>&sk=<key>"; the load is started
				    	  // with it as its uri.
				    	  new loadUrl_next(context, "&dt="+ my.xml_top_chart.datetime_str.getData(0) + "&sk=" + my.HTTPSearchKey);  
    		    	 }
    		     } else {
                     Intent intent = new Intent();
                     intent.setClass(context, A3_Clicks_List_Activity.class );
                     startActivity(intent);
	                 ((Activity) context).finish();	
	                 my.setChangeEffects((Activity) context, 1);
    		     }
    		     break;
    	  default :
              break;
    	}
    }
    
	 /**
	  * setZOrderOnTop together with a translucent format puts the surface above the window, and
	  * areas the thread does not draw stay see-through.
	  */
	 private class DrawSomething extends SurfaceView implements SurfaceHolder.Callback {
		 SurfaceHolder holder;
		 int id;
		 int rotation;

	     public DrawSomething(Context context, int id, int left, int top, int right, int bottom, int rotation) {
		     super(context); 
		     this.setZOrderOnTop(true); 
		     this.holder = this.getHolder(); 
		     this.holder.addCallback(this); 
	         this.holder.setFormat(PixelFormat.TRANSLUCENT);    
	         this.id = id;
	         this.rotation = rotation;
	     } 
	         
	     @Override 
	     public void surfaceCreated(SurfaceHolder holder) { 
	     } 
	     @Override 
	     public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { 
		     // Each surface change starts a new drawing thread, so the bitmap is drawn again after
		     // every resize or format change.
		     new Thread(new MyThread()).start(); 
	     } 
	     @Override 
	     public void surfaceDestroyed(SurfaceHolder holder) { 
	 	     
	     }  
	     class MyThread implements Runnable { 
		     @Override
		     public void run() { 
			     Canvas canvas = null; 
			     try { 
				     canvas = holder.lockCanvas();
        	         Paint paint = new Paint();
			         // The bitmap is scaled into this fixed 35 by 45 rectangle at (10,5), whatever
			         // size the view has.
			         Rect dst = new Rect(10,5,45,50);
        	         paint.setAntiAlias(true);	

				     // The canvas turns about its top-left origin, not the view center, and is
				     // turned back before posting. Any exception while drawing is ignored, and the
				     // finally block still posts a canvas that was locked.
				     canvas.rotate(rotation);
	    	         Bitmap bmp = BitmapFactory.decodeResource(getResources(), id);
	      	         canvas.drawBitmap(bmp, null, dst, paint);
				     canvas.rotate(-rotation);
			     } catch(Exception e) { 
			     } finally { 
				     // lockCanvas returns null when the surface is not available
				     if ( canvas != null ) holder.unlockCanvasAndPost(canvas); 
			     } 
		     } 
	     } 
	 }     	     
}

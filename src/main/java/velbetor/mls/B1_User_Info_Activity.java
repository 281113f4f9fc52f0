/*
 * Shows the user's name and two clock-style times taken from entry 0 of the IM dialog list already
 * loaded into `my`, drawing each time digit as its own image. The title's back button loads the
 * top chart through a LoadUrl subclass guarded by my.isFirstClick. The logout button clears the
 * stored password and opens the login screen, and the third button calls my.goMLS. wtime digits
 * use the b-set images left-aligned at fixed offsets, and rtime digits use the w-set images
 * centred with growing offsets.
 */
package velbetor.mls;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import velbetor.lib.LoadUrl;
import velbetor.lib.Velbetor_UI;

public class B1_User_Info_Activity extends KeyEventActivity{
	
	public Context context;
	
	private BitmapFactory.Options opts;
	private FrameLayout main;
	private FrameLayout user_name_frame;
	private FrameLayout user_info_frame;
	private TextView tv_name;

	/**
	 * Entry n is the image for digit n, looked up with Character.getNumericValue of a time
	 * character.
	 */
	private int wnum_array[] = {R.drawable.w0,R.drawable.w1,R.drawable.w2,R.drawable.w3,R.drawable.w4,R.drawable.w5,R.drawable.w6,R.drawable.w7,R.drawable.w8,R.drawable.w9};
	private int bnum_array[] = {R.drawable.b0,R.drawable.b1,R.drawable.b2,R.drawable.b3,R.drawable.b4,R.drawable.b5,R.drawable.b6,R.drawable.b7,R.drawable.b8,R.drawable.b9};

	@Override
	void mySetOrientationBeforeCreateView() {
		Velbetor_UI.setFullScreen(this,0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		context = this;

		my.IDR_Step = 3;
		
		main = ui.getFrameLayoutFromID( R.id.mainlayout , R.drawable.bg );
		ui.titleCreate( main , R.drawable.top_bar_all , 0 ,0 );
		ui.titleSetImage( R.drawable.back3_en_btn1 , R.drawable.back3_en_btn2 , 0  , 0 , R.drawable.logout_btn_1 , R.drawable.logout_btn_2 , R.drawable.mls_btn1 , R.drawable.mls_btn2);
		ui.titleSetText( getResources().getString(R.string.im_list_title) , -1);
		ui.titleSetOnClick(new View.OnClickListener() {
			public void onClick(View v) {
				// Skips the load while another is running; callStatus re-arms the guard only on
				// status 4 or 6.
				if(my.isFirstClick){
					my.isFirstClick = false;
					class loadUrl_refresh extends LoadUrl{
						/**
						 * The loader keeps its own copy of the uri, and callLoading passes that
						 * copy (null here) to getTopChart.
						 */
						private String uri;
						public loadUrl_refresh(Context context,String uri) {
							super(context,uri,true,my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
							this.uri = uri;
						}
						@Override
						public int callLoading() {
							my.getTopChart(this.uri);
							return my.xml_top_chart.getHttpResult();
						}
						@Override
						public void callBack() {
							Intent intent = new Intent();
							intent.setClass(this.oContext, A1_Top_Chart_Activity.class);
							startActivity(intent);
							// Calls finish on the enclosing activity directly rather than through
							// oContext.
							finish();
							my.setChangeEffects(B1_User_Info_Activity.this,0);
						}
						@Override
						public void callStatus(int Status) {
							if(Status==4||Status==6){
								my.isFirstClick = true;
							}
						}
					};
					new loadUrl_refresh(context,null);
				}
			}
		}, null , new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, A0_Login_IDR_Activity.class);
				// The password is cleared before returning to login; this handler ignores the
				// isFirstClick guard.
				my.passwd = "";
		    	startActivity(intent);
 	    		finish();
 	    		my.setChangeEffects(B1_User_Info_Activity.this,1);
			}
		}, new View.OnClickListener() {
			public void onClick(View v) {
				my.goMLS(context);
			}
		});

		// ********** 建立上方使用者名稱 UI
		user_name_frame = ui.createFrameLayout( main , 0 , 0 , 0 , Gravity.TOP|Gravity.CENTER_HORIZONTAL , 0 , 90,0,0 );
		ui.createImageView( user_name_frame , 0 , R.drawable.username , 0 , 0 , 0 , 0 , Gravity.FILL_HORIZONTAL , 100 , 0 , 0 , 0 , null);

		opts = ui.getImageWH(R.drawable.username);
		// The x offset is the username image width in source units plus its 100 margin and a 10
		// gap. For example, 200px at scaleW 2.0 gives 210.
		tv_name = ui.createTextView( user_name_frame, 0, my.xml_im_dialog_list.user.getData(0) , 23 , 0 , 0 , Color.GRAY ,  Gravity.CENTER  , Gravity.FILL_HORIZONTAL , (int)(opts.outWidth / ui.scaleW) + 100 + 10 , 0 , 0,0);
		ui.setTextView(tv_name, my.xml_im_dialog_list.user.getData(0) , 23, Color.BLACK);

		// 建立資訊表格背景 使用number_bg
		opts = ui.getImageWH(R.drawable.page_bg);
		// opts now holds the page_bg size, and the frame's bottom margin is that image's height
		// plus 50.
		user_info_frame = ui.createFrameLayout( main , R.drawable.number_bg , 0 , 0 , Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL , 0 , 0,0,opts.outHeight + 50 );
		ui.createImageView( user_info_frame , 0 , R.drawable.working_time , 0 , 0 , 0 , 0 , Gravity.LEFT , 0 , 0 , 0 , 0 , null);
		ui.createImageView( user_info_frame , 0 , R.drawable.last_time , 0 , 0 , 0 , 0 , Gravity.CENTER_HORIZONTAL , 150 , 0 , 0 , 0 , null);
		
		// ********** 依wtime建立數字圖片到指定位置
		String wtime = my.xml_im_dialog_list.wtime.getData(0);
		ui.createImageView( user_info_frame , 0 , bnum_array[Character.getNumericValue(wtime.charAt(0))], 0 , 0 , 0 , 0 , Gravity.LEFT|Gravity.TOP , 85 , 173 , 0 , 0 , null);
		ui.createImageView( user_info_frame , 0 , bnum_array[Character.getNumericValue(wtime.charAt(1))], 0 , 0 , 0 , 0 , Gravity.LEFT|Gravity.TOP , 120 , 167 , 0 , 0 , null);
		ui.createImageView( user_info_frame , 0 , R.drawable.bcolon, 0 , 0 , 0 , 0 , Gravity.LEFT|Gravity.TOP , 155 , 178 , 0 , 0 , null);
		ui.createImageView( user_info_frame , 0 , bnum_array[Character.getNumericValue(wtime.charAt(3))], 0 , 0 , 0 , 0 , Gravity.LEFT|Gravity.TOP , 170 , 159 , 0 , 0 , null);
		ui.createImageView( user_info_frame , 0 , bnum_array[Character.getNumericValue(wtime.charAt(4))], 0 , 0 , 0 , 0 , Gravity.LEFT|Gravity.TOP , 205 , 153 , 0 , 0 , null);
		// ********** 依rtime建立數字圖片到指定位置
		String rtime = my.xml_im_dialog_list.rtime.getData(0);
		// Same HH:MM layout rule as wtime, drawn with the w-set digits and the w colon.
		ui.createImageView( user_info_frame , 0 , wnum_array[Character.getNumericValue(rtime.charAt(0))], 0 , 0 , 0 , 0 , Gravity.CENTER , 140 , 0 , 0 , 0 , null);
		ui.createImageView( user_info_frame , 0 , wnum_array[Character.getNumericValue(rtime.charAt(1))], 0 , 0 , 0 , 0 , Gravity.CENTER , 185 , 2 , 0 , 0 , null);
		ui.createImageView( user_info_frame , 0 , R.drawable.wcolon, 0 , 0 , 0 , 0 , Gravity.CENTER , 230 , 4 , 0 , 0 , null);
		ui.createImageView( user_info_frame , 0 , wnum_array[Character.getNumericValue(rtime.charAt(3))], 0 , 0 , 0 , 0 , Gravity.CENTER , 260 , 6 , 0 , 0 , null);
		ui.createImageView( user_info_frame , 0 , wnum_array[Character.getNumericValue(rtime.charAt(4))], 0 , 0 , 0 , 0 , Gravity.CENTER , 305 , 8 , 0 , 0 , null);
		// ********** 最 下方
		ui.createFrameLayout( main , R.drawable.page1 , 0 , 0 , Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL , 0 , 0 , 0 , 0 );
		// Arms the guard once the layout is built so the first back tap can start a load.
		my.isFirstClick = true;
	}

	@Override
	void myCreateView() {
	}
	@Override
	void myChangeView(boolean isDouble) {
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

/*
 * Builds a scrollable screen that lists IM conversation sessions from the dialog list already
 * loaded into the shared `my` object. The screen has a username header, a warning image, and a
 * list sized to show every entry between top and bottom cap images. The back button, list taps and
 * swipes each start a LoadUrl subclass. Its callLoading fetches data into `my`, and its callBack
 * opens the next activity and finishes this one. my.isFirstClick is the shared guard for these
 * loads: each loading handler clears it first, and callStatus sets it back only on status 4 or 6.
 * All touches also pass through a SimpleGestureFilter, which reports swipes to onSwipe.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import velbetor.lib.LoadUrl;
import velbetor.lib.MyBaseAdapter;
import velbetor.lib.Velbetor_UI;

public class B1_IMListActivity extends KeyEventActivity implements SimpleGestureFilter.SimpleGestureListener{

	public Context context;
		
	/**
	 * Created in onCreate with this activity as both context and listener; it sees every touch
	 * through dispatchTouchEvent and reports recognised swipes to onSwipe.
	 */
	private SimpleGestureFilter detector;

	private FrameLayout main;
	private LinearLayout layout_fl;
	private FrameLayout user_name_frame;
	private FrameLayout warn_frame;
	private FrameLayout layout_fl1;
	private FrameLayout list_frame;
	/**
	 * opts is reused for three sizes in turn: the username image, the warning image, then the
	 * middle row image, whose height becomes the list item height.
	 */
	private BitmapFactory.Options opts;
	private BitmapFactory.Options opts1;
	private BitmapFactory.Options opts2;
	private ListView mylist;
	private TextView tv_name;
	private ScrollView sv;

	@Override
	void mySetOrientationBeforeCreateView() {
		Velbetor_UI.setFullScreen(this,0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		context = this;
		
		my.IDR_Step = 3;
		
		detector = new SimpleGestureFilter(this, this);

		main = ui.getFrameLayoutFromID( R.id.mainlayout , R.drawable.bg );
		ui.titleCreate( main , R.drawable.top_bar_all , 0 ,0 );
		ui.titleSetImage( R.drawable.back3_en_btn1 , R.drawable.back3_en_btn2 , 0  , 0 , R.drawable.logout_btn_1 , R.drawable.logout_btn_2 , R.drawable.mls_btn1 , R.drawable.mls_btn2);
		ui.titleSetText( getResources().getString(R.string.im_list_title) , -1);
		// The four listeners line up with the button slots given to titleSetImage: back, an empty
		// second slot (null listener, 0 images), logout, then the MLS button.
		ui.titleSetOnClick(new View.OnClickListener() {
			public void onClick(View v) {
				// Guard against starting a second load while one is running; it is cleared here
				// and restored by callStatus or by a fresh onCreate.
				if(my.isFirstClick){
					my.isFirstClick = false;
					class loadUrl_refresh extends LoadUrl{
						public loadUrl_refresh(Context context,String uri) {
							super(context,uri,true,my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
						}
						@Override
						public int callLoading() {
							// getTopChart fills my.xml_top_chart, and its HTTP result is returned
							// to LoadUrl as the loading outcome.
							my.getTopChart(this.feedUrl);
							return my.xml_top_chart.getHttpResult();
						}
						@Override
						public void callBack() {
							Intent intent = new Intent();
							intent.setClass(this.oContext, A1_Top_Chart_Activity.class);
							startActivity(intent);
							((Activity)this.oContext).finish();
							my.setChangeEffects((Activity)this.oContext,0);
						}
						@Override
						public void callStatus(int Status) {
							// Only statuses 4 and 6 re-arm the guard; on any other status the flag
							// stays false and later loading taps in this activity are ignored.
							if(Status==4||Status==6){
								my.isFirstClick = true;
							}
						}
					};
					// The instance is not kept and only its constructor is called, so the load
					// starts from within LoadUrl; feedUrl is null here.
					new loadUrl_refresh(context,null);
				}
			}
		}, null , new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, A0_Login_IDR_Activity.class);
				// The stored password is cleared before going back to the login screen; this
				// handler does not check or change isFirstClick.
				my.passwd = "";
		    	startActivity(intent);
 	    		((Activity)context).finish();
 	    		my.setChangeEffects((Activity)context,1);
			}
		}, new View.OnClickListener() {
			public void onClick(View v) {
				my.goMLS(context);
			}
		});

		sv = ui.createScrollView( main , 0 , ui.SOURCE_IMAGE_WIDTH  , ui.SOURCE_IMAGE_HEIGHT - 80 , Gravity.TOP, 0 , 60,0,0 );
		// Stretches the content to the scroll view's height when the content is shorter.
		sv.setFillViewport(true);

		layout_fl = ui.createLinearLayoutForSV( sv );
		/* ----------------------------------------------------------------- */
		opts = ui.getImageWH(R.drawable.username);
		// ********** 建立上方使用者名稱 UI
		user_name_frame = ui.createFrameLayoutForSVLL( layout_fl , 0 , ui.SOURCE_IMAGE_WIDTH , opts.outHeight + 20, Gravity.TOP|Gravity.CENTER_HORIZONTAL , 0 , 40,0,0 , null , null );
		ui.createImageView( user_name_frame , 0 , R.drawable.username , 0 , 0 , 0 , 0 , Gravity.LEFT , 100 , 0 , 0 , 0 , null);
		// The text x offset converts the username image width back to source units and adds that
		// image's 100 left margin plus a 10 gap. For example, a 200px image at scaleW 2.0 gives
		// 100 + 100 + 10 = 210.
		tv_name = ui.createTextView( user_name_frame, 0, my.xml_im_dialog_list.user.getData(0) , 23 , 0 , 0 , Color.GRAY ,  Gravity.CENTER  , Gravity.FILL_HORIZONTAL , (int)(opts.outWidth / ui.scaleW) + 100 + 10 , 0 , 0,0);
		// Re-applies the text at size 23 in black, replacing the gray colour passed at creation.
		ui.setTextView(tv_name, my.xml_im_dialog_list.user.getData(0) , 23, Color.BLACK);
		
		/* ----------------------------------------------------------------- */
		// ********** 建立警告訊息圖片
		opts = ui.getImageWH(R.drawable.warning_words);
		warn_frame = ui.createFrameLayoutForSVLL( layout_fl , 0 , ui.SOURCE_IMAGE_WIDTH , opts.outHeight + 20, Gravity.TOP|Gravity.CENTER_HORIZONTAL , 20 , 40,0,0 , null , null );
		ui.createImageView( warn_frame , 0 , R.drawable.warning_words , 0 , 0 , 0 , 0 , Gravity.LEFT , 100 , 0 , 0 , 0 , null);

		/* ----------------------------------------------------------------- */
		opts  = ui.getImageWH(R.drawable.msglog_middle1,false);
		opts1 = ui.getImageWH(R.drawable.msglog_top,false);
		opts2 = ui.getImageWH(R.drawable.msglog_form_bottom,false);
		myAdapter adapter = new myAdapter(this,my,ui,opts.outHeight);
		// Frame height is rows times row height plus both cap heights. For example, 5 entries with
		// 60-high rows, a 40 top and a 30 bottom give 5*60 + 40 + 30 = 370, so every row fits
		// without the list scrolling inside the ScrollView.
		layout_fl1 = ui.createFrameLayoutForSVLL( layout_fl , 0 , opts.outWidth , (opts.outHeight * my.xml_im_dialog_list.total_entries.getData(0) + opts1.outHeight + opts2.outHeight),Gravity.CENTER , 0 , 5,0,0 , null , null );
		ui.createImageView( layout_fl1 , 0 , R.drawable.msglog_top , 0 , 0 , 0 , 0 , Gravity.TOP|Gravity.CENTER_HORIZONTAL , 0 , 0 , 0 , 0 , null);
		// Height is exactly total_entries rows, and the top offset of opts1.outHeight puts the
		// list just under the top cap image.
		mylist = ui.createListView( layout_fl1 , null , null , 1 , adapter , opts.outWidth , my.xml_im_dialog_list.total_entries.getData(0)*(opts.outHeight), Color.rgb(0, 138, 181),
				new int[] { R.drawable.msglog_middle1_2,R.drawable.msglog_middle1_2,R.drawable.msglog_middle1_2,R.drawable.msglog_middle1_2,},
				2 , my.xml_im_dialog_list.total_entries.getData(0) , Gravity.TOP|Gravity.CENTER_HORIZONTAL ,0 ,opts1.outHeight,0,0 , 
				new AdapterView.OnItemClickListener(){
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						System.out.println("click()");	// 測試顯示
						// A tap proceeds only if the row's friend is not the sentinel string, its
						// amount is above zero, and no load is running. These are the same
						// sentinel rows that the adapter draws with a warning icon.
						if(!my.xml_im_dialog_list.friend.getData(position).equals("%VelbeTorUnKnOwFrIeNd")&&
							my.xml_im_dialog_list.amount.getData(position) > 0 && my.isFirstClick){
							my.isFirstClick = false;	// 不能再進行點擊(正在執行動作中)

							// The chosen session is stored in `my` so the detail activity opened
							// by callBack can read it.
							my.IMId = my.xml_im_dialog_list.id.getData(position);
							my.IMFriend = my.xml_im_dialog_list.friend.getData(position);
							my.IMDate = my.xml_im_dialog_list.date.getData(0);
						
							class loadUrl_IMDetail extends LoadUrl{						
								public loadUrl_IMDetail(Context context,String uri) {
									super(context,uri,true,my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
								}
								@Override
								public int callLoading() {
									my.getIMDialogDetail(feedUrl,"detail_info");
									return my.xml_im_dialog_detail.getHttpResult();
								}
								@Override
								public void callBack() {			
									Intent i = new Intent();
									i.setClass(oContext, B3_IM_Detail_Activity.class);
									startActivity(i);
									((Activity)this.oContext).finish();
									my.setChangeEffects((Activity)this.oContext,3);
								}
								@Override
								public void callStatus(int Status) {
									if(Status==4||Status==6){
										my.isFirstClick = true;
									}
								}
							};
							// The query is built from the stored id, date and search key, with
							// each value concatenated as is.
							new loadUrl_IMDetail(context,"&id="+my.IMId+"&dt="+my.IMDate+"&sk="+my.IMSearchKey);
						}
					}
				} ,	null);
		ui.createImageView( layout_fl1 , 0 , R.drawable.msglog_form_bottom , 0 , 0 , 0 , 0 , Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL , 0 , 0 , 0 , 0 , null);

		/* ----------------------------------------------------------------- */
		// ********** 最 下方
		ui.createFrameLayout( main , R.drawable.im_page1 , 0 , 0 , Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL , 0 , 0 , 0 , 0 );

		// 開機把捲動軸拉完全上方
		sv.smoothScrollTo(0, 10);
		// Arms the guard only after every handler above is wired, so the first tap or swipe is
		// accepted.
		my.isFirstClick = true;
	}
	/**
	 * Every event goes to the gesture detector first and is then dispatched normally, so taps and
	 * list scrolling still work; the detector's return value is ignored.
	 */
	public boolean dispatchTouchEvent(MotionEvent me){
	   // 呼叫onTouchEvent()做滑動判斷
	   this.detector.onTouchEvent(me);
	   return super.dispatchTouchEvent(me);
	}
	@Override
	public void onSwipe(int direction) {
		// Only direction 3 triggers anything; every other direction falls through to the empty
		// default.
		switch (direction) {
		case 3:
			// Chart data is fetched only when my.xml_im_chart_info is still null; otherwise the
			// already loaded object is reused and the page switches without a request.
			if(my.xml_im_chart_info==null){
				if(my.isFirstClick){        // 是否是第一次執行 還是已經執行過了
					my.isFirstClick = false;//不能再進行點擊(正在執行動作中)
					// 尚未載入統計資料
					class loadUrl_next extends LoadUrl{						
						public loadUrl_next(Context context,String uri) {
							super(context,uri,true,my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
						}

						@Override
						public int callLoading() {
							my.getIMChartInfo(feedUrl,"im_statistics");
							return my.xml_im_chart_info.getHttpResult();
						}

						@Override
						public void callBack() {
							my.setChangeEffects((Activity)this.oContext,1);
							Intent intent = new Intent();
					    	intent.setClass(this.oContext, B2_IM_Chart_Activity.class);
					    	startActivity(intent);
							((Activity)this.oContext).finish();
					    	my.setChangeEffects((Activity)this.oContext,1);
						}

						public void callStatus(int Status) {
							if(Status==4||Status==6){
								my.isFirstClick = true;
							}
						}
						
					};
					// 連接訊息統計清單XML File
					new loadUrl_next(context,"&dt="+my.xml_im_dialog_list.date.getData(0)+"&sk="+my.IMSearchKey);
				}	
			}else{
				// 已有統計資料，直接切換頁面
				my.setChangeEffects((Activity)context,1);
    			Intent intent = new Intent();
		    	intent.setClass(context, B2_IM_Chart_Activity.class);
		    	startActivity(intent);
				((Activity)context).finish();
		    	my.setChangeEffects((Activity)context,1);
			}
			break;
		default:
			break;
		}
		
	}

	/**
	 * Adapter that fills rows from the parallel arrays in my.xml_im_dialog_list, indexed by list
	 * position. count is copied from realCount, so with this code every position is below
	 * realCount and the hide-all branch of myView_setting does not run.
	 */
	private class myAdapter extends MyBaseAdapter{
		
		private MyData my;
		private Velbetor_UI ui;
		private int realCount;
		private int itemHeight;
		private int count;
		private Drawable bg1;
		private Drawable bg2;
		
		/**
		 * Both arrays have seven entries indexed by im_type, so every im_type value must be 0 to 6
		 * or the lookup throws ArrayIndexOutOfBoundsException.
		 */
		private String im_type_name[] = {"MSN", "ICQ", "YAHOO", "QQ", "SKYPE", "GADU", "GOOGLE TALK"};
		private int im_type_icon[] = {R.drawable.msn_icon , R.drawable.icq_icon , R.drawable.yahoo_icon , R.drawable.qq_icon , R.drawable.skype_icon , R.drawable.gadu_icon , R.drawable.gadu_icon};
		
		public myAdapter(Context context,MyData my,Velbetor_UI ui,int itemHeight) {
			super(context,R.layout.velbetor,R.id.velbetor_layout);
			this.my = my;
			this.ui =ui;
			this.itemHeight = itemHeight;  
			
			this.realCount = my.xml_im_dialog_list.total_entries.getData(0);
			this.count = (this.realCount);

			bg1 = ui.readBitmapDrawableForWR(R.drawable.msglog_middle1);
			bg2 = ui.readBitmapDrawableForWR(R.drawable.msglog_middle2);
		}
		
		@Override
		public int getCount() {
			return count;
		}
		
		@Override
		public void myView_create(ViewHolder holder , int position){
			// Slot meanings used by myView_setting: 0 row background, 1 time range, 2 IM icon, 3
			// IM name, 4 amount, 5 warning icon, 6 arrow.
			holder.v = new View[8];
			
			holder.v[0] = ui.createFrameLayout( holder.main, R.drawable.msglog_middle1 , 0 , 0 , Gravity.TOP, 0 , 0 , 0 , 0 );
			holder.v[1] = ui.createTextView( holder.main, 0, "" , 30 , 200 , itemHeight , Color.GRAY ,  Gravity.CENTER  , Gravity.LEFT|Gravity.CENTER_VERTICAL , 0 , 0 , 0,0);
			ui.setTextView((TextView)holder.v[1],"",23, Color.BLACK);

			// The icon is chosen from the position at creation time; myView_setting sets it again
			// on each bind, so a reused holder shows the right icon.
			holder.v[2] = ui.createImageView( holder.main , 0 , im_type_icon[my.xml_im_dialog_list.im_type.getData(position)] , 0 , 0 , 0 , 0 , Gravity.LEFT|Gravity.CENTER_VERTICAL , 280 , 0 , 0 , 0 , null);
			// A negative top padding of 5 source units, scaled by scaleH, lifts the icon slightly
			// within the row.
			holder.v[2].setPadding( 0 , (int)(-5*ui.scaleH) , 0 , 0);
			
			holder.v[3] = ui.createTextView( holder.main, 0, "" , 30 , 170 , itemHeight , Color.GRAY ,  Gravity.CENTER  , Gravity.LEFT|Gravity.CENTER_VERTICAL , 320 , 0 , 0,0);
			holder.v[3].setPadding( 0 , (int)(-5*ui.scaleH) , 0 , 0);
			((TextView)holder.v[3]).setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			ui.setTextView((TextView)holder.v[3],"",23, Color.BLACK);
			
			holder.v[4] = ui.createTextView( holder.main, 0,  "", 30 , 170 , itemHeight , Color.GRAY ,  Gravity.CENTER  , Gravity.RIGHT|Gravity.CENTER_VERTICAL , 0 , 0 , 40,0);
			holder.v[4].setPadding( 0 , (int)(-5*ui.scaleH) , 0 , 0);
			ui.setTextView((TextView)holder.v[4],"",23, Color.BLACK);
			
			holder.v[5] = ui.createImageView( holder.main , 0 , R.drawable.warning_icon , 0 , 0 , 0 , 0 , Gravity.RIGHT|Gravity.CENTER_VERTICAL , 0 , 0 , 100 , 0 , null);
			holder.v[5].setPadding( 0 , (int)(-5*ui.scaleH) , 0 , 0);
			
			holder.v[6] = ui.createImageView( holder.main , 0 , R.drawable.arrow_white , 0 , 0 , 0 , 0 , Gravity.RIGHT|Gravity.CENTER_VERTICAL , 0 , 0 , 5 , 0 , null);
			
		}
		@Override
		public void myView_setting(ViewHolder holder , int position){
			// Rows alternate backgrounds: even positions get bg1 and odd positions get bg2, so
			// position 3 gets bg2.
			holder.v[0].setBackgroundDrawable( (position % 2 == 0) ? bg1 : bg2 );			
			if(position<this.realCount){
				holder.v[1].setVisibility(View.VISIBLE);
				holder.v[3].setVisibility(View.VISIBLE);
				
				((TextView)holder.v[1]).setText(my.xml_im_dialog_list.starttime.getData(position)+"~"+my.xml_im_dialog_list.endtime.getData(position));
				holder.v[2].setBackgroundDrawable(ui.readBitmapDrawableForWR(im_type_icon[my.xml_im_dialog_list.im_type.getData(position)]));
				holder.v[2].setVisibility(View.VISIBLE);
				((TextView)holder.v[3]).setText(im_type_name[my.xml_im_dialog_list.im_type.getData(position)]);

				// Sentinel friend rows hide the amount and arrow and show the warning icon; other
				// rows show the amount and arrow. Both branches set all three views, so recycled
				// rows never keep the previous row's state.
				if(my.xml_im_dialog_list.friend.getData(position).equals("%VelbeTorUnKnOwFrIeNd")){
					holder.v[4].setVisibility(View.GONE);
					holder.v[5].setVisibility(View.VISIBLE);
					holder.v[6].setVisibility(View.GONE);
				}else{
					((TextView)holder.v[4]).setText(my.xml_im_dialog_list.amount.getData(position).toString());
					holder.v[4].setVisibility(View.VISIBLE);
					holder.v[5].setVisibility(View.GONE);
					holder.v[6].setVisibility(View.VISIBLE);
				}

			}else{
				// Positions past realCount get a blank striped row with every content view gone.
				holder.v[1].setVisibility(View.GONE);
				holder.v[2].setVisibility(View.GONE);
				holder.v[3].setVisibility(View.GONE);
				holder.v[4].setVisibility(View.GONE);
				holder.v[5].setVisibility(View.GONE);
				holder.v[6].setVisibility(View.GONE);
			}
		}
		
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

package velbetor.mls;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import velbetor.lib.MyBaseAdapter;
import velbetor.lib.Velbetor_UI;

//
//
// 主体列表
//
public class C1_Mail_List_Activity extends KeyEventActivity {
	// ///////////////////////////////////////////////////////////////
	// 全局变量
	// ///////////////////////////////////////////////////////////////

	// == UI
	private Velbetor_UI ui_test; // UI处理
	public ListView folder_listview; //
	private LinearLayout msglayout; // 底部的时间和条数显示
	private EditText et_search; // 搜索框EDITTEXT
	private FrameLayout ll_folder; // 邮箱文件夹列表布局
	private FrameLayout.LayoutParams params_ll_folder; // 邮箱文件夹列表布局参数
	private BitmapFactory.Options opts_folder_list_item; // 文件夹ListItem背景的Rec
	private BitmapFactory.Options opts_bottom_gray;
	private Drawable mls_folder_bg; // 文件夹列表的背景图片资源
	private ImageView iv_empty;
	private int[] folder_layer_pic;
	// == UI参数
	private int titleWidth_2;
	// == 变量
	private int i = 0;
	private String last_update_time; // 上次在文件夹中看的相对时间
	private View item; // 临时的VIEW, 按下文件夹项目时用
	private int now_screen_direction;
	private String folder_name_string; // 待展示的文件夹名

	// == HANDLER
	private Handler handler;
	private Handler tmp_to_do_something_handler; // 把文件夹名字刷新
	private Handler refresh_handler;
	// == 动画
	private Animation list_anim_in;
	private Animation folder_anim_out;
	private FrameLayout.LayoutParams params_ll; // 列表布局参数
	private FrameLayout ll_list;

	// = 【文件夹】列表处理器 =
	private FolderBaseAdapter folder_adapter; // 【文件夹列表 】；

	public void build_mls_folder_FrameLayout_and_context(Context context) {

		// = 文件件列表处理器 =
		// == 初始化 “邮箱文件夹列表布局参数”
		params_ll_folder = (FrameLayout.LayoutParams) ll_folder.getLayoutParams();
		params_ll_folder.gravity = (Gravity.TOP | Gravity.LEFT);
		params_ll_folder.leftMargin = -1 * titleWidth_2; // 这是为了文件夹是“因为随着屏幕滚动，不能在开始就显示在那里”
		ll_folder.setLayoutParams(params_ll_folder);

		// == 缩放率
		Velbetor_UI myui;
		if (my.isPad == true) {
			myui = ui_test;
		} else
			myui = my.getVelbetorUI();

		// == 制造背景
		ll_folder.setBackgroundDrawable(mls_folder_bg);

		// == 邮箱文件夹列表
		folder_adapter = new FolderBaseAdapter(context, true, my, myui, folder_layer_pic);

		// 创建ListView, 放进去, 并指定Item的显示模式

		folder_listview = myui.createListView(ll_folder, null, null, 1, null,
				opts_folder_list_item.outWidth, myui.SOURCE_IMAGE_HEIGHT, Color.rgb(0x00, 0x8a, 0xb5), my.isPad ? new int[] {
						R.drawable.mls_folder_layer2_for_pad, R.drawable.mls_folder_layer2_for_pad, R.drawable.mls_folder_layer2_for_pad,
						R.drawable.mls_folder_layer2_for_pad } : new int[] { R.drawable.mls_folder_layer2, R.drawable.mls_folder_layer2, R.drawable.mls_folder_layer2, R.drawable.mls_folder_layer2 }, 2,
				-1, Gravity.TOP | Gravity.LEFT, 0, 0, 0, 0, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						int k = folder_adapter.myView_SetSelectNum(position, parent);
						my.mls_folder_position = position;

						my.mls_letter_position = 0;
						my.mls_letter_view_area_position = 0;
						my.mylist_scroll_to_y = 0;

						// == 退出按钮
						if (position == folder_listview.getCount() - 1) {

							// 要求快速响应，反馈
							refresh_handler.postDelayed((new Runnable() {
								@Override
								public void run() {

									// 设置用户的状态为“未登录”
									my.LogoutAction(context);
									Intent intent = new Intent();
									intent.setClass(C1_Mail_List_Activity.this, C0_Login_Mls_Activity.class);
									my.passwd_mls = "";
									my.resetPref(context);
									my.logoutflag = 1;
									startActivity(intent);
									C1_Mail_List_Activity.this.finish();

									// 退出到上层菜单，效果
									my.setChangeEffects(C1_Mail_List_Activity.this, 1);
								}
							}), 0);
						}
						// == 邮件列表
						else {

							// == SAVE当然的邮箱位置
							// 当前选择文件夹列表位置 ＝《邮箱文件夹列表》第一个可视的下标（项目）；
							my.mls_folder_view_area_position = folder_listview.getFirstVisiblePosition();

							// 向下卷了多少
							if (folder_listview.getCount() > 0)
								my.folder_listview_scroll_to_y = folder_listview.getChildAt(0).getTop();

							// == 时间相关处理
							last_update_time = getResources().getString(R.string.last_update) + " " + my.get_now_time();

							// 默认第一次进入文件
							my.mls_select_item_backup = null;

							if (my.isFirstClick) {
								my.isFirstClick = false;
								my.mls_folder_action = 0;
								my.mls_list_open_folder = 0;
								handler.sendEmptyMessage(7);
								params_ll = (FrameLayout.LayoutParams) ll_list.getLayoutParams();
								params_ll.gravity = Gravity.LEFT | Gravity.TOP;
								params_ll.leftMargin = 0;
								ll_list.setLayoutParams(params_ll);
								ll_folder.startAnimation(folder_anim_out); // 开始动画
								ll_list.startAnimation(list_anim_in); // 开始动画
								my.MLS_se = 1;
								my.MLS_ee = my.mCount;
								my.mLastItem = 0;
								try {
									if (folder_adapter.menu[k].equals("INBOX")) {
										my.gcm_new_message_f = false;
									}
									my.MLS_mbox = URLEncoder.encode(folder_adapter.menu[k], "utf-8");
								} catch (UnsupportedEncodingException e) {
									Log.e("Error in C1_Mail_List_Activity.java", "000.1 Encode Failed!!! adapter.menu[k]: " + folder_adapter.menu[k]);
								}
								my.xml_mls_list = null;
								// 在这里对变量 FolderMenuName（保存数字用），mls_list_title(保存文字用)
								my.FolderMenuName = folder_adapter.getMenuName(position);
								my.mls_list_title = folder_adapter.getFolderName(position);
								folder_name_string = folder_adapter.getFolderName(position);
								// 刷新列表的标题, 加文件总数
								tmp_to_do_something_handler.postDelayed((new Runnable() {
									@Override
									public void run() {
										if (now_screen_direction == Configuration.ORIENTATION_LANDSCAPE) {
											if (folder_name_string != null)
												ui.titleSetText(folder_name_string, -1);
										} else {
											if (folder_name_string != null)
												ui.titleSetText(folder_name_string + "(" + my.xml_mls_list.total.getData(0) + ")", -1);
										}
									}
								}), 0);

								et_search.setHint(getString(R.string.search));
								if (iv_empty.getVisibility() != View.VISIBLE)
									ui.reSetUiPosition_scale(msglayout, 0, 310, 0, 34, 0, 140, 0, 0, 0);
								else
									ui.reSetUiPosition_scale(msglayout, 0, 202, 0, 34, 0, 197, 0, 0, 0);
								// 取消选择的地址
								Arrays.fill(my.mls_select_item, -1);
								// 如果为垃圾箱，病毒箱等
								if (folder_is_TRASH_BOX_VIRUS_BOX_DATABASEISARCHIVE(folder_adapter.showMenu_str.get(position)[0])) {
									if (folder_adapter.showMenu_str.get(position)[0].equals("databaseIsSpam")) {
										my.MLS_mbox = "databaseIsSpam";
										my.MLS_MTYPE = "spam";
									} else if (folder_adapter.showMenu_str.get(position)[0].equals("databaseIsVirus")) {
										my.MLS_mbox = "databaseIsVirus";
										my.MLS_MTYPE = "virus";
									} else if (folder_adapter.showMenu_str.get(position)[0].equals("databaseIsArchive")) {
										my.MLS_mbox = "databaseIsArchive";
										my.MLS_MTYPE = "archive";
									}
									my.MLS_IsInbound = true;

									SimpleDateFormat simpledateformat2 = new SimpleDateFormat("yyyyMMdd");
									my.MLS_Mdate = simpledateformat2.format(new Date(System.currentTimeMillis()));
									
									new get_SpamOrVirusOrArchive_mail_list(context, "");
								} else {

									my.doSearch_f = false;
									et_search.setText("");

									new choose_other_folder(context,
											"&se=" + my.MLS_se + "&ee=" + my.MLS_ee + "&mbox=" + my.MLS_mbox);
								}
							}
						}
					}
				}, null);

		// 列表效果 取消背景颜色特效 & 边缘发黑阴影
		folder_listview.setScrollingCacheEnabled(false);
		folder_listview.setAnimationCacheEnabled(false);// 边缘发黑阴影
		folder_listview.setAdapter(folder_adapter);
		folder_listview.setVerticalScrollBarEnabled(false);

		if(Build.VERSION.SDK_INT>8)
       		folder_listview.setOverScrollMode(View.OVER_SCROLL_NEVER); // 禁止弹上也弹下的动画
		
		// X轴水平移动检测 & ITEM反白
		folder_listview.setOnTouchListener(new View.OnTouchListener() {
			int xSrc;
			int ySrc;
			boolean move_f = false;
			private int xThreshold = (int) (20.0 * ui.scaleW);
			private TextView tv_folder_name;
			private int pos_tmp = 0;
			private int list_left = 0;
			private int folder_left = 0;
			private int pos;
			private double tancida = 0.577;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)ll_folder.getLayoutParams();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					move_f = false;
					list_left = 0;
					folder_left = 0;

					xSrc = (int) event.getX();
					ySrc = (int) event.getY();
					pos_tmp = ((ListView) v).pointToPosition(xSrc, ySrc);

					// ListItem 没反白效果 ， 就在这实现 （在点击的时候，Item反白）
					pos = pos_tmp - folder_listview.getFirstVisiblePosition();
					item = ((ListView) v).getChildAt(pos);
					if (item != null) // 防止空指针异常
					{
						if (item.getTag() != null) {
							tv_folder_name = (TextView) ((MyBaseAdapter.ViewHolder) item.getTag()).v[2];
							tv_folder_name.setTextColor(Color.rgb(255, 196, 1)); // 文字反白的效果===
						}
					}

					break;
				case MotionEvent.ACTION_MOVE:
					if(!move_f){
						if(Math.abs(event.getX() - xSrc)>xThreshold &&
								(Math.abs(event.getY() - ySrc)/Math.abs(event.getX() - xSrc))<tancida)
						{
							move_f = true;
							xSrc += (event.getX() - xSrc); 
						}
						break;
					}
					
					// 移动量 ＝ 鼠标按下的X坐标 - 鼠标移动后的X坐标 + 当前布局左边的X坐标
					// 新布局左边X坐标 ＝ 当前布局左边X坐标 + 鼠标移动了多少像素点（向右移动是正，向左移动是负）
					
					int xNew = (int) (event.getX() + params.leftMargin);
					
					folder_left = xNew - xSrc;
					list_left =  titleWidth_2 + folder_left;
					if(list_left <= 0){
						list_left = 0;
						folder_left = -1* titleWidth_2;
					}
					if(folder_left >=0){
						folder_left = 0;
						list_left = titleWidth_2;
					}
					ui.reSetUiPosition(ll_list, 0, 0, 0, 3, Gravity.TOP | Gravity.LEFT, list_left + 2, 0, 0, 0);
					ui.reSetUiPosition(ll_folder, 0, 0, 0, 3, Gravity.TOP | Gravity.LEFT, folder_left, 0, 0, 0);
					break;

				case MotionEvent.ACTION_UP:
					if (item != null) // 防止空指针异常
					{
						if (item.getTag() != null) {
							tv_folder_name = (TextView) ((MyBaseAdapter.ViewHolder) item.getTag()).v[2];
							tv_folder_name.setTextColor(Color.WHITE); // 文字反白的效果===
						}
					}

					if (params.leftMargin < 0 && Math.abs(params.leftMargin) < titleWidth_2) {
						if (Math.abs(params.leftMargin) < opts_bottom_gray.outWidth/10) {
							folder_left = 0;
							list_left =  titleWidth_2 + 2;
							my.mls_list_open_folder = 1;
						} else {
							folder_left = -1 * titleWidth_2;
							list_left = 0 ;
							my.mls_list_open_folder = 0;
						}
						ui.reSetUiPosition(ll_list, 0, 0, 0, 3, Gravity.TOP | Gravity.LEFT, list_left, 0, 0, 0);
						ui.reSetUiPosition(ll_folder, 0, 0, 0, 3, Gravity.TOP | Gravity.LEFT, folder_left, 0, 0, 0);

						// 隐藏键盘
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);

						handler.sendEmptyMessage(7);
					}

					break;
				default:
					break;
				}
				return move_f;
			}
		});

		// ///////////////////////////////////////////////////
		// 把当前邮箱文件夹选中
		for (i = 0; i < folder_adapter.menu.length; i++) {
			try{
				if (URLDecoder.decode(my.MLS_mbox, "utf-8").equals(folder_adapter.menu[i])) {
					folder_adapter.myView_SetSelectNum(i, null);
					folder_listview.setSelection(i - 1);
					if (folder_listview.getCount() > 0)
						folder_listview.setSelectionFromTop(my.mls_folder_view_area_position, my.folder_listview_scroll_to_y);
				}
			}
			catch(UnsupportedEncodingException ee){
				Log.e("Error in C1_Mail_List_Activity.java", "000.2 Decode failed!!!" + my.MLS_mbox);
			}
		}
	}
}

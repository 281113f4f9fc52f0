package velbetor.mls;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Stack;
import velbetor.lib.MyBaseAdapter;
import velbetor.lib.Velbetor_UI;

public class C1_Mail_List_Activity extends KeyEventActivity {
	private Stack<Integer> uid_stack;
	private Stack<Integer> uid_maintain_stack;
	private Stack<Integer> item_position_stack;
	private Handler refresh_handler; // 用于更新图片状态。
	private int what; // 点击folder按钮的唯一参量，记录进行到第几帧了。与framenum比较，判断window移动是否完成。
	private Thread mThread;
	private FrameLayout ll_list;
	private LinearLayout msglayout;
	private TextView tv_date;// 搜索日期的textview
	private TextView tv_message;
	private ProgressBar pb;
	public MLS_mail_listAdapter mls_list_adapter;
	private Velbetor_UI.CustomListView myList1;
	private BitmapFactory.Options opts_mail_list_item, opts_bottom_gray,
			opts_search, opts_no_letter, opts_arrow, opts_top_title, opts_write,
			opts_move, opts_delete, opts_retrieve, opts_immediately_send,
			opts_search_by_date, opts_inside_to_outside,
			opts_outside_to_inside, opts_checkbox, opts_xx, opts_move_to,
			opts_move_folder_bg, opts_search_bar, opts_magnifier, opts_empty,
			opts_setup_bg, opts_refresh;

	private int i = 0;

	private Thread tmp_thread1; // 用来管理listview的刷新
	private Handler tmp_to_do_something_handler;

	private int list_view_height = 0; // listview的高度

	private int icon_dist = 94, empty_dist = 10;

	private Drawable iv_move_disable, iv_move_enable, iv_delete_disable,
			iv_delete_enable, iv_retrieve_disable, iv_retrieve_enable,
			iv_immediately_send_disable, iv_immediately_send_enable; // 根据是否有checkbox被选中，控制底部按钮的显示效果。
	private boolean selectAll_is_checked; // 是否选过selectAll按钮，主要用在调节底部小iv的显示状态。

	private ChooseMailBoxDialog moveDialog; // 移动邮件对话框。

	private Drawable[] iv_xx, iv_move_to, iv_delay; // 滑动时显示的操作图标，[0]未达到触发距离，[1]已达到触发距离。

	private Drawable del_bg_v, move_to_bg_v, delay_bg_v; // 当前行对应的背景drawable。

	private Drawable checkbox_arrow_null; // selectAll未选中时的drawable

	private Drawable[] refresh_arrow; // 下拉刷新箭头的两个状态

	private double checkbox_not_active_width;
	private int checkbox_right;

	private ImageView iv_no_letter; // 如果没邮件的话，显示这张图片。没有就不显示。

	private time_counter long_click_time_counter;
	private String del_uids;
	private String mbox_name;
	private int delete_count; // 点击delete按钮之后，要删除的邮件计数值。删除操作中间变量。
	private FrameLayout fl_normal;
	private ImageView iv_write, iv_retrieve, iv_empty, iv_refresh, iv_delete,
			iv_move, iv_immediately_send, iv_inside_to_outside,
			iv_outside_to_inside, iv_search_by_date;

	private FrameLayout iv_retrieve_click_frame, iv_write_click_frame,
			iv_refresh_click_frame, iv_empty_click_frame,iv_delete_click_frame,
			iv_move_click_frame, iv_immediately_send_click_frame,
			iv_search_by_date_click_frame, iv_inside_to_outside_click_frame,iv_outside_to_inside_click_frame;

	/*
	 * 行为参数：0右滑移动/延迟，1左滑删除，3勾选，4下拉刷新，6到底加载更多，7普通滚动
	 */
	private int move_action, move_sub_action;

	private int now_screen_direction; // 表明现在是横屏还是竖屏。1，竖屏，2，横屏。
	private int now_is_rotate; // 表明当前是否发生过旋转。0,代表没有。1，代表有。在listview执行滚动的时候，刷新item里面的控件的相对位置
	private int titleWidth_2; // title宽度的二分之一，也是folder展开的宽度。

	private int pull_item_to_right_position;// 向右滑动的当前行的position
	private int left_list_h, left_folder_h;// 两个控件的绝对位置。用来实现界面切换的动画。
	private FrameLayout ll_arrow; // 下拉刷新的箭头图标。
	private TextView tv_total_letter,tv_load_new_letter_2;
	private TextView tv_load_new_letter_1, tv_load_new_letter_3; // 用来显示下拉刷新的文字信息的。

	private int ll_tell_user_load_new_letter_height;

	private Thread pull_down_then_load_letter;
	private ProgressBar pb_pull_down_refresh; // 滑动刷新过程中，一个进度条效果。
	private FrameLayout ll_tell_user_load_new_letter,ll_refresh_mesage;
	private int child_count_1;
	private String last_update_time;

	private FrameLayout ll_magnifier, ll_search; // 搜索部分的放大镜
	private EditText et_search; // 搜索内容的editbox
	private FrameLayout selectAll;
	SetupDialog setupDialog;

	private FrameLayout folder_open_click_frame, help_click_frame; // 左上角文件夹按钮、右上角设置按钮的放大点击区域。

	private FrameLayout ll_folder; // 文件夹空间。
	private FrameLayout selectall_frame; // selct all 按钮的周边，用来手势触发。因为图片本身，面积太小。

	private FrameLayout iamblock_in_ll_list; // 为了实现整个ll_list部分的手的滑动手势响应。

	private ImageView[] iv_line_fl;

	private void build_mls_list_FrameLayout_and_context() {

		if (my.xml_mls_list == null || my.xml_folder == null) {
			exit();
		}
		if (my.xml_mls_list.total.getData(0) == 0) {// 没有邮件的话
			ll_list.setBackgroundColor(Color.rgb(58, 81, 33));
		} else {
			ll_list.setBackgroundColor(Color.WHITE);
		}
		iv_no_letter = ui.createImageView(ll_list, 0, R.drawable.mls_noletter,
				0, 0, 0, 0, Gravity.LEFT | Gravity.TOP, ui.SOURCE_IMAGE_WIDTH
						/ 2 - opts_no_letter.outWidth / 2,
				ui.SOURCE_IMAGE_HEIGHT / 2 - opts_no_letter.outHeight / 2, 0,
				0, null);
		// 下拉刷新的

		ll_tell_user_load_new_letter = ui.createFrameLayout(ll_list, 0,
																				opts_mail_list_item.outWidth,
																				ll_tell_user_load_new_letter_height,
				Gravity.LEFT | Gravity.TOP, 0, 0,0, 0);
		ll_tell_user_load_new_letter.setBackgroundColor(Color.argb(255, 206,204, 205));
		ll_refresh_mesage=ui.createFrameLayout(ll_tell_user_load_new_letter, 0, my.isPad?300:500, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0);
		
		ll_arrow = ui.createFrameLayout(ll_refresh_mesage, 0, (int) (opts_arrow.outWidth * (my.isPad?1:1.5)),
				(int) (opts_arrow.outHeight * (my.isPad?1:1.5)),
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0);
		ll_arrow.setBackgroundDrawable(refresh_arrow[0]);

		tv_load_new_letter_1 = ui.createTextView(ll_refresh_mesage, 0, "",
															 my.isPad?20:40, 0, 0,
				Color.argb(69, 48, 105, 176), Gravity.CENTER,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0);
		tv_load_new_letter_1.setSingleLine(true);
		tv_load_new_letter_1.setText(getResources().getString(
				R.string.pull_down_refresh_str));
		
		
		tv_load_new_letter_2 = ui.createTextView(ll_refresh_mesage, 0, "",
															 my.isPad?15:30, 0, 0,
				Color.argb(69, 48, 105, 176), Gravity.CENTER,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0);
		tv_load_new_letter_2.setSingleLine(true);
		
		
		pb_pull_down_refresh = ui.createProgressBar(ll_refresh_mesage,
				android.R.attr.progressBarStyle, 
				(int) (ll_tell_user_load_new_letter_height *0.25/ ui.scaleW * ui.scaleH),
				(int) (ll_tell_user_load_new_letter_height *0.25),
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0);
		pb_pull_down_refresh.setVisibility(View.GONE);
		
		
		tv_load_new_letter_3 = ui.createTextView(ll_refresh_mesage, 0,
				getResources().getString(R.string.is_refreshing),
				my.isPad?15:30,
				150,
				(int) (ll_tell_user_load_new_letter_height *0.25),
				Color.argb(69, 48, 105, 176),
				Gravity.LEFT | Gravity.CENTER_VERTICAL, Gravity.LEFT | Gravity.TOP, 0, 0, 0, 0);
		tv_load_new_letter_3.setSingleLine(true);
		tv_load_new_letter_3.setVisibility(View.GONE);
		
		
		
		ui.titleCreate(ll_list, R.drawable.top_bar_all, 0, 0);
		ui.top_name.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		ui.titleSetImage(R.drawable.folder_btn1, R.drawable.folder_btn2, 0, 0,
				R.drawable.setup_btn1, R.drawable.setup_btn2, 0, 0);
		ui.titleSetTouchType(1, 0, 1, 2);
		ui.titleSetNewTouchID(0, 0, 0, 0, 0, 0, R.drawable.idr_btn2,
				R.drawable.idr_btn1);

		ui.titleSetOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (my.isFirstClick) {
					my.isFirstClick = false;
					if (my.mls_list_open_folder == 0) {
						left_list_h = titleWidth_2;
						left_folder_h = 0;
						my.mls_list_open_folder = 1;
					} else {
						left_list_h = 0;
						left_folder_h = -titleWidth_2;
						my.mls_list_open_folder = 0;
					}
					handler.sendEmptyMessage(7);

					if (mThread != null) {
						mThread = null;
					}
					mThread = new Thread() {
						@Override
						public void run() {
							what = 0;
							while (what != framenum + 1) {
								int myleft_list, myleft_folder;
								if (my.mls_list_open_folder == 0) {

									int folderW = Math.abs(left_folder_h);
									float scaleFW = folderW / framenum;
									myleft_list = -(left_folder_h + (int) scaleFW
											* what);
									myleft_folder = -(left_list_h + (int) scaleFW
											* what);
								} else {
									int folderW = Math.abs(left_list_h);
									float scaleFW = folderW / framenum;
									myleft_list = -(left_folder_h - (int) scaleFW
											* what);
									myleft_folder = -(left_list_h - (int) scaleFW
											* what);
								}

								myHandler.sendMessage(Message.obtain(myHandler,
										what++, myleft_list, myleft_folder));
								try {
									Thread.sleep(frameduration);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							my.isFirstClick = true;
						}
					};
					mThread.start();

				}

			}

		}, null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (my.isFirstClick) {
					if (setupDialog == null
							|| setupDialog != null
							&& !setupDialog.dlg.isShowing()) {
						setupDialog = new SetupDialog(
								0,
								(int) (opts_setup_bg.outWidth * ui.scaleW),
								(int) (opts_setup_bg.outHeight * ui.scaleH),
								Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,
								0, true);
					}
				}
			}
		}, null);

		ll_search = ui.createFrameLayout(ll_list, R.drawable.search_bar_bg,
				LayoutParams.FILL_PARENT, 0, Gravity.LEFT | Gravity.TOP, 0,
				opts_top_title.outHeight, 0, 0);

		selectAll = ui
				.createFrameLayout(
						ll_search,
						0,
						(int) (opts_checkbox.outWidth / ui.scaleW * ui.scaleH),
						opts_checkbox.outHeight, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0,
						checkbox_right, 0);

		

		selectAll.setOnTouchListener(new android.view.View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (my.isFirstClick&&my.xml_mls_list.total.getData(0)!=0) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:

						selectAll_is_checked = !selectAll_is_checked;
						selectAll
								.setBackgroundDrawable(selectAll_is_checked ? checkbox_arrow_check
										: checkbox_arrow_null);
						my.mls_select_item_backup = null;// 清理上次
						my.mls_select_item = null;
						my.mls_select_item = new int[my.xml_mls_list.uid.getLength()];
						if (selectAll_is_checked) {
							for (int iii = 0; iii < my.xml_mls_list.uid.getLength(); iii++) {
								my.mls_select_item[iii] = my.xml_mls_list.uid
										.getData(iii);
							}
						} else {
							Arrays.fill(my.mls_select_item, -1);
						}
						my.mls_select_item_backup = my.mls_select_item.clone();

						mls_list_adapter.notifyDataSetInvalidated();

						if (selectAll_is_checked) {
							iv_move.setBackgroundDrawable(iv_move_enable);
							iv_move.setEnabled(true);
							iv_delete
									.setBackgroundDrawable(iv_delete_enable);
							iv_delete.setEnabled(true);
							iv_retrieve
									.setBackgroundDrawable(iv_retrieve_enable);
							iv_retrieve.setEnabled(true);
							iv_immediately_send
									.setBackgroundDrawable(iv_immediately_send_enable);
							iv_immediately_send.setEnabled(true);
						} else {
							iv_move.setBackgroundDrawable(iv_move_disable);
							iv_move.setEnabled(false);
							iv_delete
									.setBackgroundDrawable(iv_delete_disable);
							iv_delete.setEnabled(false);
							iv_retrieve
									.setBackgroundDrawable(iv_retrieve_disable);
							iv_retrieve.setEnabled(false);
							iv_immediately_send
									.setBackgroundDrawable(iv_immediately_send_disable);
							iv_immediately_send.setEnabled(false);
						}

						break;
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					default:
						break;
					}
				}
				return true;
			}

		});

		selectall_frame = ui.createFrameLayout(ll_search, 0,
				opts_checkbox.outWidth + 60, opts_checkbox.outHeight * 2,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0);

		selectall_frame.setOnTouchListener(new android.view.View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					selectAll.dispatchTouchEvent(event);
					break;
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				default:
					break;
				}
				return true;
			}
		});

		et_search = ui.createEditText(
				ll_search,
				R.drawable.search_bar_white,
				my.MLS_searchCondition,
				0,
				getString(R.string.search),
				my.isPad ? 12:24,
				ui.SOURCE_IMAGE_WIDTH - opts_checkbox.outWidth-60,
				opts_search_bar.outHeight,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0, 50, 50, false,
				EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEARCH,
				new EditText.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean ret = false;
						if (my.isFirstClick
								&& (event == null || event.getAction() != KeyEvent.ACTION_DOWN)) {
								switch (actionId) {
								case EditorInfo.IME_ACTION_UNSPECIFIED:
								case EditorInfo.IME_ACTION_SEARCH:
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(
											v.getWindowToken(), 0);
									ret = true;
									if (et_search.getText().toString()
											.length() > 0) {
										my.doSearch_f = true;
									} else {
										my.doSearch_f = false;
									}
	               
	               my.mls_select_item_backup = null;// 清理上次
									my.xml_mls_list = null;// 重新建立list
	               
	               
	               my.MLS_se = 1;
									my.MLS_ee = my.mCount
											+ (my.doSearch_f ? 1 : 0);
					 my.mLastItem = 0;
									my.mls_letter_position = 0;
									my.mls_letter_view_area_position = 0;
									my.mylist_scroll_to_y = 0;
									if (folder_is_TRASH_BOX_VIRUS_BOX_DATABASEISARCHIVE(""))
										new get_SpamOrVirusOrArchive_mail_list(
										  context,"");
									else
										new choose_other_folder(
												context,
												"&se="
														+ my.MLS_se
														+ "&ee="
														+ (my.MLS_ee + (my.doSearch_f ? 1 : 0))
														+ "&mbox="
														+ my.MLS_mbox);
									break;
								}
						} else {
							// 其他事件一律视为已处理
							ret = true;
						}
						return ret;
					}

				});
		et_search.setInputType(EditorInfo.TYPE_CLASS_TEXT);

		// magnifier
		ll_magnifier = ui.createFrameLayout(ll_search,
				R.drawable.search_bar_magnifier, (int) (opts_magnifier.outWidth
						/ ui.scaleW * ui.scaleH), opts_magnifier.outHeight,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, opts_checkbox.outWidth + 70, 0, 0, 0);

		// listview

		list_view_height = ui.SOURCE_IMAGE_HEIGHT-opts_bottom_gray.outHeight-opts_top_title.outHeight-opts_search.outHeight+5;
		
		mls_list_adapter = new MLS_mail_listAdapter(context, my, ui);
		myList1 = ui.createListView(
				ll_list,
				null,
				null,
				1,
				mls_list_adapter,
				opts_mail_list_item.outWidth * 2,
				list_view_height+2,
				Color.rgb(0, 138, 181),
				null,
				2,
				-1,
				Gravity.LEFT | Gravity.TOP,
				0,
				0,
				0,
				0,
				null,
				null);

		Drawable dividerDrawable = new ColorDrawable(
				Color.argb(128, 182, 181, 166));
		myList1.setDivider(dividerDrawable);
		myList1.setDividerHeight((int) (2 * ui.scaleH));

		myList1.setScrollingCacheEnabled(false);
		myList1.setAnimationCacheEnabled(false);

		// listview的所有touch手势/事件的处理
		myList1.setOnTouchListener(new android.view.View.OnTouchListener() {

			float down_x, down_y;
			boolean move_f = false;
			double xThreshold = 20.0 * ui.scaleW, yThreshold = 20.0 * ui.scaleH, check_mail_f = 100;
			private FrameLayout fl_holder_v_0, fl_holder_v_8, fl_holder_v_9, fl_holder_v_11;// fl_holder_v_11是为了显示那一组小图片，记录用的。
			private TextView tv_holder_v_10;
			private View view_item;// 当前点击的行。
			private int item_left = 0, mylist1_top = 0,
					ll_tell_user_load_new_letter_top = 0;
			private int position1;
			private float move_distance_y = 0; // 当前操作累积的垂直位移，用来及时取消行为。

			private int position_tmp = -1;
			private double tancida = 0.577; // 30度角的tan值
			private int down_top = 0;
			private int chang_action_pic_distance_del = 0, chang_action_pic_distance_move = 0; // 删除/移动操作的触发距离，超过后切换小图片。
			private int change_action_pic_distance_delay = 0;
			private int deside_move_or_dealy_distance = 0;
			private boolean need_refresh = false;

			@Override
			public boolean onTouch(View v, MotionEvent e) {
				FrameLayout.LayoutParams params_mylist1 = (FrameLayout.LayoutParams) myList1
						.getLayoutParams();
				if (!my.isFirstClick)
					return true;
				switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mylist1_is_action = true;
					move_f = false;
					user_bl = false;
					need_refresh = false;
					down_x = e.getX();
					down_y = e.getY();
					item_left = 0;
					mylist1_top = 0;
					ll_tell_user_load_new_letter_top = 0;
					move_action = -1;
					move_distance_y = 0;
					down_top = params_mylist1.topMargin;
					position1 = ((ListView) v).pointToPosition((int) down_x,
							(int) down_y);
					position_tmp = position1 - myList1.getFirstVisiblePosition();
					view_item = ((ListView) v).getChildAt(position_tmp);
					fl_holder_v_0 = null;
					fl_holder_v_8 = null;
					fl_holder_v_9 = null;
					tv_holder_v_10 = null;
					fl_holder_v_11 = null;
					if (view_item != null
							&& ((MyBaseAdapter.ViewHolder) view_item.getTag()) != null) {
						fl_holder_v_0 = (FrameLayout) ((MyBaseAdapter.ViewHolder) view_item
								.getTag()).v[0];
						fl_holder_v_8 = (FrameLayout) ((MyBaseAdapter.ViewHolder) view_item
								.getTag()).v[8];
						fl_holder_v_9 = (FrameLayout) ((MyBaseAdapter.ViewHolder) view_item
								.getTag()).v[9];
						fl_holder_v_11 = (FrameLayout) ((MyBaseAdapter.ViewHolder) view_item
								.getTag()).v[11];
						tv_holder_v_10 = (TextView) ((MyBaseAdapter.ViewHolder) view_item
								.getTag()).v[10];
						fl_holder_v_8.setVisibility(View.VISIBLE);
					}
					show_directory_flag = false;
					
					if (down_x >= checkbox_not_active_width
							) {
						move_action = 3;
					} else if (position1 >= 0 && view_item != null) {
						long_click_flag = true;
						long_click_time_counter = new time_counter(view_item,
								position1);
						long_click_time_counter.start();

					} else {
						if (position1 < 0)
							Log.e("err", "position= " + position1);
						if (view_item == null)
							Log.e("err", "view_item==null");
					}
					
					chang_action_pic_distance_del = (int) ((opts_xx.outWidth + opts_xx.outWidth / 10) * ui.scaleW);
					if (my.isPad) {
						chang_action_pic_distance_move = (int) (opts_move_to.outWidth * ui.scaleW);
						if (now_screen_direction == Configuration.ORIENTATION_LANDSCAPE) {
							deside_move_or_dealy_distance = (int) (chang_action_pic_distance_move + opts_mail_list_item.outWidth
									* 0.15 * ui.scaleW);
							change_action_pic_distance_delay = (int) (deside_move_or_dealy_distance + opts_mail_list_item.outWidth
									* 0.05 * ui.scaleW);
							
						}else
						{
							deside_move_or_dealy_distance=(int)(chang_action_pic_distance_move + opts_mail_list_item.outWidth
									* 0.15 * ui.scaleW);
							change_action_pic_distance_delay = (int) (deside_move_or_dealy_distance + opts_mail_list_item.outWidth
									* 0.05 * ui.scaleW);

						}
					} else {
						chang_action_pic_distance_move = (int) ((opts_move_to.outWidth + opts_move_to.outWidth / 10) * ui.scaleW);
						deside_move_or_dealy_distance = (int) (opts_mail_list_item.outWidth
								* 0.45 * ui.scaleW);
						change_action_pic_distance_delay = (int) (opts_mail_list_item.outWidth
								* 0.5 * ui.scaleW);
					}
					ll_tell_user_load_new_letter.setVisibility(View.GONE);
					break;

				case MotionEvent.ACTION_UP:

					if (show_directory_flag) {// 如果文件夹显示了，则此后的操作都无效。
						return true;
					}
					long_click_flag = false;

					switch (my.mls_list_open_folder)
					{
					case 0:

						if (myList1.getCount() > 0 && move_action == 3) {
							if (position1 >= 0 && view_item != null) {
								mls_list_adapter.do_checkbox_click(position1,
										(MyBaseAdapter.ViewHolder) view_item
												.getTag());
							}
							move_f = true;
							break;
						} else if (move_action == 6 && my.isFirstClick) {// 底部滑动
							my.isFirstClick = false;
							if (mThread == null || !mThread.isAlive()) {
								mThread = new Thread() {
									@Override
									public void run() {

										last_update_time=getResources().getString(
												R.string.last_update)+" "+my.get_now_time();
										
										int ii = my.xml_mls_list.uid.getLength();
										if (ii < my.xml_mls_list.total.getData(0)) {
											download_letter(0);
										} else {
											my.isFirstClick = true;
										}
									}
								};
								mThread.start();

							}

						}

						if (move_action == 4) {
							if (fl_holder_v_0 != null)
								fl_holder_v_0.setBackgroundColor(Color.WHITE);

								if (need_refresh) {
									if (my.isFirstClick) {
										my.isFirstClick = false;
										delete_count = 0;
										uid_stack.clear();
										item_position_stack.clear();
										if (pull_down_then_load_letter != null) {
					            pull_down_then_load_letter.interrupt();
										  pull_down_then_load_letter = null;
										}
										pull_down_then_load_letter = new pull_and_download_letter();
					          pull_down_then_load_letter.start();
									}
								}else{
					        mylist1_top = (opts_top_title.outHeight+opts_search.outHeight - 1);
                 ui.reSetUiPosition(ll_tell_user_load_new_letter, 0, 0, 0,
                     Gravity.RIGHT, Gravity.LEFT | Gravity.TOP, 0,
                     -ll_tell_user_load_new_letter_height, 0, 0);
                 ui.reSetUiPosition(myList1, 0, 0, 0, Gravity.RIGHT,
                     Gravity.LEFT | Gravity.TOP, 0,
                     (int) (mylist1_top * ui.scaleH), 0, 0);
					        
					      }							
							
						}

						if (move_action == 0) {
							if (fl_holder_v_0 == null || fl_holder_v_11 == null) {
								return true;
							}
							fl_holder_v_0.setBackgroundColor(Color.WHITE);
							if ((my.MLS_mbox.equals("INBOX") && item_left > chang_action_pic_distance_move
									&& item_left < deside_move_or_dealy_distance)
									|| (my.MLS_mbox.equals("INBOX") && item_left > change_action_pic_distance_delay)
									|| (!my.MLS_mbox.equals("INBOX") && item_left > chang_action_pic_distance_move)) {
								int ppp_count = 0;
								if (item_position_stack != null
										&& item_position_stack.size() > 0) {
									for (int kkk = 0; kkk < item_position_stack
											.size(); kkk++) {
										int ppp = item_position_stack.get(kkk);
										if (ppp == position_tmp) {
											ppp_count++;
											break;
										}
									}
								}
								if (ppp_count == 0) {
									myList1.setEnabled(false);
									user_bl = true;
									int tmp_uid = Integer
											.valueOf((String) tv_holder_v_10
													.getText());
									int move_or_retrieve = 0;
									if (folder_is_TRASH_BOX_VIRUS_BOX_DATABASEISARCHIVE(""))
										move_or_retrieve = 1;
									
				pull_item_to_right_position = position1;
									my.mls_select_item_backup = my.mls_select_item
											.clone();
									Arrays.fill(my.mls_select_item, -1);
									my.mls_select_item[position1] = tmp_uid;
									delete_count++;
									item_position_stack.push(position_tmp);
									if (move_sub_action == 0) {// move_to_action
										fl_holder_v_11
												.setBackgroundDrawable(iv_move_to[1]);
									} else if (move_sub_action == 5) {// delay
																		// action
										fl_holder_v_11.setBackgroundDrawable(iv_delay[1]);
									}
									turn_around_or_not = false;

									move_or_delay_thread mt1 = new move_or_delay_thread(
											(MyBaseAdapter.ViewHolder) view_item.getTag(),
											tmp_uid, item_left, 0, 5,
											move_sub_action, move_or_retrieve);
									mt1.start();

									position1 = -1;
								}
							} else if (item_left > 0 && fl_holder_v_0 != null
									&& fl_holder_v_11 != null) {
								ui.reSetUiPosition(fl_holder_v_0, 0, 0, 0,
										Gravity.LEFT, Gravity.LEFT | Gravity.TOP, 0,
										0, 0, 0);
								ui.reSetUiPosition(fl_holder_v_11, 0, 0, 0,
										Gravity.LEFT, Gravity.LEFT | Gravity.TOP, 0,
										0, 0, 0);
							}
						}
            
						if (move_action == 1
								&& !folder_is_TRASH_BOX_VIRUS_BOX_DATABASEISARCHIVE("")) {
							if (fl_holder_v_0 == null || fl_holder_v_9 == null) {
								return true;
							}

							fl_holder_v_0.setBackgroundColor(Color.WHITE);

							if ((item_left < -chang_action_pic_distance_del && position1 >= 0)) {
								int ppp_count = 0;
								if (item_position_stack != null
										&& item_position_stack.size() > 0) {
									for (int kkk = 0; kkk < item_position_stack
											.size(); kkk++) {
										int ppp = item_position_stack.get(kkk);
										if (ppp == position_tmp) {
											ppp_count++;
											break;
										}
									}
								}
								if (ppp_count == 0) {
									int tmp_uid = Integer
											.valueOf((String) tv_holder_v_10
													.getText());

									myList1.setEnabled(false);
									user_bl = true;
									delete_count++;
									uid_stack.push(tmp_uid);
									uid_maintain_stack.push(tmp_uid);
									item_position_stack.push(position_tmp);
									fl_holder_v_9
											.setBackgroundDrawable(iv_xx[1]);

									delete_thread th1 = new delete_thread(
											(MyBaseAdapter.ViewHolder) view_item.getTag(), 0,
											tmp_uid, item_left);
									th1.start();
									position1 = -1;
								}
							} else {
								ui.reSetUiPosition(fl_holder_v_0, 0, 0, 0,
										Gravity.LEFT, Gravity.LEFT | Gravity.TOP, 0,
										0, 0, 0);
								fl_holder_v_9.setBackgroundDrawable(iv_xx[0]);
								ui.reSetUiPosition(fl_holder_v_9, 0, 0, 0,
										Gravity.LEFT, Gravity.LEFT | Gravity.TOP,
										(int) (opts_mail_list_item.outWidth * ui.scaleW), 0, 0, 0);
							}

						}

						if (fl_holder_v_0 != null) {
							fl_holder_v_0.setBackgroundColor(Color.WHITE);
						}

						break;

					default:
						if (fl_holder_v_0 == null || fl_holder_v_9 == null)
							return true;
						fl_holder_v_0.setBackgroundColor(Color.WHITE);
						break;
					}

					move_action = -1;
					mylist1_is_action = false;
					break;
				case MotionEvent.ACTION_MOVE:// ACTION_UP依赖于这里设置的值。
					if (show_directory_flag) {// 如果文件夹显示了，则此后的操作都无效。
						return true;
					}
					
					if ((down_y - (int) e.getY()) > check_mail_f)
						checkMailList_f = true;
					else
						checkMailList_f = false;
					
					if (move_distance_y <= yThreshold)
						move_distance_y += Math.abs(e.getY() - down_y);

					if (((move_action == 7 && e.getY() > down_y) || (move_action == 4 && e
							.getY() < down_y))
							&& down_top == params_mylist1.topMargin
							|| (move_action == 3
									&& e.getX() < checkbox_not_active_width && (e
									.getX() - down_x < (xThreshold)))
							|| (move_action == 3
									&& e.getX() > checkbox_not_active_width && (down_x
									- e.getX() < (xThreshold)))
							|| (move_action == 3 && move_distance_y > yThreshold) ) { // 积累位移量太大，就要重新判断了。
						move_f = false;

						if (move_action != 3) {
							fl_holder_v_0 = null;
							fl_holder_v_8 = null;
							fl_holder_v_9 = null;
							tv_holder_v_10 = null;
							fl_holder_v_11 = null;
						}
						down_x = e.getX();
						down_y = e.getY();
						move_action = -1;
					}
					
					if (move_action == -1) {
						
						if (down_x >= checkbox_not_active_width
								&& (e.getX() - down_x < (xThreshold) && move_distance_y < yThreshold)) {
							move_action = 3;
						}
						else if (e.getX() - down_x > (xThreshold)
								&& (Math.abs(e.getY() - down_y)
										/ Math.abs(e.getX() - down_x)) < tancida) {
							move_action = 0;
							if (fl_holder_v_9 != null && fl_holder_v_11 != null) {
								fl_holder_v_9.setVisibility(View.GONE);
								fl_holder_v_11.setVisibility(View.VISIBLE);
							}
							if (fl_holder_v_8 != null)
								fl_holder_v_8.setBackgroundDrawable(move_to_bg_v);
						} else if (e.getX() - down_x < (-xThreshold)
								&& (Math.abs(e.getY() - down_y)
										/ Math.abs(e.getX() - down_x)) < tancida) {
							move_action = 1;
							if (fl_holder_v_9 != null && fl_holder_v_11 != null) {
								fl_holder_v_9.setVisibility(View.VISIBLE);
								fl_holder_v_11.setVisibility(View.GONE);
							}
							if (fl_holder_v_8 != null)
								fl_holder_v_8.setBackgroundDrawable(del_bg_v);
						} else if ((myList1.getCount() > 0
								&& myList1.getFirstVisiblePosition() == 0
								&& myList1.getChildAt(0).getTop() == 0
								&& e.getY() - down_y > yThreshold && (Math
								.abs(e.getX() - down_x) / Math.abs(e.getY()
								- down_y)) < 1F)||(myList1.getCount()==0&&e.getY()>down_y&&(Math
										.abs(e.getX() - down_x) / Math.abs(e.getY()
												- down_y)) < 1F)) {
												
	       	if (fl_holder_v_0 != null) { 
	          fl_holder_v_0.setBackgroundColor(Color.WHITE);
	        }
												
							down_x = e.getX();
							down_y = e.getY();
							move_action = 4;
	            
	            ll_tell_user_load_new_letter.setVisibility(View.VISIBLE);
	          

						} else if (position1 == -1
								&& checkMailList_f 
								&& my.mLastItem == mls_list_adapter.getCount()) {
							if (fl_holder_v_0 != null) {
								fl_holder_v_0.setBackgroundColor(Color.WHITE);
							}
							move_action = 6;

						} else if ((Math.abs(e.getY() - down_y) > yThreshold && (Math
								.abs(e.getY() - down_y) / Math.abs(e.getX()
								- down_x)) > tancida)
								|| (e.getX() > checkbox_not_active_width && (e
										.getX() - down_x) > 0)) {
							if (fl_holder_v_0 != null) {
								fl_holder_v_0.setBackgroundColor(Color.WHITE);
							}
							
							long_click_flag = false;
							move_action = 7;
						}
						InputMethodManager imm = (InputMethodManager) getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
					} else {

						switch (my.mls_list_open_folder)
						{
						case 0:
							
							if (move_action == 3) {
								move_f = true;
							}

							if (move_action == 4) {
								if (fl_holder_v_0 != null) {
									fl_holder_v_0.setBackgroundColor(Color.WHITE);
								}

								move_f = true;
								int yNew = (int) (e.getY() + params_mylist1.topMargin);
								int sub = (int) (yNew - down_y);
								mylist1_top = sub;
								need_refresh = false;
								if (mylist1_top <= ((opts_top_title.outHeight+opts_search.outHeight)
										* ui.scaleH)) {
								  mylist1_top = (int) ((opts_top_title.outHeight+opts_search.outHeight - 1) * ui.scaleH);
								}
								if (mylist1_top >= ((opts_top_title.outHeight+opts_search.outHeight+ll_tell_user_load_new_letter_height)
		              * ui.scaleH)) {
								  mylist1_top = (int) ((opts_top_title.outHeight+opts_search.outHeight+ll_tell_user_load_new_letter_height - 1) 
										  				   * ui.scaleH);
								  down_x = e.getX();
								  down_y = e.getY();
								}

								if ( mylist1_top-(opts_mail_list_item.outHeight * ui.scaleH)
										<= ((opts_top_title.outHeight+opts_search.outHeight)
		                * ui.scaleH)) {
		              
									if (mylist1_top==(int) ((opts_top_title.outHeight+opts_search.outHeight)
		                    * ui.scaleH)) {
		                ll_tell_user_load_new_letter_top = (int) (-ll_tell_user_load_new_letter_height
		                    * ui.scaleH);
		              } else {
		                ll_tell_user_load_new_letter_top = (int) (mylist1_top 
		                    - (opts_mail_list_item.outHeight * ui.scaleH));
		              }
		            } else {
		              ll_tell_user_load_new_letter_top = (int) ((opts_top_title.outHeight+opts_search.outHeight)
		                  * ui.scaleH);
		              need_refresh=true; 
		            }
	            
	            
								if (need_refresh) {
									tv_load_new_letter_1.setText(getResources().getString(
											R.string.pull_free_refresh));
									if (ll_arrow.getBackground() == null
											|| (ll_arrow != null && !ll_arrow.getBackground()
													.equals(refresh_arrow[1]))) {
										ll_arrow.setBackgroundDrawable(refresh_arrow[1]);
									}
								} else {
									tv_load_new_letter_1.setText(getResources().getString(
											R.string.pull_down_refresh_str));
									if (ll_arrow.getBackground() == null
											|| (ll_arrow != null && !ll_arrow.getBackground()
													.equals(refresh_arrow[0]))) {
										ll_arrow.setBackgroundDrawable(refresh_arrow[0]);
									}
								}
								tv_load_new_letter_2.setText(last_update_time);
								ui.reSetUiPosition(ll_tell_user_load_new_letter, 0, 0, 0,
										Gravity.RIGHT, Gravity.LEFT | Gravity.TOP, 0,
										ll_tell_user_load_new_letter_top, 0, 0);
								ui.reSetUiPosition(myList1, 0, 0, 0, Gravity.RIGHT,
										Gravity.LEFT | Gravity.TOP, 0, mylist1_top, 0, 0);
							}
							
							if (move_action == 0) {
	              
								move_f = true;

								if (!(mbox_name
										.equalsIgnoreCase("$^delay_send^$"))
										&& fl_holder_v_0 != null
										&& fl_holder_v_11 != null) {
									int move_delay_left = 0;
									item_left = (int) (e.getX() - down_x);

									if (item_left < 0) {
										item_left = 0;
										move_action = -1;
									}
									ui.reSetUiPosition(fl_holder_v_0, 0, 0, 0, Gravity.LEFT,
											Gravity.LEFT | Gravity.TOP, item_left, 0, 0, 0);

									if (Math.abs(item_left) > deside_move_or_dealy_distance
											&& my.MLS_mbox.equals("INBOX")) {
										if (!mbox_name
												.equalsIgnoreCase("$^delay_read^$")) {
											move_delay_left = (int) (-opts_move_to.outWidth
													* ui.scaleW + item_left);

											fl_holder_v_8.setBackgroundDrawable(delay_bg_v);
											if (Math.abs(item_left) < change_action_pic_distance_delay)
												fl_holder_v_11.setBackgroundDrawable(iv_delay[0]);
											else fl_holder_v_11
													.setBackgroundDrawable(iv_delay[1]);
											move_sub_action = 5;
										}

									} else {
										move_delay_left = (int) (-opts_move_to.outWidth
												* ui.scaleW + item_left);
										fl_holder_v_8.setBackgroundDrawable(move_to_bg_v);
										if (Math.abs(item_left) <= chang_action_pic_distance_move)
											fl_holder_v_11.setBackgroundDrawable(iv_move_to[0]);
										else
											fl_holder_v_11.setBackgroundDrawable(iv_move_to[1]);
										move_sub_action = 0;
									}

									ui.reSetUiPosition(fl_holder_v_11, 0, 0, 0, Gravity.LEFT | Gravity.CENTER_VERTICAL,
											Gravity.LEFT | Gravity.CENTER_VERTICAL, move_delay_left, 0, 0, 0);

								}
							}

							if (move_action == 1) {
								if (user_bl) {
									position1 = -1;
									return true;
								}
								move_f = true;
								item_left = (int) (e.getX() - down_x);

								if (item_left > 0) {
									item_left = 0;
									move_action = -1;
								}

								if (!folder_is_TRASH_BOX_VIRUS_BOX_DATABASEISARCHIVE("")
										&& position1 != -1
										&& fl_holder_v_0 != null
										&& fl_holder_v_9 != null)
								{
									ui.reSetUiPosition(fl_holder_v_0, 0, 0, 0, Gravity.LEFT,
											Gravity.LEFT | Gravity.TOP, item_left, 0, 0, 0);
									if (Math.abs(item_left) <= chang_action_pic_distance_del)
										fl_holder_v_9.setBackgroundDrawable(iv_xx[0]);
									else fl_holder_v_9.setBackgroundDrawable(iv_xx[1]);
									ui.reSetUiPosition(
											fl_holder_v_9,
											0,
											0,
											0,
											Gravity.LEFT | Gravity.CENTER_VERTICAL,
											Gravity.LEFT | Gravity.CENTER_VERTICAL,
											(int) (item_left + opts_mail_list_item.outWidth
													* ui.scaleW), 0, 0, 0);
								}
							}
							break;
						default:
							break;
						}
					}
					break;
				}

				return move_f;
			}
		});

		myList1.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (my.mls_folder_action == 1) {
					my.mls_letter_position = position;// 这里只有在点击进入邮件详情页面的时候
													// 才有这个值，用来定义为了回来的时候，listview复原的位置
		 my.mls_letter_view_area_position = myList1.getFirstVisiblePosition();
					my.xml_mls_list.unread.updateData(position, 0);
					my.xml_mls_list.unseen.updateData(position,
							my.xml_mls_list.unseen.getData(position) - 1);
					try {
						if (my.MLS_mbox != null && !my.MLS_mbox.equals("")) {
							String this_folder_name = URLDecoder.decode(
									my.MLS_mbox, "utf-8");
							for (int iii = 0; iii < my.xml_folder.name
									.getLength(); iii++) {
								if (my.xml_folder.name.getData(iii).equals(
										this_folder_name)) {
									my.xml_folder.unseen.updateData(iii,
											my.xml_folder.unseen.getData(iii) - 1);
								}
							}
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					my.mls_select_item_backup = null;
        for (i = 0; i < my.mls_select_item.length; i++) {
          if (my.mls_select_item[i] != -1) {
            my.mls_select_item_backup = my.mls_select_item.clone();
						break;
          }
        }
					Intent intent = new Intent();
					intent.setClass(C1_Mail_List_Activity.this,
							C2_Mail_List_Detail_Activity.class);
					startActivity(intent);
					finish();
					my.setChangeEffects(C1_Mail_List_Activity.this, 1);// 强制执行过渡效果
																		// 调用在finish调用之后
				}
			}

		});
		
		handler_setselection.sendEmptyMessage(0);
		
		
		myList1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		myList1.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
	      my.mLastItem = firstVisibleItem + visibleItemCount;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&myList1.getCount()>0) {

					if (now_is_rotate == 0) {
            my.mls_letter_view_area_position = myList1.getFirstVisiblePosition();
						my.mylist_scroll_to_y = myList1.getChildAt(0).getTop();
						if (child_count_1 < myList1.getChildCount()) { // 有新的item显示出来时重新调整布局。
							child_count_1 = myList1.getChildCount();
							tmp_to_do_something_handler.postDelayed(
									new Runnable() {
										@Override
										public void run() {
											View view_tmp;
											for (int iii = 0; iii < myList1.getChildCount(); iii++) {
												view_tmp = myList1.getChildAt(iii);
												if (view_tmp != null) {
													((MyBaseAdapter.ViewHolder) view_tmp
															.getTag()).v[8]
															.setVisibility(View.GONE);
													mls_list_adapter
															.adjust_layout((MyBaseAdapter.ViewHolder) view_tmp
																	.getTag());

												}
											}
										}
									}, 0);
						}
					} else if (now_is_rotate == 1) {
						tmp_thread1 = new refresh_listview_after_rotate(
								myList1.getChildCount(), 0);
						tmp_thread1.start();

					}
					now_is_rotate = 0;// 恢复原始标记
				}
				// 滑动到底部时加载更多邮件
				if (checkMailList_f && my.mLastItem == mls_list_adapter.getCount() && scrollState==SCROLL_STATE_IDLE&&my.isFirstClick) {
					my.isFirstClick = false;
					if (mThread == null || !mThread.isAlive()) {
						mThread = new Thread() {
							@Override
							public void run() {
                
                last_update_time=getResources().getString(
                    R.string.last_update)+" "+my.get_now_time();
								
								int ii = my.xml_mls_list.uid.getLength();
								if (ii < my.xml_mls_list.total.getData(0)) {
									download_letter(0);
								} else {
									my.isFirstClick = true;
								}
							}
						};
						mThread.start();

					}

				}
				
				
			}
			

		});
		

		fl_normal = ui.createFrameLayout(ll_list, R.drawable.mls_bottombar_bg,
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP, 0, 0, 0, 0);

		iv_refresh = ui
				.createImageView(fl_normal, 0, R.drawable.mls_bottombar_refresh1,
						R.drawable.mls_bottombar_refresh2, 0, 0, 1,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) { 
								if (my.isFirstClick) {
									my.isFirstClick = false;
									delete_count = 0;
						uid_stack.clear();
									item_position_stack.clear();
                last_update_time=getResources().getString(
                    R.string.last_update)+" "+my.get_now_time();
									new loadUrl_refresh(context, "");
								}
							}

						});

		iv_refresh_click_frame = ui
				.createFrameLayout(fl_normal, 0, opts_refresh.outWidth,
						opts_refresh.outHeight, Gravity.LEFT | Gravity.TOP, 0, 0,
						0, 0);
		iv_refresh_click_frame
				.setOnTouchListener(new bottom_iv_down_up_change_pic(iv_refresh));

		for (int ivl = 0; ivl < 6; ivl++)
			iv_line_fl[ivl] = ui.createImageView(fl_normal, 0,
					R.drawable.mls_bottombar_line, 0, 0, 0, 0,
					Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0, null);

		iv_write = ui.createImageView(fl_normal, 0, R.drawable.mls_bottombar_new1,
				R.drawable.mls_bottombar_new2, 0, 0, 1,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (my.isFirstClick) {
							my.isFirstClick = false;
							my.mls_send_action = 0;
							Intent intent = new Intent();
							intent.setClass(C1_Mail_List_Activity.this,
									C3_Write_Mail_Activity.class);
							startActivity(intent);
							finish();
							my.setChangeEffects(C1_Mail_List_Activity.this, 1);// 强制执行过渡效果
																			// 调用在finish调用之后
						}
					}
				});

		iv_write_click_frame = ui
				.createFrameLayout(fl_normal, 0, opts_write.outWidth,
						opts_write.outHeight, Gravity.LEFT | Gravity.TOP, 0, 0, 0, 0);
		iv_write_click_frame.setOnTouchListener(new bottom_iv_down_up_change_pic(
				iv_write));

		iv_move = ui
				.createImageView(fl_normal, 0, R.drawable.mls_bottombar_move1,
						R.drawable.mls_bottombar_move2, 0, 0, 1,
						Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (my.isFirstClick) {
									my.isFirstClick = false;
									turn_around_or_not = true;
									my.MLS_tombox = "";
									moveDialog = new ChooseMailBoxDialog(0,
											(int) (opts_move_folder_bg.outWidth * ui.scaleW),
											resetMailBoxDialogHeight(), Gravity.CENTER_HORIZONTAL
													| Gravity.CENTER_VERTICAL,
											0, true);
								}
							}
						});

		iv_move_click_frame = ui.createFrameLayout(fl_normal, 0, opts_move.outWidth,
				opts_move.outHeight, Gravity.LEFT | Gravity.TOP, 0, 0, 0, 0);
		iv_move_click_frame
				.setOnTouchListener(new bottom_iv_down_up_change_pic(iv_move));

		iv_delete = ui.createImageView(fl_normal, 0, R.drawable.mls_bottombar_del1,
				R.drawable.mls_bottombar_del2, 0, 0, 1,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (my.isFirstClick) {
							my.isFirstClick = false;
							turn_around_or_not = true;
							iv_move.setBackgroundDrawable(iv_move_disable);
							iv_move.setEnabled(false);
							iv_delete.setBackgroundDrawable(iv_delete_disable);
							iv_delete.setEnabled(false);
							compose_del_uids_and_return_number();
							if (del_uids != "" && del_uids.length() != 0) // 说明有删除条目
								new click_delete_refresh_folder(context, "", -1);
							else {
								my.isFirstClick = true;
							} // 不需要提示

						}
					}

				});

		iv_delete_click_frame = ui.createFrameLayout(fl_normal, 0,
				opts_delete.outWidth, opts_delete.outHeight, Gravity.LEFT
						| Gravity.TOP, 0, 0, 0, 0);
		iv_delete_click_frame
				.setOnTouchListener(new bottom_iv_down_up_change_pic(iv_delete));

		iv_retrieve = ui.createImageView(fl_normal, 0,
				R.drawable.mls_bottombar_retrieve1,
				R.drawable.mls_bottombar_retrieve2, 0, 0, 1,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						compose_del_uids_and_return_number2();
						new click_retrieve("", null);
					}

				});

		iv_retrieve_click_frame = ui.createFrameLayout(fl_normal, 0,
				opts_retrieve.outWidth, opts_retrieve.outHeight, Gravity.LEFT
						| Gravity.TOP, 0, 0, 0, 0);
		iv_retrieve_click_frame
				.setOnTouchListener(new bottom_iv_down_up_change_pic(iv_retrieve));

		iv_empty = ui.createImageView(fl_normal, 0, R.drawable.mls_bottombar_empty1,
				R.drawable.mls_bottombar_empty2, 0, 0, 1,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (my.isFirstClick) {
							my.isFirstClick = false;
							empty_letters_dialog();
						}
					}

				});

		iv_empty_click_frame = ui.createFrameLayout(fl_normal, 0,
				opts_empty.outWidth, opts_empty.outHeight, Gravity.LEFT
						| Gravity.TOP, 0, 0, 0, 0);
		iv_empty_click_frame
				.setOnTouchListener(new bottom_iv_down_up_change_pic(iv_empty));

		iv_immediately_send = ui.createImageView(fl_normal, 0,
				R.drawable.mls_bottombar_send1,
				R.drawable.mls_bottombar_send2, 0, 0, 1,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (my.isFirstClick) {
							my.isFirstClick = false;
							compose_del_uids_and_return_number();

							new immediately_send("", null);
						}
					}

				});

		iv_immediately_send_click_frame = ui.createFrameLayout(fl_normal, 0,
				opts_immediately_send.outWidth, opts_immediately_send.outHeight,
				Gravity.LEFT | Gravity.TOP, 0, 0, 0, 0);
		iv_immediately_send_click_frame
				.setOnTouchListener(new bottom_iv_down_up_change_pic(
						iv_immediately_send));

		iv_inside_to_outside = ui.createImageView(fl_normal, 0,
				R.drawable.mls_bottombar_intoout1,
				R.drawable.mls_bottombar_intoout2, 0, 0, 1,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (my.isFirstClick) {
							iv_inside_to_outside.setVisibility(View.GONE);
							iv_outside_to_inside.setVisibility(View.VISIBLE);
							my.MLS_IsInbound = false;
							my.MLS_se = 1;
							my.MLS_ee = my.mCount;
				my.mLastItem = 0;
							my.xml_mls_list = null;
							new get_SpamOrVirusOrArchive_mail_list(context,"");
						}
					}

				});

		iv_inside_to_outside_click_frame = ui.createFrameLayout(fl_normal, 0,
				opts_inside_to_outside.outWidth, opts_inside_to_outside.outHeight,
				Gravity.LEFT | Gravity.TOP, 0, 0, 0, 0);
		iv_inside_to_outside_click_frame
				.setOnTouchListener(new bottom_iv_down_up_change_pic(
						iv_inside_to_outside));

		iv_outside_to_inside = ui.createImageView(fl_normal, 0,
				R.drawable.mls_bottombar_outtoin1,
				R.drawable.mls_bottombar_outtoin2, 0, 0, 1,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (my.isFirstClick) {
							iv_inside_to_outside.setVisibility(View.VISIBLE);
							iv_outside_to_inside.setVisibility(View.GONE);
							my.MLS_IsInbound = true;
							my.MLS_se = 1;
							my.MLS_ee = my.mCount;
				my.mLastItem = 0;
							my.xml_mls_list = null;
							new get_SpamOrVirusOrArchive_mail_list(context,"");
						}
					}

				});
		iv_outside_to_inside.setVisibility(View.GONE);
		iv_outside_to_inside_click_frame = ui.createFrameLayout(fl_normal, 0,
				opts_outside_to_inside.outWidth, opts_outside_to_inside.outHeight,
				Gravity.LEFT | Gravity.TOP, 0, 0, 0, 0);
		iv_outside_to_inside_click_frame.setVisibility(View.GONE);
		iv_outside_to_inside_click_frame
				.setOnTouchListener(new bottom_iv_down_up_change_pic(
						iv_outside_to_inside));

		iv_search_by_date = ui.createImageView(fl_normal, 0,
				R.drawable.mls_bottombar_date1,
				R.drawable.mls_bottombar_date2, 0, 0, 1,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (my.isFirstClick) {
							Calender();
						}
					}

				});

		iv_search_by_date_click_frame = ui.createFrameLayout(fl_normal, 0,
				opts_search_by_date.outWidth, opts_search_by_date.outHeight,
				Gravity.LEFT | Gravity.TOP, 0, 0, 0, 0);
		iv_search_by_date_click_frame
				.setOnTouchListener(new bottom_iv_down_up_change_pic(
						iv_search_by_date));

		tv_date = ui.createTextView(fl_normal,0,// 显示搜索日期的textView
				"",
				23,
				0,
				0,
				Color.GRAY,
				Gravity.CENTER,
				Gravity.LEFT | Gravity.CENTER_VERTICAL,
				empty_dist * 7
						+ icon_dist * 3, 0, 0, 0);
		String time = "";
		if (my.MLS_Mdate.equals("")) {// 没有日期 则显示今天

			time = new SimpleDateFormat("yyyy/MM/dd")
					.format(new Date(System.currentTimeMillis()));

		} else {
			String year = my.MLS_Mdate.substring(0, 4);
			String month = my.MLS_Mdate.substring(4, 6);
			String day = my.MLS_Mdate.substring(6, 8);
			time = year + "/" + month + "/" + day;
		}
		tv_date.setText(time);

		int width, leftMargin;
		if (iv_empty.getVisibility() != View.VISIBLE) { // 根据iv_empty是否显示调整消息区域
			width = 310;
			leftMargin = 140;
		} else {
			width = 202;
			leftMargin = 197;
		}
		msglayout = ui.createLinearLayout(fl_normal, 0, false, width,
				opts_empty.outHeight + 10, Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER, leftMargin, 0, 0, 0);
		msglayout.setGravity(Gravity.CENTER);
		pb = ui.createProgressBar(msglayout, android.R.attr.progressBarStyle,
				(int) (opts_empty.outHeight * 0.8 / ui.scaleW * ui.scaleH),
				(int) (opts_empty.outHeight * 0.8), Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER, 0, 0, 0, 0);
		pb.setVisibility(View.INVISIBLE);
		tv_message = ui.createTextView(msglayout,0,
				"",
				15,		
				0,
				0,
				Color.GRAY,Gravity.CENTER, Gravity.CENTER, 0, 0, 0, 0);
		
		tv_total_letter = ui.createTextView(fl_normal, 0,
				my.xml_mls_list.total.getData(0).toString(), 23, 0, 0, Color.GRAY,
				Gravity.CENTER, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 10, 0);
		ui.setTextView(
				tv_total_letter,
				my.xml_mls_list.total.getData(0)
						+ " "
						+ getResources().getString(R.string.mls_list_letters),
				23, Color.GRAY);

		mls_list_adapter.set_iv(iv_delete, iv_move, iv_retrieve,iv_move,iv_immediately_send);

		// 覆盖在ll_list上，处理左右滑动展开/收起文件夹的手势
		iamblock_in_ll_list = ui.createFrameLayout(ll_list, 0,
				opts_top_title.outWidth, ui.SOURCE_IMAGE_HEIGHT
						- opts_top_title.outHeight, Gravity.LEFT | Gravity.TOP,
				0, opts_top_title.outHeight, 0, 0);
		handler.sendEmptyMessage(7);
		iamblock_in_ll_list.setOnTouchListener(new android.view.View.OnTouchListener() {

			int xSrc, ySrc;
			boolean move_f = false;
			int xThreshold = (int) (100.0 * ui.scaleW);
			private double tancida = 0.577; // 30度角的tan值
			private VelocityTracker mVelocityTracker01 = null;
			private boolean go_move = false;

			@Override
			public boolean onTouch(View v, MotionEvent e) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll_list
						.getLayoutParams();
				if (mVelocityTracker01 == null) {
					mVelocityTracker01 = VelocityTracker.obtain();
				}
				mVelocityTracker01.addMovement(e);
				switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					move_f = false;
					xSrc = (int) e.getX();
					ySrc = (int) e.getY();
					break;
				case MotionEvent.ACTION_UP: {
					VelocityTracker velocityTracker = mVelocityTracker01;
					velocityTracker.computeCurrentVelocity(500);
					int xvelocity = (int) velocityTracker.getXVelocity();
					int yvelocity = (int) velocityTracker.getYVelocity();
					if (xvelocity > 1000 && xvelocity < 0
							&& Math.abs(yvelocity / xvelocity) < tancida)
						go_move = true;
					else
						go_move = false;
					mVelocityTracker01.clear();
					if (!go_move
							&& (params.leftMargin <= 0 || params.leftMargin >= titleWidth_2)) {
						if (params.leftMargin <= 0)
							my.mls_list_open_folder = 0;
						if (params.leftMargin >= titleWidth_2)
							my.mls_list_open_folder = 1;
					} else {
						int left_list, left_folder;
						if (my.mls_list_open_folder == 0) {
							left_list = titleWidth_2;
							left_folder = 0;
							my.mls_list_open_folder = 1;
						} else {
							left_list = 0;
							left_folder = -titleWidth_2;
							my.mls_list_open_folder = 0;
						}
						ui.reSetUiPosition(ll_list, 0, 0, 0, Gravity.LEFT,
								Gravity.LEFT | Gravity.TOP, left_list, 0, 0, 0);
						ui.reSetUiPosition(ll_folder, 0, 0, 0, Gravity.LEFT,
								Gravity.LEFT | Gravity.TOP, left_folder, 0, 0, 0);
						InputMethodManager imm = (InputMethodManager) getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
					}
					handler.sendEmptyMessage(7);
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					if (!move_f) {
						if (Math.abs(e.getX() - xSrc) > xThreshold
								&& (Math.abs(e.getY() - ySrc) / Math.abs(e
										.getX() - xSrc)) < tancida) {
							move_f = true;
							xSrc = (int) (xSrc + (e.getX() - xSrc));
						}
						break;
					}
					int xNew = (int) (e.getX() + params.leftMargin);
					int sub = xNew - xSrc;
					int left_list, left_folder;
					if (sub > 0) {
						if (titleWidth_2 < sub) {
							left_list = titleWidth_2;
							left_folder = 0;
							xSrc = xNew - titleWidth_2;
						} else {
							left_list = sub;
							left_folder = -(titleWidth_2 - sub);
						}
					} else {
						left_list = 0;
						left_folder = -titleWidth_2;
						xSrc = xNew;
					}
					ui.reSetUiPosition(ll_list, 0, 0, 0, Gravity.LEFT,
							Gravity.LEFT | Gravity.TOP, left_list, 0, 0, 0);
					ui.reSetUiPosition(ll_folder, 0, 0, 0, Gravity.LEFT,
							Gravity.LEFT | Gravity.TOP, left_folder, 0, 0, 0);
					break;
				}
				default:
					break;
				}
				return true;
			}
		});

		folder_open_click_frame = make_image_button_easy_click(ll_list,
				ui.top_left, ui.top_leftTouch, folder_open_click_frame,
				(int) (opts_top_title.outWidth * 0.3),
				(int) (opts_top_title.outHeight * 1.3), Gravity.LEFT
						| Gravity.TOP, 0, 0, 0, 0, null, null);
		help_click_frame = make_image_button_easy_click(ll_list, ui.top_right,
				ui.top_rightTouch, help_click_frame,
				(int) (opts_top_title.outWidth * 0.3),
				opts_top_title.outHeight, Gravity.RIGHT | Gravity.TOP, 0, 0, 0,
				0, null, null);

		refresh_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				set_imageview_pic_enable(2);
				set_imageview_pic_enable(0);
			}
		}, 0);
	}
}

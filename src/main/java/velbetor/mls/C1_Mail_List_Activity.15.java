package velbetor.mls;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Stack;

import velbetor.lib.LoadUrl;
import velbetor.lib.Velbetor_UI;

/*
 * Mail list screen. Holds the background loaders and their callbacks for
 * retrieving, sending, moving and refreshing messages.
 */
public class C1_Mail_List_Activity extends KeyEventActivity {

	private FUNC_SWITCH func_sw;

	private String mbox_name;

	private Velbetor_UI.CustomListView myList1;

	private boolean test_f;

	private enum FUNC_SWITCH {
		GET_MAIL_LIST, DEL_MAIL_LETTER, MOVE_LETTER
	};

	private int count = 0;
	private Stack<Integer> uid_maintain_stack;
	private boolean re_getmlslist;
	private int tmp_count = 0;

	class immediately_retrieve extends LoadUrl {

		private AlertDialog dlg;

		public immediately_retrieve(String uri, AlertDialog dlg) {
			super(context, uri, R.string.Retrieving_messages, true,
					my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
			this.dlg = dlg;

		}

		public int callLoading() {
			handler.sendMessage(handler.obtainMessage(6,
					getString(R.string.Retrieving_messages)));

			my.xml_mls_delete = null;

			my.mls_delayRead_immediately(del_uids, false);

			String source_dir = "";

			if (mbox_name.equals("$^delay_read^$")) {
				source_dir = "$^delay_read^$";
			}

			if ((my.MLS_mbox != null) && !my.MLS_mbox.equals("")
					&& !source_dir.equals("")) {
				my.maintain_xml_mls_list_to_xml_folder(source_dir, "INBOX",
						uid_maintain_stack);
			}

			uid_maintain_stack.clear();

			for (int count = my.xml_mls_list.uid.getLength() - 1; count >= 0; count--) {
				if (my.mls_select_item[count] != -1) {

					my.mls_list_delete_Data(count);

				}
			}

			return my.xml_mls_delete.getHttpResult();
		}

		public void callBack() {

			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(3);
				}
			}, 1000);

			my.mls_select_item = new int[mls_list_adapter.getCount()];
			Arrays.fill(my.mls_select_item, -1);
			my.mls_select_item_backup = null;
			my.mls_select_item_backup = my.mls_select_item.clone();

			handler.sendMessage(Message.obtain(handler, 0, 1, 0));

			handler.sendEmptyMessage(5);

			if ((dlg != null) && dlg.isShowing()) {
				dlg.dismiss();
			}

		}

		public void callStatus(int status) {

			if ((status == 4) || (status == 6)) {

				my.isFirstClick = true;

				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Actions to do after 1 seconds
						handler.sendEmptyMessage(3);
					}
				}, 1000);

				handler.sendMessage(Message.obtain(handler, 0, 1, 0));
				if ((dlg != null) && dlg.isShowing()) {
					dlg.dismiss();
				}
			}
		}

	}

	class immediately_send extends LoadUrl {

		private AlertDialog dlg;

		public immediately_send(String uri, AlertDialog dlg) {
			super(context, uri, R.string.Retrieving_messages, true,
					my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
			this.dlg = dlg;
		}

		public int callLoading() {
			handler.sendMessage(handler.obtainMessage(6,
					getString(R.string.Retrieving_messages)));

			my.xml_mls_delete = null;

			my.mls_delaySend_immediately(del_uids, false);

			String source_dir = "";

			if (mbox_name.equals("$^delay_send^$")) {
				source_dir = "$^delay_send^$";
			}

			if ((my.MLS_mbox != null) && !my.MLS_mbox.equals("")
					&& !source_dir.equals("")) {
				my.maintain_xml_mls_list_to_xml_folder(source_dir, "INBOX",
						uid_maintain_stack);
			}

			uid_maintain_stack.clear();

			for (int count = my.xml_mls_list.uid.getLength() - 1; count >= 0; count--) {
				if (my.mls_select_item[count] != -1) {

					my.mls_list_delete_Data(count);

				}
			}

			return my.xml_mls_delete.getHttpResult();
		}

		public void callBack() {

			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Actions to do after 1 seconds
					handler.sendEmptyMessage(3);
				}
			}, 1000);

			// initializing ListView item tracking
			my.mls_select_item = new int[mls_list_adapter.getCount()];
			Arrays.fill(my.mls_select_item, -1);
			my.mls_select_item_backup = null;
			my.mls_select_item_backup = my.mls_select_item.clone();

			handler.sendMessage(Message.obtain(handler, 0, 1, 0));

			handler.sendEmptyMessage(5);

			if ((dlg != null) && dlg.isShowing()) {
				dlg.dismiss();
			}

		}

		public void callStatus(int status) {

			if ((status == 4) || (status == 6)) {

				my.isFirstClick = true;

				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Actions to do after 1 seconds
						handler.sendEmptyMessage(3);

					}
				}, 1000);

				handler.sendMessage(Message.obtain(handler, 0, 1, 0));
				if ((dlg != null) && dlg.isShowing()) {
					dlg.dismiss();
				}
			}
		}
	}

	private class loadUrl_clicks extends LoadUrl {

		private String uri;
		private int result = -1;
		private AlertDialog dlg;

		public loadUrl_clicks(Context context, String uri, AlertDialog dlg) {

			super(context, uri, true, my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
			this.uri = uri;
			this.dlg = dlg;
		}

		public int callLoading() {
			switch (func_sw) {

			case MOVE_LETTER:

				result = 0;
				if (del_uids != "") {

					my.delMlsmail(uri, false);
					try {

						if ((my.MLS_mbox != null) && !my.MLS_mbox.equals("")) {
							my.maintain_xml_mls_list_to_xml_folder(
									URLDecoder.decode(my.MLS_mbox, "utf-8"),
									URLDecoder.decode(my.MLS_tombox, "utf-8"),
									uid_maintain_stack);

						} else {
							my.maintain_xml_mls_list_to_xml_folder("INBOX",
									URLDecoder.decode(my.MLS_tombox, "utf-8"),
									uid_maintain_stack);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					uid_maintain_stack.clear(); // setting uid stack to clear

					result = my.xml_mls_delete.getHttpResult();
				} else {

					if ((dlg != null) && dlg.isShowing()) {
						dlg.dismiss();
					}
				}

				for (int count = my.xml_mls_list.uid.getLength() - 1; count >= 0; count--) {
					if (my.mls_select_item[count] != -1) {

						my.mls_list_delete_Data(count);

					}
				}

				if ((mls_list_adapter.getCount() - tmp_count) == 0) {
					my.xml_mls_list = null;
					my.mls_select_item_backup = null;
					my.MLS_se = 1;
					my.MLS_ee = my.mCount;
					my.mLastItem = 0;
					my.mls_letter_position = 0;
					my.getMlsList("&se=" + my.MLS_se + "&ee=" + my.MLS_ee
							+ "&mbox=" + my.MLS_mbox, test_f, true);
				}
				break;
			default:
				break;
			}
			return result;
		}

		public void callBack() {
			switch (func_sw) {
			case MOVE_LETTER:
				handler.sendEmptyMessage(1);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Actions to do after 1 seconds
						handler.sendEmptyMessage(3);
					}
				}, 1000);

				handler.sendMessage(Message.obtain(handler, 0, 1, 0));

				handler.sendEmptyMessage(5);

				if ((dlg != null) && dlg.isShowing()) {
					dlg.dismiss();
				}

				break;
			default:
				break;
			}

		}

		public void callStatus(int status) {

			if ((status == 4) || (status == 6)) {

				my.isFirstClick = true;

				iv_move.setBackgroundDrawable(iv_move_enable);
				iv_move.setEnabled(true);

				iv_delete.setBackgroundDrawable(iv_delete_enable);
				iv_delete.setEnabled(true);

				handler.sendMessage(Message.obtain(handler, 0, 1, 0));
				if ((dlg != null) && dlg.isShowing()) {
					dlg.dismiss();
				}

			}
		}
	}

	private class loadUrl_refresh extends LoadUrl {

		private String uri;
		private int result = 401;

		public loadUrl_refresh(Context context, String uri) {

			super(context, uri, true, my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
			this.uri = uri;

		}

		public int callLoading() {

			my.isFirstClick = false;

			handler.sendMessage(Message.obtain(handler, 2, 0, 0));

			if ((my.getMlsListCheckNewLetter(false))
					|| (myList1.getCount() < my.mCount) || re_getmlslist) {

				my.xml_mls_list = null;
				my.MLS_se = 1;
				my.MLS_ee = my.mCount;
				my.mLastItem = 0;
				my.mls_letter_position = 0;

				if (my.MLS_mbox == null) {
					my.MLS_mbox = "INBOX";
				}

				uri = "&se=" + my.MLS_se + "&ee=" + my.MLS_ee + "&mbox="
						+ my.MLS_mbox;

				my.getMlsList(uri, test_f, true);

				re_getmlslist = false;
			}

			result = my.xml_mls_list.getHttpResult();
			if ((result == 200)
					&& (my.xml_mls_list.result.getData(0).intValue() == -1)) {

				result = 401;
			}

			return (my.xml_mls_list.getHttpResult());
		}

		public void callBack() {

			my.isFirstClick = true;

			handler.sendMessage(Message.obtain(handler, 0, 1, 0));

			handler.sendEmptyMessage(5);

			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Actions to do after 1 seconds
					handler.sendEmptyMessage(3);
					set_imageview_pic_enable(0);
				}
			}, 1000);

		}

		public void callStatus(int status) {
			if ((status == 4) || (status == 6)) {

				my.isFirstClick = true;

				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						handler.sendEmptyMessage(3);
						set_imageview_pic_enable(0);
					}
				}, 0);

				handler.sendMessage(Message.obtain(handler, 0, 1, 0));
				if ((loading_result != 200) && (loading_result != 0)) {
					handler.sendMessage(Message.obtain(handler, 10,
							loading_result, 0));
				}
			}
		}

	}

	public MLS_mail_listAdapter mls_list_adapter;
	private Drawable iv_move_enable;
	private Drawable iv_delete_enable;
	private ImageView iv_move;
	private ImageView iv_delete;
	private Handler handler;
	private final Handler mHandler;
	private String del_uids;

}

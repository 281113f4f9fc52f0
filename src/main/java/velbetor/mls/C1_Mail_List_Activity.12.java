package velbetor.mls;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.Arrays;
import velbetor.lib.MyBaseAdapter;
import velbetor.lib.Velbetor_UI;

public class C1_Mail_List_Activity extends KeyEventActivity {
	private int i = 0;
	private int count = 0;
	private int now_screen_direction;
	private BitmapFactory.Options opts_mail_list_item;
	private BitmapFactory.Options opts_xx;
	private BitmapFactory.Options[] opts_mls_later_lable;
	private BitmapFactory.Options opts_checkbox;
	private BitmapFactory.Options opts_move_to;
	private int checkbox_right;
	private boolean selectAll_is_checked;
	private FrameLayout selectAll;
	private Drawable checkbox_arrow_check;
	private Drawable checkbox_arrow_null;
	private Drawable del_bg_v;
	private Drawable[] iv_xx;
	private Drawable[] iv_move_to;
	private Drawable iv_move_enable;
	private Drawable iv_move_disable;
	private Drawable iv_delete_disable;
	private Drawable iv_retrieve_disable;
	private Drawable iv_immediately_send_disable;
	private Drawable iv_immediately_send_enable;
	private Drawable iv_retrieve_enable;
	private Drawable iv_delete_enable;

	private class MLS_mail_listAdapter extends MyBaseAdapter {
		public int[] adapter_screen_direction;
		private ImageView iv1, iv2, iv3, iv4, iv5;
		private int i = 0;
		private MyData my;
		private Velbetor_UI ui;
		private int count;
		private int check_count = 0;

		public void adjust_layout(ViewHolder holder) {
			set_object_width_height_gravity_position(holder.main, 0,
					opts_mail_list_item.outWidth * 2, ViewGroup.LayoutParams.FILL_PARENT,
					Gravity.LEFT, 0, 0, 0, 0, null,
					2);
			set_object_width_height_gravity_position(holder.v[8], 0,
					opts_mail_list_item.outWidth, opts_mail_list_item.outHeight,
					Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0, del_bg_v, 0);
			set_object_width_height_gravity_position(holder.v[9], 0, opts_xx.outWidth,
					opts_xx.outHeight, Gravity.LEFT | Gravity.CENTER_VERTICAL,
					opts_mail_list_item.outWidth, 0, 0, 0, iv_xx[0], 0);
			set_object_width_height_gravity_position(holder.v[11], 0,
					opts_move_to.outWidth, opts_move_to.outHeight,
					Gravity.LEFT | Gravity.CENTER_VERTICAL, -50, 0, 0, 0, iv_move_to[0], 0);
			set_object_width_height_gravity_position(holder.v[0], 0,
					opts_mail_list_item.outWidth, opts_mail_list_item.outHeight,
					Gravity.LEFT, 0, 0, 0, 0, null, 0);
			holder.v[0].setVisibility(View.VISIBLE);
			set_object_width_height_gravity_position(holder.v[1], 0,
					(int) (opts_checkbox.outWidth / ui.scaleW * ui.scaleH),
					opts_checkbox.outHeight, Gravity.RIGHT
							| Gravity.CENTER_VERTICAL, 0, 0, checkbox_right, 0,
					null, 0);
			set_object_width_height_gravity_position(holder.v[2], 0,
					(now_screen_direction == Configuration.ORIENTATION_LANDSCAPE) ? 700
							: 350, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.LEFT | Gravity.TOP, 10, my.isPad ? 0 : 20, 0, 0, null, 0);
			set_object_width_height_gravity_position(holder.v[6], 0,
					(int) (opts_mail_list_item.outWidth * 0.8),
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP, 0,
					0, 0, 0, null, 0);
			if (holder.v[12] != null) {
				set_object_width_height_gravity_position(holder.v[12], 0,
						(int) ((opts_mls_later_lable[0].outWidth + 1) * 0.82),
						opts_mls_later_lable[0].outHeight + 1, Gravity.LEFT
								| Gravity.TOP, 0, 0, 0, 0, null, 0);
				set_object_width_height_gravity_position(holder.v[13], 0,
						opts_mls_later_lable[1].outWidth,
						opts_mls_later_lable[1].outHeight, Gravity.LEFT
								| Gravity.CENTER_VERTICAL, 5, 0, 0, 0, null, 0);
				set_object_width_height_gravity_position(holder.v[14], 0,
						(int) ((opts_mls_later_lable[0].outWidth + 1) * 0.82) - 30,
						opts_mls_later_lable[0].outHeight, Gravity.LEFT | Gravity.TOP,
						30, 0, 0, 0, null, 0);
			}
			set_object_width_height_gravity_position(holder.v[7], 0,
					(int) (opts_mail_list_item.outWidth * 0.5),
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP, 0,
					0, 0, 0, null, 0);
			ui.relativeView(holder.v[2], holder.v[5], 0, 0, 10, 0);
			ui.relativeView(holder.v[2], holder.v[6], 0, 0, 0, my.isPad ? ((now_screen_direction == Configuration.ORIENTATION_LANDSCAPE) ? 25
					: 30)
					: 40);
			if (holder.v[12] != null) {
				if (holder.v[12].getVisibility() == View.VISIBLE) {
					ui.relativeView(holder.v[6], holder.v[12], 0, 0, 0, my.isPad ? ((now_screen_direction == Configuration.ORIENTATION_LANDSCAPE) ? 27
							: 30) : 40);
					ui.relativeView(holder.v[12], holder.v[7], 0, 0, 10, 0);
				} else {
					ui.relativeView(holder.v[6], holder.v[7], 0, 0, 0, my.isPad ? ((now_screen_direction == Configuration.ORIENTATION_LANDSCAPE) ? 25
							: 30) : 40);
				}
			} else {
				ui.relativeView(holder.v[6], holder.v[7], 0, 0, 0, my.isPad ? ((now_screen_direction == Configuration.ORIENTATION_LANDSCAPE) ? 25
						: 30) : 40);
			}

		}

		private void refreshListUi(ViewHolder holder) {
			holder.v[0].setBackgroundColor(Color.WHITE);
			((TextView) holder.v[3]).setText("");
			((TextView) holder.v[6]).setText("");
			((TextView) holder.v[7]).setText("");
			((TextView) holder.v[5]).setText("");
			ui.reSetUiPosition2(holder.v[3], 0, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 32, 0, 0,
					0, 0, 0);
		}

		public void do_checkbox_click(int position, ViewHolder holder) {
			if (my.mls_select_item[position] == -1) {
				// select check
				my.mls_select_item[position] = my.xml_mls_list.uid
						.getData((int) position);
				holder.v[1].setBackgroundDrawable(checkbox_arrow_check);
			} else {
				// select none
				my.mls_select_item[position] = -1;
				holder.v[1].setBackgroundDrawable(checkbox_arrow_null);
			}

			check_count = 0;
			for (i = 0; i < my.mls_select_item.length; i++) {
				if (my.mls_select_item[i] != -1) {
					check_count++;
				}
			}

			if (check_count == 0) {
				iv1.setBackgroundDrawable(iv_delete_disable);
				iv1.setEnabled(false);
				iv2.setBackgroundDrawable(iv_move_disable);
				iv2.setEnabled(false);
				iv3.setBackgroundDrawable(iv_retrieve_disable);
				iv3.setEnabled(false);
				iv4.setBackgroundDrawable(iv_move_disable);
				iv4.setEnabled(false);
				iv5.setBackgroundDrawable(iv_immediately_send_disable);
				iv5.setEnabled(false);
			}
			else{
				iv1.setBackgroundDrawable(iv_delete_enable);
				iv1.setEnabled(true);
				iv2.setBackgroundDrawable(iv_move_enable);
				iv2.setEnabled(true);
				iv3.setBackgroundDrawable(iv_retrieve_enable);
				iv3.setEnabled(true);
				iv4.setBackgroundDrawable(iv_move_enable);
				iv4.setEnabled(true);
				iv5.setBackgroundDrawable(iv_immediately_send_enable);
				iv5.setEnabled(true);
			}
			my.mls_select_item_backup = my.mls_select_item.clone();
			if (check_count != 0 && check_count == my.mls_select_item.length) {
				selectAll_is_checked = true;
			} else {
				selectAll_is_checked = false;
			}
			selectAll
					.setBackgroundDrawable(selectAll_is_checked ? checkbox_arrow_check
							: checkbox_arrow_null);
		}

		public void set_count_count() {
			count = my.xml_mls_list.uid.getLength();
			my.mls_select_item = new int[count];
			Arrays.fill(my.mls_select_item, -1);
			// restore the previous selection by matching uids
			if (my.mls_select_item_backup != null) {
				for (int iii = 0; iii < my.mls_select_item_backup.length; iii++) {
					if (my.mls_select_item_backup[iii] != -1) {
						for (int jjj = 0; jjj < count; jjj++) {
							if (my.xml_mls_list.uid.getData(jjj).intValue() == my.mls_select_item_backup[iii]) {
								my.mls_select_item[jjj] = my.xml_mls_list.uid
										.getData((int) jjj);
							}
						}
					}
				}
			}
			my.mls_select_item_backup = null;
			my.mls_select_item_backup = my.mls_select_item.clone();
			check_count = 0;
			for (i = 0; i < count; i++) {
				if (my.mls_select_item[i] != -1) {
					check_count++;
				}
			}
			if (check_count != 0 && check_count == my.mls_select_item.length) {
				selectAll_is_checked = true;
			} else {
				selectAll_is_checked = false;
			}
			selectAll
					.setBackgroundDrawable(selectAll_is_checked ? checkbox_arrow_check
							: checkbox_arrow_null);
			if (iv1 != null) {
				iv1.setBackgroundDrawable((check_count == 0) ? iv_delete_disable
						: iv_delete_enable);
				iv1.setEnabled((check_count == 0) ? false : true);
			}
			if (iv2 != null) {
				iv2.setBackgroundDrawable((check_count == 0) ? iv_move_disable
						: iv_move_enable);
				iv2.setEnabled((check_count == 0) ? false : true);
			}
			if (iv3 != null) {
				iv3.setBackgroundDrawable((check_count == 0) ? iv_retrieve_disable
						: iv_retrieve_enable);
				iv3.setEnabled((check_count == 0) ? false : true);
			}
			if (iv4 != null) {
				iv4.setBackgroundDrawable((check_count == 0) ? iv_move_disable
						: iv_move_enable);
				iv4.setEnabled((check_count == 0) ? false : true);
			}
			if (iv5 != null) {
				iv5.setBackgroundDrawable((check_count == 0) ? iv_immediately_send_disable
						: iv_immediately_send_enable);
				iv5.setEnabled((check_count == 0) ? false : true);
			}

			adapter_screen_direction = new int[count];
			Arrays.fill(adapter_screen_direction, now_screen_direction);

			
		}

		public void set_iv(ImageView iv1, ImageView iv2, ImageView iv3,
				ImageView iv4, ImageView iv5) {
			this.iv1 = iv1;
			this.iv2 = iv2;
			this.iv3 = iv3;
			this.iv4 = iv4;
			this.iv5 = iv5;
		}
	}
}

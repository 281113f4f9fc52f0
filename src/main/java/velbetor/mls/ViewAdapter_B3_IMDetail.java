/*
 * Shows the lines of one IM conversation as list rows, reading the time, sender account, friend
 * label and message columns of my.xml_im_dialog_detail by row index. The list always shows at
 * least seven rows; positions past the real entries become blank filler rows of a fixed height.
 * getView inflates each row view once, caches its labels in a ViewHolder stored as the view's tag,
 * and scales all sizes by ui.scaleW or ui.scaleH. Each real row is coloured by whether its account
 * matches IMFriendAccount, and its height is worked out from the message's line count.
 */
package velbetor.mls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import velbetor.lib.Velbetor_UI;

public class ViewAdapter_B3_IMDetail extends BaseAdapter
{
	/**
	 * Shared by every getView call: each call assigns it first, and refreshListUi reads it, so
	 * refreshListUi is only valid during getView.
	 */
	private ViewHolder holder;
	private LayoutInflater inflater;
	private Context context;
	private MyData my;
	private Velbetor_UI ui;
	/**
	 * realCount is the number of stored entries; count is what the list shows, never below 7.
	 */
	private int realCount = 0, count = 0;
	private int choosePosition = 0;
	private String IMFriendAccount; // for check my say color.
	private int itemHeight;

	int msgLength = 0;
	int msgHeight = 0;
	int msgLineCount = 0;

	public ViewAdapter_B3_IMDetail (Context context, MyData my, Velbetor_UI ui, String IMFriendAccount, int itemHeight)
	{
		this.context = context;
		this.my = my;
		this.ui = ui;
		this.IMFriendAccount = IMFriendAccount;
		this.itemHeight = itemHeight;

		// The eventTime length is taken as the entry count, so account, friend and msgText need at
		// least as many entries for getView to index them.
		realCount = my.xml_im_dialog_detail.eventTime.getLength();
		// For example, 3 entries give count 7, so positions 3 to 6 are filler rows; 12 entries
		// give 12.
		count = realCount >= 7 ? realCount : 7;
	}

	/**
	 * Height of seven rows whatever the real count, for example itemHeight 80 gives 560.
	 */
	public int getTotalHeight ()
	{
		return itemHeight * 7;
	}

	@Override
	public int getCount ()
	{
		return count;
	}

	public int getRealCount ()
	{
		return realCount;
	}

	@Override
	public Object getItem (int position)
	{
		// Returns the position itself, not the entry data.
		return position;
	}

	@Override
	public long getItemId (int position)
	{
		return position;
	}

	public int getChoosePosition ()
	{
		return choosePosition;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent)
	{
		// New row: the layout params and base text styles are set here only, so recycled rows keep
		// them.
		if (convertView == null)
		{
			if (inflater == null)
			{
				inflater = LayoutInflater.from(context);
			}
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.b2_lv, null);
			holder.ll = (FrameLayout)convertView.findViewById(R.id.b2_1_lv_layout);
			LinearLayout.LayoutParams params_ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			holder.ll.setLayoutParams(params_ll);

			holder.time = (TextView)convertView.findViewById(R.id.b2_1_Time);
			// The time label is 100 by 30 design units at left margin 22, ending at 122, so the
			// name and message, which start at 150, sit to its right.
			FrameLayout.LayoutParams params_Time = new FrameLayout.LayoutParams((int)(100.0 * ui.scaleW), (int)(30.0 * ui.scaleW));
			params_Time.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			params_Time.leftMargin = (int)(22.0 * ui.scaleW);
			holder.time.setLayoutParams(params_Time);
			ui.setTextView(holder.time, "", 23, Color.BLACK);

			holder.name = (TextView)convertView.findViewById(R.id.b2_1_name);
			LinearLayout.LayoutParams params_name = new LinearLayout.LayoutParams((int)(670.0 * ui.scaleW), (int)(30.0 * ui.scaleW));
			params_name.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			params_name.leftMargin = (int)(150.0 * ui.scaleW);
			holder.name.setLayoutParams(params_name);
			holder.name.setPadding(0, 0, 0, 0);
			ui.setTextView(holder.name, "", 23, Color.BLACK);

			holder.msg = (TextView)convertView.findViewById(R.id.b2_1_msg);
			LinearLayout.LayoutParams params_msg = new LinearLayout.LayoutParams((int)(670.0 * ui.scaleW), LinearLayout.LayoutParams.WRAP_CONTENT);
			params_msg.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			params_msg.leftMargin = (int)(150.0 * ui.scaleW);
			holder.msg.setEms(1);
			holder.msg.setLayoutParams(params_msg);
			// The negative top padding pulls the message up toward the name line; it scales by
			// scaleH while widths scale by scaleW.
			holder.msg.setPadding(0, (int)(-5.0 * ui.scaleH), 0, 0);
			ui.setTextView(holder.msg, "", 20, Color.BLACK);

			convertView.setTag(holder);
		}
		else
		{
			// Recycled row: the old text is cleared before refilling, so a filler row never shows
			// text left over from a real row.
			holder = (ViewHolder)convertView.getTag();
			refreshListUi();
		}

		holder.ll.setDrawingCacheEnabled(true);
		// Even positions get log_form_middle1 and odd positions log_form_middle2, which gives
		// alternating stripes.
		holder.ll.setBackgroundDrawable((position % 2 == 0 ? ui.readBitmapDrawableForWR(R.drawable.log_form_middle1) : ui.readBitmapDrawableForWR(R.drawable.log_form_middle2)));
		if (position < realCount)
		{
			// Lines whose account is not IMFriendAccount get the rgb(0xa1, 0, 0x51) colour; the
			// friend's lines stay black.
			if (!my.xml_im_dialog_detail.account.getData(position).equals(IMFriendAccount))
			{
				ui.setTextView(holder.name, "", 23, Color.rgb(0xa1, 0, 0x51));
				ui.setTextView(holder.msg, "", 20, Color.rgb(0xa1, 0, 0x51));
			}
			else
			{
				ui.setTextView(holder.name, "", 23, Color.BLACK);
				ui.setTextView(holder.msg, "", 20, Color.BLACK);
			}

			holder.name.setText(my.xml_im_dialog_detail.friend.getData(position) + ":");
			holder.time.setText(my.xml_im_dialog_detail.eventTime.getData(position));
			holder.msg.setText(my.xml_im_dialog_detail.msgText.getData(position));

			// getLineCount is 0 while the text has no layout yet, and the row then keeps its
			// WRAP_CONTENT height. Otherwise height = name line height + lines * line height + 10;
			// for example 30 + 3 * 28 + 10 = 124.
			if (holder.msg.getLineCount() > 0)
			{
				msgHeight = holder.msg.getLineCount() * holder.msg.getLineHeight();
				holder.ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (holder.name.getLineHeight() + msgHeight + 10)));
			}
		}
		else
		{
			// Filler rows are itemHeight minus 10 pixels high.
			holder.ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (itemHeight - 10)));
		}

		return convertView;
	}

	private void refreshListUi ()
	{
		holder.name.setText("");
		holder.time.setText("");
		holder.msg.setText("");
	}


	/**
	 * Holds the row's labels so findViewById runs only when a row is inflated.
	 */
	class ViewHolder
	{
		FrameLayout ll;
		TextView time;
		TextView name;
		TextView msg;
	}

}

/*
 * Row adapter base that inflates layoutId for new rows and lets subclasses build and fill them.
 * For a new row, getView creates a ViewHolder, finds the FrameLayout frameLayoutId as holder.main,
 * calls myView_create once, and stores the holder as the row's tag. Recycled rows reuse that tag,
 * and myView_setting runs on every call to bind the row to its position.
 */
package velbetor.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

public abstract class MyBaseAdapter extends BaseAdapter {
	private Context context;
	private int layoutId;
	private int frameLayoutId;

	public static class ViewHolder {
		public FrameLayout main;
		public View[] v;
	}

	public MyBaseAdapter(Context context, int layoutId, int frameLayoutId) {
		this.context = context;
		this.layoutId = layoutId;
		this.frameLayoutId = frameLayoutId;
	}

	public abstract void myView_create(ViewHolder holder, int position);

	public abstract void myView_setting(ViewHolder holder, int position);

	public Object getItem(int position) {
		// Items are just their positions; subclasses hold the data and supply getCount.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			holder = new ViewHolder();
			holder.main = (FrameLayout) convertView.findViewById(frameLayoutId);
			// Receives only the position of the row that first used this view; later positions
			// reach the subclass only through myView_setting.
			myView_create(holder, position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		myView_setting(holder, position);
		return convertView;
	}
}

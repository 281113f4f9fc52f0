/*
 * Shows a help pager in a dialog. getView picks a background and an image set by screen
 * orientation, lays a row of page dots along the bottom, and puts a single-page gallery above them
 * that is fed by ImageAdapter. Moving the gallery to another page moves the highlighted dot
 * through MyOnItemSelectedListener. The current page index, the dot views and the dot drawables
 * are static, so the page carries over when the view is rebuilt, for example after rotation. The
 * close button dismisses the dialog and resets all of it to the first page.
 */
package velbetor.mls;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import velbetor.lib.HorizonSinglePageGallery;
import velbetor.lib.MyAlertDialog;
import velbetor.lib.Velbetor_UI;

public class commentDialog extends MyAlertDialog
{
	private FrameLayout mainLayout = null;
	private FrameLayout helpLayout = null;
	private FrameLayout galleryLayout = null;
	private ImageAdapter imgsAd;
	/**
	 * imgs and imgs_h hold the same eight pages in the same order, portrait and landscape, so one
	 * index names the same page in both.
	 */
	private static int[] imgs = {R.drawable.help_del, R.drawable.help_move, R.drawable.help_later, R.drawable.help_switch, R.drawable.help_refresh, R.drawable.help_attachment, R.drawable.help_video, R.drawable.help_voice};
	private static int[] imgs_h = {R.drawable.help_del_h, R.drawable.help_move_h, R.drawable.help_later_h, R.drawable.help_switch_h, R.drawable.help_refresh_h, R.drawable.help_attachment_h, R.drawable.help_video_h, R.drawable.help_voice_h};
	/**
	 * Shared by every instance; reset to 0 only by the close button.
	 */
	private static int nowPosition = 0;
	/**
	 * One dot view per page, indexed like the adapter.
	 */
	private static View selected[] = null;
	/**
	 * Loaded lazily in getView and nulled on close, so the next open loads them again.
	 */
	private static Drawable pageSelected = null;
	private static Drawable pageUnselected = null;

	private ImageView iv_cancel;
	Bitmap bm = null;

	public commentDialog (Context context, Velbetor_UI ui, int backgroundId, int width, int height, int gravity, int animId, boolean forMove_f)
	{
		super(context, ui, backgroundId, width, height, gravity, animId, forMove_f);
	}

	@Override
	public View getView (Velbetor_UI ui)
	{
		return null;
	}

	@Override
	public View getView (Velbetor_UI ui, boolean _focusView)
	{
		if (pageSelected == null)
		{
			pageSelected = _ui.readBitmapDrawableForWR(R.drawable.page_spot2);
		}
		if (pageUnselected == null)
		{
			pageUnselected = _ui.readBitmapDrawableForWR(R.drawable.page_spot1);
		}
		mainLayout = ui.createFrameLayout(0);

		BitmapFactory.Options opts;

		// Orientation selects the background, the image set and the reference image whose pixel
		// size (opts) sizes the gallery, so every page image is taken to match the first page.
		if (_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			helpLayout = ui.createFrameLayout(mainLayout, R.drawable.help_bg_h, 0, 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0);
			opts = ui.getImageWH(R.drawable.help_del_h, false);
			imgsAd = new commentDialog.ImageAdapter(_context, imgs_h);
		}
		else
		{
			helpLayout = ui.createFrameLayout(mainLayout, R.drawable.help_bg, 0, 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0);
			opts = ui.getImageWH(R.drawable.help_del, false);
			imgsAd = new commentDialog.ImageAdapter(_context, imgs);
		}

		selected = new View[imgsAd.getCount()];

		for (int i = 0;i < imgsAd.getCount();i ++)
		{
			if (i == nowPosition)
			{
				// Dots are spaced 25 units apart around the centre: i=0 is offset -100 and i=7 is
				// offset 75, with a bottom margin of 10. The current page gets page_spot2, the
				// same resource as pageSelected.
				selected[i] = _ui.createImageView(helpLayout, 0, R.drawable.page_spot2, 0, 0, 0, 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, (i - 4) * 25, 0, 0, 10, null, false);
			}
			else
			{
				selected[i] = _ui.createImageView(helpLayout, 0, R.drawable.page_spot1, 0, 0, 0, 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, (i - 4) * 25, 0, 0, 10, null, false);
			}
		}

		// The bottom margin of 32 keeps the gallery above the row of dots.
		galleryLayout = ui.createFrameLayout(helpLayout, 0, opts.outWidth, opts.outHeight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 32);
		HorizonSinglePageGallery g = new HorizonSinglePageGallery(_context, opts.outWidth * _ui.scaleW);

		FrameLayout.LayoutParams params;
		// The gallery is sized to exactly one scaled page image, so one page shows at a time.
		params = new FrameLayout.LayoutParams((int)(opts.outWidth * _ui.scaleW), (int)(opts.outHeight * _ui.scaleH));
		params.gravity = Gravity.CENTER;
		params.setMargins(0, 0, 0, 0);
		g.setLayoutParams(params);

		g.setAdapter(imgsAd);
		g.setSpacing(1);
		g.setUnselectedAlpha(1);
		g.setFadingEdgeLength(0);
		// Reopens on the page held in nowPosition.
		g.setSelection(nowPosition);
		g.setOnItemSelectedListener(new MyOnItemSelectedListener());
		galleryLayout.addView(g);

		iv_cancel = ui.createImageView(mainLayout, 0, R.drawable.help_close1, R.drawable.help_close2, 0, 0, 0, Gravity.RIGHT | Gravity.TOP, 0, 0, 0, 0, new View.OnClickListener()
		{
			public void onClick (View v)
			{
				// Dismisses the dialog, drops the view tree and the shared drawables, and resets
				// the page so the next open starts on the first page.
				dlg.dismiss();
				if (mainLayout != null)
				{
					mainLayout.removeAllViews();
					mainLayout = null;
				}
				if (pageSelected != null)
				{
					pageSelected = null;
				}
				if (pageUnselected != null)
				{
					pageUnselected = null;
				}
				if (selected != null)
				{
					for (int i = 0;i < selected.length;i ++)
					{
						selected[i] = null;
					}
				}
				nowPosition = 0;
			}
		});

		return mainLayout;
	}

	public class ImageAdapter extends BaseAdapter
	{
		private Context mContext;
		private int[] mImages = null;

		public ImageAdapter (Context c, int[] imgs)
		{
			mContext = c;
			mImages = imgs;
		}

		@Override
		public int getCount ()
		{
			return mImages.length;
		}

		@Override
		public Object getItem (int position)
		{
			// Returns the image resource id, or null for a position past the end.
			return position < getCount() ? mImages[position] : null;
		}

		@Override
		public long getItemId (int position)
		{
			return position;
		}

		@Override
		public View getView (int position, View convertView, ViewGroup parent)
		{
			// Builds a fresh frame on every call and does not reuse convertView.
			FrameLayout _layout = _ui.createFrameLayout(0);
			_ui.createImageView(_layout, 0, mImages[position], 0, 0, 0, 0, Gravity.CENTER, 0, 0, 0, 0, null, false);
			return _layout;
		}
	}

	private class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener
	{
		@Override
		public void onItemSelected (AdapterView<?> parent, View view, int position, long id)
		{
			// Takes the highlight background off the old dot and puts it on the new one, then
			// stores the new index for later rebuilds.
			if (nowPosition != position)
			{
				selected[nowPosition].setBackgroundDrawable(pageUnselected);
				selected[position].setBackgroundDrawable(pageSelected);
				nowPosition = position;
			}
		}

		@Override
		public void onNothingSelected (AdapterView<?> arg0)
		{}
	}

}

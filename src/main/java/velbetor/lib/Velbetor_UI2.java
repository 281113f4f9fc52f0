/*
 * Builds Android widget trees in code, converting sizes and margins written for a design
 * resolution (960x600 unless the constructor passes another) into real screen pixels. The
 * constructor calls param_app_need_when_calculate, which fills scaleW, scaleH, scaleFont and
 * screenWxH. Each create* overload that takes a FrameLayout or LinearLayout builds the widget with
 * a parent-free overload, turns its arguments into layout params through getFrameLayoutParams or
 * getLinearLayoutParams, and adds it to that parent. Drawables come from readImage, which
 * downsamples against screenWxH and records every bitmap in bitmap_list so recycleBitmap can free
 * them later. titleCreate must run before any other title* method, because they all share the
 * title bar fields it fills.
 */
package velbetor.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import velbetor.mls.MyData;
import velbetor.mls.R;
import velbetor.mls.tools.VerticalSeekBar;
import velbetor.mls.tools.VerticalTextView;

/**
 * One instance holds the Activity, Context and derived scale state. Every instance create* method
 * needs a non-null context, and the scales are only computed when the constructor receives one.
 */
public class Velbetor_UI2 {

	/**
	 * Picks the animation pair in setChangeEffects. ACTIVITY_EFFECTS_ALPHA has no branch of its
	 * own there; it falls into the final else, which uses the alpha pair.
	 */
	public enum EFFECTS {
		ACTIVITY_EFFECTS_BACK, ACTIVITY_EFFECTS_NEXT, ACTIVITY_EFFECTS_ROTATE, ACTIVITY_EFFECTS_ZOOM, ACTIVITY_EFFECTS_ALPHA
	};

	/**
	 * Fallback size used by getFrameLayoutParams and getLinearLayoutParams when neither an
	 * explicit size nor an image resource is given. Each constant selects one pair in their
	 * switch; for example, DEFAULT_FPW_WCH yields FILL_PARENT width with WRAP_CONTENT height.
	 */
	public enum defaultWH {
		DEFAULT_FPW_FPH, DEFAULT_WCW_WCH, DEFAULT_FPW_WCH, DEFAULT_WCW_FPH
	}

	/**
	 * Bit flags for the set argument of the reSetUiPosition methods. Flags combine by addition,
	 * e.g. Width + Height = 96 resizes only. all is 127 and sets gravity, the four margins and
	 * both sizes.
	 */
	public static class SetWhat {
		/**
		 * Sum of all seven flags below, 127.
		 */
		public static final int all = 1 + 2 + 4 + 8 + 16 + 32 + 64;
		public static final int Gravity = 1;
		public static final int Left = 2;
		public static final int Top = 4;
		public static final int Right = 8;
		public static final int Bottom = 16;
		/**
		 * Width and Height match the literal masks 32 and 64 tested in reSetUiPosition and
		 * reSetUiPosition2.
		 */
		public static final int Width = 32;
		public static final int Height = 64;
	}

	/**
	 * Platform state attribute ids for StateListDrawable arrays. Negating an id in addState means
	 * that state must be absent for the entry to match.
	 */
	private static class state {
		public static int checked = android.R.attr.state_checked;
		public static int enabled = android.R.attr.state_enabled;
		public static int focused = android.R.attr.state_focused;
		public static int pressed = android.R.attr.state_pressed;
		public static int window_focused = android.R.attr.state_window_focused;
	}

	private Activity activity;

	/**
	 * Display density factor from DisplayMetrics; it stays 1.0 until param_app_need_when_calculate
	 * runs.
	 */
	public double density = 1.0;

	private Context context;

	/**
	 * Default title text size in the units setTextView expects. titleCreate overrides it when
	 * given a positive value, and setTextView multiplies it by scaleFont.
	 */
	private int TITLE_SIZE = 36;

	/**
	 * Gap between title icons in design pixels. titleCreate converts it into top_LeftRightS.
	 */
	private int IMAGE_SPACING = 20;

	/**
	 * Cached size of bitmap_list, refreshed after every readWRBitmap and recycleBitmap, so
	 * recycleGetBitmapListCount can report a mark without touching the list.
	 */
	private int bitmapListCount = 0;

	/**
	 * Every decode through readWRBitmap appends one entry here, null decodes included. The
	 * references are weak, so a bitmap no longer used by any view may already be cleared when
	 * recycleBitmap reaches it.
	 */
	private List<WeakReference<Bitmap>> bitmap_list = new ArrayList<WeakReference<Bitmap>>();

	/**
	 * Screen pixels per design pixel on each axis. For example, a 1280-pixel-wide screen with the
	 * default 960 design width gives scaleW = 1.333.
	 */
	public double scaleW = 1.0;
	public double scaleH = 1.0;
	/**
	 * Multiplier for text sizes: the smaller of scaleW and scaleH, divided by density or by
	 * MyData.font_scale.
	 */
	public double scaleFont = 1.0;

	/**
	 * Design resolution that scaleW and scaleH divide by; changed only when
	 * param_app_need_when_calculate gets a non-zero width or height.
	 */
	public int SOURCE_IMAGE_WIDTH = 960;
	public int SOURCE_IMAGE_HEIGHT = 600;

	/**
	 * Screen width and height in density-independent pixels, truncated to int.
	 */
	public int screenSizeHeight;
	public int screenSizeWidth;
	/**
	 * screenWidth always holds the longer display side. screenHeight holds the shorter side minus
	 * getBarHeight, whatever the current orientation.
	 */
	public int screenWidth;
	public int screenHeight;
	/**
	 * Pixel budget that readImage passes as maxNumOfPixels when choosing a sample size.
	 */
	public int screenWxH;

	/**
	 * Screen diagonal in inches, computed from dp sizes at 160 dp per inch.
	 */
	public double screenSize;

	/**
	 * Title bar views, null until titleCreate builds them. The touch handlers pair one to one with
	 * the four icon views.
	 */
	public FrameLayout top_layout;
	public TextView top_name;
	public ImageView top_left, top_left2, top_right, top_right2;
	public imageTouch top_rightTouch, top_leftTouch, top_rightTouch2,
			top_leftTouch2;

	/**
	 * Title bar height in pixels, chosen so the bar image keeps its aspect ratio when stretched to
	 * screenWidth.
	 */
	public int top_height;
	/**
	 * IMAGE_SPACING converted by scaleW; used as the icon margin in TitleSetImageAndSize.
	 */
	public int top_LeftRightS;

	/**
	 * width and height give the design resolution; passing 0 and 0 keeps 960x600. With a null
	 * context nothing is computed, so the scales stay 1.0 and the screen fields stay 0.
	 */
	public Velbetor_UI2(Activity activity, Context context, int width, int height) {
		this.activity = activity;
		this.context = context;

		if (context != null)
			param_app_need_when_calculate(null, width, height);
	}

	/**
	 * Recomputes every scale field from the display. Example: 1280x800 pixels, density 2 and a 50
	 * px bar give screenWidth 1280 and screenHeight 750. Then scaleW = 1280/960 = 1.333 and scaleH
	 * = 750/600 = 1.25. The dp size is 640x375, the diagonal is sqrt(640²+375²)/160 ≈ 4.64, and
	 * scaleFont = 1.25/2 = 0.625. A non-null my can afterwards replace the pixel size and the font
	 * divisor.
	 */
	public void param_app_need_when_calculate(MyData my, int width, int height) {
		// Callers must pass both values non-zero or both zero. If exactly one is zero, that zero
		// is still stored as a design size, and the division below by that size gives an infinite
		// scale.
		if (width != 0 || height != 0) {
			SOURCE_IMAGE_WIDTH = width;
			SOURCE_IMAGE_HEIGHT = height;
		}

		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		density = dm.density;

		// Normalises to landscape: the longer side becomes the width, and the status bar is taken
		// only from the shorter side. Equal sides go to the else branch, which gives the same
		// numbers.
		if (dm.widthPixels > dm.heightPixels) {
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels - getBarHeight();
		} else {
			screenWidth = dm.heightPixels;
			screenHeight = dm.widthPixels - getBarHeight();
		}

		// Recomputed below whenever MyData supplies a real size.
		screenWxH = screenWidth * screenHeight;

		scaleW = (double) screenWidth / (double) SOURCE_IMAGE_WIDTH;
		scaleH = (double) screenHeight / (double) SOURCE_IMAGE_HEIGHT;

		// Pixel sizes divided by density give dp, used for the dp fields and the diagonal.
		double sw = (double) screenWidth / (double) density;
		double sh = (double) screenHeight / (double) density;

		screenSizeWidth = (int) (sw);
		screenSizeHeight = (int) (sh);

		screenSize = Math.sqrt(sw * sw + sh * sh) / 160.0;

		// Using the smaller scale keeps text from outgrowing either axis. The division by density
		// offsets TextView.setTextSize(float), which takes scaled-pixel units that the platform
		// multiplies by density again.
		if (scaleW >= scaleH) {
			scaleFont = scaleH / density;
		} else {
			scaleFont = scaleW / density;
		}

		// Chooses MyData's horizontal pair when the design width exceeds its height, otherwise the
		// _v pair. The choice follows the width and height passed here, not the current screen
		// orientation. screenSizeWidth, screenSizeHeight and screenSize keep their display-metric
		// values.
		if (my != null) {
			int i, k;

			if (width > height) {
				i = my.realWidth;
				k = my.realHeight; // horizontal
			} else {
				i = my.realWidth_v;
				k = my.realHeight_v; // vertical
			}

			// A non-positive real height leaves the display-metric values and scales in place and
			// only logs.
			if (k > 0) {
				screenWidth = i;
				screenHeight = k;
				screenWxH = screenWidth * screenHeight;

				scaleW = (double) screenWidth / (double) SOURCE_IMAGE_WIDTH;
				scaleH = (double) screenHeight / (double) SOURCE_IMAGE_HEIGHT;
			} else {
				System.err.println("[Velbetor_UI] realheight <= 0");
			}

			// A positive font_scale replaces density as the divisor and uses the possibly updated
			// scales. Both branches pick the smaller scale, as above; otherwise scaleFont keeps
			// its earlier value.
			if (my.font_scale > 0)
			{
				if (scaleH < scaleW) {
					scaleFont = scaleH / my.font_scale;
				} else {
					scaleFont = scaleW / my.font_scale;
				}
			}

			System.err.println("[Velbetor_UI] screenWidth = " + screenWidth
					+ ", screenHeight = " + screenHeight);
		}

	}

	/**
	 * Reads the platform's internal status_bar_height dimension through reflection. If the class,
	 * the field or the resource lookup fails, the exception is printed and 38 pixels is returned.
	 */
	public int getBarHeight() {
		Class<?> clazz;
		Object obj;
		Field field;
		int x;
		int statusBarHeight = 38;
		try {
			clazz = Class.forName("com.android.internal.R$dimen");
			obj = clazz.newInstance();
			field = clazz.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Locks the orientation, drops the window title and keeps the screen on. It calls
	 * requestWindowFeature, so it must run before the activity sets its content view. No
	 * fullscreen window flag is set here.
	 */
	public static void setFullScreen(Activity activity, boolean isPortrait) {
		activity.setRequestedOrientation(isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setFlags takes (value, mask). With the mask FLAG_KEEP_SCREEN_ON, the all-ones value
		// turns on only that flag.
		activity.getWindow().setFlags(-1,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Accepts any orientation constant from SCREEN_ORIENTATION_UNSPECIFIED (-1) through
	 * SCREEN_ORIENTATION_FULL_SENSOR (10). A value outside that range falls back to unspecified.
	 */
	public static void setFullScreen(Activity activity, int screenRotation) {
		if (screenRotation >= ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
				&& screenRotation <= ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR) {
			activity.setRequestedOrientation(screenRotation);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}

		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(-1,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Places v2 beside v1 by copying v1's gravity and margins and shifting one margin by v1's
	 * size, v2's size and a gap. A non-zero left, top, right or bottom value chooses the side, and
	 * that value is the gap in design pixels. Both views must already carry
	 * FrameLayout.LayoutParams with real pixel sizes; the negative FILL_PARENT or WRAP_CONTENT
	 * constants would enter the arithmetic unchanged.
	 */
	public void relativeView(View v1, View v2, int left, int top, int right,
			int bottom) {
		FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) v1
				.getLayoutParams();
		FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) v2
				.getLayoutParams();

		// A fresh params object keeps v2's own size; only gravity and margins come from v1.
		FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(
				params2.width, params2.height);

		// Half of each width added together is the centre-to-centre distance needed when v1 is
		// centred. For example, widths 200 and 100 give 150.
		int w = (params1.width / 2) + (params2.width / 2);
		int h = (params1.height / 2) + (params2.height / 2);

		params3.gravity = params1.gravity;
		params3.leftMargin = params1.leftMargin;
		params3.topMargin = params1.topMargin;
		params3.rightMargin = params1.rightMargin;
		params3.bottomMargin = params1.bottomMargin;

		// Example: v1 at LEFT with leftMargin 100 and width 200, right = 10, scaleW 1.5 gives
		// leftMargin 100+200+15 = 315, so v2 starts 15 px past v1's right edge. left is tested
		// first, so right applies only when left is 0.
		if ((params1.gravity & android.view.Gravity.LEFT) == android.view.Gravity.LEFT) {
			if (left != 0) {
				params3.leftMargin -= params2.width + (int) (left * scaleW);
			} else if (right != 0) {
				params3.leftMargin += params1.width + (int) (right * scaleW);
			}
		} else if ((params1.gravity & android.view.Gravity.RIGHT) == android.view.Gravity.RIGHT) {
			if (left != 0) {
				params3.rightMargin += params1.width + (int) (left * scaleW);
			} else if (right != 0) {
				params3.rightMargin -= params2.width + (int) (right * scaleW);
			}
		} else if ((params1.gravity & android.view.Gravity.CENTER_HORIZONTAL) == android.view.Gravity.CENTER_HORIZONTAL) {
			if (left != 0) {
				params3.leftMargin -= w + (int) (left * scaleW);
			}
			if (right != 0) {
				params3.rightMargin -= w + (int) (right * scaleW);
			}
		}

		// Same scheme on the vertical axis. CENTER_VERTICAL's bit is part of TOP and BOTTOM, so
		// its test stays last.
		if ((params1.gravity & android.view.Gravity.TOP) == android.view.Gravity.TOP) {
			if (top != 0) {
				params3.topMargin -= params2.height + (int) (top * scaleH);
			} else if (bottom != 0) {
				params3.topMargin += params1.height + (int) (bottom * scaleH);
			}
		} else if ((params1.gravity & android.view.Gravity.BOTTOM) == android.view.Gravity.BOTTOM) {
			if (top != 0) {
				params3.bottomMargin += params1.height + (int) (top * scaleH);
			} else if (bottom != 0) {
				params3.bottomMargin -= params2.height + (int) (bottom * scaleH);
			}
		} else if ((params1.gravity & android.view.Gravity.CENTER_VERTICAL) == android.view.Gravity.CENTER_VERTICAL) {
			if (top != 0) {
				params3.topMargin -= h + (int) (top * scaleH);
			}
			if (bottom != 0) {
				params3.bottomMargin -= h + (int) (bottom * scaleH);
			}
		}

		// Assigning new params makes the parent lay v2 out again.
		v2.setLayoutParams(params3);
	}

	/**
	 * Rebuilds v's FrameLayout params, changing only the fields whose SetWhat bit is set in set.
	 * Sizes are scaled here, but margins are stored exactly as given. drawType 1 scales the height
	 * by scaleW, drawType 2 scales the width by scaleH, and any other value scales each axis by
	 * its own factor. Example: drawType 2, width 100, height 50, scaleW 1.333, scaleH 1.25 gives
	 * 125 x 62.
	 */
	public FrameLayout.LayoutParams reSetUiPosition(View v, int drawType,
			int width, int height, int set, int gravity, int left, int top,
			int right, int bottom) {
		FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) v
				.getLayoutParams();
		int i = params1.width;
		int k = params1.height;

		// Only positive sizes are scaled. Zero and the negative FILL_PARENT or WRAP_CONTENT
		// constants pass through unchanged.
		if ((set & 32) == 32) {
			switch (drawType) {
			case 2: // width scaled by scaleH
				if (width > 0) {
					i = (int) (width * scaleH);
				} else {
					i = width;
				}
				break;
			default: // width scaled by scaleW
				if (width > 0) {
					i = (int) (width * scaleW);
				} else {
					i = width;
				}
				break;
			}
		}

		if ((set & 64) == 64) {
			switch (drawType) {
			case 1: // height scaled by scaleW
				if (height > 0) {
					k = (int) (height * scaleW);
				} else {
					k = height;
				}
				break;
			default: // height scaled by scaleH
				if (height > 0) {
					k = (int) (height * scaleH);
				} else {
					k = height;
				}
				break;
			}
		}

		// A new params object starts with the old gravity and margins, so fields whose bit is
		// clear are kept.
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(i, k);

		params2.gravity = params1.gravity;
		params2.leftMargin = params1.leftMargin;
		params2.rightMargin = params1.rightMargin;
		params2.topMargin = params1.topMargin;
		params2.bottomMargin = params1.bottomMargin;

		if ((set & SetWhat.Gravity) == SetWhat.Gravity) {
			params2.gravity = gravity;
		}
		if ((set & SetWhat.Left) == SetWhat.Left) {
			params2.leftMargin = left;
		}
		if ((set & SetWhat.Top) == SetWhat.Top) {
			params2.topMargin = top;
		}
		if ((set & SetWhat.Right) == SetWhat.Right) {
			params2.rightMargin = right;
		}
		if ((set & SetWhat.Bottom) == SetWhat.Bottom) {
			params2.bottomMargin = bottom;
		}

		// v must already hold FrameLayout.LayoutParams, or the cast at the top fails.
		v.setLayoutParams(params2);

		return params2;
	}

	/**
	 * Same as reSetUiPosition, except that the margins are treated as design pixels: left and
	 * right are scaled by scaleW, top and bottom by scaleH.
	 */
	public FrameLayout.LayoutParams reSetUiPosition_scale(View v, int drawType,
			int width, int height, int set, int gravity, int left, int top,
			int right, int bottom) {
		return reSetUiPosition(v, drawType, width, height, set, gravity,
				(int) (left * scaleW), (int) (top * scaleH),
				(int) (right * scaleW), (int) (bottom * scaleH));
	}

	/**
	 * LinearLayout counterpart of reSetUiPosition with identical bit and drawType rules. v must
	 * already hold LinearLayout.LayoutParams.
	 */
	public LinearLayout.LayoutParams reSetUiPosition2(View v, int drawType,
			int width, int height, int set, int gravity, int left, int top,
			int right, int bottom) {
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) v
				.getLayoutParams();
		int i = params1.width;
		int k = params1.height;

		if ((set & 32) == 32) {
			switch (drawType) {
			case 2: // width scaled by scaleH
				if (width > 0) {
					i = (int) (width * scaleH);
				} else {
					i = width;
				}
				break;
			default: // width scaled by scaleW
				if (width > 0) {
					i = (int) (width * scaleW);
				} else {
					i = width;
				}
				break;
			}
		}

		if ((set & 64) == 64) {
			switch (drawType) {
			case 1: // height scaled by scaleW
				if (height > 0) {
					k = (int) (height * scaleW);
				} else {
					k = height;
				}
				break;
			default: // height scaled by scaleH
				if (height > 0) {
					k = (int) (height * scaleH);
				} else {
					k = height;
				}
				break;
			}
		}

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(i, k);

		params2.gravity = params1.gravity;
		params2.leftMargin = params1.leftMargin;
		params2.rightMargin = params1.rightMargin;
		params2.topMargin = params1.topMargin;
		params2.bottomMargin = params1.bottomMargin;

		if ((set & SetWhat.Gravity) == SetWhat.Gravity) {
			params2.gravity = gravity;
		}
		if ((set & SetWhat.Left) == SetWhat.Left) {
			params2.leftMargin = left;
		}
		if ((set & SetWhat.Top) == SetWhat.Top) {
			params2.topMargin = top;
		}
		if ((set & SetWhat.Right) == SetWhat.Right) {
			params2.rightMargin = right;
		}
		if ((set & SetWhat.Bottom) == SetWhat.Bottom) {
			params2.bottomMargin = bottom;
		}

		v.setLayoutParams(params2);

		return params2;
	}

	public LinearLayout.LayoutParams reSetUiPosition_scale2(View v,
			int drawType, int width, int height, int set, int gravity,
			int left, int top, int right, int bottom) {
		return reSetUiPosition2(v, drawType, width, height, set, gravity,
				(int) (left * scaleW), (int) (top * scaleH),
				(int) (right * scaleW), (int) (bottom * scaleH));
	}

	/**
	 * Size precedence: when both width and height are non-zero, they are used, with only positive
	 * values scaled. Otherwise, when resID > 0, the image's size as scaled by getImageWH for
	 * drawType is used. Otherwise dWH decides. Gravity is always set, and margins are always
	 * scaled as design pixels. Example: width 200, height WRAP_CONTENT, scaleW 1.333 gives 266 x
	 * WRAP_CONTENT.
	 */
	public FrameLayout.LayoutParams getFrameLayoutParams(int drawType,
			int resID, int width, int height, int gravity, int left, int top,
			int right, int bottom, defaultWH dWH) {
		FrameLayout.LayoutParams params;

		if (width != 0 && height != 0) {
			if (width > 0) {
				width = (int) (width * scaleW);
			}

			if (height > 0) {
				height = (int) (height * scaleH);
			}

			params = new FrameLayout.LayoutParams(width, height);
		} else if (resID > 0) {
			// Reads only the image bounds; no bitmap is decoded for sizing.
			BitmapFactory.Options options = getImageWH(resID, drawType);

			params = new FrameLayout.LayoutParams(options.outWidth,
					options.outHeight);
		} else {
			// dWH must be non-null, because a switch on a null enum throws.
			switch (dWH) {
			case DEFAULT_FPW_FPH:
				params = new FrameLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.FILL_PARENT,
						android.view.ViewGroup.LayoutParams.FILL_PARENT);
				break;
			case DEFAULT_WCW_WCH:
				params = new FrameLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				break;
			case DEFAULT_FPW_WCH:
				params = new FrameLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.FILL_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				break;
			case DEFAULT_WCW_FPH:
				params = new FrameLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.FILL_PARENT);
				break;
			default:
				params = new FrameLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.FILL_PARENT,
						android.view.ViewGroup.LayoutParams.FILL_PARENT);
				break;
			}
		}

		// Gravity 0 is stored as given.
		params.gravity = gravity;
		params.setMargins((int) (left * scaleW), (int) (top * scaleH),
				(int) (right * scaleW), (int) (bottom * scaleH));

		return params;
	}

	/**
	 * LinearLayout version of getFrameLayoutParams with the same size precedence and margin
	 * scaling.
	 */
	public LinearLayout.LayoutParams getLinearLayoutParams(int drawType,
			int resID, int width, int height, int gravity, int left, int top,
			int right, int bottom, defaultWH dWH) {
		LinearLayout.LayoutParams params;

		if (width != 0 && height != 0) {
			if (width > 0) {
				width = (int) (width * scaleW);
			}

			if (height > 0) {
				height = (int) (height * scaleH);
			}

			params = new LinearLayout.LayoutParams(width, height);
		} else if (resID > 0) {
			// size taken from the image resource
			BitmapFactory.Options options = getImageWH(resID, drawType);

			params = new LinearLayout.LayoutParams(options.outWidth,
					options.outHeight);
		} else {
			switch (dWH) {
			case DEFAULT_FPW_FPH:
				params = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.FILL_PARENT,
						android.view.ViewGroup.LayoutParams.FILL_PARENT);
				break;
			case DEFAULT_WCW_WCH:
				params = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				break;
			case DEFAULT_FPW_WCH:
				params = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.FILL_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				break;
			case DEFAULT_WCW_FPH:
				params = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.FILL_PARENT);
				break;
			default:
				params = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.FILL_PARENT,
						android.view.ViewGroup.LayoutParams.FILL_PARENT);
				break;
			}
		}

		params.gravity = gravity;
		params.setMargins((int) (left * scaleW), (int) (top * scaleH),
				(int) (right * scaleW), (int) (bottom * scaleH));

		return params;
	}

	/**
	 * With a null layout the view only receives its params, so a caller can add it somewhere
	 * later.
	 */
	public void ViewAddToLinearLayout(LinearLayout layout, View v,
			int drawType, int resID, int width, int height, int gravity,
			int left, int top, int right, int bottom, defaultWH dWH) {
		v.setLayoutParams(getLinearLayoutParams(drawType, resID, width, height,
				gravity, left, top, right, bottom, dWH));
		if (layout != null) {
			layout.addView(v);
		}
	}

	public void ViewAddToFrameLayout(FrameLayout layout, View v, int drawType,
			int resID, int width, int height, int gravity, int left, int top,
			int right, int bottom, defaultWH dWH) {
		v.setLayoutParams(getFrameLayoutParams(drawType, resID, width, height,
				gravity, left, top, right, bottom, dWH));
		if (layout != null) {
			layout.addView(v);
		}
	}

	/**
	 * The id must name a FrameLayout in the activity's current content view. The background image
	 * is downsampled against the screen.
	 */
	public FrameLayout getFrameLayoutFromID(int id, int resID) {
		FrameLayout main = (FrameLayout) activity.findViewById(id);

		if (resID > 0) {
			main.setBackgroundDrawable(readBitmapDrawableForWR(resID, true));
		}

		return main;
	}

	/**
	 * resID serves both as the background image and, when width or height is 0, as the size source
	 * through scaling type 0. Otherwise the layout fills its parent.
	 */
	public LinearLayout createLinearLayout(FrameLayout v, int resID,
			boolean vertical, int width, int height, int gravity, int left,
			int top, int right, int bottom) {
		LinearLayout layout = createLinearLayout(resID, vertical);

		ViewAddToFrameLayout(v, layout, 0, resID, width, height, gravity, left,
				top, right, bottom, defaultWH.DEFAULT_FPW_FPH);

		return layout;
	}

	public LinearLayout createLinearLayout(LinearLayout v, int resID,
			boolean vertical, int width, int height, int gravity, int left,
			int top, int right, int bottom) {
		LinearLayout layout = createLinearLayout(resID, vertical);

		ViewAddToLinearLayout(v, layout, 0, resID, width, height, gravity,
				left, top, right, bottom, defaultWH.DEFAULT_FPW_FPH);

		return layout;
	}

	/**
	 * Parent-free builder. A resID of 0 or less leaves the background unset.
	 */
	public LinearLayout createLinearLayout(int resID, boolean vertical) {
		LinearLayout layout = new LinearLayout(context);

		layout.setOrientation(vertical ? LinearLayout.VERTICAL
				: LinearLayout.HORIZONTAL);

		if (resID > 0) {
			layout.setBackgroundDrawable(readBitmapDrawableForWR(resID, true));
		}

		return layout;
	}

	public FrameLayout createFrameLayout(FrameLayout v, int resID, int width,
			int height, int gravity, int left, int top, int right, int bottom) {
		FrameLayout layout = createFrameLayout(resID);

		ViewAddToFrameLayout(v, layout, 0, resID, width, height, gravity, left,
				top, right, bottom, defaultWH.DEFAULT_FPW_FPH);

		return layout;
	}

	public FrameLayout createFrameLayout(LinearLayout v, int resID, int width,
			int height, int gravity, int left, int top, int right, int bottom) {
		FrameLayout layout = createFrameLayout(resID);

		ViewAddToLinearLayout(v, layout, 0, resID, width, height, gravity,
				left, top, right, bottom, defaultWH.DEFAULT_FPW_FPH);

		return layout;
	}

	public FrameLayout createFrameLayout(int resID) {
		FrameLayout layout = new FrameLayout(context);

		if (resID > 0) {
			layout.setBackgroundDrawable(readBitmapDrawableForWR(resID, true));
		}

		return layout;
	}

	/**
	 * Text views wrap their content by default. Explicit non-zero width and height override that,
	 * and a resID image size is used when either is 0.
	 */
	public TextView createTextView(FrameLayout v, int resID, String text,
			int size, int width, int height, int color, int textGravity,
			int gravity, int left, int top, int right, int bottom) {
		TextView tv = createTextView(resID, text, size, width, height, color,
				textGravity);

		ViewAddToFrameLayout(v, tv, 0, resID, width, height, gravity, left,
				top, right, bottom, defaultWH.DEFAULT_WCW_WCH);

		return tv;
	}

	public TextView createTextView(LinearLayout v, int resID, String text,
			int size, int width, int height, int color, int textGravity,
			int gravity, int left, int top, int right, int bottom) {
		TextView tv = createTextView(resID, text, size, width, height, color,
				textGravity);

		ViewAddToLinearLayout(v, tv, 0, resID, width, height, gravity, left,
				top, right, bottom, defaultWH.DEFAULT_WCW_WCH);

		return tv;
	}

	/**
	 * A textGravity of 0 keeps the TextView's default gravity. width and height matter only to the
	 * parent-adding overloads.
	 */
	public TextView createTextView(int resID, String text, int size, int width,
			int height, int color, int textGravity) {
		TextView tv = new TextView(context);

		setTextView(tv, text, size, color);

		if (textGravity != 0) {
			tv.setGravity(textGravity);
		}

		if (resID > 0) {
			tv.setBackgroundDrawable(readBitmapDrawableForWR(resID, true));
		}

		return tv;
	}

	/**
	 * Same flow as createTextView, building a VerticalTextView instead.
	 */
	public VerticalTextView createVerticalTextView(FrameLayout v, int resID,
			String text, int size, int width, int height, int color,
			int textGravity, int gravity, int left, int top, int right,
			int bottom) {
		VerticalTextView tv = createVerticalTextView(resID, text, size, width,
				height, color, textGravity);

		ViewAddToFrameLayout(v, tv, 0, resID, width, height, gravity, left,
				top, right, bottom, defaultWH.DEFAULT_WCW_WCH);

		return tv;
	}

	public VerticalTextView createVerticalTextView(LinearLayout v, int resID,
			String text, int size, int width, int height, int color,
			int textGravity, int gravity, int left, int top, int right,
			int bottom) {
		VerticalTextView tv = createVerticalTextView(resID, text, size, width,
				height, color, textGravity);

		ViewAddToLinearLayout(v, tv, 0, resID, width, height, gravity, left,
				top, right, bottom, defaultWH.DEFAULT_WCW_WCH);

		return tv;
	}

	public VerticalTextView createVerticalTextView(int resID, String text,
			int size, int width, int height, int color, int textGravity) {
		VerticalTextView tv = new VerticalTextView(context);

		setTextView(tv, text, size, color);

		if (textGravity != 0) {
			tv.setGravity(textGravity);
		}

		if (resID > 0) {
			tv.setBackgroundDrawable(readBitmapDrawableForWR(resID, true));
		}

		return tv;
	}

	/**
	 * resID is only a size source for the layout params here; the parent-free builder sets no
	 * background.
	 */
	public AutoCompleteTextView createAutoCompleteTextView(FrameLayout v,
			MyAutoCompleteAdapter adapter, int threshold, int resID, int width,
			int height, int gravity, int left, int top, int right, int bottom) {
		AutoCompleteTextView atv = createAutoCompleteTextView(adapter,
				threshold);

		ViewAddToFrameLayout(v, atv, 0, resID, width, height, gravity, left,
				top, right, bottom, defaultWH.DEFAULT_WCW_WCH);

		return atv;
	}

	public AutoCompleteTextView createAutoCompleteTextView(LinearLayout v,
			MyAutoCompleteAdapter adapter, int threshold, int resID, int width,
			int height, int gravity, int left, int top, int right, int bottom) {
		AutoCompleteTextView atv = createAutoCompleteTextView(adapter,
				threshold);

		ViewAddToLinearLayout(v, atv, 0, resID, width, height, gravity, left,
				top, right, bottom, defaultWH.DEFAULT_WCW_WCH);

		return atv;
	}

	/**
	 * threshold is passed to setThreshold, the number of typed characters before suggestions show.
	 * A null adapter leaves the view without suggestions.
	 */
	public AutoCompleteTextView createAutoCompleteTextView(
			MyAutoCompleteAdapter adapter, int threshold) {
		AutoCompleteTextView atv = new AutoCompleteTextView(context);

		atv.setThreshold(threshold);
		if (adapter != null) {
			atv.setAdapter(adapter);
		}

		return atv;
	}

	public EditText createEditText(FrameLayout v, int resID, String text,
			int hintStringID, String hintString, int size, int width,
			int height, int gravity, int left, int top, int right, int bottom,
			int padding_left, int padding_right, boolean isPasswd,
			int editorInfo, TextView.OnEditorActionListener onEditorActionListener) {
		EditText et = createEditText(resID, text, hintStringID, hintString,
				size, padding_left, padding_right, isPasswd, editorInfo,
				onEditorActionListener);

		ViewAddToFrameLayout(v, et, 0, resID, width, height, gravity, left,
				top, right, bottom, defaultWH.DEFAULT_WCW_WCH);

		return et;
	}

	public EditText createEditText(LinearLayout v, int resID, String text,
			int hintStringID, String hintString, int size, int width,
			int height, int gravity, int left, int top, int right, int bottom,
			int padding_left, int padding_right, boolean isPasswd,
			int editorInfo, TextView.OnEditorActionListener onEditorActionListener) {
		EditText et = createEditText(resID, text, hintStringID, hintString,
				size, padding_left, padding_right, isPasswd, editorInfo,
				onEditorActionListener);

		ViewAddToLinearLayout(v, et, 0, resID, width, height, gravity, left,
				top, right, bottom, defaultWH.DEFAULT_WCW_WCH);

		return et;
	}

	/**
	 * hintString must be non-null, since equals is called on it. A non-empty hintString replaces a
	 * hint set from hintStringID.
	 */
	public EditText createEditText(int resID, String text, int hintStringID,
			String hintString, int size, int padding_left, int padding_right,
			boolean isPasswd, int editorInfo,
			TextView.OnEditorActionListener onEditorActionListener) {
		EditText et = new EditText(context);

		et.setText(text);

		// The scaled size is truncated to int before use. For example, 24 × 0.625 gives 15.
		et.setTextSize((int) (size * scaleFont));

		et.setSingleLine(true);

		if (hintStringID > 0) {
			et.setHint(hintStringID);
		}
		if (!hintString.equals("")) {
			et.setHint(hintString);
		}

		if (isPasswd) {
			et.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}

		if (resID > 0) {
			et.setBackgroundDrawable(readBitmapDrawableForWR(resID, true));
		}

		// Only horizontal padding is set. Once either side is positive, the top and bottom padding
		// become 0.
		if (padding_left > 0 || padding_right > 0) {
			et.setPadding((int) (padding_left * scaleW), 0,
					(int) (padding_right * scaleW), 0);
		}

		if (editorInfo > 0) {
			et.setImeOptions(editorInfo);
		}

		if (onEditorActionListener != null) {
			et.setOnEditorActionListener(onEditorActionListener);
		}

		return et;
	}

	/**
	 * Passes 0 for width and height, so the size always comes from resID's image scaled by
	 * drawType. With no image it fills the parent.
	 */
	public ImageView createImageView(FrameLayout v, int drawType, int resID,
			int resID2, int resID3, int resID4, int touchType, int gravity,
			int left, int top, int right, int bottom,
			View.OnClickListener onclick) {
		ImageView iv = createImageView(resID, resID2, resID3, resID4,
				touchType, onclick);

		ViewAddToFrameLayout(v, iv, drawType, resID, 0, 0, gravity, left, top,
				right, bottom, defaultWH.DEFAULT_FPW_FPH);

		return iv;
	}

	public ImageView createImageView(LinearLayout v, int drawType, int resID,
			int resID2, int resID3, int resID4, int touchType, int gravity,
			int left, int top, int right, int bottom,
			View.OnClickListener onclick) {
		ImageView iv = createImageView(resID, resID2, resID3, resID4,
				touchType, onclick);

		ViewAddToLinearLayout(v, iv, drawType, resID, 0, 0, gravity, left, top,
				right, bottom, defaultWH.DEFAULT_FPW_FPH);

		return iv;
	}

	/**
	 * The background is downsampled. When resID2 > 0, an imageTouch shows resID2 while pressed.
	 * touchType 2 also loads resID3 and resID4 as the second toggle state. The handler is kept in
	 * the view's tag so changeTouchIcon can find it.
	 */
	public ImageView createImageView(int resID, int resID2, int resID3,
			int resID4, int touchType, View.OnClickListener onclick) {
		ImageView iv = new ImageView(context);

		if (resID > 0) {
			iv.setBackgroundDrawable(readBitmapDrawableForWR(resID, true));
		}

		if (onclick != null) {
			iv.setOnClickListener(onclick);
		}

		// Without resID2 no touch feedback is attached, even when touchType is set.
		if (resID2 > 0) {
			imageTouch touch = new imageTouch(iv);

			touch.setSelectorID(resID, resID2);
			if (touchType >= 1) {
				touch.setTouchType(touchType);
				if (touchType == 2) {
					touch.setNewSrcID(resID3, resID4);
				}
			}

			iv.setOnTouchListener(touch);
			iv.setTag(touch);
		}

		return iv;
	}

	/**
	 * Same as the overload above; scaleflag is forwarded so the caller controls background
	 * downsampling.
	 */
	public ImageView createImageView(FrameLayout v, int drawType, int resID,
			int resID2, int resID3, int resID4, int touchType, int gravity,
			int left, int top, int right, int bottom,
			View.OnClickListener onclick, boolean scaleflag) {
		ImageView iv = createImageView(resID, resID2, resID3, resID4,
				touchType, onclick, scaleflag);

		ViewAddToFrameLayout(v, iv, drawType, resID, 0, 0, gravity, left, top,
				right, bottom, defaultWH.DEFAULT_FPW_FPH);

		return iv;
	}

	public ImageView createImageView(LinearLayout v, int drawType, int resID,
			int resID2, int resID3, int resID4, int touchType, int gravity,
			int left, int top, int right, int bottom,
			View.OnClickListener onclick, boolean scaleflag) {
		ImageView iv = createImageView(resID, resID2, resID3, resID4,
				touchType, onclick, scaleflag);

		ViewAddToLinearLayout(v, iv, drawType, resID, 0, 0, gravity, left, top,
				right, bottom, defaultWH.DEFAULT_FPW_FPH);

		return iv;
	}

	/**
	 * scaleflag set to false decodes the background at full resolution. The touch images are still
	 * downsampled, because setSelectorID and setNewSrcID use the default path.
	 */
	public ImageView createImageView(int resID, int resID2, int resID3,
			int resID4, int touchType, View.OnClickListener onclick,
			boolean scaleflag) {
		ImageView iv = new ImageView(context);

		if (resID > 0) {
			iv.setBackgroundDrawable(readBitmapDrawableForWR(resID, scaleflag));
		}

		if (onclick != null) {
			iv.setOnClickListener(onclick);
		}

		if (resID2 > 0) {
			imageTouch touch = new imageTouch(iv);

			touch.setSelectorID(resID, resID2);
			if (touchType >= 1) {
				touch.setTouchType(touchType);
				if (touchType == 2) {
					touch.setNewSrcID(resID3, resID4);
				}
			}

			iv.setOnTouchListener(touch);
			iv.setTag(touch);
		}

		return iv;
	}

	/**
	 * Sizes the list from width and height, falling back to fill-parent; resID 0 is passed because
	 * a list has no image size.
	 */
	public CustomListView createListView(FrameLayout v, ScrollView sv,
			View footerView, int choiceMode, BaseAdapter adapter, int width,
			int height, int backgroundColor, int[] selectorResID,
			int selectorType, int realCount, int gravity, int left, int top,
			int right, int bottom, AdapterView.OnItemClickListener itemClick,
			AbsListView.OnScrollListener onscroll) {
		CustomListView lv = createListView(sv, footerView, choiceMode, adapter,
				backgroundColor, selectorResID, selectorType, realCount,
				itemClick, onscroll);

		ViewAddToFrameLayout(v, lv, 0, 0, width, height, gravity, left, top,
				right, bottom, defaultWH.DEFAULT_FPW_FPH);

		return lv;
	}

	public CustomListView createListView(LinearLayout v, ScrollView sv,
			View footerView, int choiceMode, BaseAdapter adapter, int width,
			int height, int backgroundColor, int[] selectorResID,
			int selectorType, int realCount, int gravity, int left, int top,
			int right, int bottom, AdapterView.OnItemClickListener itemClick,
			AbsListView.OnScrollListener onscroll) {
		CustomListView lv = createListView(sv, footerView, choiceMode, adapter,
				backgroundColor, selectorResID, selectorType, realCount,
				itemClick, onscroll);

		ViewAddToLinearLayout(v, lv, 0, 0, width, height, gravity, left, top,
				right, bottom, defaultWH.DEFAULT_FPW_FPH);

		return lv;
	}

	/**
	 * Configures a transparent, divider-less list. Bit 1 of selectorType draws the selector on
	 * top. Bit 2 of selectorType hides the platform selector and hands every id in selectorResID
	 * to CustomListView for per-row highlight images.
	 */
	public CustomListView createListView(ScrollView sv, View footerView,
			int choiceMode, BaseAdapter adapter, int backgroundColor,
			int[] selectorResID, int selectorType, int realCount,
			AdapterView.OnItemClickListener itemClick,
			AbsListView.OnScrollListener onscroll) {
		CustomListView lv = new CustomListView(context);

		lv.setBackgroundColor(Color.TRANSPARENT);
		lv.setCacheColorHint(Color.TRANSPARENT);
		lv.setDivider(null);

		// Takes one of the ListView choice-mode constants.
		lv.setChoiceMode(choiceMode);

		lv.setDrawSelectorOnTop((selectorType & 1) != 0);

		// A negative value lets every row get the press highlight; otherwise only rows below this
		// index do.
		lv.setRealCount(realCount);

		// The footer is added before setAdapter because older ListView versions reject footers
		// added after an adapter is set.
		if (footerView != null) {
			lv.addFooterView(footerView);
		}

		// set adapter
		lv.setAdapter(adapter);

		// set selector
		if (selectorResID != null) {
			// Without bit 2, only element 0 is used, as a normal selector resource.
			if ((selectorType & 2) == 0) {
				lv.setSelector(selectorResID[0]);
			} else {
				lv.setSelector(android.R.color.transparent);
				lv.setSelectorID(selectorResID);
			}
		} else {
			lv.setSelector(android.R.color.transparent);
		}

		// set parent scrollview
		if (sv != null) {
			// Lets the list stop this ScrollView from intercepting its drags.
			lv.setScrollView(sv);
		}

		// set background
		if (backgroundColor != 0) {
			lv.setSolidColor(backgroundColor);
		}

		// set onItemClick
		if (itemClick != null) {
			lv.setOnItemClickListener(itemClick);
		}

		// set onScroll
		if (onscroll != null) {
			lv.setOnScrollListener(onscroll);
		}

		return lv;
	}

	/**
	 * Classifies a row for background choice: 0 for the first row, 1 for a middle row, 2 for the
	 * last row and 3 for a single-row list. With size 5, positions 0 to 4 give 0,1,1,1,2.
	 * CustomListView uses the result as an index into its selector drawables, so that array needs
	 * as many entries as the highest case a list can reach.
	 */
	public static int getPositionBackground(int position, int size) {
		int flag = 0, size_ = size - 1;
		if (position == 0) {
			// top
			flag = 0;
			if (position == size_) {
				// bottom
				flag = 3;
			}
		} else {
			if (position == size_) {
				// bottom
				flag = 2;
			} else {
				flag = 1;
			}
		}
		return flag;
	}

	/**
	 * Defaults to filling the parent when width or height is 0 and resID is not positive.
	 */
	public ScrollView createScrollView(FrameLayout v, int resID, int width,
			int height, int gravity, int left, int top, int right, int bottom) {
		ScrollView sv = createScrollView();
		ViewAddToFrameLayout(v, sv, 0, resID, width, height, gravity, left,
				top, right, bottom, defaultWH.DEFAULT_FPW_FPH);
		return sv;
	}

	/**
	 * setFillViewport stretches the child to at least the scroll view's height, so short content
	 * still fills it.
	 */
	public ScrollView createScrollView() {
		ScrollView sv = new ScrollView(context);
		sv.setFillViewport(true);
		sv.setFocusable(true);
		return sv;
	}

	/**
	 * The params are FrameLayout params because ScrollView is a FrameLayout subclass. The
	 * orientation takes LinearLayout.VERTICAL or HORIZONTAL.
	 */
	public LinearLayout createLinearLayoutForSV(ScrollView v, int orientation) {
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new FrameLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
		layout.setOrientation(orientation);
		if (v != null) {
			v.addView(layout);
		}

		return layout;
	}

	public LinearLayout createLinearLayoutForSV(ScrollView v) {
		return createLinearLayoutForSV(v, LinearLayout.VERTICAL);
	}

	/**
	 * Builds a row container inside a scroll view's linear layout. Its context comes from v, so v
	 * must be non-null. The background image is decoded without downsampling.
	 */
	public FrameLayout createFrameLayoutForSVLL(LinearLayout v, int resID,
			int width, int height, int gravity, int left, int top, int right,
			int bottom, View.OnTouchListener onTouch,
			View.OnClickListener onClick) {
		FrameLayout flayout = new FrameLayout(v.getContext());
		flayout.setLayoutParams(getLinearLayoutParams(0, resID, width, height,
				gravity, left, top, right, bottom, defaultWH.DEFAULT_FPW_FPH));
		if (resID > 0) {
			flayout.setBackgroundDrawable(readBitmapDrawableForWR(resID, false));
		}

		if (v != null) {
			v.addView(flayout);
		}

		if (onTouch != null) {
			flayout.setOnTouchListener(onTouch);
		}
		if (onClick != null) {
			flayout.setOnClickListener(onClick);
		}

		return flayout;
	}

	/**
	 * draw is the style attribute passed to the ProgressBar constructor. The bar wraps its content
	 * and sits bottom-centre with no margins.
	 */
	public ProgressBar createProgressBar(FrameLayout v, int draw) {
		ProgressBar pbar = new ProgressBar(context, null, draw);

		pbar.setLayoutParams(getFrameLayoutParams(0, 0, 0, 0,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0,
				defaultWH.DEFAULT_WCW_WCH));

		if (v != null) {
			v.addView(pbar);
		}

		return pbar;
	}

	/**
	 * addView runs first so the FrameLayout gives the bar default FrameLayout.LayoutParams, which
	 * reSetUiPosition casts. drawType 2 scales both sizes by scaleH, and all fields are replaced.
	 * With a null v the bar is returned without any params.
	 */
	public ProgressBar createProgressBar(FrameLayout v, int draw, int width,
			int height, int gravity, int left, int top, int right, int bottom) {
		ProgressBar pbar = new ProgressBar(context, null, draw);
		if (v != null) {
			v.addView(pbar);
			// SetWhat.all overrides gravity, all margins and both sizes.
			reSetUiPosition_scale(pbar, 2, width, height, SetWhat.all, gravity,
					left, top, right, bottom);
		}

		return pbar;
	}

	/**
	 * LinearLayout version; addView supplies the LinearLayout.LayoutParams that reSetUiPosition2
	 * needs.
	 */
	public ProgressBar createProgressBar(LinearLayout v, int draw, int width,
			int height, int gravity, int left, int top, int right, int bottom) {
		ProgressBar pbar = new ProgressBar(context, null, draw);
		if (v != null) {
			v.addView(pbar);
			reSetUiPosition_scale2(pbar, 2, width, height, SetWhat.all, gravity,
					left, top, right, bottom);

		}

		return pbar;
	}

	/**
	 * Fills the parent unless width and height or resID give a size.
	 */
	public WebView createWebView(FrameLayout v, int drawType, boolean js,
			boolean zoom, boolean BuiltInZoom, boolean Wide,
			boolean LoadWithOverview, boolean hideZoomControl,
			WebViewClient WebViewClient, WebChromeClient WebChromeClient,
			DownloadListener DownloadListener, View.OnTouchListener TouchListener,
			int resID, int width, int height, int gravity, int left, int top,
			int right, int bottom) {
		WebView web = createWebView(js, zoom, BuiltInZoom, Wide,
				LoadWithOverview, hideZoomControl, WebViewClient,
				WebChromeClient, DownloadListener, TouchListener);

		ViewAddToFrameLayout(v, web, drawType, resID, width, height, gravity,
				left, top, right, bottom, defaultWH.DEFAULT_FPW_FPH);

		return web;
	}

	public WebView createWebView(LinearLayout v, int drawType, boolean js,
			boolean zoom, boolean BuiltInZoom, boolean Wide,
			boolean LoadWithOverview, boolean hideZoomControl,
			WebViewClient WebViewClient, WebChromeClient WebChromeClient,
			DownloadListener DownloadListener, View.OnTouchListener TouchListener,
			int resID, int width, int height, int gravity, int left, int top,
			int right, int bottom) {
		WebView web = createWebView(js, zoom, BuiltInZoom, Wide,
				LoadWithOverview, hideZoomControl, WebViewClient,
				WebChromeClient, DownloadListener, TouchListener);

		ViewAddToLinearLayout(v, web, drawType, resID, width, height, gravity,
				left, top, right, bottom, defaultWH.DEFAULT_FPW_FPH);

		return web;
	}

	/**
	 * Builds a MyWebView, which passes raw touch events to TouchListener before the WebView
	 * handles them. Each boolean maps to one WebSettings call.
	 */
	public WebView createWebView(boolean js, boolean zoom,
			boolean BuiltInZoom, boolean Wide, boolean LoadWithOverview,
			boolean hideZoomControl, WebViewClient WebViewClient,
			WebChromeClient WebChromeClient, DownloadListener DownloadListener,
			View.OnTouchListener TouchListener) {
		WebView web = new MyWebView(context, TouchListener);

		web.getSettings().setJavaScriptEnabled(js);
		web.getSettings().setSupportZoom(zoom);
		web.getSettings().setBuiltInZoomControls(BuiltInZoom);
		web.getSettings().setUseWideViewPort(Wide);
		web.getSettings().setLoadWithOverviewMode(LoadWithOverview);
		web.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

		if (hideZoomControl) {
			// The SDK level is read from the string field and parsed. setDisplayZoomControls
			// exists only from Honeycomb on, so older versions hide the controls through
			// Unity.setZoomControlGone.
			if (Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB) {
				Unity.setZoomControlGone(web);
			} else {
				web.getSettings().setDisplayZoomControls(false);
			}
		}

		if (WebViewClient != null) {
			web.setWebViewClient(WebViewClient);
		}
		if (WebChromeClient != null) {
			web.setWebChromeClient(WebChromeClient);
		}
		if (DownloadListener != null) {
			web.setDownloadListener(DownloadListener);
		}

		return web;
	}

	/**
	 * resIdOn's image provides the size when width or height is 0.
	 */
	public CheckBox createCheckBox(FrameLayout v, int resIdOn, int resIdOff,
			boolean checked, boolean clickable, boolean focusable, int width,
			int height, int gravity, int left, int top, int right, int bottom,
			View.OnClickListener onclick) {
		CheckBox cb = createCheckBox(resIdOn, resIdOff, checked, clickable,
				focusable, onclick);

		ViewAddToFrameLayout(v, cb, 0, resIdOn, width, height, gravity, left,
				top, right, bottom, defaultWH.DEFAULT_WCW_WCH);

		return cb;
	}

	public CheckBox createCheckBox(LinearLayout v, int resIdOn, int resIdOff,
			boolean checked, boolean clickable, boolean focusable, int width,
			int height, int gravity, int left, int top, int right, int bottom,
			View.OnClickListener onclick) {
		CheckBox cb = createCheckBox(resIdOn, resIdOff, checked, clickable,
				focusable, onclick);

		ViewAddToLinearLayout(v, cb, 0, resIdOn, width, height, gravity, left,
				top, right, bottom, defaultWH.DEFAULT_WCW_WCH);

		return cb;
	}

	/**
	 * The transparent button drawable hides the platform check mark, so only the state-list
	 * background shows state. The checked state shows resIdOn's image and the unchecked state
	 * shows resIdOff's.
	 */
	public CheckBox createCheckBox(int resIdOn, int resIdOff, boolean checked,
			boolean clickable, boolean focusable, View.OnClickListener onclick) {
		CheckBox cb = new CheckBox(context);

		cb.setChecked(checked);
		cb.setClickable(clickable);
		cb.setFocusable(focusable);

		cb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The ids are passed off first because setCheckboxDrawable draws its first argument for
		// unchecked states.
		cb.setBackgroundDrawable(setCheckboxDrawable(resIdOff, resIdOn));

		if (onclick != null) {
			cb.setOnClickListener(onclick);
		}

		return cb;
	}

	public SeekBar createSeekBar(FrameLayout v, int progress, int max,
			int progressDrawable, int thumb, int width, int height,
			int gravity, int left, int top, int right, int bottom,
			SeekBar.OnSeekBarChangeListener OnSeekBarChangeListener) {
		SeekBar sb = createSeekBar(progress, max, progressDrawable, thumb,
				OnSeekBarChangeListener);
		ViewAddToFrameLayout(v, sb, 0, 0, width, height, gravity, left, top,
				right, bottom, defaultWH.DEFAULT_WCW_WCH);
		return sb;
	}

	public SeekBar createSeekBar(LinearLayout v, int progress, int max,
			int progressDrawable, int thumb, int width, int height,
			int gravity, int left, int top, int right, int bottom,
			SeekBar.OnSeekBarChangeListener OnSeekBarChangeListener) {
		SeekBar sb = createSeekBar(progress, max, progressDrawable, thumb,
				OnSeekBarChangeListener);
		ViewAddToLinearLayout(v, sb, 0, 0, width, height, gravity, left, top,
				right, bottom, defaultWH.DEFAULT_WCW_WCH);
		return sb;
	}

	/**
	 * max is applied before progress so that progress is not clamped to the default maximum.
	 * Negative max or progress leaves the defaults, and non-positive drawable ids leave the
	 * platform drawables.
	 */
	public SeekBar createSeekBar(int progress, int max, int progressDrawable,
			int thumb, SeekBar.OnSeekBarChangeListener OnSeekBarChangeListener) {
		SeekBar sb = new SeekBar(context);

		if (max >= 0) {
			sb.setMax(max);
		}
		if (progress >= 0) {
			sb.setProgress(progress);
		}
		if (progressDrawable > 0) {
			sb.setProgressDrawable(context.getResources().getDrawable(
					progressDrawable));
		}
		if (thumb > 0) {
			sb.setThumb(context.getResources().getDrawable(thumb));
		}
		if (OnSeekBarChangeListener != null) {
			sb.setOnSeekBarChangeListener(OnSeekBarChangeListener);
		}

		return sb;
	}

	public VerticalSeekBar createVerticalSeekBar(FrameLayout v, int progress,
			int max, int progressDrawable, int thumb, int width, int height,
			int gravity, int left, int top, int right, int bottom,
			SeekBar.OnSeekBarChangeListener OnSeekBarChangeListener) {
		VerticalSeekBar sb = createVerticalSeekBar(progress, max,
				progressDrawable, thumb, OnSeekBarChangeListener);
		ViewAddToFrameLayout(v, sb, 0, 0, width, height, gravity, left, top,
				right, bottom, defaultWH.DEFAULT_WCW_WCH);
		return sb;
	}

	public VerticalSeekBar createVerticalSeekBar(LinearLayout v, int progress,
			int max, int progressDrawable, int thumb, int width, int height,
			int gravity, int left, int top, int right, int bottom,
			SeekBar.OnSeekBarChangeListener OnSeekBarChangeListener) {
		VerticalSeekBar sb = createVerticalSeekBar(progress, max,
				progressDrawable, thumb, OnSeekBarChangeListener);
		ViewAddToLinearLayout(v, sb, 0, 0, width, height, gravity, left, top,
				right, bottom, defaultWH.DEFAULT_WCW_WCH);
		return sb;
	}

	/**
	 * Same steps as createSeekBar, applied to a VerticalSeekBar.
	 */
	public VerticalSeekBar createVerticalSeekBar(int progress, int max,
			int progressDrawable, int thumb,
			SeekBar.OnSeekBarChangeListener OnSeekBarChangeListener) {
		VerticalSeekBar sb = new VerticalSeekBar(context);

		if (max >= 0) {
			sb.setMax(max);
		}
		if (progress >= 0) {
			sb.setProgress(progress);
		}
		if (progressDrawable > 0) {
			sb.setProgressDrawable(context.getResources().getDrawable(
					progressDrawable));
		}
		if (thumb > 0) {
			sb.setThumb(context.getResources().getDrawable(thumb));
		}
		if (OnSeekBarChangeListener != null) {
			sb.setOnSeekBarChangeListener(OnSeekBarChangeListener);
		}

		return sb;
	}

	public GridView createGridView(FrameLayout v, int numColumns, int width,
			int height, int gravity, int left, int top, int right, int bottom,
			AdapterView.OnItemClickListener itemClick) {
		GridView gv = createGridView(numColumns, itemClick);
		ViewAddToFrameLayout(v, gv, 0, 0, width, height, gravity, left, top,
				right, bottom, defaultWH.DEFAULT_FPW_FPH);
		return gv;
	}

	public GridView createGridView(LinearLayout v, int numColumns, int width,
			int height, int gravity, int left, int top, int right, int bottom,
			AdapterView.OnItemClickListener itemClick) {
		GridView gv = createGridView(numColumns, itemClick);
		ViewAddToLinearLayout(v, gv, 0, 0, width, height, gravity, left, top,
				right, bottom, defaultWH.DEFAULT_FPW_FPH);
		return gv;
	}

	/**
	 * The listener is set even when null. A transparent selector and cache hint remove the
	 * platform highlight.
	 */
	public GridView createGridView(int numColumns,
			AdapterView.OnItemClickListener itemClick) {
		GridView gv = new GridView(context);
		gv.setNumColumns(numColumns);
		gv.setOnItemClickListener(itemClick);
		gv.setCacheColorHint(Color.TRANSPARENT);
		gv.setSelector(android.R.color.transparent);
		return gv;
	}

	public Spinner createSpinner(FrameLayout v, int width, int height,
			int selection, String[] data, int textViewResourceId, int gravity,
			int left, int top, int right, int bottom,
			AdapterView.OnItemSelectedListener itemSelected) {
		Spinner spinner = createSpinner(selection, data, textViewResourceId,
				itemSelected);
		ViewAddToFrameLayout(v, spinner, 0, 0, width, height, gravity, left,
				top, right, bottom, defaultWH.DEFAULT_WCW_WCH);
		return spinner;
	}

	public Spinner createSpinner(LinearLayout v, int width, int height,
			int selection, String[] data, int textViewResourceId, int gravity,
			int left, int top, int right, int bottom,
			AdapterView.OnItemSelectedListener itemSelected) {
		Spinner spinner = createSpinner(selection, data, textViewResourceId,
				itemSelected);
		ViewAddToLinearLayout(v, spinner, 0, 0, width, height, gravity, left,
				top, right, bottom, defaultWH.DEFAULT_WCW_WCH);
		return spinner;
	}

	/**
	 * A textViewResourceId of 0 or less uses the platform spinner item layout. The selection is
	 * set after the adapter because it indexes into data.
	 */
	public Spinner createSpinner(int selection, String[] data,
			int textViewResourceId, AdapterView.OnItemSelectedListener itemSelected) {
		Spinner spinner = new Spinner(context);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				textViewResourceId <= 0 ? android.R.layout.simple_spinner_item
						: textViewResourceId, data);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(itemSelected);
		spinner.setSelection(selection);

		return spinner;
	}

	/**
	 * resID's image provides the size when width or height is 0, scaled by drawType.
	 */
	public Button createButton(FrameLayout v, int drawType, int resID,
			int resID2, int width, int height, String text, float size,
			int gravity, int left, int top, int right, int bottom,
			View.OnClickListener onclick) {
		Button bt = createButton(resID, resID2, text, size, onclick);

		ViewAddToFrameLayout(v, bt, drawType, resID, width, height, gravity,
				left, top, right, bottom, defaultWH.DEFAULT_WCW_WCH);

		return bt;
	}

	public Button createButton(LinearLayout v, int drawType, int resID,
			int resID2, int width, int height, String text, float size,
			int gravity, int left, int top, int right, int bottom,
			View.OnClickListener onclick) {
		Button bt = createButton(resID, resID2, text, size, onclick);

		ViewAddToLinearLayout(v, bt, drawType, resID, width, height, gravity,
				left, top, right, bottom, defaultWH.DEFAULT_WCW_WCH);

		return bt;
	}

	/**
	 * A size of 0 or less keeps the default text size. The text is always bold.
	 */
	public Button createButton(String text, float size,
			View.OnClickListener onclick) {
		Button bt = new Button(context);

		bt.setText(text);
		bt.setOnClickListener(onclick);

		if (size > 0) {
			bt.setTextSize((float) (size * scaleFont));
		}
		bt.setTypeface(Typeface.DEFAULT_BOLD);

		return bt;
	}

	/**
	 * A background is set only when both ids are positive: resID when idle, resID2 while pressed
	 * or focused.
	 */
	public Button createButton(int resID, int resID2, String text,
			float size, View.OnClickListener onclick) {
		Button bt = new Button(context);

		bt.setText(text);
		bt.setOnClickListener(onclick);

		if (size > 0) {
			bt.setTextSize((float) (size * scaleFont));
		}
		bt.setTypeface(Typeface.DEFAULT_BOLD);

		if (resID > 0 && resID2 > 0) {
			bt.setBackgroundDrawable(setButtonDrawable(resID, resID2));
		}

		return bt;
	}

	/**
	 * ImageButton version of createButton's layout flow; resID gives the size when width or height
	 * is 0.
	 */
	public ImageButton createImageButton(FrameLayout v, int drawType,
			int resID, int resID2, int width, int height, int gravity,
			int left, int top, int right, int bottom,
			View.OnClickListener onclick) {
		ImageButton bt = createImageButton(resID, resID2, onclick);

		ViewAddToFrameLayout(v, bt, drawType, resID, width, height, gravity,
				left, top, right, bottom, defaultWH.DEFAULT_WCW_WCH);

		return bt;
	}

	public ImageButton createImageButton(LinearLayout v, int drawType,
			int resID, int resID2, int width, int height, int gravity,
			int left, int top, int right, int bottom,
			View.OnClickListener onclick) {
		ImageButton bt = createImageButton(resID, resID2, onclick);

		ViewAddToLinearLayout(v, bt, drawType, resID, width, height, gravity,
				left, top, right, bottom, defaultWH.DEFAULT_WCW_WCH);

		return bt;
	}

	public ImageButton createImageButton(View.OnClickListener onclick) {
		ImageButton bt = new ImageButton(context);

		bt.setOnClickListener(onclick);

		return bt;
	}

	/**
	 * Same state-list rule as createButton; with either id non-positive the platform background
	 * stays.
	 */
	public ImageButton createImageButton(int resID, int resID2,
			View.OnClickListener onclick) {
		ImageButton bt = new ImageButton(context);

		bt.setOnClickListener(onclick);

		if (resID > 0 && resID2 > 0) {
			bt.setBackgroundDrawable(setButtonDrawable(resID, resID2));
		}

		return bt;
	}

	/**
	 * Scales width and height as design pixels and shows the popup at once, centred in parent's
	 * window. Because it is focusable, it takes key input while open.
	 */
	public PopupWindow createPopupWindow(View parent, int width, int height,
			View v) {
		PopupWindow win = new PopupWindow(context);
		win.setContentView(v);
		win.setWidth((int) (width * scaleW));
		win.setHeight((int) (height * scaleH));
		win.setFocusable(true);
		win.showAtLocation(parent, Gravity.CENTER, 0, 0);

		return win;
	}

	/**
	 * The dialog is shown first so its window exists. The final setContentView then replaces the
	 * standard alert layout with v. With resID > 0, the window takes the image's scaled size and
	 * the image as background, and width and height are ignored. Otherwise width and height are
	 * used as raw pixels, without scaling.
	 */
	public AlertDialog createAlertDialog(int resID, int width, int height,
			int gravity, int style, View v) {
		AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();

		Window window = dlg.getWindow();

		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Sets fullscreen and keep-screen-on together, using the same value and mask pattern as
		// setFullScreen.
		window.setFlags(-1,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (resID > 0) {
			BitmapFactory.Options options = getImageWH(resID, true);

			window.setLayout(options.outWidth, options.outHeight);

			window.setBackgroundDrawable(readBitmapDrawableForWR(resID));
		} else {
			if (width != 0 && height != 0) {
				window.setLayout(width, height);
			} else {
				window.setLayout(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}

		WindowManager.LayoutParams wl = window.getAttributes();

		wl.gravity = gravity;

		if (style > 0) {
			wl.windowAnimations = style;
		}

		window.setAttributes(wl);

		window.setContentView(v);

		return dlg;
	}

	/**
	 * Like createAlertDialog, but the title choice must come before show(), since window features
	 * cannot change once content exists. resID sizes the window without setting a background, and
	 * the background is made transparent.
	 */
	public Dialog createDialog(View view, String strTitle, boolean needTitle,
			boolean keyboard, int resID, int width, int height, int gravity,
			int style) {
		Dialog dlg = new Dialog(context);

		if (!needTitle)
			dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		else
			dlg.setTitle(strTitle);

		dlg.show();

		// The key listener consumes BACK and SEARCH by returning true, so neither key can dismiss
		// the dialog.
		if (keyboard) {
			dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					return keyCode == KeyEvent.KEYCODE_BACK
							|| keyCode == KeyEvent.KEYCODE_SEARCH;
				}
			});
		}

		Window window = dlg.getWindow();

		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		window.setFlags(-1,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (resID > 0) {
			BitmapFactory.Options options = getImageWH(resID, true);

			window.setLayout(options.outWidth, options.outHeight);
		} else {
			if (width != 0 && height != 0) {
				window.setLayout(width, height);
			} else {
				window.setLayout(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}

		WindowManager.LayoutParams wl = window.getAttributes();

		wl.gravity = gravity;

		if (style > 0) {
			wl.windowAnimations = style;
		}

		window.setAttributes(wl);

		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		window.setContentView(view);

		return dlg;
	}

	/**
	 * Builds the title bar and adds it to v. The bar is full screen width and top_height tall,
	 * with a centred, single-line, ellipsised name covering 30% of the width and four icon slots.
	 * Example: a 960x80 bar image scaled by 1.333 and 1.25 becomes 1280x100, and the width ratio
	 * 1280/1280 gives top_height 100. Icons get no size or image until titleSetImage runs.
	 */
	public void titleCreate(FrameLayout v, int barImage_id, int title_size,
			int spacing) {
		if (title_size > 0)
			TITLE_SIZE = title_size;

		if (spacing > 0)
			IMAGE_SPACING = spacing;

		BitmapFactory.Options options = getImageWH(barImage_id, true);

		// The ratio uses the scaled image size from getImageWH, so the height follows the image's
		// aspect ratio after scaling.
		top_height = (int) (((float) screenWidth / (float) options.outWidth) * (float) options.outHeight);
		top_LeftRightS = (int) (IMAGE_SPACING * scaleW);

		android.widget.FrameLayout.LayoutParams fl_params = new FrameLayout.LayoutParams(
				screenWidth, // width
				top_height); // height
		fl_params.gravity = Gravity.TOP;

		top_layout = new FrameLayout(context);
		top_layout.setLayoutParams(fl_params);
		top_layout.setBackgroundDrawable(readBitmapDrawableForWR(barImage_id));

		fl_params = new FrameLayout.LayoutParams(
				(int) (screenWidth * 0.3), // width
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT); // height
		fl_params.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL;

		top_name = new TextView(context);
		top_name.setLayoutParams(fl_params);

		top_name.setEllipsize(TextUtils.TruncateAt.END);
		top_name.setSingleLine(true);
		top_name.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);

		// ImageTouch Event
		top_left = new ImageView(context); // left(1)
		// Each slot gets its own imageTouch, kept in a field so the title* methods can reconfigure
		// it later.
		top_leftTouch = new imageTouch(top_left);

		top_left2 = new ImageView(context); // left(2)
		top_leftTouch2 = new imageTouch(top_left2);

		top_right = new ImageView(context); // right(1)
		top_rightTouch = new imageTouch(top_right);

		top_right2 = new ImageView(context); // right(2)
		top_rightTouch2 = new imageTouch(top_right2);

		// Children added later draw above earlier ones, so the name draws over the left icons and
		// under the right ones.
		top_layout.addView(top_left);
		top_layout.addView(top_left2);

		top_layout.addView(top_name);

		top_layout.addView(top_right2);
		top_layout.addView(top_right);

		v.addView(top_layout);
	}

	/**
	 * Needs titleCreate to have run. The size is TITLE_SIZE scaled through setTextView.
	 */
	public void titleSetText(int strID, int color) {
		setTextView(top_name, context.getResources().getString(strID),
				TITLE_SIZE, color);
	}

	public void titleSetText(int strID, int color, int size) {
		setTextView(top_name, context.getResources().getString(strID), size,
				color);
	}

	public void titleSetText(String str, int color) {
		setTextView(top_name, str, TITLE_SIZE, color);
	}

	public void titleSetText(String str, int color, int size) {
		setTextView(top_name, str, size, color);
	}

	/**
	 * A null listener clears any earlier one on that slot.
	 */
	public void titleSetOnClick(View.OnClickListener left,
			View.OnClickListener left2, View.OnClickListener right,
			View.OnClickListener right2) {
		if (left != null) {
			top_left.setOnClickListener(left);
		} else {
			top_left.setOnClickListener(null);
		}

		if (left2 != null) {
			top_left2.setOnClickListener(left2);
		} else {
			top_left2.setOnClickListener(null);
		}

		if (right != null) {
			top_right.setOnClickListener(right);
		} else {
			top_right.setOnClickListener(null);
		}

		if (right2 != null) {
			top_right2.setOnClickListener(right2);
		} else {
			top_right2.setOnClickListener(null);
		}
	}

	/**
	 * Each value sets the touch mode of one slot's imageTouch, using that class's touchType
	 * values.
	 */
	public void titleSetTouchType(int left, int left2, int right, int right2) {
		top_leftTouch.setTouchType(left);
		top_leftTouch2.setTouchType(left2);
		top_rightTouch.setTouchType(right);
		top_rightTouch2.setTouchType(right2);
	}

	/**
	 * A pair is replaced only when both of its ids are non-zero, so 0 keeps that slot's current
	 * second-state images.
	 */
	public void titleSetNewTouchID(int left_id1, int left_id2, int left2_id1,
			int left2_id2, int right_id1, int right_id2, int right2_id1,
			int right2_id2) {
		if (left_id1 != 0 && left_id2 != 0)
			top_leftTouch.setNewSrcID(left_id1, left_id2);

		if (left2_id1 != 0 && left2_id2 != 0)
			top_leftTouch2.setNewSrcID(left2_id1, left2_id2);

		if (right_id1 != 0 && right_id2 != 0)
			top_rightTouch.setNewSrcID(right_id1, right_id2);

		if (right2_id1 != 0 && right2_id2 != 0)
			top_rightTouch2.setNewSrcID(right2_id1, right2_id2);
	}

	/**
	 * true stops ACTION_DOWN from swapping to the pressed image on all four slots.
	 */
	public void titleSetImageDetection(boolean flag) {
		top_leftTouch.setDetectionFlag(flag);
		top_leftTouch2.setDetectionFlag(flag);

		top_rightTouch.setDetectionFlag(flag);
		top_rightTouch2.setDetectionFlag(flag);
	}

	/**
	 * Returns a listener that turns title icon press feedback off while a list is drag-scrolled
	 * and back on when it goes idle. A fling leaves the flag as it is.
	 */
	public AbsListView.OnScrollListener titleGetDetectionScrollListener() {
		AbsListView.OnScrollListener sl = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					titleSetImageDetection(false);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					titleSetImageDetection(true);
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		};
		return sl;
	}

	/**
	 * Places icons outward from each edge. A second icon's extra margin is the first icon's width
	 * plus top_LeftRightS. Example: a 60 px first-left icon with spacing 26 puts the second left
	 * icon at 26 + 60 + 26 = 112. An empty first slot returns 0, so the second icon moves in to
	 * 52.
	 */
	public void titleSetImage(int left_id1, int left_id2, int left2_id1,
			int left2_id2, int right_id1, int right_id2, int right2_id1,
			int right2_id2) {
		int size_width;

		size_width = TitleSetImageAndSize(top_left, top_leftTouch, left_id1,
				left_id2, Gravity.LEFT, 0);
		TitleSetImageAndSize(top_left2, top_leftTouch2, left2_id1, left2_id2,
				Gravity.LEFT, size_width + top_LeftRightS);

		size_width = TitleSetImageAndSize(top_right, top_rightTouch, right_id1,
				right_id2, Gravity.RIGHT, 0);
		TitleSetImageAndSize(top_right2, top_rightTouch2, right2_id1,
				right2_id2, Gravity.RIGHT, size_width + top_LeftRightS);
	}

	/**
	 * Sizes the slot to its scaled image, centres it vertically against grty, and returns the
	 * scaled width. With resID 0 or less the slot is hidden and 0 is returned. Both margins are
	 * set, and FrameLayout uses the one on the gravity side.
	 */
	private int TitleSetImageAndSize(View v, imageTouch touch, int resID,
			int resID2, int grty, int space) {
		int size_width = 0;
		FrameLayout.LayoutParams fl_params;
		BitmapFactory.Options options;

		if (resID > 0) {
			options = getImageWH(resID, true);

			fl_params = new FrameLayout.LayoutParams(options.outWidth,
					options.outHeight);
			fl_params.gravity = grty | Gravity.CENTER_VERTICAL;

			fl_params.leftMargin = top_LeftRightS + space;
			fl_params.rightMargin = top_LeftRightS + space;

			v.setLayoutParams(fl_params);
			v.setBackgroundDrawable(readBitmapDrawableForWR(resID));

			size_width = options.outWidth;

			// Without a pressed image the slot's touch feedback is removed, but its imageTouch
			// object is kept.
			if (resID2 > 0) {
				touch.setSelectorID(resID, resID2);
				v.setOnTouchListener(touch);
			} else {
				v.setOnTouchListener(null);
			}

			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}

		return size_width;
	}

	/**
	 * iv's tag must be an imageTouch, as createImageView and setImageTouch set it; otherwise the
	 * cast or the call fails.
	 */
	public void changeTouchIcon(ImageView iv, Drawable d1, Drawable d2,
			Drawable d3, Drawable d4) {
		if (iv != null) {
			imageTouch iTouch = (imageTouch) iv.getTag();

			iTouch.setNewDrawable(d1, d2, d3, d4);
		}
	}

	/**
	 * Any existing touch listener and tag on iv are replaced by a new handler.
	 */
	public void setImageTouch(ImageView iv, int touchType, Drawable d1,
			Drawable d2, Drawable d3, Drawable d4) {
		if (iv != null) {
			imageTouch iTouch = new imageTouch(iv);

			iTouch.setTouchType(touchType);
			iTouch.setNewDrawable(d1, d2, d3, d4);

			iv.setOnTouchListener(iTouch);
			iv.setTag(iTouch);
		}
	}

	/**
	 * Requires titleCreate first, since top_layout is null until then.
	 */
	public void setTitleVisibility(int vis) {
		top_layout.setVisibility(vis);
	}

	/**
	 * Swaps an ImageView's background between source and pressed drawables. touchType 1 restores
	 * the source image on any release. touchType 2 toggles between two source/pressed pairs on
	 * each tap, and a drag longer than 20 px cancels the toggle. Images are swapped as
	 * backgrounds, not as the image content.
	 */
	public class imageTouch implements View.OnTouchListener {

		/**
		 * The first source/pressed pair is shown while sw_on is false, and the second pair
		 * (src_Drawable2, dst_Drawalbe2) while it is true.
		 */
		private Drawable src_Drawable = null, dst_Drawalbe = null,
				src_Drawable2 = null, dst_Drawalbe2 = null;

		private ImageView iv;
		/**
		 * When true, ACTION_DOWN does nothing, so no pressed image shows and the toggle does not
		 * flip.
		 */
		private boolean notDetection = false;
		/**
		 * Position of the last ACTION_DOWN, used to measure the drag distance on ACTION_UP.
		 */
		private double x, y;
		private int touchType = 0; // 0-default, 1-selector, 2-reselector
		/**
		 * Toggle state for touchType 2, flipped on each press and flipped back by a drag release.
		 */
		private boolean sw_on = false;

		public imageTouch(ImageView iv_) {
			iv = iv_;
		}

		/**
		 * Restores the first source image whatever the toggle state.
		 */
		public void setOrigBackground() {
			iv.setBackgroundDrawable(src_Drawable);
		}

		/**
		 * Decodes both images through readWRBitmap, so each call adds two entries to bitmap_list.
		 */
		public void setSelectorID(int id1, int id2) // source, dest
		{
			src_Drawable = readBitmapDrawableForWR(id1);
			dst_Drawalbe = readBitmapDrawableForWR(id2);
		}

		public void setTouchType(int type) {
			touchType = type;
		}

		public void setDetectionFlag(boolean flag) {
			notDetection = flag;
		}

		/**
		 * Second pair for touchType 2, decoded the same way.
		 */
		public void setNewSrcID(int id1, int id2) {
			src_Drawable2 = readBitmapDrawableForWR(id1);
			dst_Drawalbe2 = readBitmapDrawableForWR(id2);
		}

		/**
		 * The argument order is source, second source, pressed, second pressed, which differs from
		 * the field declaration order. The visible background is refreshed at once.
		 */
		public void setNewDrawable(Drawable d1, Drawable d2, Drawable d3,
				Drawable d4) {
			src_Drawable = d1;
			src_Drawable2 = d2;
			dst_Drawalbe = d3;
			dst_Drawalbe2 = d4;

			// Modes 0 and 1 show d1. touchType 2 shows d3 while sw_on is false and d1 once it is
			// true.
			if (touchType < 2) {
				iv.setBackgroundDrawable(d1);
			} else {
				iv.setBackgroundDrawable(!sw_on ? d3 : d1);
			}
		}

		/**
		 * Returns false so the view's own touch handling still runs. ACTION_UP reaches this
		 * listener only when the view consumes ACTION_DOWN, for example by being clickable through
		 * an OnClickListener.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!notDetection) {
					x = event.getX();
					y = event.getY();

					// The pressed image matches the current state, and sw_on flips immediately. A
					// tap from false therefore ends with the second pair showing.
					if (touchType == 2) {
						if (!sw_on) {
							iv.setBackgroundDrawable(dst_Drawalbe);
						} else {
							iv.setBackgroundDrawable(dst_Drawalbe2);
						}

						sw_on = sw_on ? false : true;
					} else {
						iv.setBackgroundDrawable(dst_Drawalbe);
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				// The drag distance is measured as |dx| + |dy|. For example, moving 15 px across
				// and 8 px down gives 23, which counts as a drag.
				if (Math.abs(event.getX() - x) + Math.abs(event.getY() - y) > 20) {
					if (touchType == 2) {
						sw_on = sw_on ? false : true;
					}

					if (!sw_on) {
						if (src_Drawable != null)
							iv.setBackgroundDrawable(src_Drawable);
					} else {
						if (src_Drawable2 != null)
							iv.setBackgroundDrawable(src_Drawable2);
					}
				} else {
					// For a tap in touchType 2, sw_on already holds the new state, so its source
					// image is shown. touchType 0 leaves the pressed image in place after a tap.
					if (touchType == 2) {
						if (!sw_on) {
							if (src_Drawable != null)
								iv.setBackgroundDrawable(src_Drawable);
						} else {
							if (src_Drawable2 != null)
								iv.setBackgroundDrawable(src_Drawable2);
						}
					} else if (touchType == 1) {
						if (src_Drawable != null)
							iv.setBackgroundDrawable(src_Drawable);
					}
				}
				break;
			}

			return false;
		}
	}

	/**
	 * Returns the freshly decoded bitmap, which is null when decoding failed. Each call also adds
	 * an entry to bitmap_list.
	 */
	public Bitmap readBitmapForWR(int resID, boolean autoByScreenSize) {
		WeakReference<Bitmap> bmref = readWRBitmap(resID, autoByScreenSize);
		return bmref.get();
	}

	/**
	 * Wraps the decoded bitmap in a drawable. A failed decode yields a drawable with a null bitmap
	 * instead of an exception.
	 */
	public BitmapDrawable readBitmapDrawableForWR(int resID,
			boolean autoByScreenSize) {
		WeakReference<Bitmap> bmref = readWRBitmap(resID, autoByScreenSize);
		return (new BitmapDrawable(bmref.get()));
	}

	/**
	 * The decode must succeed, because getNinePatchChunk is called on the result. The drawable has
	 * empty padding and no source name.
	 */
	public NinePatchDrawable readNinePatchDrawableForWR(int resID,
			boolean autoByScreenSize) {
		WeakReference<Bitmap> bmref = readWRBitmap(resID, autoByScreenSize);
		Bitmap bm = bmref.get();
		// The chunk comes from the decoded bitmap, so the resource must carry nine-patch data for
		// the stretch areas to apply.
		byte[] chunk = bm.getNinePatchChunk();
		return new NinePatchDrawable(bm, chunk, new Rect(), null);
	}

	public Bitmap readBitmapForWR(int resID) {
		return readBitmapForWR(resID, true);
	}

	public BitmapDrawable readBitmapDrawableForWR(int resID) {
		return readBitmapDrawableForWR(resID, true);
	}

	public NinePatchDrawable readNinePatchDrawableForWR(int resID) {
		return readNinePatchDrawableForWR(resID, true);
	}

	/**
	 * Decodes at full resolution so the pivot matches the bitmap's real pixel centre. Example: a
	 * 100x40 bitmap rotates about (50, 20).
	 */
	public BitmapDrawable readRotateBitmapDrawableForWR(int resID,
			final float angle) {
		WeakReference<Bitmap> bmref = readWRBitmap(resID, false);
		final Bitmap bmp = bmref.get();

		BitmapDrawable drawable = new BitmapDrawable(bmp) {
			@Override
			public void draw(Canvas canvas) {
				// save and restore confine the rotation to this draw, so later drawing on the same
				// canvas is not rotated.
				canvas.save();
				canvas.rotate(angle, bmp.getWidth() / 2, bmp.getHeight() / 2);
				super.draw(canvas);
				canvas.restore();
			}
		};

		return drawable;
	}

	/**
	 * Every call decodes the resource again; nothing is cached by id. The list grows by one even
	 * when the decode returned null.
	 */
	private WeakReference<Bitmap> readWRBitmap(int resID,
			boolean autoByScreenSize) {
		Bitmap bmp = readImage(context, resID, screenWxH, autoByScreenSize);
		WeakReference<Bitmap> bmref = new WeakReference<Bitmap>(bmp);
		bitmap_list.add(bmref);
		bitmapListCount = bitmap_list.size();
		return bmref;
	}

	/**
	 * Decodes in two passes over one stream: first bounds only, to choose the sample size, then
	 * the real bitmap. Without downsampling the sample size is 1. Running out of memory during
	 * setup or decode returns null, and so does a failed stream reset.
	 */
	private Bitmap readImage(Context context, int resID, int screenHxW,
			boolean autoByScreenSize) {
		InputStream is = context.getResources().openRawResource(resID);

		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only pass fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, options);
		try {
			int sampleSize = autoByScreenSize ? computeSampleSize(options, -1,
					screenHxW) : 1;
			options.inSampleSize = sampleSize;
			options.inJustDecodeBounds = false;
			// inPurgeable lets the system reclaim pixel memory on the platform versions that
			// honour it.
			options.inPurgeable = true;
			// inNativeAlloc is set only where the field exists. Every reflection failure is
			// ignored and decoding continues without it.
			try {
				Field f = BitmapFactory.Options.class
						.getField("inNativeAlloc");
				f.setBoolean(options, true);
			} catch (IllegalArgumentException e) {
			} catch (SecurityException e) {
			} catch (IllegalAccessException e) {
			} catch (NoSuchFieldException e) {
			}

			// The first pass consumed the stream, so it must be rewound; the decode depends on the
			// resource stream supporting reset.
			try {
				is.reset();
			} catch (IOException e) {
				System.err.println("Inputstream reset failed");
				e.printStackTrace();
				return null;
			}
			return BitmapFactory.decodeStream(is, null, options);
		} catch (OutOfMemoryError e) {
			// Only OutOfMemoryError is caught here; other errors propagate.
			System.out.println("OutOfMemoryError id=" + resID);
		}

		return null;
	}

	/**
	 * Returns the smallest integer factor that keeps the decoded pixel count within
	 * maxNumOfPixels. minSideLength -1 imposes no side limit and caps the factor at 128. Example:
	 * 1920x1200 = 2,304,000 pixels against 960,000 gives ceil(sqrt(2.4)) = 2.
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth, h = options.outHeight;
		// -1 means no pixel limit, giving a lower bound of 1.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
				Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		// When the side limit would allow less reduction than the pixel limit needs, the pixel
		// limit wins. With both limits -1 the factor is 1.
		if (upperBound < lowerBound)
			return lowerBound;
		else if ((maxNumOfPixels == -1) && (minSideLength == -1))
			return 1;
		else
			return minSideLength == -1 ? lowerBound : upperBound;
	}

	/**
	 * Rounds the initial factor up to a power of two up to 8, then to a multiple of 8. Examples: 3
	 * becomes 4, 8 stays 8, and 11 becomes 16.
	 */
	private static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);
		int roundedSize;
		// The loop doubles from 1 until it reaches initialSize.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			// Rounds up with integer division: (11 + 7) / 8 * 8 = 16.
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	/**
	 * Returns a mark that a caller can later pass to recycleBitmap to free only the bitmaps
	 * decoded after that point.
	 */
	public int recycleGetBitmapListCount() {
		return bitmapListCount;
	}

	/**
	 * Removes and recycles every entry from index start to the end. Views still showing those
	 * bitmaps must not be drawn afterwards. A start at or beyond the size does nothing, and a
	 * negative start throws.
	 */
	public void recycleBitmap(int start) {
		WeakReference<Bitmap> bmref;
		int k = bitmap_list.size();

		// The loop bound is fixed before the loop starts, so it runs k - start times.
		for (int i = start; i < k; i++) {
			// Each removal shifts later entries down, so index start always holds the next entry
			// to free.
			bmref = bitmap_list.remove(start);
			freeBitmap(bmref.get());
		}

		bitmapListCount = bitmap_list.size();
	}

	/**
	 * The background must be a BitmapDrawable or null, or the cast throws. The background is
	 * detached before its bitmap is recycled.
	 */
	public void recycleBackground(View layout) {
		BitmapDrawable image = (BitmapDrawable) layout.getBackground();
		if (image != null) {
			layout.setBackgroundDrawable(null);
			freeBitmap(image.getBitmap());
		}
	}

	/**
	 * Null, already-recycled or cleared bitmaps are skipped. Runtime errors from recycle are
	 * ignored.
	 */
	private void freeBitmap(Bitmap bm) {
		try {
			if (bm != null) {
				if (!bm.isRecycled()) {
					bm.recycle();
				}
			}
		} catch (RuntimeException e) {
		}
	}

	/**
	 * Reads an image's size without decoding it and scales it by type. Example: 200x100 with
	 * scaleW 1.333 and scaleH 1.25 gives 266x125 for type 0, 266x133 for type 1, 250x125 for type
	 * 2 and 200x100 for type 3. Any other type behaves like 0.
	 */
	public BitmapFactory.Options getImageWH(int image_id, int type) {
		InputStream is = context.getResources().openRawResource(image_id);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, options);

		// Types 1 and 2 apply one factor to both sides, keeping the image's aspect ratio.
		switch (type) {
		case 0:
			options.outWidth = (int) (options.outWidth * scaleW);
			options.outHeight = (int) (options.outHeight * scaleH);
			break;
		case 1:
			options.outWidth = (int) (options.outWidth * scaleW);
			options.outHeight = (int) (options.outHeight * scaleW);
			break;
		case 2:
			options.outWidth = (int) (options.outWidth * scaleH);
			options.outHeight = (int) (options.outHeight * scaleH);
			break;
		case 3:
			options.outWidth = (int) (options.outWidth * 1);
			options.outHeight = (int) (options.outHeight * 1);
			break;
		default:
			options.outWidth = (int) (options.outWidth * scaleW);
			options.outHeight = (int) (options.outHeight * scaleH);
			break;
		}

		return options;
	}

	/**
	 * true scales width by scaleW and height by scaleH; false returns the raw pixel size.
	 */
	public BitmapFactory.Options getImageWH(int image_id, boolean scaleflag) {
		InputStream is = context.getResources().openRawResource(image_id);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, options);

		if (scaleflag) {
			options.outWidth = (int) (options.outWidth * scaleW);
			options.outHeight = (int) (options.outHeight * scaleH);
		}

		return options;
	}

	/**
	 * Same type table as the resource version, read from a file path. If the file cannot be read,
	 * outWidth and outHeight stay at BitmapFactory.Options' default of -1 before scaling.
	 */
	public BitmapFactory.Options getImageWH(File file, int type) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);

		switch (type) {
		case 0:
			options.outWidth = (int) (options.outWidth * scaleW);
			options.outHeight = (int) (options.outHeight * scaleH);
			break;
		case 1:
			options.outWidth = (int) (options.outWidth * scaleW);
			options.outHeight = (int) (options.outHeight * scaleW);
			break;
		case 2:
			options.outWidth = (int) (options.outWidth * scaleH);
			options.outHeight = (int) (options.outHeight * scaleH);
			break;
		case 3:
			options.outWidth = (int) (options.outWidth * 1);
			options.outHeight = (int) (options.outHeight * 1);
			break;
		default:
			options.outWidth = (int) (options.outWidth * scaleW);
			options.outHeight = (int) (options.outHeight * scaleH);
			break;
		}

		return options;
	}

	/**
	 * File version of the boolean scaling rule.
	 */
	public BitmapFactory.Options getImageWH(File file, boolean scaleflag) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);

		if (scaleflag) {
			options.outWidth = (int) (options.outWidth * scaleW);
			options.outHeight = (int) (options.outHeight * scaleH);
		}

		return options;
	}

	/**
	 * Defaults to per-axis scaling.
	 */
	public BitmapFactory.Options getImageWH(int image_id) {
		return getImageWH(image_id, true);
	}

	/**
	 * -1 leaves that state without a drawable. Any other id is decoded and downsampled.
	 */
	public StateListDrawable setCheckboxDrawable(int resIdOn, int resIdOff) {
		Drawable on = null, off = null;

		if (resIdOn != -1) {
			on = readBitmapDrawableForWR(resIdOn);
		}

		if (resIdOff != -1) {
			off = readBitmapDrawableForWR(resIdOff);
		}

		return setCheckboxDrawable(on, off);
	}

	/**
	 * The first argument is shown whenever the box is unchecked, and the second whenever it is
	 * checked. The pressed, focused and window-focus entries do not change that mapping.
	 */
	public StateListDrawable setCheckboxDrawable(Drawable resIdOn,
			Drawable resIdOff) {
		StateListDrawable bg = new StateListDrawable();

		Drawable normal = resIdOn, pressed = resIdOff;

		// StateListDrawable uses the first entry whose states all match, so the specific
		// combinations come before the broader ones.
		bg.addState(new int[] { state.checked, -state.window_focused,
				state.enabled }, pressed);
		bg.addState(new int[] { -state.checked, -state.window_focused,
				state.enabled }, normal);
		bg.addState(new int[] { state.checked, state.pressed, state.enabled },
				pressed);
		bg.addState(new int[] { -state.checked, state.pressed, state.enabled },
				normal);
		bg.addState(new int[] { state.checked, state.focused, state.enabled },
				pressed);
		bg.addState(new int[] { -state.checked, state.focused, state.enabled },
				normal);

		bg.addState(new int[] { -state.checked, state.enabled }, normal);
		bg.addState(new int[] { state.checked, state.enabled }, pressed);
		bg.addState(new int[] { state.checked, -state.window_focused }, pressed);
		bg.addState(new int[] { -state.checked, -state.window_focused }, normal);
		bg.addState(new int[] { state.checked, state.focused }, pressed);
		bg.addState(new int[] { -state.checked, state.focused }, normal);
		// The final single-state entries cover disabled boxes, which none of the enabled entries
		// above match.
		bg.addState(new int[] { -state.checked }, normal);
		bg.addState(new int[] { state.checked }, pressed);

		return bg;
	}

	/**
	 * The first id is the idle image and the second the pressed or focused image. -1 leaves that
	 * slot null.
	 */
	private StateListDrawable setButtonDrawable(int resInt, int resNor) {
		Drawable normal = null, pressed = null;

		if (resInt != -1) {
			normal = readBitmapDrawableForWR(resInt);
		}

		if (resNor != -1) {
			pressed = readBitmapDrawableForWR(resNor);
		}

		return setButtonDrawable(normal, pressed);
	}

	/**
	 * A disabled button shows normal. Pressed or focused while enabled shows pressed.
	 */
	public StateListDrawable setButtonDrawable(Drawable normal, Drawable pressed) {
		StateListDrawable bg = new StateListDrawable();

		bg.addState(new int[] { -state.enabled }, normal);

		bg.addState(new int[] { state.pressed, state.enabled }, pressed);

		bg.addState(new int[] { state.focused, state.enabled }, pressed);

		// This catch-all for enabled must stay after the pressed and focused entries, or it would
		// match first and hide them.
		bg.addState(new int[] { state.enabled }, normal);

		return bg;
	}

	/**
	 * All three colours form the gradient. The radius, stroke width and dash values are applied as
	 * raw pixels, without any design scaling.
	 */
	public GradientDrawable createGradientDrawable(GradientDrawable.Orientation o,
			int start_color, int center_color, int end_color, int shape,
			int gradient_type, float gradient_center_x, float gradient_center_y,
			float radius, int stroke_width, int stroke_color,
			float stroke_dash_width, float stroke_dash_gap) {
		GradientDrawable gd = new GradientDrawable(o, new int[] { start_color,
				center_color, end_color });

		gd.setShape(shape);
		gd.setGradientType(gradient_type);
		gd.setGradientCenter(gradient_center_x, gradient_center_y);
		gd.setCornerRadius(radius);
		gd.setStroke(stroke_width, stroke_color, stroke_dash_width,
				stroke_dash_gap);

		return gd;
	}

	/**
	 * Always bold. The size is multiplied by scaleFont, so 36 × 0.625 becomes 22.5 scaled pixels.
	 */
	public void setTextView(TextView tv, String txt, int size, int color) {
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setTextColor(color);

		tv.setText(txt);
		tv.setTextSize((float) (size * scaleFont));
	}

	/**
	 * Uses the activity and context stored by the constructor.
	 */
	public void changeUi(Class<?> cls, EFFECTS effects) {
		changeUi(activity, context, cls, effects);
	}

	/**
	 * Starts cls and finishes the current activity. overridePendingTransition must follow
	 * startActivity or finish directly, which is why it comes last.
	 */
	public static void changeUi(Activity activity, Context context,
			Class<?> cls, EFFECTS effects) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		activity.startActivity(intent);
		activity.finish();
		setChangeEffects(activity, effects);
	}

	/**
	 * A null effects value also takes the final alpha branch.
	 */
	public static void setChangeEffects(Activity activity, EFFECTS effects) {
		if (effects == EFFECTS.ACTIVITY_EFFECTS_BACK) {
			activity.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
		} else if (effects == EFFECTS.ACTIVITY_EFFECTS_NEXT) {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else if (effects == EFFECTS.ACTIVITY_EFFECTS_ROTATE) {
			activity.overridePendingTransition(R.anim.rotate_in,
					R.anim.rotate_out);
		} else if (effects == EFFECTS.ACTIVITY_EFFECTS_ZOOM) {
			activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		} else {
			activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
	}

	/**
	 * The no-animation flag and the zero transitions together suppress both the opening and the
	 * closing animation.
	 */
	public static void changeUi(Activity activity, Context context,
			Class<?> cls) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); // no Effects
		intent.setClass(context, cls);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * bundle's extras go to the new activity, which opens with the default transition.
	 */
	public static void changeUi(Activity activity, Context context,
			Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * ListView that highlights the touched row by replacing the background of the v[0] view stored
	 * in that row's tag. It picks the drawable from selectorDrawable by the row's position class,
	 * saves the old background in d, and restores it on ACTION_UP.
	 */
	public class CustomListView extends ListView {
		/**
		 * Row tag of the currently highlighted row, or null when no row is highlighted.
		 */
		private MyBaseAdapter.ViewHolder holder;

		/**
		 * Stays null unless setSelectorID runs, and in that case no row highlighting happens.
		 */
		private Drawable[] selectorDrawable = null;
		private Drawable d;
		private int postition;
		/**
		 * 0 defers to ListView's own solid color.
		 */
		private int solidColor = 0;
		private ScrollView sv = null;
		/**
		 * -1 allows every row to be highlighted.
		 */
		private int realCount = -1;

		public CustomListView(Context context) {
			super(context);
		}

		public void setRealCount(int c) {
			realCount = c;
		}

		public void setScrollView(ScrollView s) {
			sv = s;
		}

		/**
		 * Decodes one drawable per id with downsampling. Position classes from
		 * getPositionBackground index this array.
		 */
		public void setSelectorID(int[] selectorResID) {
			setDrawSelectorOnTop(false);

			selectorDrawable = new Drawable[selectorResID.length];
			for (int i = 0; i < selectorResID.length; i++) {
				selectorDrawable[i] = readBitmapDrawableForWR(selectorResID[i]);
			}
		}

		public void setSolidColor(int color) {
			solidColor = color;
		}

		/**
		 * The framework uses this color when drawing fading edges; a non-zero solidColor overrides
		 * ListView's value.
		 */
		@Override
		public int getSolidColor() {
			return solidColor == 0 ? super.getSolidColor() : solidColor;
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// Stops the enclosing ScrollView from intercepting this gesture, so drags scroll the
			// list instead of the parent.
			if (sv != null) {
				sv.requestDisallowInterceptTouchEvent(true);
			}

			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (selectorDrawable != null) {
					// Any highlight still showing from an earlier gesture is undone before a new
					// row is chosen.
					if (holder != null) {
						holder.v[0].setBackgroundDrawable(d);
						holder = null;
					}

					// pointToPosition returns a negative value when the touch lands between or
					// outside rows, and such a touch clears the highlight.
					postition = pointToPosition((int) ev.getX(),
							(int) ev.getY());
					// Rows at or beyond realCount get no highlight, for example rows after the
					// real data.
					if (postition >= 0 && (realCount < 0 || postition < realCount)) {
						// getChildAt takes an index among visible children, so the first visible
						// position is subtracted from the adapter position.
						holder = (MyBaseAdapter.ViewHolder) getChildAt(
								postition - getFirstVisiblePosition()).getTag();
						if (holder != null) {
							d = holder.v[0].getBackground();
							holder.v[0].setBackgroundDrawable(selectorDrawable[getListViewPosBg(postition)]);
						}
					} else {
						holder = null;
					}
				}
				break;
			// The saved background is restored only on ACTION_UP; other actions leave the
			// highlight as it is.
			case MotionEvent.ACTION_UP:
				if (holder != null) {
					holder.v[0].setBackgroundDrawable(d);
					holder = null;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			}

			return super.onTouchEvent(ev);
		}

		/**
		 * The position class is computed against getCount(), which includes any footer views.
		 */
		public int getListViewPosBg(int position) {
			return getPositionBackground(position, getCount());
		}
	}

	/**
	 * WebView that copies every touch event to an optional listener before its normal handling.
	 */
	class MyWebView extends WebView {
		private View.OnTouchListener touch = null;

		public MyWebView(Context context, View.OnTouchListener touch_) {
			super(context);
			touch = touch_;
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			if (touch != null) {
				// The listener receives a null view, and its return value is ignored, so it cannot
				// consume the event.
				touch.onTouch(null, ev);
			}
			return super.onTouchEvent(ev);
		}
	}
}

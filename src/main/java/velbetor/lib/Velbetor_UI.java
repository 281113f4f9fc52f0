/*
 * Builds Android screens in code, sizing and placing views by scaling dimensions given against a
 * reference design size to the actual display. The constructor computes per-axis ratios and a font
 * factor once, and every factory method turns design-unit sizes and margins into pixel layout
 * parameters through one shared size step. When no explicit size is given, that step sizes a view
 * from the decoded bounds of its background image. Images are decoded from raw resources with
 * optional downsampling, and each decoded bitmap is tracked by weak reference, so a caller can
 * note the count before building a screen and later recycle everything loaded after it. Touch
 * listeners swap backgrounds on press, a title bar of up to four icons and a label is built once
 * and then configured, and dialog and activity helpers add window flags and transition animations.
 */
package velbetor.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.FrameLayout.LayoutParams;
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
import java.util.ArrayList;
import java.util.List;

import velbetor.mls.MyData;
import velbetor.mls.R;

/**
 * Holds the display metrics of one Context and the list of decoded bitmaps. The scale fields are
 * read by almost every factory method, so param_app_need_when_calculate must run before views are
 * built. The constructor does this only when context is non-null; otherwise every scale stays 1
 * and screenWxH stays 0.
 */
public class Velbetor_UI {
	/**
	 * Used only to find views by ID and to start or finish activities; every other method works
	 * through context.
	 */
	private Activity activity;
	private Context context;
	/**
	 * Reference design width and height. Width, height and margin arguments throughout are given
	 * in these units, and scaleW and scaleH convert them to pixels.
	 */
	public int SOURCE_IMAGE_WIDTH = 960;
	public int SOURCE_IMAGE_HEIGHT = 600;
	/**
	 * Display size in pixels; screenWxH is also the pixel budget passed to readImage when bitmaps
	 * are downsampled.
	 */
	public int screenWidth, screenHeight, screenWxH;
	/**
	 * scaleW and scaleH map design units to pixels on each axis, scaleFont is applied to text
	 * sizes before they are set in sp, and density is the display's dp-to-pixel factor.
	 */
	public double scaleW = 1, scaleH = 1, scaleFont = 1, density = 1;
	/**
	 * Approximate diagonal in inches; screenSizeWidth and screenSizeHeight give the display in dp.
	 */
	public double screenSize;
	public int screenSizeWidth, screenSizeHeight;
	/**
	 * Mirrors bitmap_list.size() after each load or recycle, so a caller can read it as a
	 * checkpoint for recycleBitmap.
	 */
	private int bitmapListCount = 0;
	/**
	 * Every bitmap decoded through readWRBitmap, in load order. Weak references let unreferenced
	 * bitmaps be collected while keeping their position for range recycling.
	 */
	private List<WeakReference<Bitmap>> bitmap_list = new ArrayList<WeakReference<Bitmap>>();

	/**
	 * Stores the activity and context and, when a context is given, computes all metrics at once.
	 * Passing 0 for both src_w and src_h keeps the 960x600 default, flipped to portrait if the
	 * device is in portrait.
	 */
	public Velbetor_UI(Activity activity, Context context, int src_w, int src_h) {
		this.activity = activity;
		this.context = context;
		if(context!=null) {
			param_app_need_when_calculate(null,src_w,src_h);
		}
	}
    /**
     * Recomputes every metric from the current display and can optionally replace the screen size
     * and font factor with values from s_MyData. Calling it again overwrites the earlier results.
     */
    public void param_app_need_when_calculate(MyData s_MyData,int src_w, int src_h) {
        // Either dimension nonzero replaces the reference size outright. With both 0 the existing
        // reference is kept and only flipped to match a portrait device, so 960x600 becomes
        // 600x960.
        if(src_w != 0 || src_h != 0) {
            SOURCE_IMAGE_WIDTH = src_w;
            SOURCE_IMAGE_HEIGHT = src_h;
        } else {
            Configuration cfg = context.getResources().getConfiguration();
            if(cfg.orientation == Configuration.ORIENTATION_PORTRAIT && SOURCE_IMAGE_WIDTH > SOURCE_IMAGE_HEIGHT) {
                int tmp = SOURCE_IMAGE_WIDTH;
                SOURCE_IMAGE_WIDTH = SOURCE_IMAGE_HEIGHT;
                SOURCE_IMAGE_HEIGHT = tmp;
            }
        }
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		density = dm.density;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
        screenWxH = dm.widthPixels * dm.heightPixels;
        // Example: a 1920x1080 landscape display against 960x600 gives scaleW 2.0 and scaleH 1.8.
        scaleW = (double)screenWidth / SOURCE_IMAGE_WIDTH;
		scaleH = (double)screenHeight / SOURCE_IMAGE_HEIGHT;
		// Pixel sizes are converted to dp and the diagonal is divided by 160 dp per inch. At
		// density 3 the 1920x1080 display is 640x360 dp, a diagonal of about 734 dp, so screenSize
		// is about 4.6.
		double x = Math.pow(screenWidth / density, 2);
		double y = Math.pow(screenHeight / density, 2);
		screenSize = Math.sqrt(x + y) / 160;
		screenSizeWidth = (int)(screenWidth / density);
		screenSizeHeight= (int)(screenHeight / density);

		// The font factor follows the smaller axis scale and is divided by density because
		// setTextSize takes sp, which the platform multiplies back by the display density. With
		// scaleH 1.8 and density 3, scaleFont is 0.6, so size 30 becomes 18 sp, about 54 pixels at
		// the default font scale.
		if(scaleW >= scaleH) {
			scaleFont = scaleH / density;
		} else {
			scaleFont = scaleW / density;
		}
        // Values from s_MyData override the display-derived size. This block runs after the scales
        // above so that it can replace them.
        if(s_MyData!=null) {
            int width,height;
            // src_w greater than src_h selects the landscape pair; equal values, including both 0,
            // select the _v pair.
            if(src_w > src_h) {//橫的
                width = s_MyData.realWidth;
                height= s_MyData.realHeight;
            } else {
                width = s_MyData.realWidth_v;
                height= s_MyData.realHeight_v;
            }
            // A non-positive height leaves the display metrics and scales in place and only logs a
            // message. The width is taken as given whenever the height is positive.
            if(height > 0) {
                screenWidth  = width;
                screenHeight = height;
                screenWxH = screenWidth * screenHeight;
				scaleW = (double) screenWidth / SOURCE_IMAGE_WIDTH;
				scaleH = (double) screenHeight / SOURCE_IMAGE_HEIGHT;
            } else {
                System.err.println("[Velbetor_UI] realheight <= 0");
            }
            // A positive font_scale replaces density as the divisor and uses the recomputed
            // scales. When scaleW equals scaleH, either branch gives the same value.
            if(s_MyData.font_scale > 0) {
                if(scaleH < scaleW) {
                    scaleFont = scaleH / s_MyData.font_scale;
                } else {
                    scaleFont = scaleW / s_MyData.font_scale;
                }
            }
            System.err.println("[Velbetor_UI] screenWidth = "+screenWidth+", screenHeight = "+screenHeight);
        }
	}

	//公用方法
	public Context getContext() {
		return context;
	}

	/**
	 * Locks orientation, removes the title bar and keeps the screen on. requestWindowFeature only
	 * works before the activity's content view is set, so this must be called before
	 * setContentView.
	 */
	public static void setFullScreen(Activity activity, boolean orientation) {
		// The platform orientation constants are 1 for portrait and 0 for landscape.
		activity.setRequestedOrientation(orientation ? 1 : 0); //直向 : 橫向
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE); //no title
		// The value has every bit set and FLAG_KEEP_SCREEN_ON is the mask, so only that flag is
		// turned on and all other window flags are left unchanged.
		activity.getWindow().setFlags(0xffffffff, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	public static void setFullScreen(Activity activity, int orientation) {
		// Values from -1 (unspecified) to 10 are passed through as platform orientation constants;
		// anything else falls back to -1, letting the system choose.
		if(orientation >= -1 && orientation <= 10) {
			activity.setRequestedOrientation(orientation);
		} else {
			activity.setRequestedOrientation(-1);
		}
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE); //no title
		activity.getWindow().setFlags(0xffffffff, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	//元件套用相對位置
	public void relativeView(View target, View dest, int add_left, int add_top, int add_right, int add_bottom) {
		//以target為基準 把dest排在target旁邊
		LayoutParams p_dest = ((LayoutParams)target.getLayoutParams());
		// Places dest next to target in the same FrameLayout by copying target's gravity and
		// margins, then shifting dest's margin on each axis. Both views must already hold
		// FrameLayout.LayoutParams, or the casts throw. The add_* offsets are design units scaled
		// by scaleW or scaleH. For left or right gravity only the first nonzero of add_left and
		// add_right is used; top and bottom gravity treat add_top and add_bottom the same way.
		LayoutParams p = new LayoutParams(((LayoutParams)dest.getLayoutParams()).width, ((LayoutParams)dest.getLayoutParams()).height);
		// Half-widths and half-heights of both views: for centered gravity this is the
		// center-to-center distance at which their edges touch.
		int w_spacing = p_dest.width/2 + p.width/2;
		int h_spacing = p_dest.height/2 + p.height/2;
		p.gravity = p_dest.gravity;
		p.leftMargin = p_dest.leftMargin;
		p.topMargin = p_dest.topMargin;
		p.rightMargin = p_dest.rightMargin;
		p.bottomMargin = p_dest.bottomMargin;
		// Gravity.LEFT and RIGHT both contain the CENTER_HORIZONTAL bit, so full masks are
		// compared and the centered case is tested last. Example with scaleW 2, target leftMargin
		// 100 and width 200, dest width 50: add_right 10 gives leftMargin 100+200+20 = 320, a
		// 20-pixel gap to the right. add_left 10 gives 100-(50+20) = 30, so dest ends 20 pixels
		// left of target.
		if((p_dest.gravity & Gravity.LEFT) == Gravity.LEFT) {
			if(add_left != 0) {
				p.leftMargin -= p.width + (int) (add_left * scaleW);
			} else if(add_right != 0) {
				p.leftMargin += p_dest.width + (int) (add_right * scaleW);
			}
		} else if((p_dest.gravity & Gravity.RIGHT) == Gravity.RIGHT) {
			if(add_left != 0) {
				p.rightMargin += p_dest.width + (int) (add_left * scaleW);
			} else if(add_right != 0) {
				p.rightMargin -= p.width + (int) (add_right * scaleW);
			}
		} else if((p_dest.gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
			if(add_left != 0) {
				p.leftMargin -= (int) (add_left * scaleW) + w_spacing;
			}
			if(add_right != 0) {
				p.rightMargin -= (int) (add_right * scaleW) + w_spacing;
			}
		}
		// Vertical placement repeats the horizontal logic with the TOP, BOTTOM and CENTER_VERTICAL
		// masks, heights and scaleH.
		if((p_dest.gravity & Gravity.TOP) == Gravity.TOP) {
			if(add_top != 0) {
				p.topMargin -= p.height + (int) (add_top * scaleH);
			} else if(add_bottom != 0) {
				p.topMargin += p_dest.height + (int) (add_bottom * scaleH);
			}
		} else if((p_dest.gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
			if(add_top != 0) {
				p.bottomMargin += p_dest.height + (int) (add_top * scaleH);
			} else if(add_bottom != 0) {
				p.bottomMargin -= p.height + (int) (add_bottom * scaleH);
			}
		} else if((p_dest.gravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL) {
			if(add_top != 0) {
				p.topMargin -= (int) (add_top * scaleH) + h_spacing;
			}
			if(add_bottom != 0) {
				p.bottomMargin -= (int) (add_bottom * scaleH) + h_spacing;
			}
		}
		// A new LayoutParams object is assigned, so dest's own previous gravity and margins are
		// discarded.
		dest.setLayoutParams(p);
	}
	//元件套用XYWH
	public static class SetWhat {
		/**
		 * Bit flags for the setWhat argument of reSetUiPosition and its variants. Each set bit
		 * lets that field replace the view's current value; clear bits keep it.
		 */
		public static final int Gravity = 0x1;
		public static final int Left 	= 0x2;
		public static final int Top 	= 0x4;
		public static final int Right   = 0x8;
		public static final int Bottom  = 0x10;
		public static final int Width 	= 0x20;
		public static final int Height  = 0x40;
		/**
		 * All seven bits, 0x7F: replaces the gravity, every margin and both sizes.
		 */
		public static final int all 	= (Gravity | Left | Top | Right | Bottom | Width | Height);
	};
	/**
	 * Rebuilds v's FrameLayout.LayoutParams from the current ones, changing only the fields
	 * selected in setWhat. v must already have FrameLayout params, so call this after addView or
	 * setLayoutParams. Positive width and height are scaled from design units, while margins are
	 * taken as pixels; reSetUiPosition_scale scales the margins too.
	 */
	public LayoutParams reSetUiPosition(View v, int imagebutton_weather, int width, int height, int setWhat, int gravity, int left, int top, int right, int bottom) {
		LayoutParams p1 = (LayoutParams) v.getLayoutParams();
		int w = p1.width;
		int h = p1.height;
		// imagebutton_weather 2 scales width by scaleH and 1 scales height by scaleW, so an image
		// keeps its aspect ratio following one axis; other values scale each axis by its own
		// ratio. With scaleW 2 and scaleH 1.8, width 100 becomes 180 under 2 and 200 otherwise,
		// and height 50 becomes 100 under 1 and 90 otherwise.
		if((setWhat & SetWhat.Width) == SetWhat.Width) {
			if(width > 0) {
				switch (imagebutton_weather) {
					case 2:
						w = (int) (width * scaleH);
						break;
					default: w = (int)(width * scaleW);
						break;
				}
			} else {
				// Zero and negative values, such as FILL_PARENT (-1) or WRAP_CONTENT (-2), are
				// passed through unscaled.
				w = width;
			}
		}
		if((setWhat & SetWhat.Height) == SetWhat.Height) {
			if(height > 0) {
				switch (imagebutton_weather) {
					case 1:
						h = (int) (height * scaleW);
						break;
					default: h = (int)(height * scaleH);
						break;
				}
			} else {
				h = height;
			}
		}
		// The fresh params are filled from the old ones first, so unselected fields survive the
		// replacement.
		LayoutParams l = new LayoutParams(w,
				h);
		l.gravity = p1.gravity;
		l.leftMargin = p1.leftMargin;
		l.rightMargin = p1.rightMargin;
		l.topMargin = p1.topMargin;
		l.bottomMargin = p1.bottomMargin;
		if((setWhat & SetWhat.Gravity) == SetWhat.Gravity) {
			l.gravity = gravity;
		}
		if((setWhat & SetWhat.Left) == SetWhat.Left) {
			l.leftMargin = left;
		}
		if((setWhat & SetWhat.Top) == SetWhat.Top) {
			l.topMargin = top;
		}
		if((setWhat & SetWhat.Right) == SetWhat.Right) {
			l.rightMargin = right;
		}
		if((setWhat & SetWhat.Bottom) == SetWhat.Bottom) {
			l.bottomMargin = bottom;
		}
		v.setLayoutParams(l);
		return l;
	}
	/**
	 * Scales the four margins before delegating. The compound assignment truncates toward zero, so
	 * left 15 at scaleW 1.5 becomes 22. Width and height are scaled only once, inside
	 * reSetUiPosition.
	 */
	public LayoutParams reSetUiPosition_scale(View v, int imagebutton_weather, int width, int height, int setWhat, int gravity, int left, int top, int right, int bottom) {
		left *= scaleW;
		top *= scaleH;
		right *= scaleW;
		bottom *= scaleH;
		return reSetUiPosition(v,imagebutton_weather, width, height, setWhat,gravity,left,top,right,bottom);
	}
	//元件套用XYWH (LinearLayout)
	public LinearLayout.LayoutParams reSetUiPosition2(View v, int imagebutton_weather, int width, int height, int setWhat, int gravity, int left, int top, int right, int bottom) {
		// Same steps as reSetUiPosition for a view inside a LinearLayout; v must already hold
		// LinearLayout.LayoutParams, or the cast throws.
		LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) v.getLayoutParams();
		int w = p1.width;
		int h = p1.height;
		if((setWhat & SetWhat.Width) == SetWhat.Width) {
			if(width > 0) {
				switch (imagebutton_weather) {
					case 2:
						w = (int) (width * scaleH);
						break;
					default: w = (int)(width * scaleW);
						break;
				}
			} else {
				w = width;
			}
		}
		if((setWhat & SetWhat.Height) == SetWhat.Height) {
			if(height > 0) {
				switch (imagebutton_weather) {
					case 1:
						h = (int) (height * scaleW);
						break;
					default: h = (int)(height * scaleH);
						break;
				}
			} else {
				h = height;
			}
		}
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(w,
				h);
		l.gravity = p1.gravity;
		l.leftMargin = p1.leftMargin;
		l.rightMargin = p1.rightMargin;
		l.topMargin = p1.topMargin;
		l.bottomMargin = p1.bottomMargin;
		if((setWhat & SetWhat.Gravity) == SetWhat.Gravity) {
			l.gravity = gravity;
		}
		if((setWhat & SetWhat.Left) == SetWhat.Left) {
			l.leftMargin = left;
		}
		if((setWhat & SetWhat.Top) == SetWhat.Top) {
			l.topMargin = top;
		}
		if((setWhat & SetWhat.Right) == SetWhat.Right) {
			l.rightMargin = right;
		}
		if((setWhat & SetWhat.Bottom) == SetWhat.Bottom) {
			l.bottomMargin = bottom;
		}
		v.setLayoutParams(l);
		return l;
	}
	/**
	 * LinearLayout counterpart of reSetUiPosition_scale, with the same truncating margin scaling.
	 */
	public LinearLayout.LayoutParams reSetUiPosition_scale2(View v, int imagebutton_weather, int width, int height, int setWhat, int gravity, int left, int top, int right, int bottom) {
		left *= scaleW;
		top *= scaleH;
		right *= scaleW;
		bottom *= scaleH;
		return reSetUiPosition2(v,imagebutton_weather, width, height, setWhat,gravity,left,top,right,bottom);
	}

	/**
	 * Fallback size used by getFrameLayoutParams and getLinearLayoutParams only when neither an
	 * explicit width and height pair nor a background image decides the size.
	 */
	public enum defaultWH {
		DEFAULT_FPW_FPH,//FILL_PARENT,FILL_PARENT
		DEFAULT_WCW_WCH,//WRAP_CONTENT,WRAP_CONTENT
		DEFAULT_FPW_WCH,//FILL_PARENT,WRAP_CONTENT
		DEFAULT_WCW_FPH,//WRAP_CONTENT,FILL_PARENT
	}
	/**
	 * Chooses the size in three steps: both width and height nonzero, then a positive backgroundID
	 * whose decoded bounds give the size, then the dWH default. Gravity is copied, and the four
	 * margins are always scaled from design units.
	 */
	public FrameLayout.LayoutParams getFrameLayoutParams(int imagebutton_weather, int backgroundID, int width, int height, int gravity, int left, int top, int right, int bottom, defaultWH dWH) {
		FrameLayout.LayoutParams lp ;
		// Only positive sizes are scaled, so the pair (200, WRAP_CONTENT) keeps -2 for height
		// while 200 becomes 400 at scaleW 2. If either value is 0, this step is skipped entirely.
		if(width != 0 && height != 0) {
			if(width > 0) width = (int)(width * scaleW);
			if(height> 0) height= (int)(height * scaleH);
			lp = new FrameLayout.LayoutParams(width,height);
		} else if(backgroundID > 0) {
			BitmapFactory.Options option = getImageWH(backgroundID, imagebutton_weather);
			lp = new FrameLayout.LayoutParams(option.outWidth, option.outHeight);
		} else {
			switch(dWH) {
				case DEFAULT_WCW_FPH:
					lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
					break;
				case DEFAULT_FPW_WCH:
					lp = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					break;
				case DEFAULT_WCW_WCH:
					lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					break;
				case DEFAULT_FPW_FPH:
				default:
					lp = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					break;
			}
		}
		lp.gravity = gravity;
		// Margins are truncated after scaling: with scaleW 2 and scaleH 1.8, margins of (10, 10,
		// 0, 0) become (20, 18, 0, 0).
		lp.setMargins((int)(left * scaleW), (int)(top * scaleH), (int)(right * scaleW), (int)(bottom * scaleH));
		return lp;
	}

	/**
	 * Same size selection and margin scaling as getFrameLayoutParams, producing LinearLayout
	 * params.
	 */
	public LinearLayout.LayoutParams getLinearLayoutParams(int imagebutton_weather, int backgroundID, int width, int height, int gravity, int left, int top, int right, int bottom, defaultWH dWH) {
		LinearLayout.LayoutParams lp ;
		if(width != 0 && height != 0) {
			if(width > 0) width = (int)(width * scaleW);
			if(height> 0) height= (int)(height * scaleH);
			lp = new LinearLayout.LayoutParams(width,height);
		} else if(backgroundID > 0) {
			BitmapFactory.Options option = getImageWH(backgroundID, imagebutton_weather);
			lp = new LinearLayout.LayoutParams(option.outWidth, option.outHeight);
		} else {
			switch(dWH) {
				case DEFAULT_WCW_FPH:
					lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
					break;
				case DEFAULT_FPW_WCH:
					lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					break;
				case DEFAULT_WCW_WCH:
					lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					break;
				case DEFAULT_FPW_FPH:
				default:
					lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					break;
			}
		}
		lp.gravity = gravity;
		lp.setMargins((int)(left * scaleW), (int)(top * scaleH), (int)(right * scaleW), (int)(bottom * scaleH));
		return lp;
	}

	/**
	 * Assigns the computed params to setV and adds it to addToV. With a null parent only the
	 * params are set, so the caller can attach the view later.
	 */
	public void ViewAddToLinearLayout(LinearLayout addToV, View setV, int imagebutton_weather, int backgroundID, int width, int height, int gravity, int left, int top, int right, int bottom, defaultWH dWH) {
		LinearLayout.LayoutParams lp = getLinearLayoutParams(imagebutton_weather, backgroundID, width, height, gravity, left, top, right, bottom, dWH);
		setV.setLayoutParams(lp);
		if(addToV != null) {
			addToV.addView(setV);
		}
	}
	public void ViewAddToFrameLayout(FrameLayout addToV, View setV, int imagebutton_weather, int backgroundID, int width, int height, int gravity, int left, int top, int right, int bottom, defaultWH dWH) {
		FrameLayout.LayoutParams lp = getFrameLayoutParams(imagebutton_weather, backgroundID, width, height, gravity, left, top, right, bottom, dWH);
		setV.setLayoutParams(lp);
		if(addToV != null) {
			addToV.addView(setV);
		}
	}

	/**
	 * Looks up an existing FrameLayout in the activity and optionally gives it a downsampled
	 * background. The activity must be non-null with its content view set, and the view with that
	 * ID must be a FrameLayout.
	 */
	public FrameLayout getFrameLayoutFromID(int ID,int backgroundID) {
		FrameLayout main = (FrameLayout) activity.findViewById(ID);
		if(backgroundID>0) {
			main.setBackgroundDrawable(readBitmapDrawableForWR(backgroundID));
		}
		return main;
	}
	/**
	 * backgroundID is also passed to the size step, so when width or height is 0 the layout takes
	 * the scaled image size, and otherwise FILL_PARENT on both axes.
	 */
	public LinearLayout createLinearLayout(FrameLayout addTo_frameLayout, int backgroundID, boolean vertical, int width, int height, int gravity, int left, int top, int right, int bottom) {
		LinearLayout llv = createLinearLayout(backgroundID,vertical);
		ViewAddToFrameLayout(addTo_frameLayout, llv, -1, backgroundID, width, height, gravity, left, top, right, bottom, defaultWH.DEFAULT_FPW_FPH);
		return llv;
	}
	public LinearLayout createLinearLayout(LinearLayout addTo_linearLayout, int backgroundID, boolean vertical, int width, int height, int gravity, int left, int top, int right, int bottom) {
		LinearLayout llv = createLinearLayout(backgroundID,vertical);
		ViewAddToLinearLayout(addTo_linearLayout, llv, -1, backgroundID, width, height, gravity, left, top, right, bottom, defaultWH.DEFAULT_FPW_FPH);
		return llv;
	}
	/**
	 * Creates an unattached layout; a positive backgroundID is decoded with downsampling and
	 * tracked in bitmap_list.
	 */
	public LinearLayout createLinearLayout(int backgroundID, boolean vertical) {
		LinearLayout llv = new LinearLayout(context);
		llv.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		if(backgroundID > 0) {
			llv.setBackgroundDrawable(readBitmapDrawableForWR(backgroundID));
		}
		return llv;
	}

	/**
	 * Frame counterparts of the createLinearLayout overloads, following the same size rules.
	 */
	public FrameLayout createFrameLayout(FrameLayout addTo_frameLayout, int backgroundID, int width, int height, int gravity, int left, int top, int right, int bottom) {
		FrameLayout llv = createFrameLayout(backgroundID);
		ViewAddToFrameLayout(addTo_frameLayout, llv, -1, backgroundID, width, height, gravity, left, top, right, bottom, defaultWH.DEFAULT_FPW_FPH);
		return llv;
	}
	public FrameLayout createFrameLayout(LinearLayout addTo_linearLayout, int backgroundID, int width, int height, int gravity, int left, int top, int right, int bottom) {
		FrameLayout llv = createFrameLayout(backgroundID);
		ViewAddToLinearLayout(addTo_linearLayout, llv, -1, backgroundID, width, height, gravity, left, top, right, bottom, defaultWH.DEFAULT_FPW_FPH);
		return llv;
	}
	public FrameLayout createFrameLayout(int backgroundID) {
		FrameLayout llv = new FrameLayout(context);
		if(backgroundID > 0) {
			llv.setBackgroundDrawable(readBitmapDrawableForWR(backgroundID));
		}
		return llv;
	}

	/**
	 * tv_gravity aligns the text inside the view, while ll_gravity positions the view in its
	 * parent. Without an explicit size or background, the view wraps its content.
	 */
	public TextView createTextView(FrameLayout addTo_frameLayout, int backgroundID, String text, int text_size, int width, int height, int color, int tv_gravity, int ll_gravity, int left, int top, int right, int bottom) {
		TextView tv = createTextView(backgroundID, text, text_size, width, height, color, tv_gravity);
		ViewAddToFrameLayout(addTo_frameLayout, tv, -1, backgroundID, width, height, ll_gravity, left, top, right, bottom, defaultWH.DEFAULT_WCW_WCH);
		return tv;
	}
	public TextView createTextView(LinearLayout addTo_linearLayout, int backgroundID, String text, int text_size, int width, int height, int color, int tv_gravity, int ll_gravity, int left, int top, int right, int bottom) {
		TextView tv = createTextView(backgroundID, text, text_size, width, height, color, tv_gravity);
		ViewAddToLinearLayout(addTo_linearLayout, tv, -1, backgroundID, width, height, ll_gravity, left, top, right, bottom, defaultWH.DEFAULT_WCW_WCH);
		return tv;
	}
	/**
	 * A tv_gravity of 0 keeps the default text alignment. The text is made bold and sized through
	 * scaleFont by setTextView.
	 */
	public TextView createTextView(int background, String text, int text_size, int width, int height, int color, int tv_gravity) {
		TextView tv = new TextView(context);
		setTextView(tv, text, text_size, color);
		if(tv_gravity != 0) {
			tv.setGravity(tv_gravity);
		}
		if(background > 0) {
			tv.setBackgroundDrawable(readBitmapDrawableForWR(background));
		}
		return tv;
	}

	public AutoCompleteTextView createAutoCompleteTextView(FrameLayout addTo_frameLayout, MyAutoCompleteAdapter adapter, int threshold, int backgroundID, int width, int height, int gravity, int left, int top, int right, int bottom) {
		AutoCompleteTextView atv = createAutoCompleteTextView(adapter,threshold);
		ViewAddToFrameLayout(addTo_frameLayout, atv, -1, backgroundID, width, height, gravity, left, top, right, bottom, defaultWH.DEFAULT_WCW_WCH);
		return atv;
	}
	public AutoCompleteTextView createAutoCompleteTextView(LinearLayout addTo_linearLayout, MyAutoCompleteAdapter adapter, int threshold, int backgroundID, int width, int height, int gravity, int left, int top, int right, int bottom) {
		AutoCompleteTextView atv = createAutoCompleteTextView(adapter,threshold);
		ViewAddToLinearLayout(addTo_linearLayout, atv, -1, backgroundID, width, height, gravity, left, top, right, bottom, defaultWH.DEFAULT_WCW_WCH);
		return atv;
	}
	/**
	 * threshold is the number of typed characters before suggestions appear; a null adapter leaves
	 * the view without suggestions.
	 */
	public AutoCompleteTextView createAutoCompleteTextView(MyAutoCompleteAdapter adapter, int threshold) {
		AutoCompleteTextView atv = new AutoCompleteTextView(context);
		atv.setThreshold(threshold);
		if(adapter != null) {
			atv.setAdapter(adapter);
		}
		return atv;
	}
	/**
	 * These variants use wrap-content sizing when no explicit size or background applies.
	 */
	public EditText createEditText(FrameLayout addTo_frameLayout, int backgroundID, String text, int hint_string, String hint, int text_size, int width, int height, int gravity, int left, int top, int right, int bottom, int padding_left, int padding_right, boolean isPassword, int yourPreferredIMEAction, TextView.OnEditorActionListener onEditorActionListener) {
		EditText et = createEditText(backgroundID, text, hint_string, hint, text_size, padding_left, padding_right, isPassword, yourPreferredIMEAction, onEditorActionListener);
		ViewAddToFrameLayout(addTo_frameLayout, et, -1, backgroundID, width, height, gravity, left, top, right, bottom, defaultWH.DEFAULT_WCW_WCH);
		return et;
	}
	public EditText createEditText(LinearLayout addTo_linearLayout, int backgroundID, String text, int hint_string, String hint, int text_size, int width, int height, int gravity, int left, int top, int right, int bottom, int padding_left, int padding_right, boolean isPassword, int yourPreferredIMEAction, TextView.OnEditorActionListener onEditorActionListener) {
		EditText et = createEditText(backgroundID, text, hint_string, hint, text_size, padding_left, padding_right, isPassword, yourPreferredIMEAction, onEditorActionListener);
		ViewAddToLinearLayout(addTo_linearLayout, et, -1, backgroundID, width, height, gravity, left, top, right, bottom, defaultWH.DEFAULT_WCW_WCH);
		return et;
	}
	/**
	 * Creates a single-line field. hint must not be null, because it is compared with equals.
	 */
	public EditText createEditText(int background, String text, int hint_string, String hint, int text_size, int padding_left, int padding_right, boolean isPassword, int yourPreferredIMEAction, TextView.OnEditorActionListener onEditorActionListener) {
		EditText et = new EditText(context);
		et.setText(text);
		// Unlike setTextView, the scaled size is truncated to an int before it is set, so 29 at
		// scaleFont 0.6 gives 17 instead of 17.4.
		et.setTextSize((int)(text_size * scaleFont));
		et.setSingleLine(true);
		// A positive resource hint is applied first and a non-empty string hint then replaces it,
		// so the string wins when both are given.
		if(hint_string>0) {
			et.setHint(hint_string);
		}
		if(!hint.equals("")) {
			et.setHint(hint);
		}
		if(isPassword) {
			et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		if(background > 0) {
			et.setBackgroundDrawable(readBitmapDrawableForWR(background));
		}
		// Horizontal padding is scaled by scaleW, and vertical padding becomes 0 whenever this
		// branch runs.
		if(padding_left > 0 || padding_right > 0) { //文字離開始/結束位置
			et.setPadding((int)(padding_left * scaleW), 0, (int)(padding_right * scaleW), 0);
		}
		// A positive IME action is set as the keyboard's action; 0 keeps the default.
		if (yourPreferredIMEAction > 0)  {
			et.setImeOptions(yourPreferredIMEAction);
		}
		if(onEditorActionListener != null) {
			et.setOnEditorActionListener(onEditorActionListener);
		}
		return et;
	}
	/**
	 * Image views are sized from image_id. Width and height are passed as 0, so the size step uses
	 * the scaled image bounds according to imagebutton_weather, falling back to FILL_PARENT only
	 * when image_id is not positive.
	 */
	public ImageView createImageView(FrameLayout addTo_frameLayout, int imagebutton_weather, int image_id, int touch_id, int image_id_2, int touch_id_2, int imageTouch_type, int gravity, int left, int top, int right, int bottom, View.OnClickListener click_listener) {
		ImageView iv = createImageView(image_id, touch_id, image_id_2, touch_id_2, imageTouch_type, click_listener);
		ViewAddToFrameLayout(addTo_frameLayout, iv, imagebutton_weather, image_id, 0, 0, gravity, left, top, right, bottom, defaultWH.DEFAULT_FPW_FPH);
		return iv;
	}
	public ImageView createImageView(LinearLayout addTo_linearLayout, int imagebutton_weather, int image_id, int touch_id, int image_id_2, int touch_id_2, int imageTouch_type, int gravity, int left, int top, int right, int bottom, View.OnClickListener click_listener) {
		ImageView iv = createImageView(image_id, touch_id, image_id_2, touch_id_2, imageTouch_type, click_listener);
		ViewAddToLinearLayout(addTo_linearLayout, iv, imagebutton_weather, image_id, 0, 0/* 不用設W.H */, gravity, left, top, right, bottom, defaultWH.DEFAULT_FPW_FPH);
		return iv;
	}
	/**
	 * The image is set as the background, not the source, so it stretches to the view's bounds. A
	 * positive touch_id adds an imageTouch that swaps to the pressed image while the view is
	 * touched.
	 */
	public ImageView createImageView(int image_id, int touch_id, int image_id_2, int touch_id_2, int imageTouch_type, View.OnClickListener click_listener) {
		ImageView iv = new ImageView(context);
		if(image_id > 0) {
			iv.setBackgroundDrawable(readBitmapDrawableForWR(image_id));
		}
		if(click_listener != null) {
			iv.setOnClickListener(click_listener);
		}
		if(touch_id > 0) {
			imageTouch it = new imageTouch(iv);
			it.setSelectorID(image_id, touch_id);
			// Type 1 restores the normal image on release. Type 2 also toggles between image_id
			// and image_id_2 on each tap, with touch_id and touch_id_2 as their pressed images. A
			// type of 0 or below keeps the default type.
			if(imageTouch_type >= 1) {
				it.setTouchType(imageTouch_type);
				if(imageTouch_type == 2) {
					it.setNewSrcID(image_id_2, touch_id_2);
				}
			}
			iv.setOnTouchListener(it);
			// changeTouchIcon relies on this tag, so call it only on views created with a positive
			// touch_id or set up by setImageTouch.
			iv.setTag(it);//供changeTouchIcon取用
		}
		return iv;
	}

	/**
	 * Same as the overloads above, except that use_OpenRawResource_f chooses whether the main
	 * image is downsampled to the screen's pixel budget (true) or decoded at full size (false).
	 * The touch images are always downsampled.
	 */
	public ImageView createImageView(FrameLayout addTo_frameLayout, int imagebutton_weather, int image_id, int touch_id, int image_id_2, int touch_id_2, int imageTouch_type, int gravity, int left, int top, int right, int bottom, View.OnClickListener click_listener, boolean use_OpenRawResource_f) {
		ImageView iv = createImageView(image_id, touch_id, image_id_2, touch_id_2, imageTouch_type, click_listener, use_OpenRawResource_f);
		ViewAddToFrameLayout(addTo_frameLayout, iv, imagebutton_weather, image_id, 0/* 不用設W.H */, 0, gravity, left, top, right, bottom, defaultWH.DEFAULT_FPW_FPH);
		return iv;
	}
	public ImageView createImageView(LinearLayout addTo_linearLayout, int imagebutton_weather, int image_id, int touch_id, int image_id_2, int touch_id_2, int imageTouch_type, int gravity, int left, int top, int right, int bottom, View.OnClickListener click_listener, boolean use_OpenRawResource_f) {
		ImageView iv = createImageView(image_id, touch_id, image_id_2, touch_id_2, imageTouch_type, click_listener, use_OpenRawResource_f);
		ViewAddToLinearLayout(addTo_linearLayout, iv, imagebutton_weather, image_id, 0/* 不用設W.H */, 0, gravity, left, top, right, bottom, defaultWH.DEFAULT_FPW_FPH);
		return iv;
	}
	public ImageView createImageView(int image_id, int touch_id, int image_id_2, int touch_id_2, int imageTouch_type, View.OnClickListener click_listener, boolean use_OpenRawResource_f) {
		ImageView iv = new ImageView(context);
		if(image_id > 0) {
			iv.setBackgroundDrawable(readBitmapDrawableForWR(image_id,use_OpenRawResource_f));
		}
		if(click_listener != null) {
			iv.setOnClickListener(click_listener);
		}
		if(touch_id > 0) {
			imageTouch it = new imageTouch(iv);
			it.setSelectorID(image_id, touch_id);
			if(imageTouch_type >= 1) {
				it.setTouchType(imageTouch_type);
				if(imageTouch_type == 2) {
					it.setNewSrcID(image_id_2, touch_id_2);
				}
			}
			iv.setOnTouchListener(it);
			iv.setTag(it);//供changeTouchIcon取用
		}
		return iv;
	}

	/**
	 * List views get no background-derived size, so a 0 width or height falls back to FILL_PARENT
	 * on both axes.
	 */
	public CustomListView createListView(FrameLayout addTo_FrameLayout, ScrollView addToScrollView, View footView, int ListViewModeInt, BaseAdapter adapter, int width, int height, int solidColor, int[] selectorRseID, int selectorType, int realCount, int gravity, int left, int top, int right, int bottom, AdapterView.OnItemClickListener on, AbsListView.OnScrollListener onscrollListener) {
		CustomListView lv = createListView(addToScrollView, footView, ListViewModeInt, adapter, solidColor, selectorRseID, selectorType,realCount,on,onscrollListener);
		ViewAddToFrameLayout(addTo_FrameLayout, lv, -1, 0, width, height, gravity, left, top, right, bottom, defaultWH.DEFAULT_FPW_FPH);
		return lv;
	}
	public CustomListView createListView(LinearLayout addTo_linearLayout, ScrollView addToScrollView, View footView, int ListViewModeInt, BaseAdapter adapter, int width, int height, int solidColor, int[] selectorRseID, int selectorType, int realCount, int gravity, int left, int top, int right, int bottom, AdapterView.OnItemClickListener on, AbsListView.OnScrollListener onscrollListener) {
		CustomListView lv = createListView(addToScrollView, footView, ListViewModeInt, adapter, solidColor, selectorRseID, selectorType,realCount, on,onscrollListener);
		ViewAddToLinearLayout(addTo_linearLayout, lv, -1, 0, width, height, gravity, left, top, right, bottom, defaultWH.DEFAULT_FPW_FPH);
		return lv;
	}
	/**
	 * Builds a transparent list without dividers. ListViewModeInt is passed to setChoiceMode,
	 * realCount limits which rows get the per-position highlight, and addToScrollView, when given,
	 * is kept so that touches on the list stop that ScrollView from intercepting.
	 */
	public CustomListView createListView(ScrollView addToScrollView, View footView, int ListViewModeInt, BaseAdapter adapter, int solidColor, int[] selectorRseID, int selectorType, int realCount, AdapterView.OnItemClickListener on, AbsListView.OnScrollListener onscrollListener) {
		//selectorType bit 1: selector畫在上層, bit 2: 依位置更換項目背景
		CustomListView lv = new CustomListView(context);
		lv.setBackgroundColor(Color.TRANSPARENT);
		// A transparent cache hint keeps the list from drawing an opaque color behind its rows
		// while scrolling.
		lv.setCacheColorHint(Color.TRANSPARENT);
		lv.setDivider(null);//分隔線
		lv.setChoiceMode(ListViewModeInt);
		// Bit value 1 draws the selector above the rows. Bit value 2 switches to per-position row
		// backgrounds, and setSelectorID then turns drawing on top off again, so bit 1 has no
		// effect together with bit 2.
		lv.setDrawSelectorOnTop((selectorType & 1)!=0);
		lv.setRealCount(realCount);
		// The footer is added before setAdapter, which older ListView versions require.
		if(footView!=null) {
			lv.addFooterView(footView);
		}
		lv.setAdapter(adapter);
		// Without bit 2, only selectorRseID[0] is used as the standard selector. With it, the
		// standard selector is hidden and the array supplies the top, middle, bottom and
		// single-row images, so it needs at least four entries, indexed as getPositionBackground
		// returns them.
		if(selectorRseID!=null) {
			if((selectorType & 2)==0) {
				lv.setSelector(selectorRseID[0]);
			} else {
				lv.setSelector(android.R.color.transparent);
				lv.setSelectorID(selectorRseID);//CustomListView object
			}
		} else {
			lv.setSelector(android.R.color.transparent);
		}
		if(addToScrollView != null) {
			lv.setScrollView(addToScrollView);//CustomListView object
		}
		// A solidColor of 0 keeps ListView's own solid color. A nonzero value is returned from
		// CustomListView.getSolidColor, which the platform uses when drawing fading edges.
		if(solidColor != 0) {
			lv.setSolidColor(solidColor);//CustomListView object
		}
		if(on != null) {
			lv.setOnItemClickListener(on);
		}
		if(onscrollListener != null) {
			lv.setOnScrollListener(onscrollListener);
		}
		return lv;
	}
	//依位置回傳背景索引 0:頂 1:中 2:尾 3:只有一項
	public static int getPositionBackground(int position, int total_commentSize) {
		// Maps a row index to a background slot from the list's size. With 5 rows, index 0 gives
		// 0, index 2 gives 1 and index 4 gives 2; with 1 row, index 0 gives 3. A size of 0 makes
		// total_count -1, so index 0 returns 0.
		int total_count = total_commentSize - 1;
		int num;
		if(position == 0) { //頂
			if(position == total_count) {
				num = 3;
			} else {
				num = 0;
			}
		} else if(position == total_count) { //尾
			num = 2;
		} else {
			num = 1;
		}
		return num;
	}

	/**
	 * A ListView that can stop an enclosing ScrollView from taking its touches and can override
	 * the solid color. While a finger is down, it can also replace the background of the pressed
	 * row's first ViewHolder view with a position-dependent image.
	 */
	public class CustomListView extends ListView {

		private int solidColor = 0;
		private Drawable[] selectorDrawable = null;

		public CustomListView(Context context) {
			super(context);
		}

		//有效項目數 小於0表示不限制
		private int realCount = -1;
		/**
		 * Rows at or beyond realCount get no pressed highlight; a negative value, the default,
		 * highlights every row.
		 */
		public void setRealCount(int realCount) {
			this.realCount = realCount;
		}

		private ScrollView sv = null;
		public void setScrollView(ScrollView sv) {
			this.sv = sv;
		}
		/**
		 * Decodes one drawable per resource ID, downsampled and tracked in bitmap_list, and turns
		 * off drawing the selector on top.
		 */
		public void setSelectorID(int[] selectorRseID) {
			this.setDrawSelectorOnTop(false);

			selectorDrawable = new Drawable[selectorRseID.length];
			for(int i=0;i<selectorRseID.length; ++i) {
				selectorDrawable[i] = readBitmapDrawableForWR(selectorRseID[i]);
			}
		}
		public void setSolidColor(int solidColor) {
			this.solidColor = solidColor;
		}
		@Override
		public int getSolidColor() {
			return solidColor == 0 ? super.getSolidColor() : solidColor;
		}

		/**
		 * Pressed-row state shared between DOWN and UP: the holder whose background was swapped,
		 * its original background to restore, and the pressed position.
		 */
		private MyBaseAdapter.ViewHolder holder = null;
		private Drawable defaultBackground;
		private int postition;
		/**
		 * Always passes the event on to ListView after its own handling, so scrolling, clicks and
		 * listeners keep working.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			if(sv!=null) {
				// Disallowing intercept on the ScrollView stops it and its parents from taking
				// over the gesture while the list scrolls.
				sv.requestDisallowInterceptTouchEvent(true);
			}
			switch(ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if(selectorDrawable != null) {
						//先還原上一個被按下項目的背景
						if(holder!=null) {
							holder.v[0].setBackgroundDrawable(defaultBackground);
							holder = null;
						}
						// pointToPosition returns a negative value when the touch is not on a row.
						postition = pointToPosition((int) ev.getX(), (int) ev.getY());
						if(postition < 0 || (realCount >= 0 && postition >= realCount)) {
							holder = null;
							break;
						}
						// Converts the adapter position to a child index among the visible rows.
						// That row view's tag must be a MyBaseAdapter.ViewHolder, whose v[0]
						// receives the highlight.
						holder = (MyBaseAdapter.ViewHolder)getChildAt(postition - getFirstVisiblePosition()).getTag();
						if(holder!=null) {
							defaultBackground = holder.v[0].getBackground();
							// The slot index uses getCount(), which includes any footer view, so
							// with a footer the last data row gets the middle slot (1) rather than
							// the bottom slot.
							holder.v[0].setBackgroundDrawable(selectorDrawable[getListViewPosBg(postition)]);
						}
					}
					break;
				// Release restores the original background and clears the holder, so a later UP
				// without a DOWN does nothing.
				case MotionEvent.ACTION_UP:
					if(holder!=null) {
						holder.v[0].setBackgroundDrawable(defaultBackground);
						holder = null;
					}
					break;
			}
			return super.onTouchEvent(ev);
		}
		/**
		 * Slot index for a position, based on the list's current row count.
		 */
		public int getListViewPosBg(int position) {
			return Velbetor_UI.getPositionBackground(position, getCount());
		}
	}

	/**
	 * Applies the shared text style: bold typeface, color, text, and a size scaled by scaleFont.
	 * The float keeps fractional sizes, so 29 at 0.6 gives 17.4 sp.
	 */
	public void setTextView(TextView tv, String str,int text_size, int color) {
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setTextColor(color);
		tv.setText(str);
		tv.setTextSize((float)(text_size*scaleFont));//setTextSize不用設單位 內部會幫你換(sp,dp)
	}

	public ScrollView createScrollView(FrameLayout addTo_frameLayout, int image_id, int width,int height, int gravity, int left, int top, int right, int bottom) {
		ScrollView sv = createScrollView();
		ViewAddToFrameLayout(addTo_frameLayout, sv, -1, image_id, width, height, gravity, left, top, right, bottom, defaultWH.DEFAULT_FPW_FPH);
		return sv;
	}
	/**
	 * fillViewport makes the single child stretch to the scroll view's height when the child is
	 * shorter.
	 */
	public ScrollView createScrollView() {
		ScrollView sv = new ScrollView(context);
		sv.setFillViewport(true);
		sv.setFocusable(true);
		return sv;
	}
	//專屬於ScrollView的排版
	public LinearLayout createLinearLayoutForSV(ScrollView addTo_scrollView, int orientation) {
		// Creates the single child a ScrollView may hold, filling its parent with the given
		// orientation. A ScrollView accepts only one direct child, so call this once per scroll
		// view.
		LinearLayout ll = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		ll.setLayoutParams(lp);
		ll.setOrientation(orientation);
		if(addTo_scrollView!=null) {
			addTo_scrollView.addView(ll);
		}
		return ll;
	}
	public LinearLayout createLinearLayoutForSV(ScrollView addTo_scrollView) {
		return createLinearLayoutForSV(addTo_scrollView,LinearLayout.VERTICAL);
	}
	/**
	 * Creates a container inside a LinearLayout, with params from getLinearLayoutParams.
	 * addTo_linearLayout must be non-null, because its context is used to create the frame.
	 */
	public FrameLayout createFrameLayoutForSVLL(LinearLayout addTo_linearLayout, int backgroundID, int width, int height, int gravity, int left, int top, int right, int bottom, View.OnTouchListener onTouch, View.OnClickListener onClick) {
		FrameLayout fll = new FrameLayout(addTo_linearLayout.getContext());
		LinearLayout.LayoutParams lp = getLinearLayoutParams(-1, backgroundID, width, height, gravity, left, top, right, bottom, defaultWH.DEFAULT_FPW_FPH);
		fll.setLayoutParams(lp);
		if(backgroundID>0) {
			// The background is decoded at full size without downsampling, unlike most other
			// backgrounds here.
			fll.setBackgroundDrawable(readBitmapDrawableForWR(backgroundID,false));
		}
		if(addTo_linearLayout!=null) {
			addTo_linearLayout.addView(fll);
		}
		if(onTouch!=null) {
			fll.setOnTouchListener(onTouch);
		}
		if(onClick != null) {
			fll.setOnClickListener(onClick);
		}
		return fll;
	}
	/**
	 * attr is passed as the ProgressBar style attribute; the bar wraps its content at the bottom
	 * center of the parent.
	 */
	public ProgressBar createProgressBar(FrameLayout addTo_frameLayout, int attr) {
		ProgressBar pb = new ProgressBar(context, null, attr);
		ViewAddToFrameLayout(addTo_frameLayout, pb, -1, 0, 0, 0, Gravity.BOTTOM | Gravity.CENTER, 0,0,0,0, defaultWH.DEFAULT_WCW_WCH);
		return pb;
	}
	/**
	 * The bar is added before its params are reset, because reSetUiPosition_scale reads the params
	 * the parent assigns on addView. Weather 2 scales both sizes by scaleH, so the bar keeps its
	 * aspect ratio. With a null parent the bar is returned unplaced.
	 */
	public ProgressBar createProgressBar(FrameLayout addTo_frameLayout, int attr, int width, int height, int gravity, int left, int top, int right, int bottom) {
		ProgressBar pb = new ProgressBar(context, null, attr);
		if(addTo_frameLayout != null) {
			addTo_frameLayout.addView(pb);
			reSetUiPosition_scale(pb, 2, width, height, SetWhat.all, gravity, left, top, right, bottom);
		}
		return pb;
	}
	public ProgressBar createProgressBar(LinearLayout addTo_linearLayout, int attr, int width, int height, int gravity, int left, int top, int right, int bottom) {
		ProgressBar pb = new ProgressBar(context, null, attr);
		if(addTo_linearLayout != null) {
			addTo_linearLayout.addView(pb);
			reSetUiPosition_scale2(pb, 2, width, height, SetWhat.all, gravity, left, top, right, bottom);
		}
		return pb;
	}
	/**
	 * Replaces the four drawables of the imageTouch stored in the view's tag. The argument order
	 * maps selector and selector_2 to the normal images, and selector_3 and selector_4 to the
	 * pressed ones.
	 */
	public void changeTouchIcon(ImageView view, Drawable selector, Drawable selector_2, Drawable selector_3, Drawable selector_4) {
		if(view!=null) {
			imageTouch it = (imageTouch) view.getTag();
			it.setNewDrawable(selector, selector_2, selector_3, selector_4);
		}
	}
	/**
	 * Installs a new imageTouch that uses drawables instead of resource IDs and stores it in the
	 * tag, which makes the view usable with changeTouchIcon.
	 */
	public void setImageTouch(ImageView view, int imageTouch_type, Drawable selector, Drawable selector_2, Drawable selector_3, Drawable selector_4) {
		if(view!=null) {
			imageTouch it = new imageTouch(view);
			it.setTouchType(imageTouch_type);
			it.setNewDrawable(selector, selector_2, selector_3, selector_4);
			view.setOnTouchListener(it);
			view.setTag(it);
		}
	}
	/**
	 * Touch listener that swaps an ImageView's background: a pressed image on DOWN and a normal
	 * image on UP, with type 2 flipping between two image pairs on each completed tap. Its
	 * drawables come either from resource IDs, decoded with downsampling, or directly from
	 * setNewDrawable.
	 */
	public class imageTouch implements View.OnTouchListener {
		private Drawable src_Drawable = null;
		private Drawable dst_Drawalbe = null;
		private Drawable src_Drawable2= null;
		private Drawable dst_Drawalbe2= null;
		/**
		 * Types 0 and 1 show the pressed image on DOWN. On UP, type 1 restores the normal image
		 * after a tap, while type 0 restores it only after a drag; type 2 toggles between pairs.
		 */
		private int touchType = 0;
		/**
		 * When true, DOWN is ignored; titleSetImageDetection sets this while a list is being
		 * dragged.
		 */
		private boolean notDetection = false;
		private boolean sw_on = false;//type 2 的切換狀態
		private ImageView iv;
		/**
		 * Position of the last handled DOWN, used on UP to tell a tap from a drag.
		 */
		private double x, y;
		public imageTouch(ImageView iv) {
			this.iv = iv;
		}

		public void setOrigBackground() {
			iv.setBackgroundDrawable(src_Drawable);
		}

		public void setSelectorID(int src,int dst) {
			src_Drawable = readBitmapDrawableForWR(src);
			dst_Drawalbe = readBitmapDrawableForWR(dst);
		}
		public void setTouchType(int i) {
			touchType = i;
		}

		public void setDetectionFlag(boolean flag) {
			notDetection = flag;
		}
		//change image after pressed
		public void setNewSrcID(int src,int dst) {
			src_Drawable2 = readBitmapDrawableForWR(src);
			dst_Drawalbe2 = readBitmapDrawableForWR(dst);
		}
		/**
		 * Sets all four drawables at once and shows the one matching the current state: the normal
		 * image for types 0 and 1, and for type 2 the pressed drawable dst while sw_on is false,
		 * otherwise src.
		 */
		public void setNewDrawable(Drawable src, Drawable src_2, Drawable dst, Drawable dst_2) {
			src_Drawable = src;
			src_Drawable2= src_2;
			dst_Drawalbe = dst;
			dst_Drawalbe2= dst_2;
			if(touchType < 2) {
				iv.setBackgroundDrawable(src);
			}
			else {
				iv.setBackgroundDrawable(!sw_on ? dst : src);
			}
		}

		/**
		 * Returns false for every event, so the view's own touch handling still runs and its click
		 * listener fires after the swap.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// With detection off, the press is not recorded, but UP is still handled using
					// the coordinates of the last recorded press.
					if(notDetection) {
						break;
					}
					x = event.getX();
					y = event.getY();
					// Type 2 shows the pressed image of the current pair and flips sw_on at once;
					// UP then keeps the flip after a tap or reverts it after a drag.
					if(touchType==2) {//Change
						if(!sw_on) {
							iv.setBackgroundDrawable(dst_Drawalbe);
						} else {
							iv.setBackgroundDrawable(dst_Drawalbe2);
						}
						sw_on = !sw_on;
					} else {
						iv.setBackgroundDrawable(dst_Drawalbe);
					}
					break;
				case MotionEvent.ACTION_UP:
					// A Manhattan distance of more than 20 pixels between DOWN and UP counts as a
					// drag. Example for type 2, starting with sw_on false: DOWN shows dst and sets
					// sw_on. A tap UP then shows src_Drawable2, while a drag UP flips sw_on back
					// and shows src_Drawable.
					if (Math.abs(event.getX() - x) + Math.abs(event.getY() - y) > 20) {
						if(touchType==2) sw_on = !sw_on;
						if(!sw_on) {
							if(src_Drawable != null) {
								iv.setBackgroundDrawable(src_Drawable);
							}
						} else {
							if(src_Drawable2 != null) {
								iv.setBackgroundDrawable(src_Drawable2);
							}
						}
					} else {
						// After a tap, type 2 shows the normal image of the newly selected pair
						// and type 1 the original normal image; type 0 keeps the pressed image.
						if(touchType==2) {
							if(!sw_on) {
								if(src_Drawable != null)
									iv.setBackgroundDrawable(src_Drawable);
							} else {
								if(src_Drawable2 != null)
									iv.setBackgroundDrawable(src_Drawable2);
							}
						} else if (touchType == 1) {
							if (src_Drawable != null) {
								iv.setBackgroundDrawable(src_Drawable);
							}
						}
					}
					break;
				default:
					break;
			}
			return false;
		}
	}
	/**
	 * WebView that first hands every touch event to an optional listener, with null as the view
	 * argument, and then processes the event normally.
	 */
	class MyWebView extends WebView {
	    private View.OnTouchListener touch = null;
	    public MyWebView(Context context,View.OnTouchListener touch) {
	        super(context);
	        this.touch = touch;
	    }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if(touch != null) {
                touch.onTouch(null, ev);
            }
            return super.onTouchEvent(ev);
        }
    }
	/**
	 * weather is passed to the size step, so with width or height 0 and a positive backgroundID
	 * the view takes the scaled image size.
	 */
	public WebView createWebView(FrameLayout addTo_frameLayout,int weather,boolean supportjs, boolean supportZoom, boolean builtInZoomControls, boolean UseWideViewPort, boolean LoadWithOverviewMode, boolean needHideWebViewZoomControl, WebViewClient webViewClient, WebChromeClient webChromeClient, DownloadListener downloadListener, View.OnTouchListener onTouchListener, int backgroundID, int width, int height, int gravity, int left, int top, int right, int bottom) {
		WebView web = createWebView(supportjs,supportZoom,builtInZoomControls,UseWideViewPort,LoadWithOverviewMode,needHideWebViewZoomControl, webViewClient, webChromeClient, downloadListener, onTouchListener);
		ViewAddToFrameLayout(addTo_frameLayout, web, weather, backgroundID, width, height, gravity, left, top, right, bottom, defaultWH.DEFAULT_FPW_FPH);
		return web;
	}
	public WebView createWebView(LinearLayout addTo_linearLayout,int weather,boolean supportjs, boolean supportZoom, boolean builtInZoomControls, boolean UseWideViewPort, boolean LoadWithOverviewMode, boolean needHideWebViewZoomControl, WebViewClient webViewClient, WebChromeClient webChromeClient, DownloadListener downloadListener, View.OnTouchListener onTouchListener, int backgroundID, int width, int height, int gravity, int left, int top, int right, int bottom) {
		WebView web = createWebView(supportjs,supportZoom,builtInZoomControls,UseWideViewPort,LoadWithOverviewMode,needHideWebViewZoomControl, webViewClient, webChromeClient, downloadListener, onTouchListener);
		ViewAddToLinearLayout(addTo_linearLayout, web, weather, backgroundID, width, height, gravity, left, top, right, bottom, defaultWH.DEFAULT_FPW_FPH);
		return web;
	}
	/**
	 * Creates a MyWebView and applies the given settings; null clients and listeners are simply
	 * not installed.
	 */
	public WebView createWebView(boolean supportjs, boolean supportZoom, boolean builtInZoomControls, boolean UseWideViewPort, boolean LoadWithOverviewMode, boolean needHideWebViewZoomControl, WebViewClient webViewClient, WebChromeClient webChromeClient, DownloadListener downloadListener, View.OnTouchListener onTouchListener) {
	    WebView web = new MyWebView(context,onTouchListener);
		web.getSettings().setJavaScriptEnabled(supportjs);
		web.getSettings().setSupportZoom(supportZoom);
		web.getSettings().setBuiltInZoomControls(builtInZoomControls);
		web.getSettings().setUseWideViewPort(UseWideViewPort);
		web.getSettings().setLoadWithOverviewMode(LoadWithOverviewMode);
        web.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		if(needHideWebViewZoomControl) {
			// Build.VERSION.SDK is the API level as a string. Below 11 the zoom controls are
			// hidden through Unity.setZoomControlGone; from 11 on they are hidden through
			// setDisplayZoomControls, which exists only from that level.
			if (Integer.valueOf(Build.VERSION.SDK) < 11) {
				Unity.setZoomControlGone(web);
			} else {
				web.getSettings().setDisplayZoomControls(false);
			}
		}
		if(webViewClient != null) {
			web.setWebViewClient(webViewClient);
		}
		if(webChromeClient != null) {
			web.setWebChromeClient(webChromeClient);
		}
		if(downloadListener != null) {
			web.setDownloadListener(downloadListener);
		}
		return web;
	}
	/**
	 * idOn doubles as the size source, so with width or height 0 the check box takes the scaled
	 * size of the checked image.
	 */
	public CheckBox createCheckBox(FrameLayout addTo_frameLayout, int idOn, int idOff, boolean checked, boolean clickable, boolean focusable, int width, int height, int gravity, int left, int top, int right, int bottom, View.OnClickListener onclick) {
		CheckBox cb = createCheckBox(idOn,idOff,checked,clickable,focusable,onclick);
		ViewAddToFrameLayout(addTo_frameLayout, cb, -1, idOn,width,height,gravity,left,top,right,bottom,defaultWH.DEFAULT_WCW_WCH);
		return cb;
	}
	public CheckBox createCheckBox(LinearLayout addTo_linearLayout, int idOn, int idOff, boolean checked, boolean clickable, boolean focusable, int width, int height, int gravity, int left, int top, int right, int bottom, View.OnClickListener onclick) {
		CheckBox cb = createCheckBox(idOn,idOff,checked,clickable,focusable,onclick);
		ViewAddToLinearLayout(addTo_linearLayout, cb, -1, idOn,width,height,gravity,left,top,right,bottom,defaultWH.DEFAULT_WCW_WCH);
		return cb;
	}
	/**
	 * The standard check mark is replaced by a transparent drawable, so only the background state
	 * list shows. idOff is the unchecked image and idOn the checked one; -1 for either leaves that
	 * state without an image.
	 */
	public CheckBox createCheckBox(int idOn, int idOff, boolean checked, boolean clickable, boolean focusable, View.OnClickListener click_listener) {
		CheckBox cb = new CheckBox(context);
		cb.setChecked(checked);
		cb.setClickable(clickable);
		cb.setFocusable(focusable);
		cb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		cb.setBackgroundDrawable(setCheckboxDrawable(idOff,idOn));
		if(click_listener!=null) {
			cb.setOnClickListener(click_listener);
		}
		return cb;
	}
	public SeekBar createSeekBar(FrameLayout addTo_linearLayout, int pro, int max, int progressDrawable, int Thumb_id, int width, int height, int gravity, int left, int top, int right, int bottom, SeekBar.OnSeekBarChangeListener OnSeekBarChangeListener) {
		SeekBar sb = createSeekBar(pro, max, progressDrawable, Thumb_id, OnSeekBarChangeListener);
		ViewAddToFrameLayout(addTo_linearLayout, sb, -1, 0,width,height,gravity,left,top,right,bottom,defaultWH.DEFAULT_WCW_WCH);
		return sb;
	}
	public SeekBar createSeekBar(LinearLayout addTo_linearLayout, int pro, int max, int progressDrawable, int Thumb_id, int width, int height, int gravity, int left, int top, int right, int bottom, SeekBar.OnSeekBarChangeListener OnSeekBarChangeListener) {
		SeekBar sb = createSeekBar(pro, max, progressDrawable, Thumb_id, OnSeekBarChangeListener);
		ViewAddToLinearLayout(addTo_linearLayout, sb, -1, 0,width,height,gravity,left,top,right,bottom,defaultWH.DEFAULT_WCW_WCH);
		return sb;
	}
	/**
	 * Negative max or progress values keep SeekBar's defaults. The max is set first so that the
	 * progress is not clamped to the default maximum. The drawables are loaded directly from
	 * resources and are not tracked in bitmap_list.
	 */
	public SeekBar createSeekBar(int pro, int max, int progressDrawable, int Thumb_id, SeekBar.OnSeekBarChangeListener OnSeekBarChangeListener) {
		SeekBar sb = new SeekBar(context);
		if(max>=0) {
			sb.setMax(max);
		}
		if(pro>=0) {
			sb.setProgress(pro);
		}
		if(progressDrawable > 0) {
			sb.setProgressDrawable(context.getResources().getDrawable(progressDrawable));
		}
		if(Thumb_id > 0) {
			sb.setThumb(context.getResources().getDrawable(Thumb_id));
		}
		if(OnSeekBarChangeListener!=null) {
			sb.setOnSeekBarChangeListener(OnSeekBarChangeListener);
		}
		return sb;
	}
	public GridView createGridView(FrameLayout addTo_linearLayout, int columns, int width, int height, int gravity, int left, int top, int right, int bottom, AdapterView.OnItemClickListener onItemClick) {
		GridView gv = createGridView(columns,onItemClick);
		ViewAddToFrameLayout(addTo_linearLayout, gv, -1, 0,width,height,gravity,left,top,right,bottom,defaultWH.DEFAULT_FPW_FPH);
		return gv;
	}
	public GridView createGridView(LinearLayout addTo_linearLayout, int columns, int width, int height, int gravity, int left, int top, int right, int bottom, AdapterView.OnItemClickListener onItemClick) {
		GridView gv = createGridView(columns,onItemClick);
		ViewAddToLinearLayout(addTo_linearLayout, gv, -1, 0,width,height,gravity,left,top,right,bottom,defaultWH.DEFAULT_FPW_FPH);
		return gv;
	}
	/**
	 * The selector and cache hint are both transparent, so pressed cells show no default
	 * highlight.
	 */
	public GridView createGridView(int columns, AdapterView.OnItemClickListener onItemClick) {
		GridView gv = new GridView(context);
		gv.setNumColumns(columns);
		gv.setOnItemClickListener(onItemClick);
		gv.setCacheColorHint(Color.TRANSPARENT);
		gv.setSelector(android.R.color.transparent);
		return gv;
	}
	public Spinner createSpinner(FrameLayout addTo_linearLayout, int width, int height, int setTo_position, String[] setTo_array, int preferred_spinner_layout, int gravity, int left, int top, int right, int bottom, AdapterView.OnItemSelectedListener onItemSelected) {
		Spinner spinner = createSpinner(setTo_position, setTo_array, preferred_spinner_layout, onItemSelected);
		ViewAddToFrameLayout(addTo_linearLayout, spinner, -1, 0,width,height,gravity,left,top,right,bottom,defaultWH.DEFAULT_WCW_WCH);
		return spinner;
	}
	public Spinner createSpinner(LinearLayout addTo_linearLayout, int width, int height, int setTo_position, String[] setTo_array, int preferred_spinner_layout, int gravity, int left, int top, int right, int bottom, AdapterView.OnItemSelectedListener onItemSelected) {
		Spinner spinner = createSpinner(setTo_position, setTo_array, preferred_spinner_layout, onItemSelected);
		ViewAddToLinearLayout(addTo_linearLayout, spinner, -1, 0,width,height,gravity,left,top,right,bottom,defaultWH.DEFAULT_WCW_WCH);
		return spinner;
	}
	/**
	 * A preferred_spinner_layout of 0 or less uses the platform's simple spinner item layout, and
	 * the drop-down always uses the platform's drop-down item layout. setTo_position must be a
	 * valid index into setTo_array.
	 */
	public Spinner createSpinner(int setTo_position, String[] setTo_array, int preferred_spinner_layout, AdapterView.OnItemSelectedListener onItemSelected) {
		Spinner spinner = new Spinner(context);
		ArrayAdapter<String> adapter = null;
		adapter = new ArrayAdapter<String>(context, (preferred_spinner_layout<=0?android.R.layout.simple_spinner_item:preferred_spinner_layout), setTo_array);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(onItemSelected);
		spinner.setSelection(setTo_position);
		return spinner;
	}
	/**
	 * selector doubles as the size source when width or height is 0.
	 */
	public Button createButton(FrameLayout addTo_frameLayout, int imagebutton_weather, int selector, int pressed_and_focused, int width, int height, String text, float text_size, int gravity, int left, int top, int right, int bottom, View.OnClickListener onclick) {
		Button bt = createButton(selector, pressed_and_focused, text, text_size, onclick);
		ViewAddToFrameLayout(addTo_frameLayout, bt, imagebutton_weather, selector, width, height, gravity, left, top, right, bottom,defaultWH.DEFAULT_WCW_WCH);
		return bt;
	}
	public Button createButton(LinearLayout addTo_linearLayout, int imagebutton_weather, int selector, int pressed_and_focused, int width, int height, String text, float text_size, int gravity, int left, int top, int right, int bottom, View.OnClickListener onclick) {
		Button bt = createButton(selector, pressed_and_focused, text, text_size, onclick);
		ViewAddToLinearLayout(addTo_linearLayout, bt, imagebutton_weather, selector, width, height, gravity, left, top, right, bottom, defaultWH.DEFAULT_WCW_WCH);
		return bt;
	}
	/**
	 * Plain button without a custom background; a text_size of 0 or less keeps the default size.
	 */
	public Button createButton(String text, float text_size, View.OnClickListener onclick) {
		Button bt = new Button(context);
		bt.setText(text);
		bt.setOnClickListener(onclick);
		if(text_size > 0) {
			bt.setTextSize((float) (text_size * scaleFont));
		}
		bt.setTypeface(Typeface.DEFAULT_BOLD);
		return bt;
	}
	public Button createButton(int selector, int pressed_and_focused, String text, float text_size, View.OnClickListener onclick) {
		Button bt = new Button(context);
		bt.setText(text);
		bt.setOnClickListener(onclick);
		if(text_size > 0) {
			bt.setTextSize((float) (text_size * scaleFont));
		}
		bt.setTypeface(Typeface.DEFAULT_BOLD);
		// Both IDs must be positive for the state list (normal image, plus a pressed-or-focused
		// image) to be used; otherwise the platform button background stays.
		if(selector > 0 && pressed_and_focused > 0) {
			bt.setBackgroundDrawable(setButtonDrawable(selector, pressed_and_focused));
		}
		return bt;
	}
	public ImageButton createImageButton(FrameLayout addTo_frameLayout, int imagebutton_weather, int image_id, int touch_id, int width, int height, int gravity, int left, int top, int right, int bottom, View.OnClickListener onclick) {
		ImageButton bt = createImageButton(image_id, touch_id, onclick);
		ViewAddToFrameLayout(addTo_frameLayout, bt, imagebutton_weather, image_id, width, height, gravity, left, top, right, bottom,defaultWH.DEFAULT_WCW_WCH);
		return bt;
	}
	public ImageButton createImageButton(LinearLayout addTo_linearLayout, int imagebutton_weather, int image_id, int touch_id, int width, int height, int gravity, int left, int top, int right, int bottom, View.OnClickListener onclick) {
		ImageButton bt = createImageButton(image_id, touch_id, onclick);
		ViewAddToLinearLayout(addTo_linearLayout, bt, imagebutton_weather, image_id, width, height, gravity, left, top, right, bottom, defaultWH.DEFAULT_WCW_WCH);
		return bt;
	}
	public ImageButton createImageButton(View.OnClickListener onclick) {
		ImageButton bt = new ImageButton(context);
		bt.setOnClickListener(onclick);
		return bt;
	}
	/**
	 * The images become a background state list, normal and pressed-or-focused; no foreground
	 * image is set.
	 */
	public ImageButton createImageButton(int image_id, int touch_id, View.OnClickListener onclick) {
		ImageButton bt = new ImageButton(context);
		bt.setOnClickListener(onclick);
		if(image_id > 0 && touch_id > 0) {
			bt.setBackgroundDrawable(setButtonDrawable(image_id, touch_id));
		}
		return bt;
	}
	/**
	 * Shows a focusable popup at once, centered in the window of addTo_linearLayout_v, which must
	 * already be attached. Width and height are design units scaled per axis.
	 */
	public PopupWindow createPopupWindow(View addTo_linearLayout_v, int width, int height, View createLL_focusable_view) {
		PopupWindow pw = new PopupWindow(context);
		pw.setContentView(createLL_focusable_view);
		pw.setWidth((int)(width * scaleW));
		pw.setHeight((int)(height * scaleH));
		pw.setFocusable(true);
		pw.showAtLocation(addTo_linearLayout_v, Gravity.CENTER, 0, 0);
		return pw;
	}
	/**
	 * Shows an AlertDialog whose whole window content becomes view. show() is called first so that
	 * the window exists before its flags, size, attributes and content are changed.
	 */
	public AlertDialog createAlertDialog(int bg_with_str_id, int width, int height, int gravity, int an, View view) {
		AlertDialog ad =  new AlertDialog.Builder(context).create();
		ad.show();
		Window window = ad.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//全螢幕
		// FILL_PARENT is -1, with every bit set, so this call turns on both fullscreen and
		// keep-screen-on.
		window.setFlags(ViewGroup.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// A positive bg_with_str_id sizes the window to the scaled image and uses that image as
		// the background. Otherwise width and height are used as pixels without scaling, or
		// WRAP_CONTENT is used when either is 0.
		if(bg_with_str_id > 0) {
			BitmapFactory.Options option = getImageWH(bg_with_str_id);
			window.setLayout(option.outWidth, option.outHeight);
			window.setBackgroundDrawable(readBitmapDrawableForWR(bg_with_str_id));
		} else {
			if (width != 0 && height != 0) {
				window.setLayout(width, height);
			} else {
				window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
		}
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = gravity;
		// A positive an sets the window animation style; 0 keeps the default.
		if(an>0) {
			wl.windowAnimations = an;
		}
		window.setAttributes(wl);
		window.setContentView(view);
		return ad;
	}
	/**
	 * Builds a plain Dialog. needDraggableTitleBar keeps the title bar with title_str; otherwise
	 * the no-title feature is requested before show, since window features must be requested
	 * before content is added.
	 */
	public Dialog createDialog(View v, String title_str ,boolean needDraggableTitleBar, boolean needBlockBack, int bg_with_str_id, int width, int height, int gravity, int an) {
		Dialog dlg = new Dialog(context);
		if(!needDraggableTitleBar) {
			dlg.requestWindowFeature(Window.FEATURE_NO_TITLE); //no title
		} else {
			dlg.setTitle(title_str);
		}
		dlg.show();
		// When needBlockBack is true, back and search keys are consumed on both down and up
		// events, so they neither close the dialog nor reach other handlers.
		if(needBlockBack) {
			dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH);
				}
			});
		}
		Window window = dlg.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//全螢幕
		window.setFlags(ViewGroup.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The image only sizes the window here. The window background is then made transparent, so
		// only the view's own drawing shows.
		if(bg_with_str_id > 0) {
			BitmapFactory.Options option = getImageWH(bg_with_str_id);
			window.setLayout(option.outWidth, option.outHeight);
		} else {
			if (width != 0 && height != 0) {
				window.setLayout(width, height);
			} else {
				window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
		}
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = gravity;
		if(an>0) {
			wl.windowAnimations = an;
		}
		window.setAttributes(wl);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setContentView(v);
		return dlg;
	}
	//標題列
	public FrameLayout top_layout;
	/**
	 * Title bar height in pixels, set by titleCreate from the bar image's aspect ratio.
	 */
	public int top_height;
	/**
	 * Design-unit gap between title icons and from the bar edge; titleCreate replaces it when
	 * given a positive imageSpacing.
	 */
	private int IMAGE_SPACING = 20;
	/**
	 * Default title text size; titleCreate replaces it when given a positive textSize.
	 */
	private int TITLE_SIZE = 36;
	/**
	 * IMAGE_SPACING converted to pixels with scaleW, used as the edge gap and as the gap between
	 * paired icons.
	 */
	public int top_LeftRightS;
	public TextView top_name;
	public ImageView top_left;
	public ImageView top_left2;
	public ImageView top_right;
	public ImageView top_right2;
	public imageTouch top_leftTouch;
	public imageTouch top_leftTouch2;
	public imageTouch top_rightTouch;
	public imageTouch top_rightTouch2;
	/**
	 * Builds the title bar and adds it to backgroundFrameLayout. Every other title method uses the
	 * views and imageTouch objects created here, so this must run first. The icons stay without
	 * images until titleSetImage, which is also where their touch listeners are installed.
	 */
	public void titleCreate(final FrameLayout backgroundFrameLayout, final int BarImage_id, final int textSize, final int imageSpacing) {
		if(textSize > 0) {
			TITLE_SIZE = textSize;
		}
		if(imageSpacing > 0) {
			IMAGE_SPACING = imageSpacing;
		}
		BitmapFactory.Options source_option = getImageWH(BarImage_id);
		// The bar spans the full screen width, and its height keeps the scaled image's ratio: a
		// bar image scaled to 1920x144 on a 1920-pixel-wide screen gives a top_height of 144.
		top_height = (int)((float)screenWidth/source_option.outWidth*source_option.outHeight);
		top_LeftRightS = (int)(IMAGE_SPACING * scaleW);
		FrameLayout.LayoutParams fl_params = new FrameLayout.LayoutParams(
				screenWidth,
				top_height);
		fl_params.gravity = Gravity.TOP;
		top_layout = new FrameLayout(context);
		top_layout.setLayoutParams(fl_params);
		top_layout.setBackgroundDrawable(readBitmapDrawableForWR(BarImage_id));
		// The title label is 30% of the screen width, centered, single line, and ends with an
		// ellipsis when the text is too long.
		FrameLayout.LayoutParams fl_params1 = new FrameLayout.LayoutParams(
				(int)(screenWidth * 0.3),
				LayoutParams.WRAP_CONTENT);
		fl_params1.gravity = Gravity.CENTER;
		top_name = new TextView(context);
		top_name.setLayoutParams(fl_params1);
		top_name.setEllipsize(TextUtils.TruncateAt.END);
		top_name.setSingleLine(true);
		top_name.setGravity(Gravity.CENTER);
		top_left  = new ImageView(context);
		top_leftTouch = new imageTouch(top_left);
		top_left2  = new ImageView(context);
		top_leftTouch2 = new imageTouch(top_left2);
		top_right = new ImageView(context);
		top_rightTouch = new imageTouch(top_right);
		top_right2 = new ImageView(context);
		top_rightTouch2 = new imageTouch(top_right2);
		// Later children are drawn on top, so where they overlap the label covers the left icons
		// and the right icons cover the label.
		top_layout.addView(top_left);
		top_layout.addView(top_left2);
		top_layout.addView(top_name);
		top_layout.addView(top_right2);
		top_layout.addView(top_right);
		backgroundFrameLayout.addView(top_layout);
	}
	/**
	 * Without a size argument the title overloads use TITLE_SIZE. All of them go through
	 * setTextView, so the label becomes bold and is scaled by scaleFont.
	 */
	public void titleSetText(int stringID,int color) {
		setTextView(top_name, context.getResources().getString(stringID), TITLE_SIZE, color);
	}
	public void titleSetText(int stringID, int color,int size) {
		setTextView(top_name, context.getResources().getString(stringID), size, color);
	}
	public void titleSetText(String str, int color) {
		setTextView(top_name, str, TITLE_SIZE,color);
	}
	public void titleSetText(String str, int color,int size) {
		setTextView(top_name, str, size,color);
	}
	/**
	 * Passing null removes any previous listener from that icon.
	 */
	public void titleSetOnClick(View.OnClickListener leftListener, View.OnClickListener leftListener2, View.OnClickListener rightListener, View.OnClickListener rightListener2) {
		if(leftListener!=null) {
			top_left.setOnClickListener(leftListener);
		} else {
			top_left.setOnClickListener(null);
		}
		if(leftListener2!=null) {
			top_left2.setOnClickListener(leftListener2);
		} else {
			top_left2.setOnClickListener(null);
		}
		if(rightListener!=null) {
			top_right.setOnClickListener(rightListener);
		} else {
			top_right.setOnClickListener(null);
		}
		if(rightListener2!=null) {
			top_right2.setOnClickListener(rightListener2);
		} else {
			top_right2.setOnClickListener(null);
		}
	}
	/**
	 * Sets the tap-behavior types of the four icon listeners; imageTouch defines what types 0, 1
	 * and 2 do.
	 */
	public void titleSetTouchType(int touchTypeLeft, int touchTypeLeft2, int touchTypeRight, int touchTypeRight2) {
		top_leftTouch.setTouchType(touchTypeLeft);
		top_leftTouch2.setTouchType(touchTypeLeft2);
		top_rightTouch.setTouchType(touchTypeRight);
		top_rightTouch2.setTouchType(touchTypeRight2);
	}
	/**
	 * Sets the second image pair used by type 2 icons; an icon's pair changes only when both of
	 * its IDs are nonzero.
	 */
	public void titleSetNewTouchID(int left_id, int left_next_id, int left2_id, int left2_next_id, int right_id, int right_next_id, int right2_id, int right2_next_id) {
		if(left_id!=0&&left_next_id!=0) {
			top_leftTouch.setNewSrcID(left_id, left_next_id);
		}
		if(left2_id!=0&&left2_next_id!=0) {
			top_leftTouch2.setNewSrcID(left2_id, left2_next_id);
		}
		if(right_id!=0&&right_next_id!=0) {
			top_rightTouch.setNewSrcID(right_id, right_next_id);
		}
		if(right2_id!=0&&right2_next_id!=0) {
			top_rightTouch2.setNewSrcID(right2_id, right2_next_id);
		}
	}
	/**
	 * true makes all four icons ignore presses, and false restores them.
	 */
	public void titleSetImageDetection(boolean flag) {
		top_leftTouch.setDetectionFlag(flag);
		top_leftTouch2.setDetectionFlag(flag);
		top_rightTouch.setDetectionFlag(flag);
		top_rightTouch2.setDetectionFlag(flag);
	}
	//捲動時暫停標題列按鈕的觸控偵測
	public AbsListView.OnScrollListener titleGetDetectionScrollListener() {
		// A fling leaves the state set by the preceding drag, so icon presses resume only once the
		// list comes to rest.
		android.widget.AbsListView.OnScrollListener s = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView scrollView, int scrollState) {
				switch (scrollState) {
					case SCROLL_STATE_IDLE:
						titleSetImageDetection(false);
						break;
					case SCROLL_STATE_TOUCH_SCROLL://Scrolling
						titleSetImageDetection(true);
						break;
					case SCROLL_STATE_FLING:
						break;
				}
			}
			@Override
			public void onScroll(AbsListView scrollView, int arg1, int arg2,int scrollHeight) {
			}
		};
		return s;
	}
	/**
	 * Places up to two icons on each side; an ID of 0 or less hides that icon. The inner icon is
	 * offset by the outer icon's width plus the gap: with top_LeftRightS 40 and a 100-pixel outer
	 * icon, the inner one sits 180 pixels from the edge, or 80 when the outer icon is hidden.
	 */
	public void titleSetImage(
		int left_id, int left_next_id, int left2_id, int left2_next_id, int right_id, int right_next_id, int right2_id, int right2_next_id) {
		int width = TitleSetImageAndSize(top_left, top_leftTouch, left_id, left_next_id, Gravity.LEFT, 0);
		TitleSetImageAndSize(top_left2, top_leftTouch2, left2_id, left2_next_id, Gravity.LEFT, width+top_LeftRightS);
		width = TitleSetImageAndSize(top_right, top_rightTouch, right_id, right_next_id, Gravity.RIGHT, 0);
		TitleSetImageAndSize(top_right2, top_rightTouch2, right2_id, right2_next_id, Gravity.RIGHT, width+top_LeftRightS);
	}
	/**
	 * Sizes the view to the scaled image, pins it to the given side, centers it vertically and
	 * sets the image as its background; a touch listener is added when next_id is positive.
	 * Returns the icon width in pixels, or 0 when id is not positive.
	 */
	private int TitleSetImageAndSize(View v, imageTouch tt, int id, int next_id, int gravity, int spacing) {
		int width = 0;
		if(id>0) {
			BitmapFactory.Options source_option = getImageWH(id);
			FrameLayout.LayoutParams fl_params2 = new FrameLayout.LayoutParams(
					source_option.outWidth,
					source_option.outHeight);
			fl_params2.gravity = gravity | Gravity.CENTER_VERTICAL;
			// Both margins get the offset, but only the one on the gravity side moves the icon.
			fl_params2.leftMargin 	+= top_LeftRightS + spacing;
			fl_params2.rightMargin 	+= top_LeftRightS + spacing;
			v.setLayoutParams(fl_params2);
			v.setBackgroundDrawable(readBitmapDrawableForWR(id));
			width = source_option.outWidth;

			// The imageTouch is reused, so earlier settings such as its type or second pair are
			// kept while its normal and pressed images are replaced.
			if(next_id > 0) {
				tt.setSelectorID(id,next_id);
				v.setOnTouchListener(tt);
			} else {
				v.setOnTouchListener(null);
			}
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
		return width;
	}
	/**
	 * weather is a View visibility constant; titleCreate must have run first.
	 */
	public void setTitleVisibility(int weather) {
		top_layout.setVisibility(weather);
	}
	/**
	 * forceDontNeedAct true downsamples to the screen's pixel budget, and false decodes at full
	 * size; the overloads without this flag always downsample. Each load is appended to
	 * bitmap_list.
	 */
	public Bitmap readBitmapForWR(int id,boolean forceDontNeedAct) {
		return readWRBitmap(id, forceDontNeedAct).get();
	}
	public BitmapDrawable readBitmapDrawableForWR(int id,boolean forceDontNeedAct) {
		return new BitmapDrawable(context.getResources(), readWRBitmap(id, forceDontNeedAct).get());
	}
	/**
	 * Builds a nine-patch from the bitmap's own chunk data, with empty padding.
	 */
	public NinePatchDrawable readNinePatchDrawableForWR(int id,boolean forceDontNeedAct) {
		Bitmap myWR = readWRBitmap(id, forceDontNeedAct).get();
		byte[] chunk = myWR.getNinePatchChunk();
		return new NinePatchDrawable(context.getResources(), myWR, chunk, new Rect(), null);
	}
	public Bitmap readBitmapForWR(int id) {
		return readWRBitmap(id, true).get();
	}
	public BitmapDrawable readBitmapDrawableForWR(int id) {
		return new BitmapDrawable(context.getResources(), readWRBitmap(id, true).get());
	}
	public NinePatchDrawable readNinePatchDrawableForWR(int id) {
		Bitmap myWR = readWRBitmap(id, true).get();
		byte[] chunk = myWR.getNinePatchChunk();
		return new NinePatchDrawable(context.getResources(), myWR, chunk, new Rect(), null);
	}
	/**
	 * Decodes the bitmap, wraps it in a weak reference and records it, keeping bitmapListCount
	 * equal to the list size.
	 */
	private WeakReference<Bitmap> readWRBitmap(int id,boolean setBounds) {
        Bitmap mutableBitmap = readImage(context,id,screenWxH,setBounds);
		WeakReference<Bitmap> wr = new WeakReference<Bitmap>(mutableBitmap);
		bitmap_list.add(wr);
		bitmapListCount = bitmap_list.size();
		return wr;
	}
    //setBounds為true時依螢幕像素數縮小取樣
    private Bitmap readImage(Context context,int id,int screenHxW,boolean setBounds) {
        // Reads the header once for the dimensions, then rewinds the same stream and decodes it
        // for real. The stream must support reset; null is returned when the reset fails, when
        // decoding fails, or on OutOfMemoryError.
        InputStream is = context.getResources().openRawResource(id);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        try {
            // With setBounds true, the sample size comes from the pixel budget screenHxW; false
            // keeps full size.
            options.inSampleSize = setBounds ? computeSampleSize(options, -1, screenHxW) : 1;
            options.inJustDecodeBounds = false;
            // inPurgeable lets platforms that honor it discard the pixel memory and decode again
            // when needed.
            options.inPurgeable = true;
            try {
                // inNativeAlloc exists only on some platform versions, so it is set by reflection
                // and any failure to find or set it is ignored.
                BitmapFactory.Options.class.getField("inNativeAlloc").setBoolean(options, true);
            } catch (IllegalArgumentException e) {
            } catch (SecurityException e) {
            } catch (IllegalAccessException e) {
            } catch (NoSuchFieldException e) {
            }

            try {
                is.reset();
            }catch(IOException e) {
                System.err.println("Inputstream reset failed");
                e.printStackTrace();
                return null;
            }
            return BitmapFactory.decodeStream(is, null, options);
        }catch(OutOfMemoryError e) {
            System.out.println("OutOfMemoryError id="+id);
        }
        return null;
    }
    /**
     * Returns the smallest integer factor that keeps the decoded image within maxNumOfPixels, or
     * the largest factor that keeps both sides at least minSideLength; a value of -1 disables
     * either limit.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options,
                                                int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // A factor f divides both sides, so the pixel count shrinks by f squared, and f must be at
        // least the square root of the pixel ratio. Example: a 4000x3000 image against a 1920x1080
        // budget has 12,000,000 / 2,073,600 ≈ 5.79 times too many pixels; the square root is about
        // 2.41, so lowerBound is 3.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // readImage always passes -1 for minSideLength, so upperBound is 128 and every path
        // returns lowerBound.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
    /**
     * Rounds the factor up to a power of two while it is at most 8, and above that up to a
     * multiple of 8: 3 becomes 4, 10 becomes 16 and 17 becomes 24. The 4000x3000 example therefore
     * decodes at factor 4, to 1000x750.
     */
    private static int computeSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength,maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

	/**
	 * Checkpoint for recycleBitmap: read it before loading a screen's images, then pass it back to
	 * free only those images.
	 */
	public int recycleGetBitmapListCount() {
		return bitmapListCount;
	}
	//回收從LimitIndex之後讀入的bitmap
	public void recycleBitmap(int LimitIndex) {
		// Removes every entry from LimitIndex to the end, always at LimitIndex as the list shifts
		// down, and recycles each bitmap still alive. Example: a count of 12 before a screen and
		// 20 after it frees the 8 newer bitmaps. A LimitIndex at or past the size does nothing.
		// Views still showing these bitmaps must be removed or given other backgrounds first,
		// since drawing a recycled bitmap throws.
		int size = bitmap_list.size();
        for(int i=LimitIndex;i<size;i++) {
            WeakReference<Bitmap> wr = bitmap_list.remove(LimitIndex);
            freeBitmap(wr.get());
        }
		bitmapListCount = bitmap_list.size();
	}

	/**
	 * The view's background must be a BitmapDrawable or null; a state list or color background
	 * makes the cast throw. The background is detached before its bitmap is recycled, so the view
	 * cannot draw it afterwards.
	 */
	public void recycleBackground(final View layout) {
		BitmapDrawable image = ((BitmapDrawable) layout.getBackground());
		if (image != null) {
			layout.setBackgroundDrawable(null);
			freeBitmap(image.getBitmap());
		}
	}
	/**
	 * Skips null or already recycled bitmaps and ignores runtime errors from recycling.
	 */
	private void freeBitmap(Bitmap bitmap) {
		try{
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}catch(RuntimeException e) {
			;
		}
	}

	/**
	 * Reads only the header, so the pixel dimensions are known without allocating pixels;
	 * needScale multiplies the width by scaleW and the height by scaleH.
	 */
	public BitmapFactory.Options getImageWH(int id, boolean needScale) {
		InputStream is = context.getResources().openRawResource(id);
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true; //only detect height & width inJustDecodeBounds
		BitmapFactory.decodeStream(is, null, option);
		if(needScale) {
			option.outWidth = (int)(option.outWidth * scaleW);
			option.outHeight = (int)(option.outHeight * scaleH);
		}
		return option;
	}
	/**
	 * imagebutton_weather picks the scaling: 0 and any unlisted value scale each axis by its own
	 * ratio, 1 scales both by scaleW, 2 scales both by scaleH, and 3 does not scale. A 100x50
	 * image with scaleW 2 and scaleH 1.8 gives 200x90, 200x100, 180x90 and 100x50 respectively.
	 */
	public BitmapFactory.Options getImageWH(int id, int imagebutton_weather) {
		InputStream is = context.getResources().openRawResource(id);
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true; //only detect height & width inJustDecodeBounds
		BitmapFactory.decodeStream(is, null, option);
		switch(imagebutton_weather) {
			case 0://Common
				option.outWidth *= scaleW;
				option.outHeight *= scaleH;
				break;
			case 1: //Width
				option.outWidth *= scaleW;
				option.outHeight *= scaleW;
				break;
			case 3: //不縮放
				option.outWidth *= 1;
				option.outHeight*= 1;
				break;
			case 2://Height
				option.outWidth *= scaleH;
				option.outHeight *= scaleH;
				break;
			default:
				option.outWidth *= scaleW;
				option.outHeight *= scaleH;
				break;
		}
		return option;
	}
	/**
	 * File versions of the two header readers, with the same scaling rules.
	 */
	public BitmapFactory.Options getImageWH(File file,boolean needScale) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true; //only detect height & width inJustDecodeBounds
		BitmapFactory. decodeFile(file.getAbsolutePath(),option);
		if(needScale) {
			option.outWidth = (int)(option.outWidth * scaleW);
			option.outHeight = (int)(option.outHeight * scaleH);
		}
		return option;
	}
	public BitmapFactory.Options getImageWH(File file, int imagebutton_weather) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true; //only detect height & width inJustDecodeBounds
		BitmapFactory. decodeFile(file.getAbsolutePath(),option);
		switch(imagebutton_weather) {
			case 0://Common
				option.outWidth *= scaleW;
				option.outHeight *= scaleH;
				break;
			case 1: //Width
				option.outWidth *= scaleW;
				option.outHeight *= scaleW;
				break;
			case 3: //不縮放
				option.outWidth *= 1;
				option.outHeight*= 1;
				break;
			case 2://Height
				option.outWidth *= scaleH;
				option.outHeight *= scaleH;
				break;
			default:
				option.outWidth *= scaleW;
				option.outHeight *= scaleH;
				break;
		}
		return option;
	}
	/**
	 * Scaled header size, used by the title bar and the dialogs.
	 */
	public BitmapFactory.Options getImageWH(int id) {
		return getImageWH(id, true);
	}
	/**
	 * id1 is the unchecked image and id2 the checked one; -1 leaves that state without a drawable.
	 */
	public StateListDrawable setCheckboxDrawable(int id1, int id2) {
		BitmapDrawable d1 = (id1==-1?null:readBitmapDrawableForWR(id1));
		BitmapDrawable d2 = (id2==-1?null:readBitmapDrawableForWR(id2));
		return setCheckboxDrawable(d1,d2);
	}
	/**
	 * StateListDrawable uses the first entry whose states all match, and a negative attribute
	 * requires that state to be absent. Every entry maps checked to d2 and unchecked to d1. The
	 * entries without state_enabled, ending with plain checked and unchecked, also cover disabled
	 * check boxes.
	 */
	public StateListDrawable setCheckboxDrawable(Drawable d1, Drawable d2) {
		StateListDrawable bg = new StateListDrawable();

		Drawable normal = d1;
		Drawable pressed = d2;

		bg.addState(new int[] {
						state.checked, -state.window_focused,
						state.enabled }, pressed);
		bg.addState(new int[] {   -state.checked,
				-state.window_focused, state.enabled },
				normal);
		bg.addState(new int[] { state.checked,
						state.pressed, state.enabled },
				pressed);
		bg.addState(new int[] {   -state.checked,
				state.pressed, state.enabled }, normal);
		bg.addState(new int[] {
						state.checked, state.focused,
						state.enabled }, pressed);
		bg.addState(new int[] {   -state.checked,
				state.focused, state.enabled },
				normal);

		bg.addState(new int[] {   -state.checked,
				state.enabled }, normal);
		bg.addState(new int[] { state.checked,
				state.enabled }, pressed);
		bg.addState(new int[] { state.checked,
				-state.window_focused }, pressed);
		bg.addState(new int[] {   -state.checked,
				-state.window_focused }, normal);
		bg.addState(new int[] { state.checked,
				state.focused }, pressed);
		bg.addState(new int[] {   -state.checked,
				state.focused }, normal);

		bg.addState(new int[] {   -state.checked }, normal);
		bg.addState(new int[] { state.checked }, pressed);
		return bg;
	}
	/**
	 * Short aliases for the platform state attributes used in the state lists.
	 */
	private static class state {
		public static int    pressed 	   = android.R.attr.state_pressed;
		public static int    checked       = android.R.attr.state_checked;
		public static int    enabled       = android.R.attr.state_enabled;
		public static int    focused       = android.R.attr.state_focused;
		public static int    window_focused= android.R.attr.state_window_focused;
	}
	private StateListDrawable setButtonDrawable(int id1, int id2) {
		BitmapDrawable d1 = (id1==-1?null:readBitmapDrawableForWR(id1));
		BitmapDrawable d2 = (id2==-1?null:readBitmapDrawableForWR(id2));
		return setButtonDrawable(d1, d2);
	}
	/**
	 * Disabled shows d1, enabled and pressed or focused shows d2, and any other enabled state
	 * shows d1. The plain enabled entry is last because the first matching entry wins, and placed
	 * earlier it would hide the pressed and focused ones.
	 */
	public StateListDrawable setButtonDrawable(Drawable d1, Drawable d2) {
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] {   -state.enabled }, d1);
		bg.addState(new int[] { state.pressed,  state.enabled }, d2);
		bg.addState(new int[] { state.focused,  state.enabled }, d2);
		bg.addState(new int[] { state.enabled }, d1);
		return bg;
	}
	/**
	 * Creates a three-color gradient with the given shape, type, center, corner radius and stroke;
	 * a dashWidth of 0 draws a solid stroke.
	 */
	public GradientDrawable createGradientDrawable(GradientDrawable.Orientation orientation, int startColor, int centerColor, int endColor, int shape, int gradientType, float gradientCenterX, float gradientCenterY, float cornerRadius, int stroke, int color, float dashWidth, float dashGap) {

		int[] colors = new int[3];
		colors[0] = startColor;//開始顏色
		colors[1] = centerColor;//中部顏色
		colors[2] = endColor;//尾部顏色

		GradientDrawable gd = new GradientDrawable(orientation, colors);
		gd.setShape(shape); // 設置形狀
		gd.setGradientType(gradientType); // 設置漸變模式
		gd.setGradientCenter(gradientCenterX, gradientCenterY); // 設置中心偏移量
		gd.setCornerRadius(cornerRadius); // 設置4角弧度
		gd.setStroke(stroke, color, dashWidth, dashGap); // 設置邊線資訊
		return gd;
	}
	public void changeUi(Class<?> cls, EFFECTS type) {
		changeUi(activity, context,cls, type);
	}
	/**
	 * Starts cls, finishes the current activity and then sets the transition, because
	 * overridePendingTransition takes effect only when called right after startActivity or finish.
	 */
	public static void changeUi(Activity activity, Context context, Class<?> cls, EFFECTS type) {
		Intent s = new Intent();
		s.setClass(context, cls);
		activity.startActivity(s);
		activity.finish();
		setChangeEffects(activity, type);
	}

	/**
	 * BACK and NEXT use opposite slide pairs, ROTATE and ZOOM use their own animation pairs, and
	 * ALPHA or a null type falls through to the fade pair.
	 */
	public static void setChangeEffects(Activity activity, EFFECTS type) {
		if(type == EFFECTS.ACTIVITY_EFFECTS_BACK) {
			activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		} else if(type == EFFECTS.ACTIVITY_EFFECTS_NEXT) {
			activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		} else if(type == EFFECTS.ACTIVITY_EFFECTS_ROTATE) {
			activity.overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out);
		} else if(type == EFFECTS.ACTIVITY_EFFECTS_ZOOM) {
			activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		} else {
			activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
	}
	/**
	 * Transition choices for changeUi and setChangeEffects.
	 */
	public static enum EFFECTS {
		ACTIVITY_EFFECTS_BACK,
		ACTIVITY_EFFECTS_NEXT,
		ACTIVITY_EFFECTS_ROTATE,
		ACTIVITY_EFFECTS_ZOOM,
		ACTIVITY_EFFECTS_ALPHA;
	}
}

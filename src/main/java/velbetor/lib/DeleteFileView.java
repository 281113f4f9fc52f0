/*
 * Plays a mesh-warp animation of an image while a file is deleted. The constructor loads the
 * image, scales it to the screen width, lays an 11 by 11 vertex grid over it in verts, and starts
 * a worker thread at once. That thread calls the callback's delFile. Only on success does it
 * repeatedly move the vertices toward centerX on the image's bottom edge, using the warp method
 * picked by selectType, sleeping between steps and posting a redraw. onDraw draws the bitmap
 * through the current verts, which the worker writes and the UI thread reads; changeUiAfterDel
 * then runs on the worker thread.
 */
package velbetor.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;

public class DeleteFileView extends View implements Runnable {
	/**
	 * A 10 by 10 cell mesh needs 11 by 11 = 121 vertices. Each vertex takes an x,y pair, so verts
	 * holds 242 floats.
	 */
	private static int WIDTH = 10, HEIGHT = 10;
	private static int COUNT = (WIDTH + 1) * (HEIGHT + 1);
	private float[] verts = new float[COUNT * 2];
	private float[] orig = new float[COUNT * 2];
	private float x = 1;
	/**
	 * Top offset that centers the image vertically: a screen height of 1920 and an image height of
	 * 1000 give 960 - 500 = 460.
	 */
	private float centerY;
	/**
	 * Static, so every instance shares one bitmap and each new instance replaces it.
	 */
	private static Bitmap bitmap;
	private int centerX;
	private Thread myThread = null;
	private int bmWidth;
	private int bmHeight;
	/**
	 * run acts on 0, 1 and 3, which choose warp2, warp2_portrait or warp2_left2.
	 */
	private int selectType;
	private callback call;

	public DeleteFileView(Context context, Velbetor_UI ui, int bWidth, File bitmapPath, int CenterX, int type, callback clb) {
		super(context);
		int index = 0;
		this.centerX = CenterX;
		this.call = clb;
		selectType = type;
		bitmap = (Bitmap) Unity.getBitmapFromFile(bitmapPath, 1).get();
		// Keeps the aspect ratio: a 500 by 250 image on a 1080-wide screen becomes 1080 by 540.
		bitmap = Bitmap.createScaledBitmap(bitmap, ui.screenWidth, (int) ((float) bitmap.getHeight() / (float) bitmap.getWidth() * ui.screenWidth), true);
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		centerY = (ui.screenHeight / 2) - h / 2;
		bmWidth = (int) w;
		bmHeight = (int) h;
		// The view width is bWidth scaled by ui.scaleW. The height fills the parent, and the view
		// is centered at the top.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (bWidth * ui.scaleW), ViewGroup.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		setLayoutParams(lp);
		// Vertex (x, y) is stored at index y * 11 + x, at position (w * x / 10, h * y / 10). So
		// row 0 runs along the top edge and column 10 along the right edge.
		for (int y = 0; y <= HEIGHT; y++) {
			float fy = h * y / HEIGHT;
			for (int x = 0; x <= WIDTH; x++) {
				float fx = w * x / WIDTH;
				setXY(verts, index, fx, fy, false);
				setXY(orig, index, fx, fy, true);
				index += 1;
			}
		}
		// Starting the thread here means delFile and the animation begin as soon as the view is
		// constructed.
		if (myThread == null) {
			myThread = new Thread(this);
			myThread.start();
		}
	}

	private static void setXY(float[] array, int index, float x, float y, boolean flag) {
		array[index * 2 + 0] = x;
		array[index * 2 + 1] = y;
	}

	/**
	 * Each row is one frame of warp, chosen by times. Within a row, the entry at grid row y scales
	 * that row's width, and warp reads only columns 0 to 10.
	 */
	float[][] warpTable = {
			{ 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0.90F, 0.8625F, 0.840F, 0.8275f, 0.81625f, 0.8075f, 0.7975f },
			{ 1, 1, 1, 1, 1, 1, 1, 1, 0.99875f, 0.96125f, 0.92125f, 0.83625f, 0.79125f, 0.76125f, 0.737f, 0.717500f, 0.70125f, 0.68250f, 0.66750f, 0.65375f, 0.650f },
			{ 1, 1, 1, 0.98250f, 0.960f, 0.93750f, 0.90f, 0.8375F, 0.78500f, 0.74125f, 0.70f, 0.66125f, 0.62500f, 0.59875f, 0.57500f, 0.55750f, 0.5425F, 0.5275f, 0.5125F, 0.50f, 0.490F },
			{ 0.950f, 0.930f, 0.90750f, 0.875f, 0.83375f, 0.7775F, 0.70375f, 0.625f, 0.580f, 0.54875f, 0.5225f, 0.50f, 0.47750f, 0.45750f, 0.43750f, 0.420f, 0.40250F, 0.3875f, 0.37500f, 0.3625f, 0.350F },
			{ 0.690f, 0.66125f, 0.62875f, 0.590f, 0.54750f, 0.50375f, 0.453750F, 0.407500F, 0.3925f, 0.34750f, 0.31875f, 0.2925f, 0.2712500f, 0.25250f, 0.23625f, 0.223750f, 0.21375F, 0.20625F, 0.2025F,
			0.2f, 0.2f },
			{ 0.400f, 0.38f, 0.3550F, 0.330f, 0.31250f, 0.29500f, 0.2775F, 0.255F, 0.22750f, 0.19750f, 0.17125f, 0.150F, 0.13500f, 0.1225f, 0.111250f, 0.1025F, 0.09500f, 0.088750f, 0.08125F, 0.07375f,
			0.0625f },
			{ 0.175F, 0.16375f, 0.155F, 0.14625F, 0.13625f, 0.1250F, 0.1125F, 0.09875F, 0.0850F, 0.07250f, 0.061250F, 0.05250F, 0.04500f, 0.040000F, 0.035F, 0.0312500f, 0.02750f, 0.026250F, 0.02500F,
			0.02375f, 0.0225F } };

	/**
	 * Step multiplier. warp2_left and warp2_left2 add 0.6 and warp2_portrait adds 0.5 before each
	 * step, so their steps grow every frame; warp2 leaves it at 1.
	 */
	float timer = 1f;

	/**
	 * Indexed by grid row y, this scales the horizontal step. The weight arrays below are indexed
	 * by column x and scale the vertical step.
	 */
	float xWeights[] = { 0.3f, 0.306f, 0.312f, 0.324f, 0.348f, 0.396f, 0.492f, 0.684f, 0.955f, 0.905f, 0.855f };

	float leftWeights[] = { 0.25f, 0.312f, 0.374f, 0.436f, 0.424f, 0.388f, 0.328f, 0.292f, 0.268f, 0.256f, 0.25f };

	float leftWeights2[] = { 0.25f, 0.3f, 0.36f, 0.336f, 0.325f, 0.312f, 0.298f, 0.284f, 0.271f, 0.262f, 0.25f };

	float bulgeWeights[] = { 0.25f, 0.45f, 0.68f, 0.85f, 0.95f, 1f, 0.95f, 0.85f, 0.68f, 0.45f, 0.25f };

	float portraitWeights[] = { 0.25f, 0.256f, 0.268f, 0.292f, 0.328f, 0.368f, 0.354f, 0.322f, 0.296f, 0.266f, 0.25f };

	/**
	 * Frame counter for warp; each call uses one table row.
	 */
	int times = 0;

	// 凸起向左弯曲动画参数
	private boolean warp() {
		float[] dst = verts;// dst==verts
		int row = 0, index = 0 * 2;
		for (int y = 0; y <= HEIGHT; y++) {
			row = (HEIGHT + 1) * y * 2;
			index = 0 * 2;
			// index walks the x coordinates two floats apart within the row. Each is set to x
			// times the scaled row width over 10: a width of 1080 and a factor of 0.5 put column
			// 10 at 540, pulling the row toward the left edge.
			for (int x = index; x <= WIDTH; x++, index += 2) {
				dst[index + row] = x * (bitmap.getWidth() * warpTable[times][y] / WIDTH);
			}
		}
		times += 1;
		// True once every row of warpTable has been used.
		if (times > warpTable.length - 1)
			return true;
		return false;
	}

	private boolean warp2_left(int w, int h, float vertX, float vertY) {
		float[] dst = verts;
		boolean f_x = true;
		boolean f_y = true;
		timer += 0.6f;
		int row, index;
		for (int y = 0; y <= HEIGHT; y++) {
			row = (HEIGHT + 1) * y * 2;
			// Horizontal step for this row: h 54, weight 0.3 and timer 1.6 give about 25.9 pixels.
			float nnn = h * xWeights[y] * timer;
			for (int x = 0; x <= WIDTH; x++) {
				index = row + x * 2;
				if (dst[index] != vertX) {
					// Vertices right of vertX move left by the full step, while those left of it
					// move right by only a twentieth. Any vertex closer than a step snaps onto
					// vertX.
					if (dst[index] > vertX) {
						if (Math.abs(dst[index] - vertX) >= nnn) {
							dst[index] -= nnn;
						} else {
							dst[index] = vertX;
						}
					} else if (dst[index] < vertX) {
						if (Math.abs(dst[index] - vertX) >= nnn / 20) {
							dst[index] += nnn / 20;
						} else {
							dst[index] = vertX;
						}
					}
					f_x = false;
				}

				float mmm = w * leftWeights[x] * timer;
				index += 1;
				// y only increases, since vertices start at or above vertY = bmHeight. It snaps
				// onto vertY when within a step.
				if (dst[index] != vertY) {
					if (Math.abs(dst[index] - vertY) >= mmm) {
						dst[index] += mmm;
					} else {
						dst[index] = vertY;
					}
					f_y = false;
				}
			}
		}

		// finished as soon as either axis has settled
		if (f_x == true || f_y == true)
			return true;
		else
			return false;
	}

	private boolean warp2_left2(int w, int h, float vertX, float vertY) {
		float[] dst = verts;
		boolean f_x = true;
		boolean f_y = true;
		timer += 0.6f;
		int row, index;
		for (int y = 0; y <= HEIGHT; y++) {
			row = (HEIGHT + 1) * y * 2;
			float nnn = h * xWeights[y] * timer;
			for (int x = 0; x <= WIDTH; x++) {
				index = row + x * 2;
				if (dst[index] != vertX) {
					if (dst[index] > vertX) {
						if (Math.abs(dst[index] - vertX) >= nnn) {
							dst[index] -= nnn;
						} else {
							dst[index] = vertX;
						}
					} else if (dst[index] < vertX) {
						// Here vertices left of vertX approach at a quarter step, and the vertical
						// step below is divided by 1.1.
						if (Math.abs(dst[index] - vertX) >= nnn / 4) {
							dst[index] += nnn / 4;
						} else {
							dst[index] = vertX;
						}
					}
					f_x = false;
				}

				float mmm = w * leftWeights2[x] * timer;
				index += 1;
				if (dst[index] != vertY) {
					if (Math.abs(dst[index] - vertY) >= mmm / 1.1F) {
						dst[index] += mmm / 1.1F;
					} else {
						dst[index] = vertY;
					}
					f_y = false;
				}
			}
		}

		if (f_x == true || f_y == true)
			return true;
		else
			return false;
	}

	// 凸起横向弯曲动画参数
	private boolean warp2(int w, int h, float vertX, float vertY) {
		float[] dst = verts;
		boolean f_x = true;
		boolean f_y = true;
		int row, index;
		for (int y = 0; y <= HEIGHT; y++) {
			row = (HEIGHT + 1) * y * 2;
			// timer is not advanced here, so steps stay constant: with h 54 and weight 0.3, row 0
			// moves 16.2 pixels per frame in either direction.
			float nnn = h * xWeights[y] * timer;
			for (int x = 0; x <= WIDTH; x++) {
				index = row + x * 2;
				if (dst[index] != vertX) {
					if (dst[index] > vertX) {
						if (Math.abs(dst[index] - vertX) >= nnn) {
							dst[index] -= nnn;
						} else {
							dst[index] = vertX;
						}
					} else if (dst[index] < vertX) {
						if (Math.abs(dst[index] - vertX) >= nnn) {
							dst[index] += nnn;
						} else {
							dst[index] = vertX;
						}
					}
					f_x = false;
				}

				float mmm = w * bulgeWeights[x] * timer;
				index += 1;
				if (dst[index] != vertY) {
					if (Math.abs(dst[index] - vertY) >= mmm / 1.5F) {
						// With w 27 and weight 1 at the middle column, the vertex moves down 18
						// pixels per frame.
						dst[index] += mmm / 1.5F;
					} else {
						dst[index] = vertY;
					}
					f_y = false;
				}
			}
		}

		if (f_x == true || f_y == true)
			return true;
		else
			return false;
	}

	private boolean warp2_portrait(int w, int h, float vertX, float vertY) {
		float[] dst = verts;
		boolean f_x = true;
		boolean f_y = true;
		timer += 0.5f;
		int row, index;
		for (int y = 0; y <= HEIGHT; y++) {
			row = (HEIGHT + 1) * y * 2;
			float nnn = h * xWeights[y] * timer;
			for (int x = 0; x <= WIDTH; x++) {
				index = row + x * 2;
				if (dst[index] != vertX) {
					if (dst[index] > vertX) {
						// Leftward moves use a fifth of the step and rightward moves use half; the
						// vertical step below is halved.
						if (Math.abs(dst[index] - vertX) >= nnn / 5) {
							dst[index] -= nnn / 5;
						} else {
							dst[index] = vertX;
						}
					} else if (dst[index] < vertX) {
						if (Math.abs(dst[index] - vertX) >= nnn / 2) {
							dst[index] += nnn / 2;
						} else {
							dst[index] = vertX;
						}
					}
					f_x = false;
				}

				float mmm = w * portraitWeights[x] * timer;
				index += 1;
				if (dst[index] != vertY) {
					if (Math.abs(dst[index] - vertY) >= mmm / 2) {
						dst[index] += mmm / 2;
					} else {
						dst[index] = vertY;
					}
					f_y = false;
				}
			}
		}

		if (f_x == true || f_y == true)
			return true;
		else
			return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Shifts the mesh down by centerY, then draws the bitmap deformed through the 121 vertex
		// pairs in verts, with no per-vertex colors.
		canvas.translate(x, centerY);
		canvas.drawBitmapMesh(bitmap, WIDTH, HEIGHT, verts, 0, null, 0, null);
		x += 0f;
	}

	/**
	 * Both methods are called on the animation thread, not the UI thread.
	 */
	public interface callback {
		public void changeUiAfterDel();

		public boolean delFile();
	}

	@Override
	public void run() {
		// Integer halves of one mesh cell: a 1080 by 540 image gives w 54 and h 27. They are
		// passed as (h, w), so inside the warp methods parameter h carries 54 and w carries 27.
		int w = bmWidth / WIDTH / 2, h = bmHeight / HEIGHT / 2;
		// Target point: the mesh is gathered toward centerX on the image's bottom edge.
		float vertX = centerX, vertY = bmHeight;
		final Thread self=Thread.currentThread();
		// If delFile returns false, nothing animates and changeUiAfterDel is never called.
		if (call.delFile() == true) {
			while (self.isInterrupted() == false) {
				try {
					// Each type has its own frame interval of 20, 50 or 80 ms.
					if(selectType==0)
					{
						Thread.sleep(20);
						if (warp2(h, w, vertX, vertY) == true) {
							break;
						}
					} 
					else if(selectType==1) 
					{
						Thread.sleep(50);
						if (warp2_portrait(h, w, vertX, vertY) == true) {
							break;
						}
					} 
					else if(selectType==3) 
					{
						Thread.sleep(80);
						if (warp2_left2(h, w, vertX, vertY) == true) {
							break;
						}
					} 
				} catch (InterruptedException e) {
					// 出现异常，中止线程
					Thread.currentThread().interrupt();
				}
				// Asks the UI thread to redraw with the updated verts after each step that has not
				// finished.
				postInvalidate();
			}
			// Reached both when a warp finishes and when the thread is interrupted, since the
			// catch sets the interrupt flag again and that ends the loop.
			call.changeUiAfterDel();
		}
	}

}

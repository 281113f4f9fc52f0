/*
 * Four-step first-run guide drawn over a mock inbox. Taps on the guide advance through the delete,
 * move, later and switch pages. Only the last page shows a start button, which ends the guide and
 * opens the mail list. myChangeView rebuilds every view for the current orientation but keeps
 * step, so a rotation returns to the same page.
 */
package velbetor.mls;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import velbetor.lib.Velbetor_UI;

/**
 * MLS 首次使用導覽: 左滑刪除、右滑移動、收件匣長右滑稍後處理、切換資料夾窗格
 */
public class C4_Mls_helper_Activity extends KeyEventActivity {

	static final int STEP_DELETE = 0;
	static final int STEP_MOVE = 1;
	static final int STEP_LATER = 2;
	static final int STEP_SWITCH = 3;

	/**
	 * Index of the visible page; only next raises it, and never past STEP_SWITCH.
	 */
	int step = STEP_DELETE;
	FrameLayout fl_guide;
	FrameLayout[] pages = new FrameLayout[4];
	ImageView iv_start;
	GridView gv_folder;
	private FolderBaseAdapter_GUIDE folder_adapter;

	private boolean land;
	/**
	 * Position and size of the mock mail rows in layout units. Landscape leaves a 300-wide column
	 * on the left, while portrait uses the full width.
	 */
	private int rowL, rowT, rowW, rowH;

	@Override
	void mySetOrientationBeforeCreateView() {
		Velbetor_UI.setFullScreen(this, -1);
		super.mySetOrientationBeforeCreateView();
	}

	@Override
	void myCreateView() {
		my.MLS_Step = MyData.C4_ACTIVITY;
	}

	@Override
	void myChangeView(boolean landscape) {
		land = landscape;
		// Cleared first because each orientation change builds a fresh set of views.
		main.removeAllViews();
		int W = land ? 960 : 640;
		int H = land ? 600 : 920;
		rowL = land ? 300 : 0;
		rowT = land ? 90 : 110;
		rowW = W - rowL;
		rowH = land ? 100 : 120;

		fl_guide = ui.createFrameLayout(main, pick(R.drawable.guide_inbox_bg, R.drawable.guide_inbox_bg_h), -1, -1, Gravity.TOP | Gravity.LEFT, 0, 0, 0, 0);
		fl_guide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				next();
			}
		});
		// Adds rows while a row's bottom stays at most 100 above H. Portrait (top 110, height 120,
		// limit 820) gets 5 rows; landscape (top 90, height 100, limit 500) gets 4.
		for (int i = 0; rowT + (i + 1) * rowH <= H - 100; i++)
			add(fl_guide, pick(R.drawable.guide_letter, R.drawable.guide_letter_h), rowL, rowT + i * rowH, rowW, rowH);

		// The page layers are added after the rows so they sit on top; showStep keeps only one of
		// them visible.
		for (int i = 0; i < pages.length; i++)
			pages[i] = ui.createFrameLayout(fl_guide, 0, -1, -1, Gravity.TOP | Gravity.LEFT, 0, 0, 0, 0);

		// The delete arrow ends 40 units in from the right edge of the first row.
		add(pages[STEP_DELETE], pick(R.drawable.guide_del_arrow, R.drawable.guide_del_arrow_h), rowL + rowW - 440, rowT + 10, 400, rowH - 20);
		add(pages[STEP_DELETE], pick(R.drawable.guide_del_tip, R.drawable.guide_del_tip_h), rowL + (rowW - 440) / 2, rowT + rowH + 20, 440, 160);

		add(pages[STEP_MOVE], pick(R.drawable.guide_move_arrow, R.drawable.guide_move_arrow_h), rowL + 40, rowT + 10, 400, rowH - 20);
		add(pages[STEP_MOVE], pick(R.drawable.guide_move_tip, R.drawable.guide_move_tip_h), land ? 560 : rowL + (rowW - 440) / 2, rowT + rowH + 20, land ? 380 : 440, 160);
		FrameLayout fl_move = ui.createFrameLayout(pages[STEP_MOVE], R.drawable.mls_move_bg, 565, land ? 280 : 410,
				Gravity.BOTTOM | (land ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL), land ? 40 : 0, 0, 0, land ? 20 : 60);
		folder_adapter = new FolderBaseAdapter_GUIDE(this, my, ui);
		gv_folder = ui.createGridView(fl_move, 2, -1, -1, Gravity.LEFT | Gravity.TOP, 0, 20, 0, 0,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						next();
					}
				});
		gv_folder.setAdapter(folder_adapter);
		// Preselects the first folder; tapping any folder also advances.
		folder_adapter.myView_SetSelectNum(0, null);
		// The highlight overlay shares the grid's top offset of 20.
		add(fl_move, R.drawable.guide_move_select, 0, 20, 280, 130);

		add(pages[STEP_LATER], pick(R.drawable.guide_later_arrow, R.drawable.guide_later_arrow_h), rowL + 20, rowT + 10, rowW - 60, rowH - 20);
		add(pages[STEP_LATER], pick(R.drawable.guide_later_tip, R.drawable.guide_later_tip_h), rowL + (rowW - 440) / 2, rowT + rowH + 20, 440, 160);
		add(pages[STEP_LATER], R.drawable.guide_later_time, rowL + (rowW - 400) / 2, rowT + rowH + 200, 400, 200);

		// The switch arrows point at the third and fourth mock rows, and the tip starts level with
		// the third.
		add(pages[STEP_SWITCH], pick(R.drawable.guide_switch_arrow_right, R.drawable.guide_switch_arrow_right_h), land ? 40 : 20, rowT + 2 * rowH, 220, 100);
		add(pages[STEP_SWITCH], pick(R.drawable.guide_switch_arrow_left, R.drawable.guide_switch_arrow_left_h), land ? 40 : 20, rowT + 3 * rowH, 220, 100);
		add(pages[STEP_SWITCH], pick(R.drawable.guide_switch_tip, R.drawable.guide_switch_tip_h), land ? 300 : 120, rowT + 2 * rowH, 440, 160);

		iv_start = ui.createImageView(R.drawable.guide_inbox_start1, R.drawable.guide_inbox_start2, 0, 0, 1, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishGuide();
			}
		});
		ui.ViewAddToFrameLayout(fl_guide, iv_start, 0, 0, 260, 90, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, 0, land ? 30 : 60, null);
		showStep();
	}

	private int pick(int portrait, int landscape) {
		return land ? landscape : portrait;
	}

	/**
	 * Places an image by its top-left corner at (left, top) inside parent, in the same layout
	 * units as the row figures.
	 */
	private void add(FrameLayout parent, int id, int left, int top, int width, int height) {
		ImageView iv = ui.createImageView(id, 0, 0, 0, 0, null);
		ui.ViewAddToFrameLayout(parent, iv, 0, 0, width, height, Gravity.TOP | Gravity.LEFT, left, top, 0, 0, null);
	}

	void next() {
		// Stops at the last page, where further taps do nothing and only the start button leaves.
		if (step < STEP_SWITCH) {
			step++;
			showStep();
		}
	}

	private void showStep() {
		for (int i = 0; i < pages.length; i++)
			pages[i].setVisibility(i == step ? View.VISIBLE : View.GONE);
		iv_start.setVisibility(step == STEP_SWITCH ? View.VISIBLE : View.GONE);
	}

	void finishGuide() {
		my.firstInstall = false;
		my.restorePref(this);
		Intent intent = new Intent();
		intent.setClass(C4_Mls_helper_Activity.this, C1_Mail_List_Activity.class);
		startActivity(intent);
		finish();
		my.setChangeEffects(C4_Mls_helper_Activity.this, 1);
	}

	@Override
	void myStart() {
	}

	@Override
	void myRestart() {
	}

	@Override
	void myResume() {
	}

	@Override
	void myPause() {
	}

	@Override
	void myStop() {
	}

	@Override
	void myDestroy() {
	}
}

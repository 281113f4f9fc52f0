/*
 * Builds a login screen whose domain, port, username and password fields sit inside a framed
 * panel. Tapping the button copies the typed text into the shared `my` object, and once all four
 * values are non-empty a LoadUrl_login starts. That loader fetches the top chart and then replaces
 * this activity with A1_Top_Chart_Activity. The flag `my.isFirstClick` stops a tap from starting a
 * second load: it is cleared when a tap starts a load and set again on statuses 4 and 6. When
 * stored values are already complete at creation, login starts without any tap.
 */
package velbetor.mls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import velbetor.lib.LoadUrl;
import velbetor.lib.Velbetor_UI;

public class A0_Login_IDR_Activity extends KeyEventActivity {

	private FrameLayout main, fl;
	private EditText domainView, portView, usernameView, passwdView;
	private ImageView iv, iv_idr;

	private int leftMargin, bottomMargin, topMargin, imageW, imageH;
	private Drawable imageDrawable;
	private Context context;

	@Override
	void mySetOrientationBeforeCreateView() {
		// Runs before the view is created, so the full-screen setting is applied before any layout
		// is built.
		Velbetor_UI.setFullScreen(this, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Resets the step counter, both search keys and every cached XML result in `my` before the
		// screen is built.
		my.IDR_Step = 1;

		my.IMSearchKey = "";
		my.HTTPSearchKey = "";

		my.xml_top_chart = null;
		my.xml_user_info = null;
		my.xml_clicks_list = null;
		my.xml_clicks_chart_info = null;
		my.xml_im_dialog_list = null;
		my.xml_im_chart_info = null;

		context = this;

		main = ui.getFrameLayoutFromID(R.id.mainlayout, R.drawable.bg);

		ui.titleCreate(main, R.drawable.top_bar_all, 0, 0);
		ui.titleSetImage(R.drawable.back3_en_btn1, R.drawable.back3_en_btn2, 0, 0, 0, 0, 0, 0);
		ui.titleSetText(getResources().getString(R.string.login), -1);
		// The title button goes back to index_Activity and finishes this activity, so it does not
		// stay on the back stack.
		ui.titleSetOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, index_Activity.class);
				startActivity(intent);
				finish();
				my.setChangeEffects((Activity) context, 0);
			}
		}, null, null, null);

		iv_idr = ui.createImageView(main, 0, R.drawable.idr_app_logo, 0, 0, 0, 0, Gravity.TOP | Gravity.CENTER_HORIZONTAL, -180, 125, 0, 0, null);
		ui.createImageView(main, 0, R.drawable.velbetor_logo, 0, 0, 0, 0, Gravity.TOP | Gravity.LEFT, 20, 80, 0, 0, null);

		fl = ui.createFrameLayout(main, R.drawable.login_bg, 500, 450, Gravity.CENTER, 0, 50, 0, 0);

		// input fields share the size of the account bar image
		imageDrawable = getResources().getDrawable(R.drawable.account_bar);
		// The pixel size is divided by `ui.density` to get the units the ui helpers take. For
		// example, a 300 px bar at density 2.0 gives 150.
		imageW = (int) (imageDrawable.getIntrinsicWidth() / ui.density);
		imageH = (int) (imageDrawable.getIntrinsicHeight() / ui.density);
		leftMargin = 30;
		bottomMargin = 40;
		topMargin = 40;
		domainView = ui.createEditText(fl, R.drawable.account_bar, my.userDomain, R.string.domain, "", 30, imageW, imageH, Gravity.LEFT,
				leftMargin, topMargin, 0, 0, 33, 33, false, 0, null);

		// Rows are stacked by `imageH + 10`. With a topMargin of 40 and an imageH of 50, the rows
		// sit at 40, 100, 160 and 220. The port field is 0.7 of the bar width, and the username
		// and password fields are 0.8.
		portView = ui.createEditText(fl, R.drawable.account_bar, my.port, R.string.port, "", 30, (int) (imageW * 0.7), imageH, Gravity.LEFT,
				leftMargin, topMargin + (imageH + 10), 0, 0, 33, 33, false, 0, null);

		usernameView = ui.createEditText(fl, R.drawable.account_bar, my.username, R.string.username, "", 30, (int) (imageW * 0.8), imageH,
				Gravity.LEFT, leftMargin, topMargin + (imageH + 10) * 2, 0, 0, 33, 33, false, 0, null);

		passwdView = ui.createEditText(fl, R.drawable.account_bar, my.passwd, R.string.passwd, "", 30, (int) (imageW * 0.8), imageH, Gravity.LEFT,
				leftMargin, topMargin + (imageH + 10) * 3, 0, 0, 33, 33, true, 0, null);

		iv = ui.createImageView(fl, 0, R.drawable.login_btn_1, R.drawable.login_btn_2, 0, 0, 0, Gravity.BOTTOM | Gravity.RIGHT, 0, 0, leftMargin, bottomMargin,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						my.userDomain = domainView.getText().toString();
						my.port = portView.getText().toString();
						my.username = usernameView.getText().toString();
						my.passwd = passwdView.getText().toString();
						my.restorePref(context);

						// Only one message is shown: the first empty field, checked in the order
						// domain, port, username, password.
						if (my.userDomain.length() == 0) {
							showErrorMsgDialog(getResources().getString(R.string.idr_no_domain));
						} else if (my.port.length() == 0) {
							showErrorMsgDialog(getResources().getString(R.string.idr_no_port));
						} else if (my.username.length() == 0) {
							showErrorMsgDialog(getResources().getString(R.string.idr_no_username));
						} else if (my.passwd.length() == 0) {
							showErrorMsgDialog(getResources().getString(R.string.idr_no_password));
						}

						// The load starts only when the flag is set and every field is non-empty.
						// Clearing the flag first makes later taps do nothing until a status of 4
						// or 6 sets it again.
						if (my.isFirstClick) {
							if (my.userDomain.length() != 0 && my.port.length() != 0 && my.username.length() != 0 && my.passwd.length() != 0) {
								my.isFirstClick = false;
								new LoadUrl_login(context, null);
							}
						}
					}
				});

		// On down the button shows its pressed image. On up it keeps that image only if all fields
		// are filled, otherwise it returns to the normal image. Returning false lets the click
		// listener still get the event.
		iv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				my.userDomain = domainView.getText().toString();
				my.port = portView.getText().toString();
				my.username = usernameView.getText().toString();
				my.passwd = passwdView.getText().toString();

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					iv.setBackgroundDrawable(ui.readBitmapDrawableForWR(R.drawable.login_btn_2));
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (my.userDomain.length() != 0 && my.port.length() != 0 && my.username.length() != 0 && my.passwd.length() != 0) {
						iv.setBackgroundDrawable(ui.readBitmapDrawableForWR(R.drawable.login_btn_2));
					} else {
						iv.setBackgroundDrawable(ui.readBitmapDrawableForWR(R.drawable.login_btn_1));
					}
				}
				return false;
			}
		});

		// The flag is set again on every creation. If all four values are already present, for
		// example from a prior entry, login starts at once.
		my.isFirstClick = true;
		if (my.userDomain.length() != 0 && my.port.length() != 0 && my.username.length() != 0 && my.passwd.length() != 0) {
			new LoadUrl_login(context, null);
		}
	}

	/**
	 * These hooks from KeyEventActivity are left empty, because all setup happens in onCreate.
	 */
	@Override
	void myCreateView() {
	}

	@Override
	void myChangeView(boolean rotation) {
		
	}

	@Override
	void myStart() {}

	@Override
	void myRestart() {}
	
	@Override
	void myResume() {}

	@Override
	void myPause() {}

	@Override
	void myStop() {}

	@Override
	void myDestroy() {}

	private class LoadUrl_login extends LoadUrl {

		public LoadUrl_login(Context oContext, String feedUrl) {
			// This passes true and the progress-dialog text size to LoadUrl. The callers here
			// always give a null feedUrl.
			super(oContext, feedUrl, true, my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
		}

		@Override
		public int callLoading() {
			my.getTopChart(feedUrl);
			// The result is read from `my.xml_top_chart` right after getTopChart, so that call
			// must leave the field non-null or this line throws.
			return my.xml_top_chart.getHttpResult();
		}

		@Override
		public void callBack() {
			// When the load finishes, this opens the top chart screen and finishes the login
			// activity.
			Intent intent = new Intent();
			intent.setClass(oContext, A1_Top_Chart_Activity.class);
			startActivity(intent);
			((Activity) oContext).finish();
			my.setChangeEffects((Activity) oContext, 1);
		}

		@Override
		public void callStatus(int status) {
			// Statuses 4 and 6 set the flag again, so the user can tap login once more.
			if (status == 4 || status == 6) {
				my.isFirstClick = true;
			}
			switch (status) {
			// Status 0 swaps in the loading background and hides every form view. Status 5
			// restores the normal background and the views, and any other status changes nothing
			// visible.
			case 0:
				// loading: hide the login form
				main.setBackgroundDrawable(ui.readBitmapDrawableForWR(R.drawable.loading));
				fl.setVisibility(View.GONE);
				iv_idr.setVisibility(View.GONE);
				domainView.setVisibility(View.GONE);
				portView.setVisibility(View.GONE);
				usernameView.setVisibility(View.GONE);
				passwdView.setVisibility(View.GONE);
				iv.setVisibility(View.GONE);
				break;
			case 4:
				my.isFirstClick = true;
				break;
			case 5:
				// show the login form again
				main.setBackgroundDrawable(ui.readBitmapDrawableForWR(R.drawable.bg));
				fl.setVisibility(View.VISIBLE);
				iv_idr.setVisibility(View.VISIBLE);
				domainView.setVisibility(View.VISIBLE);
				portView.setVisibility(View.VISIBLE);
				usernameView.setVisibility(View.VISIBLE);
				passwdView.setVisibility(View.VISIBLE);
				iv.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}
}

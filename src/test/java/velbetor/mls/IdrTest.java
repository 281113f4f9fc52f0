/*
 * Robolectric tests of the IDR screens reached from the mail list's title bar. They cover logging
 * in to IDR, the two ranking lists, a user's info, site list and clicks chart, IM conversations
 * with their chart and messages, and the refresh, logout and mail buttons on each screen. Screens
 * change when rows are tapped or the screen is swiped. The helpers read what a list shows as row
 * texts and count a chart's bars from its drawn pixels.
 */
package velbetor.mls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.afree.chart.plot.CategoryPlot;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics, so bars can draw a chart into a bitmap and read real pixel colors.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdrTest extends AppTest {
	/**
	 * Screen order used by open and by the button test: index 0 is A1, 1 to 3 are the user pages
	 * reached from A2 by swiping, 4 and 5 are the IM pages reached from B1, and 6 is the message
	 * detail opened from a B1 row.
	 */
	private static final List<Class<? extends KeyEventActivity>> SCREENS = Arrays.asList(A1_Top_Chart_Activity.class, A2_User_Info_Activity.class,
			A3_Clicks_List_Activity.class, A4_Clicks_Time_Chart_Activity.class, B1_IMListActivity.class, B2_IM_Chart_Activity.class, B3_IM_Detail_Activity.class);

	@Test
	public void idrLoginFromMailListShowsBothRankings() {
		C0_Login_Mls_Activity c0 = startApp();
		((View) field(c0, "encrypted_connection")).performClick();
		typeLogin(c0, "alice", "alice123");
		C4_Mls_helper_Activity c4 = next(c0, C4_Mls_helper_Activity.class);
		waitFor(() -> field(c4, "iv_start") != null);
		((View) field(c4, "iv_start")).performClick();
		A0_Login_IDR_Activity a0 = idr(next(c4, C1_Mail_List_Activity.class));
		typeIdr(a0, "");
		// An empty password is refused at once, with no wait, while a wrong one needs a wait for
		// the server's answer.
		assertEquals(a0.getString(R.string.idr_no_password), dialogText());
		typeIdr(a0, "wrong");
		waitFor(() -> a0.getString(R.string.no_account).equals(dialogText()));
		typeIdr(a0, "alice123");
		A1_Top_Chart_Activity a1 = next(a0, A1_Top_Chart_Activity.class);
		// Each list shows six rows: four ranked users, then two rows that show nothing.
		assertEquals(Arrays.asList("1 Alice Wang 33", "2 Bob Lee 22", "3 Carol Chen 14", "4 dave 11", "", ""), rows(list(field(a1, "fl1"))));
		assertEquals(Arrays.asList("1 Alice Wang 12", "2 Bob Lee 8", "3 Carol Chen 4", "4 dave 2", "", ""), rows(list(field(a1, "fl2"))));
	}

	@Test
	public void idrLoginWorksAgainAfterNoNetwork() {
		A0_Login_IDR_Activity a0 = idr(login());
		ConnectivityManager cm = (ConnectivityManager) my.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// No active network. The original network is kept and put back after the no_network dialog
		// has been dismissed.
		shadowOf(cm).setActiveNetworkInfo(null);
		typeIdr(a0, "alice123");
		waitFor(() -> a0.getString(R.string.no_network).equals(dialogText()));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(100);
		shadowOf(cm).setActiveNetworkInfo(net);
		typeIdr(a0, "alice123");
		next(a0, A1_Top_Chart_Activity.class);
	}

	@Test
	public void webUserInfoSitesAndClicksChart() {
		A1_Top_Chart_Activity a1 = idrLogin();
		list(field(a1, "fl1")).performItemClick(null, 0, 0);
		A2_User_Info_Activity a2 = next(a1, A2_User_Info_Activity.class);
		assertEquals("Alice Wang", ((TextView) field(a2, "tv_name")).getText().toString());
		assertEquals("08:00 17:25", my.xml_user_info.wtime.getData(0) + " " + my.xml_user_info.rtime.getData(0));
		// A 60-pixel swipe is too short to change page, so nothing starts within a second; a
		// 360-pixel swipe moves on.
		swipe(a2, -60);
		idle(1000);
		assertNull(shadowOf(a2).getNextStartedActivity());
		A3_Clicks_List_Activity a3 = next(swipe(a2, -360), A3_Clicks_List_Activity.class);
		assertEquals(Arrays.asList("1 www.google.com Search engines 8", "2 news.example.com News 6", "3 mail.velbetor.test Webmail 6",
				"4 docs.partner.example Business 6", "5 www.facebook.com Social networking 4", "6 shop.example.com Shopping 3"), rows(field(a3, "mylist")));
		A4_Clicks_Time_Chart_Activity a4 = next(swipe(a3, -360), A4_Clicks_Time_Chart_Activity.class);
		assertEquals(10, bars(field(a4, "chart")));
		assertEquals(8.0, top(field(a4, "chart")), 0);
		// Positive swipes go back, from A4 to A3 and then to A2.
		next(swipe(next(swipe(a4, 360), A3_Clicks_List_Activity.class), 360), A2_User_Info_Activity.class);
	}

	@Test
	public void imConversationsChartAndMessages() {
		A1_Top_Chart_Activity a1 = idrLogin();
		list(field(a1, "fl2")).performItemClick(null, 0, 0);
		B1_IMListActivity b1 = next(a1, B1_IMListActivity.class);
		assertEquals(Arrays.asList("09:15~09:40 MSN 6", "11:02~11:04 QQ 3", "14:20~14:21 GOOGLE TALK 2", "16:45~16:45 SKYPE"), rows(field(b1, "mylist")));
		B2_IM_Chart_Activity b2 = next(swipe(b1, -360), B2_IM_Chart_Activity.class);
		assertEquals(4, bars(field(b2, "chart")));
		assertEquals(8.0, top(field(b2, "chart")), 0);
		b1 = next(swipe(b2, 360), B1_IMListActivity.class);
		((ListView) field(b1, "mylist")).performItemClick(null, 3, 0);
		((ListView) field(b1, "mylist")).performItemClick(null, 0, 0);
		B3_IM_Detail_Activity b3 = next(b1, B3_IM_Detail_Activity.class);
		assertEquals(Arrays.asList("09:15 bob@hotmail.com: Hi Alice, are you there?", "09:15 Alice Wang: Yes, what's up?"), rows(field(b3, "mylist")).subList(0, 2));
	}

	@Test
	public void refreshBackLogoutAndMailFromEachScreen() {
		A1_Top_Chart_Activity a1 = idrLogin();
		// For each screen, top_left returns to A1, or from B3 to B1 and then to A1. top_right logs
		// out to the IDR login with the password cleared. top_right2 goes to the mail list, whose
		// IDR button then leads on to A1 without a password being typed.
		for (int i = 0; i < SCREENS.size(); i++) {
			KeyEventActivity a = open(a1, i);
			a.ui.top_left.performClick();
			// SCREENS index 4 is B1, the screen that B3 was opened from.
			KeyEventActivity back = next(a, SCREENS.get(i == 6 ? 4 : 0));
			if (i == 6) back.ui.top_left.performClick();
			a = open(i == 6 ? next(back, A1_Top_Chart_Activity.class) : (A1_Top_Chart_Activity) back, i);
			a.ui.top_right.performClick();
			A0_Login_IDR_Activity a0 = next(a, A0_Login_IDR_Activity.class);
			assertEquals("", ((EditText) field(a0, "passwdView")).getText().toString());
			typeIdr(a0, "alice123");
			a = open(next(a0, A1_Top_Chart_Activity.class), i);
			a.ui.top_right2.performClick();
			a1 = next(idr(next(a, C1_Mail_List_Activity.class)), A1_Top_Chart_Activity.class);
		}
	}

	private A1_Top_Chart_Activity idrLogin() {
		A0_Login_IDR_Activity a0 = idr(login());
		typeIdr(a0, "alice123");
		return next(a0, A1_Top_Chart_Activity.class);
	}

	/** The IDR button of the mail list's title bar. */
	private static A0_Login_IDR_Activity idr(C1_Mail_List_Activity c1) {
		assertEquals(View.VISIBLE, c1.ui.top_right2.getVisibility());
		c1.ui.top_right2.performClick();
		return next(c1, A0_Login_IDR_Activity.class);
	}

	private void typeIdr(A0_Login_IDR_Activity a0, String pass) {
		((EditText) field(a0, "domainView")).setText("127.0.0.1");
		((EditText) field(a0, "portView")).setText(String.valueOf(server.port()));
		((EditText) field(a0, "usernameView")).setText("alice");
		((EditText) field(a0, "passwdView")).setText(pass);
		((View) field(a0, "iv")).performClick();
	}

	/** Screen i of SCREENS, reached from A1 through alice's rows as the user goes. */
	private static KeyEventActivity open(A1_Top_Chart_Activity a1, int i) {
		if (i == 0) return a1;
		// Row 0 of fl1 opens A2 and row 0 of fl2 opens B1; for example, i = 3 opens A2 and then
		// swipes twice, to A3 and A4.
		list(field(a1, i < 4 ? "fl1" : "fl2")).performItemClick(null, 0, 0);
		KeyEventActivity a = next(a1, SCREENS.get(i < 4 ? 1 : 4));
		if (i == 6) {
			((ListView) field(a, "mylist")).performItemClick(null, 0, 0);
			return next(a, B3_IM_Detail_Activity.class);
		}
		for (int s = i < 4 ? 1 : 4; s < i; s++)
			a = next(swipe(a, -360), SCREENS.get(s + 1));
		return a;
	}

	/** A finger moved dx pixels across the screen (negative: right to left, the next page). */
	private static Activity swipe(Activity a, int dx) {
		long t = SystemClock.uptimeMillis();
		// Sends five events 25 ms apart, with x going from 240 - dx/2 to 240 + dx/2 at y 400; for
		// dx = -360 the finger passes 420, 330, 240, 150 and 60.
		for (int i = 0; i <= 4; i++)
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 25, i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
					240 - dx / 2 + dx * i / 4, 400, 0));
		return a;
	}

	private static ListView list(ViewGroup frame) {
		// Returns the first ListView child of the frame, or null if there is none.
		for (int i = 0; i < frame.getChildCount(); i++)
			if (frame.getChildAt(i) instanceof ListView) return (ListView) frame.getChildAt(i);
		return null;
	}

	/** The texts of each row the list shows. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(text(list.getChildAt(i)).trim());
		return rows;
	}

	private static String text(View v) {
		// A hidden view and its children add nothing, so a hidden row reads as "". Texts are
		// joined depth-first, for example " 1" + " Alice Wang" + " 33".
		if (v.getVisibility() != View.VISIBLE) return "";
		String s = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " " + ((TextView) v).getText() : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += text(((ViewGroup) v).getChildAt(i));
		return s;
	}

	/** Draws the chart at a readable size (the placeholder art makes its frame tiny) and counts its bars. */
	private static int bars(View chart) {
		// Lays the chart out at 600x400 and draws it into a bitmap of that size.
		chart.layout(0, 0, 600, 400);
		Bitmap b = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(b));
		int bars = 0;
		for (int x = 0, was = 0; x < 600; x++) {
			int bar = 0;
			for (int y = 0; y < 400; y++)
				bar |= Color.blue(b.getPixel(x, y)) - Color.red(b.getPixel(x, y)) > 100 ? 1 : 0;
			bars += bar > was ? 1 : 0;
			was = bar;
		}
		return bars;
	}

	/** The top of the chart's value axis: 4/3 of the peak as the screen sets it. */
	private static double top(View chart) {
		// Reads the range axis's upper field, reached through the view's chart field and then its
		// plot field.
		return field(((CategoryPlot) field(field(chart, "chart"), "plot")).getRangeAxis(), "upper");
	}
}

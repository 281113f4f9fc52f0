/*
 * Tests the app's push handling end to end under Robolectric, with each test logging in through
 * the AppTest helpers and then staging what the device looks like. front sets which task is on top
 * and whether the keyguard is locked, and push delivers a message the way the GCM broadcast would
 * and runs every service it starts. The tests then read the results back through notified,
 * widgetCount and started. nm and widget are rebuilt before every test. started() removes the
 * activity it returns from Robolectric's queue, so tests call it once after login to drain earlier
 * launches before checking what a push opened.
 */
package velbetor.mls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.net.Proxy;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import velbetor.lib.MyGCM;
import velbetor.lib.Velbetor_UI;
import velbetor.mls.tools.MailWidgetProvider;

public class PushTest extends AppTest {
	/**
	 * Package treated as some other app; front calls leave() for it so the app's own screens are
	 * paused while it is on top.
	 */
	private static final String OTHER = "com.example.browser";
	private NotificationManager nm;
	/**
	 * Id of a mail widget created fresh for each test; widgetCount reads the view the app's
	 * provider last pushed to it.
	 */
	private int widget;

	@Before
	public void freshProcess() {
		nm = (NotificationManager) my.getSystemService(Context.NOTIFICATION_SERVICE);
		widget = shadowOf(AppWidgetManager.getInstance(my)).createWidget(MailWidgetProvider.class, R.layout.update_appwidget);
	}

	/** The task in front (another app's when the user left: the app's screens pause), with the screen locked or not. */
	private void front(String pkg, boolean locked) {
		// With the app's own package, leave() is skipped, so its screens stay resumed, as in the
		// unlock test's last push.
		if (pkg.equals(OTHER))
			leave();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		// Replaces the whole running-task list with this single task, so any check of the top
		// activity sees pkg.
		shadowOf((ActivityManager) my.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
		// Restricted input mode is how this test stands in for a locked keyguard, for example
		// locked true in most away tests and false after unlocking.
		shadowOf((KeyguardManager) my.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(locked);
	}

	/** A push as Google's service sends it: the broadcast reaches the GCM receiver, the system runs the service it starts. */
	private void push(String message, String badge, String id) {
		Intent i = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(my.getPackageName());
		my.sendBroadcast(i.putExtra("message", message).putExtra("badge", badge).putExtra("id", id));
		idle(10);
		// Drains every service start the broadcast caused. Each start runs as a real command, and
		// the test waits until the service stops itself, so a second push never overlaps a running
		// one.
		for (Intent s; (s = shadowOf(my).getNextStartedService()) != null;) {
			GCMIntentService service = Robolectric.buildService(GCMIntentService.class, s).create().startCommand(0, 1).get();
			waitFor(() -> shadowOf(service).isStoppedBySelf());
		}
		idle(600);
	}

	private Intent started() {
		// Returns null once no launch is queued, which is what the assertNull(started()) checks
		// rely on.
		return shadowOf(my).getNextStartedActivity();
	}

	private String notified() {
		List<Notification> l = shadowOf(nm).getAllNotifications();
		// Reads only the first posted notification's text; null means nothing is showing.
		return l.isEmpty() ? null : l.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	private String widgetCount() {
		View w = shadowOf(AppWidgetManager.getInstance(my)).getViewFor(widget);
		// Gives "" when the count layout is hidden, which is how a push without a badge shows up
		// in the last test.
		return w.findViewById(R.id.ll_mail_count).getVisibility() == View.VISIBLE ? ((TextView) w.findViewById(R.id.tv_mail_count)).getText().toString() : "";
	}

	private boolean listed(int uid) {
		for (int k = 0; k < my.xml_mls_list.uid.getLength(); k++)
			if (my.xml_mls_list.uid.getData(k) == uid)
				return true;
		return false;
	}

	/**
	 * Sends a down and then an up 50 ms later straight to the view, so touch listeners on it run
	 * and not only click handlers.
	 */
	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		idle(100);
	}

	@Test
	public void loginRegistersTokenDropsStaleOneAndLogoutUnregistersIt() throws Exception {
		// Pre-registers the stale token "old+id" for alice (the %2B decodes to +) and writes the
		// same id to the app's file on external storage. Login must then swap it for the current
		// id.
		new URL("http://127.0.0.1:" + server.port() + "/webmail-cgi/APPwebMail?q=0&user=alice&pass=alice123&os_type=1&token=old%2Bid").openConnection(Proxy.NO_PROXY).getInputStream().close();
		try (FileWriter w = new FileWriter(new File(Environment.getExternalStorageDirectory(), my.getPackageName()))) {
			w.write("old+id\n");
		}
		C1_Mail_List_Activity c1 = login();
		String id = MyGCM.getRegId(my);
		// Exact set equality, so the wait only ends once the stale token is gone and the fresh one
		// is present.
		waitFor(() -> server.tokens("alice").equals(Set.of(id)));
		ListView folders = field(c1, "folder_listview");
		// Relies on the last folder entry being the logout item: afterwards alice has no tokens
		// and the login screen comes next.
		int last = folders.getCount() - 1;
		folders.performItemClick(folders.getAdapter().getView(last, null, folders), last, last);
		waitFor(() -> server.tokens("alice").isEmpty());
		next(c1, C0_Login_Mls_Activity.class);
	}

	/**
	 * Samples one pixel, horizontally centred and 3 px down, as a cheap way to tell two button
	 * images apart.
	 */
	private static int topMiddle(Bitmap b) {
		return b.getPixel(b.getWidth() / 2, 3);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pushWhileAwayNotifiesUpdatesWidgetAndShowsPushScreen() {
		login();
		front(OTHER, true);
		started();
		String id = MyGCM.getRegId(my);
		push("Mail from bob", "3", id);
		assertEquals("Mail from bob", notified());
		LinearLayout overlay = (LinearLayout) my.gcm_msgView;
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) overlay.getLayoutParams();
		// A zero masked flag means the overlay is touchable, so its confirm button can receive
		// taps.
		assertEquals("the overlay takes the touch on its confirm button", 0, lp.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		assertTrue(lp.type != WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY);
		Button confirm = (Button) overlay.getChildAt(overlay.getChildCount() - 1);
		// getCurrent picks the state-list drawable's current image, which for an untouched button
		// must match notice_confirm1.
		assertEquals("idle confirm shows its own picture", topMiddle(BitmapFactory.decodeResource(my.getResources(), R.drawable.notice_confirm1)),
				topMiddle(((BitmapDrawable) confirm.getBackground().getCurrent()).getBitmap()));
		assertEquals("3", widgetCount());
		ActivityController<index_Activity_push_notification> first = Robolectric.buildActivity(index_Activity_push_notification.class, started()).setup();
		// A second push must finish the open push screen and launch a fresh one. The old
		// controller is destroyed only after the new screen is set up.
		push("Mail from carol", "4", id);
		assertTrue(first.get().isFinishing());
		index_Activity_push_notification p = Robolectric.buildActivity(index_Activity_push_notification.class, started()).setup().get();
		first.pause().stop().destroy();
		push("Mail from dave", "5", id);
		assertTrue(p.isFinishing());
		p = Robolectric.buildActivity(index_Activity_push_notification.class, started()).setup().get();
		// Messages accumulate: bob, carol and dave fill slots 0 to 2, so dave is at index 2 and
		// the badge is now 5.
		assertEquals("Mail from dave", ((TextView[]) field(p, "msg"))[2].getText().toString());
		assertEquals("5", widgetCount());
		// Closing finishes the screen without launching anything, and it empties the list, as erin
		// lands at index 0 on the next push.
		tap(field(p, "fl_close"));
		assertTrue(p.isFinishing());
		assertNull(started());

		push("Mail from erin", "6", id);
		ActivityController<index_Activity_push_notification> open = Robolectric.buildActivity(index_Activity_push_notification.class, started()).setup();
		p = open.get();
		assertEquals("Mail from erin", ((TextView[]) field(p, "msg"))[0].getText().toString());
		// Adds a message straight to the app's shared arrays; the newIntent delivery must redraw
		// the rows, putting fay in slot 1.
		my.gcm_msgArray.add("Mail from fay");
		my.gcm_msgDateArray.add(new Date());
		open.newIntent(new Intent(my, index_Activity_push_notification.class));
		assertEquals("Mail from fay", ((TextView[]) field(p, "msg"))[1].getText().toString());
		tap(field(p, "fl_confirm"));
		assertTrue(p.isFinishing());
		// Confirm leads through index_Activity_first and the login screen back to the mail list.
		C0_Login_Mls_Activity c0 = next(next(p, index_Activity_first.class), C0_Login_Mls_Activity.class);
		next(c0, C1_Mail_List_Activity.class);
	}

	@Test
	public void simpleTypeOnlyNotifiesOffPostsNothingOtherDeviceIgnored() throws Exception {
		C1_Mail_List_Activity c1 = login();
		((Velbetor_UI) field(c1, "ui")).top_right.performClick();
		idle(500);
		Spinner type = field(c1, "sp_notification");
		// Type 1 only posts a notification: the text shows but no push screen is started.
		type.setSelection(1);
		idle(500);
		front(OTHER, true);
		started();
		String id = MyGCM.getRegId(my);
		push("Simple", "1", id);
		assertEquals("Simple", notified());
		assertNull(started());
		// Clears the earlier notification so notified() reflects only the next push.
		nm.cancelAll();
		// Type 2 posts nothing, but the widget still takes the new badge of 2.
		type.setSelection(2);
		idle(500);
		push("Off", "2", id);
		assertNull(notified());
		assertEquals("2", widgetCount());
		type.setSelection(0);
		idle(500);
		// An id that is not this device's reg id is ignored entirely: no notification, the widget
		// stays at 2 and nothing starts.
		push("Not mine", "7", id + "x");
		assertNull(notified());
		assertEquals("2", widgetCount());
		assertNull(started());
	}

	@Test
	public void pushWhileListOpenRefreshesList() {
		// No front call, so the app's own screens stay in front and the push should only refresh
		// the list.
		login();
		started();
		int uid = server.addMail("alice", "INBOX", "bob@example.com", "Pushed news", "body").uid;
		push("Pushed news", "1", MyGCM.getRegId(my));
		// Waits until the mail the server just added appears among the list's uids.
		waitFor(() -> listed(uid));
		assertNull(notified());
		assertNull(started());
	}

	@Test
	public void unlockWithPushPendingReopensApp() {
		login();
		front(OTHER, true);
		started();
		push("Locked mail", "1", MyGCM.getRegId(my));
		ActivityController<index_Activity_push_notification> p = Robolectric.buildActivity(index_Activity_push_notification.class, started()).setup();
		front(OTHER, false);
		// Unlocking while a push is pending clears the notification and walks the push screen
		// through index_Activity_first and login to the list.
		my.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idle(300);
		assertNull(notified());
		index_Activity_first first = next(p.get(), index_Activity_first.class);
		C0_Login_Mls_Activity c0 = next(first, C0_Login_Mls_Activity.class);
		assertTrue(p.get().isFinishing());
		p.pause().stop().destroy();
		next(c0, C1_Mail_List_Activity.class);
		front(my.getPackageName(), false);
		// With the app itself on top, a push opens no push screen.
		push("Next mail", "2", MyGCM.getRegId(my));
		assertNull(started());
	}

	@Test
	public void pushWithoutBadgeOrIdDoesNotBreakTheService() {
		login();
		front(OTHER, false);
		// A push with no id is dropped. A push with no badge is still notified but leaves the
		// widget count hidden.
		push("No id", "1", null);
		assertNull(notified());
		push("No badge", null, MyGCM.getRegId(my));
		assertEquals("No badge", notified());
		assertEquals("", widgetCount());
	}
}

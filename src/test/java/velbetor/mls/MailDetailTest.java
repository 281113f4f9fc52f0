/*
 * Tests the mail detail screen against the stub MailServer. open() logs in, optionally picks a
 * folder in the list's folder pane, taps a row and returns the detail activity. Small helpers read
 * that screen's title, its current WebView and the URL that view last loaded, replay finger drags
 * and fetch pages straight from the server. With these the tests check reading, paging, reply,
 * delete, move, snooze, send-now, spam retrieval, attachments, returning to the list, the load
 * timeout and list parsing. Every test runs with the default zone set to Asia/Taipei and a server
 * started after that change, and the @After method puts the zone back.
 */
package velbetor.mls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import velbetor.mls.tools.MyDatePickerDialog;
import velbetor.server.MailServer;

public class MailDetailTest extends AppTest {
	/**
	 * The zone is captured when the instance is built, before device() changes it, and zone()
	 * restores it after each test.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	/** The device: background data on (always so since API 14), storage mounted, a zone off UTC; the server's days in that zone. */
	@Before
	public void device() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei"));
		// JUnit runs AppTest's @Before first, so a server already exists here; it is replaced by
		// one started after setDefault.
		server.stop();
		server = MailServer.start(new File("stubs/server/data"), 0, 0);
	}

	@After
	public void zone() {
		TimeZone.setDefault(zone);
	}

	private C1_Mail_List_Activity c1;

	/** Logs in, opens the folder (null: stay in the inbox) in the list's folder pane and taps the row. */
	private C2_Mail_List_Detail_Activity open(String folder, int row) {
		c1 = login();
		if (folder != null) {
			((View) field(c1, "folder_open_click_frame")).performClick();
			// Waits until the folder-loading thread mThread has ended and isFirstClick is set
			// again before the pane is searched.
			waitFor(() -> my.isFirstClick && !((Thread) field(c1, "mThread")).isAlive());
			FolderBaseAdapter a = field(c1, "folder_adapter");
			// p walks showMenu_int, whose rows index menu through element 0, and stops at the
			// first row naming the folder; there is no bound, so an absent folder runs off the end
			// and throws.
			int p = 0;
			while (!a.menu[a.showMenu_int.get(p)[0]].equals(folder))
				p++;
			c1.folder_listview.performItemClick(null, p, p);
			// The new folder's list must be parsed before its rows are looked for.
			waitFor(() -> my.isFirstClick && my.xml_mls_list != null);
		}
		ListView lv = field(c1, "myList1");
		// The row is used as a child index, so it must already be laid out before the click.
		waitFor(() -> lv.getChildCount() > row);
		lv.performItemClick(lv.getChildAt(row), row, lv.getItemIdAtPosition(row));
		return next(c1, C2_Mail_List_Detail_Activity.class);
	}

	private static Object page(C2_Mail_List_Detail_Activity c2) {
		return field(c2, "webViewLayout");
	}

	private static WebView web(C2_Mail_List_Detail_Activity c2) {
		// The page holds several WebViews, and "current" picks the one that is shown.
		return ((WebView[]) field(page(c2), "webview"))[(int) field(page(c2), "current")];
	}

	private static String title(C2_Mail_List_Detail_Activity c2) {
		return c2.ui.top_name.getText().toString();
	}

	private static String url(C2_Mail_List_Detail_Activity c2) {
		return shadowOf(web(c2)).getLastLoadedUrl();
	}

	private static void click(Object o, String view) {
		((View) field(o, view)).performClick();
	}

	/** A finger on the page: down at xs[0], moves through xs, up at the last; 20 ms apart, then held still if hold. */
	private static void touch(View v, boolean hold, float... xs) {
		// Example: xs = 300, 250, 200, 150, 100 gives n = 4, so DOWN at 300 at t, MOVE at 250, 200
		// and 150 at t+20, t+40 and t+60, and UP at 100 at t+80, all at y = 400.
		long t = SystemClock.uptimeMillis();
		int n = xs.length - 1;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], 400, 0));
		for (int i = 1; i < n; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, xs[i], 400, 0));
		// With hold, a MOVE that stays on the last x at t+20n+300 and an UP at t+20n+400 make the
		// finger rest before lifting.
		if (hold)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * n + 300, MotionEvent.ACTION_MOVE, xs[n], 400, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * n + (hold ? 400 : 0), MotionEvent.ACTION_UP, xs[n], 400, 0));
	}

	private static String get(String url) throws Exception {
		// An explicit Proxy.NO_PROXY keeps HttpURLConnection from asking the default
		// ProxySelector, which AppTest makes throw on the main looper's thread.
		try (InputStream in = new URL(url).openConnection(Proxy.NO_PROXY).getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private MailServer.Mail mail(String folder, int uid) {
		for (MailServer.Mail m : server.mails("alice", folder))
			if (m.uid == uid)
				return m;
		// Null means the folder has no mail with that uid.
		return null;
	}

	@Test
	public void readsMailAndMarksItRead() throws Exception {
		C2_Mail_List_Detail_Activity c2 = open(null, 1);
		MailServer.Mail m = mail("INBOX", 2);
		// Row 1 holds uid 2, and the title reads position/count, so "2/12" is the second of
		// twelve.
		assertEquals("2/12", title(c2));
		assertEquals(m.subject, ((TextView[]) field(page(c2), "tv_subject"))[0].getText().toString());
		// The server date is in seconds, hence the factor of 1000, and the format uses the default
		// zone, Taipei.
		assertEquals(new SimpleDateFormat("MM/dd kk:mm").format(new Date(m.date * 1000)), ((TextView[]) field(page(c2), "tv_date"))[0].getText().toString());
		assertTrue(url(c2), url(c2).contains("q=3&user=alice&pass=alice123&uid=2&"));
		assertTrue(m.unread);
		// The shadow WebView only records the URL, so the test fetches the page itself; the
		// assertions show that this fetch clears the unread flag on the server.
		String html = get(url(c2));
		assertTrue(html.contains("Carol Chen") && html.contains(m.body));
		assertFalse(mail("INBOX", 2).unread);
	}

	@Test
	public void nextAndPreviousByButtonsAndSwipes() throws Exception {
		C2_Mail_List_Detail_Activity c2 = open(null, 1);
		View root = c2.getWindow().getDecorView();
		click(c2, "iv_next");
		waitFor(() -> title(c2).equals("3/12") && url(c2).contains("&uid=3&"));
		click(c2, "iv_previous");
		waitFor(() -> title(c2).equals("2/12") && url(c2).contains("&uid=2&"));
		// A leftward drag from 300 to 100 pages forward, like iv_next; the rightward drag after it
		// pages back.
		touch(root, false, 300, 250, 200, 150, 100);
		waitFor(() -> title(c2).equals("3/12") && url(c2).contains("&uid=3&"));
		touch(root, false, 100, 150, 200, 250, 300);
		waitFor(() -> title(c2).equals("2/12") && url(c2).contains("&uid=2&"));
	}

	@Test
	public void repliesToTheShownMailAfterASwipeThatSnapsBack() throws Exception {
		C2_Mail_List_Detail_Activity c2 = open(null, 1);
		// The finger goes left to 150, comes back to 240 and is held, so the page snaps back and
		// the title stays "2/12".
		touch(c2.getWindow().getDecorView(), true, 300, 240, 150, 240);
		idle(1000);
		assertEquals("2/12", title(c2));
		String[] extra = new String[3];
		int[] action = new int[3];
		String[] button = {"iv_reply", "iv_replyall", "iv_forward"};
		for (int i = 0; i < 3; i++) {
			// The second and third screens are fresh instances built without an intent, yet all
			// three extras are expected to be "2", so the shown uid must come from state that
			// outlives the first instance.
			C2_Mail_List_Detail_Activity c = i == 0 ? c2 : Robolectric.buildActivity(C2_Mail_List_Detail_Activity.class).setup().get();
			idle(100);
			click(c, button[i]);
			Intent intent = shadowOf(c).getNextStartedActivity();
			assertEquals(C3_Write_Mail_Activity.class.getName(), intent.getComponent().getClassName());
			extra[i] = intent.getStringExtra("reply_uid");
			// Read right after each click: reply, reply all and forward are expected to set 1, 2
			// and 3.
			action[i] = my.mls_send_action;
			assertTrue(c.isFinishing());
		}
		// Joining all six values into one string shows every one of them if the assertion fails.
		assertEquals("2 2 2 1 2 3", String.join(" ", extra) + " " + action[0] + " " + action[1] + " " + action[2]);
	}

	@Test
	public void deletesByButtonAndBySwipeFromTheRightEdge() throws Exception {
		C2_Mail_List_Detail_Activity c2 = open(null, 1);
		String subject = mail("INBOX", 2).subject;
		click(c2, "iv_delete");
		// The count drops from 12 to 11 while the position stays 2, so the next mail, uid 3,
		// slides into the deleted one's place.
		waitFor(() -> title(c2).equals("2/11") && ((View) field(c2, "maskLayout")).getVisibility() == View.GONE);
		assertTrue(url(c2), url(c2).contains("&uid=3&"));
		// The deleted mail is expected third in the trash (index 2), after the two mails already
		// there.
		assertEquals(subject, server.mails("alice", "mail-trash").get(2).subject);
		String next = mail("INBOX", 3).subject;
		// The drag starts at the right edge, x 470, and deletes rather than paging: the count
		// drops to 10 and the trash grows to four.
		touch(c2.getWindow().getDecorView(), false, 470, 400, 300, 200, 100);
		waitFor(() -> title(c2).equals("2/10") && server.mails("alice", "mail-trash").size() == 4);
		assertEquals(next, server.mails("alice", "mail-trash").get(3).subject);
		assertTrue(url(c2), url(c2).contains("&uid=4&"));
		// The worker is read before destroy and awaited afterwards, so it cannot still be running
		// when stopHost stops the server.
		Thread worker = field(c2, "deleteLetter_thread");
		destroy(c2);
		waitFor(() -> !worker.isAlive());
	}

	@Test
	public void failedDeleteFreesTheScreen() throws Exception {
		C2_Mail_List_Detail_Activity c2 = open(null, 1);
		// With the server stopped, the delete request fails.
		server.stop();
		click(c2, "iv_delete");
		Thread worker = field(field(c2, "DeleteFileView"), "myThread");
		waitFor(() -> !worker.isAlive());
		idle(100);
		assertEquals(c2.getString(R.string.server_error), dialogText());
		assertEquals(View.GONE, ((View) field(c2, "maskLayout")).getVisibility());
		// The mask is hidden and delete_f is false again, so the screen accepts input after the
		// failure.
		assertFalse((boolean) field(c2, "delete_f"));
		// A rotation after the failure still shows "2/12": no mail was removed from the list.
		RuntimeEnvironment.setQualifiers(LAND);
		c2.onConfigurationChanged(c2.getResources().getConfiguration());
		idle(100);
		assertTrue(c2.isLandscape_f);
		assertEquals("2/12", title(c2));
		// A new server is assigned so that stopHost has a running instance to stop.
		server = MailServer.start(new File("stubs/server/data"), 0, 0);
	}

	/** Swipes the page from the left edge a short way: the folder chooser opens; returns its grid. */
	private static GridView swipeToChooser(C2_Mail_List_Detail_Activity c2) {
		// A drag from the left edge, x 20 to 240, opens the folder chooser instead of paging back.
		touch(c2.getWindow().getDecorView(), false, 20, 80, 140, 200, 240);
		waitFor(() -> field(c2, "moveDialog") != null && ((C2_Mail_List_Detail_Activity.ChooseMailBoxDialog) field(c2, "moveDialog")).dlg.isShowing());
		ViewGroup v = field(c2, "moveLayout");
		// The loop has no bound and returns the first GridView child of moveLayout.
		for (int i = 0; ; i++)
			if (v.getChildAt(i) instanceof GridView)
				return (GridView) v.getChildAt(i);
	}

	private static void tap(GridView g, String folder) {
		FolderBaseAdapter_NewUI a = (FolderBaseAdapter_NewUI) g.getAdapter();
		int p = 0;
		// Grid position p shows menu[p + 1]; for a folder at menu[4], p is 3.
		while (!a.menu[p + 1].equals(folder))
			p++;
		// The item view is found relative to the first visible position, since the grid only holds
		// views for visible cells.
		g.performItemClick(g.getChildAt(p - g.getFirstVisiblePosition()), p, p);
	}

	@Test
	public void movesWithTheFolderGrid() throws Exception {
		C2_Mail_List_Detail_Activity c2 = open(null, 1);
		String subject = mail("INBOX", 2).subject;
		GridView g = swipeToChooser(c2);
		// Tapping the entry with empty text moves nothing: two seconds later the inbox still has
		// 12 mails.
		tap(g, "");
		idle(2000);
		assertEquals(12, server.mails("alice", "INBOX").size());
		// This folder is added after the grid was built, and the reopened chooser must list it
		// exactly once.
		server.addMail("alice", "sent-mail-2019", "bob@velbetor.test", "Old plans", "");
		tap(g, "work");
		waitFor(() -> title(c2).equals("2/11"));
		// The moved mail is expected fourth in "work", at index 3.
		assertEquals(subject, server.mails("alice", "work").get(3).subject);
		String[] folders = ((FolderBaseAdapter_NewUI) swipeToChooser(c2).getAdapter()).menu;
		assertEquals(1, Collections.frequency(Arrays.asList(folders), "sent-mail-2019"));
	}

	private static long epoch(int y, int mo, int d, int h) {
		// Turns a Taipei wall-clock hour into epoch seconds, the unit of delayDate.
		return LocalDateTime.of(y, mo, d, h, 0).atZone(ZoneId.of("Asia/Taipei")).toEpochSecond();
	}

	@Test
	public void snoozesWithQuickChoiceAndWheels() throws Exception {
		C2_Mail_List_Detail_Activity c2 = open(null, 1);
		String first = mail("INBOX", 2).subject, second = mail("INBOX", 3).subject;
		click(c2, "iv_delayNotify");
		MyDatePickerDialog picker = field(c2, "datePickerDialog");
		assertTrue(picker.isShowing());
		click(picker, "iv_delay_tomorrow");
		waitFor(() -> title(c2).equals("2/11"));
		// "Tomorrow" is taken in Taipei, the same zone the app runs in.
		LocalDate tomorrow = LocalDate.now(ZoneId.of("Asia/Taipei")).plusDays(1);
		MailServer.Mail m = server.mails("alice", "$^delay_read^$").get(2);
		assertEquals(first, m.subject);
		// The quick choice snoozes the mail to 8:00 the next day.
		assertEquals(epoch(tomorrow.getYear(), tomorrow.getMonthValue(), tomorrow.getDayOfMonth(), 8), m.delayDate);

		click(c2, "iv_delayNotify");
		click(picker, "iv_delay_time");
		View year = field(picker, "year");
		// The wheel is taken to show five rows; dragging from row 3 to row 2 scrolls by one, so
		// the year becomes next year.
		int h = year.getHeight() / 5;
		long t = SystemClock.uptimeMillis();
		year.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 3 * h, 0));
		year.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 2 * h, 0));
		year.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 2 * h, 0));
		idle(1000);
		assertEquals(LocalDate.now().getYear() + 1, picker.getYear());
		picker.bt_ok.performClick();
		waitFor(() -> title(c2).equals("2/10"));
		m = server.mails("alice", "$^delay_read^$").get(3);
		assertEquals(second, m.subject);
		// getMonth goes straight into LocalDateTime.of, which counts months from 1, so the
		// assertion holds only for a 1-based month.
		assertEquals(epoch(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), picker.getHour()), m.delayDate);
	}

	@Test
	public void sendsNowFromTheDelayedSendFolder() throws Exception {
		C2_Mail_List_Detail_Activity c2 = open("$^delay_send^$", 0);
		// The delayed-send folder holds one mail, so the title is "1/1".
		assertEquals("1/1", title(c2));
		click(c2, "iv_delayReadOrSend");
		next(c2, C1_Mail_List_Activity.class);
		// After send-now, the mail has left the folder, been filed as fourth in alice's sent-mail
		// and been delivered to bob as his sixth.
		assertEquals(0, server.mails("alice", "$^delay_send^$").size());
		assertEquals("Reminder: review meeting", server.mails("alice", "sent-mail").get(3).subject);
		assertEquals("Reminder: review meeting", server.mails("bob", "INBOX").get(5).subject);
	}

	@Test
	public void retrievesFromSpamByButtonAndByTheInboxTile() throws Exception {
		C2_Mail_List_Detail_Activity c2 = open("databaseIsSpam", 0);
		// The quarantine day is formatted in the default zone, Taipei, as the app sees it.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		int n = server.quarantine("alice", "spam", "inbound", today).size();
		String first = server.quarantine("alice", "spam", "inbound", today).get(0).subject;
		click(c2, "iv_retrieve");
		// One retrieval leaves n - 1 mails, and the position stays at 1.
		waitFor(() -> title(c2).equals("1/" + (n - 1)));
		assertEquals(c2.getString(R.string.trash_letter_retrieve_sucess), ((TextView) field(c2, "tv_message")).getText().toString());
		// The retrieved mail comes after the 12 inbox mails, at index 12.
		assertEquals(first, server.mails("alice", "INBOX").get(12).subject);
		GridView g = swipeToChooser(c2);
		tap(g, "INBOX");
		waitFor(() -> title(c2).equals("1/" + (n - 2)));
		// The INBOX tile retrieves a second one, bringing the inbox to 14.
		assertEquals(14, server.mails("alice", "INBOX").size());
	}

	/** Taps the attachment link of the shown mail's page as the WebView does: the app keeps the link, the answer is a download. */
	private static void tapAttachment(C2_Mail_List_Detail_Activity c2) throws Exception {
		// The link is found in the fetched HTML, where "&" is written as "&amp;", and is unescaped
		// before use.
		Matcher m = Pattern.compile("href=\"([^\"]*&amp;q=6&amp;[^\"]*)\"").matcher(get(url(c2)));
		assertTrue(m.find());
		String link = m.group(1).replace("&amp;", "&");
		WebView w = web(c2);
		// Returning false lets the WebView load the link itself, and the mask goes up while the
		// download is pending.
		assertFalse(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, link));
		assertEquals(View.VISIBLE, ((View) field(c2, "maskLayout")).getVisibility());
		HttpURLConnection con = (HttpURLConnection) new URL(link).openConnection(Proxy.NO_PROXY);
		// Headers from a real connection are passed on the way WebView reports a download, and the
		// mask must be hidden afterwards.
		shadowOf(w).getDownloadListener().onDownloadStart(link, "WebView", con.getHeaderField("Content-Disposition"), con.getContentType(), con.getContentLengthLong());
		con.disconnect();
		assertEquals(View.GONE, ((View) field(c2, "maskLayout")).getVisibility());
	}

	@Test
	public void attachmentsDownloadAndOpen() throws Exception {
		MailServer.Mail first = server.mails("alice", "INBOX").get(0);
		// The attachment key gains a folder part, yet the file is expected in Downloads as plain
		// report.txt.
		first.files.put("notes/report.txt", first.files.remove("report.txt"));
		C2_Mail_List_Detail_Activity c2 = open(null, 0);
		tapAttachment(c2);
		File txt = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "report.txt");
		Intent[] view = new Intent[1];
		waitFor(() -> (view[0] = shadowOf(c2).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, view[0].getAction());
		assertEquals("text/plain", view[0].getType());
		assertEquals(txt.getPath(), view[0].getData().getPath());
		assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/server/data/att/report.txt").toPath()), Files.readAllBytes(txt.toPath())));

		click(c2, "iv_next");
		waitFor(() -> url(c2).contains("&uid=2&"));
		tapAttachment(c2);
		MyVideoPlayerActivtiy player = next(c2, MyVideoPlayerActivtiy.class);
		File mp3 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "voice.mp3");
		assertEquals(mp3.getPath(), player.getIntent().getStringExtra("path"));
		assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/server/data/att/voice.mp3").toPath()), Files.readAllBytes(mp3.toPath())));
		VideoView video = field(player, "mVideoView");
		ShadowVideoView sv = shadowOf(video);
		assertEquals(mp3.getPath(), sv.getVideoPath());
		// The shadow has no media to read, so a duration is set and the prepared callback is
		// called by hand.
		sv.setDuration(60000);
		sv.getOnPreparedListener().onPrepared(null);
		idle(100);
		assertTrue(video.isPlaying());
		click(player, "iv_pause");
		idle(100);
		assertFalse(video.isPlaying());
		SeekBar bar = field(player, "timeBar");
		long t = SystemClock.uptimeMillis();
		// A tap at the middle of the bar seeks the video, and the video position must equal the
		// bar's progress.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2, bar.getHeight() / 2, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bar.getWidth() / 2, bar.getHeight() / 2, 0));
		assertTrue(video.getCurrentPosition() > 0);
		assertEquals(bar.getProgress(), video.getCurrentPosition());
		click(player, "iv_play");
		idle(100);
		assertTrue(video.isPlaying());
	}

	@Test
	public void backReturnsToTheListAtTheSamePlace() throws Exception {
		// Twenty extra mails make 32, enough to scroll the list.
		for (int i = 0; i < 20; i++)
			server.addMail("alice", "INBOX", "bob@velbetor.test", "Note " + i, "Text " + i);
		c1 = login();
		ListView lv = field(c1, "myList1");
		waitFor(() -> lv.getChildCount() > 0);
		lv.setSelection(10);
		idle(100);
		assertEquals(10, lv.getFirstVisiblePosition());
		// With position 10 first, child 2 is position 12, shown as "13/32" because titles count
		// from 1.
		lv.performItemClick(lv.getChildAt(2), 12, lv.getItemIdAtPosition(12));
		C2_Mail_List_Detail_Activity c2 = next(c1, C2_Mail_List_Detail_Activity.class);
		assertEquals("13/32", title(c2));
		click(c2, "iv_next");
		waitFor(() -> title(c2).equals("14/32"));
		c2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ListView list = field(next(c2, C1_Mail_List_Activity.class), "myList1");
		// After paging to 14 and pressing back, the list is rebuilt with position 10 still first.
		assertEquals(10, list.getFirstVisiblePosition());
	}

	@Test
	public void bodyStillLoadingAfter30SecondsIsReported() throws Exception {
		C2_Mail_List_Detail_Activity c2 = open(null, 1);
		WebView w = web(c2);
		WebViewClient client = shadowOf(w).getWebViewClient();
		// A finished load cancels the timer, so 31 seconds pass with no dialog.
		client.onPageStarted(w, url(c2), null);
		client.onPageFinished(w, url(c2));
		idle(31000);
		assertNull(dialogText());
		client.onPageStarted(w, url(c2), null);
		idle(29000);
		assertNull(dialogText());
		// A load that only started reports nothing after 29 seconds and an error after 31.
		idle(2000);
		assertEquals(c2.getString(R.string.server_error), dialogText());
	}

	@Test
	public void listKeepsOneSenderAddressPerMail() throws Exception {
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		String mail = "<mail><uid>%d</uid><from><name>QQ==</name><email>%s</email></from><to><name>Qg==</name><email>to@x.test</email></to><subject>Uw==</subject><date>1700000000</date></mail>";
		// The two mails differ only in uid and sender address; the total of 2 matches them.
		byte[] xml = ("<results><result>0</result><total>2</total>" + String.format(mail, 7, "a@x.test") + String.format(mail, 8, "b@x.test") + "</results>").getBytes();
		s.createContext("/", ex -> {
			ex.sendResponseHeaders(200, xml.length);
			ex.getResponseBody().write(xml);
			ex.close();
		});
		s.start();
		MyData.XML_MLS_LIST list = my.new XML_MLS_LIST();
		// Parsing runs on its own thread because the default ProxySelector refuses network use on
		// the main looper's thread.
		Thread parse = new Thread(() -> list.parse("http://127.0.0.1:" + s.getAddress().getPort() + "/", "", "", null, false));
		parse.start();
		parse.join();
		s.stop(0);
		assertEquals(2, list.uid.getLength());
		// Each mail must keep its own sender address, in list order.
		assertEquals("a@x.test b@x.test", list.email.getData(0) + " " + list.email.getData(1));
	}

	@Test
	public void webDiskVoiceIsFetchedFromItsLinkAndPlayed() throws Exception {
		byte[] mp3 = Files.readAllBytes(new File("stubs/server/data/att/voice.mp3").toPath());
		HttpServer disk = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		disk.createContext("/share/memo.mp3", ex -> {
			ex.sendResponseHeaders(200, mp3.length);
			ex.getResponseBody().write(mp3);
			ex.close();
		});
		disk.createContext("/share/cut.mp3", ex -> {
			ex.sendResponseHeaders(200, mp3.length);
			// The declared length is the whole file but only half is written, so the body ends
			// early.
			ex.getResponseBody().write(mp3, 0, mp3.length / 2);
			ex.close();
		});
		disk.start();
		MailServer.Mail m = server.addMail("alice", "INBOX", "bob@velbetor.test", "Voice", "Listen");
		// One day later, this mail is the one open(null, 0) finds at row 0.
		m.date += 86400;
		// The attachment is an HTML page whose link points at the disk server, and the app fetches
		// the file from that link.
		m.files.put("memo.mp3.html", ("<html><body><a href=\"http://127.0.0.1:" + disk.getAddress().getPort() + "/share/memo.mp3\">memo</a></body></html>").getBytes());
		C2_Mail_List_Detail_Activity c2 = open(null, 0);
		tapAttachment(c2);
		MyVideoPlayerActivtiy player = next(c2, MyVideoPlayerActivtiy.class);
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "memo.mp3");
		assertEquals(file.getPath(), player.getIntent().getStringExtra("path"));
		assertTrue(Arrays.equals(mp3, Files.readAllBytes(file.toPath())));

		// a link whose file breaks off, a wrapper without a link, a link that is no URI: each is a failed download
		String disk_url = "http://127.0.0.1:" + disk.getAddress().getPort() + "/share/";
		for (String wrapper : new String[] { "<a href=\"" + disk_url + "cut.mp3\">memo</a>", "memo", "<a href=\"" + disk_url + "memo 2.mp3\">memo</a>" }) {
			m.files.put("memo.mp3.html", ("<html><body>" + wrapper + "</body></html>").getBytes());
			tapAttachment(c2);
			waitFor(() -> c2.getString(R.string.download_alert).equals(dialogText()));
			// No player is started for a failed download.
			assertNull(shadowOf(c2).getNextStartedActivity());
		}
		disk.stop(0);
	}
}

/*
 * Exercises the mail list activity: refreshing and paging, the folder pane, search, selection with
 * delete, move and snooze, quarantine retrieval, setup and error handling. Every test logs in,
 * then works through real touch events made by touch() and drag(), or through view clicks. Between
 * steps it calls settle() or await(), so that loads, progress dialogs and delayed messages are
 * done before rows are read by position. Results are checked against the server's folders and
 * against the parsed lists in my.
 */
package velbetor.mls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import velbetor.lib.MyBaseAdapter;
import velbetor.lib.MyBaseAdapter_Folder;
import velbetor.mls.tools.MyDatePickerDialog;
import velbetor.server.MailServer;

public class MailListTest extends AppTest {
	private C1_Mail_List_Activity c1;
	/**
	 * Event clock for synthetic touches; each event moves it 40 ms on, and a test may add more to
	 * make a pause.
	 */
	private long t;

	/** The mail list once its refresh on start is done. */
	private void shown(C1_Mail_List_Activity a) {
		c1 = a;
		settle();
	}

	private ListView list() {
		return field(c1, "myList1");
	}

	private MyBaseAdapter.ViewHolder row(int position) {
		// Rows are read from their ViewHolder tags, so the position has to be on screen.
		return (MyBaseAdapter.ViewHolder) list().getChildAt(position - list().getFirstVisiblePosition()).getTag();
	}

	private String text(int position, int view) {
		// View index 3 holds the sender name, 5 the date, 6 the subject and 7 the preview, as the
		// asserts below use them.
		return ((TextView) row(position).v[view]).getText().toString();
	}

	private void touch(View v, int action, float x, float y) {
		// The down time stays 0 while the event time grows, so a gesture's duration is 40 ms per
		// event; the event is recycled once dispatched.
		MotionEvent e = MotionEvent.obtain(0, t += 40, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Finger down at (x, y), moved by (dx, dy) in ten steps, lifted. */
	private void drag(View v, float x, float y, float dx, float dy) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 10; i++)
			touch(v, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
		touch(v, MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	private float rowY(int position) {
		View r = list().getChildAt(position - list().getFirstVisiblePosition());
		return (r.getTop() + r.getBottom()) / 2f;
	}

	private void tapRow(int position, boolean checkbox) {
		// A checkbox tap lands 5 px past the checkbox width field, read as a Double, and a plain
		// tap at x 20 opens the mail.
		float x = checkbox ? (float) (double) field(c1, "checkbox_not_active_width") + 5 : 20, y = rowY(position);
		touch(list(), MotionEvent.ACTION_DOWN, x, y);
		touch(list(), MotionEvent.ACTION_UP, x, y);
		idle(100);
	}

	private void tap(String view) {
		((View) field(c1, view)).performClick();
	}

	/** Waits until no load keeps its spinner up, the screen takes taps again and its delayed status messages are done. */
	private void settle() {
		// isFirstClick has to be set again and no ProgressDialog may be up; the 1.5 s idle then
		// lets delayed status messages run out.
		waitFor(() -> my.isFirstClick && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		idle(1500);
	}

	private void await(BooleanSupplier condition) {
		waitFor(condition);
		settle();
	}

	private int position(MyBaseAdapter_Folder a, String folder) {
		int p = 0;
		// Walks pane positions until the menu entry that a position maps to names the folder.
		while (!a.menu[a.showMenu_int.get(p)[0]].equals(folder))
			p++;
		return p;
	}

	private void openFolder(String folder) {
		settle();
		tap("folder_open_click_frame");
		waitFor(() -> my.isFirstClick && !((Thread) field(c1, "mThread")).isAlive());
		int p = position(field(c1, "folder_adapter"), folder);
		c1.folder_listview.performItemClick(null, p, p);
		// The list counts as reloaded only once its rows match the newly parsed uid count.
		waitFor(() -> my.isFirstClick && my.xml_mls_list != null && list().getCount() == my.xml_mls_list.uid.getLength());
		settle();
	}

	/** Taps a folder in the open move/retrieve chooser. */
	private void choose(String folder) {
		waitFor(() -> field(c1, "moveLayout") != null && ((View) field(c1, "moveLayout")).isShown());
		// Child 1 of the chooser layout is its folder grid.
		GridView g = (GridView) ((ViewGroup) field(c1, "moveLayout")).getChildAt(1);
		int p = position((MyBaseAdapter_Folder) g.getAdapter(), folder);
		g.performItemClick(g.getChildAt(p), p, p);
	}

	private boolean has(String user, String folder, String subject) {
		return server.mails(user, folder).stream().anyMatch(m -> m.subject.equals(subject));
	}

	private int folderCount(String folder, boolean unseen) {
		for (int i = 0; i < my.xml_folder.name.getLength(); i++)
			if (my.xml_folder.name.getData(i).equals(folder))
				return (unseen ? my.xml_folder.unseen : my.xml_folder.total).getData(i);
		// -1 when the parsed folder list has no such folder.
		return -1;
	}

	private void button(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
	}

	/** The rows shown are the server's INBOX, newest first. */
	private void assertInboxShown() {
		List<MailServer.Mail> inbox = server.mails("alice", "INBOX");
		// Newest first, with a higher uid first on equal dates, matching the order the list shows.
		inbox.sort((a, b) -> a.date != b.date ? Long.compare(b.date, a.date) : b.uid - a.uid);
		assertEquals(inbox.size(), list().getCount());
		for (int i = list().getFirstVisiblePosition(); i <= list().getLastVisiblePosition(); i++) {
			assertEquals(inbox.get(i).subject, text(i, 6));
			// The "kk" pattern writes midnight as 24, so for example 00:15 formats as 24:15 and is
			// changed to 00:15 before comparing with the row.
			assertEquals(new SimpleDateFormat("MM/dd kk:mm").format(inbox.get(i).date * 1000).replace("24:", "00:"), text(i, 5));
		}
	}

	private C2_Mail_List_Detail_Activity open(int position) {
		tapRow(position, false);
		return next(c1, C2_Mail_List_Detail_Activity.class);
	}

	private void back(C2_Mail_List_Detail_Activity c2) {
		c2.ui.top_left.performClick();
		shown(next(c2, C1_Mail_List_Activity.class));
	}

	@Test
	public void listShowsMailsRefreshesAndLoadsMore() {
		shown(login());
		assertInboxShown();
		assertEquals("Bob Lee", text(0, 3));
		assertEquals("Hi Alice, the weekly report is attached. Bob", text(0, 7));
		// Row 0 is unread, with a black name and a visible v[4]; row 3 is read, grey with v[4]
		// gone.
		assertEquals(Color.BLACK, ((TextView) row(0).v[3]).getCurrentTextColor());
		assertEquals(View.VISIBLE, row(0).v[4].getVisibility());
		assertEquals(Color.GRAY, ((TextView) row(3).v[3]).getCurrentTextColor());
		assertEquals(View.GONE, row(3).v[4].getVisibility());
		// The title ends with the folder's total in brackets.
		assertTrue(c1.ui.top_name.getText().toString().endsWith("(12)"));

		server.addMail("alice", "INBOX", "Dan <dan@velbetor.test>", "Refreshed", "new");
		tap("iv_refresh");
		await(() -> list().getCount() == 13);
		assertInboxShown();

		server.addMail("alice", "INBOX", "Dan <dan@velbetor.test>", "Pulled", "new");
		// Pulling row 0 down 120 px refreshes just as the button does.
		drag(list(), 20, rowY(0), 0, 120);
		await(() -> list().getCount() == 14);
		assertInboxShown();

		for (int i = 0; i < 20; i++)
			server.addMail("alice", "INBOX", "Dan <dan@velbetor.test>", "More " + i, "new");
		tap("iv_refresh");
		// With 34 mails, a refresh shows only 30 rows; a long upward drag from the last visible
		// row loads the other four.
		await(() -> list().getCount() == 30);
		drag(list(), 20, rowY(list().getLastVisiblePosition()), 0, -2000);
		await(() -> list().getCount() == 34);
		// The oldest mail comes last, at index 33.
		assertEquals("Welcome", my.xml_mls_list.subject.getData(33));
	}

	@Test
	public void folderPaneOpensFoldersShowsCountsAndLogsOut() {
		shown(login());
		for (String f : new String[] {"sent-mail", "saved-drafts", "mail-trash", "$^delay_read^$", "$^delay_send^$", "work", "INBOX"}) {
			openFolder(f);
			assertEquals(f, server.mails("alice", f).size(), list().getCount());
			// For each folder the list length and the pane's parsed total both match the server.
			assertEquals(f, server.mails("alice", f).size(), folderCount(f, false));
		}
		View inbox = c1.folder_listview.getChildAt(position(field(c1, "folder_adapter"), "INBOX"));
		// The pane shows unseen over total for the inbox.
		assertEquals("4 / 12", ((TextView) ((MyBaseAdapter.ViewHolder) inbox.getTag()).v[3]).getText().toString());

		tap("folder_open_click_frame");
		waitFor(() -> my.isFirstClick && !((Thread) field(c1, "mThread")).isAlive());
		// The last pane item is taken as logout.
		int logout = c1.folder_listview.getCount() - 1;
		c1.folder_listview.performItemClick(null, logout, logout);
		next(c1, C0_Login_Mls_Activity.class);
		assertEquals("", my.passwd_mls);
		// Logging out clears the password both in memory and in preferences, where "?" would show
		// a missing key.
		assertEquals("", my.getSharedPreferences("velbetor_mls", 0).getString("passwd_mls", "?"));
	}

	@Test
	public void searchByKeywordKeepsTheKeywordOnReturn() {
		shown(login());
		EditText box = field(c1, "et_search");
		box.setText("noodle place");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		await(() -> list().getCount() == 1);
		assertEquals("Lunch on Friday?", text(0, 6));

		// Opening the found mail and going back keeps the keyword in the box.
		back(open(0));
		EditText again = field(c1, "et_search");
		assertEquals("noodle place", again.getText().toString());
		again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals(1, list().getCount());

		again.setText("no such words");
		again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		await(() -> list().getCount() == 0);
		// An empty result shows the no-letter image.
		assertEquals(View.VISIBLE, ((View) field(c1, "iv_no_letter")).getVisibility());

		for (int i = 0; i < 32; i++)
			server.addMail("alice", "INBOX", "Dan <dan@velbetor.test>", "Bulk " + i, "");
		again.setText("bulk");
		again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		await(() -> list().getCount() > 0);
		// The list holds 31 rows while the title reports 32 matches.
		assertEquals(31, list().getCount());
		assertTrue(c1.ui.top_name.getText().toString().endsWith("(32)"));
	}

	@Test
	public void selectDeleteSwipeDeleteAndEmptyTrash() {
		shown(login());
		View all = field(c1, "selectall_frame");
		// The select-all frame reacts to raw touches, so a down and an up are sent rather than a
		// click.
		touch(all, MotionEvent.ACTION_DOWN, 5, 5);
		touch(all, MotionEvent.ACTION_UP, 5, 5);
		idle(100);
		for (int i = 0; i < 12; i++)
			assertEquals((int) my.xml_mls_list.uid.getData(i), my.mls_select_item[i]);
		touch(all, MotionEvent.ACTION_DOWN, 5, 5);
		touch(all, MotionEvent.ACTION_UP, 5, 5);
		idle(100);
		// A second press clears the selection, and delete is disabled with nothing picked.
		assertFalse(((View) field(c1, "iv_delete")).isEnabled());

		tapRow(1, true);
		tapRow(2, true);
		tap("iv_delete");
		await(() -> list().getCount() == 10);
		assertFalse(has("alice", "INBOX", "Invoice 2024-117"));
		assertTrue(has("alice", "mail-trash", "Voice memo from the stand-up"));
		assertTrue(has("alice", "mail-trash", "Invoice 2024-117"));

		// A 200 px swipe to the left on a row deletes it without selection.
		drag(list(), 20, rowY(0), -200, 0);
		// The swipe delete counts as done only once thread_delete_Data is cleared.
		await(() -> list().getCount() == 9 && has("alice", "mail-trash", "Weekly report") && field(c1, "thread_delete_Data") == null);
		assertEquals(9, server.mails("alice", "INBOX").size());

		openFolder("mail-trash");
		// The trash had two mails and got three from this test, so it shows five.
		assertEquals(5, list().getCount());
		tap("iv_empty");
		// Emptying the trash waits for confirmation through the dialog's positive button.
		button(DialogInterface.BUTTON_POSITIVE);
		await(() -> list().getCount() == 0);
		assertTrue(server.mails("alice", "mail-trash").isEmpty());
	}

	@Test
	public void swipeDeleteEndsWhenASearchDroppedTheMail() {
		shown(login());
		int dialogs = ShadowDialog.getShownDialogs().size();
		// A search starts while the swipe delete is still pending.
		drag(list(), 20, rowY(0), -200, 0);
		EditText box = field(c1, "et_search");
		box.setText("noodle");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The delete queue and its thread have to end even though the search dropped the mail from
		// the list.
		waitFor(() -> ((List<?>) field(c1, "uid_stack")).isEmpty() && field(c1, "thread_delete_Data") == null);
		await(() -> has("alice", "mail-trash", "Weekly report"));
		assertEquals("Lunch on Friday?", text(0, 6));
		// Exactly one new dialog may appear, the one from the search.
		assertEquals("only the search loaded", dialogs + 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void moveSelectionLongPressedAndSwipedMails() {
		shown(login());
		tapRow(0, true);
		tap("iv_move");
		choose("work");
		await(() -> list().getCount() == 11 && has("alice", "work", "Weekly report"));
		assertFalse(has("alice", "INBOX", "Weekly report"));

		// The chooser opens while the finger is still down on row 0, so a long press alone starts
		// a move.
		touch(list(), MotionEvent.ACTION_DOWN, 20, rowY(0));
		choose("saved-messages");
		touch(list(), MotionEvent.ACTION_UP, 20, rowY(0));
		await(() -> list().getCount() == 10 && has("alice", "saved-messages", "Voice memo from the stand-up"));

		openFolder("work");
		// The work folder had three mails plus the one moved here.
		assertEquals(4, list().getCount());
		String subject = text(0, 6);
		// A 100 px swipe to the right opens the chooser in any folder, the work folder as much as
		// the inbox.
		drag(list(), 20, rowY(0), 100, 0);
		choose("saved-messages");
		await(() -> list().getCount() == 3 && has("alice", "saved-messages", subject));
		assertEquals(3, server.mails("alice", "work").size());
	}

	@Test
	public void swipeRightInInboxAShortWayMoves() {
		shown(login());
		// A 150 px swipe to the right also moves; the snooze test below uses 300 px, which opens
		// the date picker instead.
		drag(list(), 20, rowY(0), 150, 0);
		choose("work");
		await(() -> list().getCount() == 11 && has("alice", "work", "Weekly report"));
		assertFalse(has("alice", "INBOX", "Weekly report"));
	}

	@Test
	public void snoozeInInboxThenReadNowAndSendNow() {
		shown(login());
		drag(list(), 20, rowY(0), 300, 0);
		waitFor(() -> field(c1, "datePickerDialog") != null && ((MyDatePickerDialog) field(c1, "datePickerDialog")).isShowing());
		MyDatePickerDialog d = field(c1, "datePickerDialog");
		((View) field(d, "iv_delay_tomorrow")).performClick();
		await(() -> list().getCount() == 11 && has("alice", "$^delay_read^$", "Weekly report"));

		drag(list(), 20, rowY(0), 300, 0);
		// Each snooze builds a new picker, so the test waits for one that differs from the first.
		waitFor(() -> field(c1, "datePickerDialog") != d && ((MyDatePickerDialog) field(c1, "datePickerDialog")).isShowing());
		MyDatePickerDialog w = field(c1, "datePickerDialog");
		((View) field(w, "iv_delay_time")).performClick();
		Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 2; i++) // two frames of the time page, as the device draws it
			w.getWindow().getDecorView().draw(new Canvas(frame));
		View year = field(w, "year");
		int h = year.getHeight() / 5;
		touch(year, MotionEvent.ACTION_DOWN, 10, 2 * h);
		touch(year, MotionEvent.ACTION_MOVE, 10, h);
		// The extra second before lifting makes the wheel settle on the next row instead of
		// flinging.
		t += 1000;
		touch(year, MotionEvent.ACTION_UP, 10, h);
		w.bt_ok.performClick();
		await(() -> list().getCount() == 10 && has("alice", "$^delay_read^$", "Voice memo from the stand-up"));
		// One row up on the year wheel means next year, checked in the snoozed mail's delayDate.
		int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
		assertTrue(server.mails("alice", "$^delay_read^$").stream().anyMatch(m -> m.subject.startsWith("Voice")
				&& new SimpleDateFormat("yyyy").format(m.delayDate * 1000).equals(String.valueOf(next))));

		openFolder("$^delay_read^$");
		assertEquals(4, list().getCount());
		tapRow(0, true);
		tap("iv_move");
		choose("INBOX");
		await(() -> list().getCount() == 3 && has("alice", "INBOX", "Weekly report"));
		// Moving a mail from the delayed-read folder back to INBOX sets its receive date.
		assertTrue(server.mails("alice", "INBOX").stream().anyMatch(m -> m.subject.equals("Weekly report") && m.recvDate > 0));

		openFolder("$^delay_send^$");
		tapRow(0, true);
		tap("iv_immediately_send");
		// The transmitting dialog is up right after the tap, before the send finishes.
		assertEquals(c1.getString(R.string.tarnsmitting), dialogText());
		await(() -> list().getCount() == 0 && has("bob", "INBOX", "Reminder: review meeting"));
		// Both the sent-mail and inbox totals in the pane match the server after the send.
		assertEquals(server.mails("alice", "sent-mail").size(), folderCount("sent-mail", false));
		assertEquals(server.mails("alice", "INBOX").size(), folderCount("INBOX", false));
	}

	@Test
	public void quarantineSwitchesDirectionPicksDateAndRetrieves() {
		shown(login());
		String today = new SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
		openFolder("databaseIsSpam");
		assertEquals(server.quarantine("alice", "spam", "inbound", today).size(), list().getCount());
		// Switching the quarantine direction lists the other way's mails, one of them, and
		// switching back gives four again.
		tap("iv_inside_to_outside");
		await(() -> list().getCount() == 1);
		assertEquals("Re: forum digest", text(0, 6));
		tap("iv_outside_to_inside");
		await(() -> list().getCount() == 4);

		tap("iv_search_by_date");
		ViewGroup cal = (ViewGroup) ((PopupWindow) field(c1, "win")).getContentView();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -1);
		// When yesterday lies in the month before, child 1 is clicked first to change the calendar
		// page.
		if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH))
			cal.getChildAt(1).performClick();
		for (int i = 0; i < cal.getChildCount(); i++)
			if (Integer.valueOf(day.get(Calendar.DATE)).equals(cal.getChildAt(i).getTag()))
				cal.getChildAt(i).performClick();
		String yesterday = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
		// The chosen day becomes MLS_Mdate, and two quarantined mails are listed for it.
		await(() -> list().getCount() == 2 && my.MLS_Mdate.equals(yesterday));
		String first = text(0, 6), second = text(1, 6);

		tapRow(0, true);
		tap("iv_retrieve");
		await(() -> has("alice", "INBOX", first));
		drag(list(), 20, rowY(1), 100, 0);
		choose("INBOX");
		await(() -> has("alice", "INBOX", second));
		// One mail retrieved by checkbox and one by swipe to the INBOX tile leave yesterday's
		// quarantine empty.
		assertTrue(server.quarantine("alice", "spam", "inbound", yesterday).isEmpty());
	}

	@Test
	public void setupSavesPushTypeAndSortAndOpensHelp() throws IOException {
		shown(login());
		tap("help_click_frame");
		C1_Mail_List_Activity.SetupDialog setup = c1.setupDialog;
		((Spinner) field(c1, "sp_notification")).setSelection(2);
		idle(100);
		((View) field(setup, "sort_ascending_easy_click")).performClick();
		// The push type is kept both in the static field and in preferences.
		assertEquals(2, MyData.gcm_notification_type);
		assertEquals(2, my.getSharedPreferences("velbetor_mls", 0).getInt("gcm_notification_type", -1));
		// The ascending sort choice is stored as sort_flag false.
		assertFalse(my.getSharedPreferences("velbetor_mls", 0).getBoolean("sort_flag", true));
		touch(field(setup, "fl_help"), MotionEvent.ACTION_DOWN, 5, 5);
		touch(field(setup, "fl_help"), MotionEvent.ACTION_UP, 5, 5);
		assertTrue(((commentDialog) field(c1, "commentDialog")).dlg.isShowing());

		tap("iv_refresh");
		// After the setup change a refresh lists oldest first, so the oldest mail comes to row 0.
		await(() -> my.isFirstClick && "Welcome".equals(my.xml_mls_list.subject.getData(0)));
		assertEquals("Welcome", text(0, 6));
	}

	@Test
	public void openingMailCountsOnlyUnreadAndWriteOpensCompose() {
		shown(login());
		C2_Mail_List_Detail_Activity c2 = open(3);
		// Row 3 was already read, so opening it leaves the unread count at 4.
		assertEquals(4, folderCount("INBOX", true));
		assertEquals(4, (int) my.xml_mls_list.unseen.getData(0));
		back(c2);
		c2 = open(2);
		// Row 2 was unread, so opening it lowers the count to 3.
		assertEquals(3, folderCount("INBOX", true));
		assertEquals(3, (int) my.xml_mls_list.unseen.getData(0));
		back(c2);
		tap("iv_write");
		Intent write = shadowOf(c1).getNextStartedActivity();
		assertEquals(C3_Write_Mail_Activity.class.getName(), write.getComponent().getClassName());
		// Writing a new mail sets the send action to nothing rather than reply or forward.
		assertEquals(MyData.MLS_SEND_ACTION_NOTHING, my.mls_send_action);
	}

	@Test
	public void refusedAnswersShowMessagesAndNoNetworkReturnsToLogin() {
		shown(login());
		Map<String, String[]> users = field(server, "users");
		// Element 0 of a user's entry is the password the server checks, so changing it makes the
		// app's login fail.
		users.get("alice")[0] = "changed";
		tap("iv_refresh");
		waitFor(() -> c1.getString(R.string.no_account).equals(dialogText()));
		button(DialogInterface.BUTTON_NEUTRAL);

		openFolder("sent-mail");
		// While the password is wrong, opening other folders shows server_error instead of the
		// no-account message.
		assertEquals(c1.getString(R.string.server_error), dialogText());
		button(DialogInterface.BUTTON_NEUTRAL);
		openFolder("databaseIsArchive");
		assertEquals(c1.getString(R.string.server_error), dialogText());
		button(DialogInterface.BUTTON_NEUTRAL);

		users.get("alice")[0] = "alice123";
		openFolder("INBOX");
		C2_Mail_List_Detail_Activity c2 = open(0);
		// With no active network, going back to the list ends on the login screen after the
		// dialog.
		shadowOf((ConnectivityManager) my.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		back(c2);
		button(DialogInterface.BUTTON_NEUTRAL);
		next(c1, C0_Login_Mls_Activity.class);
	}
}

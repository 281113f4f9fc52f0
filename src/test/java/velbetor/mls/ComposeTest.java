/*
 * Robolectric tests of writing mail. Each test logs in as alice, opens the compose screen from the
 * mail list, fills it in and sends, then checks the MailServer's folders. They cover picking a
 * recipient from autocomplete, reply, reply-all and forward from a mail's detail, delayed sending,
 * error dialogs, and voice and video recordings that are attached and sent. The helpers pass
 * results between screens by hand: asked takes the intent the compose screen launched for a
 * result, the recorder or player is built from that intent, and answer feeds the callee's result
 * back.
 */
package velbetor.mls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import velbetor.mls.tools.MyDatePickerDialog;
import velbetor.server.MailServer;

public class ComposeTest extends AppTest {

	@Test
	public void newMailToAnAddressOfTheListReachesRecipientAndSentMail() {
		C3_Write_Mail_Activity c3 = compose(login());
		// Typing "bob" and picking the one suggestion fills in name plus address, which the sent
		// copy's To field then shows.
		AutoCompleteTextView to = field(c3, "et_to");
		to.setText("bob");
		waitFor(() -> to.getAdapter().getCount() == 1);
		to.showDropDown();
		((ListPopupWindow) field(to, "mPopup")).performItemClick(0);
		// to is null, so the picked address stays; cc "" clears that field.
		type(c3, null, "", "Hello Bob", "Lunch at noon?");
		// top_right sends, after which the compose screen returns to the mail list.
		c3.ui.top_right.performClick();
		next(c3, C1_Mail_List_Activity.class);
		assertEquals("Lunch at noon?", last(server.mails("bob", "INBOX")).body);
		assertEquals("Bob Lee <bob@velbetor.test>", last(server.mails("alice", "sent-mail")).to);
	}

	@Test
	public void replyReplyAllAndForwardFromDetailArePrefilledAndSent() {
		server.addMail("alice", "INBOX", "Alice Wang <alice@velbetor.test>", "Note to self", "");
		C1_Mail_List_Activity c1 = login();
		idle(100);
		String subject = "Voice memo from the stand-up", carol = "Carol Chen <carol@velbetor.test>", bob = "Bob Lee <bob@velbetor.test>";
		// Scans the subject column for the stubbed voice memo mail; the loop has no bound, so that
		// subject must be in the list.
		int row = 0;
		while (!my.xml_mls_list.subject.getData(row).equals(subject))
			row++;
		((AdapterView<?>) field(c1, "myList1")).performItemClick(null, row, 0);
		C2_Mail_List_Detail_Activity c2 = next(c1, C2_Mail_List_Detail_Activity.class);
		// Each case holds the detail-screen button, the expected To, the expected Cc and the
		// subject prefix. Forward leaves To empty, so bob is typed before sending.
		String[][] cases = { { "iv_reply", carol, "", "Re: " }, { "iv_replyall", carol, bob, "Re: " }, { "iv_forward", "", "", "Fwd: " } };
		for (String[] c : cases) {
			((View) field(c2, c[0])).performClick();
			C3_Write_Mail_Activity c3 = next(c2, C3_Write_Mail_Activity.class);
			assertEquals(c[1] + "|" + c[2] + "|" + c[3] + subject, text(c3, "et_to") + "|" + text(c3, "et_cc") + "|" + text(c3, "et_subject"));
			if (c[1].isEmpty())
				type(c3, bob, null, null, null);
			c3.ui.top_right.performClick();
			// After each send the app returns to the detail screen, where the next case starts.
			c2 = next(c3, C2_Mail_List_Detail_Activity.class);
		}
		List<MailServer.Mail> toCarol = server.mails("carol", "INBOX"), toBob = server.mails("bob", "INBOX");
		// Carol got the reply and then the reply-all, so her second-to-last mail is the reply,
		// with no Cc. Bob got the reply-all (Cc bob) and then the forward, which carries the
		// memo's voice.mp3.
		assertEquals("Re: " + subject + "|", toCarol.get(toCarol.size() - 2).subject + "|" + toCarol.get(toCarol.size() - 2).cc);
		assertEquals("Re: " + subject + "|" + bob, toBob.get(toBob.size() - 2).subject + "|" + toBob.get(toBob.size() - 2).cc);
		assertEquals(List.of("voice.mp3"), List.copyOf(last(toBob).files.keySet()));
		MailServer.Mail original = server.mails("alice", "INBOX").stream().filter(m -> m.subject.equals(subject)).findFirst().get();
		// After these sends the server marks the original mail as both replied and forwarded.
		assertTrue(original.replied && original.forwarded);
	}

	@Test
	public void sendLaterWaitsInDelaySendWithItsDate() {
		TimeZone zone = TimeZone.getDefault();
		// A zone with a half-hour offset makes the expected epoch depend on the zone the app uses;
		// the previous default is restored in finally.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			C3_Write_Mail_Activity c3 = compose(login());
			int bobs = server.mails("bob", "INBOX").size();
			type(c3, "bob@velbetor.test", "", "Later", "Tomorrow morning");
			// top_right2 opens the date picker instead of sending.
			c3.ui.top_right2.performClick();
			MyDatePickerDialog picker = field(c3, "datePickerDialog");
			((View) field(picker, "iv_delay_tomorrow")).performClick();
			next(c3, C1_Mail_List_Activity.class);
			// The mail waits in this folder, and its delayDate is in epoch seconds: the picker's
			// year, month, day and hour at minute zero in that zone. Bob's INBOX stays unchanged.
			MailServer.Mail later = last(server.mails("alice", "$^delay_send^$"));
			assertEquals("Later", later.subject);
			assertEquals(ZonedDateTime.of(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), picker.getHour(), 0, 0, 0, ZoneId.of("Asia/Kolkata"))
					.toEpochSecond(), later.delayDate);
			assertEquals(bobs, server.mails("bob", "INBOX").size());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void missingRecipientUnsentChangesAndFailedUploadShowTheirMessagesAndSendNothing() throws Exception {
		int sent = server.mails("alice", "sent-mail").size();
		C3_Write_Mail_Activity c3 = compose(login());
		// Only a subject is typed, so sending is refused with the please_complete_the_email_info
		// dialog.
		type(c3, null, null, "No recipient", null);
		c3.ui.top_right.performClick();
		assertEquals(c3.getString(R.string.please_complete_the_email_info), dialogText());
		// Back with unsent changes asks mail_has_changed, and that dialog's positive button leaves
		// for the mail list.
		c3.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(c3.getString(R.string.mail_has_changed), dialogText());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		C3_Write_Mail_Activity again = compose(next(c3, C1_Mail_List_Activity.class));
		File voice = new File(again.getCacheDir(), "VoiceMsg.mp3");
		Files.write(voice.toPath(), new byte[] { 1, 2, 3 });
		// The three-byte voice file is offered only after the server has stopped, so its upload
		// fails.
		server.stop();
		((View) field(again, "iv_voice")).performClick();
		shadowOf(again).receiveResult(asked(again).intent, Activity.RESULT_OK, new Intent().putExtra("path", voice.getPath()));
		// Searches every shown dialog, not just the latest, for the upload_failed message.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(android.R.id.message) != null
				&& again.getString(R.string.upload_failed).equals(((TextView) d.findViewById(android.R.id.message)).getText().toString())));
		// No attachment row is added, and the sent-mail count is the same as before the test.
		assertEquals(0, ((LinearLayout) field(again, "ll_att")).getChildCount());
		assertEquals(sent, server.mails("alice", "sent-mail").size());
	}

	@Test
	public void voiceMessageIsMergedUploadedAndSent() throws Exception {
		DhcpInfo wifi = new DhcpInfo();
		wifi.gateway = 0x0200007f;
		shadowOf((WifiManager) my.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(wifi);
		C3_Write_Mail_Activity c3 = compose(login());
		((View) field(c3, "iv_voice")).performClick();
		ShadowActivity.IntentForResult asked = asked(c3);
		// voiceAttCount is 0 because no voice file is attached yet.
		assertEquals(0, asked.intent.getIntExtra("voiceAttCount", -1));
		MyMP3RecorderActivity rec = Robolectric.buildActivity(MyMP3RecorderActivity.class, asked.intent).setup().get();
		idle(100);
		// Each recording run writes its own numbered part in the temp directory: start writes 000
		// and resume writes 001.
		File part0 = new File(rec.getExternalCacheDir(), "temp/VoiceMsg000.mp3"), part1 = new File(rec.getExternalCacheDir(), "temp/VoiceMsg001.mp3");
		click(rec, "iv_start");
		waitFor(() -> part0.length() > 0);
		click(rec, "iv_suspend");
		// The size of the first part alone, which the sent file must exceed.
		long first = part0.length();
		click(rec, "iv_resume");
		waitFor(() -> part1.length() > 0);
		click(rec, "iv_stop");
		// fl_play becomes visible once the stopped recording can be played.
		waitFor(() -> ((View) field(rec, "fl_play")).getVisibility() == View.VISIBLE);
		click(rec, "iv_complete");
		String path = answer(c3, asked, rec);
		waitFor(() -> ((LinearLayout) field(c3, "ll_att")).getChildCount() == 1);
		type(c3, "bob@velbetor.test", "", "Voice", "");
		c3.ui.top_right.performClick();
		next(c3, C1_Mail_List_Activity.class);
		byte[] mp3 = last(server.mails("bob", "INBOX")).files.get("VoiceMsg.mp3");
		// The sent attachment must equal the file the recorder returned, be larger than the first
		// part, and start with an MPEG audio frame sync of eleven set bits.
		assertArrayEquals(Files.readAllBytes(new File(path).toPath()), mp3);
		assertTrue(mp3.length > first && (mp3[0] & 0xff) == 0xff && (mp3[1] & 0xe0) == 0xe0);
	}

	@Test
	public void videoMessageIsMergedPreviewedRecordedAgainAndSent() throws Exception {
		// A camera, its info and a high-quality MP4 profile for camera 0 let the video recorder be
		// set up.
		shadowOf(my.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_HIGH,
				MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 500000, 15, 640, 480, MediaRecorder.AudioEncoder.AAC, 12200, 8000, 1));
		C3_Write_Mail_Activity c3 = compose(login());
		((View) field(c3, "iv_video")).performClick();
		String merged = recordVideo(c3, 2);
		Movie movie = MovieCreator.build(merged), part = MovieCreator.build(getClass().getResource("/segment.mp4").getPath());
		// Two recorded parts merge into a first track with twice the samples of one segment.
		assertEquals(2 * part.getTracks().get(0).getSamples().size(), movie.getTracks().get(0).getSamples().size());
		// iv_restart leads back to the recorder, which then records one part; iv_complete accepts
		// that recording.
		preview(c3, "iv_restart");
		String again = recordVideo(c3, 1);
		preview(c3, "iv_complete");
		waitFor(() -> ((LinearLayout) field(c3, "ll_att")).getChildCount() == 1);
		type(c3, "bob@velbetor.test", "", "Video", "");
		c3.ui.top_right.performClick();
		next(c3, C1_Mail_List_Activity.class);
		// Only the second recording is sent.
		assertArrayEquals(Files.readAllBytes(new File(again).toPath()), last(server.mails("bob", "INBOX")).files.get("VideoMsg.mp4"));
	}

	private String recordVideo(C3_Write_Mail_Activity c3, int parts) throws Exception {
		// Drives one recorder screen: start, then resume for each later part, with suspend between
		// parts but not after the last, then stop and complete.
		ShadowActivity.IntentForResult asked = asked(c3);
		assertEquals(0, asked.intent.getIntExtra("videoAttCount", -1));
		VideoRecorderActivity rec = Robolectric.buildActivity(VideoRecorderActivity.class, asked.intent).setup().get();
		idle(100);
		for (int i = 0; i < parts; i++) {
			click(rec, i == 0 ? "iv_start" : "iv_resume");
			// The shadow recorder writes no file, so the test segment is copied to the output path
			// the recorder was given for each part.
			String out = shadowOf((MediaRecorder) field(rec, "mMediaRecorder")).getOutputPath();
			Files.copy(new File(getClass().getResource("/segment.mp4").getPath()).toPath(), new File(out).toPath(), StandardCopyOption.REPLACE_EXISTING);
			if (i < parts - 1)
				click(rec, "iv_suspend");
		}
		click(rec, "iv_stop");
		File temp = new File(rec.getExternalCacheDir(), "temp");
		// Waits until the temp directory holding the parts is empty before completing.
		waitFor(() -> temp.list().length == 0);
		click(rec, "iv_complete");
		return answer(c3, asked, rec);
	}

	private void preview(C3_Write_Mail_Activity c3, String button) {
		ShadowActivity.IntentForResult asked = asked(c3);
		OldVideoPlayerActivity player = Robolectric.buildActivity(OldVideoPlayerActivity.class, asked.intent).setup().get();
		idle(100);
		click(player, button);
		answer(c3, asked, player);
	}

	private static ShadowActivity.IntentForResult asked(Activity caller) {
		// The for-result launch is also in the started-activity queue; removing it there keeps a
		// later next() on the caller from taking it.
		shadowOf(caller).getNextStartedActivity();
		return shadowOf(caller).getNextStartedActivityForResult();
	}

	private static String answer(Activity caller, ShadowActivity.IntentForResult asked, Activity callee) {
		// The callee must be finishing after its last click. Its result code and intent are passed
		// to the caller, and the returned path extra names the recorded file.
		assertTrue(callee.isFinishing());
		shadowOf(caller).receiveResult(asked.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		idle(100);
		return shadowOf(callee).getResultIntent().getStringExtra("path");
	}

	private static void click(Activity a, String view) {
		((View) field(a, view)).performClick();
		idle(100);
	}

	private static C3_Write_Mail_Activity compose(C1_Mail_List_Activity c1) {
		((View) field(c1, "iv_write")).performClick();
		return next(c1, C3_Write_Mail_Activity.class);
	}

	private static void type(C3_Write_Mail_Activity c3, String to, String cc, String subject, String body) {
		// A null text leaves its field unchanged; an empty one clears it.
		String[] fields = { "et_to", "et_cc", "et_subject", "et_content" }, texts = { to, cc, subject, body };
		for (int i = 0; i < 4; i++)
			if (texts[i] != null)
				((EditText) field(c3, fields[i])).setText(texts[i]);
	}

	private static String text(C3_Write_Mail_Activity c3, String field) {
		return ((EditText) field(c3, field)).getText().toString();
	}

	private static MailServer.Mail last(List<MailServer.Mail> l) {
		// Fails when the folder is empty; otherwise returns its newest mail.
		assertTrue(l.size() > 0);
		return l.get(l.size() - 1);
	}
}

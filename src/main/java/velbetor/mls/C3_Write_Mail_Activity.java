/*
 * Compose screen for a new mail, a reply, a reply-all or a forward, chosen by my.mls_send_action.
 * myCreateView builds the form, prefills recipients and subject from the loaded mail list for
 * replies, and snapshots the text so that leaving can warn about edits. Voice and video recordings
 * return from other activities through onActivityResult. A video is previewed first; each file is
 * then uploaded through a MyClient under compose_id. Sending, either now or at a picked hour,
 * packs the fields into a query string for send_mail, and success returns to the screen the user
 * came from.
 */
package velbetor.mls;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

import velbetor.lib.LoadUrl;
import velbetor.lib.MyAutoCompleteAdapter;
import velbetor.lib.Velbetor_UI;
import velbetor.mls.tools.MyClient;
import velbetor.mls.tools.MyDatePickerDialog;

public class C3_Write_Mail_Activity extends KeyEventActivity {
	private static final int REQ_VOICE = 1, REQ_VIDEO = 2, REQ_PREVIEW = 3;
	/**
	 * Indexed by my.mls_send_action, so that value must lie in 0..3.
	 */
	private static final int[] titles = { R.string.compose_mail, R.string.reply_mail, R.string.reply_mail_all, R.string.forward_mail };
	/**
	 * compose_id is the creation time in milliseconds and links uploaded attachments to the send
	 * request; reply_uid stays empty for a new mail.
	 */
	private String compose_id, reply_uid = "", video_path, orig_text;
	/**
	 * Passed to the recorders and raised after each successful upload of that kind.
	 */
	private int voiceAttCount = 0, videoAttCount = 0;
	/**
	 * Unique display addresses from the mail list; they feed the To auto-complete and the
	 * reply-all Cc matching.
	 */
	private List<String> book = new ArrayList<String>();
	private AutoCompleteTextView et_to;
	private EditText et_cc, et_subject, et_content;
	private ImageView iv_voice, iv_video;
	private LinearLayout ll_att;
	private FrameLayout fl_upload;
	private SeekBar sb_upload;
	private MyClient client;
	private MyDatePickerDialog datePickerDialog;

	@Override
	void mySetOrientationBeforeCreateView() {
		Velbetor_UI.setFullScreen(this, -1);
		super.mySetOrientationBeforeCreateView();
	}

	@Override
	void myCreateView() {
		my.MLS_Step = MyData.C3_ACTIVITY;
		my.isFirstClick = true;
		compose_id = String.valueOf(System.currentTimeMillis());
		main.setBackgroundColor(Color.WHITE);
		ui.titleCreate(main, isLandscape_f ? R.drawable.top_bar_all : R.drawable.top_bar_all_v, 0, 0);
		ui.titleSetText(getString(titles[my.mls_send_action]), -1);
		ui.titleSetImage(R.drawable.back3_en_btn1, R.drawable.back3_en_btn2, 0, 0, R.drawable.send_btn1, R.drawable.send_btn2, R.drawable.later_btn1, R.drawable.later_btn2);
		ui.titleSetOnClick(new View.OnClickListener() {
			public void onClick(View v) {
				// Warns when any field differs from the snapshot or any attachment has been
				// uploaded; otherwise it leaves straight away.
				if (!text().equals(orig_text) || ll_att.getChildCount() > 0)
					new AlertDialog.Builder(context).setTitle(getString(R.string.warning)).setMessage(getString(R.string.mail_has_changed))
						.setPositiveButton(getString(R.string.confirm_ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								goback();
							}
						}).setNegativeButton(getString(R.string.close), null).show();
				else
					goback();
			}
		}, null, new View.OnClickListener() {
			public void onClick(View v) {
				send(null);
			}
		}, new View.OnClickListener() {
			public void onClick(View v) {
				createTimeDialog();
			}
		});

		// Skips entries without an email and skips duplicates; with no loaded list, the book stays
		// empty.
		for (int i = 0; my.xml_mls_list != null && i < my.xml_mls_list.uid.getLength(); i++)
			if (my.xml_mls_list.email.getData(i).length() > 0 && !book.contains(address(i)))
				book.add(address(i));
		// Its top margin is then set to the title bar height so the form starts below the bar.
		ScrollView sv = ui.createScrollView(main, 0, -1, -1, Gravity.TOP, 0, 0, 0, 0);
		((FrameLayout.LayoutParams) sv.getLayoutParams()).topMargin = ui.top_height;
		LinearLayout ll = ui.createLinearLayoutForSV(sv);
		et_to = ui.createAutoCompleteTextView(ll, new MyAutoCompleteAdapter(context, book), 1, R.drawable.mls_form_bg_v_android, -1, -2, Gravity.LEFT, 10, 10, 10, 0);
		et_to.setHint(R.string.select_recipient);
		et_cc = ui.createEditText(ll, R.drawable.mls_form_bg_v_android, "", 0, "Cc", 26, -1, -2, Gravity.LEFT, 10, 10, 10, 0, 10, 10, false, 0, null);
		et_subject = ui.createEditText(ll, R.drawable.mls_form_bg_v_android, "", 0, "Subject", 26, -1, -2, Gravity.LEFT, 10, 10, 10, 0, 10, 10, false, 0, null);
		LinearLayout ll_bar = ui.createLinearLayout(ll, R.drawable.attach_bg_android, false, -1, -2, Gravity.LEFT, 10, 10, 10, 0);
		ui.createTextView(ll_bar, 0, getString(R.string.attach_title), 26, -2, -2, Color.BLACK, Gravity.CENTER, Gravity.CENTER_VERTICAL, 10, 0, 20, 0);
		iv_voice = ui.createImageView(ll_bar, 0, R.drawable.attacj_voicemsg1, R.drawable.attacj_voicemsg2, 0, 0, 1, Gravity.CENTER_VERTICAL, 10, 0, 10, 0, new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(context, MyMP3RecorderActivity.class).putExtra("voiceAttCount", voiceAttCount), REQ_VOICE);
			}
		});
		iv_video = ui.createImageView(ll_bar, 0, R.drawable.attach_videomsg1, R.drawable.attach_videomsg2, 0, 0, 1, Gravity.CENTER_VERTICAL, 10, 0, 10, 0, new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(context, VideoRecorderActivity.class).putExtra("videoAttCount", videoAttCount), REQ_VIDEO);
			}
		});
		ll_att = ui.createLinearLayout(ll, 0, true, -1, -2, Gravity.LEFT, 10, 0, 10, 0);
		et_content = ui.createEditText(ll, 0, "", 0, "", 26, -1, 400, Gravity.LEFT, 10, 10, 10, 10, 10, 10, false, 0, null);
		et_content.setSingleLine(false);
		et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		et_content.setGravity(Gravity.TOP | Gravity.LEFT);
		et_content.setBackgroundColor(Color.rgb(240, 240, 240));

		fl_upload = ui.createFrameLayout(main, R.drawable.upload_bg, 500, 160, Gravity.CENTER, 0, 0, 0, 0);
		ui.createTextView(fl_upload, 0, getString(R.string.uploading), 26, -2, -2, Color.WHITE, Gravity.CENTER, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 20, 0, 0);
		sb_upload = ui.createSeekBar(fl_upload, 0, 100, R.drawable.progress_horizontal, 0, 440, 30, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 30, null);
		// The bar only shows upload progress, so dragging it is disabled. The overlay starts
		// hidden and is handed to each MyClient.
		sb_upload.setEnabled(false);
		fl_upload.setVisibility(View.GONE);

		if (my.mls_send_action != MyData.MLS_SEND_ACTION_NOTHING) {
			reply_uid = getIntent().getStringExtra("reply_uid");
			int pos = 0;
			// Finds the row whose uid equals reply_uid, stopping at the last row. parseInt throws
			// if the extra is missing or not numeric.
			while (pos < my.xml_mls_list.uid.getLength() - 1 && my.xml_mls_list.uid.getData(pos) != Integer.parseInt(reply_uid))
				pos++;
			String subject = my.xml_mls_list.subject.getData(pos);
			et_subject.setText((my.mls_send_action == MyData.MLS_SEND_ACTION_FWD ? "Fwd: " : "Re: ") + subject);
			// Forwards leave To empty; replies go to the original sender.
			if (my.mls_send_action != MyData.MLS_SEND_ACTION_FWD)
				et_to.setText(address(pos));
			if (my.mls_send_action == MyData.MLS_SEND_ACTION_REPLY_ALL) {
				String cc = "";
				// For each name in the original To list, adds every book entry that equals it or
				// starts with "name <". It skips the original sender, the user's own address and
				// entries already added. Prefixing "<" lets the own-address check match both a
				// bare address and one inside angle brackets.
				for (String name : my.xml_mls_list.toNameArray.getData(pos))
					for (String a : book)
						if ((a.equals(name) || a.startsWith(name + " <")) && !a.equals(address(pos)) && !("<" + a).contains("<" + my.username_mls + "@")
								&& !cc.contains(a))
							cc += (cc.length() > 0 ? ", " : "") + a;
				et_cc.setText(cc);
			}
		}
		// Taken after prefilling, so a reply's preset text does not count as a change.
		orig_text = text();
	}

	private String address(int i) {
		String name = my.xml_mls_list.name.getData(i), email = my.xml_mls_list.email.getData(i);
		// Returns the bare email when the name is empty or the same as the email; otherwise
		// returns name <email>.
		return name.length() == 0 || name.equals(email) ? email : name + " <" + email + ">";
	}

	private String text() {
		// Joined only so the snapshot comparison is a single string check.
		return et_to.getText() + "\n" + et_cc.getText() + "\n" + et_subject.getText() + "\n" + et_content.getText();
	}

	private String encode(EditText et) {
		try {
			// UTF-8 bytes are Base64-encoded and then URL-encoded, because Base64 output can
			// contain +, / and =, which would change meaning in a query string.
			return URLEncoder.encode(new String(Base64.encodeBase64(et.getText().toString().getBytes("UTF-8"))), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	private void send(int[] delay) {
		// To and subject must be non-blank after trimming; Cc and content may be empty.
		if (et_to.getText().toString().trim().length() == 0 || et_subject.getText().toString().trim().length() == 0) {
			showErrorMsgDialog(getString(R.string.please_complete_the_email_info));
			return;
		}
		// A non-null client means an upload is still running, so sending does nothing until that
		// upload ends or fails.
		if (client != null)
			return;
		// The mtype, mdir and mdate fields are added only for mailboxes whose name starts with
		// databaseIs.
		String uri = "&id=" + compose_id + "&to=" + encode(et_to) + "&cc=" + encode(et_cc) + "&subject=" + encode(et_subject)
				+ "&content=" + encode(et_content) + "&action=" + my.mls_send_action + "&reply_uid=" + reply_uid + "&mbox=" + my.MLS_mbox
				+ (my.MLS_mbox.startsWith("databaseIs") ? "&mtype=" + my.MLS_MTYPE + "&mdir=" + (my.MLS_IsInbound ? "inbound" : "outbound") + "&mdate=" + my.MLS_Mdate : "");
		// delay holds year, month, day and hour in that order, as read from the picker; the time
		// zone offset is sent with them.
		if (delay != null)
			uri += "&delayYY=" + delay[0] + "&delayMM=" + delay[1] + "&delayDD=" + delay[2] + "&delayHH=" + delay[3] + "&tz=" + my.getTimeZoneOffset();
		new send_mail(uri);
	}

	private void createTimeDialog() {
		// The dialog is built once and reused. Confirm hides it and sends only when
		// checkDateAfterToday accepts the picked values; otherwise it shows an error and stays
		// open.
		if (datePickerDialog == null)
			datePickerDialog = new MyDatePickerDialog(context, ui, R.drawable.mls_move_bg, Gravity.CENTER, R.style.dialog, 1,
					new View.OnClickListener() {
						public void onClick(View v) {
							int[] d = { datePickerDialog.getYear(), datePickerDialog.getMonth(), datePickerDialog.getDayOfMonth(), datePickerDialog.getHour() };
							if (checkDateAfterToday(d[0], d[1], d[2], d[3], 0)) {
								datePickerDialog.hide();
								send(d);
							} else
								showErrorMsgDialog(getString(R.string.invalid_date));
						}
					}, new View.OnClickListener() {
						public void onClick(View v) {
							datePickerDialog.hide();
						}
					}, null);
		datePickerDialog.show();
	}

	private void upload(String path, final boolean voice) {
		File file = new File(path);
		// Stored in both the field and a final local, so each callback can tell whether it still
		// belongs to the current client. Clearing the field ends the state that blocks send.
		final MyClient c = client = new MyClient(my.userDomain_mls, Integer.parseInt(my.port_mls), my.username_mls, my.passwd_mls, fl_upload, sb_upload,
				my.encrypted_connection_flag);
		c.setCallBack(new MyClient.Callback() {
			public void transferEnd(final String filename, String id) {
				// Run on the UI thread because these callbacks change views and activity fields.
				runOnUiThread(new Runnable() {
					public void run() {
						if (client != c)
							return;
						client = null;
						if (voice)
							voiceAttCount++;
						else
							videoAttCount++;
						// Each finished upload adds a row with a file icon and the reported name,
						// which also makes leaving ask for confirmation.
						ui.createTextView(ll_att, 0, filename, 24, -2, -2, Color.BLACK, Gravity.CENTER_VERTICAL, Gravity.LEFT, 0, 5, 0, 5)
								.setCompoundDrawablesWithIntrinsicBounds(R.drawable.notice_file, 0, 0, 0);
					}
				});
			}

			public void transferFailed() {
				runOnUiThread(new Runnable() {
					public void run() {
						if (client != c)
							return;
						client = null;
						fl_upload.setVisibility(View.GONE);
						showErrorMsgDialog(getString(R.string.upload_failed));
					}
				});
			}
		});
		// The file is registered under compose_id, the same id sent as the id field with the mail.
		c.setFileInfo(file, compose_id, file.getName());
		c.open(context);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or empty results are ignored for all three request codes.
		if (resultCode != RESULT_OK || data == null)
			return;
		// Video goes record, preview, upload. A preview result with isRestart records again by
		// clicking the video button. Any other OK preview result uploads video_path, and a voice
		// result uploads its own path directly.
		if (requestCode == REQ_VIDEO) {
			video_path = data.getStringExtra("path");
			startActivityForResult(new Intent(context, OldVideoPlayerActivity.class).putExtra("path", video_path), REQ_PREVIEW);
		} else if (requestCode == REQ_PREVIEW && data.getBooleanExtra("isRestart", false))
			iv_video.performClick();
		else
			upload(requestCode == REQ_VOICE ? data.getStringExtra("path") : video_path, requestCode == REQ_VOICE);
	}

	private void goback() {
		// NOTHING means a new mail opened from the list; a reply or forward came from the detail
		// screen. The action is reset before leaving so later screens do not see it.
		boolean fromList = my.mls_send_action == MyData.MLS_SEND_ACTION_NOTHING;
		my.mls_send_action = MyData.MLS_SEND_ACTION_NOTHING;
		my.MLS_Step = fromList ? MyData.C1_ACTIVITY : MyData.C2_ACTIVITY;
		startActivity(new Intent(context, fromList ? C1_Mail_List_Activity.class : C2_Mail_List_Detail_Activity.class));
		finish();
		my.setChangeEffects(activity, MyData.ACTIVITY_EFFECTS_BACK);
	}

	private class send_mail extends LoadUrl {
		public send_mail(String uri) {
			super(context, uri, true, my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
		}

		@Override
		public int callLoading() {
			// Performs the send through my.mls_sendMail and returns its status to LoadUrl.
			return my.mls_sendMail(feedUrl);
		}

		@Override
		public void callBack() {
			// A first result of 0 counts as sent and returns to the previous screen; anything else
			// shows an error and keeps the draft open.
			if (my.xml_mls_delete.result.getData(0) == 0)
				goback();
			else
				showErrorMsgDialog(getString(R.string.send_fails));
		}

		@Override
		public void callStatus(int status) {
		}
	}

	@Override
	void myChangeView(boolean isLandscape) {
		// Only the title bar is laid out again on rotation.
		set_object_width_height_gravity_position(ui.top_layout, 0, -1, 0, Gravity.TOP, 0, 0, 0, 0, null, 0);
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
		// Dismissed so the dialog's window does not outlive the activity.
		if (datePickerDialog != null)
			datePickerDialog.dismiss();
	}
}

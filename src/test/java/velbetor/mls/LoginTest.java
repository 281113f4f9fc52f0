/*
 * Tests the login screen by starting the app the way a launcher does, typing into its fields and
 * tapping login through the helpers that AppTest provides. Each test then checks which screen the
 * login leads to, what ends up in the "velbetor_mls" preferences and MyData, or which dialog text
 * is shown.
 */
package velbetor.mls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;

public class LoginTest extends AppTest {

	@Test
	public void startShowsLoginFilledFromPreferences() {
		// The values are committed and readPref is called before startApp, so they are in place
		// before the login screen is built.
		my.getSharedPreferences("velbetor_mls", 0).edit().putString("username_mls", "alice").putString("userDomain_mls", "127.0.0.1").commit();
		my.readPref();
		C0_Login_Mls_Activity c0 = startApp();
		assertEquals("alice", ((EditText) field(c0, "usernameView_mls")).getText().toString());
		assertEquals("127.0.0.1", ((EditText) field(c0, "domainView_mls")).getText().toString());
	}

	@Test
	public void loginListsInboxAndFolders() {
		login();
		// The server's INBOX size must match the total of the first parsed entry, and the server's
		// first mail must match the first uid in the parsed list.
		assertEquals(server.mails("alice", "INBOX").size(), (int) my.xml_mls_list.total.getData(0));
		assertEquals(server.mails("alice", "INBOX").get(0).uid, (int) my.xml_mls_list.uid.getData(0));
		assertTrue(my.xml_folder.name.getLength() >= 10);
	}

	@Test
	public void refusedLoginsStayOnLoginWithTheirMessage() {
		C0_Login_Mls_Activity c0 = startApp();
		typeLogin(c0, "alice", "wrong");
		// The wrong password is rejected only after a round trip to the server, so the test waits
		// for its dialog.
		waitFor(() -> c0.getString(R.string.no_account).equals(dialogText()));
		typeLogin(c0, "alice", "");
		// This check and the next one follow the tap with no wait, so these two dialogs must
		// appear during the click itself.
		assertEquals(c0.getString(R.string.passwd), dialogText());
		typeLogin(c0, "al ice", "alice123");
		assertEquals(c0.getString(R.string.name_contain_space), dialogText());
		idle(2000);
		// Two idle seconds pass with no screen started, so all three attempts stayed on the login
		// screen.
		assertNull(shadowOf(c0).getNextStartedActivity());
	}

	@Test
	public void rememberMeOffKeepsNoPasswordAndOnLogsInByItself() {
		C0_Login_Mls_Activity c0 = startApp();
		((View) field(c0, "remember_mls")).performClick();
		typeLogin(c0, "carol", "c@rol!789");
		C4_Mls_helper_Activity c4 = next(c0, C4_Mls_helper_Activity.class);
		waitFor(() -> field(c4, "iv_start") != null);
		((View) field(c4, "iv_start")).performClick();
		next(c4, C1_Mail_List_Activity.class);
		// The default "?" tells a missing key apart from an empty value, so this proves that an
		// empty password was stored.
		assertEquals("", my.getSharedPreferences("velbetor_mls", 0).getString("passwd_mls", "?"));
		C0_Login_Mls_Activity again = startApp();
		idle(2000);
		// Without a stored password, the restarted app starts no screen by itself.
		assertNull(shadowOf(again).getNextStartedActivity());

		((View) field(again, "remember_mls")).performClick();
		typeLogin(again, "carol", "c@rol!789");
		next(again, C1_Mail_List_Activity.class);
		// After the second tap and login, a fresh start goes straight to the mail list with no
		// typing.
		next(startApp(), C1_Mail_List_Activity.class);
	}

	@Test
	public void encryptedConnectionUsesTls() {
		C0_Login_Mls_Activity c0 = startApp();
		((View) field(c0, "encrypted_connection")).performClick();
		typeLogin(c0, "alice", "alice123");
		next(c0, C4_Mls_helper_Activity.class);
		// The connection address must be https on the server's TLS port, and the inbox total must
		// still load over it.
		assertTrue(my.MLS_URL_PATTERN.startsWith("https://127.0.0.1:" + server.tlsPort()));
		assertEquals(server.mails("alice", "INBOX").size(), (int) my.xml_mls_list.total.getData(0));
	}

	@Test
	public void guideShownOnceAfterFirstLogin() {
		C0_Login_Mls_Activity c0 = startApp();
		typeLogin(c0, "alice", "alice123");
		C4_Mls_helper_Activity c4 = next(c0, C4_Mls_helper_Activity.class);
		waitFor(() -> field(c4, "iv_start") != null);
		((View) field(c4, "iv_start")).performClick();
		next(c4, C1_Mail_List_Activity.class);
		assertFalse(my.getSharedPreferences("velbetor_mls", 0).getBoolean("firstInstall", true));
		// With firstInstall now false, the next start skips the guide and opens the list.
		next(startApp(), C1_Mail_List_Activity.class);
	}
}

package velbetor.mls;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import velbetor.server.MailServer;

/**
 * The host as a device would be: the replacement server on 127.0.0.1, a running task of the app, background data on and
 * storage mounted, network use on the main thread refused, the app's APK holding its code, a fresh process's statics.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	public static final String LAND = "w800dp-h480dp-land", PORT = "w480dp-h800dp-port";
	protected MailServer server;
	protected MyData my;

	@Before
	public void startHost() throws Exception {
		server = MailServer.start(new File("stubs/server/data"), 0, 0);
		my = (MyData) RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(my.getPackageName(), C0_Login_Mls_Activity.class.getName());
		shadowOf((ActivityManager) my.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		shadowOf((ConnectivityManager) my.getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		proxies = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (Looper.myLooper() == Looper.getMainLooper())
					throw new NetworkOnMainThreadException();
				return Collections.singletonList(Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		File apk = File.createTempFile("mls", ".apk");
		apk.deleteOnExit();
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(apk))) {
			z.putNextEntry(new ZipEntry("classes.dex"));
		}
		shadowOf(my.getPackageManager()).getInternalMutablePackageInfo(my.getPackageName()).applicationInfo.sourceDir = apk.getPath();
		MyData.GCM_Switch = true;
		MyData.gcm_notification_type = MyData.SHOW_DEFAULT_NOTIFICATION;
	}

	private ProxySelector proxies;
	private static final List<ActivityController<?>> shown = new ArrayList<>();

	@After
	public void stopHost() {
		leave();
		shown.clear();
		ProxySelector.setDefault(proxies);
		server.stop();
	}

	/** Runs the main looper, with its clock, until the condition holds (LoadUrl threads work meanwhile). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
			}
		}
	}

	/** The user leaves the app: its screens in front pause (and stop polling the server). */
	public static void leave() {
		for (ActivityController<?> c : shown)
			if (c.get().isResumed())
				c.pause();
	}

	/** The screen in front closes: paused, stopped and destroyed. */
	public static void destroy(Activity a) {
		for (ActivityController<?> c : shown)
			if (c.get() == a)
				c.pause().stop().destroy();
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The activity that {@code from} started last, created and resumed. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertTrue(intent[0].getComponent().getClassName(), intent[0].getComponent().getClassName().equals(type.getName()));
		ActivityController<T> c = Robolectric.buildActivity(type, intent[0]).setup();
		shown.add(c);
		T a = c.get();
		idle(100);
		if (a instanceof C1_Mail_List_Activity) {
			Thread refresh = field(a, "pull_down_then_load_letter");
			waitFor(() -> refresh == null || refresh.getState() == Thread.State.TERMINATED);
			idle(100);
		}
		return a;
	}

	/** The launcher, as the user starts the app: index_Activity (landscape) → index_Activity_v (portrait) → login. */
	public C0_Login_Mls_Activity startApp() {
		RuntimeEnvironment.setQualifiers(LAND);
		index_Activity index = Robolectric.buildActivity(index_Activity.class).setup().get();
		idle(100);
		RuntimeEnvironment.setQualifiers(PORT);
		index_Activity_v v = next(index, index_Activity_v.class);
		return next(v, C0_Login_Mls_Activity.class);
	}

	public static <T> T field(Object o, String name) {
		return ReflectionHelpers.getField(o, name);
	}

	/** Types the four fields and taps login, as the user does. */
	public void typeLogin(C0_Login_Mls_Activity c0, String user, String pass) {
		((EditText) field(c0, "domainView_mls")).setText("127.0.0.1");
		((EditText) field(c0, "portView_mls")).setText(String.valueOf(my.encrypted_connection_flag ? server.tlsPort() : server.port()));
		((EditText) field(c0, "usernameView_mls")).setText(user);
		((EditText) field(c0, "passwdView_mls")).setText(pass);
		((View) field(c0, "iv_login")).performClick();
	}

	/** Starts the app and logs in as alice, through the guide the first time; returns the mail list. */
	public C1_Mail_List_Activity login() {
		C0_Login_Mls_Activity c0 = startApp();
		typeLogin(c0, "alice", "alice123");
		Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(c0).peekNextStartedActivity()) != null);
		if (intent[0].getComponent().getClassName().equals(C4_Mls_helper_Activity.class.getName())) {
			C4_Mls_helper_Activity c4 = next(c0, C4_Mls_helper_Activity.class);
			waitFor(() -> field(c4, "iv_start") != null);
			((View) field(c4, "iv_start")).performClick();
			return next(c4, C1_Mail_List_Activity.class);
		}
		return next(c0, C1_Mail_List_Activity.class);
	}

	public static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null ? null : ((android.widget.TextView) d.findViewById(android.R.id.message)).getText().toString();
	}
}

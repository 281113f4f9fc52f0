/*
 * Starts the app against the replacement server and reports its first screen. The test prints the
 * server's ports, then every visible text in the window. It finally renders the window into
 * target/start.png.
 */
package velbetor.mls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app in its host with the replacement server running: {@code mvn -B test -Dtest=Start}. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		System.out.println("replacement server on 127.0.0.1:" + server.port() + " (TLS " + server.tlsPort() + ")");
		View window = startApp().getWindow().getDecorView();
		print(window);
		// The bitmap takes the decor view's laid-out size, so the window must already be measured
		// when startApp returns.
		Bitmap png = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(png));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window: target/start.png");
	}

	static void print(View v) {
		// Skips a hidden or gone view together with all of its children, so only text a user could
		// see is printed.
		if (v.getVisibility() != View.VISIBLE) return;
		// Buttons are TextViews too, so their labels print as well, tagged with their class name.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
	}
}

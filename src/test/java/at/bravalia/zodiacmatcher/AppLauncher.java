/*
 * Runs the real MainActivity under Robolectric's native graphics, so the screenshot holds actual
 * rendered pixels. It starts the activity, applies the taps in order and lets the main looper
 * settle after each one. It then draws the decor view into a bitmap and saves it as a PNG.
 */
package at.bravalia.zodiacmatcher;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

/**
 * Starts the app: MainActivity under Robolectric, taps the views named by -Dtaps (ids, comma
 * separated), prints the app's log and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		// Sends every android.util.Log call, including the analytics lines, to standard output so
		// they appear beside the tap messages.
		ShadowLog.stream = System.out;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (String name : System.getProperty("taps", "").split(",")) {
			// Without -Dtaps the default empty string splits into one empty name, which this check
			// skips. Doubled commas are skipped the same way.
			if (name.isEmpty()) {
				continue;
			}
			// A name with no id resource gives 0, so no view is found and performClick throws.
			int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
			System.out.println("tap " + name);
			activity.findViewById(id).performClick();
			// Runs the work the click posted, such as fragment transactions, before the next tap
			// or the screenshot.
			shadowOf(Looper.getMainLooper()).idle();
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, and FileOutputStream throws if
		// the target folder does not exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to target/screen.png");
	}
}

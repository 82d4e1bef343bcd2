package com.telrario;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): launches the app as Android would, with the backend replacement running,
 * lets the splash run, prints the screen reached and its texts, and saves a screenshot.
 */
public class StartApp extends AppTestBase {
	/**
	 * Native graphics mode makes drawing produce real pixels; under the legacy mode the screenshot
	 * would not show the screen.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void start() throws Exception {
		Activity screen = launch();
		View decor = screen.getWindow().getDecorView();
		// The decor view is not on a real display, so it is measured and laid out at 480x800 by
		// hand; unmeasured, it has zero size and draws nothing.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		File out = new File("target/start.png");
		FileOutputStream file = new FileOutputStream(out);
		// PNG is lossless, so the quality value 100 is ignored.
		assertTrue(shot.compress(Bitmap.CompressFormat.PNG, 100, file));
		file.close();
		System.out.println("screen: " + screen.getClass().getName());
		System.out.println("texts: " + texts(decor));
		System.out.println("screenshot: " + out.getAbsolutePath());
	}
}

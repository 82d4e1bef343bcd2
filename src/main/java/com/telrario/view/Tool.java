package com.telrario.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screen helpers: tints the status bar and saves picked photos to a file for upload.
 */
public class Tool {

	private Activity activity;

	public Tool(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Colours the status bar with the given colour resource (Android 5.0 and later).
	 */
	public void settingNotify(Activity activity, int colorRes) {
		// setStatusBarColor exists only from API 21, and the bar takes the colour only with
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Uses the activity passed in, not the one given to the constructor.
			Window window = activity.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(activity.getResources().getColor(colorRes));
		}
	}

	/**
	 * Writes the bitmap as a JPEG under the app's external cache dir (internal cache when there is
	 * no external storage) and returns the file. A write error is only logged.
	 */
	public File saveBitmap(Bitmap bitmap) {
		File dir = activity.getExternalCacheDir();
		if (dir == null) {
			dir = activity.getCacheDir();
		}
		// The name comes from the clock, so two saves in one millisecond share a name and the
		// later one replaces the earlier.
		File file = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The file is returned even when writing failed, so it may be missing or partial.
		return file;
	}
}

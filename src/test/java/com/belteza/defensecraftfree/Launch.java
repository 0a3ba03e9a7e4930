/*
 * Renders the app's first screen in a test JVM. The launcher activity is taken from the manifest
 * and set up as the system would start it. Its window and every showing dialog are drawn into one
 * bitmap, which is written to target/screen.png. Each visible text is printed to standard output.
 */
package com.belteza.defensecraftfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start command (see README): launches the manifest's launcher activity as the host would,
 * writes what the screen shows to target/screen.png and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		// The launch intent comes from the manifest's launcher entry, so this follows any change
		// of launcher activity without code changes.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		View screen = activity.getWindow().getDecorView();
		// The decor view has its size only after setup() has laid it out, so the bitmap matches
		// the screen as shown.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		printTexts(screen);
		// Dialogs live in their own windows, which the activity's decor view does not draw, so
		// each showing one is painted over the screen separately.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				View window = dialog.getWindow().getDecorView();
				canvas.save();
				// Centres the dialog on the screen. For example, a 320 px wide screen and a 280 px
				// wide dialog give an x offset of (320 - 280) / 2 = 20.
				canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
				window.draw(canvas);
				canvas.restore();
				printTexts(window);
			}
		}
		// The path is relative to the working directory, and FileOutputStream throws if target/
		// does not exist there.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to target/screen.png");
	}

	private static void printTexts(View view) {
		// Prints only text views that are shown and not empty. The tree is walked depth-first, so
		// the output follows the layout's child order.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

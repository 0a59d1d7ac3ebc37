package com.alriria.fishing;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README, "Start"), not a test: the normal test run excludes it. It starts the
 * program in its host, Robolectric, as the launcher TitleScreen, or as the activity class named by
 * -Dstart.activity, with the extras of -Dstart.extras=Key=Value,... (a whole number goes in as an
 * int, anything else as a String). It prints the texts on screen, the activity's and then those of
 * any dialog it shows, and writes a picture of the window, dialogs drawn on top, to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartMain {

	@Test
	public void start() throws Exception {
		Class<? extends Activity> activityClass = Class.forName(System.getProperty("start.activity",
				"com.alriria.fishing.TitleScreen")).asSubclass(Activity.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
		for (String extra : System.getProperty("start.extras", "").split(",")) {
			int equals = extra.indexOf('=');
			if (equals > 0) {
				String key = extra.substring(0, equals);
				String value = extra.substring(equals + 1);
				if (value.matches("-?\\d+")) {
					intent.putExtra(key, Integer.parseInt(value));
				} else {
					intent.putExtra(key, value);
				}
			}
		}
		Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
		ShadowLooper.idleMainLooper();

		View window = activity.getWindow().getDecorView();
		System.out.println("==== " + activityClass.getName());
		printTexts(window);
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		window.draw(canvas);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				View dialogView = dialog.getWindow().getDecorView();
				System.out.println("==== dialog " + dialog.getClass().getName());
				printTexts(dialogView);
				canvas.save();
				canvas.translate((bitmap.getWidth() - dialogView.getWidth()) / 2f,
						(bitmap.getHeight() - dialogView.getHeight()) / 2f);
				dialogView.draw(canvas);
				canvas.restore();
			}
		}
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("==== window: " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String text = ((TextView) view).getText().toString();
			System.out.println(view instanceof Button ? "[ " + text + " ]" : text);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}

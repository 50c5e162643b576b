/*
 * Starts MainActivity under Robolectric with native graphics and waits for ConfigLoader to report
 * a version. It then prints the tab titles and the home list's rows, and draws the whole window
 * into target/screen.png so the screen can be looked at.
 */
package com.welnodor.vchannel;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.welnodor.vchannel.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start in its host here: run with `mvn -q test -Dtest=Launch` while the stand-in
 * server serves stubs/www (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// let the config load
		for (int i = 0; i < 50 && ConfigLoader.versionCode == 0.0; i++) {
			// Runs up to 50 rounds of 100 ms, about 5 s, and stops early once versionCode is no
			// longer 0.0. The test goes on either way; idle() runs whatever was posted to the main
			// looper meanwhile.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("config versionCode: " + ConfigLoader.versionCode);
		TabWidget tabs = (TabWidget) activity.findViewById(android.R.id.tabs);
		for (int i = 0; i < tabs.getTabCount(); i++) {
			System.out.println("tab: " + ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText());
		}
		// The cast assumes the fragment tagged tabHome is a HomeFragment.
		HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("tabHome");
		ListView list = home.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("home row: " + list.getAdapter().getItem(i));
		}
		View root = activity.getWindow().getDecorView();
		// The bitmap is sized to the laid-out decor view; a width or height of 0 makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target folder must already exist
		// or FileOutputStream throws.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: target/screen.png");
	}
}

/*
 * Runs as a single test with no assertions, so it passes whether or not rows arrive. It waits for
 * the list adapter to fill, then prints the titles to standard output.
 */
package com.branetor.best.funny.videos;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dailymotion.api.PlaylistServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): Robolectric hosts the manifest's launcher activity against the playlist
 * server in stubs/, and this prints each row title that the list screen shows once the first page is in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		FootballApiClientClass.BASE_URL = PlaylistServer.start(0);
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Resolves the class named in the launch intent instead of naming one, so it follows
		// whatever the manifest marks as launcher.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		ListView list = activity.findViewById(R.id.list_view);
		// Up to 250 rounds of idling the looper without advancing fake time and sleeping 20 ms,
		// about five seconds; if nothing arrives, nothing is printed.
		for (int i = 0; i < 250 && list.getCount() == 0; i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(20);
		}
		for (int i = 0; i < list.getCount(); i++) {
			// Builds a fresh row view for each position, with a null convertView, so every row
			// prints, not only those laid out on screen.
			TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.title_tv);
			System.out.println(title.getText());
		}
	}
}

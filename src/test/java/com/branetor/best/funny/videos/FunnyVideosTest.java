/*
 * Drives the app's list and player screens under Robolectric against one local PlaylistServer,
 * started once for the whole class. List tests go through open(), which points the static
 * FootballApiClientClass.BASE_URL at a server, launches the manifest's launcher activity and keeps
 * it and its list view in fields; player tests go through openPlayer(). Replies come back on other
 * threads, so waitFor() alternates between running the main looper and sleeping until a condition
 * holds. Requests and ads are checked through log lines that ShadowLog captures: the Retrofit tag
 * gives the pages asked for, and the Ads tag counts ad loads and shows.
 */
package com.branetor.best.funny.videos;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dailymotion.api.PlaylistServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FunnyVideosTest {

	/**
	 * Base URL of the server that all tests share; starting on port 0 lets the system pick a free
	 * port, and PlaylistServer.start puts that port in the URL.
	 */
	static String server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = PlaylistServer.start(0);
	}

	FootballPlayList activity;
	ListView list;

	void open(String baseUrl) {
		// Static, so it outlives a single test: every list test sets it before the activity is
		// built, and the server-error test points it at a port that nothing listens on.
		FootballApiClientClass.BASE_URL = baseUrl;
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Checks that the manifest still launches FootballPlayList, so these tests exercise the
		// screen that users start on.
		assertEquals(FootballPlayList.class.getName(), launch.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so the screen is laid out
		// and visible before any test looks at it.
		activity = Robolectric.buildActivity(FootballPlayList.class, launch).setup().get();
		list = activity.findViewById(R.id.list_view);
	}

	/**
	 * Kept so that a test can drive later lifecycle steps, as pause() does in the autoplay test;
	 * each openPlayer call replaces it.
	 */
	ActivityController<FootballVideoPlayer> playerController;

	FootballVideoPlayer openPlayer(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FootballVideoPlayer.class).putExtra("id", id);
		playerController = Robolectric.buildActivity(FootballVideoPlayer.class, intent).setup();
		return playerController.get();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 250 times. Each round runs the main-looper tasks due within 100 ms of fake
		// time, then sleeps 20 ms of real time so that network threads can post their replies.
		// Background work gets roughly five seconds of real time before the final assert fails the
		// test.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	static NetworkInfo goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// Clears the active network so the app sees no connection, and returns the old NetworkInfo
		// so a test can restore it through the same shadow.
		shadowOf(cm).setActiveNetworkInfo(null);
		return online;
	}

	/** Page numbers the app asked the playlist API for, read from Retrofit's request log. */
	static List<String> pages() {
		// Keeps only request lines. The greedy ".*page=" drops everything through the last
		// "page=", so a line ending "videos?page=2" gives "2"; anything after the number would
		// stay.
		return ShadowLog.getLogsForTag("Retrofit").stream().filter(l -> l.msg.startsWith("---> HTTP GET"))
				.map(l -> l.msg.replaceAll(".*page=", "")).collect(Collectors.toList());
	}

	static long ads(String message) {
		// Counts exact matches among the lines logged under the Ads tag, which AdView and
		// InterstitialAd write on each load and show.
		return ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.equals(message)).count();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void launcherShowsFirstPageTitlesAndThumbnails() throws Exception {
		open(server);
		// Waits for rows to be laid out, not just for adapter items, so that getChildAt(0) below
		// has a view.
		waitFor(() -> list.getChildCount() > 0);
		assertEquals(10, list.getCount());
		assertEquals(Arrays.asList("1"), pages());
		View row = list.getChildAt(0);
		assertEquals("Cat meets cucumber", text(row, R.id.title_tv));
		// The thumbnail URL points at the server's /thumb/ path, and the image appears later than
		// the title, so it gets its own wait.
		waitFor(() -> ((ImageView) row.findViewById(R.id.video_iv)).getDrawable() != null);
	}

	@Test
	public void endOfListLoadsNextPagesUntilHasMoreIsFalse() throws Exception {
		open(server);
		waitFor(() -> list.getCount() == 10);
		// Selecting the last of ten rows brings the end of the list into view, which makes
		// PagingListView ask for page 2.
		list.setSelection(9);
		waitFor(() -> list.getCount() == 20);
		assertEquals("Dad falls in pool", ((FootballVideoBean) list.getItemAtPosition(10)).title);
		// The selection is expected on the first new row, position 10, once the page has landed.
		assertEquals(10, list.getSelectedItemPosition());
		list.setSelection(19);
		// The playlist has 21 videos: page 3 holds one and reports has_more false, because 3 times
		// 10 = 30 is not below 21.
		waitFor(() -> list.getCount() == 21);
		assertEquals(20, list.getSelectedItemPosition());
		// Runs anything still queued, so that a stray page-4 request would appear in the log
		// before the check.
		shadowOf(getMainLooper()).idle();
		assertEquals(Arrays.asList("1", "2", "3"), pages());

		// An empty page changes nothing, so refresh still asks for page 4.
		activity.RequestVideo(4);
		// Each reply is logged once under the Response tag: pages 1 to 3 plus this empty page 4
		// make four.
		waitFor(() -> ShadowLog.getLogsForTag("Response").size() == 4);
		activity.findViewById(R.id.btnrefresh).performClick();
		waitFor(() -> pages().size() == 5);
		assertEquals(Arrays.asList("1", "2", "3", "4", "4"), pages());
		assertEquals(21, list.getCount());
	}

	@Test
	public void offlineListShowsNoNetworkPanel() throws Exception {
		// Going offline before open() means the very first load finds no network.
		goOffline();
		open(server);
		View panel = activity.findViewById(R.id.internetEnbDis);
		waitFor(() -> panel.getVisibility() == View.VISIBLE);
		assertEquals(activity.getString(R.string.no_network), text(panel, R.id.error_tv));
		ImageView image = activity.findViewById(R.id.error_image);
		assertEquals(R.drawable.nowifisignal, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnrefresh).getVisibility());
		// Expects the app to send no request at all while offline.
		assertTrue(pages().isEmpty());
	}

	@Test
	public void serverErrorShowsWentWrongAndRefreshRetriesThePage() throws Exception {
		int port;
		// Binding and closing a ServerSocket leaves a port with nothing listening, so the first
		// request is refused and the went_wrong message shows.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		open("http://127.0.0.1:" + port);
		View panel = activity.findViewById(R.id.internetEnbDis);
		waitFor(() -> panel.getVisibility() == View.VISIBLE);
		assertEquals(activity.getString(R.string.went_wrong), text(panel, R.id.error_tv));
		assertEquals(View.GONE, list.getVisibility());

		// A second server now listens on that same port, so the base URL the app holds starts
		// working without reopening the screen.
		PlaylistServer.start(port);
		activity.findViewById(R.id.btnrefresh).performClick();
		waitFor(() -> list.getCount() == 10);
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
		// Page 1 twice, once for the failed request and once for the retry, so refresh repeats the
		// page that failed.
		assertEquals(Arrays.asList("1", "1"), pages());
	}

	@Test
	public void listBackFinishes() {
		open(server);
		activity.findViewById(R.id.btnback).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tappingRowOpensPlayerWithItsId() throws Exception {
		open(server);
		waitFor(() -> list.getCount() == 10);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(FootballVideoPlayer.class.getName(), started.getComponent().getClassName());
		// Row 0 of the first page carries id x701 in stubs/playlist.json.
		assertEquals("x701", started.getStringExtra("id"));
		// Position 10 is one past the ten loaded rows, and clicking it must start nothing.
		list.performItemClick(null, 10, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void playerLoadsEmbedPageWithAutoplayAndPausesItWhenLeft() {
		WebView video = openPlayer("x705").findViewById(R.id.dmWebVideoView);
		assertEquals("https://www.dailymotion.com/embed/video/x705?autoplay=1", shadowOf(video).getLastLoadedUrl());
		// setup() resumed the activity, which is expected to resume the WebView; pausing the
		// controller must pause the WebView too.
		assertTrue(shadowOf(video).wasOnResumeCalled());
		playerController.pause();
		assertTrue(shadowOf(video).wasOnPauseCalled());
	}

	@Test
	public void offlinePlayerShowsPanelAndRefreshPlaysOnceOnline() {
		NetworkInfo online = goOffline();
		FootballVideoPlayer player = openPlayer("x705");
		WebView video = player.findViewById(R.id.dmWebVideoView);
		View panel = player.findViewById(R.id.network_rel);
		assertEquals(View.GONE, video.getVisibility());
		assertEquals(View.VISIBLE, panel.getVisibility());

		TextView error = player.findViewById(R.id.error_tv);
		// Blanking the text first proves that the refresh itself writes the no-network message,
		// rather than the message left over from startup.
		error.setText("");
		player.findViewById(R.id.btnrefresh).performClick();
		assertEquals(player.getString(R.string.no_network), error.getText().toString());
		assertNull(shadowOf(video).getLastLoadedUrl());

		// Restores the NetworkInfo that goOffline saved, so the next refresh sees a connection.
		shadowOf((ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online);
		player.findViewById(R.id.btnrefresh).performClick();
		assertEquals("https://www.dailymotion.com/embed/video/x705?autoplay=1", shadowOf(video).getLastLoadedUrl());
		assertEquals(View.VISIBLE, video.getVisibility());
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void playerBackButtonAndBackKeyLeave() {
		FootballVideoPlayer player = openPlayer("x705");
		player.findViewById(R.id.btnback).performClick();
		assertTrue(player.isFinishing());
		// A fresh player, since the first one is already finishing.
		player = openPlayer("x705");
		player.onBackPressed();
		assertTrue(player.isFinishing());
	}

	@Test
	public void screensLoadBannerAndShowLoadedInterstitials() throws Exception {
		open(server);
		waitFor(() -> list.getCount() == 10);
		activity.findViewById(R.id.btnrefresh).performClick();
		list.performItemClick(list.getChildAt(0), 0, 0);
		activity.findViewById(R.id.btnback).performClick();
		FootballVideoPlayer player = openPlayer("x705");
		player.findViewById(R.id.btnrefresh).performClick();
		player.findViewById(R.id.btnback).performClick();
		// One banner per screen: the list and the player.
		assertEquals(2, ads("banner loaded"));
		// List: start, refresh, row tap, back; player: start, refresh, back. Each close loads anew.
		assertEquals(7, ads("interstitial shown " + AdUtils.AD_INIT));
		// Nine loads: one as each of the two screens starts, plus one after each of the seven
		// closes, which show() reports at once.
		assertEquals(9, ads("interstitial loaded " + AdUtils.AD_INIT));
	}
}

/*
 * Robolectric tests of the ad handler library against a local AdServer: banner rotation through
 * the configured networks, the fallback to the default banner, config caching and parsing, the
 * priority order of the rollovers, and the info post with and without a location permission. setUp
 * points the static AdHandlerManager settings at the server and installs a main-looper Handler
 * that records the what value of every message the library sends. Tests then drive the main looper
 * with waitFor until the recorded messages or the layout's children reach the expected state.
 * tearDown resets the static state so the next test starts without a listener or a shared manager.
 */
package com.zaldaren.adhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zaldaren.adhandler.obj.Extra;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ads.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdHandlerTest {
	/**
	 * Passed to each layout as its default banner; a non-null layout background is how the tests
	 * see that this banner is showing.
	 */
	private static final int BANNER = android.R.drawable.btn_default;

	private AdServer server;
	private Activity activity;
	/**
	 * Counting AD_REQUESTED entries here is how the tests measure how many ad attempts the layout
	 * made.
	 */
	private final List<Integer> messages = new ArrayList<Integer>();

	@Before
	public void setUp() throws Exception {
		server = new AdServer();
		server.start();
		AdHandlerManager.setServerAddress(server.getAddress());
		// A timeout of -1 treats any cached config as expired, so every fetch in these tests
		// reaches the server.
		AdHandlerManager.setConfigExpireTimeout(-1);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdHandlerData.setListener(new Handler(Looper.getMainLooper()) {
			public void handleMessage(android.os.Message msg) {
				messages.add(msg.what);
			}
		});
	}

	@After
	public void tearDown() {
		server.stop();
		// The timeout is static and would otherwise stay at -1 for later tests in the same JVM.
		AdHandlerManager.setConfigExpireTimeout(20 * 60 * 1000);
		AdHandlerData.setListener(null);
		// The shared manager is static; clearing it keeps the next test from reusing one built on
		// this test's activity.
		AdHandlerData.admanager = null;
	}

	/**
	 * Builds one network entry with keywords "game" and the same key in param1 and param2; for
	 * example, net(101, 1, "") gives AdMob empty keys, which the tests use to make a network fail.
	 */
	private static String net(int id, int priority, String key) {
		return String.format("{\"id\":%d,\"priority\":%d,\"keywords\":\"game\",\"param1\":\"%s\",\"param2\":\"%s\"}", id, priority, key, key);
	}

	/**
	 * The extra block turns the fullscreen ad on, sets the refresh rate to 600 and test mode off;
	 * one test swaps the rate by string replacement.
	 */
	private static String config(String networks, String inetworks) {
		return "{\"extra\":{\"fullscreen_ad\":true,\"refresh_rate\":600,\"test_mode\":false},\"networks\":[" + networks + "],\"inetworks\":[" + inetworks + "]}";
	}

	/** Runs the main looper while the layout's executor threads work, for at most 5 s. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 250 rounds of 20 ms make the 5 s limit, and each round idles the main looper so
		// callbacks posted from other threads run on the test thread.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A condition still false after the last round fails the test here.
		assertTrue(condition.getAsBoolean());
	}

	/** The ad view the layout shows (Jumptap's inside its container), or null while the banner shows. */
	private static View shownAd(AdHandlerLayout layout) {
		// A shown ad means exactly one child and no background; while the default banner shows,
		// the background is set and null is returned.
		View child = layout.getChildCount() == 1 && layout.getBackground() == null ? layout.getChildAt(0) : null;
		// A Jumptap container that is staged but not visible is returned as it is, so instanceof
		// checks on it fail.
		if (child != null && "JT".equals(child.getTag()) && child.getVisibility() == View.VISIBLE) {
			child = ((ViewGroup) child).getChildAt(0);
		}
		return child;
	}

	private AdHandlerManager fetchManager() {
		// The tests assert on request counts right after this returns, so they rely on fetchConfig
		// finishing its request first.
		AdHandlerManager manager = new AdHandlerManager(new WeakReference<Context>(activity), "test", 320, 50, "1.0");
		manager.fetchConfig();
		return manager;
	}

	@Test
	public void bannerShowsTheFirstNetworksAd() throws Exception {
		AdHandlerLayout layout = new AdHandlerLayout(activity, "test", BANNER);
		waitFor(() -> shownAd(layout) instanceof com.admob.android.ads.AdView);
		// The ad request names the layout, here "test".
		assertEquals("test", server.getLastParams("/ad.php").get("name"));
	}

	@Test
	public void networkWithEmptyKeyFailsAndTheNextIsTried() throws Exception {
		// AdMob's empty key fails at priority 1, so the house network at priority 2 must be the
		// one shown.
		server.setConfig(config(net(101, 1, "") + "," + net(107, 2, "house"), ""));
		AdHandlerLayout layout = new AdHandlerLayout(activity, "test", BANNER);
		waitFor(() -> shownAd(layout) instanceof com.zaldaren.dhandler.AdLayout);
	}

	@Test
	public void noneLeftShowsTheDefaultBannerWhoseTapOpensTheMarket() throws Exception {
		server.setConfig(config(net(101, 1, ""), ""));
		AdHandlerLayout layout = new AdHandlerLayout(activity, "test", BANNER);
		// AdMob's attempt, then the one that finds no network left
		waitFor(() -> messages.stream().filter(m -> m == AdHandlerData.AD_REQUESTED).count() == 2);
		assertNotNull(layout.getBackground());
		assertEquals(0, layout.getChildCount());

		layout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Robolectric records the started intent; its data is the market search the tap opens.
		assertEquals("market://search?q=pub:ZALDAREN", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void jumptapStagedAgainAfterAViewThatStaysKeepsOneContainer() throws Exception {
		// Both fail: Jumptap's spot id is empty, and Millennial Media's view stays in the layout.
		server.setConfig(config(net(120, 1, "") + "," + net(102, 2, ""), "").replace("\"refresh_rate\":600", "\"refresh_rate\":1"));
		AdHandlerLayout layout = new AdHandlerLayout(activity, "test", BANNER);
		// three rotations of Jumptap, Millennial Media and the default banner
		waitFor(() -> messages.stream().filter(m -> m == AdHandlerData.AD_REQUESTED).count() >= 7);
		// Stopping the rotation first keeps the child count from changing during the loop.
		layout.killAdHandler();
		int staged = 0;
		for (int i = 0; i < layout.getChildCount(); i++) {
			staged += "JT".equals(layout.getChildAt(i).getTag()) ? 1 : 0;
		}
		// However often Jumptap was staged, exactly one container tagged "JT" may remain.
		assertEquals(1, staged);
	}

	@Test
	public void screenOnBeforeAnyConfigFetchesItAndShowsTheAd() throws Exception {
		// the first fetch finds no server, then the screen goes off and the retry stops there
		AdHandlerManager.setServerAddress("http://127.0.0.1:1");
		AdHandlerLayout layout = new AdHandlerLayout(activity, "test", BANNER);
		// One completed task means the failed first fetch has ended, and extra is still null.
		waitFor(() -> ((ThreadPoolExecutor) layout.scheduler).getCompletedTaskCount() == 1);
		assertNull(layout.extra);
		AdHandlerLayout.ScreenReceiver receiver = layout.new ScreenReceiver();
		receiver.onReceive(activity, new Intent(Intent.ACTION_SCREEN_OFF));
		// isInSchedule is private, so the test clears it by reflection to put the layout in the
		// state the screen-on case starts from.
		Field inSchedule = AdHandlerLayout.class.getDeclaredField("isInSchedule");
		inSchedule.setAccessible(true);
		inSchedule.setBoolean(layout, false);
		// the server is up when the screen comes on
		AdHandlerManager.setServerAddress(server.getAddress());
		receiver.onReceive(activity, new Intent(Intent.ACTION_SCREEN_ON));
		waitFor(() -> shownAd(layout) instanceof com.admob.android.ads.AdView);
	}

	@Test
	public void eachNetworkIdReachesItsAdapter() throws Exception {
		// A LinkedHashMap keeps the ids in insertion order, so each network is tried in turn.
		Map<Integer, Class<?>> views = new LinkedHashMap<Integer, Class<?>>();
		views.put(101, com.admob.android.ads.AdView.class);
		views.put(102, com.millennialmedia.android.MMAdView.class);
		views.put(103, com.inmobi.androidsdk.impl.InMobiAdView.class);
		views.put(104, com.smaato.SOMA.SOMABanner.class);
		views.put(105, com.belmetix.mobile.sdk.BannerAdView.class);
		views.put(107, com.zaldaren.dhandler.AdLayout.class);
		views.put(109, com.greystripe.android.sdk.BannerView.class);
		views.put(110, com.android.sdk.mobgold.MobRequest.class);
		views.put(120, com.jumptap.adtag.JtAdView.class);
		// As the app starts: the shared config initialises Greystripe and the shared manager.
		server.setConfig(config(net(109, 1, "gs"), ""));
		// The shared config is fetched first, as at app start, and the loop begins only after
		// CONFIG_READY arrives.
		AdHandlerData.fetchConfig(activity, "test");
		waitFor(() -> messages.contains(AdHandlerData.CONFIG_READY));
		// The setting is static, so the finally block restores it even when an assertion fails.
		AdHandlerData.setBelmetixRegistrationFirst(false);
		try {
			for (Map.Entry<Integer, Class<?>> e : views.entrySet()) {
				// Each round serves a config with only that network at priority 1, so the first ad
				// shown must be its adapter's view.
				server.setConfig(config(net(e.getKey(), 1, "key"), ""));
				AdHandlerLayout layout = new AdHandlerLayout(activity, "test", BANNER);
				waitFor(() -> e.getValue().isInstance(shownAd(layout)));
			}
		} finally {
			AdHandlerData.setBelmetixRegistrationFirst(true);
		}
	}

	@Test
	public void configIsCachedForTheExpireTimeout() {
		// With a 60 s timeout, the second fetch uses the cached config, so the server sees a
		// single request.
		AdHandlerManager.setConfigExpireTimeout(60 * 1000);
		fetchManager();
		fetchManager();
		assertEquals(1, server.getRequestCount("/ad.php"));

		// With -1 the cache counts as expired, and the third fetch reaches the server again.
		AdHandlerManager.setConfigExpireTimeout(-1);
		fetchManager();
		assertEquals(2, server.getRequestCount("/ad.php"));
	}

	@Test
	public void configParsingAndRollover() {
		// 999 is unknown and 104 lacks its param2: both are skipped, and 110 after them is read.
		String bad104 = "{\"id\":104,\"priority\":1,\"keywords\":\"\",\"param1\":\"p\"}";
		// Sorted by priority, the usable entries are 110 (0), 101 (2) and 107 (3); 999 and 104 are
		// dropped. Among the interstitials, 101 (2) comes before 102 (3), and 103 is not returned.
		server.setConfig(config(net(107, 3, "h") + "," + net(999, 1, "x") + "," + net(101, 2, "a") + "," + bad104 + "," + net(110, 0, "m"),
				net(103, 1, "i") + "," + net(102, 3, "mm") + "," + net(101, 2, "a")));
		AdHandlerManager manager = fetchManager();
		assertEquals(600, manager.getExtra().refreshRate);
		assertTrue(manager.getExtra().fullscreenAd);

		// by priority: getNetwork gives the first, the rollover the rest, then null until reset
		assertEquals(110, manager.getNetwork().id);
		// The rollover continues after the network getNetwork gave, so it yields 101 and then 107.
		assertEquals(101, manager.getRollover().id);
		assertEquals(107, manager.getRollover().id);
		assertNull(manager.getRollover());
		// The 104 entry without param2 was skipped, so it cannot be found by id either.
		assertNull(manager.getNetworkById(104));
		manager.resetRollover();
		// After the reset, the rollover starts again from the first network.
		assertEquals(110, manager.getRollover().id);

		// interstitials: only ids with an interstitial path, by priority
		assertEquals(101, manager.getInterstitialRollover().id);
		assertEquals(102, manager.getInterstitialRollover().id);
		assertNull(manager.getInterstitialRollover());

		// a config without networks gives none
		server.setConfig("{\"extra\":{\"fullscreen_ad\":true,\"refresh_rate\":600,\"test_mode\":false}}");
		// A config without a networks array parses, but yields no network.
		assertNull(fetchManager().getNetwork());

		server.setConfig("not json");
		// An unparsable body leaves every Extra field at its Java default.
		Extra extra = fetchManager().getExtra();
		assertFalse(extra.fullscreenAd);
		assertEquals(0, extra.refreshRate);
		assertFalse(extra.testMode);
	}

	@Test
	public void appInfoCarriesTheLocationOnlyWhenPermitted() throws Exception {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(48.5);
		location.setLongitude(2.25);
		// Robolectric's shadow gives the GPS provider a last known location of 48.5, 2.25.
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

		AdHandlerData.sendZaldarenInfo(activity);
		waitFor(() -> server.getRequestCount("/info.php") == 1);
		Map<String, String> params = server.getLastParams("/info.php");
		assertTrue(params.containsKey("name") && params.containsKey("version"));
		// Without a granted location permission, the post carries only name and version.
		assertFalse(params.containsKey("latitude"));

		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		AdHandlerData.sendZaldarenInfo(activity);
		waitFor(() -> server.getRequestCount("/info.php") == 2);
		params = server.getLastParams("/info.php");
		// Both coordinates are exact binary fractions, so Double.toString yields exactly "48.5"
		// and "2.25".
		assertEquals("48.5", params.get("latitude"));
		assertEquals("2.25", params.get("longitude"));
	}
}

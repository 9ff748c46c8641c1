/*
 * Tests how the game wires in the ad handler, through the game host h that GameBase provides. At
 * launch the config is fetched, Greystripe is initialised from it and the app info is posted. The
 * startup interstitial is prepared once the config is ready and shown once, and a failing
 * interstitial network rolls over to the next. Clearing a level shows the banner with an ad. The
 * test reads private static fields of AdHandlerData by reflection, and it measures the shown
 * counts of the interstitial SDKs against values taken at the start of each test.
 */
package com.zaldaren.ninjabreakout_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.admob.android.ads.InterstitialAd;
import com.greystripe.android.sdk.GSSDK;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.AdHandlerManager;
import com.zaldaren.adhandler.adapters.AdMobAdapter;
import com.zaldaren.adhandler.adapters.GreystripeAdapter;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ads.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends GameBase {

	/** As a fresh process: no ad manager yet (an earlier test's holds its old context), the startup flag set. */
	@Before
	public void freshAdState() {
		AdHandlerData.admanager = null;
		AdBanner.showInterstitialOnStartup = true;
	}

	/**
	 * Checked reflection errors are rethrown unchecked, so the lambdas passed to until can call
	 * this directly.
	 */
	static Object adData(String name) {
		try {
			Field f = AdHandlerData.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets looper and real time pass until the condition holds, for at most 10 s. */
	boolean until(BooleanSupplier condition) {
		// 100 waits of 0.1 s make the 10 s limit; the final check is returned rather than
		// asserted, so each caller wraps it in assertTrue.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) h.waitSeconds(0.1);
		return condition.getAsBoolean();
	}

	@Test
	public void launchFetchesTheConfigInitialisesGreystripeAndSendsTheAppInfo() throws Exception {
		// The reference is taken before launch, so assertNotSame below can show that the config
		// put a new SDK object in place.
		Object greystripe = adData("greystripeSDK");
		h = new Host(null);
		assertTrue(until(() -> (Boolean) adData("isConfigReady")));
		// CONFIG_READY goes to the menu's handler
		assertSame(Host.field(h.current(), "interstitialHandler"), AdHandlerData.getAdHandler());
		assertEquals(1, h.adServer.getRequestCount("/ad.php"));
		Map<String, String> ad = h.adServer.getLastParams("/ad.php");
		assertEquals("ninjabreakout", ad.get("name"));
		assertEquals("1.0", ad.get("version"));
		// The ad request carries the game's 480 by 75 banner size.
		assertEquals("480", ad.get("width"));
		assertEquals("75", ad.get("height"));
		// the config names 109: Greystripe is initialised with its key
		Object now = adData("greystripeSDK");
		assertNotSame(greystripe, now);
		assertEquals("greystripe-ninjabreakout", Host.field(now, "appId"));

		assertTrue(until(() -> h.adServer.getRequestCount("/info.php") == 1));
		assertEquals("Ninja Breakout", h.adServer.getLastParams("/info.php").get("name"));
		assertEquals("1.0", h.adServer.getLastParams("/info.php").get("version"));
	}

	@Test
	public void startupInterstitialIsPreparedOnceTheConfigIsReadyAndShownOnce() throws Exception {
		// These counters are static and may have been raised by earlier tests, so only the
		// difference is checked.
		int shown = InterstitialAd.shownCount, displayed = GSSDK.displayedCount;
		h = new Host(null);
		// The startup flag is cleared once the startup interstitial has been handled, which is the
		// point to check it.
		assertTrue(until(() -> !AdBanner.showInterstitialOnStartup));
		// the first interstitial network of the config
		assertTrue(AdHandlerData.interstitialAdapter instanceof AdMobAdapter);
		assertEquals(shown + 1, InterstitialAd.shownCount);
		assertEquals(displayed, GSSDK.displayedCount);
		// a second message 1 shows nothing more
		AdHandlerData.getAdHandler().sendEmptyMessage(1);
		h.settle();
		assertEquals(shown + 1, InterstitialAd.shownCount);
	}

	@Test
	public void aFailingInterstitialNetworkRollsOverToTheNext() throws Exception {
		// With a 20 min timeout, the config and current timestamp stored below count as fresh, so
		// launch uses them instead of the server's config.
		AdHandlerManager.setConfigExpireTimeout(20 * 60 * 1000);
		// Emptying AdMob's interstitial key makes that network fail.
		String config = AdServer.readDefaultConfig().replace("admob-ninjabreakout-interstitial", "");
		RuntimeEnvironment.getApplication().getSharedPreferences(AdBanner.SHORT_NAME, 0).edit()
				.putString("xim_config", config).putLong("xim_timestamp", System.currentTimeMillis()).commit();
		int shown = InterstitialAd.shownCount, displayed = GSSDK.displayedCount;
		h = new Host(null);
		assertTrue(until(() -> !AdBanner.showInterstitialOnStartup));
		// AdMob's empty key fails; Greystripe shows its ad as it is prepared
		assertTrue(AdHandlerData.interstitialAdapter instanceof GreystripeAdapter);
		// AdMob showed nothing, and Greystripe's display count rose by one.
		assertEquals(shown, InterstitialAd.shownCount);
		assertEquals(displayed + 1, GSSDK.displayedCount);
	}

	@Test
	public void levelClearedShowsTheGamesBannerWithAnAd() throws Exception {
		play(null, 1);
		// Exploding every brick clears the level, which should bring up the container found as
		// "Ad".
		for (Brick b : bricks()) b.explode();
		View container = h.find("Ad");
		assertTrue(until(container::isShown));
		AdHandlerLayout banner = (AdHandlerLayout) Host.field(game, "banner");
		// The banner is read from the game's private field and waited on until one ad view sits in
		// it.
		assertTrue(until(() -> banner.getChildCount() == 1));
		assertEquals("AdMob ad", ((TextView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getText());
	}
}

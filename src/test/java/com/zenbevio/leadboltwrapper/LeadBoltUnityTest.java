/*
 * Drives LeadBoltUnity the way a game's script would, under Robolectric, and judges each result by
 * the lines AdController logs under its tag, the latest dialog and the latest toast. setUp gives
 * every test a fresh activity through UnityPlayer.currentActivity and clears the shared instance
 * and the static init flag, so each test starts uninitialised. sdkCalls returns every logged
 * message in order, and lastSdkCall returns the newest. assertAdShown pairs a loadAd line with a
 * visible dialog, and assertToast runs a call before reading the toast.
 */
package com.zenbevio.leadboltwrapper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * One test a job, called as a game's script calls it, read off the stand-in SDK's log lines, the
 * shown dialog and the last toast.
 */
@RunWith(RobolectricTestRunner.class)
public class LeadBoltUnityTest {

	private Activity activity;
	private LeadBoltUnity ads;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Set before instance() is called; the constructor test at the end covers an object given
		// its activity directly.
		UnityPlayer.currentActivity = activity;
		// the shared object and the static flag outlive a test
		Field shared = LeadBoltUnity.class.getDeclaredField("_instance");
		shared.setAccessible(true);
		// The field is static, so the receiver argument is null; the second null empties it, and
		// instance() below must build a new object.
		shared.set(null, null);
		LeadBoltUnity.isInitializedAds = false;
		ads = LeadBoltUnity.instance();
	}

	private static List<String> sdkCalls() {
		List<String> calls = new ArrayList<>();
		// Each message reads as the call, then the section id, then any arguments, e.g.
		// "loadAdToCache 1".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdController"))
			calls.add(item.msg);
		return calls;
	}

	private static String lastSdkCall() {
		List<String> calls = sdkCalls();
		// If nothing was logged, get(-1) throws, which fails the test instead of comparing against
		// null.
		return calls.get(calls.size() - 1);
	}

	private static void assertAdShown(String id) {
		// Only the newest log line is checked, so the ad must be the last thing the call asked
		// AdController for.
		assertEquals("loadAd " + id, lastSdkCall());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Taking a Runnable makes the call happen before the toast text is read.
	 */
	private static void assertToast(String text, Runnable call) {
		call.run();
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void initCachesEachControllerOnce() {
		ads.init("1", "2", "3");
		ads.init("4", "5", "6");
		// The second init logs nothing, so ids 4 to 6 are never cached; ids 1, 2 and 3 go to
		// alert, interstitial and app wall in that order.
		assertEquals(asList("loadAdToCache 1", "loadAdToCache 2", "loadAdToCache 3"), sdkCalls());
		assertTrue(LeadBoltUnity.isInitializedAds);
	}

	@Test
	public void emptyIdsSkipTheirControllers() {
		ads.init("", "", "");
		ads.showLeadBoltAlert();
		ads.showLeadBoltAppWall();
		assertEquals(asList(), sdkCalls());
		// with no cached interstitial, a one-off ad for the stored id
		ads.showLeadBoltInterstitial();
		// The trailing space comes from the log format: "loadAd", a space, then the empty section
		// id.
		assertEquals(asList("loadAd "), sdkCalls());
	}

	@Test
	public void alertShowsTheCachedAlert() {
		ads.init("1", "2", "3");
		ads.showLeadBoltAlert();
		assertAdShown("1");
	}

	@Test
	public void closingTheInterstitialCachesTheNext() {
		ads.init("1", "2", "3");
		ads.showLeadBoltInterstitial();
		assertAdShown("2");
		ShadowDialog.getLatestDialog().dismiss();
		// Android delivers the dismiss callback through a message, so the looper must run before
		// onAdClosed can trigger the next cache.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("loadAdToCache 2", lastSdkCall());
	}

	@Test
	public void oneOffAdsTakeTheirId() {
		ads.init("1", "2", "3");
		// The immediate call takes the interstitial id stored by init, here "2".
		ads.showLeadBoltInterstitialImmediate();
		assertAdShown("2");
		ads.showLeadBoltInterstitial("8");
		assertAdShown("8");
		ads.showLeadBoltAlert("9");
		assertAdShown("9");
	}

	@Test
	public void appWallShowsTheCachedAppWall() {
		ads.init("1", "2", "3");
		ads.showLeadBoltAppWall();
		assertAdShown("3");
	}

	@Test
	public void destroyAdDestroysEachControllerAndClosesItsAd() {
		ads.init("1", "2", "3");
		ads.showLeadBoltAlert();
		ads.destroyAd();
		// Entries 0 to 2 are the three cache lines and entry 3 is "loadAd 1", so the destroy lines
		// are entries 4 to 6.
		assertEquals(asList("destroyAd 1", "destroyAd 2", "destroyAd 3"), sdkCalls().subList(4, 7));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void debugToastsEachShowCallAndAlertEvent() {
		ads.setDebug(true);
		// Each of the three caches raises onAdCached, and the test reads the last toast.
		assertToast("Leadbolt onAdCached", () -> ads.init("1", "2", "3"));
		assertToast("showLeadBoltAlert", ads::showLeadBoltAlert);
		assertToast("showLeadBoltAlert", () -> ads.showLeadBoltAlert("9"));
		assertToast("showLeadBoltInterstitial", ads::showLeadBoltInterstitial);
		// The immediate interstitial shares the plain interstitial's toast text.
		assertToast("showLeadBoltInterstitial", ads::showLeadBoltInterstitialImmediate);
		assertToast("showLeadBoltInterstitial", () -> ads.showLeadBoltInterstitial("8"));
		assertToast("showLeadBoltAppWall", ads::showLeadBoltAppWall);
		ads.setDebug(false);
		// Resetting clears the count, so 0 shows that no toast followed once debug was off.
		ShadowToast.reset();
		ads.showLeadBoltAlert();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void audioCallsReachTheSdk() {
		ads.loadAudioAd("7001");
		// The track id is logged after the section id, e.g. "loadAudioTrack 7002 42".
		ads.loadAudioTrack("7002", 42);
		ads.loadReEngagement("7003");
		ads.loadStartAd("7004", "first", "second");
		assertEquals(asList("loadAudioAd 7001", "loadAudioTrack 7002 42", "loadReEngagement 7003",
				"loadStartAd 7004 first second"), sdkCalls());
	}

	@Test
	public void objectMadeWithAnActivityRunsOnIt() {
		// Clearing the global proves the ads below run on the activity passed to the constructor.
		UnityPlayer.currentActivity = null;
		LeadBoltUnity own = new LeadBoltUnity(activity);
		own.showLeadBoltAlert("9");
		own.loadAudioAd("7001");
		assertEquals(asList("loadAd 9", "loadAudioAd 7001"), sdkCalls());
	}
}

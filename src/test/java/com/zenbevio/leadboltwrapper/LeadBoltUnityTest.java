package com.zenbevio.leadboltwrapper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
		UnityPlayer.currentActivity = activity;
		// the shared object and the static flag outlive a test
		Field shared = LeadBoltUnity.class.getDeclaredField("_instance");
		shared.setAccessible(true);
		shared.set(null, null);
		LeadBoltUnity.isInitializedAds = false;
		ads = LeadBoltUnity.instance();
	}

	private static List<String> sdkCalls() {
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdController"))
			calls.add(item.msg);
		return calls;
	}

	private static void assertToast(String text, Runnable call) {
		call.run();
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alertByIdDebugToastNamesItsCall() {
		ads.setDebug(true);
		assertToast("showLeadBoltAlert", () -> ads.showLeadBoltAlert("9"));
	}

	@Test
	public void audioCallsReachTheSdk() {
		ads.loadAudioAd("7001");
		ads.loadAudioTrack("7002", 42);
		ads.loadReEngagement("7003");
		ads.loadStartAd("7004", "first", "second");
		assertEquals(asList("loadAudioAd 7001", "loadAudioTrack 7002 42", "loadReEngagement 7003",
				"loadStartAd 7004 first second"), sdkCalls());
	}

	@Test
	public void objectMadeWithAnActivityRunsOnIt() {
		UnityPlayer.currentActivity = null;
		LeadBoltUnity own = new LeadBoltUnity(activity);
		own.showLeadBoltAlert("9");
		own.loadAudioAd("7001");
		assertEquals(asList("loadAd 9", "loadAudioAd 7001"), sdkCalls());
	}
}

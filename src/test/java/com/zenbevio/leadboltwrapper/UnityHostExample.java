/*
 * Runs once through every call a game's script makes, under Robolectric, asserting nothing. It
 * prints each logged line, so the order and arguments of the AdController calls can be read off
 * the console. The ad calls go through the shared instance and the audio calls through an object
 * built with the activity.
 */
package com.zenbevio.leadboltwrapper;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's part, which can't run here: makes the calls a game's script makes and prints the
 * log. The start, not a test: run it with mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() {
		// Routes every Log call to standard output as it happens.
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;

		LeadBoltUnity ads = LeadBoltUnity.instance();
		ads.setDebug(true);
		ads.init("5551", "5552", "5553");
		ads.showLeadBoltAlert();
		ads.showLeadBoltInterstitial();
		ads.showLeadBoltInterstitialImmediate();
		ads.showLeadBoltAppWall();
		ads.showLeadBoltInterstitial("5554");
		ads.showLeadBoltAlert("5555");
		ads.destroyAd();

		// Built with the activity directly, not read from UnityPlayer.currentActivity.
		LeadBoltUnity audio = new LeadBoltUnity(activity);
		audio.loadAudioAd("7001");
		audio.loadAudioTrack("7002", 42);
		audio.loadReEngagement("7003");
		audio.loadStartAd("7004", "first", "second");
	}
}

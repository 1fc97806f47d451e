/*
 * Lets a Unity game drive an AdController-based ad library on Android through one shared instance.
 * init creates and preloads up to three cached controllers (alert, interstitial and app wall),
 * each only when its ID is non-empty. The show methods either play a cached controller or build a
 * one-off controller from an ID. destroyAd releases only the cached controllers, and the audio
 * section builds a fresh controller on every call. Every ad call is posted to the UI thread of the
 * activity getActivity returns, so callers may invoke these methods from any thread.
 */
package com.zenbevio.leadboltwrapper;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.rcqjskefycul.AdController;
import com.rcqjskefycul.AdListener;
import com.unity3d.player.UnityPlayer;

/**
 * LeadBolt Ads Item
 * 
 */

public class LeadBoltUnity {

	public static final int ADS_DISPLAY = 0;
	public static final int ADS_AUDIO = 1;

	/**
	 * Holds the controller most recently made by the audio, re-engagement and start-ad methods.
	 * Each of those calls replaces it, and destroyAd never touches it.
	 */
	private AdController adController;

	private Activity act;

	boolean showInterstitialNow = false;

	public LeadBoltUnity(Activity activity) {
		act = activity;
	}

	public void setDebug(boolean v) {
		isDebug = v;
	}

	/**
	 * Gates the debug toasts and the interstitial listener logs. It is read inside the posted
	 * runnables, so the value at the time the UI thread runs them counts, not the value at call
	 * time.
	 */
	public boolean isDebug = false;

	/**
	 * Static, so the init guard applies across all instances. It is set only inside the posted
	 * UI-thread work, so it stays false between an init call and that work running.
	 */
	public static boolean isInitializedAds = false;

	private static String TAG = "LeadBoltUnity";

	/**
	 * Leaves act null, so getActivity falls back to UnityPlayer.currentActivity on every call.
	 */
	public LeadBoltUnity() {

	}

	private static LeadBoltUnity _instance;

	/**
	 * Creates the shared object on first call with the no-arg constructor, so its calls run on the
	 * activity Unity reports as current.
	 */
	public static LeadBoltUnity instance() {
		if (_instance == null) {
			_instance = new LeadBoltUnity();
			Log.i("compliance",
					"Leadbolt Ads Initialized: [ SDK Version 6.3 ]");

		}
		return _instance;
	}

	private AdController leadbolt_Interstitial;
	private AdController leadbolt_Alert;

	private AdController leadbolt_Appwall;

	/**
	 * Uses the activity given to the constructor when it is set, otherwise the activity Unity reports
	 * as current.
	 */
	private Activity getActivity() {
		if (act != null)
			return act;
		else
			return UnityPlayer.currentActivity;
	}

	/**
	 * Saved before the runnable is posted so showLeadBoltInterstitialImmediate can build
	 * controllers from it. It stays null until init gets past the guard.
	 */
	String mlbInterstitialId;

	// create and cache the alert, interstitial and app wall controllers once
	public void init(final String mlbAlert, final String mlbInterstitial,
			final String mlbAppwall) {

		// Later calls return here even if they pass different IDs; the first accepted set of IDs
		// is kept.
		if (isInitializedAds) {
			return;
		} else {
			mlbInterstitialId = mlbInterstitial;

			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// An empty ID skips that ad type and leaves its field null. The no-argument
					// show method then does nothing for the alert or app wall, and falls back to a
					// one-off controller for the interstitial.
					if (!mlbAlert.isEmpty()) {
						leadbolt_Alert = new AdController(getActivity(),
								mlbAlert, new LeadboltListener());
						leadbolt_Alert.loadAdToCache();
					}

					if (!mlbInterstitial.isEmpty()) {
						leadbolt_Interstitial = new AdController(
								getActivity(), mlbInterstitial,
								new AdListener() {

									@Override
									public void onAdLoaded() {
										if (isDebug)
											Log.i(TAG,
													"LeadBolt Interstitial: onAdLoaded() ");
									}

									@Override
									public void onAdFailed() {
										if (isDebug)
											Log.i(TAG,
													"LeadBolt Interstitial: onAdFailed() ");
									}

									@Override
									public void onAdClosed() {
										if (isDebug)
											Log.i(TAG,
													"LeadBolt Interstitial: onAdClosed() ");
										// Re-caches right after a close so the next
										// showLeadBoltInterstitial call has an ad ready.
										leadbolt_Interstitial.loadAdToCache();
									}

									@Override
									public void onAdClicked() {
										if (isDebug)
											Log.i(TAG,
													"LeadBolt Interstitial: onAdClicked() ");
									}

									@Override
									public void onAdCached() {
										if (isDebug)
											Log.i(TAG,
													"LeadBolt Interstitial: onAdCached() ");
									}

								});

						leadbolt_Interstitial.loadAdToCache();
					}

					if (!mlbAppwall.isEmpty()) {
						// Created without a listener, so no app wall callbacks are observed here.
						leadbolt_Appwall = new AdController(getActivity(),
								mlbAppwall);
						leadbolt_Appwall.loadAdToCache();
					}

					isInitializedAds = true;

					Log.i(TAG, " ************* LeadBolt Unity Initialized ");
				}
			});

		}

	}

	public void showLeadBoltAlert() {

		// No fallback exists here, unlike the interstitial. If init has not run or the alert ID
		// was empty, the call does nothing.
		if (leadbolt_Alert != null) {

			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Any exception from loadAd is caught and printed, so it does not escape on
					// the UI thread. The debug toast below still shows either way.
					try {
						leadbolt_Alert.loadAd();
						Log.i(TAG, "Android LeadBolt:  showLeadBoltAlert()  ");
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (isDebug)
						Toast.makeText(getActivity(), "showLeadBoltAlert",
								Toast.LENGTH_SHORT).show();
				}
			});

		}
	}

	public void showLeadBoltInterstitialImmediate() {

		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {

					// Builds a new, uncached controller with no listener on each call, using the
					// interstitial ID saved by init.
					AdController ac = new AdController(getActivity(),
							mlbInterstitialId);
					ac.loadAd();
					Log.i(TAG,
							"Android LeadBolt:  showLeadBoltInterstitial() : LoadAd Immediate()  ");
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (isDebug)
					Toast.makeText(getActivity(), "showLeadBoltInterstitial",
							Toast.LENGTH_SHORT).show();
			}
		});

	}

	public void showLeadBoltInterstitial() {

		if (leadbolt_Interstitial != null) {

			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						leadbolt_Interstitial.loadAd();
						Log.i(TAG,
								"Android LeadBolt:  showLeadBoltInterstitial() : LoadAd()  ");
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (isDebug)
						Toast.makeText(getActivity(),
								"showLeadBoltInterstitial", Toast.LENGTH_SHORT)
								.show();
				}
			});

		} else {
			// Reached when init has not yet created the cached interstitial, for example with an
			// empty interstitial ID or before the posted init work has run.
			showLeadBoltInterstitialImmediate();
		}

	}

	/**
	 * Uses the caller's ID instead of the one saved by init, so it works without init and never
	 * touches the cached controllers.
	 */
	public void showLeadBoltInterstitial(final String interstitialId) {

		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isDebug)
					Toast.makeText(getActivity(),
							"ANDROID:  showLeadBoltInterstitial with ID: "
									+ interstitialId, Toast.LENGTH_SHORT).show();

				try {

					AdController ac = new AdController(getActivity(),
							interstitialId);
					ac.loadAd();
					Log.i(TAG, "ANDROID:  showLeadBoltInterstitial with ID ");
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (isDebug)
					Toast.makeText(getActivity(), "showLeadBoltInterstitial",
							Toast.LENGTH_SHORT).show();
			}
		});

	}

	public void showLeadBoltAlert(final String alertId) {

		// Builds a one-off controller from alertId, just as the interstitial overload does. It is
		// independent of leadbolt_Alert and of init.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (isDebug)
					Toast.makeText(getActivity(), "ANDROID:  showLeadBoltAlert"
							+ alertId, Toast.LENGTH_SHORT).show();

				try {

					AdController ac = new AdController(getActivity(), alertId);
					ac.loadAd();
					Log.i(TAG, "ANDROID:  showLeadBoltAlert with ID");
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (isDebug)
					Toast.makeText(getActivity(), "showLeadBoltAlert",
							Toast.LENGTH_SHORT).show();

			}
		});

	}

	public void showLeadBoltAppWall() {

		// Does nothing when no app wall controller was cached.
		if (leadbolt_Appwall != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						leadbolt_Appwall.loadAd();
						Log.i(TAG, "Android LeadBolt:  showLeadBoltAppWall()  ");
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (isDebug)
						Toast.makeText(getActivity(), "showLeadBoltAppWall",
								Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Only the three cached controllers are destroyed. Their fields are not cleared and
	 * isInitializedAds is not reset, so a later init call returns early instead of recreating
	 * them.
	 */
	public void destroyAd() {

		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (isDebug)
					Toast.makeText(getActivity(), "destroyAd() Called",
							Toast.LENGTH_SHORT).show();

				if (leadbolt_Alert != null) {
					leadbolt_Alert.destroyAd();
				}

				if (leadbolt_Interstitial != null) {
					leadbolt_Interstitial.destroyAd();
				}

				if (leadbolt_Appwall != null) {
					leadbolt_Appwall.destroyAd();
				}
			}
		});

	}

	// ---------------------- Leadbolt Listener
	// --------------------------//

	public class LeadboltListener implements AdListener {

		@Override
		public void onAdCached() {
			// This inner class reads the outer isDebug and getActivity. It is attached only to the
			// alert controller, and every callback shows a toast only in debug mode.
			if (isDebug)
				Toast.makeText(getActivity(), "Leadbolt onAdCached",
						Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onAdClicked() {
			if (isDebug)
				Toast.makeText(getActivity(), "Leadbolt onAdClicked",
						Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onAdClosed() {
			if (isDebug)
				Toast.makeText(getActivity(), "Leadbolt onAdClosed",
						Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onAdFailed() {
			if (isDebug)
				Toast.makeText(getActivity(), "Leadbolt onAdFailed",
						Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onAdLoaded() {
			if (isDebug)
				Toast.makeText(getActivity(), "Leadbolt onAdLoaded",
						Toast.LENGTH_SHORT).show();
		}

	}

	// ---------------------- Audio Ads Part ------------------------------//

	public void loadAudioAd(final String adId) {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Replaces adController with a new controller without destroying the previous one.
				adController = new AdController(getActivity(), adId);
				adController.loadAudioAd();
			}

		});
	}

	public void loadAudioTrack(final String adId, final long trackId) {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				adController = new AdController(getActivity(), adId);
				// trackId is passed through unchanged to the controller.
				adController.loadAudioTrack(trackId);
			}

		});
	}

	public void loadReEngagement(final String adId) {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Like the audio methods, this builds a fresh controller per call and keeps only
				// the latest one.
				adController = new AdController(getActivity(), adId);
				adController.loadReEngagement();
			}

		});
	}

	public void loadStartAd(final String adId, final String startArg1,
			final String startArg2) {

		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				adController = new AdController(getActivity(), adId);
				// Both start arguments are forwarded unchanged in the same order.
				adController.loadStartAd(startArg1, startArg2);
			}

		});
	}

	// ---------------------- END Audio Ads Part ----------------------------------//

}

// Stand-in for the LeadBolt SDK's ad controller, which no registry serves: no network and no real ads.
// Each call logs one line under the tag AdController (the call, the section id, its arguments);
// loadAd shows a plain dialog in place of the ad; the audio calls only log, no sound is played.
package com.rcqjskefycul;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

public class AdController {

	private final Activity activity;
	private final String sectionId;
	private final AdListener listener;
	private AlertDialog shown;

	public AdController(Activity activity, String sectionId) {
		this(activity, sectionId, null);
	}

	public AdController(Activity activity, String sectionId, AdListener listener) {
		this.activity = activity;
		this.sectionId = sectionId;
		this.listener = listener;
	}

	private void log(String call, Object... args) {
		StringBuilder line = new StringBuilder(call).append(' ').append(sectionId);
		for (Object arg : args)
			line.append(' ').append(arg);
		Log.i("AdController", line.toString());
	}

	public void loadAdToCache() {
		log("loadAdToCache");
		if (listener != null)
			listener.onAdCached();
	}

	public void loadAd() {
		log("loadAd");
		shown = new AlertDialog.Builder(activity).setMessage("Ad " + sectionId)
				.setPositiveButton("Open", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null)
							listener.onAdClicked();
					}
				}).setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (listener != null)
							listener.onAdClosed();
					}
				}).show();
		if (listener != null)
			listener.onAdLoaded();
	}

	public void destroyAd() {
		log("destroyAd");
		if (shown != null && shown.isShowing())
			shown.dismiss();
	}

	public void loadAudioAd() {
		log("loadAudioAd");
	}

	public void loadAudioTrack(long trackId) {
		log("loadAudioTrack", trackId);
	}

	public void loadReEngagement() {
		log("loadReEngagement");
	}

	public void loadStartAd(String startArg1, String startArg2) {
		log("loadStartAd", startArg1, startArg2);
	}
}

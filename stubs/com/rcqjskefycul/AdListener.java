// Stand-in for the LeadBolt SDK's ad listener, which no registry serves: the callbacks the plugin implements.
package com.rcqjskefycul;

public interface AdListener {

	void onAdLoaded();

	void onAdFailed();

	void onAdClosed();

	void onAdClicked();

	void onAdCached();
}

// Stand-in for the ads SDK's full-screen ad: ads are not rebuilt here, so none ever loads,
// isLoaded() answers false and show() is never reached.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		// The SDK's isLoaded answers true once a load succeeds.
		return false;
	}

	public void show() {
	}
}

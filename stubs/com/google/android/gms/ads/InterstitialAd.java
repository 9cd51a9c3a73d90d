// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad server, only what this app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** A load makes an ad ready at once; show() shows it (one log line) and, with nobody to close it, closes it at once. */
public class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Unlike the SDK, loading needs no ad unit ID set first.
	 */
	public void loadAd(AdRequest adRequest) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		Log.i("Ads", "Interstitial ad shown: " + adUnitId);
		loaded = false;
		if (adListener != null) {
			adListener.onAdClosed();
		}
	}
}

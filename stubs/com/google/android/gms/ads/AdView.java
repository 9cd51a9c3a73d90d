// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad server, only what this app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/** The banner: a plain View; a load logs one line, as there is no ad to show. */
public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Unlike the SDK, needs no ad size or unit ID set first.
	 */
	public void loadAd(AdRequest adRequest) {
		Log.i("Ads", "Banner ad loaded");
	}
}

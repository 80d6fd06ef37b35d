/*
 * Stand-in for the ad network's listener (an ad service, not rebuilt here): the callbacks the
 * screens override, each doing nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}
}

/*
 * Stand-in for the Google Mobile Ads SDK (not served by the registries here, and an ad service is
 * not rebuilt): no network, no ad is ever loaded, so onAdLoaded is never called.
 */
package com.google.android.gms.ads;

public class AdListener {

	public void onAdLoaded() {
	}
}

/*
 * Requests AdMob ads for the app's screens. showInterstitialAd builds a new interstitial from the
 * string resource ad unit, starts loading it, and shows it once it has loaded. showBannerAd loads
 * a banner request into an AdView that the caller supplies.
 */
package com.prironex.republicdayphotobackground;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobHelper {

	/**
	 * Replaced on every showInterstitialAd call; the load listener reads this field, not a
	 * captured copy, when the ad arrives.
	 */
	private static InterstitialAd interstitial;

	public static void showInterstitialAd(Context context) {
		interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId(context.getString(R.string.interstitial_add_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
			}
		});
	}

	public static void showBannerAd(Context context, AdView adview) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceid = tm.getDeviceId();
		// The phone's device ID from TelephonyManager is registered as a test device for this
		// banner request.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(deviceid).build();
		adview.loadAd(adRequest);
	}

}

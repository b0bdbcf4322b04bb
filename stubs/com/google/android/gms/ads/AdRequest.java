/*
 * Stand-in for the Google Mobile Ads SDK (not served by the registries here, and an ad service is
 * not rebuilt): a request that no ad service ever receives.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}

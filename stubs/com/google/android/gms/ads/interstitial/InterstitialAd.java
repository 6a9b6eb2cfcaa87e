// Stand-in for the Mobile Ads SDK's interstitial (not served here): load hands a placeholder ad to
// the callback, with no network, and show opens a plain dialog in its place.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback loadCallback) {
        loadCallback.onAdLoaded(new InterstitialAd());
    }

    public void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Interstitial ad")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}

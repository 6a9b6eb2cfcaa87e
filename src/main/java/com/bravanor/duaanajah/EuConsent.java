/*
 * Asks the Google consent SDK for the user's ad-consent status and then either shows the SDK
 * consent form or loads banner and interstitial ads, with or without personalization.
 * euConsentFunc starts an asynchronous status update, and its callback routes to showForm,
 * showPersonalizedAds or showNonPersonalizedAds. The form's close callback routes to the same two
 * ad loaders. Both loaders store a loaded interstitial in mInterstitialAd, which
 * showInterstitialIfLoaded later reads. Until a load callback has stored an ad, that method only
 * logs.
 */
package com.bravanor.duaanajah;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Layout;
import android.util.Log;
import android.view.View;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class EuConsent
{
    /**
     * Used by both ad loaders and cast to Activity in showInterstitialIfLoaded, so callers pass
     * their Activity here. Inside euConsentFunc the parameter of the same name shadows this field,
     * so showForm receives the parameter instead.
     */
    private Context context;
    View view;
    Layout layout;
    /**
     * Kept in a field so onConsentFormLoaded can call show on it; build assigns it before load is
     * called, so it is set by the time that callback runs.
     */
    private ConsentForm form;
    /**
     * Banner target; loadAd is called on it whenever banner is true, so it must be non-null in
     * that case.
     */
    private AdView mAdView;
    /**
     * Null until an interstitial load succeeds, and set back to null when a load fails.
     */
    private InterstitialAd mInterstitialAd;

    EuConsent(Context context, View view, AdView mAdView){
        this.context = context;
        this.view = view;
        this.mAdView = mAdView;
    }

    /**
     * The result arrives only through the listener below; nothing is decided when this method
     * returns. firstTime true sends a user who has already decided straight to ads, while false
     * (the menu's GDPR item) shows the form again. The Boolean arguments are unboxed in if tests,
     * so none may be null.
     */
    public void euConsentFunc(Context context, Boolean firstTime, View view, Boolean banner, Boolean interstitial){
        //region GDPR
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {"pub-0000000000000000"};
        // Exactly one of the two callbacks below runs for each request.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) {
                    // Example: a user in the EEA with status UNKNOWN falls to the else branch and
                    // gets the form. With PERSONALIZED and firstTime true, the user gets
                    // personalized ads.
                    if (consentStatus == ConsentStatus.PERSONALIZED || consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        //Scenario 1 - Second launch after show form
                        if(firstTime) {
                            if (consentStatus == ConsentStatus.PERSONALIZED) {
                                showPersonalizedAds(banner, interstitial);
                            }
                            if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                                showNonPersonalizedAds(banner, interstitial);
                            }
                        } else {
                            //GDPR button clicked
                            showForm(context, banner, interstitial);
                        }
                    }
                    else {
                        //Scenario 2 - In EEA or unknown, no consent given yet
                        showForm(context, banner, interstitial);
                    }
                } else {
                    //Scenario 3 - Not in EEA
                    showPersonalizedAds(banner, interstitial);
                }
            }

            // On failure the code only logs, so no ads are loaded on this run.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                Log.d("errorDescription", errorDescription);
            }
        });
        //endregion
    }

    /**
     * Builds the SDK consent form with personalized, non-personalized and ad-free choices, and
     * shows it once it has loaded. Closing the form loads ads that match the choice.
     */
    private void showForm(Context con, Boolean banner, Boolean interstitial){
        URL privacyUrl = null;
        // MalformedURLException is checked, so the URL constructor must sit in a try block; on
        // failure the builder receives null.
        try {
            privacyUrl = new URL("https://privacy.example/policy.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        form = new ConsentForm.Builder(con, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    // Only PERSONALIZED and NON_PERSONALIZED lead to ads; any other status leaves
                    // both ad slots unloaded.
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                        if (consentStatus == ConsentStatus.PERSONALIZED) {
                            showPersonalizedAds(banner, interstitial);
                        }
                        if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                            showNonPersonalizedAds(banner, interstitial);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                        Log.d("errorDescription", errorDescription);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();

        // Loading is asynchronous; the form appears only when onConsentFormLoaded fires.
        form.load();
    }

    /**
     * Builds a request carrying the AdMob "npa" = "1" network extra, which asks AdMob for
     * non-personalized ads. It then loads whichever of the banner and interstitial the flags
     * select.
     */
    private void showNonPersonalizedAds(Boolean banner, Boolean interstitial){
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        // Initialization is started on every call with an empty listener, and the request below is
        // sent without waiting for it to complete.
        MobileAds.initialize(context, new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        if(banner) {
            mAdView.loadAd(adRequest);
        }

        if(interstitial) {
            // The load is asynchronous; the result only reaches mInterstitialAd through the
            // callbacks below.
            InterstitialAd.load(context, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialAd;
                    Log.i("ContentValues", "onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Handle the error
                    Log.d("ContentValues", loadAdError.toString());
                    mInterstitialAd = null;
                }
            });
        }
    }

    /**
     * Same flow as showNonPersonalizedAds, but with a plain request that carries no extras.
     */
    private void showPersonalizedAds(Boolean banner, Boolean interstitial){
        MobileAds.initialize(context, new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        if(banner) {
            mAdView.loadAd(adRequest);
        }

        if(interstitial) {
            InterstitialAd.load(context, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialAd;
                    Log.i("ContentValues", "onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Handle the error
                    Log.d("ContentValues", loadAdError.toString());
                    mInterstitialAd = null;
                }
            });
        }
    }

    /**
     * Shows the most recently loaded interstitial on the Activity given to the constructor. The
     * cast fails if that context is not an Activity. If no load has succeeded yet, the call only
     * logs.
     */
    public void showInterstitialIfLoaded() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show((Activity) context);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

}

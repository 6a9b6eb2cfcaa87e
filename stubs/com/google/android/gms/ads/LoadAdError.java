// Stand-in for the Mobile Ads SDK's LoadAdError (not served here): the type of a failed load. The
// stand-in loads never fail, so nothing makes one.
package com.google.android.gms.ads;

public class LoadAdError {
}

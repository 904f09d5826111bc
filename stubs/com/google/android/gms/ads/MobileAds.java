/*
 * Stand-in for Google Mobile Ads' MobileAds, which no registry here serves: the ad service is not
 * rebuilt, and nothing goes over the network.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}

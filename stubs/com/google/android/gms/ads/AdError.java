// Stand-in for Google Mobile Ads' AdError (the SDK is not available here).
package com.google.android.gms.ads;

public class AdError {
}

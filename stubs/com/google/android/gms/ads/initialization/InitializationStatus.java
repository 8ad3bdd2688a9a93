// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the status handed to the listener.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}

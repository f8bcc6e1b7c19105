// Stand-in for the Google Mobile Ads SDK: the status handed to the completion listener (no members).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

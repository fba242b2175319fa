// Stand-in for Google Mobile Ads' InitializationStatus: the outcome handed to OnInitializationCompleteListener (this stand-in has no mediation adapters to report on).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

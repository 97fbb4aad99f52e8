// Stand-in for the Google Mobile Ads Consent SDK (not served): the user's consent status.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}

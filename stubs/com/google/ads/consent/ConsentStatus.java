// Stand-in for the Google consent SDK's consent status (an ad service, not served here).
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    PERSONALIZED
}

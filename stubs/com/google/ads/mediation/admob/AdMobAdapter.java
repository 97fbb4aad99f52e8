// Stand-in for the AdMob SDK (not served): the AdMob mediation adapter; only its Class object
// is used, as the key for network extras in AdRequest.Builder.addNetworkExtrasBundle.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}

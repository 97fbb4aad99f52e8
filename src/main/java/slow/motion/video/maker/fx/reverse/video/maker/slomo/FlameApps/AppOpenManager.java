/*
 * Keeps at most one loaded app-open ad and shows it each time the whole process returns to the
 * foreground. The constructor registers for both the activity callbacks and the process lifecycle,
 * so creating the object is enough to start everything. The activity callbacks track which
 * activity an ad can be shown over. onStart either shows the waiting ad or, when it cannot, calls
 * fetchAd. Dismissing an ad clears it and loads the next one.
 */
package slow.motion.video.maker.fx.reverse.video.maker.slomo.FlameApps;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad each time the app comes to the foreground. ProcessLifecycleOwner reports
 * ON_START through AppOpenManager_LifecycleAdapter, and the activity callbacks keep the activity
 * that the ad is shown over.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private final Application myApplication;
    /**
     * Set on every start and resume, and cleared only when that same activity is destroyed; null
     * means onStart has nothing to show over.
     */
    private Activity currentActivity;
    /**
     * Package-visible and read by the test; null until a load succeeds and again after each
     * dismissal, so non-null means an unshown ad is waiting or one is on screen.
     */
    AppOpenAd appOpenAd = null;
    private boolean isShowingAd = false;

    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Loads an ad unless one is waiting. A user who declined consent ("ads_const" 1 in
     * "pref_ads") gets non-personalized ads, as on the other screens.
     */
    public void fetchAd() {
        // A waiting ad is kept, so calling again while one is loaded or on screen does not replace
        // it.
        if (appOpenAd != null) {
            return;
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        // Any stored value other than 0 asks for non-personalized ads; a missing key reads as 0,
        // which gives personalized ads.
        if (myApplication.getSharedPreferences("pref_ads", 0).getInt("ads_const", 0) != 0) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        AppOpenAd.load(myApplication, TheFlameApps_Const.APP_OPEN_AD_PUB_ID, builder.build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        // No failure callback is given, so a failed load leaves appOpenAd null and
                        // the next onStart tries again.
                        appOpenAd = ad;
                    }
                });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // With ads switched off, nothing is shown or loaded.
        if (!TheFlameApps_Const.isActive_adMob) {
            return;
        }
        // While an ad is on screen, fetchAd returns at once because appOpenAd stays set until
        // dismissal; on the process's first start this is where the first load begins.
        if (isShowingAd || appOpenAd == null || currentActivity == null) {
            fetchAd();
            return;
        }
        appOpenAd.show(currentActivity, new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                isShowingAd = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // An app-open ad is shown once; the next one is loaded for the next start.
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The comparison keeps a newer activity that started before an older one was destroyed.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}

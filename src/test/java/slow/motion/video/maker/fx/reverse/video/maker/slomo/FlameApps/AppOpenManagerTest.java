/*
 * Robolectric test that drives the process lifecycle by hand. It checks that returning to the
 * foreground shows the waiting app-open ad and replaces it with a newly loaded one.
 */
package slow.motion.video.maker.fx.reverse.video.maker.slomo.FlameApps;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import slow.motion.video.maker.fx.reverse.video.maker.slomo.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    @Test
    public void comingToTheForegroundShowsTheLoadedAdAndLoadsTheNext() {
        // Sets up ProcessLifecycleOwner through its initializer provider, so its lifecycle can be
        // driven below.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        AppOpenManager manager = ((MyApplication) RuntimeEnvironment.getApplication()).appOpenManager;
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first start of the process loads an ad; nothing was there to show.
        AppOpenAd first = manager.appOpenAd;
        assertNotNull(first);

        // Casts the process lifecycle to LifecycleRegistry to send events by hand; ON_STOP comes
        // first so the following ON_START counts as a new return to the foreground.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // The ad was shown over MainActivity, dismissed, and the next one loaded.
        assertNotNull(manager.appOpenAd);
        // A different instance shows that fetchAd ran after the dismissal, not that the first ad
        // stayed in place.
        assertNotSame(first, manager.appOpenAd);
    }
}

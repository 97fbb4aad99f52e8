/*
 * Drives the app's main screen under Robolectric. Each test launches MainActivity through start(),
 * then checks its layout, its permission request, where its buttons lead and what its menu does.
 * Started activities come off the shadow's queue in order, so each check reads the intent produced
 * by the click just before it. The menu test ends by removing the active network and checking that
 * rate then only shows a toast.
 */
package slow.motion.video.maker.fx.reverse.video.maker.slomo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as the launcher does, through the manifest's launcher intent. */
    private MainActivity start() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolving the launch intent through the package manager checks that the manifest
        // declares MainActivity as the launcher entry.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs the lifecycle through resume and makes the activity visible, so views are
        // laid out and button heights are non-zero.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @Test
    public void mainScreenShowsButtonsBannerAndAsksForStorage() {
        MainActivity activity = start();
        assertNotNull(activity.getSupportActionBar());
        // The banner takes no room from the five buttons.
        for (ViewGroup button : new ViewGroup[]{activity.btnSlowMotion, activity.btnVideoReverse, activity.btnVideoTrimmer, activity.btnVideoMute, activity.btnMyAlbum}) {
            assertTrue(button.getHeight() > 0);
        }
        RelativeLayout banner = activity.findViewById(R.id.adView);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // Only the first permission of the most recent request is compared, so extra permissions
        // in the same request would not fail this check.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
    }

    @Test
    public void eachButtonOpensItsScreenThroughTheInterstitial() {
        MainActivity activity = start();
        activity.btnMyAlbum.performClick();
        assertEquals(MyAlbumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ViewGroup[] buttons = {activity.btnSlowMotion, activity.btnVideoReverse, activity.btnVideoTrimmer, activity.btnVideoMute};
        // Request codes are paired with the buttons by index: slow motion 1, reverse 3, trimmer 2,
        // mute 4. VideoListActivityTest sends the same codes in requestVideo.
        int[] requests = {1, 3, 2, 4};
        for (int i = 0; i < buttons.length; i++) {
            // This is checked before each of the four clicks, so a loaded ad must be present again
            // after the previous click.
            assertTrue(activity.mInterstitialAd.isLoaded());
            buttons[i].performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(VideoListActivity.class.getName(), started.getComponent().getClassName());
            // The default of 0 makes a missing extra fail, since every expected code is non-zero.
            assertEquals(requests[i], started.getIntExtra("requestVideo", 0));
        }
    }

    @Test
    public void menuContactRateAndShare() {
        MainActivity activity = start();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.contact));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate link is built from the running package name, so it holds for any application
        // id.
        assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(), rate.getDataString());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));

        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // A null active network makes the activity's connectivity check report no connection. The
        // next line empties the started-activity queue, so the final null check sees only what the
        // offline tap starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(activity).clearNextStartedActivities();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}

/*
 * Exercises the share screen, which receives the file to share in the videoSharePath extra. open()
 * writes a small file into the Mute Videos folder and starts the activity with its path. Shares
 * are then checked by reading the granted stream back through the content resolver. Each app
 * button is tried first with nothing installed, then after a matching ACTION_SEND activity is
 * registered with the shadow package manager.
 */
package slow.motion.video.maker.fx.reverse.video.maker.slomo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareScreenActivityTest {
    /**
     * PACKAGES, NAMES and BUTTONS are parallel arrays indexed by app. Each entry in NAMES must
     * match the app name used in the activity's not-installed toast.
     */
    private static final String[] PACKAGES = {"com.facebook.katana", "com.instagram.android", "com.whatsapp", "com.twitter.android"};
    private static final String[] NAMES = {"Facebook", "Instagram", "Whatsapp", "Twitter"};
    private static final int[] BUTTONS = {R.id.btnFacebook, R.id.btnInstagram, R.id.btnWhatsapp, R.id.btnTwitter};

    /**
     * Runs before each test. Without it, a content URI could resolve against the storage root of
     * an earlier test.
     */
    @Before
    public void forgetFileProviderRoots() {
        // FileProvider keeps its roots in a static map, and each test has its own external storage.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    private ShareScreenActivity open() {
        File video = new File(Environment.getExternalStorageDirectory(), "Slow Motion Video Maker/Mute Videos/SLOMO_7.mp4");
        video.getParentFile().mkdirs();
        // The four bytes written here are read back as one line to prove the shared stream reaches
        // this same file.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write("clip".getBytes());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("videoSharePath", video.getPath());
        return Robolectric.buildActivity(ShareScreenActivity.class, intent).setup().get();
    }

    private static void assertSharesTheVideoAsGrantedContent(ShareScreenActivity activity, Intent share) throws IOException {
        // The stream must be a content URI, and the intent must grant the receiver read permission
        // on it.
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Opening the URI through the activity's resolver checks that FileProvider maps it back to
        // the written file.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(activity.getContentResolver().openInputStream(stream)))) {
            assertEquals("clip", in.readLine());
        }
    }

    @Test
    public void thumbnailPlaysTheVideo() {
        ShareScreenActivity activity = open();
        activity.rlVideSet.performClick();
        assertEquals(View.GONE, activity.rlVideSet.getVisibility());
        assertEquals(View.VISIBLE, activity.vvVideoShare.getVisibility());
        assertEquals(activity.videoPath, shadowOf(activity.vvVideoShare).getVideoPath());
        assertTrue(activity.vvVideoShare.isPlaying());
    }

    @Test
    public void appButtonsCheckInstallAndConnectionThenShareTheStream() throws Exception {
        ShareScreenActivity activity = open();
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        for (int i = 0; i < 4; i++) {
            View button = activity.findViewById(BUTTONS[i]);
            button.performClick();
            assertEquals(NAMES[i] + " application is not installed.", ShadowToast.getTextOfLatestToast());

            // The shadow package manager only needs some activity in the package that accepts
            // ACTION_SEND, so a made-up ShareActivity name is enough.
            ComponentName share = new ComponentName(PACKAGES[i], PACKAGES[i] + ".ShareActivity");
            pm.addActivityIfNotPresent(share);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType(i == 1 ? "video/*" : "*/*");
            pm.addIntentFilterForActivity(share, filter);
            button.performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // The share must target the registered component directly rather than go through a
            // chooser.
            assertEquals(share, started.getComponent());
            assertSharesTheVideoAsGrantedContent(activity, started);
        }
        // Going offline only after all apps are registered means the toast comes from the
        // connectivity check, not from a missing app.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btnWhatsapp).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void moreOpensTheChooserAndHomeReturnsToMain() throws Exception {
        ShareScreenActivity activity = open();
        // More must wrap the same granted content stream in a chooser.
        activity.findViewById(R.id.btnMore).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertSharesTheVideoAsGrantedContent(activity, send);

        // Home must start MainActivity and finish this screen.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_Home));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

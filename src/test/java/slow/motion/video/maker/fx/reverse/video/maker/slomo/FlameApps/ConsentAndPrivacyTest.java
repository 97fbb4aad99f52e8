/*
 * Robolectric tests for the consent screen and the privacy page. One test answers the consent
 * dialog both ways, checks the stored pref_ads value, and checks that MainActivity then asks for
 * non-personalized ads. The other checks that each of three entry points starts
 * Privacy_Policy_activity and that the page loads its constant.
 */
package slow.motion.video.maker.fx.reverse.video.maker.slomo.FlameApps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import slow.motion.video.maker.fx.reverse.video.maker.slomo.MainActivity;
import slow.motion.video.maker.fx.reverse.video.maker.slomo.R;
import slow.motion.video.maker.fx.reverse.video.maker.slomo.VideoTrimmerActivity;

@RunWith(RobolectricTestRunner.class)
public class ConsentAndPrivacyTest {

    /**
     * getDeclaredField looks only at the object's own class, so a field inherited from a
     * superclass is not found.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Opens Change consent from the main menu and answers the dialog. */
    private int answer(int choice) {
        // Each call builds a fresh MainActivity, so both answers go through the whole menu path.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.change_consent));
        // The Change consent item is expected to start ChangeConsent_Activity; that intent is
        // replayed to build the consent screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ChangeConsent_Activity consent = Robolectric.buildActivity(ChangeConsent_Activity.class, intent).setup().get();
        assertEquals("You are in EEA Country ", ((TextView) consent.findViewById(R.id.txtConcent)).getText().toString());
        // choice is the view id of an answer row in the dialog that the consent screen shows
        // during setup.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        assertTrue(consent.isFinishing());
        // -1 as the default tells a missing key apart from a stored 0.
        return consent.getSharedPreferences("pref_ads", 0).getInt("ads_const", -1);
    }

    @Test
    public void yesStoresZeroAndNoStoresOneWhichMainUsesForNonPersonalizedAds() throws Exception {
        assertEquals(0, answer(R.id.lin_yes));
        // The second answer overwrites the first, so the MainActivity built next reads 1.
        assertEquals(1, answer(R.id.lin_no));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both fields are private, so they are read by reflection; an npa extra of "1" is what
        // asks for non-personalized ads.
        AdRequest request = (AdRequest) field(field(main, "mInterstitialAd"), "request");
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        assertEquals("1", extras.getString("npa"));
    }

    private void assertOpensPrivacy(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(Privacy_Policy_activity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void privacyOpensFromMainMenuTrimmerMenuAndConsentDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.privacy));
        assertOpensPrivacy(main);

        // The trimmer is only created, not set up, because its menu handler is called directly.
        VideoTrimmerActivity trimmer = Robolectric.buildActivity(VideoTrimmerActivity.class).get();
        trimmer.onOptionsItemSelected(new RoboMenuItem(R.id.privacy));
        assertOpensPrivacy(trimmer);

        ChangeConsent_Activity consent = Robolectric.buildActivity(ChangeConsent_Activity.class).setup().get();
        // The consent screen shows its dialog during setup, so the latest dialog is that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_privacy).performClick();
        assertOpensPrivacy(consent);

        Privacy_Policy_activity privacy = Robolectric.buildActivity(Privacy_Policy_activity.class).setup().get();
        // The shadow records the last URL passed to loadUrl.
        assertEquals(Privacy_Policy_activity.PRIVACY_POLICY_URL, shadowOf(privacy.webView).getLastLoadedUrl());
    }
}

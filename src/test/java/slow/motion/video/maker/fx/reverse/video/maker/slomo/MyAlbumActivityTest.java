/*
 * Checks the album screen, which shows four tabs of saved videos, one for each output folder under
 * external storage. Each test first creates files in those folders and then builds the activity,
 * so the files exist when its fragments are created. tab() switches the ViewPager and idles the
 * main looper so that page's fragment is resumed before its view is searched.
 */
package slow.motion.video.maker.fx.reverse.video.maker.slomo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyAlbumActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Both arrays are in tab order (slow motion, reverse, trim, mute), and index i is used
     * directly as the ViewPager position.
     */
    private static final int[] LISTS = {R.id.rvSlomoCreation, R.id.rvReverseCreation, R.id.rvTrimCreation, R.id.rvMuteCreation};
    private static final int[] EMPTY_TEXTS = {R.id.noSlomoData, R.id.noReverseData, R.id.noTrimData, R.id.noMuteData};

    private File folder(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Slow Motion Video Maker/" + name);
    }

    /** Shows the tab and returns its fragment's view. */
    private View tab(MyAlbumActivity activity, int position) {
        activity.viewPager.setCurrentItem(position);
        // Idling runs the fragment work queued by setCurrentItem, so the page's fragment is
        // attached and resumed.
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Fragments of other pages can also be present, so the view is chosen by whether it
            // holds this tab's list id.
            if (fragment.isResumed() && fragment.getView() != null && fragment.getView().findViewById(LISTS[position]) != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("tab " + position + " not shown");
    }

    @Test
    public void eachTabListsItsOwnFolderOrSaysItIsEmpty() throws Exception {
        TestVideos.make(new File(folder("SlowMotion Videos"), "SLOMO_1.mp4"), 1, false);
        TestVideos.make(new File(folder("SlowMotion Videos"), "SLOMO_2.mp4"), 1, false);
        // A file named SLOMO_ in the Trim folder shows that tabs are filled by folder, not by
        // file-name prefix.
        TestVideos.make(new File(folder("Trim Videos"), "SLOMO_3.mp4"), 1, false);
        // Mute has an empty folder and Reverse has no folder at all. Both must show their empty
        // text.
        folder("Mute Videos").mkdirs();
        MyAlbumActivity activity = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        assertEquals(4, activity.viewPager.getAdapter().getCount());
        int[] counts = {2, 0, 1, 0};
        for (int i = 0; i < 4; i++) {
            View view = tab(activity, i);
            RecyclerView list = view.findViewById(LISTS[i]);
            // A list may have no adapter when its folder is empty or absent, so a null adapter
            // counts as zero rows.
            assertEquals(counts[i], list.getAdapter() == null ? 0 : list.getAdapter().getItemCount());
            assertEquals(counts[i] == 0, view.findViewById(EMPTY_TEXTS[i]).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void thumbnailAndShareRowOpenTheShareScreenAndDeleteRemovesTheFile() throws Exception {
        File video = TestVideos.make(new File(folder("Reverse Videos"), "SLOMO_4.mp4"), 1, false);
        MyAlbumActivity activity = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        RecyclerView list = tab(activity, 1).findViewById(R.id.rvReverseCreation);
        // The one file in Reverse Videos is row 0.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        for (int id : new int[]{R.id.ivCreation, R.id.shareCreation}) {
            row.findViewById(id).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ShareScreenActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(video.getPath(), intent.getStringExtra("videoSharePath"));
        }
        // Delete must remove both the file and its row but leave the folder in place.
        row.findViewById(R.id.deleteCreation).performClick();
        assertFalse(video.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(folder("Reverse Videos").exists());
    }
}

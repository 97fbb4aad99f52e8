/*
 * Runs the video list against two MediaStore rows registered before each test: a 3-second clip
 * with sound and a 2-second silent clip. TestVideos builds both with ffmpeg and copies them to the
 * paths the provider assigns. open() starts the list with a requestVideo code (1 slow motion, 3
 * reverse, 4 mute). makeFrom() taps a row and polls the main looper until an activity is started,
 * because encoding runs on another thread. Outputs are then checked by ffprobe duration, stream
 * types and frame brightness.
 */
package slow.motion.video.maker.fx.reverse.video.maker.slomo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import slow.motion.video.maker.fx.reverse.video.maker.slomo.Model.VideoModel;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set for each test in the Before method. Their paths are used to find rows, since list order
     * is not assumed.
     */
    VideoModel withSound, silent;

    @Before
    public void registerVideos() throws Exception {
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The duration in milliseconds is stored in MediaStore separately and matches the seconds
        // passed to make.
        withSound = TestVideos.register(resolver, TestVideos.make(tmp.newFile("a.mp4"), 3, true), 3000);
        silent = TestVideos.register(resolver, TestVideos.make(tmp.newFile("b.mp4"), 2, false), 2000);
    }

    private VideoListActivity open(int request) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class);
        intent.putExtra("requestVideo", request);
        return Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
    }

    /** Taps the row for the model and waits for the share screen; returns the file it was given. */
    private File makeFrom(int request, VideoModel model) throws Exception {
        final VideoListActivity activity = open(request);
        // Row order from MediaStore is not fixed, so the row is found by comparing paths. With
        // exactly two videos, the other one is at 1.
        int row = activity.videoList.get(0).getvideoPath().equals(model.getvideoPath()) ? 0 : 1;
        activity.rvVideoList.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.cardItem).performClick();
        // peek leaves the intent queued for the next line to take. waitFor idles the main looper
        // between checks so the completion callback posted there can run.
        TestVideos.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareScreenActivity.class.getName(), share.getComponent().getClassName());
        return new File(share.getStringExtra("videoSharePath"));
    }

    private File folder(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Slow Motion Video Maker/" + name);
    }

    @Test
    public void listShowsEachVideoWithItsDuration() {
        VideoListActivity activity = open(1);
        assertEquals(2, activity.videoList.size());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            shown.append(((TextView) activity.rvVideoList.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvDuration)).getText()).append(' ');
        }
        // 3000 and 2000 ms must appear as 0:03 and 0:02. contains is used because the row order
        // can vary.
        assertTrue(shown.toString(), shown.toString().contains("0:03") && shown.toString().contains("0:02"));
    }

    @Test
    public void slowMotionDoublesTheLengthWithSound() throws Exception {
        File out = makeFrom(1, withSound);
        assertEquals(folder("SlowMotion Videos"), out.getParentFile());
        assertTrue(out.getName().matches("SLOMO_\\d+\\.mp4"));
        // Request 1 doubles the length within 0.5 s: the 3-second clip becomes about 6 seconds
        // and, below, the 2-second clip about 4.
        assertEquals(6.0, TestVideos.duration(out), 0.5);
        // The audio stream must survive the slowdown for the clip that has one.
        assertTrue(TestVideos.probe(out).contains("codec_type=audio"));
        assertEquals(4.0, TestVideos.duration(makeFrom(1, silent)), 0.5);
    }

    @Test
    public void reversePlaysTheFramesBackwards() throws Exception {
        File out = makeFrom(3, silent);
        assertEquals(folder("Reverse Videos"), out.getParentFile());
        assertEquals(2.0, TestVideos.duration(out), 0.3);
        // The first frame of the reversed clip matches the last frame of the source.
        File source = new File(silent.getvideoPath());
        // Source frames brighten over time, so the reversed first frame should match the source's
        // last (seeking 0.1 s before the end), and the reverse should also hold. The tolerance is
        // 8 on the 0 to 255 scale.
        assertEquals(TestVideos.brightness(source, "-sseof", "-0.1"), TestVideos.brightness(out, "-ss", "0"), 8);
        assertEquals(TestVideos.brightness(source, "-ss", "0"), TestVideos.brightness(out, "-sseof", "-0.1"), 8);
    }

    @Test
    public void muteDropsTheSound() throws Exception {
        File out = makeFrom(4, withSound);
        assertEquals(folder("Mute Videos"), out.getParentFile());
        String probe = TestVideos.probe(out);
        assertTrue(probe.contains("codec_type=video"));
        assertFalse(probe.contains("codec_type=audio"));
    }

    @Test
    public void unreadableFileSaysItFailed() throws Exception {
        // Truncating the registered file to zero bytes leaves ffmpeg nothing to read.
        new java.io.FileOutputStream(silent.getvideoPath()).close();
        final VideoListActivity activity = open(4);
        int row = activity.videoList.get(0).getvideoPath().equals(silent.getvideoPath()) ? 0 : 1;
        activity.rvVideoList.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.cardItem).performClick();
        TestVideos.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This waits for the failure toast rather than a started activity. Afterwards
                // nothing must have been started.
                return "Fail to create video...!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}

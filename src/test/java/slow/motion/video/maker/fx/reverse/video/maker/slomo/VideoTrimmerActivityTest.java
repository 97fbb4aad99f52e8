/*
 * Follows the trim path end to end. A registered 8-second clip with sound is tapped in the list
 * opened with request 2, which must start VideoTrimmerActivity, and the trimmer is then built from
 * that same intent. Drags on the timeline bar move the start and end thumbs. Save runs ffmpeg on
 * another thread, and waitFor polls until the share screen intent appears before the output is
 * probed.
 */
package slow.motion.video.maker.fx.reverse.video.maker.slomo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

import slow.motion.video.maker.fx.reverse.video.maker.slomo.Model.VideoModel;

@RunWith(RobolectricTestRunner.class)
public class VideoTrimmerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void drag(View bar, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        // A single down, move and up sequence at y = 10, with times 10 ms apart so the events stay
        // in order.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void listTapOpensTrimmerWhereThumbsSetTheSpanThatSaveCuts() throws Exception {
        VideoModel model = TestVideos.register(RuntimeEnvironment.getApplication().getContentResolver(),
                TestVideos.make(tmp.newFile("clip.mp4"), 8, true), 8000);
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra("requestVideo", 2);
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, listIntent).setup().get();
        list.rvVideoList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardItem).performClick();
        Intent trimIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoTrimmerActivity.class.getName(), trimIntent.getComponent().getClassName());

        final VideoTrimmerActivity activity = Robolectric.buildActivity(VideoTrimmerActivity.class, trimIntent).setup().get();
        // Idling runs posted work so the end-time label and the bar's measured width are ready
        // before they are read.
        ShadowLooper.idleMainLooper();
        // The initial end label reads 0:08, while labels after dragging use two-digit minutes such
        // as 00:06.
        assertEquals("0:08", activity.tvTrimEndTime.getText().toString());
        View bar = activity.findViewById(R.id.timeLineBar);
        float width = bar.getWidth();
        assertTrue(width > 0);
        // Dragging from the left edge to 25% of the width marks 0.25 × 8 s = 2 s. Dragging from
        // the right edge to 75% marks 6 s.
        drag(bar, 0, width * 0.25f);
        drag(bar, width, width * 0.75f);
        assertEquals("00:02", activity.tvTrimStartTime.getText().toString());
        assertEquals("00:06", activity.tvTrimEndTime.getText().toString());

        activity.btnSave.performClick();
        TestVideos.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        File out = new File(shadowOf(activity).getNextStartedActivity().getStringExtra("videoSharePath"));
        assertEquals("Trim Videos", out.getParentFile().getName());
        String probe = TestVideos.probe(out);
        assertTrue(probe, probe.contains("width=320") && probe.contains("height=240"));
        // Duration is checked as 6 − 2 = 4 s within 0.3 s, and the output is 320×240 even though
        // the source frames are 160×120.
        assertEquals(4.0, TestVideos.duration(out), 0.3);
    }
}

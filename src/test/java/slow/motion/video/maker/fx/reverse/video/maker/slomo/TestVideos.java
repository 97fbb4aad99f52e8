package slow.motion.video.maker.fx.reverse.video.maker.slomo;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import slow.motion.video.maker.fx.reverse.video.maker.slomo.Model.VideoModel;

/** Makes small videos with Debian's ffmpeg, registers them in MediaStore and reads them back. */
public class TestVideos {

    /** Frames that brighten over time (so their order can be read back), optionally with a tone. */
    public static File make(File out, int seconds, boolean audio) throws Exception {
        out.getParentFile().mkdirs();
        String[] base = {"ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi", "-i",
                "color=c=black:s=160x120:r=10:d=" + seconds + ",format=yuv420p,geq=lum='20+60*T':cb=128:cr=128"};
        String[] sound = audio ? new String[]{"-f", "lavfi", "-i", "sine=duration=" + seconds, "-c:a", "aac"} : new String[0];
        String[] tail = {"-c:v", "mpeg4", "-pix_fmt", "yuv420p", out.getPath()};
        run(concat(concat(base, sound), tail));
        return out;
    }

    /** ffprobe's "key=value" lines for streams and format. */
    public static String probe(File file) throws Exception {
        return run(new String[]{"ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,width,height:format=duration", "-of", "default=nw=1", file.getPath()});
    }

    public static double duration(File file) throws Exception {
        String probe = probe(file);
        return Double.parseDouble(probe.substring(probe.indexOf("duration=") + 9).trim().split("\\s")[0]);
    }

    /** The mean brightness (0 to 255) of the frame at the given seek options. */
    public static int brightness(File file, String seekOption, String seekValue) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", seekOption, seekValue, "-i", file.getPath(),
                "-frames:v", "1", "-vf", "scale=1:1,format=gray", "-f", "rawvideo", "-").start();
        int value = p.getInputStream().read();
        p.waitFor();
        return value;
    }

    /** Inserts a MediaStore row and copies the video to the path the provider gives it. */
    public static VideoModel register(ContentResolver resolver, File video, long durationMs) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, video.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        VideoModel model = new VideoModel();
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            model.setvideoPath(c.getString(0));
        }
        File target = new File(model.getvideoPath());
        target.getParentFile().mkdirs();
        Files.copy(video.toPath(), target.toPath());
        model.setvideoDuration(String.valueOf(durationMs));
        return model;
    }

    /** Runs the main looper until the condition holds, for at most a minute (ffmpeg works on its own thread). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String run(String[] command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException(String.join(" ", command) + ": " + out);
        }
        return out;
    }

    private static String[] concat(String[] a, String[] b) {
        String[] r = new String[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}

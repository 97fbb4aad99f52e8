/*
 * Holds a video's path and duration as strings, both null until their setters run; implementing
 * Serializable lets instances go through Java object serialization.
 */
package slow.motion.video.maker.fx.reverse.video.maker.slomo.Model;

import java.io.Serializable;

public class VideoModel implements Serializable {
    String videoPath, videoDuration;

    public String getvideoPath() {
        return videoPath;
    }

    public void setvideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getvideoDuration() {
        return videoDuration;
    }

    public void setvideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }
}

package slow.motion.video.maker.fx.reverse.video.maker.slomo.Model;

/**
 * One saved video in an album folder: its file name, path and duration in milliseconds.
 */
public class CreationModel {
    String fileName, filePath;
    long duration;

    public CreationModel(String fileName, String filePath, long duration) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.duration = duration;
    }

    public String getFilePath() {
        return filePath;
    }
}

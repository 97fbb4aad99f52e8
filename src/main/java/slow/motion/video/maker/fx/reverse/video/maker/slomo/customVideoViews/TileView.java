package slow.motion.video.maker.fx.reverse.video.maker.slomo.customVideoViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows frames of a video side by side across the view's width, as the timeline under the range
 * bar. setVideo may be called from any thread.
 */
public class TileView extends View {

    // Frames taken while the view has no width yet.
    private static final int DEFAULT_FRAME_COUNT = 8;
    // Tile height used while the view has no height yet.
    private static final int DEFAULT_TILE_DP = 50;

    private final Object mLock = new Object();
    // Replaced as a whole, never changed in place, so onDraw can walk it freely.
    private List<Bitmap> mFrames = Collections.emptyList();
    // Counts setVideo calls; only the latest call's frames are kept.
    private int mGeneration;

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mDst = new Rect();

    public TileView(Context context) {
        super(context);
    }

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads frames of the video spread over its length and shows them. Blocks while the frames
     * are read. A file that cannot be read leaves the view empty.
     */
    public void setVideo(Uri uri) {
        int generation;
        synchronized (mLock) {
            generation = ++mGeneration;
        }
        List<Bitmap> frames = uri == null ? new ArrayList<Bitmap>() : loadFrames(uri);
        synchronized (mLock) {
            if (generation != mGeneration) {
                return;
            }
            mFrames = Collections.unmodifiableList(frames);
        }
        postInvalidate();
    }

    private List<Bitmap> loadFrames(Uri uri) {
        List<Bitmap> frames = new ArrayList<Bitmap>();
        int tileHeight = getHeight();
        if (tileHeight <= 0) {
            tileHeight = (int) (DEFAULT_TILE_DP * getResources().getDisplayMetrics().density);
        }
        // Frames are square: as wide as the view is high.
        int tileWidth = tileHeight;
        int count = getWidth() > 0 ? Math.max(1, getWidth() / tileWidth) : DEFAULT_FRAME_COUNT;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), uri);
            long durationUs = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;
            for (int i = 0; i < count; i++) {
                // The middle of each of count equal slices of the video.
                long timeUs = durationUs * (2 * i + 1) / (2L * count);
                Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    continue;
                }
                Bitmap tile = Bitmap.createScaledBitmap(frame, tileWidth, tileHeight, true);
                if (tile != frame) {
                    frame.recycle();
                }
                frames.add(tile);
            }
        } catch (RuntimeException e) {
            // Not a readable video: show nothing.
            frames.clear();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing more to free.
            }
        }
        return frames;
    }

    private static long parseLong(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Bitmap> frames;
        synchronized (mLock) {
            frames = mFrames;
        }
        int count = frames.size();
        if (count == 0) {
            return;
        }
        // Tiles share the current width evenly, so the row fills the view after a resize too.
        int width = getWidth();
        int height = getHeight();
        for (int i = 0; i < count; i++) {
            Bitmap frame = frames.get(i);
            if (frame == null || frame.isRecycled()) {
                continue;
            }
            mDst.set(i * width / count, 0, (i + 1) * width / count, height);
            canvas.drawBitmap(frame, null, mDst, mPaint);
        }
    }
}

package slow.motion.video.maker.fx.reverse.video.maker.slomo.customVideoViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar with two thumbs over the video timeline: index 0 marks the start and index 1 the end of
 * the selection. Listeners get each thumb's position as a percentage (0 to 100) of the bar.
 */
public class CustomRangeSeekBar extends View {

    private static final int THUMB_WIDTH_DP = 10;
    private static final int THUMB_COLOR = 0xFFFFC107;
    private static final int SHADE_COLOR = 0x99000000;

    private final List<OnRangeSeekBarChangeListener> mListeners = new ArrayList<OnRangeSeekBarChangeListener>();
    private final Paint mThumbPaint = new Paint();
    private final Paint mShadePaint = new Paint();
    private float mThumbWidth;

    // Thumb positions in pixels, 0..mMaxWidth.
    private final float[] mThumbPos = new float[2];
    private float mMaxWidth;
    private boolean mInitialized;
    // Thumb being dragged, or -1.
    private int mCurrentThumb = -1;

    public CustomRangeSeekBar(Context context) {
        super(context);
        init();
    }

    public CustomRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomRangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mThumbWidth = THUMB_WIDTH_DP * getResources().getDisplayMetrics().density;
        mThumbPaint.setStyle(Paint.Style.FILL);
        mThumbPaint.setColor(THUMB_COLOR);
        mShadePaint.setStyle(Paint.Style.FILL);
        mShadePaint.setColor(SHADE_COLOR);
        setFocusable(true);
    }

    public void addOnRangeSeekBarListener(OnRangeSeekBarChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Sets the range to the bar's measured width, puts the start thumb at 0% and the end thumb
     * at 100%, and reports onCreate for both thumbs.
     */
    public void initMaxWidth() {
        mMaxWidth = getWidth() > 0 ? getWidth() : getMeasuredWidth();
        mThumbPos[0] = 0;
        mThumbPos[1] = mMaxWidth;
        mInitialized = true;
        for (int i = 0; i < mThumbPos.length; i++) {
            float value = getThumbValue(i);
            for (OnRangeSeekBarChangeListener listener : new ArrayList<OnRangeSeekBarChangeListener>(mListeners)) {
                listener.onCreate(this, i, value);
            }
        }
        invalidate();
    }

    /** The thumb's position as a percentage (0 to 100) of the bar; 0 while the bar has no width. */
    private float getThumbValue(int index) {
        if (mMaxWidth <= 0) {
            return 0;
        }
        return mThumbPos[index] * 100f / mMaxWidth;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Once set up, the thumbs keep their percentages when the bar is resized.
        if (mInitialized && w != mMaxWidth) {
            if (mMaxWidth > 0) {
                mThumbPos[0] = mThumbPos[0] * w / mMaxWidth;
                mThumbPos[1] = mThumbPos[1] * w / mMaxWidth;
            } else {
                mThumbPos[0] = 0;
                mThumbPos[1] = w;
            }
            mMaxWidth = w;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (!mInitialized && getWidth() > 0) {
            initMaxWidth();
        }
        if (mMaxWidth <= 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCurrentThumb = nearestThumb(x);
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                notifySeekStart(mCurrentThumb);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mCurrentThumb < 0) {
                    return false;
                }
                moveThumb(mCurrentThumb, x);
                notifySeek(mCurrentThumb);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCurrentThumb < 0) {
                    return false;
                }
                int index = mCurrentThumb;
                mCurrentThumb = -1;
                notifySeekStop(index);
                return true;
            default:
                return mCurrentThumb >= 0;
        }
    }

    // The thumb closer to x; when both sit at one spot, the side of the touch decides.
    private int nearestThumb(float x) {
        float d0 = Math.abs(x - mThumbPos[0]);
        float d1 = Math.abs(x - mThumbPos[1]);
        if (d0 < d1 || (d0 == d1 && x < mThumbPos[0])) {
            return 0;
        }
        return 1;
    }

    // Keeps the thumb inside the bar and from passing the other thumb.
    private void moveThumb(int index, float x) {
        float min = index == 0 ? 0 : mThumbPos[0];
        float max = index == 0 ? mThumbPos[1] : mMaxWidth;
        mThumbPos[index] = Math.max(min, Math.min(max, x));
    }

    private void notifySeekStart(int index) {
        float value = getThumbValue(index);
        for (OnRangeSeekBarChangeListener listener : new ArrayList<OnRangeSeekBarChangeListener>(mListeners)) {
            listener.onSeekStart(this, index, value);
        }
    }

    private void notifySeek(int index) {
        float value = getThumbValue(index);
        for (OnRangeSeekBarChangeListener listener : new ArrayList<OnRangeSeekBarChangeListener>(mListeners)) {
            listener.onSeek(this, index, value);
        }
    }

    private void notifySeekStop(int index) {
        float value = getThumbValue(index);
        for (OnRangeSeekBarChangeListener listener : new ArrayList<OnRangeSeekBarChangeListener>(mListeners)) {
            listener.onSeekStop(this, index, value);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mInitialized) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        float start = mThumbPos[0];
        float end = mThumbPos[1];

        // Shade what lies outside the selection.
        if (start > 0) {
            canvas.drawRect(0, 0, start, height, mShadePaint);
        }
        if (end < width) {
            canvas.drawRect(end, 0, width, height, mShadePaint);
        }

        // The start thumb sits right of its position and the end thumb left of it.
        float left0 = Math.max(0, Math.min(start, width - mThumbWidth));
        canvas.drawRect(left0, 0, left0 + mThumbWidth, height, mThumbPaint);
        float left1 = Math.max(0, Math.min(end - mThumbWidth, width - mThumbWidth));
        canvas.drawRect(left1, 0, left1 + mThumbWidth, height, mThumbPaint);
    }
}

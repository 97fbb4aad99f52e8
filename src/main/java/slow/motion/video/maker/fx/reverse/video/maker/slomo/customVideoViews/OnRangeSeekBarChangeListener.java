package slow.motion.video.maker.fx.reverse.video.maker.slomo.customVideoViews;

/**
 * Callbacks of {@link CustomRangeSeekBar}. index is 0 for the start thumb and 1 for the end
 * thumb; value is the thumb's position as a percentage (0 to 100) of the bar's width.
 */
public interface OnRangeSeekBarChangeListener {

    // Reported once for each thumb when the range is set up.
    void onCreate(CustomRangeSeekBar customRangeSeekBarNew, int index, float value);

    // Reported on every drag step.
    void onSeek(CustomRangeSeekBar customRangeSeekBarNew, int index, float value);

    // Reported when a thumb is picked up.
    void onSeekStart(CustomRangeSeekBar customRangeSeekBarNew, int index, float value);

    // Reported when the thumb is let go.
    void onSeekStop(CustomRangeSeekBar customRangeSeekBarNew, int index, float value);
}

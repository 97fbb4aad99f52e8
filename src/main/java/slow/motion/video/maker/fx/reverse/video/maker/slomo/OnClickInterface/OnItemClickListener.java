/*
 * Declares a one-method callback that receives a View and an int.
 */
package slow.motion.video.maker.fx.reverse.video.maker.slomo.OnClickInterface;

import android.view.View;

public interface OnItemClickListener {
    void OnClick(View v, int i);
}

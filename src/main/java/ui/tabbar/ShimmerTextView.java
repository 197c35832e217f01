/*
 * Draws its text with a gradient shader and runs a weakly referenced handler on a timer. Each
 * measure pass cancels and re-posts message 1 with a 50 ms delay. Each draw puts the gradient on
 * the paint after the normal text drawing has run. stopAnimation cancels message 1 and clears the
 * handler's reference back to the view.
 */
package ui.tabbar;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.os.Handler;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.ref.WeakReference;

public class ShimmerTextView extends AppCompatTextView {
    public LinearGradient gradient;
    public Paint paint;

    public ShimmerHandler handler;


    public void stopAnimation() {
        if (handler == null) return;
        handler.removeMessages(1);
        handler.owner.clear();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (handler == null) return;
        handler.removeMessages(1);
        // Removing before sending keeps at most one message 1 pending, however often layout
        // measures the view.
        handler.sendEmptyMessageDelayed(1, 50);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) return;
        paint.clearShadowLayer();
        paint.setShader(this.gradient);
    }

    protected ShimmerTextView() {
        super(null);
    }


    /**
     * 持有弱引用的自定义Handler
     */
    public static class ShimmerHandler extends Handler {
        public WeakReference<ShimmerTextView> owner;
    }
}

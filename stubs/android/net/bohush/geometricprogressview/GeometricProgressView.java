// Stand-in for net.bohush.geometricprogressview.GeometricProgressView: an indeterminate progress
// view drawing a ring of small triangles whose brightness runs round while it is shown.
package net.bohush.geometricprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class GeometricProgressView extends View {
    private static final int FIGURES = 8;
    private static final long STEP_MS = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int step;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            step = (step + 1) % FIGURES;
            invalidate();
            postDelayed(this, STEP_MS);
        }
    };

    public GeometricProgressView(Context context) {
        this(context, null);
    }

    public GeometricProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The color and the eight triangles are fixed and attrs are ignored; the library's view
        // takes its color, figure count and figure type from XML attributes.
        paint.setColor(0xFF3F51B5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.7f;
        float size = Math.min(cx, cy) * 0.25f;
        for (int i = 0; i < FIGURES; i++) {
            double angle = 2 * Math.PI * i / FIGURES;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            paint.setAlpha(255 - 200 * ((i - step + FIGURES) % FIGURES) / FIGURES);
            path.reset();
            path.moveTo(x, y - size);
            path.lineTo(x + size, y + size);
            path.lineTo(x - size, y + size);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        removeCallbacks(tick);
        if (isShown()) {
            postDelayed(tick, STEP_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}

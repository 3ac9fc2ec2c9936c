/*
 * Overrides only onDraw. Each frame rebuilds a circular path from the current size, clips the
 * canvas to it, lets ImageView draw, then restores the canvas.
 */
package com.pelmelin.entumano.style;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that shows its image clipped to the largest circle centred in the view.
 */
public class MLRoundedImageView extends AppCompatImageView {

    /**
     * Reused and reset on every draw, so no Path is allocated per frame.
     */
    private final Path mClipPath = new Path();

    public MLRoundedImageView(Context context) {
        super(context);
    }

    public MLRoundedImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        mClipPath.reset();
        // For example, a 200 by 100 view gets a circle centred at (100, 50) with radius 50.
        mClipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        // Restoring to the saved count removes the clip, so later drawing on the same canvas is
        // not clipped.
        canvas.restoreToCount(saveCount);
    }
}

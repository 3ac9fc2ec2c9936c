/*
 * Plain View subclass with no behavior of its own; each constructor forwards its arguments
 * unchanged to the matching View constructor.
 */
package com.pelmelin.entumano.style;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TrackSlider extends View {

    public TrackSlider(Context context) {
        super(context);
    }

    public TrackSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}

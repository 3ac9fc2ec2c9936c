package com.pelmelin.entumano.style;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's button. It draws as the theme's button; layouts and dialogs find it by id and set
 * its click listener.
 */
public class PaperButton extends AppCompatButton {

    public PaperButton(Context context) {
        super(context);
    }

    public PaperButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}

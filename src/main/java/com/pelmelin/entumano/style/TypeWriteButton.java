/*
 * Button that reveals its text one character at a time. animateText stores the text, clears the
 * label and schedules a Runnable on a Handler; each run shows one more character and reschedules
 * itself after mDelay milliseconds (500 by default) until the whole text is visible.
 */
package com.pelmelin.entumano.style;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

public class TypeWriteButton extends PaperButton {

    private CharSequence mText; //Texto
    private int mIndex; // Indice de elemento de caracter
    private long mDelay = 500; //Tiempo del delay

    private String sText;

    private Handler mHandler = new Handler();
    public TypeWriteButton(Context context) {
        super(context);
    }
    public TypeWriteButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private Runnable characterAdder = new Runnable() {
        @Override
        public void run() {

            // The post-increment shows the first mIndex characters and then advances; for "Hi" the
            // runs show "", "H" and "Hi", then stop because mIndex becomes 3, which is greater
            // than the length 2.
            setText(mText.subSequence(0, mIndex++));
            if(mIndex <= mText.length()) {
                mHandler.postDelayed(characterAdder, mDelay);
            }
        }
    };

    public void animateText(CharSequence text) {
        mText = text;
        mIndex = 0;

        setText("");
        // Pending runs are removed first, so a previous animation cannot interleave with the new
        // one.
        mHandler.removeCallbacks(characterAdder);
        mHandler.postDelayed(characterAdder, mDelay);
    }

    public void setCharacterDelay(long delay) {
        mDelay = delay;
    }
}
